/*
 * Close action for the competition-created popup: it dismisses the popup, then finishes the
 * activity that owns the creating task.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.widget.PopupWindow;

class PopupCloseListener2 implements View.OnClickListener {
    PopupCloseListener2(CreateCompetitionTask task,
                                PopupWindow popUp) {
        this.task = task;
        this.popUp = popUp;
    }

    final CreateCompetitionTask task;
    final PopupWindow popUp;

    @Override
    public void onClick(View v) {
        popUp.dismiss();
        task.activity.finish();
    }
}
