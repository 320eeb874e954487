/*
 * Keypad button that multiplies the amount in value[0] by ten and shows the result in display.
 * value is the one-element array shared with the other keypad listeners.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.widget.TextView;

/**
 * Appends a zero to the shared keypad amount, so 12 becomes 120.
 */
class MultiplyByTenClickListener implements View.OnClickListener {
    final CalculatorDialogClickListener owner;
    final int[] value;
    final TextView display;

    MultiplyByTenClickListener(CalculatorDialogClickListener owner, int[] value, TextView display) {
        this.owner = owner;
        this.value = value;
        this.display = display;
    }

    @Override
    public void onClick(View v) {
        // Amounts of up to five characters pass, so 99999 becomes 999990, while a six-digit amount
        // such as 120000 is left unchanged.
        if (Integer.toString(this.value[0]).length() <= 5) {
            this.value[0] *= 10;
            this.display.setText(Integer.toString(this.value[0]));
        }
    }
}
