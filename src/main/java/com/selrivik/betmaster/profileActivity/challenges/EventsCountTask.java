/*
 * Loads per-sport event counts with no date range off the main thread and shows them in the
 * fragment's shared list with the filter "all". doInBackground fetches the raw JSON text, and
 * onPostExecute parses it on the main thread. The fragment's runningTasks counter, raised in the
 * constructor, decides in onPreExecute whether to open the shared progress dialog and, after
 * parsing, whether to dismiss it.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.NoConnectionActivity;
import com.selrivik.betmaster.R;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class EventsCountTask extends AsyncTask<Void , Void , String>  {
  final BetsFragment fragment;

  EventsCountTask (final BetsFragment fragment) {
    // Incremented before execute is called, so onPreExecute already sees this task counted.
    this.fragment = fragment; fragment.runningTasks++;
  }

  protected String fetchEventsCount (Void...args) {
    String response = null;

    String path = "geteventscount/";

    // Execute request to API
    try {
      HttpResponse resp = AppUtilities.apiGet(path, fragment.getActivity().getBaseContext());

      // A missing response or entity yields an empty string, and any caught exception leaves null.
      // Either one makes the JSON parse in parseEventsCount throw, and that exception is caught
      // there.
      response = resp != null && resp.getEntity() != null ? EntityUtils.toString(resp.getEntity()) : "";
    } catch (InterruptedException e) {
      // do nothing
    } catch (UnknownHostException e) {
      // An unresolved host opens NoConnectionActivity with an empty type extra, and the response
      // stays null.
      Intent intent = new Intent(fragment.getActivity(), NoConnectionActivity.class);
      intent.putExtra("type", "");
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      fragment.startActivity(intent);

    } catch (Exception e) {
      Log.v("getevents Exception", e.toString());
      e.printStackTrace();
    }
    return response;
  }

  @Override
  protected String doInBackground(Void ... args) {
    return fetchEventsCount(args);
  }

  protected void parseEventsCount(final String response) {
    super.onPostExecute(response);

    try {
      JSONObject result = new JSONObject(response);

      String status = result.getString("status");

      // Status values other than ok and error pass through without touching the list.
      switch (status) {
        case "ok":
          // Populate the sports list
          ListView listView = (ListView) fragment.rootView.findViewById(R.id.bet_featured_listview);
          fragment.loadSports(listView, result.getJSONArray("events"), "all");

          break;
        case "error":
          String errorMessage = result.getString("error_message");
          Log.v("EventsData POST ERROR:", errorMessage);
          break;
      }

    } catch (JSONException e1) {
      Log.v("JSONException", e1.toString());
      e1.printStackTrace();
    } catch (Exception e2) {
      Log.v("Exception", e2.toString());
      e2.printStackTrace();
    }

    // Post-decrement compares the count from before this task is removed. For example, with 2
    // running this task sees 2, leaves 1, and keeps the dialog open.
    if ( (fragment.runningTasks -- ) == 1)
      fragment.progressDialog.dismiss();
  }

  @Override
  protected void onCancelled() {
    // Dismisses the dialog directly, without changing runningTasks.
    fragment.progressDialog.dismiss();
  }

  @Override
  protected void onPostExecute(String result) {
    parseEventsCount(result);
  }

  @Override
  protected void onPreExecute() {
    // This is done to execute when only one task is running
    if (fragment.runningTasks == 1) {
        // Reached only when the constructor's increment left the count at 1, meaning no other task
        // was running.
        Resources resources = fragment.getResources();

        fragment.progressDialog = new ProgressDialog(fragment.getActivity(), R.style.dialog_style);
        fragment.progressDialog.setMessage(resources.getString(R.string.loading_dialog_text));
        // Not cancelable, so the user waits until the last running task finishes.
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        fragment.progressDialog.show();
    }
  }
}
