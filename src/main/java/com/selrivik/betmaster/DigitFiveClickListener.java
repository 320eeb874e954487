/*
 * Appends the digit 5 to the bet amount held in counter[0] and shows the new value in textView.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

class DigitFiveClickListener implements OnClickListener {

	final BetAmountClickListener owner;
	final int[] counter;
	final TextView textView;
	
	DigitFiveClickListener(BetAmountClickListener owner, int[] counter, TextView textView) {
		this.owner = owner;
		this.counter = counter;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		// Appends only while the value has at most five characters, so 12345 becomes 123455 and a
		// six-digit amount stays as it is.
		if (Integer.toString(counter[0]).length() <= 5) {
			counter[0] = counter[0] * 10;
			counter[0] = counter[0] + 5;
    		this.textView.setText(Integer.toString(counter[0]));
		} 

	}

}
