/*
 * Click handler for the login error dialog's button; it does nothing itself, so a click only
 * closes the dialog.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class LoginErrorDismissListener implements DialogInterface.OnClickListener {
    final LoginTask2 task;

    LoginErrorDismissListener(LoginTask2 m_task){
        task = m_task;
    }

    public void onClick(DialogInterface dialog, int id) {
    }
}
