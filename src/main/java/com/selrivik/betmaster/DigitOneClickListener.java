package com.selrivik.betmaster;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

/**
 * Click listener for the button that appends the digit 1
 * to the quantity you want to bet
 */
class DigitOneClickListener implements OnClickListener {

	/**
	 * Bet Amount Click Listener that created this Click Listener.
	 */
	final BetAmountClickListener owner;
	/**
	 * Counter that represents the quantity of coins that are going to be bet currently
	 */
	final int[] counter;
	/**
	 * TextView that displays the quantity of coins that are going to be bet
	 */
	final TextView textView;
	
	DigitOneClickListener(BetAmountClickListener owner, int[] counter, TextView textView) {
		this.owner = owner;
		// One-element array, so the bet amount can be changed in place by every holder of the same
		// array.
		this.counter = counter;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		// Appends only while the value has at most five characters, so the amount stops at six
		// digits: 12345 becomes 123451, and a further press leaves 123451 unchanged.
		if (Integer.toString(counter[0]).length() <= 5) {
			counter[0] = counter[0] * 10;
			counter[0] = counter[0] + 1;
    		this.textView.setText(Integer.toString(counter[0]));
		} 
	}

}
