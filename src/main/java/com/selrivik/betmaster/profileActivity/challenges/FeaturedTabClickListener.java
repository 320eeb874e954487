/*
 * Handles a tap on the first tab. It starts a FeaturedEventsTask that loads featured events into
 * the shared list, marks only the first button as selected, and sets selectedTab to 0 so that
 * onResume reloads featured events.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.view.View;
import android.widget.Button;

class FeaturedTabClickListener implements View.OnClickListener {
  final  Button tab1;
  final  Button tab2;
  final  Button tab3;
  final  Button tab4;
  final  Button tab5;
  final BetsFragment fragment;

  FeaturedTabClickListener(final BetsFragment fragment, Button b1, Button b2, Button b3, Button b4, Button b5) {
    this.fragment = fragment;
    this.tab1 = b1;
    this.tab2 = b2;
    this.tab3 = b3;
    this.tab4 = b4;
    this.tab5 = b5;
  }
  @Override
  public void onClick(View view) {
    // A new task on every tap. The previous one is only replaced in featuredTask, not cancelled,
    // and it still counts in runningTasks until it finishes.
    fragment.featuredTask = (FeaturedEventsTask) new FeaturedEventsTask(fragment).execute();

    tab1.setSelected(true);
    tab2.setSelected(false);
    tab3.setSelected(false);
    tab4.setSelected(false);
    tab5.setSelected(false);

    fragment.selectedTab = 0;

  }
}
