/*
 * Handles the Graph "me" reply for FriendsFragment by checking the facebook_id stored in the
 * PersonalData preferences against the returned Facebook user. A stored "0" starts
 * AssociateFacebookTask2 on the owner to link the account. A different user id closes the session
 * and shows a non-cancelable error dialog. A matching id, while the owner's facebookConnected flag
 * is false, reinitializes ProfileActivity, dismisses the owner's progress dialog and rebuilds the
 * fragment tagged fragmentRight_3. A null user is only logged.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.selrivik.betmaster.R;
import com.selrivik.betmaster.profileActivity.ProfileActivity;

class MeRequestCallback2 implements Request.GraphUserCallback {

    final FriendsFragment owner;

    MeRequestCallback2(FriendsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted(GraphUser user,
                            Response response) {
        Log.v("session", "\n                featuredEventsRequestTask = (GetFriendsFacebook) new GetFriendsFacebook().execute();");

        Session session = Session.getActiveSession();
        SharedPreferences prefs = owner.getActivity().getSharedPreferences(
                "PersonalData", Context.MODE_PRIVATE);
        // The id is kept as a string, so the check below compares it to "0" as text, not as a
        // number.
        String facebook_id = prefs.getString("facebook_id", "");

        if (session == Session.getActiveSession()) {

            if (facebook_id.equals(String.valueOf(0))){
                Log.v(owner.tag, "El usuario no tiene asociado la cuenta de facebook");

                // The task is stored on the owner as well as started, so the fragment keeps a
                // reference to the running association.
                owner.associateTask = new AssociateFacebookTask2(owner);
                owner.associateTask.execute();

            }else {

                if (user != null) {
                    Log.v("user", "distinto de null");

                    if (!user.getId().equals(facebook_id)) {

                        Log.v(owner.tag, "La cuenta del usuario no coincida con su id de facebook");

                        // The session is closed before the dialog appears, so the mismatched
                        // account does not stay open while the error is shown.
                        owner.closeSession(owner.getActivity());

                        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(owner.getActivity());
                        helpBuilder.setTitle("Error");
                        helpBuilder.setMessage(owner.getResources().getText(R.string.error_fb))
                                .setCancelable(false)
                                .setPositiveButton("Aceptar", new ErrorDialogClickListener(this));

                        // Remember, create doesn't show the dialog
                        AlertDialog helpDialog = helpBuilder.create();
                        helpDialog.show();

                    } else {
                        // With facebookConnected already true, a matching id changes nothing here.
                        if (!owner.facebookConnected) {
                            ((ProfileActivity) owner.getActivity()).initialize();
                            // isShowing guards the dismiss, so a dialog that is already gone is
                            // left alone.
                            if (owner.progressDialog.isShowing()) {
                                owner.progressDialog.dismiss();
                            }

                            // Detach and re-attach the fragment to rebuild its view.
                            Fragment currentFragment = owner.getActivity().getSupportFragmentManager()
                                    .findFragmentByTag("fragmentRight_3");
                            FragmentTransaction fragTransaction = owner.getActivity()
                                    .getSupportFragmentManager().beginTransaction();
                            // Detaching and then attaching in one transaction makes the fragment
                            // manager tear down and recreate the fragment's view when the commit
                            // runs.
                            fragTransaction.detach(currentFragment);
                            fragTransaction.attach(currentFragment);
                            fragTransaction.commit();
                        }
                    }
                } else {
                    Log.v("user", "es null");
                }
            }
        }
    }

}
