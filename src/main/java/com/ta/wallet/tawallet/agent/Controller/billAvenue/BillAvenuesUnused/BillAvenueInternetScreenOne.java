/*
 * Runs the internet bill-payment start screen. It fills a map of provider keys to display names
 * from the cached internet provider list, or from a Get_MasterTableData server request when the
 * cache is short or unreadable, and then requests recent transactions to fill the list. Tapping
 * the provider field opens a searchable picker of entries whose Integration is "BA", again
 * preferring the cache. onFinishText turns the chosen name back into a key and a
 * ServiceProviderDetails object, which the proceed button sends to BillAvenueInternetScreenTwo.
 * Row actions arrive in onTransactionAction. serviceProviderMap is shared state, and whichever
 * path filled it last decides which providers a repeat can match.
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
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste;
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
 * Implements both listener interfaces so that the picker dialog and the transaction adapter can
 * call back into this activity. getRecentStatements hands this activity to the adapter when it
 * builds it.
 */
public class BillAvenueInternetScreenOne extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener, RechargeTransactionsAdapter.OnRepeatButtonClickListener {

    private LinearLayout rechargeEditTextLayout;
    private CustomTextInputLayout inputLayoutServiceProvider;
    private CustomEditTextPaste serviceProviderEditText;
    private LinearLayout pageButtonsLayout;
    private CustomAppCompatButton proceedButton;
    SearchableListDialog serviceProviderDialog;
    ArrayList<ServiceProviderDetails> serviceProviders;

    /**
     * Maps each provider's Value, as a string, to its Text. getServiceProvider, the
     * Get_MasterTableData reply and getSPHashMapList each replace the whole map and never merge
     * into it.
     */
    HashMap<String, String> serviceProviderMap = new HashMap<>();
    String serviceProviderNameFilter = "", serviceProviderTextFilter = "";
    String serviceProviderNumber = "", selectedServiceValue = "", selectedServiceText = "", serviceTypeTag = "";
    String accountNumberWork = "", customerIdValue = "", customerIdText = "", billerCodeValue = "", selectedServiceKey = "", billerName = "",
            billerCategory = "", emailAddress = "";
    String fetchAmount = "", dueDate = "", paymentReference = "", planCode = "", planName = "", orderReference = "";
    /**
     * Set only in onFinishText. It stays null until a picker choice matches a provider, and it
     * keeps the earlier choice when a later pick matches none.
     */
    ServiceProviderDetails selectedProvider;
    TextView headerText;
    RecyclerView recyclerView;
    /**
     * Order ID kept across the storage-permission prompt. onRequestPermissionsResult uses it and
     * then clears it.
     */
    private String pendingReceiptOrderId;


    /**
     * Posts a GetRecentTransactions request for the given statement and fills the recycler from
     * the reply. It runs after the provider map is built and again from every onResume, so the
     * list can load more than once.
     */
    public void getRecentStatements(String statement) {

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "GetRecentTransactions");

        Element childTA_AppID = doc.createElement("Machine_Id");
        childTA_AppID.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(childTA_AppID);

        Element childPOStype = doc.createElement("Mobile_num");
        childPOStype.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(childPOStype);

        Element childmacid = doc.createElement("Session_Id");
        childmacid.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(childmacid);

        Element stmt = doc.createElement("Statement");
        stmt.appendChild(doc.createTextNode(statement));
        TA.appendChild(stmt);

        // formNormalRequest serializes the document, and formFinalRequest derives the sent form
        // from that string. Both strings go to the request object.
        String start_req = formNormalRequest(doc);
        String final_req = formFinalRequest(start_req);

