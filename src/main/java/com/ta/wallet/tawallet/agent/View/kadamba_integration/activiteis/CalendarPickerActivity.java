/*
 * Lets the user pick a date range within roughly the last six months and returns it to the caller
 * as an activity result. Two tabs, From and To, drive a two-step selection: the first tapped date
 * moves focus to the To tab, and a later tap while To is selected either rejects an over-long
 * range or returns the selected dates. Going back to the From tab, by tapping it or pressing back,
 * clears the selection, so the tab position and the calendar selection stay in step.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.timessquare.CalendarPickerView;
import com.ta.wallet.tawallet.agent.Controller.timessquare.DefaultCellViewInitializer;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarPickerActivity extends AgentBaseActivity {

    SimpleDateFormat dateFormat;
    CalendarPickerView calendarView;
    TabLayout tabLayout;
    Calendar today;
    ArrayList<String> dateList;

    @Override
    public int getView() {
        return R.layout.activity_calendar_picker;
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("calendar");
    }


    @Override
    public void findViews() {
        tabLayout = findViewById(R.id.sliding_tabs);
        // The From tab is added already selected, before the tab listener below is registered, so
        // this first selection does not trigger the clear in onTabSelected.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.from)), true);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.to)));

        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        TimeZone timeZone = TimeZone.getDefault();
        // The selectable window runs from six months before now to one day after now, with both
        // bounds in the default time zone.
        Calendar todayDatePlusOne = Calendar.getInstance(timeZone, Locale.ENGLISH);
        todayDatePlusOne.add(Calendar.DATE, 1);
        Calendar todayDateMinusMonths = Calendar.getInstance(timeZone, Locale.ENGLISH);
        todayDateMinusMonths.add(Calendar.MONTH, -6);
        calendarView = findViewById(R.id.calendar_view);
        calendarView.setCustomDayView(new DefaultCellViewInitializer());
        today = Calendar.getInstance();
        dateList = new ArrayList<>();
        calendarView.setDecorators(Collections.emptyList());
        // RANGE mode lets a later tap complete a range; the listener below counts getSelectedDates
        // to decide whether the range is complete.
        calendarView.init(todayDateMinusMonths.getTime(), todayDatePlusOne.getTime())
                .inMode(CalendarPickerView.SelectionMode.RANGE);

        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // On the From tab a tap only advances to the To tab; the range is read only when a
                // tap lands while To is selected.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    TabLayout.Tab tabAt = tabLayout.getTabAt(tabLayout.getSelectedTabPosition() + 1);
                    if (tabAt != null)
                        tabAt.select();
                } else {
                    // More than 183 selected dates is rejected. A count of 184 shows the max-range
                    // toast and clears the selection, while a count from 2 to 183 falls through
                    // and is returned.
                    if(calendarView.getSelectedDates().size()>183){
                        Toast.makeText(CalendarPickerActivity.this,R.string.max_range_,Toast.LENGTH_SHORT).show();
                        calendarView.clearSelectedDates();

                    }else {
                        // Fewer than two dates means the range is not complete yet, so nothing
                        // happens and the user can keep tapping.
                        if (calendarView.getSelectedDates().size()>=2) {
                            List<Date> selectedDate = calendarView.getSelectedDates();
                            Intent intent = new Intent();
                            Bundle args = new Bundle();
                            // The cast needs the list from getSelectedDates to be Serializable at
                            // runtime; the caller reads it from the DATA bundle under the Dates
                            // key.
                            args.putSerializable("Dates", (Serializable) selectedDate);
                            intent.putExtra("DATA", args);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Returning to the From tab restarts the selection from scratch.
                if (tab.getPosition() == 0) {

                    calendarView.clearSelectedDates();
                    calendarView.getSelectedDates().clear();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back steps from To to From, which clears the selection through the tab listener, and
        // leaves the activity only from the From tab.
        if (tabLayout.getSelectedTabPosition() == 0)
            super.onBackPressed();
        else
            tabLayout.getTabAt(tabLayout.getSelectedTabPosition() - 1).select();
    }
}
