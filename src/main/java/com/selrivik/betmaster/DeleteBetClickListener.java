package com.selrivik.betmaster;

import android.util.Log;
import android.view.View;

class DeleteBetClickListener implements View.OnClickListener {
    final BetCalculatorActivity activity;
	final int position;
	final int optionId;

	DeleteBetClickListener(BetCalculatorActivity activity, int position, int optionId) {
		this.activity = activity;
		this.position = position;
		this.optionId = optionId;
	}

	@Override
	public void onClick(View v) {
		Log.v("DELBET", Integer.toString(this.position));
		// The row's index is removed from the three lists and the row's own option from the stored
		// bets (the rows are not in option-id order); refreshBets runs after all four have lost it.
		this.activity.betOdds.remove(this.position);
		this.activity.betAmountViews.remove(this.position);
		this.activity.betProfitViews.remove(this.position);
		this.activity.initialData.toggleSelection(this.optionId);
		this.activity.refreshBets();
	}
}
