package com.selrivik.betmaster.profileActivity.challenges;

import android.view.View;

import com.selrivik.betmaster.OnScrollChangedListener;
import com.selrivik.betmaster.ScrollViewExt;

/**
 * Loads the next ranking page when the scroll view reaches its bottom. The fragment's canLoadMore flag
 * keeps only one such load running at a time.
 */
class EndlessScrollListener implements OnScrollChangedListener {

	EndlessScrollListener ( RankingFragment fragment ) {
		this.fragment = fragment;
	}

	final RankingFragment fragment;
	
	@Override
	public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
		// We take the last son in the scrollview
		  View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
		  // Pixels left below the visible area, e.g. child bottom 2000, height 800, scrollY 1200
		  // gives 0.
		  int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
		 
		  //if diff is zero, then the bottom has been reached
		  if ( diff == 0 && fragment.canLoadMore){
			  // Cleared before the load so further scroll events at the bottom start nothing until
			  // the load task sets it back.
			  fragment.canLoadMore = false;
			  fragment.page = fragment.page + 1;
			  // numPages holds the server's page count, so no request goes past the last page.
			  if (fragment.page <= fragment.numPages){
				  fragment.rankingTask = (RankingLoadTask) new RankingLoadTask(fragment).execute();
			  }
		   }
	}

}
