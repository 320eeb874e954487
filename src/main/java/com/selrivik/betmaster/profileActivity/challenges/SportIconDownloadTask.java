/*
 * Downloads one image from a URL on a background thread and sets it on the given ImageView in
 * onPostExecute. As a raw AsyncTask, it passes parameters and the result as Object and casts them
 * back.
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

public class SportIconDownloadTask extends AsyncTask{
    ImageView imageView;
    final HomeFragment fragment;

    public SportIconDownloadTask(HomeFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    protected Bitmap downloadBitmap(String... sUrl) {
        Bitmap bitmap = null;
        // Only the first URL is read, and try-with-resources closes the stream. On any failure, or
        // data BitmapFactory cannot decode, bitmap stays null and setImageBitmap clears the view.
        try (InputStream in = ((HttpURLConnection) new URL(sUrl[0]).openConnection()).getInputStream()) {//Get InputStream for connection
            bitmap = BitmapFactory.decodeStream(in);//Decode Bitmap
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        return bitmap;
    }

    protected void showBitmap(Bitmap result) {
        try{
            imageView.setImageBitmap(result);
        }catch (Exception e){
            Log.v("Exception in DownloadImageTask", e.getMessage());
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The cast holds because execute is called with a String[], which arrives here as params
        // itself.
        return downloadBitmap((String[])params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showBitmap((Bitmap)obj);
    }
}
