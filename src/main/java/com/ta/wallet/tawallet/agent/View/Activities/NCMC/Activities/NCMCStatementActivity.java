/*
 * Fetches the NCMC statement when the screen loads and shows it in a searchable list.
 * requestStatement builds a Statement request with fixed terminal values and empty date and filter
 * fields, and posts it through ServerRequest. On success it turns each entry of the reply's
 * Message array into a string map. The maps are stored through gv.setStatementList, COMMISSION and
 * CASHBACK amounts are summed into gv.setTotalCommission, and the list is converted through Gson
 * into StatementData objects for StatementAdapter. The SearchView filters the adapter as the text
 * changes, and an empty list shows the no-statements text in place of the list.
 */
package com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.StatementData;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.NCMC.Adapter.StatementAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NCMCStatementActivity extends AgentBaseActivity {

    public RecyclerView transactionList;

    /**
     * Stays null until a non-empty statement arrives; the search listener checks for null, so
     * typing before then filters nothing.
     */
    StatementAdapter tocmDetailAdapter;

    ArrayList<StatementData> tocmDetailList = null;

    CardView searchCardView;
    SearchView searchView;

    /**
     * Shown in place of the list when the statement is empty, and given a filter-specific text
     * when a statement filter flag is set.
     */
    public CustomTextView tvnostmts;

    /**
     * Wraps the list and is hidden together with showing tvnostmts when no entries come back.
     */
    LinearLayout llRecyclerView;

    /**
     * The views found here are used later by the response handler in requestStatement, so this
     * must run before activityLoaded sends the request.
     */
    @Override
    public void findViews() {

        transactionList = findViewById(R.id.recycler_view_for_walletStatement);
        searchCardView = findViewById(R.id.searchCardView);
        searchView = findViewById(R.id.searchView);
        tvnostmts = findViewById(R.id.tvnostmts1);
        llRecyclerView = findViewById(R.id.llRecyclerView);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Nothing is prefilled, since all of the content comes from the statement response.
     */
    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {
        // Each call of activityLoaded sends a new request, and the list is rebuilt from that
        // reply.
        requestStatement();
    }

    /**
     * Builds and posts the Statement request; all UI work happens in its response listener, on the
     * reply that comes back.
     */
    private void requestStatement() {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Statement");

        Element MachineID = doc.createElement("Machine_Id");
        MachineID.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineID);

        Element TerminalNumber = doc.createElement("Terminal_Number");
        // Terminal number and terminal name are constants in every request, not values read from
        // gv.
        TerminalNumber.appendChild(doc.createTextNode("65"));
        TA.appendChild(TerminalNumber);

        Element TerminalName = doc.createElement("Terminal_Name");
        TerminalName.appendChild(doc.createTextNode("TA"));
        TA.appendChild(TerminalName);

        Element MobileNumber = doc.createElement("Mobile_num");
        MobileNumber.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(MobileNumber);

        Element SessionId = doc.createElement("Session_Id");
        SessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionId);

        // From_Date, OrderID, To_Date, Statement and Statement_Type are all sent empty, so the
        // request carries no date range and no filter value.
        Element From_Date = doc.createElement("From_Date");
        From_Date.appendChild(doc.createTextNode(""));
        TA.appendChild(From_Date);
        Element OrderID = doc.createElement("OrderID");
        OrderID.appendChild(doc.createTextNode(""));
        TA.appendChild(OrderID);

        Element To_Date = doc.createElement("To_Date");
        To_Date.appendChild(doc.createTextNode(""));
        TA.appendChild(To_Date);

        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode(""));
        TA.appendChild(Statement);

        Element Statement_Type = doc.createElement("Statement_Type");
        Statement_Type.appendChild(doc.createTextNode(""));
        TA.appendChild(Statement_Type);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(Date);

        String normal = formNormalRequest(doc);
        String encNormal = formFinalRequest(normal);


        // ServerRequest receives the encrypted and plain forms plus Boolean.TRUE; the reply
        // reaches processFinalResponse, where processType 0 marks success.
        new ServerRequest(encNormal, normal, this, Boolean.TRUE)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            JSONObject jobj;
                            jobj = new JSONObject(response);
                            // Balance and Message are read before processType is checked, so an
                            // error reply that lacks either key reaches the outer catch and shows
                            // the service-unavailable text instead of its own message.
                            String balance = jobj.getString("Balance");
                            String message = jobj.getString("Message");
                            if (processType != 0) {
                                pop.showErrorDialog(NCMCStatementActivity.this, pop.getLocalizedString("oops", NCMCStatementActivity.this), message);
                                return;
                            }
                            ArrayList<HashMap<String, String>> stmtList = new ArrayList<>();
                            ArrayList<String> TransactionIDList = new ArrayList<>();
                            Double ttlCommission = 0.0;


                            if (response == null)
                                return;

                            try {
                                // On success Message must be a JSON array; if it holds a string
                                // instead, JSONException is thrown and the service-unavailable
                                // dialog is shown.
                                JSONArray jObj = jobj.getJSONArray("Message");
                                JSONObject data;
                                for (int i = 0; i < jObj.length(); i++) {
                                    data = jObj.getJSONObject(i);
                                    // All eleven keys must be present in every entry; a single
                                    // missing key throws JSONException before setStatementList
                                    // runs, so nothing is stored and no partial list is shown.
                                    String transactionID = data.getString("Transaction ID");

                                    String amount = data.getString("Amount");
                                    String description = data.getString("Description");
                                    String dateTime = data.getString("Date Time");
                                    String trxnType = data.getString("Trxn Type");
                                    String trxnStatus = data.getString("Trxn Status");
                                    String orderID = data.getString("OrderID");
                                    String transactionRefID = data.getString("Transaction Ref ID");
                                    String chargebackFlag = data.getString("ChargebackFlag");
                                    String Integration = data.getString("Integration");
                                    String complaintId = data.getString("complaintId");

                                    // Map keys drop the spaces of the JSON keys, so "Transaction
                                    // ID" becomes TransactionID; Gson later fills the
                                    // StatementData fields whose names match these keys.
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("TransactionID", transactionID);
                                    map.put("Amount", amount);
                                    map.put("Description", description);
                                    map.put("DateTime", dateTime);
                                    map.put("TrxnType", trxnType);
                                    map.put("TrxnStatus", trxnStatus);
                                    map.put("OrderID", orderID);
                                    map.put("TransactionRefID", transactionRefID);
                                    map.put("ChargebackFlag", chargebackFlag);
                                    map.put("Integration", Integration);
                                    map.put("complaintId", complaintId);
                                    stmtList.add(map);
                                    // Only the statuses COMMISSION and CASHBACK count toward the
                                    // total, compared case-sensitively, and an amount that fails
                                    // to parse adds 0. For example, two COMMISSION entries with
                                    // amounts "10.50" and "abc" give a total of 10.5.
                                    if ((trxnStatus.equals("COMMISSION")) || (trxnStatus.equals("CASHBACK"))) {
                                        try {

                                            ttlCommission = ttlCommission + Double.parseDouble(amount);
                                        } catch (NumberFormatException e) {
                                            ttlCommission = ttlCommission + 0.00;
                                        }
                                    }

                                }
                                // The list and the total are stored before the UI is updated; an
                                // empty Message array stores an empty list and a total of 0.0.
                                gv.setStatementList(stmtList);
                                gv.setTotalCommission(ttlCommission);

                                // The list is read back through gv.getStatementList(), so the
                                // screen shows what that getter returns rather than stmtList
                                // itself.
                                if (gv.getStatementList() != null) {
                                    transactionList.setVisibility(View.VISIBLE);
                                    ArrayList data1 = gv.getStatementList();
                                    Type statementListType = new TypeToken<ArrayList<StatementData>>() {
                                    }.getType();
                                    // Serialising the maps to JSON and parsing that JSON back
                                    // converts each HashMap into a StatementData; the adapter
                                    // receives both the typed list s1 and the raw map list data1.
                                    Gson gson3 = new Gson();
                                    String tempStatement = gson3.toJson(data1);
                                    final ArrayList<StatementData> s1 = gson3.fromJson(tempStatement, statementListType);

                                    // The search box is reset to an empty, collapsed state on
                                    // every response, so an earlier query does not stay over the
                                    // new list.
                                    searchView.setQuery("", false);
                                    searchView.setFocusable(false);
                                    searchView.setIconified(true);
                                    searchView.requestFocusFromTouch();

                                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                        @Override
                                        public boolean onQueryTextSubmit(String s) {
                                            // Submitting does nothing extra, because filtering
                                            // already happens on each text change.
                                            return false;
                                        }

                                        @Override
                                        public boolean onQueryTextChange(String s) {

                                            // Clearing the query shows the search card again when
                                            // the list has entries; every query, including an
                                            // empty one, is then passed to the adapter's filter
                                            // once the adapter exists.
                                            if (s.length() <= 0) {
                                                if (data1 == null || data1.size() <= 0) {
                                                    //do nothing
                                                } else {
                                                    searchCardView.setVisibility(View.VISIBLE);
                                                }
                                            }

                                            if (tocmDetailAdapter != null) {
                                                tocmDetailAdapter.getFilter().filter(s);
                                            }
                                            return false;
                                        }
                                    });

                                    // Tapping the card expands the SearchView and gives it focus,
                                    // undoing the collapsed state set above.
                                    searchCardView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            searchView.requestFocusFromTouch();
                                            searchView.setFocusable(true);
                                            searchView.setIconified(false);
                                        }
                                    });

                                    // An empty list shows tvnostmts and hides the list. When
                                    // gv.getStatementFilterFlag() is "1" the text names the
                                    // filter, so a filter named Refund gives "No
                                    // 'Refund'Transactions found".
                                    if (data1.size() == 0) {
                                        tvnostmts.setVisibility(View.VISIBLE);
                                        llRecyclerView.setVisibility(View.GONE);
                                        if (gv.getStatementFilterFlag().equalsIgnoreCase("1")) {
                                            tvnostmts.setText("No '" + gv.getStatementFilterName() + "'Transactions found");
                                        }
                                    } else {
                                        // The adapter and layout manager are created only here, so
                                        // for an empty list tocmDetailAdapter stays null and the
                                        // search listener filters nothing.
                                        tocmDetailAdapter = new StatementAdapter(NCMCStatementActivity.this, s1,data1,true);
                                        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(NCMCStatementActivity.this);
                                        transactionList.setLayoutManager(recyclerViewLayoutManager);
                                        transactionList.setAdapter(tocmDetailAdapter);
                                    }
                                }
                            } catch (JSONException e) {
                                // JSON errors while parsing the entries show the
                                // service-unavailable dialog; any other exception in this block is
                                // only printed.
                                pop.showErrorDialog(NCMCStatementActivity.this, pop.getLocalizedString("oops", NCMCStatementActivity.this), pop.getLocalizedString("temporatilyServiceNotAvailable", NCMCStatementActivity.this));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            // Catches failures from parsing the reply itself or reading Balance
                            // and Message, including error replies that lack those keys.
                            pop.showErrorDialog(NCMCStatementActivity.this, pop.getLocalizedString("oops", NCMCStatementActivity.this), pop.getLocalizedString("temporatilyServiceNotAvailable", NCMCStatementActivity.this));
                        }
                    }
                });

    }

    @Override
    public int getView() {
        return R.layout.activity_ncmcstatement;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        // The title is a fixed English string, unlike the PIN and profile screens, which localise
        // theirs through getAppropriateLangText.
        return "Mini Statement";
    }
}
