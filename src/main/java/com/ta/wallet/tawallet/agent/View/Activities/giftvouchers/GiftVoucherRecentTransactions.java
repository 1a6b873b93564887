/*
 * Lists recent digital voucher transactions for the current account. loadRecentTransactions runs
 * from intializeEditableFields. It builds an XML request of type GetRecentTransactions, wraps it
 * with formNormalRequest and formFinalRequest, and registers a listener on a
 * VolleyCallBackRequest. The listener turns each GetRecentTRXNs entry into a string map, with the
 * date and time split apart, and hands the list to RecentTransactionsAdapter in the RecyclerView.
 * The callback writes to recyclerView, so findViews has to have bound it before a successful
 * response arrives.
 */
package com.ta.wallet.tawallet.agent.View.Activities.giftvouchers;

import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.adapter.RecentTransactionsAdapter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GiftVoucherRecentTransactions extends AgentBaseActivity {

    public LinearLayout llRecyclerView;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;

    private CustomTextInputLayout fromDateLayout;
    private CustomEditText fromDateEditText;
    private CustomTextInputLayout toDateLayout;
    private CustomEditText toDateEditText;

    SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Four children are appended to TA in this order: Machine_Id, Mobile_num, Statement fixed to
     * DigitalVouchers, and Date. Both the plain and the final request strings go to
     * VolleyCallBackRequest, and results come back only through the listener set below.
     */
    public void loadRecentTransactions() {
        Document Doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");

        Element machineId = Doc.createElement("Machine_Id");
        machineId.appendChild(Doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobNum = Doc.createElement("Mobile_num");
        mobNum.appendChild(Doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobNum);

        Element type = Doc.createElement("Statement");
        type.appendChild(Doc.createTextNode("DigitalVouchers"));
        TA.appendChild(type);

        Element date = Doc.createElement("Date");
        date.appendChild(Doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        final String normalRequest = formNormalRequest(Doc);
        final String finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest volleyRequests = new VolleyCallBackRequest(finalRequest, normalRequest, GiftVoucherRecentTransactions.this);

        volleyRequests.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                String tagString;


                final ArrayList<HashMap<String, String>> recentTransactions;

                // A fresh list is made for each response, so rows from an earlier response are
                // never mixed in.
                recentTransactions = new ArrayList<>();
                try {
                    // A processType of 1 shows the server's Message in a dialog. Any other status
                    // is parsed as success and must carry a GetRecentTRXNs array.
                    if (processType == 1) {
                        JSONObject mainObject = new JSONObject(response);
                        pop.showAlertDialog(GiftVoucherRecentTransactions.this, "Oops!!", mainObject.get("Message").toString(), false);
                    } else {
                        tagString = "GetRecentTRXNs";
                        JSONObject mainObject = new JSONObject(response);
                        JSONArray RechargeArray = mainObject.getJSONArray(tagString);
                        for (int i = 0; i < RechargeArray.length(); i++) {
                            JSONObject jsonObject = RechargeArray.getJSONObject(i);

                            String transactionId = jsonObject.getString("FK_MR_TRXN_UNIQUE_ID");
                            String amount = jsonObject.getString("MR_AMOUNT");
                            String date = jsonObject.getString("MR_DT_PROCESSED");
                            String status = jsonObject.getString("FK_MR_STATUS");
                            String custName = jsonObject.getString("MR_CUSTOMER_NAME");
                            // The value is discarded. The call only makes a missing MR_DESCRIPTION
                            // throw, and that ends parsing of the whole response in the outer
                            // catch.
                            jsonObject.getString("MR_DESCRIPTION");
                            String custMobNum = "";
                            // Prefer the first card-details key; fall back to the description if it can't be read
                            boolean cardDetailsRead = false;
                            try {
                                String details = jsonObject.getString("IPOptional7");
                                JSONObject jObject = new JSONObject(details);

                                JSONObject jObject_ = new JSONObject(jObject.getString("data"));
                                JSONObject jObject__ = new JSONObject(jObject_.getString("carddetails"));
                                Iterator<String> keys = jObject__.keys();
                                // Only the first key the iterator yields is used. An empty
                                // carddetails object still sets cardDetailsRead, so custMobNum
                                // stays empty and there is no fallback to the description.
                                if( keys.hasNext() )
                                    custMobNum = keys.next();
                                cardDetailsRead = true;
                            }catch (Exception e){}
                            if (!cardDetailsRead)
                                custMobNum = jsonObject.getString("MR_DESCRIPTION");


                            // For a value shaped "<date>T<time>", spl[0] is the date part and
                            // spl[1] the time part. With no T, spl has one element, so spl[1]
                            // throws and the outer catch drops the whole list.
                            String spl[] = date.split("T");
                            HashMap<String, String> hashmap = new HashMap<String, String>();
                            hashmap.put("FK_MR_TRXN_UNIQUE_ID", transactionId);
                            hashmap.put("MR_AMOUNT", amount);
                            hashmap.put("MR_DT_PROCESSED", spl[0]);
                            hashmap.put("MR_TM_PROCESSED", spl[1]);
                            hashmap.put("FK_MR_STATUS", status);
                            hashmap.put("MR_CUSTOMER_NAME", custName);
                            // Under MR_DESCRIPTION the map holds whichever value was chosen above
                            // (the card-details key or the raw description), not always the
                            // description itself.
                            hashmap.put("MR_DESCRIPTION", custMobNum);
                            recentTransactions.add(hashmap);
                        }

                        // An empty GetRecentTRXNs array shows a toast and leaves the RecyclerView
                        // as it was.
                        if (recentTransactions.size() == 0) {
                            Toast.makeText(GiftVoucherRecentTransactions.this, "No vouchers found...", Toast.LENGTH_LONG).show();
                        } else {
                            // A new layout manager and adapter are built for each response and
                            // replace any previous ones on recyclerView.
                            layoutManager = new LinearLayoutManager(GiftVoucherRecentTransactions.this);
                            recyclerView.setLayoutManager(layoutManager);
                            adapter = new RecentTransactionsAdapter(GiftVoucherRecentTransactions.this, recentTransactions);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                } catch (Exception jObject) {
                    // Errors here are only logged, with no dialog or toast. Rows parsed before the
                    // failure are never shown.
                    jObject.printStackTrace();
                }
            }
        });

    }
    @Override
    public void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_for_vouchers);
        llRecyclerView = (LinearLayout) findViewById(R.id.llRecyclerView);

        fromDateLayout = findViewById(R.id.input_layout_fromdatereports);
        fromDateEditText = findViewById(R.id.etfromdatereports);
        toDateLayout = findViewById(R.id.input_layout_todatereports);
        toDateEditText = findViewById(R.id.ettodatereports);
    }

    @Override
    public void intializeEditableFields() {
        loadRecentTransactions();
    }

    @Override
    public int getView() {
        return R.layout.activity_gift_voucher_recent_transactions;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public String pageTitle() {
        if (getIntent() != null) {
            return getAppropriateLangText("miniStmt1");
        } else
            return null;
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null)
            sa.dismiss();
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
        if (sa != null)
            sa.dismiss();
    }
}
