/*
 * Switches the challenge list to the historical tab by resetting paging, clearing the shown rows,
 * starting a fresh FinishedChallengesTask and marking only the historical button as selected.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.view.View;
import android.widget.LinearLayout;

import com.selrivik.betmaster.R;

class HistoricalTabClickListener implements View.OnClickListener 
{ 
	
	final ChallengesFragment owner;
	HistoricalTabClickListener(ChallengesFragment container)  {
		this.owner = container;		
	}
	
	@Override
	public void onClick( View clicked ) {

		// ChallengesScrollListener reads page and status to pick its next task, so paging restarts
		// at 1 under "historical".
		owner.page = 1;
		owner.status = "historical";
		LinearLayout challenges_container = (LinearLayout) owner.rootView.findViewById(R.id.my_challenges_linearlayout);
		challenges_container.removeAllViews();
		owner.historicalTask =  (FinishedChallengesTask) new FinishedChallengesTask(owner).execute(); 
		owner.pendingButton.setSelected(false); 
		owner.acceptedButton.setSelected(false); 
		owner.historicalButton.setSelected(true); 
	}

}
