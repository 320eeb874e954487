/*
 * Handles the place-bet button. It checks that the entered amount equals the challenge's required
 * coins and that the user's balance covers it, then starts a PlayChallengeTask stored on the
 * activity.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class PlaceBetClickListener implements View.OnClickListener {

	final ChallengePendingActivity activity;

	PlaceBetClickListener(ChallengePendingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		// parseInt throws NumberFormatException for empty or non-numeric text in the field.
		int betCoins = Integer.parseInt(((TextView) activity.findViewById(R.id.number_bet)).getText().toString());
		
		// The amount must match activity.betCoins exactly; entering 40 for a 50-coin challenge
		// shows an alert and stops.
		if(betCoins != activity.betCoins){
			String alertTitle = String.valueOf(this.activity.getResources().getText(R.string.less_number_bananas_title));
			String alertMessage = String.valueOf(this.activity.getResources().getText(R.string.less_number_bananas));
			this.activity.showAlert(alertTitle, alertMessage);
			return;
		}
		
		// Checked only after the amount matches: a user holding 30 coins for a 50-coin bet gets
		// this dialog, and no task starts.
		if(this.activity.userCoins < betCoins){
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this.activity);	
			alertBuilder.setTitle(this.activity.getResources().getText(R.string.close_bets_error_title))
			.setMessage(this.activity.getResources().getText(R.string.close_bets_error_info))
			.setPositiveButton(this.activity.getResources().getText(R.string.title_left_section7), new OpenFullscreenDialogListener(this))
			.setNegativeButton(this.activity.getResources().getText(R.string.logout_button), new ErrorDialogCancelListener(this))
			.setIcon(android.R.drawable.ic_dialog_alert)
			.show();
			return;
		}
						
		this.activity.playTask = (PlayChallengeTask) new PlayChallengeTask(this.activity).execute(new Void[0]);
	}
	
}
