/*
 * Lets an agent register a transfer beneficiary in one of three forms chosen by the spinner: a
 * bank account with IFSC, a mobile number with MMID, or a wallet mobile number. Three mode flags
 * decide which layout is visible, which bank list is loaded and which validators run when the add
 * button is pressed. Bank lists come from cached JSON when present and from a server request
 * otherwise. The chosen bank comes back through onFinishText, which fills in the bank name and its
 * code. A valid form is copied into the beneficiary fields and gv, confirmed, and then a TPIN is
 * asked for before the XML request is sent. On success the stored beneficiary list for that type
 * is fetched again.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Receives the bank chosen in SearchableListDialog through onFinishText; the dialog is created
 * with request type 4, which is the only type onFinishText handles.
 */
public class AddBenefeciaryIMPS extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener {

    private CustomTextInputLayout il_FAMamount, ilmmidmaxlimit;

    CustomTextInputLayout nameLayout, bankListLayout, accNumLayout, ifscLayout, confAccNumLayout, confMobileLayout;

    CustomAppCompatButton btnAddBeneficiary;

    CustomEditText etFAMamount, etBeneficiaryName, etBankList, etPtoABankAccNo, etPtoAIFSC, etPtoABankAccNoConf, etMMIDMobileNumConf;

    SearchableListDialog bankDialog;

    // MMID and wallet fields
    CustomTextInputLayout il_MMID, il_MMIDMobileNum;

    private CustomTextInputLayout il_PtoAWalletAmountLimit, input_layout_WtoAWalletName, input_layout_WtoAWalletMobile, input_layout_WtoAWalletMobileConf;

    CustomEditText etMMID, etMMIDMobileNum, etmmidmaxlimit;

    private CustomEditText etPtoAWalletAmountLimit, etWtoWalletName, etWtoAWalletMobile, etWtoAWalletMobileConf;


    RadioGroup radioGrpBen;
    RadioButton radioIFSC, radioMMID;

    Spinner spinChangeBenfType;

    LinearLayout layoutIFSC, llptoa, llptop,llWallet;

    /**
     * AddBenefeciary fills these just before the confirm dialog, and submitBeneficiary and
     * fetchBeneficiaries read them later; values the current mode does not use are set to empty
     * strings, so the request carries every element in every mode.
     */
    public String beneficiaryName, accountNumber, ifscCode, bankAddress, recMobile, recMmid, statementType;
    /**
     * Stays null until a limit is parsed in AddBenefeciary, which happens only after that mode's
     * amount validator has passed.
     */
    public Double amount = null;
    /**
     * Used across this screen to trim field text, hide the keyboard, clear the form and show
     * message and error dialogs.
     */
    public WalletDialogHelper dialogHelper = new WalletDialogHelper();
    /**
     * Key of the bank last matched by name; it is set when a bank is picked in the dialog and
     * again by validateBankName, and validateIFSC uses its first four characters as the required
     * IFSC prefix.
     */
    String selectedBankCode = "";
    /**
     * Maps bank code to bank name; showBankList replaces it whole, so it is empty until a list has
     * been shown, and while empty validateBankName rejects any typed name.
     */
    HashMap<String, String> bankMap = new HashMap<>();

    /**
     * The spinner handler and resetToIfscMode set all three flags together so that one is true;
     * the flags pick the bank list source, which field receives the chosen bank's code, and which
     * validation branch AddBenefeciary runs.
     */
    boolean ifscMode = true;
    boolean mmidMode = false;
    boolean walletMode = false;

    @Override
    public int getView() {
        return R.layout.activity_add_benefeciary_imps;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("addbeneffeciary");
    }

    @Override
    public void findViews() {

        il_FAMamount = findViewById(R.id.input_layout_FAMamount);
        ilmmidmaxlimit = findViewById(R.id.ilmmidmaxlimit);
        etBeneficiaryName = findViewById(R.id.etBeneficiaryName);
        etBankList = findViewById(R.id.etBankList);
        etPtoABankAccNo = findViewById(R.id.etPtoABankAccNo);
        etPtoAIFSC = findViewById(R.id.etPtoAIFSC);
        etPtoABankAccNoConf = findViewById(R.id.etPtoABankAccNoConf);
        etMMIDMobileNumConf = findViewById(R.id.etMMIDMobileNumConf);

        nameLayout = findViewById(R.id.input_layout_BeneficiaryName);
        bankListLayout = findViewById(R.id.input_layout_BankList);
        accNumLayout = findViewById(R.id.input_layout_PtoABankAccNo);
        ifscLayout = findViewById(R.id.input_layout_PtoAIFSC);
        confAccNumLayout = findViewById(R.id.il_PtoABankAccNoConf);
        confMobileLayout = findViewById(R.id.il_MMIDMobileNumConf);

        btnAddBeneficiary = findViewById(R.id.btnAddBeneficiary);


        radioGrpBen = findViewById(R.id.radioGrpBen);
        radioIFSC = findViewById(R.id.radioIFSC);
        radioMMID = findViewById(R.id.radioMMID);
        layoutIFSC = findViewById(R.id.layoutIFSC);
        llptoa = findViewById(R.id.llptoa);
        llptop = findViewById(R.id.llptop);
        llWallet = findViewById(R.id.llWallet);

        etMMID = findViewById(R.id.etMMID);
        etFAMamount = findViewById(R.id.etFAMamount);
        etmmidmaxlimit = findViewById(R.id.etmmidmaxlimit);
        etMMIDMobileNum = findViewById(R.id.etMMIDMobileNum);
        il_MMID = findViewById(R.id.input_layout_MMID);
        il_MMIDMobileNum = findViewById(R.id.input_layout_MMIDMobileNum);


        // Wallet fields
        input_layout_WtoAWalletName = findViewById(R.id.input_layout_WtoAWalletName);
        etWtoWalletName = findViewById(R.id.etWtoWalletName);
        input_layout_WtoAWalletMobile = findViewById(R.id.input_layout_WtoAWalletMobile);
        etWtoAWalletMobile = findViewById(R.id.etWtoAWalletMobile);
        input_layout_WtoAWalletMobileConf = findViewById(R.id.input_layout_WtoAWalletMobileConf);
        etWtoAWalletMobileConf = findViewById(R.id.etWtoAWalletMobileConf);
        il_PtoAWalletAmountLimit = findViewById(R.id.input_layout_PtoAWalletAmountLimit);
        etPtoAWalletAmountLimit = findViewById(R.id.etPtoAWalletAmountLimit);

        spinChangeBenfType = findViewById(R.id.spinChangeBenfType);


    }

