/*
 * Decides what happens when the join button is tapped, using the user level captured by the page
 * loader and the activity's minLevel, maxLevel, minUsers and totalUsers. A level outside the
 * allowed range shows an error dialog. Too few participants shows a warning that still allows
 * joining, and otherwise the join task starts at once.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;

class JoinButtonClickListener implements View.OnClickListener
{
	
	/**
	 * User level read from the server response when the button was set up, not refreshed on each
	 * tap.
	 */
	final int level;
	
	final CompetitionPageLoader loader;

	JoinButtonClickListener(CompetitionPageLoader loader, int level)
	{
		this.loader = loader;
		this.level = level;
	}
	// This method will be invoked on click action happening
    @SuppressWarnings("unchecked")
	@Override
    public void onClick(View v) 
    {
    	Resources resources = this.loader.activity.getResources();
        
        // Levels are checked first against the minimum and then against the maximum; a level equal
        // to either bound passes.
        if(this.level < this.loader.activity.minLevel)
    	{
    		new AlertDialog.Builder(this.loader.activity)
    		.setTitle(resources.getString(R.string.joined_to_competition_title))
    	    .setMessage(resources.getString(R.string.competition_no_minimum_exp))
    	    .setPositiveButton(resources.getString(R.string.accept), new ExpMinErrorDialogListener(this))
    	    .show();
    	}
        else if(this.level>this.loader.activity.maxLevel)
    	{
    		new AlertDialog.Builder(this.loader.activity)
    		.setTitle(resources.getString(R.string.joined_to_competition_title))
    		.setMessage(resources.getString(R.string.competition_no_max_exp))
    	    .setPositiveButton(resources.getString(R.string.accept), new ExpMaxErrorDialogListener(this) )
    	    .show();
    	}
        else if(this.loader.activity.minUsers>this.loader.activity.totalUsers + 1)
        {
			new AlertDialog.Builder(this.loader.activity)
			.setTitle(resources.getString(R.string.joined_to_competition_title))
			.setMessage( resources.getString( R.string.join_to_competition_error_no_min_users_1 ) + " " + 
						 Integer.toString( this.loader.activity.minUsers - this.loader.activity.totalUsers - 1 )
						 + " " + resources.getString(R.string.join_to_competition_error_no_min_users_2) )
			.setPositiveButton(resources.getString(R.string.join), new JoinConfirmDialogListener(this))
		    .show();
		} 
		else
		{
			// All checks passed, so the join task starts without a dialog.
			new JoinCompetitionTask(this.loader.activity).execute(new Void[0]);
		}
        
    }
}
