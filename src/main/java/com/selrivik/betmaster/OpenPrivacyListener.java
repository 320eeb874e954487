/*
 * Opens PrivacyActivity when the privacy button on the sign-up form is tapped, launching it
 * through the application context.
 */
package com.selrivik.betmaster;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class OpenPrivacyListener implements View.OnClickListener{
	
	final SigninFragment fragment;
	
	OpenPrivacyListener(SigninFragment fragment){
		this.fragment = fragment;
	}

	public void onClick(View v) {
		Log.v("SigninActivity","Enviar al usuario a la politica de privacidad");
		Intent i = new Intent(fragment.getActivity(), PrivacyActivity.class);
		// Starting an activity from a non-activity context such as the application context
		// requires FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fragment.getActivity().getApplicationContext().startActivity(i);
		
	}

}
