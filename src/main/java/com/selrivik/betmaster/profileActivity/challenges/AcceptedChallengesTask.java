/*
 * Fetches the accepted challenges for fragment.page on a background thread. On the UI thread it
 * parses the reply, stores num_pages in pageCount, and adds either a placeholder or one clickable
 * row per item to my_challenges_linearlayout. The constructor, onPreExecute and onPostExecute keep
 * fragment.runningTasks in step with one loading dialog. The task that sees the count at 1 shows
 * the dialog, and the task that brings the count back to 0 dismisses it.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.ProgressDialog;
import android.content.Intent;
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
 * Loads one page of accepted challenges and appends one row per challenge to the fragment's list.
 * It shares runningTasks, progressDialog and the list container with the finished and pending tasks.
 */
class AcceptedChallengesTask extends AsyncTask<Void, Void, String> {

    /**
     * The owning fragment, whose shared fields this task reads and writes; the row click listeners
     * reach the activity through it as well.
     */
    final ChallengesFragment fragment;

    AcceptedChallengesTask(ChallengesFragment challengesFragment) {
        fragment = challengesFragment;
        // runningTasks counts tasks that are created but not yet finished. It is raised here, before
        // execute, so onPreExecute can tell whether this is the first task running.
        fragment.runningTasks += 1;
    }

    @Override
    protected void onPreExecute() {      //Aqui se abre el dialog
        // Example: a lone task sees a count of 1 and opens the dialog. A second task built while
        // the first is running raises the count to 2 and skips this, so it shows no dialog of its
        // own.
        if(fragment.runningTasks==1){

            Resources mResources = fragment.getResources();

            fragment.progressDialog = new ProgressDialog(fragment.getActivity(), R.style.dialog_style);
            fragment.progressDialog.setMessage(mResources.getString(R.string.loading_dialog_text));
            // Back cannot cancel the dialog, so it stays up until the runningTasks check in
            // onPostExecute dismisses it.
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
            // The status filter is JSON array text, URL-encoded so its brackets and quotes survive
            // in the query string. The page number is read from fragment.page when the background
            // work runs.
            response = AppUtilities.apiGet("user/challenges/?status=" + URLEncoder.encode("[\"accepted\"]")+ "&page=" + String.valueOf(fragment.page), fragment.getActivity().getBaseContext());
            if (response.getEntity() != null) {
                json = EntityUtils
                        .toString(response.getEntity());
            } else {
                // A response without an entity gives an empty string, which fails to parse in
                // onPostExecute and is only logged there.
                json = "";
            }
        } catch (InterruptedException e) {
        } catch (UnknownHostException e) {
            Intent intent = new Intent(fragment.getActivity(), NoConnectionActivity.class);
            intent.putExtra("type", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // On an unknown host the no-connection screen is started and json stays null. The post
            // step then fails at the parse, logs it, and does only the counter bookkeeping.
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
                    Log.v("JSONTEST:", jsonObject.toString());

                    // pageCount is updated before the array is examined, so an empty page still
                    // records the server's page count.
                    fragment.pageCount = jsonObject.getInt("num_pages");
                    fragment.challengesArray = jsonObject.getJSONArray("requests");
                    LinearLayout mLinearLayout = (LinearLayout) fragment.rootView.findViewById(R.id.my_challenges_linearlayout);
                    if (fragment.challengesArray.length() == 0) {
                        fragment.scrollContainer = fragment.getActivity().getLayoutInflater().inflate(R.layout.whitout_challenges, null);
                        mLinearLayout.addView(fragment.scrollContainer);
                        // With an open Facebook session, the placeholder hides its login prompt
                        // and stretches its text view to show the no-challenges message. These
                        // lookups go through rootView and still find the placeholder's views,
                        // because the placeholder was just added inside the list.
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
                    } else {

                        mLinearLayout = (LinearLayout) fragment.rootView.findViewById(R.id.my_challenges_linearlayout);
                        // Only non-empty pages are passed to loadChallenges.
                        fragment.app.loadChallenges(fragment.challengesArray);

                        int length = fragment.challengesArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject innerJSON = fragment.challengesArray.getJSONObject(i);


                            // Items that carry a "competition" key get the competition layout with
                            // its cup image hidden; all other items get the plain row layout.
                            boolean isCompetition = innerJSON.has("competition");
                            if (isCompetition) {
                                fragment.scrollContainer = fragment.getActivity().getLayoutInflater().inflate(R.layout.challenges_competiton_row, null);
                                ImageView imageCup = (ImageView) fragment.scrollContainer.findViewById(R.id.cups_image);
                                imageCup.setVisibility(View.GONE);
                            } else {
                                fragment.scrollContainer = fragment.getActivity().getLayoutInflater().inflate(R.layout.challenges_row, null);
                            }

                            LinearLayout innerLay = (LinearLayout) fragment.scrollContainer.findViewById(R.id.innerLay);
                            innerLay.setVisibility(View.GONE);

                            // scrollContainer is a single fragment field overwritten for each new
                            // row, so after the loop it holds the last row added. Each listener
                            // keeps its own request id, so the overwrite does not change where a
                            // click leads.
                            fragment.bindChallengeRow(fragment.scrollContainer,innerJSON,innerJSON.has("competition"));
                            // getString throws when an item has no request_id. That ends the loop:
                            // rows already added stay, and the later items are not shown.
                            final String requestId = innerJSON.getString("request_id");

                            RelativeLayout eventRow = (RelativeLayout) fragment.scrollContainer.findViewById(R.id.event_row_table_container);
                            eventRow.setOnClickListener(new AcceptedChallengeClickListener(this,requestId,isCompetition));

                            mLinearLayout.addView(fragment.scrollContainer);
                        }
                    }
                    break;

                case "error":
                    Log.v("GetUserActualChallenges POST ERROR:", jsonObject.getString("error_message"));
                    break;

            }
        } catch (JSONException e) {
            Log.v("GetUserActualChallenges JSONException", e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.v("GetUserChallenges Exception", e.toString());
            e.printStackTrace();
        }
        // These steps also run after either catch, so a failed fetch or parse still lowers the
        // counter and can close the dialog.
        fragment.loading = true;
        fragment.runningTasks-=1;
        // Example: with two tasks in flight, the first to finish drops the count from 2 to 1 and
        // the dialog stays; the second drops it to 0 and dismisses it.
        if(fragment.runningTasks==0){
            fragment.progressDialog.dismiss();

        }
    }

    /**
     * A cancelled task gets this call instead of onPostExecute, so its increment stays in
     * runningTasks and it never dismisses the dialog.
     */
    @Override
    protected void onCancelled() {}
}
