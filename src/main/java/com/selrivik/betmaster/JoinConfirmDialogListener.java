/*
 * Positive button of the not-enough-users warning; it starts the join task for the activity that
 * is reached through the owning join listener's loader.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class JoinConfirmDialogListener implements DialogInterface.OnClickListener
{
	final JoinButtonClickListener owner;
	
	JoinConfirmDialogListener(JoinButtonClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
    {
    	new JoinCompetitionTask(this.owner.loader.activity).execute(new Void[0]);
    }
}
