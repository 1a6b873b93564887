/*
 * Shows the bill-pay service providers for the service key passed in the launching intent, keeping
 * only those whose Integration is YB or Department, along with a horizontal strip of recent
 * transactions for that key. Provider data comes from the customer-details JSON under SERVICE_KEY.
 * When that entry is missing, too short or unparseable, it comes from a Get_MasterTableData server
 * request instead. The list path (btnSelectServiceProvider) and the click-map path
 * (getServiceProvider) each make that choice on their own. The shared SPhashMap and SPAvailability
 * maps are rewritten by several asynchronous callbacks, so what they hold at click time depends on
 * which response arrived last.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankActivities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequestNew;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankAdapters.YBRepeatBillTransactionAdapter;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankAdapters.YesBankSearchServiceAdapter;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel.YBRechargeTransactions;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.ElectrictyServiceProviderActivity;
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

/**
 * Implements both adapter callbacks: ItemOnClicked for a provider row and onRepeatButtonClicked
 * for the buttons in a recent-transaction row. SERVICE_KEY and PageTitle start as empty strings
 * and are only filled in findViews; the provider and recent-transaction requests send SERVICE_KEY
 * as their Statement.
 */
public class YesBankSearchServicesActivity extends AgentBaseActivity implements YesBankSearchServiceAdapter.ItemOnCLickListener, YBRepeatBillTransactionAdapter.onRepeatButtonClickListener {
    private String PageTitle = "";
    private String SERVICE_KEY = "";
    private String Integration = "";
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult,
     * so both places must use this same value.
     */
    private static final int STORAGE_CODE = 1000;
    private final String IsYesBank = "";
    /**
     * Maps a provider's Value, as a string, to its display Text. ItemOnClicked searches it by Text
     * and onRepeatButtonClicked searches it by key. It is replaced wholesale by
     * getServiceProvider, by the Get_MasterTableData callback and by getSPHashMapList.
     */
    HashMap<String, String> SPhashMap = new HashMap<>();
    /**
     * Maps a provider's display Text to its IsBrowsePlansAvailable flag, which is false when the
     * flag is absent. Two providers with the same Text therefore share one entry.
     */
    HashMap<String, Boolean> SPAvailability = new HashMap<>();
    RecyclerView recyclerView_recents, recyclerView_services;
    TextView textViewHeader;
    CustomTextViewBold serviceheader;
    private YesBankSearchServiceAdapter mYesBankSearchServiceAdapter;
    /**
     * Provider chosen in ItemOnClicked; it keeps the earlier choice when a later click matches no
     * entry in ybproviderDetails.
     */
    ServiceProviderDetails userSelectedServiceProviderDetails;
    /**
     * Sorted, filtered providers that back the services list; this stays null until
     * getSPHashMapList runs.
     */
    ArrayList<ServiceProviderDetails> ybproviderDetails;
    /**
     * Key and name of the last provider clicked; the key is also handed to gv.
     */
    String finalreq_SpKey = "";
    String finalreq_ServiceProviderName = "";
    /**
     * Order ID saved before a storage-permission request, so that onRequestPermissionsResult can
     * send the receipt request for the same transaction.
     */
    String RechargeTrxnOrderId = "";
    boolean isAvailability = false;
    @BindView(R.id.searchView)
    SearchView searchView;



