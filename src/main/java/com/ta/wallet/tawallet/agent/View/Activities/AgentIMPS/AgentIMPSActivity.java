/*
 * Drives an agent screen that looks up a customer by mobile number and, when no record is found,
 * verifies that number by SMS OTP and enrols the customer with an identity document. The verify
 * button sends a Get enrolment request; a found customer opens SenderDetailsStatusActivity,
 * otherwise a dialog leads to startOtpFlow, which registers smsReceiver and asks the server to
 * send an OTP. A six-digit OTP, typed or filled in from the SMS, goes out through submitOtp;
 * success locks the mobile field, reveals the form and loads identity types into the POI spinner.
 * Submit runs the field checks and sends an Insert enrolment request, again opening
 * SenderDetailsStatusActivity on success. Every request is an XML document built on TA and sent
 * through FinalRequest, whose listener treats a four-character response code as success and a
 * longer one as an error.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.ta.wallet.tawallet.agent.Controller.BirthDatePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.expandablelayout.ExpandableLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Model.StateMaster;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Screen state lives in fields shared by click handlers and asynchronous response listeners:
 * mobileVerified, the visibility of otpTimerLayout and mainLayout, and datePickerTarget together
 * decide what each callback does, so a change to one step must keep the others' checks in line.
 */
public class AgentIMPSActivity extends AgentBaseActivity implements ActivityCallbacks {
    CoordinatorLayout rootLayout;
    CustomEditText mobileEdit, poiEdit, poaEdit, nameEdit, emailEdit, passwordEdit, confirmPasswordEdit, poaCareOfEdit,
            dobEdit, poaHouseEdit, poaLandmarkEdit, poaVtcEdit, poaSubdistEdit, poaPincodeEdit;
    AutoCompleteTextView poaDistrictAutoComplete;
    /**
     * Overwritten by every lookup or enrolment response from the records in CustomerData; when the
     * array holds several records only the last one survives, and these values are what get passed
     * as extras to SenderDetailsStatusActivity.
     */
    String customerName = "", customerMobile = "", customerVerified = "",customerId="";
    /**
     * Set to true only in OTPverifiedSuccess and never set back to false here, so after one
     * verified OTP the submit path stays open for the life of this activity.
     */
    boolean mobileVerified = false;
    Spinner poaSpinner, poiSpinner, stateSpinner;
    PinEntryEditText otpEntry;
    CustomAppCompatButton submitButton;
    Button verifyButton,panVerifyButton;
    CustomTextInputLayout poaLayout, poiLayout, mobileLayout, dobLayout, nameLayout, poaCareOfLayout,
             poaHouseLayout, poaLandmarkLayout, poaVtcLayout, poaSubdistLayout, poaDistrictLayout
            , poaStateLayout, poaPincodeLayout, otpLayout, emailLayout, passwordLayout, confirmPasswordLayout;
    CustomTextView resendOtpText, countdownText;
    LinearLayout otpTimerLayout, mainLayout, addressLayout;
    RadioButton maleRadio, femaleRadio;
    /**
     * Tells populateSetDate which field the date picker was opened for: "1" means the PAN dialog's
     * date field and anything else means the main date of birth field; the PAN branch resets it to
     * "0" once it has used it.
     */
    String datePickerTarget="";
    TextView addressTextView, bankDetailsTextView;
    ExpandableLayout sectionOneExpandable, sectionTwoExpandable;
    ArrayList<StateMaster> states = new ArrayList<>();
    public WalletDialogHelper utils = new WalletDialogHelper();
    CheckBox declarationCheckBox;
    String reservedText = "";
    HashMap<String, String> serviceProviderMap = new HashMap<>();
    boolean reservedFlag = true;
    /**
     * Reassigned every time the PAN dialog is built, because populateSetDate writes the chosen
     * date into whichever dialog is the latest one.
     */
    TextInputEditText panDobEdit;
    String scratchText = "", scratchText2 = "";
    /**
     * Both lists are created once in findViews; poiItems backs the POI spinner with the
     * placeholder at index 0 followed by the names copied from poiNames.
     */
    ArrayList<String> poiNames, poiItems;
    /**
     * Set to true only by markPanVerified, together with the locked PAN button and ID field.
     */
    boolean poiVerified = false, panVerified = false;
    /**
     * Runs for 70 seconds with one tick per second; smsSuccess starts it once the OTP request
     * succeeds, and startOtpFlow (while the timer is showing) and OTPverifiedSuccess cancel it.
     */
    CountDownTimer otpCountDownTimer = new CountDownTimer(70000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the time left as minutes and leftover seconds: for 65000 ms, toMinutes gives 1
            // and toSeconds gives 65, minus 60 leaves 5, so the text reads "01:05".
            countdownText.setText("" + String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the resend link becomes clickable with the accent colour
            // and the verify button is re-enabled, so the agent can ask for a new OTP or run the
            // lookup again.
            countdownText.setText("");
            countdownText.setEnabled(true);
            resendOtpText.setEnabled(true);
            resendOtpText.setTextColor(ContextCompat.getColor(AgentIMPSActivity.this, com.ta.wallet.tawallet.R.color.accent));
            verifyButton.setEnabled(true);
        }
    };


    @Override
    public int getView() {
        // Layout resource that the base activity inflates for this screen; every view id used in
        // findViews must exist in it.
        return com.ta.wallet.tawallet.R.layout.activity_agent_imps;
    }

    @Override
    public void intializeEditableFields() {

    }

