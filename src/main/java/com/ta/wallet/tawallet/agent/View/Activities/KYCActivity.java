/*
 * Collects a mobile number and an Aadhaar number, checks them, and runs Aadhaar e-KYC capture and
 * submission for the entered customer. The proceed button validates both fields and then shows a
 * consent dialog. openCaptureDevice picks the capture screen, and onActivityResult routes its
 * result to submitAadhaarKyc or submitBiometricData. Those two pass the data, with values from the
 * walletusages.properties asset, to AadhaarRequestHelper. handleKycResponse accepts a reply only
 * when its mobile number matches the entered one, stores the details in gv and opens the next
 * screen. The properties are loaded in activityLoaded and must be in place before either submit
 * method runs.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestHelper;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class KYCActivity extends AgentBaseActivity {

    private CustomTextInputLayout tilMobile;
    private CustomEditText etMobile;
    private CustomTextInputLayout tilAadhaar;
    private CustomEditText etAadhaar;
    private CustomAppCompatButton btnProceed;
    private LinearLayout layoutKyc;
    /**
     * Sent with every fingerprint request built in submitAadhaarKyc.
     */
    String clientId = "911428500009080";
    String fallbackCode = "990099";
    int pendingResult = -1;
    /**
     * Filled from the walletusages.properties asset in activityLoaded; both submit methods read
     * its lov entry, and submitAadhaarKyc also reads userId.
     */
    Properties properties;


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.kyc;
    }

    /**
     * Accepts exactly ten characters matching a leading 6, 7, 8 or 9 followed by nine digits. For
     * example, 9876543210 passes, while 5876543210 has the right length but fails the pattern.
     * Either failure shows the same error and focuses the field; surrounding spaces are ignored
     * because the trimmed text is checked.
     */
    private boolean validateMobile() {
        String mNumber = pop.getTrimmedEditText(etMobile);
        if(mNumber.length() != 10){
            tilMobile.setError(getAppropriateLangText("valid_mobile_text"));
            etMobile.requestFocus();
            return false;
        }else{
            if(!mNumber.matches("^[6789]\\d{9}$")){
                tilMobile.setError(getAppropriateLangText("valid_mobile_text"));
                etMobile.requestFocus();
                return false;
            }

            tilMobile.setErrorEnabled(false);
        }

        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("kycauthentication");
    }


    @Override
    public void activityLoaded() {

         btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCaptureIrisData(v);
            }
        });
        etMobile.addTextChangedListener(new KycFieldWatcher(etMobile));
        etAadhaar.addTextChangedListener(new KycFieldWatcher(etAadhaar));

        AssetManager assetManager = getResources().getAssets();
        // Try-with-resources closes the asset stream whether or not loading succeeds.
        try (InputStream inputStream = assetManager.open("walletusages.properties")) {
            properties = new Properties();
            properties.load(inputStream);
        } catch (IOException e) {
        }
    }

    /**
     * Runs three checks in order and stops at the first failure, so only one error shows at a
     * time. validateVerheoff only sees a number that already has twelve characters. The keyboard
     * is hidden and the consent dialog shown only when every check passes.
     */
    public void btnCaptureIrisData(View view){
        if(!validateMobile())
            return;
        if(!validateAadhaar())
            return;
        String aNumber = pop.getTrimmedEditText(etAadhaar);
        if(!validateVerheoff(aNumber))
            return;
        pop.hideKeyboard(this,view);
        pop.showAadhaarConsentDialog(this);
    }



    @Override
    public void findViews() {
        tilMobile = (CustomTextInputLayout) findViewById(R.id.KYCTilMobilenum);
        etMobile = (CustomEditText) findViewById(R.id.KYCUserMobilenum);
        tilAadhaar = (CustomTextInputLayout) findViewById(R.id.KYCTilAadhaarnum);
        etAadhaar = (CustomEditText) findViewById(R.id.KYCAadhaarNum);
        btnProceed = (CustomAppCompatButton) findViewById(R.id.btnKYC_CD_Proceed);
        layoutKyc = (LinearLayout) findViewById(R.id.llkycActivity);
    }

    /**
     * Sends the captured data for Aadhaar e-KYC.
     * @param intentValue capture result, whitespace and line breaks are stripped
     */
    public void submitAadhaarKyc(String intentValue) {
        // Removes every space and line feed anywhere in the text, then trims whatever other
        // whitespace remains at the ends; for example "ab c\nd " becomes "abcd".
        intentValue = intentValue.replaceAll(" ", "").replace("\n", "").trim();
        // The Aadhaar number is read from the field at submission time, so an edit made between
        // capture and result changes what is sent.
        new AadhaarRequestHelper().buildFingerprintPid(intentValue, this, pop.getTrimmedEditText(etAadhaar), properties.getProperty("userId"), clientId, properties.getProperty("lov"), "Aadhaar_e_KYC");
    }

    @Override
    public void intializeEditableFields() {
        tilMobile.setHint(getAppropriateLangText("enterUserMobileNumber"));
        tilAadhaar.setHint(getAppropriateLangText("enterUserAadhaarNumber"));
        btnProceed.setText(getAppropriateLangText("captureBiometric"));
    }

    /**
     * Forwards the three values taken from the capture result, together with the lov property and
     * the current Aadhaar field, to sendKycAuthRequest.
     */
    public void submitBiometricData(String pid, String hmac, String key) {
        new AadhaarRequestHelper().sendKycAuthRequest(pid, hmac, key, properties.getProperty("lov"), pop.getTrimmedEditText(etAadhaar), "Aadhaar_e_KYC", this);

    }

    // The Samsung SM-T116IR uses the iris capture flow; other devices pick a biometric device.
    public void openCaptureDevice() {
        if(WalletDialogHelper.getDeviceName().equalsIgnoreCase("Samsung SM-T116IR"))
            pop.startIrisAuthentication(this);
        else
            pop.showBiometricDeviceChooser(this);
    }

    /**
     * Continues only when the mobile number of the KYC response matches the entered one.
     */
    public void handleKycResponse(String status, String message, String name, String dob, String mobile, String email, String guid) {
        // The comparison ignores case and uses the trimmed field. On a match, the entered mobile
        // and Aadhaar numbers are stored in gv, not values taken from the reply.
        if(mobile.equalsIgnoreCase(pop.getTrimmedEditText(etMobile))) {
            gv.setMobileNumber(pop.getTrimmedEditText(etMobile));
            gv.setAadhaarNumber(pop.getTrimmedEditText(etAadhaar));
            // The name and email of the reply fill the registration form that screen 64 opens.
            gv.setRegistrationName(name);
            gv.setRegistrationEmail(email);
            new ActivityLauncher().launch(64,this);
        }else{
            pop.showErrorDialog(this,getAppropriateLangText("oops"),getAppropriateLangText("mobileNotMatchedWithAadhaar"));
            // Both fields are emptied on a mismatch, so the user must enter them again before
            // another attempt.
            etMobile.setText("");
            etAadhaar.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 90 returns one string under param_result, and request 100 returns pid_result,
        // hmac_result and skey_result. For both, a cancelled capture shows a timeout dialog asking
        // for a new capture, and other result codes do nothing.
        switch (requestCode) {
            case 90:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    submitAadhaarKyc(bundle.getString("param_result"));
                }

                if (resultCode == Activity.RESULT_CANCELED) {
                    pop.showErrorDialog(this,getAppropriateLangText("timeout"),getAppropriateLangText("plCaptureAgain"));
                }
                break;
            case 100:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    submitBiometricData(bundle.getString("pid_result"), bundle.getString("hmac_result"), bundle.getString("skey_result"));
                }
                if (resultCode == Activity.RESULT_CANCELED) {
                    pop.showErrorDialog(this,getAppropriateLangText("timeout"),getAppropriateLangText("plCaptureAgain"));
                }
                break;
        }
    }


    /**
     * Checks only that the trimmed number has twelve characters; any other rule is left to
     * validateVerheoff.
     */
    public boolean validateAadhaar() {
        if(pop.getTrimmedEditText(etAadhaar).length() != 12){
            tilAadhaar.setError(getAppropriateLangText("valid_aadhaar_text"));
            etAadhaar.requestFocus();
            return false;
        }else{
            tilAadhaar.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * Rejects a number that AadhaarValidator.isValid refuses, and also 999999999999 even if it
     * passes that check. Both cases show the same error as the length check.
     */
    public boolean validateVerheoff(String aadhaarNumber) {
        if((!AadhaarValidator.isValid(aadhaarNumber))||(aadhaarNumber.equalsIgnoreCase("999999999999")))
        {
            tilAadhaar.setError(getAppropriateLangText("valid_aadhaar_text"));
            etAadhaar.requestFocus();
            return false;
        }else{
            tilAadhaar.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Shared by both fields and told apart by the watched view's id. Each edit clears that field's
     * error, and once the mobile field holds ten characters, focus moves to the Aadhaar field, so
     * typing the tenth digit takes the cursor there.
     */
    public class KycFieldWatcher implements TextWatcher {

        View view;

        public KycFieldWatcher(View view){
            this.view = view;
        }
        public void afterTextChanged(Editable etDetail) {

            switch (view.getId()){
                case R.id.KYCUserMobilenum:
                    tilMobile.setErrorEnabled(false);

                    if(pop.getTrimmedEditText(etMobile).length() == 10)
                        etAadhaar.requestFocus();
                    break;

                case R.id.KYCAadhaarNum:
                    tilAadhaar.setErrorEnabled(false);

                    break;

            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
