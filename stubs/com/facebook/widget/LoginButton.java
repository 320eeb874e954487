// Stand-in for the Facebook Android SDK 3.x com.facebook.widget.LoginButton: a Button that, on click, opens
// the active Session for read through its fragment (or its activity), or closes it when it is open.
package com.facebook.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

import java.util.List;

public class LoginButton extends Button {

    private Fragment fragment;

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getText().length() == 0) {
            setText("Log in with Facebook");
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSession();
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        // The stand-in account grants every permission asked for.
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    void toggleSession() {
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            session.closeAndClearTokenInformation();
            return;
        }
        if (session == null || session.isClosed()) {
            session = new Session(getContext());
            Session.setActiveSession(session);
        }
        session.openForRead(fragment != null ? new Session.OpenRequest(fragment)
                : new Session.OpenRequest((android.app.Activity) getContext()));
    }
}
