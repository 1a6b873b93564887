/*
 * Runs the IMPS "send money to a mobile number with MMID" screen. On load it wires field watchers
 * and buttons, then requests recent transactions; only a successful reply shows the history list
 * and triggers the beneficiary request that fills `beneficiaries`, which "repeat" taps need.
 * Tapping the mobile field either opens the beneficiary picker (its result returns through request
 * code 250 and fills the fields) or navigates away. Send validates mobile, MMID and amount in that
 * order, then writes the transfer into the shared `gv` object. `showConfirmationPopup` reads those
 * `gv` values back, adds charges, and gates the TPIN dialog on balance.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.TouchyWebView;
import com.ta.wallet.tawallet.agent.Controller.adapter.RecentTransactionsAdapter2;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.BeneficiaryModel;
import com.ta.wallet.tawallet.agent.Model.RecentTransactions;
import com.ta.wallet.tawallet.agent.Model.UserLimits;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements the repeat listener so that a tap on a recent-transaction row comes back to
 * `onRepeatClick` with that row's data.
 */
public class PtoPActivity extends AgentBaseActivity implements RecentTransactionsAdapter2.RepeatButtonClickListener {
    CustomAutoCompleteView mobileNumberInput;
    private CustomEditText amountInput, mmidInput;
    CoordinatorLayout coordinatorLayout;
    private CustomTextInputLayout amountInputLayout, mmidInputLayout, mobileInputLayout;
    private CustomAppCompatButton sendMoneyButton;
    CustomAppCompatButton confirmButton, cancelButton;
    CustomTextView loadMoneyLimitText;
    AppCompatCheckBox useCustomerAccountCheckBox;
    CustomTextView poweredByText, dynamicNoteText, titleText;
    /**
     * Rebuilt on every call to `showConfirmationPopup`, together with the web view and buttons
     * below it.
     */
    androidx.appcompat.app.AlertDialog.Builder confirmDialogBuilder;
    TouchyWebView chargesWebView;

    /**
     * Replaced by each successful recent-transactions reply, and handed to the list adapter.
     */
    ArrayList<RecentTransactions> recentTransactions = new ArrayList<>();
    /**
     * Empty until the beneficiary reply arrives, and that request is sent only after recent
     * transactions load successfully. While it is empty, `onRepeatClick` can only show the
     * add-beneficiary alert.
     */
    ArrayList<BeneficiaryModel> beneficiaries = new ArrayList<>();
    TextView headerText;
    RecyclerView recyclerView;

    /**
     * Rebuilt every time the picker is opened and passed to it as a Serializable extra.
     */
    ArrayList<HashMap<String, String>> HashList = new ArrayList<>();
    /**
     * Stays null until `parseUserLimits` reads a record; `showUserLimitsDialog` shows a retry
     * alert while it is null.
     */
    UserLimits userLimits = null;

