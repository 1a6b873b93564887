/*
 * Lets the user pick an electricity board for a bill payment and lists their recent electricity
 * transactions. Provider entries come from cached static data, or from a Get_MasterTableData
 * request when the cache is empty or cannot be parsed. Only entries whose Integration is "BA" are
 * kept. The chosen ServiceProviderDetails is passed to BillAvenueElectricityScreenTwo. Once
 * provider names are loaded, and again on each resume, a GetRecentTransactions request fills a
 * list whose row buttons repeat a payment, email a receipt, report an issue or check a complaint.
 * The serviceProviderNames map is shared: the load paths and the dialog path replace it, and the
 * selection and row handlers read it.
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
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Gets the provider the user picks through onFinishText, called by SearchableListDialog, and row
 * button presses through onTransactionAction, called by RechargeTransactionsAdapter.
 */
public class BillAvenueElectricityScreenOne extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener, RechargeTransactionsAdapter.OnRepeatButtonClickListener {

    private LinearLayout rechargeEditTextLayout;
    private CustomTextInputLayout serviceProviderInputLayout;
    private CustomEditText serviceProviderEditText;
    private LinearLayout pageButtonsLayout;
    private CustomAppCompatButton proceedButton;
    SearchableListDialog serviceProviderDialog;
    /**
     * Maps each provider's Value, turned into a String, to its display Text. getServiceProvider,
     * handleServiceRequestHandling and getSPHashMapList each replace the whole map. onFinishText
     * searches it by text and onTransactionAction searches it by key, so both depend on which path
     * filled it last.
     */
    HashMap<String, String> serviceProviderNames = new HashMap<>();
    RecyclerView recyclerView;
    TextView header;
    /**
     * Of these strings, selectedProviderKey and selectedProviderName are assigned here, by
     * onFinishText. selectedProviderKey is empty until a provider name is matched, and it keeps
     * its last value when a later pick finds no match.
     */
    String lastEnteredText = "", pendingText = "", searchText = "", selectedProviderName = "", previousText = "", tempText = "", widgetText = "", extraText = "", valueText = "", altText = "", selectedProviderKey = "", bText = "", cText = "", eText = "", fText = "", gText = "", hText = "", kText = "", lText = "", oText = "";
    /**
     * Filled only by getSPHashMapList, from the filtered JSON, and sorted there. It is null until
     * the dialog has been built once, and onFinishText iterates it.
     */
    ArrayList<ServiceProviderDetails> serviceProviders;
    /**
     * Set by onFinishText when a ServiceProviderDetails value matches selectedProviderKey, and
     * sent to the next screen by the proceed button. It stays null when no provider has matched
     * yet.
     */
    ServiceProviderDetails selectedServiceProvider;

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
        return getAppropriateLangText("electricity");
    }

    @Override
    public void activityLoaded() {
        // "ElectricityBoards" is only used as the Statement of the fallback master table request.
        // Once the names are loaded, recent transactions are requested.
        getServiceProvider("ElectricityBoards");
        // Proceed checks only that the provider field has text. A single space passes, because the
        // text is not trimmed. Empty text shows the localized selectServiceProvider error and the
        // screen stays open.
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(serviceProviderEditText.getText().toString().isEmpty()) {
                    serviceProviderInputLayout.setError(getAppropriateLangText("selectServiceProvider"));
                } else {
                    Intent i = new Intent(BillAvenueElectricityScreenOne.this, BillAvenueElectricityScreenTwo.class);
                    // ServiceProviderDetails travels as an Intent extra, so it must be Parcelable;
                    // getSPHashMapList also puts a list of them in a Bundle as parcelables.
                    i.putExtra("ServiceProviderDetails", selectedServiceProvider);
                    startActivity(i);
                }
            }
        });
        serviceProviderEditText.addTextChangedListener(new ErrorClearingTextWatcher(serviceProviderEditText, serviceProviderInputLayout));
        // The provider field works as a picker. A tap first turns off any shown error and then
        // opens the provider dialog through btnSelectServiceProvider.
        serviceProviderEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serviceProviderInputLayout.setErrorEnabled(false);
                btnSelectServiceProvider(view);
            }
        });
    }

    @Override
    public void findViews() {
        rechargeEditTextLayout = (LinearLayout) findViewById(R.id.rechargeEditTextLayout);
        serviceProviderInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_serviceprovider);
        serviceProviderEditText = (CustomEditText) findViewById(R.id.etServiceProvider);
        pageButtonsLayout = (LinearLayout) findViewById(R.id.llrechPageButtons);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.btnRechProceed);

        // header and recyclerView are shown, hidden and filled only by the response handler in
        // getRecentStatements.
        header = (TextView) findViewById(R.id.header);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public void intializeEditableFields() {
        serviceProviderInputLayout.setHint(getAppropriateLangText("selectServiceProvider"));
    }

    /**
     * Uses the cached board data when it is longer than one character. The data is parsed as a
     * JSON array, and handleServiceProviderData filters it and opens the dialog. A string of
     * length 0 or 1, a null value, whose length() throws, or text that is not a JSON array all
     * fall back to the network request instead.
     */
    public void btnSelectServiceProvider(View view) {
        try {
            String data = getStaticDataBaseContent().getElectricityBoards();
            if (data.length() > 1) {
                JSONArray allServiceProviderDetails = new JSONArray(data);
                handleServiceProviderData(allServiceProviderDetails);
            } else {
                switchToServiceRequestHandling(view);
            }
        } catch (Exception e) {
            switchToServiceRequestHandling(view);
        }
    }

    /**
     * Builds a Get_MasterTableData request for the ElectricityBoards statement and sends it with
     * VolleyCallBackRequest. The reply goes to handle_response_browse_plans, which filters it and
     * opens the same dialog as the cached path.
     */
    private void switchToServiceRequestHandling(View view) {
        final Document req_DOC = getFullyFormedDoc();
        // The type attribute is set on TA before the child elements are appended, and every
        // request builder in this class follows the same order.
        TA.setAttribute("type", "Get_MasterTableData");
        {
            Element ourCustomerMobileNumber = req_DOC.createElement("Machine_Id");
            ourCustomerMobileNumber.appendChild(req_DOC.createTextNode(gv.getMachineId()));
            TA.appendChild(ourCustomerMobileNumber);
        }

        {
            Element ourCustomerMobileNumber = req_DOC.createElement("Mobile_num");
            ourCustomerMobileNumber.appendChild(req_DOC.createTextNode(gv.getMobileNumber()));
            TA.appendChild(ourCustomerMobileNumber);
        }

        {
            Element ourCustomerSessionID = req_DOC.createElement("Session_Id");
            ourCustomerSessionID.appendChild(req_DOC.createTextNode(gv.getSessionId()));
            TA.appendChild(ourCustomerSessionID);
        }

        {
            Element statementElement = req_DOC.createElement("Statement");
            statementElement.appendChild(req_DOC.createTextNode("ElectricityBoards"));
            TA.appendChild(statementElement);
        }

        {
            Element statementElement = req_DOC.createElement("Date");
            statementElement.appendChild(req_DOC.createTextNode(gv.getCurrentDate()));
            TA.appendChild(statementElement);
        }
        // The final request string is derived from the normal one. Both are handed to the request
        // object.
        final String normalRequestString = formNormalRequest(req_DOC);

        final String finalReq = formFinalRequest(normalRequestString);

        new VolleyCallBackRequest(finalReq, normalRequestString, BillAvenueElectricityScreenOne.this)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            // handle_response_browse_plans catches its own parse errors and shows
                            // a dialog, so this catch only sees errors thrown outside that method.
                            handle_response_browse_plans(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void handle_response_browse_plans(String response) {
        try {
            // A response that is not a JSON object also lands in the catch and shows the
            // temporarily-unavailable message.
            JSONObject json = new JSONObject(response);
            // A missing or non-array ServiceProviderDetails throws inside the try below, and then
            // an error message is shown instead of the dialog.
            JSONArray allServiceProviderDetails = (JSONArray) json.get("ServiceProviderDetails");
            handleServiceProviderData(allServiceProviderDetails);
        } catch (Exception e) {
            pop.showErrorDialog(BillAvenueElectricityScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }

    /**
     * Keeps only entries whose Integration is "BA", ignoring case. The name map and the JSON array
     * are filtered in the same pass, so both hold the same providers. An entry missing Value, Text
     * or Integration, or whose Text is not a string, throws. Then the whole list is dropped and an
     * error message is shown instead of the dialog.
     */
    private void handleServiceProviderData(JSONArray allServiceProviderDetails) {
        HashMap<String, String> serviceProvidersHashMap = new HashMap<>();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int indx = 0; indx < allServiceProviderDetails.length(); indx++) {
                JSONObject jsonObject = (JSONObject) allServiceProviderDetails.get(indx);
                // Concatenating with an empty string turns a numeric Value into text, for example
                // 12 becomes "12". The keys then match the String keys used by onFinishText and
                // onTransactionAction.
                String rkey = "" + jsonObject.get("Value");
                String rtext = (String) jsonObject.get("Text");

                String integrationType = (String) jsonObject.get("Integration");

                if (integrationType.equalsIgnoreCase("BA")) {
                    serviceProvidersHashMap.put(rkey, rtext);
                    // The whole entry is kept, not only Value and Text, so Gson in
                    // getSPHashMapList can map every field of ServiceProviderDetails.
                    jsonArray.put(allServiceProviderDetails.get(indx));
                }
            }
            // Failures inside getSPHashMapList, such as Gson mapping or showing the dialog, are
            // caught here too and show the same error message.
            getSPHashMapList(serviceProvidersHashMap, jsonArray);
        } catch (Exception e) {
            pop.showErrorDialog(BillAvenueElectricityScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        }
    }

    /**
     * Uses the same cache test as btnSelectServiceProvider. It only fills serviceProviderNames,
     * without opening a dialog, and then asks for recent transactions. myStatement is used only by
     * the fallback request.
     */
    public void getServiceProvider(String myStatement) {
        try {
            String data = getStaticDataBaseContent().getElectricityBoards();
            if (data.length() > 1) {
                JSONArray allServiceProviderDetails = new JSONArray(data);
                // The map is replaced before the loop. An entry that throws partway through leaves
                // a partly filled map, and control then moves to the network fallback, which
                // replaces the map again if it succeeds.
                serviceProviderNames = new HashMap<>();
                for (int indx = 0; indx < allServiceProviderDetails.length(); indx++) {
                    JSONObject jsonObject = (JSONObject) allServiceProviderDetails.get(indx);
                    String rkey = "" + jsonObject.get("Value");
                    String rtext = (String) jsonObject.get("Text");
                    String rAlt = (String) jsonObject.get("Integration");
                    if (rAlt.equalsIgnoreCase("BA")) {
                        serviceProviderNames.put(rkey, rtext);
                    }
                }
                // Recent transactions are fetched after the names are loaded, so the repeat action
                // in onTransactionAction can match a transaction's provider against this map.
                getRecentStatements(myStatement);
            } else {
                handleServiceRequestHandling(myStatement);
            }
        } catch (Exception e) {
            handleServiceRequestHandling(myStatement);
        }
    }

    /**
     * Does the same request as switchToServiceRequestHandling, with the caller's statement. It
     * uses VolleyCallBackRequestNew with the progressBar view id and myStatement. The reply only
     * refills serviceProviderNames and then loads recent transactions.
     */
    private void handleServiceRequestHandling(String myStatement) {
        final Document req_DOC = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        {
            Element ourCustomerMobileNumber = req_DOC.createElement("Machine_Id");
            ourCustomerMobileNumber.appendChild(req_DOC.createTextNode(gv.getMachineId()));
            TA.appendChild(ourCustomerMobileNumber);
        }

        {
            Element ourCustomerMobileNumber = req_DOC.createElement("Mobile_num");
            ourCustomerMobileNumber.appendChild(req_DOC.createTextNode(gv.getMobileNumber()));
            TA.appendChild(ourCustomerMobileNumber);
        }

        {
            Element ourCustomerSessionID = req_DOC.createElement("Session_Id");
            ourCustomerSessionID.appendChild(req_DOC.createTextNode(gv.getSessionId()));
            TA.appendChild(ourCustomerSessionID);
        }

        {
            Element statementElement = req_DOC.createElement("Statement");
            statementElement.appendChild(req_DOC.createTextNode(myStatement));
            TA.appendChild(statementElement);
        }

        {
            Element statementElement = req_DOC.createElement("Date");
            statementElement.appendChild(req_DOC.createTextNode(gv.getCurrentDate()));
            TA.appendChild(statementElement);
        }
        final String normalRequestString = formNormalRequest(req_DOC);

        final String finalReq = formFinalRequest(normalRequestString);

        new VolleyCallBackRequestNew(finalReq, normalRequestString, BillAvenueElectricityScreenOne.this, R.id.progressBar, myStatement)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            JSONObject jsonIPObj = new JSONObject(response);
                            JSONArray allServiceProviderDetails = (JSONArray) jsonIPObj.get("ServiceProviderDetails");
                            // Like the cached path in getServiceProvider, this loop keeps only
                            // entries whose Integration is "BA". The map is replaced before the
                            // loop, so a parse failure partway through leaves a partly filled map.
                            serviceProviderNames = new HashMap<>();
                            for (int indx = 0; indx < allServiceProviderDetails.length(); indx++) {
                                JSONObject jsonObject = (JSONObject) allServiceProviderDetails.get(indx);
                                String rkey = "" + jsonObject.get("Value");
                                String rtext = (String) jsonObject.get("Text");
                                String rAlt = (String) jsonObject.get("Integration");
                                if (rAlt.equalsIgnoreCase("BA")) {
                                    serviceProviderNames.put(rkey, rtext);
                                }
                            }
                            // Reached only after every entry parsed. A failure prints the stack
                            // trace, and no recent transactions are requested from here.
                            getRecentStatements(myStatement);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Puts the picked text in the field, then finds its key by comparing display texts exactly.
     * When two providers share a text, the one visited last in HashMap order wins. Example: with
     * {"12":"Board A"} and a pick of "Board A", the key becomes "12" and the
     * ServiceProviderDetails whose value is "12", ignoring case, is selected.
     */
    @Override
    public void onFinishText(String text, int position, int code) {
        serviceProviderEditText.setText(text);
        Iterator iterator = serviceProviderNames.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry pair = (Map.Entry) iterator.next();
            if (text.equals(pair.getValue())) {
                selectedProviderKey = "" + pair.getKey();
                selectedProviderName = (String) pair.getValue();
            }
        }
        {
            // serviceProviders is set by getSPHashMapList, which is also what opens the dialog, so
            // in the normal flow it is filled before a pick arrives.
            Iterator iteratorDetails = serviceProviders.iterator();
            while (iteratorDetails.hasNext()) {
                ServiceProviderDetails details = (ServiceProviderDetails) iteratorDetails.next();
                if (details.getValue().equalsIgnoreCase(selectedProviderKey)) {
                    selectedServiceProvider = details;
                }
            }
        }
    }

    /**
     * Replaces the shared name map with the filtered one before the dialog opens, so onFinishText
     * searches the same providers the dialog shows. The filtered JSON becomes a typed list through
     * a Gson TypeToken and is sorted with ServiceProviderDetails.comparator. It is then passed to
     * the dialog as a parcelable list under the "Recharge" key, and the dialog is shown with the
     * tag "fragment".
     */
    public void getSPHashMapList(HashMap<String, String> statementsStringBuilder, JSONArray statementsJSonStrring) {
        serviceProviderNames = statementsStringBuilder;
        Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {
        }.getType();
        Gson gson = new Gson();
        serviceProviders = gson.fromJson(statementsJSonStrring.toString(), listType);
        Collections.sort(serviceProviders, ServiceProviderDetails.comparator);

        serviceProviderDialog = new SearchableListDialog(10);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("Recharge", serviceProviders);

        serviceProviderDialog.setArguments(bundle);
        serviceProviderDialog.show(getSupportFragmentManager(), "fragment");
    }

    /**
     * Sends a GetRecentTransactions request whose Statement is the fixed text "Electricity". The
     * reply sets up the header and the transaction list.
     */
    public void getRecentStatements(String myStatement) {
        final Document req_DOC = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");
        {
            Element ourCustomerMobileNumber = req_DOC.createElement("Machine_Id");
            ourCustomerMobileNumber.appendChild(req_DOC.createTextNode(gv.getMachineId()));
            TA.appendChild(ourCustomerMobileNumber);
        }

        {
            Element ourCustomerMobileNumber = req_DOC.createElement("Mobile_num");
            ourCustomerMobileNumber.appendChild(req_DOC.createTextNode(gv.getMobileNumber()));
            TA.appendChild(ourCustomerMobileNumber);
        }

        {
            Element ourCustomerSessionID = req_DOC.createElement("Session_Id");
            ourCustomerSessionID.appendChild(req_DOC.createTextNode(gv.getSessionId()));
            TA.appendChild(ourCustomerSessionID);
        }

        {
            Element statementElement = req_DOC.createElement("Statement");
            statementElement.appendChild(req_DOC.createTextNode("Electricity"));
            TA.appendChild(statementElement);
        }
        final String normalRequestString = formNormalRequest(req_DOC);

        final String finalReq = formFinalRequest(normalRequestString);

        // The progressBar view id and the "recent_recharge" label go to VolleyCallBackRequestNew
        // alongside both request strings.
        new VolleyCallBackRequestNew(finalReq, normalRequestString, BillAvenueElectricityScreenOne.this, R.id.progressBar, "recent_recharge")
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            // "2920" is the code under which the recent transactions list is returned
                            if (responseCode.equals("2920")) {
                                header.setVisibility(View.VISIBLE);
                                header.setText("Recent Transactions");
                                recyclerView.setVisibility(View.VISIBLE);
                                JSONObject jsonObject = new JSONObject(response);

                                // A GsonBuilder with serializeNulls is used here, while
                                // getSPHashMapList uses a plain Gson.
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.serializeNulls();
                                Gson gson = gsonBuilder.create();

                                /* It is used to get the list of transactions from JSONObject */
                                JSONArray listArray = (JSONArray) jsonObject.get("GetRecentTRXNs");

                                /* It is used to set and get the list of transactions at a time */
                                Type listStatementType = new TypeToken<ArrayList<RechargeTransactions>>() {
                                }.getType();

                                /* We are getting transactions list from json array */
                                ArrayList<RechargeTransactions> transaction = gson.fromJson(listArray.toString(), listStatementType);

                                /* Setting the transactions list to the adapter */
                                RechargeTransactionsAdapter rechargeTransactionsAdapter = new RechargeTransactionsAdapter(transaction, BillAvenueElectricityScreenOne.this, "Order ID.", true);

                                /* It is used to set Visibility to recycler view */
                                recyclerView.setVisibility(View.VISIBLE);

                                /* It is used to set layout manager to recycler view */
                                recyclerView.setLayoutManager(new LinearLayoutManager(BillAvenueElectricityScreenOne.this));

                                /* It is used to set Adapter to recycler view */
                                recyclerView.setAdapter(rechargeTransactionsAdapter);

                            } else if (responseCode.length() >= 5) {
                                // Any other code of five or more characters is shown as no
                                // transactions, and the list is hidden. A shorter code other than
                                // "2920", such as "1234", leaves the header and the list as they
                                // were.
                                header.setVisibility(View.VISIBLE);
                                header.setText("No Recent Transactions Found Here");
                                recyclerView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // When parsing fails after the header was set, the header still reads
                            // "Recent Transactions" and the list stays visible with whatever
                            // adapter it had before.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onTransactionAction(RechargeTransactions rechargeTransactions, int pos) {
        if (pos == 1) {
            // Starts BillAvenueElectricityScreenTwo once for each key that matches the
            // transaction's provider, ignoring case. When no key matches, for example because the
            // map was never filled, nothing happens.
            Iterator iterator = serviceProviderNames.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry pair = (Map.Entry) iterator.next();
                if (rechargeTransactions.getServiceProvider().equalsIgnoreCase((String) pair.getKey())) {
                    // Reads BillFetchEnabled from the cached board data only. It is false when
                    // that data is missing, too short, unparsable or holds no matching entry.
                    Boolean billFetchEnabled = fetchSPDetailsFromSelectedRepeatKey("" + pair.getKey());
                    Intent i = new Intent(BillAvenueElectricityScreenOne.this, BillAvenueElectricityScreenTwo.class);
                    i.putExtra("isFromRepeat", rechargeTransactions);
                    i.putExtra("serviceKey", (String) pair.getKey());
                    i.putExtra("serviceValue", (String) pair.getValue());
                    i.putExtra("isBillFetchEnabled", billFetchEnabled);
                    startActivity(i);
                }
            }
        } else if (pos == 2) {

            // On API 23 and above, write permission is checked first. When it is denied, this call
            // only requests it with code 1000, and no receipt is requested here.
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                } else {
                    callEmailApiForPrintReceipt(rechargeTransactions.getOrderID());
                }
            } else {
                callEmailApiForPrintReceipt(rechargeTransactions.getOrderID());
            }
        } else if (pos == 3) {
            Intent intent = new Intent(BillAvenueElectricityScreenOne.this, BAReportAnIssue.class);
            // The report screen gets the transaction's IPOptional6 value under the key txnRefId.
            intent.putExtra("txnRefId", rechargeTransactions.getIPOptional6());
            startActivity(intent);
        } else if (pos == 4) {
            // Sends the complaint id of the row so its current status can be looked up.
            formFinalReportIssueAndSendToSwitch(rechargeTransactions.getComplaintId());
        }
    }

    /**
     * Sends a BA_complaintRegistrationReq request with the ComplaintTracking statement and
     * complaint type "Transaction" for the given id. The reply is shown as a status message or as
     * an error alert.
     */
    private void formFinalReportIssueAndSendToSwitch(String complaintId) {
        final Document req_DOC = getFullyFormedDoc();
        TA.setAttribute("type", "BA_complaintRegistrationReq");
        {
            Element ourCustomerMobileNumber = req_DOC.createElement("Machine_Id");
            ourCustomerMobileNumber.appendChild(req_DOC.createTextNode(gv.getMachineId()));
            TA.appendChild(ourCustomerMobileNumber);
        }

        {
            Element ourCustomerMobileNumber = req_DOC.createElement("Mobile_num");
            ourCustomerMobileNumber.appendChild(req_DOC.createTextNode(gv.getMobileNumber()));
            TA.appendChild(ourCustomerMobileNumber);
        }

        {
            Element ourCustomerSessionID = req_DOC.createElement("Session_Id");
            ourCustomerSessionID.appendChild(req_DOC.createTextNode(gv.getSessionId()));
            TA.appendChild(ourCustomerSessionID);
        }

        {
            Element statementElement = req_DOC.createElement("Statement");
            statementElement.appendChild(req_DOC.createTextNode("ComplaintTracking"));
            TA.appendChild(statementElement);
        }

        {
            Element statementElement = req_DOC.createElement("complaintType");
            statementElement.appendChild(req_DOC.createTextNode("Transaction"));
            TA.appendChild(statementElement);
        }

        {
            Element statementElement = req_DOC.createElement("complaintId");
            statementElement.appendChild(req_DOC.createTextNode(complaintId));
            TA.appendChild(statementElement);
        }

        {
            Element statementElement = req_DOC.createElement("Date");
            statementElement.appendChild(req_DOC.createTextNode(gv.getCurrentDate()));
            TA.appendChild(statementElement);
        }

        final String normalRequestString = formNormalRequest(req_DOC);

        final String finalReq = formFinalRequest(normalRequestString);

        new VolleyCallBackRequest(finalReq, normalRequestString, BillAvenueElectricityScreenOne.this)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A four-character code shows complaintStatus, and a longer code shows
                            // the server's Message. A code shorter than four characters shows
                            // nothing. A missing key or invalid JSON falls into the catch and
                            // shows the generic alert.
                            if (responseCode.length() == 4) {
                                pop.showMessageDialog(BillAvenueElectricityScreenOne.this, "Complaint Status : " + jsonObject.getString("complaintStatus"));
                            } else if (responseCode.length() > 4) {
                                String msg = jsonObject.getString("Message");
                                pop.showAlertDialog(BillAvenueElectricityScreenOne.this, getAppropriateLangText("oops"), msg);
                            }
                        } catch (Exception e) {
                            pop.showAlertDialog(BillAvenueElectricityScreenOne.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                        }
                    }
                });
    }

    /**
     * Sends an eMail_API request with the Search statement for the transaction's order id and the
     * email address from gv. The category, status, detail, subject and Option fields are sent as
     * empty elements. The reply is handed on for PDF conversion.
     */
    private void callEmailApiForPrintReceipt(String orderID) {
        final Document req_DOC = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");
        {
            Element ourCustomerMobileNumber = req_DOC.createElement("Machine_Id");
            ourCustomerMobileNumber.appendChild(req_DOC.createTextNode(gv.getMachineId()));
            TA.appendChild(ourCustomerMobileNumber);
        }

        {
            Element ourCustomerMobileNumber = req_DOC.createElement("Mobile_num");
            ourCustomerMobileNumber.appendChild(req_DOC.createTextNode(gv.getMobileNumber()));
            TA.appendChild(ourCustomerMobileNumber);
        }

        {
            Element Order_ID = req_DOC.createElement("OrderID");
            Order_ID.appendChild(req_DOC.createTextNode(orderID));
            TA.appendChild(Order_ID);
        }

        {
            Element Order_ID = req_DOC.createElement("Trxn_category");
            Order_ID.appendChild(req_DOC.createTextNode(""));
            TA.appendChild(Order_ID);
        }

        {
            Element Order_ID = req_DOC.createElement("Trxn_Status");
            Order_ID.appendChild(req_DOC.createTextNode(""));
            TA.appendChild(Order_ID);
        }
        {
            Element Order_ID = req_DOC.createElement("Ach_Details");
            Order_ID.appendChild(req_DOC.createTextNode(""));
            TA.appendChild(Order_ID);
        }
        {
            Element Order_ID = req_DOC.createElement("Trxn_Details");
            Order_ID.appendChild(req_DOC.createTextNode(""));
            TA.appendChild(Order_ID);
        }
        {
            Element Order_ID = req_DOC.createElement("Trxn_Subject");
            Order_ID.appendChild(req_DOC.createTextNode(""));
            TA.appendChild(Order_ID);
        }

        {
            Element Order_ID = req_DOC.createElement("email_ID");
            Order_ID.appendChild(req_DOC.createTextNode(gv.getEmailId()));
            TA.appendChild(Order_ID);
        }

        {
            Element Order_ID = req_DOC.createElement("Statement");
            Order_ID.appendChild(req_DOC.createTextNode("Search"));
            TA.appendChild(Order_ID);
        }

        {
            Element ourCustomerSessionID = req_DOC.createElement("Option1");
            ourCustomerSessionID.appendChild(req_DOC.createTextNode(""));
            TA.appendChild(ourCustomerSessionID);
        }
        {
            Element ourCustomerSessionID = req_DOC.createElement("Option2");
            ourCustomerSessionID.appendChild(req_DOC.createTextNode(""));
            TA.appendChild(ourCustomerSessionID);
        }
        {
            Element ourCustomerSessionID = req_DOC.createElement("Option3");
            ourCustomerSessionID.appendChild(req_DOC.createTextNode(""));
            TA.appendChild(ourCustomerSessionID);
        }

        {
            Element Order_ID = req_DOC.createElement("Date");
            Order_ID.appendChild(req_DOC.createTextNode(gv.getCurrentDate()));
            TA.appendChild(Order_ID);
        }
        final String normalRequestString = formNormalRequest(req_DOC);

        final String finalReq = formFinalRequest(normalRequestString);

        // This uses ServerRequest with Boolean.TRUE, unlike the Volley-based calls used for the
        // other requests here.
        new ServerRequest(finalReq, normalRequestString, BillAvenueElectricityScreenOne.this, Boolean.TRUE)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws when Message is absent, so such a response never
                            // reaches PDF conversion, even when processType is 0.
                            String message = jsonObject.getString("Message");
                            // Only a processType of 0 leads to PDF conversion, and the full
                            // response text is passed, not just Message. Any other processType
                            // ends the call with no visible effect.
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
    protected void onResume() {
        super.onResume();
        getRecentStatements("ElectricityBoards");
        view_resumed(BillAvenueElectricityScreenOne.this);
    }


    /**
     * Checks the cached board data only and never sends a network request. When that data is
     * shorter than two characters, null or not a JSON array, the result is false.
     */
    private Boolean fetchSPDetailsFromSelectedRepeatKey(String myKey) {
        try {
            String data = getStaticDataBaseContent().getElectricityBoards();
            if (data.length() > 1) {
                JSONArray allServiceProviderDetails = new JSONArray(data);
                return filterRepeatServiceProviderDetails(allServiceProviderDetails, myKey);
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the BillFetchEnabled flag of the first entry whose Value matches myKey, ignoring
     * case, whatever its Integration value is. An entry before the match that lacks Text or
     * Integration, or a flag that is not a Boolean, throws, and the result is false.
     */
    private Boolean filterRepeatServiceProviderDetails(JSONArray allServiceProviderDetails, String myKey) {
        HashMap<String, String> serviceProvidersHashMap = new HashMap<>();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int indx = 0; indx < allServiceProviderDetails.length(); indx++) {
                JSONObject jsonObject = (JSONObject) allServiceProviderDetails.get(indx);
                String rkey = "" + jsonObject.get("Value");
                String rtext = (String) jsonObject.get("Text");

                String integrationType = (String) jsonObject.get("Integration");

                // Example: with myKey "12", an entry whose Value is the number 12 gives rkey "12",
                // which matches, and its flag is returned.
                if (rkey.equalsIgnoreCase(myKey)) {
                    Boolean billFetch = (Boolean) jsonObject.get("BillFetchEnabled");
                    return billFetch;
                }
            }
        } catch (Exception e) {
            return false;
        }
        // Reached when no entry's Value matches myKey.
        return false;
    }
}
