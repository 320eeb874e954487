/*
 * OK handler of the invite dialog from ShopInfoClickListener; confirming reaches the fragment
 * through that listener and calls shareShop, which opens the share chooser.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.content.DialogInterface;

class ShareConfirmListener implements DialogInterface.OnClickListener {

    final ShopInfoClickListener shopInfoListener;

    ShareConfirmListener(ShopInfoClickListener clickListener) {
        this.shopInfoListener = clickListener;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        shopInfoListener.shopFragment.shareShop();
    }
}
