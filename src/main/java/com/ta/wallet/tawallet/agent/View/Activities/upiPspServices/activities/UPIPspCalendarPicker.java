/*
 * Shows a single-selection calendar that runs from the current moment to three months ahead and
 * returns the picked date to its caller. findViews builds the whole picker and its listener and
 * hides the tab strip. Choosing a date puts the selection's toString text in the "mDate" extra,
 * sets RESULT_OK and finishes. The lifecycle overrides report pause, resume and stop to the base
 * class and dismiss any open dialog.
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

public class UPIPspCalendarPicker extends AgentBaseActivity {
    CalendarPickerView calendarPickerView;
    TabLayout tabLayout;
    Calendar today;
    SimpleDateFormat simpleDateFormat;

    @Override
    public int getView() {
        return R.layout.activity_calendar_picker;
    }

    @Override
    public void findViews() {

        try {

            tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
            tabLayout.setVisibility(View.GONE);

            simpleDateFormat=new SimpleDateFormat("dd-MM-yyyy", Locale.US);

            // Despite the names, nextYear ends the range three months from now, and lastYear,
            // shifted by zero months, starts it at the current moment, so earlier dates fall
            // outside the range.
            Calendar nextYear = Calendar.getInstance(TimeZone.getDefault(), Locale.ENGLISH);
            nextYear.add(Calendar.MONTH, 3);
            Calendar lastYear = Calendar.getInstance(TimeZone.getDefault(), Locale.ENGLISH);
            lastYear.add(Calendar.MONTH, 0);

            calendarPickerView = (CalendarPickerView) findViewById(R.id.calendar_view);
            calendarPickerView.setCustomDayView(new DefaultCellViewInitializer());
            today = Calendar.getInstance();
            calendarPickerView.setDecorators(Collections.emptyList());
            calendarPickerView.init(lastYear.getTime(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE);

            calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

                @Override
                public void onDateSelected(Date date) {
                    // The value is read from the view's selection rather than the date argument.
                    // It is sent in Date.toString's default format, not the dd-MM-yyyy pattern
                    // held in simpleDateFormat.
                    String getDate = calendarPickerView.getSelectedDate().toString();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("mDate", getDate);
                    setResult(RESULT_OK, returnIntent);
                    finish();

                }

                // Left empty, because in single mode a selection finishes the screen at once.
                @Override
                public void onDateUnselected(Date date) {

                }
            });

        } catch (Exception e) {
            // Any failure while building the picker is only logged, and the screen stays open.
            e.printStackTrace();
        }

    }



    @Override
    protected void onPause() {
        // The static pause hook runs before super.onPause, and the open dialog is then dismissed
        // so it does not outlive the paused screen.
        AgentBaseActivity.view_paused();
        super.onPause();
        if(activeDialog!=null) {
            activeDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        // Stop reports to the base class and repeats the dialog dismissal.
        super.onStop();
        view_stopped(this);
        if(activeDialog!=null) {
            activeDialog.dismiss();
        }
    }
    @Override
    public void intializeEditableFields() {

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("calendar");
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }



}
