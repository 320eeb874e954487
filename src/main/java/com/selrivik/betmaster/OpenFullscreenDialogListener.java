/*
 * Dialog-button handler that opens the shop as a full-screen dialog. It inflates the shop layout
 * into the activity's shopView, starts a StoreProfileTask on that view and calls populateShopList
 * before the view goes into the dialog, so both fill the same view instance. Width and height are
 * set to match parent after show().
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.WindowManager;

class OpenFullscreenDialogListener implements DialogInterface.OnClickListener {
    final PlaceBetClickListener owner;

    OpenFullscreenDialogListener(PlaceBetClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity.context);
        LayoutInflater inflater = owner.activity.getLayoutInflater();
        owner.activity.shopView = inflater.inflate(R.layout.fragment_left_7, null);
        // The running task is kept in the activity's secondaryTask field.
        owner.activity.secondaryTask = (StoreProfileTask) new StoreProfileTask(owner.activity, owner.activity.shopView).execute();
        owner.activity.populateShopList();
        // ponemos la vista en el constructor
        builder.setView(owner.activity.shopView);
        AlertDialog alertDialog = builder.create();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the window attributes keeps every other setting; only the size is overridden.
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.show();
        alertDialog.getWindow().setAttributes(layoutParams);
    }
}
