/*
 * Runs the forgot-TPIN screen: loading it asks the server for an OTP, and the user then either
 * verifies that OTP or switches to the security-question path. The OTP can be typed, or read from
 * an SMS through the Play services user-consent flow. sendOtpRequest builds every server call from
 * one statement name (GenerateOTP, ResendOTP or ValidateOTP), and its response listener decides
 * the next step. A verified OTP replaces this screen with TPINCreate. The referenceId from the
 * GenerateOTP reply ties later resend and validate calls to the same OTP, and resendTimer keeps
 * the resend control disabled while it counts down.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.OtpSmsReceiver;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.SmsRetrieverReceiver;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;

public class TPINForgot extends AgentBaseActivity {

    Spinner securityQuestionSpinner;
    CustomEditText securityAnswerField;
    CustomTextInputLayout securityAnswerLayout;
    CustomAppCompatButton proceedButton;
    CustomTextView noteText;
    /**
     * Empty until a GenerateOTP reply succeeds; resend and validate requests sent before that
     * carry "" as OTP_RefID.
     */
    String referenceId = "";
    RadioButton otpRadio, securityQuestionRadio;
    LinearLayout securityQuestionPanel, otpAuthLayout;
    CoordinatorLayout coordinatorLayout;
    CustomEditText otpField;
    /**
     * Registered only by registerSmsReceiver and unregistered in onDestroy, separately from
     * smsConsentHelper.
     */
    private BroadcastReceiver smsReceiver;
    CustomAppCompatButton submitOtpButton;
    CustomTextInputLayout otpInputLayout;
    CustomTextView countdownText, resendText, otpText, otpHintText;
    CardView resendCard;
    /**
     * Receives SMS_RETRIEVED_ACTION for the consent flow; onResume registers it and onPause
     * unregisters it.
     */
    SmsRetrieverReceiver smsConsentHelper;
    IntentFilter smsFilter;


    private void findViewByIds()
    {
        otpAuthLayout = findViewById(R.id.llOtpAuth);
        securityQuestionPanel = findViewById(R.id.llSQPanel);
        otpRadio = (RadioButton) findViewById(R.id.radioUsingOtp);
        securityQuestionRadio = (RadioButton) findViewById(R.id.radioUsingSQ);
        securityQuestionSpinner = (Spinner)findViewById(R.id.spinForgotTpinChooseSecurityQuestion);
        securityAnswerField = (CustomEditText)findViewById(R.id.et_tpin_forgot_security_answer);
        securityAnswerLayout = (CustomTextInputLayout)findViewById(R.id.input_layout_tpin_forgot_security_answer);
        proceedButton = (CustomAppCompatButton)findViewById(R.id.btnforgotTPINProceed);
        noteText = (CustomTextView)findViewById(R.id.noteChooseSQ);
        otpField = findViewById(R.id.mobOtp);
        otpInputLayout = findViewById(R.id.input_layout_mob_otp);
        countdownText = findViewById(R.id.mob_otp_countdown_text);
        resendCard = findViewById(R.id.mob_otp_resend_otp_layout);
        resendText = findViewById(R.id.mob_otp_resend_otp_text);
        otpText = findViewById(R.id.otp);
        otpHintText = findViewById(R.id.otptext);
        submitOtpButton = findViewById(R.id.btnSubmitOtp);
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("forgotTPIN");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.tpin_forgot;
    }

    /**
     * Order matters here: the OTP request goes out first, consent listening starts next, and the
     * resend timer is started last so resend stays disabled right after the first OTP is sent.
     */
    @Override
    public void activityLoaded()
    {
        // Send OTP request for TPIN forgot process
        sendOtpRequest("GenerateOTP", "Forgot TPIN", "", "");

        startSmsUserConsent();
        // Registers smsConsentHelper now; onResume unregisters and registers it again, so it is
        // not registered twice.
        registerBroadcastReceiver();

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.security_questions,R.layout.spinner_layout);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        securityQuestionSpinner.setAdapter(adapter);
        securityQuestionSpinner.setPrompt(getAppropriateLangText("chooseSecurityQuestion"));

        securityAnswerField.addTextChangedListener(new FieldTextWatcher(securityAnswerField));

        proceedButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                btnforgotTPIN(view);
            }
        });

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        otpField.addTextChangedListener(new FieldTextWatcher(otpField));

        smsReceiver = new OtpSmsReceiver(this);


        resendCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnResendOtp(v);
            }
        });

        submitOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnVerify(v);
            }
        });


        // Starts with resend disabled, because loading the screen has just sent an OTP.
        countDownResendEmail();
    }

    public void btnResendOtp(View v){
        // The timer disables the resend card, so this cannot run again until onFinish enables it.
        countDownResendEmail(); //For Disabling Resend button for some time
        // Resend reuses referenceId from the GenerateOTP reply, so it refers to the same OTP
        // reference.
        sendOtpRequest("ResendOTP", "Forgot TPIN", referenceId, ""); //Sending Resend OTP request to server
    }

    public void btnVerify(View v){
        // Rejects anything but exactly six digits before the request is sent; the text watcher
        // validates by length alone.
        if (!validateOTP())
        {
            return;
        }

        String otpEntered = pop.getFieldText(otpField); //User entered OTP

        sendOtpRequest("ValidateOTP", "Forgot TPIN",referenceId,otpEntered); // Sending Verify OTP Request
    }

    /**
     * The security-question path makes no server call here: the selected question text and the
     * answer are stored in gv, then ActivityLauncher is called with 57.
     */
    public void btnforgotTPIN(View v)
    {
        if (!validateFields())
        {
            return;
        }
        // The spinner item's text is stored, not its position, so the stored value depends on the
        // current resource strings.
        gv.setSecurityQuestion(securityQuestionSpinner.getSelectedItem().toString());
        gv.setSecurityAnswer(pop.getFieldText(securityAnswerField));

        ActivityLauncher launcher = new ActivityLauncher();
        pop.hideKeyboard(this, v);
        launcher.launch(57, this);
    }

    public void registerSmsReceiver(){
        smsFilter = new IntentFilter();
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            registerReceiver(smsReceiver,smsFilter, Context.RECEIVER_EXPORTED);
        }else{
            registerReceiver(smsReceiver,smsFilter);
        }

    }

    /**
     * setText fires FieldTextWatcher, so a six-character value sent here also starts ValidateOTP.
     */
    public void fillOtpField(final String otp) {

        try {
            otpField.setText(otp);
        } catch (Exception e) {
            e.toString();
        }

    }

    CountDownTimer resendTimer;

    public void countDownResendEmail() {

        countdownText.setEnabled(false);
        resendCard.setEnabled(false);
        resendText.setEnabled(false);

        // Runs for 70 seconds and ticks every second; the resend card is enabled again only in
        // onFinish.
        resendTimer = new CountDownTimer(70000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Minutes are followed by the seconds left over in the current minute; for example
                // 65000 ms gives toMinutes 1 and 65 - 60 = 5 seconds, shown as "01:05".
                countdownText.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            public void onFinish() {
                countdownText.setText("");
                countdownText.setEnabled(true);
                resendCard.setEnabled(true);
                resendText.setEnabled(true);
            }

        }.start();
    }

    /**
     * The statement picks what the reply listener does; refId and otpEntered are "" when they
     * don't apply, as for GenerateOTP. The fields are appended to TA after getFullyFormedDoc runs,
     * and the document then goes through formNormalRequest and formFinalRequest.
     */
    public void sendOtpRequest(final String statement, String smsType, String refId, String otpEntered) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Generic_Mobile_OTP");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", statement)); // GenerateOTP, ResendOTP or ValidateOTP
        TA.appendChild(getElementFromDoc("To_MobileNo", gv.getMobileNumber())); // User's registered phone number
        TA.appendChild(getElementFromDoc("SMSType", smsType));
        TA.appendChild(getElementFromDoc("MobileOTP", otpEntered));
        TA.appendChild(getElementFromDoc("OTP_RefID", refId));
        TA.appendChild(getElementFromDoc("TrxnAmount", ""));
        TA.appendChild(getElementFromDoc("IsWalletCustomer", "1"));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        // Both request forms are passed to VolleyCallBackRequest, and the reply arrives in
        // processFinalResponse.
        new VolleyCallBackRequest(finalRequest, normalRequest, TPINForgot.this).setResponseListener(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                 try {
                    // The body is parsed before processType is checked. A non-JSON reply, or a
                    // missing RefID or Message key, lands in the catch and shows the generic
                    // service alert instead of a server message.
                    JSONObject stuResp = new JSONObject(response);
                    // processType 0 is handled as success and split by statement; any other value
                    // shows the server's Message text in an alert.
                    if(processType == 0) {
                        if(statement.equalsIgnoreCase("GenerateOTP")) {
                            // This referenceId is sent with every later ResendOTP and ValidateOTP
                            // call.
                            referenceId = stuResp.getString("RefID");
                            Toast.makeText(TPINForgot.this, getAppropriateLangText("otpSentSuccessfully"), Toast.LENGTH_LONG).show();
                        } else if(statement.equalsIgnoreCase("ResendOTP")) {
                            Toast.makeText(TPINForgot.this, getAppropriateLangText("otpResentSuccessfully"), Toast.LENGTH_LONG).show();
                        } else if(statement.equalsIgnoreCase("ValidateOTP")) {
                            // This screen is finished before TPINCreate starts, so going back from
                            // TPINCreate does not return here; the "fromForgot" extra tells
                            // TPINCreate which flow opened it.
                            finish();
                            intent = new Intent(TPINForgot.this, TPINCreate.class);
                            intent.putExtra("parent", "fromForgot");
                            startActivity(intent);
                        }
                    } else {
                        String msg = stuResp.getString("Message");
                        pop.showAlert(TPINForgot.this, getAppropriateLangText("oops"), msg);
                    }
                } catch(Exception e) {
                    pop.showAlert(TPINForgot.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }


    @Override
    public void intializeEditableFields()
    {
        // The screen starts in OTP mode, matching the GenerateOTP request sent in activityLoaded;
        // the security-question panel stays hidden until its radio button is chosen.
        otpAuthLayout.setVisibility(View.VISIBLE);
        securityQuestionPanel.setVisibility(View.GONE);
        otpRadio.setChecked(true);
        noteText.setText(getAppropriateLangText("note_choose_the_security_question_answer_you_opted_earlier"));
        securityAnswerLayout.setHint(getAppropriateLangText("enter_answer"));
        proceedButton.setText(getAppropriateLangText("forgotTPIN"));
        otpText.setText(getAppropriateLangText("otp"));
        otpHintText.setText(getAppropriateLangText("otpSentResetTpin"));
        otpInputLayout.setHint(getAppropriateLangText("enterOTP"));
        resendText.setText(getAppropriateLangText("resend_otp"));
        submitOtpButton.setText(getAppropriateLangText("verify"));
    }

    private boolean validateFields()
    {
        // Position 0 is never accepted as an answer; the error is written into the spinner's
        // selected view, and an empty answer is not checked until a question is chosen.
        if(securityQuestionSpinner.getSelectedItemPosition() == 0)
        {
            TextView errText = (TextView) securityQuestionSpinner.getSelectedView();
            errText.setText(getAppropriateLangText("chooseSecurityQuestion"));
            errText.setTextColor(Color.RED);
            return false;
        }
        else if(pop.getFieldText(securityAnswerField).length() < 3)
        {
            securityAnswerLayout.setError(getAppropriateLangText("securityAnsValidation"));
            securityAnswerField.requestFocus();
            return false;
        }
        return true;
    }

    private boolean validateOTP() {
        // The whole text must be six digits: "12345" and "12a456" fail, "123456" passes. A passing
        // value clears any earlier error.
        if (!pop.getFieldText(otpField).matches("[0-9]{6}")) {
            otpInputLayout.setError(getAppropriateLangText("enterValidTP"));
            otpField.requestFocus();
            return false;
        } else {
            otpInputLayout.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 200 matches the consent intent started from smsConsentHelper's listener;
        // only that code and a non-null data are checked before the SMS text is read.
        if (requestCode == 200 && data != null) {
            String message1 = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);

            getOtpFromMessage(message1);
        }

    }

    private void getOtpFromMessage(String message) {

        // Only a run of exactly six digits is taken, so "ref 1234567, code 123456" gives "123456".
        Pattern otpPattern = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");//Extract only 6 digit number
        Matcher matcher = otpPattern.matcher(message);
        if (matcher.find()) {
            otpField.setText(matcher.group(0));
            // Moves the cursor to the end of the filled OTP. setText has already fired the text
            // watcher, which sends ValidateOTP when the code has six characters.
            otpField.setSelection(otpField.getText().length());

        }

    }

    @Override
    protected void onPause() {
        super.onPause();


        try {
            // Throws when the receiver is not registered, and that exception is ignored, so
            // pausing twice is harmless.
            unregisterReceiver(smsConsentHelper);
        } catch (Exception e) {
        }
    }

    private void registerBroadcastReceiver() {
        smsConsentHelper = new SmsRetrieverReceiver();
        // On success the listener starts the consent intent it receives with request code 200, and
        // onActivityResult reads the SMS from that result.
        smsConsentHelper.listener = new SmsRetrieverReceiver.SmsRetrieverListener() {
            @Override
            public void onSuccess(Intent intent) {
                startActivityForResult(intent, 200);
            }

            @Override
            public void onFailure() {

            }
        };

        IntentFilter smsFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };

        // Android 13 (TIRAMISU) added the export flag for runtime receivers. EXPORTED lets Play
        // services deliver SMS_RETRIEVED_ACTION; SEND_PERMISSION limits senders to holders of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsConsentHelper, smsFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsConsentHelper, smsFilter, SmsRetriever.SEND_PERMISSION, null);
        }

    }

    private void startSmsUserConsent() {
        SmsRetrieverClient client = SmsRetriever.getClient(this);

        // A null sender number makes the consent request match a message from any sender.
        client.startSmsUserConsent(null)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                    }
                });
    }

    /**
     * Shared by the answer field and the OTP field; afterTextChanged branches on the id of the
     * view it was built with.
     */
    private class FieldTextWatcher implements TextWatcher {
        private final View view;

        private FieldTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        public void afterTextChanged(Editable editable) {

            switch(view.getId())
            {
                case R.id.et_tpin_forgot_security_answer:
                    // Clears the answer error as soon as the user edits the answer.
                    securityAnswerLayout.setErrorEnabled(false);
                    break;

                case R.id.mobOtp:
                    // Fires when the field reaches six characters, whether typed, filled by
                    // fillOtpField or taken from an SMS, and sends ValidateOTP without the digit
                    // check in validateOTP.
                    if (otpField.length() == 6) {
                        // Validate the OTP automatically once exactly 6 digits are entered
                        String otpEntered = pop.getFieldText(otpField);//User entered OTP
                        sendOtpRequest("ValidateOTP", "Forgot TPIN", referenceId,otpEntered);//Sending Validate OTP Request

                    }
                    break;

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Unregistering first means the registration below never adds a second copy when
            // activityLoaded has already registered the receiver.
            unregisterReceiver(smsConsentHelper);
        } catch (Exception ignored) {
        }
        try {
            IntentFilter consentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(smsConsentHelper, consentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(smsConsentHelper, consentFilter, SmsRetriever.SEND_PERMISSION, null);
            }

        } catch (Exception e) {
        }
        view_resumed(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        try {
            // smsReceiver is registered only through registerSmsReceiver; when it is not
            // registered, the exception is ignored.
            unregisterReceiver(smsReceiver);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    public void onRadioButtonClicked(View view)
    {
        boolean checked = ((RadioButton) view).isChecked();
        // The other panel is hidden even when the clicked button is not checked, but the chosen
        // panel is shown only when it is checked.
        switch(view.getId())
        {
            case R.id.radioUsingOtp:
                if (checked)
                {
                    otpAuthLayout.setVisibility(View.VISIBLE);
                }
                securityQuestionPanel.setVisibility(View.GONE);
                break;

            case R.id.radioUsingSQ:
                if (checked)
                {
                    otpAuthLayout.setVisibility(View.GONE);
                }
                securityQuestionPanel.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults)
    {
        // Request code 5 is passed to PermissionHelper with "SMS" and coordinatorLayout for its
        // messages; other codes go to the superclass.
        if (requestCode == 5)
        {
            PermissionHelper permissionHelper = new PermissionHelper(this);
            permissionHelper.handlePermissionResult(this, permissions, grantResults, coordinatorLayout, "SMS");
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
