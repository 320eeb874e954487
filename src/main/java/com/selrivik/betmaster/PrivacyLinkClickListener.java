/*
 * Opens PrivacyActivity on click through the application context; FLAG_ACTIVITY_NEW_TASK is set
 * because starting an activity from a non-activity context needs it.
 */
package com.selrivik.betmaster;

import android.content.Intent;
import android.view.View;

class PrivacyLinkClickListener implements View.OnClickListener {
    final AboutUsActivity activity;

    PrivacyLinkClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, PrivacyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.getApplicationContext().startActivity(intent);
    }
}
