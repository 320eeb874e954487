/*
 * Closes the popup passed to it when the clicked view is tapped.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.widget.PopupWindow;

class DismissPopupListener implements View.OnClickListener
{
	final CompetitionDetailPopupListener holder;
	final PopupWindow popup;
	
	DismissPopupListener(CompetitionDetailPopupListener holder, PopupWindow popup)
	{
		this.holder = holder;
		this.popup = popup;
	}
	
	// This method will be invoked on click action happening
    @Override
    public void onClick(View v) 
    {
    	this.popup.dismiss();
    }
}
