/*
 * Drives the competitions screen. It inflates the list layout, wires the create, join and scroll
 * listeners, and on each resume restarts paging at page 1 with a new CompetitionsLoadTask. The
 * package's helper classes read and write its fields directly. The load task fills rootView's
 * list, sets numPages and re-enables canLoadMore, and the scroll listener advances page and starts
 * the next load. If the application has no sport names on resume, the fragment opens the splash
 * screen and finishes the activity's task instead of loading.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.tracking.analytics.Analytics;
import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.InitialData;
import com.selrivik.betmaster.R;
import com.selrivik.betmaster.ScrollViewExt;
import com.selrivik.betmaster.SplashScreenActivity;
import com.selrivik.betmaster.AnalyticsTrackerType;

public class CompetitionsFragment extends Fragment {

    View rootView;
    /**
     * These hold only the most recently inflated row. The load task reassigns them for every row
     * and for the header, so they mean something only during a single pass.
     */
    View featuredRow;
    View joinedRow;
    /**
     * Each CompetitionsLoadTask constructor replaces and shows this dialog, and the task's result
     * handling dismisses it.
     */
    ProgressDialog loadingDialog = null;
    InitialData app;
    SharedPreferences prefs;

    String logTag = "COMPETITIONS";


    CompetitionsLoadTask loadTask;
    ImageLoadTask imageTask;
    JoinCompetitionTask joinTask;


    /**
     * page is the last page requested and numPages comes from the server's "num_pages".
     * canLoadMore starts false, so scrolling cannot request a page before the first load result
     * has been handled.
     */
    int page = 1;
    int numPages = 1;
    boolean canLoadMore = false;

    /**
     * Opens the how-to-join video only while "first_competition_section" is unset or true. The
     * flag is cleared before the video opens, so later calls do nothing. apply() writes to disk in
     * the background.
     */
    void showFirstTimeHelp() {
        prefs = this.getActivity().getSharedPreferences(
                "PersonalData", Context.MODE_PRIVATE);

        boolean isFirstTime = prefs.getBoolean("first_competition_section", true);
        if (isFirstTime) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first_competition_section", false);
            editor.apply();

            AppUtilities.openYouTubeVideo(this.getActivity(), getActivity().getResources().getString(R.string.how_join_featured_competitions_url));
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        Tracker mTracker = ((InitialData) this.getActivity().getApplication()).getTracker(
                AnalyticsTrackerType.APP_TRACKER);
        mTracker.setScreenName("Competiciones");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_left_3, container, false);
        app = ((InitialData) getActivity().getApplication());
        prefs = this.getActivity().getSharedPreferences(
                "PersonalData", Context.MODE_PRIVATE);

        showFirstTimeHelp();

        RelativeLayout createCompetition = ((RelativeLayout) rootView.findViewById(R.id.competition_create));
        createCompetition.setOnClickListener(new CreateCompetitionClickListener(this));

        // Pans the window instead of resizing it when the soft keyboard appears. onResume sets
        // this again after the fragment returns.
        CompetitionsFragment.this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        Button joinButton = (Button) rootView.findViewById(R.id.button_join);
        joinButton.setOnClickListener(new JoinCompetitionClickListener(this));

        ScrollViewExt scrollView = (ScrollViewExt) rootView.findViewById(R.id.competitions_list_scrollview);
        scrollView.setScrollViewListener(new CompetitionsScrollListener(this));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        app = ((InitialData) getActivity().getApplication());

		/*
         * If sports aren't created, restart
		 */
        if (app.getSportNames() == null) {

            final Intent intent = new Intent(this.getActivity(), SplashScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().finishAffinity();

        } else {

            CompetitionsFragment.this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            Tracker mTracker = ((InitialData) this.getActivity().getApplication()).getTracker(
                    AnalyticsTrackerType.APP_TRACKER);
            mTracker.setScreenName("Competiciones");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            Analytics.logEvent("USER ENTER IN YOUR BETS SCREEN");

            // Going back to page 1 makes the load task clear the list and rebuild it from the
            // first page instead of adding to the rows from the last visit.
            this.page = 1;
            this.numPages = 1;

            // The task's constructor runs here on the UI thread and shows the loading dialog
            // before the request starts.
            this.loadTask = (CompetitionsLoadTask) new CompetitionsLoadTask(this).execute();
        }
    }
}
