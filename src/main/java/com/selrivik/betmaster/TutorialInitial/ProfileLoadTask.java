/*
 * Fetches the player's profile, keyed by the device's ANDROID_ID, on a worker thread, then fills
 * in the avatar, player name and coin count on the main thread. The avatar is loaded by a separate
 * UrlImageTask started from the reply's avatar_url. Like EventsLoadTask, it raises the activity's
 * loadState in its constructor and lowers it at the end of renderProfile. If it was the last
 * pending load, it dismisses the loading dialog.
 */
package com.selrivik.betmaster.TutorialInitial;

import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.NoConnectionActivity;
import com.selrivik.betmaster.R;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class ProfileLoadTask extends AsyncTask {

    final TutorialProfileActivity activity;

    ProfileLoadTask(TutorialProfileActivity activity)
    {
        this.activity = activity;

        this.activity.loadState++;
    }

    /**
     * Returns the body, an empty string when apiGet gives no response or no entity, or null after
     * any caught exception.
     */
    protected String fetchProfile(Void... voids)
    {
        try {
            String requestURL = "profile/?android_id=" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            //Gets user data
            HttpResponse response = AppUtilities.apiGet(requestURL, activity);

            String json = "";
            if (response != null && response.getEntity() != null) {
                json = EntityUtils.toString(response.getEntity());
            }

            return json;
        } catch (InterruptedException e) {
            //thread was interrupted
        }
        catch (UnknownHostException e)
        {
            // An unknown host opens NoConnectionActivity with an empty type extra; null is still
            // returned.
            Intent myIntent = new Intent(activity, NoConnectionActivity.class);
            myIntent.putExtra("type", "");
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(myIntent);
        }
        catch (Exception e)
        {
            Log.v("ResetPasswrodTask Exception", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null or empty body makes the JSONObject constructor throw. That, like a missing key, is
     * only logged, and the decrement after the catch blocks still runs.
     */
    protected void renderProfile(String response) {
        super.onPostExecute(response);

        try {

            JSONObject jsonObject = new JSONObject(response);
            Log.v("ProfileActivity GET acomplished:", jsonObject.toString());

            String jsonstatus = jsonObject.getString("status");
            int status = 0;
            // Maps ok to 0, error to 1 and anything else to -1. There is no case for -1 below, so
            // an unknown status changes nothing on screen.
            switch (jsonstatus) {
                case "ok":
                    status = 0;
                    break;
                case "error":
                    status = 1;
                    break;
                default:
                    status = -1;
                    break;
            }

            switch (status) {
                case 0:
                    ImageView imageAvatar = (ImageView) activity.findViewById(R.id.avatar_picture_webview);

                    String raw_avatar_url = jsonObject.getString("avatar_url");

                    // The avatar loads on its own task. Nothing waits for it, and it does not
                    // touch loadState.
                    new UrlImageTask(activity, imageAvatar).execute(new String[]{raw_avatar_url});

                    TextView playerName = (TextView) activity.findViewById(R.id.player_name_label);

                    String user_name = jsonObject.getString("user_name");
                    playerName.setText(user_name);

                    TextView bananaText = (TextView) activity.findViewById(R.id.betmaster_banana_count_textview);

                    // bet_coins is read as a string and shown without formatting.
                    String user_coins = jsonObject.getString("bet_coins");
                    bananaText.setText(user_coins);
                    break;
                case 1:
                    // Error replies only log error_message; the screen keeps its current values.
                    Log.v("ProfileActivity POST ERROR:", jsonObject.getString("error_message"));
                    break;
            }
        } catch (JSONException jsException) {
            Log.v("LoginActivity JSONException", jsException.toString());
            jsException.printStackTrace();
        } catch (Exception ex) {
            Log.v("LoginActivity Exception", ex.toString());
            ex.printStackTrace();
        }
        //Dismisses the dialog when the task is finished
        int tempState = activity.loadState--;
        // tempState is the value before the decrement. With loadState 1 on entry, the dialog is
        // dismissed and loadState becomes 0.
        if(tempState == 1)
        {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchProfile((Void[]) params);
    }

    @Override
    protected void onCancelled()
    {
    }

    @Override
    protected void onPostExecute(Object result) {
        renderProfile((String)result);
    }
}
