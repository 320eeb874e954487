/*
 * Fills the friend_profile layout from one ranking row's JSON and shows it as a popup centered
 * over the given container. Level, bet counts, profit, profitability and won percentage are
 * rendered in turn, and both avatars load asynchronously through AvatarLoadTask. Any missing key
 * or other exception stops the build and is only logged, so no popup appears.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrivik.betmaster.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same popup as FriendProfileClickListener, built from a ranking row.
 */
class RankingProfileClickListener implements View.OnClickListener {

	/**
	 * The row JSON comes first as data and is stored as rankingRow, before profileData.
	 */
	RankingProfileClickListener(RankingFragment fragment, JSONObject data,
			JSONObject profileData, RelativeLayout container) {
		this.fragment = fragment;
		this.profileData = profileData;
		this.rankingRow = data;
		this.container = container;
	}

	final RankingFragment fragment;
	final JSONObject rankingRow;
	final JSONObject profileData;
	final RelativeLayout container;

	@Override
	public void onClick(View v) {

		//HANDLE FRIEND PROFILE VIEW POPUP
		LayoutInflater inflater = (LayoutInflater)fragment.getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {

			// Inflated with no parent because the popup window becomes its host.
			final View containerInsideProfile = inflater.inflate(R.layout.friend_profile, null);

			//ABSOLUTE RANKING POSITION
			String rankinPosition = rankingRow.getString("ranking_position");
			// The position comes from "ranking_position", and the text "null" becomes a dash.
			if ( rankinPosition.equals("null")) rankinPosition = "-";
			((TextView) containerInsideProfile.findViewById(R.id.ranking_position)).setText(rankinPosition);

			//SETTING USERNAME
			((TextView) containerInsideProfile.findViewById(R.id.friend_username)).setText(rankingRow.getString("user_name"));
			((TextView) containerInsideProfile.findViewById(R.id.friend_name)).setText(rankingRow.getString("fb_name"));

			//LEVEL COLORS HIGHLIGHT AND PROGRESSBAR SETTING

			ProgressBar levelbar = (ProgressBar) containerInsideProfile.findViewById(R.id.profile_stats_won_percent_pbar);
			levelbar.setProgressDrawable(fragment.getResources().getDrawable(R.drawable.my_progress));

			// Levels 0 to 5 darken one level label and set the bar to 14, 28, 48, 63, 80 or 100
			// percent; other values leave the label colors and bar untouched.
			switch (rankingRow.getInt("level")) {
			case 0: 
				((TextView) containerInsideProfile.findViewById(R.id.baby)).setTextColor(Color.BLACK);
				levelbar.setProgress(14);
				break;
			case 1: 
				((TextView) containerInsideProfile.findViewById(R.id.kid)).setTextColor(Color.BLACK);
				levelbar.setProgress(28);
				break;
			case 2: 
				((TextView) containerInsideProfile.findViewById(R.id.junior)).setTextColor(Color.BLACK);
				levelbar.setProgress(48);
				break;
			case 3: 
				((TextView) containerInsideProfile.findViewById(R.id.pro)).setTextColor(Color.BLACK);
				levelbar.setProgress(63);
				break;
			case 4: 
				((TextView) containerInsideProfile.findViewById(R.id.king)).setTextColor(Color.BLACK);
				levelbar.setProgress(80);
				break;
			case 5: 
				((TextView) containerInsideProfile.findViewById(R.id.master)).setTextColor(Color.BLACK);
				levelbar.setProgress(100);
				break;
			}

			//SET ALL THE PERSONAL STATS

			//EXP POINTS
			((TextView) containerInsideProfile.findViewById(R.id.expirence_points_text)).setText( rankingRow.getString("experience") );
			//BANANAS
			((TextView) containerInsideProfile.findViewById(R.id.bananas_text)).setText(rankingRow.getString("bet_coins"));
			//WINNER BETS
			((TextView) containerInsideProfile.findViewById(R.id.winner_bets_text)).setText( rankingRow.getString("bets_won") );
			//LOST BETS
			((TextView) containerInsideProfile.findViewById(R.id.lost_bets_text)).setText(rankingRow.getString("bets_lost") );
			//TOTAL PROFIT
			TextView profit_textview = (TextView) containerInsideProfile.findViewById(R.id.profit_text);

			String profitText = rankingRow.getString("profit");

			// Prefixes "+" unless the server already sent a minus: "7" shows "+7", "-3" stays
			// "-3".
			if (profitText.startsWith("-")) {
				profit_textview.setText(profitText);
			} else {
				profit_textview.setText("+" + profitText);
			}

			//PROFITABILITY
			Double porcentaje = rankingRow.getDouble("profitability");
			TextView ProfitabilityText = (TextView) containerInsideProfile.findViewById(R.id.profitability_text);
			// Two decimals in the device's default locale, e.g. 12.3 prints "12.30%" in an English
			// locale.
			ProfitabilityText.setText(String.format("%.2f", porcentaje) + "%" );


			//SET THE WINNER BETS PERCENT VALUE
			TextView percentWonText = (TextView) containerInsideProfile.findViewById(R.id.winner_bets_porcent_text);

			// Total of won and lost bets; e.g. 6 won and 2 lost gives 8 and "75.00%", and a zero
			// total prints "0.00%" without dividing.
			Double percent = rankingRow.getDouble("bets_won") + rankingRow.getDouble("bets_lost");
			percentWonText.setText ( String.format("%.2f", percent != 0 ? 100* rankingRow.getDouble("bets_won") / percent : 0d) + "%");

			ImageView pictureImageView = (ImageView) containerInsideProfile.findViewById(R.id.avatar_picture_webview);
			// The fragment's avatarTask is overwritten by the second task below when a Facebook
			// avatar exists.
			fragment.avatarTask = (AvatarLoadTask) new AvatarLoadTask ( fragment, pictureImageView).execute(rankingRow.getString("avatar_url"));

			ImageView pictureFBImageView = (ImageView) containerInsideProfile.findViewById(R.id.avatar_fb_picture_webview);
			String urlPictureFB = rankingRow.getString("fb_avatar");
			if ( !urlPictureFB.equals("")){
				// Inserts "s" after the first four characters, turning a leading "http" into
				// "https"; shorter strings throw and abort the popup.
				urlPictureFB = urlPictureFB.substring(0,4) + "s" + urlPictureFB.substring(4,urlPictureFB.length());
				fragment.avatarTask = (AvatarLoadTask) new AvatarLoadTask ( fragment, pictureFBImageView, true).execute(urlPictureFB);
			}else containerInsideProfile.findViewById(R.id.profile_fb_image_container).setVisibility(View.INVISIBLE);

			// Wrap-content sizing and no focusable flag; the container passed to showAtLocation
			// below only supplies the window, and the popup is centered in it.
			PopupWindow popupWindow = new PopupWindow( containerInsideProfile, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			((RelativeLayout) containerInsideProfile.findViewById(R.id.close_button)).setOnClickListener( new RankingPopupCloseListener ( this, popupWindow ) );

			//find the root view and display the popupwindow
			popupWindow.showAtLocation(container, Gravity.CENTER, 0, 0);

		} catch ( JSONException e ) {
			// A failure anywhere above leaves no popup, while avatar tasks already started still
			// run.
			Log.v("Friend_Data JSONException", "" + e.toString());
			e.printStackTrace();
		}  catch ( Exception e ) {
			Log.v("EventsData Exception", "" + e.toString());
			e.printStackTrace();
		}
		//END - HANDLE FRIEND PROFILE VIEW POPUP




	}

}
