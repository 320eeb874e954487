/*
 * Session status callback that the challenges fragment passes to UiLifecycleHelper and
 * openForRead; every state change is only logged.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusCallback implements Session.StatusCallback {
	final ChallengesFragment owner; 
	
	SessionStatusCallback ( ChallengesFragment owner ) {
		this.owner = owner;
	}
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		Log.i("MainActivity", "calling session callback");
	}
}
