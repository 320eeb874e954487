package com.selrivik.betmaster;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

/**
 * Shares a screenshot of the bet with any app that takes it, e-mail among them.
 */
class EmailShareClickListener implements View.OnClickListener {
    final BetSpecificActivity activity;
    final View view;

    EmailShareClickListener(BetSpecificActivity activity, View view) {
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
                    String.valueOf(this.activity.getText(R.string.share_detail_subject)));
            intent.putExtra(Intent.EXTRA_TEXT,
                    String.valueOf(this.activity.getText(R.string.share_bet_detail_text)));
            this.activity.startActivity(intent);
        } catch (Exception e) {
            Log.v("share Exception", e.toString());
            e.printStackTrace();
        }

    }
}
