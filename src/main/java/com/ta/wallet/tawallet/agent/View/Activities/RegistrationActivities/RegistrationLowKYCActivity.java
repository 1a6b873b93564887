/*
 * Runs a wallet registration screen in stages. First the mobile number is confirmed with a
 * six-digit OTP. Only then are the identity, address, password and optional nominee-bank sections
 * shown, checked and handed on. The OTP path is sendOTP, then sendOtpRequest with GenerateOTP,
 * then smsSuccess and the countdown; after that the OTP field's watcher calls verifyOTP, and the
 * ValidateOTP reply reaches OTPverifiedSuccess, which sets mobileVerified. Codes that arrive by
 * SMS, through the raw SMS receiver or the SMS User Consent result on request code 200, only fill
 * the OTP field, so the same watcher takes over. submitToRegister runs the validators in a fixed
 * order, stops at the first failure, copies the values into gv setters and then posts an Aadhaar
 * request or launches navigator code 94.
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
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.expandablelayout.ExpandableLayout;
import com.ta.wallet.tawallet.agent.Controller.BirthDatePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.SmsRetrieverReceiver;
import com.ta.wallet.tawallet.agent.Controller.StateSpinnerAdapter;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.Controller.DotPasswordTransformation;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Model.StateMaster;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.BaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class RegistrationLowKYCActivity extends BaseActivity implements ActivityCallbacks, SearchableListDialog.OnTextSelectedListener {

    /**
     * Set to "M", "F" or "O" only by onRadioButtonClicked and copied into gv.setGender by
     * submitToRegister; validateGender checks the radio buttons, not this string.
     */
    String gender = "";
    /**
     * Filled from RefNo in a successful InsertAADHAAR reply, which also passes it to
     * gv.setAddressProofNumber before launching navigator code 94.
     */
    String refNo = "";
    CustomTextView countdownText;
    public String bankName;
    CustomTextView resendOtpText;
    TextView addressToggle;
    CustomEditText beneficiaryName;
    TextView bankDetailsToggle;
    CustomEditText bankListEdit;
    Button verifyOtpButton;

    CustomEditText bankAccountNumber;
    CustomTextInputLayout landmarkLayout;
    CustomEditText ifscEdit;
    CustomTextInputLayout villageLayout;
    CustomEditText mmidMobileNum;
    CustomEditText bankAccountConfirmEdit;
    CustomEditText mmidMobileConfirmEdit;
    CustomTextInputLayout subDistrictLayout;
    CustomTextInputLayout beneficiaryNameLayout;
    CustomTextInputLayout houseLayout;
    CustomTextInputLayout bankListLayout;
    CustomTextInputLayout bankAccountLayout;
    CustomTextInputLayout ifscLayout;
    CustomTextInputLayout careOfLayout;
    CustomTextInputLayout mmidMobileLayout;
    CustomTextInputLayout confirmPasswordLayout;
    CustomTextInputLayout bankAccountConfirmLayout;
    CustomTextInputLayout passwordLayout;
    CustomTextInputLayout mmidMobileConfirmLayout;
    CustomTextInputLayout emailLayout;
    /**
     * Rebuilt by each showBankListDialog call; it is opened with option id 4, the id onFinishText
     * reacts to.
     */
    SearchableListDialog bankListDialog;
    RadioGroup beneficiaryRadioGroup;
    RadioButton ifscRadio;
    CustomTextInputLayout poiLayout;
    RadioButton mmidRadio;
    CustomTextInputLayout poaLayout;
    CustomTextInputLayout nameLayout;
    CustomTextInputLayout pincodeLayout;
    LinearLayout ifscSection;
    CustomTextInputLayout districtLayout;
    LinearLayout poaSection;
    CustomTextInputLayout stateLayout;
    LinearLayout poiSection;
    CustomTextInputLayout dobLayout;
    FrameLayout panFrame;
    CustomEditText careOfEdit;
    CustomEditText houseEdit;
    LinearLayout mainLayout;
    CustomEditText pincodeEdit;
    ExpandableLayout addressExpandable;
    CustomEditText villageEdit;
    ExpandableLayout bankExpandable;
    CustomEditText landmarkEdit;
    CoordinatorLayout rootLayout;
    LinearLayout timerLayout;
    CustomEditText subDistrictEdit;
    LinearLayout addressLayout;
    CustomEditText poiEdit;
    CustomEditText poaEdit;


    /**
     * Receives SMS Retriever broadcasts; registered in registerBroadcastReceiver and onResume,
     * unregistered in onPause, so it only listens while the screen is in the foreground.
     */
    SmsRetrieverReceiver smsRetrieverHelper;
    CustomEditText mobileEdit;
    CustomEditText nameEdit;
    /**
     * Rebuilt by sendOTP and registerSmsReceiver each time before smsReceiver is registered with
     * it.
     */
    IntentFilter smsFilter;
    CustomEditText passwordEdit;
    CustomEditText dobEdit;
    RadioButton maleRadio;
    CustomEditText confirmPasswordEdit;

    // Fills the OTP field from an incoming SMS sent by the wallet sender id
    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            Toast.makeText(RegistrationLowKYCActivity.this, "OTP SMS Recieved", Toast.LENGTH_LONG).show();
            if (extras != null) {
                // Each PDU is decoded on its own, and only messages whose sender address contains
                // one of the two fixed markers are searched for a code. The toast above appears
                // for every broadcast, before that check.
                Object[] pdus = (Object[]) extras.get("pdus");
                int length = pdus.length;
                SmsMessage[] messages = new SmsMessage[length];
                for (int i = 0; i < length; i++) {
                    messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    String sender = messages[i].getOriginatingAddress();
                    if (sender.contains("TAWLET") || sender.contains("tawlet")) {
                        String messageBody = messages[i].getMessageBody();
                        try {
                            String otp = extractOtp(messageBody);
                            if (otp != null) {
                                // Setting the text fires the otpEntry watcher, which calls
                                // verifyOTP, so a six-digit match is sent for validation at once.
                                // The receiver then unregisters itself, which is why onDestroy
                                // wraps its own unregister in try/catch.
                                otpEntry.setText(otp);
                                unregisterReceiver(RegistrationLowKYCActivity.this.smsReceiver);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    };
    CustomEditText emailEdit;
    RadioButton femaleRadio;
    CustomEditText panEdit;
    RadioButton otherRadio;
    AutoCompleteTextView districtEdit;
    Button verifyPanButton;
    CustomAppCompatButton submitButton;
    Spinner poaSpinner;
    Spinner poiSpinner;
    Spinner stateSpinner;
    TextInputEditText panDobEdit;
    CheckBox declarationCheckBox;
    /**
     * The public nominee values here and below are filled by submitToRegister from either the IFSC
     * branch or the MMID branch; the fields of the branch not taken are set to empty strings.
     */
    public String accountHolderName;
    CustomTextInputLayout mobileLayout;
    public String accountNumber;
    CustomTextInputLayout otpLayout;
    public String ifscCode;
    CustomTextInputLayout panLayout;
    public String mmidMobile;
    PinEntryEditText otpEntry;
    public String extraValue;


    /**
     * Becomes true only in OTPverifiedSuccess. The submit listener and submitToRegister both
     * refuse to continue while it is false, and nothing here sets it back.
     */
    boolean mobileVerified = false;
    /**
     * Tells populateSetDate which field gets the picked date: "1" for the PAN dialog's DOB field,
     * anything else for dobEdit. The PAN path resets it to "0" after use.
     */
    String dateTarget = "";
    ArrayList<StateMaster> states = new ArrayList<>();
    /**
     * Supplies field reading, error and confirm dialogs, keyboard hiding and language text to
     * every method here.
     */
    public WalletDialogHelper viewHelper = new WalletDialogHelper();
    /**
     * Key of the bank last picked in onFinishText. validateIFSC requires a typed IFSC to start
     * with the first four characters of this value.
     */
    String ifscPrefix = "";
    /**
     * Maps IFSC prefix (key) to bank display name (value), as read by onFinishText and
     * validateBankName. It is empty, and typed bank names fail validation, until
     * showBankListDialog supplies a map.
     */
    HashMap<String, String> bankMap = new HashMap<>();
    /**
     * True for the IFSC radio, false for MMID. It decides which nominee fields submitToRegister
     * validates and copies.
     */
    boolean ifscMode = true;
    /**
     * Name and id of the state chosen in stateSpinner. stateId is empty until a selection and is
     * sent as the master id for both the state and the district lookups.
     */
    String stateName = "";
    String stateId = "";
    String uidToken = "";
    boolean panVerified = false;
    boolean panDone = false;
    /**
     * Raised only while showPanDialog writes the PAN back into panEdit, so the panNumber watcher
     * does not open a second dialog when the text reaches ten characters.
     */
    boolean panSyncing = false;
    /**
     * RefID from the last successful GenerateOTP reply. Resend and ValidateOTP requests echo it,
     * and it stays empty until such a reply arrives.
     */
    String otpRefId = "";

    /**
     * A 70-second countdown with one-second ticks. The resend link stays disabled while it runs
     * and is enabled in onFinish.
     */
    CountDownTimer otpCountdown = new CountDownTimer(70000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Formats the remaining time as mm:ss. For 65000 ms, minutes is 1 and seconds is 65 -
            // 60 = 5, giving "01:05".
            countdownText.setText("" + String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
        }

        @Override
        public void onFinish() {
            // When the timer runs out the countdown text is cleared and resend becomes clickable
            // and accent-coloured. The timer layout itself stays visible.
            countdownText.setText("");
            countdownText.setEnabled(true);
            resendOtpText.setEnabled(true);
            resendOtpText.setTextColor(ContextCompat.getColor(RegistrationLowKYCActivity.this, R.color.accent));
        }
    };

    /**
     * Checks run in a fixed order, and each failure focuses the field and clears the other field's
     * error. The password must be non-empty, at least 8 characters and pass
     * viewHelper.isAlphaNumeric; the confirmation is only checked for emptiness and length. For
     * example "abc123" fails with the 8-character message. Equality is left to
     * validatePasswordMatch.
     */
    private boolean validatePasswords() {

        if (viewHelper.getFieldText(passwordEdit).length() == 0) {
            passwordLayout.setError(getAppropriateLangText("enterPassword"));
            confirmPasswordLayout.setErrorEnabled(false);
            passwordEdit.requestFocus();
            return false;
        } else if (viewHelper.getFieldText(passwordEdit).length() < 8) {
            passwordLayout.setError(getAppropriateLangText("pwdToBe8DigitLong"));
            confirmPasswordLayout.setErrorEnabled(false);
            passwordEdit.requestFocus();
            return false;
        } else if (!viewHelper.isAlphaNumeric(viewHelper.getFieldText(passwordEdit))) {
            passwordLayout.setError(getAppropriateLangText("pwdShouldBeAlphaNumeric"));
            confirmPasswordLayout.setErrorEnabled(false);
            passwordEdit.requestFocus();
            return false;
        } else {
            passwordLayout.setErrorEnabled(false);
            if (viewHelper.getFieldText(confirmPasswordEdit).length() == 0) {
                confirmPasswordLayout.setError(getAppropriateLangText("enterPassword"));
                passwordLayout.setErrorEnabled(false);
                confirmPasswordLayout.requestFocus();
                return false;
            } else if (viewHelper.getFieldText(confirmPasswordEdit).length() < 8) {
                confirmPasswordLayout.setError(getAppropriateLangText("pwdToBe8DigitLong"));
                passwordLayout.setErrorEnabled(false);
                confirmPasswordLayout.requestFocus();
                return false;
            } else {
                confirmPasswordLayout.setErrorEnabled(false);
                return true;
            }
        }
    }

    /**
     * Called from showBankSection when the MMID radio is chosen. It empties the account-number
     * pair and the beneficiary, bank and IFSC fields.
     */
    private void clearAccountFields() {
        ifscEdit.setText("");
        bankAccountNumber.setText("");
        bankAccountConfirmEdit.setText("");
        beneficiaryName.setText("");
        bankListEdit.setText("");
    }

    /**
     * Called from showAddressSection when the IFSC radio is chosen. It empties the MMID mobile
     * pair and the beneficiary, bank and IFSC fields.
     */
    private void clearMmidFields() {
        mmidMobileNum.setText("");
        mmidMobileConfirmEdit.setText("");
        beneficiaryName.setText("");
        bankListEdit.setText("");
        ifscEdit.setText("");
    }


    /**
     * Runs after validatePasswords in submitToRegister, so both fields are already non-empty and
     * at least eight characters long. The comparison is exact and case-sensitive.
     */
    private boolean validatePasswordMatch() {
        if (viewHelper.getFieldText(passwordEdit).equals(viewHelper.getFieldText(confirmPasswordEdit))) {
            passwordLayout.setErrorEnabled(false);
            confirmPasswordLayout.setErrorEnabled(false);
            return true;
        } else {
            confirmPasswordLayout.setError(getAppropriateLangText("pwdMismatch"));
            confirmPasswordEdit.requestFocus();
            return false;
        }
    }

    /**
     * Takes the first run of six digits anywhere in the message and puts it in the OTP field with
     * the cursor at the end. For "Code 123456 valid" the field becomes "123456", and the watcher
     * then sends it for validation. Without a match, nothing changes.
     */
    private void getOtpFromMessage(String s) {
        Pattern pattern = Pattern.compile("(|^)\\d{6}");
        Matcher matcher = pattern.matcher(s);
        if (matcher.find()) {
            otpEntry.setText(matcher.group(0));
            EditText editText = otpEntry;
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Returns true as soon as a character is neither a letter nor a space character, so true means
     * the name is rejected. Empty text returns false. For example "Ab Cd" gives false and "Ab2"
     * gives true.
     */
    private boolean getStringOfLettersOnly(String name) {

        for (int i = 0; i < name.length(); i++) {
            if (Character.isLetter(name.charAt(i)) || Character.isSpaceChar(name.charAt(i))) {
            } else
                return true;
        }
        return false;
    }

    /**
     * Returns true for any non-empty string, whatever its characters or length, and false for
     * empty.
     */
    private boolean isAccNumValid(String str) {
        if (!str.isEmpty()) {
            return (str.length() >= 1) ? true : false;
        }
        return false;
    }

    /**
     * Posts an InsertAADHAAR request for the entered Aadhaar number. On success it records the
     * reference and token and moves on with navigator code 94; otherwise it shows the server's
     * Message or a generic error.
     */
    private void submitAadhaarKyc(String aadhaarNumber) {
        Document receipt = getFullyFormedDoc();


        TA.setAttribute("type", "InsertAADHAAR");

        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Purpose", "Wallet Registration"));
        TA.appendChild(getElementFromDoc("AadhaarNumber", aadhaarNumber));
        TA.appendChild(getElementFromDoc("Application", "TWallet"));
        // UID_Token, RefNumber and TrxnAmount are sent as empty elements.
        TA.appendChild(getElementFromDoc("UID_Token", ""));
        TA.appendChild(getElementFromDoc("RefNumber", ""));
        TA.appendChild(getElementFromDoc("TrxnAmount", ""));
        // The final request is built from the normal one, and both strings are passed to
        // VolleyCallBackRequest, so this order must be kept.
        String formedRequest = formNormalRequest(receipt);
        String finalRequest = formFinalRequest(formedRequest);
        new VolleyCallBackRequest(finalRequest, formedRequest, RegistrationLowKYCActivity.this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {

                    JSONObject jobj = new JSONObject(response);

                    // processType 0 takes the success branch. Any other value shows the reply's
                    // Message text instead.
                    if (processType == 0) {
                        refNo = jobj.getString("RefNo");
                        uidToken = jobj.getString("UID_Token");
                        gv.setAddressProofNumber(refNo);
                        new ActivityNavigator().launch(94, RegistrationLowKYCActivity.this);
                    } else {
                        String text = jobj.getString("Message");
                        viewHelper.showErrorDialog(RegistrationLowKYCActivity.this, getAppropriateLangText("oops"), text);
                    }

                } catch (Exception exp) {
                    viewHelper.showErrorDialog(RegistrationLowKYCActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }

        });

    }

    /**
     * Creates and registers the SMS Retriever receiver. Its success callback launches the consent
     * intent with request code 200, which onActivityResult handles by pulling the code from the
     * message. Failures are ignored.
     */
    private void registerBroadcastReceiver() {
        smsRetrieverHelper = new SmsRetrieverReceiver();
        smsRetrieverHelper.listener = new SmsRetrieverReceiver.SmsRetrieverListener() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(Intent intent) {

                startActivityForResult(intent, 200);

            }
        };
        IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Registering with SmsRetriever.SEND_PERMISSION makes the system deliver only broadcasts
        // from senders holding that permission.
        registerReceiver(smsRetrieverHelper, filter, SmsRetriever.SEND_PERMISSION, null);

    }

    /**
     * The bank name is optional: empty passes. Otherwise it must equal, ignoring case, one of the
     * display names in bankMap; the map keys are not compared.
     */
    private boolean validateBankName() {
        boolean keyfound = false;
        String value = viewHelper.getFieldText(bankListEdit);
        if (viewHelper.getFieldText(bankListEdit).isEmpty()) {
            return true;
        }


        for (Map.Entry<String, String> entry : bankMap.entrySet()) {
            if (value.equalsIgnoreCase(entry.getValue())) {
                keyfound = true;

            }
        }

        if (keyfound) {
        } else {
            bankListLayout.setError(getAppropriateLangText("plCorrectBankName"));
            bankListEdit.requestFocus();
            return false;
        }

        bankListLayout.setErrorEnabled(false);
        return true;
    }


    /**
     * Starts the Play services SMS User Consent listener. A null sender means messages from any
     * sender qualify. Both result listeners are empty, so a failure to start is silent.
     */
    private void startSmsUserConsent() {
        SmsRetrieverClient client = SmsRetriever.getClient(this);


        client.startSmsUserConsent(null).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }

        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

            }

        });
    }

    /**
     * Only emptiness is checked; the value itself comes from the date picker through
     * populateSetDate.
     */
    private boolean validateDob() {
        if (viewHelper.getFieldText(dobEdit).isEmpty()) {
            dobLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            dobEdit.requestFocus();
            return false;
        } else {
            dobLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Optional when both fields are empty. Otherwise the first number must be 10 digits starting
     * with 6 to 9, and the confirmation must match the same pattern and be identical. For example
     * "9876543210" against "9876543201" fails with the mismatch message. An empty first field with
     * a filled confirmation fails on length.
     */
    private boolean validateMmidMobile() {
        String mobile = viewHelper.getFieldText(mmidMobileNum);
        String mobileconf = viewHelper.getFieldText(mmidMobileConfirmEdit);

        if (mobile.isEmpty() && mobileconf.isEmpty()) {
            return true;
        }

        if (mobile.length() == 10) {
            String mob = "^[6789]\\d{9}$";
            if (mobile.matches(mob)) {
                mmidMobileLayout.setErrorEnabled(false);

                if (mobileconf.length() == 10) {

                    if (!mobileconf.matches(mob)) {
                        mmidMobileConfirmLayout.setError(getAppropriateLangText("valid_mobile_text"));
                        mmidMobileConfirmEdit.requestFocus();
                        return false;
                    }

                    if (!mobile.equals(mobileconf)) {
                        mmidMobileConfirmLayout.setError(getAppropriateLangText("mobileNumbermismatch"));
                        mmidMobileConfirmEdit.requestFocus();
                        return false;
                    }
                    return true;

                } else {

                    mmidMobileConfirmLayout.setError(getAppropriateLangText("confmobileNumber"));
                    mmidMobileConfirmEdit.requestFocus();
                    return false;

                }

            } else {

                mmidMobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                mmidMobileNum.requestFocus();
                return false;

            }

        } else {


            mmidMobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
            mmidMobileNum.requestFocus();
            return false;

        }
    }

    private boolean validateMobileVerified() {
        if (!mobileVerified) {
            mobileLayout.setError(getAppropriateLangText("verifymobileNumber"));
            mobileEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Optional when both fields are empty. Otherwise both must be non-empty and exactly equal. For
     * example "1234" against "1243" fails with the mismatch error on the confirmation field.
     */
    private boolean validateBankAccNum() {
        String bankAccNum = viewHelper.getFieldText(bankAccountNumber);
        String bankAccNumConf = viewHelper.getFieldText(bankAccountConfirmEdit);
        if (bankAccNum.isEmpty() && bankAccNumConf.isEmpty()) {
            return true;
        }
        if (isAccNumValid(bankAccNum)) {
        } else {
            bankAccountLayout.setError(getAppropriateLangText("enterValidAccNo"));
            bankAccountNumber.requestFocus();
            return false;
        }

        if (isAccNumValid(bankAccNumConf)) {
        } else {
            bankAccountConfirmLayout.setError(getAppropriateLangText("conf_bank_account_number"));
            bankAccountConfirmEdit.requestFocus();
            return false;
        }

        if (bankAccNum.equals(bankAccNumConf)) {
        } else {
            bankAccountConfirmLayout.setError(getAppropriateLangText("acc_num_mismatch"));
            bankAccountConfirmEdit.requestFocus();
            return false;
        }

        bankAccountLayout.setErrorEnabled(false);
        bankAccountConfirmLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Email is optional: empty passes. Any other text must match Android's Patterns.EMAIL_ADDRESS.
     */
    private boolean validateEmail() {

        String b = viewHelper.getFieldText(emailEdit);
        if (b.length() == 0) {
            return true;
        } else if (b.isEmpty() || !isValidEmail(b)) {
            emailLayout.setError(getAppropriateLangText("enterValidEmail"));
            emailEdit.requestFocus();
            return false;

        } else {
            emailLayout.setErrorEnabled(false);
            return true;

        }
    }

    /**
     * Optional when empty. A typed IFSC must be four letters, a literal 0 and six letters or
     * digits, 11 characters in all, and must start with the first four characters of ifscPrefix.
     * For example "ABCD0123456" with prefix "ABCD..." passes; with a prefix shorter than four
     * characters the start check compares against "" and always passes.
     */
    private boolean validateIFSC() {
        String ifsc = viewHelper.getFieldText(ifscEdit);
        if (ifsc.isEmpty()) {
            return true;
        }
        String prefixIfsc = ifscPrefix.length() >= 4 ? ifscPrefix.substring(0, 4) : "";
        String regex = "[a-zA-Z]{4}[0][a-zA-Z0-9]{6}$";

        if (ifsc.matches(regex)) {
            if (ifsc.startsWith(prefixIfsc)) {
                ifscLayout.setErrorEnabled(false);
                return true;
            } else {
                ifscLayout.setError(getAppropriateLangText("enterValidIFSCNo"));
                ifscEdit.requestFocus();
                return false;
            }
        } else {
            ifscLayout.setError(getAppropriateLangText("enterValidIFSCNo"));
            ifscEdit.requestFocus();
            return false;
        }
    }

    /**
     * Unlike most validators here, this one is mandatory. The field must hold exactly 10
     * characters with a first digit of 6 to 9. For example "5123456789" has the right length but
     * fails the pattern, and "98765" fails on length with the entermobileNumber message.
     */
    private boolean validateMobile() {
        String mobile = viewHelper.getFieldText(mobileEdit);

        if (mobileEdit.length() == 10) {
            String mob = "^[6789]\\d{9}$";
            if (mobile.matches(mob)) {
                mobileLayout.setErrorEnabled(false);
                return true;
            } else {

                mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                mobileEdit.requestFocus();
                return false;

            }

        } else {

            mobileLayout.setError(getAppropriateLangText("entermobileNumber"));
            mobileEdit.requestFocus();
            return false;

        }

    }

    /**
     * The beneficiary name is optional; when present it may contain only letters and spaces.
     */
    private boolean validateName() {
        if (viewHelper.getFieldText(beneficiaryName).isEmpty()) {
            return true;
        }

        if (getStringOfLettersOnly(viewHelper.getFieldText(beneficiaryName))) {
            beneficiaryNameLayout.setError(getAppropriateLangText("enterValidName"));
            beneficiaryName.requestFocus();
            return false;
        } else {
            beneficiaryNameLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Optional: an empty pincode passes, and any other value must be exactly six characters long.
     * For example "4110" fails; the characters themselves are not checked.
     */
    private boolean validatePincode() {
        if ((!viewHelper.getFieldText(pincodeEdit).isEmpty()) && (viewHelper.getFieldText(pincodeEdit).length() != 0)) {
            if (viewHelper.getFieldText(pincodeEdit).length() > 0 && (viewHelper.getFieldText(pincodeEdit).length() != 6)) {
                pincodeLayout.setError(getAppropriateLangText("stringPinCodeError"));
                pincodeEdit.requestFocus();
                return false;
            }

            pincodeLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The registrant's name is mandatory, at least three characters long, and made only of letters
     * and spaces.
     */
    private boolean validateRegName() {
        if (viewHelper.getFieldText(nameEdit).isEmpty() || viewHelper.getFieldText(nameEdit).length() < 3) {
            nameLayout.setError(getAppropriateLangText("enterValidName"));
            nameEdit.requestFocus();
            return false;
        }

        if (getStringOfLettersOnly(viewHelper.getFieldText(nameEdit))) {
            nameLayout.setError(getAppropriateLangText("enterValidName"));
            nameEdit.requestFocus();
            return false;
        }

        nameLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Expects three upper-case letters, a literal P, one letter, four digits and one letter. For
     * example "ABCPD1234E" passes, and "ABCDE1234F" fails because its fourth character is not P.
     * Lower-case input fails.
     */
    private boolean validatePanNumber() {
        String input = panEdit.getText().toString();
        String regex = "[A-Z]{3}[P]{1}[A-Z]{1}\\d{4}[A-Z]{1}";
        if (input.matches(regex)) {
            panLayout.setErrorEnabled(false);
            return true;
        } else {
            panLayout.setError(getAppropriateLangText("invalidPanCard"));
            panEdit.requestFocus();
            return false;
        }

    }

    private boolean validatePoaNumber() {
        if (viewHelper.getFieldText(poaEdit).isEmpty()) {
            poaLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            poaEdit.requestFocus();
            return false;
        } else {
            poaLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Fails while the spinner still shows its placeholder entry; the selected item's own view is
     * then re-labelled and coloured red to mark the error.
     */
    private boolean validatePoaSelection() {
        if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase(getAppropriateLangText("stringSelectPOA"))) {
            TextView errorText = (TextView) poaSpinner.getSelectedView();
            errorText.setText(getAppropriateLangText("stringSelectPOA"));
            errorText.setTextColor(Color.RED);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Passes only if AadhaarValidator.isValid accepts the number and it is not the fixed all-nines
     * string. Errors are shown on the POA layout because the number comes from poaEdit.
     */
    public boolean validateAadhaar(String aadharNo) {
        if (AadhaarValidator.isValid(aadharNo) && !aadharNo.equalsIgnoreCase("999999999999")) {
            {
                poaLayout.setErrorEnabled(false);
                return true;
            }

        } else {

            poaLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
            poaEdit.requestFocus();
            return false;
        }
    }

    @Override
    public int getView() {
        return R.layout.activity_registration_low_kyc_new;
    }

    /**
     * Only the confirm button is shown, and it leads to gotoLoginPage. The toast appears alongside
     * the dialog.
     */
    public void showRegistrationSuccess() {
        // 2 is the success dialog type
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText("Registration Successful");
        pDialog.setContentText("Login using your wallet credentials");
        pDialog.showCancelButton(false);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                gotoLoginPage();
            }
        });
        pDialog.show();
        Toast.makeText(this, "Registration Successful\nLogin Using Credentials", Toast.LENGTH_LONG).show();
    }

    /**
     * Acts only while the timer layout is visible, so a repeated ValidateOTP reply after
     * verification does nothing. It stops the countdown and sets mobileVerified. It also locks the
     * mobile field against focus and long-press so the verified number stays as it is, and it
     * reveals the submit button and the PAN frame.
     */
    public void OTPverifiedSuccess() {
        if (timerLayout.getVisibility() == View.VISIBLE) {
            timerLayout.setVisibility(View.GONE);
            otpLayout.setErrorEnabled(false);
            countdownText.setEnabled(false);
            resendOtpText.setEnabled(false);
            otpCountdown.cancel();
            verifyOtpButton.setText("VERIFIED");
            verifyOtpButton.setEnabled(false);
            mobileEdit.setFocusable(false);
            mobileEdit.setFocusableInTouchMode(false);
            mobileEdit.setLongClickable(false);
            mobileVerified = true;
            submitButton.setVisibility(View.VISIBLE);
            panFrame.setVisibility(View.VISIBLE);

            // Only on the first verification, while the main form is still hidden: it sets the
            // service type, launches navigator code 95 and then shows the main form.
            if (mainLayout.getVisibility() == View.GONE) {
                ActivityNavigator navigator = new ActivityNavigator();
                gv.setServiceType("Indentity_Types");
                navigator.launch(95, this);
                mainLayout.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Builds the PAN details dialog, prefilled with the current PAN text. After all four fields
     * are filled, it stores the name and father's name, writes the PAN back to panEdit and calls
     * verifyPan.
     */
    public void showPanDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationLowKYCActivity.this);
        builder.setCancelable(true);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.pan_verification, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        Button panVerifyButton = dialogView.findViewById(R.id.btnPanVerify);
        TextInputEditText panEditText = dialogView.findViewById(R.id.etPannumber);
        TextInputEditText panNameEditText = dialogView.findViewById(R.id.etPanName);
        TextInputEditText panFatherNameEditText = dialogView.findViewById(R.id.etPanFatherName);
        panDobEdit = dialogView.findViewById(R.id.etPanPanDOB);
        panEditText.setText(panEdit.getText().toString());
        panDobEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every touch marks the PAN DOB field as the picker's target, but only ACTION_DOWN
                // opens the picker. Returning true consumes the touch so the field itself does not
                // handle it.
                dateTarget = "1";
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        Bundle args = new Bundle();
                        BirthDatePickerFragment newFragment = new BirthDatePickerFragment();
                        args.putString("fromOrTo", "0");
                        newFragment = new BirthDatePickerFragment();
                        newFragment.setArguments(args);
                        newFragment.show(getSupportFragmentManager(), "DatePicker");
                        break;
                }
                return true;
            }

        });
        panVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String panNumber = panEditText.getText().toString().trim();
                String panName = panNameEditText.getText().toString().trim();
                String fatherName = panFatherNameEditText.getText().toString().trim();
                String panDob = panDobEdit.getText().toString().trim();

                // Each field is checked in turn for emptiness, and the first empty one gets an
                // inline error and focus. The dialog stays open until all four are filled.
                if (panNumber.isEmpty()) {
                    panEditText.setError("Please enter PAN Number");
                    panEditText.requestFocus();
                    return;
                }
                if (panName.isEmpty()) {
                    panNameEditText.setError("Please enter PAN Name");
                    panNameEditText.requestFocus();
                    return;
                }
                if (fatherName.isEmpty()) {
                    panFatherNameEditText.setError("Please enter Father's Name");
                    panFatherNameEditText.requestFocus();
                    return;
                }
                if (panDob.isEmpty()) {
                    panDobEdit.setError("Please enter Date of Birth");
                    panDobEdit.requestFocus();
                    return;
                }


                gv.setPanName(panName);
                gv.setPanFatherName(fatherName);

                dialog.dismiss();
                // panSyncing is raised around setText so the panNumber watcher, which opens this
                // dialog at ten characters, does not reopen it for the value just confirmed.
                panSyncing = true;
                panEdit.setText(panNumber);
                panSyncing = false;
                verifyPan(v);
            }

        });
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Wires the screen once its views exist. It requests the state list, attaches the date picker,
     * the expand/collapse toggles, the error-clearing watchers, the OTP, submit and PAN buttons
     * and the spinner and radio listeners, and finally starts SMS listening.
     */
    @Override
    public void activityLoaded() {
        ActivityNavigator navigator = new ActivityNavigator();
        gv.setMasterType("GetState");
        // stateId is still empty at this point because no state has been selected yet.
        gv.setMasterId(stateId);
        navigator.launch(99, this);

        dobEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        dateTarget = "0";
                        Bundle args = new Bundle();
                        BirthDatePickerFragment newFragment = new BirthDatePickerFragment();
                        args.putString("fromOrTo", "0");
                        newFragment = new BirthDatePickerFragment();
                        newFragment.setArguments(args);
                        newFragment.show(getSupportFragmentManager(), "DatePicker");
                        break;
                }

                return true;
            }

        });

        addressToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightarrow, 0);
        bankDetailsToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightarrow, 0);
        // Both optional sections start collapsed, with right-pointing arrows to match.
        addressExpandable.collapse();
        bankExpandable.collapse();


        addressToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressExpandable.isExpanded()) {
                    addressToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightarrow, 0);
                    // Collapsing a section also resets the views inside it through resetViewGroup,
                    // so hidden address or bank values do not linger.
                    viewHelper.resetViewGroup((ViewGroup) findViewById(R.id.llAddressLayout));
                    addressExpandable.collapse();
                } else {
                    addressToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.downarrow, 0);
                    addressExpandable.expand();
                }
            }
        });
        bankDetailsToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bankExpandable.isExpanded()) {
                    bankDetailsToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightarrow, 0);
                    viewHelper.resetViewGroup((ViewGroup) findViewById(R.id.topLayoutAddBenf));
                    bankExpandable.collapse();
                } else {
                    bankDetailsToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.downarrow, 0);
                    bankExpandable.expand();
                }
            }
        });

        // Each watcher clears its field's error once the text changes; see ErrorClearingWatcher
        // for the PAN and POI cases, which do more.
        mobileEdit.addTextChangedListener(new ErrorClearingWatcher(mobileEdit));
        panEdit.addTextChangedListener(new ErrorClearingWatcher(panEdit));
        poiEdit.addTextChangedListener(new ErrorClearingWatcher(poiEdit));
        poaEdit.addTextChangedListener(new ErrorClearingWatcher(poaEdit));
        nameEdit.addTextChangedListener(new ErrorClearingWatcher(nameEdit));
        emailEdit.addTextChangedListener(new ErrorClearingWatcher(emailEdit));
        passwordEdit.addTextChangedListener(new ErrorClearingWatcher(passwordEdit));
        confirmPasswordEdit.addTextChangedListener(new ErrorClearingWatcher(confirmPasswordEdit));
        careOfEdit.addTextChangedListener(new ErrorClearingWatcher(careOfEdit));
        dobEdit.addTextChangedListener(new ErrorClearingWatcher(dobEdit));

        houseEdit.addTextChangedListener(new ErrorClearingWatcher(houseEdit));
        landmarkEdit.addTextChangedListener(new ErrorClearingWatcher(landmarkEdit));
        villageEdit.addTextChangedListener(new ErrorClearingWatcher(villageEdit));

        subDistrictEdit.addTextChangedListener(new ErrorClearingWatcher(subDistrictEdit));
        districtEdit.addTextChangedListener(new ErrorClearingWatcher(districtEdit));

        pincodeEdit.addTextChangedListener(new ErrorClearingWatcher(pincodeEdit));

        otpEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires on every edit, including the clear in sendOTP. verifyOTP sends a request
                // only once six characters are present.
                verifyOTP(otpEntry);
            }
        });


        resendOtpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resend reuses the RefID stored from the last GenerateOTP reply and sends no OTP
                // value.
                sendOtpRequest("ResendOTP", "Registration", otpRefId, "");
            }
        });

        verifyOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOTP(v);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same mobile checks run again at the start of submitToRegister; the
                // mobileVerified test here is already ensured by validateMobileVerified.
                if (!validateMobile()) {
                    return;
                }
                if (!validateMobileVerified()) {
                    return;
                }
                if (mobileVerified) {
                    submitToRegister(v);
                }
            }
        });


        verifyPanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanDialog();
            }
        });

        poiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection clears the POI field and sets its input type and length cap: 12
                // digits for Aadhaar Card, 10 upper-case characters for PAN Card, and 16 for any
                // other type.
                poiLayout.setHint("Enter " + poiSpinner.getSelectedItem());

                if (poiSpinner.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                    poiEdit.setText("");
                    poiEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    poiEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                } else {
                    if (poiSpinner.getSelectedItem().toString().equalsIgnoreCase("PAN Card")) {
                        poiEdit.setText("");
                        poiEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                        poiEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    } else {
                        poiEdit.setText("");
                        poiEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                        poiEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        poaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection clears the POA field, allowing 12 digits for Aadhaar Card and 50
                // upper-case characters otherwise.
                poaLayout.setHint("Enter " + poaSpinner.getSelectedItem());

                if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                    poaEdit.setText("");
                    poaEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    poaEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                } else {
                    poaEdit.setText("");
                    poaEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    poaEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                }

                String poi = poiSpinner.getSelectedItem().toString();
                String poa = poaSpinner.getSelectedItem().toString();
                // When POI and POA name the same document type, the POA field is filled from the
                // POI field so the number is entered only once.
                if (poi.equalsIgnoreCase(poa)) {
                    poaEdit.setText(poiEdit.getText());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the states list that loadStates supplied to the adapter.
                // Any exception, such as an index past the list, is swallowed and leaves the
                // previous state values in place.
                try {
                    stateName = states.get(position).getState();
                    stateId = states.get(position).getStateID();
                    // Clearing the district before loadDistricts keeps a district from the
                    // previous state from being submitted.
                    districtEdit.setText("");
                    loadDistricts();
                } catch (Exception e) {

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        beneficiaryName.addTextChangedListener(new ErrorClearingWatcher(beneficiaryName));
        bankAccountNumber.addTextChangedListener(new ErrorClearingWatcher(bankAccountNumber));
        ifscEdit.addTextChangedListener(new ErrorClearingWatcher(ifscEdit));
        bankListEdit.addTextChangedListener(new ErrorClearingWatcher(bankListEdit));
        bankAccountConfirmEdit.addTextChangedListener(new ErrorClearingWatcher(bankAccountConfirmEdit));
        mmidMobileNum.addTextChangedListener(new ErrorClearingWatcher(mmidMobileNum));
        mmidMobileConfirmEdit.addTextChangedListener(new ErrorClearingWatcher(mmidMobileConfirmEdit));

        bankListEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bank field opens the bank list instead of being typed into; its error is
                // cleared before the list is requested.
                bankListLayout.setErrorEnabled(false);
                btnSelectBankList(v);
            }
        });

        try {
            // IFSC input is upper-cased and capped at 11 characters, the length validateIFSC
            // requires.
            ifscEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});
        } catch (Exception e) {

        }

        beneficiaryRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectMode(checkedId);
            }
        });

        try {
            // Consent listening and receiver registration share one try, so an exception in the
            // first leaves the second unregistered until onResume runs.
            startSmsUserConsent();
            registerBroadcastReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard and requests the bank list through navigator code 79 under the
     * IMPSBankIFSCList service type.
     */
    public void btnSelectBankList(View view) {
        ActivityNavigator navigator = new ActivityNavigator();
        gv.setServiceType("IMPSBankIFSCList");
        viewHelper.hideKeyboard(this, view);
        navigator.launch(79, this);
    }

    /**
     * Sends one Generic_Mobile_OTP request. statement selects the step (GenerateOTP, ResendOTP or
     * ValidateOTP). otpRefId and mobileOtp are empty for a generate and filled for a validate. The
     * reply handler reacts according to the statement.
     */
    public void sendOtpRequest(String statement, String smsType, String otpRefId, String mobileOtp) {
        Document receipt = getFullyFormedDoc();
        TA.setAttribute("type", "Generic_Mobile_OTP");

        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", statement));
        TA.appendChild(getElementFromDoc("To_MobileNo", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("SMSType", smsType));
        TA.appendChild(getElementFromDoc("MobileOTP", mobileOtp));
        TA.appendChild(getElementFromDoc("OTP_RefID", otpRefId));
        TA.appendChild(getElementFromDoc("TrxnAmount", ""));
        TA.appendChild(getElementFromDoc("IsWalletCustomer", "1"));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        String normalRequest = formNormalRequest(receipt);
        String finalRequest = formFinalRequest(normalRequest);
        new VolleyCallBackRequest(finalRequest, normalRequest, RegistrationLowKYCActivity.this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject jobj = new JSONObject(response);
                    if (processType == 0) {
                        if (statement.equalsIgnoreCase("GenerateOTP")) {
                            // The parameter otpRefId hides the field of the same name, so the
                            // field is reached through the outer instance to store the new RefID.
                            RegistrationLowKYCActivity.this.otpRefId = jobj.getString("RefID");
                            // Only a successful generate starts the timer. A resend just confirms
                            // with a toast and leaves the running countdown alone.
                            smsSuccess();
                            mobileEdit.setEnabled(false);
                            Toast.makeText(RegistrationLowKYCActivity.this, getAppropriateLangText("otpSentSuccessfully"), Toast.LENGTH_LONG).show();
                        } else if (statement.equalsIgnoreCase("ResendOTP")) {
                            mobileEdit.setEnabled(false);
                            Toast.makeText(RegistrationLowKYCActivity.this, getAppropriateLangText("otpResentSuccessfully"), Toast.LENGTH_LONG).show();
                        } else if (statement.equalsIgnoreCase("ValidateOTP")) {
                            mobileEdit.setEnabled(false);
                            // A successful validation unlocks the rest of the form through
                            // OTPverifiedSuccess.
                            OTPverifiedSuccess();
                        }
                    } else {
                        String text = jobj.getString("Message");
                        viewHelper.showErrorDialog(RegistrationLowKYCActivity.this, getAppropriateLangText("oops"), text);
                    }

                } catch (Exception exp) {
                    viewHelper.showErrorDialog(RegistrationLowKYCActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }

        });

    }


    /**
     * Returns the first six consecutive digits in msg, or null when there are none. For "OTP is
     * 482913" it returns "482913".
     */
    public String extractOtp(String msg) {
        String otp = null;
        Pattern pattern = Pattern.compile("(\\d{6})");
        Matcher matcher = pattern.matcher(msg);
        if (matcher.find()) {
            otp = matcher.group(0);
        }
        return otp;
    }

    @Override
    public void findViews() {
        mainLayout = findViewById(R.id.layoutMain);
        addressLayout = findViewById(R.id.llAddressLayout);
        rootLayout = findViewById(R.id.topLayoutRegistration);
        otpLayout = findViewById(R.id.input_layout_mob_otp);
        panLayout = findViewById(R.id.input_layout_panNumber);
        resendOtpText = findViewById(R.id.mob_otp_resend_otp_text);
        countdownText = findViewById(R.id.mob_otp_countdown_text);
        addressToggle = findViewById(R.id.tvAddressLayout);
        bankDetailsToggle = findViewById(R.id.tvUserBankDetailsLayout);
        addressExpandable = findViewById(R.id.expandable_layout_0);
        bankExpandable = findViewById(R.id.expandable_layout_1);
        timerLayout = findViewById(R.id.timerLayout);
        mobileLayout = findViewById(R.id.input_layout_mobile);
        poiLayout = findViewById(R.id.input_layout_updatePOI);
        poaLayout = findViewById(R.id.input_layout_updatePOA);
        nameLayout = findViewById(R.id.input_layout_RegName);
        emailLayout = findViewById(R.id.input_layout_regEmail);
        passwordLayout = findViewById(R.id.input_layout_Password);
        confirmPasswordLayout = findViewById(R.id.input_layout_Confirm_Password);
        careOfLayout = findViewById(R.id.input_layout_Poaco);
        dobLayout = findViewById(R.id.input_layout_dateofbirth);

        houseLayout = findViewById(R.id.input_layout_Poahouse);
        landmarkLayout = findViewById(R.id.input_layout_Poalm);
        villageLayout = findViewById(R.id.input_layout_Poavtc);

        subDistrictLayout = findViewById(R.id.input_layout_Poasubdist);
        districtLayout = findViewById(R.id.input_layout_Poadist);
        stateLayout = findViewById(R.id.input_layout_Poastate);
        pincodeLayout = findViewById(R.id.input_layout_Poapc);


        mobileEdit = findViewById(R.id.mobile);
        // Focus starts on the mobile number, the first step of the flow.
        mobileEdit.requestFocus();
        poiEdit = findViewById(R.id.etupdatePOI);
        poaEdit = findViewById(R.id.etupdatePOA);
        nameEdit = findViewById(R.id.Regname);
        emailEdit = findViewById(R.id.regEmail);
        panEdit = findViewById(R.id.panNumber);
        passwordEdit = findViewById(R.id.password);
        declarationCheckBox = findViewById(R.id.decalarationString);

        confirmPasswordEdit = findViewById(R.id.confirmPassword);
        careOfEdit = findViewById(R.id.Poaco);
        dobEdit = findViewById(R.id.etdateofbirth);

        houseEdit = findViewById(R.id.Poahouse);
        landmarkEdit = findViewById(R.id.Poalm);

        villageEdit = findViewById(R.id.Poavtc);

        subDistrictEdit = findViewById(R.id.Poasubdist);
        districtEdit = findViewById(R.id.Poadist);

        pincodeEdit = findViewById(R.id.Poapc);

        submitButton = findViewById(R.id.buttonSubmit);
        verifyOtpButton = findViewById(R.id.buttonVerify);
        verifyPanButton = findViewById(R.id.buttonVerifyPAN);
        otpEntry = findViewById(R.id.txt_pin_entry);


        femaleRadio = findViewById(R.id.radioFemale);
        otherRadio = findViewById(R.id.radioOther);
        maleRadio = findViewById(R.id.radioMale);

        poaSpinner = findViewById(R.id.updatePOA);
        poiSpinner = findViewById(R.id.updatePOI);
        stateSpinner = findViewById(R.id.spinnerState);

        beneficiaryName = findViewById(R.id.etBeneficiaryName);
        bankListEdit = findViewById(R.id.etBankList);
        bankAccountNumber = findViewById(R.id.etPtoABankAccNo);
        ifscEdit = findViewById(R.id.etPtoAIFSC);

        bankAccountConfirmEdit = findViewById(R.id.etPtoABankAccNoConf);
        mmidMobileConfirmEdit = findViewById(R.id.etMMIDMobileNumConf);


        beneficiaryNameLayout = findViewById(R.id.input_layout_BeneficiaryName);
        bankListLayout = findViewById(R.id.input_layout_BankList);
        bankAccountLayout = findViewById(R.id.input_layout_PtoABankAccNo);
        ifscLayout = findViewById(R.id.input_layout_PtoAIFSC);

        bankAccountConfirmLayout = findViewById(R.id.il_PtoABankAccNoConf);
        mmidMobileConfirmLayout = findViewById(R.id.il_MMIDMobileNumConf);


        beneficiaryRadioGroup = findViewById(R.id.radioGrpBen);
        ifscRadio = findViewById(R.id.radioIFSC);
        mmidRadio = findViewById(R.id.radioMMID);
        ifscSection = findViewById(R.id.layoutIFSC);
        poaSection = findViewById(R.id.llptoa);
        poiSection = findViewById(R.id.llptop);
        panFrame = findViewById(R.id.layoutPAN);

        mmidMobileNum = findViewById(R.id.etMMIDMobileNum);
        mmidMobileLayout = findViewById(R.id.input_layout_MMIDMobileNum);

        // mTitle is set from language text rather than from pageTitle, which returns an empty
        // string.
        mTitle.setText(viewHelper.getLangText("lowkycTitle", RegistrationLowKYCActivity.this));
    }

    /**
     * Locks the PAN: the button reads VERIFIED and is disabled, the field is disabled, and both
     * PAN flags are set.
     */
    public void markPanVerified() {
        verifyPanButton.setEnabled(false);
        verifyPanButton.setText("VERIFIED");
        panEdit.setEnabled(false);
        panVerified = true;
        panDone = true;
    }

    /**
     * Fails with a toast while none of the three gender radios is checked.
     */
    public boolean validateGender() {

        if (!femaleRadio.isChecked() && !maleRadio.isChecked() && !otherRadio.isChecked()) {
            Toast.makeText(RegistrationLowKYCActivity.this, "Please Select Your Gender", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Requests the districts of stateId through the same navigator code 99 used for states,
     * switched by the GetDistrict master type.
     */
    public void loadDistricts() {
        ActivityNavigator navigator = new ActivityNavigator();
        gv.setMasterType("GetDistrict");
        gv.setMasterId(String.valueOf(stateId));
        navigator.launch(99, this);
    }

    @Override
    public void intializeEditableFields() {
        passwordEdit.setTransformationMethod(new DotPasswordTransformation());
        confirmPasswordEdit.setTransformationMethod(new DotPasswordTransformation());
        // The confirmation account number is masked with dots, like the passwords.
        bankAccountConfirmEdit.setTransformationMethod(new DotPasswordTransformation());
        PermissionHelper permissionHelper = new PermissionHelper(this);

        permissionHelper.checkPermission(Manifest.permission.READ_CONTACTS, this, rootLayout, "CONTACTS");
        // Checking the IFSC radio makes IFSC the starting nominee mode, matching ifscMode's
        // initial true.
        ifscRadio.setChecked(true);
        bankAccountLayout.setHint(getAppropriateLangText("bank_account_number"));
        bankAccountConfirmLayout.setHint(getAppropriateLangText("conf_bank_account_number"));
        ifscLayout.setHint(getAppropriateLangText("ifsc_number"));
        beneficiaryNameLayout.setHint(getAppropriateLangText("BeneficiaryName"));
        bankListLayout.setHint(getAppropriateLangText("select_your_bank"));
        mmidMobileLayout.setHint(getAppropriateLangText("entermobileNumberTwallet"));
        mmidMobileConfirmLayout.setHint(getAppropriateLangText("confirmmobileNumberTwallet"));
        mmidRadio.setText(getAppropriateLangText("toTwallet"));
        ifscRadio.setText(getAppropriateLangText("confIfsc"));
    }

    /**
     * Stores the map for validateBankName and onFinishText, then opens a searchable list of it
     * with option id 4 and the bundle key the dialog reads.
     */
    public void showBankListDialog(HashMap<String, String> bankMap) {
        this.bankMap = bankMap;
        bankListDialog = new SearchableListDialog(4);
        Bundle args = new Bundle();
        HashMap<String, String> hashmap = bankMap;
        args.putSerializable("RechargeHashMap", hashmap);
        bankListDialog.setArguments(args);
        bankListDialog.show(getSupportFragmentManager(), "fragment");
    }

    /**
     * Applies the same locked PAN state as markPanVerified.
     */
    public void onPanVerified(String panNumber) {
        verifyPanButton.setEnabled(false);
        verifyPanButton.setText("VERIFIED");
        panEdit.setEnabled(false);
        panVerified = true;
        panDone = true;
    }

    /**
     * Registers the raw SMS receiver so only senders holding BROADCAST_SMS reach it. From API 33
     * the registration also passes the exported flag that newer Android versions expect.
     */
    public void registerSmsReceiver() {
        smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsReceiver, smsFilter, Manifest.permission.BROADCAST_SMS, null, RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsReceiver, smsFilter, Manifest.permission.BROADCAST_SMS, null);
        }
    }

    /**
     * Feeds the district suggestions. A threshold of 1 shows matches after one typed character,
     * and ListValidator clears text that is not in the list.
     */
    public void setDistrictList(ArrayList<String> districts) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegistrationLowKYCActivity.this, android.R.layout.simple_dropdown_item_1line, districts);
        districtEdit.setAdapter(adapter);
        districtEdit.setValidator(new ListValidator(districts));
        districtEdit.setThreshold(1);

    }

    /**
     * Fills both ID-type spinners and preselects the placeholder entries whose text
     * validatePoaSelection looks for.
     */
    public void setPoiPoaLists(ArrayList<String> poiList, ArrayList<String> poaList) {
        ArrayAdapter<String> adapter = new ArrayAdapter(RegistrationLowKYCActivity.this, android.R.layout.simple_spinner_item, poiList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        poiSpinner.setAdapter(adapter);
        int spinnerPosition = adapter.getPosition(getAppropriateLangText("stringSelectPOI"));
        poiSpinner.setSelection(spinnerPosition);

        ArrayAdapter<String> adapter2 = new ArrayAdapter(RegistrationLowKYCActivity.this, android.R.layout.simple_spinner_item, poaList);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        poaSpinner.setAdapter(adapter2);
        int spinnerPosition2 = adapter2.getPosition(getAppropriateLangText("stringSelectPOA"));
        poaSpinner.setSelection(spinnerPosition2);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (2):
                // Request 2 fills the email field from the device's accounts of type "com.google";
                // with several accounts the last one listed wins.
                Account[] accounts = AccountManager.get(RegistrationLowKYCActivity.this).getAccountsByType("com.google");
                for (Account account : accounts) {
                    String emailId = account.name;
                    emailEdit.setText(emailId);
                }

                break;

            case 200:
                if (requestCode == 200) {
                    if (data != null) {
                        // Request 200 is the SMS consent result started in
                        // registerBroadcastReceiver. The message is shown as a toast and its
                        // six-digit code goes to the OTP field.
                        final String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        getOtpFromMessage(message);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Handles a pick from the bank list (option 4). It shows the bank name, finds the map entries
     * whose value equals the pick and puts the key into ifscPrefix and the IFSC field; if several
     * entries match, the last one iterated wins. It then moves focus to the account number or MMID
     * mobile field, depending on the mode.
     */
    @Override
    public void onFinishText(String text, int optionID, int position) {
        if (optionID == 4) {
            bankListEdit.setText(text);
            for (Map.Entry<String, String> entry : bankMap.entrySet()) {
                // If a particular value exists in map
                if ((text.equals(entry.getValue()))) {
                    if (entry.getKey() != null) {
                        String ifscPfix = entry.getKey();
                        ifscPrefix = ifscPfix;
                        ifscEdit.setText(ifscPfix);
                    }
                }
            }

            if (ifscRadio.isChecked()) {
                bankAccountNumber.requestFocus();
            } else {
                mmidMobileNum.requestFocus();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // The toolbar arrow goes through onBackPressed, so it also asks for confirmation.
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Stops SMS Retriever delivery while paused; the try covers the case where it was
            // never registered.
            unregisterReceiver(smsRetrieverHelper);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Maps the checked gender radio to the one-letter code sent on submit; a click that leaves the
     * radio unchecked keeps the previous code.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.radioMale:
                if (checked) {
                    gender = "M";
                }
                break;
            case R.id.radioFemale:
                if (checked) {
                    gender = "F";
                }
                break;
            case R.id.radioOther:
                if (checked) {
                    gender = "O";
                }
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Request code 4 is reported as LOCATION and 2 as CONTACTS; other codes go to the
        // superclass.
        switch (requestCode) {
            case 4:
                PermissionHelper permissionHelper = new PermissionHelper(RegistrationLowKYCActivity.this);
                permissionHelper.handlePermissionResult(this, permissions, grantResults, rootLayout, "LOCATION");

                break;
            case 2:
                PermissionHelper permissionHelper2 = new PermissionHelper(RegistrationLowKYCActivity.this);
                permissionHelper2.handlePermissionResult(this, permissions, grantResults, rootLayout, "CONTACTS");

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Unregistering first keeps the receiver from being registered twice when it is
            // already active; the exception for a receiver that is not registered is ignored.
            unregisterReceiver(smsRetrieverHelper);
        } catch (Exception ignored) {
        }
        try {
            registerReceiver(smsRetrieverHelper, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), SmsRetriever.SEND_PERMISSION, null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Parses the GetData array into StateMaster objects with Gson. If parsing fails, states keeps
     * its previous contents, yet the spinner adapter is still rebuilt from it.
     */
    public void loadStates(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        try {

            JSONArray jsonArray = (JSONArray) jsonObject.get("GetData");
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<StateMaster>>() {
            }.getType();
            states = gson.fromJson(jsonArray.toString(), listType);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        StateSpinnerAdapter adapter = new StateSpinnerAdapter(this,
                R.layout.spinner_layout, states);
        stateSpinner.setAdapter(adapter);
    }

    /**
     * The month argument is treated as 1-based, since selectedDate subtracts one from it. The date
     * is formatted as dd/MM/yyyy, so (2000, 3, 7) gives "07/03/2000". The PAN target also saves
     * the padded form, while the main DOB sends the unpadded "7/3/2000" to gv; submitToRegister
     * later overwrites that with the padded field text.
     */
    @Override
    public void populateSetDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        int mYear, mMonth, mDay;
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        Date currentDate = new Date(mYear - 1900, mMonth, mDay, 0, 0);
        Date selectedDate = new Date(year - 1900, month - 1, day, 0, 0);

        String formattedDate = String.format("%02d/%02d/%04d", day, month, year);

        if (dateTarget.equalsIgnoreCase("1")) {
            dateTarget = "0";
            panDobEdit.setText(formattedDate);
            gv.setPanDob(formattedDate);
        } else {
            dobEdit.setText(formattedDate);
            gv.setDateOfBirth(day + "/" + month + "/" + year);
        }
    }

    /**
     * IFSC mode: shows the section with the account and IFSC fields, hides the MMID section and
     * clears the MMID inputs.
     */
    public void showAddressSection() {
        poaSection.setVisibility(View.VISIBLE);
        poiSection.setVisibility(View.GONE);
        clearMmidFields();
    }

    /**
     * MMID mode: shows the MMID section, hides the account section and clears the account inputs.
     */
    public void showBankSection() {
        poaSection.setVisibility(View.GONE);
        poiSection.setVisibility(View.VISIBLE);
        clearAccountFields();
    }

    /**
     * Called by the radio group listener; any id other than the two mode radios changes nothing.
     */
    public void selectMode(int checkedId) {
        switch (checkedId) {
            case R.id.radioIFSC:
                ifscMode = true;
                showAddressSection();
                break;
            case R.id.radioMMID:
                ifscMode = false;
                showBankSection();
                break;
        }
    }

    /**
     * Starts or restarts OTP generation. A visible timer is hidden and stopped first so
     * smsSuccess, which acts only on a hidden timer, can start a fresh countdown. The mobile
     * number must pass validateMobile.
     */
    public void sendOTP(View v) {
        if (timerLayout.getVisibility() == View.VISIBLE) {
            timerLayout.setVisibility(View.GONE);
            otpCountdown.cancel();
        }
        if (!validateMobile()) {
            return;
        }
        // Registration failures, for example a missing permission, are swallowed; the SMS consent
        // path and manual entry still work.
        try {
            smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            smsFilter.setPriority(9999);
            registerReceiver(smsReceiver, smsFilter, Manifest.permission.BROADCAST_SMS, null);
        } catch (Exception e) {

        }
        // Clearing the OTP field triggers its watcher, but with zero characters verifyOTP sends
        // nothing.
        otpEntry.setText("");
        String mob = viewHelper.getFieldText(mobileEdit);
        gv.setRegMobileNumber(mob);
        sendOtpRequest("GenerateOTP", "Registration", "", "");
    }

    /**
     * Runs only while the timer is hidden, so a second success cannot restart a running countdown.
     * It disables the send button, greys and disables resend, and starts the 70-second timer.
     */
    public void smsSuccess() {
        if (timerLayout.getVisibility() == View.GONE) {
            verifyOtpButton.setEnabled(false);
            verifyOtpButton.setText("OTP Sent");

            Toast.makeText(this, viewHelper.getLangText("dop_otp_reg_text", this), Toast.LENGTH_SHORT).show();
            timerLayout.setVisibility(View.VISIBLE);
            otpLayout.setErrorEnabled(false);
            countdownText.setEnabled(false);
            resendOtpText.setTextColor(ContextCompat.getColor(this, R.color.viewfinder_mask));
            resendOtpText.setEnabled(false);
            otpCountdown.start();
        }
    }

    /**
     * Validates the whole form in order and stops at the first failure: mobile, document number by
     * POA type, POA selection and number, name, email, passwords, DOB, gender, pincode, then the
     * nominee fields of the current mode and the declaration. It then copies everything into gv
     * setters and branches on the POA type.
     */
    public void submitToRegister(View view) {

        if (!validateMobile()) {
            return;
        }
        if (!validateMobileVerified()) {
            return;
        }

        // The POA number is checked by document type. An exception here, for example from a
        // missing selection, shows a connection alert and validation continues.
        try {
            if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                if (!validateAadhaar(viewHelper.getFieldText(poaEdit))) {
                    return;
                }
            } else if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase("Passport")) {
                if (!validatePassport(poaEdit, poaLayout)) {
                    return;
                }
            } else if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase("Voters Identity")) {
                if (!validateVoterID(poaEdit, poaLayout)) {
                    return;
                }
            } else if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase("Driving License")) {
                if (!validateDrivingLicense(poaEdit, poaLayout)) {
                    return;
                }
            }
        } catch (Exception exp) {
            viewHelper.showAlertDialog(RegistrationLowKYCActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("checkInternet"), true);
        }

        if (!validatePoaSelection()) {
            return;
        }

        if (!validatePoaNumber()) {
            return;
        }


        if (!validateRegName()) {
            return;
        }

        if (!validateEmail()) {
            return;
        }

        if (!validatePasswords()) {
            return;
        }

        if (!validatePasswordMatch()) {
            return;
        }
        if (!validateDob()) {
            return;
        }
        if (!validateGender()) {
            return;
        }

        if (!validatePincode()) {
            return;
        }

        // ifscMode decides which nominee group is checked and which public nominee fields are
        // filled; the other group's values are set to empty strings.
        if (ifscMode) {

            if (!validateName()) {
                return;
            }

            if (!validateBankName()) {
                return;
            }

            if (!validateBankAccNum()) {
                return;
            }

            if (!validateIFSC()) {
                return;
            }

            accountHolderName = beneficiaryName.getText().toString();
            accountNumber = bankAccountNumber.getText().toString();
            ifscCode = ifscEdit.getText().toString();
            mmidMobile = "";
            extraValue = "";
            bankName = bankListEdit.getText().toString();

        } else if (!ifscMode) {
            if (!validateName()) {
                return;
            }

            if (!validateMmidMobile()) {
                return;
            }

            // The nominee wallet number may not equal gv.getMobileNumber(). The error is shown
            // without moving focus.
            if (mmidMobileNum.getText().toString().equalsIgnoreCase(gv.getMobileNumber())) {
                mmidMobileLayout.setError(getAppropriateLangText("nomineeWalletError"));
                return;
            }

            accountHolderName = beneficiaryName.getText().toString();
            accountNumber = "";
            bankName = "";
            ifscCode = "";
            mmidMobile = mmidMobileNum.getText().toString();
            bankName = "";
        }

        // The declaration is checked last, after every field validator has passed.
        if (!declarationCheckBox.isChecked()) {
            Toast.makeText(RegistrationLowKYCActivity.this, "Please Accept Declaration", Toast.LENGTH_SHORT).show();
            return;
        }
        String password, name, email, landmark, housefloor, building, subdistrict, district, state, pincode, panNumber, dob;


        password = viewHelper.getFieldText(passwordEdit);
        name = viewHelper.getFieldText(nameEdit);
        email = viewHelper.getFieldText(emailEdit);
        if (email.equalsIgnoreCase("")) {
            email = "";
        }
        landmark = viewHelper.getFieldText(landmarkEdit);
        if (landmark.equalsIgnoreCase("")) {
            landmark = "";
        }
        housefloor = viewHelper.getFieldText(houseEdit);

        if (housefloor.equalsIgnoreCase("")) {
            housefloor = "";
        }
        building = viewHelper.getFieldText(villageEdit);
        if (building.equalsIgnoreCase("")) {
            building = "";
        }
        subdistrict = viewHelper.getFieldText(subDistrictEdit);
        if (subdistrict.equalsIgnoreCase("")) {
            subdistrict = "";
        }
        district = districtEdit.getText().toString();
        state = stateName;
        pincode = viewHelper.getFieldText(pincodeEdit);
        dob = viewHelper.getFieldText(dobEdit);
        panNumber = viewHelper.getFieldText(panEdit);

        gv.setPassword(password);
        gv.setFullName(name);
        gv.setDateOfBirth(dob);
        gv.setGender(gender);
        gv.setEmail(email);

        gv.setLandmark(landmark);
        gv.setHouseNo(housefloor);
        gv.setStreet("");
        gv.setSubDistrict(subdistrict);
        gv.setDistrict(district);
        gv.setLocality(landmark);
        gv.setState(state);
        gv.setPincode(pincode);
        gv.setCareOf("");
        gv.setPanNumber(panNumber);
        // The PAN is sent as both the PAN number and the ID-proof number, with the ID-proof type
        // fixed to "PAN card"; the POA type and number come from the POA spinner and field.
        gv.setIdProofNumber(panNumber);
        gv.setIdProofType("PAN card");
        gv.setAddressProofNumber(viewHelper.getFieldText(poaEdit));
        gv.setAddressProofType("" + poaSpinner.getSelectedItem());
        gv.setVillageTownCity(building);
        gv.setKycType("1");
        gv.setNomineeName(accountHolderName);
        gv.setNomineeBankName(bankName);
        gv.setNomineeAccountNumber(accountNumber);
        gv.setNomineeIfsc(ifscCode);
        gv.setNomineeMobile(mmidMobile);
        gv.setRegistrationFlag("1");
        System.out.println(gv.getRegistrationDetails());
        try {
            // For an Aadhaar POA the InsertAADHAAR request runs only when the field holds exactly
            // 12 characters, and its reply launches code 94. Other POA types launch code 94
            // directly.
            if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {

                if (poaEdit.length() == 12) {
                    submitAadhaarKyc(viewHelper.getFieldText(poaEdit));
                }
            } else {
                ActivityNavigator navigator = new ActivityNavigator();

                viewHelper.hideKeyboard(this, view);
                navigator.launch(94, this);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sends ValidateOTP with the stored RefID only once the field holds exactly six characters;
     * shorter or longer input is ignored.
     */
    public void verifyOTP(View v) {
        String otp = otpEntry.getText().toString();
        if (otp.length() == 6) {
            sendOtpRequest("ValidateOTP", "Registration", otpRefId, otp);
        }
    }

    /**
     * After validatePanNumber passes, hands the PAN to gv and launches navigator code 920.
     */
    public void verifyPan(View b) {
        if (!validatePanNumber()) {
            return;
        }

        String panNumber = panEdit.getText().toString();
        gv.setPanNumber(panNumber);
        ActivityNavigator postPanActivity = new ActivityNavigator();
        viewHelper.hideKeyboard(this, b);
        postPanActivity.launch(920, this);
    }

    /**
     * Accepts district text only when it exactly matches a list entry, case included. Each call
     * sorts a fresh array copy of the list and binary-searches it. For the list ["Beta", "Alpha"],
     * "Alpha" passes and "alpha" fails.
     */
    class ListValidator implements AutoCompleteTextView.Validator {
        ArrayList<String> items;

        ListValidator(ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public boolean isValid(CharSequence text) {
            new StringBuilder().append("Checking if valid: ").append(text);
            Object[] sortedItems = items.toArray();
            Arrays.sort(sortedItems);
            if (Arrays.binarySearch(sortedItems, text.toString()) >= 0) {
                return true;
            }
            return false;
        }

        @Override
        public CharSequence fixText(CharSequence invalidText) {
            return "";
        }
    }

    /**
     * One watcher class serves many fields and picks its action by the watched view's id. Most ids
     * just clear that field's layout error.
     */
    private class ErrorClearingWatcher implements TextWatcher {
        private final View watchedView;

        private ErrorClearingWatcher(View v) {
            watchedView = v;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (watchedView.getId()) {
                case R.id.mobile:
                    mobileLayout.setErrorEnabled(false);
                    break;
                case R.id.etupdatePOI:
                    poiLayout.setErrorEnabled(false);
                    // Typing in POI mirrors the text into POA when both spinners show the same
                    // document type.
                    String poi = poiSpinner.getSelectedItem().toString();

                    String poa = poaSpinner.getSelectedItem().toString();
                    if (poi.equalsIgnoreCase(poa)) {
                        poaEdit.setText(poiEdit.getText());
                    }

                    break;
                case R.id.etupdatePOA:
                    poaLayout.setErrorEnabled(false);
                    break;
                case R.id.Regname:
                    nameLayout.setErrorEnabled(false);
                    break;
                case R.id.regEmail:
                    emailLayout.setErrorEnabled(false);
                    break;
                case R.id.password:
                    passwordLayout.setErrorEnabled(false);
                    break;
                case R.id.confirmPassword:
                    confirmPasswordLayout.setErrorEnabled(false);
                    break;
                case R.id.etdateofbirth:
                    dobLayout.setErrorEnabled(false);
                    break;
                case R.id.Poahouse:
                    houseLayout.setErrorEnabled(false);
                    break;
                case R.id.Poalm:
                    landmarkLayout.setErrorEnabled(false);
                    break;
                case R.id.Poavtc:
                    villageLayout.setErrorEnabled(false);
                    break;

                case R.id.Poasubdist:
                    subDistrictLayout.setErrorEnabled(false);
                    break;
                case R.id.Poadist:
                    districtLayout.setErrorEnabled(false);
                    break;
                case R.id.Poaco:
                    careOfLayout.setErrorEnabled(false);
                    break;
                case R.id.Poapc:
                    pincodeLayout.setErrorEnabled(false);
                    break;

                case R.id.panNumber:
                    // Any PAN text clears the error, and reaching ten characters opens the PAN
                    // dialog unless showPanDialog itself is writing the value. Clearing the field
                    // shows the invalid-PAN error.
                    if (panEdit.length() > 0) {
                        panLayout.setErrorEnabled(false);

                        if (panEdit.length() == 10 && !panSyncing) {
                            showPanDialog();
                        }
                    } else {
                        panLayout.setError(getAppropriateLangText("invalidPanCard"));
                        panLayout.requestFocus();
                    }

                    break;

                case R.id.etBeneficiaryName:
                    beneficiaryNameLayout.setErrorEnabled(false);
                    break;

                case R.id.etPtoABankAccNo:
                    bankAccountLayout.setErrorEnabled(false);
                    break;

                case R.id.etBankList:
                    bankListLayout.setErrorEnabled(false);
                    break;

                case R.id.etPtoAIFSC:
                    ifscLayout.setErrorEnabled(false);
                    break;

                case R.id.etPtoABankAccNoConf:
                    bankAccountConfirmLayout.setErrorEnabled(false);
                    break;

                case R.id.etMMIDMobileNumConf:
                    mmidMobileConfirmLayout.setErrorEnabled(false);

                    break;

                case R.id.etMMIDMobileNum:
                    mmidMobileLayout.setErrorEnabled(false);
                    break;


            }
        }
    }

    /**
     * Empty text is rejected here; validateEmail treats empty email as valid before it calls this.
     */
    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    /**
     * Posts the update to the UI thread so it can be called from a background thread.
     */
    public void setEmailText(final String email) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                emailEdit.setText(email);
            }
        });
    }


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the screen; it shows a cancel-registration confirmation identified
        // by 1235.
        viewHelper.showConfirmDialog(this, viewHelper.getLangText("stringCancelRegistartion", this), 1235);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        try {
            // smsReceiver may already have unregistered itself after reading an OTP or never been
            // registered, so the exception is ignored.
            unregisterReceiver(smsReceiver);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public String pageTitle() {
        return "";
    }


}
