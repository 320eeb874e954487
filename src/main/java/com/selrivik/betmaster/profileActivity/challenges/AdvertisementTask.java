/*
 * Runs one ad-availability check for the shop. The constructor puts up a blocking spinner,
 * doInBackground posts the stored gaid preference to the advertisements endpoint, and
 * onPostExecute parses the reply. On an ok reply it either plays a Chartboost ad for the
 * "Achievements" location or shows a daily-limit dialog. All shared state lives on the
 * ShopFragment: the task reads its preferences and logTag and owns its progressDialog field.
 * adType selects which counter in the reply is checked: "video" reads videos, "intersitial" reads
 * banners, and any other value leaves an ok reply with no visible effect.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.NoConnectionActivity;
import com.selrivik.betmaster.R;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class AdvertisementTask extends AsyncTask<Void, Void, String> {

    /**
     * Supplies the Activity context, preferences, logTag and the progressDialog field that this
     * task creates and dismisses.
     */
    final ShopFragment shopFragment;
    /**
     * Compared by exact string in handleAdvertisements; the click listeners pass "video" or
     * "intersitial".
     */
    private String adType;

    /**
     * Shows a non-cancelable progress dialog, so the task must be built on the UI thread;
     * handleAdvertisements dismisses the dialog.
     */
    AdvertisementTask(ShopFragment fragment, String adType){
        super();
        this.shopFragment = fragment;
        this.adType = adType;
        Resources res = shopFragment.getResources();
        shopFragment.progressDialog = new ProgressDialog(shopFragment.getActivity(), R.style.dialog_style);
        shopFragment.progressDialog.setMessage(res.getString(R.string.loading_dialog_text));
        shopFragment.progressDialog.setCancelable(false);
        shopFragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        shopFragment.progressDialog.show();
    }

    protected String fetchAdvertisements(Void... params) {
        HttpResponse response = null;
        String jsonString = null;
        JSONObject sendData;

        try {
            sendData = new JSONObject();

            // A missing gaid preference is sent as an empty string, so the key is always present
            // in the request body.
            sendData.put("gaid", shopFragment.preferences.getString("gaid", ""));

            response = AppUtilities.apiPostWithStoredSession("user/advertisements/", sendData, shopFragment.getActivity().getBaseContext());

            if (response.getEntity() != null) {
                jsonString = EntityUtils.toString(response.getEntity());
            } else {
                // A reply without a body becomes an empty string, which the JSON parse in
                // handleAdvertisements rejects and logs.
                jsonString = "";
            }
        } catch (InterruptedException iex) {
        } catch (UnknownHostException ex) {
            // An unresolvable host is treated as no connectivity, so NoConnectionActivity is
            // opened and the result stays null.
            Intent intent = new Intent(shopFragment.getActivity(), NoConnectionActivity.class);
            intent.putExtra("type", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shopFragment.startActivity(intent);
        } catch (Exception e) {
            Log.v(shopFragment.logTag + " SendGAID Exception", e.toString());
            e.printStackTrace();
        }

        // Null after an interruption, an unknown host or any other caught exception; the parse in
        // handleAdvertisements then fails and is logged.
        return jsonString;
    }

    protected void handleAdvertisements(String result) {
        super.onPostExecute(result);
        // Dismissed before parsing so the dialog goes away on every outcome, errors included.
        shopFragment.progressDialog.dismiss();

        try {
            JSONObject response = new JSONObject(result);
            // Statuses other than "error" and "ok" match no case and do nothing; a missing status
            // key throws and is logged below.
            switch (response.getString("status")) {
                case "error":
                    Log.v(shopFragment.logTag + " SendGAID POST ERROR:", response.getString("error_message"));
                    break;
                case "ok":
                    if (adType.equals("video")) {
                        int videos = response.getInt("videos");
                        // A positive count, e.g. 3, plays the cached rewarded video; 0 or a
                        // negative count shows the daily-limit dialog instead.
                        if (videos > 0)
                            Chartboost.showRewardedVideo("Achievements");
                        else {
                            new AlertDialog.Builder(shopFragment.getActivity())
                                    .setTitle("BetMaster")
                                    .setMessage("Por hoy ya has ganado suficientes bananas. Mañana más! :D")
                                    .setPositiveButton("OK", new VideoLimitDialogListener(AdvertisementTask.this)).show();
                        }
                    } else if (adType.equals("intersitial")) {
                        // Same rule as for videos, applied to the banners counter and the
                        // interstitial ad.
                        int banners = response.getInt("banners");
                        if (banners > 0)
                            Chartboost.showInterstitial("Achievements");
                        else {
                            new AlertDialog.Builder(shopFragment.getActivity())
                                    .setTitle("BetMaster")
                                    .setMessage("Por hoy ya has ganado suficientes bananas. Mañana más! :D")
                                    .setPositiveButton("OK", new InterstitialLimitDialogListener(AdvertisementTask.this)).show();
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            Log.v(shopFragment.logTag + " SendGAID JSONException", e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.v(shopFragment.logTag + " SendGAID Exception", e.toString());
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        return fetchAdvertisements(voids);
    }

    /**
     * Runs on the UI thread, which lets handleAdvertisements dismiss the dialog, show alerts and
     * start ads.
     */
    @Override
    protected void onPostExecute(String result) {
        handleAdvertisements(result);
    }
}
