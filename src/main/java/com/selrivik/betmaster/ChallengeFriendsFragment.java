package com.selrivik.betmaster;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Challenge friends from the bet slip: lists the player's Facebook friends who play, lets the player
 * pick some and sends the slip's bets to them as a challenge. Without an open Facebook session it
 * shows the Facebook login button; once the session opens, the account is linked and the friends
 * are loaded.
 */
public class ChallengeFriendsFragment extends Fragment {
    View rootView;
    String logTag = "ChallengeFriends";
    ProgressDialog progressDialog = null;
    SharedPreferences prefs;
    InitialData appData;
    /**
     * User ids of the picked friends; FriendRowClickListener adds and removes them.
     */
    List<Integer> friendIds = new ArrayList<Integer>();
    /**
     * The last avatar download started by FriendsFacebookTask.
     */
    AvatarLoadTask2 avatarLoadTask;
    FriendsFacebookTask friendsTask;
    CreateChallengeTask challengeTask;
    private UiLifecycleHelper lifecycleHelper;
    private Session.StatusCallback statusCallback = new ChallengeFriendsSessionCallback(this);

    public ChallengeFriendsFragment() {
    }

    /**
     * An opened session links the Facebook account (AssociateFacebookTask) and loads the friends.
     * Both are raw AsyncTasks that cast their params to Void[], and they run one after the other.
     */
    final void onSessionStateChanged(Session session, SessionState state, Exception exception) {
        if (state.isOpened()) {
            Log.v(logTag, "Facebook session opened");
            rootView.findViewById(R.id.log_in_fb_button).setVisibility(View.GONE);
            new AssociateFacebookTask(this).execute(new Void[0]);
            friendsTask = (FriendsFacebookTask) new FriendsFacebookTask(this).execute(new Void[0]);
        } else if (state.isClosed()) {
            Log.v(logTag, state.toString());
        }
    }

    void showRateDialog() {
        AppUtilities.showRateDialog(getActivity(), prefs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper = new UiLifecycleHelper(getActivity(), statusCallback);
        lifecycleHelper.onCreate(savedInstanceState);
        // The ads CreateChallengeTask shows close this screen's activity through this delegate.
        Chartboost.setDelegate(new ChartboostListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_challenge_friends, container, false);
        prefs = getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
        appData = (InitialData) getActivity().getApplication();

        LoginButton loginButton = (LoginButton) rootView.findViewById(R.id.log_in_fb_button);
        loginButton.setReadPermissions(Arrays.asList("public_profile", "user_friends", "email"));
        loginButton.setFragment(this);

        rootView.findViewById(R.id.bet_close_container).setOnClickListener(new SendChallengeClickListener(this));

        // A session opened before (Facebook log in) is used at once; otherwise the login button
        // opens one and statusCallback reports it.
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            onSessionStateChanged(session, session.getState(), null);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleHelper.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleHelper.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleHelper.onSaveInstanceState(outState);
    }
}
