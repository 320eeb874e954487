/*
 * Backspace key of the bet calculator: drops the last decimal digit of the amount shared with the
 * other keypad listeners and shows the result.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.widget.TextView;

class BackspaceClickListener implements View.OnClickListener {
    final BetAmountClickListener parent;
    final int[] amount;
    final TextView display;

    BackspaceClickListener(BetAmountClickListener parent, int[] amount, TextView display) {
        this.parent = parent;
        this.amount = amount;
        this.display = display;
    }

    public void onClick(View v) {
        // Zero and negative amounts are left unchanged, so -5 stays -5, while 123 becomes 12.
        if (amount[0] > 0) {
            amount[0] /= 10;
        }

        display.setText(Integer.toString(amount[0]));
    }
}
