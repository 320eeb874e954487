/*
 * Clear key of the bet calculator: resets the amount shared with the other keypad listeners to
 * zero and shows it. Unlike the digit keys, it applies no length check.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.widget.TextView;

class ClearClickListener implements View.OnClickListener {
    final BetAmountClickListener parent;
    final int[] amount;
    final TextView display;

    ClearClickListener(BetAmountClickListener parent, int[] amount, TextView display) {
        this.parent = parent;
        this.amount = amount;
        this.display = display;
    }

    public void onClick(View v) {
        amount[0] = 0;
        display.setText(Integer.toString(amount[0]));
    }
}
