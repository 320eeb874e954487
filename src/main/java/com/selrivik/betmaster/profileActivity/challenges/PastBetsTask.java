/*
 * Loads the user's bet history page by page into YourBetsFragment's list, following the same flow
 * as ActualBetsTask. doInBackground fetches user/bets/ for fragment.page with no status filter.
 * onPostExecute parses the reply, appends a placed_bet_row for each bet and fetches each sport
 * icon. The task shares the fragment's page, numPages, bets, canLoadMore and progressDialog fields
 * with the other tasks and the scroll listener, and the first page may also show the rate dialog
 * once.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.NoConnectionActivity;
import com.selrivik.betmaster.R;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class PastBetsTask extends AsyncTask<Void, Void, String> {

    final YourBetsFragment fragment;

    PastBetsTask(YourBetsFragment fragment){
        this.fragment = fragment;

    }

    /* GET DATA IN BACKGROUND */
    protected String fetchPastBets(Void... arg0) {

        // Stays null if an exception is caught; the handler's parse then fails and the failure is
        // only logged.
        String result = null;

        try {

            // No status parameter is sent, unlike the pending request; for example, page 2
            // requests user/bets/?page=2.
            String endpointURI = "user/bets/?page=" + fragment.page;
            HttpResponse response = AppUtilities.apiGet(endpointURI, fragment.getActivity().getBaseContext());

            // A missing response or body gives an empty string, which fails JSON parsing in the
            // handler.
            if(response != null && response.getEntity() != null) {
                result = EntityUtils.toString(response.getEntity());
            }

            else {
                result = "";
            }
        }

        catch (InterruptedException e) {
        }

        catch (UnknownHostException e){
            // An unresolved host opens NoConnectionActivity, and result stays null.
            Intent noConnectionIntent = new Intent(fragment.getActivity(),
                    NoConnectionActivity.class);
            noConnectionIntent.putExtra("type", "");
            noConnectionIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(noConnectionIntent);
        }

        catch (Exception e) {
            Log.v("MyBets Exception", e.toString());
            e.printStackTrace();
        }

        return result;
    }

    /* MANAGE GET RESPONSE */
    protected void handlePastBetsResponse(String data) {
        super.onPostExecute(data);

        try {

            // Parse data in JSON format
            JSONObject json = new JSONObject(data);

            // Checks state field
            switch (json.getString("status")) {

                case "ok":

                    LinearLayout betsList = (LinearLayout) fragment.view.findViewById(R.id.your_bets_betlist_linearlayout);
                    // num_pages bounds scroll loading and decides whether page 1 chains page 2 at
                    // the end of this method.
                    fragment.numPages = json.getInt("num_pages");

                    // Replaced on every page, so it holds only the page just loaded.
                    fragment.bets = json.getJSONArray("bets");

                    // Only a first page clears the list; later pages are appended.
                    if (fragment.page == 1) {
                        betsList.removeAllViews();

                        // Both flags default to true when unset, and the rate dialog appears only
                        // if both are still true.
                        boolean firstResultBet = fragment.prefs.getBoolean("first_result_bet", true);
                        boolean rateEnable = fragment.prefs.getBoolean("rate_enable", true);
                        if(firstResultBet && rateEnable) {
                            SharedPreferences.Editor prefsEditor = fragment.prefs.edit();

                            // first_result_bet is written false before the dialog is shown, so
                            // later first pages skip it.
                            prefsEditor.putBoolean("first_result_bet", false);
                            prefsEditor.apply();

                            AppUtilities.showRateDialog(fragment.getActivity(), fragment.prefs);
                        }
                    }

                    for (int j = 0; j < fragment.bets.length(); j++) {

                        // Get json object
                        JSONObject bet = fragment.bets.getJSONObject(j);

                        // Inflate xml view to show bet entries
                        View betBox = fragment.getActivity().getLayoutInflater().inflate(R.layout.placed_bet_row, null);

                        // Fill event info
                        ((TextView) betBox.findViewById(R.id.placed_bet_event_category_textview)).setText(fragment.app.getSportNameByLeague(bet.getInt("league_id")));
                        ((TextView) betBox.findViewById(R.id.placed_bet_event_league_textview)).setText(fragment.app.getLeagueName(bet.getInt("league_id")));
                        ((TextView) betBox.findViewById(R.id.placed_bet_date_textview)).setText(AppUtilities.formatDateTime(bet.getString("event_date")));
                        ((TextView) betBox.findViewById(R.id.placed_bet_event_name_textview)).setText(bet.getString("event_name"));

                        int betCoins = bet.getInt("bet_coins");
                        ((TextView) betBox.findViewById(R.id.placed_bet_coins_bet_textview)).setText(Integer.toString(bet.getInt("bet_coins")));

                        String coinsText;
                        // Tries to get coins won
                        if(bet.getInt("bet_coins_won") > 0) {
                            // Shows the net gain, coins won minus the stake; for example, 100 won
                            // on a 40-coin stake shows +60.
                            coinsText = "+" + Integer.toString(bet.getInt("bet_coins_won") - betCoins);
                        }
                        else if (bet.getString("bet_status").equals("canceled")) {
                            // A canceled bet shows its stake as returned, for example +40.
                            coinsText = "+" + Integer.toString(betCoins);
                        }
                        else {
                            // Any other bet that won nothing shows the stake as lost, for example
                            // -40.
                            coinsText = "-" + Integer.toString(betCoins);
                        }

                        ((TextView) betBox.findViewById(R.id.placed_bet_event_coins_result)).setText(coinsText);

                        ((TextView) betBox.findViewById(R.id.placed_bet_type_textview)).setText(bet.getString("bet_text"));
                        ((TextView) betBox.findViewById(R.id.placed_bet_odd_textview)).setText(bet.getString("bet_odd"));

                        ((TextView) betBox.findViewById(R.id.placed_bet_placed_bet_name_textview)).setText(bet.getString("option"));
                        ((TextView) betBox.findViewById(R.id.placed_bet_result_textview)).setText(bet.getString("winning_option"));

                        ImageView sportImage = (ImageView) betBox.findViewById(R.id.sport_image);
                        // Each icon downloads in its own task, so rows show before their images
                        // do.
                        new ImageDownloadTask(fragment, sportImage).execute(bet.getString("sport_icon_url"));


                        betsList.addView(betBox);
                    }

                    break;

                case "error":
                    Log.v("GetUserPastBets POST ERROR:", json.getString("error_message"));
                    break;
            }

        } catch (JSONException e) {
            Log.v("GetUserPastBets JSONException", e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.v("GetUserPastBets Exception", e.toString());
            e.printStackTrace();
        }

        // This runs even after a parse failure. A multi-page first load chains page 2 at once,
        // with canLoadMore false, and keeps the dialog up for it. Otherwise the dialog is
        // dismissed and scroll loading is turned on; for example, num_pages 1 ends here after page
        // 1.
        if (fragment.page == 1 && fragment.numPages > 1) {
            fragment.page += 1;
            fragment.canLoadMore = false;
            fragment.pastBetsTask = new PastBetsTask(fragment);
            fragment.pastBetsTask.execute();
        }
        else {
            fragment.progressDialog.dismiss();
            fragment.canLoadMore = true;
        }
    }

    /**
     * The fetch runs on the worker thread, and parsing and rendering happen on the main thread.
     */
    @Override
    protected String doInBackground(Void... params) {
        return fetchPastBets(params);
    }

    @Override
    protected void onPreExecute() {

        // Page 2 keeps the dialog left open by the chaining page 1; every other page opens a new
        // non-cancelable spinner.
        if (fragment.page != 2) {
            Resources res = fragment.getResources();

            fragment.progressDialog = new ProgressDialog(fragment.getActivity(), R.style.dialog_style);
            fragment.progressDialog.setMessage(res.getString(R.string.loading_dialog_text));
            fragment.progressDialog.setCancelable(false);
            fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            fragment.progressDialog.show();
        }
    }

    @Override
    protected void onPostExecute(String data) {
        handlePastBetsResponse(data);
    }

    @Override
    protected void onCancelled() {
    }
}
