/*
 * Hosts the main signed-in screen: a DrawerLayout whose left and right lists swap fragments into
 * R.id.container, under a custom action-bar header, and wires in Facebook session state, push
 * messages, in-app billing and the ad and analytics SDKs. onCreate reads the session state,
 * registers the receivers and starts the billing bind, builds the header, then calls initialize.
 * initialize loads the section titles, starts PendingBetsTask and builds both drawer adapters
 * before the left fragment at position 0 is shown. billingService is set and cleared only by
 * PurchaseConnectionListener, so buyProduct and queryInAppProducts depend on the bind started in
 * registerReceivers having connected. registerReceivers runs in onCreate and in every onResume,
 * and onPause unregisters.
 */
package com.selrivik.betmaster.profileActivity;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.arellomobile.android.push.PushManager;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.facebook.Session;
import com.facebook.SessionState;
import com.gameanalytics.android.GameAnalytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.selrivik.betmaster.AnalyticsTrackerType;
import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.InitialData;
import com.selrivik.betmaster.R;
import com.selrivik.betmaster.SplashScreenActivity;
import com.selrivik.betmaster.profileActivity.challenges.BetsFragment;
import com.selrivik.betmaster.profileActivity.challenges.ChallengesFragment;
import com.selrivik.betmaster.profileActivity.challenges.CompetitionsFragment;
import com.selrivik.betmaster.profileActivity.challenges.FacebookFragment;
import com.selrivik.betmaster.profileActivity.challenges.HomeFragment;
import com.selrivik.betmaster.profileActivity.challenges.HomeSectionFragment;
import com.selrivik.betmaster.profileActivity.challenges.FriendsFragment;
import com.selrivik.betmaster.profileActivity.challenges.NotificationsFragment;
import com.selrivik.betmaster.profileActivity.challenges.RankingFragment;
import com.selrivik.betmaster.profileActivity.challenges.SettingsFragment;
import com.selrivik.betmaster.profileActivity.challenges.ShopFragment;
import com.selrivik.betmaster.profileActivity.challenges.TutorialListFragment;
import com.selrivik.betmaster.profileActivity.challenges.YourBetsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {
    /**
     * Set from the Facebook session in onCreate and in onSessionStateChange; not read anywhere in
     * this class.
     */
    boolean loggedIn = false;
    /**
     * refreshData starts PendingBetsTask only while this is false, and initialize resets it to
     * false before calling refreshData.
     */
    boolean dataLoaded = false;
    /**
     * Keys are localized section title strings and values are help URLs, so a lookup has to use
     * the exact title text shown in the header.
     */
    Map<String, String> sectionUrls;
    DrawerLayout drawerLayout;
    ListView leftDrawerList;
    ListView rightDrawerList;
    ImageButton leftMenuButton;
    ImageButton rightMenuButton;
    ImageButton bananaShopButton;
    LinearLayout headerButtonContainer;
    String[] leftSectionTitles;
    String[] rightSectionTitles;
    private PendingBetsTask loadTask;
    /**
     * Backing lists for the drawer adapters; each setup method clears its list and refills it, so
     * a repeated refreshData does not append duplicates.
     */
    ArrayList<Object> rightItems = new ArrayList<>();
    ArrayList<Object> leftItems = new ArrayList<>();
    LeftDrawerAdapter leftAdapter;
    RightDrawerAdapter rightAdapter;
    ProgressDialog progressDialog = null;
    /**
     * initHeader picks the left menu icon from pendingChallenges and pendingNotifications, and
     * initialize resets all three counts to zero.
     */
    int defaultPosition, pendingBets, pendingNotifications, pendingChallenges;
    ActionBarDrawerToggle drawerToggle;
    /**
     * Null until PurchaseConnectionListener.onServiceConnected runs, and set back to null on
     * disconnect; onDestroy unbinds only when it is non-null.
     */
    IInAppBillingService billingService;
    ServiceConnection billingConnection = new PurchaseConnectionListener(this);
    ComponentName startedService;
    BroadcastReceiver pushReceiver = new PushBroadcastHandler(this);

    /**
     * Sets loggedIn to true for an open session and to false for a closed state; any other state,
     * such as opening, leaves the flag unchanged.
     */
    void onSessionStateChange(Session session, SessionState state, Exception exception) {
        if (session != null && session.isOpened()) {
            loggedIn = true;
        } else if (state.isClosed()) {
            loggedIn = false;
        }
    }

    /**
     * Maps a right-drawer row to a new fragment in R.id.container. Case 7 only opens the share
     * chooser, and mark=false skips the transaction and the drawer updates. Tutorials get the
     * fixed tag "tutorials_fragment", which makes them findable by tag; every other row gets
     * "fragmentRight_" plus the raw position, e.g. "fragmentRight_2" for the ranking.
     */
    void showRightFragment(int position) {
        Fragment fragment = null;
        boolean mark = true;
        String tag = "";
        switch (position) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new HomeSectionFragment();
                break;
            case 2:
                fragment = new RankingFragment();
                break;
            case 3:
                fragment = new FriendsFragment();
                break;
            case 4:
                tag = "tutorials_fragment";
                fragment = new TutorialListFragment();
                break;
            case 5:
                fragment = new SettingsFragment();
                break;
            case 6:
                fragment = new ShopFragment();
                break;
            case 7:
                mark = false;
                shareApp();
                break;
            case 8:
                fragment = new FacebookFragment();
                break;
            default:
                Log.e("selectItemRight", "Posición incorrecta. Position: " + position + " dataArrayRight.length: " + rightSectionTitles.length);
                break;
        }
        if (mark) {
            if (!tag.equals("")) {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "fragmentRight_" + String.valueOf(position)).commit();
            }
            // The row is checked and its title is shown from rightSectionTitles[position], so the
            // title array must have an entry at every position handled above.
            rightDrawerList.setItemChecked(position, true);
            setHeaderTitle(rightSectionTitles[position]);
            drawerLayout.closeDrawer(rightDrawerList);
        }
    }

    /**
     * Tests the push extras in a fixed order and logs only the first one present. It then calls
     * clearPushExtras, which edits the activity's own launch intent rather than the intent passed
     * in here (for example the broadcast from PushBroadcastHandler).
     */
    void handlePushIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
                Log.v("PUSHWOSH", "push message is " + intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
            } else if (intent.hasExtra("REGISTER_EVENT")) {
                Log.v("PUSHWOSH", "register");
            } else if (intent.hasExtra("UNREGISTER_EVENT")) {
                Log.v("PUSHWOSH", "unregister");
            } else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
                Log.v("PUSHWOSH", "register error");
            } else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
                Log.v("PUSHWOSH", "unregister error");
            }
            clearPushExtras();
        }
    }

    /**
     * Looks the title view up in the activity's hierarchy on every call. It replaces the previous
     * click listener with one bound to the new title, and clears any compound drawables left from
     * an earlier state.
     */
    private void setHeaderTitle(String title) {
        TextView titleHeader = (TextView) this.findViewById(R.id.textTitleHeader);
        titleHeader.setText(title);
        titleHeader.setOnClickListener(new MapLinkClickListener(this, title));
        titleHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    final void onEvent(String event) {
    }

    /**
     * The two checks are independent if-statements, and any other action string is ignored.
     * "go_initial" relaunches SplashScreenActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this
     * activity, and buyProduct and queryInAppProducts use it as their error exit.
     */
    final void handleAction(String action) {
        if (action.equals("go_initial")) {
            // Volvemos al principio
            Intent intent = new Intent(this, SplashScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        if (action.equals("not_logged_in")) {
            // Loguear automaticamente
            AppUtilities.autoLogin(this, this.getSharedPreferences("PersonalData", Context.MODE_PRIVATE));
        }
    }

    /**
     * Builds a new map on every call (from initialize and from each onResume). If two title
     * strings are equal, the later put overwrites the earlier URL.
     */
    private void initSectionUrls() {
        sectionUrls = new HashMap<>();
        sectionUrls.put(
                getResources().getString(R.string.title_left_section2),
                getResources().getString(R.string.how_close_bet_url)
        );
        sectionUrls.put(
                getResources().getString(R.string.title_left_section4),
                getResources().getString(R.string.check_status_bets_url)
        );
        sectionUrls.put(
                getResources().getString(R.string.title_left_section5),
                getResources().getString(R.string.how_challenge_friends_url)
        );
        sectionUrls.put(
                getResources().getString(R.string.title_left_section3),
                getResources().getString(R.string.how_join_featured_competitions_url)
        );
        sectionUrls.put(
                getResources().getString(R.string.title_right_section2),
                getResources().getString(R.string.check_ranking_url)
        );
        sectionUrls.put(
                getResources().getString(R.string.title_right_section3),
                getResources().getString(R.string.invite_and_earn_bananas_url)
        );
    }

    /* Clear read push extras */
    private void clearPushExtras() {
        // Removes only the first matching extra, checked in the same order as handlePushIntent, so
        // the extra it logged is the one dropped; setIntent stores the edited intent back.
        Intent currentIntent = this.getIntent();
        if (currentIntent.hasExtra("PUSH_RECEIVE_EVENT")) {
            currentIntent.removeExtra("PUSH_RECEIVE_EVENT");
        } else if (currentIntent.hasExtra("REGISTER_EVENT")) {
            currentIntent.removeExtra("REGISTER_EVENT");
        } else if (currentIntent.hasExtra("UNREGISTER_EVENT")) {
            currentIntent.removeExtra("UNREGISTER_EVENT");
        } else if (currentIntent.hasExtra("REGISTER_ERROR_EVENT")) {
            currentIntent.removeExtra("REGISTER_ERROR_EVENT");
        } else if (currentIntent.hasExtra("UNREGISTER_ERROR_EVENT")) {
            currentIntent.removeExtra("UNREGISTER_ERROR_EVENT");
        }
        this.setIntent(currentIntent);
    }

    /**
     * Left-drawer counterpart of showRightFragment, again with case 7 as share-only. The tag uses
     * position + 1, so position 2 (competitions) becomes "fragmentLeft_3", one higher than the
     * right drawer's numbering. The title comes from leftSectionTitles[position], so the left
     * title array needs an entry at each position that is shown.
     */
    public void showLeftFragment(int position) {
        Fragment fragment = null;
        boolean mark = true;
        switch (position) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new BetsFragment();
                break;
            case 2:
                fragment = new CompetitionsFragment();
                break;
            case 3:
                fragment = new YourBetsFragment();
                break;
            case 4:
                fragment = new ChallengesFragment();
                break;
            case 5:
                fragment = new NotificationsFragment();
                break;
            case 6:
                fragment = new ShopFragment();
                break;
            case 7: // Compartir
                mark = false;
                shareApp();
                break;
            case 8:
                fragment = new FacebookFragment();
                break;
            default:
                Log.e("selectItemLeft", "Posición incorrecta. Position: " + position + " dataArrayLeft.length: " + leftSectionTitles.length);
        }

        if (mark) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "fragmentLeft_" + String.valueOf(position + 1)).commit();
            if (position == 8 ) {
                leftDrawerList.setItemChecked(position, true);
                setHeaderTitle(leftSectionTitles[position]);
                drawerLayout.closeDrawer(leftDrawerList);
            } else {
                leftDrawerList.setItemChecked(position, true);
                setHeaderTitle(leftSectionTitles[position]);
                drawerLayout.closeDrawer(leftDrawerList);
            }
        }
    }

    /**
     * Requests a buy intent from the billing service (API version 3, item type "inapp") and
     * launches it with request code 1001, which onActivityResult matches to run the purchase flow.
     * Any exception is caught, including the NullPointerException thrown when billingService is
     * still null before the bind connects; it is logged and the app returns to the splash screen.
     */
    public void buyProduct(String productId) {
        try {
            Bundle buyIntentBundle = billingService.getBuyIntent(3, getPackageName(), productId, "inapp", "BetMasterThisCanBeACustomTokenIfNeeded");
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            startIntentSenderForResult(
                    pendingIntent.getIntentSender(),
                    1001,
                    new Intent(),
                    Integer.valueOf(0),
                    Integer.valueOf(0),
                    Integer.valueOf(0)
            );
        } catch (Exception e) {
            Log.v("PURCHASEITEMEX", e.toString());
            handleAction("go_initial");
        }
    }

    /**
     * Each defineHeader method looks its view up inside the inflated header and overwrites the
     * field that onCreate filled from findViewById.
     */
    public void defineHeaderBananaShop(View header) {
        bananaShopButton = (ImageButton) header.findViewById(R.id.header_banana_shop_button);
        bananaShopButton.setOnClickListener(new MenuItemClickListener(this));
    }

    public void defineHeaderBetCalculator(View header) {
        // Set calculator
        headerButtonContainer = (LinearLayout) header.findViewById(R.id.header_button_container);
        headerButtonContainer.setOnClickListener(new BetCalculatorClickListener(this));
    }

    public void defineHeaderNavigationDrawerLeft(View header) {
        leftMenuButton = (ImageButton) header.findViewById(R.id.imgLeftMenu);
        leftMenuButton.setOnClickListener(new ToggleFirstListener(this));
    }

    /**
     * Wrapped in try/catch, so a missing right menu button only prints a stack trace and the
     * header setup goes on.
     */
    public void defineHeaderNavigationDrawerRight(View header) {
        try {
            rightMenuButton = (ImageButton) header.findViewById(R.id.imgRightMenu);
            rightMenuButton.setOnClickListener(new ToggleSecondListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the header with no parent and installs it as the action bar's custom view. The left
     * icon shows a0401 only when both pendingChallenges and pendingNotifications are zero or less;
     * for example 0 challenges and 2 notifications give a0400b. In onCreate this runs before
     * initialize, so the counts are still their default of zero. The define calls come last
     * because they search the header that was just inflated.
     */
    public void initHeader() {
        View header = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.header, null);
        ImageButton headerLeft = (ImageButton) header.findViewById(R.id.imgLeftMenu);
        if (pendingChallenges <= 0 && pendingNotifications <= 0) {
            headerLeft.setBackground(getResources().getDrawable(R.drawable.a0401));
        } else {
            headerLeft.setBackground(getResources().getDrawable(R.drawable.a0400b));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getSupportActionBar().setCustomView(header);

        defineHeaderNavigationDrawerLeft(header);
        defineHeaderNavigationDrawerRight(header);
        defineHeaderBetCalculator(header);
        defineHeaderBananaShop(header);
    }

    /**
     * The title arrays have to load before refreshData, because both drawer setups size their
     * lists from them and the header titles are read from them by index.
     */
    public void initialize() {
        // Inicialize resources
        initSectionUrls();
        rightSectionTitles = getResources().getStringArray(R.array.right_section_array);
        leftSectionTitles = getResources().getStringArray(R.array.left_section_array);
        defaultPosition = 1;

        pendingBets = 0;
        pendingNotifications = 0;
        pendingChallenges = 0;
        dataLoaded = false;

        refreshData();
    }

    /**
     * PendingBetsTask is kept in loadTask. Both drawers are rebuilt on every call, whether or not
     * a load was started.
     */
    public void refreshData() {
        if (!dataLoaded) {
            // fire AsyncTask to load the data
            loadTask = (PendingBetsTask) new PendingBetsTask(this).execute();
        }
        setupLeftDrawer();
        setupRightDrawer();
    }

    public void setupLeftDrawer() {
        leftItems.clear();
        // The left item list is left empty
        for (int i = 0; i < leftSectionTitles.length; i++) {
        }
        // The adapter is handed the freshly cleared leftItems list, and row clicks go to
        // DrawerItemClickListener.
        leftAdapter = new LeftDrawerAdapter(this, leftItems, 1);
        leftDrawerList.setAdapter(leftAdapter);
        leftDrawerList.setOnItemClickListener(new DrawerItemClickListener(this));
    }

    public void setupRightDrawer() {
        rightItems.clear();
        // Adds one placeholder Object per right title, so the adapter's row count equals the title
        // count; a three-title array gives three rows.
        for (int i = 0; i < rightSectionTitles.length; i++) {
            Object item = new Object();
            rightItems.add(item);
        }
        rightAdapter = new RightDrawerAdapter(this, rightItems , 1);
        rightDrawerList.setAdapter(rightAdapter);
        rightDrawerList.setOnItemClickListener(new DrawerItemSelectListener(this));
    }

    /**
     * Opens a chooser whose main target is an email ACTION_SEND (message/rfc822). It queries every
     * activity that handles a text/plain SEND and adds a LabeledIntent for each one through
     * EXTRA_INITIAL_INTENTS. Package names are matched by substring. A package containing
     * "android.email" is only set on the email intent and gets no extra entry; Twitter, Facebook,
     * MMS and "android.gm" packages get tailored text; all others get the common plain text and
     * the subject.
     */
    public void shareApp() {
        Resources resources = getResources();
        final Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getResources().getString(R.string.share_message_common))); // Email's Message
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.share_message_title)); // Email's Subject
        emailIntent.setType("message/rfc822");

        final PackageManager pm = this.getPackageManager();
        final Intent pmShareIntent = new Intent("android.intent.action.SEND");
        pmShareIntent.setType("text/plain");
        Intent openInChooser = Intent.createChooser(emailIntent, "Chooser");
        List<ResolveInfo> resInfo = pm.queryIntentActivities(pmShareIntent, 0);
        String packageName = null;

        List<LabeledIntent> intentList = new ArrayList<>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Repackage each share target in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            packageName = ri.activityInfo.packageName;
            if (packageName.contains("android.email")) {
                emailIntent.setPackage(packageName);
            } else if (packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("mms") || packageName.contains("android.gm")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction("android.intent.action.SEND");
                intent.setType("text/plain");
                // Twitter is tested before Facebook, so a package name containing both strings
                // gets the Twitter message.
                if (packageName.contains("twitter")) {
                    intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message_twitter));
                } else if (packageName.contains("facebook")) {
                    intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message_facebook));
                } else if (packageName.contains("mms")) {
                    intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message_common));
                } else if (packageName.contains("android.gm")) {
                    // Only the "android.gm" branch sends the HTML-rendered body with a subject and
                    // the message/rfc822 type; the other tailored branches send plain text.
                    intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getResources().getString(R.string.share_message_common)));
                    intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.share_message_title));
                    intent.setType("message/rfc822");
                }
                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            } else {
                String shareText = getResources().getString(R.string.share_message_common);
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.share_message_title));
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }

        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
        startActivity(openInChooser);
    }

    ////////////////
    // OVERRIDES ///
    ////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // 1001 is the request code that buyProduct passes to startIntentSenderForResult. Only
            // purchaseData is used; the response code and the signature are read but never
            // checked.
            if (requestCode == 1001) {
                // Payment flow
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                // Begin payment flow
                if (resultCode == RESULT_OK) {
                    try {
                        JSONObject jo = new JSONObject(purchaseData);
                        String productID = jo.getString("productId");
                        String purchaseToken = jo.getString("purchaseToken");
                        SendPurchaseTask sendPurchaseTask = (SendPurchaseTask) new SendPurchaseTask(
                                this,
                                productID,
                                purchaseToken
                        ).execute();
                    } catch (JSONException e) {
                        new AlertDialog.Builder(this)
                        .setTitle("Ups.!")
                        .setMessage("Error al realizar la compra!")
                        .show();
                    }
                }
            } else {
                // Every other request code goes to the Facebook session. The outer catch also
                // swallows the NullPointerException thrown when there is no active session or when
                // data is null.
                super.onActivityResult(requestCode, resultCode, data);
                Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when Chartboost reports that it did not consume the
        // press.
        if (!Chartboost.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Field initializers run before onCreate, so both receivers already exist by the time
     * registerReceivers registers them.
     */
    private BroadcastReceiver pushMessageReceiver = new PushReceiver(this);

    private ChartboostDelegate chartboostDelegate = new ChartboostLogger(this);

    /**
     * The whole setup runs inside one try block; an exception anywhere only logs its message, and
     * every later step, including showing the first fragment, is skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            InitialData application = (InitialData) getApplication();
            application.getTracker(AnalyticsTrackerType.APP_TRACKER);

            // Detect first entry
            SharedPreferences data = this.getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
            Boolean first_entry = data.getBoolean(
                    "first_entry",
                    true
            );
            // The first_entry flag is written false on the first launch; nothing else in this
            // class reads it.
            if (first_entry) {
                SharedPreferences.Editor dataEditor = data.edit();
                dataEditor.putBoolean("first_entry", false);
                dataEditor.apply();
            }

            setContentView(R.layout.activity_profile);
            FacebookSessionCallback statusCallback = new FacebookSessionCallback(
                    this);

            Session session = Session.getActiveSession();
            // With no active session it tries to reopen one silently (allowLoginUI false) with the
            // callback attached. A closed session is not retried, and an open one marks the user
            // as logged in.
            if (session == null) {
                // Try and login
                loggedIn = false;
                session = Session.openActiveSession(this, false, statusCallback);
            } else if (session.isClosed()) {
                // Already tried but could not login - don't try and login again
                loggedIn = false;
            } else if (session.isOpened()) {
                // Logged in
                loggedIn = true;
            } else {
                loggedIn = false;
            }

            registerReceivers();

            PushManager pushManager = PushManager.getInstance(this);

            try {
                // Push startup failures are logged and ignored, so registration below still runs.
                pushManager.onStartup(this);
            } catch (Exception e) {
                Log.v("ProfileAcivity", "on pushManager error: "+e.getMessage());
            }

            pushManager.registerForPushNotifications();
            handlePushIntent(getIntent());

            Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
            Chartboost.setDelegate(chartboostDelegate);
            Chartboost.onCreate(this);
            // The drawer lists have to be found here before initialize, because setupLeftDrawer
            // and setupRightDrawer call setAdapter on them.
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            leftDrawerList = (ListView) findViewById(R.id.drawer_left);
            rightDrawerList = (ListView) findViewById(R.id.drawer_right);
            leftMenuButton = (ImageButton) findViewById(R.id.imgLeftMenu);
            rightMenuButton = (ImageButton) findViewById(R.id.imgRightMenu);
            bananaShopButton = (ImageButton) findViewById(R.id.header_banana_shop_button);
            headerButtonContainer = (LinearLayout) findViewById(R.id.header_button_container);
            drawerLayout.setDrawerListener(drawerToggle);
            initHeader();
            initialize();

            // Show the home fragment first
            showLeftFragment(0);
        } catch (Exception e) {
            Log.v("ProfileActivity Exception", e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Chartboost.onDestroy(this);

        if(billingService != null) {
            unbindService(billingConnection);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        GameAnalytics.stopSession();
        // Receivers are dropped while paused and registered again in onResume, which also rebuilds
        // sectionUrls.
        unregisterReceivers();
        Chartboost.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceivers();
        initSectionUrls();
        Chartboost.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Chartboost.onStart(this);
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Chartboost.onStop(this);
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * The push message receiver only accepts broadcasts from senders holding this package's
     * C2D_MESSAGE permission. Each call also starts PushRegistrationTask and starts and binds the
     * billing service, so this runs on every resume as well as in onCreate.
     */
    public void registerReceivers() {
//    Arello Mobile Push
        IntentFilter intentFilter = new IntentFilter(getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");
        registerReceiver(pushMessageReceiver, intentFilter, getPackageName() + ".permission.C2D_MESSAGE", null);
        registerReceiver(pushReceiver, new IntentFilter(getPackageName() + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION"));
        new PushRegistrationTask(this).execute();

//    Google Play Billing
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The explicit package makes the billing intent resolve only to the Play Store's service.
        // A start or bind failure is logged, and billingService then stays null.
        serviceIntent.setPackage("com.android.vending");
        try {
            startedService = this.startService(serviceIntent);
            this.bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.v("ProfileActivity", e.getMessage());
        }
    }

    /**
     * Each unregister sits in its own try, so a receiver that is not registered (the platform
     * throws IllegalArgumentException) does not stop the other one from being removed.
     */
    public void unregisterReceivers() {
        //unregister receivers on pause
        try {
            unregisterReceiver(pushMessageReceiver);
        } catch (Exception e) {
            // pass.
        }

        try {
            unregisterReceiver(pushReceiver);
        } catch (Exception e) {
            //pass through
        }
    }

    /**
     * Queries the billing service for details of six fixed banana SKUs and returns each product's
     * JSON object. An entry is skipped when its description ends with "inactive". Response code 0
     * is the success code; any other code returns an empty list. On any exception it returns the
     * objects collected so far and also sends the app back to the splash screen through
     * handleAction("go_initial").
     */
    public ArrayList<JSONObject> queryInAppProducts() {
        ArrayList<JSONObject> purchases = new ArrayList<>();
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add("bananas_200");
        skuList.add("bananas_500");
        skuList.add("bananas_1k5");
        skuList.add("bananas_3k5");
        skuList.add("bananas_5k");
        skuList.add("bananas_10k");
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        Bundle skuDetails;
        try {
            skuDetails = billingService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
            int response = skuDetails.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                for (String thisResponse : responseList) {
                    JSONObject object = new JSONObject(thisResponse);
                    if (!object.getString("description").endsWith("inactive")) {
                        purchases.add(object);
                    }
                    String sku = object.getString("productId");
                    String price = object.getString("price");
                }
            }
         } catch (Exception e) {
            Log.v("SHOPEXCEPTION", e.toString());
            e.printStackTrace();
            handleAction("go_initial");
        }
        return purchases;
    }
}
