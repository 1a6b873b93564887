/*
 * Shows a DatePickerDialog and reports the chosen date to its host activity as a FROM or TO date.
 * The host passes fromOrTo, fromDate and toDate as arguments, and onCreateDialog reads them to set
 * the picker's allowed range. onDateSet sends year, one-based month and day back through the
 * listener that onAttach stored, so onAttach must run first.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Merchant;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /*
     *Fragment that shows Date picker that is used for Selecting From Date and To Date
     */
    private String selectedDate;
    private DateSelectionListener listener;
    private Context hostContext;
    private String fromDate, toDate, fromOrTo;

    public interface DateSelectionListener {
        void onDateSelected(int year, int month, int day, String selectedDate, String fromOrTo);
    }

    /**
     * The host must be an Activity that implements DateSelectionListener; the cast to the listener
     * relies on it.
     */
    @Override
    public void onAttach(Context hostContext) {
        super.onAttach(hostContext);
        this.hostContext = hostContext;
        if (!(this.hostContext instanceof Activity)) {
            throw new RuntimeException(this.hostContext.toString() + " must implement PopulateDateInfoInterface");
        } else {
            this.listener = (DateSelectionListener) hostContext;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        try {

            // If no arguments were set, getArguments returns null and the exception is swallowed,
            // leaving the three fields null.
            Bundle args = getArguments();
            fromOrTo = args.getString("fromOrTo");
            fromDate = args.getString("fromDate");
            toDate = args.getString("toDate");
        } catch (Exception e) {

        }
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, mYear, mMonth, mDay);
        // With neither fromOrTo nor fromDate, the earliest selectable day is today from its first
        // hour, and there is no upper limit.
        if (fromOrTo == null && fromDate == null) {
            c.set(Calendar.HOUR_OF_DAY, c.getMinimum(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, c.getMinimum(Calendar.MINUTE));
            c.set(Calendar.SECOND, c.getMinimum(Calendar.SECOND));
            c.set(Calendar.MILLISECOND, c.getMinimum(Calendar.MILLISECOND));
            datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        } else {

            if (fromOrTo != null) {
                // Only fromOrTo "1" gets a lower limit, fromDate parsed as dd-MMM-yyyy; if parsing
                // fails, res stays null and the limit is skipped.
                if (fromOrTo.equalsIgnoreCase("1")) {

                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                    Date res = null;
                    try {
                        res = sdf.parse(fromDate);
                    } catch (ParseException e) {
                    }

                    try {
                        long minDate = res.getTime();
                        datePickerDialog.getDatePicker().setMinDate(minDate);
                    } catch (Exception e) {

                    }
                }
            }

            // Whenever fromOrTo or fromDate was given, no day after now can be picked.
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        }

        return datePickerDialog;
    }

    /**
     * DatePicker months start at zero, so month + 1 gives the calendar month: March arrives as 2
     * and is sent as 3. fromOrTo "0" reports FROM, and any other value, null included, reports TO.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if ("0".equalsIgnoreCase(fromOrTo)) {
            //From Date
            listener.onDateSelected(year, month + 1, day, selectedDate, "FROM");
        } else {
            //To date
            listener.onDateSelected(year, month + 1, day, selectedDate, "TO");
        }


    }
}
