/*
 * Collects a date range and a transaction category for the RuPay history and hands them back to
 * the calling activity as a result. Both dates start as the last 365 days up to the current
 * timestamp. Each date is shown in its field as "dd MMM yyyy", while gv keeps its own copy as
 * "yyyy-MM-dd", and the gv copies are what get returned. Touching a date field opens
 * DateRangePickerFragment, with fromOrTo saying which side is being edited, and populateSetDate
 * then writes the chosen date to that side. The report button checks from date, to date and
 * category in that order before returning.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.DateRangePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

public class RupayTransactionHistoryFilter extends AgentBaseActivity implements ActivityCallbacks {
    private Spinner categoryList;
    private LinearLayout ll_Reports_fromToDateLayout;
    private CustomTextInputLayout input_layout_fromdatereports, input_layout_todatereports;
    private CustomEditText etfromdatereports, ettodatereports;
    private CustomAppCompatButton btnReport;
    /**
     * Last picker shown; replaced on each touch of a date field.
     */
    DialogFragment newFragment;
    /**
     * Holds "0" while the from date is being picked and "1" for the to date; it is set just before
     * the picker opens and read by populateSetDate to decide which field and which gv value to
     * write.
     */
    String fromOrTo;
    ArrayList<String> rupayTransCategory = new ArrayList<>();

    @Override
    public int getView() {
        return R.layout.activity_rupay_transaction_history_filter;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("rupaytranshistory");
    }

    @Override
    public void findViews() {
        ll_Reports_fromToDateLayout = (LinearLayout) findViewById(R.id.ll_Reports_fromToDateLayout);
        input_layout_fromdatereports = (CustomTextInputLayout) findViewById(R.id.input_layout_fromdatereports);
        etfromdatereports = (CustomEditText) findViewById(R.id.etfromdatereports);
        input_layout_todatereports = (CustomTextInputLayout) findViewById(R.id.input_layout_todatereports);
        ettodatereports = (CustomEditText) findViewById(R.id.ettodatereports);
        categoryList = (Spinner) findViewById(R.id.categoryList);
        btnReport = (CustomAppCompatButton) findViewById(R.id.btnReport);
    }

    @Override
    public void intializeEditableFields() {
        input_layout_fromdatereports.setHint(getAppropriateLangText("select_from_date"));
        input_layout_todatereports.setHint(getAppropriateLangText("select_to_date"));
        btnReport.setText(getAppropriateLangText("generatestatement"));
        // Display text and gv values are set separately: the field gets "dd MMM yyyy" for the
        // user, while gv gets "yyyy-MM-dd" and is what the result carries.
        etfromdatereports.setText(pop.getDateBeforeDays(365, "dd MMM yyyy"));
        ettodatereports.setText(pop.convertDateFormat(gv.getCurrentTimestamp(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));
        gv.setFromDate(pop.getDateBeforeDays(365, "yyyy-MM-dd"));
        gv.setToDate(pop.convertDateFormat(gv.getCurrentTimestamp(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));

        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first failing check returns, so only that field is flagged.
                if (!validateFromdate()) {
                    return;
                }
                if (!validateTodate()) {
                    return;
                }
                if (!validatecategorySpinner()) {
                    return;
                }

                // Position 0 is ruled out by validatecategorySpinner, so the tag here is "ALL" or
                // one of the names read from gv.
                String categoryTag = categoryList.getSelectedItem().toString();
                if (categoryTag.equalsIgnoreCase("ALL")) {
                    Intent data = new Intent();
                    data.putExtra("FromDate", gv.getFromDate());
                    data.putExtra("ToDate", gv.getToDate());
                    data.putExtra("CategoryTag", categoryTag);
                    // Extras FromDate, ToDate and CategoryTag go back with RESULT_OK and the
                    // screen closes.
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    Intent data = new Intent();
                    data.putExtra("FromDate", gv.getFromDate());
                    data.putExtra("ToDate", gv.getToDate());
                    data.putExtra("CategoryTag", categoryTag);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    @Override
    public void activityLoaded() {
        try {
            etfromdatereports.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN opens the picker, so one tap yields one dialog; returning
                    // true for every event keeps the field's own touch handling, such as focus and
                    // the keyboard, from running.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        fromOrTo = "0";
                        Bundle bundle = new Bundle();
                        bundle.putString("fromOrTo", fromOrTo);
                        newFragment = new DateRangePickerFragment();
                        newFragment.setArguments(bundle);
                        newFragment.show(getSupportFragmentManager(), "DatePicker");
                    }
                    return true;
                }
            });

            ettodatereports.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The to date cannot be picked before a from date exists; with an empty from
                    // field the error is set and false is returned, leaving the event to the
                    // field.
                    if (pop.getFieldText(etfromdatereports).length() == 0) {
                        input_layout_fromdatereports.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                        return false;
                    } else {
                        input_layout_fromdatereports.setErrorEnabled(false);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        fromOrTo = "1";
                        Bundle bundle = new Bundle();
                        bundle.putString("fromOrTo", fromOrTo);
                        // The picker also gets the from field's display text under "fromDate".
                        bundle.putString("fromDate", pop.getFieldText(etfromdatereports));
                        newFragment = new DateRangePickerFragment();
                        newFragment.setArguments(bundle);
                        newFragment.show(getSupportFragmentManager(), "DatePicker");
                    }
                    return true;
                }
            });

            etfromdatereports.addTextChangedListener(new MyTextWatcher(etfromdatereports));
            ettodatereports.addTextChangedListener(new MyTextWatcher(ettodatereports));

            // Spinner entries are the placeholder at position 0, "ALL" at position 1, then each
            // non-empty "Category" from gv in order; a null array leaves just the first two.
            JSONArray category = gv.getRupayCategories();
            ArrayList<String> categoryNames = new ArrayList<String>();
            categoryNames.add("Select Category");
            categoryNames.add("ALL");
            for (int i = 0; category != null && i < category.length(); i++) {
                // An entry that lacks "Category" is skipped.
                JSONObject object = category.getJSONObject(i);
                String Category_Tag = object.optString("Category", "");
                if (Category_Tag.isEmpty()) {
                    continue;
                }
                categoryNames.add(Category_Tag);
            }
            ArrayAdapter AccountadapterPermission = new ArrayAdapter(this, R.layout.spinner_layout, categoryNames);
            categoryList.setAdapter(AccountadapterPermission);

            categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        String category = parent.getItemAtPosition(position).toString();
                        category.equalsIgnoreCase("Select Category");
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } catch (Exception e) {
            // Any exception during setup is printed and the screen keeps whatever listeners and
            // adapter were attached before it.
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    public void populateSetDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        int date_ship_day = c.get(Calendar.DAY_OF_MONTH);
        int date_ship_month = c.get(Calendar.MONTH);
        // java.util.Date's deprecated constructor counts years from 1900 and months from 0, hence
        // the - 1900 here and month - 1 below; today is built at midnight, so picking today
        // compares equal and is accepted.
        int date_ship_year = (c.get(Calendar.YEAR) - 1900);
        java.util.Date startDate1 = new java.util.Date(date_ship_year, date_ship_month, date_ship_day, 0, 0);
        java.util.Date endDate1 = new java.util.Date(year - 1900, month - 1, day, 0, 0);
        // For month 3 and day 5, dob1 is "5 Mar " followed by the year, and selectedDate is the
        // year followed by "-3-5"; neither part is zero-padded.
        String dob1 = (day + " " + monthText(month) + " " + year);
        String selectedDate = year + "-" + month + "-" + day;

        // Dates after today are rejected
        if (endDate1.compareTo(startDate1) > 0) {
            pop.showMessage(this, getAppropriateLangText("cannotSetNextDate"));
            // Only the side being edited is cleared, both on screen and in gv, so the report
            // button's checks will flag that field.
            if (fromOrTo.equalsIgnoreCase("0")) {
                etfromdatereports.setText("");
                gv.setFromDate("");
            } else if (fromOrTo.equalsIgnoreCase("1")) {
                ettodatereports.setText("");
                gv.setToDate("");
            }
        } else {
            if (fromOrTo.equalsIgnoreCase("0")) {
                etfromdatereports.setText(dob1);
                // The to field is emptied, which validateTodate then flags until a new to date is
                // picked; gv's to date is left as it was.
                ettodatereports.setText("");
                gv.setFromDate(selectedDate);
            } else if (fromOrTo.equalsIgnoreCase("1")) {
                ettodatereports.setText(dob1);
                gv.setToDate(selectedDate);
            }
        }
    }

    /**
     * Clears the error on the watched date field's layout once the field holds text, telling the
     * two fields apart by view id.
     */
    private class MyTextWatcher implements TextWatcher {
        private final View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etfromdatereports:
                    if (pop.getFieldText(etfromdatereports).length() > 0) {
                        input_layout_fromdatereports.setErrorEnabled(false);
                    }
                    break;
                case R.id.ettodatereports:
                    if (pop.getFieldText(ettodatereports).length() > 0) {
                        input_layout_todatereports.setErrorEnabled(false);
                    }
                    break;
            }
        }
    }

    /**
     * Maps 1 to 12 to a three-letter English month name; any other value gives an empty string.
     */
    public String monthText(int month) {
        String text = "";
        switch (month) {
            case 1:
                text = "Jan";
                break;
            case 2:
                text = "Feb";
                break;
            case 3:
                text = "Mar";
                break;
            case 4:
                text = "Apr";
                break;
            case 5:
                text = "May";
                break;
            case 6:
                text = "Jun";
                break;
            case 7:
                text = "Jul";
                break;
            case 8:
                text = "Aug";
                break;
            case 9:
                text = "Sep";
                break;
            case 10:
                text = "Oct";
                break;
            case 11:
                text = "Nov";
                break;
            case 12:
                text = "Dec";
                break;
        }
        return text;
    }

    /**
     * Returns false and focuses the from field with an error when its text is empty; otherwise
     * clears the error and returns true.
     */
    public boolean validateFromdate() {
        if (pop.getFieldText(etfromdatereports).isEmpty()) {
            input_layout_fromdatereports.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            etfromdatereports.requestFocus();
            return false;
        } else {
            input_layout_fromdatereports.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Same rule as validateFromdate, applied to the to field and its layout.
     */
    public boolean validateTodate() {
        if (pop.getFieldText(ettodatereports).isEmpty()) {
            input_layout_todatereports.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            ettodatereports.requestFocus();
            return false;
        } else {
            input_layout_todatereports.setErrorEnabled(false);
        }
        return true;
    }

    public boolean validatecategorySpinner() {
        // Position 0 is the "Select Category" placeholder and fails by turning the shown item's
        // text red; any other choice passes and moves focus to the spinner.
        if (categoryList.getSelectedItemPosition() == 0) {
            ((TextView) categoryList.getSelectedView()).setTextColor(Color.RED);
            return false;
        } else {
            categoryList.requestFocus();
        }
        return true;
    }

}
