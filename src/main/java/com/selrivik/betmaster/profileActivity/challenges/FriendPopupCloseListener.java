/*
 * Dismisses the friend profile popup it was built with when that popup's close button is clicked.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.view.View;
import android.widget.PopupWindow;

class FriendPopupCloseListener implements View.OnClickListener {

	FriendPopupCloseListener(FriendProfileClickListener parent,
			PopupWindow fpw) {
		this.parent = parent;
		this.popup = fpw;
	}

	final FriendProfileClickListener parent;
	final PopupWindow popup;

	@Override
	public void onClick(View v) {
		popup.dismiss();

	}

}
