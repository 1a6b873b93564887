/*
 * Lets the user pick a loan request type from a list sent by the server and submit it.
 * activityLoaded sends a Kadamba_LoanRequestTypes request, turns the reply into rows of RequestID
 * and RequestType, and shows them through LoanTypeAdapter. The adapter reports the tapped row
 * through onLoanTypeSelected, which stores its position. The Proceed button then sends a
 * Kadamba_LoanRequest carrying that row's RequestID. Both requests read society details from
 * accountInfo, which findViews sets from gv, so findViews must have run before either request is
 * built.
 */
package com.ta.wallet.tawallet.agent.View.kadamba_integration.activiteis;

import android.widget.Button;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.GsonBuilder;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.kadamba_integration.adapter.LoanTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LoanRequestActivity extends AgentBaseActivity implements LoanTypeAdapter.OnLoanItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.buttonProceed)
    Button mButtonProceed;
    /**
     * Created only after the types reply succeeds; until then it is null.
     */
    LoanTypeAdapter typeAdapter;
    /**
     * Rows keyed RequestID and RequestType, kept in reply order. Positions reported by the adapter
     * index into this list.
     */
    ArrayList<HashMap<String, String>> requestTypes;
    /**
     * -1 means no row is selected. onLoanTypeSelected sets it, and a successful submit resets it
     * to -1.
     */
    int selectedPosition=-1;
    HashMap<String, String> accountInfo;
    @Override
    public void activityLoaded() {
        loadRequestTypes();
    }

    /**
     * Sends a loan request for type rId with the given remarks, along with the society ID, IFSC
     * and current date. On success it clears the selection.
     */
    public void submitLoanRequest(String rId, final String Remarks) {
        Document MS = getFullyFormedDoc();
        TA.setAttribute("type", "Kadamba_LoanRequest");
        Element IMEI = MS.createElement("Machine_Id");
        IMEI.appendChild(MS.createTextNode(gv.getMachineId()));
        TA.appendChild(IMEI);
        Element Mobile_num = MS.createElement("Mobile_num");
        Mobile_num.appendChild(MS.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Session_Id = MS.createElement("Session_Id");
        Session_Id.appendChild(MS.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        // The element tags are idType and Remarks; the Java variable names do not match them.
        Element BankCBS_CustomerID = MS.createElement("idType");
        BankCBS_CustomerID.appendChild(MS.createTextNode(rId));
        TA.appendChild(BankCBS_CustomerID);



        Element BankCBS_AccountNumber = MS.createElement("Remarks");
        BankCBS_AccountNumber.appendChild(MS.createTextNode(Remarks));
        TA.appendChild(BankCBS_AccountNumber);

        Element Society_Id = MS.createElement("Society_Id");
        Society_Id.appendChild(MS.createTextNode(accountInfo.get("CustomerGroupID")));
        TA.appendChild(Society_Id);

        Element Society_IFSC = MS.createElement("Society_IFSC");
        Society_IFSC.appendChild(MS.createTextNode(accountInfo.get("BankCBS_IFSC")));
        TA.appendChild(Society_IFSC);

        Element Date = MS.createElement("Date");
        Date.appendChild(MS.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);


        final String Req = formNormalRequest(MS);
        final String Final_Req = formFinalRequest(Req);

        final VolleyCallBackRequest sub_reqst = new VolleyCallBackRequest(Final_Req, Req, this);
        sub_reqst.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject json_resp = new JSONObject(response);
                    // A four-character response code counts as success; any other code shows the
                    // server's Message.
                    if (responseCode.length() == 4) {
                        pop.showSuccessDialog(LoanRequestActivity.this, getString(R.string.success), getString(R.string.loan_request_success_message));

                        // Both the adapter's selection and the activity's are reset, so the
                        // highlighted row and the Proceed check agree. A second Proceed then asks
                        // for a new choice.
                        typeAdapter.selectedPosition=-1;
                        selectedPosition=-1;
                        typeAdapter.notifyDataSetChanged();

                    } else {
                        pop.showErrorDialog(LoanRequestActivity.this, getString(R.string.oops), json_resp.getString("Message"));
                    }
                } catch (JSONException e1) {
                    // A reply that is not JSON, or an error reply without a Message, ends here
                    // with only a stack trace and no dialog.
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the available request types. Nothing is listed on screen until a four-character
     * success code arrives.
     */
    public void loadRequestTypes() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Document MS = getFullyFormedDoc();
        TA.setAttribute("type", "Kadamba_LoanRequestTypes");
        Element IMEI = MS.createElement("Machine_Id");
        IMEI.appendChild(MS.createTextNode(gv.getMachineId()));
        TA.appendChild(IMEI);

        Element Mobile_num = MS.createElement("Mobile_num");
        Mobile_num.appendChild(MS.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = MS.createElement("Session_Id");
        Session_Id.appendChild(MS.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Order_Id = MS.createElement("Order_Id");
        Order_Id.appendChild(MS.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(Order_Id);

        Element Society_Id = MS.createElement("Society_Id");
        Society_Id.appendChild(MS.createTextNode(accountInfo.get("CustomerGroupID")));
        TA.appendChild(Society_Id);

        Element Society_IFSC = MS.createElement("Society_IFSC");
        Society_IFSC.appendChild(MS.createTextNode(accountInfo.get("BankCBS_IFSC")));
        TA.appendChild(Society_IFSC);

        Element Date = MS.createElement("Date");
        Date.appendChild(MS.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        final String Req = formNormalRequest(MS);
        final String Final_Req = formFinalRequest(Req);
        final VolleyCallBackRequest sub_reqst = new VolleyCallBackRequest(Final_Req, Req, this);

        sub_reqst.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject json_resp = new JSONObject(response);
                    if (responseCode.length() == 4) {
                        // Each entry of the Transaction array needs both RequestID and RequestType
                        // strings. A single missing key aborts the whole list through the
                        // JSONException below. For example, two valid entries give rows at
                        // positions 0 and 1.
                        JSONArray transactions = json_resp.getJSONArray("Transaction");
                        requestTypes = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < transactions.length(); i++) {
                            HashMap<String, String> row = new HashMap<String, String>();
                            row.put("RequestID", transactions.getJSONObject(i).getString("RequestID"));
                            row.put("RequestType", transactions.getJSONObject(i).getString("RequestType"));

                            requestTypes.add(row);
                        }
                        // The adapter, layout manager and divider are set up here, so they exist
                        // only after a successful reply. A new divider is added each time this
                        // branch runs.
                        typeAdapter=new LoanTypeAdapter(LoanRequestActivity.this,requestTypes);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(LoanRequestActivity.this));
                        mRecyclerView.addItemDecoration(new DividerItemDecoration(LoanRequestActivity.this, DividerItemDecoration.VERTICAL));
                        mRecyclerView.setAdapter(typeAdapter);

                    } else
                        pop.showErrorAlert(LoanRequestActivity.this, getString(R.string.oops), getString(R.string.something_wentwrong), false);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.buttonProceed)
    public void onButtonCLicked() {
        // With no selection, a Snackbar asks for one. This also covers the case where the types
        // never loaded.
        if (selectedPosition==-1) {
            Snackbar.make(findViewById(R.id.myCoordinatorLayout), "Please Select a Service", Snackbar.LENGTH_SHORT).show();

        }else {
            // The remarks text is fixed. For example, with row 1 selected, the RequestID from
            // requestTypes.get(1) is sent.
            submitLoanRequest(requestTypes.get(selectedPosition).get("RequestID"), "Service Request");
        }
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null) sa.dismiss();
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.activity_loan_request;
    }

    @Override
    public String pageTitle() {
        return getString(R.string.title_activity_loan_request);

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


    @Override
    public void onLoanTypeSelected(int pos) {
        // pos comes from the adapter built on requestTypes, so it is taken as an index into that
        // list.
        selectedPosition=pos;
    }

    @Override
    public void findViews() {
        // accountInfo is filled here rather than in activityLoaded, and both request builders read
        // it.
        accountInfo = gv.getBankAccountDetails();

    }

}
