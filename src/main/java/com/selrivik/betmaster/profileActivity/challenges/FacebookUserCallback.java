package com.selrivik.betmaster.profileActivity.challenges;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.selrivik.betmaster.R;
import com.selrivik.betmaster.profileActivity.ProfileActivity;

/**
 * Runs after the Graph user request and compares the Facebook user with the facebook_id stored in
 * PersonalData.
 */
class FacebookUserCallback implements Request.GraphUserCallback {

	final RankingFragment fragment;

	FacebookUserCallback(RankingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		Session activeSession = Session.getActiveSession();
		SharedPreferences sharedPreferencesPersonal = fragment.getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);

		String actualUserFB = sharedPreferencesPersonal.getString("facebook_id","");

		if ( activeSession == Session.getActiveSession()){

			//IF THERE IS NO FACEBOOK ASSOCIATED, ONLY ASSOCIATE
			if ( actualUserFB.equals("0") ){ //IF THERE IS NO FB ASSOCIATED

				fragment.associateTask = (AssociateFacebookTask3) new AssociateFacebookTask3(fragment).execute();

			}else{ //USER ALLREADY HAS FB ASSOCIATED

				// With a null user nothing happens.
				if (user != null ){ //USER IS LOGED IN FB, MUST VALIDATE IF IS THE SAME AS ASSOCIATED
					//logged in on facebook

					if ( user.getId().equals(actualUserFB)){ //IS THE SAME

						((ProfileActivity) fragment.getActivity()).initialize();

					}else{//IS NOT THE SAME
						//LOGOUT
						RankingFragment.logoutFacebook(fragment.getActivity());

						AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
						builder.setTitle("Error");
						builder.setMessage(fragment.getResources().getText(R.string.error_fb))
						.setCancelable(false)
						.setPositiveButton("Aceptar", new FacebookErrorDismissListener(this) );
						AlertDialog alert = builder.create();
						alert.show();

					}

				}
			}
		}
	}

}
