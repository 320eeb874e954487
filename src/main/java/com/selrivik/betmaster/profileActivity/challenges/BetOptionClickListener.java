/*
 * Handles a tap on one bet option button in the featured events list. It toggles the option's id
 * in fragment.app and swaps the button image. When the toggle returns false it also plays a bezier
 * animation of the image_ok view starting from the button's position. It then repaints the action
 * bar badge from the new selection count, the same way HomeStatusTask does when it builds the
 * rows.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.EventItem;
import com.selrivik.betmaster.R;

/**
 * One instance per option button; the fields tie it to the task that built the row, the event, the
 * option's index within that event and the button whose image it changes.
 */
class BetOptionClickListener implements View.OnClickListener {

    final HomeStatusTask owner;
    final EventItem event;
    final int optionIndex;
    final ImageButton imageButton;

    BetOptionClickListener(HomeStatusTask owner, EventItem event, int optionIndex,
                           ImageButton imageButton) {
        this.owner = owner;
        this.event = event;
        this.optionIndex = optionIndex;
        this.imageButton = imageButton;
    }

    @Override
    public void onClick(View v) {

            // toggleSelection both flips the option and reports the result. True leads to a0406,
            // the same image HomeStatusTask shows when isNotSelected is true. False leads to a05a
            // plus the animation.
            if (owner.fragment.app.toggleSelection(event.getOptionId(optionIndex)))
                imageButton.setImageResource(R.drawable.a0406);
            else {
                RelativeLayout.LayoutParams lLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                int[] buttonLocation = new int[2];
                imageButton.getLocationOnScreen(buttonLocation);
                int buttonX = buttonLocation[0];
                int buttonY = buttonLocation[1];
                // Converts the button's screen position into a top margin for imageOkLayout by
                // subtracting the action bar height and the button height; for example, a button
                // at y=600 with a 168 px bar and a 96 px button gives a margin of 336.
                buttonY -= ((AppCompatActivity) owner.fragment.getActivity()).getSupportActionBar().getHeight() + imageButton.getHeight();
                lLayout.setMargins(buttonX, buttonY, 0, 0);

                // Changing ImageOk Relative Location
                owner.fragment.imageOkLayout.setLayoutParams(lLayout);
                // Showing imageViewImageOkLayout
                owner.fragment.imageOkLayout.setVisibility(View.VISIBLE);
                // Configuring the ok image to be animated
                ImageView imgAnimation = (ImageView) owner.fragment.rootView.findViewById(R.id.image_ok);

                // The start y is the adjusted buttonY plus the button height, which is the screen
                // y minus the action bar height: 336 + 96 = 432 = 600 - 168 in the example above.
                AppUtilities.onHitMeToShowBezier(owner.fragment.getActivity(), imgAnimation, owner.fragment.imageOkLayout, buttonX, buttonY + imageButton.getHeight(),4);

                imageButton.setImageResource(R.drawable.a05a);

            }

            // Read after the toggle so the badge shows the new count. Zero restores the a04
            // background and clears the counter text; any other count switches to a05a1c1 and
            // shows the number.
            if (owner.fragment.app.getSelectionCount() == 0) {
                View header = ((AppCompatActivity) owner.fragment.getActivity()).getSupportActionBar().getCustomView();
                LinearLayout headerButtonBackground = (LinearLayout) header.findViewById(R.id.header_stats_button_background);
                headerButtonBackground.setBackground(owner.fragment.getResources().getDrawable(R.drawable.a04));
                TextView betCounter = (TextView) header.findViewById(R.id.bet_calc_bet_count);
                betCounter.setText("");
            } else {
                View header = ((AppCompatActivity) owner.fragment.getActivity()).getSupportActionBar().getCustomView();
                LinearLayout headerButtonBackground = (LinearLayout) header.findViewById(R.id.header_stats_button_background);
                headerButtonBackground.setBackground(owner.fragment.getResources().getDrawable(R.drawable.a05a1c1));
                TextView betCounter = (TextView) header.findViewById(R.id.bet_calc_bet_count);
                betCounter.setText(Integer.toString(owner.fragment.app.getSelectionCount()));
            }
    }
}
