package com.selrivik.betmaster.profileActivity.challenges;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a bitmap and sets it on the given ImageView on the UI thread.
 */
public class ChallengeImageTask extends AsyncTask<String, Integer, Bitmap>{
	ImageView imageView;
	final ChallengesFragment owner; 
	
    public ChallengeImageTask(ChallengesFragment owner, ImageView imageView) {
		super(); 
		this.owner = owner; 
		this.imageView = imageView;
	}

    /** The system calls this to perform work in a worker thread and delivers it the parameters given to AsyncTask.execute() */
    @Override
    protected Bitmap doInBackground(String... urls) {
    	// Only the first URL is used.
    	String url = urls[0]; 
        Bitmap event_icon = null;
        try (InputStream in = new URL(url).openStream()) {
            // decodeStream returns null for undecodable data, so a null bitmap also reaches
            // onPostExecute.
            event_icon = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        return event_icon;
    }

    /** The system calls this to perform work in the UI thread and delivers the result from doInBackground() */
    @Override
    protected void onPostExecute(Bitmap image) {
    	try { 
        // A null bitmap clears any image the view held.
        imageView.setImageBitmap(image);
    	} catch (Exception e) { 
    		Log.v("Exception in DownloadImageTask", e.getMessage()); 
    	}
    }
}
