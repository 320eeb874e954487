/*
 * Click handler that passes each tap to submitCompetition on the NewCompetitionActivity given at
 * construction.
 */
package com.selrivik.betmaster;

import android.view.View;

class SubmitCompetitionClickListener implements View.OnClickListener {
    SubmitCompetitionClickListener(NewCompetitionActivity activity) {
        this.activity = activity;
    }

    final NewCompetitionActivity activity;

    @Override
    public void onClick(View v) {
        activity.submitCompetition();
    }
}
