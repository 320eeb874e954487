/*
 * Negative-button handler for PlaceBetClickListener's low-coins dialog; its empty onClick leaves
 * only the dialog's own dismissal.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class ErrorDialogCancelListener implements DialogInterface.OnClickListener {

	final PlaceBetClickListener owner;

	ErrorDialogCancelListener(PlaceBetClickListener owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		
	}
	
	
}
