/*
 * Handles the rating dialog's later button; the empty body stores no choice and leaves only the
 * dialog's own dismissal.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;

class RateLaterListener implements DialogInterface.OnClickListener
{

	final ChallengesFragment owner;
	
	public RateLaterListener(ChallengesFragment f) {
		owner = f; 
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id){ 
	}

}
