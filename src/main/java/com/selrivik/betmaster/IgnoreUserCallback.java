/*
 * Receives the profile result of the me-request that SessionOpenedCallback starts once a session
 * opens, and does nothing with it.
 */
package com.selrivik.betmaster;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class IgnoreUserCallback implements Request.GraphUserCallback {
	final SessionOpenedCallback parentCallback;
	
	IgnoreUserCallback(SessionOpenedCallback parentCallback){
		this.parentCallback = parentCallback;
	}

	public void onCompleted(GraphUser user, Response response) {}

}
