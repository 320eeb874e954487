/*
 * Handles the OK button of the account-mismatch dialog that MeRequestCallback shows; its empty
 * body leaves only the dialog's own dismissal.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;

class AssociateErrorDismissListener implements DialogInterface.OnClickListener
{

final MeRequestCallback owner;

public AssociateErrorDismissListener(MeRequestCallback owner) {
	this.owner = owner;
}

@Override
public void onClick(DialogInterface dialog, int id) { 
}

}
