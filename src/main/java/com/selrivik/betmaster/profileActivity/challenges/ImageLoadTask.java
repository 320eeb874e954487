/*
 * Downloads an image from the URL passed as the first execute argument and shows it in the bound
 * ImageView. doInBackground opens an HttpURLConnection, decodes the stream and closes it through
 * try-with-resources. A failure, including a non-HTTP URL that fails the cast, yields null, and
 * setImageBitmap(null) then clears the view.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    final Fragment fragment;

    ImageView imageView;

    public ImageLoadTask(Fragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    /** For a Facebook picture; it is downloaded the same way. */
    public ImageLoadTask(Fragment fragment, ImageView imageView, boolean facebookAvatar) {
        this(fragment, imageView);
    }

    protected Bitmap doInBackground(String[] args) {

        String url = args[0];

        Bitmap bitmap = null;
        try (InputStream in = ((HttpURLConnection) new URL(url).openConnection()).getInputStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        return bitmap;
    }

    protected void onPostExecute(Bitmap result) {
        try {
            imageView.setImageBitmap(result);
        } catch (Exception e) {
            Log.v("Exception in DownloadImageTask", e.getMessage());
        }
    }
}
