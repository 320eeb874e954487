/*
 * Sets up a five-tab screen where every tab shows a BetListFragment, hosted in a FragmentTabHost
 * backed by the support fragment manager. The action bar shows header_3 as a custom view with the
 * home button disabled. After the tabs are added, each tab indicator that has a title text view
 * gets the tab_indicator_profile background. The options menu consumes only the settings item,
 * doing nothing with it.
 */
package com.selrivik.betmaster;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

public class HomeBetActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_bet);

        getSupportActionBar().setHomeButtonEnabled(false);
        // The tabs' lists show the bet count in the header, as the other bet screens do.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(getLayoutInflater().inflate(R.layout.header_3, null));

        FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup has to come before any addTab, since it gives the host the fragment manager and
        // the tabcontent container where the fragments are placed.
        tabHost.setup(
            HomeBetActivity.this,
            getSupportFragmentManager(),
            android.R.id.tabcontent
        );

        // All five tabs register BetListFragment with null arguments; the tag and label are the
        // only things that differ between them.
        tabHost.addTab(
            tabHost
                .newTabSpec("tab_prominent")
                .setIndicator(getString(R.string.tab_prominent)),
            BetListFragment.class,
            null
        );

        tabHost.addTab(
            tabHost
                .newTabSpec("tab_sport")
                .setIndicator(getString(R.string.tab_sport)),
            BetListFragment.class,
            null
        );

        tabHost.addTab(
            tabHost
                .newTabSpec("tab_today")
                .setIndicator(getString(R.string.tab_today)),
            BetListFragment.class,
            null
        );

        tabHost.addTab(
            tabHost
                .newTabSpec("tab_tomorrow")
                .setIndicator(getString(R.string.tab_tomorrow)),
            BetListFragment.class,
            null
        );

        tabHost.addTab(
            tabHost
                .newTabSpec("tab_weekend")
                .setIndicator(getString(R.string.tab_weekend)),
            BetListFragment.class,
            null
        );

        // Looked up again as a plain TabHost; it is the same tabhost view as above.
        TabHost tabs = (TabHost) findViewById(android.R.id.tabhost);

        TabWidget tabWidget = tabs.getTabWidget();

        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View currentTabView = tabWidget.getChildAt(i);
            TextView textview = (TextView) currentTabView.findViewById(android.R.id.title);

            // Only tab views containing the standard title TextView are restyled; any other
            // indicator keeps its default background.
            if (textview != null) {
                currentTabView.setBackgroundResource(R.drawable.tab_indicator_profile);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home_bet, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action; other items fall through to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
