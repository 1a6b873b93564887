/*
 * Collects a new user's registration details on one form, checks them, passes them to gv and
 * navigates on, and can fill most fields from an XML payload returned by the QR scanner.
 * activityLoaded prefills mobile and Aadhaar from gv and wires watchers that clear field errors
 * and move focus. The create button runs btnProceed, which calls validateInputs first and goes on
 * only when every check passes. onActivityResult handles two request codes: 1 (used by
 * startOtpActivity) shows the outcome and, on success, resets the form; 999 (used by
 * btnScanAction) parses the scanner's Contents string as XML and copies PrintLetterBarcodeData
 * attributes into the name, age, gender and address fields. The scan button goes through
 * requestCameraPermission, and permission results with code 3 return to PermissionHelper.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.ScanStuff.SimpleScannerActivity;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.io.StringReader;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class DoPRegistration extends AgentBaseActivity {

    CoordinatorLayout coordinatorLayout;
    /**
     * Each input field is paired by position with the layout on the next line, which carries its
     * hint and error; validateInputs writes errors to the layout and focuses the field.
     */
    CustomEditText nameField, mobileField, emailField, addressField, ageField, aadhaarField;
    CustomTextInputLayout nameLayout, mobileLayout, emailLayout, addressLayout, ageLayout, aadhaarLayout;
    CustomAppCompatButton createButton;
    RadioGroup genderGroup;
    RadioButton maleRadio,femaleRadio;
    /**
     * Container whose edit texts pop.clearEditTexts empties after a successful request-code-1
     * result.
     */
    LinearLayout editTextLayout;
    CustomAppCompatButton scanButton;
    CustomTextView userDetailsText;

    @Override
    public void activityLoaded() {
        // Prefilling happens before the watchers are attached below, so a prefilled 10-character
        // mobile or 12-character Aadhaar does not trigger their focus jumps.
        mobileField.setText(gv.getPrefillMobileNumber());
        aadhaarField.setText(gv.getPrefillAadhaarNumber());

        // Each watcher clears its own field's error as soon as the text changes, so an error from
        // validateInputs disappears on the next edit.
        nameField.addTextChangedListener(new FieldErrorWatcher(nameField));
        mobileField.addTextChangedListener(new FieldErrorWatcher(mobileField));
        emailField.addTextChangedListener(new FieldErrorWatcher(emailField));
        addressField.addTextChangedListener(new FieldErrorWatcher(addressField));
        ageField.addTextChangedListener(new FieldErrorWatcher(ageField));
        aadhaarField.addTextChangedListener(new FieldErrorWatcher(aadhaarField));

        // The scan button asks for camera permission rather than opening the scanner directly; the
        // outcome comes back through onRequestPermissionsResult.
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPermission();
            }
        });
       createButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               btnProceed(v);
           }
       });



    }

    @Override
    public void findViews() {

            findViewByIds();

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("userRegistration");
    }

    @Override
    public int getView() {
        return R.layout.dop_registration;
    }

    /**
     * One class serves all six fields: the view captured at construction decides, by its id, which
     * layout to clear. For mobile and Aadhaar, reaching 10 or 12 characters also moves focus to
     * the next field in entry order.
     */
    private class FieldErrorWatcher implements TextWatcher {
        View view;

        public FieldErrorWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.ET_dopr_name:
                    nameLayout.setErrorEnabled(false);
                    break;
                case R.id.ET_dopr_mobile:
                    mobileLayout.setErrorEnabled(false);
                    // Ten characters is the same length validateInputs demands, so focus moves to
                    // Aadhaar once the mobile number is complete.
                    if(pop.getEditTextValue(mobileField).length()==10){
                        aadhaarField.requestFocus();
                    }
                    break;
                case R.id.ET_dopr_age:
                    ageLayout.setErrorEnabled(false);
                    break;
                case R.id.ET_dopr_email:
                    emailLayout.setErrorEnabled(false);
                    break;
                case R.id.ET_dopr_address:
                    addressLayout.setErrorEnabled(false);
                    break;
                case R.id.et_CD_dopr_Aadhaar:
                    aadhaarLayout.setErrorEnabled(false);
                    // Twelve characters moves focus to email; validateInputs itself leaves Aadhaar
                    // checking to AadhaarValidator.
                    if(pop.getEditTextValue(aadhaarField).length() == 12){
                        emailField.requestFocus();
                    }

                    break;

            }

        }
    }

    /**
     * Runs the form checks, then copies every value into gv, sets the registration flag and
     * navigates with code 45. Nothing is stored when a check fails, because validateInputs returns
     * false first.
     */
    public void btnProceed(View view) {
        if (!validateInputs()) {
            return;
        }

        String name, mobile, email, address, age, gender,aadhaar;
        name = pop.getEditTextValue(nameField);
        mobile = pop.getEditTextValue(mobileField);
        email = pop.getEditTextValue(emailField);
        address = pop.getEditTextValue(addressField);
        age = pop.getEditTextValue(ageField);
        aadhaar= pop.getEditTextValue(aadhaarField);

        // Expects a checked radio button. The stored gender is that button's visible text, which
        // intializeEditableFields sets from the language strings, so the value follows the current
        // language.
        int id = genderGroup.getCheckedRadioButtonId();
        RadioButton rb = (RadioButton) findViewById(id);
        gender = rb.getText().toString();

        gv.setDopEmail(email);
        gv.setDopAddress(address);
        gv.setDopAge(age);
        gv.setDopGender(gender);
        gv.setDopName(name);
        gv.setDopMobile(mobile);
        gv.setDopAadhaar(aadhaar);
        ActivityNavigator dop = new ActivityNavigator();
        pop.hideKeyboard(DoPRegistration.this,view);
        gv.setDopRegistrationFlag("1");
        dop.navigate(45, DoPRegistration.this);

    }

    /**
     * Opens the scanner with request code 999; case 999 of onActivityResult parses what it
     * returns.
     */
    public void btnScanAction(View view) {
        Intent i = new Intent(DoPRegistration.this, SimpleScannerActivity.class);
        startActivityForResult(i, 999);
    }

    /**
     * Delegates the camera check to PermissionHelper, passing coordinatorLayout and the CAMERA
     * label that onRequestPermissionsResult also uses.
     */
    public void requestCameraPermission(){
        PermissionHelper permissionHelper = new PermissionHelper(this);
        permissionHelper.checkPermission(Manifest.permission.CAMERA,this, coordinatorLayout, "CAMERA");
    }

    /**
     * Starts DoPOTP with request code 1 and an extra naming this screen as the caller; the reply
     * lands in case 1 of onActivityResult, which reads param_result.
     */
    public void startOtpActivity(){
       Intent intent = new Intent(this, DoPOTP.class);
       intent.putExtra("intentForOTP", "fromDOPRegistration");
       startActivityForResult(intent, 1);
    }
    /**
     * Binds all views by id. This must run before activityLoaded and intializeEditableFields,
     * which use these fields without null checks.
     */
    public void findViewByIds(){
        coordinatorLayout = findViewById(R.id.DOPR_coordinatorLayout);
        nameField  =  findViewById(R.id.ET_dopr_name);
        mobileField =  findViewById(R.id.ET_dopr_mobile);
        emailField =  findViewById(R.id.ET_dopr_email);
        addressField =  findViewById(R.id.ET_dopr_address);
        ageField =  findViewById(R.id.ET_dopr_age);
        aadhaarField = findViewById(R.id.et_CD_dopr_Aadhaar);
        userDetailsText = findViewById(R.id.tvuserdetails);

        nameLayout =  findViewById(R.id.TIL_dopr_name);
        mobileLayout =  findViewById(R.id.TIL_dopr_mobile);
        emailLayout =  findViewById(R.id.TIL_dopr_email);
        addressLayout =  findViewById(R.id.TIL_dopr_address);
        ageLayout =  findViewById(R.id.TIL_dopr_age);
        aadhaarLayout = findViewById(R.id.TIL_CD_dopr_Aadhaar);

        createButton = (CustomAppCompatButton) findViewById(R.id.btn_dopr_createAccount);
        genderGroup = (RadioGroup) findViewById(R.id.RG_dopr_genderSelection);
        maleRadio = (RadioButton) findViewById(R.id.RB_dopr_male);
        femaleRadio = (RadioButton) findViewById(R.id.RB_dopr_female);

        editTextLayout = (LinearLayout) findViewById(R.id.dopRegistrationEditTextLayout);
        scanButton = (CustomAppCompatButton) findViewById(R.id.btn_scan);
    }

    /**
     * Checks fields in form order and stops at the first failure, so only one error shows at a
     * time: name at least 3 characters, mobile exactly 10, Aadhaar and email only if non-empty,
     * address at least 3, age non-empty and not "0". For example, an empty name together with a
     * bad email flags only the name.
     */
    public boolean validateInputs(){
        if (pop.getEditTextValue(nameField).isEmpty() || pop.getEditTextValue(nameField).length() < 3) {
            nameLayout.setError(getAppropriateLangText("enterValidName"));
            nameField.requestFocus();
            return false;

        } else if (pop.getEditTextValue(mobileField).length() != 10) {
            mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
            mobileField.requestFocus();
            return false;

        } else if(pop.getEditTextValue(aadhaarField).length() > 0 && !AadhaarValidator.isValidAadhaar(pop.getEditTextValue(aadhaarField))){

            aadhaarLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
            aadhaarField.requestFocus();
            return false;

        } else if(pop.getEditTextValue(emailField).length() > 0 && (pop.getEditTextValue(emailField).isEmpty() || !isValidEmail(pop.getEditTextValue(emailField)))){
            emailLayout.setError(getAppropriateLangText("enterValidEmail"));
            emailField.requestFocus();
            return false;

        }else if(pop.getEditTextValue(addressField).isEmpty() || pop.getEditTextValue(addressField).length() <3) {

            addressLayout.setError(getAppropriateLangText("enterValidAddress"));
            addressField.requestFocus();
            return false;
        }else if(pop.getEditTextValue(ageField).isEmpty() || pop.getEditTextValue(ageField).equalsIgnoreCase("0") ) {

            ageLayout.setError(getAppropriateLangText("ageValidation"));
            ageField.requestFocus();
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Null or empty text returns false before the pattern is tried; otherwise the whole string
     * must match Android's EMAIL_ADDRESS pattern.
     */
    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Sets every visible label from the language strings; the Aadhaar and email hints mark those
     * fields optional, in line with validateInputs skipping them when empty.
     */
    @Override
    public void intializeEditableFields() {
        userDetailsText.setText(getAppropriateLangText("scan_user_aadhaar_card_qr_code_to_fill_details_automatically"));
        scanButton.setText(getAppropriateLangText("qr_scan"));
        nameLayout.setHint(getAppropriateLangText("name"));
        mobileLayout.setHint(getAppropriateLangText("mobileNumber"));
        aadhaarLayout.setHint(getAppropriateLangText("aadhaarOptional"));
        emailLayout.setHint(getAppropriateLangText("emailAddressOptional"));
        addressLayout.setHint(getAppropriateLangText("address"));
        maleRadio.setText(getAppropriateLangText("male"));
        femaleRadio.setText(getAppropriateLangText("female"));
        ageLayout.setHint(getAppropriateLangText("age"));
        createButton.setText(getAppropriateLangText("create_wallet"));

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String name = "", age = "";
        // The factory is created on every call but is configured and used only in the scan branch.
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        switch (requestCode) {
            // Result of the OTP screen started by startOtpActivity.
            case 1:
                if (resultCode == Activity.RESULT_OK) {

                    // On success, the message from param_result is shown, the form's fields are
                    // cleared and gender is reset to male for the next registration.
                    String result = intent.getExtras().getString("param_result");
                    pop.clearEditTexts(editTextLayout);
                    maleRadio.setChecked(true);
                    pop.showSuccessDialog(this, getAppropriateLangText("success"), result);

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // A null intent or missing extras throws here, and the method returns without
                    // calling super.onActivityResult.
                    try
                    {
                        String result = intent.getExtras().getString("param_result");
                        pop.showErrorDialog(this, getAppropriateLangText("oops"), result);
                    }
                    catch (Exception e) {
                        return;
                    }
                }
                break;

            // Result of the scanner started by btnScanAction; a null intent skips parsing.
            case 999:

                if (intent != null) {
                    String Contents = intent.getStringExtra("Contents");
                    intent.getStringExtra("Format");

                    // The scanned content is untrusted: refuse DTDs and entity expansion
                    try {
                        // If the parser does not support this feature, setFeature throws and the
                        // failure is ignored; entity expansion is still switched off on the next
                        // line.
                        documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (Exception e) {
                    }
                    documentBuilderFactory.setExpandEntityReferences(false);

                    Document doc = null;
                    XPath xpath = null;
                    try {
                        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                        // A null Contents makes the StringReader constructor throw, which lands in
                        // the catch below like any parse error.
                        InputSource is = new InputSource(new StringReader(Contents));
                        doc = documentBuilder.parse(is);
                        XPathFactory xPathfactory = XPathFactory.newInstance();
                        xpath = xPathfactory.newXPath();

                    } catch (Exception e) {
                        e.printStackTrace();
                        pop.showErrorDialog(this, getAppropriateLangText("sorry"), getAppropriateLangText("unableToReadQRCode"));
                        // This early return calls super itself, because it skips the call at the
                        // end of the method.
                        super.onActivityResult(requestCode, resultCode, intent);
                        return;
                    }

                    // Each attribute is read in its own try, so one failure does not stop the
                    // rest. A missing attribute evaluates to an empty string under XPath string
                    // rules, which for name clears the field.
                    try {
                        name = xpath.evaluate("/PrintLetterBarcodeData/@name", doc);

                        nameField.setText(name);
                    } catch (Exception e) {

                    }
                    try {
                        String yob = "";
                        // Age is the current calendar year minus yob; for example, a yob 30 below
                        // the current year gives 30. A non-numeric yob throws, and a result of
                        // zero or less leaves the age field unchanged.
                        yob = xpath.evaluate("/PrintLetterBarcodeData/@yob", doc);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(new Date());
                        int ageNo = cal.get(Calendar.YEAR);
                        ageNo = ageNo - Integer.valueOf(yob);
                        if (ageNo > 0) {
                            age = "" + ageNo;
                            ageField.setText(age);
                        }
                    } catch (Exception e) {

                    }

                    String dob = "";
                    try {
                        dob = xpath.evaluate("/PrintLetterBarcodeData/@dob", doc);
                    } catch (Exception e) {

                    }
                    String gender = "";
                    try {
                        gender = xpath.evaluate("/PrintLetterBarcodeData/@gender", doc);
                        // Only M or F, in either case, selects a radio button; any other value
                        // keeps the current selection.
                        if (gender.equalsIgnoreCase("M")) {

                            maleRadio.setChecked(true);
                        } else if (gender.equalsIgnoreCase("F")) {
                            femaleRadio.setChecked(true);
                        }
                    } catch (Exception e) {

                    }

                    try {
                        String co = "";
                        co = xpath.evaluate("/PrintLetterBarcodeData/@co", doc);
                    } catch (Exception e) {

                    }

                    String house = "";
                    try {
                        house = xpath.evaluate("/PrintLetterBarcodeData/@house", doc);
                    } catch (Exception e) {

                    }

                    String street = "";
                    try {
                        street = xpath.evaluate("/PrintLetterBarcodeData/@street", doc);
                    } catch (Exception e) {

                    }
                    String lm = "";
                    try {
                    lm = xpath.evaluate("/PrintLetterBarcodeData/@lm", doc);
                } catch (Exception e) {

                }
                    String vtc = "";
                    try {
                        vtc = xpath.evaluate("/PrintLetterBarcodeData/@vtc", doc);
                    } catch (Exception e) {

                    }
                    String distt = "";
                    try {
                        distt = xpath.evaluate("/PrintLetterBarcodeData/@dist", doc);
                    } catch (Exception e) {

                    }
                    String state = "";
                    try {
                        state = xpath.evaluate("/PrintLetterBarcodeData/@state", doc);
                    } catch (Exception e) {

                    }
                    String pc = "";
                    try {
                        pc = xpath.evaluate("/PrintLetterBarcodeData/@pc", doc);
                    } catch (Exception e) {
                    }

                    try {
                        // Joins the non-empty parts in this order, state before distt, each
                        // followed by a comma except pc. For example, house "12", lm "Main Rd",
                        // vtc "Town" and pc "500001", with the rest empty, give "#12,Main
                        // Rd,Town,500001". With pc also empty the result ends in a comma, and all
                        // parts empty give just "#".
                        String address = "#" + (house.trim().length() > 0 ? (house + ",") : "") +
                                (street.trim().length() > 0 ? (street + ",") : "") +
                                (lm.trim().length() > 0 ? (lm + ",") : "") +
                                (vtc.trim().length() > 0 ? (vtc + ",") : "") +
                                (state.trim().length() > 0 ? (state + ",") : "") +
                                (distt.trim().length() > 0 ? (distt + ",") : "") +
                                (pc.trim().length() > 0 ? ("" + pc) : "");

                        addressField.setText(address);

                    } catch (Exception e) {

                    }

                }
                break;
        }


        // Reached by both cases after their work, except through the early returns above.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();

        super.onPause();
        if (sa!=null){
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
        if (sa!=null){
            sa.dismiss();
        }
    }
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            case 3:
                PermissionHelper permissionHelper = new PermissionHelper(this);
                permissionHelper.handlePermissionResult(this, permissions, grantResults, coordinatorLayout, "CAMERA");
                break;
        }
    }
}
