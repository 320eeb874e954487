/*
 * Builds a friend challenge from the current bet selections, posts it to createplaychallenge/ in
 * the background, and reacts to the reply on the UI thread. onPreExecute shows a non-cancelable
 * spinner stored on the fragment. createChallenge assembles the JSON and returns the body, "" or
 * null. handleChallengeResult clears the friends list, then on "ok" re-caches Chartboost ads and
 * clears the selection. It next shows the rate dialog once, or else the first available ad, or
 * finishes the activity. The spinner is dismissed in a finally block, so it closes whatever the
 * outcome.
 */
package com.selrivik.betmaster;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.LinearLayout;

import com.chartboost.sdk.Chartboost;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CreateChallengeTask extends AsyncTask {

	final ChallengeFriendsFragment fragment;
	
	CreateChallengeTask(ChallengeFriendsFragment fragment){
		this.fragment = fragment;
	}
	
	protected String createChallenge(Void... param) {
    	String result = null;
    	
    	try {
    		JSONObject challengeJSONData = new JSONObject();
        	JSONObject challengeBets = new JSONObject();
        	JSONArray choicesArray = new JSONArray();
        	
        	List<String> chosenBetIds = new ArrayList<String>();
    		int totalCoins = 0;
        	
        	// Each selection becomes one entry in choicesArray; with no selections the array is
        	// empty and totalCoins stays 0.
        	for(int i=0; i<this.fragment.appData.getSelectionCount(); i++){        		
	        		// The selected id is used as the option key for getOption and
	        		// getSelectedValueAt, and is also sent as "option".
	        		int option = this.fragment.appData.getSelectedIdAt(i);
	        		BetOutcome outcome = this.fragment.appData.getOption(option);
	        		
	        		                		
					JSONObject oneChoice = new JSONObject();
	        		oneChoice.put("bet_id", outcome.id); 
	        		oneChoice.put("option", option);
	        		oneChoice.put("bet_coins", this.fragment.appData.getSelectedValueAt(option));
	        	
	        		// totalCoins sums the same values written to each bet_coins; selections worth
	        		// 10 and 25 give 35.
	        		totalCoins = totalCoins + this.fragment.appData.getSelectedValueAt(option);
	        			        					        	
	        		// Bet ids are also collected as strings for the challenge_data summary.
	        		chosenBetIds.add(String.valueOf(outcome.id));
	        				        	
	        		choicesArray.put(oneChoice);   		
        	}  
        	
        	challengeBets.put("bets", choicesArray);

        	
        	JSONObject challengeData = new JSONObject();
        	challengeData.put("global_challenge", false);
        	challengeData.put("bet_coins", String.valueOf(totalCoins));
        	// List.toString() gives bracketed, comma-separated text such as "[12, 34]", so bets
        	// and friends are sent as strings, not JSON arrays.
        	challengeData.put("bets", chosenBetIds.toString());
        	challengeData.put("friends", this.fragment.friendIds.toString());               	
        	            
            // The payload nests the per-choice objects under challenge_bets.bets and the summary
            // under challenge_data.
            challengeJSONData.put("challenge_bets", challengeBets);
            challengeJSONData.put("challenge_data", challengeData);

            final HttpResponse resp = AppUtilities.apiPostWithStoredSession("createplaychallenge/", challengeJSONData, this.fragment.getActivity().getBaseContext());

			if (resp.getEntity() != null) {
				result = EntityUtils.toString(resp.getEntity());
			} else {
				result = "";
			}
			          
    	} catch (InterruptedException e) { 
		} catch (UnknownHostException uhex) {
			Intent intent = new Intent(this.fragment.getActivity(), NoConnectionActivity.class);
			intent.putExtra("type", "");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.fragment.startActivity(intent);
		}catch(Exception e) {
    		Log.v("friends Exception", e.toString());
    		e.printStackTrace();	
    	}
    	return result;
    	
	}
    
    protected void handleChallengeResult(String sResponse) {
		super.onPostExecute(sResponse);
    	    	       	
    	try {    		    		
    		JSONObject response = new JSONObject(sResponse);
    		Log.v("Friends in Facebook GET acomplished:", response.toString());
    		
    		LinearLayout mainLayout = (LinearLayout) this.fragment.rootView.findViewById(R.id.friends_facebook_listview);			
			// The list is emptied for any parsable reply, before the status is checked.
			mainLayout.removeAllViews();
				
    		String status = response.getString("status");	
    		
    		if (status.equals("ok")){
    			
    			//re-cache
		        Chartboost.cacheRewardedVideo("Achievements");
				Chartboost.cacheInterstitial("Achievements");
				Chartboost.cacheMoreApps("Achievements");
				
				// Selection is cleared only on success, so an error reply leaves the picks in
				// place.
				this.fragment.appData.clearSelection();
    			
    			//	show rate dialog if apply
				boolean isFirst = this.fragment.prefs.getBoolean("first_bet", true);
				boolean enableRate = this.fragment.prefs.getBoolean("rate_enable", true);
				
				// Both flags default to true, so the first successful challenge shows the rate
				// dialog; first_bet is then written false so it appears only once.
				if (isFirst && enableRate) {
					SharedPreferences.Editor prefsEditor = fragment.prefs.edit();
					prefsEditor.putBoolean("first_bet", false);
					prefsEditor.apply();
					this.fragment.showRateDialog();
				} else {	
					//show invite chartboost
						if(Chartboost.hasMoreApps("Achievements")){
							// Ads are tried in order: more-apps, rewarded video, then
							// interstitial. If ChartboostListener is the delegate, closing the
							// shown ad finishes the activity.
							Log.v(fragment.logTag, "Mostramos apps");
			    			Chartboost.showMoreApps("Achievements");
			    		}else if (Chartboost.hasRewardedVideo("Achievements")) {
							Log.v(fragment.logTag, "Mostramos video");
			    			Chartboost.showRewardedVideo("Achievements");
			    		} else if (Chartboost.hasInterstitial("Achievements")) {
							Log.v(fragment.logTag, "Mostramos banner");
			    			Chartboost.showInterstitial("Achievements");
						} else {
			    			// With no ad ready the activity finishes at once.
			    			fragment.getActivity().finish();
		    			}
				}
		    
    		}else if (status.equals("error")) {	
    				// An error reply only logs, leaving the emptied list on screen and the
    				// activity open.
    				Log.v("FriendsFacebook POST ERROR:", response.getString("error_message"));
    		}	
    	}catch(JSONException je){
    	  	Log.v("EventsData JSONException", je.toString());
    	  	je.printStackTrace();
    	}catch(Exception ex){
    	  	Log.v("EventsData Exception", ex.toString());
    	  	ex.printStackTrace();
    	} finally {		  
    		// Runs after success, error or parse failure, and relies on onPreExecute having
    		// created the dialog.
    		this.fragment.progressDialog.dismiss();
    	} 
    }
    
    @Override 
	protected Object doInBackground(Object[] arg0) {
		
		// Runs on a worker thread and hands its string to onPostExecute.
		return this.createChallenge((Void[]) arg0);
	}
    
	@Override
	protected void onCancelled() {} 
	
	@Override
	protected void onPostExecute(Object result) {
		
		this.handleChallengeResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground; each run replaces the fragment's
		// progressDialog, which handleChallengeResult later dismisses.
		Resources res = this.fragment.getResources();
		
		// Generate dialog box
		
		this.fragment.progressDialog = new ProgressDialog(
				this.fragment.getActivity(), R.style.dialog_style);
		this.fragment.progressDialog.setMessage(res.getString(R.string.loading_dialog_text));
		this.fragment.progressDialog.setCancelable(false);      
		this.fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.fragment.progressDialog.show();
	}
}
