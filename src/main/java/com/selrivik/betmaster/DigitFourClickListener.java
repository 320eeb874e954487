/*
 * Appends the digit 4 to the bet amount held in counter[0] and shows the new value in textView.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

class DigitFourClickListener implements OnClickListener {

	final BetAmountClickListener owner;
	final int[] counter;
	final TextView textView;
	
	DigitFourClickListener(BetAmountClickListener owner, int[] counter, TextView textView) {
		this.owner = owner;
		this.counter = counter;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		// The five-character limit caps the amount at six digits: 99999 becomes 999994, and
		// further taps change nothing.
		if (Integer.toString(counter[0]).length() <= 5) {
			counter[0] = counter[0] * 10;
			counter[0] = counter[0] + 4;
    		this.textView.setText(Integer.toString(counter[0]));
		} 

	}

}
