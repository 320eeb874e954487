/*
 * Handles the accept button of the no-connection alert; its body is empty, so pressing it only
 * lets the dialog close.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;

class NoConnectionDismissListener implements DialogInterface.OnClickListener {

    final JoinCompetitionTask joinTask;

    NoConnectionDismissListener(JoinCompetitionTask joinTask) {
        this.joinTask = joinTask;
    }

    @Override
    public void onClick( DialogInterface dialog, int id) {

    }
}
