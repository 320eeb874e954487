/*
 * Applies a sport picked in the chooser dialog. It records the sport's name and id on the
 * activity, shows the name in the sport row, starts loading that sport's leagues, and closes the
 * dialog.
 */
package com.selrivik.betmaster;

import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SportItemClickListener implements View.OnClickListener {
    SportItemClickListener(SportChooserClickListener parent, SparseArray<String> sports, int index) {
        this.parent = parent;
        this.sports = sports;
        this.sportIndex = index;
    }

    final SportChooserClickListener parent;
    final SparseArray<String> sports;
    final int sportIndex;

    @Override
    public void onClick(View v) {
        // Name and id come from the same index, so they stay paired; with keys 3 and 9, index 1
        // gives sportId 9.
        parent.activity.sportName = sports.valueAt(sportIndex);
        parent.activity.sportId = sports.keyAt(sportIndex);
        TextView tvSportName = (TextView) parent.activity.findViewById(R.id.type_sport_text);
        tvSportName.setText(parent.activity.sportName);
        RelativeLayout typeSport = (RelativeLayout) parent.activity.findViewById(R.id.type_sport);
        typeSport.setVisibility(View.VISIBLE);
        // Each click creates a new task, since an AsyncTask instance can execute only once.
        parent.activity.leagueLoadTask = new LeagueLoadTask(parent.activity, parent.activity.sportId);
        parent.activity.leagueLoadTask.execute();
        parent.activity.alertDialog.dismiss();
    }
}
