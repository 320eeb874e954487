/*
 * OK-button handler for a challenge dialog that does nothing; AlertDialog's default button
 * handling closes the dialog.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class DismissChallengeDialogListener implements DialogInterface.OnClickListener {
    final ChallengePendingActivity activity;

    DismissChallengeDialogListener(ChallengePendingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {

    }
}
