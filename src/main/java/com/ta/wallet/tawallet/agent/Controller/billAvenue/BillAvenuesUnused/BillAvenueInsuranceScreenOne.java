/*
 * Lets the user pick an insurance service provider, shows recent insurance transactions, and
 * passes the choice to BillAvenueInsuranceScreenTwo. Provider lists come from the cached
 * static-database content when it is longer than one character, and otherwise from a
 * Get_MasterTableData server request. Both paths fill serviceProviderMap, which maps each
 * provider's Value to its display Text. Loading the screen fills that map and then requests recent
 * transactions. Tapping the provider field rebuilds the map from the BA-integrated entries only
 * and opens a sorted searchable dialog, whose choice comes back through onFinishText. Row buttons
 * in the transactions list repeat a payment, email a receipt, open an issue report or query a
 * complaint status, each through its own request.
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
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements the callback for a provider chosen in the searchable dialog (onFinishText) and the
 * one for transaction-row buttons (onTransactionAction); the adapter built in getRecentStatements
 * receives this activity.
 */
public class BillAvenueInsuranceScreenOne extends BaseActivity implements SearchableListDialog.OnTextSelectedListener, RechargeTransactionsAdapter.OnRepeatButtonClickListener {

    private LinearLayout dynamicLayout;
    /**
     * Order ID kept across a storage-permission request so the receipt can still be sent when the
     * result arrives; null when no receipt is waiting.
     */
    private String pendingReceiptOrderId;
    private CustomTextInputLayout serviceProviderLayout;
    private CustomEditTextPaste serviceProviderEditText ;
    private LinearLayout pageButtonsLayout;
    private CustomAppCompatButton proceedButton ;


    TextView headerTextView;
    RecyclerView recyclerView;


    /**
     * Providers parsed from the BA-filtered JSON and sorted; they fill the dialog and let
     * onFinishText turn the chosen key back into an object. Set only in getSPHashMapList, so it
     * stays null until the dialog has been built once.
     */
    ArrayList<ServiceProviderDetails> serviceProviders;
    /**
     * Resolved by onFinishText and sent unchanged by the proceed button, which checks only that
     * the text field is not empty.
     */
    ServiceProviderDetails selectedServiceProvider;

    SearchableListDialog optionListDialog;


