/*
 * Launches the app through its launcher intent and follows which activity the splash starts: the
 * slides on first entry, the profile for a logged-in player, or the no-connection screen when the
 * server cannot be reached. launch builds the intent and started pops the next started activity,
 * failing if there is none.
 */
package com.selrivik.betmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selrivik.betmaster.profileActivity.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1 start and J2 no connection, from the launcher activity against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Device.startServer();
    }

    static Intent launch() {
        Context app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent is the one the home screen fires.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    static String started() {
        Intent next = Device.nextStarted();
        assertNotNull("no activity was started", next);
        return next.getComponent().getClassName();
    }

    @Test
    public void firstEntryShowsTheSlidesAndFinishingOneOpensTheLogin() {
        Device.open(launch());
        // The sport names are already loaded by the time the slides start.
        assertTrue(((InitialData) RuntimeEnvironment.getApplication()).getSportNames().size() > 0);
        Intent slides = Device.nextStarted();
        assertEquals(ScreenSlidePagerActivity.class.getName(), slides.getComponent().getClassName());

        Activity pager = Device.open(slides);
        pager.findViewById(R.id.finish_button).performClick();
        assertEquals(HomeLoginActivity.class.getName(), started());
        assertTrue(pager.isFinishing());
    }

    @Test
    public void aLoggedInPlayerGoesToTheProfile() {
        RuntimeEnvironment.getApplication().getSharedPreferences("PersonalData", Context.MODE_PRIVATE).edit()
                .putBoolean("first_entry", false).putBoolean("logged", true).commit();
        Device.open(launch());
        assertEquals(ProfileActivity.class.getName(), started());
    }

    @Test
    public void anUnreachableServerOpensTheNoConnectionScreenWhoseRetryReopensTheSplash() {
        String url = System.getProperty("betmaster.api.url");
        // The .invalid top-level domain never resolves, so every request fails.
        System.setProperty("betmaster.api.url", "http://betmaster-server.invalid/api/");
        Intent noConnection;
        try {
            Device.open(launch());
            noConnection = Device.nextStarted();
        } finally {
            // Restored in finally so later tests reach the real server even if opening throws.
            System.setProperty("betmaster.api.url", url);
        }
        assertEquals(NoConnectionActivity.class.getName(), noConnection.getComponent().getClassName());

        Activity screen = Device.open(noConnection);
        screen.findViewById(R.id.try_again_text).performClick();
        assertEquals(SplashScreenActivity.class.getName(), started());
        assertTrue(screen.isFinishing());

        // Opened directly instead of after a failed start, retry still finishes the screen.
        Activity bare = Device.open(new Intent(RuntimeEnvironment.getApplication(), NoConnectionActivity.class));
        bare.findViewById(R.id.try_again_text).performClick();
        assertTrue(bare.isFinishing());
    }
}
