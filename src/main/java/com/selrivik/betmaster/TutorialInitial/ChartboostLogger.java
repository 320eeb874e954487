/*
 * Receives Chartboost SDK callbacks for interstitials, rewarded videos and more-apps screens, and
 * writes each one to the log under the tag CHARBOOSTDEL, with the text null in place of a missing
 * location. Each should callback logs and returns true, so no request or display is refused here.
 * The two close callbacks, for interstitials and rewarded videos, also look up the fragment tagged
 * fragmentLeft_7 in the activity and call its onResume while it is visible. No other callback
 * touches the activity.
 */
package com.selrivik.betmaster.TutorialInitial;

import android.util.Log;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError.CBClickError;
import com.chartboost.sdk.Model.CBError.CBImpressionError;
import com.selrivik.betmaster.profileActivity.challenges.ShopFragment;

/**
 * Logs every Chartboost delegate callback and refreshes the shop fragment when an
 * interstitial or rewarded video is closed.
 */
class ChartboostLogger extends ChartboostDelegate {

    /**
     * The activity whose fragment manager is searched for the shop fragment after an interstitial or
     * rewarded video closes.
     */
    final TutorialProfileActivity activity;

    ChartboostLogger(TutorialProfileActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void didCacheInterstitial(String location) {
		Log.i("CHARBOOSTDEL", "DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
	}

	@Override
	public void didFailToLoadInterstitial(String location, CBImpressionError error) {
        // error.name() logs the enum constant's name, not a message text.
        Log.i("CHARBOOSTDEL", "DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null")
                + " Error: " + error.name());
	}

	@Override
	public boolean shouldDisplayInterstitial(String location) {
        Log.i("CHARBOOSTDEL", "SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));
		// Returning true lets the SDK go on to show the interstitial at any location.
		return true;
	}

	@Override
	public void didDisplayInterstitial(String location) {
        Log.i("CHARBOOSTDEL", "DID DISPLAY INTERSTITIAL: " + (location != null ? location : "null"));
	}

	@Override
	public void didCloseInterstitial(String location) {
        Log.i("CHARBOOSTDEL", "DID CLOSE INTERSTITIAL: " + (location != null ? location : "null"));

        // findFragmentByTag gives null when no fragment holds the tag, and the visibility check
        // skips a fragment that is added but hidden. So onResume is only called on a shop fragment
        // the user can see.
        ShopFragment fragment = (ShopFragment) activity.getSupportFragmentManager().findFragmentByTag("fragmentLeft_7");
        if(fragment != null && fragment.isVisible() )
        {
            // This is a plain method call; it does not move the fragment through its lifecycle.
            fragment.onResume();
        }
	}

	@Override
	public void didDismissInterstitial(String location) {
        Log.i("CHARBOOSTDEL", "DID DISMISS INTERSTITIAL: " + (location != null ? location : "null"));
	}

	@Override
	public void didClickInterstitial(String location) {
        Log.i("CHARBOOSTDEL", "DID CLICK INTERSTITIAL: " + (location != null ? location : "null"));
	}

	@Override
	public void didCacheRewardedVideo(String location) {
        Log.i("CHARBOOSTDEL", String.format("DID CACHE REWARDED VIDEO: '%s'", location != null ? location : "null"));
	}

	@Override
	public void didFailToLoadRewardedVideo(String location, CBImpressionError error) {
        Log.i("CHARBOOSTDEL", String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s",
                location != null ? location : "null", error.name()) );
	}

	@Override
	public boolean shouldDisplayRewardedVideo(String location) {
        Log.i("CHARBOOSTDEL", String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", location != null ? location : "null"));
		// Returning true lets the rewarded video show at any location.
		return true;
	}

	@Override
	public void didDisplayRewardedVideo(String location) {
        Log.i("CHARBOOSTDEL", String.format("DID DISPLAY REWARDED VIDEO: '%s'", location != null ? location : "null"));
	}

	@Override
	public void didCacheMoreApps(String location) {
        Log.i("CHARBOOSTDEL", "DID CACHE MORE APPS: " + (location != null ? location : "null"));
	}

	@Override
	public void didFailToLoadMoreApps(String location, CBImpressionError error) {
        Log.i("CHARBOOSTDEL", "DID FAIL TO LOAD MOREAPPS " + (location != null ? location : "null")
                + " Error: " + error.name());
	}

	@Override
	public boolean shouldDisplayMoreApps(String location) {
        Log.i("CHARBOOSTDEL", "SHOULD DISPLAY MORE APPS: " + (location != null ? location : "null"));
		// Returning true lets the more-apps screen show at any location.
		return true;
	}

	@Override
	public void didDisplayMoreApps(String location) {
        Log.i("CHARBOOSTDEL", "DID DISPLAY MORE APPS: " + (location != null ? location : "null"));
	}

	@Override
	public void didDismissMoreApps(String location) {
        Log.i("CHARBOOSTDEL", "DID DISMISS MORE APPS " + (location != null ? location : "null"));
	}

	@Override
	public void didCloseMoreApps(String location) {
        Log.i("CHARBOOSTDEL", "DID CLOSE MORE APPS: " + (location != null ? location : "null"));
	}

	@Override
	public void didClickMoreApps(String location) {
        Log.i("CHARBOOSTDEL", "DID CLICK MORE APPS: " + (location != null ? location : "null"));
	}

	@Override
	public void didDismissRewardedVideo(String location) {
        Log.i("CHARBOOSTDEL", String.format("DID DISMISS REWARDED VIDEO '%s'", location != null ? location : "null"));
	}

	@Override
	public void didCloseRewardedVideo(String location) {
		Log.i("CHARBOOSTDEL", String.format("DID CLOSE REWARDED VIDEO '%s'", location != null ? location : "null"));

        // Same lookup and visibility guard as after an interstitial closes.
        ShopFragment fragment = (ShopFragment) activity.getSupportFragmentManager().findFragmentByTag("fragmentLeft_7");
        if(fragment != null && fragment.isVisible() )
        {
            fragment.onResume();
        }
	}

	@Override
	public void didCompleteRewardedVideo(String location, int reward) {
		// The reward amount is only written to the log; nothing in this class credits it.
		Log.i("CHARBOOSTDEL", String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", location != null ? location : "null", reward));
	}

	@Override
	public void didClickRewardedVideo(String location) {
		Log.i("CHARBOOSTDEL", String.format("DID CLICK REWARDED VIDEO '%s'", location != null ? location : "null"));
	}

	@Override
	public void willDisplayVideo(String location) {
        // No null check is made here; %s prints a null location as null.
        Log.i("CHARBOOSTDEL", String.format("WILL DISPLAY VIDEO '%s", location));
	}

	@Override
	public boolean shouldRequestInterstitial(String location) {
        Log.i("CHARBOOSTDEL", "SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
		// Returning true lets every interstitial request go ahead.
		return true;
	}

	@Override
	public boolean shouldRequestMoreApps(String location) {
        Log.i("CHARBOOSTDEL", "SHOULD REQUEST MORE APPS: " + (location != null ? location : "null"));
		// Returning true lets every more-apps request go ahead.
		return true;
	}

	@Override
	public void didFailToRecordClick(String location, CBClickError error) {
		// Click-recording failures are logged with the error's enum name and nothing is retried.
		Log.i("CHARBOOSTDEL", "DID FAILED TO RECORD CLICK " + (location != null ? location : "null") + ", error: " + error.name());
	}
}
