/*
 * Loads one page of competitions for CompetitionsFragment and turns it into rows in the fragment's
 * list. The constructor shows a loading dialog that cannot be cancelled. doInBackground GETs the
 * page numbered by fragment.page, and onPostExecute hands the text to populateList. On page 1 the
 * list is cleared and rebuilt with sponsored rows, then a section header, then the common rows.
 * Later pages only add common rows. Each result that reaches populateList, failures included, ends
 * with canLoadMore set to true and the dialog dismissed, and that is what lets the scroll listener
 * ask for the next page.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

class CompetitionsLoadTask extends AsyncTask<Void, Void, String> {

    final CompetitionsFragment fragment;

    /**
     * Build this only on the UI thread, because it creates and shows a dialog. It overwrites
     * fragment.loadingDialog, and populateList later dismisses whichever dialog the field holds at
     * that moment.
     */
    CompetitionsLoadTask(CompetitionsFragment fragment) {
        this.fragment = fragment;

        Resources resources = fragment.getResources();
        fragment.loadingDialog = new ProgressDialog(fragment.getActivity(), R.style.dialog_style);
        fragment.loadingDialog.setMessage(resources.getString(R.string.loading_dialog_text));
        fragment.loadingDialog.setCancelable(false);
        fragment.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        fragment.loadingDialog.show();
    }

    protected String doInBackground(Void[] params) {
        try {
            // fragment.page is read here on the worker thread, which is why the scroll listener
            // increments it before it creates the task.
            HttpResponse response = AppUtilities.apiGet("user/competitions/?page=" + Integer.toString(fragment.page), fragment.getActivity().getBaseContext());
            String strResponse = "";
            // A null response or a missing entity gives the empty string, which the JSON parse in
            // populateList rejects.
            if (response != null && response.getEntity() != null) {
                strResponse = EntityUtils.toString(response.getEntity());
            }
            return strResponse;
        } catch (InterruptedException ie) {
            Log.v("InterruptedException Exception", ie.toString());
            ie.printStackTrace();
            return null;
        } catch (UnknownHostException e) {
            final Intent myIntent = new Intent(fragment.getActivity(), NoConnectionActivity.class);
            myIntent.putExtra("type", "");
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(myIntent);
            return null;
        } catch (Exception e) {
            Log.v("ResetPasswrodTask Exception", e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs on the UI thread. A missing key or a value of the wrong type throws JSONException and
     * stops adding rows at that point. Rows already added stay, and the trailing lines that re-arm
     * paging still run.
     */
    protected void populateList(final String result) {
        super.onPostExecute(result);
        JSONObject parent;
        try {
            parent = new JSONObject(result);
            Log.v(fragment.logTag + " GET acomplished:", parent.toString());

            switch (parent.getString("status")) {
                case "ok": {
                    // Both arrays must be present on every page, even though "sponsored" is used
                    // only for page 1. If either is missing, no rows are added for that page.
                    final JSONArray sponsoredCompetitions = parent.getJSONArray("sponsored");
                    final JSONArray commonCompetitions = parent.getJSONArray("common");
                    // numPages is refreshed on every page, so the scroll listener's upper bound
                    // follows the latest server value.
                    fragment.numPages = parent.getInt("num_pages");

                    final LinearLayout layout = (LinearLayout) fragment.rootView.findViewById(R.id.competitions_list_linearlayout);
                    // Page 1 replaces the list; later pages are added below it.
                    if (fragment.page == 1) layout.removeAllViews();

                    if (fragment.page == 1) {
                        final int numRows = sponsoredCompetitions.length();
                        for (int i = 0; i < numRows; i++) {
                            fragment.featuredRow = fragment.getActivity().getLayoutInflater().inflate(
                                    R.layout.competition_featured_row, null);

                            final JSONObject singleCompetition = sponsoredCompetitions.getJSONObject(i);

                            // The competition is handed to the application object tagged with its
                            // kind: "sponsored" here, "common" for joined rows below.
                            fragment.app.loadCompetition(singleCompetition, "sponsored");

                            final ImageView image = (ImageView) fragment.featuredRow.findViewById(R.id.image_sport);
                            // Each row gets its own ImageLoadTask tied to that row's ImageView,
                            // and fragment.imageTask keeps only the last one. The background fills
                            // in later, when that task finishes.
                            fragment.imageTask = new ImageLoadTask(fragment, image);
                            fragment.imageTask.execute(singleCompetition.getString("background"));
                            image.setScaleType(ImageView.ScaleType.FIT_XY);

                            TextView textView = (TextView) fragment.featuredRow.findViewById(R.id.competition_name);
                            textView.setText(singleCompetition.getString("title"));

                            final JSONArray sports = singleCompetition.getJSONArray("sports");
                            // Joins the names with ", " and no trailing separator. For example,
                            // ["Football","Tennis"] gives "Football, Tennis", and an empty array
                            // gives "".
                            String sportsList = "";
                            final int numSports = sports.length();
                            for (int k = 0; k < numSports; k++) {
                                sportsList += sports.getString(k);
                                if (k != numSports - 1) {
                                    sportsList += ", ";
                                }
                            }

                            textView = (TextView) fragment.featuredRow.findViewById(R.id.sport_text);
                            textView.setText(sportsList);

                            JSONObject prizes = singleCompetition.getJSONObject("prize");
                            String prize = prizes.getString("name");
                            // The pattern matches a literal backslash followed by 'n', not a
                            // newline, and only the text before its first occurrence is kept. For
                            // example, the characters Cup\nTrophy become "Cup". A name without
                            // that sequence is kept whole.
                            prize = prize.split("\\\\n")[0];

                            // These values are copied into final locals and passed to the
                            // listener, so each row keeps its own data after featuredRow is
                            // reassigned. getString turns numeric JSON values into text.
                            final int competition_id = singleCompetition.getInt("competition_id");
                            final String title = singleCompetition.getString("title");
                            final String bases_url = singleCompetition.getString("bases_url");
                            final String hyperlink = singleCompetition.getString("hyperlink");
                            final String background = singleCompetition.getString("background");

                            final String minimum_level = singleCompetition.getString("minimum_level");
                            final String maximum_level = singleCompetition.getString("maximum_level");

                            final String bet_coins_minimum = singleCompetition.getString("bet_coins_minimum");
                            final String min_bets = singleCompetition.getString("min_bets");

                            final String minimum_users = singleCompetition.getString("minimum_users");
                            final String total_users = singleCompetition.getString("total_users");

                            // The listener gets this task, not the fragment, and reaches the
                            // fragment through the task's fragment field.
                            fragment.featuredRow.setOnClickListener(new FeaturedCompetitionClickListener(
                                    this, competition_id, sportsList, title, prize, bases_url,
                                    hyperlink, background, minimum_level, maximum_level,
                                    min_bets, bet_coins_minimum, minimum_users, total_users));
                            layout.addView(fragment.featuredRow);

                        }

                        // The header goes after all sponsored rows and before any common rows, and
                        // it is added only on page 1.
                        fragment.joinedRow = fragment.getActivity().getLayoutInflater().inflate(
                                R.layout.competition_joined_title, null);
                        layout.addView(fragment.joinedRow);
                    }

                    final int numRows = commonCompetitions.length();
                    // The create button replaces the rows on any page whose common array is empty,
                    // including pages after the first.
                    if (numRows == 0) {

                        fragment.joinedRow = fragment.getActivity().getLayoutInflater().inflate(
                                R.layout.competition_create_button, null);

                        final ImageView btnCreate = (ImageView) fragment.joinedRow.findViewById(R.id.create_new_competition);
                        btnCreate.setOnClickListener(new CreateCompetitionRowListener(this));
                        layout.addView(fragment.joinedRow);

                    } else {

                        for (int i = 0; i < numRows; i++) {

                            fragment.joinedRow = fragment.getActivity().getLayoutInflater().inflate(
                                    R.layout.competition_joined_row, null);

                            final JSONObject singleCompetition = commonCompetitions.getJSONObject(i);

                            fragment.app.loadCompetition(singleCompetition, "common");

                            TextView textView = (TextView) fragment.joinedRow.findViewById(R.id.competition_name);
                            textView.setText(singleCompetition.getString("title"));

                            final JSONArray sports = singleCompetition.getJSONArray("sports");
                            String sportsList = "";
                            int numSports = sports.length();
                            for (int k = 0; k < numSports; k++) {
                                sportsList += sports.getString(k);
                                if (k != numSports - 1) {
                                    sportsList += ", ";
                                }
                            }

                            // The leagues are joined the same way as the sports. They are shown
                            // nowhere in the row and are only passed to the click listener.
                            final JSONArray leagueList = singleCompetition.getJSONArray("leagues");
                            String leagues = "";
                            final int numLeagues = leagueList.length();
                            for (int k = 0; k < numLeagues; k++) {
                                leagues += leagueList.getString(k);
                                if (k != numLeagues - 1) {
                                    leagues += ", ";
                                }
                            }

                            textView = (TextView) fragment.joinedRow.findViewById(R.id.sport_text);
                            textView.setText(sportsList);

                            textView = (TextView) fragment.joinedRow.findViewById(R.id.prize_text);
                            // The prize is shown as received, without the sponsored rows' cut at
                            // the first \n sequence.
                            textView.setText(singleCompetition.getString("prize"));

                            final int competition_id = singleCompetition.getInt("competition_id");
                            final String title = singleCompetition.getString("title");
                            final String prize = singleCompetition.getString("prize");
                            final String code = singleCompetition.getString("code");
                            final String total_users = singleCompetition.getString("total_users");

                            // Both dates go through AppUtilities.formatDate before they reach the
                            // listener. The row itself does not display them.
                            String start_date = singleCompetition.getString("start_date");
                            start_date = AppUtilities.formatDate(start_date);

                            String final_date = singleCompetition.getString("final_date");
                            final_date = AppUtilities.formatDate(final_date);
                            fragment.joinedRow.setOnClickListener(new CompetitionClickListener(this,
                                    competition_id, sportsList, leagues, title, prize, code,
                                    total_users, start_date, final_date));
                            layout.addView(fragment.joinedRow);

                        }

                    }

                    break;
                }
                case "error":
                    // An "error" status is only logged, and because the list is cleared only in
                    // the "ok" branch, the earlier rows stay visible.
                    Log.v("Notifications POST ERROR:", parent.getString("error_message"));
                    break;
                default:
                    break;
            }

        } catch (final JSONException e) {
            Log.v("Notifications JSONException", e.toString());
            e.printStackTrace();
        } catch (final Exception e) {
            Log.v("Notifications Exception", e.toString());
            e.printStackTrace();
        }

        // Reached after success and after every caught failure. It lets the scroll listener
        // request the next page and closes the dialog.
        fragment.canLoadMore = true;
        fragment.loadingDialog.dismiss();

    }

    /**
     * A cancelled task skips onPostExecute, so populateList does not run: the dialog stays up and
     * canLoadMore stays false.
     */
    protected void onCancelled() {
    }

    protected void onPostExecute(String result) {
        populateList(result);
    }
}
