/*
 * Implements a screen for sending money from the wallet to a bank account: the user fills in
 * account number, bank, IFSC code and amount, and btnSendMoney validates them, passes the transfer
 * details to gv setters, and navigates onward. On load the screen requests recent transactions,
 * and only a successful response to that request triggers fetchBeneficiaries, whose list
 * onRepeatClick later uses to prefill the form. Beneficiaries and banks are chosen through other
 * screens and dialogs whose answers return through onActivityResult (request code 240) and
 * onFinishText (request code 4). showConfirmationDialog adds charges and tax to the stored amount
 * and then routes to a TPIN prompt or an insufficient-balance dialog. Transaction limits are
 * fetched on demand and shown as a list dialog.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.CustomAutoCompleteView;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequestNew;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.TouchyWebView;
import com.ta.wallet.tawallet.agent.Controller.adapter.RecentTransactionsAdapter2;
import com.ta.wallet.tawallet.agent.Controller.other.MaterialColors;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.BeneficiaryModel;
import com.ta.wallet.tawallet.agent.Model.RecentTransactions;
import com.ta.wallet.tawallet.agent.Model.UserLimits;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements two callbacks: onFinishText receives the bank chosen in the searchable list, and
 * onRepeatClick receives repeat taps from the recent-transactions adapter.
 */
public class PtoAActivity extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener, RecentTransactionsAdapter2.RepeatButtonClickListener {
    CoordinatorLayout coordinatorLayout;
    private CustomEditText bankListEdit, ifscEdit, amountEdit;
    CustomAutoCompleteView bankAccNoEdit;
    private CustomTextInputLayout bankAccNoLayout, ifscLayout, amountLayout, bankListLayout;
    private CustomAppCompatButton sendMoneyButton;
    CustomAppCompatButton confirmButton, cancelButton;
    SearchableListDialog bankListDialog;
    CustomTextView poweredByText, dynamicNote, loadMoneyLimit, titleText;
    TextView header;
    androidx.appcompat.app.AlertDialog.Builder confirmationDialogBuilder;
    TouchyWebView chargesWebView;
    AppCompatCheckBox payFromAccountCheckBox;
    RecyclerView recyclerView;
    /**
     * Starts empty and is replaced only by a successful fetchBeneficiaries response, so
     * onRepeatClick shows its alert for every tap until then.
     */
    ArrayList<BeneficiaryModel> beneficiaries = new ArrayList<>();
    ArrayList<RecentTransactions> recentTransactions = new ArrayList<>();
    /**
     * Holds the last IFSC key matched in onFinishText.
     */
    String selectedIfsc = "";
    /**
     * Keys are IFSC codes and values are bank names: onFinishText searches by value and writes the
     * matching key into the IFSC field. showBankListDialog replaces the whole map.
     */
    HashMap<String, String> bankIfscMap = new HashMap<>();
    /**
     * Stays null until a limits response parses, and showUserLimitsDialog checks for that null.
     */
    UserLimits userLimits = null;
    /**
     * Rebuilt from scratch on each handleServiceProviderData call.
     */
    ArrayList<HashMap<String, String>> beneficiaryMaps = new ArrayList<>();

    @Override
    public int getView() {
        return R.layout.fragment_p_to_a;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("imps_to_bank_account");
    }

