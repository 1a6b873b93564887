/*
 * Shows a date-of-birth picker that opens on today's date and reports the chosen day to the host
 * activity. onCreateDialog reads optional bounds from the fragment arguments. With no arguments it
 * blocks every day before today. Otherwise it caps the range at 18 years before now and, when
 * fromOrTo is "1", also starts the range at fromDate. onDateSet then passes the year, 1-based
 * month and day to the activity, which must implement DateSetReceiver.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BirthDatePickerFragment extends androidx.fragment.app.DialogFragment implements DatePickerDialog.OnDateSetListener {

    String fromOrTo;
    String fromDate, toDate;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Missing arguments make bundle null, and the caught exception leaves all three fields
        // null, which selects the first branch below.
        try {
            Bundle bundle = this.getArguments();
            fromOrTo = bundle.getString("fromOrTo");
            fromDate = bundle.getString("fromDate");
            toDate = bundle.getString("toDate");
        } catch (Exception e) {

        }

        final Calendar calendar = Calendar.getInstance();
        int yearSelected = calendar.get(Calendar.YEAR);
        int monthSelected = calendar.get(Calendar.MONTH);
        int daySelected = calendar.get(Calendar.DATE);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, yearSelected, monthSelected, daySelected);

        // Midnight of today becomes the minimum, so today stays selectable and every earlier day
        // is blocked; this branch sets no maximum.
        if ((fromOrTo == null) && (fromDate == null)) {
            calendar.set(Calendar.HOUR_OF_DAY, calendar.getMinimum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
            dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        } else {
            // This branch runs when fromDate alone is given, and then fromOrTo is dereferenced
            // here, so a caller that passes fromDate must also pass fromOrTo. Any fromOrTo other
            // than "1" skips the minimum, leaving only the maximum.
            if (fromOrTo.equalsIgnoreCase("1")) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                Date date = null;
                try {
                    // fromDate must use the dd-MMM-yyyy pattern (two-digit day, month
                    // abbreviation, four-digit year). On a parse failure date stays null, getTime
                    // throws, and the catch below just skips the minimum.
                    date = sdf.parse(fromDate);
                } catch (ParseException e) {
                }
                try {
                    long msec = date.getTime();
                    dialog.getDatePicker().setMinDate(msec);
                } catch (Exception e) {
                }
            }
            // Latest selectable date is 18 years before now
            calendar.add(Calendar.YEAR, -18);
            dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        }
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Activity c = getActivity();
        DateSetReceiver mainActivity = (DateSetReceiver) c;
        // DatePicker months run 0 to 11, so adding 1 reports January as 1. A host activity that is
        // not a DateSetReceiver fails this cast with ClassCastException.
        mainActivity.populateSetDate(year, month + 1, dayOfMonth);
    }

}
