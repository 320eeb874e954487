/*
 * Makes one league row the current choice. It stores the row's league id on the activity, clears
 * the selected state of the previously chosen row, and marks this row selected, so rows picked
 * this way show one selection at a time.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.widget.LinearLayout;

class LeagueSelectListener implements View.OnClickListener {
    LeagueSelectListener(LeagueLoadTask task, int leagueId,
                         LinearLayout layout) {
        this.task = task;
        this.leagueId = leagueId;
        this.layout = layout;
    }

    final LeagueLoadTask task;
    final int leagueId;
    final LinearLayout layout;

    @Override
    public void onClick(View v) {
        task.activity.leagueId = leagueId;
        if (task.activity.selectedLeagueRow != null) {
            task.activity.selectedLeagueRow.setSelected(false);
        }
        task.activity.selectedLeagueRow = layout;
        layout.setSelected(true);
    }
}
