package com.selrivik.betmaster;

import android.content.Intent;
import android.view.View;

/**
 * League row of CategorySelectorActivity: opens the league's events with the same sport and filter.
 */
class CategoryRowClickListener implements View.OnClickListener
{
	final CategoryLoadTask task;
	final int leagueId;

	CategoryRowClickListener( final CategoryLoadTask task, final int leagueId )
	{
		this.task = task;
		this.leagueId = leagueId;
	}

	@Override
	public void onClick( final View v )
	{
		// BetByCategoryActivity reads all three extras as strings.
		final Intent intent = new Intent( task.activity.getBaseContext(), BetByCategoryActivity.class );
		intent.putExtra( "leagueId", Integer.toString( leagueId ) );
		intent.putExtra( "sportId", Integer.toString( task.activity.sportId ) );
		intent.putExtra( "filter", task.activity.filter );
		task.activity.startActivity( intent );
	}
}
