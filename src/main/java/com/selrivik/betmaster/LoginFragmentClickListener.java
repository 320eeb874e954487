/*
 * On click, adds a new LoginFragment on top of the activity's content view and records the
 * transaction on the back stack, so pressing Back removes it.
 */
package com.selrivik.betmaster;

import android.view.View;

class LoginFragmentClickListener implements View.OnClickListener {

	final HomeLoginActivity activity;
		
	LoginFragmentClickListener( final HomeLoginActivity activity )
	{
		this.activity = activity;
	}
 
	@Override
	public void onClick(View v) {

		LoginFragment loginFragment = new LoginFragment();
		activity.getSupportFragmentManager().beginTransaction().add( android.R.id.content, loginFragment).addToBackStack(null).commit();
	}
	
}
