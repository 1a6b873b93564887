/*
 * Screen that fetches the bank accounts linked to the session's mobile number and lets the user
 * link one of them to the wallet. findViews binds the views and then calls loadBankList, which
 * sends an XML request. Its callback parses the JSON reply's BankList array with Gson into the
 * bankList field and shows it through a BankListAdapter. A row tap comes back through onItemClick,
 * which indexes that same field and passes the entry to linkBankAccount. linkBankAccount sends a
 * second request and shows the reply's Message in a dialog.
 */
package com.ta.wallet.tawallet.agent.View.Activities.cbsintegration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.View.Activities.cbsintegration.adapter.BankListAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.cbsintegration.model.BankList;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements BankItemClickListener because BankListAdapter's constructor throws a RuntimeException
 * when the context it is given does not.
 */
public class CBSAddAcActivity extends AgentBaseActivity implements BankListAdapter.BankItemClickListener{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Starts empty and is replaced on each successful load; the adapter gets this same list
     * object, so a position it reports indexes the row the user tapped.
     */
    ArrayList<BankList> bankList = new ArrayList<>();

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_activity_cbsadd_ac");
    }

    @Override

    public int getView() {
        return R.layout.activity_cbsadd_ac;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public void onItemClick(int position) {
            // Positions come from rows bound from this list; an out-of-range value would throw
            // IndexOutOfBoundsException.
            linkBankAccount(bankList.get(position));
    }

    /**
     * Fills the request document with the session's header fields, turns it into a string with
     * formNormalRequest and wraps that with formFinalRequest; the reply is handled later in
     * processFinalResponse, which rebuilds the list and the adapter.
     */
    public void loadBankList(){
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MobileLinked_banklist_CBS");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);


        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);


        Element To_Mob_num = doc.createElement("To_Mob_num");
        // To_Mob_num carries a fixed literal rather than a value from the session.
        To_Mob_num.appendChild(doc.createTextNode("9800000000"));
        TA.appendChild(To_Mob_num);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        String xmlRequest = formNormalRequest(doc);
        String fullRequest = formFinalRequest(xmlRequest);

        VolleyCallBackRequest callBackRequest = new VolleyCallBackRequest(fullRequest, xmlRequest, this);
        callBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject rootObject = new JSONObject(response);
                    // A reply without a BankList array throws here. The catch shows an error
                    // dialog, and the screen keeps its previous list.
                    JSONArray jsonArray = rootObject.getJSONArray("BankList");

                    // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson
                    // builds BankList objects rather than generic maps.
                    Type listType = new TypeToken<ArrayList<BankList>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // An empty BankList array gives an empty list and an empty RecyclerView, with
                    // no dialog.
                    bankList = gson.fromJson(jsonArray.toString(), listType);

                    BankListAdapter bankListAdapter = new BankListAdapter(bankList, CBSAddAcActivity.this);
                    // A new layout manager and adapter are set on every load, so a repeated load
                    // replaces the rows rather than adding to them.
                    recyclerView.setLayoutManager(new LinearLayoutManager(CBSAddAcActivity.this));
                    recyclerView.setAdapter(bankListAdapter);

                }catch (Exception e){
                    // Any failure lands here, from unparsable JSON to a Gson type mismatch.
                    e.printStackTrace();
                    pop.showErrorDialog(CBSAddAcActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Sends the same session fields as loadBankList except To_Mob_num, plus the tapped row's
     * account number, customer id and IFSC code; Response_Code picks the success or error dialog,
     * and both show the reply's Message.
     */
    public void linkBankAccount(BankList model){
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Link_Bank_to_wallet_CBS");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);


        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);


        Element Account_Number = doc.createElement("Account_Number");
        Account_Number.appendChild(doc.createTextNode(model.getAcctnumber()));
        TA.appendChild(Account_Number);

        Element CustomerId = doc.createElement("CustomerId");
        CustomerId.appendChild(doc.createTextNode(model.getCustomerId()));
        TA.appendChild(CustomerId);

        Element IFSC_Code = doc.createElement("IFSC_Code");
        IFSC_Code.appendChild(doc.createTextNode(model.getIFSCCode()));
        TA.appendChild(IFSC_Code);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        String xmlRequest = formNormalRequest(doc);
        String fullRequest = formFinalRequest(xmlRequest);

        VolleyCallBackRequest callBackRequest = new VolleyCallBackRequest(fullRequest, xmlRequest, this);
        callBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {

                    JSONObject rootObject = new JSONObject(response);
                    // response code 3011 means the account was linked
                    if (rootObject.getString("Response_Code").equalsIgnoreCase("3011")){
                        pop.showSuccessDialog(CBSAddAcActivity.this, getAppropriateLangText("success"), rootObject.get("Message").toString(), false);
                    }else{
                        pop.showErrorDialog(CBSAddAcActivity.this, getAppropriateLangText("oops"), rootObject.get("Message").toString());
                    }

                }catch (Exception e){
                    // A reply without Response_Code or Message throws into this catch and is only
                    // logged; unlike loadBankList, no dialog appears.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void findViews() {
        ButterKnife.bind(this);
        // Called after bind because the load callback writes to recyclerView, which is null until
        // bound.
        loadBankList();
    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        if (sa != null) sa.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null) sa.dismiss();
    }
}
