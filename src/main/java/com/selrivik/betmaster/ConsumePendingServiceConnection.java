/*
 * When the in-app billing service connects, stores its interface on the activity and asks it for
 * the owned in-app purchases. For each purchase entry it starts a ConsumePurchaseTask with that
 * entry's product id and token. Disconnection clears the stored interface.
 */
package com.selrivik.betmaster;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONObject;

class ConsumePendingServiceConnection implements ServiceConnection {
    final BetCalculatorActivity activity;
    ConsumePendingServiceConnection(BetCalculatorActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Kept on the activity so other code can call the service. onServiceDisconnected resets it
        // to null.
        activity.billingApi = IInAppBillingService.Stub.asInterface(service);
        try {
            // API version 3, the "inapp" type and a null continuation token ask for the first page
            // of owned purchases.
            Bundle ownedItems = activity.billingApi.getPurchases(3, activity.getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            // Response code 0 means success. Any other code skips consumption and logs nothing.
            if (response == 0) {
                ArrayList<String> ownedSkus =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String>  purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String>  signatureList =
                        ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE");
                String token = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    // Each entry is a JSON string, and its productId and purchaseToken fields are
                    // read from it.
                    JSONObject purchaseData = new JSONObject(purchaseDataList.get(i));
                    //And now perform actual consume
                    ConsumePurchaseTask purchaseTask = (ConsumePurchaseTask) new ConsumePurchaseTask(activity, purchaseData.getString("productId"), purchaseData.getString("purchaseToken")).execute();
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop, including a malformed entry, so entries after the
            // failing one are not consumed by this call.
            Log.v("CONSUMEPENDING *****", e.toString());
            Log.v("CONSUMEPENDING *****", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.billingApi = null;
    }
}
