/*
 * Dismisses the given PopupWindow when its view is clicked. CompetitionDetailPopupListener
 * attaches it to the sponsored popup's close button.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

class PopupCloseListener implements OnClickListener {
	
	final CompetitionDetailPopupListener owner;
	final PopupWindow window;
	
	PopupCloseListener(CompetitionDetailPopupListener owner, PopupWindow window) {
		this.owner = owner;
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.dismiss();
	}

}
