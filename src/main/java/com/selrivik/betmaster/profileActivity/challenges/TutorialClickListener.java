/*
 * Click handler for the tutorial row: it saves first_entry as true through the fragment's prefs,
 * then starts SplashScreenActivity.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.selrivik.betmaster.SplashScreenActivity;

class TutorialClickListener implements View.OnClickListener {
	final SettingsFragment owner;
	
	TutorialClickListener(SettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Uses owner.prefs, which stays null until onCreateView has run.
		SharedPreferences.Editor editor = owner.prefs.edit();
		editor.putBoolean("first_entry", true);
		editor.apply();
		Intent intent = new Intent(owner.getActivity(), SplashScreenActivity.class);
		owner.startActivity(intent);
	}
}
