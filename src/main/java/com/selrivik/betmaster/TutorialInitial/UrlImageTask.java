/*
 * Fetches an image by opening a stream on the first URL given to execute, decodes it on a worker
 * thread, and shows it in the ImageView on the main thread.
 */
package com.selrivik.betmaster.TutorialInitial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class UrlImageTask extends AsyncTask {

    final TutorialProfileActivity activity;

    public UrlImageTask(TutorialProfileActivity activity, ImageView imageView)
    {
        this.activity = activity;
        this.imageView = imageView;
    }

    /**
     * Any failure while opening, reading or closing the stream leaves the result null.
     */
    protected Bitmap downloadBitmap(String... url) {
        URL imageUrl;
        Bitmap bmp = null;
        try {
            imageUrl = new URL(url[0]);

            InputStream inputStream = imageUrl.openStream();
            bmp = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        return bmp;
    }

    protected void showBitmap(Bitmap bitmap) {
        // Unlike HttpImageTask, nothing here catches an exception thrown by the view.
        imageView.setImageBitmap(bitmap);
        return;
    }

    ImageView imageView;

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadBitmap((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showBitmap((Bitmap)result);
    }
}
