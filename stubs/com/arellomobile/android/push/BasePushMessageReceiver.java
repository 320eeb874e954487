// Stand-in for the Pushwoosh (Arello Mobile) SDK com.arellomobile.android.push.BasePushMessageReceiver: a
// BroadcastReceiver for push messages that hands each one to onMessageReceive.
package com.arellomobile.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BasePushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        onMessageReceive(intent);
    }

    protected abstract void onMessageReceive(Intent intent);
}
