package com.ta.wallet.tawallet.agent.View.Activities.NewCustomerOnboarding;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.ta.wallet.tawallet.agent.Controller.DateDialog;
import com.ta.wallet.tawallet.agent.Controller.DatePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.OnboardingCallback;
import com.ta.wallet.tawallet.agent.Controller.SmsBroadcastReceiver;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.BaseActivity;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

@SuppressWarnings("deprecation")
public class NewFullKYCOnboarding extends BaseActivity implements DateDialog.dateSetListener, OnboardingCallback {

    private LinearLayout loadingLayout;
    private CustomTextView resendOtpText;
    private LinearLayout bankSection;
    private CustomTextView changeMobileView;
    private LinearLayout aadhaarLayout;
    private CustomTextView headerTextView;
    private CustomTextInputLayout mobileInputLayout;
    private CustomTextInputLayout securityAnswerInputLayout;
    private Button verifyButton;
    private Spinner securityQuestionSpinner;
    private CustomTextInputLayout tpinInputLayout;
    private CustomTextInputLayout otpInputLayout;
    RelativeLayout progressOverlay;
    private ImageView documentIconFour;
    TextInputEditText birthDateEditText;
    private ImageView documentIconThree;
    private CustomAppCompatButton fillForm60Button;
    private ImageView documentIconFive;
    private CustomAppCompatButton continueButton;
    private ImageView documentIconSix;
    private ImageView documentIconSeven;
    SmsBroadcastReceiver smsReceiver;
    private CustomTextInputLayout ifscInputLayout;
    IntentFilter smsIntentFilter;
    private CustomEditText mobileEditText;
    private View divider;
    private CustomEditText securityAnswerEditText;
    private View secondDivider;
    private CustomEditText tpinEditText;
    private LinearLayout addressLayout;
    private CustomEditText aadhaarEdit;
    private LinearLayout landmarkLayout;
    private LinearLayout poiLayout;
    private CustomEditText panEditText;
    private LinearLayout otpContainer;
    private CustomEditText ifscEditText;
    private LinearLayout addressLayout2;

    // Variables
    boolean mobileVerified = false;
    boolean detailsVerified = false;
    /**
     * These default to empty strings rather than null.
     */
    String otpRefId = "", aadhaarReference = "", aadhaarNumber = "", bankIfscCode = "";

    String deviceId = "";

    /**
     * Holds the customer fields added through putCustomerDetail, keyed by field name.
     */
    JSONObject customerDetailsJson = new JSONObject();
    String dateSetFlag = "";

