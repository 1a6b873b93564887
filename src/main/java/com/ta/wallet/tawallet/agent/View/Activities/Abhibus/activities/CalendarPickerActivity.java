/*
 * Shows a single-selection calendar from now to three months ahead and returns the picked date to
 * the caller. Tapping a date sets RESULT_OK with the date in the mDate extra and closes the
 * activity at once, so there is no separate confirm step.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities;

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

public class CalendarPickerActivity extends AgentBaseActivity {

  CalendarPickerView calendarView;
  TabLayout tabLayout;

  Calendar currentCalendar;
  SimpleDateFormat dateFormat;

  @Override
  public void intializeEditableFields() {}

  @Override
  public void activityLoaded() {}

  @Override
  public String pageTitle() {
    return getAppropriateLangText("calendar");
  }

  @Override
  public int getView() {
    return R.layout.activity_calendar_picker;
  }

  @Override
  public boolean isToolBarBackButton() {
    return true;
  }

  @Override
  public void findViews() {
    tabLayout = findViewById(R.id.sliding_tabs);
    tabLayout.setVisibility(View.GONE);

    dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    // Both bounds use the device time zone. Adding 0 months leaves rangeStart at the current
    // moment, so the range runs from now to the same moment three months later.
    Calendar rangeEnd = Calendar.getInstance(TimeZone.getDefault(), Locale.ENGLISH);
    rangeEnd.add(Calendar.MONTH, 3);

    Calendar rangeStart = Calendar.getInstance(TimeZone.getDefault(), Locale.ENGLISH);
    rangeStart.add(Calendar.MONTH, 0);

    calendarView = findViewById(R.id.calendar_view);
    calendarView.setCustomDayView(new DefaultCellViewInitializer());

    currentCalendar = Calendar.getInstance();

    calendarView.setDecorators(Collections.emptyList());
    // SINGLE mode keeps one date selected at a time. The listener below fires on each pick.
    calendarView
        .init(rangeStart.getTime(), rangeEnd.getTime())
        .inMode(CalendarPickerView.SelectionMode.SINGLE);

    calendarView.setOnDateSelectedListener(
        new CalendarPickerView.OnDateSelectedListener() {
          @Override
          public void onDateSelected(Date date) {
            // The extra holds Date.toString() of the selected date: day name, month name, day,
            // time, zone and year. It is not in dd-MM-yyyy form, so the receiver must parse that
            // layout.
            String dat = calendarView.getSelectedDate().toString();
            Intent i = new Intent();

            i.putExtra("mDate", dat);

            CalendarPickerActivity.this.setResult(RESULT_OK, i);

            CalendarPickerActivity.this.finish();
          }

          @Override
          public void onDateUnselected(Date date) {}
        });
  }
}
