/*
 * Handles the rating dialog's never button by writing rate_enable as false to the fragment's
 * shared preferences.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class RateNeverListener implements DialogInterface.OnClickListener
{
	final ChallengesFragment owner;
	
	public RateNeverListener(ChallengesFragment f) {
		owner = f; 
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id){ 
		// owner.prefs must already be set, as onCreateView does, and apply() writes the value
		// asynchronously.
		SharedPreferences.Editor editor = owner.prefs.edit(); 
		editor.putBoolean("rate_enable", false); 
		editor.apply(); 
	}
}
