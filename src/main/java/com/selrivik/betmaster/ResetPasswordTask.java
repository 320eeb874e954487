/*
 * Sends a password reset request for one email address in the background and reports the outcome
 * in dialogs on the fragment's activity. onPreExecute shows a spinner stored in the fragment's
 * progressDialog field. doInBackground posts {"email": ...} to resetpassword/ through AppUtilities
 * with the stored session. onPostExecute reads the JSON status, shows a success or error dialog,
 * then dismisses the spinner. A failed request yields a null response, which ends in the generic
 * no-connection dialog.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordTask extends AsyncTask {
    private final String email;
    final LoginFragment fragment;

    ResetPasswordTask(final LoginFragment fragment, String email) {
        this.fragment = fragment;
        this.email = email;
    }

    protected HttpResponse requestReset(final Void... unused) {
        HttpResponse response = null;

        try {
            JSONObject resetPostJson = new JSONObject();
            resetPostJson.put("email", this.email);

            // Uses the activity's base context, so the fragment must still be attached when this
            // background call runs.
            response = AppUtilities.apiPostWithStoredSession("resetpassword/", resetPostJson, fragment.getActivity().getBaseContext());

        } catch (InterruptedException e) {
        } catch (UnknownHostException m) {
            // A host lookup failure opens NoConnectionActivity with an empty "type" extra. The
            // response stays null, so showResult later also shows its no-connection dialog.
            final Intent noWifi = new Intent(fragment.getActivity(), NoConnectionActivity.class);
            noWifi.putExtra("type","");
            noWifi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(noWifi);
        } catch (Exception e1) {
            Log.v("ResetPasswrodTask Exception", e1.toString());
            e1.printStackTrace();
        }

        return response;
    }


    @Override
    protected void onCancelled() {
    }

    //MOstrar la respuesta obtenida al hacer el request con la red
    protected void showResult(HttpResponse response) {
        super.onPostExecute(response);

        //Genero un cuadro de dialogo generico
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(fragment.getActivity());

        try {
            // EntityUtils.toString reads the whole body; a body that is not a JSON object raises
            // JSONException and leads to the network error dialog below.
            JSONObject jsonResetResponse = new JSONObject(EntityUtils.toString(response.getEntity()));
            Log.v("LoginActivity POST acomplished:", jsonResetResponse.toString());
            // Only the "ok" and "error" statuses show a dialog; any other status falls through,
            // and only the spinner is dismissed.
            switch(jsonResetResponse.getString("status")) {
                case "ok":
                    builderDialog.setTitle("Reestablecer Contraseña");
                    builderDialog.setMessage("Se ha enviado el Mail de reestablecer contraseña")
                            .setCancelable(false)
                            .setPositiveButton("Aceptar", new ResetOkListener(this));
                    builderDialog.create().show();
                    break;
                case "error":
                    // The server's error_message text is shown unchanged.
                    builderDialog.setTitle("Error");
                    builderDialog.setMessage(jsonResetResponse.getString("error_message"))
                            .setCancelable(false)
                            .setPositiveButton("Aceptar", new ResetErrorListener(this));
                    builderDialog.create().show();
                    break;
            }

        } catch (JSONException j) {
            Log.v("LoginActivity JSONException", j.toString());

            //Genero un cuadro de dialogo generico
            builderDialog.setTitle("Error");
            builderDialog.setMessage(fragment.getActivity().getResources().getString(R.string.error_network))
                    .setCancelable(false)
                    .setPositiveButton("Aceptar", new HostDialogOkListener(this));
            builderDialog.create().show();


            j.printStackTrace();
        } catch (Exception e) {
            Log.v("LoginActivity Exception", e.toString());
            e.printStackTrace();

            //Genero un cuadro de dialogo generico
            builderDialog = new AlertDialog.Builder(fragment.getActivity());
            builderDialog.setTitle("Error");
            builderDialog.setMessage("Conexión a internet no disponible.")
                    .setCancelable(false)
                    .setPositiveButton("Aceptar", new HostDialogCancelListener(this));
            builderDialog.create().show();

        }

        fragment.loginTask = null;
        // Reached after each handled branch, so the spinner from onPreExecute closes once a result
        // arrives.
        fragment.progressDialog.dismiss();
    }





    //** ASYNC TASK definition
    @Override
    protected Object doInBackground(Object[] params) {
        // The cast works because requestPasswordReset passes a Void[] as the varargs array.
        return requestReset((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object response) {
        showResult((HttpResponse) response);
    }

    @Override
    protected void onPreExecute() {
        //Abrir cuadros de carga
        final Resources res = fragment.getResources();
        fragment.progressDialog = new ProgressDialog(fragment.getActivity(), R.style.dialog_style);
        fragment.progressDialog.setMessage(res.getString(R.string.loading_dialog_text));
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        fragment.progressDialog.show();
    }
}
