/*
 * Dialog button handler holding a HomeFragment reference; its onClick takes no action, so clicking
 * just closes the dialog.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
	final HomeFragment owner;

    DialogClickListener(HomeFragment owner)
    {
    	this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
