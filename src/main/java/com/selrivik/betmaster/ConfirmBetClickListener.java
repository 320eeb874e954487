/*
 * OK key of the bet calculator: checks the typed amount against the balance and, if it fits,
 * commits it as this option's stake. It reads and writes the activity's number_bet label, the
 * option's amount and profit labels, and the running profitHolder total. It then reports the
 * change through updateBet.
 */
package com.selrivik.betmaster;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

import org.json.JSONException;

class ConfirmBetClickListener implements View.OnClickListener {
    final BetAmountClickListener parent;
    final int[] amount;
    final AlertDialog dialog;

    ConfirmBetClickListener(BetAmountClickListener parent, int[] amount, AlertDialog dialog) {
        this.parent = parent;
        this.amount = amount;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        TextView betNumberLabel = (TextView) parent.parentTask.activity.findViewById(R.id.number_bet);
        // number_bet holds the stake summed over options, so the new total swaps in the new amount
        // for this option's old stake. Example: 100 total, 30 on this option, new amount 50: otherStakes =
        // 70, so newTotal = 120.
        int currentBetNumber = Integer.parseInt(betNumberLabel.getText().toString());
        String beforeCalculationText = parent.amountView.getText().toString();
        int beforeCalculation = Integer.parseInt(beforeCalculationText);
        int otherStakes = currentBetNumber - beforeCalculation;
        int newTotal = amount[0] + otherStakes;

        // If the total is over the balance, the old stake is kept, an alert is shown and the
        // dialog closes; profit, profitHolder and updateBet are left untouched.
        if(newTotal > parent.totalBananas) {
            parent.amountView.setText(beforeCalculationText);
            Resources res = parent.parentTask.activity.getResources();
            String alertTitle = String.valueOf(res.getText(R.string.bad_number_bananas_title));
            String text =  String.valueOf(res.getText(R.string.bad_number_bananas));
            parent.parentTask.activity.showAlert(alertTitle,text);
            dialog.dismiss();
        }
        else
        {
            parent.amountView.setText(String.valueOf(amount[0]));
            // Profit is the net gain to the cent (the product's floating-point error dropped), rounded
            // up. Example: 50 at odd 1.85 gives 92.5 - 50 = 42.5, then 43.0; 100 at 2.2 gives 120.0.
            Double resultProfit = Math.ceil(Math.round((amount[0] * parent.oddValue - amount[0]) * 100) / 100.0);

            NumberFormat mNumberFormat = NumberFormat.getInstance(Locale.FRANCE);
            String betProfitTextInformation = parent.profitView.getText().toString();
            NumberFormat n = NumberFormat.getNumberInstance(Locale.getDefault());
            ParsePosition p = new ParsePosition(0);
            // The previous profit text is parsed with the default locale's number format; for
            // example, "42,50" in a comma-decimal locale gives 42.5. A parse that stops before the
            // end of the text is only logged.
            Double potentialProfit = n.parse(betProfitTextInformation, p).doubleValue();
            if (p.getIndex() != betProfitTextInformation.length())
                Log.e(parent.parentTask.activity.tag,"ERROR AL PARSEAR");

            // The old profit is taken out of profitHolder before the new one is added, so
            // profitHolder stays the sum over options. For example, a holder of 60 with an old
            // profit of 42.5 and a new one of 43 becomes 60.5.
            if(potentialProfit != 0)
            {
                parent.parentTask.activity.profitHolder[0] = parent.parentTask.activity.profitHolder[0] - potentialProfit;
            }

            parent.profitView.setText(String.valueOf(String.format("%.2f", resultProfit)));

            parent.parentTask.activity.profitHolder[0] = parent.parentTask.activity.profitHolder[0] + resultProfit;

            dialog.dismiss();
            try {
                // newTotal is passed on as the new summed stake, together with this option's
                // amount and profit.
                parent.parentTask.activity.updateBet(newTotal, parent.betId, String.valueOf(parent.optionId), amount[0], resultProfit);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }
}
