/*
 * Signs the user in on a background thread, then stores the session and moves on, or shows the
 * server's error. login builds a JSON body holding either username and password or a single access
 * token, plus the saved language, and posts it to login/. handleLoginResponse reads the status
 * field. On ok it saves the logged flag and session cookie, cancels four pending alarms when a
 * logged_or_registered_once marker exists, and starts TutorialProfileActivity; on error it opens a
 * non-cancelable dialog. It then clears the fragment's registerTask reference and dismisses its
 * progress dialog.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.selrivik.betmaster.TutorialInitial.TutorialProfileActivity;
import com.selrivik.betmaster.util.AlarmReceiver;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class LoginTask2 extends AsyncTask<Void, Void, HttpResponse>{
    /**
     * When non-null, this token replaces username and password in the request body.
     */
    private final String accessToken;
    private final String username;
    private final String password;
    final SigninFragment account;

    LoginTask2(SigninFragment account, String m_username, String m_password, String m_accessToken){
        this.account = account;
        username = m_username;
        password = m_password;
        accessToken = m_accessToken;
    }

    protected HttpResponse login(Void... params) {
        try{
            SharedPreferences settings = account.getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
            JSONObject login_data = new JSONObject();
            // A null access token selects credential login; any non-null token, even an empty one,
            // sends only the token.
            if(accessToken == null){
                login_data.put("username", username);
                login_data.put("password", password);
            } else {
                login_data.put("access_token", accessToken);
            }
            // The language comes from PersonalData and is an empty string when none was saved.
            login_data.put("language", settings.getString("language", ""));
            // Only the field names are logged, never the credentials
            Log.v("LOGIN:", login_data.names().toString());

            return AppUtilities.apiPostWithStoredSession("login/", login_data, account.getActivity().getBaseContext());

        } catch (InterruptedException e) {
        } catch (UnknownHostException ex){
            // With no network the no-connection screen opens with an empty type extra and null is
            // returned; handleLoginResponse then fails on it and only clears the task and
            // dismisses the progress dialog.
            Intent intent = new Intent(account.getActivity(), NoConnectionActivity.class);
            intent.putExtra("type", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            account.startActivity(intent);

        } catch (Exception e) {
            Log.v("LoginActivity Exception", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    protected void handleLoginResponse(HttpResponse response) {
        super.onPostExecute(response);
        try{
            // A null response from login throws here and falls to the generic catch, so both the
            // ok and error branches are skipped.
            JSONObject json_response = new JSONObject(EntityUtils.toString(response.getEntity()));
            Log.v("LoginActivity POST acomplished:", json_response.toString());
            switch(json_response.getString("status")) {
                case "ok":
                        SharedPreferences settings = account.getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("logged", true);

                        // guardamos la cookie
                        editor.putString("sessionid", AppUtilities.storeSessionCookie(response));
                        editor.apply();
                        SigninFragment.savedUserId =json_response.getString("user_id");
                        SigninFragment.savedSessionId =  AppUtilities.storeSessionCookie(response);

                        // Cancel pending alarms if the user has logged in or registered before
                        String already_registered = settings.getString("logged_or_registered_once", "");
                        assert already_registered != null;
                        if(!already_registered.equals("")) {
                            Intent intent = new Intent(account.getActivity().getBaseContext(), AlarmReceiver.class);
                            // A PendingIntent cancel only hits an alarm whose broadcast matches
                            // both the AlarmReceiver intent and the same request code, so each
                            // code needs its own lookup.
                            PendingIntent alarmIntent = PendingIntent.getBroadcast(account.getActivity().getBaseContext(),192830, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            alarmIntent.cancel();
                            alarmIntent = PendingIntent.getBroadcast(account.getActivity().getBaseContext(),192831, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            alarmIntent.cancel();
                            alarmIntent = PendingIntent.getBroadcast(account.getActivity().getBaseContext(),192832, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            alarmIntent.cancel();
                            alarmIntent = PendingIntent.getBroadcast(account.getActivity().getBaseContext(),192833, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            alarmIntent.cancel();
                        }
                        // The tutorial starts from the fragment, and the hosting activity is
                        // finished so the sign-in screen leaves the back stack.
                        Intent intent = new Intent(account.getActivity(), TutorialProfileActivity.class);
                        account.startActivity(intent);
                        account.getActivity().finish();
                    break;
                case "error":
                    // The server's error_message is shown unchanged; since the dialog is not
                    // cancelable, only its Aceptar button closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(account.getActivity());
                    builder.setTitle("Error");
                    builder.setMessage(json_response.getString("error_message"))
                            .setCancelable(false)
                            .setPositiveButton("Aceptar", new LoginErrorDismissListener(this));
                    AlertDialog alert = builder.create();
                    alert.show();
                    break;
                default: break;
            }
        } catch (JSONException ex) {
            Log.v("LoginActivity JSONException", ex.toString());
            ex.printStackTrace();
        } catch (Exception e) {
            Log.v("LoginActivity Exception", e.toString());
            e.printStackTrace();
        }
        // These two steps run after both branches and after any caught failure, so the spinner
        // shown before the request is taken down on every handled outcome.
        account.registerTask = null;
        account.progressDialog.dismiss();
    }

    @Override
    protected HttpResponse doInBackground(Void... params) {
        return login(params);
    }

    @Override
    protected void onPostExecute(HttpResponse response) {
        handleLoginResponse(response);
    }

    @Override
    protected void onCancelled() {

    }
}
