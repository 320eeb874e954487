/*
 * Handler for the logout dialog's cancel button; onClick does nothing, so pressing it just lets
 * the dialog close.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final LogoutClickListener owner;

	CancelClickListener(LogoutClickListener owner)
    {
		this.owner = owner;
    }
	
    public void onClick(
      DialogInterface dialog, int whichButton)
    {
        
    }
}
