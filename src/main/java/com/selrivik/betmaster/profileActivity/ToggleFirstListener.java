package com.selrivik.betmaster.profileActivity;

import android.view.View;

/**
 * Listener para mostrar el drawer izquierdo (cerrando el derecho si esta abierto)
 */
class ToggleFirstListener implements View.OnClickListener {

    final ProfileActivity activity;

    @Override
    public void onClick(View v) {
        // The right-list step runs only when the check passes. The left-list step runs on every
        // click, so repeated taps always reach it.
        if (activity.drawerLayout.j(activity.rightDrawerList)) {
            activity.drawerLayout.i(activity.rightDrawerList);
        }
        activity.drawerLayout.h(activity.leftDrawerList);
    }

    ToggleFirstListener(ProfileActivity activity) {
        this.activity = activity;
    }
}
