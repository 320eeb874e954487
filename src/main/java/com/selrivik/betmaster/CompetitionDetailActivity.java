/*
 * Builds a competition's detail screen from the launching intent's string extras and loads its
 * ranking one period at a time. onCreate fills the header from those extras and wires the three
 * period buttons, the header popup and the scroll view. Sponsored competitions parse numeric
 * requirements and load a background image, while other types keep their extras as text. Every
 * ranking load, whether from a period button or from onResume, sets period, highlights one button,
 * resets both page counters to 1 and runs a new CompetitionPageLoader. The scroll listener passes
 * each event to a CompetitionScrollListener and then fades the action bar in from transparent.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shows one competition's details and ranking. Each ranking load creates a new
 * CompetitionPageLoader for the period chosen.
 */
public class CompetitionDetailActivity extends AppCompatActivity {
    InitialData app;
    String logTag = "COMPETITION DETAIL";
    /**
     * This field and startDate, finalDate and totalUsersText are set only for non-sponsored
     * competitions, taken as raw strings from the intent; for sponsored ones they stay null.
     */
    String code;
    String startDate, finalDate;
    String totalUsersText;
    View contentView;
    Button selectAllButton, selectMonthButton, selectWeekButton;
    CompetitionPageLoader competitionLoader;
    int competitionId;
    /**
     * Parsed from the intent only when competition_type is "sponsored"; for other types every one
     * of these stays 0.
     */
    int totalUsers, minUsers, minBets, minLevel, minCoins, maxLevel;
    boolean joined = false;
    String competitionType;
    AlertDialog dialog = null;
    int runningTasks = 0;
    ProgressDialog loadingDialog = null;
    TextView joinButtonText;
    View headerView;
    /**
     * Created only for sponsored competitions, to load the background image; null otherwise.
     */
    AvatarLoadTask3 backgroundLoader;
    ThreadPoolExecutor threadPool;

