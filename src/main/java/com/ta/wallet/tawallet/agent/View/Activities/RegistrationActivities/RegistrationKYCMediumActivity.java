/*
 * Runs a wallet registration form. findViews binds the widgets and reads a KYCData record from the
 * intent, intializeEditableFields prefills the form from that record, and activityLoaded wires the
 * listeners. The mobile number is verified in two steps, sendOTP then verifyOTP, and an SMS
 * receiver can fill in the six-digit code, which starts verification with no tap. A PAN dialog and
 * a radio group that switches the payout section between a bank account with IFSC and a mobile
 * number feed submitToRegister. That method runs the validators in a fixed order, copies every
 * value onto gv and calls launch, while public methods such as smsSuccess, OTPverifiedSuccess,
 * markPanVerified and showBankListDialog update the form state.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RegistrationActivities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.BirthDatePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.DateRangePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.DotPasswordTransformation;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.Model.KYCData;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.BaseActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registration form prefilled from the "kycData" extra. It collects an OTP-verified mobile, an
 * optional PAN, a password, the address and a payout destination, copies them to gv
 * and launches the request.
 */
public class RegistrationKYCMediumActivity extends BaseActivity implements ActivityCallbacks, SearchableListDialog.OnTextSelectedListener {

    /**
     * Shared launcher used by submitToRegister; the OTP, PAN and bank-list paths each create their
     * own local ActivityNavigator.
     */
    ActivityNavigator networkRequest = new ActivityNavigator();
    /**
     * mobileVerified is set only by OTPverifiedSuccess and is read by validateMobileVerified
     * before submission; panVerified and panFieldLocked are set by the two PAN mark methods.
     */
    boolean mobileVerified = false, panVerified = false, panFieldLocked = false;
    KYCData kycData;
    /**
     * Routes the date from populateSetDate: "1" sends it to the PAN dialog's field and any other
     * value to the main birth-date field. The PAN dialog's touch listener sets "1", and
     * populateSetDate resets it to "0" after use.
     */
    String datePickerTarget = "";
    public String gender = "";
    /**
     * Payout values filled by submitToRegister from the active mode; the other mode's account,
     * IFSC, bank name or mobile are set to empty strings before everything is copied to gv.
     */
    public String beneficiaryName;
    public String bankAccountNumber;
    public String ifscCode;
    public String mmidMobileNumber;
    public String beneficiaryType;
    public String bankName;
    CustomTextInputLayout emailLayout, dobLayout, otpLayout, mobileLayout, stateLayout, districtLayout, passwordLayout, confirmPasswordLayout,pincodeLayout, panLayout, mmidMobileLayout, mmidConfMobileLayout,beneficiaryNameLayout, bankListLayout, bankAccountLayout,ifscLayout,ptoaConfAccNoLayout;
    CustomEditText nameEdit, dobEdit, panNumberEdit, careOfEdit, subDistrictEdit, landmarkEdit, villageEdit, stateEdit, houseEdit, districtEdit, pincodeEdit, emailEdit, aadhaarEdit, mobileEdit, passwordEdit, confirmPasswordEdit, beneficiaryNameEdit, bankListEdit, bankAccountEdit, ifscEdit, bankAccountConfEdit, mmidMobileEdit, mmidMobileConfEdit, dobPickerEdit;
    CustomTextView countdownText, resendOtpText;
    LinearLayout timerLayout,ifscRowLayout, ptoaLayout, ptopLayout;
    PinEntryEditText otpEdit;

    public WalletDialogHelper appUtils = new WalletDialogHelper();
    /**
     * Bank key picked in onFinishText from bankMap; validateIFSC requires the typed IFSC to start
     * with its first four characters.
     */
    String ifscPrefix = "";
    /**
     * Bank list keyed by the text written into the IFSC field, with bank names as values; replaced
     * by showBankListDialog and searched by onFinishText and validateBankSelection. Until
     * showBankListDialog runs it is empty, so validateBankSelection refuses any text.
     */
    HashMap<String, String> bankMap = new HashMap<>();
    Button sendOtpButton, verifyPanButton;
    CoordinatorLayout rootLayout;
    RadioButton femaleRadioButton, maleRadioButton, ifscRadioButton, mmidRadioButton;
    RadioGroup beneficiaryRadioGroup;
    SearchableListDialog bankListDialog;
    CustomAppCompatButton submitButton;
    TextInputEditText panDobEdit;

    /**
     * true for bank account with IFSC, false for mobile payout; set by selectMode and read by
     * submitToRegister to choose which validators run. The initial true matches the IFSC radio
     * button checked in intializeEditableFields.
     */
    boolean ifscMode = true;

    /**
     * Counts down 70 seconds in one-second ticks once smsSuccess starts it; when it ends, the
     * resend text and the send button become usable again. sendOTP and OTPverifiedSuccess cancel
     * it.
     */
    CountDownTimer otpCountDownTimer = new CountDownTimer(70000, 1000) {
        public void onTick(long millisUntilFinished) {
            // Shows mm:ss, with minutes as whole minutes left and seconds as the remainder; e.g.
            // 65000 ms gives 1 minute and 65 - 60 = 5 seconds, shown as 01:05.
            countdownText.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
        }

        public void onFinish() {
            countdownText.setText("");
            countdownText.setEnabled(true);
            resendOtpText.setEnabled(true);
            sendOtpButton.setEnabled(true);
        }
    };

