/*
 * Builds and shows a centered PopupWindow describing one competition each time a view is clicked.
 * onClick picks one of two layouts from the activity's competitionType. The sponsored layout is
 * filled mostly from activity.app lookups keyed by competitionId and this listener's
 * competitionType, plus a link built from intent extras. The other layout is filled from intent
 * extras and from fields the activity must already hold. Each popup gets close and share listeners
 * that receive this listener and the same PopupWindow, and every click inflates a fresh popup.
 */
package com.selrivik.betmaster;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * This listener opens a popup with information about a selected competition.  
 * It changes the layout of the popup depending on what type of competition it is. 
 * If it's a Sponsored Competition it will display everything differently.
 */
class CompetitionDetailPopupListener implements OnClickListener {
	
	/**
	 * Supplies the inflater and the app lookups for sponsored competitions. For other competitions
	 * it supplies the anchor layout and the startDate, finalDate, totalUsersText and code fields.
	 */
	final CompetitionDetailActivity activity;
	/**
	 * Key for every activity.app lookup in the sponsored branch, always paired with
	 * competitionType.
	 */
	final int competitionId;
    /**
     * Passed to the activity.app lookups; the branch itself is chosen from the activity's own
     * competitionType, not from this field.
     */
    final String competitionType;
	/**
	 * Source of the competition_base_url and competition_hyperlink extras for sponsored popups,
	 * and of the name, prize and league extras for the others.
	 */
	final Intent intent;
	/**
	 * Parent handed to showAtLocation in the sponsored branch; it only provides the window to
	 * attach to, since the popup is centered.
	 */
	final View view;
	
