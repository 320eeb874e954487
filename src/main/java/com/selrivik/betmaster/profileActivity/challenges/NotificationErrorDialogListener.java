/*
 * Button handler for the server error dialog built by NotificationReadTask; its onClick is empty,
 * so the button just closes the dialog.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;

class NotificationErrorDialogListener implements DialogInterface.OnClickListener {
	final NotificationReadTask owner;
	
	NotificationErrorDialogListener(NotificationReadTask owner) {
		this.owner = owner;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		
	}
}