    @Override
    public void findViews() {
        coordinatorLayout = findViewById(R.id.clPtoA);
        bankListEdit = findViewById(R.id.etBankList);
        bankAccNoLayout = findViewById(R.id.input_layout_PtoABankAccNo);
        amountLayout = findViewById(R.id.input_layout_PtoAAmount);
        ifscLayout = findViewById(R.id.input_layout_PtoAIFSC);
        bankListLayout = findViewById(R.id.input_layout_BankList);
        bankAccNoEdit = findViewById(R.id.etPtoABankAccNo);
        amountEdit = findViewById(R.id.etPtoAAmount);
        ifscEdit = findViewById(R.id.etPtoAIFSC);
        sendMoneyButton = findViewById(R.id.btnPtoASendMoney);
        poweredByText = findViewById(R.id.poweredByText);
        dynamicNote = findViewById(R.id.dynamicNote);
        loadMoneyLimit = findViewById(R.id.loadMoneyLimit);
        header = findViewById(R.id.header);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void activityLoaded() {

        // Tapping the account field opens the beneficiary picker, so a saved beneficiary can fill
        // the form.
        bankAccNoEdit.setOnClickListener(view -> openBeneficiaryPicker(view));
        // The same user type flag of "1" that hides the limits link here makes the
        // pay-from-customer-account checkbox visible in showConfirmationDialog.
        if (gv.getUserTypeFlag().equalsIgnoreCase("1")) {
            loadMoneyLimit.setVisibility(View.GONE);
        } else {
            loadMoneyLimit.setVisibility(View.VISIBLE);
        }
        loadMoneyLimit.setOnClickListener(view -> {
            fetchTransactionLimits();
        });
        try {
            // Upper-cases the IFSC input and caps it at 11 characters. setFilters replaces any
            // filters the layout declared for this field.
            ifscEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each watcher only clears its own field's error once the user edits that field, so an
        // error stays visible until the field changes.
        bankAccNoEdit.addTextChangedListener(new FieldTextWatcher(bankAccNoEdit));
        amountEdit.addTextChangedListener(new FieldTextWatcher(amountEdit));
        ifscEdit.addTextChangedListener(new FieldTextWatcher(ifscEdit));
        sendMoneyButton.setOnClickListener(this::btnSendMoney);
        // Only the recent-transactions request starts at load. Beneficiaries are fetched from
        // inside its success branch.
        fetchRecentTransactions();

    }

    @Override
    public void intializeEditableFields() {
        // Every label, hint and button text is looked up by key through getAppropriateLangText
        // rather than set from fixed strings.
        loadMoneyLimit.setText(getAppropriateLangText("knowYourLimit"));
        bankAccNoLayout.setHint(getAppropriateLangText("bank_account_number"));
        ifscLayout.setHint(getAppropriateLangText("ifsc_number"));
        amountLayout.setHint(getAppropriateLangText("enterAmount"));
        bankListLayout.setHint(getAppropriateLangText("select_your_bank"));
        sendMoneyButton.setText(getAppropriateLangText("sendMoney"));
        poweredByText.setText(getAppropriateLangText("poweredbytext"));
        if (getAppropriateLangText("dynamicPtoANote").equals("")) {
            dynamicNote.setVisibility(View.GONE);
        } else {
            dynamicNote.setText(getAppropriateLangText("dynamicPtoANote"));
        }
        dynamicNote.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        // onPause and onStop both dismiss sa, so it is closed by whichever callback runs first.
        // The null check covers the case where it was never created.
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

    /*
    Check for call back from intents
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 240 is the one handleServiceProviderData starts the beneficiary picker
        // with. Code 110 carries a result string whose length picks the branch.
        switch (requestCode) {
            case 110:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String param_result1 = bundle.getString("param_result1");
                    String param_result2 = bundle.getString("param_result2");
                    // A five-character param_result1 shows param_result2 as an error, and a
                    // four-character one continues to requestTpin. Any other length, or a result
                    // other than RESULT_OK, does nothing.
                    if (param_result1.trim().length() == 5) {
                        pop.showAlertDialog(this, getAppropriateLangText("oops"), param_result2);
                    } else if (param_result1.trim().length() == 4) {
                        requestTpin();
                    }
                }
                break;
            case 240:
                // Copies the chosen beneficiary's bank, account number and IFSC into the form.
                // Setting the text fires the FieldTextWatchers, which clear those fields' errors.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String beneficiaryName = bundle.getString("BeneficiaryName");
                    String beneficiaryBankName = bundle.getString("BeneficiaryBank");
                    String beneficiaryIFSC = bundle.getString("BeneficiaryIFSC");
                    String beneficiaryAccountNo = bundle.getString("BeneficiaryAccountNumber");
                    bankListEdit.setText(beneficiaryBankName);
                    bankAccNoEdit.setText(beneficiaryAccountNo);
                    ifscEdit.setText(beneficiaryIFSC);
                }
                break;


            default:
                break;
        }
    }

    @Override
    public void onFinishText(String inputText, int requestCode, int position) {
        // Request code 4 matches the SearchableListDialog built in showBankListDialog.
        switch (requestCode) {
            case 4:
                bankListEdit.setText(inputText);
                // The loop does not break, so if several IFSC keys share the chosen bank name, the
                // last one visited wins. HashMap iteration order is unspecified, which makes that
                // winner unspecified too.
                for (Map.Entry<String, String> entry : bankIfscMap.entrySet()) {
                    if (inputText.equals(entry.getValue())) {
                        if (entry.getKey() != null) {
                            selectedIfsc = entry.getKey();
                            ifscEdit.setText(selectedIfsc);
                            amountEdit.requestFocus();
                        }
                    }
                }
                break;
        }
    }

    /*
    Uses the stored beneficiaries if present, otherwise requests them from the server
     */
    private void openBeneficiaryPicker(View view) {
        try {
            String imps2Account = getStaticDataBaseContent().getIMPS2Account();
            if (imps2Account.equalsIgnoreCase("null")) {
                pop.showAlertAndRedirect(this, getAppropriateLangText("oops"), getAppropriateLangText("BeneficiaryNotAdded"),
                        FundTransferNew.class, false);
            } else if (imps2Account.length() > 1) {
                handleServiceProviderData(new JSONArray(imps2Account));
            } else {
                switchToServiceRequestHandling(view);
            }
        } catch (Exception e) {
            switchToServiceRequestHandling(view);
        }
    }

    /**
     * Turns each JSON entry into a map of five string keys and passes the whole list, as
     * serializable extra "HashMap", to GetBeneficiaryIMPS under request code 240. If any entry
     * lacks one of those keys, getString throws, the catch ends the method, and neither the picker
     * nor an alert appears.
     */
    private void handleServiceProviderData(JSONArray array) {
        // Reset on each call so repeated taps never stack entries from earlier taps.
        beneficiaryMaps = new ArrayList<>();
        try {
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    JSONObject object = (JSONObject) array.get(i);
                    object.getString("BeneficiaryType").toLowerCase();
                    map.put("BeneficiaryType", object.getString("BeneficiaryType"));
                    map.put("BeneficiaryName", object.getString("BeneficiaryName"));
                    map.put("BeneficiaryBank", object.getString("BeneficiaryBank"));
                    map.put("BeneficiaryAccountNumber", object.getString("BeneficiaryAccountNumber"));
                    map.put("BeneficiaryIFSC", object.getString("BeneficiaryIFSC"));
                    beneficiaryMaps.add(map);
                }
                Intent intent = new Intent(this, GetBeneficiaryIMPS.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("HashMap", beneficiaryMaps);
                intent.putExtras(bundle);
                startActivityForResult(intent, 240);
            } else {
                pop.showAlertAndRedirect(this, getAppropriateLangText("oops"), getAppropriateLangText("BeneficiaryNotAdded"),
                        FundTransferNew.class, false);
            }
        } catch (Exception e) {
        }
    }

    private void switchToServiceRequestHandling(View view) {
        ActivityNavigator navigator = new ActivityNavigator();
        // The statement type is set before navigate(86), so the value is already on gv when that
        // navigation runs.
        gv.setStatementType("IFSC");
        pop.hideKeyboard(this, view);
        navigator.navigate(86, this);
    }

    /*
    Checks bank account number's validity
     */
    private boolean isAccNumValid(String accNum) {
        if (accNum.isEmpty()) {
            return false;
        } else {
            return accNum.length() >= 1;
        }

    }

    /**
     * Each validate method follows the same pattern: set an error on the field's layout and focus
     * the field on failure, and turn the error off on success. btnSendMoney stops at the first
     * failure, so only one error shows and focus lands on the earliest bad field.
     */
    private boolean validateBankAccNum() {
        if (!isAccNumValid(pop.getAutoCompleteValue(bankAccNoEdit))) {
            bankAccNoLayout.setError(getAppropriateLangText("enterValidAccNo"));
            bankAccNoEdit.requestFocus();
            return false;
        } else {
            bankAccNoLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateBankName() {
        if (TextUtils.isEmpty(pop.getEditTextValue(bankListEdit))) {
            bankListLayout.setError(getAppropriateLangText("plCorrectBankName"));
            bankListEdit.requestFocus();
            return false;
        } else {
            bankListLayout.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateIFSC() {
        if (TextUtils.isEmpty(pop.getEditTextValue(ifscEdit))) {
            ifscLayout.setError(getAppropriateLangText("enterValidIFSCNo"));
            ifscEdit.requestFocus();
            return false;
        } else {
            ifscLayout.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateAmount() {
        String amount = pop.getEditTextValue(amountEdit);
        // Rejects an empty amount and any value that parses to zero, so "0" and "0.00" both fail.
        if (amount.isEmpty() || Double.parseDouble(amount) == 0) {
            amountLayout.setError(getAppropriateLangText("enterValidAmount"));
            amountEdit.requestFocus();
            return false;
        } else {
            amountLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * One watcher class serves three fields. The view id passed in decides which layout's error
     * afterTextChanged clears, and the other two callbacks do nothing.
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
        public void onTextChanged(final CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            switch (view.getId()) {
                case R.id.etPtoAAmount:
                    amountLayout.setErrorEnabled(false);
                    // Only a field holding exactly one character is checked, so
                    // pop.isValidAmountText sees the first typed character alone. Clearing the
                    // text re-enters this method with length 0, which skips the check, so no loop
                    // follows.
                    if (editable.toString().length() == 1 && !pop.isValidAmountText(editable.toString())) {
                        amountEdit.setText("");

                    }
                    break;
                case R.id.etPtoABankAccNo:

                    bankAccNoLayout.setErrorEnabled(false);
                    break;
                case R.id.etPtoAIFSC:

                    ifscLayout.setErrorEnabled(false);
                    break;
            }
        }

    }


    /**
     * Runs the four validations in order and returns at the first failure. Only when all pass are
     * the form values passed to gv setters, with type "IMPS", destination "To Bank", blank remarks
     * and reference, and the device key, before navigate(44).
     */
    private void btnSendMoney(View view1) {
        if (!validateBankAccNum()) {
            return;
        } else if (!validateBankName()) {
            return;
        } else if (!validateIFSC()) {
            return;
        } else if (!validateAmount()) {
            return;
        }

        String accNum = bankAccNoEdit.getText().toString();
        String ifsc = pop.getEditTextValue(ifscEdit);
        // The amount is stored as a Double string, so an input of "500" becomes "500.0".
        // showConfirmationDialog later parses that string back from gv.getAmount.
        Double amount = Double.parseDouble(pop.getEditTextValue(amountEdit));
        gv.setTransactionType("IMPS");
        gv.setBankName(pop.getEditTextValue(bankListEdit));
        gv.setTransferTo("To Bank");
        gv.setAccountNumber(accNum);
        gv.setIfsc(ifsc);
        gv.setAmount(amount + "");
        gv.setTransferRemarks("");
        gv.setTransferReference("");
        String encodedKey = pop.getDeviceKey(PtoAActivity.this);
        gv.setDeviceKey(encodedKey);
        ActivityNavigator navigator = new ActivityNavigator();
        pop.hideKeyboard(this, view1);
        navigator.navigate(44, this);


    }

    public void btnSelectBankList(View view) {
        ActivityNavigator navigator = new ActivityNavigator();
        // The list type is set before navigate(79), so the next step already finds
        // "IMPSBankIFSCList" on gv.
        gv.setListType("IMPSBankIFSCList");
        pop.hideKeyboard(this, view);
        navigator.navigate(79, this);

    }

    /*
        Made the request for data fetch
     */
    public void fetchBeneficiaries() {
        Document doc = getFullyFormedDoc();
        /*
          Set the type of request
         */
        TA.setAttribute("type", "IMPS_GetBeneficiaries");
        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);
        Element statement = doc.createElement("Statement_Type");
        statement.appendChild(doc.createTextNode("IFSC"));
        TA.appendChild(statement);
        Element requestDateTime = doc.createElement("Date");
        requestDateTime.appendChild(doc.createTextNode(gv.getCurrentTimestamp()));
        TA.appendChild(requestDateTime);

        String normalRequest = formNormalRequest(doc);
        final String reqValue = formFinalRequest(normalRequest);
        new VolleyCallBackRequestNew(reqValue, normalRequest, PtoAActivity.this, R.id.progressBar, "IFSC").setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Only a four-character response code replaces the beneficiary list. Any other
                    // code, or a parse failure, leaves the previous list in place.
                    if (responseCode.length() == 4) {
                        JSONObject jsonObject = new JSONObject(response);
                        final GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.serializeNulls();
                        final Gson gson = gsonBuilder.create();
                        JSONArray beneficiaryList = jsonObject.getJSONArray("BeneficiariesData");

                        Type beneficiarys = new TypeToken<ArrayList<BeneficiaryModel>>() {
                        }.getType();
                        // Gson maps each entry of BeneficiariesData onto BeneficiaryModel, whose
                        // account number, bank and IFSC getters onRepeatClick reads.
                        beneficiaries = gson.fromJson(beneficiaryList.toString(), beneficiarys);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Parses the first element of the UserLimits array and shows it through showUserLimitsDialog.
     * A missing key, an empty array or invalid JSON ends in the retry alert instead.
     */
    public void handleUserLimitsResponse(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            JSONObject object = new JSONObject(response);
            JSONArray jsonarr2 = (JSONArray) object.get("UserLimits");
            Gson gson = new Gson();
            Type type = new TypeToken<UserLimits>() {
            }.getType();

            userLimits = gson.fromJson(jsonarr2.get(0).toString(), type);
            showUserLimitsDialog();
        } catch (Exception e) {
            e.printStackTrace();
            pop.showAlertDialog(PtoAActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));
        }

    }

    /*
        Made the request for data fetch
     */
    public void fetchTransactionLimits() {
        Document doc = getFullyFormedDoc();
        /*
          Set the type of request
         */
        TA.setAttribute("type", "Get_Account_holder_TransactionLimit");
        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);


        String normalRequest = formNormalRequest(doc);
        final String reqValue = formFinalRequest(normalRequest);
        new VolleyCallBackRequestNew(reqValue, normalRequest, PtoAActivity.this, R.id.progressBar, "Get_Account_holder_TransactionLimit").setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                if (responseCode.length() == 4) {
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONArray jsonarr2 = (JSONArray) object.get("UserLimits");
                        Gson gson = new Gson();
                        Type type = new TypeToken<UserLimits>() {
                        }.getType();

                        userLimits = gson.fromJson(jsonarr2.get(0).toString(), type);
                        // Each row is a translated label, tab padding and the matching limit
                        // value. The trim below strips only the ends, so the inner tabs stay.
                        String limitDetails[] = new String[]{getAppropriateLangText("daytransferlimits")+		"\t\t\t\t" + userLimits.getAvailableDayTransferLimitCount(),
                                getAppropriateLangText("maxdaytransferlimit")+"\t\t\t"+ userLimits.getAvailableDayTransfer(),
                                getAppropriateLangText("maxmonthtransferlimit")+"\t\t"+ userLimits.getAvailableMonthTransfer(),};
                        for(int i=0;i<limitDetails.length;i++) {
                            limitDetails[i] = MaterialColors.toTitleCase(limitDetails[i]).trim();
                        }
                        // The TreeSet orders the rows again by natural string order and drops
                        // exact duplicates. The dialog therefore lists rows alphabetically by
                        // translated label rather than in the order declared above, and it never
                        // has more than three rows.
                        Arrays.sort(limitDetails);
                        Set<String> set = new TreeSet<String>(Arrays.asList(limitDetails));
                        String[] newArray = set.toArray(new String[]{});
                        Dialog d = createLimitsDialog(newArray);
                        d.show();


                    } catch (Exception e) {
                        pop.showAlertDialog(PtoAActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));
                    }
                }
            }

        });
    }


    /**
     * Asks for recent transactions with Statement "IMPS_IFSC". Only the exact code "2920" fills
     * the list and then starts fetchBeneficiaries. Codes of five or more characters show the
     * empty-state header. Other codes, such as a different four-character code, leave the header
     * and list unchanged.
     */
    public void fetchRecentTransactions() {
        Document doc = getFullyFormedDoc();
        /*
          Set the type of request
         */
        TA.setAttribute("type", "GetRecentTransactions");
        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);
        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode("IMPS_IFSC"));
        TA.appendChild(statement);
        String normalRequest = formNormalRequest(doc);
        final String reqValue = formFinalRequest(normalRequest);
        new VolleyCallBackRequestNew(reqValue, normalRequest, PtoAActivity.this, R.id.progressBar, "recent_imps").setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    if (responseCode.equals("2920")) {
                        header.setVisibility(View.VISIBLE);
                        header.setText("Recent Transactions");
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = new JSONObject(response);
                        final GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.serializeNulls();
                        final Gson gson = gsonBuilder.create();
                        JSONArray transactionsArray = (JSONArray) jsonObject.get("GetRecentTRXNs");

                        Type transactions = new TypeToken<ArrayList<RecentTransactions>>() {
                        }.getType();
                        recentTransactions = gson.fromJson(transactionsArray.toString(), transactions);
                        // The adapter gets this activity as its RepeatButtonClickListener, so
                        // repeat taps come back to onRepeatClick.
                        RecentTransactionsAdapter2 recentTransactionsAdapter = new RecentTransactionsAdapter2(recentTransactions, PtoAActivity.this);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(PtoAActivity.this));
                        recyclerView.setAdapter(recentTransactionsAdapter);
                        fetchBeneficiaries();

                    } else if (responseCode.length() >= 5) {
                        header.setVisibility(View.VISIBLE);
                        header.setText("No Recent Transactions Found Here");
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Reached from onActivityResult when request 110 returns a four-character result.
     */
    public void requestTpin() {
        ActivityNavigator navigator = new ActivityNavigator();
        navigator.navigate(10, this);
    }

    /**
     * Looks for the first beneficiary whose account number matches the transaction's, ignoring
     * case. On a match it fills all four fields and returns. With no match, or before
     * beneficiaries have loaded, it shows an alert with the transaction's account number inserted
     * into the message.
     */
    @Override
    public void onRepeatClick(RecentTransactions transaction) {
        if (!beneficiaries.isEmpty())
            for (BeneficiaryModel model : beneficiaries) {
                if (transaction.getAccountNumber().equalsIgnoreCase(model.getBeneficiaryAccountNumber())) {
                    bankAccNoEdit.setText(model.getBeneficiaryAccountNumber());
                    bankListEdit.setText(model.getBeneficiaryBank());
                    ifscEdit.setText(model.getBeneficiaryIFSC());
                    amountEdit.setText(String.valueOf(transaction.getAmount()));
                    return;
                }

            }
        pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("addbeneficiryNote", transaction.getAccountNumber()));

    }

