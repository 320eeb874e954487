/*
 * Reacts to the ranking-type spinner on a RankingFragment. Each position is mapped to a ranking
 * type, and the ranking is reloaded from page 1 unless the resumed flag marks the selection to
 * skip. The level spinner is then turned off only for a challenges ranking filtered to friends.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.selrivik.betmaster.R;

import java.util.ArrayList;
import java.util.List;

public class TypeSpinnerListener implements AdapterView.OnItemSelectedListener {

    final RankingFragment owner;

    public TypeSpinnerListener(RankingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void
    onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions map by index: 0 is "experience", 1 "wonperct", 2 "bananas", 3 "profitability",
        // 4 "challenges". A position above 4 would make get throw.
        List<String> rankingTypes = new ArrayList<String>();
        rankingTypes.add("experience");
        rankingTypes.add("wonperct");
        rankingTypes.add("bananas");
        rankingTypes.add("profitability");
        rankingTypes.add("challenges");

        if (!owner.resumed){
            parent.getItemAtPosition(position).toString();

            // For example, choosing position 2 sets "bananas", resets paging to page 1, clears the
            // shown rows and starts a new RankingLoadTask.
            owner.rankingType = rankingTypes.get(position);
            owner.page = 1;
            owner.rankingContainer.removeAllViews();
            owner.rankingTask = new RankingLoadTask(owner);
            owner.rankingTask.execute();
        }
        else {
            // The first selection after resuming does not reload the ranking.
            owner.resumed = false;
        }

        ImageView level = (ImageView) owner.rootView.findViewById(R.id.level_spinner_image);

        // This runs after both branches, so when the reload is skipped the check uses the previous
        // rankingType.
        if (owner.rankingType.equals("challenges") && owner.friendsFilter.equals("friends")){
            owner.levelSpinner.setEnabled(false);
            level.setBackgroundResource(R.drawable.a1202);
        }
        else {
            owner.levelSpinner.setEnabled(true);
            level.setBackgroundResource(R.drawable.a03a03);
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
