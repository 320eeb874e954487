/*
 * Switches the bets screen to pending bets: it sets status to pending, restarts at page 1 so the
 * list is cleared and the loading dialog shown, and marks the pending tab selected.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.util.Log;
import android.view.View;

class PendingTabListener implements View.OnClickListener {

    final YourBetsFragment fragment;


    PendingTabListener(YourBetsFragment fragment){

        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {

        Log.v("Fragment4 - Tus apuestas", "En Juego!");

        fragment.status = "pending";
        fragment.page = 1;
        fragment.actualBetsTask = (ActualBetsTask) new ActualBetsTask(fragment).execute();

        fragment.actualButton.setSelected(true);
        fragment.historicButton.setSelected(false);

    }
}
