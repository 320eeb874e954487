/*
 * OK handler for the daily banner-limit alert raised by AdvertisementTask; the click adds no
 * action beyond the dialog closing.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;

class InterstitialLimitDialogListener implements DialogInterface.OnClickListener {

    final AdvertisementTask advertisementTask;

    InterstitialLimitDialogListener(AdvertisementTask task) {
        this.advertisementTask = task;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // do nothing
    }
}
