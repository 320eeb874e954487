package com.selrivik.betmaster;

import android.view.View;

/**
 * Shares a screenshot of the bet with any app that takes it, e-mail among them.
 */
class EmailShareClickListener implements View.OnClickListener {
    final BetSpecificActivity activity;
    final View view;

    EmailShareClickListener(BetSpecificActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        AppUtilities.shareScreenshot(this.activity, this.view, R.string.share_detail_subject,
                R.string.share_bet_detail_text, null, 0);
    }
}
