/*
 * Click handler that flips the challenge notification setting between yes and no. The label
 * currently shown on the option view decides the new value, which is displayed and saved as
 * notifications_challenges_option in PersonalData.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.selrivik.betmaster.R;

class ChallengesNotificationsToggleListener implements View.OnClickListener {
	final SettingsFragment owner;
	final TextView optionView;
	
	ChallengesNotificationsToggleListener(SettingsFragment owner, TextView optionView) {
		this.owner = owner;
		this.optionView = optionView;
	}
	
	@Override
	public void onClick(View v) {
		SharedPreferences loginPreferences = owner.getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = loginPreferences.edit();
		// Equality with the localized yes string turns the option off; any other text, such as no
		// or an empty label, turns it on.
		if(this.optionView.getText().equals(owner.getResources().getString(R.string.yes))) {
			optionView.setText(owner.getResources().getString(R.string.no));
			editor.putBoolean("notifications_challenges_option",false);
    		editor.apply();
		} else {
			optionView.setText(owner.getResources().getString(R.string.yes));
            editor.putBoolean("notifications_challenges_option",true); 
    		editor.apply();
		}
		
	}
}
