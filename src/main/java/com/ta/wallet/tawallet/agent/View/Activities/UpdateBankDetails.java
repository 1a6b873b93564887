/*
 * Lets an agent view and change the bank account tied to their wallet: holder name, bank, account
 * number and IFSC code. On load it sends a "Get" request to prefill the form, and a master-data
 * request whose parsed list is later handed to the bank picker screen. Bank and IFSC values come
 * back through onActivityResult from the picker and IFSC search screens, or through onFinishText
 * from a searchable dialog. Submitting runs four validators in a fixed order, stops at the first
 * failure, and then sends the same request type with the statement "UpdateBankDetails". Both
 * requests are built the same way: an XML document is filled, turned into a normal and a final
 * request string, and sent through VolleyCallBackRequest with a response listener.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.DotPasswordTransformation;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.fundtransfer.activities.FindIFSCCode;
import com.ta.wallet.tawallet.agent.View.fundtransfer.activities.SearchBankList;
import com.ta.wallet.tawallet.agent.View.fundtransfer.model.BankModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements OnTextSelectedListener so that a SearchableListDialog opened by showBankListDialog
 * can report the chosen bank through onFinishText.
 */
public class UpdateBankDetails extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener {

    private ScrollView scrollView;
    private LinearLayout ifscContainer;
    private CustomTextInputLayout beneficiaryNameLayout;
    private CustomEditText beneficiaryNameInput;
    private LinearLayout ptoaLayout;
    private CustomTextInputLayout bankListLayout;
    private CustomEditText bankListInput;
    private CustomTextInputLayout accountNumberLayout;
    /**
     * Assigned by UpdateBankDetails_ViewBinding rather than in findViews, so the field is
     * package-visible for that class to set it.
     */
    @BindView(R.id.id_search_button)
    TextView id_search_button;

    private CustomEditText accountNumberInput;
    private CustomTextInputLayout accountNumberConfLayout;
    private CustomEditText accountNumberConfInput;
    private CustomTextInputLayout ifscInputLayout;
    private CustomEditText ifscInput;
    private CustomTextView closureNoteView;
    private CustomAppCompatButton submitButton;
    SearchableListDialog optionDialog;
    /**
     * Holds the key of the last bankMap entry matched in onFinishText; the same value is written
     * into the IFSC field.
     */
    String sev = "";
    /**
     * Replaced as a whole by showBankListDialog; onFinishText searches its values for the selected
     * bank name and uses the matching key.
     */
    HashMap<String, String> bankMap = new HashMap<>();
    /**
     * Starts as an empty list and is replaced when loadBankList gets a successful response, so
     * until then the picker receives an empty list.
     */
    private ArrayList<BankModel> bankModels = new ArrayList<>();

    // Returns true when the text contains anything other than letters and spaces
    private boolean getStringOfLettersOnly(String beneficiaryName) {
        for (int i = 0; i < beneficiaryName.length(); i++)
            if (!Character.isLetter(beneficiaryName.charAt(i)) && !Character.isSpaceChar(beneficiaryName.charAt(i))) {
                return true;
            }
        return false;
    }

    /**
     * Only empty input is rejected: "0" or any other non-empty text passes, because the length
     * test that follows is always true once the string is non-empty.
     */
    private boolean isAccNumValid(String bankAccNum) {
        if (bankAccNum.isEmpty()) return false;
        return bankAccNum.length() >= 1;
    }

