/*
 * Fetches a merchant's transactions for a date range and lists them. activityLoaded reads the
 * merchant id and dd/MM/yyyy dates from the intent, converts the dates to yyyy-MM-dd and calls
 * loadStatement, which builds a Vendor_DateRangeAll_Transactions XML request and sends it through
 * ApiRequest. The response listener turns each row of Data.Table into a Transaction2 and hands the
 * list to a TransactionAdapter on the RecyclerView; failures end in an alert instead.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Merchant.View;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.utils.ApiRequest;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.Merchant.Adapter.TransactionAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.Merchant.Model.Transaction2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MerchantStatement extends AgentBaseActivity {
    /**
     * Bound in findViews; its layout manager and adapter are set only once a successful response
     * arrives, so it stays empty until then.
     */
    RecyclerView recyclerView;
    @Override
    public int getView() {
        return R.layout.activity_merchant_statement;
    }

    @Override
    public void findViews() {
       recyclerView = findViewById(R.id.recyclerview_statement);
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {
        // Expects the extras merchantid, fromdate and todate; both dates go through convertDate
        // before the request.
        Intent populator = getIntent();
        String mvnoCode = populator.getStringExtra("merchantid");
        String fromDate = populator.getStringExtra("fromdate");
        String toDate = populator.getStringExtra("todate");
        loadStatement(mvnoCode, convertDate(fromDate), convertDate(toDate));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return "Statement";
    }

    /**
     * Rewrites a dd/MM/yyyy string as yyyy-MM-dd, moving the year to the front and the day to the
     * end; on a ParseException it prints the trace and returns null.
     */
    private String convertDate(String todate) {
        SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        String formattedDate = null;
        try {
            date = originalFormat.parse(todate);
            formattedDate = targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Builds the request from getFullyFormedDoc, appending Machine_Id, MerchantID, From_Date,
     * To_Date and Date in that order; it returns nothing, and results reach the screen only
     * through the listener below.
     */
    public void loadStatement(String mvnoCode, String fromDate, String todate) {
        Document requestXmlDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Vendor_DateRangeAll_Transactions");

        Element main_request = requestXmlDoc.createElement("Machine_Id");
        main_request.appendChild(requestXmlDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(main_request);

        Element mobile_number = requestXmlDoc.createElement("MerchantID");
        // String.valueOf on a null String yields the text null, so a date that failed to convert
        // is sent as that word.
        mobile_number.appendChild(requestXmlDoc.createTextNode(String.valueOf(mvnoCode)));
        TA.appendChild(mobile_number);

        Element fdate = requestXmlDoc.createElement("From_Date");
        fdate.appendChild(requestXmlDoc.createTextNode(String.valueOf(fromDate)));
        TA.appendChild(fdate);

        Element tdate = requestXmlDoc.createElement("To_Date");
        tdate.appendChild(requestXmlDoc.createTextNode(String.valueOf(todate)));
        TA.appendChild(tdate);

        Element machineDate = requestXmlDoc.createElement("Date");
        machineDate.appendChild(requestXmlDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(machineDate);

        // The final request comes from formFinalRequest on the finished xml, and both go to
        // ApiRequest together.
        String xml = formNormalRequest(requestXmlDoc);
        String finalRequest = formFinalRequest(xml);
        // The listener gets the raw response text, a response code it does not read, and
        // processType.
        new ApiRequest(finalRequest, xml, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jobjResult = new JSONObject(response);
                    // Only processType 0 is treated as success. Any other value shows the server's
                    // Message text.
                    if (processType == 0) {
                        try {
                            JSONObject DataObj = jobjResult.getJSONObject("Data");
                            JSONArray tblObj = DataObj.getJSONArray("Table");

                                // Rows keep the server's order; an empty Table gives an adapter
                                // with no items, so the list shows blank.
                                List<Transaction2> listItems = new ArrayList<>();
                                for (int j = 0; j < tblObj.length(); j++) {

                                    JSONObject jobjTrxnsDetails = tblObj.getJSONObject(j);
                                    // Every row needs all seven keys: a missing one throws
                                    // JSONException, the inner catch only prints it, and no list
                                    // is shown. Only the id is trimmed.
                                    String trxnId = jobjTrxnsDetails.getString("TrxnID").trim();
                                    String trxnDate = jobjTrxnsDetails.getString("TrxnDate");
                                    String trxnType = jobjTrxnsDetails.getString("TrxnType");
                                    String payerName = jobjTrxnsDetails.getString("PayerName");
                                    String mobileNumber = jobjTrxnsDetails.getString("MobileNumber");
                                    double amount = jobjTrxnsDetails.getDouble("Amount");
                                    String remarks = jobjTrxnsDetails.getString("Remarks");
                                    Transaction2 item = new Transaction2();
                                    item.setTrxnId(trxnId);
                                    item.setTrxnDate(trxnDate);
                                    item.setTrxnType(trxnType);
                                    item.setPayerName(payerName);
                                    item.setMobileNumber(mobileNumber);
                                    item.setAmount(amount);
                                    item.setRemarks(remarks);
                                    listItems.add(item);
                                }
                            // Layout manager and adapter are replaced on each response, so a later
                            // call discards the previous list.
                            MerchantStatement.this.recyclerView.setLayoutManager(
                                    new LinearLayoutManager(MerchantStatement.this));
                            TransactionAdapter adapter = new TransactionAdapter(listItems);
                            MerchantStatement.this.recyclerView.setAdapter(adapter);

                        } catch (JSONException e) {
                            // A missing Data or Table also ends here, with no alert to the user.
                            e.printStackTrace();
                        }
                    } else {
                        String errorMsg = jobjResult.getString("Message");
                        pop.showAlertDialog(MerchantStatement.this,getAppropriateLangText("oops"), errorMsg);
                    }
                } catch (Exception ex) {
                   // Any other failure, such as a reply that is not JSON or lacks Message, shows
                   // the generic service-unavailable text.
                   pop.showAlertDialog(MerchantStatement.this, getAppropriateLangText("oops"),
                           getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }
}
