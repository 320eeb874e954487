/*
 * Button handler that starts a SendGaidTask of type "intersitial" when Chartboost reports an
 * interstitial available for the "Default" location, and stores that task in the activity's
 * gaidTask. Otherwise it shows an alert with a fixed Spanish message and an OK button.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.view.View;

import com.chartboost.sdk.Chartboost;

class InterstitialClickListener implements View.OnClickListener {
    final ChallengePendingActivity activity;

    InterstitialClickListener(ChallengePendingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (Chartboost.hasInterstitial("Default"))
            activity.gaidTask = (SendGaidTask) new SendGaidTask(activity, "intersitial").execute();
        else new AlertDialog.Builder(activity)
                .setTitle("BetMaster")
                .setMessage("Por hoy ya has ganado suficientes bananas. Mañana más! :D")
                .setPositiveButton("OK", new DismissInterstitialMessageListener(this))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