    @Override
    public void findViews() {

        dynamicLayout = findViewById(R.id.rechargeEditTextLayout);
        serviceProviderLayout = findViewById(R.id.input_layout_serviceprovider);
        serviceProviderEditText = findViewById(R.id.etServiceProvider);
        pageButtonsLayout = findViewById(R.id.llrechPageButtons);
        proceedButton = findViewById(R.id.btnRechProceed);
        headerTextView = findViewById(R.id.header);
        recyclerView = findViewById(R.id.recyclerView);


    }

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen1;
    }

    @Override
    public void activityLoaded() {

        // The "Insurance" statement is used both for the master-data fallback request and for the
        // recent-transactions request that follows it.
        getServiceProvider("Insurance");

        proceedButton.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {

                if(serviceProviderEditText.getText().toString().isEmpty()){
                    serviceProviderLayout.setError(getAppropriateLangText("selectServiceProvider"));
                } else {
                    Intent i = new Intent(BillAvenueInsuranceScreenOne.this, BillAvenueInsuranceScreenTwo.class);
                    i.putExtra("ServiceProviderDetails", selectedServiceProvider);
                    startActivity(i);
                }
            }
        });


        serviceProviderEditText.addTextChangedListener(new ErrorClearingTextWatcher(serviceProviderEditText, serviceProviderLayout));

        serviceProviderEditText.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // Drops any earlier "select provider" error before the picker opens, because the
                // field's text is set only through onFinishText.
                serviceProviderLayout.setErrorEnabled(false);
                btnSelectServiceProvider(v);
            }
        });

    }
    /**
     * Value-to-Text map of providers. It is replaced wholesale by getServiceProvider, by the
     * master-data response and by getSPHashMapList, so its contents depend on which path ran last.
     * onFinishText and the repeat action both read it.
     */
    HashMap<String, String> serviceProviderMap = new HashMap<> () ;

    @Override
    public void intializeEditableFields() {
        serviceProviderLayout.setHint(getAppropriateLangText("selectServiceProvider"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onFinishText(String inputText, int serviceProviderTemp, int position) {
        // Sets the visible text first; the lookups below do not change the field.
        serviceProviderEditText.setText(inputText);

        // Reverse lookup, because the map is keyed by Value and the dialog returns Text. If two
        // providers share a Text, the last one iterated wins. If none matches, serviceKey keeps
        // its earlier value.
        for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
            if (inputText.equals(entry.getValue())) {
                serviceKey = entry.getKey();
                serviceValue = entry.getValue();
            }
        }

        // Matches the key back to the parsed list, ignoring case. Example: Text "ABC Life" with
        // Value "27" gives serviceKey "27", and the provider whose getValue() is "27" becomes
        // selected.
        for (ServiceProviderDetails serviceProviderDetails : serviceProviders) {
            if (serviceProviderDetails.getValue().equalsIgnoreCase(serviceKey)) {
                selectedServiceProvider = serviceProviderDetails;
            }
        }
    }

    /**
     * Opens the provider picker, preferring cached data over a server request.
     */
    public void btnSelectServiceProvider(View v) {
        try {
            String serProf = getStaticDataBaseContent().getInsurance();

            // A length above one counts as usable cache. An empty or one-character string goes to
            // the server, and a null value or unparsable JSON reaches the server through the
            // catch. A cached "[]" parses to an empty array and opens an empty dialog.
            if(serProf.length() > 1) {
                JSONArray jsonArray = new JSONArray(serProf);
                handleServiceProviderData(jsonArray);
            } else {
                switchToServiceRequestHandling(v);
            }
        } catch (Exception e) {
            // Any failure while reading or parsing the cache falls back to the same server
            // request.
            switchToServiceRequestHandling(v);
        }
    }

    // Extracting Service Provider Details
    private void handleServiceProviderData(JSONArray jsonArray) {
        // Keeps only entries whose Integration equals "BA", ignoring case. Entries without Text
        // or Integration are skipped. One entry with another missing field or a non-string Text
        // or Integration aborts the whole pass, and then no dialog opens.
        HashMap<String, String> spMap = new HashMap<>();
        // Collects the raw kept entries so Gson builds ServiceProviderDetails from exactly the
        // entries that went into spMap.
        JSONArray jsonArray2 = new JSONArray();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                if (!jsonObject.has("Text") || !jsonObject.has("Integration")) {
                    continue;
                }
                // Concatenating with "" turns a numeric or string Value into text, so 27 becomes
                // "27". A missing Value throws and ends the whole pass.
                String key = "" + jsonObject.get("Value");
                String value = (String) jsonObject.get("Text");
                String integ = (String) jsonObject.get("Integration");
                if (integ.equalsIgnoreCase("BA")) {
                    spMap.put(key, value);
                    jsonArray2.put(jsonArray.get(i));
                }
            }
            // Reached only when every entry parsed, so the dialog never shows a partly filtered
            // list.
            getSPHashMapList(spMap, jsonArray2);
        } catch (Exception e) {
        }
    }

    // Loads the service provider names and then the recent transactions
    private void handleServiceRequestHandling(String service) {

        // Loader fallback, used when the cache is unusable. The request has the same shape as in
        // switchToServiceRequestHandling, but the response only fills the map and triggers the
        // recent-transactions request; no dialog is opened.
        Document doc = getFullyFormedDoc();
        TA.setAttribute( "type", "Get_MasterTableData");

        Element Machine_Id = doc.createElement( "Machine_Id");
        Machine_Id.appendChild( doc.createTextNode( gv.getMachineId()));
        TA.appendChild( Machine_Id);

        Element Mobile_num = doc.createElement( "Mobile_num");
        Mobile_num.appendChild( doc.createTextNode( gv.getMobileNumber()));
        TA.appendChild( Mobile_num);

        Element Session_Id = doc.createElement( "Session_Id");
        Session_Id.appendChild( doc.createTextNode( gv.getSessionId()));
        TA.appendChild( Session_Id);

        Element Statement = doc.createElement( "Statement");
        Statement.appendChild( doc.createTextNode( service));
        TA.appendChild( Statement);

        Element Date = doc.createElement( "Date");
        Date.appendChild( doc.createTextNode( gv.getDate()));
        TA.appendChild( Date);

        String normalRequestFormed = formNormalRequest(doc);
        String finalRequestBody = formFinalRequest(normalRequestFormed);


        new VolleyCallBackRequestNew ( finalRequestBody,normalRequestFormed, this, R.id.progressBar, service)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            // The map is emptied before parsing, so a response without
                            // ServiceProviderDetails leaves it empty and skips the
                            // recent-transactions request. Unlike the cached path, this loop keeps
                            // every entry without checking Integration.
                            serviceProviderMap = new HashMap<>();
                            JSONObject jobj1 = new JSONObject(response);
                            final JSONArray jsonArray = (JSONArray) jobj1.get("ServiceProviderDetails");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                String key = "" + jsonObject.get("Value");
                                String value = (String) jsonObject.get("Text");
                                serviceProviderMap.put(key, value);
                            }
                            // Recent transactions are requested only after the map is filled,
                            // because the repeat action looks up providers in it.
                            getRecentStatements(service);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Picker fallback. It builds the same Get_MasterTableData request with the statement fixed to
     * "Insurance", and its response goes through the BA filter to the dialog builder.
     */
    private void switchToServiceRequestHandling(View v) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute( "type", "Get_MasterTableData");

        Element Machine_Id = doc.createElement( "Machine_Id");
        Machine_Id.appendChild( doc.createTextNode( gv.getMachineId()));
        TA.appendChild( Machine_Id);

        Element Mobile_num = doc.createElement( "Mobile_num");
        Mobile_num.appendChild( doc.createTextNode( gv.getMobileNumber()));
        TA.appendChild( Mobile_num);

        Element Session_Id = doc.createElement( "Session_Id");
        Session_Id.appendChild( doc.createTextNode( gv.getSessionId()));
        TA.appendChild( Session_Id);

        Element Statement = doc.createElement( "Statement");
        Statement.appendChild( doc.createTextNode( "Insurance"));
        TA.appendChild( Statement);

        Element Date = doc.createElement( "Date");
        Date.appendChild( doc.createTextNode( gv.getDate()));
        TA.appendChild( Date);

        String normalRequestFormed = formNormalRequest(doc);
        String finalRequestBody = formFinalRequest(normalRequestFormed);


        new VolleyCallBackRequest ( finalRequestBody,normalRequestFormed, this)
                .setResponseListener(new FinalResponseListener() {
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
     * An unparsable response or a missing ServiceProviderDetails array shows the
     * service-unavailable alert. Errors inside handleServiceProviderData are swallowed there, and
     * then no alert and no dialog appear.
     */
    public void handle_response_browse_plans(String r) {
        try {
            JSONObject jobj1 = new JSONObject(r);
            final JSONArray jsonArray = (JSONArray) jobj1.get("ServiceProviderDetails");
            handleServiceProviderData(jsonArray);
        } catch (Exception e) {
            pop.showAlertDialog(BillAvenueInsuranceScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }

    }

    ////////// Recent Transactions ---
    public void getRecentStatements(String statement) {

        // GetRecentTransactions request. It carries the same identity fields as the master-data
        // request but no Date element.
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

        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode(statement));
        TA.appendChild(Statement);


        String normalRequestFormed = formNormalRequest(doc);
        String finalRequestBody = formFinalRequest(normalRequestFormed);

        new VolleyCallBackRequestNew(finalRequestBody, normalRequestFormed, this, R.id.progressBar, "recent_recharge")
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        String code = responseCode;
                        try {
                            // Only code "2920" shows the list. Any other code of five or more
                            // characters shows the empty message and hides the list, and shorter
                            // codes leave both views as they were.
                            if (code.equals("2920")) {

                                headerTextView.setVisibility(View.VISIBLE);
                                headerTextView.setText("Recent Transactions");

                                recyclerView.setVisibility(View.VISIBLE);

                                JSONObject jobj1 = new JSONObject(response);


                                GsonBuilder builder = new GsonBuilder();
                                builder.serializeNulls();
                                Gson gson = builder.create();
                                JSONArray jsonArray = (JSONArray) jobj1.get("GetRecentTRXNs");

                                Type listType = new TypeToken<ArrayList<RechargeTransactions>>() {
                                }.getType();
                                // The TypeToken supplies the full ArrayList<RechargeTransactions>
                                // type, which Gson needs because the generic list type is erased
                                // at runtime. Each object in GetRecentTRXNs becomes one
                                // RechargeTransactions.
                                ArrayList<RechargeTransactions> transactionList = gson.fromJson(jsonArray.toString(), listType);

                                // This activity is passed as the adapter's listener, so row
                                // buttons come back to onTransactionAction.
                                RechargeTransactionsAdapter rechargeTransactionsAdapter = new RechargeTransactionsAdapter(transactionList, BillAvenueInsuranceScreenOne.this, "Order ID.", true);

                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.setLayoutManager(new LinearLayoutManager(BillAvenueInsuranceScreenOne.this));
                                recyclerView.setAdapter(rechargeTransactionsAdapter);
                            } else if (code.length() >= 5) {

                                // If the JSON parse above throws, the catch only logs it, and any
                                // views already made visible stay visible.
                                headerTextView.setVisibility(View.VISIBLE);
                                headerTextView.setText("No Recent Transactions Found Here");

                                recyclerView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Called only with BA-filtered data, and it replaces serviceProviderMap. Later lookups,
     * including repeat actions, therefore see only the providers the dialog showed.
     */
    public void getSPHashMapList(HashMap<String, String> spMap, JSONArray jsonArray) {

        serviceProviderMap = spMap;
        Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {
        }.getType();
        Gson gson = new Gson();
        serviceProviders = gson.fromJson(jsonArray.toString(), listType);
        // The dialog shows providers in the order of ServiceProviderDetails.comparator, not the
        // server order.
        Collections.sort(serviceProviders, ServiceProviderDetails.comparator);

        // A new dialog is built on every tap. The sorted list reaches it through its arguments
        // bundle under the "Recharge" key.
        optionListDialog = new SearchableListDialog(10);
        Bundle args = new Bundle();
        args.putParcelableArrayList("Recharge", serviceProviders);
        optionListDialog.setArguments(args);
        optionListDialog.show(getSupportFragmentManager(), "fragment");


    }
    /**
     * Loader path: fills serviceProviderMap without opening a dialog, then requests recent
     * transactions. Unlike handleServiceProviderData, entries without Text or Integration are not
     * skipped. Such an entry throws, and the catch sends the server request, which rebuilds the
     * map from scratch.
     */
    public void getServiceProvider(String service) {

        try {

            String serProf = getStaticDataBaseContent().getInsurance();

            if(serProf.length() > 1) {
                JSONArray jsonArray = new JSONArray(serProf);
                serviceProviderMap = new HashMap<>();

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    String key = "" + jsonObject.get("Value");
                    String value = (String) jsonObject.get("Text");
                    String integ = (String) jsonObject.get("Integration");
                    if (integ.equalsIgnoreCase("BA")) {
                        serviceProviderMap.put(key, value);
                    }

                }
                getRecentStatements(service);

            } else {
                handleServiceRequestHandling(service);
            }
        } catch (Exception e) {
                // Also reached for a null cache value, because calling length() on null throws.
                handleServiceRequestHandling(service);
        }
    }



    /**
     * Completes a receipt request that waited for the storage permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Sends only for request 1000 when the first permission was granted. An empty result
        // array, as when the request is interrupted, counts as not granted.
        if (requestCode == 1000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingReceiptOrderId != null) {
            callEmailApiForPrintReceipt(pendingReceiptOrderId);
        }
        // Cleared in every case, so a later unrelated permission result cannot resend an old
        // order.
        pendingReceiptOrderId = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads recent transactions each time the screen returns to the foreground, so the list
        // reflects transactions made since it was last shown.
        getRecentStatements( "Insurance" );
        view_resumed(BillAvenueInsuranceScreenOne.this);

    }


    /**
     * Asks the server to email the receipt for orderid to the address from getEmailId(). Fields
     * this request does not use are sent as empty text nodes, and Statement is fixed to "Search".
     */
    private void callEmailApiForPrintReceipt(String orderid) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element OrderID = doc.createElement("OrderID");
        OrderID.appendChild(doc.createTextNode(orderid));
        TA.appendChild(OrderID);

        Element Trxn_category = doc.createElement("Trxn_category");
        Trxn_category.appendChild(doc.createTextNode(""));
        TA.appendChild(Trxn_category);

        Element Trxn_Status = doc.createElement("Trxn_Status");
        Trxn_Status.appendChild(doc.createTextNode(""));
        TA.appendChild(Trxn_Status);

        Element Ach_Details = doc.createElement("Ach_Details");
        Ach_Details.appendChild(doc.createTextNode(""));
        TA.appendChild(Ach_Details);

        Element Trxn_Details = doc.createElement("Trxn_Details");
        Trxn_Details.appendChild(doc.createTextNode(""));
        TA.appendChild(Trxn_Details);

        Element Trxn_Subject = doc.createElement("Trxn_Subject");
        Trxn_Subject.appendChild(doc.createTextNode(""));
        TA.appendChild(Trxn_Subject);

        Element email_ID = doc.createElement("email_ID");
        email_ID.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(email_ID);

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

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        String normalRequestFormed = formNormalRequest(doc);
        String finalRequestBody = formFinalRequest(normalRequestFormed);

        new ServerRequest(finalRequestBody, normalRequestFormed, this, Boolean.TRUE)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {

                        try {

                            JSONObject jobj1= new JSONObject( response);
                            String msg = jobj1.getString("Message");
                            // The PDF step runs only when the response parses, contains a Message
                            // field (getString throws otherwise) and processType is 0.
                            if(processType==0)
                                handleStringForPDFConversion(response);

                        } catch ( Exception e1 )
                        {
                            e1.printStackTrace();
                        }
                    }

                });
    }


    String serviceKey = "";
    String serviceValue = "";

    /**
     * type selects the row action: 1 repeats a payment, 2 emails a receipt, 3 opens an issue
     * report, and 4 queries a complaint status. Other values do nothing.
     */
    @Override
    public void onTransactionAction(RechargeTransactions transaction, int type) {
        if(type ==1)
        {
            Set<Map.Entry<String, String>> entrySet = serviceProviderMap.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                // The transaction's provider is compared with map keys (Values), ignoring case, so
                // "27" matches key "27". If no key matches, nothing opens. Every matching key
                // starts its own ScreenTwo.
                if (transaction.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                    // The bill-fetch flag comes from the cached data, not from the map, so it is
                    // false whenever that cache is unusable.
                    Boolean billFetchEnable = fetchSPDetailsFromSelectedRepeatKey(entry.getKey());
                    Intent i = new Intent(this, BillAvenueInsuranceScreenTwo.class);
                    i.putExtra("isFromRepeat", transaction);
                    i.putExtra("serviceKey", entry.getKey());
                    i.putExtra("serviceValue", entry.getValue());
                    i.putExtra("isBillFetchEnabled", billFetchEnable);
                    startActivity(i);
                }
            }

        }
        else if (type == 2)
        {
            // From API 23 to 29 the storage permission is checked at runtime. When it is denied,
            // this tap raises request 1000, and the receipt is sent from
            // onRequestPermissionsResult once it is granted.
            if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // Stored before asking, because the result arrives in a separate callback that
                    // needs the order ID.
                    pendingReceiptOrderId = transaction.getOrderID();
                    requestPermissions(permissions, 1000);
                }
                else
                {
                    callEmailApiForPrintReceipt(transaction.getOrderID());
                }
            }
            else
            {
                callEmailApiForPrintReceipt(transaction.getOrderID());
            }


        }
        else if(type == 3)
        {

            Intent i = new Intent(this, BAReportAnIssue.class);
            // The report screen receives the transaction's IPOptional6 value under the "txnRefId"
            // key.
            i.putExtra("txnRefId",transaction.getIPOptional6());
            startActivity(i);
        }
        else if(type == 4)
        {
            formFinalReportIssueAndSendToSwitch(transaction.getComplaintId());
        }
    }


    /**
     * Sends a ComplaintTracking request for complaintId and shows the returned status or error.
     */
    private void formFinalReportIssueAndSendToSwitch( String complaintId)
    {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type","BA_complaintRegistrationReq");

        TA.appendChild( getElementFromDoc("Machine_Id" , gv.getMachineId()));
        TA.appendChild( getElementFromDoc("Mobile_num" , gv.getMobileNumber()));
        TA.appendChild( getElementFromDoc("Session_Id" , gv.getSessionId()));
        TA.appendChild( getElementFromDoc("Statement" , "ComplaintTracking"));
        TA.appendChild( getElementFromDoc("complaintType" , "Transaction"));
        TA.appendChild( getElementFromDoc("complaintId" , complaintId));
        TA.appendChild( getElementFromDoc("Date" , gv.getDate()));

        String normalRequestFormed = formNormalRequest(doc) ;
        String finalRequestBody = formFinalRequest(normalRequestFormed) ;

        new VolleyCallBackRequest( finalRequestBody,normalRequestFormed, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse( String response, String responseCode, int processType) {

                try {

                    JSONObject jobj1= new JSONObject(response);

                    // A four-character code shows complaintStatus, and a longer code shows the
                    // server's Message. A shorter code shows nothing. A missing field or an
                    // unparsable body falls to the catch and shows the generic alert.
                    if ( responseCode.length()==4) {
                        String complaintStatus = jobj1.getString("complaintStatus");
                        pop.showInfoDialog(BillAvenueInsuranceScreenOne.this,"Complaint Status : "+complaintStatus);
                    }
                    else if (responseCode.length()>4)
                    {
                        String msg = jobj1.getString("Message");
                        pop.showAlertDialog(BillAvenueInsuranceScreenOne.this,
                                getAppropriateLangText("oops") , msg );
                    }

                } catch ( Exception e )
                {
                    pop.showAlertDialog(BillAvenueInsuranceScreenOne.this,
                            getAppropriateLangText("oops")
                            , getAppropriateLangText("temporatilyServiceNotAvailable")
                    );
                }
            }
        });

    }

    /**
     * Reads the flag only from cached data and makes no server request. A cache of one character
     * or fewer, a null value, or any parsing error gives false.
     */
    private Boolean fetchSPDetailsFromSelectedRepeatKey(String selectedSKey) {
        Boolean billFetchEnabled = false;
        try {

            String serProf = getStaticDataBaseContent().getInsurance();

            if(serProf.length() > 1) {
                JSONArray jsonArray = new JSONArray(serProf);
                billFetchEnabled = filterRepeatServiceProviderDetails(jsonArray, selectedSKey);
            }
        } catch (Exception e) {
            return false;
        }
        return billFetchEnabled;
    }


    // Looks up the bill-fetch flag of the selected service provider
    private Boolean filterRepeatServiceProviderDetails(JSONArray jsonArray, String selectedSKey) {
        HashMap<String, String> spMap = new HashMap<>();
        JSONArray jsonArray2 = new JSONArray();

        try {
            // Stops at the first entry whose Value matches, ignoring case. Every entry before it
            // must have Value, plus Text and Integration as strings, or the loop throws and false
            // is returned.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String key = "" + jsonObject.get("Value");
                String value = (String) jsonObject.get("Text");
                String integ = (String) jsonObject.get("Integration");

                if (key.equalsIgnoreCase(selectedSKey)) {
                    // A BillFetchEnabled that is missing or not a JSON boolean makes the get or
                    // the cast throw, which gives false. An entry that matches no key also gives
                    // false.
                    return (Boolean) jsonObject.get("BillFetchEnabled");
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("insurance_");
    }
}
