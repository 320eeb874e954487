/*
 * Click listener for the login button that runs the form validation and login in its
 * LoginFragment.
 */
package com.selrivik.betmaster;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LoginClickListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.attemptLogin();
    }
}
