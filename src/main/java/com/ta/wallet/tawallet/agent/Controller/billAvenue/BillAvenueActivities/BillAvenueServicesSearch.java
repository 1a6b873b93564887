/*
 * Shows the bill-payment providers for one service key, along with the user's recent transactions
 * for it, and sends taps on either list to the next screen or to a server call. The service key is
 * read from the launching intent in findViews and selects a JSON array in the cached customer
 * details. When that entry is missing, too short or unreadable, the same data is requested with a
 * Get_MasterTableData call instead. Both paths keep only entries whose Integration is BA or
 * Department and fill shared state: providerNames (Value to Text), browsePlansAvailable (Text to
 * flag) and the sorted serviceProviders list behind the searchable adapter. Provider taps arrive
 * as display text and are turned back into a provider through these maps, while recent-transaction
 * buttons are dispatched by action code. Every server request is an XML document whose normal form
 * is built first and then passed to formFinalRequest.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities;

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
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BAReportAnIssue;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueAdapter.BillAvenueServicesAdapter;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.RechargeTransactionsAdapter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.ElectrictyServiceProviderActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Acts as the click listener for both the provider list adapter and the recent-transactions
 * adapter, so the two lists report back here rather than to separate handlers.
 */
public class BillAvenueServicesSearch extends AgentBaseActivity implements BillAvenueServicesAdapter.ItemClickListener, RechargeTransactionsAdapter.OnRepeatButtonClickListener {

    /**
     * Filled from the PageTitle extra and used for the action bar, the header and search hint
     * texts, and forwarded to the next screens.
     */
    private String pageTitle = "";
    /**
     * Key into the cached customer details and the Statement value of every list request; it is
     * null if the launching intent lacks SERVICE_KEY.
     */
    private String serviceKey = "";
    private String integration = "";
    RecyclerView recentsRecyclerView, servicesRecyclerView;
    TextView headerText;
    private final String defaultValue = "";
    /**
     * Rebuilt on each getSPHashMapList call; the search listener reaches it through
     * getProviderAdapter, so filtering always hits the current instance.
     */
    private BillAvenueServicesAdapter providerAdapter;
    /**
     * Stays null until getSPHashMapList has run at least once, and ItemOnClicked iterates it
     * directly.
     */
    ArrayList<ServiceProviderDetails> serviceProviders;
    /**
     * Holds the last match from ItemOnClicked and is not cleared between clicks, so a tap that
     * matches nothing keeps the earlier provider.
     */
    ServiceProviderDetails selectedProvider;
    /**
     * Maps a provider's Value (its key) to its display Text, and only BA or Department entries are
     * put in.
     */
    HashMap<String, String> providerNames = new HashMap<>();
    /**
     * Keyed by display Text, not by Value, because ItemOnClicked receives the Text; a missing
     * IsBrowsePlansAvailable stores false.
     */
    HashMap<String, Boolean> browsePlansAvailable = new HashMap<>();
    /**
     * pendingOrderId keeps the order ID of a print request while the storage permission dialog is
     * open, so onRequestPermissionsResult can resume it.
     */
    String selectedProviderName = "", selectedProviderText = "", pendingOrderId = "";
    boolean selectedBrowsePlans = false;
    @BindView(R.id.searchView)
    SearchView searchView;
    CustomTextViewBold serviceHeader;

