/*
 * Date picker dialog fragment that limits which dates may be picked and reports the choice to the
 * hosting activity with a 1-based month. When fromOrTo and fromDate are both absent, only today
 * onward can be chosen. Otherwise the range is capped at the current moment, and with fromOrTo "1"
 * it also starts at fromDate.
 */
package com.ta.wallet.tawallet.agent.Controller;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateRangePickerFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {
    String fromOrTo;
    String fromDate;
    String toDate;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        try {
            fromOrTo = getArguments().getString("fromOrTo");
            fromDate = getArguments().getString("fromDate");
            toDate = getArguments().getString("toDate");
        } catch (Exception ignored) {

        }
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        DatePickerDialog fromDatePicker;
        fromDatePicker = new DatePickerDialog(getActivity(), this, year, month, day);
        // With neither argument, the minimum is today at midnight and no maximum is set.
        if (fromOrTo == null && fromDate == null) {
            c.set(Calendar.HOUR_OF_DAY, c.getMinimum(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, c.getMinimum(Calendar.MINUTE));
            c.set(Calendar.SECOND, c.getMinimum(Calendar.SECOND));
            c.set(Calendar.MILLISECOND, c.getMinimum(Calendar.MILLISECOND));
            fromDatePicker.getDatePicker().setMinDate(c.getTimeInMillis());
        } else {
            // A fromOrTo other than "1" leaves the minimum unset, so every past date up to now can
            // be picked.
            if (fromOrTo.equalsIgnoreCase("1")) {

                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                Date fromResultDate = null;
                try {
                    fromResultDate = sdf.parse(fromDate);
                } catch (ParseException ignored) {
                }

                // If fromDate failed to parse, getTime throws on null and the catch leaves the
                // minimum unset.
                try {
                    long fromDateMillis = fromResultDate.getTime();
                    fromDatePicker.getDatePicker().setMinDate(fromDateMillis);
                } catch (Exception ignored) {

                }
            }
            // The cap at the current moment applies to both the "1" case and every other fromOrTo
            // value in this branch.
            fromDatePicker.getDatePicker().setMaxDate(new Date().getTime());
        }
        return fromDatePicker;
    }

    @Override
    public void onDateSet(DatePicker view, int yearStr, int month, int day) {
        ActivityCallbacks activityCallbacks = (ActivityCallbacks) getActivity();
        activityCallbacks.populateSetDate(yearStr, month + 1, day);
    }
}
