/*
 * Fetches the leagues of one sport and rebuilds the league list on the new-competition screen.
 * onPreExecute shows a non-cancelable spinner stored on the activity. doInBackground requests the
 * list and returns the body as text. onPostExecute then replaces the list's rows, wires each row
 * to a LeagueSelectListener, and dismisses the spinner.
 */
package com.selrivik.betmaster;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.UnknownHostException;

import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the leagues of a sport and lists them.
 */
class LeagueLoadTask extends AsyncTask<Void, Void, String> {
    /**
     * Fixed per task, so loading another sport's leagues takes a new task.
     */
    final private int sportId;

    LeagueLoadTask(NewCompetitionActivity activity, int sportId) {
        this.activity = activity;
        this.sportId = sportId;
    }

    final NewCompetitionActivity activity;

    /**
     * Worker-thread request. Example: sportId 7 gives the path "sports/7/leagues/". Returns the
     * body text, or null after any exception; an unresolvable host also opens
     * NoConnectionActivity.
     */
    protected String fetchLeagues(Void... params){

        String response = null;
        try {
            String url = "sports/" + String.valueOf(sportId) + "/leagues/";
            response = EntityUtils.toString(AppUtilities.apiGet(url, activity).getEntity());

        } catch (InterruptedException e) {
            Log.v(activity.logTag + " InterruptedException", e.toString());
            e.printStackTrace();
        } catch (UnknownHostException e) {
            Intent intent = new Intent(activity, NoConnectionActivity.class);
            intent.putExtra("type", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.v(activity.logTag + " Exception", e.toString());
            e.printStackTrace();
        }
        return response;
    }

    /**
     * UI-thread handler. A null or malformed body, a missing status or any other exception is only
     * logged. A status other than ok or error leaves the list untouched. The spinner is dismissed
     * in every case.
     */
    protected void showLeagues(String response){

        super.onPostExecute(response);
        try {
            JSONObject json = new JSONObject(response);
            switch (json.getString("status")) {
                case "ok":
                    JSONArray results = json.getJSONArray("leagues");
                    LinearLayout leagueList = (LinearLayout) activity.findViewById(R.id.type_sport_linearlayout);
                    // Clearing first makes each load replace the rows of an earlier sport instead
                    // of adding to them.
                    leagueList.removeAllViews();
                    for (int i = 0; i < results.length(); ++i) {
                        // A record missing league_name or league_id throws a JSONException that
                        // ends the loop; rows added before it stay in the list.
                        JSONObject rec = results.getJSONObject(i);
                        //Inflate the league row
                        View row = activity.getLayoutInflater().inflate(R.layout.competition_league_row, null);
                        TextView tvLeague = (TextView) row.findViewById(R.id.competition_league);
                        tvLeague.setText(rec.getString("league_name"));
                        final int league_id = rec.getInt("league_id");
                        final LinearLayout league_row = (LinearLayout) row.findViewById(R.id.competition_league_list);
                        // The listener gets this task so it can reach the activity, plus the
                        // league id and the row it highlights on click.
                        league_row.setOnClickListener(new LeagueSelectListener(this, league_id, league_row));
                        leagueList.addView(row);
                    }
                    break;
                case "error":
                    Log.v(activity.logTag, "ERROR");
                    break;
            }
        } catch (JSONException e) {
            Log.v(activity.logTag + " JSONException", e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.v(activity.logTag + " Exception", e.toString());
            e.printStackTrace();
        }
        activity.progressDialog.dismiss();
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchLeagues(params);
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onPostExecute(String response) {
        showLeagues(response);
    }

    @Override
    protected void onPreExecute() {
        Resources res = activity.getResources();
        // Stored on the activity so showLeagues can dismiss it; because it is not cancelable, it
        // stays until the result has been handled.
        activity.progressDialog = new ProgressDialog(activity, R.style.dialog_style);
        activity.progressDialog.setMessage(res.getString(R.string.loading_dialog_text));
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.show();
    }
}
