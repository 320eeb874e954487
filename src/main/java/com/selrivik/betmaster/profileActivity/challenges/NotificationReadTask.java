/*
 * Background task that tells the server a notification was read. It posts the notification id with
 * the stored session and passes the raw HTTP response to handleResponse on the main thread. A
 * status of ok makes ProfileActivity reinitialize; error shows a non-cancelable dialog with the
 * server's error_message. Failures other than JSON parsing while reading the response, including a
 * null response, show a fixed connection error dialog instead.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.selrivik.betmaster.AppUtilities;
import com.selrivik.betmaster.NoConnectionActivity;
import com.selrivik.betmaster.profileActivity.ProfileActivity;

import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class NotificationReadTask extends AsyncTask<Void, Void, HttpResponse> {
	final NotificationsFragment owner;
    /**
     * Id of the notification to mark, fixed at construction and sent as notificationid.
     */
    private int notificationId;
    
	NotificationReadTask(NotificationsFragment owner, int notificationId) {
		this.owner = owner;
		this.notificationId = notificationId;
	}
	
	@Override
    protected HttpResponse doInBackground(Void... arg0) {
        HttpResponse response = null;
        try
        {	
            JSONObject requestJson = new JSONObject();
            // Request body example: id 42 gives {"notificationid":42}.
            requestJson.put("notificationid", this.notificationId);
            
            response = AppUtilities.apiPostWithStoredSession("readnotification/", requestJson, owner.getActivity().getBaseContext());
        } catch (InterruptedException InterE) {
           
        } catch (UnknownHostException UnknE) {
            // No network: the no-connection screen opens and response stays null, which
            // handleResponse later routes to its generic catch.
            Intent intent = new Intent(owner.getActivity(), NoConnectionActivity.class);
            intent.putExtra("type", "");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.startActivity(intent);
        }catch (Exception EE) {
            Log.v("ResetPasswrodTask Exception", EE.toString());
            EE.printStackTrace();
        }
        
        
        // Null after any caught exception.
        return response;
    }
	
	protected void onCancelled() { }

    protected void onPostExecute(HttpResponse response)
    {	
    	handleResponse(response);
    }
    
    /**
     * Runs on the main thread, so it may build dialogs from the owner's activity.
     */
    protected void handleResponse(HttpResponse response) {
    	 super.onPostExecute(response);
         JSONObject jsonResult = null;
         try
         {
        	 // EntityUtils.toString reads the whole body as text; a null response or entity throws
        	 // here and ends in the generic Exception branch.
        	 String jsonResult_ = EntityUtils.toString(response.getEntity());
        	 
             jsonResult = new JSONObject(jsonResult_);
             
             Log.v("NOTIFICATIONS POST acomplished:", jsonResult.toString());
              
             // Built up front but shown only for the error status.
             AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
             
             // A status other than ok or error does nothing.
             switch (jsonResult.getString("status")) {
                 case "ok":
                	 ((ProfileActivity)owner.getActivity()).initialize();
                	 break;
                 case "error":
                 	 builder.setTitle("Error");
                 	 // getString throws JSONException if error_message is absent, in which case
                 	 // the reply is only logged and no dialog appears.
                 	 builder.setMessage(jsonResult.getString("error_message"))
                 	   .setCancelable(false)
                 	   .setPositiveButton("Aceptar", new NotificationErrorDialogListener(this));
                 	 AlertDialog alert = builder.create();
                 	 alert.show();
                 	 break;
              }
             
            
         }
         catch (JSONException JSONE)
         {
           Log.v("LoginActivity JSONException",JSONE.toString());
           JSONE.printStackTrace();
         } catch (Exception EE) {
             Log.v("LoginActivity Exception",EE.toString());
             EE.printStackTrace();
             // Failures other than JSON parsing, such as a missing response, end here and show a
             // fixed connection error dialog; its button only closes it.
             AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getActivity());
      	 builder.setTitle("Error");
      	 builder.setMessage("Conexión a internet no disponible.")
      	   .setCancelable(false)
      	   .setPositiveButton("Aceptar", new ConnectionErrorDialogListener(this));
      	builder.create().show();
         }
         
    }
}
