/*
 * Dialog button listener linked to an AssociateFacebookTask2 through its owner field; onClick has
 * an empty body, so a press runs no code of its own.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;

class AssociateErrorClickListener implements DialogInterface.OnClickListener {
    final AssociateFacebookTask2 owner;

    AssociateErrorClickListener(AssociateFacebookTask2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
