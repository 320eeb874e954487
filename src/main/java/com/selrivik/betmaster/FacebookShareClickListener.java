package com.selrivik.betmaster;

import android.view.View;

/**
 * Shares a screenshot of the bet through the Facebook app; without it, an error dialog is shown.
 */
class FacebookShareClickListener implements View.OnClickListener {
    final BetSpecificActivity activity;
    final View view;

    FacebookShareClickListener(BetSpecificActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        AppUtilities.shareScreenshot(this.activity, this.view, R.string.share_detail_subject,
                R.string.share_bet_detail_text, "com.facebook.katana", R.string.error_not_facebook);
    }
}