    /**
     * Period sent to the loader, one of "general", "week" or "month". The button listeners set it,
     * and every resume resets it to "general".
     */
    String period = "general";
    /**
     * Both counters go back to 1 together whenever a new period load starts, so paging for one
     * period never carries over into another.
     */
    int currentPage = 1;
    int loadedPage = 1;
    boolean loading = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int numCores = Runtime.getRuntime().availableProcessors();
        // Core and maximum size are both twice the core count, so 4 cores give 8 threads. With an
        // unbounded LinkedBlockingQueue, tasks beyond those 8 wait in the queue rather than adding
        // threads.
        threadPool = new ThreadPoolExecutor(numCores * 2, numCores * 2, 60L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

        setContentView(R.layout.competition_detail);
        // Lookups in the competition_detail layout go through this content frame, both here and
        // again in onResume.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        app = (InitialData) getApplication();

        final RelativeLayout competitionDetailHeader = (RelativeLayout) contentView.findViewById(R.id.competition_detail_header);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // SET CUSTOM ACTION BAR
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Starts fully transparent, matching the scroll listener's state for y below 1, so the bar
        // only gains colour once the list scrolls.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and installed as the action bar's custom view; its join button
        // text view is kept in a field.
        headerView = inflater.inflate(R.layout.header_4, null);
        ((TextView) headerView.findViewById(R.id.textTitleHeader)).setText(R.string.competition_detail_title);
        this.joinButtonText = ((TextView) headerView.findViewById(R.id.join_btn));
        getSupportActionBar().setCustomView(headerView);

        final Intent intent = getIntent();

        // competition_id must be a decimal integer string; a missing or non-numeric extra makes
        // parseInt throw NumberFormatException and onCreate fails.
        this.competitionId = Integer.parseInt(intent.getStringExtra("competition_id"));
        this.competitionType = intent.getStringExtra("competition_type");

        TextView competitionName = (TextView) contentView.findViewById(R.id.competition_name);
        competitionName.setText(intent.getStringExtra("competition_name"));
        TextView sportText = (TextView) contentView.findViewById(R.id.sport_text);
        sportText.setText(intent.getStringExtra("competition_sport"));
        TextView sportPrize = (TextView) contentView.findViewById(R.id.sport_prize);
        ImageView imageSport = (ImageView) contentView.findViewById(R.id.image_sport);

        // competition_type must be present, since a null value would make equals throw. Sponsored
        // competitions parse six more extras, each of which must also be an integer string, and
        // fetch a background image. All other types keep their extras as text and switch the
        // header texts to black.
        if (this.competitionType.equals("sponsored")) {
            this.maxLevel = Integer.parseInt(intent.getStringExtra("max_level"));
            this.minLevel = Integer.parseInt(intent.getStringExtra("min_level"));
            this.minCoins = Integer.parseInt(intent.getStringExtra("min_coins"));
            this.minUsers = Integer.parseInt(intent.getStringExtra("min_users"));
            this.minBets = Integer.parseInt(intent.getStringExtra("min_bets"));
            this.totalUsers = Integer.parseInt(intent.getStringExtra("total_users"));

            sportPrize.setText(getResources().getText(R.string.competition_press_detail));

            // Only sponsored competitions start this load of competition_background_url into
            // imageSport.
            backgroundLoader = new AvatarLoadTask3(this, imageSport);
            backgroundLoader.execute(intent.getStringExtra("competition_background_url"));
        } else {
            this.code = intent.getStringExtra("code");
            this.totalUsersText = intent.getStringExtra("total_users");
            this.startDate = intent.getStringExtra("start_date");
            this.finalDate = intent.getStringExtra("final_date");
            sportPrize.setText(intent.getStringExtra("competition_prize"));

            competitionName.setTextColor(getResources().getColor(R.color.background_black));
            sportText.setTextColor(getResources().getColor(R.color.background_black));
            sportPrize.setTextColor(getResources().getColor(R.color.background_black));
        }

        // FIT_XY stretches the image to the view bounds in both branches, ignoring its aspect
        // ratio.
        imageSport.setScaleType(ImageView.ScaleType.FIT_XY);

        // The popup listener receives the launching intent itself along with the id and type.
        competitionDetailHeader.setOnClickListener(new CompetitionDetailPopupListener(this, this.competitionId, this.competitionType, intent, contentView));

        this.selectAllButton = (Button) contentView.findViewById(R.id.competition_select_all);
        this.selectMonthButton = (Button) contentView.findViewById(R.id.competition_select_month);
        this.selectWeekButton = (Button) contentView.findViewById(R.id.competition_select_week);

        // General is highlighted at start to match the default period; onResume sets the same
        // colours again before its load.
        this.selectAllButton.setBackgroundColor(getResources().getColor(R.color.yellow_betmaster));

        // Each period listener follows the same order: store the period, recolour so only the
        // chosen button is yellow, reset the page counters, then start a fresh loader. A loader is
        // created per load, never reused.
        this.selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period = "general";

                selectAllButton.setBackgroundColor(getResources().getColor(R.color.yellow_betmaster));
                selectMonthButton.setBackgroundColor(getResources().getColor(R.color.background_gray));
                selectWeekButton.setBackgroundColor(getResources().getColor(R.color.background_gray));

                currentPage = 1;
                loadedPage = 1;
                competitionLoader = new CompetitionPageLoader(CompetitionDetailActivity.this, competitionType);
                competitionLoader.execute(new String[]{"general"});
            }
        });

        // Same steps as the general button, passing "week" to the new loader.
        this.selectWeekButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period = "week";

                selectWeekButton.setBackgroundColor(getResources().getColor(R.color.yellow_betmaster));
                selectMonthButton.setBackgroundColor(getResources().getColor(R.color.background_gray));
                selectAllButton.setBackgroundColor(getResources().getColor(R.color.background_gray));

                currentPage = 1;
                loadedPage = 1;
                competitionLoader = new CompetitionPageLoader(CompetitionDetailActivity.this, competitionType);
                competitionLoader.execute(new String[]{"week"});
            }
        });

        // Same steps again, passing "month".
        this.selectMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                period = "month";

                selectMonthButton.setBackgroundColor(getResources().getColor(R.color.yellow_betmaster));
                selectWeekButton.setBackgroundColor(getResources().getColor(R.color.background_gray));
                selectAllButton.setBackgroundColor(getResources().getColor(R.color.background_gray));

                currentPage = 1;
                loadedPage = 1;
                competitionLoader = new CompetitionPageLoader(CompetitionDetailActivity.this, competitionType);
                competitionLoader.execute(new String[]{"month"});
            }
        });

        ScrollViewExt competitionRankingScrollview = (ScrollViewExt) contentView.findViewById(R.id.your_notifications_scrollview);
        competitionRankingScrollview.setScrollViewListener(new OnScrollChangedListener() {
            // Created once per scroll view listener, so the same CompetitionScrollListener
            // instance sees every scroll event.
            final CompetitionScrollListener pageScrollListener = new CompetitionScrollListener(CompetitionDetailActivity.this);
            @Override
            public void onScrollChanged(ScrollViewExt scrollViewExt, int x, int y, int oldX, int oldY) {
                // Delegation comes before the fade, so it runs on every event whatever y is.
                pageScrollListener.onScrollChanged(scrollViewExt, x, y, oldX, oldY);
                // The header fades in over the first 150 pixels of scroll. Alpha is y / 150 * 255,
                // so y = 75 gives 127, y = 148 gives 251 and from 150 on it is 255.
                if (y < 1) {
                    // For y of 0 or less, both the action bar and the custom header's background
                    // are set transparent; the else branch recolours only the action bar.
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
                    ((LinearLayout) headerView.findViewById(R.id.background_header)).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                } else {
                    // Math.min caps the fraction at 1, so scrolling past 150 never pushes alpha
                    // above 255; only alpha varies, the RGB part is fixed.
                    float percent = Math.min(1f, (float) y / 150);
                    int alpha = (int) (percent * 255);
                    int color = Color.argb(alpha, 37, 51, 88);
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
                }
            }
        });
    }

    /**
     * Shows a spinner the user cannot cancel. Each call builds a new dialog and stores it in
     * loadingDialog, so closing it has to go through that field.
     */
    final void showLoadingDialog ()
    {
        Resources res = getResources();
        loadingDialog = new ProgressDialog(CompetitionDetailActivity.this, R.style.dialog_style);
        loadingDialog.setMessage(res.getString(R.string.loading_dialog_text));
        loadingDialog.setCancelable(false);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bet, menu);
        return true;
    }

    /**
     * Every item, including the Up arrow enabled in onCreate, is handled as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        this.app = (InitialData) getApplication();
        // A null sport-name list restarts at the splash screen with FLAG_ACTIVITY_CLEAR_TOP.
        // finishAffinity then closes this activity and those below it in the task.
        if (this.app.getSportNames() == null) {
            Intent intent = new Intent(this, SplashScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finishAffinity();
        } else {
            // Buttons are recoloured so the screen returns to general whenever it resumes, even if
            // week or month was chosen before.
            this.selectAllButton = (Button) contentView.findViewById(R.id.competition_select_all);
            this.selectMonthButton = (Button) contentView.findViewById(R.id.competition_select_month);
            this.selectWeekButton = (Button) contentView.findViewById(R.id.competition_select_week);

            this.selectAllButton.setBackgroundColor(getResources().getColor(R.color.yellow_betmaster));
            this.selectWeekButton.setBackgroundColor(getResources().getColor(R.color.background_gray));
            this.selectMonthButton.setBackgroundColor(getResources().getColor(R.color.background_gray));

            this.period = "general";
            currentPage = 1;
            loadedPage = 1;
            // onCreate starts no ranking load, and onResume always follows onCreate, so this is
            // also the first load after creation.
            this.competitionLoader = new CompetitionPageLoader(CompetitionDetailActivity.this, this.competitionType);
            this.competitionLoader.execute(new String[]{"general"});
        }
    }
}
