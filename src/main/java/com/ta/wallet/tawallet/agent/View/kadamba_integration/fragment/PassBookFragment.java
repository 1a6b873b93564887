/*
 * Fetches and shows a list of account transactions for a date range. newInstance stores the two
 * dates in the argument Bundle and onCreate reads them back. onAttach keeps the host context, and
 * every later step casts it to AgentBaseActivity. onCreateView sets up the list, loads
 * accountDetails from the host and then calls fetchPassbook, which relies on both. fetchPassbook
 * builds an XML request from session values, account details and the dates, then hands it to
 * VolleyCallBackRequest; its listener either parses the "Transaction" JSON array into Transaction
 * rows for TransactionListAdapter or shows a dialog.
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.adapter.TransactionListAdapter;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.model.Transaction;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PassBookFragment extends Fragment {

    /**
     * Both dates come from the "from" and "to" arguments and are sent unchanged as From_Date and
     * To_Date; they stay null when the fragment has no arguments.
     */
    private String fromDate,toDate;
    /**
     * Set in onAttach, which runs before onCreate and onCreateView, so it is available by the time
     * fetchPassbook runs.
     */
    private Context activity;
    RecyclerView recyclerView;
    /**
     * Replaced with a newly parsed list on each successful response.
     */
    List<Transaction> transactions;
    /**
     * Assigned in onCreateView just before fetchPassbook reads its BankCBS_AccountNumber,
     * BankCBS_CustomerID, CustomerGroupID and BankCBS_IFSC entries.
     */
    HashMap<String,String>accountDetails;

    public PassBookFragment() {
    }

    /**
     * The dates go into the argument Bundle rather than fields, so the platform restores them when
     * it recreates the fragment and onCreate can read them again.
     */
    public static PassBookFragment newInstance(String fromDate,String toDate) {
        PassBookFragment fragment = new PassBookFragment();
        Bundle args = new Bundle();
        args.putString("from", fromDate);
        args.putString("to", toDate);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the request synchronously, while the result is handled later in the listener;
     * recyclerView and accountDetails must already be set, which is why onCreateView assigns both
     * before calling this.
     */
    public void fetchPassbook(){
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();final Gson gson = gsonBuilder.create();
        // Every element below is created from this same doc, because DOM only lets a node be
        // appended within the document that created it.
        Document doc = ((AgentBaseActivity)activity).getFullyFormedDoc();

        ((AgentBaseActivity)activity).TA.setAttribute("type", "Kadamba_Passbook");

        // The children are appended in this order, which is their order in the request:
        // Machine_Id, Mobile_num, Session_Id, Order_Id, Account_Number, CustomerID, Society_Id,
        // Society_IFSC, From_Date, To_Date, Date.
        Element Machine_Id= doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(((AgentBaseActivity)activity).gv.getMachineId()));
        ((AgentBaseActivity)activity).TA.appendChild(Machine_Id);
        Element Mobile_num= doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(((AgentBaseActivity)activity).gv.getMobileNumber()));
        ((AgentBaseActivity)activity).TA.appendChild(Mobile_num);
        Element Session_Id= doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(((AgentBaseActivity)activity).gv.getSessionId()));
        ((AgentBaseActivity)activity).TA.appendChild(Session_Id);
        Element Order_Id= doc.createElement("Order_Id");
        // A new order id is generated on every call, so a view created twice sends two different
        // ids.
        Order_Id.appendChild(doc.createTextNode(((AgentBaseActivity)activity).pop.generateOrderId(activity)));
        ((AgentBaseActivity)activity).TA.appendChild(Order_Id);
        Element Account_Number= doc.createElement("Account_Number");
        Account_Number.appendChild(doc.createTextNode(accountDetails.get("BankCBS_AccountNumber")));
        ((AgentBaseActivity)activity).TA.appendChild(Account_Number);
        Element CustomerID = doc.createElement("CustomerID");
        CustomerID.appendChild(doc.createTextNode(accountDetails.get("BankCBS_CustomerID")));
        ((AgentBaseActivity)activity).TA.appendChild(CustomerID);
        // Society_Id carries the map's CustomerGroupID value, and Society_IFSC below carries
        // BankCBS_IFSC.
        Element Society_Id	 = doc.createElement("Society_Id");
        Society_Id.appendChild(doc.createTextNode(accountDetails.get("CustomerGroupID")));
        ((AgentBaseActivity)activity).TA.appendChild(Society_Id);
        Element Society_IFSC = doc.createElement("Society_IFSC");
        Society_IFSC.appendChild(doc.createTextNode(accountDetails.get("BankCBS_IFSC")));
        ((AgentBaseActivity)activity).TA.appendChild(Society_IFSC);
        Element From_Date =doc.createElement("From_Date");
        From_Date.appendChild(doc.createTextNode(fromDate));
        ((AgentBaseActivity)activity).TA.appendChild(From_Date);
        Element To_Date  =doc.createElement("To_Date");
        To_Date.appendChild(doc.createTextNode(toDate));
        ((AgentBaseActivity)activity).TA.appendChild(To_Date);
        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(((AgentBaseActivity)activity).gv.getDate()));
        ((AgentBaseActivity)activity).TA.appendChild(Date);

        // The serialized document and the form derived from it are both passed to the request.
        String normalReq=((AgentBaseActivity)activity).formNormalRequest(doc);
        String finalReq=((AgentBaseActivity)activity).formFinalRequest(normalReq);

        // Results come back only through processFinalResponse on the listener attached on the next
        // line.
        VolleyCallBackRequest req=new VolleyCallBackRequest(finalReq,normalReq,activity);
        req.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode,int processType) {
                // Any exception in handling, such as unparseable JSON or a missing "Message" or
                // "Transaction" key, ends in the generic "Something went wrong" dialog.
                try {

                    JSONObject json = new JSONObject(response);

                    // Only the length of the code is checked, so any four-character code counts as
                    // success; a three-character code, for example, goes to the dialog that shows
                    // the response's Message.
                    if (responseCode.length()==4)
                    {
                        // getJSONArray throws when the key is absent or not an array, and that
                        // lands in the catch below.
                        JSONArray jr = json.getJSONArray("Transaction");

                        // The anonymous TypeToken subclass keeps the generic List<Transaction>
                        // type, which Gson needs to build Transaction elements instead of maps.
                        Type type = new TypeToken<List<Transaction>>() {
                        }.getType();
                        transactions = gson.fromJson(jr.toString(), type);

                        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
                        // A fresh adapter replaces whatever list was shown before.
                        recyclerView.setAdapter(new TransactionListAdapter(transactions,activity));

                    }

                    else {
                        ((AgentBaseActivity)activity).pop.showMessageDialog(activity,
                                ((AgentBaseActivity)activity).getAppropriateLangText("oops"),
                                json.getString("Message"),
                                false);
                    }

                }
                catch(Exception ex)
                {
                    ((AgentBaseActivity)activity).pop.showMessageDialog(activity,
                            ((AgentBaseActivity)activity).getAppropriateLangText("oops"),
                            "Something went wrong",
                            false);
                }
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both dates stay null.
        if (getArguments() != null) {
            fromDate = getArguments().getString("from");
            toDate = getArguments().getString("to");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves it to the fragment framework to attach the view to the container.
        View view = inflater.inflate(R.layout.fragment_item_list_passbook, container, false);

        Context context = view.getContext();
        recyclerView = (RecyclerView) view.findViewById(R.id.list);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

         // Must come before fetchPassbook, which reads this map while building the request.
         accountDetails  = ((AgentBaseActivity)activity).gv.getAccountDetails();

         // Runs on every view creation, so returning to this fragment from the back stack sends
         // the request again.
         fetchPassbook();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
