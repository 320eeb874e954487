/*
 * Handles the Graph me response requested from ChallengesFragment.onSessionChanged. It acts only
 * when the session was not open as the fragment's view was created. A stored facebook_id of "0"
 * starts AssociateFacebookTask. A Graph user whose id differs from the stored one causes a logout
 * and an error dialog. A matching id reinitialises ProfileActivity and rebuilds the fragment.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.selrivik.betmaster.R;
import com.selrivik.betmaster.profileActivity.ProfileActivity;

class MeRequestCallback implements Request.GraphUserCallback {
	
	final ChallengesFragment owner;
	
	MeRequestCallback(ChallengesFragment owner) {
		this.owner = owner;
	}
	
  @Override
  public void onCompleted(GraphUser user, Response response) {

		Session session = Session.getActiveSession();
		
		  owner.prefs = owner.getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
		  // facebook_id comes from the PersonalData preferences; the value "0" leads to the
		  // association request instead of an id comparison.
		  String facebook_id = owner.prefs.getString("facebook_id", "");
		  
		  if ( session == Session.getActiveSession())
		  {

			  if (!owner.facebookOpened) {
				  
				  if ( facebook_id.equals("0")) {
					  owner.associateTask =  (AssociateFacebookTask) new AssociateFacebookTask(owner).execute(); 			
				  } else {
					  if (user != null) {
						  
						  if (!user.getId().equals(facebook_id)) {
								// A different Facebook account is logged out and its token cleared
								// before the dialog, which can only be closed through its button.
								ChallengesFragment.closeFacebookSession(owner.getActivity());
								AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
							    builder.setTitle("Error");
							    builder.setMessage(owner.getResources().getText(R.string.error_associate_fb))
							           .setCancelable(false)
							           .setPositiveButton("Aceptar", new AssociateErrorDismissListener(MeRequestCallback.this));
							    AlertDialog alert = builder.create();		    
							    alert.show();		  			  			  		  
						  } else {	 
		  
							    ((ProfileActivity) owner.getActivity()).initialize();
							    
							    // Detaching and reattaching the fragment tagged fragmentLeft_5 in
							    // one transaction destroys and recreates its view, so onCreateView
							    // runs again with the now-open session.
							    Fragment f = owner.getActivity().getSupportFragmentManager().findFragmentByTag("fragmentLeft_5");
							    
							    FragmentTransaction ft = owner.getActivity().getSupportFragmentManager().beginTransaction();
						        ft.detach(f);			        
						        ft.attach(f);
						        
			                    ft.commit();				    
					     
							
						  }		  
					  } else {
						  // A null user, such as after a failed Graph request, is only logged.
						  Log.v("user", "es null"); 
					  }
					   
				  }
			    
			   }
		  }
	 }
}
