package com.selrivik.betmaster;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the game-server stand-in on 127.0.0.1, the manifest's launcher activity under
 * Robolectric, every screen the app opens by itself, each printed with its visible texts, and a PNG of the last
 * screen in target/start.png (or -Dpng=path). -Dlogin=user:password starts logged in;
 * -Dsteps="text:Label;id:view_id;item:list_id=position;type:view_id=text;wait:ms;back" acts on the screens in turn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    Activity current;
    final java.util.ArrayDeque<Activity> below = new java.util.ArrayDeque<Activity>();

    @Test
    public void start() throws Exception {
        Device.startServer();
        Device.bindBilling();
        String login = System.getProperty("login", "");
        if (login.contains(":")) {
            Device.login(login.split(":")[0], login.split(":")[1]);
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        show(Device.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        follow();
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            System.out.println(">> " + step);
            act(step.trim());
            Device.settle();
            while (current.isFinishing() && !below.isEmpty()) {
                current = below.pop();
            }
            show(current);
            follow();
        }
        String png = System.getProperty("png", "target/start.png");
        Device.png(Device.screen(current), new File(png));
        System.out.println("screenshot: " + png);
    }

    void act(String step) {
        View root = Device.screen(current);
        if (step.startsWith("wait:")) {
            // Frames of 16 ms: the clock moves and each frame is drawn, as the drawers' animation needs.
            android.graphics.Canvas frame = new android.graphics.Canvas(
                    android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
            for (long t = 0; t < Long.parseLong(step.substring(5)); t += 16) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
                current.getWindow().getDecorView().draw(frame);
            }
        } else if (step.equals("back")) {
            current.onBackPressed();
        } else if (step.startsWith("text:")) {
            if (!Device.clickText(root, step.substring(5))) {
                System.out.println("   (no visible text " + step.substring(5) + ")");
            }
        } else if (step.startsWith("id:")) {
            root.findViewById(id(step.substring(3))).performClick();
        } else if (step.startsWith("item:")) {
            String[] kv = step.substring(5).split("=", 2);
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) root.findViewById(id(kv[0]));
            int position = Integer.parseInt(kv[1]);
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            ((TextView) root.findViewById(id(kv[0]))).setText(kv[1]);
        }
    }

    int id(String name) {
        return current.getResources().getIdentifier(name, "id", current.getPackageName());
    }

    void follow() {
        for (Intent next = Device.nextStarted(); next != null; next = Device.nextStarted()) {
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(current.getPackageName())) {
                System.out.println("== intent " + next);
                continue;
            }
            show(Device.open(next));
        }
    }

    void show(Activity activity) {
        if (current != null && current != activity && !current.isFinishing()) {
            below.push(current);
        }
        current = activity;
        System.out.println("== " + activity.getClass().getName());
        for (String text : Device.texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
        if (Device.screen(activity) != activity.getWindow().getDecorView()) {
            System.out.println("-- dialog");
            for (String text : Device.texts(Device.screen(activity))) {
                System.out.println("   " + text);
            }
        }
    }
}
