/*
 * Loads the featured events from the API on a worker thread, then rebuilds the event list from the
 * JSON reply on the main thread. Each event becomes an inflated row with a league icon fetched by
 * an HttpImageTask, sport, league, date and name labels, and one button per bet option. While the
 * activity's highlightPending flag is set, the first option not yet selected gets a pulsing blue
 * circle and a BetOptionClickListener. The constructor raises the activity's loadState counter and
 * the end of renderEvents lowers it. ProfileLoadTask shares that counter, so the loading dialog
 * closes when the last of the two finishes.
 */
package com.selrivik.betmaster.TutorialInitial;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

/**
 * Raw AsyncTask: doInBackground and onPostExecute take and return Object, and cast to the types
 * the helper methods use.
 */
class EventsLoadTask extends AsyncTask {

    final TutorialProfileActivity activity;

    EventsLoadTask(TutorialProfileActivity activity) {
        this.activity = activity;

        //Counts this task as pending
        this.activity.loadState++;
    }

    /**
     * Returns the response body, an empty string when apiGet gives no response or no entity, or
     * null when an exception is caught; renderEvents receives this value unchanged.
     */
    protected String fetchEvents(Void... voids)
    {
        String response = null;
        try {
            //Gets featured Events
            HttpResponse httpResponseEvents = AppUtilities.apiGet("getevents/?featured=true", activity);

            if (httpResponseEvents != null && httpResponseEvents.getEntity() != null) {
                response = EntityUtils.toString(httpResponseEvents.getEntity());
            }
            else
            {
                response = "";
            }
        } catch (InterruptedException e) {
            //thread was interrupted
        }
        catch (UnknownHostException e)
        {
            // An unknown host is treated as no connection: NoConnectionActivity starts with an
            // empty type extra, and the method still returns null.
            Intent myIntent = new Intent(activity, NoConnectionActivity.class);
            myIntent.putExtra("type", "");
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(myIntent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Runs on the main thread. A null, empty or malformed body makes the JSONObject constructor
     * throw. That failure, like any other while building rows, is only logged, and the loadState
     * decrement at the end runs in every case.
     */
    protected void renderEvents(String response) {
        super.onPostExecute(response);

        try {
            //Do response Object
            JSONObject jsonObject = new JSONObject(response);
            Log.v("ProfileActivity GET acomplished:", jsonObject.toString());

            // A status other than ok or error matches no case, so the list is left as it was.
            switch (jsonObject.getString("status")) {
                case "error":
                    Log.v("EventsData POST ERROR:", jsonObject.getString("error_message"));
                    break;
                case "ok":

                    //Displays events
                    LinearLayout event_List_Layout = (LinearLayout) activity.findViewById(R.id.profile_event_list);
                    // Clearing first means a later run replaces the rows instead of adding to
                    // them.
                    event_List_Layout.removeAllViews();

                    List<EventItem> events = new ArrayList<EventItem>();
                    JSONArray jArray = jsonObject.getJSONArray("events");
                    // The whole array goes to initialData before any row is built, so the lookups
                    // and selection checks in the loop run after it.
                    activity.initialData.loadEvents(jArray);
                    for (int j = 0; j < jArray.length(); j++) {
                        View eventRowView = activity.getLayoutInflater().inflate(R.layout.event_row, null);
                        // Each row parses its own EventItem from the same array element.
                        EventItem tempEvent = new EventItem(jArray.getJSONObject(j));

                        //EVENTS LEAGUE IMAGE
                        ImageView leagueImage = (ImageView) eventRowView.findViewById(R.id.sport_image);
                        String league_url = activity.initialData.getSportIconUrlByLeague(tempEvent.getLeagueId());

                        // pendingTask is overwritten for every event, so it ends up holding the
                        // icon task started for the last row.
                        activity.pendingTask = (HttpImageTask) new HttpImageTask(activity, leagueImage).execute(new String[]{league_url});

                        //EVENTS LEAGUE
                        TextView league_category_label = (TextView) eventRowView.findViewById(R.id.event_row_category_label);
                        league_category_label.setText(activity.initialData.getSportNameByLeague(tempEvent.getLeagueId()));

                        TextView league_label = (TextView) eventRowView.findViewById(R.id.event_row_league_label);
                        league_label.setText(activity.initialData.getLeagueName(tempEvent.getLeagueId()));

                        TextView date_label = (TextView) eventRowView.findViewById(R.id.event_row_date_label);
                        date_label.setText(tempEvent.getDateText());

                        TextView name_label = (TextView) eventRowView.findViewById(R.id.event_row_event_name_textview);
                        name_label.setText(tempEvent.getName());

                        //EVENT ROW BET OPTIONS CONTAINER
                        TableRow bet_option_container = (TableRow) eventRowView.findViewById(R.id.bet_option_container);

                        // With no options, the placeholder label is the container's only child and
                        // the option loop below does not run.
                        if (tempEvent.getOptionCount() == 0) {
                            //no bet options label
                            TextView tempTextView = new TextView(activity.getBaseContext());
                            tempTextView.setText(R.string.no_bet_options);
                            tempTextView.setGravity(Gravity.CENTER);
                            tempTextView.setTextColor(Color.parseColor("#6c6c6c"));
                            bet_option_container.addView(tempTextView);
                            tempTextView.setTypeface(Typeface.DEFAULT);
                        }

                        // Indexes run from 0 to getOptionCount() minus 1; each option gets its own
                        // inflated layout, appended to the container in that order.
                        for (int i = 0; i < tempEvent.getOptionCount(); i++) {
                            final View optionLayout = activity.getLayoutInflater().inflate(R.layout.event_row_bet_option_tutorial, null);

                            //BET OPTION BUTTON
                            final ImageButton betOptionButton = (ImageButton) optionLayout.findViewById(R.id.bet_option_button);

                            // Options that isNotSelected reports as free show the plain image. The
                            // others show the selected image and never get a listener from this
                            // method.
                            if (activity.initialData.isNotSelected(tempEvent.getOptionId(i)))
                            {
                                betOptionButton.setImageResource(R.drawable.a0406);
                                // highlightPending works as a one-shot flag. The first available option
                                // met while it is true gets the blue pulse and the only click
                                // listener set in this method. Every later option gets neither.
                                if(activity.highlightPending)
                                {
                                    //only the first such option gets the highlight
                                    activity.highlightPending = false;

                                    final RelativeLayout circleEffect = (RelativeLayout) optionLayout.findViewById(R.id.effect_circle_blue);
                                    circleEffect.setVisibility(View.VISIBLE);

                                    //Pulse the blue circle
                                    Animation anim = AnimationUtils.loadAnimation(activity.getBaseContext(), R.anim.bet_counter_anim);
                                    anim.setDuration(500);

                                    // The fixed 500 ms overrides the resource duration, matching
                                    // the yellow pulse in BetOptionClickListener.
                                    circleEffect.setAnimation(anim);
                                    circleEffect.animate();
                                    anim.start();

                                    // The listener receives this task so it can reach the
                                    // activity, along with the option index and the views it
                                    // updates.
                                    betOptionButton.setOnClickListener(new BetOptionClickListener(this, tempEvent, i, betOptionButton, circleEffect));
                                }
                                else
                                {
                                    // blueCircleLayout is reassigned for each option that is not
                                    // highlighted, so it ends up pointing at the last hidden
                                    // circle.
                                    activity.blueCircleLayout = (RelativeLayout) optionLayout.findViewById(R.id.effect_circle_blue);
                                    activity.blueCircleLayout.setVisibility(View.GONE);
                                }
                            }
                            else
                            {
                                // Already selected options hide their blue circle as well and show
                                // the selected image.
                                activity.blueCircleLayout = (RelativeLayout) optionLayout.findViewById(R.id.effect_circle_blue);
                                activity.blueCircleLayout.setVisibility(View.GONE);
                                betOptionButton.setImageResource(R.drawable.a05a);
                            }

                            // The badge is rewritten once per option, so after the loops it shows
                            // the current selection count. If no event has any option, the badge
                            // is not touched here.
                            if(activity.initialData.getSelectionCount() == 0)
                            {
                                View header = activity.getSupportActionBar().getCustomView();

                                LinearLayout headerLayout = (LinearLayout) header.findViewById(R.id.header_stats_button_background);
                                headerLayout.setBackground(activity.getResources().getDrawable(R.drawable.a04));

                                TextView headerLabel = (TextView) header.findViewById(R.id.bet_calc_bet_count);
                                headerLabel.setText("");
                            }
                            else
                            {
                                View header = activity.getSupportActionBar().getCustomView();

                                LinearLayout headerLayout = (LinearLayout) header.findViewById(R.id.header_stats_button_background);
                                headerLayout.setBackground(activity.getResources().getDrawable(R.drawable.a05a1c1));

                                TextView headerLabel = (TextView) header.findViewById(R.id.bet_calc_bet_count);
                                headerLabel.setText(Integer.toString(activity.initialData.getSelectionCount()));
                            }

                            //BET OPTION NAME
                            TextView betOptionNameText = (TextView) optionLayout.findViewById(R.id.bet_option_name);
                            betOptionNameText.setText(tempEvent.getOptionName(i));
                            betOptionNameText.invalidate();

                            //BET OPTION ODD TEXT
                            TextView betOptionOddText = (TextView) optionLayout.findViewById(R.id.bet_option_odd);
                            betOptionOddText.setText(tempEvent.getOptionOdd(i));

                            //bet_option_button Layout
                            bet_option_container.addView(optionLayout);
                        }

                        //Add event row to event layout
                        event_List_Layout.addView(eventRowView);
                    }
                    break;
            }
        } catch (JSONException jsException) {
            Log.v("EventsData JSONException", jsException.toString());
            // The raw body is logged next to the parse error to show what could not be read.
            Log.v("EventsData JSONException", response);
        } catch (Exception ex) {
            Log.v("EventsData Exception", ex.toString());
            Log.v("EventsData Exception", Log.getStackTraceString(ex));
        }
        //Dismisses the dialog when the task is finished
        int tempState = activity.loadState--;
        // tempState is the count before the decrement. For example, with loadState 1 on entry,
        // tempState is 1 and loadState becomes 0: this was the last pending load, so the dialog
        // is dismissed, as in ProfileLoadTask.
        if(tempState == 1)
        {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs on the worker thread; its return value is what AsyncTask passes to onPostExecute.
        return fetchEvents((Void[]) params);
    }

    @Override
    protected void onCancelled()
    {
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the main thread after doInBackground and hands the body to renderEvents.
        renderEvents((String)result);
    }
}
