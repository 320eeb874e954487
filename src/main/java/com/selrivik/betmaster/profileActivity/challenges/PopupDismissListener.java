/*
 * Dismisses the friend profile popup when its close button is tapped. FriendProfileClickListener2
 * creates one for each popup.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener
{

    final FriendProfileClickListener2 listener;
    final PopupWindow popUp;

    @Override
    public void onClick(View arg0)
    {
        popUp.dismiss();
    }

     PopupDismissListener(FriendProfileClickListener2 listener, PopupWindow popupwindow)
    {
        this.listener = listener;
        popUp = popupwindow;
    }
}
