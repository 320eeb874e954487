package com.selrivik.betmaster;

import android.content.Intent;
import android.view.View;

/**
 * Conditions row of AboutUsActivity: opens the terms page.
 */
class TermsLinkClickListener implements View.OnClickListener {
    final AboutUsActivity activity;

    TermsLinkClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, TermsActivity.class);
        // NEW_TASK is required because the start goes through the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.getApplicationContext().startActivity(intent);
    }
}
