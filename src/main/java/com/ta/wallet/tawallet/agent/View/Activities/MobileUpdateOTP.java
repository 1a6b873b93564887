/*
 * Shows the OTP entry step of a mobile-number update. On load it starts a 70-second countdown that
 * keeps the resend control disabled, and reads properties from an asset file for later resend
 * requests. Resend restarts the countdown and asks for a new OTP for the mobile number held in gv.
 * Verify accepts only a six-digit code, stores it in gv and opens the biometric capture screen.
 * Back and the toolbar home button both show a cancel dialog instead of closing.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.CountDownTimer;
import android.view.MenuItem;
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

public class MobileUpdateOTP extends AgentBaseActivity {
	
    CardView resendOtpLayout;
    CustomEditText otpEditText;
    CustomTextInputLayout otpInputLayout;
	CustomAppCompatButton verifyButton;
    CustomTextView infoText, resendOtpText, countdownText;
	@Override
	public void findViews() {
		findViewByIds();
	}
	
	@Override
	public void activityLoaded() {
		// The countdown disables the resend views from the first display, so those views must
		// already be bound by findViewByIds before this runs.
		init();
        AssetManager mngr = getResources().getAssets();
        // The loaded properties supply the userId sent with each resend request.
        try (InputStream fi = mngr.open("walletusages.properties")) {
            properties=new Properties();
            properties.load(fi);
        } catch (IOException e) {
        }

        resendOtpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnResendOtp(v);
            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnVerify(view);
            }
        });
	}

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
		return getAppropriateLangText("mobileOTP");
	}
	
	public void init(){
        startResendCountdown();
	}
	
	@Override
	public void intializeEditableFields() {
        otpInputLayout.setHint(getAppropriateLangText("enterOTP"));
        resendOtpText.setText(getAppropriateLangText("resend_otp"));
        verifyButton.setText(getAppropriateLangText("verify"));
	}
	
	public void findViewByIds(){
		infoText = (CustomTextView) findViewById(R.id.tv_MU_OTP_info_text);
        otpInputLayout = findViewById(R.id.TIL_MU_OTP_mob_otp);
        otpEditText = findViewById(R.id.ET_MU_OTP_mob_otp);
        resendOtpLayout = findViewById(R.id.MU_OTP_resend_otp_layout);
        resendOtpText = findViewById(R.id.MU_OTP_resend_otp_text);
        countdownText = findViewById(R.id.MU_OTP_countdown_otp);
		verifyButton = (CustomAppCompatButton) findViewById(R.id.Btn_MU_OTP);
	}

	@Override
	public void onBackPressed() {
        // Leaving goes through a confirmation dialog, so a single back press does not abandon the
        // update.
        pop.showCancelDialog(this, getAppropriateLangText("cancelMobileUpdateProcess"), 8892);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True is returned for every item, so all menu selections are consumed here, not only
        // home.
        if(item.getItemId()==android.R.id.home){
            pop.showCancelDialog(this, getAppropriateLangText("cancelMobileUpdateProcess"), 8892);
        }
        return true;
    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        // The dialog held in sa is dismissed on both pause and stop, so it is not left showing
        // once the screen is no longer in front.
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
    protected void onDestroy() {
        // Canceling stops further onTick and onFinish calls, which would otherwise update views
        // after the activity is destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

	ActivityNavigator controller = new ActivityNavigator();
    CountDownTimer resendTimer;

    Properties properties;
	public void btnResendOtp(View v){
        // The countdown is restarted before the request is sent, so the resend control is disabled
        // at once and repeated taps cannot queue more requests.
        startResendCountdown();
        pop.hideKeyboard(this, v);
		new AadhaarRequestHelper().sendOtpRequest(this, gv.getMobileNumber(), "911428500009080", properties.getProperty("userId"));
	}

	public void btnVerify(View v) {
        if(!validateOTP()){
            return;
        }
        String value=pop.getText(otpEditText);
        // The OTP is only stored here, not checked; the biometric capture screen that follows
        // reads it from gv.
        gv.setMobileOtp(value);
        pop.hideKeyboard(this, v);
        Intent i=new Intent(this, CaptureAgentUserBiometric.class);
        startActivity(i);
    }

    public void startResendCountdown(){
	    resendOtpLayout.setEnabled(false);
        resendOtpText.setEnabled(false);
        countdownText.setEnabled(false);
        // Runs for 70000 ms with a tick about every 1000 ms, so the displayed time counts down
        // from about 01:10.
        resendTimer = new CountDownTimer(70000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Minutes come from the remaining milliseconds, and seconds are the total seconds
                // minus those minutes. For example, 65000 ms gives 1 minute and 65 - 60 = 5
                // seconds, shown as "01:05"; 59000 ms shows "00:59".
                countdownText.setText(""+String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            // At zero the countdown text is cleared and the resend views are enabled again.
            public void onFinish() {
                countdownText.setText("");
                resendOtpLayout.setEnabled(true);
                resendOtpText.setEnabled(true);
                countdownText.setEnabled(true);
            }

        }.start();
    }

    private boolean validateOTP() {
        //validate fields
        if(!pop.getText(otpEditText).matches("[0-9]{6}")){
            otpInputLayout.setError(getAppropriateLangText("enterValidTP"));
            otpEditText.requestFocus();
            return false;
        }
        // Turning the error off clears any message left from an earlier failed attempt.
        otpInputLayout.setErrorEnabled(false);
        return true;
    }
}
