/*
 * Retry button of NoConnectionActivity: once the activity reports being online it opens the
 * activity named by connectionType, if one is given, and closes itself; while offline a click does
 * nothing.
 */
package com.selrivik.betmaster;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class NoConnectionRetryListener implements View.OnClickListener{

	final NoConnectionActivity activity;
	
	NoConnectionRetryListener(NoConnectionActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		if (activity.isOnline())
		  {
			
			if(activity.connectionType != null && !activity.connectionType.equals("")){
				try {
					Log.v("type: ",activity.connectionType);
					
					// connectionType must be a fully qualified class name; if no such class exists
					// the stack trace is printed and only finish runs.
					Intent intent = new Intent(activity,Class.forName(activity.connectionType));
					activity.startActivity(intent);
					
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			
			activity.finish();
			
		  }
	}

}
