/*
 * Switches the leaderboard to the "week" period: it resets paging to the first page, starts a
 * fresh loader and highlights only the week tab.
 */
package com.selrivik.betmaster;

import android.view.View;

class WeekTabClickListener implements View.OnClickListener
{
	final CompetitionDetailActivity activity;
	
	WeekTabClickListener(CompetitionDetailActivity activity)
	{
		this.activity = activity;
	}
	
	// This method will be invoked on click action happening
    @Override
    public void onClick(View v) 
    {
    	activity.period = "week";
    	// Must be set before execute, because the loader reads currentPage to build the URL and to
    	// decide whether to clear the list.
    	activity.currentPage = 1;
    	activity.competitionLoader = (CompetitionPageLoader) new CompetitionPageLoader(activity, activity.competitionType).execute(new String[]{activity.period});
    	activity.selectAllButton.setBackgroundColor(activity.getResources().getColor(R.color.background_gray));
    	activity.selectWeekButton.setBackgroundColor(activity.getResources().getColor(R.color.yellow_betmaster));
    	activity.selectMonthButton.setBackgroundColor(activity.getResources().getColor(R.color.background_gray));
    }
}
