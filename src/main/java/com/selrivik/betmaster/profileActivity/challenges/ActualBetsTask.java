/*
 * Loads the user's pending bets one page at a time for YourBetsFragment and appends one row per
 * bet to its list. doInBackground fetches the page named by fragment.page. onPostExecute parses
 * the reply, fills an inflated placed_bet_row view for each bet and starts an image download for
 * each sport icon. The task reads and writes the fragment's page, numPages, bets, canLoadMore and
 * progressDialog fields, and LoadMoreScrollListener reads the same fields, so page must be set
 * before execute, and canLoadMore blocks further loads until this task finishes.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.NoConnectionActivity;
import com.selrivik.betmaster.R;

import java.net.URLEncoder;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* GET ACTUAL BETS */
class ActualBetsTask extends AsyncTask<Void, Void, String> {

    /**
     * Fragment whose view, pagination counters and progress dialog this task reads and updates.
     */
    final YourBetsFragment fragment;

    ActualBetsTask(YourBetsFragment fragment) {
        this.fragment = fragment;
    }


    /* GET DATA IN BACKGROUND */
    protected String fetchActualBets(Void... arg0) {

        // Stays null when an exception is caught below; the response handler then fails to parse
        // it and only logs the failure.
        String result = null;

        try {

            // The status filter is sent as a JSON array: it prints as ["pending"], and URL
            // encoding turns that into %5B%22pending%22%5D in the query.
            JSONArray status = new JSONArray();
            status.put(new String("pending"));

            // The page number comes from the fragment, so callers set fragment.page before
            // execute; for example, page 3 requests user/bets/?page=3&status=... .
            String endpointURI = "user/bets/?page=" + fragment.page + "&status=" + URLEncoder.encode(status.toString());
            HttpResponse response = AppUtilities.apiGet(endpointURI, fragment.getActivity().getBaseContext());

            // A missing response or body yields an empty string instead of null, and the handler's
            // JSON parse then fails on it.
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
            // An unresolved host sends the user to NoConnectionActivity with an empty type extra,
            // and result stays null.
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
    protected void handleActualBetsResponse(String data) {

        super.onPostExecute(data);

        try {

            // Parse data in JSON format
            JSONObject json = new JSONObject(data);
            Log.v("GetUserActualBets GET acomplished:", json.toString());

            // Checks state field
            switch (json.getString("status")) {

                case "ok":
                    Log.v("GetUserActualBets", "GET Data OK");

                    Log.v("JSONTEST:", json.toString());

                    LinearLayout betsList = (LinearLayout) fragment.view.findViewById(R.id.your_bets_betlist_linearlayout);

                    // Only a first page clears the list, so later pages are appended below earlier
                    // ones.
                    if(fragment.page == 1)
                        betsList.removeAllViews();

                    // num_pages is kept on the fragment so the scroll listener stops at the last
                    // page and the tail of this method can decide whether to chain page 2.
                    fragment.numPages =  json.getInt("num_pages");

                    // Holds only the current page's bets; each new page replaces the array.
                    fragment.bets = json.getJSONArray("bets");

                    for(int j = 0; j < fragment.bets.length(); j++) {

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
                        // Canceled bets return the stake, otherwise shows the potential winnings
                        if(bet.getString("bet_status").equals("canceled")) {
                            // A canceled bet shows its stake as returned; for example, a 40-coin
                            // stake shows +40.
                            coinsText = "+" + Integer.toString(betCoins);
                        }
                        else {
                            // Profit to the cent, rounded up. Odds 2.5 on 40 coins gives 60, and odds 1.3
                            // on 7 coins gives 2.1, shown as +3.
                            int coinsResult = (int) Math.ceil(Math.round((bet.getDouble("bet_odd") * betCoins - betCoins) * 100) / 100.0);
                            coinsText = (betCoins > 0) ? ("+" + Integer.toString(coinsResult)) : ("-" + Integer.toString(betCoins));
                        }

                        ((TextView) betBox.findViewById(R.id.placed_bet_event_coins_result)).setText(coinsText);

                        ((TextView) betBox.findViewById(R.id.placed_bet_type_textview)).setText(bet.getString("bet_text"));
                        ((TextView) betBox.findViewById(R.id.placed_bet_odd_textview)).setText(bet.getString("bet_odd"));

                        ((TextView) betBox.findViewById(R.id.placed_bet_placed_bet_name_textview)).setText(bet.getString("option"));


                        // Pending bets have no result yet, so the result row is taken out of the
                        // row's table before the row is added to the list.
                        TableRow resultRow = (TableRow) betBox.findViewById(R.id.result_row);

                        TableLayout parent = (TableLayout) betBox.findViewById(R.id.event_row_table_container);
                        parent.removeView(resultRow);

                        ImageView sportImage = (ImageView) betBox.findViewById(R.id.sport_image);
                        // Each icon loads in its own ImageDownloadTask, so rows appear before
                        // their images do.
                        new ImageDownloadTask(fragment, sportImage).execute(bet.getString("sport_icon_url"));


                        betsList.addView(betBox);
                    }

                    break;

                case "error":
                    Log.v("GetUserActualBets POST ERROR:", json.getString("error_message"));
                    break;
            }

        }  catch (JSONException e) {
            Log.v("GetUserActualBets JSONException", e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.v("GetUserBets Exception", e.toString());
            e.printStackTrace();
        }

        // This runs after the try even when parsing failed. A first page of a multi-page list
        // chains page 2 at once, with canLoadMore false so scrolling cannot start an overlapping
        // request. The dialog stays up because onPreExecute skips page 2, and the page-2 handler
        // dismisses it. Otherwise the dialog closes and scroll loading is turned on. For example,
        // with num_pages 3, page 1 chains page 2, and page 3 then loads on scroll.
        if(fragment.page == 1 && fragment.numPages > 1) {
            fragment.page += 1;
            fragment.canLoadMore = false;
            fragment.actualBetsTask = new ActualBetsTask(fragment);
            fragment.actualBetsTask.execute();
        }

        else {
            fragment.progressDialog.dismiss();
            fragment.canLoadMore = true;
        }
    }

    /**
     * fetchActualBets runs on the worker thread, and its string is handed to
     * handleActualBetsResponse on the main thread.
     */
    @Override
    protected String doInBackground(Void... params) {
        return fetchActualBets(params);
    }

    @Override
    protected void onPreExecute() {

        // Page 2 reuses the dialog still showing from page 1, which chains it without dismissing.
        // Page 1 and any page 3 or later loaded by scrolling each get a new non-cancelable
        // spinner.
        if(fragment.page != 2) {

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
        handleActualBetsResponse(data);
    }

    @Override
    protected void onCancelled() {
    }
}
