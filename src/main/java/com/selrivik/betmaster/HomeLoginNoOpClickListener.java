/*
 * Click listener that does nothing; attaching it makes a view consume clicks with no effect.
 */
package com.selrivik.betmaster;

import android.view.View;

class HomeLoginNoOpClickListener implements View.OnClickListener {
	final HomeLoginActivity activity;
	
	HomeLoginNoOpClickListener( final HomeLoginActivity activity )
	{
		this.activity = activity;
	}
 
	@Override
	public void onClick(View v) {
	}
 
}
