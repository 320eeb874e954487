package com.selrivik.betmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.selrivik.betmaster.AccountsTest.app;
import static com.selrivik.betmaster.AccountsTest.prefs;
import static com.selrivik.betmaster.BettingTest.coins;
import static com.selrivik.betmaster.BettingTest.text;
import static com.selrivik.betmaster.HubTest.get;
import static com.selrivik.betmaster.HubTest.row;
import static com.selrivik.betmaster.StartTest.started;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.android.vending.billing.BillingStandInService;
import com.facebook.Session;
import com.selrivik.betmaster.profileActivity.ProfileActivity;
import com.selrivik.betmaster.profileActivity.TutorialsVideo;
import com.selrivik.betmaster.util.AlarmReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 10: the shop and its dialogs, settings and log out, tutorial videos, the reminder, the friend picker (J10, J41-J46). */
@RunWith(RobolectricTestRunner.class)
public class ShopSettingsTest {

    /**
     * Each pack row shows its name and then its price, so every pack adds two texts; for example,
     * the smallest pack gives "200 bananas" followed by "1.00 €".
     */
    static final List<String> PACKS = Arrays.asList("200 bananas", "1.00 €", "500 bananas", "2.50 €", "1500 bananas", "7.50 €",
            "3500 bananas", "17.50 €", "5000 bananas", "25.00 €", "10000 bananas", "50.00 €");
    /**
     * The exact text of the daily-limit dialog, matched as that dialog's second text.
     */
    static final String LIMIT = "Por hoy ya has ganado suficientes bananas. Mañana más! :D";

    @Before
    public void setUp() {
        Device.startServer();
        Device.bindBilling();
    }

    /** Logs the player in and starts the app from its launcher, which opens the hub. */
    static ProfileActivity hub(String user) throws Exception {
        // Every player here is signed up by Device.newPlayer, whose password is secret1.
        return HubTest.hub(user, "secret1");
    }

