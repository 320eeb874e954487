/*
 * Click handler that passes its fixed label to the activity's purchaseItem, so one class can serve
 * several purchase buttons.
 */
package com.selrivik.betmaster;

import android.view.View;

class StringActionClickListener implements View.OnClickListener {
    final String label;
    final ChallengePendingActivity activity;

    StringActionClickListener(ChallengePendingActivity activity, String label) {
        this.activity = activity;
        this.label = label;
    }

    public void onClick(View v) {
        activity.purchaseItem(label);
    }
}
