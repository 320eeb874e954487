/*
 * Removes the last digit of the keypad amount by integer division and refreshes the title.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.widget.TextView;

/**
 * Drops the last digit of the shared keypad amount, so 126 becomes 12.
 */
class DivideByTenClickListener implements View.OnClickListener {
    final CalculatorDialogClickListener owner;
    final int[] value;
    final TextView display;

    DivideByTenClickListener(CalculatorDialogClickListener owner, int[] value, TextView display) {
        this.owner = owner;
        this.value = value;
        this.display = display;
    }

    @Override
    public void onClick(View v) {
        // The check leaves an amount of 0 at 0; a single digit such as 7 becomes 0.
        if (this.value[0] > 0) {
            this.value[0] /= 10;
        }
        // Refreshed even when the amount did not change.
        this.display.setText(Integer.toString(this.value[0]));
    }
}
