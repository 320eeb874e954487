/*
 * Dialog button listener that switches the rate prompt off for good and moves from the calculator
 * to the profile screen.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selrivik.betmaster.profileActivity.ProfileActivity;

class RateDisableOpenProfileListener implements DialogInterface.OnClickListener {
    final BetCalculatorActivity activity;

    RateDisableOpenProfileListener(BetCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nunca preguntar de nuevo por le rateo
        SharedPreferences.Editor editor = this.activity.preferences.edit();
        // With rate_enable false, SendBetsTask skips the rate dialog on later bets and goes
        // straight to the ad checks.
        editor.putBoolean("rate_enable", false);
        editor.apply();

        // primero lleva a Profile
        Intent intent = new Intent(this.activity, ProfileActivity.class);
        this.activity.startActivity(intent);
        // Finishing takes the calculator off the back stack, so Back from the profile does not
        // return to it.
        this.activity.finish();
    }
}
