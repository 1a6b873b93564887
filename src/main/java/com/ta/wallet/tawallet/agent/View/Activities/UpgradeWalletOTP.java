/*
 * Confirms the Aadhaar e-KYC upgrade with a one-time password. On load it starts a 70-second
 * countdown that keeps the resend controls disabled, reads walletusages.properties and wires the
 * two buttons. Resend restarts the countdown and sends request 63 again. Verify accepts only six
 * digits and stores the OTP. It then passes the OTP to AadhaarRequestHelper.buildOtpPid, along
 * with the Aadhaar number stored by UpgradeWallet.requestOtp and the "lov" property. The last
 * timer started is cancelled in onDestroy.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.res.AssetManager;
import android.os.CountDownTimer;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.AadhaarRequestHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

public class UpgradeWalletOTP extends AgentBaseActivity {

    CustomEditText otpEditText ;
    CustomAppCompatButton verifyButton;
    CustomTextView infoText;
    CustomTextInputLayout otpInputLayout;
    CustomTextView resendText;
    CustomTextView countdownText;
    CardView resendLayout;

    @Override
    public int getView() {
        return R.layout.aadhaarupdate_otp_page;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("confirmAadhaarOTP");
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    public void init() {
        // The countdown starts as soon as the screen loads, so resend is blocked for the first 70
        // seconds.
        startResendCountdown();
    }

    @Override
    public void activityLoaded() {
        init();
        AssetManager am = getResources().getAssets();
        try (InputStream ips = am.open("walletusages.properties")) {
            usageProperties = new Properties();
            usageProperties.load(ips);
        } catch (IOException e) {
            // properties stay unavailable if the asset cannot be read
        }
        resendText.setOnClickListener(view -> btnResendOtp(view));
        verifyButton.setOnClickListener(view -> btnVerify(view));
    }

    public void btnResendOtp(View view) {
        // The countdown restarts before the request is sent, so the resend controls are disabled
        // again at once. This blocks repeated taps for another 70 seconds.
        startResendCountdown();
        pop.hideKeyboard(this, view);
        // Uses the same request code, 63, that UpgradeWallet.requestOtp sent for the first OTP.
        otpRequestController.sendRequest(63, this);
    }

    public void btnVerify(View view) {
        // An invalid entry returns before anything is stored or sent.
        if (!validateOTP()) return;
        String otp = pop.getTextValue(otpEditText);
        // The OTP is kept in gv next to the Aadhaar number saved on the previous screen.
        gv.setAadhaarOtp(otp);
        pop.hideKeyboard(this, view);
        // The Aadhaar number comes from gv, set by UpgradeWallet.requestOtp. "lov" is read
        // from walletusages.properties, loaded in activityLoaded.
        kycController.buildOtpPid(otp, this, gv.getAadhaarNumber(), "", "", usageProperties.getProperty("lov"), "OTP_e_Kyc");
    }
    private boolean validateOTP() {
        // matches tests the whole string, so exactly six ASCII digits pass. For example, "12345"
        // and "12a456" fail, and so does "1234567".
        if (!pop.getTextValue(otpEditText).matches("[0-9]{6}")) {
            otpInputLayout.setError(getAppropriateLangText("enterValidTP"));
            otpEditText.requestFocus();
            return false;
        }
        otpInputLayout.setErrorEnabled(false);
        return true;
    }

    public void startResendCountdown() {
        // The card, the resend text and the countdown text all stay disabled until onFinish
        // enables them again.
        resendLayout.setEnabled(false);
        resendText.setEnabled(false);
        countdownText.setEnabled(false);
        // The timer runs for 70000 ms in total and ticks every 1000 ms.
        resendTimer = new CountDownTimer(70000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Minutes are whole minutes, and seconds are what remains after them. For example,
                // 65000 ms gives 1 minute and 65 - 60 = 5 seconds, shown as "01:05".
                countdownText.setText(""+String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }
            public void onFinish() {
                // The countdown label is cleared and all three controls are enabled again, so
                // resend can be tapped.
                countdownText.setText("");
                resendLayout.setEnabled(true);
                resendText.setEnabled(true);
                countdownText.setEnabled(true);
            }
        }.start();
    }

    /**
     * Holds the timer most recently started by startResendCountdown, so onDestroy can cancel it.
     */
    CountDownTimer resendTimer;

    ActivityNavigator otpRequestController = new ActivityNavigator();
    /**
     * Used only by btnVerify, to build the request from the OTP.
     */
    AadhaarRequestHelper kycController = new AadhaarRequestHelper();

    @Override
    public void intializeEditableFields() {
        otpInputLayout.setHint(getAppropriateLangText("enterOTP"));
        resendText.setText(getAppropriateLangText("resend_otp"));
        verifyButton.setText(getAppropriateLangText("verify"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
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
    protected void onDestroy() {
        // Cancelling stops ticks from updating views after the activity is destroyed. The null
        // check covers the case where no countdown was ever started.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Loaded in activityLoaded from the same asset that UpgradeWallet reads. It stays null if the
     * asset cannot be opened.
     */
    Properties usageProperties;

    public void findViewByIds() {
        // Every view is cast to the type its field expects, so the layout must use these types for
        // these IDs.
        infoText = (CustomTextView) findViewById(R.id.tv_MU_OTP_info_text);
        otpInputLayout = (CustomTextInputLayout) findViewById(R.id.TIL_MU_OTP_mob_otp);
        otpEditText = (CustomEditText) findViewById(R.id.ET_MU_OTP_mob_otp);
        resendLayout = (CardView) findViewById(R.id.MU_OTP_resend_otp_layout);
        resendText = (CustomTextView) findViewById(R.id.MU_OTP_resend_otp_text);
        countdownText = (CustomTextView) findViewById(R.id.MU_OTP_countdown_otp);
        verifyButton = (CustomAppCompatButton) findViewById(R.id.Btn_MU_OTP);
    }
}   //activity closed
