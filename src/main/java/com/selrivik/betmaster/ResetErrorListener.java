/*
 * Positive-button listener of the reset error dialog; it keeps the task and takes no action
 * itself, so a click just closes the dialog.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class ResetErrorListener implements DialogInterface.OnClickListener {
    final ResetPasswordTask task;

    ResetErrorListener(final ResetPasswordTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
