/*
 * Reacts to the filter spinner by restarting the notification list at page 1. It resets the page
 * counter, empties the rows already shown, stores the chosen filter in the fragment and starts a
 * new NotificationsLoadTask, which reads filterType and currentPage to build its request.
 * Positions 0, 1 and 2 map to "ALL", "BETS" and "CHALLENGES", the order in which onCreateView adds
 * the spinner labels; any other position falls back to "ALL".
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.selrivik.betmaster.R;

public class FilterSelectedListener implements AdapterView.OnItemSelectedListener {
    final NotificationsFragment fragment;

    public FilterSelectedListener(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        parent.getItemAtPosition(pos).toString();

        // Every branch runs the same steps, and only the filter string differs. currentPage and
        // filterType must be set before the task is created, because its doInBackground reads
        // both.
        switch(pos) {
            case 0:
                fragment.currentPage = 1;

                fragment.notificationsLayout = (LinearLayout) fragment.rootView.findViewById(R.id.my_notifications_linearlayout);
                // The load task only appends rows, so emptying the layout here keeps the old
                // filter's rows from staying above the new ones.
                fragment.notificationsLayout.removeAllViews();

                fragment.filterType = "ALL";

                fragment.loadTask = (NotificationsLoadTask)new NotificationsLoadTask(fragment).execute(new Void[0]);
            break;

            case 1:
                fragment.currentPage = 1;

                fragment.notificationsLayout = (LinearLayout) fragment.rootView.findViewById(R.id.my_notifications_linearlayout);
                fragment.notificationsLayout.removeAllViews();

                fragment.filterType = "BETS";

                fragment.loadTask = (NotificationsLoadTask)new NotificationsLoadTask(fragment).execute(new Void[0]);
            break;

            case 2:
                fragment.currentPage = 1;

                fragment.notificationsLayout = (LinearLayout) fragment.rootView.findViewById(R.id.my_notifications_linearlayout);
                fragment.notificationsLayout.removeAllViews();

                fragment.filterType = "CHALLENGES";

                fragment.loadTask = (NotificationsLoadTask)new NotificationsLoadTask(fragment).execute(new Void[0]);
            break;

            default:
                fragment.currentPage = 1;

                fragment.notificationsLayout = (LinearLayout) fragment.rootView.findViewById(R.id.my_notifications_linearlayout);
                fragment.notificationsLayout.removeAllViews();

                fragment.filterType = "ALL";

                fragment.loadTask = (NotificationsLoadTask)new NotificationsLoadTask(fragment).execute(new Void[0]);
            break;
        }
    }



    @Override
    public void onNothingSelected(AdapterView adapter) {

    }
}
