package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Update button of the update dialog: opens the app's listing in the store.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final HomeUpdateTask owner;

    UpdateConfirmListener(HomeUpdateTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + owner.fragment.getActivity().getPackageName()));
        owner.fragment.startActivity(intent);
    }
}
