// Stand-in for the event-analytics SDK that the old build called under several scrambled names
// (com.tracking.analytics.Analytics): logs each event and the length of each timed event; nothing is sent.
package com.tracking.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class Analytics {

    private static final String TAG = "Analytics";
    private static final Map<String, Long> timedEventStarts = new HashMap<String, Long>();

    private Analytics() {
    }

    public static void init(Context context, String apiKey) {
        Log.v(TAG, "init " + context.getPackageName());
    }

    public static void logEvent(String eventName) {
        logEvent(eventName, null, false);
    }

    public static synchronized void logEvent(String eventName, Map<String, String> parameters, boolean timed) {
        Log.v(TAG, "event " + eventName + (parameters != null ? " " + parameters : "") + (timed ? " (timed)" : ""));
        if (timed) {
            timedEventStarts.put(eventName, SystemClock.elapsedRealtime());
        }
    }

    public static synchronized void endTimedEvent(String eventName) {
        Long start = timedEventStarts.remove(eventName);
        if (start != null) {
            Log.v(TAG, "event " + eventName + " ended after " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
