/*
 * Reports a bought product and its purchase token to the backend, consumes the token through the
 * activity's billingApi, and refreshes the coin count in the shop view. The constructor shows a
 * non-cancelable spinner in the activity's shared progressDialog field. The background step posts
 * the id and token. The UI-thread step parses the reply, consumes, and on "ok" starts a
 * LoadProfileViewTask on shopView that is kept as dataLoader. The spinner is dismissed after
 * parsing whether or not parsing succeeds.
 */
package com.selrivik.betmaster;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a purchased item to the backend, consumes it and reloads the profile view.
 */
class ConsumePurchaseTask extends AsyncTask<Void, Void, String> {
    /**
     * Product and token as passed in; both are posted, and the token is also handed to billingApi.
     */
    String productId;
    String purchaseToken;
    final BetCalculatorActivity activity;

    ConsumePurchaseTask(BetCalculatorActivity activity, String productId, String purchaseToken) {
        super();
        this.activity = activity;
        this.productId = productId;
        this.purchaseToken = purchaseToken;

        // Shows a dialog, so the task must be built on the UI thread; it replaces whatever the
        // activity's progressDialog field held before.
        Resources resources = this.activity.getResources();
        this.activity.progressDialog = new ProgressDialog(this.activity, R.style.dialog_style);
        this.activity.progressDialog.setMessage(resources.getString(R.string.loading_dialog_text));
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.activity.progressDialog.show();
    }

    protected String consumePurchase(Void... params) {
        String result = null;
        try {
            JSONObject data = new JSONObject();
            data.put("productId", this.productId);
            data.put("purchaseToken", this.purchaseToken);

            HttpResponse response = AppUtilities.apiPostWithStoredSession("user/items/consume/android/", data, this.activity);
            HttpEntity responseEntity = response.getEntity();
            // An absent entity becomes an empty string, which fails the parse in
            // handleConsumeResult before anything is consumed.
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

    protected void handleConsumeResult(String result) {
        super.onPostExecute(result);
        //parse json result
        String status;
        String errorMessage;
        int statusCode;
        try {
            JSONObject jObj = new JSONObject(result);
            // Consumption runs once the body parses as JSON and before its status is read, so it
            // happens for both "ok" and "error"; a null or empty body throws first and nothing is
            // consumed here.
            this.activity.billingApi.consumePurchase(3, this.activity.getPackageName(), purchaseToken);

            status = jObj.getString("status");
            // Maps "ok" to 0, "error" to 1 and anything else to -1; -1 matches no case below, so
            // an unknown status only dismisses the spinner.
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
                    // Reloads the profile into shopView so the shown coin count reflects the
                    // consumed item; the new task replaces any earlier one in dataLoader.
                    this.activity.dataLoader = (LoadProfileViewTask) new LoadProfileViewTask(this.activity, this.activity.shopView).execute();
                    break;
                case 1:
                    // A missing error_message key throws and is logged by the catch below.
                    errorMessage =  jObj.getString("error_message");
                    Log.v("sendPuchasedItemToBackend POST ERROR:", errorMessage);
                    break;
            }
        } catch (JSONException e) {
            Log.v("sendPuchasedItemToBackend JSONException", e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.v("sendPuchasedItemToBackend Exception", e.toString());
            e.printStackTrace();
        }
        // Placed after the try so the spinner closes on success, on an error status and on a parse
        // failure alike.
        this.activity.progressDialog.dismiss();
    }

    @Override
    protected String doInBackground(Void... params) {
        return consumePurchase(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleConsumeResult(result);
    }
}
