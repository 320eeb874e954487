package com.selrivik.betmaster;

import android.view.View;
import android.widget.TextView;

/**
 * Appends 6 to the shared keypad amount and shows the result in the title.
 */
class Digit6ClickListener2 implements View.OnClickListener {
    //The following variables are required to set text value
    final CalculatorDialogClickListener owner;
    final int[] value;
    final TextView display;
    Digit6ClickListener2(CalculatorDialogClickListener owner, int[] value, TextView display) {
        this.owner = owner;
        this.value = value;
        this.display = display;
    }

    /**
     * Appends only while the amount has at most five characters, so 12345 becomes 123456 and later
     * presses are ignored. 0 becomes 6.
     */
    @Override
    public void onClick(View v) {
        //Internal value is kept to at most six digits
        if (Integer.toString(this.value[0]).length() <= 5) {
            //Display new value appending 6 to whatever was there before
            this.value[0] = this.value[0]*10 + 6;
            this.display.setText(Integer.toString(value[0]));
        }

    }
}
