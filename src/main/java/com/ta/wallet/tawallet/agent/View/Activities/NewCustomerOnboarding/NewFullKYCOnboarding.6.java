package com.ta.wallet.tawallet.agent.View.Activities.NewCustomerOnboarding;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.SmsRetrieverReceiver;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Model.NewFullKYCOnboardingModel;
import com.ta.wallet.tawallet.agent.View.Activities.Form60.Form60webviewActivity;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.BaseActivity;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This activity drives a multi-step onboarding. Each step hides its own layout, shows the next,
 * colours its step icon primary (done) and the next icon accent (current), and fills the connector
 * line between them. Values collected along the way are stored with putCustomerDetail and read
 * back as a model list at the TPIN step.
 */
public class NewFullKYCOnboarding extends BaseActivity implements SearchableListDialog.OnTextSelectedListener, ActivityCallbacks {

    private LinearLayout offlinePersonalDetailsLayout;
    private CustomTextView resendOtpText;
    private LinearLayout verifyPanLayout;
    private CustomTextView otpCountdownText;
    private LinearLayout panVerifyContainer;
    private CustomTextView xmlNoteText;
    private CustomTextView form60Text;
    private LinearLayout bankDetailsLayout;
    private CustomTextViewBold nameText;
    private FrameLayout contentLayout;
    private CustomTextViewBold dobText;
    private CustomTextInputLayout mobileInputLayout;
    private CustomTextViewBold genderText;
    private CustomTextInputLayout nameInputLayout;
    private CustomTextViewBold identityText;
    private CustomTextViewBold identityValueText;
    private CustomTextViewBold emailText;
    private CustomTextInputLayout emailLayout;
    private CustomTextViewBold addressProofText;
    private CustomTextInputLayout securityAnswerInputLayout;
    private CustomTextViewBold addressProofValueText;
    private CustomTextViewBold addressDetailsText;
    private Button verifyButton;
    private CustomTextInputLayout birthDateLayout;
    private Spinner securityQuestionSpinner;
    private CustomTextInputLayout passwordLayout;
    private Spinner poiSpinner;
    private CustomTextInputLayout confirmPasswordLayout;
    private RadioGroup genderGroup;
    private CustomTextInputLayout newTpinLayout;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private CustomTextInputLayout confirmTpinLayout;
    private RadioButton otherGenderRadio;
    private CustomAppCompatButton submitButton;
    private CustomTextInputLayout mobileOtpInputLayout;
    private CustomAppCompatButton setPasswordButton;
    private CustomTextInputLayout aadhaarInputLayout;
    private CustomAppCompatButton setTpinButton;
    private CustomTextInputLayout careOfInputLayout;
    private CustomAppCompatButton registerDetailsButton;
    SearchableListDialog searchableListDialog;
    private CustomTextInputLayout address1InputLayout;
    private CustomAppCompatButton editPersonalDetailsButton;
    RelativeLayout progressOverlay;
    private CustomTextInputLayout address2InputLayout;
    private CustomAppCompatButton uploadOfflineFileButton;
    private ImageView stepIcon1;
    private CustomTextInputLayout updatePoiInputLayout;
    private CustomAppCompatButton verifyPanButton;
    private ImageView stepIcon2;
    private CustomTextInputLayout beneficiaryLayout;
    private CustomAppCompatButton fillForm60Button;
    private ImageView stepIcon3;
    private CustomTextInputLayout bankLayout;
    private CustomAppCompatButton submitBankDetailsButton;
    private ImageView stepIcon4;
    private CustomTextInputLayout accountNumberLayout;
    private CheckBox declarationCheckBox;
    private ImageView stepIcon5;
    private CustomTextInputLayout confirmAccountNumberLayout;
    SmsRetrieverReceiver smsReceiver;
    private ImageView stepIcon6;
    private CustomTextInputLayout ifscInputLayout;
    IntentFilter smsIntentFilter;
    private ImageView stepIcon7;
    private CustomEditText mobileEditText;
    private View stepLine1;
    private CustomEditText nameEditText;
    private CustomEditText securityAnswerEditText;
    private View stepLine2;
    private CustomEditText emailEditText;
    private View stepLine3;
    private CustomEditText dobEditText;
    private View stepLine4;
    private CustomEditText passwordEditText;
    private View stepLine5;
    private CustomEditText confirmPasswordEditText;
    private View stepLine6;
    private CustomEditText tpinEditText;
    private CustomEditText confirmNewTpinEdit;
    private LinearLayout mobileOtpLayout;
    private CustomEditText aadhaarEdit;
    private LinearLayout personalDetailsLayout;
    private CustomEditText careOfEditText;
    private CustomEditText address1EditText;
    private CustomEditText address2EditText;
    private LinearLayout createPasswordLayout;
    private CustomEditText updatePoiEditText;
    private CustomEditText beneficiaryNameEdit;
    private CustomEditText bankNameEditText;
    private LinearLayout createTpinLayout;
    private CustomEditText accountNumberEditText;
    private LinearLayout timerLayout;
    private CustomEditText confirmAccountNumberEditText;
    private LinearLayout previewDetailsLayout;
    private CustomEditText ifscEditText;
    private LinearLayout offlineFileLayout;
    private PinEntryEditText otpEditText;
    /**
     * These flags make each step's handler run at most once. A repeated tap on a completed step's
     * button does nothing.
     */
    boolean declarationAccepted = false;
    boolean personalDetailsSubmitted = false;
    boolean otpVerified = false;
    boolean isPanSelected = false;
    boolean bankDetailsSubmitted = false;
    boolean passwordCreated = false;
    boolean tpinCreated = false;
    boolean isMobileChecked = false;
    String mobileNumber = "";
    String aadhaarReference = "";
    String aadhaarNumberValue = "";
    String aadhaarValue3Text = "";
    String confirmPasswordTextValue = "";
    String panDescription = "";
    String panCode = "";
    String addressText = "";
    String deviceId = "";
    String panStatus = "";
    /**
     * customerList is empty until the TPIN step parses the collected details into it. The preview
     * and the registration both read its last element.
     */
    JSONArray customerJsonArray = new JSONArray();
    JSONObject customerDetailsJson = new JSONObject();
    ArrayList<NewFullKYCOnboardingModel> customerList = new ArrayList<>();
    HashMap<String, String> bankNameMap = new HashMap<>();
    String dateSetFlag = "";

