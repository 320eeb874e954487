/*
 * Opens BetCalculatorActivity when the view this listener is attached to is clicked, using the
 * ProfileActivity given to the constructor.
 */
package com.selrivik.betmaster.profileActivity;

import android.content.Intent;
import android.view.View;

import com.selrivik.betmaster.BetCalculatorActivity;

/**
 * Listener para la calculadora
 */
class BetCalculatorClickListener implements View.OnClickListener {

    final ProfileActivity activity;

    @Override
    public void onClick(View v) {
        // The intent is built from the base context, and the activity itself starts it.
        Intent brIntent =
                new Intent(activity.getBaseContext(), BetCalculatorActivity.class);
        activity.startActivity(brIntent);
    }

    BetCalculatorClickListener(ProfileActivity activity) {
        this.activity = activity;
    }
}
