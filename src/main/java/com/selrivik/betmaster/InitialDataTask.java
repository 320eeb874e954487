/*
 * Prepares the app at splash time by settling the UI language, fetching initial sports data in
 * that language and then routing the user onward. The background step resolves the language
 * through the splash activity, applies it as the default locale and returns the body of the
 * initialdata request. The UI step parses that body and passes an ok payload to the application
 * object. It then opens the slides, login or profile screen based on two PersonalData flags. The
 * task reads and updates the activity's language and counter fields.
 */
package com.selrivik.betmaster;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.Log;

import com.selrivik.betmaster.profileActivity.ProfileActivity;

import java.net.UnknownHostException;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class InitialDataTask extends AsyncTask<Void, Void, String>{

    final SplashScreenActivity activity;

    InitialDataTask(SplashScreenActivity m_activity){
        activity = m_activity;
    }

    protected String fetchInitialData(Void... params) {
        try{
            //Get initial data from server
            HttpResponse response;
            Log.v(activity.tag, "creamos petic\u00f3n initial_data");

            // A null stored language falls back to the device language and saves it without
            // touching resources; an empty one does the same and also applies that locale below.
            activity.language = activity.getLanguage(activity);
            if(activity.language != null){
                if(activity.language.equals("")){
                    activity.language = Locale.getDefault().getLanguage();
                    activity.saveLanguage(activity.getBaseContext(), activity.language);
                }
                Locale locale = new Locale(activity.language);
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());
            }else{
                activity.language = Locale.getDefault().getLanguage();
                activity.saveLanguage(activity.getBaseContext(), activity.language);
            }
            // The language goes into the query so the data matches the UI; a missing entity
            // returns an empty string, which later fails parsing and skips the data load.
            response = AppUtilities.apiGet("initialdata/?language="+activity.language, activity);

            if(response.getEntity() != null) {
                return EntityUtils.toString(response.getEntity());
            }
            else
                return"";

        } catch (InterruptedException e) {
            Log.v(activity.tag, "GetInitialData: " + "InterruptedException");
            e.printStackTrace();
        } catch (UnknownHostException ex){ //No connection
            Log.v("UnknownHostException", ex.getMessage());
            // counter lets only the first unknown-host failure open the no-connection screen and
            // finish the splash.
            if(activity.counter == 0){
                Intent intent = new Intent(activity, NoConnectionActivity.class);
                intent.putExtra("type", "com.selrivik.betmaster.SplashScreenActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.counter++;
                activity.startActivity(intent);
                // After cancel, AsyncTask calls the empty onCancelled instead of onPostExecute, so
                // no routing runs on this path.
                cancel(true);
                activity.finish();
            }
            ex.printStackTrace();
        } catch (Exception e) {
            Log.v(activity.tag, "GetInitialData: " + "Exception");
            e.printStackTrace();
        }
        // Other failures return null; parsing it fails and is only logged, and routing still
        // proceeds.
        return null;
    }

    protected void handleInitialData(String sportsStr){
        super.onPostExecute(sportsStr);
        try{
            JSONObject sportsJson = new JSONObject(sportsStr);
            switch(sportsJson.getString("status")) {
                case "ok":
                    //Parse response
                    ((InitialData) activity.getApplication()).loadSportsData(sportsJson);
                    break;
                case "error":
                    Log.v("ProfileActivity POST ERROR:", sportsJson.getString("error_message"));
                    break;
                default: break;
            }
        } catch (JSONException e) {
            Log.v("LoginActivity JSONException", e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.v("LoginActivity Exception", e.toString());
            e.printStackTrace();
        }
        // Routing runs whether or not the data loaded. first_entry defaults to true, so a fresh
        // install sees the slides; later launches use logged to choose login or profile.
        SharedPreferences settings = activity.getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
        //Profile or Slide Activity
        boolean m_logged = settings.getBoolean("logged", false);
        boolean first_entry = settings.getBoolean("first_entry", true);
        try {
            if(first_entry){
                activity.openScreenSlidePager();

            }else{
                if(!m_logged){
                    Intent intent = new Intent(activity,HomeLoginActivity.class);
                    activity.startActivity(intent);
                }else{
                    Intent intent = new Intent(activity,ProfileActivity.class);
                    activity.startActivity(intent);
                }
            }
            // Finishing after the next screen starts removes the splash from the back stack.
            activity.finish();
        } catch (Exception e) {
            Log.v("SPASHSCREEN", e.getMessage());
        }

    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchInitialData(params);
    }

    @Override
    protected void onPostExecute(String str) {
        handleInitialData(str);
    }

    @Override
    protected void onCancelled() {

    }
}
