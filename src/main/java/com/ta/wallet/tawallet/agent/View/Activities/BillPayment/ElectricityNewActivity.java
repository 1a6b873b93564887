/*
 * Shows the electricity board list with a search box above a horizontal row of recent electricity
 * payments. From it the user can open a board's payment screen, repeat a past payment, or set up a
 * standing instruction (SI) or a reminder for it. intializeEditableFields starts three loads:
 * stored SI and reminder requests, the board list (local content first, server as fallback) and
 * recent transactions. Each reply that changes these lists rebuilds the recent-payments adapter
 * from the current recentTrans, serviceProviders and autopayRequests fields. The SI and reminder
 * tap handlers pick Insert or Update, stage the values in shared fields and open a confirmation
 * dialog. Confirming sends an AutoPay_Reminders_Request XML.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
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
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter.ElectricityTransactionsAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.adapter.MasterModelAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.AutopayRequests;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ElectrictyRecentTrans;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Serves as the listener for both adapters: MasterModelAdapter reports a board picked from the
 * list, and ElectricityTransactionsAdapter reports taps on a recent payment card and on its SI and
 * reminder actions.
 */
public class ElectricityNewActivity extends AgentBaseActivity implements MasterModelAdapter.OnProviderSelectedListener, ElectricityTransactionsAdapter.OnAddSIClickListener, ElectricityTransactionsAdapter.OnReminderClickListener, ElectricityTransactionsAdapter.OnRepeatClickListener {

