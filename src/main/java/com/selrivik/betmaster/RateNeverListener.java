/*
 * Handles the "never" choice of the rating dialog by storing rate_enable false in the given
 * preferences, written asynchronously through apply.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class RateNeverListener implements DialogInterface.OnClickListener
{
	final SharedPreferences preferences;

	RateNeverListener( final SharedPreferences sp )
	{
		preferences = sp;
	}

	@Override
	public void onClick( final DialogInterface dialog, final int which )
	{
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean( "rate_enable", false );
		editor.apply();
	}
}
