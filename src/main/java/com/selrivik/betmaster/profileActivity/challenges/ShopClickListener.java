/*
 * Click handler owned by a HomeFragment that logs and asks the host to show left fragment 6; the
 * cast throws ClassCastException unless the host is a ProfileActivity.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.util.Log;
import android.view.View;

import com.selrivik.betmaster.profileActivity.ProfileActivity;

class ShopClickListener implements View.OnClickListener {

	final HomeFragment owner;
	
	ShopClickListener(HomeFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		
		Log.v("LoginActivity", "A la tienda"); 
		((ProfileActivity) owner.getActivity()).showLeftFragment(6);

	}

}
