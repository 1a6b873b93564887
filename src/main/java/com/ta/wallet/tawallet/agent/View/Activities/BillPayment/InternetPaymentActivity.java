/*
 * Runs an internet bill payment screen: it loads a map of provider keys to names, lets the user
 * pick a provider and optionally fetch the due amount, and then submits a payment. Pay Now leads
 * to startPayment, which validates the fields and copies them into instance fields. It then calls
 * requestChargesAndTax, whose response opens showConfirmationDialog, and confirming there calls
 * submitPayment after the balance and TPIN checks. A successful payment calls
 * requestBalanceEnquiry, whose result goes to buildReceiptAndEmail and then sendEmailReceipt.
 * These steps pass data only through shared fields such as spKey, amountString, transactionId,
 * payType and optional1 to optional7, so each field must be set before the request that reads it
 * is built. The integration type returned by gv.getIntegrationType() chooses which bill-fetch
 * request and which payment method name are used.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequestNew;
import com.ta.wallet.tawallet.agent.Controller.TouchyWebView;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.adapter.RechargeTransactionAdapter;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Receives provider choices through onFinishText from the searchable list dialog and repeat taps
 * through onRepeatClick from the recent-transactions adapter. Both callbacks write the same spKey
 * and providerName fields that the payment requests later read, so a selection from either source
 * feeds the same payment path.
 */
public class InternetPaymentActivity extends AgentBaseActivity implements  SearchableListDialog.OnTextSelectedListener, RechargeTransactionAdapter.OnRepeatClickListener {

    /**
     * Created anew each time the provider list is shown, with the argument 10. That is the same
     * value onFinishText handles in its type 10 branch, the branch that reads a list position.
     */
    SearchableListDialog serviceProviderDialog;
    /**
     * Sorted by ServiceProviderDetails.comparator before it is handed to the dialog. onFinishText
     * indexes this list by the position it receives, so it must stay the same sorted list the
     * dialog displayed.
     */
    ArrayList<ServiceProviderDetails> serviceProviderList;

    /**
     * Made visible only when the recent-transactions response code equals 2920. Other codes of
     * five or more characters hide it and show a text header instead.
     */
    RecyclerView recentRecharges;
    TextView headerText;


    private CustomEditText userIdEdit;
    private CustomEditText amountEdit;
    private CustomEditText serviceProviderEdit;
    private CustomTextInputLayout amountLayout;
    private CustomTextInputLayout userIdLayout;
    private CustomTextInputLayout serviceProviderLayout;
    private LinearLayout topLayout;
    CoordinatorLayout rootLayout;
    /**
     * payment
     */
    private AppCompatCheckBox rewardCheckBox;
    private CustomTextView exactBillingNote;
    private CustomTextView rewardPointsText;
    private CustomAppCompatButton payNowButton;
    CustomAppCompatButton fetchBillButton;
    View verticalLine;

    /**
     * updateRewardCheckBox compares the typed amount with rewardBalanceLimit. While the limit
     * keeps its initial 0.0, any amount above zero unchecks and disables the visible reward box.
     */
    Double transactionCharges = 0.0;
    Double serviceTax = 0.0;
    Double rewardBalanceLimit = 0.0;
    Double billBaseAmount = 0.0;

    /**
     * Maps each provider key (the JSON Value) to its display name (the JSON Text).
     * getServiceProvider, handleServiceRequestHandling and getSPHashMapList replace the whole map.
     * onFinishText searches it by name, and onRepeatClick searches it by key, ignoring case.
     */
    HashMap<String,String> serviceProviderMap = new HashMap<String, String>();
    //Payment Screen Details
    String category = "";
    String serviceProviderText = "";
    String userId = "";
    String reserved0 = "";
    String reserved1 = "";
    String reserved2 = "";
    /**
     * Holds the amount text exactly as typed, for use in the receipt. amountString holds the
     * parsed double written back as text, so a typed 500 appears here as 500 but in amountString
     * as 500.0.
     */
    String billAmount = "";
    /**
     * Set to charges plus service tax from the charges response. Example: charges 5.0 and tax 0.9
     * give 5.9, which the receipt prints after the gstncharges label.
     */
    Double totalCharges = 0.0;
    /**
     * Set from the net payable amount computed in showConfirmationDialog. It is read only when the
     * receipt text is built after a successful payment.
     */
    String totalAmount = "";
    String statusText = "";
    String transactionSubject = "";
    String achDetails = "";
    String transactionDetails = "";

    /**
     * startPayment copies transactionId into orderId, so the receipt's order id is the same one
     * sent as Order_Id in the payment request.
     */
    String orderId = "";
    /**
     * Filled only from the reference_id in a fetchBbpsBill response. startPayment sends it as
     * optional2 for IPAY_BBPS payments, so it stays empty if the user pays without fetching the
     * bill first.
     */
    String referenceId = "";

    /**
     * Generated once for each startPayment call and reused as Order_Id in submitPayment and as
     * OrderID in sendEmailReceipt. A retry produces a new id because startPayment runs again.
     */
    String transactionId = "";
    String serviceType = "";
    String providerName = "";
    String transactionType = "";
    String payType = "";
    String billLabel = "";
    String reserved3 = "";
    String narration = "";
    String accountNumber = "";
    /**
     * Provider key set by onFinishText or onRepeatClick. It is sent as Transactioncode in the
     * charges request and as SpKey in the fetch and payment requests, and it stays empty until a
     * provider has been matched.
     */
    String spKey = "";
    String amountString = "";
    String totalAmountString = "";
    /**
     * optional1 to optional7 are filled by startPayment according to the integration type, and
     * submitPayment copies them into the Optional1 to Optional7 elements. The exception is
     * Optional3, which is replaced for one provider key.
     */
    String optional1 = "";
    String optional2 = "";
    String optional3 = "";
    String optional4 = "";
    String optional5 = "";
    String optional6 = "";
    String optional7 = "";



    /**
     * Binds every view field from the layout returned by getView. The listeners, hints and
     * requests set up later dereference these fields, so this must run before activityLoaded and
     * intializeEditableFields.
     */
    private void findViewByIds() {

        topLayout = findViewById(R.id.topLayoutInternet);

        userIdLayout = findViewById(R.id.input_layout_userid);
        userIdEdit = findViewById(R.id.etFINuserid);
        amountLayout = findViewById(R.id.input_layout_FINamount);
        serviceProviderLayout = findViewById(R.id.input_layout_serviceprovider);


        amountEdit = findViewById(R.id.etFINamount);
        serviceProviderEdit = findViewById(R.id.etServiceProvider);
        rewardCheckBox = findViewById(R.id.cbPayBillsInternetUseRewards);
        rewardPointsText = findViewById(R.id.tvPayBillsInternetRewardPointsAmount);
        payNowButton = findViewById(R.id.btnFINpaynow);
        rootLayout = findViewById(R.id.clFIN);
        exactBillingNote = findViewById(R.id.noteExactBilling);
        fetchBillButton = findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        headerText = findViewById(R.id.header);
        recentRecharges = findViewById(R.id.recyclerView);
    }

    /**
     * Builds a key-to-name map from the Value and Text of each array entry and passes it, with the
     * raw array, to getSPHashMapList to show the picker. Value is joined with an empty string, so
     * a numeric Value such as 12 becomes the key "12". An entry that is not a JSONObject leaves
     * object null, the next line throws, and the catch ends the call without showing a dialog.
     */
    private void handleServiceProviderData(JSONArray serviceProvider) {
        HashMap<String,String> SP_hashMap = new HashMap<>();
        try {
            for (int n = 0; n < serviceProvider.length(); n++) {
                JSONObject object = serviceProvider.get(n) instanceof JSONObject ? (JSONObject) serviceProvider.get(n) : null;
                String spKey = object.get("Value") + "";
                String spName = (String) object.get("Text");
                SP_hashMap.put(spKey, spName);
            }
            getSPHashMapList(SP_hashMap,serviceProvider);
        }catch (Exception e){

        }
    }

