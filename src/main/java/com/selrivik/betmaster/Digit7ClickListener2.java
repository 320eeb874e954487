package com.selrivik.betmaster;

import android.view.View;
import android.widget.TextView;

/**
 * Appends 7 to the shared keypad amount and shows the result in the title.
 */
class Digit7ClickListener2 implements View.OnClickListener {
    //The following variables are required to set text value
    final CalculatorDialogClickListener owner;
    final int[] value;
    final TextView display;
    Digit7ClickListener2(CalculatorDialogClickListener owner, int[] value, TextView display) {
        this.owner = owner;
        this.value = value;
        this.display = display;
    }

    /**
     * Appends only while the amount has at most five characters, so 20000 becomes 200007 and later
     * presses are ignored. 0 becomes 7.
     */
    @Override
    public void onClick(View v) {
        //Internal value is kept to at most six digits
        if (Integer.toString(this.value[0]).length() <= 5) {
            //Display new value appending 7 to whatever was there before
            this.value[0] = this.value[0]*10 + 7;
            this.display.setText(Integer.toString(value[0]));
        }

    }
}
