/*
 * Click handler for the error dialog's button; it keeps the association task but its onClick does
 * nothing.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class AssociateErrorDialogListener implements DialogInterface.OnClickListener {
	final AssociateFacebookTask task;

	AssociateErrorDialogListener(AssociateFacebookTask task){
		this.task = task;
	}
	public void onClick(DialogInterface dialog, int which) {
	}
}
