/*
 * Runs a DTH recharge screen: the user picks a provider and enters a subscriber id and amount. The
 * code then validates them, asks the server for charges, shows a confirmation with the net total,
 * optionally takes a 4-digit TPIN, and submits the payment. Providers come from stored static
 * content when it parses, otherwise from a Get_MasterTableData request, and a
 * GetRecentTransactions request fills a list whose repeat action refills the form and pays again.
 * String fields carry state between steps: onFinishText or onRepeatClick set spKey and
 * providerValue, startPayment sets amount, order id and optional fields, and submitPayment and the
 * email step read them. After a successful payment a balance enquiry runs, and its result, or an
 * empty string on failure, feeds prepareEmailDetails, which Base64-encodes a summary and sends it
 * as an eMail_API request.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequestNew;
import com.ta.wallet.tawallet.agent.Controller.TouchyWebView;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.adapter.RechargeTransactionAdapter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;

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
 * Implements the provider picker callback through onFinishText and the recent list's repeat action
 * through onRepeatClick, so both paths can set the provider before startPayment runs.
 */
public class DTHActivity extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener,RechargeTransactionAdapter.OnRepeatClickListener {

    /**
     * Filled by Gson in getSPHashMapList and sorted with ServiceProviderDetails.comparator. It
     * stays null until the picker has been opened from static data; onFinishText's lookup then
     * throws and falls back to IPAY.
     */
    ArrayList<ServiceProviderDetails> serviceProviders;
    private CustomTextInputLayout subIdLayout, amountLayout, providerLayout;
    private CustomEditText subIdEdit, amountEdit, providerEdit;
    SearchableListDialog providerDialog;
    CoordinatorLayout coordinatorLayout;
    AppCompatCheckBox rewardCheckBox;
    CustomTextView rewardPointsText;
    CustomAppCompatButton payNowButton,browsePlansButton;
    CustomTextView spinnerTextView;
    RecyclerView recentRecyclerView;
    TextView headerText;

    /**
     * walletBalance is the limit updateRewardCheckbox compares the typed amount against.
     */
    Double baseCharges=0.0,grossAmount=0.0,walletBalance=0.0,lastBalance=0.0;
    /**
     * All start as empty strings so they can be put into XML text nodes as they are. startPayment
     * and the server callbacks fill them, and submitPayment and the email step read them.
     */
    String transactionCategory="",providerName="",subscriberNumber="",billerLabel="",billAmountText="",totalAmountText="",transactionStatus="",transactionSubject="", achDetails ="", transactionDetails ="",orderId="",serviceCode="",generatedOrderId="",serviceType="",providerValue="",
            transactionType="",payType="",billTitle="",paymentNote="",narration="",accountNumber="",spKey="",amountText="",totalText="";
    /**
     * Sent as Optional1 to Optional7 in submitPayment and chosen by integration type in
     * startPayment. For subscriber id 12345, IPAY_BBPS gives optional1 the JSON array text
     * ["12345"] and optional2 serviceCode; FSS gives optional1 just 12345; any other type leaves
     * all seven empty.
     */
    String optional1 = "", optional2 = "", optional3 = "", optional4 = "", optional5 = "", optional6 = "", optional7 = "";
    /**
     * Maps each provider's Value, turned into a string, to its display Text. Several methods
     * replace it as a whole; onFinishText looks it up by Text and onRepeatClick by key, ignoring
     * case.
     */
    HashMap<String, String> serviceProviderMap = new HashMap<>();
    /**
     * Sum of Charges and Servicetax from the charges response; written into the emailed
     * transaction details.
     */
    Double serviceCharges=0.0;


    /**
     * Every listener, hint and validator later dereferences these fields, so they must be bound
     * before activityLoaded or intializeEditableFields touch them.
     */
    private void findViewByIds() {
        subIdLayout = findViewById(R.id.input_layout_DTHsubid);
        amountLayout = findViewById(R.id.input_layout_DTHamount);
        providerLayout = findViewById(R.id.input_layout_serviceprovider);
        subIdEdit = findViewById(R.id.etFDsubid);
        amountEdit = findViewById(R.id.etFDamount);
        providerEdit = findViewById(R.id.etServiceProvider);
        coordinatorLayout = findViewById(R.id.clFD);
        rewardCheckBox = findViewById(R.id.cbPayBillsDTHUseRewards);
        rewardPointsText = findViewById(R.id.tvPayBillsDTHRewardPointsAmount);
        payNowButton =  findViewById(R.id.btnFDpaynow);
        browsePlansButton = findViewById(R.id.tvbrowsePlans);
        spinnerTextView = findViewById(R.id.spinnerText);
        headerText = findViewById(R.id.header);
        recentRecyclerView = findViewById(R.id.recyclerView);
    }


    /**
     * Builds a Value-to-Text map from the provider array and hands both to getSPHashMapList. If
     * any entry has no Value or Text, or Text is not a string, the exception is swallowed and no
     * picker opens.
     */
    private void handleServiceProviderData(JSONArray spDetails)
    {
        HashMap<String, String> rechargeType = new HashMap<>();
        try {
            for (int i = 0; i < spDetails.length(); i++) {
                JSONObject mainObj = (JSONObject) spDetails.get(i);
                // Concatenating with an empty string turns a numeric Value such as 12 into the key
                // "12".
                String value = ""+mainObj.get("Value");
                String text = (String) mainObj.get("Text");
                // A repeated Value replaces the earlier entry, so the map keeps the last Text for
                // that key.
                rechargeType.put(value,text);
            }
            getSPHashMapList(rechargeType,spDetails);
        }catch(Exception e)
        {
            //Ignored
        }
    }

    /**
     * Replaces serviceProviderMap, parses the same array into serviceProviders and sorts it, then
     * opens the searchable picker. A parse failure is ignored, so the picker still opens while
     * serviceProviders keeps its previous value.
     */
    public void getSPHashMapList(HashMap<String, String> rechargeType, JSONArray spDetails) {
        serviceProviderMap = rechargeType;
        try {
            Type type = new TypeToken<ArrayList<ServiceProviderDetails>>() {}.getType();
            serviceProviders = new Gson().fromJson(spDetails.toString(), type);
            Collections.sort(serviceProviders,ServiceProviderDetails.comparator);
        } catch (Exception ex) {
            //ignored
        }
        // onFinishText only acts when requestTag is 3, the same number given here.
        providerDialog = new SearchableListDialog(3);
        Bundle bundle = new Bundle();
        bundle.putSerializable("RechargeHashMap", rechargeType);
        providerDialog.setArguments(bundle);
        providerDialog.show(getSupportFragmentManager(), "fragment");
    }


