/*
 * Reloads the ranking from page 1 whenever the level spinner changes, unless the fragment flags
 * that selection as coming from a resume.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.view.View;
import android.widget.AdapterView;

public class FilterSelectionListener implements AdapterView.OnItemSelectedListener {


	public FilterSelectionListener(RankingFragment rankingFragment) {
		this.fragment = rankingFragment;
	}

	final RankingFragment fragment;

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// When a filter change, reset page number, reload rankings
		String item = parent.getItemAtPosition(position).toString();
		// A selection while resumed is true is skipped once and clears the flag, so only the
		// following selection reloads.
		if (!fragment.resumed) {
			fragment.selectedLevel = fragment.levelItems.get(position);
			fragment.page = 1;
			// RankingLoadTask appends rows, so the old ones are cleared first.
			fragment.rankingContainer.removeAllViews();
			if (fragment.selectedLevel.equals("TODOS")) fragment.selectedLevel = "ALL";
			fragment.rankingTask = (RankingLoadTask) new RankingLoadTask(fragment).execute();
		} else {
			fragment.resumed = false;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
