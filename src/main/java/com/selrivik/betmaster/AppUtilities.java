/*
 * Static helpers used by the app's activities and background tasks: JSON requests to a remote API,
 * login and session state kept in the "PersonalData" preferences, logout and automatic re-login,
 * screenshot sharing, date reformatting, the rating dialog and a curved fly-to animation. Requests
 * use one of two session sources. apiPost sends the in-memory cookie that storeSessionCookie or
 * setSessionCookie last set. apiGet and apiPostWithStoredSession send the "sessionid" preference,
 * which LoginTask3 writes after a successful login. pendingLogins is shared with LoginTask3, and
 * autoLogin starts a new login only while it is 0.
 */
package com.selrivik.betmaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.Session;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class AppUtilities {

	/**
	 * Default API root. Every request first checks the system property "betmaster.api.url" and
	 * uses this value only when that property is unset. Paths are appended as given, so "login/"
	 * lands directly under the root.
	 */
	private static String baseUrl = "https://api.wagerapp.example:8080/api/";
	/**
	 * Number of LoginTask3 runs started by autoLogin whose response has not yet been handled.
	 * autoLogin increments it and LoginTask3.handleLoginResponse decrements it.
	 */
	static int pendingLogins = 0;
	
    /**
     * Cookie sent by apiPost. It is held only in memory, so it lasts as long as the process; the
     * "sessionid" preference is the persisted copy.
     */
    private static String sessionCookie = null;
 
    /**
     * Takes the value of the first Set-Cookie header only. It stores that value for apiPost and
     * returns it so LoginTask3 can persist it. With no such header it returns null and leaves the
     * stored cookie unchanged.
     */
    static public String storeSessionCookie(HttpResponse response) {
		String cookie = null;
    	Header[] cookieHeaders = response.getHeaders("Set-Cookie");
        Log.v("LoginActivity Set-Cookie header:", cookieHeaders.toString());
		
		if(cookieHeaders.length > 0) {
    		sessionCookie = cookieHeaders[0].getValue();
    		cookie = cookieHeaders[0].getValue();
        }
		
		return cookie;
	}
    
    static public HttpResponse apiGet(String urlpath, Context context) throws Exception {
    	
    	DefaultHttpClient httpclient = new DefaultHttpClient();
        // Each call builds a new client, so no cookie store or connection carries over between
        // requests; the session travels only in the Cookie header added below.
        HttpGet getrequest = new HttpGet(System.getProperty("betmaster.api.url", baseUrl) + urlpath);
        
		Log.v("APIGetRequest: ", "Obtenemos sessionid");
		// Reads the persisted session value that LoginTask3 writes after a successful login and
		// that saveLoggedState resets to empty.
		SharedPreferences prefs = context.getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
		String sessionId = prefs.getString("sessionid", "");
		
		if(sessionId != null) {
	        Log.v("APIGET", "Doing HTTP GET Request. path:".concat(urlpath));
	        getrequest.addHeader("Cookie", sessionId);
		}
    	
        getrequest.setHeader("Accept", "application/json");
        getrequest.setHeader("Content-type", "application/json");
        // Blocks until the response arrives, so callers must run it off the main thread, as the
        // AsyncTask doInBackground callers do; any I/O failure propagates to the caller.
        return httpclient.execute(getrequest);
	}
   
    /**
     * Posts the JSON body with the in-memory sessionCookie rather than the stored preference.
     * After a process restart no Cookie header is sent until a login sets one.
     */
    static public HttpResponse apiPost(String urlpath, JSONObject jsonObject)throws Exception{
    	DefaultHttpClient httpclient;
    	
		httpclient = new DefaultHttpClient();
        HttpPost postrequest = new HttpPost(System.getProperty("betmaster.api.url", baseUrl) + urlpath);
    			
		if(sessionCookie != null) 
		{
	        Log.v("APIPOST", "Doing HTTP GET Request. path:".concat(urlpath));
	        postrequest.addHeader("Cookie", sessionCookie);
		}
    	
        postrequest.setEntity(new StringEntity(jsonObject.toString()));
        postrequest.setHeader("Accept", "application/json");
        postrequest.setHeader("Content-type", "application/json");
        return httpclient.execute(postrequest);
	}
    
    /**
     * Same POST as apiPost, but the cookie comes from the persisted "sessionid" preference, so it
     * still works after the process restarts.
     */
    static public HttpResponse apiPostWithStoredSession(String urlpath, JSONObject jsonObject, Context context)throws Exception{
    	DefaultHttpClient httpclient;
    	
    	String sessionId;
		SharedPreferences prefs = context.getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
    	sessionId = prefs.getString("sessionid", "");
    	
		httpclient = new DefaultHttpClient();
        HttpPost postrequest = new HttpPost(System.getProperty("betmaster.api.url", baseUrl) + urlpath);
    			
		if(sessionId != null) 
		{
	        Log.v("APIPOST", "Doing HTTP GET Request. path:".concat(urlpath));
	        postrequest.addHeader("Cookie", sessionId);
		}
    	
        postrequest.setEntity(new StringEntity(jsonObject.toString()));
        postrequest.setHeader("Accept", "application/json");
        postrequest.setHeader("Content-type", "application/json");
        return httpclient.execute(postrequest);
	}
    
    /**
     * Clears the current selection, wipes stored credentials and the session id, and closes the
     * Facebook session. It then opens HomeLoginActivity and finishes the calling activity.
     */
    static public void logout(Activity source) {
    	// Log user out in Android Java
    	((InitialData) source.getApplication()).clearSelection();
		AppUtilities.saveLoggedState(false, source);
		AppUtilities.closeFacebookSession(source);
    	
		Intent intent = new Intent(source, HomeLoginActivity.class);
		// Clear activity stack to prevent user from pressing BACK button and land in a previous activity
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		source.startActivity(intent);
	    source.finish();
    }
    
    /**
     * Logs in again with the credentials stored in prefs. When either one is empty it logs out and
     * then also opens SplashScreenActivity after HomeLoginActivity. Otherwise it starts a
     * LoginTask3 only if no login is pending.
     */
    static public void autoLogin(Activity activity, SharedPreferences prefs){
	
		String username = prefs.getString("username", "");
		String password = prefs.getString("password", "");
		
		if(username != null && password != null)
		{
			if(username.equals("") || password.equals(""))
			{
				Log.v("UTILITIES", "Debería hacer auto deslogueo");
				logout(activity);
		    	Intent intent = new Intent(activity, SplashScreenActivity.class);
		    	activity.startActivity(intent);
	            activity.finish();
			}
			else 
			{
				if(AppUtilities.pendingLogins == 0) 
				{
					AppUtilities.pendingLogins ++;
					
					LoginTask3 loginTask = new LoginTask3(activity, prefs);
					loginTask.execute((Void) null);
				}
			}
		}
    
	}
    
    static public void openYouTubeVideo(Activity source, String videoUrl) {
    	Intent intent = new Intent(source, YouTubeVideoActivity.class);
	    intent.putExtra("video_id", videoUrl);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    source.startActivity(intent);
    }
    
    /**
     * Shares a screenshot of a view through the app of the given package (any app when null). The
     * screenshot goes to the shared image store so that the receiving app can read it through a
     * content Uri. When that fails, or the app is missing, the error dialog shows errorMessage (none
     * when it is 0).
     */
    static public void shareScreenshot(Activity activity, View view, int subject, int text, String appPackage, int errorMessage) {
        try {
            // The bitmap takes the view's current size, so the view must already be laid out. A
            // zero width or height makes createBitmap throw, which ends in the error dialog.
            Bitmap icon = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(icon));
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), icon, "title", null));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_SUBJECT, String.valueOf(activity.getText(subject)));
            intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(activity.getText(text)));
            intent.setPackage(appPackage);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.v("share Exception", e.toString());
            e.printStackTrace();
            if (errorMessage != 0) {
                new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title).setMessage(errorMessage)
                        .setCancelable(false).setPositiveButton(R.string.accept, null).create().show();
            }
        }
    }

    /**
     * An active session is closed and its token cleared, unless it is already closed. With no
     * active session, a new session on the context is made active and then closed with its token
     * cleared, so the clearing still happens.
     */
    static public void closeFacebookSession(Context context) {
		//closing facebookSession
    	Session session = null;
        session = Session.getActiveSession();
		
        if (session != null) {
          if (!session.isClosed()) 
          	session.closeAndClearTokenInformation();
        } else {
          session = new Session(context);
          Session.setActiveSession(session);
          session.closeAndClearTokenInformation();
        }
	}
    
    static public void setSessionCookie(String cookie) {
    	sessionCookie = cookie;
    }
    
    /**
     * Whatever isLogged is, username, password and sessionid are reset to empty, so calling this
     * with true also drops the stored credentials. apply writes the file asynchronously.
     */
    static public void saveLoggedState(boolean isLogged, Activity activity){
    	SharedPreferences prefs;
    	SharedPreferences.Editor saver;
    	
    	prefs = activity.getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
    	saver	= prefs.edit();
    	saver.putBoolean("logged", isLogged );
    	saver.putString("username", "");
    	saver.putString("password", "");
    	saver.putString("sessionid", "");

		saver.apply();
	}
	
	/**
	 * Reads the pattern "yyyy-MM-dd HH:mm:ssZ", where Z needs a numeric zone such as +0100. It
	 * writes "dd/MM/yyyy HH:mm" in the device's default time zone and appends "h". Text that fails
	 * to parse is returned unchanged.
	 */
	static public String formatDateTime(String apiDateTime) {
    	//APIDateFormat
    	SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
    	SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    	Date date = null;
		try {
			date = apiDateFormat.parse(apiDateTime);
		} catch (ParseException e) {
			Log.v("Utilities convertAPIDateToString", "PARSE EXCEPTION" + e.getMessage() );
			return apiDateTime;
		} 
		
    	String displayDate = displayDateFormat.format(date);
    	
    	return displayDate + "h";
    }
	
	/**
	 * Date-only form of formatDateTime: same input pattern, output "dd/MM/yyyy" with no suffix,
	 * and unparsable input returned as is.
	 */
	static public String formatDate(String apiDateTime) {
    	//APIDateFormat
    	SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");
    	SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    	Date date = null;
		try {
			date = apiDateFormat.parse(apiDateTime);
		} catch (ParseException e) {
			Log.v("Utilities convertAPIDateToString", "PARSE EXCEPTION" + e.getMessage() );
			return apiDateTime;
		} 
		
    	return displayDateFormat.format(date);
    }
	
	/**
	 * The "never" button stores rate_enable false through RateNeverListener, "now" goes to
	 * RateNowListener, and "later" only closes the dialog.
	 */
	static public void showRateDialog(Activity activity, final SharedPreferences  sp) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    builder.setTitle(activity.getResources().getText(R.string.ratebetmaster_title));
	    builder.setMessage(activity.getResources().getText(R.string.ratebetmaster_message));
	    builder.setPositiveButton(activity.getResources().getText(R.string.ratebetmaster_never), new RateNeverListener(sp));
	    builder.setNeutralButton(activity.getResources().getText(R.string.ratebetmaster_now), new RateNowListener(activity));
	    builder.setNegativeButton(activity.getResources().getText(R.string.ratebetmaster_later), new RateLaterListener());
	    
	    AlertDialog alert = builder.create();
	    alert.show();
	    
	    // Buttons exist only after show(), so the vertical restacking has to come after it. If the
	    // button bar is not a LinearLayout the cast throws, the catch keeps the default layout and
	    // the dialog stays usable.
	    try {
		    Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE); // Button 1
		    Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE); // Button 2
		    Button neutralButton = alert.getButton(AlertDialog.BUTTON_NEUTRAL); // Button 3
		    LinearLayout parent = (LinearLayout)positiveButton.getParent();
		    parent.setOrientation(LinearLayout.VERTICAL);
		    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		    positiveButton.setLayoutParams(layoutParams);
		    negativeButton.setLayoutParams(layoutParams);
		    neutralButton.setLayoutParams(layoutParams);
	    }catch (Exception e){
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * Plays a zoom-in and a zoom-out on targetImageView, then moves movingView along a 600 ms
	 * linear path whose horizontal end comes from the screen width. gapDivisor must be non-zero,
	 * or the division throws ArithmeticException.
	 */
	static public void onHitMeToShowBezier(Activity activity, ImageView targetImageView, View movingView, int buttonX, int buttonY, int gapDivisor)	{
		
		int widthGap = 0;
		int widthPosFinal = 0;
		
		
		// ....................
		// Encontrar tamaño de screen
		// ....................
		
		
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		
		
		// ....................
		// Dinamizamos el Gap de ancho, para compensar
		// ....................
		
		
		int widthDisplay = width;
		int compensadorWight = widthDisplay / gapDivisor;
		String resistanceX1 =  String.valueOf(compensadorWight);
		widthGap = Integer.parseInt(resistanceX1);
		
		
		// ....................
		// Cálculamos el ancho del movimiento
		// ....................
		
		
		widthPosFinal =  width - widthGap - buttonX;
		
		
		// ....................
		// Setting nuevo BezierPath e interpolador
		// ....................
		
		
		BezierPathAnimation bezierPathAnimation = new BezierPathAnimation(0, widthPosFinal, 0, -buttonY );
		bezierPathAnimation.setInterpolator(new LinearInterpolator());
		bezierPathAnimation.setDuration(600);
		// Keeps movingView at the end of the path once the animation finishes, instead of
		// returning to its start.
		bezierPathAnimation.setFillAfter(true);
		
		
		// ....................
		// Run animations and bezier
		// ....................
		
		
		Animation animAnticipate = AnimationUtils.loadAnimation(activity.getBaseContext(), R.anim.zoom_in_anim);
		animAnticipate.setDuration(200);
		targetImageView.setAnimation(animAnticipate);
		targetImageView.animate();
		animAnticipate.start();
		
		Animation animAnticipate2 = AnimationUtils.loadAnimation(activity.getBaseContext(), R.anim.zoom_out_anim);
		animAnticipate2.setDuration(400);
		targetImageView.setAnimation(animAnticipate2);
		targetImageView.animate();
		animAnticipate2.start();
		
		movingView.startAnimation(bezierPathAnimation);
		
	}
	
}