    /**
     * Sends a Balance_Enquiry request after a payment. With processType 0 it stores Balance and
     * passes it on; otherwise it passes an empty string. A missing Message or Balance throws and
     * also passes an empty string, so the email step runs in every outcome the callback reaches.
     */
    private void requestBalanceEnquiry() {
        Document document = getFullyFormedDoc();

        //set values to internal tags of balance enquiry tag
        TA.setAttribute("type", "Balance_Enquiry");

        Element machineID = document.createElement("Machine_Id");
        machineID.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(machineID);

        Element mobNumber = document.createElement("Mobile_num");
        mobNumber.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobNumber);

        Element session_id = document.createElement("Session_Id");
        session_id.appendChild(document.createTextNode(gv.getSessionId()));
        TA.appendChild(session_id);

        Element dateTag = document.createElement("Date");
        dateTag.appendChild(document.createTextNode(gv.getCurrentTimestamp()));
        TA.appendChild(dateTag);

        String normalRequest = formNormalRequest(document);
        String finalRequest = formFinalRequest(normalRequest);
        ServerRequest serverRequests = new ServerRequest(finalRequest, normalRequest, this, Boolean.FALSE);
        // The callback runs later, after the request returns; nothing after this call waits for
        // it.
        serverRequests.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("Message");
                    if (processType == 0) {
                        Double balance = jsonObject.getDouble("Balance");
                        gv.setBalance(balance);
                        DTHActivity.sendBalanceResult(DTHActivity.this, "" + balance);
                    } else {
                        DTHActivity.sendBalanceResult(DTHActivity.this, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendBalanceResult(DTHActivity.this, "");
                }
            }
        });
    }


    /**
     * Sends the eMail_API request. payMode goes into the OrderID tag, and callers pass
     * generatedOrderId. achDetails and transactionDetails must already hold the Base64 text built
     * by prepareEmailDetails, which is why only that method calls this.
     */
    private void requestEmailApi(String payMode) {
        Document document = getFullyFormedDoc();

        //set values to internal tags of e-mail api tag
        TA.setAttribute("type", "eMail_API");

        Element elem1 = document.createElement("Machine_Id");
        elem1.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(elem1);

        Element elem2 = document.createElement("Mobile_num");
        elem2.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(elem2);

        Element elem3 = document.createElement("OrderID");
        elem3.appendChild(document.createTextNode(payMode));
        TA.appendChild(elem3);

        Element elem4 = document.createElement("Trxn_category");
        elem4.appendChild(document.createTextNode(transactionCategory));
        TA.appendChild(elem4);

        Element elem5 = document.createElement("Trxn_Status");
        elem5.appendChild(document.createTextNode(transactionStatus));
        TA.appendChild(elem5);

        Element elem6 = document.createElement("Ach_Details");
        elem6.appendChild(document.createTextNode(achDetails));
        TA.appendChild(elem6);

        Element elem7 = document.createElement("Trxn_Details");
        elem7.appendChild(document.createTextNode(transactionDetails));
        TA.appendChild(elem7);

        Element elem8 = document.createElement("Trxn_Subject");
        elem8.appendChild(document.createTextNode(transactionSubject));
        TA.appendChild(elem8);

        Element elem9 = document.createElement("email_ID");
        elem9.appendChild(document.createTextNode(gv.getEmailId()));
        TA.appendChild(elem9);

        // Statement is the fixed text Insert, and the three Option tags are sent empty.
        Element elem10 = document.createElement("Statement");
        elem10.appendChild(document.createTextNode("Insert"));
        TA.appendChild(elem10);

        Element elem11 = document.createElement("Option1");
        elem11.appendChild(document.createTextNode(""));
        TA.appendChild(elem11);

        Element elem12 = document.createElement("Option2");
        elem12.appendChild(document.createTextNode(""));
        TA.appendChild(elem12);

        Element elem13 = document.createElement("Option3");
        elem13.appendChild(document.createTextNode(""));
        TA.appendChild(elem13);

        Element dateTag = document.createElement("Date");
        dateTag.appendChild(document.createTextNode(gv.getCurrentTimestamp()));
        TA.appendChild(dateTag);

        String normalRequest = formNormalRequest(document);
        String finalRequest = formFinalRequest(normalRequest);
        ServerRequest serverRequests = new ServerRequest(finalRequest, normalRequest, this, Boolean.FALSE);
        serverRequests.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Only the Message is read; the reply changes no screen state.
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("Message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the Base64 summaries for the email request and sends it. An empty balance string
     * falls back to the stored getBalance value; any other string is used as given.
     */
    private void prepareEmailDetails(String balance)
    {
                // Base64.DEFAULT wraps the output into lines and ends it with a newline, so the
                // encoded text can span several lines.
                achDetails = (balance.equalsIgnoreCase("")) ?
                        Base64.encodeToString((getAppropriateLangText("nameOfUser") + gv.getUserName() + getAppropriateLangText("separator") + getAppropriateLangText("balanceOfUser") + gv.getBalance()).getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)
                        : Base64.encodeToString((getAppropriateLangText("nameOfUser") + gv.getUserName() + getAppropriateLangText("separator") + getAppropriateLangText("balanceOfUser") + balance).getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                // Joins localized labels and values with the separator text: category, provider,
                // subscriber, order id, bill amount, serviceCharges, total and status. For a bill
                // of 200 with charges 1.0 and tax 0.18, the charges part shows their sum, about
                // 1.18, and the total shows the net from showConfirmationDialog.
                transactionDetails =Base64.encodeToString((getAppropriateLangText("category") + transactionCategory + getAppropriateLangText("separator") + getAppropriateLangText("serviceprovidereMailApi") + providerName + getAppropriateLangText("separator") + getAppropriateLangText("subscriberNum") + subscriberNumber + getAppropriateLangText("separator") + getAppropriateLangText("orderid") + orderId + getAppropriateLangText("separator") + getAppropriateLangText("billamount") + billAmountText + getAppropriateLangText("separator") + getAppropriateLangText("gstncharges") + serviceCharges + getAppropriateLangText("separator") + getAppropriateLangText("totalamount") + totalAmountText + getAppropriateLangText("separator") + getAppropriateLangText("transactionstatus") + transactionStatus).getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                requestEmailApi(generatedOrderId);
    }


    /**
     * Entry point for the pay button, the editor Done action and onRepeatClick. Validation runs
     * subscriber id, then provider, then amount, and stops at the first failure with an error on
     * that field. The one-second debounce is checked only after validation passes, so failed
     * attempts do not reset mLastClickTime.
     */
    private void startPayment() {
        if (!validateSubscriberId()) return;
        if (!validateServiceProvider()) return;
        if (!validateAmount()) return;
        // A second call within 1000 ms of the last accepted one returns without doing anything.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }mLastClickTime = SystemClock.elapsedRealtime();
        disableResourceAndEnableAfterFiveSec(payNowButton);
        gv = (GlobalClass)getApplicationContext();
        String subId = pop.getText(subIdEdit);
        // Parsing cannot fail here because validateAmount has already parsed the same text.
        // amountText is built from the Double, so an entry of 200 becomes "200.0" in the Amount
        // tags.
        Double amountNum = Double.parseDouble(pop.getText(amountEdit));
        generatedOrderId = pop.generateOrderId(this);
        billTitle = "Bill Payment";
        // Reward payment uses the localized payTypeReward text; otherwise the fixed value wallet
        // is sent as Paytype.
        payType = rewardCheckBox.isChecked() ? getAppropriateLangText("payTypeReward") : "wallet";
        transactionType = "transaction";
        serviceType = "DTH";
        narration = "DTH Recharge";
        accountNumber = subId;
        amountText = "" + amountNum;
        transactionCategory = getAppropriateLangText("recharge");
        providerName = pop.getText(providerEdit);
        subscriberNumber = pop.getText(subIdEdit);
        billAmountText = pop.getText(amountEdit);
        // orderId and generatedOrderId hold the same value. The first is shown in the email
        // details; the second is sent as Order_Id and as the email OrderID.
        orderId = generatedOrderId;

        // The integration type was set by onFinishText or onRepeatClick, and it picks how the
        // subscriber id is packed into the optional fields.
        if (gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
            optional1 = "[\"" + subId + "\"]";
            optional2 = serviceCode;
            optional3 = "";
            optional4 = "";
            optional5 = "";
            optional6 = "";
            optional7 = "";
        } else if (gv.getIntegrationType().equalsIgnoreCase("FSS")) {
            optional1 = "" + subId;
            optional2 = "";
            optional3 = "";
            optional4 = "";
            optional5 = "";
            optional6 = "";
            optional7 = "";
        } else {
            optional1 = "";
            optional2 = "";
            optional3 = "";
            optional4 = "";
            optional5 = "";
            optional6 = "";
            optional7 = "";
        }

        // The flow continues in the charges callback, which opens the confirmation dialog on
        // success.
        requestChargesAndTax();
    }


    /**
     * Fallback when stored provider data is too short or fails to parse: records the service type
     * DTH, hides the keyboard and navigates with code 79.
     */
    private void switchToServiceRequestHandling(View v)
    {
        ActivityNavigator navigator = new ActivityNavigator();
        gv.setServiceType("DTH");
        pop.hideKeyboard(this,v);
        navigator.navigate(79,this);
    }

    @Override
    public void onRepeatClick(RechargeTransactions rechargeTransactions) {
        subIdEdit.setText(rechargeTransactions.getMobile());
        amountEdit.setText(String.valueOf(Math.round(rechargeTransactions.getAmount())));
        for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
            if (rechargeTransactions.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                providerEdit.setText(entry.getValue());
                gv.setServiceProviderKey(entry.getKey());
                gv.setServiceProviderCode(entry.getKey());
                gv.setServiceProviderName(entry.getValue());
                spKey = entry.getKey();
                providerValue = entry.getValue();
            }
        }
        // Resetting before the search keeps an integration chosen for an earlier provider from
        // carrying over.
        gv.setIntegrationType("IPAY");
        if (serviceProviders != null) {
            for (ServiceProviderDetails provider : serviceProviders) {
                if (spKey.equals(String.valueOf(provider.getValue())) && provider.getIntegration() != null) {
                    gv.setIntegrationType(provider.getIntegration());
                }
            }
        }
        // Goes through the same validation, debounce and charges request as a manual tap.
        startPayment();
    }


    @Override
    public void activityLoaded() {
        gv.setPayType("wallet");
        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPayNow(v);
            }
        });
        browsePlansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBrowserPlans(v);
            }
        });
        // Only the subscriber and provider fields get a FieldTextWatcher here.
        subIdEdit.addTextChangedListener(new DTHActivity.FieldTextWatcher(subIdEdit));
        providerEdit.addTextChangedListener(new DTHActivity.FieldTextWatcher(providerEdit));
        // Either an ENTER key event or the Done action starts payment. It returns false so the
        // default editor action still runs; repeated calls within a second are dropped by
        // startPayment's debounce.
        amountEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    handled = true;
                }
                if (i == EditorInfo.IME_ACTION_DONE) handled = true;
                if (handled) btnPayNow(textView);
                return false;
            }
        });
        providerEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the provider and amount errors before the picker opens, so stale messages
                // do not stay under the fields.
                DTHActivity.this.providerLayout.setErrorEnabled(false);
                DTHActivity.this.amountLayout.setErrorEnabled(false);
                DTHActivity.this.btnSelectServiceProvider(view);
            }
        });
        rewardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onCheckRewardPoint(compoundButton);
            }
        });

        // Both requests use the key DTH. getServiceProvider may fill the map from stored data
        // without any network call.
        getServiceProvider("DTH");
        getRecentStatements("DTH");
    }

    /**
     * Requires a provider first; validateServiceProvider also sets an error on the field, and a
     * toast is shown as well. The selected plan id is set to -1 before navigating with code 82.
     */
    public void btnBrowserPlans(View view) {
        if (!validateServiceProvider()) {
            pop.showToast(getAppropriateLangText("selectServiceProvider"),this);
            return;
        }
        gv.setSelectedPlanId("-1");
        ActivityNavigator navigator = new ActivityNavigator();
        navigator.navigate(82,this);
    }

    /**
     * Stored DTH content longer than one character is parsed and opens the picker. A string of 0
     * or 1 characters, a null result or a parse error instead goes to
     * switchToServiceRequestHandling.
     */
    public void btnSelectServiceProvider(View view)
    {
        try {
            String spDetails = getStaticDataBaseContent().getDTH();
            if(spDetails.length()>1)
            {
                    JSONArray jsonArray = new JSONArray(spDetails);
                    handleServiceProviderData(jsonArray);
            }
            else
            {
                    switchToServiceRequestHandling(view);
            }
        }catch (Exception e)
        {
                switchToServiceRequestHandling(view);
        }
    }

    /**
     * Requests recent transactions for the given category with a progress bar and the tag
     * recent_dth. Response code 2920 parses GetRecentTRXNs into the list. Any other code of five
     * or more characters shows the no-recents header and hides the list, and shorter codes change
     * nothing.
     */
    public void getRecentStatements(String category){
        Document document = getFullyFormedDoc();

        //set values to internal tags of recent transactions tag
        TA.setAttribute("type", "GetRecentTransactions");

        Element elem1 = document.createElement("Machine_Id");
        elem1.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(elem1);

        Element elem2 = document.createElement("Mobile_num");
        elem2.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(elem2);

        Element elem3 = document.createElement("Session_Id");
        elem3.appendChild(document.createTextNode(gv.getSessionId()));
        TA.appendChild(elem3);

        Element elem4 = document.createElement("Statement");
        elem4.appendChild(document.createTextNode(category));
        TA.appendChild(elem4);



        String normalRequest = formNormalRequest(document);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequestNew serverRequests = new VolleyCallBackRequestNew(finalRequest, normalRequest, this, R.id.progressBar,"recent_dth");
        serverRequests.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    if(responseCode.equals("2920")){
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("Recent Recharges");
                        recentRecyclerView.setVisibility(View.VISIBLE);
                        JSONObject jsonObject1 = new JSONObject(response);
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        Gson gson = builder.create();
                        JSONArray recentBookings = (JSONArray) jsonObject1.get("GetRecentTRXNs");
                        Type type = new TypeToken<ArrayList<RechargeTransactions>>() {}.getType();
                        ArrayList<RechargeTransactions> bil = gson.fromJson(recentBookings.toString(), type);
                        // The activity is passed in and implements the adapter's
                        // OnRepeatClickListener; Subscriber ID is the label text given to the
                        // adapter.
                        RechargeTransactionAdapter priceTransactionAdapter = new RechargeTransactionAdapter(bil,DTHActivity.this,"Subscriber ID");
                        recentRecyclerView.setVisibility(View.VISIBLE);
                        recentRecyclerView.setLayoutManager(new LinearLayoutManager(DTHActivity.this));
                        recentRecyclerView.setAdapter(priceTransactionAdapter);
                    }  else if (responseCode.length() >= 5) {
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("No Recent Recharges Found Here");
                        recentRecyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Fills serviceProviderMap from stored content when it is longer than one character, without
     * opening a picker. Otherwise, or on any parse error, it asks the server with key as the
     * Statement; key is used only on that path.
     */
    public void getServiceProvider(String key)
    {
        try {
            String spDetails = getStaticDataBaseContent().getDTH();
            if(spDetails.length()>1) {
                JSONArray jsonArray = new JSONArray(spDetails);
                serviceProviderMap = new HashMap<String, String>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject mainObj = (JSONObject) jsonArray.get(i);
                    String value = "" + mainObj.get("Value");
                    String text = (String) mainObj.get("Text");
                    serviceProviderMap.put(value, text);

                }
            }
            else
            {
                handleServiceRequestHandling(key);
            }
        }catch (Exception e)
        {
            handleServiceRequestHandling(key);
        }
    }
    /**
     * Sends Get_MasterTableData with the given Statement and rebuilds serviceProviderMap from
     * ServiceProviderDetails. It does not fill serviceProviders or open a picker.
     */
    public void handleServiceRequestHandling(String statement)
    {
        Document document = getFullyFormedDoc();

        //set values to internal tags of master table data tag
        TA.setAttribute("type", "Get_MasterTableData");

        Element elem1 = document.createElement("Machine_Id");
        elem1.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(elem1);
        Element elem2 = document.createElement("Mobile_num");
        elem2.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(elem2);
        Element elem3 = document.createElement("Session_Id");
        elem3.appendChild(document.createTextNode(gv.getSessionId()));
        TA.appendChild(elem3);
        Element elem4 = document.createElement("Statement");
        elem4.appendChild(document.createTextNode(statement));
        TA.appendChild(elem4);
        Element elem5 = document.createElement("Date");
        elem5.appendChild(document.createTextNode(gv.getCurrentTimestamp()));
        TA.appendChild(elem5);
        String normalRequest = formNormalRequest(document);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest serverRequests = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        serverRequests.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // The map is replaced before parsing, so a failure partway through leaves it
                    // empty or partly filled.
                    serviceProviderMap = new HashMap<String, String>();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray spDetails = (JSONArray) jsonObject.get("ServiceProviderDetails");
                    for (int i = 0; i < spDetails.length(); i++) {
                        JSONObject mainObj = (JSONObject) spDetails.get(i);
                        String value = ""+mainObj.get("Value");
                        String text = (String) mainObj.get("Text");
                        serviceProviderMap.put(value, text);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void intializeEditableFields() {
        subIdLayout.setHint(getAppropriateLangText("enterSubscriberId"));
        amountLayout.setHint(getAppropriateLangText("enterAmount"));
        providerLayout.setHint(getAppropriateLangText("selectServiceProvider"));
        rewardCheckBox.setText(getAppropriateLangText("use_reward_points"));
        rewardPointsText.setText(getAppropriateLangText("rewardPointWorth"));
        payNowButton.setText(getAppropriateLangText("pay_now"));
        browsePlansButton.setText(getAppropriateLangText("browsePlans"));
    }




    /**
     * Asks for charges on spKey and amountText, so a provider and startPayment's fields must be
     * set first. With processType 0, Charges and Servicetax are summed into serviceCharges and the
     * confirmation opens; for example 1.0 and 0.18 give about 1.18. Otherwise the server Message
     * is shown, and any exception shows a generic message.
     */
    public void requestChargesAndTax() {
        Document document = getFullyFormedDoc();

        //set values to internal tags of transaction charges tag
        TA.setAttribute("type", "GetTrxnTypesCharges");


        Element elem1 = document.createElement("Machine_Id");
        elem1.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(elem1);

        Element elem2 = document.createElement("Mobile_num");
        elem2.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(elem2);

        Element elem3 = document.createElement("Transactioncode");
        elem3.appendChild(document.createTextNode(spKey));
        TA.appendChild(elem3);

        Element elem4 = document.createElement("Amount");
        elem4.appendChild(document.createTextNode(amountText));
        TA.appendChild(elem4);


        String normalRequest = formNormalRequest(document);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest serverRequests = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        serverRequests.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Message is read before the branch, so a reply without it takes the generic
                    // error path even when processType is 0.
                    String message = jsonObject.getString("Message");
                    if (processType == 0) {
                        final Double charges = jsonObject.getDouble("Charges");
                        final Double serviceTax = jsonObject.getDouble("Servicetax");
                        serviceCharges = charges+serviceTax;
                        showConfirmationDialog(charges,serviceTax);
                    } else {
                        pop.showErrorDialog(DTHActivity.this,getAppropriateLangText("oops"),message);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(DTHActivity.this,getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Called by other methods to update the state of checkbox.
     *
     * @param amount - Amount for which reward points has to be applied.
     */
    public void updateRewardCheckbox(double amount) {
        if (rewardCheckBox.getVisibility() == View.VISIBLE) {
            boolean isRewardChecked = rewardCheckBox.isChecked();
            if (amount > walletBalance) {
                rewardCheckBox.setChecked(false);
                gv.setPayType("wallet");
                rewardCheckBox.setEnabled(false);
            } else {
                rewardCheckBox.setChecked(isRewardChecked);
                gv.setPayType((isRewardChecked ? getAppropriateLangText("payTypeReward") : "wallet"));
                rewardCheckBox.setEnabled(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 230:
                if (resultCode == RESULT_OK) {
                    String resultAmt = data.getExtras().getString("param_result1");
                    amountEdit.setText(resultAmt);
                }
                break;

            case 110:
                if (resultCode == RESULT_OK) {
                    Bundle b = data.getExtras();
                    String msgCode = b.getString("param_result1");
                    String msgText = b.getString("param_result2");
                    if ((msgCode.trim()).length() == 5) {
                        pop.showErrorDialog(this,getAppropriateLangText("oops"),msgText);
                    } else if ((msgCode.trim()).length() == 4) {
                        openTpinScreen();
                    }
                }
                break;
        }

    }

    /**
     * Sets the pay type from the check state, but only for the activity's cbPayBillsDTHUseRewards
     * checkbox; changes from any other id leave it as it was.
     */
    public void onCheckRewardPoint(View view) {
        boolean checked = ((AppCompatCheckBox) view).isChecked();
        switch (view.getId()) {

            case R.id.cbPayBillsDTHUseRewards:
                if (checked) gv.setPayType(getAppropriateLangText("payTypeReward"));
                else gv.setPayType("wallet");
                break;

        }
    }

    @Override
    public void onFinishText(String providerName, int requestTag, int position) {
        if (requestTag == 3) {
            this.providerEdit.setText(providerName);
            updateSubscriberHint(providerName);
            if (pop.getText(this.subIdEdit).length() > 0) {
                amountEdit.requestFocus();
            }
            try {
                ServiceProviderDetails serviceProvider = serviceProviders.get(position);
                gv.setServiceProviderKey(serviceProvider.getValue());
                gv.setServiceProviderCode(serviceProvider.getValue());
                gv.setServiceProviderName(serviceProvider.getText());
                if(serviceProvider.getIntegration()!=null) {
                    if(serviceProvider.getIntegration()!=null)
                    {
                        gv.setIntegrationType(serviceProvider.getIntegration());
                    }
                    else
                    {
                        gv.setIntegrationType("IPAY");
                    }

                }else {
                    gv.setIntegrationType("IPAY");
                }

            }catch (Exception e)
            {
                gv.setIntegrationType("IPAY");
            }
            // spKey and providerValue are set only when the display text matches a map value. With
            // no match they keep earlier values, and with duplicate texts the last entry in the
            // map's iteration order wins.
            for(Map.Entry<String,String> entry : serviceProviderMap.entrySet())
            {
                if(providerName.equals(entry.getValue())){
                    gv.setServiceProviderKey(entry.getKey());
                    gv.setServiceProviderCode(entry.getKey());
                    gv.setServiceProviderName(entry.getValue());
                    spKey = entry.getKey();
                    providerValue = entry.getValue();
                }
            }

        }
    }

    /**
     * Sends the payment request. tpin is empty when no TPIN was asked for, and requestType is
     * chosen from the integration type by the confirmation dialog. Tags are appended in a fixed
     * order from the fields startPayment and onFinishText filled.
     */
    public void submitPayment(String tpin, String requestType) {
        Document document = getFullyFormedDoc();

        //set values to internal tags of payment tag
        TA.setAttribute("type", "Ipay_Payment_New");
        Element elem1 = document.createElement("Machine_Id");
        elem1.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(elem1);

        Element elem2 = document.createElement("Mobile_num");
        elem2.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(elem2);

        Element elem3 = document.createElement("Session_Id");
        elem3.appendChild(document.createTextNode(gv.getSessionId()));
        TA.appendChild(elem3);

        Element elem4 = document.createElement("Date");
        elem4.appendChild(document.createTextNode(gv.getCurrentTimestamp()));
        TA.appendChild(elem4);

        Element elem5 = document.createElement("Order_Id");
        elem5.appendChild(document.createTextNode(generatedOrderId));
        TA.appendChild(elem5);

        Element elem6 = document.createElement("TPIN");
        elem6.appendChild(document.createTextNode(tpin));
        TA.appendChild(elem6);

        Element elem7 = document.createElement("RequestType");
        elem7.appendChild(document.createTextNode(requestType));
        TA.appendChild(elem7);

        Element elem8 = document.createElement("Paytype");
        elem8.appendChild(document.createTextNode(payType));
        TA.appendChild(elem8);


        Element elem9 = document.createElement("RewardPoints");
        elem9.appendChild(document.createTextNode(""));
        TA.appendChild(elem9);

        Element elem10 = document.createElement("Narration");
        elem10.appendChild(document.createTextNode(narration));
        TA.appendChild(elem10);

        Element elem11 = document.createElement("Account_num");
        elem11.appendChild(document.createTextNode(accountNumber));
        TA.appendChild(elem11);

        Element elem12 = document.createElement("SpKey");
        elem12.appendChild(document.createTextNode(spKey));
        TA.appendChild(elem12);

        Element elem13 = document.createElement("Amount");
        elem13.appendChild(document.createTextNode(amountText));
        TA.appendChild(elem13);

        Element elem14 = document.createElement("Location");
        elem14.appendChild(document.createTextNode(gv.getLocation()));
        TA.appendChild(elem14);

        Element elem15 = document.createElement("Optional1");
        elem15.appendChild(document.createTextNode(optional1));
        TA.appendChild(elem15);


        Element elem16 = document.createElement("Optional2");
        elem16.appendChild(document.createTextNode(optional2));
        TA.appendChild(elem16);

        // A provider key of BGL, ignoring case, sends the fixed text LLI as Optional3 in place of
        // optional3.
        if(spKey.equalsIgnoreCase("BGL")) {
            Element elem17 = document.createElement("Optional3");
            elem17.appendChild(document.createTextNode("LLI"));
            TA.appendChild(elem17);
        }else{
            Element elem17 = document.createElement("Optional3");
            elem17.appendChild(document.createTextNode(optional3));
            TA.appendChild(elem17);
        }

        Element elem18 = document.createElement("Optional4");
        elem18.appendChild(document.createTextNode(optional4));
        TA.appendChild(elem18);

        Element elem19 = document.createElement("Optional5");
        elem19.appendChild(document.createTextNode(optional5));
        TA.appendChild(elem19);

        Element elem20 = document.createElement("Optional6");
        elem20.appendChild(document.createTextNode(optional6));
        TA.appendChild(elem20);

        Element elem21 = document.createElement("Optional7");
        elem21.appendChild(document.createTextNode(optional7));
        TA.appendChild(elem21);

        // Build and send the request.
        String normalRequest = formNormalRequest(document);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest serverRequests = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        serverRequests.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("Message");
                    // Status and subject are set before the branch but are used only by the email
                    // that follows a successful payment.
                    transactionStatus = message;
                    transactionSubject = getAppropriateLangText("app_name") + getAppropriateLangText("dthrechargeof")+ " " +providerName;
                    if (processType == 0) {
                        // On success the form under topLayoutDTH is cleared and
                        // refreshAfterPayment starts the balance-then-email chain.
                        callBalanceEnquiry(DTHActivity.this);
                        try {
                            String requestId = jsonObject.getString("RequestID");
                        } catch (Exception e) {
                            //ignored
                        }
                        pop.clearForm((ViewGroup) findViewById(R.id.topLayoutDTH));
                        pop.showSuccessDialog(DTHActivity.this,getAppropriateLangText("success"),getAppropriateLangText("transactionSuccess"));
                        refreshAfterPayment(DTHActivity.this);
                    } else {
                        pop.showErrorDialog(DTHActivity.this,getAppropriateLangText("oops"),message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pop.showErrorDialog(DTHActivity.this,getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Opens the same tag-3 picker from a ready map and replaces serviceProviderMap with it,
     * without touching serviceProviders.
     */
    public void showProviderDialog(HashMap<String, String> hashMap) {
        serviceProviderMap = hashMap;
        providerDialog = new SearchableListDialog(3);
        Bundle bundle = new Bundle();
        bundle.putSerializable("RechargeHashMap", hashMap);
        providerDialog.setArguments(bundle);
        providerDialog.show(getSupportFragmentManager(), "fragment");
    }


    /**
     * Navigates with code 999.
     */
    public void openTpinScreen() {
        ActivityNavigator activityNavigator = new ActivityNavigator();
        activityNavigator.navigate(999, this);
    }

    /**
     * Picks the subscriber id hint by checking the provider name for specific substrings in order,
     * with the first match winning. Most matched branches pass two numbers to the dthSIDHint text,
     * and unmatched names get the generic hint. Each branch clears the field's error text.
     */
    public void updateSubscriberHint(String providerName) {
        if (providerName.contains("Airtel Digital TV")) {//For airtel dth
            ((CustomTextInputLayout) findViewById(R.id.input_layout_DTHsubid)).setHint(getAppropriateLangText("dthSIDHint","3","10"));
            subIdLayout.setError("");
        } else if (providerName.contains("Dish TV")) {
            ((CustomTextInputLayout) findViewById(R.id.input_layout_DTHsubid)).setHint(getAppropriateLangText("dthSIDHint","0","11"));
            subIdLayout.setError("");
        } else if (providerName.contains("Reliance Digital TV")) {
            ((CustomTextInputLayout) findViewById(R.id.input_layout_DTHsubid)).setHint(getAppropriateLangText("dthSIDHint","2","12"));
            subIdLayout.setError("");
        } else if (providerName.contains("Sun Direct")) {
            ((CustomTextInputLayout) findViewById(R.id.input_layout_DTHsubid)).setHint(getAppropriateLangText("dthSunSIDHint"));
            subIdLayout.setError("");
        } else if (providerName.contains("Tata Sky")) {
            ((CustomTextInputLayout) findViewById(R.id.input_layout_DTHsubid)).setHint(getAppropriateLangText("dthSIDHint","1","10"));
            subIdLayout.setError("");
        }else if (providerName.contains("Videocon d2h")) {
            ((CustomTextInputLayout) findViewById(R.id.input_layout_DTHsubid)).setHint(getAppropriateLangText("enterSubscriberId"));
            subIdLayout.setError("");
        }
        else {
            ((CustomTextInputLayout) findViewById(R.id.input_layout_DTHsubid)).setHint(getAppropriateLangText("enterSubscriberId"));
            subIdLayout.setError("");
        }
    }

   /**
    * Computes the net as amount plus charges plus tax; for example 200 + 1.0 + 0.18 gives about
    * 201.18. It stores that as totalAmountText for the email and renders the breakdown as HTML in
    * the web view. The subscriber id and provider name are HTML-encoded; the localized labels are
    * inserted as they are.
    */
   public void showConfirmationDialog(final double charges, final double serviceTax){
       Double amount = Double.parseDouble(amountText);
       final Double netAmount = amount+charges+serviceTax;
       totalAmountText = totalText = ""+netAmount;
       final String providerName = providerValue;
       final String operatorString = getAppropriateLangText("confSubId");
       final String numberText = pop.getText(subIdEdit);
       final AlertDialog.Builder builder = new AlertDialog.Builder(this);
       final View content = getLayoutInflater().inflate(R.layout.custom_imps_confirmation_popup, null);
       builder.setView(content);
       builder.setCancelable(true);
       final TouchyWebView confinfo = content.findViewById(R.id.imps_charges_details);
       final CheckBox cashbackCheckBox = content.findViewById(R.id.cbPayBillsUseRewards);
       final TextView rewardPointsText = content.findViewById(R.id.tvPayBillsRewardPointsAmount);
       final TextView title = content.findViewById(R.id.title_text);
       final CheckBox customerAcc =  content.findViewById(R.id.cbPayUsingCustomerAcc);
       final Button cancelButton = content.findViewById(R.id.custom_popup_cancel_button);
       final Button payNowButton = content.findViewById(R.id.custom_popup_confirm_button);
       title.setText(getAppropriateLangText("confirmation"));
       cashbackCheckBox.setText(getAppropriateLangText("use_reward_points"));
       customerAcc.setText(getAppropriateLangText("pay_using_customer_account"));
       rewardPointsText.setText(getAppropriateLangText("rewardPointWorth"));
       cancelButton.setText(getAppropriateLangText("dialog_cancel"));
       payNowButton.setText(getAppropriateLangText("send"));
       confinfo.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
       confinfo.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
       confinfo.getSettings().setDomStorageEnabled(false);
       // A customer account flag of 1 hides the option to pay from the customer's account.
       if(gv.getCustomerAccountFlag().equalsIgnoreCase("1")) {
           customerAcc.setVisibility(View.GONE);
       }
       confinfo.setLayerType(View.LAYER_TYPE_HARDWARE, null);
       String str = "<!DOCTYPE html>\n" + "<html>\n<body>\n<div>\n" + "<table width=\"100%\" style=\"font-size:12px\">\n" + "<tr>\n" + "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + operatorString +": </b></td>\n" + "<td align=\"right\" width=\"50%\" valign=\"top\">" + TextUtils.htmlEncode(numberText) + "</td>\n" + "<tr>\n" + "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confServiceProviderName")+": </b></td>\n" + "<td align=\"right\" width=\"50%\" valign=\"top\">" + TextUtils.htmlEncode(providerName) + "</td>\n" + "<tr>\n" + "</table>\n" + "<hr>\n" + "<table width=\"100%\" style=\"font-size:12px\">\n" + "<tr>\n" + "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confAmount")+": </b></td>\n" + "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + this.formater.format(amount) + "</td>\n" + "<tr>\n" + "<tr>\n" + "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confTransactionCharges")+": </b></td>\n" + "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + this.formater.format(charges) + "</td>\n" + "<tr>\n" + "<tr>\n" + "<td align=\"left\" width=\"50%\" valign=\"top\"><b>"+getAppropriateLangText("confServiceTax")+": </b></td>\n" + "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + this.formater.format(serviceTax) + "</td>\n" + "<tr>\n" + "</table>\n" + "<hr>\n" + "<table width=\"100%\" style=\"font-size:12px\">\n" + "<tr>\n" + "<td align=\"left\" valign=\"top\" width=\"50%\"><b>"+getAppropriateLangText("confNetPaybleAmount")+": </b></td>\n" + "<td align=\"right\" width=\"50%\" valign=\"top\">\u20B9" + this.formater.format(netAmount) + "</td>\n" + "<tr>\n" + "</table>\n" + "</div>\n" + "</body>\n" + "</html>";
           // Loading about:blank first clears any earlier content before the new HTML is loaded.
           confinfo.loadUrl("about:blank");
           confinfo.loadData(str, "text/html; charset=UTF-8", null);
           final AlertDialog dialog = builder.create();
       // Replaces the send label set above, so the confirm button reads as the localized pay text.
       payNowButton.setText(getAppropriateLangText("pay"));
       cancelButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Cancelling resets the pay type to the localized payTypeWallet text.
               gv.setPayType(getAppropriateLangText("payTypeWallet"));
               dialog.dismiss();
           }
       });

       cashbackCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
             onCheckRewardPoint(compoundButton);
           }
       });

       payNowButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               dialog.dismiss();
               Double balance = gv.getBalance();
               // When paying from the customer account is checked, the dialog closes with no
               // payment sent.
               if (customerAcc.isChecked()) {
                   return;
               }
               // The net amount must not exceed the stored balance. A TPIN is asked for when the
               // flag is 1, TPIN is enabled and the recharge amount, not the net, exceeds the
               // limit. With a limit of 500, 600 needs a TPIN and 400 pays directly. A limit that
               // fails to parse counts as 0, so any positive amount then needs one.
               if (netAmount <= balance) {
                   double lstLmt = 0D;
                   final double rechargeAmount = amount;
                   try {
                       lstLmt = Double.parseDouble(gv.getTpinLimit());
                   } catch (NumberFormatException nfe) {
                       lstLmt = 0D;
                   }
                   if (gv.getTpinFlag().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && rechargeAmount > lstLmt) {
                       final AlertDialog tpinDialog = getTPINFromUser(DTHActivity.this,"Enter your 4 digit TPIN to proceed");
                       btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {

                               // Only an entry of exactly four characters is accepted; otherwise
                               // the error stays and the dialog remains open.
                               if (pop.getText(et_tpin_utility_confirmTpin).length() != 4) {
                                   input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                   et_tpin_utility_confirmTpin.requestFocus();
                                   return;
                               }
                               tpinDialog.dismiss();
                               String mPin = pop.getText(et_tpin_utility_confirmTpin);
                               // IPAY_BBPS sends Ipay_BBPS_BillPayment, FSS sends FSS_PAYMENT, and
                               // every other integration sends transaction.
                               if (gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
                                   submitPayment(mPin, "Ipay_BBPS_BillPayment");
                               } else if (gv.getIntegrationType().equalsIgnoreCase("FSS")) {
                                   submitPayment(mPin, "FSS_PAYMENT");
                               } else {
                                   submitPayment(mPin, "transaction");
                               }
                           }
                       });
                       btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {
                               tpinDialog.dismiss();
                           }
                       });
                       tpinDialog.show();

                   } else {
                       if (gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
                           submitPayment("", "Ipay_BBPS_BillPayment");
                       } else if (gv.getIntegrationType().equalsIgnoreCase("FSS")) {
                           submitPayment("", "FSS_PAYMENT");
                       } else {
                           submitPayment("", "transaction");
                       }
                   }
               } else {
                   // The shortfall is rounded up to a whole amount: net 201.18 with balance 150
                   // gives 51.18, which becomes 52.
                   int amountToAdd = (int) Math.ceil(netAmount - balance);
                   pop.showInsufficientBalanceDialog(DTHActivity.this,(getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance")), gv.getWalletId(), amountToAdd);
               }
           }
       });
       dialog.show();
   }

    /**
     * Checks in order: empty text, parse failure, amount below 1, then one min-max range per
     * provider found by substring in its name. Bounds are inclusive, so with the first range of
     * 100 to 15000, 100 passes and 99.5 fails. The error shows both bounds. A provider matching
     * none of the names only needs at least 1.
     */
    public boolean validateAmount() {
        String providerName = pop.getText(providerEdit);
        this.amountLayout.setErrorEnabled(false);
        if (pop.getText(amountEdit).length() == 0) {
            this.amountLayout.setError(this.getAppropriateLangText("plEnterAmount"));
            this.amountEdit.requestFocus();
            return false;
        } else {
            double amount;
            try {
                amount = Double.parseDouble(pop.getText(amountEdit).trim());
            } catch (Exception nfe) {
                this.amountLayout.setError(this.getAppropriateLangText("enterValidAmount"));
                this.amountEdit.requestFocus();
                return false;
            }
            if (amount < 1d) {
                this.amountLayout.setError(this.getAppropriateLangText("enterValidAmount"));
                this.amountEdit.requestFocus();
                return false;
            }


        else if ((providerName.contains("Airtel Digital TV DTH") || providerName.contains("Airtel Digital")) && (amount < 100 || amount > 15000)) {
            this.amountLayout.setError(getAppropriateLangText("minMaxAmount","100","15000"));
            this.amountEdit.requestFocus();
            return false;
        } else if ((providerName.contains("Dish TV") || providerName.contains("Dish TV DTH")) && (amount < 10 || amount > 64490)) {
            this.amountLayout.setError(getAppropriateLangText("minMaxAmount","10","64490"));
            this.amountEdit.requestFocus();
            return false;
        } else if ((providerName.contains("Reliance Digital TV DTH") || providerName.contains("Reliance Digital")) && (amount < 10 || amount > 10000)) {
            this.amountLayout.setError(getAppropriateLangText("minMaxAmount","10","10000"));
            this.amountEdit.requestFocus();
            return false;
        } else if ((providerName.contains("Sun Direct DTH") || providerName.contains("Sun Direct")) && (amount < 10 || amount > 10000)) {
            this.amountLayout.setError(getAppropriateLangText("minMaxAmount","10","10000"));
            this.amountEdit.requestFocus();
            return false;
        } else if ((providerName.contains("Tata Sky DTH") || providerName.contains("Tata Sky")) && (amount < 8 || amount > 30000)) {
            this.amountLayout.setError(getAppropriateLangText("minMaxAmount","8","30000"));
            this.amountEdit.requestFocus();
            return false;
        } else if ((providerName.contains("Videocon d2h DTH") || providerName.contains("Videocon d2h")) && (amount < 50 || amount > 65000)) {
            this.amountLayout.setError(getAppropriateLangText("minMaxAmount","50","65000"));
            this.amountEdit.requestFocus();
            return false;
        } else {
            return true;
        }
        }
    }

    /**
     * Only checks that the provider field is non-empty; an error is set and focus moved when it is
     * empty.
     */
    public boolean validateServiceProvider() {
        if (this.pop.getText(this.providerEdit).isEmpty()) {
            this.providerLayout.setError(this.getAppropriateLangText("selectServiceProvider"));
            this.providerEdit.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only checks that the field has text; no length or format rule is applied here.
     */
    public boolean validateSubscriberId() {
        String subscriberIdString;
        if (this.pop.getText(this.subIdEdit).length() != 0) {
            subscriberIdString = this.pop.getText(this.subIdEdit).trim();
            return true;
        } else {
            this.subIdLayout.setError(this.getAppropriateLangText("enterSubscriberId"));
            this.subIdEdit.requestFocus();
            return false;
        }
    }



    /**
     * One watcher per field, switching on the watched view's id to clear that field's error as the
     * user types.
     */
    private class FieldTextWatcher implements TextWatcher {
        private final View view;

        private FieldTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (this.view.getId()) {

                case R.id.etFDamount: {
                    amountLayout.setErrorEnabled(false);
                    // A single non-numeric first character is wiped. From two characters on, the
                    // text is parsed and passed to updateRewardCheckbox.
                    if (editable.toString().length() == 1) {
                        if (!pop.isNumeric(editable.toString())) {
                            getAmountEdit(DTHActivity.this).setText("");
                        }
                    }

                    // Emptying the amount enables the reward checkbox again.
                    if (editable.toString().length() == 0) rewardCheckBox.setEnabled(true);

                    if(getAmountEdit(DTHActivity.this).length() > 1){
                        double amount = Double.parseDouble(editable.toString());
                            updateRewardCheckbox(amount);
                    }
                    break;
                }

                case R.id.etFDsubid: {
                    subIdLayout.setErrorEnabled(false);
                    break;
                }

                case R.id.etServiceProvider: {
                    // The provider error is cleared only once the field has text, so clearing the
                    // field leaves any error as it is.
                    if (pop.getText(getProviderEdit(DTHActivity.this)).length() > 0) {
                        getProviderLayout(DTHActivity.this).setErrorEnabled(false);
                    }
                    break;
                }

            }
        }
    }

    /**
     * Static accessors the inner watcher uses to reach the activity's fields.
     */
    static CustomEditText getAmountEdit(DTHActivity dthActivity) {
        return dthActivity.amountEdit;
    }

    static CustomEditText getProviderEdit(DTHActivity dthActivity){
        return dthActivity.providerEdit;
    }


    static CustomTextInputLayout getAmountLayout(DTHActivity dthActivity) {
        return dthActivity.amountLayout;
    }

    static CustomTextInputLayout getSubIdLayout(DTHActivity dthActivity) {
        return dthActivity.subIdLayout;
    }

    static CustomTextInputLayout getProviderLayout(DTHActivity dthActivity) {
        return dthActivity.providerLayout;
    }

    /**
     * Starts the post-payment chain: balance enquiry, then prepareEmailDetails with the result.
     */
    static void refreshAfterPayment(DTHActivity dthActivity) {
        dthActivity.requestBalanceEnquiry();
    }

    /**
     * Passes the balance text, or an empty string on failure, to prepareEmailDetails.
     */
    static void sendBalanceResult(DTHActivity dthActivity, String response) {
        dthActivity.prepareEmailDetails(response);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }
    @Override
    public String pageTitle() {
        return getAppropriateLangText("dth");
    }

    /**
     * Shared by the pay button and the amount field's editor action.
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
        return R.layout.fragment_dth;
    }
}
