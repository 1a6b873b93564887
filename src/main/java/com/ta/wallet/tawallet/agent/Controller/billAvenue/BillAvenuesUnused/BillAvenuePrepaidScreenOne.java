/*
 * Lets an agent pick a prepaid mobile service provider, move on to BillAvenuePrepaidScreenTwo, and
 * act on recent prepaid transactions (repeat, email receipt, report an issue, check complaint
 * status). The provider list is read from the cached static-data JSON returned by getPrepaid; when
 * that text is one character or shorter, or fails to parse, a Get_MasterTableData server request
 * is used instead. Each server call uses the same sequence: getFullyFormedDoc, then child elements
 * appended to the inherited TA element, then formNormalRequest and formFinalRequest, then a
 * request object whose FinalResponseListener handles the reply. serviceProviderMap (provider Value
 * to Text) is shared state: the loading paths replace it, and onTransactionAction and onFinishText
 * read it. Loading the providers ends by requesting the recent transactions, and onResume requests
 * them again.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused;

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

public class BillAvenuePrepaidScreenOne extends AgentBaseActivity   implements SearchableListDialog.OnTextSelectedListener, RechargeTransactionsAdapter.OnRepeatButtonClickListener {
    /**
     * Set only in onFinishText and passed to screen two by the proceed button; it stays null until
     * a dialog pick matches an entry in serviceProviders.
     */
    ServiceProviderDetails selectedServiceProvider;
    private LinearLayout dynamicLayout;
    /**
     * Holds the order ID while the storage permission request is pending, so the receipt can be
     * sent from onRequestPermissionsResult; cleared after every permission result.
     */
    private String pendingReceiptOrderId;
    private CustomTextInputLayout serviceProviderLayout;
    private CustomEditText serviceProviderEditText;
    private LinearLayout pageButtonsLayout;
    private CustomAppCompatButton proceedButton;
    /**
     * Sorted provider list built in getSPHashMapList and shown in the dialog; onFinishText
     * searches it for the chosen key.
     */
    ArrayList<ServiceProviderDetails> serviceProviders;
    SearchableListDialog providerDialog;
    TextView headerTextView;
    /**
     * Keys are each provider's Value turned into a string (a numeric 101 becomes "101"), values
     * are the display Text. Every loading path assigns a new map rather than adding to this one.
     */
    HashMap<String, String> serviceProviderMap = new HashMap<>();
    RecyclerView recyclerView;
    String selectedValue = "";
    /**
     * Keeps its previous value when a dialog pick matches no map entry, so the older key is then
     * used to look up selectedServiceProvider.
     */
    String selectedServiceKey = "";

	@Override
    public int getView() {
        return R.layout.ba_postpaidscreen1;
    }

    @Override
    public void onTransactionAction(RechargeTransactions transaction,int actionValue) {
        if(actionValue == 1){
            Intent intent;
            // The transaction's provider is compared with map keys without regard to case, and
            // every matching key starts screen two. If the map is empty or has no match, nothing
            // happens.
            for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
                if(transaction.getServiceProvider().equalsIgnoreCase(entry.getKey())){
                    // The bill-fetch flag comes from the cached static data only. It is FALSE when
                    // that data is missing, unparsable or has no entry for the key.
                    Boolean isBillFetchEnabled = fetchSPDetailsFromSelectedRepeatKey(entry.getKey());

                    intent = new Intent(BillAvenuePrepaidScreenOne.this, BillAvenuePrepaidScreenTwo.class);
                    intent.putExtra("isFromRepeat", transaction);
                    intent.putExtra("serviceKey", entry.getKey());
                    intent.putExtra("serviceValue",entry.getValue());
                    intent.putExtra("isBillFetchEnabled", isBillFetchEnabled);
                    startActivity(intent);
                }
            }
        } else if(actionValue == 2){
            // From API 23 to 29 storage access needs a runtime grant. When it is denied, the
            // permission request (code 1000) is made and the receipt is sent from
            // onRequestPermissionsResult once it is granted.
            if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (checkSelfPermission(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    pendingReceiptOrderId = transaction.getOrderID();
                    requestPermissions(permissions, 1000);
                } else {
                    callEmailApiForPrintReceipt(transaction.getOrderID());
                }
            } else {
                callEmailApiForPrintReceipt(transaction.getOrderID());

            }
        } else if(actionValue == 3){
            Intent intent = new Intent(BillAvenuePrepaidScreenOne.this, BAReportAnIssue.class);
            intent.putExtra("txnRefId", transaction.getIPOptional6());
            startActivity(intent);
        } else if(actionValue == 4){
            formFinalReportIssueAndSendToSwitch(transaction.getComplaintId());
        }
    }

    /**
     * Sends an eMail_API request for one order ID along with the agent's stored email address.
     * Category, status, details, subject and the three Option fields are sent as empty text, and
     * Statement is fixed to "Search".
     */
    private void callEmailApiForPrintReceipt(String orderId1) {
        // The document must be created before anything is appended to TA; every request builder in
        // this class keeps that order.
        Document currentDocument = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");
        Element machId = currentDocument.createElement("Machine_Id");
        machId.appendChild(currentDocument.createTextNode(gv.getMachineId()));
        TA.appendChild(machId);
        Element mobNbr = currentDocument.createElement("Mobile_num");
        mobNbr.appendChild(currentDocument.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobNbr);
        Element orderID = currentDocument.createElement("OrderID");
        orderID.appendChild(currentDocument.createTextNode(orderId1));
        TA.appendChild(orderID);
        Element trxn_category = currentDocument.createElement("Trxn_category");
        trxn_category.appendChild(currentDocument.createTextNode(""));
        TA.appendChild(trxn_category);
        Element trxn_Status = currentDocument.createElement("Trxn_Status");
        trxn_Status.appendChild(currentDocument.createTextNode(""));
        TA.appendChild(trxn_Status);
        Element ach_Details = currentDocument.createElement("Ach_Details");
        ach_Details.appendChild(currentDocument.createTextNode(""));
        TA.appendChild(ach_Details);
        Element trxn_Details = currentDocument.createElement("Trxn_Details");
        trxn_Details.appendChild(currentDocument.createTextNode(""));
        TA.appendChild(trxn_Details);
        Element trxn_Subject = currentDocument.createElement("Trxn_Subject");
        trxn_Subject.appendChild(currentDocument.createTextNode(""));
        TA.appendChild(trxn_Subject);
        Element emailId = currentDocument.createElement("email_ID");
        emailId.appendChild(currentDocument.createTextNode(gv.getEmailId()));
        TA.appendChild(emailId);
        Element Statement = currentDocument.createElement("Statement");
        Statement.appendChild(currentDocument.createTextNode("Search"));
        TA.appendChild(Statement);
        Element Option1 = currentDocument.createElement("Option1");
        Option1.appendChild(currentDocument.createTextNode(""));
        TA.appendChild(Option1);
        Element Option2 = currentDocument.createElement("Option2");
        Option2.appendChild(currentDocument.createTextNode(""));
        TA.appendChild(Option2);
        Element Option3 = currentDocument.createElement("Option3");
        Option3.appendChild(currentDocument.createTextNode(""));
        TA.appendChild(Option3);
        Element date = currentDocument.createElement("Date");
        date.appendChild(currentDocument.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        // Both the plain request string and the final form derived from it are passed to the
        // request object.
        String currentRequest = formNormalRequest(currentDocument);
        String finalRequest = formFinalRequest(currentRequest);
        ServerRequest serverRequest = new ServerRequest(finalRequest, currentRequest, BillAvenuePrepaidScreenOne.this, Boolean.TRUE);
        serverRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when "Message" is absent, so the catch then skips the PDF
                    // step even when processType is 0.
                    String message = jsonObject.getString("Message");

                    // Only processType == 0 leads to PDF conversion. Other values are read and then
                    // ignored.
                    if (processType == 0) {
                        handleStringForPDFConversion(response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void findViews() {
        // headerTextView and recyclerView are later shown, hidden and filled by
        // getRecentStatements.
        dynamicLayout = findViewById(R.id.rechargeEditTextLayout);
        serviceProviderLayout = findViewById(R.id.input_layout_serviceprovider);
        serviceProviderEditText = findViewById(R.id.etServiceProvider);
        pageButtonsLayout = findViewById(R.id.llrechPageButtons);
        proceedButton = findViewById(R.id.btnRechProceed);
        headerTextView = findViewById(R.id.header);
        recyclerView =  findViewById(R.id.recyclerView);
    }

    @Override
    public void intializeEditableFields() {
        // The same language key is reused as the error text when proceed is pressed with no
        // provider chosen.
        serviceProviderLayout.setHint(getAppropriateLangText("selectServiceProvider"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("mobilePrepaid");
    }

    @Override
    public void activityLoaded() {

        // Loads the provider map from the cache or the server; both paths then fetch recent
        // "Prepaid" transactions.
        getServiceProvider("Prepaid");

        proceedButton.setOnClickListener(view -> {
            // Only the text field is checked, not whether selectedServiceProvider was set, so the
            // extra may be null or from an earlier pick.
            if (serviceProviderEditText.getText().toString().isEmpty()) {
                serviceProviderLayout.setError(getAppropriateLangText("selectServiceProvider"));

            } else {
                Intent intent = new Intent(BillAvenuePrepaidScreenOne.this, BillAvenuePrepaidScreenTwo.class);
                intent.putExtra("ServiceProviderDetails", selectedServiceProvider);
                startActivity(intent);
            }

        });

        serviceProviderEditText.addTextChangedListener(new ErrorClearingTextWatcher(serviceProviderEditText, serviceProviderLayout));

        // Tapping the field clears the error and opens provider selection. The dialog comes from
        // cached data when present, otherwise from a server fetch.
        serviceProviderEditText.setOnClickListener(v -> {
            serviceProviderLayout.setErrorEnabled(false);
            btnSelectServiceProvider(v);
        });

    }


    /**
     * Looks up whether bill fetch is enabled for a repeat transaction's provider key. Example:
     * cached entry {"Value":101,"Text":"X","Integration":"BA","BillFetchEnabled":true} with key
     * "101" returns TRUE. Any exception along the way returns FALSE.
     */
    private Boolean fetchSPDetailsFromSelectedRepeatKey(String serviceKey) {
        Boolean isBillFetchEnabled = Boolean.FALSE;
        try {
            String sProviderDets = getStaticDataBaseContent().getPrepaid();
            // A stored string of length 0 or 1 counts as no cached data.
            if(sProviderDets.length() > 1) {
                JSONArray jsonArray = new JSONArray(sProviderDets);

                isBillFetchEnabled = filterRepeatServiceProviderDetails(jsonArray,serviceKey);
            }


        } catch (Exception e) {
            return Boolean.FALSE;
        }
        return isBillFetchEnabled;
    }


    /**
     * Scans the array in order and returns the BillFetchEnabled of the first entry whose Value
     * matches serviceKey, ignoring case. Text and Integration are read before the match test, so
     * an earlier entry missing either field throws and ends the search with FALSE. A
     * BillFetchEnabled that is not a boolean also ends in FALSE.
     */
    private Boolean filterRepeatServiceProviderDetails(JSONArray jsonArray, String serviceKey) {
        HashMap<String, String> hm = new HashMap<>();
        JSONArray serviceOptionsArray = new JSONArray();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                // Concatenating with "" turns numeric and string Values alike into text for the
                // comparison.
                String value = ""+jsonObject.get("Value");
                String Text = (String)jsonObject.get("Text");
                String integration = (String)jsonObject.get("Integration");

                if(value.equalsIgnoreCase(serviceKey)) {
                    return (Boolean) jsonObject.get("BillFetchEnabled");
                }
            }
        } catch (Exception e) {
            return Boolean.FALSE;
        }
        return Boolean.FALSE;
    }



    /**
     * Asks the switch for the status of an existing complaint: a BA_complaintRegistrationReq with
     * Statement "ComplaintTracking" and complaint type "Transaction". The reply is shown in a
     * dialog.
     */
    private void formFinalReportIssueAndSendToSwitch(String complaintID) {

        Document currentDocument = getFullyFormedDoc();
        TA.setAttribute("type", "BA_complaintRegistrationReq");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "ComplaintTracking"));
        TA.appendChild(getElementFromDoc("complaintType", "Transaction"));
        TA.appendChild(getElementFromDoc("complaintId", complaintID));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));

        String currentRequest = formNormalRequest(currentDocument);
        String formedFinalRequest = formFinalRequest(currentRequest);
        VolleyCallBackRequest serverRequest = new VolleyCallBackRequest(formedFinalRequest, currentRequest, BillAvenuePrepaidScreenOne.this);
        serverRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // responseCode is read as a
                    // status code. A value of exactly four characters shows complaintStatus.
                    // Anything longer shows the server's Message. Shorter values show nothing.
                    JSONObject objectResult = new JSONObject(response);

                    if (responseCode.length() == 4) {
                        pop.showMessageDialog(BillAvenuePrepaidScreenOne.this, "Complaint Status : " + objectResult.getString("complaintStatus"));
                    } else if (responseCode.length() > 4) {
                        String message = objectResult.getString("Message");
                        pop.showErrorDialog(BillAvenuePrepaidScreenOne.this, getAppropriateLangText("oops"), message);
                    }

                } catch (Exception e) {
                    pop.showErrorDialog(BillAvenuePrepaidScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });

    }

    /**
     * Opens the provider dialog from cached data when that data is longer than one character.
     * Otherwise, or on any parse error, it fetches the list from the server, which then opens the
     * dialog.
     */
    public void btnSelectServiceProvider(View v) {

        try {
            String sProviderDets = getStaticDataBaseContent().getPrepaid();
            if(sProviderDets.length() > 1) {
                JSONArray jsonArray = new JSONArray(sProviderDets);

                handleServiceProviderData(jsonArray);

            } else {
                switchToServiceRequestHandling(v);
            }

        } catch (Exception e) {
            switchToServiceRequestHandling(v);
        }

    }


    /**
     * Keeps only entries whose Integration equals "BA", ignoring case. It builds both the
     * Value-to-Text map and an array of the kept JSON objects, and hands them to getSPHashMapList,
     * which replaces the shared map and shows the dialog.
     */
    private void handleServiceProviderData(JSONArray jsonArray) {

        HashMap<String, String> hm = new HashMap<>();
        JSONArray serviceOptionsArray = new JSONArray();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {

                // Entries without Text or Integration are skipped. A missing Value, or a Text
                // that is not a string, throws. The empty catch then drops the whole list and no
                // dialog appears.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                if (!jsonObject.has("Text") || !jsonObject.has("Integration")) {
                    continue;
                }

                String value = ""+jsonObject.get("Value");
                String Text = (String)jsonObject.get("Text");
                String integration = (String)jsonObject.get("Integration");

                // Example: entries with Integration "BA" and "ba" are both kept, while one with
                // any other Integration is left out of the map and the dialog.
                if(integration.equalsIgnoreCase("BA")) {
                    hm.put(value, Text);
                    serviceOptionsArray.put(jsonArray.get(i));
                }
            }
            getSPHashMapList(hm, serviceOptionsArray);
        } catch (Exception e) {
        }
    }


    /**
     * Server fallback used on page load when the cache is unusable. Unlike the cached path, it
     * puts every returned provider into the map without filtering on Integration, and then
     * requests recent transactions for the same statement.
     */
    private void handleServiceRequestHandling(String statement) {
        Document currentDocument = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element machId = currentDocument.createElement("Machine_Id");
        machId.appendChild(currentDocument.createTextNode(gv.getMachineId()));
        TA.appendChild(machId);
        Element mobNbr = currentDocument.createElement("Mobile_num");
        mobNbr.appendChild(currentDocument.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobNbr);
        Element SessionId = currentDocument.createElement("Session_Id");
        SessionId.appendChild(currentDocument.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionId);
        Element Statement = currentDocument.createElement("Statement");
        Statement.appendChild(currentDocument.createTextNode(statement));
        TA.appendChild(Statement);
        Element date = currentDocument.createElement("Date");
        date.appendChild(currentDocument.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String currentRequest = formNormalRequest(currentDocument);
        String finalRequest = formFinalRequest(currentRequest);
        VolleyCallBackRequestNew serverRequest = new VolleyCallBackRequestNew(finalRequest, currentRequest, this, R.id.progressBar, statement);
        serverRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // The map is reset before parsing. If the reply has no ServiceProviderDetails
                    // array, the map stays empty, repeat actions find no match, and recent
                    // transactions are not requested from here.
                    serviceProviderMap = new HashMap<>();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = (JSONArray)jsonObject.get("ServiceProviderDetails");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject serviceObject = (JSONObject) jsonArray.get(i);

                        String value = "" + serviceObject.get("Value");
                        String Text = (String)serviceObject.get("Text");

                        serviceProviderMap.put(value, Text);
                    }
                    getRecentStatements(statement);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the provider list with Statement fixed to "Prepaid" and passes the reply to
     * handle_response_browse_plans, which builds and shows the dialog.
     */
    private void switchToServiceRequestHandling(View v) {
        Document currentDocument = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element machId = currentDocument.createElement("Machine_Id");
        machId.appendChild(currentDocument.createTextNode(gv.getMachineId()));
        TA.appendChild(machId);
        Element mobNbr = currentDocument.createElement("Mobile_num");
        mobNbr.appendChild(currentDocument.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobNbr);
        Element SessionId = currentDocument.createElement("Session_Id");
        SessionId.appendChild(currentDocument.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionId);
        Element Statement = currentDocument.createElement("Statement");
        Statement.appendChild(currentDocument.createTextNode("Prepaid"));
        TA.appendChild(Statement);
        Element date = currentDocument.createElement("Date");
        date.appendChild(currentDocument.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String currentRequest = formNormalRequest(currentDocument);
        String formedFinalRequest = formFinalRequest(currentRequest);
        VolleyCallBackRequest serverRequest = new VolleyCallBackRequest(formedFinalRequest, currentRequest, BillAvenuePrepaidScreenOne.this);
        serverRequest.setResponseListener(new FinalResponseListener() {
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
     * Fills serviceProviderMap from cached prepaid data, keeping only "BA" entries, then requests
     * recent transactions. The cache read is always getPrepaid; statement only goes to the
     * recent-transactions call or the server fallback.
     */
    public void getServiceProvider(String statement) {
        try {
            String sProviderDets = getStaticDataBaseContent().getPrepaid();

            if(sProviderDets.length() > 1) {
                JSONArray jsonArray = new JSONArray(sProviderDets);
                serviceProviderMap = new HashMap<>();

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                    String value = ""+jsonObject.get("Value");
                    String Text = (String)jsonObject.get("Text");
                    String integration = (String)jsonObject.get("Integration");

                    if(integration.equalsIgnoreCase("BA")) {
                        serviceProviderMap.put(value, Text);
                    }
                }
                getRecentStatements(statement);
            } else {
                handleServiceRequestHandling(statement);
            }

        } catch (Exception e) {
            // An exception part-way through the loop also falls back to the server, whose reply
            // replaces the partly filled map.
            handleServiceRequestHandling(statement);
        }

    }

    /**
     * Requests recent transactions for the statement. Unlike the other builders here, it sends no
     * Date element. The reply drives the header text and the list below the provider field.
     */
    public void getRecentStatements(String statement){

        Document currentDocument = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");
        Element machId = currentDocument.createElement("Machine_Id");
        machId.appendChild(currentDocument.createTextNode(gv.getMachineId()));
        TA.appendChild(machId);
        Element mobNbr = currentDocument.createElement("Mobile_num");
        mobNbr.appendChild(currentDocument.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobNbr);
        Element SessionId = currentDocument.createElement("Session_Id");
        SessionId.appendChild(currentDocument.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionId);
        Element Statement = currentDocument.createElement("Statement");
        Statement.appendChild(currentDocument.createTextNode(statement));
        TA.appendChild(Statement);

        String currentRequest = formNormalRequest(currentDocument);
        String finalRequest = formFinalRequest(currentRequest);
        VolleyCallBackRequestNew serverRequest = new VolleyCallBackRequestNew(finalRequest, currentRequest, this, R.id.progressBar, "recent_recharge");
        serverRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Code "2920" shows the list. Any code of five or more characters shows the
                    // empty message. Any other code leaves the header and list as they were.
                    if(responseCode.equals("2920")) {
                        headerTextView.setVisibility(View.VISIBLE);
                        headerTextView.setText("Recent Transactions");
                        recyclerView.setVisibility(View.VISIBLE);

                        JSONObject data = new JSONObject(response);
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        // A missing GetRecentTRXNs array throws, and the catch leaves the header
                        // already shown with the list empty.
                        JSONArray recentTransactions = (JSONArray) data.get("GetRecentTRXNs");
                        Type listType = new TypeToken<ArrayList<RechargeTransactions>>(){}.getType();
                        ArrayList<RechargeTransactions> recent_recharge = gson.fromJson(recentTransactions.toString(), listType);
                        // This activity is passed to the adapter, so its row buttons call back
                        // into onTransactionAction.
                        RechargeTransactionsAdapter adapter = new RechargeTransactionsAdapter(recent_recharge, BillAvenuePrepaidScreenOne.this, "Order ID.", Boolean.TRUE);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(BillAvenuePrepaidScreenOne.this));
                        recyclerView.setAdapter(adapter);
                    } else if(responseCode.length() >= 5){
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
     * Replaces the shared map with the one given, turns the kept JSON objects into
     * ServiceProviderDetails, and sorts them with that class's comparator. It then passes them to
     * a new SearchableListDialog under the "Recharge" key and shows it.
     */
    public void getSPHashMapList(HashMap<String, String> serviceProviderMap, JSONArray jsonArray){
        this.serviceProviderMap = serviceProviderMap;
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>(){}.getType();
        serviceProviders = gson.fromJson(jsonArray.toString(), listType);

        Collections.sort(serviceProviders, ServiceProviderDetails.comparator);

        // A new dialog is created each time, so repeated taps on the field open fresh instances.
        providerDialog = new SearchableListDialog(10);
        Bundle args = new Bundle();
        args.putParcelableArrayList("Recharge", serviceProviders);
        providerDialog.setArguments(args);

        providerDialog.show(getSupportFragmentManager(), "fragment");

    }


    /**
     * Takes the ServiceProviderDetails array from a server response. A parse failure shows an
     * error and no dialog is shown.
     */
    public void handle_response_browse_plans(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = (JSONArray) jsonObject.get("ServiceProviderDetails");

            handleServiceProviderData(jsonArray);
        } catch (Exception e){
            pop.showErrorDialog(BillAvenuePrepaidScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }

    }

    // Called when a service provider is picked from the dialog
    @Override
    public void onFinishText(String selectedText, int selectedID, int dbId) {
        // The selected text is matched against map values. If several providers share the same
        // Text, HashMap iteration order decides which key wins.
        serviceProviderEditText.setText(selectedText);
        for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
            if(selectedText.equals(entry.getValue())){
                selectedServiceKey = entry.getKey();
                selectedValue = entry.getValue();
            }


        }

        // Values are compared without regard to case, and the last matching provider in the sorted
        // list is kept.
        for (ServiceProviderDetails serviceProviderDetails:serviceProviders) {
            if(serviceProviderDetails.getValue().equalsIgnoreCase(selectedServiceKey)){
                selectedServiceProvider = serviceProviderDetails;

            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The receipt is sent only for request code 1000 when the first result is a grant and an
        // order ID is waiting. A denial drops the request, because the ID is cleared on the next
        // line either way.
        if (requestCode == 1000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingReceiptOrderId != null) {
            callEmailApiForPrintReceipt(pendingReceiptOrderId);
        }
        pendingReceiptOrderId = null;
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Refreshes the recent list each time the activity resumes, for example on returning from
        // screen two, independently of the provider loading done in activityLoaded.
        getRecentStatements("Prepaid");
        view_resumed(BillAvenuePrepaidScreenOne.this);
    }
}
