/*
 * Acknowledge button handler for the maximum-level error dialog. It takes no action, and the
 * dialog closes itself when its button is pressed.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class ExpMaxErrorDialogListener implements DialogInterface.OnClickListener 
{
	final JoinButtonClickListener owner;
	
	ExpMaxErrorDialogListener(JoinButtonClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
	    return;
	}
}
