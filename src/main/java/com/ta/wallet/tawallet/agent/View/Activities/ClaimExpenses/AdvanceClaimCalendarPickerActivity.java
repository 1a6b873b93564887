/*
 * Lets the user pick a date range in the 180 days starting from a start date, and hands the picked
 * dates back to the calling screen as an activity result. findViews builds two tabs. It reads the
 * start date from the launching intent: today when "isFromdate" is true, otherwise the "FromDate"
 * text parsed as dd-MMM-yyyy. It then opens the CalendarPickerView in RANGE mode. Each date
 * selection returns the picker's current selection, under "Dates" in a Bundle in extra "DATA", and
 * closes the screen. Selecting the From tab clears the picker's selection.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.timessquare.CalendarPickerView;
import com.ta.wallet.tawallet.agent.Controller.timessquare.DefaultCellViewInitializer;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AdvanceClaimCalendarPickerActivity extends AgentBaseActivity {

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return "Calendar";
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public int getView() {
        return R.layout.activity_advance_claim_calendar_picker;
    }

    @Override
    public void activityLoaded() {

    }

    TabLayout tabLayout;
    CalendarPickerView calendarView;
    Calendar calendar;
    ArrayList<Date> selectedDates;


    @Override
    public void findViews() {
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // From is added already selected, so position 0 starts active; the tab listener is
        // attached later, so this initial selection clears nothing.
        tabLayout.addTab(tabLayout.newTab().setText("From"), true);
        tabLayout.addTab(tabLayout.newTab().setText("To"));

        // Stays today when there is no intent, when isFromdate is true, or when parsing fails.
        Date fromDate = new Date();
        Intent intent = getIntent();
        if (intent != null) {


            // Holds the start date text itself, not a key; it is parsed only when isFromdate is
            // false.
            String FROM_DATE_KEY = intent.getStringExtra("FromDate");
            boolean isFromdate = intent.getBooleanExtra("isFromdate", false);


            try {
                if (isFromdate) {
                    fromDate = new Date();
                } else {
                    // The pattern needs a two-digit day, an abbreviated month name and a
                    // four-digit year, separated by hyphens; text that does not match raises
                    // ParseException, which the catch below absorbs.
                    fromDate = new SimpleDateFormat("dd-MMM-yyyy").parse(FROM_DATE_KEY);
                }


            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The last selectable day: 180 days after the from date, about
        // six months.
        Calendar lastSelectableDay = Calendar.getInstance();
        if (fromDate != null) {
            lastSelectableDay.setTime(fromDate);
            // DAY_OF_MONTH arithmetic carries over into later months and years, so the window is
            // always 180 calendar days long.
            lastSelectableDay.add(Calendar.DAY_OF_MONTH, 180);
        } else {
            lastSelectableDay.add(Calendar.DAY_OF_MONTH, 180);
        }

        calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);
        calendarView.setCustomDayView(new DefaultCellViewInitializer());

        calendar = Calendar.getInstance();
        // Empty, so the picker opens with nothing preselected.
        selectedDates = new ArrayList<>();//intialilzing DATES
        calendarView.setDecorators(Collections.emptyList());
        if (fromDate != null) {
            // The first selectable day is the start date, and the upper bound is the day computed
            // above.
            calendarView.init(fromDate, lastSelectableDay.getTime())
                    .inMode(CalendarPickerView.SelectionMode.RANGE)
                    .withSelectedDates(selectedDates);
        } else {
            calendarView.init(new Date(), lastSelectableDay.getTime())
                    .inMode(CalendarPickerView.SelectionMode.RANGE)
                    .withSelectedDates(selectedDates);

        }

        // The first tap already ends the screen, so the caller receives the list exactly as it
        // stands at that tap.
        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {

                List<Date> timeZoneChangedDates = calendarView.getSelectedDates();
                Intent returnIntent = new Intent();
                Bundle args = new Bundle();
                // The caller reads this list back from the DATA bundle under key Dates.
                args.putSerializable("Dates", (Serializable) timeZoneChangedDates);
                returnIntent.putExtra("DATA", args);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();

            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                    // Only the From tab (position 0) resets; both the picker's selection and the
                    // list it returns are emptied.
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

        // Both tab positions use the default back behaviour, closing the picker without calling
        // setResult.
        if (tabLayout.getSelectedTabPosition() == 0) {
            super.onBackPressed();
        } else {
            super.onBackPressed();

        }
    }

}
