/*
 * Drives a form that adds a money-transfer beneficiary in one of three modes: bank account with
 * IFSC, mobile number with MMID, or wallet mobile number. The type spinner sets all three mode
 * flags and the radio group sets some of them. Each switch shows one input section and clears the
 * others. Picking a bank loads a list into bankMap, from cached static data or a server request,
 * and the chosen entry fills bankCode and the IFSC or MMID field. The add and validate buttons run
 * the same per-mode validators and copy the form into the public name, accountNumber, ifsc,
 * mobileNumber, mmid, type and amount fields. After a confirmation dialog they send an XML request
 * built from those fields, so the snapshot must be taken before either request is built.
 */
package com.ta.wallet.tawallet.agent.View.Activities.AgentIMPS;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements OnTextSelectedListener so the searchable bank dialog opened by showBankListDialog can
 * report the picked entry back through onFinishText.
 */
public class AddBenefeciaryAgentIMPS extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener {
    /**
     * Set by AddBenefeciary and validateAccount from the form, and set to the empty string in
     * modes that do not use them; both request builders read them.
     */
    public String ifsc;
    public String mmid;
    /**
     * Read from the "ID" intent extra in findViews and sent as CustomerID in the insert request;
     * getStringExtra returns null when the extra is absent.
     */
    String customerId;
    RadioGroup modeGroup;
    RadioButton ifscRadio, mmidRadio;
    LinearLayout ifscSection, mmidSection, walletSection, accountSection;
    String intentMobileNumber, intentName;
    CustomAppCompatButton addButton;
    Spinner typeSpinner;
    Button validateButton, validateMMIDButton;
    /**
     * Stays null until a limit is parsed after validation; the add flow turns null into an empty
     * transfer limit and any number into its String.valueOf form.
     */
    public Double amount = null;
    public WalletDialogHelper helper = new WalletDialogHelper();
    CustomEditText bankListField, accountField, confAccountField, ifscField, nameField, mmidField, mobileField, confMobileField;
    CustomTextInputLayout amountLayout, bankListLayout, accountLayout, nameLayout, ifscLayout, confAccountLayout, confMobileLayout, mobileLayout, mmidLimitLayout, mmidLayout;
    CustomTextInputLayout walletNameLayout, walletMobileLayout, walletMobileConfLayout, walletLimitLayout;
    CustomEditText walletNameField, walletMobileField, walletMobileConfField, walletLimitField;
    CustomEditText amountField, mmidLimitField;
    /**
     * Holds the key of the last bank picked from the list or matched by validateBankName, and
     * stays empty until then.
     * validateIFSC compares against its first four characters.
     */
    String bankCode = "";
    /**
     * Maps each bank key (the list's "Value") to its display text ("Text"). It is replaced as a
     * whole by showBankListDialog and is empty until a list has been shown, so validateBankName
     * fails for any input before then.
     */
    HashMap<String, String> bankMap = new HashMap<>();
    SearchableListDialog searchDialog;
    /**
     * Snapshot of the form taken by AddBenefeciary or validateAccount; submitInsertRequest and
     * sendAccountValidation read these fields rather than the views, so they reflect the last
     * successful validation.
     */
    public String name, accountNumber, bankName, mobileNumber, type;
    /**
     * Only one flag is meant to be tested per action. Every branch that reads them checks ifscMode
     * first, then mmidMode, then walletMode, so when more than one is true the earliest one wins.
     */
    boolean ifscMode = true, mmidMode = false, walletMode = false;

    @Override
    public int getView() {
        return R.layout.activity_add_benefeciary_agent_imps;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("addbeneffeciary");
    }

    /**
     * Reads the three intent extras and binds every view this class touches; the other lifecycle
     * methods dereference these fields, so they depend on this having run.
     */
    @Override
    public void findViews() {
        intentMobileNumber = getIntent().getStringExtra("Mobilenumber");
        customerId = getIntent().getStringExtra("ID");
        intentName = getIntent().getStringExtra("Name");
        amountLayout = findViewById(R.id.input_layout_FAMamount);
        mmidLimitLayout = findViewById(R.id.ilmmidmaxlimit);
        nameField = findViewById(R.id.etBeneficiaryName);
        bankListField = findViewById(R.id.etBankList);
        accountField = findViewById(R.id.etPtoABankAccNo);
        ifscField = findViewById(R.id.etPtoAIFSC);
        confAccountField = findViewById(R.id.etPtoABankAccNoConf);
        confMobileField = findViewById(R.id.etMMIDMobileNumConf);
        nameLayout = findViewById(R.id.input_layout_BeneficiaryName);
        bankListLayout = findViewById(R.id.input_layout_BankList);
        accountLayout = findViewById(R.id.input_layout_PtoABankAccNo);
        ifscLayout = findViewById(R.id.input_layout_PtoAIFSC);
        confAccountLayout = findViewById(R.id.il_PtoABankAccNoConf);
        confMobileLayout = findViewById(R.id.il_MMIDMobileNumConf);
        addButton = findViewById(R.id.btnAddBeneficiary);
        modeGroup = findViewById(R.id.radioGrpBen);
        ifscRadio = findViewById(R.id.radioIFSC);
        mmidRadio = findViewById(R.id.radioMMID);
        ifscSection = findViewById(R.id.layoutIFSC);
        accountSection = findViewById(R.id.llptoa);
        mmidSection = findViewById(R.id.llptop);
        walletSection = findViewById(R.id.llWallet);
        mmidField = findViewById(R.id.etMMID);
        amountField = findViewById(R.id.etFAMamount);
        mmidLimitField = findViewById(R.id.etmmidmaxlimit);
        mobileField = findViewById(R.id.etMMIDMobileNum);
        mmidLayout = findViewById(R.id.input_layout_MMID);
        mobileLayout = findViewById(R.id.input_layout_MMIDMobileNum);
        walletNameLayout = findViewById(R.id.input_layout_WtoAWalletName);
        walletNameField = findViewById(R.id.etWtoWalletName);
        walletMobileLayout = findViewById(R.id.input_layout_WtoAWalletMobile);
        walletMobileField = findViewById(R.id.etWtoAWalletMobile);
        walletMobileConfLayout = findViewById(R.id.input_layout_WtoAWalletMobileConf);
        walletMobileConfField = findViewById(R.id.etWtoAWalletMobileConf);
        walletLimitLayout = findViewById(R.id.input_layout_PtoAWalletAmountLimit);
        walletLimitField = findViewById(R.id.etPtoAWalletAmountLimit);
        validateButton = findViewById(R.id.validateButton);
        validateMMIDButton = findViewById(R.id.validateMMIDButton);
        typeSpinner = findViewById(R.id.spinChangeBenfType);
    }

