/*
 * onCreate sets up the tutorial header, hides the ok image and the yellow circle, starts
 * Chartboost, shows a loading dialog and then launches ProfileLoadTask and EventsLoadTask. Each
 * lifecycle override runs the superclass step first and then passes the same stage to Chartboost,
 * and back presses go to Chartboost before the activity.
 */
package com.selrivik.betmaster.TutorialInitial;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.selrivik.betmaster.InitialData;
import com.selrivik.betmaster.R;

/**
 * First-run tutorial opened after sign-up (LoginTask2). It loads the profile and the featured
 * events behind one loading dialog and highlights the first available option to pick.
 */
public class TutorialProfileActivity extends AppCompatActivity {

    // Pending loads; each task raises it on construction and the last one to end closes the dialog
    int loadState = 0;
    ProgressDialog loadingDialog = null;
    InitialData initialData;
    // True until EventsLoadTask has highlighted the first available option
    boolean highlightPending = false;
    RelativeLayout blueCircleLayout;
    HttpImageTask pendingTask;
    RelativeLayout okImageContainer;
    View yellowCircleLayout;

    private ProfileLoadTask profileTask;
    private EventsLoadTask eventsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_profile);
        // The Application object is cast to InitialData, so the app must run with InitialData as
        // its application class or this throws ClassCastException.
        initialData = (InitialData) getApplication();

        // Header with the bet counter
        View header = getLayoutInflater().inflate(R.layout.header_tutorial, null);
        // getSupportActionBar is dereferenced directly, so the activity's theme must provide an
        // action bar.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(header);

        okImageContainer = (RelativeLayout) findViewById(R.id.image_ok_rl);
        // The ok image and the yellow circle start hidden.
        okImageContainer.setVisibility(View.GONE);
        yellowCircleLayout = findViewById(R.id.effect_circle_yellow);
        yellowCircleLayout.setVisibility(View.GONE);

        // Chartboost is set up here with its delegate, and the lifecycle overrides below forward
        // each later stage to it.
        Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
        Chartboost.setDelegate(new ChartboostLogger(this));
        Chartboost.onCreate(this);

        loadingDialog = new ProgressDialog(this, R.style.dialog_style);
        loadingDialog.setMessage(getResources().getString(R.string.loading_dialog_text));
        loadingDialog.setCancelable(false);
        // The dialog is shown before either task starts and cannot be cancelled, so the user
        // cannot dismiss it while the loads run.
        loadingDialog.show();

        // The flag is set before the tasks are launched, so EventsLoadTask always finds it raised.
        highlightPending = true;
        // The casts hold because AsyncTask.execute returns the task itself. Both tasks are kept in
        // fields.
        profileTask = (ProfileLoadTask) new ProfileLoadTask(this).execute(new Void[0]);
        eventsTask = (EventsLoadTask) new EventsLoadTask(this).execute(new Void[0]);
    }

    @Override
    public void onBackPressed() {
        // Chartboost.onBackPressed returns true when Chartboost handled the press itself. Only
        // otherwise does the activity go back.
        if (!Chartboost.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Chartboost.onStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Chartboost.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Chartboost.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Chartboost.onDestroy(this);
    }
}
