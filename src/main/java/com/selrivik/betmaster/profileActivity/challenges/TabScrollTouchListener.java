/*
 * Shows the right-arrow hint while more tabs lie past the visible edge of the strip and hides it
 * near the end. It checks only when a finger lifts, using the widths of all five buttons and the
 * scroll position.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

class TabScrollTouchListener implements View.OnTouchListener {
  final  Button tab1;
  final  Button tab2;
  final  Button tab3;
  final  Button tab4;
  final  Button tab5;
  final BetsFragment fragment;
  final HorizontalScrollView scrollView;
  final LinearLayout arrowView;


    TabScrollTouchListener(final BetsFragment fragment, Button b1, Button b2, Button b3, Button b4, Button b5, HorizontalScrollView scrollView, LinearLayout arrow) {
      this.fragment = fragment;
      this.tab1 = b1;
      this.tab2 = b2;
      this.tab3 = b3;
      this.tab4 = b4;
      this.tab5 = b5;
      this.scrollView = scrollView;
      this.arrowView = arrow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

      if (event.getAction() == MotionEvent.ACTION_UP) {

        int baseWidth = 40;
        // Sum of the five tab widths minus a 40-pixel allowance, so the arrow hides slightly
        // before the exact end. For example, five 120-pixel tabs give 560.
        int totalWidthBtn = tab1.getWidth() + tab2.getWidth() + tab3.getWidth() + tab4.getWidth() + tab5.getWidth() - baseWidth;
        // Compares the right edge of the visible area against that total. With a 400-pixel view
        // scrolled to 170, 570 > 560 hides the arrow; scrolled to 150, 550 keeps it visible.
        if (scrollView.getScrollX() + scrollView.getWidth() > totalWidthBtn) {
          arrowView.setVisibility(View.INVISIBLE);
        } else {
          arrowView.setVisibility(View.VISIBLE);
        }

      }
      // Returning false leaves the event unconsumed, so the scroll view still handles the
      // scrolling.
      return false;
    }
}
