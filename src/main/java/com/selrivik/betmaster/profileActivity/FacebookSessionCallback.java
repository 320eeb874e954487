package com.selrivik.betmaster.profileActivity;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Listener para el estado de sesion de usuario en facebook
 */
class FacebookSessionCallback implements Session.StatusCallback {

    final ProfileActivity activity;

    /**
     * Forwards every session change to the activity unchanged, including failures carried in
     * exception.
     */
    @Override
    public void call(Session session, SessionState state, Exception exception) {
        activity.onSessionStateChange(session, state, exception);
    }

    FacebookSessionCallback(ProfileActivity activity) {
        this.activity = activity;
    }
}
