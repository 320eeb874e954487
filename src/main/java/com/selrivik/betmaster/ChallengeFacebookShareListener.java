package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

/**
 * Shares a screenshot of the challenge screen through the Facebook app; without it, an error dialog
 * is shown.
 */
class ChallengeFacebookShareListener implements View.OnClickListener {
    final ChallengeActivity activity;

    ChallengeFacebookShareListener(ChallengeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        try {
            // The screenshot is saved to the shared image store so that the receiving app can read
            // it through a content Uri.
            Bitmap icon = this.activity.createViewBitmap(this.activity.getWindow().getDecorView());

            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(
                    this.activity.getContentResolver(), icon, "title", null));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    String.valueOf(this.activity.getText(R.string.share_detail_subject)));
            intent.putExtra(Intent.EXTRA_TEXT,
                    String.valueOf(this.activity.getText(R.string.share_challenge_detail_text)));
            intent.setPackage("com.facebook.katana");
            this.activity.startActivity(intent);
        } catch (Exception e) {
            Log.v("share Exception", e.toString());
            e.printStackTrace();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    this.activity);
            alertDialogBuilder.setTitle(R.string.error_dialog_title);

            alertDialogBuilder.setMessage(R.string.error_not_facebook)
                    .setCancelable(false)
                    .setPositiveButton(R.string.accept, null);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

    }
}