    /**
     * Receives incoming SMS while registered by sendOTP; only messages whose sender address holds
     * the sender tag are searched for a code.
     */
    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            SmsMessage[] smsMsg;
            // The toast shows for every SMS broadcast that arrives, before the sender is checked.
            Toast.makeText(RegistrationKYCMediumActivity.this, "OTP SMS Recieved", Toast.LENGTH_LONG).show();
            if (extras != null) {
                // Each entry of the pdus extra is one raw PDU, and each is decoded and checked on
                // its own.
                Object[] msgs = (Object[]) extras.get("pdus");
                smsMsg = new SmsMessage[msgs.length];
                for (int i = 0; i < msgs.length; i++) {
                    smsMsg[i] = SmsMessage.createFromPdu((byte[]) msgs[i]);
                    String originatingAddress = smsMsg[i].getOriginatingAddress ();
                    // contains matches the tag anywhere in the address, but only in all upper or
                    // all lower case, so a mixed-case form such as Tawlet is not matched.
                    if (originatingAddress.contains("TAWLET")||originatingAddress.contains("tawlet")) {
                        String message = smsMsg[i].getMessageBody();
                        try {
                            String otp = extractOtp(message);
                            if (otp != null) {
                                // Setting the text fires the OTP field's watcher, which calls
                                // verifyOTP, so a received code is verified with no tap. The
                                // receiver is then unregistered so later messages are ignored.
                                otpEdit.setText(otp);
                                RegistrationKYCMediumActivity.this.unregisterReceiver(RegistrationKYCMediumActivity.this.smsReceiver);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    };

    /**
     * Starts OTP delivery. It resets any running countdown, validates the number, starts listening
     * for the SMS, clears old OTP text, puts the number on gv and launches code 900. Clearing the
     * OTP field fires its watcher, and that watcher's validateOTP call rejects the empty text and
     * sets the OTP error.
     */
    public void sendOTP(View view) {

        // Hiding the timer row lets smsSuccess, which acts only while the row is hidden, show it
        // again and restart the countdown for this new request.
        if (timerLayout.getVisibility() == View.VISIBLE) {

            timerLayout.setVisibility(View.GONE);

            otpCountDownTimer.cancel();
        }

        if (!validateMobile()) {
            return;
        }

        try {

            // Priority 9999 places this receiver early among the receivers of the ordered SMS
            // broadcast, and the BROADCAST_SMS argument limits delivery to broadcasters that hold
            // that permission.
            IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            intentFilter.setPriority(9999);

            // From Android 13 a receiver registered at runtime must declare whether it is
            // exported, and that flag exists only from that API level on, hence the branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(smsReceiver, intentFilter, Manifest.permission.BROADCAST_SMS, null, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(smsReceiver, intentFilter, Manifest.permission.BROADCAST_SMS, null);
            }
        } catch (Exception ignored) {
        }

        otpEdit.setText("");

        String mobile = appUtils.getTrimmedEditText(mobileEdit);
        // launch receives only a code and this activity, so every input a request needs is placed
        // on gv before it is called.
        gv.setOtpMobile(mobile);

        ActivityNavigator networkRequest = new ActivityNavigator();

        this.appUtils.hideKeyboard(this, view);

        networkRequest.launch(900, this);
    }

    /**
     * Registers the SMS receiver exactly as sendOTP does, but lets any exception reach the caller.
     */
    public void registerSmsReceiver() {

        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.setPriority(9999);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsReceiver, intentFilter, Manifest.permission.BROADCAST_SMS, null, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsReceiver, intentFilter, Manifest.permission.BROADCAST_SMS, null);
        }
    }

    /**
     * Returns the first run of six digits in a row, e.g. "Code 482913 valid" gives "482913". In a
     * longer run such as 1234567 the first six, 123456, are taken, and the result is null when no
     * six digits follow each other.
     */
    public String extractOtp(String message) {
        Pattern pattern = Pattern.compile("(\\d{6})");
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return null;
    }

    /**
     * Reached from the OTP field's watcher on every edit. validateOTP lets the request through
     * only when the field holds exactly six digits, so partial typing never launches. The code is
     * placed on gv before launch 910 runs.
     */
    public void verifyOTP(View view) {

        if (!this.validateOTP()) {
            return;
        }

        String otp = this.otpEdit.getText().toString();
        this.gv.setOtp(otp);

        ActivityNavigator networkRequest = new ActivityNavigator();

        this.appUtils.hideKeyboard(this, view);

        networkRequest.launch(910, this);
    }

    /**
     * Validates in a fixed order. Each validator sets its own error and focus, and the method
     * returns at the first failure, so the user sees one error at a time. The PAN check runs only
     * when a PAN is typed, email may be empty, and the payout checks depend on ifscMode.
     */
    public void submitToRegister(View view) {

        if (!this.validateMobile()) {
            return;
        }

        if (!this.validateMobileVerified()) {
            return;
        }

        // Validate PAN whenever one is entered
        if (!appUtils.getTrimmedEditText(panNumberEdit).isEmpty()) {
            // An empty PAN skips the format check, and the empty text is still copied to
            // gv below.
            if (!this.validatePan()) {
                return;
            }
        }

        if (!this.validateEmail()) {
            return;
        }

        if (!this.validatePassword()) {
            return;
        }

        if (!this.validatePasswordMatch()) {
            return;
        }

        if (!this.validateDob()) {
            return;
        }

        if (!this.validateGender()) {
            return;
        }

        if (!this.validateDistrict()) {
            return;
        }

        if (!this.validateState()) {
            return;
        }

        if (!this.validatePincode()) {
            return;
        }

        // IFSC mode needs a beneficiary name, a bank chosen from the fetched list, a matching
        // account number and confirmation, and an IFSC that fits the chosen bank's prefix.
        if (ifscMode) {
            if (!validateName()) return;
            if (!validateBankSelection()) return;
            if (!validateBankAccNum()) return;
            if (!validateIFSC()) return;
            beneficiaryName = beneficiaryNameEdit.getText().toString();
            bankAccountNumber = bankAccountEdit.getText().toString();
            ifscCode = ifscEdit.getText().toString();
            mmidMobileNumber = "";
            beneficiaryType = "";
            bankName = bankListEdit.getText().toString();
        } else if (!ifscMode) {
            if(!validateName()) return;
            if (!validateMmidMobile()) return;
            // The payout number is compared, ignoring case, with gv.getLoggedInMobile(), and a
            // match is refused with nomineeWalletError.
            if (mmidMobileEdit.getText().toString().equalsIgnoreCase(gv.getLoggedInMobile())) {
                mmidMobileLayout.setError(getAppropriateLangText("nomineeWalletError"));
                return;
            }

            beneficiaryName = beneficiaryNameEdit.getText().toString();
            bankAccountNumber = "";
            bankName = "";
            ifscCode = "";
            mmidMobileNumber = mmidMobileEdit.getText().toString();
            bankName = "";
        }

        try {
            String password = this.appUtils.getTrimmedEditText(this.passwordEdit);
            String poiName = this.appUtils.getTrimmedEditText(this.nameEdit);
            String date_of_birth = this.appUtils.getTrimmedEditText(this.dobEdit);
            // Takes the gender from the radio buttons and falls back to the KYC gender when
            // neither is checked.
            String gender = this.maleRadioButton.isChecked() ? "M" : this.femaleRadioButton.isChecked() ? "F" : this.kycData.getPoigender();
            String email = this.appUtils.getTrimmedEditText(this.emailEdit);
            String landmark = this.appUtils.getTrimmedEditText(this.landmarkEdit);
            String house = this.appUtils.getTrimmedEditText(this.houseEdit);
            // Street comes from the KYC locality and becomes the literal "street" when that is
            // empty; locality below takes the same KYC value unchanged.
            String street = this.kycData.getPoaloc();
            if (this.kycData.getPoaloc().equalsIgnoreCase("")) {
                street = "street";
            }
            String village = this.appUtils.getTrimmedEditText(this.villageEdit);
            String subdist = this.appUtils.getTrimmedEditText(this.subDistrictEdit);
            String district = this.appUtils.getTrimmedEditText(this.districtEdit);
            String locality = this.kycData.getPoaloc();
            String state = this.appUtils.getTrimmedEditText(this.stateEdit);
            String poapc = this.appUtils.getTrimmedEditText(pincodeEdit);
            String AADHAAR = this.kycData.getAADHAAR();
            // The PAN text, which may be empty, is passed to both PAN setters below.
            String emailID = appUtils.getTrimmedEditText(panNumberEdit);

            this.gv.setName(password);
            this.gv.setPoiName(poiName);
            this.gv.setDob(date_of_birth);
            this.gv.setGender(gender);
            this.gv.setEmail(email);
            this.gv.setLandmark(landmark);
            this.gv.setHouse(house);
            this.gv.setStreet(street);
            this.gv.setSubDistrict(subdist);
            this.gv.setDistrict(district);
            this.gv.setLocality(locality);
            this.gv.setState(state);
            this.gv.setPincode(poapc);
            this.gv.setAadhaarNumber(AADHAAR);
            this.gv.setPanNumber(emailID);
            this.gv.setPanNumberAlt(emailID);
            this.gv.setPrimaryIdType("PAN CARD");
            this.gv.setPrimaryIdNumber(AADHAAR);
            this.gv.setSecondaryIdType("AADHAAR");
            this.gv.setVillage(village);
            this.gv.setRegistrationType("2");
            this.gv.setBeneficiaryName(beneficiaryName);
            this.gv.setBankName(bankName);
            this.gv.setBankAccountNumber(bankAccountNumber);
            this.gv.setIfscCode(ifscCode);
            this.gv.setMmidMobile(mmidMobileNumber);
            this.gv.setStatusFlag("0");
        } catch (Exception ex) {
            // A failure while copying is only printed, and the launch below still runs with
            // whatever values were already set.
            ex.printStackTrace();
        }
        try {
            this.appUtils.hideKeyboard(this, view);
            // Exceptions from hiding the keyboard or from launch are swallowed, so a failed start
            // leaves the form as it is with no message.
            this.networkRequest.launch(94, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * The PAN is read from the main field, which the dialog sets from its own PAN field. It must
     * pass the format check before the request starts.
     */
    public void verifyPan(View view) {
        if (!this.validatePan()) {
            return;
        }

        String emailID = this.panNumberEdit.getText().toString();
        // Code 920 is launched after the PAN is on gv; when the dialog is the caller, the holder
        // name and father's name are already stored.
        this.gv.setPanNumber(emailID);

        ActivityNavigator networkRequest = new ActivityNavigator();

        this.appUtils.hideKeyboard(this, view);

        networkRequest.launch(920, this);
    }

    /**
     * Shows success both as a dialog, whose confirm button runs gotoLoginPage, and as a long
     * toast; the dialog has no cancel button.
     */
    public void showRegistrationSuccess(String message) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        sweetAlertDialog.setTitleText(message);
        sweetAlertDialog.setContentText("Login using your wallet credentials");
        sweetAlertDialog.showCancelButton(false);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                gotoLoginPage();
            }
        });
        sweetAlertDialog.show();

        Toast.makeText(this, message + "\nLogin using your wallet credentials", Toast.LENGTH_LONG).show();
    }


