/*
 * Digit 8 key: shifts the shared amount one decimal place and adds 8, so 3 becomes 38. Nothing
 * changes once the amount prints with more than five characters.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.widget.TextView;

class Digit8ClickListener implements View.OnClickListener {
    final BetAmountClickListener parent;
    final int[] amount;
    final TextView display;

    Digit8ClickListener(BetAmountClickListener parent, int[] amount, TextView display) {
        this.parent = parent;
        this.amount = amount;
        this.display = display;
    }

    public void onClick(View v) {
        if (Integer.toString(amount[0]).length() <= 5) {
            amount[0] *= 10;
            amount[0] += 8;
            display.setText(Integer.toString(amount[0]));
        }
    }
}
