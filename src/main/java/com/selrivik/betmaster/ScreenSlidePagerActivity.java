package com.selrivik.betmaster;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;

/**
 * Onboarding: a ViewPager with the four slides of ScreenSlidePagerAdapter. Each slide's finish
 * button leaves for the login or the profile screen.
 */
public class ScreenSlidePagerActivity extends FragmentActivity {

    String tag = "ScreenSlidePagerActivity";

    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);
        Log.v(tag, "onCreate");

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ScreenSlidePagerAdapter(this, getSupportFragmentManager()));
    }
}
