/*
 * Fetches the featured events and rebuilds the home fragment's event list. doInBackground returns
 * the raw body. onPostExecute checks the status and hands the events array to fragment.app. It
 * then inflates one event_row per event with a sport icon download, labels and one option row per
 * bet option wired to BetOptionClickListener. Selection state and the action bar badge come from
 * fragment.app, so options already chosen keep their selected image after a reload. Like the other
 * home tasks, it adds one to fragment.loadState when built and takes one off when done.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.EventItem;
import com.selrivik.betmaster.NoConnectionActivity;
import com.selrivik.betmaster.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomeStatusTask extends AsyncTask<Void, Void, String> {

    final HomeFragment fragment;

    /**
     * Registers the task as pending; the matching decrement is at the end of onPostExecute.
     */
    HomeStatusTask(HomeFragment fragment) {
        this.fragment = fragment;
        fragment.loadState++;
    }

    @Override
    protected String doInBackground(Void... params) {
        String responseBody = null;
        try {
            // Requests only featured events through the relative path apiGet receives.
            HttpResponse response = AppUtilities.apiGet("getevents/?featured=true", fragment.getActivity().getBaseContext());

            // Fazendo parser da resposta recebida
            if (response != null && response.getEntity() != null) {
                responseBody = EntityUtils.toString(response.getEntity());
            } else {
                // An empty body fails JSON parsing in onPostExecute; that catch logs the raw body
                // and the list is left as it was.
                responseBody = "";
            }
        } catch (InterruptedException e) {
        } catch (UnknownHostException e){
            // An unknown host opens NoConnectionActivity as a new task, and responseBody keeps its
            // initial null.
            Intent i = new Intent(fragment.getActivity(), NoConnectionActivity.class);
            i.putExtra("type", "");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(i);
        } catch (Exception e) {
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

    /**
     * Resources.getDrawable(int), used for the header background, is deprecated, hence the
     * suppression.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void onPostExecute(String responseData) {
        super.onPostExecute(responseData);
        try {


            boolean success;
            JSONObject payload = new JSONObject(responseData);

            // Verificando se a chamada acusou sucesso no andamento
            Log.v(fragment.logTag + " GET acomplished:", payload.toString());
            // Only "ok" builds the list. "error" logs error_message, and any other status leaves
            // the list untouched.
            switch(payload.getString("status")){
                case "ok":
                    success = true;
                    break;
                case "error":
                    success = false;
                    Log.v("EventsData POST ERROR:", payload.getString("error_message"));
                    break;
                default:
                    success = false;
                    break;
            }

            if(success == true){

                LinearLayout eventList = (LinearLayout)fragment.rootView.findViewById(R.id.profile_event_list);
                // Clearing before rebuilding keeps a reload from appending duplicate rows. It runs
                // before the events array is read, so an "ok" payload without an events key leaves
                // the list empty.
                eventList.removeAllViews();
                List<EventItem> events = new ArrayList<EventItem>();
                // getJSONArray throws JSONException when events is missing. Otherwise the whole
                // array is stored in fragment.app before any row is built.
                JSONArray jevents = payload.getJSONArray("events");

                // Stores the event data
                fragment.app.loadEvents(jevents);

                // Loads the Bet Options for each Event
                int numberEvents = jevents.length();

                for(int i = 0;i < numberEvents;i++){

                    //Instantiating Bet Layout
                    View row = fragment.getActivity().getLayoutInflater().inflate(R.layout.event_row, null);

                    // Configuring row event
                    String id = jevents.getJSONObject(i).getString("event_id");

                    row.setOnClickListener(new EventClickListener(this, id));

                    //Event data
                    EventItem event = new EventItem(jevents.getJSONObject(i));

                    //Event Visual Components
                    ImageView sportImage = (ImageView)row.findViewById(R.id.sport_image);
                    // The icon URL depends only on the league, yet each row still starts its own
                    // download.
                    String imageUrl = fragment.app.getSportIconUrlByLeague(event.getLeagueId());
                    // One SportIconDownloadTask is started per row; fragment.sportIconTask keeps only
                    // the last one started.
                    fragment.sportIconTask = (SportIconDownloadTask) new SportIconDownloadTask(fragment, sportImage).execute(new String[]{imageUrl});
                    TextView eventLeague = (TextView)row.findViewById(R.id.event_row_category_label);
                    // The category label receives the sport name and the league label receives the
                    // league name, both looked up by the event's league id.
                    eventLeague.setText(fragment.app.getSportNameByLeague(event.getLeagueId()));
                    TextView eventCategory = (TextView)row.findViewById(R.id.event_row_league_label);
                    eventCategory.setText(fragment.app.getLeagueName(event.getLeagueId()));
                    TextView eventDate = (TextView)row.findViewById(R.id.event_row_date_label);
                    eventDate.setText(event.getDateText());
                    TextView eventName = (TextView)row.findViewById(R.id.event_row_event_name_textview);
                    eventName.setText(event.getName());

                    // Controla o número de options e popula o layout para inserir options distintas
                    TableRow betOptionContainer = (TableRow)row.findViewById(R.id.bet_option_container);
                    // An event without options gets a centred grey placeholder text, and the
                    // option loop below then runs zero times.
                    if (event.getOptionCount() == 0) {
                        TextView txtOption = new TextView(fragment.rootView.getContext());
                        txtOption.setText(R.string.no_bet_options);
                        txtOption.setGravity(Gravity.CENTER);
                        txtOption.setTextColor(Color.parseColor("#6c6c6c"));
                        betOptionContainer.addView(txtOption);

                        txtOption.setTypeface(Typeface.DEFAULT);
                    }

                    View optionRow;
                    final SharedPreferences prefs = fragment.getActivity().getSharedPreferences(
                            "PersonalData", Context.MODE_PRIVATE);

                    for (int j = 0; j < event.getOptionCount(); j++) {

                        optionRow = fragment.getActivity().getLayoutInflater().inflate(R.layout.event_row_bet_option, null);

                        // Each option row has its own button. Its listener, set below, keeps the
                        // event and index j and looks up the option id only when clicked.
                        ImageButton eventOptionButton = (ImageButton) optionRow.findViewById(R.id.bet_option_button);

                        //List of ImageViews with id = image_ok
                        ImageView[] lastOkImages = { (ImageView)fragment.rootView.findViewById(R.id.image_ok) };


                        // The initial image mirrors fragment.app: a0406 when the option is not
                        // selected, a05a when it is, matching what BetOptionClickListener sets
                        // after a toggle.
                        if (fragment.app.isNotSelected(event.getOptionId(j))) {
                            eventOptionButton.setImageResource(R.drawable.a0406);
                        } else {
                            eventOptionButton.setImageResource(R.drawable.a05a);
                        }

                        // Refreshed once per option row with the same result each time, since
                        // nothing here changes the selection. It is reached only when at least one
                        // event has an option.
                        if (fragment.app.getSelectionCount() == 0) {
                            View header = ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().getCustomView();
                            LinearLayout headerButtonBackground = (LinearLayout) header.findViewById(R.id.header_stats_button_background);
                            headerButtonBackground.setBackground(fragment.getResources().getDrawable(R.drawable.a04));
                            TextView betCounter = (TextView) header.findViewById(R.id.bet_calc_bet_count);
                            betCounter.setText("");
                        } else {
                            View header = ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().getCustomView();
                            LinearLayout headerButtonBackground = (LinearLayout) header.findViewById(R.id.header_stats_button_background);
                            headerButtonBackground.setBackground(fragment.getResources().getDrawable(R.drawable.a05a1c1));
                            TextView betCounter = (TextView) header.findViewById(R.id.bet_calc_bet_count);
                            betCounter.setText(Integer.toString(fragment.app.getSelectionCount()));
                        }

                        // Configuring listener with the index of the option
                        eventOptionButton.setOnClickListener(new BetOptionClickListener(this, event, j, eventOptionButton));

                        TextView optionName = (TextView) optionRow.findViewById(R.id.bet_option_name);
                        optionName.setText(event.getOptionName(j));
                        optionName.invalidate();
                        TextView optionOdd = (TextView) optionRow.findViewById(R.id.bet_option_odd);
                        optionOdd.setText(event.getOptionOdd(j));

                        // The option row joins the container; the event row itself is added to the
                        // list only after all its option rows are in place.
                        betOptionContainer.addView(optionRow);
                    }

                    eventList.addView(row);
                }

            }

        } catch (JSONException e) {
            // Parse failures also log the raw body, which shows what the server actually returned.
            Log.v("EventsData JSONException", e.toString());
            Log.v("EventsData JSONException", responseData);

        } catch (Exception e) {
            // Other exceptions, such as a missing view, are logged with the full stack trace; rows
            // added before the failure stay.
            Log.v("EventsData Exception", e.toString());
            Log.v("EventsData Exception", Log.getStackTraceString(e));
        }

        // Only the task that sees loadState at 1 before the decrement dismisses the shared loading
        // dialog.
        if(fragment.loadState-- == 1)
            fragment.loadingDialog.dismiss();
    }
}
