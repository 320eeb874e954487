package com.selrivik.betmaster.profileActivity.challenges;

import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Status callback given to the Facebook SDK. It only logs, so session changes are acted on in
 * onResume and MeRequestCallback2.
 */
class SessionStatusCallback2 implements Session.StatusCallback {

    final FriendsFragment owner;

    SessionStatusCallback2(FriendsFragment owner) {

        this.owner = owner;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {

        Log.v(owner.tag, "calling session callback");
    }



}
