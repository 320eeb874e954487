/*
 * Appends the digit 2 to the bet amount held in counter[0] and shows the new value in textView.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

class DigitTwoClickListener implements OnClickListener {

	final BetAmountClickListener owner;
	final int[] counter;
	final TextView textView;
	
	DigitTwoClickListener(BetAmountClickListener owner, int[] counter, TextView textView) {
		this.owner = owner;
		this.counter = counter;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		// Starting from 0, the first tap gives 2, because 0 times 10 plus 2 is 2. The value never
		// grows past six digits.
		if (Integer.toString(counter[0]).length() <= 5) {
			counter[0] = counter[0] * 10;
			counter[0] = counter[0] + 2;
    		this.textView.setText(Integer.toString(counter[0]));
		} 

	}

}
