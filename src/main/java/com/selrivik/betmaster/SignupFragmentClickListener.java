/*
 * On click, adds a new SigninFragment on top of the activity's content view and records the
 * transaction on the back stack, so pressing Back removes it.
 */
package com.selrivik.betmaster;

import android.view.View;

class SignupFragmentClickListener implements View.OnClickListener {

	final HomeLoginActivity activity;
		
	SignupFragmentClickListener( final HomeLoginActivity activity )
	{
		this.activity = activity;
	}
 
	@Override
	public void onClick(View v) {

		SigninFragment signinFragment = new SigninFragment();
		activity.getSupportFragmentManager().beginTransaction().add( android.R.id.content, signinFragment).addToBackStack(null).commit();
	}
	
}
