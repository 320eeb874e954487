/*
 * Loads the user's profile in the background and applies it to the shop screen. doInBackground
 * fetches profile/ through AppUtilities.apiGet, and onPostExecute parses the JSON reply. On an ok
 * status it stores user_id in ShopFragment.userId, which shareShop later puts into share messages.
 * It also shows bet_coins in the banana counter and passes user_id to Chartboost as the custom id.
 * Failures are only logged, except that a DNS failure opens NoConnectionActivity.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.NoConnectionActivity;
import com.selrivik.betmaster.R;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class ProfileLoadTask extends AsyncTask<Void, Void, String> {

    final ShopFragment shopFragment;

    ProfileLoadTask(ShopFragment fragment) {
        super();
        this.shopFragment = fragment;
    }

    protected String fetchProfile(Void... params) {
        HttpResponse response = null;
        String jsonString = null;

        try {
            response = AppUtilities.apiGet("profile/", shopFragment.getActivity().getBaseContext());
            // A reply without a body becomes an empty string, which the parse in applyProfile
            // rejects and logs.
            if (response.getEntity() != null) {
                jsonString = EntityUtils.toString(response.getEntity());
            } else {
                jsonString = "";
            }
        } catch (InterruptedException iex) {
        } catch (UnknownHostException exc) {
            Intent intent = new Intent(shopFragment.getActivity(), NoConnectionActivity.class);
            intent.putExtra("type", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shopFragment.startActivity(intent);
        } catch (Exception e) {
            Log.v(shopFragment.logTag+" Exception", e.toString());
            e.printStackTrace();
        }
        // Null when any exception was caught above; applyProfile then fails to parse it and only
        // logs.
        return jsonString;
    }

    protected void applyProfile(String result) {
        super.onPostExecute(result);

        try {
            JSONObject response = new JSONObject(result);
            // Only "error" and "ok" are handled; any other status leaves the screen unchanged.
            switch(response.getString("status")) {
                case "error":
                    Log.v(shopFragment.logTag+" POST ERROR:",response.getString("error_message"));
                    break;
                case "ok":
                    // getView returns null once the fragment has no view, and the lookup then
                    // throws; the generic handler below catches and logs it.
                    TextView coinText = (TextView)shopFragment.getView().findViewById(R.id.betmaster_banana_count_textview);
                    shopFragment.userId = response.getString("user_id");
                    // The coin count is displayed exactly as the server string, with no number
                    // formatting.
                    coinText.setText(response.getString("bet_coins"));
                    Chartboost.setCustomId(response.getString("user_id"));
            }
        } catch (JSONException e) {
            Log.v(shopFragment.logTag + " JSONException", e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.v(shopFragment.logTag + " Exception", e.toString());
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        return fetchProfile(voids);
    }

    @Override
    protected void onPostExecute(String result) {
        applyProfile(result);
    }

    /**
     * When the task is cancelled, AsyncTask calls this instead of onPostExecute, so no profile
     * data is applied.
     */
    @Override
    protected void onCancelled() {
    }
}
