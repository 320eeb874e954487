package com.selrivik.betmaster.profileActivity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Routes a tapped position to showRightFragment. PushReceiver calls the same method with index 4.
 */
class DrawerItemSelectListener implements AdapterView.OnItemClickListener {

    final ProfileActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parentView, final View clickedView,
                            int position, long id) {
        activity.showRightFragment(position);
    }

    DrawerItemSelectListener(final ProfileActivity activity) {
        this.activity = activity;
    }
}
