/*
 * Session status callback handed to SigninFragment's UiLifecycleHelper: it logs every state change
 * and, once the session is open, fires an asynchronous me-request whose result IgnoreUserCallback
 * drops.
 */
package com.selrivik.betmaster;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

class SessionOpenedCallback implements Session.StatusCallback {
	final SigninFragment fragment;
	
	SessionOpenedCallback(SigninFragment fragment){
		this.fragment = fragment;
	}

	public void call(Session session, SessionState state, Exception exception) {
		Log.v("SigninActivity","statuscallback");
	    Log.v("SigninActivity",String.valueOf(state));
	    if (state.isOpened()) {
	    	Log.v("SigninActivity","clsed");
	     //Hacemos Fetch de datos
	      Request.executeMeRequestAsync(session, new IgnoreUserCallback(this));
	      
	      
	    } 
		
	}

}
