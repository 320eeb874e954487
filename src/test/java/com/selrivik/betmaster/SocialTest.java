/*
 * Exercises the social screens of the hub activity under Robolectric: the ranking, Facebook
 * friends, the Facebook screen and notifications. setUp starts the server through Device, binds
 * billing and resets the Facebook session, and tearDown removes the system properties the tests
 * set. Each test first calls start, which fills controller and hub. It then opens a screen with
 * drawer, changes filters with select, and checks rows through texts, row and popup. Server-side
 * results are read back with get or post.
 */
package com.selrivik.betmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.selrivik.betmaster.BettingTest.text;
import static com.selrivik.betmaster.HubTest.get;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.Session;
import com.selrivik.betmaster.profileActivity.ProfileActivity;

import java.util.Arrays;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J37-J40 and J31 from Friends and Ranking: ranking, friends, the Facebook screen and notifications, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /**
     * The application, set in setUp; popup reads the latest popup window from its shadow.
     */
    Application app;
    /**
     * controller and hub stay null until start runs, so every helper that reads hub needs start
     * first.
     */
    ActivityController<ProfileActivity> controller;
    ProfileActivity hub;

    @Before
    public void setUp() {
        // The server starts before anything else so that the login in start has something to
        // answer it.
        Device.startServer();
        Device.bindBilling();
        app = RuntimeEnvironment.getApplication();
        // The active Facebook session is process-wide static state, so it is cleared to stop a
        // session opened by an earlier test carrying over.
        Session.setActiveSession(null);
        // Spinners report a selection once they are laid out, as on a device (not at once as well).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        // facebookLogin and one test set this property, so it is removed here so the next test
        // starts with no Facebook id.
        System.clearProperty("betmaster.fb.id");
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Logs in, starts the app from its launcher and resumes the hub it opens. */
    void start(String user, String password) throws Exception {
        controller = ChallengesTest.hub(user, password);
        hub = controller.get();
        // Drains the queue of started intents so later nextStarted calls only see activities
        // started by the test's own steps.
        while (Device.nextStarted() != null) { }
    }

    void drawer(int list, int row) {
        ListView drawer = (ListView) hub.findViewById(list);
        // The row is used as both position and id, and getChildAt counts only laid-out children,
        // so the row must be on screen.
        drawer.performItemClick(drawer.getChildAt(row), row, row);
        Device.settle();
    }

    /** The Facebook button: the login screen signs the stand-in account in and the hub comes back to the front. */
    void facebookLogin(String facebookId) {
        // The property stays set until tearDown clears it.
        System.setProperty("betmaster.fb.id", facebookId);
        hub.findViewById(R.id.log_in_fb_button).performClick();
        Device.settle();
        Device.through(controller);
    }

    /** Picks a spinner entry as its drop-down does. */
    void select(int spinner, int position) {
        ((Spinner) hub.findViewById(spinner)).setSelection(position);
        // With real spinner selection on, the listener fires during layout, so settle is what
        // makes the new filter load.
        Device.settle();
    }

    List<String> texts(int id) {
        return Device.texts(hub.findViewById(id));
    }

    /** The row of a list whose text view id shows text. */
    static View row(ViewGroup list, int id, String text) {
        // Scans children in order and returns the first whose view with that id shows exactly the
        // text. Children without that view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(id);
            // contentEquals compares a CharSequence, so styled text still matches its plain
            // string.
            if (t != null && text.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        // An AssertionError fails the test and names the missing row.
        throw new AssertionError("no row " + text);
    }

    /** Taps a row and returns the profile popup it opens. */
    View popup(View row, int container) {
        row.findViewById(container).performClick();
        Device.settle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Checks the window is still showing, so a popup opened and dismissed earlier cannot pass.
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** The showing dialog titled "Error" (the loading dialogs are alert dialogs too). */
    static AlertDialog errorDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a null title into "null", so untitled dialogs are skipped
            // without a NullPointerException, and only showing ones count.
            if (d.isShowing() && "Error".equals(String.valueOf(shadowOf(d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        throw new AssertionError("no error dialog");
    }

    /** Whether the popup highlights a level label. */
    static boolean black(View root, int id) {
        // 0xFF000000 is opaque black in ARGB. The match is exact, so any other colour counts as
        // not highlighted.
        return ((TextView) root.findViewById(id)).getCurrentTextColor() == 0xFF000000;
    }

    static JSONObject post(String path, JSONObject body) throws Exception {
        // Parses the whole response body as one JSON object, so a non-JSON reply throws a
        // JSONException.
        return new JSONObject(EntityUtils.toString(
                AppUtilities.apiPostWithStoredSession(path, body, RuntimeEnvironment.getApplication()).getEntity()));
    }

    static String freshFacebookId() {
        // Drops the first six digits of nanoTime and prefixes 7, e.g. 123456789012 gives
        // "7789012", so each call yields a new id.
        return "7" + Long.toString(System.nanoTime()).substring(6);
    }

    @Test
    public void rankingListsByTypeAndLevelWithTheOwnRowHighlightedAndFiltersFriends() throws Exception {
        start("ana", "ana123");
        // Row 2 of the right drawer is the ranking screen.
        drawer(R.id.drawer_right, 2);
        // The level spinner starts at the player's own level (ana: Junior).
        List<String> rows = texts(R.id.my_ranking_linearlayout);
        assertTrue(rows.contains("ana"));
        assertFalse(rows.contains("bruno"));
        // Child 0 is the player's own row, shown above the list.
        TextView own = (TextView) ((ViewGroup) hub.findViewById(R.id.my_ranking_linearlayout)).getChildAt(0).findViewById(R.id.username);
        assertEquals("ana", own.getText().toString());
        assertEquals(hub.getResources().getColor(R.color.yellow_betmaster), own.getCurrentTextColor());

        // Level index 3 shows bruno's level, which ana is not in.
        select(R.id.level, 3);
        rows = texts(R.id.my_ranking_linearlayout);
        assertTrue(rows.contains("bruno"));
        assertFalse(rows.contains("ana"));

        select(R.id.level, 6);
        rows = texts(R.id.my_ranking_linearlayout);
        // lastIndexOf is used for ana because ana appears twice: in the own row at the top and at
        // her place in the list.
        assertTrue(rows.indexOf("diego") < rows.indexOf("bruno") && rows.indexOf("bruno") < rows.lastIndexOf("ana"));
        assertTrue(rows.contains("carla"));

        hub.findViewById(R.id.friends).performClick();
        Device.settle();
        rows = texts(R.id.my_ranking_linearlayout);
        assertTrue(rows.containsAll(Arrays.asList("ana", "bruno", "diego")));
        // The friends filter keeps ana, bruno and diego but drops carla.
        assertFalse(rows.contains("carla"));

        // Gains: bananas won (bruno +98, ana +15, diego -100).
        select(R.id.type, 2);
        assertEquals(hub.getString(R.string.gain_lowercase), text(hub.getWindow().getDecorView(), R.id.points_text));
        rows = texts(R.id.my_ranking_linearlayout);
        // Sorted by gain: bruno +98, then ana +15, then diego -100.
        assertTrue(rows.indexOf("bruno") < rows.lastIndexOf("ana") && rows.lastIndexOf("ana") < rows.indexOf("diego"));
    }

    @Test
    public void aRankingRowOpensTheTappedPlayersProfile() throws Exception {
        start("ana", "ana123");
        drawer(R.id.drawer_right, 2);
        select(R.id.level, 3);
        View profile = popup(row((ViewGroup) hub.findViewById(R.id.my_ranking_linearlayout), R.id.username, "bruno"),
                R.id.event_row_table_container);
        assertEquals("bruno", text(profile, R.id.friend_username));
        // bruno's popup highlights the pro label.
        assertTrue(black(profile, R.id.pro));

        // Challenges among friends: rankings/challenges, whose rows open the popup with the row's own level.
        select(R.id.type, 4);
        hub.findViewById(R.id.friends).performClick();
        Device.settle();
        // With type 4 and friends on, rows come from ranking_listview rather than the linear
        // layout.
        View row = row((ViewGroup) hub.findViewById(R.id.ranking_listview), R.id.username, "diego");
        profile = popup(row, R.id.event_row_table_container);
        assertEquals("diego", text(profile, R.id.friend_username));
        // The popup highlights king and not junior for diego's row.
        assertTrue(black(profile, R.id.king));
        assertFalse(black(profile, R.id.junior));
    }

    @Test
    public void rankingLoadsTheNextPageWhenScrolledToTheBottom() throws Exception {
        // 21 extra players plus the one who logs in make at least 22 ranked players, more than the
        // 21 rows first shown.
        for (int i = 0; i < 21; i++) {
            Device.newPlayer("rk");
        }
        start(Device.newPlayer("rk"), "secret1");
        drawer(R.id.drawer_right, 2);
        ViewGroup list = (ViewGroup) hub.findViewById(R.id.my_ranking_linearlayout);
        // Page 1 brings page 2 at once, below the player's own row.
        assertEquals(21, list.getChildCount());
        ScrollView scroll = (ScrollView) hub.findViewById(R.id.your_ranking_scrollview);
        // Scrolling to the list's full height reaches the bottom, which triggers the next page.
        scroll.scrollTo(0, list.getHeight());
        Device.settle();
        assertTrue(list.getChildCount() > 21);
    }

    @Test
    public void linkingFacebookFromTheRankingAssociatesTheAccount() throws Exception {
        start(Device.newPlayer("rl"), "secret1");
        drawer(R.id.drawer_right, 2);
        select(R.id.type, 4);
        hub.findViewById(R.id.friends).performClick();
        Device.settle();
        // A player without a linked Facebook account sees the login button in the friends ranking.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.login_with_facebook).getVisibility());
        String facebookId = freshFacebookId();
        facebookLogin(facebookId);
        // Reads the profile from the server, so the check is on the stored link and not on what
        // the screen shows.
        assertEquals(facebookId, get("profile/").getString("facebook_id"));
    }

    @Test
    public void friendsShowTheFacebookFriendsWhoPlayWithTheirProfileAndInvite() throws Exception {
        start("ana", "ana123");
        drawer(R.id.drawer_right, 3);
        // The first visit to friends starts the video activity.
        Intent video = Device.nextStarted();
        assertEquals(YouTubeVideoActivity.class.getName(), video.getComponent().getClassName());
        assertNotNull(hub.findViewById(R.id.log_in_fb_button));

        facebookLogin("100001");
        ViewGroup friends = (ViewGroup) hub.findViewById(R.id.friends_facebook_listview);
        List<String> rows = Device.texts(friends);
        // Only ana's friends who play are listed, not ana herself, and not carla.
        assertTrue(rows.containsAll(Arrays.asList("bruno", "diego")));
        assertFalse(rows.contains("ana"));
        assertFalse(rows.contains("carla"));
        View profile = popup(row(friends, R.id.username_my_friend, "diego"), R.id.event_row_table_container);
        assertEquals("diego", text(profile, R.id.friend_username));
        assertTrue(black(profile, R.id.king));

        hub.findViewById(R.id.invite_friends_content).performClick();
        Device.settle();
        // The invite confirmation appears as a toast.
        assertEquals("Request sent", ShadowToast.getTextOfLatestToast());

        // The video shows on the first visit only.
        drawer(R.id.drawer_right, 3);
        // The second visit starts nothing.
        assertNull(Device.nextStarted());
    }

    @Test
    public void friendsStopFollowingTheSessionWhilePausedAndShowTheFacebookButtonAfterItClosed() throws Exception {
        start("ana", "ana123");
        drawer(R.id.drawer_right, 3);
        facebookLogin("100001");
        assertNotNull(hub.findViewById(R.id.invite_friends_content));
        // While paused, closing the session must not reach the friends screen.
        controller.pause();
        ShadowLog.clear();
        Session.getActiveSession().closeAndClearTokenInformation();
        Device.settle();
        // No log under the friends tag shows that no session callback ran while paused.
        assertTrue(ShadowLog.getLogsForTag("Friends Facebook").isEmpty());
        controller.resume();
        Device.settle();
        // After resuming, the closed session brings back the login button.
        assertNotNull(hub.findViewById(R.id.log_in_fb_button));
    }

    @Test
    public void linkingFacebookFromFriendsAssociatesTheAccount() throws Exception {
        start(Device.newPlayer("fl"), "secret1");
        drawer(R.id.drawer_right, 3);
        String facebookId = freshFacebookId();
        facebookLogin(facebookId);
        assertEquals(facebookId, get("profile/").getString("facebook_id"));
    }

    @Test
    public void anotherFacebookAccountThanTheLinkedOneGetsTheErrorDialogOnFriendsAndRanking() throws Exception {
        start("ana", "ana123");
        drawer(R.id.drawer_right, 3);
        // ana is already linked, so a new Facebook id is rejected and the session is closed.
        facebookLogin(freshFacebookId());
        AlertDialog error = errorDialog();
        assertEquals(hub.getString(R.string.error_fb), shadowOf(error).getMessage().toString());
        assertFalse(Session.getActiveSession().isOpened());
        // Dismisses the dialog so the next errorDialog call, which only returns showing dialogs,
        // cannot find this one again.
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        drawer(R.id.drawer_right, 2);
        select(R.id.type, 4);
        hub.findViewById(R.id.friends).performClick();
        Device.settle();
        facebookLogin(freshFacebookId());
        AlertDialog rankingError = errorDialog();
        assertEquals(hub.getString(R.string.error_fb), shadowOf(rankingError).getMessage().toString());
        assertFalse(Session.getActiveSession().isOpened());
    }

    @Test
    public void theFacebookScreenLinksTheAccountAndAfterTheInviteStartsTheProfileOnce() throws Exception {
        start(Device.newPlayer("fb"), "secret1");
        // Set before the drawer click, because row 8 of the left drawer starts the Facebook flow
        // at once.
        System.setProperty("betmaster.fb.id", freshFacebookId());
        drawer(R.id.drawer_left, 8);
        Device.through(controller);
        assertEquals(System.getProperty("betmaster.fb.id"), get("profile/").getString("facebook_id"));
        // Drains everything started by the first visit so the next assertions see only the second
        // visit.
        while (Device.nextStarted() != null) { }

        drawer(R.id.drawer_left, 8);
        // Once linked, the second visit starts ProfileActivity exactly once and finishes the hub.
        assertEquals(ProfileActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
        assertNull(Device.nextStarted());
        assertTrue(hub.isFinishing());
    }

    /** Gives a fresh player eleven placed bets and one challenge from another fresh player. */
    static void notifications(String player) throws Exception {
        // Logs in through Device so the stored session is in place before post.
        Device.login(player, "secret1");
        JSONArray picks = new JSONArray();
        for (int i = 0; i < 11; i++) {
            // Eleven identical picks of 5 coins each give eleven bet notifications.
            picks.put(new JSONObject().put("bet_id", 11).put("option", 111).put("bet_coins", 5));
        }
        assertEquals("ok", post("sendbet/", new JSONObject().put("bets", picks)).getString("status"));
        // The challenge from a new player adds a twelfth notification.
        ChallengesTest.challenge(ChallengesTest.fresh("nc"), ChallengesTest.session(player, "secret1"), 111, 5);
    }

    @Test
    public void notificationsListFilterAndPageOnScroll() throws Exception {
        String player = Device.newPlayer("nl");
        notifications(player);
        start(player, "secret1");
        drawer(R.id.drawer_left, 5);
        ViewGroup list = (ViewGroup) hub.findViewById(R.id.my_notifications_linearlayout);
        // The first page shows 10 of the 12 notifications. Scrolling to the bottom loads the other
        // 2.
        assertEquals(10, list.getChildCount());
        ((ScrollView) hub.findViewById(R.id.your_notifications_scrollview)).scrollTo(0, list.getHeight());
        Device.settle();
        assertEquals(12, list.getChildCount());

        // Spinner index 2 keeps only the challenge row.
        select(R.id.spinner_notificaciones, 2);
        assertEquals(1, list.getChildCount());
        assertEquals("Nuevo reto", Device.texts(list).get(0));
        select(R.id.spinner_notificaciones, 1);
        // Spinner index 1 lists bet rows only, again 10 on the first page.
        assertEquals(10, list.getChildCount());
        assertFalse(Device.texts(list).contains("Nuevo reto"));
    }

    @Test
    public void aTappedNotificationIsReadOnceAndOpensItsChallengeOrBet() throws Exception {
        String player = Device.newPlayer("nr");
        notifications(player);
        start(player, "secret1");
        drawer(R.id.drawer_left, 5);
        // The drawer counter shows 12, that is 11 bets plus 1 challenge.
        assertEquals("12", text(((ListView) hub.findViewById(R.id.drawer_left)).getChildAt(5), R.id.counter));
        ViewGroup list = (ViewGroup) hub.findViewById(R.id.my_notifications_linearlayout);

        row(list, R.id.text_title, "Nuevo reto").findViewById(R.id.event_row_table_container).performClick();
        Device.settle();
        Intent challenge = Device.nextStarted();
        assertEquals(ChallengeActivity.class.getName(), challenge.getComponent().getClassName());
        // Asks the server for the challenge id the intent carries, checking that the row opened an
        // existing challenge.
        JSONObject requests = get("user/challenges/?request_id=" + challenge.getStringExtra("challenge_id"));
        assertEquals(1, requests.getJSONArray("requests").length());
        // Opening the row marked one notification read on the server, so 11 are pending.
        assertEquals(11, get("user/pending/").getInt("notifications"));

        row(list, R.id.text_title, "Nuevo reto").findViewById(R.id.event_row_table_container).performClick();
        Device.settle();
        Device.nextStarted();
        // A second tap on the same row leaves the pending count at 11, and the drawer counter
        // follows it.
        assertEquals(11, get("user/pending/").getInt("notifications"));
        assertEquals("11", text(((ListView) hub.findViewById(R.id.drawer_left)).getChildAt(5), R.id.counter));

        row(list, R.id.text_title, "Apuesta realizada").findViewById(R.id.event_row_table_container).performClick();
        Device.settle();
        Intent bet = Device.nextStarted();
        assertEquals(BetSpecificActivity.class.getName(), bet.getComponent().getClassName());
        // The bet row passes a bet id the server knows.
        assertEquals(1, get("user/bets/?bet_id=" + bet.getStringExtra("bet_id")).getJSONArray("bets").length());

        // Reloaded, the rows read come greyed.
        select(R.id.spinner_notificaciones, 2);
        // Reloading with the challenge filter shows the challenge row, already read, with the grey
        // background.
        int grey = hub.getResources().getColor(R.color.background_gray);
        assertEquals(grey, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
    }
}
