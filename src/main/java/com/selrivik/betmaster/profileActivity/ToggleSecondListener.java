package com.selrivik.betmaster.profileActivity;

import android.view.View;

/**
 * Listener para mostrar el drawer derecho (cerrando el izquierdo si esta abierto)
 */
class ToggleSecondListener implements View.OnClickListener {

    final ProfileActivity activity;

    @Override
    public void onClick(View v) {
        // Mirror of ToggleFirstListener. The left-list step is conditional, and the right-list
        // step runs on every click.
        if (activity.drawerLayout.isDrawerOpen(activity.leftDrawerList)) {
            activity.drawerLayout.closeDrawer(activity.leftDrawerList);
        }
        activity.drawerLayout.openDrawer(activity.rightDrawerList);
    }

    ToggleSecondListener(final ProfileActivity activity) {
        this.activity = activity;
    }
}
