package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Opens a full-screen keypad dialog for entering the stake for one bet position. Confirming stores
 * the amount through ConfirmBetClickListener2.
 */
class CalculatorDialogClickListener implements View.OnClickListener {
    final BetCalculatorActivity activity;
    /**
     * The bet slot passed to data.updateSelectedBet when the amount is confirmed.
     */
    final int position;
    CalculatorDialogClickListener(BetCalculatorActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        //Much more easy to classify the bet value within stake for this event and option on the go
        //with a visual calculator for user
        //First, use AlertDialog.Builder.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        // Use the builder class for convenient dialog construction
        LayoutInflater inflater = activity.getLayoutInflater();
        //Needed to persist throughout dialog usage
        final int[] buffer = {0};
        //Get title view GUI elements that need to be modified later on
        View titleElements = inflater.inflate(R.layout.bet_calculator_dialog_title, null);
        // The running amount is shown in the custom title, not the body. buffer is a one-element
        // array, so every key and OK share one mutable amount starting at 0. All value keys write
        // to this view.
        final TextView finalammount = (TextView) titleElements.findViewById(R.id.bet_calculator_final_ammount);
        //Get dialog view elements. Must be declared prior to final_value elements used in event listeners
        View view = inflater.inflate(R.layout.bet_calculator_dialog, null);
        //Add the custom view
        builder.setCustomTitle(titleElements);
        builder.setView(view);
        //And create the customized dialog itself
        final AlertDialog dialog = builder.create();

        //Now is time to set elements in custom view to perform required tasks
        ((TextView)view.findViewById(R.id.textViewOK)).setOnClickListener(new ConfirmBetClickListener2(this, buffer, dialog));
        ((TextView)view.findViewById(R.id.textViewCLOSE)).setOnClickListener(new DismissDialogClickListener(this, dialog));
        //Event handling for specific "with value" buttons begins here
        ((LinearLayout)view.findViewById(R.id.imageButtonBACK)).setOnClickListener(new DivideByTenClickListener(this, buffer, finalammount));
        ((TextView)view.findViewById(R.id.textViewCLEAR)).setOnClickListener(new SetTo10ClickListener(this, buffer, finalammount));
        ((TextView)view.findViewById(R.id.textView1)).setOnClickListener(new AppendOneClickListener(this, buffer, finalammount));
        ((TextView)view.findViewById(R.id.textView2)).setOnClickListener(new AppendTwoClickListener(this, buffer, finalammount));
        ((TextView)view.findViewById(R.id.textView3)).setOnClickListener(new AppendThreeClickListener(this, buffer, finalammount));
        ((TextView)view.findViewById(R.id.textView4)).setOnClickListener(new AppendFourClickListener(this, buffer, finalammount));
        ((TextView)view.findViewById(R.id.textView5)).setOnClickListener(new AppendFiveClickListener(this, buffer, finalammount));
        ((TextView)view.findViewById(R.id.textView6)).setOnClickListener(new Digit6ClickListener2(this, buffer, finalammount));
        ((TextView)view.findViewById(R.id.textView7)).setOnClickListener(new Digit7ClickListener2(this, buffer, finalammount));
        ((TextView)view.findViewById(R.id.textView8)).setOnClickListener(new Digit8ClickListener2(this, buffer, finalammount));
        ((TextView)view.findViewById(R.id.textView9)).setOnClickListener(new Digit9ClickListener2(this, buffer, finalammount));
        ((TextView)view.findViewById(R.id.textView0)).setOnClickListener(new MultiplyByTenClickListener(this, buffer, finalammount));
        ((TextView)view.findViewById(R.id.textView25)).setOnClickListener(new SetTo25ClickListener(this, buffer, finalammount));
        ((TextView)view.findViewById(R.id.textView50)).setOnClickListener(new SetTo50ClickListener(this, buffer, finalammount));
        ((TextView)view.findViewById(R.id.textView100)).setOnClickListener(new SetTo100ClickListener(this, buffer, finalammount));
        ((TextView)view.findViewById(R.id.textView250)).setOnClickListener(new SetTo250ClickListener(this, buffer, finalammount));
        ((TextView)view.findViewById(R.id.textViewALLIN)).setOnClickListener(new SetToDifferenceClickListener(this, buffer, finalammount));


        // Modify dialog params and show it
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Keeps the dialog's own attributes and only widens it to full screen. They are applied
        // after show(), as in ShowCalculatorClickListener.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
}
