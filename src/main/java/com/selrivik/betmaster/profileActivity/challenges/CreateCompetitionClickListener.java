/*
 * Opens the new-competition screen from the fragment's create control. The screen starts through
 * the application context, and starting an activity from a non-activity context needs
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Intent;
import android.view.View;

import com.selrivik.betmaster.NewCompetitionActivity;

class CreateCompetitionClickListener implements View.OnClickListener {

    final CompetitionsFragment fragment;

    CreateCompetitionClickListener(CompetitionsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), NewCompetitionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.getActivity().getApplicationContext().startActivity(intent);
    }
}
