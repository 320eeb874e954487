/*
 * Loads one page of notifications and appends its rows to the fragment. The constructor shows a
 * spinner dialog that cannot be cancelled. doInBackground picks the endpoint from filterType,
 * requests currentPage and returns the response body. onPostExecute parses the body, updates
 * totalPages, and inflates and binds one row per notification. It then sets canLoadMore and
 * dismisses the dialog. The constructor touches views, so the task has to be created on the UI
 * thread.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.NoConnectionActivity;
import com.selrivik.betmaster.R;
import com.selrivik.betmaster.profileActivity.ProfileActivity;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NotificationsLoadTask extends AsyncTask<Void, Void, String> {
    final NotificationsFragment fragment;

    NotificationsLoadTask(NotificationsFragment fragment) {
        super();
        this.fragment = fragment;

        Resources resources = fragment.getResources();
        // fragment.loadingDialog is overwritten here, so only the newest task's dialog can be
        // reached through it.
        fragment.loadingDialog = new ProgressDialog(fragment.getActivity(), R.style.dialog_style);

        fragment.loadingDialog.setMessage(resources.getString(R.string.loading_dialog_text));
        fragment.loadingDialog.setCancelable(false);
        fragment.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        fragment.loadingDialog.show();
    }

    protected String doInBackground(Void... v) {
        try {
            HttpResponse response = null;
            // Each request carries currentPage as its page parameter. Any filter other than ALL or
            // BETS requests challenges.
            switch(fragment.filterType) {
                case "ALL":
                    response = AppUtilities.apiGet("user/notifications/" + "?page=" + Integer.toString(fragment.currentPage) + "&version=1.5", fragment.getActivity().getBaseContext());
                    break;

                case "BETS":
                    response = AppUtilities.apiGet("user/notifications/bets/" + "?page=" + Integer.toString(fragment.currentPage) + "&version=1.5", fragment.getActivity().getBaseContext());
                    break;

                default:
                    response = AppUtilities.apiGet("user/notifications/challenges/" + "?page=" + Integer.toString(fragment.currentPage) + "&version=1.5", fragment.getActivity().getBaseContext());
                    break;
            }
            // A response without an entity yields an empty string instead of null.
            String entityResponse = "";
            if (response.getEntity() != null) {
                entityResponse = EntityUtils.toString(response.getEntity());
            }
            return entityResponse;
        } catch(InterruptedException e){
            Log.v("InterruptedException" + " Exception", e.toString());
            e.printStackTrace();
        } catch (UnknownHostException e) {
            // On UnknownHostException the task opens NoConnectionActivity with an empty type, then
            // returns null.
            Intent intent = new Intent(fragment.getActivity(), NoConnectionActivity.class);
            intent.putExtra("type", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(intent);
        } catch(Exception e) {
            Log.v("ResetPasswrodTask" + " Exception", e.toString());
            e.printStackTrace();
        }
        // A null result reaches onPostExecute, where parsing it fails and one of the handlers
        // there catches the error.
        return null;
    }

    protected void onPostExecute(String page) {
        JSONObject responseJson;
        JSONArray responseData;

        super.onPostExecute(page);
        try {
            responseJson = new JSONObject(page);
            Log.v("Notifications" + " GET acomplished:", responseJson.toString());

            String status = responseJson.getString("status");
            switch (status) {
                case "ok":
                    responseData = responseJson.getJSONArray("notifications");
                    fragment.totalPages = responseJson.getInt("num_pages");

                    // Only page 1 of the unfiltered list calls ProfileActivity.initialize.
                    if((fragment.currentPage == 1) && fragment.filterType.equals("ALL")) {
                        ((ProfileActivity)fragment.getActivity()).initialize();
                    }

                    fragment.notificationsLayout = (LinearLayout) fragment.rootView.findViewById(R.id.my_notifications_linearlayout);
                    // Rows are appended, so pages build up on screen; only FilterSelectedListener
                    // clears them.
                    for (int i = 0, l = responseData.length(); i < l; i++) {
                        LayoutInflater inflater = fragment.getActivity().getLayoutInflater();

                        fragment.rowView = inflater.inflate(R.layout.notifications_row, null);

                        JSONObject notificationObject = responseData.getJSONObject(i);

                        String read = notificationObject.getString("read");

                        // getString also turns a JSON boolean true into "true", so either form
                        // greys the row.
                        if(read.equals("true")) {

                            RelativeLayout relativeLayout = (RelativeLayout)fragment.rowView.findViewById(R.id.relativeLayout1);
                            relativeLayout.setBackgroundColor(fragment.getResources().getColor(R.color.background_gray));
                        }

                        // bindNotification catches its own errors, so a row that fails to bind is
                        // still added.
                        fragment.bindNotification(fragment.rowView, notificationObject);
                        fragment.notificationsLayout.addView(fragment.rowView);
                    }
                    break;

                case "error":
                    Log.v("Notifications" + " POST ERROR:", responseJson.getString("error_message"));
                    break;

                default:
                    break;
            }
        } catch(JSONException e){
            Log.v("Notifications" + " JSONException", e.toString());
            e.printStackTrace();
        } catch(Exception e) {
            Log.v("Notifications" + " Exception", e.toString());
            e.printStackTrace();
        }

        // Set after every outcome, errors included, so the scroll listener can ask for the next
        // page later.
        fragment.canLoadMore = true;
        fragment.loadingDialog.dismiss();
    }

    protected void onCancelled() {
    }
}
