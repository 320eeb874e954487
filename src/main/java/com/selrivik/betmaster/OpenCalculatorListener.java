package com.selrivik.betmaster;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Click listeners for the button that opens the bet calculator
 */
class OpenCalculatorListener implements OnClickListener {
	
	/**
	 * Activity that has a button that opens the bet calculator
	 */
	final BetActivity activity;
	
	OpenCalculatorListener(BetActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Started through the activity, so the calculator opens in the activity's task without
		// FLAG_ACTIVITY_NEW_TASK.
		Intent intent = new Intent(this.activity.getBaseContext(), BetCalculatorActivity.class);
		
		this.activity.startActivity(intent);
	}

}
