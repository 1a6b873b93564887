/*
 * Lets the user pick a water bill provider, see recent water transactions and act on them, then
 * opens BillAvenueWaterScreenTwo. Provider data comes from the cached water JSON when its text is
 * longer than one character, otherwise from a Get_MasterTableData server request; either way
 * serviceProviderMap is refilled before getRecentStatements fetches the transaction list. Tapping
 * the provider field opens a SearchableListDialog built by handleServiceProviderData and
 * getSPHashMapList, and the dialog's onFinishText callback fills selectedServiceKey and
 * selectedServiceProvider, which the proceed button then sends on. Rows of the recent list call
 * onTransactionAction to repeat a payment, fetch a receipt, report an issue or check a complaint.
 * Each server request builds its XML from getFullyFormedDoc, adds children to TA, then derives
 * both request strings before sending.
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
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BAReportAnIssue;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.RechargeTransactionsAdapter;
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
 * Acts as the listener for both the provider dialog, through onFinishText, and the
 * recent-transaction rows, through onTransactionAction, so these two callbacks are where user
 * choices re-enter the screen.
 */
public class BillAvenueWaterScreenOne extends AgentBaseActivity
        implements SearchableListDialog.OnTextSelectedListener, RechargeTransactionsAdapter.OnRepeatButtonClickListener {

    private LinearLayout rechargeEditLayout;
    /**
     * Holds the order ID across the asynchronous storage permission request; it is set only when
     * that request is made and cleared after every permission result.
     */
    private String pendingReceiptOrderId;
    private CustomTextInputLayout serviceProviderInputLayout;
    private CustomEditText serviceProviderEditText;
    private LinearLayout pageButtonsLayout;
    private CustomAppCompatButton proceedButton;

    TextView headerText;
    RecyclerView transactionsRecyclerView;
    /**
     * Maps each provider's Value, turned into a string, to its Text. getServiceProvider and
     * getSPHashMapList fill it with BA entries only, while the server response in
     * handleServiceRequestHandling fills it with every entry, so its content depends on which path
     * ran last. onTransactionAction and onFinishText both read it.
     */
    HashMap<String, String> serviceProviderMap = new HashMap<>();
    String unusedTextOne = "";
    String unusedTextTwo = "";
    String unusedTextThree = "";
    /**
     * Set only by getSPHashMapList, sorted there, and read by onFinishText to find the full
     * details for the chosen key.
     */
    ArrayList<ServiceProviderDetails> serviceProviderList;
    SearchableListDialog serviceProviderDialog; String selectedServiceName = "";
    String unusedTextFour = "";
    String unusedTextFive = "";
    String unusedTextSix = "";
    String unusedTextSeven = "";
    String unusedTextEight = "";
    String unusedTextNine = "";
    /**
     * Key of the last provider whose Text matched a dialog selection; a selection that matches
     * nothing leaves the earlier key in place.
     */
    String selectedServiceKey = "";
    String unusedTextTen = "";
    String unusedTextEleven = "";
    String unusedTextTwelve = "";
    String unusedTextThirteen = "";
    String unusedTextFourteen = "";
    String unusedTextFifteen = "";
    /**
     * Sent to BillAvenueWaterScreenTwo by the proceed button; stays null until a selection matches
     * an entry of serviceProviderList, and otherwise keeps the previous match.
     */
    ServiceProviderDetails selectedServiceProvider;
    String unusedTextSixteen = "";
    String unusedTextSeventeen = "";
    String unusedTextEighteen = "";

    /**
     * Looks up BillFetchEnabled for a repeat payment from the cached water JSON only, so it yields
     * false when the cache holds one character or less, cannot be parsed, or has no entry with
     * that key, even if the map came from the server.
     */
    private Boolean fetchSPDetailsFromSelectedRepeatKey(String selectedServicePKey) {
        Boolean billFetchEnabled = false;
        try {
            String jSonArrayString = getStaticDataBaseContent().getWater();

            // Text of length 0 or 1 is treated as no cache, and a null from getWater throws and
            // ends in the catch, giving false.
            if (jSonArrayString.length() > 1) {
                JSONArray jsonArray = new JSONArray(jSonArrayString);
                billFetchEnabled = filterRepeatServiceProviderDetails(jsonArray, selectedServicePKey);
            }
        } catch (Exception e) {
        }
        return billFetchEnabled;
    }

    /**
     * Scans entries in order and returns the flag of the first whose Value, as a string, equals
     * the key ignoring case; a numeric Value 101 becomes "101" and matches "101". Every entry
     * scanned before the match must have Text and Integration as strings, since reading them
     * otherwise throws and the catch returns false even when a later entry would match.
     */
    private Boolean filterRepeatServiceProviderDetails(JSONArray array, String serviceProviderKey) {
        HashMap<String, String> tempHash = new HashMap<>();
        JSONArray finalArray = new JSONArray();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObj = (JSONObject) array.get(i);
                String key = "" + jsonObj.get("Value");
                String value = (String) jsonObj.get("Text");
                String integration = (String) jsonObj.get("Integration");

                if (key.equalsIgnoreCase(serviceProviderKey)) {
                    // The cast needs a JSON boolean; any other type throws and the method returns
                    // false.
                    return (Boolean) jsonObj.get("BillFetchEnabled");
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }


    }

    /**
     * Asks the server for a transaction receipt by order ID using the eMail_API request, with the
     * user's email and Statement "Search"; the raw response goes to handleStringForPDFConversion
     * only when the listener reports processType 0.
     */
    private void callEmailApiForPrintReceipt(String orderID) {
        // getFullyFormedDoc must run before any element is created, because every element below
        // comes from this doc and is appended to TA in the order the request lists its fields.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");

        Element machineIdElement = doc.createElement("Machine_Id");
        machineIdElement.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIdElement);

        Element mobileNumElement = doc.createElement("Mobile_num");
        mobileNumElement.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumElement);

        Element orderIdElement = doc.createElement("OrderID");
        orderIdElement.appendChild(doc.createTextNode(orderID));
        TA.appendChild(orderIdElement);

        // The fields from here to Trxn_Subject, and the three Option fields, are sent as present
        // but empty elements.
        Element trxnCategoryElement = doc.createElement("Trxn_category");
        trxnCategoryElement.appendChild(doc.createTextNode(""));
        TA.appendChild(trxnCategoryElement);

        Element trxnStatusElement = doc.createElement("Trxn_Status");
        trxnStatusElement.appendChild(doc.createTextNode(""));
        TA.appendChild(trxnStatusElement);

        Element achDetailsElement = doc.createElement("Ach_Details");
        achDetailsElement.appendChild(doc.createTextNode(""));
        TA.appendChild(achDetailsElement);

        Element trxnDetailsElement = doc.createElement("Trxn_Details");
        trxnDetailsElement.appendChild(doc.createTextNode(""));
        TA.appendChild(trxnDetailsElement);

        Element trxnSubjectElement = doc.createElement("Trxn_Subject");
        trxnSubjectElement.appendChild(doc.createTextNode(""));
        TA.appendChild(trxnSubjectElement);


        Element emailElement = doc.createElement("email_ID");
        emailElement.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(emailElement);

        Element statementElement = doc.createElement("Statement");
        statementElement.appendChild(doc.createTextNode("Search"));
        TA.appendChild(statementElement);

        Element option1Element = doc.createElement("Option1");
        option1Element.appendChild(doc.createTextNode(""));
        TA.appendChild(option1Element);

        Element option2Element = doc.createElement("Option2");
        option2Element.appendChild(doc.createTextNode(""));
        TA.appendChild(option2Element);

        Element option3Element = doc.createElement("Option3");
        option3Element.appendChild(doc.createTextNode(""));
        TA.appendChild(option3Element);

        Element dateElement = doc.createElement("Date");
        dateElement.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateElement);


        // The final request is derived from the normal one, and both are handed to the request
        // object.
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        new ServerRequest(finalRequest, normalRequest, this, true).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A response without "Message" throws here, so PDF handling is skipped even
                    // when processType is 0.
                    String message = object.getString("Message");
                    if (processType == 0)
                        handleStringForPDFConversion(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the transaction's complaint ID with Statement ComplaintTracking and complaintType
     * Transaction, then shows the returned complaint status or the server message in a dialog.
     */
    private void formFinalReportIssueAndSendToSwitch(String selectedItemDetails) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "BA_complaintRegistrationReq");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "ComplaintTracking"));
        TA.appendChild(getElementFromDoc("complaintType", "Transaction"));
        TA.appendChild(getElementFromDoc("complaintId", selectedItemDetails));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        new VolleyCallBackRequest(finalRequest, normalRequest, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A 4-character responseCode is treated as success and shows complaintStatus.
                    // Longer codes show the server Message. Shorter codes show nothing.
                    if (responseCode.length() == 4) {
                        pop.showInfoDialog(BillAvenueWaterScreenOne.this,
                                "Complaint Status : " + jsonObject.getString("complaintStatus"));
                    } else if (responseCode.length() > 4) {
                        String message = jsonObject.getString("Message");
                        pop.showErrorDialog(BillAvenueWaterScreenOne.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    // Reached when the response is not JSON or lacks the field its code length
                    // calls for, for example a 4-character code without complaintStatus.
                    pop.showErrorDialog(BillAvenueWaterScreenOne.this, getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Keeps only entries whose Integration is "BA", ignoring case, then opens the provider dialog.
     * Entries without Text or Integration are skipped. Any other malformed entry stops the loop,
     * and no dialog is shown.
     */
    private void handleServiceProviderData(JSONArray jSonArray) {
        // Entries collect in local objects, so serviceProviderMap is replaced only after the whole
        // array is read; a failure partway keeps the old map.
        HashMap<String, String> tempHash = new HashMap<>();
        JSONArray finalArray = new JSONArray();
        try {
            for (int i = 0; i < jSonArray.length(); i++) {
                JSONObject jsonObj = (JSONObject) jSonArray.get(i);
                if (!jsonObj.has("Text") || !jsonObj.has("Integration")) {
                    continue;
                }
                String key = "" + jsonObj.get("Value");
                String value = (String) jsonObj.get("Text");
                String integration = (String) jsonObj.get("Integration");

                if (integration.equalsIgnoreCase("BA")) {
                    tempHash.put(key, value);
                    // The whole JSON object is kept so Gson can map every field into
                    // ServiceProviderDetails, while tempHash keeps only Value to Text for the
                    // lookup in onFinishText.
                    finalArray.put(jSonArray.get(i));
                }
            }
            // Runs even when no entry is BA, opening the dialog with an empty list.
            getSPHashMapList(tempHash, finalArray);
        } catch (Exception e) {
        }
    }

    /**
     * Fallback when no usable cache exists: requests master data for the given statement, fills
     * serviceProviderMap with every returned entry without the BA filter, then asks for recent
     * transactions.
     */
    private void handleServiceRequestHandling(String statement) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");

        Element machineIdElement = doc.createElement("Machine_Id");
        machineIdElement.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIdElement);

        Element mobileNumElement = doc.createElement("Mobile_num");
        mobileNumElement.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumElement);

        Element sessionIdElement = doc.createElement("Session_Id");
        sessionIdElement.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdElement);

        Element statementElement = doc.createElement("Statement");
        statementElement.appendChild(doc.createTextNode(statement));
        TA.appendChild(statementElement);

        Element dateElement = doc.createElement("Date");
        dateElement.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateElement);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        new VolleyCallBackRequestNew(finalRequest, normalRequest, this, R.id.progressBar, statement)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {

                        try {
                            // The map is reset before parsing, so a response that fails partway
                            // leaves it empty or partial, and getRecentStatements is then not
                            // called from here.
                            serviceProviderMap = new HashMap<>();
                            JSONObject object = new JSONObject(response);

                            // The cast throws if ServiceProviderDetails is missing or not an
                            // array.
                            JSONArray jSonArray = (JSONArray) object.get("ServiceProviderDetails");
                            for (int i = 0; i < jSonArray.length(); i++) {
                                JSONObject jsonObj = (JSONObject) jSonArray.get(i);
                                String key = "" + jsonObj.get("Value");
                                String value = (String) jsonObj.get("Text");
                                serviceProviderMap.put(key, value);
                            }

                            getRecentStatements(statement);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Sends the same master data request with Statement fixed to Water, but its response goes to
     * handle_response_browse_plans, which filters BA entries and opens the provider dialog instead
     * of loading recent transactions.
     */
    private void switchToServiceRequestHandling(View view) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");

        Element machineIdElement = doc.createElement("Machine_Id");
        machineIdElement.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIdElement);

        Element mobileNumElement = doc.createElement("Mobile_num");
        mobileNumElement.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumElement);

        Element sessionIdElement = doc.createElement("Session_Id");
        sessionIdElement.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdElement);

        Element statementElement = doc.createElement("Statement");
        statementElement.appendChild(doc.createTextNode("Water"));
        TA.appendChild(statementElement);

        Element dateElement = doc.createElement("Date");
        dateElement.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateElement);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        new VolleyCallBackRequest(finalRequest, normalRequest, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    handle_response_browse_plans(response);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * Action codes from the adapter: 1 opens BillAvenueWaterScreenTwo with the transaction as
     * isFromRepeat, 2 fetches a receipt, 3 opens BAReportAnIssue, 4 checks a complaint status; any
     * other value does nothing.
     */
    @Override
    public void onTransactionAction(RechargeTransactions transactionsDetails, int action) {
        if (action == 1) {
            // The transaction's provider is compared with each key ignoring case, and a matching
            // key starts BillAvenueWaterScreenTwo; when no key matches, nothing opens.
            for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
                if (transactionsDetails.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                    // The flag comes from the cache, not from the map, so it is false when the map
                    // was filled from the server.
                    Boolean billFetchEnabled = fetchSPDetailsFromSelectedRepeatKey(entry.getKey());
                    Intent intent = new Intent(this, BillAvenueWaterScreenTwo.class);
                    intent.putExtra("isFromRepeat", transactionsDetails);
                    intent.putExtra("serviceKey", entry.getKey());
                    intent.putExtra("serviceValue", entry.getValue());
                    intent.putExtra("isBillFetchEnabled",billFetchEnabled);
                    startActivity(intent);
                }
            }
        } else if (action == 2) {
            // The storage permission is requested at runtime only from API 23 to 29. When the
            // request is made, the receipt call is made from onRequestPermissionsResult once it
            // is granted.
            if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    // The order ID is kept because the permission answer arrives later in
                    // onRequestPermissionsResult, which checks the same request code 1000.
                    pendingReceiptOrderId = transactionsDetails.getOrderID();
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                } else {
                    callEmailApiForPrintReceipt(transactionsDetails.getOrderID());
                }
            } else {
                callEmailApiForPrintReceipt(transactionsDetails.getOrderID());
            }
        } else if (action == 3) {
            Intent intent = new Intent(BillAvenueWaterScreenOne.this, BAReportAnIssue.class);
            // The transaction's IPOptional6 value is passed on as txnRefId.
            intent.putExtra("txnRefId", transactionsDetails.getIPOptional6());
            startActivity(intent);
        } else if (action == 4) {
            // The stored complaint ID is sent as complaintId.
            String complainID = transactionsDetails.getComplaintId();
            formFinalReportIssueAndSendToSwitch(complainID);
        }
    }

    @Override
    public void activityLoaded() {
        // Provider data and recent transactions load first, before the listeners below are
        // attached.
        getServiceProvider("Water");
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows an error instead of moving on; a filled field passes
                // selectedServiceProvider, which may still be null when no list entry matched the
                // chosen text.
                if (serviceProviderEditText.getText().toString().isEmpty()) {
                    serviceProviderInputLayout.setError(getAppropriateLangText("selectServiceProvider"));
                } else {
                    Intent i = new Intent(BillAvenueWaterScreenOne.this, BillAvenueWaterScreenTwo.class);
                    i.putExtra("ServiceProviderDetails", selectedServiceProvider);
                    startActivity(i);
                }

            }
        });

        serviceProviderEditText.addTextChangedListener(new ErrorClearingTextWatcher(serviceProviderEditText, serviceProviderInputLayout));
        serviceProviderEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any shown error before the dialog opens.
                serviceProviderInputLayout.setErrorEnabled(false);
                btnSelectServiceProvider(v);
            }
        });
    }

    /**
     * Opens the provider dialog from the cached water JSON, or requests it from the server when
     * the cache is too short or fails to parse. handleServiceProviderData catches its own errors,
     * so only getWater or the JSONArray constructor reach this catch.
     */
    public void btnSelectServiceProvider(View v) {
        try {
            String jSonArrayString = getStaticDataBaseContent().getWater();

            if (jSonArrayString.length() > 1) {
                JSONArray jsonArray = new JSONArray(jSonArrayString);
                handleServiceProviderData(jsonArray);
            } else
                switchToServiceRequestHandling(v);

        } catch (Exception e) {
            switchToServiceRequestHandling(v);
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("waterBill");
    }

    @Override
    public void findViews() {
        rechargeEditLayout = (LinearLayout) findViewById(R.id.rechargeEditTextLayout);
        serviceProviderInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_serviceprovider);
        serviceProviderEditText = (CustomEditText) findViewById(R.id.etServiceProvider);
        pageButtonsLayout = (LinearLayout) findViewById(R.id.llrechPageButtons);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.btnRechProceed);

        headerText = (TextView) findViewById(R.id.header);
        transactionsRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen1;
    }

    /**
     * Requests recent transactions for a statement such as "Water", without the Date field the
     * other requests send. It runs after provider data loads and again on every onResume; each
     * success builds a new adapter, so repeated calls replace the list rather than append to it.
     */
    public void getRecentStatements(String Statement) {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "GetRecentTransactions");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);
        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode(Statement));
        TA.appendChild(statement);


        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        new VolleyCallBackRequestNew(finalRequest, normalRequest, this, R.id.progressBar, "recent_recharge").setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Only responseCode 2920 fills the list. Any code of 5 or more characters shows
                    // the empty message. Other codes leave the views as they were.
                    if (responseCode.equals("2920")) {
                        // The header is shown before the response is parsed, so a parse failure
                        // leaves it visible with whatever list was shown before.
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("Recent Transactions");
                        transactionsRecyclerView.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = new JSONObject(response);
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        Gson gson = builder.create();
                        JSONArray jsonArray1 = (JSONArray) jsonObject.get("GetRecentTRXNs");
                        Type type = new TypeToken<ArrayList<RechargeTransactions>>() {
                        }.getType();
                        // Gson maps each JSON object of GetRecentTRXNs into a
                        // RechargeTransactions.
                        ArrayList<RechargeTransactions> transactionList = gson.fromJson(jsonArray1.toString(), type);

                        RechargeTransactionsAdapter adapter = new RechargeTransactionsAdapter(transactionList, BillAvenueWaterScreenOne.this,
                                "Order ID.", true);
                        transactionsRecyclerView.setVisibility(View.VISIBLE);
                        transactionsRecyclerView.setLayoutManager(new LinearLayoutManager(BillAvenueWaterScreenOne.this));
                        transactionsRecyclerView.setAdapter(adapter);
                    } else if (responseCode.length() >= 5) {
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("No Recent Transactions Found Here");
                        transactionsRecyclerView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces serviceProviderMap with the given map, turns the JSON array into
     * ServiceProviderDetails, sorts them in place with ServiceProviderDetails.comparator, and
     * shows a new dialog with the list under the "Recharge" key. Each call builds and shows a
     * fresh dialog.
     */
    public void getSPHashMapList(HashMap<String, String> tempHash, JSONArray finalArray) {
        serviceProviderMap = tempHash;
        Type type = new TypeToken<ArrayList<ServiceProviderDetails>>() {
        }.getType();

        Gson gson = new Gson();
        serviceProviderList = gson.fromJson(finalArray.toString(), type);
        Collections.sort(serviceProviderList, ServiceProviderDetails.comparator);

        serviceProviderDialog = new SearchableListDialog(10);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Recharge", serviceProviderList);
        serviceProviderDialog.setArguments(bundle);
        serviceProviderDialog.show(getSupportFragmentManager(), "fragment");

    }

    /**
     * Fills serviceProviderMap from the cache with BA entries only, then loads recent
     * transactions. For example, entries {Value 5, Text "X", Integration "BA"} and {Value 7, Text
     * "Y", Integration "Other"} give the map {"5": "X"}.
     */
    public void getServiceProvider(String statement) {
        try {
            String jSonArrayString = getStaticDataBaseContent().getWater();

            if (jSonArrayString.length() > 1) {
                JSONArray jsonArray = new JSONArray(jSonArrayString);
                serviceProviderMap = new HashMap<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                    String key = "" + jsonObj.get("Value");
                    String value = (String) jsonObj.get("Text");
                    // An entry without Integration, or with a non-string one, throws and sends
                    // control to the server fallback; the server response then resets the map.
                    String integration = (String) jsonObj.get("Integration");

                    if (integration.equalsIgnoreCase("BA")) {
                        serviceProviderMap.put(key, value);
                    }
                }

                getRecentStatements(statement);
            } else
                handleServiceRequestHandling(statement);
        } catch (Exception e) {
            handleServiceRequestHandling(statement);
        }
    }

    /**
     * A response without a ServiceProviderDetails array shows an error, and no dialog opens.
     */
    public void handle_response_browse_plans(String message) {
        try {
            JSONObject object1 = new JSONObject(message);
            JSONArray jSonArray = (JSONArray) object1.get("ServiceProviderDetails");
            // handleServiceProviderData catches its own errors, so this catch covers only a
            // non-JSON message or a missing or non-array ServiceProviderDetails.
            handleServiceProviderData(jSonArray);

        } catch (Exception e) {
            pop.showErrorDialog(BillAvenueWaterScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }

    /**
     * Maps the chosen Text back to a key with an exact, case-sensitive comparison, then finds the
     * list entry whose Value equals that key ignoring case. For example, choosing "X" with the map
     * {"5": "X"} sets the key to "5" and picks the list entry with Value "5". When two providers
     * share a Text, the last one in HashMap iteration order wins.
     */
    @Override
    public void onFinishText(String inputText, int carrier_id, int circle_id) {
        serviceProviderEditText.setText(inputText);
        for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
            if (inputText.equals(entry.getValue())) {
                selectedServiceKey = entry.getKey();
                selectedServiceName = entry.getValue();
            }
        }
        // The loop has no break, so if several entries match the key ignoring case, the last one
        // in the sorted list is kept.
        for (ServiceProviderDetails serviceProviderDetails : serviceProviderList) {
            if (serviceProviderDetails.getValue().equalsIgnoreCase(selectedServiceKey))
                selectedServiceProvider = serviceProviderDetails;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The receipt call runs only for request code 1000, a grant of the first permission and a
        // stored order ID.
        if (requestCode == 1000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingReceiptOrderId != null) {
            callEmailApiForPrintReceipt(pendingReceiptOrderId);
        }
        // Cleared after every result, whatever the request code or answer, so a denial drops the
        // pending order ID.
        pendingReceiptOrderId = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the recent list each time the screen returns to the foreground.
        getRecentStatements("Water");
        view_resumed(this);
    }

    @Override
    public void intializeEditableFields() {
        serviceProviderInputLayout.setHint(getAppropriateLangText("selectServiceProvider"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

}
