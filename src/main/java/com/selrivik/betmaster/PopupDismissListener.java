/*
 * A click closes only the given popup and leaves the NewCompetitionActivity open underneath.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Dismisses the popup when clicked.
 */
class PopupDismissListener implements View.OnClickListener {
    PopupDismissListener(NewCompetitionActivity activity, PopupWindow popUp) {
        this.popUp = popUp;
        this.activity = activity;
    }

    final PopupWindow popUp;
    final NewCompetitionActivity activity;

    @Override
    public void onClick(View v) {
        popUp.dismiss();
    }
}
