/*
 * Opens BetCalculatorActivity from BetByCategoryActivity on click, building the intent from the
 * activity's base context and starting it through the activity.
 */
package com.selrivik.betmaster;

import android.content.Intent;
import android.view.View;

class OpenCalculatorListener2 implements View.OnClickListener{
	final BetByCategoryActivity activity;
	OpenCalculatorListener2(BetByCategoryActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Intent i = new Intent(activity.getBaseContext(), BetCalculatorActivity.class);
        activity.startActivity(i);
		
	}

}
