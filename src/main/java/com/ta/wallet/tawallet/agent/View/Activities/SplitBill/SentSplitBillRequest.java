/*
 * Lists the split bill requests read from the "Table2" array of a GetSplitBillRequests reply,
 * under the title Sent Split Requests. When the screen loads, activityLoaded calls
 * loadSentRequests. That method fills the XML request from getFullyFormedDoc with values held in
 * gv, turns it into two request strings and hands both to VolleyCallBackRequest. The listener
 * turns each row of the reply into a map of strings for SentSplitBillRequestAdapter. A reply code
 * whose length is not 4, an empty array or any parse error hides the list and shows an alert that
 * leads to SplitbillMainActivity.
 */
package com.ta.wallet.tawallet.agent.View.Activities.SplitBill;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SentSplitBillRequest extends AgentBaseActivity {
    /**
     * Bound in findViews, and it must be bound before the reply arrives, because the callback
     * either hides it or gives it a layout manager and adapter.
     */
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter adapter;
    public LinearLayout recyclerContainer;
    /**
     * Scratch fields that each pass of the response loop overwrites, so after the loop they hold
     * only the last row's values.
     */
    String mobileNumber, shareAmount, insertDatetime, billAmount, authorizationStatus, orderId;



    /**
     * The child elements are added to TA, which the base class prepares in getFullyFormedDoc, so
     * that call has to come first. The type attribute is the same one the received list sends;
     * only the table read from the reply differs.
     */
    public void loadSentRequests() {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetSplitBillRequests");
        Element Machine_Id = doc.createElement("Machine_Id");
        // Machine id, mobile number, session id and date all come from gv, so they must be set
        // there before this screen opens.
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        // The plain request string is built first, and the final one is derived from it;
        // VolleyCallBackRequest takes both.
        String NormalReqq = formNormalRequest(doc);

        String FinalReq = formFinalRequest(NormalReqq);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(FinalReq, NormalReqq, this
        );

        // The listener is attached only after the request object is built, and every change to the
        // list happens inside it.
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

                    // Only a code of exactly four characters is treated as a reply that carries
                    // data; any other length goes to the alert branch.
                    if (responseCode.length() == 4) {
                        JSONObject jsonObj = new JSONObject(response);
                        JSONObject dataObject = jsonObj.getJSONObject("Data");
                        // Sent requests come from "Table2". A reply without it throws and ends in
                        // the catch below, which shows the no transactions alert.
                        JSONArray ImtJsonArray = dataObject.getJSONArray("Table2");
                        for (int i = 0; i < ImtJsonArray.length(); i++) {
                            JSONObject jsonObject = null;
                            jsonObject = ImtJsonArray.getJSONObject(i);
                            mobileNumber = jsonObject.getString("Mobilenumber");
                            billAmount = jsonObject.getString("BillAmount");
                            shareAmount = jsonObject.getString("ShareAmount");
                            insertDatetime = jsonObject.getString("InsertDatetime");
                            authorizationStatus = jsonObject.getString("Authorizationstatus");
                            orderId=jsonObject.getString("OrderID");
                            // The timestamp is cut at "T": the text before it becomes Date and the
                            // text after it becomes Time. If a value has no "T", index 1 does not
                            // exist, so the catch shows the alert and any rows already read are
                            // dropped.
                            String[] DatetimeSplit = insertDatetime.split("T");
                            String date = DatetimeSplit[0];
                            String time = DatetimeSplit[1];


                            HashMap<String, String> hashMapData = new HashMap<String, String>();
                            // The row's Mobilenumber is stored under the Requestedby key. These
                            // seven keys match the ones the received list builds, so both lists
                            // produce rows of the same shape.
                            hashMapData.put("Requestedby", mobileNumber);
                            hashMapData.put("Billamount", billAmount);
                            hashMapData.put("Shareamount", shareAmount);
                            hashMapData.put("Date", date);
                            hashMapData.put("Time", time);
                            hashMapData.put("Authorizationstatus", authorizationStatus);
                            hashMapData.put("OrderID", orderId);
                            dataList.add(hashMapData);
                        }
                        // Reached when Table2 is present but holds an empty array.
                        if (dataList.size() == 0) {
                            recyclerView.setVisibility(View.GONE);

                            pop.showAlertWithNavigation(SentSplitBillRequest.this, getAppropriateLangText("oops"),
                                    getAppropriateLangText("no_transactions"),
                                    SplitbillMainActivity.class, false);
                        } else {
                            // Each reply creates a new layout manager and adapter over the whole
                            // list.
                            layoutManager = new LinearLayoutManager(SentSplitBillRequest.this);
                            recyclerView.setLayoutManager(layoutManager);
                            adapter = new SentSplitBillRequestAdapter(SentSplitBillRequest.this, dataList);
                            recyclerView.setAdapter(adapter);
                        }


                    } else {
                        recyclerView.setVisibility(View.GONE);
                        pop.showAlertWithNavigation(SentSplitBillRequest.this, getAppropriateLangText("oops"),
                                getAppropriateLangText("no_transactions"),
                                SplitbillMainActivity.class, false);
                    }
                } catch (Exception e) {
                    // Any parse error is logged and handled like a failed call.
                    e.printStackTrace();
                    recyclerView.setVisibility(View.GONE);
                    pop.showAlertWithNavigation(SentSplitBillRequest.this, getAppropriateLangText("oops"),
                            getAppropriateLangText("no_transactions"),
                            SplitbillMainActivity.class, false);
                }

            }
        });

    }


    @Override
    public void findViews() {
        recyclerView = findViewById(R.id.recycler_view_for_sent_split_bill_request);
        recyclerContainer = findViewById(R.id.llRecyclerView);

    }

    @Override
    public void activityLoaded() {
        // The request is sent each time the screen loads, so the list always reflects the latest
        // reply.
        loadSentRequests();
    }

    @Override
    public int getView() {
        return R.layout.activity_sent_split_bill_request;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        // The title is fixed English text and is not looked up with getAppropriateLangText, unlike
        // the title of SplitbillMainActivity.
        return "Sent Split Requests";
    }
}
