/*
 * Click handler for a settings row: it starts AboutUsActivity from the owning SettingsFragment's
 * activity and keeps no state besides that fragment reference.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Intent;
import android.view.View;

import com.selrivik.betmaster.AboutUsActivity;

class AboutUsClickListener implements View.OnClickListener {
	final SettingsFragment owner;
	
	AboutUsClickListener(SettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(),AboutUsActivity.class);
		owner.startActivity(intent); 
	}
}
