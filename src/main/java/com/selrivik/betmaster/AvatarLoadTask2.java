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
 * Downloads the avatar at the URL in params[0] into a friend row's ImageView.
 */
class AvatarLoadTask2 extends AsyncTask<String, Void, Bitmap> {
    ImageView imageView;
    final ChallengeFriendsFragment fragment;

    AvatarLoadTask2(ChallengeFriendsFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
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

    protected void showImage(Bitmap result) {
        try {
            imageView.setImageBitmap(result);
        } catch (Exception e) {
            Log.v("Exception in AvatarLoadTask2", String.valueOf(e.getMessage()));
        }
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return downloadImage(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showImage(result);
    }
}