    /**
     * Stores the map first so that onFinishText can resolve the chosen bank name to its IFSC. The
     * list dialog receives the same map under "RechargeHashMap" and answers with request code 4.
     */
    public void showBankListDialog(HashMap<String, String> bankListCorp) {

        bankIfscMap = bankListCorp;
        bankListDialog = new SearchableListDialog(4);
        Bundle bundle = new Bundle();
        bundle.putSerializable("RechargeHashMap", bankListCorp);
        bankListDialog.setArguments(bundle);
        bankListDialog.show(getSupportFragmentManager(), "fragment");
    }

    /**
     * Displays the IMPS transfer confirmation with charges and the net payable amount
     */
    public void showConfirmationDialog(double charges, double serviceTax) {
        Double amount = Double.parseDouble((gv = (GlobalClass) getApplicationContext()).getAmount());
        Double b = amount + charges + serviceTax;

        gv.setTotalAmount(b+"");
        gv.setTotalPayable(b+"");
        String accountNumber = gv.getAccountNumber(), ifsc = gv.getIfsc();
        confirmationDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(PtoAActivity.this);
        View view = getLayoutInflater().inflate(R.layout.custom_imps_confirmation_popup, null);
        confirmationDialogBuilder.setView(view);
        confirmationDialogBuilder.setCancelable(true);
        chargesWebView = (TouchyWebView) view.findViewById(R.id.imps_charges_details);
        WebSettings settings = chargesWebView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Caching is turned off and DOM storage disabled, so the charges page is rebuilt from the
        // string below each time the dialog opens.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(false);
        payFromAccountCheckBox = (AppCompatCheckBox) view.findViewById(R.id.cbPayUsingCustomerAcc);
        titleText = view.findViewById(R.id.title_text);
        // The pay-from-customer-account checkbox is made visible only when the user type flag is
        // "1".
        if (gv.getUserTypeFlag().equalsIgnoreCase("1")) {
            payFromAccountCheckBox.setVisibility(View.VISIBLE);
        }
        titleText.setText(getAppropriateLangText("confirmation"));
        payFromAccountCheckBox.setText(getAppropriateLangText("pay_using_customer_account"));
        chargesWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        String chargesString = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAccNo") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + accountNumber + "</td>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confIfsc") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + ifsc + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + formater.format(amount) + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confImpsCharges") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + formater.format(charges) + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceTax") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + formater.format((serviceTax)) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("confNetPaybleAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + formater.format(b) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";
        // The view is blanked before loadData so that content from an earlier load is not shown
        // while the new HTML renders.
        chargesWebView.loadUrl("about:blank");
        chargesWebView.loadData(chargesString, "text/html; charset=UTF-8", null);
        final androidx.appcompat.app.AlertDialog dialog = confirmationDialogBuilder.create();

