/*
 * OK-button listener for AdvertisementTask's video limit dialog; it does nothing, so the tap just
 * closes the dialog.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class VideoLimitDialogClickListener implements DialogInterface.OnClickListener {
    final AdvertisementTask parent;

    VideoLimitDialogClickListener(AdvertisementTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing to do
    }
}
