/*
 * Background task that posts the language saved in the PersonalData preferences to the server with
 * the stored session, then logs the returned status on the main thread. LoadInitialDataTask starts
 * it after a successful initial data load. Whatever the reply, including a failed or unparsable
 * one, it ends by reinitializing ProfileActivity and reattaching the fragment tagged
 * fragmentRight_5. The settings view is therefore rebuilt a second time after the rebuild
 * LoadInitialDataTask already did.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.NoConnectionActivity;
import com.selrivik.betmaster.profileActivity.ProfileActivity;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class SetLanguageTask extends AsyncTask<Void, Void, String> {
	final SettingsFragment owner;
	
	SetLanguageTask(SettingsFragment owner) {
		this.owner = owner;
	}
	

    @Override
    protected String doInBackground(Void... params) {
        String jsonResult = null;
        try {
        	SharedPreferences prefs = this.owner.getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
    		// Read from preferences rather than passed in, so it sends whatever
    		// SettingsFragment.setLanguage last saved.
    		String language = prefs.getString("language", "");
            JSONObject requestJson = new JSONObject();
            // Body example: language pt gives {"language":"pt"}.
            requestJson.put("language", language);
            HttpResponse response; 
        	
        	response = AppUtilities.apiPostWithStoredSession("setlanguage/", requestJson, this.owner.getActivity().getBaseContext());

        	// A response with no entity becomes an empty string, which the JSON parse later
        	// rejects and only logs.
        	if (response.getEntity() != null)
        	    jsonResult = EntityUtils.toString(response.getEntity());
        	else
        	    jsonResult = "";
        } catch (InterruptedException InterE) {
           
        } catch (UnknownHostException UnknE) {
            // Unknown host opens the no-connection screen and leaves the result null.
            Intent intent = new Intent(owner.getActivity(), NoConnectionActivity.class);
            intent.putExtra("type", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.startActivity(intent);
        }catch (Exception EE) {
            EE.printStackTrace();
        }
        // Null after any caught exception.
        return jsonResult;
    }
    
    

	protected void onCancelled() { }

    protected void onPostExecute(String jsonResult_)
    {	
    	handleLanguageResponse(jsonResult_);
    }
    
    /**
     * Parse failures of any kind are caught and logged, so the reinitialize and reload below
     * always run.
     */
    protected void handleLanguageResponse(String jsonResult_) {
    	 super.onPostExecute(jsonResult_);
         JSONObject jsonResult = null;
         try
         {
             jsonResult = new JSONObject(jsonResult_);
             Log.v("ProfileActivity GET acomplished:", jsonResult.toString());
             

             // error logs error_message, ok logs success, and other statuses match no case; no
             // branch changes app state.
             switch (jsonResult.getString("status")) {
                 case "error":
                        Log.v("ProfileActivity POST ERROR:", jsonResult.getString("error_message"));
						break;
                 case "ok":
                	 
                	 Log.v("InitialData", "GET Data OK");
                	 
			
                	 break;
              }
 			 
             
            
         }
         catch (JSONException JSONE)
         {
           Log.v("LoginActivity JSONException",JSONE.toString());
           JSONE.printStackTrace();
         } catch (Exception EE) {
             Log.v("LoginActivity Exception",EE.toString());
             EE.printStackTrace();
         }
         
         ((ProfileActivity) owner.getActivity()).initialize();
         
         
         // Reload fragment
			Fragment frg = null;
			// Same reload as in LoadInitialDataTask: detach then attach in one transaction
			// recreates the fragment's view and reruns onCreateView.
			frg = this.owner.getActivity().getSupportFragmentManager().findFragmentByTag("fragmentRight_5");
			FragmentTransaction ft = this.owner.getActivity().getSupportFragmentManager().beginTransaction();
			ft.detach(frg);
			ft.attach(frg); 
			ft.commit();
         
         
    }
}
