/*
 * Fetches a gift coupon's transaction statement and lists it. findViews stores the "CardNo" extra
 * in cardNo and binds the RecyclerView. intializeEditableFields passes cardNo to loadStatement.
 * loadStatement builds an XML request of type "Statement", forms the request strings and attaches
 * a response listener to a VolleyCallBackRequest. The listener either shows the server's "Message"
 * in a dialog or turns the "Data" array into a list of maps, which TransactionStatementAdapter
 * shows in the RecyclerView. The cardNo and recyclerView fields must be set before a response
 * arrives.
 */
package com.ta.wallet.tawallet.agent.View.Activities.giftvouchers;

import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GiftCouponTransactionStatement extends AgentBaseActivity {


    private CustomEditText fromDateEdit;
    private CustomTextInputLayout fromDateLayout;
    private CustomEditText toDateEdit;
    private CustomTextInputLayout toDateLayout;
    public RecyclerView recyclerView;

    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public LinearLayout llRecyclerView;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Stays "" until findViews copies the "CardNo" extra into it; it is then sent as the
     * Mobile_num of the statement request.
     */
    String cardNo = "";

    /**
     * The elements are created in doc1 and appended to TA one by one, in the order they appear in
     * the request: machine id, mobile number, session id, from date, order id, to date, two empty
     * statement fields, then the current date.
     */
    private void loadStatement(String gcMobile) {
        Document doc1 = getFullyFormedDoc();
        String fromDate = "", toDate = "";
        String orderId = "";
        TA.setAttribute("type", "Statement");

        Element Machine_id = doc1.createElement("Machine_Id");
        Machine_id.appendChild(doc1.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_id);

        Element mobile_no = doc1.createElement("Mobile_num");
        mobile_no.appendChild(doc1.createTextNode(gcMobile));
        TA.appendChild(mobile_no);

        Element Session_Id = doc1.createElement("Session_Id");
        Session_Id.appendChild(doc1.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        // From_Date, OrderID and To_Date take the locals declared above, which this method never
        // reassigns.
        Element from_date = doc1.createElement("From_Date");
        from_date.appendChild(doc1.createTextNode(fromDate));
        TA.appendChild(from_date);

        Element OrderID = doc1.createElement("OrderID");
        OrderID.appendChild(doc1.createTextNode(orderId));
        TA.appendChild(OrderID);

        Element to_date = doc1.createElement("To_Date");
        to_date.appendChild(doc1.createTextNode(toDate));
        TA.appendChild(to_date);

        Element Statement = doc1.createElement("Statement");
        Statement.appendChild(doc1.createTextNode(""));
        TA.appendChild(Statement);

        Element Stmnt_type = doc1.createElement("Statement_Type");
        Stmnt_type.appendChild(doc1.createTextNode(""));
        TA.appendChild(Stmnt_type);

        Element date = doc1.createElement("Date");
        date.appendChild(doc1.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        // The normal request is formed from doc1, and the final request is formed from the normal
        // one; VolleyCallBackRequest receives both, along with this activity.
        String getStatementReq = formNormalRequest(doc1);
        String getStatementFinalReq = formFinalRequest(getStatementReq);

        VolleyCallBackRequest mVolleyCallbackStatement = new VolleyCallBackRequest(getStatementFinalReq, getStatementReq, GiftCouponTransactionStatement.this);
        mVolleyCallbackStatement.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                // A new list is built on every response, so nothing carries over from an earlier
                // load.
                ArrayList<HashMap<String, String>> maplist = new ArrayList<HashMap<String, String>>();

                try {
                    // processType 1 is handled as a failure carrying a "Message" field; every other
                    // code is parsed as a "Data" array.
                    if (processType != 1) {
                        JSONObject jobj = new JSONObject(response);
                        JSONArray Statement_data = jobj.getJSONArray("Data");

                        // Rows keep the server's order: a "Data" array of 3 objects gives 3 maps
                        // in the same sequence.
                        for (int i = 0; i < Statement_data.length(); i++) {
                            JSONObject routesObj = Statement_data.getJSONObject(i);

                            // getString throws when a key is absent, so one row missing any of
                            // these seven keys aborts the whole list and an error is shown.
                            String TranId = routesObj.getString("Transaction ID");
                            String DateTime = routesObj.getString("Date Time");
                            String Description = routesObj.getString("Description");
                            String TrnxType = routesObj.getString("Trxn Type");
                            String Amount = routesObj.getString("Amount");
                            String TrnxStatus = routesObj.getString("Trxn Status");
                            // This local belongs to the listener and hides the method's orderId,
                            // so it has no effect on what was sent in the request.
                            String orderId = routesObj.getString("OrderID");

                            // Each row's map uses the same key names as the JSON, so the adapter
                            // reads the fields under the server's labels.
                            HashMap<String, String> map = new HashMap<String, String>();

                            map.put("Transaction ID", TranId);
                            map.put("Date Time", DateTime);
                            map.put("Description", Description);
                            map.put("Trxn Type", TrnxType);
                            map.put("Amount", Amount);
                            map.put("Trxn Status", TrnxStatus);
                            map.put("OrderID", orderId);


                            maplist.add(map);
                        }
                        // An empty "Data" array only shows a toast, and the RecyclerView is left
                        // as it was.
                        if (maplist.size() == 0) {
                            Toast.makeText(GiftCouponTransactionStatement.this, "No Transactions found...", Toast.LENGTH_LONG).show();
                        } else {
                            // A new layout manager and adapter are made on each non-empty
                            // response, and they replace any list shown before.
                            layoutManager = new LinearLayoutManager(GiftCouponTransactionStatement.this);
                            recyclerView.setLayoutManager(layoutManager);
                            adapter = new TransactionStatementAdapter(GiftCouponTransactionStatement.this, maplist);
                            recyclerView.setAdapter(adapter);

                        }

                    } else {
                        // The message is read with get(...).toString(); if "Message" is missing,
                        // get throws and the catch below shows its generic dialog.
                        final JSONObject jsonObject = new JSONObject(response);
                        pop.showMessageDialog(GiftCouponTransactionStatement.this, "Oops!!", jsonObject.get("Message").toString(), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showMessageDialog(GiftCouponTransactionStatement.this, "Oops!!", "Unable to load transactions. Please try again.", false);
                }
            }
        });
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_for_vouchers);
        llRecyclerView = (LinearLayout) findViewById(R.id.llRecyclerView);

        fromDateLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_fromdatereports);
        fromDateEdit = (CustomEditText) findViewById(R.id.etfromdatereports);

        toDateLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_todatereports);
        toDateEdit = (CustomEditText) findViewById(R.id.ettodatereports);

        // Read here rather than in activityLoaded, because intializeEditableFields sends cardNo
        // and relies on this having run first.
        cardNo = getIntent().getStringExtra("CardNo");

    }

    @Override
    public int getView() {
        return R.layout.activity_gift_coupon_transaction_statement;
    }

    @Override
    public void intializeEditableFields() {
        // This is the only call to loadStatement, so the statement is requested once each time the
        // editable fields are initialised.
        loadStatement(cardNo);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("couponstatement");
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa!=null)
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
        if (sa!=null)
            sa.dismiss();
    }
}
