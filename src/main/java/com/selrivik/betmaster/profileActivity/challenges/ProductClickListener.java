/*
 * Click handler for an in-app product row built by ShopFragment.loadProducts; a tap hands the
 * row's productId to ProfileActivity.buyProduct.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.view.View;

import com.selrivik.betmaster.profileActivity.ProfileActivity;

class ProductClickListener implements View.OnClickListener {

    final ShopFragment shopFragment;
    final ProfileActivity profileActivity;
    /**
     * Copied from the productId field of the product JSON when the row is built.
     */
    final String productId;

    ProductClickListener(ShopFragment fragment, ProfileActivity activity, String productId) {
        this.shopFragment = fragment;
        this.profileActivity = activity;
        this.productId = productId;
    }

    @Override
    public void onClick(View v) {
        profileActivity.buyProduct(productId);
    }
}
