/*
 * Button listener for the login connection-error alert; it keeps the LoginTask but does nothing on
 * click.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class LoginConnectionErrorDialogListener implements DialogInterface.OnClickListener {
    LoginConnectionErrorDialogListener(LoginTask task) {
        this.task = task;
    }

    final LoginTask task;

    @Override
    public void onClick(DialogInterface dialog, int id) {

    }
}
