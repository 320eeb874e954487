/*
 * After a successful join, refreshes the fragment tagged fragmentLeft_3 when the success dialog's
 * button is pressed.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

class RemoveFragmentListener implements DialogInterface.OnClickListener {

    final JoinCompetitionTask joinTask;

    RemoveFragmentListener(JoinCompetitionTask joinTask) {
        this.joinTask = joinTask;
    }

    @Override
    public void onClick( DialogInterface dialog, int id) {

        Fragment fragment = joinTask.fragment.getActivity().getSupportFragmentManager().findFragmentByTag("fragmentLeft_3");
        FragmentTransaction fragmentTransaction = joinTask.fragment.getActivity().getSupportFragmentManager().beginTransaction();

        // Detaching and then attaching in one transaction tears down the fragment's view and
        // creates it again, so its onCreateView runs anew.
        fragmentTransaction.detach(fragment);
        fragmentTransaction.attach(fragment);

        fragmentTransaction.commit();
    }
}
