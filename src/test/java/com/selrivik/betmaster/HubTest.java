package com.selrivik.betmaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selrivik.betmaster.profileActivity.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HubTest {

    @Before
    public void setUp() {
        Device.startServer();
        Device.bindBilling();
    }

    static ProfileActivity hub(String user, String password) throws Exception {
        Device.login(user, password);
        android.app.Application app = RuntimeEnvironment.getApplication();
        Device.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = Device.nextStarted();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        return (ProfileActivity) Device.open(next);
    }

    static void row(Activity hub, int list, int position) {
        ListView drawer = (ListView) hub.findViewById(list);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        Device.settle();
    }

    @Test
    public void explore() throws Exception {
        ProfileActivity hub = hub("ana", "ana123");
        System.out.println("TEXTS " + Device.texts(hub.getWindow().getDecorView()));
        ListView left = (ListView) hub.findViewById(R.id.drawer_left);
        System.out.println("LEFT children " + left.getChildCount() + " count " + left.getAdapter().getCount());
        for (int i = 0; i < left.getAdapter().getCount(); i++) {
            System.out.println("ROW " + i + " " + Device.texts(left.getAdapter().getView(i, null, left)));
        }
        hub.getSupportActionBar().getCustomView().findViewById(R.id.imgLeftMenu).performClick();
        Device.settle();
        android.support.v4.widget.DrawerLayout dl = (android.support.v4.widget.DrawerLayout) hub.findViewById(R.id.drawer_layout);
        System.out.println("OPEN " + dl.isDrawerOpen(left) + " visible " + dl.isDrawerVisible(left));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        System.out.println("OPEN2 " + dl.isDrawerOpen(left) + " visible " + dl.isDrawerVisible(left));
        row(hub, R.id.drawer_right, 1);
        System.out.println("RIGHT1 " + Device.texts(hub.getWindow().getDecorView()));
    }
}
