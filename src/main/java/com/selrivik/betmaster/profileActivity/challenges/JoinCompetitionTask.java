/*
 * Joins a competition by its code and tells the user the outcome in an alert dialog.
 * doInBackground posts {"code": code} with the stored session to user/competitions/common/.
 * onPostExecute reads the status field of the reply: ok shows a success dialog whose button
 * refreshes the competitions fragment through RemoveFragmentListener, and error shows an error
 * dialog. A failed request returns null, which lands in the generic catch and shows a
 * no-connection alert.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.NoConnectionActivity;
import com.selrivik.betmaster.R;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class JoinCompetitionTask extends AsyncTask<Void, Void, HttpResponse> {

    /**
     * Supplies the activity for dialogs and intents; RemoveFragmentListener also reaches the
     * activity through it.
     */
    final CompetitionsFragment fragment;

    private String code;

    JoinCompetitionTask(CompetitionsFragment fragment, String code) {

        this.fragment = fragment;
        this.code = code;
    }


    /* POST JOIN REQUEST IN BACKGROUND */
    protected HttpResponse joinCompetition(Void... arg0) {

        try {

            JSONObject data = new JSONObject();
            data.put("code", code);

            // Returns the raw response; its body is read later, on the main thread, in
            // handleJoinResponse.
            return AppUtilities.apiPostWithStoredSession("user/competitions/common/", data, fragment.getActivity().getBaseContext());

        }

        catch (InterruptedException e) {
            Log.v("InterruptedException Exception", e.toString());
            e.printStackTrace();
        } catch (UnknownHostException e){
            // An unresolved host sends the user to NoConnectionActivity, and the method falls
            // through to return null.
            Intent noConnectionIntent = new Intent(fragment.getActivity(),
                    NoConnectionActivity.class);
            noConnectionIntent.putExtra("type", "");
            noConnectionIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(noConnectionIntent);
        }  catch (Exception e) {
            Log.v("ResetPasswrodTask Exception", e.toString());
            e.printStackTrace();
        }

        // This is reached after any caught exception; the null makes response.getEntity() throw in
        // the handler, which then shows the connection alert.
        return null;
    }

    /* MANAGE POST RESPONSE */
    protected void handleJoinResponse(HttpResponse response) {

        super.onPostExecute(response);

        try {
            /* PARSE DATA */
            JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity()));

            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

            // A status other than ok or error matches no case, so no dialog is shown.
            switch (json.getString("status")) {

                case "ok":

                    // The dialog is non-cancelable, so the user must press accept, which
                    // reattaches the competitions fragment.
                    builder.setMessage(R.string.list_competitions_success_join)
                            .setCancelable(false)
                            .setPositiveButton(R.string.accept, new RemoveFragmentListener(this));
                    AlertDialog alertSuccessJoin = builder.create();
                    alertSuccessJoin.show();

                    break;

                case "error":
                    builder.setTitle("Error");

                    builder.setMessage(R.string.list_competitions_error_join)
                            .setCancelable(false)
                            .setPositiveButton(R.string.accept, new ErrorDismissListener(this));

                    AlertDialog alertError = builder.create();
                    alertError.show();

                    break;
            }

        } catch (JSONException e) {
            Log.v("LoginActivity JSONException", e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.v("LoginActivity Exception", e.toString());
            e.printStackTrace();

            // Any failure other than a JSON error ends here, including a null response or an
            // unreadable body, and gets a fixed Spanish no-connection message.
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle("Error");

            builder.setMessage("Conexión a internet no disponible.")
                    .setCancelable(false)
                    .setPositiveButton("Aceptar", new NoConnectionDismissListener(this));

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    protected HttpResponse doInBackground(Void... params) {
        return joinCompetition(params);
    }

    @Override
    protected void onPostExecute(HttpResponse data) {
        handleJoinResponse(data);
    }

    @Override
    protected void onCancelled() {
    }
}
