/*
 * Routes a tap on a pending row to one of two screens, chosen by the accepted flag that was fixed
 * when the row was built. With accepted set, ChallengeActivity receives the request id as
 * "challenge_id". Otherwise ChallengePendingActivity receives the challenge id under that same
 * key, together with the cost text as "bet_coins". Both launches go through the application
 * context, so both set FLAG_ACTIVITY_NEW_TASK.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Intent;
import android.view.View;

import com.selrivik.betmaster.ChallengeActivity;
import com.selrivik.betmaster.ChallengePendingActivity;

class PendingChallengeClickListener implements View.OnClickListener {

    final PendingChallengesTask task;

    final boolean accepted;
    final String requestId;
    final boolean isCompetition;
    final String challengeId;
    /**
     * The cost text taken from the item's bet_coins field; only the not-accepted path sends it on.
     */
    final String betCoins ;

    PendingChallengeClickListener(PendingChallengesTask pendingChallengesTask, boolean accepted, String requestId, boolean isCompetition, String challengeId, String betCoins) {
        task = pendingChallengesTask;
        this.accepted = accepted;
        this.requestId = requestId;
        this.isCompetition = isCompetition;
        this.challengeId = challengeId;
        this.betCoins = betCoins;
    }

    @Override
    public void onClick(View v) {
        if (accepted) {
            Intent intent = new Intent(task.fragment.getActivity(), ChallengeActivity.class);
            intent.putExtra("challenge_id", requestId);
            intent.putExtra("is_competition", isCompetition);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            task.fragment.getActivity().getApplicationContext().startActivity(intent);
        }
        else {
            Intent intent = new Intent(task.fragment.getActivity(), ChallengePendingActivity.class);
            intent.putExtra("challenge_id", challengeId);
            intent.putExtra("is_competition", isCompetition);
            intent.putExtra("bet_coins", betCoins);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            task.fragment.getActivity().getApplicationContext().startActivity(intent);

        }
    }
}
