package com.selrivik.betmaster.profileActivity;

import android.util.Log;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError.CBClickError;
import com.chartboost.sdk.Model.CBError.CBImpressionError;
import com.selrivik.betmaster.profileActivity.challenges.ShopFragment;

/**
 * Listener para recibir eventos de Chartboost relacionados con el cacheado,
 * la visualizacion, el cierre o los errores de carga de anuncios y videos.
 */
class ChartboostLogger extends ChartboostDelegate {

    /**
     * Held so the close callbacks can reach the shop fragment; every other callback only logs.
     */
    final ProfileActivity activity;
    /**
     * Log didCacheInterstitial events to logcat.
     */
    @Override
    public void didCacheInterstitial(String location) {
        // In every callback a missing location is logged as the literal text null.
        Log.i("CHARBOOSTDEL", "DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
    }

    /**
     * Log didCacheMoreApps events to logcat.
     */
    @Override
    public void didCacheMoreApps(String location) {
        Log.i("CHARBOOSTDEL", "DID CACHE MORE APPS: " + (location != null ? location : "null"));
    }

    /**
     * Log didCacheRewardedVideo events to logcat.
     */
    @Override
    public void didCacheRewardedVideo(String location) {
        Log.i("CHARBOOSTDEL", String.format("DID CACHE REWARDED VIDEO: '%s'", (location != null ? location : "null")));
    }

    /**
     * Log didClickInterstitial events to logcat.
     */
    @Override
    public void didClickInterstitial(String location) {
        Log.i("CHARBOOSTDEL", "DID CLICK INTERSTITIAL: " + (location != null ? location : "null"));
    }

    /**
     * Log didClickMoreApps events to logcat.
     */
    @Override
    public void didClickMoreApps(String location) {
        Log.i("CHARBOOSTDEL", "DID CLICK MORE APPS: " + (location != null ? location : "null"));
    }

    /**
     * Log didClickRewardedVideo events to logcat.
     */
    @Override
    public void didClickRewardedVideo(String location) {
        Log.i("CHARBOOSTDEL", String.format("DID CLICK REWARDED VIDEO '%s'", (location != null ? location : "null")));
    }

    /**
     * Log didCloseInterstitial events to logcat.
     * @param location El punto de ejecucion del anuncio
     */
    @Override
    public void didCloseInterstitial(String location) {
        Log.i("CHARBOOSTDEL", "DID CLOSE INTERSTITIAL: " + (location != null ? location : "null"));
        // After an interstitial closes, the shop is refreshed only if its fragment exists and is
        // visible. A null or hidden fragment is left alone. The cast assumes only a ShopFragment
        // is returned for "fragmentLeft_7".
        final ShopFragment shopFragment =
                (ShopFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag("fragmentLeft_7");
        // onResume is called directly to re-run the fragment's refresh code; no lifecycle change
        // happens.
        if (shopFragment != null && shopFragment.isVisible()) {
            // refrescamos la tienda
            shopFragment.onResume();
        }
    }

    /**
     * Log didCloseMoreApps events to logcat.
     */
    @Override
    public void didCloseMoreApps(String location) {
        Log.i("CHARBOOSTDEL", "DID CLOSE MORE APPS: " + (location != null ? location : "null"));
    }

    /**
     * Log didCloseRewardedVideo events to logcat.
     */
    @Override
    public void didCloseRewardedVideo(String location) {
        Log.i("CHARBOOSTDEL", String.format("DID CLOSE REWARDED VIDEO '%s'", (location != null ? location : "null")));
        // Same visibility-guarded shop refresh as in didCloseInterstitial, so anything changed by
        // the rewarded video shows in a visible shop.
        final ShopFragment shopFragment =
                (ShopFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag("fragmentLeft_7");
        if (shopFragment != null && shopFragment.isVisible()) {
            // refrescamos la tienda
            shopFragment.onResume();
        }
    }

    /**
     * Log didCompleteRewardedVideo events to logcat.
     * @param location El punto de ejecucion del video
     * @param reward La cantidad de puntos proporcionada tras el visionado del video
     */
    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        // The reward is only logged here; nothing in this class credits it.
        Log.i("CHARBOOSTDEL", String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d",
                (location != null ? location : "null"),
                reward));
    }

    /**
     * Log didDismissInterstitial events to logcat.
     */
    @Override
    public void didDismissInterstitial(String location) {
        Log.i("CHARBOOSTDEL", "DID DISMISS INTERSTITIAL: " + (location != null ? location : "null"));
    }

    /**
     * Log didDismissMoreApps events to logcat.
     */
    @Override
    public void didDismissMoreApps(String location) {
        Log.i("CHARBOOSTDEL", "DID DISMISS MORE APPS " + (location != null ? location : "null"));
    }

    /**
     * Log didDismissRewardedVideo events to logcat.
     */
    @Override
    public void didDismissRewardedVideo(String location) {
        Log.i("CHARBOOSTDEL", String.format("DID DISMISS REWARDED VIDEO '%s'", (location != null ? location : "null")));
    }

    /**
     * Log didDisplayInterstitial events to logcat.
     */
    @Override
    public void didDisplayInterstitial(String location) {
        Log.i("CHARBOOSTDEL", "DID DISPLAY INTERSTITIAL: " + (location != null ? location : "null"));
    }

    /**
     * Log didDisplayMoreApps events to logcat.
     */
    @Override
    public void didDisplayMoreApps(String location) {
        Log.i("CHARBOOSTDEL", "DID DISPLAY MORE APPS: " + (location != null ? location : "null"));
    }

    /**
     * Log didDisplayRewardedVideo events to logcat.
     */
    @Override
    public void didDisplayRewardedVideo(String location) {
        Log.i("CHARBOOSTDEL", String.format("DID DISPLAY REWARDED VIDEO: '%s'", (location != null ? location : "null")));
    }

    /**
     * Log didFailToLoadInterstitial events to logcat.
     */
    @Override
    public void didFailToLoadInterstitial(String location, CBImpressionError error) {
        // error.name() logs the enum constant's name.
        Log.i("CHARBOOSTDEL", "DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null") + " Error: " + error.name());
    }

