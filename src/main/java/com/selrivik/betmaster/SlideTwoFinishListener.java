/*
 * Handles the finish button on the second tutorial slide. It checks the logged flag in
 * PersonalData, starts the login screen or the profile screen accordingly, and finishes the
 * hosting activity so the slides leave the back stack. Any failure while starting the screen is
 * caught and only logged.
 */
package com.selrivik.betmaster;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.selrivik.betmaster.profileActivity.ProfileActivity;

class SlideTwoFinishListener implements View.OnClickListener{
    final SlideTwoFragment fragment;

    SlideTwoFinishListener(SlideTwoFragment m_fragment) {
        fragment = m_fragment;
    }

    @Override
    public void onClick(View v) {

        SharedPreferences settings = fragment.getActivity().getSharedPreferences("PersonalData", Context.MODE_PRIVATE);
        // A missing flag counts as not logged, which sends a first-time user to the login screen.
        boolean m_logged = settings.getBoolean("logged", false);
        Log.v("LOGGED: ", String.valueOf(m_logged));
        try {
            if(!m_logged){
                Intent intent = new Intent(fragment.getActivity(),HomeLoginActivity.class);
                fragment.startActivity(intent);
            }else{
                Intent intent = new Intent(fragment.getActivity(),ProfileActivity.class);
                fragment.startActivity(intent);
            }
            fragment.getActivity().finish();

        } catch (Exception e) {
            Log.v("SlideFragment1", e.getMessage());
        }

    }
}
