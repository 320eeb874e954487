/*
 * Fetches the featured events off the main thread. On an ok status it stores them on the fragment,
 * hands the raw array to the application object, and shows them in the shared list through an
 * EventAdapter. The constructor increments the fragment's runningTasks, and onPreExecute opens the
 * shared progress dialog only when this is the sole counted task. doInBackground returns the raw
 * response text, and onPostExecute parses it and dismisses the dialog if this was the last task.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.EventAdapter;
import com.selrivik.betmaster.EventItem;
import com.selrivik.betmaster.NoConnectionActivity;
import com.selrivik.betmaster.R;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FeaturedEventsTask extends AsyncTask<Void, Void, String> {

  final BetsFragment fragment;

  FeaturedEventsTask(final BetsFragment f) {
    this.fragment = f;
    // Counted before execute, so onPreExecute can tell whether another task already owns the
    // dialog.
    this.fragment.runningTasks++;
  }

  protected String fetchFeaturedEvents (Void... args) {
    String response = null;

    // Build request query for API
    String path = "getevents/?featured=true";

    // Execute request to API
    try {
      // Requests only the featured events from the API.
      HttpResponse resp = AppUtilities.apiGet(path, fragment.getActivity().getBaseContext());

      // A null response or entity gives an empty string, and any caught exception leaves null.
      // Either makes the parse in parseFeaturedEvents fail into its catch blocks, so the list
      // stays unchanged.
      response = resp != null && resp.getEntity() != null ? EntityUtils.toString(resp.getEntity()) : "";

    } catch (InterruptedException e){
      // ignored
    } catch (UnknownHostException e) {
      // A failed host lookup opens NoConnectionActivity, and the response stays null.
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
  protected String doInBackground(Void... args) {
    return fetchFeaturedEvents(args);
  }

  protected void parseFeaturedEvents(final String response) {
    super.onPostExecute(response);

    try {
      JSONObject result = new JSONObject(response);

      String status = result.getString("status");

      switch (status) {
        case "ok":
          // Populate the events list
          ListView listView = (ListView) fragment.rootView.findViewById(R.id.bet_featured_listview);

          // A new list per load, so events from an earlier featured load never mix with this one.
          fragment.events = new ArrayList<>();
          JSONArray events_arr = result.getJSONArray("events");
          // The same raw array goes to the application object's loadEvents and into the EventItem
          // objects built below.
          fragment.app.loadEvents(events_arr);

          int events_count = events_arr.length();
          for (int i = 0; i < events_count; i++) {
            // If one entry fails to build, the exception skips the adapter step. The list then
            // keeps its previous content while fragment.events is only partly filled.
            fragment.events.add(new EventItem(events_arr.getJSONObject(i)));
          }

          RelativeLayout image_ok_rl = (RelativeLayout) fragment.rootView.findViewById(R.id.image_ok_rl);
          ImageView image_ok = (ImageView) fragment.rootView.findViewById(R.id.image_ok);

          // The adapter receives the same image_ok layout and image that onCreateView hides at
          // start.
          EventAdapter eventAdapter = new EventAdapter(fragment.getActivity(), image_ok_rl, image_ok);
          eventAdapter.setEvents(fragment.events);

          listView.setAdapter(eventAdapter);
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

    // The dialog closes only if this was the last running task, because the post-decrement
    // compares the count from before removal.
    if ((fragment.runningTasks -- ) == 1) {
      fragment.progressDialog.dismiss();

    }

  }

  @Override
  protected void onPostExecute(String result) {
    parseFeaturedEvents(result);
  }

  @Override
  protected void onPreExecute() {

    // This is done to execute when only one task is running
    if (fragment.runningTasks == 1) {

      // A count of 1 here means only this task is counted, so it builds and shows the shared
      // dialog.
      Resources resources = fragment.getResources();

      fragment.progressDialog = new ProgressDialog(fragment.getActivity(), R.style.dialog_style);
      fragment.progressDialog.setMessage(resources.getString(R.string.loading_dialog_text));
      fragment.progressDialog.setCancelable(false);
      fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      fragment.progressDialog.show();
    }
  }

}