    /**
     * Builds an eMail_API request for one order, carrying the machine ID, mobile number, email ID
     * and request date from gv. The category, status, detail and Option1 to Option3 fields are
     * sent empty. Children go onto TA in the order they are appended here. ServerRequest is built
     * with true as its fourth argument.
     */
    private void callEmailApiForPrintReceipt(String orderId) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");
        Element element11 = doc.createElement("Machine_Id");
        element11.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(element11);
        Element element = doc.createElement("Mobile_num");
        element.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element);
        Element element9_trxn_id = doc.createElement("OrderID");
        element9_trxn_id.appendChild(doc.createTextNode(orderId));
        TA.appendChild(element9_trxn_id);
        Element element5_trxn_category = doc.createElement("Trxn_category");
        element5_trxn_category.appendChild(doc.createTextNode(""));
        TA.appendChild(element5_trxn_category);
        Element element6_trxn_status = doc.createElement("Trxn_Status");
        element6_trxn_status.appendChild(doc.createTextNode(""));
        TA.appendChild(element6_trxn_status);
        Element element7_ach_details = doc.createElement("Ach_Details");
        element7_ach_details.appendChild(doc.createTextNode(""));
        TA.appendChild(element7_ach_details);
        Element element7_trxn_details = doc.createElement("Trxn_Details");
        element7_trxn_details.appendChild(doc.createTextNode(""));
        TA.appendChild(element7_trxn_details);
        Element element7_trxn_subject = doc.createElement("Trxn_Subject");
        element7_trxn_subject.appendChild(doc.createTextNode(""));
        TA.appendChild(element7_trxn_subject);
        Element element7_trxnEmail = doc.createElement("email_ID");
        element7_trxnEmail.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(element7_trxnEmail);



        Element element3 = doc.createElement("Statement");
        element3.appendChild(doc.createTextNode("Search"));
        TA.appendChild(element3);
        Element element16 = doc.createElement("Option1");
        element16.appendChild(doc.createTextNode(""));
        TA.appendChild(element16);
        Element element17 = doc.createElement("Option2");
        element17.appendChild(doc.createTextNode(""));
        TA.appendChild(element17);
        Element element18 = doc.createElement("Option3");
        element18.appendChild(doc.createTextNode(""));
        TA.appendChild(element18);
        Element element2 = doc.createElement("Date");
        element2.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(element2);
        // The plain XML is formed first and then passed to formFinalRequest, and ServerRequest
        // receives both strings.
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        ServerRequest sReq = new ServerRequest(finalRequest, normalRequest, this, true);
        sReq.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Message must be present; otherwise getString throws, and the PDF step is
                    // skipped even when processType is 0.
                    String result = jsonObject.getString("Message");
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
     * Looks up the billerSupportBillValidation string for a provider key in the customer-details
     * JSON under SERVICE_KEY. It returns "" when the entry is missing, one character or shorter,
     * or unparseable, or when no provider matches.
     */
    private String fetchBillerSupportBillValidFrmRepeatKey(String key) {
        String billerSupportBillValidation = "";
        try {
            String p_status = getStaticDataBaseContent().getCustomerDetails().getString(SERVICE_KEY);
            // length() > 1 only rejects values of length 0 or 1. A value of "[]" (length 2) passes
            // and parses to an empty array, so the filter then finds nothing.
            if (p_status != null && p_status.length() > 1) {
                JSONArray spArray = new JSONArray(p_status);
                billerSupportBillValidation = filterBillerDetails(spArray, key);
                return billerSupportBillValidation;
            } else {
                return billerSupportBillValidation;
            }
        } catch (Exception e) {
            return billerSupportBillValidation;
        }

    }

    /**
     * Same lookup as fetchBillerSupportBillValidFrmRepeatKey, but it returns the provider's
     * BillFetchEnabled flag, and every failure path gives false.
     */
    private Boolean fetchSPDetailsFromSelectedRepeatKey(String key) {
        Boolean isBillFetchEnabled = false;
        try {
            String p_status = getStaticDataBaseContent().getCustomerDetails().getString(SERVICE_KEY);
            if (p_status != null && p_status.length() > 1) {
                JSONArray spArray = new JSONArray(p_status);
                isBillFetchEnabled = filterRepeatServiceProviderDetails(spArray, key);
                return isBillFetchEnabled;
            } else {
                return isBillFetchEnabled;
            }
        } catch (Exception e) {
            isBillFetchEnabled = false;
        }
        return isBillFetchEnabled;
    }

    /**
     * Scans the providers in order and returns billerSupportBillValidation of the first one whose
     * Value, as a string, matches key ignoring case. Text and Integration are read from every
     * entry before the match, so an earlier entry lacking either field throws, and the method
     * returns "" without reaching the match. A missing or non-string billerSupportBillValidation
     * also ends in "".
     */
    private String filterBillerDetails(JSONArray saryJ, String key) {
        HashMap<String, String> SPhashMap = new HashMap<>();
        JSONArray SPArray1 = new JSONArray();
        try {

            for (int i = 0; i < saryJ.length(); i++) {
                JSONObject jsondR = (JSONObject) saryJ.get(i);
                // Concatenating with "" turns a numeric Value such as 101 into "101", so that it
                // compares with the string key.
                String st_Value = jsondR.get("Value") + "";
                String providerName = (String) jsondR.get("Text");
                String Integration = (String) jsondR.get("Integration");
                if (st_Value.equalsIgnoreCase(key)) {
                    String billerSupportBillValidation = (String) jsondR.get("billerSupportBillValidation");
                    return billerSupportBillValidation;
                }

            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Same scan as filterBillerDetails, returning the BillFetchEnabled flag of the first provider
     * whose Value matches key ignoring case. Any exception, including a missing or non-boolean
     * flag, gives false.
     */
    private Boolean filterRepeatServiceProviderDetails(JSONArray saryJ, String key) {
        HashMap<String, String> SPhashMap = new HashMap<>();
        JSONArray SPArray1 = new JSONArray();
        try {

            for (int i = 0; i < saryJ.length(); i++) {
                JSONObject jsondR = (JSONObject) saryJ.get(i);
                String st_Value = jsondR.get("Value") + "";
                String providerName = (String) jsondR.get("Text");
                String Integration = (String) jsondR.get("Integration");
                if (st_Value.equalsIgnoreCase(key)) {
                    Boolean isBillFetchEnabled = (Boolean) jsondR.get("BillFetchEnabled");
                    return isBillFetchEnabled;
                }

            }
        } catch (Exception e) {
        }
        return false;
    }

    //report issue
    private void formFinalReportIssueAndSendToSwitch(String transactionRefNo) {
        // Sends a BA_complaintRegistrationReq with Statement ComplaintTracking and complaintType
        // Transaction, using the transaction's complaint ID as complaintId. Any exception while
        // reading the response, such as a non-JSON body or a missing complaintStatus or Message
        // field, shows the generic service-unavailable alert.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "BA_complaintRegistrationReq");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "ComplaintTracking"));
        TA.appendChild(getElementFromDoc("complaintType", "Transaction"));
        TA.appendChild(getElementFromDoc("complaintId", transactionRefNo));
        TA.appendChild(getElementFromDoc("Date", gv.getRequestDate()));
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest sReq = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        sReq.setResponseListener( new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsondR = new JSONObject(response);
                    // A four-character responseCode shows
                    // the status, and a longer one shows the server Message as an alert.
                    if (responseCode.length() == 4) {
                        pop.showInfoPopup(( YesBankSearchServicesActivity.this), "Complaint Status : " + jsondR.getString("complaintStatus"));

                    } else if (responseCode.length() > 4) {
                        String response_message = jsondR.getString("Message");
                        pop.showAlertPopup( YesBankSearchServicesActivity.this, getAppropriateLangText("oops"), response_message);
                    }
                } catch (Exception e) {
                    pop.showAlertPopup( YesBankSearchServicesActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }

        });
    }

    //keep only YB and Department providers
    private void handleServiceProviderData(JSONArray saryJ) {
        // Walks the provider array from the customer details or the server. An entry is kept only
        // when it has Text, and Integration defaults to "", so entries without Integration are
        // dropped. Kept entries go into a fresh Value-to-Text map and into a new array in their
        // original order, and both are handed to getSPHashMapList. A missing Value makes get
        // throw, which silently skips the whole batch, so no list is built.
        HashMap<String, String> SPhashMap = new HashMap<>();
        JSONArray SPArray1 = new JSONArray();
        try {

            for (int i = 0; i < saryJ.length(); i++) {
                JSONObject jsondR = (JSONObject) saryJ.get(i);
                String st_Value = jsondR.get("Value") + "";
                String providerName = jsondR.optString("Text", null);
                String Integration = jsondR.optString("Integration");
                if (providerName != null && (Integration.equalsIgnoreCase("YB") || Integration.equalsIgnoreCase("Department"))) {

                    // A repeated Value keeps only the last Text in the map, while the array keeps
                    // every entry, so both rows still appear in the list.
                    SPhashMap.put(st_Value, providerName);
                    SPArray1.put(saryJ.get(i));

                }
            }
            getSPHashMapList(SPhashMap, SPArray1);
        } catch (Exception e) {
        }
    }

    /**
     * Server fallback for getServiceProvider: requests Get_MasterTableData for serviceKey and
     * rebuilds SPhashMap and SPAvailability from every returned provider, with no Integration
     * filter. getRecentStatements runs only if the whole array parsed; an exception partway leaves
     * the maps holding just the entries read so far.
     */
    private void handleServiceRequestHandling(String serviceKey) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element element2 = doc.createElement("Machine_Id");
        element2.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(element2);
        Element element3 = doc.createElement("Mobile_num");
        element3.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element3);
        Element element4 = doc.createElement("Session_Id");
        element4.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(element4);
        Element element6 = doc.createElement("Statement");
        element6.appendChild(doc.createTextNode(serviceKey));
        TA.appendChild(element6);
        Element element5 = doc.createElement("Date");
        element5.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(element5);
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequestNew sReq = new VolleyCallBackRequestNew(finalRequest, normalRequest, this, R.id.progressBar, serviceKey);
        sReq.setResponseListener( new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Both maps are replaced before parsing, so entries from getServiceProvider or
                    // getSPHashMapList are dropped even if this response then fails to parse.
                    SPhashMap = new HashMap<>();
                    SPAvailability = new HashMap<>();
                    JSONObject jsondA = new JSONObject(response);
                    JSONArray saryJ = (JSONArray) jsondA.get("ServiceProviderDetails");
                    boolean isBrowsePlansAvailable = false;
                    for (int i = 0; i < saryJ.length(); i++) {
                        JSONObject jsondR = (JSONObject) saryJ.get(i);
                        String st_Value = jsondR.get("Value") + "";
                        String providerName = (String) jsondR.get("Text");
                        try {
                            // isBrowsePlansAvailable is set again for every entry, so a missing or
                            // non-boolean flag gives false rather than the previous provider's
                            // value.
                            isBrowsePlansAvailable = jsondR.getBoolean("IsBrowsePlansAvailable");
                        } catch (Exception e) {
                            e.printStackTrace();
                            isBrowsePlansAvailable = false;
                        }
                        SPhashMap.put(st_Value, providerName);
                        SPAvailability.put(providerName, isBrowsePlansAvailable);
                    }
                    getRecentStatements(serviceKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true when at least one transaction's Integration equals YB ignoring case, and false
     * for an empty list. It checks every element without stopping at the first hit.
     */
    private boolean isBAListNotEmpty(ArrayList<YBRechargeTransactions> transactionList) {
        boolean hasYesBankTransaction = false;
        for (int i = 0; i < transactionList.size(); i++) {
            if (transactionList.get(i).getIntegration().equalsIgnoreCase("YB")) {
                hasYesBankTransaction = true;
            }
        }
        return hasYesBankTransaction;
    }

    /**
     * Resolves a clicked provider name to its key by scanning SPhashMap values. When two keys
     * share the name, whichever the HashMap iterates last wins. The key and the browse-plans flag
     * found under the same name are stored in gv, and the matching ServiceProviderDetails decides
     * the next screen.
     */
    @Override
    public void ItemOnClicked(String serviceName) {
        for (Map.Entry<String, String> val : SPhashMap.entrySet()) {
            if (serviceName.equals(val.getValue())) {
                finalreq_SpKey = val.getKey();
                gv.setServiceProviderKey(finalreq_SpKey);
                finalreq_ServiceProviderName = val.getValue();
            }
        }
        for (Map.Entry<String, Boolean> val1 : SPAvailability.entrySet()) {
            if (serviceName.equals(val1.getKey())) {
                isAvailability = val1.getValue();
                gv.setBrowsePlansAvailable(isAvailability);
            }
        }
        // ybproviderDetails is matched by Value ignoring case, while the SPhashMap scan above
        // compared names exactly.
        for (ServiceProviderDetails serviceProviderDetails : ybproviderDetails) {
            if (serviceProviderDetails.getValue().equalsIgnoreCase(finalreq_SpKey)) {
                userSelectedServiceProviderDetails = serviceProviderDetails;
            }
        }
        try {
            // An empty name shows the selectServiceProvider toast. The lookups above have still
            // run, but they match nothing unless some provider has empty Text.
            if (serviceName.isEmpty()) {
                Toast.makeText(( YesBankSearchServicesActivity.this), getAppropriateLangText("selectServiceProvider"), Toast.LENGTH_LONG).show();
            } else {
                // Department providers open ElectrictyServiceProviderActivity with the title and
                // details; every other integration opens YesBankScreenTwo with the page title,
                // service key and name. If no provider was ever selected, the getIntegration call
                // on null throws and is caught, so nothing opens.
                if (userSelectedServiceProviderDetails.getIntegration().equalsIgnoreCase("Department")) {

                    Intent intent = new Intent(this, ElectrictyServiceProviderActivity.class);
                    intent.putExtra("title", userSelectedServiceProviderDetails.getText());
                    intent.putExtra("serviceProviderDetails", userSelectedServiceProviderDetails);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(YesBankSearchServicesActivity.this, YesBankScreenTwo.class);
                    intent.putExtra("ServiceProviderDetails", userSelectedServiceProviderDetails);
                    intent.putExtra("PageTitle", PageTitle);
                    intent.putExtra("SERVICE_KEY", SERVICE_KEY);
                    intent.putExtra("ServiceName", serviceName);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void activityLoaded() {

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // Fills the click maps and requests recent transactions, then btnSelectServiceProvider
        // builds the visible list. Each call may start its own network request, and their
        // callbacks can finish in either order.
        getServiceProvider(SERVICE_KEY);
        btnSelectServiceProvider();
    }

    /**
     * Builds the provider list from the customer-details JSON when it holds more than one
     * character for SERVICE_KEY. A shorter value or any exception, including a JSON parse error,
     * falls back to the server request in switchToServiceRequestHandling.
     */
    public void btnSelectServiceProvider() {
        try {
            String p_status = getStaticDataBaseContent().getCustomerDetails().getString(SERVICE_KEY);
            if (p_status != null && p_status.length() > 1) {
                JSONArray spArray = new JSONArray(p_status);
                handleServiceProviderData(spArray);
            } else {
                switchToServiceRequestHandling();
            }
        } catch (Exception e) {
            switchToServiceRequestHandling();
        }
    }

    @Override
    public int getView() {

        return R.layout.activity_yes_bank_search_services;
    }

    /**
     * Binds the views and reads SERVICE_KEY, PageTitle and Integration from the launching intent.
     * A missing extra leaves the field null rather than "".
     */
    @Override
    public void findViews() {


        this.recyclerView_recents = (RecyclerView) findViewById(R.id.recyclerView_recents);
        this.recyclerView_services = (RecyclerView) findViewById(R.id.recyclerView_services);
        this.textViewHeader = (TextView) findViewById(R.id.header);
        this.serviceheader = (CustomTextViewBold) findViewById(R.id.serviceheader);
        try {
            Intent intent = getIntent();
            if (intent != null) {

                SERVICE_KEY = intent.getStringExtra("SERVICE_KEY");
                PageTitle = intent.getStringExtra("PageTitle");
                Integration = intent.getStringExtra("Integration");
                // If there is no support action bar, ab is null and the exception is caught after
                // the extras have been read, so only the up button and the title are left unset.
                ActionBar ab = getSupportActionBar();
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setTitle(PageTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }




    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return PageTitle;
    }

    /**
     * The header uses the selectprovidername language entry with PageTitle. getSPHashMapList later
     * overwrites it and switches to noproviderfound when no provider survives filtering.
     */
    @Override
    public void intializeEditableFields() {
        this.serviceheader.setText(getAppropriateLangText("selectprovidername", PageTitle));
    }

    /**
     * Requests GetRecentTransactions for paymentKey. Response code 2920 fills the horizontal
     * recents list from GetRecentTRXNs through Gson. A code of five or more characters hides the
     * list, and any other code leaves the views as they were. It runs after the provider data
     * loads and again on every onResume.
     */
    public void getRecentStatements(String paymentKey) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");
        Element element = doc.createElement("Machine_Id");
        element.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(element);
        Element element12 = doc.createElement("Mobile_num");
        element12.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element12);
        Element element13 = doc.createElement("Session_Id");
        element13.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(element13);
        Element element14 = doc.createElement("Statement");
        element14.appendChild(doc.createTextNode(paymentKey));
        TA.appendChild(element14);
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequestNew sReq = new VolleyCallBackRequestNew(finalRequest, normalRequest, this, R.id.progressBar, "recent_recharge" );
        sReq.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    if (responseCode.equals("2920")) {
                        // The header stays hidden in both branches; only its text differs.
                        textViewHeader.setVisibility(View.GONE);
                        textViewHeader.setText("Recent Transactions");
                        recyclerView_recents.setVisibility(View.VISIBLE);
                        JSONObject json = new JSONObject(response);
                        GsonBuilder builder1 = new GsonBuilder();
                        builder1.serializeNulls();
                        Gson gson1 = builder1.create();
                        JSONArray bsTransactionDetailArray = (JSONArray) json.get("GetRecentTRXNs");
                        // The anonymous TypeToken subclass keeps the generic
                        // ArrayList<YBRechargeTransactions> type, which Gson needs in order to
                        // build list elements of that class rather than maps.
                        Type type = new TypeToken<ArrayList<YBRechargeTransactions>>() {
                        }.getType();
                        ArrayList<YBRechargeTransactions> posts_historyList = gson1.fromJson(bsTransactionDetailArray.toString(), type);
                        YBRepeatBillTransactionAdapter yesBankTransactionHistoryAdapter = new YBRepeatBillTransactionAdapter(posts_historyList, YesBankSearchServicesActivity.this, "Order ID.", true);
                        recyclerView_recents.setVisibility(View.VISIBLE);
                        // reverseLayout is true, so the first transaction sits at the end where
                        // the horizontal list starts, which is the right edge in a left-to-right
                        // layout.
                        recyclerView_recents.setLayoutManager(new LinearLayoutManager(( YesBankSearchServicesActivity.this), LinearLayoutManager.HORIZONTAL, true));
                        recyclerView_recents.setAdapter(yesBankTransactionHistoryAdapter);
                    } else if (responseCode.length() >= 5) {
                        textViewHeader.setVisibility(View.GONE);
                        textViewHeader.setText("No Recent Transactions Found Here");
                        recyclerView_recents.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes the filtered map and array from handleServiceProviderData. The map replaces SPhashMap,
     * while SPAvailability is left as it was. The array becomes ServiceProviderDetails objects,
     * sorted by ServiceProviderDetails.comparator and shown through a new adapter. An empty result
     * hides the search view and shows the noproviderfound header. set_searchView must run after
     * mYesBankSearchServiceAdapter is assigned, because its filter listener uses that adapter.
     */
    public void getSPHashMapList(HashMap<String, String> hm_PS, JSONArray jArray) {
        this.SPhashMap = hm_PS;
        Type type = new TypeToken<ArrayList<ServiceProviderDetails>>() {
        }.getType();
        ybproviderDetails = new Gson().fromJson(jArray.toString(), type);
        Collections.sort(ybproviderDetails, ServiceProviderDetails.comparator);
        if(ybproviderDetails.size() == 0) {
            searchView.setVisibility(View.GONE);
            serviceheader.setText(getAppropriateLangText("noproviderfound", PageTitle));
        }else {
            searchView.setVisibility(View.VISIBLE);
            serviceheader.setText(getAppropriateLangText("selectprovidername", PageTitle));
        }
        recyclerView_services.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_services.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mYesBankSearchServiceAdapter = new YesBankSearchServiceAdapter(this, ybproviderDetails);
        recyclerView_services.setAdapter(mYesBankSearchServiceAdapter);
        set_searchView();
    }

    /**
     * Resets the search view to an empty, collapsed, non-focusable state and passes each text
     * change to the adapter's filter, so the list narrows as the user types. Both query listeners
     * return false, leaving SearchView's default handling in place. A click makes the view
     * focusable and expands it.
     */
    public void set_searchView() {
        searchView.setQueryHint(getAppropriateLangText("searchprovidername", PageTitle));
        searchView.setQuery("", false);
        searchView.setFocusable(false);
        searchView.setIconified(true);
        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mYesBankSearchServiceAdapter.getFilter().filter(newText);
                return false;
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.requestFocusFromTouch();
                searchView.setFocusable(true);
                searchView.setIconified(false);
            }
        });

    }

    /**
     * Reads providers for p_service_name from the customer-details JSON, rebuilds SPhashMap and
     * SPAvailability from the YB and Department entries, and then requests recent transactions. A
     * value of length 0 or 1, or any exception such as an entry without Text, falls back to
     * handleServiceRequestHandling, which loads the same data from the server without the
     * Integration filter.
     */
    public void getServiceProvider(String p_service_name) {
        try {
            String p_status = getStaticDataBaseContent().getCustomerDetails().getString(p_service_name);
            if (p_status != null && p_status.length() > 1) {
                JSONArray spArray = new JSONArray(p_status);
                SPhashMap = new HashMap<>();
                SPAvailability = new HashMap<>();
                for (int i = 0; i < spArray.length(); i++) {
                    JSONObject jsondR = (JSONObject) spArray.get(i);
                    String st_Value = jsondR.get("Value") + "";
                    String st_Text = (String) jsondR.get("Text");
                    boolean isBrowsePlansAvailable = false;
                    try {
                        isBrowsePlansAvailable = jsondR.getBoolean("IsBrowsePlansAvailable");
                    } catch (Exception e) {
                        e.printStackTrace();
                        isBrowsePlansAvailable = false;
                    }
                    // Integration is read with get and a cast, so a missing field throws and sends
                    // the whole load to the server path. In handleServiceProviderData, by
                    // contrast, optString drops only that entry.
                    String integration = (String) jsondR.get("Integration");
                    if (integration.equalsIgnoreCase("YB") || integration.equalsIgnoreCase("Department")) {
                        SPhashMap.put(st_Value, st_Text);
                        SPAvailability.put(st_Text, isBrowsePlansAvailable);
                    }
                }
                getRecentStatements(p_service_name);
            } else {
                handleServiceRequestHandling(p_service_name);
            }
        } catch (Exception e) {
            handleServiceRequestHandling(p_service_name);
        }
    }


    /**
     * Server fallback for the visible list: requests Get_MasterTableData for SERVICE_KEY and
     * passes the response to handle_response_browse_plans, which filters and displays it. The same
     * request built in handleServiceRequestHandling goes through VolleyCallBackRequestNew with a
     * progress bar, while this one uses VolleyCallBackRequest.
     */
    private void switchToServiceRequestHandling() {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element element2 = doc.createElement("Machine_Id");
        element2.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(element2);
        Element element3 = doc.createElement("Mobile_num");
        element3.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element3);
        Element element4 = doc.createElement("Session_Id");
        element4.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(element4);
        Element element6 = doc.createElement("Statement");
        element6.appendChild(doc.createTextNode(SERVICE_KEY));
        TA.appendChild(element6);
        Element element5 = doc.createElement("Date");
        element5.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(element5);
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest sReq = new VolleyCallBackRequest(finalRequest, normalRequest, ( YesBankSearchServicesActivity.this));
        sReq.setResponseListener(new FinalResponseListener() {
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
     * Extracts the ServiceProviderDetails array and hands it to handleServiceProviderData. A
     * non-JSON body or a missing array is ignored, and no list is built.
     */
    public void handle_response_browse_plans(String msgUsingPIPE_payment) {
        try {
            JSONObject jsondA = new JSONObject(msgUsingPIPE_payment);
            JSONArray saryJ = (JSONArray) jsondA.get("ServiceProviderDetails");
            handleServiceProviderData(saryJ);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repeats the recent-transactions request on each resume, so returning from a later screen
        // refreshes the strip.
        getRecentStatements(SERVICE_KEY);
        view_resumed(this);
    }

    @Override
    protected void onPause() {
        // view_paused is called before super.onPause. Any dialog held in activeDialog is dismissed
        // here and again in onStop.
        AgentBaseActivity.view_paused();
        super.onPause();
        if ( activeDialog!= null) {
            activeDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if ( activeDialog!= null) {
            activeDialog.dismiss();
        }
    }

    /**
     * Dispatches a recent-transaction button by action. 1 repeats the payment, 2 requests the
     * receipt, 3 opens YesBankReportAnIssue with IPOptional6 as the transaction reference, and 4
     * asks the server for complaint status using the complaint ID. Any other value does nothing.
     */
    @Override
    public void onRepeatButtonClicked(YBRechargeTransactions selectedYBTrxnDet, int action) {
        if (action == 1) {
            // Finds the SPhashMap entry whose key matches the transaction's ServiceProvider
            // ignoring case. It then reads BillFetchEnabled and billerSupportBillValidation for
            // that key and opens YesBankScreenTwo with the transaction under isFromRepeat. If the
            // provider is not in SPhashMap, for example because filtering dropped it, nothing
            // opens.
            for (Map.Entry<String, String> val : SPhashMap.entrySet()) {
                if (selectedYBTrxnDet.getServiceProvider().equalsIgnoreCase(val.getKey())) {
                    RechargeTrxnOrderId = selectedYBTrxnDet.getOrderID();
                    Boolean isBillFetchEnabled = fetchSPDetailsFromSelectedRepeatKey(val.getKey());
                    String billerSupportBillValidation = fetchBillerSupportBillValidFrmRepeatKey(val.getKey());
                    Intent intent = new Intent(YesBankSearchServicesActivity.this, YesBankScreenTwo.class);
                    intent.putExtra("SERVICE_KEY",SERVICE_KEY);
                    intent.putExtra("isFromRepeat",selectedYBTrxnDet);
                    intent.putExtra("serviceKey",val.getKey());
                    intent.putExtra("serviceValue",val.getValue());
                    intent.putExtra("billerSupportBillValidation",billerSupportBillValidation);
                    intent.putExtra("isBillFetchEnabled",isBillFetchEnabled);
                    intent.putExtra("PageTitle",PageTitle);
                    startActivity(intent);
                }
            }
        } else if (action == 2) {

            // From API level M on, storage permission is checked at runtime. If it is denied, the
            // request continues in onRequestPermissionsResult under STORAGE_CODE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    // The order ID is saved first because the result arrives later in
                    // onRequestPermissionsResult, which does not receive the transaction.
                    RechargeTrxnOrderId = selectedYBTrxnDet.getOrderID();
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    requestPermissions(permissions, STORAGE_CODE);
                } else {
                    callEmailApiForPrintReceipt(selectedYBTrxnDet.getOrderID());
                }
            } else {
                callEmailApiForPrintReceipt(selectedYBTrxnDet.getOrderID());
            }
        } else if (action == 3) {
            Intent dispputIntent = new Intent(this, YesBankReportAnIssue.class);
            dispputIntent.putExtra("transactionReference", selectedYBTrxnDet.getIPOptional6());
            startActivity(dispputIntent);
        } else if (action == 4) {
            formFinalReportIssueAndSendToSwitch(selectedYBTrxnDet.getComplaintId());
        }
    }

    /**
     * Handles only STORAGE_CODE. A grant sends the receipt request for the order saved in
     * RechargeTrxnOrderId. A denial, or an empty result array as delivered when the request is
     * cancelled, shows a toast instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callEmailApiForPrintReceipt(RechargeTrxnOrderId);
                } else {
                    Toast.makeText(this, "Permission Denied...!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
