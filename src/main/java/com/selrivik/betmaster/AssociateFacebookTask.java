/*
 * Sends the active Facebook session's access token to the server's associatefacebook endpoint on a
 * worker thread, then reads the JSON reply on the UI thread. doInBackground hands off to
 * postAssociateFacebook, which returns the response body, an empty string when there is no entity,
 * or null after a caught exception. onPostExecute passes that string to handleAssociateResult. On
 * status "ok" it only logs; on "error" it closes the Facebook session and shows a non-cancelable
 * error dialog. An unknown host opens NoConnectionActivity instead.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.facebook.Session;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class AssociateFacebookTask extends AsyncTask {

	final ChallengeFriendsFragment fragment;

	AssociateFacebookTask(ChallengeFriendsFragment fragment){
		this.fragment = fragment;
	}

	protected String postAssociateFacebook(Void... param) {

		String result = null;

		try {

			Session session = Session.getActiveSession();

			JSONObject associateData = new JSONObject();
			// A missing active session throws here and ends in the generic catch, so the method
			// returns null.
			associateData.put("access_token", session.getAccessToken());
         			
			final HttpResponse resp = AppUtilities.apiPostWithStoredSession("associatefacebook/", associateData, fragment.getActivity().getBaseContext());

			// With no entity the result is "", which handleAssociateResult cannot parse and only
			// logs.
			if (resp.getEntity() != null) {
				result = EntityUtils.toString(resp.getEntity());
			} else {
				result = "";
			}

		} catch (InterruptedException e) { 
		} catch (UnknownHostException uhex) {
			Intent intent = new Intent(fragment.getActivity(), NoConnectionActivity.class);
			intent.putExtra("type", "");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			fragment.startActivity(intent);
		} catch (Exception ex) {
			Log.v("friends Exception", ex.toString());
			ex.printStackTrace();
		}
		return result;

	}

	protected void handleAssociateResult(String sResponse) {
		super.onPostExecute(sResponse);

		// mode stays -1 for any status other than "ok" or "error", so the switch matches no case
		// and nothing further happens.
		int mode = -1;

		try {				
			// A null or empty result cannot be parsed and ends in one of the catches below, which
			// only log.
			JSONObject response = new JSONObject(sResponse);

			String status = response.getString("status");	

			if (status.equals("ok"))
				mode = 0;
			else if (status.equals("error"))
				mode = 1;

			switch (mode) {
			case 0:
				Log.v("FriendsFacebook", response.toString());

				break;
			case 1: {
				Log.v("AssociateFacebook POST ERROR:", response.getString("error_message"));

				AppUtilities.closeFacebookSession(fragment.getActivity());

				AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(
						fragment.getActivity());

				errorDialogBuilder.setTitle("Error");
				// The button's listener has an empty onClick, so pressing it only triggers the
				// dialog's own dismissal.
				errorDialogBuilder
				.setMessage(fragment.getResources().getText(R.string.error_associate_fb))
				.setCancelable(false)
				.setPositiveButton("Aceptar", new AssociateErrorDialogListener(this));

				// create alert dialog
				AlertDialog errorDialog = errorDialogBuilder.create();

				errorDialog.show();
			}
			break;
			}			
		} catch (JSONException je) {
			Log.v("EventsData JSONException", je.toString());
			je.printStackTrace();
		} catch (Exception ex) {
			Log.v("EventsData Exception", ex.toString());
			ex.printStackTrace();
		}
	}

	@Override
	protected Object doInBackground(Object[] arg0) {

		// Runs on a worker thread, so the network call stays off the UI thread.
		return this.postAssociateFacebook((Void[]) arg0);
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void onPostExecute(Object result) {

		// Runs on the UI thread, which is why handleAssociateResult can build and show a dialog.
		this.handleAssociateResult((String) result);
	}
}
