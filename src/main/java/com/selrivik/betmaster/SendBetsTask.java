/*
 * Builds one JSON entry per selected option in initialData, posts them under "bets" to "sendbet/",
 * and on "ok" clears the selection and decides what to show next. The first success with rating
 * still enabled turns first_bet off and opens the rate dialog. Later successes show the first
 * Chartboost ad already cached at "Achievements", trying more apps, then rewarded video, then
 * interstitial. If none is cached, the activity finishes.
 */
package com.selrivik.betmaster;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.chartboost.sdk.Chartboost;

import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the selected bets to the backend and shows ads or the rate dialog afterwards.
 */
class SendBetsTask extends AsyncTask<Void, Void, String> {
    final BetCalculatorActivity activity;

    SendBetsTask(BetCalculatorActivity activity) {
        super();
        this.activity = activity;
    }

    protected String sendBets(Void... params) {
        String result = null;
        try {
            JSONObject data = new JSONObject();
            JSONArray bets = new JSONArray();
            for (int i=0; i<this.activity.initialData.getSelectionCount(); i++) {
                // Each entry is looked up by its option, not by i; getOption and getSelectedValueAt
                // are both keyed by that option.
                final int option = this.activity.initialData.getSelectedIdAt(i);
                final BetOutcome bet = this.activity.initialData.getOption(option);
                final JSONObject betData = new JSONObject();
                // Each entry carries the outcome's id, the option id and the coins staked on that
                // option, e.g. {"bet_id": …, "option": …, "bet_coins": …}.
                betData.put("bet_id", bet.id);
                betData.put("option", option);
                betData.put("bet_coins", this.activity.initialData.getSelectedValueAt(option));
                bets.put(betData);
            }
            data.put("bets", bets);

            // Posted with the stored session; an absent entity becomes an empty string that the
            // later parse rejects.
            HttpResponse response = AppUtilities.apiPostWithStoredSession("sendbet/", data, this.activity);
            HttpEntity responseEntity = response.getEntity();
            if (responseEntity != null) {
                result = EntityUtils.toString(responseEntity);
            } else {
                result = "";
            }
        } catch (InterruptedException e) {
            return null;
        } catch (UnknownHostException ue) {
            Intent intent = new Intent(this.activity, NoConnectionActivity.class);
            intent.putExtra("type", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent);
        } catch (Exception e) {
            Log.v("ResetPasswrodTask Exception", e.toString());
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Runs on the UI thread; "ok" and "error" map to 0 and 1, and anything else maps to -1, which
     * reaches the empty default branch.
     */
    protected void handleBetResult(String result) {
        super.onPostExecute(result);
        //parse json result
        String status;
        String errorMessage;
        String errorLog;
        int statusCode;
        try {
            JSONObject jObj = new JSONObject(result);

            status = jObj.getString("status");
            switch (status) {
                case "ok":
                    statusCode = 0;
                    break;
                case "error":
                    statusCode = 1;
                    break;
                default:
                    statusCode = -1;
            }
            switch (statusCode) {
                case 0:
                    // ok!
                    // mostrar publicidad
                    Chartboost.cacheRewardedVideo("Achievements");
                    Chartboost.cacheInterstitial("Achievements");
                    Chartboost.cacheMoreApps("Achievements");
                    // The selection is cleared only on success, so after an error the user's picks
                    // stay in place for another try.
                    this.activity.initialData.clearSelection();
                    // mostrar opcion para rateo despues de la primera apuesta
                    boolean firstBet = this.activity.preferences.getBoolean("first_bet", true);
                    boolean rateEnable = this.activity.preferences.getBoolean("rate_enable", true);
                    if ((firstBet == true) && (rateEnable == true)) {
                        SharedPreferences.Editor editor = this.activity.preferences.edit();
                        editor.putBoolean("first_bet", false);
                        editor.apply();
                        // The rate dialog takes the place of the ad path for this bet, and the
                        // activity is not finished here.
                        this.activity.showRateDialog();
                    } else {
                        // At most one ad is shown per bet, checked in a fixed order; with none
                        // cached the activity finishes right away.
                        if (Chartboost.hasMoreApps("Achievements")) {
                            Log.v(this.activity.logTag, "Mostramos apps");
                            Chartboost.showMoreApps("Achievements");
                        } else if (Chartboost.hasRewardedVideo("Achievements")) {
                            Log.v(this.activity.logTag, "Mostramos video");
                            Chartboost.showRewardedVideo("Achievements");
                        } else if (Chartboost.hasInterstitial("Achievements")) {
                            Log.v(this.activity.logTag, "Mostramos banner");
                            Chartboost.showInterstitial("Achievements");
                        } else {
                            this.activity.finish();
                        }
                    }
                    break;
                case 1:
                    // Both keys are read before either is logged; if "errors" is missing,
                    // getString throws and only the exception is logged.
                    errorMessage =  jObj.getString("error_message");
                    errorLog = jObj.getString("errors");
                    Log.v("BetCalculatorActivity POST ERROR:", errorMessage);
                    Log.v("BetCalculatorActivity POST ERROR:", errorLog);
                    break;
                default:
                    // cosas sin status
            }
        } catch (JSONException e) {
            Log.v("BetCalculatorActivity JSONException", e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.v("BetCalculatorActivity Exception", e.toString());
            e.printStackTrace();
        }
        return;
    }

    @Override
    protected String doInBackground(Void... params) {
        return sendBets(params);

    }

    @Override
    protected void onPostExecute(String result) {
        handleBetResult(result);
    }

    /**
     * Cancellation skips onPostExecute, so nothing is shown and the selection stays.
     */
    @Override
    protected void onCancelled() {
    }

}
