/*
 * Shows the user's notifications as a paged list that can be filtered. onCreateView inflates the
 * layout, builds the three filter labels and attaches a NotificationsScrollListener. onResume
 * sends the user to SplashScreenActivity when the app has no sport names. Otherwise it resets
 * paging and the filter and installs the spinner adapter with a FilterSelectedListener, which
 * starts a load on each selection. NotificationsLoadTask fetches a page and calls bindNotification
 * for every row. The package-private fields are shared state that the helper classes read and
 * write directly.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrivik.betmaster.AnalyticsTrackerType;
import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.InitialData;
import com.selrivik.betmaster.R;
import com.selrivik.betmaster.ScrollViewExt;
import com.selrivik.betmaster.SplashScreenActivity;
import com.selrivik.betmaster.profileActivity.ProfileActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsFragment extends Fragment {
    View rootView;
    View rowView;
    InitialData app;
    Spinner filterSpinner;
    ArrayList<String> filterOptions;

    LinearLayout notificationsLayout;

    private String title = "Notifications";

    /**
     * The filter NotificationsLoadTask sends: "ALL", "BETS" or "CHALLENGES". Any other value is
     * requested as challenges.
     */
    String filterType = "ALL";

    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    /**
     * Reads notification_date with an RFC 822 zone offset such as +0100.
     */
    SimpleDateFormat parseDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ");

    /**
     * Overwritten by each bindNotification call, so these hold the date of the last row bound.
     */
    Date notificationDate;
    String notificationTime;

    ImageDownloadTask2 avatarTask;

    NotificationsLoadTask loadTask;
    NotificationReadTask readTask;

    /**
     * Paging state shared with the scroll listener and the load task. currentPage is the page to
     * request next, and totalPages comes from the last response's num_pages. canLoadMore is true
     * only after a load finishes, so reaching the bottom starts at most one request at a time.
     */
    int currentPage = 1;
    int totalPages = 1;
    boolean canLoadMore = false;

    /**
     * Created and shown by each NotificationsLoadTask constructor, and dismissed in its
     * onPostExecute.
     */
    ProgressDialog loadingDialog = null;

    public NotificationsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_right_4, container, false);

        app = ((InitialData)getActivity().getApplication());

        filterSpinner = (Spinner) rootView.findViewById(R.id.spinner_notificaciones);

        // This order fixes the spinner positions that FilterSelectedListener switches on: 0 is
        // ALL, 1 is BETS and 2 is CHALLENGES.
        filterOptions = new ArrayList<String>();
        filterOptions.add(getString(R.string.spinner_not_todos));
        filterOptions.add(getString(R.string.spinner_not_apuestas));
        filterOptions.add(getString(R.string.spinner_not_retos));

        ScrollViewExt scrollNotification = (ScrollViewExt) rootView.findViewById(R.id.your_notifications_scrollview);
        scrollNotification.setScrollViewListener(new NotificationsScrollListener(this));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
        com.tracking.analytics.Analytics.endTimedEvent("on_notifications_section");
    }

    @Override
    public void onResume() {
        super.onResume();

        app = ((InitialData)getActivity().getApplication());

        // A null from getSportNames is treated as app data not loaded. The user goes back through
        // SplashScreenActivity, and finishAffinity closes the activities in this task.
        if(app.getSportNames() == null) {
            Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            getActivity().finishAffinity();
        }
        else {
            notificationsLayout = (LinearLayout) rootView.findViewById(R.id.my_notifications_linearlayout);

            // Rows already shown are removed only when FilterSelectedListener handles the next
            // selection.
            currentPage = 1;
            totalPages = 1;

            filterType = "ALL";

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_notifications, filterOptions);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            filterSpinner.setAdapter(spinnerArrayAdapter);
            filterSpinner.setOnItemSelectedListener(new FilterSelectedListener(this));

            ((ProfileActivity)getActivity()).refreshData();

            //Screen tracking
            com.google.android.gms.analytics.Tracker t = ((InitialData) getActivity().getApplication())
                    .getTracker(AnalyticsTrackerType.APP_TRACKER);
            t.setScreenName("Notifications");
            t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

            com.tracking.analytics.Analytics.logEvent("USER ENTER IN NOTIFICACIONS SCREEN", null, true);
        }
    }

    /**
     * Fills one inflated notifications_row from a notification object and sets its tap action. It
     * reads notification_date, text_description, type_text, text_title, avatar, event_id, id and
     * type. A missing key is logged, and the row keeps whatever was set before the failure.
     */
    public void bindNotification(View rowView, JSONObject notificationObject) {
        try {
            TextView dateText = (TextView) rowView.findViewById(R.id.notification_date);
            // Parsed only to fill notificationTime; the visible date comes from
            // AppUtilities.formatDateTime. A ParseException falls into the general handler below.
            notificationDate = parseDateFormat.parse(notificationObject.getString("notification_date"));
            notificationTime = displayDateFormat.format(notificationDate) + "h";

            dateText.setText(AppUtilities.formatDateTime(notificationObject.getString("notification_date")));

            TextView textDescription = (TextView) rowView.findViewById(R.id.text_description);
            String stringDescription = notificationObject.getString("text_description");

            // Finds a timestamp of the shape dddd-dd-dd dd:dd:dd+dd:dd inside the text, so only
            // positive offsets match. Each match is replaced with its own formatted form.
            Pattern pattern = Pattern.compile("\\d\\d\\d\\d-\\d\\d-\\d\\d\\s\\d\\d:\\d\\d:\\d\\d\\+\\d\\d:\\d\\d");
            Matcher matcher = pattern.matcher(notificationObject.getString("text_description"));
            boolean found = matcher.find();

            // Replacements are made in stringDescription while matching runs on the original text,
            // so edits never shift the matcher. replace also swaps every copy of a repeated
            // timestamp at once.
            while(found) {
                String group = matcher.group(0);
                stringDescription = stringDescription.replace(group, AppUtilities.formatDateTime(group));
                found = matcher.find();
            }

            textDescription.setText(stringDescription);

            TextView textType = (TextView) rowView.findViewById(R.id.type_text);
            textType.setText(notificationObject.getString("type_text"));

            TextView textTitle = (TextView) rowView.findViewById(R.id.text_title);
            textTitle.setText(notificationObject.getString("text_title"));

            String avatar_url = notificationObject.getString("avatar");
            ImageView avatarImage = (ImageView) rowView.findViewById(R.id.avatar_picture_webview);

            LinearLayout containerWeb = (LinearLayout) rowView.findViewById(R.id.container_web);
            // For addresses that pass this test, an "s" is inserted after the first four
            // characters, so an "http" scheme becomes "https". An empty address shows the app icon
            // without any download. Two host prefixes are rewritten to another host, and any other
            // address is downloaded unchanged.
            if (avatar_url.contains("facebook")) {
                containerWeb.setVisibility(View.INVISIBLE);
                // turn "http" into "https"
                String new_url = avatar_url.substring(0, 4) + "s" + avatar_url.substring(4, avatar_url.length());

                avatarTask = (ImageDownloadTask2)(new ImageDownloadTask2(this, avatarImage)).execute(new String[] {
                        new_url
                });
            } else if (avatar_url.equals("")) {
                containerWeb.setVisibility(View.INVISIBLE);

                avatarImage.setBackground(getResources().getDrawable(R.drawable.icon));
            } else if(avatar_url.contains("http://service.example")) {
                avatar_url = avatar_url.replace("http://service.example", "http://game.service.example");
                avatarTask = (ImageDownloadTask2)(new ImageDownloadTask2(this, avatarImage)).execute(new String[] {
                        avatar_url
                });
            } else if(avatar_url.contains("http://www.service.example")) {
                avatar_url = avatar_url.replace("http://www.service.example", "http://game.service.example");
                avatarTask = (ImageDownloadTask2)(new ImageDownloadTask2(this, avatarImage)).execute(new String[] {
                        avatar_url
                });
            } else {
                avatarTask = (ImageDownloadTask2)(new ImageDownloadTask2(this, avatarImage)).execute(new String[] {
                        avatar_url
                });
            }

            String event_id = notificationObject.getString("event_id");
            int id = notificationObject.getInt("id");
            boolean is_competition = avatar_url.contains("competitions");

            // The type decides what a tap does. Bet rows open the bet screen and challenge rows
            // open the challenge screen. Every other type only marks the row read and greys it.
            if (notificationObject.getString("type").equals("BETS")) {
                LinearLayout tableLayout = (LinearLayout) rowView.findViewById(R.id.event_row_table_container);
                tableLayout.setOnClickListener(new BetRowClickListener(this, id, rowView, event_id));

            } else if (notificationObject.getString("type").equals("CHALLENGES")) {
                LinearLayout tableLayout = (LinearLayout) rowView.findViewById(R.id.event_row_table_container);
                tableLayout.setOnClickListener(new ChallengeRowClickListener(this, id, rowView, event_id, is_competition));

            } else {
                LinearLayout tableLayout = (LinearLayout) rowView.findViewById(R.id.event_row_table_container);
                tableLayout.setOnClickListener(new RowClickListener(this, id, rowView));
            }

        } catch(JSONException e){
            Log.v("Notifications" + " JSONException", e.toString());
            e.printStackTrace();
        } catch(Exception e) {
            Log.v("Notifications" + " Exception", e.toString());
            e.printStackTrace();
        }
    }
}
