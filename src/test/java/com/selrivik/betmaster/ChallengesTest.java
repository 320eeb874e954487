/*
 * Drives the challenge screens under Robolectric against a local HTTP API that each test starts in
 * setUp. One group of helpers calls that API directly as other players to prepare server state:
 * session, api, challenge, requests and fresh. Another group walks the app's own screens as the
 * logged-in player: hub, challenges, stake, betSlip and challengeFriends. A typical test seeds
 * challenges through the API, then starts the app from its launcher up to ProfileActivity and
 * opens the drawer's challenges list. It then checks both what the screens show and what the
 * server holds afterwards. Facebook tests set the betmaster.fb.id property before a login, and
 * tearDown clears it.
 */
package com.selrivik.betmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.selrivik.betmaster.BettingTest.click;
import static com.selrivik.betmaster.BettingTest.next;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.Session;
import com.selrivik.betmaster.profileActivity.ProfileActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J27-J31: the challenges list, a challenge's detail, answering one, challenging friends from the bet slip, linking Facebook. */
@RunWith(RobolectricTestRunner.class)
public class ChallengesTest {

    @Before
    public void setUp() {
        // Each test starts the server and billing, and clears any active Facebook session, so a
        // session left by an earlier test does not carry into this one.
        Device.startServer();
        Device.bindBilling();
        Session.setActiveSession(null);
    }

    @After
    public void tearDown() {
        // Cleared so that a Facebook id set by one test does not reach another test's login.
        System.clearProperty("betmaster.fb.id");
    }

    // ----- the stand-in as other players use it (no app screen) -----

    /** A player's session cookie, user id and name: {cookie, id, username}. */
    static String[] session(String user, String password) throws Exception {
        JSONObject answer = new JSONObject();
        // The reply body is read from answer after the call. The cookie goes first in the array
        // because api() sends session[0] as its Cookie header.
        String cookie = Device.post("login/", new JSONObject().put("username", user).put("password", password), answer);
        return new String[] {cookie, answer.getString("user_id"), user};
    }

    static JSONObject api(String[] session, String path, JSONObject body) throws Exception {
        // The request goes to betmaster.api.url followed by path, using the session's cookie. A
        // non-null body switches the request to POST through setDoOutput; a null body leaves it a
        // GET.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("betmaster.api.url") + path).openConnection();
        c.setRequestProperty("Cookie", session[0]);
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        }
        // The \A delimiter matches only at the start of input, so next() returns the whole reply
        // as one token, which is then parsed as a JSON object.
        return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** The creator challenges the friend on picks {option id, coins, ...} (market id = option id / 10); returns challenge_id. */
    static int challenge(String[] creator, String[] friend, int... picks) throws Exception {
        JSONArray bets = new JSONArray();
        // Picks alternate option id and coin count: 111, 60, 211, 40 gives option 111 on market 11
        // for 60 coins and option 211 on market 21 for 40. An odd-length picks array throws at
        // picks[i + 1].
        for (int i = 0; i < picks.length; i += 2) {
            bets.put(new JSONObject().put("bet_id", picks[i] / 10).put("option", picks[i]).put("bet_coins", picks[i + 1]));
        }
        // friends is sent as a string holding a JSON array with the one friend id, not as a nested
        // JSONArray.
        JSONObject answer = api(creator, "createplaychallenge/", new JSONObject()
                .put("challenge_bets", new JSONObject().put("bets", bets))
                .put("challenge_data", new JSONObject().put("friends", "[" + friend[1] + "]")));
        // When status is not ok, the failure message carries the whole reply.
        assertEquals(answer.toString(), "ok", answer.getString("status"));
        return answer.getInt("challenge_id");
    }

    static JSONArray requests(String[] who, String status) throws Exception {
        // The status filter is a one-element JSON array, URL-encoded into the query string. The
        // reply's requests array is returned.
        return api(who, "user/challenges/?status=" + URLEncoder.encode("[\"" + status + "\"]", "UTF-8"), null).getJSONArray("requests");
    }

    static String[] fresh(String prefix) throws Exception {
        // Every fresh player shares the password secret1, which the tests later pass to hub() for
        // the same user.
        return session(Device.newPlayer(prefix), "secret1");
    }

