package com.selrivik.betmaster;

import android.view.View;

/**
 * Shares a screenshot of the challenge through the Twitter app; without it, an error dialog is shown.
 */
class ChallengeTwitterShareListener implements View.OnClickListener {
    final ChallengeActivity activity;
    final View view;

    ChallengeTwitterShareListener(ChallengeActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        AppUtilities.shareScreenshot(this.activity, this.view, R.string.share_on_tw_tittle,
                R.string.share_challenge_detail_text, "com.twitter.android", R.string.error_not_twitter);
    }
}
