/*
 * Handles the join button. It reads the code from the fragment's competition code field. An empty
 * code shows an error dialog that cannot be cancelled, and its accept button only closes it. Any
 * other text starts a JoinCompetitionTask with that code, kept in fragment.joinTask. Only a length
 * of zero counts as empty, so a code of spaces is sent as typed.
 */
package com.selrivik.betmaster.profileActivity.challenges;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.selrivik.betmaster.R;

class JoinCompetitionClickListener implements View.OnClickListener {

    final CompetitionsFragment fragment;

    JoinCompetitionClickListener(CompetitionsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {

        EditText textCode = (EditText) fragment.rootView.findViewById(R.id.competition_code);
        String code = textCode.getText().toString();

        if (code.length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(R.string.error_dialog_title);
            builder.setMessage(R.string.list_competitions_blank_code)
                    .setCancelable(false)
                    .setPositiveButton(R.string.accept, new BlankCodeDialogListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            fragment.joinTask = (JoinCompetitionTask) new JoinCompetitionTask(fragment, code).execute();
        }
    }
}
