package com.selrivik.betmaster;

import android.view.View;
import android.widget.TextView;

class AllInClickListener implements View.OnClickListener {
    final BetAmountClickListener parent;
    final int[] amount;
    final TextView display;

    AllInClickListener(BetAmountClickListener parent, int[] amount, TextView display) {
        this.parent = parent;
        this.amount = amount;
        this.display = display;
    }

    public void onClick(View v) {
        if (Integer.toString(amount[0]).length() <= 5) {
            // Sets the amount to the captured balance minus the activity's totalStake. If totalStake
            // exceeds that balance, the amount is negative.
            amount[0] = parent.totalBananas - parent.parentTask.activity.totalStake;
            display.setText(Integer.toString(amount[0]));
        }
    }
}
