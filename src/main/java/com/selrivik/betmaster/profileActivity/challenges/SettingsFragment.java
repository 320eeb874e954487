/*
 * Settings screen fragment that builds its view from the PersonalData preferences and wires each
 * row to a small listener class holding a back reference to it. The listeners use its prefs and
 * rootView fields and call its package-level logout, setLanguage and onSessionStateChanged, so
 * onCreateView must run before any of them fires. Changing the language saves the code, switches
 * the locale and starts LoadInitialDataTask, which chains SetLanguageTask; each task rebuilds this
 * fragment by reattaching it when it finishes. Facebook session events pass through a
 * UiLifecycleHelper created in onCreate. Resume and pause report a screen view and a timed event
 * to analytics.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.selrivik.betmaster.AnalyticsTrackerType;
import com.selrivik.betmaster.HomeLoginActivity;
import com.selrivik.betmaster.InitialData;
import com.selrivik.betmaster.R;
import com.selrivik.betmaster.SplashScreenActivity;

import java.util.Locale;

public class SettingsFragment extends Fragment {
	
    /**
     * Created in onCreate, so onActivityResult and onPause depend on onCreate having run.
     */
    private UiLifecycleHelper uiHelper;
    /**
     * Written by LoadInitialDataTask when it chains the language post, which is why it has package
     * access.
     */
    SetLanguageTask setLanguageTask;
    /**
     * Handle to the last reload started by setLanguage.
     */
    private LoadInitialDataTask initialDataTask;
    private String logTag = "SETTINGS";
	
    /**
     * Built with the object itself and handed to the UiLifecycleHelper in onCreate.
     */
    Session.StatusCallback sessionCallback = new SessionStatusCallback4(this);      
    /**
     * Application object cast to InitialData, fetched again in logout and onResume.
     */
    private InitialData appData;
    /**
     * Inflated layout; LanguageSelectListener finds the language label in it.
     */
    View rootView;
    /**
     * PersonalData preferences, assigned in onCreateView and used by setLanguage and
     * TutorialClickListener.
     */
    SharedPreferences prefs;

	/**
	 * Clears the app's selection and marks the user logged out with blank credentials. It then
	 * closes any Facebook session, opens HomeLoginActivity with CLEAR_TOP and finishes the current
	 * activity.
	 */
	final void logout() {
		
		appData = (InitialData) getActivity().getApplication();
		
        appData.clearSelection();
        
		setLoggedIn(false);
		
		clearFacebookSession(getActivity());
		 
		Intent intent = new Intent(getActivity(), HomeLoginActivity.class);
		 
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		startActivity(intent);
		 
		getActivity().finish();
	}
	
	/**
	 * With an active session, it closes that session only if it is not already closed. Without
	 * one, it creates and registers a session for the context and closes it at once, clearing its
	 * token information.
	 */
	public static void clearFacebookSession(Context context){
	    Session session = Session.getActiveSession();
	    if(session != null) {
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
	 * Only logs: an opened session logs in, a closed state logs out, other states are ignored.
	 * When session is null or not open, state must be non-null.
	 */
	final void onSessionStateChanged(Session session, SessionState state, Exception exception) {
	    if (session != null && session.isOpened()) {
	        Log.i(logTag, "Logged in...");
	    } else if (state.isClosed()) {
	        Log.i(logTag, "Logged out...");
	    }
	}
	
	/**
	 * Order matters: the code is saved before LoadInitialDataTask starts, because that task and
	 * SetLanguageTask both read the language from preferences instead of taking it as an argument.
	 */
	void setLanguage(String language) {
		SharedPreferences.Editor editor = prefs.edit();
		 
		editor.putString("language", language);
		 
		editor.apply();
		// Sets the default locale and pushes a configuration holding only that locale into the
		// base context's resources. Later string lookups then use it; for example, pt selects
		// Portuguese resources where they exist.
		Locale locale = new Locale(language);
	     Locale.setDefault(locale);
	     Configuration config = new Configuration();
	     config.locale = locale;
	     getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
	     
	    // The view refresh comes when this task finishes, not here.
	    initialDataTask = (LoadInitialDataTask) new LoadInitialDataTask(this).execute();
	
	}
	
	/**
	 * Writes logged together with an empty username and password to PersonalData; logout passes
	 * false.
	 */
	private void setLoggedIn(boolean logged) {
		SharedPreferences loginPreferences = getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
		 
		SharedPreferences.Editor editor = loginPreferences.edit();
		 
		editor.putBoolean("logged", logged);    
		editor.putString("username", "");
		editor.putString("password", "");
		editor.apply();
	}

	
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_right_5, container, false);

        // Must be assigned before any listener that reads prefs can fire.
        prefs = getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);

        ////////////////////////////////////////////////////////////////////////////////
        // Get Current Language
        ////////////////////////////////////////////////////////////////////////////////
        
        String language = prefs.getString("language", "");
        Log.v("Language in FramentRight5 is:", language);
        TextView languageButton = (TextView) rootView.findViewById(R.id.button_language);
        
        
        if(language != null) {
	        // Any code other than es, en or pt, including the empty default, shows the Spanish
	        // label without changing the stored value.
	        switch(language) {
	        	case("es"): 
	        		languageButton.setText(getString(R.string.es));
	        		break;
	        	case("en"): 
	        		languageButton.setText(getString(R.string.en));
	        		break;
	        	case("pt"): 
	        		languageButton.setText(getString(R.string.pt));
	        		break;
	        	default:
	        		languageButton.setText(getString(R.string.es));
	        		break;
	        }
        
        }
        
        ///////////////////////////////////////////////////////////////////////////////
        // Login setting
        ///////////////////////////////////////////////////////////////////////////////
        
        ((RelativeLayout) rootView.findViewById(R.id.relativeLayout1)).setOnClickListener(new LoginSettingClickListener(this));
        
        ///////////////////////////////////////////////////////////////////////////////
        // FAQ
        ///////////////////////////////////////////////////////////////////////////////
        
        ((RelativeLayout) rootView.findViewById(R.id.faq_relativelayout)).setOnClickListener(new FaqClickListener(this));
        
        ///////////////////////////////////////////////////////////////////////////////
        // Tutorial
        ///////////////////////////////////////////////////////////////////////////////
        
        ((RelativeLayout) rootView.findViewById(R.id.relativeLayout3)).setOnClickListener(new TutorialClickListener(this));
        
        ///////////////////////////////////////////////////////////////////////////////
        // Language
        ///////////////////////////////////////////////////////////////////////////////
        
        ((RelativeLayout) rootView.findViewById(R.id.relativeLayout4)).setOnClickListener(new LanguageClickListener(this, language));
        
        ///////////////////////////////////////////////////////////////////////////////
        // NOTIFICATIONS
        ///////////////////////////////////////////////////////////////////////////////
        final TextView notificationsBet_option = (TextView) rootView.findViewById(R.id.notifications_bet_option);
		
        // A missing preference counts as true, so both notification options show yes until
        // switched off.
        if(prefs.getBoolean("notifications_bet_option",true)) { // Get option from shared pref
		    notificationsBet_option.setText(getResources().getString(R.string.yes)); 
		} else {
			notificationsBet_option.setText(getResources().getString(R.string.no));
		}
        
        // The toggle decides the new value from the shown text, so this label must match the
        // stored boolean.
        notificationsBet_option.setOnClickListener(new BetNotificationsToggleListener(this, notificationsBet_option));
        
        final TextView notificationsChallenges_option = (TextView) rootView.findViewById(R.id.notifications_challenges_option);
		
        if(prefs.getBoolean("notifications_challenges_option",true)) { // Get option from shared pref
        	notificationsChallenges_option.setText(getResources().getString(R.string.yes)); 
		} else {
			notificationsChallenges_option.setText(getResources().getString(R.string.no));
		}
        
        notificationsChallenges_option.setOnClickListener(new ChallengesNotificationsToggleListener(this, notificationsChallenges_option));
        
        ///////////////////////////////////////////////////////////////////////////////
        // Facebook
        ///////////////////////////////////////////////////////////////////////////////
        
        ((RelativeLayout) rootView.findViewById(R.id.relativeLayout6)).setOnClickListener(new FacebookClickListener(this));
        
        ///////////////////////////////////////////////////////////////////////////////
        // Twitter
        ///////////////////////////////////////////////////////////////////////////////
        
        ((RelativeLayout) rootView.findViewById(R.id.relativeLayout7)).setOnClickListener(new TwitterClickListener(this));
        
        ///////////////////////////////////////////////////////////////////////////////
        // About Us
        ///////////////////////////////////////////////////////////////////////////////
        
        ((RelativeLayout) rootView.findViewById(R.id.relativeLayout8)).setOnClickListener(new AboutUsClickListener(this));

        ///////////////////////////////////////////////////////////////////////////////
        // Logout
        ///////////////////////////////////////////////////////////////////////////////
        
        ((RelativeLayout) rootView.findViewById(R.id.relativeLayout9)).setOnClickListener(new LogoutClickListener(this));

        return rootView;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in a field initializer because getActivity returns the host
        // only once the fragment is attached.
        uiHelper = new UiLifecycleHelper(getActivity(), sessionCallback);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Facebook helper with a null dialog callback.
        uiHelper.onActivityResult(requestCode, resultCode, data, null);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        appData = (InitialData) getActivity().getApplication();
        
        
        // Null sport names mean InitialData holds no loaded data. The app goes back to the splash
        // screen with CLEAR_TOP, and finishAffinity finishes this activity and those below it with
        // the same affinity.
        if (appData.getSportNames() == null) {
        	Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);
        	getActivity().finishAffinity();
        } else {
        	
        	com.google.android.gms.analytics.Tracker t = ((InitialData) getActivity().getApplication()).getTracker(
    				AnalyticsTrackerType.APP_TRACKER);
    	    // Sent on every resume under the name Settings, while onActivityCreated sends a
    	    // separate view named Ajustes.
    	    t.setScreenName("Settings");
    	    t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    	    
    	    Log.v("ANALYTICS", "on_settings_section");
    	    // Logged as a timed event, which onPause closes with endTimedEvent.
    	    com.tracking.analytics.Analytics.logEvent("on_settings_section",null,true);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        // Runs even when onResume took the splash branch and started no timed event.
        com.tracking.analytics.Analytics.endTimedEvent("on_settings_section");
        uiHelper.onPause();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	// Sends a screen view each time the host activity is created, before the super call.
    	com.google.android.gms.analytics.Tracker t = ((InitialData) getActivity().getApplication()).getTracker(
				AnalyticsTrackerType.APP_TRACKER);
	    t.setScreenName("Ajustes");
	    t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        super.onActivityCreated(savedInstanceState);
    	
    }
}
