package com.selrivik.betmaster.profileActivity.challenges;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one avatar from the URL passed to execute() and shows it in the ImageView of a ranking
 * row or profile popup. The result is null on any failure.
 */
class AvatarLoadTask extends AsyncTask<String, Void, Bitmap> {

    final RankingFragment fragment;
    ImageView imageView;

    /** Set for the Facebook picture (fb_avatar); it is downloaded the same way. */
    boolean facebookAvatar;

    AvatarLoadTask(RankingFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    AvatarLoadTask(RankingFragment fragment, ImageView imageView, boolean facebookAvatar) {
        this(fragment, imageView);
        this.facebookAvatar = facebookAvatar;
    }

    protected Bitmap doInBackground(String... urls) {
        Bitmap avatar = null;
        try {
            avatar = BitmapFactory.decodeStream(((HttpURLConnection) new URL(urls[0]).openConnection()).getInputStream());
        } catch (Exception e) {
            Log.e("Ranking Error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        return avatar;
    }

    protected void onPostExecute(Bitmap result) {
        try {
            imageView.setImageBitmap(result);
        } catch (Exception e) {
            Log.v("Exception in AvatarLoadTask", String.valueOf(e.getMessage()));
        }
    }
}
