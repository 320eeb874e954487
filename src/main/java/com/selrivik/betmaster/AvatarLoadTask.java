/*
 * Downloads an image from a URL on a background thread and shows it in one ImageView.
 * doInBackground hands the URL to downloadImage, and onPostExecute gets its bitmap on the UI
 * thread, or null after any failure.
 */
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
 * Downloads the picture at the URL in params[0] into one ImageView of ChallengeActivity.
 */
class AvatarLoadTask extends AsyncTask<String, Void, Bitmap> {
    ImageView imageView;
    /**
     * Not read by the shown methods; the subclasses pass null here.
     */
    final ChallengeActivity activity;

    AvatarLoadTask(ChallengeActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    protected Bitmap downloadImage(String... params) {
        String imageUrl = params[0];
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            InputStream inputStream = connection.getInputStream();
            // decodeStream returns null when the bytes are not an image, so the ImageView gets the
            // same null as after a failed download.
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            // String.valueOf keeps a null exception message from reaching Log.e.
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