    // ----- the app's screens -----

    /** Logs in on the app and starts it from the launcher up to ProfileActivity. */
    static ActivityController<ProfileActivity> hub(String user, String password) throws Exception {
        // Logging in before the launch means the launcher start finds a stored session.
        // ProfileActivity is then built from the intent next() reports for it, so it receives the
        // extras the launch flow sent.
        Device.login(user, password);
        Context app = RuntimeEnvironment.getApplication();
        Device.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ActivityController<ProfileActivity> hub = Robolectric.buildActivity(ProfileActivity.class, next(ProfileActivity.class)).setup();
        Device.settle();
        return hub;
    }

    /** Clicks the left drawer's Challenges row and returns the challenges list. */
    static ViewGroup challenges(Activity hub) {
        // Row 4 of the left drawer is the Challenges entry. The list is looked up only after the
        // click has shown that screen.
        HubTest.row(hub, R.id.drawer_left, 4);
        return (ViewGroup) hub.findViewById(R.id.my_challenges_linearlayout);
    }

    static void tab(Activity hub, int button) {
        // Tab buttons are clicked by id from inside the hub's container view.
        click(hub.findViewById(R.id.container), button);
    }

    static String texts(View v) {
        // Joins all texts under v into one string, used both for contains checks and as the
        // assertion message.
        return Device.texts(v).toString();
    }

