/*
 * Opens the challenge screen when an accepted row is tapped, passing that row's request id under
 * "challenge_id" together with its competition flag.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Intent;
import android.view.View;

import com.selrivik.betmaster.ChallengeActivity;

class AcceptedChallengeClickListener implements View.OnClickListener {

    final AcceptedChallengesTask task;

    final String challengeId;
    final boolean isCompetition;

    AcceptedChallengeClickListener(AcceptedChallengesTask acceptedChallengesTask, String requestId, boolean isCompetition) {
        task = acceptedChallengesTask;
        challengeId = requestId;
        this.isCompetition = isCompetition;

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(task.fragment.getActivity(), ChallengeActivity.class);
        intent.putExtra("challenge_id", challengeId);
        intent.putExtra("is_competition", isCompetition);
        // The start goes through the application context rather than an activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed for the launch to be allowed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        task.fragment.getActivity().getApplicationContext().startActivity(intent);
    }
}