    /**
     * Every view used by the click handlers is looked up here, before any listener is attached.
     * Each cast must match the widget type in the layout, or findViews throws ClassCastException.
     */
    @Override
    public void findViews() {
        progressOverlay = (RelativeLayout) findViewById(R.id.loadingPanel);
        stepIcon1 = (ImageView) findViewById(R.id.ivlow1);
        stepLine1 = findViewById(R.id.vlow1);
        stepIcon2 = (ImageView) findViewById(R.id.ivlow2);
        stepLine2 = findViewById(R.id.vlow2);
        stepIcon3 = (ImageView) findViewById(R.id.ivlow3);
        stepLine3 = findViewById(R.id.vlow3);
        stepIcon4 = (ImageView) findViewById(R.id.ivlow4);
        stepLine4 = findViewById(R.id.vlow4);
        stepLine5 = findViewById(R.id.vlow5);
        stepLine6 = findViewById(R.id.vlow6);
        stepIcon5 = (ImageView) findViewById(R.id.ivlow5);
        stepIcon6 = (ImageView) findViewById(R.id.ivlow6);
        stepIcon7 = (ImageView) findViewById(R.id.ivlow7);
        mobileOtpLayout = (LinearLayout) findViewById(R.id.llMobOtp);
        personalDetailsLayout = (LinearLayout) findViewById(R.id.llPerDetails);
        offlineFileLayout = (LinearLayout) findViewById(R.id.llofflinefile);
        offlinePersonalDetailsLayout = (LinearLayout) findViewById(R.id.llofflinepdetails);
        createPasswordLayout = (LinearLayout) findViewById(R.id.llcreatepassword);
        createTpinLayout = (LinearLayout) findViewById(R.id.llcreateTPIN);
        previewDetailsLayout = (LinearLayout) findViewById(R.id.llpreviewDetails);
        verifyPanLayout = (LinearLayout) findViewById(R.id.llverifypan);
        bankDetailsLayout = (LinearLayout) findViewById(R.id.llnomineebankdetails);
        contentLayout = (FrameLayout) findViewById(R.id.layout);
        panVerifyContainer = (LinearLayout) findViewById(R.id.panverifylayout);
        mobileInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_mobile);
        updatePoiInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_updatePOI);
        careOfEditText = (CustomEditText) findViewById(R.id.Poaco);
        mobileEditText = (CustomEditText) findViewById(R.id.mobile);
        aadhaarEdit = (CustomEditText) findViewById(R.id.aadhaarNumber);
        address1EditText = (CustomEditText) findViewById(R.id.address1);
        address2EditText = (CustomEditText) findViewById(R.id.address2);
        beneficiaryNameEdit = (CustomEditText) findViewById(R.id.etBeneficiaryName);
        bankNameEditText = (CustomEditText) findViewById(R.id.etBankList);
        accountNumberEditText = (CustomEditText) findViewById(R.id.etPtoABankAccNo);
        confirmAccountNumberEditText = (CustomEditText) findViewById(R.id.etPtoABankAccNoConf);
        ifscEditText = (CustomEditText) findViewById(R.id.etPtoAIFSC);
        timerLayout = (LinearLayout) findViewById(R.id.timerLayout);
        careOfInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_Poaco);
        mobileOtpInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_mob_otp);
        aadhaarInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_Aadhaar);
        address1InputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_address1);
        address2InputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_Address2);
        beneficiaryLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_BeneficiaryName);
        bankLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_BankList);
        accountNumberLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_PtoABankAccNo);
        confirmAccountNumberLayout = (CustomTextInputLayout) findViewById(R.id.il_PtoABankAccNoConf);
        ifscInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_PtoAIFSC);
        otpEditText = (PinEntryEditText) findViewById(R.id.txt_pin_entry);
        resendOtpText = (CustomTextView) findViewById(R.id.mob_otp_resend_otp_text);
        otpCountdownText = (CustomTextView) findViewById(R.id.mob_otp_countdown_text);
        form60Text = (CustomTextView) findViewById(R.id.txtFORM60);
        xmlNoteText = (CustomTextView) findViewById(R.id.textViewXMLNote);
        nameText = (CustomTextViewBold) findViewById(R.id.tvUsername);
        dobText = (CustomTextViewBold) findViewById(R.id.dob);
        genderText = (CustomTextViewBold) findViewById(R.id.gender);
        identityText = (CustomTextViewBold) findViewById(R.id.identity);
        identityValueText = (CustomTextViewBold) findViewById(R.id.identityValue);
        addressProofText = (CustomTextViewBold) findViewById(R.id.addressproof);
        addressProofValueText = (CustomTextViewBold) findViewById(R.id.addressproofvalue);
        addressDetailsText = (CustomTextViewBold) findViewById(R.id.addressdetails);
        emailText = (CustomTextViewBold) findViewById(R.id.email);
        verifyButton = (Button) findViewById(R.id.buttonVerify);
        nameInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_RegName);
        nameEditText = (CustomEditText) findViewById(R.id.Regname);
        updatePoiEditText = (CustomEditText) findViewById(R.id.etupdatePOI);
        securityQuestionSpinner = (Spinner) findViewById(R.id.spincreateTpinChooseSecurityQuestion);
        poiSpinner = (Spinner) findViewById(R.id.updatePOI);
        securityAnswerEditText = (CustomEditText) findViewById(R.id.et_tpin_create_security_answer);
        emailLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_regEmail);
        securityAnswerInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_tpin_create_security_answer);
        emailEditText = (CustomEditText) findViewById(R.id.regEmail);
        birthDateLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_dateofbirth);
        dobEditText = (CustomEditText) findViewById(R.id.etdateofbirth);
        genderGroup = (RadioGroup) findViewById(R.id.genderGroup);
        maleRadio = (RadioButton) findViewById(R.id.radioMale);
        femaleRadio = (RadioButton) findViewById(R.id.radioFemale);
        otherGenderRadio = (RadioButton) findViewById(R.id.radioOther);
        submitButton = (CustomAppCompatButton) findViewById(R.id.buttonSubmit);
        uploadOfflineFileButton = (CustomAppCompatButton) findViewById(R.id.uploadofflineFile);
        passwordLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_Password);
        passwordEditText = (CustomEditText) findViewById(R.id.password);
        confirmPasswordLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_Confirm_Password);
        confirmPasswordEditText = (CustomEditText) findViewById(R.id.confirmPassword);
        setPasswordButton = (CustomAppCompatButton) findViewById(R.id.buttonSetpassword);
        newTpinLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_tpin_create_newTpin);
        tpinEditText = (CustomEditText) findViewById(R.id.et_tpin_create_newTpin);
        confirmTpinLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_tpin_create_ConfirmNewTpin);
        confirmNewTpinEdit = (CustomEditText) findViewById(R.id.et_tpin_create_ConfirmNewTpin);
        declarationCheckBox = (CheckBox) findViewById(R.id.decalarationString);
        setTpinButton = (CustomAppCompatButton) findViewById(R.id.buttonSetTPIN);
        registerDetailsButton = (CustomAppCompatButton) findViewById(R.id.registerdetails);
        editPersonalDetailsButton = (CustomAppCompatButton) findViewById(R.id.editpdetails);
        verifyPanButton = (CustomAppCompatButton) findViewById(R.id.panverify);
        fillForm60Button = (CustomAppCompatButton) findViewById(R.id.fillform60);
        submitBankDetailsButton = (CustomAppCompatButton) findViewById(R.id.buttonSubmitbankdetails);
        mTitle.setText(pop.getLocalizedText("fullkycTitle", NewFullKYCOnboarding.this));

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOTP(v);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful submit this guard turns the button into a no-op. The step
                // cannot be resubmitted without resetting the flag.
                if (!personalDetailsSubmitted) {
                    // Each check returns on its first failure. Nothing is stored and the step does
                    // not advance until the POI choice, the POA choice and the form fields all
                    // pass, in that order.
                    if (!isPoiSelectionValid()) return;
                    if (!isPoaSelectionValid()) return;
                    if (!isFormValid()) return;
                    // The personal fields are stored before the flag is set. A failure partway
                    // through leaves the step open for another attempt.
                    putCustomerDetail("CustomerName", nameEditText.getEditableText().toString());
                    putCustomerDetail("CareOf", careOfEditText.getEditableText().toString());
                    putCustomerDetail("Email", emailEditText.getEditableText().toString());
                    putCustomerDetail("DOB", dobEditText.getEditableText().toString());
                    putCustomerDetail("ADDRESS1", address1EditText.getEditableText().toString());
                    putCustomerDetail("ADDRESS2", address2EditText.getEditableText().toString());
                    // Mark this step as done and highlight the next one
                    stepIcon2.setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
                    // Only step 2 turns primary and step 3 becomes the accent, because PAN
                    // verification is the next visible layout.
                    stepIcon3.setColorFilter(getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_IN);
                    stepLine2.setBackgroundColor(getResources().getColor(R.color.primary));
                    personalDetailsLayout.setVisibility(View.GONE);
                    verifyPanLayout.setVisibility(View.VISIBLE);
                    personalDetailsSubmitted = true;
                }

            }
        });
        verifyPanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanVerificationDialog();
            }
        });
        fillForm60Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewFullKYCOnboarding.this, Form60webviewActivity.class);
                // The receiving activity reads this extra by its key string, so the key must match
                // there exactly.
                intent.putExtra("isFromRegistration", true);
                // The result of the Form60 screen comes back through onActivityResult with this
                // same request code. Any handler for it must compare against this exact number.
                startActivityForResult(intent,1890);
            }
        });
        submitBankDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bank checks run in this order and stop at the first failure. Nothing is
                // stored until all four pass.
                if (!isBeneficiaryNameValid()) return;
                if (!isIFSCValid()) return;
                if (!isAccountNumberValid()) return;
                if (!isBankSelectionValid()) return;

                stepIcon4.setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
                stepIcon5.setColorFilter(getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_IN);
                // The connector lines do not follow icon numbers. The step 4 to 5 move fills
                // stepLine3, and later moves fill stepLine4 and stepLine5.
                stepLine3.setBackgroundColor(getResources().getColor(R.color.primary));
                bankDetailsLayout.setVisibility(View.GONE);
                // The bank layout is hidden and the flag is set before the values are stored. The
                // password layout is shown only after all four bank fields have been written.
                bankDetailsSubmitted = true;
                putCustomerDetail("BankAccountHolderName", beneficiaryNameEdit.getText().toString());
                putCustomerDetail("BankName", bankNameEditText.getText().toString());
                putCustomerDetail("IFSCCode", ifscEditText.getText().toString());
                putCustomerDetail("AccountNumber", accountNumberEditText.getText().toString());
                createPasswordLayout.setVisibility(View.VISIBLE);
            }
        });
        setPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!passwordCreated) {
                    //Setting Password Validation
                    if (!isConfirmPasswordValid()) return;
                    if (!isSignUpPasswardValid()) return;

                    // The stored password is taken from the confirm field, which is checked first
                    // above.
                    putCustomerDetail("Password", confirmPasswordEditText.getEditableText().toString());
                    stepIcon5.setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
                    stepIcon6.setColorFilter(getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_IN);
                    // Step 5 is marked done and step 6 becomes current, joined by stepLine4.
                    stepLine4.setBackgroundColor(getResources().getColor(R.color.primary));
                    createPasswordLayout.setVisibility(View.GONE);
                    createTpinLayout.setVisibility(View.VISIBLE);
                    passwordCreated = true;

                }
            }
        });
        setTpinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tpinCreated) {
                    if (!isTPinValid()) return;
                    if (!isConfirmTPinValid()) return;
                    if (!isSecurityValid()) return;
                    // The TPIN and the security pair are stored before the model is rebuilt.
                    // buildKycJson must already see them when it runs below.
                    putCustomerDetail("TPIN", tpinEditText.getEditableText().toString());
                    // This runs only after the three validations pass. getSelectedItem returns
                    // null on a spinner with no items, and toString on it would throw, so the
                    // spinner must hold items by this point.
                    putCustomerDetail("SecureQuestion", securityQuestionSpinner.getSelectedItem().toString());
                    putCustomerDetail("SecureAnswer", securityAnswerEditText.getEditableText().toString());

                    //Setting data into Model
                    try {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        // The anonymous TypeToken subclass keeps the generic element type at
                        // runtime. Without it, Gson would fill the list with generic maps instead
                        // of NewFullKYCOnboardingModel objects, and the getters below would fail.
                        Type type = new TypeToken<ArrayList<NewFullKYCOnboardingModel>>() {
                        }.getType();
                        // This replaces customerList with whatever buildKycJson yields, parsed as
                        // a JSON array. If the array is empty, every get(size() - 1) below throws.
                        // The catch then swallows it and the user stays on the TPIN step.
                        customerList = gson.fromJson(buildKycJson().toString(), type);
                        StringBuilder builder = new StringBuilder();
                        builder.append("KYC Info").append(customerJsonArray.toString());

                        ArrayList<NewFullKYCOnboardingModel> customerListtest = customerList;
                        // The last element of the parsed list is taken as the current customer.
                        // The registration handler relies on the same rule, so both must stay in
                        // step.
                        final String customerName = customerListtest.get(customerListtest.size() - 1).getCustomerName();
                        final String DOB = customerListtest.get(customerListtest.size() - 1).getDOB();
                        final String email = customerListtest.get(customerListtest.size() - 1).getEmail();
                        final String gender = customerListtest.get(customerListtest.size() - 1).getGender();
                        final String POAType = customerListtest.get(customerListtest.size() - 1).getPOAType();
                        customerListtest.get(customerListtest.size() - 1).getPOAValue();
                        final String POIType = customerListtest.get(customerListtest.size() - 1).getPOIType();
                        final String POIValue = customerListtest.get(customerListtest.size() - 1).getPOIValue();
                        final String address = customerListtest.get(customerListtest.size() - 1).getAddress();
                        // This is set only after every model read above has completed. Any parse
                        // or read failure before this point leaves the step open, so a later tap
                        // on the TPIN button retries the whole step.
                        tpinCreated = true;
                        stepIcon6.setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
                        stepIcon7.setColorFilter(getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_IN);
                        // Step 6 is marked done and step 7 (preview) becomes current, joined by
                        // stepLine5.
                        stepLine5.setBackgroundColor(getResources().getColor(R.color.primary));
                        createTpinLayout.setVisibility(View.GONE);
                        previewDetailsLayout.setVisibility(View.VISIBLE);
                        // The preview shows the parsed model values, not the raw input fields,
                        // except for the POA value line.
                        nameText.setText("Name: " + customerName);
                        dobText.setText("Date of Birth: " + DOB);
                        // Matching is case-insensitive. Any value other than "M" or "F" is shown
                        // as Other.
                        if (gender.equalsIgnoreCase("M")) {
                            genderText.setText("Gender: Male");
                        } else if (gender.equalsIgnoreCase("F")) {
                            genderText.setText("Gender: Female");
                        } else {
                            genderText.setText("Gender: Other");
                        }
                        identityText.setText("Proof of Identity: " + POIType);
                        identityValueText.setText(POIType + ": " + POIValue);
                        addressProofText.setText("Proof of Address: " + POAType);
                        // The value shown here is the text currently in the POI update field, not
                        // the model's POA value. The model's POA value is read above, and the
                        // result is dropped.
                        addressProofValueText.setText(POAType + ": " + updatePoiEditText.getEditableText().toString());
                        addressDetailsText.setText("Address: " + address);
                        emailText.setText("Email: " + email);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        registerDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration is blocked while the declaration box is unchecked. Only a toast is
                // shown, and no model data is read.
                if (!declarationCheckBox.isChecked()) {
                    Toast.makeText(NewFullKYCOnboarding.this, "Please Accept Declaration", Toast.LENGTH_SHORT).show();
                } else {
                    // This reads the last element of customerList, which only the TPIN step fills.
                    // The preview with this button is made visible only after that step succeeds.
                    // On a still-empty list, get(size() - 1) is get(-1) and throws
                    // IndexOutOfBoundsException.
                    ArrayList<NewFullKYCOnboardingModel> customerListtest = customerList;
                    final String customermobileNumber = customerListtest.get(customerListtest.size() - 1).getCustomerMobile();
                    final String customerName = customerListtest.get(customerListtest.size() - 1).getCustomerName();
                    final String DOB = customerListtest.get(customerListtest.size() - 1).getDOB();
                    final String email = customerListtest.get(customerListtest.size() - 1).getEmail();
                    final String gender = customerListtest.get(customerListtest.size() - 1).getGender();
                    final String password = customerListtest.get(customerListtest.size() - 1).getPassword();
                    final String POAType = customerListtest.get(customerListtest.size() - 1).getPOAType();
                    final String POAValue = customerListtest.get(customerListtest.size() - 1).getPOAValue();
                    final String POATypeVerified = customerListtest.get(customerListtest.size() - 1).getPOATypeVerified();
                    final String POIType = customerListtest.get(customerListtest.size() - 1).getPOIType();
                    final String POIValue = customerListtest.get(customerListtest.size() - 1).getPOIValue();
                    final String POITypeVerified = customerListtest.get(customerListtest.size() - 1).getPOITypeVerified();
                    final String SecureQuestion = customerListtest.get(customerListtest.size() - 1).getSecureQuestion();
                    final String SecureAnswer = customerListtest.get(customerListtest.size() - 1).getSecureAnswer();
                    final String TPIN = customerListtest.get(customerListtest.size() - 1).getTPIN();
                    // The Aadhaar argument is the same POI value that is also passed as POIValue,
                    // so both carry identical text.
                    final String aadhaarnumber = customerListtest.get(customerListtest.size() - 1).getPOIValue();
                    final String address = customerListtest.get(customerListtest.size() - 1).getAddress();
                    // The initial empty string is always overwritten by one of the two branches
                    // below.
                    String form60Value = "";
                    // A Form60 value is sent only when the POI type is "Form60", compared without
                    // case. For every other POI type an empty string goes in its place.
                    if (customerListtest.get(customerListtest.size() - 1).getPOIType().equalsIgnoreCase("Form60")) {
                        form60Value = POIValue;
                    } else {
                        form60Value = "";
                    }
                    final String careOf = customerListtest.get(customerListtest.size() - 1).getCareOf();
                    final String houseNo = customerListtest.get(customerListtest.size() - 1).getHouseNo();
                    final String street = customerListtest.get(customerListtest.size() - 1).getStreet();
                    final String landmark = customerListtest.get(customerListtest.size() - 1).getLandMark();
                    final String locality = customerListtest.get(customerListtest.size() - 1).getLocality();
                    final String village = customerListtest.get(customerListtest.size() - 1).getVillage();
                    final String postalCode = customerListtest.get(customerListtest.size() - 1).getPostalcode();
                    final String SubDistrict = customerListtest.get(customerListtest.size() - 1).getSubDistrict();
                    final String District = customerListtest.get(customerListtest.size() - 1).getDistrict();
                    final String State = customerListtest.get(customerListtest.size() - 1).getState();
                    // pincode and postalCode both come from getPostalcode, so the two arguments
                    // always hold the same value.
                    final String pincode = customerListtest.get(customerListtest.size() - 1).getPostalcode();
                    final String Place = customerListtest.get(customerListtest.size() - 1).getPlace();
                    final String image = customerListtest.get(customerListtest.size() - 1).getPhotoImage();
                    final String BankAccountHolderName = customerListtest.get(customerListtest.size() - 1).getBankAccountHolderName();
                    final String BankName = customerListtest.get(customerListtest.size() - 1).getBankName();
                    final String IFSCCode = customerListtest.get(customerListtest.size() - 1).getIFSCCode();
                    final String AccountNumber = customerListtest.get(customerListtest.size() - 1).getAccountNumber();
                    final String referenceMobileNumber = customerListtest.get(customerListtest.size() - 1).getReferenceMobile();

                    // The 36 arguments are all Strings and are matched by position only, so this
                    // order must follow the parameter order of submitKycRequest exactly. A swapped
                    // pair still compiles and silently sends one field under another's name.
                    submitKycRequest(referenceMobileNumber,AccountNumber,IFSCCode,BankName,BankAccountHolderName,image,Place,pincode,State,District,SubDistrict,postalCode,village,locality,landmark,street,houseNo,careOf,form60Value,address,aadhaarnumber,customermobileNumber,customerName,DOB,email,gender,password,POAType,POAValue,POATypeVerified,POIType,POIValue,POITypeVerified,SecureQuestion,SecureAnswer,TPIN);


                }
            }
        });
    }

}
