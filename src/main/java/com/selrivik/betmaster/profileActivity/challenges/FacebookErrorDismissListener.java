/*
 * Listens to the OK button of the dialog shown when the Facebook account differs from the stored
 * one; the click does nothing beyond closing.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;

class FacebookErrorDismissListener implements DialogInterface.OnClickListener {

	FacebookErrorDismissListener(FacebookUserCallback facebookCallback) {
		this.facebookCallback = facebookCallback;
	}

	final FacebookUserCallback facebookCallback;

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
