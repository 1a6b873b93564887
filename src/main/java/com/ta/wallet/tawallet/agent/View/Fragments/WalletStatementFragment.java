/*
 * Shows the wallet statement. When the view is created it builds a Statement request on the host
 * MainActivity's shared XML document and sends it. From the reply it stores the rows and the
 * commission-and-cashback total in appState, then shows the list read back from appState in a
 * RecyclerView with a search box that filters it. The options menu opens a mini-statement screen
 * or requests registered complaints and opens a screen for them. Each request casts context, set
 * in onAttach, to MainActivity, so the fragment needs that host and must be attached first.
 */
package com.ta.wallet.tawallet.agent.View.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.StatementAdapter;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankActivities.YesBankBBPSCompliants;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.StatementData;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.MiniStatementReports;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WalletStatementFragment extends Fragment {
    private Context context;

    public RecyclerView.Adapter adapter;

    public LinearLayout contentLayout;
    public StatementAdapter statementAdapter;

    ArrayList<StatementData> statementList=null;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public CustomTextView noStatementsText;
    public CustomTextView balanceText;
    public WalletDialogHelper dialogHelper;

    @BindView(R.id.searchCardView)
    CardView searchCardView;
    @BindView(R.id.searchView)
    SearchView searchView;


    public WalletStatementFragment() {
        // Created in the constructor so it is ready before onCreateView and the reply listeners
        // use it for localized text and dialogs.
        dialogHelper=new WalletDialogHelper();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
        inflater.inflate(R.menu.ministatement_reports,menu);
        super.onCreateOptionsMenu(menu, inflater);
        final MenuItem menuItem = menu.findItem(R.id.ministatement);
        // Clicks on a custom action view do not reach onOptionsItemSelected by themselves, so the
        // listener below forwards them. If the item has no action view, the call throws and the
        // catch only logs it.
        View actionView = MenuItemCompat.getActionView(menuItem);
        try{
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionsItemSelected(menuItem);
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_walletstatement, container, false);

        // Without this the fragment's onCreateOptionsMenu is never called.
        setHasOptionsMenu(true);
        // Initialize the Views with respective ids

        noStatementsText=(CustomTextView)view.findViewById(R.id.tvnostmts1);
        balanceText=(CustomTextView)view.findViewById(R.id.tvWS_Wallet_balance);
        recyclerView = view.findViewById(
                R.id.recycler_view_for_walletStatement);
        // The two @BindView fields are also looked up directly here; the reply callback
        // dereferences them, so both ids must exist in this layout.
        searchCardView=(CardView) view.findViewById(R.id.searchCardView);
        searchView=(SearchView)view.findViewById(R.id.searchView);

        noStatementsText.setText(dialogHelper.getLocalizedString("no_statements_found",getActivity()));
        // Started before the view is returned; the reply uses recyclerView, balanceText and the
        // search views, all assigned above.
        buildStatementRequest();
        return view;

    }

    private void buildStatementRequest() {

        // Fields are appended to MainActivity's shared rootElement in the order below, then the
        // document from getFullyFormedDoc is turned into request text.
        Document doc = ((MainActivity)context).getFullyFormedDoc();
        ((MainActivity) context).rootElement.setAttribute("type", "Statement");

        Element elem = doc.createElement("Machine_Id");
        elem.appendChild(doc.createTextNode( ((MainActivity)context).appState.getMachineId() ));
        ((MainActivity) context).rootElement.appendChild(elem);

        elem = doc.createElement("Terminal_Number");
        // Terminal number and name are fixed literals, not read from appState.
        elem.appendChild(doc.createTextNode("65" ));
        ((MainActivity) context).rootElement.appendChild(elem);

        elem = doc.createElement("Terminal_Name");
        elem.appendChild(doc.createTextNode( "ACME" ));
        ((MainActivity) context).rootElement.appendChild(elem);

        elem = doc.createElement("Mobile_num");
        elem.appendChild(doc.createTextNode( ((MainActivity)context).appState.getMobileNumber() ));
        ((MainActivity) context).rootElement.appendChild(elem);

        elem = doc.createElement("Session_Id");
        elem.appendChild(doc.createTextNode(  ((MainActivity)context).appState.getSessionId() ));
        ((MainActivity) context).rootElement.appendChild(elem);

        // From_Date, OrderID, To_Date, Statement and Statement_Type all go out empty, so this
        // request carries no date range or filter values.
        elem = doc.createElement("From_Date");
        elem.appendChild(doc.createTextNode(""));
        ((MainActivity) context).rootElement.appendChild(elem);

        elem = doc.createElement("OrderID");
        elem.appendChild(doc.createTextNode(""));
        ((MainActivity) context).rootElement.appendChild(elem);

        elem = doc.createElement("To_Date");
        elem.appendChild(doc.createTextNode(""));
        ((MainActivity) context).rootElement.appendChild(elem);


        elem = doc.createElement("Statement");
        elem.appendChild(doc.createTextNode(""));
        ((MainActivity) context).rootElement.appendChild(elem);

        elem = doc.createElement("Statement_Type");
        elem.appendChild(doc.createTextNode( "" ));
        ((MainActivity) context).rootElement.appendChild(elem);

        elem = doc.createElement("Date");
        elem.appendChild(doc.createTextNode( ((MainActivity)context).appState.getCurrentTimestamp()));
        ((MainActivity) context).rootElement.appendChild(elem);

        // formNormalRequest turns the document into text and formFinalRequest wraps that text;
        // ServerRequest gets both, and its reply arrives in the listener below.
        String normalReq = ((MainActivity)context).formNormalRequest(doc);
        String finalRequest= ((MainActivity)context).formFinalRequest(normalReq);

        ServerRequest serverReq=new ServerRequest(finalRequest,normalReq,context,true);
        serverReq.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {

                    JSONObject obj = new JSONObject(response);
                    // Balance is read only so that a reply without it throws to the outer catch.
                    obj.getString("Balance");
                    String mesage = obj.getString("Message");

                    // Any non-zero processType shows Message as the error and stops before
                    // parsing rows.
                    if(processType!=0){
                        dialogHelper.showErrorDialog(context,dialogHelper.getLocalizedString("oops",context),mesage);
                        return;
                    }
                    ArrayList<HashMap<String, String>> dataarrylst = new ArrayList<>();
                    ArrayList<StatementData> statementDataArrayList = new ArrayList<>();
                    // Sum of the amounts of rows whose status is COMMISSION or CASHBACK; rows of
                    // 10.50 COMMISSION, 5 CASHBACK and 20 with any other status give 15.5.
                    Double statementcomissioncashback = 0.0;
                    if (response == null) {
                        return;
                    }
                    try {
                        // On success Message holds an array of rows. Every row must have all
                        // eleven keys: one missing key throws out of the loop to the JSONException
                        // catch, and nothing is stored in appState.
                        JSONArray arry1 = obj.getJSONArray("Message");
                        // looping through All data
                        for (int i = 0; i < arry1.length(); i++) {
                            JSONObject c = arry1.getJSONObject(i);
                            String Transaction_ID = c.getString("Transaction ID");
                            String amount = c.getString("Amount");
                            String description=c.getString("Description");
                            String dateTime=c.getString("Date Time");
                            String trxnType=c.getString("Trxn Type");
                            String trxnStatus=c.getString("Trxn Status");
                            String orderID=c.getString("OrderID");
                            String transactionRef=c.getString("Transaction Ref ID");
                            String chargebackFlag=c.getString("ChargebackFlag");
                            String integration=c.getString("Integration");
                            String complaintId=c.getString("complaintId");


                            // The maps use keys without spaces, so "Date Time" is stored as
                            // "DateTime" in what goes to setStatementList.
                            HashMap<String, String> data = new HashMap<String, String>();
                            data.put("TransactionID", Transaction_ID);
                            data.put("Amount", amount);
                            data.put("Description", description);
                            data.put("DateTime", dateTime);
                            data.put("TrxnType", trxnType);
                            data.put("TrxnStatus", trxnStatus);
                            data.put("OrderID", orderID);
                            data.put("TransactionRefID",transactionRef);
                            data.put("ChargebackFlag", chargebackFlag);
                            data.put("Integration", integration);
                            data.put("complaintId",complaintId);


                            dataarrylst.add(data);
                            if (trxnStatus.equals("COMMISSION") || trxnStatus.equals("CASHBACK")) {
                                try {
                                    statementcomissioncashback = statementcomissioncashback + Double.parseDouble(amount);
                                } catch (NumberFormatException nE) {
                                    // An amount that does not parse counts as zero, so it neither
                                    // stops the loop nor drops the other rows from the total.
                                    statementcomissioncashback = statementcomissioncashback + 0.0;
                                }
                            }

                        }
                        ((MainActivity) context).appState.setStatementList(dataarrylst);
                        ((MainActivity) context).appState.setStatementCommissionCashback(statementcomissioncashback);

                        // The shown list comes from appState.getStatementDataList, not from the
                        // maps built above. When it is null, none of the list, search or balance
                        // views are updated.
                        if( ((MainActivity) context).appState.getStatementDataList()!=null) {
                            recyclerView.setVisibility(View.VISIBLE);
                            final ArrayList<StatementData> statementDatas= ((MainActivity) context).appState.getStatementDataList();
                            Type listType = new TypeToken<ArrayList<StatementData>>(){}.getType();
                            Gson gson = new Gson();
                            String jsonString = gson.toJson(statementDatas);
                            // Writing the list to JSON and reading it back gives a second list of
                            // separate StatementData objects; the adapter receives this copy
                            // alongside the original.
                            ArrayList<StatementData> Transaction_ID_2 = gson.fromJson(jsonString, listType);

                            searchCardView.setVisibility(View.VISIBLE);
                            // Resets the search to an empty query collapsed to its icon each time
                            // a reply is shown.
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
                                    if (newText.length() > 0) {
                                        //nothing
                                    }
                                    else
                                    {
                                        if (statementDatas != null && statementDatas.size()>0){
                                            searchCardView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // filter recycler view when text is changed
                                    if (statementAdapter != null) {
                                        // statementAdapter is set only in the non-empty branch
                                        // below, so with no rows typing filters nothing.
                                        statementAdapter.getFilter().filter(newText);
                                    }
                                    return false;
                                }
                            });
                            // A tap anywhere on the card, not just on the icon, expands the search
                            // view and gives it focus.
                            searchCardView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    searchView.requestFocusFromTouch();
                                    searchView.setFocusable(true);
                                    searchView.setIconified(false);
                                }
                            });

                            // For type COMMISSION the header shows balance and commission from
                            // appGlobals, which needs the host to be an AgentBaseActivity as well;
                            // otherwise it shows only the balance from appState.
                            if (((MainActivity) context).appState.getStatementType().equals("COMMISSION")) {
                                balanceText.setText(dialogHelper.getFormattedStringWithTwoArgs("currentBalanceAndCommission",context,dialogHelper.formatAmount(((AgentBaseActivity) context).appGlobals.getCurrentBalance()),dialogHelper.formatAmount(((AgentBaseActivity) context).appGlobals.getCurrentCommission())));
                            } else {
                                balanceText.setText(dialogHelper.getFormattedString("currentBalance",context,dialogHelper.formatAmount(((MainActivity) context).appState.getCurrentBalance())));
                            }

                            if (statementDatas.size() == 0) {

                                noStatementsText.setVisibility(View.VISIBLE);
                                if (contentLayout != null) {
                                    contentLayout.setVisibility(View.GONE);
                                }
                                // With filter flag "1" the empty message names the type, so type
                                // CASHBACK gives No 'CASHBACK'Transactions found.
                                if (((MainActivity) context).appState.getStatementFilterFlag().equalsIgnoreCase("1")) {
                                    noStatementsText.setText("No '" + ((MainActivity) context).appState.getStatementType() + "'Transactions found");
                                }
                            } else {
                                // A new adapter and layout manager are set on every reply,
                                // replacing any earlier ones.
                                statementAdapter=new StatementAdapter(getActivity(),Transaction_ID_2,statementDatas,true);
                                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                                recyclerView.setAdapter(statementAdapter);

                            }
                        }

                    } catch (JSONException e) {
                        // malformed statement entries are ignored
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    // Reached for a reply that is not JSON or lacks Balance or Message; the user
                    // sees a generic localized error instead of the server's text.
                    dialogHelper.showErrorDialog(context,dialogHelper.getLocalizedString("oops",context),dialogHelper.getLocalizedString("temporatilyServiceNotAvailable",context));
                }
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // The mini-statement item only opens MiniStatementReports; the complaints item sends a
        // request and opens its screen only from the reply.
        switch (id){
            case R.id.ministatement:

                Intent intentMinistatement=new Intent(getActivity(),MiniStatementReports.class);
                startActivity(intentMinistatement);
                return true;

            case R.id.bbpsregcomplaints:
                requestComplaintList();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a CompReg_GetTraxDetails request on MainActivity's shared rootElement, with the fixed
     * Statement value RegisteredCompliants and empty uniqueID and Integration, then sends it
     * through VolleyCallBackRequest.
     */
    public void requestComplaintList() {
        Document doc = ((MainActivity)context).getFullyFormedDoc();
        ((MainActivity)context).rootElement.setAttribute("type", "CompReg_GetTraxDetails");
        ((MainActivity)context).rootElement.appendChild(((MainActivity)context).getElementFromDoc("Machine_Id",((MainActivity)context).appState.getMachineId()));
        ((MainActivity)context).rootElement.appendChild(((MainActivity)context).getElementFromDoc("Mobile_num",((MainActivity)context).appState.getMobileNumber()));
        ((MainActivity)context).rootElement.appendChild(((MainActivity)context).getElementFromDoc("Session_Id",((MainActivity)context).appState.getSessionId()));
        ((MainActivity)context).rootElement.appendChild(((MainActivity)context).getElementFromDoc("Statement","RegisteredCompliants"));
        ((MainActivity)context).rootElement.appendChild(((MainActivity)context).getElementFromDoc("uniqueID",""));
        ((MainActivity)context).rootElement.appendChild(((MainActivity)context).getElementFromDoc("Integration",""));

        String normalReq = ((MainActivity)context).formNormalRequest(doc);
        String finalReq = ((MainActivity)context).formFinalRequest(normalReq);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalReq, normalReq, context);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Success is decided by responseCode length 4, not by processType. Any other
                    // length shows Message. A null responseCode throws and is only logged.
                    if(responseCode.length()==4){
                        obj.getString("Message");
                        // Complaint_List is read as text and parsed into a JSONArray, which is
                        // stored in appState before YesBankBBPSCompliants is started.
                        String complaintList= obj.getString("Complaint_List");
                        JSONArray array=new JSONArray(complaintList);
                        ((MainActivity) context).appState.setComplaintList(array);
                        Intent intentCompliants=new Intent(getActivity(),YesBankBBPSCompliants.class);
                        startActivity(intentCompliants);
                    }
                    else if(responseCode.length()!=4){
                        String mesage = obj.getString("Message");
                        // The title here is the literal Oops, not the localized string used for
                        // statement errors.
                        dialogHelper.showErrorDialog(context,"Oops",mesage);
                    }
                }
                catch (Exception e){
                    // A malformed reply, a missing key or a null responseCode ends here with only
                    // a log, so the user sees no message.
                    e.printStackTrace();
                }
            }
        });

    }

}
