/*
 * Loads the next leaderboard page when the scroll view reaches its exact bottom. The activity's
 * loading flag acts as a one-shot gate: it is cleared here and set again by
 * CompetitionPageLoader.renderPage, so only one page request is triggered per arrival at the
 * bottom.
 */
package com.selrivik.betmaster;

import android.view.View;

class CompetitionScrollListener implements OnScrollChangedListener 
{
	final CompetitionDetailActivity activity;
	
	CompetitionScrollListener(CompetitionDetailActivity activity)
	{
		this.activity = activity;
	}
	

	@Override
	public void onScrollChanged(ScrollViewExt v, int l, int t, int oldl, int oldt) 
	{
        // Grab the last child placed in the ScrollView, we need it to determinate the bottom position.
        View view = v.getChildAt(v.getChildCount() - 1);

        // Calculate the scrolldiff
        int diff = (view.getBottom()-(v.getHeight() + v.getScrollY()));
        
        // diff is zero only at the exact bottom; for example, a child bottom of 2000 with a height
        // of 800 and scrollY of 1200 gives 0.
        if( diff == 0&&activity.loading)
        {           	
        	activity.loading = false;
        	
        	// The page is incremented even when it exceeds loadedPage, so once past the last page
        	// no loader runs and loading stays false until a tab click starts a new loader.
        	activity.currentPage=activity.currentPage+1;
        	
        	if(activity.currentPage<=activity.loadedPage)
        	{
        		activity.competitionLoader = (CompetitionPageLoader) new CompetitionPageLoader(activity, activity.competitionType).execute(new String[]{activity.period});
        	}
        	
        }
    }

}