    /**
     * Log didFailToLoadMoreApps events to logcat.
     */
    @Override
    public void didFailToLoadMoreApps(String location, CBImpressionError error) {
        Log.i("CHARBOOSTDEL", "DID FAIL TO LOAD MOREAPPS "
                + (location != null ? location : "null")
                + " Error: " + error.name());
    }

    /**
     * Log didFailToLoadRewardedVideo events to logcat.
     */
    @Override
    public void didFailToLoadRewardedVideo(String location, CBImpressionError error) {
        Log.i("CHARBOOSTDEL", String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", (location != null ? location : "null"), error.name()));
    }

    /**
     * Log didFailToRecordClick events to logcat.
     */
    @Override
    public void didFailToRecordClick(String location, CBClickError error) {
        Log.i("CHARBOOSTDEL", "DID FAILED TO RECORD CLICK "
                + (location != null ? location : "null") + ", error: " + error.name());
    }

    /**
     * Por defecto vamos a mostrar todos los videos
     */
    @Override
    public boolean shouldDisplayInterstitial(String location) {
        Log.i("CHARBOOSTDEL", "SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));
        // Returning true lets the SDK show the ad for every location. Returning false would
        // suppress it for that location.
        return true;
    }

    /**
     * Por defecto vamos a mostrar todos los videos
     */
    @Override
    public boolean shouldDisplayMoreApps(String location) {
        Log.i("CHARBOOSTDEL", "SHOULD DISPLAY MORE APPS: " + (location != null ? location : "null"));
        return true;
    }

    /**
     * Por defecto vamos a mostrar todos los videos
     */
    @Override
    public boolean shouldDisplayRewardedVideo(String location) {
        Log.i("CHARBOOSTDEL", String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", (location != null ? location : "null")));
        return true;
    }

    /**
     * Also returns true for every location, so no request is ever blocked here.
     */
    @Override
    public boolean shouldRequestInterstitial(String location) {
        Log.i("CHARBOOSTDEL", "SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
        return true;
    }

    /**
     * Por defecto vamos a mostrar todos los videos
     */
    @Override
    public boolean shouldRequestMoreApps(String location) {
        Log.i("CHARBOOSTDEL", "SHOULD REQUEST MORE APPS: " + (location != null ? location : "null"));
        return true;
    }

    /**
     * Log willDisplayVideo events to logcat.
     */
    @Override
    public void willDisplayVideo(String location) {
        // Unlike the other callbacks, location goes to format as is; a null still prints as null.
        Log.i("CHARBOOSTDEL", String.format("WILL DISPLAY VIDEO '%s", location));
    }

    ChartboostLogger(final ProfileActivity activity) {
        this.activity = activity;
    }
}
