/*
 * Drives the app's account flows under Robolectric: sign in, sign up, the tutorial that follows
 * sign up, password reset, Facebook login and sign up, the terms and privacy pages, and re-login
 * after an expired session. Every test but the last starts at the login screen that home() opens.
 * It works that screen by tapping visible text and typing into EditText fields, then checks field
 * errors, the latest dialog, the activity that was started and the "PersonalData" preferences.
 * Those preferences, the static AppUtilities.pendingLogins and the Facebook system properties
 * outlive a single test, so each test sets what it reads first.
 */
package com.selrivik.betmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.selrivik.betmaster.HubTest.get;
import static com.selrivik.betmaster.StartTest.started;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.selrivik.betmaster.TutorialInitial.TutorialProfileActivity;
import com.selrivik.betmaster.profileActivity.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Issue 4, J3-J9: log in, sign up, first-run tutorial, password reset, Facebook, terms and privacy, silent re-login. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * The Robolectric application gives the preferences, the package manager and the package name
     * the tests work with.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Same file name that MeRequestCallback2 reads facebook_id from. Tests write "first_entry" and
     * "sessionid" here and read "logged" and "access_token_facebook".
     */
    static SharedPreferences prefs() {
        return app().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
    }

    @Before
    public void setUp() {
        // Runs before each test, so the server is started and billing is bound before any activity
        // opens.
        Device.startServer();
        Device.bindBilling();
    }

    /** The login screen as the splash opens it for a player past the first entry who is not logged in. */
    static ActivityController<HomeLoginActivity> home() {
        // commit() writes synchronously, so the flag is stored before the launch intent is opened
        // and the splash sees it.
        prefs().edit().putBoolean("first_entry", false).commit();
        Device.open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        // The launcher is expected to start HomeLoginActivity, and the assert fails if it starts
        // anything else.
        Intent next = Device.nextStarted();
        assertEquals(HomeLoginActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist before
        // the test taps them.
        ActivityController<HomeLoginActivity> controller = Robolectric.buildActivity(HomeLoginActivity.class, next).setup();
        Device.settle();
        return controller;
    }

    static void tap(Activity activity, String text) {
        // A false result fails with "no " plus the text, so a renamed button reads as, say, "no
        // Entrar" and not as a later, vaguer failure.
        assertTrue("no " + text, Device.clickText(activity.getWindow().getDecorView(), text));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static CharSequence error(Activity activity, int id) {
        // Returns null when the field has no error, which the sign-up test checks with assertNull.
        return ((EditText) activity.findViewById(id)).getError();
    }

    static String dialogMessage() {
        // Only the newest AlertDialog is read, and it must still be showing, so a dismissed dialog
        // fails here.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    static void fillSignUp(Activity activity, String username, String email) {
        type(activity, R.id.signin_username_input, username);
        type(activity, R.id.signin_email_input, email);
        // After Facebook sign up the form has no password input, so the password is typed only
        // when the field exists.
        if (activity.findViewById(R.id.signin_password_input) != null) {
            type(activity, R.id.signin_password_input, "secret1");
        }
        // These three clicks are what the first sign-up attempt leaves out, which is why that
        // attempt shows error_invalid_accept_conditions.
        activity.findViewById(R.id.male_monkey).performClick();
        activity.findViewById(R.id.signin_accept_input).performClick();
        activity.findViewById(R.id.signin_accept_politics_input).performClick();
    }

    @Test
    public void logInShowsTheServersErrorForAWrongPasswordAndOpensTheProfileForTheRightOne() throws Exception {
        // The returned name is used as the username, and in the reset test also as an email with
        // "@example.com". Its password is "secret1".
        String user = Device.newPlayer("log");
        HomeLoginActivity home = home().get();
        tap(home, "Entrar");
        type(home, R.id.login_username_input, user);
        type(home, R.id.login_password_input, "wrong99");
        tap(home, "Iniciar sesión");
        // The dialog shows the server's message as it stands, and "logged" stays false after a
        // failed login.
        assertEquals("wrong username or password", dialogMessage());
        assertFalse(prefs().getBoolean("logged", false));

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        type(home, R.id.login_password_input, "secret1");
        tap(home, "Iniciar sesión");
        // A successful login starts the profile, finishes the login screen and stores "logged" as
        // true.
        assertEquals(ProfileActivity.class.getName(), started());
        assertTrue(home.isFinishing());
        assertTrue(prefs().getBoolean("logged", false));
        assertEquals(user, get("profile/").getString("user_name"));
    }

    @Test
    public void signUpRefusesAnInvalidFormAndMarksTheFieldTheServerRejects() throws Exception {
        HomeLoginActivity home = home().get();
        tap(home, "Regístrate");
        type(home, R.id.signin_email_input, "bad@mail");
        type(home, R.id.signin_password_input, "abc");
        tap(home, "Registrarse");
        // This attempt has an empty username, "bad@mail" and the three-letter "abc", so each field
        // gets its own error.
        assertEquals(home.getString(R.string.error_field_required), error(home, R.id.signin_username_input));
        assertEquals(home.getString(R.string.error_invalid_email), error(home, R.id.signin_email_input));
        assertEquals(home.getString(R.string.error_invalid_password), error(home, R.id.signin_password_input));
        assertEquals(home.getString(R.string.error_invalid_accept_conditions), dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // "ana" is a name already taken, the player the Facebook test logs in as. The email has a
        // nanoTime suffix, so only the username is marked, and the progress dialog must be closed.
        fillSignUp(home, "ana", "taken" + System.nanoTime() + "@example.com");
        tap(home, "Registrarse");
        assertEquals(home.getString(R.string.error_username_exist), error(home, R.id.signin_username_input));
        assertNull(error(home, R.id.signin_email_input));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        type(home, R.id.signin_username_input, "new" + System.nanoTime());
        type(home, R.id.signin_email_input, "ana@example.com");
        tap(home, "Registrarse");
        assertEquals(home.getString(R.string.error_email_exist), error(home, R.id.signin_email_input));
        assertNull(Device.nextStarted());

        // An empty password fails the local check again, even on a form that was otherwise
        // accepted.
        type(home, R.id.signin_password_input, "");
        tap(home, "Registrarse");
        assertEquals(home.getString(R.string.error_invalid_password), error(home, R.id.signin_password_input));
    }

    @Test
    public void signUpOpensTheTutorialWhoseHighlightedFirstPickCountsInTheHeader() throws Exception {
        HomeLoginActivity home = home().get();
        tap(home, "Regístrate");
        // The nanoTime suffix keeps the name unique across runs against the same server.
        String user = "tut" + System.nanoTime();
        fillSignUp(home, user, user + "@example.com");
        tap(home, "Registrarse");
        Intent tutorial = Device.nextStarted();
        assertEquals(TutorialProfileActivity.class.getName(), tutorial.getComponent().getClassName());
        assertTrue(home.isFinishing());

        AppCompatActivity screen = (AppCompatActivity) Device.open(tutorial);
        assertFalse("loading dialog left up", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(user, ((TextView) screen.findViewById(R.id.player_name_label)).getText().toString());
        // The tutorial header starts at 500, and the first pick carries the visible blue pulse.
        assertEquals("500", ((TextView) screen.findViewById(R.id.betmaster_banana_count_textview)).getText().toString());
        View firstPick = screen.findViewById(R.id.profile_event_list).findViewById(R.id.bet_option_button);
        View pulse = ((View) firstPick.getParent()).findViewById(R.id.effect_circle_blue);
        assertEquals(View.VISIBLE, pulse.getVisibility());

        // One click sets both the action bar counter and the application's selection count to 1
        // and makes the button unclickable, so it can't be counted twice.
        firstPick.performClick();
        TextView counter = (TextView) screen.getSupportActionBar().getCustomView().findViewById(R.id.bet_calc_bet_count);
        assertEquals("1", counter.getText().toString());
        assertEquals(1, ((InitialData) screen.getApplication()).getSelectionCount());
        assertFalse(firstPick.isClickable());
    }

    @Test
    public void resetPasswordAnswersForAKnownAndAnUnknownEmail() throws Exception {
        String user = Device.newPlayer("rst");
        HomeLoginActivity home = home().get();
        tap(home, "Entrar");
        // The reset takes the email typed into the username field: a known address gets the sent
        // message, and an unknown one gets the server's error.
        type(home, R.id.login_username_input, user + "@example.com");
        tap(home, "¿Has olvidado tu contraseña?");
        assertEquals("Se ha enviado el Mail de reestablecer contraseña", dialogMessage());

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        type(home, R.id.login_username_input, "nobody" + System.nanoTime() + "@example.com");
        tap(home, "¿Has olvidado tu contraseña?");
        assertEquals("email not registered", dialogMessage());
    }

    @Test
    public void facebookLogsTheLinkedPlayerIn() throws Exception {
        ActivityController<HomeLoginActivity> controller = home();
        tap(controller.get(), "Entrar");
        tap(controller.get(), "Entrar con Facebook");
        // After the Facebook tap, Device.through(controller) runs before the outcome is checked.
        // The stored token "fbtoken-100001" and the player "ana" are what this linked account
        // yields.
        Device.through(controller);
        assertEquals(ProfileActivity.class.getName(), started());
        assertEquals("fbtoken-100001", prefs().getString("access_token_facebook", ""));
        assertEquals("ana", get("profile/").getString("user_name"));
    }

    @Test
    public void facebookSignUpFillsTheFormFromMeAndRegistersTheNewPlayer() throws Exception {
        // The remainder keeps the id to at most nine digits, unique per run. The properties are
        // set before home() and cleared in finally, so later tests in the same JVM don't see them.
        String id = Long.toString(System.nanoTime() % 1000000000L);
        System.setProperty("betmaster.fb.id", id);
        System.setProperty("betmaster.fb.name", "Fb " + id);
        System.setProperty("betmaster.fb.email", "fb" + id + "@example.com");
        try {
            ActivityController<HomeLoginActivity> controller = home();
            HomeLoginActivity home = controller.get();
            tap(home, "Regístrate");
            tap(home, "Log in with Facebook");
            Device.through(controller);
            // The username is the Facebook name without its space, so "Fb 123" becomes "Fb123".
            // The email field is locked and the password field is absent.
            assertEquals("Fb" + id, ((EditText) home.findViewById(R.id.signin_username_input)).getText().toString());
            assertEquals("fb" + id + "@example.com", ((EditText) home.findViewById(R.id.signin_email_input)).getText().toString());
            assertFalse(home.findViewById(R.id.signin_email_input).isEnabled());
            assertNull(home.findViewById(R.id.signin_password_input));

            fillSignUp(home, "Fb" + id, "fb" + id + "@example.com");
            tap(home, "Registrarse");
            assertEquals(TutorialProfileActivity.class.getName(), started());
            // Registering stores the Facebook id on the new player's profile.
            assertEquals(id, get("profile/").getString("facebook_id"));
        } finally {
            System.clearProperty("betmaster.fb.id");
            System.clearProperty("betmaster.fb.name");
            System.clearProperty("betmaster.fb.email");
        }
    }

    // An error that names no field of the form shows as a dialog, and the progress dialog closes.
    @Test
    public void facebookSignUpOfALinkedAccountShowsTheServersError() throws Exception {
        ActivityController<HomeLoginActivity> controller = home();
        HomeLoginActivity home = controller.get();
        tap(home, "Regístrate");
        tap(home, "Log in with Facebook");
        Device.through(controller);
        // The default Facebook account is already linked, and the username and email are both new,
        // so the only error left is the account-level one.
        fillSignUp(home, "new" + System.nanoTime(), "new" + System.nanoTime() + "@example.com");
        tap(home, "Registrarse");
        assertEquals("facebook account already linked to a player", dialogMessage());
        // No ProgressDialog may still be showing once the error dialog is up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void termsAndPrivacyOpenFromTheSignUpForm() {
        HomeLoginActivity home = home().get();
        tap(home, "Regístrate");
        tap(home, "Condiciones de uso");
        Intent terms = Device.nextStarted();
        assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
        tap(home, "Política de privacidad");
        Intent privacy = Device.nextStarted();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());

        // Each page is opened and must have loaded some URL into its browser_fb WebView.
        for (Intent page : new Intent[] {terms, privacy}) {
            WebView browser = (WebView) Device.open(page).findViewById(R.id.browser_fb);
            assertNotNull(shadowOf(browser).getLastLoadedUrl());
        }
    }

    @Test
    public void aNotLoggedInAnswerToTheHubLogsInAgainWithTheStoredCredentialsAndRestartsAtTheSplash() throws Exception {
        AppUtilities.pendingLogins = 0; // as at a process start (the JVM is shared with other test classes)
        String user = Device.newPlayer("re");
        Device.login(user, "secret1");
        // An expired session cookie makes the hub's answer "not logged in". The profile then logs
        // in again with the stored credentials, restarts at the splash and brings pendingLogins
        // back to 0.
        prefs().edit().putString("sessionid", "sessionid=expired; Path=/").commit();
        Device.open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        Intent hub = Device.nextStarted();
        assertEquals(ProfileActivity.class.getName(), hub.getComponent().getClassName());

        Activity profile = Device.open(hub);
        assertEquals(SplashScreenActivity.class.getName(), started());
        assertTrue(profile.isFinishing());
        assertEquals(0, AppUtilities.pendingLogins);
        assertEquals(user, get("profile/").getString("user_name"));
        assertTrue(prefs().getBoolean("logged", false));
    }
}
