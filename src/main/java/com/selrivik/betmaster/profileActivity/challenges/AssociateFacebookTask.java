/*
 * Sends the active Facebook session's access token to the associatefacebook/ endpoint on a worker
 * thread and handles the JSON reply on the UI thread. doInBackground returns the response body, an
 * empty string when there is no entity, or null after a caught exception. onPostExecute maps the
 * "status" field to a code. On "error" it closes the Facebook session and shows a dialog that
 * cannot be cancelled. MeRequestCallback starts this task when the stored facebook_id is "0".
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.facebook.Session;
import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.NoConnectionActivity;
import com.selrivik.betmaster.R;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class AssociateFacebookTask extends AsyncTask<Void, Void, String> {  
	
	final ChallengesFragment owner; 
	
	protected AssociateFacebookTask(final ChallengesFragment owner) {
		this.owner = owner;
	}

	
	@Override  
	protected String doInBackground(Void... params) {
		
		// Stays null if any exception below is caught, so onPostExecute cannot parse it and only
		// logs in one of its catch blocks.
		String result = null; 
		
		try { 
		
		Session session = Session.getActiveSession(); 
		
		  JSONObject postData = new JSONObject();       		  		  
		  postData.put("access_token", session.getAccessToken());
		  
		  HttpResponse response = AppUtilities.apiPostWithStoredSession("associatefacebook/", postData, owner.getActivity().getBaseContext());
		  if (response.getEntity() != null) {
			   result = EntityUtils.toString(response.getEntity());  
		  } else {
			  result = ""; 
		  }
		  
		  
			} catch (InterruptedException e) {
			} catch (UnknownHostException e) {     	  
				// An unknown host counts as no connectivity: NoConnectionActivity opens in a new
				// task and result stays null.
				Intent i = new Intent(owner.getActivity(), NoConnectionActivity.class); 
				i.putExtra("type", ""); 
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				owner.startActivity(i);
			} catch (Exception e) {
				Log.v("friends Exception", e.toString());
				e.printStackTrace();
			}
		
		  return result;  
		
	}
	
	@Override  
	protected void onPostExecute(String result) {  
 
		int responseCode = 0;
		super.onPostExecute(result);
	    try { 
	
	        JSONObject json = new JSONObject(result);
	        
	        // "ok" maps to 0, "error" to 1 and anything else to -1, which the second switch
	        // ignores; a missing status key throws JSONException.
	        switch(json.getString("status")) {
		        case "ok":
		        	responseCode = 0; 
		        break; 
		        case "error":
		        	responseCode = 1; 
		        break;
		        default:
		        	responseCode = -1; 	        		        		        		        	
	        }
	        
	        switch(responseCode) {
	        	case 0:   
	        		Log.v("FriendsFacebook", json.toString());
	        	break; 
	        	case 1:
		    		  Log.v("AssociateFacebook POST ERROR:",json.getString("error_message")); 
		    		  // The session is closed and its token cleared before the dialog appears, so
		    		  // the next attempt starts from a logged-out Facebook state.
		    		  ChallengesFragment.closeFacebookSession(owner.getActivity());
					AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
				    builder.setTitle("Error");
				    // With setCancelable(false) the dialog closes only through its positive
				    // button, handled by AssociateErrorListener.
				    builder.setMessage(owner.getResources().getText(R.string.error_associate_fb))
				           .setCancelable(false)
				           .setPositiveButton("Aceptar", new AssociateErrorListener(AssociateFacebookTask.this));
				    AlertDialog alert = builder.create();		    
				    alert.show();	        		
	        	break; 
	        }
	 
	      } catch (JSONException e) {
	        Log.v("EventsData JSONException", e.toString()); 
	        e.printStackTrace();
	        
	       } catch (Exception e) {
	        Log.v("EventsData Exception", e.toString()); 
	        e.printStackTrace();
	        
	       }  		
		
	}
	
}
