/*
 * Button handler for the connection error dialog built by NotificationReadTask; its onClick is
 * empty, so the button only closes the dialog.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;

class ConnectionErrorDialogListener implements DialogInterface.OnClickListener  {
	final NotificationReadTask owner;
	
	ConnectionErrorDialogListener(NotificationReadTask owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		
	}
}
