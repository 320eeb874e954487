/*
 * Shows an offline screen, stores the "type" extra in connectionType, and hands the retry text's
 * clicks to NoConnectionRetryListener; isOnline reports whether an active network is connected.
 */
package com.selrivik.betmaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

public class NoConnectionActivity extends Activity{

    String connectionType;

    // Function to check if there is an active internet connection
    final boolean isOnline(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null result means there is no active network; a network that exists but is not yet
        // connected also counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_connection_internet);
        TextView tryText = (TextView)findViewById(R.id.try_again_text);
        try {
            Intent data = getIntent();
            connectionType = data.getStringExtra("type");
            Log.v("NoConnection: ", "type: " + connectionType);
            tryText.setOnClickListener(new NoConnectionRetryListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
