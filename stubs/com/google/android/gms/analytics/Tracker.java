// Stand-in for Google Analytics v4 com.google.android.gms.analytics.Tracker: keeps the screen name and logs
// each hit it is given with it; nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    static final String TAG = "GoogleAnalytics";

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.v(TAG, trackingId + " screen " + screenName + " hit " + params);
    }
}
