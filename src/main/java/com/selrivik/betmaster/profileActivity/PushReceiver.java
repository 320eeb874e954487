package com.selrivik.betmaster.profileActivity;

import android.content.Intent;

import com.arellomobile.android.push.BasePushMessageReceiver;

/**
 * Logs the raw push payload, then selects drawer item 4, the same index a tap on row 4 sends
 * through DrawerItemSelectListener.
 */
class PushReceiver extends BasePushMessageReceiver {

    final ProfileActivity activity;
    /**
     * Al recibir una notificacion push, la registramos y seleccionamos
     * la opcion 4 del drawer
     */
    @Override
    protected void onMessageReceive(Intent intent) {
        activity.onEvent("push message is " + intent.getExtras().getString(
                "pw_data_json_string"));
        activity.showRightFragment(4);
    }

    PushReceiver(final ProfileActivity activity) {
        this.activity = activity;
    }
}
