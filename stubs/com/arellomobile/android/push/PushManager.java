// Stand-in for the Pushwoosh (Arello Mobile) SDK com.arellomobile.android.push.PushManager: no push service is
// reached; registering gives the device a stand-in token, announced to the app by broadcasting the register
// action (<package>.com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION, extra REGISTER_EVENT).
package com.arellomobile.android.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PushManager {

    static final String REGISTER_BROAD_CAST_ACTION = "com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION";
    static final String STAND_IN_TOKEN = "pushwoosh-standin-token";

    private final Context context;

    private PushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Holds no state of its own, so each call gets a manager for the context given. */
    public static PushManager getInstance(Context context) {
        return new PushManager(context);
    }

    public void onStartup(Context context) {
        Log.v("PushManager", "startup " + context.getPackageName());
    }

    public void registerForPushNotifications() {
        Intent intent = new Intent(context.getPackageName() + "." + REGISTER_BROAD_CAST_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("REGISTER_EVENT", STAND_IN_TOKEN);
        context.sendBroadcast(intent);
    }
}
