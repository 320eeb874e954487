/*
 * Facebook session status callback that forwards every change to its LoginFragment's
 * onSessionStateChanged and then logs whether the session is open. Forwarding comes first, so the
 * fragment acts on the state before the log line.
 */
package com.selrivik.betmaster;

import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;

class LoginSessionCallback implements Session.StatusCallback {
    final LoginFragment fragment;

    LoginSessionCallback(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        fragment.onSessionStateChanged(session, state, exception);
        if (session.isOpened()) {
            Log.e("user", "session established");
        } else {
            Log.e("user", "session not established");
        }
    }
}