    /**
     * Runs after a successful payment. On processType 0 it stores the returned balance and puts it
     * in the receipt. On any other code, or a response that cannot be parsed, the receipt falls
     * back to the balance already stored.
     */
    private void requestBalanceEnquiry(){
        // Each request builder in this class follows the same order: it gets a new document, sets
        // the type attribute on TA, appends the child elements, and builds the normal form from
        // the document. It then builds the final form from the normal form, and the request object
        // receives both forms.
        Document dt = getFullyFormedDoc();
        TA.setAttribute("type", "Balance_Enquiry");
        Element Machine_Id = dt.createElement("Machine_Id");Machine_Id.appendChild(dt.createTextNode(gv.getMachineId()));TA.appendChild(Machine_Id);
        Element Mobile_Number = dt.createElement("Mobile_num");Mobile_Number.appendChild(dt.createTextNode(gv.getMobileNumber()));TA.appendChild(Mobile_Number);
        Element Session_Id = dt.createElement("Session_Id");Session_Id.appendChild(dt.createTextNode(gv.getSessionId()));TA.appendChild(Session_Id);
        Element date = dt.createElement("Date");date.appendChild(dt.createTextNode(gv.getCurrentDate()));TA.appendChild(date);
        String normalRequest = formNormalRequest(dt);
        String finalRequest = formFinalRequest(normalRequest);
        ServerRequest sr = new ServerRequest(finalRequest, normalRequest,InternetPaymentActivity.this,Boolean.FALSE);
        sr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode,int processType) {
                try {
                    JSONObject result = new JSONObject(response);
                    String message = result.getString("Message");
                    if(processType == 0) {
                        Double Balance = result.getDouble("Balance");
                        gv.setBalance(Balance);
                        // The balance is joined with an empty string so that buildReceiptAndEmail
                        // gets a non-empty string, for example 1520.75 becomes "1520.75". An empty
                        // string is the signal to use the stored balance instead.
                        buildReceiptAndEmail(""+Balance);
                    }else{
                        buildReceiptAndEmail("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    buildReceiptAndEmail("");
                }

            }
        });
    }

    /**
     * Sends the eMail_API request with the Statement value Insert. The achDetails and
     * transactionDetails fields must already hold the Base64 text from buildReceiptAndEmail, and
     * statusText and transactionSubject must already hold the values set from the payment
     * response. The response Message is read, but nothing is shown to the user.
     */
    private void sendEmailReceipt(String OrderId) {
        Document dt = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");
        Element Machine_Id = dt.createElement("Machine_Id");Machine_Id.appendChild(dt.createTextNode(gv.getMachineId()));TA.appendChild(Machine_Id);
        Element Mobile_Number = dt.createElement("Mobile_num");Mobile_Number.appendChild(dt.createTextNode(gv.getMobileNumber()));TA.appendChild(Mobile_Number);
        Element orderID = dt.createElement("OrderID");orderID.appendChild(dt.createTextNode(OrderId));TA.appendChild(orderID);
        Element Trxn_category = dt.createElement("Trxn_category");Trxn_category.appendChild(dt.createTextNode(category));TA.appendChild(Trxn_category);
        Element Trxn_Status = dt.createElement("Trxn_Status");Trxn_Status.appendChild(dt.createTextNode(statusText));TA.appendChild(Trxn_Status);
        Element Ach_Details = dt.createElement("Ach_Details");Ach_Details.appendChild(dt.createTextNode(achDetails));TA.appendChild(Ach_Details);
        Element Trxn_Details = dt.createElement("Trxn_Details");Trxn_Details.appendChild(dt.createTextNode(transactionDetails));TA.appendChild(Trxn_Details);
        Element Trxn_Subject = dt.createElement("Trxn_Subject");Trxn_Subject.appendChild(dt.createTextNode(transactionSubject));TA.appendChild(Trxn_Subject);
        Element emailID = dt.createElement("email_ID");emailID.appendChild(dt.createTextNode(gv.getEmailId()));TA.appendChild(emailID);
        Element Statement = dt.createElement("Statement");Statement.appendChild(dt.createTextNode("Insert"));TA.appendChild(Statement);

        // Option1 to Option3 are sent as empty text nodes, so the request keeps the same set of
        // elements even with no values.
        Element option1 = dt.createElement("Option1");option1.appendChild(dt.createTextNode(""));TA.appendChild(option1);
        Element option2 = dt.createElement("Option2");option2.appendChild(dt.createTextNode(""));TA.appendChild(option2);
        Element option3 = dt.createElement("Option3");option3.appendChild(dt.createTextNode(""));TA.appendChild(option3);

        Element date = dt.createElement("Date");date.appendChild(dt.createTextNode(gv.getCurrentDate()));TA.appendChild(date);

        String normalRequest = formNormalRequest(dt);
        String finalRequest = formFinalRequest(normalRequest);
        ServerRequest sr = new ServerRequest(finalRequest, normalRequest,InternetPaymentActivity.this,Boolean.FALSE);
        sr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode,int processType) {
                try {
                    JSONObject result = new JSONObject(response);
                    String message = result.getString("Message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * An empty Balance argument selects the stored balance from gv.getBalance(). Any other string
     * is used as given. Both strings are localized label and value pairs joined by the separator
     * text, then encoded as UTF-8 bytes in Base64 with the DEFAULT flag, which wraps output every
     * 76 characters and ends it with a newline. For example, "abc" encodes to "YWJj" followed by a
     * newline.
     */
    private void buildReceiptAndEmail(String Balance){
        if(Balance.equalsIgnoreCase("")){
            achDetails = getAppropriateLangText("nameOfUser")+gv.getUserName()+getAppropriateLangText("separator")+getAppropriateLangText("balanceOfUser")+gv.getBalance();
            achDetails = Base64.encodeToString(achDetails.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        }else {
            achDetails = getAppropriateLangText("nameOfUser")+gv.getUserName()+getAppropriateLangText("separator")+getAppropriateLangText("balanceOfUser")+Balance;
            achDetails = Base64.encodeToString(achDetails.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        }
        // The fields are concatenated in a fixed order: category, provider, user id, order id,
        // bill amount, charges, total and status. totalCharges is a Double, so it prints in Java's
        // Double form, for example 5.9 or 10.0.
        transactionDetails = getAppropriateLangText("category")+category +
                getAppropriateLangText("separator")+getAppropriateLangText("serviceprovidereMailApi")+serviceProviderText+
                getAppropriateLangText("separator")+getAppropriateLangText("internetuserid")+userId+
                getAppropriateLangText("separator")+getAppropriateLangText("orderid")+orderId+
                getAppropriateLangText("separator")+getAppropriateLangText("billamount")+billAmount+
                getAppropriateLangText("separator")+getAppropriateLangText("gstncharges")+totalCharges+
                getAppropriateLangText("separator")+getAppropriateLangText("totalamount")+totalAmount+
                getAppropriateLangText("separator")+getAppropriateLangText("transactionstatus")+statusText;
        transactionDetails =  Base64.encodeToString(transactionDetails.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        // Passes transactionId, which equals orderId, so the receipt request and the payment refer
        // to the same order.
        sendEmailReceipt(transactionId);
    }

    /**
     * Checks the user id, then the provider, then the amount, and stops at the first failure so
     * only one field shows an error. The 1000 ms guard comes after validation, so a failed
     * validation does not update mLastClickTime. Example: a second valid tap 400 ms after the
     * first returns at the guard.
     */
    private void startPayment(){
        if (!validateUserId()) {
            return;
        }
        if (!validateServiceProvider()) {
            return;
        }
        if (!validateAmount()) {
            return;
        }
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        disableResourceAndEnableAfterFiveSec(payNowButton);
        String accountNo = pop.getFieldText(userIdEdit);
        String stringAmount = pop.getFieldText(amountEdit);
        // validateAmount has already parsed this same text, so this parse cannot fail here.
        // amountString then becomes the Double's text, so "250" gives "250.0" and "99.5" stays
        // "99.5".
        Double amountDouble = Double.parseDouble(stringAmount);

        transactionId = pop.generateOrderId(InternetPaymentActivity.this);

        billLabel = "Bill Payment";
        narration = "Internet Bill Payment";
        serviceType = "Internet";
        // payType is fixed from the main screen's reward checkbox at this moment, and
        // submitPayment sends this field rather than re-reading any checkbox.
        payType = getRewardCheckBox().isChecked() ? getAppropriateLangText("payTypeReward") : "wallet";
        transactionType = "transaction";
        accountNumber = accountNo;
        amountString = "" + amountDouble;

        category =getAppropriateLangText("recharge");

        serviceProviderText = pop.getFieldText(serviceProviderEdit);
        userId = pop.getFieldText(userIdEdit);
        billAmount = pop.getFieldText(amountEdit);
        orderId = transactionId;

        // For IPAY_BBPS, the account number is wrapped as a one-element JSON array string, so
        // 12345 becomes ["12345"], and the fetched referenceId goes into optional2. The FSS branch
        // and the final branch both send the plain account number with every other optional field
        // empty.
        if(gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
            optional1 = "[\""+accountNo+"\"]";
            optional2 = referenceId;
            optional3 = "";
            optional4 = "";
            optional5 = "";
            optional6 = "";
            optional7 = "";
        }else if(gv.getIntegrationType().equalsIgnoreCase("FSS")){
            optional1 = accountNo;
            optional2 = "";
            optional3 = "";
            optional4 = "";
            optional5 = "";
            optional6 = "";
            optional7 = "";
        }else {
            optional1 = accountNo;
            optional2 = "";
            optional3 = "";
            optional4 = "";
            optional5 = "";
            optional6 = "";
            optional7 = "";
        }
        
        // Only the charges request is sent here. The payment itself waits until the user confirms
        // in the dialog that its response opens.
        requestChargesAndTax();

    }

    @Override
    public void onRepeatClick(RechargeTransactions rechargeTransaction) {
        userIdEdit.setText(rechargeTransaction.getMobile());
        amountEdit.setText(String.valueOf(Math.round(rechargeTransaction.getAmount().doubleValue())));

        // The loop does not break. If no key matches, spKey and the provider field keep their
        // earlier values. If keys differ only by case, the one HashMap iteration visits last is
        // the one that sticks.
        for (Map.Entry<String, String> sp : serviceProviderMap.entrySet()) {
            if (rechargeTransaction.getServiceProvider().equalsIgnoreCase(sp.getKey())) {
                serviceProviderEdit.setText(sp.getValue());
                gv.setServiceProviderKey(sp.getKey());
                gv.setServiceProviderCode(sp.getKey());
                gv.setServiceProviderName(sp.getValue());
                spKey = sp.getKey();
                providerName = sp.getValue();
            }
        }
        startPayment();
    }

    /**
     * A single watcher class serves three fields. afterTextChanged switches on the id of the view
     * passed to the constructor, so each field gets its own clearing rules.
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
                case R.id.etFINamount:
                    getAmountLayout().setErrorEnabled(false);

                    // A one-character entry that fails pop.isValidFirstDigit is cleared. The
                    // setText call fires this watcher again with length 0, which re-enables the
                    // reward checkbox.
                    if (editable.toString().length() == 1) {
                        if (!pop.isValidFirstDigit(editable.toString())) {
                            getAmountEdit().setText("");
                        }
                    }
                    if (editable.toString().length() == 0) {
                        getRewardCheckBox().setEnabled(true);
                    }
                    // Only text longer than one character is parsed, so a single digit never
                    // changes the reward box. Double.parseDouble accepts forms such as "5." (5.0)
                    // and ".5" (0.5).
                    if (editable.toString().length() > 1) {
                        double value =  Double.parseDouble(editable.toString());
                        updateRewardCheckBox(value);
                    }
                    break;
                case R.id.etFINuserid:
                    // The error is cleared only once the field has text. Deleting back to empty
                    // leaves any earlier error state as it is.
                    if (getUserIdEdit().length() > 0) {
                        getUserIdLayout().setErrorEnabled(false);
                    }
                    break;
                case R.id.etServiceProvider:
                    if (pop.getFieldText(InternetPaymentActivity.this.getServiceProviderEdit()).length() > 0) {
                        getServiceProviderLayout().setErrorEnabled(false);
                    }
                    break;
            }
        }
    }

    @Override
    public void activityLoaded() {
        gv.setPayType("wallet");
        fetchBillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.hideKeyboard(InternetPaymentActivity.this, view);
                String accountNo = getUserIdEdit().getText().toString();

                // Chooses the bill-fetch request by integration type. IPAY_BBPS wraps the account
                // in a JSON array string, and FSS passes the account both as account number and as
                // the first optional field. The default path passes only empty strings, because
                // fetchBill reads the account number straight from the user id field.
                if(gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
                    String Optional1 = "[\""+accountNo+"\"]";
                    fetchBbpsBill(accountNo, Optional1, "", "", "", "", "", "");
                }else if(gv.getIntegrationType().equalsIgnoreCase("FSS")){
                    fetchFssBill(accountNo, accountNo, "", "", "", "", "", "");
                }else {
                    fetchBill("", "", "", "", "", "", "", "");
                }

            }
        });

        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { btnPayNow(view); }

        });

        getUserIdEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Enter or the IME done action on either field triggers btnPayNow. Returning false
                // leaves the event unconsumed, so the default editor action still runs.
                final boolean pressedEnter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                final boolean pressedDone = actionId == EditorInfo.IME_ACTION_DONE;
                if (pressedEnter || pressedDone) {
                    btnPayNow(view);
                }
                return false;
            }
        });
        getAmountEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                final boolean pressedEnter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                final boolean pressedDone = actionId == EditorInfo.IME_ACTION_DONE;
                if (pressedEnter || pressedDone) {
                    btnPayNow(view);
                }
                return false;
            }
        });

        // Each watcher is built with the field it is attached to, which is how afterTextChanged
        // tells the three fields apart.
        getUserIdEdit().addTextChangedListener(new FieldTextWatcher(getUserIdEdit()));
        getServiceProviderEdit().addTextChangedListener(new FieldTextWatcher(getServiceProviderEdit()));
        getAmountEdit().addTextChangedListener(new FieldTextWatcher(getAmountEdit()));

        //amount accepts decimal numbers only
        getAmountEdit().setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // setFilters replaces the whole filter array, so any filter declared for this field in the
        // layout, such as a maximum length, is dropped in favour of this single filter.
        getAmountEdit().setFilters(new InputFilter[] { new DecimalDigitsKeyListener(6, 2) });
        getRewardCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onCheckRewardPoint(compoundButton);
            }
        });

        getServiceProviderEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getServiceProviderLayout().setErrorEnabled(false);
                btnSelectServiceProvider(v);
            }
        });

        // getServiceProvider fills serviceProviderMap without showing a dialog, which lets
        // onRepeatClick match provider keys before the user ever opens the picker.
        getServiceProvider("Internet");
        getRecentStatements("Internet");
    }

    /**
     * Stored content longer than one character is parsed and shown through
     * handleServiceProviderData. For example, "[]" has length 2 and opens an empty list. An empty
     * or one-character string, or any parse failure, goes to switchToServiceRequestHandling
     * instead.
     */
    public void btnSelectServiceProvider(View view){
        try {
            String SP_data = getStaticDataBaseContent().getInternet();
            if (SP_data.length() > 1) {
                JSONArray serviceProvider = new JSONArray(SP_data);
                handleServiceProviderData(serviceProvider);
            }else{
                switchToServiceRequestHandling(view);
            }
        }catch (Exception e){
            switchToServiceRequestHandling(view);
        }
    }

    /**
     * Sends GetRecentTransactions with the category as Statement. Code 2920 shows the list, and
     * any other code of five or more characters shows the no-recents header. Example: "2920" shows
     * the list, "29201" shows the message, and "2921" changes nothing on screen.
     */
    public void getRecentStatements(String category) {
        Document dt = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");
        Element Machine_Id = dt.createElement("Machine_Id");Machine_Id.appendChild(dt.createTextNode(gv.getMachineId()));TA.appendChild(Machine_Id);
        Element Mobile_Number = dt.createElement("Mobile_num");Mobile_Number.appendChild(dt.createTextNode(gv.getMobileNumber()));TA.appendChild(Mobile_Number);
        Element Session_Id = dt.createElement("Session_Id");Session_Id.appendChild(dt.createTextNode(gv.getSessionId()));TA.appendChild(Session_Id);
        Element Statement = dt.createElement("Statement");Statement.appendChild(dt.createTextNode(category));TA.appendChild(Statement);
        String normalRequest = formNormalRequest(dt);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequestNew sr = new VolleyCallBackRequestNew(finalRequest, normalRequest, InternetPaymentActivity.this, R.id.progressBar,"recent_internet");
        sr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    if (responseCode.equals("2920")) {
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("Recent Recharges");
                        recentRecharges.setVisibility(View.VISIBLE);
                        JSONObject authObj = new JSONObject(response);
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        Gson gson = builder.create();
                        // The GetRecentTRXNs array is converted back to a string so Gson can map
                        // it onto a list of RechargeTransactions through the TypeToken.
                        JSONArray jsonFormArr = (JSONArray) authObj.get("GetRecentTRXNs");
                        Type type = new TypeToken<ArrayList<RechargeTransactions>>() {
                        }.getType();
                        ArrayList<RechargeTransactions> list = gson.fromJson(jsonFormArr.toString(), type);
                        // The adapter gets this activity as its listener, so a repeat tap on a row
                        // calls onRepeatClick, with "User ID " as the row label.
                        RechargeTransactionAdapter adapter = new RechargeTransactionAdapter(list, InternetPaymentActivity.this, "User ID ");
                        recentRecharges.setVisibility(View.VISIBLE);
                        recentRecharges.setLayoutManager(new LinearLayoutManager(InternetPaymentActivity.this));
                        recentRecharges.setAdapter(adapter);
                    } else if (responseCode.length() >= 5) {
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("No Recent Recharges Found Here");
                        recentRecharges.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces serviceProviderMap, deserializes the raw array into ServiceProviderDetails with
     * Gson, sorts it, and shows a new dialog with the list stored under the key Recharge. The
     * dialog is created with 10, the type that onFinishText handles by list position.
     */
    public void getSPHashMapList(HashMap<String, String> SP_hashMap, JSONArray serviceProvider){
        try {
            serviceProviderMap = SP_hashMap;

            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<ServiceProviderDetails>>() {
            }.getType();
            serviceProviderList = gson.fromJson(serviceProvider.toString(), type);
            Collections.sort(serviceProviderList, ServiceProviderDetails.comparator);
            serviceProviderDialog = new SearchableListDialog(10);
            Bundle args = new Bundle();
            args.putParcelableArrayList("Recharge", serviceProviderList);
            serviceProviderDialog.setArguments(args);
            serviceProviderDialog.show(getSupportFragmentManager(), "fragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds only the key-to-name map, without opening a dialog. category is used only when the
     * stored content is too short or fails to parse, and in that case it is sent as the Statement
     * of a master-data request.
     */
    public void getServiceProvider(String category) {
        try {
            String SP_data = getStaticDataBaseContent().getInternet();
            if (SP_data.length() > 1) {
                JSONArray serviceProvider = new JSONArray(SP_data);
                serviceProviderMap = new HashMap<String, String>();
                for (int n = 0; n < serviceProvider.length(); n++) {
                    JSONObject object = serviceProvider.get(n) instanceof JSONObject ? (JSONObject) serviceProvider.get(n) : null;
                    String spKey = object.get("Value") + "";
                    String spName = (String) object.get("Text");
                    serviceProviderMap.put(spKey, spName);
                }
            }else{
                handleServiceRequestHandling(category);
            }
        }catch (Exception e){
            handleServiceRequestHandling(category);
        }
    }

    /**
     * Sends Get_MasterTableData and rebuilds serviceProviderMap from the ServiceProviderDetails
     * array in the response. The map is replaced before parsing starts, so a response that fails
     * to parse leaves it empty, and one that fails partway keeps only the entries read before the
     * failure.
     */
    public void handleServiceRequestHandling(String category){
        Document dt = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element Machine_Id = dt.createElement("Machine_Id");Machine_Id.appendChild(dt.createTextNode(gv.getMachineId()));TA.appendChild(Machine_Id);
        Element Mobile_Number = dt.createElement("Mobile_num");Mobile_Number.appendChild(dt.createTextNode(gv.getMobileNumber()));TA.appendChild(Mobile_Number);
        Element Session_Id = dt.createElement("Session_Id");Session_Id.appendChild(dt.createTextNode(gv.getSessionId()));TA.appendChild(Session_Id);
        Element Statement = dt.createElement("Statement");Statement.appendChild(dt.createTextNode(category));TA.appendChild(Statement);
        Element date = dt.createElement("Date");date.appendChild(dt.createTextNode(gv.getCurrentDate()));TA.appendChild(date);
        String normalRequest = formNormalRequest(dt);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest sr = new VolleyCallBackRequest(finalRequest, normalRequest,InternetPaymentActivity.this);
        sr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    serviceProviderMap = new HashMap<String, String>();
                    JSONObject authObj = new JSONObject(response);
                    JSONArray serviceProvider = (JSONArray) authObj.get("ServiceProviderDetails");
                    for (int n = 0; n < serviceProvider.length(); n++) {
                        JSONObject object = serviceProvider.get(n) instanceof JSONObject ? (JSONObject) serviceProvider.get(n) : null;
                        String spKey = object.get("Value") + "";
                        String spName = (String) object.get("Text");
                        serviceProviderMap.put(spKey, spName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Does the same list conversion and dialog display as getSPHashMapList, but it reads the array
     * from a raw response string and leaves serviceProviderMap untouched.
     */
    public void handle_response_browse_plans(String response) {
        try {
            JSONObject authObj = new JSONObject(response);

            JSONArray serviceProvider = (JSONArray) authObj.get("ServiceProviderDetails");
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<ServiceProviderDetails>>() {
            }.getType();
            serviceProviderList = gson.fromJson(serviceProvider.toString(), type);
            Collections.sort(serviceProviderList, ServiceProviderDetails.comparator);
            serviceProviderDialog = new SearchableListDialog(10);
            Bundle args = new Bundle();
            args.putParcelableArrayList("Recharge", serviceProviderList);
            serviceProviderDialog.setArguments(args);
            serviceProviderDialog.show(getSupportFragmentManager(), "fragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void intializeEditableFields() {
        userIdLayout.setHint(getAppropriateLangText("enterUserID"));
        exactBillingNote.setText(getAppropriateLangText("note_exact_billing_amount_for_payment"));
        amountLayout.setHint(getAppropriateLangText("enterAmount"));

        serviceProviderLayout.setHint(getAppropriateLangText("selectServiceProvider"));

        rewardCheckBox.setText(getAppropriateLangText("use_reward_points"));
        rewardPointsText.setText(getAppropriateLangText("rewardPointWorth"));
        payNowButton.setText(getAppropriateLangText("pay_now"));
        fetchBillButton.setText(getAppropriateLangText("fetchBill"));
    }



    /**
     * Asks for the charges that apply to spKey and amountString. On processType 0 it stores charges
     * plus tax in totalCharges and opens the confirmation dialog. Otherwise it shows the server's
     * Message, or a generic message if the response cannot be parsed. The local serviceTax shadows
     * the field of the same name, so that field is not updated here.
     */
    public void requestChargesAndTax(){
        // Transactioncode carries spKey and Amount carries amountString, for example 250.0, so
        // startPayment must set both before this runs.
        Document dt = getFullyFormedDoc();
        TA.setAttribute("type", "GetTrxnTypesCharges");

        Element Machine_Id = dt.createElement("Machine_Id");Machine_Id.appendChild(dt.createTextNode(gv.getMachineId()));TA.appendChild(Machine_Id);
        Element Mobile_Number = dt.createElement("Mobile_num");Mobile_Number.appendChild(dt.createTextNode(gv.getMobileNumber()));TA.appendChild(Mobile_Number);
        Element Transactioncode = dt.createElement("Transactioncode");Transactioncode.appendChild(dt.createTextNode(spKey));TA.appendChild(Transactioncode);
        Element Amount = dt.createElement("Amount");Amount.appendChild(dt.createTextNode(amountString));TA.appendChild(Amount);

        String normalRequest = formNormalRequest(dt);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest sr = new VolleyCallBackRequest(finalRequest, normalRequest,InternetPaymentActivity.this);
        sr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode,int processType) {
                try {
                    JSONObject result = new JSONObject(response);
                    String message = result.getString("Message");
                    if (processType == 0) {
                        Double charges = result.getDouble("Charges");
                        Double serviceTax = result.getDouble("Servicetax");
                        totalCharges = charges + serviceTax;
                        // totalCharges keeps the sum, while the dialog gets charges and tax
                        // separately so it can list them on their own lines and add them to the
                        // amount.
                        showConfirmationDialog(charges,serviceTax);
                    }else {
                        pop.showErrorDialog(InternetPaymentActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(InternetPaymentActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });
    }

    //Bill Fetch
    public void fetchBill(String accountNo, String Optional1, String Optional2,String Optional3,String Optional4, String Optional5,String Optional6, String Optional7)
    {
        // Builds a Billfetch request with its own new Order_Id, separate from transactionId, a
        // fixed Wallet pay type and an empty amount. Account_num is read from the user id field
        // when the request is built.
        Document dt = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");
        Element Machine_Id = dt.createElement("Machine_Id");Machine_Id.appendChild(dt.createTextNode(gv.getMachineId()));TA.appendChild(Machine_Id);
        Element Mobile_Number = dt.createElement("Mobile_num");Mobile_Number.appendChild(dt.createTextNode(gv.getMobileNumber()));TA.appendChild(Mobile_Number);
        Element Session_Id = dt.createElement("Session_Id");Session_Id.appendChild(dt.createTextNode(gv.getSessionId()));TA.appendChild(Session_Id);
        Element Order_Id = dt.createElement("Order_Id");Order_Id.appendChild(dt.createTextNode(pop.generateOrderId(InternetPaymentActivity.this)));TA.appendChild(Order_Id);
        Element date = dt.createElement("Date");date.appendChild(dt.createTextNode(gv.getCurrentDate()));TA.appendChild(date);
        Element TPIN = dt.createElement("TPIN");TPIN.appendChild(dt.createTextNode(gv.getTpin()));TA.appendChild(TPIN);
        Element RequestType = dt.createElement("RequestType");RequestType.appendChild(dt.createTextNode("Billfetch"));TA.appendChild(RequestType);
        Element Paytype = dt.createElement("Paytype");Paytype.appendChild(dt.createTextNode("Wallet"));TA.appendChild(Paytype);
        Element RewardPoints = dt.createElement("RewardPoints");RewardPoints.appendChild(dt.createTextNode(""));TA.appendChild(RewardPoints);
        Element Narration = dt.createElement("Narration");Narration.appendChild(dt.createTextNode(""));TA.appendChild(Narration);
        Element Account_num = dt.createElement("Account_num");Account_num.appendChild(dt.createTextNode(userIdEdit.getText().toString()));TA.appendChild(Account_num);
        Element SpKey = dt.createElement("SpKey");SpKey.appendChild(dt.createTextNode(spKey));TA.appendChild(SpKey);
        Element Amount = dt.createElement("Amount");Amount.appendChild(dt.createTextNode(""));TA.appendChild(Amount);
        Element Location = dt.createElement("Location");Location.appendChild(dt.createTextNode(gv.getLocation()));TA.appendChild(Location);
        Element Optional_1 = dt.createElement("Optional1");Optional_1.appendChild(dt.createTextNode(Optional1));TA.appendChild(Optional_1);
        Element Optional_2 = dt.createElement("Optional2");Optional_2.appendChild(dt.createTextNode(Optional2));TA.appendChild(Optional_2);
        Element Optional_3 = dt.createElement("Optional3");Optional_3.appendChild(dt.createTextNode(Optional3));TA.appendChild(Optional_3);
        Element Optional_4 = dt.createElement("Optional4");Optional_4.appendChild(dt.createTextNode(Optional4));TA.appendChild(Optional_4);
        Element Optional_5 = dt.createElement("Optional5");Optional_5.appendChild(dt.createTextNode(Optional5));TA.appendChild(Optional_5);
        Element Optional_6 = dt.createElement("Optional6");Optional_6.appendChild(dt.createTextNode(Optional6));TA.appendChild(Optional_6);
        Element Optional_7 = dt.createElement("Optional7");Optional_7.appendChild(dt.createTextNode(Optional7));TA.appendChild(Optional_7);
        String normalRequest = formNormalRequest(dt);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest sr = new VolleyCallBackRequest(finalRequest, normalRequest,InternetPaymentActivity.this);
        sr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode,int processType) {
                try {
                    JSONObject authObj = new JSONObject(response);
                    // A four-character response code is treated as success. A whole-number due
                    // amount of 0 or less shows the noDues error, and a positive one is put into
                    // the amount field. A value such as "499.50" fails Integer.parseInt and is put
                    // into the field unchanged.
                    if(responseCode.length() == 4) {
                        JSONObject billDeatils=authObj.getJSONObject("BillData");
                        String dueamount=billDeatils.getString("dueamount");
                        try {
                            Integer dueamountInt = Integer.parseInt(dueamount);
                            if(dueamountInt <= 0) {
                                pop.showErrorDialog(InternetPaymentActivity.this, getString(R.string.oops), getString(R.string.noDues));
                            } else {
                                getAmountEdit().setText(dueamount);
                            }
                        }catch (Exception ex){
                            getAmountEdit().setText(dueamount);
                        }
                    }else if (responseCode.length() > 4) {
                        pop.showMessage(InternetPaymentActivity.this, authObj.getString("Message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
        if (requestCode == 110) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle l = i.getExtras();
                String request_id = l.getString("param_result1");
                String error_message = l.getString("param_result2");
                if (request_id.trim().length() == 5) {
                    pop.showErrorDialog(InternetPaymentActivity.this, getAppropriateLangText("oops"), error_message);
                } else if (request_id.trim().length() == 4) {
                    openPinScreen();
                }
            }
        }
    }

    /**
     * Sets gv's pay type to the reward text when the box is checked and to "wallet" when it is
     * not. It acts only for the view id cbPayBillsInternetUseRewards, and for any other view the
     * switch matches nothing.
     */
    public void onCheckRewardPoint(View v) {
        AppCompatCheckBox checkbox = (AppCompatCheckBox) v;
        boolean isChecked = checkbox.isChecked();
        switch (v.getId()) {
            case R.id.cbPayBillsInternetUseRewards:
                if (isChecked) {
                    gv.setPayType(getAppropriateLangText("payTypeReward"));
                } else {
                    gv.setPayType("wallet");
                }
                break;
        }

    }

    /**
     * Type 3 finds the provider by display name in serviceProviderMap, and if two names are equal
     * the last one visited wins. It does not change the integration type or the fetch button. Type
     * 10 looks up serviceProviderList by position, and it also sets the integration type and the
     * visibility of the fetch button.
     */
    @Override
    public void onFinishText(String inputText, int type, int position) {
        if (type == 3) {
            getServiceProviderEdit().setText(inputText);
            if (pop.getFieldText(getUserIdEdit()).length() > 0) {
                getAmountEdit().requestFocus();
            }
            for (Map.Entry<String, String> sp : serviceProviderMap.entrySet()) {
                if (inputText.equals(sp.getValue())) {
                    gv.setServiceProviderKey(sp.getKey());
                    gv.setServiceProviderCode(sp.getKey());
                    gv.setServiceProviderName(sp.getValue());
                    spKey = sp.getKey();
                    providerName = sp.getValue();
                }
            }
        } else if (type == 10) {
            getServiceProviderEdit().setText(inputText);
            if (pop.getFieldText(getAmountEdit()).length() > 0) {
                getAmountEdit().requestFocus();
            }

            // The position must index the same sorted list the dialog displayed. An out-of-range
            // position throws here, before any field is updated.
            ServiceProviderDetails serviceProviderDetails = serviceProviderList.get(position);
            gv.setServiceProviderKey(serviceProviderDetails.getValue());
            gv.setServiceProviderCode(serviceProviderDetails.getValue());
            gv.setServiceProviderName(serviceProviderDetails.getText());
            spKey =serviceProviderDetails.getValue();
            providerName =serviceProviderDetails.getText();

            try {
                // A provider with no integration value falls back to IPAY, and so does any
                // exception while reading it. This value later chooses the fetch request and the
                // payment method name.
                if (serviceProviderDetails.getIntegration() != null) {
                    gv.setIntegrationType(serviceProviderDetails.getIntegration()); //FSS, IPAY_BBPS, IPAY
                }else{
                    gv.setIntegrationType("IPAY");
                }
            }catch (Exception e){
                gv.setIntegrationType("IPAY");
            }

            // Providers with bill fetch enabled show the fetch button and its divider. For others,
            // both are hidden only if the button is currently visible.
            boolean billFetchEnabled = serviceProviderDetails.getBillFetchEnabled();
            if (billFetchEnabled) {
                fetchBillButton.setText(getAppropriateLangText("fetchBill"));
                fetchBillButton.setVisibility(View.VISIBLE);
                verticalLine.setVisibility(View.VISIBLE);
            } else {
                if (fetchBillButton.getVisibility() == View.VISIBLE) {
                    fetchBillButton.setVisibility(View.GONE);
                    verticalLine.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Uses the Ipay_BBPS_Billfetch request type and sends accountNo as Account_num. The response's
     * reference_id is stored for startPayment to send as optional2. Because reference_id is read
     * before the due check, a response without it throws into the outer catch and the amount field
     * is not filled.
     */
    public void fetchBbpsBill(String accountNo, String Optional1, String Optional2,String Optional3,String Optional4, String Optional5,String Optional6, String Optional7)
    {
        Document dt = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");
        Element Machine_Id = dt.createElement("Machine_Id");Machine_Id.appendChild(dt.createTextNode(gv.getMachineId()));TA.appendChild(Machine_Id);
        Element Mobile_Number = dt.createElement("Mobile_num");Mobile_Number.appendChild(dt.createTextNode(gv.getMobileNumber()));TA.appendChild(Mobile_Number);
        Element Session_Id = dt.createElement("Session_Id");Session_Id.appendChild(dt.createTextNode(gv.getSessionId()));TA.appendChild(Session_Id);
        Element Order_Id = dt.createElement("Order_Id");Order_Id.appendChild(dt.createTextNode(pop.generateOrderId(InternetPaymentActivity.this)));TA.appendChild(Order_Id);
        Element date = dt.createElement("Date");date.appendChild(dt.createTextNode(gv.getCurrentDate()));TA.appendChild(date);
        Element TPIN = dt.createElement("TPIN");TPIN.appendChild(dt.createTextNode(gv.getTpin()));TA.appendChild(TPIN);
        Element RequestType = dt.createElement("RequestType");RequestType.appendChild(dt.createTextNode("Ipay_BBPS_Billfetch"));TA.appendChild(RequestType);
        Element Paytype = dt.createElement("Paytype");Paytype.appendChild(dt.createTextNode("Wallet"));TA.appendChild(Paytype);
        Element RewardPoints = dt.createElement("RewardPoints");RewardPoints.appendChild(dt.createTextNode(""));TA.appendChild(RewardPoints);
        Element Narration = dt.createElement("Narration");Narration.appendChild(dt.createTextNode(""));TA.appendChild(Narration);
        Element Account_num = dt.createElement("Account_num");Account_num.appendChild(dt.createTextNode(accountNo));TA.appendChild(Account_num);
        Element SpKey = dt.createElement("SpKey");SpKey.appendChild(dt.createTextNode(spKey));TA.appendChild(SpKey);
        Element Amount = dt.createElement("Amount");Amount.appendChild(dt.createTextNode(""));TA.appendChild(Amount);
        Element Location = dt.createElement("Location");Location.appendChild(dt.createTextNode(gv.getLocation()));TA.appendChild(Location);
        Element Optional_1 = dt.createElement("Optional1");Optional_1.appendChild(dt.createTextNode(Optional1));TA.appendChild(Optional_1);
        Element Optional_2 = dt.createElement("Optional2");Optional_2.appendChild(dt.createTextNode(Optional2));TA.appendChild(Optional_2);
        Element Optional_3 = dt.createElement("Optional3");Optional_3.appendChild(dt.createTextNode(Optional3));TA.appendChild(Optional_3);
        Element Optional_4 = dt.createElement("Optional4");Optional_4.appendChild(dt.createTextNode(Optional4));TA.appendChild(Optional_4);
        Element Optional_5 = dt.createElement("Optional5");Optional_5.appendChild(dt.createTextNode(Optional5));TA.appendChild(Optional_5);
        Element Optional_6 = dt.createElement("Optional6");Optional_6.appendChild(dt.createTextNode(Optional6));TA.appendChild(Optional_6);
        Element Optional_7 = dt.createElement("Optional7");Optional_7.appendChild(dt.createTextNode(Optional7));TA.appendChild(Optional_7);
        String normalRequest = formNormalRequest(dt);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest sr = new VolleyCallBackRequest(finalRequest, normalRequest,InternetPaymentActivity.this);
        sr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode,int processType) {
                try {
                    JSONObject authObj = new JSONObject(response);
                    if(responseCode.length() == 4) {
                        JSONObject billDeatils=authObj.getJSONObject("BillData");
                        String dueamount=billDeatils.getString("dueamount");
                        referenceId=billDeatils.getString("reference_id");
                        try {
                            Integer dueamountInt = Integer.parseInt(dueamount);
                            if(dueamountInt <= 0) {
                                pop.showErrorDialog(InternetPaymentActivity.this, getString(R.string.oops), getString(R.string.noDues));
                            } else {
                                getAmountEdit().setText(dueamount);
                            }
                        }catch (Exception ex){
                            getAmountEdit().setText(dueamount);
                        }
                    }else if (responseCode.length() > 4) {
                        pop.showMessage(InternetPaymentActivity.this, authObj.getString("Message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the fss_Billfetch request type and is otherwise built like fetchBbpsBill. The click
     * handler passes the same account number both as Account_num and as Optional1.
     */
    public void fetchFssBill(String accountNo, String Optional1, String Optional2,String Optional3,String Optional4, String Optional5,String Optional6, String Optional7)
    {
        Document dt = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");
        Element Machine_Id = dt.createElement("Machine_Id");Machine_Id.appendChild(dt.createTextNode(gv.getMachineId()));TA.appendChild(Machine_Id);
        Element Mobile_Number = dt.createElement("Mobile_num");Mobile_Number.appendChild(dt.createTextNode(gv.getMobileNumber()));TA.appendChild(Mobile_Number);
        Element Session_Id = dt.createElement("Session_Id");Session_Id.appendChild(dt.createTextNode(gv.getSessionId()));TA.appendChild(Session_Id);
        Element Order_Id = dt.createElement("Order_Id");Order_Id.appendChild(dt.createTextNode(pop.generateOrderId(InternetPaymentActivity.this)));TA.appendChild(Order_Id);
        Element date = dt.createElement("Date");date.appendChild(dt.createTextNode(gv.getCurrentDate()));TA.appendChild(date);
        Element TPIN = dt.createElement("TPIN");TPIN.appendChild(dt.createTextNode(gv.getTpin()));TA.appendChild(TPIN);
        Element RequestType = dt.createElement("RequestType");RequestType.appendChild(dt.createTextNode("fss_Billfetch"));TA.appendChild(RequestType);
        Element Paytype = dt.createElement("Paytype");Paytype.appendChild(dt.createTextNode("Wallet"));TA.appendChild(Paytype);
        Element RewardPoints = dt.createElement("RewardPoints");RewardPoints.appendChild(dt.createTextNode(""));TA.appendChild(RewardPoints);
        Element Narration = dt.createElement("Narration");Narration.appendChild(dt.createTextNode(""));TA.appendChild(Narration);
        Element Account_num = dt.createElement("Account_num");Account_num.appendChild(dt.createTextNode(accountNo));TA.appendChild(Account_num);
        Element SpKey = dt.createElement("SpKey");SpKey.appendChild(dt.createTextNode(spKey));TA.appendChild(SpKey);
        Element Amount = dt.createElement("Amount");Amount.appendChild(dt.createTextNode(""));TA.appendChild(Amount);
        Element Location = dt.createElement("Location");Location.appendChild(dt.createTextNode(gv.getLocation()));TA.appendChild(Location);
        Element Optional_1 = dt.createElement("Optional1");Optional_1.appendChild(dt.createTextNode(Optional1));TA.appendChild(Optional_1);
        Element Optional_2 = dt.createElement("Optional2");Optional_2.appendChild(dt.createTextNode(Optional2));TA.appendChild(Optional_2);
        Element Optional_3 = dt.createElement("Optional3");Optional_3.appendChild(dt.createTextNode(Optional3));TA.appendChild(Optional_3);
        Element Optional_4 = dt.createElement("Optional4");Optional_4.appendChild(dt.createTextNode(Optional4));TA.appendChild(Optional_4);
        Element Optional_5 = dt.createElement("Optional5");Optional_5.appendChild(dt.createTextNode(Optional5));TA.appendChild(Optional_5);
        Element Optional_6 = dt.createElement("Optional6");Optional_6.appendChild(dt.createTextNode(Optional6));TA.appendChild(Optional_6);
        Element Optional_7 = dt.createElement("Optional7");Optional_7.appendChild(dt.createTextNode(Optional7));TA.appendChild(Optional_7);
        String normalRequest = formNormalRequest(dt);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest sr = new VolleyCallBackRequest(finalRequest, normalRequest,InternetPaymentActivity.this);
        sr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode,int processType) {
                try {
                    JSONObject authObj = new JSONObject(response);
                    if(responseCode.length() == 4) {
                        JSONObject billDeatils=authObj.getJSONObject("BillData");
                        String dueamount=billDeatils.getString("dueamount");
                        try {
                            Integer dueamountInt = Integer.parseInt(dueamount);
                            if(dueamountInt <= 0) {
                                pop.showErrorDialog(InternetPaymentActivity.this, getString(R.string.oops), getString(R.string.noDues));
                            } else {
                                getAmountEdit().setText(dueamount);
                            }
                        }catch (Exception ex){
                            getAmountEdit().setText(dueamount);
                        }
                    }else if (responseCode.length() > 4) {
                        pop.showMessage(InternetPaymentActivity.this, authObj.getString("Message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets the service category to Internet, hides the keyboard, and starts a screen for result
     * with request code 79 through ActivityNavigator.
     */
    public void switchToServiceRequestHandling(View view){
        ActivityNavigator activityNavigator = new ActivityNavigator();
        gv.setServiceCategory("Internet");
        pop.hideKeyboard(InternetPaymentActivity.this, view);
        activityNavigator.startForResult(79,InternetPaymentActivity.this);
    }

    /**
     * Acts only while the reward box is visible. An amount above rewardBalanceLimit unchecks and
     * disables the box and sets the pay type to wallet. Otherwise it keeps the current check
     * state, syncs the pay type to it, and enables the box. Example: with a limit of 100, typing
     * 150 disables the box, and typing 80 enables it again.
     */
    public void updateRewardCheckBox(double value) {
        if (getRewardCheckBox().getVisibility() == View.VISIBLE) {
            boolean isChecked = getRewardCheckBox().isChecked();
            if (value > rewardBalanceLimit) {
                getRewardCheckBox().setChecked(false);
                gv.setPayType("wallet");
                getRewardCheckBox().setEnabled(false);
            } else {
                getRewardCheckBox().setChecked(isChecked);
                if (isChecked) {
                    gv.setPayType(getAppropriateLangText("payTypeReward"));
                } else {
                    gv.setPayType("wallet");
                }
                getRewardCheckBox().setEnabled(true);
            }
        }
    }

    /**
     * Sends the bill payment request.
     * @param tpin is a tpin value
     * @param method is a type of request
     */
    public void submitPayment(String tpin, String method) {
        // The TPIN is empty when no TPIN was required. Order_Id is the transactionId generated in
        // startPayment, so it must be called after startPayment.
        Document dt = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");
        Element Machine_Id = dt.createElement("Machine_Id");Machine_Id.appendChild(dt.createTextNode(gv.getMachineId()));TA.appendChild(Machine_Id);
        Element Mobile_Number = dt.createElement("Mobile_num");Mobile_Number.appendChild(dt.createTextNode(gv.getMobileNumber()));TA.appendChild(Mobile_Number);
        Element Session_Id = dt.createElement("Session_Id");Session_Id.appendChild(dt.createTextNode(gv.getSessionId()));TA.appendChild(Session_Id);
        Element Date = dt.createElement("Date");Date.appendChild(dt.createTextNode(gv.getCurrentDate()));TA.appendChild(Date);
        Element Order_Id = dt.createElement("Order_Id");Order_Id.appendChild(dt.createTextNode(transactionId));TA.appendChild(Order_Id);
        Element TPIN = dt.createElement("TPIN");TPIN.appendChild(dt.createTextNode(tpin));TA.appendChild(TPIN);
        Element RequestType = dt.createElement("RequestType");RequestType.appendChild(dt.createTextNode(method));TA.appendChild(RequestType);
        Element Paytype = dt.createElement("Paytype");Paytype.appendChild(dt.createTextNode(payType));TA.appendChild(Paytype);
        Element RewardPoints = dt.createElement("RewardPoints");RewardPoints.appendChild(dt.createTextNode(""));TA.appendChild(RewardPoints);
        Element Narration = dt.createElement("Narration");Narration.appendChild(dt.createTextNode(narration));TA.appendChild(Narration);
        Element Account_num = dt.createElement("Account_num");Account_num.appendChild(dt.createTextNode(accountNumber));TA.appendChild(Account_num);
        Element SpKey = dt.createElement("SpKey");SpKey.appendChild(dt.createTextNode(spKey));TA.appendChild(SpKey);
        Element Amount = dt.createElement("Amount");Amount.appendChild(dt.createTextNode(amountString));TA.appendChild(Amount);
        Element Location = dt.createElement("Location");Location.appendChild(dt.createTextNode(gv.getLocation()));TA.appendChild(Location);
        Element Optional_1 = dt.createElement("Optional1");Optional_1.appendChild(dt.createTextNode(optional1));TA.appendChild(Optional_1);
        Element Optional_2 = dt.createElement("Optional2");Optional_2.appendChild(dt.createTextNode(optional2));TA.appendChild(Optional_2);
        // For the provider key BGL, in any letter case, the fixed value LLI is sent as Optional3
        // in place of optional3.
        if(spKey.equalsIgnoreCase("BGL")){
            Element Optional_3 = dt.createElement("Optional3");Optional_3.appendChild(dt.createTextNode("LLI"));TA.appendChild(Optional_3);
        }else{
            Element Optional_3 = dt.createElement("Optional3");Optional_3.appendChild(dt.createTextNode(optional3));TA.appendChild(Optional_3);
        }
        Element Optional_4 = dt.createElement("Optional4");Optional_4.appendChild(dt.createTextNode(optional4));TA.appendChild(Optional_4);
        Element Optional_5 = dt.createElement("Optional5");Optional_5.appendChild(dt.createTextNode(optional5));TA.appendChild(Optional_5);
        Element Optional_6 = dt.createElement("Optional6");Optional_6.appendChild(dt.createTextNode(optional6));TA.appendChild(Optional_6);
        Element Optional_7 = dt.createElement("Optional7");Optional_7.appendChild(dt.createTextNode(optional7));TA.appendChild(Optional_7);
        String normalRequest = formNormalRequest(dt);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest sr = new VolleyCallBackRequest(finalRequest, normalRequest,InternetPaymentActivity.this);
        sr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode,int processType) {
                try {
                    JSONObject result = new JSONObject(response);
                    String message = result.getString("Message");
                    // The status and subject are set before the outcome branch. The receipt flow
                    // that reads them runs only after a successful payment.
                    statusText = message;
                    transactionSubject = getAppropriateLangText("app_name")+getAppropriateLangText("internetrechargeof")+" "+serviceProviderText;
                    // On success the fields under topLayoutInternet are cleared. The receipt still
                    // works because it reads the values startPayment copied into fields, not the
                    // now-empty views.
                    if (processType == 0) {
                        callBalanceEnquiry(InternetPaymentActivity.this);
                        try {
                            String request_id = result.getString("RequestID");
                        }catch (Exception e){
                        }
                        pop.clearFields((ViewGroup) findViewById(R.id.topLayoutInternet));
                        pop.showSuccessDialog(InternetPaymentActivity.this,getAppropriateLangText("success"), getAppropriateLangText("transactionSuccess"));
                        refreshBalanceAfterPayment();
                    } else {
                        pop.showErrorDialog(InternetPaymentActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(InternetPaymentActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });
    }

    /**
     * Starts the balance enquiry that leads to the receipt email.
     */
    private void refreshBalanceAfterPayment() {
        requestBalanceEnquiry();
    }

    /**
     * Checks the user id again, then rejects an amount that is empty, cannot be parsed, or is
     * below 1. For example, "0.5" is rejected and "1" is accepted. There is no upper bound here.
     */
    public boolean validateAmount() {
        if (pop.getFieldText(userIdEdit).isEmpty()) {
            userIdLayout.setError(getAppropriateLangText("enterUserID"));
            userIdEdit.requestFocus();
            return false;
        } else {
            userIdLayout.setErrorEnabled(false);
        }
        if (pop.getFieldText(amountEdit).isEmpty()) {
            amountLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEdit.requestFocus();
            return false;
        }
        double value;
        try {
            value = Double.parseDouble(pop.getFieldText(amountEdit));
        } catch (Exception e) {
            amountLayout.setError(getAppropriateLangText("enterValidAmount"));
            amountEdit.requestFocus();
            return false;
        }
        if (value < 1) {
            amountLayout.setError(getAppropriateLangText("enterValidAmount"));
            amountEdit.requestFocus();
            return false;
        } else {
            amountLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Checks only that the provider field is not empty. It does not check that spKey was matched
     * to a known provider.
     */
    public boolean validateServiceProvider() {
        if (pop.getFieldText(serviceProviderEdit).isEmpty()) {
            serviceProviderLayout.setError(getAppropriateLangText("selectServiceProvider"));
            serviceProviderEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Starts a screen for result with request code 999 through ActivityNavigator.
     */
    public void openPinScreen() {
        ActivityNavigator activityNavigator = new ActivityNavigator();
        activityNavigator.startForResult(999,InternetPaymentActivity.this);
    }

    //Internet pay
    public void showConfirmationDialog(double charges,double serviceTax) {
        // amountString is parsed again and net payable is amount plus charges plus tax. Example:
        // 250.0 + 5.0 + 0.9 gives 255.9, which is stored in both totalAmount and
        // totalAmountString.
        Double amount = Double.parseDouble(amountString);
        Double netPayableAmount = (amount + charges + serviceTax);
        totalAmount = totalAmountString = netPayableAmount+"";
        String Service_Provider_Name = providerName;
        String ConfUserID = getAppropriateLangText("confUserId");
        String User_ID = pop.getFieldText(userIdEdit);
        Double Transaction_Amount = amount;
        Double Customer_Charges = charges;
        Double Service_Tax = serviceTax;
        Double Net_Payable_Amount = netPayableAmount;
        AlertDialog.Builder alert = new AlertDialog.Builder(InternetPaymentActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.custom_imps_confirmation_popup, null);
        alert.setView(alertLayout);
        alert.setCancelable(true);

        final TouchyWebView webView = (TouchyWebView) alertLayout.findViewById(R.id.imps_charges_details);
        final AppCompatCheckBox useRewards = (AppCompatCheckBox) alertLayout.findViewById(R.id.cbPayBillsUseRewards);
        final TextView point = (CustomTextView) alertLayout.findViewById(R.id.tvPayBillsRewardPointsAmount);
        final TextView title = (CustomTextView) alertLayout.findViewById(R.id.title_text);
        final AppCompatCheckBox use_CustomerAccount = (AppCompatCheckBox) alertLayout.findViewById(R.id.cbPayUsingCustomerAcc);
        final Button cancel = (CustomAppCompatButton) alertLayout.findViewById(R.id.custom_popup_cancel_button);
        final Button confirm = (CustomAppCompatButton) alertLayout.findViewById(R.id.custom_popup_confirm_button);
        title.setText(getAppropriateLangText("confirmation"));
        useRewards.setText(getAppropriateLangText("use_reward_points"));
        use_CustomerAccount.setText(getAppropriateLangText("pay_using_customer_account"));
        point.setText(getAppropriateLangText("rewardPointWorth"));
        cancel.setText(getAppropriateLangText("dialog_cancel"));
        confirm.setText(getAppropriateLangText("send"));

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(false);
        // The customer-account option is hidden when the flag is "1". A hidden box stays
        // unchecked, so the confirm handler goes on to the wallet path.
        if (gv.getCustomerAccountFlag().equalsIgnoreCase("1")) {
            use_CustomerAccount.setVisibility(View.GONE);
        }

        webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        String F_srv_pro_name = getAppropriateLangText("confServiceProviderName");
        String F_Amount = getAppropriateLangText("confAmount");
        String F_Cust_Charges = getAppropriateLangText("confTransactionCharges");
        String F_Serv_Tax = getAppropriateLangText("confServiceTax");
        String F_Net_Amount = getAppropriateLangText("confNetPaybleAmount");

        // The user id and provider name are HTML-escaped with TextUtils.htmlEncode. The localized
        // labels are inserted as they are, and the amounts go through formater before being placed
        // after the currency sign.
        String html = "" +
                "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + ConfUserID + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + TextUtils.htmlEncode(String.valueOf(User_ID)) + "</td>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + F_srv_pro_name + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + TextUtils.htmlEncode(String.valueOf(Service_Provider_Name)) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + F_Amount + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(Transaction_Amount) + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + F_Cust_Charges + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(Customer_Charges) + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + F_Serv_Tax + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(Service_Tax) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + F_Net_Amount + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + formater.format(Net_Payable_Amount) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";

        webView.loadUrl("about:blank");
        webView.loadData(html, "text/html; charset=UTF-8", null);
        final AlertDialog dialog = alert.create();
        confirm.setText(getAppropriateLangText("pay"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel resets gv's pay type to the payTypeWallet text and closes the dialog
                // without sending anything.
                gv.setPayType(getAppropriateLangText("payTypeWallet"));
                dialog.dismiss();
            }
        });

        useRewards.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onCheckRewardPoint(compoundButton);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Double Total_Balance = gv.getBalance();
                // Only an unchecked customer-account box continues. If it is checked, confirm just
                // closes the dialog.
                boolean is_customer_account_active = !use_CustomerAccount.isChecked();
                if (is_customer_account_active) {
                    // Net payable must not exceed the stored balance. Otherwise the shortfall is
                    // rounded up to a whole number for the insufficient-balance dialog. Example:
                    // net 255.9 and balance 200.0 give ceil(55.9) = 56.
                    if (netPayableAmount <= Total_Balance) {
                        Double tpinLimit;
                        try {
                            // An unparsable limit becomes 0.0. In that case any positive amount
                            // needs a TPIN when both flags are set.
                            tpinLimit = Double.parseDouble(gv.getTpinLimit());
                        } catch (NumberFormatException nfe) {
                            tpinLimit = 0.0;
                        }
                        // The TPIN is asked for only if the required flag is "1", the enabled flag
                        // is "true", and the amount before charges is above the limit. Example:
                        // with a limit of 1000, an amount of 1000 skips the TPIN and 1000.5 asks
                        // for it.
                        if (gv.getTpinRequiredFlag().equalsIgnoreCase("1")
                                && gv.getTpinEnabledFlag().equalsIgnoreCase("true")
                                && Transaction_Amount > tpinLimit) {
                            final AlertDialog tpinFromUser = getTPINFromUser(InternetPaymentActivity.this, "Enter your 4 digit TPIN to proceed");
                            btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    // The TPIN must be exactly four characters. Otherwise an error
                                    // shows and the dialog stays open for another try.
                                    if (pop.getFieldText(InternetPaymentActivity.this.et_tpin_utility_confirmTpin).length() != 4) {
                                        input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                        et_tpin_utility_confirmTpin.requestFocus();
                                    } else {
                                        tpinFromUser.dismiss();
                                        String tpin = pop.getFieldText(InternetPaymentActivity.this.et_tpin_utility_confirmTpin);
                                        // The integration type selects the payment method name:
                                        // IPAY_BBPS sends Ipay_BBPS_BillPayment, FSS sends
                                        // FSS_PAYMENT, and any other type sends transaction.
                                        if (gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
                                            submitPayment(tpin, "Ipay_BBPS_BillPayment");
                                        }else if (gv.getIntegrationType().equalsIgnoreCase("FSS")) {
                                            submitPayment(tpin, "FSS_PAYMENT");
                                        }
                                        else  {
                                            submitPayment(tpin, "transaction");
                                        }
                                    }
                                }
                            });
                            btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    tpinFromUser.dismiss();
                                }
                            });
                            tpinFromUser.show();
                        } else {
                            // When no TPIN is needed, an empty TPIN is sent with the same method
                            // names chosen by integration type.
                            String tpin = "";
                            if (gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
                                submitPayment(tpin,"Ipay_BBPS_BillPayment");
                            }else if (gv.getIntegrationType().equalsIgnoreCase("FSS")){
                                submitPayment(tpin,"FSS_PAYMENT");
                            }
                            else{
                                submitPayment(tpin,"transaction");
                            }
                        }
                    } else {
                        // The shortfall is cast to int after Math.ceil, so the dialog always
                        // receives a whole number.
                        double neededBalance = Math.ceil(netPayableAmount - Total_Balance);
                        int neededBalanceInt = (int) neededBalance;
                        pop.showInsufficientBalanceDialog(InternetPaymentActivity.this, getAppropriateLangText("oops")+"\n"+getAppropriateLangText("insufficientBalance"), gv.getWalletTopUpInfo(), neededBalanceInt);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Checks only that the field is not empty. No format or length rule is applied to the user id.
     */
    public boolean validateUserId() {
        boolean isValid = true;
        if (pop.getFieldText(userIdEdit).length() != 0) {
            String userIdString = pop.getFieldText(userIdEdit).trim();
        } else {
            isValid = false;
            userIdLayout.setError(getAppropriateLangText("enterUserID"));
            userIdEdit.requestFocus();
        }
        return isValid;
    }

    private AppCompatCheckBox getRewardCheckBox() {
        return rewardCheckBox;
    }

    private CustomEditText getAmountEdit() {
        return amountEdit;
    }

    private CustomEditText getUserIdEdit() { return userIdEdit; }

    private CustomEditText getServiceProviderEdit() { return serviceProviderEdit; }

    private CustomTextInputLayout getAmountLayout() {
        return amountLayout;
    }

    private CustomTextInputLayout getUserIdLayout() { return userIdLayout; }

    private CustomTextInputLayout getServiceProviderLayout() { return serviceProviderLayout; }

    /**
     * Called by the Pay Now button and by the editor actions on both fields. The view argument is
     * not used.
     */
    public void btnPayNow(View view) {
        startPayment();
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public int getView() {
        // Returns the layout whose view ids findViewByIds looks up, so the two must stay in sync.
        return R.layout.fragment_internet;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("internet");
    }
}
