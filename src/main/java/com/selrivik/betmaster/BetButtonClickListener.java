/*
 * Handles a tap on one bet's button. It toggles that bet's selection in the activity's shared
 * selection data and swaps the button image. When toggleSelection returns false, it also animates
 * a marker from the button. Either way it then refreshes the action bar's custom header, so the
 * header background and counter follow the current selection count. All activity state is reached
 * through the owning LoadBetsTask.
 */
package com.selrivik.betmaster;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class BetButtonClickListener implements View.OnClickListener {
    final LoadBetsTask owner;

    /**
     * Keyed collection of bets; only the key at position is used here, as the id passed to
     * toggleSelection.
     */
    final SparseArray bets;
    final int position;
    final ImageButton button;

    // Constructor

    BetButtonClickListener(LoadBetsTask taskToLoadBetsTo, SparseArray bets,
                           int position, ImageButton button){
        this.owner = taskToLoadBetsTo;
        this.bets = bets;
        this.position = position;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // A true result only swaps the image; a false result also runs the marker animation below
        // before swapping to the other image.
        if (owner.activity.initialData.toggleSelection(bets.keyAt(position))) {
            button.setImageResource(R.drawable.a0406);
        } else {
            // Place the marker over the button and animate it towards the OK image
            RelativeLayout.LayoutParams params = new
                    RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // This local array shadows the position field, so from here on position means the
            // button's screen x and y.
            int[] position = new int[2];
            button.getLocationOnScreen(position);
            int leftMargin = position[0];
            // Shifts the screen y up by the action bar height and one button height. Example: a
            // button at screen (120, 500) with a 56-high bar and a 48-high button gives margins
            // 120 and 396.
            int topMargin = position[1] - owner.activity.getSupportActionBar().getHeight() - button.getHeight();

            params.setMargins(leftMargin, topMargin, 0, 0);
            owner.activity.imageOkLayout.setLayoutParams(params);
            owner.activity.imageOkLayout.setVisibility(View.VISIBLE);
            ImageView imageOk = (ImageView) owner.activity.findViewById(R.id.image_ok);

            // The target y adds the button height back, so the example passes 120 and 444.
            AppUtilities.onHitMeToShowBezier(owner.activity, imageOk, owner.activity.imageOkLayout,
                    leftMargin, topMargin + button.getHeight(), 4);

            button.setImageResource(R.drawable.a05a);
        }

        //Logic to set visual background drawable depending on whether bets are selected or not
        if (owner.activity.initialData.getSelectionCount() == 0) {
            View headerView = owner.activity.getSupportActionBar().getCustomView();
            LinearLayout iconView = (LinearLayout) headerView.findViewById(
                    R.id.header_stats_button_background);
            iconView.setBackground(owner.activity.getResources().
                    getDrawable(R.drawable.a04));
            TextView betCount = (TextView) headerView.findViewById(R.id.bet_calc_bet_count);
            betCount.setText("");
        } else {
            View headerView = owner.activity.getSupportActionBar().getCustomView();
            LinearLayout iconView = (LinearLayout) headerView.findViewById(
                    R.id.header_stats_button_background);
            iconView.setBackground(owner.activity.getResources().getDrawable(
                    R.drawable.a05a1c1));
            TextView betCount = (TextView) headerView.findViewById(R.id.bet_calc_bet_count);
            betCount.setText(Integer.toString(owner.activity.initialData.getSelectionCount()));
        }
    }
}
