/*
 * Date picker dialog fragment whose earliest selectable date depends on its arguments; the picked
 * date is handed to the hosting activity. When fromOrTo and fromDate are both absent, it allows
 * today onward. With fromOrTo "1" it starts at fromDate; with any other value the minimum is
 * derived from currentDate.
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

public class CurrentDateRangePickerFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {
    String fromOrTo;
    String fromDate;
    String toDate;
    String currentDate;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        try {
            // getArguments() returns null when no bundle was set. The resulting exception is
            // swallowed, leaving all four fields null, so the today-onward branch runs.
            fromOrTo = getArguments().getString("fromOrTo");
            fromDate = getArguments().getString("fromDate");
            toDate = getArguments().getString("toDate");
            currentDate = getArguments().getString("currentDate");
        } catch (Exception ignored) {

        }
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        DatePickerDialog fromDatePicker;
        // The dialog always opens on today's date; only its minimum changes below.
        fromDatePicker = new DatePickerDialog(getActivity(), this, year, month, day);
        if (fromOrTo == null && fromDate == null) {
            // Truncating to midnight makes today itself selectable; otherwise the minimum would be
            // the current time of day.
            c.set(Calendar.HOUR_OF_DAY, c.getMinimum(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, c.getMinimum(Calendar.MINUTE));
            c.set(Calendar.SECOND, c.getMinimum(Calendar.SECOND));
            c.set(Calendar.MILLISECOND, c.getMinimum(Calendar.MILLISECOND));
            fromDatePicker.getDatePicker().setMinDate(c.getTimeInMillis());
        } else {
            if (fromOrTo.equalsIgnoreCase("1")) {

                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                Date fromResultDate = null;
                try {
                    // fromDate must match dd-MMM-yyyy with a month abbreviation in the default
                    // locale. If parsing fails, fromResultDate stays null, getTime below throws,
                    // and the catch leaves the minimum unset.
                    fromResultDate = sdf.parse(fromDate);
                } catch (ParseException ignored) {
                }

                try {
                    long fromDateMillis = fromResultDate.getTime();
                    fromDatePicker.getDatePicker().setMinDate(fromDateMillis);
                } catch (Exception ignored) {

                }
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                Date fromResultDate = null;
                try {
                    // currentDate is split on '-' and one is subtracted from its third part. The
                    // rebuilt string is parsed as dd-MMM-yyyy, so that part is the year and the
                    // minimum becomes the same day one year earlier.
                    String[] currentDateStr = currentDate.split("-");
                    int currentDateStrInt = Integer.parseInt(currentDateStr[2]) - 1;
                    fromResultDate = sdf.parse(currentDateStr[0] + "-" + currentDateStr[1] + "-" + currentDateStrInt);
                } catch (ParseException ignored) {
                }

                try {
                    long fromDateMillis = fromResultDate.getTime();
                    fromDatePicker.getDatePicker().setMinDate(fromDateMillis);
                } catch (Exception ignored) {

                }
            }
        }
        return fromDatePicker;
    }

    @Override
    public void onDateSet(DatePicker view, int yearStr, int month, int day) {
        ActivityCallbacks activityCallbacks = (ActivityCallbacks) getActivity();
        // DatePicker months are 0-based, so 1 is added. The host activity must implement
        // ActivityCallbacks, or this cast throws ClassCastException.
        activityCallbacks.populateSetDate(yearStr, month + 1, day);
    }
}