    static View fragmentView(ProfileActivity hub) {
        // Throws a NullPointerException when no fragment is in the container, which fails the test
        // at once.
        return hub.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    static View header(android.support.v7.app.AppCompatActivity activity) {
        // The header is the action bar's custom view; HubTest reads its title and buttons through
        // this helper too.
        return activity.getSupportActionBar().getCustomView();
    }

    static String loaded(Activity page, int webView) {
        // Works for any activity given its WebView's id, reading the last URL the shadow recorded
        // as loaded.
        return shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
    }

    /** The shop's rows: its free rows, then the packs the billing stand-in lists, smallest first. */
    static void assertRows(View shop, String... free) {
        // Free rows come first and the packs follow; a single visible text out of place makes the
        // whole list unequal.
        List<String> rows = new ArrayList<String>(Arrays.asList(free));
        rows.addAll(PACKS);
        assertEquals(rows, Device.texts(shop.findViewById(R.id.shop_product_list_rl)));
    }

    /** One pick of the given stake on the first featured market, from one player to another, who stays logged in. */
    static int challenge(String from, String to, int stake) throws Exception {
        // Each side gets its own session from ChallengesTest. Logging in the receiver afterwards
        // overwrites the stored session, and also resets the stored language to "es".
        int id = ChallengesTest.challenge(ChallengesTest.session(from, "secret1"), ChallengesTest.session(to, "secret1"), 111, stake);
        Device.login(to, "secret1");
        return id;
    }

    /** The pending challenge screen as the challenges list opens it (PendingChallengeClickListener). */
    static ChallengePendingActivity pending(int challengeId, int stake) {
        Intent intent = new Intent(app(), ChallengePendingActivity.class);
        // The id and the stake travel as strings and is_competition as a boolean, so the screen
        // opens as a one-to-one challenge.
        intent.putExtra("challenge_id", String.valueOf(challengeId));
        intent.putExtra("is_competition", false);
        intent.putExtra("bet_coins", String.valueOf(stake));
        return (ChallengePendingActivity) Device.open(intent);
    }

    @Test
    public void shopCreditsRewardedVideosUntilTheDailyAdsRunOutInvitesAndSellsPacksOnlyPaid() throws Exception {
        ProfileActivity hub = hub(Device.newPlayer("shop"));
        // Clicks by the row's text anywhere in the hub's window, so it works whichever drawer
        // holds the row.
        assertTrue(Device.clickText(hub.getWindow().getDecorView(), "Tienda de bananas"));
        View shop = fragmentView(hub);
        assertEquals("500", text(shop, R.id.betmaster_banana_count_textview));
        assertRows(shop, "x10 Bananas", "x200 Bananas", "x500 Bananas");

        // A tap on x10 credits ten: 500 becomes 510. The x200 and x10 taps that follow add ten
        // between them, giving 520. After that, both rewarded rows show the daily-limit dialog and
        // the balance stays 520.
        Device.clickText(shop, "x10 Bananas");
        assertEquals("510", text(shop, R.id.betmaster_banana_count_textview));
        Device.clickText(shop, "x200 Bananas");
        Device.clickText(shop, "x10 Bananas");
        assertEquals("520", text(shop, R.id.betmaster_banana_count_textview));
        for (String ad : new String[] {"x10 Bananas", "x200 Bananas"}) {
            Device.clickText(shop, ad);
            assertEquals(Arrays.asList("BetMaster", LIMIT, "OK"), Device.texts(Device.screen(hub)));
            Device.clickText(Device.screen(hub), "OK");
        }
        assertEquals(520, coins());

        // The invite row first shows a dialog; its OK starts a chooser whose text must contain the
        // player's user_id from the profile.
        Device.clickText(shop, "x500 Bananas");
        assertEquals(hub.getString(R.string.share_message_dialog_shop), Device.texts(Device.screen(hub)).get(1));
        Device.clickText(Device.screen(hub), "OK");
        Intent chooser = Device.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String invite = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(invite, invite.contains(get("profile/").getString("user_id")));

        // A paid pack leads to the splash and leaves the balance at 520, so nothing is credited
        // without a payment.
        Device.clickText(shop, "200 bananas");
        assertEquals(SplashScreenActivity.class.getName(), started());
        assertEquals(520, coins());
    }

    @Test
    public void theShopDialogsOfTheBetSlipAndOfAShortPendingChallengeCreditVideosAndSellNothingUnpaid() throws Exception {
        ProfileActivity hub = hub(Device.newPlayer("slip"));
        header(hub).findViewById(R.id.header_button_container).performClick();
        BetCalculatorActivity slip = (BetCalculatorActivity) Device.open(Device.nextStarted());
        // The slip's shop button shows the shop as a dialog, which Device.screen returns in place
        // of the activity's view; this shop has no invite row.
        header(slip).findViewById(R.id.header_banana_shop_button).performClick();
        Device.settle();
        View shop = Device.screen(slip);
        assertEquals("500", text(shop, R.id.betmaster_banana_count_textview));
        assertRows(shop, "x10 Bananas", "x200 Bananas");
        Device.clickText(shop, "10000 bananas");
        assertEquals(500, coins());
        Device.clickText(shop, "x10 Bananas");
        assertEquals(510, coins());

        String poor = Device.newPlayer("poor"), rival = Device.newPlayer("rival");
        // The poor player stakes 10 on a first challenge, dropping to 490; the rival then
        // challenges for 500, more than the poor player holds.
        challenge(poor, rival, 10);
        ChallengePendingActivity pending = pending(challenge(rival, poor, 500), 500);
        // The all-in amount is chosen and confirmed in the amount dialog before the challenge
        // button is pressed; being short of bananas then brings a dialog offering the shop.
        pending.findViewById(R.id.bet_banana_quantity_input).performClick();
        Device.settle();
        Device.screen(pending).findViewById(R.id.textViewALLIN).performClick();
        Device.screen(pending).findViewById(R.id.textViewOK).performClick();
        pending.findViewById(R.id.close_challenges_button).performClick();
        Device.settle();
        assertTrue(Device.clickText(Device.screen(pending), "Tienda"));
        shop = Device.screen(pending);
        assertEquals("490", text(shop, R.id.betmaster_banana_count_textview));
        // This shop's free rows are x10 and x5 instead of the hub's set.
        assertRows(shop, "x10 Bananas", "x5 Bananas");
        Device.clickText(shop, "200 bananas");
        assertEquals(490, coins());
        // The paid pack leaves 490; the x10 video credits ten, giving 500.
        Device.clickText(shop, "x10 Bananas");
        assertEquals(500, coins());
    }

    @Test
    public void aRecordedPurchaseIsConsumedAndCreditedOnceByEachScreensBillingConnection() throws Exception {
        String buyer = Device.newPlayer("buyer");
        // The buyer only receives this challenge and stakes nothing, so it still holds the
        // starting 500.
        int challengeId = challenge(Device.newPlayer("rival"), buyer, 10);
        BillingStandInService.recordPurchaseForTest("bananas_200");
        ProfileActivity hub = hub(buyer);
        assertEquals(700, coins());
        BillingStandInService.recordPurchaseForTest("bananas_500");
        header(hub).findViewById(R.id.header_button_container).performClick();
        BetCalculatorActivity slip = (BetCalculatorActivity) Device.open(Device.nextStarted());
        assertEquals(1200, coins());
        BillingStandInService.recordPurchaseForTest("bananas_1k5");
        pending(challengeId, 10);
        assertEquals(2700, coins());
        // Billing API version 3, in-app type, no continuation token: an empty list means every
        // recorded purchase was consumed.
        assertEquals(0, slip.billingApi.getPurchases(3, app().getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_DATA_LIST").size());
    }

    @Test
    public void settingsToggleTheNotificationsOpenTheirPagesLinkFacebookAndReplayTheIntro() throws Exception {
        // Starting with no active session makes the open session checked later one that this flow
        // created.
        Session.setActiveSession(null);
        // The controller is kept because Device.through needs it to pause and resume the hub
        // around the login screen.
        ActivityController<ProfileActivity> controller = ChallengesTest.hub(Device.newPlayer("set"), "secret1");
        ProfileActivity hub = controller.get();
        row(hub, R.id.drawer_right, 5);
        View settings = fragmentView(hub);
        assertEquals("Sí", text(settings, R.id.notifications_bet_option));
        settings.findViewById(R.id.notifications_bet_option).performClick();
        settings.findViewById(R.id.notifications_challenges_option).performClick();
        assertEquals("No", text(settings, R.id.notifications_bet_option));
        assertEquals("No", text(settings, R.id.notifications_challenges_option));
        // The defaults passed to getBoolean are the opposite of the expected values, so a missing
        // key fails too.
        assertFalse(prefs().getBoolean("notifications_bet_option", true));
        assertFalse(prefs().getBoolean("notifications_challenges_option", true));
        settings.findViewById(R.id.notifications_bet_option).performClick();
        assertTrue(prefs().getBoolean("notifications_bet_option", false));

        String[][] pages = {{"Preguntas frecuentes", "http://portal.example/faqs"},
                {"Facebook", "http://www.facebook.com/exampleportal"}, {"Twitter", "http://twitter.com/exampleportal"}};
        // Each page row starts an activity whose browser_fb WebView must have loaded that row's
        // URL.
        for (String[] page : pages) {
            Device.clickText(settings, page[0]);
            assertEquals(page[1], loaded(Device.open(Device.nextStarted()), R.id.browser_fb));
        }
        Device.clickText(settings, "Quiénes somos");
        Activity about = Device.open(Device.nextStarted());
        assertEquals("Versión 2.32", text(about.getWindow().getDecorView(), R.id.version));
        about.findViewById(R.id.conditions_container).performClick();
        assertEquals(TermsActivity.class.getName(), started());
        about.findViewById(R.id.privacy_container).performClick();
        assertEquals(PrivacyActivity.class.getName(), started());
        about.findViewById(R.id.contact_container).performClick();
        assertEquals("mailto:" + about.getString(R.string.contact_email), Device.nextStarted().getDataString());

        Device.clickText(settings, "Cuenta de Facebook");
        // The started login screen finishes at once; through opens it over the hub and hands its
        // result back.
        Device.through(controller);
        assertTrue(Session.getActiveSession().isOpened());

        Device.clickText(settings, "Ver el tutorial");
        // Replaying the tutorial sets first_entry back to true; the activity it starts then
        // forwards to the slide pager.
        assertTrue(prefs().getBoolean("first_entry", false));
        Device.open(Device.nextStarted());
        assertEquals(ScreenSlidePagerActivity.class.getName(), started());
    }

    @Test
    public void aChosenLanguageReloadsTheDataAndTheSettingsInItAndTellsTheServer() throws Exception {
        String user = Device.newPlayer("lang");
        ProfileActivity hub = hub(user);
        row(hub, R.id.drawer_right, 5);
        Device.clickText(fragmentView(hub), "Idioma");
        assertEquals(Arrays.asList("Idioma", "Español", "English", "Português"), Device.texts(Device.screen(hub)));
        // Item 1 is English, the second of the listed languages.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Device.settle();
        assertEquals("en", prefs().getString("language", ""));
        assertEquals(Arrays.asList("Facebook account", "FAQ", "Watch the tutorial", "Language", "English", "Bet notifications", "Yes",
                "Challenge notifications", "Yes", "Facebook", "Twitter", "About us", "Log out"), Device.texts(fragmentView(hub)));
        assertEquals("Football", ((InitialData) app()).getSportNames().get(1));
        challenge(Device.newPlayer("rival"), user, 10);
        assertEquals("New challenge", get("user/notifications/").getJSONArray("notifications").getJSONObject(0).getString("text_title"));

        Device.clickText(fragmentView(hub), "Language");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Device.settle();
        // Item 0 switches back to Spanish; the language row's title is the fourth text of the
        // settings list.
        assertEquals("Idioma", Device.texts(fragmentView(hub)).get(3));
        assertEquals("Fútbol", ((InitialData) app()).getSportNames().get(1));
    }

    @Test
    public void logOutReturnsToTheLoginScreenAndTheNextStartStaysThere() throws Exception {
        ProfileActivity hub = hub(Device.newPlayer("out"));
        row(hub, R.id.drawer_right, 5);
        Device.clickText(fragmentView(hub), "Cerrar sesión");
        assertEquals(Arrays.asList("Inicio", "¿Seguro que quieres cerrar la sesión?", "Salir", "Cancelar"), Device.texts(Device.screen(hub)));
        Device.clickText(Device.screen(hub), "Salir");
        assertEquals(HomeLoginActivity.class.getName(), started());
        assertTrue(hub.isFinishing());
        // Log out clears the logged flag and stores an empty password, so the next launcher start
        // lands on the login screen again.
        assertFalse(prefs().getBoolean("logged", true));
        assertEquals("", prefs().getString("password", null));
        Device.open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        assertEquals(HomeLoginActivity.class.getName(), started());
    }

    @Test
    public void tutorialRowsPlayTheirVideoAndTheVideoPageLoadsItsUrl() throws Exception {
        ProfileActivity hub = hub(Device.newPlayer("tut"));
        row(hub, R.id.drawer_right, 4);
        View list = fragmentView(hub);
        // The list shows exactly the tutorials_text array, in order, with no other visible text.
        assertEquals(Arrays.asList(hub.getResources().getStringArray(R.array.tutorials_text)), Device.texts(list));
        Device.clickText(list, "Cómo retar a tus amigos");
        assertEquals("howChallengeFriends", Device.nextStarted().getStringExtra("video_id"));

        Intent page = new Intent(app(), TutorialsVideo.class);
        page.putExtra("url", "http://portal.example/tutorials");
        assertEquals("http://portal.example/tutorials", loaded(Device.open(page), R.id.tutorials_video));
    }

    @Test
    public void theReminderBroadcastPostsItsNotificationInTheDeviceLanguageThatOpensTheSplash() throws Exception {
        Intent alarm = new Intent(app(), AlarmReceiver.class);
        // One message is keyed by the default locale's language and one by another code; the
        // notification must carry the first.
        alarm.putExtra("alarm_message_" + Locale.getDefault().getLanguage(), "Tus amigos te esperan");
        alarm.putExtra("alarm_message_xx", "other language");
        app().sendBroadcast(alarm);
        Device.settle();
        Notification notification = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Betmaster", shadowOf(notification).getContentTitle());
        assertEquals("Tus amigos te esperan", shadowOf(notification).getContentText());
        // The notification is read under id 1, and its pending intent opens the splash.
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theFriendPickerFinishesOnDoneAndShowsAnErrorWhoseButtonFinishes() throws Exception {
        Session.setActiveSession(null);
        PickerActivity picker = (PickerActivity) Device.open(new Intent(app(), PickerActivity.class));
        // With no open session the picker shows an error dialog; its Aceptar button finishes the
        // picker with RESULT_OK.
        assertEquals(Arrays.asList("Error", "session is not open", "Aceptar"), Device.texts(Device.screen(picker)));
        Device.clickText(Device.screen(picker), "Aceptar");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // A session that another screen's sign-in opened: the login screen's result.
        Session session = new Session(app());
        Session.setActiveSession(session);
        session.openForRead(new Session.OpenRequest(picker));
        session.onActivityResult(picker, Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE, Activity.RESULT_OK, new Intent());
        Device.settle();
        picker = (PickerActivity) Device.open(new Intent(app(), PickerActivity.class));
        // With the session opened by the faked login result, the picker shows a Done button that
        // also finishes with RESULT_OK.
        assertTrue(Device.clickText(picker.getWindow().getDecorView(), "Done"));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }
}
