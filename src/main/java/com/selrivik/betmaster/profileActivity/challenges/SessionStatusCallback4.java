/*
 * Facebook session status callback that hands each state change, with its exception, to
 * SettingsFragment.onSessionStateChanged, which only logs it.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusCallback4 implements Session.StatusCallback {
	final SettingsFragment owner;
	
	SessionStatusCallback4(SettingsFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) {
	    owner.onSessionStateChanged(session, state, exception);
	
	}
}
