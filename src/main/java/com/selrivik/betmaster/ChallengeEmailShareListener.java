package com.selrivik.betmaster;

import android.view.View;

/**
 * Shares a screenshot of the challenge with any app that takes it, e-mail among them.
 */
class ChallengeEmailShareListener implements View.OnClickListener {
    final ChallengeActivity activity;
    final View view;

    ChallengeEmailShareListener(ChallengeActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        AppUtilities.shareScreenshot(this.activity, this.view, R.string.share_detail_subject,
                R.string.share_challenge_detail_text, null, 0);
    }
}
