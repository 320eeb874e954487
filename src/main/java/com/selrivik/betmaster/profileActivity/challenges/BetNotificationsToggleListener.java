/*
 * Click handler that flips the bet notification setting between yes and no. The option view's
 * current text decides the new value, which is shown and saved as notifications_bet_option in the
 * PersonalData preferences.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.selrivik.betmaster.R;

class BetNotificationsToggleListener implements View.OnClickListener {
	final SettingsFragment owner;
	final TextView optionView;
	
	BetNotificationsToggleListener(SettingsFragment owner, TextView optionView) {
		this.owner = owner;
		this.optionView = optionView;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences loginPreferences = owner.getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = loginPreferences.edit();
		// The check compares against the localized yes string, so any other text, including no or
		// an empty label, takes the else branch and turns the option on.
		if(this.optionView.getText().equals(owner.getResources().getString(R.string.yes))) {
			optionView.setText(owner.getResources().getString(R.string.no));
        	editor.putBoolean("notifications_bet_option",false);
    		editor.apply();
		} else {
			optionView.setText(owner.getResources().getString(R.string.yes));
            editor.putBoolean("notifications_bet_option",true); 
    		editor.apply();
		}
		
	}
}
