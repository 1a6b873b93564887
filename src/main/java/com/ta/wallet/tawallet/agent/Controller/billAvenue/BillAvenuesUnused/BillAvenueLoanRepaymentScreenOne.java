/*
 * Runs the loan-repayment biller picker screen and lists the agent's recent loan-repayment
 * transactions. On load, getServiceProvider fills serviceProviderMap (Value to Text) from the
 * cached biller list, keeping only BA entries. If the cache is empty or unreadable,
 * handleServiceRequestHandling fetches master data instead; either path then calls
 * getRecentStatements, whose rows send actions back through onTransactionAction. Tapping the field
 * runs a separate chain, cache or server, through handleServiceProviderData and getSPHashMapList,
 * which opens a SearchableListDialog. onFinishText records the choice, and the proceed button
 * passes selectedProvider to BillAvenueLoanRepaymentScreenTwo. serviceProviderMap is replaced by
 * whichever of these paths ran last.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BAReportAnIssue;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.RechargeTransactionsAdapter;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Receives picker selections through onFinishText and recent-transaction row actions through
 * onTransactionAction.
 */
public class BillAvenueLoanRepaymentScreenOne extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener,
RechargeTransactionsAdapter.OnRepeatButtonClickListener {
    private LinearLayout editTextLayout;
    /**
     * Holds the order id while the storage permission request is pending. Any permission result
     * clears it, whether or not the receipt was sent.
     */
    private String pendingReceiptOrderId;
    private CustomTextInputLayout serviceProviderInputLayout;
    private CustomEditText serviceProviderEditText;
    private LinearLayout pageButtonsLayout;
    private CustomAppCompatButton proceedButton;
    /**
     * Set only by onFinishText and sent unchanged to the next screen. It stays null if no listed
     * provider matches the chosen key.
     */
    ServiceProviderDetails selectedProvider;
    /**
     * The sorted list shown in the picker, filled only by getSPHashMapList. onFinishText searches
     * it to resolve the selection.
     */
    ArrayList<ServiceProviderDetails> serviceProviders;
    /**
     * Maps a provider's Value, as a string, to its Text. Repeat actions search its keys, and
     * onFinishText searches its values.
     */
    HashMap<String, String> serviceProviderMap = new HashMap<>();
    SearchableListDialog serviceProviderFragment;
    TextView headerText;
    /**
     * Each starts empty. Of these, only selectedServiceKey and selectedServiceValue are written
     * here, by onFinishText.
     */
    String reservedText1 = "", reservedText2 = "", reservedText3 = "", selectedServiceValue = "", reservedText4 = "",
            reservedText5 = "", reservedText6 = "", reservedText7 = "", reservedText8 = "", reservedText9 = "",
            selectedServiceKey = "", reservedText10 = "", reservedText11 = "", reservedText12 = "", reservedText13 = "",
            reservedText14 = "", reservedText15 = "", reservedText16 = "", reservedText17 = "", reservedText18 = "";
    RecyclerView transactionsRecyclerView;

    /**
     * Sends the receipt email request for one order. The fields are appended in this order, and
     * the blank ones still go out as empty tags. A PDF is produced only when processType is
     * 0.
     */
    private void callEmailApiForPrintReceipt(String orderId) {
        // Every element below is created from this document, so all of them belong to the request
        // that formNormalRequest serializes.
        Document request = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");
        Element machine_ID = request.createElement("Machine_Id");
        machine_ID.appendChild(request.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_ID);
        Element mobile = request.createElement("Mobile_num");
        mobile.appendChild(request.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile);
        Element order_ID = request.createElement("OrderID");
        order_ID.appendChild(request.createTextNode(orderId));
        TA.appendChild(order_ID);
        Element trxnCategory = request.createElement("Trxn_category");
        trxnCategory.appendChild(request.createTextNode(""));
        TA.appendChild(trxnCategory);
        Element trxnStatus = request.createElement("Trxn_Status");
        trxnStatus.appendChild(request.createTextNode(""));
        TA.appendChild(trxnStatus);
        Element achDetails = request.createElement("Ach_Details");
        achDetails.appendChild(request.createTextNode(""));
        TA.appendChild(achDetails);
        Element trxnDetails = request.createElement("Trxn_Details");
        trxnDetails.appendChild(request.createTextNode(""));
        TA.appendChild(trxnDetails);
        Element eMailTrxnSubject = request.createElement("Trxn_Subject");
        eMailTrxnSubject.appendChild(request.createTextNode(""));
        TA.appendChild(eMailTrxnSubject);
        Element eMail_ID = request.createElement("email_ID");
        eMail_ID.appendChild(request.createTextNode(gv.getEmailId()));
        TA.appendChild(eMail_ID);
        Element Statement = request.createElement("Statement");
        Statement.appendChild(request.createTextNode("Search"));
        TA.appendChild(Statement);
        Element option1 = request.createElement("Option1");
        option1.appendChild(request.createTextNode(""));
        TA.appendChild(option1);
        Element option2 = request.createElement("Option2");
        option2.appendChild(request.createTextNode(""));
        TA.appendChild(option2);
        Element option3 = request.createElement("Option3");
        option3.appendChild(request.createTextNode(""));
        TA.appendChild(option3);
        Element date = request.createElement("Date");
        date.appendChild(request.createTextNode(gv.getDate()));
        TA.appendChild(date);
        // The serialized request and the final string derived from it are both passed to
        // ServerRequest.
        String normalReq = formNormalRequest(request);
        String finalRequest = formFinalRequest(normalReq);
        ServerRequest serverRequest = new ServerRequest(finalRequest, normalReq, this, true);
        // The listener is attached after construction, and the response is handled later in this
        // callback.
        serverRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // A response that is not a JSON object throws here. The error is only printed,
                    // and no receipt is produced.
                    JSONObject bankResponse = new JSONObject(response);
                    // getString throws when Message is absent, so the PDF conversion is skipped
                    // even if processType is 0.
                    String message = bankResponse.getString("Message");
                    if (processType == 0) {
                        handleStringForPDFConversion(response);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports whether bill fetch is enabled for a provider Value, using only the cached list. A
     * cache string of length 0 or 1, or any parse error, gives false. For example, a cache of "[]"
     * has length 2, parses to an empty array, and the filter returns false.
     */
    private Boolean fetchSPDetailsFromSelectedRepeatKey(String serviceKey) {
        String response;
        Boolean billFetchEnabled = false;
        try {
            response = getStaticDataBaseContent().getLoanRepayment();
            if (response.length() > 1) {
                JSONArray postpaidPlans = new JSONArray(response);
                return filterRepeatServiceProviderDetails(postpaidPlans, serviceKey);
            }
        } catch (Exception e) {
            return false;
        }
        return billFetchEnabled;
    }

    /**
     * Scans entries in order and returns BillFetchEnabled from the first entry whose Value string
     * equals serviceKey, ignoring case. Text and Integration are read on every entry before the
     * comparison. An entry missing either of them, or missing Value, ends the scan with false. A
     * non-Boolean BillFetchEnabled, including JSON null, fails the cast and also gives false.
     */
    private Boolean filterRepeatServiceProviderDetails(JSONArray spDataList, String serviceKey) {
        String serviceProvider;
        String serviceProviderValue;
        String serviceProviderIntegration;
        HashMap<String, String> planTypes = new HashMap<>();
        JSONArray planDetails = new JSONArray();
        try {
            for (int k = 0; k < spDataList.length(); k++) {
                JSONObject planObject = (JSONObject) spDataList.get(k);
                // Concatenation turns a numeric Value into text, so 12 becomes "12" and can match
                // a string key.
                serviceProviderValue = planObject.get("Value") + "";
                serviceProvider = (String) planObject.get("Text");
                serviceProviderIntegration = (String) planObject.get("Integration");
                if (serviceProviderValue.equalsIgnoreCase(serviceKey)) {
                    Boolean billFetchEnabled = (Boolean) planObject.get("BillFetchEnabled");
                    return billFetchEnabled;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Asks for the status of an existing complaint by its id, with the statement fixed to
     * ComplaintTracking and the type to Transaction. Each field is appended through
     * getElementFromDoc in the order shown.
     */
    private void formFinalReportIssueAndSendToSwitch(String complaintId) {
        Document request = getFullyFormedDoc();
        TA.setAttribute("type", "BA_complaintRegistrationReq");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "ComplaintTracking"));
        TA.appendChild(getElementFromDoc("complaintType", "Transaction"));
        TA.appendChild(getElementFromDoc("complaintId", complaintId));
        TA.appendChild(getElementFromDoc("Date", gv.getDate()));
        String normalReq = formNormalRequest(request);
        String finalRequest = formFinalRequest(normalReq);
        VolleyCallBackRequest serverRequest = new VolleyCallBackRequest(finalRequest, normalReq, this);
        serverRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject complaintStatusObj = new JSONObject(response);
                    // A four-character responseCode shows the complaint status, and a longer one shows
                    // the server Message. A shorter one shows nothing. A null responseCode, bad JSON or a
                    // missing field ends in the generic unavailable alert.
                    if (responseCode.length() == 4) {
                        pop.showInfoDialog(BillAvenueLoanRepaymentScreenOne.this, "Complaint Status : " +
                                complaintStatusObj.getString("complaintStatus"));
                    }else if(responseCode.length() > 4){
                        String message = complaintStatusObj.getString("Message");
                        pop.showAlertDialog(BillAvenueLoanRepaymentScreenOne.this,
                                getAppropriateLangText("oops"),
                                message);
                    }
                }catch (Exception e){
                    pop.showAlertDialog(BillAvenueLoanRepaymentScreenOne.this,
                            getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    @Override
    public void onTransactionAction(RechargeTransactions transactions, int type) {
        if(type == 1) {
            String key;
            String value;
            for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
                // The row's service provider is compared, ignoring case, with each map key, which
                // is a provider Value and not its Text. Every matching key starts its own
                // ScreenTwo launch. If no key matches, nothing opens.
                if (transactions.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                    key = entry.getKey();
                    value = entry.getValue();
                    // The flag comes from the cached list only, so it is false whenever that cache
                    // is empty or unreadable.
                    Boolean billFetchEnabled = fetchSPDetailsFromSelectedRepeatKey(key);
                    Intent intent = new Intent(this, BillAvenueLoanRepaymentScreenTwo.class);
                    intent.putExtra("isFromRepeat", transactions);
                    intent.putExtra("serviceKey", key);
                    intent.putExtra("serviceValue", value);
                    intent.putExtra("isBillFetchEnabled", billFetchEnabled);
                    startActivity(intent);
                }
            }
        }else if(type == 2){
            // Runtime permission is checked only from API 23 up to API 29. Below that range, and
            // from API 30 on, the receipt request goes out directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
                // When the permission is denied, the request with code 1000 is made, and the
                // receipt is sent from onRequestPermissionsResult once it is granted.
                if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_DENIED){
                    pendingReceiptOrderId = transactions.getOrderID();
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1000);
                }else{
                    callEmailApiForPrintReceipt(transactions.getOrderID());
                }
            }else{
                callEmailApiForPrintReceipt(transactions.getOrderID());
            }
        }else if(type == 3) {
            Intent reportComplaint = new Intent(this, BAReportAnIssue.class);
            // The issue screen receives the row's IPOptional6 value under the key txnRefId.
            reportComplaint.putExtra("txnRefId", transactions.getIPOptional6());
            startActivity(reportComplaint);
        }else if(type == 4){
            // Sends the row's complaint id to the server for a status check, with no local
            // validation of the id.
            formFinalReportIssueAndSendToSwitch(transactions.getComplaintId());
        }
    }

    @Override
    public void findViews() {
        editTextLayout = (LinearLayout) findViewById(R.id.rechargeEditTextLayout);
        serviceProviderInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_serviceprovider);
        serviceProviderEditText = (CustomEditText) findViewById(R.id.etServiceProvider);
        pageButtonsLayout = (LinearLayout) findViewById(R.id.llrechPageButtons);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.btnRechProceed);
        headerText = (TextView) findViewById(R.id.header);
        transactionsRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public void activityLoaded() {
        // The provider map and the recent-transaction request start before any listener is wired.
        getServiceProvider("LoanRepayment");
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the field text is checked. selectedProvider is sent as it stands, even if
                // onFinishText matched no provider.
                if (serviceProviderEditText.getText().toString().isEmpty()) {
                    serviceProviderInputLayout.setError(getAppropriateLangText("selectServiceProvider"));
                }else{
                    Intent serviceProviderDetails = new Intent(BillAvenueLoanRepaymentScreenOne.this,
                            BillAvenueLoanRepaymentScreenTwo.class);
                    serviceProviderDetails.putExtra("ServiceProviderDetails", selectedProvider);
                    startActivity(serviceProviderDetails);
                }
            }
        });

        serviceProviderEditText.addTextChangedListener(new ErrorClearingTextWatcher(serviceProviderEditText, serviceProviderInputLayout));
        serviceProviderEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears an earlier "select provider" error before the picker opens, so it is not
                // left showing alongside the dialog.
                serviceProviderInputLayout.setErrorEnabled(false);
                btnSelectServiceProvider(v);
            }
        });
    }

    /**
     * Prefers the cached biller list. A cache string of length 0 or 1, or a JSONArray parse
     * failure, falls back to switchToServiceRequestHandling. Exceptions inside
     * handleServiceProviderData never reach this catch, because that method swallows them.
     */
    public void btnSelectServiceProvider(View v) {
        JSONArray serviceProviders;
        String response;
        try {
            response = getStaticDataBaseContent().getLoanRepayment();
            if (response.length() > 1) {
                serviceProviders = new JSONArray(response);

                handleServiceProviderData(serviceProviders);
            }else {
                switchToServiceRequestHandling(v);
            }
        }catch (Exception e){
            switchToServiceRequestHandling(v);
        }
    }

    /**
     * Keeps only entries whose Integration is "BA", ignoring case, then opens the picker. Two
     * entries with the same Value collapse to the later one in the map but both stay in the list.
     * Entries without Text or Integration are skipped. Any other exception stops here silently,
     * and no picker is shown.
     */
    private void handleServiceProviderData(JSONArray serviceProviders) {
        String serviceProvider;
        String serviceProviderValue;
        String serviceProviderIntegration;
        // Keyed by Value, so the picker map and the list passed with it can differ in size when
        // Values repeat.
        HashMap<String, String> serviceProviderList = new HashMap<>();
        JSONArray baServiceProviderList = new JSONArray();
        try {
            for (int k = 0; k < serviceProviders.length(); k++) {
                JSONObject planObject = (JSONObject) serviceProviders.get(k);
                if (!planObject.has("Text") || !planObject.has("Integration")) {
                    continue;
                }
                serviceProviderValue = planObject.get("Value") + "";
                serviceProvider = (String) planObject.get("Text");
                serviceProviderIntegration = (String) planObject.get("Integration");
                if (serviceProviderIntegration.equalsIgnoreCase("BA")) {
                    serviceProviderList.put(serviceProviderValue, serviceProvider);
                    baServiceProviderList.put(serviceProviders.get(k));
                }
            }
            // Runs even when no entry is BA, which opens the picker with an empty list.
            getSPHashMapList(serviceProviderList, baServiceProviderList);
        }catch (Exception e){}
    }

    /**
     * Used when the cache is unusable during load. It requests master data for the given
     * statement, then fills serviceProviderMap from every returned entry without an Integration
     * filter. Only after that does it ask for recent transactions.
     */
    private void handleServiceRequestHandling(String statement) {
        Document TL = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element mob_id = TL.createElement("Machine_Id");
        mob_id.appendChild(TL.createTextNode(gv.getMachineId()));
        TA.appendChild(mob_id);
        Element mobile_Num = TL.createElement("Mobile_num");
        mobile_Num.appendChild(TL.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_Num);
        Element sessionID = TL.createElement("Session_Id");
        sessionID.appendChild(TL.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionID);
        Element billerCategory = TL.createElement("Statement");
        billerCategory.appendChild(TL.createTextNode(statement));
        TA.appendChild(billerCategory);
        Element eleDate = TL.createElement("Date");
        eleDate.appendChild(TL.createTextNode(gv.getDate()));
        TA.appendChild(eleDate);
        final String normalReq = formNormalRequest(TL);
        final String finalRequest = formFinalRequest(normalReq);
        final VolleyCallBackRequestNew[] serverRequest = {new VolleyCallBackRequestNew(finalRequest, normalReq, this, R.id.progressBar, statement)};
        serverRequest[0].setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    String spValue;
                    String spKey;
                    // The map is replaced before parsing. A bad response, or an entry without
                    // Text, leaves it empty or partly filled, and in that case the
                    // recent-transaction request is not sent.
                    serviceProviderMap = new HashMap<>();
                    JSONObject plansDetails = new JSONObject(response);
                    JSONArray serviceProviders = (JSONArray) plansDetails.get("ServiceProviderDetails");
                    for (int k = 0; k < serviceProviders.length(); k++) {
                        JSONObject serviceProvideJSObj = (JSONObject) serviceProviders.get(k);
                        spValue = serviceProvideJSObj.get("Value") + "";
                        spKey = (String) serviceProvideJSObj.get("Text");
                        serviceProviderMap.put(spValue, spKey);
                    }
                    getRecentStatements(statement);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the same master-data request, but with the statement fixed to LoanRepayment. The
     * response goes to the picker path, not to the map-only path of handleServiceRequestHandling.
     * The view argument is not read.
     */
    private void switchToServiceRequestHandling(View v) {
        Document TL = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element mob_id = TL.createElement("Machine_Id");
        mob_id.appendChild(TL.createTextNode(gv.getMachineId()));
        TA.appendChild(mob_id);
        Element mobile_Num = TL.createElement("Mobile_num");
        mobile_Num.appendChild(TL.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_Num);
        Element sessionID = TL.createElement("Session_Id");
        sessionID.appendChild(TL.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionID);
        Element billerCategory = TL.createElement("Statement");
        billerCategory.appendChild(TL.createTextNode("LoanRepayment"));
        TA.appendChild(billerCategory);
        Element eleDate = TL.createElement("Date");
        eleDate.appendChild(TL.createTextNode(gv.getDate()));
        TA.appendChild(eleDate);
        final String normalReq = formNormalRequest(TL);
        final String finalRequest = formFinalRequest(normalReq);
        final VolleyCallBackRequest[] serverRequest = {new VolleyCallBackRequest(finalRequest, normalReq, this)};
        serverRequest[0].setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // handle_response_browse_plans catches its own parse errors, so this catch
                    // sees only errors it lets through.
                    handle_response_browse_plans(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces serviceProviderMap with the BA-only map, so later repeat lookups use the filtered
     * set. Gson then maps the same BA entries into ServiceProviderDetails objects, sorted by
     * ServiceProviderDetails.comparator. A new dialog is created on every call and receives the
     * list under the key "Recharge".
     */
    public void getSPHashMapList(HashMap<String, String> serviceProviderList, JSONArray gsonServiceProvider) {
        serviceProviderMap = serviceProviderList;
        Type list = new TypeToken<ArrayList<ServiceProviderDetails>>() {
        }.getType();
        serviceProviders = new Gson().fromJson(gsonServiceProvider.toString(), list);
        Collections.sort(serviceProviders, ServiceProviderDetails.comparator);
        serviceProviderFragment = new SearchableListDialog(10);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Recharge", serviceProviders);
        serviceProviderFragment.setArguments(bundle);
        serviceProviderFragment.show(getSupportFragmentManager(), "fragment");
    }

    /**
     * Reads the same cached list as btnSelectServiceProvider and keeps only entries whose
     * Integration is BA, ignoring case. Unlike handleServiceProviderData, it does not skip
     * incomplete entries. An entry missing Text or Integration throws, and the whole load falls
     * back to handleServiceRequestHandling. For example, a cache holding one valid BA entry and
     * one entry without Integration ends up fetching from the server.
     */
    public void getServiceProvider(String statement) {
        String spValue;
        String spKey;
        try {
            String response = getStaticDataBaseContent().getLoanRepayment();
            if (response.length() > 1) {
                JSONArray serviceProviders = new JSONArray(response);
                serviceProviderMap = new HashMap<>();
                for (int k = 0; k < serviceProviders.length(); k++) {
                    JSONObject serviceProvideJSObj = (JSONObject) serviceProviders.get(k);
                    spValue = serviceProvideJSObj.get("Value") + "";
                    spKey = (String) serviceProvideJSObj.get("Text");
                    if (((String) serviceProvideJSObj.get("Integration")).equalsIgnoreCase("BA")) {
                        serviceProviderMap.put(spValue, spKey);
                    }
                }
                // Recent transactions are requested only once the map is built, so repeat lookups
                // on the rows can find provider keys.
                getRecentStatements(statement);
            } else {
                handleServiceRequestHandling(statement);
            }
        } catch (Exception e) {
            handleServiceRequestHandling(statement);
        }
    }

    /**
     * Sends the recent-transaction request for the statement, without the Date element the other
     * requests include. Response code "2920" shows the list. Any other code of five or more
     * characters shows the empty message and hides the list. A shorter code, such as another
     * four-character one, leaves the views as they were.
     */
    public void getRecentStatements(String statement) {
        Document mainRequest = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");
        Element machineId = mainRequest.createElement("Machine_Id");
        machineId.appendChild(mainRequest.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);
        Element mobileNum = mainRequest.createElement("Mobile_num");
        mobileNum.appendChild(mainRequest.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);
        Element sessionId = mainRequest.createElement("Session_Id");
        sessionId.appendChild(mainRequest.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);
        Element type = mainRequest.createElement("Statement");
        type.appendChild(mainRequest.createTextNode(statement));
        TA.appendChild(type);
        String normalReq = formNormalRequest(mainRequest);
        String finalRequest = formFinalRequest(normalReq);
        final VolleyCallBackRequestNew[] serverRequest = {new VolleyCallBackRequestNew(finalRequest,
                normalReq, this, R.id.progressBar, "recent_recharge")};
        serverRequest[0].setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    if (responseCode.equals("2920")) {
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("Recent Transactions");
                        transactionsRecyclerView.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = new JSONObject(response);
                        GsonBuilder gsonb = new GsonBuilder();
                        gsonb.serializeNulls();
                        Gson gson = gsonb.create();
                        // A response without a GetRecentTRXNs array throws here, after the header
                        // and list have already been made visible.
                        JSONArray recentTransactionsJsonArray = (JSONArray) jsonObject.get("GetRecentTRXNs");
                        Type list = new TypeToken<ArrayList<RechargeTransactions>>() {
                        }.getType();
                        ArrayList<RechargeTransactions> recentTransactions = gson.fromJson(recentTransactionsJsonArray.toString(), list);
                        // This activity is passed to the adapter, so row buttons come back through
                        // onTransactionAction.
                        RechargeTransactionsAdapter recyclerViewAdapter = new RechargeTransactionsAdapter(recentTransactions,
                                BillAvenueLoanRepaymentScreenOne.this, "Order ID.", true);
                        transactionsRecyclerView.setVisibility(View.VISIBLE);
                        transactionsRecyclerView.setLayoutManager(new LinearLayoutManager(BillAvenueLoanRepaymentScreenOne.this));
                        transactionsRecyclerView.setAdapter(recyclerViewAdapter);
                    } else {
                        if (responseCode.length() >= 5) {
                            headerText.setVisibility(View.VISIBLE);
                            headerText.setText("No Recent Transactions Found Here");
                            transactionsRecyclerView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Expects a ServiceProviderDetails array in the response. Parse failures show an error, and no
     * picker appears.
     */
    public void handle_response_browse_plans(String finalResponse) {
        try {
            JSONObject plansDetails = new JSONObject(finalResponse);
            JSONArray serviceProviders = (JSONArray) plansDetails.get("ServiceProviderDetails");
            handleServiceProviderData(serviceProviders);
        } catch (Exception e) {
            pop.showAlertDialog(BillAvenueLoanRepaymentScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }

    @Override
    public void onFinishText(String Text, int serviceProvider, int serviceRequest) {
        serviceProviderEditText.setText(Text);
        for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
            if (Text.equals(entry.getValue())) {
                selectedServiceKey = entry.getKey();
                selectedServiceValue = entry.getValue();
            }
        }
        for (ServiceProviderDetails provider : serviceProviders) {
            if (provider.getValue().equalsIgnoreCase(selectedServiceKey)) {
                selectedProvider = provider;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The receipt is sent only for request code 1000 when the first result is granted and an
        // order id is waiting. For example, a denial clears the id, and no email request is made.
        if (requestCode == 1000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingReceiptOrderId != null) {
            callEmailApiForPrintReceipt(pendingReceiptOrderId);
        }
        pendingReceiptOrderId = null;
    }

    @Override
    protected void onResume() {
        // The recent list is refreshed on every resume, so it reflects transactions completed on
        // later screens. The statement here is fixed to LoanRepayment.
        super.onResume();
        getRecentStatements("LoanRepayment");
        view_resumed(BillAvenueLoanRepaymentScreenOne.this);
    }

    @Override
    public void intializeEditableFields() {
        // The hint text comes from the same language key that is used for the empty-selection
        // error.
        serviceProviderInputLayout.setHint(getAppropriateLangText("selectServiceProvider"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("loanRepayment");
    }

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen1;
    }
}
