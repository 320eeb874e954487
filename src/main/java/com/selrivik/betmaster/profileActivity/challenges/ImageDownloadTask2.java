/*
 * Downloads one image on a background thread and puts it into an ImageView on the UI thread;
 * bindNotification starts one for each notification avatar. The class uses the raw AsyncTask type,
 * so execute must be given a String array whose first element is the image address.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageDownloadTask2 extends AsyncTask {

    final NotificationsFragment fragment;
    ImageView imageView;

    public ImageDownloadTask2(NotificationsFragment fragment, ImageView imageView) {
        super();
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(Object[] opt) {
        return loadBitmap((String[])opt);
    }

    @Override
    protected void onPostExecute(Object bm) {
        showBitmap((Bitmap) bm);
    }

    protected Bitmap loadBitmap(String...url) {
        String imageUrl = url[0];
        Bitmap res = null;
        // try-with-resources closes the stream. Any failure, such as an invalid address or a
        // network error, is logged and leaves res null.
        try (InputStream in = new URL(imageUrl).openStream()) {
            res = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("Notifications Error", e.getMessage());
            e.printStackTrace();
        }
        return res;
    }

    protected void showBitmap(Bitmap bm) {
        try {
            imageView.setImageBitmap(bm);
        } catch (Exception e) {
            Log.v("Exception in DownloadImageTask", e.getMessage());
        }
    }
}
