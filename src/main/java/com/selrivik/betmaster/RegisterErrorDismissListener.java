/*
 * Click handler for the registration error dialog's button; it does nothing itself, so a click
 * only closes the dialog.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class RegisterErrorDismissListener implements DialogInterface.OnClickListener {
    final RegisterTask task;

    RegisterErrorDismissListener(RegisterTask task){
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int id) {
    }
}
