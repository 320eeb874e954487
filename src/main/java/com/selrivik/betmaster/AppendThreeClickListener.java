package com.selrivik.betmaster;

import android.view.View;
import android.widget.TextView;

/**
 * Appends 3 to the shared keypad amount and shows the result in the title.
 */
class AppendThreeClickListener implements View.OnClickListener {
    final CalculatorDialogClickListener owner;
    final int[] value;
    final TextView display;

    AppendThreeClickListener(CalculatorDialogClickListener owner, int[] value, TextView display) {
        this.owner = owner;
        this.value = value;
        this.display = display;
    }

    @Override
    public void onClick(View v) {
        // Appends only while the amount has at most five characters, like the other digit keys.
        if (Integer.toString(this.value[0]).length() <= 5) {
            this.value[0] = this.value[0] * 10 + 3;
            this.display.setText(Integer.toString(this.value[0]));
        }
    }
}
