/*
 * Dialog button listener whose onClick does nothing, so pressing the button only closes the
 * dialog.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class JoinResultDialogListener implements DialogInterface.OnClickListener {

	final JoinCompetitionTask owner;
	
	JoinResultDialogListener( final JoinCompetitionTask owner )
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
	}
}
