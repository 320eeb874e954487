// Stand-in for the legacy GameAnalytics Android SDK com.gameanalytics.android.GameAnalytics: only stopSession, logged.
package com.gameanalytics.android;

import android.util.Log;

public final class GameAnalytics {

    private GameAnalytics() {
    }

    public static void stopSession() {
        Log.v("GameAnalytics", "session stopped");
    }
}
