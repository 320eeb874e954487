/*
 * Handles a tap on the third tab. It starts a TodayEventsTask for today's per-sport counts, marks
 * only the third button as selected, and sets selectedTab to 2 so that onResume reloads today's
 * counts.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.view.View;
import android.widget.Button;

class TodayTabClickListener implements View.OnClickListener {
  final  Button tab1;
  final  Button tab2;
  final  Button tab3;
  final  Button tab4;
  final  Button tab5;
  final BetsFragment fragment;

  TodayTabClickListener(final BetsFragment fragment, Button b1, Button b2, Button b3, Button b4, Button b5) {
    this.fragment = fragment;
    this.tab1 = b1;
    this.tab2 = b2;
    this.tab3 = b3;
    this.tab4 = b4;
    this.tab5 = b5;
  }

  @Override
  public void onClick(View view) {
    // A new task on every tap. Any earlier todayTask is only replaced in the field and still
    // counts in runningTasks until it finishes.
    fragment.todayTask = (TodayEventsTask) new TodayEventsTask(fragment).execute();
    tab1.setSelected(false);
    tab2.setSelected(false);
    tab3.setSelected(true);
    tab4.setSelected(false);
    tab5.setSelected(false);

    fragment.selectedTab = 2;
  }
}
