package com.selrivik.betmaster;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Rate now" button of the rate dialog: opens the app's listing in the store.
 */
class RateNowListener implements DialogInterface.OnClickListener
{
	final Activity activity;

	RateNowListener( final Activity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( final DialogInterface dialog, final int which )
	{
		Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + activity.getPackageName() ) );
		activity.startActivity( intent );
	}
}
