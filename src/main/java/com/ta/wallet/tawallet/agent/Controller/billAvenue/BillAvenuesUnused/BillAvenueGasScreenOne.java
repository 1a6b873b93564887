/*
 * Lets the user choose a gas service provider and shows their recent gas transactions, each with
 * follow-up actions. On load, getServiceProvider fills serviceProviderMap from the cached gas
 * list, or asks the server for it, and then requests recent transactions; onResume requests them
 * again. Tapping the provider field opens a searchable dialog built from the cached list or a
 * server reply. onFinishText maps the chosen name back to a key and a ServiceProviderDetails,
 * which Proceed passes to BillAvenueGasScreenTwo. serviceProviderMap is replaced as a whole by
 * several paths, so whichever path finished last decides which keys the repeat and selection
 * lookups see.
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
import com.ta.wallet.tawallet.agent.View.Activities.BaseActivity;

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
 * Receives the chosen dialog text through onFinishText and row actions from the transactions
 * adapter through onTransactionAction.
 */
public class BillAvenueGasScreenOne extends BaseActivity implements SearchableListDialog.OnTextSelectedListener, RechargeTransactionsAdapter.OnRepeatButtonClickListener {
    private LinearLayout rechargeEditTextLayout;
    /**
     * Holds an order ID only while the storage permission request is open.
     * onRequestPermissionsResult clears it after any result, granted or not.
     */
    private String pendingReceiptOrderId;
    private CustomTextInputLayout serviceProviderInputLayout;
    private CustomEditText serviceProviderEditText;

    /**
     * Maps each provider's Value, turned into a string, to its display Text. It is read by
     * onTransactionAction and onFinishText and reassigned by getServiceProvider, by the
     * handleServiceRequestHandling response and by getSPHashMapList.
     */
    HashMap<String, String> serviceProviderMap = new HashMap<String, String>();
    /**
     * Set only in onFinishText, when a list entry's Value matches the selected key; Proceed sends
     * whatever it holds at that moment.
     */
    ServiceProviderDetails selectedServiceProvider;

    private LinearLayout pageButtonsLayout;
    private CustomAppCompatButton proceedButton;

    /**
     * BA-only providers deserialized by Gson from the dialog's listing array and sorted with
     * ServiceProviderDetails.comparator.
     */
    ArrayList<ServiceProviderDetails> serviceProviderList;
    SearchableListDialog serviceProviderDialog;


    TextView headerText;
    RecyclerView recyclerView;

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen1;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("gas_");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    String stringFieldL = "", stringFieldM = "", stringFieldN = "",
            selectedServiceProviderValue = "",
            stringFieldQ = "", stringFieldT = "", stringFieldW = "", stringFieldX = "", stringFieldY = "", stringFieldZ = "";

    /**
     * Overwritten only when the chosen text matches a map value, so a text with no match leaves
     * the previous key in place.
     */
    String selectedServiceProviderKey = "";

