/*
 * Handles the connection to the Play in-app billing service. Once connected, it consumes every
 * owned in-app purchase on the first page of results by starting one ConsumePurchaseTask2 per
 * item. The service stub is stored in the activity's billingService field and set back to null on
 * disconnect.
 */
package com.selrivik.betmaster;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

class PendingPurchaseConnection implements ServiceConnection {
	final ChallengePendingActivity activity;
	
	PendingPurchaseConnection(ChallengePendingActivity challengependingactivity){
		activity = challengependingactivity;
	}

	@Override
	public void onServiceConnected(ComponentName pComponentName, IBinder pBinder) {
	  activity.billingService = com.android.vending.billing.IInAppBillingService.Stub.asInterface(pBinder);
	  try {
		  // Requests API version 3 for the "inapp" type; a null continuation token asks for the
		  // first page of owned items.
		  Bundle ownedItems = activity.billingService.getPurchases(3, activity.getPackageName(), "inapp",null);
          int response = ownedItems.getInt("RESPONSE_CODE");
          // A RESPONSE_CODE of 0 means success; any other code skips consumption entirely.
          if (response == 0) {
        	ArrayList<String> ownedPackages =
                   ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
        	ArrayList<String> purchaseDataList =
                   ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList =
               ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE");
            String continuationToken =
               ownedItems.getString("INAPP_CONTINUATION_TOKEN");        	
            			
			for (int i = 0; i < purchaseDataList.size(); ++i) {
			   String purchaseData = purchaseDataList.get(i);
			   // productId and purchaseToken are read from each purchase's JSON; a malformed entry
			   // throws, stops the loop and is logged below.
			   JSONObject o = new JSONObject(purchaseData);
			  // consume each owned purchase
			  ConsumePurchaseTask2 mConsumeTask = (ConsumePurchaseTask2) new ConsumePurchaseTask2(activity, o.getString("productId"), o.getString("purchaseToken")).execute(new Void[0]);
			}
          }
	  } catch (Exception e) {
		  Log.v("CONSUMEPENDING *****", e.toString());
		  Log.v("CONSUMEPENDING *****", Log.getStackTraceString(e));
	  }
	}

	@Override
	public void onServiceDisconnected(ComponentName pComponentName) {
		activity.billingService = null;
	}
	
}
