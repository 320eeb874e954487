/*
 * Stores a picked end date twice on the activity: display-formatted text in endDateInput and an
 * API-formatted string in endDateApi.
 */
package com.selrivik.betmaster;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
    EndDateSetListener(NewCompetitionActivity activity) {
        this.activity = activity;
    }

    final NewCompetitionActivity activity;

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar newDate = Calendar.getInstance();
        // DatePicker and Calendar both count months from zero, so monthOfYear passes through
        // unchanged.
        newDate.set(year, monthOfYear, dayOfMonth);
        activity.endDateInput.setText(activity.displayFormat.format(newDate.getTime()));
        activity.endDateApi = activity.apiFormat.format(newDate.getTime());
    }
}
