/*
 * Runs a postpaid bill screen where the user picks a service provider and sees recent postpaid
 * transactions, with actions on each row. Loading starts from the stored postpaid provider JSON
 * when it holds more than one character, and otherwise from a Get_MasterTableData server request.
 * Either path fills serviceProviderMap (key to display text) and then requests recent
 * transactions. Tapping the provider field builds a BA-only list and shows it in a
 * SearchableListDialog. onFinishText maps the chosen text back to a key and a
 * ServiceProviderDetails, which the proceed button hands to BillAvenuePostPaidScreenTwo; the
 * repeat row action needs serviceProviderMap already filled.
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements both the picker's text callback and the transaction adapter's row-action callback;
 * each is handled further down.
 */
public class BillAvenuePostPaidScreenOne extends BaseActivity implements SearchableListDialog.OnTextSelectedListener, RechargeTransactionsAdapter.OnRepeatButtonClickListener {

    private LinearLayout dynamicLayout;
    /**
     * Order id waiting on the storage permission answer; it is set just before the request and
     * cleared on every onRequestPermissionsResult call.
     */
    private String pendingReceiptOrderId;

    /**
     * Input layout wrapping the provider field; its hint and its error both ask the user to select
     * a provider.
     */
    private CustomTextInputLayout amountLayout;


    /**
     * Provider field, filled by onFinishText from the picker; whether it is empty decides if the
     * proceed button moves on.
     */
    private CustomEditTextPaste additionalLayout;

    /**
     * Proceed button that opens the second screen.
     */
    private CustomAppCompatButton payChanValue;

    private LinearLayout pageButtonsLayout;

    TextView headerTextView;

    RecyclerView recyclerView;

    /**
     * Provider key to display text. getServiceProvider, the server fallback and getSPHashMapList
     * each replace it whole; onFinishText and the repeat action read it.
     */
    HashMap<String, String> serviceProviderMap = new HashMap();

    String pendingKey = "";

    String serviceName = "";

    String billerName = "";

    /**
     * Display text of the provider last chosen in the picker.
     */
    String serviceValue = "";


    String billFetchEnabled = "";
    String billAmount = "";
    String dueDate = "";

    String amountInputLayout = "";

    String amountEditText = "";

    String additionalEditText = "";

    /**
     * Key of the provider last chosen in the picker, used to find its ServiceProviderDetails.
     */
    String amountFixed = "";

    String billerCode = "";

    String billerId = "";

    String emailAddress = "";

    String orderId = "";

    String statementTitle = "";

    String statusText = "";

    String errorMessage = "";

    /**
     * Sorted provider list given to the picker and searched by onFinishText; getSPHashMapList sets
     * it before the dialog is shown.
     */
    ArrayList<ServiceProviderDetails> serviceProviderList;

    SearchableListDialog optionListDialog;

    String lastInput = "";

    String outputText = "";

    /**
     * Provider passed to screen two; it stays null, or at an earlier choice, when a chosen key has
     * no match in the list.
     */
    ServiceProviderDetails selectedServiceProvider;


    @Override
    public String pageTitle() {
        return getAppropriateLangText("mobilePostpaid");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;

    }

    @Override
    public void intializeEditableFields() {
        // The provider field's layout shows the select-provider prompt as its hint.
        amountLayout.setHint(getAppropriateLangText("selectServiceProvider"));
    }