    String stringFieldCapB = "", stringFieldCapC = "", stringFieldCapE = "", stringFieldCapF = "", stringFieldCapG = "",
            stringFieldCapH = "", stringFieldCapK = "", stringFieldCapL = "", stringFieldCapO = "";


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
    public void activityLoaded() {
        // Uses the same "Gas" category string that is sent as Statement to the server and passed
        // to getRecentStatements.
        getServiceProvider("Gas");
        //on click of proceed button
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only checks that the field has text; the text itself is set by onFinishText when
                // a dialog row is picked.
                if (serviceProviderEditText.getText().toString().isEmpty()) {
                    serviceProviderInputLayout.setError(getAppropriateLangText("selectServiceProvider"));
                } else {
                    Intent intent = new Intent(BillAvenueGasScreenOne.this, BillAvenueGasScreenTwo.class);
                    intent.putExtra("ServiceProviderDetails", selectedServiceProvider);
                    startActivity(intent);
                }
            }
        });

        serviceProviderEditText.addTextChangedListener(new ErrorClearingTextWatcher(serviceProviderEditText, serviceProviderInputLayout));
        serviceProviderEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the validation error before the provider dialog opens.
                serviceProviderInputLayout.setErrorEnabled(false);//clearing the error message while user clicks on that particular editText,

                btnSelectServiceProvider(v);

            }

        });

    }

    /**
     * Prefers the cached gas list. A cached string of length 0 or 1 counts as no cache. Any
     * failure, including a null string or JSON that will not parse, falls back to a server
     * request, so the dialog can still be shown.
     */
    public void btnSelectServiceProvider(View v) {
        try {
            String string = getStaticDataBaseContent().getGas();
            if (string.length() <= 1) {
                switchToServiceRequestHandling(v);
            } else {
                JSONArray jsonArray = new JSONArray(string);
                handleServiceProviderData(jsonArray);
            }
        } catch (Exception e) {
            switchToServiceRequestHandling(v);
        }
    }

    private void switchToServiceRequestHandling(View v) {
        // no cached provider list: fetch the gas providers from the server and show them
        Document doc = getFullyFormedDoc();
        // Request fields go in the order Machine_Id, Mobile_num, Session_Id, Statement, Date. The
        // plain request and its formFinalRequest result are both handed to the request object.
        TA.setAttribute("type", "Get_MasterTableData");
        Element e1 = doc.createElement("Machine_Id");
        e1.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(e1);
        e1 = doc.createElement("Mobile_num");
        e1.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(e1);
        e1 = doc.createElement("Session_Id");
        e1.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(e1);
        e1 = doc.createElement("Statement");
        e1.appendChild(doc.createTextNode("Gas"));
        TA.appendChild(e1);
        e1 = doc.createElement("Date");
        e1.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(e1);

        String normalRequest = formNormalRequest(doc);

        String EncryRequest = formFinalRequest(normalRequest);

        new VolleyCallBackRequest(EncryRequest, normalRequest, this).setResponseListener(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // handle_response_browse_plans catches its own failures and shows a dialog, so
                    // this catch only guards the call itself.
                    handle_response_browse_plans(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs the same master-data request as switchToServiceRequestHandling, but for the given
     * statement and through VolleyCallBackRequestNew with the progress bar. Its response fills
     * serviceProviderMap with every entry, without the Integration filter the cached paths use,
     * and then loads recent transactions.
     */
    private void handleServiceRequestHandling(final String statement) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element e1 = doc.createElement("Machine_Id");
        e1.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(e1);
        e1 = doc.createElement("Mobile_num");
        e1.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(e1);
        e1 = doc.createElement("Session_Id");
        e1.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(e1);
        e1 = doc.createElement("Statement");
        e1.appendChild(doc.createTextNode(statement));
        TA.appendChild(e1);
        e1 = doc.createElement("Date");
        e1.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(e1);

        String normalRequest = formNormalRequest(doc);

        String EncryRequest = formFinalRequest(normalRequest);

        new VolleyCallBackRequestNew(EncryRequest, normalRequest, this, R.id.progressBar, statement).setResponseListener(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {

                    JSONObject resultobj = new JSONObject(response);

                    // The map is reset before parsing. A missing ServiceProviderDetails array, or
                    // an entry without a string Text, throws partway through: the map stays empty
                    // or partly filled, and recent transactions are not requested.
                    serviceProviderMap = new HashMap<>();
                    JSONArray jsonArray = (JSONArray) resultobj.get("ServiceProviderDetails");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject explrObject = (JSONObject) jsonArray.get(i);
                        // Concatenating with an empty string turns a numeric Value into a key, so
                        // 12 becomes "12".
                        String key = "" + explrObject.get("Value");
                        String value = (String) explrObject.get("Text");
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
     * Keeps only entries whose Integration is "BA". The key map and the listing array are filled
     * from the same entries, so the dialog rows and the key lookup in onFinishText stay aligned.
     * Entries without Text or Integration are skipped. Any other malformed entry throws and is
     * swallowed here, and then no dialog is shown at all.
     */
    private void handleServiceProviderData(JSONArray jsonArray) {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            JSONArray listingArray = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject explrObject = (JSONObject) jsonArray.get(i);
                if (!explrObject.has("Text") || !explrObject.has("Integration")) {
                    continue;
                }
                String jsonKey = "" + explrObject.get("Value");
                String jsonValue = (String) explrObject.get("Text");

                String integration = (String) explrObject.get("Integration");
                if (integration.equalsIgnoreCase("BA")) {
                    hashMap.put(jsonKey, jsonValue);
                    // The whole entry is added, not only the key and text, so Gson in
                    // getSPHashMapList can fill every ServiceProviderDetails field from it.
                    listingArray.put(jsonArray.get(i));
                }
            }
            // The BA-only map built here replaces serviceProviderMap inside getSPHashMapList, in
            // step with the dialog's list.
            getSPHashMapList(hashMap, listingArray);
        } catch (Exception e) {
        }
    }


    /**
     * The position codes are 1 repeat, 2 email receipt, 3 report an issue and 4 complaint status;
     * any other value does nothing.
     */
    @Override
    public void onTransactionAction(RechargeTransactions model, int position) {
        if (position == 1) {
            // Compares the transaction's provider with the map keys, ignoring case. If the map
            // does not hold the key yet, for example before loading finishes, nothing opens. Each
            // key that matches starts its own BillAvenueGasScreenTwo.
            for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
                if (model.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                    // The bill-fetch flag comes from the cached list only, so it is false when
                    // there is no cache.
                    Boolean billFetchEnabled = fetchSPDetailsFromSelectedRepeatKey(entry.getKey());
                    Intent intent = new Intent(BillAvenueGasScreenOne.this, BillAvenueGasScreenTwo.class);
                    intent.putExtra("isFromRepeat", model);
                    intent.putExtra("serviceKey", entry.getKey());
                    intent.putExtra("serviceValue", entry.getValue());
                    intent.putExtra("isBillFetchEnabled", billFetchEnabled);
                    startActivity(intent);
                }
            }

        } else if (position == 2) {
            // On API 23 to 29, the receipt is requested here only if write permission is
            // already granted. Otherwise the permission is asked for with request code 1000, and
            // the receipt is sent from onRequestPermissionsResult once it is granted.
            if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                int permissionCheck = this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                    // Stored before the request so the result callback knows which receipt to
                    // send.
                    pendingReceiptOrderId = model.getOrderID();
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                } else {
                    callEmailApiForPrintReceipt(model.getOrderID());
                }
            } else {
                //below api 23, or api 30 and above
                callEmailApiForPrintReceipt(model.getOrderID());
            }
        } else if (position == 3) {
            Intent intent = new Intent(BillAvenueGasScreenOne.this, BAReportAnIssue.class);
            // Screen two of the report flow is keyed by the transaction's IPOptional6 value,
            // passed as txnRefId.
            intent.putExtra("txnRefId", model.getIPOptional6());
            startActivity(intent);
        } else if (position == 4) {
            // Asks the server for the status of an existing complaint by its ID; see
            // formFinalReportIssueAndSendToSwitch.
            formFinalReportIssueAndSendToSwitch(model.getComplaintId());

        }
    }


    /**
     * Despite the parameter name, jsonValue is a provider key. It returns false when the cache has
     * length 0 or 1, or when reading or parsing it fails.
     */
    private Boolean fetchSPDetailsFromSelectedRepeatKey(String jsonValue) {
        Boolean billFetchEnabled = false;
        try {
            String string = getStaticDataBaseContent().getGas();

            if (string.length() > 1) {
                JSONArray jsonArray = new JSONArray(string);
                billFetchEnabled = filterRepeatServiceProviderDetails(jsonArray, jsonValue);
            } else {
                billFetchEnabled = false;
            }
        } catch (Exception e) {
            billFetchEnabled = false;
        }
        //returning bill fetch value
        return billFetchEnabled;
    }

    /**
     * Returns BillFetchEnabled of the first entry whose Value equals KEY, ignoring case, and false
     * when none matches. Text and Integration are read for every entry before the key check, so an
     * earlier entry missing either one throws and the result is false. A BillFetchEnabled that is
     * not a JSON boolean fails the cast and also gives false.
     */
    private Boolean filterRepeatServiceProviderDetails(JSONArray jsonArray, String KEY) {
        //return boolean value
        HashMap<String, String> hashMap = new HashMap<>();
        JSONArray listingArray = new JSONArray();
        Boolean billFetchEnabled = false;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject explrObject = (JSONObject) jsonArray.get(i);
                String jsonKey = "" + explrObject.get("Value");
                String jsonValue = (String) explrObject.get("Text");
                String integration = (String) explrObject.get("Integration");
                if (jsonKey.equalsIgnoreCase(KEY)) {
                    //getting only BillfetchEnabled
                    billFetchEnabled = (Boolean) explrObject.get("BillFetchEnabled");
                    return billFetchEnabled;
                }
            }
        } catch (Exception e) {
            return false;
        }

        return billFetchEnabled;
    }

    private void formFinalReportIssueAndSendToSwitch(String complaintId) {
        Document doc = getFullyFormedDoc();
        // Builds a complaint-tracking request of type Transaction for one complaint ID with the
        // getElementFromDoc helper, and sends it through VolleyCallBackRequest.
        TA.setAttribute("type", "BA_complaintRegistrationReq");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));

        TA.appendChild(getElementFromDoc("Statement", "ComplaintTracking"));
        TA.appendChild(getElementFromDoc("complaintType", "Transaction"));
        TA.appendChild(getElementFromDoc("complaintId", complaintId));

        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));
        String normalRequest = formNormalRequest(doc);
        String EncryRequest = formFinalRequest(normalRequest);

        new VolleyCallBackRequest(EncryRequest, normalRequest, this).setResponseListener(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject resultobj = new JSONObject(response);
                    // The response code's length picks the dialog. A 4-character code such as
                    // "2920" shows complaintStatus, and a code longer than 4 shows the server's
                    // Message. A shorter code shows nothing. A response that is not JSON, or that
                    // lacks the expected field, shows the generic unavailable dialog.
                    if (responseCode.length() == 4) {
                        pop.showInfoDialog(BillAvenueGasScreenOne.this, "Complaint Status : " + resultobj.getString("complaintStatus"));
                    } else if (responseCode.length() > 4) {
                        String errorMsg = resultobj.getString("Message");
                        pop.showErrorDialog(BillAvenueGasScreenOne.this, getAppropriateLangText("oops"), errorMsg);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(BillAvenueGasScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });

    }

    /**
     * Requests the receipt for one order, sent to the stored email ID. The transaction-detail and
     * Option fields go out empty, with Statement set to "Search". The reply reaches
     * handleStringForPDFConversion only under the conditions noted inside.
     */
    private void callEmailApiForPrintReceipt(String OrderId) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");
        Element e1 = doc.createElement("Machine_Id");
        e1.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(e1);

        e1 = doc.createElement("Mobile_num");
        e1.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(e1);


        e1 = doc.createElement("OrderID");
        e1.appendChild(doc.createTextNode(OrderId));
        TA.appendChild(e1);

        e1 = doc.createElement("Trxn_category");
        e1.appendChild(doc.createTextNode(""));
        TA.appendChild(e1);

        e1 = doc.createElement("Trxn_Status");
        e1.appendChild(doc.createTextNode(""));
        TA.appendChild(e1);

        e1 = doc.createElement("Ach_Details");
        e1.appendChild(doc.createTextNode(""));
        TA.appendChild(e1);

        e1 = doc.createElement("Trxn_Details");
        e1.appendChild(doc.createTextNode(""));
        TA.appendChild(e1);

        e1 = doc.createElement("Trxn_Subject");
        e1.appendChild(doc.createTextNode(""));
        TA.appendChild(e1);

        e1 = doc.createElement("email_ID");
        e1.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(e1);

        e1 = doc.createElement("Statement");
        e1.appendChild(doc.createTextNode("Search"));
        TA.appendChild(e1);

        e1 = doc.createElement("Option1");
        e1.appendChild(doc.createTextNode(""));
        TA.appendChild(e1);

        e1 = doc.createElement("Option2");
        e1.appendChild(doc.createTextNode(""));
        TA.appendChild(e1);

        e1 = doc.createElement("Option3");
        e1.appendChild(doc.createTextNode(""));
        TA.appendChild(e1);

        e1 = doc.createElement("Date");
        e1.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(e1);

        String normalRequest = formNormalRequest(doc);
        String EncryRequest = formFinalRequest(normalRequest);

        new ServerRequest(EncryRequest, normalRequest, this, Boolean.TRUE).setResponseListener(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                            JSONObject resultobj = new JSONObject(response);
                            // getString throws if Message is absent, which skips PDF conversion
                            // even when processType is 0.
                            String Message = resultobj.getString("Message");

                            // The receipt is converted only when processType is 0. Other values
                            // leave the response unused here.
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
     * Expects a JSON object whose ServiceProviderDetails holds the provider array. A parse failure
     * or a missing key shows the generic error dialog. Failures inside handleServiceProviderData
     * are swallowed there and show nothing.
     */
    public void handle_response_browse_plans(String response) {
        try {
            JSONObject resultobj = new JSONObject(response);
            handleServiceProviderData((JSONArray) resultobj.get("ServiceProviderDetails"));
        } catch (Exception e) {
            pop.showErrorDialog(BillAvenueGasScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }

    /**
     * Needs a map and an array built from the same entries. Sorting changes only the dialog order;
     * onFinishText looks the choice up by its text, so the order does not affect the lookup.
     * putParcelableArrayList requires ServiceProviderDetails to be Parcelable.
     */
    public void getSPHashMapList(HashMap<String, String> hashMap, JSONArray jsonArray) {
        serviceProviderMap = hashMap;
        Type type = new TypeToken<ArrayList<ServiceProviderDetails>>() {
        }.getType();
        serviceProviderList = new Gson().fromJson(jsonArray.toString(), type);
        Collections.sort(serviceProviderList, ServiceProviderDetails.comparator);

        // The dialog receives the sorted list under the bundle key "Recharge" and reports the
        // chosen row back through onFinishText.
        serviceProviderDialog = new SearchableListDialog(10);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Recharge", serviceProviderList);
        serviceProviderDialog.setArguments(bundle);
        serviceProviderDialog.show(getSupportFragmentManager(), "fragment");
    }

    @Override
    public void onFinishText(String stateName, int state, int cityName) {
        // stateName is the display text of the chosen row. The field is set even when no map value
        // matches it.
        serviceProviderEditText.setText(stateName);
        // Reverse lookup from text to key. If two providers share the same Text, the one HashMap
        // iterates last wins, and the iteration order is not fixed.
        for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
            if (stateName.equals(entry.getValue())) {
                selectedServiceProviderKey = entry.getKey();
                selectedServiceProviderValue = entry.getValue();
            }
        }

        // Finds the list entry for the key, ignoring case. If several match, the last one is kept.
        for (ServiceProviderDetails serviceProvider : serviceProviderList) {
            if (serviceProvider.getValue().equalsIgnoreCase(selectedServiceProviderKey)) {
                selectedServiceProvider = serviceProvider;
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Sends the receipt only for request code 1000, a first result of granted and an order ID
        // still pending. A denial just drops the pending ID.
        if (requestCode == 1000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingReceiptOrderId != null) {
            callEmailApiForPrintReceipt(pendingReceiptOrderId);
        }
        pendingReceiptOrderId = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads recent transactions each time the screen returns to the foreground, for example
        // on coming back from screen two.
        getRecentStatements("Gas");
        view_resumed(this);
    }

    /**
     * Unlike the other requests it sends no Date element. The tag "recent_recharge" and the
     * progress bar go to VolleyCallBackRequestNew.
     */
    public void getRecentStatements(final String statement) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");
        Element e1 = doc.createElement("Machine_Id");
        e1.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(e1);

        e1 = doc.createElement("Mobile_num");
        e1.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(e1);

        e1 = doc.createElement("Session_Id");
        e1.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(e1);

        e1 = doc.createElement("Statement");
        e1.appendChild(doc.createTextNode(statement));
        TA.appendChild(e1);


        String normalRequest = formNormalRequest(doc);
        String EncryRequest = formFinalRequest(normalRequest);

        new VolleyCallBackRequestNew(EncryRequest, normalRequest, this, R.id.progressBar, "recent_recharge").setResponseListener(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {


                    // Response code "2920" means there is a list to show. A code of 5 or more
                    // characters shows the empty message and hides the list. Any other code, such
                    // as another 4-character one, leaves both views as they were.
                    if (responseCode.equals("2920")) {
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("Recent Transactions");
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONObject reponseObject = new JSONObject(response);
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        Gson gson = builder.create();
                        // A missing GetRecentTRXNs array throws, which is caught below, and the
                        // views stay unchanged.
                        JSONArray jsonArray = (JSONArray) reponseObject.get("GetRecentTRXNs");

                        ArrayList<RechargeTransactions> data;
                        Type listType = new TypeToken<ArrayList<RechargeTransactions>>() {
                        }.getType();
                        data = gson.fromJson(jsonArray.toString(), listType);
                        // Passing this activity as the listener routes each row's button taps back
                        // to onTransactionAction.
                        RechargeTransactionsAdapter adapter = new RechargeTransactionsAdapter(data, BillAvenueGasScreenOne.this, "Order ID.", Boolean.TRUE);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(BillAvenueGasScreenOne.this));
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
	 * Fills serviceProviderMap from the cached gas list, keeping only BA entries, and then
	 * requests recent transactions. A cache of length 0 or 1 goes to the server path instead. So
	 * does any failure, such as an entry without Integration, and then the partly filled map is
	 * replaced once the server replies.
	 */
	public void getServiceProvider(String statement){
		try{
			String string = getStaticDataBaseContent().getGas();

			if (string.length() > 1) {
				JSONArray jsonArray = new JSONArray(string);
				serviceProviderMap = new HashMap<>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject explrObject = (JSONObject) jsonArray.get(i);
					String key = "" + explrObject.get("Value");
					String value = (String) explrObject.get("Text");
					//getting integration
					String integration = (String) explrObject.get("Integration");
					// Only entries whose Integration is "BA", ignoring case, become keys that
					// repeat and selection lookups can match.
					if (integration.equalsIgnoreCase("BA")) {
						serviceProviderMap.put(key, value);
					}
				}
				getRecentStatements(statement);
			}else {
				handleServiceRequestHandling(statement);
			}
		}catch (Exception e){
			handleServiceRequestHandling(statement);
		}
	}


}
