/*
 * Lets an agent pick a BA-integrated data card service provider and go on to the second data card
 * screen, while listing recent DataCard transactions with repeat, receipt, report and
 * complaint-status actions. Provider data comes from the cached static database text when it is
 * longer than one character, and otherwise from a Get_MasterTableData server request. Both paths
 * keep only entries whose Integration is BA and fill serviceProviderMap, the Value-to-Text map
 * that the selection and repeat lookups share. Tapping the provider field builds
 * serviceProviderList and shows a searchable dialog; its choice comes back through onFinishText
 * and sets selectedServiceProvider for the proceed button. Every server call builds an XML
 * document, sets its type attribute and appends fields, then forms the normal and final request
 * strings and handles the reply in a listener.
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
 * Implements the dialog selection callback (onFinishText) and the adapter row action callback
 * (onTransactionAction). Both look providers up in serviceProviderMap, so with an empty map a
 * repeat opens nothing and a dialog choice leaves the key unchanged.
 */
public class BillAvenueDatacardScreenOne extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener, RechargeTransactionsAdapter.OnRepeatButtonClickListener {

    private LinearLayout rechargeEditTextLayout, pageButtonsLayout;
    private CustomTextInputLayout serviceProviderInputLayout;
    private CustomEditText serviceProviderEditText;
    private CustomAppCompatButton proceedButton;
    /**
     * Filled by getSPHashMapList from the filtered JSON, sorted and handed to the dialog; null
     * until that method first runs.
     */
    ArrayList<ServiceProviderDetails> serviceProviderList;
    /**
     * Maps each BA provider's Value, turned into a string, to its Text. getServiceProvider, the
     * server fallback and getSPHashMapList each replace it rather than merge into it.
     */
    HashMap<String, String> serviceProviderMap = new HashMap<>();
    TextView headerText;
    SearchableListDialog serviceProviderDialog;
    RecyclerView recyclerView;
    String spareTextL = "", spareTextM = "", spareTextN = "";
    /**
     * The list entry whose Value matches selectedServiceProviderKey, which the proceed button
     * sends to screen two; null until a dialog choice matches an entry.
     */
    ServiceProviderDetails selectedServiceProvider;
    String selectedServiceProviderName = "";
    String spareTextQ = "";
    String spareTextT = "", spareTextW = "";
    String spareTextX = "", spareTextY = "", spareTextZ = "";
    /**
     * Value of the provider whose Text equals the last dialog choice; starts empty and keeps its
     * previous value when no Text matches.
     */
    String selectedServiceProviderKey = "";
    String spareTextCapB = "", spareTextCapC = "";
    String spareTextCapE = "", spareTextCapF = "";
    String spareTextCapG = "", spareTextCapH = "";
    String spareTextCapK = "";
    String spareTextCapL = "";
    String spareTextCapO = "";

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen1;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("datacard");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {
        serviceProviderInputLayout.setHint(getAppropriateLangText("selectServiceProvider"));
    }

