/*
 * Loads the user's Facebook friends from the game server and builds one row per friend inside the
 * fragment's friends list. onPreExecute shows a blocking spinner on the UI thread. doInBackground
 * then calls fetchFriends off the UI thread, which sends the active session's access token and
 * returns the raw response body. onPostExecute hands that body to showFriends back on the UI
 * thread, which parses it, fills the rows, starts image loads and dismisses the spinner. The task
 * shares its state with the owning FriendsFragment: the dialog, the root view, the log tag and the
 * latest image task all live there.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.NoConnectionActivity;
import com.selrivik.betmaster.R;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FacebookFriendsTask extends AsyncTask<Void, Void, String> {
    /**
     * Fragment whose progressDialog, rootView, tag and imageTask fields this task reads and
     * overwrites; every view lookup and context comes from it.
     */
    final FriendsFragment owner;

    FacebookFriendsTask(FriendsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        Resources res = owner.getResources();

        owner.progressDialog = new ProgressDialog(
                owner.getActivity(), R.style.dialog_style);
        owner.progressDialog.setMessage(res
                .getString(R.string.loading_dialog_text));
        // The spinner cannot be cancelled, so it stays up until showFriends dismisses it at its
        // very end.
        owner.progressDialog.setCancelable(false);
        owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        owner.progressDialog.show();
    }

    /**
     * Returns the response body, or "" when the response has no entity, or null when any exception
     * was caught, since response keeps its initial value in those paths.
     */
    protected String fetchFriends(Void... voids) {
        String response = null;
        try {

            Session session = Session.getActiveSession();

            // The Facebook access token travels as a query parameter, so the server can look up
            // the user's friends on Facebook's side.
            HttpResponse httpResponse = AppUtilities
                    .apiGet("searchfacebookfriends/?access_token="
                            + session.getAccessToken(), owner
                            .getActivity().getBaseContext());

            if (httpResponse.getEntity() != null) { // Prevent NULL from TIMEOUT
                response = EntityUtils.toString(httpResponse.getEntity());
            } else {
                response = "";
            }

        } catch (InterruptedException e) {
        } catch (UnknownHostException e) {
            // A failed host lookup is treated as no connectivity: NoConnectionActivity is started
            // with an empty "type" extra and FLAG_ACTIVITY_NEW_TASK, and the method still returns
            // null.
            Intent intent = new Intent(
                    owner.getActivity(),
                    NoConnectionActivity.class);
            intent.putExtra("type", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.startActivity(intent);
        } catch (Exception e) {
            Log.v("friends Exception", e.toString());
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Friends are showed.
     *
     * @param response Friend list in JSON format.
     */
    protected void showFriends(String response) {
        super.onPostExecute(response);

        // A null or "" response from fetchFriends cannot be parsed into a JSONObject, so it lands
        // in one of the catch blocks below and no rows are added.
        try {
            JSONObject jsonObject = new JSONObject(response);
            Log.v("Friends in Facebook GET acomplished:", jsonObject.toString());

            LinearLayout friendsFacebookListview = (LinearLayout) owner.rootView
                    .findViewById(R.id.friends_facebook_listview);
            // Old rows are removed before the status is checked, so an "error" status or an
            // unknown one leaves the list empty rather than stale.
            friendsFacebookListview.removeAllViews();

            String status = jsonObject.getString("status");

            // The status string is mapped to a code: "ok" gives 0, "error" gives 1, and any other
            // value keeps -1, which falls to the default case and does nothing.
            int on = -1;
            switch (status) {
                case "ok":
                    on = 0;
                    break;
                case "error":
                    on = 1;
                    break;
            }

            switch (on) {
                case 0:
                    Log.v("FriendsFacebook", "GET Data OK");

                    JSONArray jsonMyFriends = jsonObject
                            .getJSONArray("friends");

                    for (int i = 0, l = jsonMyFriends.length(); i < l; i++) {
                        JSONObject jsonMyFriend = jsonMyFriends
                                .getJSONObject(i);

                        Log.v(owner.tag, "MY_FIEND: " + jsonMyFriend);

                        LayoutInflater inflater = owner.getActivity().getLayoutInflater();

                        // One friend_row view is inflated per array entry and is appended to the
                        // list only after all its fields are filled.
                        View eventTableContainer = inflater.inflate(
                                R.layout.friend_row, null);

                        ImageView avatarView = (ImageView) eventTableContainer.
                                findViewById(R.id.avatar_picture_webview);

                        // imageTask is overwritten for every image, but each ImageLoadTask holds
                        // its own ImageView, so earlier loads still finish into their own rows.
                        owner.imageTask = new ImageLoadTask(owner,
                                avatarView);
                        owner.imageTask.execute(jsonMyFriend.getString("avatar_url"));

                        // ///////////////ImageView facebook avatar
                        ImageView facebookAvatarView = (ImageView) eventTableContainer.
                                findViewById(R.id.image_picture_webview);

                        String facebookAvatarUrl = jsonMyFriend.getString("fb_avatar");

                        if (!facebookAvatarUrl.equals("")) {
                            // Insert "s" after "http" to load the avatar over https.
                            String largeFacebookAvatarUrl = facebookAvatarUrl.substring(0, 4)
                                    + "s" +
                                    facebookAvatarUrl.substring(4, facebookAvatarUrl.length());
                            owner.imageTask = new ImageLoadTask(owner,
                                    facebookAvatarView);
                            owner.imageTask.execute(largeFacebookAvatarUrl);
                        }


                        // ///////////////Name my friend
                        TextView NameMyFriendTextView = (TextView) eventTableContainer
                                .findViewById(R.id.name_my_friend);
                        NameMyFriendTextView.setText(jsonMyFriend.getString("fb_name"));

                        // ///////////////username my friend
                        TextView UsernameMyFriendTextView = (TextView) eventTableContainer
                                .findViewById(R.id.username_my_friend);
                        UsernameMyFriendTextView.setText(jsonMyFriend.getString("username"));

                        // ///////////////bananas my friend
                        TextView BananasMyFriendTextView = (TextView) eventTableContainer
                                .findViewById(R.id.betmaster_banana_count_textview);
                        BananasMyFriendTextView.setText(jsonMyFriend.getString("bet_coins"));

                        // ///////////////bananas ranking my friend
                        TextView CupsMyFriendTextView = (TextView) eventTableContainer
                                .findViewById(R.id.cups_my_friend);
                        // The ranking change is wrapped in brackets with an explicit sign: "-3"
                        // shows as "(-3)" and "12" as "(+12)".
                        String cupsString = jsonMyFriend.getString("bananas_ranking");
                        if (cupsString.startsWith("-")){
                            CupsMyFriendTextView.setText("(" + cupsString +")");
                        }
                        else {
                            CupsMyFriendTextView.setText("(+" + cupsString +")");
                        }

                        LinearLayout box = (LinearLayout) eventTableContainer.findViewById(R.id.event_row_table_container);

                        // The click listener receives this task, the friend's JSON object and the
                        // row container.
                        box.setOnClickListener(new FriendProfileClickListener2(this, jsonMyFriend, box));

                        friendsFacebookListview.addView(eventTableContainer);
                    }
                    break;
                case 1:
                    Log.v("FriendsFacebook POST ERROR:",
                            jsonObject
                                    .getString("error_message"));
                    break;
                default:

                    break;

            }

        } catch (JSONException e) {
            Log.v("EventsData JSONException", e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.v("EventsData Exception", e.toString());
            e.printStackTrace();
        }
        // Dismissal comes after both catch blocks, so the spinner closes whether parsing succeeded
        // or failed.
        owner.progressDialog.dismiss();
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Runs on the background thread, so fetchFriends must not touch views.
        return fetchFriends(voids);
    }

    @Override
    protected void onCancelled() {

    }

    @Override
    protected void onPostExecute(String response) {
        // Runs on the UI thread, which showFriends needs for inflating and editing views.
        showFriends(response);
    }
}
