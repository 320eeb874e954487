/*
 * Handles the accept button of the join error dialog; its body is empty, so pressing it only lets
 * the dialog close.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;

class ErrorDismissListener implements DialogInterface.OnClickListener {

    final JoinCompetitionTask joinTask;

    ErrorDismissListener(JoinCompetitionTask joinTask) {
        this.joinTask = joinTask;
    }

    @Override
    public void onClick( DialogInterface dialog, int id) {

    }
}
