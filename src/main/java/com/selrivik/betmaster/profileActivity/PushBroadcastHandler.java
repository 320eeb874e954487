package com.selrivik.betmaster.profileActivity;

import android.content.Context;
import android.content.Intent;

import com.arellomobile.android.push.utils.RegisterBroadcastReceiver;

/**
 * Passes push registration broadcasts to ProfileActivity.handlePushIntent, which logs the event
 * type and clears the matching extra from the activity's intent.
 */
class PushBroadcastHandler extends RegisterBroadcastReceiver {
    final ProfileActivity activity;

    PushBroadcastHandler(ProfileActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRegisterActionReceive(Context context, Intent intent) {
        activity.handlePushIntent(intent);
    }
}
