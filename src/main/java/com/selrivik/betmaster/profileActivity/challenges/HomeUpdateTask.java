/*
 * Reports the app version to the user/version endpoint. When the reply has status ok and
 * needs_update true, it shows a dialog whose buttons are handled by UpdateConfirmListener and
 * UpdateCancelListener. Whatever the outcome, it then stores the current time as
 * long_last_update_date in fragment.prefs. It decrements fragment.loadState, closing the loading
 * dialog if this was the last open task.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.NoConnectionActivity;
import com.selrivik.betmaster.R;

import java.net.UnknownHostException;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class HomeUpdateTask extends AsyncTask<Void, Void, String> {

    final HomeFragment fragment;

    /**
     * Registers the task as pending; the matching decrement is at the end of onPostExecute.
     */
    HomeUpdateTask(HomeFragment fragment) {
        this.fragment = fragment;
        fragment.loadState++;
    }

    @Override
    protected String doInBackground(Void... params) {
        String responseBody = null;
        try {
            fragment.getActivity().getPackageManager().getPackageInfo(fragment.getActivity().getPackageName(), 0);
            // The query is built from fixed values, so the request path is
            // user/version/?versionCode=32&versionName=2.32.
            String verString = Integer.toString(32);
            String versionCode = "?versionCode=" + verString;
            String versionName = "&versionName=2.32";

            HttpResponse response = AppUtilities.apiGet("user/version/" + versionCode + versionName, fragment.getActivity().getBaseContext());

            // Fazendo parser da resposta recebida
            if (response != null && response.getEntity() != null) {
                responseBody = EntityUtils.toString(response.getEntity());
            } else {
                responseBody = "";
            }
        } catch (InterruptedException e) {
        } catch (UnknownHostException e){
            Intent i = new Intent(fragment.getActivity(), NoConnectionActivity.class);
            i.putExtra("type", "");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(i);
        } catch (Exception e) {
            Log.v("updateAppCheckTask Exception", e.toString());
            e.printStackTrace();
        }
        return responseBody;
    }

    /**
     * Cancellation calls this instead of onPostExecute, so neither the timestamp nor loadState is
     * updated on that path.
     */
    @Override
    protected void onCancelled() {}

    @Override
    protected void onPostExecute(String responseData) {
        super.onPostExecute(responseData);
        try {

            JSONObject payload = new JSONObject(responseData);

            // Verificando se a chamada acusou sucesso no andamento
            Log.v("updateAppCheckTask GET acomplished:", payload.toString());
            switch(payload.getString("status")){
                case "ok":
                    // getBoolean throws JSONException when needs_update is absent; that is logged
                    // and no dialog appears.
                    if (payload.getBoolean("needs_update")){
                        final Resources resources = fragment.getResources();
                        // The dialog is built on the fragment's activity, and both button
                        // listeners receive this task.
                        new AlertDialog.Builder(fragment.getActivity())
                                // Setting Dialog Title
                                .setTitle(resources.getString(R.string.update_dialog_title))
                                .setMessage(resources.getString(R.string.update_dialog_text))
                                // Setting Update Button
                                .setPositiveButton(resources.getString(R.string.update_dialog_update_button),
                                        new UpdateConfirmListener(this))
                                // Setting Cancel Button
                                .setNegativeButton(resources.getString(R.string.update_dialog_cancel_button),
                                        new UpdateCancelListener(this))
                                // Showing Alert Message
                                .show();
                    }
                    break;
                case "error":
                    Log.v("ProfileActivity POST ERROR:", payload.getString("error_message"));
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            Log.v("updateAppCheckTask JSONException", e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.v("LoginActivity Exception", e.toString());
            e.printStackTrace();
        }

        // Atualizar a marca de tempo da última atualização de dados.
        SharedPreferences.Editor editor = fragment.prefs.edit();
        // Runs outside the try, so the timestamp, in milliseconds since the epoch, is written even
        // when the request or the parse failed.
        editor.putLong("long_last_update_date", (new Date()).getTime());
        editor.apply();

        // Only the task that sees loadState at 1 before the decrement dismisses the loading
        // dialog.
        if(fragment.loadState-- == 1)
            fragment.loadingDialog.dismiss();
    }
}
