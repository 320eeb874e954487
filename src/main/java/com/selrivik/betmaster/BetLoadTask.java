/*
 * Fetches one placed bet on a worker thread and fills BetSpecificActivity's detail views with it
 * on the UI thread. onPreExecute opens a blocking progress dialog, doInBackground calls fetchBet
 * for the raw response text, and onPostExecute hands that text to showBet. showBet parses it,
 * stores data, date and description on the activity, sets the texts and dismisses the dialog. The
 * dialog lives in this task, so showBet depends on onPreExecute having run on the same instance.
 */
package com.selrivik.betmaster;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the placed bet activity.betId (the same keys as a row of the player's bet list) and shows it.
 */
class BetLoadTask extends AsyncTask<Void, Void, String> {
    final BetSpecificActivity activity;
    /**
     * Created in onPreExecute and dismissed at the end of showBet, whatever the parse outcome.
     */
    ProgressDialog progressDialog;

    BetLoadTask(BetSpecificActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        Resources resources = activity.getResources();
        progressDialog = new ProgressDialog(activity, R.style.dialog_style);
        progressDialog.setMessage(resources.getString(R.string.loading_dialog_text));
        // Not cancelable, so the screen stays blocked until showBet dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    protected String fetchBet(Void... params) {
        // Stays null when the request throws; showBet then fails to parse it and only logs.
        String result = null;
        try {
            // The bet id goes in the query, e.g. betId 42 gives user/bets/?bet_id=42.
            HttpResponse response = AppUtilities.apiGet("user/bets/?bet_id=" + Integer.toString(activity.betId), activity);
            // A response without a body yields an empty string, which the JSON parse in showBet
            // rejects.
            result = (response.getEntity() != null) ? EntityUtils.toString(response.getEntity()) : "";
        } catch (InterruptedException e) {

        } catch (UnknownHostException e) {
            // Opens the no-connection screen; the result stays null.
            Intent noConn = new Intent(activity, NoConnectionActivity.class);
            noConn.putExtra("type", "");
            noConn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(noConn);
        } catch (Exception e) {
            Log.v("BetSpecific Exception", e.toString());
            e.printStackTrace();
        }
        return result;
    }

    protected void showBet(String result) {
        try {
            JSONObject json = new JSONObject(result);
            switch (json.getString("status")) {
                case "ok":
                    // Only the first entry of bets is used; an empty array throws and ends in the
                    // catches below.
                    activity.data = json.getJSONArray("bets").getJSONObject(0);
                    // event_date is parsed with the activity's API format and shown below with its
                    // display format plus an h suffix.
                    activity.date = activity.apiDateFormat.parse(activity.data.getString("event_date"));
                    activity.description = activity.data.getString("event_name");

                    // Sport and league names are looked up through the application object from
                    // league_id alone.
                    int leagueId = activity.data.getInt("league_id");
                    ((TextView) activity.findViewById(R.id.placed_bet_event_category_textview)).setText(activity.app.getSportNameByLeague(leagueId));
                    ((TextView) activity.findViewById(R.id.placed_bet_event_league_textview)).setText(activity.app.getLeagueName(leagueId));
                    ((TextView) activity.findViewById(R.id.placed_bet_date_textview)).setText(activity.displayDateFormat.format(activity.date) + "h");
                    ((TextView) activity.findViewById(R.id.placed_bet_event_name_textview)).setText(activity.description);
                    ((TextView) activity.findViewById(R.id.placed_bet_type_textview)).setText(activity.data.getString("bet_text"));
                    ((TextView) activity.findViewById(R.id.placed_bet_placed_bet_name_textview)).setText(activity.data.getString("option"));
                    ((TextView) activity.findViewById(R.id.placed_bet_odd_textview)).setText(activity.data.getString("bet_odd"));
                    ((TextView) activity.findViewById(R.id.placed_bet_coins_bet_textview)).setText(Integer.toString(activity.data.getInt("bet_coins")));
                    ((TextView) activity.findViewById(R.id.placed_bet_result_textview)).setText(activity.data.getString("winning_option"));
                    break;
                case "error":
                    // A status other than ok or error matches no case and changes nothing.
                    Log.v("BetSpecific GET ERROR:", json.getString("error_message"));
                    break;
            }
        } catch (JSONException e) {
            Log.v("BetSpecific JSONException", e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.v("BetSpecific Exception", e.toString());
            e.printStackTrace();
        }
        // Reached after either status or any caught exception, so the blocking dialog closes in
        // those cases.
        progressDialog.dismiss();
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchBet(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showBet(result);
    }
}
