/*
 * Links the open Facebook session to the player's account by posting its access token to the
 * associatefacebook/ endpoint with the stored session. doInBackground calls associate, and
 * onPostExecute passes the response body to handleResult, which reads its "status" field. On
 * "error" it closes the Facebook session through FriendsFragment and shows an error dialog the
 * player cannot cancel; on "ok" it only logs the reply.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.facebook.Session;
import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.NoConnectionActivity;
import com.selrivik.betmaster.R;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class AssociateFacebookTask2 extends AsyncTask<Void, Void, String> {
    final FriendsFragment owner;

    AssociateFacebookTask2(FriendsFragment owner) {
        super();
        this.owner = owner;
    }


    protected String associate(Void... voids) {
        String response = null;
        try {
            // Session.getActiveSession may return null; the exception that follows is caught below
            // and the task returns a null response.
            Session session = Session.getActiveSession();

            JSONObject jsonData = new JSONObject();
            jsonData.put("access_token", session.getAccessToken());

            HttpResponse httpResponse = AppUtilities
                    .apiPostWithStoredSession("associatefacebook/",
                            jsonData, owner.getActivity()
                                    .getBaseContext());

            if (httpResponse.getEntity() != null) { // Prevent NULL from TIMEOUT
                response = EntityUtils.toString(httpResponse.getEntity());
            } else {
                // An empty body is not valid JSON, so handleResult only logs the parse failure and
                // changes nothing.
                response = "";
            }

        } catch (InterruptedException e) {
        } catch (UnknownHostException e) {
            // With no network the no-connection screen opens and the response stays null; an
            // interrupt is ignored the same way, returning null.
            Intent intent = new Intent(
                    owner.getActivity(),
                    NoConnectionActivity.class);
            intent.putExtra("type", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.startActivity(intent);
        } catch (Exception e) {
            Log.v("friends Exception", e.toString());
            e.printStackTrace();
        }

        return response;
    }

    protected void handleResult(String response) {
        super.onPostExecute(response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");

            // Maps the status to a code: "ok" gives 0, "error" gives 1, and any other text keeps
            // -1, which the default branch ignores. A missing status field throws JSONException
            // instead.
            int responseCode = -1;
            switch (status) {
                case "ok":
                    responseCode = 0;
                    break;
                case "error":
                    responseCode = 1;
                    break;
            }

            switch (responseCode) {
                case 0:
                    Log.v("FriendsFacebook", "GET Data OK");
                    Log.v("FriendsFacebook", jsonObject.toString());

                    break;
                case 1:
                    Log.v("AssociateFacebook POST ERROR:",
                            jsonObject
                                    .getString("error_message"));

                    // The session is closed before the dialog shows, so a failed link leaves no
                    // open session behind.
                    owner.closeSession(owner.getActivity());

                    AlertDialog.Builder helpBuilder2 = new AlertDialog.Builder(owner.getActivity());
                    helpBuilder2.setTitle("Error");
                    // Not cancelable: the dialog goes away only through its "Aceptar" button,
                    // whose AssociateErrorClickListener receives this task.
                    helpBuilder2.setMessage(owner.getResources().getText(R.string.error_associate_fb))
                            .setCancelable(false)
                            .setPositiveButton("Aceptar", new AssociateErrorClickListener(this));

                    // Remember, create doesn't show the dialog
                    AlertDialog helpDialog = helpBuilder2.create();
                    helpDialog.show();

                    break;
                default:
                    break;

            }

        } catch (JSONException e) {
            // A null or non-JSON response ends here or in the catch below and is only logged.
            Log.v("EventsData JSONException", e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.v("EventsData Exception", e.toString());
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        return associate(voids);
    }

    /**
     * A cancelled task skips onPostExecute, so no result is handled.
     */
    @Override
    protected void onCancelled() {

    }

    @Override
    protected void onPostExecute(String response) {
        handleResult(response);
    }
}
