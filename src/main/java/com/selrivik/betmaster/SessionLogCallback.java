/*
 * Session status callback that only logs each call; it keeps the SigninFragment it was built with
 * but reads nothing from it.
 */
package com.selrivik.betmaster;

import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionLogCallback implements Session.StatusCallback {
	
	final SigninFragment fragment;
	
	SessionLogCallback(SigninFragment fragment){
		this.fragment = fragment;
	}

	public void call(Session session, SessionState state, Exception exception) {
		Log.v("SigninActivity","SessionStatusCallback: call");
	}

}
