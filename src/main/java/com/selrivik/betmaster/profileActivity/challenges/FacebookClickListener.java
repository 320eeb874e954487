/*
 * Click handler for the Facebook row in settings: it starts FacebookActivity from the owning
 * SettingsFragment's activity and keeps only that fragment reference.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Intent;
import android.view.View;

import com.selrivik.betmaster.FacebookActivity;

class FacebookClickListener implements View.OnClickListener {
	final SettingsFragment owner;
	
	FacebookClickListener(SettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(), FacebookActivity.class);
		owner.startActivity(intent);
	}
}
