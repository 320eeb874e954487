/*
 * Click listener that asks its LoginFragment to send a password reset for the entered username.
 */
package com.selrivik.betmaster;

import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    ForgotPasswordClickListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestPasswordReset();
    }
}
