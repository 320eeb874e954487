/*
 * Handles taps on the x200 Bananas row. When Chartboost has an interstitial cached for
 * "Achievements", it starts an AdvertisementTask of type "intersitial", which checks the server
 * quota before the ad is shown; otherwise it shows a try-later alert.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.AlertDialog;
import android.view.View;

import com.chartboost.sdk.Chartboost;

class InterstitialClickListener implements View.OnClickListener {

    final ShopFragment shopFragment;

    InterstitialClickListener(ShopFragment fragment){
        this.shopFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (Chartboost.hasInterstitial("Achievements")) {
            // The new task is stored in shopFragment.adTask, and its constructor shows the
            // progress dialog at once on this UI-thread callback.
            shopFragment.adTask = (AdvertisementTask) new AdvertisementTask(shopFragment, "intersitial").execute();
        } else {
            new AlertDialog.Builder(shopFragment.getActivity())
                    .setTitle("BetMaster")
                    .setMessage("Prueba en un rato o intenta conseguir tus bananas gratis con la otra posibilidad de esta secci\u00f3n")
                    .setPositiveButton("OK", new InterstitialDialogDismissListener(InterstitialClickListener.this)).setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }
}
