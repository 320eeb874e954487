/*
 * Loads the user's Facebook friends from searchfacebookfriends/ in the background and builds one
 * row per friend in the fragment's list on the UI thread. onPreExecute shows a non-cancelable
 * spinner. fetchFacebookFriends sends the active session's token as a query parameter and returns
 * the body, "" with no entity, or null after a caught exception. showFriends parses that string.
 * Each row shows names, avatars loaded by AvatarLoadTask2, coins and a signed ranking, plus a
 * FriendRowClickListener that edits the fragment's friendIds. The spinner is dismissed in a
 * finally block whatever the result.
 */
package com.selrivik.betmaster;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.Session;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendsFacebookTask extends AsyncTask {

	final ChallengeFriendsFragment fragment;

	FriendsFacebookTask(ChallengeFriendsFragment challengefriendsfragment){
		fragment = challengefriendsfragment;
	}

	protected String fetchFacebookFriends(Void... param) {

		String result = null;

		try {        
			// A missing active session throws here and lands in the generic catch, so null is
			// returned.
			final HttpResponse resp = AppUtilities.apiGet("searchfacebookfriends/?access_token="+Session.getActiveSession().getAccessToken(), fragment.getActivity().getBaseContext());        	

			if (resp.getEntity() != null) {
				result = EntityUtils.toString(resp.getEntity());
			} else {
				result = "";
			}

		} catch (InterruptedException e) { 
		} catch (UnknownHostException uhex) {
			// An unknown host opens NoConnectionActivity; the task then returns null, which
			// showFriends cannot parse and only logs.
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

	protected void showFriends(String sResponse) {
		super.onPostExecute(sResponse);	

		try {				
			JSONObject response = new JSONObject(sResponse);

			LinearLayout mainLayout = (LinearLayout) fragment.rootView.findViewById(R.id.friends_facebook_listview);			
			// Rows are removed before the status check, so a parsable error reply leaves an empty
			// list.
			mainLayout.removeAllViews();

			String status = response.getString("status");	

			if (status.equals("ok")){
				JSONArray friendsArray = response.getJSONArray("friends");
				// An empty friends array hides bet_close_container and shows the no_bet template
				// with the no-friends message instead of rows.
				if(friendsArray.length() == 0){
					RelativeLayout closeBetsRelativeLayout = (RelativeLayout) fragment.rootView.findViewById(R.id.bet_close_container);
					closeBetsRelativeLayout.setVisibility(View.INVISIBLE);
					View noBetsTemplate = fragment.getActivity().getLayoutInflater().inflate(R.layout.no_bet, null);
					TextView noBetsText = (TextView) noBetsTemplate.findViewById(R.id.message);
					noBetsText.setText(fragment.getResources().getText(R.string.no_friends_message));
					mainLayout.addView(noBetsTemplate);
				} 
				else{
					RelativeLayout closeBetsRelativeLayout = (RelativeLayout) fragment.rootView.findViewById(R.id.bet_close_container);
					// Made visible again here because an earlier empty result in this branch's
					// sibling hides it.
					closeBetsRelativeLayout.setVisibility(View.VISIBLE);
					int length = friendsArray.length();	        				
					for(int i=0; i<length; i++){
						JSONObject friend = friendsArray.getJSONObject(i);
						View friendsTemplate = fragment.getActivity().getLayoutInflater().inflate(R.layout.friend_row, null);
						TextView fb_name = (TextView) friendsTemplate.findViewById(R.id.name_my_friend);
						fb_name.setText(friend.getString("fb_name"));
						TextView betmaster_name = (TextView) friendsTemplate.findViewById(R.id.username_my_friend);
						betmaster_name.setText(friend.getString("username"));

						ImageView betmaster_avatar_image = (ImageView) friendsTemplate.findViewById(R.id.avatar_picture_webview);
						// Each avatar load runs as its own task; avatarLoadTask keeps only the
						// most recently started one.
						fragment.avatarLoadTask = (AvatarLoadTask2) new AvatarLoadTask2(fragment, betmaster_avatar_image).execute(new String[]{friend.getString("avatar_url")});

						ImageView fb_avatar_image = (ImageView) friendsTemplate.findViewById(R.id.image_picture_webview);
						String fb_image_url = friend.getString("fb_avatar");
						// An empty fb_avatar skips the Facebook picture, leaving that ImageView as
						// inflated.
						if(!fb_image_url.equals("")){

							// insert "s" after the first four characters ("http" -> "https")
							fb_image_url = fb_image_url.substring(0, 4) + "s" + fb_image_url.substring(4, fb_image_url.length());

							fragment.avatarLoadTask = (AvatarLoadTask2) new AvatarLoadTask2(fragment, fb_avatar_image).execute(new String[]{fb_image_url});
						}

						TextView betCoins = (TextView) friendsTemplate.findViewById(R.id.betmaster_banana_count_textview);
						betCoins.setText(friend.getString("bet_coins"));

						TextView bananas_ranking = (TextView) friendsTemplate.findViewById(R.id.cups_my_friend);						
						String bananas_ranking_string = friend.getString("bananas_ranking");
						// A negative ranking already carries its sign, so "-3" shows as "(-3)"
						// while "5" shows as "(+5)".
						if(bananas_ranking_string.startsWith("-")){
							bananas_ranking.setText("("+bananas_ranking_string+")");
						}else{
							bananas_ranking.setText("(+"+bananas_ranking_string+")");
						}

						RelativeLayout backgroundRowContainer = (RelativeLayout) friendsTemplate.findViewById(R.id.profile_row);

						LinearLayout friendContainer = (LinearLayout) friendsTemplate.findViewById(R.id.event_row_table_container);
						// The tap target is the inner container, but profile_row is passed along
						// so the listener recolors the whole row.
						friendContainer.setOnClickListener(new FriendRowClickListener(this, friend, backgroundRowContainer));

						// Rows are appended in the order the server returned the friends.
						mainLayout.addView(friendsTemplate);

					}
				}			        				
			}
			else if (status.equals("error")) {	
				Log.v("FriendsFacebook POST ERROR:", response.getString("error_message"));
			}	
		} catch (JSONException je) {
			Log.v("EventsData JSONException", je.toString());
			je.printStackTrace();
		} catch (Exception ex){
			Log.v("EventsData Exception", ex.toString());
			ex.printStackTrace();
		} finally {		  
			// Runs for success, error and parse failures alike, and relies on onPreExecute having
			// set progressDialog.
			fragment.progressDialog.dismiss();
		} 
	}

	@Override
	protected Object doInBackground(Object[] arg0) {

		return this.fetchFacebookFriends((Void[]) arg0);
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void onPostExecute(Object result) {

		this.showFriends((String) result);
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the fetch and replaces the fragment's progressDialog with a
		// new spinner.
		Resources res = fragment.getResources();

		// Generate dialog box

		fragment.progressDialog = new ProgressDialog(
				fragment.getActivity(), R.style.dialog_style);
		fragment.progressDialog.setMessage(res.getString(R.string.loading_dialog_text));
		fragment.progressDialog.setCancelable(false);      
		fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		fragment.progressDialog.show();
	}
}
