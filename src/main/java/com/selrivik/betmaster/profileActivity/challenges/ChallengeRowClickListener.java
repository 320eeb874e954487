/*
 * Handles a tap on a challenge notification row. It starts a NotificationReadTask for the
 * notification id, greys the row, then opens ChallengeActivity. bindNotification creates one for
 * each row of type "CHALLENGES", passing event_id as challengeId and setting isCompetition to true
 * when the row's avatar address contains "competitions".
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.selrivik.betmaster.ChallengeActivity;
import com.selrivik.betmaster.R;

class ChallengeRowClickListener implements View.OnClickListener {
    final NotificationsFragment fragment;
    final String challengeId;
    final int notificationId;
    /**
     * Sent unchanged as the boolean "is_competition" extra of the intent built in onClick.
     */
    final boolean isCompetition;
    final View rowView;

    ChallengeRowClickListener(NotificationsFragment fragment, int notificationId, View rowView, String challengeId, boolean isCompetition) {
        this.fragment = fragment;
        this.notificationId = notificationId;
        this.rowView = rowView;
        this.challengeId = challengeId;
        this.isCompetition = isCompetition;
    }

    @Override
    public void onClick(View v) {
        fragment.readTask = (NotificationReadTask) (new NotificationReadTask(fragment, notificationId)).execute(new Void[0]);

        RelativeLayout relativeLayout = (RelativeLayout)rowView.findViewById(R.id.relativeLayout1);
        relativeLayout.setBackgroundColor(fragment.getResources().getColor(R.color.background_gray));

        Intent intent = new Intent(fragment.getActivity(), ChallengeActivity.class);
        intent.putExtra("challenge_id", challengeId);
        intent.putExtra("is_competition", isCompetition);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting from the application context, which has no task of its own, is why the NEW_TASK
        // flag is set above.
        fragment.getActivity().getApplicationContext().startActivity(intent);
    }
}
