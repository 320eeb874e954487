package com.selrivik.betmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.selrivik.betmaster.profileActivity.ProfileActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Issue 6: the betting jobs J19-J26, from the hub of a fresh player (500 coins) against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BettingTest {

    @Before
    public void setUp() {
        Device.startServer();
        Device.bindBilling();
    }

    /** Logs a fresh player in and starts the app from its launcher up to the hub. */
    static ProfileActivity hub() throws Exception {
        Device.login(Device.newPlayer("bet"), "secret1");
        android.app.Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return (ProfileActivity) open(next(ProfileActivity.class));
    }

    /** Device.settle, again while an AsyncTask still runs: a JVM's first requests may outlast its quiet spell. */
    static void settle() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0, idle = 0; idle < 2 && i < 40; i++) {
            Device.settle();
            idle = tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() ? idle + 1 : 0;
        }
    }

    static Activity open(Intent intent) {
        Activity activity = Device.open(intent);
        settle();
        return activity;
    }

    /** Taps a row of the hub's left drawer (1 bets, 3 your bets, 5 notifications). */
    static void left(ProfileActivity hub, int position) {
        HubTest.row(hub, R.id.drawer_left, position);
        settle();
    }

    /** The next started activity of the given class, past the first-visit videos. */
    static Intent next(Class<?> type) {
        String seen = "";
        for (int wait = 0; wait < 20; wait++, settle()) {
            for (Intent i = Device.nextStarted(); i != null; i = Device.nextStarted()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    return i;
                }
                seen += " " + i;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started:" + seen);
    }

    static String counter(Activity a) {
        View header = ((AppCompatActivity) a).getSupportActionBar().getCustomView();
        return ((TextView) header.findViewById(R.id.bet_calc_bet_count)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    /** Taps the option at index of the featured list's row (the bets screen's first tab). */
    static View featured(Activity hub, int row, int option) {
        ListView list = (ListView) hub.findViewById(R.id.bet_featured_listview);
        View view = list.getAdapter().getView(row, null, list);
        ((ViewGroup) view.findViewById(R.id.bet_option_container)).getChildAt(option).findViewById(R.id.bet_option_button).performClick();
        return view;
    }

    /** Opens the bet slip from the hub's header. */
    static BetCalculatorActivity slip(ProfileActivity hub) {
        click(((AppCompatActivity) hub).getSupportActionBar().getCustomView(), R.id.header_button_container);
        return (BetCalculatorActivity) open(next(BetCalculatorActivity.class));
    }

    /** Types keys on the stake keypad of the slip's row-th selection; returns the keypad's amount after each key. */
    static List<String> keypad(BetCalculatorActivity slip, int row, String... keys) {
        slip.betAmountViews.get(row).performClick();
        settle();
        View pad = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        List<String> amounts = new ArrayList<String>();
        for (String key : keys) {
            assertTrue(key, Device.clickText(pad, key));
            amounts.add(text(pad, R.id.bet_calculator_final_ammount));
        }
        return amounts;
    }

    static JSONObject bets(int coins, int... options) throws Exception {
        JSONArray picks = new JSONArray();
        for (int o : options) {
            picks.put(new JSONObject().put("bet_id", o / 10).put("option", o).put("bet_coins", coins));
        }
        return SocialTest.post("sendbet/", new JSONObject().put("bets", picks));
    }

    static int coins() throws Exception {
        return HubTest.get("profile/").getInt("bet_coins");
    }

    // J19: featured events with 1X2 toggles, and the sports with their event counts in the all/today/tomorrow/weekend tabs.
    @Test
    public void betsScreenListsFeaturedEventsAndSportsPerTab() throws Exception {
        ProfileActivity hub = hub();
        left(hub, 1);
        ListView list = (ListView) hub.findViewById(R.id.bet_featured_listview);
        EventAdapter events = (EventAdapter) list.getAdapter();
        assertEquals(5, events.getCount());
        assertEquals("Leones - Toros", events.getEvent(0).getName());
        assertEquals("Ortega - Lindqvist", events.getEvent(1).getName());
        featured(hub, 0, 2);
        assertEquals("1", counter(hub));
        featured(hub, 0, 2);
        assertEquals("", counter(hub));

        String[][] tabs = {{"all", "Fútbol 7", "Baloncesto 2", "Tenis 3"}, {"today", "Fútbol 1", "Tenis 1"},
                {"tomorrow", "Fútbol 1", "Baloncesto 1"}, {"weekend"}};
        int[] buttons = {R.id.bet_header_button_2, R.id.bet_header_button_3, R.id.bet_header_button_4, R.id.bet_header_button_5};
        for (int t = 0; t < tabs.length; t++) {
            click(hub, buttons[t]);
            SportCategoryAdapter sports = (SportCategoryAdapter) list.getAdapter();
            assertTrue(tabs[t][0], sports.getCount() > 0);
            for (int i = 0; i < sports.getCount(); i++) {
                SportCategory sport = sports.getCategory(i);
                assertEquals(tabs[t][0], sport.getFilter());
                if (tabs[t].length > 1) {
                    assertEquals(tabs[t][i + 1], sport.getName() + " " + sport.getEventCount());
                }
            }
            if (tabs[t].length > 1) {
                assertEquals(tabs[t].length - 1, sports.getCount());
            }
        }
    }

    // J19 and J20 after a lost process (no sport data): a row asked for with none to reuse is an empty view while the
    // splash restarts the app; a date the server sends in another form is shown as sent.
    @Test
    public void withoutSportDataTheListsGiveEmptyRowsAndAnOddDateShowsAsSent() throws Exception {
        Field sportNames = InitialData.class.getDeclaredField("sportNames");
        sportNames.setAccessible(true);
        Object kept = sportNames.get(null);
        sportNames.set(null, null);
        try {
            Activity screen = Device.open(new Intent(RuntimeEnvironment.getApplication(), NoConnectionActivity.class));
            ListView parent = new ListView(screen);
            assertNotNull(new EventAdapter(screen, null, null).getView(0, null, parent));
            assertNotNull(new SportCategoryAdapter(screen).getView(0, null, parent));
            assertEquals(SplashScreenActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
        } finally {
            sportNames.set(null, kept);
        }
        assertEquals("2026-12-20T18:00:00Z", AppUtilities.formatDateTime("2026-12-20T18:00:00Z"));
    }

    // J20: a sport of the today tab -> its leagues with events today -> that league's events today, toggles and a row tap.
    @Test
    public void sportOpensItsLeaguesAndALeagueItsEvents() throws Exception {
        ProfileActivity hub = hub();
        left(hub, 1);
        click(hub, R.id.bet_header_button_3);
        ListView list = (ListView) hub.findViewById(R.id.bet_featured_listview);
        list.getAdapter().getView(0, null, list).performClick();
        Intent intent = next(CategorySelectorActivity.class);
        assertEquals("1", intent.getStringExtra("sportId"));
        assertEquals("today", intent.getStringExtra("filter"));
        Activity leagues = open(intent);
        ViewGroup rows = (ViewGroup) leagues.findViewById(R.id.bet_category_scrollview_linearlayout);
        assertEquals(Arrays.asList("Liga Norte"), Device.texts(rows));

        rows.getChildAt(0).performClick();
        intent = next(BetByCategoryActivity.class);
        assertEquals("1", intent.getStringExtra("leagueId"));
        Activity league = open(intent);
        rows = (ViewGroup) league.findViewById(R.id.bet_category_scrollview_linearlayout);
        assertEquals(1, rows.getChildCount());
        assertEquals("Leones - Toros", text(rows.getChildAt(0), R.id.event_row_event_name_textview));
        click(rows.getChildAt(0), R.id.bet_option_button);
        assertEquals("1", counter(league));
        assertEquals(111, ((InitialData) league.getApplication()).getSelectedIdAt(0));

        rows.getChildAt(0).performClick();
        assertEquals("1", next(BetActivity.class).getStringExtra("eventId"));
    }

    // J21: a featured row opens its event with every market; the option toggles update the header counter.
    @Test
    public void eventShowsEveryMarketAndTogglesOptions() throws Exception {
        ProfileActivity hub = hub();
        left(hub, 1);
        featured(hub, 0, 0).findViewById(R.id.event_row_table_container).performClick();
        Intent intent = next(BetActivity.class);
        assertEquals("1", intent.getStringExtra("eventId"));
        Activity event = open(intent);
        assertEquals("1", counter(event));
        ViewGroup markets = (ViewGroup) event.findViewById(R.id.bet_option_scrollview_linearlayout);
        assertEquals(Arrays.asList("1:X:2", "1", "2.1", "X", "3.4", "2", "3.2", "Más/Menos 2.5", "Más", "1.8", "Menos", "2.0"),
                Device.texts(markets));
        click(markets.getChildAt(5), R.id.bet_row_bet_button);
        assertEquals("2", counter(event));
        click(markets.getChildAt(1), R.id.bet_row_bet_button);
        assertEquals("1", counter(event));
        assertEquals(121, ((InitialData) event.getApplication()).getSelectedIdAt(0));
    }

    // J22: a row per selection grouped by event and market, the stake keypad's keys, totals and potential profit.
    @Test
    public void slipKeypadSetsAStakeAndTotals() throws Exception {
        ProfileActivity hub = hub();
        left(hub, 1);
        featured(hub, 0, 0);
        featured(hub, 1, 1);
        BetCalculatorActivity slip = slip(hub);
        ViewGroup rows = (ViewGroup) slip.findViewById(R.id.calculator_bet_list_rl);
        assertEquals("Leones - Toros", text(rows.getChildAt(0), R.id.bet_event_name));
        assertEquals(Arrays.asList("1:X:2", "1", "2.1", "10", "11"), Device.texts(rows.getChildAt(0).findViewById(R.id.betoption_ll)));
        assertEquals("20", text(slip, R.id.bet_total_ammount));
        assertEquals("27", text(slip, R.id.bet_total_profit));

        assertEquals(Arrays.asList("1", "12", "120", "12", "25", "10", "490", "490"),
                keypad(slip, 0, "1", "2", "0", "←", "25", "C", "ALL IN", "Cerrar"));
        assertEquals(10, slip.initialData.getSelectedValueAt(111));
        keypad(slip, 0, "4", "9", "OK");
        assertEquals(49, slip.initialData.getSelectedValueAt(111));
        assertEquals("49", ((TextView) slip.betAmountViews.get(0)).getText().toString());
        assertEquals("54", ((TextView) slip.betProfitViews.get(0)).getText().toString());
        assertEquals("59", text(slip, R.id.bet_total_ammount));
        assertEquals("70", text(slip, R.id.bet_total_profit));
    }

    // Survey root0 3e-1/3e-2: rows follow event order, not option-id order; a stake and a delete act on their own row's
    // selection, and the rebuild after the delete starts its totals afresh.
    @Test
    public void slipRowsKeepTheirOwnSelectionOutOfOptionIdOrder() throws Exception {
        ProfileActivity hub = hub();
        InitialData data = (InitialData) hub.getApplication();
        data.loadEvents(new JSONArray("[" + event(901, "Norte - Sur", 99, 2.0) + "," + event(902, "Este - Oeste", 98, 3.0) + "]"));
        data.toggleSelection(99);
        data.toggleSelection(98);
        BetCalculatorActivity slip = slip(hub);
        ViewGroup rows = (ViewGroup) slip.findViewById(R.id.calculator_bet_list_rl);
        assertEquals("Norte - Sur", text(rows.getChildAt(0), R.id.bet_event_name));

        keypad(slip, 0, "4", "0", "OK");
        assertEquals(40, data.getSelectedValueAt(99));
        assertEquals("40", text(rows.getChildAt(0), R.id.bet_banana_quantity_input));
        assertEquals("40", text(rows.getChildAt(0), R.id.bet_pot_profit));
        assertEquals("10", text(rows.getChildAt(1), R.id.bet_banana_quantity_input));
        assertEquals("50", text(slip, R.id.bet_total_ammount));

        click(rows.getChildAt(1), R.id.delete_bet);
        assertEquals(1, data.getSelectionCount());
        assertEquals(99, data.getSelectedIdAt(0));
        assertEquals(1, rows.getChildCount());
        assertEquals("Norte - Sur", text(rows.getChildAt(0), R.id.bet_event_name));
        assertEquals("40", text(rows.getChildAt(0), R.id.bet_banana_quantity_input));
        assertEquals("40", text(slip, R.id.bet_total_ammount));
        assertEquals("40", text(slip, R.id.bet_total_profit));
    }

    static String event(int id, String name, int option, double odd) {
        return "{\"event_id\":" + id + ",\"league_id\":1,\"event_name\":\"" + name + "\",\"date\":\"2030-01-01 20:00:00+0000\","
                + "\"bets\":[{\"bet_id\":" + id + "1,\"bet_text\":\"1:2\",\"date\":\"2030-01-01 20:00:00+0000\","
                + "\"options\":[{\"option_id\":" + option + ",\"option\":\"1\",\"odd\":" + odd + "}]}]}";
    }

    // J23 and J25: placing the slip takes the coins and clears it; the bet shows up in the pending tab of your bets.
    @Test
    public void placingBetsTakesTheCoinsAndClearsTheSlip() throws Exception {
        ProfileActivity hub = hub();
        left(hub, 1);
        featured(hub, 0, 0);
        featured(hub, 1, 1);
        BetCalculatorActivity slip = slip(hub);
        keypad(slip, 0, "2", "5", "OK");
        click(slip, R.id.place_bet_container_ll);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup, R.id.finish_button);
        assertEquals(0, slip.initialData.getSelectionCount());
        assertEquals(465, coins());
        assertTrue(Device.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Valora BetMaster"));

        left(hub, 3);
        ViewGroup list = (ViewGroup) hub.findViewById(R.id.your_bets_betlist_linearlayout);
        assertEquals(2, list.getChildCount());
        assertTrue(Device.texts(list).containsAll(Arrays.asList("Leones - Toros", "25", "Ortega - Lindqvist", "10")));
    }

    // J23 error paths: a stake above the coins opens the dialog whose button opens the shop; a sendbet/ the server
    // refuses (the coins went meanwhile) keeps the slip.
    @Test
    public void tooFewCoinsOpenTheShopAndARefusedSlipStays() throws Exception {
        ProfileActivity hub = hub();
        left(hub, 1);
        featured(hub, 0, 0);
        BetCalculatorActivity slip = slip(hub);
        keypad(slip, 0, "6", "0", "0", "OK");
        click(slip, R.id.place_bet_container_ll);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Device.texts(alert.getWindow().getDecorView()).contains("Bananas insuficientes"));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("x10 Bananas"));
        ShadowDialog.getLatestDialog().dismiss();

        keypad(slip, 0, "C", "OK");
        assertEquals("ok", bets(495, 211).getString("status"));
        AlertDialog pad = ShadowAlertDialog.getLatestAlertDialog();
        click(slip, R.id.place_bet_container_ll);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.finish_button);
        assertEquals(1, slip.initialData.getSelectionCount());
        assertEquals(5, coins());
        assertEquals(pad, ShadowAlertDialog.getLatestAlertDialog());
    }

    // J24: HomeBetActivity's five tabs, each the bets screen's list its tag names. (Robolectric's TabHost keeps the tabs'
    // text labels out of the view tree, so they aren't checked here.)
    @Test
    public void homeBetTabsShowTheirLists() throws Exception {
        ProfileActivity hub = hub();
        FragmentActivity home = (FragmentActivity) open(new Intent(hub, HomeBetActivity.class));
        TabHost host = (TabHost) home.findViewById(android.R.id.tabhost);
        String[] filters = {null, "all", "today", "tomorrow", "weekend"};
        for (int t = 0; t < filters.length; t++) {
            host.setCurrentTab(t);
            settle();
            View tab = home.getSupportFragmentManager().findFragmentByTag(BetListFragment.tabTags.get(t)).getView();
            ListView list = (ListView) tab.findViewById(R.id.bet_featured_listview);
            if (t == 0) {
                assertEquals("Leones - Toros", ((EventAdapter) list.getAdapter()).getEvent(0).getName());
            } else {
                assertEquals(filters[t], ((SportCategoryAdapter) list.getAdapter()).getCategory(0).getFilter());
            }
        }
    }

    // J22 and J25: the potential profit, stake times odd less the stake rounded up, carries no floating-point error
    // of the product up to the next coin (100 at 2.2 wins 120), in the slip and in the pending bets.
    @Test
    public void aWholePotentialProfitIsNotRoundedUp() throws Exception {
        ProfileActivity hub = hub();
        left(hub, 1);
        featured(hub, 3, 0);
        BetCalculatorActivity slip = slip(hub);
        keypad(slip, 0, "1", "0", "0", "OK");
        assertEquals("120", ((TextView) slip.betProfitViews.get(0)).getText().toString());
        assertEquals("ok", bets(100, 411).getString("status"));
        left(hub, 3);
        assertTrue(Device.texts(hub.findViewById(R.id.your_bets_betlist_linearlayout)).contains("+120"));
    }

    // J25: the pending tab, ten bets a page and the next page on scrolling to the bottom, and the history tab's settled bets.
    @Test
    public void yourBetsPageOnScroll() throws Exception {
        ProfileActivity hub = hub();
        assertEquals("ok", bets(10, 2011, 2111).getString("status"));
        assertEquals("ok", bets(1, 112, 113, 121, 122, 211, 212, 213, 311, 312, 313, 411, 412, 413, 421, 422, 511, 512,
                513, 611, 612, 613).getString("status"));
        left(hub, 3);
        ViewGroup list = (ViewGroup) hub.findViewById(R.id.your_bets_betlist_linearlayout);
        ScrollViewExt scroll = (ScrollViewExt) hub.findViewById(R.id.your_bets_betlist_scrollview);
        assertEquals(20, list.getChildCount());
        scroll.scrollTo(0, list.getBottom());
        settle();
        assertEquals(21, list.getChildCount());
        assertFalse(Device.texts(list).contains("Toros - Águilas"));

        click(hub, R.id.your_bets_header_button_2);
        assertEquals(2, list.getChildCount());
        String history = Device.texts(list).toString();
        assertTrue(history, history.contains("Toros - Águilas, 1:X:2, 1.9, 1, 10, +9, 1"));
        assertTrue(history, history.contains("Riverside - Northgate, 1:X:2, 2.4, 1, 10, -10, X"));
    }

    // J26: a bet's notification opens its detail (bet_id), with the Twitter, Facebook and e-mail shares of its screenshot.
    @Test
    public void betDetailFromItsNotificationAndShares() throws Exception {
        ProfileActivity hub = hub();
        assertEquals("ok", bets(20, 112).getString("status"));
        left(hub, 5);
        ViewGroup notes = (ViewGroup) hub.findViewById(R.id.my_notifications_linearlayout);
        click(notes.getChildAt(0), R.id.event_row_table_container);
        Intent intent = next(BetSpecificActivity.class);
        assertNotNull(intent.getStringExtra("bet_id"));
        Activity detail = open(intent);
        assertTrue(Device.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("Leones - Toros", "1:X:2", "X", "3.4", "20")));

        String[] packages = {"com.twitter.android", "com.facebook.katana", null};
        int[] buttons = {R.id.tw_share_button, R.id.fb_share_button, R.id.email_share_button};
        for (int i = 0; i < buttons.length; i++) {
            click(detail, buttons[i]);
            Intent share = Device.nextStarted();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("image/png", share.getType());
            assertEquals(packages[i], share.getPackage());
            assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }
}
