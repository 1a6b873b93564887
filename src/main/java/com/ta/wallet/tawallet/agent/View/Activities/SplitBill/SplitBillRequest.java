/*
 * Lists the split bill requests read from the "Table" array of a GetSplitBillRequests reply, under
 * the title Received Split Requests. activityLoaded calls loadReceivedRequests, which builds the
 * same XML request as the sent list from values in gv and passes it to VolleyCallBackRequest. The
 * response listener maps each row to seven string keys and shows the rows through
 * SentSplitRequestAdapter. Any failure, whether a bad code length, no rows or a parse error, hides
 * the list and shows an alert that leads back to SplitbillMainActivity.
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

public class SplitBillRequest extends AgentBaseActivity {
    /**
     * Must be bound by findViews before the reply arrives, because the callback changes its
     * visibility or sets its adapter.
     */
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter adapter;
    public LinearLayout recyclerContainer;
    /**
     * Overwritten for each row of the reply; the values that reach the list are the copies placed
     * in each row's map.
     */
    String mobileNumber, billAmount, shareAmount, insertDatetime, authorizationStatus,orderId;


    @Override
    public void findViews() {
        // This id differs from the one the sent list uses, because each screen has its own layout.
        recyclerView = findViewById(R.id.recycler_view_for_sent_split_request);
        recyclerContainer = findViewById(R.id.llRecyclerView);
    }


    @Override
    public void activityLoaded() {
        loadReceivedRequests();
    }

    @Override
    public int getView() {
        return R.layout.activity_split_bill_request;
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
        // The title is fixed text, not passed through getAppropriateLangText.
        return "Received Split Requests";
    }



    public void loadReceivedRequests() {


        // TA is filled only after getFullyFormedDoc has set it up, so the order of these calls
        // matters.
        Document doc = getFullyFormedDoc();

        // The request type is identical to the sent list's; this screen differs only in reading
        // "Table" instead of "Table2".
        TA.setAttribute("type", "GetSplitBillRequests");
        Element Machine_Id = doc.createElement("Machine_Id");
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

        // The final request string is derived from the plain one, and both go to
        // VolleyCallBackRequest.
        String NormalReqq = formNormalRequest(doc);

        String FinalReq = formFinalRequest(NormalReqq);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(FinalReq, NormalReqq, this
        );

        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

                    // A code of any length other than four skips parsing and shows the alert.
                    if (responseCode.length() == 4) {
                        JSONObject jsonObj = new JSONObject(response);
                        JSONObject dataObject = jsonObj.getJSONObject("Data");
                        // A reply without "Table" throws here and falls into the catch, so the
                        // user sees the same alert as for an empty list.
                        JSONArray ImtJsonArray = dataObject.getJSONArray("Table");
                        for (int i = 0; i < ImtJsonArray.length(); i++) {
                            JSONObject jsonObject = null;
                            jsonObject = ImtJsonArray.getJSONObject(i);
                            mobileNumber = jsonObject.getString("Mobilenumber");
                            billAmount = jsonObject.getString("BillAmount");
                            shareAmount = jsonObject.getString("ShareAmount");
                            insertDatetime = jsonObject.getString("InsertDatetime");
                            authorizationStatus = jsonObject.getString("Authorizationstatus");
                            orderId=jsonObject.getString("OrderID");
                            // A timestamp with one "T" splits into a date before it and a time
                            // after it. Without a "T", reading index 1 throws and ends the whole
                            // load in the catch.
                            String[] DatetimeSplit = insertDatetime.split("T");
                            String date = DatetimeSplit[0];
                            String time = DatetimeSplit[1];


                            HashMap<String, String> hashMapData = new HashMap<String, String>();
                            // Each row stores Mobilenumber under Requestedby and uses the same key
                            // set as the sent list, so both screens produce rows of the same
                            // shape.
                            hashMapData.put("Requestedby", mobileNumber);
                            hashMapData.put("Billamount", billAmount);
                            hashMapData.put("Shareamount", shareAmount);
                            hashMapData.put("Date", date);
                            hashMapData.put("Time", time);
                            hashMapData.put("Authorizationstatus", authorizationStatus);
                            hashMapData.put("OrderID", orderId);
                            dataList.add(hashMapData);
                        }
                        // Reached when the array exists but has no entries.
                        if (dataList.size() == 0) {
                            recyclerView.setVisibility(View.GONE);

                            pop.showAlertWithNavigation(SplitBillRequest.this, getAppropriateLangText("oops"),
                                    getAppropriateLangText("no_transactions"),
                                    SplitbillMainActivity.class, false);
                        } else {
                            layoutManager = new LinearLayoutManager(SplitBillRequest.this);
                            recyclerView.setLayoutManager(layoutManager);
                            // The list is rebuilt with a new manager and adapter on every reply.
                            adapter = new SentSplitRequestAdapter(SplitBillRequest.this, dataList);
                            recyclerView.setAdapter(adapter);
                        }


                    } else {
                        recyclerView.setVisibility(View.GONE);
                        pop.showAlertWithNavigation(SplitBillRequest.this, getAppropriateLangText("oops"),
                                getAppropriateLangText("no_transactions"),
                                SplitbillMainActivity.class, false);
                    }
                } catch (Exception e) {
                    // Missing keys or a malformed reply are logged and handled like a failed call.
                    e.printStackTrace();
                    recyclerView.setVisibility(View.GONE);
                    pop.showAlertWithNavigation(SplitBillRequest.this, getAppropriateLangText("oops"),
                            getAppropriateLangText("no_transactions"),
                            SplitbillMainActivity.class, false);
                }

            }
        });

    }
}