    /*
     * Opens the beneficiary picker with the stored beneficiaries, or reports
     * that no beneficiary has been added yet
     */
    private void handleServiceProviderData(JSONArray jsonArray) {

        // Reset so that repeated taps don't pile up entries from earlier openings.
        HashList = new ArrayList<>();
        try {
            if (jsonArray.length() > 0) {

                // Each JSON entry becomes a map with five keys. A missing key makes `getString`
                // throw; the catch below swallows it, so the picker does not open.
                for (int i = 0; i < jsonArray.length(); i++) {
                    HashMap<String, String> serviceProvider = new HashMap<>();
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    jsonObject.getString("BeneficiaryType").toLowerCase();

                    serviceProvider.put("BeneficiaryType", jsonObject.getString("BeneficiaryType"));
                    serviceProvider.put("BeneficiaryName", jsonObject.getString("BeneficiaryName"));
                    serviceProvider.put("BeneficiaryBank", jsonObject.getString("BeneficiaryBank"));
                    serviceProvider.put("BeneficiaryMobileNumber", jsonObject.getString("BeneficiaryMobileNumber"));
                    serviceProvider.put("BeneficiaryMMID", jsonObject.getString("BeneficiaryMMID"));
                    HashList.add(serviceProvider);
                }

                // Request code 250 matches the case in `onActivityResult` that copies the chosen
                // mobile number and MMID into the fields.
                Intent intent = new Intent(PtoPActivity.this, GetBeneficiaryIMPS.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("HashMap", HashList);
                intent.putExtras(mBundle);
                startActivityForResult(intent, 250);
            } else {
                pop.showMessageAndRedirect(PtoPActivity.this, getAppropriateLangText("oops"),
                        getAppropriateLangText("BeneficiaryNotAdded"), FundTransferNew.class, false);
            }
        } catch (Exception ignored) {

        }
    }


    /**
     * Reads the locally stored beneficiary JSON string. The literal text "null" shows the
     * not-added message. Any text longer than one character is parsed as an array: for example
     * "[]" has length 2, parses to an empty array, and `handleServiceProviderData` then shows the
     * same message. A value of length 0 or 1, a parse failure, or a null value (which throws on
     * `equalsIgnoreCase`) all end in `switchToServiceRequestHandling`.
     */
    private void checkBeneficiariesAndProceed(View view) {
        try {
            String beneficiaryData = getStaticDataBaseContent().getIMPS2Mobile();
            if (beneficiaryData.equalsIgnoreCase("null")) {
                pop.showMessageAndRedirect(PtoPActivity.this, getAppropriateLangText("oops"),
                        getAppropriateLangText("BeneficiaryNotAdded"), FundTransferNew.class, false);
            } else {
                int BeniCount = beneficiaryData.length();
                if (BeniCount > 1) {
                    JSONArray jsonArray = new JSONArray(beneficiaryData);
                    handleServiceProviderData(jsonArray);
                } else {
                    switchToServiceRequestHandling(view);
                }
            }
        } catch (Exception e) {
            switchToServiceRequestHandling(view);
        }
    }

    /**
     * To validate MMID
     */
    private boolean validateMmid() {
        String mmID = pop.getFieldText(mmidInput);
        validateMmidPrefix(mmID);
        // An MMID must be exactly seven characters. A nine-character value fails here even when
        // its first four characters are a known prefix.
        if (mmID.length() != 7) {
            mmidInputLayout.setError(getAppropriateLangText("mmidLenghthValidation"));
            mmidInput.requestFocus();
            return false;
        }

        // On success, `validateMmidPrefix` puts the bank name into the error slot; the two lines
        // after this block clear it again.
        if (!validateMmidPrefix(mmID)) {
            mmidInputLayout.setError(getAppropriateLangText("MMIDNotInBankList"));
            mmidInput.requestFocus();
            return false;
        }

        mmidInputLayout.setErrorEnabled(false);
        // Also clears any amount error, so a stale message from an earlier attempt disappears once
        // the MMID passes.
        amountInputLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * Hides the keyboard before navigating, so it does not stay open over the next screen.
     */
    private void switchToServiceRequestHandling(View view) {
        ActivityNavigator navigator = new ActivityNavigator();
        // The statement type "MMID" asks for the mobile-and-MMID beneficiaries, as PtoAActivity
        // asks for "IFSC".
        gv.setStatementType("MMID");
        pop.hideKeyboard(this, view);
        navigator.navigate(86, PtoPActivity.this);
    }


    /**
     * To valid Amount If Amount is not 0 amount validation will be
     * okay Or else it shows error message invalid Amount
     */
    private boolean validateAmount() {

        // An empty field or any value that parses to zero is rejected. For example, "0.00" parses
        // to 0.0 and shows the invalid-amount error.
        String enteredAmount = pop.getFieldText(amountInput);
        if (enteredAmount.isEmpty() || (Double.parseDouble(enteredAmount) == 0)) {
            amountInputLayout.setError(getAppropriateLangText("enterValidAmount"));
            amountInput.requestFocus();
            return false;
        } else {
            amountInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * To valid Mobile number If number length is greater than 10 digits Or less
     * than 10 digits Or infalid number it shows error message this is a valid
     * Mobile Number
     */
    private boolean validateMobile() {

        final String getMobileNumber = pop.getAutoCompleteText(mobileNumberInput);
        // Two checks give the same message: the length must be exactly ten, and the pattern needs
        // a first digit from 6 to 9. For example, "9876543210" passes, "5876543210" fails the
        // pattern, and an eleven-digit number fails the length check.
        if (getMobileNumber.length() == 10) {
            String reg = "^[6789]\\d{9}$";
            if (!getMobileNumber.matches(reg)) {
                mobileInputLayout
                        .setError(getAppropriateLangText("valid_mobile_text"));
                mobileNumberInput.requestFocus();
                return false;
            } else {
                mobileInputLayout.setErrorEnabled(false);
                return true;
            }
        } else {
            mobileInputLayout
                    .setError(getAppropriateLangText("valid_mobile_text"));

            mobileNumberInput.requestFocus();
            return false;
        }
    }

    @Override
    public int getView() {
        return R.layout.fragment_p_to_p;
    }

    @Override
    public void activityLoaded() {
        // A tap on the mobile field goes through `runMobileCheck` into the beneficiary check, not
        // straight to typing.
        mobileNumberInput.setOnClickListener(v -> runMobileCheck(this, v));

        // A single watcher class serves all three fields; it tells them apart by view id in
        // `afterTextChanged`.
        mmidInput.addTextChangedListener(new FieldTextWatcher(mmidInput));
        mobileNumberInput.addTextChangedListener(new FieldTextWatcher(mobileNumberInput));
        amountInput.addTextChangedListener(new FieldTextWatcher(amountInput));

        sendMoneyButton.setOnClickListener(this::onClickSendMoney);
        // The limit link is hidden when the agent flag is "1" and shown for every other value.
        if (gv.getAgentFlag().equalsIgnoreCase("1"))
            loadMoneyLimitText.setVisibility(View.GONE);
        else
            loadMoneyLimitText.setVisibility(View.VISIBLE);

        loadMoneyLimitText.setOnClickListener(v -> new ActivityNavigator().navigate(97, PtoPActivity.this));
        // The beneficiary request is chained from this request's success callback, so it is not
        // sent separately here.
        fetchRecentTransactions();
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("imps_to_mobile");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Returns the coordinator layout set in `findViews`; it is null before that runs.
     */
    public View returnTopLayout() {
        return coordinatorLayout;
    }

    /**
     * Every other method dereferences the views assigned here, so this must run before any of
     * them.
     */
    @Override
    public void findViews() {
        mobileNumberInput = findViewById(R.id.etPtoPMobileNumber);
        amountInput = findViewById(R.id.etPtoPAmount);
        mmidInput = findViewById(R.id.etPtoPMMID);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        amountInputLayout = findViewById(R.id.input_layout_PtoPAmount);
        mmidInputLayout = findViewById(R.id.input_layout_PtoPMMID);
        mobileInputLayout = findViewById(R.id.input_layout_PtoPMobileNumber);
        sendMoneyButton = findViewById(R.id.btnPtoPSendMoney);

        poweredByText = findViewById(R.id.poweredByText);
        dynamicNoteText = findViewById(R.id.dynamicNote);
        loadMoneyLimitText = findViewById(R.id.loadMoneyLimit);
        headerText = findViewById(R.id.header);
        recyclerView = findViewById(R.id.recyclerView);

    }

    @Override
    public void intializeEditableFields() {
        loadMoneyLimitText.setText(getAppropriateLangText("knowYourLimit"));
        mobileInputLayout
                .setHint(getAppropriateLangText("entermobileNumber"));

        mmidInputLayout.setHint(getAppropriateLangText("enterMMID"));
        amountInputLayout.setHint(getAppropriateLangText("enterAmount"));
        sendMoneyButton.setText(getAppropriateLangText("sendMoney"));

        poweredByText.setText(getAppropriateLangText("poweredbytext"));
        // An empty localized note hides the note view instead of showing blank text.
        if (getAppropriateLangText("dynamicPtoPNote").equals(""))
            dynamicNoteText.setVisibility(View.GONE);
        else
            dynamicNoteText.setText(getAppropriateLangText("dynamicPtoPNote"));

        dynamicNoteText.setVisibility(View.GONE);
    }

    /**
     * Appends machine id, mobile number, session id, statement type and timestamp to the request
     * document. It then wraps the document with `formNormalRequest` and `formFinalRequest` and
     * sends it. A four-character response code counts as success, and the "BeneficiariesData"
     * array is read into `beneficiaries`. Any other code, or a parse error, leaves the previous
     * list in place.
     */
    public void fetchBeneficiaries() {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "IMPS_GetBeneficiaries");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element MobileNum = doc.createElement("Mobile_num");
        MobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(MobileNum);

        Element SessionId = doc.createElement("Session_Id");
        SessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionId);


        Element ACCOUNT_TYPE = doc.createElement("Statement_Type");
        ACCOUNT_TYPE.appendChild(doc.createTextNode("MMID"));
        TA.appendChild(ACCOUNT_TYPE);


        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentTimestamp()));
        TA.appendChild(Date);

        String normalRequest = formNormalRequest(doc);

        String REQUEST_DATA_TO_SEND = formFinalRequest(normalRequest);

        VolleyCallBackRequestNew mNewRequest = new VolleyCallBackRequestNew(REQUEST_DATA_TO_SEND,
                normalRequest, PtoPActivity.this, R.id.progressBar, "IFSC");
        mNewRequest.setResponseListener(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {

                    // As elsewhere in this class, a four-character response code is treated as
                    // success and any other length is ignored.
                    if (responseCode.length() == 4) {
                        JSONObject jsonObject = new JSONObject(response);
                        Gson gson;
                        final GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        gson = builder.create();
                        JSONArray BeneficiariesData = jsonObject.getJSONArray("BeneficiariesData");
                        Type type = new TypeToken<ArrayList<BeneficiaryModel>>() {
                        }.getType();
                        beneficiaries = gson.fromJson(BeneficiariesData.toString(), type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only the first element of the "UserLimits" array is read. When the output is not JSON,
     * `jsonObject` stays null, `userLimits` is not set, and the dialog method shows the retry
     * alert. A missing key or an empty array throws inside the second try and shows the same alert
     * directly.
     */
    public void parseUserLimits(String output) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(output);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONArray jUserLimits = null;
            if (jsonObject != null) {
                jUserLimits = (JSONArray) jsonObject
                        .get("UserLimits");
            }
            Gson gson = new Gson();
            Type mTypeUserLimits = new TypeToken<UserLimits>() {
            }.getType();
            if (jUserLimits != null)
                userLimits = gson.fromJson(jUserLimits.get(0).toString(), mTypeUserLimits);

            showUserLimitsDialog();
        } catch (Exception e) {
            e.printStackTrace();
            pop.showAlert(PtoPActivity.this,
                    getAppropriateLangText("oops"),
                    getAppropriateLangText("checkagainaftersometime"));

        }
    }


    /**
     * get Recent Transactions
     */

    public void fetchRecentTransactions() {
        // Sends a recent-transactions request with the statement value "IMPS_MMID", built the same
        // way as the beneficiary request.
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "GetRecentTransactions");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element MobileNum = doc.createElement("Mobile_num");
        MobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(MobileNum);

        Element SessionId = doc.createElement("Session_Id");
        SessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionId);


        Element TRX_TYPE = doc.createElement("Statement");
        TRX_TYPE.appendChild(doc.createTextNode("IMPS_MMID"));
        TA.appendChild(TRX_TYPE);

        String normalRequest = formNormalRequest(doc);

        String REQUEST_DATA_TO_SEND = formFinalRequest(normalRequest);

        VolleyCallBackRequestNew mNewRequest = new VolleyCallBackRequestNew(REQUEST_DATA_TO_SEND, normalRequest, PtoPActivity.this, R.id.progressBar, "recent_imps");
        mNewRequest.setResponseListener(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {

                    // On success, the header and list appear before the reply is parsed. If
                    // "GetRecentTRXNs" is missing, the exception is only logged, and the header
                    // stays showing over an empty list.
                    if (responseCode.length() == 4) {
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText(R.string.recent_transactions);
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = new JSONObject(response);
                        Gson gson;
                        final GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        gson = builder.create();
                        JSONArray GetRecentTRXNs = (JSONArray) jsonObject.get("GetRecentTRXNs");
                        Type type = new TypeToken<ArrayList<RecentTransactions>>() {
                        }.getType();
                        recentTransactions = gson.fromJson(GetRecentTRXNs.toString(), type);

                        RecentTransactionsAdapter2 mAdapter2 = new RecentTransactionsAdapter2(recentTransactions, PtoPActivity.this);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(PtoPActivity.this));
                        recyclerView.setAdapter(mAdapter2);
                        // Chained here, so beneficiaries are fetched only when the
                        // recent-transactions request succeeds; otherwise `onRepeatClick` finds
                        // the list empty.
                        fetchBeneficiaries();
                    } else {
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText(R.string.no_transactions);
                        recyclerView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Called from the request-code-110 branch of `onActivityResult` when the result code has four
     * characters.
     */
    public void requestTpinVerification() {
        ActivityNavigator navigator = new ActivityNavigator();
        navigator.navigate(10, PtoPActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null) {
            sa.dismiss();
        }
    }

    /**
     * Dispatches on request code. 110 reads a result code: five characters shows "param_result2"
     * as an error, and four characters goes on to TPIN verification. 1 checks a picked contact. 2
     * opens the contact picker. 250 receives the beneficiary picker's choice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bundle extras;

        switch (requestCode) {
            case 110: {
                if (resultCode == RESULT_OK) {

                    String result1 = null;
                    String resultForExcel = null;
                    extras = data.getExtras();

                    if (extras != null) {
                        result1 = extras.getString("param_result1");
                        resultForExcel = extras.getString("param_result2");
                    }
                    // For example, a result of "00000" (five characters) shows the alert, "0000"
                    // (four characters) continues to TPIN, and any other length does nothing.
                    if (result1 != null && (result1.trim().length() == 5)) {
                        pop.showAlert(PtoPActivity.this,
                                getAppropriateLangText("oops"), resultForExcel);

                    } else if (result1 != null && result1.trim().length() == 4) {
                        requestTpinVerification();
                    }

                }

            }
            break;

            case 1: {
                if (resultCode == RESULT_OK) {
                    Uri contactData = data.getData();
                    Cursor cur = managedQuery(contactData, null, null, null, null);
                    if (cur.moveToFirst()) {

                        // The contact's `_ID` from the first row is handed to
                        // `pop.checkContactNumber`; a reply of "0" means the contact has no usable
                        // number.
                        String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                        String isNumberValid = pop.checkContactNumber(id, this);
                        if (isNumberValid.equalsIgnoreCase("0")) {
                            pop.showAlert(PtoPActivity.this,
                                    getAppropriateLangText("alert"),
                                    getAppropriateLangText("contactNotValidPhNo"));
                        }
                    }
                }

            }
            break;

            // Runs whatever the result code is, and starts the picker under request code 1, so the
            // pick is handled by the case above.
            case 2: {
                Intent intent = new Intent(
                        Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI
                );
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 1);
            }
            break;
            case 250: {
                if (resultCode == RESULT_OK) {
                    String BeneficiaryMMID = null;
                    String BeneficiaryMobileNumber = null;
                    extras = data.getExtras();
                    if (extras != null) {
                        BeneficiaryMMID = extras.getString("BeneficiaryMMID");
                        BeneficiaryMobileNumber = extras.getString("BeneficiaryMobileNumber");
                    }
                    // If the extras are missing, both values stay null and are passed to `setText`
                    // as null.
                    mobileNumberInput.setText(BeneficiaryMobileNumber);
                    mmidInput.setText(BeneficiaryMMID);
                    // Focus moves to the amount field, since mobile number and MMID are now
                    // filled.
                    amountInput.requestFocus();
                }

            }

            break;
        }
    }


    /**
     * The validations run in order and stop at the first failure, so for example an invalid MMID
     * is not reported while the mobile number is still wrong.
     */
    public void onClickSendMoney(View view) {

        if (!validateMobile()) {
            return;
        }
        if (!validateMmid()) {
            return;
        }

        if (!validateAmount()) {
            return;
        }

        String mobileNumber = mobileNumberInput.getText().toString();
        String mmidNumber = pop.getFieldText(mmidInput);
        // The field text has already passed `validateAmount`, so it is a non-empty, non-zero
        // number by now.
        Double amount = Double.parseDouble(pop.getFieldText(amountInput));

        gv.setTransactionType("IMPS");
        gv.setTransferType("To Mobile");
        // The account and IFSC fields in `gv` are emptied, so values left by an earlier account
        // transfer do not travel with this mobile transfer.
        gv.setBeneficiaryAccount("");
        gv.setBeneficiaryIfsc("");
        gv.setAccountNumber("");
        gv.setIfsc("");
        // Stores the Double's string form, so an entry of "100" is stored as "100.0";
        // `showConfirmationPopup` parses it back.
        gv.setTransferAmount("" + amount);
        gv.setBeneficiaryMobile(mobileNumber);
        gv.setBeneficiaryMmid(mmidNumber);
        String session = pop.generateSessionKey(this);
        gv.setSessionKey(session);

        ActivityNavigator navigator = new ActivityNavigator();
        pop.hideKeyboard(this, view);
        navigator.navigate(44, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 2 is the contacts permission request; its result goes to `PermissionHelper`
        // with the "CONTACTS" tag.
        if (requestCode == 2) {
            PermissionHelper permissionHelper = new PermissionHelper(this);
            permissionHelper.handlePermissionResult(this, permissions, grantResults, coordinatorLayout, "CONTACTS");

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The net amount is the amount stored in `gv` plus charges plus tax. For example, 1000 + 5 +
     * 0.9 = 1005.9, which is saved as both net payable and total payable before the dialog is
     * built.
     */
    public void showConfirmationPopup(double impsCharges, double serviceTax) {

        gv = (GlobalClass) getApplicationContext();
        String x = gv.getTransferAmount();
        Double AMOUNT = Double.parseDouble(x);
        Double NETPAYABLEAMOUNT = AMOUNT + impsCharges + serviceTax;
        gv.setNetPayableAmount("" + NETPAYABLEAMOUNT);
        gv.setTotalPayable("" + NETPAYABLEAMOUNT);

        String MOBILE_NUMBER = gv.getBeneficiaryMobile();
        String MMID = gv.getBeneficiaryMmid();

        confirmDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(PtoPActivity.this);

        LayoutInflater li = PtoPActivity.this.getLayoutInflater();
        final View layout = li.inflate(R.layout.custom_imps_confirmation_popup, null);
        confirmDialogBuilder.setView(layout);
        confirmDialogBuilder.setCancelable(true);

        chargesWebView = layout.findViewById(R.id.imps_charges_details);
        chargesWebView.getSettings()
                .setRenderPriority(WebSettings.RenderPriority.HIGH);
        chargesWebView.getSettings().setCacheMode(
                WebSettings.LOAD_NO_CACHE);
        chargesWebView.getSettings().setDomStorageEnabled(false);

        useCustomerAccountCheckBox = layout.findViewById(R.id.cbPayUsingCustomerAcc);
        titleText = layout.findViewById(R.id.title_text);
        titleText.setText(getAppropriateLangText("confirmation"));
        useCustomerAccountCheckBox.setText(getAppropriateLangText("pay_using_customer_account"));
        // Only agents with flag "1" see the customer-account option; for others the checkbox keeps
        // the visibility the layout gives it.
        if (gv.getAgentFlag().equalsIgnoreCase("1"))
            useCustomerAccountCheckBox.setVisibility(View.VISIBLE);

        chargesWebView.setLayerType(View.LAYER_TYPE_HARDWARE,
                null);

        // A `String.format` template: "%%" yields a literal "%" in the widths, and the twelve "%s"
        // slots take label/value pairs in this order: mobile, MMID, amount, charges, tax, net
        // payable.
        String amountHtml = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +
                "<table width=\"100%%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%%\" valign=\"top\"><b>%s: </b></td>\n" +
                "<td align=\"right\" width=\"50%%\" valign=\"top\">%s</td>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%%\" valign=\"top\"><b>%s: </b></td>\n" +
                "<td align=\"right\" width=\"50%%\" valign=\"top\">%s</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%%\" valign=\"top\"><b>%s: </b></td>\n" +
                "<td align=\"right\" width=\"50%%\" valign=\"top\">\u20b9%s</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%%\" valign=\"top\"><b>%s: </b></td>\n" +
                "<td align=\"right\" width=\"50%%\" valign=\"top\">\u20b9%s</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%%\" valign=\"top\"><b>%s: </b></td>\n" +
                "<td align=\"right\" width=\"50%%\" valign=\"top\">\u20b9%s</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%%\"><b>%s: </b></td>\n" +
                "<td align=\"right\" width=\"50%%\" valign=\"top\">\u20b9%s</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";
        String confirmationDialogMessage = String.format(amountHtml,
                getAppropriateLangText("confMobileNo"), MOBILE_NUMBER, getAppropriateLangText("confMmid"),
                MMID, getAppropriateLangText("confAmount"), formater.format(AMOUNT), getAppropriateLangText("confImpsCharges")
                , formater.format(impsCharges), getAppropriateLangText("confServiceTax"),
                formater.format(serviceTax), getAppropriateLangText("confNetPaybleAmount"),
                formater.format(NETPAYABLEAMOUNT));

        // Loads a blank page first so the previous page is replaced before the new HTML is loaded.
        chargesWebView.loadUrl("about:blank");

        chargesWebView.loadData(confirmationDialogMessage, "text/html; charset=UTF-8",
                null);

        final androidx.appcompat.app.AlertDialog dialog = confirmDialogBuilder.create();

        cancelButton = layout.findViewById(R.id.custom_popup_cancel_button);
        confirmButton = layout.findViewById(R.id.custom_popup_confirm_button);

        confirmButton.setText(getAppropriateLangText("send"));
        cancelButton.setText(getAppropriateLangText("dialog_cancel"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // With the customer-account box checked, the TPIN dialog opens without a balance check and
        // its last flag set to true. Otherwise the net payable is compared with the `gv` balance,
        // and equality is enough. On a shortfall the gap is rounded up: a balance of 1000 against
        // 1005.9 gives `ceil(5.9) = 6`, which is passed to the insufficient-balance dialog.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The confirmation dialog closes first, so the next dialog does not open on top of
                // it.
                dialog.dismiss();
                Double balance = gv.getBalance();
                if (useCustomerAccountCheckBox.isChecked()) {
                    String callerActivity = "IMPS_Transfer";

                    gv.setTpinCallerActivity(callerActivity);
                    pop.showTpinDialog(PtoPActivity.this, "Enter your 4 digit TPIN to proceed", 10, AMOUNT, true, true);
                } else {
                    if (NETPAYABLEAMOUNT <= balance) {
                        if (useCustomerAccountCheckBox.isChecked()) {
                        } else {
                            //call tpin activity
                            pop.showTpinDialog(PtoPActivity.this, "Enter your 4 digit TPIN to proceed", 10, AMOUNT, true, false);
                        }
                    } else {
                        int dif = (int) Math.ceil(NETPAYABLEAMOUNT - balance);
                        pop.showInsufficientBalanceDialog(PtoPActivity.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getDisplayBalance(), dif);
                    }
                }
            }

        });
        dialog.show();
    }

    /**
     * Each line is a localized label followed by the matching value from `userLimits`; the yearly
     * line is left blank. The OK button's listener is empty, so the button only closes the dialog.
     */
    public void showUserLimitsDialog() {
        if (userLimits != null) {
            final View alertView = getLayoutInflater().inflate(R.layout.user_limits, null);
            TextView loadLimits = alertView.findViewById(R.id.tv_No_of_Load_limits);
            TextView maxDay = alertView.findViewById(R.id.tv_Max_Day_Load_Limit);
            TextView maxMonth = alertView.findViewById(R.id.tv_Max_Month_Load_Limit);
            TextView maxYear = alertView.findViewById(R.id.tv_Max_Year_Load_Limit);
            loadLimits.setText(String.format("%s %s", getAppropriateLangText("daytransferlimits"),
                    userLimits.getAvailableDayTransferLimitCount()));
            maxDay.setText(String.format("%s %s", getAppropriateLangText("maxdaytransferlimit"),
                    userLimits.getAvailableDayTransfer()));
            maxMonth.setText(String.format("%s %s", getAppropriateLangText("maxmonthtransferlimit"),
                    userLimits.getAvailableMonthTransfer()));
            maxYear.setText("");
            android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
            dialog.setView(alertView);
            dialog.setPositiveButton("Ok",
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            dialog.show();
        } else {
            pop.showAlert(PtoPActivity.this,
                    getAppropriateLangText("oops"),
                    getAppropriateLangText("checkagainaftersometime"));
        }
    }

    /**
     * Matches the transaction's account number against each beneficiary's account number, ignoring
     * case. The first match fills mobile number, MMID and amount, then returns. No match, or a
     * list that is still empty, shows the add-beneficiary alert naming the account number.
     */
    @Override
    public void onRepeatClick(RecentTransactions recentTransactions) {
        if (!beneficiaries.isEmpty()) {
            for (BeneficiaryModel beneficiary : beneficiaries) {
                if (recentTransactions.getAccountNumber().equalsIgnoreCase(beneficiary.getBeneficiaryAccountNumber())) {
                    mobileNumberInput.setText(beneficiary.getBeneficiaryMobileNumber());
                    mmidInput.setText(beneficiary.getBeneficiaryMMID());
                    amountInput.setText(String.valueOf(recentTransactions.getAmount()));
                    return;
                }
            }
            pop.showAlert(PtoPActivity.this, getAppropriateLangText("oops"),
                    getAppropriateLangText("addbeneficiryNote", recentTransactions.getAccountNumber()));
        }
        else {
            pop.showAlert(PtoPActivity.this, getAppropriateLangText("oops"),
                    getAppropriateLangText("addbeneficiryNote", recentTransactions.getAccountNumber()));
        }
    }

    /**
     * The first four characters are looked up in the `nbin` array, and a match at index i shows
     * `banks_list[i + 1]`. For example, a match at `nbin[0]` shows `banks_list[1]`, so
     * `banks_list` must hold one more leading entry than `nbin`. The bank name is shown through
     * `setError` in colour, so a valid prefix still fills the error slot; the return value, not
     * the error text, signals success.
     */
    public boolean validateMmidPrefix(String commonCode) {
        boolean check = false;
        String[] MMD_four_digits;
        String MMD_prefix;
        // Under four characters the prefix cannot be read, so this reports the length error and
        // returns false.
        if ((commonCode.length() >= 4)) {
            MMD_prefix = commonCode.substring(0, 4);
            MMD_four_digits = getResources().getStringArray(R.array.nbin);
            for (int i = 0; i < MMD_four_digits.length; i++) {
                if ((MMD_prefix.equalsIgnoreCase(MMD_four_digits[i]))) {
                    String[] bankNames = getResources().getStringArray(R.array.banks_list);
                    mmidInputLayout.setError(Html.fromHtml("<font color='#00BCD4'>" + bankNames[i + 1] + "</font>"));
                    check = true;
                    break;
                }
            }
            if (!check) {
                mmidInputLayout.setError(getAppropriateLangText("MMIDNotInBankList"));
                mmidInput.requestFocus();
                return false;
            }

        } else {
            mmidInputLayout
                    .setError(getAppropriateLangText("mmidLenghthValidation"));
            mmidInput.requestFocus();
            return false;
        }
        return true;
    }

    public void sendMoney(View view) {
        ActivityNavigator navigator = new ActivityNavigator();
        pop.hideKeyboard(this, view);
        navigator.navigate(10, this);
    }

    /**
     * Keeps a reference to the field it watches; `afterTextChanged` reacts to each edit according
     * to that field's id.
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
                // Any edit clears the amount error. If the first character typed fails
                // `pop.isValidAmountStart`, the field is emptied. That `setText("")` fires the
                // watcher again with empty text, which is not length 1, so it does not loop.
                case R.id.etPtoPAmount:
                    getAmountLayout(PtoPActivity.this).setErrorEnabled(false);
                    if (s.toString().length() == 1
                            && !pop.isValidAmountStart(s.toString())) {
                        getAmountField(PtoPActivity.this).setText("");
                    }
                    break;

                /**
                 * Validating MMID Field
                 * */
                case R.id.etPtoPMMID:
                    // From the fourth character on, every edit re-runs the prefix check, showing
                    // either the bank name or the not-in-list error. Below four characters the
                    // error is cleared.
                    if (getMmidField(PtoPActivity.this).length() >= 4) {
                        String mmid = pop.getFieldText(getMmidField(PtoPActivity.this));
                        validateMmidPrefix(mmid);
                    } else {
                        getMmidLayout(PtoPActivity.this).setErrorEnabled(false);
                    }
                    break;

                /**
                 * Validating mobile number Field
                 * */
                case R.id.etPtoPMobileNumber:
                    // Typing clears the mobile error, and reaching ten characters moves focus to
                    // the MMID field.
                    if (mobileNumberInput.length() > 0) {
                        getMobileLayout(PtoPActivity.this).setErrorEnabled(false);
                        if (mobileNumberInput.length() == 10) {
                            getMmidField(PtoPActivity.this).requestFocus();
                        }
                    }
                    break;
            }
        }

    }

    /**
     * This and the following static accessors give the inner watcher the activity's fields.
     */
    static CustomEditText getAmountField(PtoPActivity ptoPActivity) {
        return ptoPActivity.amountInput;
    }

    static CustomEditText getMmidField(PtoPActivity ptoPActivity) {
        return ptoPActivity.mmidInput;
    }

    static CustomTextInputLayout getAmountLayout(PtoPActivity ptoPActivity) {
        return ptoPActivity.amountInputLayout;
    }

    static CustomTextInputLayout getMmidLayout(PtoPActivity ptoPActivity) {
        return ptoPActivity.mmidInputLayout;
    }

    static CustomTextInputLayout getMobileLayout(PtoPActivity ptoPActivity) {
        return ptoPActivity.mobileInputLayout;
    }

    /**
     * Used by the mobile field's click lambda in `activityLoaded` to start the beneficiary check.
     */
    static void runMobileCheck(PtoPActivity ptoPActivity, View view) {
        ptoPActivity.checkBeneficiariesAndProceed(view);
    }


}
