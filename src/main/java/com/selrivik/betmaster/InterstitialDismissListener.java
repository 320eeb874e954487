/*
 * Handler for the OK button of the alert SendGaidTask shows when no banners are left. It does
 * nothing, and the dialog closes.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class InterstitialDismissListener implements OnClickListener {
	
	final SendGaidTask owner;
	
	InterstitialDismissListener(SendGaidTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	
}
