package com.selrivik.betmaster;

import android.view.View;

/**
 * Send button of the challenge-friends screen: creates the challenge with the bet slip's bets and
 * the picked friends.
 */
class SendChallengeClickListener implements View.OnClickListener {
    final ChallengeFriendsFragment fragment;

    SendChallengeClickListener(final ChallengeFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A raw AsyncTask that casts its params to Void[], so it gets a Void[].
        fragment.challengeTask = (CreateChallengeTask) new CreateChallengeTask(fragment).execute(new Void[0]);
    }
}
