// Stand-in for the Facebook Android SDK 3.x com.facebook.UiLifecycleHelper: makes sure a Session is active
// and, while its host is resumed, has the host's StatusCallback follow the active Session (also one that a
// LoginButton sets later).
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

    final Activity activity;
    final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * savedInstanceState is ignored here, while the SDK's helper first tries to restore the
     * Session saved in it.
     */
    public void onCreate(Bundle savedInstanceState) {
        Session session = Session.getActiveSession();
        if (session == null || session.isClosed()) {
            Session.setActiveSession(new Session(activity));
        }
    }

    public void onResume() {
        if (!Session.resumedHelpers.contains(this)) {
            Session.resumedHelpers.add(this);
        }
        Session session = Session.getActiveSession();
        if (session != null) {
            session.addCallback(callback);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data, null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Empty in this stub, while the SDK's helper saves the active Session into outState.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
        Session.resumedHelpers.remove(this);
        Session session = Session.getActiveSession();
        if (session != null) {
            session.removeCallback(callback);
        }
    }

    public void onDestroy() {
        Session.resumedHelpers.remove(this);
    }
}
