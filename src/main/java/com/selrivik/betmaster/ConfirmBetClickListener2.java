package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

/**
 * Stores the typed amount for the owner's position, closes the keypad and refreshes totals.
 */
class ConfirmBetClickListener2 implements View.OnClickListener {
    //The following variables are required to set text value and dismiss dialog
    final CalculatorDialogClickListener owner;
    final int[] amount;
    final AlertDialog dialog;
    ConfirmBetClickListener2(CalculatorDialogClickListener owner, int[] amount, AlertDialog dialog) {
        this.owner = owner;
        this.amount = amount;
        this.dialog = dialog;
    }

    /**
     * updateSelectedBet runs before recalculateTotals so the refresh includes the new amount.
     */
    @Override
    public void onClick(View v) {
        //Do nothing with no data
        if (this.amount[0] != 0) {
            // The Application must be an InitialData, or this cast throws.
            InitialData data = (InitialData) this.owner.activity.getApplication();
            //Catching lost initial data (no sports loaded)
            if (data.getSportNames() == null) {
                // Without the initial data no bet is stored and the dialog stays. The app restarts at
                // SplashScreenActivity and finishAffinity closes this task's activities.
                Intent restartIntent = new Intent(this.owner.activity, SplashScreenActivity.class);
                restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                //echo that event
                this.owner.activity.startActivity(restartIntent);
                //finish all remaining tasks
                this.owner.activity.finishAffinity();
            } else {
                //Apply this bet to stake for this event and option
                data.updateSelectedBet(this.owner.position, this.amount[0]);
                //Then close this dialog
                this.dialog.dismiss();
                //And finally inform the fragment it must now refresh and reset components positons
                this.owner.activity.recalculateTotals();
            }
        }
    }
}
