package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Intent;
import android.view.View;

import com.selrivik.betmaster.NewCompetitionActivity;

class CreateCompetitionClickListener implements View.OnClickListener {

    final CompetitionsFragment fragment;

    CreateCompetitionClickListener(CompetitionsFragment paramCompetitionsFragment) {
        fragment = paramCompetitionsFragment;
    }

    public void onClick(View paramView) {
        Intent localIntent = new Intent(fragment.getActivity(), NewCompetitionActivity.class);
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK; without it
        // startActivity throws.
        fragment.getActivity().getApplicationContext().startActivity(localIntent);
    }
}
