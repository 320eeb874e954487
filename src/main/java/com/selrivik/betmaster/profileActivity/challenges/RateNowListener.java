package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * "Rate now" button of the rate dialog: opens the app's listing in the store.
 */
class RateNowListener implements DialogInterface.OnClickListener
{

	final Fragment owner;
	
	public RateNowListener(ChallengesFragment f) {
		owner = f; 
	}
	
	public RateNowListener(HomeFragment f) {
		owner = f; 
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id){ 
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + owner.getActivity().getPackageName()));
		owner.startActivity(intent);
	}

}
