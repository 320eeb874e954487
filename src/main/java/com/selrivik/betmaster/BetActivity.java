/*
 * Shows the bets for one event. The event id comes from the launching intent, and each time the
 * screen resumes a LoadBetsTask is started with this activity to fill it. A custom action-bar
 * header carries a calculator button and a counter of the user's current selections, both read
 * from the application-wide InitialData object. If that shared data has no sport names, the screen
 * instead returns to the splash screen and closes the task's activities.
 */
package com.selrivik.betmaster;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BetActivity extends AppCompatActivity {

	public LoadBetsTask loadTask;
	String logTag = "BetActivity";
	ProgressDialog progressDialog = null;
	InitialData initialData;
	RelativeLayout imageOkLayout;
	Integer eventId;

	LinearLayout headerButtonContainer;
	
	/**
	 * Inflates the header, sets the section title and installs it as the action bar's custom view.
	 * onResume later finds the counter views through getCustomView, so this must run in onCreate
	 * first.
	 */
	private void setupHeader() {
		LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.header_3, null);
		TextView titleTextView = (TextView) v.findViewById(R.id.textTitleHeader);
		titleTextView.setText(R.string.activity_section_title);
		
		// Assign the view to the actionbar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true); 
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		getSupportActionBar().setBackgroundDrawable( new ColorDrawable( getResources().getColor(android.R.color.transparent)));					
		getSupportActionBar().setCustomView(v); 
		this.defineHeaderBetCalculator(v);
	}
	

	/**
	 * Makes the whole header button area open the calculator; the listener keeps a reference to
	 * this activity.
	 */
	public void defineHeaderBetCalculator(View v) {		
		headerButtonContainer = (LinearLayout) v.findViewById(R.id.header_button_container);		
		OnClickListener calculatorListener = new OpenCalculatorListener(this);
		headerButtonContainer.setOnClickListener(calculatorListener);
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bet);

		initialData = (InitialData)this.getApplication();

		imageOkLayout = (RelativeLayout) findViewById(R.id.image_ok_rl);
		imageOkLayout.setVisibility(View.GONE);

		this.setupHeader();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_bet, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

		initialData = (InitialData)this.getApplication();

		// A null list of sport names means the shared data is not loaded, so the user is sent
		// through the splash screen and finishAffinity closes this activity and those below it in
		// the task.
		if ( initialData.getSportNames() == null ) {
			Intent intent = new Intent(this, SplashScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finishAffinity();

		} else {

			Intent intent = getIntent();
			// parseInt throws NumberFormatException if the extra is missing or not numeric: "42"
			// gives 42, but null fails.
			eventId = Integer.parseInt( intent.getStringExtra("eventId") );

			imageOkLayout = (RelativeLayout) findViewById(R.id.image_ok_rl);
			imageOkLayout.setVisibility(View.GONE);

			// With no selections the counter text is emptied and one background is used; otherwise
			// the count is shown over another background, e.g. 3 selections show "3".
			if (initialData.getSelectionCount() == 0) {

				View customView = getSupportActionBar().getCustomView();

				LinearLayout layoutBananaShopButton = (LinearLayout)customView.findViewById(R.id.header_stats_button_background);
				layoutBananaShopButton.setBackground( this.getResources().getDrawable(R.drawable.a04) );

				TextView textBetCount = (TextView)customView.findViewById(R.id.bet_calc_bet_count);
				textBetCount.setText("");


			} else {
				View customView = getSupportActionBar().getCustomView();

				LinearLayout layoutBananaShopButton = (LinearLayout)customView.findViewById(R.id.header_stats_button_background);
				layoutBananaShopButton.setBackground( this.getResources().getDrawable(R.drawable.a05a1c1) );

				TextView textBetCount = (TextView)customView.findViewById(R.id.bet_calc_bet_count);
				textBetCount.setText( Integer.toString( initialData.getSelectionCount() ) );
			}

			// A new task is created on every resume, so the data is reloaded each time the screen
			// comes back to the foreground.
			loadTask = new LoadBetsTask(this);
			loadTask.execute();
		}
	}

}
