/*
 * Hosts the bets screen, where five header tabs each fill one shared ListView: featured events, or
 * per-sport event counts for all dates, today, tomorrow or a later span. onCreateView gives each
 * tab a click listener and gives the tab strip a touch listener. Each click listener starts an
 * AsyncTask that reads and writes this fragment's package-level fields (rootView, app, events,
 * progressDialog, runningTasks, selectedTab). runningTasks counts live tasks, so the task that
 * starts alone opens the shared progress dialog and the last one to finish dismisses it. onResume
 * reruns the task for selectedTab and refreshes the action bar's selection badge.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.tracking.analytics.Analytics;
import com.selrivik.betmaster.AnalyticsTrackerType;
import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.InitialData;
import com.selrivik.betmaster.R;
import com.selrivik.betmaster.SplashScreenActivity;
import com.selrivik.betmaster.SportCategory;
import com.selrivik.betmaster.SportCategoryAdapter;
import com.selrivik.betmaster.EventItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BetsFragment extends Fragment {
    /**
     * Application object cast from getActivity().getApplication(). It supplies sport names, the
     * analytics tracker, event loading and the selection count.
     */
    InitialData app;
    SharedPreferences prefs;
    private int limit = 100;
    /**
     * Rebuilt from scratch on every loadSports call, so it holds only the latest response's
     * categories.
     */
    ArrayList<SportCategory> sports;
    /**
     * Filled by FeaturedEventsTask with one EventItem per featured event in the response.
     */
    ArrayList<EventItem> events;
    /**
     * Kept after inflation so that tasks finishing later can find the shared list view and the
     * image_ok views.
     */
    View rootView;

    String tag = "BETS";
    /**
     * Created by whichever task starts while runningTasks is 1, and dismissed by the task whose
     * post-decrement sees 1.
     */
    ProgressDialog progressDialog = null;
    /**
     * Incremented in each task's constructor and decremented after each task parses its response.
     * For example, two taps in quick succession raise it to 1 and then 2, so only the first task
     * opens the dialog, and the second task to finish sees 1 and dismisses it.
     */
    int runningTasks = 0;

    // Index of the selected tab button
    protected int selectedTab;

    /**
     * Latest task started for each tab. The selectedTab values map as 0 featured, 1 all, 2 today,
     * 3 tomorrow, 4 later.
     */
    FeaturedEventsTask  featuredTask;
    EventsCountTask     allTask;
    TodayEventsTask     todayTask;
    TomorrowEventsTask  tomorrowTask;
    WeekendEventsTask   laterTask;

    /**
     * Fills the list with the sport categories and their event counts taken from the API.
     * @param listView list to populate
     * @param sports_arr sports fetched from the API
     * @param filter filter the counts were fetched with
     */
    final void loadSports (ListView listView, JSONArray sports_arr, String filter) {
        try {
            // Each entry of sports_arr must carry integer sport_id and events_number. The display
            // name is looked up through app.getSportName by id, and the same filter string goes
            // into every SportCategory.
            sports = new ArrayList<>();
            int sports_count = sports_arr.length();
            for (int i = 0; i < sports_count; i ++) {
                JSONObject sport = sports_arr.getJSONObject(i);
                sports.add (new SportCategory(app.getSportName(sport.getInt("sport_id")),
                        sport.getInt("events_number"), sport.getInt("sport_id"), filter));
            }

            // A new adapter replaces the previous one on the list, so switching tabs swaps the
            // content rather than appending to it.
            SportCategoryAdapter sportCategoryAdapter = new SportCategoryAdapter(getActivity());
            sportCategoryAdapter.setItems(sports);
            listView.setAdapter(sportCategoryAdapter);

        } catch (JSONException j) {
            // A malformed entry stops the loop before setAdapter runs, so the list keeps its
            // previous adapter.
            j.printStackTrace();
        }
    }

    /**
     * Public no-argument constructor, which the fragment framework uses to recreate the fragment.
     */
    public BetsFragment () {}

    // Opens the help link the first time the bets section is shown
    void showFirstTimeHelp() {
        // The flag lives in the PersonalData preferences and defaults to true, so the help opens
        // on the first visit only.
        prefs = getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
        boolean first_time = prefs.getBoolean("first_bets_section", true);
        if (first_time) {

            // Preference editor
            SharedPreferences.Editor edit = prefs.edit();

            // Tell the app that already visited bets section
            edit.putBoolean("first_bets_section", false);
            // The flag is cleared before the video opens, so the help opens at most once per
            // stored flag.
            edit.apply();

            AppUtilities.openYouTubeVideo(getActivity(), getActivity().getResources().getString(R.string.how_close_bet_url));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_left_2, container, false);

        // The application class must be InitialData, or this cast throws ClassCastException.
        app = (InitialData) getActivity().getApplication();

        // Called on every view creation, but it acts only while the stored flag is still true.
        showFirstTimeHelp();

        Button btn1 = (Button) rootView.findViewById(R.id.bet_header_button_1);
        Button btn2 = (Button) rootView.findViewById(R.id.bet_header_button_2);
        Button btn3 = (Button) rootView.findViewById(R.id.bet_header_button_3);
        Button btn4 = (Button) rootView.findViewById(R.id.bet_header_button_4);
        Button btn5 = (Button) rootView.findViewById(R.id.bet_header_button_5);

        int buttonWidth = btn1.getWidth();

        LinearLayout arrowView = (LinearLayout) rootView.findViewById(R.id.arrow_right);

        // The arrow starts visible, and TabScrollTouchListener hides it once the strip is scrolled
        // near its end.
        arrowView.setVisibility(View.VISIBLE);

        // Featured is the default tab. No task starts here because onResume, which follows view
        // creation, starts the task for selectedTab 0.
        btn1.setSelected(true);
        selectedTab = 0;
        RelativeLayout image_ok_rl = (RelativeLayout) rootView.findViewById(R.id.image_ok_rl);

        // Hidden at start. FeaturedEventsTask later passes this layout to its EventAdapter.
        image_ok_rl.setVisibility(View.GONE);

        // Every listener gets all five buttons so it can clear the other tabs' selected state.
        btn1.setOnClickListener(new FeaturedTabClickListener(this, btn1, btn2, btn3, btn4, btn5));

        btn2.setOnClickListener(new AllTabClickListener(this, btn1, btn2, btn3, btn4, btn5));

        btn3.setOnClickListener(new TodayTabClickListener(this, btn1, btn2, btn3, btn4, btn5));

        btn4.setOnClickListener(new TomorrowTabClickListener(this, btn1, btn2, btn3, btn4, btn5));

        btn5.setOnClickListener(new LaterTabClickListener(this, btn1, btn2, btn3, btn4, btn5));

        final HorizontalScrollView tabScrollView = (HorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView);

        // The touch listener returns false, so the scroll view still scrolls normally.
        tabScrollView.setOnTouchListener(new TabScrollTouchListener(this, btn1, btn2, btn3, btn4, btn5, tabScrollView, arrowView));

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Fetched again because onResume can run without a fresh onCreateView when the screen
        // comes back.
        app = (InitialData) getActivity().getApplication();

        // Null sport names mean the data that loadSports needs is not loaded. The splash screen is
        // started, and finishAffinity closes this activity together with the activities below it
        // that share its affinity.
        if (app.getSportNames() == null) {
            Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().finishAffinity();
        } else {
            Tracker tracker = ((InitialData) getActivity().getApplication()).getTracker(AnalyticsTrackerType.APP_TRACKER);

            // Set screen name.
            tracker.setScreenName("Apostar");

            // Send a screen view.
            tracker.send(new HitBuilders.ScreenViewBuilder().build());

            Analytics.logEvent("USER ENTER IN BET SCREEN");


            // Reloads the list for the tab chosen last, so returning to the screen keeps that tab
            // and refreshes its data. A value outside 0 to 4 starts no task.
            switch (selectedTab) {
                case 0 :
                    featuredTask = (FeaturedEventsTask) new FeaturedEventsTask(this).execute();
                    break;
                case 1 :
                    allTask = (EventsCountTask) new EventsCountTask(this).execute();
                    break;
                case 2:
                    todayTask = (TodayEventsTask) new TodayEventsTask(this).execute();
                    break;
                case 3:
                    tomorrowTask = (TomorrowEventsTask) new TomorrowEventsTask(this).execute();
                    break;
                case 4 :
                    laterTask = (WeekendEventsTask) new WeekendEventsTask(this).execute();
                    break;
            }

            // With no selections, the badge text is cleared and the a04 background is used.
            // Otherwise the count is shown on the a05a1c1 background.
            if (app.getSelectionCount() == 0) {

                View actionbarView = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();

                LinearLayout background = (LinearLayout) actionbarView.findViewById(R.id.header_stats_button_background);
                background.setBackground(getResources().getDrawable(R.drawable.a04));

                TextView selection_count = (TextView) actionbarView.findViewById(R.id.bet_calc_bet_count);
                selection_count.setText("");
            } else {
                View actionbarView = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();

                LinearLayout background = (LinearLayout) actionbarView.findViewById(R.id.header_stats_button_background);
                background.setBackground(getResources().getDrawable(R.drawable.a05a1c1));

                TextView selection_count = (TextView) actionbarView.findViewById(R.id.bet_calc_bet_count);
                selection_count.setText(Integer.toString(app.getSelectionCount()));
            }

        }

    }
}
