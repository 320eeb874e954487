/*
 * Downloads one image URL on a background thread, decodes it to a Bitmap, then sets it on the
 * given ImageView on the UI thread. A failed download or decode is logged and yields null, which
 * clears the view's image.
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

public class ImageDownloadTask extends AsyncTask<String, String, Bitmap> {
	
	final SportCategoryAdapter adapter;
	ImageView imageView; // Has to change every time ImageDownload has to be called
	
	public ImageDownloadTask( final SportCategoryAdapter adapter, ImageView imageView) {
		super();
		this.adapter = adapter;
		this.imageView = imageView;
	}
	
	protected Bitmap downloadBitmap( String... args )
	{
		String urldisplay = args[0];
        Bitmap bitmap = null;
        try {
          // Only the first URL argument is read; any extra ones are ignored.
          InputStream in = ((HttpURLConnection) new URL(urldisplay).openConnection()).getInputStream();
          bitmap = BitmapFactory.decodeStream(in);
          in.close();
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
		
		return bitmap;
	}
	
	@Override
	protected void onPostExecute( Bitmap receivedData)
	{
		showBitmap( receivedData );		
	}
	
	protected void showBitmap( Bitmap result )
	{
		try {
			imageView.setImageBitmap( result );
		}
		catch (Exception e) {
			Log.v("Exception in DownloadImageTask", e.getMessage());
		}
	}

	/**
	 * Runs off the UI thread. Its result goes to onPostExecute, which runs on the UI thread and
	 * may touch the ImageView.
	 */
	@Override
	protected Bitmap doInBackground(String... params) {
		return downloadBitmap( params );
	}

}
