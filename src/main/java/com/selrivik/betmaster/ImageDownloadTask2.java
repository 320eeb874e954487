/*
 * Downloads one image over HTTP on a background thread and sets it on the given ImageView on the
 * main thread. A failed download logs the error and hands on a null bitmap, which clears the view.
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

public class ImageDownloadTask2 extends AsyncTask {
    ImageView imageView;
    final EventAdapter adapter;

    public ImageDownloadTask2(final EventAdapter adapter, ImageView imView) {
        this.adapter = adapter;
        this.imageView = imView;
    }

    protected Bitmap downloadBitmap(String... urls) {
        String imageURL = urls[0]; // only single url of image is passed
        Bitmap bimage = null;
        try {
            URL url = new URL(imageURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            InputStream input = connection.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image, and that null
            // also reaches showBitmap.
            bimage = BitmapFactory.decodeStream(input);
            input.close();

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        return bimage;
    }

    protected void showBitmap(Bitmap bitmap)
    {
        try {
            imageView.setImageBitmap(bitmap);
        }
        catch (Exception e) {
            Log.v("Exception in DownloadImageTask", e.getMessage());
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast holds because callers pass a String[] as the varargs array, as EventAdapter
        // does; a plain Object[] would throw ClassCastException.
        return downloadBitmap((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showBitmap((Bitmap)result);
   }
}
