/*
 * Shows a date picker for a birth date within the last 12 years and reports the chosen day to the
 * host activity. onCreateDialog opens the picker on the date 12 years back and, in both branches,
 * caps it at the current moment. The lower bound is midnight 12 years back when no arguments are
 * given, or fromDate when fromOrTo is "1". onDateSet passes the year, 1-based month and day to the
 * activity, which must implement DateSetReceiver.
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

public class MinorDatePickerFragment extends androidx.fragment.app.DialogFragment implements DatePickerDialog.OnDateSetListener {


    String fromOrTo;
    String fromDate, toDate;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Without arguments, bundle is null, and the caught exception leaves the fields null,
        // which picks the first branch below.
        try {
            Bundle bundle = this.getArguments();
            fromOrTo = bundle.getString("fromOrTo");
            fromDate = bundle.getString("fromDate");
            toDate = bundle.getString("toDate");
        } catch (Exception e) {

        }

        final Calendar calendar = Calendar.getInstance();

        // Initial selection is 12 years before now
        calendar.add(Calendar.YEAR, -12);
        int yearSelected = calendar.get(Calendar.YEAR);
        int monthSelected = calendar.get(Calendar.MONTH);
        int daySelected = calendar.get(Calendar.DATE);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, yearSelected, monthSelected, daySelected);

        // The calendar was already moved back 12 years, so truncating it to midnight makes the
        // whole first day of that 12-year window selectable.
        if ((fromOrTo == null) && (fromDate == null)) {
            calendar.set(Calendar.HOUR_OF_DAY, calendar.getMinimum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getMinimum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getMinimum(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, calendar.getMinimum(Calendar.MILLISECOND));
            dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            dialog.getDatePicker().setMaxDate(new Date().getTime());
        } else {
            // This runs whenever fromDate is given, even without fromOrTo, so fromOrTo must be
            // non-null here. With any value other than "1" no minimum is set, and only the maximum
            // of now applies.
            if (fromOrTo.equalsIgnoreCase("1")) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                Date date = null;
                try {
                    // An unparsable fromDate leaves date null; getTime then throws, the exception
                    // is caught, and the picker keeps no minimum.
                    date = sdf.parse(fromDate);
                } catch (ParseException e) {
                }
                try {
                    long msec = date.getTime();
                    dialog.getDatePicker().setMinDate(msec);
                } catch (Exception e) {
                }
            }
            dialog.getDatePicker().setMaxDate(new Date().getTime());

        }
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Activity c = getActivity();
        DateSetReceiver mainActivity = (DateSetReceiver) c;
        // Adds 1 because DatePicker months run 0 to 11.
        mainActivity.populateSetDate(year, month + 1, dayOfMonth);
    }

}
