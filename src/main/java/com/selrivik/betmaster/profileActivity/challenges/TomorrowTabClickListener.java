/*
 * Handles a tap on the fourth tab. It starts a TomorrowEventsTask for tomorrow's per-sport counts,
 * marks only the fourth button as selected, and sets selectedTab to 3 so that onResume reloads
 * tomorrow's counts.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.view.View;
import android.widget.Button;

class TomorrowTabClickListener implements View.OnClickListener {
  final  Button tab1;
  final  Button tab2;
  final  Button tab3;
  final  Button tab4;
  final  Button tab5;
  final BetsFragment fragment;

  TomorrowTabClickListener(final BetsFragment fragment, Button b1, Button b2, Button b3, Button b4, Button b5) {
    this.fragment = fragment;
    this.tab1 = b1;
    this.tab2 = b2;
    this.tab3 = b3;
    this.tab4 = b4;
    this.tab5 = b5;
  }
  @Override
  public void onClick(View view) {
    // A new task on every tap. Any earlier tomorrowTask is only replaced in the field and still
    // counts in runningTasks until it finishes.
    fragment.tomorrowTask = (TomorrowEventsTask) new TomorrowEventsTask(fragment).execute();
    tab1.setSelected(false);
    tab2.setSelected(false);
    tab3.setSelected(false);
    tab4.setSelected(true);
    tab5.setSelected(false);

    fragment.selectedTab = 3;
  }
}
