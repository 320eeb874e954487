// Stand-in for the Facebook Android SDK 3.x com.facebook.widget.PickerFragment: a support Fragment with a
// Done button. The stand-in account has no Facebook friends, so there is nothing to pick; loadData reports
// an error to the OnErrorListener when the active Session is not open.
package com.facebook.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.model.GraphObject;

public abstract class PickerFragment<T extends GraphObject> extends Fragment {

    public interface OnDoneButtonClickedListener {
        void onDoneButtonClicked(PickerFragment<?> fragment);
    }

    public interface OnErrorListener {
        void onError(PickerFragment<?> fragment, FacebookException error);
    }

    private OnDoneButtonClickedListener onDoneButtonClickedListener;
    private OnErrorListener onErrorListener;

    public void setOnDoneButtonClickedListener(OnDoneButtonClickedListener listener) {
        this.onDoneButtonClickedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(getActivity());
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDoneButtonClickedListener != null) {
                    onDoneButtonClickedListener.onDoneButtonClicked(PickerFragment.this);
                }
            }
        });
        view.addView(done);
        return view;
    }

    public void loadData(boolean forceReload) {
        Session session = Session.getActiveSession();
        if ((session == null || !session.isOpened()) && onErrorListener != null) {
            onErrorListener.onError(this, new FacebookException("session is not open"));
        }
    }
}
