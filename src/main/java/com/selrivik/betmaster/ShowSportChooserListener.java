package com.selrivik.betmaster;

import android.view.View;

class ShowSportChooserListener implements View.OnClickListener {
    ShowSportChooserListener(NewCompetitionActivity activity) {
        this.activity = activity;
    }

    final NewCompetitionActivity activity;

    @Override
    public void onClick(View v) {
        activity.submitCompetition();
    }
}
