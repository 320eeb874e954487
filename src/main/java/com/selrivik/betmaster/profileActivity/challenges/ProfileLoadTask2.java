/*
 * Fetches the user's profile from the "profile/" API on a background thread and fills the
 * HomeSectionFragment's profile screen with it. doInBackground returns the raw response body, or
 * null when the request threw. onPostExecute hands that body to showProfile, which parses it as
 * JSON on the UI thread. Only a "status" of "ok" updates views: name, coins, level, bet counts and
 * ratios, profit, profitability, cups, experience and ranking position. "error" only logs the
 * server's message. Every view is found through fragment.rootView, so the fragment's view must
 * exist when the task finishes.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.NoConnectionActivity;
import com.selrivik.betmaster.R;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class ProfileLoadTask2 extends AsyncTask<Void, Void, String> {
	
	final HomeSectionFragment fragment;

	ProfileLoadTask2(HomeSectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		// Stays null if the request throws; showProfile's JSON parse then fails and the exception
		// is only logged. A response with no entity gives "" instead.
		String serverResponse = null;
		try {
			HttpResponse httpResponse = AppUtilities.apiGet(
					"profile/",
					fragment.getActivity().getBaseContext());

			if (httpResponse.getEntity() != null) {
				serverResponse = EntityUtils.toString(httpResponse.getEntity());
			} else
				serverResponse = "";

		} catch (InterruptedException e) {

		} catch (UnknownHostException e) {
			// An unknown host is treated as no network: the fragment opens NoConnectionActivity
			// with an empty "type" extra, and the task still returns null.
			Intent intent = new Intent(fragment.getActivity(),
					NoConnectionActivity.class);
			intent.putExtra("type", "");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			fragment.startActivity(intent);
		} catch (Exception e) {
			Log.v("ResetPasswrodTask Exception", e.toString());
			e.printStackTrace();
		}

		return serverResponse;
	}

	@Override
	protected void onCancelled() {

	}

	@Override
	protected void onPostExecute(String response) {
		showProfile(response);
	}

	protected void showProfile(String response) {
		super.onPostExecute(response);
		try {
			JSONObject json = new JSONObject(response);

			Log.v("ProfileActivity GET acomplished:", json.toString());

			// A status other than "ok" or "error" matches neither case and leaves the screen
			// unchanged.
			switch (json.getString("status")) {

			case "ok":

				ImageView avatarImageView = (ImageView) fragment.rootView.findViewById(R.id.avatar_picture_webview);
				// The avatar is loaded by its own DownloadImageTask into the avatar view, so it
				// can appear after the rest of the profile.
				new DownloadImageTask(
						fragment, avatarImageView).execute(json
						.getString("avatar_url"));

				TextView userNameTextView = (TextView) fragment.rootView
						.findViewById(R.id.player_name_label);
				userNameTextView.setText(json.getString("user_name"));
											

				TextView coinsText = (TextView) fragment.rootView
						.findViewById(R.id.betmaster_banana_count_textview);
				coinsText.setText(json.getString("bet_coins"));

				TextView betmasterLevelText = (TextView) fragment.rootView
						.findViewById(R.id.profile_exp_text);
				// "level" is used directly as an index into the betmaster_level string array. A
				// level outside that array throws, the outer catch logs it, and every view after
				// this point stays unfilled.
				betmasterLevelText.setText(fragment.getResources()
						.getStringArray(R.array.betmaster_level)[json
						.getInt("level")]);

				// betMax becomes the largest of won, lost and pending so all three bars share one
				// scale. For example, won 5, lost 8 and pending 2 give max 8 and bars at 5/8, 8/8
				// and 2/8.
				int series = 0;
				int betMax = 0;
				betMax = json.getInt("bets_won");
				series = json.getInt("bets_lost");
				if (series > betMax)
					betMax = series;
				series = json.getInt("bets_pending");
				if (series > betMax)
					betMax = series;

				ProgressBar pbarWon = (ProgressBar) fragment.rootView.findViewById(R.id.profile_stats_won_pbar);
				pbarWon.setMax(betMax);
				pbarWon.setProgress(json.getInt("bets_won"));

				ProgressBar pbarLost = (ProgressBar) fragment.rootView.findViewById(R.id.profile_stats_lost_pbar);
				pbarLost.setMax(betMax);
				pbarLost.setProgress(json.getInt("bets_lost"));
				
				ProgressBar pbarPending = (ProgressBar) fragment.rootView.findViewById(R.id.profile_stats_in_game_pbar);
				pbarPending.setMax(betMax);
				pbarPending.setProgress(json.getInt("bets_pending"));

				TextView wonText = (TextView) fragment.rootView
						.findViewById(R.id.profile_stats_won_textview);
				wonText.setText(Integer.toString(json.getInt("bets_won")));

				TextView lostText = (TextView) fragment.rootView
						.findViewById(R.id.profile_stats_lost_textview);
				lostText.setText(Integer.toString(json.getInt("bets_lost")));

				TextView pendingText = (TextView) fragment.rootView
						.findViewById(R.id.profile_stats_in_game_textview);
				pendingText.setText(Integer.toString(json.getInt("bets_pending")));

				TextView wonPercentText = (TextView) fragment.rootView
						.findViewById(R.id.profile_stats_won_percent_textview);
				double wonPercentValue;
				int wonTotalPercentValueToShow = 0;
				// The text ratio counts only settled bets: won 3 and lost 1 show "75.00%". With no
				// settled bets the text shows 0 and the bar stays at 0.
				if (json.getDouble("bets_won") + json.getDouble("bets_lost") != 0) {
					wonPercentValue = 100
							* json.getDouble("bets_won")
							/ (json.getDouble("bets_won") + json
									.getDouble("bets_lost"));
					// The bar uses a different base from the text: integer division of won by
					// "total_bets". So won 3 of 10 total fills 30 while the text reads 75.00%.
					wonTotalPercentValueToShow = json
							.getInt("bets_won") * 100 / json.getInt("total_bets");
				} else {
					wonPercentValue = 0;
				}
				// String.format uses the default locale, so the decimal separator follows the
				// device language.
				wonPercentText.setText(String.format("%.2f", wonPercentValue)
						+ "%");

				ProgressBar pbarWonTotalPercent = (ProgressBar) fragment.rootView
						.findViewById(R.id.profile_stats_won_percent_pbar);
				pbarWonTotalPercent.setProgress(wonTotalPercentValueToShow);

				TextView profitText = (TextView) fragment.rootView
						.findViewById(R.id.profile_stats_earnings_textview);
				ProgressBar pbarProfit = (ProgressBar) fragment.rootView
						.findViewById(R.id.profile_stats_earnings_pbar);
				// Zero profit is styled like a loss: red colour, red drawable and no "+" sign.
				if (json.getInt("profit") > 0) {
					profitText.setText("+"
							+ Integer.toString(json.getInt("profit")));
					profitText.setTextColor(fragment.getResources().getColor(
							R.color.green_progress));
					pbarProfit.setProgressDrawable(fragment.getResources()
							.getDrawable(R.drawable.green_progress));
				} else {
					profitText.setText(Integer.toString(json.getInt("profit")));
					profitText.setTextColor(fragment.getResources().getColor(
							R.color.red_progress));
					pbarProfit.setProgressDrawable(fragment.getResources()
							.getDrawable(R.drawable.red_progress));
				}

				Double profitability = json.getDouble("profitability");

				TextView profitabilityText = (TextView) fragment.rootView
						.findViewById(R.id.profile_stats_profit_textview);
				ProgressBar pbarProfitability = (ProgressBar) fragment.rootView
						.findViewById(R.id.profile_stats_profit_pbar);
				// Positive profitability gets a "+" and green styling; zero or negative gets red.
				// The bar takes the absolute value truncated to an int, so -12.7 shows "-12.70%"
				// with progress 12.
				if (profitability > 0) {
					profitabilityText.setText("+"
							+ String.format("%.2f", profitability) + "%");
					profitabilityText.setTextColor(fragment.getResources()
							.getColor(R.color.green_progress));
					pbarProfitability.setProgressDrawable(fragment
							.getResources().getDrawable(
									R.drawable.green_progress));

					pbarProfitability.setProgress(profitability.intValue());

				} else {
					profitabilityText.setText(String.format("%.2f",
							profitability)
							+ "%");
					profitabilityText.setTextColor(fragment.getResources()
							.getColor(R.color.red_progress));
					pbarProfitability.setProgressDrawable(fragment
							.getResources()
							.getDrawable(R.drawable.red_progress));

					int valueToShow = Double.valueOf(profitability * (-1))
							.intValue();

					pbarProfitability.setProgress(valueToShow);
				}

				TextView challengeCupsText = (TextView) fragment.rootView
						.findViewById(R.id.profile_stats_cups_textview);
				challengeCupsText.setText(Integer.toString(json
						.getInt("challenge_cups")));

				TextView challengeExperiencePointsText = (TextView) fragment.rootView
						.findViewById(R.id.profile_stats_exp_points_textview);
				challengeExperiencePointsText.setText(Integer.toString(json
						.getInt("experience")));

				String stringPosition = json.getString("ranking_position");
				// A JSON null read with getString arrives as the text "null", which is shown as
				// "-".
				if (stringPosition.equals("null"))
					stringPosition = "-";
				TextView challengePositionText = (TextView) fragment.rootView
						.findViewById(R.id.profile_stats_position_textview);
				challengePositionText.setText(stringPosition);

				ProgressBar pbarBetmasterLevel = (ProgressBar) fragment.rootView
						.findViewById(R.id.profile_level_pbar);

				pbarBetmasterLevel.setProgressDrawable(fragment
						.getResources().getDrawable(R.drawable.my_progress));

				// Each level darkens its own label and sets the level bar to a fixed value; for
				// example, level 2 colours the junior label and sets 48. A level outside 0..5
				// changes neither.
				switch (json.getInt("level")) {
				case 0:
					TextView textViewBaby = (TextView) fragment.rootView
							.findViewById(R.id.baby);
					textViewBaby.setTextColor(Color.BLACK);
					pbarBetmasterLevel.setProgress(12 + 2);
					break;
				case 1:
					TextView textViewKid = (TextView) fragment.rootView
							.findViewById(R.id.kid);
					textViewKid.setTextColor(Color.BLACK);
					pbarBetmasterLevel.setProgress(26 + 2);
					break;
				case 2:
					TextView textViewJunior = (TextView) fragment.rootView
							.findViewById(R.id.junior);
					textViewJunior.setTextColor(Color.BLACK);
					pbarBetmasterLevel.setProgress(46 + 2);
					break;
				case 3:
					TextView textViewPro = (TextView) fragment.rootView
							.findViewById(R.id.pro);
					textViewPro.setTextColor(Color.BLACK);
					pbarBetmasterLevel.setProgress(61 + 2);
					break;
				case 4:
					TextView textViewKing = (TextView) fragment.rootView
							.findViewById(R.id.king);
					textViewKing.setTextColor(Color.BLACK);
					pbarBetmasterLevel.setProgress(78 + 2);
					break;
				case 5:
					TextView textViewMaster = (TextView) fragment.rootView
							.findViewById(R.id.master);
					textViewMaster.setTextColor(Color.BLACK);
					pbarBetmasterLevel.setProgress(98 + 2);
					break;
				}

				break;

			case "error":
				Log.v("ProfileActivity POST ERROR:",
						json.getString("error_message"));
				break;

			}

		} catch (JSONException e) {
			Log.v("LoginActivity JSONException", e.toString());

			e.printStackTrace();
		} catch (Exception e) {
			Log.v("LoginActivity Exception", e.toString());
			e.printStackTrace();
		}
	}

}
