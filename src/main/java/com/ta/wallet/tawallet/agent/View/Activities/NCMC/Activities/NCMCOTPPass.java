/*
 * Runs a two-step screen: the user enters a six-digit code, then sets and confirms a new password.
 * The code can be typed or taken from an SMS through the SMS User Consent flow, whose result
 * passes through getOtpFromMessage and fillOtpFields into verifyOtpEntered. verifyOtpEntered only
 * checks that all six fields hold text, passes the code to gv.setOtp, and sets otpVerified so the
 * same button then submits the password. setPasswordWithOtp sends the code, reference id and
 * password in one request, while btnResendOtp restarts a 31-second countdown and requests a new
 * code. findViews must run before activityLoaded, which wires every listener to the fields it
 * assigns.
 */
package com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.DotPasswordTransformation;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.OtpSmsReceiver;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.SmsRetrieverReceiver;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.LoginScreen;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Utils.ProcessRequest;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NCMCOTPPass extends AgentBaseActivity {
TextInputEditText password;
    IntentFilter smsFilter;
TextInputEditText confirmPassword;
LinearLayout otpLayout;
LinearLayout passwordLayout;
AppCompatEditText otpDigit1;
AppCompatEditText otpDigit2;
AppCompatEditText otpDigit3;
AppCompatEditText otpDigit4;
AppCompatEditText otpDigit5;
AppCompatEditText otpDigit6;
ConstraintLayout topLayout;
CustomTextView countdownText;
CustomTextView resendOtpText;
CustomTextView otpSentText;
CustomTextView mobileNoText;
TextInputLayout confirmPasswordInputLayout;
TextInputLayout passwordInputLayout;
CustomAppCompatButton verifyButton;

/**
 * Chooses what the verify button does: false checks the six digit fields, true validates and
 * submits the password. It is set in activityLoaded and verifyOtpEntered, and reset to false when
 * the password request fails.
 */
boolean otpVerified=false;

    /**
     * Created and registered in registerBroadcastReceiver for the consent broadcast, and
     * unregistered in onDestroy.
     */
    SmsRetrieverReceiver consentReceiver;
    /**
     * Created in activityLoaded as an OtpSmsReceiver bound to this activity; registerSmsReceiver
     * is where it is registered for the SMS_RECEIVED action.
     */
    private BroadcastReceiver telephonyReceiver;
String otpValue="";
    // BroadcastReceiver instance
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        // Shows a toast for every broadcast, then decodes each raw PDU into an SmsMessage and
        // passes the body of matching messages to extractOtp. An exception while parsing one
        // message is printed, and the loop moves on to the next message.
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle data = intent.getExtras();
            Toast.makeText(NCMCOTPPass.this, "OTP SMS Recieved", Toast.LENGTH_LONG).show();
            if (data != null) {
                // The "pdus" extra holds the message parts as byte arrays, and one long SMS can
                // arrive as several parts, so each part is decoded separately.
                Object[] pdus = (Object[]) data.get("pdus");
                final SmsMessage[] messages = new SmsMessage[pdus.length];
                for (int i = 0; i < messages.length; i++) {
                    messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    String originatingNumber = messages[i].getOriginatingAddress();
                    // Only a sender address containing the tag in all upper or all lower case is
                    // parsed; mixed case does not match either contains check.
                    if (originatingNumber.contains("TWALET") || originatingNumber.contains("twalet")) {
                        String body = messages[i].getMessageBody();
                        try {
                            extractOtp(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };




/**
 * One watcher is shared by all six digit fields and ignores the changed text itself. On each
 * change it walks fields 1 to 5 and requests focus on the field after each non-empty one, so the
 * last request wins. Example: with fields 1 and 2 filled and field 3 empty, focus ends on field 3;
 * when all are filled, it ends on field 6.
 */
private TextWatcher otpWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Auto-focus next EditText as user types
        if (otpDigit1.getText().length() > 0) {
            otpDigit2.requestFocus();
        }
        if (otpDigit2.getText().length() > 0) {
            otpDigit3.requestFocus();
        }
        if (otpDigit3.getText().length() > 0) {
            otpDigit4.requestFocus();
        }
        if (otpDigit4.getText().length() > 0) {
            otpDigit5.requestFocus();
        }
        if (otpDigit5.getText().length() > 0) {
            otpDigit6.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {}
};

    /**
     * Writes one character per field only when the string is exactly six characters long; a five-
     * or seven-character string leaves the fields untouched and skips verification. Each setText
     * fires otpWatcher, so focus has moved to field 6 before verifyOtpEntered runs.
     */
    private void fillOtpFields(String otp) {
        if (otp.length() == 6) {
            otpDigit1.setText(String.valueOf(otp.charAt(0)));
            otpDigit2.setText(String.valueOf(otp.charAt(1)));
            otpDigit3.setText(String.valueOf(otp.charAt(2)));
            otpDigit4.setText(String.valueOf(otp.charAt(3)));
            otpDigit5.setText(String.valueOf(otp.charAt(4)));
            otpDigit6.setText(String.valueOf(otp.charAt(5)));
            // All six fields are now non-empty, so this moves straight to the password step
            // without a button press.
            verifyOtpEntered();
        }
    }

    /**
     * Finds the first run of exactly six digits; a longer run such as a reference number is
     * skipped, so "Ref 1234567, OTP 123456" gives "123456".
     */
    private void getOtpFromMessage(String message) {
        // Extract the six-digit code from the message and fill the OTP fields
        Pattern pattern = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");
        // When no standalone six-digit run is found, the fields are left as they were.
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            String code = matcher.group(0);
            fillOtpFields(code);
        }
    }

    /**
     * Requests RECEIVE_SMS only when it is not already granted, using request code 1. That code
     * reaches the default branch of onRequestPermissionsResult, which hands it to the superclass.
     */
    private void requestSmsPermission() {
        // check permission is given
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
        }
        else {
            // request
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.RECEIVE_SMS}, 1);
        }
    }

    /**
     * Switches both password fields together between visible text and masked input, and sets each
     * end icon's activated state to match. The two setSelection calls afterwards keep the cursor
     * at the end of the text after the input type changes.
     */
    private void setPasswordVisible(boolean isVisible) {

        if (isVisible) {
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordInputLayout.setEndIconActivated(true);
            confirmPasswordInputLayout.setEndIconActivated(true);

        } else {
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordInputLayout.setEndIconActivated(false);
            confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmPasswordInputLayout.setEndIconActivated(false);
        }

        password.setSelection(password.length());
        confirmPassword.setSelection(confirmPassword.length());
    }

    /**
     * Joins the six fields in order into the code, so 1,2,3,4,5,6 gives "123456". It passes the
     * code to gv.setOtp, where setPasswordWithOtp later reads it, and swaps in the password
     * layout. The code is not sent anywhere at this step. On the else path, validateOtpFilled has
     * already shown its alert, and focus is moved again to the first empty field.
     */
    private void verifyOtpEntered() {
        // get the otp

        if (validateOtpFilled()){
            // have otp
            String otp = otpDigit1.getText().toString() + otpDigit2.getText().toString() + otpDigit3.getText().toString() + otpDigit4.getText().toString() + otpDigit5.getText().toString() + otpDigit6.getText().toString();
            // store the otp
            gv.setOtp(otp);

            // hide
            otpLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
            otpVerified=true;
            setPasswordVisible(false);

            // With otpVerified now true, the next press of this button goes to validatePasswords
            // and setPasswordWithOtp.
            verifyButton.setText("Proceed");

        }
        else {
            // move focus

            if (otpDigit1.getText().toString().isEmpty()){
                otpDigit1.requestFocus();
            }
            else if (otpDigit2.getText().toString().isEmpty()){
                otpDigit2.requestFocus();
            }
            else if (otpDigit3.getText().toString().isEmpty()){
                otpDigit3.requestFocus();
            }
            else if (otpDigit4.getText().toString().isEmpty()){
                otpDigit4.requestFocus();
            }
            else if (otpDigit5.getText().toString().isEmpty()){
                otpDigit5.requestFocus();
            }
            else if (otpDigit6.getText().toString().isEmpty()){
                otpDigit6.requestFocus();
            }
        }




    }

    /**
     * Checks the fields from first to last and stops at the first empty one, focusing it and
     * showing the errorforhint alert, so at most one alert appears per call. Returns true only
     * when all six fields hold text; their content is not otherwise checked.
     */
    private boolean validateOtpFilled() {
        if (otpDigit1.getText().toString().isEmpty()) {
            otpDigit1.requestFocus();
            pop.showAlert(this, "Oops!", getString(R.string.errorforhint));
            return false;
        }
        if (otpDigit2.getText().toString().isEmpty()) {
            otpDigit2.requestFocus();
            pop.showAlert(this, "Oops!", getString(R.string.errorforhint));
            return false;
        }
        if (otpDigit3.getText().toString().isEmpty()) {
            otpDigit3.requestFocus();
            pop.showAlert(this, "Oops!", getString(R.string.errorforhint));
            return false;
        }
        if (otpDigit4.getText().toString().isEmpty()) {
            otpDigit4.requestFocus();
            pop.showAlert(this, "Oops!", getString(R.string.errorforhint));
            return false;
        }
        if (otpDigit5.getText().toString().isEmpty()) {
            otpDigit5.requestFocus();
            pop.showAlert(this, "Oops!", getString(R.string.errorforhint));
            return false;
        }
        if (otpDigit6.getText().toString().isEmpty()) {
            otpDigit6.requestFocus();
            pop.showAlert(this, "Oops!", getString(R.string.errorforhint));
            return false;
        }

        return true;
    }


    /**
     * Only request code 5 is handled here, by PermissionHelper with topLayout and the "SMS" label;
     * every other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 5:
                PermissionHelper helper = new PermissionHelper(this);
                helper.handlePermissionResult(this, permissions, grantResults, topLayout, "SMS");

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Sets up the screen after the views are assigned. The visibility otpLayout has when this runs
     * decides the starting step and otpVerified: visible means code entry, anything else means the
     * password step with the proceed label.
     */
    @Override
    public void activityLoaded() {


        if (otpLayout.getVisibility() == View.VISIBLE) {
            passwordLayout.setVisibility(View.GONE);
            otpVerified=false;
        } else {
            passwordLayout.setVisibility(View.VISIBLE);
            otpLayout.setVisibility(View.GONE);
            verifyButton.setText(getString(R.string.proceed));
            otpVerified=true;
        }
        //check permissions
        PermissionHelper helper = new PermissionHelper(this);
        // Checks READ_SMS through PermissionHelper first, then RECEIVE_SMS through
        // requestSmsPermission.
        helper.checkPermission(Manifest.permission.READ_SMS, this, topLayout, "SMS");
        requestSmsPermission();
        // Only created here; it receives SMS broadcasts only after registerSmsReceiver registers
        // it.
        telephonyReceiver = new OtpSmsReceiver(this);
        // Consent listening starts before the code SMS is expected; the consent broadcast is
        // caught by the receiver registered right after this call.
        startSmsUserConsent();
        // register the broadcast receiver
        registerBroadcastReceiver();


        // Each password field gets its own watcher instance, which keeps a reference to the field
        // so afterTextChanged can pick the layout by view id.
        password.addTextChangedListener(new NCMCOTPPass.PasswordTextWatcher(password) );
        confirmPassword.addTextChangedListener(new NCMCOTPPass.PasswordTextWatcher(confirmPassword) );

        password.setTransformationMethod(new DotPasswordTransformation());
        confirmPassword.setTransformationMethod(new DotPasswordTransformation());

        // The shared watcher reads every digit field on each change, so registering one instance
        // on all six is enough.
        otpDigit1.addTextChangedListener(otpWatcher);
        otpDigit2.addTextChangedListener(otpWatcher);
        otpDigit3.addTextChangedListener(otpWatcher);
        otpDigit4.addTextChangedListener(otpWatcher);
        otpDigit5.addTextChangedListener(otpWatcher);
        otpDigit6.addTextChangedListener(otpWatcher);

        // Each digit field is paired with the field before it; the first field has no predecessor,
        // so null is passed.
        otpDigit1.setOnKeyListener(new BackspaceFocusListener(otpDigit1, null));
        otpDigit2.setOnKeyListener(new BackspaceFocusListener(otpDigit2, otpDigit1));
        otpDigit3.setOnKeyListener(new BackspaceFocusListener(otpDigit3, otpDigit2));
        otpDigit4.setOnKeyListener(new BackspaceFocusListener(otpDigit4, otpDigit3));
        otpDigit5.setOnKeyListener(new BackspaceFocusListener(otpDigit5, otpDigit4));
        otpDigit6.setOnKeyListener(new BackspaceFocusListener(otpDigit6, otpDigit5));

// masking for the otp digits
        otpDigit1.setTransformationMethod(new DotPasswordTransformation());
        otpDigit2.setTransformationMethod(new DotPasswordTransformation());
        otpDigit3.setTransformationMethod(new DotPasswordTransformation());
        otpDigit4.setTransformationMethod(new DotPasswordTransformation());
        otpDigit5.setTransformationMethod(new DotPasswordTransformation());
        otpDigit6.setTransformationMethod(new DotPasswordTransformation());


        // Starts the countdown immediately on load; btnResendOtp starts it again on each resend.
        countDownResendEmail();


        resendOtpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnResendOtp(view);

            }
        });


        // The button serves both steps. Before the code step is passed, it runs btnVerify; after
        // that, it reads the mobile number and the confirmation field, and stops if
        // validatePasswords fails.
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!otpVerified) {
                    btnVerify(view);
                } else {
                    String mobileNo = gv.getMobileNumber();
                    // Taking the confirmation field as the new password works because
                    // validatePasswords has already checked that it equals the first field.
                    String newPassword = pop.getTextValue(confirmPassword);


                    // set the password
                    if (!validatePasswords()) {
                        return;
                    }
                    setPasswordWithOtp(mobileNo, newPassword);

                }


            }
        });


    }

    /**
     * Restarts the countdown before the request goes out, then asks for a new code with the
     * reference id from gv.getRefId. A successful response passes a new RefID to gv.setRefId,
     * which setPasswordWithOtp then reads.
     */
    public void btnResendOtp(View view) {

        countDownResendEmail();

        String refId = gv.getRefId();

        requestResendOtp(refId);




    }

    /**
     * Holds the most recently started countdown so onDestroy can cancel it.
     */
    CountDownTimer resendTimer;

        /**
         * Greys the resend text and runs a 31,000 ms timer that ticks every 1,000 ms. onFinish
         * clears the countdown text and turns the resend text back to the primary colour.
         */
        public void countDownResendEmail() {
            // textView_countdown

            resendOtpText.setTextColor(getResources().getColor(R.color.secondary_text));
            countdownText.setEnabled(false);
            // The remaining time is shown as minutes and leftover seconds. For example, 30,999 ms
            // gives 0 minutes and 30 seconds, shown as 00:30, and 65,000 ms would give 01:05.
            resendTimer = new CountDownTimer(31000, 1000) {

                public void onTick(long millisUntilFinished) {
                    // In each tick, this plain text is replaced at once by the formatted value set
                    // on the next statement.
                    countdownText.setText("00:" + millisUntilFinished / 1000);

                    // show the remaining time as mm:ss
                    countdownText.setText("" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

                }

                // Runs once, after the last tick, unless the timer was cancelled first.
                public void onFinish() {
                    countdownText.setText("");
                    resendOtpText.setTextColor(getResources().getColor(R.color.primary));
                    countdownText.setEnabled(true);
                }

            }.start();


        }
        /**
         * Returns the first six consecutive digits in the message, or null when there are none.
         * Unlike getOtpFromMessage, it does not require the run to stand alone, so "Ref 1234567"
         * yields "123456" from inside the longer number.
         */
        public String extractOtp(String message) {

            Pattern p = Pattern.compile("(\\d{6})");
            Matcher m = p.matcher(message);
            if (m.find()) {
                return m.group(0);
            }

            return null;
        }

        /**
         * Assigns every view field that the rest of the class dereferences, so it has to run
         * before activityLoaded and before any request callback touches the layouts.
         */
        public void findViews() {
            otpLayout = findViewById(R.id.otp_ll);
            passwordLayout = findViewById(R.id.pass_ll);
            password = findViewById(R.id.password);
            confirmPassword = findViewById(R.id.confirmPassword);
            confirmPasswordInputLayout = findViewById(R.id.input_layout_Confirm_Password);
            passwordInputLayout = findViewById(R.id.input_layout_Password);

            otpDigit1 = findViewById(R.id.otp_et1);
            otpDigit2 = findViewById(R.id.otp_et2);
            otpDigit3 = findViewById(R.id.otp_et3);
            otpDigit4 = findViewById(R.id.otp_et4);
            otpDigit5 = findViewById(R.id.otp_et5);
            otpDigit6 = findViewById(R.id.otp_et6);
            topLayout = findViewById(R.id.topLayoutMobileOTP);
            countdownText = findViewById(R.id.fp_countdown_forgot_otp);
            resendOtpText = findViewById(R.id.fp_resend_otp_text);
            otpSentText = findViewById(R.id.otpsenttext);
            verifyButton = findViewById(R.id.btnFPOtp);
            mobileNoText = findViewById(R.id.mobileno_tv);



            //  set the toolbar
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The navigation icon is read only after setDisplayHomeAsUpEnabled(true) has given the
            // toolbar its up icon; read earlier, getNavigationIcon could return null.
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        }

        /**
         * Builds an NCMC_ResendOTP request. After getFullyFormedDoc is called, the Machine_Id,
         * RefIDInput and Date elements are appended to TA in that order. formNormalRequest turns
         * the document into XML, formFinalRequest produces the outgoing form, and ProcessRequest
         * sends both.
         */
        public void requestResendOtp(String refId) {

            Document doc = getFullyFormedDoc();
            TA.setAttribute("type", "NCMC_ResendOTP");

//        /Envelope/Body/TAPackets/MPI/Machine_Id
            Element machine_ID = doc.createElement("Machine_Id");
            machine_ID.appendChild(doc.createTextNode(gv.getMachineId()));
            TA.appendChild(machine_ID);

            Element RefIDInput = doc.createElement("RefIDInput");
            RefIDInput.appendChild(doc.createTextNode(refId));
            TA.appendChild(RefIDInput);

            Element dateTag = doc.createElement("Date");
            dateTag.appendChild(doc.createTextNode(gv.getCurrentDate()));
            TA.appendChild(dateTag);

            String reqXML = formNormalRequest(doc);
            String FREnc = formFinalRequest(reqXML);

            new ProcessRequest(FREnc, reqXML, this).execute(new FinalResponseListener() {
                @Override
                public void processFinalResponse(String response, String responseCode, int processType) {

                    // A response that is not JSON, or that lacks an expected key, throws here and
                    // shows the generic service message, even when processType is 0.
                    try {
                        JSONObject jobj = new JSONObject(response);


                        // processType 0 is the success path: the registered mobile number and the
                        // new RefID from the JSON go to gv. Any other value shows the
                        // Response_Description sent back.
                        if (processType == 0) {
                            // get the mobile number
                            String mobileNumber = jobj.getString("RegisteredMobileNumber");
                            gv.setRegisteredMobileNumber(mobileNumber);

                            String refId = jobj.getString("RefID");
                            gv.setRefId(refId);

                            Toast.makeText(NCMCOTPPass.this, getAppropriateLangText("otpResentSuccessfully"), Toast.LENGTH_LONG).show();

                        } else {
                            String Response_Description = jobj.getString("Response_Description");
                            pop.showAlert(NCMCOTPPass.this, getAppropriateLangText("oops"), Response_Description);


                        }
                    } catch (Exception e) {

                        pop.showAlert(NCMCOTPPass.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                    }
                }


            });
        }

        /**
         * Sends NCMC_SetPasswordwithOTP with Machine_Id, Mobile_num, RefIDInput, OTPInput,
         * Password and Date, in that order. The reference id and code come from gv, set earlier by
         * the resend response and by verifyOtpEntered. A failed response puts the screen back on
         * the code step; the password fields keep their text.
         */
        public void setPasswordWithOtp(String mobile, String password) {
            Document doc = getFullyFormedDoc();
            TA.setAttribute("type", "NCMC_SetPasswordwithOTP");

//        /Envelope/Body/TAPackets/MPI/Machine_Id
            Element machine_ID = doc.createElement("Machine_Id");
            machine_ID.appendChild(doc.createTextNode(gv.getMachineId()));
            TA.appendChild(machine_ID);

            //        /Envelope/Body/TAPackets/MPI/Mobile_num
            Element Mobile_num = doc.createElement("Mobile_num");
            Mobile_num.appendChild(doc.createTextNode(mobile));
            TA.appendChild(Mobile_num);

            Element RefIDInput = doc.createElement("RefIDInput");
            RefIDInput.appendChild(doc.createTextNode(gv.getRefId()));
            TA.appendChild(RefIDInput);

            Element OTPInput = doc.createElement("OTPInput");
            OTPInput.appendChild(doc.createTextNode(gv.getOtp()));
            TA.appendChild(OTPInput);

            Element Password = doc.createElement("Password");
            Password.appendChild(doc.createTextNode(password));
            TA.appendChild(Password);

            Element dateTag = doc.createElement("Date");
            dateTag.appendChild(doc.createTextNode(gv.getCurrentDate()));
            TA.appendChild(dateTag);


            String reqXML = formNormalRequest(doc);
            String FREnc = formFinalRequest(reqXML);

            new ProcessRequest(FREnc, reqXML, this).execute(new FinalResponseListener() {
                @Override
                public void processFinalResponse(String response, String responseCode, int processType) {


                    try {
                        // The response is parsed before processType is checked, so even a success
                        // response has to be valid JSON; otherwise the catch shows the generic
                        // service message.
                        JSONObject jobj = new JSONObject(response);


                        if (processType == 0) {
                            // On success, gv.setPasswordSet receives "true" and a success dialog
                            // is shown; then LoginScreen starts and this activity finishes.
                            gv.setPasswordSet("true");
                            // go to the login page
                            pop.showMessageDialog(NCMCOTPPass.this,pop.getLangText("success",NCMCOTPPass.this),pop.getLangText("ncmc_password_success",NCMCOTPPass.this),true);
                            Intent intent = new Intent(NCMCOTPPass.this, LoginScreen.class);
                            startActivity(intent);
                            finish();

                        } else {
                            String Response_Description = jobj.getString("Response_Description");
                            pop.showAlert(NCMCOTPPass.this, getAppropriateLangText("oops"), Response_Description);
                            // Returning to the code step also resets otpVerified, so the next
                            // button press checks the digit fields again.
                            otpLayout.setVisibility(View.VISIBLE);
                            passwordLayout.setVisibility(View.GONE);
                            otpVerified=false;
                            verifyButton.setText("Verify");

                        }
                    } catch (Exception e) {

                        pop.showAlert(NCMCOTPPass.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                    }
                }


            });
        }

        /**
         * Registers telephonyReceiver for SMS_RECEIVED. The overload that takes an export flag
         * exists from API 33 (TIRAMISU), so it is used there with RECEIVER_EXPORTED, and the
         * two-argument call is used below that level.
         */
        public void registerSmsReceiver() {
            // INITIALIZE
            smsFilter = new IntentFilter();
            // ADD THE ACTION
            smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");

            // REGISTER THE RECEIVER
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(telephonyReceiver, smsFilter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(telephonyReceiver, smsFilter);
            }
        }
    /**
     * Loads the localized header, resend text, button label and hints, and shows the number from
     * gv.getMobileNumber. It sets the button to the verify label, while activityLoaded sets the
     * proceed label when starting on the password step, so whichever call runs later decides the
     * text.
     */
    public void intializeEditableFields() {

        this.otpSentText.setText(getAppropriateLangText("otp_header"));
        this.resendOtpText.setText(getAppropriateLangText("resend_otp"));
        this.verifyButton.setText(getAppropriateLangText("verify"));
        mobileNoText.setText(gv.getMobileNumber());
        this.passwordInputLayout.setHint(getAppropriateLangText("enter_new_password"));
        this.confirmPasswordInputLayout.setHint(getAppropriateLangText("confirm_your_password"));




    }

    /**
     * Public wrapper around fillOtpFields that catches and drops any exception it throws, for
     * example from a null string. Text that is not exactly six characters long is ignored.
     */
    public void fillOtpFromText(String text) {


        try {
            fillOtpFields(text);
        } catch (Exception e) {
            e.toString();
        }

    }


    /**
     * Checks in order: the password is not empty, has at least 8 characters, and passes
     * pop.isAlphaNumeric; the confirmation is not empty and equals the password. The first failure
     * sets that layout's error, focuses the field and returns false, and each passed check clears
     * its error. Example: a 7-character password stops at the length check, before the
     * alphanumeric check is reached.
     */
    public boolean validatePasswords() {
        //  check the passwords
        if (pop.getTextValue(password).length()==0) {
            passwordInputLayout.setError(getAppropriateLangText("enternewPassword"));
            password.requestFocus();
            return false;
        }
        else if (pop.getTextValue(password).length()<8) {
            passwordInputLayout.setError(getAppropriateLangText("pwdToBe8DigitLong"));
            password.requestFocus();
            return false;
        }
        else if (!pop.isAlphaNumeric(pop.getTextValue(password))) {
            passwordInputLayout.setError(getAppropriateLangText("pwdShouldBeAlphaNumeric"));
            password.requestFocus();
            return false;
        }
        else {
            passwordInputLayout.setErrorEnabled(false);
        }


        if (pop.getTextValue(confirmPassword).length()==0) {
            confirmPasswordInputLayout.setError(getAppropriateLangText("pl_confirm_your_password"));
            confirmPassword.requestFocus();
            return false;
        }
        else {
            confirmPasswordInputLayout.setErrorEnabled(false);
        }


        // The comparison is exact and case-sensitive, so "Abc12345" and "abc12345" do not match.
        String password1 = pop.getTextValue(password);
        if (!pop.getTextValue(confirmPassword).equals(password1)) {
            confirmPasswordInputLayout.setError(getAppropriateLangText("pwdMismatch"));
            confirmPassword.requestFocus();
            return false;
        }
        else {
            confirmPasswordInputLayout.setErrorEnabled(false);
        }
        return true;
    }




    /**
     * Clears the error on passwordInputLayout or confirmPasswordInputLayout after an edit, chosen
     * by the watched view's id. Only etFprNewpass and etFprConfirmpass are matched; any other id
     * leaves both errors as they are.
     */
    private class PasswordTextWatcher implements TextWatcher {

        private View view;

        private PasswordTextWatcher(View view) {
            this.view = view;
        }

        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {

                case R.id.etFprNewpass:
                    passwordInputLayout.setErrorEnabled(false);
                    break;
                case R.id.etFprConfirmpass:
                    confirmPasswordInputLayout.setErrorEnabled(false);
                    break;
                default:
                    break;
            }
        }
    }


    //sms receiver from the SMS Retriever API for user consent

    private void startSmsUserConsent() {
        // Starts the SMS User Consent listener with no sender filter, so a message from any sender
        // can trigger the consent broadcast. Both success and failure are ignored; if starting
        // fails, no prompt appears and the code has to be typed.
        SmsRetrieverClient client = SmsRetriever.getClient(this);
// no sender phone number is given
        client.startSmsUserConsent(null).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void o) {
                // successfully registered onto SMS Retriever
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });
    }

    /**
     * Registers consentReceiver for SMS_RETRIEVED_ACTION, restricted to broadcasters holding
     * SmsRetriever.SEND_PERMISSION. When the receiver hands over the consent intent, it is
     * launched with request code 200 so onActivityResult can pick up the message text.
     */
    private void registerBroadcastReceiver(){
        consentReceiver = new SmsRetrieverReceiver();
        consentReceiver.listener = new SmsRetrieverReceiver.SmsRetrieverListener() {
            @Override
            public void onSuccess(Intent intent) {
                startActivityForResult(intent, 200);
            }
            @Override
            public void onFailure() { }
        };

        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);

