package com.selrivik.betmaster;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Toggles one option of the event in initialData's selection, then updates the option's icon, the
 * floating imageOkLayout view and the header bet counter.
 */
class ButtonPositionClickListener implements View.OnClickListener {
    final EventsLoadTask outer;
    final EventItem event;
    final int position;
    final ImageButton button;

    ButtonPositionClickListener(EventsLoadTask outer, EventItem event, int position, ImageButton button) {
        this.outer = outer;
        this.event = event;
        this.position = position;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // A true result only swaps the icon. Otherwise imageOkLayout is moved over this button and
        // the animation runs.
        if (outer.activity.initialData.toggleSelection(this.event.getOptionId(this.position))) {
            this.button.setImageResource(R.drawable.a0406);
        } else {
            //Set calculation layout in position
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int[] buttonlocation = new int[2];                  // create new int array that is required to get X and Y coordinates of clicked button
            //Get X and Y screen's offset
            this.button.getLocationOnScreen(buttonlocation);    // use the array to get button location
            int x = buttonlocation[0];                          // Retrieve X position from that array
            // Places the view one button height above the button, corrected by the action bar height. For
            // example, top 500, action bar height 50 and height 40 give 410.
            int y = buttonlocation[1] - this.outer.activity.getSupportActionBar().getHeight() - this.button.getHeight();     // Retrieve Y corrected position from that array
            params.setMargins(x, y, 0, 0);                      // apply X and Y coordinates to calculation layout
            this.outer.activity.imageOkLayout.setLayoutParams(params);
            //Now show bet calculation layout as the last step of positioning it
            this.outer.activity.imageOkLayout.setVisibility(View.VISIBLE);

            //Launch animation
            ImageView imageOk = (ImageView) this.outer.activity.findViewById(R.id.image_ok);
            // Adds the height back, so the animation starts at the button's top less the action bar height only.
            AppUtilities.onHitMeToShowBezier(this.outer.activity, imageOk, this.outer.activity.imageOkLayout, x, y + this.button.getHeight(), 8);
            this.button.setImageResource(R.drawable.a05a);

        }
        // Runs after either branch, so the header always shows the current count. Zero restores
        // the plain background and empty text.
        if (this.outer.activity.initialData.getSelectionCount() != 0) {
            View headerView = this.outer.activity.getSupportActionBar().getCustomView();
            LinearLayout iconView = (LinearLayout)headerView.findViewById(R.id.header_stats_button_background);
            iconView.setBackground(this.outer.activity.getResources().getDrawable(R.drawable.a05a1c1));
            TextView betCount = (TextView)headerView.findViewById(R.id.bet_calc_bet_count);
            betCount.setText(Integer.toString(this.outer.activity.initialData.getSelectionCount()));
        } else {
            //Undecorate background
            View headerView = this.outer.activity.getSupportActionBar().getCustomView();
            LinearLayout iconView = (LinearLayout)headerView.findViewById(R.id.header_stats_button_background);
            iconView.setBackground(this.outer.activity.getResources().getDrawable(R.drawable.a04));
            //Blank bet count
            TextView betCount = (TextView)headerView.findViewById(R.id.bet_calc_bet_count);
            betCount.setText("");
        }
    }
}
