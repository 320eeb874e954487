/*
 * Fetches the profile with a GET to "profile/". It writes the bet_coins value as text into the
 * betmaster_banana_count_textview inside the view given at construction, then passes user_id to
 * Chartboost as its custom id. ShowFragmentDialogClickListener and ConsumePurchaseTask pass the
 * shop view and keep the task in the activity's dataLoader. Failures are only logged and the view
 * keeps its previous text.
 */
package com.selrivik.betmaster;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;

import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the user's profile and shows the user's bet coins in the given view.
 */
class LoadProfileViewTask extends AsyncTask<Void, Void, String> {
    final BetCalculatorActivity activity;
    /**
     * Root searched for the count text view; if it lacks betmaster_banana_count_textview the
     * lookup returns null and the update throws inside the try, which only logs.
     */
    private View view;

    LoadProfileViewTask(BetCalculatorActivity activity, View v) {
        super();
        this.activity = activity;
        this.view = v;
    }

    protected String fetchProfile(Void... params) {
        String result = null;
        try {
            // An absent entity becomes an empty string, which the later parse rejects.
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
            Log.v("GetProfileData Exception", e.toString());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs on the UI thread; only "ok" changes the view, "error" logs, and any other status does
     * nothing.
     */
    protected void updateProfileView(String result) {
        super.onPostExecute(result);
        //parse json result
        String status;
        String errorMessage;
        try {
            JSONObject jObj = new JSONObject(result);

            status = jObj.getString("status");
            switch (status) {
                case "ok":
                    TextView bananaCountTextView = (TextView)this.view.findViewById(R.id.betmaster_banana_count_textview);
                    // getString turns a numeric value into text, e.g. 120 is shown as "120", so no
                    // formatting is needed.
                    bananaCountTextView.setText(jObj.getString("bet_coins"));
                    // Runs only after the count is shown; a missing user_id throws here with the
                    // count already updated.
                    Chartboost.setCustomId(jObj.getString("user_id"));
                    break;
                case "error":
                    errorMessage =  jObj.getString("error_message");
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
        updateProfileView(result);
    }

    /**
     * Cancellation skips onPostExecute, so the view is not updated.
     */
    @Override
    protected void onCancelled() {}
}
