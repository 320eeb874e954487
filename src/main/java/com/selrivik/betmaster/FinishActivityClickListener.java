/*
 * Dialog button listener that finishes the calculator activity, taking it off the back stack.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class FinishActivityClickListener implements DialogInterface.OnClickListener {
    final BetCalculatorActivity activity;

    FinishActivityClickListener(BetCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
