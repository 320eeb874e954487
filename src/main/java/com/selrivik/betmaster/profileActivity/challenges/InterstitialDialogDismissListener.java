/*
 * OK handler for the alert shown when no interstitial is cached; its click runs no code of its
 * own, so the dialog simply closes.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;

class InterstitialDialogDismissListener implements DialogInterface.OnClickListener {

    final InterstitialClickListener interstitialListener;

    InterstitialDialogDismissListener(InterstitialClickListener clickListener) {
        this.interstitialListener = clickListener;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // do nothing
    }
}
