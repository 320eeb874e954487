/*
 * Sign-up screen: it inflates the registration form, wires its buttons to small listener classes,
 * and either registers an account from the typed fields or prefills them from a Facebook login.
 * Facebook login runs through UiLifecycleHelper, which is handed every lifecycle call and activity
 * result. When a session is seen open on resume, the access token is stored and the profile
 * fetched; UserInfoCallback then sets facebookId and removes the password input.
 * submitRegistration validates the form, shows field errors or error dialogs, and starts a
 * RegisterTask with the collected values only if none arose.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;

import java.util.Arrays;
import java.util.regex.Pattern;

public class SigninFragment extends Fragment {

	/**
	 * Created in onCreate; onResume, onPause, onDestroy and onActivityResult all use it, so it
	 * must exist before any of them runs.
	 */
	private UiLifecycleHelper uiHelper;
	/**
	 * Set from an open session in onSessionStateChanged; it stays null if no open session was seen
	 * and is then passed as null to RegisterTask.
	 */
	private String accessToken;
	
	/**
	 * Holds the latest RegisterTask; each valid submission replaces it with a new one.
	 */
	RegisterTask registerTask = null;
    
    /**
     * Filled by UserInfoCallback from the Facebook profile; submitRegistration reads the form
     * inputs, not these fields.
     */
    String username;
    String email;
    
    /**
     * 0 means no gender picked, 1 male, 2 female, set by the gender listeners; 0 blocks submission
     * with a dialog.
     */
    int selectedGender = 0;
    /**
     * Defaults to 1; UserInfoCallback sets 2 when the Facebook profile says female.
     */
    int facebookGender = 1;
    
    /**
     * Null until a Facebook profile arrives; once set it is sent as the password and the password
     * check is skipped.
     */
    String facebookId = null;

    static String savedUserId = null;
    static String savedSessionId = null;
    
    ProgressDialog progressDialog = null;
    
    /**
     * Assigned in onCreateView; the listeners and UserInfoCallback find their views through it.
     */
    View rootView;
    
    /**
     * Given to UiLifecycleHelper in onCreate so it hears session state changes.
     */
    private Session.StatusCallback sessionCallback = new SessionOpenedCallback(this);
    
    private Session.StatusCallback sessionLogCallback = new SessionLogCallback(this);
    
    /**
     * Starts an asynchronous me-request; UserInfoCallback gets the result along with the session
     * so it can check that session is still the active one.
     */
    private void fetchUserProfile(Session session){
		
		Request request = Request.newMeRequest(session, new UserInfoCallback(this,session));
	      request.executeAsync();
	}
    
    /**
     * Called from onResume, so every resume with an open session stores the token again and
     * fetches the profile again.
     */
    private void onSessionStateChanged(Session session, SessionState state, Exception exception) {
	    if (session != null && session.isOpened()) {
	        this.accessToken = session.getAccessToken();
	        Log.i("SigninActivity", "Logged in...");
	        Log.i("SigninActivity", "m_token present: " + (this.accessToken != null));
	        
	        this.fetchUserProfile(session);
	        
	        
	    } else if (state.isClosed()) {
	        Log.i("SigninActivity", "Logged out...");

	    }
    }
    

    /**
     * Requires at least 4 characters: "abc" fails, "abcd" passes.
     */
    private boolean isValidPassword(String password) {
        if(password.length() == 0){
        	return false;
        }
    	
    	return password.length() > 3;
    }
    
    private boolean isValidEmail(String email) {
		String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]"+
				"+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		
		return Pattern.compile(emailPattern).matcher(email).matches();
	}
    
	/**
	 * Checks username, password, email, gender and both acceptance boxes, and starts registration
	 * only when no field error and no dialog resulted.
	 */
	public void submitRegistration(){
		
		EditText usernameView = (EditText) rootView.findViewById(R.id.signin_username_input);
		EditText emailView = (EditText) rootView.findViewById(R.id.signin_email_input);
		String passwordReceived;
		EditText passwordView;
		
		if(facebookId==null){
		
			// Plain sign-up: the password comes from the password input.
			passwordView = (EditText) rootView.findViewById(R.id.signin_password_input);
			passwordView.setError(null);
			passwordReceived = passwordView.getText().toString();
		
		}else{
			// Facebook sign-ups send the Facebook id in place of a password
			passwordReceived = facebookId;
			// Once a Facebook profile has loaded, UserInfoCallback has removed the password input
			// from the form, so looking it up would give null; the username input is used only so
			// that clearing the error has a real view.
			passwordView = (EditText) rootView.findViewById(R.id.signin_username_input);
			passwordView.setError(null);
			
		}
		
		TableLayout tbl = (TableLayout)rootView.findViewById(R.id.tableLayout);
		
		Spinner spin = (Spinner) rootView.findViewById(R.id.signin_region_input);
		CheckBox cb = (CheckBox) rootView.findViewById(R.id.signin_accept_input);
		CheckBox cb2 = (CheckBox) rootView.findViewById(R.id.signin_accept_politics_input);
		
		// Clears errors left from the previous attempt before checking again.
		usernameView.setError(null);
		emailView.setError(null);
		cb.setError(null);
		cb2.setError(null);
		
		String nombreReceived = usernameView.getText().toString();
		String emailReceived = emailView.getText().toString();
		// Spinner positions start at 0 and regions at 1, so the first item gives 1; with nothing
		// selected the position is -1 and the region 0.
		int regionReceived = spin.getSelectedItemPosition() + 1;
		
		boolean cbValue = cb.isChecked();
		boolean cbValue2 = cb2.isChecked();
		
	    // cancel marks field errors and dialogShown marks dialog errors; either one stops
	    // registration.
	    boolean cancel = false;
	    boolean dialogShown = false;
	    // Each failing check overwrites focusView, so the last failing field in check order
	    // (username, password, email) receives focus.
	    View focusView = null;

	    Log.v("SigninActivity", nombreReceived);
	    Log.v("SigninActivity", emailReceived);
	    Log.v("SigninActivity", Integer.toString(regionReceived));
	    
	    
	    Log.i("SigninActivity","m_token present: " + (this.accessToken != null));
	    // Check for a valid username.
	    if (TextUtils.isEmpty(nombreReceived)) {
	        usernameView.setError(getString(R.string.error_field_required));
	        focusView = usernameView;
	        cancel = true;
	    }
	    // Skipped for Facebook sign-ups, whose password is the Facebook id.
	    if (!isValidPassword(passwordReceived) && facebookId==null) {
	        passwordView.setError(getString(R.string.error_invalid_password));
	        focusView = passwordView;
	        cancel = true;
	    }

	    
	    // Check for a valid email address.
	    if (TextUtils.isEmpty(emailReceived)) {
	        emailView.setError(getString(R.string.error_field_required));
	        focusView = emailView;
	        cancel = true;
	    } else if (!isValidEmail(emailReceived)) {
	        emailView.setError(getString(R.string.error_invalid_email));
	        focusView = emailView;
	        cancel = true;
	    }
	    // Gender and acceptance problems use modal dialogs rather than field errors and do not set
	    // cancel; both dialogs can appear at once.
	    if(selectedGender==0){
	    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    	 

			// 2. Chain together various setter methods to set the dialog characteristics
			builder.setTitle("Error");
			builder.setMessage(getString(R.string.error_invalid_gender))
			       .setCancelable(false)
			       .setPositiveButton("Aceptar", new GenderErrorDismissListener(this));
			 
			// 3. Get the AlertDialog from create()
			AlertDialog dialog = builder.create();
			
			dialog.show();
	        
	        dialogShown = true;
	    }
	    // With both boxes unchecked only the terms message is shown.
	    if(!cbValue || !cbValue2){
	    	String error = null;
	    	
	    	if(!cbValue){
	    		error = getString(R.string.error_invalid_accept_conditions);
	    	}else{
	    		error = getString(R.string.error_invalid_accept_politics_conditions);
	    	}
	    	
	    	AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
	    	 

			// 2. Chain together various setter methods to set the dialog characteristics
			builder2.setTitle("Error");
			builder2.setMessage(error)
			       .setCancelable(false)
			       .setPositiveButton("Aceptar", new AcceptErrorDismissListener(this));
			 
			// 3. Get the AlertDialog from create()
			AlertDialog dialog2 = builder2.create();
	    	
	    	dialog2.show();
	        dialogShown = true;
	    }

	    // Field errors take precedence: focus moves to the field even when dialogs are showing
	    // too.
	    if (cancel) {
	        // There was an error; don't attempt registration and focus the
	        // form field with an error.
	        focusView.requestFocus();
	    } else if (!dialogShown) {
	    	
	    	// The last argument is the stored Facebook access token, or null when none was stored.
	    	if(this.accessToken == null){
	    		registerTask = new RegisterTask(this,nombreReceived, emailReceived,
		                passwordReceived,regionReceived,selectedGender,null);
	    	}else{
	    		registerTask = new RegisterTask(this,nombreReceived, emailReceived,
		               passwordReceived,regionReceived,selectedGender,this.accessToken);
	    	}
	    	
	    	registerTask.execute((Void) null);
	    	
	    	
	    }
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    Log.v("SigninActivity", "onActivityResult. REQUESTCODE: " + String.valueOf(requestCode) + "resultCode: " + String.valueOf(resultCode) + "data: " + data);
	    super.onActivityResult(requestCode, resultCode, data);
	    // Forwards the result so the Facebook SDK can finish a login started by the LoginButton,
	    // which reports to this fragment through setFragment.
	    uiHelper.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Must run before the other lifecycle forwards; sessionCallback receives the session
		// changes the helper tracks.
		uiHelper = new UiLifecycleHelper(getActivity(),sessionCallback);
		uiHelper.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	// Inflate the menu; this adds items to the action bar if it is present.
		getActivity().getMenuInflater().inflate(R.menu.menu_signin, menu);
		super.onCreateOptionsMenu(menu,inflater);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_signin, container, false);
        // Without this the fragment's onCreateOptionsMenu is never called.
        this.setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        
        // Every listener keeps this fragment and reads rootView, which is assigned above, before
        // any button can be clicked.
        Button registerButton = (Button)rootView.findViewById(R.id.sign_in_button);
        registerButton.setOnClickListener(new RegisterButtonListener(this));
        
        Button openTermsButton = (Button)rootView.findViewById(R.id.accept_conditions_button);
        openTermsButton.setOnClickListener(new OpenTermsListener(this));
        
        Button openPrivacyButton = (Button)rootView.findViewById(R.id.accept_privacy_button);
        openPrivacyButton.setOnClickListener(new OpenPrivacyListener(this));
        
        
        ImageView imgMale = (ImageView)rootView.findViewById(R.id.male_monkey);
        imgMale.setOnClickListener(new MaleSelectListener(this));
        
        ImageView imgFemale = (ImageView)rootView.findViewById(R.id.choose_female_monkey);
        imgFemale.setOnClickListener(new FemaleSelectListener(this));
        
        LoginButton loginBtn = (LoginButton) rootView.findViewById(R.id.sign_in_fb_button);
		// The email permission is what lets UserInfoCallback read the email property.
		loginBtn.setReadPermissions(Arrays.asList("public_profile","user_friends","email"));
        // Routes the login activity's result to this fragment's onActivityResult.
        loginBtn.setFragment(this);
        
        return rootView;
    }
	
	@Override
	public void onResume() {
		Log.v("onResume: ", "Entro");
		super.onResume();

		// For scenarios where the main activity is launched and user
		// session is not null, the session state change notification
		// may not be triggered. Trigger it if it's open/closed.
		Session session = Session.getActiveSession();
		if (session != null &&
		       (session.isOpened() || session.isClosed()) ) {
		   // Passes the state the session holds now, with no exception.
		   onSessionStateChanged(session, session.getState(), null);
		}

		uiHelper.onResume();
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is forwarded each lifecycle step so it follows the fragment.
        uiHelper.onDestroy();
    }
	
	@Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }
	
	
}