    /**
     * Returns false at the first failing check, after showing that check's error.
     */
    private boolean validateFields() {
        // Position 0 is treated as no question chosen. The error is written into the spinner's
        // selected view, which must be a TextView for the cast to hold.
        if (securityQuestionSpinner.getSelectedItemPosition() == 0) {
            TextView errorText = (TextView) securityQuestionSpinner.getSelectedView();
            errorText.setText(getAppropriateLangText("chooseSecurityQuestion"));
            errorText.setTextColor(Color.RED);//just to highlight that this is an error
            return false;
        }
        // The answer needs at least three characters.
        if (pop.getFieldText(securityAnswerEditText).length() < 3) {
            securityAnswerInputLayout.setError(getAppropriateLangText("securityAnsValidation"));
            securityAnswerEditText.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Returns true for an empty IFSC or a well-formed one that shares the bank's four-character
     * prefix.
     */
    private boolean validateIFSC() {
        String bankIfsc = pop.getFieldText(ifscEditText);
        // An empty IFSC counts as valid, so the field is optional.
        if (bankIfsc.isEmpty()) {
            return true;
        }
        String ifsc = bankIfscCode;
        // substring(0, 4) needs bankIfscCode to hold at least four characters. The entered code
        // must then begin with those same four characters, compared case-sensitively.
        ifsc = ifsc.substring(0, 4);
        // The pattern takes 11 characters: four letters, a literal 0, then six letters or digits,
        // e.g. "ABCD0123456". matches() already anchors the whole string, so the trailing $ adds
        // nothing.
        if (bankIfsc.matches("[a-z|A-Z]{4}[0][a-zA-Z0-9]{6}$") && bankIfsc.startsWith(ifsc)) {
            ifscInputLayout.setErrorEnabled(false);
            return true;
        } else {
            ifscInputLayout.setError(getAppropriateLangText("enterValidIFSCNo"));
            ifscEditText.requestFocus();
            return false;
        }
    }

    private boolean validateMobile() {
        String mobile = pop.getFieldText(mobileEditText);
        // The length is read from the EditText itself, while the pattern checks the text from
        // getFieldText. Both must give exactly 10 characters starting with 6, 7, 8 or 9, e.g.
        // "9876543210".
        if (mobileEditText.length() == 10) {
            if (!mobile.matches("^[6789]\\d{9}$")) {
                mobileInputLayout.setError(getAppropriateLangText("valid_mobile_text"));
                mobileEditText.requestFocus();
                return false;
            }
            mobileInputLayout.setErrorEnabled(false);
            return true;
        } else {
            mobileInputLayout.setError(getAppropriateLangText("entermobileNumber"));
            mobileEditText.requestFocus();
            return false;
        }
    }

    private boolean validateNewTpin() {
        // An empty TPIN and one shorter than four characters get different messages.
        if (pop.getFieldText(tpinEditText).isEmpty()) {
            tpinInputLayout.setError(getAppropriateLangText("plEnternewTPIN"));
            tpinEditText.requestFocus();
            return false;
        } else if (pop.getFieldText(tpinEditText).length() < 4) {
            tpinInputLayout.setError(getAppropriateLangText("TPINLengthValidation"));
            tpinEditText.requestFocus();
            return false;
        }
        return true;
    }


    public void showCancelRegistrationDialog() {
        final SweetAlertDialog dialog = new SweetAlertDialog(this, 3);
        // Only the confirm button has a listener. It dismisses the dialog and then finishes the
        // activity.
        dialog.setTitleText(getAppropriateLangText("areYouSure")).setContentText(getAppropriateLangText("stringCancelRegistartion")).setCancelText(getAppropriateLangText("noCancel")).setConfirmText(getAppropriateLangText("yesDoIt")).showCancelButton(true).setCancelClickListener(null).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                NewFullKYCOnboarding.this.finish();
            }
        }).show();
    }

    public void submitAadhaar(String aadhaar, final String appName) {
        Document finalDoc = getFullyFormedDoc();

        TA.setAttribute("type", "InsertAADHAAR");

        Element machineId = finalDoc.createElement("Machine_Id");
        machineId.appendChild(finalDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNumber = finalDoc.createElement("Mobile_num");
        mobileNumber.appendChild(finalDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumber);

        Element sessionId = finalDoc.createElement("Session_Id");
        sessionId.appendChild(finalDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element purpose = finalDoc.createElement("Purpose");
        purpose.appendChild(finalDoc.createTextNode("Video KYC"));
        TA.appendChild(purpose);

        Element aadhaarNumber = finalDoc.createElement("AadhaarNumber");
        aadhaarNumber.appendChild(finalDoc.createTextNode(aadhaar));
        TA.appendChild(aadhaarNumber);

        Element application = finalDoc.createElement("Application");
        application.appendChild(finalDoc.createTextNode(appName));
        TA.appendChild(application);

        // UID_Token and RefNumber go out empty. The reference comes back in the response as RefNo.
        Element token = finalDoc.createElement("UID_Token");
        token.appendChild(finalDoc.createTextNode(""));
        TA.appendChild(token);

        Element refNumber = finalDoc.createElement("RefNumber");
        refNumber.appendChild(finalDoc.createTextNode(""));
        TA.appendChild(refNumber);

        String normalRequest = formNormalRequest(finalDoc);
        String encryptedRequest = formFinalRequest(normalRequest);

        final VolleyCallBackRequest request = new VolleyCallBackRequest(encryptedRequest, normalRequest, this);

        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String res, String req, int resCode) {
                try {
                    // getString throws when Message, RefNo or UID_Token is absent. A response
                    // missing any of them therefore lands in the catch, and nothing on screen
                    // changes.
                    JSONObject jsonObject = new JSONObject(res);
                    String message = jsonObject.getString("Message");
                    // The second callback argument is branched on by its length alone. Exactly
                    // four characters takes the success path, anything longer shows the server
                    // Message, and anything shorter does nothing.
                    if (req.length() == 4) {
                        String refNumber = jsonObject.getString("RefNo");
                        String UID_Token = jsonObject.getString("UID_Token");
                        // Only a non-empty RefNo moves the flow on. It becomes the
                        // proof-of-address value, and the file chooser opens for the offline KYC
                        // file.
                        if (refNumber != null && !refNumber.isEmpty()) {
                            gv.setAadhaarReference(refNumber);
                            putCustomerDetail("POAType", "Aadhaar");
                            putCustomerDetail("POAValue", refNumber);
                            putCustomerDetail("POATypeVerified", "1");
                            openFileChooser();
                        }
                    } else if (req.length() > 4) {
                        pop.showErrorDialog(NewFullKYCOnboarding.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onZipFileRead(String xml) {
        // A null argument means the zip file could not be read.
        if (xml != null) {
            parseOfflineKycXml(xml);
        } else {
            Toast.makeText(this, "Exception: Unable to read zip file", Toast.LENGTH_LONG).show();
        }
    }

    public void showPanVerificationDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                this);

        LayoutInflater inflater = getLayoutInflater();
        int layout = com.ta.wallet.tawallet.R.layout.pan_verification;
        View dialogView = inflater.inflate(layout, null);

        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        final AlertDialog alertDialog = dialogBuilder.create();

        Button btnPanVerify = (Button) dialogView.findViewById(com.ta.wallet.tawallet.R.id.btnPanVerify);
        TextInputEditText etPannumber = (TextInputEditText) dialogView.findViewById(com.ta.wallet.tawallet.R.id.etPannumber);
        final TextInputEditText etPanName = (TextInputEditText) dialogView.findViewById(com.ta.wallet.tawallet.R.id.etPanName);
        TextInputEditText etPanFatherName = (TextInputEditText) dialogView.findViewById(com.ta.wallet.tawallet.R.id.etPanFatherName);
        // Assigned to the field rather than a local, so the date input stays reachable after this
        // method returns.
        birthDateEditText = (TextInputEditText) dialogView.findViewById(com.ta.wallet.tawallet.R.id.etPanPanDOB);

        // The PAN number is prefilled from the main form and can still be edited in the dialog.
        etPannumber.setText(panEditText.getEditableText().toString());

        birthDateEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The flag is set on every touch event. The picker opens only on ACTION_DOWN, so
                // one tap shows one picker.
                dateSetFlag = "1";

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Bundle args = new Bundle();
                    DatePickerFragment sfd = new DatePickerFragment();
                    args.putString("fromOrTo", "0");
                    sfd = new DatePickerFragment();
                    sfd.setArguments(args);
                    sfd.show(getSupportFragmentManager(), "DatePicker");
                }
                // Returning true consumes every touch, so the field never takes focus from a tap.
                // The date comes only from the picker.
                return true;
            }

        });


        btnPanVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strPanNumber = etPannumber.getText().toString().trim();
                String strPanName = etPanName.getText().toString().trim();
                String strPanFatherName = etPanFatherName.getText().toString().trim();
                String strPanDob = birthDateEditText.getText().toString().trim();

                // The checks run in field order and stop at the first empty field, which gets the
                // error and the focus.
                if (strPanNumber.isEmpty()) {
                    etPannumber.setError("Please enter PAN Number");
                    etPannumber.requestFocus();
                    return;
                }
                if (strPanName.isEmpty()) {
                    etPanName.setError("Please enter PAN Name");
                    etPanName.requestFocus();
                    return;
                }
                if (strPanFatherName.isEmpty()) {
                    etPanFatherName.setError("Please enter Father's Name");
                    etPanFatherName.requestFocus();
                    return;
                }
                if (strPanDob.isEmpty()) {
                    birthDateEditText.setError("Please enter Date of Birth");
                    birthDateEditText.requestFocus();
                    return;
                }

                // Only the name and father's name are stored here. The PAN number and date of
                // birth are not.
                gv.setPanName(strPanName);
                gv.setPanFatherName(strPanFatherName);

                // The dialog is dismissed before verifyPAN starts.
                alertDialog.dismiss();
                verifyPAN(view);
            }
        });


        alertDialog.show();
        // getWindow is called after show(), so the transparent background applies to the created
        // window.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    public void putCustomerDetail(String fieldName, String fieldValue) {
        try {
            // JSONObject.put replaces an existing key, so a later call for the same field
            // overwrites the earlier value. A failure is only printed.
            customerDetailsJson.put(fieldName, fieldValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // Request code 0 tags this result. The chooser accepts any MIME type but only openable
            // content.
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), 0);
        } catch (Exception ex) {
            System.out.println("browseClick :" + ex);
        }
    }

    public void openOfflineKycSite() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://resident.uidai.gov.in/offline-kyc")));
    }

    public void parseOfflineKycXml(String xml) {
        String exp = "/OfflinePaperlessKyc/@referenceId";

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Reject DOCTYPE declarations where the parser supports it, to keep external entities out
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception ignored) {
        }
        DocumentBuilder builder;
        InputSource inputSource;
        try {
            builder = factory.newDocumentBuilder();
            inputSource = new InputSource(new StringReader(xml));
            Document document = builder.parse(inputSource);

            XPath xPath = XPathFactory.newInstance().newXPath();
            // evaluate returns the referenceId attribute of the root element, or an empty string
            // when that attribute is absent.
            String singleString = xPath.evaluate(exp,
                    document);

            aadhaarReference = singleString;

        } catch (Exception e) {
            e.printStackTrace();
            loadingLayout.setVisibility(View.GONE);
            aadhaarEdit.setEnabled(true);
        }

        // Validation runs even when parsing failed above. In that case aadhaarReference keeps its
        // earlier value.
        if (!validateAadhaar())
            return;

        // The Aadhaar field is locked only after validation passes. On a parse failure the catch
        // re-enabled it.
        aadhaarEdit.setEnabled(false);


        parseKycResponse(xml);
    }


    // Statement is one of GenerateOTP, ResendOTP or ValidateOTP
    public void sendOtpRequest(final String statement, String SMSType, String RefID, String MobileOTP) {
        Document finalDoc = getFullyFormedDoc();

        TA.setAttribute("type", "Generic_Mobile_OTP");

        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", statement));
        // To_MobileNo repeats Mobile_num, so the OTP targets the same stored number.
        TA.appendChild(getElementFromDoc("To_MobileNo", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("SMSType", SMSType));
        TA.appendChild(getElementFromDoc("MobileOTP", MobileOTP));
        TA.appendChild(getElementFromDoc("OTP_RefID", RefID));
        TA.appendChild(getElementFromDoc("TrxnAmount", ""));
        TA.appendChild(getElementFromDoc("IsWalletCustomer", "1"));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        String normalReq = formNormalRequest(finalDoc);
        String finalReq = formFinalRequest(normalReq);

        VolleyCallBackRequest voleyRequest = new VolleyCallBackRequest(finalReq, normalReq, this);

        voleyRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String res, String req, int resCode) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // resCode 0 means success, and any other code shows the server Message. A
                    // statement outside the three handled names does nothing on success.
                    if (resCode == 0) {
                        if (statement.equalsIgnoreCase("GenerateOTP")) {
                            // Only GenerateOTP stores a RefID. ResendOTP and ValidateOTP responses
                            // leave otpRefId unchanged.
                            otpRefId = jsonObject.getString("RefID");
                            smsSuccess();
                            getNameInput(NewFullKYCOnboarding.this).setEnabled(false);
                            Toast.makeText(NewFullKYCOnboarding.this, getAppropriateLangText("otpSentSuccessfully"), Toast.LENGTH_LONG).show();

                        } else if (statement.equalsIgnoreCase("ResendOTP")) {
                            getNameInput(NewFullKYCOnboarding.this).setEnabled(false);
                            Toast.makeText(NewFullKYCOnboarding.this, getAppropriateLangText("otpResentSuccessfully"), Toast.LENGTH_LONG).show();

                        } else if (statement.equalsIgnoreCase("ValidateOTP")) {
                            getNameInput(NewFullKYCOnboarding.this).setEnabled(false);
                            OTPverifiedSuccess();
                        }
                    } else {
                        String message = jsonObject.getString("Message");
                        pop.showErrorDialog(NewFullKYCOnboarding.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    // Any parse failure, including a success reply without RefID, shows the
                    // generic unavailable message instead of the server's.
                    pop.showErrorDialog(NewFullKYCOnboarding.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });
    }

    public void sendLoginRequest(final String password, final String email) {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Login_Request");

        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Password", password));
        // deviceId is sent as it stands and starts out empty.
        TA.appendChild(getElementFromDoc("DeviceID", deviceId));
        TA.appendChild(getElementFromDoc("Platform", "2"));
        TA.appendChild(getElementFromDoc("Email_Id", email));
        TA.appendChild(getElementFromDoc("TPIN", ""));
        TA.appendChild(getElementFromDoc("CurrentVersionName", gv.getCurrentVersionName()));
        TA.appendChild(getElementFromDoc("CurrentVersionCode", "" + gv.getCurrentVersionCode()));
        TA.appendChild(getElementFromDoc("AdditionParam", ""));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        String normalReq = formNormalRequest(doc);
        String finalReq = formFinalRequest(normalReq);

        VolleyCallBackRequest voleyRequest = new VolleyCallBackRequest(finalReq, normalReq, this);

        voleyRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String res, String req, int resCode) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // The login response is saved before resCode is checked, so it is stored on
                    // failures too.
                    saveLoginResponse(NewFullKYCOnboarding.this, jsonObject);
                    if (resCode == 0) {
                        gv.setRegisteredMobile(gv.getMobileNumber());
                        gv.setPassword(password);

                        // The reply nests JSON inside text. CustomerDetails is an array whose
                        // first object holds CustomerDetails and LanguageKeyWords as strings, and
                        // each is parsed again, e.g.
                        // {"CustomerDetails":[{"CustomerDetails":"[{...}]","LanguageKeyWords":"[...]"}]}.
                        // An empty outer array throws and drops to the outer catch.
                        JSONArray jsonArray = jsonObject.getJSONArray("CustomerDetails");
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                        String customerDetailsString = jsonObject1.getString("CustomerDetails");
                        JSONArray customerDetailsArray = new JSONArray(customerDetailsString);
                        JSONObject customerDetails = customerDetailsArray.getJSONObject(0);

                        String languageArrayString = jsonObject1.getString("LanguageKeyWords");
                        JSONArray languageArray = new JSONArray(languageArrayString);

                        // A missing or malformed bill category list clears the stored list to
                        // null.
                        try {
                            String billArrayString = jsonObject1.getString("BillAvenueCategoryList");
                            JSONArray billArray = new JSONArray(billArrayString);
                            gv.setBillAvenueCategoryList(billArray);
                        } catch (Exception e) {
                            gv.setBillAvenueCategoryList(null);
                            e.printStackTrace();
                        }

                        // Unlike the bill list, a failure here keeps whatever list was stored
                        // before.
                        try {
                            String bankCoasperativeServicesString = jsonObject1.getString("CooperativeSocietyBanks");
                            JSONArray bankCoasperativeServicesArray = new JSONArray(bankCoasperativeServicesString);
                            gv.setCooperativeSocietyBanks(bankCoasperativeServicesArray);
                        } catch (Exception e) {
                            // the cooperative bank list is optional
                        }


                        onLoginDetailsReceived(customerDetails, languageArray);

                    } else {
                        String message = jsonObject.getString("Message");
                        pop.showErrorDialog(NewFullKYCOnboarding.this, getAppropriateLangText("oops"), message);
                        // The overlay is hidden only on the failure and exception paths. The
                        // success path does not touch it here.
                        progressOverlay.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    progressOverlay.setVisibility(View.GONE);
                }
            }
        });
    }

    public String extractOtp(String message) {
        // Takes the first run of six digits anywhere in the message. For "code 12345678" it
        // returns "123456". It returns null when no six digits stand next to each other.
        Pattern otpPattern = Pattern.compile("(\\d{6})");
        Matcher matcher = otpPattern.matcher(message);
        if (matcher.find())
            return matcher.group(0);
        else
            return null;
    }

    public void OTPverifiedSuccess(){
        // The visibility check makes this run once. The container is hidden below, so a repeated
        // call is a no-op.
        if (otpContainer.getVisibility() == View.VISIBLE) {
            try{
                // unregisterReceiver throws if the receiver was never registered or was already
                // removed. The catch keeps that from stopping the remaining success steps.
                unregisterReceiver(smsReceiver);
            }catch (Exception e) {
                e.printStackTrace();
            }
            otpContainer.setVisibility(View.GONE);
            otpInputLayout.setErrorEnabled(false);
            changeMobileView.setEnabled(false);
            resendOtpText.setEnabled(false);

            otpCountDownTimer.cancel();
            verifyButton.setText("VERIFIED");
            verifyButton.setEnabled(false);
            // Turning off focus and long-click locks the verified number, so it cannot be edited
            // or pasted over.
            mobileEditText.setFocusable(false);
            mobileEditText.setFocusableInTouchMode(false);
            mobileEditText.setLongClickable(false);

            addressLayout.setVisibility(View.GONE);
            landmarkLayout.setVisibility(View.VISIBLE);

            documentIconFour.setColorFilter(getResources().getColor(com.ta.wallet.tawallet.R.color.primary), PorterDuff.Mode.SRC_IN);
            divider.setBackgroundColor(getResources().getColor(com.ta.wallet.tawallet.R.color.primary));
            documentIconThree.setColorFilter(getResources().getColor(com.ta.wallet.tawallet.R.color.accent), PorterDuff.Mode.SRC_IN);
            mobileVerified = true;
            // The mobile number is recorded only after verification succeeds.
            putCustomerDetail("CustomerMobile", mobileEditText.getEditableText().toString());
        }
    }
}
