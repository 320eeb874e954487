/*
 * Click handler that, on each click, passes the choice string it was built with to
 * activity.launchPurchase.
 */
package com.selrivik.betmaster;

import android.view.View;

class OptionClickListener implements View.OnClickListener {

    final BetCalculatorActivity activity;
    final String choice;
    OptionClickListener (BetCalculatorActivity activity, String choice) {
        this.activity = activity;
        this.choice = choice;
    }

    @Override
    public void onClick(View v) {
        this.activity.launchPurchase(choice);
    }
}
