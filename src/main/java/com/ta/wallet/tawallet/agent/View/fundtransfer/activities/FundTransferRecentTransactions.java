/*
 * Activity that asks the server for the user's recent transfers and lists them. activityLoaded
 * builds an XML request by appending fields to the base activity's TA element, sends it through
 * VolleyCallBackRequest, and handles the reply in a listener. The listener parses the JSON reply
 * into RecentTransactions rows for RecentTransactionsAdapter2 and toggles the empty-state text.
 * findViews must have run before a reply arrives, because the listener uses both views.
 */
package com.ta.wallet.tawallet.agent.View.fundtransfer.activities;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.adapter.RecentTransactionsAdapter2;
import com.ta.wallet.tawallet.agent.Model.RecentTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONObject;
import org.w3c.dom.Document;

import java.util.ArrayList;

/**
 * The user's recent IMPS bank transfers (GetRecentTransactions, Statement IMPS_IFSC).
 */
public class FundTransferRecentTransactions extends AgentBaseActivity implements RecentTransactionsAdapter2.RepeatButtonClickListener {

    private RecyclerView recyclerView;
    private View noTransactionsText;

    @Override
    public int getView() {
        return R.layout.activity_fund_transfer_recent_transactions;
    }

    @Override
    public void findViews() {
        recyclerView = findViewById(R.id.recyclerViewRecentTransactions);
        noTransactionsText = findViewById(R.id.textViewNoTransactions);
    }

    @Override
    public void intializeEditableFields() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void activityLoaded() {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", "IMPS_IFSC"));
        String request = formNormalRequest(doc);
        // The request is passed in both its final and its plain form, together with this activity.
        // The reply comes back through the listener set next.
        VolleyCallBackRequest callBackRequest = new VolleyCallBackRequest(formFinalRequest(request), request, this);
        callBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                // Starts as an empty list, so a failed code or a failed parse below still leaves
                // something to display.
                ArrayList<RecentTransactions> transactions = new ArrayList<>();
                try {
                    // Only a four-character response code is treated as success. Any other code
                    // skips parsing and leaves the list empty.
                    if (responseCode.length() == 4) {
                        // Gson maps the GetRecentTRXNs array onto RecentTransactions. A missing
                        // key or malformed JSON throws; the exception is caught below and the list
                        // stays empty.
                        transactions = new Gson().fromJson(new JSONObject(response).getJSONArray("GetRecentTRXNs").toString(),
                                new TypeToken<ArrayList<RecentTransactions>>() {
                                }.getType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A new adapter is set on every reply, including an empty or failed one.
                recyclerView.setAdapter(new RecentTransactionsAdapter2(transactions, FundTransferRecentTransactions.this));
                // An empty array or a failed parse gives zero rows, so the text shows. One row or
                // more hides it.
                noTransactionsText.setVisibility(transactions.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("recent_transactions");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onRepeatClick(RecentTransactions t) {
    }
}
