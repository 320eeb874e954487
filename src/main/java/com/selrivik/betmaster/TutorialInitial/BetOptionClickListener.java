/*
 * Handles a tap on the one bet option that EventsLoadTask highlighted. The tap toggles the
 * option's id in the activity's initialData. Depending on the result, it either shows the image
 * EventsLoadTask uses for free options, or plays the selection feedback: an ok image moved along a
 * curve from the button, the selected image and a pulsing yellow circle. It ends by rewriting the
 * action bar badge from the new selection count, using the same rules EventsLoadTask uses when it
 * builds the rows. Every piece of state it changes belongs to the activity reached through
 * parentTask.
 */
package com.selrivik.betmaster.TutorialInitial;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.EventItem;
import com.selrivik.betmaster.R;

class BetOptionClickListener implements View.OnClickListener {

    /**
     * Blue pulse container that EventsLoadTask set up for this option; its children are removed
     * once the toggle takes the selection branch.
     */
    final RelativeLayout effectLayout;
    final ImageButton button;
    final EventItem event;
    final int optionIndex;

    final EventsLoadTask parentTask;

    BetOptionClickListener(EventsLoadTask parentTask, EventItem event, int optionIndex, ImageButton betOptionButton, RelativeLayout circleEffect)
    {
        this.parentTask = parentTask;
        this.event = event;
        this.optionIndex = optionIndex;
        this.button = betOptionButton;
        this.effectLayout = circleEffect;
    }

    @Override
    public void onClick(View view) {

        // Turns off further taps on this view, so each listener handles one click only.
        view.setClickable(false);

        // A true result gets the same image that EventsLoadTask gives options reported by
        // isNotSelected; any other result runs the selection feedback below.
        if (parentTask.activity.initialData.toggleSelection(event.getOptionId(optionIndex)))
        {
            button.setImageResource(R.drawable.a0406);
        }
        else
        {
            effectLayout.removeAllViews();

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            int loc[] = new int[2];
            button.getLocationOnScreen(loc);
            int originX = loc[0];
            int originY = loc[1];

            // Turns the button's screen position into margins by subtracting the action bar height and
            // one button height from y. For example, a button at y 900 with height 100, and the bar
            // height 60, gives a top margin of 740.
            originY -= parentTask.activity.getSupportActionBar().getHeight();
            originY -= button.getHeight();

            layoutParams.setMargins(originX, originY, 0,0);
            parentTask.activity.okImageContainer.setLayoutParams(layoutParams);
            parentTask.activity.okImageContainer.setVisibility(View.VISIBLE);

            ImageView okImage = (ImageView) parentTask.activity.findViewById(R.id.image_ok);
            // The curve starts at the button's screen x and at its screen y less the action bar
            // height. In the example above that is 900 minus 60, so 840.
            AppUtilities.onHitMeToShowBezier(parentTask.activity, okImage, parentTask.activity.okImageContainer,
                    originX, originY + button.getHeight(), 4);

            button.setImageResource(R.drawable.a05a);

            //Show the circle
            parentTask.activity.yellowCircleLayout.setVisibility(View.VISIBLE);

            //LAYOUT ANIMATION
            Animation anim = AnimationUtils.loadAnimation(parentTask.activity.getBaseContext(), R.anim.bet_counter_anim);
            // The fixed 500 ms replaces whatever duration the animation resource sets.
            anim.setDuration(500);

            parentTask.activity.yellowCircleLayout.setAnimation(anim);
            parentTask.activity.yellowCircleLayout.animate();
            anim.start();
        }

        // A count of zero resets the badge to its empty background and blank text; any other count
        // shows the number on the other background.
        if(parentTask.activity.initialData.getSelectionCount() == 0)
        {
            View header = parentTask.activity.getSupportActionBar().getCustomView();

            LinearLayout headerLayout = (LinearLayout) header.findViewById(R.id.header_stats_button_background);
            headerLayout.setBackground(parentTask.activity.getResources().getDrawable(R.drawable.a04));

            TextView headerLabel = (TextView) header.findViewById(R.id.bet_calc_bet_count);
            headerLabel.setText("");
        }
        else
        {
            View header = parentTask.activity.getSupportActionBar().getCustomView();

            LinearLayout headerLayout = (LinearLayout) header.findViewById(R.id.header_stats_button_background);
            headerLayout.setBackground(parentTask.activity.getResources().getDrawable(R.drawable.a05a1c1));

            TextView headerLabel = (TextView) header.findViewById(R.id.bet_calc_bet_count);
            headerLabel.setText(Integer.toString(parentTask.activity.initialData.getSelectionCount()));
        }
    }
}
