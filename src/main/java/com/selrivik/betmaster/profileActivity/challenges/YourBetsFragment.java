/*
 * Shows the user's bets in two tabs, pending and past, and holds the shared state that its helper
 * tasks and listeners read and write. onCreateView inflates the layout and wires the tab buttons
 * to PendingTabListener and PastTabListener and the scroll view to LoadMoreScrollListener.
 * onResume resets to page 1 of the pending tab and starts ActualBetsTask, or goes to the splash
 * screen when application data is missing. The fields are package-private so the tasks and
 * listeners can update them directly.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tracking.analytics.Analytics;
import com.selrivik.betmaster.AnalyticsTrackerType;
import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.InitialData;
import com.selrivik.betmaster.R;
import com.selrivik.betmaster.ScrollViewExt;
import com.selrivik.betmaster.SplashScreenActivity;

import org.json.JSONArray;

public class YourBetsFragment extends Fragment {

    SharedPreferences prefs;

    InitialData app;

    View view;

    PastBetsTask pastBetsTask;
    ActualBetsTask actualBetsTask;

    String title = "YOUR BETS";

    /**
     * Bets of the last loaded page only; each task replaces the array.
     */
    JSONArray bets;

    /**
     * Created by a task's onPreExecute for every page except 2, and dismissed by the handler that
     * ends the loading chain.
     */
    ProgressDialog progressDialog = null;

    /**
     * page is the 1-based page to load next or being loaded. numPages is the server's count and
     * stays 0 until a first reply arrives, so the scroll listener loads nothing before then.
     */
    int page = 1;
    int numPages = 0;

    /**
     * Either pending or past; it picks which task the scroll listener starts.
     */
    String status = "pending";

    Button actualButton;
    Button historicButton;

    /**
     * False while a request runs or before the first one completes, which keeps the scroll
     * listener from starting overlapping loads.
     */
    boolean canLoadMore = false;

    void loadFirstTimeHint() {
        prefs = getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);

        // Checks if the current fragment has been executed for the first time
        if(prefs.getBoolean("first_your_bets_section", true)) {
            // The flag defaults to true, so on the first visit it is cleared and the hint video is
            // opened once.
            SharedPreferences.Editor prefsEditor = prefs.edit();

            String url = getActivity().getResources().getString(R.string.check_status_bets_url);
            prefsEditor.putBoolean("first_your_bets_section", false);
            prefsEditor.apply();

            AppUtilities.openYouTubeVideo(getActivity(), url);
        }
    }

    /*
    * Activity llamada cuando termina la creacion de la actividad
    */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        com.google.android.gms.analytics.Tracker mGaTracker;
        mGaTracker = ((InitialData) getActivity().getApplication()).getTracker(AnalyticsTrackerType.APP_TRACKER);
        mGaTracker.setScreenName("Tus Apuestas");
        mGaTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

        super.onActivityCreated(savedInstanceState);
    }

    /* ON CREATE */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_left_4, container, false);

        app = ((InitialData) getActivity().getApplication());

        prefs = this.getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);

        // Show hint if it's first time
        loadFirstTimeHint();

        actualButton = (Button) view.findViewById(R.id.your_bets_header_button_1);
        historicButton = (Button) view.findViewById(R.id.your_bets_header_button_2);

        actualButton.setOnClickListener(new PendingTabListener(this));
        historicButton.setOnClickListener(new PastTabListener(this));

        ScrollViewExt scrollView
                = (ScrollViewExt) view.findViewById(R.id.your_bets_betlist_scrollview);
        // Scrolling to the bottom loads further pages through the shared page and canLoadMore
        // fields.
        scrollView.setScrollViewListener(new LoadMoreScrollListener(this));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        app = ((InitialData) getActivity().getApplication());

        // On resume app, if is first time, or if app is destroyed, we push activity to splash screen
        if(app.getSportNames() == null) {
            // Missing sport names mean the application data is gone, so the user restarts at the
            // splash screen and this activity's task stack is finished.
            Intent splashIntent = new Intent(getActivity(),
                    SplashScreenActivity.class);
            splashIntent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(splashIntent);
            getActivity().finishAffinity();
        }
        else {

            prefs = this.getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);

            // Each resume restarts at page 1 of the pending tab, so the list is cleared and
            // reloaded from scratch.
            page = 1;
            numPages = 0;

            actualButton.setSelected(true);
            historicButton.setSelected(false);

            status = "pending";

            actualBetsTask = new ActualBetsTask(this);
            actualBetsTask.execute();


            pastBetsTask = new PastBetsTask(this);

            com.google.android.gms.analytics.Tracker mGaTracker;
            mGaTracker = ((InitialData) getActivity().getApplication()).getTracker(AnalyticsTrackerType.APP_TRACKER);
            mGaTracker.setScreenName("Competiciones");
            mGaTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

            Analytics.logEvent("USER ENTER IN YOUR BETS SCREEN");
        }
    }

}
