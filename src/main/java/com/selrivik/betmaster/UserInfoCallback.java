/*
 * Fills the sign-up form from the Facebook profile returned by the me-request that
 * SigninFragment.fetchUserProfile starts. It copies name, id, email and gender into the fragment,
 * writes name and email into their inputs and removes the password input, switching the form to
 * Facebook sign-up.
 */
package com.selrivik.betmaster;

import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

class UserInfoCallback implements Request.GraphUserCallback {
	final SigninFragment fragment;
	final Session session;
	
	UserInfoCallback(SigninFragment fragment, Session session ){
		this.fragment = fragment;
		this.session = session;
	}
	
	public void onCompleted(GraphUser user, Response response) {
	     // Results for a session that is no longer the active one, or without a user, are ignored.
	     if (session == Session.getActiveSession() && user != null) {
	    	 Log.v("SigninActivity","Entro en makeMeRequest");
	    		 
	    		 // Spaces are stripped, so "A B C" becomes "ABC".
	    		 fragment.username = user.getName().replaceAll(" ", "");
	    		 fragment.facebookId = user.getId();
	    		 
	    		 String gender = (String)user.getProperty("gender");
	    		 fragment.email = (String)user.getProperty("email");
	    		 
	    		 // The constant-first equals tolerates a missing gender; any value other than
	    		 // female leaves facebookGender as it was, 1 by default.
	    		 if("female".equals(gender)){
	    			 fragment.facebookGender = 2;
	    		 }
	    		 
	    		 
	    		 EditText usrName = (EditText) fragment.rootView.findViewById(R.id.signin_username_input);
				usrName.setText(fragment.username);
	    				
				 EditText usrEmail = (EditText) fragment.rootView.findViewById(R.id.signin_email_input);
				 usrEmail.setText(fragment.email);
				 
				 // An email supplied by Facebook is locked; if none came back the field stays
				 // empty and editable.
				 if (usrEmail.getText().toString().length()!=0){
					 usrEmail.setEnabled(false);
				 }else{
					 usrEmail.setEnabled(true);
				 }
	    		 
				 EditText passw = (EditText) fragment.rootView.findViewById(R.id.signin_password_input);
	    		 
	    		 LinearLayout formRegister = (LinearLayout) fragment.rootView.findViewById(R.id.form_register);
	    		 // With the input gone, submitRegistration sends facebookId as the password and
	    		 // skips the password check.
	    		 formRegister.removeView(passw);
	         
	     }
	     if (response.getError() != null) {
	     }
	}

}
