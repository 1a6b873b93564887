/*
 * Collects an Aadhaar number for wallet registration and sends a biometric capture to
 * AadhaarRequestHelper for e-KYC. The capture button checks length and the Verhoeff result, then
 * shows the consent dialog. launchCaptureIntent starts iris capture on one device name and a
 * biometric device chooser on all others. Results come back through onActivityResult under request
 * code 90 (one XML string) or 100 (pid, hmac and skey strings), and each is submitted with the
 * trimmed number and values from walletusages.properties. Back and the toolbar home button clear
 * the registration data and number stored in gv.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestHelper;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AadhaarUserRegistration extends AgentBaseActivity {

    Properties walletUsages;
    AadhaarRequestHelper registrationController = new AadhaarRequestHelper();

    CustomTextView termsText;
    CustomTextInputLayout aadhaarInputLayout;
    CustomEditText aadhaarEditText;
    CustomAppCompatButton captureButton;

    private void findViewByIds() {
        // This screen sets up its own toolbar with an up arrow before binding fields, and attaches
        // the watcher once the text field is found.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getAppropriateLangText("aadhaarUserRegistration"));

        aadhaarInputLayout = (CustomTextInputLayout) findViewById(R.id.TIL_AUR_Aadhaar);
        aadhaarEditText = (CustomEditText) findViewById(R.id.et_AUR_Aadhaar);
        captureButton = (CustomAppCompatButton) findViewById(R.id.btn_AUR_Proceed);
        termsText = (CustomTextView) findViewById(R.id.txtRegtermsandconditions);
        aadhaarEditText.addTextChangedListener(new AadhaarTextWatcher(aadhaarEditText));

    }

    @Override
    public void activityLoaded() {

        AssetManager assetManager = getResources().getAssets();
        // try-with-resources closes the asset stream even when load throws.
        try (InputStream inputStream = assetManager.open("walletusages.properties")) {
            walletUsages = new Properties();
            walletUsages.load(inputStream);
        } catch (IOException e) {
        }

        termsText.setText(Html.fromHtml(getString(R.string.TAaadhaarTermsAndConditions)));
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_AUR_Capture(view);
            }
        });

    }

    /**
     * Length is checked before the checksum, and the keyboard is hidden only when both pass, just
     * before the consent dialog.
     */
    public void btn_AUR_Capture(View view) {


        if (!validateAadhaar())
            return;

        String aadhaar = pop.getTrimmedEditText(aadhaarEditText);
        if (!validateVerheoff(aadhaar))
            return;
        pop.hideKeyboard(AadhaarUserRegistration.this, view);
        pop.showAadhaarConsentDialog(this);

    }

    public void submitPidXml(String xml) {
        // Removes every space and newline, then trims both ends, so "<a>\n <b/>\n" becomes
        // "<a><b/>"; tabs and carriage returns inside the text are kept.
        xml = xml.replaceAll(" ", "").replace("\n", "").trim();
        // Stores the number in gv before the request is built.
        gv.setRegistrationAadhaarNumber(pop.getTrimmedEditText(aadhaarEditText));
        registrationController.buildFingerprintPid(xml, this, pop.getTrimmedEditText(aadhaarEditText), walletUsages.getProperty("userId"), "YOUR_AUA_CODE", walletUsages.getProperty("lov"), "AadhaarWalletRegistration_e_KYC");
    }

    public void launchCaptureIntent() {
        pop.getTrimmedEditText(aadhaarEditText);
        // The comparison is case-insensitive but must match the whole device name.
        if (WalletDialogHelper.getDeviceName().equalsIgnoreCase("Samsung SM-T116IR")) {
            pop.startIrisAuthentication(this);
        } else {
            pop.showBiometricDeviceChooser(AadhaarUserRegistration.this);
        }
    }

    @Override
    public void intializeEditableFields() {

        captureButton.setText(getAppropriateLangText("capture"));
        aadhaarInputLayout.setHint(getAppropriateLangText("enterAadhaarNumber"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only codes 90 and 100 are handled; any other request code is ignored.
        switch (requestCode) {
            case 90: {

                if (resultCode == RESULT_OK) {
                    // Code 90 returns its capture as one "param_result" string, which goes through
                    // submitPidXml.
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("param_result");
                    submitPidXml(result);
                }
                // A cancelled capture shows a timeout dialog asking to capture again; other result
                // codes do nothing.
                if (resultCode == RESULT_CANCELED) {

                    pop.showErrorDialog(AadhaarUserRegistration.this, getAppropriateLangText("timeout"), getAppropriateLangText("plCaptureAgain"));

                }
            }
            break;
            case 100: {
                if (resultCode == RESULT_OK) {
                    // Code 100 returns three separate strings, "pid_result", "hmac_result" and
                    // "skey_result", which go to submitBiometricData.
                    Bundle bundle = data.getExtras();
                    String pid_result = bundle.getString("pid_result");
                    String hmac_result = bundle.getString("hmac_result");
                    String skey_result = bundle.getString("skey_result");
                    submitBiometricData(pid_result, hmac_result, skey_result);
                }
                if (resultCode == RESULT_CANCELED) {
                    pop.showErrorDialog(AadhaarUserRegistration.this, getAppropriateLangText("timeout"), getAppropriateLangText("plCaptureAgain"));

                }
            }
            break;
        }
    }


    @Override
    public void onBackPressed() {
        // Clears both gv registration fields before leaving, so a later registration starts from
        // empty values.
        gv.setRegistrationData("");
        gv.setRegistrationAadhaarNumber("");
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                gv.setRegistrationData("");
                gv.setRegistrationAadhaarNumber("");

        }
        return true;
    }

    public boolean validateAadhaar() {
        // Only the length is checked here; the checksum is tested afterwards in validateVerheoff.
        if (pop.getTrimmedEditText(aadhaarEditText).length() != 12) {
            aadhaarInputLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
            aadhaarEditText.requestFocus();
            return false;
        } else {
            aadhaarInputLayout.setErrorEnabled(false);
        }


        return true;
    }

    public boolean validateVerheoff(String aadhaar) {
        boolean val = AadhaarValidator.validateVerhoeff(aadhaar);

        // "999999999999" is rejected even when the checksum accepts it.
        if (!val || aadhaar.equalsIgnoreCase("999999999999")) {
            aadhaarInputLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
            aadhaarEditText.requestFocus();
            return false;
        } else {
            aadhaarInputLayout.setErrorEnabled(false);
        }


        return true;
    }

    /**
     * Sends the three capture strings with the "lov" value and the same
     * "AadhaarWalletRegistration_e_KYC" label that submitPidXml uses.
     */
    public void submitBiometricData(String pid, String hmac, String skey) {
        // The number is read from the field trimmed, like submitPidXml.
        registrationController.sendKycAuthRequest(pid, hmac, skey, walletUsages.getProperty("lov"), pop.getTrimmedEditText(aadhaarEditText), "AadhaarWalletRegistration_e_KYC", this);
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("aadhaarUserRegistration");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.aadhaar_user_registration;
    }

    /**
     * Clears the field's error as the user types and hides the keyboard once a full-length number
     * is entered.
     */
    private class AadhaarTextWatcher implements TextWatcher {

        View targetView;

        public AadhaarTextWatcher(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The id check limits this to the Aadhaar field, even though the watcher keeps a
            // general View.
            if (targetView.getId() == R.id.et_AUR_Aadhaar) {
                aadhaarInputLayout.setErrorEnabled(false);
                // Fires only when the length is exactly 12, for example on typing the twelfth
                // character; longer text does not hide the keyboard.
                if (editable.length() == 12)
                    pop.hideKeyboard(AadhaarUserRegistration.this, targetView);
            }
        }
    }
}
