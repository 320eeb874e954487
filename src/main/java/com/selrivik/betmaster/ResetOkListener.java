/*
 * Positive-button listener of the reset success dialog; it keeps the task and takes no action
 * itself, so a click just closes the dialog.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class ResetOkListener implements DialogInterface.OnClickListener {
    final ResetPasswordTask task;

    ResetOkListener(final ResetPasswordTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
