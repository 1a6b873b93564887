/*
 * Fetches the current session's reimbursement claims from the server, shows them in a RecyclerView
 * with a live search filter, and opens the chosen claim for detail. activityLoaded builds the XML
 * request and sends it. On success it parses the JSON table into models that feed a new
 * ClaimReportsAdapter. The search listener filters through that adapter once it exists. A
 * selection comes back through onClaimSelected, which passes the claim's fields on as intent
 * extras.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Model.ExpenseClaimReportsModel;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONObject;
import org.w3c.dom.Document;

import java.util.ArrayList;

/**
 * The employee's expense and advance claims (GetReimbursementReports, rows in Data.Table).
 * Selecting one reopens it in AddedExpensesList.
 */
public class ClaimReports extends AgentBaseActivity implements ClaimReportsAdapter.ClaimSelectListener {

    RecyclerView claimsList;
    SearchView searchView;
    TextView noClaimsText;
    /**
     * Stays null until the first successful reply, which is why the search listener checks it
     * before filtering.
     */
    ClaimReportsAdapter adapter;

    @Override
    public int getView() {
        return R.layout.activity_claim_reports;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("reports");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        claimsList = findViewById(R.id.recyclerView);
        searchView = findViewById(R.id.searchView);
        noClaimsText = findViewById(R.id.textViewNoClaims);
    }

    @Override
    public void intializeEditableFields() {
        claimsList.setLayoutManager(new LinearLayoutManager(this));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling, because
                // filtering already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text typed before the list arrives filters nothing, and the adapter created
                // later starts unfiltered.
                if (adapter != null) adapter.getFilter().filter(newText);
                return true;
            }
        });
    }

    @Override
    public void activityLoaded() {
        Document doc = getFullyFormedDoc();
        // The type attribute on TA names the server operation. Machine_Id, Mobile_num, Session_Id
        // and Date identify the caller and the time of the request.
        TA.setAttribute("type", "GetReimbursementReports");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));
        // The plain XML and its formFinalRequest form are both handed to VolleyCallBackRequest.
        String request = formNormalRequest(doc);
        new VolleyCallBackRequest(formFinalRequest(request), request, this).setResponseListener((response, responseCode, processType) -> {
            try {
                JSONObject json = new JSONObject(response);
                // processType 0 marks a successful reply. Any other value shows the server's
                // Message in a dialog.
                if (processType == 0) {
                    // Data holds a JSON string rather than an object, so it is parsed a second
                    // time before Table, the array of claim rows, is read.
                    String table = new JSONObject(json.getString("Data")).getString("Table");
                    ArrayList<ExpenseClaimReportsModel> claims = new Gson().fromJson(table,
                            new TypeToken<ArrayList<ExpenseClaimReportsModel>>() {
                            }.getType());
                    adapter = new ClaimReportsAdapter(this, claims);
                    claimsList.setAdapter(adapter);
                    // An empty array still installs an empty adapter, so search keeps working, and
                    // the no-claims text is shown.
                    noClaimsText.setVisibility(claims.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    pop.showFinishDialog(this, getAppropriateLangText("oops"), json.getString("Message"), false);
                }
            } catch (Exception e) {
                // Any parse failure or missing key, including a missing Message on a failed reply,
                // ends in this generic service-unavailable dialog.
                pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        });
    }

    @Override
    public void onClaimSelected(String orderID, String claimType, String reqStatus, boolean advanceAmount, String totalAmount, String durationfrom, String durationTo) {
        Intent intent = new Intent(this, AddedExpensesList.class);
        intent.putExtra("OrderId", orderID);
        intent.putExtra("isfromReports", true);
        // A claim counts as an advance only when its type is "Advance Request", in any letter
        // case. AdvanceReleased is a separate boolean that comes from the adapter.
        intent.putExtra("isAdvance", "Advance Request".equalsIgnoreCase(claimType));
        intent.putExtra("AdvanceReleased", advanceAmount);
        intent.putExtra("actualAmount", totalAmount);
        intent.putExtra("finalStatus", reqStatus);
        intent.putExtra("DurationFrom", durationfrom);
        intent.putExtra("DurationTo", durationTo);
        startActivity(intent);
    }
}
