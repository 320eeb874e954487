/*
 * OK handler for the alert shown when no interstitial is cached. Its empty body means the button
 * only closes the dialog.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class InterstitialDialogListener implements DialogInterface.OnClickListener {
    final InterstitialClickListener2 owner;
    InterstitialDialogListener(InterstitialClickListener2 owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
