/*
 * Runs a screen for choosing a DTH service provider and for acting on the user's recent DTH
 * transactions. Provider data comes from a locally cached JSON list when that list is longer than
 * one character, and otherwise from a Get_MasterTableData server request; either way only entries
 * whose Integration is "BA" are kept in serviceProviderMap. Opening the picker fills
 * serviceProviderList, onFinishText resolves the picked text to selectedServiceProvider, and the
 * proceed button hands that object to BillAvenueDTHScreenTwo. A recent-transactions request fills
 * the RecyclerView, whose adapter calls back onTransactionAction to repeat a payment, email a
 * receipt, report an issue or track a complaint. Every server request is built by appending XML
 * elements after getFullyFormedDoc and then turning doc into normal and final request strings.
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
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BillAvenueDTHScreenOne extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener, RechargeTransactionsAdapter.OnRepeatButtonClickListener {

    private LinearLayout rechargeEditTextLayout;
    private CustomTextInputLayout serviceProviderLayout;
    private CustomEditText serviceProviderEditText;
    private LinearLayout buttonsLayout;
    private CustomAppCompatButton proceedButton;

    /**
     * Maps a provider's Value, always as a string, to its display Text. It is replaced as a whole
     * by each load, never merged, so it reflects only the last provider list read.
     */
    HashMap<String, String> serviceProviderMap = new HashMap<>();
    String textOne="" ,textTwo="",textThree="",selectedServiceValue="",textFour="",textFive="",textSix="",textSeven="",textEight="",textNine="";
    String selectedServiceKey ="",textTen="", textEleven ="", textTwelve = "", textThirteen = ""
            , textFourteen = "", textFifteen = "", textSixteen = "", textSeventeen = "", textEighteen = "";

    /**
     * Stays null until the picker has been opened once through getSPHashMapList, which is the only
     * place it is assigned.
     */
    ArrayList<ServiceProviderDetails> serviceProviderList = null;
    SearchableListDialog serviceProviderDialog = null;
    /**
     * Stays null until onFinishText finds a list entry whose Value matches the key resolved from
     * the picked text.
     */
    ServiceProviderDetails selectedServiceProvider;
    TextView headerText;
    RecyclerView recyclerView;


    @Override
    public void activityLoaded() {
        // Loading providers also ends in getRecentStatements on every success path, so the repeat
        // action has a filled map to match against.
        getServiceProvider("DTH");
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the field's text is checked here; the extra carries whatever onFinishText
                // last resolved into selectedServiceProvider.
                if (serviceProviderEditText.getText().toString().isEmpty()) {
                    serviceProviderLayout.setError(getAppropriateLangText("selectServiceProvider"));
                } else {
                    Intent intent = new Intent(BillAvenueDTHScreenOne.this, BillAvenueDTHScreenTwo.class);
                    intent.putExtra("ServiceProviderDetails", selectedServiceProvider);
                    startActivity(intent);
                }
            }
        });
        serviceProviderEditText.addTextChangedListener(new ErrorClearingTextWatcher(serviceProviderEditText, serviceProviderLayout));
        serviceProviderEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any error set by the proceed check before the picker is opened.
                serviceProviderLayout.setErrorEnabled(false);
                btnSelectServiceProvider(view);
            }
        });
    }

    @Override
    public void findViews() {
        rechargeEditTextLayout = (LinearLayout) findViewById(R.id.rechargeEditTextLayout);
        serviceProviderLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_serviceprovider);
        serviceProviderEditText = (CustomEditText) findViewById(R.id.etServiceProvider);
        buttonsLayout = (LinearLayout) findViewById(R.id.llrechPageButtons);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.btnRechProceed);
        headerText = (TextView) findViewById(R.id.header);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Requested on every resume, on top of the request made after providers load, so the list
        // is refreshed each time this screen comes back to the front.
        getRecentStatements("DTH");

        view_resumed(BillAvenueDTHScreenOne.this);
    }

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen1;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("dth");
    }

    @Override
    public void intializeEditableFields() {
        serviceProviderLayout.setHint(getAppropriateLangText("selectServiceProvider"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    public void getServiceProvider(String recentType) {
        // Uses the cached DTH provider list when present, otherwise asks the server
        try {
            String response = getStaticDataBaseContent().getDTH();
            // A cache shorter than two characters counts as empty: for example "" or "[" goes to
            // the server, while "[]" is parsed and simply yields an empty map.
            if (response.length() > 1) {
                JSONArray jsonarray = new JSONArray(response);
                serviceProviderMap = new HashMap<>();
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject obj1 = (JSONObject) jsonarray.get(i);
                    // Concatenating with "" turns a numeric Value into a string key, so a Value of
                    // 12 is stored as "12" and can match string keys elsewhere.
                    String value = "" + obj1.get("Value");
                    String text = (String) obj1.get("Text");
                    String integration = (String) obj1.get("Integration");
                    if (integration.equalsIgnoreCase("BA")) {
                        serviceProviderMap.put(value, text);
                    }
                }
                // Runs only after the whole map is built, so transactions in the list can be
                // matched against provider keys.
                getRecentStatements(recentType);
            } else {
                handleServiceRequestHandling(recentType);
            }
        } catch (Exception e) {
            handleServiceRequestHandling(recentType);
        }
    }

    public void getRecentStatements(final String recentType) {
        // Asks for recent transactions of the given statement type, "DTH" at both call sites in
        // this class.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");
        Element elem = doc.createElement("Machine_Id");
        elem.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(elem);
        elem = doc.createElement("Mobile_num");
        elem.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(elem);
        elem = doc.createElement("Session_Id");
        elem.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(elem);
        elem = doc.createElement("Statement");
        elem.appendChild(doc.createTextNode(recentType));
        TA.appendChild(elem);
        String normalReq = formNormalRequest(doc);
        String finalReq = formFinalRequest(normalReq);

        // The "recent_recharge" tag and the progress bar id go to VolleyCallBackRequestNew, unlike
        // the plain VolleyCallBackRequest calls elsewhere in this class.
        VolleyCallBackRequestNew cb = new VolleyCallBackRequestNew(finalReq, normalReq, this, R.id.progressBar,"recent_recharge");
        cb.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Code "2920" means transactions are present. Any other code of five or more
                    // characters shows the empty message, for example "10001". A shorter code that
                    // is not "2920", such as "2921", leaves the header and list as they were.
                    if(responseCode.equals("2920")){
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("Recent Transactions");
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONObject object = new JSONObject(response);
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.serializeNulls();
                        Gson gson = gsonBuilder.create();
                        // The list is read from the GetRecentTRXNs array; a missing key or a
                        // non-array value throws and is only logged below.
                        JSONArray jsonarray = (JSONArray) object.get("GetRecentTRXNs");
                        Type itemsListType = new TypeToken<ArrayList<RechargeTransactions>>() {
                        }.getType();
                        ArrayList<RechargeTransactions> list = gson.fromJson(jsonarray.toString(), itemsListType);
                        // Passing this activity as the listener is what routes the adapter's row
                        // buttons to onTransactionAction.
                        RechargeTransactionsAdapter adapter = new RechargeTransactionsAdapter(list, BillAvenueDTHScreenOne.this, "Order ID." , true);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(BillAvenueDTHScreenOne.this));
                        recyclerView.setAdapter(adapter);
                    }else if(responseCode.length()>=5){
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

    @Override
    public void onFinishText(String text, int clickedPosition, int layoutType) {
        serviceProviderEditText.setText(text);
        // The whole map is scanned without stopping, so if two providers share a display Text the
        // last one in HashMap iteration order wins. If nothing matches, the key and value from the
        // previous pick remain.
        for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
            if (text.equals(entry.getValue())) {
                selectedServiceKey = entry.getKey();
                selectedServiceValue = entry.getValue();
            }
        }
        // The key is compared case-insensitively, and again the last matching entry wins.
        for (ServiceProviderDetails sp : serviceProviderList) {
            if (sp.getValue().equalsIgnoreCase(selectedServiceKey)) {
                selectedServiceProvider = sp;
            }
        }
    }

    /**
     * Opens the picker from the cache when it holds more than one character; an empty cache or any
     * parse failure fetches the list from the server instead.
     */
    public void btnSelectServiceProvider(View view) {
        try {
            String response = getStaticDataBaseContent().getDTH();
            if(response.length() > 1) {
                JSONArray dth = new JSONArray(response);
                handleServiceProviderData(dth);
            }else{
                switchToServiceRequestHandling(view);
            }
        } catch (Exception e) {
            switchToServiceRequestHandling(view);
        }
    }

    /**
     * Builds the same master-data request as handleServiceRequestHandling but with a fixed "DTH"
     * statement, and its response opens the picker instead of only refilling the map.
     */
    private void switchToServiceRequestHandling(View view) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element elem = doc.createElement("Machine_Id");
        elem.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(elem);
        elem = doc.createElement("Mobile_num");
        elem.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(elem);
        elem = doc.createElement("Session_Id");
        elem.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(elem);
        elem = doc.createElement("Statement");
        elem.appendChild(doc.createTextNode("DTH"));
        TA.appendChild(elem);
        elem = doc.createElement("Date");
        elem.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(elem);
        String normalReq = formNormalRequest(doc);
        String finalReq = formFinalRequest(normalReq);
        VolleyCallBackRequest cb = new VolleyCallBackRequest(finalReq, normalReq, this);
        cb.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Parse failures are handled inside handle_response_browse_plans by an error
                    // dialog, so this catch is only a last guard.
                    handle_response_browse_plans(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Used when the cache cannot supply providers at load time. It fills serviceProviderMap from
     * the server and then requests recent transactions, but it does not open the picker or set
     * serviceProviderList.
     */
    private void handleServiceRequestHandling(final String recentType) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element elem = doc.createElement("Machine_Id");
        elem.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(elem);
        elem = doc.createElement("Mobile_num");
        elem.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(elem);
        elem = doc.createElement("Session_Id");
        elem.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(elem);
        elem = doc.createElement("Statement");
        elem.appendChild(doc.createTextNode(recentType));
        TA.appendChild(elem);
        elem = doc.createElement("Date");
        elem.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(elem);
        String normalReq = formNormalRequest(doc);
        String finalReq = formFinalRequest(normalReq);
        VolleyCallBackRequestNew cb = new VolleyCallBackRequestNew(finalReq, normalReq, this, R.id.progressBar,recentType);
        cb.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // The map is emptied before parsing, so a failure partway leaves it empty or
                    // partly filled, and the recent-transactions request below is skipped.
                    serviceProviderMap = new HashMap<>();
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonarray = (JSONArray) object.get("ServiceProviderDetails");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject obj1 = (JSONObject) jsonarray.get(i);
                        String value = "" + obj1.get("Value");
                        String text = (String) obj1.get("Text");
                        String integration = (String) obj1.get("Integration");
                        // As on the cached path, only providers integrated through BillAvenue are kept.
                        if (integration.equalsIgnoreCase("BA")) {
                            serviceProviderMap.put(value, text);
                        }
                    }
                    // Chained after the map is built, matching the cached path in
                    // getServiceProvider.
                    getRecentStatements(recentType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Any parse failure shows an error message instead of opening the picker.
     */
    public void handle_response_browse_plans(String response) {
        try {
            JSONObject object = new JSONObject(response);
            JSONArray jsonarray = (JSONArray) object.get("ServiceProviderDetails");
            handleServiceProviderData(jsonarray);
        } catch (Exception e) {
            pop.showErrorDialog(BillAvenueDTHScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }

    /**
     * Keeps the map and the JSON array in step: only BillAvenue-integrated ("BA", any case)
     * entries go into both. Any malformed entry stops the whole build, and an error message is
     * shown instead of the dialog.
     */
    private void handleServiceProviderData(JSONArray jsonarray) {
        HashMap<String, String> dthSPHashMap = new HashMap<>();
        JSONArray dthSPJsonArray = new JSONArray();
        try {
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject obj1 = (JSONObject) jsonarray.get(i);
                String value = "" + obj1.get("Value");
                String text = (String) obj1.get("Text");
                String integration = (String) obj1.get("Integration");
                if (integration.equalsIgnoreCase("BA")) {
                    dthSPHashMap.put(value, text);
                    dthSPJsonArray.put(jsonarray.get(i));
                }
            }
            // The filtered array becomes serviceProviderList and the filtered map becomes
            // serviceProviderMap, so every provider shown in the picker has a key the selection
            // lookup can find.
            getSPHashMapList(dthSPHashMap, dthSPJsonArray);
        } catch (Exception e) {
            pop.showErrorDialog(BillAvenueDTHScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }

    /**
     * Requests the receipt for one order through the email API, sending the order id and the
     * stored email id. The response is passed on for PDF conversion.
     */
    private void callEmailApiForPrintReceipt(String txnOrderId) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");
        Element elem = doc.createElement("Machine_Id");
        elem.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(elem);
        elem = doc.createElement("Mobile_num");
        elem.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(elem);
        elem = doc.createElement("OrderID");
        elem.appendChild(doc.createTextNode(txnOrderId));
        TA.appendChild(elem);
        elem = doc.createElement("Trxn_category");
        // Category, status, details, subject and the option fields below are sent as empty text;
        // only OrderID, email_ID, Statement and Date carry values.
        elem.appendChild(doc.createTextNode(""));
        TA.appendChild(elem);
        elem = doc.createElement("Trxn_Status");
        elem.appendChild(doc.createTextNode(""));
        TA.appendChild(elem);
        elem = doc.createElement("Ach_Details");
        elem.appendChild(doc.createTextNode(""));
        TA.appendChild(elem);
        elem = doc.createElement("Trxn_Details");
        elem.appendChild(doc.createTextNode(""));
        TA.appendChild(elem);
        elem = doc.createElement("Trxn_Subject");
        elem.appendChild(doc.createTextNode(""));
        TA.appendChild(elem);
        elem = doc.createElement("email_ID");
        elem.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(elem);
        elem = doc.createElement("Statement");
        elem.appendChild(doc.createTextNode("Search"));
        TA.appendChild(elem);
        elem = doc.createElement("Option1");
        elem.appendChild(doc.createTextNode(""));
        TA.appendChild(elem);
        elem = doc.createElement("Option2");
        elem.appendChild(doc.createTextNode(""));
        TA.appendChild(elem);
        elem = doc.createElement("Option3");
        elem.appendChild(doc.createTextNode(""));
        TA.appendChild(elem);
        elem = doc.createElement("Date");
        elem.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(elem);
        String normalReq = formNormalRequest(doc);
        String finalReq = formFinalRequest(normalReq);
        ServerRequest cb = new ServerRequest(finalReq, normalReq, this, true);
        cb.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("Message");
                    // The PDF is produced only for processType 0. A response without "Message"
                    // throws before this check and skips the conversion.
                    if (processType == 0) {
                        handleStringForPDFConversion(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the field map with the given filtered map, parses the filtered JSON into
     * serviceProviderList and shows it sorted by ServiceProviderDetails.comparator. onFinishText,
     * this activity's picker callback, later reads both fields set here.
     */
    public void getSPHashMapList(HashMap<String, String> serviceProviderMap, JSONArray jsonarray) {
        this.serviceProviderMap = serviceProviderMap;
        Gson gson = new Gson();
        Type itemsListType = new TypeToken<ArrayList<ServiceProviderDetails>>() {
        }.getType();
        // Gson maps each JSON entry onto ServiceProviderDetails by field name; an empty array
        // gives an empty list, so the dialog opens with no rows.
        serviceProviderList = gson.fromJson(jsonarray.toString(), itemsListType);
        Collections.sort(serviceProviderList, ServiceProviderDetails.comparator);
        serviceProviderDialog = new SearchableListDialog(10);
        Bundle bundle= new Bundle();
        // The sorted list is passed to the dialog under the "Recharge" key of its arguments.
        bundle.putParcelableArrayList("Recharge",serviceProviderList);
        serviceProviderDialog.setArguments(bundle);
        serviceProviderDialog.show(getSupportFragmentManager(), "fragment");
    }

    @Override
    public void onTransactionAction(RechargeTransactions rechargeTransactions, int actionType) {
        // Action 1 repeats a payment, 2 fetches a receipt, 3 opens issue reporting and 4 tracks a
        // complaint; any other value is ignored.
        if (actionType == 1) {
            // The transaction's provider is matched case-insensitively against the map keys. If
            // providers have not been loaded yet the map is empty and nothing starts.
            for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
                if (rechargeTransactions.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                    // The bill-fetch flag is read from the cache only, so it is false whenever the
                    // cache is empty or unreadable, even after a server load.
                    Boolean isFetchBill = fetchSPDetailsFromSelectedRepeatKey(entry.getKey());
                    Intent toBillAvenueScreenTwo = new Intent(BillAvenueDTHScreenOne.this, BillAvenueDTHScreenTwo.class);
                    toBillAvenueScreenTwo.putExtra("isFromRepeat", rechargeTransactions);
                    toBillAvenueScreenTwo.putExtra("serviceKey", entry.getKey());
                    toBillAvenueScreenTwo.putExtra("serviceValue", entry.getValue());
                    toBillAvenueScreenTwo.putExtra("isBillFetchEnabled", isFetchBill);
                    startActivity(toBillAvenueScreenTwo);
                }
            }
        } else if (actionType == 2) {
            // From API level 23 on, writing the receipt needs the storage permission. When it is
            // denied, only the request with code 1000 is made and no receipt is fetched in this
            // call.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                else
                    callEmailApiForPrintReceipt(rechargeTransactions.getOrderID());
            } else
                callEmailApiForPrintReceipt(rechargeTransactions.getOrderID());
        } else if (actionType == 3) {
            Intent navigate = new Intent(BillAvenueDTHScreenOne.this, BAReportAnIssue.class);
            // The issue screen receives IPOptional6 of the transaction as its reference id.
            navigate.putExtra("txnRefId", rechargeTransactions.getIPOptional6());
            startActivity(navigate);
        } else if (actionType == 4) {
            // Tracks a complaint that is already registered, using the complaint id stored on the
            // transaction.
            formFinalReportIssueAndSendToSwitch(rechargeTransactions.getComplaintId());
        }
    }

    /**
     * Returns whether the provider with the given key needs a bill fetch, using only the cached
     * list; a cache of one character or less, or any exception, gives false.
     */
    private Boolean fetchSPDetailsFromSelectedRepeatKey(String selectedSPKey) {
        Boolean isBillFetchNeeded = false;
        try {
            String response = "";
                response = getStaticDataBaseContent().getDTH();
            if (response.length()>1){
                JSONArray jsonarray = new JSONArray(response);
                return filterRepeatServiceProviderDetails(jsonarray, selectedSPKey);
            }else{
                return isBillFetchNeeded;
            }
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Scans the cached entries in order and returns the BillFetchEnabled flag of the first entry
     * whose Value matches the key case-insensitively. Integration is read but not used as a filter
     * here, unlike in the picker.
     */
    private Boolean filterRepeatServiceProviderDetails(JSONArray jsonarray, String selectedSPKey) {
        HashMap<String,String> dthSPHashMap = new HashMap<>();
        JSONArray dthSPJsonArray = new JSONArray();
        try {
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject obj1 = (JSONObject) jsonarray.get(i);
                String value = "" + obj1.get("Value");
                String text = (String) obj1.get("Text");
                String integration = (String) obj1.get("Integration");
                // Text and Integration are read before this check, so an entry missing either key
                // throws and ends the search with false, even if a later entry would match.
                if (value.equalsIgnoreCase(selectedSPKey)){
                    // A BillFetchEnabled that is JSON null or not a boolean causes a
                    // ClassCastException, and the caught exception leads to false.
                    return (Boolean) obj1.get("BillFetchEnabled");
                }
            }
        } catch (Exception e) {

        }
        // Reached when no entry matches or when any entry could not be read.
        return false;
    }

    /**
     * Sends a ComplaintTracking request of type Transaction for one complaint id. It uses the
     * getElementFromDoc helper instead of creating each element by hand, but the document is still
     * taken from getFullyFormedDoc first.
     */
    private void formFinalReportIssueAndSendToSwitch(String complainID) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "BA_complaintRegistrationReq");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "ComplaintTracking"));
        TA.appendChild(getElementFromDoc("complaintType", "Transaction"));
        TA.appendChild(getElementFromDoc("complaintId", complainID));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        String normalReq = formNormalRequest(doc);
        String finalReq = formFinalRequest(normalReq);

        VolleyCallBackRequest cb = new VolleyCallBackRequest(finalReq, normalReq, this);
        cb.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject baReportIssueResponse = new JSONObject(response);

                    // A four-character code shows the complaintStatus field. A longer code shows
                    // the server's Message as an error. A shorter code shows nothing, and a
                    // missing field falls through to the generic error below.
                    if (responseCode.length() == 4) {
                        pop.showInfoDialog(BillAvenueDTHScreenOne.this, "Complaint Status : " + baReportIssueResponse.getString("complaintStatus"));
                    } else if (responseCode.length() > 4) {
                        String msg = baReportIssueResponse.getString("Message");
                        pop.showErrorDialog(BillAvenueDTHScreenOne.this, getAppropriateLangText("oops"), msg);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(BillAvenueDTHScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }


}
