/*
 * Lets the user pick a from date and a to date and returns them to the calling activity. Both
 * fields start at today's date. Touching a field opens DateRangePickerFragment, with fromOrTo
 * recording which field is being set, and the chosen date comes back through populateSetDate. Each
 * field shows the date as day-Mon-year, while the matching gv value holds dd/MM/yyyy, and those gv
 * values are what the report button returns. Future dates are rejected, picking a new from date
 * empties the to field, and the to picker opens only once a from date exists.
 */
package com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.DateRangePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UPIDateFilterActivity extends AgentBaseActivity implements ActivityCallbacks {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set to "0" (from) or "1" (to) by the touch listeners just before a picker opens, and read
     * later in populateSetDate to decide which field the picked date belongs to.
     */
    String fromOrTo;
    String currentDate = "";
    DialogFragment newFragment;
    LinearLayout ll_Reports_fromToDateLayout;
    private CustomTextInputLayout inputLayoutFromdatereports;
    private CustomEditText etfromdatereports;
    private CustomTextInputLayout inputLayoutTodatereports;
    private CustomEditText ettodatereports;
    private CustomAppCompatButton btnReport;


    @Override
    public void activityLoaded() {
        setTodayDateByDefault();

        etfromdatereports.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN opens the picker, so one tap shows one dialog. Returning true
                // consumes every touch, so the EditText's own touch handling never runs.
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
                // This check runs on every touch action, before the ACTION_DOWN test. With an
                // empty from field it shows the error and returns false, letting the touch pass on
                // to the EditText.
                if (pop.getTrimmedEditText(etfromdatereports).length() == 0) {
                    inputLayoutFromdatereports.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                    return false;
                } else
                    inputLayoutFromdatereports.setErrorEnabled(false);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fromOrTo = "1";
                    Bundle bundle = new Bundle();
                    bundle.putString("fromOrTo", fromOrTo);
                    // The picker receives the current from-field text, in day-Mon-year form, under
                    // the key fromDate.
                    bundle.putString("fromDate", pop.getTrimmedEditText(etfromdatereports));
                    newFragment = new DateRangePickerFragment();
                    newFragment.setArguments(bundle);
                    newFragment.show(getSupportFragmentManager(), "DatePicker");
                }

                return true;
            }
        });
        /**
         * Enables validation on the text fields when text changes
         */
        etfromdatereports.addTextChangedListener(new MyTextWatcher(etfromdatereports));
        ettodatereports.addTextChangedListener(new MyTextWatcher(ettodatereports));

        btnReport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Validation stops at the first empty field, so only one error shows at a time;
                // both checks must pass before the result is returned.
                if (!validateFromDate())
                    return;
                if (!validateToDate())
                    return;
                buttonGetReport(view);
            }
        });
    }

    /**
     * Writes today twice. The fields get an unpadded day with a month name, and gv gets
     * zero-padded numbers: day 7 of the third month gives 7-Mar-<year> in the fields and
     * 07/03/<year> in gv. Calendar.MONTH is zero-based, hence the +1 before formatting.
     */
    private void setTodayDateByDefault() {
        final Calendar c = Calendar.getInstance();
        int getDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        int getMonth = c.get(Calendar.MONTH);
        int getYear = c.get(Calendar.YEAR);

        Date reqDate = new Date(getYear, getMonth, getDayOfMonth, 0, 0);

        String currentDateTxt = getDayOfMonth + "-" + monthText(getMonth + 1) + "-" + getYear;
        String currentDate = getAppendedString(getDayOfMonth) + "/" + getAppendedString(getMonth + 1) + "/" + getYear;
        ettodatereports.setText(currentDateTxt);
        gv.setToDate(currentDate);

        etfromdatereports.setText(currentDateTxt);
        gv.setFromDate(currentDate);
    }

    /**
     * Returns the gv values, not the field text, as the FromDate and ToDate extras with RESULT_OK,
     * so the caller gets dd/MM/yyyy strings.
     */
    public void buttonGetReport(View v) {

        Bundle resultIntent = new Bundle();
        resultIntent.putString("FromDate", gv.getFromDate());
        resultIntent.putString("ToDate", gv.getToDate());
        Intent intent = new Intent();
        intent.putExtras(resultIntent);
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * Zero-pads one-digit numbers: 7 becomes "07" and 12 stays "12". It is used for days as well
     * as months.
     */
    private String getAppendedString(int mMonth) {
        String newDay = mMonth + "";
        newDay = newDay.length() == 1 ? "0" + mMonth : mMonth + "";
        return newDay;
    }

    /**
     * Maps a one-based month (1 to 12) to its three-letter English abbreviation; any other value
     * gives an empty string.
     */
    public String monthText(int month) {
        String monthString;
        switch (month) {
            case 1:
                monthString = "Jan";
                break;
            case 2:
                monthString = "Feb";
                break;
            case 3:
                monthString = "Mar";
                break;
            case 4:
                monthString = "Apr";
                break;
            case 5:
                monthString = "May";
                break;
            case 6:
                monthString = "Jun";
                break;
            case 7:
                monthString = "Jul";
                break;
            case 8:
                monthString = "Aug";
                break;
            case 9:
                monthString = "Sep";
                break;
            case 10:
                monthString = "Oct";
                break;
            case 11:
                monthString = "Nov";
                break;
            case 12:
                monthString = "Dec";
                break;
            default:
                monthString = "";
                break;
        }
        return monthString;
    }

    public void findViewByIds() {
        inputLayoutFromdatereports = (CustomTextInputLayout) findViewById(R.id.input_layout_fromdatereports);
        etfromdatereports = (CustomEditText) findViewById(R.id.etfromdatereports);
        inputLayoutTodatereports = (CustomTextInputLayout) findViewById(R.id.input_layout_todatereports);
        ettodatereports = (CustomEditText) findViewById(R.id.ettodatereports);
        btnReport = (CustomAppCompatButton) findViewById(R.id.btnReport);
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public int getView() {
        return R.layout.upidatefilter_reports;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        // The combined title is used only when the POS flag is "1" and the device model matches a
        // fixed name, compared without regard to case; every other device gets the plain reports
        // title.
        if (gv.getPosDeviceFlag().equalsIgnoreCase("1") && Build.MODEL.equalsIgnoreCase("TEG9300")) {
            return getAppropriateLangText("reportsOrCommissions") + " - " + getAppropriateLangText("transReport");
        }
        return getAppropriateLangText("reports");
    }


    public void intializeEditableFields() {
        inputLayoutFromdatereports.setHint(getAppropriateLangText("select_from_date"));
        inputLayoutTodatereports.setHint(getAppropriateLangText("select_to_date"));
        btnReport.setText(getAppropriateLangText("get_report"));
    }

    /**
     * The picked month arrives one-based: it goes straight to monthText and is lowered by one for
     * Date. Today is rebuilt at midnight with Date's 1900-based year, so compareTo is above zero
     * only for a later day, and today itself is accepted. A rejected date shows a message and
     * clears the field and gv value that fromOrTo points at.
     */
    @Override
    public void populateSetDate(int year, int month, int day) {
        final Calendar c = Calendar.getInstance();
        int getDayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        int getMonth = c.get(Calendar.MONTH);
        int getYear = c.get(Calendar.YEAR) - 1900;

        Date currentDate = new Date(getYear, getMonth, getDayOfMonth, 0, 0);
        Date toSelectDate = new Date(year - 1900, month - 1, day, 0, 0);


        String populateDate = day + "-" + monthText(month) + "-" + year;
        String currentDateTxt = getAppendedString(day) + "/" + getAppendedString(month) + "/" + year;
        if (toSelectDate.compareTo(currentDate) > 0) {
            pop.showLoadingDialog(UPIDateFilterActivity.this, getAppropriateLangText("cannotSetNextDate"));
            if (fromOrTo.equalsIgnoreCase("0")) {
                etfromdatereports.setText("");
                gv.setFromDate("");
            } else if (fromOrTo.equalsIgnoreCase("1")) {
                ettodatereports.setText("");
                gv.setToDate("");
            }
        } else if (fromOrTo.equalsIgnoreCase("0")) {
            // A new from date empties the to field, forcing a fresh to pick. gv's to value is not
            // cleared here, but the empty field still fails validateToDate.
            etfromdatereports.setText(populateDate);
            ettodatereports.setText("");
            gv.setFromDate(currentDateTxt);
        } else if (fromOrTo.equalsIgnoreCase("1")) {
            ettodatereports.setText(populateDate);
            gv.setToDate(currentDateTxt);
        }
    }

    public boolean validateFromDate() {
        if (pop.getTrimmedEditText(etfromdatereports).isEmpty()) {
            inputLayoutFromdatereports.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            etfromdatereports.requestFocus();
            return false;
        } else {
            inputLayoutFromdatereports.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * An empty to field gets the error and the focus whether or not the from field is filled.
     */
    public boolean validateToDate() {
        if (pop.getTrimmedEditText(ettodatereports).isEmpty()) {
            if (pop.getTrimmedEditText(etfromdatereports).isEmpty()) {
                inputLayoutTodatereports.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                ettodatereports.requestFocus();
                return false;
            } else {
                inputLayoutTodatereports.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                ettodatereports.requestFocus();
                return false;
            }

        } else {
            inputLayoutTodatereports.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Clears a field's error as soon as it holds non-blank text, choosing the field by the view id
     * given at construction; the other two callbacks do nothing.
     */
    private class MyTextWatcher implements TextWatcher {

        private final View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etfromdatereports:
                    if (pop.getTrimmedEditText(etfromdatereports).length() > 0)
                        inputLayoutFromdatereports.setErrorEnabled(false);
                    break;
                case R.id.ettodatereports:
                    if (pop.getTrimmedEditText(ettodatereports).length() > 0)
                        inputLayoutTodatereports.setErrorEnabled(false);
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null)
            sa.dismiss();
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
        if (sa != null)
            sa.dismiss();
    }

}
