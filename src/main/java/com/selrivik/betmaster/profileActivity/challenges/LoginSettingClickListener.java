package com.selrivik.betmaster.profileActivity.challenges;

import android.view.View;

import com.facebook.Session;

/**
 * Login setting row: opens a Facebook session from settings. The login result comes back through
 * SettingsFragment.onActivityResult, and the session changes reach its sessionCallback.
 */
class LoginSettingClickListener implements View.OnClickListener {
	final SettingsFragment owner;
	
	LoginSettingClickListener(SettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Session session = Session.getActiveSession();
		// A closed session can't be opened again, so a new one takes its place.
		if (session == null || session.isClosed()) {
			session = new Session(owner.getActivity());
			Session.setActiveSession(session);
		}
		if (!session.isOpened()) {
			session.openForRead(new Session.OpenRequest(owner).setCallback(owner.sessionCallback));
		}
	}
}
