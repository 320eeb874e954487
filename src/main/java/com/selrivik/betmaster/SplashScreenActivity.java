package com.selrivik.betmaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

/**
 * Launcher screen. It shows the splash layout and runs InitialDataTask, which applies the language,
 * loads the initial data and then opens the slides, the login or the profile.
 * NoConnectionRetryListener reopens it by this exact class name.
 */
public class SplashScreenActivity extends Activity {

    String tag = "SplashScreenActivity";
    String language;
    /**
     * Times the no-connection screen was opened by InitialDataTask, so it opens only once.
     */
    int counter = 0;

    /**
     * The language stored in the "PersonalData" prefs, or "" when none was saved yet.
     */
    String getLanguage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
        return prefs.getString("language", "");
    }

    void saveLanguage(Context context, String language) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PersonalData", Context.MODE_PRIVATE).edit();
        editor.putString("language", language);
        editor.apply();
    }

    void openScreenSlidePager() {
        Intent intent = new Intent(this, ScreenSlidePagerActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        Log.v(tag, "onCreate");

        new InitialDataTask(this).execute();
    }
}
