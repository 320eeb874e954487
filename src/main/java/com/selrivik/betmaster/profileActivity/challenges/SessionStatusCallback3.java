/*
 * Receives Facebook session status changes for the ranking fragment and only logs that it was
 * called; the session, state and exception are ignored.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusCallback3 implements Session.StatusCallback {

	SessionStatusCallback3(RankingFragment fragment) {
		this.fragment = fragment;
	}

	final RankingFragment fragment;

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		Log.v("MainActivity", "calling session callback");
	}

}
