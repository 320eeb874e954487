/*
 * Toggles the ranking between everyone and friends on each tap, using the button's current label
 * as the state. It swaps the label, the icon and friendsFilter on the shared RankingFragment and
 * saves the choice under "ranking_friends". It then locks or unlocks the level spinner, resets
 * paging and starts a fresh RankingLoadTask.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.selrivik.betmaster.R;

class FriendsToggleListener implements View.OnClickListener {
	
	final RankingFragment fragment;
	
	
	FriendsToggleListener(RankingFragment f)
	{
		this.fragment = f;
	}
	
	@Override
	public void onClick(View v) {
 
		SharedPreferences prefs = fragment.getActivity().getSharedPreferences(
				"PersonalData", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// The label decides the direction, not friendsFilter. If the button shows the all_type
		// text, the list is currently unfiltered, so this tap switches to friends.
		if (fragment.facebookFriends.getText().equals(
				fragment.getString(R.string.all_type))) {
			fragment.facebookFriends.setText(fragment
					.getString(R.string.friends));
			Drawable img = fragment.getResources().getDrawable(R.drawable.r1_01_01_2x);
			fragment.facebookFriends.setCompoundDrawablesWithIntrinsicBounds(img, null,
					null, null);
			fragment.facebookFriends.setBackgroundColor(fragment.getResources().getColor(
					R.color.yellow_betmaster));
			fragment.friendsFilter = "friends";

			editor.putBoolean("ranking_friends", true);
			editor.apply();
		} else {
			fragment.facebookFriends.setText(fragment
					.getString(R.string.all_type));
			Drawable img = fragment.getResources().getDrawable(R.drawable.r1_01_02_2x);
			fragment.facebookFriends.setCompoundDrawablesWithIntrinsicBounds(img, null,
					null, null);
			fragment.facebookFriends.setBackgroundColor(fragment.getResources().getColor(
					R.color.yellow_betmaster));
			fragment.friendsFilter = "all";

			editor.putBoolean("ranking_friends", false);
			editor.apply();
		}
		
		ImageView levelSpinnerImage = (ImageView) fragment.rootView.findViewById(R.id.level_spinner_image);
		
		// Level filtering is disabled only for challenges combined with friends. Any other pair
		// re-enables the spinner, so switching back restores it.
		if (fragment.rankingType.equals("challenges") && fragment.friendsFilter.equals("friends"))
	    {
	    	fragment.levelSpinner.setEnabled(false);
	    	levelSpinnerImage.setBackgroundResource(R.drawable.a1202);
	    }
	    else
	    {
	    	fragment.levelSpinner.setEnabled(true);
	    	levelSpinnerImage.setBackgroundResource(R.drawable.a03a03);
	    }

		// Paging restarts at 1 and old rows are removed before the new task starts, so the reload
		// does not append to rows from the previous filter.
		fragment.page = 1;
		fragment.rankingContainer.removeAllViews();
		fragment.rankingTask = (RankingLoadTask) new RankingLoadTask(fragment).execute();
	}
}
