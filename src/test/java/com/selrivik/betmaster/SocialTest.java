package com.selrivik.betmaster;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selrivik.betmaster.profileActivity.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    static void dump(String what, Activity p) {
        System.out.println("XX " + what + " " + Device.texts(Device.screen(p)));
    }
    @Test
    public void explore() throws Exception {
        Device.startServer();
        Device.bindBilling();
        Device.login("ana", "ana123");
        Activity p = Device.open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        ListView right = (ListView) p.findViewById(R.id.drawer_right);
        right.performItemClick(right.getChildAt(2), 2, 2);
        Device.settle();
        dump("ranking", p);
        ListView left = (ListView) p.findViewById(R.id.drawer_left);
        left.performItemClick(left.getChildAt(5), 5, 5);
        Device.settle();
        dump("notif", p);
        right.performItemClick(right.getChildAt(3), 3, 3);
        Device.settle();
        dump("friends", p);
        System.out.println("XX next " + Device.nextStarted());
    }
}
