/*
 * Dialog button listener that stores a ResetPasswordTask reference and leaves onClick empty, so
 * clicking adds nothing.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class HostDialogOkListener implements DialogInterface.OnClickListener {
    HostDialogOkListener(ResetPasswordTask host) {
        this.host = host;
    }

    final ResetPasswordTask host;

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
