/*
 * Reports a store purchase to the backend on a worker thread and then, once the reply parses as
 * JSON, has the activity's billing service consume that purchase. doInBackground posts the product
 * id and purchase token with the stored session and returns the raw reply text. onPostExecute
 * parses that text on the UI thread. It sends failures to the activity's handleAction as
 * "go_initial", or as "not_logged_in" when the server reports that error. Both phases use the same
 * activity reference.
 */
package com.selrivik.betmaster.profileActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.NoConnectionActivity;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class SendPurchaseTask extends AsyncTask<Void, Void, String> {
    final ProfileActivity activity;
    String productId;
    String purchaseToken;

    SendPurchaseTask(ProfileActivity paramProfileActivity, String paramString1, String paramString2) {
        activity = paramProfileActivity;
        productId = paramString1;
        purchaseToken = paramString2;
    }

    protected String doInBackground(Void... paramVarArgs) {
        final JSONObject requestJson = new JSONObject();
        try {

            requestJson.put("productId", this.productId);
            requestJson.put("purchaseToken", this.purchaseToken);

            // The request goes out with the session stored for this activity. A reply with no
            // entity gives the empty string rather than null.
            final HttpResponse response = AppUtilities.apiPostWithStoredSession("user/items/consume/android/", requestJson, activity);
            String strResponse = "";
            if (response.getEntity() != null) {
                strResponse = EntityUtils.toString(response.getEntity());
            }
            return strResponse;
        } catch (final UnknownHostException e) {
            final Intent myIntent = new Intent(activity, NoConnectionActivity.class);
            myIntent.putExtra("type", "");
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(myIntent);
        } catch (final Exception e) {
            Log.v("sendPuchasedItemToBackend Exception in doInBackground", e.toString());
            e.printStackTrace();
            activity.handleAction("go_initial");
            return null;
        }
        return null;
    }

    protected void onPostExecute(final String result) {
        super.onPostExecute(result);
        JSONObject parent;

        try {
            parent = new JSONObject(result);
            Log.v("sendPuchasedItemToBackend GET acomplished:", parent.toString());

            // Consumption happens as soon as the reply is valid JSON, before "status" is read, so
            // an "error" reply still consumes the purchase. The first argument is the billing API
            // version.
            this.activity.billingService.consumePurchase(3, this.activity.getPackageName(), this.purchaseToken);

            // Only an "error" status whose message is exactly "not logged in" triggers an action
            // here. "ok" and any other status leave the activity as it is.
            switch (parent.getString("status")) {
                case "ok":
                    break;
                case "error":
                    Log.v("sendPuchasedItemToBackend POST ERROR:", parent.getString("error_message"));
                    if (parent.getString("error_message").equals("not logged in")) {
                        this.activity.handleAction("not_logged_in");
                        this.cancel(true);
                    }
                    break;
                default:
                    break;
            }
        } catch (final JSONException e) {
            Log.v("sendPuchasedItemToBackend JSONException", e.toString());
            e.printStackTrace();
            this.activity.handleAction("go_initial");
        } catch (final Exception e) {
            Log.v("sendPuchasedItemToBackend Exception", e.toString());
            e.printStackTrace();
            this.activity.handleAction("go_initial");
        }
    }
}
