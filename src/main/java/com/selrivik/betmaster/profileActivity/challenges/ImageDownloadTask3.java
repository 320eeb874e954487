/*
 * Downloads a bitmap from a URL with a raw AsyncTask and sets it on one ImageView of HomeFragment.
 * loadBitmap runs in the background and setBitmap on the UI thread, with null after a failure.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageDownloadTask3 extends AsyncTask{
    ImageView imageView;
    final HomeFragment fragment;

    public ImageDownloadTask3(HomeFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    protected Bitmap loadBitmap(String... sUrl) {
        Bitmap bitmap = null;
        // The try-with-resources closes the stream even when decoding fails.
        try (InputStream in = new URL(sUrl[0]).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        return bitmap;
    }

    protected void setBitmap(Bitmap result) {
        imageView.setImageBitmap(result);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The cast holds only when the params array is itself a String[].
        return loadBitmap((String[])params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        setBitmap((Bitmap)obj);
    }
}
