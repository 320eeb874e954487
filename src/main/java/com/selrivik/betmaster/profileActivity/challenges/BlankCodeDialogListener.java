package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;

class BlankCodeDialogListener implements DialogInterface.OnClickListener {

    final JoinCompetitionClickListener joinListener;

    BlankCodeDialogListener(JoinCompetitionClickListener paramJoinCompetitionClickListener) {
        joinListener = paramJoinCompetitionClickListener;
    }

    /**
     * Intentionally empty: the accept button only dismisses the dialog, which AlertDialog buttons
     * do by default.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
}
