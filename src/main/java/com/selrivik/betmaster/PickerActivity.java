/*
 * Hosts a FriendPickerFragment. onCreate adds the fragment or recovers it and attaches the done
 * and error listeners, and onStart loads its data. The listeners then call finishWithResult or
 * showError.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.widget.FriendPickerFragment;

/**
 * Hosts the Facebook friend picker. Done finishes with RESULT_OK; an error is shown in a dialog
 * whose button closes the picker.
 */
public class PickerActivity extends FragmentActivity {

    String tag = "PickerActivity";

    FriendPickerFragment friendPickerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pickers);

        // On a fresh start the fragment is added. After a recreation the fragment manager has
        // already restored it, so it is looked up by id instead of being added a second time.
        if (savedInstanceState == null) {
            friendPickerFragment = new FriendPickerFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.picker_fragment, friendPickerFragment).commit();
        } else {
            friendPickerFragment = (FriendPickerFragment) getSupportFragmentManager().findFragmentById(R.id.picker_fragment);
        }
        // The listeners are set in both branches, so a restored fragment gets them too.
        friendPickerFragment.setOnDoneButtonClickedListener(new PickerDoneListener(this));
        friendPickerFragment.setOnErrorListener(new PickerErrorListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, after onCreate has made sure the fragment field is set.
        friendPickerFragment.loadData(false);
    }

    void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    void showError(FacebookException error) {
        Log.v(tag, "Picker error: " + error);
        // The dialog cannot be cancelled, so its accept button, with a PickerConfirmListener that
        // gets this activity and true, is the only way to dismiss it.
        new AlertDialog.Builder(this)
                .setTitle(R.string.error_dialog_title)
                .setMessage(error.getMessage())
                .setCancelable(false)
                .setPositiveButton(R.string.accept, new PickerConfirmListener(this, true))
                .show();
    }
}