    @Override
    public void activityLoaded() {
        etBeneficiaryName.requestFocus();

        // Each watcher holds its own field, so afterTextChanged can switch on that view's id and
        // clear only the errors tied to it.
        etFAMamount.addTextChangedListener(new FieldTextWatcher(etFAMamount));
        etmmidmaxlimit.addTextChangedListener(new FieldTextWatcher(etmmidmaxlimit));
        etPtoAWalletAmountLimit.addTextChangedListener(new FieldTextWatcher(etPtoAWalletAmountLimit));
        etBeneficiaryName.addTextChangedListener(new FieldTextWatcher(etBeneficiaryName));
        etPtoABankAccNo.addTextChangedListener(new FieldTextWatcher(etPtoABankAccNo));
        etPtoAIFSC.addTextChangedListener(new FieldTextWatcher(etPtoAIFSC));
        etBankList.addTextChangedListener(new FieldTextWatcher(etBankList));
        etPtoABankAccNoConf.addTextChangedListener(new FieldTextWatcher(etPtoABankAccNoConf));
        etMMID.addTextChangedListener(new FieldTextWatcher(etMMID));
        etMMIDMobileNum.addTextChangedListener(new FieldTextWatcher(etMMIDMobileNum));
        etWtoWalletName.addTextChangedListener(new FieldTextWatcher(etWtoWalletName));
        etWtoAWalletMobile.addTextChangedListener(new FieldTextWatcher(etWtoAWalletMobile));
        etWtoAWalletMobileConf.addTextChangedListener(new FieldTextWatcher(etWtoAWalletMobileConf));
        etMMIDMobileNumConf.addTextChangedListener(new FieldTextWatcher(etMMIDMobileNumConf));


        // A tap clears the old bank error first, then loads and shows the bank list that matches
        // the current mode.
        etBankList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankListLayout.setErrorEnabled(false);
                btnSelectBankList(v);
            }
        });
        // force uppercase and at most 11 chars (IFSC)
        try {
            etPtoAIFSC.setFilters(new InputFilter[]{new InputFilter.AllCaps(),new InputFilter.LengthFilter(11)});
        } catch (Exception ignored) {
        }
        // Radio changes are routed to selectMode, which sets the flags and swaps the visible
        // layout.
        radioGrpBen.setOnCheckedChangeListener((group, checkedId) -> selectMode(checkedId));
        btnAddBeneficiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddBenefeciary(v);
            }
        });

        // Spinner entries come from the benf_type array; onItemSelected maps positions 0, 1 and 2
        // to IFSC, MMID and wallet mode.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.benf_type, R.layout.spinner_layout);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinChangeBenfType.setAdapter(adapter);
        // Sets the flags and the IFSC layout before the listener is attached, so the form starts
        // in IFSC mode before any spinner callback arrives.
        resetToIfscMode();
        spinChangeBenfType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
                // The position is read from the spinner, not from the i argument; each branch sets
                // all three flags and then shows its layout, and the show methods empty the fields
                // of the other modes.
                if (spinChangeBenfType.getSelectedItemPosition() == 0) {
                    ifscMode = true;
                    mmidMode = false;
                    walletMode = false;
                    showIfscMode();
                }

                if (spinChangeBenfType.getSelectedItemPosition() == 1) {
                    ifscMode = false;
                    mmidMode = true;
                    walletMode = false;
                    showMmidMode();
                }

                if (spinChangeBenfType.getSelectedItemPosition() == 2) {
                    ifscMode = false;
                    mmidMode = false;
                    walletMode = true;
                    showWalletMode();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void resetToIfscMode() {
        ifscMode = true;
        mmidMode = false;
        walletMode = false;
        showIfscMode();
    }

    @Override
    public void intializeEditableFields() {

        radioIFSC.setChecked(true);
        accNumLayout.setHint(getAppropriateLangText("bank_account_number"));
        il_FAMamount.setHint(getAppropriateLangText("maxAmountTransferLimit"));

        // amount limit hints for the wallet and MMID flows
        il_PtoAWalletAmountLimit.setHint(getAppropriateLangText("maxAmountTransferLimit"));
        ilmmidmaxlimit.setHint(getAppropriateLangText("maxAmountTransferLimit"));

        confAccNumLayout.setHint(getAppropriateLangText("conf_bank_account_number"));
        ifscLayout.setHint(getAppropriateLangText("ifsc_number"));
        nameLayout.setHint(getAppropriateLangText("beneficiaryName"));
        input_layout_WtoAWalletName.setHint(getAppropriateLangText("beneficiaryName"));

        bankListLayout.setHint(getAppropriateLangText("select_your_bank"));
        btnAddBeneficiary.setText(getAppropriateLangText("btnAddBeneficiary"));
        il_MMID.setHint(getAppropriateLangText("enterMMID"));
        il_MMIDMobileNum.setHint(getAppropriateLangText("entermobileNumber"));
        input_layout_WtoAWalletMobile.setHint(getAppropriateLangText("entermobileNumber"));
        confMobileLayout.setHint(getAppropriateLangText("confmobileNumber"));

        input_layout_WtoAWalletMobileConf.setHint(getAppropriateLangText("confmobileNumber"));
        radioMMID.setText(getAppropriateLangText("confMmid"));
        radioIFSC.setText(getAppropriateLangText("confIfsc"));
    }


    /**
     * Takes the cached IFSC list in IFSC mode and the NBIN list otherwise. Any string longer than
     * one character is parsed as a JSON array, so "[]" opens an empty dialog, while an empty or
     * one-character cache goes to the server. A null cache, bad JSON, or the RuntimeException
     * rethrown by handleServiceProviderData all land in the catch, which also falls back to the
     * server request.
     */
    private void btnSelectBankList(View v) {
        try {
            String bankList;

            if (ifscMode) {
                bankList = getStaticDataBaseContent().getIMPSBankIFSCList();
            } else {
                bankList = getStaticDataBaseContent().getIMPSBankNBINList();
            }

            if (bankList.length() > 1) {
                this.handleServiceProviderData(new JSONArray(bankList));
            } else {
                switchToServiceRequestHandling(v);
            }
        } catch (Exception e) {
            switchToServiceRequestHandling(v);
        }
    }

    @Override
    public void onFinishText(String rText, int requestType, int operatorId) {

        // Type 4 is the code given to the bank dialog in showBankList. The loop scans every entry,
        // so if two codes share a name the last one met in HashMap order wins. The code goes into
        // the IFSC field in IFSC mode and into the MMID field in MMID mode.
        if (requestType == 4) {
            etBankList.setText(rText);
            for (Map.Entry<String, String> entry : bankMap.entrySet()) {
                if (rText.equals(entry.getValue())) {
                    if (entry.getKey() != null) {
                        selectedBankCode = entry.getKey();

                        if (ifscMode) {
                            etPtoAIFSC.setText(selectedBankCode);
                        } else if (mmidMode){
                            etMMID.setText(selectedBankCode);
                        }
                    }

                }
            }
            // Focus moves according to the radio state: to the account number when radioIFSC is
            // checked, otherwise to the MMID mobile field.
            if(radioIFSC.isChecked()){
                etPtoABankAccNo.requestFocus();
            }else {
                etMMIDMobileNum.requestFocus();
            }
        }

    }

    /**
     * Keeps the map so later picks and name checks can look up codes, then passes it to the dialog
     * under the RechargeHashMap key; request type 4 ties the dialog's callback to onFinishText.
     */
    public void showBankList(HashMap<String, String> searchData) {

        bankMap = searchData;
        bankDialog = new SearchableListDialog(4);
        Bundle args = new Bundle();
        args.putSerializable("RechargeHashMap", searchData);
        bankDialog.setArguments(args);
        bankDialog.show(getSupportFragmentManager(), "fragment");
    }


    /**
     * The IFSC case sets only ifscMode before showing the IFSC layout; the MMID case sets all
     * three flags before showing the MMID layout.
     */
    public void selectMode(int checkedId) {
        switch (checkedId) {
            case R.id.radioIFSC:
                ifscMode = true;
                showIfscMode();
                break;
            case R.id.radioMMID:
                ifscMode = false;
                mmidMode = true;
                walletMode = false;
                showMmidMode();
                break;
        }
    }

    /**
     * Hides the keyboard and starts request 79 for the bank list, tagging it with the list type of
     * the current mode; in wallet mode neither type is set before the request starts.
     */
    public void switchToServiceRequestHandling(View v) {
        ActivityNavigator activityNavigator = new ActivityNavigator();
        dialogHelper.hideKeyboard(this, v);

        if (ifscMode) {
            gv.setBankListType("IMPSBankIFSCList");
        } else if (mmidMode) {
            gv.setBankListType("IMPSBankNBINList");
        }

        activityNavigator.startRequest(79, this);
    }


    //********************************************* Handle Service Provider Data ***********************************************************
    private void handleServiceProviderData(JSONArray rProvider) {
        // Builds a code-to-name map from objects that carry Value and Text, then shows it; any
        // failure is wrapped in a RuntimeException so the catch in btnSelectBankList can switch to
        // the server request.
        HashMap<String, String> providers = new HashMap<>();

        try {

            for (int i = 0; i < rProvider.length(); i++) {
                JSONObject singleProvider = (JSONObject) rProvider.get(i);
                // The key is "Value" turned into text, so numeric values work too. The shown name
                // is "Text", which must be a string. A cast or parse failure is passed on to the
                // caller, which falls back to the server request.
                providers.put(singleProvider.get("Value") + "", (String) singleProvider.get("Text"));

            }
            showBankList(providers);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Accepts any non-empty string, because an empty one fails the first test and every other
     * string has a length of at least 1; equality with the confirm field is checked in
     * validateBankAccNum.
     */
    private boolean isAccNumValid(String accNum) {
        if (accNum.isEmpty()) {
            return false;
        } else if (accNum.length() >= 1) {
            return true;
        }
        return false;
    }

    private boolean validateIFSC() {
        String ifscNumber = dialogHelper.getTrimmedEditText(etPtoAIFSC);
        // The IFSC must start with the first four characters of selectedBankCode, the key of the
        // bank picked in the list or matched by validateBankName. For example, a picked key of
        // "ABCD0001234" only accepts IFSC values beginning with "ABCD".
        String getMobileNumberHeaderinIFSC = selectedBankCode.length() >= 4 ? selectedBankCode.substring(0, 4) : "";


        // matches() must cover the whole text, so the value is exactly 11 characters: four from
        // the first bracket class, a literal 0, then six letters or digits. An empty prefix fails,
        // and a code shorter than four characters gives an empty prefix. For example ABCD0XY1234
        // passes when selectedBankCode begins with ABCD, while ABCD1XY1234 fails at the fifth
        // character.
        if (ifscNumber.matches("[a-z|A-Z]{4}[0][a-zA-Z0-9]{6}$") && !getMobileNumberHeaderinIFSC.isEmpty() && ifscNumber.startsWith(getMobileNumberHeaderinIFSC)) {
            ifscLayout.setErrorEnabled(false);
        } else {
            ifscLayout.setError(getAppropriateLangText("enterValidIFSCNo"));
            etPtoAIFSC.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Compares the trimmed typed name with every bank name, ignoring case, and on a match
     * refreshes selectedBankCode from that entry, so a name typed by hand acts like a pick. It
     * runs before validateIFSC in the IFSC branch, so the prefix check uses the code of the bank
     * now in the field. If several entries share a name, the last one seen wins.
     */
    private boolean validateBankName() {

        String bankName = dialogHelper.getTrimmedEditText(etBankList);
        boolean bankFound = false;

        for (Map.Entry<String, String> entry : bankMap.entrySet()) {
            if (bankName.equalsIgnoreCase(entry.getValue())) {
                bankFound = true;
                selectedBankCode = entry.getKey();
            }
        }

        if (!bankFound) {
            bankListLayout.setError(getAppropriateLangText("plCorrectBankName"));
            etBankList.requestFocus();
            return false;
        } else {
            bankListLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Rejects an empty name and any name with a character that is neither a letter nor a space
     * separator; for example Abc Def passes and Abc2 fails. Errors go on nameLayout, and focus
     * returns to the name field.
     */
    private boolean validateName() {
        if (dialogHelper.getTrimmedEditText(etBeneficiaryName).isEmpty()) {
            nameLayout.setError(getAppropriateLangText("enterValidName"));
            etBeneficiaryName.requestFocus();
            return false;
        } else if (getStringOfLettersOnly(dialogHelper.getTrimmedEditText(etBeneficiaryName))) {
            nameLayout.setError(getAppropriateLangText("enterValidName"));
            etBeneficiaryName.requestFocus();
            return false;
        }
        nameLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Checks the MMID mobile number and then its confirmation: length 10, then ten digits starting
     * with 6, 7, 8 or 9, then equality. For example 9876543210 passes the pattern and 5876543210
     * fails it. Each failure sets one error and focuses the field in question. The first field's
     * error is cleared once it passes, and the confirm layout's error is left to the watcher,
     * which clears it when both numbers are equal.
     */
    private boolean validateMobile() {
        String mobile = dialogHelper.getTrimmedEditText(etMMIDMobileNum);
        String mobileConf = dialogHelper.getTrimmedEditText(etMMIDMobileNumConf);

        if (mobile.length() == 10) {
            if (mobile.matches("^[6789]\\d{9}$")) {
                il_MMIDMobileNum.setErrorEnabled(false);

                if (mobileConf.length() == 10) {
                    if (!mobileConf.matches("^[6789]\\d{9}$")) {
                        confMobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                        etMMIDMobileNumConf.requestFocus();
                        return false;
                    } else if (!mobile.equals(mobileConf)) {
                        confMobileLayout.setError(getAppropriateLangText("mobileNumbermismatch"));
                        etMMIDMobileNumConf.requestFocus();
                        return false;
                    }
                } else {
                    confMobileLayout.setError(getAppropriateLangText("confmobileNumber"));
                    etMMIDMobileNumConf.requestFocus();
                    return false;
                }

            } else {
                il_MMIDMobileNum.setError(getAppropriateLangText("valid_mobile_text"));
                etMMIDMobileNum.requestFocus();
                return false;
            }
        } else {
            il_MMIDMobileNum.setError(getAppropriateLangText("valid_mobile_text"));
            etMMIDMobileNum.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Runs the same steps as validateMobile on the wallet mobile and confirmation fields and their
     * layouts.
     */
    private boolean validateWalletMobile() {
        String mobile = dialogHelper.getTrimmedEditText(etWtoAWalletMobile);
        String mobileConf = dialogHelper.getTrimmedEditText(etWtoAWalletMobileConf);
        if (mobile.length() == 10) {
            if (mobile.matches("^[6789]\\d{9}$")) {
                input_layout_WtoAWalletMobile.setErrorEnabled(false);

                if (mobileConf.length() == 10) {
                    if (!mobileConf.matches("^[6789]\\d{9}$")) {
                        input_layout_WtoAWalletMobileConf.setError(getAppropriateLangText("valid_mobile_text"));
                        etWtoAWalletMobileConf.requestFocus();
                        return false;
                    } else if (!mobile.equals(mobileConf)) {
                        input_layout_WtoAWalletMobileConf.setError(getAppropriateLangText("mobileNumbermismatch"));
                        etWtoAWalletMobileConf.requestFocus();
                        return false;
                    }
                } else {
                    input_layout_WtoAWalletMobileConf.setError(getAppropriateLangText("confmobileNumber"));
                    etWtoAWalletMobileConf.requestFocus();
                    return false;
                }

            } else {
                input_layout_WtoAWalletMobile.setError(getAppropriateLangText("valid_mobile_text"));
                etWtoAWalletMobile.requestFocus();
                return false;
            }
        } else {
            input_layout_WtoAWalletMobile.setError(getAppropriateLangText("valid_mobile_text"));
            etWtoAWalletMobile.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Applies the rules of validateName to the wallet name field; wallet mode hides nameLayout, so
     * this field supplies the name there.
     */
    private boolean validateWalletName() {
        if (dialogHelper.getTrimmedEditText(etWtoWalletName).isEmpty()) {
            input_layout_WtoAWalletName.setError(getAppropriateLangText("enterValidName"));
            etWtoWalletName.requestFocus();
            return false;
        } else if (getStringOfLettersOnly(dialogHelper.getTrimmedEditText(etWtoWalletName))) {
            input_layout_WtoAWalletName.setError(getAppropriateLangText("enterValidName"));
            etWtoWalletName.requestFocus();
            return false;
        }
        input_layout_WtoAWalletName.setErrorEnabled(false);
        return true;
    }

    /**
     * Checks in order that the account number is present, that the confirmation is present, and
     * that the trimmed strings are exactly equal, so 0012345 and 12345 count as different. Both
     * layout errors are cleared only when all three checks pass.
     */
    private boolean validateBankAccNum() {
        String accountNumber = dialogHelper.getTrimmedEditText(etPtoABankAccNo);
        String confAccNum = dialogHelper.getTrimmedEditText(etPtoABankAccNoConf);

        if (!isAccNumValid(accountNumber)) {
            accNumLayout.setError(getAppropriateLangText("enterValidAccNo"));
            etPtoABankAccNo.requestFocus();
            return false;
        } else if (!isAccNumValid(confAccNum)) {
            confAccNumLayout.setError(getAppropriateLangText("conf_bank_account_number"));
            etPtoABankAccNoConf.requestFocus();
            return false;
        } else if (!accountNumber.equals(confAccNum)) {
            confAccNumLayout.setError(getAppropriateLangText("acc_num_mismatch"));
            etPtoABankAccNoConf.requestFocus();
            return false;
        }
        accNumLayout.setErrorEnabled(false);
        confAccNumLayout.setErrorEnabled(false);

        return true;
    }

    // returns true when the text contains anything other than letters and spaces
    private boolean getStringOfLettersOnly(String sName) {
        // isSpaceChar covers Unicode space separators but not tabs. An empty string returns false,
        // so both name validators test for emptiness first.
        for (int i = 0; i < sName.length(); i++) {
            if (!Character.isLetter(sName.charAt(i))) {
                if (!Character.isSpaceChar(sName.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    //<editor-fold desc="Add Beneficiary button click">
    public void AddBenefeciary(View view) {

        // Runs the active mode's validators in a fixed order and stops at the first failure, which
        // has already set its error and focus. On success it fills the shared fields, copies them
        // into gv, hides the keyboard and opens the confirmation dialog; no request is sent at
        // this point.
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
            // The amount is checked before the IFSC, so when both are wrong the amount error shows
            // first.
            if (!validateAmount()) {
                return;
            }
            if (!validateIFSC()) {
                return;
            }

            // The raw, untrimmed field text is stored here, while the checks above worked on
            // trimmed text.
            statementType = "IFSC";
            beneficiaryName = etBeneficiaryName.getText().toString();
            accountNumber = etPtoABankAccNo.getText().toString();
            ifscCode = etPtoAIFSC.getText().toString();
            recMobile = "";
            recMmid = "";
            bankAddress = etBankList.getText().toString();
            // validateAmount has already parsed this same trimmed text without error, so this
            // parse does not throw.
            if (!dialogHelper.getTrimmedEditText(etFAMamount).isEmpty())
                amount = Double.parseDouble(dialogHelper.getTrimmedEditText(etFAMamount));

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
            if (!validateMmid()) {
                return;
            }

            // In MMID mode the bank name from the list field is sent as the bank address,
            // replacing the empty value set just before it.
            statementType = "MMID";
            beneficiaryName = etBeneficiaryName.getText().toString();
            accountNumber = "";
            bankAddress = "";
            ifscCode = "";
            recMobile = etMMIDMobileNum.getText().toString();
            recMmid = etMMID.getText().toString();
            bankAddress = etBankList.getText().toString();
            if (!dialogHelper.getTrimmedEditText(etmmidmaxlimit).isEmpty())
                amount = Double.parseDouble(dialogHelper.getTrimmedEditText(etmmidmaxlimit));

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

            // Wallet mode sends no bank address, account number, IFSC or MMID; only the wallet
            // name, mobile number and limit are filled in.
            statementType = "Wallet";
            beneficiaryName = etWtoWalletName.getText().toString();
            accountNumber = "";
            bankAddress = "";
            ifscCode = "";
            recMobile = etWtoAWalletMobile.getText().toString();
            recMmid = "";
            bankAddress = "";
            if (!dialogHelper.getTrimmedEditText(etPtoAWalletAmountLimit).isEmpty())
                amount = Double.parseDouble(dialogHelper.getTrimmedEditText(etPtoAWalletAmountLimit));

        }


        // These values are copied into gv before the confirmation dialog, so they are already set
        // even if the user then cancels.
        gv.setBeneficiaryName(beneficiaryName);
        gv.setReceiverBankAddress(bankAddress);
        gv.setStatementType(statementType);
        gv.setAccountNumber(accountNumber);
        gv.setIfscCode(ifscCode);
        gv.setReceiverMobileNumber(recMobile);
        gv.setReceiverMmid(recMmid);
        // String.valueOf on a Double gives text such as 250.0 for an input of 250; a null amount
        // is stored as an empty string.
        if (amount == null) {
            gv.setAmountLimit("");
        } else {
            gv.setAmountLimit(String.valueOf(amount));
        }

        dialogHelper.hideKeyboard(this, view);
        showConfirmDialog();
    }
    //</editor-fold>

    public boolean validateAmount() {
        // The amount must be a number of at least 10; an empty field is rejected first. The same
        // rule is repeated for the MMID and wallet limits.
        if (dialogHelper.getTrimmedEditText(etFAMamount).isEmpty() || isAmountBelowMinimum(dialogHelper.getTrimmedEditText(etFAMamount))) {
            // The message key gets 10 as its argument, which matches the threshold used in
            // isAmountBelowMinimum.
            il_FAMamount.setError(getAppropriateLangText("minimumAmount", "10"));
            etFAMamount.requestFocus();
            return false;
        }
        il_FAMamount.setErrorEnabled(false);
        return true;
    }

    /**
     * Uses Double.parseDouble, so 9.99 is below the minimum and 10 is not. Text that does not
     * parse, such as 1,000 or a lone dot, counts as below, so the caller shows the minimum error
     * instead of throwing.
     */
    private boolean isAmountBelowMinimum(String text) {
        try {
            return Double.parseDouble(text) < 10;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Applies the same empty-or-below-10 rule to the MMID limit field.
     */
    public boolean validateMmidAmount() {
        if (dialogHelper.getTrimmedEditText(etmmidmaxlimit).isEmpty() || isAmountBelowMinimum(dialogHelper.getTrimmedEditText(etmmidmaxlimit))) {
            ilmmidmaxlimit.setError(getAppropriateLangText("minimumAmount", "10"));
            etmmidmaxlimit.requestFocus();
            return false;
        }
        ilmmidmaxlimit.setErrorEnabled(false);
        return true;
    }

    /**
     * Compares the first four characters of the MMID, ignoring case, with each entry of the nbin
     * array and stops at the first match; fewer than four characters gives the length error. The
     * text watcher also calls it once the field holds four or more characters, so an unknown
     * prefix shows its error while the user is still typing.
     */
    public boolean isMmidBankValid(String mmid) {


        boolean isBankInSupportedList = false;

        if (mmid.length() >= 4) {

            String mobNumwithCountryCode = mmid;
            String getHeader = mobNumwithCountryCode.substring(0, 4);

            String[] nbinArray = getResources().getStringArray(R.array.nbin);

            for (int i = 0; i < nbinArray.length; i++) {

                if (getHeader.equalsIgnoreCase(nbinArray[i])) {

                    String selectedBankName = getResources().getStringArray(R.array.banks_list)[i + 1];
                    isBankInSupportedList = true;
                    break;
                } else {
                    isBankInSupportedList = false;

                }
            }
            if (!isBankInSupportedList) {

                il_MMID.setError(getAppropriateLangText("MMIDNotInBankList"));
                etMMID.requestFocus();

                return false;
            }
        } else {

            il_MMID.setError(getAppropriateLangText("mmidLenghthValidation"));
            etMMID.requestFocus();

            return false;
        }

        return true;

    }

    /**
     * Applies the same empty-or-below-10 rule to the wallet limit field.
     */
    public boolean validateWalletAmount() {
        if (dialogHelper.getTrimmedEditText(etPtoAWalletAmountLimit).isEmpty() || isAmountBelowMinimum(dialogHelper.getTrimmedEditText(etPtoAWalletAmountLimit))) {
            il_PtoAWalletAmountLimit.setError(getAppropriateLangText("minimumAmount", "10"));
            etPtoAWalletAmountLimit.requestFocus();
            return false;
        }
        il_PtoAWalletAmountLimit.setErrorEnabled(false);
        return true;
    }

    /**
     * Requires exactly seven trimmed characters, then a supported prefix through isMmidBankValid;
     * that method sets the same MMIDNotInBankList error itself, so setting it again here leaves
     * the message the same.
     */
    private boolean validateMmid() {
        String mmid = dialogHelper.getTrimmedEditText(etMMID);
        if (mmid.length() != 7) {
            il_MMID.setError(getAppropriateLangText("mmidLenghthValidation"));
            etMMID.requestFocus();
            return false;
        } else if (mmid.length() == 7) {
            if (!isMmidBankValid(mmid)) {
                il_MMID.setError(getAppropriateLangText("MMIDNotInBankList"));
                etMMID.requestFocus();
                return false;
            }
            il_MMID.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Builds an IMPS_GetBeneficiaries request with machine id, mobile number, session id,
     * statement type and date. On a four-character response code it stores the BeneficiariesData
     * array as JSON text: IFSC goes to setIMPS2Account, MMID to setIMPS2Mobile, and any other type
     * to setWallet2Wallet. statementType is read when the response arrives, so it holds the value
     * set by the latest AddBenefeciary. A parse error or a missing BeneficiariesData is printed
     * and leaves the stored lists unchanged.
     */
    public void fetchBeneficiaries() {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "IMPS_GetBeneficiaries");

        Element machine_id = doc.createElement("Machine_Id");
        machine_id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);

        Element mobile_num = doc.createElement("Mobile_num");
        mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_num);

        Element session_id = doc.createElement("Session_Id");
        session_id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_id);

        Element statement = doc.createElement("Statement_Type");
        statement.appendChild(doc.createTextNode(statementType));
        TA.appendChild(statement);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        // Both the plain and the final form of the request are passed to ServerRequest.
        final String sRequest = formNormalRequest(doc);
        final String finalRequest = formFinalRequest(sRequest);

        ServerRequest request = new ServerRequest(finalRequest, sRequest, this, false);
        request.setResponseListener((response, responseCode, processType) -> {
            try {
                JSONObject finalResponse = new JSONObject(response);
                if (responseCode.length() == 4) {
                    JSONArray transactionDetails = (JSONArray) finalResponse.get("BeneficiariesData");

                    if(statementType.equalsIgnoreCase("IFSC")) {
                        getStaticDataBaseContent().setIMPS2Account(transactionDetails.toString());
                    }else if(statementType.equalsIgnoreCase("MMID")) {
                        getStaticDataBaseContent().setIMPS2Mobile(transactionDetails.toString());
                    }
                    else{
                        getStaticDataBaseContent().setWallet2Wallet(transactionDetails.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Shows the account layout and clears the MMID and wallet fields; clearMmidFields also empties
     * the name, bank and IFSC fields, so IFSC mode starts with those blank.
     */
    public void showIfscMode() {
        llptoa.setVisibility(View.VISIBLE);
        llptop.setVisibility(View.GONE);
        llWallet.setVisibility(View.GONE);
        nameLayout.setVisibility(View.VISIBLE);
        bankListLayout.setVisibility(View.VISIBLE);
        clearMmidFields();
        clearWalletFields();
    }




    /**
     * Shows the MMID layout; clearAccountFields also empties the shared name and bank fields.
     */
    public void showMmidMode() {
        llptoa.setVisibility(View.GONE);
        llptop.setVisibility(View.VISIBLE);
        llWallet.setVisibility(View.GONE);
        nameLayout.setVisibility(View.VISIBLE);
        bankListLayout.setVisibility(View.VISIBLE);
        clearAccountFields();
        clearWalletFields();
    }


    /**
     * Hides the shared name and bank layouts, because wallet mode uses its own name field and has
     * no bank.
     */
    public void showWalletMode() {
        llptoa.setVisibility(View.GONE);
        llptop.setVisibility(View.GONE);
        llWallet.setVisibility(View.VISIBLE);
        nameLayout.setVisibility(View.GONE);
        bankListLayout.setVisibility(View.GONE);
        clearAccountFields();
        clearMmidFields();
    }

    /**
     * Each setText fires that field's watcher, which clears some errors along the way, such as the
     * IFSC and bank list errors.
     */
    private void clearAccountFields() {
        etPtoAIFSC.setText("");
        etPtoABankAccNo.setText("");
        etPtoABankAccNoConf.setText("");
        etBeneficiaryName.setText("");
        etBankList.setText("");
    }

    private void clearMmidFields() {
        etMMID.setText("");
        etMMIDMobileNum.setText("");
        etMMIDMobileNumConf.setText("");
        etBeneficiaryName.setText("");
        etBankList.setText("");
        etPtoAIFSC.setText("");
    }

    /**
     * Also empties the wallet limit; none of the clear helpers touches the IFSC or MMID limit
     * fields.
     */
    private void clearWalletFields() {
        etWtoWalletName.setText("");
        etWtoAWalletMobile.setText("");
        etWtoAWalletMobileConf.setText("");
        etPtoAWalletAmountLimit.setText("");
    }


    /**
     * Asks for confirmation, then for the TPIN when gv reports a status of 1, ignoring case;
     * otherwise it calls createTPINDialog instead, and submitBeneficiary is not called on that
     * path.
     */
    public void showConfirmDialog() {

        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("confirmation"))
                .setContentText(getAppropriateLangText("addbeneffeciary"))
                .setCancelText(getAppropriateLangText("dialog_cancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(sweetAlertDialog1 -> sweetAlertDialog1.dismiss())
                .setConfirmClickListener(sweetAlertDialog12 -> {
                    sweetAlertDialog12.dismiss();
                    if (gv.getTpinStatus().equalsIgnoreCase("1")) {
                        AlertDialog tpinDialog = getTPINFromUser(this, getAppropriateLangText("confirm_your_tpin"));
                        // The listeners are attached after getTPINFromUser returns and before
                        // show. Any trimmed TPIN length other than four keeps the dialog open with
                        // an error; exactly four closes it and submits.
                        btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialogHelper.getTrimmedEditText(et_tpin_utility_confirmTpin).length() != 4) {
                                    input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                    et_tpin_utility_confirmTpin.requestFocus();
                                } else {
                                    tpinDialog.dismiss();
                                    String tpin = dialogHelper.getTrimmedEditText(et_tpin_utility_confirmTpin);
                                    submitBeneficiary(tpin);
                                }
                            }
                        });
                        btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tpinDialog.dismiss();
                            }
                        });
                        tpinDialog.show();
                    } else {
                        createTPINDialog(this);
                    }
                });
        sweetAlertDialog.show();
    }

    /**
     * Builds an IMPS_AddBeneficiary request from the fields set by AddBenefeciary plus the TPIN,
     * with empty elements for values the mode does not use. The amount is written with
     * String.valueOf, so 250 goes out as 250.0. A four-character response code counts as success:
     * the form under topLayoutAddBenf is cleared, the server message is shown and the list for
     * this type is fetched again. A longer code shows the message as an error, and a shorter code
     * shows nothing.
     */
    private void submitBeneficiary(String tpin) {

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "IMPS_AddBeneficiary");

        Element machine_id = doc.createElement("Machine_Id");
        machine_id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);

        Element mobile = doc.createElement("Mobile_num");
        mobile.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile);

        Element statement = doc.createElement("Statement_Type");
        statement.appendChild(doc.createTextNode(statementType));
        TA.appendChild(statement);

        Element bankAddr = doc.createElement("ReceiverBankAddress");
        bankAddr.appendChild(doc.createTextNode(bankAddress));
        TA.appendChild(bankAddr);

        Element accNum = doc.createElement("AccountNumber");
        accNum.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(accNum);

        Element amt = doc.createElement("Amount");
        amt.appendChild(doc.createTextNode(String.valueOf(amount)));
        TA.appendChild(amt);

        Element tpinElement = doc.createElement("TPIN");
        tpinElement.appendChild(doc.createTextNode(tpin));
        TA.appendChild(tpinElement);

        Element ifsc = doc.createElement("IFSCCode");
        ifsc.appendChild(doc.createTextNode(ifscCode));
        TA.appendChild(ifsc);

        Element benName = doc.createElement("BeneficiaryName");
        benName.appendChild(doc.createTextNode(beneficiaryName));
        TA.appendChild(benName);

        Element recMob = doc.createElement("Rec_Mobile_Num");
        recMob.appendChild(doc.createTextNode(recMobile));
        TA.appendChild(recMob);

        Element mmid = doc.createElement("Rec_MMID");
        mmid.appendChild(doc.createTextNode(recMmid));
        TA.appendChild(mmid);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        final String sRequest = formNormalRequest(doc);
        final String finalRequest = formFinalRequest(sRequest);

        VolleyCallBackRequest request = new VolleyCallBackRequest(finalRequest, sRequest, this);
        request.setResponseListener((response, responseCode, processType) -> {
            try {
                JSONObject finalResponse = new JSONObject(response);
                // Message is read before the code is checked, so a response without it goes to the
                // catch and no dialog appears.
                String message = finalResponse.getString("Message");
                if (responseCode.length() == 4) {
                    dialogHelper.clearFormFields((ViewGroup) findViewById(R.id.topLayoutAddBenf));
                    dialogHelper.showAlertMessage(this, getAppropriateLangText("success"), message);
                    fetchBeneficiaries();
                } else if (responseCode.length() > 4) {
                    dialogHelper.showErrorDialog(this, getAppropriateLangText("oops"), message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Each field gets its own instance; afterTextChanged switches on the bound view's id to clear
     * that field's errors and, for some fields, to move focus or drop a rejected first character.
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
                case R.id.etFAMamount:
                    il_FAMamount.setErrorEnabled(false);
                    // When the only character fails isNotSingleDot the field is emptied; setText
                    // fires this watcher again with empty text, whose length of 0 skips this
                    // branch, so it does not loop.
                    if(editable.toString().length()==1 && !dialogHelper.isNotSingleDot(editable.toString())){
                        etFAMamount.setText("");
                    }
                    break;
                case R.id.etPtoAWalletAmountLimit:
                    il_PtoAWalletAmountLimit.setErrorEnabled(false);
                    if(editable.toString().length()==1 && !dialogHelper.isNotSingleDot(editable.toString())){
                        etPtoAWalletAmountLimit.setText("");
                    }
                    break;

                case R.id.etBeneficiaryName:
                    nameLayout.setErrorEnabled(false);
                    break;

                case R.id.etMMID:
                    // Below four characters the MMID error is cleared; from four on, every change
                    // re-checks the prefix through isMmidBankValid, which sets the error when the
                    // prefix is unknown.
                    if (etMMID.length() >= 4) {
                        isMmidBankValid(dialogHelper.getTrimmedEditText(etMMID));
                    } else {
                        il_MMID.setErrorEnabled(false);
                    }
                    break;
                case R.id.etmmidmaxlimit:
                    ilmmidmaxlimit.setErrorEnabled(false);
                    if(editable.toString().length()==1 && !dialogHelper.isNotSingleDot(editable.toString())){
                       etmmidmaxlimit.setText("");
                    }
                    break;

                case R.id.etMMIDMobileNum:
                    if (etMMIDMobileNum.length() > 0) {
                        il_MMIDMobileNum.setErrorEnabled(false);
                        // At ten characters focus jumps to the confirmation field, and the confirm
                        // error is cleared as soon as both trimmed numbers are equal.
                        if (etMMIDMobileNum.length() == 10) {
                            etMMIDMobileNumConf.requestFocus();
                        }
                        if (dialogHelper.getTrimmedEditText(etMMIDMobileNum).equals(
                                dialogHelper.getTrimmedEditText(etMMIDMobileNumConf))) {
                            confMobileLayout.setErrorEnabled(false);
                        }
                    }
                    break;

                case R.id.etMMIDMobileNumConf:
                    if (dialogHelper.getTrimmedEditText(etMMIDMobileNum).equals(
                            dialogHelper.getTrimmedEditText(etMMIDMobileNumConf))) {
                        confMobileLayout.setErrorEnabled(false);
                    }
                    break;

                case R.id.etWtoWalletName:
                    input_layout_WtoAWalletName.setErrorEnabled(false);
                    break;

                case R.id.etWtoAWalletMobile:
                    if (etWtoAWalletMobile.length() > 0) {
                        input_layout_WtoAWalletMobile.setErrorEnabled(false);
                        // As with the MMID mobile, reaching ten characters moves focus to the
                        // confirmation field.
                        if (etWtoAWalletMobile.length() == 10) {
                            etWtoAWalletMobileConf.requestFocus();
                        }
                        if (dialogHelper.getTrimmedEditText(etWtoAWalletMobile).equals(
                                dialogHelper.getTrimmedEditText(etWtoAWalletMobileConf))) {
                            input_layout_WtoAWalletMobileConf.setErrorEnabled(false);
                        }
                    }
                    break;

                case R.id.etWtoAWalletMobileConf:
                    if (dialogHelper.getTrimmedEditText(etWtoAWalletMobile).equals(
                            dialogHelper.getTrimmedEditText(etWtoAWalletMobileConf))) {
                        input_layout_WtoAWalletMobileConf.setErrorEnabled(false);
                    }
                    break;

                case R.id.etBankList:
                    bankListLayout.setErrorEnabled(false);
                    // Applies the same single-character rule as the amount fields.
                    if(editable.toString().length()==1 && !dialogHelper.isNotSingleDot(editable.toString())){
                        etBankList.setText("");
                    }
                    break;

                case R.id.etPtoABankAccNo:
                    // The account error clears only after more than one character; the confirm
                    // error clears whenever both trimmed values match, including when both are
                    // empty.
                    if (etPtoABankAccNo.length() > 1) {
                        accNumLayout.setErrorEnabled(false);
                    }
                    if (dialogHelper.getTrimmedEditText(etPtoABankAccNo).equals(
                            dialogHelper.getTrimmedEditText(etPtoABankAccNoConf))) {
                        confAccNumLayout.setErrorEnabled(false);
                    }
                    break;

                case R.id.etPtoABankAccNoConf:
                    if (dialogHelper.getTrimmedEditText(etPtoABankAccNo).equals(
                            dialogHelper.getTrimmedEditText(etPtoABankAccNoConf))) {
                        confAccNumLayout.setErrorEnabled(false);
                    }
                    break;

                case R.id.etPtoAIFSC:
                    // Any edit clears the IFSC error; the uppercase and 11-character filters set
                    // in activityLoaded have already been applied to the text by then.
                    ifscLayout.setErrorEnabled(false);
                    break;
            }
        }
    }

}
