/*
 * Turns the result of the Facebook requests dialog into a short toast. A cancel exception or any
 * other error is reported first. When there is no error, the "request" value of the result bundle
 * decides the message: a present id means the invite was sent, and a missing one is treated as a
 * cancel. Every toast uses the owner fragment's application context.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

class InviteCompleteListener implements WebDialog.OnCompleteListener {

    final FriendsFragment owner;

    InviteCompleteListener(FriendsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        // String.valueOf also prints a null bundle, which can arrive together with an error.
        Log.v("onComplete: ", String.valueOf(values));

        if (error != null) {
            if (error instanceof FacebookOperationCanceledException) {
                Toast.makeText(owner
                                .getActivity().getApplicationContext(),
                        "Request cancelled", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // Any FacebookException that is not a cancel is reported as a network error.
                Toast.makeText(owner
                                .getActivity().getApplicationContext(),
                        "Network Error", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Values are read only when error is null.
            final String requestId = values.getString("request");
            if (requestId != null) {
                Toast.makeText(owner
                                .getActivity().getApplicationContext(),
                        "Request sent",
                        Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(owner
                                .getActivity().getApplicationContext(),
                        "Request cancelled", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

}
