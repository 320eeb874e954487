package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import com.chartboost.sdk.Chartboost;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the user's advertising id to the server and shows a reward ad if any are left for today.
 */
class SendGaidTask extends AsyncTask<Void,Void,String> {

	/**
	 * Activity that created the Task
	 */
	final ChallengePendingActivity activity;
	/**
	 * String that states whereas the reward will be from a reward video or an interstitial
	 */
	private String type;
	
	/**
	 * Shows a non-cancelable loading dialog immediately, so it must be constructed on the main
	 * thread. It replaces any dialog reference already held in activity.progressDialog.
	 */
	SendGaidTask(ChallengePendingActivity activity, String type)
	{
		super();
		this.activity = activity;
		this.type = type;
		
		Resources res = activity.getResources();
		
		activity.progressDialog = new ProgressDialog(activity, R.style.dialog_style);
        activity.progressDialog.setMessage(res.getString(R.string.loading_dialog_text));
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.show();
	}
	
	/**
	 * Creates a POST Request to the server and returns the response text.
	 * @param params Not used
	 * @return String with the server's response.
	 */
	protected String sendGaid(Void... params) {
		
		String responseText = null;
        
        JSONObject jsonPost = null;
		
		try {
			jsonPost = new JSONObject();

			// Sends the stored advertising id, or an empty string when none has been saved.
			jsonPost.put("gaid", activity.coinsData.getString("gaid", ""));
			
			HttpResponse response = AppUtilities.apiPostWithStoredSession("user/advertisements/", jsonPost, activity);
			
			if (response.getEntity() != null) {
				responseText = EntityUtils.toString(response.getEntity());
			} else {
				responseText = "";
			}
			
		} catch (InterruptedException ie) {
			
		}
		catch (UnknownHostException e) {
			Intent intent = new Intent(this.activity, NoConnectionActivity.class);
			intent.putExtra("type", "");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(intent);
		} catch (Exception ex) {
			Log.v("SendGAID Exception", ex.toString());
			ex.printStackTrace();
		}
		// null if the request throws, "" if the body is missing. Either way no ad is shown.
		return responseText;
	}
	
	/** 
	 * Activates when the onPostExecute method is called.
	 * @param responseText String with the server's response
	 */
	protected void handleAdvertisementResponse(String responseText) {
		
		super.onPostExecute(responseText);
        
        // Dismissed before parsing, so it goes away whether the response is ok, an error or
        // unparseable. It is dismissed only here, so a task that never reaches onPostExecute
        // leaves it showing.
        activity.progressDialog.dismiss();
        
		try {
			JSONObject response = new JSONObject(responseText);
			
			switch (response.getString("status")) 
			{
				case "ok": 
				{
					
					// type is compared with "video" and "intersitial" exactly as spelled. Any
					// other value shows neither an ad nor the dialog.
					if(this.type.equals("video")) {
						// videos is the number of rewarded videos the server still allows today.
						// At 0 or less a limit dialog is shown instead.
						if(response.getInt("videos") > 0){
							Chartboost.showRewardedVideo("Achievements");
						}  else {
							// The OK listener is empty, and the button press closes the dialog by
							// itself.
							new AlertDialog.Builder(this.activity)
							.setTitle("BetMaster")
							.setMessage("Por hoy ya has ganado suficientes bananas. Mañana más! :D")
						    .setPositiveButton("OK", new SendGaidDismissListener(this))
						    .show();
						}
					} else if(this.type.equals("intersitial")) {
						// banners plays the same role for interstitials: above 0 an ad is shown,
						// otherwise the limit dialog.
						if(response.getInt("banners") > 0){
							Chartboost.showInterstitial("Achievements");
						}  else {
							new AlertDialog.Builder(this.activity)
							.setTitle("BetMaster")
							.setMessage("Por hoy ya has ganado suficientes bananas. Mañana más! :D")
						    .setPositiveButton("OK", new InterstitialDismissListener(this))
						    .show();
						}
					}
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
			Log.v("ChallengePendingActivity SendGAID JSONException", ex.toString());
			ex.printStackTrace();
		} catch (Exception ex) {
			Log.v("ChallengePendingActivity SendGAID Exception", ex.toString());
			ex.printStackTrace();
		}
	}
	
	/** 
	 * Activates when the execute method is called.
	 */
	@Override
	protected String doInBackground(Void... params) 
	{
		return sendGaid(params);
	}
	
	/** 
	 * Activates when the onPostExecute method is called.
	 */
	@Override
	protected void onPostExecute(String responseText) 
	{
		handleAdvertisementResponse(responseText);
	}
}
