/*
 * Switches the bets screen to history: it sets status to past, restarts at page 1 so the task
 * clears the list and shows its dialog, and marks the history tab selected.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.util.Log;
import android.view.View;

class PastTabListener implements View.OnClickListener {

    final YourBetsFragment fragment;


    PastTabListener(YourBetsFragment fragment){

        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {

        Log.v("Fragment4 - Tus apuestas", "Histórico!");

        fragment.status = "past";
        fragment.page = 1;
        fragment.pastBetsTask = (PastBetsTask) new PastBetsTask(fragment).execute();

        fragment.historicButton.setSelected(true);
        fragment.actualButton.setSelected(false);
    }
}
