package com.selrivik.betmaster.profileActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.NoConnectionActivity;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tarea asíncrona para obtener listado de apuestas pendientes
 */
class PendingBetsTask extends AsyncTask<Void, Void, String> {

    final ProfileActivity activity;

    @Override
    protected String doInBackground(Void... params) {
        return fetchPendingBets(params);
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onPostExecute(String result) {
        handlePendingBetsResponse(result);
    }

    /**
     * Get de apuestas pendientes al servidor.
     */
    protected String fetchPendingBets(final Void... params) {
        try {
            JSONArray array = new JSONArray();
            array.put("pending");
            final HttpResponse response = AppUtilities
                            .apiGet("user/pending/", activity);
            // A response without a body yields "", which fails JSON parsing in
            // handlePendingBetsResponse and ends in go_initial.
            if (response.getEntity() != null) {
                return EntityUtils.toString(response.getEntity());
            } else {
                return "";
            }
        } catch (InterruptedException ex) {
            Log.v("ProfileActivity GetPendingBets InterruptedException", ex.toString());
            ex.printStackTrace();
            activity.handleAction("go_initial");
        } catch (UnknownHostException ex) {
            Log.v("ProfileActivity GetPendingBets UnknownHostException", ex.toString());
            final Intent i = new Intent(activity, NoConnectionActivity.class);
            i.putExtra("type", "");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        } catch (Exception ex) {
            Log.v("ProfileActivity GetPendingBets Exception", ex.toString());
            ex.printStackTrace();
            activity.handleAction("go_initial");
        }
        return null;
    }

    /**
     * Respuesta a peticion de apuestas pendientes.
     */
    protected void handlePendingBetsResponse(final String response) {
        super.onPostExecute(response);
        // null: the request threw, and fetchPendingBets has already acted on it.
        if (response == null) return;

        try {
            final JSONObject responseJSON = new JSONObject(response);
            final String status = responseJSON.getString("status");

            // Any status other than "ok" or "error" changes no counts, but the data is still
            // marked loaded below.
            switch (status) {
                case "ok":
                    // bets goes to pendingBets, notifications to pendingNotifications, and challenges
                    // to pendingChallenges. LeftDrawerAdapter shows pendingChallenges on row 4 and
                    // pendingNotifications on row 5. If a key is missing, the fields set before it keep
                    // their new values and the rest keep their old ones.
                    activity.pendingBets = responseJSON.getInt("bets");
                    activity.pendingNotifications = responseJSON.getInt("notifications");
                    activity.pendingChallenges = responseJSON.getInt("challenges");
                    break;
                case "error":
                    Log.v("ProfileActivity GetUserActualBets POST ERROR:", responseJSON.getString("error_message"));
                    // Only the exact message "not logged in" triggers the logout action; other
                    // error messages are just logged.
                    if (responseJSON.getString("error_message").equals("not logged in")) {
                        activity.handleAction("not_logged_in");
                        cancel(true);
                    }
                    break;
            }

        } catch (JSONException ex) {
            Log.v("ProfileActivity GetUserActualBets JSONException", ex.toString());
            ex.printStackTrace();
            activity.handleAction("go_initial");
            ex.printStackTrace();
        } catch (Exception ex) {
            Log.v("ProfileActivity GetPendingBets Exception", ex.toString());
            ex.printStackTrace();
            activity.handleAction("go_initial");
        }
        // Runs after every reply, error replies included, so refreshData is called once such a
        // request ends.
        activity.dataLoaded = true;
        activity.refreshData();
    }

    PendingBetsTask(final ProfileActivity activity) {
        this.activity = activity;
    }
}
