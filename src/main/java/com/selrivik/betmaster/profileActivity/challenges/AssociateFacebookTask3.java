/*
 * Asks the server to link the current Facebook login to the app account, then reacts to the
 * answer. doInBackground posts the active session's access token to the association endpoint and
 * hands the raw body to onPostExecute, which parses its status on the UI thread. An "error" status
 * logs the user out of Facebook through RankingFragment and shows a dialog that cannot be
 * cancelled; an "ok" status is only logged.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.facebook.Session;
import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.NoConnectionActivity;
import com.selrivik.betmaster.R;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class AssociateFacebookTask3 extends AsyncTask<Void, Void, String> {

	AssociateFacebookTask3(RankingFragment fragment) {
		this.fragment = fragment;
	}

	final RankingFragment fragment;

	protected String requestAssociation(Void... params) {

		String response = null;

		try {

			Session activeSession = Session.getActiveSession();

			//request to our API a user association with the facebook token
			JSONObject json = new JSONObject();
			// The token comes from Session.getActiveSession(); with no active session this throws
			// into the generic catch and the response stays null.
			json.put("access_token", activeSession.getAccessToken());

			HttpResponse httpResponse = AppUtilities.apiPostWithStoredSession("associatefacebook/", json, fragment.getActivity().getBaseContext());

			if(httpResponse.getEntity() != null){
				response = EntityUtils.toString(httpResponse.getEntity());
			} else {
				// A reply with no body becomes an empty string, which then fails JSON parsing and
				// is only logged.
				response = "";
			}

		} catch (InterruptedException e) {

		} catch ( UnknownHostException e ) {

			// An unresolvable host opens the no-connection screen with NEW_TASK set; the response
			// stays null, so the later parse fails and is only logged.
			Intent connError = new Intent( fragment.getActivity(), NoConnectionActivity.class);
			connError.putExtra("type", "");
			connError.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			fragment.startActivity(connError);

		} catch ( Exception e ) {

			Log.v("friends Exception", "" + e.toString());
			e.printStackTrace();

		}
		return response;
	}

	protected void handleAssociationResponse(String response) {

		super.onPostExecute(response);

		// Stays -1 for any status other than "ok" or "error", so neither branch of the second
		// switch runs.
		int responseCode = -1;

		JSONObject json = null;

		try {

			json = new JSONObject(response);
			String status = json.getString("status");

			switch (status) {

			case "ok":

				responseCode = 0;

				break;

			case "error":

				responseCode = 1;

				break;

			}

			switch (responseCode) {

			case 0: //OK

				Log.v("FriendsFacebook", "" + json.toString());

				break;

			case 1: //ERROR

				Log.v("AssociateFacebook POST ERROR:", "" + json.getString("error_message"));

				RankingFragment.logoutFacebook(fragment.getActivity());

				AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
				builder.setTitle("Error");
				builder.setMessage(fragment.getResources().getText(R.string.error_associate_fb))
						.setCancelable(false)
						.setPositiveButton("Aceptar", new AssociateErrorDismissListener2( this ) );
				AlertDialog alert = builder.create();
				alert.show();


				break;

			}

		} catch ( JSONException e ) {
			Log.v("EventsData JSONException", "" + e.toString());
			e.printStackTrace();
		} catch ( Exception e ) {
			Log.v("EventsData Exception", "" + e.toString());
			e.printStackTrace();
		}

	}

	@Override
	protected String doInBackground(Void... params) {
		return requestAssociation(params);
	}

	@Override
	protected void onPostExecute(final String response) {
		handleAssociationResponse(response);
	}

	@Override
	protected void onCancelled() {}

}