        cancelButton = view.findViewById(R.id.custom_popup_cancel_button);
        confirmButton = view.findViewById(R.id.custom_popup_confirm_button);
        confirmButton.setText(getAppropriateLangText("send"));
        cancelButton.setText(getAppropriateLangText("dialog_cancel"));
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();


                Double balanceByToken = gv.getBalance();

                // When the checkbox is ticked, the service type is set and the TPIN dialog opens
                // with a final flag of true, without any wallet-balance check. The amount given to
                // the TPIN dialog is the entered amount, not the net payable.
                if (payFromAccountCheckBox.isChecked()) {
                    gv.setServiceType("IMPS_Transfer");
                    pop.showTpinDialog(PtoAActivity.this, "Enter your 4 digit TPIN to proceed", 10, amount, true, true);
                } else if (!(b <= balanceByToken)) {
                    final int balanceToRecharge = (int) Math.ceil(b - balanceByToken);

                    pop.showInsufficientBalanceDialog(PtoAActivity.this,
                            "" + getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance")
                           , gv.getBalanceInfo(), balanceToRecharge);
                } else {

                    if (!payFromAccountCheckBox.isChecked())
                        pop.showTpinDialog(PtoAActivity.this, "Enter your 4 digit TPIN to proceed", 10, amount, true, false);
                }

            }
        });
        dialog.show();
    }

    public void sendMoney(View view) {
        ActivityNavigator navigator = new ActivityNavigator();
        pop.hideKeyboard(this, view);
        navigator.navigate(10, this);
    }

    /**
     * Every row tap closes the dialog. The rows come from a TreeSet of at most three strings, so
     * the cases 0 to 2 cover every row.
     */
    public Dialog createLimitsDialog(final String[] limitDetails) {
        return new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(getAppropriateLangText("walletLimit"))
                .setItems(limitDetails, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                dialog.dismiss();
                                break;
                            case 1:
                                dialog.dismiss();
                                break;
                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                }).create();
    }

    /*
Function to display the limits dialog
 */
    public void showUserLimitsDialog() {

        if (userLimits != null) {

            View view = getLayoutInflater().inflate(R.layout.user_limits, null);

            CustomTextView tv_No_of_Load_limits = (CustomTextView) view.findViewById(R.id.tv_No_of_Load_limits);
            CustomTextView tv_Max_Day_Load_Limit = (CustomTextView) view.findViewById(R.id.tv_Max_Day_Load_Limit);
            CustomTextView tv_Max_Month_Load_Limit = (CustomTextView) view.findViewById(R.id.tv_Max_Month_Load_Limit);
            CustomTextView tv_Max_Year_Load_Limit = (CustomTextView) view.findViewById(R.id.tv_Max_Year_Load_Limit);
            tv_No_of_Load_limits.setText(String.format("%s %s", getAppropriateLangText("daytransferlimits"), userLimits.getAvailableDayTransferLimitCount()));
            tv_Max_Day_Load_Limit.setText(String.format("%s %s", getAppropriateLangText("maxdaytransferlimit"), userLimits.getAvailableDayTransfer()));
            tv_Max_Month_Load_Limit.setText(String.format("%s %s", getAppropriateLangText("maxmonthtransferlimit"), userLimits.getAvailableMonthTransfer()));
            tv_Max_Year_Load_Limit.setText("");

            AlertDialog.Builder userLimitDialog = new AlertDialog.Builder(this);
            userLimitDialog.setView(view);

            // The button does nothing itself, and the dialog closes on the button press.
            userLimitDialog.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            return;

                        }
                    });

            userLimitDialog.show();

        } else {

            // Reached when no limits response has parsed yet, so userLimits is still null.
            pop.showAlertDialog(PtoAActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("checkagainaftersometime"));
            return;
        }

    }

}
