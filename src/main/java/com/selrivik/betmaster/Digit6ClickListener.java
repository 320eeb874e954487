/*
 * Digit 6 key: shifts the shared amount one decimal place and adds 6, so 12 becomes 126. Nothing
 * changes once the amount prints with more than five characters.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.widget.TextView;

class Digit6ClickListener implements View.OnClickListener {
    final BetAmountClickListener parent;
    final int[] amount;
    final TextView display;

    Digit6ClickListener(BetAmountClickListener parent, int[] amount, TextView display) {
        this.parent = parent;
        this.amount = amount;
        this.display = display;
    }

    public void onClick(View v) {
        if (Integer.toString(amount[0]).length() <= 5) {
            amount[0] *= 10;
            amount[0] += 6;
            display.setText(Integer.toString(amount[0]));
        }
    }
}
