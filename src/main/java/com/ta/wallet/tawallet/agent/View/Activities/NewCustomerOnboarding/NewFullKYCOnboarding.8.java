package com.ta.wallet.tawallet.agent.View.Activities.NewCustomerOnboarding;

import android.content.BroadcastReceiver;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import com.google.android.material.textfield.TextInputEditText;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.SmsRetrieverReceiver;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.Model.NewFullKYCOnboardingModel;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.BaseActivity;

import android.content.IntentFilter;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;

/**
 * Onboarding screen built from several step layouts, each with a title and connecting lines. It
 * also receives picks from the searchable list dialog and activity callbacks.
 */
public class NewFullKYCOnboarding extends BaseActivity implements SearchableListDialog.OnTextSelectedListener, ActivityCallbacks {

    private CustomTextView infoText;
    private LinearLayout stepFiveLayout;
    private CustomTextView statusText;
    private LinearLayout stepSixLayout;
    private CustomTextViewBold stepOneTitle;
    private CustomTextViewBold stepTwoTitle;
    private CustomTextViewBold stepThreeTitle;
    private CustomTextViewBold stepFourTitle;
    private CustomTextViewBold stepFiveTitle;
    private CustomTextViewBold stepSixTitle;
    private CustomTextViewBold stepSevenTitle;
    private CustomTextViewBold stepEightTitle;
    private CustomTextViewBold stepNineTitle;
    private Spinner securityQuestionSpinner;
    private Spinner poiTypeSpinner;
    private CustomTextInputLayout otpLayout;
    private CustomTextInputLayout aadhaarLayout2;
    private CustomAppCompatButton nextButton;
    private CustomAppCompatButton submitButton2;
    SearchableListDialog searchableListDialog;
    private CustomAppCompatButton verifyOtpButton;
    RelativeLayout rootLayout;
    private CustomTextInputLayout address2InputLayout;
    private CustomAppCompatButton resendOtpButton;
    private CustomAppCompatButton submitButton;
    TextInputEditText searchInput;
    private CustomTextInputLayout beneficiaryLayout;
    private CustomAppCompatButton verifyButton;
    private CustomTextInputLayout bankLayout;
    private CustomAppCompatButton backButton;
    private ImageView headerImage;
    private CheckBox declarationCheckBox;
    private CustomTextInputLayout confirmAccountNumberLayout;
    SmsRetrieverReceiver smsReceiver;
    IntentFilter smsIntentFilter;
    private CustomEditText nameInput;
    private CustomEditText emailInput;
    private CustomEditText companyInput;
    private View firstStepLine;
    private CustomEditText dateOfBirthInput;
    private CustomEditText address1Input;
    private View secondStepLine;
    private View thirdStepLine;
    private CustomEditText address2Input;
    private View fourthStepLine;
    private CustomEditText passwordInput;
    private CustomEditText confirmPasswordInput;
    private CustomEditText securityAnswerInput;
    private CustomEditText poiInput;
    private CustomEditText accountNumberInput;
    private LinearLayout stepOneLayout;
    private CustomEditText confirmAccountNumberInput;
    private CustomEditText ifscInput;
    private CustomEditText bankNameInput;
    private LinearLayout stepTwoLayout;
    private CustomEditText beneficiaryNameInput;
    private LinearLayout stepThreeLayout;
    private CustomEditText mobileInput;
    private LinearLayout stepFourLayout;
    private PinEntryEditText otpEditText;

    /**
     * Flow flags all start false. Each becomes true only when the matching step or check is
     * reached.
     */
    boolean declarationAccepted = false;
    boolean isAddressVerified = false;
    boolean otpVerified = false;
    boolean isPanSelected = false;
    boolean bankDetailsSubmitted = false;
    boolean consentRequested = false;
    boolean isBankStep = false;
    boolean isMobileChecked = false;
    /**
     * Text fields start as empty strings rather than null, so they can be compared, trimmed or
     * concatenated before the user has entered anything.
     */
    String mobileNumber = "",aadhaarReference = "", dateOfBirth = "",emailText2 = "",aadhaarNumber = "",aadhaarValue3 = "";
    String customerName = "", companyName = "", addressLine1 = "", addressLine2 = "", password = "", confirmPassword = "";
    String securityQuestion = "", securityAnswer = "", poiNumber = "", accountNumber = "", ifscCode = "", bankName = "";
    String beneficiaryName = "", tpin = "", confirmTpin = "", stateName = "", districtName = "", cityName = "", pinCode = "", gender = "";

