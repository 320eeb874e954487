/*
 * Facebook session status callback that only writes a verbose log line on each call, ignoring the
 * session, its state and any exception.
 */
package com.selrivik.betmaster;

import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;

class LoginSessionCallback2 implements Session.StatusCallback {

    LoginSessionCallback2(LoginFragment host) {
        this.host = host;
    }

    final LoginFragment host;

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        Log.v("LoginActivity", "SessionStatusCallback: call");
    }
}
