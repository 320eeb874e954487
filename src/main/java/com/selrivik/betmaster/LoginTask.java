/*
 * Logs in against the backend off the UI thread and routes the user by the result. A login sends
 * either username, password and device id or, when a token is given, the token alone; the language
 * saved in preferences goes with both. On status ok the login is recorded in preferences, four
 * AlarmReceiver broadcasts are cancelled when an earlier-login marker is set, and ProfileActivity
 * replaces the current screen. On any other outcome an alert is shown instead. Finally
 * handleLoginResponse clears the fragment's loginTask reference and dismisses its progress dialog.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.selrivik.betmaster.profileActivity.ProfileActivity;
import com.selrivik.betmaster.util.AlarmReceiver;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Performs the Login on the backend in the background and shows the
 * Activity accordingly.
 */
class LoginTask extends AsyncTask<Void, Void, HttpResponse> {
    /**
     * A null token means a username and password login; any non-null token switches the request to
     * the token form and skips the progress dialog.
     */
    LoginTask(LoginFragment fragment, String inUsername, String inPassword, String token) {
        this.fragment = fragment;
        username = inUsername;
        password = inPassword;
        accessToken = token;
    }

    final LoginFragment fragment;
    private final String username;
    private final String password;
    private final String accessToken;


    /**
     * Worker-thread step. Returns the raw HttpResponse, or null when an exception occurs. An
     * InterruptedException yields null with nothing logged; an unresolvable host also opens
     * NoConnectionActivity.
     */
    protected HttpResponse performLogin(Void ... params){
        HttpResponse response = null;
        try {
            // Also caches the PersonalData preferences on the fragment.
            fragment.prefs  = fragment.getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
            JSONObject loginEntityJSON = new JSONObject();
            if (accessToken == null) {
                loginEntityJSON.put("username", this.username);
                loginEntityJSON.put("password", this.password);
                loginEntityJSON.put("android_id", Settings.Secure.getString(fragment.getActivity().getContentResolver(),
                        Settings.Secure.ANDROID_ID));
            }
            else{
                loginEntityJSON.put("access_token", accessToken);
            }
            // A missing language preference is sent as an empty string.
            loginEntityJSON.put("language", fragment.prefs.getString("language", ""));
            response = AppUtilities.apiPostWithStoredSession("login/", loginEntityJSON, fragment.getActivity().getBaseContext());
        } catch (InterruptedException e) {
        } catch (UnknownHostException e) {
            Intent intent = new Intent(fragment.getActivity(), NoConnectionActivity.class);
            intent.putExtra("type", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(intent);
        } catch (Exception e) {
            Log.v("LoginActivity Exception", e.toString());
            e.printStackTrace();
        }
        return response;
    }

    /**
     * UI-thread handler. A null response throws when its entity is read, and that lands in the
     * generic catch, which shows the connection alert. A body that is not valid JSON, or an ok
     * reply without user_id, is only logged through the JSONException catch and shows nothing; in
     * the second case the preferences have already been written.
     */
    protected void handleLoginResponse(HttpResponse response){
        super.onPostExecute(response);

        try {
            JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity()));
            Log.v("LoginActivity POST acomplished:", json.toString());
            switch (json.getString("status")) {
                case "ok":

                    SharedPreferences prefs = fragment.getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("sessionid", AppUtilities.storeSessionCookie(response));
                    editor.putString("username", username);
                    editor.putString("password", password);
                    editor.putBoolean("logged", true);
                    editor.apply();
                    fragment.cachedUserId = json.getString("user_id");
                    fragment.cachedSessionId = AppUtilities.storeSessionCookie(response);

                    // A non-empty value runs the cancellation below; when the key was never
                    // written, the "" default skips it.
                    String firstTime = prefs.getString("logged_or_registered_once", "");
                    assert firstTime != null;
                    if(!firstTime.equals("")){
                        Intent alarmIntent = new Intent(fragment.getActivity().getBaseContext(), AlarmReceiver.class);
                        // Each request code selects a separate PendingIntent for the same
                        // AlarmReceiver intent. FLAG_UPDATE_CURRENT returns it, creating it if
                        // absent, and cancel() then removes it, so all four end up cancelled.
                        final PendingIntent pending1 = PendingIntent.getBroadcast(fragment.getActivity().getBaseContext(), 192830, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        pending1.cancel();
                        final PendingIntent pending2 = PendingIntent.getBroadcast(fragment.getActivity().getBaseContext(), 192831, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        pending2.cancel();
                        final PendingIntent pending3 = PendingIntent.getBroadcast(fragment.getActivity().getBaseContext(), 192832, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        pending3.cancel();
                        final PendingIntent pending4 = PendingIntent.getBroadcast(fragment.getActivity().getBaseContext(), 192833, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        pending4.cancel();
                    }
                    Intent intent = new Intent(fragment.getActivity(), ProfileActivity.class);
                    fragment.startActivity(intent);
                    // Finishing the hosting activity takes the login screen off the back stack
                    // once the profile is shown.
                    fragment.getActivity().finish();

                    break;
                case "error":
                    // The server's error_message appears in a non-cancelable alert whose button
                    // listener does nothing, so the button just closes it.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            fragment.getActivity());
                    alertDialogBuilder.setTitle("Error");

                    alertDialogBuilder
                            .setMessage(json.getString("error_message"))
                            .setCancelable(false)
                            .setPositiveButton("Aceptar",new LoginErrorDialogListener(this));
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                    break;
            }
        } catch (JSONException e) {
            Log.v("LoginActivity JSONException", e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.v("LoginActivity Exception", e.toString());
            e.printStackTrace();
            // Any failure other than a JSONException, including a null response, ends here and is
            // reported as a connection problem.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    fragment.getActivity());
            alertDialogBuilder.setTitle("Error");
            alertDialogBuilder
                    .setMessage("Conexión a internet no disponible.")
                    .setCancelable(false)
                    .setPositiveButton("Aceptar",new LoginConnectionErrorDialogListener(this));
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
        // Runs after every handled outcome, clearing the fragment's reference to this task before
        // the dialog is closed.
        fragment.loginTask = null;
        fragment.progressDialog.dismiss();
    }

    @Override
    protected HttpResponse doInBackground(Void... params) {
        return performLogin(params);
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onPostExecute(HttpResponse response) {
        handleLoginResponse(response);
    }

    @Override
    protected void onPreExecute() {
        if (accessToken == null) {
            //Progress bar to wait for the login.
            Resources res = fragment.getResources();
            // Stored on the fragment so handleLoginResponse can dismiss it.
            fragment.progressDialog = new ProgressDialog(fragment.getActivity(), R.style.dialog_style);
            fragment.progressDialog.setMessage(res.getString(R.string.loading_dialog_text));
            fragment.progressDialog.setCancelable(false);
            fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            fragment.progressDialog.show();
        }
    }
}
