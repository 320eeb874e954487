/*
 * Lets the user create a competition by picking a sport and league, entering a title and prize,
 * and choosing start and end dates with date pickers. Submitting validates the form and then
 * starts CreateCompetitionTask. Each date is kept twice: as dd/MM/yyyy text in the inputs, used
 * for display and validation, and as an MM/dd/yyyy string sent with the task. Flags in the
 * PersonalData preferences start a video and a deferred first-use step on the first visit.
 * onResume sends the user back to the splash screen when the shared sport data is missing.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NewCompetitionActivity extends AppCompatActivity implements View.OnClickListener{
    private DatePickerDialog startDatePicker;
    private DatePickerDialog endDatePicker;
    EditText startDateInput;
    EditText endDateInput;
    /**
     * submitCompetition sends these API-format copies, not the input text, so they must change
     * whenever the inputs do.
     */
    String startDateApi;
    String endDateApi;
    InitialData app;
    LeagueLoadTask leagueLoadTask;
    String logTag = "NEW COMPETITION";
    AlertDialog alertDialog = null;
    ProgressDialog progressDialog = null;
    SimpleDateFormat apiFormat;
    SimpleDateFormat displayFormat;
    SharedPreferences preferences;
    /**
     * 0 means nothing has been chosen yet, and submitCompetition rejects the form while either
     * value is 0.
     */
    int sportId = 0;
    int leagueId = 0;
    String sportName;
    private CreateCompetitionTask createTask;
    LinearLayout selectedLeagueRow = null;

    private void bindDateInputs(){
        startDateInput = (EditText) findViewById(R.id.date_start_input);
        // TYPE_NULL keeps the soft keyboard away, so the dates change only through the pickers
        // that onClick opens.
        startDateInput.setInputType(InputType.TYPE_NULL);
        startDateInput.requestFocus();
        endDateInput = (EditText) findViewById(R.id.date_end_input);
        endDateInput.setInputType(InputType.TYPE_NULL);
    }

    /**
     * Needs displayFormat and apiFormat to be set first, which onCreate does before calling it.
     * Start is prefilled with today and end with the same day one month later, in both formats;
     * both pickers still open on today.
     */
    private void initDatePickers(){
        startDateInput.setOnClickListener(this);
        endDateInput.setOnClickListener(this);
        Calendar calendar = Calendar.getInstance();
        startDateInput.setText(displayFormat.format(calendar.getTime()));
        startDateApi = apiFormat.format(calendar.getTime());
        // Calendar carries month overflow into the next year and clamps the day, so a start on day
        // 31 before a 30-day month ends on day 30.
        calendar.add(Calendar.MONTH, 1);
        endDateInput.setText(displayFormat.format(calendar.getTime()));
        endDateApi = apiFormat.format(calendar.getTime());
        Calendar currentDateCalendar = Calendar.getInstance();
        startDatePicker = new DatePickerDialog(this, new StartDateSetListener(this), currentDateCalendar.get(Calendar.YEAR), currentDateCalendar.get(Calendar.MONTH), currentDateCalendar.get(Calendar.DAY_OF_MONTH));
        endDatePicker = new DatePickerDialog(this, new EndDateSetListener(this), currentDateCalendar.get(Calendar.YEAR), currentDateCalendar.get(Calendar.MONTH), currentDateCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Returns an empty string when the dates pass, otherwise the message to show. Start must come
     * after the current moment minus one day; parsed dates fall at midnight, so today passes and
     * yesterday fails. End must be strictly after start, so an end on the same day fails.
     */
    public String validateDates(String start, String end){
        String validate = "";
        try {
            Date startDate = displayFormat.parse(start);
            Date endDate = displayFormat.parse(end);
            Date currentDate = new Date();
            Calendar currentDateCalendar = Calendar.getInstance();
            currentDateCalendar.setTime(currentDate);
            currentDateCalendar.add(Calendar.DATE, -1);
            currentDate = currentDateCalendar.getTime();
            //Validate start date
            if(startDate.compareTo(currentDate) <= 0)
                validate = getResources().getString(R.string.cretate_competition_alert_dates);
            // Validate end date
            else if(endDate.compareTo(startDate) <= 0)
                validate = getResources().getString(R.string.cretate_competition_alert_dates_end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return validate;
    }

    public void submitCompetition(){
        EditText title = (EditText) findViewById(R.id.title_input);
        EditText prize = (EditText) findViewById(R.id.prize_input);
        String titleText = title.getText().toString();
        String prizeText = prize.getText().toString();
        final String startDate = startDateInput.getText().toString();
        final String endDate = endDateInput.getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The blank-field check comes first, and the dates are validated only once every field is
        // filled.
        if(sportId == 0 || leagueId == 0 || TextUtils.isEmpty(titleText) || TextUtils.isEmpty(prizeText) || TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            builder.setTitle(getResources().getText(R.string.error_dialog_title));
            builder.setMessage(getResources().getText(R.string.cretate_competition_alert_blank_fields))
                    .setCancelable(false)
                    .setPositiveButton(getResources().getText(R.string.accept), new CompetitionDialogOkListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        }
        else {
            String message = validateDates(startDate, endDate);
            if(!message.equals("")){
                builder.setTitle(getResources().getText(R.string.error_dialog_title));
                builder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(getResources().getText(R.string.accept), new CompetitionDialogCancelListener(this));
                AlertDialog alert = builder.create();
                alert.show();
            }
            else{
                // Held in a field so the running task stays referenced by the activity.
                createTask = new CreateCompetitionTask(this, titleText, prizeText, startDateApi, endDateApi, sportId, leagueId);
                createTask.execute(new Void[0]);
            }
        }
    }

    public void showFirstPopup(){

        LayoutInflater layoutInflaterCommons;
        RelativeLayout overall = (RelativeLayout)findViewById(R.id.new_competition_relativelayout);

        try {
            layoutInflaterCommons = (LayoutInflater) this.getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = layoutInflaterCommons.inflate(R.layout.competition_first_popup, null);
            PopupWindow popUp = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView close = (TextView) layout
                    .findViewById(R.id.close_button);
            // The close button is the only way to dismiss the popup, because outside touches are
            // turned off below.
            close.setOnClickListener(new PopupDismissListener(this, popUp));
            popUp.setFocusable(true);
            popUp.setBackgroundDrawable(null);
            popUp.setOutsideTouchable(false);
            // Anchored to the root layout, which must already be attached to a window for
            // showAtLocation to work.
            popUp.showAtLocation(overall, Gravity.CENTER, 0, 0);

        }catch (Exception ex)
        {
            Log.v("EventsData Exception", ex.toString());
            ex.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        if(view==startDateInput) {
            startDatePicker.show();
        }
        else if (view==endDateInput){
            endDatePicker.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.competition_new);

        // Enable the nav bar back button
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        displayFormat = new SimpleDateFormat("dd/MM/yyyy");
        apiFormat = new SimpleDateFormat("MM/dd/yyyy");
        preferences = NewCompetitionActivity.this.getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
        // The flag is cleared before the video starts, so the video opens only on the first visit.
        if(preferences.getBoolean("first_new_competition_section", true)){
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("first_new_competition_section", false);
            editor.apply();
            Intent intent = new Intent(this, YouTubeVideoActivity.class);
            intent.putExtra("video_id", getResources().getString(R.string.how_compete_friends_url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        app = (InitialData) getApplication();
        final RelativeLayout competitionCreate = (RelativeLayout) findViewById(R.id.competition_create);
        RelativeLayout sportContainer = (RelativeLayout) findViewById(R.id.type_sport);
        // Stays hidden until a sport is chosen in the sport chooser.
        sportContainer.setVisibility(View.INVISIBLE);
        competitionCreate.setOnClickListener(new SubmitCompetitionClickListener(this));

        RelativeLayout chooseSport = (RelativeLayout) findViewById(R.id.choose_sport);
        chooseSport.setOnClickListener(new SportChooserClickListener(this));

        bindDateInputs();
        initDatePickers();
        // This key is separate from the one above, so a first visit triggers both the video and
        // this deferred step.
        SharedPreferences preferences = getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
        final boolean firstUse = preferences.getBoolean("first_competition", true);
        if (firstUse) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("first_competition", false);
            editor.apply();

            View overallLayout = findViewById(R.id.new_competition_relativelayout);
            // Posting runs the step after the root view is attached and laid out, not during
            // onCreate.
            overallLayout.post(new DeferredCallRunnable(this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bet, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Log.v(logTag, "menuItem: " + menuItem.getItemId());
        if(menuItem.getItemId() == android.R.id.home)
            onBackPressed();
        onBackPressed();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        app = (InitialData) getApplication();
        // sportNames is null only when loadSportsData has not run in this process, such as after
        // the process restarts. The flow then restarts at the splash screen, and finishAffinity
        // closes this task's activities.
        if(app.getSportNames() == null) {
            Intent splashIntent = new Intent(this, SplashScreenActivity.class);
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(splashIntent);
            this.finishAffinity();
        }
    }
}
