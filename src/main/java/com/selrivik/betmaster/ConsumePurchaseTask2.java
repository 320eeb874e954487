/*
 * Reports a purchase to the server, consumes it through the activity's billing service and, on
 * success, starts a StoreProfileTask to refresh the shop view. The constructor shows a
 * non-cancelable spinner kept in activity.progressDialog. doInBackground posts the product id and
 * the purchase token, and onPostExecute reads the reply and closes the spinner. The spinner is
 * dismissed only in onPostExecute, so it stays up unless the task runs to completion.
 */
package com.selrivik.betmaster;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a purchased item to the server, consumes it and refreshes the store's coin count.
 */
class ConsumePurchaseTask2 extends AsyncTask<Void,Void,String> {
	
	final ChallengePendingActivity activity;
	
	String productId;
	String purchaseToken;
	
	ConsumePurchaseTask2(ChallengePendingActivity activity, String productId, String purchaseToken)
	{
		super();
		this.activity = activity;
		this.productId = productId;
		this.purchaseToken = purchaseToken;
		
		Resources res = activity.getResources();
		
		// Created and shown in the constructor, so the task must be built on the main thread
		// before execute.
		activity.progressDialog = new ProgressDialog(activity, R.style.dialog_style);
        activity.progressDialog.setMessage(res.getString(R.string.loading_dialog_text));
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.show();
	}
	
	protected String consumeItem(Void... params) {
		
		String responseText = null;
		
		JSONObject jsonPost = null;
		
		try {
			jsonPost = new JSONObject();
			
			jsonPost.put("productId", productId);
			jsonPost.put("purchaseToken", purchaseToken);
			
			HttpResponse response = AppUtilities.apiPostWithStoredSession("user/items/consume/android/", jsonPost, activity);
			
			if (response.getEntity() != null) {
				responseText = EntityUtils.toString(response.getEntity());
			} else {
				responseText = "";
			}
			
		} catch (InterruptedException ie) {
			
		}
		catch (UnknownHostException e) {
			// An unknown host opens NoConnectionActivity in a new task and leaves responseText
			// null, which then fails to parse in onPostExecute.
			Intent intent = new Intent(this.activity, NoConnectionActivity.class);
			intent.putExtra("type", "");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(intent);
		} catch (Exception ex) {
			Log.v("ResetPasswrodTask Exception", ex.toString());
			ex.printStackTrace();
		}
		return responseText;
	}
	
	protected void handleConsumeResponse(String responseText) {
		
		int status = 0;
		
		super.onPostExecute(responseText);
        
		try {
			JSONObject response = new JSONObject(responseText);
			
			// Runs as soon as the reply parses as JSON and before status is read, so the purchase
			// is consumed even when the server returns error.
			activity.billingService.consumePurchase(3, activity.getPackageName(), purchaseToken);
			
			// Maps ok to 0, error to 1 and any other status to -1. The second switch has no case
			// for -1, so that value does nothing.
			switch (response.getString("status"))
			{
				case "ok":
				{
					break;
				}
				case "error":
				{
					status = 1;
					break;
				}
				default:
				{
					status = -1;
					break;
				}
					
			}
			
			switch(status){
				case 0:
				{	
					// The refresh task is kept in activity.secondaryTask and writes the new coin
					// count into activity.shopView.
					activity.secondaryTask = (StoreProfileTask) new StoreProfileTask(this.activity, activity.shopView)
					.execute();
					break;
				}
				case 1:
				{
					Log.v(activity.tag + " sendPuchasedItemToBackend POST ERROR:", response.getString("error_message"));
					break;
				}
			}
		} catch (JSONException ex) {
			Log.v(activity.tag + " sendPuchasedItemToBackend JSONException", ex.toString());
			ex.printStackTrace();
		} catch (Exception ex) {
			Log.v(activity.tag + " sendPuchasedItemToBackend Exception", ex.toString());
			ex.printStackTrace();
		}
		
		// Sits outside the try, so the spinner closes even when parsing or consumption throws.
		activity.progressDialog.dismiss();
	}
	
	@Override
	protected String doInBackground(Void... params) 
	{
		return consumeItem(params);
	}
	
	@Override
	protected void onPostExecute(String responseText) 
	{
		handleConsumeResponse(responseText);
	}

}
