/*
 * Handles taps on the x10 Bananas row. When Chartboost has a rewarded video cached for
 * "Achievements", it starts an AdvertisementTask of type "video" to check the server's daily count
 * first; otherwise it shows a try-later alert.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.AlertDialog;
import android.view.View;

import com.chartboost.sdk.Chartboost;

class RewardedVideoClickListener implements View.OnClickListener {

    final ShopFragment shopFragment;

    RewardedVideoClickListener(ShopFragment fragment){
        this.shopFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (Chartboost.hasRewardedVideo("Achievements")) {
            // The task is kept in shopFragment.adTask, and its constructor opens the progress
            // dialog immediately on this UI-thread callback.
            shopFragment.adTask = (AdvertisementTask) new AdvertisementTask(shopFragment, "video").execute();
        } else {
            new AlertDialog.Builder(shopFragment.getActivity())
                    .setTitle("BetMaster")
                    .setMessage("Prueba en un rato o intenta conseguir tus bananas gratis con la otra posibilidad de esta secci\u00f3n")
                    .setPositiveButton("OK", new VideoDialogDismissListener(RewardedVideoClickListener.this)).setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }
}
