/*
 * Opens CompetitionDetailActivity for one competition row when it is clicked, passing the
 * competition's details as intent extras. The values are captured once at construction, so the
 * detail screen gets them as they were when the row was built. The load task is used only to reach
 * its fragment's activity.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Intent;
import android.view.View;

import com.selrivik.betmaster.CompetitionDetailActivity;

class CompetitionClickListener implements View.OnClickListener {

    final CompetitionsLoadTask loadTask;

    final int id;
    final String sport;
    final String league;
    final String name;
    final String prize;
    final String code;
    final String totalPlayers;
    final String startDate;
    final String finalDate;

    CompetitionClickListener(CompetitionsLoadTask loadTask, int id, String sport, String league, String name, String prize, String code, String totalPlayers, String startDate, String finalDate) {

        this.loadTask = loadTask;

        this.id = id;
        this.sport = sport;
        this.league = league;
        this.name = name;
        this.prize = prize;
        this.code = code;
        this.totalPlayers = totalPlayers;
        this.startDate = startDate;
        this.finalDate = finalDate;
    }

    @Override
    public void onClick(View view) {

        Intent competitionDetailIntent = new Intent(loadTask.fragment.getActivity(), CompetitionDetailActivity.class);

        // The id travels as a string extra, so 12 becomes "12"; the type is fixed to common and
        // the background URL is left empty.
        competitionDetailIntent.putExtra("competition_id", Integer.toString(id));
        competitionDetailIntent.putExtra("competition_type", "common");
        competitionDetailIntent.putExtra("competition_sport", sport);
        competitionDetailIntent.putExtra("competition_league", league);
        competitionDetailIntent.putExtra("competition_name", name);
        competitionDetailIntent.putExtra("competition_name", name);
        competitionDetailIntent.putExtra("competition_prize", prize);
        competitionDetailIntent.putExtra("competition_background_url", "");
        competitionDetailIntent.putExtra("code", code);
        competitionDetailIntent.putExtra("total_users", totalPlayers);
        competitionDetailIntent.putExtra("start_date", startDate);
        competitionDetailIntent.putExtra("final_date", finalDate);
        competitionDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The activity is started through the application context, which is not an Activity, so
        // the NEW_TASK flag set above is required for startActivity to succeed.
        loadTask.fragment.getActivity().getApplicationContext().startActivity(competitionDetailIntent);
    }
}
