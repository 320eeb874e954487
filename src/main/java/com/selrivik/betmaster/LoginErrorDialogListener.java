/*
 * Button listener for the server error alert in LoginTask; onClick is empty, so the button only
 * closes the alert.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class LoginErrorDialogListener implements DialogInterface.OnClickListener {
    LoginErrorDialogListener(LoginTask task) {
        this.task = task;
    }

    final LoginTask task;

    @Override
    public void onClick(DialogInterface dialog, int id) {

    }
}
