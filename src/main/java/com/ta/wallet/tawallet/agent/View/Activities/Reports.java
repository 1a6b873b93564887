/*
 * Lets the user choose a report type and either a from/to date range or no dates, stores the
 * choices through gv setters, and then moves on with ActivityNavigator code 11. Touching a date
 * field opens DateRangePickerFragment with fromOrTo set to "0" or "1". populateSetDate receives
 * the picked date and reads that shared field to decide which date it fills. Dates are shown as
 * day-Mon-year and stored in gv as year-month-day. The button runs the date checks unless dates
 * are excluded, then the report type check, and stores the report type only when all of them pass.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.DateRangePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Reports view of Agent App.
 */
public class Reports extends AgentBaseActivity implements ActivityCallbacks {
    LinearLayout dateRangeLayout;
    String fromOrTo;
    /**
     * Holds today's date from the last default applied by validateFromDate or validateToDate.
     */
    String lastSelectedDate = "";
    /**
     * Default dates are zero-padded yyyy-MM-dd, while populateSetDate stores picked dates without
     * padding.
     */
    SimpleDateFormat Date_format = new SimpleDateFormat("yyyy-MM-dd");
    DialogFragment datePicker;
    private CheckBox noDateCheckBox;
    private CustomTextInputLayout fromDateLayout;
    private CustomEditText fromDateEdit;
    private CustomTextInputLayout toDateLayout;
    private CustomEditText toDateEdit;
    private Spinner reportTypeSpinner;
    private CustomAppCompatButton getReportButton;

    @Override
    public void findViews() {
        findViewByIds();

    }

    @Override
    public void activityLoaded() {

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.report_type, R.layout.spinner_layout);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reportTypeSpinner.setAdapter(adapter);
        reportTypeSpinner.setPrompt(getAppropriateLangText("selectReportType"));
        // validateSpinnerReportType treats position 0 as no choice, so the screen starts on
        // position 1.
        reportTypeSpinner.setSelection(1);

        fromDateEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fromOrTo = "0";
                    Bundle bundle = new Bundle();
                    bundle.putString("fromOrTo", fromOrTo);
                    datePicker = new DateRangePickerFragment();
                    datePicker.setArguments(bundle);
                    datePicker.show(getSupportFragmentManager(), "DatePicker");
                }
                return true;
            }
        });
        // The to-date picker needs a from date. If the from field is empty, every touch sets the
        // error and returns false without opening the picker. Otherwise the from date goes into
        // the Bundle as fromDate, and only ACTION_DOWN opens the picker.
        toDateEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pop.getFieldText(fromDateEdit).length() == 0) {
                    fromDateLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                    return false;
                } else {
                    fromDateLayout.setErrorEnabled(false);
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        fromOrTo = "1";
                        Bundle bundle = new Bundle();
                        bundle.putString("fromOrTo", fromOrTo);
                        bundle.putString("fromDate", pop.getFieldText(fromDateEdit));
                        datePicker = new DateRangePickerFragment();
                        datePicker.setArguments(bundle);
                        datePicker.show(getSupportFragmentManager(), "DatePicker");
                    }
                }
                return true;
            }
        });
        noDateCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            getActionCheckBox(view);
            }
        });
        fromDateEdit.addTextChangedListener(new ReportDateWatcher(fromDateEdit));
        toDateEdit.addTextChangedListener(new ReportDateWatcher(toDateEdit));

        getReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonGetReport(view);
            }
        });
    }

    /**
     * With dates excluded, the date checks are skipped. Otherwise an empty range defaults both
     * ends to today, but a filled from date with an empty to date stops with an error. The report
     * type "ALL" is stored as an empty string and any other choice as its label; then navigation
     * code 11 runs.
     */
    public void buttonGetReport(View view) {

        if (!noDateCheckBox.isChecked()) {
            if (!validateFromDate()) {
                return;
            }
            if (!validateToDate()) {
                return;
            }
        }
        if (!validateSpinnerReportType()) {
            return;
        }
        if (reportTypeSpinner.getSelectedItem().toString().trim().equalsIgnoreCase("ALL")) {
            gv.setReportType("");
        } else {
            gv.setReportType(reportTypeSpinner.getSelectedItem().toString());
        }

        ActivityNavigator nv = new ActivityNavigator();
        nv.navigate(11, this);

    }

    public void findViewByIds() {

        noDateCheckBox = findViewById(R.id.checkBoxNoDateSelection);
        fromDateLayout = findViewById(R.id.input_layout_fromdatereports);
        fromDateEdit = findViewById(R.id.etfromdatereports);
        toDateLayout = findViewById(R.id.input_layout_todatereports);
        toDateEdit = findViewById(R.id.ettodatereports);
        reportTypeSpinner = findViewById(R.id.spinSelectReportType);
        getReportButton = findViewById(R.id.btnReport);
        dateRangeLayout = findViewById(R.id.ll_Reports_fromToDateLayout);
    }

    /**
     * Checking hides the date range and clears both fields, their errors, and gv's report type and
     * dates. Unchecking only shows the range again, so the earlier dates stay cleared.
     */
    public void getActionCheckBox(View v) {
        if (noDateCheckBox.isChecked()) {
            dateRangeLayout.setVisibility(View.GONE);
            fromDateLayout.setErrorEnabled(false);
            toDateLayout.setErrorEnabled(false);
            gv.setReportType("");
            gv.setFromDate("");
            gv.setToDate("");
            fromDateEdit.setText("");
            toDateEdit.setText("");


        } else if (!noDateCheckBox.isChecked()) {
            dateRangeLayout.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void intializeEditableFields() {
        // Sets the localized checkbox, hint and button texts.
        noDateCheckBox.setText(getAppropriateLangText("exclude_dates"));
        fromDateLayout.setHint(getAppropriateLangText("select_from_date"));
        toDateLayout.setHint(getAppropriateLangText("select_to_date"));
        getReportButton.setText(getAppropriateLangText("get_report"));
    }

    @Override
    public int getView() {
        return R.layout.reports;
    }

    @Override
    public void populateSetDate(int from_year, int from_month, int from_day) {

        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR) - 1900;
        Date today = new Date(year, month, day, 0, 0);
        Date selectedDate = new Date(from_year - 1900, from_month - 1, from_day, 0, 0);

        String selectedDisplayDate = from_day + "-" + monthText(from_month) + "-" + from_year;
        String selectedGlobalStringDate = from_year + "-" + from_month + "-" + from_day;

        if (selectedDate.compareTo(today) > 0) {
            pop.showMessage(this, getAppropriateLangText("cannotSetNextDate"));
            // A future pick clears the field that opened the picker, together with its gv date.
            // Clearing the from field clears the to field as well.
            if (fromOrTo.equalsIgnoreCase("0")) {
                fromDateEdit.setText("");
                gv.setFromDate("");
                toDateEdit.setText("");
                gv.setToDate("");
            } else if (fromOrTo.equalsIgnoreCase("1")) {
                toDateEdit.setText("");
                gv.setToDate("");
            }
        } else if (fromOrTo.equalsIgnoreCase("0")) {
            fromDateEdit.setText(selectedDisplayDate);
            toDateEdit.setText("");
            gv.setFromDate(selectedGlobalStringDate);

        } else if (fromOrTo.equalsIgnoreCase("1")) {
            toDateEdit.setText(selectedDisplayDate);
            gv.setToDate(selectedGlobalStringDate);

        }

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("reports");
    }

    /**
     * Never fails. An empty from field sets gv's from date to today in yyyy-MM-dd while the field
     * itself stays empty; a filled one just clears the error.
     */
    public boolean validateFromDate() {
        if (pop.getFieldText(fromDateEdit).isEmpty()) {
            Calendar cal = Calendar.getInstance();
            Date date = cal.getTime();
            lastSelectedDate = Date_format.format(date);
            gv.setFromDate(lastSelectedDate);
            return true;
        } else {
            fromDateLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Position 0 fails and its shown text turns red, with the selected row view cast to TextView.
     * Any other position requests focus and passes.
     */
    public boolean validateSpinnerReportType() {
        if (reportTypeSpinner.getSelectedItemPosition() == 0) {
            TextView selectedTextView = (TextView) reportTypeSpinner.getSelectedView();
            selectedTextView.setTextColor(Color.RED);
            return false;
        } else {
            reportTypeSpinner.requestFocus();
            return true;
        }
    }

    /**
     * An empty to field passes only when the from field is also empty, and then gv's to date
     * becomes today. Because validateFromDate runs first, both ends then default to today. A
     * filled from date with an empty to date fails with an error and focus.
     */
    public boolean validateToDate() {
        if (pop.getFieldText(toDateEdit).isEmpty()) {
            if (pop.getFieldText(fromDateEdit).isEmpty()) {
                Calendar cal = Calendar.getInstance();
                Date date = cal.getTime();
                lastSelectedDate = Date_format.format(date);
                gv.setToDate(lastSelectedDate);
                return true;
            } else {
                toDateLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                toDateEdit.requestFocus();
                return false;
            }
        } else {
            toDateLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Maps 1 to Jan through 12 to Dec; any other number yields an empty string.
     */
    public String monthText(int monthNumber) {
        String monthtext = "";
        switch (monthNumber) {
            case 1:
                monthtext = "Jan";
                break;

            case 2:
                monthtext = "Feb";
                break;

            case 3:
                monthtext = "Mar";
                break;

            case 4:
                monthtext = "Apr";
                break;

            case 5:
                monthtext = "May";
                break;

            case 6:
                monthtext = "Jun";
                break;
            case 7:
                monthtext = "Jul";
                break;
            case 8:
                monthtext = "Aug";
                break;
            case 9:
                monthtext = "Sep";
                break;
            case 10:
                monthtext = "Oct";
                break;
            case 11:
                monthtext = "Nov";
                break;
            case 12:
                monthtext = "Dec";
                break;

        }
        return monthtext;
    }

    /**
     * Clears a field's error only once it has text, so emptying a field leaves any error in place.
     */
    private class ReportDateWatcher implements TextWatcher {
        private final View view;

        private ReportDateWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etfromdatereports:
                    if (pop.getFieldText(fromDateEdit).length() > 0) {
                        fromDateLayout.setErrorEnabled(false);
                    }
                    break;
                case R.id.ettodatereports:
                    if (pop.getFieldText(toDateEdit).length() > 0) {
                        toDateLayout.setErrorEnabled(false);
                    }
                    break;
            }
        }
    }
}
