/*
 * Appends the digit 5 to the counter in element 0 of a one-element array held by the caller, and
 * shows the new value in the given text view.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.widget.TextView;

class AppendFiveClickListener implements View.OnClickListener {
    final CalculatorDialogClickListener holder;
    final int[] counter;
    final TextView display;

    AppendFiveClickListener(CalculatorDialogClickListener holder, int[] counter, TextView display) {
        this.holder = holder;
        this.counter = counter;
        this.display = display;
    }

    @Override
    public void onClick(View v) {
        // Appends only while the value has at most five characters, e.g. 12345 becomes 123455,
        // after which taps are ignored, keeping the value far below int overflow.
        if (Integer.toString(counter[0]).length() <= 5) {
            counter[0] *= 10;
            counter[0] += 5;
            display.setText(Integer.toString(counter[0]));
        }
    }
}
