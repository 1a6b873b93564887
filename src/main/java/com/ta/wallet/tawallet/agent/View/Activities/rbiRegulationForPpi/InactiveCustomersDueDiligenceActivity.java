/*
 * Runs a due-diligence screen for an inactive wallet customer. The customer re-enters a
 * proof-of-address value, which is checked against the POA held in gv, then confirms the
 * registered mobile with an OTP before the due-diligence record is sent. The validate button
 * either compares a short stored POA directly or, when the stored value is longer than 30
 * characters, sends the typed Aadhaar number to the server and compares the returned token or
 * reference number. A match requests GenerateOTP. A six-digit code, typed or read from an SMS by
 * smsReceiver, goes out as ValidateOTP; on success the inputs lock and submit becomes available.
 * Progress lives in fields such as otpRefId, refNo and otpVerified and in the shared gv object.
 */
package com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.BirthDatePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.UserPreferences;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.contact_pages.ContactUsActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds every request through members inherited from AgentBaseActivity: gv for stored customer
 * and session values, pop for dialogs and text helpers, and TA as the root element that each
 * request method fills before calling formNormalRequest and formFinalRequest.
 */
public class InactiveCustomersDueDiligenceActivity extends AgentBaseActivity implements ActivityCallbacks {
    LinearLayout timerLayout;
    /**
     * Set to true only in OTPverifiedSuccess, and checked by the submit button before anything is
     * sent.
     */
    boolean otpVerified = false;
    /**
     * otpRefId holds the RefID returned by a successful GenerateOTP call and is sent back on
     * ResendOTP and ValidateOTP. refNo and uidToken hold the values from the Aadhaar responses and
     * fall back to "" when the response lacks them.
     */
    String otpRefId = "", refNo = "", uidToken = "";
    /**
     * Written only by validatePOADOB, in the reformatted dd-mm-yyyy form.
     */
    String dateOfBirth = "";
    /**
     * Becomes true only when validateAadhaarPoa matched the UID token and received a 32-character
     * RefNo, which is also copied to gv.
     */
    public boolean refNoValid = false;
    //components
    CardView updatePoaCard;
    LinearLayout poaLayout;
    CustomTextView poaDetailsText;
    CustomEditText poaEditText, dobEditText;
    Spinner poaTypeSpinner;
    CustomTextInputLayout poaInputLayout, dobInputLayout, otpInputLayout;
    PinEntryEditText otpPinEntry;
    CustomAppCompatButton validateButton, submitButton;
    TextView noteText;
    CustomTextView resendOtpText, countdownText;
    FrameLayout rootLayout;

    @Override
    public int getView() {
        return R.layout.activity_inactive_customers_due_diligence;
    }

