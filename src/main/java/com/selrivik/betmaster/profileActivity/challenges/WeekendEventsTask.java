/*
 * Fetches from the API the events between this week's Saturday and two days later, and hands them
 * to the owning fragment's list. It shares the fragment's runningTasks counter with sibling tasks:
 * each task raises it when constructed, the one that finds it at exactly 1 in onPreExecute shows
 * the shared progress dialog, and each finished task lowers it so the dialog is dismissed at 0.
 * The request runs on the background thread, while JSON parsing and list loading run in
 * onPostExecute on the UI thread.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class WeekendEventsTask extends AsyncTask<Void, Void, String>{


    final BetsFragment fragment;

    WeekendEventsTask(BetsFragment fragment) {
        super();
        this.fragment = fragment;
        // The count is raised here rather than in onPreExecute, so only the task that sees 1 there
        // creates the dialog, and later overlapping tasks reuse the one already showing.
        this.fragment.runningTasks++;
    }

    @Override
    protected void onPreExecute()
    {
        if (fragment.runningTasks == 1) {
            Resources res = fragment.getResources();
            fragment.progressDialog = new ProgressDialog(fragment.getActivity(), R.style.dialog_style);
            fragment.progressDialog.setMessage(res.getString(R.string.loading_dialog_text));
            fragment.progressDialog.setCancelable(false);
            fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            fragment.progressDialog.show();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected String doInBackground(Void... arg0) {
        //Date range from this week's Saturday to two days later
        Calendar calendar = Calendar.getInstance();
        // Moves to Saturday of the current week, as the default locale's Calendar defines the
        // week, and keeps the current time of day; adding 2 days below makes the range run from
        // Saturday to Monday.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        String fromdate, todate;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        fromdate = sdf.format(calendar.getTime());
        calendar.add(Calendar.DATE, 2);
        todate = sdf.format(calendar.getTime());


        try {

            String param = "geteventscount/?from=" + fromdate + "&to=" + todate;

            HttpResponse response = AppUtilities.apiGet(param,fragment.getActivity().getBaseContext());
            String result = "";

            // A missing response or body gives an empty string rather than null, which
            // onPostExecute then fails to parse and only logs.
            if (response != null && response.getEntity() != null) {
                result = EntityUtils.toString(response.getEntity());
            }
            return result;
        }
        catch(InterruptedException e) {

            // A null result makes the JSONObject constructor in onPostExecute throw inside its
            // try, so the failure is caught there instead of crashing.
            return null;
        }
        catch (Exception e) {
            Log.v("getevents Exception", e.toString());
            e.printStackTrace();
            return null;
        }

    }

    @Override
    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);
        try {
            JSONObject json = new JSONObject(result);
            Log.v("WeekendEventsData GET acomplished:", json.toString());
            String status_code = json.getString("status");

            // Only "ok" updates the list; "error" just logs the server's error_message, and any
            // other status is ignored.
            switch (status_code) {

                //if status = ok then load data to screen
                case "ok":

                    ListView listView = (ListView) fragment.rootView.findViewById(R.id.bet_featured_listview);

                    fragment.loadSports(listView,json.getJSONArray("events"),"weekend");

                    break;

                case "error":
                    String error_message = json.getString("error_message");
                    Log.v("EventsData POST ERROR:", error_message);

                    break;

                default:

                    break;
            }


        } catch (JSONException e) {
            Log.v("EventsData JSONException", e.toString());
            e.printStackTrace();
        } catch (Exception excecao) {
            Log.v("EventsData Exception", excecao.toString());
            excecao.printStackTrace();
        }

        // Reached after either catch block, so a network or parse failure still releases this
        // task's share of the dialog, and whichever task finishes last dismisses it.
        fragment.runningTasks--;

        if (fragment.runningTasks == 0) {
            fragment.progressDialog.dismiss();
        }

    }

    @Override
    protected void onCancelled() {

    }
}