    /**
     * Returns true when the text holds at least one character that is neither a letter nor a space
     * character, so a true result means the name is rejected: "Abc Def" gives false, while "Ab1"
     * stops at the digit and gives true; an empty string gives false.
     */
    private boolean getStringOfLettersOnly(String name) {
        String string = name;
        for (int j = 0; j < string.length(); j++) {
            if ((!Character.isLetter(string.charAt(j))) && (!Character.isSpaceChar(string.charAt(j)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only checks that the trimmed date text is not empty; the format comes from the date picker
     * because direct typing is blocked by the touch listener.
     */
    private boolean validateDob() {
        if (utils.getTrimmedEditText(dobEdit).isEmpty()) {
            dobLayout.setError(getAppropriateLangText("conf_date_of_birth"));
            dobEdit.requestFocus();
            return false;
        } else {
            dobLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Fails until OTPverifiedSuccess has run; it puts the error on the mobile layout and moves
     * focus there so the agent sees why submit did nothing.
     */
    private boolean validateMobileVerified() {
        if (!mobileVerified) {
            mobileLayout.setError(getAppropriateLangText("verifymobileNumber"));
            mobileEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The name must be non-empty after trimming and made only of letters and spaces; both failures
     * show the same message and keep focus on the name field.
     */
    private boolean validateName() {
        if (utils.getTrimmedEditText(nameEdit).isEmpty()) {
            nameLayout.setError(getAppropriateLangText("enterValidName"));
            nameEdit.requestFocus();
            return false;
        } else if (getStringOfLettersOnly(utils.getTrimmedEditText(nameEdit))) {
            nameLayout.setError(getAppropriateLangText("enterValidName"));
            nameEdit.requestFocus();
            return false;
        } else {
            nameLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validatePan() {
        // Matches the untrimmed text against ten characters: three capital letters, a literal P,
        // one capital letter, four digits and a capital letter, so "ABCPE1234F" passes while lower
        // case letters, a different fourth letter or a stray space fail.
        if (!poiEdit.getText().toString().matches("[A-Z]{3}[P]{1}[A-Z]{1}\\d{4}[A-Z]{1}")) {
            poiLayout.setError(getAppropriateLangText("invalidPanCard"));
            poiEdit.requestFocus();
            return false;
        } else {
            poiLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * A number passes only when the field holds exactly ten characters and the trimmed text starts
     * with 6, 7, 8 or 9 followed by nine digits: "9876543210" passes, "5876543210" gets the
     * invalid-number message and a nine-digit entry gets the enter-number message.
     */
    private boolean validateMobile() {
        String mobileNumber = utils.getTrimmedEditText(mobileEdit);
        // The length is taken from the raw field while the pattern is applied to the trimmed text,
        // so both checks have to agree for the number to pass.
        if (mobileEdit.length() == 10) {
            if (!mobileNumber.matches("^[6789]\\d{9}$")) {
                mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                mobileEdit.requestFocus();
                return false;
            } else {
                mobileLayout.setErrorEnabled(false);
            }
        } else {
            mobileLayout.setError(getAppropriateLangText("entermobileNumber"));
            mobileEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Only checks that some ID number was typed; the PAN and Aadhaar format checks in
     * submitToRegister run before this one.
     */
    private boolean validatePoiNumber() {
        if (utils.getTrimmedEditText(poiEdit).isEmpty()) {
            poiLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            poiEdit.requestFocus();
            return false;
        } else {
            poiLayout.setErrorEnabled(false);
        }
        return true;

    }

    /**
     * Position 0 is the "Select POI" placeholder added by populatePoiSpinner; the error is written
     * into the spinner's selected view in red and also shown as a toast, since a spinner has no
     * error line of its own.
     */
    private boolean validatePoiSelection() {
        if (poiSpinner.getSelectedItemPosition() == 0) {
            TextView errorText = (TextView) poiSpinner.getSelectedView();
            errorText.setText(getAppropriateLangText("stringSelectPOI"));
            errorText.setTextColor(Color.RED);
            Toast.makeText(this, getAppropriateLangText("stringSelectPOI"), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


    /**
     * Called when the server accepts the OTP; it only acts while the OTP timer layout is visible,
     * which is the state smsSuccess leaves behind, so a late or repeated success after that layout
     * is hidden changes nothing.
     */
    public void OTPverifiedSuccess() {

        if (otpTimerLayout.getVisibility() == View.VISIBLE) {
            otpTimerLayout.setVisibility(View.GONE);
            otpLayout.setErrorEnabled(false);
            countdownText.setEnabled(false);
            resendOtpText.setEnabled(false);
            otpCountDownTimer.cancel();
            verifyButton.setText("VERIFIED");
            verifyButton.setEnabled(false);
            // Making the mobile field unfocusable and not long-clickable keeps the verified number
            // from being edited or pasted over before it is sent with the enrolment.
            mobileEdit.setFocusable(false);
            mobileEdit.setFocusableInTouchMode(false);
            mobileEdit.setLongClickable(false);
            mobileVerified = true;
            // mainLayout is still hidden on the first success, so master data is fetched and the
            // form shown then; once the form is visible, another success does not fetch the
            // identity types again.
            if (mainLayout.getVisibility() == View.GONE) {
                fetchMasterData();
                mainLayout.setVisibility(View.VISIBLE);
            }


        }
    }

    @Override
    public void activityLoaded() {
        // Wires every listener on views that findViews has already bound, so findViews has to have
        // run before this method.
        mobileEdit.addTextChangedListener(new RequiredFieldWatcher(mobileEdit));
        poiEdit.addTextChangedListener(new RequiredFieldWatcher(poiEdit));
        nameEdit.addTextChangedListener(new RequiredFieldWatcher(nameEdit));
        dobEdit.addTextChangedListener(new RequiredFieldWatcher(dobEdit));
        // OTP digits may arrive from typing or from smsReceiver setting the text; both go through
        // this watcher.
        otpEntry.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                {


                    // Called after every change; verifyOTP only sends a request when the text is
                    // exactly six characters long, so partial entries and the clearing done in
                    // startOtpFlow send nothing.
                    verifyOTP(otpEntry);

                }
            }

        });
        resendOtpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startOtpFlow();
            }
        });
        // The verify button first checks the number format and then asks the server whether a
        // customer with this number already exists; the OTP flow starts only from the not-found
        // dialog.
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateMobile()) {

                    return;

                }
                fetchCustomerDetails();
            }
        });
        panVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                showPanVerificationDialog();


            }
        });
        // Submit proceeds only with a well-formed number that has passed OTP verification;
        // submitToRegister repeats both checks before its own.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validateMobile()) {

                    return;
                }

                if (!validateMobileVerified()) {

                    return;
                }
                if (mobileVerified) {
                    submitToRegister(v);
                }

            }
        });
        // Opens the birth date picker on each finger-down and marks the main date field as the
        // target through datePickerTarget, so populateSetDate writes the chosen date here.
        dobEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                final int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    datePickerTarget="0";
                    Bundle bundle = new Bundle();
                    BirthDatePickerFragment dialogFragment = new BirthDatePickerFragment();

                    bundle.putString("fromOrTo", "0");
                    BirthDatePickerFragment dateOfBirth = new BirthDatePickerFragment();
                    dateOfBirth.setArguments(bundle);
                    dateOfBirth.show(getSupportFragmentManager(), "DatePicker");
                }
                // Returning true consumes every touch, so the field never takes focus for typing
                // and its text only changes through populateSetDate.
                return true;
            }
        });


    }

    @Override
    public void findViews() {
        mainLayout = (LinearLayout) findViewById(com.ta.wallet.tawallet.R.id.layoutMain);
        addressLayout = (LinearLayout) findViewById(com.ta.wallet.tawallet.R.id.llAddressLayout);
        rootLayout = (CoordinatorLayout) findViewById(com.ta.wallet.tawallet.R.id.topLayoutRegistration);
        otpLayout = (CustomTextInputLayout) findViewById(com.ta.wallet.tawallet.R.id.input_layout_mob_otp);
        resendOtpText = (CustomTextView) findViewById(com.ta.wallet.tawallet.R.id.mob_otp_resend_otp_text);
        countdownText = (CustomTextView) findViewById(com.ta.wallet.tawallet.R.id.mob_otp_countdown_text);
        addressTextView = (TextView) findViewById(com.ta.wallet.tawallet.R.id.tvAddressLayout);
        bankDetailsTextView = (TextView) findViewById(com.ta.wallet.tawallet.R.id.tvUserBankDetailsLayout);
        sectionOneExpandable = (ExpandableLayout) findViewById(com.ta.wallet.tawallet.R.id.expandable_layout_0);
        sectionTwoExpandable = (ExpandableLayout) findViewById(com.ta.wallet.tawallet.R.id.expandable_layout_1);
        otpTimerLayout = (LinearLayout) findViewById(com.ta.wallet.tawallet.R.id.timerLayout);
        mobileLayout = (CustomTextInputLayout) findViewById(com.ta.wallet.tawallet.R.id.input_layout_mobile);
        poiLayout = (CustomTextInputLayout) findViewById(com.ta.wallet.tawallet.R.id.input_layout_updatePOI);
        poaLayout = (CustomTextInputLayout) findViewById(com.ta.wallet.tawallet.R.id.input_layout_updatePOA);
        nameLayout = (CustomTextInputLayout) findViewById(com.ta.wallet.tawallet.R.id.input_layout_RegName);
        emailLayout = (CustomTextInputLayout) findViewById(com.ta.wallet.tawallet.R.id.input_layout_regEmail);
        passwordLayout = (CustomTextInputLayout) findViewById(com.ta.wallet.tawallet.R.id.input_layout_Password);
        confirmPasswordLayout = (CustomTextInputLayout) findViewById(com.ta.wallet.tawallet.R.id.input_layout_Confirm_Password);
        poaCareOfLayout = (CustomTextInputLayout) findViewById(com.ta.wallet.tawallet.R.id.input_layout_Poaco);
        dobLayout = (CustomTextInputLayout) findViewById(com.ta.wallet.tawallet.R.id.input_layout_dateofbirth);
        poaHouseLayout = (CustomTextInputLayout) findViewById(com.ta.wallet.tawallet.R.id.input_layout_Poahouse);
        poaLandmarkLayout = (CustomTextInputLayout) findViewById(com.ta.wallet.tawallet.R.id.input_layout_Poalm);
        poaVtcLayout = (CustomTextInputLayout) findViewById(com.ta.wallet.tawallet.R.id.input_layout_Poavtc);
        poaSubdistLayout = (CustomTextInputLayout) findViewById(com.ta.wallet.tawallet.R.id.input_layout_Poasubdist);
        poaDistrictLayout = (CustomTextInputLayout) findViewById(com.ta.wallet.tawallet.R.id.input_layout_Poadist);
        poaStateLayout = (CustomTextInputLayout) findViewById(com.ta.wallet.tawallet.R.id.input_layout_Poastate);
        poaPincodeLayout = (CustomTextInputLayout) findViewById(com.ta.wallet.tawallet.R.id.input_layout_Poapc);
        mobileEdit = (CustomEditText) findViewById(com.ta.wallet.tawallet.R.id.mobile);
        mobileEdit.requestFocus();
        poiEdit = (CustomEditText) findViewById(com.ta.wallet.tawallet.R.id.etupdatePOI);
        poaEdit = (CustomEditText) findViewById(com.ta.wallet.tawallet.R.id.etupdatePOA);
        nameEdit = (CustomEditText) findViewById(com.ta.wallet.tawallet.R.id.Regname);
        emailEdit = (CustomEditText) findViewById(com.ta.wallet.tawallet.R.id.regEmail);
        passwordEdit = (CustomEditText) findViewById(com.ta.wallet.tawallet.R.id.password);
        declarationCheckBox = (CheckBox) findViewById(com.ta.wallet.tawallet.R.id.decalarationString);
        confirmPasswordEdit = (CustomEditText) findViewById(com.ta.wallet.tawallet.R.id.confirmPassword);
        poaCareOfEdit = (CustomEditText) findViewById(com.ta.wallet.tawallet.R.id.Poaco);
        dobEdit = (CustomEditText) findViewById(com.ta.wallet.tawallet.R.id.etdateofbirth);
        poaHouseEdit = (CustomEditText) findViewById(com.ta.wallet.tawallet.R.id.Poahouse);
        poaLandmarkEdit = (CustomEditText) findViewById(com.ta.wallet.tawallet.R.id.Poalm);
        poaVtcEdit = (CustomEditText) findViewById(com.ta.wallet.tawallet.R.id.Poavtc);
        poaSubdistEdit = (CustomEditText) findViewById(com.ta.wallet.tawallet.R.id.Poasubdist);
        poaDistrictAutoComplete = (AutoCompleteTextView) findViewById(com.ta.wallet.tawallet.R.id.Poadist);
        poaPincodeEdit = (CustomEditText) findViewById(com.ta.wallet.tawallet.R.id.Poapc);
        submitButton = (CustomAppCompatButton) findViewById(com.ta.wallet.tawallet.R.id.buttonSubmit);
        verifyButton = (Button) findViewById(com.ta.wallet.tawallet.R.id.buttonVerify);
        panVerifyButton=findViewById(com.ta.wallet.tawallet.R.id.panverify);
        otpEntry = (PinEntryEditText) findViewById(com.ta.wallet.tawallet.R.id.txt_pin_entry);
        femaleRadio = (RadioButton) findViewById(com.ta.wallet.tawallet.R.id.radioFemale);
        maleRadio = (RadioButton) findViewById(com.ta.wallet.tawallet.R.id.radioMale);
        poaSpinner = (Spinner) findViewById(com.ta.wallet.tawallet.R.id.updatePOA);
        poiSpinner = (Spinner) findViewById(com.ta.wallet.tawallet.R.id.updatePOI);
        stateSpinner = (Spinner) findViewById(com.ta.wallet.tawallet.R.id.spinnerState);
        poiNames = new ArrayList<String>();
        poiItems = new ArrayList<String>();
        // Shows the PAN verify button only while the selected entry reads "PAN Card", ignoring
        // case, and hides it for every other entry, including the placeholder.
        poiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectRegister= poiSpinner.getItemAtPosition(poiSpinner.getSelectedItemPosition()).toString();
                if(selectRegister.equalsIgnoreCase("PAN Card")){
                    panVerifyButton.setVisibility(View.VISIBLE);

                }else{
                    panVerifyButton.setVisibility(View.GONE);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



    }

    // Picks the 6-digit OTP out of incoming SMS from the wallet sender and fills the PIN entry.
    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The SMS text is taken from the "pdus" extra, and each PDU is turned into an
            // SmsMessage before its sender is checked.
            Bundle data = intent.getExtras();
            Toast.makeText(AgentIMPSActivity.this, "OTP SMS Recieved", Toast.LENGTH_LONG).show();

            if (data != null) {
                Object[] pdus = (Object[]) data.get("pdus");
                SmsMessage[] sms = new SmsMessage[pdus.length];
                for (int i = 0; i < sms.length; i++) {
                    sms[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    String sender = sms[i].getOriginatingAddress();
                    // Only messages whose originating address contains the wallet sender tag, in
                    // upper or lower case, are searched for an OTP; all others are ignored.
                    if (sender.contains("TAWLET") || sender.contains("tawlet")) {
                        String msg = sms[i].getMessageBody();
                        try {
                            // The first run of six digits found in the body becomes the OTP; a
                            // body without one leaves the entry unchanged and the receiver stays
                            // registered.
                            String otpValue = extractOtpFromSms(msg);
                            if (otpValue != null) {
                                otpEntry.setText(otpValue);
                                // Unregistering right after filling the entry stops later SMS from
                                // overwriting the OTP; the watcher on otpEntry then sends it for
                                // validation.
                                unregisterReceiver(smsReceiver);

                            }
                        } catch (Exception e) {


                        }
                    }

                }


            }


        }
    };

    /**
     * Sends the entered OTP with the machine id and the trimmed mobile number as a
     * MobileOTPValidation request; success calls OTPverifiedSuccess and an error shows the
     * server's message in a dialog.
     */
    public void submitOtp(String otp) {

        Document d = getFullyFormedDoc();
        TA.setAttribute("type", "MobileOTPValidation");
        Element MachineID = d.createElement("Machine_Id");
        MachineID.appendChild(d.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineID);
        Element Mobilenumber = d.createElement("Mobile_num");
        Mobilenumber.appendChild(d.createTextNode(utils.getTrimmedEditText(mobileEdit)));
        TA.appendChild(Mobilenumber);
        Element OTP = d.createElement("OTP");
        OTP.appendChild(d.createTextNode(otp));
        TA.appendChild(OTP);


        String normalRequest = formNormalRequest(d);
        String formfinalrequest = formFinalRequest(normalRequest);
        FinalRequest Request = new FinalRequest(formfinalrequest, normalRequest,
                this);
        Request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Every listener here uses the same rule: a four-character response code means
                    // success and a longer one means failure, while a shorter one does nothing;
                    // any JSON failure is only printed, leaving the screen as it was.
                    if (responseCode.length() == 4) {
                        String msgSucess = jsonObject
                                .getString("Message");
                        OTPverifiedSuccess();
                    } else if (responseCode.length() > 4) {
                        String er = jsonObject.getString("Message");
                        utils.showErrorDialog(AgentIMPSActivity.this, getAppropriateLangText("oops"), er);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the spinner list from the identity types stored in gv: the placeholder "Select POI"
     * goes first and every DocumentName follows in server order, so a list of two types gives
     * three spinner entries with the placeholder at position 0.
     */
    public void populatePoiSpinner() {
        JSONArray jDoctypepoi = new JSONArray();
        JSONObject jsonObjecttypepoi = new JSONObject();

        try {


            JSONArray PoiTypes = gv.getIdentityTypes();
            // With no identity types the spinner gets no adapter at all, so it has no placeholder
            // for validatePoiSelection to check.
            if (PoiTypes.length() > 0) {
                jsonObjecttypepoi.put("DocumentName", "Select POI");
                jDoctypepoi.put(jsonObjecttypepoi);
                // This array only ever holds the single placeholder object, so the loop adds
                // exactly one entry to poiItems.
                for (int i = 0; i < jDoctypepoi.length(); i++) {
                    String poiTypes = jDoctypepoi.getJSONObject(i).getString(
                            "DocumentName");

                    poiItems.add(poiTypes);
                }

                for (int j = 0; j < PoiTypes.length(); j++) {
                    String poiTypes = PoiTypes.getJSONObject(j).getString(
                            "DocumentName");
                    poiNames.add(poiTypes);
                }

                // Both lists are only appended to, so each call adds another placeholder and
                // another copy of the names after any entries already there.
                poiItems.addAll(poiNames);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_dropdown_item,
                        poiItems);
                poiSpinner.setAdapter(adapter);

                poiSpinner.setSelection(0);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a dialog that collects PAN number, name, father's name and date of birth; when none of
     * the four is empty, the PAN goes back into the ID field, the names are saved in gv and
     * verifyPan runs on it.
     */
    public void showPanVerificationDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(true);

        View dialogView = getLayoutInflater().inflate(com.ta.wallet.tawallet.R.layout.pan_verification, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog dialog = dialogBuilder.create();

        Button btnSubmit = dialogView.findViewById(com.ta.wallet.tawallet.R.id.btnPanVerify);
        final TextInputEditText etPannumber = dialogView.findViewById(com.ta.wallet.tawallet.R.id.etPannumber);
        final TextInputEditText etPanName = dialogView.findViewById(com.ta.wallet.tawallet.R.id.etPanName);
        final TextInputEditText etPanFatherName = dialogView.findViewById(com.ta.wallet.tawallet.R.id.etPanFatherName);
        panDobEdit = dialogView.findViewById(com.ta.wallet.tawallet.R.id.etPanPanDOB);
        // The PAN field starts with whatever ID the agent already typed on the main form.
        etPannumber.setText(utils.getTrimmedEditText(poiEdit));

        panDobEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The target flag is set on any touch event, before the action check, while the
                // picker itself only opens on finger-down; returning true blocks typing, as for
                // the main date field.
                datePickerTarget="1";

                final int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    Bundle bundle = new Bundle();
                    BirthDatePickerFragment dialogFragment = new BirthDatePickerFragment();

                    bundle.putString("fromOrTo", "0");
                    BirthDatePickerFragment dateOfBirth = new BirthDatePickerFragment();
                    dateOfBirth.setArguments(bundle);
                    dateOfBirth.show(getSupportFragmentManager(), "DatePicker");
                }
                return true;
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String panNo = etPannumber.getText().toString().trim();
                String panName = etPanName.getText().toString().trim();
                String panFatherName = etPanFatherName.getText().toString().trim();
                String panDOB = panDobEdit.getText().toString().trim();

                // Fields are checked in the order shown and the first empty one gets the error and
                // focus, so only one message appears per press.
                if (panNo.isEmpty()) {
                    etPannumber.setError("Please enter PAN Number");
                    etPannumber.requestFocus();
                    return;
                }
                if (panName.isEmpty()) {
                    etPanName.setError("Please enter PAN Name");
                    etPanName.requestFocus();
                    return;
                }
                if (panFatherName.isEmpty()) {
                    etPanFatherName.setError("Please enter Father's Name");
                    etPanFatherName.requestFocus();
                    return;
                }
                if (panDOB.isEmpty()) {
                    panDobEdit.setError("Please enter Date of Birth");
                    panDobEdit.requestFocus();
                    return;
                }

                // Copying the PAN back into the main ID field matters because verifyPan and
                // validatePan read poiEdit, not the dialog field; the date of birth was already
                // stored in gv by populateSetDate.
                poiEdit.setText(panNo);
                gv.setPanName(panName);
                gv.setPanFatherName(panFatherName);
                dialog.dismiss();
                // The dialog is dismissed before verification, so if validatePan then rejects the
                // number the error shows on the main form's ID field.
                verifyPan(v);

            }
        });

        dialog.show();
        // The window background is cleared so the dialog layout's own background is what shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Sends an Insert enrolment for the entered mobile number with name, date of birth and ID
     * number passed in, and ID type, session and agent number taken from gv; on success the form
     * is hidden and the last returned customer record is opened in SenderDetailsStatusActivity.
     */
    public void submitCustomerEnrolment(String name,String dob,String idno){
        Document d = getFullyFormedDoc();
        TA.setAttribute("type","SemiC3_DMT_Customer_Enrolment");
        Element MachineID=d.createElement("Machine_Id");
        MachineID.appendChild(d.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineID);
        Element Mobilenumber=d.createElement("Mobile_num");
        Mobilenumber.appendChild(d.createTextNode(utils.getTrimmedEditText(mobileEdit)));
        TA.appendChild(Mobilenumber);
        Element SessionID=d.createElement("Session_Id");
        SessionID.appendChild(d.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionID);
        Element Name=d.createElement("Name");
        Name.appendChild(d.createTextNode(name));
        TA.appendChild(Name);
        Element Statement=d.createElement("Statement");
        Statement.appendChild(d.createTextNode("Insert"));
        TA.appendChild(Statement);
        Element DOB=d.createElement("DOB");
        DOB.appendChild(d.createTextNode(dob));
        TA.appendChild(DOB);
        Element IDType=d.createElement("IDType");
        // The ID type comes from gv, which submitToRegister fills with the spinner's selected text
        // just before calling this method.
        IDType.appendChild(d.createTextNode(gv.getIdType()));
        TA.appendChild(IDType);
        Element IDNumber=d.createElement("IDNumber");
        IDNumber.appendChild(d.createTextNode(idno));
        TA.appendChild(IDNumber);
        Element Agencycode=d.createElement("Agencycode");
        // Fixed agency code sent as given in both enrolment requests.
        Agencycode.appendChild(d.createTextNode("100000"));
        TA.appendChild(Agencycode);
        Element RegisteredbyMobile=d.createElement("RegisteredbyMobile");
        RegisteredbyMobile.appendChild(d.createTextNode(gv.getAgentMobileNumber()));
        TA.appendChild(RegisteredbyMobile);

        String normalRequest = formNormalRequest(d);
        String formfinalrequest = formFinalRequest(normalRequest);
        FinalRequest Request= new FinalRequest(formfinalrequest,normalRequest,this);
        Request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try{
                    JSONObject jobj = new JSONObject(response);
                    // CustomerData must be present as a JSON array in a success response; if it is
                    // missing the cast or lookup throws, the exception is only printed and the
                    // form is not hidden.
                    if(responseCode.length()==4){
                        JSONArray Array = (JSONArray)jobj.get("CustomerData");
                        mainLayout.setVisibility(View.GONE);
                        String msgSuccess = jobj.getString("Message");
                        Toast.makeText(AgentIMPSActivity.this, "Customer Added Successfully", Toast.LENGTH_SHORT).show();
                        for(int i=0;i<Array.length();i++){
                            JSONObject object = (JSONObject)Array.get(i);
                            customerName = "" + object.get("Name");
                            customerMobile = "" + object.get("Mobilenumber");
                            customerVerified = "" + object.get("Verified");
                            customerId = "" + object.get("ID");
                        }
                        Intent intent = new Intent(AgentIMPSActivity.this, SenderDetailsStatusActivity.class);
                        intent.putExtra("Name", customerName);
                        intent.putExtra("Mobilenumber", customerMobile);
                        intent.putExtra("Verified", customerVerified);
                        intent.putExtra("ID",customerId);
                        startActivity(intent);
                    } else if (responseCode.length() > 4) {
                        String er = jobj.getString("Message");
                        utils.showErrorDialog(AgentIMPSActivity.this, getAppropriateLangText("oops"), er);
                    }

                }
                catch(Exception e){
                    e.printStackTrace();

                }
            }
        });
    }
    /**
     * Shown when the customer lookup fails; Cancel only closes the dialog, while OK closes it and
     * starts OTP verification of the typed number so the customer can be enrolled.
     */
    public void showCustomerNotExistDialog() {
        final SweetAlertDialog dlg;
        try {
            dlg = new SweetAlertDialog(AgentIMPSActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                    .setTitleText("Customer Does Not Exist Please Enroll")
                    .setCustomImage(com.ta.wallet.tawallet.R.drawable.info).setContentText("")
                    .setCancelText("Cancel").setConfirmText("OK")
                    .showCancelButton(true).setCancelClickListener(null).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            startOtpFlow();
                        }
                    });
            dlg.show();
        }

        catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns the first six consecutive digits in the message, or null when there are none: in
     * "code 1234567 valid" find stops at "123456", the first six digits of the seven-digit run.
     */
    public String extractOtpFromSms(String message) {
        String otp = null;
        Pattern pattern = Pattern.compile("(\\d{6})");
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            otp = matcher.group(0);

        }

        return otp;
    }
    /**
     * Locks the PAN button and the ID field and marks both the ID and PAN as verified.
     */
    public void markPanVerified(){
        panVerifyButton.setText("VERIFIED");
        panVerifyButton.setEnabled(false);
        poiEdit.setEnabled(false);
        poiVerified = true;
        panVerified = true;
    }
    /**
     * Sends a Get enrolment request for the typed mobile number, with name, date of birth and ID
     * fields left empty; success opens the last returned record in SenderDetailsStatusActivity and
     * failure offers enrolment.
     */
    public void fetchCustomerDetails(){
        Document d = getFullyFormedDoc();
        TA.setAttribute("type", "SemiC3_DMT_Customer_Enrolment");
        Element MachineID = d.createElement("Machine_Id");
        MachineID.appendChild(d.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineID);
        Element Mobilenumber = d.createElement("Mobile_num");
        Mobilenumber.appendChild(d.createTextNode(utils.getTrimmedEditText(mobileEdit)));
        TA.appendChild(Mobilenumber);
        Element SessionID = d.createElement("Session_Id");
        SessionID.appendChild(d.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionID);
        Element Name = d.createElement("Name");
        Name.appendChild(d.createTextNode(""));
        TA.appendChild(Name);
        Element Statement = d.createElement("Statement");
        Statement.appendChild(d.createTextNode("Get"));
        TA.appendChild(Statement);
        Element DOB = d.createElement("DOB");
        DOB.appendChild(d.createTextNode(""));
        TA.appendChild(DOB);
        Element IDType = d.createElement("IDType");
        IDType.appendChild(d.createTextNode(""));
        TA.appendChild(IDType);
        Element IDNumber = d.createElement("IDNumber");
        IDNumber.appendChild(d.createTextNode(""));
        TA.appendChild(IDNumber);
        Element Agencycode = d.createElement("Agencycode");
        Agencycode.appendChild(d.createTextNode("100000"));
        TA.appendChild(Agencycode);
        Element RegisteredbyMobile = d.createElement("RegisteredbyMobile");
        RegisteredbyMobile.appendChild(d.createTextNode(gv.getAgentMobileNumber()));
        TA.appendChild(RegisteredbyMobile);

        String normalRequest = formNormalRequest(d);
        String formfinalrequest = formFinalRequest(normalRequest);
        FinalRequest Request = new FinalRequest(formfinalrequest, normalRequest,
                this);
        Request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode,
                                             int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Message is read before the response code is tested, so a response without it
                    // throws, the exception is only printed and neither the details screen nor the
                    // enrolment dialog appears.
                    String msgSucess = jsonObject
                            .getString("Message");
                    if (responseCode.length() == 4) {
                        JSONArray Array = (JSONArray) jsonObject.get("CustomerData");
                        for (int i = 0; i < Array.length(); i++) {
                            JSONObject object = (JSONObject) Array.get(i);
                            customerName = "" + object.get("Name");
                            customerMobile = "" + object.get("Mobilenumber");
                            customerVerified = "" + object.get("Verified");
                            customerId = "" + object.get("ID");
                        }

                        Intent intent = new Intent(AgentIMPSActivity.this, SenderDetailsStatusActivity.class);
                        intent.putExtra("Name", customerName);
                        intent.putExtra("Mobilenumber", customerMobile);
                        intent.putExtra("Verified", customerVerified);
                        intent.putExtra("ID",customerId);
                        startActivity(intent);


                    } else if (responseCode.length() > 4) {
                        // Any longer response code is taken to mean the customer is not on record,
                        // and the server message is not shown.
                        showCustomerNotExistDialog();

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }
    /**
     * Unregistering here stops OTP capture while the screen is paused; the exception from
     * unregistering a receiver that is not registered, for example after an OTP was already read,
     * is swallowed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try{
            unregisterReceiver(smsReceiver);
        }
        catch (Exception e){

        }

    }

    /**
     * Requests the master table of identity types for the agent's session and current date;
     * success stores the array in gv and refills the POI spinner, failure shows the server's
     * message.
     */
    public void fetchMasterData() {
        Document d = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element MachineID = d.createElement("Machine_Id");
        MachineID.appendChild(d.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineID);
        Element Mobilenumber = d.createElement("Mobile_num");
        // This request carries the agent's mobile number from gv, not the customer number typed on
        // this screen.
        Mobilenumber.appendChild(d.createTextNode(gv.getAgentMobileNumber()));
        TA.appendChild(Mobilenumber);
        Element SessionID = d.createElement("Session_Id");
        SessionID.appendChild(d.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionID);
        Element Statement = d.createElement("Statement");
        Statement.appendChild(d.createTextNode("Indentity_Types"));
        TA.appendChild(Statement);
        Element Date = d.createElement("Date");
        Date.appendChild(d.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);
        String normalRequest = formNormalRequest(d);
        String formfinalrequest = formFinalRequest(normalRequest);
        FinalRequest Request = new FinalRequest(formfinalrequest,
                normalRequest,
                this);
        Request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode,
                                             int processType) {
                try {
                    serviceProviderMap = new HashMap<>();
                    JSONObject jobj = new JSONObject(response);
                    if (responseCode.length() == 4) {
                        String msgSuccess = jobj.getString("Message");
                        JSONArray Array = (JSONArray) jobj.get("ServiceProviderDetails");
                        // The array is stored in gv first because populatePoiSpinner reads the
                        // identity types back from gv rather than from this response.
                        gv.setIdentityTypes(Array);
                        populatePoiSpinner();


                    } else if (responseCode.length() > 4) {
                        String er = jobj.getString("Message");
                        utils.showErrorDialog(AgentIMPSActivity.this, getAppropriateLangText("oops"), er);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("agentimps");
    }

    /**
     * Writes the picked date into the field chosen by datePickerTarget; month is used as 1-based,
     * since one is subtracted for Date while the text keeps it as given.
     */
    @Override
    public void populateSetDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        int startDay = c.get(Calendar.DAY_OF_MONTH);
        int startMonth = c.get(Calendar.MONTH);
        int startYear = c.get(Calendar.YEAR) - 1900;
        Date dateStart = new Date(startYear, startMonth, startDay, 0, 0);

        Date dateSelected = new Date(year - 1900, month - 1, day, 0, 0);
        // Pads day and month to two digits and the year to four: year 1990, month 3, day 7 gives
        // "07/03/1990".
        String dd = String.format("%02d/%02d/%04d", day, month, year);
        // "1" means the picker was opened from the PAN dialog's date of birth field
        if(datePickerTarget.equalsIgnoreCase("1")){
            datePickerTarget = "0";
            panDobEdit.setText(dd);
            gv.setPanDob(dd);

        }
        else{

        dobEdit.setText(dd);
        // gv gets the unpadded form, "7/3/1990" for the same pick, until submitToRegister replaces
        // it with the padded text from the date field.
        gv.setDateOfBirth(day + "/" + month + "/" + year);
    }}


    /**
     * Asks the server to send an OTP to the given number, with the purpose fixed to the agent
     * module; success starts the countdown through smsSuccess and failure shows the server's
     * message.
     */
    public void requestOtp(String mobilenumber) {
        Document d = getFullyFormedDoc();
        TA.setAttribute("type", "MobileOTPGeneration");
        Element MachineID = d.createElement("Machine_Id");
        MachineID.appendChild(d.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineID);
        Element Mobilenumber = d.createElement("Mobile_num");
        Mobilenumber.appendChild(d.createTextNode(mobilenumber));
        TA.appendChild(Mobilenumber);
        Element Purpose = d.createElement("Purpose");
        Purpose.appendChild(d.createTextNode("TA_Agent_Module"));
        TA.appendChild(Purpose);

        String normalRequest = formNormalRequest(d);
        String formfinalrequest = formFinalRequest(normalRequest);
        FinalRequest Request = new FinalRequest(formfinalrequest,
                normalRequest, this);
        Request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode,
                                             int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (responseCode.length() == 4) {
                        smsSuccess();
                    } else if (responseCode.length() > 4) {
                        String er = jsonObject.getString("Message");
                        utils.showErrorDialog(AgentIMPSActivity.this, getAppropriateLangText("oops"), er);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Starts or restarts OTP verification: it stops any running countdown, checks the number,
     * listens for the OTP SMS, clears old digits, records the number in gv and requests a new OTP.
     */
    public void startOtpFlow() {
        // Hiding the timer layout here is what lets smsSuccess start the countdown again when a
        // resend succeeds, since smsSuccess only acts while that layout is gone.
        if (otpTimerLayout.getVisibility() == View.VISIBLE) {
            otpTimerLayout.setVisibility(View.GONE);
            otpCountDownTimer.cancel();

        }
        if (!validateMobile()) {

            return;

        }
        try {
            IntentFilter intentFilter = new IntentFilter(
                    "android.provider.Telephony.SMS_RECEIVED");
            // A high priority puts this receiver early among those ordered for the SMS broadcast;
            // a failure to register is swallowed and the OTP can still be typed.
            intentFilter.setPriority(9999);
            // Android 13 and later take an export flag for receivers registered at runtime; the
            // receiver is marked exported so the system's SMS broadcast can reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(smsReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(smsReceiver, intentFilter);
            }
        } catch (Exception e) {

        }
        // Clearing the entry fires the OTP watcher with empty text, which sends nothing because
        // verifyOTP needs six characters.
        otpEntry.setText("");
        String mobilenumber = utils.getTrimmedEditText(mobileEdit);
        gv.setOtpMobileNumber(mobilenumber);
        requestOtp(mobilenumber);


    }

    /**
     * Runs after a successful OTP request; it acts only while the timer layout is hidden, then
     * shows it, disables verify and resend, dims the resend link and starts the 70-second
     * countdown that onFinish later undoes.
     */
    public void smsSuccess() {


        if (otpTimerLayout.getVisibility() == View.GONE) {
            verifyButton.setEnabled(false);
            verifyButton.setText("OTP Sent");
            Toast.makeText(this, utils.getLocalizedString("dop_otp_reg_text", this), Toast.LENGTH_SHORT).show();
            otpTimerLayout.setVisibility(View.VISIBLE);
            otpLayout.setErrorEnabled(false);
            countdownText.setEnabled(false);
            resendOtpText.setTextColor(ContextCompat.getColor(this, com.ta.wallet.tawallet.R.color.viewfinder_mask));
            resendOtpText.setEnabled(false);
            otpCountDownTimer.start();


        }
    }

    /**
     * Clears the error on the layout matching the watched field as soon as its text changes, so a
     * message set by a validator disappears once the agent edits that field.
     */
    private class RequiredFieldWatcher implements TextWatcher {
        private final View view;

        private RequiredFieldWatcher(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // The watched view's id picks the layout; a view with any other id is ignored.
            switch (view.getId()) {
                case com.ta.wallet.tawallet.R.id.mobile:
                    mobileLayout.setErrorEnabled(false);
                    break;
                case com.ta.wallet.tawallet.R.id.etdateofbirth:
                    dobLayout.setErrorEnabled(false);
                    break;
                case com.ta.wallet.tawallet.R.id.etupdatePOI:
                    poiLayout.setErrorEnabled(false);
                    break;
                case com.ta.wallet.tawallet.R.id.Regname:
                    nameLayout.setErrorEnabled(false);
                    break;
            }

        }
    }

    /**
     * Runs every check in a fixed order and stops at the first failure, so only one error shows at
     * a time; when all pass it stores the identity details in gv, hides the keyboard and sends the
     * enrolment.
     */
    public void submitToRegister(View view) {
        if (!validateMobile()) {

            return;

        }
        if (!validateMobileVerified()) {

            return;

        }
        if (!validatePoiSelection()) {

            return;

        }
        if (!validateDob()) {

            return;

        }
        // The PAN format check runs only for "PAN Card" and the Aadhaar check only for "Aadhaar
        // Card"; other document types skip straight to the non-empty check.
        try {
            if (poiSpinner.getSelectedItem().toString().equalsIgnoreCase("PAN Card")) {
                panVerifyButton.setVisibility(View.VISIBLE);
                if (!validatePan()) {
                    return;
                }

            }

            if (poiSpinner.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                panVerifyButton.setVisibility(View.GONE);
                if (!validateVerheoff(utils.getTrimmedEditText(poiEdit))) {
                    return;
                }

            }

        } catch (Exception e) {
            // Any exception in these checks, such as no selected item when the spinner has no
            // adapter, shows the connectivity error dialog and stops the submission.
            utils.showErrorDialog(AgentIMPSActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("checkInternet"));
            return;
        }

        if (!validatePoiNumber()) {

            return;

        }
        if (!validateName()) {

            return;

        }

        String name = utils.getTrimmedEditText(nameEdit);
        String dob = utils.getTrimmedEditText(dobEdit);
        String idno = utils.getTrimmedEditText(poiEdit);

        // These gv fields are written before the request is sent, and submitCustomerEnrolment
        // reads the ID type back from gv.
        gv.setDateOfBirth(dob);
        gv.setReferenceId("");
        gv.setPanCardNumber("");
        gv.setIdNumber(utils.getTrimmedEditText(poiEdit));
        gv.setIdType("" + poiSpinner.getSelectedItem());
        System.out.println(gv.getIdNumber());
        utils.hideKeyboard(AgentIMPSActivity.this, view);
        submitCustomerEnrolment(name,dob,idno);

    }

    /**
     * Accepts the number only when AadhaarValidator.isValid passes and it is not the string of
     * twelve nines; on failure the error goes on the ID field and focus moves there.
     */
    public boolean validateVerheoff(String value) {

        if (AadhaarValidator.isValid(value) && !value.equalsIgnoreCase("999999999999")) {
            poiLayout.setErrorEnabled(false);


        } else {
            poiLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
            poiEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Sends the OTP only when exactly six characters have been entered, storing it in gv first;
     * any other length does nothing.
     */
    public void verifyOTP(View view) {
        String enteredOTP = otpEntry.getText().toString();

        if (enteredOTP.length() == 6) {
            gv.setOtp(enteredOTP);
            submitOtp(enteredOTP);



        }
    }


    /**
     * Checks the PAN format on the main ID field, stores the number in gv, hides the keyboard and
     * passes 920 to ActivityNavigator.navigate; a number that fails the format check stops here
     * with the error on the ID field.
     */
    public void verifyPan(View view) {
        if (!validatePan()) {
            return;
        }
        String selectedPoi= utils.getTrimmedEditText(poiEdit);
        gv.setPanCardNumber(selectedPoi);
        ActivityNavigator activityNavigator = new ActivityNavigator();
        utils.hideKeyboard(this, view);
        activityNavigator.navigate(920, this);

    }

}
