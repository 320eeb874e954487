/*
 * Shares a picture of a view through the Twitter app. The activity draws the view to a bitmap, and
 * the bitmap is saved to the media store to get a content URI. That URI is sent with ACTION_SEND,
 * limited to the com.twitter.android package, together with a subject and text from resources. Any
 * failure along the way, including the app not being installed, is caught and shown as an error
 * dialog whose button only closes it.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

class ShareTwitterClickListener implements View.OnClickListener {
    final BetSpecificActivity activity;
    final View view;

    ShareTwitterClickListener(BetSpecificActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {

        try {
            Bitmap icon = this.activity.createViewBitmap(this.view);

            // insertImage returns null when saving fails, and Uri.parse of null throws, which also
            // ends in the error dialog.
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(
                    this.activity.getContentResolver(), icon, "title", null));
            //Intent sending
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    String.valueOf(this.activity.getText(R.string.share_on_tw_tittle)));
            intent.putExtra(Intent.EXTRA_TEXT,
                    String.valueOf(this.activity.getText(R.string.share_bet_tw_text)));
            // Setting the package skips the chooser; if the app is absent, startActivity throws
            // ActivityNotFoundException, which is caught below.
            intent.setPackage("com.twitter.android");
            this.activity.startActivity(intent);
        } catch (Exception e) {
            Log.v("twitter Exception", e.toString());
            e.printStackTrace();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    this.activity);
            alertDialogBuilder.setTitle(R.string.error_dialog_title);

            // Not cancelable, so only the accept button closes the dialog.
            alertDialogBuilder.setMessage(R.string.error_not_twitter)
                    .setCancelable(false)
                    .setPositiveButton(R.string.accept, new TwitterErrorDialogClickListener(this));

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

    }
}
