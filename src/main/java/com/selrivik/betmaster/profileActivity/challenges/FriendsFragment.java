/*
 * Shows the Facebook friends section of the profile screen. It picks between a connected layout
 * with an invite button and a login layout, depending on whether the active Facebook session is
 * open. A UiLifecycleHelper is created in onCreate, and each lifecycle method forwards to it so
 * that login results and session changes reach statusCallback. On every resume the fragment
 * reports the session state, starts a FacebookFriendsTask, and sends analytics. If the session
 * closed while the connected layout was showing, it first rebuilds its own view instead. The
 * fields below are shared with the task and listener classes in this package, which read and
 * assign them directly.
 */
package com.selrivik.betmaster.profileActivity.challenges;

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
import android.widget.RelativeLayout;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.facebook.widget.WebDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selrivik.betmaster.AnalyticsTrackerType;
import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.InitialData;
import com.selrivik.betmaster.R;
import com.selrivik.betmaster.SplashScreenActivity;

import java.util.Arrays;

public class FriendsFragment extends Fragment {
    /**
     * Inflated view chosen in onCreateView; FacebookFriendsTask looks up the friends list inside
     * it.
     */
    View rootView;
    String tag = "Friends Facebook";
    /**
     * True only when onCreateView built the connected layout; onResume compares it with the
     * current session state to see whether the view is out of date.
     */
    boolean facebookConnected = false;
    /**
     * Created by FacebookFriendsTask.onPreExecute and dismissed by that task when it finishes.
     */
    ProgressDialog progressDialog = null;
    ImageLoadTask imageTask;
    private FacebookFriendsTask friendsTask;
    AssociateFacebookTask2 associateTask;
    private UiLifecycleHelper lifecycleHelper;
    Session.StatusCallback statusCallback = new SessionStatusCallback2(this);
    SharedPreferences prefs;

    /**
     * After this call an active session exists and has no token: an open session is closed and
     * cleared, and when none exists a new one is created, made active and cleared.
     */
    public static void closeSession(Context context) {
        Session session = Session.getActiveSession();
        if(session != null) {
            if(!session.isClosed()) {
                session.closeAndClearTokenInformation();
            }
        } else {
            session = new Session(context);
            Session.setActiveSession(session);
            session.closeAndClearTokenInformation();
        }
    }

    /**
     * An open session triggers a "me" request, whose result goes to MeRequestCallback2. A closed
     * session is only logged.
     */
    private void onSessionChange(Session session, SessionState state, Exception exception) {
        // Check if the change is notification of a login
        if (session != null && session.isOpened()) {
            Log.v("Session: ", "opened");
            Log.i(tag, "Logged in...");

            final Request request = Request.newMeRequest(session,
                    new MeRequestCallback2(this));
            // executeBatchAsync returns immediately; the request completes later on Facebook's own
            // task.
            Request.executeBatchAsync(request);
        }
        // Check for the notification of a logout
        else if (state.isClosed()) {
            Log.i(tag, "Logged out...");
        }
    }

    /**
     * With no active session, this only tries to reopen one from the token cache and shows no
     * dialog, so the user must tap again. Otherwise a requests dialog is shown, and its result
     * goes to InviteCompleteListener.
     */
    final void openInviteDialog() {
        Bundle params = new Bundle();
        params.putString("message", "Play with me");
        params.putString("redirect_uri", "http://game.example/testmgm/index.php?partner=123");
        Session sessionToken = Session.getActiveSession();
        if (sessionToken == null) Session.openActiveSessionFromCache(getActivity());
        else{
            Log.v(tag + "SESION_TOKEN:", String.valueOf(sessionToken));
            new WebDialog.RequestsDialogBuilder(getActivity(),
                    sessionToken,
                    params)
                    .setTitle(
                            "BetMaster, el mejor juego de apuestas")
                    .setOnCompleteListener(new InviteCompleteListener(this))
                    .build()
                    .show();
        }
    }

