/*
 * Dialog button listener linked to a MeRequestCallback2 through its owner field; onClick has an
 * empty body, so a press runs no code of its own.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final MeRequestCallback2 owner;

    ErrorDialogClickListener(MeRequestCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
