package com.selrivik.betmaster;

import android.content.DialogInterface;

/**
 * Accept-button listener for the Twitter share error dialog; it does nothing, so a tap only closes
 * that non-cancelable dialog.
 */
class TwitterErrorDialogClickListener implements DialogInterface.OnClickListener {
    final ShareTwitterClickListener parent;

    TwitterErrorDialogClickListener(ShareTwitterClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing to do
    }
}
