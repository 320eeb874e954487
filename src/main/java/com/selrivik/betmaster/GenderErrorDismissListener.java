/*
 * Handles the Aceptar button of the missing-gender error dialog that SigninFragment shows; the
 * click does nothing more.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class GenderErrorDismissListener implements DialogInterface.OnClickListener{
	
	final SigninFragment fragment;
	
	GenderErrorDismissListener(SigninFragment fragment){
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		
	}

}
