/*
 * Lets the user pick a landline biller whose Integration is "BA", shows recent landline
 * transactions, and passes the chosen biller to BillAvenueLandlineScreenTwo. On load,
 * getServiceProvider fills serviceProviderMap from cached static data or from a
 * Get_MasterTableData request, then getRecentStatements fetches and binds the recent transactions;
 * onResume fetches them again. Tapping the provider field builds a sorted provider list, from the
 * cache or the server, and opens a SearchableListDialog; onFinishText maps the picked text back to
 * a key and a ServiceProviderDetails, which the proceed button forwards. Row buttons in the
 * transaction list call onTransactionAction to repeat a payment, email a receipt, open an issue
 * report or query a complaint status.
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
 * Serves as the selection callback for the provider dialog and as the row-button callback for the
 * recent-transactions adapter; the overrides further down supply the layout, title and field setup
 * that AgentBaseActivity asks for.
 */
public class BillAvenueLandlineScreenOne extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener, RechargeTransactionsAdapter.OnRepeatButtonClickListener {
    private LinearLayout rechargeEditTextLayout;
    /**
     * Holds an order ID only while the storage permission request is pending;
     * onRequestPermissionsResult reads it and then clears it, whatever the result.
     */
    private String pendingReceiptOrderId;
    private LinearLayout pageButtonsLayout;
    private CustomAppCompatButton proceedButton;
    private CustomEditText serviceProviderEditText;
    private CustomTextInputLayout serviceProviderInputLayout;
    SearchableListDialog serviceProviderDialog;
    /**
     * Maps a provider's Value, turned into a string, to its display Text; getServiceProvider,
     * handleServiceRequestHandling and getSPHashMapList each replace it whole, and onFinishText
     * and onTransactionAction read it.
     */
    HashMap<String, String> serviceProviderMap = new HashMap<>();
    /**
     * Stays null until getSPHashMapList has built a dialog list once; onFinishText loops over it.
     */
    ArrayList<ServiceProviderDetails> serviceProviders;
    String pendingKey = "";
    /**
     * Set only by onFinishText and sent to the next screen; it keeps its old value, or null, if no
     * list entry matches the chosen key.
     */
    ServiceProviderDetails selectedServiceProvider;
    String serviceProviderName = "";
    String billerName = "";
    String selectedServiceProviderValue = "";
    String billFetchEnabled = "";
    String billAmount = "";
    String dueDate = "";
    String amountValue = "";
    String amountText = "";
    String accountNumber = "";
    String selectedServiceProviderKey = "";
    String billerCode = "";
    String billerId = "";
    String emailAddress = "";
    String orderId = "";
    String statementTitle = "";
    String statusText = "";
    String errorMessage = "";
    String lastInput = "";
    String outputText = "";
    RecyclerView recyclerView;
    TextView headerText;

