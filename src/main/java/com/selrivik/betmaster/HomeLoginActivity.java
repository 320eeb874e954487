/*
 * Runs the login home screen: it starts the app analytics tracker, clears the first-entry flag,
 * wires the three buttons to their click listeners and calls
 * SettingsFragment.clearFacebookSession. It then reports start and stop to Google Analytics.
 */
package com.selrivik.betmaster;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.selrivik.betmaster.profileActivity.challenges.SettingsFragment;

public class HomeLoginActivity extends FragmentActivity {
    @Override
    public void onBackPressed() {
        // Back first pops one entry from the framework FragmentManager's back stack, which is
        // separate from the support manager's; only an empty stack lets the default back run.
        int backStackCount = getFragmentManager().getBackStackEntryCount();
        if (backStackCount > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_login);

        InitialData app = (InitialData) getApplication();
        // Called for its side effect; the returned tracker is not kept.
        app.getTracker(AnalyticsTrackerType.APP_TRACKER);

        SharedPreferences PersonalData = getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
        // Writes only while the flag is still true, so after the first launch it is read and never
        // rewritten.
        if (PersonalData.getBoolean("first_entry", true)) {
            SharedPreferences.Editor editor = PersonalData.edit();
            editor.putBoolean("first_entry", false);
            editor.apply();
        }

        ((ImageButton) findViewById(R.id.play_video_button)).setOnClickListener(new HomeLoginNoOpClickListener(HomeLoginActivity.this));
        ((Button) findViewById(R.id.log_in_button)).setOnClickListener(new SignupFragmentClickListener(HomeLoginActivity.this));
        ((Button) findViewById(R.id.sign_in_button)).setOnClickListener(new LoginFragmentClickListener(HomeLoginActivity.this));
        // Runs each time this screen is created.
        SettingsFragment.clearFacebookSession(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so analytics sees the span while this screen
        // is visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
}