    /**
     * Chooses the cached list by mode: the IFSC list when ifscMode is set, and the NBIN list
     * otherwise, including in wallet mode. A string longer than one character is parsed as a JSON
     * array; for example "[]" has length 2, so it parses and shows an empty dialog.
     */
    private void btnSelectBankList(View v) {
        String txt = "";
        try {
            if (ifscMode)
                txt = getStaticDataBaseContent().getIMPSBankIFSCList();
            else
                txt = getStaticDataBaseContent().getIMPSBankNBINList();
            // An empty or one-character string is treated as missing data and triggers a server
            // request instead of parsing.
            if (txt.length() > 1)
            {
                JSONArray jsonArray = new JSONArray(txt);
                handleServiceProviderData(jsonArray);
            } else {
                switchToServiceRequestHandling(v);
            }
        } catch (Exception ex) {
            switchToServiceRequestHandling(v);
        }
    }

    @Override
    public void intializeEditableFields() {
        // Starts the radio group on IFSC; the rest of the method only sets localized hints and
        // labels through getAppropriateLangText.
        ifscRadio.setChecked(true);
        accountLayout.setHint(getAppropriateLangText("bank_account_number"));
        amountLayout.setHint(getAppropriateLangText("maxAmountTransferLimit"));
        walletLimitLayout.setHint(getAppropriateLangText("maxAmountTransferLimit"));
        mmidLimitLayout.setHint(getAppropriateLangText("maxAmountTransferLimit"));
        confAccountLayout.setHint(getAppropriateLangText("conf_bank_account_number"));
        ifscLayout.setHint(getAppropriateLangText("ifsc_number"));
        nameLayout.setHint(getAppropriateLangText("beneficiaryName"));
        walletNameLayout.setHint(getAppropriateLangText("beneficiaryName"));
        bankListLayout.setHint(getAppropriateLangText("select_your_bank"));
        addButton.setText(getAppropriateLangText("btnAddBeneficiary"));
        mmidLayout.setHint(getAppropriateLangText("enterMMID"));
        mobileLayout.setHint(getAppropriateLangText("entermobileNumber"));
        walletMobileLayout.setHint(getAppropriateLangText("entermobileNumber"));
        confMobileLayout.setHint(getAppropriateLangText("confmobileNumber"));
        walletMobileConfLayout.setHint(getAppropriateLangText("confmobileNumber"));
        mmidRadio.setText(getAppropriateLangText("confMmid"));
        ifscRadio.setText(getAppropriateLangText("confIfsc"));
    }

