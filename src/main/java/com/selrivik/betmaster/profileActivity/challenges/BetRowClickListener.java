/*
 * Handles a tap on a bet notification row. It starts a NotificationReadTask for the notification
 * id, greys the row at once, and opens BetSpecificActivity with the bet id.
 * NotificationsFragment.bindNotification builds one listener for each row of type "BETS", passing
 * the row's event_id as betId.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.selrivik.betmaster.BetSpecificActivity;
import com.selrivik.betmaster.R;

class BetRowClickListener implements View.OnClickListener {
    final NotificationsFragment fragment;
    final String betId;
    final int notificationId;
    final View rowView;

    BetRowClickListener(NotificationsFragment fragment, int notificationId, View rowView, String betId) {
        this.fragment = fragment;
        this.notificationId = notificationId;
        this.rowView = rowView;
        this.betId = betId;
    }

    @Override
    public void onClick(View v) {
        // The task is kept in fragment.readTask, which replaces the reference to any earlier read
        // task. The read request runs on its own while the new screen opens.
        fragment.readTask = (NotificationReadTask) (new NotificationReadTask(fragment, notificationId)).execute(new Void[0]);

        RelativeLayout relativeLayout = (RelativeLayout)rowView.findViewById(R.id.relativeLayout1);
        relativeLayout.setBackgroundColor(fragment.getResources().getColor(R.color.background_gray));

        Intent intent = new Intent(fragment.getActivity(), BetSpecificActivity.class);
        intent.putExtra("bet_id", betId);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started through the
        // application context rather than an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.getActivity().getApplicationContext().startActivity(intent);
    }
}
