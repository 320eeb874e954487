/*
 * Runs the challenges screen. Three tab buttons choose which list fills one shared LinearLayout,
 * and a custom scroll view loads further pages. The fragment holds the shared state (rootView, the
 * tab buttons, status, page, pageCount, loading and the task references), and the listener and
 * task classes read and write these fields directly. onCreateView inflates the layout and wires
 * the listeners, and onResume resets to the pending tab and starts the first load. Facebook
 * session events pass through UiLifecycleHelper, and an open session triggers a me request handled
 * by MeRequestCallback.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.tracking.analytics.Analytics;
import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.InitialData;
import com.selrivik.betmaster.R;
import com.selrivik.betmaster.ScrollViewExt;
import com.selrivik.betmaster.SplashScreenActivity;
import com.selrivik.betmaster.AnalyticsTrackerType;
import com.selrivik.betmaster.profileActivity.ProfileActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChallengesFragment extends Fragment  {
	private String logTag = "CHALLENGES: ";
	View rootView; 
	InitialData app; 
	SharedPreferences prefs; 
	
	Button pendingButton; 
	Button acceptedButton; 
	Button historicalButton; 
	SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm"); 
	/**
	 * Expects year-month-day hour:minute:second followed directly by a numeric zone offset such as
	 * +0100; other text throws ParseException, which bindChallengeRow catches.
	 */
	SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
	/**
	 * Scratch values that bindChallengeRow overwrites for each date, so after a bind they hold the
	 * last row's expiry.
	 */
	Date lastDate; 
	String dateText; 
	
	private UiLifecycleHelper uiHelper;
	PendingChallengesTask pendingTask; 
	AcceptedChallengesTask acceptedTask; 
	FinishedChallengesTask historicalTask; 
	AssociateFacebookTask associateTask; 
	JSONArray challengesArray; 
	/**
	 * Set in onCreateView from whether the session is open; MeRequestCallback acts only when it is
	 * false.
	 */
	boolean facebookOpened = true; 
    /**
     * Recomputed for every row in bindChallengeRow, so it reflects only the most recently bound
     * row.
     */
    boolean isCreator = false;
    
    ProgressDialog progressDialog = null; 
	
    int runningTasks = 0; 
    /**
     * Paging state shared with the tab listeners and ChallengesScrollListener. page is the 1-based
     * page to request and must stay at or below pageCount. loading must be true before the scroll
     * listener will request another page. status is "pending", "accept" or "historical" and picks
     * which task runs.
     */
    int page = 1; 
    int pageCount = 1; 
    boolean loading = false; 
    String status = "pending"; 
    
	View scrollContainer; 
		    
	/**
	 * With no active session, a new Session is built for the context and installed first, so
	 * closeAndClearTokenInformation can still clear the cached token.
	 */
	public static void closeFacebookSession(Context context) {
        Session session = Session.getActiveSession();
        if (session != null) {

            if (!session.isClosed()) {
                session.closeAndClearTokenInformation();
            }
        } else {
            session = new Session(context);
            Session.setActiveSession(session);

            session.closeAndClearTokenInformation();
        }
    }
	
	
	/**
	 * When the session is open, a Graph me request runs asynchronously and MeRequestCallback
	 * decides about linking; otherwise state is read, so it must not be null then.
	 */
	private void onSessionChanged(final Session session,final SessionState state, Exception exception) {
		 
		  if (session != null && session.isOpened()) {
		    Request request = Request.newMeRequest(session,
		              new MeRequestCallback(ChallengesFragment.this));
		    Request.executeBatchAsync(request);
		  } else if (state.isClosed()) {
		    Log.i(logTag, "Logged out...");
		  }
	}
	
	
	public void showRateDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
 
		// set title
		alertDialogBuilder.setTitle(this.getResources().getText(R.string.ratebetmaster_title));

			// set dialog message
			alertDialogBuilder.setMessage(this.getResources().getText(R.string.ratebetmaster_message));
		
		alertDialogBuilder
		    .setPositiveButton(this.getResources().getText(R.string.ratebetmaster_never), new RateNeverListener(ChallengesFragment.this))
			.setNeutralButton(this.getResources().getText(R.string.ratebetmaster_now), new RateNowListener(ChallengesFragment.this))
		    .setNegativeButton(this.getResources().getText(R.string.ratebetmaster_later), new RateLaterListener(ChallengesFragment.this));
		
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		
		// The buttons exist only after show(). Their parent is cast to LinearLayout and made
		// vertical so the three choices stack full width; if anything fails, the trace is printed
		// and the default layout stays.
		try {
			   Button pos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
			   Button neg = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			   Button nut = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);

			   LinearLayout parent = (LinearLayout) pos.getParent();
			   parent.setOrientation(LinearLayout.VERTICAL);
				    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			   pos.setLayoutParams(layoutParams);
			   neg.setLayoutParams(layoutParams);
			   nut.setLayoutParams(layoutParams);
		} catch(Exception e) { e.printStackTrace(); } 
	}
	
    

	/**
	 * Fills one inflated row from a challenge object: both dates and the creator's name, Facebook
	 * name and avatar. It then adds either the competition image or the invited user's details,
	 * both players' cups and the cups award. Images load asynchronously through
	 * ChallengeImageTask. A missing key or unparsable date stops binding there and is only logged,
	 * leaving later views of the row unset.
	 */
	public void bindChallengeRow(View row, JSONObject challengeObject, boolean is_competition) {

	   try {
		   
			TextView createdDate = (TextView) row.findViewById(R.id.created_date);
			lastDate = parseFormat.parse(challengeObject.getString("request_date")); 
			// The parsed instant is shown in the device's default time zone as dd/MM/yyyy HH:mm
			// with a literal h appended.
			dateText = displayFormat.format(lastDate) + "h"; 
			createdDate.setText(dateText);
			
			TextView finalDate = (TextView) row.findViewById(R.id.final_date);
			lastDate = parseFormat.parse(challengeObject.getString("expires")); 
			dateText = displayFormat.format(lastDate) + "h"; 
			finalDate.setText(dateText);
			
			JSONObject creatorJSON = challengeObject.getJSONObject("challenge_creator"); 
			TextView creatorUserName = (TextView) row.findViewById(R.id.creator_username); 
			creatorUserName.setText(creatorJSON.getString("username"));
			
            prefs = getActivity().getSharedPreferences(
                    "PersonalData", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
			
            // isCreator is true only when the stored username exactly equals the creator's
            // username, case included.
            if (prefs.getString("username", "").equals(creatorJSON.getString("username")))
			{
				this.isCreator = true; 
			} else {
            	this.isCreator = false; 
			}	
			
			TextView creatorFBName = (TextView) row.findViewById(R.id.creator_name); 
			creatorFBName.setText(creatorJSON.getString("fb_name"));
			
			ImageView creatorAvatarImage = (ImageView) row.findViewById(R.id.creator_avatar_picture_webview);
			new ChallengeImageTask(ChallengesFragment.this, creatorAvatarImage).execute(creatorJSON.getString("avatar_url"));
			
			
			if (is_competition) {
				JSONObject competitionJSON = challengeObject.getJSONObject("competition"); 

				ImageView competition_icon = (ImageView) row.findViewById(R.id.sport_picture); 
				new ChallengeImageTask(ChallengesFragment.this, competition_icon).execute(competitionJSON.getString("background"));
		        // The scale type is set before the download finishes, so it already applies when
		        // ChallengeImageTask sets the bitmap.
		        competition_icon.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				

				TextView creatorCups = (TextView) row.findViewById(R.id.creator_cups); 
				creatorCups.setText(creatorJSON.getString("cups"));
				
				
				JSONObject invited_userJSON = challengeObject.getJSONObject("invited_user"); 
				TextView invitedUserName = (TextView) row.findViewById(R.id.invited_username); 
				invitedUserName.setText(invited_userJSON.getString("username"));
				
				TextView invitedFBName = (TextView) row.findViewById(R.id.invited_name); 
				invitedFBName.setText(invited_userJSON.getString("fb_name"));
				
				TextView invitedCups = (TextView) row.findViewById(R.id.invited_cups); 
				invitedCups.setText(invited_userJSON.getString("cups"));
				
				
				ImageView invitedAvatarImage = (ImageView) row.findViewById(R.id.invited_avatar_picture_webview);
				new ChallengeImageTask(ChallengesFragment.this, invitedAvatarImage).execute(invited_userJSON.getString("avatar_url"));
				
				TextView cupsAward = (TextView) row.findViewById(R.id.cups_award); 
				cupsAward.setText(challengeObject.getString("ingame_cups"));
			}
			
	   }  catch(JSONException e) { 
			Log.v("CHALLENGE_ROW JSONException", e.toString()); 
			e.printStackTrace(); 
	   } catch (Exception e) {
		   Log.v("CHALLENGE_ROW Exception", e.toString()); 
		   e.printStackTrace(); 
	   } 
	}
	
	

	
	  @Override
	  public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	  }
	  
	
	  @Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
		  
	    Log.v(logTag, "onActivityResult. REQUESTCODE: "+String.valueOf(requestCode)+" resultCode: "+String.valueOf(resultCode)+" data: "+data);
	    super.onActivityResult(requestCode, resultCode, data);
	    // Forwarding to UiLifecycleHelper lets a Facebook login started from this fragment's
	    // LoginButton complete.
	    uiHelper.onActivityResult(requestCode, resultCode, data);
	  }
	  
		/**
		 * Initialised with the instance, before onCreate, because onCreate and onCreateView both
		 * pass it on; its call method only logs.
		 */
		SessionStatusCallback sessionCallback = new SessionStatusCallback(this);

	  
	  
		
	  @Override
	  public void onCreate(Bundle savedInstanceState)
	  {
		  Log.v(logTag, "ONCREATE "); 
		  super.onCreate(savedInstanceState); 

		  
		    // Every later lifecycle method dereferences uiHelper, so it must be created here.
		    uiHelper = new UiLifecycleHelper( getActivity(), sessionCallback);
		    uiHelper.onCreate(savedInstanceState);

	  }
	  
	
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			
			Session session;

			rootView = inflater.inflate(R.layout.fragment_left_5, container, false);   
			app = (InitialData) getActivity().getApplication();
	        prefs = getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
		    
		    showFirstChallengeHint(); 
	        
			
			pendingButton = (Button) rootView.findViewById(R.id.challenge_header_button_1); 
			acceptedButton = (Button) rootView.findViewById(R.id.challenge_header_button_2); 
			historicalButton = (Button) rootView.findViewById(R.id.challenge_header_button_3); 
			
			// The result is dereferenced without a check, so an active session must already exist
			// when the view is created.
			session = Session.getActiveSession();

			// A session with a cached token that is not yet open is opened for read, with results
			// routed to this fragment.
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				session.openForRead(new Session.OpenRequest( ChallengesFragment.this).setCallback(sessionCallback));
			} 
			
			if (session.isOpened()) {
				facebookOpened = true; 
				RelativeLayout button_layout = (RelativeLayout) rootView.findViewById(R.id.login_with_facebook); 
				button_layout.setVisibility(View.INVISIBLE);
			} else {
				// When not open, the LoginButton requests public_profile, user_friends and email
				// and reports back through this fragment.
				facebookOpened = false; 
		        LoginButton authButton = (LoginButton) rootView.findViewById(R.id.log_in_fb_button);		        
		        authButton.setReadPermissions(Arrays.asList("public_profile", "user_friends","email"));
		        authButton.setFragment(ChallengesFragment.this);			
				
			}
			
	        
			
			pendingButton.setOnClickListener( new PendingTabClickListener(ChallengesFragment.this)  );
			acceptedButton.setOnClickListener( new AcceptedTabClickListener(ChallengesFragment.this)  );
			historicalButton.setOnClickListener( new HistoricalTabClickListener(ChallengesFragment.this)  );

		    ScrollViewExt scrollView = (ScrollViewExt) rootView.findViewById(R.id.your_challenges_scrollview);
		    scrollView.setScrollViewListener( new ChallengesScrollListener(ChallengesFragment.this));
		    
			return rootView; 
		}
		
		
		
		
		
		
		/**
		 * Shows the tutorial video only while first_challenge_section is absent or true; the flag
		 * is written false before the video opens, so later calls skip it.
		 */
		void showFirstChallengeHint() {
			prefs = getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
			boolean is_first = prefs.getBoolean("first_challenge_section", true);
			
			if (is_first) {
				SharedPreferences.Editor editor = prefs.edit();			  
				editor.putBoolean("first_challenge_section", false);
				editor.apply(); 
				
				AppUtilities.openYouTubeVideo(getActivity(), getActivity().getResources().getString(R.string.how_challenge_friends_url)); 
			}
		}	
		
		
		
	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	        uiHelper.onDestroy();
	    }	  
	    

	    
		@Override
		public void onPause() {
			super.onPause(); 
			Analytics.endTimedEvent("on_challenges_section");
			uiHelper.onPause();
		}
		
		@Override
		public void onResume() {
			
			super.onResume();
			uiHelper.onResume();
			Log.v(logTag, "vUELVO AL onResume"); 
		
			app = (InitialData) getActivity().getApplication();
	    	
			// A null from getSportNames() restarts the app at SplashScreenActivity, and
			// finishAffinity closes this activity and those below it in the task.
			if (app.getSportNames() == null) {
				Intent i = new Intent(getActivity(), SplashScreenActivity.class);					
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

				getActivity().finishAffinity();
			} else {

				((ProfileActivity) getActivity()).initialize(); 
				
				// Each resume returns to the pending tab at page 1 and reloads from scratch, like
				// PendingTabClickListener, and also resets pageCount.
				page = 1;
				pageCount = 1;
				pendingButton.setSelected(true);
				acceptedButton.setSelected(false);
				historicalButton.setSelected(false);
				status = "pending";
				LinearLayout challenges_container = (LinearLayout) rootView.findViewById(R.id.my_challenges_linearlayout);
				challenges_container.removeAllViews();
				pendingTask =  (PendingChallengesTask) new PendingChallengesTask(ChallengesFragment.this).execute(); 
  
				
				
			      Tracker t = ((InitialData) getActivity().getApplication()).getTracker(AnalyticsTrackerType.APP_TRACKER);

			      t.setScreenName("Retos");

			      t.send(new HitBuilders.ScreenViewBuilder().build());
				
				Analytics.logEvent("USER ENTER IN COMPETITIONS SCREEN");

			    Session session = Session.getActiveSession();
			    // Only open or closed sessions are passed on; an open one triggers the me request.
			    if (session != null && (session.isOpened() || session.isClosed()) ) {
			      onSessionChanged(session, session.getState(), null);
			    }
			  }

		}

	 

}
