/*
 * Ends PickerActivity through finishWithResult when the Facebook picker's Done button is pressed,
 * whichever picker fragment raised it.
 */
package com.selrivik.betmaster;

import com.facebook.widget.PickerFragment;

class PickerDoneListener implements PickerFragment.OnDoneButtonClickedListener{
	
	final PickerActivity activity;
	
	PickerDoneListener(PickerActivity activity){
		this.activity = activity;
	}

	
	public void onDoneButtonClicked(PickerFragment<?> fragment) {
		activity.finishWithResult();
	}

}
