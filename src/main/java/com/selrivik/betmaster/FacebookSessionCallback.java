/*
 * Facebook session status callback that logs one info line on each call and does not inspect the
 * session, state or exception it receives.
 */
package com.selrivik.betmaster;

import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback {
    final BetSpecificActivity activity;

    FacebookSessionCallback(BetSpecificActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        Log.i("MainActivity", "calling session callback");
    }
}
