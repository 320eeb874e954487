/*
 * Dismisses the ranking profile popup it was built with when that popup's close button is clicked.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.view.View;
import android.widget.PopupWindow;

class RankingPopupCloseListener implements View.OnClickListener {

	RankingPopupCloseListener(RankingProfileClickListener parent,
			PopupWindow fpw) {
		this.parent = parent;
		this.popup = fpw;
	}

	final RankingProfileClickListener parent;
	final PopupWindow popup;

	@Override
	public void onClick(View v) {
		popup.dismiss();

	}

}
