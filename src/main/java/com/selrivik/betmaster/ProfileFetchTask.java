package com.selrivik.betmaster;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obtains the data of the user and stores the user's coins on userCoins 
 */
class ProfileFetchTask extends AsyncTask<Void,Void,String>  {
	/**
	 * Activity that created the Task
	 */
	final ChallengePendingActivity activity;
	
	ProfileFetchTask(ChallengePendingActivity activity)
	{
		super();
		this.activity = activity;
	}

	/**
	 * Sends a request for the profile to the server and returns the response text.
	 * @param params Not used
	 * @return String with the server's response.
	 */
	protected String fetchProfile(Void... params) {
		
		// Stays null when the request throws and becomes "" when there is no body. Neither parses
		// as an object, so both end only in a log entry in handleProfileResponse.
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
			// Runs on the background thread, and responseText stays null, so the later parse fails
			// after the no-connection screen is opened.
			Intent intent = new Intent(this.activity, NoConnectionActivity.class);
			intent.putExtra("type", "");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(intent);
		} catch (Exception ex) {
			Log.v("ChallengePendingActivity Exception", ex.toString());
			ex.printStackTrace();
		}
		return responseText;
	}
	
	/** 
	 * Activates when the onPostExecute method is called.
	 * @param responseText String with the server's response
	 */
	protected void handleProfileResponse(String responseText) {
		
		super.onPostExecute(responseText);
        
		try {
			JSONObject response = new JSONObject(responseText);
			
			// Only "ok" and "error" are handled. Any other status, or a missing status key,
			// changes nothing but the log.
			switch (response.getString("status")) 
			{
				case "ok": 
				{
					// userCoins is written only on "ok". If bet_coins is missing or not a number,
					// getInt throws and the previous userCoins is kept.
					this.activity.userCoins = response.getInt("bet_coins");
					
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
			Log.v("ChallengePendingActivity GetProfileData JSONException", ex.toString());
			ex.printStackTrace();
		} catch (Exception ex) {
			Log.v("ChallengePendingActivity GetProfileData Exception", ex.toString());
			ex.printStackTrace();
		}
	}
	
	/** 
	 * Activates when the execute method is called.
	 */
	@Override
	protected String doInBackground(Void... params) 
	{
		// Runs off the main thread, so the network call does not block the UI.
		return fetchProfile(params);
	}
	
	/** 
	 * Activates when the onPostExecute method is called.
	 */
	@Override
	protected void onPostExecute(String responseText) 
	{
		// Runs on the main thread, which is why userCoins and the views can be touched there.
		handleProfileResponse(responseText);
	}
	
	/** 
	 * Activates if needed to cancel the AsyncTask
	 */
	@Override
	protected void onCancelled() 
	{
       super.onCancelled();
	}

}
