/*
 * Requests a mini statement for the bank account details held in gv and lists the returned
 * transactions. onAttach saves the host context and Listener, and onCreateView inflates the layout
 * and sets a layout manager when the root is a RecyclerView. onActivityCreated reads the bank
 * details and then calls loadMiniStatement, which needs them. That method builds a
 * Kadamba_Ministatement XML request through the host AgentBaseActivity. On success it parses the
 * Transaction array, reverses it and shows it through TransactionAdapter; otherwise it shows an
 * alert with the server's message.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequestNew;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.adapter.TransactionAdapter;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.model.Transaction;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The host must be an AgentBaseActivity that implements Listener, since the saved context is cast
 * to both.
 */
public class MiniStatementFragment extends Fragment {

    private Context context;
    /**
     * Filled in onActivityCreated from gv.getBankCbsDetails. loadMiniStatement reads the
     * BankCBS_AccountNumber, BankCBS_CustomerID, CustomerGroupID and BankCBS_IFSC keys from it, so
     * it must be set first.
     */
    HashMap<String, String> accountDetails;
    private Listener listener;
    /**
     * Replaced on each successful reply and held in reversed order.
     */
    List<Transaction> transactions;

    /**
     * Assigned in onCreateView only when the layout root is a RecyclerView; the success handler
     * writes to it directly.
     */
    RecyclerView recyclerView;


    public MiniStatementFragment() {
    }

