/*
 * Lets an agent choose a service provider for one service key and see recent transactions for that
 * service. On load, getServiceProvider reads the provider list for serviceKey from cached static
 * data and fills serviceProviderNames and browsePlansAvailableByName. If that data is missing it
 * asks the server for the same list, and either way it then requests recent transactions. Tapping
 * the provider field loads the list again and opens a searchable dialog, onFinishText records the
 * pick, and Proceed opens the next screen. Row actions on a recent transaction can repeat it,
 * email its receipt after a storage permission check, report an issue, or track a complaint. Each
 * request is XML built on the shared TA element after getFullyFormedDoc, turned into text by
 * formNormalRequest and wrapped by formFinalRequest before sending.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BAReportAnIssue;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.RechargeTransactionsAdapter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.ElectrictyServiceProviderActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity.ErrorClearingTextWatcher;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BillAvenueScreenOne extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener, RechargeTransactionsAdapter.OnRepeatButtonClickListener {

    /**
     * Maps a provider's Value to its display Text. getServiceProvider, the server reply in
     * handleServiceRequestHandling and getSPHashMapList each replace the whole map rather than
     * merge into it. onTransactionAction and onFinishText read it.
     */
    HashMap<String, String> serviceProviderNames = new HashMap<>();
    /**
     * Keyed by display Text, not by Value. Two providers with the same Text share one entry, and
     * the later one written wins.
     */
    HashMap<String, Boolean> browsePlansAvailableByName = new HashMap<>();

    /**
     * Keeps the order ID across the runtime permission request, because onRequestPermissionsResult
     * receives no transaction to read it from.
     */
    String selectedOrderId = "";
    String billerNameInput = "";
    String billerValueInput = "";
    String lastErrorMessage = "";
    String selectedServiceProviderName = "";
    String customerIdInput = "";
    String customerNameInput = "";
    String amountInput = "";
    String dueDateInput = "";
    String pendingBillerName = "";
    String pendingBillerValue = "";
    /**
     * Set only in onFinishText. If a later pick matches no name, it keeps the earlier key.
     */
    String selectedServiceProviderKey = "";
    boolean browsePlansEnabled = false;
    String lastRequestStatement = "";
    String lastResponseStatus = "";
    String lastResponseMessage = "";
    String billFetchAmount = "";
    String billFetchDueDate = "";
    String billFetchStatus = "";
    String billFetchReference = "";
    String billFetchMessage = "";
    String placeholderText = "";
    // initializing global objects/views
    ArrayList<ServiceProviderDetails> serviceProviderList;
    /**
     * Stays null until onFinishText finds a match in serviceProviderList. Proceed reads it only
     * once the provider field has text.
     */
    ServiceProviderDetails selectedServiceProvider;
    /**
     * A new dialog is built each time the list is shown in getSPHashMapList.
     */
    SearchableListDialog serviceProviderDialog;
    private CustomTextInputLayout serviceProviderInputLayout;
    private LinearLayout pageButtonsLayout, rechargeEditTextLayout;
    private CustomEditText serviceProviderEditText;
    private CustomAppCompatButton proceedButton;
    /**
     * serviceKey comes from the SERVICE_KEY extra in findViews. It is used both as the key into
     * the cached customer details and as the Statement of the master data and recent transaction
     * requests.
     */
    private String serviceKey = "", pageTitleText = "";

    /**
     * Header and list visibility are switched by the reply handling in getRecentStatements.
     */
    TextView headerText;
    RecyclerView recentTransactionsList;

    /**
     * This asks the server to email the receipt for one order. Fields with empty text are still
     * sent. Only a reply with processType 0 goes on to PDF handling.
     */
    private void callEmailApiForPrintReceipt(String selectedOrderId) {
        // Every element below is appended to TA only after getFullyFormedDoc returns, so that call
        // has to come first.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");

        Element mac_id = doc.createElement("Machine_Id");
        mac_id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(mac_id);

        Element mobile = doc.createElement("Mobile_num");
        mobile.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile);

        Element message = doc.createElement("OrderID");
        message.appendChild(doc.createTextNode(selectedOrderId));
        TA.appendChild(message);

        Element trxn_category = doc.createElement("Trxn_category");
        trxn_category.appendChild(doc.createTextNode(""));
        TA.appendChild(trxn_category);

        Element trxn_status = doc.createElement("Trxn_Status");
        trxn_status.appendChild(doc.createTextNode(""));
        TA.appendChild(trxn_status);

        Element Ach_Details = doc.createElement("Ach_Details");
        Ach_Details.appendChild(doc.createTextNode(""));
        TA.appendChild(Ach_Details);

        Element trxn_Details = doc.createElement("Trxn_Details");
        trxn_Details.appendChild(doc.createTextNode(""));
        TA.appendChild(trxn_Details);

        Element trxn_Subject = doc.createElement("Trxn_Subject");
        trxn_Subject.appendChild(doc.createTextNode(""));
        TA.appendChild(trxn_Subject);

        Element emailId = doc.createElement("email_ID");
        emailId.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(emailId);

        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode("Search"));
        TA.appendChild(Statement);

        Element Option1 = doc.createElement("Option1");
        Option1.appendChild(doc.createTextNode(""));
        TA.appendChild(Option1);

        Element Option2 = doc.createElement("Option2");
        Option2.appendChild(doc.createTextNode(""));
        TA.appendChild(Option2);

        Element Option3 = doc.createElement("Option3");
        Option3.appendChild(doc.createTextNode(""));
        TA.appendChild(Option3);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        // The plain XML and its wrapped form are both handed to the request object below.
        String reqXMLString = formNormalRequest(doc);
        String reqEncString = formFinalRequest(reqXMLString);

        ServerRequest serverRequest = new ServerRequest(reqEncString, reqXMLString, this, Boolean.TRUE);
        serverRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {

                    JSONObject finalJson = new JSONObject(response);
                    // getString throws when Message is absent. That skips the PDF step even when
                    // processType is 0.
                    String message = finalJson.getString("Message");

                    if (processType == 0) {
                        // The whole response string is passed on, not only the Message value read
                        // above.
                        handleStringForPDFConversion(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Reads the cached provider list for serviceKey and returns billerSupportBillValidation of the
     * entry whose Value matches key, ignoring case. It returns "" when the cached text is too
     * short, fails to parse, or has no match.
     */
    private String fetchBillerSupportBillValidFrmRepeatKey(String key) {

        try {

            String serviceProviderString = getStaticDataBaseContent().getCustomerDetails().getString(serviceKey);
            // A null, empty or one-character string is treated as having no cached list. A null
            // makes length() throw, which is caught and returns "".
            if (serviceProviderString.length() > 1) {
                JSONArray serviceProviderList = new JSONArray(serviceProviderString);
                return filterBillerDetails(serviceProviderList, key);
            } else {
                return "";
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Same lookup as fetchBillerSupportBillValidFrmRepeatKey, but it returns the entry's
     * BillFetchEnabled flag and false in every failure case.
     */
    private Boolean fetchSPDetailsFromSelectedRepeatKey(String key) {

        try {

            String serviceProviderString = getStaticDataBaseContent().getCustomerDetails().getString(serviceKey);
            if (serviceProviderString.length() > 1) {
                JSONArray serviceProviderList = new JSONArray(serviceProviderString);
                return filterRepeatServiceProviderDetails(serviceProviderList, key);
            } else
                return false;
        } catch (Exception ignored) {

        }
        return false;
    }

    /**
     * Walks the array in order and returns at the first entry whose Value matches key. An entry
     * before the match that lacks Value, Text or Integration makes get throw, which ends the
     * search with "".
     */
    private String filterBillerDetails(JSONArray jsonArray, String key) {
        HashMap<String, String> spHashMap = new HashMap<>();
        JSONArray requiredDSPList = new JSONArray();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                // Value is joined with "" so a numeric Value compares as text. For example, Value
                // 12 becomes "12" and matches key "12".
                String value = jsonObject.get("Value") + "";
                String text = (String) jsonObject.get("Text");
                String integration = (String) jsonObject.get("Integration");

                if (value.equalsIgnoreCase(key)) {
                    // The cast throws if billerSupportBillValidation is not a JSON string, and the
                    // catch then makes the result "".
                    return (String) jsonObject.get("billerSupportBillValidation");
                }
            }

        } catch (Exception ignored) {

        }
        return "";
    }

    /**
     * Returns BillFetchEnabled for the first entry whose Value matches key, ignoring case. A
     * missing Text or Integration on an earlier entry ends the loop with false.
     */
    private Boolean filterRepeatServiceProviderDetails(JSONArray jsonArray, String key) {
        HashMap<String, String> spHashMap = new HashMap<>();
        JSONArray requiredDSPList = new JSONArray();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String value = jsonObject.get("Value") + "";
                String text = (String) jsonObject.get("Text");
                String integration = (String) jsonObject.get("Integration");


                if (value.equalsIgnoreCase(key)) {
                    // Only a JSON boolean passes this cast. A string such as "true" throws and the
                    // method returns false.
                    return (Boolean) jsonObject.get("BillFetchEnabled");
                }
            }

        } catch (Exception ignored) {
            return false;
        }
        return false;
    }

    /**
     * Sends a tracking request for one complaint ID. getElementFromDoc builds each child from a
     * tag name and its text, and the result is appended to TA.
     */
    private void formFinalReportIssueAndSendToSwitch(String selectedComplaintId) {
        Document mainDocument = getFullyFormedDoc();
        TA.setAttribute("type", "BA_complaintRegistrationReq");

        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "ComplaintTracking"));
        TA.appendChild(getElementFromDoc("complaintType", "Transaction"));
        TA.appendChild(getElementFromDoc("complaintId", selectedComplaintId));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));


        String reqXMLString = formNormalRequest(mainDocument);
        String reqEncString = formFinalRequest(reqXMLString);

        // This request type gets no progress bar id, unlike the VolleyCallBackRequestNew calls in
        // this class.
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(reqEncString, reqXMLString, this);

        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject finalRespObj = new JSONObject(response);

                    // The reply kind is told apart by responseCode length. A four-character responseCode
                    // carries complaintStatus, and a longer one carries an error Message. Anything
                    // shorter shows no dialog.
                    if (responseCode.length() == 4) {
                        String message = finalRespObj.getString("complaintStatus");
                        pop.showInfoDialog(BillAvenueScreenOne.this, "Complaint Status : " + message);
                    } else if (responseCode.length() > 4) {
                        String message = finalRespObj.getString("Message");
                        pop.showAlertDialog(BillAvenueScreenOne.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    // A missing complaintStatus or Message, or a body that is not JSON, lands here
                    // and shows the generic unavailable message.
                    pop.showAlertDialog(BillAvenueScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Only entries whose Integration is BA or Department, ignoring case, are kept. The original
     * JSON objects are copied whole so Gson can fill every ServiceProviderDetails field. Any entry
     * that fails to parse stops the loop, and an error message is shown instead of the picker.
     */
    private void handleServiceProviderData(JSONArray originalJsonArray) {
        // Holds Value to Text for the kept entries only. getSPHashMapList then makes it the new
        // serviceProviderNames.
        HashMap<String, String> spHashMap = new HashMap<>();
        JSONArray requiredDSPList = new JSONArray();
        try {
            for (int i = 0; i < originalJsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) originalJsonArray.get(i);
                // Joined with "" so numeric Values become map keys in text form.
                String value = jsonObject.get("Value") + "";
                String text = (String) jsonObject.get("Text");
                String integration = (String) jsonObject.get("Integration");
                if (integration.equalsIgnoreCase("BA") || integration.equalsIgnoreCase("Department")) {
                    spHashMap.put(value, text);
                    Object obj = originalJsonArray.get(i);
                    requiredDSPList.put(obj);
                }
            }

            // Runs once after the loop. If no entry was kept, the dialog still opens with an empty
            // list.
            getSPHashMapList(spHashMap, requiredDSPList);
        } catch (Exception ignored) {
            pop.showErrorDialog(BillAvenueScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }

    /**
     * Server fallback used on load when the cached list is missing. statement is the service key
     * and is also given to the request as its tag.
     */
    private void handleServiceRequestHandling(String statement) {
        Document mainDocument = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");

        Element macId = mainDocument.createElement("Machine_Id");
        macId.appendChild(mainDocument.createTextNode(gv.getMachineId()));
        TA.appendChild(macId);

        Element mobile = mainDocument.createElement("Mobile_num");
        mobile.appendChild(mainDocument.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile);

        Element sessionId = mainDocument.createElement("Session_Id");
        sessionId.appendChild(mainDocument.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element Statement = mainDocument.createElement("Statement");
        Statement.appendChild(mainDocument.createTextNode(statement));
        TA.appendChild(Statement);

        Element date = mainDocument.createElement("Date");
        date.appendChild(mainDocument.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);


        String reqXMLString = formNormalRequest(mainDocument);
        String reqEncString = formFinalRequest(reqXMLString);

        VolleyCallBackRequestNew volleyCallBackRequest = new VolleyCallBackRequestNew(reqEncString, reqXMLString, this, R.id.progressBar, statement);

        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // The maps are rebuilt from scratch so entries from an earlier service key are
                    // not kept. As on the cached path, only BA and Department entries are kept.
                    serviceProviderNames = new HashMap<String, String>();
                    browsePlansAvailableByName = new HashMap<String, Boolean>();

                    JSONObject jsonObject = new JSONObject(response);
                    // If ServiceProviderDetails is missing or not an array, this throws. The maps
                    // stay empty, since they were just reset, and no recent transaction request is
                    // made.
                    JSONArray spDetailArray = (JSONArray) jsonObject.get("ServiceProviderDetails");
                    for (int i = 0; i < spDetailArray.length(); i++) {
                        JSONObject object = (JSONObject) spDetailArray.get(i);
                        String value = object.get("Value") + "";
                        String text = (String) object.get("Text");

                        // Checks whether the browse plans option is available
                        boolean isBrowsePlansAvailable = false;
                        try {
                            // A missing or non-boolean IsBrowsePlansAvailable counts as false for
                            // this provider only; the loop carries on.
                            isBrowsePlansAvailable = object.getBoolean("IsBrowsePlansAvailable");
                        } catch (Exception e) {
                            e.printStackTrace();
                            isBrowsePlansAvailable = false;
                        }

                        // A missing Integration or Text throws and stops the whole loop, so only
                        // entries parsed before it are kept.
                        String integration = (String) object.get("Integration");
                        if (integration.equalsIgnoreCase("BA") || integration.equalsIgnoreCase("Department")) {
                            serviceProviderNames.put(value, text);
                            browsePlansAvailableByName.put(text, isBrowsePlansAvailable);
                        }
                    }

                    // This passes the outer statement, which is the service key this method was
                    // called with, not responseCode from the callback. Recent transactions
                    // are then requested for the same service.
                    getRecentStatements(statement);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the same master data request as handleServiceRequestHandling but reads the serviceKey
     * field, and v is not used. The reply goes to handle_response_browse_plans, which opens the
     * picker rather than refreshing recent transactions.
     */
    private void switchToServiceRequestHandling(View v) {
        Document mainDocument = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");

        Element macId = mainDocument.createElement("Machine_Id");
        macId.appendChild(mainDocument.createTextNode(gv.getMachineId()));
        TA.appendChild(macId);

        Element mobile = mainDocument.createElement("Mobile_num");
        mobile.appendChild(mainDocument.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile);

        Element sessionId = mainDocument.createElement("Session_Id");
        sessionId.appendChild(mainDocument.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element Statement = mainDocument.createElement("Statement");
        Statement.appendChild(mainDocument.createTextNode(serviceKey));
        TA.appendChild(Statement);

        Element date = mainDocument.createElement("Date");
        date.appendChild(mainDocument.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);


        String reqXMLString = formNormalRequest(mainDocument);
        String reqEncString = formFinalRequest(reqXMLString);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(reqEncString, reqXMLString, this);

        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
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

    @Override
    public void onTransactionAction(RechargeTransactions selectedTransaction, int position) {
        if (position == 1) {
            // The transaction's provider is compared with each Value key, ignoring case, and each
            // match starts its own screen. If the maps are empty because loading failed, repeat
            // does nothing.
            for (Map.Entry<String, String> entry : serviceProviderNames.entrySet()) {
                if ((selectedTransaction.getServiceProvider()).equalsIgnoreCase(entry.getKey())) {
                    selectedOrderId = selectedTransaction.getOrderID();

                    // Both lookups read the cached list again, so with no cached list they give
                    // false and "".
                    Boolean isBillFetchOn = fetchSPDetailsFromSelectedRepeatKey(entry.getKey());
                    String supportBillFetchValue = fetchBillerSupportBillValidFrmRepeatKey(entry.getKey());
                    Intent intent = new Intent(this, BillAvenueScreenTwo.class);
                    intent.putExtra("isFromRepeat", selectedTransaction);
                    intent.putExtra("serviceKey", entry.getKey());
                    intent.putExtra("serviceValue", entry.getValue());
                    intent.putExtra("billerSupportBillValidation", supportBillFetchValue);
                    intent.putExtra("isBillFetchEnabled", isBillFetchOn);
                    intent.putExtra("PageTitle", pageTitleText);
                    startActivity(intent);
                }
            }
        } else if (position == 2) {
            // From API level 23 the storage write permission is requested at runtime first.
            // Request code 1000 routes the answer to onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    // The order ID is saved before the request because the permission answer
                    // arrives later, in a separate callback.
                    selectedOrderId = selectedTransaction.getOrderID();
                    String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    requestPermissions(permission, 1000);
                } else {
                    callEmailApiForPrintReceipt(selectedTransaction.getOrderID());
                }
            } else {
                callEmailApiForPrintReceipt(selectedTransaction.getOrderID());
            }
        } else if (position == 3) {
            Intent goToReport = new Intent(this, BAReportAnIssue.class);
            goToReport.putExtra("txnRefId", selectedTransaction.getIPOptional6());
            startActivity(goToReport);
        } else if (position == 4) {
            formFinalReportIssueAndSendToSwitch(selectedTransaction.getComplaintId());
        }
    }


    /**
     * An empty VmPolicy builder turns on no checks, so this replaces any VM policy set earlier for
     * the process.
     */
    @Override
    public void activityLoaded() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Loads the provider maps and recent transactions before the click listeners below are
        // attached.
        getServiceProvider(serviceKey);
        proceedButton.setOnClickListener(v -> {


            // The field is only filled through onFinishText, so empty text means no provider has
            // been picked yet.
            if (serviceProviderEditText.getText().toString().isEmpty()) {
                serviceProviderInputLayout.setError(getAppropriateLangText("selectServiceProvider"));
            } else {
                // Department providers open the electricity provider screen. BA and any other
                // integration open BillAvenueScreenTwo.
                if (selectedServiceProvider.getIntegration().equalsIgnoreCase("Department")) {
                    Intent intent = new Intent(BillAvenueScreenOne.this, ElectrictyServiceProviderActivity.class);
                    intent.putExtra("title", selectedServiceProvider.getText());
                    intent.putExtra("serviceProviderDetails", selectedServiceProvider);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, BillAvenueScreenTwo.class);
                    intent.putExtra("ServiceProviderDetails", selectedServiceProvider);
                    intent.putExtra("PageTitle", pageTitleText);
                    startActivity(intent);
                }
            }
        });

        // Clears the field's error once its text changes.
        serviceProviderEditText.addTextChangedListener(new ErrorClearingTextWatcher(serviceProviderEditText, serviceProviderInputLayout));
        serviceProviderEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old error is dropped before the picker opens, so it is not shown over the
                // new choice.
                serviceProviderInputLayout.setErrorEnabled(false);
                btnSelectServiceProvider(v);
            }
        });
    }


    /**
     * Prefers the cached list for serviceKey and falls back to the server when the cache is too
     * short, missing or throws. Parse errors inside handleServiceProviderData are caught there, so
     * they show an error instead of falling back.
     */
    public void btnSelectServiceProvider(View v) {

        try {
            String serviceProviderString = getStaticDataBaseContent().getCustomerDetails().getString(serviceKey);
            if (serviceProviderString.length() > 1) {
                handleServiceProviderData(new JSONArray(serviceProviderString));
            } else {
                switchToServiceRequestHandling(v);
            }
        } catch (Exception e) {
            switchToServiceRequestHandling(v);
        }
    }

    @Override
    public void findViews() {
        rechargeEditTextLayout = (LinearLayout) findViewById(R.id.rechargeEditTextLayout);
        serviceProviderInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_serviceprovider);
        serviceProviderEditText = (CustomEditText) findViewById(R.id.etServiceProvider);
        pageButtonsLayout = (LinearLayout) findViewById(R.id.llrechPageButtons);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.btnRechProceed);
        headerText = findViewById(R.id.header);
        recentTransactionsList = findViewById(R.id.recyclerView);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                serviceKey = intent.getStringExtra("SERVICE_KEY");
                pageTitleText = intent.getStringExtra("PageTitle");
                androidx.appcompat.app.ActionBar ab = getSupportActionBar();
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setTitle(pageTitleText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for recent transactions of one service. Unlike the other requests it sends no Date
     * element. It runs from the load paths and again from onResume, so the list refreshes each
     * time the screen returns.
     */
    public void getRecentStatements(String statement) {
        Document mainDocument = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");

        Element macId = mainDocument.createElement("Machine_Id");
        macId.appendChild(mainDocument.createTextNode(gv.getMachineId()));
        TA.appendChild(macId);

        Element mobile = mainDocument.createElement("Mobile_num");
        mobile.appendChild(mainDocument.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile);

        Element sessionId = mainDocument.createElement("Session_Id");
        sessionId.appendChild(mainDocument.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element Statement = mainDocument.createElement("Statement");
        Statement.appendChild(mainDocument.createTextNode(statement));
        TA.appendChild(Statement);

        String reqXMLString = formNormalRequest(mainDocument);
        String reqEncString = formFinalRequest(reqXMLString);

        // Marks the request with the tag recent_recharge and the progress bar id.
        VolleyCallBackRequestNew volleyCallBackRequest = new VolleyCallBackRequestNew(reqEncString, reqXMLString, this, R.id.progressBar, "recent_recharge");

        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Only responseCode "2920" fills the list. Any other responseCode of five or more
                    // characters shows the empty message. Shorter ones leave the header and
                    // list as they were.
                    if (responseCode.equals("2920")) {
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("Recent Transactions");
                        recentTransactionsList.setVisibility(View.VISIBLE);


                        JSONObject jsonObject = new JSONObject(response);

                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        Gson gson = builder.create();

                        JSONArray recentTransactionsJSONArray = (JSONArray) jsonObject.get("GetRecentTRXNs");

                        Type listType = new TypeToken<ArrayList<RechargeTransactions>>() {
                        }.getType();
                        // The array is written back to a string so Gson can map each object onto
                        // RechargeTransactions by field name.
                        ArrayList<RechargeTransactions> rechargeTransactionsList = gson.fromJson(recentTransactionsJSONArray.toString(), listType);
                        // Passes this activity as the listener, so row taps come back through
                        // onTransactionAction.
                        RechargeTransactionsAdapter rechargeTransactionsAdapter = new RechargeTransactionsAdapter(rechargeTransactionsList, BillAvenueScreenOne.this, "Order ID.", true);
                        recentTransactionsList.setVisibility(View.VISIBLE);

                        recentTransactionsList.setLayoutManager(new LinearLayoutManager(BillAvenueScreenOne.this));
                        recentTransactionsList.setAdapter(rechargeTransactionsAdapter);
                    } else if (responseCode.length() >= 5) {
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("No Recent Transactions Found Here");
                        recentTransactionsList.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getView() {
        return R.layout.activity_bill_avenue_screen_one;
    }

    /**
     * Replaces serviceProviderNames, leaves browsePlansAvailableByName as the load path set it,
     * and rebuilds serviceProviderList with Gson. The list is sorted with
     * ServiceProviderDetails.comparator before it goes into the bundle under Recharge, so the
     * dialog shows it in that order. A pick in the dialog comes back through onFinishText.
     */
    public void getSPHashMapList(HashMap<String, String> serviceProviderNames, JSONArray serviceProviderLists) {
        this.serviceProviderNames = serviceProviderNames;
        Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {
        }.getType();
        this.serviceProviderList = new Gson().fromJson(serviceProviderLists.toString(), listType);
        Collections.sort(this.serviceProviderList, ServiceProviderDetails.comparator);
        serviceProviderDialog = new SearchableListDialog(10);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Recharge", this.serviceProviderList);
        serviceProviderDialog.setArguments(bundle);
        serviceProviderDialog.show(getSupportFragmentManager(), "fragment");
    }

    /**
     * Cached path used on load. It fills both maps from the stored list and then requests recent
     * transactions. When there is no stored list it asks the server instead, and that reply fills
     * the maps and requests recent transactions.
     */
    public void getServiceProvider(String serviceKey) {

        try {
            String serviceProviderString = getStaticDataBaseContent().getCustomerDetails().getString(serviceKey);
            // Unlike the other cache readers, this one checks for null before length, so a null
            // string goes to the server request without an exception.
            if (serviceProviderString != null && serviceProviderString.length() > 1) {
                JSONArray serviceProviderList = new JSONArray(serviceProviderString);
                serviceProviderNames = new HashMap<>();
                browsePlansAvailableByName = new HashMap<>();
                for (int i = 0; i < serviceProviderList.length(); i++) {
                    JSONObject object = (JSONObject) serviceProviderList.get(i);
                    String value = object.get("Value") + "";
                    String text = (String) object.get("Text");

                    boolean isBrowsePlansAvailable = false;
                    try {
                        isBrowsePlansAvailable = object.getBoolean("IsBrowsePlansAvailable");
                    } catch (Exception e) {
                        e.printStackTrace();
                        isBrowsePlansAvailable = false;
                    }

                    String integration = (String) object.get("Integration");
                    if (integration.equalsIgnoreCase("BA") || integration.equalsIgnoreCase("Department")) {
                        serviceProviderNames.put(value, text);
                        browsePlansAvailableByName.put(text, isBrowsePlansAvailable);
                    }
                }
                // On the cached path recent transactions are requested here at once. On the server
                // path that happens inside the reply callback.
                getRecentStatements(serviceKey);
            } else {
                handleServiceRequestHandling(serviceKey);
            }
        } catch (Exception e) {
            // Any throw here, such as a missing key or a bad entry, falls back to the server. The
            // maps may be part filled at that point, and the server reply replaces them.
            handleServiceRequestHandling(serviceKey);
        }
    }

    /**
     * Any parse error shows an error message instead of the picker.
     */
    public void handle_response_browse_plans(String response) {

        try {
            JSONObject linkedJsonObject = new JSONObject(response);
            // If ServiceProviderDetails is missing or not an array, this throws and the catch
            // shows the error.
            JSONArray linkedMstDetailsArray = (JSONArray) linkedJsonObject.get("ServiceProviderDetails");
            handleServiceProviderData(linkedMstDetailsArray);
        } catch (Exception e) {
            pop.showErrorDialog(BillAvenueScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }

    }

    @Override
    public void onFinishText(String text, int position, int accountInfoPosition) {
        serviceProviderEditText.setText(text);
        // Matched by exact Text. When two entries share a Text, whichever the HashMap yields last
        // wins, and that order is not fixed.
        for (Map.Entry<String, String> entry : serviceProviderNames.entrySet()) {
            if (text.equals(entry.getValue())) {
                selectedServiceProviderKey = entry.getKey();
                gv.setSelectedServiceProviderKey(selectedServiceProviderKey);
                selectedServiceProviderName = entry.getValue();
            }
        }

        // If the name is not in this map, browsePlansEnabled and the global flag keep their
        // earlier values.
        for (Map.Entry<String, Boolean> entry : browsePlansAvailableByName.entrySet()) {
            if (text.equals(entry.getKey())) {
                browsePlansEnabled = entry.getValue();
                gv.setBrowsePlansAvailable(browsePlansEnabled);
            }
        }

        // serviceProviderList is set only in getSPHashMapList, so the picker must have been shown
        // first. The last entry whose Value matches the key, ignoring case, is kept.
        for (ServiceProviderDetails serviceProviderDetails : serviceProviderList) {
            if (serviceProviderDetails.getValue().equalsIgnoreCase(selectedServiceProviderKey)) {
                selectedServiceProvider = serviceProviderDetails;
            }
        }

    }

    @Override
    public String pageTitle() {
        return pageTitleText;
    }

    /**
     * Only request code 1000 is handled. An empty grantResults, as when the request is cancelled,
     * counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1000: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callEmailApiForPrintReceipt(selectedOrderId);
                } else {
                    Toast.makeText(this, "Permission Denied...!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {
        // The hint text comes from the language lookup, not from the layout.
        serviceProviderInputLayout.setHint(getAppropriateLangText("selectServiceProvider"));
    }

    @Override
    protected void onResume() {
        // Recent transactions are requested again on every resume before view_resumed runs.
        super.onResume();
        getRecentStatements(serviceKey);
        view_resumed(BillAvenueScreenOne.this);
    }
}
