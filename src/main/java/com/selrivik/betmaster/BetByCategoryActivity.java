/*
 * Lists the events of one league. The league id, sport id and a filter string arrive as intent
 * extras, and each resume starts an EventsLoadTask with this activity to load them. The header
 * title shows the league name looked up in the shared InitialData, and the header also holds a
 * calculator button and a counter of current selections. When the shared data has no sport names,
 * the screen hands control back to the splash screen instead.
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

public class BetByCategoryActivity extends AppCompatActivity {

	String logTag = "BetByCategoryActivity";
	ProgressDialog progressDialog = null;
	InitialData initialData;
	RelativeLayout imageOkLayout;
	Integer leagueId;
	Integer sportId;
	String filter;

	LinearLayout headerButtonContainer;

	/**
	 * Replaced with a new task on every resume.
	 */
	private EventsLoadTask loadTask;

	/**
	 * Installs the inflated header as the action bar's custom view; onResume finds the counter
	 * through getCustomView, so this must have run in onCreate.
	 */
	private void setupHeader(String categoryName) {
		LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.header_3, null);
		TextView titleTextView = (TextView) v.findViewById(R.id.textTitleHeader); 
		titleTextView.setText(categoryName);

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
	 * Attaches the calculator listener to the entire header button area.
	 */
	public void defineHeaderBetCalculator(View v) {		
		headerButtonContainer = (LinearLayout) v.findViewById(R.id.header_button_container);		
		OnClickListener calculatorListener = new OpenCalculatorListener2 (this);
		headerButtonContainer.setOnClickListener(calculatorListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_category_select);

		initialData = (InitialData)this.getApplication();

		Intent intent = getIntent();
		// Parsed with parseInt, so a missing or non-numeric leagueId extra throws before the
		// header is built; the parsed id then picks the title through getLeagueName.
		leagueId = Integer.parseInt( intent.getStringExtra("leagueId") );
		filter = intent.getStringExtra("filter");

		imageOkLayout = (RelativeLayout) findViewById(R.id.image_ok_rl);
		imageOkLayout.setVisibility(View.GONE);

		this.setupHeader( initialData.getLeagueName(leagueId) );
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

		// Same null check on sport names as in the other screens: the splash screen is restarted
		// and this task's activity stack is finished.
		if ( initialData.getSportNames() == null ) {
			Intent intent = new Intent(this, SplashScreenActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finishAffinity();

		} else {

			Intent intent = getIntent();
			leagueId = Integer.parseInt( intent.getStringExtra("leagueId") );
			// sportId is read only here and not in onCreate, so it is set only once the screen has
			// resumed with loaded shared data.
			sportId = Integer.parseInt( intent.getStringExtra("sportId") );
			filter = intent.getStringExtra("filter");		

			// An empty selection count clears the badge text; a positive one shows the number over
			// a different background, e.g. 2 gives "2".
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

			loadTask = new EventsLoadTask(this);
			loadTask.execute();
		}
	}		

}
