/*
 * Loads one page of a ranking from the server and renders it into the fragment's ranking
 * container, sharing paging state with the fragment. The constructor shows a progress dialog,
 * doInBackground builds the endpoint from rankingType, selectedLevel, page and friendsFilter and
 * fetches the body, and onPostExecute parses it and adds rows. Page 1 with more pages chains page
 * 2 at once; other loads end by closing the dialog and reopening scroll loading through
 * canLoadMore.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.NoConnectionActivity;
import com.selrivik.betmaster.R;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RankingLoadTask extends AsyncTask<Void, Void, String> {

	/**
	 * Page 2 normally follows page 1 directly while page 1's dialog is still open, so no second
	 * dialog is made; build this task on the UI thread since it shows a dialog.
	 */
	RankingLoadTask(RankingFragment parentFragment) {
		fragment = parentFragment;
		if ( fragment.page != 2 ) {

			Resources res = fragment.getResources();

			fragment.progressDialog = new ProgressDialog ( fragment.getActivity(), R.style.dialog_style );
			fragment.progressDialog.setMessage( res.getString( R.string.loading_dialog_text ) );
			fragment.progressDialog.setCancelable( false );
			fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.progressDialog.show();
		}
	}

	final RankingFragment fragment;

	protected String fetchRankings ( Void... params ) {

		String response = null;
		HttpResponse httpResponse;
		try {

			String endpoint = "";

			// Challenges with friends uses a fixed endpoint with no level or page; otherwise e.g.
			// rankingType "challenges", selectedLevel "ALL", page 3 gives
			// "rankings/challenges/all/?page=3", plus "&friends=true" with the friends filter.
			if ( fragment.rankingType.equals("challenges") && fragment.friendsFilter.equals("friends"))
			{
				endpoint += "rankings/challenges" ;
			}
			else
			{
				//CREO EL ENDPOINT DE ACUERDO AL TIPO Y NIVEL DE RANKING SELECCIONADO
				endpoint += "rankings/" + fragment.rankingType.toLowerCase() + "/" + fragment.selectedLevel.toLowerCase() + "/?page=" + fragment.page;
				if ( fragment.friendsFilter.equals("friends") ) endpoint += "&friends=true";
			}



			//GET RANKINGS
			httpResponse = AppUtilities.apiGet (  endpoint, fragment.getActivity().getBaseContext() );

			// A reply with no body becomes an empty string, which fails parsing later and is only
			// logged.
			if(httpResponse.getEntity() != null){
				response = EntityUtils.toString(httpResponse.getEntity());
			} else {
				response = "";
			}

		} catch (InterruptedException e) {

		} catch ( UnknownHostException e ) {

			// An unresolvable host opens the no-connection screen from the worker thread; the
			// response stays null, which showRankings then fails to parse.
			Intent connError = new Intent( fragment.getActivity(), NoConnectionActivity.class);
			connError.putExtra("type", "");
			connError.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			fragment.startActivity(connError);

		} catch ( Exception e ) {

			Log.v("getevents Exception", "" + e.toString());
			e.printStackTrace();

		}

		return response;
	}

	protected void showRankings ( String response ) {

		super.onPostExecute(response);

		String status;
		int returnStatus = -1;
		JSONObject json = null;

		try {

			// Null or empty input throws here and skips all rendering, but the paging block after
			// the catches still runs.
			json = new JSONObject(response);

			Log.v("RANKING GET acomplished:", "" + json.toString());

			status = json.getString("status");

			switch (status) {
			case "ok":
				returnStatus = 0;

				break;

			case "error":

				returnStatus = 1;

				break;

			}

			// Statuses other than "ok" and "error" leave returnStatus at -1 and render nothing.
			switch (returnStatus) {


			case 0: //OK


				if ( fragment.rankingType.equals("challenges") && fragment.friendsFilter.equals("friends") ){

					// This branch replaces the container's whole content with one summary view
					// built from the "user" and "challenges" objects.
					fragment.rankingContainer = (LinearLayout) fragment.rootView.findViewById(R.id.my_ranking_linearlayout);
					fragment.rankingContainer.removeAllViews();
					fragment.setHeaderHighlight(true);

					JSONObject jsonUserInf = json.getJSONObject("user");
					JSONObject jsonUserRnk = json.getJSONObject("challenges");

					fragment.contentView = fragment.getActivity().getLayoutInflater().inflate(R.layout.ranking_challenges_friends, null);

					//display login button and message
					if (!fragment.fbLoggedIn) {
						// The login button and message appear only when the fragment is not logged
						// in to Facebook; the paged branch hides them again.
						RelativeLayout loginButton = (RelativeLayout) fragment.rootView.findViewById(R.id.login_with_facebook);
						loginButton.setVisibility(View.VISIBLE);
						TextView loginMessage = (TextView) fragment.rootView.findViewById(R.id.ranking_no_session_message);
						loginMessage.setVisibility(View.VISIBLE);
					}

					fragment.populateMyRanking(fragment.contentView, jsonUserInf, jsonUserRnk);
					fragment.rankingContainer.addView(fragment.contentView);

				}else{

					RelativeLayout loginButton = (RelativeLayout) fragment.rootView.findViewById(R.id.login_with_facebook);
					loginButton.setVisibility(View.INVISIBLE);
					TextView loginMessage = (TextView) fragment.rootView.findViewById(R.id.ranking_no_session_message);
					loginMessage.setVisibility(View.INVISIBLE);

					fragment.setHeaderHighlight(false);

					fragment.rankingContainer = (LinearLayout) fragment.rootView.findViewById(R.id.my_ranking_linearlayout);

					RelativeLayout headerContainer = (RelativeLayout) fragment.rootView.findViewById ( R.id.relativeLayout13 );
					headerContainer.setEnabled( true );

					// Read on every page so the scroll listener stops at the server's latest page
					// count.
					fragment.numPages = json.getInt("num_pages");

					// Only page 1 reads the user's own entry; a position other than -1 pins a
					// highlighted row above the list, and userPosition and userName are reused by
					// later pages.
					if ( fragment.page == 1) {

						JSONObject userj = json.getJSONObject("user");
						fragment.userPosition = userj.getInt("position");
						fragment.userName = userj.getString("user_name");

						//I HAVE POSITION
						if ( fragment.userPosition != -1) {
							fragment.contentView = fragment.getActivity().getLayoutInflater().inflate(R.layout.ranking_row, null);
							fragment.populateRankRow(fragment.contentView, userj, true);
							fragment.rankingContainer.addView(fragment.contentView);
						}
					}


					// "no_results" only when the user has no position and this page is empty.
					// userPosition is kept from page 1.
					JSONArray rankingJSON = json.getJSONArray("ranking");

					//no ranking yet
					if ( fragment.userPosition == -1 && rankingJSON.length() == 0 ) {

						fragment.contentView = fragment.getActivity().getLayoutInflater().inflate(R.layout.no_results, null);
						fragment.rankingContainer.addView(fragment.contentView);

					} else {

						// Rows append after existing ones, so a fresh load relies on the caller
						// clearing the container, as the filter listener does.
						for ( int i=0, l=rankingJSON.length(); i<l ; i++) {
							fragment.contentView = fragment.getActivity().getLayoutInflater().inflate(R.layout.ranking_row, null);
							JSONObject data = rankingJSON.getJSONObject(i);

							String username = data.getString("user_name");
							// Rows whose user_name is the text "null" are skipped entirely.
							if ( !username.equals("null")) {
								// The row matching the stored userName is highlighted and its
								// position passed to updateRankingPosition, so the user can appear
								// both pinned and in the list.
								if (	fragment.userName.equals  (  username ) ) {
									fragment.populateRankRow(fragment.contentView, data, true);
									fragment.position = data.getInt("position");
									fragment.updateRankingPosition(fragment.position);
								}
								else
								{
									fragment.populateRankRow(fragment.contentView, data, false);
								}

								fragment.rankingContainer.addView(fragment.contentView);
							}
						}

					}

				}
				break;



			case 1: //ERROR

				// An error status is only logged; rows already shown stay.
				Log.v("EventsData POST ERROR:", "" + json.getString("error_message"));

				break;

			}

		} catch ( JSONException e ) {
			Log.v("EventsData JSONException", "" + e.toString());
			e.printStackTrace();
		} catch ( Exception e ) {
			Log.v("EventsData Exception", "" + e.toString());
			e.printStackTrace();
		}

		// After page 1 of several pages, page 2 loads at once with canLoadMore still false, so scrolling
		// cannot start a parallel load. Otherwise the dialog closes and canLoadMore re-enables
		// scrolling. This also runs after parse failures.
		if ( fragment.page == 1 && fragment.numPages > 1) {
			fragment.page = fragment.page + 1;
			fragment.canLoadMore = false;
			fragment.rankingTask = (RankingLoadTask) new RankingLoadTask(fragment).execute();
		} else {
			// Dismisses the dialog stored on the fragment; for a chained page 2 this is the one
			// page 1 opened.
			fragment.progressDialog.dismiss();
			fragment.canLoadMore = true;
		}

	}


	/**
	 * Runs on AsyncTask's worker thread; the result goes to onPostExecute on the UI thread.
	 */
	@Override
	protected String doInBackground(Void... params) {

		return fetchRankings(params);
	}

	protected void onPostExecute(final String response) {


		showRankings ( response );

	}

	/**
	 * A cancelled task skips onPostExecute, so the dialog is not dismissed and canLoadMore is not
	 * reset.
	 */
	@Override
	protected void onCancelled() {

	}
}
