/*
 * Starts loading the next page of bets when the scroll view reaches its bottom, picking the
 * pending or past task from the fragment's status.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.util.Log;

import com.selrivik.betmaster.OnScrollChangedListener;
import com.selrivik.betmaster.ScrollViewExt;

class LoadMoreScrollListener implements OnScrollChangedListener {

    final YourBetsFragment fragment;

    LoadMoreScrollListener(YourBetsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(ScrollViewExt scrollView, int l, int t, int oldl, int oldt) {

        // Distance left to scroll is the bottom of the last child minus the visible bottom edge;
        // for example, a child bottom of 2000 with height 800 and scrollY 1200 gives 0.
        int diff = (scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

        // if diff is zero, then the bottom
        if(diff == 0 && fragment.canLoadMore) {

            // canLoadMore is cleared first so repeated scroll events at the bottom start only one
            // request, and the task's handler sets it back. page advances even past numPages, and
            // in that case no task starts.
            fragment.canLoadMore = false;
            fragment.page += 1;

            Log.v(fragment.title, Integer.toString(fragment.page));

            if(fragment.page <=  fragment.numPages) {
                if(fragment.status.equals("pending"))
                    fragment.actualBetsTask = (ActualBetsTask) new ActualBetsTask(fragment).execute();
                else if(fragment.status.equals("past"))
                    fragment.pastBetsTask = (PastBetsTask) new PastBetsTask(fragment).execute();
            }
        }
    }
}
