/*
 * Fetches the user's profile and shows the coin count inside a given view. doInBackground sends a
 * GET to profile/ and returns the body, or null on failure. onPostExecute parses the body and, on
 * status ok, writes bet_coins into the banana count TextView and passes user_id to Chartboost as
 * the custom id. Server errors and parse failures are only logged, and the view is left unchanged.
 */
package com.selrivik.betmaster;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obtains the data of the user and shows the user's coins in the store view
 */
class StoreProfileTask extends AsyncTask<Void,Void,String>  {
	
	final ChallengePendingActivity activity;
	
	/**
	 * Root searched for betmaster_banana_count_textview, so it must contain that view.
	 */
	private View view;
	
	StoreProfileTask(ChallengePendingActivity activity, View view)
	{
		super();
		this.activity = activity;
		this.view = view;
	}
	
	protected String fetchStoreProfile(Void... params) {
		
		String responseText = null;
		
		try {
			HttpResponse response = AppUtilities.apiGet("profile/", this.activity);
			
			if (response.getEntity() != null) {
				responseText = EntityUtils.toString(response.getEntity());
			} else {
				responseText = "";
			}
			
		} catch (InterruptedException ie) {
			
		}
		catch (UnknownHostException e) {
			// An unknown host opens NoConnectionActivity in a new task and returns null, which the
			// JSON parse later rejects.
			Intent intent = new Intent(this.activity, NoConnectionActivity.class);
			intent.putExtra("type", "");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(intent);
		} catch (Exception ex) {
			Log.v(activity.tag, "GetStoreProfileData Exception: " + ex.toString());
			ex.printStackTrace();
		}
		return responseText;
	}
	
	protected void handleStoreProfileResponse(String responseText) {
		
		super.onPostExecute(responseText);
        
		try {
			// A null or non-JSON body throws here and is logged, so nothing in the view changes.
			JSONObject response = new JSONObject(responseText);
			
			switch (response.getString("status")) 
			{
				case "ok": 
				{
					TextView textView = (TextView) view.findViewById(R.id.betmaster_banana_count_textview);

					// The count is set before user_id is read, so a reply without user_id still
					// updates the text but leaves the Chartboost id unset.
					textView.setText(response.getString("bet_coins"));
					
					Chartboost.setCustomId(response.getString("user_id"));
					
					break;
				}
				case "error": 
				{
					String errorMessage = response.getString("error_message");
					Log.v("ChallengePendingActivity POST ERROR:", errorMessage);
					break;
				}
			}
			
		} 
		catch (JSONException ex) {
			Log.v("ChallengePendingActivity GetStoreProfileData JSONException", ex.toString());
			ex.printStackTrace();
		} catch (Exception ex) {
			Log.v("ChallengePendingActivity GetStoreProfileData Exception", ex.toString());
			ex.printStackTrace();
		}
	}
	
	@Override
	protected String doInBackground(Void... params) 
	{
		return fetchStoreProfile(params);
	}
	
	@Override
	protected void onPostExecute(String responseText) 
	{
		handleStoreProfileResponse(responseText);
	}
	
	@Override
	protected void onCancelled() 
	{
       super.onCancelled();
	}

}
