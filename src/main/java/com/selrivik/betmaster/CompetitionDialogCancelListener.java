/*
 * Dialog button listener that keeps a NewCompetitionActivity reference; clicking does nothing
 * beyond the dialog's default handling.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class CompetitionDialogCancelListener implements DialogInterface.OnClickListener {
    CompetitionDialogCancelListener(NewCompetitionActivity activity) {
        this.activity = activity;
    }

    final NewCompetitionActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
