/*
 * Opens the new-competition screen from the create button that the load task adds when a page has
 * no joined competitions. It reaches the fragment through the task's fragment field, logs the
 * click under the fragment's tag, and starts the activity through the application context, which
 * needs FLAG_ACTIVITY_NEW_TASK.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.selrivik.betmaster.NewCompetitionActivity;

class CreateCompetitionRowListener implements View.OnClickListener {

    final CompetitionsLoadTask loadTask;

    CreateCompetitionRowListener(CompetitionsLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    public void onClick(View v) {
        Log.v(loadTask.fragment.logTag, "Clicked create new competition button");

        Intent intent = new Intent(loadTask.fragment.getActivity(), NewCompetitionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loadTask.fragment.getActivity().getApplicationContext().startActivity(intent);
    }
}
