/*
 * Runs the code-entry step of password recovery. It takes a reference id from the launching
 * intent, lets the user type or auto-fill a six-digit code, and posts it as a ValidateOTP request,
 * opening ForgotPasswordReset once the server accepts it. Auto-fill is a chain: activityLoaded
 * starts SMS user consent and registers consentReceiver, the receiver's success callback opens the
 * consent screen, onActivityResult puts the code into otpInput, and the text watcher submits it at
 * six characters. A 31-second timer gates the resend link, and generatedOtpRefId is the state
 * every request carries.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.SmsRetrieverReceiver;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;

public class ForgotPassOtp extends BaseActivity {
    CoordinatorLayout topLayout;
    CustomTextView countdownText, resendText, otpSentText;
    CustomAppCompatButton verifyButton;
    /**
     * Sent as OTP_RefID with every request. It is set from the launching intent in activityLoaded
     * and replaced only when a GenerateOTP response returns a new RefID.
     */
    String generatedOtpRefId = "";
    CustomTextInputLayout otpInputLayout;
    LinearLayout resendLayout;
    IntentFilter smsFilter;
    CustomEditText otpInput;
    private BroadcastReceiver smsReceiver;
    SmsRetrieverReceiver consentReceiver;

    /**
     * Takes the first run of exactly six digits that has no digit directly before or after it.
     * "Code 482913 expires" gives 482913, while a seven-digit run such as 4829130 matches nothing
     * and leaves the field unchanged. Setting the text fires OtpTextWatcher, which submits the
     * code, and the cursor is then moved to the end.
     */
    private void getOtpFromMessage(String message) {
        // This will match any 6 digit number in the message
        Pattern pattern = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            otpInput.setText(matcher.group(0));
            otpInput.setSelection(otpInput.getText().length());
        }

    }

    /**
     * The success callback receives an intent for the system consent screen and opens it under
     * REQ_USER_CONSENT, so the chosen message comes back through onActivityResult. The failure
     * callback does nothing.
     */
    private void registerBroadcastReceiver() {

        consentReceiver = new SmsRetrieverReceiver();
        consentReceiver.listener = new SmsRetrieverReceiver.SmsRetrieverListener() {
            @Override
            public void onSuccess(Intent intent) {
                startActivityForResult(intent, REQ_USER_CONSENT);
            }

            @Override
            public void onFailure() {

            }
        };
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);

        // Only a broadcaster holding SmsRetriever.SEND_PERMISSION can deliver to this receiver.
        // From API 33 the exported flag is passed because the broadcast comes from Play services,
        // outside this app.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(consentReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, RECEIVER_EXPORTED);
        } else {
            registerReceiver(consentReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
        }
    }

    /**
     * Asks Play services to watch for an incoming SMS; passing null as the sender accepts a
     * message from any number. Both outcomes of the request are ignored, so if it fails auto-fill
     * simply never happens and the user types the code.
     */
    private void startSmsUserConsent() {
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        client.startSmsUserConsent(null).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * Clears the error on every edit. Once the field holds six characters it submits them at once
     * as ValidateOTP, so no button press is needed after typing or auto-fill.
     */
    private class OtpTextWatcher implements TextWatcher {
        private final View view;

        private OtpTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            if (this.view.getId() == R.id.etForgot_pass_otp) {
                otpInputLayout.setErrorEnabled(false);

                // Only the length is checked here, whereas validateOTP also requires digits. A
                // seventh character makes the length 7, and nothing is sent.
                if (otpInput.length() == 6) {
                    String otpStr = pop.getTrimmedEditText(otpInput);
                    gv.setEnteredOtp(otpStr);

                    sendOtpRequest("ValidateOTP", "Forgot Password", generatedOtpRefId, otpStr);
                }

            }
        }
    }

    /**
     * matches must cover the whole string, so only exactly six digits pass. "123456" is accepted,
     * while "12345" or "12a456" sets the localized error, focuses the field and returns false.
     */
    private boolean validateOTP() {
        String otpTxt = pop.getTrimmedEditText(otpInput);
        if (!otpTxt.matches("[0-9]{6}")) {
            otpInputLayout.setError(getAppropriateLangText("enterValidTP"));
            otpInput.requestFocus();
            return false;
        } else {
            otpInputLayout.setErrorEnabled(false);
        }
        return true;
    }

    private static final int REQ_USER_CONSENT = 200;

    @Override
    public int getView() {
        return R.layout.forgot_pass_otp_new;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        otpInput = (CustomEditText) findViewById(R.id.etForgot_pass_otp);
        otpInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_fp_mob_otp);
        topLayout = (CoordinatorLayout) findViewById(R.id.topLayoutForgotPassOTP);
        countdownText = (CustomTextView) findViewById(R.id.fp_countdown_forgot_otp);
        resendLayout = (LinearLayout) findViewById(R.id.fp_resend_otp_layout);
        resendText = (CustomTextView) findViewById(R.id.fp_resend_otp_text);
        otpSentText = (CustomTextView) findViewById(R.id.otpsenttext);
        verifyButton = (CustomAppCompatButton) findViewById(R.id.btnFPOtp);


        mTitle.setText(getAppropriateLangText("enterOTP"));
    }

    public void setOtpText(String otp) {
        try {

            otpInput.setText(otp);
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void intializeEditableFields() {
        otpSentText.setText(getAppropriateLangText("otp_sent_to_mobile_number_enter_6_digit_otp_to_reset_password"));
        otpInputLayout.setHint(getAppropriateLangText("enterOTP"));
        resendText.setText(getAppropriateLangText("resend_otp"));
        verifyButton.setText(getAppropriateLangText("verify"));
    }

    @Override
    public void activityLoaded() {
        // The bundle read and the SMS setup share one try. A missing extras bundle therefore skips
        // consent and receiver registration, but the watcher, timer and click handlers below are
        // still wired.
        try {
            Bundle bundle = getIntent().getExtras();
            generatedOtpRefId = bundle.getString("generatedOTPRefID");


            startSmsUserConsent();
            registerBroadcastReceiver();

        } catch (Exception e) {
            e.printStackTrace();
        }
        otpInput.addTextChangedListener(new ForgotPassOtp.OtpTextWatcher(otpInput));
        countDownResendEmail();

        resendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnResendOtp(view);
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnVerify(view);
            }
        });
    }

    /**
     * Restarts the resend lockout, then sends ResendOTP with no code and the current reference id.
     */
    public void btnResendOtp(View view) {
        countDownResendEmail();
        sendOtpRequest("ResendOTP", "Forgot Password", generatedOtpRefId, "");
    }

    /**
     * Sends the same request as the auto-submit path, but only after validateOTP confirms six
     * digits.
     */
    public void btnVerify(View view) {
        if (!validateOTP()) {
            return;
        }

        String otpStr = pop.getTrimmedEditText(otpInput);
        gv.setEnteredOtp(otpStr);

        sendOtpRequest("ValidateOTP", "Forgot Password", generatedOtpRefId, otpStr);
    }

    @Override
    protected void onDestroy() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    CountDownTimer resendTimer;

    /**
     * Disables the resend link and counts down from 00:30 to 00:00, then clears the text and
     * re-enables the link in onFinish. With 31000 ms the first tick arrives near 30999 ms left and
     * shows 00:30. Each call starts a new timer and stores it in resendTimer, which onDestroy
     * cancels.
     */
    public void countDownResendEmail() {

        resendLayout.setEnabled(false);
        resendText.setEnabled(false);
        countdownText.setEnabled(false);
        resendTimer = new CountDownTimer(31000, 1000) { // adjust the milli seconds here

            public void onTick(long millisUntilFinished) {
                // Both minutes and leftover seconds are truncated. For 65400 ms, toMinutes gives 1
                // and toSeconds gives 65, so the text is 01:05. Within this timer the minutes stay
                // 0.
                countdownText.setText(
                        "" + String.format("%02d:%02d",
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            public void onFinish() {
                countdownText.setText("");
                resendLayout.setEnabled(true);
                resendText.setEnabled(true);
                countdownText.setEnabled(true);
            }
        }.start();

    }

    /**
     * Builds one Generic_Mobile_OTP request for each OTP action. The statement argument is
     * GenerateOTP, ResendOTP or ValidateOTP; the code goes in MobileOTP, which is empty for a
     * resend. The document becomes a normal and a final request string, and both go to
     * VolleyCallBackRequest, whose listener reports the outcome.
     */
    public void sendOtpRequest(final String statement, final String smsType, String otpReferenceId, String otp) {
        Document finalRequestDoc = getFullyFormedDoc();

        TA.setAttribute("type", "Generic_Mobile_OTP");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", statement));
        TA.appendChild(getElementFromDoc("To_MobileNo", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("SMSType", smsType));
        TA.appendChild(getElementFromDoc("MobileOTP", otp));
        TA.appendChild(getElementFromDoc("OTP_RefID", otpReferenceId));
        TA.appendChild(getElementFromDoc("TrxnAmount", ""));
        TA.appendChild(getElementFromDoc("IsWalletCustomer", "1"));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        String normal_request = formNormalRequest(finalRequestDoc);
        String final_Request = formFinalRequest(normal_request);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(final_Request, normal_request, ForgotPassOtp.this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // processType 0 is handled as success and dispatched on statement, ignoring
                    // case. Any other value shows the server's Message text in an error dialog.
                    if (processType == 0) {
                        if ((statement).equalsIgnoreCase("GenerateOTP")) {
                            generatedOtpRefId = jsonObject.getString("RefID");
                            Toast.makeText(ForgotPassOtp.this, getAppropriateLangText("otpSentSuccessfully"), Toast.LENGTH_LONG).show();
                        } else if ((statement).equalsIgnoreCase("ResendOTP")) {
                            Toast.makeText(ForgotPassOtp.this, getAppropriateLangText("otpResentSuccessfully"), Toast.LENGTH_LONG).show();
                        } else if ((statement).equalsIgnoreCase("ValidateOTP")) {
                            // Finishing this activity means back navigation from the reset screen
                            // does not return to code entry.
                            Intent i = new Intent(ForgotPassOtp.this, ForgotPasswordReset.class);
                            startActivity(i);
                            finish();
                        }
                    } else {
                        String msgStr = jsonObject.getString("Message");
                        pop.showErrorDialog(ForgotPassOtp.this, getAppropriateLangText("oops"), msgStr);
                    }
                } catch (Exception e) {
                    // Unparsable JSON, or a missing RefID or Message key, lands here and shows a
                    // generic service-unavailable dialog.
                    pop.showErrorDialog(ForgotPassOtp.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }

    public void registerSmsReceiver() {
        // Register the BroadcastReceiver with an IntentFilter
        smsFilter = new IntentFilter();
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");

        // Check the device's API level and register the receiver accordingly
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsReceiver, smsFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsReceiver, smsFilter);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked; only a non-null data intent is read. Its EXTRA_SMS_MESSAGE
        // holds the full message text that getOtpFromMessage searches.
        if (requestCode == REQ_USER_CONSENT) {
            if (data != null) {
                //That gives all message to us.
                // We need to get the code from inside with regex
                String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);

                getOtpFromMessage(message);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();


        // unregisterReceiver throws when the receiver is not registered. The empty catch absorbs
        // that, so pausing continues.
        try {

            unregisterReceiver(consentReceiver);

        } catch (Exception e) {
        }
        view_paused();
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request code 5 is handled as the SMS permission request, and its result goes to
        // PermissionHelper with topLayout. Other codes go to the base class.
        switch (requestCode) {
            case 5:
                PermissionHelper permissionHelper = new PermissionHelper(ForgotPassOtp.this);
                permissionHelper.handlePermissionResult(ForgotPassOtp.this, permissions, grantResults, topLayout, "SMS");

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {

            // Register the BroadcastReceiver with an IntentFilter
            IntentFilter consentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                registerReceiver(consentReceiver, consentFilter, SmsRetriever.SEND_PERMISSION, null, RECEIVER_EXPORTED);
            } else {
                registerReceiver(consentReceiver, consentFilter, SmsRetriever.SEND_PERMISSION, null);
            }
        } catch (Exception e) {
        }
        view_resumed(this);
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("");
    }


    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null) {
            sa.dismiss();
        }
    }
}
