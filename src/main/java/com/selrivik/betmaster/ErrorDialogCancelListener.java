package com.selrivik.betmaster;

import android.content.DialogInterface;

class ErrorDialogCancelListener implements DialogInterface.OnClickListener {

	final PlaceBetClickListener task;

	ErrorDialogCancelListener(PlaceBetClickListener closebetsbutton){
		task = closebetsbutton;
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		
	}
	
	
}
