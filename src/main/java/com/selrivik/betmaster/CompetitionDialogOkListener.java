/*
 * Dialog button listener holding a NewCompetitionActivity reference; its click handler is empty,
 * so the button adds no action.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class CompetitionDialogOkListener implements DialogInterface.OnClickListener {
    CompetitionDialogOkListener(NewCompetitionActivity activity) {
        this.activity = activity;
    }

    final NewCompetitionActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
