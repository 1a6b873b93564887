/*
 * Collects a customer's proof-of-address type and number, name, date of birth, gender and address
 * for registration without an officially valid document, then hands the data on for the next step.
 * activityLoaded sets the master data type, calls navigate(95), binds the date picker, the address
 * toggle, the error-clearing watchers and the submit button; populateSpinners, when given the type
 * lists, fills the proof type spinner. submitToRegister runs the checks in a fixed order, stopping
 * at the first failure, and copies the values into gv. For an Aadhaar type it then sends an
 * InsertAADHAAR request whose response leads to navigate(96); any other type calls navigate(96)
 * directly.
 */
package com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.expandablelayout.ExpandableLayout;
import com.ta.wallet.tawallet.agent.Controller.BirthDatePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Besides the screen hooks of ActivityCallbacks it implements
 * SearchableListDialog.OnTextSelectedListener, but onFinishText is empty, so a text picked in that
 * dialog has no effect on this screen.
 */
public class NonOVDCustomerVerification extends BaseActivity implements ActivityCallbacks, SearchableListDialog.OnTextSelectedListener {
    private CustomEditText mobileInput;

    private CustomTextInputLayout mobileLayout;

    private CustomEditText nameInput;

    private CustomTextInputLayout nameLayout;

    private CustomTextInputLayout emailLayout;

    private Spinner stateSpinner;
    private Spinner poaSpinner;

    private CustomTextInputLayout poaLayout;

    private CustomEditText poaInput;

    private CustomTextInputLayout dobLayout;

    private CustomEditText dobInput;

    private RadioButton maleRadio;

    private RadioButton femaleRadio;

    private CustomTextView poaDetailsText;

    private TextView addressLayoutText;

    private ExpandableLayout addressExpandable;

    private CustomAppCompatButton submitButton;

    Button verifyPanButton;

    FrameLayout panContainer;

    private CustomTextInputLayout houseLayout;

    private CustomEditText houseInput;

    private CustomTextInputLayout landmarkLayout;

    private CustomEditText landmarkInput;

    private LinearLayout addressLayout;

    CoordinatorLayout coordinatorLayout;

    private CustomTextInputLayout cityLayout;

    private CustomEditText cityInput;

    private CustomTextInputLayout pinCodeLayout;

    private CustomEditText pinCodeInput;

    private CustomTextInputLayout panNumberLayout;

    private CustomEditText panInput;

    private AutoCompleteTextView districtInput;

    private CustomTextInputLayout districtLayout;

    private TextView idLabel;

    private CustomTextInputLayout stateLayout;

    private CustomEditText subDistrictInput;

    private CustomTextInputLayout subDistrictLayout;

    private ScrollView scrollView;
    private RadioGroup genderGroup;
    private RadioButton radioOther;

    private CustomEditText emailInput;

    /**
     * Only navigation codes 95 (load identity types) and 96 (continue after the form is accepted)
     * are used from this screen.
     */
    ActivityNavigator requestDispatcher = new ActivityNavigator();
    String pendingText = "";
    SearchableListDialog dialogFragment;
    /**
     * Replaced by showRechargeDialog with the map it was given; starts as an empty map.
     */
    HashMap<String, String> rechargeData = new HashMap<>();
    String gender = "";
    /**
     * Both flags are set to true together, by markPanVerified and by onPanVerified, and are never
     * reset here.
     */
    boolean verified = false;
    boolean verificationDone = false;
    /**
     * Filled from the RefNo and UID_Token fields of the InsertAADHAAR response; whichever is
     * non-empty, RefNo first, becomes the id proof number.
     */
    String refNumber = "";
    String uidToken = "";
    boolean pendingFlag = false;

    private CheckBox declarationCheck;

    /**
     * Returns true when the input holds any character that is neither a letter nor a Unicode space
     * separator, so true means the name is rejected. For "Ravi Kumar" every character passes and
     * it returns false; for "Ravi2" it returns true at '2'. An empty string returns false, and a
     * tab counts as invalid because isSpaceChar does not cover it.
     */
    private boolean getStringOfLettersOnly(String userInputString) {

        for (int stringCounter = 0; stringCounter < userInputString.length(); stringCounter++) {
            if (!Character.isLetter(userInputString.charAt(stringCounter))) {
                if (Character.isSpaceChar(userInputString.charAt(stringCounter))) {
                } else
                    return true;
            }
        }
        return false;
    }

