package com.solvarex.psychicsutra.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * A date picker dialog in the Holo look of its themed context: day, month and year spinners only,
 * without the calendar that Holo can show beside them.
 */
public class FixedHoloDatePickerDialog extends DatePickerDialog {

    public FixedHoloDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
        // Called after super, since the picker exists only then; only the spinner look honours it.
        getDatePicker().setCalendarViewShown(false);
    }
}
