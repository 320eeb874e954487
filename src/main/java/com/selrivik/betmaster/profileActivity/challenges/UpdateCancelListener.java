/*
 * Handles the update dialog's cancel button by doing nothing; the AlertDialog dismisses itself
 * when the button is pressed.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {

    final HomeUpdateTask owner;

    UpdateCancelListener(HomeUpdateTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