        VolleyCallBackRequestNew getServiceProviderRequest = new VolleyCallBackRequestNew(final_req, start_req, this, R.id.progressBar, "recent_recharge");
        getServiceProviderRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {

                    // Only code 2920 counts as success. A code of five or more characters shows
                    // the empty-list header. Any other code leaves the views as they were: a
                    // four-character code other than 2920 changes nothing, and a null code throws
                    // and is only logged.
                    if (responseCode.equals("2920")) {
                        // Success
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("Recent Transactions");
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = new JSONObject(response);
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.serializeNulls();
                        Gson gson = gsonBuilder.create();
                        // A missing GetRecentTRXNs key or a non-array value throws here. By then
                        // the header already reads Recent Transactions and the recycler is
                        // visible, and the catch only logs the exception.
                        JSONArray dataArray = (JSONArray) jsonObject.get("GetRecentTRXNs");
                        Type type = new TypeToken<ArrayList<RechargeTransactions>>() {
                        }.getType();
                        ArrayList<RechargeTransactions> transactionsList = gson.fromJson(dataArray.toString(), type);
                        // This activity goes in as the adapter's listener argument, which is how
                        // row buttons can reach onTransactionAction.
                        RechargeTransactionsAdapter adapter = new RechargeTransactionsAdapter(transactionsList, BillAvenueInternetScreenOne.this, "Order ID.", true);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(BillAvenueInternetScreenOne.this));
                        recyclerView.setAdapter(adapter);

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
     * Parses the reply of the picker's server request and hands its array to
     * handleServiceProviderData, which does the BA filtering.
     */
    public void handle_response_browse_plans(String final_res) {

        try {
            JSONObject jsonObject = new JSONObject(final_res);
            // The response must hold a ServiceProviderDetails array. Any failure shows an error
            // and the picker does not open.
            JSONArray dataArray = (JSONArray) jsonObject.get("ServiceProviderDetails");
            handleServiceProviderData(dataArray);

        } catch (Exception e) {
            pop.showErrorDialog(BillAvenueInternetScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }

    }

    /**
     * Looks up BillFetchEnabled for a provider key in the cached internet list only, with no
     * server fallback. A cache of length 0 or 1, a null cache, unparsable JSON or no matching
     * entry all give false.
     */
    private Boolean fetchSPDetailsFromSelectedRepeatKey(String selectedServiceKey) {

        Boolean isBillFetchEnabled = false;

        try {

            String postPaidData = getStaticDataBaseContent().getInternet();
            // Uses the same threshold as the other cache readers. "" takes the false branch, while
            // "[]" has length 2, is parsed and still gives false because nothing matches.
            if (postPaidData.length() > 1) {

                JSONArray dataArray = new JSONArray(postPaidData);

                isBillFetchEnabled = filterRepeatServiceProviderDetails(dataArray, selectedServiceKey);

                return isBillFetchEnabled;

            } else {

                return isBillFetchEnabled;
            }

        } catch (Exception e) {

            return false;
        }

    }

    /**
     * Keeps only the "BA" entries and opens the provider picker with them. Entries without Text
     * or Integration are skipped. Any other malformed entry throws, and the exception is
     * swallowed, so no dialog opens at all.
     */
    private void handleServiceProviderData(JSONArray dataArray) {

        HashMap<String, String> SPMap = new HashMap<>();
        JSONArray jsonArray = new JSONArray();

        try {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = (JSONObject) dataArray.get(i);
                if (!object.has("Text") || !object.has("Integration")) {
                    continue;
                }
                // Concatenating with "" turns a numeric Value into a string, so 42 becomes "42"
                // and keys compare as strings in onFinishText and onTransactionAction. A missing
                // Value throws, and the catch swallows it.
                String value = "" + object.get("Value");
                // A Text or Integration that is not a JSON string throws ClassCastException here,
                // and the empty catch swallows that too.
                String text = (String) object.get("Text");
                String integration = (String) object.get("Integration");

                if (integration.equalsIgnoreCase("BA")) {
                    SPMap.put(value, text);
                    // The raw object is kept beside the map so that Gson builds
                    // ServiceProviderDetails from exactly the kept entries.
                    jsonArray.put(dataArray.get(i));
                }
            }

            // Even an empty result reaches this call, so a list with no BA entries still opens an
            // empty picker.
            getSPHashMapList(SPMap, jsonArray);

        } catch (Exception e) {

        }

    }

    /**
     * Fills serviceProviderMap for the repeat action and then triggers getRecentStatements. Unlike
     * handleServiceProviderData, it does not skip entries that lack Text or Integration: one such
     * entry throws, the cached data is dropped, and the server request runs instead.
     */
    public void getServiceProvider(String statement) {

        try {

            String postPaidData = getStaticDataBaseContent().getInternet();

            // A cached string of length 0 or 1 counts as empty. "[]" passes this check, parses to
            // no entries and leaves the map empty.
            if (postPaidData.length() > 1) {

                // get Data from the local DB

                JSONArray dataArray = new JSONArray(postPaidData);
                serviceProviderMap = new HashMap<String, String>();

                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject object = (JSONObject) dataArray.get(i);
                    String value = "" + object.get("Value");
                    String text = (String) object.get("Text");
                    String integration = (String) object.get("Integration");

                    if (integration.equalsIgnoreCase("BA")) {
                        serviceProviderMap.put(value, text);
                    }
                }

                // The recent list loads only after the map is built. Repeat rows look up their
                // provider in this map.
                getRecentStatements(statement);

            } else {
                // get Data from the server

                handleServiceRequestHandling(statement);
            }

        } catch (Exception e) {
            // Any failure here, including a null cache or a malformed entry, falls back to the
            // server request.
            handleServiceRequestHandling(statement);
        }

    }

