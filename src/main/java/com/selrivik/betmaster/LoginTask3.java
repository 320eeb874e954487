/*
 * Logs in on a background thread with the credentials held in the given preferences, then records
 * the outcome on the UI thread. onPreExecute shows a spinner. doInBackground posts username,
 * password, the device's ANDROID_ID and the language through AppUtilities.apiPost, and
 * onPostExecute passes the response to handleLoginResponse. Success saves the session cookie and
 * credentials to "PersonalData" and reopens SplashScreenActivity. An error status wipes them and
 * shows a dialog that leads to LoginErrorListener. Each handled response decrements
 * AppUtilities.pendingLogins.
 */
package com.selrivik.betmaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask3 extends AsyncTask<Void, Void, HttpResponse> {

    /**
     * Source of the credentials and language. It may be a different preferences file from
     * "PersonalData", where the result is written.
     */
    SharedPreferences sp;
	Activity source;
    ProgressDialog progressDialog = null;

    // constructor for class
    public LoginTask3(Activity parent, SharedPreferences prefs){
        super();
        sp = prefs;
		source = parent;
	}

    @Override
    protected void onPreExecute() {
        Resources res = source.getResources();
        progressDialog = new ProgressDialog(source, R.style.dialog_style);
        progressDialog.setMessage(res.getString(R.string.loading_dialog_text));
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * Returns null when building or sending the request throws; handleLoginResponse then fails on
     * the null and shows the connection dialog.
     */
    protected HttpResponse loginInBackground(Void... params) {
		HttpResponse response = null;
    	
    	try{
    		JSONObject jsonLoginRequest = new JSONObject();
    		// Add username and password to post params
    		String username = sp.getString("username", "");
    		String password = sp.getString("password", "");
    		jsonLoginRequest.put("username", username);
    		jsonLoginRequest.put("password", password);
            // Add Android device ID
            String deviceid = Settings.Secure.getString(source.getContentResolver(), Settings.Secure.ANDROID_ID);
            jsonLoginRequest.put("android_id", deviceid);
    		// Add Language
    		jsonLoginRequest.put("language", sp.getString("language", ""));

    		// Goes through apiPost, so the request carries whatever session cookie is currently
    		// held in memory.
    		response = AppUtilities.apiPost("login/", jsonLoginRequest);
		    									
		} catch (InterruptedException e) {

        } catch (UnknownHostException e) {
			Intent intent = new Intent(source, NoConnectionActivity.class);
	        intent.putExtra("type", "");
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    source.startActivity(intent);
		} catch (Exception e) {
	        Log.v("LoginActivity Exception", e.toString());
    		e.printStackTrace();
		}
    	
        return response;
    }

    /**
     * Both catch blocks absorb their exceptions, so every path reaches the counter decrement and
     * the dialog dismissal at the end. A JSON failure is only logged; any other failure, including
     * a null response, shows the connection dialog.
     */
    protected void handleLoginResponse(HttpResponse response) {
        super.onPostExecute(response);
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(EntityUtils.toString(response.getEntity()));

            Log.v("Utilities POST acomplished:", jsonObj.toString());
            SharedPreferences prefs = source.getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
            Intent intent;
            SharedPreferences.Editor saver;

            // If response status == ok then enter, else show user
            switch (jsonObj.getString("status")) {
                case "ok":
                    String username;
                    String password;

                    username = sp.getString("username", "");
                    password = sp.getString("password", "");
                    //Keep value of sessionCookie after Login
                    saver = prefs.edit();
                    // storeSessionCookie sets the in-memory cookie for apiPost and returns it for
                    // the persisted copy that apiGet reads. The credentials are copied from sp
                    // into PersonalData so later auto-logins find them.
                    saver.putString("sessionid", AppUtilities.storeSessionCookie(response));
                    saver.putString("username", username);
                    saver.putString("password", password);

                    saver.putBoolean("logged", true);
                    saver.apply();

                    intent = new Intent(source, SplashScreenActivity.class);
                    source.startActivity(intent);
                    source.finish();
                    break;

                case "error":
                    // A rejected login clears the stored session and credentials, so the next
                    // autoLogin finds them empty and logs out instead of retrying.
                    saver = prefs.edit();
                    saver.putString("sessionid", "");
                    saver.putString("username", "");
                    saver.putString("password", "");
                    saver.putBoolean("logged", false);
                    saver.apply();

                    AlertDialog.Builder loginBuilder = new AlertDialog.Builder(source);
                    loginBuilder.setTitle("Error");
                    loginBuilder.setMessage(jsonObj.getString("error_message"))
                            .setCancelable(false)
                            .setPositiveButton("Aceptar", new LoginErrorListener(this));
                    AlertDialog loginAlert = loginBuilder.create();
                    loginAlert.show();

                    break;
            }

        } catch (JSONException e) {
            Log.v("LoginActivity JSONException", e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.v("LoginActivity Exception", e.toString());
            e.printStackTrace();

            AlertDialog.Builder exceptionBuilder = new AlertDialog.Builder(source);
            exceptionBuilder.setTitle("Error");
            exceptionBuilder.setMessage("Conexión a internet no disponible.")
                    .setCancelable(false)
                    .setPositiveButton("Aceptar", new ConnectionErrorListener(this));
            AlertDialog exceptionAlert = exceptionBuilder.create();
            exceptionAlert.show();
        }

        AppUtilities.pendingLogins --;
        progressDialog.dismiss();
    }


	@Override
	protected HttpResponse doInBackground(Void... arg0) {
		return loginInBackground(arg0);
	}

	@Override
	protected void onCancelled() {
	}
	 
	@Override
	protected void onPostExecute(HttpResponse response) {
		handleLoginResponse(response);
	}
}
