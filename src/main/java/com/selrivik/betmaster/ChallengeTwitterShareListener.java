package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

/**
 * Shares a screenshot of the challenge through the Twitter app; without it, an error dialog is shown.
 */
class ChallengeTwitterShareListener implements View.OnClickListener {
    final ChallengeActivity activity;
    final View view;

    ChallengeTwitterShareListener(ChallengeActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {

        try {
            // The screenshot is saved to the shared image store so that the receiving app can read
            // it through a content Uri.
            Bitmap icon = this.activity.createViewBitmap(this.view);

            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(
                    this.activity.getContentResolver(), icon, "title", null));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    String.valueOf(this.activity.getText(R.string.share_on_tw_tittle)));
            intent.putExtra(Intent.EXTRA_TEXT,
                    String.valueOf(this.activity.getText(R.string.share_challenge_detail_text)));
            intent.setPackage("com.twitter.android");
            this.activity.startActivity(intent);
        } catch (Exception e) {
            Log.v("share Exception", e.toString());
            e.printStackTrace();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    this.activity);
            alertDialogBuilder.setTitle(R.string.error_dialog_title);

            alertDialogBuilder.setMessage(R.string.error_not_twitter)
                    .setCancelable(false)
                    .setPositiveButton(R.string.accept, null);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

    }
}
