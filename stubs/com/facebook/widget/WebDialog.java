// Stand-in for the Facebook Android SDK 3.x com.facebook.widget.WebDialog (app requests dialog): shows no web
// page; show() completes on the main looper with a new request id under "request" when the Session is open,
// else with a FacebookException.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class RequestsDialogBuilder {
        private final Session session;
        private OnCompleteListener listener;

        /**
         * Context and parameters are ignored here, while the SDK sends the parameters to the
         * requests dialog.
         */
        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            this.session = session;
        }

        /**
         * The title is dropped here, while the SDK builder passes it to the dialog.
         */
        public RequestsDialogBuilder setTitle(String title) {
            return this;
        }

        public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(session, listener);
        }
    }

    private static long lastRequestId = 1000000000L;

    private final Session session;
    private final OnCompleteListener listener;

    WebDialog(Session session, OnCompleteListener listener) {
        this.session = session;
        this.listener = listener;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (session == null || !session.isOpened()) {
                    listener.onComplete(null, new FacebookException("session is not open"));
                } else {
                    Bundle values = new Bundle();
                    values.putString("request", String.valueOf(++lastRequestId));
                    listener.onComplete(values, null);
                }
            }
        });
    }
}
