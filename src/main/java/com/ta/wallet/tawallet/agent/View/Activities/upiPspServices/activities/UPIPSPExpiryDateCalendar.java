/*
 * Lets the user pick one date between the current moment and 45 days ahead and returns it to the
 * caller. findViews hides the tab strip, sets the CalendarPickerView bounds in single-selection
 * mode and registers the selection listener. Choosing any day other than today puts the selected
 * date's text in the "mDate" extra, sets RESULT_OK and finishes. The lifecycle overrides report
 * pause, resume and stop to the base activity and dismiss sa when it exists.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.timessquare.CalendarPickerView;
import com.ta.wallet.tawallet.agent.Controller.timessquare.DefaultCellViewInitializer;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class UPIPSPExpiryDateCalendar extends AgentBaseActivity {
    CalendarPickerView calendarPickerView;
    Calendar today;
    TabLayout tabLayout;

    SimpleDateFormat simpleDateFormat;

    @Override
    public int getView() {
        return R.layout.activity_calendar_picker;
    }

    @Override
    public void findViews() {
        tabLayout = findViewById(R.id.sliding_tabs);
        tabLayout.setVisibility(View.GONE);
        simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        Calendar nextDate;
        nextDate = Calendar.getInstance(TimeZone.getDefault(), Locale.ENGLISH);
        // Forty-five days after now; this value is the upper bound passed to init.
        nextDate.add(Calendar.DATE, 45);

        Calendar nextYear = Calendar.getInstance(TimeZone.getDefault(), Locale.ENGLISH);
        // Adding zero months leaves this at the current moment, so it serves as the lower bound of
        // the picker.
        nextYear.add(Calendar.MONTH, 0);

        calendarPickerView = findViewById(R.id.calendar_view);
        calendarPickerView.setCustomDayView(new DefaultCellViewInitializer());

        today = Calendar.getInstance();
        calendarPickerView.setDecorators(Collections.emptyList());
        calendarPickerView.init(nextYear.getTime(), nextDate.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE);

        calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                String currentDate_str, selectedDate_str;
                Date currentDate = new Date();
                currentDate_str = getDateOnly(currentDate);
                selectedDate_str = getDateOnly(date);
                // Comparing day-only strings ignores the time of day. A selection at any hour of
                // the current day matches, so nothing happens and the screen stays open.
                if (currentDate_str.equalsIgnoreCase(selectedDate_str)) {
                    return;
                } else {
                    // The extra carries Date.toString output, not the dd-MM-yyyy pattern, so the
                    // receiving activity must parse that form.
                    String dateSelected = calendarPickerView.getSelectedDate().toString();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("mDate", dateSelected);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });

    }

    private String getDateOnly(Date date) {
        // Uses the default locale and time zone, the same ones new Date() is compared in, so both
        // sides of the comparison above format alike.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String dateText = sdf.format(date);
        return dateText;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("chooseexpirydateupi");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
         super.onPause();

        // sa is dismissed on pause and again on stop, so it is not left showing while the activity
        // is off screen.
        if (sa != null) {
            sa.dismiss();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);

        if (sa != null) {
            sa.dismiss();
        }
    }
}