    @Override
    public void activityLoaded() {
        // Loads providers and then recent transactions as soon as the screen is ready.
        getServiceProvider("Postpaid");
        payChanValue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the field's text is checked, so the extra carries whatever
                // selectedServiceProvider holds at that moment.
                if(additionalLayout.getText().toString().isEmpty()){
                    amountLayout.setError(getAppropriateLangText("selectServiceProvider"));
                }
                else{
                    Intent i = new Intent(BillAvenuePostPaidScreenOne.this, BillAvenuePostPaidScreenTwo.class);
                    i.putExtra("ServiceProviderDetails", selectedServiceProvider);
                    startActivity(i);
                }
            }
        });

        additionalLayout.addTextChangedListener(new ErrorClearingTextWatcher(additionalLayout, amountLayout));

        additionalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any error left by the proceed check before the picker opens.
                amountLayout.setErrorEnabled(false);
                btnSelectServiceProvider(view);

            }
        });

    }

    /**
     * Opens the provider picker from the stored postpaid JSON. A string of one character or less,
     * a null store or unparsable JSON all go to the server request, whose reply opens the picker
     * instead. For example "[]" passes the length check and opens an empty picker.
     */
    public void btnSelectServiceProvider(View view){
        String postpaid = "";
        try {
            postpaid = getStaticDataBaseContent().getPostpaid();
            if(postpaid.length()>1){
                JSONArray serviceProviderArray = new JSONArray(postpaid);

                handleServiceProviderData(serviceProviderArray);

            }
            else {
                switchToServiceRequestHandling(view);
            }

        }catch (Exception e){
            switchToServiceRequestHandling(view);
        }

    }


    @Override
    public void findViews() {

        dynamicLayout = findViewById(R.id.rechargeEditTextLayout);

        amountLayout = findViewById(R.id.input_layout_serviceprovider);

        additionalLayout = findViewById(R.id.etServiceProvider);

        pageButtonsLayout = findViewById(R.id.llrechPageButtons);


        payChanValue = findViewById(R.id.btnRechProceed);


        headerTextView = findViewById(R.id.header);
        recyclerView = findViewById(R.id.recyclerView);

    }



    /**
     * Sends a GetRecentTransactions request whose Statement element carries the given string
     * (callers pass "Postpaid") and shows the reply in the list.
     */
    public void getRecentStatements(String map) {
        {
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
            Statement.appendChild(doc.createTextNode(map));
            TA.appendChild(Statement);

            String normalRequest = formNormalRequest(doc);

            String encriptedRequest = formFinalRequest(normalRequest);

            new VolleyCallBackRequestNew(encriptedRequest, normalRequest, this, R.id.progressBar, "recent_recharge").setResponseListener(new FinalResponseListener() {
                @Override
                public void processFinalResponse(String response, String responseCode, int processType) {
                    try {

                        // Code 2920 means there are rows to show. A code of five or more
                        // characters shows the empty message, and any other code leaves the views
                        // as they were.
                        if (responseCode.equals("2920")) {
                            // Header and list become visible before parsing, so a reply that fails
                            // to parse still shows them, with the list keeping any earlier
                            // adapter.
                            headerTextView.setVisibility(View.VISIBLE);
                            headerTextView.setText("Recent Transactions");
                            recyclerView.setVisibility(View.VISIBLE);
                            JSONObject respObject = new JSONObject(response);
                            GsonBuilder builder = new GsonBuilder();
                            builder.serializeNulls();
                            Gson gson = builder.create();

                            // Each entry of GetRecentTRXNs is mapped onto RechargeTransactions by
                            // Gson.
                            JSONArray requestArray = (JSONArray) respObject.get("GetRecentTRXNs");

                            Type type = new TypeToken<ArrayList<RechargeTransactions>>() {
                            }.getType();

                            ArrayList<RechargeTransactions> arrayList = gson.fromJson(requestArray.toString(), type);


                            // This activity is passed in, and it implements the adapter's
                            // row-action listener handled in onTransactionAction.
                            RechargeTransactionsAdapter recAdapter = new RechargeTransactionsAdapter(arrayList, BillAvenuePostPaidScreenOne.this, "Order ID.", true);

                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView.setLayoutManager(new LinearLayoutManager(BillAvenuePostPaidScreenOne.this));
                            recyclerView.setAdapter(recAdapter);
                        } else if (responseCode.length() >= 5) {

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
    }

    /**
     * Replaces serviceProviderMap with the given map, turns the array into a
     * ServiceProviderDetails list sorted by ServiceProviderDetails.comparator, and shows a new
     * picker dialog holding it under the "Recharge" key. Every call creates and shows another
     * dialog.
     */
    public void getSPHashMapList(HashMap<String,String> keyAndValue, JSONArray requestArray) {
        serviceProviderMap = keyAndValue;
        Type type = new TypeToken<ArrayList<ServiceProviderDetails>>(){}.getType();
        Gson gson = new Gson();
        serviceProviderList = gson.fromJson(requestArray.toString(), type);
        Collections.sort(serviceProviderList, ServiceProviderDetails.comparator);

        optionListDialog = new SearchableListDialog(10);
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putParcelableArrayList("Recharge", serviceProviderList);

        optionListDialog.setArguments(fragmentBundle);
        optionListDialog.show(BillAvenuePostPaidScreenOne.this.getSupportFragmentManager(), "fragment");

    }

    /**
     * Fills serviceProviderMap with only the BA entries of the stored postpaid JSON and then loads
     * recent transactions with the filter. A missing Value, Text or Integration key, a non-string
     * Text or Integration, or a null or too short store sends the work to the server request
     * instead, so one bad entry discards the whole stored list.
     */
    public void getServiceProvider(String filter) {
        try {
            String postpaid = getStaticDataBaseContent().getPostpaid();
            if (postpaid.length() > 1) {
                JSONArray serviceProviderArray = new JSONArray(postpaid);
                serviceProviderMap = new HashMap<String, String>();
                for (int i = 0; i < serviceProviderArray.length(); i++) {
                    JSONObject object = (JSONObject) serviceProviderArray.get(i);
                    // Value is joined with an empty string so numeric and string values both
                    // become map keys; for example 12 becomes "12".
                    String value = object.get("Value") + "";
                    String text = (String) object.get("Text");
                    String integration = (String) object.get("Integration");
                    if (integration.equalsIgnoreCase("BA")) {
                        serviceProviderMap.put(value, text);
                    }
                }

                getRecentStatements(filter);
            } else {
                handleServiceRequestHandling(filter);
            }
        } catch (Exception e) {
            handleServiceRequestHandling(filter);
        }

    }



    /**
     * Fetches provider master data with the filter as Statement plus the current Date. It then
     * fills serviceProviderMap from ServiceProviderDetails and loads recent transactions.
     */
    private void handleServiceRequestHandling(String map) {
        final Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");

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
        Statement.appendChild(doc.createTextNode(map));
        TA.appendChild(Statement);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String normalRequest = formNormalRequest(doc);

        String encriptedRequest = formFinalRequest(normalRequest);

        new VolleyCallBackRequestNew(encriptedRequest, normalRequest, this, R.id.progressBar, map).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Unlike the stored path, every entry is kept whatever its Integration. A
                    // failure part way leaves the map holding the entries read so far and skips
                    // the recent-transaction load.
                    serviceProviderMap = new HashMap<String, String>();
                    JSONObject respObject = new JSONObject(response);
                    JSONArray serviceProvider = (JSONArray) respObject.get("ServiceProviderDetails");
                    for (int i = 0; i < serviceProvider.length(); i++) {
                        JSONObject object = (JSONObject) serviceProvider.get(i);
                        String value = object.get("Value") + "";
                        String text = (String) object.get("Text");
                        serviceProviderMap.put(value, text);
                    }

                    getRecentStatements(map);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the same master data request with the statement fixed to Postpaid, but its reply goes
     * to handle_response_browse_plans, which opens the picker instead of loading transactions.
     */
    private void switchToServiceRequestHandling(View view) {
        final Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");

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
        Statement.appendChild(doc.createTextNode("Postpaid"));
        TA.appendChild(Statement);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String normalRequest = formNormalRequest(doc);

        String encriptedRequest = formFinalRequest(normalRequest);

        new VolleyCallBackRequest(encriptedRequest, normalRequest, BillAvenuePostPaidScreenOne.this).setResponseListener(new FinalResponseListener() {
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
     * Keeps only "BA" entries, adding each one to both the key/text map and the array, so the
     * picker list and the map describe the same providers. Entries without Text or Integration
     * are skipped. Any other missing key or wrong type ends in the empty catch, and no picker is
     * shown.
     */
    private void handleServiceProviderData(JSONArray value) {
        try {
            JSONObject object = null;
            String value1 = "";
            String text = "";
            HashMap<String, String> regionMap = new HashMap<String, String>();
            JSONArray valueNew = new JSONArray();
            for (int i = 0; i < value.length(); i++) {
                object = (JSONObject) value.get(i);
                if (!object.has("Text") || !object.has("Integration")) {
                    continue;
                }
                value1 = object.get("Value") + "";
                text = (String) object.get("Text");
                String integration = (String) object.get("Integration");
                if (integration.equalsIgnoreCase("BA")) {
                    regionMap.put(value1, text);
                    // The whole entry is added, not just Value and Text, so the list built from it
                    // keeps every field the map leaves out.
                    valueNew.put(value.get(i));
                }
            }

            getSPHashMapList(regionMap, valueNew);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on request 1000 with a grant and a stored order id. A denial, or a cancel with
        // empty grantResults, produces no receipt.
        if (requestCode == 1000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingReceiptOrderId != null) {
            callEmailApiForPrintReceipt(pendingReceiptOrderId);
        }
        // Cleared on every result so a stale order id is never used by a later grant.
        pendingReceiptOrderId = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads recent transactions each time the screen resumes.
        getRecentStatements("Postpaid");
        view_resumed(this);
    }

    @Override
    public void onFinishText(String enteredText, int selectedKey, int pos) {
        additionalLayout.setText(enteredText);
        for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
            if (enteredText.equals(entry.getValue())) {
                amountFixed = entry.getKey();
                serviceValue = entry.getValue();
            }

        }
        for (ServiceProviderDetails spd : serviceProviderList) {
            if (spd.getValue().equalsIgnoreCase(amountFixed)) {
                selectedServiceProvider = spd;
            }
        }
    }


    /**
     * Parses the reply's ServiceProviderDetails array and opens the picker. A non-JSON reply or a
     * missing array shows the service-unavailable dialog, while errors inside
     * handleServiceProviderData are caught there and show nothing.
     */
    public void handle_response_browse_plans(final String response) {
        try {
            JSONObject obj = new JSONObject(response);
            JSONArray serviceProviderArray = (JSONArray) obj.get("ServiceProviderDetails");
            handleServiceProviderData(serviceProviderArray);
        } catch (Exception e) {
            pop.showErrorDialog(BillAvenuePostPaidScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }


    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen1;
    }


    /**
     * Requests an emailed receipt for one order, sending the user's email and Statement Search;
     * the other fields are sent empty.
     */
    private void callEmailApiForPrintReceipt(String orderID) {
        final Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element OrderID = doc.createElement("OrderID");
        OrderID.appendChild(doc.createTextNode(orderID));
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

        Element eMail_ID = doc.createElement("email_ID");
        eMail_ID.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(eMail_ID);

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
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String normalRequest = formNormalRequest(doc);

        String encriptedRequest = formFinalRequest(normalRequest);

        new ServerRequest(encriptedRequest, normalRequest, BillAvenuePostPaidScreenOne.this, true).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    final JSONObject resp = new JSONObject(response);
                    // getString throws when Message is absent, so such a reply skips the PDF step
                    // and only prints a stack trace.
                    String respTxt = resp.getString("Message");
                    // Only processType 0 produces a PDF, and other values are ignored.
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
    public void onTransactionAction(RechargeTransactions transactions, int actionCode) {
        // Repeat finds the map key matching the row's provider ignoring case and opens screen two
        // with the transaction, the key, its text and the bill-fetch flag. No match, or an empty
        // map before loading ends, does nothing; keys differing only in case would each start an
        // activity.
        if (actionCode == 1) {
            for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
                if (transactions.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                    Boolean isBillFetchEnabled = fetchSPDetailsFromSelectedRepeatKey(entry.getKey());
                    Intent intent = new Intent(BillAvenuePostPaidScreenOne.this, BillAvenuePostPaidScreenTwo.class);
                    intent.putExtra("isFromRepeat", transactions);
                    intent.putExtra("serviceKey", entry.getKey());
                    intent.putExtra("serviceValue", entry.getValue());
                    intent.putExtra("isBillFetchEnabled", isBillFetchEnabled);
                    startActivity(intent);
                }

            }

        } else if (actionCode == 2) {
            // On API 23 to 29 the storage permission is checked first.
            if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // Request code 1000. The receipt is requested from onRequestPermissionsResult
                    // once the permission is granted.
                    pendingReceiptOrderId = transactions.getOrderID();
                    requestPermissions(permissions, 1000);
                } else {
                    callEmailApiForPrintReceipt(transactions.getOrderID());
                }
            } else {
                // Below API 23, and from API 30 on, the receipt is requested without a permission
                // check.
                callEmailApiForPrintReceipt(transactions.getOrderID());
            }

        } else if (actionCode == 3) {
            // Report an issue: the transaction's IPOptional6 value is passed as the reference id.
            Intent intent = new Intent(BillAvenuePostPaidScreenOne.this, BAReportAnIssue.class);
            intent.putExtra("txnRefId", transactions.getIPOptional6());
            startActivity(intent);
        } else if (actionCode == 4) {
            // Tracks a complaint by the transaction's complaint id.
            formFinalReportIssueAndSendToSwitch(transactions.getComplaintId());

        }


    }

    /**
     * Sends a BA_complaintRegistrationReq with Statement ComplaintTracking and complaintType
     * Transaction for the given complaint id.
     */
    private void formFinalReportIssueAndSendToSwitch(String complaintID) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "BA_complaintRegistrationReq");

        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));

        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));

        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));

        TA.appendChild(getElementFromDoc("Statement", "ComplaintTracking"));

        TA.appendChild(getElementFromDoc("complaintType", "Transaction"));

        TA.appendChild(getElementFromDoc("complaintId", complaintID));

        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));


        String normalRequest = formNormalRequest(doc);

        String encriptedRequest = formFinalRequest(normalRequest);

        new VolleyCallBackRequest(encriptedRequest, normalRequest, BillAvenuePostPaidScreenOne.this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    final JSONObject resp = new JSONObject(response);
                    // The branch depends on the code's length. Four characters show
                    // complaintStatus, longer ones show Message as an error, and shorter ones show
                    // nothing; a missing key falls to the catch and its generic error.
                    if (responseCode.length() == 4) {
                        String refID = resp.getString("complaintStatus");
                        pop.showMessagePopup(BillAvenuePostPaidScreenOne.this, "Complaint Status : " + refID);
                    } else if (responseCode.length() > 4) {
                        String respTxt = resp.getString("Message");
                        pop.showErrorDialog(BillAvenuePostPaidScreenOne.this, getAppropriateLangText("oops"), respTxt);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(BillAvenuePostPaidScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }

    // Looks up whether bill fetch is enabled for the given service provider key in the stored postpaid list.
    private Boolean fetchSPDetailsFromSelectedRepeatKey(String selectedKey) {
        // Stored text of one character or less gives false; a null store or bad JSON is caught and
        // also gives false.
        Boolean billFetchEnabledForRepeat = false;
        try {
            String mobile = getStaticDataBaseContent().getPostpaid();
            if (mobile.length() > 1) {
                JSONArray serviceProviderArray = new JSONArray(mobile);
                billFetchEnabledForRepeat = filterRepeatServiceProviderDetails(serviceProviderArray, selectedKey);
            } else {
                return billFetchEnabledForRepeat;
            }

        } catch (Exception e) {
            return false;
        }
        return billFetchEnabledForRepeat;
    }

    /**
     * Returns BillFetchEnabled of the first entry whose Value equals the key ignoring case, and
     * false when none matches. Text and Integration are read from every entry before the key
     * check, so an earlier entry lacking either, or a non-Boolean flag, ends in the catch with
     * false.
     */
    private Boolean filterRepeatServiceProviderDetails(JSONArray value, String selectedKey) {
        JSONObject object = null;
        String value1 = "";
        String text = "";
        // This local map shadows the field, so nothing here changes the activity's provider map.
        HashMap<String, String> serviceProviderMap = new HashMap<String, String>();
        JSONArray valueNew = new JSONArray();
        try {
            for (int i = 0; i < value.length(); i++) {
                object = (JSONObject) value.get(i);
                value1 = object.get("Value") + "";
                text = (String) object.get("Text");
                String integration = (String) object.get("Integration");

                if (value1.equalsIgnoreCase(selectedKey)) {
                    Boolean billFetchEnabledForRepeat = (Boolean) object.get("BillFetchEnabled");
                    return billFetchEnabledForRepeat;
                }
            }
            if (!serviceProviderMap.isEmpty()) {
                getSPHashMapList(serviceProviderMap, valueNew);
            }
        } catch (Exception ex) {
            return false;
        }
        return false;
    }
}
