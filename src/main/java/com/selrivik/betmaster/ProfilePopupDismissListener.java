/*
 * Close-button listener that dismisses the PopupWindow it was built with, closing the friend
 * profile shown by FriendProfileClickListener.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.widget.PopupWindow;

class ProfilePopupDismissListener implements View.OnClickListener {

	final FriendProfileClickListener parent;
	final PopupWindow popup;
	
	ProfilePopupDismissListener( final FriendProfileClickListener parent, final PopupWindow popup )
	{
		this.parent = parent;
		this.popup = popup;
	}
	
	@Override
	public void onClick(View arg0) {

		popup.dismiss();
		
	}
}
