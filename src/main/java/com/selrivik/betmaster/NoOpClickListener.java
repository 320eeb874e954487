/*
 * Click listener whose onClick does nothing, so a view given it responds to taps without any
 * effect.
 */
package com.selrivik.betmaster;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final BetCalculatorActivity activity;

    NoOpClickListener(BetCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // nothing to do
    }
}
