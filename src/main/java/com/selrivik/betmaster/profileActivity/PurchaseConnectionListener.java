/*
 * A ServiceConnection for the in-app billing service that holds a reference to ProfileActivity and
 * writes the bound interface into its billingService field, clearing it again on disconnect. On
 * connect it fetches the owned "inapp" purchases and passes each product id and token to
 * SendPurchaseTask, the same route onActivityResult uses for a new purchase.
 */
package com.selrivik.betmaster.profileActivity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONObject;

class PurchaseConnectionListener implements ServiceConnection {
    final ProfileActivity activity;

    PurchaseConnectionListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Once this assignment runs, buyProduct and queryInAppProducts in the activity can use the
        // service.
        activity.billingService = IInAppBillingService.Stub.asInterface(service);

        try {
            Bundle ownedItems = activity.billingService.getPurchases(3, activity.getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            // Only response code 0 is processed, and only the first page is read; the SKU list,
            // signatures and continuation token are fetched but not used.
            if (response == 0) {
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE");
                String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    String purchaseToken = jo.getString("purchaseToken");
                    SendPurchaseTask sendPurchaseTask = (SendPurchaseTask) new SendPurchaseTask(
                            activity,
                            sku,
                            purchaseToken
                    ).execute();
                }
            }
        } catch (Exception e) {
            // A failure on any entry, such as bad JSON, ends the loop for the remaining purchases;
            // it is only logged.
            Log.v("CONSUMEPENDING *****", e.toString());
            Log.v("CONSUMEPENDING *****", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onServiceDisconnected (ComponentName name) {
        activity.billingService = null;
    }
}
