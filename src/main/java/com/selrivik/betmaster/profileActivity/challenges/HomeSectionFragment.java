/*
 * Fragment that inflates its layout and routes clicks on the banana shop banner to
 * BananaShopClickListener. Each resume either sends the user back to the splash screen or sends a
 * Home screen view, logs an event and starts a ProfileLoadTask2 for this fragment. onPause ends
 * the on_home_section timed event.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selrivik.betmaster.AnalyticsTrackerType;
import com.selrivik.betmaster.InitialData;
import com.selrivik.betmaster.R;
import com.selrivik.betmaster.SplashScreenActivity;

public class HomeSectionFragment extends Fragment 
{
	/**
	 * Holds the most recent load task; every successful resume replaces it with a new one.
	 */
	ProfileLoadTask2 loadTask;
	View rootView;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
	    super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) 
	{
		// Creamos la vista desde el layout que diseñamos
		rootView = inflater.inflate(R.layout.fragment_right_1,
				container, false);
		
		RelativeLayout bananaShopBanner = (RelativeLayout) rootView.findViewById(R.id.betmaster_banana_shop_container);
		bananaShopBanner.setOnClickListener(new BananaShopClickListener(this));
		
		return rootView;

	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		com.tracking.analytics.Analytics.endTimedEvent("on_home_section");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// Missing sport names in the application object finish this activity's affinity stack and
		// restart the splash screen instead of loading the section.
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
	        tracker.setScreenName("Home");
	        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
	        
	        com.tracking.analytics.Analytics.logEvent("USER ENTER IN HOME SCREEN");
			loadTask = (ProfileLoadTask2) new ProfileLoadTask2(this).execute();
		}
	}
}
