/*
 * Click handler for the logout row: it asks for confirmation in an AlertDialog whose title,
 * message and button labels come from string resources.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.AlertDialog;
import android.view.View;

import com.selrivik.betmaster.R;

class LogoutClickListener implements View.OnClickListener {
	final SettingsFragment owner;
	
	LogoutClickListener(SettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
    	builder.setTitle(owner.getString(R.string.title_left_section1));
    	builder.setMessage(owner.getString(R.string.logout_message));
    	// The positive slot carries the cancel label and the negative slot the logout label. Only
    	// the negative choice reaches LogoutConfirmListener and calls SettingsFragment.logout.
    	builder.setPositiveButton(owner.getString(R.string.cancel_button), new CancelClickListener(this));
    	builder.setNegativeButton(owner.getString(R.string.logout_button), new LogoutConfirmListener(this));
    	builder.show();
	}
}
