/*
 * Exercises the competitions screens against the local API. Helpers create competitions and join
 * them as freshly registered players through the app's own AppUtilities.apiPostWithStoredSession.
 * competitions() then logs a player in, starts the app and opens the drawer's Competitions entry.
 * Tests cover the first-visit video, ten-row pages that grow on scroll, joining by code, the
 * ranking screen's periods, header fade and popups, and the entry checks of sponsored
 * competitions. They also cover the new-competition form with its field and date checks. The hub
 * field keeps the latest ProfileActivity controller, so a test can pause and resume it to reload
 * the list.
 */
package com.selrivik.betmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.selrivik.betmaster.profileActivity.ProfileActivity;

import java.util.Calendar;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Issue 8: the competitions list, joining by code, a competition's detail and ranking, joining a sponsored one, creating one. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionsTest {

    /**
     * Set on each competitions() call. The creation test pauses and resumes it to make the list
     * reload.
     */
    ActivityController<ProfileActivity> hub;

    @Before
    public void setUp() {
        Device.startServer();
        Device.bindBilling();
    }

    /** Logs the player in, starts the app from its launcher and opens the left drawer's "Competitions". */
    ProfileActivity competitions(String user, String password) throws Exception {
        hub = ChallengesTest.hub(user, password);
        // Row 2 of the left drawer is the Competitions entry.
        HubTest.row(hub.get(), R.id.drawer_left, 2);
        return hub.get();
    }

    /** A call to the stand-in as the given fresh player (password secret1), through the app's own request code. */
    static JSONObject as(String user, String path, JSONObject body) throws Exception {
        // Logging in first means apiPostWithStoredSession sends this user's session. The reply
        // entity is read whole and parsed as JSON.
        Device.login(user, "secret1");
        return new JSONObject(EntityUtils.toString(AppUtilities.apiPostWithStoredSession(path, body, RuntimeEnvironment.getApplication()).getEntity()));
    }

    static JSONObject create(String user, String title) throws Exception {
        // The competition runs from today to 20 days later, with both dates as MM/dd/yyyy in the
        // default locale and sport and league 1. The reply's code field is what other players use
        // to join.
        Calendar day = Calendar.getInstance();
        String start = new java.text.SimpleDateFormat("MM/dd/yyyy").format(day.getTime());
        day.add(Calendar.DATE, 20);
        return as(user, "competitions/common/", new JSONObject().put("title", title).put("prize", "Pizza").put("sport", 1).put("league", 1)
                .put("start_date", start).put("final_date", new java.text.SimpleDateFormat("MM/dd/yyyy").format(day.getTime())));
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static List<String> dialog() {
        return Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void scrollTo(Activity activity, int id, int y) {
        ScrollViewExt scroll = (ScrollViewExt) activity.findViewById(id);
        // A negative y scrolls to the very bottom: the child's bottom minus the viewport height.
        // For example, content 2000 tall in an 800-high view scrolls to 1200. settle then lets the
        // next page load.
        scroll.scrollTo(0, y < 0 ? scroll.getChildAt(0).getBottom() - scroll.getHeight() : y);
        Device.settle();
    }

    static int rows(Activity activity, int list, int row) {
        ViewGroup rows = (ViewGroup) activity.findViewById(list);
        int n = 0;
        // Only children that contain the row id are counted, so headers and other entries without
        // it do not add to n.
        for (int i = 0; i < rows.getChildCount(); i++) n += rows.getChildAt(i).findViewById(row) != null ? 1 : 0;
        return n;
    }

    @Test
    public void listShowsSponsoredAndJoinedPagesAndTheFirstVisitVideo() throws Exception {
        String me = Device.newPlayer("cl");
        Activity screen = competitions(me, "secret1");
        // The first visit starts YouTubeVideoActivity with the how-to video id taken from
        // resources.
        Intent video = Device.nextStarted();
        assertEquals(YouTubeVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(string(R.string.how_join_featured_competitions_url), video.getStringExtra("video_id"));
        List<String> texts = Device.texts(screen.findViewById(R.id.competitions_list_linearlayout));
        assertTrue(texts.toString(), texts.contains("Copa Primavera") && texts.contains("Torneo Masters") && texts.contains("Tus competiciones"));
        assertTrue(screen.findViewById(R.id.create_new_competition).isShown());

        // Eleven own competitions: the first page shows ten rows, and scrolling to the bottom
        // loads the eleventh.
        for (int i = 1; i <= 11; i++) create(me, "Liga " + i);
        screen = competitions(me, "secret1");
        // This is the second visit, so no video is started.
        assertNull("the video shows on the first visit only", Device.nextStarted());
        assertEquals(10, rows(screen, R.id.competitions_list_linearlayout, R.id.prize_text));
        scrollTo(screen, R.id.competitions_list_scrollview, -1);
        texts = Device.texts(screen.findViewById(R.id.competitions_list_linearlayout));
        assertEquals(11, rows(screen, R.id.competitions_list_linearlayout, R.id.prize_text));
        assertTrue(texts.toString(), texts.contains("Copa Primavera") && texts.contains("Tus competiciones") && texts.contains("Liga 1"));
        // Once the player has competitions listed, the create button is no longer in the layout.
        assertNull(screen.findViewById(R.id.create_new_competition));
    }

    @Test
    public void joinByCodeRefusesBlankAndUnknownCodesAndListsTheJoinedOne() throws Exception {
        String owner = Device.newPlayer("co");
        String code = create(owner, "Porra del barrio").getString("code");
        Activity screen = competitions(Device.newPlayer("cj"), "secret1");
        // Clears earlier dialogs so that dialog() reads only the ones this test opens.
        ShadowDialog.reset();
        EditText field = (EditText) screen.findViewById(R.id.competition_code);

        screen.findViewById(R.id.button_join).performClick();
        assertTrue(dialog().contains(string(R.string.list_competitions_blank_code)));
        // An unknown code is sent to the server, and its refusal shows the join-error dialog after
        // settle.
        field.setText("ZZZZZZ9");
        screen.findViewById(R.id.button_join).performClick();
        Device.settle();
        assertTrue(dialog().contains(string(R.string.list_competitions_error_join)));
        field.setText(code);
        screen.findViewById(R.id.button_join).performClick();
        Device.settle();
        assertTrue(dialog().contains(string(R.string.list_competitions_success_join)));
        // Accepting the success dialog returns to the list, which now includes the joined
        // competition.
        Device.clickText(Device.screen(screen), string(R.string.accept));
        assertTrue(Device.texts(screen.findViewById(R.id.competitions_list_linearlayout)).contains("Porra del barrio"));
    }

    @Test
    public void joinedRowOpensTheRankingWithPeriodsPagingHeaderFadeAndPopups() throws Exception {
        String me = Device.newPlayer("cd");
        String code = create(me, "Copa del patio").getString("code");
        // Ten more players join by code, so with the creator there are eleven ranked players: ten
        // on the first page and the eleventh after scrolling.
        for (int i = 0; i < 10; i++) as(Device.newPlayer("cm"), "user/competitions/common/", new JSONObject().put("code", code));
        Activity screen = competitions(me, "secret1");
        Device.clickText(screen.findViewById(R.id.competitions_list_linearlayout), "Copa del patio");
        Intent intent = Device.nextStarted();
        assertEquals("common", intent.getStringExtra("competition_type"));
        CompetitionDetailActivity detail = (CompetitionDetailActivity) Device.open(intent);

        int list = R.id.my_notifications_linearlayout;
        assertEquals(10, rows(detail, list, R.id.points));
        // The creator's own row comes first and its background is yellow_slow_betmaster.
        View mine = ((ViewGroup) detail.findViewById(list)).getChildAt(0);
        assertEquals(me, ((android.widget.TextView) mine.findViewById(R.id.username)).getText().toString());
        assertEquals(detail.getResources().getColor(R.color.yellow_slow_betmaster),
                ((ColorDrawable) mine.findViewById(R.id.competition_player_detail).getBackground()).getColor());

        // After a scroll of 75, the action bar's background alpha must be 127.
        scrollTo(detail, R.id.your_notifications_scrollview, 75);
        View bar = detail.getSupportActionBar().getCustomView();
        while (!bar.getClass().getSimpleName().equals("ActionBarContainer")) bar = (View) bar.getParent();
        java.lang.reflect.Field background = bar.getClass().getDeclaredField("mBackground");
        background.setAccessible(true);
        assertEquals(127, ((ColorDrawable) background.get(bar)).getAlpha());
        scrollTo(detail, R.id.your_notifications_scrollview, -1);
        assertEquals(11, rows(detail, list, R.id.points));

        // Choosing the week period reloads the ranking, back to a first page of ten rows.
        detail.findViewById(R.id.competition_select_week).performClick();
        Device.settle();
        assertEquals("week", detail.period);
        assertEquals(10, rows(detail, list, R.id.points));

        // The header popup shows the join code. Its share button starts a chooser whose inner
        // intent's text holds the title, the share phrase and the code.
        detail.findViewById(R.id.competition_detail_header).performClick();
        assertTrue(Device.texts(popup().getContentView()).contains(code));
        popup().getContentView().findViewById(R.id.share_competition_button).performClick();
        Intent share = Device.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Copa del patio " + string(R.string.share_competition_common_2_created) + " " + code));

        // Tapping a ranked player's name opens a popup about that player.
        Device.clickText(detail.findViewById(list), me);
        assertTrue(popup().isShowing());
        assertTrue(Device.texts(popup().getContentView()).contains(me));
    }

    @Test
    public void sponsoredRowJoinsAfterTheLevelAndPlayerChecks() throws Exception {
        Activity screen = competitions(Device.newPlayer("cs"), "secret1");
        Device.clickText(screen.findViewById(R.id.competitions_list_linearlayout), "Torneo Masters");
        CompetitionDetailActivity detail = (CompetitionDetailActivity) Device.open(Device.nextStarted());
        // A new player is refused by Torneo Masters for lacking the minimum experience. Its header
        // popup lists the prize Tableta.
        detail.findViewById(R.id.join_btn).performClick();
        assertTrue(dialog().contains(string(R.string.competition_no_minimum_exp)));
        detail.findViewById(R.id.competition_detail_header).performClick();
        assertTrue(Device.texts(popup().getContentView()).contains("Tableta"));

        Device.clickText(screen.findViewById(R.id.competitions_list_linearlayout), "Copa Primavera");
        detail = (CompetitionDetailActivity) Device.open(Device.nextStarted());
        // Copa Primavera admits the new player: the ranking grows by one row and the join button
        // hides.
        int players = rows(detail, R.id.my_notifications_linearlayout, R.id.points);
        assertTrue(detail.findViewById(R.id.join_btn).isShown());
        detail.findViewById(R.id.join_btn).performClick();
        Device.settle();
        assertTrue(dialog().contains(string(R.string.joined_to_competition_text)));
        assertEquals(players + 1, rows(detail, R.id.my_notifications_linearlayout, R.id.points));
        assertFalse(detail.findViewById(R.id.join_btn).isShown());

        // The seeded account gets past the experience check, but joining is refused with the
        // minimum-players message.
        screen = competitions("bruno", "bruno123");
        Device.clickText(screen.findViewById(R.id.competitions_list_linearlayout), "Torneo Masters");
        detail = (CompetitionDetailActivity) Device.open(Device.nextStarted());
        detail.findViewById(R.id.join_btn).performClick();
        // The second text of the dialog must start with the first half of that message and end
        // with the second half.
        String warning = dialog().get(1);
        assertTrue(warning, warning.startsWith(string(R.string.join_to_competition_error_no_min_users_1))
                && warning.endsWith(string(R.string.join_to_competition_error_no_min_users_2)));
    }

    static void endAndCreate(NewCompetitionActivity form, int days) {
        // Picks an end date days from today in the date picker, confirms it, then presses create.
        // A negative days value gives an end date in the past.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        form.findViewById(R.id.date_end_input).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
        form.findViewById(R.id.competition_create).performClick();
        Device.settle();
    }

    @Test
    public void newCompetitionChecksItsFieldsAndDatesThenShowsItsCode() throws Exception {
        String me = Device.newPlayer("cn");
        Activity screen = competitions(me, "secret1");
        screen.findViewById(R.id.create_new_competition).performClick();
        NewCompetitionActivity form = (NewCompetitionActivity) Device.open(Device.nextStarted());

        // Pressing create with every field empty brings up the blank-fields alert first.
        form.findViewById(R.id.competition_create).performClick();
        assertTrue(dialog().contains(string(R.string.cretate_competition_alert_blank_fields)));
        form.findViewById(R.id.choose_sport).performClick();
        Device.clickText(Device.screen(form), "Fútbol");
        Device.clickText(form.findViewById(R.id.type_sport_linearlayout), "Premier Isles");
        ((EditText) form.findViewById(R.id.title_input)).setText("Liga del bar");
        ((EditText) form.findViewById(R.id.prize_input)).setText("Cena");
        // An end date of yesterday is refused with the end-date alert. Seven days ahead is
        // accepted and shows the code popup.
        endAndCreate(form, -1);
        assertTrue(dialog().contains(string(R.string.cretate_competition_alert_dates_end)));
        endAndCreate(form, 7);
        String code = ((android.widget.TextView) popup().getContentView().findViewById(R.id.code_text)).getText().toString();
        // The new competition's code is six characters long.
        assertEquals(6, code.length());
        popup().getContentView().findViewById(R.id.share_competition_button).performClick();
        Intent share = Device.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(code));

        // Pausing and resuming the hub reloads the list, which then shows the new competition.
        hub.pause().resume();
        Device.settle();
        assertTrue(Device.texts(screen.findViewById(R.id.competitions_list_linearlayout)).contains("Liga del bar"));
        // Another fresh player can join with the shown code.
        assertEquals("ok", as(Device.newPlayer("cf"), "user/competitions/common/", new JSONObject().put("code", code)).getString("status"));
    }
}
