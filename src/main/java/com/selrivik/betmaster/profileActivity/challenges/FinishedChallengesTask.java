/*
 * Requests the challenges with won, lost or draw status for fragment.page and records num_pages.
 * It fills my_challenges_linearlayout with either a placeholder or one finished row per item,
 * labelled by the item's request_status and wired to a FinishedChallengeClickListener. While
 * building rows it may open the fragment's rate dialog, and it keeps a SharedPreferences flag so
 * the dialog is not offered again. The constructor raises the counter and the post step lowers it,
 * and the task that reaches 0 dismisses the dialog.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.NoConnectionActivity;
import com.selrivik.betmaster.R;

import java.net.URLEncoder;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of challenges and shows each one as finished, with a won, lost or draw result. It
 * uses the same runningTasks and dialog bookkeeping as the accepted task.
 */
class FinishedChallengesTask extends AsyncTask<Void, Void, String> {

    /**
     * The fragment that holds the shared counter, dialog, preferences and list container, and the
     * fragment the row listeners launch from.
     */
    final ChallengesFragment fragment;


    FinishedChallengesTask(ChallengesFragment challengesFragment) {
        fragment=challengesFragment;
        // The count goes up before execute, so onPreExecute can see whether any other task is
        // still in flight.
        fragment.runningTasks+=1;
    }