    /**
     * Replaced every time the board list loads. The query listener reads this field at each
     * keystroke, so it filters whichever adapter was set last.
     */
    MasterModelAdapter masterAdapter;
    /**
     * Vertical list of boards; LinearLayoutManager with only a context lays out vertically.
     */
    @BindView(R.id.recyclerViewElectricty)
    RecyclerView recyclerViewElectricty;
    /**
     * Row of recent payment cards. Each reply handler below sets a fresh adapter on it, built from
     * the three list fields as they stand at that moment.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Positions reported by ElectricityTransactionsAdapter index into this list, so it must be the
     * same list the current adapter was built from.
     */
    ArrayList<ElectrictyRecentTrans> recentTrans = new ArrayList<>();
    /**
     * A transaction is linked to a board by comparing its SPKEY with each board's value, ignoring
     * case; the first match wins.
     */
    ArrayList<ServiceProviderDetails> serviceProviders = new ArrayList<>();
    /**
     * Searched by SCNO or, when a transaction has an empty SCNO, by TO_MOBILE_NUMBER. Its contents
     * decide whether a tap stages an Insert or an Update.
     */
    ArrayList<AutopayRequests> autopayRequests = new ArrayList<>();
    /**
     * Card holding the recent-payments header and row. It stays hidden until recent transactions
     * arrive and is hidden again while a search query is typed.
     */
    @BindView(R.id.lla)
    CardView lla;
    boolean pending = false;
    /**
     * The tapped transaction's own flags, read when no stored request shares its SCNO.
     */
    boolean isActive, reminder, autoPay;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.relativeElectricity)
    RelativeLayout relativeElectricity;
    @BindView(R.id.header)
    TextView textViewHeader;
    @BindView(R.id.searchCardView)
    CardView searchCardView;
    /**
     * The fields from here to autoPayFlag stage one SI or reminder request. The tap handlers fill
     * them through copyFromTransaction or copyFromRequest, then pass them to the dialog. They keep
     * their values between taps until overwritten.
     */
    String requestId = "";
    String transactionType = "";
    String operation = "";
    String toMobileNumber = "";
    String description = "";
    String providerName = "";
    String scno = "";
    String ero = "";
    String district = "";
    String spKey = "";
    String type = "";
    String prepaid = "";
    String trxnDate = "";
    /**
     * Strings "1" or "0". They are passed to the dialogs by position, which decides which element
     * each one ends up in.
     */
    String activeFlag = "";
    String reminderFlag = "";
    String autoPayFlag = "";
    /**
     * The tapped transaction's flags, read when a stored request with the same SCNO exists.
     */
    boolean requestIsActive;
    boolean requestReminder;
    boolean requestAutoPay;
    /**
     * Result of the stored-request search in onAddSIClick; false stages an Insert and true an
     * Update.
     */
    boolean matched = false;
    /**
     * Board matched to the tapped transaction. If no board matches, it keeps the value from an
     * earlier tap.
     */
    ServiceProviderDetails selectedProvider = null;
    /**
     * The reply handlers declare their own local responseArray, so they do not write to this
     * field.
     */
    public JSONArray responseArray = new JSONArray();
    JSONObject responseObject = new JSONObject();

    @Override
    public void findViews() {

    }

    @Override
    public void intializeEditableFields() {
        // The three loads start in this order. When the local board content parses,
        // serviceProviders is filled before getRecentStatements is even sent, so recent payment
        // cards can be matched to boards.
        try {
            // Both views start hidden. The search view appears once a board list has been set up,
            // and the card appears once recent transactions arrive.
            searchView.setVisibility(View.GONE);
            lla.setVisibility(View.GONE);
            fetchAutopayRequests();
            getServiceProvider("ElectricityBoards");
            getRecentStatements("Electricity");

        } catch (Exception e) {
            // An exception here is only logged; the screen keeps whatever views were already
            // configured.
            e.printStackTrace();
        }
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("electricity");
    }

    /**
     * Opens the payment screen for a board picked from the list. Here the title extra carries the
     * list position, while onItemClick puts the board's text there.
     */
    @Override
    public void onProviderSelected(int position, ServiceProviderDetails details) {
        Intent spintent = new Intent(ElectricityNewActivity.this, ElectrictyServiceProviderActivity.class);
        spintent.putExtra("title", position);
        spintent.putExtra("serviceProviderDetails", details);
        startActivity(spintent);
    }

    /**
     * Opens the payment screen for a tapped recent payment. It finds the board whose value matches
     * the transaction's SPKEY (ignoring case, first match) and passes that board along with the
     * transaction's account fields.
     */
    @Override
    public void onItemClick(int position) {
        try {
            // A bad position or a null SPKEY throws inside the try and is only logged, so nothing
            // opens.
            ElectrictyRecentTrans trans = recentTrans.get(position);

            ServiceProviderDetails details = null;
            for (ServiceProviderDetails detail : serviceProviders) {
                if (trans.getSPKEY().equalsIgnoreCase(detail.getValue())) {
                    details = detail;
                    break;
                }
            }

            // With no matching provider, a short message is shown and nothing is opened.
            if (details == null) {
                pop.showToast("Service provider not available", this);
                return;
            }
            // The extras copy the transaction's account fields, with TO_MOBILE_NUMBER sent under
            // acc_no and the prepaid value under isPrepaid.
            Intent spintent = new Intent(ElectricityNewActivity.this, ElectrictyServiceProviderActivity.class);
            spintent.putExtra("title", details.getText());
            spintent.putExtra("acc_no", trans.getTO_MOBILE_NUMBER());
            spintent.putExtra("SCNO", trans.getSCNO());
            spintent.putExtra("ERO", trans.getERO());
            spintent.putExtra("DISTRICT", trans.getDISTRICT());
            spintent.putExtra("isPrepaid", trans.getPrepaid());
            spintent.putExtra("serviceProviderDetails", details);
            startActivity(spintent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stages a new request from a recent transaction. Account fields come from the transaction,
     * and its serial number becomes requestId. The flags, operation and transactionType come from
     * the arguments. selectedProvider must be non-null, since its text becomes providerName.
     */
    private void copyFromTransaction(ElectrictyRecentTrans trans, ServiceProviderDetails selectedProvider, String consent, String isActive, String reminder, String autoPayFlag, String operation) {
        requestId = trans.getSNo();
        transactionType = consent;
        toMobileNumber = trans.getTO_MOBILE_NUMBER();
        description = trans.getDescription();
        scno = trans.getSCNO();
        ero = trans.getERO();
        district = trans.getDISTRICT();
        spKey = trans.getSPKEY();
        type = trans.getType();
        prepaid = trans.getPrepaid();
        activeFlag = isActive;
        reminderFlag = reminder;
        // The qualified this is needed because the parameters autoPayFlag and operation shadow the
        // fields of the same names; a bare assignment would only set the parameter.
        ElectricityNewActivity.this.autoPayFlag = autoPayFlag;
        ElectricityNewActivity.this.operation = operation;
        providerName = selectedProvider.getText();
        trxnDate = trans.getTrxnDate();
    }

    /**
     * Stages an update of an existing stored request. The request id and account fields come from
     * the stored request, but trxnDate still comes from the tapped transaction. found and
     * selectedProvider must both be non-null, because their getters are called unguarded.
     */
    private void copyFromRequest(ElectrictyRecentTrans trans, AutopayRequests found, ServiceProviderDetails selectedProvider, String consent, String isActive, String reminder, String autoPayFlag, String operation) {
        requestId = found.getRequestID();
        transactionType = consent;
        toMobileNumber = found.getTO_MOBILE_NUMBER();
        description = found.getDescription();
        scno = found.getSCNO();
        ero = found.getERO();
        district = found.getDISTRICT();
        spKey = found.getSPKEY();
        type = found.getType();
        prepaid = found.getPrepaid();
        activeFlag = isActive;
        reminderFlag = reminder;
        ElectricityNewActivity.this.autoPayFlag = autoPayFlag;
        ElectricityNewActivity.this.operation = operation;
        providerName = selectedProvider.getText();
        trxnDate = trans.getTrxnDate();
    }

    /**
     * Builds and sends the SI request with the user's amount limit. When the reply has a Data
     * array, autopayRequests is replaced with it, the recent-payments adapter is rebuilt and a
     * success dialog is shown. statement is the Insert or Update chosen by onAddSIClick, and
     * consent is the checkbox agreement text.
     */
    public void submitAutopayRequest(String consent, double Amount, String statement, String requestID, String transactionType, String To_Mobile_Number, String description, String scno, String ero, String district, String spKey, String type, String prepaid, String isActive, String autoPay, String reminder, String serviceProvider, String trxnDate) {

        // TA's children follow the order of these appendChild calls, so this sequence is the
        // element order of the request.
        Document docc = getFullyFormedDoc();
        // fetchAutopayRequests and submitReminder send the same request type. What differs is the
        // Statement element: Get when fetching, Insert or Update when saving.
        TA.setAttribute("type", "AutoPay_Reminders_Request");
        Element Machine_Id = docc.createElement("Machine_Id");
        Machine_Id.appendChild(docc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element Mobile_num = docc.createElement("Mobile_num");
        Mobile_num.appendChild(docc.createTextNode(gv.getMobileNumber()));

        TA.appendChild(Mobile_num);

        Element Session_Id = docc.createElement("Session_Id");
        Session_Id.appendChild(docc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);


        Element Statement = docc.createElement("Statement");
        Statement.appendChild(docc.createTextNode(statement));
        TA.appendChild(Statement);


        Element RequestID = docc.createElement("RequestID");
        // String.valueOf on a String returns it unchanged and turns null into the text null, so a
        // missing id is sent as that text instead of throwing here.
        RequestID.appendChild(docc.createTextNode(String.valueOf(requestID)));
        TA.appendChild(RequestID);

        Element TransactionType = docc.createElement("TransactionType");
        TransactionType.appendChild(docc.createTextNode("Electricity"));
        TA.appendChild(TransactionType);

        Element TO_MOBILE_NUMBER = docc.createElement("TO_MOBILE_NUMBER");
        TO_MOBILE_NUMBER.appendChild(docc.createTextNode(To_Mobile_Number));
        TA.appendChild(TO_MOBILE_NUMBER);


        Element Description = docc.createElement("Description");
        Description.appendChild(docc.createTextNode(description));
        TA.appendChild(Description);


        // The seven IPOptional elements are sent empty in each of the three
        // AutoPay_Reminders_Request builders in this class.
        Element IPOptional1 = docc.createElement("IPOptional1");
        IPOptional1.appendChild(docc.createTextNode(""));
        TA.appendChild(IPOptional1);


        Element IPOptional2 = docc.createElement("IPOptional2");
        IPOptional2.appendChild(docc.createTextNode(""));
        TA.appendChild(IPOptional2);


        Element IPOptional3 = docc.createElement("IPOptional3");
        IPOptional3.appendChild(docc.createTextNode(""));
        TA.appendChild(IPOptional3);

        Element IPOptional4 = docc.createElement("IPOptional4");
        IPOptional4.appendChild(docc.createTextNode(""));
        TA.appendChild(IPOptional4);

        Element IPOptional5 = docc.createElement("IPOptional5");
        IPOptional5.appendChild(docc.createTextNode(""));
        TA.appendChild(IPOptional5);

        Element IPOptional6 = docc.createElement("IPOptional6");
        IPOptional6.appendChild(docc.createTextNode(""));
        TA.appendChild(IPOptional6);

        Element IPOptional7 = docc.createElement("IPOptional7");
        IPOptional7.appendChild(docc.createTextNode(""));
        TA.appendChild(IPOptional7);

        Element SCNO = docc.createElement("SCNO");
        SCNO.appendChild(docc.createTextNode(scno));
        TA.appendChild(SCNO);


        Element ERO = docc.createElement("ERO");
        ERO.appendChild(docc.createTextNode(ero));
        TA.appendChild(ERO);


        Element DISTRICT = docc.createElement("DISTRICT");
        DISTRICT.appendChild(docc.createTextNode(district));
        TA.appendChild(DISTRICT);


        Element SPKEY = docc.createElement("SPKEY");
        SPKEY.appendChild(docc.createTextNode(spKey));
        TA.appendChild(SPKEY);


        Element Type = docc.createElement("Type");
        Type.appendChild(docc.createTextNode(type));
        TA.appendChild(Type);


        Element Prepaid = docc.createElement("Prepaid");
        Prepaid.appendChild(docc.createTextNode(String.valueOf(prepaid)));
        TA.appendChild(Prepaid);

        Element Consent = docc.createElement("Consent");
        // Consent receives the checkbox agreement text. The Electricity value that the dialog held
        // under the name consent arrives in the transactionType parameter instead.
        Consent.appendChild(docc.createTextNode(consent));
        TA.appendChild(Consent);

        Element TransactionAmountlimit = docc.createElement("TransactionAmountlimit");
        // String.valueOf on a double keeps a decimal part, so an entered 500 is sent as 500.0.
        TransactionAmountlimit.appendChild(docc.createTextNode(String.valueOf(Amount)));
        TA.appendChild(TransactionAmountlimit);


        Element IsActive = docc.createElement("IsActive");
        // The dialog passes activeFlag, reminderFlag and autoPayFlag into the parameters isActive,
        // autoPay and reminder, in that order. So an Insert staged as 1, 1, 0 sends IsActive 1,
        // Reminder 0 and AutoPay 1.
        IsActive.appendChild(docc.createTextNode(isActive));
        TA.appendChild(IsActive);

        Element Reminder = docc.createElement("Reminder");
        Reminder.appendChild(docc.createTextNode(reminder));
        TA.appendChild(Reminder);

        Element AutoPay = docc.createElement("AutoPay");
        AutoPay.appendChild(docc.createTextNode(autoPay));
        TA.appendChild(AutoPay);

        Element Email = docc.createElement("Email");
        Email.appendChild(docc.createTextNode(gv.getEmail()));
        TA.appendChild(Email);

        Element TrxnDate = docc.createElement("TrxnDate");
        TrxnDate.appendChild(docc.createTextNode(trxnDate));
        TA.appendChild(TrxnDate);

        Element ServiceProvider = docc.createElement("ServiceProvider");
        ServiceProvider.appendChild(docc.createTextNode(serviceProvider));
        TA.appendChild(ServiceProvider);

        Element Date = docc.createElement("Date");
        Date.appendChild(docc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        // The request object receives the formFinalRequest output together with the plain XML from
        // formNormalRequest.
        String xmlrequest = formNormalRequest(docc);

        String finalRequest = formFinalRequest(xmlrequest);

        VolleyCallBackRequest session = new VolleyCallBackRequest(finalRequest, xmlrequest, this);
        // Runs with the server's reply. A parse failure anywhere inside is caught and only logged,
        // which leaves lists and views unchanged.
        session.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.serializeNulls();
                    Gson gson = gsonBuilder.create();
                    JSONObject GETOBJECT = new JSONObject(response);
                    // optJSONArray returns null when Data is missing or is not an array. Such
                    // replies show the server's Message instead.
                    JSONArray responseArray = GETOBJECT.optJSONArray("Data");
                    if (responseArray != null) {
                        try {
                            Type type = new TypeToken<ArrayList<AutopayRequests>>() {
                            }.getType();
                            // Replacing autopayRequests means later SI and reminder taps search
                            // the updated stored requests.
                            autopayRequests = gson.fromJson((responseArray.toString()), type);
                            // A new adapter is built rather than the old one updated, so the cards
                            // redraw against the new request list.
                            ElectricityTransactionsAdapter mAdapter = new ElectricityTransactionsAdapter(recentTrans, serviceProviders, autopayRequests,ElectricityNewActivity.this);
                            recyclerView.setAdapter(mAdapter);
                            // The success dialog appears only after the list and adapter have been
                            // replaced; an exception in either step skips it.
                            pop.showSuccessDialog(ElectricityNewActivity.this, getAppropriateLangText("success"), "SI is Enabled Successfully", ElectricityNewActivity.class,false);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // getString throws when Message is also missing. The outer catch takes it,
                        // so no dialog is shown.
                        String resMessage = GETOBJECT.getString("Message");
                        pop.showAlertDialog(ElectricityNewActivity.this, getAppropriateLangText("alert"), resMessage);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Requests recent transactions for the given statement type and shows them as a horizontal
     * row. On reply code 2920, the GetRecentTRXNs array replaces recentTrans. A code of five or
     * more characters hides the header, row and card. Any other code leaves the views as they
     * were.
     */
    public void getRecentStatements(String statement) {

        Document docc = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");

        Element Machine_Id = docc.createElement("Machine_Id");
        Machine_Id.appendChild(docc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = docc.createElement("Mobile_num");
        Mobile_num.appendChild(docc.createTextNode(gv.getMobileNumber()));

        TA.appendChild(Mobile_num);

        Element Session_Id = docc.createElement("Session_Id");

        Session_Id.appendChild(docc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);


        Element Statement = docc.createElement("Statement");
        Statement.appendChild(docc.createTextNode(statement));
        TA.appendChild(Statement);

        String xmlrequest = formNormalRequest(docc);

        String finalRequest = formFinalRequest(xmlrequest);

        ServerRequest session = new ServerRequest(finalRequest, xmlrequest, this, false);
        session.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // The code is compared as exact text; equals on a null responseCode throws,
                    // and the catch only logs it.
                    if (responseCode.equals("2920")) {
                        // The card and header are made visible before parsing. If parsing fails,
                        // they stay visible with the previous adapter.
                        textViewHeader.setVisibility(View.VISIBLE);
                        lla.setVisibility(View.VISIBLE);
                        textViewHeader.setText("RECENT PAYMENTS");
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONObject GETOBJECT = new JSONObject(response);
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.serializeNulls();
                        Gson gson = gsonBuilder.create();
                        // get throws when GetRecentTRXNs is absent, and the cast throws when it is
                        // not an array; both are caught and logged.
                        JSONArray responseArray = (JSONArray) GETOBJECT.get("GetRecentTRXNs");
                        Type type = new TypeToken<ArrayList<ElectrictyRecentTrans>>() {
                        }.getType();
                        recentTrans = gson.fromJson((responseArray.toString()), type);
                        // serviceProviders and autopayRequests hold whatever has loaded so far. A
                        // later reply from the other loads rebuilds this adapter again with the
                        // newer lists.
                        ElectricityTransactionsAdapter mAdapter = new ElectricityTransactionsAdapter(recentTrans, serviceProviders, autopayRequests,ElectricityNewActivity.this);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Horizontal and not reversed, so the first transaction in the reply sits
                        // at the left. scrollToPosition(0) brings it into view after a reload.
                        recyclerView.setLayoutManager(new LinearLayoutManager(ElectricityNewActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        recyclerView.setAdapter(mAdapter);
                        recyclerView.getLayoutManager().scrollToPosition(0);

                    } else if (responseCode.length() >= 5) {
                        textViewHeader.setVisibility(View.GONE);
                        textViewHeader.setText(getString(R.string.no_recent_transactions));
                        recyclerView.setVisibility(View.GONE);
                        lla.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Reads the board list from locally stored content. It falls back to
     * handleServiceRequestHandling with the same statement when the content is shorter than two
     * characters, fails to parse, or any step throws. The statement argument is used only for that
     * fallback.
     */
    public void getServiceProvider(String Statement) {

        try {
            String response = getStaticDataBaseContent().getElectricityBoards();
            // Content of length 0 or 1 cannot hold a JSON array of boards, so it goes straight to
            // the server. Null content throws on length() and reaches the outer catch, which also
            // falls back.
            if (response.length() > 1) {

                JSONArray responseArray = new JSONArray(response);
                try {
                    Type type = new TypeToken<ArrayList<ServiceProviderDetails>>() {
                    }.getType();

                    Gson gson = new Gson();

                    serviceProviders = gson.fromJson((responseArray.toString()), type);
                    // Sorted before the adapter is built, so the list and its filter start from
                    // the comparator's order.
                    Collections.sort(serviceProviders, ServiceProviderDetails.comparator);

                    masterAdapter = new MasterModelAdapter(serviceProviders, this);
                    recyclerViewElectricty.setLayoutManager(new LinearLayoutManager(this));
                    recyclerViewElectricty.setAdapter(masterAdapter);

                    searchView.setVisibility(View.VISIBLE);

                    searchView.setQueryHint(getAppropriateLangText("serachElectricty"));
                    // The search view takes touch focus and the parent layout drops its own focus.
                    searchView.requestFocusFromTouch();
                    relativeElectricity.clearFocus();
                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String s) {
                            // Returning false leaves submit to the SearchView's default handling;
                            // filtering happens only on text changes.
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String s) {
                            // While a query is typed, the recent-payments card is hidden. With an
                            // empty query it comes back only if recentTrans has entries, so
                            // clearing the search never shows an empty card.
                            if (s.length() > 0) {
                                lla.setVisibility(View.GONE);

                            } else if (recentTrans.size() > 0) {
                                lla.setVisibility(View.VISIBLE);
                            } else {
                                lla.setVisibility(View.GONE);

                            }
                            // masterAdapter is read at each change, so a list rebuilt later by
                            // handleServiceRequestHandling is the one that gets filtered.
                            masterAdapter.getFilter().filter(s);
                            return false;
                        }
                    });


                    searchCardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // setIconified(false) expands the search view, so a tap anywhere on
                            // the card opens the search field.
                            searchView.setQueryHint(getAppropriateLangText("serachElectricty"));
                            searchView.setFocusable(true);
                            searchView.setIconified(false);
                        }
                    });
                } catch (Exception e) {

                    // A failure after parsing still falls back to the server, and views already
                    // configured before the failure stay as they were set.
                    handleServiceRequestHandling(Statement);
                }

            } else {
                handleServiceRequestHandling(Statement);
            }

        } catch (Exception e) {
            handleServiceRequestHandling(Statement);
        }
    }

    /**
     * Fetches the stored SI and reminder requests with Statement Get and all request-specific
     * fields empty, sending only the device, user, email and date values. A reply whose Data array
     * parses replaces autopayRequests and rebuilds the recent-payments adapter; no dialog is shown
     * either way.
     */
    public void fetchAutopayRequests() {

        Document docc = getFullyFormedDoc();
        TA.setAttribute("type", "AutoPay_Reminders_Request");

        Element Machine_Id = docc.createElement("Machine_Id");
        Machine_Id.appendChild(docc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = docc.createElement("Mobile_num");
        Mobile_num.appendChild(docc.createTextNode(gv.getMobileNumber()));

        TA.appendChild(Mobile_num);

        Element Session_Id = docc.createElement("Session_Id");

        Session_Id.appendChild(docc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);


        Element Statement = docc.createElement("Statement");
        Statement.appendChild(docc.createTextNode("Get"));
        TA.appendChild(Statement);


        Element RequestID = docc.createElement("RequestID");
        RequestID.appendChild(docc.createTextNode(""));
        TA.appendChild(RequestID);

        Element TransactionType = docc.createElement("TransactionType");
        TransactionType.appendChild(docc.createTextNode(""));
        TA.appendChild(TransactionType);

        Element TO_MOBILE_NUMBER = docc.createElement("TO_MOBILE_NUMBER");
        TO_MOBILE_NUMBER.appendChild(docc.createTextNode(""));
        TA.appendChild(TO_MOBILE_NUMBER);


        Element Description = docc.createElement("Description");
        Description.appendChild(docc.createTextNode(""));
        TA.appendChild(Description);


        Element IPOptional1 = docc.createElement("IPOptional1");
        IPOptional1.appendChild(docc.createTextNode(""));
        TA.appendChild(IPOptional1);


        Element IPOptional2 = docc.createElement("IPOptional2");
        IPOptional2.appendChild(docc.createTextNode(""));
        TA.appendChild(IPOptional2);


        Element IPOptional3 = docc.createElement("IPOptional3");
        IPOptional3.appendChild(docc.createTextNode(""));
        TA.appendChild(IPOptional3);

        Element IPOptional4 = docc.createElement("IPOptional4");
        IPOptional4.appendChild(docc.createTextNode(""));
        TA.appendChild(IPOptional4);

        Element IPOptional5 = docc.createElement("IPOptional5");
        IPOptional5.appendChild(docc.createTextNode(""));
        TA.appendChild(IPOptional5);

        Element IPOptional6 = docc.createElement("IPOptional6");
        IPOptional6.appendChild(docc.createTextNode(""));
        TA.appendChild(IPOptional6);

        Element IPOptional7 = docc.createElement("IPOptional7");
        IPOptional7.appendChild(docc.createTextNode(""));
        TA.appendChild(IPOptional7);

        Element SCNO = docc.createElement("SCNO");
        SCNO.appendChild(docc.createTextNode(""));
        TA.appendChild(SCNO);


        Element ERO = docc.createElement("ERO");
        ERO.appendChild(docc.createTextNode(""));
        TA.appendChild(ERO);


        Element DISTRICT = docc.createElement("DISTRICT");
        DISTRICT.appendChild(docc.createTextNode(""));
        TA.appendChild(DISTRICT);


        Element SPKEY = docc.createElement("SPKEY");
        SPKEY.appendChild(docc.createTextNode(""));
        TA.appendChild(SPKEY);


        Element Type = docc.createElement("Type");
        Type.appendChild(docc.createTextNode(""));
        TA.appendChild(Type);


        Element Prepaid = docc.createElement("Prepaid");
        Prepaid.appendChild(docc.createTextNode(""));
        TA.appendChild(Prepaid);

        Element Consent = docc.createElement("Consent");
        Consent.appendChild(docc.createTextNode(""));
        TA.appendChild(Consent);

        Element TransactionAmountlimit = docc.createElement("TransactionAmountlimit");
        TransactionAmountlimit.appendChild(docc.createTextNode(""));
        TA.appendChild(TransactionAmountlimit);


        Element IsActive = docc.createElement("IsActive");
        IsActive.appendChild(docc.createTextNode(""));
        TA.appendChild(IsActive);

        Element Reminder = docc.createElement("Reminder");
        Reminder.appendChild(docc.createTextNode(""));
        TA.appendChild(Reminder);

        Element AutoPay = docc.createElement("AutoPay");
        AutoPay.appendChild(docc.createTextNode(""));
        TA.appendChild(AutoPay);

        Element Email = docc.createElement("Email");
        Email.appendChild(docc.createTextNode(gv.getEmail()));
        TA.appendChild(Email);

        Element TrxnDate = docc.createElement("TrxnDate");
        TrxnDate.appendChild(docc.createTextNode(""));
        TA.appendChild(TrxnDate);

        Element Date = docc.createElement("Date");
        Date.appendChild(docc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        String xmlrequest = formNormalRequest(docc);

        String finalRequest = formFinalRequest(xmlrequest);

        VolleyCallBackRequest session = new VolleyCallBackRequest(finalRequest, xmlrequest, this);
        session.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.serializeNulls();
                    Gson gson = gsonBuilder.create();
                    JSONObject GETOBJECT = new JSONObject(response);
                    // getJSONArray throws when Data is missing or not an array. Such a reply is
                    // only logged, and autopayRequests keeps its previous list.
                    JSONArray responseArray = GETOBJECT.getJSONArray("Data");
                    if (responseArray != null) {
                        try {
                            Type type = new TypeToken<ArrayList<AutopayRequests>>() {
                            }.getType();
                            autopayRequests = gson.fromJson((responseArray.toString()), type);
                            ElectricityTransactionsAdapter mAdapter = new ElectricityTransactionsAdapter(recentTrans, serviceProviders, autopayRequests,ElectricityNewActivity.this);
                            // Only the adapter is set here; in this class the row's layout manager
                            // is set in getRecentStatements.
                            recyclerView.setAdapter(mAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        }

        /**
         * Server fallback for the board list. It sends Get_MasterTableData with the statement,
         * reads and sorts the ServiceProviderDetails array, then sets up the board list, search
         * view and search card with the same listeners as getServiceProvider.
         */
        public void handleServiceRequestHandling (String statement){

            Document docc = getFullyFormedDoc();
            TA.setAttribute("type", "Get_MasterTableData");

            Element Machine_Id = docc.createElement("Machine_Id");
            Machine_Id.appendChild(docc.createTextNode(gv.getMachineId()));
            TA.appendChild(Machine_Id);

            Element Mobile_num = docc.createElement("Mobile_num");
            Mobile_num.appendChild(docc.createTextNode(gv.getMobileNumber()));

            TA.appendChild(Mobile_num);

            Element Session_Id = docc.createElement("Session_Id");

            Session_Id.appendChild(docc.createTextNode(gv.getSessionId()));
            TA.appendChild(Session_Id);

            Element Statement = docc.createElement("Statement");
            Statement.appendChild(docc.createTextNode(statement));
            TA.appendChild(Statement);

            Element Date = docc.createElement("Date");
            Date.appendChild(docc.createTextNode(gv.getDate()));
            TA.appendChild(Date);

            String xmlrequest = formNormalRequest(docc);

            String finalRequest = formFinalRequest(xmlrequest);

            VolleyCallBackRequest session = new VolleyCallBackRequest(finalRequest, xmlrequest, this);
            session.setResponseListener(new FinalResponseListener() {
                @Override
                public void processFinalResponse(String response, String responseCode, int processType) {
                    try {
                        JSONObject GETOBJECT = new JSONObject(response);
                        // get throws when ServiceProviderDetails is absent, and the cast throws
                        // when it is not an array. The catch only logs, leaving the board list
                        // without an adapter and the search view hidden.
                        JSONArray responseArray = (JSONArray) GETOBJECT.get("ServiceProviderDetails");
                        Type type = new TypeToken<ArrayList<ServiceProviderDetails>>() {
                        }.getType();

                        Gson gson = new Gson();

                        serviceProviders = gson.fromJson((responseArray.toString()), type);
                        Collections.sort(serviceProviders, ServiceProviderDetails.comparator);
                        // Unlike the local path, this rebuilds the recent-payments adapter, so
                        // cards already on screen are matched against the newly loaded boards.
                        recyclerView.setAdapter(new ElectricityTransactionsAdapter(recentTrans, serviceProviders, autopayRequests, ElectricityNewActivity.this));

                        masterAdapter = new MasterModelAdapter(serviceProviders, ElectricityNewActivity.this);
                        recyclerViewElectricty.setLayoutManager(new LinearLayoutManager(ElectricityNewActivity.this));
                        recyclerViewElectricty.setAdapter(masterAdapter);

                        searchView.setVisibility(View.VISIBLE);

                        searchView.setQueryHint(getAppropriateLangText("serachElectricty"));
                        searchView.requestFocusFromTouch();
                        relativeElectricity.clearFocus();
                        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String s) {
                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String s) {
                                // Same rule as the local path: a non-empty query hides the card,
                                // and an empty one shows it only when recent transactions exist.
                                if (s.length() > 0) {
                                    lla.setVisibility(View.GONE);

                                } else if (recentTrans.size() > 0) {
                                    lla.setVisibility(View.VISIBLE);
                                } else {
                                    lla.setVisibility(View.GONE);

                                }

                                masterAdapter.getFilter().filter(s);
                                return false;
                            }
                        });


                        searchCardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                searchView.setQueryHint(getAppropriateLangText("serachElectricty"));
                                searchView.setFocusable(true);
                                searchView.setIconified(false);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        /**
         * Sends a reminder setting for one bill with an empty amount limit and a consent sentence
         * built from scno. A reply with a non-empty Data array replaces autopayRequests, rebuilds
         * the recent-payments adapter and shows a success dialog. An empty or missing array shows
         * the server's Message in an error dialog.
         */
        public void submitReminder (String statement, String requestID, String transactionType, String
        To_Mobile_Number, String description, String scno, String ero, String district, String spKey, String type, String prepaid, String isActive, String autoPay, String reminder, String serviceProvider, String trxnDate){

            Document docc = getFullyFormedDoc();
            TA.setAttribute("type", "AutoPay_Reminders_Request");
            Element Machine_Id = docc.createElement("Machine_Id");
            Machine_Id.appendChild(docc.createTextNode(gv.getMachineId()));
            TA.appendChild(Machine_Id);
            Element Mobile_num = docc.createElement("Mobile_num");
            Mobile_num.appendChild(docc.createTextNode(gv.getMobileNumber()));

            TA.appendChild(Mobile_num);

            Element Session_Id = docc.createElement("Session_Id");
            Session_Id.appendChild(docc.createTextNode(gv.getSessionId()));
            TA.appendChild(Session_Id);


            Element Statement = docc.createElement("Statement");
            Statement.appendChild(docc.createTextNode(statement));
            TA.appendChild(Statement);


            Element RequestID = docc.createElement("RequestID");
            RequestID.appendChild(docc.createTextNode(String.valueOf(requestID)));
            TA.appendChild(RequestID);

            Element TransactionType = docc.createElement("TransactionType");
            // transactionType is the value the dialog received under consent. Every staging branch
            // in this class sets it to Electricity.
            TransactionType.appendChild(docc.createTextNode(transactionType));
            TA.appendChild(TransactionType);

            Element TO_MOBILE_NUMBER = docc.createElement("TO_MOBILE_NUMBER");
            TO_MOBILE_NUMBER.appendChild(docc.createTextNode(To_Mobile_Number));
            TA.appendChild(TO_MOBILE_NUMBER);


            Element Description = docc.createElement("Description");
            Description.appendChild(docc.createTextNode(description));
            TA.appendChild(Description);


            Element IPOptional1 = docc.createElement("IPOptional1");
            IPOptional1.appendChild(docc.createTextNode(""));
            TA.appendChild(IPOptional1);


            Element IPOptional2 = docc.createElement("IPOptional2");
            IPOptional2.appendChild(docc.createTextNode(""));
            TA.appendChild(IPOptional2);


            Element IPOptional3 = docc.createElement("IPOptional3");
            IPOptional3.appendChild(docc.createTextNode(""));
            TA.appendChild(IPOptional3);

            Element IPOptional4 = docc.createElement("IPOptional4");
            IPOptional4.appendChild(docc.createTextNode(""));
            TA.appendChild(IPOptional4);

            Element IPOptional5 = docc.createElement("IPOptional5");
            IPOptional5.appendChild(docc.createTextNode(""));
            TA.appendChild(IPOptional5);

            Element IPOptional6 = docc.createElement("IPOptional6");
            IPOptional6.appendChild(docc.createTextNode(""));
            TA.appendChild(IPOptional6);

            Element IPOptional7 = docc.createElement("IPOptional7");
            IPOptional7.appendChild(docc.createTextNode(""));
            TA.appendChild(IPOptional7);

            Element SCNO = docc.createElement("SCNO");
            SCNO.appendChild(docc.createTextNode(scno));
            TA.appendChild(SCNO);


            Element ERO = docc.createElement("ERO");
            ERO.appendChild(docc.createTextNode(ero));
            TA.appendChild(ERO);


            Element DISTRICT = docc.createElement("DISTRICT");
            DISTRICT.appendChild(docc.createTextNode(district));
            TA.appendChild(DISTRICT);


            Element SPKEY = docc.createElement("SPKEY");
            SPKEY.appendChild(docc.createTextNode(spKey));
            TA.appendChild(SPKEY);


            Element Type = docc.createElement("Type");
            Type.appendChild(docc.createTextNode(type));
            TA.appendChild(Type);


            Element Prepaid = docc.createElement("Prepaid");
            Prepaid.appendChild(docc.createTextNode(String.valueOf(prepaid)));
            TA.appendChild(Prepaid);

            Element Consent = docc.createElement("Consent");
            // Built from scno, so an SCNo of 123 gives a sentence ending SCNo:123, and an empty
            // scno leaves it ending at the colon.
            Consent.appendChild(docc.createTextNode("The reminder settings for the electricity bill of SCNo:" + scno));
            TA.appendChild(Consent);

            Element TransactionAmountlimit = docc.createElement("TransactionAmountlimit");
            // The amount limit is sent empty for a reminder, where the SI request sends the
            // entered amount.
            TransactionAmountlimit.appendChild(docc.createTextNode(""));
            TA.appendChild(TransactionAmountlimit);


            Element IsActive = docc.createElement("IsActive");
            // The dialog passes activeFlag, reminderFlag and autoPayFlag into isActive, autoPay
            // and reminder. So a reminder Insert staged as 1, 0, 1 is sent as IsActive 1, Reminder
            // 1 and AutoPay 0.
            IsActive.appendChild(docc.createTextNode(isActive));
            TA.appendChild(IsActive);

            Element Reminder = docc.createElement("Reminder");
            Reminder.appendChild(docc.createTextNode(reminder));
            TA.appendChild(Reminder);

            Element AutoPay = docc.createElement("AutoPay");
            AutoPay.appendChild(docc.createTextNode(autoPay));
            TA.appendChild(AutoPay);

            // Here TrxnDate comes before Email, the reverse of their order in
            // submitAutopayRequest.
            Element TrxnDate = docc.createElement("TrxnDate");
            TrxnDate.appendChild(docc.createTextNode(trxnDate));
            TA.appendChild(TrxnDate);

            Element Email = docc.createElement("Email");
            Email.appendChild(docc.createTextNode(gv.getEmail()));
            TA.appendChild(Email);

            Element ServiceProvider = docc.createElement("ServiceProvider");
            ServiceProvider.appendChild(docc.createTextNode(serviceProvider));
            TA.appendChild(ServiceProvider);

            Element Date = docc.createElement("Date");
            Date.appendChild(docc.createTextNode(gv.getDate()));
            TA.appendChild(Date);

            String xmlrequest = formNormalRequest(docc);

            String finalRequest = formFinalRequest(xmlrequest);

            VolleyCallBackRequestNew session = new VolleyCallBackRequestNew(finalRequest, xmlrequest, this, R.id.progressBar, "service_provider");
            session.setResponseListener(new FinalResponseListener() {
                @Override
                public void processFinalResponse(String response, String responseCode, int processType) {
                    try {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.serializeNulls();
                        JSONObject GETOBJECT = new JSONObject(response);
                        JSONArray responseArray = GETOBJECT.optJSONArray("Data");
                        // Unlike the SI reply, an empty Data array counts as a failure here and
                        // falls through to the Message branch.
                        if (responseArray != null && responseArray.length() > 0) {
                            try {
                                Type type = new TypeToken<ArrayList<AutopayRequests>>() {
                                }.getType();
                                Gson gson = new Gson();
                                autopayRequests = gson.fromJson((responseArray.toString()), type);
                                ElectricityTransactionsAdapter mAdapter = new ElectricityTransactionsAdapter(recentTrans, serviceProviders, autopayRequests,ElectricityNewActivity.this);
                                recyclerView.setAdapter(mAdapter);
                                pop.showSuccessDialog(ElectricityNewActivity.this, getAppropriateLangText("success"), "Reminder is Enabled Successfully", ElectricityNewActivity.class,false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            String resMessage = GETOBJECT.getString("Message");
                            // Failures use the error dialog titled with the oops text, where the
                            // SI path uses an alert dialog.
                            pop.showErrorDialog(ElectricityNewActivity.this, getAppropriateLangText("oops"), resMessage);


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            }

            @Override
            public int getView () {
                return R.layout.activity_electricity_new;
            }

            /**
             * Shows the SI amount-limit dialog for a staged request. Once the amount is valid and
             * the terms box is checked, it calls submitAutopayRequest. The string arguments after
             * context go through in the same order, except that the checkbox text goes first as
             * consent and the incoming consent moves to the transactionType position.
             */
            public void showAutopayLimitDialog (Context context, String statement, String requestId, String
            consent, String toMobileNumber, String description, String scno, String ero, String district, String
            spKey, String type, String prepaid, String isActive, String autoPay, String reminder, String
            serviceProvider, String trxnDate){
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The later setCancelable(true) on the same builder is the value the dialog is
                // created with, so it can be cancelled.
                builder.setCancelable(false);
                LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
                // Inflated with a null parent because the dialog provides its own container once
                // the view is set on the builder.
                View view1 = layoutInflater.inflate(R.layout.set_amount_limit_popup, null);
                builder.setView(view1);
                builder.setCancelable(true);
                final AlertDialog alertDialog = builder.create();
                TextView info, limit, limitInfo;
                CustomTextInputLayout inputLayoutAmount;
                CustomEditText etAmount;
                AppCompatCheckBox guideLinesCheck;
                CustomAppCompatButton btnConfirm, btnCancel;
                info = view1.findViewById(R.id.setLimit);
                // info ends up holding the disableInfo view, which is the one that receives the
                // note text below.
                info = view1.findViewById(R.id.disableInfo);
                inputLayoutAmount = view1.findViewById(R.id.inputLayoutAmount);
                etAmount = view1.findViewById(R.id.etAmountlimit);
                guideLinesCheck = view1.findViewById(R.id.GuideLinesCheck);
                limit = view1.findViewById(R.id.limit);
                limitInfo = view1.findViewById(R.id.limitInfo);
                info.setText(getAppropriateLangText("disableautonote"));
                limit.setText(getAppropriateLangText("limitnote"));
                // The paint flags are OR-ed so underlining is added without clearing flags the
                // view already has.
                limit.setPaintFlags(limit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                limitInfo.setText(getAppropriateLangText("autopayminlimit") + "\n" + getAppropriateLangText("rupaymaxlimit"));
                btnCancel = view1.findViewById(R.id.btnCancel);
                btnConfirm = view1.findViewById(R.id.btnConfirm);
                guideLinesCheck.setText("I Agree to SI terms and  conditions");
                btnConfirm.setText(getAppropriateLangText("proceed"));
                btnCancel.setText(getAppropriateLangText("Cancel"));
                etAmount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Any edit clears the error left by the last confirm attempt.
                        inputLayoutAmount.setErrorEnabled(false);
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    double amount = 0.0;
                    String agreement = "";


                    @Override
                    public void onClick(View view) {
                        // The checks run in order and stop at the first failure: empty text, then
                        // below 10, then above 10000. So 9 and 10001 are rejected, while 10 and
                        // 10000 pass on to the terms check.
                        if (pop.getEditTextValue(etAmount).isEmpty()) {
                            inputLayoutAmount.setError(getAppropriateLangText("plEnterAmount"));
                            etAmount.requestFocus();
                        } else if (Integer.parseInt(pop.getEditTextValue(etAmount)) < 10) {
                            inputLayoutAmount.setError(getAppropriateLangText("autopayminlimit", "10"));
                            etAmount.requestFocus();
                        } else if (Integer.parseInt(pop.getEditTextValue(etAmount)) > 10000) {
                            inputLayoutAmount.setError(getAppropriateLangText("max_amount_exceed", "10000"));
                            etAmount.requestFocus();
                        } else {
                            // Only a valid amount reaches the terms check. Without the box
                            // checked, a toast appears and the dialog stays open.
                            if (guideLinesCheck.isChecked()) {
                                agreement = "I Agree to SI terms and  conditions";
                                try {
                                    // Double.valueOf turns an entered 500 into 500.0, the value
                                    // written as the amount limit.
                                    amount = Double.valueOf(pop.getEditTextValue(etAmount));
                                    submitAutopayRequest(agreement, amount, statement, requestId, consent, toMobileNumber, description, scno, ero, district, spKey, type, prepaid, isActive, autoPay, reminder, serviceProvider, trxnDate);
                                    // The dialog closes only if building and sending the request
                                    // did not throw; the reply is handled later by the listener
                                    // set in submitAutopayRequest.
                                    alertDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(ElectricityNewActivity.this, "Please agree to SI Terms & conditions", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
                }

                /**
                 * Handles the SI action on a recent payment card. It finds the board by SPKEY and
                 * checks whether any stored request shares the transaction's SCNO. It then chooses
                 * from the transaction's isActive, reminder and autoPay flags. States that none of
                 * the branches below covers leave operation empty, so no dialog opens.
                 */
                @Override
                public void onAddSIClick ( int position){
                    try {
                        // The board search breaks on the first SPKEY match; without a match,
                        // selectedProvider keeps its earlier value.
                        ElectrictyRecentTrans trans = recentTrans.get(position);
                        for (ServiceProviderDetails details : serviceProviders) {
                            if (trans.getSPKEY().equalsIgnoreCase(details.getValue())) {
                                selectedProvider = details;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared before the checks so that a tap matching no branch does not reuse
                    // the previous tap's operation.
                    operation = "";
                    AutopayRequests autopayRequests1 = null;
                    try {
                        ElectrictyRecentTrans trans = recentTrans.get(position);
                        // There is no break, so the loop runs to the end. Only whether some
                        // request matched matters for choosing the branch below.
                        for (AutopayRequests requests : autopayRequests) {
                            if (trans.getSCNO().equalsIgnoreCase(requests.getSCNO())) {
                                autopayRequests1 = requests;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (autopayRequests1 == null) {
                        try {
                            ElectrictyRecentTrans trans1 = recentTrans.get(position);
                            isActive = trans1.getIsActive();
                            reminder = trans1.getReminder();
                            autoPay = trans1.getAutoPay();
                            // Insert is chosen when reminder and autoPay are both false, whatever
                            // isActive is. For example, isActive true with the other two false
                            // stages activeFlag 1, reminderFlag 1 and autoPayFlag 0.
                            if ((isActive == false && reminder == false && autoPay == false) || (isActive == true && reminder == false && autoPay == false)) {
                                transactionType = "Electricity";
                                activeFlag = "1";
                                reminderFlag = "1";
                                autoPayFlag = "0";
                                operation = "Insert";
                                // copyFromTransaction assigns the same flags and operation again
                                // and also fills the account fields, requestId and providerName.
                                copyFromTransaction(trans1, selectedProvider, "Electricity", "1", "1", "0", "Insert");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            ElectrictyRecentTrans trans1 = recentTrans.get(position);
                            requestIsActive = trans1.getIsActive();
                            requestReminder = trans1.getReminder();
                            requestAutoPay = trans1.getAutoPay();
                            // The same two states as the Insert case above. Here the stored
                            // requests are searched again by SCNO, or by mobile number when SCNO
                            // is empty, to choose between Insert and Update.
                            if ((requestIsActive == false && requestReminder == false && requestAutoPay == false) || (requestIsActive == true && requestReminder == false && requestAutoPay == false)) {
                                try {
                                    ElectrictyRecentTrans recent = recentTrans.get(position);
                                    AutopayRequests foundRequest = null;
                                    // the first matching stored request is used
                                    if (!recent.getSCNO().isEmpty()) {
                                        // A mismatch resets matched and foundRequest, and a match
                                        // sets both and stops the loop. After the loop they
                                        // therefore describe the last request compared.
                                        for (AutopayRequests requests : autopayRequests) {
                                            if (recent.getSCNO().equalsIgnoreCase(requests.getSCNO())) {
                                                matched = true;
                                                foundRequest = requests;
                                                break;
                                            } else {
                                                matched = false;
                                                foundRequest = null;
                                                continue;
                                            }
                                        }

                                    } else {
                                        for (AutopayRequests requests : autopayRequests) {
                                            if (recent.getTO_MOBILE_NUMBER().equalsIgnoreCase(requests.getTO_MOBILE_NUMBER())) {
                                                matched = true;
                                                foundRequest = requests;
                                                break;
                                            } else {
                                                matched = false;
                                                foundRequest = null;
                                                continue;
                                            }
                                        }
                                    }
                                    // No match stages a fresh Insert from the transaction. A match
                                    // stages an Update that carries the stored request's id and
                                    // account fields.
                                    if (!matched) {
                                        transactionType = "Electricity";
                                        activeFlag = "1";
                                        reminderFlag = "1";
                                        autoPayFlag = "0";
                                        operation = "Insert";
                                        copyFromTransaction(recent, selectedProvider, "Electricity", "1", "1", "0", "Insert");
                                    } else {
                                        transactionType = "Electricity";
                                        activeFlag = "1";
                                        reminderFlag = "1";
                                        autoPayFlag = "0";
                                        operation = "Update";
                                        copyFromRequest(recent, foundRequest, selectedProvider, "Electricity", "1", "1", "0", "Update");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (requestIsActive == true && requestReminder == true && requestAutoPay == false) {
                                try {
                                    AutopayRequests found = null;
                                    ElectrictyRecentTrans recent = recentTrans.get(position);
                                    // The key is SCNO when the transaction has one and
                                    // TO_MOBILE_NUMBER otherwise, both compared ignoring case. An
                                    // exception for one request is logged and the loop moves on to
                                    // the next.
                                    for (AutopayRequests requests : autopayRequests) {
                                        try {
                                            if (recent.getSCNO().isEmpty()) {
                                                if (recent.getTO_MOBILE_NUMBER().equalsIgnoreCase(requests.getTO_MOBILE_NUMBER())) {
                                                    found = requests;
                                                    break;
                                                }
                                            } else {
                                                if (recent.getSCNO().equalsIgnoreCase(requests.getSCNO())) {
                                                    found = requests;
                                                    break;
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    transactionType = "Electricity";
                                    activeFlag = "1";
                                    reminderFlag = "1";
                                    autoPayFlag = "1";
                                    operation = "Update";
                                    copyFromRequest(recent, found, selectedProvider, "Electricity", "1", "1", "1", "Update");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The dialog opens only when a branch set an operation. The staged flags are
                    // passed in the order activeFlag, reminderFlag, autoPayFlag.
                    if (!operation.isEmpty()) {
                        showAutopayLimitDialog(this, operation, requestId, transactionType, toMobileNumber, description, scno, ero, district, spKey, type, prepaid, activeFlag, reminderFlag, autoPayFlag, providerName, trxnDate);
                    }
                }

                /**
                 * Shows the reminder confirmation dialog. When the terms box is checked, it calls
                 * submitReminder with every string argument in the same order; no amount is asked
                 * for.
                 */
                public void showReminderDialog (Context context, String statement, String requestId, String
                consent, String toMobileNumber, String description, String scno, String ero, String district, String
                spKey, String type, String prepaid, String isActive, String autoPay, String reminder, String
                serviceProvider, String trxnDate){
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // As in the SI dialog, the later setCancelable(true) is the value the dialog
                    // is created with.
                    builder.setCancelable(false);
                    LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
                    View view1 = layoutInflater.inflate(R.layout.si_reminder_popup, null);
                    builder.setView(view1);
                    builder.setCancelable(true);
                    final AlertDialog alertDialog = builder.create();
                    TextView remainderText, remaindeHead, disableInfo;
                    CustomAppCompatButton btnConfirm, btnCancel;
                    AppCompatCheckBox guideLinesCheck;
                    guideLinesCheck = view1.findViewById(R.id.GuideLinesCheck);
                    remainderText = view1.findViewById(R.id.remindertext);
                    remaindeHead = view1.findViewById(R.id.reminderHead);
                    disableInfo = view1.findViewById(R.id.disableInfo);
                    disableInfo.setText(getAppropriateLangText("disableremindernote"));
                    remainderText.setText(getAppropriateLangText("reminderconfirm"));
                    remaindeHead.setText(getAppropriateLangText("siReminderhead"));
                    btnCancel = view1.findViewById(R.id.btnCancel);
                    btnConfirm = view1.findViewById(R.id.btnConfirm);
                    guideLinesCheck.setText("I Agree to SI terms and  conditions");
                    btnConfirm.setText(getAppropriateLangText("proceed"));
                    btnCancel.setText(getAppropriateLangText("Cancel"));
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        double amount = 0.0;
                        String agreement = "";


                        @Override
                        public void onClick(View view) {
                            // Without the checkbox, only a toast is shown and the dialog stays
                            // open for another try.
                            if (guideLinesCheck.isChecked()) {
                                agreement = "I Agree to SI terms and  conditions";
                                try {
                                    submitReminder(statement, requestId, consent, toMobileNumber, description, scno, ero, district, spKey, type, prepaid, isActive, autoPay, reminder, serviceProvider, trxnDate);
                                    // The dialog closes only if submitReminder returned without
                                    // throwing.
                                    alertDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(ElectricityNewActivity.this, "Please agree to SI Terms & conditions", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                    }

                    /**
                     * Handles the reminder action on a recent payment card. It uses the same board
                     * lookup and SCNO check as onAddSIClick but different states and flags. With
                     * no stored request, Insert is staged only when isActive and reminder are both
                     * false. With a stored request, Update is staged for three specific states.
                     * Other states open no dialog.
                     */
                    @Override
                    public void onReminderClick ( int position){
                        try {
                            ElectrictyRecentTrans trans = recentTrans.get(position);
                            for (ServiceProviderDetails details : serviceProviders) {
                                if (trans.getSPKEY().equalsIgnoreCase(details.getValue())) {
                                    selectedProvider = details;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Cleared first so that a state with no branch leaves nothing to show.
                        operation = "";
                        AutopayRequests autopayRequests1 = null;
                        try {
                            ElectrictyRecentTrans trans = recentTrans.get(position);
                            for (AutopayRequests requests : autopayRequests) {
                                if (trans.getSCNO().equalsIgnoreCase(requests.getSCNO())) {
                                    autopayRequests1 = requests;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (autopayRequests1 == null) {
                            try {
                                ElectrictyRecentTrans trans1 = recentTrans.get(position);
                                isActive = trans1.getIsActive();
                                reminder = trans1.getReminder();
                                autoPay = trans1.getAutoPay();
                                // Both accepted states have isActive and reminder false, with
                                // autoPay either way; both stage activeFlag 1, reminderFlag 0 and
                                // autoPayFlag 1.
                                if ((isActive == false && reminder == false && autoPay == false) || (isActive == false && reminder == false && autoPay == true)) {
                                    transactionType = "Electricity";
                                    activeFlag = "1";
                                    reminderFlag = "0";
                                    autoPayFlag = "1";
                                    operation = "Insert";
                                    copyFromTransaction(trans1, selectedProvider, "Electricity", "1", "0", "1", "Insert");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                ElectrictyRecentTrans trans1 = recentTrans.get(position);
                                requestIsActive = trans1.getIsActive();
                                requestReminder = trans1.getReminder();
                                requestAutoPay = trans1.getAutoPay();
                                // All three flags false stages an Update with 1, 0, 1, the same
                                // values as the state with only autoPay true below.
                                if (requestIsActive == false && requestReminder == false && requestAutoPay == false) {
                                    try {
                                        AutopayRequests found = null;
                                        ElectrictyRecentTrans recent = recentTrans.get(position);
                                        // The stored request is found by SCNO, or by
                                        // TO_MOBILE_NUMBER when the transaction's SCNO is empty,
                                        // and the first match is used.
                                        for (AutopayRequests requests : autopayRequests) {
                                            try {
                                                if (recent.getSCNO().isEmpty()) {
                                                    if (recent.getTO_MOBILE_NUMBER().equalsIgnoreCase(requests.getTO_MOBILE_NUMBER())) {
                                                        found = requests;
                                                        break;
                                                    }
                                                } else {
                                                    if (recent.getSCNO().equalsIgnoreCase(requests.getSCNO())) {
                                                        found = requests;
                                                        break;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        transactionType = "Electricity";
                                        activeFlag = "1";
                                        reminderFlag = "0";
                                        autoPayFlag = "1";
                                        operation = "Update";
                                        copyFromRequest(recent, found, selectedProvider, "Electricity", "1", "0", "1", "Update");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (requestIsActive == false && requestReminder == false && requestAutoPay == true) {
                                    try {
                                        AutopayRequests found = null;
                                        ElectrictyRecentTrans recent = recentTrans.get(position);
                                        for (AutopayRequests requests : autopayRequests) {
                                            try {
                                                if (recent.getSCNO().isEmpty()) {
                                                    if (recent.getTO_MOBILE_NUMBER().equalsIgnoreCase(requests.getTO_MOBILE_NUMBER())) {
                                                        found = requests;
                                                        break;
                                                    }
                                                } else {
                                                    if (recent.getSCNO().equalsIgnoreCase(requests.getSCNO())) {
                                                        found = requests;
                                                        break;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        transactionType = "Electricity";
                                        activeFlag = "1";
                                        reminderFlag = "0";
                                        autoPayFlag = "1";
                                        operation = "Update";
                                        copyFromRequest(recent, found, selectedProvider, "Electricity", "1", "0", "1", "Update");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (requestIsActive == true && requestReminder == false && requestAutoPay == true) {
                                    try {
                                        AutopayRequests found = null;
                                        ElectrictyRecentTrans recent = recentTrans.get(position);
                                        for (AutopayRequests requests : autopayRequests) {
                                            try {
                                                if (recent.getSCNO().isEmpty()) {
                                                    if (recent.getTO_MOBILE_NUMBER().equalsIgnoreCase(requests.getTO_MOBILE_NUMBER())) {
                                                        found = requests;
                                                        break;
                                                    }
                                                } else {
                                                    if (recent.getSCNO().equalsIgnoreCase(requests.getSCNO())) {
                                                        found = requests;
                                                        break;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        transactionType = "Electricity";
                                        activeFlag = "1";
                                        reminderFlag = "1";
                                        autoPayFlag = "1";
                                        operation = "Update";
                                        copyFromRequest(recent, found, selectedProvider, "Electricity", "1", "1", "1", "Update");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // As in onAddSIClick, the dialog opens only when a branch set an
                        // operation, and the flags go in the order activeFlag, reminderFlag,
                        // autoPayFlag.
                        if (!operation.isEmpty()) {
                            showReminderDialog(this, operation, requestId, transactionType, toMobileNumber, description, scno, ero, district, spKey, type, prepaid, activeFlag, reminderFlag, autoPayFlag, providerName, trxnDate);
                        }
                    }

                }
