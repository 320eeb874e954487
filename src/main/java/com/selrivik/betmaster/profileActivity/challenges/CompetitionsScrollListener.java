/*
 * Requests the next page of competitions when the scroll view reaches the bottom of its last child
 * and the fragment allows another load. canLoadMore is cleared and page is incremented before the
 * bounds check. Past the last page no task starts, and loads stay blocked until a later load task
 * re-enables them.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.view.View;

import com.selrivik.betmaster.OnScrollChangedListener;
import com.selrivik.betmaster.ScrollViewExt;

class CompetitionsScrollListener implements OnScrollChangedListener {

    final CompetitionsFragment fragment;

    CompetitionsScrollListener(CompetitionsFragment fragment) {
        this.fragment = fragment;
    }

    public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
        View view = scrollView.getChildAt(-1 + scrollView.getChildCount());
        // diff is zero only at the exact bottom. For example, a child bottom of 2000 with a height
        // of 800 and scrollY of 1200 gives 0 and triggers a load, while scrollY 1199 gives 1 and
        // does not.
        int diff = view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
        if ((diff == 0) && (fragment.canLoadMore)) {
            fragment.canLoadMore = false;
            fragment.page = (1 + fragment.page);
            if (fragment.page <= fragment.numPages) {
                fragment.loadTask = (CompetitionsLoadTask) new CompetitionsLoadTask(fragment).execute();
            }
        }
    }
}
