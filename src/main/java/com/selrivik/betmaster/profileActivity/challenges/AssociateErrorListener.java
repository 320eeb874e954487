/*
 * Handles the OK button of the error dialog that AssociateFacebookTask shows on a refused link;
 * the empty body leaves only the dialog's own dismissal.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;

class AssociateErrorListener implements DialogInterface.OnClickListener
{

	final AssociateFacebookTask owner;
	
	public AssociateErrorListener(AssociateFacebookTask owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
	}

}
