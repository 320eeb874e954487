/*
 * Keypad preset that writes 10 into value[0], the amount array shared with the other keypad
 * listeners, and shows it in display.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.widget.TextView;

/**
 * Replaces the shared keypad amount with 10.
 */
class SetTo10ClickListener implements View.OnClickListener {
    final CalculatorDialogClickListener owner;
    final int[] value;
    final TextView display;

    SetTo10ClickListener(CalculatorDialogClickListener owner, int[] value, TextView display) {
        this.owner = owner;
        this.value = value;
        this.display = display;
    }

    @Override
    public void onClick(View v) {
        // The preset applies only while the current amount has at most five characters, so from
        // 250000 a tap changes nothing.
        if (Integer.toString(this.value[0]).length() <= 5) {
            this.value[0] = 10;
            this.display.setText(Integer.toString(this.value[0]));
        }
    }
}
