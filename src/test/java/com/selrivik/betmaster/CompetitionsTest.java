package com.selrivik.betmaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CompetitionsTest {
    static void dump(String what, Activity p) {
        System.out.println("XX " + what + " " + Device.texts(Device.screen(p)));
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (pw != null && pw.isShowing()) System.out.println("XX   popup " + Device.texts(pw.getContentView()));
        Intent n;
        while ((n = Device.nextStarted()) != null) System.out.println("XX   started " + n + " " + n.getExtras());
    }
    @Test
    public void explore() throws Exception {
        Device.startServer();
        Device.bindBilling();
        String me = Device.newPlayer("cmp");
        Device.login(me, "secret1");
        android.app.Application app = RuntimeEnvironment.getApplication();
        Device.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity p = Device.open(Device.nextStarted());
        ListView left = (ListView) p.findViewById(R.id.drawer_left);
        left.performItemClick(left.getAdapter().getView(2, null, left), 2, 2);
        Device.settle();
        dump("comp", p);
        ShadowDialog.getLatestDialog().dismiss();
        p.findViewById(R.id.button_join).performClick(); Device.settle();
        dump("blank", p);
        ShadowDialog.getLatestDialog().dismiss();
        ((android.widget.EditText) p.findViewById(R.id.competition_code)).setText("NOPE99");
        p.findViewById(R.id.button_join).performClick(); Device.settle();
        dump("unknown", p);
        ShadowDialog.getLatestDialog().dismiss();
        ((android.widget.EditText) p.findViewById(R.id.competition_code)).setText("AMIGOS");
        p.findViewById(R.id.button_join).performClick(); Device.settle();
        dump("good", p);
        Device.clickText(Device.screen(p), "Aceptar");
        dump("after", p);
        View root = p.findViewById(R.id.competitions_list_linearlayout);
        Device.clickText(root, "Liga de amigos");
        Activity d = Device.open(Device.nextStarted());
        dump("detail", d);
        d.findViewById(R.id.competition_detail_header).performClick(); Device.settle();
        dump("info", d);
        PopupWindow pw = shadowOf(app).getLatestPopupWindow();
        pw.getContentView().findViewById(R.id.share_competition_button).performClick(); Device.settle();
        dump("shared", d);
        d.findViewById(R.id.competition_select_week).performClick(); Device.settle();
        dump("week", d);
        Device.clickText(d.findViewById(R.id.my_notifications_linearlayout), "bruno"); 
        dump("profile", d);
        ScrollViewExt sv = (ScrollViewExt) d.findViewById(R.id.your_notifications_scrollview);
        System.out.println("XX sv h " + sv.getHeight() + " child " + sv.getChildAt(0).getBottom());
        sv.scrollTo(0, 100); Device.settle();
        System.out.println("XX sv y " + sv.getScrollY() + " bg " + ((CompetitionDetailActivity) d).getSupportActionBar());
        // new competition
        p.findViewById(R.id.competition_create).performClick();
        Activity nc = Device.open(Device.nextStarted());
        dump("new", nc);
        nc.findViewById(R.id.competition_create).performClick(); Device.settle();
        dump("blankfields", nc);
        ShadowDialog.getLatestDialog().dismiss();
        nc.findViewById(R.id.choose_sport).performClick(); Device.settle();
        dump("sports", nc);
        Device.clickText(Device.screen(nc), "Fútbol");
        dump("leagues", nc);
        Device.clickText(nc.findViewById(R.id.type_sport_linearlayout), "Liga Norte");
        ((android.widget.EditText) nc.findViewById(R.id.title_input)).setText("Mi liga");
        ((android.widget.EditText) nc.findViewById(R.id.prize_input)).setText("Pizza");
        nc.findViewById(R.id.date_end_input).performClick(); Device.settle();
        android.app.DatePickerDialog dp = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar c = java.util.Calendar.getInstance(); c.add(java.util.Calendar.DATE, -3);
        dp.updateDate(c.get(1), c.get(2), c.get(5));
        dp.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); Device.settle();
        dump("dated", nc);
        nc.findViewById(R.id.competition_create).performClick(); Device.settle();
        dump("baddate", nc);
        ShadowDialog.getLatestDialog().dismiss();
        nc.findViewById(R.id.date_end_input).performClick(); Device.settle();
        dp = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        c.add(java.util.Calendar.DATE, 10);
        dp.updateDate(c.get(1), c.get(2), c.get(5));
        dp.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); Device.settle();
        nc.findViewById(R.id.competition_create).performClick(); Device.settle();
        dump("created", nc);
        pw = shadowOf(app).getLatestPopupWindow();
        pw.getContentView().findViewById(R.id.share_competition_button).performClick(); Device.settle();
        dump("shared", nc);
    }
}