    @Override
    protected void onPreExecute() {      //Aqui se abre el dialog
        // Only a task that finds itself alone creates and shows the dialog; later overlapping
        // tasks reuse it.
        if(fragment.runningTasks==1){

            Resources mResources = fragment.getResources();

            fragment.progressDialog = new ProgressDialog(fragment.getActivity(), R.style.dialog_style);
            fragment.progressDialog.setMessage(mResources.getString(R.string.loading_dialog_text));
            fragment.progressDialog.setCancelable(false);
            fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            fragment.progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... params) { //Aqui se obtienen los datos desde la API
        HttpResponse response;
        String json = null;
        try {
            // Like the accepted and pending tasks, this request names the statuses it lists: the settled ones.
            response = AppUtilities.apiGet("user/challenges/?status=" + URLEncoder.encode("[\"won\",\"lost\",\"draw\"]") + "&page=" + String.valueOf(fragment.page), fragment.getActivity().getBaseContext());
            if (response.getEntity() != null) {
                json = EntityUtils
                        .toString(response.getEntity());
            } else {
                // No entity becomes an empty string, which then fails to parse and is logged in
                // onPostExecute.
                json = "";
            }
        } catch (InterruptedException e) {
        } catch (UnknownHostException e) {
            Intent intent = new Intent(fragment.getActivity(), NoConnectionActivity.class);
            intent.putExtra("type", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // json stays null on this path, so the post step cannot parse it and only does the
            // counter and dialog bookkeeping.
            fragment.startActivity(intent);
        } catch (Exception e) {
            Log.v("MyBets Exception", e.toString());
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected void onPostExecute(String json) {  //Obtenemos los datos en string de la API
        super.onPostExecute(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            Log.v("GetUserActualBets GET acomplished:", jsonObject.toString());
            switch (jsonObject.getString("status")) {
                case "ok":
                    // The page's items replace whatever array an earlier page left in
                    // fragment.challengesArray.
                    fragment.challengesArray = jsonObject.getJSONArray("requests");
                    fragment.pageCount=jsonObject.getInt("num_pages");
                    LinearLayout mLinearLayout = (LinearLayout) fragment.rootView.findViewById(R.id.my_challenges_linearlayout);
                    // On an empty page the placeholder is shown. This task never calls
                    // loadChallenges, whether the page is empty or not.
                    if (fragment.challengesArray.length() == 0) {
                        mLinearLayout.addView(fragment.getActivity().getLayoutInflater().inflate(R.layout.whitout_challenges, null));
                        // With an open Facebook session, the placeholder's login prompt is hidden
                        // and its text view is stretched to show the no-challenges message. The
                        // views are reached through rootView because the placeholder now sits
                        // inside it.
                        if (Session.getActiveSession().isOpened()) {
                            RelativeLayout mRelativeLayout = (RelativeLayout) fragment.rootView.findViewById(R.id.without_challenge);
                            RelativeLayout loginWithFacebook = (RelativeLayout) fragment.rootView.findViewById(R.id.login_with_facebook);
                            loginWithFacebook.setVisibility(View.INVISIBLE);
                            TextView textView = (TextView) fragment.rootView.findViewById(R.id.textView17);
                            ViewGroup.LayoutParams params = textView.getLayoutParams();
                            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            textView.setLayoutParams(params);
                            textView.setText(R.string.no_challenges_message);
                        }

                    }
                    else{
                        mLinearLayout = (LinearLayout) fragment.rootView.findViewById(R.id.my_challenges_linearlayout);
                        // rate_enable is read once per page and counts as true when it has never
                        // been stored.
                        boolean rateEnabled = fragment.prefs.getBoolean("rate_enable", true);
                        int length = fragment.challengesArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject innerJSON = fragment.challengesArray.getJSONObject(i);
                            // This flag is read again for every item. apply() updates the
                            // in-memory preferences at once, so after the dialog fires, later
                            // items on the same page read false and it cannot fire a second time.
                            boolean firstResult = fragment.prefs.getBoolean("first_result_challenge", true);
                            String requestStatus = innerJSON.getString("request_status");

                            if(innerJSON.has("competition")){
                                fragment.scrollContainer = fragment.getActivity().getLayoutInflater().inflate(R.layout.challenges_competiton_row, null);
                            }
                            else{
                                fragment.scrollContainer = fragment.getActivity().getLayoutInflater().inflate(R.layout.challenges_row, null);
                                // Only a plain, won row can trigger the rate dialog, and only
                                // while both flags are true. Example: for items [competition won,
                                // plain lost, plain won], the dialog opens on the third item.
                                if (firstResult && rateEnabled&&requestStatus.equals("won"))
                                {
                                    SharedPreferences.Editor editor = fragment.prefs.edit();
                                    editor.putBoolean("first_result_challenge", false);
                                    editor.apply();
                                    fragment.showRateDialog();
                                }
                            }

                            LinearLayout innerLay = (LinearLayout) fragment.scrollContainer.findViewById(R.id.innerLay);
                            innerLay.setVisibility(View.GONE);

                            // The finished label and result text below are written after
                            // bindChallengeRow, so they replace anything it put into the same
                            // views.
                            fragment.bindChallengeRow(fragment.scrollContainer,innerJSON,innerJSON.has("competition"));

                            TextView statusBetEvent = (TextView) fragment.scrollContainer.findViewById(R.id.final_challenge);
                            statusBetEvent.setText(R.string.finished_challenge);
                            TextView winnerChallengeTextView = (TextView) fragment.scrollContainer.findViewById(R.id.winner_challenge_award);
                            boolean isCompetition = innerJSON.has("competition");

                            if(isCompetition){
                                // Competition rows show one shared finished text and hide the cup,
                                // whatever their request_status is.
                                winnerChallengeTextView.setText(R.string.challenge_competition_finish);
                                ImageView imageCup = (ImageView) fragment.scrollContainer.findViewById(R.id.cups_image);
                                imageCup.setVisibility(View.GONE);
                            }
                            else {
                                if(requestStatus.equals("won")){
                                    winnerChallengeTextView.setText(R.string.winner_challenge);
                                }
                                else if(requestStatus.equals("lost")){
                                    winnerChallengeTextView.setText(R.string.lost_challenge);
                                }
                                else{
                                    winnerChallengeTextView.setText(R.string.you_draw);
                                    ImageView cupImageView = (ImageView) fragment.scrollContainer.findViewById(R.id.cups_image);
                                    cupImageView.setBackgroundColor(fragment.getResources().getColor(R.color.yellow_betmaster));
                                    TextView cupAwardTextView = (TextView) fragment.scrollContainer.findViewById(R.id.cups_award);
                                    cupAwardTextView.setText("");
                                }
                            }
                            // A missing request_id throws here. That stops the loop, leaving
                            // earlier rows in place and later items unshown.
                            final String requestId = innerJSON.getString("request_id");

                            RelativeLayout eventRow = (RelativeLayout) fragment.scrollContainer.findViewById(R.id.event_row_table_container);
                            eventRow.setOnClickListener(new FinishedChallengeClickListener(this,requestId,isCompetition));

                            mLinearLayout.addView(fragment.scrollContainer);
                        }
                    }
                    break;

                case "error":
                    Log.v("GetUserActualBets POST ERROR:", jsonObject.getString("error_message"));
                    break;

            }
        } catch (JSONException e) {
            Log.v("GetUserActualBets JSONException", e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.v("GetUserBets Exception", e.toString());
            e.printStackTrace();
        }
        // This bookkeeping runs after either catch as well, so every completed task lowers the
        // count once. Only the task that reaches zero dismisses the shared dialog.
        fragment.loading=true;
        fragment.runningTasks-=1;
        if(fragment.runningTasks==0){
            fragment.progressDialog.dismiss();

        }
    }

    /**
     * Cancellation replaces onPostExecute with this empty method, so a cancelled task neither
     * lowers runningTasks nor dismisses the dialog.
     */
    @Override
    protected void onCancelled() {}
}
