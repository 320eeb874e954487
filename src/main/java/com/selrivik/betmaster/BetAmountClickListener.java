/*
 * Opens a full-screen calculator dialog for the stake on one bet option when that option's amount
 * label is tapped. Each digit, quick-amount, clear, backspace and all-in button gets its own
 * listener. All of them share one single-element int array as the working amount and show it in
 * the dialog title's amount view. The confirm listener reads that array back, checks it against
 * totalBananas, and writes the stake and profit into amountView and profitView. The close listener
 * only dismisses the dialog.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

class BetAmountClickListener implements View.OnClickListener {
    final TextView amountView;
    /**
     * Decimal odd of the option; ConfirmBetClickListener multiplies the stake by it to get the
     * profit.
     */
    final Double oddValue;
    /**
     * Balance captured when the rows were built; it is the upper limit for the summed stake on
     * confirm and the base for all-in.
     */
    final int totalBananas;
    final TextView profitView;
    /**
     * Together with betId, identifies the option passed to updateBet on confirm.
     */
    final int optionId;
    final int betId;
    /**
     * Gives the dialog listeners access to the activity: its inflater, the number_bet label,
     * profitHolder and alerts.
     */
    final ChallengeDataTask parentTask;

    BetAmountClickListener(ChallengeDataTask parentTask, TextView amountView, int totalBananas, Double oddValue, TextView profitView, int betId, int optionId) {
        this.parentTask = parentTask;
        this.amountView = amountView;
        this.totalBananas = totalBananas;
        this.oddValue = oddValue;
        this.profitView = profitView;
        this.betId = betId;
        this.optionId = optionId;
    }

    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        LayoutInflater inflater = parentTask.activity.getLayoutInflater();

        // An empty label becomes 0 so ConfirmBetClickListener can parse it with Integer.parseInt;
        // parsing an empty string would throw NumberFormatException on an untouched option.
        if (amountView.getText().toString().equals("")) {
            amountView.setText("0");
        }

        // Every time the dialog opens, the amount starts at 10 rather than at the label's current
        // stake. A one-element array lets every listener below read and change the same value.
        final int[] intermediateResult = {0};
        intermediateResult[0] = 10;

        // The amount readout lives in the custom title, so the keypad listeners update the title
        // view, not the body layout.
        View customTitle = inflater.inflate(R.layout.bet_calculator_dialog_title, null);
        final TextView finalAmount = (TextView) customTitle.findViewById(R.id.bet_calculator_final_ammount);

        View customLayout = inflater.inflate(R.layout.bet_calculator_dialog, null);
        builder.setCustomTitle(customTitle);
        builder.setView(customLayout);
        // Create the AlertDialog
        AlertDialog dialog = builder.create();

        ((TextView) customLayout.findViewById(R.id.textViewOK)).setOnClickListener(new ConfirmBetClickListener(this, intermediateResult, dialog));
        ((TextView) customLayout.findViewById(R.id.textViewCLOSE)).setOnClickListener(new CloseDialogClickListener(this, dialog));
        ((LinearLayout) customLayout.findViewById(R.id.imageButtonBACK)).setOnClickListener(new BackspaceClickListener(this, intermediateResult, finalAmount));
        ((TextView) customLayout.findViewById(R.id.textViewCLEAR)).setOnClickListener(new ClearClickListener(this, intermediateResult, finalAmount));

        // ****************************** BUTTON LISTENERS *****************************
        ((TextView) customLayout.findViewById(R.id.textView1)).setOnClickListener(new DigitOneClickListener(this, intermediateResult, finalAmount));
        ((TextView) customLayout.findViewById(R.id.textView2)).setOnClickListener(new DigitTwoClickListener(this, intermediateResult, finalAmount));
        ((TextView) customLayout.findViewById(R.id.textView3)).setOnClickListener(new DigitThreeClickListener(this, intermediateResult, finalAmount));
        ((TextView) customLayout.findViewById(R.id.textView4)).setOnClickListener(new DigitFourClickListener(this, intermediateResult, finalAmount));
        ((TextView) customLayout.findViewById(R.id.textView5)).setOnClickListener(new DigitFiveClickListener(this, intermediateResult, finalAmount));
        ((TextView) customLayout.findViewById(R.id.textView6)).setOnClickListener(new Digit6ClickListener(this, intermediateResult, finalAmount));
        ((TextView) customLayout.findViewById(R.id.textView7)).setOnClickListener(new Digit7ClickListener(this, intermediateResult, finalAmount));
        ((TextView) customLayout.findViewById(R.id.textView8)).setOnClickListener(new Digit8ClickListener(this, intermediateResult, finalAmount));
        ((TextView) customLayout.findViewById(R.id.textView9)).setOnClickListener(new Digit9ClickListener(this, intermediateResult, finalAmount));
        ((TextView) customLayout.findViewById(R.id.textView0)).setOnClickListener(new Digit0ClickListener(this, intermediateResult, finalAmount));

        // ************************* MULTIPLE BUTTON LISTENERS ****************************

        ((TextView) customLayout.findViewById(R.id.textView25)).setOnClickListener(new Quick25ClickListener(this, intermediateResult, finalAmount));
        ((TextView) customLayout.findViewById(R.id.textView50)).setOnClickListener(new Quick50ClickListener(this, intermediateResult, finalAmount));
        ((TextView) customLayout.findViewById(R.id.textView100)).setOnClickListener(new Quick100ClickListener(this, intermediateResult, finalAmount));
        ((TextView) customLayout.findViewById(R.id.textView250)).setOnClickListener(new Quick250ClickListener(this, intermediateResult, finalAmount));
        ((TextView) customLayout.findViewById(R.id.textViewALLIN)).setOnClickListener(new AllInClickListener(this, intermediateResult, finalAmount));

        // The dialog's window attributes are copied so that only the width and height are changed
        // to fill the screen.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.show();

        // Set after show() so that the MATCH_PARENT size is applied to the displayed window.
        dialog.getWindow().setAttributes(layoutParams);
    }
}
