package com.selrivik.betmaster;

import android.util.Log;
import android.view.View;

class DeleteBetClickListener implements View.OnClickListener {
    final BetCalculatorActivity activity;
	final int position;

	DeleteBetClickListener(BetCalculatorActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Log.v("DELBET", Integer.toString(this.position));
		// The same index is removed from all three lists and from the stored bets so they stay
		// aligned; refreshBets runs only after all four have lost it.
		this.activity.betOdds.remove(this.position);
		this.activity.betAmountViews.remove(this.position);
		this.activity.betProfitViews.remove(this.position);
		this.activity.initialData.removeBet(this.position);
		this.activity.refreshBets();
	}
}
