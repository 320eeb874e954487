/*
 * Starts the next notification page when the scroll view reaches its bottom, and uses canLoadMore
 * so only one request runs at a time.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import com.selrivik.betmaster.OnScrollChangedListener;
import com.selrivik.betmaster.ScrollViewExt;

class NotificationsScrollListener implements OnScrollChangedListener {
    final NotificationsFragment fragment;

    NotificationsScrollListener(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldX, int oldY) {
        // reached the bottom of the list: load the next page
        if (scrollView.getChildAt(scrollView.getChildCount()-1).getBottom() - (scrollView.getHeight() + scrollView.getScrollY()) == 0) {
            if(fragment.canLoadMore) {
                fragment.canLoadMore = false;
                fragment.currentPage++;

                // Past the last page no task starts, so canLoadMore stays false until another load
                // finishes.
                if (fragment.currentPage <= fragment.totalPages) {
                    fragment.loadTask = (NotificationsLoadTask)new NotificationsLoadTask(fragment).execute(new Void[0]);
                }

            }
        }
    }
}
