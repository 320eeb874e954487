/*
 * Closes the amount keypad dialog; it writes nothing back, so the typed amount is dropped.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the keypad without storing the typed amount.
 */
class DismissDialogClickListener implements View.OnClickListener {
    final CalculatorDialogClickListener owner;
    final AlertDialog dialog;

    DismissDialogClickListener(CalculatorDialogClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
