/*
 * OK-button handler for the no-more-interstitials alert. It does nothing, so the dialog just
 * closes through AlertDialog's default button handling.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class DismissInterstitialMessageListener implements DialogInterface.OnClickListener {
    final InterstitialClickListener parentListener;

    DismissInterstitialMessageListener(InterstitialClickListener parentListener) {
        this.parentListener = parentListener;
    }

    public void onClick(DialogInterface dialog, int which) {

    }
}
