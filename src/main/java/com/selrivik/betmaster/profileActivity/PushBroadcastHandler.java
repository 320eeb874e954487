package com.selrivik.betmaster.profileActivity;

import android.content.Context;
import android.content.Intent;

class PushBroadcastHandler extends com.arellomobile.android.push.utils.RegisterBroadcastReceiver {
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
