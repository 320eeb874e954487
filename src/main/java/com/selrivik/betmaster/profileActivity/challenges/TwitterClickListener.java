/*
 * Click handler for the Twitter row: it starts TwitterActivity from the owning SettingsFragment's
 * activity and holds only that fragment reference.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Intent;
import android.view.View;

import com.selrivik.betmaster.TwitterActivity;

class TwitterClickListener implements View.OnClickListener {
	final SettingsFragment owner;
	
	TwitterClickListener(SettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(),TwitterActivity.class);
		owner.startActivity(intent);
	}
}
