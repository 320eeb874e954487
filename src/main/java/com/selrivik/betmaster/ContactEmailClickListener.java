/*
 * Starts an ACTION_SENDTO intent with a mailto: URI built from the contact_email string resource.
 */
package com.selrivik.betmaster;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Contact row of AboutUsActivity: opens an e-mail to the contact address.
 */
class ContactEmailClickListener implements View.OnClickListener {
    final AboutUsActivity activity;

    ContactEmailClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The address is read from resources on each click, so changing the resource changes the
        // recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + this.activity.getString(R.string.contact_email)));
        this.activity.startActivity(intent);
    }
}
