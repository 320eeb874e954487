/*
 * Downloads the image at the first URL given to execute over an HttpURLConnection on a worker
 * thread. It decodes the image with BitmapFactory and sets it on the ImageView on the main thread.
 */
package com.selrivik.betmaster.TutorialInitial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpImageTask extends AsyncTask {

    final TutorialProfileActivity activity;

    public HttpImageTask(TutorialProfileActivity activity, ImageView bmImage) {

        this.activity = activity;
        this.imageView = bmImage;
    }

    /**
     * Returns null when the URL can't be opened or read, or when BitmapFactory cannot decode the
     * bytes.
     */
    protected Bitmap downloadBitmap(String... urls) {

        Bitmap mIcon = null;
        try {
            InputStream inputStream;
            URL imageUrl = new URL(urls[0]);
            HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
            inputStream = connection.getInputStream();
            mIcon = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        return mIcon;
    }

    protected void showBitmap(Bitmap bitmap) {
        try {
            // A null bitmap is passed on as it is; only an exception thrown by the view is caught
            // and logged.
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            Log.v("Exception in DownloadImageTask", e.getMessage());
        }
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
