/*
 * Builds and shows a centred popup with a friend's ranking, names, level, statistics and avatars,
 * all read from the JSON object given at construction. On click it inflates the friend_profile
 * layout, fills each view from named JSON fields, derives the profit sign and the win percentage,
 * starts AvatarLoadTask3 loads for the two avatars, and wires the close button to a
 * ProfilePopupDismissListener. A missing field or other exception before showAtLocation is logged
 * and the popup is not shown.
 */
package com.selrivik.betmaster;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

class FriendProfileClickListener implements View.OnClickListener{
 
	final CompetitionPageLoader host;
	final JSONObject friendData;
	final LinearLayout container;
	
	FriendProfileClickListener( final CompetitionPageLoader host, final JSONObject friendData, final LinearLayout container )
	{
		this.host = host;
		this.friendData = friendData;
		this.container = container;
	}
	
	@Override
	public void onClick(View arg0) {
		LayoutInflater inflater = (LayoutInflater) host.activity.getBaseContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		try {
			View popupView = inflater.inflate(R.layout.friend_profile, null);
			
			String position = friendData.getString("position");
			// A position given as the text "null" is shown as "-".
			if(position.equals("null"))
				position = "-";
			
			// UserProfile Info
			((TextView) popupView.findViewById(R.id.ranking_position)).setText(position);
			((TextView) popupView.findViewById(R.id.friend_username)).setText(friendData.getString("user_name"));
			((TextView) popupView.findViewById(R.id.friend_name)).setText(friendData.getString("fb_name"));      

			// User level 
			ProgressBar levelBar =(ProgressBar) popupView.findViewById(R.id.profile_stats_won_percent_pbar);
			levelBar.setProgressDrawable(host.activity.getResources().getDrawable(R.drawable.my_progress));
			// Levels 0 to 5 each turn their own label black and set a fixed progress of 14, 28,
			// 48, 63, 80 or 100. Any other level leaves the labels and the bar at their layout
			// defaults.
			switch(friendData.getInt("level"))
			{
				case 0:
					((TextView) popupView.findViewById(R.id.baby)).setTextColor(Color.BLACK);
					levelBar.setProgress(14);
				break;
				case 1:
					((TextView) popupView.findViewById(R.id.kid)).setTextColor(Color.BLACK);
					levelBar.setProgress(28);
				break;
				case 2:
					((TextView) popupView.findViewById(R.id.junior)).setTextColor(Color.BLACK);
					levelBar.setProgress(48);
				break;
				case 3:
					((TextView) popupView.findViewById(R.id.pro)).setTextColor(Color.BLACK);
					levelBar.setProgress(63);
				break;
				case 4:
					((TextView) popupView.findViewById(R.id.king)).setTextColor(Color.BLACK);
					levelBar.setProgress(80);
				break;
				case 5:
					((TextView) popupView.findViewById(R.id.master)).setTextColor(Color.BLACK);
					levelBar.setProgress(100);
				break;
			} 
						
			((TextView) popupView.findViewById(R.id.expirence_points_text)).setText(friendData.getString("experience"));
			((TextView) popupView.findViewById(R.id.bananas_text)).setText(friendData.getString("bet_coins"));
			((TextView) popupView.findViewById(R.id.winner_bets_text)).setText(friendData.getString("bets_won"));              
			((TextView) popupView.findViewById(R.id.lost_bets_text)).setText(friendData.getString("bets_lost"));   
			
			TextView profitText = (TextView) popupView.findViewById(R.id.profit_text);
			// Profit stays as text; any value not starting with "-" gets a "+" prefix, so "12.5"
			// shows "+12.5" and "0" shows "+0".
			String profit = friendData.getString("profit");
			if(profit.startsWith("-")){
				profitText.setText(profit);
			}else{
				profitText.setText("+"+profit);
			}
			
			// Shown with two decimals and a percent sign in the default locale's format, e.g. 7.5
			// becomes "7.50%".
			Double profitability = friendData.getDouble("profitability");
			((TextView) popupView.findViewById(R.id.profitability_text)).setText(String.format("%.2f",profitability)+"%");
			
			// Win percentage is bets_won over won plus lost, e.g. 3 won and 1 lost gives 75.00%.
			// With no bets the zero check keeps 0.0 instead of dividing 0 by 0 into NaN.
			Double percent = 0.0;
			if((friendData.getDouble("bets_won") + friendData.getDouble("bets_lost"))!=0){
				percent = 100*friendData.getDouble("bets_won")/(friendData.getDouble("bets_won") + friendData.getDouble("bets_lost"));
			}
			
			((TextView) popupView.findViewById(R.id.winner_bets_porcent_text)).setText(String.format("%.2f",percent) + "%");

			// Avatar image load
			ImageView avatarView = (ImageView) popupView.findViewById(R.id.avatar_picture_webview);
			// Each load is stored in the activity's backgroundLoader, so the FB avatar load below
			// replaces this reference when it starts.
			host.activity.backgroundLoader = (AvatarLoadTask3) new AvatarLoadTask3(host.activity, avatarView).execute(new String[]{friendData.getString("avatar_url")});
			
			// FB Avatar load
			ImageView fbView = (ImageView) popupView.findViewById(R.id.avatar_fb_picture_webview);
			String fbAvatarUrl = friendData.getString("fb_avatar");
			// A non-empty fb_avatar needs at least four characters, because substring(0, 4) throws
			// otherwise and the catch then skips the popup. An empty one hides its container, and
			// INVISIBLE keeps its space in the layout.
			if(!fbAvatarUrl.equals(""))
			{
				// Insert an "s" after the first four characters of the URL
				fbAvatarUrl = fbAvatarUrl.substring(0, 4) + "s" + fbAvatarUrl.substring(4, fbAvatarUrl.length());
				host.activity.backgroundLoader = (AvatarLoadTask3) new AvatarLoadTask3(host.activity, fbView, true).execute(new String[]{fbAvatarUrl});
			}
			else
			{
				// Hide FB image
				RelativeLayout fbImageContainer = (RelativeLayout) popupView.findViewById(R.id.profile_fb_image_container);
				fbImageContainer.setVisibility(View.INVISIBLE);
			}
			
			// WRAP_CONTENT sizes the window to the inflated layout.
			final PopupWindow pw = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			// Add listener to dismiss the PopupWindow
			RelativeLayout closeButton = (RelativeLayout) popupView.findViewById(R.id.close_button);
			closeButton.setOnClickListener(new ProfilePopupDismissListener(this, pw));
			
			// Focusable makes the popup take focus and key events away from the activity while it
			// is shown.
			pw.setFocusable(true);
			pw.setBackgroundDrawable(null);
			// Do not allow touch outside of the popup window
			pw.setOutsideTouchable(false);
			
			// Centred in the window that holds container, with no offset.
			pw.showAtLocation(container, Gravity.CENTER, 0, 0);
			
		} catch (JSONException e) {
			Log.v("Friend_Data JSONException", e.toString());
			e.printStackTrace();
		} catch (Exception e){
			Log.v("EventsData Exception", e.toString());
			e.printStackTrace();
		}
		
	}

}
