/*
 * Quick-amount key: replaces the shared amount with 250 and shows it. It is blocked only when the
 * current amount prints with more than five characters, so 100000 stays until cleared or
 * shortened.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.widget.TextView;

class Quick250ClickListener implements View.OnClickListener {
    final BetAmountClickListener parent;
    final int[] amount;
    final TextView display;

    Quick250ClickListener(BetAmountClickListener parent, int[] amount, TextView display) {
        this.parent = parent;
        this.amount = amount;
        this.display = display;
    }

    public void onClick(View v) {
        if (Integer.toString(amount[0]).length() <= 5) {
            amount[0] = 250;
            display.setText(Integer.toString(amount[0]));
        }
    }
}
