/*
 * Negative-button listener for CloseBetClickListener's error dialog; it does nothing, so a click
 * only closes the dialog.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final CloseBetClickListener parent;

    CancelDialogClickListener(CloseBetClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing to do
    }
}
