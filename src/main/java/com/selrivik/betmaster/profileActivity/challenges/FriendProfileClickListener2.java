/*
 * Shows a friend's profile card in a popup when that friend's row is tapped. onClick inflates
 * friend_profile and fills it from the friend's JSON: rank, names, level, experience, coins, won
 * and lost bets, profit, profitability and win rate. It then starts ImageLoadTask downloads for
 * the avatars and shows the card in a focusable PopupWindow centred on the screen. The close
 * button gets a PopupDismissListener that dismisses it. Any exception thrown while the card is
 * built is logged, and the popup is then not shown.
 */
package com.selrivik.betmaster.profileActivity.challenges;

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

import com.selrivik.betmaster.R;

import org.json.JSONException;
import org.json.JSONObject;

class FriendProfileClickListener2 implements View.OnClickListener {

    /**
     * The task that created this listener. Its owner supplies the log tag, the activity, the
     * resources and the imageTask field where each avatar download is stored.
     */
    final FacebookFriendsTask holder;
    /**
     * One friend's JSON record. Each getString, getInt or getDouble below throws JSONException
     * when its key is missing, and that ends onClick before the popup appears.
     */
    final JSONObject friendObj;
    final LinearLayout linearLayoutGlobal;

    @Override
    public void onClick(View arg0) {
        Log.v(holder.owner.tag, "CLICK IN FRIEND");
        LayoutInflater inflater = (LayoutInflater)holder.owner.getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout2;
        int level;
        try
        {
            layout2 = inflater.inflate(R.layout.friend_profile, null);

            String ranking_position = friendObj.getString("ranking_position");
            // getString returns a JSON null as the text "null", so a friend with no rank is shown
            // as "-".
            if (ranking_position.equals("null"))
                ranking_position = "-";

            ((TextView)layout2.findViewById(R.id.ranking_position)).setText(ranking_position);
            ((TextView)layout2.findViewById(R.id.friend_username)).setText(friendObj.getString("user_name"));
            ((TextView)layout2.findViewById(R.id.friend_name)).setText(friendObj.getString("fb_name"));

            ProgressBar progress_bar = (ProgressBar)layout2.findViewById(R.id.profile_stats_won_percent_pbar);
            progress_bar.setProgressDrawable(holder.owner.getResources().getDrawable(R.drawable.my_progress));

            // Only levels 0 to 5 are handled. The matching label turns black and the bar gets a
            // fixed value. Any other level leaves every label and the bar as inflated.
            level = friendObj.getInt("level");
            switch(level)
            {
            case 5:
                ((TextView)layout2.findViewById(R.id.master)).setTextColor(Color.BLACK);
                progress_bar.setProgress(100);
                break;

            case 4:
                ((TextView)layout2.findViewById(R.id.king)).setTextColor(Color.BLACK);
                progress_bar.setProgress(80);
                break;

            case 3:
                ((TextView)layout2.findViewById(R.id.pro)).setTextColor(Color.BLACK);
                progress_bar.setProgress(63);
                break;

            case 2:
                ((TextView)layout2.findViewById(R.id.junior)).setTextColor(Color.BLACK);
                progress_bar.setProgress(48);
                break;

            case 1:
                ((TextView)layout2.findViewById(R.id.kid)).setTextColor(Color.BLACK);
                progress_bar.setProgress(28);
                break;

            case 0:
                ((TextView)layout2.findViewById(R.id.baby)).setTextColor(Color.BLACK);
                progress_bar.setProgress(14);
                break;
            }

            ((TextView)layout2.findViewById(R.id.expirence_points_text)).setText(friendObj.getString("experience"));
            ((TextView)layout2.findViewById(R.id.bananas_text)).setText(friendObj.getString("bet_coins"));
            ((TextView)layout2.findViewById(R.id.winner_bets_text)).setText(friendObj.getString("bets_won"));
            ((TextView)layout2.findViewById(R.id.lost_bets_text)).setText(friendObj.getString("bets_lost"));

            TextView profit_text = (TextView)layout2.findViewById(R.id.profit_text);
            String profit = friendObj.getString("profit");
            // Non-negative profits get a leading "+": "12" is shown as "+12", while "-5" stays as
            // it is.
            if (profit.startsWith("-"))
                profit_text.setText(profit);
            else
                profit_text.setText("+"+profit);

            // Shown with two decimals, so 12.5 becomes "12.50%". String.format uses the default
            // locale, so the decimal separator can be a comma.
            Double profitability = friendObj.getDouble("profitability");
            ((TextView)layout2.findViewById(R.id.profitability_text)).setText(String.format("%.2f", profitability) + "%");
            
            Double porcentaje;
            Double winner = friendObj.getDouble("bets_won");
            // The total is won plus lost bets. For 3 won and 1 lost, 100*3/4 gives 75.00%. With no
            // bets the ternary skips the 0/0 division and shows 0.00%.
            Double all = friendObj.getDouble("bets_won") + friendObj.getDouble("bets_lost");
            porcentaje = all!=0?(100*winner)/all : 0.0; 
            ((TextView)layout2.findViewById(R.id.winner_bets_porcent_text)).setText(String.format("%.2f", porcentaje) + "%");
            

            ImageView profile_picture_view = (ImageView)layout2.findViewById(R.id.avatar_picture_webview);
            // The download runs in the background, and the image can arrive after the popup is
            // already showing.
            holder.owner.imageTask = (ImageLoadTask)(new ImageLoadTask(holder.owner, profile_picture_view)).execute(new String[] {
            		friendObj.getString("avatar_url")
            });
            
            //////FACEBOOK IMAGE
            ImageView profile_fb_picture_view = (ImageView)layout2.findViewById(R.id.avatar_fb_picture_webview);
            String fb_avatar_url = friendObj.getString("fb_avatar");
            // An "http:" address is loaded as "https:"; other addresses are loaded as they are. An
            // empty value hides the Facebook avatar frame instead.
            if(!fb_avatar_url.equals("")) {
            	// turn "http:" into "https:"
            	String new_fb_avatar_url = fb_avatar_url.replaceFirst("^http:", "https:");
            	// This second download overwrites holder.owner.imageTask, so the field then refers
            	// only to the latest avatar task.
            	holder.owner.imageTask = (ImageLoadTask)(new ImageLoadTask(holder.owner, profile_fb_picture_view, true)).execute(new String[] {
            			new_fb_avatar_url
            	});
            }
            else {
	            RelativeLayout avatar_fb_picture_container = (RelativeLayout)layout2.findViewById(R.id.profile_fb_image_container);
	            avatar_fb_picture_container.setVisibility(View.GONE);
            }

            PopupWindow popUp = new PopupWindow(layout2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            RelativeLayout pop_up_close = (RelativeLayout)layout2.findViewById(R.id.close_button);
            pop_up_close.setOnClickListener(new PopupDismissListener(this,popUp));

            popUp.setFocusable(true);
            popUp.setBackgroundDrawable(null);
            // The close button's PopupDismissListener is the dismissal path set up here.
            popUp.setOutsideTouchable(false);

            // linearLayoutGlobal only supplies the window token, and both offsets are zero.
            popUp.showAtLocation(linearLayoutGlobal, Gravity.CENTER, 0, 0);

        }
        catch(JSONException e2) { Log.v("Friend_Data JSONException", "" + e2.toString());
        e2.printStackTrace();
        }
        catch(Exception e2) { Log.v("EventsData Exception", "" + e2.toString());
        e2.printStackTrace();
        }
    }

     FriendProfileClickListener2(FacebookFriendsTask holder, JSONObject jsonobject, LinearLayout linearlayout) {
        this.holder = holder;
        friendObj = jsonobject;
        linearLayoutGlobal = linearlayout;
    }
}
