package com.selrivik.betmaster;

import android.content.DialogInterface;

class AssociateErrorDialogListener implements DialogInterface.OnClickListener {
	final AssociateFacebookTask task;

	AssociateErrorDialogListener(AssociateFacebookTask associatefacebooktask){
		task = associatefacebooktask;
	}
	public void onClick(DialogInterface dialog, int which) {
	}
}
