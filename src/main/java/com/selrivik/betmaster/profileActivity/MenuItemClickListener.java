package com.selrivik.betmaster.profileActivity;

import android.view.View;

/**
 * Listener que abre la fragment de la izquierda en la posicion 6
 */
class MenuItemClickListener implements View.OnClickListener {

    final ProfileActivity activity;

    @Override
    public void onClick(View v) {
        // Opens left fragment 6, the index LeftDrawerAdapter gives the shop row.
        activity.showLeftFragment(6);
    }

    MenuItemClickListener(ProfileActivity activity) {
        this.activity = activity;
    }
}
