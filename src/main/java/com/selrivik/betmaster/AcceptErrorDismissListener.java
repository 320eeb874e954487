/*
 * Handles the Aceptar button of the terms-acceptance error dialog that SigninFragment shows; the
 * click does nothing more.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class AcceptErrorDismissListener implements DialogInterface.OnClickListener{
	final SigninFragment fragment;
	AcceptErrorDismissListener(SigninFragment fragment){
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		
	}

}
