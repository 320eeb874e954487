/*
 * Dialog button handler for PickerActivity: an instance built with confirmed true ends the
 * activity through finishWithResult, one built with false leaves it open.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class PickerConfirmListener implements DialogInterface.OnClickListener{
	
	final PickerActivity activity;
	
	final boolean confirmed;
	
	PickerConfirmListener(PickerActivity activity, boolean confirmed){
		this.activity = activity;
		this.confirmed = confirmed;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (confirmed) {
			activity.finishWithResult();
        }
	}

}