    /** Opens the keypad of the index-th stake on the pending challenge, presses the keys and OK. */
    static void stake(Activity screen, int index, int... keys) {
        List<View> inputs = new ArrayList<View>();
        // Inputs are collected depth-first in layout order, so index counts stake inputs from the
        // top; index 2 is the third input.
        find(screen.findViewById(R.id.my_challenge_pending_linearlayout), R.id.bet_banana_quantity_input, inputs);
        inputs.get(index).performClick();
        // The click opens the keypad as the newest dialog, so its decor view is where the keys are
        // found.
        View keypad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int key : keys) {
            keypad.findViewById(key).performClick();
        }
        // OK commits the typed value. settle then lets the screen update its totals before the
        // caller reads them.
        keypad.findViewById(R.id.textViewOK).performClick();
        Device.settle();
    }

    static void find(View v, int id, List<View> out) {
        // Visits a parent before its children and adds every match, so out keeps layout order and
        // can hold more than one view.
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The row (its clickable container) of the first list entry that shows the text. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the first matching row is returned, so a later row with the same text is never
            // reached.
            if (Device.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i).findViewById(R.id.event_row_table_container);
            }
        }
        // No matching row fails the test, with all of the list's texts as the message.
        throw new AssertionError("no row shows " + text + ": " + texts(list));
    }

    static <T extends Activity> ActivityController<T> open(Class<T> cls) {
        // Built from the intent next() reports for cls, so the screen gets the extras the previous
        // screen put in it.
        ActivityController<T> screen = Robolectric.buildActivity(cls, next(cls)).setup();
        Device.settle();
        return screen;
    }

    /** The bet slip with the first featured option of the Bets section picked, opened from the hub's header. */
    static ActivityController<BetCalculatorActivity> betSlip(ProfileActivity hub) {
        // Section 1 of the left menu is used as the Bets section. The header button is clicked
        // after the pick, so the slip opens with that option on it.
        BettingTest.left(hub, 1);
        BettingTest.featured(hub, 0, 0);
        click(hub.getSupportActionBar().getCustomView(), R.id.header_button_container);
        return open(BetCalculatorActivity.class);
    }

    /** Place bet -> the popup's "challenge friends" -> ChallengeFriendsFragment, its Facebook button and login screen. */
    static View challengeFriends(ActivityController<BetCalculatorActivity> slip) {
        // Place bet opens a popup window, and its friends button adds the fragment tagged
        // challengeFriends.
        click(slip.get().findViewById(android.R.id.content), R.id.place_bet_container_ll);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.friends_button);
        View friends = slip.get().getSupportFragmentManager().findFragmentByTag("challengeFriends").getView();
        // The Facebook button starts a login that Device.through carries on before the fragment's
        // view is returned.
        click(friends, R.id.log_in_fb_button);
        Device.through(slip);
        return friends;
    }

    static String dialog() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void challengesListsTheTabsNextPageOnScrollAndOpensTheRows() throws Exception {
        // Eleven pending challenges on option 111 at 10 coins each. The list shows ten at first,
        // so the eleventh only appears after a scroll.
        String[] me = fresh("chl"), rival = fresh("rival");
        for (int i = 0; i < 11; i++) {
            challenge(rival, me, 111, 10);
        }
        // A twelfth challenge is answered at once on option 2012 against the creator's 2011 in
        // market 201. The third tab is expected to show it as finished with "Has perdido".
        int settled = challenge(rival, me, 2011, 20);
        assertEquals("ok", api(me, "playchallenge/", new JSONObject().put("challenge_id", settled)
                .put("bets", new JSONArray().put(new JSONObject().put("bet_id", 201).put("option", 2012).put("bet_coins", 20)))).getString("status"));

        Activity hub = hub(me[2], "secret1").get();
        ViewGroup list = challenges(hub);
        // Ten rows only: the first page of pending challenges, without the answered one.
        assertEquals(10, list.getChildCount());
        assertTrue(texts(list.getChildAt(0)), texts(list.getChildAt(0)).contains(rival[2]));
        assertTrue(texts(list.getChildAt(0)).contains("Aceptar"));

        ScrollViewExt scroll = (ScrollViewExt) hub.findViewById(R.id.your_challenges_scrollview);
        // Scrolling to the list's full height reaches the bottom, which loads the next page and
        // adds the eleventh row.
        scroll.scrollTo(0, list.getHeight());
        Device.settle();
        assertEquals(11, list.getChildCount());

        // A pending row opens ChallengePendingActivity, with the stake passed as the string "10".
        list.getChildAt(10).findViewById(R.id.event_row_table_container).performClick();
        Intent answer = next(ChallengePendingActivity.class);
        assertEquals("10", answer.getStringExtra("bet_coins"));

        // Nothing is accepted yet, so the second tab holds only the without_challenge placeholder
        // row.
        tab(hub, R.id.challenge_header_button_2);
        assertEquals(1, list.getChildCount());
        assertNotNull(list.findViewById(R.id.without_challenge));

        tab(hub, R.id.challenge_header_button_3);
        assertEquals(1, list.getChildCount());
        assertTrue(texts(list), texts(list).contains("Has perdido"));
        // A finished row opens ChallengeActivity with a challenge_id extra.
        list.getChildAt(0).findViewById(R.id.event_row_table_container).performClick();
        assertNotNull(next(ChallengeActivity.class).getStringExtra("challenge_id"));
    }

    @Test
    public void aChallengeShowsBothPlayersTheResultAndSharesItsScreen() throws Exception {
        // Uses seeded accounts that already share a finished challenge, so no setup through the
        // API is needed.
        ProfileActivity hub = hub("ana", "ana123").get();
        ViewGroup list = challenges(hub);
        tab(hub, R.id.challenge_header_button_3);
        row(list, "diego").performClick();
        Activity detail = open(ChallengeActivity.class).get();

        List<String> shown = Device.texts(detail.findViewById(android.R.id.content));
        for (String text : new String[] {"diego", "Diego Vidal", "ana", "Ana Ruiz", "Reto terminado", "¡Has ganado!"}) {
            assertTrue(shown.toString(), shown.contains(text));
        }
        assertEquals("3", shown(detail, R.id.cups_award));
        // The date must match two digits, slash, two digits, slash, four digits, a space, hh:mm
        // and a trailing h.
        assertTrue(shown(detail, R.id.created_date).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\dh"));
        assertNotNull(((android.widget.ImageView) detail.findViewById(R.id.invited_avatar_picture_webview)).getDrawable());

        // packages pairs with buttons by index. The email button's intent has no package, so any
        // app that accepts ACTION_SEND can take it.
        String[] packages = {"com.twitter.android", "com.facebook.katana", null};
        int[] buttons = {R.id.tw_share_button, R.id.fb_share_button, R.id.email_share_button};
        for (int i = 0; i < buttons.length; i++) {
            click(detail.findViewById(android.R.id.content), buttons[i]);
            Intent share = Device.nextStarted();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("image/png", share.getType());
            assertEquals(packages[i], share.getPackage());
            assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void answeringAChallengeTakesExactlyItsBananasEvenAfterAResumeAndMovesItToAccepted() throws Exception {
        String[] me = fresh("ans"), rival = fresh("rival");
        // The two picks total 100 coins, which the screen shows as "/ 100".
        challenge(rival, me, 111, 60, 211, 40);
        ProfileActivity hub = hub(me[2], "secret1").get();
        ViewGroup list = challenges(hub);
        row(list, rival[2]).performClick();
        ActivityController<ChallengePendingActivity> pending = open(ChallengePendingActivity.class);
        ChallengePendingActivity screen = pending.get();
        View content = screen.findViewById(android.R.id.content);
        assertTrue(texts(content), texts(content).contains("Leones - Toros"));
        assertEquals("/ 100", shown(screen, R.id.total_bananas));

        // A 50 on the third input is not the challenge's total, so closing is refused with the
        // exact-bananas dialog and the screen stays open.
        stake(screen, 2, R.id.textView50);
        assertEquals("50", shown(screen, R.id.number_bet));
        click(content, R.id.close_challenges_button);
        assertTrue(dialog(), dialog().contains("Debes apostar exactamente las bananas del reto."));
        ShadowDialog.getLatestDialog().dismiss();

        // Back from the shop or an ad: the rows and the stakes start again.
        pending.pause().resume();
        Device.settle();
        // The total is back to 0 after the resume, so the stake entered before it was dropped.
        assertEquals("0", shown(screen, R.id.number_bet));
        // CLEAR, then 5 and 0, puts 50 on the first input. ALLIN on the fourth input brings the
        // total to the full 100, so closing is accepted and the screen finishes.
        stake(screen, 0, R.id.textViewCLEAR, R.id.textView5, R.id.textView0);
        stake(screen, 3, R.id.textViewALLIN);
        assertEquals("100", shown(screen, R.id.number_bet));
        click(content, R.id.close_challenges_button);
        assertTrue(screen.isFinishing());

        // The answered challenge now shows in the second tab, and the server has no pending
        // request left for this player.
        tab(hub, R.id.challenge_header_button_2);
        assertNotNull(row(list, rival[2]));
        assertEquals(0, requests(me, "pending").length());
    }

    @Test
    public void theStakeKeypadsPotentialProfitCarriesNoFloatingPointErrorUp() throws Exception {
        String[] me = fresh("pro"), rival = fresh("rival");
        challenge(rival, me, 411, 100);
        row(challenges(hub(me[2], "secret1").get()), rival[2]).performClick();
        ChallengePendingActivity screen = open(ChallengePendingActivity.class).get();
        // A 100-coin stake on option 411 must show 120 formatted with two decimals in the default
        // locale. Comparing text this way catches a double whose stray digits would show.
        stake(screen, 0, R.id.textView100);
        assertEquals(String.format("%.2f", 120.0), shown(screen, R.id.bet_pot_profit));
    }

    @Test
    public void tooFewBananasForAChallengeOpensTheShop() throws Exception {
        String[] me = fresh("poor"), rival = fresh("rival");
        // The player first stakes 200 on a challenge of its own, then is challenged for 400. The
        // test expects the remaining balance to fall short of 400.
        challenge(me, rival, 121, 200);
        challenge(rival, me, 111, 400);
        ProfileActivity hub = hub(me[2], "secret1").get();
        row(challenges(hub), "Aceptar").performClick();
        ChallengePendingActivity screen = open(ChallengePendingActivity.class).get();

        stake(screen, 0, R.id.textViewALLIN);
        assertEquals("400", shown(screen, R.id.number_bet));
        // With too few bananas, closing keeps the screen open and shows the insufficient-bananas
        // dialog.
        click(screen.findViewById(android.R.id.content), R.id.close_challenges_button);
        assertFalse(screen.isFinishing());
        assertTrue(dialog(), dialog().contains("Bananas insuficientes"));
        // The dialog's Tienda button opens the shop dialog, which lists a "x10 Bananas" pack.
        assertTrue(Device.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Tienda"));
        assertTrue(dialog(), dialog().contains("x10 Bananas"));
        // Both challenges are still pending, so the refused answer was not stored.
        assertEquals(2, requests(me, "pending").length());
    }

    @Test
    public void challengingFacebookFriendsFromTheBetSlipLinksTheAccountAndInvitesThePickedOnes() throws Exception {
        String[] pal = fresh("pal");
        // nanoTime keeps the Facebook ids unique across runs against the same server, so a link
        // from an earlier run cannot collide.
        String unique = Long.toString(System.nanoTime());
        // The friend links a Facebook account by token before the host ever logs in.
        assertEquals("ok", api(pal, "associatefacebook/", new JSONObject().put("access_token", "fbtoken-7" + unique)).getString("status"));
        String[] me = session(Device.newPlayer("host"), "secret1");
        // Set before the hub starts. The next assertion expects the profile to hold this id after
        // the bet slip's Facebook login.
        System.setProperty("betmaster.fb.id", "8" + unique);
        ProfileActivity hub = hub(me[2], "secret1").get();

        View friends = challengeFriends(betSlip(hub));
        assertEquals("8" + unique, api(me, "profile/", null).getString("facebook_id"));
        ViewGroup rows = (ViewGroup) friends.findViewById(R.id.friends_facebook_listview);
        // The Facebook friends list holds a seeded account as well as the friend linked above.
        assertTrue(texts(rows), Device.texts(rows).contains("bruno"));
        row(rows, pal[2]).performClick();
        // Closing the fragment sends the challenge. The friend then sees it pending, created by
        // the host, with the slip's 10-coin stake.
        click(friends, R.id.bet_close_container);

        JSONObject invited = requests(pal, "pending").getJSONObject(0);
        assertEquals(me[2], invited.getJSONObject("challenge_creator").getString("username"));
        assertEquals(10, invited.getInt("bet_coins"));
        // The dialog is dismissed before the drawer is used again; the host's list then shows the
        // challenge as Pendiente.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(texts(row(challenges(hub), pal[2])).contains("Pendiente"));
    }

    @Test
    public void linkingFacebookFromChallengesStoresTheLink() throws Exception {
        String[] me = fresh("link");
        String fb = "9" + System.nanoTime();
        System.setProperty("betmaster.fb.id", fb);
        ActivityController<ProfileActivity> hub = hub(me[2], "secret1");
        challenges(hub.get());
        // From the challenges screen, the Facebook button's login stores the id set above as the
        // profile's facebook_id.
        click(hub.get().findViewById(R.id.container), R.id.log_in_fb_button);
        Device.through(hub);
        assertEquals(fb, api(me, "profile/", null).getString("facebook_id"));
    }

    @Test
    public void anotherFacebookAccountThanTheLinkedOneClosesTheSessionAndShowsTheError() throws Exception {
        // The seeded account is linked to Facebook id 100001, so logging in as 100555 is refused,
        // both from the challenges screen and from the bet slip.
        System.setProperty("betmaster.fb.id", "100555");
        ActivityController<ProfileActivity> hub = hub("ana", "ana123");
        challenges(hub.get());
        click(hub.get().findViewById(R.id.container), R.id.log_in_fb_button);
        Device.through(hub);
        assertTrue(dialog(), dialog().contains("Esta cuenta de Facebook no se puede asociar a tu usuario."));
        assertTrue(Session.getActiveSession().isClosed());
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();

        challengeFriends(betSlip(hub.get()));
        // Must be a new dialog that is still showing, not the first one that was already
        // dismissed.
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dialog(), dialog().contains("Esta cuenta de Facebook no se puede asociar a tu usuario."));
        assertTrue(Session.getActiveSession().isClosed());
        // After both refusals the account's stored link is still the original id.
        assertEquals("100001", api(session("ana", "ana123"), "profile/", null).getString("facebook_id"));
    }
}
