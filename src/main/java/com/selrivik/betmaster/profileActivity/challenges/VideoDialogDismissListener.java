/*
 * OK handler for the alert shown when no rewarded video is cached; the click runs no code, so the
 * dialog only closes.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;

class VideoDialogDismissListener implements DialogInterface.OnClickListener {

    final RewardedVideoClickListener videoListener;

    VideoDialogDismissListener(RewardedVideoClickListener clickListener) {
        this.videoListener = clickListener;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // do nothing
    }
}
