/*
 * On click, starts an AdvertisementTask in "video" mode when Chartboost has a rewarded video
 * cached for the "Achievements" location. Otherwise it shows an alert whose OK button, handled by
 * NoBananasDialogListener, only closes the dialog.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.view.View;

import com.chartboost.sdk.Chartboost;

class RewardedVideoClickListener2 implements View.OnClickListener {
    final BetCalculatorActivity activity;
    RewardedVideoClickListener2(BetCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Chartboost.hasRewardedVideo("Achievements")) {
            // The new task is stored in activity.advertisementTask and replaces any reference held
            // there from an earlier click.
            activity.advertisementTask = (AdvertisementTask) (new AdvertisementTask(activity, "video")).execute();
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("BetMaster")
                    .setMessage("Por hoy ya has ganado suficientes bananas. Mañana más! :D")
                    .setPositiveButton("OK", new NoBananasDialogListener(this))
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
        }
    }
}
