/*
 * Builds and shows a centered popup with a friend's profile when the view it is attached to is
 * clicked. Every field comes from the friend JSON given at construction: position, names, level
 * bar, bet statistics, profit figures, and two avatars loaded asynchronously through
 * AvatarLoadTask. A missing key or any other failure while building aborts the popup and is only
 * logged.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Context;
import android.graphics.Color;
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

class FriendProfileClickListener implements View.OnClickListener {

	FriendProfileClickListener(RankingFragment fragment, JSONObject data,
			LinearLayout contentView) {
		this.fragment = fragment;
		this.friend = data;
		this.container = contentView;
	}

	final RankingFragment fragment;
	final JSONObject friend;
	final LinearLayout container;

	@Override
	public void onClick(View v) {

		//HANDLE FRIEND PROFILE VIEW POPUP
		LayoutInflater inflater = (LayoutInflater)fragment.getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {

			// Inflated with no parent because the popup window becomes its host.
			final View containerInsideProfile = inflater.inflate(R.layout.friend_profile, null);

			//ABSOLUTE RANKING POSITION
			String rankinPosition = friend.getString("position");
			// A position that reads as the text "null" is shown as a dash.
			if ( rankinPosition.equals("null")) rankinPosition = "-";
			((TextView) containerInsideProfile.findViewById(R.id.ranking_position)).setText(rankinPosition);

			//SETTING USERNAME
			((TextView) containerInsideProfile.findViewById(R.id.friend_username)).setText(friend.getString("user_name"));
			((TextView) containerInsideProfile.findViewById(R.id.friend_name)).setText(friend.getString("fb_name"));

			//LEVEL COLORS HIGHLIGHT AND PROGRESSBAR SETTING

			ProgressBar levelbar = (ProgressBar) containerInsideProfile.findViewById(R.id.profile_stats_won_percent_pbar);
			levelbar.setProgressDrawable(fragment.getResources().getDrawable(R.drawable.my_progress));

			// Levels 0 to 5 darken one label and fill the bar to 14, 28, 48, 63, 80 or 100; any
			// other level leaves both at their layout defaults.
			switch (friend.getInt("level")) {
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
			((TextView) containerInsideProfile.findViewById(R.id.expirence_points_text)).setText( friend.getString("experience") );
			//BANANAS
			((TextView) containerInsideProfile.findViewById(R.id.bananas_text)).setText(friend.getString("bet_coins"));
			//WINNER BETS
			((TextView) containerInsideProfile.findViewById(R.id.winner_bets_text)).setText( friend.getString("bets_won") );
			//LOST BETS
			((TextView) containerInsideProfile.findViewById(R.id.lost_bets_text)).setText(friend.getString("bets_lost") );
			//TOTAL PROFIT
			TextView profit_textview = (TextView) containerInsideProfile.findViewById(R.id.profit_text);

			String profitText = friend.getString("profit");

			// Non-negative values get an explicit plus, e.g. "12.5" becomes "+12.5" and "0"
			// becomes "+0"; negatives keep their own minus.
			if (profitText.startsWith("-")) {
				profit_textview.setText(profitText);
			} else {
				profit_textview.setText("+" + profitText);
			}

			//PROFITABILITY
			Double porcentaje = friend.getDouble("profitability");
			TextView ProfitabilityText = (TextView) containerInsideProfile.findViewById(R.id.profitability_text);
			// String.format uses the default locale, so the decimal separator follows the device.
			ProfitabilityText.setText(String.format("%.2f", porcentaje) + "%" );


			//SET THE WINNER BETS PERCENT VALUE
			TextView percentWonText = (TextView) containerInsideProfile.findViewById(R.id.winner_bets_porcent_text);

			// Holds the total of bets, won plus lost, used as the divisor below.
			Double percent = friend.getDouble("bets_won") + friend.getDouble("bets_lost");
			// E.g. 3 won and 1 lost gives 100*3/4, shown as "75.00%"; with no bets the zero guard
			// prints "0.00%" instead of dividing by zero.
			percentWonText.setText ( String.format("%.2f", percent != 0 ? 100* friend.getDouble("bets_won") / percent : 0d) + "%");

			ImageView pictureImageView = (ImageView) containerInsideProfile.findViewById(R.id.avatar_picture_webview);
			// The fragment's avatarTask field keeps only the latest task, so the Facebook avatar
			// task below replaces this reference when it starts.
			fragment.avatarTask = (AvatarLoadTask) new AvatarLoadTask ( fragment, pictureImageView).execute(friend.getString("avatar_url"));

			ImageView pictureFBImageView = (ImageView) containerInsideProfile.findViewById(R.id.avatar_fb_picture_webview);
			String urlPictureFB = friend.getString("fb_avatar");
			if ( !urlPictureFB.equals("")){
				// Inserts "s" after the first four characters, turning a leading "http" into
				// "https"; a value shorter than four characters throws and aborts the whole popup.
				urlPictureFB = urlPictureFB.substring(0,4) + "s" + urlPictureFB.substring(4,urlPictureFB.length());
				fragment.avatarTask = (AvatarLoadTask) new AvatarLoadTask ( fragment, pictureFBImageView, true).execute(urlPictureFB);
			}else containerInsideProfile.findViewById(R.id.profile_fb_image_container).setVisibility(View.INVISIBLE);

			int width = LinearLayout.LayoutParams.WRAP_CONTENT;
			int height = LinearLayout.LayoutParams.WRAP_CONTENT;
			// Wrap-content in both directions, so the popup takes the inflated layout's own size.
			final PopupWindow popupWindow = new PopupWindow(containerInsideProfile, width, height);

			((RelativeLayout) containerInsideProfile.findViewById(R.id.close_button)).setOnClickListener( new FriendPopupCloseListener(this, popupWindow ) );

			// Focusable so the popup window takes input focus while shown; the container passed to
			// showAtLocation below only supplies the window, and the popup is centered in it.
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(null);
			popupWindow.setOutsideTouchable(false);


			//find the root view and display the popupwindow
			popupWindow.showAtLocation(container, Gravity.CENTER, 0, 0);

		} catch ( JSONException e ) {
			// Any failure above means showAtLocation is never reached and no popup appears, though
			// avatar tasks already started keep running.
			Log.v("Friend_Data JSONException", "" + e.toString());
			e.printStackTrace();
		}  catch ( Exception e ) {
			Log.v("EventsData Exception", "" + e.toString());
			e.printStackTrace();
		}
		//END - HANDLE FRIEND PROFILE VIEW POPUP




	}

}
