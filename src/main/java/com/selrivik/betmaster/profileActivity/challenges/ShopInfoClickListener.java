/*
 * Handles taps on the invite row (x500 Bananas) by showing the share_message_dialog_shop text in a
 * dialog. Only its OK button, through ShareConfirmListener, calls ShopFragment.shareShop. Closing
 * the dialog any other way skips sharing.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.AlertDialog;
import android.view.View;

import com.selrivik.betmaster.R;

class ShopInfoClickListener implements View.OnClickListener {

    final ShopFragment shopFragment;

    ShopInfoClickListener(ShopFragment fragment) {
        this.shopFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(shopFragment.getActivity())
                .setTitle("betMaster")
                .setMessage(shopFragment.getActivity().getResources().
                        getString(R.string.share_message_dialog_shop))
                .setPositiveButton("OK",new ShareConfirmListener(ShopInfoClickListener.this)).show();
    }
}
