/*
 * Lets the user choose a from date and a to date in a picker dialog and returns both to the
 * calling screen as this activity's result. Touching either field opens
 * CurrentDateRangePickerFragment, and pickerMode records which field is being set. populateSetDate
 * writes a picked date into that field and into gv, and refuses dates after today. The to field
 * opens only once a from date exists, and a new from date clears the to field. The report button
 * validates both fields and finishes with the dates converted to yyyy-MM-dd.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.CurrentDateRangePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LedgerStatementFilter extends AgentBaseActivity implements ActivityCallbacks {

    private CustomTextInputLayout fromDateLayout;
    private CustomEditText fromDateEdit;
    private CustomTextInputLayout toDateLayout;
    private CustomEditText toDateEdit;
    private CustomAppCompatButton btnGetReport;
    String pendingDate = "";
    String currentDate = "";
    /**
     * Replaced with a new fragment on every touch that opens the picker.
     */
    DialogFragment datePicker;
    LinearLayout dateLayout;
    /**
     * Holds "0" while the from date is being chosen and "1" for the to date. The touch listeners
     * set it, and populateSetDate reads it to decide which field and gv value to update.
     */
    String pickerMode;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void activityLoaded() {
        currentDate = gv.getServerDateTime();

        fromDateEdit.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only ACTION_DOWN opens the picker, but returning true for every action consumes
                // the whole gesture, so the field's own touch handling does not run.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    pickerMode = "0";
                    Bundle args = new Bundle();
                    args.putString("fromOrTo",pickerMode);
                    // The server time arrives as yyyy-MM-dd HH:mm:ss and is converted to
                    // dd-MMM-yyyy for the picker.
                    args.putString("currentDate",pop.reformatDate(gv.getServerDateTime(), "yyyy-MM-dd HH:mm:ss","dd-MMM-yyyy"));
                    datePicker = new CurrentDateRangePickerFragment();
                    datePicker.setArguments(args);
                    datePicker.show(getSupportFragmentManager(), "DatePicker");
                }

                return true;
            }
        });

        toDateEdit.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Without a from date, the touch is refused: the from field shows an error, and
                // returning false leaves the event unconsumed, so no picker opens.
                if (pop.getTrimmedEditText(fromDateEdit).length() == 0){
                    fromDateLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                    return false;
                }else{
                    fromDateLayout.setErrorEnabled(false);
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    pickerMode = "1";
                    Bundle args = new Bundle();
                    args.putString("fromOrTo",pickerMode);
                    // The from date is passed in its displayed dd-MMM-yyyy form.
                    args.putString("fromDate", pop.getTrimmedEditText(fromDateEdit));
                    datePicker = new CurrentDateRangePickerFragment();
                    datePicker.setArguments(args);
                    datePicker.show(getSupportFragmentManager(), "DatePicker");
                }

                return true;
            }
        });

        fromDateEdit.addTextChangedListener(new LedgerFieldWatcher(fromDateEdit));
        toDateEdit.addTextChangedListener(new LedgerFieldWatcher(toDateEdit));

        btnGetReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonGetReport(view);
            }

        });
    }


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.activity_ledger_statement_filter;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("activity_m_passbook");
    }

    /**
     * Validates the from field first and the to field second, stopping at the first failure. On
     * success, both displayed dd-MMM-yyyy texts are converted to yyyy-MM-dd and returned under
     * Fromdate and Todate with RESULT_OK, and then the activity finishes.
     */
    public void buttonGetReport(View view){
        if(!validateFromDate()){
            return;
        }else if(!validateToDate()){
            return;
        }
        String fDate = pop.getTrimmedEditText(fromDateEdit);
        String tDate = pop.getTrimmedEditText(toDateEdit);

        Intent intent = new Intent();
        intent.putExtra("Fromdate", pop.reformatDate(fDate, "dd-MMM-yyyy", "yyyy-MM-dd"));
        intent.putExtra("Todate", pop.reformatDate(tDate, "dd-MMM-yyyy", "yyyy-MM-dd"));
        setResult(RESULT_OK, intent);
        finish();
    }

    public void findViewByIds() {

        fromDateLayout = findViewById(R.id.input_layout_fromdatereports);
        fromDateEdit = findViewById(R.id.etfromdatereports);
        toDateLayout = findViewById(R.id.input_layout_todatereports);
        toDateEdit = findViewById(R.id.ettodatereports);
        btnGetReport = findViewById(R.id.btnReport);
        dateLayout = findViewById(R.id.ll_Reports_fromToDateLayout);
    }

    @Override
    public void findViews() {
        findViewByIds();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * view_paused runs before the base onPause, and sa is dismissed afterwards only when it is
     * set.
     */
    protected void onPause() {
        view_paused();
        super.onPause();
        if(sa!=null)
            sa.dismiss();
    }

    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if(sa!=null)
            sa.dismiss();
    }

    @Override
    public void intializeEditableFields(){
        fromDateLayout.setHint(getAppropriateLangText("select_from_date"));
        toDateLayout.setHint(getAppropriateLangText("select_to_date"));
        btnGetReport.setText(getAppropriateLangText("getstatement"));
    }

    /**
     * Expects month as 1 to 12, matching monthText, and subtracts one for Date's zero-based month.
     * Today and the picked date are both built at midnight, so only the calendar day is compared:
     * today is allowed, and compareTo above zero means a later day.
     */
    public void populateSetDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        int cmonth = calendar.get(Calendar.MONTH);
        int cyear = calendar.get(Calendar.YEAR)-1900;

        Date todaydate = new Date(cyear, cmonth, today,0,0);
        Date besdate = new Date(year-1900, month-1, day,0,0);
        int compareTwoDates = besdate.compareTo(todaydate);

        // The display text uses a month abbreviation, while the stored text keeps plain unpadded
        // numbers. For example, day 5, month 3, year Y shows 5-Mar-Y and stores Y-3-5.
        String date = day+"-"+monthText(month)+"-"+year;
        String savingdate = year+"-"+month+"-"+day;
        // A later day shows the cannotSetNextDate message and blanks both the field and the gv
        // value for the current mode.
        if (compareTwoDates > 0) {
            pop.showLoadingDialog(this, getAppropriateLangText("cannotSetNextDate"));
            if(pickerMode.equalsIgnoreCase("0")){
                fromDateEdit.setText("");
                gv.setFromDate("");
            }else if(pickerMode.equalsIgnoreCase("1")){
                toDateEdit.setText("");
                gv.setToDate("");
            }
        } else {
            if(pickerMode.equalsIgnoreCase("0")){
                fromDateEdit.setText(date);
                // A new from date empties the to field, so the end of the range is picked again
                // after the new start.
                toDateEdit.setText("");
                gv.setFromDate(savingdate);
            }else if(pickerMode.equalsIgnoreCase("1")){
                toDateEdit.setText(date);
                gv.setToDate(savingdate);
            }

        }
    }

    /**
     * Maps 1 to Jan through 12 to Dec; any other number gives an empty string.
     */
    public String monthText(int month){
        String mon;
        switch(month){

            case 1: mon = "Jan";
                break;
            case 2: mon = "Feb";
                break;
            case 3: mon = "Mar";
                break;
            case 4: mon = "Apr";
                break;
            case 5: mon = "May";
                break;
            case 6: mon = "Jun";
                break;
            case 7: mon = "Jul";
                break;
            case 8: mon = "Aug";
                break;
            case 9: mon = "Sep";
                break;
            case 10: mon = "Oct";
                break;
            case 11: mon = "Nov";
                break;
            case 12: mon = "Dec";
                break;
            default: mon = "";
        }
        return mon;
    }

    /**
     * Checks only that the trimmed text is non-empty; on failure it shows the error and focuses
     * the field.
     */
    public boolean validateFromDate() {
        if(pop.getTrimmedEditText(fromDateEdit).isEmpty()){
            fromDateLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            fromDateEdit.requestFocus();
            return false;
        }else{
            fromDateLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * When the to field is empty, the error goes to the from field if that is also empty, and to
     * the to field otherwise.
     */
    public boolean validateToDate() {
        if(pop.getTrimmedEditText(toDateEdit).isEmpty()){
            if (pop.getTrimmedEditText(fromDateEdit).isEmpty()){
                fromDateLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                fromDateEdit.requestFocus();
                return false;

            }else {
                toDateLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                toDateEdit.requestFocus();
                return false;
            }
        }else{
            toDateLayout.setErrorEnabled(false);
        }
        return true;
    }



    /**
     * One watcher per field, told apart by view id. An error is cleared only when the field
     * becomes non-empty, so emptying a field leaves its error state unchanged.
     */
    private class LedgerFieldWatcher implements TextWatcher {

        private final View view;

        private LedgerFieldWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable s) {
            switch (view.getId()){

                case R.id.etfromdatereports:
                    if (pop.getTrimmedEditText(fromDateEdit).length() > 0)
                    {
                        fromDateLayout.setErrorEnabled(false);
                    }
                    break;
                case R.id.ettodatereports:
                    if (pop.getTrimmedEditText(toDateEdit).length() > 0)
                    {
                        toDateLayout.setErrorEnabled(false);
                    }
                    break;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }
}
