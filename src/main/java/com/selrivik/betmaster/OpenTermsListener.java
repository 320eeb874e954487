/*
 * Opens TermsActivity when the terms-of-use button on the sign-up form is tapped.
 */
package com.selrivik.betmaster;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class OpenTermsListener implements View.OnClickListener{
	final SigninFragment fragment;
	
	OpenTermsListener(SigninFragment fragment){
		this.fragment = fragment;
	}

	public void onClick(View v) {
		Log.v("SigninActivity","Enviar al usuario a las condiciones de uso");
		Intent i = new Intent(fragment.getActivity(), TermsActivity.class);
		// NEW_TASK is needed because the start call below goes through the application context
		// rather than the activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fragment.getActivity().getApplicationContext().startActivity(i);
	}

}
