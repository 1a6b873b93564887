/*
 * Collects a beneficiary's Aadhaar number, mobile number, amount and optional narration for a cash
 * disbursement, in two stages chosen by the proceed button's label. While the label reads the
 * capture text, a press validates the Aadhaar number and opens a consent dialog. Biometric results
 * come back through onActivityResult and are handed to the AadhaarRequestHelper. showAuthStatus
 * with status 1 reveals the amount section and relabels the button to the submit text; a press
 * then validates mobile and amount, stores the values through gv and navigates onward. The label
 * is the screen's only stage marker, so back and toolbar handling read it too.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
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

public class DoPCashDisbursement extends AgentBaseActivity {
  CustomAppCompatButton proceedButton;
  CustomEditText aadhaarField;
  CustomEditText mobileField;
  CustomEditText amountField;
  CustomEditText narrationField;
  CustomTextInputLayout aadhaarLayout;
  CustomTextInputLayout mobileLayout;
  CustomTextInputLayout amountLayout;
  CustomTextInputLayout narrationLayout;
  /**
   * Loaded from the walletusages.properties asset in activityLoaded; supplies the userId and lov
   * values sent with each auth request. If opening or loading the asset throws IOException, the
   * exception is swallowed, so getProperty in onAuthParamsCaptured and submitCapture depends on
   * the load having succeeded.
   */
  Properties walletUsages;

  /**
   * These containers switch between the capture stage, with Aadhaar shown, and the submit stage,
   * with status and amount shown; see showCaptureState and showAuthStatus.
   */
  LinearLayout aadhaarContainer;
  CustomTextView authStatusText;
  LinearLayout authStatusContainer;
  LinearLayout amountContainer;

  /**
   * Shared by onAuthParamsCaptured and submitCapture to send the fingerprint and iris auth
   * requests.
   */
  AadhaarRequestHelper disbursementController = new AadhaarRequestHelper();

  /**
   * init, the validators and the stage methods all dereference these views, so binding must happen
   * before any of them runs.
   */
  private void findViewByIds() {
    aadhaarContainer = findViewById(R.id.llaadhaarNumber);
    authStatusContainer = findViewById(R.id.llAuthStatus);
    authStatusText = findViewById(R.id.tv_DOP_AuthStatus);
    amountContainer = findViewById(R.id.llAmount);
    aadhaarField = findViewById(R.id.et_DOP_CD_Aadhaar);
    mobileField = findViewById(R.id.et_DOP_CD_MobileNum);
    amountField = findViewById(R.id.et_DOP_CD_Amount);
    narrationField = findViewById(R.id.et_DOP_CD_Narration);
    aadhaarLayout = findViewById(R.id.TIL_DOP_CD_Aadhaar);
    mobileLayout = findViewById(R.id.TIL_DOP_CD_MobileNum);
    amountLayout = findViewById(R.id.TIL_DOP_CD_Amount);
    narrationLayout = findViewById(R.id.TIL_DOP_CD_Narration);
    proceedButton = findViewById(R.id.btnDOP_CD_Proceed);
  }

  /**
   * Narration gets no watcher because it is optional and has no live checks.
   */
  private void init() {
    mobileField.addTextChangedListener(new FieldTextWatcher(mobileField));
    amountField.addTextChangedListener(new FieldTextWatcher(amountField));
    aadhaarField.addTextChangedListener(new FieldTextWatcher(aadhaarField));
  }

  /**
   * Checks run in order: length exactly 10, then a first digit 6 to 9 followed by nine digits,
   * then inequality with gv.getAgentMobileNumber(). For example, 9876543210 passes the first two
   * checks and 5876543210 fails the pattern. Each failure sets the error, focuses the field and
   * returns false so btnDOP_CD_Capture stops.
   */
  private boolean validateMobile() {
    String mobile = pop.getTrimmedEditText(mobileField);
    if (mobile.length() != 10) {
      mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
      mobileField.requestFocus();
      return false;
    } else if (!mobile.matches("^[6789]\\d{9}$")) {
      mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
      mobileField.requestFocus();
      return false;
    } else {
      mobileLayout.setErrorEnabled(false);
    }
    // On digit strings equalsIgnoreCase acts as plain equality, so only an exact match with the
    // agent number is rejected.
    if (mobile.equalsIgnoreCase(gv.getAgentMobileNumber())) {
      mobileLayout.setError(getAppropriateLangText("valid_agent_text"));
      mobileField.requestFocus();
      return false;
    } else {
      mobileLayout.setErrorEnabled(false);
    }
    return true;
  }

  @Override
  public void activityLoaded() {
    init();
    AssetManager assetManager = getResources().getAssets();
    // try-with-resources closes the asset stream even when load throws.
    try (InputStream inputStream = assetManager.open("walletusages.properties")) {
      walletUsages = new Properties();
      walletUsages.load(inputStream);
    } catch (IOException e) {
    }
    proceedButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            btnDOP_CD_Capture(view);
          }
        });
  }

  /**
   * Branches on the label rather than a flag: the submit text means showAuthStatus already
   * reported success, and any other text means the Aadhaar capture stage.
   */
  public void btnDOP_CD_Capture(View view) {
    if (proceedButton
        .getText()
        .toString()
        .equalsIgnoreCase(getAppropriateLangText("submit"))) {
      if (!validateMobile()) {
        return;
      }
      if (!validateAmount()) {
        return;
      }
      gv.setDopMobileNumber(pop.getTrimmedEditText(mobileField));
      // The amount is parsed as a double and stored back as text, so an entry of 500 is saved as
      // "500.0".
      gv.setDopAmount(
          Double.parseDouble(pop.getTrimmedEditText(amountField)) + "");
      gv.setDopAadhaarNumber(pop.getTrimmedEditText(aadhaarField));
      gv.setDopNarration(pop.getTrimmedEditText(narrationField));
      new ActivityNavigator().navigate(50, this);
    } else {
      // The length check runs first, then the checksum in validateVerheoff; both must pass before
      // the consent dialog appears.
      if (!validateAadhaar()) {
        return;
      }
      if (!validateVerheoff(pop.getTrimmedEditText(aadhaarField))) {
        return;
      }
      pop.hideKeyboard(DoPCashDisbursement.this, view);
      pop.showAadhaarConsentDialog(DoPCashDisbursement.this);
    }
  }

  /**
   * Strips every space and newline from the captured data, then passes it with the trimmed Aadhaar
   * number and the userId and lov properties to buildFingerprintPid. Reached from onActivityResult
   * for request code 90.
   */
  public void onAuthParamsCaptured(String fingerprintData) {
    String cleanedPid = fingerprintData.replaceAll(" ", "").replace("\n", "").trim();
    disbursementController.buildFingerprintPid(
        cleanedPid,
        this,
        pop.getTrimmedEditText(aadhaarField),
        walletUsages.getProperty("userId"),
        "YOUR_DEVICE_ID",
        walletUsages.getProperty("lov"),
        "auth");
  }

  /**
   * Starts iris capture on one specific device name and shows the biometric device chooser on
   * every other device.
   */
  public void startCaptureForDevice() {
    pop.getTrimmedEditText(aadhaarField);
    if (WalletDialogHelper.getDeviceName().equalsIgnoreCase("Samsung SM-T116IR")) {
      pop.startIrisAuthentication(this);
    } else {
      pop.showBiometricDeviceChooser(this);
    }
  }

  /**
   * Returns the screen to the capture stage; relabelling the button makes the next press take the
   * capture branch of btnDOP_CD_Capture.
   */
  public void showCaptureState() {
    aadhaarContainer.setVisibility(View.VISIBLE);
    authStatusContainer.setVisibility(View.GONE);
    amountContainer.setVisibility(View.GONE);
    proceedButton.setText(getAppropriateLangText("captureFinger"));
  }

  /**
   * Status 1 means success: the Aadhaar section is hidden, status and amount are shown and the
   * button switches to submit. Any other status only shows the message in red and leaves the
   * capture stage, so the user can try again.
   */
  public void showAuthStatus(String message, int status) {
    if (status == 1) {
      authStatusText.setTextColor(getResources().getColor(R.color.greenModCyan));
      authStatusText.setText(message);
      aadhaarContainer.setVisibility(View.GONE);
      authStatusContainer.setVisibility(View.VISIBLE);
      amountContainer.setVisibility(View.VISIBLE);
      proceedButton.setText(getAppropriateLangText("submit"));
    } else {
      authStatusText.setTextColor(Color.RED);
      authStatusText.setText(message);
      authStatusContainer.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void intializeEditableFields() {
    aadhaarLayout.setHint(getAppropriateLangText("enterAadhaarNumber"));
    authStatusText.setText(getAppropriateLangText("authenticatedSuccessfully"));
    mobileLayout.setHint(getAppropriateLangText("entermobileNumber"));
    amountLayout.setHint(getAppropriateLangText("enterAmount"));
    narrationLayout.setHint(getAppropriateLangText("narration_optional"));
    // This starting label puts the screen in the capture stage.
    proceedButton.setText(getAppropriateLangText("captureFinger"));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 100) {
      if (resultCode == RESULT_OK) {
        Bundle bundle = data.getExtras();
        String pidData = bundle.getString("pid_result");
        String hmac = bundle.getString("hmac_result");
        String sessionKey = bundle.getString("skey_result");
        submitCapture(pidData, hmac, sessionKey);
      }
      if (resultCode == RESULT_CANCELED) {
        pop.showErrorDialog(
            DoPCashDisbursement.this,
            getAppropriateLangText("timeout"),
            getAppropriateLangText("plCaptureAgain"));
      }
    } else if (requestCode == 90) {
      if (resultCode == RESULT_OK) {
        Bundle bundle = data.getExtras();
        String pidData = bundle.getString("param_result");
        onAuthParamsCaptured(pidData);
      }
      if (resultCode == RESULT_CANCELED) {
        pop.showErrorDialog(
            DoPCashDisbursement.this,
            getAppropriateLangText("timeout"),
            getAppropriateLangText("plCaptureAgain"));
      }
    }
  }

  @Override
  public void onBackPressed() {
    // After authentication, shown by the submit label, back asks for confirmation instead of
    // leaving; before that it behaves normally.
    if (proceedButton
        .getText()
        .toString()
        .equalsIgnoreCase(this.getAppropriateLangText("submit"))) {
      pop.showConfirmActionDialog(
          this, getAppropriateLangText("cancelDisbursement"), 8125);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Mirrors onBackPressed but calls finish directly, and always consumes the home event.
        if (proceedButton
            .getText()
            .toString()
            .equalsIgnoreCase(this.getAppropriateLangText("submit"))) {
          pop.showConfirmActionDialog(
              this, getAppropriateLangText("cancelDisbursement"), 8125);
        } else {
          finish();
        }
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Checks length only; the digits themselves are checked in validateVerheoff.
   */
  public boolean validateAadhaar() {
    if (pop.getTrimmedEditText(aadhaarField).length() != 12) {
      aadhaarLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
      aadhaarField.requestFocus();
      return false;
    } else {
      aadhaarLayout.setErrorEnabled(false);
    }
    return true;
  }

  /**
   * Fails only on an empty trimmed value; any non-empty text passes here.
   */
  public boolean validateAmount() {
    String amountValue = pop.getTrimmedEditText(amountField);
    try {
      Integer.parseInt(amountValue);
    } catch (NumberFormatException nfe) {
    }
    if (pop.getTrimmedEditText(amountField).isEmpty()) {
      amountLayout.setError(getAppropriateLangText("plEnterAmount"));
      amountField.requestFocus();
      return false;
    } else {
      amountLayout.setErrorEnabled(false);
    }
    return true;
  }

  /**
   * Rejects any number that fails AadhaarValidator.isValidChecksum, and rejects twelve nines even
   * when its checksum passes.
   */
  public boolean validateVerheoff(String aadhaarNumber) {
    if (!AadhaarValidator.isValidChecksum(aadhaarNumber)
        || aadhaarNumber.equalsIgnoreCase("999999999999")) {
      aadhaarLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
      aadhaarField.requestFocus();
      return false;
    } else {
      aadhaarLayout.setErrorEnabled(false);
    }
    return true;
  }

  public void submitCapture(String pidData, String hmac, String sessionKey) {
    // Sends the Aadhaar text trimmed, like onAuthParamsCaptured.
    disbursementController.sendKycAuthRequest(
        pidData,
        hmac,
        sessionKey,
        walletUsages.getProperty("lov"),
        pop.getTrimmedEditText(aadhaarField),
        "IRIS_Auth",
        this);
  }

  @Override
  public void findViews() {
    findViewByIds();
  }

  @Override
  public int getView() {
    return R.layout.dop_cash_disbursement;
  }

  @Override
  public boolean isToolBarBackButton() {
    return true;
  }

  @Override
  public String pageTitle() {
    return getAppropriateLangText("cashDisbursement");
  }

  /**
   * A single class serves three fields: afterTextChanged dispatches on the watched view's id.
   */
  private class FieldTextWatcher implements TextWatcher {
    private final View view;

    private FieldTextWatcher(View view) {
      this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable editable) {
      switch (view.getId()) {
        case R.id.et_DOP_CD_Aadhaar:
          aadhaarLayout.setErrorEnabled(false);
          // Hides the keyboard as soon as a full 12-digit number is present.
          if (pop.getTrimmedEditText(aadhaarField).length() == 12) {
            pop.hideKeyboard(DoPCashDisbursement.this, view);
          }
          break;
        case R.id.et_DOP_CD_Amount:
          amountLayout.setErrorEnabled(false);
          // When the field holds exactly one character, it is cleared if pop.isNotSingleDot
          // returns false for that text.
          if ((editable.toString().length() == 1)) {
            if (!pop.isNotSingleDot(editable.toString())) {
              amountField.setText("");
            }
          }
          break;
        case R.id.et_DOP_CD_MobileNum:
          if (mobileField.length() > 0) {
            mobileLayout.setErrorEnabled(false);
            // A complete 10-digit mobile number moves focus straight to the amount field.
            if (mobileField.length() == 10) {
              amountField.requestFocus();
            }
          }
          break;
      }
    }
  }
}
