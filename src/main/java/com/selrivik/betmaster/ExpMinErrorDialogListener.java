/*
 * Acknowledge button handler for the minimum-level error dialog. It takes no action, and the
 * dialog closes itself when its button is pressed.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class ExpMinErrorDialogListener implements DialogInterface.OnClickListener 
{
	final JoinButtonClickListener owner;
	
	ExpMinErrorDialogListener(JoinButtonClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
	    return;
	}
}
