// Stand-in for the Chartboost SDK com.chartboost.sdk.Chartboost (ads; plain stand-in, no ad is fetched or
// shown). cache* marks a location cached (didCache*), has* says whether it is, show* reports the display,
// the completion of a rewarded video, the close and the dismiss to the delegate, on the main looper. A completed
// rewarded video is also reported, as the ad network's server does, to the game server's reward callback
// (adreward/ under the setting betmaster.api.url) for the custom id the app set.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

public final class Chartboost {

    /** Reward reported for each rewarded video watched to the end (the shop's "x10 Bananas"). */
    static final int REWARD = 10;

    private static final String TAG = "Chartboost";
    private static final ChartboostDelegate NO_DELEGATE = new ChartboostDelegate() {
    };
    private static ChartboostDelegate delegate = NO_DELEGATE;
    private static final Set<String> cachedInterstitials = new HashSet<String>();
    private static final Set<String> cachedRewardedVideos = new HashSet<String>();
    private static final Set<String> cachedMoreApps = new HashSet<String>();
    private static String customId;

    private Chartboost() {
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.v(TAG, "start " + appId);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate != null ? chartboostDelegate : NO_DELEGATE;
    }

    public static void setCustomId(String id) {
        customId = id;
        Log.v(TAG, "custom id " + id);
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /** True only while an ad is on screen; stand-in ads close at once, so never. */
    public static boolean onBackPressed() {
        return false;
    }

    public static void cacheInterstitial(final String location) {
        if (delegate.shouldRequestInterstitial(location)) {
            cachedInterstitials.add(location);
            post(new Runnable() {
                @Override
                public void run() {
                    delegate.didCacheInterstitial(location);
                }
            });
        }
    }

    public static void cacheRewardedVideo(final String location) {
        cachedRewardedVideos.add(location);
        post(new Runnable() {
            @Override
            public void run() {
                delegate.didCacheRewardedVideo(location);
            }
        });
    }

    public static void cacheMoreApps(final String location) {
        if (delegate.shouldRequestMoreApps(location)) {
            cachedMoreApps.add(location);
            post(new Runnable() {
                @Override
                public void run() {
                    delegate.didCacheMoreApps(location);
                }
            });
        }
    }

    public static boolean hasInterstitial(String location) {
        return cachedInterstitials.contains(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return cachedRewardedVideos.contains(location);
    }

    public static boolean hasMoreApps(String location) {
        return cachedMoreApps.contains(location);
    }

    public static void showInterstitial(final String location) {
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate.shouldDisplayInterstitial(location)) {
                    cachedInterstitials.remove(location);
                    delegate.didDisplayInterstitial(location);
                    delegate.didCloseInterstitial(location);
                    delegate.didDismissInterstitial(location);
                }
            }
        });
    }

    public static void showRewardedVideo(final String location) {
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate.shouldDisplayRewardedVideo(location)) {
                    cachedRewardedVideos.remove(location);
                    delegate.willDisplayVideo(location);
                    delegate.didDisplayRewardedVideo(location);
                    Log.v(TAG, "rewarded video watched by " + customId);
                    rewardCallback();
                    delegate.didCompleteRewardedVideo(location, REWARD);
                    delegate.didCloseRewardedVideo(location);
                    delegate.didDismissRewardedVideo(location);
                }
            }
        });
    }

    public static void showMoreApps(final String location) {
        post(new Runnable() {
            @Override
            public void run() {
                if (delegate.shouldDisplayMoreApps(location)) {
                    cachedMoreApps.remove(location);
                    delegate.didDisplayMoreApps(location);
                    delegate.didCloseMoreApps(location);
                    delegate.didDismissMoreApps(location);
                }
            }
        });
    }

    /** The ad network's server-to-server reward callback to the game server, before the app hears of the close. */
    private static void rewardCallback() {
        String server = System.getProperty("betmaster.api.url");
        if (server == null || customId == null) {
            return;
        }
        try {
            new URL(server + "adreward/?custom_id=" + URLEncoder.encode(customId, "UTF-8") + "&reward=" + REWARD)
                    .openStream().close();
        } catch (IOException e) {
            Log.v(TAG, "reward callback failed: " + e);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
