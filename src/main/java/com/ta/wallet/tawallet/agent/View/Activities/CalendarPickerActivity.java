/*
 * Lets the user pick a check-in and check-out range and returns it to the caller. Two tabs track
 * which end is being chosen: a tap while Check In is selected only moves to Check Out, and a tap
 * on Check Out either returns the selected dates or, past the limit, clears them. The result is
 * the selected date list, stored as Serializable "Dates" in a Bundle under the extra "DATA" and
 * sent with RESULT_OK before the activity finishes. Leaving Check Out goes back to Check In, which
 * clears the selection.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.timessquare.CalendarPickerView;
import com.ta.wallet.tawallet.agent.Controller.timessquare.DefaultCellViewInitializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CalendarPickerActivity extends AgentBaseActivity {
    CalendarPickerView calendarView;
    Calendar calendar;
    TabLayout tabLayout;
    ArrayList<Date> selectedDates;

    @Override
    public String pageTitle() {
        return "Calendar";
    }

    @Override
    public int getView() {
        return R.layout.activity_calendar_picker;
    }

    @Override
    public void findViews() {
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // Check In is selected here, before the tab listener is attached at the end of findViews,
        // so this first selection clears nothing.
        tabLayout.addTab(tabLayout.newTab().setText("Check In"), true);
        tabLayout.addTab(tabLayout.newTab().setText("Check Out"));
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);

        calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);

        DefaultCellViewInitializer initializer = new DefaultCellViewInitializer();
        calendarView.setCustomDayView(initializer);


        calendar = Calendar.getInstance();
        selectedDates = new ArrayList<>();

        calendarView.setDecorators(Collections.emptyList());
        // Selection runs from the current moment to one year ahead, in range mode, starting with
        // an empty selection.
        calendarView.init(new Date(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(selectedDates);

        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {

                // The first date stays selected, because switching to tab 1 fires onTabSelected
                // with position 1, which does not clear.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    tabLayout.getTabAt(tabLayout.getSelectedTabPosition() + 1).select();
                } else {

                    // The limit counts selected dates: 23 or more clears the selection, 2 to 22
                    // returns them. A single date keeps the picker open.
                    if (calendarView.getSelectedDates().size() > 22) {
                        Toast.makeText(CalendarPickerActivity.this, "Maximum days between Check In and Check out is 21 days", Toast.LENGTH_SHORT).show();
                        calendarView.clearSelectedDates();
                    } else if (calendarView.getSelectedDates().size() >= 2) {
                        List<Date> list_dates = calendarView.getSelectedDates();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The cast needs the returned list to be Serializable at runtime;
                        // otherwise ClassCastException is thrown here.
                        bundle.putSerializable("Dates", (Serializable) list_dates);
                        intent.putExtra("DATA", bundle);
                        setResult(RESULT_OK, intent);
                        finish();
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
                // Returning to Check In, by a tap or by back, empties the view's selection and
                // then the list that getSelectedDates returns, so the range is chosen afresh.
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
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public void onBackPressed() {
        // Back from Check In closes the picker with no result set; from Check Out it steps back a
        // tab, which clears the dates.
        if (tabLayout.getSelectedTabPosition() == 0) {
            super.onBackPressed();
        } else {
            tabLayout.getTabAt(tabLayout.getSelectedTabPosition() - 1).select();
        }
    }
}
