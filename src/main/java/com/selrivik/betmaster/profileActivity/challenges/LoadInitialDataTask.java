/*
 * Background task that fetches initial data for the language stored in the PersonalData
 * preferences and, on the main thread, parses the JSON string it returns. On status ok it loads
 * the data into the application's InitialData and starts SetLanguageTask, storing that task in the
 * fragment's setLanguageTask field. Whatever the outcome, it then reinitializes ProfileActivity
 * and reattaches the fragment tagged fragmentRight_5 so its view is rebuilt.
 * SettingsFragment.setLanguage starts it after saving the new code.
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
import com.selrivik.betmaster.InitialData;
import com.selrivik.betmaster.NoConnectionActivity;
import com.selrivik.betmaster.profileActivity.ProfileActivity;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class LoadInitialDataTask extends AsyncTask<Void, Void, String> {
	final SettingsFragment owner;
	
	LoadInitialDataTask(SettingsFragment owner) {
		this.owner = owner;
	}
	

    @Override
    protected String doInBackground(Void... params) {
        String jsonResult = null;
        try {
        	HttpResponse response; 
        	
        	SharedPreferences prefs = this.owner.getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
    		String language = prefs.getString("language", "");
        	// Example: with language pt saved, the request path is initialdata/?language=pt.
        	response = AppUtilities.apiGet("initialdata/"+"?language="+language, this.owner.getActivity().getBaseContext());

        	// A response without an entity becomes an empty string, which the JSONObject
        	// constructor rejects in handleInitialData, so that case is only logged.
        	if (response.getEntity() != null)
        	    jsonResult = EntityUtils.toString(response.getEntity());
        	else
        	    jsonResult = "";
        } catch (InterruptedException InterE) {
           
        } catch (UnknownHostException UnknE) {
            // An unknown host opens the no-connection screen; jsonResult stays null, and the
            // new-task flag is set on the intent before it starts.
            Intent intent = new Intent(owner.getActivity(), NoConnectionActivity.class);
            intent.putExtra("type", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.startActivity(intent);
        }catch (Exception EE) {
            EE.printStackTrace();
        }
        // Null after any caught exception, otherwise the body text or an empty string.
        return jsonResult;
    }
    
    

	protected void onCancelled() { }

    protected void onPostExecute(String jsonResult_)
    {	
    	handleInitialData(jsonResult_);
    }
    
    /**
     * Acts on the status field: error is ignored, ok loads the data and chains SetLanguageTask,
     * and any other status matches no case. Parse failures are logged and execution still reaches
     * the reload below.
     */
    protected void handleInitialData(String jsonResult_) {
    	 super.onPostExecute(jsonResult_);
         JSONObject jsonResult = null;
         try
         {
        	 
             jsonResult = new JSONObject(jsonResult_);
    
            switch (jsonResult.getString("status")) {
                 case "error":
                	 
						break;
                 case "ok":
                	 
                	 ((InitialData) this.owner.getActivity().getApplication()).loadSportsData(jsonResult);

                	 // SetLanguageTask starts only after InitialData has the new data, so the
                	 // language post is sent second.
                	 owner.setLanguageTask = (SetLanguageTask)
             				new SetLanguageTask(this.owner).execute();
        			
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
			// Detaching and reattaching the same fragment in one transaction recreates its view,
			// so onCreateView runs again and reads the updated language and preferences.
			frg = this.owner.getActivity().getSupportFragmentManager().findFragmentByTag("fragmentRight_5");
			FragmentTransaction ft = this.owner.getActivity().getSupportFragmentManager().beginTransaction();
			ft.detach(frg);
			ft.attach(frg); 
			ft.commit();
         
         
    }
}
