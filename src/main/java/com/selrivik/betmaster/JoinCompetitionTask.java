/*
 * Joins the current user to a sponsored competition in the background and, on success, confirms it
 * and reloads the competition page. The constructor raises the activity's runningTasks counter and
 * shows the shared loading dialog for the first task. doInBackground posts the competition id with
 * the stored session. handleResponse parses the status, acts on "ok" or logs "error", then lowers
 * the counter and dismisses the dialog when the last task ends.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class JoinCompetitionTask extends AsyncTask<Void, Void, String>
{
	final CompetitionDetailActivity activity;
	
	JoinCompetitionTask( final CompetitionDetailActivity activity )
	{
		this.activity = activity;
		
		// activity.runningTasks counts running tasks that share one loading dialog; only the task
		// that raises it from 0 shows the dialog.
		if( activity.runningTasks++ == 0 )
		{
			activity.showLoadingDialog();
		}
	}

	@Override
	protected String doInBackground( Void... params ) 
	{
		return postJoinRequest( params );
	}
	
	@Override
	protected void onPostExecute(String receivedData)
	{
		handleResponse( receivedData );		
	}
	
	@Override
	protected void onCancelled()
	{
	
	}
	
	/**
	 * Returns the response body, "" when the response has no entity, or null when any exception is
	 * caught.
	 */
	protected String postJoinRequest( Void... dummy )
	{
		String resultString = null;
		
		try
		{
			JSONObject postData = new JSONObject();
			postData.put("competition_id", activity.competitionId );
			
			HttpResponse response = AppUtilities.apiPostWithStoredSession( "user/competitions/sponsored/", postData, activity );
			
            if( response.getEntity() != null )
            {
            	resultString = EntityUtils.toString( response.getEntity() );
            }
            else
            {
            	resultString = "";
            }
        } 
        catch (InterruptedException e)
		{
      	  Log.v("JoinASYNCT Exception", e.toString());
      	  e.printStackTrace();
      }
	catch(UnknownHostException er)
      {
      	// On an unknown host, NoConnectionActivity is started from the background thread with
      	// FLAG_ACTIVITY_NEW_TASK. The method then returns null, so handleResponse fails to parse
      	// it, only logs, and still lowers the task counter.
      	Intent intentSplash = new Intent( activity, NoConnectionActivity.class );
			intentSplash.putExtra("type","");
			intentSplash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
		activity.startActivity(intentSplash);
      }
		catch (Exception e){
        	Log.v("JoinASYNCT Exception", e.toString());
        	e.printStackTrace();
		}
		
		return resultString;
	}

	protected void handleResponse( final String result )
	{
	 	// AsyncTask's default onPostExecute does nothing, so this call has no effect on the
	 	// result.
	 	super.onPostExecute( result );
        
        JSONObject jsonData;
		try {
			
			jsonData = new JSONObject(result);
			Log.v(activity.logTag+" GET acomplished:", jsonData.toString());
			
	  		// Any status other than "error" or "ok" is ignored, but the counter below is still
	  		// lowered.
	  		switch(jsonData.getString("status"))
	  		{
	  			// Error sending join request
	  			case "error":
	  				Log.v("JoinASYNCT POST ERROR:", jsonData.getString("error_message"));
	  			break;
	  			// User registered to competition. Show success message and reload the competition
	  			case "ok":
	  				final Resources res = activity.getResources();
	  	    	    // The Accept button's listener has an empty onClick, so pressing it only
	  	    	    // closes the dialog.
	  	    	    new AlertDialog.Builder(activity)
	  	    	    .setTitle( res.getString(R.string.joined_to_competition_title) )
	  	    	    .setMessage( res.getString(R.string.joined_to_competition_text) )
	  	    	    .setPositiveButton( res.getString(R.string.accept), new JoinResultDialogListener(this) ).show();
	  	    	    
	  	    	    // Empty the holder of the notifications when acepting a invite 
	  	    	    LinearLayout layout = (LinearLayout) activity.contentView.findViewById(R.id.my_notifications_linearlayout);
	  	    	    layout.removeAllViews();
	  	    	    
	  	    	    // Reloads the competition's "general" page through a new CompetitionPageLoader
	  	    	    // kept on the activity, then hides the join button text.
	  	    	    activity.competitionLoader = (CompetitionPageLoader) new CompetitionPageLoader(activity, activity.competitionType).execute(new String[]{"general"});
	  	    	    activity.joinButtonText.setVisibility(View.INVISIBLE);
	  	    	    break;
	  		}   			
		}
		catch (JSONException e) {
			Log.v("JoinASYNCT JSONException", e.toString());
			e.printStackTrace();
		} catch (Exception e){
			Log.v("JoinASYNCT Exception", e.toString());
			e.printStackTrace();
		}

		// Dismiss the loading dialog when the last running task finishes
		if( (activity.runningTasks--) == 1 )
		{
			// The post-decrement compares the old value. With 2 tasks running, the first to finish
			// sees 2 and keeps the dialog; the second sees 1 and dismisses it.
			activity.loadingDialog.dismiss();
		}
	}

}
