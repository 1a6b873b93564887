/*
 * Runs a user balance enquiry in one of two modes. Mode 0 uses a mobile number (the fingerprint
 * option) and mode 1 uses an Aadhaar number; selectMode switches between them. After validation,
 * mode 0 stores the mobile number and a zero amount through setters and calls navigate with 47.
 * Mode 1 shows an Aadhaar consent dialog. Capture results come back to onActivityResult under
 * codes 100 and 90 and go to the shared AadhaarRequestHelper, using values from
 * walletusages.properties. Code 1 carries the OTP screen's outcome.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestHelper;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DOPBalanceEnquiry extends BaseActivity {

    /**
     * 0 means mobile/fingerprint (the default) and 1 means Aadhaar. Only selectMode changes it.
     * validateInputs and btnProceed read it.
     */
    int mode = 0;
    /**
     * One helper serves both submitPullAuth and submitBiometricAuth.
     */
    AadhaarRequestHelper pullMoneyAuth = new AadhaarRequestHelper();
    /**
     * Loaded in activityLoaded and read for the keys "userId" and "lov".
     */
    Properties properties;
    RadioGroup modeGroup;
    RadioButton fingerprintRadio;
    RadioButton aadhaarRadio;
    CustomTextInputLayout aadhaarLayout;
    CustomEditText aadhaarInput;
    CustomTextInputLayout mobileLayout;
    CustomTextInputLayout amountLayout;
    CustomAppCompatButton proceedButton;
    LinearLayout mobileNumberLayout;
    CustomEditText mobileInput;
    CustomEditText amountInput;

    @Override
    public int getView() {
        return R.layout.dop_pull_money;
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    /**
     * Also assigns the inherited toolbar. The amount layout is hidden as soon as it is found.
     */
    public void findViewByIds() {
        toolbar = findViewById(R.id.toolbar);
        mobileLayout = findViewById(R.id.TIL_doppm_mobile);
        amountLayout = findViewById(R.id.TIL_doppm_amount);
        mobileInput = findViewById(R.id.ET_doppm_mobile);
        amountInput = findViewById(R.id.ET_doppm_amount);
        proceedButton = findViewById(R.id.btn_doppm_proceed);
        aadhaarLayout = findViewById(R.id.TIL_doppm_aadhaar);
        aadhaarInput = findViewById(R.id.ET_doppm_aadhaar);
        modeGroup = findViewById(R.id.radioGrpFpOrBio);
        mobileNumberLayout = findViewById(R.id.dopPullMoneyMobileNumberLayout);
        fingerprintRadio = findViewById(R.id.radioFpUser);
        aadhaarRadio = findViewById(R.id.radioAadhaarUser);
        amountLayout.setVisibility(View.GONE);
    }

    @Override
    public void activityLoaded() {
        // One watcher per field, each bound to its own view so afterTextChanged can tell them
        // apart.
        amountInput.addTextChangedListener(new FieldTextWatcher(amountInput));
        mobileInput.addTextChangedListener(new FieldTextWatcher(mobileInput));

        // Pre-checks the fingerprint option to match mode's starting value of 0.
        fingerprintRadio.setChecked(true);
        AssetManager assetManager = getResources().getAssets();
        // Try-with-resources closes the asset stream whether or not load succeeds.
        try (InputStream inputStream = assetManager.open("walletusages.properties")) {
            properties = new Properties();
            properties.load(inputStream);
        } catch (IOException e) {

        }
        proceedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                btnProceed(v);
            }
        });
    }

    @Override
    public void intializeEditableFields() {
        fingerprintRadio.setText(getAppropriateLangText("fpuser"));
        aadhaarRadio.setText(getAppropriateLangText("aadhaar"));
        mobileLayout.setHint(getAppropriateLangText("mobileNumber"));
        aadhaarLayout.setHint(getAppropriateLangText("aadhaarNumber"));
        amountLayout.setHint(getAppropriateLangText("enterAmount"));
        proceedButton.setText(getAppropriateLangText("proceed"));
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("userBalanceEnquiry");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Removes every space and "\n" and then trims; for example "ab c\n" becomes "abc". Passes the
     * result with the Aadhaar text, "userId", "lov" and the tag "pullmoney_auth".
     */
    public void submitPullAuth(String trim) {
        trim = trim.replaceAll(" ", "").replace("\n", "").trim();
        pullMoneyAuth.buildFingerprintPid(
                trim,
                this,
                pop.getTrimmedEditText(aadhaarInput),
                properties.getProperty("userId"),
                "YOUR_AUA_CODE",
                properties.getProperty("lov"),
                "pullmoney_auth");
    }

    /**
     * Handles code-100 captures. It sends the PID data, HMAC and session key together with "lov",
     * the Aadhaar text and the tag "IRIS_PullAuth".
     */
    public void submitBiometricAuth(String responsePidData, String pHmac, String pSkey) {
        pullMoneyAuth.sendKycAuthRequest(responsePidData, pHmac, pSkey, properties.getProperty("lov"), pop.getTrimmedEditText(aadhaarInput), "IRIS_PullAuth", this);
    }

    /**
     * Compares the device name with one model, ignoring case. A match starts iris authentication;
     * any other device gets the biometric device chooser.
     */
    public void launchCaptureApp() {
        if (WalletDialogHelper.getDeviceName().equalsIgnoreCase("Samsung SM-T116IR")) {
            pop.startIrisAuthentication(this);
        } else
            pop.showBiometricDeviceChooser(DOPBalanceEnquiry.this);
    }

    /**
     * One watcher class serves two fields and picks its behaviour by the id of the view it was
     * built with.
     */
    private class FieldTextWatcher implements TextWatcher {
        View view;

        public FieldTextWatcher(View view) {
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
            switch (view.getId()) {
                case R.id.ET_doppm_amount:
                    amountLayout.setErrorEnabled(false);
                    // A single-character entry that isNotSingleDot rejects is cleared. Longer text
                    // is left unchanged.
                    if (s.toString().length() == 1 && !pop.isNotSingleDot(s.toString())) {
                        amountInput.setText("");
                    }
                    break;
                case R.id.ET_doppm_mobile:
                    mobileLayout.setErrorEnabled(false);
                    // Once the trimmed mobile number reaches ten characters, focus moves to the
                    // amount field.
                    if (pop.getTrimmedEditText(mobileInput).length() == 10) {
                        amountInput.requestFocus();
                    }
                    break;
            }
        }
    }

    /**
     * Stops at the first failed check; validateInputs has already put the error on the field.
     */
    public void btnProceed(View proceedButton) {
        if (!validateInputs())
            return;

        String sendingMobile = pop.getTrimmedEditText(mobileInput);
        // The amount is always 0.0, so setTxnAmount receives "0.0". Remarks and reference are
        // reset to "".
        Double amount = Double.parseDouble("0.00");
        gv.setTxnMobileNumber(sendingMobile);
        gv.setTxnAmount(amount + "");
        gv.setTxnRemarks("");
        gv.setTxnReference("");

        // Only modes 0 and 1 are handled, and each hides the keyboard before moving on.
        if (mode == 0) {
            ActivityNavigator navigator = new ActivityNavigator();
            pop.hideKeyboard(this, proceedButton);
            navigator.navigate(47, this);
        } else if (mode == 1) {
            pop.hideKeyboard(this, proceedButton);
            pop.showAadhaarConsentDialog(this);
        }

    }

    /**
     * Mode 0 fails on fewer than 10 trimmed characters, or on text equal to getMobileNumber
     * (ignoring case). Mode 1 fails on fewer than 12 characters and then lets validateVerheoff
     * decide. Any other outcome returns true.
     */
    private boolean validateInputs() {
        if (mode == 0) {
            if (pop.getTrimmedEditText(mobileInput).length() < 10) {
                mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                mobileInput.requestFocus();
                return false;
            } else if (pop.getTrimmedEditText(mobileInput).equalsIgnoreCase(gv.getMobileNumber())) {
                mobileLayout.setError(getAppropriateLangText("senderMustNotBeReceiver"));
                mobileInput.requestFocus();
                return false;
            }
        } else if (mode == 1) {
            if (pop.getTrimmedEditText(aadhaarInput).length() < 12) {
                aadhaarLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
                aadhaarInput.requestFocus();
                return false;
            }
            return validateVerheoff(pop.getTrimmedEditText(aadhaarInput));
        }

        return true;
    }

    /**
     * Request code 1 matches case 1 in onActivityResult, and the extra tells the OTP screen which
     * flow started it.
     */
    public void openOtpScreen() {
        Intent i = new Intent(this, DoPOTP.class);
        i.putExtra("intentForOTP", "fromDOPPullMoney");
        startActivityForResult(i, 1);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // biometric capture result
            case 100:
                if (resultCode == RESULT_OK) {
                    // On RESULT_OK the three values are read from the returned extras and sent on
                    // together.
                    Bundle bundle = data.getExtras();
                    String pidResult = bundle.getString("pid_result");
                    String pidHmac = bundle.getString("hmac_result");
                    String pskeyResult = bundle.getString("skey_result");
                    submitBiometricAuth(pidResult, pidHmac, pskeyResult);

                }
                // RESULT_OK and RESULT_CANCELED are checked separately; any other result code does
                // nothing.
                if (resultCode == RESULT_CANCELED) {
                    pop.showErrorDialog(DOPBalanceEnquiry.this, getAppropriateLangText("timeout"), getAppropriateLangText("plCaptureAgain"));
                }
                break;
            // capture result returned as a single PID block
            case 90:

                if (resultCode == RESULT_OK) {
                    String pidResult = data.getExtras().getString("param_result");
                    submitPullAuth(pidResult);
                }
                if (resultCode == RESULT_CANCELED) {
                    pop.showErrorDialog(DOPBalanceEnquiry.this, getAppropriateLangText("timeout"), getAppropriateLangText("plCaptureAgain"));
                }
                break;
            // OTP screen result
            case 1:
                if (resultCode == RESULT_OK) {
                    String response = data.getExtras().getString("param_result");
                    // On success the fields under mobileNumberLayout are cleared before the
                    // response is shown.
                    pop.clearFormFields(mobileNumberLayout);
                    pop.showAlertMessage(this, getAppropriateLangText("success"), response);
                } else if (resultCode == RESULT_CANCELED) {
                    // If the returned intent or its extras are missing, the exception is caught
                    // and no dialog shows.
                    try {
                        String response = data.getExtras().getString("param_result");
                        pop.showErrorDialog(this, getAppropriateLangText("oops"), response);
                    } catch (Exception ex) {

                    }
                }
                break;
        }
    }


    protected void onPause() {
        BaseActivity.view_paused();
        super.onPause();
        Dialog dialog = this.sa;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    protected void onStop() {
        super.onStop();
        view_stopped(this);
        Dialog dialog = this.sa;
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Acts only when the tapped button ends up checked. It sets mode and swaps which input field
     * is visible; the surrounding input layouts are left as they are.
     */
    public void selectMode(View v) {
        boolean checked = ((RadioButton) v).isChecked();
        switch (v.getId()) {
            case R.id.radioAadhaarUser:
                if (checked) {
                    mode = 1;
                    mobileInput.setVisibility(View.GONE);
                    aadhaarInput.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.radioFpUser:
                if (checked) {
                    mode = 0;
                    mobileInput.setVisibility(View.VISIBLE);
                    aadhaarInput.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * The parameter named mobile holds the Aadhaar text. It passes only when AadhaarValidator
     * accepts the number and the number is not twelve 9s, clearing or setting the error to match.
     * For example, "999999999999" is refused even if isValid accepts it.
     */
    public boolean validateVerheoff(String mobile) {

        if (AadhaarValidator.isValid(mobile) && !mobile.equalsIgnoreCase("999999999999")) {
            aadhaarLayout.setErrorEnabled(false);
            return true;
        } else {
            aadhaarLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
            aadhaarInput.requestFocus();
            return false;
        }

    }
}
