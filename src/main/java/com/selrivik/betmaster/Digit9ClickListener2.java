package com.selrivik.betmaster;

import android.view.View;
import android.widget.TextView;

/**
 * Appends 9 to the shared keypad amount and shows the result in the title.
 */
class Digit9ClickListener2 implements View.OnClickListener {
//The following variables are required to set text value
    final CalculatorDialogClickListener owner;
    final int[] value;
    final TextView display;
    Digit9ClickListener2(CalculatorDialogClickListener owner, int[] value, TextView display) {
        this.owner = owner;
        this.value = value;
        this.display = display;
    }

    /**
     * Appends only while the amount has at most five characters, so 4321 becomes 43219. At six
     * digits presses are ignored.
     */
    @Override
    public void onClick(View v) {
        //Internal value is kept to at most six digits
        if (Integer.toString(this.value[0]).length() <= 5) {
            //Display new value appending 9 to whatever was there before
        this.value[0] = this.value[0]*10 + 9;
        this.display.setText(Integer.toString(value[0]));
    }

    }
}
