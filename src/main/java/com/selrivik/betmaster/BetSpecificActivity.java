/*
 * Shows the details of one bet, identified by the "bet_id" string extra, and lets the user share
 * it by Twitter, Facebook or email. onCreate sets a black window background, the up button and the
 * title. It also creates the Facebook lifecycle helper with sessionCallback and hands the window's
 * decor view to the Twitter, Facebook and email share listeners. onResume checks that the
 * application's static data is loaded. If it is not, the user goes back to the splash screen;
 * otherwise a BetLoadTask is started with this activity, so the bet is loaded again on every
 * resume.
 */
package com.selrivik.betmaster;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.Session;
import com.facebook.UiLifecycleHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class BetSpecificActivity extends AppCompatActivity {
	private static String tag = "BetSpecific";
	private BetLoadTask loadTask;
	Integer betId;
	Date date;
	String description;
	SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	/**
	 * Parses API timestamps whose zone is written as a numeric offset such as +0100, so the parsed
	 * value is an absolute instant.
	 */
	SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
	InitialData app;		
	JSONObject data = null;
	Session.StatusCallback sessionCallback = new FacebookSessionCallback(this);
	private UiLifecycleHelper facebookHelper;
    
    /**
     * Draws v into a new ARGB_8888 bitmap of the view's current size. The view must already be
     * laid out, because Bitmap.createBitmap rejects a width or height of zero.
     */
    @SuppressLint("NewApi")
	public Bitmap createViewBitmap( View v) {
	    Bitmap bitmap = Bitmap.createBitmap( v.getWidth(),
	            v.getHeight(),
	            Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
	    v.draw(canvas);
	    return bitmap;
	}
    
	@SuppressLint("SimpleDateFormat") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bet_specific);
		int backgroundColor = Color.BLACK;
		getWindow().getDecorView().setBackgroundColor(backgroundColor);

		app = (InitialData) getApplication();
		
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(getResources().getText(R.string.bet_title));
		
		facebookHelper = new UiLifecycleHelper(this, sessionCallback);

        Intent intent = getIntent();
        // The id must arrive as a numeric string extra: if it is missing, or was put as an int,
        // getStringExtra gives null and parseInt throws NumberFormatException during onCreate.
        betId = Integer.parseInt(intent.getStringExtra("bet_id"));
    	// The whole decor view, not a single row, is what each share listener receives.
    	View rowContainer = getWindow().getDecorView();
    	
        LinearLayout twClick2 = (LinearLayout) findViewById(R.id.tw_share_button);
        twClick2.setOnClickListener(new ShareTwitterClickListener(this, rowContainer));
        
    	final boolean[] fbsharing = new boolean[1];
        fbsharing[0] = false;
        LinearLayout fbClick2 = (LinearLayout) findViewById(R.id.fb_share_button);
	    fbClick2.setOnClickListener(new FacebookShareClickListener(this, rowContainer));
	    
        LinearLayout emailClick2 = (LinearLayout) findViewById(R.id.email_share_button);
        emailClick2.setOnClickListener(new EmailShareClickListener(this, rowContainer));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bet, menu);
        return true;
    }
    
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item, including the home/up arrow, simply goes back.
		onBackPressed(); 
		return true;
	}
	
    @Override
    public void onResume(){
        super.onResume();
        
		//check if all the static data has been retrieved
		app = (InitialData) getApplication();
		if (app.getSportNames() == null){
			// jump back to splash activity and wait for the retrieved data
			Intent in = new Intent(this, SplashScreenActivity.class);
			// CLEAR_TOP together with finishAffinity removes this activity and the others of its
			// affinity in the task, so back cannot return to a screen that has no data.
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);	
			finishAffinity();
		}else{
        	// A fresh task is started on each resume, and the previous reference is simply
        	// replaced.
        	loadTask = (BetLoadTask) new BetLoadTask(this).execute();		
        }
    }

}