    private boolean validateBankName() {
        String bankName = pop.getEditTextValue(bankListInput);
        // Once the length is known to be positive, the expression comes down to this: the name is
        // non-null, non-empty and contains neither "Other Banks" nor "Major Banks". For example,
        // "State Bank" passes, while "" and "Other Banks" fail.
        boolean isSelected = bankName != null && (bankName.length() <= 0 || (!bankName.contains("Other Banks") && !bankName.contains("Major Banks"))) && bankName.length() > 0 && (!bankName.contains("Other Banks") || !bankName.contains("Major Banks"));
        if (!isSelected) {
            bankListLayout.setError(getAppropriateLangText("plCorrectBankName"));
            bankListInput.requestFocus();
            return false;
        } else {
            bankListLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateBankAccNum() {
        String bankAccNum = pop.getEditTextValue(accountNumberInput);
        String confAccNum = pop.getEditTextValue(accountNumberConfInput);

        // The checks run in this order: main number empty, confirmation empty, then mismatch. Each
        // error focuses the field it names, and only full success clears both layouts.
        if (!isAccNumValid(bankAccNum)) {
            accountNumberLayout.setError(getAppropriateLangText("enterValidAccNo"));
            accountNumberInput.requestFocus();
            return false;
        } else if (!isAccNumValid(confAccNum)) {
            accountNumberConfLayout.setError(getAppropriateLangText("conf_bank_account_number"));
            accountNumberConfInput.requestFocus();
            return false;
        } else if (!bankAccNum.equals(confAccNum)) {
            accountNumberConfLayout.setError(getAppropriateLangText("acc_num_mismatch"));
            accountNumberConfInput.requestFocus();
            return false;
        } else {
            accountNumberLayout.setErrorEnabled(false);
            accountNumberConfLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateIFSC() {
        String ifsc = pop.getEditTextValue(ifscInput);
        // The match covers the whole string: four letters, a literal 0, then six letters or
        // digits, for 11 characters in all. For example, "ABCD0123456" passes and "ABCD1123456"
        // fails at the fifth character. Lowercase letters also match here, although the AllCaps
        // filter uppercases typed input.
        if (!ifsc.matches("[a-zA-Z]{4}[0][a-zA-Z0-9]{6}$")) {
            ifscInputLayout.setError(getAppropriateLangText("enterValidIFSCNo"));
            ifscInput.requestFocus();
            return false;
        } else {
            ifscInputLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateName() {
        String name = pop.getEditTextValue(beneficiaryNameInput);
        if (name.isEmpty()) {
            beneficiaryNameLayout.setError(getAppropriateLangText("enterValidName"));
            beneficiaryNameInput.requestFocus();
            return false;
        } else if (getStringOfLettersOnly(pop.getEditTextValue(beneficiaryNameInput))) {
            beneficiaryNameLayout.setError(getAppropriateLangText("enterValidName"));
            beneficiaryNameInput.requestFocus();
            return false;
        } else {
            beneficiaryNameLayout.setErrorEnabled(false);
        }
        return true;
    }


    @Override
    public void activityLoaded() {
        // Empty fields with the statement "Get" fetch the saved details, and the response fills
        // the form. This call and loadBankList run independently, and neither waits for the other.
        updateAccountDetails("", "", "", "", "", "Get");

        loadBankList("IMPSBankIFSCList");

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitDetails(view);
            }
        });

        id_search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(UpdateBankDetails.this, FindIFSCCode.class);
                // Request code 150 is handled in onActivityResult, which fills both the IFSC and
                // the bank name from the search result.
                startActivityForResult(i, 150);
            }
        });
        bankListInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankListLayout.setErrorEnabled(false);
                try {
                    // The current list is passed to SearchBankList as an extra, and the reply
                    // under request code 400 sets both the bank text and the IFSC.
                    if (bankModels != null) {
                        Intent selectBank = new Intent(UpdateBankDetails.this, SearchBankList.class);
                        selectBank.putExtra("mBankModels", bankModels);
                        startActivityForResult(selectBank, 400);
                    } else {
                        Toast.makeText(UpdateBankDetails.this, getString(R.string.oopsSomethingWentWrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            // AllCaps uppercases typed letters and LengthFilter stops input at 11 characters, the
            // same length validateIFSC requires. Any exception from setting the filters is
            // ignored.
            ifscInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});
        } catch (Exception e) {
        }
    }

    public void btnSelectBankList(View v) {
        ActivityLauncher activityLauncher = new ActivityLauncher();
        // Records "IMPSBankIFSCList" as the selected statement and hides the keyboard before
        // ActivityLauncher opens screen 79.
        gv.setSelectedStatement("IMPSBankIFSCList");
        pop.hideKeyboard(UpdateBankDetails.this, v);
        activityLauncher.launch(79, UpdateBankDetails.this);
    }


    @Override
    public void findViews() {
        scrollView = findViewById(R.id.scrollView);
        ifscContainer = findViewById(R.id.layoutIFSC);
        beneficiaryNameLayout = findViewById(R.id.input_layout_BeneficiaryName);
        beneficiaryNameInput = findViewById(R.id.etBeneficiaryName);
        ptoaLayout = findViewById(R.id.llptoa);
        bankListLayout = findViewById(R.id.input_layout_BankList);
        bankListInput = findViewById(R.id.etBankList);
        accountNumberLayout = findViewById(R.id.input_layout_PtoABankAccNo);
        accountNumberInput = findViewById(R.id.etPtoABankAccNo);
        accountNumberConfLayout = findViewById(R.id.il_PtoABankAccNoConf);
        accountNumberConfInput = findViewById(R.id.etPtoABankAccNoConf);
        ifscInputLayout = findViewById(R.id.input_layout_PtoAIFSC);
        ifscInput = findViewById(R.id.etPtoAIFSC);
        closureNoteView = findViewById(R.id.closureNoteToUser);
        submitButton = findViewById(R.id.buttonSubmit);
    }


    @Override
    public void intializeEditableFields() {
        accountNumberLayout.setHint(getAppropriateLangText("bank_account_number"));
        accountNumberConfLayout.setHint(getAppropriateLangText("conf_bank_account_number"));
        ifscInputLayout.setHint(getAppropriateLangText("ifsc_number"));
        beneficiaryNameLayout.setHint(getAppropriateLangText("BeneficiaryName"));
        bankListLayout.setHint(getAppropriateLangText("select_your_bank"));

        closureNoteView.setText(getAppropriateLangText("accClosureNoteToUser"));

        // Each watcher clears the error on its own field's layout when the text changes, so an
        // error message disappears as soon as the user edits.
        beneficiaryNameInput.addTextChangedListener(new FieldTextWatcher(beneficiaryNameInput));
        accountNumberInput.addTextChangedListener(new FieldTextWatcher(accountNumberInput));
        ifscInput.addTextChangedListener(new FieldTextWatcher(ifscInput));
        bankListInput.addTextChangedListener(new FieldTextWatcher(bankListInput));
        accountNumberConfInput.addTextChangedListener(new FieldTextWatcher(accountNumberConfInput));
        // Only the first account-number field is masked with dots; the confirmation field gets no
        // transformation here.
        accountNumberInput.setTransformationMethod(new DotPasswordTransformation());
    }


    @Override
    public int getView() {
        return R.layout.update_bank_details;
    }


    @Override
    public String pageTitle() {
        return getAppropriateLangText("updateDetails");
    }


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent, for example when the user backs out of the launched screen, leaves
        // every field unchanged.
        if (data != null) {
            if (requestCode == 300) {
                // Request code 300 carries only an IFSC value under "bankBranchList".
                String s = data.getExtras().getString("bankBranchList");
                ifscInput.setText(s);
            } else if (requestCode == 150) {
                Bundle mBundle = data.getExtras();
                String Ifsc = mBundle.getString("Ifsc");
                String bankName = mBundle.getString("bankName");
                ifscInput.setText(Ifsc);
                bankListInput.setText(bankName);
                // Both values come from one IFSC search result, so both fields are marked
                // non-clickable together.
                ifscInput.setClickable(false);
                bankListInput.setClickable(false);
            }
            // This is a separate if rather than else-if, but the request codes are distinct, so at
            // most one branch runs.
            if (requestCode == 400) {
                Bundle mBundle = data.getExtras();
                String mText = mBundle.getString("mText");
                String mValue = mBundle.getString("mValue");
                bankListInput.setText(mText);
                ifscInput.setText(mValue);

                // A picked text containing "Other Banks" or "Major Banks" is flagged at once, the
                // same text validateBankName rejects on submit.
                if (mText.length() > 0 && (mText.contains("Other Banks") || mText.contains("Major Banks"))) {
                    bankListLayout.setError(getAppropriateLangText("plCorrectBankName"));
                    bankListInput.requestFocus();
                }
            }
        }
    }


