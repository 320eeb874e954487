/*
 * Fetches the pending challenges for fragment.page and, on the UI thread, adds either a
 * placeholder or one row per item to my_challenges_linearlayout. Each row shows the item's
 * bet_coins cost and is coloured gray or yellow by the fragment-wide isCreator flag. Each row gets
 * a PendingChallengeClickListener whose accepted flag follows that same choice. Like the other two
 * tasks, it raises fragment.runningTasks when built and shows the shared loading dialog only if it
 * is alone. On finishing it lowers the count and dismisses the dialog when the count reaches zero.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PendingChallengesTask extends AsyncTask<Void, Void, String> {

    /**
     * The fragment whose counter, dialog, creator flag and list container this task reads and
     * updates.
     */
    final ChallengesFragment fragment;

    PendingChallengesTask(ChallengesFragment pendingChallengesFragment) {
        fragment = pendingChallengesFragment;
        // Counted before execute so onPreExecute can tell whether another task is already running.
        fragment.runningTasks += 1;
    }

    @Override
    protected void onPreExecute() {      //Aqui se abre el dialog
        // The dialog is created only when this task is the sole one in flight.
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
            // The pending filter is sent as URL-encoded JSON array text along with the current
            // page number.
            response = AppUtilities.apiGet("user/challenges/?status=" + URLEncoder.encode("[\"pending\"]")+ "&page=" + String.valueOf(fragment.page), fragment.getActivity().getBaseContext());
            if (response.getEntity() != null) {
                json = EntityUtils
                        .toString(response.getEntity());
            } else {
                // An empty string from a missing entity fails to parse later and is only logged.
                json = "";
            }
        } catch (InterruptedException e) {
        } catch (UnknownHostException e) {
            Intent intent = new Intent(fragment.getActivity(), NoConnectionActivity.class);
            intent.putExtra("type", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // json is still null after this, so the post step fails at parsing and goes straight
            // to the counter bookkeeping.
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
            Log.v("ChallengeData GET acomplished:", jsonObject.toString());
            switch (jsonObject.getString("status")) {
                case "ok":
                    Log.v("JSONTEST:",jsonObject.toString());

                    // Unlike the other two tasks, the items stay in a local array, and
                    // fragment.challengesArray keeps whatever an earlier task stored.
                    JSONArray jsArray = jsonObject.getJSONArray("requests");
                    fragment.pageCount=jsonObject.getInt("num_pages");
                    LinearLayout mLinearLayout = (LinearLayout) fragment.rootView.findViewById(R.id.my_challenges_linearlayout);
                    if (jsArray.length() == 0) {
                        mLinearLayout.addView(fragment.getActivity().getLayoutInflater().inflate(R.layout.whitout_challenges, null));
                        // Only the message text is adjusted here; the placeholder's login prompt
                        // keeps its inflated visibility.
                        if (Session.getActiveSession().isOpened()) {
                            TextView textView = (TextView) fragment.rootView.findViewById(R.id.textView17);
                            ViewGroup.LayoutParams params = textView.getLayoutParams();
                            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            textView.setLayoutParams(params);
                            textView.setText(R.string.no_challenges_message);
                        }
                    } else {

                        mLinearLayout = (LinearLayout) fragment.rootView.findViewById(R.id.my_challenges_linearlayout);
                        // Only non-empty pages are passed to loadChallenges.
                        fragment.app.loadChallenges(jsArray);

                        int length = jsArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject innerJSON = jsArray.getJSONObject(i);

                            boolean isCompetition = innerJSON.has("competition");
                            // challengeCost is filled from bet_coins in both branches. A missing
                            // bet_coins throws, which ends the loop with only the earlier rows
                            // shown.
                            String challengeCost = "";
                            if (isCompetition) {
                                fragment.scrollContainer = fragment.getActivity().getLayoutInflater().inflate(R.layout.challenges_competiton_row, null);
                                TextView cupAwardTextView = (TextView) fragment.scrollContainer.findViewById(R.id.winner_challenge_award);
                                challengeCost = innerJSON.getString("bet_coins");
                                // Example: with bet_coins "50", the label reads the
                                // accept_challenge text, a space, then 50.
                                String acceptChallengeCompetitionText = fragment.getResources().getString(R.string.accept_challenge)+" "+challengeCost;
                                cupAwardTextView.setText(acceptChallengeCompetitionText);
                            }
                            else {
                                fragment.scrollContainer = fragment.getActivity().getLayoutInflater().inflate(R.layout.challenges_row, null);
                                TextView cupAwardTextView = (TextView) fragment.scrollContainer.findViewById(R.id.cups_award);
                                TextView winnerChallengeTextView = (TextView) fragment.scrollContainer.findViewById(R.id.winner_challenge_award);
                                challengeCost = innerJSON.getString("bet_coins");
                                // Plain rows show the bare cost in cups_award instead of a
                                // combined label.
                                cupAwardTextView.setText(challengeCost);
                            }
                            LinearLayout innerLay = (LinearLayout) fragment.scrollContainer.findViewById(R.id.innerLay);
                            innerLay.setVisibility(View.GONE);

                            fragment.bindChallengeRow(fragment.scrollContainer,innerJSON,innerJSON.has("competition"));

                            String requestStatus = innerJSON.getString("request_status");

                            final boolean accepted;
                            // isCreator is a single fragment field, so every row on the page takes
                            // the same branch. Creator rows turn gray, plain rows read as pending,
                            // and the row is marked accepted so a tap opens ChallengeActivity.
                            if (fragment.isCreator) {
                                ImageView cupsImageView = (ImageView) fragment.scrollContainer.findViewById(R.id.cups_image);
                                cupsImageView.setBackgroundColor(Color.GRAY);
                                cupsImageView.setImageResource(R.drawable.a05c04);
                                if (!isCompetition){
                                    TextView winnerChallengeTextView = (TextView) fragment.scrollContainer.findViewById(R.id.winner_challenge_award);
                                    winnerChallengeTextView.setText(R.string.pending_challenge);
                                }
                                RelativeLayout relativeLayout = (RelativeLayout) fragment.scrollContainer.findViewById(R.id.relativeLayout3);
                                relativeLayout.setBackgroundColor(Color.GRAY);

                                accepted=true;}
                            else {
                                ImageView cupsImageView = (ImageView) fragment.scrollContainer.findViewById(R.id.cups_image);
                                cupsImageView.setBackgroundColor(fragment.getResources().getColor(R.color.yellow_betmaster));
                                cupsImageView.setImageResource(R.drawable.a05c04);
                                // Competition rows keep the cost label set earlier; only plain
                                // rows switch to the accept_challenge text.
                                if (!isCompetition) {
                                    TextView textView = (TextView) fragment.scrollContainer.findViewById(R.id.winner_challenge_award);
                                    textView.setText(R.string.accept_challenge);
                                }
                                RelativeLayout relativeLayout = (RelativeLayout) fragment.scrollContainer.findViewById(R.id.relativeLayout3);
                                relativeLayout.setBackgroundColor(fragment.getResources().getColor(R.color.yellow_betmaster));
                                // Not accepted means a tap opens ChallengePendingActivity with
                                // challengeId and the cost.
                                accepted=false;
                            }

                            final String challengeId = innerJSON.getString("challenge_id");
                            // Both ids are read for every row, because the listener picks between
                            // them only on click. Either key missing throws and ends the loop.
                            final String requestId = innerJSON.getString("request_id");

                            RelativeLayout eventRow = (RelativeLayout) fragment.scrollContainer.findViewById(R.id.event_row_table_container);
                            eventRow.setOnClickListener(new PendingChallengeClickListener(this,accepted,requestId,isCompetition,challengeId,challengeCost));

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
        // Reached after either catch too, so each finished task lowers the count once. The task
        // that brings it to zero dismisses the dialog.
        fragment.loading = true;
        fragment.runningTasks-=1;
        if(fragment.runningTasks==0){
            fragment.progressDialog.dismiss();

        }
    }

    /**
     * When cancelled, this empty method runs instead of onPostExecute, so runningTasks keeps this
     * task's increment.
     */
    @Override
    protected void onCancelled() {}
}
