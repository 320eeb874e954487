/*
 * Loads one challenge's events from the API off the main thread and builds the pending-bets screen
 * from them. onPreExecute shows a non-cancelable spinner. doInBackground fetches the raw JSON
 * through fetchChallengeData, and onPostExecute hands it to showChallengeData, which fills the
 * activity's layout and dismisses the spinner. The parsed response, the events array and the last
 * inflated views are stored in fields of the activity. Each option row gets a
 * BetAmountClickListener that opens the stake calculator.
 */
package com.selrivik.betmaster;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChallengeDataTask extends AsyncTask<Void, Void, String> {
    final ChallengePendingActivity activity;

    ChallengeDataTask(ChallengePendingActivity activity) {
        this.activity = activity;
    }

    protected String doInBackground(Void... args) {
        return fetchChallengeData(args);
    }

    protected void onPostExecute(String result) {
        showChallengeData(result);
    }

    protected void onCancelled() {

    }

    /**
     * Returns the response body, an empty string when the response has no entity, or null when any
     * exception is caught.
     */
    protected String fetchChallengeData(Void... params) {
        String jsonResponse = null;
        try {
            HttpResponse response = AppUtilities.apiGet("getchallengedata/?challenge_id=" + Integer.toString(activity.challengeId), activity);
            // An empty body is later rejected by the JSONObject constructor and ends in the
            // JSONException branch of showChallengeData.
            jsonResponse = (response.getEntity() != null) ? EntityUtils.toString(response.getEntity()) : "";
        } catch (InterruptedException e) {

        } catch (UnknownHostException e) {
            // When no host is reachable, the no-connection screen is started and null is still
            // returned.
            Intent noConn = new Intent(activity, NoConnectionActivity.class);
            noConn.putExtra("type", "");
            noConn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(noConn);
        } catch (Exception e) {
            Log.v("getevents Exception", e.toString());
            e.printStackTrace();
        }
        // A null result makes the JSONObject constructor throw in showChallengeData, which lands
        // in one of its catch branches and still dismisses the spinner.
        return jsonResponse;
    }

    protected void showChallengeData(String result) {
        super.onPostExecute(result);
        try {
            activity.challengeData = new JSONObject(result);
            String status = activity.challengeData.getString("status");
            // Only "ok" builds rows. "error" just logs error_message, and any other status does
            // nothing, leaving the screen as it was.
            switch (status) {
                case "ok": {
                    LinearLayout betLL = (LinearLayout) activity.findViewById(R.id.my_challenge_pending_linearlayout);
                    // Removes rows from an earlier run so that a reload does not duplicate events.
                    betLL.removeAllViews();

                    activity.pendingBets = activity.challengeData.getJSONArray("events");
                    // The balance is read once from betCoins and handed to every option's
                    // listener, so a later change to betCoins does not reach listeners that
                    // already exist.
                    int totalBananas = activity.betCoins;
                    TextView userBanana = (TextView) activity.findViewById(R.id.total_bananas);
                    userBanana.setText("/ " + String.valueOf(totalBananas));
                    int eventCount = activity.pendingBets.length();
                    for (int i = 0; i < eventCount; i++) {
                        // One header view per event. headerView is an activity field, so after the
                        // loop it holds the last event's view.
                        activity.headerView = activity.getLayoutInflater().inflate(R.layout.challenge_sport_row, null);
                        JSONObject bet = activity.pendingBets.getJSONObject(i);

                        // ************************** SPORT HEADER INFO ************************

                        TextView sportLabel = (TextView) activity.headerView.findViewById(R.id.bet_category_label);
                        String betCategory = bet.getString("sport");
                        sportLabel.setText(betCategory);

                        TextView betRegionView = (TextView) activity.headerView.findViewById(R.id.bet_region_label);
                        String betRegion = bet.getString("region") + " / " + bet.getString("league");
                        betRegionView.setText(betRegion);

                        TextView betDateView = (TextView) activity.headerView.findViewById(R.id.bet_date_label);
                        // event_date is parsed with apiDateFormat and shown again with
                        // displayDateFormat plus an "h" suffix. A parse failure lands in the
                        // generic Exception branch and stops building the remaining events; rows
                        // already added stay.
                        activity.date = activity.apiDateFormat.parse(bet.getString("event_date"));
                        activity.formattedDate = activity.displayDateFormat.format(activity.date) + "h";
                        betDateView.setText(activity.formattedDate);

                        TextView bettingEventLabel = (TextView) activity.headerView.findViewById(R.id.bet_name_textview);
                        bettingEventLabel.setText(bet.getString("event_name"));

                        // ************************** BET INFO ***********************
                        JSONArray bets = bet.getJSONArray("bets");
                        int betsSize = bets.length();

                        for (int j = 0; j < betsSize; j++) {
                            // All bet sections of an event go into the same container inside the
                            // current event header.
                            LinearLayout currentBetLayout = (LinearLayout) activity.headerView.findViewById(R.id.my_bet_linearlayout);
                            JSONObject optionJSON = bets.getJSONObject(j);
                            activity.footerView = activity.getLayoutInflater().inflate(R.layout.calculator_bet_header_row, null);
                            TextView bettingOptionLabel = (TextView) activity.footerView.findViewById(R.id.bet_name);
                            bettingOptionLabel.setText(optionJSON.getString("bet_text"));
                            currentBetLayout.addView(activity.footerView);

                            // ************************** OPTIONS INFO ****************************

                            final JSONArray options = optionJSON.getJSONArray("options");
                            // bet_id is read once per bet and shared by all of its option
                            // listeners.
                            final int betId = optionJSON.getInt("bet_id");

                            int optionSize = options.length();

                            for (int k = 0; k < optionSize; k++) {
                                activity.buttonView = activity.getLayoutInflater().inflate(R.layout.calculator_bet_option_row, null);
                                JSONObject option = options.getJSONObject(k);

                                final TextView betAmountLabel = (TextView) activity.buttonView.findViewById(R.id.bet_banana_quantity_input);
                                // The stake label starts empty; BetAmountClickListener turns it
                                // into "0" on the first tap.
                                betAmountLabel.setText("");
                                final TextView betProfitLabel = (TextView) activity.buttonView.findViewById(R.id.bet_pot_profit);

                                Double oddValue = option.getDouble("odd");

                                TextView betOdd = (TextView) activity.buttonView.findViewById(R.id.bet_option_odd);
                                betOdd.setText(Double.toString(oddValue));
                                TextView betOption = (TextView) activity.buttonView.findViewById(R.id.bet_option_name);
                                betOption.setText(option.getString("option"));
                                TextView betPotProfit = (TextView) activity.buttonView.findViewById(R.id.bet_pot_profit);
                                // betPotProfit is the same view as betProfitLabel, looked up
                                // again. ConfirmBetClickListener parses this "0" as "no earlier
                                // profit to subtract".
                                betPotProfit.setText("0");

                                ImageView deleterButton = (ImageView) activity.buttonView.findViewById(R.id.delete_bet);
                                deleterButton.setVisibility(View.INVISIBLE);

                                String optionIdString = option.getString("option_id");
                                // option_id arrives as a string and is parsed. A non-numeric value
                                // throws NumberFormatException, which is caught by the generic
                                // branch.
                                int optionId = Integer.parseInt(optionIdString);

                                String optionName = option.getString("option");

                                // The listener receives this task so it can reach the activity
                                // through it.
                                betAmountLabel.setOnClickListener(new BetAmountClickListener(this, betAmountLabel, totalBananas, oddValue, betProfitLabel, betId, optionId));

                                currentBetLayout.addView(activity.buttonView);
                            }
                        }

                        // The event header is attached only after all of its bet and option rows
                        // have been added to it.
                        betLL.addView(activity.headerView);
                    }

                    break;
                }
                case "error":
                    String errorMessage = activity.challengeData.getString("error_message");
                    Log.v(activity.tag + " POST ERROR:", errorMessage);
                    break;
                default:

                    break;
            }
        } catch (JSONException e) {
            Log.v(activity.tag + " JSONException", e.toString());
            Log.v(activity.tag, result);
            e.printStackTrace();
        } catch (Exception e) {
            Log.v(activity.tag + " Exception", e.toString());
            e.printStackTrace();
        }

        activity.progressDialog.dismiss();

    }

    /**
     * Runs on the main thread before the fetch. setCancelable(false) keeps the spinner up until
     * showChallengeData dismisses it.
     */
    protected void onPreExecute() {
        Resources resources = activity.getResources();

        activity.progressDialog = new ProgressDialog(activity, R.style.dialog_style);
        activity.progressDialog.setMessage(resources.getString(R.string.loading_dialog_text));
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.show();
    }
}
