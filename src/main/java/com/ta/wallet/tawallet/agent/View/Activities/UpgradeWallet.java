/*
 * Screen that starts a wallet upgrade by collecting a 12-digit Aadhaar number, or shows the
 * upgraded panel when the stored upgrade status is "1". The number is checked twice, for length
 * and then by AadhaarValidator.isValidVerhoeff. Both checks run as the user types the 12th
 * character and again when the upgrade button is pressed. A click that passes both hides the
 * keyboard and shows the Aadhaar consent dialog. requestOtp stores the number, sends request 63
 * and clears the field, and the UpgradeWalletOTP screen later reads that stored number. When this
 * screen gets a new intent, it switches to the upgraded panel and stores the new status.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.content.res.AssetManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestHelper;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class UpgradeWallet extends AgentBaseActivity {

    private CustomEditText aadhaarEditText;
    private CustomAppCompatButton upgradeButton;
    private CustomTextInputLayout aadhaarInputLayout;
    /**
     * Exactly one of these two panels is visible at a time. activityLoaded, onResume and
     * showUpgradedState each pick the panel from the upgrade status.
     */
    LinearLayout beforeUpgradeLayout, afterUpgradeLayout;
    private CustomTextView ekycDoneText, question1Text, answer1Text, question2Text, answer2Text, upgradedText, alreadyUpgradedText;
    AadhaarRequestHelper walletController = new AadhaarRequestHelper();
    /**
     * Stays null if walletusages.properties cannot be opened.
     */
    Properties usageProperties;

    @Override
    public int getView() {
        return R.layout.fragment_upgrade_wallet;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("upgradeWallet");
    }
  @Override
  public void findViews() {

      aadhaarEditText = findViewById(R.id.etaadhaar);
      upgradeButton = findViewById(R.id.btnUpgradeWallet);
      aadhaarInputLayout = findViewById(R.id.input_layout_aadhaarnumber);
      beforeUpgradeLayout =  findViewById(R.id.beforeUpgrade);
      afterUpgradeLayout = findViewById(R.id.afterUpgrade);
      ekycDoneText = findViewById(R.id.tvekycdone);
      question1Text = findViewById(R.id.walletupgradeq1);
      answer1Text = findViewById(R.id.walletupgradea1);
      question2Text = findViewById(R.id.walletupgradeq2);
      answer2Text = findViewById(R.id.walletupgradea2);
      upgradedText = findViewById(R.id.your_wallet_is_upgraded);
      alreadyUpgradedText = findViewById(R.id.already_upgrade_wallet);

    }

    @Override
    public void activityLoaded() {
        // Only the exact string "1" counts as upgraded. Any other status shows the input form.
        if (gv.getWalletUpgradeStatus().equals("1")) {
            beforeUpgradeLayout.setVisibility(View.GONE);
            afterUpgradeLayout.setVisibility(View.VISIBLE);
        } else {
            beforeUpgradeLayout.setVisibility(View.VISIBLE);
            afterUpgradeLayout.setVisibility(View.GONE);
        }
        AssetManager am = getResources().getAssets();
        // try-with-resources closes the asset stream on every path. If open fails, the field keeps
        // its old value. If load fails after the new Properties is assigned, the field keeps
        // whatever keys were read before the error.
        try (InputStream ips = am.open("walletusages.properties")) {
            usageProperties = new Properties();
            usageProperties.load(ips);
        } catch (IOException e) {
            // properties stay unavailable if the asset cannot be read
        }
        // The clicked view is passed on so validateUpgradeWallet can use it to hide the keyboard.
        upgradeButton.setOnClickListener(viwew -> validateUpgradeWallet(viwew));
        aadhaarEditText.addTextChangedListener(new AadhaarTextWatcher(aadhaarEditText));
    }

    /**
     * The watcher keeps the view it was built for and switches on its ID. Only R.id.etaadhaar has
     * a case, so any other view would do nothing.
     */
    private class AadhaarTextWatcher implements TextWatcher {
        private final View view;
        private AadhaarTextWatcher(View view) {
            this.view = view;
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etaadhaar:
                    // Nothing is checked until the field holds exactly 12 characters, so a partly
                    // typed number shows no error. At 12 characters both checks run, and a bad
                    // checksum then shows the error and takes focus.
                    if (aadhaarEditText.length() == 12) {
                        validateAadhaar();
                        validateVerheoff(pop.getTextValue(aadhaarEditText));
                    }
                    break;
            }
        }
    }

    /**
     * Starts UpgradeWalletOTP. Its verify step reads the Aadhaar number that requestOtp stored.
     */
    public void openOtpPage() {
        startActivity(new Intent(this, UpgradeWalletOTP.class));
    }

    public void requestOtp() {
        // The number is saved in gv before the request because the OTP screen reads it
        // from there. Clearing the field afterwards therefore does not lose it.
        gv.setAadhaarNumber(pop.getTextValue(aadhaarEditText));
        // UpgradeWalletOTP's resend button sends this same request code, 63.
        new ActivityNavigator().sendRequest(63, this);
        aadhaarEditText.setText("");
    }

    /**
     * The status is stored as well as shown, so a later onResume keeps the upgraded panel instead
     * of going back to the form.
     */
    public void showUpgradedState() {
        beforeUpgradeLayout.setVisibility(View.GONE);
        afterUpgradeLayout.setVisibility(View.VISIBLE);
        gv.setWalletUpgradeStatus("1");
    }

    /**
     * The length is taken from pop.getTextValue, not from the raw field. For example, 11 digits
     * set the error text, move focus to the field and return false. Exactly 12 clears any earlier
     * error.
     */
    public boolean validateAadhaar() {
        if (!(pop.getTextValue(aadhaarEditText).length() == 12)) {
        aadhaarInputLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
        aadhaarEditText.requestFocus();
        return false;}
        aadhaarInputLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * The length check runs first, so a short entry never reaches the checksum check. The consent
     * dialog appears only after both checks pass.
     */
    public void validateUpgradeWallet(View view) {
        if (!validateAadhaar()) {
           return;
        }
        String aadhaarNumber = pop.getTextValue(aadhaarEditText);
        if (!validateVerheoff(aadhaarNumber)) return;
        pop.hideKeyboard(this, view);
        pop.showAadhaarConsent(this);
    }

    public boolean validateVerheoff(String aadhaarNumber) {
        // A number must pass the checksum and also differ from "999999999999". That string is
        // rejected even when its checksum passes.
        if (AadhaarValidator.isValidVerhoeff(aadhaarNumber) && !aadhaarNumber.equalsIgnoreCase("999999999999")) {
            aadhaarInputLayout.setErrorEnabled(false);
            return true;
        }
        // A failure here uses the same error text as a failed length check, so the user sees one
        // message for either cause.
        aadhaarInputLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
        aadhaarEditText.requestFocus();
        return false;
    }

    /**
     * The OTP page's success dialog brings this screen back (clear top, single top) once the
     * e-KYC by OTP has upgraded the wallet.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Called when an intent reaches this existing instance instead of creating a new one. The
        // panel is switched and the status stored without checking the intent's contents.
        showUpgradedState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status is read again on every resume, so the panel follows the stored status.
        if (gv.getWalletUpgradeStatus().equals("1")) {
            beforeUpgradeLayout.setVisibility(View.GONE);
            afterUpgradeLayout.setVisibility(View.VISIBLE);
        } else {
            beforeUpgradeLayout.setVisibility(View.VISIBLE);
            afterUpgradeLayout.setVisibility(View.GONE);
        }
        view_resumed(this);
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
         // Any open alert dialog is dismissed when the screen leaves the foreground. onStop
         // dismisses it again.
         if (alertDialog != null) {
            alertDialog.dismiss();
         }
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
         if (alertDialog != null) {
            alertDialog.dismiss();
         }
    }

     @Override
     public void intializeEditableFields() {
        ekycDoneText.setText(getAppropriateLangText("WhatUpgradeWallet0"));
        // Both question texts get the app name as an argument for their language string.
        question1Text.setText(getAppropriateLangText("WhatUpgradeWallet", getString(R.string.app_name)));
        answer1Text.setText(getAppropriateLangText("WhatUpgradeWallet1"));
        question2Text.setText(getAppropriateLangText("WhatUpgradeWallet2", getString(R.string.app_name)));
        answer2Text.setText(getAppropriateLangText("WhatUpgradeWallet5"));
        aadhaarInputLayout.setHint(getAppropriateLangText("enterAadhaarNumber"));
        upgradeButton.setText(getAppropriateLangText("upgradeWallet"));
        upgradedText.setText(getAppropriateLangText("your_wallet_is_upgraded"));
        alreadyUpgradedText.setText(getAppropriateLangText("AlreadyUpgradedWallet"));
     }

} //class closed
