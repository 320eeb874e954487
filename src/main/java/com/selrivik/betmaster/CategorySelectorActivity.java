/*
 * Lists the bet categories of one sport; the sport's display name, id and filter arrive as string
 * extras. onCreate hides the "next" container and replaces the action bar with a custom header.
 * That header shows the sport name and carries a bet-calculator button. Each onResume first
 * empties the category container. It then sends the user back to the splash screen if the
 * application's static data is not loaded yet. Otherwise it stores sportId and filter in fields
 * and starts a CategoryLoadTask with this activity.
 */
package com.selrivik.betmaster;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CategorySelectorActivity extends AppCompatActivity {
	Integer sportId;
	String filter;
	ProgressDialog progressDialog = null;
	private CategoryLoadTask loadTask;
	InitialData app;
	/**
	 * Set by defineHeaderBetCalculator, so it stays null until configureHeader has run.
	 */
	LinearLayout headerButtonContainer;
	
	@SuppressLint("NewApi")
	private void configureHeader(String headerTitle) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, because the view becomes the action bar's custom view rather
		// than part of this layout.
		View headerView = inflater.inflate(R.layout.header_3, null);

		TextView textHeader = (TextView) headerView
				.findViewById(R.id.textTitleHeader);
		textHeader.setText(headerTitle);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true); 
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);		
		// The transparent bar lets the custom header's own background show through.
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));
		getSupportActionBar().setCustomView(headerView);
		
		// define the calculator button click

		defineHeaderBetCalculator(headerView);
	}
	
	/**
	 * Works with any header view that contains header_button_container; the click itself is
	 * handled by HeaderCalculatorClickListener, which receives this activity.
	 */
	public void defineHeaderBetCalculator(View headerView) {
		headerButtonContainer = (LinearLayout) headerView
				.findViewById(R.id.header_button_container);
		headerButtonContainer.setOnClickListener(new HeaderCalculatorClickListener(this));
	}
	
	@SuppressLint("SimpleDateFormat") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_select);
        app = (InitialData) getApplication();
        
        Intent intent = getIntent();
        
        // hide the next button
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.image_ok_rl);
        rl.setVisibility(View.GONE);
        
        configureHeader(intent.getStringExtra("sportName"));
      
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
    public void onResume(){
        super.onResume();
        
        //remove all that was previously defined
        LinearLayout sl = (LinearLayout) findViewById(R.id.bet_category_scrollview_linearlayout);
    	// Clears the rows of an earlier resume, so each load starts from an empty container
    	// instead of appending to old rows.
    	sl.removeAllViews();
     		
		//check if all the static data has been retrieved
		app = (InitialData) getApplication();
		if (app.getSportNames() == null){
			// jump back to splash activity and wait for the retrieved data
			Intent in = new Intent(this, SplashScreenActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);	
			finishAffinity();
		}else{
        	// Get the sportId
            Intent intent = getIntent();
            // The extras are read again on every resume; a missing or non-numeric "sportId" throws
            // NumberFormatException here.
            sportId = Integer.parseInt(intent.getStringExtra("sportId"));
            filter = intent.getStringExtra("filter");
	 
			//start the data loading
        	loadTask = (CategoryLoadTask) new CategoryLoadTask(this).execute();		
        }
    }
    
}
