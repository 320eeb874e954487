/*
 * Handles a tap on a notification row that is neither a bet nor a challenge. It starts a
 * NotificationReadTask for the id and greys the row, without opening another screen.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.view.View;
import android.widget.RelativeLayout;

import com.selrivik.betmaster.R;

class RowClickListener implements View.OnClickListener {
    final NotificationsFragment fragment;
    final int notificationId;
    final View rowView;

    RowClickListener(NotificationsFragment fragment, int notificationId, View rowView) {
        this.fragment = fragment;
        this.notificationId = notificationId;
        this.rowView = rowView;
    }

    @Override
    public void onClick(View v) {
        fragment.readTask = (NotificationReadTask) (new NotificationReadTask(fragment, notificationId)).execute(new Void[0]);

        RelativeLayout relativeLayout = (RelativeLayout)rowView.findViewById(R.id.relativeLayout1);
        // Greying at once shows the row as read, in the same colour NotificationsLoadTask uses for
        // rows that arrive already read.
        relativeLayout.setBackgroundColor(fragment.getResources().getColor(R.color.background_gray));
    }
}
