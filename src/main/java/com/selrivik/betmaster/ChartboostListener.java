/*
 * Receives Chartboost callbacks for interstitials, more-apps pages and rewarded videos, and logs
 * each one under the CHARBOOSTDEL tag. The location is logged too, printed as "null" when it is
 * absent. The close callback for each of the three ad kinds also finishes the fragment's activity
 * if it is still attached, so closing an ad ends the screen. Each should* callback returns true,
 * so the SDK is allowed to request and display every ad kind offered here.
 */
package com.selrivik.betmaster;

import android.util.Log;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError.CBClickError;
import com.chartboost.sdk.Model.CBError.CBImpressionError;

class ChartboostListener extends ChartboostDelegate {

	/**
	 * Used only to reach the activity in the three close callbacks.
	 */
	final ChallengeFriendsFragment fragment;

	ChartboostListener(ChallengeFriendsFragment fragment){
		this.fragment = fragment;
	}
	public void didCacheInterstitial(String location) {
		Log.i("CHARBOOSTDEL", "DID CACHE INTERSTITIAL '"+(location==null?"null":location));
	}

	//This method is called when more-apps page is cached locally.
	public void didCacheMoreApps(String location) {
		Log.i("CHARBOOSTDEL", "DID CACHE MORE APPS: "+(location==null?"null":location));
	}

	//This method is called when a rewarded video is cached locally.
	public void didCacheRewardedVideo(String location) {
		Log.i("CHARBOOSTDEL", String.format("DID CACHE REWARDED VIDEO: '%s'", (location==null?"null":location)));
	}

	public void didClickInterstitial(String location) {
		Log.i("CHARBOOSTDEL", "DID CLICK INTERSTITIAL: "+(location==null?"null":location));
	}

	//This method is called when the user clicks on more-apps.
	public void didClickMoreApps(String location) {
		Log.i("CHARBOOSTDEL", "DID CLICK MORE APPS: "+(location==null?"null":location));
	}

	public void didClickRewardedVideo(String location) {
		Log.i("CHARBOOSTDEL", String.format("DID CLICK REWARDED VIDEO '%s'", (location==null?"null":location)));
	}


	public void didCloseInterstitial(String location) {
		Log.i("CHARBOOSTDEL", "DID CLOSE INTERSTITIAL: "+(location==null?"null":location));
		// getActivity() returns null once the fragment is detached, so the check avoids a
		// NullPointerException when an ad closes after the screen is gone.
		if (this.fragment.getActivity() != null) this.fragment.getActivity().finish();
	}

	//This method is called when more-apps page is closed by the user.
	public void didCloseMoreApps(String location) {
		Log.i("CHARBOOSTDEL", "DID CLOSE MORE APPS: "+(location==null?"null":location));
		// Same guard and finish as for a closed interstitial, so leaving the more-apps page also
		// ends the screen.
		if (this.fragment.getActivity() != null) this.fragment.getActivity().finish();
	}

	public void didCloseRewardedVideo(String location) {
		Log.i("CHARBOOSTDEL", String.format("DID CLOSE REWARDED VIDEO '%s'", (location==null?"null":location)));
		// Same guard and finish, so closing a rewarded video ends the screen too.
		if (this.fragment.getActivity() != null) this.fragment.getActivity().finish();
	}

	//This method is called when the video is fully watched by the user
	public void didCompleteRewardedVideo(String location, int reward) {
		// The reward amount supplied by the SDK is only logged; nothing is credited here.
		Log.i("CHARBOOSTDEL", String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", (location==null?"null":location), reward));
	}

	public void didDismissInterstitial(String location) {
		// Dismiss, unlike close, leaves the activity running.
		Log.i("CHARBOOSTDEL", "DID DISMISS INTERSTITIAL: "+(location==null?"null":location));
	}

	public void didDismissMoreApps(String location) {
		Log.i("CHARBOOSTDEL", "DID DISMISS MORE APPS "+(location==null?"null":location));
	}

	public void didDismissRewardedVideo(String location) {
		Log.i("CHARBOOSTDEL", String.format("DID DISMISS REWARDED VIDEO '%s'", (location==null?"null":location)));
	}

	public void didDisplayInterstitial(String location) {
		Log.i("CHARBOOSTDEL", "DID DISPLAY INTERSTITIAL: "+(location==null?"null":location));
	}

	public void didDisplayMoreApps(String location) {
		Log.i("CHARBOOSTDEL", "DID DISPLAY MORE APPS: "+(location==null?"null":location));
	}

	public void didDisplayRewardedVideo(String location) {
		Log.i("CHARBOOSTDEL", String.format("DID DISPLAY REWARDED VIDEO: '%s'", (location==null?"null":location)));
	}

	public void didFailToLoadInterstitial(String location, CBImpressionError error) {
		// Calls name() on error, so the SDK is expected to pass a non-null error constant.
		Log.i("CHARBOOSTDEL", "DID FAIL TO LOAD INTERSTITIAL '"+(location==null?"null":location)+" Error: "+error.name());
	}

	public void didFailToLoadMoreApps(String location, CBImpressionError error) {
		Log.i("CHARBOOSTDEL", "DID FAIL TO LOAD MOREAPPS "+(location==null?"null":location)+" Error: "+error.name());
	}

	public void didFailToLoadRewardedVideo(String location, CBImpressionError error) {
		Log.i("CHARBOOSTDEL", String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", (location==null?"null":location), error.name()));
	}

	public void didFailToRecordClick(String location, CBClickError error) {
		Log.i("CHARBOOSTDEL", "DID FAILED TO RECORD CLICK "+(location==null?"null":location)+", error: " + error.name());
	}

	public boolean shouldDisplayInterstitial(String location) {
		Log.i("CHARBOOSTDEL", "SHOULD DISPLAY INTERSTITIAL '"+(location==null?"null":location));
		// Returning true lets the SDK show a cached interstitial; returning false would suppress
		// it for this location.
		return true;
	}

	public boolean shouldDisplayMoreApps(String location) {
		Log.i("CHARBOOSTDEL", "SHOULD DISPLAY MORE APPS: "+(location==null?"null":location));
		return true;
	}

	public boolean shouldDisplayRewardedVideo(String location) {
		Log.i("CHARBOOSTDEL", String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", (location==null?"null":location)));
		return true;
	}

	public boolean shouldRequestInterstitial(String location) {
		Log.i("CHARBOOSTDEL", "SHOULD REQUEST INTERSTITIAL '"+(location==null?"null":location));
		// Returning true lets the SDK fetch interstitials, such as those cached for "Achievements"
		// after a challenge is created.
		return true;
	}

	public boolean shouldRequestMoreApps(String location) {
		Log.i("CHARBOOSTDEL", "SHOULD REQUEST MORE APPS: "+(location==null?"null":location));
		return true;
	}

	public void willDisplayVideo(String location) {
		// location goes straight into format, where %s prints a null value as "null", so no
		// explicit check is needed.
		Log.i("CHARBOOSTDEL", String.format("WILL DISPLAY VIDEO '%s", location));
	}
}
