/*
 * Opens the challenge screen when a finished row is tapped, sending the row's request id under
 * "challenge_id" and its competition flag, through the application context with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Intent;
import android.view.View;

import com.selrivik.betmaster.ChallengeActivity;

class FinishedChallengeClickListener implements View.OnClickListener {

    final FinishedChallengesTask task;
    final String challengeId;
    final boolean isCompetition;

    FinishedChallengeClickListener(FinishedChallengesTask finishedChallengesTask, String requestId, boolean isCompetition) {
        task = finishedChallengesTask;
        challengeId = requestId;
        this.isCompetition = isCompetition;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(task.fragment.getActivity(), ChallengeActivity.class);
        intent.putExtra("challenge_id", challengeId);
        intent.putExtra("is_competition", isCompetition);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A plain context cannot start an activity without the new-task flag set above.
        task.fragment.getActivity().getApplicationContext().startActivity(intent);
    }
}
