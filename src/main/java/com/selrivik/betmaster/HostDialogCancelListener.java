/*
 * Dialog button listener holding the ResetPasswordTask it was made for; clicking performs no
 * action of its own.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class HostDialogCancelListener implements DialogInterface.OnClickListener {
    HostDialogCancelListener(ResetPasswordTask host) {
        this.host = host;
    }

    final ResetPasswordTask host;

    @Override
    public void onClick(DialogInterface dialog, int id) {

    }
}
