/*
 * On accepting the failed-login dialog, opens SplashScreenActivity and finishes the activity that
 * started the LoginTask3, whose stored credentials were already wiped.
 */
package com.selrivik.betmaster;

import android.content.DialogInterface;
import android.content.Intent;

class LoginErrorListener implements DialogInterface.OnClickListener
{
	final LoginTask3 loginTask;

	LoginErrorListener( final LoginTask3 loginTask )
	{
		this.loginTask = loginTask;
	}

	@Override
	public void onClick( final DialogInterface inter, final int which )
	{
    	Intent intent = new Intent(loginTask.source, SplashScreenActivity.class);
    	loginTask.source.startActivity(intent);
    	loginTask.source.finish();
	}
}
