/*
 * Starts BetCalculatorActivity when the header is tapped, using the CategorySelectorActivity given
 * at construction both to build the intent and to launch it.
 */
package com.selrivik.betmaster;

import android.content.Intent;
import android.view.View;

/**
 * Header button of CategorySelectorActivity: opens the bet calculator.
 */
class HeaderCalculatorClickListener implements View.OnClickListener {
	final CategorySelectorActivity activity;

	HeaderCalculatorClickListener(CategorySelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getBaseContext(), BetCalculatorActivity.class);
		activity.startActivity(intent);
	}
}
