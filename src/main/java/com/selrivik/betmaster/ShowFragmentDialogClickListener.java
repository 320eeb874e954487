/*
 * Positive-button listener of the close-bet error dialog that opens the shop as a full-screen
 * dialog. It inflates fragment_left_7 into the activity's shared shopView and starts a
 * LoadProfileViewTask on it, kept in dataLoader, to fill the coin count. It then loads the shop
 * items and shows the view in a new AlertDialog.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

class ShowFragmentDialogClickListener implements DialogInterface.OnClickListener {
    final CloseBetClickListener parent;

    ShowFragmentDialogClickListener(CloseBetClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.parent.activity.context);

        final LayoutInflater inflater = this.parent.activity.getLayoutInflater();
        // shopView is replaced on each click; ConsumePurchaseTask later reloads the profile into
        // whatever view this field then holds.
        this.parent.activity.shopView = inflater.inflate(
                R.layout.fragment_left_7, null);
        this.parent.activity.dataLoader = (LoadProfileViewTask) new LoadProfileViewTask(this.parent.activity, this.parent.activity.shopView)
                .execute();
        this.parent.activity.loadShopItems();
        builder.setView(this.parent.activity.shopView);
        final AlertDialog d = builder.create();
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Width and height are widened to MATCH_PARENT on a copy of the window's attributes, which
        // is applied after show() so the dialog fills the screen.
        layoutParams.copyFrom(d.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        d.show();
        d.getWindow().setAttributes(layoutParams);
    }
}
