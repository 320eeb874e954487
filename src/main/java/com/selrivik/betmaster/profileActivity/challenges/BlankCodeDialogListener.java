/*
 * Accept-button handler for the blank-code error dialog. Its onClick does nothing, so pressing the
 * button only closes the dialog, as dialog buttons do by default.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;

class BlankCodeDialogListener implements DialogInterface.OnClickListener {

    final JoinCompetitionClickListener joinListener;

    BlankCodeDialogListener(JoinCompetitionClickListener joinListener) {
        this.joinListener = joinListener;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
