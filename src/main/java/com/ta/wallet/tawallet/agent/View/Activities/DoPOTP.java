/*
 * Shows an OTP entry screen shared by two flows, picked by the "intentForOTP" extra:
 * "fromDOPRegistration" or "fromDOPPullMoney". activityLoaded reads that extra into intentSource,
 * sets the matching info text and starts a 70-second resend countdown. The verify and resend
 * handlers, back and toolbar home all switch on intentSource to pick a navigation target or
 * confirmation message. A verified six-digit OTP is stored through gv.setDopOtp before navigating.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.util.concurrent.TimeUnit;

public class DoPOTP extends AgentBaseActivity {
  CustomTextInputLayout otpLayout;
  CustomAppCompatButton verifyButton;
  CustomTextView infoText;
  CustomTextView resendText;
  CustomTextView countdownText;
  CustomEditText otpField;
  CardView resendLayout;
  /**
   * Drives every switch in this class. A value other than the two known cases matches no case, so
   * those handlers do nothing, and a null value makes the switch throw NullPointerException.
   */
  String intentSource;
  ActivityNavigator otpController = new ActivityNavigator();

  /**
   * Accepts exactly six digits after trimming; "12345" and "12a456" both fail.
   */
  private boolean validateOTP() {
    if (!pop.getTrimmedEditText(otpField).matches("[0-9]{6}")) {
      otpLayout.setError(getAppropriateLangText("enterValidTP"));
      otpField.requestFocus();
      return false;
    } else {
      otpLayout.setErrorEnabled(false);
    }
    return true;
  }

  @Override
  public void activityLoaded() {
    init();
    Intent intent = getIntent();
    if (intent != null) {
      applyIntentSource(intent);
    }
    resendLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            btnResendOtp(view);
          }
        });
    verifyButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            btnVerify(view);
          }
        });
  }

  /**
   * Restarts the countdown before re-requesting, so resend is disabled again for 70 seconds.
   */
  public void btnResendOtp(View view) {
    startResendCountdown();
    pop.hideKeyboard(DoPOTP.this, view);
    switch (intentSource) {
      case "fromDOPRegistration":
        otpController.navigate(49, this);
        break;
      case "fromDOPPullMoney":
        otpController.navigate(47, this);
        break;
    }
  }

  public void btnVerify(View v) {
    if (!validateOTP()) {
      return;
    }
    String otp = pop.getTrimmedEditText(otpField);
    // Stored before navigating so that the next step can read it through gv.
    gv.setDopOtp(otp);
    pop.hideKeyboard(DoPOTP.this, v);
    switch (intentSource) {
      case "fromDOPRegistration":
        otpController.navigate(48, this);
        break;
      case "fromDOPPullMoney":
        otpController.navigate(46, this);
    }
  }

  /**
   * Cancelling the timer keeps onTick and onFinish from touching views after the activity is
   * destroyed.
   */
  @Override
  protected void onDestroy() {
    if (resendTimer != null) {
      resendTimer.cancel();
    }
    super.onDestroy();
  }

  /**
   * Kept so onDestroy can cancel it.
   */
  CountDownTimer resendTimer;

  public void startResendCountdown() {
    resendLayout.setEnabled(false);
    resendText.setEnabled(false);
    countdownText.setEnabled(false);
    // Runs 70000 ms in 1000 ms ticks. onTick shows whole minutes and the leftover seconds: at
    // 65000 ms left, minutes is 1 and seconds is 65 - 60 = 5, shown as 01:05.
    resendTimer = new CountDownTimer(70000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        countdownText.setText(
            "" + String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                    - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
      }

      @Override
      public void onFinish() {
        countdownText.setText("");
        resendLayout.setEnabled(true);
        resendText.setEnabled(true);
        countdownText.setEnabled(true);
      }
    }.start();
  }

  public void applyIntentSource(Intent intent) {
    intentSource = intent.getStringExtra("intentForOTP");
    switch (intentSource) {
      case "fromDOPRegistration":
        infoText.setText(getAppropriateLangText("dop_otp_reg_text"));
        break;
      case "fromDOPPullMoney":
        infoText.setText(getAppropriateLangText("dop_otp_pull_money_text"));
        break;
    }
    // The countdown starts at once, so resend is unavailable for the first 70 seconds.
    startResendCountdown();
  }

  public void findViewByIds() {
    infoText = findViewById(R.id.tv_DOP_OTP_info_text);
    resendLayout = findViewById(R.id.DOP_OTP_resend_otp_layout);
    countdownText = findViewById(R.id.DOP_OTP_countdown_otp);
    resendText = findViewById(R.id.DOP_OTP_resend_otp_text);
    otpField = findViewById(R.id.ET_DOP_OTP_mob_otp);
    otpLayout = findViewById(R.id.TIL_DOP_OTP_mob_otp);
    verifyButton = findViewById(R.id.Btn_DOP_OTP);
  }

  /**
   * Mode 0 finishes with RESULT_OK and mode 1 with RESULT_CANCELED, each carrying the message
   * under param_result; any other mode neither sets a result nor finishes.
   */
  public void finishWithResult(int mode, String message) {
    Bundle conData = new Bundle();
    Intent intent = new Intent();
    if (mode == 0) {
      conData.putString("param_result", message);
      intent.putExtras(conData);
      setResult(RESULT_OK, intent);
      finish();
    } else if (mode == 1) {
      conData.putString("param_result", message);
      intent.putExtras(conData);
      setResult(RESULT_CANCELED, intent);
      finish();
    }
  }

  public void init() {
    otpField.addTextChangedListener(new OtpTextWatcher(otpField));
  }

  @Override
  public void intializeEditableFields() {
    otpLayout.setHint(getAppropriateLangText("enterOTP"));
    resendText.setText(getAppropriateLangText("resend_otp"));
    verifyButton.setText(getAppropriateLangText("verify"));
  }

  @Override
  public void onBackPressed() {
    // Back never finishes directly: both flows ask for confirmation with the same code 8892 and
    // differ only in the message.
    switch (intentSource) {
      case "fromDOPRegistration":
        pop.showConfirmActionDialog(
            this,
            getAppropriateLangText("cancelRegistration"),
            8892);
        break;
      case "fromDOPPullMoney":
        pop.showConfirmActionDialog(
            this,
            getAppropriateLangText("abortTransaction"),
            8892);
        break;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      switch (intentSource) {
        case "fromDOPRegistration":
          pop.showConfirmActionDialog(
              this,
              getAppropriateLangText("cancelRegistration"),
              8892);
          break;
        case "fromDOPPullMoney":
          pop.showConfirmActionDialog(
              this,
              getAppropriateLangText("abortTransaction"),
              8892);
          break;
      }
    }
    // Returns true for every item, so no menu selection reaches the superclass.
    return true;
  }

  @Override
  protected void onPause() {
    // view_paused runs before the superclass call, and view_stopped in onStop runs after it; both
    // methods dismiss sa when it is non-null.
    view_paused();
    super.onPause();
    if (sa != null) {
      sa.dismiss();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    view_resumed(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    view_stopped(this);
    if (sa != null) {
      sa.dismiss();
    }
  }

  @Override
  public void findViews() {
    findViewByIds();
  }

  @Override
  public int getView() {
    return R.layout.dop_otp_page;
  }

  @Override
  public boolean isToolBarBackButton() {
    return true;
  }

  @Override
  public String pageTitle() {
    return getAppropriateLangText("enterOTP");
  }

  /**
   * Only clears the OTP error while the user types; validation waits until verify is pressed.
   */
  public class OtpTextWatcher implements TextWatcher {
    View view;

    public OtpTextWatcher(View view) {
      this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void afterTextChanged(Editable editable) {
      if (view.getId() == R.id.ET_DOP_OTP_mob_otp) {
        otpLayout.setErrorEnabled(false);
      }
    }
  }
}
