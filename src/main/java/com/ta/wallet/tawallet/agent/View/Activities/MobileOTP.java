/*
 * Collects a six-digit one-time code and stores it through gv.setMobileOtp, then moves on with
 * ActivityNavigator code 2. The code can be typed and confirmed with the verify button, or it is
 * submitted automatically once the field holds six digits. A 70-second countdown keeps the resend
 * control disabled; resending restarts it and navigates with code 16. An OtpSmsReceiver is
 * registered in onResume and unregistered in onPause, and setOtpText lets outside code fill the
 * field, which then flows through the same automatic submission.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.OtpSmsReceiver;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.util.concurrent.TimeUnit;

public class MobileOTP extends BaseActivity {
    CustomTextView countdownText;
    CustomTextInputLayout otpInputLayout;
    CoordinatorLayout topLayout;
    CardView resendLayout;
    /**
     * Replaced by registerSmsReceiver with a fresh filter for the same single action, so onResume
     * and registerSmsReceiver register under equivalent filters.
     */
    IntentFilter smsIntentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
    private BroadcastReceiver smsReceiver;
    CountDownTimer resendTimer;
    static CustomEditText otpField;
    CustomTextView resendText, otpLabel, otpHintText;
    CustomAppCompatButton verifyButton;

    /**
     * Matches the whole text against exactly six ASCII digits: "12345" and "12345a" fail, "123456"
     * passes. Failure sets the layout error and focuses the field.
     */
    private boolean validateOTP() {
        String Otp = pop.getFieldText(otpField);
        if (!Otp.matches("[0-9]{6}")) {
            otpInputLayout.setError(getAppropriateLangText("enterValidTP"));
            otpField.requestFocus();
            return false;
        } else {
            otpInputLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Validates, stores the code, hides the keyboard, then navigates. OtpAutoSubmitWatcher repeats
     * these same steps for automatic submission, so a change here has to be made there too.
     */
    public void btnVerify(View v) {

        if (!validateOTP()) {
            return;
        }
        String MobileOtp = pop.getFieldText(otpField);

        gv.setMobileOtp(MobileOtp);

        ActivityNavigator aNavigator = new ActivityNavigator();

        pop.hideKeyboard(this, v);

        aNavigator.navigateTo(2, this);
    }

    /**
     * Greys the resend text and disables all three controls, then counts down 70000 ms in 1000 ms
     * ticks. onFinish clears the countdown text and re-enables the controls with the accent
     * colour. Cancelling a running timer first keeps two timers from writing to the same views.
     */
    public void countDownResendEmail() {
        resendText.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.text_color));
        countdownText.setEnabled(false);
        resendLayout.setEnabled(false);
        resendText.setEnabled(false);
        if (resendTimer != null)
            resendTimer.cancel();
        resendTimer = new CountDownTimer(70000, 1000) {// adjust the milli seconds here

            public void onFinish() {
                countdownText.setText("");
                countdownText.setEnabled(true);
                resendLayout.setEnabled(true);
                resendText.setEnabled(true);
                resendText.setTextColor(androidx.core.content.ContextCompat.getColor(MobileOTP.this, R.color.accent));
            }

            public void onTick(long millisUntilFinished) {
                // Splits the remaining milliseconds into whole minutes and leftover seconds: 65000
                // gives 1 minute and 65 - 60 = 5 seconds, shown as "01:05".
                countdownText.setText("" + String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }
        }.start();
    }


    /**
     * Restarts the countdown before navigating with code 16, so resend stays locked for another 70
     * seconds.
     */
    public void btnResendOtp(View v) {
        //resend OTP code
        countDownResendEmail();
        ActivityNavigator aNavigator = new ActivityNavigator();
        aNavigator.navigateTo(16, this);
    }

    public void registerSmsReceiver() {
        smsIntentFilter = new IntentFilter();
        smsIntentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");

        // From API 33 registerReceiver takes an explicit export flag. RECEIVER_EXPORTED lets
        // broadcasts sent from outside the app, such as SMS_RECEIVED, reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsReceiver, smsIntentFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsReceiver, smsIntentFilter);
        }
    }

    /**
     * Setting the text fires OtpAutoSubmitWatcher, so a six-digit message submits straight
     * away. Exceptions are ignored.
     */
    public void setOtpText(String receivedMessage) {
        try {
            otpField.setText(receivedMessage);
        } catch (Exception ex) {
            ex.toString();
        }
    }

    private class OtpAutoSubmitWatcher implements TextWatcher {

        private final View view;

        private OtpAutoSubmitWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {


            // Each watcher is built only around otpField, so this is the only case that matches.
            switch (view.getId()) {
                case R.id.mobOtp:
                    // Fires on six characters. The text is checked with validateOTP's digit
                    // pattern here before it is stored and the screen moves on.
                    if (otpField.length() == 6 && validateOTP()) {
                        String MobileOtp = pop.getFieldText(otpField);

                        gv.setMobileOtp(MobileOtp);

                        ActivityNavigator aNavigator = new ActivityNavigator();

                        pop.hideKeyboard(MobileOTP.this, view);

                        aNavigator.navigateTo(2, MobileOTP.this);

                    }
                    break;
            }
        }
    }

    @Override
    public void activityLoaded() {
        topLayout = (CoordinatorLayout) findViewById(R.id.topLayoutMobileOTP);
        otpField.addTextChangedListener(new MobileOTP.OtpAutoSubmitWatcher(otpField));
        smsReceiver = new OtpSmsReceiver(this);

        resendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnResendOtp(v);
            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnVerify(v);
            }
        });
        // The countdown starts as soon as the screen loads, so resend is unavailable for the first
        // 70 seconds.
        countDownResendEmail();
    }

    @Override
    public void findViews() {
        otpField = (CustomEditText) findViewById(R.id.mobOtp);
        otpInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_mob_otp);
        countdownText = (CustomTextView) findViewById(R.id.mob_otp_countdown_text);
        resendLayout = (CardView) findViewById(R.id.mob_otp_resend_otp_layout);
        resendText = (CustomTextView) findViewById(R.id.mob_otp_resend_otp_text);
        otpLabel = (CustomTextView) findViewById(R.id.otp);
        otpHintText = (CustomTextView) findViewById(R.id.otptext);
        verifyButton = (CustomAppCompatButton) findViewById(R.id.btnSubmitOtp);
    }

    @Override
    public void intializeEditableFields() {
        otpLabel.setText(getAppropriateLangText("otp"));
        otpHintText.setText(getAppropriateLangText("otpText"));
        otpInputLayout.setHint(getAppropriateLangText("enterOTP"));
        resendText.setText(getAppropriateLangText("resend_otp"));
        verifyButton.setText(getAppropriateLangText("verify"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 is also the one passed to PermissionHelper below; a result for it
        // registers the SMS receiver.
        switch (requestCode) {
            case 5:
                registerSmsReceiver();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // unregisterReceiver throws when the receiver is not registered, for example after a
            // failed registration in onResume. The catch lets onPause continue to view_paused.
            unregisterReceiver(smsReceiver);
        } catch (Exception ex) {

        }
        view_paused();
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 5:
                PermissionHelper permissionHelper = new PermissionHelper(this);
                permissionHelper.handlePermissionResult(this, permissions, grantResults, topLayout, "SMS");
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause so the receiver is registered only while the screen is in the
        // foreground; registration failures are ignored.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(smsReceiver, smsIntentFilter, RECEIVER_EXPORTED);
            } else {
                registerReceiver(smsReceiver, smsIntentFilter);
            }
        } catch (Exception ex) {

        }
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        view_stopped(this);

        // dismiss the progress dialog
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resendTimer != null)
            resendTimer.cancel();
        // otpField is static, so it outlives this instance. It is cleared only when it still
        // belongs to this activity, which keeps a field assigned by a newer instance's findViews.
        if (otpField != null && otpField.getContext() == this)
            otpField = null;
    }


    @Override
    public int getView() {
        return R.layout.mobile_otp;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("mobileOTP");
    }
}
