/*
 * Handles the popup's challenge-friends button. It puts a ChallengeFriendsFragment, given the
 * activity intent's extras as arguments, in place of the content view under the tag
 * "challengeFriends". It adds the swap to the back stack so Back undoes it, then dismisses the
 * popup.
 */
package com.selrivik.betmaster;

import android.view.View;
import android.widget.PopupWindow;

class ChallengeFriendsClickListener implements View.OnClickListener {
    final CloseBetClickListener parent;
    final PopupWindow popup;

    ChallengeFriendsClickListener(CloseBetClickListener parent, PopupWindow popup) {
        this.parent = parent;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // then replace the layout with our child view
        ChallengeFriendsFragment newFragment = new ChallengeFriendsFragment();
        newFragment.setArguments(this.parent.activity.getIntent().getExtras());
        this.parent.activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, newFragment, "challengeFriends")
                .addToBackStack(null).commit();
        this.popup.dismiss();
    }
}
