/*
 * Holds the label and icon views of one drawer row; both drawer adapters attach an instance to the
 * row as its tag.
 */
package com.selrivik.betmaster.profileActivity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Utilizado por los drawers
 */
class DrawerViewHolder {

    final ProfileActivity activity;

    TextView label;
    ImageView icon;

    DrawerViewHolder(final ProfileActivity activity) {
        this.activity = activity;
    }
}
