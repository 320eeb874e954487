/*
 * Creates a new account on a background thread and, when the server accepts it, signs the user in
 * by chaining a LoginTask2. The constructor shows a blocking progress dialog on the fragment, so
 * the task must be built on the UI thread. register posts the form values, the device's Android
 * ID, the saved language and an optional Facebook token to register/. handleRegisterResponse
 * either starts the login or marks the matching form fields with errors. For any other error
 * message it falls back to an alert.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterTask extends AsyncTask<Void, Void, HttpResponse>{
    private final String username;
    private final String email;
    private final String password;
    private final int region;
    private final int genderId;
    /**
     * Null for a plain sign-up; when set it is sent with the registration and then used instead of
     * email and password for the follow-up login.
     */
    private final String facebookToken;
    final SigninFragment account;

    RegisterTask(SigninFragment account, String m_username, String m_email, String m_password, int m_region, int m_gender_id, String facebookAccessToken){
        this.account = account;
        username = m_username;
        email = m_email;
        password = m_password;
        region = m_region;
        genderId = m_gender_id;
        facebookToken = facebookAccessToken;
        Resources res = this.account.getResources();
        // The dialog is stored on the fragment so the chained LoginTask2 can dismiss it on
        // success; the error and exception paths here dismiss it themselves.
        this.account.progressDialog = new ProgressDialog(this.account.getActivity(), R.style.dialog_style);
        this.account.progressDialog.setMessage(res.getString(R.string.loading_dialog_text));
        this.account.progressDialog.setCancelable(false);
        this.account.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.account.progressDialog.show();
    }

    protected HttpResponse register(Void... params) {
        try{
            JSONObject register_data = new JSONObject();
            SharedPreferences settings = this.account.getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);

            register_data.put("username", username);
            register_data.put("password", password);
            register_data.put("email", email);
            register_data.put("region", region);
            register_data.put("gender_id", genderId);
            // Only whether a token exists is logged, not its value.
            Log.i("SigninActivity", "m_token:" + (facebookToken != null));
            if(facebookToken != null){
                register_data.put("token_facebook", facebookToken);
            }
            // The device's ANDROID_ID from Settings.Secure is added to every registration request.
            register_data.put("android_id", Settings.Secure.getString(this.account.getActivity().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
            register_data.put("language", settings.getString("language", ""));
            // Only the field names are logged, never the credentials
            Log.v("SINGIN:", register_data.names().toString());

            return AppUtilities.apiPostWithStoredSession("register/", register_data, this.account.getActivity().getBaseContext());

        } catch (InterruptedException e) {
        } catch (UnknownHostException ex){
            Intent intent = new Intent(this.account.getActivity(), NoConnectionActivity.class);
            intent.putExtra("type", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            account.startActivity(intent);

        } catch (Exception e) {
            Log.v("SigninActivity Exception", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    protected void handleRegisterResponse(HttpResponse response) {
        super.onPostExecute(response);
        View focusView = null;
        boolean cancel = false;
        try{
            // A null response from register throws here; the generic catch then dismisses the
            // dialog so the form is usable again.
            JSONObject json_response = new JSONObject(EntityUtils.toString(response.getEntity()));
            Log.v("LoginActivity POST acomplished:", json_response.toString());
            switch(json_response.getString("status")){
                case "ok":
                    SharedPreferences settings = this.account.getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    // The logged flag is set before the follow-up login finishes; LoginTask2 sets
                    // it again on success together with the session cookie.
                    editor.putBoolean("logged", true);
                    editor.apply();

                    // Email, not username, is passed as LoginTask2's username, so a plain account
                    // signs in with the address it just registered; a Facebook sign-up sends only
                    // the token.
                    if(facebookToken == null){
                        new LoginTask2(this.account,email, password, null).execute((Void) null);
                    }else{
                        new LoginTask2(this.account,null, null, facebookToken).execute((Void) null);
                    }

                    break;
                case "error":
                    // error_message is matched by substring, so one message can flag several
                    // fields. The checks run in the order password, email, username, so a message
                    // naming both email and username leaves focus on the username field.
                    if(json_response.getString("error_message").contains("password")){
                        EditText passwordRef = (EditText) this.account.rootView.findViewById(R.id.signin_password_input);
                        passwordRef.setError(this.account.getString(R.string.error_common_password));
                        focusView = passwordRef;
                        cancel = true;
                    }
                    if(json_response.getString("error_message").contains("email")){
                        EditText emailRef  = (EditText) this.account.rootView.findViewById(R.id.signin_email_input);
                        emailRef.setError(this.account.getString(R.string.error_email_exist));
                        focusView = emailRef;
                        cancel = true;
                    }
                    if(json_response.getString("error_message").contains("username")){
                        EditText usernameRef = (EditText) this.account.rootView.findViewById(R.id.signin_username_input);
                        usernameRef.setError(this.account.getString(R.string.error_username_exist));
                        focusView = usernameRef;
                        cancel = true;
                    }
                    // cancel becomes true only when at least one field was flagged, which also
                    // ensures focusView is set; otherwise the raw message goes into a dialog.
                    if (cancel) {
                        // There was an error; focus the last form field
                        // marked with an error.
                        focusView.requestFocus();
                        this.account.progressDialog.dismiss();
                    }else{
                        this.account.progressDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.account.getActivity());
                        builder.setTitle("Error");
                        builder.setMessage(json_response.getString("error_message"))
                                .setCancelable(false)
                                .setPositiveButton("Aceptar", new RegisterErrorDismissListener(this));
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                    break;
                default: break;
            }
        } catch (JSONException ex) {
            Log.v("LoginActivity JSONException", ex.toString());
            ex.printStackTrace();
            this.account.progressDialog.dismiss();
        } catch (Exception e) {
            Log.v("LoginActivity Exception", e.toString());
            e.printStackTrace();
            this.account.progressDialog.dismiss();
        }
        // Cleared on every handled outcome, including success, where the chained LoginTask2 clears
        // it again.
        this.account.registerTask = null;
    }

    @Override
    protected HttpResponse doInBackground(Void... params) {
        return register(params);
    }

    @Override
    protected void onPostExecute(HttpResponse response) {
        handleRegisterResponse(response);

    }

    @Override
    protected void onCancelled() {

    }
}
