/*
 * Runs a Facebook login and then either shows an app-request dialog or links the Facebook account
 * to the app user. onCreateView shows the request dialog if the active session is already open;
 * otherwise it starts a login. Login results return through onActivityResult to the
 * UiLifecycleHelper. onResume passes any opened or closed session to onSessionStateChanged, which
 * issues a me request. The me request's callback compares the Graph user id with the stored
 * facebook_id and may start AssociateFacebookTask. Most outcomes finish the host activity and
 * start ProfileActivity again.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.facebook.widget.WebDialog.OnCompleteListener;
import com.selrivik.betmaster.AnalyticsTrackerType;
import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.InitialData;
import com.selrivik.betmaster.NoConnectionActivity;
import com.selrivik.betmaster.R;
import com.selrivik.betmaster.SplashScreenActivity;
import com.selrivik.betmaster.profileActivity.ProfileActivity;

import java.net.UnknownHostException;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookFragment extends Fragment 
{
	String LOG_TAG = "DRAWER FACEBOOK";
	
	/**
	 * Forwards lifecycle events and activity results to the Facebook SDK. onActivityResult,
	 * onPause, onResume and onDestroy use it, so onCreate must have built it first.
	 */
	private UiLifecycleHelper lifecycleHelper;
    View rootView;
    /**
     * Set only when MeRequestCallback finds a stored facebook_id of "0".
     */
    AssociateFacebookTask associateTask;
    /**
     * True when onCreateView found the session already open. In that case the request dialog path
     * restarts ProfileActivity, so MeRequestCallback skips doing so on a matching id.
     */
    boolean sessionAlreadyOpen = false;
    boolean sessionOpened;
	
	/**
	 * Only logs, so session changes are acted on from onResume rather than here.
	 */
	Session.StatusCallback statusCallback = new SessionStatusCallback();
	
    /**
     * Opens a new active session with login UI allowed, asking for email, public_profile and
     * user_friends. Its callback is empty, so the result is handled once onResume sees an opened
     * or closed session.
     */
    private void loginWithFacebook(){
    	Session.openActiveSession( this.getActivity(), true, Arrays.asList("email", "public_profile", "user_friends"), new Session.StatusCallback() {

    	    // callback when session changes state
    	    @Override
    	    public void call(Session session, SessionState state, Exception exception) 
    	    {
    	    }
    	});
    }
    
    /**
     * With an active session that isn't closed, its token is cleared. With no active session, a
     * new one is created for the context, made active and then cleared.
     */
    public static void closeFacebookSession(Context context)
	{
		Session session = Session.getActiveSession();
		if (session != null) 
		{
		   if (!session.isClosed()) 
		   {
		      session.closeAndClearTokenInformation();
		   }
		} 
		else 
		{
			session = new Session(context);
			Session.setActiveSession(session);
		    session.closeAndClearTokenInformation();
		}
	}
    
    private class SessionStatusCallback implements Session.StatusCallback 
    {
		@Override
		public void call(Session session, SessionState state,Exception exception) 
		{
        	Log.i("MainActivity", "calling session callback");
		}
    }

	/**
	 * Called from onResume with a non-null session. An open session sends a me request in the
	 * background, whose result reaches MeRequestCallback. A closed state restarts ProfileActivity,
	 * and other states do nothing.
	 */
	private void onSessionStateChanged(Session session, SessionState state,
			Exception exception) 
	{	
        if(session != null && session.isOpened()) {
        	Log.v("Session: ", String.valueOf(session.getState()));
        	Log.i(LOG_TAG, "Logged in...");	
        	Request request = Request.newMeRequest(session, new MeRequestCallback());
        	Request.executeBatchAsync(request);
        	 
        	 
         } else if (state.isClosed()) {
     		Log.i(LOG_TAG, "Logged out...");
     		Intent intent = new Intent(getActivity(),ProfileActivity.class);
 			getActivity().finish();
     		startActivity(intent);
         }
	}

	/**
	 * Without an active session it only tries to reopen one from the token cache and shows
	 * nothing. Otherwise the requests dialog result goes to RequestDialogListener.
	 */
	private void showRequestDialog() {
		Bundle params = new Bundle();
		params.putString("message", "Play with me");
		params.putString("redirect_uri", "http://game.example/testmgm/index.php?partner=123");
		Session session = Session.getActiveSession();
		if(session==null)
		{
			Session.openActiveSessionFromCache(this.getActivity());
		}else{
			Log.v(LOG_TAG+"SESION_TOKEN:", String.valueOf(session));
			WebDialog dialog = (new WebDialog.RequestsDialogBuilder(this.getActivity(), session, params))
					.setOnCompleteListener(new RequestDialogListener()).build();
			dialog.show();
		}
	}
	
    private class RequestDialogListener implements OnCompleteListener 
    {

		/**
		 * Cancelled, failed, sent with a request id or sent without one, every outcome finishes
		 * the host activity and starts ProfileActivity, so the result only reaches the log.
		 */
		@Override
		public void onComplete(Bundle values,FacebookException error) 
		{
			Log.v("onComplete: ", String.valueOf(values));
			if (error != null) 
			{
	            if (error instanceof FacebookOperationCanceledException)
	            {
	            	Intent intent = new Intent(getActivity(),ProfileActivity.class);
		   	 		getActivity().finish();
		   	 	
		   	 		startActivity(intent);
	            } 
	            else {
	            	Intent intent = new Intent(getActivity(),ProfileActivity.class);
		   	 		getActivity().finish();
		   	 	
		   	 		startActivity(intent);
	            }
	        } 
			else 
	        {
	            final String requestId = values.getString("request");
	            if (requestId != null) 
	            {
	            	Intent intent = new Intent(getActivity(),ProfileActivity.class);
		   	 		getActivity().finish();
		   	 	
		   	 		startActivity(intent);
	            } 
	            else 
	            {
	            	Intent intent = new Intent(getActivity(),ProfileActivity.class);
		   	 		getActivity().finish();
		   	 	
		   	 		startActivity(intent);
	            }
	        }		
		}
    }
    

    private class MeRequestCallback implements GraphUserCallback 
    {

		/**
		 * Runs on the main thread with the user from the me request, reading the facebook_id saved
		 * in the PersonalData preferences.
		 */
		@Override
		public void onCompleted(GraphUser user, Response response) 
		{
			Log.v("session","entro en completed");
			Session session = Session.getActiveSession();
			SharedPreferences sharedPreferencesData;
			sharedPreferencesData = getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE); 
		    String facebookIdUser = sharedPreferencesData.getString("facebook_id", "");
			
		    if(session == Session.getActiveSession())
		    {
				// A stored id of "0" posts the access token for association instead of comparing
				// ids.
				if (facebookIdUser.equals("0"))
				{
					Log.v(LOG_TAG,"El usuario no tiene asociado la cuenta de facebook");
					associateTask = (AssociateFacebookTask) new AssociateFacebookTask().execute();
				}
				else if (user != null) 
				{
					Log.v("user","distinto de null");
					// On a matching id, ProfileActivity restarts unless the session was already
					// open when the view was created.
					if(user.getId().equals(facebookIdUser))
					{
						if(!sessionAlreadyOpen)
						{
							Log.v(LOG_TAG,"logueado");
							Intent intent = new Intent(getActivity(),ProfileActivity.class);
							getActivity().finish();					
							startActivity(intent);
						}
					}else{
						// For a different Facebook account, the session is logged out and a
						// non-cancelable dialog is shown whose only button restarts
						// ProfileActivity.
						Log.v(LOG_TAG,"La cuenta del usuario no coincida con su id de facebook");
						closeFacebookSession(getActivity());
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle("Error");
						builder.setMessage(getResources().getText(R.string.error_associate_fb))
						       .setCancelable(false)
						       .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() 
						       {
						           public void onClick(DialogInterface dialog, int id) 
						           {
						        	   Intent intent = new Intent(getActivity(),ProfileActivity.class);
						        	   getActivity().finish();
						        	   startActivity(intent);
						           }
						       });
						AlertDialog alert = builder.create();
						alert.show();
					}
				}else{
					Log.v("user","es null");
				}
		    }
		}
    }

	/**
	 * Forwarding to the lifecycle helper is what lets a login started by openActiveSession or
	 * openForRead finish with the returned result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.v(LOG_TAG,"onActivityResult. REQUESTCODE: "+String.valueOf(requestCode)+" " + "resultCode: "+String.valueOf(resultCode)+" data: "+ data);
		

		super.onActivityResult(requestCode, resultCode, data);
		
		lifecycleHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// getActivity() is available once onCreate runs, so the helper is built here and not at
		// field initialisation.
		lifecycleHelper = new UiLifecycleHelper(getActivity(), statusCallback);
		lifecycleHelper.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) 
	{

		rootView = inflater.inflate(R.layout.layout_white, container, false);

		Session session = Session.getActiveSession();
		// A session holding a cached token is opened for reading first, with this fragment as the
		// request owner so its result comes back through onActivityResult.
		if(session.getState().equals(SessionState.CREATED_TOKEN_LOADED))
		{
			session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
		}
		if(session.isOpened())
		{
			sessionAlreadyOpen = true;
			showRequestDialog();
			sessionOpened = true;
		}
		else
		{
			sessionOpened = false;
			loginWithFacebook();
		}
		
		return rootView;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		lifecycleHelper.onDestroy();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		lifecycleHelper.onPause();
	}
	
	@Override
	public void onResume()
	{
		Log.v(LOG_TAG, "onResume");
		super.onResume();
		lifecycleHelper.onResume();
		// When the application object has no sport names, the splash screen is started and
		// finishAffinity closes this activity and those below it with the same affinity.
		if(((InitialData) getActivity().getApplication()).getSportNames() == null)
		{
			Intent intent = new Intent(getActivity(),SplashScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  	    	startActivity(intent);
     		getActivity().finishAffinity();
		}
		else
		{
			com.google.android.gms.analytics.Tracker tracker = ((InitialData) getActivity().getApplication()).getTracker(AnalyticsTrackerType.APP_TRACKER);
	        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		
	        com.tracking.analytics.Analytics.logEvent("MAIN SCREEN PUSH BUTTON REGISTER FB");
	        
			Session session = Session.getActiveSession();
			// Only opened or closed sessions are passed on; opening and token-loaded states are
			// ignored here.
			if(session != null && (session.isOpened() || session.isClosed()) )
			{
				
				onSessionStateChanged(session, session.getState(), null);
			}
			
		}
	}
	
    /**
     * Posts the current access token to associatefacebook/ on a background thread, then parses the
     * reply on the UI thread.
     */
    private class AssociateFacebookTask extends AsyncTask<Void, Void, String>
	{

    	@Override
		protected String doInBackground(Void ...arg0) 
		{
    		return postAccessToken(arg0);
		}
		
		@Override
		protected void onPostExecute(String responseStr)
		{
			handleAssociateResponse(responseStr);
		}
		
		@Override
		protected void onCancelled() 
		{
		}
		
		/**
		 * Returns the response body, an empty string when the response has no entity, or null when
		 * any exception was caught.
		 */
		protected String postAccessToken (Void...arg0) 
		{
			String response = null;
    		try
			{
    			Session session = Session.getActiveSession();
    			JSONObject jsonObject = new JSONObject();
    			jsonObject.put("access_token",session.getAccessToken());
    			    			    			
    			HttpResponse responsePOST = AppUtilities.apiPostWithStoredSession("associatefacebook/",jsonObject,getActivity().getBaseContext());
    			
				if(responsePOST.getEntity() != null)
				{					
					response=EntityUtils.toString(responsePOST.getEntity());
				}
				else
				{
					response="";
				}
							
			}
			
			catch(InterruptedException exception){}
			catch(UnknownHostException unknownHost)
			{
				// An unresolvable host opens NoConnectionActivity in a new task, and the method
				// still returns null.
				Intent intent = new Intent(getActivity(),NoConnectionActivity.class);
				intent.putExtra("type", "");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);			
			}
			catch (Exception exception) 
			{
				Log.v("friends Exception",exception.toString());
				exception.printStackTrace();
			}
			
			return response;
    	}
				
		/**
		 * Expects a JSON object with a status field. "ok" only logs, while "error" logs
		 * error_message, logs out of Facebook and shows the same blocking dialog as a mismatched
		 * account. Other statuses do nothing, and parse errors are only logged.
		 */
		protected void handleAssociateResponse(String response)
		{
			super.onPostExecute(response);
			
			try 
			{
				JSONObject eventsData = new JSONObject(response);
				
				String status = eventsData.getString("status");
				
				switch (status) {
				case "ok":
					Log.v("FriendsFacebook","GET Data OK");
					Log.v("FriendsFacebook",eventsData.toString()); 
					
				break;
		
				case "error":
					
					Log.v("AssociateFacebook POST ERROR:",eventsData.getString("error_message"));
					closeFacebookSession(getActivity());
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("Error");
					builder.setMessage(getResources().getText(R.string.error_associate_fb))
					       .setCancelable(false)
					       .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() 
					       {
					           public void onClick(DialogInterface dialog, int id) 
					           {
					        	   Intent intent = new Intent(getActivity(),ProfileActivity.class);
					        	   getActivity().finish();
					        	   startActivity(intent);
					           }
					       });
					AlertDialog alert = builder.create();
					alert.show();
					
			   }
				
				 
			} catch (JSONException e) {
				Log.v("EventsData JSONException",e.toString());
				e.printStackTrace();
			}
			
			catch (Exception e)
			{
				Log.v("EventsData Exception",e.toString());
				e.printStackTrace();
			}
			
		}
	}
    
}
