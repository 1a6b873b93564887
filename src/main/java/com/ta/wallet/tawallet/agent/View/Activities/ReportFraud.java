/*
 * Collects a fraud report for one transaction. On load the screen asks the server for fraud-type
 * labels and shows them in a spinner. The user then picks a detection date and types a complaint,
 * and submit sends the report. The dropdown load and the submission both go through
 * sendReportRequest, told apart by the Statement value, and its response listener branches on that
 * same value. The dropdown reply is also passed to gv.setNatureOfFraudList so that submitReport
 * can map the chosen label back to its Code. The transaction's order id and date come from the
 * launching Intent.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.DateRangePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Report Fraud view of Agent App.
 */
public class ReportFraud extends AgentBaseActivity implements ActivityCallbacks {
    Spinner fraudTypeSpinner;
    /**
     * trxnOrderId and trxnDate are filled from Intent extras in activityLoaded; getStringExtra
     * gives null when an extra is absent, and that value is passed on unchanged to
     * sendReportRequest.
     */
    String trxnOrderId = "";
    String trxnDate = "";
    /**
     * These hold scratch state for the label-to-code lookup in submitReport; selectedCode starts
     * empty and keeps its last match between submits.
     */
    String selectedValue = "";
    String selectedCode = "";
    String appName = "";
    /**
     * dropdownValues gathers each Value from the dropdown reply and dropdownItems receives a copy
     * that backs the spinner adapter; neither list is cleared before appending.
     */
    ArrayList<String> dropdownValues;
    ArrayList<String> dropdownItems;
    String lastValue = null;
    DialogFragment datePicker;
    /**
     * fromOrTo is set to "0" before the picker opens and passed to it in the Bundle; this screen
     * has one date field, so no other value is used.
     */
    String fromOrTo;
    private CustomAppCompatButton submitButton;
    private CustomEditText complaintEdit;
    private CustomEditText fraudDateEdit;
    private CustomTextInputLayout complaintLayout;
    private CustomTextInputLayout fraudDateLayout;
    String selectedNature = "";

    @Override
    public void findViews() {
        complaintLayout = findViewById(R.id.input_layout_complaintmessage);
        fraudDateLayout = findViewById(R.id.input_layout_frauddetecteddate);
        complaintEdit = findViewById(R.id.etcomplaintmessage);
        fraudDateEdit = findViewById(R.id.etfraudDetectedDate);
        submitButton = findViewById(R.id.btnfraudsubmit);
        // Any edit to the date field removes the error left by validateFraudDate, including when
        // populateSetDate clears a future date.
        fraudDateEdit.addTextChangedListener(new FraudDateWatcher(fraudDateEdit));

        fraudTypeSpinner = findViewById(R.id.fraudSpinner);
        dropdownValues = new ArrayList<>();
        dropdownItems = new ArrayList<>();
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {
        // The date field opens the picker instead of taking typed input: only ACTION_DOWN opens
        // it, and returning true consumes every touch event, so the field itself never handles the
        // touch.
        fraudDateEdit.setOnTouchListener(new View.OnTouchListener() {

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

        appName = getAppropriateLangText("app_name");
        trxnOrderId = getIntent().getStringExtra("trxnOrderId");
        trxnDate = getIntent().getStringExtra("trxnDate");

        // This loads the fraud types with Statement "DropdownLists" and Filter "NatureofFraud".
        // The report fields go empty, and the order id comes from pop.getOrderId rather than the
        // Intent.
        sendReportRequest("DropdownLists","NatureofFraud","","","","",pop.getOrderId(this),appName);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitReport(view);
            }
        });
    }