    @Override
    public void findViews() {
        rechargeEditTextLayout = (LinearLayout) findViewById(R.id.rechargeEditTextLayout);
        serviceProviderInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_serviceprovider);
        serviceProviderEditText = (CustomEditText) findViewById(R.id.etServiceProvider);
        pageButtonsLayout = (LinearLayout) findViewById(R.id.llrechPageButtons);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.btnRechProceed);
        headerText = (TextView) findViewById(R.id.header);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the recent list is requested again each time the screen comes
        // back, not only once.
        getRecentStatements("DataCard");
        view_resumed(BillAvenueDatacardScreenOne.this);
    }

    @Override
    public void onTransactionAction(RechargeTransactions rechargeTransactions, int option) {

        // Option 1 repeats a transaction. The row's provider is matched case-insensitively against
        // the map keys, and each match opens screen two with the original transaction, the key,
        // the display name and the BillFetchEnabled flag; no match opens nothing.
        if (option == 1) {
            for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
                if (rechargeTransactions.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                    // The flag is read again from the cached data because the map holds only Value
                    // and Text; any failure there yields false.
                    Boolean fetchBill = fetchSPDetailsFromSelectedRepeatKey(entry.getKey());
                    Intent intent = new Intent(BillAvenueDatacardScreenOne.this, BillAvenueDatacardScreenTwo.class);
                    intent.putExtra("isFromRepeat", rechargeTransactions);
                    intent.putExtra("serviceKey", entry.getKey());
                    intent.putExtra("serviceValue", entry.getValue());
                    intent.putExtra("isBillFetchEnabled", fetchBill);
                    startActivity(intent);
                }
            }
        } else if (option == 2) {
            // The runtime check runs only on API 23 and up; lower levels call the receipt API
            // directly.
            if (Build.VERSION.SDK_INT >= 23) {
                // When permission is denied, this branch only requests it with request code 1000
                // and returns without calling the receipt API.
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_DENIED){
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                } else {
                    callEmailApiForPrintReceipt(rechargeTransactions.getOrderID());
                }

            } else {
                callEmailApiForPrintReceipt(rechargeTransactions.getOrderID());
            }

        } else if (option == 3) {
            // Option 3 passes IPOptional6 as txnRefId to the report screen.
            Intent intent = new Intent(BillAvenueDatacardScreenOne.this, BAReportAnIssue.class);
            intent.putExtra("txnRefId", rechargeTransactions.getIPOptional6());
            startActivity(intent);
        } else if (option == 4) {
            // Option 4 asks for the status of an already registered complaint, using the row's
            // complaint id.
            formFinalReportIssueAndSendToSwitch(rechargeTransactions.getComplaintId());
        }
    }

    /**
     * Sends a BA_complaintRegistrationReq whose Statement is ComplaintTracking for the given
     * complaint id, and shows the returned status or error in a dialog.
     */
    private void formFinalReportIssueAndSendToSwitch(String complaint) {
        String finalRequest;
        String normalRequest;
        // Each request builder in this class follows the same order: fresh document, type
        // attribute, child fields, then formNormalRequest and formFinalRequest on the result.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "BA_complaintRegistrationReq");

        Element MID = getElementFromDoc("Machine_Id", gv.getMachineId());
        TA.appendChild(MID);
        Element MobileNum = getElementFromDoc("Mobile_num", gv.getMobileNumber());
        TA.appendChild(MobileNum);
        Element SessionID = getElementFromDoc("Session_Id", gv.getSessionId());
        TA.appendChild(SessionID);
        Element Statment = getElementFromDoc("Statement", "ComplaintTracking");
        TA.appendChild(Statment);
        Element complaintType = getElementFromDoc("complaintType", "Transaction");
        TA.appendChild(complaintType);
        Element complaintId = getElementFromDoc("complaintId", complaint);
        TA.appendChild(complaintId);
        Element date = getElementFromDoc("Date", gv.getCurrentDate());
        TA.appendChild(date);

        // The final request is derived from the normal one, so every field must be appended before
        // this call; both strings go to the request object.
        normalRequest = formNormalRequest(doc);
        finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest mVolleyCallBack = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        mVolleyCallBack.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // A responseCode shorter than four characters shows no dialog at all.
                    JSONObject rootObject = new JSONObject(response);
                    // A four-character responseCode carries complaintStatus; a longer one carries an
                    // error Message. Any parse failure, including a missing field, shows the
                    // generic unavailable message.
                    if (responseCode.length() == 4) {
                        pop.showMessageDialog(BillAvenueDatacardScreenOne.this, "Complaint Status : " + rootObject.getString("complaintStatus"));
                    } else if (responseCode.length() > 4) {
                        String msg2 = rootObject.getString("Message");
                        pop.showErrorDialog(BillAvenueDatacardScreenOne.this, getAppropriateLangText("oops"), msg2);
                    }
                } catch (Exception ex) {
                    pop.showErrorDialog(BillAvenueDatacardScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Asks eMail_API for a receipt of the given order, sending the agent's email and leaving the
     * category, status, details, subject and option fields empty. A reply with Message and
     * processType 0 goes to PDF conversion.
     */
    private void callEmailApiForPrintReceipt(String orderId) {
        String finalRequest;
        String normalRequest;
        Document document = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");
        Element MID = document.createElement("Machine_Id");
        MID.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(MID);

        Element MobileNum = document.createElement("Mobile_num");
        MobileNum.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(MobileNum);

        Element OrderID = document.createElement("OrderID");
        OrderID.appendChild(document.createTextNode(orderId));
        TA.appendChild(OrderID);

        Element trxnCat = document.createElement("Trxn_category");
        // An empty text node still leaves the element in place, so the request carries every tag
        // even when it has no value.
        trxnCat.appendChild(document.createTextNode(""));
        TA.appendChild(trxnCat);

        Element trxnStat = document.createElement("Trxn_Status");
        trxnStat.appendChild(document.createTextNode(""));
        TA.appendChild(trxnStat);

        Element achDetails = document.createElement("Ach_Details");
        achDetails.appendChild(document.createTextNode(""));
        TA.appendChild(achDetails);

        Element trxnDetails = document.createElement("Trxn_Details");
        trxnDetails.appendChild(document.createTextNode(""));
        TA.appendChild(trxnDetails);

        Element trxnSub = document.createElement("Trxn_Subject");
        trxnSub.appendChild(document.createTextNode(""));
        TA.appendChild(trxnSub);

        Element emailStat = document.createElement("email_ID");
        emailStat.appendChild(document.createTextNode(gv.getEmailId()));
        TA.appendChild(emailStat);

        Element Statement = document.createElement("Statement");
        Statement.appendChild(document.createTextNode("Search"));
        TA.appendChild(Statement);

        Element option1 = document.createElement("Option1");
        option1.appendChild(document.createTextNode(""));
        TA.appendChild(option1);

        Element option2 = document.createElement("Option2");
        option2.appendChild(document.createTextNode(""));
        TA.appendChild(option2);

        Element option3 = document.createElement("Option3");
        option3.appendChild(document.createTextNode(""));
        TA.appendChild(option3);

        Element Date = document.createElement("Date");
        Date.appendChild(document.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        normalRequest = formNormalRequest(document);
        finalRequest = formFinalRequest(normalRequest);

        ServerRequest serverRequest1 = new ServerRequest(finalRequest, normalRequest, this, true);
        serverRequest1.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject rootObject = new JSONObject(response);
                    // Reading Message throws when the key is absent, so a response without Message
                    // never reaches PDF conversion even when processType is 0.
                    String msg = rootObject.getString("Message");
                    if (processType == 0) {
                        // The whole response text, not only Message, is passed to PDF conversion.
                        handleStringForPDFConversion(response);
                    }
                } catch (Exception e) {
                    // Failures are only printed; the agent sees no dialog for a bad receipt reply.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the BillFetchEnabled flag of the cached provider whose Value equals the key. Cache
     * text of one character or less, a null cache value or a parse failure all give false, and no
     * server request is made here.
     */
    private Boolean fetchSPDetailsFromSelectedRepeatKey(String selectedRepeatKey) {
        try {
            String serviceProviderDetails = getStaticDataBaseContent().getDatacard();
            if (serviceProviderDetails.length() > 1) {
                JSONArray responseObject = new JSONArray(serviceProviderDetails);
                return filterRepeatServiceProviderDetails(responseObject, selectedRepeatKey);
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    private Boolean filterRepeatServiceProviderDetails(JSONArray serviceProviderDetails, String selectedRepeatKey) {
        String spKey, spValue,spIntegration;
        HashMap<String, String> serviceProviderFilteredMap = new HashMap<>();
        JSONArray filteredArray = new JSONArray();
        try {
            for (int i = 0; i < serviceProviderDetails.length(); i++) {
                JSONObject rootObject = (JSONObject)serviceProviderDetails.get(i);
                // Value is joined to an empty string so a numeric Value compares as text, e.g. 42
                // becomes "42"; Text and Integration are cast, and a non-string one throws, which
                // returns false.
                spKey = (""+rootObject.get("Value"));
                spValue = (String)rootObject.get("Text");
                spIntegration = (String)rootObject.get("Integration");
                // The first matching entry decides, with no Integration check here.
                // BillFetchEnabled must be a JSON boolean; if it is absent or of another type, the
                // exception returns false.
                if (spKey.equalsIgnoreCase(selectedRepeatKey)) {
                    return (Boolean)rootObject.get("BillFetchEnabled");
                }
            }
        } catch (Exception e) {
            return false;
        }
        // No entry matched the key.
        return false;
    }

    @Override
    public void activityLoaded() {

        // Loads provider names into serviceProviderMap and then requests the recent list; the
        // dialog itself is built only when the field is tapped.
        getServiceProvider("DataCard");

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked; selectedServiceProvider is sent as it is, and it is
                // null if no dialog choice has matched a list entry.
                if (serviceProviderEditText.getText().toString().isEmpty()) {
                    serviceProviderInputLayout.setError(getAppropriateLangText("selectServiceProvider"));
                } else {
                    Intent intent = new Intent(BillAvenueDatacardScreenOne.this, BillAvenueDatacardScreenTwo.class);
                    intent.putExtra("ServiceProviderDetails", selectedServiceProvider);
                    startActivity(intent);
                }
            }
        });

        serviceProviderEditText.addTextChangedListener(new AgentBaseActivity.ErrorClearingTextWatcher(serviceProviderEditText, serviceProviderInputLayout));

        serviceProviderEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier error before the dialog opens.
                serviceProviderInputLayout.setErrorEnabled(false);
                btnSelectServiceProvider(v);
            }
        });
    }

    /**
     * Uses the same cache rule as getServiceProvider, but here the result opens the dialog. Cached
     * text longer than one character is parsed directly; shorter text, null or a parse failure
     * sends Get_MasterTableData for DataCard and opens the dialog from the reply. For example "[]"
     * is long enough to skip the server and yields an empty dialog.
     */
    public void btnSelectServiceProvider(View v) {
        try {
            String serviceProviderDetails = getStaticDataBaseContent().getDatacard();
            if (serviceProviderDetails.length() > 1) {
                JSONArray responseObject = new JSONArray(serviceProviderDetails);
                handleServiceProviderData(responseObject);
            } else {
                switchToServiceRequestHandling(v);
            }
        } catch (Exception e) {
            // handleServiceProviderData catches its own exceptions, so this fallback runs only
            // when reading or parsing the cache text fails.
            switchToServiceRequestHandling(v);
        }
    }

    /**
     * Keeps only BA entries, both as a Value-to-Text map and as the raw JSON objects, so the map
     * and the list built from them describe the same providers.
     */
    private void handleServiceProviderData(JSONArray serviceProviderDetails) {
        String spKey, spValue,spIntegration;
        HashMap<String, String> serviceProviderFilteredMap = new HashMap<>();
        JSONArray filteredArray = new JSONArray();
        try {
            for (int i = 0; i < serviceProviderDetails.length(); i++) {
                JSONObject rootObject = (JSONObject)serviceProviderDetails.get(i);
                //filter out Datacard for BA
                spKey = (""+rootObject.get("Value"));
                spValue = (String)rootObject.get("Text");
                spIntegration = (String)rootObject.get("Integration");
                if (spIntegration.equalsIgnoreCase("BA")) {
                    serviceProviderFilteredMap.put(spKey, spValue);
                    filteredArray.put(serviceProviderDetails.get(i));
                }
            }
            // Reached only if every entry parsed; an exception anywhere above shows an error
            // message instead of the dialog.
            getSPHashMapList(serviceProviderFilteredMap, filteredArray);
        } catch (Exception e) {
            pop.showErrorDialog(BillAvenueDatacardScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }

    /**
     * Server fallback when no cached DataCard data exists. Like the cached path in
     * getServiceProvider, only providers with Integration BA go into the map.
     */
    private void handleServiceRequestHandling(String selectedCategory) {
        String finalRequest;
        String normalRequest;
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");

        Element MID = doc.createElement("Machine_Id");
        MID.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(MID);

        Element MobileNum = doc.createElement("Mobile_num");
        MobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(MobileNum);

        Element SessionID = doc.createElement("Session_Id");
        SessionID.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionID);

        Element Statment = doc.createElement("Statement");
        Statment.appendChild(doc.createTextNode(selectedCategory));
        TA.appendChild(Statment);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        normalRequest = formNormalRequest(doc);
        finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequestNew mVolleyCallBack = new VolleyCallBackRequestNew(finalRequest, normalRequest, this, R.id.progressBar, selectedCategory);
        String finalSelectedCategory = selectedCategory;
        mVolleyCallBack.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // The map is replaced before parsing, so a reply that fails partway leaves a
                    // partial map and skips the recent-list request.
                    serviceProviderMap = new HashMap<>();
                    JSONObject rootObject = new JSONObject(response);
                    JSONArray responseObject = (JSONArray) rootObject.get("ServiceProviderDetails");
                    for (int i = 0; i < responseObject.length(); i++) {
                        JSONObject rootObject1 = (JSONObject) responseObject.get(i);
                        String spKey = ("" + rootObject1.get("Value"));
                        String spValue = (String) rootObject1.get("Text");
                        // Integration must be a string; any other type throws and ends the loop.
                        if (((String) rootObject1.get("Integration")).equalsIgnoreCase("BA")) {
                            serviceProviderMap.put(spKey, spValue);
                        }
                    }
                    // Recent transactions are requested only after the map is ready, so repeat
                    // actions on the listed rows can find their provider.
                    getRecentStatements(finalSelectedCategory);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Server fallback for the dialog path: fetches DataCard master data and hands the reply to
     * handle_response_browse_plans, which opens the dialog.
     */
    private void switchToServiceRequestHandling(View v) {
        String finalRequest;
        String normalRequest;
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");

        Element MID = doc.createElement("Machine_Id");
        MID.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(MID);

        Element MobileNum = doc.createElement("Mobile_num");
        MobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(MobileNum);

        Element SessionID = doc.createElement("Session_Id");
        SessionID.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionID);

        Element Statment = doc.createElement("Statement");
        // The statement is fixed to DataCard here, whereas handleServiceRequestHandling takes it
        // as a parameter.
        Statment.appendChild(doc.createTextNode("DataCard"));
        TA.appendChild(Statment);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        normalRequest = formNormalRequest(doc);
        finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest mVolleyCallBack = new VolleyCallBackRequest(finalRequest, normalRequest, BillAvenueDatacardScreenOne.this);
        mVolleyCallBack.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    handle_response_browse_plans(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests recent transactions for the given statement and fills the list; unlike the other
     * requests, no Date field is sent.
     */
    public void getRecentStatements(String selectedStatement) {

        String finalRequest;
        String normalRequest;

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");

        Element MID = doc.createElement("Machine_Id");
        MID.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(MID);

        Element MobileNum = doc.createElement("Mobile_num");
        MobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(MobileNum);

        Element sessionID = doc.createElement("Session_Id");
        sessionID.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionID);

        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode(selectedStatement));
        TA.appendChild(statement);

        normalRequest = formNormalRequest(doc);
        finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequestNew mVolleyCallBack = new VolleyCallBackRequestNew(finalRequest, normalRequest, BillAvenueDatacardScreenOne.this, R.id.progressBar, "recent_recharge");
        mVolleyCallBack.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // A responseCode of "2920" means the recent list is present; any code of five or
                    // more characters shows the empty message instead, and other codes leave the
                    // header and list as they were.
                    if (responseCode.equals("2920")) {

                        // Header and list are shown before parsing, so a parse failure leaves them
                        // visible with whatever adapter they had before.
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("Recent Transactions");
                        recyclerView.setVisibility(View.VISIBLE);

                        JSONObject dataObject = new JSONObject(response);
                        final GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        final Gson gson = builder.create();
                        // GetRecentTRXNs must be a JSON array; its text is handed to Gson to build
                        // the RechargeTransactions objects.
                        JSONArray responseobj = (JSONArray) dataObject.get("GetRecentTRXNs");
                        Type type = new TypeToken<ArrayList<RechargeTransactions>>() {
                        }.getType();
                        ArrayList<RechargeTransactions> rechargeTransactionsList = gson.fromJson(responseobj.toString(), type);

                        // This activity is passed to the adapter and implements its
                        // OnRepeatButtonClickListener callback.
                        RechargeTransactionsAdapter rechargeTransactionsAdapter = new RechargeTransactionsAdapter(rechargeTransactionsList, BillAvenueDatacardScreenOne.this, "Order ID.", true);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A new layout manager and adapter are set on every successful reply, so
                        // repeated resumes replace the list instead of adding to it.
                        recyclerView.setLayoutManager(new LinearLayoutManager(BillAvenueDatacardScreenOne.this));
                        recyclerView.setAdapter(rechargeTransactionsAdapter);
                    } else if (responseCode.length() >= 5) {
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("No Recent Transactions Found Here");
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pulls ServiceProviderDetails from a server reply; a missing key or a non-array value shows
     * the unavailable message instead of the dialog.
     */
    public void handle_response_browse_plans(String response) {
        try {
            JSONObject rootObject = new JSONObject(response);
            JSONArray responseObject = (JSONArray) rootObject.get("ServiceProviderDetails");
            handleServiceProviderData(responseObject);
        } catch (Exception e) {
            pop.showErrorDialog(BillAvenueDatacardScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }

    /**
     * Fills serviceProviderMap without opening the dialog, preferring the cache and falling back
     * to handleServiceRequestHandling. Either way the recent list is requested only after the map
     * is built without error.
     */
    public void getServiceProvider(String selectedStatement) {
        try {
            String serviceProviderDetails = getStaticDataBaseContent().getDatacard();
            // A length of one or less, e.g. an empty string, counts as no cache; a null cache
            // value throws and also falls back.
            if (serviceProviderDetails.length() > 1) {
                JSONArray responseObject = new JSONArray(serviceProviderDetails);
                String spKey, spValue,spIntegration;
                serviceProviderMap = new HashMap<>();
                for (int i = 0; i < responseObject.length(); i++) {
                    JSONObject rootObject = (JSONObject)responseObject.get(i);
                    spKey = (""+rootObject.get("Value"));
                    spValue = (String)rootObject.get("Text");
                    spIntegration = (String)rootObject.get("Integration");
                    if (spIntegration.equalsIgnoreCase("BA")) {
                        serviceProviderMap.put(spKey, spValue);
                    }
                }
                getRecentStatements(selectedStatement);
            } else {
                handleServiceRequestHandling(selectedStatement);
            }
        } catch (Exception e) {
            // An exception partway through the loop leaves a partial map, which the server reply
            // then replaces.
            handleServiceRequestHandling(selectedStatement);
        }
    }

    @Override
    public void onFinishText(String selectedText, int editTextId, int serviceProviderID) {
        // The chosen Text is looked up in reverse in serviceProviderMap; with duplicate display
        // names the entry iterated last wins, and HashMap iteration order is unspecified.
        serviceProviderEditText.setText(selectedText);

        for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
            if (selectedText.equals(entry.getValue())) {
                selectedServiceProviderKey = entry.getKey();
                selectedServiceProviderName = entry.getValue();
            }
        }

        // Next, the list entry with that Value is chosen, compared case-insensitively; if nothing
        // matched above, the previous key is used again.
        for (ServiceProviderDetails serviceProvider : serviceProviderList) {
            if (serviceProvider.getValue().equalsIgnoreCase(selectedServiceProviderKey)) {
                selectedServiceProvider = serviceProvider;
            }
        }
    }

    /**
     * Replaces serviceProviderMap with the filtered map, builds serviceProviderList, sorts it and
     * shows it in a SearchableListDialog under the Recharge argument key; the choice returns
     * through onFinishText.
     */
    public void getSPHashMapList(HashMap<String, String> serviceProviderFilteredMap, JSONArray filteredarray) {
        serviceProviderMap = serviceProviderFilteredMap;
        Type type = new TypeToken<ArrayList<ServiceProviderDetails>>() {}.getType();
        Gson gson = new Gson();
        // Gson maps each filtered JSON object to a ServiceProviderDetails; an empty array gives an
        // empty list.
        serviceProviderList = gson.fromJson(filteredarray.toString(), type);

        // Sorting by ServiceProviderDetails.comparator makes the dialog order independent of cache
        // or server order.
        Collections.sort(serviceProviderList, ServiceProviderDetails.comparator);

        serviceProviderDialog = new SearchableListDialog(10);
        Bundle args = new Bundle();
        args.putParcelableArrayList("Recharge", serviceProviderList);
        serviceProviderDialog.setArguments(args);
        serviceProviderDialog.show(getSupportFragmentManager(), "fragment");
    }

    /**
     * These package-level static accessors let other classes in the package reach the provider
     * field and its layout through a given instance while the fields stay private.
     */
    static CustomEditText getServiceProviderEditText(BillAvenueDatacardScreenOne screenOne) {
        return screenOne.serviceProviderEditText;
    }

    static CustomTextInputLayout getServiceProviderInputLayout(BillAvenueDatacardScreenOne screenOne) {
        return screenOne.serviceProviderInputLayout;
    }
}
