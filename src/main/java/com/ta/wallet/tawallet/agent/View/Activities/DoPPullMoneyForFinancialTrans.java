/*
 * Runs a two-stage pull-money flow for an amount already held in gv. The user first picks the
 * mobile or Aadhaar path and proceeds: btnProceed validates, then dispatches code 47 or shows the
 * consent dialog. Once showOtpStep relabels the proceed button, the same button sends a six-digit
 * OTP through dispatch 46. A resend card, locked by a 70-second countdown, re-dispatches code 47
 * with gv's resend flag set to "1". An "ipay" intent extra switches the screen to a check-status
 * layout that dispatches code 77. returnResultToCaller closes the screen with a status and ack id.
 * onActivityResult handles requests 1, 90 and 100 for the print/error dialogs and the Aadhaar
 * authentication chain.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestHelper;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

public class DoPPullMoneyForFinancialTrans extends AgentBaseActivity
{

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.dop_pull_money_new;
    }

    @Override
    public String pageTitle() {
        return  getAppropriateLangText("pullMoney");
    }

    CustomTextInputLayout mobileLayout, amountLayout;
    private CustomTextInputLayout otpLayout, aadhaarLayout;
    CustomEditText mobileInput, amountInput;
    private CustomEditText otpInput,aadhaarInput;
    CustomAppCompatButton proceedButton, checkStatusButton;
    private CardView resendCard;
    private CustomTextView resendOtpText, countdownText;
    LinearLayout mobileNumberLayout, resendOtpLayout;

    RadioGroup modeGroup;
    RadioButton fpUserRadio,aadhaarUserRadio;
    int mode=0; //0 for mobile and 1 for aadhaar
    /**
     * Shared by the check-status, resend and verify handlers. btnProceed creates its own navigator
     * instead.
     */
    ActivityNavigator dispatcher = new ActivityNavigator();
    AadhaarRequestHelper authHelper = new AadhaarRequestHelper();



    //aadhar -----
    Properties walletUsages;

    @Override
    public void findViews()
    {
        findViewByIds();
    }

    public void findViewByIds()
    {
        mobileLayout = (CustomTextInputLayout) findViewById(R.id.TIL_doppm_mobile);
        amountLayout = (CustomTextInputLayout) findViewById(R.id.TIL_doppm_amount);
        mobileInput = (CustomEditText) findViewById(R.id.ET_doppm_mobile);
        amountInput = (CustomEditText) findViewById(R.id.ET_doppm_amount);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.btn_doppm_proceed);
        checkStatusButton = (CustomAppCompatButton) findViewById(R.id.transStatus);
        otpLayout = (CustomTextInputLayout) findViewById(R.id.TIL_DOP_OTP_mob_otp);
        aadhaarLayout = (CustomTextInputLayout) findViewById(R.id.TIL_doppm_aadhaar);
        otpInput = (CustomEditText) findViewById(R.id.ET_DOP_OTP_mob_otp);
        aadhaarInput = (CustomEditText) findViewById(R.id.ET_doppm_aadhaar);
        resendCard = (CardView) findViewById(R.id.DOP_OTP_resend_otp_layout);
        resendOtpText = (CustomTextView) findViewById(R.id.DOP_OTP_resend_otp_text);
        countdownText = (CustomTextView) findViewById(R.id.DOP_OTP_countdown_otp);
        mobileNumberLayout = findViewById(R.id.dopPullMoneyMobileNumberLayout);
        resendOtpLayout = findViewById(R.id.llresdentOTP);

        modeGroup =  (RadioGroup) findViewById(R.id.radioGrpFpOrBio);
        fpUserRadio =  findViewById(R.id.radioFpUser);
        aadhaarUserRadio =  findViewById(R.id.radioAadhaarUser);
        // The mobile/Aadhaar choice is forced visible on this layout.
        modeGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void activityLoaded() {
        // The amount is prefilled from gv's transaction amount and the field is disabled, so the
        // user cannot change it on this screen.
        amountInput.setText(gv.getTransactionAmount());
        amountInput.setEnabled(false);
        amountInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountInput.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(6, 2)});
        // Only the mobile field gets a watcher. The disabled amount field has none, so the amount
        // branch of FieldTextWatcher is not reached here.
        mobileInput.addTextChangedListener(new FieldTextWatcher(mobileInput));
        // The resend flag starts at "0" on every load. Only btnResendOtp sets it to "1" before
        // dispatching again.
        gv.setResendOtpFlag("0");
        fpUserRadio.setChecked(true);

        //Aadhar
        AssetManager am = getResources().getAssets();
        // try-with-resources closes the stream. If the asset cannot be opened, walletUsages stays
        // null; a failed load leaves it empty. Either error is ignored.
        try (InputStream is = am.open("walletusages.properties")) {
            walletUsages = new Properties();
            walletUsages.load(is);
        } catch (IOException e) {
            //And we'll do nothing in this case
        };



        checkStatusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dispatcher.dispatch(77, DoPPullMoneyForFinancialTrans.this);
            }
        });
        resendCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnResendOtp(v);
            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnProceed(v);
            }
        });
    }

    /**
     * Restarts the countdown first, which disables the resend card until it finishes. It then
     * marks the request as a resend in gv and repeats dispatch 47.
     */
    public void btnResendOtp(View view){
        startResendCountdown();
        pop.hideKeyboard(this, view);
        gv.setResendOtpFlag("1");
        dispatcher.dispatch(47, DoPPullMoneyForFinancialTrans.this);
    }

    public void btnProceed(View view) {

        // The button label serves as the step marker. After showOtpStep sets it to the localised
        // "verifyOTP" text, taps go to btnVerify and skip first-step validation.
        if(proceedButton.getText().toString().equalsIgnoreCase(getAppropriateLangText("verifyOTP"))){
            btnVerify(view);
        }else{
            if (!validateInputs()) {
                return;
            }

            String mobileNumber = pop.getTrimmedEditText(mobileInput);
            // The amount has passed validateInputs. It is re-stored in Double's text form, so
            // "250" becomes "250.0".
            Double amount = Double.parseDouble(pop.getTrimmedEditText(amountInput));

            gv.setCustomerMobileNumber(mobileNumber);
            gv.setTransactionAmount("" + amount);

            if (mode == 0) {
                ActivityNavigator dispatcher = new ActivityNavigator();
                pop.hideKeyboard(this,view);
                dispatcher.dispatch(47, this);
            }
            else if(mode == 1){
                pop.hideKeyboard(this,view);
                pop.showAadhaarConsentDialog(this);
            }
        }
    }

    /**
     * The OTP is stored in gv and code 46 is dispatched only after validateOTP accepts it.
     */
    public void btnVerify(View view) {

        if (!validateOTP()) {
            return;
        }

        String outpt = pop.getTrimmedEditText(otpInput);

        gv.setOtp(outpt);

        pop.hideKeyboard(this, view);
        dispatcher.dispatch(46, DoPPullMoneyForFinancialTrans.this);
    }


    @Override
    public void intializeEditableFields() {

        fpUserRadio.setText(getAppropriateLangText("fpuser"));
        aadhaarUserRadio.setText(getAppropriateLangText("aadhaar_authentication"));
        mobileLayout.setHint(getAppropriateLangText("mobileNumber"));
        aadhaarLayout.setHint(getAppropriateLangText("aadhaarNumber"));
        amountLayout.setHint(getAppropriateLangText("enterAmount"));
        resendOtpText.setText(getAppropriateLangText("resend_otp"));
        otpLayout.setHint(getAppropriateLangText("enterOTP"));
        proceedButton.setText(getAppropriateLangText("proceed"));
        checkStatusButton.setText(getAppropriateLangText("checktransstatus"));

        // getStringExtra returns null when the extra is absent, so any ipay value, even an empty
        // one, selects the check-status layout and hides the inputs and the proceed button.
        // Without it, the check-status button is hidden. showProceedViews turns the first case
        // back.
        Intent getIntent = getIntent();
        String ipay= "";
        if (getIntent != null){
            ipay = getIntent().getStringExtra("ipay");
        }
        if(ipay!=null) {
            mobileInput.setVisibility(View.GONE);
            amountInput.setVisibility(View.GONE);
            proceedButton.setVisibility(View.GONE);
        }else{
            checkStatusButton.setVisibility(View.GONE); //hide it if ipay is null
        }
    }

    private class FieldTextWatcher implements TextWatcher {

        View watchedView;

        public FieldTextWatcher(View view) {
            watchedView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (watchedView.getId()) {
                case R.id.ET_doppm_mobile:
                    mobileLayout.setErrorEnabled(false);
                    if (pop.getTrimmedEditText(mobileInput).length() == 10) {
                        amountInput.requestFocus();
                    }
                    break;

                case R.id.ET_doppm_amount:
                    amountLayout.setErrorEnabled(false);
                    if (s.toString().length() == 1 && !pop.isNotSingleDot(s.toString())) {
                        amountInput.setText("");
                    }
                    break;
            }
        }
    }

    /**
     * Checks stop at the first failure, which gets the error text and focus. Mode 0 needs at least
     * 10 mobile characters that differ, ignoring case, from the agent's number. Mode 1 needs at
     * least 12 Aadhaar characters that pass validateVerheoff.
     */
    private boolean validateInputs() {

        if(mode == 0) {
            if (pop.getTrimmedEditText(mobileInput).length() < 10) {
                mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                mobileInput.requestFocus();
                return false;
            }
            if (pop.getTrimmedEditText(mobileInput).equalsIgnoreCase(gv.getUserMobileNumber())) {
                mobileLayout.setError(getAppropriateLangText("senderMustNotBeReceiver"));
                mobileInput.requestFocus();
                return false;
            }
        }
        else if(mode ==1){
            if (pop.getTrimmedEditText(aadhaarInput).length() < 12) {
                aadhaarLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
                aadhaarInput.requestFocus();
                return false;
            }
            //here to validate the Aadhaar with the help of validateVerheoff method
            if (!validateVerheoff(pop.getTrimmedEditText(aadhaarInput))) {
                return false;
            }
        }

        // Only an empty amount or the exact text "0" is rejected here.
        if (pop.getTrimmedEditText(amountInput).isEmpty() || pop.getTrimmedEditText(amountInput).equalsIgnoreCase("0")) {
            amountLayout.setError(getAppropriateLangText("enterValidAmount"));
            amountInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * matches requires the whole trimmed text to be exactly six ASCII digits. "123456" passes,
     * while "12345" and "12345a" set the OTP error.
     */
    private boolean validateOTP() {

        if (pop.getTrimmedEditText(otpInput).matches("[0-9]{6}")) {
            otpLayout.setErrorEnabled(false);
            return true;
        }
        otpLayout.setError(getAppropriateLangText("enterValidTP"));
        otpInput.requestFocus();
        return false;
    }

    /**
     * Each request code tests RESULT_OK and RESULT_CANCELED separately. Request 1 shows a print or
     * error dialog, 90 passes parameters to onAuthParamsReceived and 100 passes capture output to
     * submitFingerprintAuth.
     */
    @Override
    protected void onActivityResult(int rqCode, int response, Intent intent) {
        switch (rqCode) {
            case 1:
                if (response == RESULT_OK) {
                    Bundle bundle = intent.getExtras();
                    String successMsg = bundle.getString("param_result");
                    pop.clearFormFields(mobileNumberLayout);
                    pop.showPrintDialog(this, successMsg, "0",0,0);
                }
                if (response == RESULT_CANCELED) {
                    // Any exception while reading the error extras is caught and dropped, so in
                    // that case no dialog is shown.
                    try {
                        Bundle bundle1 = intent.getExtras();
                        String error_msg = bundle1.getString("param_result");
                        pop.showErrorDialog(this, getAppropriateLangText("oops"), error_msg);

                    } catch (Exception e) {

                    }
                }
                break;

            case 90:
                if (response == RESULT_OK) {
                    Bundle bundle = intent.getExtras();
                    onAuthParamsReceived(bundle.getString("param_result"));
                }

                if (response == RESULT_CANCELED) {
                    pop.showErrorDialog(this, getAppropriateLangText("timeout"),getAppropriateLangText("plCaptureAgain"));
                }
                break;
            case 100:
                if (response == RESULT_OK) {
                    Bundle b = intent.getExtras();
                    String piddata = b.getString("pid_result");
                    String hmac = b.getString("hmac_result");
                    String sessionkey = b.getString("skey_result");
                    submitFingerprintAuth(piddata,hmac,sessionkey);
                }
                if (response == RESULT_CANCELED) {
                    pop.showErrorDialog(this, getAppropriateLangText("timeout"),getAppropriateLangText("plCaptureAgain"));
                }
                break;
        }
    }

    /**
     * Cancelling the running countdown stops its callbacks from touching views after the activity
     * is gone.
     */
    @Override
    protected void onDestroy() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Holds the most recently started countdown so that onDestroy can cancel it.
     */
    CountDownTimer resendTimer;

    /**
     * Disables the resend card and both of its labels for 70 seconds, ticking once a second.
     * onFinish clears the countdown text and enables all three again.
     */
    public void startResendCountdown(){
        resendCard.setEnabled(false);
        resendOtpText.setEnabled(false);
        countdownText.setEnabled(false);
        resendTimer = new CountDownTimer(70000L,1000L) {
            @Override
            public void onFinish() {
                countdownText.setText("");
                resendCard.setEnabled(true);
                resendOtpText.setEnabled(true);
                countdownText.setEnabled(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole minutes and the seconds left over. For example, 65,000 ms gives 1
                // minute and 65 − 60 = 5 seconds, shown as "01:05"; the first tick, near 70,000
                // ms, shows "01:10".
                countdownText.setText("" + String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }
        }.start();
    }

    /**
     * Reverses the check-status layout chosen for an ipay launch by showing the inputs and the
     * proceed button and hiding the check-status button.
     */
    public void showProceedViews(){
        mobileInput.setVisibility(View.VISIBLE);
        amountInput.setVisibility(View.VISIBLE);
        proceedButton.setVisibility(View.VISIBLE);
        checkStatusButton.setVisibility(View.GONE);
    }

    /**
     * Hides the mobile and amount layouts and the Aadhaar radio, and shows the OTP input and the
     * resend area. It relabels the proceed button so that btnProceed routes to btnVerify, then
     * starts the first resend countdown.
     */
    public void showOtpStep() {
        mobileLayout.setVisibility(View.GONE);
        amountLayout.setVisibility(View.GONE);
        otpLayout.setVisibility(View.VISIBLE);
        resendCard.setVisibility(View.VISIBLE);
        resendOtpLayout.setVisibility(View.VISIBLE);
        aadhaarUserRadio.setVisibility(View.GONE);
        proceedButton.setText(getAppropriateLangText("verifyOTP"));
        startResendCountdown();
    }

    /**
     * Always ends with RESULT_OK whatever the status text, so the caller has to read the outcome
     * from the extras.
     */
    public void returnResultToCaller(String status,String ackid) {
        Bundle mBundle = new Bundle();
        mBundle.putString("param_result1", status);
        mBundle.putString("param_result2", ackid);
        Intent mIntent = new Intent();
        mIntent.putExtras(mBundle);
        // The status and ack id are returned under "param_result1" and "param_result2".
        setResult(RESULT_OK, mIntent);
        finish();
    }

    /**
     * The cast assumes the clicked view is a RadioButton. Choosing a mode hides the other input,
     * clears its text and turns off the other layout's error.
     */
    public void selectMode(View view){
        boolean checked = ((RadioButton) view).isChecked();

        switch(view.getId()) {
            case R.id.radioFpUser:
                if (checked) {
                    mode = 0;
                    mobileInput.setVisibility(View.VISIBLE);
                    aadhaarInput.setVisibility(View.GONE);
                    mobileInput.requestFocus();
                    aadhaarLayout.setErrorEnabled(false);
                    aadhaarInput.setText("");
                }
                break;

            case R.id.radioAadhaarUser:
                if (checked) {
                    mode = 1;
                    mobileInput.setVisibility(View.GONE);
                    aadhaarInput.setVisibility(View.VISIBLE);
                    aadhaarInput.requestFocus();
                    mobileLayout.setErrorEnabled(false);
                    mobileInput.setText("");
                }
                break;

        }

    }
    /**
     * If the device name matches a fixed model string, ignoring case, iris capture starts
     * directly. Otherwise the user picks a biometric device from a chooser.
     */
    public void launchCapture() {
        if(WalletDialogHelper.getDeviceName().equalsIgnoreCase("Samsung SM-T116IR")){
            pop.startIrisAuthentication(this);
        }else{
            pop.showBiometricDeviceChooser(this);
        }
    }
    /**
     * The capture data is sent with the "lov" property and the trimmed Aadhaar number, under the
     * "IRIS_PullAuth" tag.
     */
    public void submitFingerprintAuth(String piddata,String hmac,String sessionkey){

        authHelper.sendKycAuthRequest(piddata,hmac,sessionkey,walletUsages.getProperty("lov"),pop.getTrimmedEditText(aadhaarInput),"IRIS_PullAuth",this);
    }

    public void onAuthParamsReceived(String params){
        // All spaces and newlines are removed before the PID is built. For example, "ab c\nd"
        // becomes "abcd".
        params = params.replaceAll(" ","");
        params = params.replace("\n","");
        params = params.trim();
        authHelper.buildFingerprintPid(params,this,pop.getTrimmedEditText(aadhaarInput),walletUsages.getProperty("userId"),"YOUR_CLIENT_ID",walletUsages.getProperty("lov"),"pullmoney_auth");
    }

    /**
     * Passes only when AadhaarValidator.isValid accepts the number and the number is not twelve
     * nines. Otherwise it sets the Aadhaar error and moves focus to the field.
     */
    public boolean validateVerheoff(String aadharNumber) {

        if(AadhaarValidator.isValid(aadharNumber) && ! aadharNumber.equalsIgnoreCase("999999999999")){
            aadhaarLayout.setErrorEnabled(false);
            return true;
        }else{
            aadhaarLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
            aadhaarInput.requestFocus();
            return false;
        }
    }
}
