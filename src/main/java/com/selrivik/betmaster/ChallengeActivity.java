/*
 * Shows one challenge in detail and lets the user share it by Twitter, Facebook or email. In
 * onCreate the "is_competition" extra picks one of two layouts, and the "challenge_id" extra
 * identifies the challenge. Each onResume either returns to the splash screen when the
 * application's static data is missing or starts a ChallengeDetailsTask with this activity.
 * setDataChallenge fills the chosen layout from challengeData, so challengeData must be set before
 * that call. It shows the dates and the creator, then either competition artwork and status or the
 * invited user, the cups and the challenge result.
 */
package com.selrivik.betmaster;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChallengeActivity extends AppCompatActivity {
	static String tag = "CHALLENGEACTIVITY";
	private ChallengeDetailsTask loadTask;

	JSONArray challenges;
	Integer challengeId;
	SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");

	String formattedDate;
	/**
	 * Scratch fields, reused in turn for both dates in setDataChallenge.
	 */
	Date parsedDate;
	InitialData app;		
	/**
	 * Null until the challenge is loaded; setDataChallenge reads every value from it.
	 */
	JSONObject challengeData = null;
	ProgressDialog progressDialog = null;
	
	View rowContainer;
	View rowView;
	boolean isCompetition;
    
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

        Intent intent = getIntent();

        challengeId = Integer.parseInt(intent.getStringExtra("challenge_id"));
        // Defaults to false when absent, which selects the one-to-one challenge layout.
        isCompetition = intent.getBooleanExtra("is_competition", false);
        Log.v(tag, "is_competition: " + isCompetition );
        if(!isCompetition){
        	// The layout must be set before the share buttons are looked up below. Both layouts
        	// need the three share button ids, or findViewById returns null and setOnClickListener
        	// throws.
        	setContentView(R.layout.challenges_row);
        }else{
        	setContentView(R.layout.challenges_competiton_row);
        }
		int backgroundColor = Color.BLACK;
		getWindow().getDecorView().setBackgroundColor(backgroundColor);

		app = (InitialData) getApplication();
		
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(getResources().getText(R.string.challenge_title));
		
    	View decorView = getWindow().getDecorView();
    	
        LinearLayout twShareButton = (LinearLayout) findViewById(R.id.tw_share_button);
        twShareButton.setOnClickListener(new ChallengeTwitterShareListener(this, decorView));
        
        LinearLayout fbShareButton = (LinearLayout) findViewById(R.id.fb_share_button);
	    // Unlike the other two share listeners, the Facebook one receives only the activity and
	    // not the decor view.
	    fbShareButton.setOnClickListener(new ChallengeFacebookShareListener(this));
	    
        LinearLayout emailShareButton = (LinearLayout) findViewById(R.id.email_share_button);
        emailShareButton.setOnClickListener(new ChallengeEmailShareListener(this, decorView));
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
        
		//check if all the static data has been retrieved
		app = (InitialData) getApplication();
		if (app.getSportNames() == null){
			// jump back to splash activity and wait for the retrieved data
			Intent in = new Intent(this, SplashScreenActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			finishAffinity();
		}else{
        	// Started on every resume, so the details are reloaded each time the screen returns.
        	loadTask = (ChallengeDetailsTask) new ChallengeDetailsTask(this).execute();		
        }
    }
    
    /**
     * Fills the views from challengeData, looking each one up on the activity's content. Any
     * failure, such as a missing JSON key, an unparsable date or a null challengeData, is caught
     * and logged. The views set before the failure keep their new values and the rest keep their
     * defaults.
     */
    public void setDataChallenge(View rowView){
    	
        	try {
				TextView created_date = (TextView) findViewById(R.id.created_date);
				// The API timestamp carries its offset, so the instant is shown in the device's
				// time zone, formatted day first and followed by "h".
				parsedDate = apiDateFormat.parse(challengeData.getString("request_date"));
				formattedDate = displayDateFormat.format(parsedDate) + "h";
				created_date.setText(formattedDate);

				TextView final_date = (TextView) findViewById(R.id.final_date);
				parsedDate = apiDateFormat.parse(challengeData.getString("expires"));
				formattedDate = displayDateFormat.format(parsedDate) + "h";
				final_date.setText(formattedDate);
				
				JSONObject challenge_creator = challengeData.getJSONObject("challenge_creator");
	        	TextView creator_username = (TextView) findViewById(R.id.creator_username);
        		creator_username.setText(challenge_creator.getString("username"));
        	
	        	TextView creator_name = (TextView) findViewById(R.id.creator_name);
        		creator_name.setText(challenge_creator.getString("fb_name"));
        		
        		// Load the creator picture
				ImageView creator_avatar = (ImageView) findViewById(R.id.creator_avatar_picture_webview);
				// Starts an AvatarLoadTask with the image view and the avatar URL; this method
				// does not wait for it to finish.
				AvatarLoadTask avatarAsync = (AvatarLoadTask) new AvatarLoadTask(
						this, creator_avatar).execute(challenge_creator.getString("avatar_url"));
						
				if(isCompetition){
                	JSONObject competition = challengeData.getJSONObject("competition");
					ImageView sport_picture = (ImageView) findViewById(R.id.sport_picture);
					// The competition's "background" URL is loaded into sport_picture, which
					// FIT_XY then stretches to fill its bounds.
					AvatarLoadTask avatarAsync2 = (AvatarLoadTask) new AvatarLoadTask(
							this, sport_picture).execute(competition.getString("background"));
					
					ImageView sport_picture_img = (ImageView) findViewById(R.id.sport_picture);
					sport_picture_img.setScaleType(ImageView.ScaleType.FIT_XY);

					ImageView cups_image = (ImageView) findViewById(R.id.cups_image);
					// The cups image is hidden in competition mode.
					cups_image.setVisibility(View.GONE);
					
					TextView winner_award = (TextView) findViewById(R.id.winner_challenge_award);
					
					String challenge_status = challengeData.getString("request_status");
					// Only a "finished" request status changes the award text; any other value
					// keeps the layout's default.
					if( challenge_status.equals("finished") ){
						
						winner_award.setText(R.string.challenge_competition_finish);
					}

				}else{
	            	// Load the cups
	            	TextView cups = (TextView) findViewById(R.id.creator_cups);
	        		// Cups are shown as the raw string taken from the JSON.
	        		cups.setText(challenge_creator.getString("cups"));
	            	
	        		// Load the participant username
	            	JSONObject invited_user = challengeData.getJSONObject("invited_user");
	            	TextView invited_username = (TextView) findViewById(R.id.invited_username);
	            	invited_username.setText(invited_user.getString("username"));
		        	
		        	TextView invited_name = (TextView) findViewById(R.id.invited_name);
	        		invited_name.setText(invited_user.getString("fb_name"));
	        		
	        		// Load the cups
	            	TextView invited_cups = (TextView) findViewById(R.id.invited_cups);
	        		invited_cups.setText(invited_user.getString("cups"));
	        	
	        		//Load the participant picture
	        		ImageView avatar_picture_webview = (ImageView) findViewById(R.id.invited_avatar_picture_webview);
					avatarAsync = (AvatarLoadTask) new AvatarLoadTask(
							this, avatar_picture_webview).execute(invited_user.getString("avatar_url"));
					
					// Get the final CUPS
					TextView cups_award = (TextView) findViewById(R.id.cups_award);
	        		// Shown in cups_award; the draw case below clears it again.
	        		cups_award.setText(challengeData.getString("ingame_cups"));
	        		
					String challenge_status = challengeData.getString("challenge_status");
					String request_status = challengeData.getString("request_status");
					// A result appears only for "solved". The request status then chooses the
					// outcome: "won" shows the winner text, "lost" shows the loser text and greys
					// the panel, and "draw" colours the cups image yellow and empties the amount.
					// Any other value leaves just the finished label.
					if( challenge_status.equals("solved") ){
						TextView final_challenge = (TextView) findViewById(R.id.final_challenge);
						final_challenge.setText(R.string.finished_challenge);
						
						TextView winner_award = (TextView) findViewById(R.id.winner_challenge_award);
						if(request_status.equals("won")){
							winner_award.setText(R.string.winner_challenge);
						}else if(request_status.equals("lost")){
							winner_award.setText(R.string.lost_challenge);

							RelativeLayout relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
							relativeLayout3.setBackgroundColor(Color.GRAY); 
						}else if(request_status.equals("draw")){
							winner_award.setText(R.string.you_draw);
							
							ImageView image_cups = (ImageView) findViewById(R.id.cups_image);
							image_cups.setBackgroundColor(getResources().getColor(R.color.yellow_betmaster));
							cups_award.setText("");
						}
					}else if ( challenge_status.equals("pending")){
						if(!request_status.equals("accepted")){
							TextView winner_award = (TextView) findViewById(R.id.winner_challenge_award);
							winner_award.setText(R.string.pending_accept);
						}
					}
				}

            } catch (Exception e) {
            	Log.v("CHALLENGE_ROW Exception", e.toString());
                e.printStackTrace();
            }
    }
    

}
