/*
 * Loads the profile for this device from the profile endpoint, keyed by ANDROID_ID, and shows the
 * avatar, user name and coin balance on the home fragment. When the server level is above the
 * stored level and rate_enable allows it, the fragment's rate dialog is shown. Level, user name
 * and facebook id are then saved to PersonalData. The constructor and the end of onPostExecute
 * keep fragment.loadState counting open tasks, so the shared loading dialog closes only when the
 * last one ends.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

class HomeDataTask extends AsyncTask<Void, Void, String> {

    final HomeFragment fragment;

    /**
     * Registers this task as pending; the matching decrement is at the end of onPostExecute.
     */
    HomeDataTask(HomeFragment fragment) { this.fragment = fragment; fragment.loadState++;}

    @Override
    protected String doInBackground(Void... params) {
        String responseBody = null;
        try {
            // Runs on the background thread; the device's ANDROID_ID is the only identifier sent.
            String android_id = Settings.Secure.getString(fragment.getActivity().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            HttpResponse response = AppUtilities.apiGet("profile/?android_id="+android_id, fragment.getActivity().getBaseContext());

            // Fazendo parser da resposta recebida
            if (response != null && response.getEntity() != null) {
                responseBody = EntityUtils.toString(response.getEntity());
            } else {
                // An empty body makes the JSONObject constructor in onPostExecute throw a
                // JSONException, so no view is updated.
                responseBody = "";
            }
        } catch (InterruptedException e) {
        } catch (UnknownHostException e){
            // An unknown host opens NoConnectionActivity with FLAG_ACTIVITY_NEW_TASK, and
            // responseBody keeps its initial null.
            Intent i = new Intent(fragment.getActivity(), NoConnectionActivity.class);
            i.putExtra("type", "");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(i);
        } catch (Exception e) {
            Log.v("ResetPasswrodTask Exception", e.toString());
            e.printStackTrace();
        }
        return responseBody;
    }

    /**
     * Cancellation calls this instead of onPostExecute, so loadState is not decremented on that
     * path.
     */
    @Override
    protected void onCancelled() {}

    @Override
    protected void onPostExecute(String responseData) {
        super.onPostExecute(responseData);
        try {




            boolean success;
            JSONObject payload = new JSONObject(responseData);

            // Verificando se a chamada acusou sucesso no andamento
            Log.v(fragment.logTag + " GET acomplished:", payload.toString());
            // Only "ok" sets success. "error" also logs error_message, and any other status counts
            // as failure without a log.
            switch(payload.getString("status")){
                case "ok":
                    success = true;
                    break;
                case "error":
                    success = false;
                    Log.v("ProfileActivity POST ERROR:", payload.getString("error_message"));
                    break;
                default:
                    success = false;
                    break;
            }


            // Verificando se a chamada acusou sucesso no andamento
            if(success == true){

                // Carregando Level
                String currentLevel = fragment.prefs.getString("level", "0");

                // Should it show the Rate Request popup
                boolean showRate = fragment.prefs.getBoolean("rate_enable",true);

                // Levels are compared as integers. For example, a stored "3" against a server "4"
                // with rate_enable unset (default true) shows the dialog. A non-numeric level
                // throws NumberFormatException, which the generic catch logs, skipping every view
                // update below.
                if (Integer.parseInt(payload.getString("level")) > Integer.parseInt(currentLevel) && showRate)
                    fragment.showRateDialog();

                // Obtendo a imagem de perfil desse usuário
                ImageView ivUserPicture = (ImageView) fragment.getView().findViewById(R.id.avatar_picture_webview);
                // The avatar is loaded by a separate ImageDownloadTask3, so it may appear after
                // this method returns.
                new ImageDownloadTask3(fragment, ivUserPicture).execute(new String[]{payload.getString("avatar_url")});

                // Nome do Usuario no Bet Master
                TextView userNameTextView = (TextView)fragment.getView().findViewById(R.id.player_name_label);
                userNameTextView.setText(payload.getString("user_name"));

                // Saldo de bananas no Bet Master
                TextView creditValue = (TextView)fragment.getView().findViewById(R.id.betmaster_banana_count_textview);
                creditValue.setText(payload.getString("bet_coins"));

                // Abrindo PersonalData do SharedPreferences
                SharedPreferences prefs;
                SharedPreferences.Editor editor;
                prefs = fragment.getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
                // A missing key such as facebook_id throws before apply() is reached, so none of
                // the three values are saved; apply() itself writes asynchronously.
                editor = prefs.edit();

                // Setando PersonalData
                editor.putString("level", payload.getString("level"));
                editor.putString("username", payload.getString("user_name"));
                editor.putString("facebook_id", payload.getString("facebook_id"));

                // Aplicando mudanças no PersonalData
                editor.apply();

            }

        } catch (JSONException e) {
            Log.v("LoginActivity JSONException", e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.v("LoginActivity Exception", e.toString());
            e.printStackTrace();
        }

        // The post-decrement compares the count before it drops. With three tasks open it goes
        // 3→2→1→0, and only the task that sees 1 dismisses the dialog. This sits after the try, so
        // failed parses still count down.
        if(fragment.loadState-- == 1)
            fragment.loadingDialog.dismiss();
    }
}
