/*
 * Forwards errors from a Facebook picker fragment to PickerActivity.showError, ignoring which
 * fragment reported them.
 */
package com.selrivik.betmaster;

import com.facebook.FacebookException;
import com.facebook.widget.PickerFragment;

class PickerErrorListener implements PickerFragment.OnErrorListener{
	
	final PickerActivity activity;
	
	PickerErrorListener(PickerActivity activity){
		this.activity = activity;
	}

	
	public void onError(PickerFragment<?> fragment, FacebookException error) {
		activity.showError(error);
	}

}