    /**
     * Registers an OnGlobalLayoutListener with an empty body on the given view. Each call adds
     * another listener, so repeated failures in validateMobile or validateName add one each time.
     */
    private final void addLayoutListener(final View commentView) {
        commentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // No layout adjustment is performed here.
                    }

                });
    }

    /**
     * Builds the XML request for the Aadhaar path. Machine id, mobile number and session id come
     * from gv, Purpose is "No OVD", the number is the raw poaInput text, and UID_Token, RefNumber
     * and TrxnAmount go out empty. The reply arrives asynchronously in the listener below, so
     * submitToRegister returns before any navigation happens.
     */
    private void submitAadhaarRequest(String aadhaarNumber) {
        Document basicDoc = getFullyFormedDoc();

        TA.setAttribute("type", "InsertAADHAAR");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Purpose", "No OVD"));
        TA.appendChild(getElementFromDoc("AadhaarNumber", aadhaarNumber));
        TA.appendChild(getElementFromDoc("Application", getString(R.string.app_name)));
        TA.appendChild(getElementFromDoc("UID_Token", ""));
        TA.appendChild(getElementFromDoc("RefNumber", ""));
        TA.appendChild(getElementFromDoc("TrxnAmount", ""));


        // The final request is built from the normal request string, so this order must stay. Both
        // strings are handed to the request.
        String normalRequest = formNormalRequest(basicDoc);
        String finalRequest = formFinalRequest(normalRequest);


        VolleyCallBackRequest request = new VolleyCallBackRequest(finalRequest,
                normalRequest, this);
        // processType 0 is handled as success; any other value shows the server's Message. A
        // missing key makes getString throw, which lands in the catch and shows the generic
        // service error.
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String result, String responseCode, int processType) {

                try {
                    JSONObject response = new JSONObject(result);
                    if (processType == 0) {

                        refNumber = response.getString("RefNo");
                        uidToken = response.getString("UID_Token");

                        // Fall back to the UID token when no reference number was returned
                        if (refNumber == null || refNumber.isEmpty()) {

                            if (uidToken != null && !uidToken.isEmpty()) {

                                gv.setIdProofNumber(uidToken);
                                requestDispatcher.navigate(96, NonOVDCustomerVerification.this);
                            }
                        } else {

                            // A non-empty RefNo wins over the UID token even when both are
                            // present.
                            gv.setIdProofNumber(refNumber);

                            requestDispatcher.navigate(96, NonOVDCustomerVerification.this);


                        }
                    } else {


                        // getString throws if Message is absent, which sends control to the catch
                        // below instead.
                        String responseMessage = response.getString("Message");
                        pop.showErrorDialog(NonOVDCustomerVerification.this, getAppropriateLangText("oops")
                                , responseMessage);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(NonOVDCustomerVerification.this, getAppropriateLangText("oops")
                            , getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });
    }

    /**
     * Only emptiness is checked. On failure ensureAddressCollapsed opens the collapsible address
     * section so the focused field with its error is visible.
     */
    private boolean validateAddress() {
        String address = pop.getEditTextValue(houseInput);
        if (address.isEmpty()  ) {
            houseLayout.setError(getAppropriateLangText("enterValidAddress"));
            houseInput.requestFocus();
            ensureAddressCollapsed();
            return false;
        } else {
            houseLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Same pattern as validateAddress; any non-empty text passes.
     */
    private boolean validateCity() {
        String city = pop.getEditTextValue(cityInput);
        if (city.isEmpty() ) {
            cityLayout.setError(getAppropriateLangText("vouchersendercity"));
            cityInput.requestFocus();
            ensureAddressCollapsed();
            return false;
        } else {
            cityLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Two messages are used: a length other than 10 gives valid_mobile_text, while exactly 10
     * characters that do not start with 6 to 9 or are not all digits give entermobileNumber. For
     * example "5123456789" fails the pattern and "912345678" fails the length. The length is read
     * from the widget while the pattern is applied to pop's value of the same field.
     */
    private boolean validateMobile() {
        String mobileNo = pop.getEditTextValue(mobileInput);


        if (mobileInput.length() == 10) {

            if (!mobileNo.matches("^[6789]\\d{9}$")) {
                mobileLayout.setError(getAppropriateLangText("entermobileNumber"));
                mobileInput.requestFocus();
                addLayoutListener(mobileInput);
                return false;
            } else {
                mobileLayout.setErrorEnabled(false);
            }
        } else {
            mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
            mobileInput.requestFocus();
            addLayoutListener(mobileInput);
            return false;
        }

        return true;
    }

    /**
     * An empty value gives vouchersenderpincode; any other length than 6 gives stringPinCodeError,
     * e.g. "50001". Only the length is checked, so six letters pass here.
     */
    private boolean validatePincode() {
        String pincode = pop.getEditTextValue(pinCodeInput);

        if (pincode.isEmpty() || pop.getEditTextValue(pinCodeInput).length() == 0) {
            pinCodeLayout.setError(getAppropriateLangText("vouchersenderpincode"));
            pinCodeInput.requestFocus();
            ensureAddressCollapsed();
            return false;
        } else {
            if ((pop.getEditTextValue(pinCodeInput).length() > 0) &&
                    pop.getEditTextValue(pinCodeInput).length() != 6) {
                pinCodeLayout.setError(getAppropriateLangText("stringPinCodeError"));
                pinCodeInput.requestFocus();
                ensureAddressCollapsed();
                return false;

            } else {
                pinCodeLayout.setErrorEnabled(false);
            }
        }


        return true;
    }

    /**
     * Uses the same enterValidAddress message as the house field, so the two errors read alike.
     */
    private boolean validateLandmark() {
        String landmark = pop.getEditTextValue(landmarkInput);
        if (landmark.isEmpty() ) {
            landmarkLayout.setError(getAppropriateLangText("enterValidAddress"));
            landmarkInput.requestFocus();
            ensureAddressCollapsed();
            return false;
        } else {
            landmarkLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Only emptiness is checked; the text is normally written by populateSetDate, since the field
     * opens a picker on touch.
     */
    private boolean validateDob() {
        String dob = pop.getEditTextValue(dobInput);


        if (dob.isEmpty() ) {
            dobLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            dobInput.requestFocus();

            return false;
        } else {
            dobLayout.setErrorEnabled(false);
        }


        return true;
    }

    /**
     * Both an empty name and one with digits or symbols show the same enterValidName error, with
     * getStringOfLettersOnly deciding the second case.
     */
    private boolean validateName() {
        String name = pop.getEditTextValue(nameInput);


        if (name.isEmpty()) {
            nameLayout.setError(getAppropriateLangText("enterValidName"));
            nameInput.requestFocus();
            addLayoutListener(nameInput);
            return false;
        } else {
            if (getStringOfLettersOnly(name)) {
                nameLayout.setError(getAppropriateLangText("enterValidName"));
                nameInput.requestFocus();

                addLayoutListener(nameInput);
                return false;
            } else {
                nameLayout.setErrorEnabled(false);
            }
        }


        return true;
    }

    /**
     * Runs after the type-specific check in submitToRegister, so by here a chosen type has already
     * checked the format and this catches the remaining empty cases.
     */
    private boolean validatePoaNumber() {
        String poaNo = pop.getEditTextValue(poaInput);

        if (poaNo.isEmpty()) {
            poaLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            poaInput.requestFocus();
            return false;
        } else {
            poaLayout.setErrorEnabled(false);
        }


        return true;
    }

    /**
     * Passes only when AadhaarValidator accepts the number and it is not the twelve-nines string,
     * which is rejected even if the validator accepts it. Unlike the other checks it sets the
     * error without moving focus.
     */
    public boolean validateAadhaar(String aadhaarNumber) {

        if (AadhaarValidator.isValid(aadhaarNumber) && !aadhaarNumber.equalsIgnoreCase(
                "999999999999")) {
            poaLayout.setErrorEnabled(false);
            return true;
        } else {
            poaLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
            return false;
        }
    }

    /**
     * Shows a long toast and then ends the session through logoutSessionandExittoLogin.
     */
    public void onMigrationSuccess() {
        Toast.makeText(this, "Migration Successfull\nLogin Again", Toast.LENGTH_LONG).show();
        logoutSessionandExittoLogin();
    }

    /**
     * The master data type must be set before navigate(95), since that request follows right after
     * it. The touch listener opens BirthDatePickerFragment on ACTION_DOWN with "fromOrTo" set to
     * "0", and returns true for every event, so the keyboard never opens on the date field and the
     * picker is the only way to fill it.
     */
    @Override
    public void activityLoaded() {
        gv.setMasterDataType("Indentity_Types");
        requestDispatcher.navigate(95, this);
        dobInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Bundle bundleDate = new Bundle();
                    BirthDatePickerFragment dialogFrag = new BirthDatePickerFragment();
                    bundleDate.putString("fromOrTo", "0");

                    dialogFrag = new BirthDatePickerFragment();
                    dialogFrag.setArguments(bundleDate);
                    dialogFrag.show(getSupportFragmentManager(), "DatePicker");

                }
                return true;
            }
        });
        // Name and email are pre-filled from gv; email is shown here, but submitToRegister later
        // stores gv's own email, not this field.
        nameInput.setText(gv.getCustomerName());
        emailInput.setText(gv.getEmail());
        // The right arrow marks the collapsed state and the down arrow the expanded one; the
        // toggle keeps the icon in step and clears focus from the address fields before
        // collapsing, so a focused hidden field does not keep the keyboard.
        addressLayoutText
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightarrow, 0);
        addressExpandable.collapse();
        addressLayoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (addressExpandable.isExpanded()) {
                    addressLayoutText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightarrow, 0);
                    pop.clearGroupFocus((ViewGroup) findViewById(R.id.llAddressLayout));
                    addressExpandable.collapse();
                } else {
                    addressLayoutText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.downarrow, 0);
                    addressExpandable.expand();
                }
            }
        });
        // Each field gets its own watcher, which clears that field's error as soon as its text
        // changes; see ErrorClearingWatcher for the mobile exception.
        mobileInput.addTextChangedListener(new ErrorClearingWatcher(mobileInput));
        poaInput.addTextChangedListener(new ErrorClearingWatcher(poaInput));
        nameInput.addTextChangedListener(new ErrorClearingWatcher(nameInput));
        dobInput.addTextChangedListener(new ErrorClearingWatcher(dobInput));

        houseInput.addTextChangedListener(new ErrorClearingWatcher(houseInput));
        landmarkInput.addTextChangedListener(new ErrorClearingWatcher(landmarkInput));
        cityInput.addTextChangedListener(new ErrorClearingWatcher(cityInput));
        subDistrictInput.addTextChangedListener(new ErrorClearingWatcher(subDistrictInput));
        districtInput.addTextChangedListener(new ErrorClearingWatcher(districtInput));
        pinCodeInput.addTextChangedListener(new ErrorClearingWatcher(pinCodeInput));
        emailInput.addTextChangedListener(new ErrorClearingWatcher(emailInput));
        // All validation and submission is routed through submitToRegister with the clicked view,
        // which it needs for hiding the keyboard.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitToRegister(view);
            }
        });
    }

    @Override
    public void findViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.topLayoutRegistration);
        mobileLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_mobile);
        mobileInput = (CustomEditText) findViewById(R.id.mobile);
        nameLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_RegName);
        emailLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_regEmail);
        nameInput = (CustomEditText) findViewById(R.id.Regname);
        poaDetailsText = (CustomTextView) findViewById(R.id.txtPOADetails);
        poaSpinner = (Spinner) findViewById(R.id.updatePOA);
        poaLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_updatePOA);
        poaInput = (CustomEditText) findViewById(R.id.etupdatePOA);
        dobLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_dateofbirth);
        dobInput = (CustomEditText) findViewById(R.id.etdateofbirth);
        genderGroup = (RadioGroup) findViewById(R.id.genderGroup);
        maleRadio = (RadioButton) findViewById(R.id.radioMale);
        femaleRadio = (RadioButton) findViewById(R.id.radioFemale);
        radioOther = (RadioButton) findViewById(R.id.radioOther);
        addressLayoutText = (TextView) findViewById(R.id.tvAddressLayout);
        addressExpandable = (ExpandableLayout) findViewById(R.id.expandable_layout_0);
        addressLayout = (LinearLayout) findViewById(R.id.llAddressLayout);
        houseLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_Poahouse);
        houseInput = (CustomEditText) findViewById(R.id.Poahouse);
        landmarkLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_Poalm);
        landmarkInput = (CustomEditText) findViewById(R.id.Poalm);
        cityLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_Poavtc);
        cityInput = (CustomEditText) findViewById(R.id.Poavtc);
        subDistrictLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_Poasubdist);
        subDistrictInput = (CustomEditText) findViewById(R.id.Poasubdist);
        stateLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_Poastate);
        idLabel = (TextView) findViewById(R.id.iiddd);
        stateSpinner = (Spinner) findViewById(R.id.spinnerState);
        districtLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_Poadist);
        districtInput = (AutoCompleteTextView) findViewById(R.id.Poadist);
        pinCodeLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_Poapc);
        pinCodeInput = (CustomEditText) findViewById(R.id.Poapc);
        declarationCheck = (CheckBox) findViewById(R.id.decalarationString);
        submitButton = (CustomAppCompatButton) findViewById(R.id.buttonSubmit);
        panContainer = (FrameLayout) findViewById(R.id.layoutPAN);
        panNumberLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_panNumber);
        panInput = (CustomEditText) findViewById(R.id.panNumber);
        verifyPanButton = (Button) findViewById(R.id.buttonVerifyPAN);
        emailInput = (CustomEditText) findViewById(R.id.regEmail);

    }

    @Override
    public int getView() {
        return R.layout.activity_non_ovdcustomer_verification;
    }

    @Override
    public void intializeEditableFields() {
        mobileInput.setText(gv.getMobileNumber());
        mobileInput.setFocusable(false);
        mobileInput.setFocusableInTouchMode(false);
    }

    /**
     * Despite its name, this expands the address section when it is collapsed and switches the
     * icon to the down arrow; if already open it does nothing. The address validators call it so a
     * failing field is on screen.
     */
    public void ensureAddressCollapsed() {
        if (!addressExpandable.isExpanded()) {
            addressLayoutText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.downarrow, 0);
            addressExpandable.expand();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();

        if (sa != null)
            sa.dismiss();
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

        if (sa != null)
            sa.dismiss();
    }

    /**
     * Locks the PAN input and its button and sets both verification flags; onPanVerified does the
     * same.
     */
    public void markPanVerified() {
        verifyPanButton.setEnabled(false);
        verifyPanButton.setText("VERIFIED");
        panInput.setEnabled(false);
        verified = true;
        verificationDone = true;
    }

    @Override
    public void onFinishText(String seletedText, int position, int requesCode) {

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("migrate");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        String msg = pop.getLangString("cancelMigration", this);
        String msg1 = msg + " ";
        pop.showConfirmationDialog(this, msg1, 1235
        );

    }


    @Override
    public void populateSetDate(int year, int month, int day) {

        Calendar calendar = Calendar.getInstance();
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        int mMonth = calendar.get(Calendar.MONTH);
        int mYear = calendar.get(Calendar.YEAR);
        Date betweenDate = new Date(mYear - 1900, mMonth, mDay, 0, 0);
        Date directDate = new Date(year - 1900, month - 1, day, 0, 0);
        String dobString = day + "/" + month + "/" + year;
        dobInput.setText(dobString);
        gv.setDateOfBirth(day + "/" + month + "/" + year);
    }


    /**
     * Any one of the three radio buttons passes; the toast text is fixed English rather than a
     * language lookup.
     */
    public boolean validateGender() {

        if (femaleRadio.isChecked() == false && maleRadio.isChecked() == false
                && radioOther.isChecked() == false) {
            Toast.makeText(this,
                    "Please Select Your Gender", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }

    }


    /**
     * Keeps the map in rechargeData and opens a SearchableListDialog built with 4, passing the map
     * under "RechargeHashMap".
     */
    public void showRechargeDialog(HashMap<String, String> rechargeMap) {
        this.rechargeData = rechargeMap;

        dialogFragment = new SearchableListDialog(4);
        Bundle args = new Bundle();
        args.putSerializable("RechargeHashMap", rechargeMap);
        dialogFragment.setArguments(args);
        dialogFragment.show(getSupportFragmentManager(), "fragment");

    }


    /**
     * Type-specific checks run first, chosen by the spinner's label, and return at the first
     * failure. If anything in that block throws, for example getSelectedItem returning null with
     * an empty spinner, an error message is shown but the method goes on to the generic checks
     * below.
     */
    public void submitToRegister(View view) {


        try {
            if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                if (!validateAadhaar(pop.getEditTextValue(poaInput))) {
                    return;
                }
            }
            // These are separate ifs rather than else-ifs, but the labels differ, so at most one
            // matches; the passport, voter and licence validators check poaInput and set errors on
            // poaLayout.
            if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase("Passport")) {
                if (!validatePassport(poaInput, poaLayout)) {
                    return;
                }
            }  if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase("Voters Identity")) {
                if (!validateVoterID(poaInput, poaLayout)) {
                    return;
                }
            }  if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase(
                    "Driving License")) {
                if (!validateDrivingLicense(poaInput, poaLayout)) {
                    return;
                }
            }
        } catch (Exception e) {
            // Ignore exception continuing the submitting process
            e.printStackTrace();
            pop.showErrorMessage(this, getAppropriateLangText("oops")
                    , getAppropriateLangText("checkInternet")
                    , true);
        }



        // Checks run top to bottom and stop at the first failure, so only one field shows an error
        // at a time and the address ones expand their section.
        if (!validateMobile()) {
            return;
        }

        if (!validatePoaNumber()) {
            return;
        }

        if (!validateName()) {
            return;
        }

        if (!validateDob()) {
            return;
        }

        if (!validateGender()) {
            return;
        }

        if (!validateAddress()) {
            return;
        }
        if (!validateLandmark()) {
            return;
        }
        if (!validateCity()) {
            return;
        }

        if(!validatePincode()){
            return;
        }

        // The declaration checkbox is the last gate before any data is written to gv.
        if(!declarationCheck.isChecked()){
            Toast.makeText(this,
                    "Please Accept Declaration", Toast.LENGTH_SHORT).show();
            return;
        }

        String name = pop.getEditTextValue(nameInput);
        // F and M come from their buttons; O covers the third button, which validateGender has
        // already guaranteed is the one checked.
        if (femaleRadio.isChecked()) {
            gender = "F";
        } else if (maleRadio.isChecked()) {
            gender = "M";
        } else {
            gender = "O";
        }
        String legalCategory = gender;
        String landmark = pop.getEditTextValue(landmarkInput);
        String address = pop.getEditTextValue(houseInput);
        String city = pop.getEditTextValue(cityInput);
        String subDist = pop.getEditTextValue(subDistrictInput);
        String dist = districtInput.getText().toString();
        String pin = pop.getEditTextValue(pinCodeInput);




        // State and POA state both come from gv.getStateName rather than stateSpinner; area name
        // repeats the landmark, street is the literal "street", and PAN is cleared even if
        // verified.
        gv.setRegistrationReferenceId(gv.getReferenceId());
        gv.setRegName(name);
        gv.setDateOfBirth(pop.getEditTextValue(dobInput));
        gv.setGender(legalCategory);
        gv.setRegEmail(gv.getEmail());
        gv.setLandmark(landmark);
        gv.setHouseAddress(address);
        gv.setStreet("street");
        gv.setSubDistrict(subDist);
        gv.setDistrict(dist);
        gv.setAreaName(pop.getEditTextValue(landmarkInput));
        gv.setPincode(pin);

        gv.setState(gv.getStateName());
        gv.setPanNumber( "");

        gv.setIdProofType("" + poaSpinner.getSelectedItem());
        gv.setCity(city);

        // Fields this screen does not collect are written as empty or fixed values: annual income
        // "0", KYC type "1" and customer category "1".
        gv.setIdIssueDate("");
        gv.setIdExpiryDate("");
        gv.setAlternateNumber("");
        gv.setFatherName("");
        gv.setMotherName("");
        gv.setOccupation("");
        gv.setPoaState(gv.getStateName());
        gv.setAnnualIncome("0");
        gv.setNomineeName("");
        gv.setKycType("1");
        gv.setCustomerCategory("1");

        // The Aadhaar path continues asynchronously inside submitAadhaarRequest; for every other
        // type the entered number is stored and navigate(96) is called straight away.
        try {

            pop.hideKeyboard(this, view);
            if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                submitAadhaarRequest(pop.getEditTextValue(poaInput));

            } else {
                gv.setIdProofNumber(pop.getEditTextValue(poaInput));

                requestDispatcher.navigate(96, this);
            }
        } catch (
                Exception e) {
            e.printStackTrace();
            pop.showErrorDialog(NonOVDCustomerVerification.this, getAppropriateLangText("oops")
                    , getAppropriateLangText("temporatilyServiceNotAvailable"));
        }


    }

    /**
     * The panNumber argument is not stored; the body matches markPanVerified.
     */
    public void onPanVerified(String panNumber) {
        verifyPanButton.setEnabled(false);
        verifyPanButton.setText("VERIFIED");
        panInput.setEnabled(false);
        verified = true;
        verificationDone = true;
    }

    /**
     * Both lists are sorted in place, so the caller's lists are reordered. The spinner shows
     * nameList, so the type labels it offers are alphabetical, and these labels are what
     * submitToRegister compares against.
     */
    public void populateSpinners(ArrayList<String> idList, ArrayList<String> nameList) {

        Collections.sort(idList);
        Collections.sort(nameList);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, idList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, nameList);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        poaSpinner.setAdapter(spinnerArrayAdapter);
        // Every selection clears the entered number and sets the hint to "Enter " plus the label.
        // Aadhaar switches to numeric input limited to 12 characters; every other type uses
        // upper-case text limited to 16.
        poaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                poaLayout.setHint("Enter " + poaSpinner.getSelectedItem());


                if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                    poaInput.setText("");
                    poaInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    poaInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                } else {
                    poaInput.setText("");
                    poaInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

                    poaInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * One instance per field; the view it was built with decides which layout's error it clears.
     */
    private class ErrorClearingWatcher implements TextWatcher {

        private final View targetView;

        private ErrorClearingWatcher(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The switch compares the watched view's id with the layout's ids; an id with no case
            // falls to default and does nothing.
            switch (targetView.getId()) {
                case R.id.Regname:

                    nameLayout.setErrorEnabled(false);
                    break;
                case R.id.etdateofbirth:
                    dobLayout.setErrorEnabled(false);
                    break;
                // Mobile is the only field that gets an error back when emptied: deleting every
                // digit sets valid_mobile_text again, and any non-empty text clears it.
                case R.id.mobile:
                    if (mobileInput.length() > 0) {
                        mobileLayout.setErrorEnabled(false);
                    } else
                        mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                    break;
                case R.id.etupdatePOA:
                    poaLayout.setErrorEnabled(false);
                    break;
                case R.id.regEmail:
                    emailLayout.setErrorEnabled(false);
                    break;
                case R.id.Poahouse:
                    houseLayout.setErrorEnabled(false);
                    break;
                case R.id.Poalm:
                    landmarkLayout.setErrorEnabled(false);
                    break;
                case R.id.Poavtc:
                    cityLayout.setErrorEnabled(false);
                    break;
                case R.id.Poadist:
                    districtLayout.setErrorEnabled(false);
                    break;
                case R.id.Poastate:
                    stateLayout.setErrorEnabled(false);
                    break;
                case R.id.Poasubdist:
                    subDistrictLayout.setErrorEnabled(false);
                    break;
                case R.id.Poapc:
                    pinCodeLayout.setErrorEnabled(false);
                    break;
                default:
                    break;
            }
        }

        /**
         * Only afterTextChanged is needed; the other two callbacks are empty.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