    /**
     * Starts empty rather than null, so it can be iterated or added to before any data arrives.
     */
    ArrayList<NewFullKYCOnboardingModel> customerList = new ArrayList<>();

    HashMap<String, String> bankNameMap=new HashMap<>();

    /**
     * Empty until a bank is selected.
     */
    String selectedBankCode = "";

    /**
     * Package-level static accessors let helper classes in this package read this activity's
     * private views and call its private validators without widening their visibility. Each
     * returns the field as it stands, which is null until the view is bound.
     */
    static LinearLayout getStepTwoLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.stepTwoLayout;
    }

    static CustomEditText getSecurityAnswerInput(NewFullKYCOnboarding onboarding) {
        return onboarding.securityAnswerInput;
    }

    static LinearLayout getStepOneLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.stepOneLayout;
    }

    static CustomEditText getEmailInput(NewFullKYCOnboarding onboarding) {
        return onboarding.emailInput;
    }

    static LinearLayout getStepSixLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.stepSixLayout;
    }

    static Spinner getSecurityQuestionSpinner(NewFullKYCOnboarding onboarding) {
        return onboarding.securityQuestionSpinner;
    }

    static LinearLayout getStepThreeLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.stepThreeLayout;
    }

    static CustomEditText getConfirmPasswordInput(NewFullKYCOnboarding onboarding) {
        return onboarding.confirmPasswordInput;
    }

    static LinearLayout getStepFiveLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.stepFiveLayout;
    }

    static CustomEditText getPoiInput(NewFullKYCOnboarding onboarding) {
        return onboarding.poiInput;
    }

    static CustomTextView getStatusText(NewFullKYCOnboarding onboarding) {
        return onboarding.statusText;
    }

    static CustomEditText getAccountNumberInput(NewFullKYCOnboarding onboarding) {
        return onboarding.accountNumberInput;
    }

    static CustomTextView getInfoText(NewFullKYCOnboarding onboarding) {
        return onboarding.infoText;
    }

    static CustomTextViewBold getStepNineTitle(NewFullKYCOnboarding onboarding) {
        return onboarding.stepNineTitle;
    }

    static CustomEditText getNameInput(NewFullKYCOnboarding onboarding) {
        return onboarding.nameInput;
    }

    static CustomTextViewBold getStepSevenTitle(NewFullKYCOnboarding onboarding) {
        return onboarding.stepSevenTitle;
    }

    static CustomAppCompatButton getSubmitButton(NewFullKYCOnboarding onboarding) {
        return onboarding.submitButton;
    }

    static CustomTextViewBold getStepEightTitle(NewFullKYCOnboarding onboarding) {
        return onboarding.stepEightTitle;
    }

    static CustomEditText getDateOfBirthInput(NewFullKYCOnboarding onboarding) {
        return onboarding.dateOfBirthInput;
    }

    static CustomEditText getAddress2Input(NewFullKYCOnboarding onboarding) {
        return onboarding.address2Input;
    }

    static BroadcastReceiver getSmsBroadcastReceiver(NewFullKYCOnboarding onboarding) {
        return onboarding.smsBroadcastReceiver;
    }

    static CheckBox getDeclarationCheckBox(NewFullKYCOnboarding onboarding) {
        return onboarding.declarationCheckBox;
    }

    static CustomTextViewBold getStepOneTitle(NewFullKYCOnboarding onboarding) {
        return onboarding.stepOneTitle;
    }

    static CustomTextViewBold getStepTwoTitle(NewFullKYCOnboarding onboarding) {
        return onboarding.stepTwoTitle;
    }

    static PinEntryEditText getOtpEditText(NewFullKYCOnboarding onboarding) {
        return onboarding.otpEditText;
    }

    static CustomTextViewBold getStepSixTitle(NewFullKYCOnboarding onboarding) {
        return onboarding.stepSixTitle;
    }

    static Spinner getPoiTypeSpinner(NewFullKYCOnboarding onboarding) {
        return onboarding.poiTypeSpinner;
    }

    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    static CustomEditText getBankNameInput(NewFullKYCOnboarding onboarding) {
        return onboarding.bankNameInput;
    }

    static View getFirstStepLine(NewFullKYCOnboarding onboarding) {
        return onboarding.firstStepLine;
    }

    static CustomEditText getIfscInput(NewFullKYCOnboarding onboarding) {
        return onboarding.ifscInput;
    }

    static View getSecondStepLine(NewFullKYCOnboarding onboarding) {
        return onboarding.secondStepLine;
    }

    static CustomEditText getBeneficiaryNameInput(NewFullKYCOnboarding onboarding) {
        return onboarding.beneficiaryNameInput;
    }

    static View getThirdStepLine(NewFullKYCOnboarding onboarding) {
        return onboarding.thirdStepLine;
    }

    static CustomEditText getMobileInput(NewFullKYCOnboarding onboarding) {
        return onboarding.mobileInput;
    }

    static View getFourthStepLine(NewFullKYCOnboarding onboarding) {
        return onboarding.fourthStepLine;
    }

    static CustomEditText getPasswordInput(NewFullKYCOnboarding onboarding) {
        return onboarding.passwordInput;
    }

    /**
     * Forwards to the private permission check so package helpers can gate work on it. The result
     * is not cached, so every call re-evaluates.
     */
    static boolean accessHasRequiredPermissions(NewFullKYCOnboarding onboarding) {
        return onboarding.hasRequiredPermissions();
    }

    static CustomEditText getCompanyInput(NewFullKYCOnboarding onboarding) {
        return onboarding.companyInput;
    }

    /**
     * Forwards the archive, target file and value unchanged to the private handler.
     */
    static void accessProcessZipFile(NewFullKYCOnboarding onboarding, net.lingala.zip4j.core.b zipFile, File file, String value) {
        onboarding.processZipFile(zipFile, file, value);
    }

    static CustomEditText getAddress1Input(NewFullKYCOnboarding onboarding) {
        return onboarding.address1Input;
    }

    /**
     * Lets package helpers, such as network callbacks, route a JSON response into the private
     * handler.
     */
    static void accessHandleResponse(NewFullKYCOnboarding onboarding, JSONObject object) {
        onboarding.handleResponse(object);
    }

    static CustomEditText getConfirmAccountNumberInput(NewFullKYCOnboarding onboarding) {
        return onboarding.confirmAccountNumberInput;
    }

    /**
     * The validator accessors below return the private checks' results directly. Callers should
     * proceed only when the result is true.
     */
    static boolean accessValidatePersonalDetails(NewFullKYCOnboarding onboarding) {
        return onboarding.validatePersonalDetails();
    }

    static CustomAppCompatButton getVerifyButton(NewFullKYCOnboarding onboarding) {
        return onboarding.verifyButton;
    }

    static boolean accessValidateBankAccNum(NewFullKYCOnboarding onboarding) {
        return onboarding.validateBankAccNum();
    }

    static CustomTextViewBold getStepThreeTitle(NewFullKYCOnboarding onboarding) {
        return onboarding.stepThreeTitle;
    }

    static boolean accessValidateAddress(NewFullKYCOnboarding onboarding) {
        return onboarding.validateAddress();
    }

    static CustomTextViewBold getStepFourTitle(NewFullKYCOnboarding onboarding) {
        return onboarding.stepFourTitle;
    }

    static boolean accessValidateBankDetails(NewFullKYCOnboarding onboarding) {
        return onboarding.validateBankDetails();
    }

    static CustomTextViewBold getStepFiveTitle(NewFullKYCOnboarding onboarding) {
        return onboarding.stepFiveTitle;
    }

    static boolean accessValidateConfirmTpin(NewFullKYCOnboarding onboarding) {
        return onboarding.validateConfirmTpin();
    }

    static CustomTextInputLayout getConfirmAccountNumberLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.confirmAccountNumberLayout;
    }

    static boolean accessValidateSecurityAnswer(NewFullKYCOnboarding onboarding) {
        return onboarding.validateSecurityAnswer();
    }

    static CustomTextInputLayout getAadhaarLayout2(NewFullKYCOnboarding onboarding) {
        return onboarding.aadhaarLayout2;
    }

    static boolean accessValidateEmail(NewFullKYCOnboarding onboarding) {
        return onboarding.validateEmail();
    }

    static CustomTextInputLayout getAddress2InputLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.address2InputLayout;
    }

    static boolean accessValidateFields(NewFullKYCOnboarding onboarding) {
        return onboarding.validateFields();
    }

    static CustomTextInputLayout getBankLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.bankLayout;
    }

    static boolean accessValidateIFSC(NewFullKYCOnboarding onboarding) {
        return onboarding.validateIFSC();
    }

    static CustomTextInputLayout getBeneficiaryLayout(NewFullKYCOnboarding onboarding) {
        return onboarding.beneficiaryLayout;
    }

    static boolean accessValidateNewTpin(NewFullKYCOnboarding onboarding) {
        return onboarding.validateNewTpin();
    }

    /**
     * Public entry that re-runs the Aadhaar submission with the given reference and OTP, passed
     * through unchanged, so code outside this class can retry.
     */
    public void retryWithCredentials(String refNo, String otp) {
        submitAadhaar(refNo, otp);
    }

    /**
     * The layout resource that must contain every view id handled by the error-clearing watcher.
     */
    @Override
    public int getView() {
        return R.layout.activity_new_full_kyconboarding;
    }

    /**
     * Returning true asks the base activity to show the toolbar back button.
     */
    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * An empty title leaves the toolbar without page text.
     */
    @Override
    public String pageTitle() {
        return "";
    }

    // Clears the error state of the matching input layout once its field is edited.
    private class ErrorClearingWatcher implements TextWatcher {

        /**
         * The view whose edits this watcher follows. Its id picks which layout gets its error
         * cleared.
         */
        private final View watchedView;

        private ErrorClearingWatcher(View v) {
            this.watchedView = v;
        }

        /**
         * Nothing to do before or during the change. Errors are cleared only once the edit has
         * been applied.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Runs on every edit, including programmatic setText calls, so filling a field in code
         * also clears its error.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // Dispatches on the resource id of the watched view, so one watcher class serves every
            // field. A view whose id is not listed falls to the default branch and its error stays
            // shown. Only the error flag is cleared; the error text is not reset here.
            switch (watchedView.getId()) {

                case R.id.Regname: getNameLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.regEmail: getEmailLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.Poaco: getCompanyLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.etdateofbirth:     getBirthDateLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.address1:   getAddress1Layout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.address2:   address2InputLayout.setErrorEnabled(false); break;
                case R.id.password:    getPasswordLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.confirmPassword:    getConfirmPasswordLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.et_tpin_create_security_answer:    getAnswerLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.etupdatePOI:    getStateLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.etPtoABankAccNo:    getAccountNumberLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.etPtoABankAccNoConf:    confirmAccountNumberLayout.setErrorEnabled(false); break;
                case R.id.etPtoAIFSC:    getIfscLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.etBankList:    bankLayout.setErrorEnabled(false); break;
                case R.id.etBeneficiaryName:    beneficiaryLayout.setErrorEnabled(false); break;
                case R.id.mobile: getMobileNumberLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.aadhaarNumber: aadhaarLayout2.setErrorEnabled(false); break;
                case R.id.et_tpin_create_newTpin: getTpinLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                case R.id.et_tpin_create_ConfirmNewTpin: getTpinConfirmLayout(NewFullKYCOnboarding.this).setErrorEnabled(false); break;
                // Ids not listed above are ignored.
                default: break;
            }
        }
    }


}
