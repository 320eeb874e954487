/*
 * Opens the sport chooser from the sport names held by the application object. When the names are
 * present, it shows a full-width dialog with one row per sport, each wired to a
 * SportItemClickListener by index. When they are missing, it restarts from SplashScreenActivity
 * and finishes the activities in this task's affinity. The created dialog is kept on the activity
 * so the row listener can dismiss it.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SportChooserClickListener implements View.OnClickListener {
    SportChooserClickListener(NewCompetitionActivity activity) {
        this.activity = activity;
    }

    final NewCompetitionActivity activity;

    @Override
    public void onClick(final View v) {
        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Refreshes the activity's reference to the application object, which must be an
        // InitialData instance or the cast fails.
        activity.app = (InitialData) activity.getApplication();
        if (activity.app.getSportNames() == null) {
            //restart the app
            Intent i = new Intent(activity, SplashScreenActivity.class);
            // CLEAR_TOP together with finishAffinity closes this activity and those below it in
            // its affinity as the splash screen starts.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(i);
            activity.finishAffinity();
        } else {
            try {
                AlertDialog.Builder sportAlertDialog = new AlertDialog.Builder(
                        activity);
                View sportView = inflater.inflate(R.layout.competition_select_sport, null);
                LinearLayout sportList = (LinearLayout) sportView.findViewById(R.id.competitions_sports_list);

                sportList.removeAllViews();
                SparseArray<String> sportNames = activity.app.getSportNames();

                //inflate rows from the array
                for (int i = 0; i < sportNames.size(); i++) {
                    //Inflate single row
                    View row = activity.getLayoutInflater().inflate(R.layout.competition_select_sport_row, null);
                    Log.v(activity.logTag, String.valueOf(sportNames.valueAt(i)));
                    TextView tvSportname = (TextView) row.findViewById(R.id.competition_sport_name);
                    tvSportname.setText(sportNames.valueAt(i));
                    RelativeLayout sportItem = (RelativeLayout) row.findViewById(R.id.competition_sport);
                    // The row listener gets the whole array and the loop index, so the name and id
                    // it later reads come from the same entry shown here.
                    sportItem.setOnClickListener(new SportItemClickListener(this, sportNames, i));
                    sportList.addView(row);
                }

                sportAlertDialog.setView(sportView);

                activity.alertDialog = sportAlertDialog.create();

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // Starts from the dialog window's current attributes so only the size changes:
                // full parent width, height wrapped to the content. The size is applied after
                // show().
                lp.copyFrom(activity.alertDialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                activity.alertDialog.show();
                activity.alertDialog.getWindow().setAttributes(lp);
            } catch (Exception e) {
                // Inflation or dialog failures are only logged, and no dialog appears.
                Log.v("EventsData Exception", e.toString());
                e.printStackTrace();
            }
        }
        Log.v(activity.logTag, "Clicked choose sport");
    }
}