    /**
     * Fetches the master table for the statement from the server when the cache cannot be used.
     * The reply fills serviceProviderMap without the BA filter, so the map can hold providers that
     * the picker never shows.
     */
    private void handleServiceRequestHandling(String statement) {

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Get_MasterTableData");

        Element childTA_AppID = doc.createElement("Machine_Id");
        childTA_AppID.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(childTA_AppID);

        Element childPOStype = doc.createElement("Mobile_num");
        childPOStype.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(childPOStype);

        Element childmacid = doc.createElement("Session_Id");
        childmacid.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(childmacid);

        Element stmt = doc.createElement("Statement");
        stmt.appendChild(doc.createTextNode(statement));
        TA.appendChild(stmt);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String start_req = formNormalRequest(doc);
        String final_req = formFinalRequest(start_req);

        VolleyCallBackRequestNew getServiceProviderRequest = new VolleyCallBackRequestNew(final_req, start_req, this, R.id.progressBar, statement);
        getServiceProviderRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {

                    // The map is reset before parsing. An entry without Value or Text stops the
                    // loop, which leaves a partial map and skips the recent-transactions request.
                    serviceProviderMap = new HashMap<>();

                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray dataArray = (JSONArray) jsonObject.get("ServiceProviderDetails");

                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject object = (JSONObject) dataArray.get(i);
                        String value = "" + object.get("Value");
                        String text = (String) object.get("Text");
                        serviceProviderMap.put(value, text);

                    }

                    getRecentStatements(statement);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Server fallback for the picker. It sends the same Get_MasterTableData request with the
     * statement fixed to Internet, using VolleyCallBackRequest without a progress bar id. Every
     * reply goes to handle_response_browse_plans, whatever its responseCode.
     */
    private void switchToServiceRequestHandling(View view) {

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Get_MasterTableData");

        Element childTA_AppID = doc.createElement("Machine_Id");
        childTA_AppID.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(childTA_AppID);

        Element childPOStype = doc.createElement("Mobile_num");
        childPOStype.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(childPOStype);

        Element childmacid = doc.createElement("Session_Id");
        childmacid.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(childmacid);

        Element stmt = doc.createElement("Statement");
        stmt.appendChild(doc.createTextNode("Internet"));
        TA.appendChild(stmt);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String start_req = formNormalRequest(doc);
        String final_req = formFinalRequest(start_req);

        VolleyCallBackRequest getServiceProviderRequest = new VolleyCallBackRequest(final_req, start_req, this);
        getServiceProviderRequest.setResponseListener(new FinalResponseListener() {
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
     * Returns BillFetchEnabled of the first entry whose Value matches the key, ignoring case. Each
     * entry up to the match must have Value, Text and Integration, and the flag must be a JSON
     * boolean. Otherwise the exception becomes false: a string "true", for example, fails the cast
     * and gives false.
     */
    private Boolean filterRepeatServiceProviderDetails(JSONArray dataArray, String selectedServiceKey) {

        HashMap<String, String> SPMap = new HashMap<>();
        JSONArray jsonArray = new JSONArray();

        try {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = (JSONObject) dataArray.get(i);
                String value = "" + object.get("Value");
                String text = (String) object.get("Text");
                String integration = (String) object.get("Integration");

                if (value.equalsIgnoreCase(selectedServiceKey)) {
                    return (Boolean) object.get("BillFetchEnabled");
                }
            }

            return false;

        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Makes the given map the current serviceProviderMap, so once a picker has opened, repeats
     * match only BA providers. It then builds the sorted provider list and shows it in a
     * SearchableListDialog.
     */
    public void getSPHashMapList(HashMap<String, String> spData, JSONArray dataArray) {

        serviceProviderMap = spData;

        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<ServiceProviderDetails>>() {
        }.getType();
        // Gson maps each kept JSON object onto ServiceProviderDetails. onFinishText later searches
        // this list by getValue.
        this.serviceProviders = gson.fromJson(dataArray.toString(), type);
        // Sorting changes only the display order. onFinishText matches by value, not by position,
        // so selectedPos plays no part.
        Collections.sort(this.serviceProviders, ServiceProviderDetails.comparator);
        this.serviceProviderDialog = new SearchableListDialog(10);
        Bundle args1 = new Bundle();
        args1.putParcelableArrayList("Recharge", this.serviceProviders);
        this.serviceProviderDialog.setArguments(args1);
        this.serviceProviderDialog.show(getSupportFragmentManager(), "fragment");

    }

    /**
     * Opens the provider picker, preferring the cached internet list. It falls back to
     * switchToServiceRequestHandling when the cache is shorter than two characters, null or
     * unparsable. Each tap rebuilds the list and the dialog from scratch.
     */
    public void btnSelectServiceProvider(View view) {

        try {

            String postPaidData = getStaticDataBaseContent().getInternet();

            if (postPaidData.length() > 1) {

                // get Data from the local DB

                JSONArray dataArray = new JSONArray(postPaidData);

                handleServiceProviderData(dataArray);

            } else {
                // get Data from the server

                switchToServiceRequestHandling(view);

            }

        } catch (Exception e) {
            switchToServiceRequestHandling(view);
        }

    }


    /**
     * Starts the provider load and wires the provider field and the proceed button. It relies on
     * the view fields that findViews sets, which are null before findViews runs.
     */
    @Override
    public void activityLoaded() {

        getServiceProvider("Internet");

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an empty field is checked here. selectedProvider is put in the intent as it
                // stands.
                if (serviceProviderEditText.getText().toString().isEmpty()) {
                    inputLayoutServiceProvider.setError(getAppropriateLangText("selectServiceProvider"));
                    return;
                } else {
                    Intent i = new Intent(BillAvenueInternetScreenOne.this, BillAvenueInternetScreenTwo.class);
                    i.putExtra("ServiceProviderDetails", selectedProvider);
                    startActivity(i);
                }

            }
        });

        serviceProviderEditText.addTextChangedListener(new ErrorClearingTextWatcher(serviceProviderEditText, inputLayoutServiceProvider));

        serviceProviderEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears any earlier "select provider" error before the picker opens.
                inputLayoutServiceProvider.setErrorEnabled(false);
                btnSelectServiceProvider(view);

            }
        });
    }

    @Override
    public void findViews() {

        rechargeEditTextLayout = (LinearLayout) findViewById(R.id.rechargeEditTextLayout);
        inputLayoutServiceProvider = (CustomTextInputLayout) findViewById(R.id.input_layout_serviceprovider);
        serviceProviderEditText = (CustomEditTextPaste) findViewById(R.id.etServiceProvider);
        pageButtonsLayout = (LinearLayout) findViewById(R.id.llrechPageButtons);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.btnRechProceed);
        headerText = (TextView) findViewById(R.id.header);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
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
        return getAppropriateLangText("internet");
    }

    @Override
    public void intializeEditableFields() {

        inputLayoutServiceProvider.setHint(getAppropriateLangText("selectServiceProvider"));

    }

    /**
     * Dispatches a row action by tag: 1 repeats the payment, 2 requests a receipt, 3 opens an
     * issue report and 4 queries complaint status. Other tags do nothing.
     */
    @Override
    public void onTransactionAction(RechargeTransactions repeatTransaction, int repeatTag) {

        if (repeatTag == 1) {

            // Compares the transaction's service provider, ignoring case, with every key, and each
            // matching key starts BillAvenueInternetScreenTwo. With no match nothing happens. The
            // keys present depend on which path last filled serviceProviderMap.
            for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {

                if (repeatTransaction.getServiceProvider().equalsIgnoreCase(entry.getKey())) {

                    // Bill-fetch status comes from the cache only, so it is false whenever the
                    // cache is short or has no entry for this key.
                    Boolean isBillFetchEnabled = fetchSPDetailsFromSelectedRepeatKey(entry.getKey());
                    Intent i = new Intent(this, BillAvenueInternetScreenTwo.class);
                    i.putExtra("isFromRepeat", repeatTransaction);
                    i.putExtra("serviceKey", entry.getKey());
                    i.putExtra("serviceValue", entry.getValue());
                    i.putExtra("isBillFetchEnabled", isBillFetchEnabled);
                    startActivity(i);

                }
            }

        } else if (repeatTag == 2) {

            // The permission check runs only on API 23 up to, not including, R. Otherwise the
            // receipt request goes out directly.
            if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {

                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {

                    String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // When permission is denied, this call requests it with code 1000, and the
                    // receipt is sent from onRequestPermissionsResult once it is granted.
                    pendingReceiptOrderId = repeatTransaction.getOrderID();
                    requestPermissions(permission, 1000);

                } else {

                    // The permission is already held, so the receipt request goes out at once.
                    callEmailApiForPrintReceipt(repeatTransaction.getOrderID());
                }
            } else {

                callEmailApiForPrintReceipt(repeatTransaction.getOrderID());
            }


        } else if (repeatTag == 3) {

            Intent i = new Intent(BillAvenueInternetScreenOne.this, BAReportAnIssue.class);
            // The report screen receives the transaction's IPOptional6 value under the txnRefId
            // key.
            i.putExtra("txnRefId", repeatTransaction.getIPOptional6());
            startActivity(i);

        } else if (repeatTag == 4) {

            formFinalReportIssueAndSendToSwitch(repeatTransaction.getComplaintId());

        }

    }

    /**
     * Sends a BA_complaintRegistrationReq with statement ComplaintTracking and complaint type
     * Transaction for an existing complaint id, then reports the status or the server's message in
     * a dialog.
     */
    private void formFinalReportIssueAndSendToSwitch(String complaintId) {

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "BA_complaintRegistrationReq");

        Element childTA_AppID = doc.createElement("Machine_Id");
        childTA_AppID.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(childTA_AppID);

        Element childPOStype = doc.createElement("Mobile_num");
        childPOStype.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(childPOStype);

        Element childmacid = doc.createElement("Session_Id");
        childmacid.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(childmacid);

        Element stmt = doc.createElement("Statement");
        stmt.appendChild(doc.createTextNode("ComplaintTracking"));
        TA.appendChild(stmt);

        Element complaintType = doc.createElement("complaintType");
        complaintType.appendChild(doc.createTextNode("Transaction"));
        TA.appendChild(complaintType);

        Element complaintID = doc.createElement("complaintId");
        complaintID.appendChild(doc.createTextNode(complaintId));
        TA.appendChild(complaintID);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String start_req = formNormalRequest(doc);
        String final_req = formFinalRequest(start_req);

        VolleyCallBackRequest getServiceProviderRequest = new VolleyCallBackRequest(final_req, start_req, this);
        getServiceProviderRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {

                    // The reply is parsed before the code is checked, so a non-JSON reply shows
                    // the generic error whatever its code. A four-character code without
                    // complaintStatus, or a longer one without Message, also ends in that generic
                    // error.
                    JSONObject jsonObject = new JSONObject(response);

                    // A four-character responseCode shows the complaint status. A longer one shows the
                    // server's Message, and shorter codes show nothing.
                    if (responseCode.length() == 4) {
                        pop.showMessage(BillAvenueInternetScreenOne.this, "Complaint Status : " + jsonObject.getString("complaintStatus"));

                    } else if (responseCode.length() > 4) {
                        String message = jsonObject.getString("Message");
                        pop.showErrorDialog(BillAvenueInternetScreenOne.this, getAppropriateLangText("oops"), message);

                    }

                } catch (Exception e) {

                    pop.showErrorDialog(BillAvenueInternetScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));

                }
            }
        });
    }

    /**
     * Maps the picked text back to a provider in two steps. It first finds the map entry whose
     * Text equals the text exactly, taking the last one if several share a name. It then finds the
     * ServiceProviderDetails whose value equals that key, ignoring case. If no Text matches, the
     * earlier selectedServiceKey is kept and used.
     */
    @Override
    public void onFinishText(String selectedText, int selectedPos, int spinnerTag) {

        serviceProviderEditText.setText(selectedText);

        for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {

            if (selectedText.equals(entry.getValue())) {
                selectedServiceKey = entry.getKey();
                selectedServiceValue = entry.getValue();
            }
        }

        // serviceProviders is null until getSPHashMapList runs, so this loop needs the picker to
        // have been built first.
        for (ServiceProviderDetails object : serviceProviders) {

            if (object.getValue().equalsIgnoreCase(selectedServiceKey)) {
                selectedProvider = object;
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on request code 1000 with the first result granted and an order waiting.
        if (requestCode == 1000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingReceiptOrderId != null) {
            callEmailApiForPrintReceipt(pendingReceiptOrderId);
        }
        // Cleared in every case, so a denial drops the pending receipt and a later permission
        // result cannot resend it.
        pendingReceiptOrderId = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads recent transactions each time the screen returns, so the list shows transactions
        // made while the user was away.
        getRecentStatements("Internet");
        view_resumed(this);
    }

    /**
     * Requests the receipt for the order, addressed to the email value taken from gv.getEmail().
     */
    private void callEmailApiForPrintReceipt(String orderID) {

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "eMail_API");

        Element machineID = doc.createElement("Machine_Id");
        machineID.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineID);

        Element mobileNo = doc.createElement("Mobile_num");
        mobileNo.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNo);

        Element orderId = doc.createElement("OrderID");
        orderId.appendChild(doc.createTextNode(orderID));
        TA.appendChild(orderId);

        // The category, status, ACH details, details, subject and option fields go out as empty
        // text nodes. Besides the device and mobile fields, only OrderID, email_ID, the Search
        // statement and Date carry values.
        Element trx_category = doc.createElement("Trxn_category");
        trx_category.appendChild(doc.createTextNode(""));
        TA.appendChild(trx_category);

        Element trxStatus = doc.createElement("Trxn_Status");
        trxStatus.appendChild(doc.createTextNode(""));
        TA.appendChild(trxStatus);

        Element achDetails = doc.createElement("Ach_Details");
        achDetails.appendChild(doc.createTextNode(""));
        TA.appendChild(achDetails);

        Element trxDetails = doc.createElement("Trxn_Details");
        trxDetails.appendChild(doc.createTextNode(""));
        TA.appendChild(trxDetails);

        Element trxn_subject = doc.createElement("Trxn_Subject");
        trxn_subject.appendChild(doc.createTextNode(""));
        TA.appendChild(trxn_subject);

        Element eMailID = doc.createElement("email_ID");
        eMailID.appendChild(doc.createTextNode(gv.getEmail()));
        TA.appendChild(eMailID);

        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode("Search"));
        TA.appendChild(statement);

        Element option1 = doc.createElement("Option1");
        option1.appendChild(doc.createTextNode(""));
        TA.appendChild(option1);

        Element option2 = doc.createElement("Option2");
        option2.appendChild(doc.createTextNode(""));
        TA.appendChild(option2);

        Element option3 = doc.createElement("Option3");
        option3.appendChild(doc.createTextNode(""));
        TA.appendChild(option3);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String normal_req = formNormalRequest(doc);
        String final_req = formFinalRequest(normal_req);

        new ServerRequest(final_req, normal_req, this, true).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    // A parse failure is only logged, as is a missing Message, so the user sees no
                    // error dialog for a failed receipt request.
                    JSONObject jsonObj = new JSONObject(response);
                    // throws when the response carries no message
                    jsonObj.getString("Message");

                    // Only a response with processType 0 goes on to PDF conversion. A response without
                    // a Message never gets here.
                    if (processType == 0) {

                        handleStringForPDFConversion(response);

                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }

            }
        });

    }



}
