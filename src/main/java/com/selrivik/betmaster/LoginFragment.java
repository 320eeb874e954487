/*
 * Login screen fragment with two paths to a LoginTask. One is a username and password form checked
 * locally; the other is a Facebook login whose session callback saves the access token and starts
 * the task with it. A forgot-password link starts a ResetPasswordTask with the entered username.
 * The Facebook UiLifecycleHelper is created in onCreate, and every lifecycle and activity-result
 * call is forwarded to it, which is how session changes reach onSessionStateChanged.
 */
package com.selrivik.betmaster;

import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;

import java.util.Arrays;

/**
 * A login screen that offers login via username/password and via Facebook.
 */
public class LoginFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{

    // User id and session id from the last successful login.
    static String cachedUserId = null;
    static String cachedSessionId = null;

    // UI references.
    private EditText emailInput;
    private EditText passwordInput;
    /**
     * Opens the "PersonalData" preferences file; it is assigned only when a Facebook session
     * opens.
     */
    SharedPreferences prefs;
    private UiLifecycleHelper fbHelper;
    /**
     * Set by onCreateView; attemptLogin and requestPasswordReset find their fields through it, so
     * they must not run before the view exists.
     */
    View rootView;

    LoginTask loginTask = null;
    private ResetPasswordTask resetTask = null;
    /**
     * Shared with ResetPasswordTask, which creates, shows and dismisses the dialog through this
     * field.
     */
    ProgressDialog progressDialog = null;

    /**
     * Passed to the UiLifecycleHelper in onCreate, so Facebook session changes come back to
     * onSessionStateChanged.
     */
    private Session.StatusCallback sessionCallback = new LoginSessionCallback(this);
    private Session.StatusCallback sessionStateListener = new LoginSessionCallback2(this);

    public LoginFragment() {

    }

    /**
     * Only an opened session triggers work. The token is saved, a LoginTask is built with a null
     * username and password plus the token, and a non-cancelable spinner is shown before the task
     * runs. A closed state is only logged, and other states do nothing.
     */
    final void onSessionStateChanged(Session session, SessionState state, Exception exception) {
        if (state.isOpened()) {
            Log.v("Session: ", "access token received");
            Log.i("LoginActivity", "Logged in...");

            prefs = getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);

            SharedPreferences.Editor prefEditor = prefs.edit();
            prefEditor.putString("access_token_facebook", session.getAccessToken());
            prefEditor.apply();

            loginTask = new LoginTask(this, null, null, session.getAccessToken());

            //Abrir cuadros de carga
            final Resources res = getResources();
            progressDialog = new ProgressDialog(getActivity(), R.style.dialog_style);
            progressDialog.setMessage(res.getString(R.string.loading_dialog_text));
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            loginTask.execute(new Void[]{null});

        } else if (state.isClosed()) {
            Log.i("LoginActivity", state.toString());
        }
    }

    /**
     * Checks length only: three or more characters pass, so "abc" is accepted and "ab" is not.
     */
    private boolean isValidEmail(String email) {
        return (email.length() > 2);
    }

    /**
     * Checks length only: four or more characters pass.
     */
    private boolean isValidPassword(String password) {
        return (password.length() > 3);
    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    public void attemptLogin() {
        emailInput = (EditText) rootView.findViewById(R.id.login_username_input);
        passwordInput = (EditText) rootView.findViewById(R.id.login_password_input);

        // Reset errors.
        emailInput.setError(null);
        passwordInput.setError(null);

        // Store values at the time of the login attempt.
        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();

        // Both fields are checked before deciding, and the email check runs last, so focus goes to
        // the email field when both are wrong. An empty password passes, because only a non-empty
        // password of three characters or fewer is flagged.
        boolean cancel = false;
        View focusView = null;


        // Check for a valid password, if the user entered one.
        if (!TextUtils.isEmpty(password) && !isValidPassword(password)) {
            passwordInput.setError(getString(R.string.error_invalid_password));
            focusView = passwordInput;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            emailInput.setError(getString(R.string.error_field_required));
            focusView = emailInput;
            cancel = true;
        } else if (!isValidEmail(email)) {
            emailInput.setError(getString(R.string.error_invalid_email));
            focusView = emailInput;
            cancel = true;
        }


        // cancel is set only together with focusView, so focusView is never null in this branch.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Kick off a background task to perform the user login attempt.

            loginTask = new LoginTask(this, email, password, null);
            // The form path passes no Facebook token.
            loginTask.execute(new Void[]{null});
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // Hands the profile email cursor on to onEmailCursorLoaded.
        onEmailCursorLoaded(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    public void onEmailCursorLoaded(Loader<Cursor> loader, Cursor emailCursor) {
    }


    public void requestPasswordReset() {

        // The username field is sent as typed; unlike attemptLogin, no empty or length check runs
        // before the request.
        String emailLabel = ((EditText) rootView.findViewById(R.id.login_username_input)).getText().toString();
        resetTask = new ResetPasswordTask(this, emailLabel);
        resetTask.execute(new Void[]{null});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("onActivityResult",
                "requestCode: " + String.valueOf(requestCode)
                        + " resultCode: " + String.valueOf(resultCode) + " data: "
                        + data.toString());

        // Forwarding here lets the Facebook SDK finish a login started by the button, since the
        // button is bound to this fragment.
        fbHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Must run in onCreate, because the later lifecycle methods call fbHelper and would throw
        // on null.
        fbHelper = new UiLifecycleHelper(this.getActivity(), sessionCallback);
        fbHelper.onCreate(savedInstanceState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Loads the email-type data rows of the device owner's profile, primary addresses first,
        // with the columns from EmailQuery.
        return new CursorLoader(getActivity(),
                Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, ContactsContract.Contacts.Data.CONTENT_DIRECTORY),
                EmailQuery.emailProjection,

                ContactsContract.Contacts.Data.MIMETYPE + " = ?",
                new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE},

                // Show primary email addresses first. Note that there won't be
                // a primary email address if the user hasn't specified one.
                ContactsContract.CommonDataKinds.Email.IS_PRIMARY + " DESC");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Inflate the menu; this adds items to the action bar if it is present.
        getActivity().getMenuInflater().inflate(R.menu.menu_login, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_login, container, false);

        // Set up the login form.
        LoginButton fbLoginButton = (LoginButton) rootView.findViewById(R.id.log_in_fb_button);
        // Requests profile, friend list and email read permissions; setFragment routes the login
        // result to this fragment's onActivityResult.
        fbLoginButton.setReadPermissions(Arrays.asList("public_profile", "user_friends", "email"));
        fbLoginButton.setFragment(this);

        ((Button) rootView.findViewById(R.id.log_in_button))
                .setOnClickListener(
                        new LoginClickListener(this)
                );

        ((TextView) rootView.findViewById(R.id.forget_password_label))
                .setOnClickListener(
                        new ForgotPasswordClickListener(this)
                );

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fbHelper.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();
        fbHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Session session = Session.getActiveSession();
        if ((session != null) && !session.isOpened() && session.isClosed()) {
        }
        fbHelper.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fbHelper.onSaveInstanceState(outState);
    }

}
