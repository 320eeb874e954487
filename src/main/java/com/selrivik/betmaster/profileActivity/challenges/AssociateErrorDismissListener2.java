/*
 * Serves as the OK-button listener of the Facebook association error dialog; its click does
 * nothing beyond the dialog's own closing.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;

class AssociateErrorDismissListener2 implements DialogInterface.OnClickListener {

	AssociateErrorDismissListener2(AssociateFacebookTask3 parent) {
		this.parent = parent;
	}

	final AssociateFacebookTask3 parent;

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
