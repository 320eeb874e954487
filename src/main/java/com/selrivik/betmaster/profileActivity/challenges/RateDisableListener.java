/*
 * Dialog button handler for HomeFragment that turns off the rate prompt by writing rate_enable =
 * false to HomeFragment.prefs. apply() writes the value asynchronously, so the click does not wait
 * for disk.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class RateDisableListener implements DialogInterface.OnClickListener {

    final HomeFragment owner;

    RateDisableListener(HomeFragment fragment) {
        this.owner = fragment;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        SharedPreferences.Editor editor = owner.prefs.edit();
        editor.putBoolean("rate_enable",false);
        editor.apply();
    }
}
