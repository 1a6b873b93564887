/*
 * Drives an Android form that upgrades an existing customer's KYC: it collects identity and
 * address proof numbers, personal details, an address, an optional nominee payout (bank account
 * with IFSC, or wallet mobile) and a PAN checked through a dialog. activityLoaded requests
 * identity types and states, and the state spinner then triggers district requests, each after
 * setting the gv values that go with that request. Watchers mostly clear field errors as the user
 * types, but a 10-character PAN opens the PAN dialog, whose verify button writes the PAN back and
 * calls verifyPan. submitToRegister runs the validators in a fixed order, stops at the first
 * failure, then copies every value to gv and issues service call 96.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UpdateExistingCustomers;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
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

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.expandablelayout.ExpandableLayout;
import com.ta.wallet.tawallet.agent.Controller.BirthDatePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.StateSpinnerAdapter;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.DotPasswordTransformation;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Model.StateMaster;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.BaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateLowKYCActivity extends BaseActivity implements ActivityCallbacks, SearchableListDialog.OnTextSelectedListener {

    // ========== VIEWS ==========
    Button verifyPanButton;
    LinearLayout mainLayout, addressLayout, ptoaContainer, ptopContainer, ifscContainer;
    CoordinatorLayout coordinatorLayout;

    ScrollView scrollView;
    FrameLayout panFrameLayout;

    CustomTextInputLayout panLayout;

    RadioButton maleRadio, femaleRadio, otherRadio;
    RadioButton ifscRadio, mmidRadio;
    RadioGroup beneficiaryRadioGroup;

    CustomEditText mobileEdit, houseEdit, almEdit, vtcEdit, subdistEdit, nameEdit, emailEdit, poaCoEdit, dobEdit;
    CustomEditText poiEdit, poaEdit, pincodeEdit, beneficiaryEdit, bankAccountNumEdit, mmidMobileEdit, ifscEdit;
    CustomEditText bankListEdit, confirmAccNumEdit, mmidMobileConfEdit, panEdit;

    AutoCompleteTextView districtAutoComplete;

    Spinner poiSpinner, poaSpinner, stateSpinner;
    CheckBox declarationCheck;
    CustomTextInputLayout mobOtpLayout, mobileLayout,nameLayout, poiLayout, poaLayout, emailLayout, pincodeLayout;
    CustomTextInputLayout almLayout, vtcLayout, subdistLayout, districtLayout, stateLayout, poaCoLayout, houseLayout, dobLayout;
    CustomTextInputLayout beneficiaryLayout, mmidMobileLayout, bankListLayout, accNumLayout, confAccNumLayout, ifscLayout, mmidConfLayout;

    TextView addressToggle, bankDetailsToggle;
    ExpandableLayout addressExpandable, bankDetailsExpandable;

    CustomTextView mobOtpResendText, mobOtpCountdownText;
    TextInputEditText panDobEdit;

    CustomAppCompatButton submitButton;

    // ========== DATA/HELPERS ==========
    ActivityLauncher apiCaller = new ActivityLauncher();
    /**
     * Replaced by loadStates. The state spinner's listener reads this list by position, so the
     * spinner's adapter must be built from this same list for indexes to line up.
     */
    ArrayList<StateMaster> stateList = new ArrayList<>();
    /**
     * "1" sends the next picked date to the PAN dialog's DOB field, and populateSetDate resets it
     * to "0" after use; any other value sends the date to dobEdit.
     */
    String datePickerTarget = "";
    /**
     * Set from the chosen stateList entry when a state is picked: stateId is the parameter for the
     * district lookup and stateName is what submitToRegister stores. Both start empty, so the
     * first GetState request in activityLoaded carries an empty parameter.
     */
    String stateId = "", stateName = "";
    /**
     * Holds "M", "F" or "O" once onRadioButtonClicked runs for a checked button; stays empty until
     * then.
     */
    public String gender = "";
    public WalletDialogHelper helper = new WalletDialogHelper();
    /**
     * Filled by submitToRegister for the active payout mode. Values the mode does not use are set
     * to empty strings before they are copied to gv.
     */
    public String submittedName, submittedAccNo, submittedIfsc, submittedMobile, submittedSpare, submittedBankName;

    // ========== BANK SELECT ==========
    SearchableListDialog bankListDialog;
    /**
     * IFSC key of the bank last picked in the bank list; validateIFSC takes its first four
     * characters as the prefix a typed IFSC must start with.
     */
    String selectedIfsc = "";
    /**
     * Keyed by IFSC code with bank names as values, as onFinishText and validateBankName read it.
     * It is replaced on every showBankListDialog call.
     */
    HashMap<String, String> bankMap = new HashMap<>();
    /**
     * true runs the bank account checks in submitToRegister, false runs the wallet mobile checks;
     * only selectMode changes it.
     */
    boolean isIfscMode = true;

    /**
     * panVerified and panLocked are set together once the PAN is verified. panSyncing is true only
     * while the PAN dialog writes its number back into panEdit, so the PAN watcher does not open a
     * second dialog.
     */
    boolean panVerified = false, panLocked = false, panSyncing = false;

    /**
     * Sets the gv service name, or master type and parameter, right before each callService,
     * because the same gv fields are reused by every request and must match the call that follows.
     * After that it wires the date picker, the section toggles, the field watchers, the bank
     * picker, the IFSC filter and the payout mode switch.
     */
    @Override
    public void activityLoaded() {
        gv.setServiceName("Indentity_Types");
        apiCaller.callService(95, this);

        ActivityLauncher load = new ActivityLauncher();
        gv.setMasterType("GetState");
        gv.setMasterParam(stateId);
        load.callService(99, this);

        // Date picker for DOB
        dobEdit.setOnTouchListener((v, event) -> {
            // Returning true consumes every touch, so no keyboard opens on the DOB field. The
            // picker opens only on ACTION_DOWN, so one tap opens one picker and not one per move
            // or up event; "0" routes the result to dobEdit.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                datePickerTarget = "0";
                Bundle bundle = new Bundle();
                BirthDatePickerFragment fragment = new BirthDatePickerFragment();
                bundle.putString("fromOrTo", "0");
                fragment = new BirthDatePickerFragment();
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "DatePicker");
            }
            return true;
        });

        // These prefills run before the watchers below are attached, so they trigger no error
        // clearing.
        nameEdit.setText(gv.getCustomerName());
        emailEdit.setText(gv.getEmailId());

        // Drawable setup
        addressToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightarrow, 0);
        bankDetailsToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightarrow, 0);
        // Both sections start collapsed with a right arrow; the toggles switch to the down arrow
        // while expanded.
        addressExpandable.collapse();
        bankDetailsExpandable.collapse();

        // Expand/collapse logic
        addressToggle.setOnClickListener(v -> {
            // Collapsing clears every field under llAddressLayout through helper.clearFormFields,
            // so hiding the address section drops what was typed and reopening it starts blank.
            if (addressExpandable.isExpanded()) {
                addressToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightarrow, 0);
                helper.clearFormFields((ViewGroup) findViewById(R.id.llAddressLayout));
                addressExpandable.collapse();
            } else {
                addressToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.downarrow, 0);
                addressExpandable.expand();
            }
        });

        bankDetailsToggle.setOnClickListener(v -> {
            // Collapsing the bank section clears the nominee fields under topLayoutAddBenf, so a
            // later submit sees them empty and the optional payout checks pass with empty values.
            if (bankDetailsExpandable.isExpanded()) {
                bankDetailsToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rightarrow, 0);
                helper.clearFormFields((ViewGroup) findViewById(R.id.topLayoutAddBenf));
                bankDetailsExpandable.collapse();
            } else {
                bankDetailsToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.downarrow, 0);
                bankDetailsExpandable.expand();
            }
        });

        // Input watchers
        mobileEdit.addTextChangedListener(new FieldTextWatcher(mobileEdit));
        // Besides clearing errors, this watcher opens the PAN dialog once the PAN reaches 10
        // characters; see FieldTextWatcher.
        panEdit.addTextChangedListener(new FieldTextWatcher(panEdit));
        poiEdit.addTextChangedListener(new FieldTextWatcher(poiEdit));
        poaEdit.addTextChangedListener(new FieldTextWatcher(poaEdit));
        nameEdit.addTextChangedListener(new FieldTextWatcher(nameEdit));
        emailEdit.addTextChangedListener(new FieldTextWatcher(emailEdit));
        poaCoEdit.addTextChangedListener(new FieldTextWatcher(poaCoEdit));
        dobEdit.addTextChangedListener(new FieldTextWatcher(dobEdit));
        houseEdit.addTextChangedListener(new FieldTextWatcher(houseEdit));
        almEdit.addTextChangedListener(new FieldTextWatcher(almEdit));
        vtcEdit.addTextChangedListener(new FieldTextWatcher(vtcEdit));
        subdistEdit.addTextChangedListener(new FieldTextWatcher(subdistEdit));
        districtAutoComplete.addTextChangedListener(new FieldTextWatcher(districtAutoComplete));
        pincodeEdit.addTextChangedListener(new FieldTextWatcher(pincodeEdit));

        // Submit button
        submitButton.setOnClickListener(view -> submitToRegister(view));

        // Payout-related watchers
        beneficiaryEdit.addTextChangedListener(new FieldTextWatcher(beneficiaryEdit));
        bankAccountNumEdit.addTextChangedListener(new FieldTextWatcher(bankAccountNumEdit));
        ifscEdit.addTextChangedListener(new FieldTextWatcher(ifscEdit));
        bankListEdit.addTextChangedListener(new FieldTextWatcher(bankListEdit));
        confirmAccNumEdit.addTextChangedListener(new FieldTextWatcher(confirmAccNumEdit));
        mmidMobileEdit.addTextChangedListener(new FieldTextWatcher(mmidMobileEdit));
        mmidMobileConfEdit.addTextChangedListener(new FieldTextWatcher(mmidMobileConfEdit));

        // Bank list launcher
        bankListEdit.setOnClickListener(v -> {
            // The bank name error is cleared before the list is fetched, so a fresh pick starts
            // without a stale message.
            bankListLayout.setErrorEnabled(false);
            btnSelectBankList(v);
        });

        try {
            // Upper-cases IFSC input and caps it at 11 characters, the length of the pattern in
            // validateIFSC; setFilters replaces any filters already on the field.
            ifscEdit.setFilters(new InputFilter[]{
                    new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)
            });
        } catch (Exception ignored) {
        }

        // Switch layout when radio selected
        beneficiaryRadioGroup.setOnCheckedChangeListener((group, checkedId) -> selectMode(checkedId));
    }

    /**
     * Valid when AadhaarValidator accepts the number and it is not the twelve-nines string, which
     * is rejected explicitly. On failure the error goes on poaLayout and focus moves to poaEdit;
     * on success the error is cleared. submitToRegister calls this only when the address proof
     * type is Aadhaar Card.
     */
    public boolean validateAadhaar(final String poa) {
        boolean isValid = AadhaarValidator.isValid(poa) && !poa.equalsIgnoreCase("999999999999");
        if (!isValid) {
            poaLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
            poaEdit.requestFocus();
            return false;
        }
        else{
            poaLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Returns true when the string holds a character that is neither a letter nor a space, so true
     * means invalid. The loop stops at the first such character. "AB CD" gives false, "AB1" gives
     * true, and "" gives false because the loop never runs.
     */
    private boolean getStringOfLettersOnly(String str) {
        boolean res = false;
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isLetter(str.charAt(i)) && !Character.isSpaceChar(str.charAt(i))) {
                res = true;
                break;
            } else {
                res = false;
            }
        }
        return res;
    }

    /**
     * Builds a new dialog on each call and points panDobEdit at this dialog's DOB field, which is
     * where populateSetDate writes a date picked while the target is "1".
     */
    public void showPanVerifyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        View dialogView = getLayoutInflater().inflate(R.layout.pan_verification, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();

        Button btnPanVerify = dialogView.findViewById(R.id.btnPanVerify);
        TextInputEditText etPannumber = dialogView.findViewById(R.id.etPannumber);
        TextInputEditText etPanName = dialogView.findViewById(R.id.etPanName);
        TextInputEditText etPanFatherName = dialogView.findViewById(R.id.etPanFatherName);
        panDobEdit = dialogView.findViewById(R.id.etPanPanDOB);

        // Show exact PAN typed in UI
        etPannumber.setText(panEdit.getText().toString());

        // Calendar for DOB
        panDobEdit.setOnTouchListener((v, event) -> {
            datePickerTarget = "1"; // picked date goes to the PAN dialog
            // The target is set on every touch, before the ACTION_DOWN test; the picker itself
            // opens only on ACTION_DOWN, and returning true keeps the keyboard closed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Bundle bundle = new Bundle();
                BirthDatePickerFragment fragment = new BirthDatePickerFragment();
                bundle.putString("fromOrTo", "0");
                fragment = new BirthDatePickerFragment();
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "DatePicker");
            }
            return true;
        });

        btnPanVerify.setOnClickListener(view -> {
            String panNum = etPannumber.getText().toString().trim();
            String panName = etPanName.getText().toString().trim();
            String fatherName = etPanFatherName.getText().toString().trim();
            String dob = panDobEdit.getText().toString().trim();

            // Basic validation
            if (panNum.isEmpty()) {
                etPannumber.setError("Please enter PAN Number");
                etPannumber.requestFocus();
                return;
            }
            if (panName.isEmpty()) {
                etPanName.setError("Please enter PAN Name");
                etPanName.requestFocus();
                return;
            }
            if (fatherName.isEmpty()) {
                etPanFatherName.setError("Please enter Father's Name");
                etPanFatherName.requestFocus();
                return;
            }
            if (dob.isEmpty()) {
                panDobEdit.setError("Please enter Date of Birth");
                panDobEdit.requestFocus();
                return;
            }

            // The name and father's name reach gv only after all four fields are non-empty; the
            // PAN DOB was already stored on gv by populateSetDate.
            gv.setPanName(panName);

            gv.setPanFatherName(fatherName);

            // The dialog is dismissed first. panSyncing then brackets setText so the PAN watcher,
            // which sees a 10-character value, does not open another dialog. verifyPan runs last
            // against the written-back number; if validatePan fails, the error shows on the form
            // because the dialog is already closed.
            dialog.dismiss();
            panSyncing = true;
            panEdit.setText(panNum);
            panSyncing = false;
            verifyPan(view);
        });

        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Disables the verify button and panEdit so the PAN can no longer change or reopen the dialog,
     * then raises both flags.
     */
    public void lockPanVerified() {
        verifyPanButton.setEnabled(false);
        verifyPanButton.setText("VERIFIED");
        panEdit.setEnabled(false);
        panVerified = true;
        panLocked = true;
    }

    /**
     * Sets the service name for the bank IFSC list, hides the keyboard, then issues call 79.
     */
    public void btnSelectBankList(View view) {
        ActivityLauncher apiLaunch = new ActivityLauncher();
        gv.setServiceName("IMPSBankIFSCList");
        helper.hideKeyboard(this, view);
        apiLaunch.callService(79, this);
    }

    /**
     * Reads the three radio buttons directly rather than the gender field, and shows a toast when
     * none is checked.
     */
    public boolean validateGender() {
        if (!(femaleRadio.isChecked()) && !(maleRadio.isChecked()) && !(otherRadio.isChecked())) {
            Toast.makeText(this, "Please Select Your Gender", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Requests districts for the current stateId. The state spinner calls it right after updating
     * stateId, so the request uses the newly chosen state.
     */
    public void fetchDistricts() {
        ActivityLauncher load = new ActivityLauncher();
        gv.setMasterType("GetDistrict");
        gv.setMasterParam(String.valueOf(stateId));
        load.callService(99, this);
    }

    /**
     * Keeps the map for the lookups in onFinishText and validateBankName, then opens a
     * SearchableListDialog with request code 4, which onFinishText matches, passing the map under
     * "RechargeHashMap".
     */
    public void showBankListDialog(HashMap<String, String> bankList) {
        bankMap = bankList;
        bankListDialog = new SearchableListDialog(4);
        Bundle bundle = new Bundle();
        bundle.putSerializable("RechargeHashMap", bankList);
        bankListDialog.setArguments(bundle);
        bankListDialog.show(getSupportFragmentManager(), "fragment");
    }

    /**
     * Does not read the response; it applies the same locked state as lockPanVerified.
     */
    public void onPanVerifiedResponse(String response) {
        verifyPanButton.setEnabled(false);
        verifyPanButton.setText("VERIFIED");
        panEdit.setEnabled(false);
        panVerified = true;
        panLocked = true;
    }

    /**
     * Assigns every view field the rest of the class uses; any method touching them before this
     * runs would find them null.
     */
    @Override
    public void findViews() {
        mainLayout = findViewById(R.id.layoutMain);
        addressLayout = findViewById(R.id.llAddressLayout);
        coordinatorLayout = findViewById(R.id.topLayoutRegistration);
        scrollView = findViewById(R.id.scrollView);

        // MobOtp Layout
        mobOtpLayout = findViewById(R.id.input_layout_mob_otp);
        mobOtpResendText = findViewById(R.id.mob_otp_resend_otp_text);
        mobOtpCountdownText = findViewById(R.id.mob_otp_countdown_text);

        // Address and bank details sections
        addressToggle = findViewById(R.id.tvAddressLayout);
        bankDetailsToggle = findViewById(R.id.tvUserBankDetailsLayout);
        addressExpandable = findViewById(R.id.expandable_layout_0);
        bankDetailsExpandable = findViewById(R.id.expandable_layout_1);

        //Layouts
        mobileLayout = findViewById(R.id.input_layout_mobile);
        poiLayout = findViewById(R.id.input_layout_updatePOI);
        poaLayout = findViewById(R.id.input_layout_updatePOA);
        nameLayout = findViewById(R.id.input_layout_RegName);
        emailLayout = findViewById(R.id.input_layout_regEmail);
        poaCoLayout = findViewById(R.id.input_layout_Poaco);
        dobLayout = findViewById(R.id.input_layout_dateofbirth);
        houseLayout = findViewById(R.id.input_layout_Poahouse);
        almLayout = findViewById(R.id.input_layout_Poalm);
        vtcLayout = findViewById(R.id.input_layout_Poavtc);
        subdistLayout = findViewById(R.id.input_layout_Poasubdist);
        districtLayout = findViewById(R.id.input_layout_Poadist);
        stateLayout = findViewById(R.id.input_layout_Poastate);
        pincodeLayout = findViewById(R.id.input_layout_Poapc);
        declarationCheck = findViewById(R.id.decalarationString);

        // Mobile EditText
        mobileEdit = findViewById(R.id.mobile);

        // EditText
        poiEdit = findViewById(R.id.etupdatePOI);
        poaEdit = findViewById(R.id.etupdatePOA);
        // Focus starts on the proof of identity number field.
        poiEdit.requestFocus();
        nameEdit = findViewById(R.id.Regname);
        emailEdit = findViewById(R.id.regEmail);
        poaCoEdit = findViewById(R.id.Poaco);
        dobEdit = findViewById(R.id.etdateofbirth);
        houseEdit = findViewById(R.id.Poahouse);
        almEdit = findViewById(R.id.Poalm);
        vtcEdit = findViewById(R.id.Poavtc);
        subdistEdit = findViewById(R.id.Poasubdist);
        districtAutoComplete = findViewById(R.id.Poadist);
        pincodeEdit = findViewById(R.id.Poapc);
        submitButton = findViewById(R.id.buttonSubmit);

        //Radio Buttons
        femaleRadio = findViewById(R.id.radioFemale);
        maleRadio = findViewById(R.id.radioMale);
        otherRadio = findViewById(R.id.radioOther);

        //Spinner
        poaSpinner = findViewById(R.id.updatePOA);
        poiSpinner = findViewById(R.id.updatePOI);
        stateSpinner = findViewById(R.id.spinnerState);

        beneficiaryEdit = findViewById(R.id.etBeneficiaryName);
        bankListEdit = findViewById(R.id.etBankList);
        bankAccountNumEdit = findViewById(R.id.etPtoABankAccNo);
        ifscEdit = findViewById(R.id.etPtoAIFSC);
        confirmAccNumEdit = findViewById(R.id.etPtoABankAccNoConf);
        mmidMobileConfEdit = findViewById(R.id.etMMIDMobileNumConf);
        beneficiaryLayout = findViewById(R.id.input_layout_BeneficiaryName);
        bankListLayout = findViewById(R.id.input_layout_BankList);
        accNumLayout = findViewById(R.id.input_layout_PtoABankAccNo);
        ifscLayout = findViewById(R.id.input_layout_PtoAIFSC);
        confAccNumLayout = findViewById(R.id.il_PtoABankAccNoConf);
        mmidConfLayout = findViewById(R.id.il_MMIDMobileNumConf);
        beneficiaryRadioGroup = findViewById(R.id.radioGrpBen);
        ifscRadio = findViewById(R.id.radioIFSC);
        mmidRadio = findViewById(R.id.radioMMID);
        ifscContainer = findViewById(R.id.layoutIFSC);
        ptoaContainer = findViewById(R.id.llptoa);
        ptopContainer = findViewById(R.id.llptop);
        mmidMobileEdit = findViewById(R.id.etMMIDMobileNum);
        mmidMobileLayout = findViewById(R.id.input_layout_MMIDMobileNum);

        panLayout = findViewById(R.id.input_layout_panNumber);
        verifyPanButton = findViewById(R.id.buttonVerifyPAN);
        panEdit = findViewById(R.id.panNumber);
        panFrameLayout = findViewById(R.id.layoutPAN);
    }

    /**
     * Suggestions appear after one typed character. The validator and the focus listener together
     * clear district text that is not an exact entry of this list when the field loses focus.
     */
    public void setupDistrictList(ArrayList<String> districtList) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, districtList);

        districtAutoComplete.setAdapter(adapter);
        districtAutoComplete.setValidator(new UpdateLowKYCActivity.DistrictValidator(districtList));
        districtAutoComplete.setOnFocusChangeListener(new UpdateLowKYCActivity.DistrictFocusListener());
        districtAutoComplete.setThreshold(1);
    }

    /**
     * Collections.sort reorders the caller's lists in place, so the spinners show both lists
     * alphabetically.
     */
    public void setupSpinners(ArrayList<String> poiList, ArrayList<String> poaLIst) {

        Collections.sort(poiList);
        Collections.sort(poaLIst);

        ArrayAdapter<String> poiAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, poiList);
        poiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        poiSpinner.setAdapter(poiAdapter);

        ArrayAdapter<String> poaAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, poaLIst);
        poaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        poaSpinner.setAdapter(poaAdapter);

        poiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                poiLayout.setHint("Enter " + poiSpinner.getSelectedItem());

                // Labels are compared ignoring case, so list entries must spell these labels
                // exactly for the specific limits to apply.
                if (poiSpinner.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                    poiEdit.setText("");
                    poiEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    poiEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                }
                else if (poiSpinner.getSelectedItem().toString().equalsIgnoreCase("PAN Card")) {
                    poiEdit.setText("");
                    poiEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    poiEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                }
                else {
                    poiEdit.setText("");
                    poiEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    poiEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        poaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // POA gets a 12-digit numeric field for Aadhaar Card and a 16-character upper-case
                // field for every other type, after its text is cleared.
                poaLayout.setHint("Enter " + poaSpinner.getSelectedItem());

                if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                    poaEdit.setText("");
                    poaEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    poaEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                }
                else{
                    poaEdit.setText("");
                    poaEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    poaEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // Reads the state by spinner position. An exception, for example a position beyond
                // stateList, is ignored and leaves the previous state in place. Otherwise the
                // district text is cleared and districts are requested for the new stateId.
                try {
                    stateName = stateList.get(i).getState();
                    stateId = stateList.get(i).getStateID();
                    districtAutoComplete.setText("");
                    fetchDistricts();
                } catch (Exception ignored) {}
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    }

    /**
     * Expects a JSON object whose "GetData" array Gson maps to StateMaster entries. If parsing
     * throws, stateList keeps its previous content, and the adapter is built from whatever list
     * remains.
     */
    public void loadStates(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONArray stateArray = (JSONArray) jsonObject.get("GetData");
            Gson gson = new Gson();
            Type userType = new TypeToken<ArrayList<StateMaster>>() {
            }.getType();
            stateList = gson.fromJson(stateArray.toString(), userType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StateSpinnerAdapter stateSpinnerAdapter = new StateSpinnerAdapter(
                this, R.layout.spinner_layout, stateList);
        stateSpinner.setAdapter(stateSpinnerAdapter);
    }

    /**
     * The mobile number comes from gv and is made non-focusable, yet validateMobile still checks
     * it on submit. The confirm account number field is masked with dots, contact permission is
     * checked, and IFSC mode is checked by default with localized hints and labels.
     */
    @Override
    public void intializeEditableFields() {
        mobileEdit.setText(gv.getMobileNumber());
        mobileEdit.setFocusable(false);
        mobileEdit.setFocusableInTouchMode(false);
        confirmAccNumEdit.setTransformationMethod(new DotPasswordTransformation());
        new PermissionHelper(this).checkPermission(Manifest.permission.READ_CONTACTS, this, coordinatorLayout, "CONTACTS");

        // Default UI
        ifscRadio.setChecked(true);
        accNumLayout.setHint(getAppropriateLangText("bank_account_number"));
        confAccNumLayout.setHint(getAppropriateLangText("conf_bank_account_number"));
        ifscLayout.setHint(getAppropriateLangText("ifsc_number"));
        beneficiaryLayout.setHint(getAppropriateLangText("BeneficiaryName"));
        bankListLayout.setHint(getAppropriateLangText("select_your_bank"));
        mmidMobileLayout.setHint(getAppropriateLangText("entermobileNumberTwallet"));
        mmidConfLayout.setHint(getAppropriateLangText("confirmmobileNumberTwallet"));
        mmidRadio.setText(getAppropriateLangText("toTwallet"));
        ifscRadio.setText(getAppropriateLangText("confIfsc"));
    }

    /**
     * Shows the account container and hides the wallet one. It clears the wallet numbers and also
     * the shared beneficiary, bank and IFSC fields, so switching modes starts the payout entries
     * fresh.
     */
    public void showIfscLayout() {
        ptoaContainer.setVisibility(View.VISIBLE);
        ptopContainer.setVisibility(View.GONE);
        clearMobileFields();
    }

    /**
     * The wallet counterpart of showIfscLayout: it hides the account container and clears the
     * account, IFSC, beneficiary and bank fields.
     */
    public void showMmidLayout() {
        ptoaContainer.setVisibility(View.GONE);
        ptopContainer.setVisibility(View.VISIBLE);
        clearAccountFields();
    }

    private void clearAccountFields() {
        ifscEdit.setText("");
        bankAccountNumEdit.setText("");
        confirmAccNumEdit.setText("");
        beneficiaryEdit.setText("");
        bankListEdit.setText("");
    }

    private void clearMobileFields() {
        mmidMobileEdit.setText("");
        mmidMobileConfEdit.setText("");
        beneficiaryEdit.setText("");
        bankListEdit.setText("");
        ifscEdit.setText("");
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // For request 2 each Google account name is written to emailEdit in turn, so the last
        // account in the returned array remains; with no accounts the field is unchanged.
        if (requestCode == 2) {

            AccountManager accManager = AccountManager.get(this);
            Account[] accounts = accManager.getAccountsByType("com.google");
            for (Account account : accounts) {
                String gmail = account.name;
                emailEdit.setText(gmail);
            }
        }
    }

    @Override
    public void onFinishText(String inputText, int requestCode, int position) {
        // Handles only the bank list (request 4). Each bankMap entry whose value equals the chosen
        // text exactly sets selectedIfsc and ifscEdit, so with duplicate bank names the last match
        // in HashMap iteration order wins.
        if (requestCode == 4) {
            bankListEdit.setText(inputText);

            for (Map.Entry<String, String> entry : bankMap.entrySet()) {
                if ((inputText.equals(entry.getValue()))) {
                    if (entry.getKey() != null) {
                        selectedIfsc = entry.getKey();
                        ifscEdit.setText(selectedIfsc);
                    }
                }
            }

            // Focus moves to the next field for the active mode: the account number for IFSC, the
            // wallet mobile otherwise.
            if (ifscRadio.isChecked()) {
                bankAccountNumEdit.requestFocus();
            } else {
                mmidMobileEdit.requestFocus();
            }
        }
    }

    private final void awaitLayout(final View focusView) {
        final View globalLayoutView = focusView;

        globalLayoutView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar home button goes through the same leave confirmation as the back key; the
        // method returns true for every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onPause() {
        BaseActivity.view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
    }

    /**
     * Stores a gender code only when the clicked button ends up checked; ids other than the three
     * gender buttons are ignored.
     */
    public void onRadioButtonClicked(final View view) {
        final boolean checked = ((RadioButton) view).isChecked();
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
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        // Request 2 is routed as the contacts permission and 4 as location; any other code goes to
        // the superclass.
        switch (requestCode) {
            case 2:
                new PermissionHelper(this).handlePermissionResult(this, permissions, grantResults, coordinatorLayout, "CONTACTS");
                break;
            case 4:
                new PermissionHelper(this).handlePermissionResult(this, permissions, grantResults, coordinatorLayout, "LOCATION");
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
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
    public void populateSetDate(int year, int month, int day) {
        Calendar now = Calendar.getInstance();

        int currentDay = now.get(Calendar.DAY_OF_MONTH);
        int currentMonth = now.get(Calendar.MONTH);
        int currentYear = now.get(Calendar.YEAR) - 1900;

        Date currentDate = new Date(currentYear, currentMonth, currentDay, 0, 0);
        Date selectedDate = new Date(year - 1900, month - 1, day, 0, 0);

        // The date is formatted zero-padded day/month/year: day 5, month 3, year 1990 gives
        // "05/03/1990", and the month is printed as received.
        String dob = String.format("%02d/%02d/%04d", day, month, year);

        // With target "1" the date goes to the PAN dialog and gv's PAN DOB, and the target resets
        // to "0". Otherwise dobEdit is filled and gv gets an unpadded "5/3/1990", which
        // submitToRegister later overwrites with dobEdit's padded text.
        if (datePickerTarget.equalsIgnoreCase("1")) {
            datePickerTarget = "0";
            panDobEdit.setText(dob);
            gv.setPanDob(dob);
        } else {
            dobEdit.setText(dob);
            gv.setDateOfBirth(day + "/" + month + "/" + year);
        }
    }

    /**
     * Shows a long toast, then moves to the login page.
     */
    public void showUpgradeSuccess(){
        Toast.makeText(this,"Upgrade Successfull\nLogin Using Credentials",Toast.LENGTH_LONG).show();
        gotoLoginPage();
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the activity stays open unless the confirm dialog with code 1235
        // closes it.
        helper.showConfirmActionDialog(this,
                helper.getLocalizedString("stringCancelUpgrade", this),
                1235);
    }

    @Override
    public String pageTitle() {
        return helper.getLocalizedString("activity_update_kycLow", this);
    }

    /**
     * Ids other than the two radio buttons leave the mode and layout unchanged.
     */
    public void selectMode(int checkedId) {
        switch (checkedId) {
            case R.id.radioIFSC:
                isIfscMode = true;
                showIfscLayout();
                break;
            case R.id.radioMMID:
                isIfscMode = false;
                showMmidLayout();
                break;
        }
    }

    /**
     * Runs the validators in a fixed order: proof-type check, mobile, POA number, full name,
     * email, DOB, gender, pincode, payout group and declaration. Each failing validator sets its
     * own error and focus and the method returns, so only the first problem is shown. On success
     * every value is written to gv before call 96.
     */
    public void submitToRegister(View view) {
        try {
            // The type-specific address-proof check runs first. If reading the spinner or
            // validating throws, a dialog is shown and submission stops.
            if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                if (!validateAadhaar(helper.getTrimmedEditText(poaEdit))) {
                    return;
                }
            }
            else if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase("Passport")){
                if (!validatePassport(poaEdit, poaLayout)) {
                    return;
                }
            }
            else if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase("Voters Identity")) {
                if (!validateVoterID(poaEdit, poaLayout)) {
                    return;
                }
            }
            else if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase("Driving License")) {
                if (!validateDrivingLicense(poaEdit, poaLayout)) {
                    return;
                }
            }
        } catch (Exception e) {
            helper.showFinishDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("checkInternet"), true);
            return;
        }

        // The mandatory personal checks follow the type check; email and pincode inside them pass
        // when left empty.
        if (!validateMobile()) {
            return;
        }

        if (!validatePoaNumber()) {
            return;
        }

        if (!validateFullName()) {
            return;
        }

        if (!validateEmail()) {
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

        // PTOA checks
        if (isIfscMode) {
            // In IFSC mode the name, bank name, account pair and IFSC checks each pass on empty
            // input, so a blank payout section submits empty nominee values.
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
            else {
                // Values are copied only after all four IFSC-mode checks pass; the mobile and
                // spare values are emptied for this mode.
                submittedName = beneficiaryEdit.getText().toString();
                submittedAccNo = bankAccountNumEdit.getText().toString();
                submittedIfsc = ifscEdit.getText().toString();
                submittedMobile = "";
                submittedSpare = "";
                submittedBankName = bankListEdit.getText().toString();
            }
        }

        // PTOP checks
        else if (!isIfscMode) {
            if (!validateName()) {
                return;
            }
            if (!validateWalletMobile()) {
                return;
            }

            // A wallet nominee number equal to gv's mobile number, ignoring case, is rejected with
            // its own error.
            if (mmidMobileEdit.getText().toString().equalsIgnoreCase(gv.getMobileNumber())) {
                mmidMobileLayout.setError(getAppropriateLangText("nomineeWalletError"));
                return;
            }

            // The bank account, bank name and IFSC values are blanked, and only the beneficiary
            // name and wallet mobile are kept.
            submittedName = beneficiaryEdit.getText().toString();
            submittedAccNo = "";
            submittedBankName = "";
            submittedIfsc = "";
            submittedMobile = mmidMobileEdit.getText().toString();
            submittedBankName = "";
        }

        // The declaration is checked only after every field passes, and its failure shows a toast,
        // not a field error.
        if (!declarationCheck.isChecked()) {
            Toast.makeText(this, "Please Accept Declaration", Toast.LENGTH_SHORT).show();
            return;
        }

        String custNameString = helper.getTrimmedEditText(nameEdit);
        String emailString = helper.getTrimmedEditText(emailEdit);
        String almLandmarkString = helper.getTrimmedEditText(almEdit);
        String houseString = helper.getTrimmedEditText(houseEdit);
        String vtcString = helper.getTrimmedEditText(vtcEdit);
        String subdistString = helper.getTrimmedEditText(subdistEdit);
        String distString = districtAutoComplete.getText().toString();
        String stateNameString = stateSpinner.getSelectedItem().toString();
        String pincodeString = helper.getTrimmedEditText(pincodeEdit);

        String panCopyString = helper.getTrimmedEditText(panEdit);

        // Fixed values go with the form data: KYC level "2", upgrade flag "1", POI and POA status
        // "0" and declaration "1". The date of birth is taken from dobEdit's text, and the PAN
        // from panEdit.
        gv.setUpgradeCustomerId(gv.getCustomerId());
        gv.setPanNumber(panCopyString);
        gv.setCustName(custNameString);
        gv.setDateOfBirth(helper.getTrimmedEditText(dobEdit));
        gv.setGenderCode(gender);
        gv.setEmail(emailString);
        gv.setLandmark(almLandmarkString);
        gv.setHouseNumber(houseString);
        gv.setStreet("street");
        gv.setSubDistrict(subdistString);
        gv.setDistrict(distString);
        gv.setLocality(helper.getTrimmedEditText(almEdit));
        gv.setStateName(stateName);
        gv.setPincode(pincodeString);
        gv.setKycLevel("2");
        gv.setPoiNumber(helper.getTrimmedEditText(poiEdit));
        gv.setPoiType(poiSpinner.getSelectedItem() + "");
        gv.setPoaNumber(helper.getTrimmedEditText(poaEdit));
        gv.setPoaType(poaSpinner.getSelectedItem() + "");
        gv.setVillageTownCity(vtcString);
        gv.setUpgradeFlag("1");
        gv.setPoiStatus("0");
        gv.setPoaStatus("0");
        gv.setBeneficiaryName(submittedName);
        gv.setNomineeBankName(submittedBankName); //bank list name
        gv.setNomineeAccountNumber(submittedAccNo); //bank account number
        gv.setNomineeIfsc(submittedIfsc); //ifsc
        gv.setNomineeMobile(submittedMobile); //wallet mobile number
        gv.setDeclarationFlag("1");

        // An exception from the call is only printed, and the user gets no message.
        try {
            helper.hideKeyboard(this, view);
            apiCaller.callService(96, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops with an error on panLayout when panEdit does not match the PAN pattern; otherwise it
     * stores the number on gv, hides the keyboard and issues call 920.
     */
    public void verifyPan(View v) {
        if(!validatePan()){
            return;
        }

        // The number sent is read from panEdit, which the dialog sets from its own PAN field.
        String panNumber = panEdit.getText().toString();
        gv.setPanNumber(panNumber);

        ActivityLauncher apiLaunch = new ActivityLauncher();
        helper.hideKeyboard(this, v);
        apiLaunch.callService(920, this);
    }

    /**
     * Empty input passes. Other text must equal a bank name in bankMap, ignoring case, so text
     * typed before any bank list has loaded always fails.
     */
    private boolean validateBankName() {
        String bankListLayoutString = helper.getTrimmedEditText(bankListEdit);

        // Skip validation if nothing is typed
        if (helper.getTrimmedEditText(bankListEdit).isEmpty()) {
            return true;
        }

        boolean validMatch = false;
        for (Map.Entry<String, String> entry : bankMap.entrySet()) {
            if (bankListLayoutString.equalsIgnoreCase(entry.getValue())) {
                validMatch = true;
            }
        }

        if (!validMatch) {
            bankListLayout.setError(getAppropriateLangText("plCorrectBankName"));
            bankListEdit.requestFocus();
            awaitLayout(bankListEdit);
            return false;
        }
        bankListLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Requires the whole string to be three upper-case letters, "P", one letter, four digits and
     * one letter: "ABCPD1234E" passes, "ABCDE1234F" fails at the fourth character, and lower-case
     * input fails.
     */
    private boolean validatePan() {
        Pattern pattern = Pattern.compile("[A-Z]{3}[P]{1}[A-Z]{1}\\d{4}[A-Z]{1}");
        String pan = panEdit.getText().toString();
        Matcher matcher = pattern.matcher(pan);

        if (!matcher.matches()) {
            panLayout.setError(getAppropriateLangText("invalidPanCard"));
            panEdit.requestFocus();
            return false;
        }
        panLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Only checks that DOB text exists; the content is whatever the picker wrote.
     */
    private boolean validateDob() {
        if (helper.getTrimmedEditText(dobEdit).isEmpty()) {
            dobLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            dobEdit.requestFocus();
            awaitLayout(poiEdit);
            return false;
        }
        dobLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Optional as a pair: both empty passes. Otherwise each number must be 10 characters starting
     * with 6 to 9, and the two must be equal. The checks run in that order, so the first failure
     * decides which message shows.
     */
    private boolean validateWalletMobile() {
        String wallet = helper.getTrimmedEditText(mmidMobileEdit);
        String walletConf = helper.getTrimmedEditText(mmidMobileConfEdit);

        // Skip validation if both are empty
        if (wallet.isEmpty() && walletConf.isEmpty()) {
            return true;
        }

        // "9876543210" passes, "5876543210" fails the pattern, and a 9-character value takes the
        // else branch with the same message.
        if (wallet.length() == 10) {
            if (!wallet.matches("^[6789]\\d{9}$")) {
                mmidMobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                mmidMobileEdit.requestFocus();
                awaitLayout(mmidMobileEdit);
                return false;
            }
            mmidMobileLayout.setErrorEnabled(false);
        } else {
            mmidMobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
            mmidMobileEdit.requestFocus();
            awaitLayout(mmidMobileEdit);
            return false;
        }

        if (walletConf.length() == 10) {
            if (!walletConf.matches("^[6789]\\d{9}$")) {
                mmidConfLayout.setError(getAppropriateLangText("valid_mobile_text"));
                mmidMobileConfEdit.requestFocus();
                awaitLayout(mmidMobileConfEdit);
                return false;
            }
        } else {
            // A confirmation of the wrong length gets the "confmobileNumber" message rather than
            // the pattern message.
            mmidConfLayout.setError(getAppropriateLangText("confmobileNumber"));
            mmidMobileConfEdit.requestFocus();
            awaitLayout(mmidMobileConfEdit);
            return false;
        }

        // Only two numbers that each pass on their own reach this comparison.
        if (!wallet.equals(walletConf)) {
            mmidConfLayout.setError(getAppropriateLangText("mobileNumbermismatch"));
            mmidMobileConfEdit.requestFocus();
            awaitLayout(mmidMobileConfEdit);
            return false;
        }

        return true;
    }

    /**
     * Optional: an empty beneficiary name passes, and otherwise it may hold only letters and
     * spaces.
     */
    private boolean validateName() {
        // Skip if empty
        if (helper.getTrimmedEditText(beneficiaryEdit).isEmpty()) {
            return true;
        }

        if (getStringOfLettersOnly(helper.getTrimmedEditText(beneficiaryEdit))) {
            beneficiaryLayout.setError(getAppropriateLangText("enterValidName"));
            beneficiaryEdit.requestFocus();
            awaitLayout(beneficiaryEdit);
            return false;
        }
        beneficiaryLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Empty input passes. Otherwise the IFSC must be four letters, a "0" and six letters or
     * digits, and must start with the picked bank's prefix.
     */
    private boolean validateIFSC() {
        String ifsc = helper.getTrimmedEditText(ifscEdit);

        // Skip validation if blank
        if (ifsc.isEmpty()) {
            return true;
        }

        // With selectedIfsc "ABCD0000001" the prefix is "ABCD", so "ABCD0123456" passes and
        // "WXYZ0123456" fails. If no bank was picked, the prefix is "" and only the pattern
        // applies.
        String selectedBankPrefix = selectedIfsc.length() >= 4 ? selectedIfsc.substring(0, 4) : ""; // First 4 letters only
        if (!ifsc.matches("[a-zA-Z]{4}[0][a-zA-Z0-9]{6}$") || !ifsc.startsWith(selectedBankPrefix)) {
            ifscLayout.setError(getAppropriateLangText("enterValidIFSCNo"));
            ifscEdit.requestFocus();
            awaitLayout(ifscEdit);
            return false;
        }

        ifscLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Optional as a pair: both empty passes. Otherwise the account number, then its confirmation,
     * must be non-empty, and the two must be equal; the errors on both layouts clear only when all
     * checks pass.
     */
    private boolean validateBankAccNum() {
        String acc = helper.getTrimmedEditText(bankAccountNumEdit);
        String confAcc = helper.getTrimmedEditText(confirmAccNumEdit);

        // Skip validation if both are empty
        if (acc.isEmpty() && confAcc.isEmpty()) {
            return true;
        }

        if (!isAccNumValid(acc)) {
            accNumLayout.setError(getAppropriateLangText("enterValidAccNo"));
            bankAccountNumEdit.requestFocus();
            awaitLayout(bankAccountNumEdit);
            return false;
        }

        if (!isAccNumValid(confAcc)) {
            confAccNumLayout.setError(getAppropriateLangText("conf_bank_account_number"));
            confirmAccNumEdit.requestFocus();
            awaitLayout(confirmAccNumEdit);
            return false;
        }

        if (!acc.equals(confAcc)) {
            confAccNumLayout.setError(getAppropriateLangText("acc_num_mismatch"));
            confirmAccNumEdit.requestFocus();
            awaitLayout(confirmAccNumEdit);
            return false;
        }

        accNumLayout.setErrorEnabled(false);
        confAccNumLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * True for any non-empty string, so "0" passes; length is the only test.
     */
    private boolean isAccNumValid(String accNum) {
        if (accNum.isEmpty())
            return false;

        return accNum.length() >= 1;
    }

    /**
     * The mobile number is mandatory. The length test counts the raw field text while the pattern
     * uses the trimmed text, and a valid number is 10 digits starting with 6, 7, 8 or 9.
     */
    private boolean validateMobile() {
        String mobileNum = helper.getTrimmedEditText(mobileEdit);

        // Mobile number is mandatory
        if (mobileEdit.length() == 10) {
            if (!mobileNum.matches("^[6789]\\d{9}$")) {
                mobileLayout.setError(getAppropriateLangText("entermobileNumber"));
                mobileEdit.requestFocus();
                awaitLayout(mobileEdit);
                return false;
            }
            mobileLayout.setErrorEnabled(false);
        } else {
            mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
            mobileEdit.requestFocus();
            awaitLayout(mobileEdit);
            return false;
        }

        return true;
    }

    /**
     * Only checks presence; type-specific POA checks already ran at the start of submitToRegister.
     */
    private boolean validatePoaNumber() {
        if (helper.getTrimmedEditText(poaEdit).isEmpty()) {
            poaLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            poaEdit.requestFocus();
            awaitLayout(poiEdit);
            return false;
        }
        poaLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Mandatory: the name must be non-empty and hold only letters and spaces. Both failures show
     * the same message.
     */
    private boolean validateFullName() {
        if (helper.getTrimmedEditText(nameEdit).isEmpty()) {
            nameLayout.setError(getAppropriateLangText("enterValidName"));
            nameEdit.requestFocus();
            awaitLayout(nameEdit);
            return false;
        }

        if (getStringOfLettersOnly(helper.getTrimmedEditText(nameEdit))) {
            nameLayout.setError(getAppropriateLangText("enterValidName"));
            nameEdit.requestFocus();
            awaitLayout(nameEdit);
            return false;
        }
        nameLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Optional: an empty email passes, and any other value must match Android's
     * Patterns.EMAIL_ADDRESS.
     */
    private boolean validateEmail() {
        String emailString = helper.getTrimmedEditText(emailEdit);
        // Optional field: Skip validation if empty
        if (emailString.length() == 0) {
            return true;
        }

        if (emailString.isEmpty() || (!isValidEmail(emailString))) {
            emailLayout.setError(getAppropriateLangText("enterValidEmail"));
            emailEdit.requestFocus();
            awaitLayout(emailEdit);
            return false;
        }
        emailLayout.setErrorEnabled(false);
        return true;
    }

    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Optional: empty input passes, and any other value must be exactly six characters long.
     * "560001" passes and "56001" fails.
     */
    private boolean validatePincode() {
        // Optional field: Skip validation if empty
        if ((helper.getTrimmedEditText(pincodeEdit).isEmpty()) ||
                (helper.getTrimmedEditText(pincodeEdit).length() == 0)) {
            return true;
        }

        if ((helper.getTrimmedEditText(pincodeEdit).length()) > 0 &&
                (helper.getTrimmedEditText(pincodeEdit).length() != 6)) {
            pincodeLayout.setError(getAppropriateLangText("stringPinCodeError"));
            pincodeEdit.requestFocus();
            return false;
        }
        pincodeLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Posts the update to the UI thread, so callers on any thread can set the email.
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
    public int getView() {
        return R.layout.activity_update_low_kyc;
    }

    /**
     * One watcher per field, dispatched on the watched view's id in afterTextChanged; most cases
     * just clear that field's error as the user types.
     */
    private class FieldTextWatcher implements TextWatcher {
        private final View view;

        private FieldTextWatcher(final View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

        }

        @Override
        public void afterTextChanged(final Editable editable) {
            switch (view.getId()) {
                case R.id.regEmail:
                    emailLayout.setErrorEnabled(false);
                    break;
                case R.id.panNumber:
                    // A non-empty PAN clears the error. Reaching exactly 10 characters opens the
                    // verify dialog unless panSyncing shows the dialog itself is writing the value
                    // back.
                    if (panEdit.length() > 0) {
                        panLayout.setErrorEnabled(false);
                        if (panEdit.length() == 10 && !panSyncing) {
                            showPanVerifyDialog();
                        }
                    } else {
                        // Clearing the PAN field puts the invalid-PAN error back at once.
                        panLayout.setError(getAppropriateLangText("invalidPanCard"));
                        panLayout.requestFocus();
                    }
                    break;
                case R.id.mobile:
                    if (mobileEdit.length() > 0) {
                        mobileLayout.setErrorEnabled(false);
                    } else {
                        mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                    }
                    break;
                case R.id.etupdatePOA:
                    poaLayout.setErrorEnabled(false);
                    break;
                case R.id.etupdatePOI:
                    poiLayout.setErrorEnabled(false);
                    // When the POI and POA spinners show the same type, the POI text is copied
                    // into poaEdit, whose own watcher then clears the POA error.
                    if (poiSpinner.getSelectedItem().toString().equalsIgnoreCase(poaSpinner.getSelectedItem().toString())) {
                        poaEdit.setText(poiEdit.getText());
                    }
                    break;
                case R.id.Regname:
                    nameLayout.setErrorEnabled(false);
                    break;
                case R.id.etdateofbirth:
                    dobLayout.setErrorEnabled(false);
                    break;
                case R.id.Poaco:
                    poaCoLayout.setErrorEnabled(false);
                    break;
                case R.id.Poahouse:
                    houseLayout.setErrorEnabled(false);
                    break;
                case R.id.Poalm:
                    almLayout.setErrorEnabled(false);
                    break;
                case R.id.Poavtc:
                    vtcLayout.setErrorEnabled(false);
                    break;
                case R.id.Poasubdist:
                    subdistLayout.setErrorEnabled(false);
                    break;
                case R.id.Poadist:
                    districtLayout.setErrorEnabled(false);
                    break;
                case R.id.Poastate:
                    stateLayout.setErrorEnabled(false);
                    break;
                case R.id.Poapc:
                    pincodeLayout.setErrorEnabled(false);
                    break;
            }
        }
    }

    /**
     * Holds the same list object passed to setupDistrictList and checks district text against it.
     */
    class DistrictValidator implements AutoCompleteTextView.Validator {

        ArrayList<String> items;

        DistrictValidator(ArrayList<String> districtList) {
            this.items = districtList;
        }

        /**
         * Returning an empty string means district text that fails isValid is replaced by an empty
         * field.
         */
        @Override
        public CharSequence fixText(CharSequence invalidText) {
            return "";
        }

        /**
         * The match is exact and case-sensitive: for ["Beta", "Alpha"] the copy sorts to ["Alpha",
         * "Beta"], so "Alpha" is found and "alpha" is not. The list is copied and sorted on each
         * call.
         */
        @Override
        public boolean isValid(CharSequence text) {
            // search a sorted copy so the first entry counts as well
            Object[] sortedItems = items.toArray();
            Arrays.sort(sortedItems);
            return Arrays.binarySearch(sortedItems, text.toString()) >= 0;
        }
    }

    /**
     * Triggers the validator on the district field when it loses focus, so invalid text is cleared
     * before the user moves on.
     */
    class DistrictFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // perform validation when the view loses the focus
            if (v.getId() == R.id.Poadist && !hasFocus) {
                ((AutoCompleteTextView) v).performValidation();
            }
        }
    }
}
