/*
 * Digit 0 key: appends a zero to the shared amount by multiplying it by ten, so 25 becomes 250.
 * The limit of five printed characters caps the result at six.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.widget.TextView;

class Digit0ClickListener implements View.OnClickListener {
    final BetAmountClickListener parent;
    final int[] amount;
    final TextView display;

    Digit0ClickListener(BetAmountClickListener parent, int[] amount, TextView display) {
        this.parent = parent;
        this.amount = amount;
        this.display = display;
    }

    public void onClick(View v) {
        if (Integer.toString(amount[0]).length() <= 5) {
            amount[0] *= 10;
            display.setText(Integer.toString(amount[0]));
        }
    }
}
