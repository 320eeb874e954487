package com.selrivik.betmaster.profileActivity.challenges;

import android.view.View;

/**
 * Forwards clicks on the invite area of the friends layout to FriendsFragment.openInviteDialog.
 */
class InviteFriendsClickListener implements View.OnClickListener {

    final FriendsFragment owner;

    InviteFriendsClickListener(FriendsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openInviteDialog();
    }
}
