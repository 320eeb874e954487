/*
 * Close key of the bet calculator dialog: dismisses it without touching the amount label, so the
 * option's stake stays as it was.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    final BetAmountClickListener parent;
    final AlertDialog dialog;

    CloseDialogClickListener(BetAmountClickListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
