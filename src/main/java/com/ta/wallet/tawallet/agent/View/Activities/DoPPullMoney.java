/*
 * Collects a pull-money request, keyed by either a customer mobile number or an Aadhaar number
 * plus an amount, validates it and starts the next step. activityLoaded sets up the input
 * watchers, selects the mobile path by default and loads walletusages.properties. btnProceed runs
 * validateInputs, writes the mobile number and amount into the shared gv state, and then either
 * dispatches code 47 on the mobile path or shows the Aadhaar consent dialog. Results come back
 * through onActivityResult. Request 1 ends in a print or error dialog, while requests 90 and 100
 * feed the Aadhaar chain through onAuthParamsReceived and submitFingerprintAuth. The mode field,
 * switched by selectMode, decides which input is shown and checked.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestHelper;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DoPPullMoney extends AgentBaseActivity
{

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.dop_pull_money;
    }

    @Override
    public String pageTitle() {
        return  getAppropriateLangText("pullMoney");
    }


    CustomTextInputLayout mobileLayout, amountLayout, aadhaarLayout;
    CustomEditText mobileInput, amountInput, aadhaarInput;
    CustomAppCompatButton proceedButton;
    LinearLayout mobileNumberLayout;

    RadioGroup modeGroup;
    RadioButton fpUserRadio,aadhaarUserRadio;
    /**
     * 0 selects the mobile-number path and 1 the Aadhaar path. selectMode writes it, and
     * validateInputs and btnProceed read it to choose their branch.
     */
    int mode=0;
    /**
     * One helper instance serves both Aadhaar calls, the PID build in onAuthParamsReceived and the
     * request in submitFingerprintAuth.
     */
    AadhaarRequestHelper authHelper = new AadhaarRequestHelper();




    //aadhar -----
    Properties walletUsages;


    @Override
    public void findViews()
    {
        findViewByIds();
    }

    /**
     * Every view field used elsewhere is assigned here. Any method that reaches a view before this
     * runs sees null.
     */
    public void findViewByIds()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mobileLayout = (CustomTextInputLayout) findViewById(R.id.TIL_doppm_mobile);
        amountLayout = (CustomTextInputLayout) findViewById(R.id.TIL_doppm_amount);
        mobileInput = (CustomEditText) findViewById(R.id.ET_doppm_mobile);
        amountInput = (CustomEditText) findViewById(R.id.ET_doppm_amount);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.btn_doppm_proceed);

        aadhaarLayout = (CustomTextInputLayout) findViewById(R.id.TIL_doppm_aadhaar);
        aadhaarInput = (CustomEditText) findViewById(R.id.ET_doppm_aadhaar);

        modeGroup =  (RadioGroup) findViewById(R.id.radioGrpFpOrBio);

        mobileNumberLayout = findViewById(R.id.dopPullMoneyMobileNumberLayout);

        fpUserRadio =  findViewById(R.id.radioFpUser);
        aadhaarUserRadio =  findViewById(R.id.radioAadhaarUser);
    }

    @Override
    public void activityLoaded() {
        // The keyboard offers digits and a decimal point, and the input filter built with 6 and 2
        // further limits what can be typed.
        amountInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountInput.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(6, 2)});
        // Each field gets its own FieldTextWatcher, which drops the field's error as soon as the
        // user edits it.
        mobileInput.addTextChangedListener(new FieldTextWatcher(mobileInput));
        amountInput.addTextChangedListener(new FieldTextWatcher(amountInput));

        // The fingerprint-user radio starts checked, which matches the initial mode of 0.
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

        proceedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnProceed(v);
            }
        });
    }

    public void btnProceed(View view) {
        if (!validateInputs()) {
            return;
        }

        String mobileNumber = pop.getTrimmedEditText(mobileInput);
        // validateInputs has already shown that the amount parses and is above zero, so
        // parseDouble succeeds here. The stored text is Double's form, so an entry of "250" is
        // saved as "250.0".
        Double amount = Double.parseDouble(pop.getTrimmedEditText(amountInput));

        // In mode 1, selectMode has cleared mobileInput, so an empty mobile number is stored on
        // the Aadhaar path.
        gv.setCustomerMobileNumber(mobileNumber);
        gv.setTransactionAmount("" + amount);

        // Remarks and reference are overwritten with empty text, so nothing left in gv by another
        // flow goes out with this request.
        gv.setTransactionRemarks("");
        gv.setTransactionReference("");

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

    /**
     * Opens DoPOTP tagged "fromDOPPullMoney" with request code 1. Its result lands in the case 1
     * branch of onActivityResult.
     */
    public void launchOtpActivity() {
        Intent intent = new Intent(this, DoPOTP.class);
        intent.putExtra("intentForOTP", "fromDOPPullMoney");
        startActivityForResult(intent, 1);
    }

    @Override
    public void intializeEditableFields() {

        fpUserRadio.setText(getAppropriateLangText("fpuser"));
        aadhaarUserRadio.setText(getAppropriateLangText("aadhaar"));
        mobileLayout.setHint(getAppropriateLangText("mobileNumber"));
        aadhaarLayout.setHint(getAppropriateLangText("aadhaarNumber"));
        amountLayout.setHint(getAppropriateLangText("enterAmount"));
        proceedButton.setText(getAppropriateLangText("proceed"));
    }

    /**
     * A single watcher class serves both inputs. The watched view's id picks the branch, so each
     * instance only reacts for its own field.
     */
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
                    // Focus moves to the amount as soon as the trimmed number reaches exactly 10
                    // characters. Further typing does not move it again.
                    if (pop.getTrimmedEditText(mobileInput).length() == 10) {
                        amountInput.requestFocus();
                    }
                    break;

                case R.id.ET_doppm_amount:
                    amountLayout.setErrorEnabled(false);
                    // If the field holds one character that fails pop.isNotSingleDot, it is wiped,
                    // so that lone character never stays as the amount.
                    if (s.toString().length() == 1 && !pop.isNotSingleDot(s.toString())) {
                        amountInput.setText("");
                    }
                    break;
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure. That failure gets its error text and the
     * focus, so only one error shows at a time. Mode 0 needs at least 10 mobile characters that
     * differ, ignoring case, from the agent's own number. Mode 1 needs at least 12 Aadhaar
     * characters that pass validateVerheoff. The amount is checked last in both modes.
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

        if (pop.getTrimmedEditText(amountInput).isEmpty() || !isPositiveAmount(pop.getTrimmedEditText(amountInput))) {
            amountLayout.setError(getAppropriateLangText("enterValidAmount"));
            amountInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Worked cases: "12.50" gives true and "0" gives false. "." throws NumberFormatException and
     * is reported as false rather than crashing validation.
     */
    private boolean isPositiveAmount(String text) {
        try {
            return Double.parseDouble(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Each request code tests RESULT_OK and RESULT_CANCELED separately. Any other result code does
     * nothing.
     */
    @Override
    protected void onActivityResult(int rqCode, int response, Intent intent) {
        switch (rqCode) {
            case 1:
                if (response == RESULT_OK) {
                    // The success text arrives under "param_result". The fields inside
                    // mobileNumberLayout are cleared before the print dialog appears.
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
                    // The raw authentication parameters are passed on to onAuthParamsReceived for
                    // cleaning and PID building.
                    onAuthParamsReceived(bundle.getString("param_result"));
                }

                if (response == RESULT_CANCELED) {
                    pop.showErrorDialog(this, getAppropriateLangText("timeout"),getAppropriateLangText("plCaptureAgain"));
                }
                break;
            case 100:
                if (response == RESULT_OK) {
                    // Capture output arrives as three extras, the PID data, the HMAC and the
                    // session key, and is passed in that order to submitFingerprintAuth.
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
     * The cast assumes the clicked view is a RadioButton. Choosing a mode hides the other input,
     * clears its text and turns off the other layout's error, so the hidden field carries no stale
     * value or message.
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
     * The capture data is sent along with the "lov" property and the trimmed Aadhaar number, under
     * the "IRIS_PullAuth" tag.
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
     * nines. On success it clears the Aadhaar error; on failure it sets the error and moves focus
     * to the field.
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
