package com.selrivik.betmaster;

import android.view.View;
import android.widget.TextView;

/**
 * "All in": sets the shared keypad amount to the player's coins less the stakes of the other
 * selections.
 */
class SetToDifferenceClickListener implements View.OnClickListener {
    final CalculatorDialogClickListener owner;
    final int[] value;
    final TextView display;

    SetToDifferenceClickListener(CalculatorDialogClickListener owner, int[] value, TextView display) {
        this.owner = owner;
        this.value = value;
        this.display = display;
    }

    @Override
    public void onClick(View v) {
        if (Integer.toString(this.value[0]).length() <= 5) {
            // The coins left once the stakes of the other selections are taken off.
            BetCalculatorActivity activity = this.owner.activity;
            int otherStakes = activity.totalStake - activity.initialData.getSelectedValueAt(this.owner.position);
            this.value[0] = activity.betCoins - otherStakes;
            this.display.setText(Integer.toString(this.value[0]));
        }
    }
}
