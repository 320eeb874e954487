/*
 * Fetches the profile with a GET to "profile/" on a background thread and, back on the UI thread,
 * stores its coin balance in the activity without touching any view. No dialog is shown. A failed
 * request, an "error" status or cancellation leaves betCoins as it was.
 */
package com.selrivik.betmaster;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the user's profile and stores the user's bet coins in the activity.
 */
class LoadProfileCoinsTask extends AsyncTask<Void, Void, String> {
    /**
     * Activity whose betCoins field receives the result and whose context makes the request.
     */
    final BetCalculatorActivity activity;

    LoadProfileCoinsTask(BetCalculatorActivity activity) {
        super();
        this.activity = activity;
    }

    protected String fetchProfile(Void... params) {
        String result = null;
        try {
            // Uses apiGet rather than the session POST of the other tasks; an absent entity
            // becomes an empty string.
            HttpResponse response = AppUtilities.apiGet("profile/", this.activity);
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
     * Runs on the UI thread. On "ok" stores bet_coins in betCoins, which CloseBetClickListener
     * compares with totalStake.
     */
    protected void parseProfile(String result) {
        super.onPostExecute(result);
        //parse json result
        String status;
        String errorMessage;
        try {
            // A null or empty result throws here; betCoins then keeps its previous value.
            JSONObject jObj = new JSONObject(result);

            status = jObj.getString("status");
            switch (status) {
                case "ok":
                    // getInt throws if bet_coins is missing or not numeric, and the catch keeps
                    // the previous betCoins.
                    this.activity.betCoins = jObj.getInt("bet_coins");
                    break;
                // An error status only logs its message; betCoins is not touched.
                case "error":
                    errorMessage = jObj.getString("error_message");
                    Log.v("ProfileActivity POST ERROR:", errorMessage);
                    break;
            }
        } catch (JSONException e) {
            Log.v("LoginActivity JSONException", e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.v("LoginActivity Exception", e.toString());
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchProfile(params);
    }

    @Override
    protected void onPostExecute(String result) {
        parseProfile(result);
    }

    /**
     * Cancellation skips onPostExecute, so betCoins is left unchanged.
     */
    @Override
    protected void onCancelled() {
    }
}
