/*
 * Appends the digit 3 to the bet amount held in counter[0] and shows the new value in textView.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

class DigitThreeClickListener implements OnClickListener {

	final BetAmountClickListener owner;
	final int[] counter;
	final TextView textView;
	
	DigitThreeClickListener(BetAmountClickListener owner, int[] counter, TextView textView) {
		this.owner = owner;
		this.counter = counter;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		// Shifts the amount one decimal place and adds 3, so 12 becomes 123. Values already six
		// digits long are ignored.
		if (Integer.toString(counter[0]).length() <= 5) {
			counter[0] = counter[0] * 10;
			counter[0] = counter[0] + 3;
    		this.textView.setText(Integer.toString(counter[0]));
		} 

	}

}
