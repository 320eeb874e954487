/*
 * Receives Chartboost SDK callbacks for interstitials, the more-apps page and rewarded videos, and
 * logs each one under the tag CHARBOOSTDEL, printing "null" when no location is given. The three
 * close callbacks also finish the activity passed to the constructor, so closing any of those ads
 * ends that screen. Dismiss callbacks only log. Every should* callback logs and returns true, so
 * this delegate never blocks a request or a display.
 */
package com.selrivik.betmaster;

import android.util.Log;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

class ChartboostLogDelegate extends ChartboostDelegate {
    /**
     * The activity that the close callbacks finish, for interstitials, more apps and rewarded
     * videos alike.
     */
    final BetCalculatorActivity activity;
    ChartboostLogDelegate(BetCalculatorActivity activity) {
        this.activity = activity;
    }
    @Override
    public void didCacheInterstitial(String location) {
        Log.i("CHARBOOSTDEL", "DID CACHE INTERSTITIAL '" + (location == null ? "null" : location));
    }

    @Override
    public void didCacheMoreApps(String location) {
        Log.i("CHARBOOSTDEL", "DID CACHE MORE APPS: " + (location == null ? "null" : location));
    }

    @Override
    public void didCacheRewardedVideo(String location) {
        Log.i("CHARBOOSTDEL", String.format("DID CACHE REWARDED VIDEO: '%s'", location == null ? "null" : location));
    }

    @Override
    public void didClickInterstitial(String location) {
        Log.i("CHARBOOSTDEL", "DID CLICK INTERSTITIAL: " + (location == null ? "null" : location));
    }

    @Override
    public void didClickMoreApps(String location) {
        Log.i("CHARBOOSTDEL", "DID CLICK MORE APPS: " + (location == null ? "null" : location));
    }

    @Override
    public void didClickRewardedVideo(String location) {
        Log.i("CHARBOOSTDEL", String.format("DID CLICK REWARDED VIDEO '%s'", location == null ? "null" : location));
    }

    @Override
    public void didCloseInterstitial(String location) {
        Log.i("CHARBOOSTDEL", "DID CLOSE INTERSTITIAL: " + (location == null ? "null" : location));
        // Finishing here leaves the screen as soon as the interstitial closes.
        // didDismissInterstitial below only writes a log line.
        activity.finish();
    }

    @Override
    public void didCloseMoreApps(String location) {
        Log.i("CHARBOOSTDEL", "DID CLOSE MORE APPS: " + (location == null ? "null" : location));
        activity.finish();
    }

    @Override
    public void didCloseRewardedVideo(String location) {
        Log.i("CHARBOOSTDEL", String.format("DID CLOSE REWARDED VIDEO '%s'", location == null ? "null" : location));
        activity.finish();
    }

    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        // The reward amount is only written to the log. Nothing is credited to the user in this
        // method.
        Log.i("CHARBOOSTDEL", String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", location == null ? "null" : location, reward));
    }

    @Override
    public void didDismissInterstitial(String location) {
        Log.i("CHARBOOSTDEL", "DID DISMISS INTERSTITIAL: " + (location == null ? "null" : location));
    }

    @Override
    public void didDismissMoreApps(String location) {
        Log.i("CHARBOOSTDEL", "DID DISMISS MORE APPS " + (location == null ? "null" : location));
    }

    @Override
    public void didDismissRewardedVideo(String location) {
        Log.i("CHARBOOSTDEL", String.format("DID DISMISS REWARDED VIDEO '%s'", location == null ? "null" : location));
    }

    @Override
    public void didDisplayInterstitial(String location) {
        Log.i("CHARBOOSTDEL", "DID DISPLAY INTERSTITIAL: " + (location == null ? "null" : location));
    }

    @Override
    public void didDisplayMoreApps(String location) {
        Log.i("CHARBOOSTDEL", "DID DISPLAY MORE APPS: " + (location == null ? "null" : location));
    }

    @Override
    public void didDisplayRewardedVideo(String location) {
        Log.i("CHARBOOSTDEL", String.format("DID DISPLAY REWARDED VIDEO: '%s'", location == null ? "null" : location));
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        // The error's enum name is added so that different load failures can be told apart in the
        // log.
        Log.i("CHARBOOSTDEL", "DID FAIL TO LOAD INTERSTITIAL '" + (location == null ? "null" : location) + " Error: " + error.name());
    }

    @Override
    public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
        Log.i("CHARBOOSTDEL", "DID FAIL TO LOAD MOREAPPS " + (location == null ? "null" : location) + " Error: " + error.name());

    }

    @Override
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        Log.i("CHARBOOSTDEL", String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", location == null ? "null" : location, error.name()));
    }

    @Override
    public void didFailToRecordClick(String uri, CBError.CBClickError error) {
        // Click failures report the uri instead of a location, with the same null handling as the
        // other callbacks.
        Log.i("CHARBOOSTDEL", "DID FAILED TO RECORD CLICK " + (uri == null ? "null" : uri) + ", error: " + error.name());
    }

    @Override
    public boolean shouldDisplayInterstitial(String location) {
        Log.i("CHARBOOSTDEL", "SHOULD DISPLAY INTERSTITIAL '" + (location == null ? "null" : location));
        // Returning true lets the SDK show a ready interstitial at any location without further
        // checks.
        return true;
    }

    @Override
    public boolean shouldDisplayMoreApps(String location) {
        Log.i("CHARBOOSTDEL", "SHOULD DISPLAY MORE APPS: " + (location == null ? "null" : location));
        return true;
    }

    @Override
    public boolean shouldDisplayRewardedVideo(String location) {
        Log.i("CHARBOOSTDEL", String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", location == null ? "null" : location));
        return true;
    }

    @Override
    public boolean shouldRequestInterstitial(String location) {
        Log.i("CHARBOOSTDEL", "SHOULD REQUEST INTERSTITIAL '" + (location == null ? "null" : location));
        // Returning true lets the SDK fetch an interstitial for any location it asks about.
        return true;
    }

    @Override
    public boolean shouldRequestMoreApps(String location) {
        Log.i("CHARBOOSTDEL", "SHOULD REQUEST MORE APPS: " + (location == null ? "null" : location));
        return true;
    }

    @Override
    public void willDisplayVideo(String location) {
        // Here location goes straight to String.format, which also prints a null argument as
        // "null", so the output reads like the other callbacks.
        Log.i("CHARBOOSTDEL", String.format("WILL DISPLAY VIDEO '%s", location));
    }
}
