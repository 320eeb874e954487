/*
 * Handles the accept button of LoginTask3's connection-error dialog; pressing it only closes the
 * dialog, with no navigation or retry.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;

class ConnectionErrorListener implements DialogInterface.OnClickListener
{
	final LoginTask3 loginTask;

	ConnectionErrorListener( final LoginTask3 loginTask )
	{
		this.loginTask = loginTask;
	}

	@Override
	public void onClick( final DialogInterface inter, final int which )
	{
		// Nothing to do, the dialog just closes
	}
}
