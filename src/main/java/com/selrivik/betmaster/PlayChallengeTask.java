package com.selrivik.betmaster;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the users selected bets to the server.
 */
class PlayChallengeTask extends
		AsyncTask<Void, Void, String> {

	/**
	 * Activity that created the Task
	 */
	final ChallengePendingActivity activity;

	PlayChallengeTask(ChallengePendingActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Creates a POST Request to the server and returns the response text.
	 * 
	 * @param params
	 *            Not used
	 * @return String with the server's response.
	 */
	protected String playChallenge(Void... params) {

		// Remains null if anything throws and "" if there is no body. Both end in a logged parse
		// error.
		String responseText = null;

		JSONObject jsonPost = null;

		try {
			jsonPost = new JSONObject();

			// The request carries the activity's current bet list and challenge id as they are
			// when the task runs on the background thread.
			jsonPost.put("bets", activity.betList);
			jsonPost.put("challenge_id", activity.challengeId);

			// Sent with the stored session, so the server knows which user is placing the bets.
			HttpResponse response = AppUtilities.apiPostWithStoredSession("playchallenge/",
					jsonPost, activity);

			if (response.getEntity() != null) {
				responseText = EntityUtils.toString(response.getEntity());
			} else {
				responseText = "";
			}

		} catch (InterruptedException ie) {

		} catch (UnknownHostException e) {
			Intent intent = new Intent(this.activity, NoConnectionActivity.class);
			intent.putExtra("type", "");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(intent);
		} catch (Exception ex) {
			Log.v(activity.tag, "Exception: " + ex.toString());
			ex.printStackTrace();
		}
		return responseText;
	}

	/**
	 * Activates when the onPostExecute method is called.
	 * 
	 * @param responseText
	 *            String with the server's response
	 */
	protected void handlePlayChallengeResponse(String responseText) {

		super.onPostExecute(responseText);

		try {
			JSONObject response = new JSONObject(responseText);

			// A missing status throws JSONException. Unknown values fall through without any
			// action.
			switch (response.getString("status")) {
			case "ok": {
				// The activity closes only when the server accepts the bets. On error or on a
				// parse failure it stays open and nothing is shown to the user.
				activity.finish();

				break;
			}
			case "error": {
				String errorMessage = response.getString("error_message");
				Log.v(activity.tag + " POST ERROR:", errorMessage);
				break;
			}
			}

		} catch (JSONException ex) {
			Log.v("ChallengePendingActivity JSONException", ex.toString());
			ex.printStackTrace();
		} catch (Exception ex) {
			Log.v("ChallengePendingActivity Exception", ex.toString());
			ex.printStackTrace();
		}
	}

	/**
	 * Activates when the execute method is called.
	 */
	@Override
	protected String doInBackground(Void... params) {
		// Runs off the main thread, and the result is handled on the main thread in onPostExecute.
		return playChallenge(params);
	}

	/**
	 * Activates when the onPostExecute method is called.
	 */
	@Override
	protected void onPostExecute(String responseText) {
		handlePlayChallengeResponse(responseText);
	}

	/**
	 * Activates if needed to cancel the AsyncTask
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

}
