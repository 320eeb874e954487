package com.selrivik.betmaster;

import android.view.View;

/**
 * Shares a screenshot of the challenge screen through the Facebook app; without it, an error dialog
 * is shown.
 */
class ChallengeFacebookShareListener implements View.OnClickListener {
    final ChallengeActivity activity;

    ChallengeFacebookShareListener(ChallengeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtilities.shareScreenshot(this.activity, this.activity.getWindow().getDecorView(), R.string.share_detail_subject,
                R.string.share_challenge_detail_text, "com.facebook.katana", R.string.error_not_facebook);
    }
}