// register the receiver for API 33 or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later, the overload with an export flag is used; older levels use the
            // four-argument form.
            registerReceiver(consentReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, RECEIVER_EXPORTED);
        } else {
            registerReceiver(consentReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
        }
    }



    /**
     * Dispatches on request code: 200 is the consent screen, 1 is a credential result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 200: // SMS user consent result
                // The message extra is read whenever data is present, then parsed by
                // getOtpFromMessage, which fills the fields and verifies when it finds a
                // standalone six-digit run.
                if (data != null) {
                    // Get SMS message
                    String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                    //call the OTP AUTOFILL
                    getOtpFromMessage(message);
                }
                break;
            // When resultCode is RESULT_OK, reads a Credential from the result and shows its id in
            // a toast.
            case 1:
                if (resultCode == RESULT_OK) {
                    // Get the Credential
                    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    new StringBuilder().append("Credentials>>").append(credential.getId());
                    Toast.makeText(this, "SMS Credentials" + credential.getId(), Toast.LENGTH_LONG).show();

                }
                break;
        }
    }



    /**
     * Calls the static AgentBaseActivity.view_paused, then calls sa.dismiss when sa is set; onStop
     * repeats the dismiss.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AgentBaseActivity.view_paused();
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
        view_stopped(this);
        super.onStop();
        if (sa != null)
            sa.dismiss();
    }


    /**
     * Click handler for the code step; it only runs verifyOtpEntered.
     */
    public void btnVerify(View view) {


        verifyOtpEntered();



    }

    /**
     * Cancels the countdown so onTick and onFinish do not touch views after destruction, then
     * unregisters both receivers. unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered, so each call has its own catch, and one failure cannot skip
     * the other call or super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        try {
            unregisterReceiver(telephonyReceiver);
        } catch (Exception ignored) {
        }
        try {
            unregisterReceiver(consentReceiver);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    /**
     * Layout whose ids findViews looks up.
     */
    @Override
    public int getView() {
        return R.layout.activity_ncmcotppass;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return "";
    }
}
