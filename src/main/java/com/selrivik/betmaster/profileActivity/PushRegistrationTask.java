/*
 * Registers this device for push notifications with the app's server on a background thread and
 * handles the reply on the UI thread. doInBackground has registerDevice post the device's
 * ANDROID_ID as device_id, and onPostExecute passes the reply body to handleRegistrationResponse.
 * A null result means the request threw and registerDevice has already redirected the user, either
 * to NoConnectionActivity or through handleAction("go_initial"). An empty string means a reply
 * without a body.
 */
package com.selrivik.betmaster.profileActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.NoConnectionActivity;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tarea asincrona para registrar usuario en pushwoosh
 */
class PushRegistrationTask extends AsyncTask<Void, Void, String> {

    final ProfileActivity activity;

    PushRegistrationTask(final ProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * Registrar el dispositivo para notificaciones push, enviando el id del device.
     */
    protected String registerDevice(final Void... params) {
        try {
            JSONObject obj = new JSONObject();
            // ANDROID_ID is read from the system settings and is the only field in the request
            // body.
            String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            obj.put("device_id", deviceId);

            // Uses the stored-session post; a "not logged in" reply is handled later in
            // handleRegistrationResponse.
            HttpResponse rstResponse = AppUtilities.apiPostWithStoredSession("user/notifications/push/android/", obj, activity);
            if(rstResponse.getEntity() != null)
                return EntityUtils.toString(rstResponse.getEntity());
            return "";
        } catch (UnknownHostException ex) {
            // Caught ahead of the general Exception branch, so an unresolved host opens
            // NoConnectionActivity instead of going to go_initial; this runs on the background
            // thread.
            final Intent i = new Intent(activity, NoConnectionActivity.class);
            i.putExtra("type", "");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        } catch (Exception ex) {
            Log.v("registerNotificacions Exception", ex.toString());
            ex.printStackTrace();
            activity.handleAction("go_initial");
        }
        return null;
    }

    /**
     * Respuesta a la peticion de registro.
     */
    protected void handleRegistrationResponse(final String response){
        super.onPostExecute(response);
        // null: the request threw, and registerDevice has already acted on it.
        if (response == null) return;
        try {
            // An empty body fails to parse and lands in the JSONException branch, which sends the
            // user to go_initial.
            JSONObject responseJSON = new JSONObject(response);
            String status = responseJSON.getString("status");

            // Only "ok" and "error" are matched, and "ok" only logs. Any other status ends without
            // action.
            switch(status){
                case "ok":
                    Log.v("PUSHWOOSH", "Registrado OK en PUSHWOOSH");
                    break;
                case "error":
                    Log.v("PUSHWOOSH POST ERROR:", responseJSON.getString("error_message"));
                    // Only the exact message "not logged in" triggers not_logged_in and the
                    // cancel; other error messages are just logged.
                    if(responseJSON.getString("error_message").equals("not logged in")){
                        activity.handleAction("not_logged_in");
                        cancel(true);
                    }
                    break;
            }

        } catch (JSONException ex) {
            Log.v("PUSHWOOSH JSONException", ex.toString());
            ex.printStackTrace();
            activity.handleAction("go_initial");
        } catch (Exception ex) {
            Log.v("PUSHWOOSH Exception", ex.toString());
            ex.printStackTrace();
            activity.handleAction("go_initial");
        }

    }

    @Override
    protected String doInBackground(final Void... params) {
        return registerDevice(params);
    }

    @Override
    protected void onPostExecute(final String result) {
        handleRegistrationResponse(result);
    }
}
