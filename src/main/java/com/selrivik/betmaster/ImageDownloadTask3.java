/*
 * Downloads one image over HTTP off the main thread and shows it in a given ImageView.
 * doInBackground hands its parameters to downloadImage, which decodes the response stream into a
 * Bitmap. onPostExecute then passes that Bitmap to showImage on the UI thread. A download or
 * decode failure is logged and yields a null Bitmap, which is still set on the view.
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

public class ImageDownloadTask3 extends AsyncTask <String, Void, Bitmap>{
    ImageView imageView;
    final BetByCategoryActivity activity;

    public ImageDownloadTask3(BetByCategoryActivity m_activity, ImageView m_imageView) {
        activity = m_activity;
        imageView = m_imageView;
    }

    protected Bitmap downloadImage(String... params) {
        // Callers must pass at least one URL: only params[0] is read, and it is read outside the
        // try block, so extra URLs are ignored.
        String imageUrl = params[0];
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        return bitmap;
    }

    protected void showImage(Bitmap result){
        try{
            imageView.setImageBitmap(result);
        }catch (Exception e){
            Log.v("Exception in DownloadImageTask", e.getMessage());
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