    @Override
    public void activityLoaded() {
        // Gives each editable field its own FieldTextWatcher; the watcher picks its behaviour from
        // the id of the view it was built with.
        nameField.requestFocus();
        amountField.addTextChangedListener(new FieldTextWatcher(amountField));
        mmidLimitField.addTextChangedListener(new FieldTextWatcher(mmidLimitField));
        walletLimitField.addTextChangedListener(new FieldTextWatcher(walletLimitField));
        nameField.addTextChangedListener(new FieldTextWatcher(nameField));
        accountField.addTextChangedListener(new FieldTextWatcher(accountField));
        ifscField.addTextChangedListener(new FieldTextWatcher(ifscField));
        bankListField.addTextChangedListener(new FieldTextWatcher(bankListField));
        confAccountField.addTextChangedListener(new FieldTextWatcher(confAccountField));
        mmidField.addTextChangedListener(new FieldTextWatcher(mmidField));
        mobileField.addTextChangedListener(new FieldTextWatcher(mobileField));
        walletNameField.addTextChangedListener(new FieldTextWatcher(walletNameField));
        walletMobileField.addTextChangedListener(new FieldTextWatcher(walletMobileField));
        walletMobileConfField.addTextChangedListener(new FieldTextWatcher(walletMobileConfField));
        confMobileField.addTextChangedListener(new FieldTextWatcher(confMobileField));
        bankListField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankListLayout.setErrorEnabled(false);
                // The error is cleared before the list opens, so a stale "correct bank name"
                // message does not stay on screen while the user picks.
                btnSelectBankList(view);
            }
        });
        try
        {
            // AllCaps upper-cases typed letters and LengthFilter stops input at 11 characters, the
            // length validateIFSC's pattern needs (4 letters, one '0', 6 alphanumerics).
            // setFilters replaces any filters already on the field, and failures here are ignored.
            ifscField.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});
        } catch(Exception ex){}
        // Passes the checked button's view id to selectMode, which switches on R.id values.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                selectMode(i);
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddBenefeciary(view);
            }
        });
        // Both validate buttons share validateAccount; the mode flags, not the button pressed,
        // decide which fields are checked and sent.
        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAccount(view);
            }
        });
        validateMMIDButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAccount(view);
            }
        });
        // Items of R.array.agentbenf_type are matched by position only: 0 is IFSC, 1 is MMID and 2
        // is wallet in the listener below.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.agentbenf_type, R.layout.spinner_layout);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        // Puts the flags and sections into IFSC mode before the spinner listener is attached.
        resetToIfscMode();
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                // Three separate checks on the position; a position other than 0, 1 or 2 changes
                // no flag. Each branch sets all three flags, so the spinner is the only control
                // that clears walletMode when moving to IFSC.
                if (typeSpinner.getSelectedItemPosition() == 0) {
                    ifscMode = true;
                    mmidMode = false;
                    walletMode = false;
                    showIfscMode();
                }
                if (typeSpinner.getSelectedItemPosition() == 1) {
                    ifscMode = false;
                    mmidMode = true;
                    walletMode = false;
                    showMmidMode();
                }
                if (typeSpinner.getSelectedItemPosition() == 2) {
                    ifscMode = false;
                    mmidMode = false;
                    walletMode = true;
                    showWalletMode();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });
    }


    /**
     * Sets the same state as spinner position 0: IFSC flag only, account section visible, MMID and
     * wallet fields cleared.
     */
    private void resetToIfscMode() {
        ifscMode = true;
        mmidMode = false;
        walletMode = false;
        showIfscMode();
    }

    /**
     * Code 4 matches the id given to SearchableListDialog in showBankListDialog. The picked
     * text is mapped back to its key through bankMap. If several keys share the same text, the
     * last one iterated wins, and HashMap order is unspecified. IFSC mode copies the key into the
     * IFSC field and MMID mode into the MMID field; wallet mode copies nothing.
     */
    @Override
    public void onFinishText(String inputText, int code, int responseCode) {
        // The bank name shown is the picked text itself, even if no key in bankMap matches it, in
        // which case bankCode keeps its previous value.
        if (code == 4) {
            bankListField.setText(inputText);

            for (Map.Entry<String, String> entry : bankMap.entrySet()) {
                if (inputText.equals(entry.getValue())) {

                    if (entry.getKey() != null) {
                        bankCode = entry.getKey();
                        if (ifscMode) {
                            ifscField.setText(bankCode);
                        } else if (mmidMode) {
                            mmidField.setText(bankCode);
                        }
                    }
                }
            }
            // Focus follows the radio button rather than the mode flags: with the IFSC radio
            // checked it goes to the account field, otherwise to the MMID mobile field.
            if (ifscRadio.isChecked()) {
                accountField.requestFocus();
            }else{
                mobileField.requestFocus();
            }
        }
    }

    /**
     * The IFSC case writes only ifscMode, so mmidMode and walletMode keep the values the spinner
     * last set; the MMID case sets mmidMode and clears walletMode.
     */
    public void selectMode(int radioIndex) {
        switch (radioIndex) {
            case R.id.radioIFSC:
                ifscMode = true;
                // showIfscMode clears the MMID fields, which include the name, bank and IFSC
                // fields, so switching from MMID to IFSC loses the typed name and bank.
                showIfscMode();
                break;
            case R.id.radioMMID:
                ifscMode = false;
                mmidMode = true;
                walletMode = false;
                showMmidMode();
                break;
            // Any other id leaves the flags and sections unchanged.
            default:
                break;
        }
    }

    /**
     * Clears the error shown on a field's layout as the user edits it, and for some fields moves
     * focus or checks input. Only afterTextChanged does work; the text is read from the fields
     * again rather than from the callback's arguments in most cases.
     */
    private class FieldTextWatcher implements TextWatcher {
        private final View view;

        private FieldTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etBeneficiaryName:
                    nameLayout.setErrorEnabled(false);
                    break;
                case R.id.etBankList:
                    bankListLayout.setErrorEnabled(false);
                    // When the field holds exactly one character that helper.isNotSingleDot
                    // rejects, the text is wiped. setText re-enters this watcher with an empty
                    // string, whose length 0 stops the repetition. The same pattern is used for
                    // the three limit fields below.
                    if(editable.toString().length() == 1 && (!helper.isNotSingleDot(editable.toString()))){
                        bankListField.setText("");
                    }
                    break;
                case R.id.etPtoABankAccNo:
                    // The account error is cleared only once the field has two or more characters;
                    // after the first typed character the error stays.
                    if (accountField.length() > 1) {
                        accountLayout.setErrorEnabled(false);
                    }
                    // The confirmation error is cleared whenever both trimmed values are equal,
                    // which also holds when both are empty.
                    if (helper.getTrimmedEditText(accountField).equals(helper.getTrimmedEditText(confAccountField))) {
                        confAccountLayout.setErrorEnabled(false);
                    }
                    break;
                case R.id.etPtoABankAccNoConf:
                    if (helper.getTrimmedEditText(accountField).equals(helper.getTrimmedEditText(confAccountField))) {
                        confAccountLayout.setErrorEnabled(false);
                    }
                    break;
                case R.id.etPtoAIFSC:
                    ifscLayout.setErrorEnabled(false);
                    break;
                case R.id.etmmidmaxlimit:
                    mmidLimitLayout.setErrorEnabled(false);
                    if(editable.toString().length() == 1 && (!helper.isNotSingleDot(editable.toString()))){
                        mmidLimitField.setText("");
                    }
                    break;
                case R.id.etPtoAWalletAmountLimit:
                    walletLimitLayout.setErrorEnabled(false);
                    if(editable.toString().length() == 1 && (!helper.isNotSingleDot(editable.toString()))){
                        walletLimitField.setText("");
                    }
                    break;
                case R.id.etFAMamount:
                    amountLayout.setErrorEnabled(false);
                    if(editable.toString().length() == 1 && (!helper.isNotSingleDot(editable.toString()))){
                        amountField.setText("");
                    }
                    break;
                case R.id.etMMIDMobileNum:
                    if (mobileField.length() > 0) {
                        mobileLayout.setErrorEnabled(false);
                        // When the tenth character is typed, focus jumps to the confirmation
                        // field; the same happens for the wallet mobile field below.
                        if (mobileField.length() == 10) {
                            confMobileField.requestFocus();
                        }
                        if (helper.getTrimmedEditText(mobileField).equals(helper.getTrimmedEditText(confMobileField))) {
                            confMobileLayout.setErrorEnabled(false);
                        }
                    }
                    break;
                case R.id.etMMIDMobileNumConf:
                    if (helper.getTrimmedEditText(mobileField).equals(helper.getTrimmedEditText(confMobileField))) {
                        confMobileLayout.setErrorEnabled(false);
                    }
                    break;
                case R.id.etMMID:
                    // From four characters on, every keystroke checks the prefix against the NBIN
                    // array; validateMmidBank sets the error and focus itself, and its result is
                    // not used here. Below four characters the error is cleared instead.
                    if (mmidField.length() >= 4) {
                        String inputNBIN = helper.getTrimmedEditText(mmidField);
                        validateMmidBank(inputNBIN);
                    } else {
                        mmidLayout.setErrorEnabled(false);
                    }
                    break;
                case R.id.etWtoWalletName:
                    walletNameLayout.setErrorEnabled(false);
                    break;
                case R.id.etWtoAWalletMobile:
                    if (walletMobileField.length() > 0) {
                        walletMobileLayout.setErrorEnabled(false);
                        if (walletMobileField.length() == 10) {
                            walletMobileConfField.requestFocus();
                        }
                        if (helper.getTrimmedEditText(walletMobileField).equals(helper.getTrimmedEditText(walletMobileConfField))) {
                            walletMobileConfLayout.setErrorEnabled(false);
                        }
                    }
                    break;
                case R.id.etWtoAWalletMobileConf:
                    if (helper.getTrimmedEditText(walletMobileField).equals(helper.getTrimmedEditText(walletMobileConfField))) {
                        walletMobileConfLayout.setErrorEnabled(false);
                    }
                    break;
                default:
                    // do nothing
                    break;
            }
        }
    }

    /**
     * Hides the keyboard, records which static list to fetch, and hands request 79 to
     * ActivityNavigator. In wallet mode neither branch runs, so the data type set earlier is kept.
     */
    public void switchToServiceRequestHandling(View v) {
        ActivityNavigator activityNavigator = new ActivityNavigator();
        helper.hideKeyboard(AddBenefeciaryAgentIMPS.this, v);
        if (ifscMode)
            gv.setStaticDataType("IMPSBankIFSCList");
        else if (mmidMode)
            gv.setStaticDataType("IMPSBankNBINList");
        activityNavigator.handleRequest(79, this);
    }


    /**
     * Each element must carry "Value" and "Text". Value is turned into a string by concatenation,
     * so a numeric value works ("" + 42 gives "42"). Text is cast to String, so a non-string Text
     * throws. Any exception drops the whole list and is passed on to the caller, which falls back
     * to the server request. Duplicate Values keep the
     * Text seen last.
     */
    private void handleServiceProviderData(JSONArray array) {
        HashMap<String, String> data = new HashMap<>();
        try {

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = (JSONObject) array.get(i);
                String value = "" + obj.get("Value");
                String text = (String) obj.get("Text");
                data.put(value, text);
            }
            // The dialog opens only after every element has been read, so one bad element shows no
            // list at all.
            showBankListDialog(data);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Replacing bankMap here is what lets onFinishText and validateBankName resolve names against
     * the list the user actually saw. Id 4 is the code onFinishText checks for, and the dialog
     * receives the map under the "RechargeHashMap" key.
     */
    public void showBankListDialog(HashMap<String, String> hashMap) {
        bankMap = hashMap;
        searchDialog = new SearchableListDialog(4);
        Bundle args = new Bundle();
        args.putSerializable("RechargeHashMap", hashMap);
        searchDialog.setArguments(args);
        searchDialog.show(getSupportFragmentManager(), "fragment");
    }

    /**
     * IFSC mode shows the account section with the shared name and bank fields and clears the MMID
     * and wallet inputs; each setText fires the fields' watchers, which clear their error states.
     */
    public void showIfscMode() {
        accountSection.setVisibility(View.VISIBLE);
        mmidSection.setVisibility(View.GONE);
        walletSection.setVisibility(View.GONE);
        nameField.setVisibility(View.VISIBLE);
        bankListField.setVisibility(View.VISIBLE);
        clearMmidFields();
        clearWalletFields();
    }

    public void showMmidMode() {
        accountSection.setVisibility(View.GONE);
        mmidSection.setVisibility(View.VISIBLE);
        walletSection.setVisibility(View.GONE);
        nameField.setVisibility(View.VISIBLE);
        bankListField.setVisibility(View.VISIBLE);
        clearIfscFields();
        clearWalletFields();
    }

    /**
     * Wallet mode hides the shared name and bank fields because it uses walletNameField and never
     * reads the bank list.
     */
    public void showWalletMode() {
        accountSection.setVisibility(View.GONE);
        mmidSection.setVisibility(View.GONE);
        walletSection.setVisibility(View.VISIBLE);
        nameField.setVisibility(View.GONE);
        bankListField.setVisibility(View.GONE);
        clearIfscFields();
        clearMmidFields();
    }

    /**
     * Also clears the shared name and bank fields; bankCode and bankMap are left as they are.
     */
    private void clearIfscFields() {
        ifscField.setText("");
        accountField.setText("");
        confAccountField.setText("");
        nameField.setText("");
        bankListField.setText("");
    }

    /**
     * Clears the IFSC field too, since onFinishText may have copied a bank key into it.
     */
    private void clearMmidFields() {
        mmidField.setText("");
        mobileField.setText("");
        confMobileField.setText("");
        nameField.setText("");
        bankListField.setText("");
        ifscField.setText("");
    }

    private void clearWalletFields() {
        walletNameField.setText("");
        walletMobileField.setText("");
        walletMobileConfField.setText("");
        walletLimitField.setText("");
    }

    /**
     * Runs the validators for the current mode in order and stops at the first failure, which has
     * already set its error and focused its field. On success it snapshots the form, publishes it
     * through the setBeneficiary setters and asks for confirmation. If the IFSC radio is picked
     * while the spinner is on wallet, ifscMode and walletMode are both true and the IFSC branch
     * runs.
     */
    public void AddBenefeciary(View view) {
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
            if (!validateAmount()) {
                return;
            }
            // Must come after validateBankName, which sets the bankCode that this check compares
            // the IFSC prefix against.
            if (!validateIFSC()) {
                return;
            }
            type = "IFSC";
            name = nameField.getText().toString();
            accountNumber = accountField.getText().toString();
            ifsc = ifscField.getText().toString();
            mobileNumber = "";
            mmid = "";
            bankName = bankListField.getText().toString();
            // validateAmount has already required a number of at least 10, so the parse here
            // succeeds on the same trimmed text.
            if (!helper.getTrimmedEditText(amountField).isEmpty()) {
                amount = Double.parseDouble(helper.getTrimmedEditText(amountField));
            }
        } else if (mmidMode) {
            if (!validateName()) {
                return;
            }
            if (!validateBankName()) {
                return;
            }
            if (!validateMobile()) {
                return;
            }
            if (!validateMmidAmount()) {
                return;
            }
            if (!validateMMID()) {
                return;
            }
            type = "MMID";
            name = nameField.getText().toString();
            accountNumber = "";
            bankName = "";
            ifsc = "";
            mobileNumber = mobileField.getText().toString();
            mmid = mmidField.getText().toString();
            bankName = bankListField.getText().toString();
            if (!helper.getTrimmedEditText(mmidLimitField).isEmpty()) {
                amount = Double.parseDouble(helper.getTrimmedEditText(mmidLimitField));
            }

        } else if (walletMode) {
            if (!validateWalletName()) {
                return;
            }
            if (!validateWalletMobile()) {
                return;
            }
            if (!validateWalletAmount()) {
                return;
            }
            type = "Wallet";
            name = walletNameField.getText().toString();
            accountNumber = "";
            bankName = "";
            ifsc = "";
            mobileNumber = walletMobileField.getText().toString();
            mmid = "";
            bankName = "";
            if (!helper.getTrimmedEditText(walletLimitField).isEmpty()) {
                amount = Double.parseDouble(helper.getTrimmedEditText(walletLimitField));
            }
        }
        gv.setBeneficiaryName(name);
        gv.setBeneficiaryBankName(bankName);
        gv.setBeneficiaryType(type);
        gv.setBeneficiaryAccountNumber(accountNumber);
        gv.setBeneficiaryIfsc(ifsc);
        gv.setBeneficiaryMobileNumber(mobileNumber);
        gv.setBeneficiaryMmid(mmid);
        // A parsed limit is written via String.valueOf, so an entry of "250" is stored as "250.0".
        if (amount == null) {
            gv.setBeneficiaryTransferLimit("");
        } else {
            gv.setBeneficiaryTransferLimit(String.valueOf(amount));
        }
        helper.hideKeyboard(this, view);
        showAddConfirm();

    }

    /**
     * Fails on an empty trimmed name or when getStringOfLettersOnly finds a character that is
     * neither a letter nor a space: "ab cd" passes and "ab1" fails.
     */
    private boolean validateName() {
        if (helper.getTrimmedEditText(nameField).isEmpty()) {
            nameLayout.setError(getAppropriateLangText("enterValidName"));
            nameField.requestFocus();
            return false;
        } else if (getStringOfLettersOnly(helper.getTrimmedEditText(nameField))) {
            nameLayout.setError(getAppropriateLangText("enterValidName"));
            nameField.requestFocus();
            return false;
        } else {
            nameLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Compares the trimmed text case-insensitively with every display name, so "abc bank" matches
     * "ABC Bank". Every match overwrites bankCode, so among equal names the last one iterated
     * wins, in HashMap order. With an empty bankMap it always fails.
     */
    private boolean validateBankName() {
        boolean foundBankName = false;
        String inputBankName = helper.getTrimmedEditText(bankListField);

        for (Map.Entry<String, String> entry : bankMap.entrySet()) {
            if (inputBankName.equalsIgnoreCase(entry.getValue())) {
                foundBankName = true;
                bankCode = entry.getKey();
            }
        }

        if (!foundBankName) {
            bankListLayout.setError(getAppropriateLangText("plCorrectBankName"));
            bankListField.requestFocus();
            return false;
        } else {
            bankListLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Checks the account number, then its confirmation, then equality, reporting the first failure
     * on the matching layout: "123" against "124" gives the mismatch error on the confirmation
     * field.
     */
    private boolean validateBankAccNum() {
        String inputBankAccNumber = helper.getTrimmedEditText(accountField);
        String inputConfBankAccNumber = helper.getTrimmedEditText(confAccountField);

        if (!isAccNumValid(inputBankAccNumber)) {
            accountLayout.setError(getAppropriateLangText("enterValidAccNo"));
            accountField.requestFocus();
            return false;
        } else if (!isAccNumValid(inputConfBankAccNumber)) {
            confAccountLayout.setError(getAppropriateLangText("conf_bank_account_number"));
            confAccountField.requestFocus();
            return false;
        } else if (!inputBankAccNumber.equals(inputConfBankAccNumber)) {
            confAccountLayout.setError(getAppropriateLangText("acc_num_mismatch"));
            confAccountField.requestFocus();
            return false;
        } else {
            accountLayout.setErrorEnabled(false);
            confAccountLayout.setErrorEnabled(false);
        }
        return true;
    }


    /**
     * Rejects only the empty string; any non-empty text, of any characters and length, passes.
     */
    private boolean isAccNumValid(String bankAccNum) {
        if (bankAccNum.isEmpty()) {
            return false;
        } else if (bankAccNum.length() < 1) {
            return false;
        }
        return true;
    }

    /**
     * Needs bankCode to be at least four characters, since substring(0, 4) throws otherwise;
     * AddBenefeciary and validateAccount run validateBankName first to set it.
     */
    private boolean validateIFSC() {
        String enteredIFSC = helper.getTrimmedEditText(ifscField);
        String subStrBankCode = bankCode.substring(0, 4);
        // matches() tests the whole string, so the input needs 4 letters, a literal 0 and 6
        // letters or digits, 11 characters in all. It must also begin with bankCode's first four
        // characters: with bankCode "ABCD0001234", "ABCD0123456" passes and "WXYZ0123456" fails.
        if (!enteredIFSC.matches("[a-z|A-Z]{4}[0][a-zA-Z0-9]{6}$") || !enteredIFSC.startsWith(subStrBankCode))

        {
            ifscLayout.setError(getAppropriateLangText("enterValidIFSCNo"));
            ifscField.requestFocus();
            return false;
        }
        {
            // Reached only when the check passed, because the failing branch returns.
            ifscLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The number must be exactly 10 characters and match ^[6789]\d{9}$, so "9876543210" passes and
     * "5876543210" fails. The confirmation must then pass the same pattern and equal it; a
     * confirmation shorter or longer than 10 gets the "confirm mobile number" prompt instead. The
     * first field's error is cleared before the confirmation is checked.
     */
    private boolean validateMobile() {
        String mobile = helper.getTrimmedEditText(mobileField);
        String confMobile = helper.getTrimmedEditText(confMobileField);
        if (mobile.length() == 10) {
            if (!mobile.matches("^[6789]\\d{9}$")) {
                mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                mobileField.requestFocus();
                return false;
            } else {
                mobileLayout.setErrorEnabled(false);
                if (confMobile.length() == 10) {
                    if (!confMobile.matches("^[6789]\\d{9}$")) {
                        confMobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                        confMobileField.requestFocus();
                        return false;
                    } else if (!mobile.equals(confMobile)) {
                        confMobileLayout.setError(getAppropriateLangText("mobileNumbermismatch"));
                        confMobileField.requestFocus();
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    confMobileLayout.setError(getAppropriateLangText("confmobileNumber"));
                    confMobileField.requestFocus();
                    return false;
                }
            }
        } else {
            mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
            mobileField.requestFocus();
            return false;
        }
    }

    /**
     * Applies the same rules as validateMobile to the wallet mobile and confirmation fields.
     */
    private boolean validateWalletMobile() {
        String mobile = helper.getTrimmedEditText(walletMobileField);
        String confMobile = helper.getTrimmedEditText(walletMobileConfField);
        if (mobile.length() == 10) {
            if (!mobile.matches("^[6789]\\d{9}$")) {
                walletMobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                walletMobileField.requestFocus();
                return false;
            } else {
                walletMobileLayout.setErrorEnabled(false);
                if (confMobile.length() == 10) {
                    if (!confMobile.matches("^[6789]\\d{9}$")) {
                        walletMobileConfLayout.setError(getAppropriateLangText("valid_mobile_text"));
                        walletMobileConfField.requestFocus();
                        return false;
                    } else if (!mobile.equals(confMobile)) {
                        walletMobileConfLayout.setError(getAppropriateLangText("mobileNumbermismatch"));
                        walletMobileConfField.requestFocus();
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    walletMobileConfLayout.setError(getAppropriateLangText("confmobileNumber"));
                    walletMobileConfField.requestFocus();
                    return false;
                }
            }
        } else {
            walletMobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
            walletMobileField.requestFocus();
            return false;
        }
    }

    /**
     * Same rule as validateName, applied to the wallet name field.
     */
    private boolean validateWalletName() {
        if (helper.getTrimmedEditText(walletNameField).isEmpty()) {
            walletNameLayout.setError(getAppropriateLangText("enterValidName"));
            walletNameField.requestFocus();
            return false;
        } else if (getStringOfLettersOnly(helper.getTrimmedEditText(walletNameField))) {
            walletNameLayout.setError(getAppropriateLangText("enterValidName"));
            walletNameField.requestFocus();
            return false;
        } else {
            walletNameLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * An empty limit or one below 10 fails: "9.99" fails and "10" passes.
     */
    public boolean validateWalletAmount() {
        if (helper.getTrimmedEditText(walletLimitField).isEmpty() || Double.parseDouble(helper.getTrimmedEditText(walletLimitField)) < 10) {
            walletLimitLayout.setError(getAppropriateLangText("minimumAmount", "10"));
            walletLimitField.requestFocus();
            return false;
        } else {
            walletLimitLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * An empty limit, or one whose numeric value is below 10, fails: "9" fails and "10" passes.
     * The same rule with the same minimum applies to the MMID and wallet limits.
     */
    public boolean validateAmount() {
        if (helper.getTrimmedEditText(amountField).isEmpty() || Double.parseDouble(helper.getTrimmedEditText(amountField)) < 10) {
            amountLayout.setError(getAppropriateLangText("minimumAmount", "10"));
            amountField.requestFocus();
            return false;
        } else {
            amountLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Applies validateAmount's rule to the MMID limit field.
     */
    public boolean validateMmidAmount() {
        if (helper.getTrimmedEditText(mmidLimitField).isEmpty() || Double.parseDouble(helper.getTrimmedEditText(mmidLimitField)) < 10) {
            mmidLimitLayout.setError(getAppropriateLangText("minimumAmount", "10"));
            mmidLimitField.requestFocus();
            return false;
        } else {
            mmidLimitLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Length is checked first, so a six-character entry fails before any bank lookup. For seven
     * characters, validateMmidBank sets its own error, and this method then writes the same
     * message key again.
     */
    private boolean validateMMID() {
        String mmid = helper.getTrimmedEditText(mmidField);
        if (mmid.length() != 7) {
            mmidLayout.setError(getAppropriateLangText("mmidLenghthValidation"));
            mmidField.requestFocus();
            return false;
        } else if (mmid.length() == 7) {
            if (!validateMmidBank(mmid)) {
                mmidLayout.setError(getAppropriateLangText("MMIDNotInBankList"));
                mmidField.requestFocus();
                return false;
            } else {
                mmidLayout.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Compares the first four characters case-insensitively with each entry of R.array.nbin and
     * stops at the first match. It returns true only on a match; shorter input and a missing
     * prefix both set an error and focus the MMID field. The text watcher calls it from four
     * characters on, and validateMMID calls it at exactly seven.
     */
    public boolean validateMmidBank(final String mmidNBIN) {
        boolean found = false;
        if (mmidNBIN.length() >= 4) {
            String subStrBankNBIN = mmidNBIN.substring(0, 4);
            String[] arrBankNBINList = getResources().getStringArray(R.array.nbin);
            for (int i = 0; i < arrBankNBINList.length; i++) {
                if (subStrBankNBIN.equalsIgnoreCase(arrBankNBINList[i])) {
                    String bankname = getResources().getStringArray(R.array.banks_list)[i + 1];
                    found = true;
                    break;
                }
            }
            if (!found) {
                mmidLayout.setError(getAppropriateLangText("MMIDNotInBankList"));
                mmidField.requestFocus();
                return false;
            }
        }else{
            mmidLayout.setError(getAppropriateLangText("mmidLenghthValidation"));
            mmidField.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Only the confirm button leads to submitInsertRequest; cancel just dismisses, leaving the
     * snapshot and published values in place.
     */
    public void showAddConfirm() {
        // dialog type 3
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("confirmation"))
                .setContentText(getAppropriateLangText("addbeneffeciary"))
                .setCancelText(getAppropriateLangText("dialog_cancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        submitInsertRequest();
                    }
                })
                .show();
    }

    /**
     * Builds the insert request from the snapshot fields, so AddBenefeciary must have filled them.
     * The elements are appended in a fixed order: ID is sent empty and Verified as "1", and
     * Requestedby carries the logged-in mobile number. The document is serialized by
     * formNormalRequest, wrapped by formFinalRequest, and both strings go to
     * VolleyCallBackRequest.
     */
    private void submitInsertRequest() {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "SemiC3_DMT_Beneficiary_Details");
        Element e = doc.createElement("Machine_Id");
        e.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(e);

        e = doc.createElement("Statement");
        e.appendChild(doc.createTextNode("Insert"));
        TA.appendChild(e);

        e = doc.createElement("ID");
        e.appendChild(doc.createTextNode(""));
        TA.appendChild(e);
        e = doc.createElement("Agencycode");
        e.appendChild(doc.createTextNode("100000"));
        TA.appendChild(e);
        e = doc.createElement("CustomerID");
        e.appendChild(doc.createTextNode(customerId));
        TA.appendChild(e);
        e = doc.createElement("Type");
        e.appendChild(doc.createTextNode(type));
        TA.appendChild(e);
        e = doc.createElement("BankName");
        e.appendChild(doc.createTextNode(bankName));
        TA.appendChild(e);
        e = doc.createElement("Name");
        e.appendChild(doc.createTextNode(name));
        TA.appendChild(e);
        e = doc.createElement("AccountNumber");
        e.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(e);
        e = doc.createElement("IFSC");
        e.appendChild(doc.createTextNode(ifsc));
        TA.appendChild(e);
        e = doc.createElement("MobileNumber");
        e.appendChild(doc.createTextNode(mobileNumber));
        TA.appendChild(e);
        e = doc.createElement("MMID");
        e.appendChild(doc.createTextNode(mmid));
        TA.appendChild(e);
        e = doc.createElement("Verified");
        e.appendChild(doc.createTextNode("1"));
        TA.appendChild(e);
        e = doc.createElement("Requestedby");
        e.appendChild(doc.createTextNode(gv.getLoginMobileNumber()));
        TA.appendChild(e);
        String originalReq = formNormalRequest(doc);
        String modifiedReq = formFinalRequest(originalReq);

        VolleyCallBackRequest request = new VolleyCallBackRequest(modifiedReq, originalReq, AddBenefeciaryAgentIMPS.this);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    String message = responseObj.getString("Message");
                    // A four-character responseCode counts as success: every field under
                    // topLayoutAddBenf is cleared, then the alert leads to AgentIMPSActivity. A
                    // longer one shows the server message as an error.
                    if (responseCode.length() == 4) {
                        helper.clearFormFields(findViewById(R.id.topLayoutAddBenf));
                        try {
                            helper.showNavigateAlert(AddBenefeciaryAgentIMPS.this, getAppropriateLangText("message"), getAppropriateLangText("addbeneficiary"), AgentIMPSActivity.class, false);
                        } catch (Exception ex) {
                            // If the navigate alert itself throws, the exception text is shown as
                            // a long toast.
                            Toast.makeText(AddBenefeciaryAgentIMPS.this, "Exception" + ex, Toast.LENGTH_LONG).show();
                            ex.printStackTrace();
                        }
                    } else if (responseCode.length() > 4) {
                        helper.showErrorDialog(AddBenefeciaryAgentIMPS.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs the same per-mode validators and snapshot as AddBenefeciary but does not call the
     * setBeneficiary setters. It then shows the charge confirmation, whose OK button sends
     * sendAccountValidation with the snapshot.
     */
    public void validateAccount(View view) {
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
            if (!validateAmount()) {
                return;
            }
            if (!validateIFSC()) {
                return;
            }
            type = "IFSC";
            name = nameField.getText().toString();
            accountNumber = accountField.getText().toString();
            ifsc = ifscField.getText().toString();
            mobileNumber = "";
            mmid = "";
            bankName = bankListField.getText().toString();
            if (!helper.getTrimmedEditText(amountField).isEmpty()) {
                amount = Double.parseDouble(helper.getTrimmedEditText(amountField));
            }
        } else if (mmidMode) {
            if (!validateName()) {
                return;
            }
            if (!validateBankName()) {
                return;
            }
            if (!validateMobile()) {
                return;
            }
            if (!validateMmidAmount()) {
                return;
            }
            if (!validateMMID()) {
                return;
            }
            type = "MMID";
            name = nameField.getText().toString();
            accountNumber = "";
            bankName = "";
            ifsc = "";
            mobileNumber = mobileField.getText().toString();
            mmid = mmidField.getText().toString();
            bankName = bankListField.getText().toString();
            if (!helper.getTrimmedEditText(mmidLimitField).isEmpty()) {
                amount = Double.parseDouble(helper.getTrimmedEditText(mmidLimitField));
            }

        } else if (walletMode) {
            if (!validateWalletName()) {
                return;
            }
            if (!validateWalletMobile()) {
                return;
            }
            if (!validateWalletAmount()) {
                return;
            }
            type = "Wallet";
            name = walletNameField.getText().toString();
            accountNumber = "";
            bankName = "";
            ifsc = "";
            mobileNumber = walletMobileField.getText().toString();
            mmid = "";
            bankName = "";
            if (!helper.getTrimmedEditText(walletLimitField).isEmpty()) {
                amount = Double.parseDouble(helper.getTrimmedEditText(walletLimitField));
            }
        }

        helper.hideKeyboard(this, view);
        showValidateConfirm();
    }

    /**
     * Title, body and button texts are fixed English strings rather than getAppropriateLangText
     * keys. The second setCancelClickListener replaces the null one set just before it.
     */
    public void showValidateConfirm() {
        // dialog type 4, shown with a custom image
        new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("Are You Sure?")
                .setCustomImage(R.drawable.info)
                .setContentText("\nCharges can apply Rs.3.00.Do you want to Validate account?\n\n")
                .setCancelText("Cancel")
                .setConfirmText("OK")
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        sendAccountValidation();
                    }
                })
                .show();
    }

    /**
     * Sends the logged-in mobile number as MobileNumber and the snapshot's account, IFSC, mobile
     * and MMID as recipient fields; values a mode does not use go as empty strings. OrderID comes
     * from helper.generateTransactionId on every call, and Requesttime is the current date and
     * time.
     */
    public void sendAccountValidation() {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "SemiC3_TA_Partner_ValidateIMPS_Requests");
        Element e = doc.createElement("Machine_Id");
        e.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(e);

        e = doc.createElement("Agencycode");
        e.appendChild(doc.createTextNode("100000"));
        TA.appendChild(e);
        e = doc.createElement("MobileNumber");
        e.appendChild(doc.createTextNode(gv.getLoginMobileNumber()));
        TA.appendChild(e);
        e = doc.createElement("TransferAmount");
        e.appendChild(doc.createTextNode("1"));
        TA.appendChild(e);
        e = doc.createElement("Accountnumber");
        e.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(e);
        e = doc.createElement("IFSCCode");
        e.appendChild(doc.createTextNode(ifsc));
        TA.appendChild(e);
        e = doc.createElement("Rec_Mobilenumber");
        e.appendChild(doc.createTextNode(mobileNumber));
        TA.appendChild(e);
        e = doc.createElement("Rec_MMID");
        e.appendChild(doc.createTextNode(mmid));
        TA.appendChild(e);
        e = doc.createElement("OrderID");
        e.appendChild(doc.createTextNode(helper.generateTransactionId(this)));
        TA.appendChild(e);
        e = doc.createElement("Narration");
        e.appendChild(doc.createTextNode(""));
        TA.appendChild(e);
        e = doc.createElement("AccountVerification");
        e.appendChild(doc.createTextNode("1"));
        TA.appendChild(e);
        e = doc.createElement("PAN");
        e.appendChild(doc.createTextNode(""));
        TA.appendChild(e);
        e = doc.createElement("Requesttime");
        e.appendChild(doc.createTextNode(gv.getCurrentDateTime()));
        TA.appendChild(e);
        String originalReq = formNormalRequest(doc);
        String modifiedReq = formFinalRequest(originalReq);

        ServerRequest request = new ServerRequest(modifiedReq, originalReq, AddBenefeciaryAgentIMPS.this, true);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // A four-character responseCode is treated as success and a longer one shows the
                    // server's Message as an error; a shorter one does nothing. On success both
                    // validate buttons are hidden, and nothing in this class shows them again.
                    if (responseCode.length() == 4) {
                        validateButton.setVisibility(View.GONE);
                        validateMMIDButton.setVisibility(View.GONE);
                        final String message = responseObj.getString("Message");
                        helper.showAlertMessage(AddBenefeciaryAgentIMPS.this, getAppropriateLangText("Status"), message);
                    } else if (responseCode.length() > 4) {
                        final String message = responseObj.getString("Message");
                        helper.showErrorDialog(AddBenefeciaryAgentIMPS.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    helper.showErrorDialog(AddBenefeciaryAgentIMPS.this, getAppropriateLangText("oops"), "Account validation failed");
                }
            }
        });
    }

    /**
     * Returns true as soon as a character is neither a letter nor a space character, and false for
     * an empty string or one made only of letters and spaces. Callers treat true as invalid: "ab
     * cd" gives false and "ab-cd" gives true. Character.isLetter accepts letters from any script,
     * and isSpaceChar counts Unicode space separators but not tabs.
     */
    private boolean getStringOfLettersOnly(String str) {
        for (int j = 0; j < str.length(); j++) {
            if (!Character.isLetter(str.charAt(j)) && !Character.isSpaceChar(str.charAt(j))) {
                return true;
            }
        }
        return false;
    }
}
