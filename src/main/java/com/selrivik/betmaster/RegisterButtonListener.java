/*
 * Register button handler on the sign-up form; it logs the request and leaves all validation and
 * submission to SigninFragment.submitRegistration.
 */
package com.selrivik.betmaster;

import android.util.Log;
import android.view.View;

class RegisterButtonListener implements View.OnClickListener{
	final SigninFragment fragment;
	
	RegisterButtonListener(SigninFragment fragment){
		this.fragment = fragment;
	}

	public void onClick(View v) {
		Log.v("SigninActivity","Peticion registro");
		fragment.submitRegistration();
	}

}
