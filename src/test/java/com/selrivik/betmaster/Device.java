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
import android.widget.AdapterView;
import android.widget.Spinner;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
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

    /** The activity that start opens. */
    public static Activity open(Intent intent) {
        return start(intent).get();
    }

    /** Starts the activity an intent names, up to resumed, and settles. */
    public static ActivityController<? extends Activity> start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            settle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A started intent with the request code it asked a result with (-1: none). */
    public static IntentForResult forResult(Intent started) {
        IntentForResult last = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivityForResult();
        if (last != null && last.intent == started) {
            return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
        }
        return new IntentForResult(started, -1);
    }

    /** Opens a started intent over the screen below as the device does: below pauses, the new one resumes, below stops. */
    public static ActivityController<? extends Activity> cover(ActivityController<? extends Activity> below, Intent intent) {
        below.pause();
        ActivityController<? extends Activity> top = start(intent);
        below.stop();
        settle();
        return top;
    }

    /** Closes a finished screen: the one below restarts, gets its result if it asked for one, resumes. */
    public static void uncover(ActivityController<? extends Activity> top, ActivityController<? extends Activity> below,
            IntentForResult started) {
        top.pause();
        below.restart();
        if (started.requestCode >= 0) {
            shadowOf(below.get()).receiveResult(started.intent, shadowOf(top.get()).getResultCode(),
                    shadowOf(top.get()).getResultIntent());
        }
        below.resume();
        top.stop().destroy();
        settle();
    }

    /** The device's part for a screen that finishes at once, such as the Facebook login screen: the last one
     *  started opens over below, and below comes back with its result. */
    public static void through(ActivityController<? extends Activity> below) {
        IntentForResult started = forResult(nextStarted());
        uncover(cover(below, started.intent), below, started);
    }

    /** An intent's action, data, another app's package, type and extras, each after a space (intents among them
     *  described the same way). */
    public static String describe(Intent intent) {
        StringBuilder out = new StringBuilder();
        String app = RuntimeEnvironment.getApplication().getPackageName();
        for (Object part : new Object[] {intent.getAction(), intent.getData(), app.equals(intent.getPackage()) ? null : intent.getPackage(), intent.getType()}) {
            if (part != null) {
                out.append(" ").append(part);
            }
        }
        if (intent.getExtras() != null) {
            for (String key : new java.util.TreeSet<String>(intent.getExtras().keySet())) {
                out.append(" ").append(key).append("=").append(describe(intent.getExtras().get(key)));
            }
        }
        return out.toString();
    }

    static String describe(Object value) {
        if (value instanceof Object[]) {
            StringBuilder out = new StringBuilder();
            for (Object item : (Object[]) value) {
                out.append(describe(item));
            }
            return out.toString();
        }
        return value instanceof Intent ? "[" + describe((Intent) value).trim() + "]" : String.valueOf(value);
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

    /** The visible texts under a view, in order, and the url of each WebView. */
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
        if (view instanceof android.webkit.WebView && ((android.webkit.WebView) view).getUrl() != null) {
            out.add(((android.webkit.WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Clicks the first visible view whose text is the given one: it or its clickable parent, or its row in a list. */
    public static boolean clickText(View root, String text) {
        View v = findText(root, text);
        if (v == null) {
            return false;
        }
        for (View row = v; ; row = (View) row.getParent()) {
            if (row.isClickable() || !(row.getParent() instanceof View)) {
                (row.isClickable() ? row : v).performClick();
                break;
            }
            if (row.getParent() instanceof AdapterView && !(row.getParent() instanceof Spinner)) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        settle();
        return true;
    }

    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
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
