/*
 * Date picker callback on the edit-trip screen that writes the chosen date into its time field.
 */
package com.belrovia.android.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.belrovia.android.util.IdParser;

final class TripEditDateSetListener implements DatePickerDialog.OnDateSetListener {

    final TripEditActivity activity;

    TripEditDateSetListener(TripEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so December arrives as 11 and reaches formatDate as 12.
        this.activity.timeText.setText(IdParser.formatDate(year, monthOfYear + 1, dayOfMonth));
    }
}