    /**
     * Validates the date first, then the complaint, and stops at the first failure. Only after
     * both pass does it build the details text, resolve the fraud type code and submit.
     */
    private void submitReport(View v) {

        if (!validateFraudDate()) {
            return;
        }
        if (!validateFeedbackReply())
            return;

        String feedbackComplaintMessage = complaintEdit.getText().toString();
        String feedBackDetails;

        // Device, OS, app version, user name and mobile number are appended to the complaint, one
        // per line.
        String eulaDeviceModel = "\nDevice Model: " + Build.MANUFACTURER + Build.MODEL;
        String eulaOSVersion = "\nOS Version: " + Build.VERSION.SDK_INT;

        String eulaAppVersion = "\nApp Version: " + gv.getAppVersion();
        String eulaMobileNo = "\nMobile No. " + gv.getMobileNumber();
        String eulaUsername = "\nName: " + gv.getUserName();

        feedBackDetails = feedbackComplaintMessage + eulaDeviceModel + eulaOSVersion + eulaAppVersion + eulaUsername + eulaMobileNo;

        // If the combined text runs past 250 characters, the device details are dropped and only
        // the complaint is kept. For example, a 200-character complaint plus about 80 characters
        // of details gives 280, so just the 200 remain. A complaint that is itself over 250
        // characters is kept whole.
        if (feedBackDetails.length() > 250) {
            feedBackDetails = feedbackComplaintMessage;
        }

        // The details are stored before the spinner check below, so they are set even when that
        // check returns without sending.
        gv.setFeedbackDetails(feedBackDetails);

        // natureOffraud holds the text of the fraud date field, not the spinner choice;
        // sendReportRequest sends it as Customer_DateofEnteringIntheSystem.
        String natureOffraud = pop.getFieldText(fraudDateEdit);
        int spinnerPosition = fraudTypeSpinner.getSelectedItemPosition();
        Object selectedItem = fraudTypeSpinner.getItemAtPosition(spinnerPosition);
        // There is no item at the selected position when the spinner has no entries, for example
        // before the dropdown reply arrives; the submit then ends without any message.
        if (selectedItem == null) {
            return;
        }
        selectedNature = selectedItem.toString();
        JSONArray nofArray = gv.getNatureOfFraudList();
        try {

            // Matches the chosen label case-insensitively against each saved Value and takes the
            // Code of the first match. With no match, selectedCode keeps its previous value. Any
            // exception here is printed, and the request below is still sent.
            for (int i = 0; i < nofArray.length(); i++) {


                JSONObject obj = nofArray.getJSONObject(i);
                selectedValue = obj.getString("Value");
                if (selectedValue.equalsIgnoreCase(selectedNature)) {
                    selectedCode = obj.getString("Code");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The submission uses the Intent's transaction date as the occurrence date and the
        // Intent's order id, together with gv.getModusOperandi.
        sendReportRequest("GrevienceCPFIRDatainsert","",natureOffraud,selectedCode,trxnDate,gv.getModusOperandi(),trxnOrderId,appName);
    }

    /**
     * Builds one request shape for both uses: StatementNew picks the server statement and the
     * reply branch, FRId is sent as Filter, and OGName as ReportingEntityName. Every call appends
     * the same elements in the same order, with fixed values for who reported and how, and empty
     * strings for fields this screen does not collect.
     */
    private void sendReportRequest(String StatementNew,String FRId,String natureOffraud,String natureOffraudCode,String dateOfOccurrence, String modusOperand,String orderId,String OGName) {

        Document request = getFullyFormedDoc();

        TA.setAttribute("type", "ReportCPFIR");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement",StatementNew));
        TA.appendChild(getElementFromDoc("Filter",FRId));
        TA.appendChild(getElementFromDoc("ReportingEntityName",OGName));

        TA.appendChild(getElementFromDoc("FraudReportedBy", "Wallet Holder"));
        TA.appendChild(getElementFromDoc("ReportingMode", "Grievance"));
        TA.appendChild(getElementFromDoc("EmailReceviedFrom", ""));
        TA.appendChild(getElementFromDoc("EmailReceviedTo", ""));
        TA.appendChild(getElementFromDoc("EmailReceviedDate", ""));
        TA.appendChild(getElementFromDoc("EmailSubject", ""));
        TA.appendChild(getElementFromDoc("FraudCategory", ""));
        TA.appendChild(getElementFromDoc("PaymentChannelUsed", ""));
        TA.appendChild(getElementFromDoc("NatureofFraud", natureOffraudCode));

        TA.appendChild(getElementFromDoc("FraudDetectedbyBank_Dateofoccurrence", ""));
        TA.appendChild(getElementFromDoc("FraudDetectedbyBank_DateofDetection", ""));
        TA.appendChild(getElementFromDoc("Customer_DateofOccurrenceoftheTransaction", dateOfOccurrence));
        TA.appendChild(getElementFromDoc("Customer_DateofEnteringIntheSystem", natureOffraud));

        TA.appendChild(getElementFromDoc("PAorPGInvolved", ""));
        TA.appendChild(getElementFromDoc("PAorPGname", ""));
        TA.appendChild(getElementFromDoc("ThirdpartyPSPInvolved", ""));
        TA.appendChild(getElementFromDoc("ThirdpartyPSPname", ""));

        TA.appendChild(getElementFromDoc("Customer_Mobile_No", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("OrderID", orderId));

        TA.appendChild(getElementFromDoc("Location", gv.getLocation()));

        TA.appendChild(getElementFromDoc("ModusOperandiOftheFraudInitialInputs", modusOperand));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        // requestString and finalRequest are both handed to VolleyCallBackRequest, and the reply
        // arrives in the listener below.
        String requestString = formNormalRequest(request);
        String finalRequest = formFinalRequest(requestString);

        VolleyCallBackRequest reportBillerRequest = new VolleyCallBackRequest(finalRequest, requestString, this);

        reportBillerRequest.setResponseListener((responseString, responseCode, processType) -> {

            try {

                // Parsing comes before the responseCode check, so a reply that is not JSON ends in the
                // catch below with no alert and no spinner update.
                JSONObject response = new JSONObject(responseString);

                callBalanceEnquiry(this);
                // a 4-character responseCode marks a successful response, a longer one an error
                if (responseCode.length() == 4) {

                    // The listener captures StatementNew, so a DropdownLists reply fills the
                    // spinner and a GrevienceCPFIRDatainsert reply shows the success message; any
                    // other statement does nothing on success.
                    if (StatementNew.equalsIgnoreCase("DropdownLists")) {


                        try {

                            JSONArray dataArray = (JSONArray) response.get("Data");
                            // This is stored for the label-to-code lookup in submitReport.
                            gv.setNatureOfFraudList(dataArray);

                            for (int i = 0; i < dataArray.length(); i++) {


                                JSONObject obj = dataArray.getJSONObject(i);
                                lastValue = obj.getString("Value");
                                dropdownValues.add(lastValue);
                            }

                            dropdownItems.addAll(dropdownValues);

                            fraudTypeSpinner.setAdapter(new ArrayAdapter(this,
                                    android.R.layout.simple_spinner_dropdown_item, dropdownItems));
                            // Position 0 is preselected, so the first fraud type is chosen unless
                            // the user changes it.
                            fraudTypeSpinner.setSelection(0);

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                    else if (StatementNew.equalsIgnoreCase("GrevienceCPFIRDatainsert")) {

                        showSuccessAndExit();
                    }
                } else if (responseCode.length() > 4) {

                    // getString throws when Message is missing; the outer catch then swallows it
                    // and no alert is shown. A responseCode shorter than 4 characters reaches neither
                    // branch.
                    String ack = response.getString("Message");

                    pop.showAlert(this, getAppropriateLangText("oops"), ack);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Shows a fixed English success message and moves on to MainActivity.
     */
    public void showSuccessAndExit() {
        pop.showMessageAndNavigate(this, "Fraud Report submitted successfully", "", MainActivity.class, false);
    }

    @Override
    public int getView() {
        return R.layout.activity_report_fraud;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Only checks that the date field is non-empty; populateSetDate already refuses future dates.
     */
    private boolean validateFraudDate() {
        if (pop.getFieldText(fraudDateEdit).isEmpty()) {
            fraudDateLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            fraudDateEdit.requestFocus();
            return false;
        } else
            fraudDateLayout.setErrorEnabled(false);

        return true;
    }

    /**
     * Accepts three or more characters. Empty input gets the empty-field error, one or two
     * characters get the descriptionValidation error, and both cases return false with focus on
     * the field.
     */
    private boolean validateFeedbackReply() {

        if (pop.getFieldText(complaintEdit).length() < 3) {
            if (pop.getFieldText(complaintEdit).length() == 0) {
                complaintLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                complaintEdit.requestFocus();
                return false;
            } else {
                complaintLayout.setError(getAppropriateLangText("descriptionValidation"));
                complaintEdit.requestFocus();
                return false;
            }
        }
        complaintLayout.setErrorEnabled(false);
        return true;
    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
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

    @Override
    public String pageTitle() {
        return getAppropriateLangText("reportFraud");
    }

    @Override
    public void populateSetDate(int from_year, int from_month, int from_day) {
        Calendar c = Calendar.getInstance();
        int currentDay = c.get(Calendar.DAY_OF_MONTH);
        int currentMonth = c.get(Calendar.MONTH);
        int yearSince1900 = c.get(Calendar.YEAR) - 1900;
        Date today = new Date(yearSince1900, currentMonth, currentDay, 0, 0);
        Date selectedDate = new Date(from_year - 1900, from_month - 1, from_day, 0, 0);

        String currentDate = from_year + "-" + from_month + "-" + from_day;
        String setCurrentDate = from_year + "-" + from_month + "-" + from_day;
        // The field is filled before the future check, so a rejected pick is set and then cleared,
        // which also runs FraudDateWatcher.
        fraudDateEdit.setText(currentDate);
        if (selectedDate.compareTo(today) > 0) {
            pop.showMessage(this, getAppropriateLangText("cannotSetNextDate"));
            fraudDateEdit.setText("");
            // On rejection, gv.setToDate still receives the rejected date string.
            gv.setToDate(setCurrentDate);
        }
    }

    /**
     * Turns off the date layout's error after any edit; the switch ties this to the view the
     * watcher was built with.
     */
    private class FraudDateWatcher implements TextWatcher {
        private final View view;

        private FraudDateWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {

                case R.id.etfraudDetectedDate:
                    fraudDateLayout.setErrorEnabled(false);
                    break;
            }
        }
    }
}
