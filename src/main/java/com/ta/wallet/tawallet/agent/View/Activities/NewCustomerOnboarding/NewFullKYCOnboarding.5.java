package com.ta.wallet.tawallet.agent.View.Activities.NewCustomerOnboarding;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.SmsRetrieverReceiver;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.BaseActivity;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class NewFullKYCOnboarding extends BaseActivity
        implements SearchableListDialog.OnTextSelectedListener, ActivityCallbacks {

    private LinearLayout loadingLayout;
    private CustomTextView resendOtpText;
    private LinearLayout bankSection;
    private CustomTextView genderLabel;
    private LinearLayout poiLayout;
    private CustomTextViewBold labelName;
    private Spinner securityQuestionSpinner;
    private Spinner poiSpinner;
    private CustomTextInputLayout ifscInputLayout;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private RadioButton otherGenderRadio;
    private CustomTextInputLayout dobLayout;
    RelativeLayout progressOverlay;
    private CustomAppCompatButton otpPinEntry;
    private ImageView documentIconFour;
    private CustomAppCompatButton fillForm60Button;
    private ImageView iconTwo;
    private ImageView stepIcon2;
    SmsRetrieverReceiver smsReceiver2;
    private ImageView stepIcon3;
    private ImageView deleteIcon;
    private CustomEditText mobileEditText;
    private CustomEditText dobEditText;
    private CustomEditText confirmPasswordEditText;
    private View dividerA;
    private CustomEditText emailInput;
    private CustomEditText dobEdit;
    private CustomEditText emailEditText;
    private View contentView;
    private CustomEditText confirmPasswordEdit;
    private CustomEditText tpinEditText;
    private CustomEditText confirmNewTpinEdit;
    private CustomEditText aadhaarEdit;
    private LinearLayout landmarkLayout;
    private CustomEditText careOfEditText;
    private CustomEditText accountInput;
    private CustomEditText accountConfirmInput;
    private LinearLayout addressLayout2;
    private CustomEditText panEditText;
    private CustomEditText beneficiaryNameEdit;
    private CustomEditText addressLineOneInput;
    private LinearLayout aadhaarSection;
    private CustomEditText accountHolderEditText;
    private CustomEditText bankAccountEditText;
    private LinearLayout addressSection;
    private CustomEditText bankNameEditText;
    private LinearLayout detailsLayout;
    private PinEntryEditText otpEditText;
    boolean otpVerified = false;
    boolean isPanSelected = false;
    boolean consentRequested = false;
    boolean isBankStep = false;
    String mobileNumber = "";
    String aadhaarReference = "";
    String dateOfBirth = "";
    String emailText2 = "";
    String fullName = "";
    String aadhaarValue3 = "";
    String confirmPasswordText = "";
    String bankAccNoText = "";
    String aadhaarNumberText = "";
    String address2Text = "";
    String address1Text = "";
    String beneficiaryNameText = "";
    String confirmBankAccNoText = "";
    String bankListText = "";
    String district = "";
    String bankAccNoFieldText = "";
    String birthDateValue = "";
    String nomineeNameValue = "";
    String deviceId = "";

    // Fills the form from an offline paperless KYC XML document.
    public void parseKycResponse(String xmlResponse) {

        if (xmlResponse != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            detailsLayout.setVisibility(View.GONE);

            Document document;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
            }
            try {
                document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xmlResponse)));
                XPath xPath = XPathFactory.newInstance().newXPath();
                aadhaarReference =
                        xPath.evaluate("/OfflinePaperlessKyc/@referenceId", document);
                xPath.evaluate("/OfflinePaperlessKyc/UidData/Poi/@m", document);
                String photoBase64 =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Pht", document);
                String name3 =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poi/@name", document);
                String gender3 =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poi/@gender", document);
                xPath.evaluate("/OfflinePaperlessKyc/UidData/Poi/@e", document);
                String dob2 =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poi/@dob", document);
                String place =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@vtc", document);
                String careOf =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@careof", document);
                String street =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@street", document);
                String state =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@state", document);
                String pagno =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@po", document);
                String pincode =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@pc", document);
                String locality =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@loc", document);
                String landmark =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@landmark", document);
                String house =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@house", document);
                String district =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@dist", document);
                String country =
                        xPath.evaluate("/OfflinePaperlessKyc/UidData/Poa/@country", document);
                xPath.evaluate("/OfflinePaperlessKyc/UidData/Signature", document);

                try {
                    dobEditText.setText(name3);
                    careOfEditText.setText(careOf);
                    dobEdit.setText(dob2);
                    accountInput.setText(street + "," + locality);
                    accountConfirmInput.setText(pagno + "," + state + "," + pincode);

                    String address = street + " " + locality + " " + pagno + " " + state + " " + pincode;
                    gv.setAddress(address);
                    gv.setCustomerName(name3);

                    saveKycField("HouseNo", house);
                    saveKycField("Street", street);
                    saveKycField("LandMark", landmark);
                    saveKycField("Locality", locality);
                    saveKycField("Village", place);
                    saveKycField("Postalcode", pincode);
                    saveKycField("SubDistrict", pagno);
                    saveKycField("District", district);
                    saveKycField("State", state);
                    saveKycField("Place", pagno);
                    saveKycField("PhotoImage", photoBase64);
                    saveKycField("Address", house + "," + street + "," + landmark + "," + locality + "," + place + "," + pagno + "," + district + "," + state + "," + pincode);

                    if (gender3.equalsIgnoreCase("M")) {
                        maleRadio.setChecked(true);
                        confirmPasswordText = gender3;
                    } else if (gender3.equalsIgnoreCase("F")) {
                        femaleRadio.setChecked(true);
                        confirmPasswordText = gender3;
                    } else {
                        otherGenderRadio.setChecked(true);
                        confirmPasswordText = gender3;
                    }

                    saveKycField("Gender", confirmPasswordText);

                    fullName = name3;
                    aadhaarValue3 = dob2;
                    bankAccNoText = "";
                    aadhaarNumberText = country;
                    address2Text = house;
                    address1Text = street;
                    beneficiaryNameText = landmark;
                    confirmBankAccNoText = locality;
                    bankListText = place;
                    this.district = district;
                    bankAccNoFieldText = state;
                    birthDateValue = pincode;
                    nomineeNameValue = photoBase64;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Toast.makeText(this, "Exception" + e, Toast.LENGTH_LONG).show();
                loadingLayout.setVisibility(View.GONE);
                aadhaarEdit.setEnabled(true);
            }
        }
    }

    @Override
    public void activityLoaded() {


        try {
            startSmsUserConsent();
            registerBroadcastReceiver();
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    deviceId = instanceIdResult.getToken();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        aadhaarEdit.addTextChangedListener(new ErrorClearingWatcher(aadhaarEdit));
        panEditText.addTextChangedListener(new ErrorClearingWatcher(panEditText));
        beneficiaryNameEdit.addTextChangedListener(new ErrorClearingWatcher(beneficiaryNameEdit));
        addressLineOneInput.addTextChangedListener(new ErrorClearingWatcher(addressLineOneInput));
        accountHolderEditText.addTextChangedListener(new ErrorClearingWatcher(accountHolderEditText));
        bankAccountEditText.addTextChangedListener(new ErrorClearingWatcher(bankAccountEditText));
        bankNameEditText.addTextChangedListener(new ErrorClearingWatcher(bankNameEditText));
        mobileEditText.addTextChangedListener(new ErrorClearingWatcher(mobileEditText));
        dobEditText.addTextChangedListener(new ErrorClearingWatcher(dobEditText));
        careOfEditText.addTextChangedListener(new ErrorClearingWatcher(careOfEditText));
        emailInput.addTextChangedListener(new ErrorClearingWatcher(emailInput));
        dobEdit.addTextChangedListener(new ErrorClearingWatcher(dobEdit));
        emailEditText.addTextChangedListener(new ErrorClearingWatcher(emailEditText));
        confirmPasswordEdit.addTextChangedListener(new ErrorClearingWatcher(confirmPasswordEdit));
        tpinEditText.addTextChangedListener(new ErrorClearingWatcher(tpinEditText));
        confirmNewTpinEdit.addTextChangedListener(new ErrorClearingWatcher(confirmNewTpinEdit));
        confirmPasswordEditText.addTextChangedListener(new ErrorClearingWatcher(confirmPasswordEditText));
        try {
            bankNameEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps(),new InputFilter.LengthFilter(11)});
        } catch (Exception e) {
        }
        addressLineOneInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnSelectBankList(view);
            }
        });


        poiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selection = NewFullKYCOnboarding.getPoiSpinner(NewFullKYCOnboarding.this)
                        .getItemAtPosition(NewFullKYCOnboarding.getPoiSpinner(NewFullKYCOnboarding.this).getSelectedItemPosition())
                        .toString();
                if (selection.equalsIgnoreCase("PAN card")) {
                    isPanSelected = false;
                    NewFullKYCOnboarding.getBeneficiaryInput(NewFullKYCOnboarding.this).setText("");
                    NewFullKYCOnboarding.getStateLayout(NewFullKYCOnboarding.this).setErrorEnabled(false);
                    NewFullKYCOnboarding.getStateLayout(NewFullKYCOnboarding.this).setHint("PAN card");
                    NewFullKYCOnboarding.getPickFileButton(NewFullKYCOnboarding.this).setVisibility(View.GONE);
                    NewFullKYCOnboarding.getSaveButton(NewFullKYCOnboarding.this).setVisibility(View.VISIBLE);
                    NewFullKYCOnboarding.getSaveButton(NewFullKYCOnboarding.this).setText("VERIFY");
                    NewFullKYCOnboarding.getSaveButton(NewFullKYCOnboarding.this).setEnabled(true);
                    NewFullKYCOnboarding.getBeneficiaryInput(NewFullKYCOnboarding.this).setEnabled(true);
                } else if (selection.equalsIgnoreCase("Form 60")) {
                    otpVerified = false;
                    NewFullKYCOnboarding.getBeneficiaryInput(NewFullKYCOnboarding.this).setText("");
                    NewFullKYCOnboarding.getStateLayout(NewFullKYCOnboarding.this).setErrorEnabled(false);
                    NewFullKYCOnboarding.getStateLayout(NewFullKYCOnboarding.this).setHint("Form 60");
                    NewFullKYCOnboarding.getSaveButton(NewFullKYCOnboarding.this).setVisibility(View.GONE);
                    NewFullKYCOnboarding.getPickFileButton(NewFullKYCOnboarding.this).setVisibility(View.VISIBLE);
                    NewFullKYCOnboarding.getPickFileButton(NewFullKYCOnboarding.this).setText("Form-60");
                    NewFullKYCOnboarding.getPickFileButton(NewFullKYCOnboarding.this).setEnabled(true);
                    NewFullKYCOnboarding.getBeneficiaryInput(NewFullKYCOnboarding.this).setEnabled(false);
                } else {
                    NewFullKYCOnboarding.getStateLayout(NewFullKYCOnboarding.this).setHint("Select POI");
                    NewFullKYCOnboarding.getSaveButton(NewFullKYCOnboarding.this).setVisibility(View.GONE);
                    NewFullKYCOnboarding.getPickFileButton(NewFullKYCOnboarding.this).setVisibility(View.GONE);
                    NewFullKYCOnboarding.getBeneficiaryInput(NewFullKYCOnboarding.this).setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        genderLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOfflineKycSite();
            }
        });
        otpPinEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NewFullKYCOnboarding.canSubmit(NewFullKYCOnboarding.this)) return;

                String aadhaar = pop.getEditTextValue(NewFullKYCOnboarding.getBankNameInput(NewFullKYCOnboarding.this));
                String accSrtingId = getAppropriateLangText("app_name");
                retryWithCredentials(aadhaar, accSrtingId);
            }
        });

        ArrayAdapter<CharSequence> securityAdapter =
                ArrayAdapter.createFromResource(this, com.ta.wallet.tawallet.R.array.security_questions, com.ta.wallet.tawallet.R.layout.spinner_layout);
        securityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        securityQuestionSpinner.setAdapter(securityAdapter);
        securityQuestionSpinner.setPrompt(getAppropriateLangText("chooseSecurityQuestion"));


        landmarkLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        bankSection.setVisibility(View.GONE);
        poiLayout.setVisibility(View.GONE);
        addressLayout2.setVisibility(View.GONE);
        aadhaarSection.setVisibility(View.GONE);
        addressSection.setVisibility(View.GONE);
        documentIconFour.setColorFilter(getResources().getColor(com.ta.wallet.tawallet.R.color.accent), PorterDuff.Mode.SRC_IN);

        otpEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                verifyOTP(NewFullKYCOnboarding.getSecurityPinInput(NewFullKYCOnboarding.this));
            }
        });
        resendOtpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOtpRequest("ResendOTP", "Registration", mobileNumber, "");
            }
        });

    }

    public void btnSelectBankList(View view) {
        gv.setSelectedListName("IMPSBankIFSCList");
        pop.hideKeyboard(this, view);
        loadBankList();
    }


    public void submitWalletEnrolment(String mobileNumber,
                                      String bankAccNo,
                                      String ifscCode,
                                      String bankName,
                                      String accountHolderName,
                                      String photoBase64,
                                      String place,
                                      String pincode,
                                      String state,
                                      String district,
                                      String sub_dist,
                                      String postalCode,
                                      String village,
                                      String locality,
                                      String landmark,
                                      String street,
                                      String house,
                                      String careOf,
                                      String form60Base64,
                                      String address,
                                      String accountHolderPan,
                                      String referenceMobile,
                                      String name,
                                      String dob,
                                      String email,
                                      String gender,
                                      String password,
                                      String poaType,
                                      String poaNo,
                                      String poaTypeVerifiedText,
                                      String poaType2,
                                      String poaNo2,
                                      String poaTypeVerified2,
                                      String securityQuestionOne,
                                      String securityQuestionAnswer,
                                      String tpin) {
        String request_id = "";
        Document doc = getFullyFormedDoc();

        progressOverlay.setVisibility(View.VISIBLE);
        TA.setAttribute("type", "Wallet_Enrolment");

        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", "0000"));
        TA.appendChild(getElementFromDoc("Statement_Type", "Enrol"));
        TA.appendChild(getElementFromDoc("Platform", "2"));
        TA.appendChild(getElementFromDoc("RegistrationType", "1"));
        TA.appendChild(getElementFromDoc("Name", name));
        TA.appendChild(getElementFromDoc("DOB", dob));
        TA.appendChild(getElementFromDoc("email", email));
        TA.appendChild(getElementFromDoc("Gender", gender));
        TA.appendChild(getElementFromDoc("Password", password));
        TA.appendChild(getElementFromDoc("POAType", poaType));
        TA.appendChild(getElementFromDoc("POANo", poaNo));
        TA.appendChild(getElementFromDoc("POAType_Verified", poaTypeVerifiedText));
        TA.appendChild(getElementFromDoc("POIType", poaType));
        TA.appendChild(getElementFromDoc("POINo", poaNo));
        TA.appendChild(getElementFromDoc("POIType_Verified", poaTypeVerifiedText));
        TA.appendChild(getElementFromDoc("SQ1", securityQuestionOne));
        TA.appendChild(getElementFromDoc("SQ1A", securityQuestionAnswer));
        TA.appendChild(getElementFromDoc("TPIN", tpin));
        TA.appendChild(getElementFromDoc("WalletType", "4"));
        TA.appendChild(getElementFromDoc("KYCStatus", "2"));
        TA.appendChild(getElementFromDoc("NewLowKYC", "1"));
        TA.appendChild(getElementFromDoc("AccountHolderPAN", accountHolderPan));
        TA.appendChild(getElementFromDoc("Form60", form60Base64));
        TA.appendChild(getElementFromDoc("CareOf", careOf));
        TA.appendChild(getElementFromDoc("House", house));
        TA.appendChild(getElementFromDoc("street", street));
        TA.appendChild(getElementFromDoc("landmark", landmark));
        TA.appendChild(getElementFromDoc("Locality", locality));
        TA.appendChild(getElementFromDoc("Village", village));
        TA.appendChild(getElementFromDoc("PostalCode", postalCode));
        TA.appendChild(getElementFromDoc("sub_Dist", sub_dist));
        TA.appendChild(getElementFromDoc("District", district));
        TA.appendChild(getElementFromDoc("state", state));
        TA.appendChild(getElementFromDoc("PinCode", pincode));
        TA.appendChild(getElementFromDoc("RegisteredbyMobile", ""));
        TA.appendChild(getElementFromDoc("Address", address));
        TA.appendChild(getElementFromDoc("place", place));
        TA.appendChild(getElementFromDoc("Photo_Image", photoBase64));
        TA.appendChild(getElementFromDoc("BankAccountHolderName", accountHolderName));
        TA.appendChild(getElementFromDoc("Bank_Name", bankName));
        TA.appendChild(getElementFromDoc("IFSCCode", ifscCode));
        TA.appendChild(getElementFromDoc("AccountNumber", bankAccNo));
        TA.appendChild(getElementFromDoc("ReferenceMobile", ""));


        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));
        TA.appendChild(getElementFromDoc("CurrentVersionName", gv.getVersionName()));
        TA.appendChild(getElementFromDoc("CurrentVersionCode", "" + gv.getVersionCode()));

        request_id = formNormalRequest(doc);

        String enc_data = formFinalRequest(request_id);
        new VolleyCallBackRequest(enc_data, request_id, this).execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String originalData, int responseType) {

                try {

                    JSONObject jo = new JSONObject(response);


                    if (responseType == 0) {

                        onEnrolmentSuccess();

                    } else {

                        pop.showAlertDialog(NewFullKYCOnboarding.this, getAppropriateLangText("oops"), jo.getString("Message"), false);
                        progressOverlay.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progressOverlay.setVisibility(View.GONE);
                }
            }
        });
    }


}
