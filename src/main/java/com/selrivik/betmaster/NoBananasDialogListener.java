/*
 * OK handler for the alert shown when no rewarded video is cached. Its empty body means the button
 * only closes the dialog.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class NoBananasDialogListener implements DialogInterface.OnClickListener {
    final RewardedVideoClickListener2 owner;
    NoBananasDialogListener(RewardedVideoClickListener2 owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
