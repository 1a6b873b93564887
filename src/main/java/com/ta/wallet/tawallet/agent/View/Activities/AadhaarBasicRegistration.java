/*
 * Runs a two-step Aadhaar registration screen. The user enters a number, which is checked for
 * length and by AadhaarValidator.validateVerhoeff, and then a consent dialog is shown.
 * showOtpView(0) swaps the number section for the OTP section and starts a 70-second lock on
 * resending. A valid six-digit OTP is stored in gv and passed to AadhaarRequestHelper.buildOtpPid,
 * while resend asks for a new OTP for the number already saved in gv. The "userId" and "lov"
 * values sent with these requests come from the walletusages.properties asset, which
 * activityLoaded loads before any button can be used.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.res.AssetManager;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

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
import java.util.concurrent.TimeUnit;

public class AadhaarBasicRegistration extends AgentBaseActivity {

    ActivityNavigator registrationHelper = new ActivityNavigator();
    AadhaarRequestHelper registrationController = new AadhaarRequestHelper();
    /**
     * Holds the walletusages.properties asset loaded in activityLoaded; the request methods read
     * its "userId" and "lov" keys.
     */
    Properties walletUsages;
    private LinearLayout basicRegLayout;
    private CustomTextInputLayout aadhaarInputLayout;
    private CustomEditText aadhaarEditText;
    private CustomAppCompatButton proceedButton;
    private LinearLayout otpLayout;
    private CustomTextInputLayout otpInputLayout;
    private CustomEditText otpEditText;
    private CardView resendOtpCard;
    private CustomTextView resendOtpText;
    private CustomTextView countdownText;
    private TextView termsText;
    private CustomTextView noteText;
    private CustomAppCompatButton verifyButton;

    /**
    * Validates the given OTP.
    * @return Returns boolean value. It returns true if the otp is validated else returns false.
    */
    private boolean validateOTP() {
        // The regex must match the whole trimmed text, so "123456" passes, while "12345" and
        // "12a456" fail.
        String OTP = pop.getTrimmedEditText(otpEditText);
        if (!OTP.matches("[0-9]{6}")) {

            otpInputLayout.setError(getAppropriateLangText("enterValidTP"));
            otpEditText.requestFocus();
            return false;
        } else {
            // Clears any earlier error so a corrected entry stops showing the message.
            otpInputLayout.setErrorEnabled(false);
            return true;
        }


    }

    @Override
    public void activityLoaded() {

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAadhaarBasicRegistration(view);
            }
        });

        resendOtpCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnResendOtp(view);
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnVerify(view);
            }
        });

        // Resets the resend flag to "0" on each load; btnResendOtp sets it to "1", so gv records
        // whether this screen's OTP was resent.
        gv.setOtpResendFlag("0");
        AssetManager assetManager = getResources().getAssets();
        try {
            // try-with-resources closes the asset stream even when load throws.
            try (InputStream inputStream = assetManager.open("walletusages.properties")) {
                walletUsages = new Properties();
                walletUsages.load(inputStream);
            }
        } catch (IOException e) {
        }
        // Html.fromHtml turns the string's markup into spans, and LinkMovementMethod makes its
        // links respond to taps.
        termsText.setText(Html.fromHtml(getString(R.string.TAaadhaarTermsAndConditions)));
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * The countdown starts before the request, so the card is disabled at once; the request reuses
     * the number saved in gv by requestAadhaarOtp rather than rereading the field.
     */
    public void btnResendOtp(View view) {
        startResendCountdown();
        pop.hideKeyboard(this, view);
        gv.setOtpResendFlag("1");
        AadhaarRequestHelper aadhaarKycController = new AadhaarRequestHelper();
        aadhaarKycController.sendSecondaryOtpRequest(this, gv.getAadhaarNumber(), "YOUR_AUA_CODE", walletUsages.getProperty("userId"));
    }

    /**
     * Returns early when validateOTP fails; otherwise the OTP is kept in gv and sent with two
     * empty strings and the "OTP_Reg" label.
     */
    public void btnVerify(View view) {
        if (!validateOTP())
            return;
        String OTP = pop.getTrimmedEditText(otpEditText);
        gv.setOtp(OTP);
        pop.hideKeyboard(this, view);
        registrationController.buildOtpPid(OTP, this, gv.getAadhaarNumber(), "", "", walletUsages.getProperty("lov"), "OTP_Reg");

    }

    /**
     * Every view field used elsewhere is assigned here, so this must run before any other method
     * touches them.
     */
    public void findViewByIds() {
        basicRegLayout = (LinearLayout) findViewById(R.id.llbasicregAadhaar);
        aadhaarInputLayout = (CustomTextInputLayout) findViewById(R.id.TIL_CD_RegAadhaar);
        aadhaarEditText = (CustomEditText) findViewById(R.id.et_CD_RegAadhaar);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.btnReg_CD_RegProceed);
        otpLayout = (LinearLayout) findViewById(R.id.llbasicregOtp);
        otpInputLayout = (CustomTextInputLayout) findViewById(R.id.TIL_Reg_OTP_mob_otp);
        otpEditText = (CustomEditText) findViewById(R.id.ET_Reg_OTP_mob_otp);
        resendOtpCard = (CardView) findViewById(R.id.Reg_OTP_resend_otp_layout);
        resendOtpText = (CustomTextView) findViewById(R.id.Reg_OTP_resend_otp_text);
        countdownText = (CustomTextView) findViewById(R.id.Reg_OTP_countdown_otp);
        termsText = (TextView) findViewById(R.id.txtaadhaartermsconditions);
        noteText = (CustomTextView) findViewById(R.id.basicRegNote);
        verifyButton = (CustomAppCompatButton) findViewById(R.id.btnReg_CD_OtpProceed);
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public int getView() {
        return R.layout.aadhaar_basic_registration;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("aadhaarBasicReg");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {
        noteText.setText(getAppropriateLangText("aadhaarBasicRegistrationNote"));
        proceedButton.setText(getAppropriateLangText("proceed"));
        resendOtpText.setText(getAppropriateLangText("resend_otp"));
        verifyButton.setText(getAppropriateLangText("submitOTP"));
        otpInputLayout.setHint(getAppropriateLangText("enterOTP"));
        aadhaarInputLayout.setHint(getAppropriateLangText("enterAadhaarNumber"));

    }

    /**
     * Only type 0 changes the screen; any other value leaves both sections as they are.
     */
    public void showOtpView(int otpScreenType) {

        if (otpScreenType == 0) {
            otpLayout.setVisibility(View.VISIBLE);
            basicRegLayout.setVisibility(View.GONE);
            startResendCountdown();
        }


    }

    @Override
    protected void onDestroy() {
        // Cancels the timer held in resendTimer so its ticks stop writing to this activity's views
        // once it is destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The timer most recently made by startResendCountdown; null until the first countdown.
     */
    CountDownTimer resendTimer;

    public void startResendCountdown() {
        // All three resend views stay disabled until onFinish, 70000 ms later, with onTick called
        // about every 1000 ms.
        resendOtpCard.setEnabled(false);
        resendOtpText.setEnabled(false);
        countdownText.setEnabled(false);
        resendTimer = new CountDownTimer(70000, 1000) {

            @Override
            public void onTick(long l) {
                // Shows minutes, then the seconds left over; for l = 65000, toMinutes is 1 and 65
                // - 60 = 5, so it shows "01:05".
                countdownText.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(l), TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l))));
            }

            @Override
            public void onFinish() {
                // Blanks the countdown and re-enables the three views so resend can be tapped
                // again.
                countdownText.setText("");
                resendOtpCard.setEnabled(true);
                resendOtpText.setEnabled(true);
                countdownText.setEnabled(true);
            }
        }.start();
    }

    public void requestAadhaarOtp() {
        // Saves the number in gv so btnResendOtp and btnVerify use the same value, and sets the
        // request type to "2".
        gv.setAadhaarNumber(pop.getTrimmedEditText(aadhaarEditText));
        gv.setOtpRequestType("2");
        AadhaarRequestHelper aadhaarKycController = new AadhaarRequestHelper();
        aadhaarKycController.sendSecondaryOtpRequest(this, gv.getAadhaarNumber(), "YOUR_AUA_CODE", walletUsages.getProperty("userId"));
    }

    public boolean validateAadhaar() {
        // Only the length is tested here, so an 11-character entry fails before the checksum is
        // ever run.
        if (pop.getTrimmedEditText(aadhaarEditText).length() != 12) {
            aadhaarInputLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
            aadhaarEditText.requestFocus();
            return false;
        } else {
            aadhaarInputLayout.setErrorEnabled(false);
            return true;
        }

    }

    /**
     * Length is checked before the checksum, and the keyboard is hidden only after both checks
     * pass, just before the consent dialog opens.
     */
    public void validateAadhaarBasicRegistration(View view) {
        if (!validateAadhaar())
            return;

        String aadhaar = pop.getTrimmedEditText(aadhaarEditText);
        if (!validateVerheoff(aadhaar))
            return;

        pop.hideKeyboard(AadhaarBasicRegistration.this, view);
        pop.showAadhaarConsentDialog(this);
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
            return true;
        }
    }
}
