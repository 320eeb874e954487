/*
 * Fragment that shows the ranking list with type, level and friends filters and a Facebook login
 * path. onCreateView inflates the layout, builds the spinner item lists and wires the friends
 * toggle and the endless-scroll listener. onResume then resets filter state to experience and all
 * with page 1, rebinds the spinners, restores the saved level and checks the Facebook session.
 * Filter state (rankingType, friendsFilter, selectedLevel, page) sits in package-private fields
 * that the listeners in this package read and change. populateMyRanking, populateRankRow and
 * setHeaderHighlight render ranking JSON into views. The Facebook UiLifecycleHelper is created in
 * onCreate and receives activity results, pause, resume and destroy.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.InitialData;
import com.selrivik.betmaster.R;
import com.selrivik.betmaster.ScrollViewExt;
import com.selrivik.betmaster.SplashScreenActivity;
import com.selrivik.betmaster.AnalyticsTrackerType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingFragment extends Fragment {

	private Spinner typeSpinner;
	Spinner levelSpinner;
	Button facebookFriends;
	private List<String> typeItems;
	List<String> levelItems;

	boolean fbLoggedIn = false;

	private UiLifecycleHelper uiHelper;
	/**
	 * Wraps this fragment so session changes can reach it. It is given both to the lifecycle
	 * helper and to openForRead in onResume.
	 */
	Session.StatusCallback sessionCallback = new SessionStatusCallback3(
			this);

	ProgressDialog progressDialog = null;

	/**
	 * Clears any stored Facebook token. An open active session is closed together with its token
	 * data. With no active session, a new one is created, made active and closed, so the cached
	 * token is cleared too.
	 */
	public static void logoutFacebook(Context context) {
		Session session = Session.getActiveSession();
		// close session if exists
		if (session != null) {
			if (!session.isClosed()) {
				session.closeAndClearTokenInformation();
			}
		} else {

			session = new Session(context);
			Session.setActiveSession(session);
			session.closeAndClearTokenInformation();
		}
	}

	private void onSessionStateChanged(Session session, SessionState state,
			Exception exception) {
		// The "me" request is sent only when the session is open and the fragment has not yet
		// marked itself logged in. A closed state only logs.
		if (session != null && session.isOpened()) {
			if (!fbLoggedIn) {
				Request request = Request.newMeRequest(session,
						new FacebookUserCallback(RankingFragment.this));
				Request.executeBatchAsync(request);
			}
		} else if (state.isClosed()) {
			Log.i(tag, "Logged out...");
		}
	}

	View rootView;
	View contentView;
	String tag = "RANKING";
	String rankingType = "experience"; // "bananas", "wonperct",
										// "profitability", "challenges"
	String friendsFilter = "all"; // "friends"
	SharedPreferences prefs;
	int page = 1;
	int numPages = 0;
	int position = 0;
	int userPosition = 0;
	String userName = "";
	boolean resumed = true;
	boolean canLoadMore = false;
	RankingLoadTask rankingTask;
	AssociateFacebookTask3 associateTask;
	AvatarLoadTask avatarTask;
	LinearLayout rankingContainer;
	String savedLevel;
	String selectedLevel;

	/**
	 * The flag "first_ranking_section" defaults to true and is set to false before the video
	 * opens, so the hint video plays only on the first call.
	 */
	void showRankingHintOnce() {

		prefs = getActivity().getSharedPreferences("PersonalData",
				Context.MODE_PRIVATE);
		if (prefs.getBoolean("first_ranking_section", true)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("first_ranking_section", false);
			editor.apply();
			AppUtilities.openYouTubeVideo(getActivity(), getActivity()
					.getResources().getString(R.string.check_ranking_url));

		}
	}

	/**
	 * Only the friends view of a non-challenge type with selectedLevel "ALL" is tracked, stored
	 * under a key named after rankingType. A stored 0 means no earlier position, so the first
	 * value never shows the dialog. A smaller number than before means the user moved up, which
	 * shows the rate dialog unless "rate_enable" is false; stored 7 and now 4 shows it and stores
	 * 4.
	 */
	public void updateRankingPosition(int position) {
		if (!friendsFilter.equals("friends") || rankingType.equals("challenges")
				|| !selectedLevel.equals("ALL"))
			return;

		int previousPosition = prefs.getInt(rankingType, 0);
		boolean enableAppRate = prefs.getBoolean("rate_enable", true);

		if (previousPosition != 0 && previousPosition > position
				&& enableAppRate) {
			AppUtilities.showRateDialog(getActivity(), prefs);
		}

		if (previousPosition != position) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(rankingType, position);
			editor.apply();
		}

	}

	/**
	 * Fills the user's own header from user (avatar, name, coins, challenge totals, cups). It then
	 * rebuilds ranking_listview from json's "ranking" array, inflating one friends row per entry.
	 */
	public void populateMyRanking(View v, JSONObject user, JSONObject json) {

		try {
			TextView textView;

			ImageView imageView = (ImageView) v
					.findViewById(R.id.my_avatar_picture);
			avatarTask = (AvatarLoadTask) new AvatarLoadTask(this, imageView)
					.execute(user.getString("avatar_url"));

			textView = (TextView) v.findViewById(R.id.username);
			textView.setText(user.getString("user_name"));

			textView = (TextView) v.findViewById(R.id.bananas);
			textView.setText(user.getString("bet_coins"));

			textView = (TextView) v.findViewById(R.id.profit);
			textView.setText("(" + user.getString("bananas_ranking") + ")");

			textView = (TextView) v.findViewById(R.id.win);
			textView.setText("= " + user.getString("challenges_won"));

			textView = (TextView) v.findViewById(R.id.lost);
			textView.setText("= " + user.getString("challenges_lost"));

			textView = (TextView) v.findViewById(R.id.draw);
			textView.setText("= " + user.getString("challenges_draw"));

			ProgressBar pbar = (ProgressBar) v
					.findViewById(R.id.profile_stats_won_percent_pbar);
			pbar.setProgress(user.getInt("challenges_pending"));

			TextView textViewCups = (TextView) v.findViewById(R.id.cups_text);
			textViewCups.setText(user.getString("challenge_cups"));

			JSONArray ranks = json.getJSONArray("ranking");

			LinearLayout list = (LinearLayout) v
					.findViewById(R.id.ranking_listview);
			list.removeAllViews();

			// After the header is filled, v and json are reused for each row, so each click
			// listener gets that row's object along with the user.
			for (int i = 0, count = ranks.length(); i < count; i++) {
				v = getActivity().getLayoutInflater().inflate(
						R.layout.ranking_challenges_friends_row, null);

				json = ranks.getJSONObject(i);

				TextView usernameTextView = (TextView) v
						.findViewById(R.id.username);
				usernameTextView.setText(json.getString("user_name"));

				TextView userFBNameTextView = (TextView) v
						.findViewById(R.id.name_fb);
				userFBNameTextView.setText(json.getString("fb_name"));

				TextView textViewWin = (TextView) v.findViewById(R.id.i_win);
				textViewWin.setText(json.getString("win"));

				TextView textViewLost = (TextView) v.findViewById(R.id.i_lost);
				textViewLost.setText(json.getString("lost"));

				TextView textViewDraw = (TextView) v.findViewById(R.id.draws);
				textViewDraw.setText(json.getString("draw"));

				RelativeLayout rowLayout = (RelativeLayout) v
						.findViewById(R.id.event_row_table_container);

				rowLayout.setOnClickListener(new RankingProfileClickListener(
						this, json, user, rowLayout));
				list.addView(v);
			}

		} catch (JSONException e) {
			Log.v("Notifications JSONException", e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			Log.v("Notifications Exception", e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * The score format depends on rankingType: wonperct and profitability show two decimals and
	 * "%", so 37.456 becomes "37.46%". bananas and the other types show the raw score text.
	 */
	public void populateRankRow(View v, JSONObject json, boolean isMe) {
		try {
			TextView place = (TextView) v.findViewById(R.id.place);
			place.setText(json.getString("position") + "\u00ba");

			TextView username = (TextView) v.findViewById(R.id.username);
			username.setText(json.getString("user_name"));

			TextView nameFb = (TextView) v.findViewById(R.id.name_fb);
			nameFb.setText(json.getString("fb_name"));

			TextView points;
			if (rankingType.equals("wonperct")
					|| rankingType.equals("profitability")) {
				// Each row also rewrites the shared header's points label in rootView to match the
				// type, so the header follows the last row filled.
				TextView pointsText = (TextView) rootView
						.findViewById(R.id.points_text);
				pointsText.setText("%");
				points = (TextView) v.findViewById(R.id.points);
				points.setText(String.format("%.2f",
						json.getDouble("score")) + "%");
			} else if (rankingType.equals("bananas")) {
				TextView pointsText = (TextView) rootView
						.findViewById(R.id.points_text);
				pointsText.setText(getResources().getText(R.string.gain_lowercase));
				points = (TextView) v.findViewById(R.id.points);
				points.setText(json.getString("score"));
			} else {
				TextView pointsText = (TextView) rootView
						.findViewById(R.id.points_text);
				pointsText.setText(getResources().getText(R.string.points));
				points = (TextView) v.findViewById(R.id.points);
				points.setText(json.getString("score"));
			}

			// Only the current user's row is recoloured: yellow text on a lighter yellow
			// background.
			if (isMe) {
				place.setTextColor(getResources().getColor(
						R.color.yellow_betmaster));
				username.setTextColor(getResources().getColor(
						R.color.yellow_betmaster));
				points.setTextColor(getResources().getColor(
						R.color.yellow_betmaster));

				RelativeLayout rowLayout1 = (RelativeLayout) v
						.findViewById(R.id.relativeLayout1);

				rowLayout1.setBackgroundColor(getResources().getColor(
						R.color.yellow_slow_betmaster));

			}

			LinearLayout rowLayout = (LinearLayout) v.findViewById(R.id.event_row_table_container);

			rowLayout.setOnClickListener(new FriendProfileClickListener(this,
					json, rowLayout));

		} catch (JSONException e) {
			Log.v("Notifications JSONException", e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			Log.v("Notifications Exception", e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * With isMe the header turns yellow and its three labels are emptied. Otherwise it gets the
	 * dark overlay and the default place, player and points labels.
	 */
	public void setHeaderHighlight(boolean isMe) {
		RelativeLayout rowLayout1 = (RelativeLayout) rootView
				.findViewById(R.id.relativeLayout13);
		TextView place = (TextView) rootView.findViewById(R.id.place_text);
		TextView player = (TextView) rootView.findViewById(R.id.player_text);
		TextView points = (TextView) rootView.findViewById(R.id.points_text);

		if (isMe) {
			rowLayout1.setBackgroundColor(getResources().getColor(
					R.color.yellow_slow_betmaster));
			place.setText("");
			player.setText("");
			points.setText("");
		} else {
			rowLayout1.setBackgroundColor(getResources().getColor(
					R.color.black_overlay));
			place.setText(getResources().getText(R.string.place));
			player.setText(getResources().getText(R.string.player));
			points.setText(getResources().getText(R.string.points));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// Reports a "Ranking" screen view to the app's analytics tracker before the superclass
		// call.
		com.google.android.gms.analytics.Tracker tracker = ((InitialData) getActivity().getApplication())
				.getTracker(AnalyticsTrackerType.APP_TRACKER);
		tracker.setScreenName("Ranking");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v(tag, "onActivityResult. REQUESTCODE: " + String.valueOf(requestCode)
				+ " resultCode: " + String.valueOf(resultCode) + " data: " + data);
		super.onActivityResult(requestCode, resultCode, data);
		// Passing the result to the helper lets a Facebook login started from the LoginButton
		// complete its session.
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper must be created here because onActivityResult, onPause, onResume and
		// onDestroy all call it.
		uiHelper = new UiLifecycleHelper(getActivity(), sessionCallback);
		uiHelper.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_right_2, container, false);

		prefs = getActivity().getSharedPreferences("PersonalData",
				Context.MODE_PRIVATE);

		showRankingHintOnce();

		RelativeLayout loginLayout = (RelativeLayout) rootView
				.findViewById(R.id.login_with_facebook);
		loginLayout.setVisibility(View.INVISIBLE);
		TextView noSessionMessage = (TextView) rootView
				.findViewById(R.id.ranking_no_session_message);
		noSessionMessage.setVisibility(View.INVISIBLE);

		// Type spinner
		typeSpinner = (Spinner) rootView.findViewById(R.id.type);
		// The list order fixes the type spinner positions: experience, won, gain, yield,
		// challenges.
		typeItems = new ArrayList<String>();
		typeItems.add(getString(R.string.experience));
		typeItems.add(getString(R.string.won));
		typeItems.add(getString(R.string.gain));
		typeItems.add(getString(R.string.yield));
		typeItems.add(getString(R.string.challenges_type));

		// Level spinner
		levelSpinner = (Spinner) rootView.findViewById(R.id.level);
		// all_type is the last entry, at position 6. The saved level is used as a position in this
		// list.
		levelItems = new ArrayList<String>();
		levelItems.add(getString(R.string.baby));
		levelItems.add(getString(R.string.kid));
		levelItems.add(getString(R.string.junior));
		levelItems.add(getString(R.string.pro));
		levelItems.add(getString(R.string.king));
		levelItems.add(getString(R.string.master));
		levelItems.add(getString(R.string.all_type));

		facebookFriends = (Button) rootView.findViewById(R.id.friends);
		facebookFriends.setOnClickListener(new FriendsToggleListener(this));

		if (friendsFilter.equals("friends")
				&& facebookFriends.getText().equals(getString(R.string.all_type))) {
			friendsFilter = "friends";
			facebookFriends.setText(getString(R.string.friends));
			Drawable img = getResources().getDrawable(R.drawable.r1_01_01_2x);
			facebookFriends.setCompoundDrawablesWithIntrinsicBounds(img, null,
					null, null);
			facebookFriends.setBackgroundColor(getResources().getColor(
					R.color.yellow_betmaster));
		}

		ScrollViewExt scrollView = (ScrollViewExt) rootView
				.findViewById(R.id.your_ranking_scrollview);
		// Scroll events from the ranking scroll view go to EndlessScrollListener, which receives
		// this fragment.
		scrollView.setScrollViewListener(new EndlessScrollListener(this));

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		
		Log.v(tag, "onResume");

		InitialData appState = ((InitialData) getActivity().getApplication());

		// Without sport names in the application state, the app restarts from the splash screen
		// and finishes every activity in this affinity instead of showing the ranking.
		if (appState.getSportNames() == null) {
			Intent splashIntent = new Intent(getActivity(),
					SplashScreenActivity.class);
			splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(splashIntent);
			getActivity().finishAffinity();
		} else {

			prefs = getActivity().getSharedPreferences("PersonalData",
					Context.MODE_PRIVATE);

			Session session = Session.getActiveSession();
			// A session holding a cached token is opened for reading here, so it can become open
			// without the login button.
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				session.openForRead(new Session.OpenRequest(getActivity())
						.setCallback(sessionCallback));
			}

			// onSessionStateChanged runs before fbLoggedIn is set, so the "me" request goes out
			// here if the flag was still false. The second call below then skips it.
			if (session.isOpened()) {
				onSessionStateChanged(session, session.getState(), null);
				fbLoggedIn = true;
			} else {
				// Without an open session, the login button gets its read permissions and is bound
				// to this fragment, so its result returns through onActivityResult.
				LoginButton authButton = (LoginButton) rootView
						.findViewById(R.id.log_in_fb_button);
				authButton.setReadPermissions(Arrays.asList("public_profile",
						"user_friends", "email"));
				authButton.setFragment(this);
				fbLoggedIn = false;
			}

			resumed = true;

			savedLevel = prefs.getString("level", "");

			SharedPreferences.Editor editor = prefs.edit();

			// Every resume restarts at page 1, empties the list, puts the friends toggle back to
			// all (stored as false) and sets rankingType back to experience. Only the level choice
			// survives leaving the screen.
			page = 1;
			rankingContainer = (LinearLayout) rootView
					.findViewById(R.id.my_ranking_linearlayout);
			rankingContainer.removeAllViews();

			facebookFriends.setText(getString(R.string.all_type));
			Drawable img = getResources().getDrawable(R.drawable.r1_01_02_2x);
			facebookFriends.setCompoundDrawablesWithIntrinsicBounds(img, null,
					null, null);
			facebookFriends.setBackgroundColor(getResources().getColor(
					R.color.yellow_betmaster));

			friendsFilter = "all";
			editor.putBoolean("ranking_friends", false);

			editor.apply();
			rankingType = "experience";

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					getActivity(), R.layout.spinner_item_ranking, typeItems);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			typeSpinner.setAdapter(dataAdapter);
			typeSpinner.setOnItemSelectedListener(new TypeSpinnerListener(this));

			ArrayAdapter<String> levelDataAdapter = new ArrayAdapter<String>(
					getActivity(), R.layout.spinner_item_ranking, levelItems);
			levelDataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			levelSpinner.setAdapter(levelDataAdapter);

			// The stored "level" string is parsed as a position in levelItems, so it must hold a
			// number from 0 to 6. The matching label becomes selectedLevel, and the spinner moves
			// there before its listener is attached.
			selectedLevel = levelItems.get(Integer.parseInt(savedLevel));
			levelSpinner.setSelection(Integer.parseInt(savedLevel));
			levelSpinner.setOnItemSelectedListener(new FilterSelectionListener(
					this));

			// Runs for open or closed sessions. An open one skips the request once fbLoggedIn was
			// set above, and a closed one is only logged.
			if (session != null && (session.isOpened() || session.isClosed())) {
				onSessionStateChanged(session, session.getState(), null);

			}

			com.tracking.analytics.Analytics.logEvent("USER ENTER IN RANKING SCREEN");

		}

		// The helper resumes last, on both the splash-screen path and the normal path.
		uiHelper.onResume();

	}
}
