package com.selrivik.betmaster;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the game-server stand-in on 127.0.0.1, the manifest's launcher activity under
 * Robolectric, every screen the app opens by itself, each printed with its visible texts, and a PNG of the last
 * screen in target/start.png (or -Dpng=path). -Dlogin=user:password starts logged in;
 * -Dsteps="text:Label;id:view_id[#n];item:list_id=position;type:view_id=text;scroll:view_id;tab:tag;open:Activity,key=value;
 * wait:ms;back" acts on the screens in turn (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The screens the app has open, the top first, and the intents that started them (the device's task). */
    final java.util.ArrayDeque<ActivityController<? extends Activity>> screens = new java.util.ArrayDeque<ActivityController<? extends Activity>>();
    final java.util.ArrayDeque<IntentForResult> starts = new java.util.ArrayDeque<IntentForResult>();
    Activity current;

    @Test
    public void start() throws Exception {
        Device.startServer();
        Device.bindBilling();
        // Spinners report a selection once they are laid out, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        String login = System.getProperty("login", "");
        if (login.contains(":")) {
            Device.login(login.split(":")[0], login.split(":")[1]);
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        screens.push(Device.start(launch));
        starts.push(new IntentForResult(launch, -1));
        show(launch);
        follow();
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            System.out.println(">> " + step);
            act(step.trim());
            Device.settle();
            if (!follow()) {
                show(starts.peek().intent);
            }
        }
        String png = System.getProperty("png", "target/start.png");
        Device.png(root(), new File(png));
        System.out.println("screenshot: " + png);
    }

    void act(String step) {
        View root = root();
        // A popup takes a step whose text or view it holds; a touch elsewhere reaches the screen below it.
        if (root != Device.screen(current) && (step.startsWith("text:") ? Device.findText(root, step.substring(5))
                : step.matches("(id|item|type|scroll):.*") ? view(root, step.substring(step.indexOf(':') + 1).split("=", 2)[0]) : root) == null) {
            root = Device.screen(current);
        }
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
            view(root, step.substring(3)).performClick();
        } else if (step.startsWith("item:")) {
            String[] kv = step.substring(5).split("=", 2);
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view(root, kv[0]);
            int position = Integer.parseInt(kv[1]);
            if (list instanceof android.widget.Spinner) {
                list.setSelection(position);
            } else {
                list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
            }
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            ((TextView) view(root, kv[0])).setText(kv[1]);
        } else if (step.startsWith("scroll:")) {
            View scroll = view(root, step.substring(7));
            if (scroll instanceof android.widget.AbsListView) {
                ((android.widget.AbsListView) scroll).setSelection(((android.widget.AbsListView) scroll).getCount() - 1);
            } else {
                scroll.scrollTo(0, ((android.view.ViewGroup) scroll).getChildAt(0).getHeight());
            }
        } else if (step.startsWith("tab:")) {
            ((android.widget.TabHost) root.findViewById(android.R.id.tabhost)).setCurrentTabByTag(step.substring(4));
        } else if (step.startsWith("open:")) {
            // As the system starts it (a notification, another app): the activity and a string extra.
            String[] kv = step.substring(5).split(",", 2);
            Intent intent = new Intent().setClassName(current, current.getPackageName() + "." + kv[0]);
            if (kv.length > 1) {
                intent.putExtra(kv[1].split("=", 2)[0], kv[1].split("=", 2)[1]);
            }
            RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    int id(String name) {
        return current.getResources().getIdentifier(name, "id", current.getPackageName());
    }

    /** The view an id names, or with id#n the n-th view with that id in screen order (0 the first), or null. */
    View view(View root, String name) {
        String[] idn = name.split("#", 2);
        java.util.List<View> found = new java.util.ArrayList<View>();
        collect(root, id(idn[0]), found);
        int n = idn.length > 1 ? Integer.parseInt(idn[1]) : 0;
        return n < found.size() ? found.get(n) : null;
    }

    static void collect(View view, int id, java.util.List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            collect(((android.view.ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** The showing popup of the screen, else its dialog, else the screen itself: what steps act in. */
    View root() {
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && ((android.view.WindowManager.LayoutParams) popup.getContentView().getRootView()
                .getLayoutParams()).token == current.getWindow().getDecorView().getWindowToken()
                ? popup.getContentView().getRootView() : Device.screen(current);
    }

    /** Does the device's part: each started screen opens over the top one (a finishing top closes), a finished
     *  top returns its result to the one below, which comes back; an intent that leaves the app is printed. */
    boolean follow() {
        for (boolean shown = false; ; shown = true) {
            Intent next = Device.nextStarted();
            ActivityController<? extends Activity> top = screens.peek();
            if (next != null && (next.getComponent() == null || !next.getComponent().getPackageName().equals(current.getPackageName()))) {
                System.out.println("== intent" + Device.describe(next));
                show(starts.peek().intent);
            } else if (next != null) {
                IntentForResult started = Device.forResult(next);
                ActivityController<? extends Activity> opened = Device.cover(top, next);
                if (top.get().isFinishing()) {
                    top.destroy();
                    screens.pop();
                    starts.pop();
                }
                screens.push(opened);
                starts.push(started);
                show(next);
            } else if (top.get().isFinishing() && screens.size() > 1) {
                screens.pop();
                Device.uncover(top, screens.peek(), starts.pop());
                show(starts.peek().intent);
            } else {
                return shown;
            }
        }
    }

    /** Prints the top screen with its intent's extras and visible texts, and its dialog or popup. */
    void show(Intent intent) {
        current = screens.peek().get();
        System.out.println("== " + current.getClass().getName() + Device.describe(intent));
        for (String text : Device.texts(current.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
        if (root() != current.getWindow().getDecorView()) {
            System.out.println(Device.screen(current) == root() ? "-- dialog" : "-- popup");
            for (String text : Device.texts(root())) {
                System.out.println("   " + text);
            }
        }
    }
}
