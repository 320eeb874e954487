/*
 * Click handler for the banana shop banner: casts the fragment's host activity to ProfileActivity
 * and asks it to show left fragment 6.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.view.View;

import com.selrivik.betmaster.profileActivity.ProfileActivity;

class BananaShopClickListener implements View.OnClickListener{

	final HomeSectionFragment fragment;

	BananaShopClickListener(HomeSectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		((ProfileActivity)fragment.getActivity()).showLeftFragment(6);
	
	}
}
