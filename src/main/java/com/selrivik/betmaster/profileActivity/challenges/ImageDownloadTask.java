/*
 * Downloads one image over HTTP on a worker thread and sets it on an ImageView on the main thread.
 * Only the first URL passed to execute is read.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/* DOWNLOAD BITMAP IMAGE */
public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

    final YourBetsFragment fragment;
    ImageView imageView;

    public ImageDownloadTask(YourBetsFragment fragment, ImageView iv){
        this.fragment = fragment;
        this.imageView = iv;
    }

    protected Bitmap downloadBitmap(String... urls) {

        String urlOfImage = urls[0];
        Bitmap logo = null;
        // Any failure while opening, reading or decoding is logged and leaves the result null;
        // try-with-resources closes the stream either way.
        try (InputStream in = ((HttpURLConnection) new URL(urlOfImage).openConnection()).getInputStream()) {
            logo = BitmapFactory.decodeStream(in);
        }catch(Exception e){
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        return logo;
    }

    protected void showBitmap(Bitmap image) {
        // A null bitmap from a failed download clears the view's image instead of leaving the old
        // one in place.
        try {
            // Inserting bitmap
            imageView.setImageBitmap(image);
        } catch (Exception e) {
            Log.v("Exception in DownloadImageTask", e.getMessage());
        }
    }

    protected Bitmap doInBackground(String... urls) {
        return downloadBitmap(urls);
    }

    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }

}