    /**
     * Action codes from the adapter: 1 repeats a payment, 2 prints a receipt, 3 opens issue
     * reporting and 4 fetches complaint status; any other value does nothing.
     */
    @Override
    public void onTransactionAction(RechargeTransactions transaction, int action) {
        if (action == 1) {//Repeat button clicked
            // Each key that matches the transaction's provider case-insensitively starts its own
            // BillAvenueScreenTwo; when nothing matches, no screen opens.
            for (HashMap.Entry<String, String> entry : providerNames.entrySet()) {
                if (transaction.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                    pendingOrderId = transaction.getOrderID();
                    // Both lookups read the cached provider array again and fall back to false and
                    // to the empty string when the cache or the entry is missing.
                    Boolean bill_fetch = fetchSPDetailsFromSelectedRepeatKey(entry.getKey());
                    String bill_valid = fetchBillerSupportBillValidFrmRepeatKey(entry.getKey());
                    Intent intent = new Intent(BillAvenueServicesSearch.this, BillAvenueScreenTwo.class);
                    intent.putExtra("SERVICE_KEY", serviceKey);
                    // The whole transaction goes along as an extra, so RechargeTransactions must
                    // be Serializable or Parcelable for this putExtra call to compile.
                    intent.putExtra("isFromRepeat", transaction);
                    intent.putExtra("serviceKey", entry.getKey());
                    intent.putExtra("serviceValue", entry.getValue());
                    intent.putExtra("billerSupportBillValidation", bill_valid);
                    intent.putExtra("isBillFetchEnabled", bill_fetch);
                    intent.putExtra("PageTitle", pageTitle);
                    startActivity(intent);
                }
            }
        } else if (action == 2) {//Print button clicked
            // From API 23 the storage permission is checked first. A denial goes through request
            // code 1000, which must match onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    pendingOrderId = transaction.getOrderID();
                    String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // The answer arrives asynchronously in onRequestPermissionsResult; no receipt
                    // is requested until then.
                    requestPermissions(permission, 1000);
                } else {
                    callEmailApiForPrintReceipt(transaction.getOrderID());
                }
            } else {
                callEmailApiForPrintReceipt(transaction.getOrderID());
            }
        } else if (action == 3) {
            Intent intent = new Intent(BillAvenueServicesSearch.this, BAReportAnIssue.class);
            // The issue screen gets the transaction reference taken from IPOptional6.
            intent.putExtra("txnRefId", transaction.getIPOptional6());
            startActivity(intent);
        } else if (action == 4) {
            // Asks the server for the status of the complaint stored on the transaction.
            formFinalReportIssueAndSendToSwitch(transaction.getComplaintId());
        }
    }

    /*
    From Switch get complaint status and show to user
     */
    private void formFinalReportIssueAndSendToSwitch(String complaintId) {
        // Although the type attribute names complaint registration, the Statement value
        // ComplaintTracking and the complaintId child make this request a status lookup, and the
        // result is only displayed.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "BA_complaintRegistrationReq");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "ComplaintTracking"));
        TA.appendChild(getElementFromDoc("complaintType", "Transaction"));
        TA.appendChild(getElementFromDoc("complaintId", complaintId));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        new VolleyCallBackRequest(finalRequest, normalRequest, BillAvenueServicesSearch.this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A four-character code is read as success and complaintStatus is shown, while
                    // a longer code shows the server's Message as an error; shorter codes show
                    // nothing.
                    if (responseCode.length() == 4) {
                        String status1 = json.getString("complaintStatus");
                        pop.showMessage(BillAvenueServicesSearch.this, "Complaint Status : " + status1);
                    } else if (responseCode.length() > 4) {
                        String msg = json.getString("Message");
                        pop.showErrorDialog(BillAvenueServicesSearch.this, getAppropriateLangText("oops"), msg);
                    }
                } catch (Exception ec) {
                    pop.showErrorDialog(BillAvenueServicesSearch.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Returns the billerSupportBillValidation string for the provider with the given Value, read
     * from the same cached array as the list; a cache string of length 0 or 1 is skipped.
     */
    private String fetchBillerSupportBillValidFrmRepeatKey(String spKey) {
        try {
            String intent_string = getStaticDataBaseContent().getCustomerDetails().getString(serviceKey);
            if (intent_string.length() > 1) {
                JSONArray spAryObject = new JSONArray(intent_string);
                return filterBillerDetails(spAryObject, spKey);
            }
        } catch (Exception ec) {
            return "";
        }
        return "";
    }


    /**
     * The entries are scanned in order and the first one whose Value matches returns its
     * validation field. An entry without Text or Integration throws first and makes the method
     * return the empty string, even if a later entry would match.
     */
    private String filterBillerDetails(JSONArray array, String spKey) {
        HashMap<String, String> SPNamesHashMap = new HashMap<>();
        JSONArray ja = new JSONArray();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject intentJsonObjIn = (JSONObject) array.get(i);
                // Prefixing with the empty string turns any Value type into text, so a numeric
                // Value of 12 compares equal to the key "12".
                String intentValue = "" + intentJsonObjIn.get("Value");
                String intentText = (String) intentJsonObjIn.get("Text");
                String integration = (String) intentJsonObjIn.get("Integration");
                if (intentValue.equalsIgnoreCase(spKey)) {
                    return (String) intentJsonObjIn.get("billerSupportBillValidation");
                }
            }
        } catch (Exception ec) {
            return "";
        }
        return "";
    }

    /**
     * Returns the BillFetchEnabled flag for the given provider Value from the cached array, or
     * false when there is no usable cache entry or an error occurs.
     */
    private Boolean fetchSPDetailsFromSelectedRepeatKey(String spKey) {
        try {
            String intent_string = getStaticDataBaseContent().getCustomerDetails().getString(serviceKey);
            if (intent_string.length() > 1) {
                JSONArray spAryObject = new JSONArray(intent_string);
                return filterRepeatServiceProviderDetails(spAryObject, spKey);
            }
        } catch (Exception ec) {
            return false;
        }
        return false;
    }

    /**
     * The first entry whose Value matches decides the result. Its BillFetchEnabled must be a JSON
     * boolean, because any other type fails the cast and the method returns false.
     */
    private Boolean filterRepeatServiceProviderDetails(JSONArray array, String spKey) {
        HashMap<String, String> SPNamesHashMap = new HashMap<>();
        JSONArray ja = new JSONArray();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject intentJsonObjIn = (JSONObject) array.get(i);
                String intentValue = "" + intentJsonObjIn.get("Value");
                String intentText = (String) intentJsonObjIn.get("Text");
                String integration = (String) intentJsonObjIn.get("Integration");
                if (intentValue.equalsIgnoreCase(spKey)) {
                    return (Boolean) intentJsonObjIn.get("BillFetchEnabled");
                }
            }
        } catch (Exception ec) {
            return false;
        }
        return false;
    }

    /**
     * Builds an eMail_API request for one order. The category, status, details, subject and option
     * fields are sent as empty text, email_ID comes from getEmail() and the Statement is Search.
     */
    private void callEmailApiForPrintReceipt(String orderID) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");

        Element machineID = doc.createElement("Machine_Id");
        machineID.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineID);

        Element MobileNo = doc.createElement("Mobile_num");
        MobileNo.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(MobileNo);

        Element orderIdTag = doc.createElement("OrderID");
        orderIdTag.appendChild(doc.createTextNode(orderID));
        TA.appendChild(orderIdTag);

        Element trxnCategory = doc.createElement("Trxn_category");
        trxnCategory.appendChild(doc.createTextNode(""));
        TA.appendChild(trxnCategory);

        Element trxnStatus = doc.createElement("Trxn_Status");
        trxnStatus.appendChild(doc.createTextNode(""));
        TA.appendChild(trxnStatus);

        Element achDetails = doc.createElement("Ach_Details");
        achDetails.appendChild(doc.createTextNode(""));
        TA.appendChild(achDetails);

        Element trxnDetails = doc.createElement("Trxn_Details");
        trxnDetails.appendChild(doc.createTextNode(""));
        TA.appendChild(trxnDetails);

        Element trxnSubject = doc.createElement("Trxn_Subject");
        trxnSubject.appendChild(doc.createTextNode(""));
        TA.appendChild(trxnSubject);

        Element emailID = doc.createElement("email_ID");
        emailID.appendChild(doc.createTextNode(gv.getEmail()));
        TA.appendChild(emailID);

        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode("Search"));
        TA.appendChild(statement);

        Element opt1 = doc.createElement("Option1");
        opt1.appendChild(doc.createTextNode(""));
        TA.appendChild(opt1);

        Element opt2 = doc.createElement("Option2");
        opt2.appendChild(doc.createTextNode(""));
        TA.appendChild(opt2);

        Element opt3 = doc.createElement("Option3");
        opt3.appendChild(doc.createTextNode(""));
        TA.appendChild(opt3);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        // Unlike the other requests, this one goes through ServerRequest, and the listener gets
        // the processType that decides whether a PDF is produced.
        new ServerRequest(finalRequest, normalRequest, this, true).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject json = new JSONObject(response);
                    // getString throws when Message is absent, so such a response skips PDF
                    // conversion even with processType 0.
                    String msg = json.getString("Message");

                    // Only processType 0 starts PDF conversion, and other values are dropped without
                    // a message.
                    if (processType == 0) {
                        // The full response string, not only the Message, is handed over for PDF
                        // conversion.
                        handleStringForPDFConversion(response);
                    }
                } catch (Exception ec) {
                    ec.printStackTrace();
                }

            }
        });
    }

    /**
     * The argument is the display text of the tapped row. The provider Value is found from it by
     * reverse lookup in providerNames, and the full ServiceProviderDetails is then found by that
     * Value.
     */
    @Override
    public void ItemOnClicked(String serviceProviderName) {
        // If two providers share the same display text, the one iterated last wins, and HashMap
        // iteration order decides which one that is.
        for (HashMap.Entry<String, String> entry : providerNames.entrySet()) {
            if (serviceProviderName.equals(entry.getValue())) {
                selectedProviderName = entry.getKey();
                gv.setServiceProviderName(selectedProviderName);
                selectedProviderText = entry.getValue();
            }
        }

        // browsePlansAvailable is keyed by Text, so this matches the tapped name directly.
        for (HashMap.Entry<String, Boolean> browseEntry : browsePlansAvailable.entrySet()) {
            if (serviceProviderName.equals(browseEntry.getKey())) {
                selectedBrowsePlans = browseEntry.getValue();
                gv.setBrowsePlansEnabled(selectedBrowsePlans);
            }
        }

        // Matches case-insensitively against the Value found above; when several match, the last
        // one in the sorted list is kept.
        for (ServiceProviderDetails serviceProvider : serviceProviders) {
            if (serviceProvider.getValue().equalsIgnoreCase(selectedProviderName)) {
                selectedProvider = serviceProvider;
            }
        }
        try {
            // The empty-name check comes after the lookups, which cannot match an empty name, so a
            // blank tap only shows the toast.
            if (serviceProviderName.isEmpty()) {
                Toast.makeText(BillAvenueServicesSearch.this, getAppropriateLangText("selectServiceProvider"), Toast.LENGTH_LONG).show();
            } else {
                // Department providers open their own provider screen with the provider object;
                // all other kept providers, which are BA ones, go to BillAvenueScreenTwo.
                if (selectedProvider.getIntegration().equalsIgnoreCase("Department")) {
                    Intent serviceOne = new Intent(BillAvenueServicesSearch.this, ElectrictyServiceProviderActivity.class);
                    serviceOne.putExtra("title", selectedProvider.getText());
                    serviceOne.putExtra("serviceProviderDetails", selectedProvider);
                    startActivity(serviceOne);
                } else {
                    Intent intent = new Intent(BillAvenueServicesSearch.this, BillAvenueScreenTwo.class);
                    intent.putExtra("ServiceProviderDetails", selectedProvider);
                    intent.putExtra("PageTitle", pageTitle);
                    intent.putExtra("SERVICE_KEY", serviceKey);
                    intent.putExtra("ServiceName", serviceProviderName);
                    startActivity(intent);
                }

            }
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }


    @Override
    public void activityLoaded() {
        // A VmPolicy built with no detect or penalty options replaces any earlier VM policy, so no
        // StrictMode VM checks are active after this.
        StrictMode.VmPolicy builder = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(builder);
        // Fills providerNames and browsePlansAvailable and loads recent transactions first; the
        // call below then builds the visible provider list from the same source.
        getServiceProvider(serviceKey);
        btnSelectServiceProvider();
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return pageTitle;
    }

    /**
     * A missing key makes getString throw, so both that case and a cached string of length 0 or 1
     * fall back to the server request that rebuilds the list.
     */
    public void btnSelectServiceProvider() {
        try {
            String intent_string = getStaticDataBaseContent().getCustomerDetails().getString(serviceKey);
            if (intent_string.length() > 1) {
                JSONArray spAryObject = new JSONArray(intent_string);
                handleServiceProviderData(spAryObject);
            } else {
                switchToServiceRequestHandling();
            }
        } catch (Exception ec) {
            switchToServiceRequestHandling();
        }
    }

    /**
     * Keeps each BA or Department entry as its original JSON object so Gson can later map it to
     * ServiceProviderDetails; Integration is compared case-insensitively.
     */
    private void handleServiceProviderData(JSONArray array) {
        HashMap<String, String> SPNamesHashMap = new HashMap<>();
        JSONArray ja = new JSONArray();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject intentJsonObjIn = (JSONObject) array.get(i);
                String intentValue = "" + intentJsonObjIn.get("Value");
                String intentText = (String) intentJsonObjIn.get("Text");
                String integration = (String) intentJsonObjIn.get("Integration");
                if (integration.equalsIgnoreCase("BA") || integration.equalsIgnoreCase("Department")) {
                    SPNamesHashMap.put(intentValue, intentText);
                    ja.put(array.get(i));
                }
            }
            // A malformed entry throws before this line; the list is then left as it was and an
            // error message is shown.
            getSPHashMapList(SPNamesHashMap, ja);
        } catch (Exception ec) {
            pop.showErrorDialog(BillAvenueServicesSearch.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }

    /**
     * Views must be found and serviceKey read here before activityLoaded runs, because every
     * loader reads serviceKey.
     */
    @Override
    public void findViews() {
        recentsRecyclerView = findViewById(R.id.recyclerView_recents);
        servicesRecyclerView = findViewById(R.id.recyclerView_services);
        headerText = findViewById(R.id.header);
        serviceHeader = findViewById(R.id.serviceheader);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // getStringExtra returns null for a missing extra, so these fields can become null
                // rather than keep their empty defaults.
                serviceKey = intent.getStringExtra("SERVICE_KEY");
                pageTitle = intent.getStringExtra("PageTitle");
                integration = intent.getStringExtra("Integration");

                // If there is no support action bar, this throws; the exception is caught below
                // after the extras are already stored.
                ActionBar actionBar = getSupportActionBar();
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(pageTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests recent transactions for the given service key and shows them in the horizontal list
     * when the response code is 2920.
     */
    public void getRecentStatements(String service_key) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");

        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element payeeElement = doc.createElement("Statement");
        payeeElement.appendChild(doc.createTextNode(service_key));
        TA.appendChild(payeeElement);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        new VolleyCallBackRequestNew(finalRequest, normalRequest, BillAvenueServicesSearch.this, R.id.progressBar, "recent_recharge").setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    if (responseCode.equals("2920")) {
                        // The header is hidden here as well as in the no-results branch, so its
                        // text change is not visible in either case.
                        headerText.setVisibility(View.GONE);
                        headerText.setText("Recent Transactions");
                        recentsRecyclerView.setVisibility(View.VISIBLE);
                        JSONObject json = new JSONObject(response);
                        final GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        final Gson gson = builder.create();
                        // The cast fails if GetRecentTRXNs is not a JSON array, and the exception
                        // is logged with the list left as it was.
                        Object obj = json.get("GetRecentTRXNs");
                        JSONArray jsonArray = (JSONArray) obj;

                        Type listType = new TypeToken<ArrayList<RechargeTransactions>>() {
                        }.getType();
                        ArrayList<RechargeTransactions> recentTransactions = gson.fromJson(jsonArray.toString(), listType);
                        RechargeTransactionsAdapter adapter = new RechargeTransactionsAdapter(recentTransactions, BillAvenueServicesSearch.this, "Order ID.", true);
                        recentsRecyclerView.setVisibility(View.VISIBLE);
                        // Horizontal with reverseLayout true, so items are laid out starting from
                        // the end of the row.
                        recentsRecyclerView.setLayoutManager(new LinearLayoutManager(BillAvenueServicesSearch.this, LinearLayoutManager.HORIZONTAL, true));
                        recentsRecyclerView.setAdapter(adapter);
                    } else if (responseCode.length() >= 5) {
                        headerText.setVisibility(View.GONE);
                        headerText.setText("No Recent Transactions Found Here");
                        recentsRecyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception ec) {
                    ec.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces providerNames with the filtered map and builds the displayed list from the kept
     * JSON objects. The list is sorted with ServiceProviderDetails.comparator before a fresh
     * adapter is attached.
     */
    public void getSPHashMapList(HashMap<String, String> SPNamesHashMap, JSONArray ja) {
        providerNames = SPNamesHashMap;
        Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {
        }.getType();
        serviceProviders = new Gson().fromJson(ja.toString(), listType);
        Collections.sort(serviceProviders, ServiceProviderDetails.comparator);
        // An empty list hides the search box and shows the no-provider header; any provider shows
        // the search box with the select header.
        if (serviceProviders.size() == 0) {
            searchView.setVisibility(View.GONE);
            serviceHeader.setText(getAppropriateLangText("noproviderfound", pageTitle));
        } else {
            searchView.setVisibility(View.VISIBLE);
            serviceHeader.setText(getAppropriateLangText("selectprovidername", pageTitle));
        }
        servicesRecyclerView.setLayoutManager(new LinearLayoutManager(BillAvenueServicesSearch.this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(BillAvenueServicesSearch.this, DividerItemDecoration.VERTICAL);
        servicesRecyclerView.addItemDecoration(dividerItemDecoration);
        providerAdapter = new BillAvenueServicesAdapter(BillAvenueServicesSearch.this, serviceProviders);
        servicesRecyclerView.setAdapter(providerAdapter);
        // Resets the search box and rebinds its listeners each time the list is rebuilt.
        set_searchView();
    }

    /**
     * Builds the lookup maps from the cached array and then loads recent transactions. A null or
     * too-short cache string, or any parsing error, hands over to the server request.
     */
    public void getServiceProvider(String serviceKey) {
        try {
            String intent_string = getStaticDataBaseContent().getCustomerDetails().getString(serviceKey);
            if (intent_string != null && intent_string.length() > 1) {
                JSONArray spAryObject = new JSONArray(intent_string);
                // Fresh maps are created before parsing, so an error partway leaves them partly
                // filled before the server path replaces them.
                providerNames = new HashMap<>();
                browsePlansAvailable = new HashMap<>();
                for (int i = 0; i < spAryObject.length(); i++) {
                    JSONObject intentJsonObjIn = (JSONObject) spAryObject.get(i);
                    String intentValue = "" + intentJsonObjIn.get("Value");
                    String intentText = (String) intentJsonObjIn.get("Text");
                    boolean isBrowsePlansAvailable = false;
                    // A missing or non-boolean IsBrowsePlansAvailable is logged and treated as
                    // false, without dropping the provider.
                    try {
                        isBrowsePlansAvailable = intentJsonObjIn.getBoolean("IsBrowsePlansAvailable");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // A missing Integration throws to the outer catch and switches the whole load
                    // to the server request.
                    String integration = (String) intentJsonObjIn.get("Integration");
                    if (integration.equalsIgnoreCase("BA") || integration.equalsIgnoreCase("Department")) {
                        providerNames.put(intentValue, intentText);
                        browsePlansAvailable.put(intentText, isBrowsePlansAvailable);
                    }
                }
                getRecentStatements(serviceKey);
            } else {
                handleServiceRequestHandling(serviceKey);
            }
        } catch (Exception ec) {
            handleServiceRequestHandling(serviceKey);
        }
    }

    /**
     * Server counterpart of getServiceProvider. Like the cache path, it keeps only BA and
     * Department providers.
     */
    private void handleServiceRequestHandling(String service_key) {
        // Sends the same Get_MasterTableData request as switchToServiceRequestHandling, but uses
        // the service key passed in and only fills the lookup maps, not the visible list.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");

        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode(service_key));
        TA.appendChild(statement);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        new VolleyCallBackRequestNew(finalRequest, normalRequest, BillAvenueServicesSearch.this, R.id.progressBar, service_key).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // The maps are reset only once a response arrives, so until then taps resolve
                    // against the previous contents.
                    providerNames = new HashMap<>();
                    browsePlansAvailable = new HashMap<>();
                    JSONObject jsonObj = new JSONObject(response);
                    JSONArray obj = (JSONArray) jsonObj.get("ServiceProviderDetails");
                    for (int i = 0; i < obj.length(); i++) {
                        JSONObject intentJsonObjIn = (JSONObject) obj.get(i);
                        String intentValue = "" + intentJsonObjIn.get("Value");
                        String intentText = (String) intentJsonObjIn.get("Text");
                        boolean isBrowsePlansAvailable = false;
                        try {
                            isBrowsePlansAvailable = intentJsonObjIn.getBoolean("IsBrowsePlansAvailable");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        String integration = (String) intentJsonObjIn.get("Integration");
                        if (integration.equalsIgnoreCase("BA") || integration.equalsIgnoreCase("Department")) {
                            providerNames.put(intentValue, intentText);
                            browsePlansAvailable.put(intentText, isBrowsePlansAvailable);
                        }
                    }
                    // Recent transactions load only after the providers parsed without error.
                    getRecentStatements(service_key);
                } catch (Exception ec) {
                    ec.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getView() {
        return R.layout.activity_bill_avenue_services_search;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    /**
     * Sets the select-provider header before any data arrives; getSPHashMapList later overwrites
     * it depending on whether the list is empty.
     */
    @Override
    public void intializeEditableFields() {
        serviceHeader.setText(getAppropriateLangText("selectprovidername", pageTitle));
    }

    /**
     * Static accessor used by the search listener, which reads the adapter field at filter time
     * instead of holding on to one instance.
     */
    static BillAvenueServicesAdapter getProviderAdapter(BillAvenueServicesSearch categoriesSearch) {
        return categoriesSearch.providerAdapter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recent transactions are reloaded on every resume, so a repeat or print done on another
        // screen shows up on return.
        getRecentStatements(serviceKey);
        view_resumed(BillAvenueServicesSearch.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        // The request code 1000 ties this to the print permission request in onTransactionAction.
        if (requestCode == 1000) {
            // grantResults is empty when the permission request is interrupted, so the length
            // check sends that case to the denial toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callEmailApiForPrintReceipt(pendingOrderId);
            } else {
                Toast.makeText(this, "Permission Denied...!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Clears the query and collapses the search box to its icon without focus; each text change
     * then filters the current adapter.
     */
    public void set_searchView() {
        searchView.setQueryHint(getAppropriateLangText("searchprovidername", pageTitle));
        searchView.setQuery("", false);
        searchView.setFocusable(false);
        searchView.setIconified(true);
        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behavior.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                getProviderAdapter(BillAvenueServicesSearch.this).getFilter().filter(newText);
                return false;
            }
        });
        // A tap on the collapsed box gives it focus and expands it for typing.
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
     * Reads the ServiceProviderDetails array from a Get_MasterTableData response and applies the
     * same BA/Department filter as the cache path. Any error leaves the list unchanged and shows
     * an error message.
     */
    public void handle_response_browse_plans(String resp_g) {
        try {
            JSONObject json = new JSONObject(resp_g);
            JSONArray ack_cats_obj = (JSONArray) json.get("ServiceProviderDetails");
            // Goes through the same filter and list-building path as cached data, so both sources
            // produce the same provider list.
            handleServiceProviderData(ack_cats_obj);
        } catch (Exception ec) {
            pop.showErrorDialog(BillAvenueServicesSearch.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }

    /**
     * Server fallback for the visible list: it requests Get_MasterTableData for the serviceKey
     * field and passes the response to handle_response_browse_plans, which builds the adapter.
     */
    private void switchToServiceRequestHandling() {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");

        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element payeeElement = doc.createElement("Statement");
        payeeElement.appendChild(doc.createTextNode(serviceKey));
        TA.appendChild(payeeElement);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        new VolleyCallBackRequest(finalRequest, normalRequest, BillAvenueServicesSearch.this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    handle_response_browse_plans(response);
                } catch (Exception ec) {
                    ec.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, and sa is dismissed only after it and only when
        // it is not null.
        view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    protected void onStop() {
        // Repeats the null-checked sa.dismiss() from onPause, here after super.onStop and
        // view_stopped.
        super.onStop();
        view_stopped(BillAvenueServicesSearch.this);
        if (sa != null) {
            sa.dismiss();
        }
    }
}
