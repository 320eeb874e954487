/*
 * Shows the about screen: a version line made from a string resource plus fixed version text, and
 * three tappable rows whose click handling is handed to separate listener classes that each
 * receive this activity.
 */
package com.selrivik.betmaster;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AboutUsActivity extends AppCompatActivity {

	private String logTag = "AboutUsActivity:";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Log.v( logTag, "2.32" );
		Log.v( logTag, String.valueOf(32) );

		TextView version = (TextView) findViewById(R.id.version);
		// The shown text is the localized label followed by a hard-coded version, so changing the
		// displayed version means editing this literal.
		version.setText( getString(R.string.version) + " 2.32" );
		
		LinearLayout conditionsContainer = (LinearLayout) findViewById(R.id.conditions_container);
		conditionsContainer.setOnClickListener( new TermsLinkClickListener(this) );
		
		LinearLayout privacyContainer = (LinearLayout) findViewById(R.id.privacy_container);
		privacyContainer.setOnClickListener( new PrivacyLinkClickListener(this) );
		
		LinearLayout contactContainer = (LinearLayout) findViewById(R.id.contact_container);
		contactContainer.setOnClickListener( new ContactEmailClickListener(this) );
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_bet, menu);
		return true;
	}

	/**
	 * Every menu item, including the home/up button, ends in onBackPressed, because the item id is
	 * never checked.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}
}
