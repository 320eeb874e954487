/*
 * Sends a new competition to the backend and reports the outcome. onPreExecute shows a
 * non-cancelable spinner stored on the activity. doInBackground posts the form values as JSON and
 * returns the response body as text. onPostExecute parses that body on the UI thread, shows a
 * centered popup with the returned code on success, and then dismisses the spinner. If the host
 * cannot be resolved, NoConnectionActivity is opened instead.
 */
package com.selrivik.betmaster;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates the competition on the backend and shows it in a popup.
 */
class CreateCompetitionTask extends AsyncTask<Void, Void, String> {
    /**
     * The two date strings are both sent in the request and shown in the popup unchanged.
     */
    CreateCompetitionTask(NewCompetitionActivity activity, String inTitle, String inPrize,
                          String inStartDate, String inEndDate, int sportId, int leagueId) {
        this.activity = activity;
        this.title = inTitle;
        this.prize = inPrize;
        this.startDate = inStartDate;
        this.endDate = inEndDate;
        this.sportId = sportId;
        this.leagueId = leagueId;
    }

    final NewCompetitionActivity activity;
    private final String title;
    private final String prize;
    private final int sportId;
    private final int leagueId;
    private final String startDate;
    private final String endDate;

    /**
     * Runs on the worker thread. Returns the response body as text, or null when any exception is
     * raised, including a failure while building the JSON.
     */
    protected String createCompetition(Void... params){
        HttpResponse responseRaw = null;
        String response = null;
        try {
            JSONObject createEntityJSON = new JSONObject();
            createEntityJSON.put("title", this.title);
            createEntityJSON.put("prize", this.prize);
            createEntityJSON.put("start_date", this.startDate);
            // The end date goes under the key final_date, not end_date.
            createEntityJSON.put("final_date", this.endDate);
            createEntityJSON.put("sport", this.sportId);
            createEntityJSON.put("league", this.leagueId);
            String url = "competitions/common/";
            responseRaw = AppUtilities.apiPostWithStoredSession(url, createEntityJSON, activity);
            response = EntityUtils.toString(responseRaw.getEntity());

        } catch (InterruptedException e) {
            Log.v(activity.logTag + " InterruptedException", e.toString());
            e.printStackTrace();
        } catch (UnknownHostException e) {
            // An unresolvable host opens NoConnectionActivity with an empty "type" extra and a
            // new-task flag. The method still returns null, so onPostExecute runs afterwards as
            // well.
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
     * Runs on the UI thread with the body from createCompetition. A null or malformed body, a
     * missing status or code, or any failure while building the popup is caught and logged, and
     * the spinner is still dismissed below. A status other than ok or error does nothing.
     */
    protected void showCreationResult(String response){
        super.onPostExecute(response);
        try {
            JSONObject json = new JSONObject(response);
            switch (json.getString("status")) {
                case "ok":
                    // The server-issued code is both shown in the popup and handed to the share
                    // listener.
                    String code = json.getString("code");

                    //Create a popup window to inform that the competition has been created
                    LayoutInflater inflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    RelativeLayout viewGroup = (RelativeLayout) activity.findViewById(R.id.new_competition_relativelayout);

                    try {
                        View layout = inflater.inflate(R.layout.competition_detail_popup, null);
                        PopupWindow competition_popup = new PopupWindow(layout, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                        // Filling competition popup
                        TextView tvCompetitionTitle = (TextView) layout.findViewById(R.id.competition_title);
                        tvCompetitionTitle.setText(this.title);
                        TextView tvCompetitionStartDate = (TextView) layout.findViewById(R.id.competition_date_start_text);
                        tvCompetitionStartDate.setText(this.startDate);
                        TextView tvCompetitionEndDate = (TextView) layout.findViewById(R.id.competition_date_end_text);
                        tvCompetitionEndDate.setText(this.endDate);
                        TextView tvCompetitionPlayersNumber = (TextView) layout.findViewById(R.id.competition_players_number_text);
                        // A freshly created competition is shown with one player.
                        tvCompetitionPlayersNumber.setText("1");
                        TextView tvCompetitionPrize = (TextView) layout.findViewById(R.id.competition_prize_text);
                        tvCompetitionPrize.setText(this.prize);
                        TextView tvCompetitionLeague = (TextView) layout.findViewById(R.id.competition_league);
                        // The league line shows activity.sportName, the name set when a sport row
                        // is picked in the chooser dialog.
                        tvCompetitionLeague.setText(activity.sportName);

                        // Filling text and share button
                        final TextView tvCompetitionCode = (TextView) layout.findViewById(R.id.code_text);
                        tvCompetitionCode.setText(code);
                        TextView tvCompetitionClose = (TextView) layout.findViewById(R.id.close_button);
                        // Closing dismisses the popup and then finishes the activity; see
                        // PopupCloseListener2.
                        tvCompetitionClose.setOnClickListener(new PopupCloseListener2(this, competition_popup));

                        final TextView tvCompetitionShare = (TextView) layout.findViewById(R.id.share_competition_button);
                        tvCompetitionShare.setOnClickListener(new ShareCompetitionListener2(this, code));

                        // Show the popup window centered on the layout
                        competition_popup.setFocusable(true);
                        competition_popup.setBackgroundDrawable(null);
                        // Outside touches are not set to dismiss the popup.
                        competition_popup.setOutsideTouchable(false);
                        competition_popup.showAtLocation(viewGroup, Gravity.CENTER, 0, 0);
                    } catch (Exception e) {
                        Log.v("EventsData Exception", e.toString());
                        e.printStackTrace();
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
        }
        // Reached on every path through the try above, so the spinner from onPreExecute closes
        // whatever the outcome.
        activity.progressDialog.dismiss();
    }

    /**
     * Worker-thread step; its return value is handed to onPostExecute.
     */
    @Override
    protected String doInBackground(Void... params) {
        return createCompetition(params);
    }

    /**
     * After cancellation AsyncTask calls this instead of onPostExecute, so no result handling
     * runs.
     */
    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onPostExecute(String response) {
        showCreationResult(response);
    }

    /**
     * Runs on the UI thread before doInBackground; the dialog is stored on the activity so
     * showCreationResult can dismiss it.
     */
    @Override
    protected void onPreExecute() {
        Resources res = activity.getResources();
        activity.progressDialog = new ProgressDialog(activity, R.style.dialog_style);
        activity.progressDialog.setMessage(res.getString(R.string.loading_dialog_text));
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setProgressStyle (ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.show();
    }
}