    @Override
    public void activityLoaded() {
        getServiceProvider("Landline");
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text field is filled only by onFinishText, so an empty field means no
                // provider has been picked yet.
                if (serviceProviderEditText.getText().toString().isEmpty()) {
                    serviceProviderInputLayout.setError(getAppropriateLangText("selectServiceProvider"));
                } else {
                    Intent intent = new Intent(BillAvenueLandlineScreenOne.this, BillAvenueLandlineScreenTwo.class);
                    intent.putExtra("ServiceProviderDetails", selectedServiceProvider);
                    startActivity(intent);
                }
            }
        });
        serviceProviderEditText.addTextChangedListener(new ErrorClearingTextWatcher(serviceProviderEditText, serviceProviderInputLayout));
        serviceProviderEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears a leftover "select provider" error before the dialog opens.
                serviceProviderInputLayout.setErrorEnabled(false);
                btnSelectServiceProvider(v);
            }
        });
    }

    /**
     * Uses the cached landline list when the cached string is longer than one character;
     * otherwise, or when reading or parsing throws, it falls back to a server request. For
     * example, a cached "[]" has length 2, so it is parsed as an empty array and the dialog opens
     * with no entries. A null cache value throws and takes the server path.
     */
    public void btnSelectServiceProvider(View view) {
        try {
            String data1 = getStaticDataBaseContent().getLandline();
            if (data1.length() > 1) {
                JSONArray jsonArray = new JSONArray(data1);
                handleServiceProviderData(jsonArray);
            } else {
                switchToServiceRequestHandling(view);
            }
        } catch (Exception ignored) {
            switchToServiceRequestHandling(view);
        }
    }

    /**
     * Keeps only entries that have both Text and Integration and whose Integration equals "BA",
     * ignoring case. It collects a Value-to-Text map and the raw JSON objects, then hands both to
     * getSPHashMapList. If any kept field has the wrong type, for example a numeric Text, the cast
     * throws and the whole list is dropped, so no dialog appears.
     */
    private void handleServiceProviderData(JSONArray jsonArray) {
        HashMap<String, String> adaptermap = new HashMap<>();
        JSONArray jsonallbillersarray = new JSONArray();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject serviceObject = (JSONObject) jsonArray.get(i);
                // Entries without these fields are skipped here, while getServiceProvider throws
                // on them instead.
                if (!serviceObject.has("Text") || !serviceObject.has("Integration")) {
                    continue;
                }
                // The string concatenation turns any Value type into a string, so a numeric 101
                // becomes the key "101", and later lookups compare it as text.
                String value = "" + serviceObject.get("Value");
                String text = (String) serviceObject.get("Text");
                String integration = (String) serviceObject.get("Integration");
                if (integration.equalsIgnoreCase("BA")) {
                    adaptermap.put(value, text);
                    jsonallbillersarray.put(jsonArray.get(i));
                }
            }
            getSPHashMapList(adaptermap, jsonallbillersarray);
        } catch (Exception exception) {

        }
    }

    /**
     * Server fallback for the dialog list: it requests Get_MasterTableData with Statement
     * "Landline", and the reply goes through handle_response_browse_plans, which runs the same
     * "BA" filtering as the cache path.
     */
    private void switchToServiceRequestHandling(View view) {
        Document doc = getFullyFormedDoc();
        // The type attribute and the child elements below make up the request; the Statement value
        // chooses which master table the server returns.
        TA.setAttribute("type", "Get_MasterTableData");
        Element element = doc.createElement("Machine_Id");
        element.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(element);
        element = doc.createElement("Mobile_num");
        element.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element);
        element = doc.createElement("Session_Id");
        element.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(element);
        element = doc.createElement("Statement");
        element.appendChild(doc.createTextNode("Landline"));
        TA.appendChild(element);
        element = doc.createElement("Date");
        element.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(element);

        String request = formNormalRequest(doc);
        String finalRequest = formFinalRequest(request);
        VolleyCallBackRequest mTask = new VolleyCallBackRequest(finalRequest, request, this);
        mTask.setResponseListener(new FinalResponseListener() {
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
     * Reads ServiceProviderDetails from the reply. A missing or non-array field shows an error,
     * and no dialog appears.
     */
    public void handle_response_browse_plans(String response) {
        try {
            // A null or non-JSON response also ends in the catch and shows the alert, but errors
            // inside handleServiceProviderData are caught there, so malformed entries show no
            // alert.
            JSONObject responseObj = new JSONObject(response);
            JSONArray jsonArray = (JSONArray) responseObj.get("ServiceProviderDetails");
            handleServiceProviderData(jsonArray);
        } catch (Exception ignored) {
            pop.showAlertDialog(BillAvenueLandlineScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }

    @Override
    public void onTransactionAction(RechargeTransactions rt, int actionId) {
        // actionId selects the row button: 1 repeats, 2 emails a receipt, 3 reports an issue and 4
        // checks a complaint; any other value does nothing.
        if (actionId == 1) {
            // Compares the transaction's provider with each map key, ignoring case; if nothing
            // matches, the repeat does nothing. The key and its display text go to the next screen
            // along with the original transaction.
            for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
                if (rt.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                    // The bill-fetch flag comes only from the cached landline data, so it is false
                    // when the cache is empty or the key is missing there, even if the map was
                    // filled from the server.
                    Boolean isBillFetch = fetchSPDetailsFromSelectedRepeatKey(entry.getKey());
                    Intent intent = new Intent(BillAvenueLandlineScreenOne.this, BillAvenueLandlineScreenTwo.class);
                    intent.putExtra("isFromRepeat", rt);
                    intent.putExtra("serviceKey", entry.getKey());
                    intent.putExtra("serviceValue", entry.getValue());
                    intent.putExtra("isBillFetchEnabled", isBillFetch);
                    startActivity(intent);
                }
            }
        } else if (actionId == 2) {
            String orderIdEmail = rt.getOrderID();
            // From API 23 to 29, the storage permission is checked at run time. When it is
            // missing, the request uses code 1000 and the receipt is sent from
            // onRequestPermissionsResult once it is granted.
            if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    callEmailApiForPrintReceipt(orderIdEmail);
                } else {
                    // Keeps the order ID so that the permission callback can send the receipt
                    // after the user answers.
                    pendingReceiptOrderId = orderIdEmail;
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);

                }
            } else {
                callEmailApiForPrintReceipt(orderIdEmail);
            }
        } else if (actionId == 3) {
            Intent intent = new Intent(BillAvenueLandlineScreenOne.this, BAReportAnIssue.class);
            // The report screen receives IPOptional6 as its transaction reference under the key
            // txnRefId.
            intent.putExtra("txnRefId", rt.getIPOptional6());
            startActivity(intent);
        } else if (actionId == 4) {
            formFinalReportIssueAndSendToSwitch(rt.getComplaintId());
        }
    }

    /**
     * Sends BA_complaintRegistrationReq with Statement ComplaintTracking and complaintType
     * Transaction for the given complaint ID. The length of the reply code picks the outcome: four
     * characters shows complaintStatus, more than four shows the server's Message in an alert, and
     * fewer than four shows nothing. A missing field or a null code throws and shows the generic
     * "service not available" alert.
     */
    private void formFinalReportIssueAndSendToSwitch(String complaintid) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "BA_complaintRegistrationReq");
        Element element = getElementFromDoc("Machine_Id", gv.getMachineId());
        TA.appendChild(element);
        element = getElementFromDoc("Mobile_num", gv.getMobileNumber());
        TA.appendChild(element);
        element = getElementFromDoc("Session_Id", gv.getSessionId());
        TA.appendChild(element);
        element = getElementFromDoc("Statement", "ComplaintTracking");
        TA.appendChild(element);
        element = getElementFromDoc("complaintType", "Transaction");
        TA.appendChild(element);
        element = getElementFromDoc("complaintId", complaintid);
        TA.appendChild(element);
        element = getElementFromDoc("Date", gv.getCurrentDate());
        TA.appendChild(element);
        String request = formNormalRequest(doc);
        String finalRequest = formFinalRequest(request);
        VolleyCallBackRequest mTask = new VolleyCallBackRequest(finalRequest, request, this);
        mTask.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (responseCode.length() == 4) {
                        pop.showMessage(BillAvenueLandlineScreenOne.this, "Complaint Status : " + object.getString("complaintStatus"));
                    } else if (responseCode.length() > 4) {
                        String msg = object.getString("Message");
                        pop.showAlertDialog(BillAvenueLandlineScreenOne.this, getAppropriateLangText("oops"), msg);
                    }
                } catch (Exception exception) {
                    pop.showAlertDialog(BillAvenueLandlineScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Requests an emailed receipt with eMail_API for one order ID, using the user's stored email
     * and Statement "Search"; the category, status, detail, subject and option fields are all sent
     * empty. This uses ServerRequest instead of the Volley classes the other requests use. When
     * the reply is accepted, the raw response text is passed to handleStringForPDFConversion.
     */
    private void callEmailApiForPrintReceipt(String oId) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");
        Element element = doc.createElement("Machine_Id");
        element.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(element);
        element = doc.createElement("Mobile_num");
        element.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element);
        String oID = oId;
        element = doc.createElement("OrderID");
        element.appendChild(doc.createTextNode(oID));
        TA.appendChild(element);
        element = doc.createElement("Trxn_category");
        element.appendChild(doc.createTextNode(""));
        TA.appendChild(element);
        element = doc.createElement("Trxn_Status");
        element.appendChild(doc.createTextNode(""));
        TA.appendChild(element);
        element = doc.createElement("Ach_Details");
        element.appendChild(doc.createTextNode(""));
        TA.appendChild(element);
        element = doc.createElement("Trxn_Details");
        element.appendChild(doc.createTextNode(""));
        TA.appendChild(element);
        element = doc.createElement("Trxn_Subject");
        element.appendChild(doc.createTextNode(""));
        TA.appendChild(element);
        element = doc.createElement("email_ID");
        element.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(element);
        element = doc.createElement("Statement");
        element.appendChild(doc.createTextNode("Search"));
        TA.appendChild(element);
        element = doc.createElement("Option1");
        element.appendChild(doc.createTextNode(""));
        TA.appendChild(element);
        element = doc.createElement("Option2");
        element.appendChild(doc.createTextNode(""));
        TA.appendChild(element);
        element = doc.createElement("Option3");
        element.appendChild(doc.createTextNode(""));
        TA.appendChild(element);
        element = doc.createElement("Date");
        element.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(element);
        String request = formNormalRequest(doc);
        String finalRequest = formFinalRequest(request);
        ServerRequest serverRequest = new ServerRequest(finalRequest, request, this, true);
        serverRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    String message = responseObj.getString("Message");
                    // Message must be present for the PDF step to run, since getString throws
                    // without it. The PDF is built only when processType is 0.
                    if (processType == 0) {
                        handleStringForPDFConversion(response);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });

    }

    /**
     * Fetches recent transactions for serviceName and binds them to the list. Reply code "2920"
     * parses GetRecentTRXNs with Gson and shows the list under the "Recent Transactions" header. A
     * code of five or more characters shows "No Recent Transactions Found Here" and hides the
     * list. Any other code, such as a different four-character one, leaves the views as they were.
     */
    public void getRecentStatements(String serviceName) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");
        Element element = doc.createElement("Machine_Id");
        element.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(element);
        element = doc.createElement("Mobile_num");
        element.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element);
        element = doc.createElement("Session_Id");
        element.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(element);
        element = doc.createElement("Statement");
        element.appendChild(doc.createTextNode(serviceName));
        TA.appendChild(element);
        String request = formNormalRequest(doc);
        String finalRequest = formFinalRequest(request);
        // The progress bar id and the tag "recent_recharge" are handed to the request object
        // together with both forms of the request.
        VolleyCallBackRequestNew mTask = new VolleyCallBackRequestNew(finalRequest, request, this, R.id.progressBar, "recent_recharge");
        mTask.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    if (responseCode.equals("2920")) {
                        // The header is shown before parsing, so a parse failure leaves "Recent
                        // Transactions" visible above whatever adapter was bound earlier.
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("Recent Transactions");
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONObject responseObj = new JSONObject(response);
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        Gson gson = builder.create();
                        JSONArray jsonArray = (JSONArray) responseObj.get("GetRecentTRXNs");
                        Type type = new TypeToken<ArrayList<RechargeTransactions>>() {
                        }.getType();
                        ArrayList<RechargeTransactions> jsonList = gson.fromJson(jsonArray.toString(), type);
                        // Passing this activity as the callback sends every row button press to
                        // onTransactionAction; "Order ID." and true are the adapter's label and
                        // flag arguments.
                        final RechargeTransactionsAdapter adapter = new RechargeTransactionsAdapter(jsonList, BillAvenueLandlineScreenOne.this, "Order ID.", true);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(BillAvenueLandlineScreenOne.this));
                        recyclerView.setAdapter(adapter);
                    } else if (responseCode.length() >= 5) {
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("No Recent Transactions Found Here");
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces serviceProviderMap with the filtered map, converts the raw JSON objects into
     * ServiceProviderDetails with Gson, and sorts them with ServiceProviderDetails.comparator. The
     * sort works on the list in place, so serviceProviders and the dialog's list share one order.
     * Each call builds and shows a new dialog and passes the list under the key "Recharge".
     */
    public void getSPHashMapList(HashMap<String, String> sps, JSONArray jsonArray) {
        serviceProviderMap = sps;
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<ServiceProviderDetails>>() {
        }.getType();
        ArrayList<ServiceProviderDetails> jsonList = gson.fromJson(jsonArray.toString(), type);
        Collections.sort(jsonList, ServiceProviderDetails.comparator);
        this.serviceProviders = jsonList;
        serviceProviderDialog = new SearchableListDialog(10);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Recharge", jsonList);
        serviceProviderDialog.setArguments(bundle);
        serviceProviderDialog.show(getSupportFragmentManager(), "fragment");
    }

    @Override
    public void intializeEditableFields() {
        serviceProviderInputLayout.setHint(getAppropriateLangText("selectServiceProvider"));
    }

    /**
     * Fills serviceProviderMap from the cache, keeping "BA" entries, and then requests recent
     * transactions. Here every entry must have Value, Text and Integration; one entry without them
     * throws, and the whole map is rebuilt through the server path. A cache string of one
     * character or less also goes to the server.
     */
    public void getServiceProvider(String serviceName) {
        try {
            String data1 = getStaticDataBaseContent().getLandline();
            if (data1.length() > 1) {
                JSONArray jsonArray = new JSONArray(data1);
                // The map is reset before the loop, so entries added before a failing entry are
                // dropped when handleServiceRequestHandling builds its own new map.
                serviceProviderMap = new HashMap<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject serviceObject = (JSONObject) jsonArray.get(i);
                    String value = "" + serviceObject.get("Value");
                    String text = (String) serviceObject.get("Text");
                    String integration = (String) serviceObject.get("Integration");
                    if (integration.equalsIgnoreCase("BA")) {
                        serviceProviderMap.put(value, text);
                    }
                }
                getRecentStatements(serviceName);
            } else {
                handleServiceRequestHandling(serviceName);
            }
        } catch (Exception ignored) {
            handleServiceRequestHandling(serviceName);
        }
    }

    /**
     * Looks up the bill-fetch flag only in the cached landline data; it returns false when the
     * cache is one character or shorter, or when reading or parsing it throws.
     */
    private Boolean fetchSPDetailsFromSelectedRepeatKey(String key) {
        try {
            String data1 = getStaticDataBaseContent().getLandline();
            if (data1.length() > 1) {
                JSONArray jsonArray = new JSONArray(data1);
                return filterRepeatServiceProviderDetails(jsonArray, key);
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Returns BillFetchEnabled of the first entry whose string Value equals key, ignoring case.
     * For example, key "105" matches Value 105 after it becomes "105", and true is returned if
     * that entry's flag is true. It returns false if nothing matches, if an earlier entry lacks
     * Text or Integration, or if the flag is not a boolean.
     */
    private Boolean filterRepeatServiceProviderDetails(JSONArray jsonArray, String key) {
        HashMap<String, String> adaptermap = new HashMap<>();
        JSONArray jsonallbillersarray = new JSONArray();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject serviceObject = (JSONObject) jsonArray.get(i);
                String value = "" + serviceObject.get("Value");
                String text = (String) serviceObject.get("Text");
                String integration = (String) serviceObject.get("Integration");
                if (value.equalsIgnoreCase(key)) {
                    Boolean isBillFetchEnabled = (Boolean) serviceObject.get("BillFetchEnabled");
                    return isBillFetchEnabled;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Server fallback for the map: it requests Get_MasterTableData for serviceName and, unlike the
     * cache path, keeps every returned entry whatever its Integration. Only after the map is
     * filled does it request recent transactions.
     */
    private void handleServiceRequestHandling(String serviceName) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element element = doc.createElement("Machine_Id");
        element.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(element);
        element = doc.createElement("Mobile_num");
        element.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element);
        element = doc.createElement("Session_Id");
        element.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(element);
        element = doc.createElement("Statement");
        element.appendChild(doc.createTextNode(serviceName));
        TA.appendChild(element);
        element = doc.createElement("Date");
        element.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(element);

        String request = formNormalRequest(doc);
        String finalRequest = formFinalRequest(request);
        VolleyCallBackRequestNew mTask = new VolleyCallBackRequestNew(finalRequest, request, this, R.id.progressBar, serviceName);
        mTask.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // The map is cleared before parsing, so a malformed reply leaves it empty
                    // rather than stale, and in that case recent transactions are not requested
                    // from here.
                    serviceProviderMap = new HashMap<>();
                    JSONObject responseObj = new JSONObject(response);
                    JSONArray jsonArray = (JSONArray) responseObj.get("ServiceProviderDetails");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject serviceObject = (JSONObject) jsonArray.get(i);
                        String value = "" + serviceObject.get("Value");
                        String text = (String) serviceObject.get("Text");
                        serviceProviderMap.put(value, text);
                    }
                    getRecentStatements(serviceName);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The receipt is sent only for request code 1000 when the first result is a grant and an
        // order ID is waiting; the ID is cleared afterwards in every case, so a denial discards
        // it.
        if (requestCode == 1000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingReceiptOrderId != null) {
            callEmailApiForPrintReceipt(pendingReceiptOrderId);
        }
        pendingReceiptOrderId = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the recent list again each time the activity returns to the foreground, for
        // example after coming back from the second screen.
        getRecentStatements("Landline");
        view_resumed(this);
    }

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen1;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("landline");
    }

    @Override
    public void findViews() {
        rechargeEditTextLayout = findViewById(R.id.rechargeEditTextLayout);
        serviceProviderInputLayout = findViewById(R.id.input_layout_serviceprovider);
        serviceProviderEditText = findViewById(R.id.etServiceProvider);
        pageButtonsLayout = findViewById(R.id.llrechPageButtons);
        proceedButton = findViewById(R.id.btnRechProceed);
        headerText = findViewById(R.id.header);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void onFinishText(String text, int id, int setting) { //From list dialog in which service provider is selected
        serviceProviderEditText.setText(text);
        //update values of selected service provider like key,value and service provider details
        for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
            // This reverse lookup goes from display text to key; if two providers share a text,
            // the one iterated last wins, and HashMap order is not defined. If nothing matches,
            // the key and value from the previous pick remain.
            if (text.equals(entry.getValue())) {
                selectedServiceProviderKey = entry.getKey();
                selectedServiceProviderValue = entry.getValue();
            }
        }
        // This throws if serviceProviders was never set; the last entry whose Value matches the
        // key, ignoring case, becomes the selection.
        for (ServiceProviderDetails spd : serviceProviders) {
            if (spd.getValue().equalsIgnoreCase(selectedServiceProviderKey)) {
                selectedServiceProvider = spd;
            }
        }

    }
}