    /**
     * Wires every listener after the views are bound; the OTP, PAN, bank and mode widgets each
     * lead to the methods that validate and launch requests.
     */
    @Override
    public void activityLoaded() {

        // Both watchers show an error as soon as the field becomes empty and clear it once text is
        // present.
        panNumberEdit.addTextChangedListener(new FieldValidationWatcher(panNumberEdit));

        mobileEdit.addTextChangedListener(new FieldValidationWatcher(mobileEdit));

        sendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendOTP(view);
            }
        });

        // The PAN button opens the details dialog, and verifyPan runs only from that dialog's own
        // button.
        verifyPanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPanDialog();
            }
        });

        otpEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Fires on every change, including the ones made by sendOTP and by the SMS
                // receiver; validateOTP lets only six digits through.
                verifyOTP(otpEdit);
            }
        });

        resendOtpText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                sendOTP(view);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitToRegister(view);
            }
        });

        // dobPickerEdit is the same view as dobEdit, so the chosen date lands in the field
        // validateDob checks. Android does not call touch listeners on disabled views, so the
        // picker opens only when intializeEditableFields left the field enabled, that is, when the
        // KYC record had no birth date. Returning true consumes the touch.
        dobPickerEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Marks the main birth-date field as the target for populateSetDate.
                    datePickerTarget = "0";

                    Bundle bundle = new Bundle();
                    DateRangePickerFragment birthDatePickerFragment = new DateRangePickerFragment();
                    bundle.putString("fromOrTo", "0");

                    birthDatePickerFragment = new DateRangePickerFragment();
                    birthDatePickerFragment.setArguments(bundle);

                    birthDatePickerFragment.show(getSupportFragmentManager(), "DatePicker");
                }
                return true;
            }
        });

        // These payout fields have no case in FieldValidationWatcher's switch, so their edits
        // trigger no live error there.
        beneficiaryNameEdit.addTextChangedListener(new FieldValidationWatcher(beneficiaryNameEdit));
        bankAccountEdit.addTextChangedListener(new FieldValidationWatcher(bankAccountEdit));
        ifscEdit.addTextChangedListener(new FieldValidationWatcher(ifscEdit));
        bankListEdit.addTextChangedListener(new FieldValidationWatcher(bankListEdit));
        bankAccountConfEdit.addTextChangedListener(new FieldValidationWatcher(bankAccountConfEdit));
        mmidMobileEdit.addTextChangedListener(new FieldValidationWatcher(mmidMobileEdit));
        mmidMobileConfEdit.addTextChangedListener(new FieldValidationWatcher(mmidMobileConfEdit));

        bankListEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier bank error before the list is fetched.
                bankListLayout.setErrorEnabled(false);
                btnSelectBankList(v);
            }
        });

        try {

            // Forces upper case and caps the IFSC at 11 characters, the length validateIFSC's
            // pattern needs.
            ifscEdit.setFilters(new InputFilter[] { new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});
        } catch (Exception e) {
        }

        beneficiaryRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectMode(checkedId);
            }
        });
    }

    /**
     * Ids other than the two payout radio buttons leave the mode unchanged.
     */
    public void selectMode(int checkedId) {

        switch (checkedId) {

            case R.id.radioIFSC:

                ifscMode = true;

                showIfscMode();

                break;

            case R.id.radioMMID:

                ifscMode = false;

                showMmidMode();

                break;
        }
    }

    /**
     * Clearing also empties the beneficiary name, bank list and IFSC text, so switching modes
     * always starts the payout section blank; ifscPrefix and bankMap are kept.
     */
    public void showIfscMode() {

        ptoaLayout.setVisibility(View.VISIBLE);

        ptopLayout.setVisibility(View.GONE);

        clearMmidFields();
    }

    /**
     * Clearing the bank side also wipes the beneficiary name that both modes share.
     */
    public void showMmidMode() {

        ptoaLayout.setVisibility(View.GONE);

        ptopLayout.setVisibility(View.VISIBLE);

        clearBankFields();
    }

    /**
     * The list name is put on gv before launch 79, and showBankListDialog is the public method
     * that takes a bank map.
     */
    public void btnSelectBankList(View v) {

        ActivityNavigator networkRequest = new ActivityNavigator();

        gv.setPendingList("IMPSBankIFSCList");

        appUtils.hideKeyboard(this, v);

        networkRequest.launch(79, this);
    }

    /**
     * Acts only while the timer row is hidden. Because sendOTP hides the row before each request,
     * one success per request starts the 70-second countdown, and the resend text and OTP error
     * are turned off in the meantime.
     */
    public void smsSuccess() {

        if (timerLayout.getVisibility() == View.GONE) {

            sendOtpButton.setText("OTP Sent");

            Toast.makeText(this, this.appUtils.getLocalizedString("dop_otp_reg_text", this), Toast.LENGTH_SHORT).show();
            timerLayout.setVisibility(View.VISIBLE);
            otpLayout.setErrorEnabled(false);
            countdownText.setEnabled(false);
            resendOtpText.setEnabled(false);
            otpCountDownTimer.start();
        }
    }

    /**
     * Only while the timer row is visible, between smsSuccess and the next sendOTP, does this lock
     * the mobile field and set mobileVerified. The send button is then disabled, so the number
     * cannot be changed after verification.
     */
    public void OTPverifiedSuccess() {

        if (timerLayout.getVisibility() == View.VISIBLE) {

            timerLayout.setVisibility(View.GONE);
            countdownText.setEnabled(false);
            resendOtpText.setEnabled(false);
            otpCountDownTimer.cancel();

            sendOtpButton.setText("VERIFIED");
            sendOtpButton.setEnabled(false);

            mobileEdit.setFocusable(false);            //noneditable
            mobileEdit.setFocusableInTouchMode(false);
            mobileEdit.setLongClickable(false);
            mobileVerified = true;
        }
    }

    /**
     * Disables the PAN button and field so the verified PAN cannot be edited;
     * markPanVerifiedFromText has the same effect.
     */
    public void markPanVerified() {
        verifyPanButton.setText("VERIFIED");
        verifyPanButton.setEnabled(false);
        panNumberEdit.setEnabled(false);
        panVerified = true;
        panFieldLocked = true;
    }

    /**
     * Live check on the PAN and mobile fields: empty text shows an error and moves focus to the
     * layout, and any text clears the error. Only these two view ids have a case.
     */
    private class FieldValidationWatcher implements TextWatcher {

        private final View watchedView;

        private FieldValidationWatcher(View watchedView) {

            this.watchedView = watchedView;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            switch (this.watchedView.getId()) {


                case R.id.panNumber:

                    // Only emptiness is checked here; the PAN pattern is applied by validatePan.
                    if (panNumberEdit.length() > 0) {
                        panLayout.setErrorEnabled(false);
                        if (panNumberEdit.length() == 10) {
                        }

                    } else {
                        panLayout.setError(getAppropriateLangText("invalidPanCard"));
                        panLayout.requestFocus();
                    }
                    break;

                case R.id.mobile:

                    if (mobileEdit.length() > 0) {
                        mobileLayout.setErrorEnabled(false);

                    } else {
                        mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                        mobileLayout.requestFocus();
                    }
                    break;
            }
        }
    }

    /**
     * Binds every widget and reads the KYC record. It must run before intializeEditableFields,
     * which uses kycData and the bound views.
     */
    @Override
    public void findViews() {

        try {

            // If the extra is missing or of another type, the exception is swallowed and kycData
            // keeps its null default.
            this.kycData = (KYCData) this.getIntent().getExtras().get("kycData");

        } catch (Exception ignored) {
        }

        this.rootLayout = (CoordinatorLayout) this.findViewById(R.id.topLayoutRegistration);

        this.passwordEdit = (CustomEditText) this.findViewById(R.id.password);

        this.confirmPasswordEdit = (CustomEditText) this.findViewById(R.id.confirmPassword);

        this.emailEdit = (CustomEditText) this.findViewById(R.id.regEmail);

        this.submitButton = (CustomAppCompatButton) this.findViewById(R.id.buttonSubmit);

        this.aadhaarEdit = (CustomEditText) this.findViewById(R.id.aadhaarNumber);

        this.nameEdit = (CustomEditText) this.findViewById(R.id.Poiname);

        this.dobEdit = (CustomEditText) this.findViewById(R.id.etdateofbirth);

        this.careOfEdit = (CustomEditText) this.findViewById(R.id.Poaco);

        this.houseEdit = (CustomEditText) this.findViewById(R.id.Poahouse);

        this.pincodeEdit = (CustomEditText) this.findViewById(R.id.Poapc);

        this.stateEdit = (CustomEditText) this.findViewById(R.id.Poastate);

        this.districtEdit = (CustomEditText) this.findViewById(R.id.Poadist);

        this.villageEdit = (CustomEditText) this.findViewById(R.id.Poavtc);

        this.landmarkEdit = (CustomEditText) this.findViewById(R.id.Poalm);

        this.subDistrictEdit  = (CustomEditText) this.findViewById(R.id.Poasubdist);

        // Uses the same id as dobEdit, so both fields refer to one view.
        this.dobPickerEdit = (CustomEditText) this.findViewById(R.id.etdateofbirth);

        otpLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_mob_otp);

        resendOtpText = (CustomTextView) findViewById(R.id.mob_otp_resend_otp_text);

        countdownText = (CustomTextView) findViewById(R.id.mob_otp_countdown_text);

        this.timerLayout = (LinearLayout) this.findViewById(R.id.timerLayout);

        this.mobileLayout = (CustomTextInputLayout) this.findViewById(R.id.input_layout_mobile);

        this.confirmPasswordLayout = (CustomTextInputLayout) this.findViewById(R.id.input_layout_Confirm_Password);

        this.passwordLayout = (CustomTextInputLayout) this.findViewById(R.id.input_layout_Password);

        this.emailLayout = (CustomTextInputLayout) this.findViewById(R.id.input_layout_regEmail);

         this.pincodeLayout = (CustomTextInputLayout) this.findViewById(R.id.input_layout_Poapc);

         this.districtLayout = (CustomTextInputLayout) this.findViewById(R.id.input_layout_Poadist);

         this.stateLayout = (CustomTextInputLayout) this.findViewById(R.id.input_layout_Poastate);

         this.dobLayout = (CustomTextInputLayout) this.findViewById(R.id.input_layout_dateofbirth);

        this.mobileEdit = (CustomEditText) this.findViewById(R.id.mobile);
        // Focus starts on the mobile number, the first step of the form.
        this.mobileEdit.requestFocus();

        this.sendOtpButton = (Button) this.findViewById(R.id.buttonVerify);

        this.otpEdit = (PinEntryEditText) this.findViewById(R.id.txt_pin_entry);

        this.panLayout = (CustomTextInputLayout) this.findViewById(R.id.input_layout_panNumber);

        this.panNumberEdit = (CustomEditText) this.findViewById(R.id.panNumber);

        this.verifyPanButton = (Button) this.findViewById(R.id.buttonVerifyPAN);

        this.femaleRadioButton = (RadioButton) this.findViewById(R.id.radioFemale);

        this.maleRadioButton = (RadioButton) this.findViewById(R.id.radioMale);

        //Ifsc

        this.beneficiaryNameEdit = (CustomEditText) this.findViewById(R.id.etBeneficiaryName);

        this.bankListEdit = (CustomEditText) this.findViewById(R.id.etBankList);

        this.bankAccountEdit = (CustomEditText) this.findViewById(R.id.etPtoABankAccNo);

        this.ifscEdit = (CustomEditText) this.findViewById(R.id.etPtoAIFSC);

        this.bankAccountConfEdit = (CustomEditText) this.findViewById(R.id.etPtoABankAccNoConf);

        this.mmidMobileConfEdit = (CustomEditText) this.findViewById(R.id.etMMIDMobileNumConf);

        this.beneficiaryNameLayout = (CustomTextInputLayout) this.findViewById(R.id.input_layout_BeneficiaryName);

        this.bankListLayout = (CustomTextInputLayout) this.findViewById(R.id.input_layout_BankList);

        this.bankAccountLayout = (CustomTextInputLayout) this.findViewById(R.id.input_layout_PtoABankAccNo);

        this.ifscLayout = (CustomTextInputLayout) this.findViewById(R.id.input_layout_PtoAIFSC);

        this.ptoaConfAccNoLayout = (CustomTextInputLayout) this.findViewById(R.id.il_PtoABankAccNoConf);

        this.mmidConfMobileLayout = (CustomTextInputLayout) this.findViewById(R.id.il_MMIDMobileNumConf);

        this.beneficiaryRadioGroup = (RadioGroup) this.findViewById(R.id.radioGrpBen);

        this.ifscRadioButton = (RadioButton) this.findViewById(R.id.radioIFSC);

        this.mmidRadioButton = (RadioButton) this.findViewById(R.id.radioMMID);

        this.ifscRowLayout = (LinearLayout) this.findViewById(R.id.layoutIFSC);

        this.ptoaLayout = (LinearLayout) this.findViewById(R.id.llptoa);

        this.ptopLayout = (LinearLayout) this.findViewById(R.id.llptop);

        this.mmidMobileEdit = (CustomEditText) this.findViewById(R.id.etMMIDMobileNum);

        this.mmidMobileLayout = (CustomTextInputLayout) this.findViewById(R.id.input_layout_MMIDMobileNum);
    }

    /**
     * Masks both passwords and the account confirmation, asks for the contacts permission, then
     * prefills from kycData. Each empty KYC field is made editable, a non-empty birth date is
     * shown and disabled, and other non-empty values are filled in but stay editable.
     */
    @Override
    public void intializeEditableFields() {

        this.passwordEdit.setTransformationMethod(new DotPasswordTransformation());

        this.confirmPasswordEdit.setTransformationMethod(new DotPasswordTransformation());

        bankAccountConfEdit.setTransformationMethod(new DotPasswordTransformation());

        PermissionHelper permissionHelper = new PermissionHelper(this);
        permissionHelper.checkPermission(Manifest.permission.READ_CONTACTS, this, this.rootLayout, "CONTACTS");

        this.aadhaarEdit.setText(this.kycData.getAADHAAR());
        this.nameEdit.setText(this.kycData.getPoiname());

        // An empty KYC birth date leaves the field enabled, so its date picker can open.
        if(this.kycData.getPoidob().equalsIgnoreCase("")){
            this.dobEdit.setFocusable(true);            //editable
            this.dobEdit.setFocusableInTouchMode(true);
            this.dobEdit.setLongClickable(true);
        }
        else {
            this.dobEdit.setText(this.kycData.getPoidob());
            this.dobEdit.setEnabled(false);
            // Black text keeps the locked date in the normal colour instead of the disabled one.
            this.dobEdit.setTextColor(Color.BLACK);
        }

        if(this.kycData.getPoaco().equalsIgnoreCase("")){
            this.careOfEdit.setFocusable(true);            //editable
            this.careOfEdit.setFocusableInTouchMode(true);
            this.careOfEdit.setLongClickable(true);
        }
        else {
            this.careOfEdit.setText(this.kycData.getPoaco());
        }

        if(this.kycData.getPoahouse().equalsIgnoreCase("")){
            this.houseEdit.setFocusable(true);            //editable
            this.houseEdit.setFocusableInTouchMode(true);
            this.houseEdit.setLongClickable(true);
        }
        else {
            this.houseEdit.setText(this.kycData.getPoahouse());
        }

        // The comparison ignores case, so m and f also select a button. Any other value leaves
        // both buttons unchecked, and validateGender then requires a choice.
        if(this.kycData.getPoigender().equalsIgnoreCase("M")){
            this.maleRadioButton.setChecked(true);
        }
        else if(this.kycData.getPoigender().equalsIgnoreCase("F")){
            this.femaleRadioButton.setChecked(true);
        }
        else {
            this.maleRadioButton.setFocusable(true);            //editable
            this.femaleRadioButton.setFocusable(true);
            this.maleRadioButton.setFocusableInTouchMode(true);
            this.femaleRadioButton.setFocusableInTouchMode(true);
        }

        if(this.kycData.getPoapc().equalsIgnoreCase("")){
            this.pincodeEdit.setFocusable(true);            //editable
            this.pincodeEdit.setFocusableInTouchMode(true);
            this.pincodeEdit.setLongClickable(true);
        }
        else {
            this.pincodeEdit.setText(this.kycData.getPoapc());
        }

        if(this.kycData.getPoastate().equalsIgnoreCase("")){
            this.stateEdit.setFocusable(true);            //editable
            this.stateEdit.setFocusableInTouchMode(true);
            this.stateEdit.setLongClickable(true);
        }
        else {
            this.stateEdit.setText(this.kycData.getPoastate());
        }

        if(this.kycData.getPoadist().equalsIgnoreCase("")){
            this.districtEdit.setFocusable(true);            //editable
            this.districtEdit.setFocusableInTouchMode(true);
            this.districtEdit.setLongClickable(true);
        }
        else {
            this.districtEdit.setText(this.kycData.getPoadist());
        }

        this.villageEdit.setText(this.kycData.getPoavtc());
        this.landmarkEdit.setText(this.kycData.getPoalm());
        this.subDistrictEdit.setText(this.kycData.getPoasubdist());

        // Checking IFSC matches the initial ifscMode of true.
        ifscRadioButton.setChecked(true);

        bankAccountLayout.setHint(getAppropriateLangText("bank_account_number"));

        ptoaConfAccNoLayout.setHint(getAppropriateLangText("conf_bank_account_number"));

        ifscLayout.setHint(getAppropriateLangText("ifsc_number"));

        beneficiaryNameLayout.setHint(getAppropriateLangText("BeneficiaryName"));
        bankListLayout.setHint(getAppropriateLangText("select_your_bank"));
        mmidMobileLayout.setHint(getAppropriateLangText("entermobileNumberTwallet"));
        mmidConfMobileLayout.setHint(getAppropriateLangText("confirmmobileNumberTwallet"));
        mmidRadioButton.setText(getAppropriateLangText("toTwallet"));
        ifscRadioButton.setText(getAppropriateLangText("confIfsc"));

    }

    /**
     * Request code 2 fills the email from Google accounts. Each account overwrites the field, so
     * the last one returned stays, and with no accounts the field is unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2:

                Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");

                for (Account account : accounts) {

                    String possibleEmail = account.name;
                    emailEdit.setText(possibleEmail);
                }

                break;
        }
    }

    /**
     * Result of the dialog created with id 4 in showBankListDialog. The chosen name goes into the
     * bank field, and each bankMap key whose value equals it becomes ifscPrefix and the IFSC text;
     * if several keys match, the last in the map's iteration order wins. Focus then moves to the
     * account field or to the payout mobile field.
     */
    @Override
    public void onFinishText(String resultText, int id, int position) {

        switch (id) {

            case 4:

                bankListEdit.setText(resultText);

                for (Map.Entry<String, String> entry : bankMap.entrySet()) {

                    if (resultText.equals(entry.getValue())) {

                        if (entry.getKey() != null) {

                            ifscPrefix = entry.getKey();

                            ifscEdit.setText(ifscPrefix);
                        }
                    }
                }

                if (ifscRadioButton.isChecked()) {

                    bankAccountEdit.requestFocus();
                } else {

                    mmidMobileEdit.requestFocus();
                }
                break;
        }
    }

    /**
     * Returns true for every item, so menu handling ends here; only home acts, by running the back
     * confirmation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                onBackPressed();

                break;
        }

        return true;
    }

    /**
     * Stops SMS listening whenever the screen leaves the foreground. The try absorbs the error
     * thrown when the receiver was never registered or was already removed by onReceive.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {

            this.unregisterReceiver(this.smsReceiver);
        } catch (Exception ex) {
        }

        BaseActivity.view_paused();

        if (this.sweetAlert != null) {
            this.sweetAlert.dismiss();
        }
    }

    /**
     * Records M or F in gender for whichever radio button became checked.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        switch (view.getId()) {
            case R.id.radioMale:
                if (checked) {
                    this.gender = "M";
                }
                break;
            case R.id.radioFemale:
                if (checked) {
                    this.gender = "F";
                }
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        this.view_resumed(this);
    }

    /**
     * Dismisses the shared alert on stop as well as on pause.
     */
    @Override
    protected void onStop() {
        super.onStop();

        this.view_stopped(this);

        if (this.sweetAlert != null) {
            this.sweetAlert.dismiss();
        }
    }

    /**
     * The month is treated as 1-based, as month - 1 below shows: 1990, 3, 7 is displayed as
     * 07/03/1990. The main field's date goes to gv unpadded as 7/3/1990, while the PAN date is
     * stored padded.
     */
    @Override
    public void populateSetDate(int year, int month, int day) {

        String dateString;

        int day_of_today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH); // get the current day
        int month_of_today = Calendar.getInstance().get(Calendar.MONTH); // get the current month
        int year_of_today = Calendar.getInstance().get(Calendar.YEAR) - 1900; // get the current year

        Date currentDate = new Date(year_of_today, month_of_today, day_of_today, 0, 0);

        Date selectedDate = new Date(year - 1900, month - 1, day, 0, 0);

        dateString = String.format("%02d/%02d/%04d", day, month, year);

        // Target 1 comes from the PAN dialog's date field. Resetting it to 0 sends the next pick
        // to the main field unless the dialog sets 1 again.
        if(datePickerTarget.equalsIgnoreCase("1")){

            datePickerTarget = "0";

            panDobEdit.setText(dateString);

            this.gv.setPanDob(dateString);
        }
        else{

            dobPickerEdit.setText(dateString);

            this.gv.setDob(day + "/" + month + "/" + year);
        }
    }

    private void clearBankFields() {

        ifscEdit.setText("");

        bankAccountEdit.setText("");

        bankAccountConfEdit.setText("");

        beneficiaryNameEdit.setText("");

        bankListEdit.setText("");
    }

    private void clearMmidFields() {

        mmidMobileEdit.setText("");

        mmidMobileConfEdit.setText("");

        beneficiaryNameEdit.setText("");

        bankListEdit.setText("");

        ifscEdit.setText("");
    }

    /**
     * Compares the trimmed texts, so spaces around them cause no mismatch; submitToRegister runs
     * it after validatePassword.
     */
    private boolean validatePasswordMatch() {

        if (this.appUtils.getTrimmedEditText(this.passwordEdit).equals(this.appUtils.getTrimmedEditText(this.confirmPasswordEdit))) {

            this.passwordLayout.setErrorEnabled(false);
            this.confirmPasswordLayout.setErrorEnabled(false);

            return true;
        }

        this.confirmPasswordLayout.setError(getAppropriateLangText("pwdMismatch"));
        this.confirmPasswordEdit.requestFocus();

        return false;
    }

    /**
     * Returns true when the name holds any character that is neither a letter nor a space
     * character, e.g. true for "A. B" because of the dot; validateName refuses the name on true.
     */
    private boolean getStringOfLettersOnly(String bankName) {

        for (int i = 0; i < bankName.length(); i++) {

            char ch = bankName.charAt(i);

            if (!Character.isLetter(ch) && !Character.isSpaceChar(ch)) {

                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any non-empty string, with no digit or length rule.
     */
    private boolean isAccNumValid(String accountNumber) {

        if (accountNumber.isEmpty()) {

            return false;
        } else if (accountNumber.length() < 1) {

            return false;
        } else {

            return true;
        }
    }

    /**
     * Passes only when the bank field equals, ignoring case, a bank name in bankMap, so free text
     * that is not in the fetched list is refused.
     */
    private boolean validateBankSelection() {

        String enteredBankName = this.appUtils.getTrimmedEditText(bankListEdit);
        boolean autoFill = false;

        for (Map.Entry<String, String> entry : this.bankMap.entrySet()) {

            if (enteredBankName.equalsIgnoreCase(entry.getValue())) {

                autoFill = true;
            }
        }

        if (!autoFill) {

            this.bankListLayout.setError(getAppropriateLangText("plCorrectBankName"));
            this.bankListEdit.requestFocus();

            return false;
        } else {

            this.bankListLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * The payout mobile and its confirmation must both be 10 digits starting with 6 to 9, and they
     * must be equal. For example, 9876543210 twice passes, while 5876543210 fails the first
     * pattern. The error goes on the first field that fails.
     */
    private boolean validateMmidMobile() {

        String mmidNumber = this.appUtils.getTrimmedEditText(this.mmidMobileEdit);
        String mmidConfNumber = this.appUtils.getTrimmedEditText(this.mmidMobileConfEdit);

        if (mmidNumber.length() == 10) {

            if (!mmidNumber.matches("^[6789]\\d{9}$")) {

                this.mmidMobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                this.mmidMobileEdit.requestFocus();

                return false;
            } else {

                this.mmidMobileLayout.setErrorEnabled(false);

                if (mmidConfNumber.length() == 10) {

                    if (!mmidConfNumber.matches("^[6789]\\d{9}$")) {

                        this.mmidConfMobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                        this.mmidMobileConfEdit.requestFocus();

                        return false;
                    }

                    if (!mmidNumber.equals(mmidConfNumber)) {

                        this.mmidConfMobileLayout.setError(getAppropriateLangText("mobileNumbermismatch"));
                        this.mmidMobileConfEdit.requestFocus();

                        return false;
                    } else {

                        return true;
                    }
                } else {

                    this.mmidConfMobileLayout.setError(getAppropriateLangText("confmobileNumber"));
                    this.mmidMobileConfEdit.requestFocus();

                    return false;
                }
            }
        } else {

            this.mmidMobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
            this.mmidMobileEdit.requestFocus();

            return false;
        }
    }

    /**
     * Only emptiness is checked; the value comes from the KYC record or from the date picker.
     */
    private boolean validateDob() {

        if (appUtils.getTrimmedEditText(dobEdit).isEmpty()) {

            dobLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            dobEdit.requestFocus();

            return false;
        }
        dobLayout.setErrorEnabled(false);

        return true;
    }

    private boolean validateDistrict() {

        if (appUtils.getTrimmedEditText(districtEdit).isEmpty()) {

            districtLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            districtEdit.requestFocus();

            return false;
        }
        districtLayout.setErrorEnabled(false);

        return true;
    }

    /**
     * mobileVerified becomes true only in OTPverifiedSuccess, so submission requires a finished
     * OTP round.
     */
    private boolean validateMobileVerified() {

        if (!this.mobileVerified) {

            this.mobileLayout.setError(getAppropriateLangText("verifymobileNumber"));
            this.mobileEdit.requestFocus();

            return false;
        }

        return true;
    }

    /**
     * Empty text passes. Otherwise the PAN must be three upper-case letters, P, one letter, four
     * digits and one letter: ABCPD1234E passes, and ABCDE1234F fails because its fourth character
     * is not P. Lower-case input fails too, since the pattern has no lower-case ranges.
     */
    private boolean validatePan() {

        String emailID = this.panNumberEdit.getText().toString();

        if (!emailID.isEmpty()) {

            if (!emailID.matches("[A-Z]{3}[P]{1}[A-Z]{1}\\d{4}[A-Z]{1}")) {

                this.panLayout.setError(getAppropriateLangText("invalidPanCard"));
                this.panNumberEdit.requestFocus();

                return false;
            } else {

                this.panLayout.setErrorEnabled(false);
            }
        }

        return true;
    }

    /**
     * Checks run on trimmed text: the password must be non-empty, at least eight characters and
     * pass appUtils.isStrongPassword, so a seven-character entry fails with pwdToBe8DigitLong. The
     * confirmation is then checked only for emptiness and length, and equality is left to
     * validatePasswordMatch. Each failure clears the other layout's error, so only one shows.
     */
    private boolean validatePassword() {

        if (this.appUtils.getTrimmedEditText(this.passwordEdit).length() == 0) {

            this.passwordLayout.setError(getAppropriateLangText("enterPassword"));
            this.confirmPasswordLayout.setErrorEnabled(false);
            this.passwordEdit.requestFocus();

            return false;
        }

        if (this.appUtils.getTrimmedEditText(this.passwordEdit).length() < 8) {

            this.passwordLayout.setError(getAppropriateLangText("pwdToBe8DigitLong"));
            this.confirmPasswordLayout.setErrorEnabled(false);
            this.passwordEdit.requestFocus();

            return false;
        }

        if (!this.appUtils.isStrongPassword(this.appUtils.getTrimmedEditText(this.passwordEdit))) {

            this.passwordLayout.setError(getAppropriateLangText("pwdShouldBeAlphaNumeric"));
            this.confirmPasswordLayout.setErrorEnabled(false);
            this.passwordEdit.requestFocus();

            return false;
        }

        this.passwordLayout.setErrorEnabled(false);

        if (this.appUtils.getTrimmedEditText(this.confirmPasswordEdit).length() == 0) {

            this.confirmPasswordLayout.setError(getAppropriateLangText("enterPassword"));
            this.passwordLayout.setErrorEnabled(false);
            this.confirmPasswordLayout.requestFocus();

            return false;
        }

        if (this.appUtils.getTrimmedEditText(this.confirmPasswordEdit).length() < 8) {

            this.confirmPasswordLayout.setError(getAppropriateLangText("pwdToBe8DigitLong"));
            this.passwordLayout.setErrorEnabled(false);
            this.confirmPasswordLayout.requestFocus();

            return false;
        }

        this.confirmPasswordLayout.setErrorEnabled(false);

        return true;
    }

    /**
     * After emptiness only the length is checked: 110001 passes, 11001 fails with
     * stringPinCodeError, and longer text is not refused here.
     */
    private boolean validatePincode() {

        if (this.appUtils.getTrimmedEditText(this.pincodeEdit).isEmpty()) {


            pincodeLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            pincodeEdit.requestFocus();

            return false;
        }

        if (appUtils.getTrimmedEditText(pincodeEdit).length() < 6) {

            pincodeLayout.setError(getAppropriateLangText("stringPinCodeError"));
            pincodeEdit.requestFocus();

            return false;
        } else {

            pincodeLayout.setErrorEnabled(false);

            return true;
        }
    }

    private boolean validateState() {

        if (this.appUtils.getTrimmedEditText(this.stateEdit).isEmpty()) {

            this.stateLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            this.stateEdit.requestFocus();

            return false;
        }
        stateLayout.setErrorEnabled(false);

        return true;
    }

    /**
     * The account number and its confirmation must both be non-empty and identical; the first is
     * checked before the second, so errors appear from the top down.
     */
    private boolean validateBankAccNum() {

        String bankAccountNumber = this.appUtils.getTrimmedEditText(this.bankAccountEdit);
        String bankAccountNumberConf = this.appUtils.getTrimmedEditText(this.bankAccountConfEdit);

        if (!isAccNumValid(bankAccountNumber)) {

            this.bankAccountLayout.setError(getAppropriateLangText("enterValidAccNo"));
            this.bankAccountEdit.requestFocus();

            return false;
        } else {

            if (!isAccNumValid(bankAccountNumberConf)) {

                this.ptoaConfAccNoLayout.setError(getAppropriateLangText("conf_bank_account_number"));
                this.bankAccountConfEdit.requestFocus();

                return false;
            } else {

                if (!bankAccountNumber.equals(bankAccountNumberConf)) {

                    this.ptoaConfAccNoLayout.setError(getAppropriateLangText("acc_num_mismatch"));
                    this.bankAccountConfEdit.requestFocus();

                    return false;
                } else {

                    this.bankAccountLayout.setErrorEnabled(false);
                    this.ptoaConfAccNoLayout.setErrorEnabled(false);

                    return true;
                }
            }
        }
    }

    /**
     * Email is optional: empty text returns true and leaves any earlier error shown, and anything
     * else must match Android's EMAIL_ADDRESS pattern.
     */
    private boolean validateEmail() {

        String email = this.appUtils.getTrimmedEditText(this.emailEdit);

        if (email.length() == 0) {

            return true;
        }

        if (email.isEmpty() || !isValidEmail(email)) {
            this.emailLayout.setError(getAppropriateLangText("enterValidEmail"));
            this.emailEdit.requestFocus();

            return false;
        } else {

            this.emailLayout.setErrorEnabled(false);

            return true;
        }
    }

    /**
     * The IFSC must be four letters, the digit 0, then six letters or digits, and it must start
     * with the bank prefix. For example, with ifscPrefix HDFC0000001 the prefix part is HDFC, so
     * HDFC0123456 passes and SBIN0123456 fails.
     */
    private boolean validateIFSC() {

        String ifsc = this.appUtils.getTrimmedEditText(this.ifscEdit);
        // ifscPrefix may hold fewer than four characters, in which case the whole prefix is
        // used. Only onFinishText sets it, and only when the picked bank name is a value in
        // bankMap.
        String ifscPrePart = this.ifscPrefix.length() >= 4 ? this.ifscPrefix.substring(0, 4) : this.ifscPrefix;

        if (!ifsc.matches("[a-zA-Z]{4}[0][a-zA-Z0-9]{6}$") || !ifsc.startsWith(ifscPrePart)) {

            this.ifscLayout.setError(getAppropriateLangText("enterValidIFSCNo"));
            this.ifscEdit.requestFocus();

            return false;
        } else {

            this.ifscLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The length is read from the raw field, but the pattern runs on the trimmed text, which must
     * be 10 digits starting with 6 to 9. So 9876543210 passes, 1234567890 fails with
     * entermobileNumber, and a 9-digit entry fails with valid_mobile_text.
     */
    private boolean validateMobile() {

        String mobile = this.appUtils.getTrimmedEditText(this.mobileEdit);

        if (this.mobileEdit.length() == 10) {

            if (!mobile.matches("^[6789]\\d{9}$")) {

                this.mobileLayout.setError(getAppropriateLangText("entermobileNumber"));
                this.mobileEdit.requestFocus();

                return false;
            } else {
                this.mobileLayout.setErrorEnabled(false);
            }
        } else {

            this.mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
            this.mobileEdit.requestFocus();

            return false;
        }

        return true;
    }

    /**
     * The beneficiary name must be non-empty and made only of letters and spaces, which is checked
     * through getStringOfLettersOnly.
     */
    private boolean validateName() {

        if (this.appUtils.getTrimmedEditText(this.beneficiaryNameEdit).isEmpty()) {

            this.beneficiaryNameLayout.setError(getAppropriateLangText("enterValidName"));
            this.beneficiaryNameEdit.requestFocus();

            return false;
        }

        if (getStringOfLettersOnly(this.appUtils.getTrimmedEditText(this.beneficiaryNameEdit))) {

            this.beneficiaryNameLayout.setError(getAppropriateLangText("enterValidName"));
            this.beneficiaryNameEdit.requestFocus();

            return false;
        }

        this.beneficiaryNameLayout.setErrorEnabled(false);

        return true;
    }

    /**
     * Passes only for exactly six ASCII digits: 482913 passes, while 48291 and 48291a fail with
     * enterValidTP.
     */
    private boolean validateOTP() {

        String mobileOTP = this.otpEdit.getText().toString();

        if (mobileOTP.length() < 0) {

            this.otpLayout.setError(this.getAppropriateLangText("fieldShouldNotBeEmpty"));
            this.otpEdit.requestFocus();

        } else {

            if (!mobileOTP.matches("[0-9]{6}")) {
                this.otpLayout.setError(getAppropriateLangText("enterValidTP"));
                this.otpEdit.requestFocus();

                return false;
            } else {

                this.otpLayout.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * When neither radio button is checked it shows a fixed English toast instead of a localized
     * field error.
     */
    public boolean validateGender() {

        if (!femaleRadioButton.isChecked() && !maleRadioButton.isChecked()) {

            Toast.makeText(this, "Please Select Your Gender", Toast.LENGTH_SHORT).show();

            return false;
        }

        return true;
    }

    private boolean isValidEmail(String email) {

        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Posts the update to the UI thread, so callers on other threads can use it.
     */
    public void setEmailFromAccount(String email) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                emailEdit.setText(email); // Set the email in the input field
            }
        });
    }

    /**
     * Stores the map for onFinishText and validateBankSelection before the dialog shows, so a pick
     * can be matched back to its key. The dialog's id 4 is the value onFinishText switches on.
     */
    public void showBankListDialog(HashMap<String, String> rechargeHashMap) {

        bankMap = rechargeHashMap;

        bankListDialog = new SearchableListDialog(4);

        Bundle mBundle = new Bundle();
        mBundle.putSerializable("RechargeHashMap", rechargeHashMap);
        bankListDialog.setArguments(mBundle);

        bankListDialog.show(this.getSupportFragmentManager(), "fragment");
    }

    /**
     * Collects the PAN, holder name, father's name and PAN birth date in a dialog, each required
     * to be non-empty in that order. On success the name and father's name go to gv, the PAN is
     * copied into the main field, and verifyPan applies the format check. A format error therefore
     * shows on the main form after the dialog has closed.
     */
    public void showPanDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);

        View dialogView = getLayoutInflater().inflate(R.layout.pan_verification, null);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();

        Button btn = dialogView.findViewById(R.id.btnPanVerify);
        TextInputEditText etPAN = dialogView.findViewById(R.id.etPannumber);
        TextInputEditText etPanName = dialogView.findViewById(R.id.etPanName);
        TextInputEditText etFatherName = dialogView.findViewById(R.id.etPanFatherName);
        // Kept in a field because populateSetDate writes the picked date here when
        // datePickerTarget is 1.
        panDobEdit = dialogView.findViewById(R.id.etPanPanDOB);

        // Pre-fill PAN from the main edit text
        etPAN.setText(panNumberEdit.getText().toString());

        panDobEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Set on any touch event, before the ACTION_DOWN check, so the next picked date
                // goes to this dialog.
                datePickerTarget = "1";

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    Bundle bundle = new Bundle();
                    BirthDatePickerFragment birthDatePickerFragment = new BirthDatePickerFragment();
                    bundle.putString("fromOrTo", "0");

                    birthDatePickerFragment = new BirthDatePickerFragment();
                    birthDatePickerFragment.setArguments(bundle);

                    birthDatePickerFragment.show(getSupportFragmentManager(), "DatePicker");
                }
                return true;
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String pan = etPAN.getText().toString().trim();
                String name = etPanName.getText().toString().trim();
                String fatherName = etFatherName.getText().toString().trim();
                String dob = panDobEdit.getText().toString().trim();

                // Basic validations
                if (pan.isEmpty()) {
                    etPAN.setError("Please enter PAN Number");
                    etPAN.requestFocus();
                    return;
                }

                if (name.isEmpty()) {
                    etPanName.setError("Please enter PAN Name");
                    etPanName.requestFocus();
                    return;
                }

                if (fatherName.isEmpty()) {
                    etFatherName.setError("Please enter Father's Name");
                    etFatherName.requestFocus();
                    return;
                }

                if (dob.isEmpty()) {
                    panDobEdit.setError("Please enter Date of Birth");
                    panDobEdit.requestFocus();
                    return;
                }

                // Store the PAN holder details
                gv.setPanName(name);
                gv.setFatherName(fatherName);

                // Dismiss the dialog and start network verification
                panNumberEdit.setText(pan);
                dialog.dismiss();
                verifyPan(v);
            }
        });

        // Show dialog and make background transparent
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void markPanVerifiedFromText(String name) {

        verifyPanButton.setText("VERIFIED");
        verifyPanButton.setEnabled(false);
        panNumberEdit.setEnabled(false);

        panVerified = true;
        panFieldLocked = true;
    }

    @Override
    public int getView() {
        return R.layout.activity_registration_kycmedium;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return appUtils.getLocalizedString("medkycTitle", this);
    }

    /**
     * Skips the default back handling and asks for confirmation with code 1235 instead, so leaving
     * the screen depends on that dialog.
     */
    @Override
    public void onBackPressed() {
        appUtils.showConfirmActionDialog(this, appUtils.getLocalizedString("stringCancelRegistartion", this), 1235);
    }
}