    /**
     * Called from onActivityCreated, after accountDetails is set. The request carries the gv
     * session fields, an order id, four account values and a fixed Count of 10.
     */
    public void loadMiniStatement(){
        GsonBuilder gsonBuilder = new GsonBuilder().serializeNulls();
        Document doc1 = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type",
                "Kadamba_Ministatement");
        Element ele_op = doc1.createElement("Machine_Id");
        ele_op.appendChild(doc1
                .createTextNode(((AgentBaseActivity) context).gv
                        .getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(ele_op);

        Element ele_op1 = doc1.createElement("Mobile_num");
        ele_op1.appendChild(doc1
                .createTextNode(((AgentBaseActivity) context).gv
                        .getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(ele_op1);

        Element ele_op2 = doc1.createElement("Session_Id");
        ele_op2.appendChild(doc1
                .createTextNode(((AgentBaseActivity) context).gv
                        .getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(ele_op2);

        Element ele_op3 = doc1
                .createElement("Order_Id");
        // The order id comes from pop.getOrderId, which is given the same context.
        ele_op3.appendChild(doc1.createTextNode(((AgentBaseActivity) context).pop
                .getOrderId(context)));
        ((AgentBaseActivity) context).TA.appendChild(ele_op3);
        // These four values are read straight from accountDetails by key; HashMap.get returns null
        // for a missing key.
        Element accountnumber = doc1
                .createElement("Account_Number");
        accountnumber.appendChild(doc1.createTextNode(accountDetails.get("BankCBS_AccountNumber")));
        ((AgentBaseActivity) context).TA.appendChild(accountnumber);
        Element customerid = doc1
                .createElement("CustomerID");
        customerid.appendChild(doc1.createTextNode(accountDetails.get("BankCBS_CustomerID")));
        ((AgentBaseActivity) context).TA.appendChild(customerid);
        Element society_id = doc1
                .createElement("Society_Id");
        society_id.appendChild(doc1.createTextNode(accountDetails.get("CustomerGroupID")));
        ((AgentBaseActivity) context).TA.appendChild(society_id);
        Element society_ifsc = doc1
                .createElement("Society_IFSC");
        society_ifsc.appendChild(doc1.createTextNode(accountDetails.get("BankCBS_IFSC")));
        ((AgentBaseActivity) context).TA.appendChild(society_ifsc);
        Element count = doc1
                .createElement("Count");
        count.appendChild(doc1.createTextNode("10"));
        ((AgentBaseActivity) context).TA.appendChild(count);

        Element ele_op6 = doc1.createElement("Date");
        ele_op6.appendChild(doc1
                .createTextNode(((AgentBaseActivity) context).gv
                        .getCurrentDate()));
        ((AgentBaseActivity) context).TA.appendChild(ele_op6);

        String normalRequest = ((AgentBaseActivity) context).formNormalRequest(doc1);
        String finalRequest = ((AgentBaseActivity) context)
                .formFinalRequest(normalRequest);
        // Unlike the beneficiary screen, this request object also gets the progress bar id and the
        // request type string.
        VolleyCallBackRequestNew VolleyCallBackRequest = new VolleyCallBackRequestNew(finalRequest,
                normalRequest, context, R.id.progress_bar,
                "Kadamba_Ministatement");
        VolleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success uses the same test as elsewhere: a responseCode exactly four characters
                    // long.
                    if (responseCode.length() == 4) {
                        JSONObject myJson = new JSONObject(response);
                        // getJSONArray throws when Transaction is absent, which falls into the
                        // catch and shows the generic alert.
                        JSONArray jsonArray = myJson.getJSONArray("Transaction");
                        Type listType = new TypeToken<List<Transaction>>() {
                        }.getType();
                        Gson gson = new Gson();
                        transactions = gson.fromJson(jsonArray.toString(), listType);
                        // Reverses the server's order in place, so a reply listing A, B, C is
                        // shown as C, B, A.
                        Collections.reverse(transactions);
                        // Draws a divider between rows, vertical to match the LinearLayoutManager
                        // set in onCreateView.
                        RecyclerView.ItemDecoration mDividerItemDecoration = new DividerItemDecoration(getFragmentContext(MiniStatementFragment.this),
                                LinearLayoutManager.VERTICAL);
                        recyclerView.addItemDecoration(mDividerItemDecoration);
                        // The adapter is given the host Listener from getListener together with
                        // the list and the saved context.
                        recyclerView.setAdapter(new TransactionAdapter(transactions, getListener(MiniStatementFragment.this),getFragmentContext(MiniStatementFragment.this)));
                    } else {
                        ((AgentBaseActivity) getFragmentContext(MiniStatementFragment.this)).pop.showAlert(getFragmentContext(MiniStatementFragment.this),
                                ((AgentBaseActivity) getFragmentContext(MiniStatementFragment.this)).getAppropriateLangText("oops"),
                                jsonObject.getString("Message"), false);
                    }
                } catch (Exception ex) {
                    ((AgentBaseActivity) getFragmentContext(MiniStatementFragment.this)).pop
                            .showAlert(getFragmentContext(MiniStatementFragment.this),
                                    ((AgentBaseActivity) getFragmentContext(MiniStatementFragment.this)).getAppropriateLangText("oops"),
                                    "Something went wrong", false);
                }
            }
        });
    }



    /**
     * Runs after onCreateView, so recyclerView is already set when loading starts. accountDetails
     * is read here because loadMiniStatement depends on it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        accountDetails = ((AgentBaseActivity)context).gv.getBankCbsDetails();
        loadMiniStatement();
    }

    @Override
    public void onAttach(Context context) {
        // The context is stored before the check. A host that does not implement Listener makes
        // attaching fail with a RuntimeException.
        super.onAttach(context);
         this.context = context;
        if (context instanceof Listener) {
            listener = (Listener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnMiniStatementFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        // Any exception from inflation or binding is printed, and the method then returns null,
        // leaving the fragment with no view.
        try {
            view = inflater.inflate(R.layout.fragment_item_kadamba_mini_statement, container, false);
            ButterKnife.bind(this, view);
            // The layout manager is set only when the inflated root is itself a RecyclerView.
            if (view instanceof RecyclerView) {
                Context context = view.getContext();
                recyclerView = (RecyclerView) view;
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, getListener returns null.
        listener = null;
    }

    /**
     * These static accessors let the anonymous response listener reach the saved context and
     * Listener.
     */
    static Context getFragmentContext(MiniStatementFragment miniStatementFragment) {
        return miniStatementFragment.context;
    }



    /**
     * Host callback that takes one Transaction; the host must implement it or attaching fails.
     */
    public interface Listener {
        void onTransactionSelected(Transaction item);
    }

    static Listener getListener(MiniStatementFragment listener) {
        return listener.listener;
    }
}
