/*
 * Fetches one challenge request on a worker thread and shows it in ChallengeActivity on the UI
 * thread. onPreExecute stores a blocking progress dialog in the activity, fetchChallenge returns
 * the raw response text, and showChallenge keeps the requests array in challenges, picks the
 * matching one into challengeData, points rowView at the content root and calls setDataChallenge
 * before dismissing the dialog.
 */
package com.selrivik.betmaster;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the challenge request activity.challengeId (the same keys as a row of the challenges list),
 * keeps it in challengeData and shows it through setDataChallenge.
 */
class ChallengeDetailsTask extends AsyncTask<Void, Void, String> {
    final ChallengeActivity activity;

    ChallengeDetailsTask(ChallengeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        Resources resources = activity.getResources();
        activity.progressDialog = new ProgressDialog(activity, R.style.dialog_style);
        activity.progressDialog.setMessage(resources.getString(R.string.loading_dialog_text));
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.show();
    }

    protected String fetchChallenge(Void... params) {
        // Stays null when the request throws; showChallenge then fails to parse it and only logs.
        String result = null;
        try {
            // The request id filters the list, e.g. challengeId 15 gives
            // user/challenges/?request_id=15.
            HttpResponse response = AppUtilities.apiGet("user/challenges/?request_id=" + Integer.toString(activity.challengeId), activity);
            // An empty body becomes an empty string, which the JSON parse rejects.
            result = (response.getEntity() != null) ? EntityUtils.toString(response.getEntity()) : "";
        } catch (InterruptedException e) {

        } catch (UnknownHostException e) {
            // Opens the no-connection screen; the result stays null.
            Intent noConn = new Intent(activity, NoConnectionActivity.class);
            noConn.putExtra("type", "");
            noConn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(noConn);
        } catch (Exception e) {
            Log.v(ChallengeActivity.tag + " Exception", e.toString());
            e.printStackTrace();
        }
        return result;
    }

    protected void showChallenge(String result) {
        try {
            JSONObject json = new JSONObject(result);
            switch (json.getString("status")) {
                case "ok":
                    activity.challenges = json.getJSONArray("requests");
                    // Scans every returned request instead of taking the first; if several match
                    // the last wins, and if none match challengeData keeps its earlier value.
                    for (int i = 0; i < activity.challenges.length(); i++) {
                        JSONObject challenge = activity.challenges.getJSONObject(i);
                        if (challenge.getInt("request_id") == activity.challengeId) {
                            activity.challengeData = challenge;
                        }
                    }
                    // setDataChallenge fills the views found under the whole content view.
                    activity.rowView = activity.findViewById(android.R.id.content);
                    activity.setDataChallenge(activity.rowView);
                    break;
                case "error":
                    Log.v(ChallengeActivity.tag + " GET ERROR:", json.getString("error_message"));
                    break;
            }
        } catch (JSONException e) {
            Log.v(ChallengeActivity.tag + " JSONException", e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.v(ChallengeActivity.tag + " Exception", e.toString());
            e.printStackTrace();
        }
        // Reached after either status or any caught exception, so the blocking dialog closes in
        // those cases.
        activity.progressDialog.dismiss();
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchChallenge(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showChallenge(result);
    }
}
