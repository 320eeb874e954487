/*
 * On click, starts an AdvertisementTask when Chartboost has an interstitial cached for the
 * "Default" location. Otherwise it shows an alert whose OK button, handled by
 * InterstitialDialogListener, only closes the dialog.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.view.View;

import com.chartboost.sdk.Chartboost;

class InterstitialClickListener2 implements View.OnClickListener {
    final BetCalculatorActivity activity;
    InterstitialClickListener2(BetCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Chartboost.hasInterstitial("Default")) {
            // The running task is stored in activity.advertisementTask. "intersitial" is passed to
            // the task exactly as written.
            activity.advertisementTask = (AdvertisementTask) (new AdvertisementTask(activity, "intersitial")).execute();
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("BetMaster")
                    .setMessage("Por hoy ya has ganado suficientes bananas. Mañana más! :D")
                    .setPositiveButton("OK", new InterstitialDialogListener(this))
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
        }
    }
}
