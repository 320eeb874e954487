/*
 * Handles a tap on one bet option's button in an event row. It toggles that option's id in the
 * shared InitialData selection, swaps the button image, plays the bezier animation from the button
 * when the toggle returns false, and then refreshes the selection count in the action bar's custom
 * header. It reads the adapter's context, which must be an AppCompatActivity with a support action
 * bar and a custom header view, along with the adapter's bezier layer and image.
 */
package com.selrivik.betmaster;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class BetOptionClickListener implements View.OnClickListener {
    final EventAdapter adapter;
    final InitialData data;
    final EventItem event;
    final int index;
    final ImageButton button;

    BetOptionClickListener(final EventAdapter adapter, final InitialData data, final EventItem event, final int index, final ImageButton button) {
        this.adapter = adapter;
        this.data = data;
        this.event = event;
        this.index = index;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // A true result gets the same image EventAdapter shows for unselected options; a false
        // result takes the animated branch and ends on the selected image.
        if (data.toggleSelection(event.getOptionId(index))) {
            this.button.setImageResource(R.drawable.a0406);
        } else {
            int[] imageLocation = new int[2];
            RelativeLayout.LayoutParams bezierPosition = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            this.button.getLocationOnScreen(imageLocation);
            int xInicio = imageLocation[0];
            int yInicio = imageLocation[1];
            // The vertical start is reduced by the action bar height and by the button's height.
            // The animation is then given yInicio plus that height back.
            yInicio -= ((AppCompatActivity)adapter.context).getSupportActionBar().getHeight();
            yInicio -= button.getHeight();

            // Example: a button at screen y 400, with an action bar 56 tall and a button 48 tall,
            // gets a top margin of 296 and an animation start y of 344.
            bezierPosition.setMargins(xInicio, yInicio, 0, 0);
            adapter.bezierLayer.setLayoutParams(bezierPosition);
            adapter.bezierLayer.setVisibility(View.VISIBLE);

            AppUtilities.onHitMeToShowBezier((Activity)adapter.context, adapter.bezierImage, adapter.bezierLayer,
                    xInicio, yInicio + button.getHeight(), 4);

            this.button.setImageResource(R.drawable.a05a);
        }

        // The header is refreshed after the toggle so it shows the new count: zero clears the
        // label and uses the a04 background, while three selections show "3" on the a05a1c1
        // background.
        if (data.getSelectionCount() == 0) {
            View header = ((AppCompatActivity)adapter.context).getSupportActionBar().getCustomView();
            ((LinearLayout)header.findViewById(R.id.header_stats_button_background)).
                    setBackground(adapter.context.getResources().getDrawable(R.drawable.a04));
            ((TextView)header.findViewById(R.id.bet_calc_bet_count)).setText("");
        } else {
            View header = ((AppCompatActivity)adapter.context).getSupportActionBar().getCustomView();
            ((LinearLayout)header.findViewById(R.id.header_stats_button_background)).
                    setBackground(adapter.context.getResources().getDrawable(R.drawable.a05a1c1));
            ((TextView)header.findViewById(R.id.bet_calc_bet_count)).setText(Integer.toString(data.getSelectionCount()));
        }
    }
}
