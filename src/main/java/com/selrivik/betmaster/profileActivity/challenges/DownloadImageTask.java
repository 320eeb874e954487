/*
 * Downloads an image off the main thread and shows it in the ImageView given to the constructor.
 * doInBackground reads only the first URL argument and decodes its stream into a Bitmap.
 * onPostExecute then runs on the UI thread and hands that Bitmap to the view. If the download or
 * decoding throws, the Bitmap stays null.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> 
{
    final HomeSectionFragment fragment;
    ImageView imageView;

    public DownloadImageTask(HomeSectionFragment fragment, ImageView imageView){
        this.fragment = fragment;
        this.imageView = imageView;
    }
    
    protected Bitmap doInBackground(String... urls) {
        String urlDisplay = urls[0];
        Bitmap bitMapImage = null;
        // try-with-resources closes the network stream whether decoding returns or throws.
        try (InputStream in = new URL(urlDisplay).openStream()) {
            bitMapImage = BitmapFactory.decodeStream(in);
        } catch (Exception e) { 
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        return bitMapImage;
    }

    protected void onPostExecute(Bitmap result) {
    	try
    	{
    		imageView.setImageBitmap(result);
    	}
    	catch (Exception e) 
    	{
    	    Log.v("Exception in DownloadImageTask",e.getMessage()); 
    	    e.printStackTrace();
    	}
    }
}