    @Override
    public void onFinishText(String tag, int type, int position) {
        // Type 4 matches the value passed to the SearchableListDialog constructor in
        // showBankListDialog.
        if (type == 4) {
            bankListInput.setText(tag);
            // This is a reverse lookup from bank name to key. If several keys share the name, each
            // match overwrites the IFSC field and the last one iterated wins; if none matches, the
            // IFSC keeps its old value.
            for (Map.Entry<String, String> entry : bankMap.entrySet()) {
                if (tag.equals(entry.getValue())) {
                    if (entry.getKey() != null) {
                        sev = entry.getKey();
                        ifscInput.setText(sev);
                    }
                }
            }
            // Focus moves to the account number, the next field the user must fill.
            accountNumberInput.requestFocus();
        }
    }

    public void loadBankList(String statement) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        final Gson gson = gsonBuilder.create();
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds BankModel
        // elements instead of generic maps.
        final Type type = new TypeToken<ArrayList<BankModel>>() {
        }.getType();

        Document requestDoc = getFullyFormedDoc();

        Attr attr = requestDoc.createAttribute("type");
        attr.setValue("Get_MasterTableData");
        // Marks the request as a master-table fetch; the Statement element added below chooses
        // which table.
        TA.setAttributeNode(attr);

        Element elementMacId = requestDoc.createElement("Machine_Id");
        elementMacId.appendChild(requestDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(elementMacId);

        Element elementMobileNum = requestDoc.createElement("Mobile_num");
        elementMobileNum.appendChild(requestDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(elementMobileNum);

        Element ele_sessionId = requestDoc.createElement("Session_Id");
        ele_sessionId.appendChild(requestDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(ele_sessionId);

        Element elemStatement = requestDoc.createElement("Statement");
        elemStatement.appendChild(requestDoc.createTextNode(statement));
        TA.appendChild(elemStatement);

        Element ele_Message = requestDoc.createElement("Date");
        ele_Message.appendChild(requestDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(ele_Message);

        String normalRequest = formNormalRequest(requestDoc);
        // The normal request string is wrapped into the final one, and both are handed to
        // VolleyCallBackRequest together.
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest volleyCall = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        volleyCall.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Only a response code of exactly four characters counts as success. Any other
                    // length shows a generic toast, and a parse failure is only logged.
                    if (responseCode.length() == 4) {
                        JSONObject resObject = new JSONObject(response);
                        JSONArray bankListArray = resObject.getJSONArray("ServiceProviderDetails");

                        String data = bankListArray.toString();
                        // Replaces bankModels with the parsed "ServiceProviderDetails" array,
                        // which the bank picker click listener then passes on.
                        bankModels = gson.fromJson(data, type);
                    } else {
                        Toast.makeText(UpdateBankDetails.this, getString(R.string.oopsSomethingWentWrong), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showBankListDialog(HashMap<String, String> bankMap) {
        // Stored so that onFinishText can map the chosen name back to its key. It must be set
        // before the dialog reports a selection.
        this.bankMap = bankMap;
        optionDialog = new SearchableListDialog(4);
        Bundle mBundle = new Bundle();
        // The dialog reads the name–key map from this argument under the key "RechargeHashMap".
        mBundle.putSerializable("RechargeHashMap", bankMap);
        optionDialog.setArguments(mBundle);
        optionDialog.show(getSupportFragmentManager(), "fragment");
    }

    // With statement "Get" the current details are fetched and shown; otherwise they are updated
    public void updateAccountDetails(final String AccountHolderName, final String BankName, String PDBankAccountNo, String PDBankIFSCNo, String RecMobileNo, final String statement) {
        // Builds the same header elements as loadBankList, then five account elements. For "Get",
        // all five are sent empty.
        Document requestDoc = getFullyFormedDoc();

        Attr attr = requestDoc.createAttribute("type");
        attr.setValue("Update_Account_Details");
        TA.setAttributeNode(attr);

        Element elementMacId = requestDoc.createElement("Machine_Id");
        elementMacId.appendChild(requestDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(elementMacId);

        Element elementMobileNum = requestDoc.createElement("Mobile_num");
        elementMobileNum.appendChild(requestDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(elementMobileNum);

        Element ele_sessionId = requestDoc.createElement("Session_Id");
        ele_sessionId.appendChild(requestDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(ele_sessionId);

        Element elemStatement = requestDoc.createElement("Statement");
        elemStatement.appendChild(requestDoc.createTextNode(statement));
        TA.appendChild(elemStatement);

        Element ele_Message = requestDoc.createElement("Date");
        ele_Message.appendChild(requestDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(ele_Message);

        Element eleAccHolderName = requestDoc.createElement("BankAccountHolderName");
        eleAccHolderName.appendChild(requestDoc.createTextNode(AccountHolderName));
        TA.appendChild(eleAccHolderName);

        Element eleBankName = requestDoc.createElement("BankName");
        eleBankName.appendChild(requestDoc.createTextNode(BankName));
        TA.appendChild(eleBankName);

        Element eleBankAccNum = requestDoc.createElement("AccountNumber");
        eleBankAccNum.appendChild(requestDoc.createTextNode(PDBankAccountNo));
        TA.appendChild(eleBankAccNum);

        Element eleifsc = requestDoc.createElement("IFSCCode");
        eleifsc.appendChild(requestDoc.createTextNode(PDBankIFSCNo));
        TA.appendChild(eleifsc);

        Element eleRecMobileNum = requestDoc.createElement("Rec_Mobile_num");
        eleRecMobileNum.appendChild(requestDoc.createTextNode(RecMobileNo));
        TA.appendChild(eleRecMobileNum);

        String normalRequest = formNormalRequest(requestDoc);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest volleyCall = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        volleyCall.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject reqLogin = new JSONObject(response);
                    // "Message" is read before the response code is checked, so a response without
                    // it goes to the outer catch and no dialog is shown.
                    String message = reqLogin.getString("Message");
                    if (responseCode.length() == 4) {
                        // Any statement other than "Get", such as "UpdateBankDetails", is treated
                        // as an update and shows the server message in a success dialog.
                        if (!statement.equalsIgnoreCase("Get")) {
                            pop.showSuccessDialog(UpdateBankDetails.this, getAppropriateLangText("success"), message, false);
                        } else {
                            try {
                                JSONArray dataArray = reqLogin.getJSONArray("Data");
                                // Only the first element of "Data" is used. The account number
                                // goes into both the main and the confirmation field, so
                                // validateBankAccNum passes if the user leaves them unchanged.
                                JSONObject dataOb = dataArray.getJSONObject(0);
                                String PDBankAccountNo = dataOb.getString("PDBankAccountNo");
                                String PDBankAccountHolderName = dataOb.getString("PDBankAccountHolderName");
                                String PDBankName = dataOb.getString("PDBankName");
                                String PDBankIFSC = dataOb.getString("PDBankIFSC");
                                bankListInput.setText(PDBankName);
                                beneficiaryNameInput.setText(PDBankAccountHolderName);
                                accountNumberInput.setText(PDBankAccountNo);
                                accountNumberConfInput.setText(PDBankAccountNo);
                                // The inner catch discards any missing key or empty array, so the
                                // fields set before the failing read keep their new values and the
                                // rest stay as they were.
                                ifscInput.setText(PDBankIFSC);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // Codes longer than four characters show the message in an error dialog;
                        // shorter codes show nothing.
                        if (responseCode.length() > 4) {
                            pop.showErrorDialog(UpdateBankDetails.this, getAppropriateLangText("oops"), message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Watches one field and clears its error in afterTextChanged. Only the beneficiary name and
     * the two account-number ids are handled, so the watchers on the IFSC and bank fields leave
     * any error in place until validation clears it.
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
        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.etBeneficiaryName:
                    beneficiaryNameLayout.setErrorEnabled(false);
                    break;
                case R.id.etPtoABankAccNo:
                    accountNumberLayout.setErrorEnabled(false);
                    break;
                case R.id.etPtoABankAccNoConf:
                    accountNumberConfLayout.setErrorEnabled(false);
                    break;
            }
        }
    }

    /**
     * Validates name, bank, account numbers and IFSC in that order. The first failure shows its
     * error, focuses that field and returns without sending anything. On success the receiver
     * mobile number is sent empty.
     */
    public void submitDetails(View view) {
        if (!validateName()) return;
        if (!validateBankName()) return;
        if (!validateBankAccNum()) return;
        if (!validateIFSC()) return;
        updateAccountDetails(pop.getEditTextValue(beneficiaryNameInput), pop.getEditTextValue(bankListInput), pop.getEditTextValue(accountNumberInput), pop.getEditTextValue(ifscInput), "", "UpdateBankDetails");
    }
}
