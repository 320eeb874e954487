package com.selrivik.betmaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.vending.billing.BillingStandInService;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import gameserver.GameServer;

/** The device's part for the start runner and the tests: the game-server stand-in, the Play billing binding, the screens. */
public class Device {

    static GameServer server;

    /** Starts the game-server stand-in once per JVM and points the app's base-URL setting at it. */
    public static synchronized void startServer() {
        if (System.getProperty("betmaster.api.url") == null) {
            server = GameServer.start(0);
            System.setProperty("betmaster.api.url", server.baseUrl());
        }
    }

    /** Posts a JSON body to the stand-in as the app does, and returns the session cookie it sets (or null). */
    static String post(String path, JSONObject body, JSONObject answer) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("betmaster.api.url") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-type", "application/json");
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        JSONObject got = new JSONObject(in.hasNext() ? in.next() : "{}");
        for (java.util.Iterator<String> k = got.keys(); k.hasNext(); ) {
            String key = k.next();
            answer.put(key, got.get(key));
        }
        return c.getHeaderField("Set-Cookie");
    }

    /** Signs a new player up on the stand-in (no app screen) and returns its username. */
    public static String newPlayer(String prefix) throws Exception {
        String name = prefix + Long.toString(System.nanoTime(), 36);
        JSONObject answer = new JSONObject();
        post("register/", new JSONObject().put("username", name).put("password", "secret1")
                .put("email", name + "@example.com"), answer);
        if (!"ok".equals(answer.optString("status"))) {
            throw new IllegalStateException(answer.toString());
        }
        return name;
    }

    /** Logs a player in on the stand-in and stores the session as LoginTask does, past the first entry. */
    public static void login(String username, String password) throws Exception {
        JSONObject answer = new JSONObject();
        String cookie = post("login/", new JSONObject().put("username", username).put("password", password), answer);
        if (!"ok".equals(answer.optString("status"))) {
            throw new IllegalStateException(answer.toString());
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("PersonalData", Context.MODE_PRIVATE).edit()
                .putString("sessionid", cookie).putString("username", username).putString("password", password)
                .putBoolean("logged", true).putBoolean("first_entry", false).putString("language", "es").commit();
    }

    /** Binds the Play billing intent to the billing stand-in, as the device would. */
    public static void bindBilling() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", BillingStandInService.class.getName()),
                Robolectric.setupService(BillingStandInService.class).onBind(intent));
    }

    /** Runs the main looper until the background tasks and what they post have ended. */
    public static void settle() {
        for (int quiet = 0, i = 0; quiet < 4 && i < 400; i++) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
            quiet = busy ? 0 : quiet + 1;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity an intent names, up to resumed, and settles. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The showing dialog's root view, or the activity's. */
    public static View screen(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    /** The visible texts under a view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Clicks the first visible view whose text is the given one. */
    public static boolean clickText(View root, String text) {
        View v = findText(root, text);
        if (v == null) {
            return false;
        }
        v.performClick();
        settle();
        return true;
    }

    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable.isClickable() ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Writes a PNG of a view. */
    public static void png(View view, File file) throws Exception {
        int w = Math.max(view.getWidth(), 1), h = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
