package com.selrivik.betmaster;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Rate now" button of the calculator's rate dialog: opens the app's listing in the store and
 * closes the calculator.
 */
class RateNowClickListener implements DialogInterface.OnClickListener {
    final BetCalculatorActivity activity;

    RateNowClickListener(BetCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.activity.getPackageName()));
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
