// Stand-in for the Pushwoosh (Arello Mobile) SDK com.arellomobile.android.push.utils.RegisterBroadcastReceiver:
// a BroadcastReceiver for the register/unregister action that hands each one to onRegisterActionReceive.
package com.arellomobile.android.push.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class RegisterBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        onRegisterActionReceive(context, intent);
    }

    protected abstract void onRegisterActionReceive(Context context, Intent intent);
}
