/*
 * Click handler for the FAQ row: it starts FaqActivity from the owning SettingsFragment's activity
 * and holds no other state.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Intent;
import android.view.View;

import com.selrivik.betmaster.FaqActivity;

class FaqClickListener implements View.OnClickListener {
	final SettingsFragment owner;
	
	FaqClickListener(SettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(), FaqActivity.class);
		owner.startActivity(intent);
	}
}
