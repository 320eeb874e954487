/*
 * Drives the home screen. It inflates the layout, loads a banner ad and wires the shop entry. On
 * each resume it shows a loading dialog, then starts the data task, the status task and, when due,
 * the update task, each given this fragment. For users with a non-empty
 * "logged_or_registered_once" value, creating the view cancels four broadcast PendingIntents aimed
 * at AlarmReceiver. If the application has no sport names, resuming opens the splash screen and
 * finishes the activity's task instead.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selrivik.betmaster.InitialData;
import com.selrivik.betmaster.R;
import com.selrivik.betmaster.SplashScreenActivity;
import com.selrivik.betmaster.AnalyticsTrackerType;
import com.selrivik.betmaster.util.AlarmReceiver;

import java.util.Calendar;
import java.util.Date;

public class HomeFragment extends Fragment {

    View rootView;
    SportIconDownloadTask sportIconTask;
    String logTag = "FragmentLeft1";
    /**
     * A new dialog is created and shown on each resume before the tasks start. Nothing in this
     * class dismisses it.
     */
    ProgressDialog loadingDialog = null;
    InitialData app;
    SharedPreferences prefs;

    RelativeLayout imageOkLayout;

    private HomeDataTask loadDataTask;
    private HomeStatusTask loadStatusTask;
    private HomeUpdateTask updateTask;

    int loadState = 0;
    public Bitmap logoBitmap = null;

    /**
     * The rate dialog's three buttons are never (positive), now (neutral) and later (negative).
     * Each gets a listener built with this fragment.
     */
    public void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getResources().getText(R.string.ratebetmaster_title));
        builder.setMessage(getResources().getText(R.string.ratebetmaster_message));

        builder.setPositiveButton(getResources().getText(R.string.ratebetmaster_never), new RateDisableListener(this));
        builder.setNeutralButton(getResources().getText(R.string.ratebetmaster_now), new RateNowListener(this));
        builder.setNegativeButton(getResources().getText(R.string.ratebetmaster_later), new DialogClickListener(this));

        AlertDialog dialog = builder.create();

        dialog.show();

        // Restyling has to wait until after show(), because an AlertDialog's buttons are not
        // available before that. Any failure here, such as a null button or a parent that is not a
        // LinearLayout, is caught, and the dialog keeps its default layout.
        try {
            Button neverRateMessage = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button laterRateMessage = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            Button nowRateMessage = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);

            LinearLayout parent = (LinearLayout) neverRateMessage.getParent();
            parent.setOrientation(LinearLayout.VERTICAL);

            // The three buttons share one params object that fills the parent, so they stack at
            // full width in the now vertical container.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            neverRateMessage.setLayoutParams(layoutParams);
            laterRateMessage.setLayoutParams(layoutParams);
            nowRateMessage.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_left_1, container, false);
        app = ((InitialData) getActivity().getApplication());
        prefs = this.getActivity().getSharedPreferences(
                "PersonalData", Context.MODE_PRIVATE);

        AdView banner = (AdView) this.rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);

        // The empty-string default means the user has never logged in or registered, and any
        // non-empty value leads to the alarms being cancelled.
        String registered_once = prefs.getString("logged_or_registered_once", "");
        assert registered_once != null;
        if (!registered_once.equals("")) {
            Log.v(logTag, "Eliminamos las alarmas");
            // getBroadcast with a request code and an equal intent returns the matching
            // PendingIntent, or creates one. cancel() makes it unusable, so any alarm scheduled
            // with it will not deliver.
            Intent intent = new Intent(this.getActivity().getBaseContext(), AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.getActivity().getBaseContext(), 192830, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent.cancel();

            PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this.getActivity().getBaseContext(), 192831, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent2.cancel();

            PendingIntent pendingIntent3 = PendingIntent.getBroadcast(this.getActivity().getBaseContext(), 192832, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent3.cancel();

            PendingIntent pendingIntent4 = PendingIntent.getBroadcast(this.getActivity().getBaseContext(), 192833, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent4.cancel();
        }

        RelativeLayout betmaster_shop = ((RelativeLayout) rootView.findViewById(R.id.betmaster_banana_shop_container));
        betmaster_shop.setOnClickListener(new ShopClickListener(this));

        imageOkLayout = ((RelativeLayout) rootView.findViewById(R.id.image_ok_rl));
        imageOkLayout.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        com.tracking.analytics.Analytics.endTimedEvent("on_bet_section");
    }

    @Override
    public void onResume() {
        super.onResume();
        app = ((InitialData) getActivity().getApplication());

		/*
         * If sports aren't created, restart
		 */
        if (app.getSportNames() == null) {

            final Intent intent = new Intent(this.getActivity(), SplashScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().finishAffinity();

        } else {
            Resources resources = this.getResources();
            // Not cancellable, so the user cannot dismiss it while the tasks run.
            loadingDialog = new ProgressDialog(this.getActivity(), R.style.dialog_style);
            loadingDialog.setMessage(resources.getString(R.string.loading_dialog_text));
            loadingDialog.setCancelable(false);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.show();

            // The data and status tasks start side by side on every resume, each with this
            // fragment.
            loadDataTask = (HomeDataTask) new HomeDataTask(this).execute();
            loadStatusTask = (HomeStatusTask) new HomeStatusTask(this).execute();

            // The stored value is read as epoch milliseconds. For example, a value six days old
            // lies before now minus five days, so the update runs, while one four days old does
            // not. A missing key or 0 always runs the update.
            Long lastUpdateNSDateTime = prefs.getLong("long_last_update_date", 0);
            if (lastUpdateNSDateTime > 0) {
                // Refresh only when the last update is more than five days old
                Calendar cal2 = Calendar.getInstance();
                cal2.add(Calendar.DATE, -5);

                Date lastUpdateNSDate = new Date(lastUpdateNSDateTime);
                if (cal2.getTime().after(lastUpdateNSDate)) {
                    updateTask = (HomeUpdateTask) new HomeUpdateTask(this).execute();
                }

            } else {
                updateTask = (HomeUpdateTask) new HomeUpdateTask(this).execute();
            }

            // A screen view and an event are recorded on each successful resume.
            com.google.android.gms.analytics.Tracker mTracker = ((InitialData) this.getActivity().getApplication()).getTracker(
                    AnalyticsTrackerType.APP_TRACKER);
            mTracker.setScreenName("Home");
            mTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
            com.tracking.analytics.Analytics.logEvent("USER ENTER IN HOME SCREEN");
        }
    }
}
