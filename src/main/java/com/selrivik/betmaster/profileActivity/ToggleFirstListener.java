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
        if (activity.drawerLayout.isDrawerOpen(activity.rightDrawerList)) {
            activity.drawerLayout.closeDrawer(activity.rightDrawerList);
        }
        activity.drawerLayout.openDrawer(activity.leftDrawerList);
    }

    ToggleFirstListener(ProfileActivity activity) {
        this.activity = activity;
    }
}
