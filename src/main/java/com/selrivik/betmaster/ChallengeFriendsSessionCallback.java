/*
 * Passes every Facebook session state change, with its exception, to
 * ChallengeFriendsFragment.onSessionStateChanged, which reacts only to opened and closed states.
 */
package com.selrivik.betmaster;

import com.facebook.Session;
import com.facebook.SessionState;

class ChallengeFriendsSessionCallback implements Session.StatusCallback {
    final ChallengeFriendsFragment fragment;

    ChallengeFriendsSessionCallback(final ChallengeFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        fragment.onSessionStateChanged(session, state, exception);
    }
}
