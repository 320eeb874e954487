package com.selrivik.betmaster;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the picture at the URL in params[0] into one ImageView of CompetitionDetailActivity
 * (the competition background and the ranking avatars).
 */
class AvatarLoadTask3 extends AsyncTask<String, Void, Bitmap> {
    ImageView imageView;
    final CompetitionDetailActivity activity;

    /** Set for a Facebook picture; it is downloaded the same way. */
    boolean facebookAvatar;

    AvatarLoadTask3(CompetitionDetailActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    AvatarLoadTask3(CompetitionDetailActivity activity, ImageView imageView, boolean facebookAvatar) {
        this(activity, imageView);
        this.facebookAvatar = facebookAvatar;
    }

    protected Bitmap downloadImage(String... params) {
        // Only the first parameter is used.
        String imageUrl = params[0];
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            Log.e("Error", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return downloadImage(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // A null bitmap from a failed download leaves the ImageView without an image.
        imageView.setImageBitmap(result);
    }
}