    @Override
    public void activityLoaded() {
        ActivityNavigator navigator = new ActivityNavigator();
        gv.setDataType("Indentity_Types");
        // Request 95 loads the identity types with the data type set on the line above, and
        // setupSpinners fills the POA spinner from its result.
        navigator.fetchData(95, this);

        // Opens the birth-date picker on finger-down. The chosen date comes back through
        // populateSetDate.
        dobEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Bundle args = new Bundle();
                    new BirthDatePickerFragment();
                    args.putString("fromOrTo", "0");
                    BirthDatePickerFragment newFragmentToDate = new BirthDatePickerFragment();
                    newFragmentToDate.setArguments(args);
                    newFragmentToDate.show(getSupportFragmentManager(), "DatePicker");
                }
                // Returns true for every touch, which consumes the event so the field never gets
                // the cursor or keyboard. The date can only be set through the picker.
                return true;
            }
        });

        // Both fields share one watcher class, which tells them apart by view id and clears the
        // matching layout error on each edit.
        poaEditText.addTextChangedListener(new ErrorClearingWatcher(poaEditText));
        dobEditText.addTextChangedListener(new ErrorClearingWatcher(dobEditText));

        otpPinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText from smsReceiver and the clearing in
                // sendOTP. verifyOTP sends a request only once the text reaches exactly six
                // characters.
                verifyOTP(otpPinEntry);
            }
        });

        resendOtpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends with the RefID kept from GenerateOTP. If GenerateOTP never succeeded,
                // otpRefId is still "".
                sendOtpRequest("ResendOTP", "Validate Mobile", otpRefId, "");
            }
        });

        //validate button here aadhaar api
        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //validation
                if (!runInputValidation(InactiveCustomersDueDiligenceActivity.this))
                    return;

                String poaText = pop.getTrimmedEditText(poaEditText);
                if (gv.getPoa() != null) {
                    // A stored POA longer than 30 characters is handled as an Aadhaar token or
                    // reference number, so the check has to happen on the server. A shorter value
                    // is compared directly, ignoring case, against the typed text; "abc123"
                    // matches a stored "ABC123".
                    if (gv.getPoa().length() > 30) {
                        callValidateAadhaarPoa(InactiveCustomersDueDiligenceActivity.this, poaText);
                    } else {
                        if (poaText.equalsIgnoreCase(gv.getPoa())) {
                            sendOtpRequest("GenerateOTP", "Validate Mobile", "", "");
                        } else {
                            pop.showMessageDialog(InactiveCustomersDueDiligenceActivity.this, "POA Data Mismatched", "", false);
                        }
                    }
                } else {
                    pop.showMessageDialog(InactiveCustomersDueDiligenceActivity.this, "POA Data not found", "", false);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the OTP has been validated. The button is only made visible
                // at that point anyway.
                if (otpVerified) submitToInsertCDD(v);
            }
        });

        poaTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                poaInputLayout.setHint("Enter " + poaTypeSpinner.getSelectedItem());
                // Aadhaar entry is limited to 12 digits. Every other type takes up to 16
                // capital-letter characters. The text is cleared first in both cases, so a value
                // typed for one type never carries over into another type's limits.
                if (poaTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                    poaEditText.setText("");
                    poaEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    poaEditText.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(12)
                    });
                } else {
                    poaEditText.setText("");
                    poaEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    poaEditText.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(16)
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The address-proof types of request 95; the customer's own type (from the login) is selected.
     */
    public void setupSpinners(ArrayList<String> poiList, ArrayList<String> poaList) {
        ArrayAdapter<String> poaAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, poaList);
        poaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        poaTypeSpinner.setAdapter(poaAdapter);
        // Preselects the customer's stored POA type when the list contains it. Otherwise the
        // adapter's default item remains selected. The spinner listener then sets the hint and
        // input limits for whichever type is selected.
        if (poaList.contains(gv.getPoaType())) poaTypeSpinner.setSelection(poaList.indexOf(gv.getPoaType()));
    }

    /**
     * Clears the saved session and the TPIN popup flag. It always returns true, so callers
     * guarding a dialog with it always show that dialog after the session is gone.
     */
    public boolean callLogout() {
        UserPreferences userPref = new UserPreferences(InactiveCustomersDueDiligenceActivity.this);
        userPref.clearSession();
        userPref.setTpinPopupStatus("");
        return true;
    }

    @Override
    public void findViews() {
        noteText = findViewById(R.id.inactivecddnote);

        updatePoaCard = findViewById(R.id.cvUpdatePOA);
        poaLayout = findViewById(R.id.cvPOAlayout);
        poaDetailsText = findViewById(R.id.txtPOADetails);

        poaTypeSpinner = findViewById(R.id.updatePOA);
        poaInputLayout = findViewById(R.id.input_layout_updatePOA);
        poaEditText = findViewById(R.id.etupdatePOA);
        dobInputLayout = findViewById(R.id.input_layout_dateofbirth);
        dobEditText = findViewById(R.id.etdateofbirth);
        validateButton = findViewById(R.id.buttonValidate);


        rootLayout = findViewById(R.id.layout);
        timerLayout = findViewById(R.id.timerLayout);
        otpInputLayout = findViewById(R.id.input_layout_mob_otp);
        otpPinEntry = findViewById(R.id.txt_pin_entry);
        resendOtpText = findViewById(R.id.mob_otp_resend_otp_text);
        countdownText = findViewById(R.id.mob_otp_countdown_text);

        submitButton = findViewById(R.id.buttonSubmit);
    }

    /**
     * Runs the 70-second OTP countdown, ticking once per second. smsSuccess starts it. sendOTP,
     * OTPverifiedSuccess and onDestroy cancel it.
     */
    CountDownTimer cCT = new CountDownTimer(70000, 1000) {

        public void onTick(long millisUntilFinished) {
            // Splits the remaining time into minutes and leftover seconds. For example, 65000 ms
            // gives 1 minute and 65 - 60 = 5 seconds, shown as "01:05".
            countdownText.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
        }

        // Resend becomes usable only after the full countdown has run out. The timer layout stays
        // visible, which OTPverifiedSuccess relies on.
        public void onFinish() {
            countdownText.setText("");
            countdownText.setEnabled(true);
            resendOtpText.setEnabled(true);
            resendOtpText.setTextColor(getResources().getColor(R.color.accent));
        }
    };

    /**
     * Returns false after flagging the first problem it finds. The checks are, in order: an empty
     * POA field, then a missing stored POA (null, empty or the text "null"), which opens the
     * help-desk dialog instead of a field error.
     */
    private boolean validateInput() {
        String poaText = pop.getTrimmedEditText(poaEditText);
        if (pop.getTrimmedEditText(poaEditText).isEmpty()) {
            poaInputLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            poaEditText.requestFocus();
            return false;
        } else if (gv.getPoa() == null || gv.getPoa().isEmpty() || gv.getPoa().equalsIgnoreCase("") || gv.getPoa().equalsIgnoreCase("null")) {
            showContactHelpDialog();
            return false;
        } else if (gv.getPoa() != null && gv.getPoa().length() > 0) {
            // The Aadhaar checksum is applied only when the stored POA is long (an Aadhaar token)
            // and exactly 12 characters were typed. Other lengths pass here and are caught later;
            // for example, validatePOADOB rejects them.
            if (gv.getPoa().length() > 30 && poaText.length() == 12) {
                if (!isValidAadhaar(poaText) || poaText.equalsIgnoreCase("999999999999")) {
                    poaInputLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
                    poaEditText.requestFocus();
                    return false;
                } else {
                    poaInputLayout.setErrorEnabled(false);
                }
            }
        } else {
            poaInputLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Shows the server message as a long toast, then starts MainActivity as a fresh task. The
     * flags clear the existing back stack, so Back cannot return to this screen.
     */
    public void showMessageAndGoHome(String message) {
        if (message.length() > 0) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Clears a field's error as soon as the user edits it, so a stale error does not remain after
     * correction.
     */
    private class ErrorClearingWatcher implements TextWatcher {
        private final View view;

        private ErrorClearingWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the date-of-birth and POA ids are handled. A watcher attached to any other view
            // does nothing.
            int i = view.getId();
            if (i == R.id.etdateofbirth) {
                dobInputLayout.setErrorEnabled(false);
            } else if (i == R.id.etupdatePOA) {
                poaInputLayout.setErrorEnabled(false);
            }
        }
    }

    @Override
    public void intializeEditableFields() {
        try {
            // Uses the stored POA type for the hint, falling back to a generic "Enter POA" when
            // none is stored.
            if (gv.getPoaType() != null) {
                poaInputLayout.setHint("Enter " + gv.getPoaType());
            } else {
                poaInputLayout.setHint("Enter POA");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides and stops any running countdown. It then registers smsReceiver for incoming SMS
     * broadcasts, so an arriving OTP can be filled in automatically.
     */
    public void sendOTP(View v) {
        if (timerLayout.getVisibility() == View.VISIBLE) {
            timerLayout.setVisibility(View.GONE);
            cCT.cancel();
        }
        try {
            IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            // The high priority asks the system to deliver the SMS broadcast to this receiver
            // ahead of lower-priority receivers.
            intentFilter.setPriority(9999);
            // From Android 13 (TIRAMISU), a receiver must declare whether it is exported. The SMS
            // broadcast comes from the system, so it is registered as exported. Registration
            // errors are swallowed, and the OTP can still be typed by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(smsReceiver, intentFilter, RECEIVER_EXPORTED);
            } else {
                registerReceiver(smsReceiver, intentFilter);
            }
        } catch (Exception ex) {

        }
        // Clearing the pin entry fires its watcher, but with length 0 no ValidateOTP request is
        // sent.
        otpPinEntry.setText("");
    }

    /*
    otp sent, start the countdown
     */
    public void smsSuccess() {
        // Acts only while the timer layout is hidden, so a repeated call cannot restart the
        // countdown. A ResendOTP success only shows a toast; it does not come here and does not
        // restart the timer.
        if (timerLayout.getVisibility() == View.GONE) {
            Toast.makeText(this, pop.getLocalizedString("dop_otp_reg_text", this), Toast.LENGTH_SHORT).show();
            timerLayout.setVisibility(View.VISIBLE);
            otpInputLayout.setErrorEnabled(false);
            countdownText.setEnabled(false);
            resendOtpText.setEnabled(false);
            resendOtpText.setTextColor(getResources().getColor(R.color.divider));
            // Locks the validate button and the POA field while the OTP is pending. This stops a
            // second GenerateOTP for a different value.
            validateButton.setEnabled(false);
            poaEditText.setEnabled(false);
            cCT.start();
        }
    }

    public void OTPverifiedSuccess() {
        // Acts only while the timer layout is visible, i.e. after smsSuccess. If validation
        // succeeds without the timer showing, nothing is unlocked.
        if (timerLayout.getVisibility() == View.VISIBLE) {
            timerLayout.setVisibility(View.GONE);
            otpInputLayout.setErrorEnabled(false);
            countdownText.setEnabled(false);
            resendOtpText.setEnabled(false);
            validateButton.setText("VERIFIED");
            validateButton.setEnabled(false);
            resendOtpText.setTextColor(getResources().getColor(R.color.divider));
            cCT.cancel();

            dobEditText.setEnabled(false);
            dobEditText.setFocusable(false);
            dobEditText.setFocusableInTouchMode(false);
            dobEditText.setLongClickable(false);
            poaEditText.setEnabled(false);
            poaEditText.setFocusable(false);
            poaEditText.setFocusableInTouchMode(false);
            poaEditText.setLongClickable(false);
            poaTypeSpinner.setEnabled(false);
            poaTypeSpinner.setFocusable(false);
            poaTypeSpinner.setFocusableInTouchMode(false);
            poaTypeSpinner.setLongClickable(false);
            submitButton.setVisibility(View.VISIBLE);

            // Set last, after all inputs are locked, so submit cannot run against values edited
            // after verification.
            otpVerified = true;
        }
    }

    public String extractOtpFromSms(String message) {
        String otp = null;
        // Finds the first run of six consecutive digits. A longer run yields only its first six,
        // so "Code 12345678" gives "123456". With no such run, the method returns null.
        String regex = "(\\d{6})"; // Regular expression to match a 6-digit OTP

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(message);

        if (matcher.find()) {
            otp = matcher.group(0);
        }
        return otp;
    }

    //veify otp
    public void verifyOTP(View view) {
        String otp = otpPinEntry.getText().toString();

        // Sends exactly one request when the sixth digit arrives. Shorter text is ignored, so
        // partial entry never reaches the server.
        if (otp.length() == 6) {
            sendOtpRequest("ValidateOTP", "Validate Mobile", otpRefId, otp);
        }
    }

    @Override
    public void populateSetDate(int year, int month, int day) {
        //MAKING CALENDAR INSTANCE
        Calendar cal = Calendar.getInstance();
        int cday = cal.get(Calendar.DAY_OF_MONTH);
        int cmonth = cal.get(Calendar.MONTH);
        int cyear = cal.get(Calendar.YEAR);

        final Date curr = new Date(cyear - 1900, cmonth, cday, 0, 0);
        final Date listedTime = new Date(year - 1900, month - 1, day, 0, 0);
        // Builds the date as day/month/year without zero padding. For example, day 5, month 3,
        // year 1990 becomes "5/3/1990". The same string goes into gv.
        dobEditText.setText(day + "/" + month + "/" + year);
        gv.setDateOfBirth(day + "/" + month + "/" + year);
    }

    public void submitToInsertCDD(View view) {
        try {
            if (!validateInput()) {
                return;
            }

            // Tests the stored POA, not the typed text. A stored value that is a valid 12-digit
            // Aadhaar number is registered first through sendAadhaarInsertRequest, which then
            // calls insertInactiveCustomerDueDiligence. Any other stored value is inserted
            // directly.
            if (gv.getPoa() != null && gv.getPoa().length() == 12 && isValidAadhaar(gv.getPoa())) {
                sendAadhaarInsertRequest(gv.getPoa());
            } else {
                insertInactiveCustomerDueDiligence(gv.getPoa());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void validatePOADOB(View view) {
        if (!validateInput()) {
            return;
        }
        // Reformats the picked date from slash to dash separators before storing it in both
        // dateOfBirth and gv.
        dateOfBirth = pop.reformatDate(pop.getTrimmedEditText(dobEditText), "dd/mm/yyyy", "dd-mm-yyyy");
        gv.setDateOfBirth(dateOfBirth);
        String poaText = pop.getTrimmedEditText(poaEditText);
        String selectedPOAType = String.valueOf(poaTypeSpinner.getSelectedItem());

        // validateInput has already returned false for a null or empty stored POA, so length() is
        // safe here. The branch rules match the validate button, except that a long stored POA
        // also requires exactly 12 typed characters.
        if (gv.getPoa().length() > 30) {
            if (poaText.length() == 12) {
                validateAadhaarPoa(poaText);
            } else {
                pop.showAlertDialog(this, getAppropriateLangText("oops"), "Provide valid Aadhaar number");
            }
        } else {
            if (poaText.equalsIgnoreCase(gv.getPoa())) {
                sendOtpRequest("GenerateOTP", "Validate Mobile", "", "");
            } else if (!poaText.equalsIgnoreCase(gv.getPoa())) {
                pop.showAlertDialog(this, "POA Data Mismatched", "");
            }
        }
    }

    /*
    send otp request
     */
    public void sendOtpRequest(final String statement, final String smsType, final String otpRefId, final String mobileotpno) {
        // Sends one Generic_Mobile_OTP request whose Statement picks the action: GenerateOTP,
        // ResendOTP or ValidateOTP. The entered code goes in MobileOTP, and the RefID from
        // generation goes in OTP_RefID. Both OTP and SMS go to the customer's own stored mobile
        // number.
        Document request = getFullyFormedDoc();
        TA.setAttribute("type", "Generic_Mobile_OTP");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", statement));
        TA.appendChild(getElementFromDoc("To_MobileNo", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("SMSType", smsType));
        TA.appendChild(getElementFromDoc("MobileOTP", mobileotpno));
        TA.appendChild(getElementFromDoc("OTP_RefID", otpRefId));

        TA.appendChild(getElementFromDoc("TrxnAmount", ""));
        TA.appendChild(getElementFromDoc("IsWalletCustomer", "1"));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        String xmlData = formNormalRequest(request);
        String finalRequest = formFinalRequest(xmlData);

        VolleyCallBackRequest volleyCallBack = new VolleyCallBackRequest(finalRequest, xmlData, this);
        volleyCallBack.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (processType == 0) {
                        if (statement.equalsIgnoreCase("GenerateOTP")) {
                            // The otpRefId parameter hides the field of the same name. The
                            // qualified name is needed to store the new RefID where resend and
                            // validate will read it.
                            InactiveCustomersDueDiligenceActivity.this.otpRefId = jsonObject.getString("RefID");
                            smsSuccess();
                            Toast.makeText(InactiveCustomersDueDiligenceActivity.this, getAppropriateLangText("otpSentSuccessfully"), Toast.LENGTH_LONG).show();
                        } else if (statement.equalsIgnoreCase("ResendOTP")) {
                            Toast.makeText(InactiveCustomersDueDiligenceActivity.this, getAppropriateLangText("otpResentSuccessfully"), Toast.LENGTH_LONG).show();
                        } else if (statement.equalsIgnoreCase("ValidateOTP")) {
                            OTPverifiedSuccess();
                        }
                    } else {
                        // A non-zero processType shows the server's Message. A response without
                        // Message, or one that is not JSON, falls to the catch below and shows the
                        // generic service-unavailable alert.
                        String msg = jsonObject.getString("Message");
                        pop.showAlertDialog(InactiveCustomersDueDiligenceActivity.this, getAppropriateLangText("oops"), msg);
                    }
                } catch (Exception ex) {
                    pop.showAlertDialog(InactiveCustomersDueDiligenceActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /*
    inactive insert cdd request
     */
    public void insertInactiveCustomerDueDiligence(final String poaText) {
        // Builds the Insert_InactiveCustomer_Due_diligence request from values held in gv: KYC
        // status, the last credit and debit times, and the given POA.
        Document request = getFullyFormedDoc();
        TA.setAttribute("type", "Insert_InactiveCustomer_Due_diligence");
        Element machineIdElement = request.createElement("Machine_Id");
        machineIdElement.appendChild(request.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIdElement);

        Element mobilenoElement = request.createElement("Mobile_num");
        mobilenoElement.appendChild(request.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobilenoElement);

        Element kycStatusElement = request.createElement("KYC_Status");
        kycStatusElement.appendChild(request.createTextNode(gv.getKycStatus()));
        TA.appendChild(kycStatusElement);

        Element lastcreditdtElement = request.createElement("LastCredit_datetime");
        lastcreditdtElement.appendChild(request.createTextNode(gv.getLastCreditDateTime()));
        TA.appendChild(lastcreditdtElement);

        Element lastdebitdtElement = request.createElement("LastDebit_datetime");
        lastdebitdtElement.appendChild(request.createTextNode(gv.getLastDebitDateTime()));
        TA.appendChild(lastdebitdtElement);

        Element poaElement = request.createElement("POA");
        poaElement.appendChild(request.createTextNode(poaText));
        TA.appendChild(poaElement);

        Element dobElement = request.createElement("DOB");

        // DOB is always sent empty, even when a date was picked and stored.
        dobElement.appendChild(request.createTextNode(""));
        TA.appendChild(dobElement);

        Element IsMobileVerifiedElement = request.createElement("IsMobileVerified");
        // Always reports the mobile as verified. The only caller path reaches here after a
        // successful ValidateOTP.
        IsMobileVerifiedElement.appendChild(request.createTextNode("1"));
        TA.appendChild(IsMobileVerifiedElement);

        Element dateElement = request.createElement("Date");
        dateElement.appendChild(request.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateElement);

        String xmlData = formNormalRequest(request);
        String finalRequest = formFinalRequest(xmlData);

        VolleyCallBackRequest volleyCallBack = new VolleyCallBackRequest(finalRequest, xmlData, this);
        volleyCallBack.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Branches on the length of the response code. A code longer than four
                    // characters, such as a 5-character code, keeps the user here with the message
                    // in a dialog. A code of four or fewer, such as a 2-character code, shows the
                    // message and returns to the home screen.
                    if (responseCode.length() > 4) {
                        JSONObject jsonObject = new JSONObject(response);
                        pop.showAlertDialog(InactiveCustomersDueDiligenceActivity.this, jsonObject.getString("Message"), "");
                    } else {
                        JSONObject jsonObject = new JSONObject(response);
                        showMessageAndGoHome(jsonObject.getString("Message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showAlertDialog(InactiveCustomersDueDiligenceActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Static bridges that let code outside the instance reach the private validateAadhaarPoa and
     * validateInput and the receiver field. Each simply forwards to the given activity.
     */
    static void callValidateAadhaarPoa(InactiveCustomersDueDiligenceActivity activity, String poaText) {
        activity.validateAadhaarPoa(poaText);
    }

    static boolean runInputValidation(InactiveCustomersDueDiligenceActivity activity) {
        return activity.validateInput();
    }

    static BroadcastReceiver getSmsReceiver(InactiveCustomersDueDiligenceActivity inactiveCustomersDueDiligenceActivity) {
        return inactiveCustomersDueDiligenceActivity.smsReceiver;
    }


    /*
   aadhaar validate request
    */
    private void validateAadhaarPoa(final String poaText) {
        // Sends the typed Aadhaar number as an InsertAADHAAR request. The response's RefNo or
        // UID_Token is compared with the stored POA, and a match leads to OTP generation.
        Document request = getFullyFormedDoc();
        TA.setAttribute("type", "InsertAADHAAR");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Purpose", "Customer Due diligence"));
        TA.appendChild(getElementFromDoc("AadhaarNumber", poaText));

        TA.appendChild(getElementFromDoc("Application", getString(R.string.app_name)));
        TA.appendChild(getElementFromDoc("UID_Token", ""));
        TA.appendChild(getElementFromDoc("RefNumber", ""));
        TA.appendChild(getElementFromDoc("TrxnAmount", ""));

        String xmlData = formNormalRequest(request);
        String finalRequest = formFinalRequest(xmlData);

        VolleyCallBackRequest volleyCallBack = new VolleyCallBackRequest(finalRequest, xmlData, this);
        volleyCallBack.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (processType == 0) {
                        // Each value is read separately. A missing key leaves that value as ""
                        // rather than failing the whole response.
                        try {
                            refNo = jsonObject.getString("RefNo");
                        } catch (Exception e) {
                            e.printStackTrace();
                            refNo = "";
                            refNoValid = false;
                        }
                        try {
                            uidToken = jsonObject.getString("UID_Token");
                        } catch (Exception e) {
                            e.printStackTrace();
                            uidToken = "";
                        }
                        // A stored POA longer than 32 characters is treated as a UID token and
                        // compared with the returned token. A stored POA of exactly 31 characters
                        // matches neither branch, so nothing further happens.
                        if (gv.getPoa().length() > 32) {//uidtoken
                            // Because && binds before ||, this reduces to "token is 32 characters
                            // or fewer", which includes blank. In that case the session is cleared
                            // before the dialog is shown.
                            if (uidToken != null && uidToken.length() == 0 || uidToken.length() <= 32) {//uidToken blank
                                if (callLogout()) {
                                    pop.showMessageDialog(InactiveCustomersDueDiligenceActivity.this, "POA Data not found", "", false);
                                }
                            } else if (uidToken.equalsIgnoreCase(gv.getPoa())) {
                                try {
                                    // The RefNo is kept as verified only when it is exactly 32
                                    // characters long. The OTP is still requested when it is not;
                                    // refNoValid just stays false.
                                    if (refNo.length() == 32) {
                                        gv.setVerifiedRefNo(refNo);
                                        refNoValid = true;
                                    } else {
                                        refNoValid = false;
                                    }
                                } catch (Exception e) {
                                    refNoValid = false;
                                    e.printStackTrace();
                                }
                                //Aadhaar number match, send OTP to the registered mobile
                                sendOtpRequest("GenerateOTP", "Validate Mobile", "", "");
                            } else {
                                if (callLogout()) {
                                    pop.showMessageDialog(InactiveCustomersDueDiligenceActivity.this, "POA Data Mismatched", "", false);
                                }
                            }
                        } else if (gv.getPoa().length() == 32) {
                            // As with the token check, this reduces to "RefNo is not exactly 32
                            // characters". A blank or wrongly sized RefNo clears the session and
                            // reports that the POA data was not found.
                            if (refNo != null && refNo.length() == 0 || refNo.length() != 32) {
                                if (callLogout()) {
                                    pop.showMessageDialog(InactiveCustomersDueDiligenceActivity.this, "POA Data not found", "", false);
                                }
                            } else if (refNo.equalsIgnoreCase(gv.getPoa())) {
                                sendOtpRequest("GenerateOTP", "Validate Mobile", "", "");
                            } else {
                                if (callLogout()) {
                                    pop.showMessageDialog(InactiveCustomersDueDiligenceActivity.this, "POA Data Mismatched", "", false);
                                }
                            }
                        }
                    } else {
                        String msg = jsonObject.getString("Message");
                        pop.showAlertDialog(InactiveCustomersDueDiligenceActivity.this, getAppropriateLangText("oops"), msg);
                    }
                } catch (Exception e) {
                    pop.showAlertDialog(InactiveCustomersDueDiligenceActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /*
    aadhaar insert request, then inactive insert cdd request
    */
    private void sendAadhaarInsertRequest(final String aadhaar) {
        // Registers the stored Aadhaar number with the same InsertAADHAAR request used for
        // validation. The request must succeed before the due-diligence insert is sent.
        Document request = getFullyFormedDoc();
        TA.setAttribute("type", "InsertAADHAAR");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Purpose", "Customer Due diligence"));
        TA.appendChild(getElementFromDoc("AadhaarNumber", aadhaar));

        TA.appendChild(getElementFromDoc("Application", getString(R.string.app_name)));
        TA.appendChild(getElementFromDoc("UID_Token", ""));
        TA.appendChild(getElementFromDoc("RefNumber", ""));
        TA.appendChild(getElementFromDoc("TrxnAmount", ""));

        String xmlData = formNormalRequest(request);
        String finalRequest = formFinalRequest(xmlData);

        VolleyCallBackRequest volleyCallBack = new VolleyCallBackRequest(finalRequest, xmlData, this);
        volleyCallBack.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (processType == 0) {
                        // A missing RefNo throws here and falls to the catch below, so the insert
                        // is skipped and the generic alert is shown.
                        refNo = jsonObject.getString("RefNo");
                        gv.setAadhaarRefNo(refNo);
                        insertInactiveCustomerDueDiligence(gv.getPoa());
                    } else {
                        String msg = jsonObject.getString("Message");
                        pop.showAlertDialog(InactiveCustomersDueDiligenceActivity.this, getAppropriateLangText("oops"), msg);
                    }
                } catch (Exception e) {
                    pop.showAlertDialog(InactiveCustomersDueDiligenceActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    //sms receiver
    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        // Handles each incoming SMS broadcast. The toast appears for every SMS received while
        // registered, before the sender is checked.
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            Toast.makeText(InactiveCustomersDueDiligenceActivity.this, "OTP SMS Recieved", Toast.LENGTH_LONG).show();
            SmsMessage[] msgs;
            if (bundle != null) {
                // Reads the raw PDUs from the broadcast extras and decodes each part separately.
                // The sender check and OTP extraction run once per part.
                Object[] pdus = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    String sender = msgs[i].getOriginatingAddress();
                    // Accepts only senders whose address contains the literal OTPSRC in upper or
                    // lower case. Messages from any other sender are ignored.
                    if (sender.contains("OTPSRC") || sender.contains("otpsrc")) {
                        String messagebody = msgs[i].getMessageBody();
                        try {
                            String otp = extractOtpFromSms(messagebody);
                            if (otp != null) {
                                // Filling the pin entry fires its watcher, which calls verifyOTP
                                // and sends ValidateOTP automatically.
                                otpPinEntry.setText(otp);
                                // Unregisters right after the first OTP is found, so later
                                // messages cannot overwrite the code. onPause's own unregister
                                // call then fails and is caught.
                                unregisterReceiver(smsReceiver);
                            }
                        } catch (Exception ex) {

                        }
                    }
                }
            }

        }
    };

    @Override
    public String pageTitle() {
        return getAppropriateLangText("inactivecdd");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Leaving mid-process needs confirmation. Confirming ends the session through
        // logoutSessionandExittoLogin rather than returning to the previous screen.
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        pDialog.setTitleText(getAppropriateLangText("areYouSure"))
                .setContentText(getAppropriateLangText("abortProcess"))
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        logoutSessionandExittoLogin();
                    }
                })
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every menu item. Only the toolbar home button has an action, which is
        // routing to the same confirmation as Back.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException.
            // This happens after an OTP was already read, or when sendOTP never ran, and it is
            // caught here.
            unregisterReceiver(smsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish do not touch the views after the activity is
        // gone.
        cCT.cancel();
        super.onDestroy();
    }

    private boolean isValidAadhaar(String aadhaarInput) {
        boolean isAadhaarValid = AadhaarValidator.isValid(aadhaarInput);
        // Adds a rejection of the all-nines number on top of AadhaarValidator's check.
        // "999999999999" therefore fails even if the validator accepts it.
        return isAadhaarValid && !aadhaarInput.equalsIgnoreCase("999999999999");
    }

    private void showContactHelpDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).
                setTitleText(getAppropriateLangText("message")).setContentText(getAppropriateLangText("contacthelpdesk")).
                setCancelText(getAppropriateLangText("cancel_button")).setConfirmText(getAppropriateLangText("title_activity_contact_us"))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        Intent in = new Intent(InactiveCustomersDueDiligenceActivity.this, ContactUsActivity.class);
                        startActivity(in);
                    }
                }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // Cancelling the help-desk prompt closes this screen. The due-diligence
                        // flow cannot continue without a stored POA.
                        finish();
                    }
                }).show();
    }
}
