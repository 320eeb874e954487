// Stand-in for the Facebook Android SDK 3.x com.facebook.LoginActivity: the login screen that Session.openForRead
// starts for a fresh sign-in. The stand-in account needs no input, so it finishes at once with RESULT_OK;
// Session.onActivityResult then opens the session.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
