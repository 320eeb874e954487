/*
 * Fetches per-sport event counts for tomorrow and shows them in the fragment's shared list with
 * the filter "tomorrow". doInBackground builds a one-day window starting tomorrow and fetches the
 * raw response, and onPostExecute parses it on the main thread. The fragment's runningTasks
 * counter, raised in the constructor, decides whether this task opens the shared progress dialog
 * in onPreExecute and whether it dismisses it after parsing.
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
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class TomorrowEventsTask extends AsyncTask<Void , Void , String>  {
  final BetsFragment fragment;

  TomorrowEventsTask (final BetsFragment f) {
    // Incremented before execute, so onPreExecute sees this task counted.
    this.fragment = f; this.fragment.runningTasks++;
  }

  protected String fetchTomorrowEvents (Void...args) {
    String response = null;

    Calendar cal = Calendar.getInstance();
    // Tomorrow
    cal.add(Calendar.DATE, 1);
    // Encode the date
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
    // fromDate is tomorrow: a device day D gives from=D+1 and, after the next add, to=D+2, both in
    // yyyy/MM/dd form. Calendar.add rolls over month and year ends.
    String fromDate = formatter.format(cal.getTime());

    // Add one day to the date
    cal.add(Calendar.DATE, 1);
    String     toDate   = formatter.format(cal.getTime());


    // Same endpoint and date format as TodayEventsTask, with the window shifted one day later.
    String path = "geteventscount/?" + "from=" + fromDate + "&to=" + toDate;

    // Execute request to API
    try {
      HttpResponse resp = AppUtilities.apiGet(path, fragment.getActivity().getBaseContext());

      // An empty string for a missing response or entity, and null after any caught exception.
      // Either one makes parseTomorrowEvents fall into its catch blocks, leaving the list as it
      // was.
      response = resp != null && resp.getEntity() != null ? EntityUtils.toString(resp.getEntity()) : "";

    } catch (InterruptedException e) {
      // ignored
    } catch (UnknownHostException e) {
      // A failed host lookup opens NoConnectionActivity with an empty type extra.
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
    return fetchTomorrowEvents(args);
  }

  protected void parseTomorrowEvents(final String response) {
    super.onPostExecute(response);

    try {
      JSONObject result = new JSONObject(response);
      // Logs the whole parsed response at verbose level before reading its status.
      Log.v("ProfileActivity GET acomplished:", result.toString());
      String status = result.getString("status");

      switch (status) {
        case "ok":
          // Populate the sports list
          ListView listView = (ListView) fragment.rootView.findViewById(R.id.bet_featured_listview);
          // The "tomorrow" filter is stored in every SportCategory that loadSports builds.
          fragment.loadSports(listView, result.getJSONArray("events"), "tomorrow");

          break;
        case "error":
          String errorMessage = result.getString("error_message");
          Log.v("EventsData POST ERROR:", errorMessage);
          break;
      }

    } catch (JSONException e1) {
      Log.v("EventsData JSONException", e1.toString());
      e1.printStackTrace();
    } catch (Exception e2) {
      Log.v("EventsData Exception", e2.toString());
      e2.printStackTrace();
    }

    // Post-decrement compares the count from before removal, so only the last finishing task
    // dismisses the dialog.
    if ((fragment.runningTasks -- ) == 1) {
      fragment.progressDialog.dismiss();
    }
  }

  @Override
  protected void onCancelled() { }

  @Override
  protected void onPostExecute(String result) {
    parseTomorrowEvents(result);
  }

  @Override
  protected void onPreExecute() {
    // This is done to execute when only one task is running
    if (fragment.runningTasks == 1) {

        // Reached only when this is the sole counted task. It builds and shows the shared dialog
        // that the last finishing task dismisses.
        Resources resources = fragment.getResources();

        fragment.progressDialog = new ProgressDialog(fragment.getActivity(), R.style.dialog_style);
        fragment.progressDialog.setMessage(resources.getString(R.string.loading_dialog_text));
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        fragment.progressDialog.show();
    }
  }

}