	CompetitionDetailPopupListener(CompetitionDetailActivity activity, int competitionId, String competitionType, Intent intent, View view) {
		this.activity = activity;
		this.competitionId = competitionId;
		this.competitionType = competitionType;
		this.intent = intent;
		this.view = view;
	}
	
	
	/**
	 * The clicked view v is not used; the position comes from the stored view or from the
	 * activity's layout.
	 */
	@Override
	public void onClick(View v) {
		
		// Sponsored competitions use popup_2 with data from activity.app by id and type. Other
		// competitions use intent extras and activity fields.
		if(activity.competitionType.equals("sponsored")){
			
			//Layout Inflater for inflating the popup's layout.
			LayoutInflater layoutInflater = activity.getLayoutInflater();
	        
	        // Inflated with a null root, so the root's size comes from the WRAP_CONTENT values
	        // given to the PopupWindow and not from a parent.
	        final View promoPopupView = layoutInflater.inflate(R.layout.competition_detail_popup_2, null);
	        
	        final PopupWindow competitionDetailPopup = new PopupWindow(promoPopupView, LayoutParams.WRAP_CONTENT,
	        		LayoutParams.WRAP_CONTENT);
	        
	        //Fills the content of the Popup.
	        TextView textView = (TextView) promoPopupView.findViewById(R.id.competition_title);
	        textView.setText(activity.app.getCompetitionTitle(competitionId, competitionType));
	        
	        TextView hyperlink = (TextView) promoPopupView.findViewById(R.id.competition_base_url);
	        // The anchor is built by string concatenation, so a missing extra appears as the text
	        // null inside the markup. Html.fromHtml then turns the markup into a styled link span.
	        hyperlink.setText(Html.fromHtml(
		        "<a href='" + 
		        intent.getStringExtra("competition_base_url") +
		        "'>" + intent.getStringExtra("competition_hyperlink") + "</a>"));
	        // Without LinkMovementMethod the link is drawn, but taps on it are not handled.
	        hyperlink.setMovementMethod(LinkMovementMethod.getInstance());
	        textView = (TextView) promoPopupView.findViewById(R.id.competition_date_start_text);
	        textView.setText(activity.app.getCompetitionDescription(competitionId, competitionType));
	        
	        textView = (TextView) promoPopupView.findViewById(R.id.competition_date_end_text);
	        textView.setText(activity.app.getCompetitionFinalDate(competitionId, competitionType));
	        
	        textView = (TextView) promoPopupView.findViewById(R.id.competition_players_number_text);
	        // Counts go through Integer.toString because TextView.setText(int) would treat the
	        // number as a string resource id.
	        textView.setText(Integer.toString(activity.app.getTotalUsers(competitionId, competitionType)));
	        
	        textView = (TextView) promoPopupView.findViewById(R.id.min_coin_bet_text);
	        textView.setText(Integer.toString(activity.app.getMinimumBetCoins(competitionId, competitionType)));
	        
	        textView = (TextView) promoPopupView.findViewById(R.id.min_users_text);
	        textView.setText(Integer.toString(activity.app.getMinimumUsers(competitionId, competitionType)));
	        
	        textView = (TextView) promoPopupView.findViewById(R.id.min_bets_text);
	        textView.setText(Integer.toString(activity.app.getMinBets(competitionId, competitionType)));
	        
	        textView = (TextView) promoPopupView.findViewById(R.id.competition_prize_text);
	        
	        // The regex matches the two-character sequence of a backslash followed by n, not a
	        // newline character. A prize stored as Car, backslash, n, Phone splits into Car and
	        // Phone.
	        String[] prizeStrings = activity.app.getCompetitionPrize(competitionId, competitionType).split("\\\\n");
	        
	        String prizePopupText = "";
	        
	        //The first line is the main prize, the rest go to the prize list.
	        for (int i=0, len=prizeStrings.length; i < len; i++) 
	        {
	        	// Index 0 is the main prize. A prize text with no separator leaves the whole
	        	// string here and an empty prize list.
	        	if (i == 0) {
	        		
	        		textView.setText(prizeStrings[i]);
	        		
	        		continue;
	        	}
	        	// Each later part is followed by CR LF. Parts Car, Phone and Watch give Car as the
	        	// main prize and Phone and Watch on two lines, with a trailing line break.
	        	prizePopupText = prizePopupText + prizeStrings[i] + "\r\n";
	        }
	        
	        textView = (TextView) promoPopupView.findViewById(R.id.competition_prize_list_text);
	        textView.setText(prizePopupText);
	        
	        //Listeners for buttons to close the popup or share the competition.
	        TextView closePopupButton = (TextView) promoPopupView.findViewById(R.id.close_button);
	        // PopupCloseListener dismisses this same popup instance.
	        closePopupButton.setOnClickListener(new PopupCloseListener(this, competitionDetailPopup));
	        
	        TextView shareCompetitionButton = (TextView) promoPopupView.findViewById(R.id.share_competition_button);
	        shareCompetitionButton.setOnClickListener(new ShareCompetitionListener(this, competitionDetailPopup));
	        
	        //Configurations for the popup window.
	        competitionDetailPopup.setFocusable(true);
	        competitionDetailPopup.setBackgroundDrawable(null);
	        competitionDetailPopup.setOutsideTouchable(false);
	        // Gravity.CENTER with zero offsets centers the popup in the window that holds view.
	        competitionDetailPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
		} else {
			//Layout Inflater for inflating the popup's layout.
	        LayoutInflater layoutInflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
	        // Looked up outside the try and used only as the parent for showAtLocation.
	        RelativeLayout relativeLayout = (RelativeLayout) activity.findViewById(R.id.competition_detail_relativelayout);
	        
	        // Only building and showing the popup is guarded. Any exception is logged and printed,
	        // and the click then ends without a popup.
	        try {
	            //Displays the popup window.
			        
	            View promoPopupView = layoutInflater.inflate(R.layout.competition_detail_popup, null);
	            final PopupWindow competitionDetailPopup = new PopupWindow(promoPopupView, LayoutParams.WRAP_CONTENT,
	            		LayoutParams.WRAP_CONTENT);
	               
	            TextView textView1 = (TextView) promoPopupView.findViewById(R.id.competition_title);
	            textView1.setText(intent.getStringExtra("competition_name"));
	            
	            textView1 = (TextView) promoPopupView.findViewById(R.id.competition_date_start_text);
                // startDate, finalDate, totalUsersText and code are read straight from the
                // activity, so they must be set before the user can click.
                textView1.setText(activity.startDate);
                
                textView1 = (TextView) promoPopupView.findViewById(R.id.competition_date_end_text);
                textView1.setText(activity.finalDate);
                
                textView1 = (TextView) promoPopupView.findViewById(R.id.competition_players_number_text);
                textView1.setText(activity.totalUsersText);
                
                textView1 = (TextView) promoPopupView.findViewById(R.id.competition_prize_text);
                textView1.setText(intent.getStringExtra("competition_prize"));
                
                textView1 = (TextView) promoPopupView.findViewById(R.id.competition_league);
                textView1.setText(intent.getStringExtra("competition_league"));
                
                textView1 = (TextView) promoPopupView.findViewById(R.id.code_text);
                textView1.setText(activity.code);
                
                TextView closePopupButton = (TextView) promoPopupView.findViewById(R.id.close_button);
                // These close and share listeners differ from the sponsored ones, but they also
                // receive this listener and the popup they act on.
                closePopupButton.setOnClickListener(new DismissPopupListener(this, competitionDetailPopup));
                
                TextView shareCompetitionButton = (TextView) promoPopupView.findViewById(R.id.share_competition_button);
                shareCompetitionButton.setOnClickListener(new ShareCreatedCompetitionListener(this, competitionDetailPopup));
                
                competitionDetailPopup.setFocusable(true);
                competitionDetailPopup.setBackgroundDrawable(null);
                competitionDetailPopup.setOutsideTouchable(false);
                // Anchored to the activity's relative layout rather than the stored view.
                competitionDetailPopup.showAtLocation(relativeLayout, Gravity.CENTER, 0, 0);
	            
	        } catch (Exception ex) {
	        	Log.v("EventsData Exception", ex.toString());
	        	ex.printStackTrace();
	        }  
		}	
	}
}
