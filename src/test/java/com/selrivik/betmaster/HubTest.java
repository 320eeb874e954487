package com.selrivik.betmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.selrivik.betmaster.AccountsTest.app;
import static com.selrivik.betmaster.BettingTest.text;
import static com.selrivik.betmaster.ShopSettingsTest.header;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.selrivik.betmaster.profileActivity.ProfileActivity;
import com.selrivik.betmaster.profileActivity.challenges.*;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Issue 5, J11-J18: the hub (ProfileActivity), its drawers and header, Home, update, rate, share, push, videos, stats. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    @Before
    public void setUp() {
        Device.startServer();
        Device.bindBilling();
    }

    /** Logs the player in and starts the app from its launcher, which opens the hub. */
    static ProfileActivity hub(String user, String password) throws Exception {
        // Login runs first so the session and the first_entry flag are already stored when the
        // launcher activity starts; the assertion below checks that the launcher then forwarded to
        // the hub.
        Device.login(user, password);
        Device.open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        // The launcher activity does not become the hub: it starts another activity, whose intent
        // is taken from the queue and opened separately, up to resumed and settled.
        Intent next = Device.nextStarted();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        return (ProfileActivity) Device.open(next);
    }

    static View rowView(Activity hub, int list, int position) {
        // Builds a fresh row from the drawer's adapter with no view to reuse, so its texts come
        // from the adapter's current data whether or not the ListView has laid that row out.
        ListView drawer = (ListView) hub.findViewById(list);
        return drawer.getAdapter().getView(position, null, drawer);
    }

    /** Taps a drawer row as the ListView hands it on. */
    static void row(Activity hub, int list, int position) {
        ListView drawer = (ListView) hub.findViewById(list);
        // The position is passed as the row id too. The settle afterwards lets tasks started by
        // the click, and whatever they post, finish before the test reads the screen.
        drawer.performItemClick(rowView(hub, list, position), position, position);
        Device.settle();
    }

    static Fragment shown(ProfileActivity hub) {
        // The fragment now in the container, which is the section the last row or button chose;
        // null when none has been added.
        return hub.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Lets the drawer's slide run to its end (a frame after its duration). */
    static void slide(DrawerLayout drawers) {
        // Advancing the main looper clock by a second passes the slide's duration; computeScroll
        // then applies the scroller's end position, so isDrawerOpen reads the final state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawers.computeScroll();
        Device.settle();
    }

    static Dialog dialog() {
        // The latest dialog is kept after it is dismissed, so isShowing filters out closed ones;
        // null means nothing is on screen.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    static JSONObject get(String path) throws Exception {
        // Reads through the app's own apiGet rather than Device.post and parses the body as one
        // JSON object; tests compare screen texts against these server values instead of fixed
        // numbers.
        return new JSONObject(EntityUtils.toString(AppUtilities.apiGet(path, app()).getEntity()));
    }

    static void assertStore(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + app().getPackageName(), intent.getDataString());
    }

    @Test
    public void drawerRowsOpenTheirSectionsAndCountTheInvitedPlayersPendingChallengesAndNotifications() throws Exception {
        String invited = Device.newPlayer("hub");
        // One challenge with stake 10 from a freshly made player to the invited one, so the Retos
        // row and the notifications row should each carry a count of 1.
        ChallengesTest.challenge(ChallengesTest.fresh("hub"), ChallengesTest.session(invited, "secret1"), 111, 10);

        ProfileActivity hub = hub(invited, "secret1");
        // texts walks the row in tree order, so the list holds the row title first and its badge
        // count second.
        assertEquals(Arrays.asList("Retos", "1"), Device.texts(rowView(hub, R.id.drawer_left, 4)));
        assertEquals(Arrays.asList("Tus notificaciones", "1"), Device.texts(rowView(hub, R.id.drawer_left, 5)));

        // Index 7 is null in both lists and skipped: the left drawer's row 7 is the share row,
        // which starts a chooser instead of putting a fragment in the container.
        List<Class<?>> left = Arrays.<Class<?>>asList(HomeFragment.class, BetsFragment.class, CompetitionsFragment.class,
                YourBetsFragment.class, ChallengesFragment.class, NotificationsFragment.class, ShopFragment.class, null, FacebookFragment.class);
        List<Class<?>> right = Arrays.<Class<?>>asList(HomeFragment.class, HomeSectionFragment.class, RankingFragment.class,
                FriendsFragment.class, TutorialListFragment.class, SettingsFragment.class, ShopFragment.class, null, FacebookFragment.class);
        String[] leftTitles = hub.getResources().getStringArray(R.array.left_section_array);
        String[] rightTitles = hub.getResources().getStringArray(R.array.right_section_array);
        // Each pass taps left row i and then right row i, so every right row is also checked
        // replacing a left section. Titles come from string arrays indexed like the rows; for
        // example, left row 0 must show HomeFragment titled leftTitles[0].
        for (int i = 0; i < 9; i++) {
            if (left.get(i) == null) {
                continue;
            }
            row(hub, R.id.drawer_left, i);
            assertEquals(left.get(i), shown(hub).getClass());
            assertEquals(leftTitles[i], text(header(hub), R.id.textTitleHeader));
            row(hub, R.id.drawer_right, i);
            assertEquals(right.get(i), shown(hub).getClass());
            assertEquals(rightTitles[i], text(header(hub), R.id.textTitleHeader));
        }
    }

    @Test
    public void aFailedCountsRequestGoesBackToTheSplashOnce() throws Exception {
        ProfileActivity hub = hub(Device.newPlayer("hpf"), "secret1");
        while (Device.nextStarted() != null) ;
        String url = System.getProperty("betmaster.api.url");
        System.setProperty("betmaster.api.url", "http://127.0.0.1:1/api/");
        try {
            hub.initialize();
            Device.settle();
        } finally {
            System.setProperty("betmaster.api.url", url);
        }
        // Exactly one splash start: the second call returning null shows the failed counts request
        // sent the player back once, not repeatedly.
        assertEquals(SplashScreenActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
        assertNull(Device.nextStarted());
    }

    @Test
    public void headerButtonsOpenTheDrawersTheBetSlipAndTheShop() throws Exception {
        ProfileActivity hub = hub(Device.newPlayer("hub"), "secret1");
        DrawerLayout drawers = (DrawerLayout) hub.findViewById(R.id.drawer_layout);
        View left = hub.findViewById(R.id.drawer_left), right = hub.findViewById(R.id.drawer_right);
        // Opening the left drawer and then the right one checks both open and that the right
        // drawer's opening leaves the left one closed.
        header(hub).findViewById(R.id.imgLeftMenu).performClick();
        slide(drawers);
        assertTrue(drawers.isDrawerOpen(left));
        header(hub).findViewById(R.id.imgRightMenu).performClick();
        slide(drawers);
        assertTrue(drawers.isDrawerOpen(right));
        assertFalse(drawers.isDrawerOpen(left));

        while (Device.nextStarted() != null) { }
        header(hub).findViewById(R.id.header_button_container).performClick();
        assertEquals(BetCalculatorActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
        // The shop button swaps the section directly, so the fragment is identified by its tag and
        // the header title rather than by a drawer row.
        header(hub).findViewById(R.id.header_banana_shop_button).performClick();
        Device.settle();
        assertEquals("fragmentLeft_7", shown(hub).getTag());
        assertEquals("Tienda", text(header(hub), R.id.textTitleHeader));
    }

    @Test
    public void homeShowsTheProfileAndFeaturedEventsWhoseOptionsToggleIntoTheHeaderCounter() throws Exception {
        String user = Device.newPlayer("hub");
        ProfileActivity hub = hub(user, "secret1");
        View home = shown(hub).getView();
        assertEquals(user, text(home, R.id.player_name_label));
        // A newly signed-up player starts with 500 bananas; the shop tests rely on the same
        // starting balance.
        assertEquals("500", text(home, R.id.betmaster_banana_count_textview));
        assertNotNull(((ImageView) home.findViewById(R.id.avatar_picture_webview)).getDrawable());
        JSONArray featured = get("getevents/?featured=true").getJSONArray("events");
        ViewGroup events = (ViewGroup) home.findViewById(R.id.profile_event_list);
        assertEquals(featured.length(), events.getChildCount());
        View first = events.getChildAt(0);
        assertEquals(featured.getJSONObject(0).getString("event_name"), text(first, R.id.event_row_event_name_textview));

        ImageButton option = (ImageButton) first.findViewById(R.id.bet_option_button);
        // getCreatedFromResId tells which drawable the button shows. The first tap switches a0406
        // to a05a, shows the ok image and sets the header counter to 1; the second tap reverts the
        // drawable, leaves the counter empty rather than "0" and brings the application's
        // selection count back to 0.
        assertEquals(R.drawable.a0406, shadowOf(option.getDrawable()).getCreatedFromResId());
        option.performClick();
        assertEquals(R.drawable.a05a, shadowOf(option.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, home.findViewById(R.id.image_ok_rl).getVisibility());
        assertEquals("1", text(header(hub), R.id.bet_calc_bet_count));
        option.performClick();
        assertEquals(R.drawable.a0406, shadowOf(option.getDrawable()).getCreatedFromResId());
        assertEquals("", text(header(hub), R.id.bet_calc_bet_count));
        assertEquals(0, ((InitialData) app()).getSelectionCount());

        // A tap on the row itself, not on its option button, starts BetActivity with the event id
        // as a string extra.
        first.performClick();
        Intent bet = Device.nextStarted();
        assertEquals(BetActivity.class.getName(), bet.getComponent().getClassName());
        assertEquals(featured.getJSONObject(0).getString("event_id"), bet.getStringExtra("eventId"));
    }

    @Test
    public void theHomeLoadingDialogStaysUntilTheLastOfItsLoadsEnds() throws Exception {
        ProfileActivity hub = hub(Device.newPlayer("hub"), "secret1");
        // The paused executor holds AsyncTask background work until the test runs it, so the test
        // decides when each of Home's loads ends; the finally restores the default executor for
        // other tests.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        try {
            row(hub, R.id.drawer_left, 0);
            Dialog loading = dialog();
            assertNotNull(loading);
            // After only one load finishes, the dialog must still show; it may close only after
            // runAll has finished the rest, so it waits for the last load, not the first.
            background.runNext();
            Device.settle();
            assertTrue(loading.isShowing());
            background.runAll();
            Device.settle();
            assertFalse(loading.isShowing());
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheUpdateWhoseButtonOpensTheStoreListing() throws Exception {
        // The raised version code only lasts while this hub starts; the finally puts back 32 so
        // hubs in other tests get no update dialog.
        Device.server.setVersionCode(33);
        ProfileActivity hub;
        try {
            hub = hub(Device.newPlayer("hub"), "secret1");
        } finally {
            Device.server.setVersionCode(32);
        }
        View update = Device.screen(hub);
        assertTrue(Device.texts(update).contains(hub.getString(R.string.update_dialog_text)));
        // clickText returns false when no visible view has that text, so the assertion also proves
        // the button is on the dialog.
        assertTrue(Device.clickText(update, "Actualizar"));
        assertStore(Device.nextStarted());
    }

    @Test
    public void theRateDialogOpensTheStoreOrClosesAndNeverStopsItComingBack() throws Exception {
        ProfileActivity hub = hub("ana", "ana123");
        SharedPreferences prefs = hub.getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
        // Choosing later closes the dialog without writing rate_enable, so the dialog is still
        // allowed to come back.
        assertTrue(Device.clickText(Device.screen(hub), "Más tarde"));
        assertNull(dialog());
        assertFalse(prefs.contains("rate_enable"));

        // Left row 3 is YourBetsFragment; the queue is drained and the fragment's second header
        // button is tapped, which must bring the rate dialog back.
        row(hub, R.id.drawer_left, 3);
        while (Device.nextStarted() != null) { }
        shown(hub).getView().findViewById(R.id.your_bets_header_button_2).performClick();
        Device.settle();
        assertTrue(Device.clickText(Device.screen(hub), "Valorar ahora"));
        assertStore(Device.nextStarted());

        // The stored level is reset to "0" before each Home visit. The first visit shows the
        // dialog and its refusal stores rate_enable false; the same reset then shows no dialog, so
        // only the refusal stops it.
        prefs.edit().putString("level", "0").commit();
        row(hub, R.id.drawer_left, 0);
        assertTrue(Device.clickText(Device.screen(hub), "No, gracias"));
        assertFalse(prefs.getBoolean("rate_enable", true));
        prefs.edit().putString("level", "0").commit();
        row(hub, R.id.drawer_left, 0);
        assertNull(dialog());
    }

    @Test
    public void theShareRowOffersTheShareTextsInAChooser() throws Exception {
        // Registers one app that resolves plain-text sends, so the share code finds a target and
        // builds a LabeledIntent for it in the chooser's initial intents.
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "com.twitter.android.Composer";
        twitter.nonLocalizedLabel = "Twitter";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
        ProfileActivity hub = hub(Device.newPlayer("hub"), "secret1");
        while (Device.nextStarted() != null) { }
        row(hub, R.id.drawer_left, 7);
        Intent chooser = Device.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's main intent carries the shared subject and text; the labeled target below
        // carries a text of its own from share_message_twitter.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(hub.getString(R.string.share_message_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Apuesta contra tus amigos en BetMaster. ¡Descárgala gratis!",
                mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
        LabeledIntent target = (LabeledIntent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(hub.getString(R.string.share_message_twitter), target.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aPushReceivedWhileTheHubIsOpenOpensItsSection() throws Exception {
        ProfileActivity hub = hub(Device.newPlayer("hub"), "secret1");
        // Both the broadcast action and the receiver permission are built from the app's package
        // name; the extra holds a JSON payload with only a title.
        Intent push = new Intent(hub.getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");
        push.putExtra("pw_data_json_string", "{\"title\":\"BetMaster\"}");
        hub.sendBroadcast(push, hub.getPackageName() + ".permission.C2D_MESSAGE");
        Device.settle();
        assertTrue(shown(hub) instanceof TutorialListFragment);
        assertEquals("Tutoriales", text(header(hub), R.id.textTitleHeader));
    }

    @Test
    public void theFirstVisitAndATapOnTheTitleOpenTheSectionsHelpVideo() throws Exception {
        ProfileActivity hub = hub(Device.newPlayer("hub"), "secret1");
        // On Home a title tap starts nothing. The first visit to left row 1 plays its help video
        // and the second does not, so the automatic video is shown once; a title tap on that
        // section replays it.
        header(hub).findViewById(R.id.textTitleHeader).performClick();
        assertNull(Device.nextStarted());
        row(hub, R.id.drawer_left, 1);
        Intent video = Device.nextStarted();
        assertEquals(YouTubeVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(hub.getString(R.string.how_close_bet_url), video.getStringExtra("video_id"));
        row(hub, R.id.drawer_left, 1);
        assertNull(Device.nextStarted());

        header(hub).findViewById(R.id.textTitleHeader).performClick();
        video = Device.nextStarted();
        assertEquals(hub.getString(R.string.how_close_bet_url), video.getStringExtra("video_id"));
    }

    @Test
    public void theProfileRowShowsTheStatsFromTheProfileAndItsBannerOpensTheShop() throws Exception {
        ProfileActivity hub = hub("ana", "ana123");
        row(hub, R.id.drawer_right, 1);
        JSONObject p = get("profile/");
        View stats = shown(hub).getView();
        assertNotNull(((ImageView) stats.findViewById(R.id.avatar_picture_webview)).getDrawable());
        // The level number indexes the betmaster_level array; for example, level 2 shows that
        // array's third entry.
        assertEquals(hub.getResources().getStringArray(R.array.betmaster_level)[p.getInt("level")], text(stats, R.id.profile_exp_text));
        assertEquals(p.getString("bets_won"), text(stats, R.id.profile_stats_won_textview));
        assertEquals(p.getString("bets_lost"), text(stats, R.id.profile_stats_lost_textview));
        assertEquals(p.getString("bets_pending"), text(stats, R.id.profile_stats_in_game_textview));
        double won = p.getDouble("bets_won"), lost = p.getDouble("bets_lost");
        // The win percentage uses won and lost only: won 3 and lost 1 give 100 * 3 / 4, shown as
        // "75.00%".
        assertEquals(String.format("%.2f%%", 100 * won / (won + lost)), text(stats, R.id.profile_stats_won_percent_textview));
        // A "+" is prefixed only when the value is above zero: profit 12 shows "+12", 0 shows "0",
        // -5 shows "-5"; profitability 12.5 shows "+12.50%".
        assertEquals((p.getInt("profit") > 0 ? "+" : "") + p.getInt("profit"), text(stats, R.id.profile_stats_earnings_textview));
        assertEquals((p.getDouble("profitability") > 0 ? "+" : "") + String.format("%.2f%%", p.getDouble("profitability")),
                text(stats, R.id.profile_stats_profit_textview));
        assertEquals(p.getString("challenge_cups"), text(stats, R.id.profile_stats_cups_textview));
        assertEquals(p.getString("experience"), text(stats, R.id.profile_stats_exp_points_textview));
        assertEquals(p.getString("ranking_position"), text(stats, R.id.profile_stats_position_textview));

        // The banana banner on the stats screen switches the hub to the shop section.
        stats.findViewById(R.id.betmaster_banana_shop_container).performClick();
        Device.settle();
        assertTrue(shown(hub) instanceof ShopFragment);
    }
}
