/*
 * Asks the backend whether the user may still see a rewarded video or an interstitial, then shows
 * that Chartboost ad or a limit dialog. The constructor shows a non-cancelable spinner and stores
 * it in the activity's progressDialog field. The background step posts the stored "gaid"
 * preference and returns the raw response body. The UI-thread step dismisses that spinner and then
 * branches on the JSON "status" and on the type passed in. An unknown host starts
 * NoConnectionActivity instead of returning a body.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import com.chartboost.sdk.Chartboost;

import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class AdvertisementTask extends AsyncTask<Void, Void, String> {
    /**
     * Activity whose progressDialog, preferences and context this task uses from construction to
     * the result.
     */
    final BetCalculatorActivity activity;
    /**
     * "video" checks the "videos" count and "intersitial" checks "banners"; any other value shows
     * nothing after an "ok" reply.
     */
    private String type;
    /**
     * Shows the spinner as soon as the task is built, so it must be constructed on the UI thread;
     * it overwrites the activity's shared progressDialog field, which handleAdvertisementResult
     * later dismisses.
     */
    AdvertisementTask(BetCalculatorActivity activity, String type) {
        super();
        this.activity = activity;
        this.type = type;

        Resources resources = this.activity.getResources();
        this.activity.progressDialog = new ProgressDialog(this.activity, R.style.dialog_style);
        this.activity.progressDialog.setMessage(resources.getString(R.string.loading_dialog_text));
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.activity.progressDialog.show();
    }

    protected String fetchAdvertisements(Void... params) {
        String result = null;
        try {
            JSONObject data = new JSONObject();
            // If no "gaid" preference has been stored, the getString default is sent instead of
            // failing.
            String gaid = this.activity.preferences.getString("gaid", "");
            data.put("gaid", gaid);

            // A reply with no entity becomes an empty string, which the JSON parse in
            // handleAdvertisementResult rejects and only logs.
            HttpResponse response = AppUtilities.apiPostWithStoredSession("user/advertisements/", data, this.activity);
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
            Log.v("SendGAID Exception", e.toString());
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Runs on the UI thread with the body from fetchAdvertisements; only the statuses "ok" and
     * "error" are acted on, and any other status shows nothing.
     */
    protected void handleAdvertisementResult(String result) {
        super.onPostExecute(result);
        //parse json result
        String status;

        // Dismissed before parsing, so it goes away on every outcome, including a failed request.
        this.activity.progressDialog.dismiss();

        try {
            JSONObject jObj = new JSONObject(result);

            status = jObj.getString("status");
            switch (status) {
                case "ok":
                    if (this.type.equals("video")) {
                        // A positive count plays the video, e.g. 2 shows it; 0 shows the limit
                        // dialog, whose OK listener does nothing, so the tap only closes it.
                        if (jObj.getInt("videos") > 0) {
                            Chartboost.showRewardedVideo("Achievements");
                        } else {
                            new AlertDialog.Builder(this.activity)
                                    .setTitle("BetMaster")
                                    .setMessage("Por hoy ya has ganado suficientes bananas. Ma\u00f1ana m\u00e1s! :D")
                                    .setPositiveButton("OK", new VideoLimitDialogClickListener(this))
                                    .show();
                        }
                    } else if (this.type.equals("intersitial")) {
                        // Same check for interstitials, keyed on "banners" instead of "videos".
                        if (jObj.getInt("banners") > 0) {
                            Chartboost.showInterstitial("Achievements");
                        } else {
                            new AlertDialog.Builder(this.activity)
                                    .setTitle("BetMaster")
                                    .setMessage("Por hoy ya has ganado suficientes bananas. Ma\u00f1ana m\u00e1s! :D")
                                    .setPositiveButton("OK", new InterstitialLimitDialogClickListener(this))
                                    .show();
                        }
                    }
                    break;
                // An error only logs its message; the spinner is already gone, so the user sees
                // nothing further.
                case "error":
                    String errorMessage = jObj.getString("error_message");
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
        return;
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchAdvertisements(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleAdvertisementResult(result);
    }
}
