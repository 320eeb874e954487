/*
 * Button handler that starts a SendGaidTask of type "video" when Chartboost reports a rewarded
 * video available for the "Achievements" location, and stores that task in the activity's
 * gaidTask. Otherwise it shows an alert with a fixed Spanish message and an OK button.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.view.View;

import com.chartboost.sdk.Chartboost;

class RewardedVideoClickListener implements View.OnClickListener {
    final ChallengePendingActivity activity;

    RewardedVideoClickListener(ChallengePendingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (Chartboost.hasRewardedVideo("Achievements"))
            activity.gaidTask = (SendGaidTask) new SendGaidTask(activity, "video").execute();
        else new AlertDialog.Builder(activity)
                .setTitle("BetMaster")
                .setMessage("Por hoy ya has ganado suficientes bananas. Mañana más! :D")
                .setPositiveButton("OK", new DismissRewardedMessageListener(this))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
