/*
 * Handles the popup's finish button: it starts a SendBetsTask to post the selected bets, keeps it
 * in the activity's sendBetsTask field, and dismisses the popup without waiting for the result.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.widget.PopupWindow;

class FinishBetClickListener implements View.OnClickListener {
    final CloseBetClickListener parent;
    final PopupWindow popup;

    FinishBetClickListener(CloseBetClickListener parent, PopupWindow popup) {
        this.parent = parent;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.parent.activity.sendBetsTask = (SendBetsTask) new SendBetsTask(this.parent.activity)
                .execute();
        this.popup.dismiss();
    }
}
