/*
 * OK handler for the daily video-limit alert from AdvertisementTask; the click does nothing beyond
 * the dialog closing.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;

class VideoLimitDialogListener implements DialogInterface.OnClickListener {

    final AdvertisementTask advertisementTask;

    VideoLimitDialogListener(AdvertisementTask task) {
        this.advertisementTask = task;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // do nothing
    }
}
