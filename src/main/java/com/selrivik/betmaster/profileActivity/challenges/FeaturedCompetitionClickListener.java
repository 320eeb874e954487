/*
 * CompetitionsLoadTask creates one of these per sponsored competition row. The constructor copies
 * that row's values into final fields, and onClick packs them as String extras, plus the fixed
 * type "sponsored", into an intent for CompetitionDetailActivity. It then starts that intent
 * through the application context.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Intent;
import android.view.View;

import com.selrivik.betmaster.CompetitionDetailActivity;

/**
 * Click handler for one sponsored competition row. It keeps that row's own field values, so the
 * detail screen opens for the sponsored competition that was tapped.
 */
class FeaturedCompetitionClickListener implements View.OnClickListener {

    /**
     * onClick reaches the activity through this task's fragment, so the fragment must still be
     * attached when the row is tapped, or getActivity returns null.
     */
    final CompetitionsLoadTask loadTask;

    /**
     * id is the only int field. It is turned into a String before it is put in the intent.
     */
    final int id;
    final String sport;
    final String name;
    final String prize;
    final String basesUrl;
    final String hyperlink;
    final String background;
    final String minLevel;
    final String maxLevel;
    final String minBets;
    final String minCoins;
    final String minUsers;
    final String totalUsers;

    /**
     * The twelve String parameters share one type, so arguments passed in the wrong order still
     * compile but end up under the wrong extra keys.
     */
    FeaturedCompetitionClickListener(CompetitionsLoadTask loadTask, int id, String sport, String name, String prize, String basesUrl, String hyperlink, String background, String minLevel, String maxLevel, String minBets, String minCoins, String minUsers, String totalUsers) {

        this.loadTask = loadTask;

        this.id = id;
        this.sport = sport;
        this.name = name;
        this.prize = prize;
        this.basesUrl = basesUrl;
        this.hyperlink = hyperlink;
        this.background = background;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.minBets = minBets;
        this.minCoins = minCoins;
        this.minUsers = minUsers;
        this.totalUsers = totalUsers;
    }

    @Override
    public void onClick(View view) {

        // The fragment's activity serves only as the intent's context here. The start itself goes
        // through the application context.
        Intent competitionDetailIntent = new Intent(loadTask.fragment.getActivity(), CompetitionDetailActivity.class);

        // Every extra is sent as a String; CompetitionDetailActivity parses the numeric ones.
        competitionDetailIntent.putExtra("competition_id", Integer.toString(id));
        // The type is fixed, so every detail screen opened by this listener treats its competition
        // as sponsored.
        competitionDetailIntent.putExtra("competition_type", "sponsored");
        competitionDetailIntent.putExtra("competition_sport", sport);
        competitionDetailIntent.putExtra("competition_name", name);
        competitionDetailIntent.putExtra("competition_prize", prize);
        competitionDetailIntent.putExtra("competition_base_url", basesUrl);
        competitionDetailIntent.putExtra("competition_hyperlink", hyperlink);
        competitionDetailIntent.putExtra("competition_background_url", background);
        // The level, bet, coin and user limits are passed on exactly as given to the constructor,
        // with no checks here.
        competitionDetailIntent.putExtra("min_level", minLevel);
        competitionDetailIntent.putExtra("max_level", maxLevel);
        competitionDetailIntent.putExtra("min_bets", minBets);
        competitionDetailIntent.putExtra("min_coins", minCoins);
        competitionDetailIntent.putExtra("min_users", minUsers);
        competitionDetailIntent.putExtra("total_users", totalUsers);
        // Started from the application context, as for joined rows, so NEW_TASK is needed.
        competitionDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        loadTask.fragment.getActivity().getApplicationContext().startActivity(competitionDetailIntent);
    }
}
