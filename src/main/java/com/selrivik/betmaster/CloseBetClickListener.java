/*
 * Handles the close-bet button by checking whether the user's coins cover the total stake. If they
 * do, it inflates challenge_popup into a popup centered on root, whose two buttons either open the
 * friends challenge or send the bets. Otherwise it shows an alert whose positive button opens the
 * shop dialog and whose negative button just closes it.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CloseBetClickListener implements View.OnClickListener {
    final BetCalculatorActivity activity;
	/**
	 * View the popup is anchored to through showAtLocation.
	 */
	final RelativeLayout root;

	CloseBetClickListener(BetCalculatorActivity activity, RelativeLayout root) {
		this.activity = activity;
		this.root = root;
	}

	@Override
	public void onClick(View v) {
		// betCoins holds the bet_coins value set by LoadProfileCoinsTask; until that task
		// stores it, this comparison uses whatever value betCoins already had.
		if (this.activity.betCoins >= this.activity.totalStake)  {
            Log.v("BETCALCULATORACTIVITY", "CLICK IN cerrar apuesta");
            LayoutInflater inflater = (LayoutInflater) this.activity.getBaseContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            try {
                View layout = inflater.inflate(R.layout.challenge_popup, null);
                // WRAP_CONTENT sizes the popup to its layout; each button listener receives this
                // popup so it can dismiss it after acting.
                final PopupWindow popup = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView challenge_friends_button = (TextView)layout.findViewById(R.id.friends_button);
                challenge_friends_button.setOnClickListener(new ChallengeFriendsClickListener(this, popup));
                TextView finish_button = (TextView)layout.findViewById(R.id.finish_button);
                finish_button.setOnClickListener(new FinishBetClickListener(this, popup));
                // Focusable, with a null background and outside touches turned off; the two button
                // listeners dismiss it themselves.
                popup.setFocusable(true);
                popup.setBackgroundDrawable(null);
                popup.setOutsideTouchable(false);

                popup.showAtLocation(this.root, Gravity.CENTER, 0, 0);

            } catch (Exception e) {
                Log.v("EventsData Exception", e.toString());
                e.printStackTrace();
            }
		} else {
			// Not enough coins: the positive button opens the shop and the negative one, labelled
			// with logout_button, only closes the dialog.
			AlertDialog.Builder dialog = new AlertDialog.Builder(this.activity)
			 .setTitle(activity.getResources()
					.getText(R.string.close_bets_error_title))
			 .setMessage(
					activity.getResources().getText(
							R.string.close_bets_error_info))
			 .setPositiveButton(
					activity.getResources()
							.getText(
									R.string.title_left_section7),
					new ShowFragmentDialogClickListener(this))
			 .setNegativeButton(
						activity.getResources()
								.getText(
										R.string.logout_button),
						new CancelDialogClickListener(this))
			 .setIcon(android.R.drawable.ic_dialog_alert);
		 dialog.show();
		}

	}
}
