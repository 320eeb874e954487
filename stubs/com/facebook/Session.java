// Stand-in for the Facebook Android SDK 3.x com.facebook.Session (a sign-in service; plain stand-in,
// not the vendor's code). Opening a session signs in one stand-in account: id from the system
// property betmaster.fb.id (default "100001"), access token "fbtoken-" + id. The token is cached in
// SharedPreferences so that a later new Session(context) starts as CREATED_TOKEN_LOADED and opens at
// once; a fresh sign-in goes OPENING and starts the login screen (LoginActivity) for a result through
// the request's activity or fragment, and onActivityResult for that request code opens the session.
// StatusCallbacks are called on the main looper. The active session is process-wide (tests reset it
// with setActiveSession(null)).
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;

    public static class OpenRequest {
        StatusCallback callback;
        private Activity activity;
        private android.support.v4.app.Fragment fragment;

        public OpenRequest(Activity activity) {
            this.activity = activity;
        }

        public OpenRequest(android.support.v4.app.Fragment fragment) {
            this.fragment = fragment;
        }

        void startLogin(Intent intent) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, DEFAULT_AUTHORIZE_ACTIVITY_CODE);
            } else {
                activity.startActivityForResult(intent, DEFAULT_AUTHORIZE_ACTIVITY_CODE);
            }
        }

        public OpenRequest setCallback(StatusCallback statusCallback) {
            this.callback = statusCallback;
            return this;
        }
    }

    static final String TOKEN_CACHE = "com.facebook.standin.token";
    static final String TOKEN_KEY = "access_token";

    private static Session activeSession;
    static final List<UiLifecycleHelper> resumedHelpers = new ArrayList<UiLifecycleHelper>();

    private final Context appContext;
    private final SharedPreferences tokenCache;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state;
    private String accessToken;

    /** Runs r on the main looper, where the SDK's callbacks run. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public Session(Context context) {
        appContext = context.getApplicationContext();
        tokenCache = appContext.getSharedPreferences(TOKEN_CACHE, Context.MODE_PRIVATE);
        accessToken = tokenCache.getString(TOKEN_KEY, null);
        state = accessToken != null ? SessionState.CREATED_TOKEN_LOADED : SessionState.CREATED;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
        if (session != null) {
            for (UiLifecycleHelper helper : new ArrayList<UiLifecycleHelper>(resumedHelpers)) {
                if (helper.activity.getApplicationContext() == session.appContext) {
                    session.addCallback(helper.callback);
                } else {
                    resumedHelpers.remove(helper); // left by an application that is gone (a finished test)
                }
            }
        }
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session(activity);
        if (!allowLoginUI && session.state != SessionState.CREATED_TOKEN_LOADED) {
            return null;
        }
        setActiveSession(session);
        session.openForRead(new OpenRequest(activity).setCallback(callback));
        return session;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions,
            StatusCallback callback) {
        return openActiveSession(activity, allowLoginUI, callback);
    }

    public static Session openActiveSessionFromCache(Context context) {
        Session session = new Session(context);
        if (session.state != SessionState.CREATED_TOKEN_LOADED) {
            return null;
        }
        setActiveSession(session);
        session.openForRead(null);
        return session;
    }

    /** Signs the stand-in account in: at once from a cached token, else through the login screen. */
    public void openForRead(OpenRequest openRequest) {
        if (openRequest != null && openRequest.callback != null) {
            addCallback(openRequest.callback);
        }
        if (state == SessionState.CREATED_TOKEN_LOADED) {
            signIn();
        } else if (state == SessionState.CREATED) {
            changeState(SessionState.OPENING);
            openRequest.startLogin(new Intent(appContext, LoginActivity.class));
        }
    }

    private void signIn() {
        accessToken = "fbtoken-" + System.getProperty("betmaster.fb.id", "100001");
        tokenCache.edit().putString(TOKEN_KEY, accessToken).apply();
        changeState(SessionState.OPENED);
    }

    public void closeAndClearTokenInformation() {
        tokenCache.edit().remove(TOKEN_KEY).apply();
        accessToken = null;
        changeState(SessionState.CLOSED);
    }

    /** The login screen's result opens the session (or closes it when the screen was cancelled). */
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || state != SessionState.OPENING) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            signIn();
        } else {
            changeState(SessionState.CLOSED);
        }
        return true;
    }

    final void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    final void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    /** Tells the callbacks on the main looper, those added by then included (a screen that resumes meanwhile). */
    private void changeState(final SessionState newState) {
        state = newState;
        post(new Runnable() {
            @Override
            public void run() {
                for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
                    callback.call(Session.this, newState, null);
                }
            }
        });
    }

    public final SessionState getState() {
        return state;
    }

    public final boolean isOpened() {
        return state.isOpened();
    }

    public final boolean isClosed() {
        return state.isClosed();
    }

    public final String getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "{Session state:" + state + ", token:" + accessToken + "}";
    }
}
