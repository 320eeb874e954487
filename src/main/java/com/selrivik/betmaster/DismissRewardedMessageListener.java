/*
 * OK-button handler for the no-more-videos alert. It does nothing, so the dialog just closes
 * through AlertDialog's default button handling.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class DismissRewardedMessageListener implements DialogInterface.OnClickListener {
    final RewardedVideoClickListener parentListener;

    DismissRewardedMessageListener(RewardedVideoClickListener parentListener) {
        this.parentListener = parentListener;
    }

    public void onClick(DialogInterface dialog, int which) {

    }
}