    /**
     * Opens the invite video on the first visit; first_friends_section is then stored as false.
     */
    void showFirstFriendsSection(){
        // The flag defaults to true, so the video opens on the first call only; the false value is
        // written before the video opens.
        prefs = getActivity().getSharedPreferences(
                "PersonalData", Context.MODE_PRIVATE);
        if (prefs.getBoolean("first_friends_section", true)){
            SharedPreferences.Editor sharedPrefsEditor = prefs.edit();
            sharedPrefsEditor.putBoolean("first_friends_section", false);
            sharedPrefsEditor.apply();

            AppUtilities.openYouTubeVideo(getActivity(), getActivity().getResources()
                    .getString(R.string.invite_and_earn_bananas_url));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        Log.v(tag, "onActivityResult. REQUESTCODE: " + String.valueOf(requestCode) + " resultCode: " + String.valueOf(resultCode) +
                " data: " + data);
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards login activity results to the helper, so a login started by the LoginButton
        // updates the session and reaches statusCallback.
        lifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper must exist before onResume, onPause, onDestroy or onActivityResult run,
        // because each of them calls it without a null check.
        lifecycleHelper = new UiLifecycleHelper(getActivity(), statusCallback);
        lifecycleHelper.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        prefs = getActivity().getSharedPreferences(
                "PersonalData", Context.MODE_PRIVATE);

        showFirstFriendsSection();
        // An active session must exist here, because getState is called on it directly.
        Session session = Session.getActiveSession();

        // A token loaded from cache is opened for reading at once, so a returning user can get the
        // connected layout without logging in again.
        if(session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
            session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
        }

        // isOpened is read straight after openForRead; an open that has not completed yet gives
        // the login layout on this pass.
        if (session.isOpened()) {

            rootView = inflater.inflate(R.layout.fragment_right_3,
                    container, false);
            facebookConnected = true;

            RelativeLayout invite_friends_content = (RelativeLayout) rootView
                    .findViewById(R.id.invite_friends_content);
            invite_friends_content
                    .setOnClickListener(new InviteFriendsClickListener(this));
        } else {
            rootView = inflater.inflate(R.layout.no_session_fb,
                    container, false);
        }

        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleHelper.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHelper.onPause();
        // Ends the "on_friends_section" timed analytics event when the fragment leaves the
        // foreground.
        com.tracking.analytics.Analytics.endTimedEvent("on_friends_section");
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleHelper.onResume();

        Log.v(tag, "onResume");

        // Missing sport names mean the app's initial data is gone. The app restarts at the splash
        // screen and finishes every activity in this task's affinity.
        if(((InitialData) getActivity().getApplication()).getSportNames() == null){
            Intent intent = new Intent(getActivity(), SplashScreenActivity.class);

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().finishAffinity();
        }else {
            Session session = Session.getActiveSession();

            // Only a session that is open or closed is reported; other states, such as one still
            // opening, are skipped.
            if (session != null &&
                    (session.isOpened() || session.isClosed())) {
                onSessionChange(session, session.getState(), null);

            }

            // Both branches start the friends fetch, the second once the view holds the login
            // layout. session.isOpened() is evaluated only when facebookConnected is true.
            if (facebookConnected && session.isOpened()) {
                facebookConnected = true;

                Log.v(tag, "Llamamos a getfriends desde el if");
                friendsTask = new FacebookFriendsTask(this);
                friendsTask.execute();
            } else {
                Log.v(tag, "No logueado");
                // A session closed since the connected layout was built: the view is rebuilt with
                // the login layout, and the fragment resumes again.
                if (facebookConnected) {
                    // For example, if facebookConnected is true but the session is now closed, the
                    // flag becomes false and detach/attach rebuilds the view through onCreateView.
                    // Returning here skips the fetch and analytics for this pass.
                    facebookConnected = false;
                    getFragmentManager().beginTransaction().detach(this).attach(this).commit();
                    return;
                }
                LoginButton loginButton = (LoginButton) rootView
                        .findViewById(R.id.log_in_fb_button);

                Log.v(tag, "Llamamos a getfriends desde el else");
                friendsTask = new FacebookFriendsTask(this);
                friendsTask.execute();
                // The login button asks for profile, friends list and email access. setFragment
                // routes its login result to this fragment's onActivityResult.
                loginButton.setReadPermissions(Arrays.asList(
                        "public_profile", "user_friends", "email"));
                loginButton.setFragment(this);

            }
            // Each resume that reaches this point reports a "Friends" screen view to the app
            // tracker and logs an entry event.
            Tracker t = ((InitialData) getActivity().getApplication())
                    .getTracker(AnalyticsTrackerType.APP_TRACKER);

            t.setScreenName("Friends");

            t.send(new HitBuilders.ScreenViewBuilder().build());

            com.tracking.analytics.Analytics.logEvent("USER ENTER ON FRIENDS SCREEN");
        }
    }
}
