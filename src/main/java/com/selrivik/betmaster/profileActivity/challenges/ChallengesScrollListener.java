/*
 * Infinite-scroll trigger for the challenge list: each scroll change checks whether the scroll
 * view's last child has reached the viewport bottom. If it has, it starts the task for the current
 * tab's next page.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.view.View;

import com.selrivik.betmaster.ScrollViewExt;
import com.selrivik.betmaster.OnScrollChangedListener;

class ChallengesScrollListener implements OnScrollChangedListener {
	
	final ChallengesFragment owner;
	ChallengesScrollListener(ChallengesFragment screen) {
		this.owner = screen;
	}

	@Override
	public void onScrollChanged(ScrollViewExt scrollView, int x, int y,
			int oldx, int oldy) {   
				// We take the last son in the scrollview
		
		        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
		        // diff is the content bottom minus the viewport bottom; for example, bottom 2000,
		        // height 800 and scrollY 1200 give 0, and only exactly 0 triggers.
		        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
		            .getScrollY()));
		 
		        // if diff is zero, then the bottom has been reached
		        if (diff == 0) {
		      	  
		      	  // loading is a one-shot gate cleared before page is incremented, so repeated
		      	  // bottom events start at most one load until it is set true again.
		      	  if (owner.loading) {
		      		  owner.loading = false; 
		      		  owner.page++; 
		      		  
		      		  if (owner.page <= owner.pageCount) {
			      		  switch(owner.status) {
				      		  case "pending": 
				      			  
				      			  owner.pendingTask =  (PendingChallengesTask) new PendingChallengesTask(owner).execute(); 
				      			  
				      		  break; 
				      		  case "accept":
				      			  owner.acceptedTask =  (AcceptedChallengesTask) new AcceptedChallengesTask(owner).execute(); 
			
				      		  break; 
				      		  case "historical":
				      			  owner.historicalTask =  (FinishedChallengesTask) new FinishedChallengesTask(owner).execute(); 

				      		  break; 
			      		  }
		      		  }
		      	  }
		        }		
		}

}
