/*
 * Lets the user pick a from date, a to date and a report type, then asks the server for a
 * statement and opens WalletStatement with the parsed rows. Touching a date field opens
 * DateRangePickerFragment, and the chosen date comes back through populateSetDate. That method
 * writes a display string into the field and a year-month-day value through gv, using the shared
 * fromOrTo flag to know which field was touched. buttonGetReport checks the fields and the
 * spinner, stores the statement type and calls requestStatement. requestStatement builds an XML
 * request from the stored values and handles the JSON reply in a listener. The from date must be
 * set before the to date, because picking a new from date empties the to field.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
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

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.DateRangePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MiniStatementReports extends BaseActivity implements ActivityCallbacks {
    private CustomTextInputLayout fromDateLayout;

    private CustomEditText fromDateField;

    private CustomTextInputLayout toDateLayout;

    private CustomEditText toDateField;

    private Spinner reportTypeSpinner;

    private CustomAppCompatButton getReportButton;

    private CheckBox noDateSelectionCheckBox;
    /**
     * Wraps both date inputs; getActionCheckBox hides it while the exclude-dates checkbox is
     * checked and shows it again when unchecked.
     */
    LinearLayout fromToDateLayout;

    /**
     * A new DateRangePickerFragment is created on every qualifying touch, so this only ever refers
     * to the most recently shown picker.
     */
    androidx.fragment.app.DialogFragment datePickerDialog;

    /**
     * fromOrTo is set to "0" just before the from picker opens and "1" before the to picker.
     * populateSetDate reads it to decide which field and which stored date to update, so it must
     * be set before each picker is shown.
     */
    String defaultValue = "", fromOrTo;

    public MiniStatementReports() {
    }

    SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");

    /**
     * Children are appended to TA in the order written, so the request runs from Machine_Id to
     * Date. Dates and statement type are read through gv getters at call time; buttonGetReport and
     * populateSetDate set them through the matching setters beforehand.
     */
    private void requestStatement() {

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Statement");

        Element MachineId = doc.createElement("Machine_Id");
        MachineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineId);

        Element terminalNumber = doc.createElement("Terminal_Number");
        // Terminal_Number and Terminal_Name are fixed text, identical in every request sent from
        // this screen.
        terminalNumber.appendChild(doc.createTextNode("65"));

        TA.appendChild(terminalNumber);

        Element terminalName = doc.createElement("Terminal_Name");
        terminalName.appendChild(doc.createTextNode("TA"));
        TA.appendChild(terminalName);

        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element fromDate = doc.createElement("From_Date");
        fromDate.appendChild(doc.createTextNode(gv.getFromDate()));
        TA.appendChild(fromDate);

        Element orderId = doc.createElement("OrderID");
        // OrderID is always sent as an empty element.
        orderId.appendChild(doc.createTextNode(""));
        TA.appendChild(orderId);


        Element toDate = doc.createElement("To_Date");
        toDate.appendChild(doc.createTextNode(gv.getToDate()));
        TA.appendChild(toDate);

        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode("Report"));
        TA.appendChild(statement);

        Element statementType = doc.createElement("Statement_Type");
        statementType.appendChild(doc.createTextNode(gv.getStatementType()));
        TA.appendChild(statementType);

        // Date carries the current time from gv.getCurrentDateTime, separate from the requested
        // range in From_Date and To_Date.
        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDateTime()));
        TA.appendChild(date);

        // The plain request string and the final form built from it are both handed to
        // ServerRequest. The reply arrives later in processFinalResponse with the response text, a
        // response code and processType, so nothing after this call can rely on the result.
        String normalRequestForReport = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequestForReport);
        ServerRequest serverRequest = new ServerRequest(finalRequest, normalRequestForReport, this, true);
        serverRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    // Both "Balance" and "Message" must be present whatever the processType. If either
                    // is missing, getString throws and the outer catch shows the
                    // service-unavailable alert instead of the server message.
                    JSONObject json_res = new JSONObject(response);

                    String balanceAfterRequest = json_res.getString("Balance");
                    // "Message" carries an error text when processType is non-zero, and the row array
                    // read below when processType is 0.
                    String messageAfterRequest = json_res.getString("Message");
                    // processType 0 is the success path: Message is read again, this time as an
                    // array of statement rows.
                    if (processType == 0) {
                        final ArrayList<HashMap<String, String>> miniStatementDetailsList = new ArrayList<HashMap<String, String>>();

                        double sumOfCashbacks = 0.0;

                        final ArrayList<String> maxLimit = new ArrayList<>();

                        if (response == null)
                            return;
                        try {

                            // An empty array still stores an empty list with a total of 0.0 and
                            // opens WalletStatement.
                            JSONArray jsonarray = json_res.getJSONArray("Message");
                            int len = jsonarray.length();
                            for (int i = 0; i < len; i++) {

                                // Every row must carry all seven keys. getString throws on a
                                // missing one, which leaves this try before the list is stored, so
                                // WalletStatement is not opened.
                                JSONObject jsonobject = jsonarray.getJSONObject(i);
                                String transactionId = jsonobject.getString("Transaction ID");
                                String amount = jsonobject.getString("Amount");
                                String description = jsonobject.getString("Description");
                                String dateTime = jsonobject.getString("Date Time");
                                String trxnType = jsonobject.getString("Trxn Type");
                                String trxnStatus = jsonobject.getString("Trxn Status");
                                String orderId = jsonobject.getString("OrderID");

                                // Keys are stored without spaces ("Transaction ID" becomes
                                // "TransactionID", "Date Time" becomes "DateTime", "Trxn Type"
                                // becomes "TrxnType"), so code reading the stored list must use
                                // these forms.
                                HashMap<String, String> miniStatementRow = new HashMap<String, String>();
                                miniStatementRow.put("TransactionID", transactionId);
                                miniStatementRow.put("Amount", amount);
                                miniStatementRow.put("Description", description);
                                miniStatementRow.put("DateTime", dateTime);
                                miniStatementRow.put("TrxnType", trxnType);
                                miniStatementRow.put("TrxnStatus", trxnStatus);
                                miniStatementRow.put("OrderID", orderId);

                                miniStatementDetailsList.add(miniStatementRow);

                                // Only rows whose Trxn Status is exactly COMMISSION or CASHBACK,
                                // case-sensitive, add to the total. For example, amounts 2.50
                                // CASHBACK, 1.00 COMMISSION and 10 with any other status give 3.5.
                                if (trxnStatus.equals("COMMISSION") || trxnStatus.equals("CASHBACK")) {
                                    try {
                                        sumOfCashbacks = sumOfCashbacks + Double.parseDouble(amount);
                                    } catch (NumberFormatException ex) {
                                        sumOfCashbacks = sumOfCashbacks + 0.0;
                                    }


                                }
                            }

                            // The list and the total are stored through gv before WalletStatement
                            // is started.
                            gv.setMiniStatementList(miniStatementDetailsList);
                            gv.setCashbackTotal(sumOfCashbacks);

                            Intent statement = new Intent(MiniStatementReports.this, WalletStatement.class);
                            startActivity(statement);

                        } catch (Exception e) {

                        }

                    } else {
                        // A non-zero processType shows the server's own Message text.
                        pop.showAlertDialog(MiniStatementReports.this, getAppropriateLangText("oops"), messageAfterRequest);
                    }

                } catch (Exception e) {
                    pop.showAlertDialog(MiniStatementReports.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });
    }

    @Override
    public void activityLoaded() {
        // The exclude-dates checkbox is hidden at load, so unless its checked state is changed in
        // code, buttonGetReport always validates both dates.
        noDateSelectionCheckBox.setVisibility(View.GONE);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.report_type, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reportTypeSpinner.setAdapter(adapter);
        reportTypeSpinner.setPrompt(getAppropriateLangText("selectReportType"));
        // validateSpinnerReportType treats position 0 as no choice, so starting on index 1 lets
        // the check pass without the user touching the spinner.
        reportTypeSpinner.setSelection(1);

        // Only ACTION_DOWN opens the picker. Returning true consumes every event, so the field's
        // own touch handling does not run and typing into it directly is bypassed.
        fromDateField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fromOrTo = "0";
                    Bundle args = new Bundle();
                    args.putString("fromOrTo", fromOrTo);
                    datePickerDialog = new DateRangePickerFragment();
                    datePickerDialog.setArguments(args);
                    datePickerDialog.show(getSupportFragmentManager(), "DatePicker");
                }
                return true;
            }
        });

        toDateField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This check runs for every touch event, before the ACTION_DOWN test. With no from
                // date the layout shows an error, and returning false lets the field's normal
                // touch handling run instead of opening a picker.
                if (pop.getFieldText(fromDateField).length() == 0) {
                    fromDateLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                    return false;
                } else {
                    fromDateLayout.setErrorEnabled(false);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fromOrTo = "1";
                    Bundle args = new Bundle();
                    args.putString("fromOrTo", fromOrTo);
                    // The current from-date display text travels in the picker arguments under
                    // "fromDate", next to the "1" flag.
                    args.putString("fromDate", pop.getFieldText(fromDateField));
                    datePickerDialog = new DateRangePickerFragment();
                    datePickerDialog.setArguments(args);
                    datePickerDialog.show(getSupportFragmentManager(), "DatePicker");
                }
                return true;
            }
        });

        noDateSelectionCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActionCheckBox(v);
            }
        });

        // One watcher class serves both fields; each instance switches on the id of the view it
        // was built with.
        fromDateField.addTextChangedListener(new DateFieldErrorClearer(fromDateField));
        toDateField.addTextChangedListener(new DateFieldErrorClearer(toDateField));

        getReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonGetReport(v);
            }
        });

    }


    /**
     * Checks run in order: from date, to date (both skipped when the checkbox is checked), then
     * the spinner. The first failure stops here and leaves its error shown. With the checkbox
     * checked, getActionCheckBox has already emptied the stored dates, so the request carries
     * empty From_Date and To_Date.
     */
    public void buttonGetReport(View v) {

        if (!noDateSelectionCheckBox.isChecked()) {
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
            gv.setStatementType(reportTypeSpinner.getSelectedItem().toString());
        } else {
            gv.setStatementType(reportTypeSpinner.getSelectedItem().toString());
        }
        //call service to process further
        requestStatement();
    }

    /**
     * Every later method dereferences these views, so this must run (through findViews) before
     * activityLoaded or intializeEditableFields.
     */
    public void findViewByIds() {
        noDateSelectionCheckBox = (CheckBox) findViewById(R.id.checkBoxNoDateSelection);

        fromDateLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_fromdatereports);
        fromDateField = (CustomEditText) findViewById(R.id.etfromdatereports);

        toDateLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_todatereports);
        toDateField = (CustomEditText) findViewById(R.id.ettodatereports);

        reportTypeSpinner = (Spinner) findViewById(R.id.spinSelectReportType);

        getReportButton = (CustomAppCompatButton) findViewById(R.id.btnReport);

        fromToDateLayout = (LinearLayout) findViewById(R.id.ll_Reports_fromToDateLayout);
    }

    /**
     * Checking clears the field texts, the layout errors, and the stored type and dates. The type
     * is set again in buttonGetReport before any request. Unchecking only shows the layout again,
     * so both dates have to be picked anew.
     */
    public void getActionCheckBox(View v) {
        if (noDateSelectionCheckBox.isChecked()) {
            fromToDateLayout.setVisibility(View.GONE);
            fromDateLayout.setErrorEnabled(false);
            toDateLayout.setErrorEnabled(false);
            gv.setStatementType("");
            gv.setFromDate("");//fromDate
            gv.setToDate("");//toDate
            fromDateField.setText("");
            toDateField.setText("");
        } else if (!noDateSelectionCheckBox.isChecked()) {
            fromToDateLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void intializeEditableFields() {
        noDateSelectionCheckBox.setText(getAppropriateLangText("exclude_dates"));
        fromDateLayout.setHint(getAppropriateLangText("select_from_date"));
        toDateLayout.setHint(getAppropriateLangText("select_to_date"));

        getReportButton.setText(getAppropriateLangText("get_report"));
    }


    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public int getView() {
        return R.layout.activity_mini_statement_reports;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        // The combined title appears only when the device mode flag is "1" and Build.MODEL matches
        // the hard-coded model string, ignoring case; every other device gets the plain reports
        // title.
        if (gv.getDeviceModeFlag().equalsIgnoreCase("1") && android.os.Build.MODEL.equalsIgnoreCase("TEG9300")) {
            return getAppropriateLangText("reportsOrCommissions") + " - " + getAppropriateLangText("transReport");
        } else {
            return getAppropriateLangText("reports");
        }
    }

    /**
     * calMonth is 1-based here: monthText expects 1 to 12, and the Date built from it subtracts 1.
     * Both dates are built at midnight, so today's date is accepted and only a later day is
     * rejected.
     */
    @Override
    public void populateSetDate(int calYear, int calMonth, int calDay) {
        Calendar c = Calendar.getInstance();
        int systemDay = c.get(Calendar.DAY_OF_MONTH);
        int systemMonth = c.get(Calendar.MONTH);
        int systemYear = c.get(Calendar.YEAR);
        Date currentDate, selectedDate;
        // The deprecated Date constructor counts years from 1900 and months from 0, hence the
        // subtractions on both dates.
        currentDate = new Date(systemYear - 1900, systemMonth, systemDay, 0, 0);
        selectedDate = new Date(calYear - 1900, calMonth - 1, calDay, 0, 0);

        String displayFormat = calDay + "-" + monthText(calMonth) + "-" + calYear;
        // valueFormat has no zero padding: calMonth 3 and calDay 5 give the year followed by
        // "-3-5", not the "-03-05" of the yyyy-MM-dd dateFormat field.
        String valueFormat = calYear + "-" + calMonth + "-" + calDay;
        // A future date clears only the field being picked and its stored value; the other field
        // is left as it was.
        if (selectedDate.compareTo(currentDate) > 0) {
            pop.showMessage(MiniStatementReports.this, getAppropriateLangText("cannotSetNextDate"));
            if (fromOrTo.equalsIgnoreCase("0")) {
                fromDateField.setText("");//fromDate
                gv.setFromDate("");
            } else if (fromOrTo.equalsIgnoreCase("1")) {
                toDateField.setText("");//toDate
                gv.setToDate("");
            }
        } else {
            if (fromOrTo.equalsIgnoreCase("0")) {
                fromDateField.setText(displayFormat);//set format in UI
                // Choosing a from date empties the to field's text, so validateToDate fails until
                // a to date is picked again.
                toDateField.setText("");//clear toDate
                gv.setFromDate(valueFormat);//set format for value
            } else if (fromOrTo.equalsIgnoreCase("1")) {
                toDateField.setText(displayFormat);
                gv.setToDate(valueFormat);
            }
        }


    }

    /**
     * pop.getFieldText must return an empty string for an empty field for this to fail. On failure
     * it sets the layout error and moves focus to the field; on success it removes any earlier
     * error. validateToDate follows the same pattern for the to field.
     */
    public boolean validateFromDate() {
        if (pop.getFieldText(fromDateField).isEmpty()) {
            fromDateLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            fromDateField.requestFocus();
            return false;
        } else {
            fromDateLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Failure turns the displayed item's text red instead of showing a layout error. The cast
     * assumes the selected view is a TextView, as simple_spinner_item provides.
     */
    public boolean validateSpinnerReportType() {
        if (reportTypeSpinner.getSelectedItemPosition() == 0) {
            ((TextView) reportTypeSpinner.getSelectedView()).setTextColor(Color.RED);
            return false;
        } else {
            reportTypeSpinner.requestFocus();
        }

        return true;
    }

    public boolean validateToDate() {
        if (pop.getFieldText(toDateField).isEmpty()) {
            toDateLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            toDateField.requestFocus();
            return false;
        } else {
            toDateLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Maps 1 to "Jan" through 12 to "Dec", for example 3 to "Mar". Any other value returns an
     * empty string, so displayFormat would show two dashes side by side.
     */
    public String monthText(int posDay){
        String monthTitle = "";

        switch (posDay) {
            case 1:
                monthTitle = "Jan";
                break;
            case 2:
                monthTitle = "Feb";
                break;
            case 3:
                monthTitle = "Mar";
                break;
            case 4:
                monthTitle = "Apr";
                break;
            case 5:
                monthTitle = "May";
                break;
            case 6:
                monthTitle = "Jun";
                break;
            case 7:
                monthTitle = "Jul";
                break;
            case 8:
                monthTitle = "Aug";
                break;
            case 9:
                monthTitle = "Sep";
                break;
            case 10:
                monthTitle = "Oct";
                break;
            case 11:
                monthTitle = "Nov";
                break;
            case 12:
                monthTitle = "Dec";
                break;
        }
        return monthTitle;
    }

    /**
     * Removes a date layout's error once its field holds text. Text set to empty, as
     * populateSetDate and getActionCheckBox do, leaves any error in place.
     */
    private class DateFieldErrorClearer implements TextWatcher {

        private final View view;

        private DateFieldErrorClearer(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable editable) {

            switch (view.getId()) {
                case R.id.etfromdatereports:
                    if (pop.getFieldText(fromDateField).length() > 0) {
                        fromDateLayout.setErrorEnabled(false);
                    }
                    break;
                case R.id.ettodatereports:
                    if (pop.getFieldText(toDateField).length() > 0) {
                        toDateLayout.setErrorEnabled(false);
                    }
                    break;
            }
        }
    }
}
