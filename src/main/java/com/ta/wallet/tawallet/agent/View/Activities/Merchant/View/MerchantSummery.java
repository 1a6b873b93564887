/*
 * Shows a merchant's payment counts and amounts for today and for a longer period, using two
 * requests sent one after the other. activityLoaded passes the merchantid extra to
 * loadTodaySummary, whose Vendor_CurrentDay_Transactions reply fills the four today views and then
 * starts loadDateRangeSummary. That second Vendor_DateRange_Summary request runs from a fixed
 * start date to the current date and fills the four total views. Both replies read only the first
 * row of Data.Table; a non-zero processType shows the server's Message, and any other failure
 * shows a generic alert.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Merchant.View;

import android.content.Intent;

import androidx.appcompat.widget.AppCompatTextView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.utils.ApiRequest;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MerchantSummery extends AgentBaseActivity {
    /**
     * The four today views and the four total views are filled from the same keys in the same
     * order: TotalCount, TotalAomunt, SettledAmount, then UnSettledAmount, so each Reversals view
     * shows SettledAmount and each ReversalsAmount view shows UnSettledAmount.
     */
    AppCompatTextView todayPaymentsView;
    AppCompatTextView todayPayAmountView;
    AppCompatTextView todayReversalsView;
    AppCompatTextView todayReversalsAmountView;
    AppCompatTextView totalPaymentsView;
    AppCompatTextView totalPayAmountView;
    AppCompatTextView totalReversalsView;
    AppCompatTextView totalReversalsAmountView;
    @Override
    public int getView() {
            return R.layout.activity_merchant_summery;
        }

    @Override
    public void findViews() {
        todayPaymentsView = findViewById(R.id.TodayPayments_value);
        todayPayAmountView = findViewById(R.id.TodayPayAmount_value);
        todayReversalsView = findViewById(R.id.TodayReversals_value);
        todayReversalsAmountView = findViewById(R.id.TodayReversalsAmount_value);
        totalPaymentsView = findViewById(R.id.TotalPayments_value);
        totalPayAmountView = findViewById(R.id.TotalPayAmount_value);
        totalReversalsView = findViewById(R.id.TotalReversals_value);
        totalReversalsAmountView = findViewById(R.id.TotalReversalsAmount_value);
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {
        // Only the merchantid extra is read; no date extras are used here.
        Intent populator = getIntent();
        String mvnoCode = populator.getStringExtra("merchantid");
        loadTodaySummary(mvnoCode);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return "Payment Summery";
    }

    /**
     * Sends Machine_Id, MerchantID and Date only, with no From_Date or To_Date, unlike the range
     * request below.
     */
    public void loadTodaySummary(String mvnoCode) {
        Document requestXmlDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Vendor_CurrentDay_Transactions");

        Element main_request = requestXmlDoc.createElement("Machine_Id");
        main_request.appendChild(requestXmlDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(main_request);

        Element mobile_number = requestXmlDoc.createElement("MerchantID");
        // String.valueOf turns a null merchant id into the text null rather than failing.
        mobile_number.appendChild(requestXmlDoc.createTextNode(String.valueOf(mvnoCode)));
        TA.appendChild(mobile_number);

        Element machineDate = requestXmlDoc.createElement("Date");
        machineDate.appendChild(requestXmlDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(machineDate);

        String xml = formNormalRequest(requestXmlDoc);
        String finalRequest = formFinalRequest(xml);

        new ApiRequest(finalRequest, xml, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jobjResult = new JSONObject(response);
                    // Only processType 0 is treated as success. Otherwise the server's Message is
                    // shown.
                    if (processType == 0) {
                        try {
                            JSONObject DataObj = jobjResult.getJSONObject("Data");
                            JSONArray tblObj = DataObj.getJSONArray("Table");
                            // An empty Table leaves the today views unchanged; the range request
                            // still follows.
                            if(tblObj.length()>0)
                            {
                                JSONObject jobjTodayDetails = tblObj.getJSONObject(0);
                                // getInt and getDouble values become text by concatenation: a
                                // count of 7 shows as 7, and an amount of 1200 as 1200.0.
                                String totalCount = jobjTodayDetails.getInt("TotalCount")+"";
                                // getDouble looks up TotalAomunt exactly as spelled; if the key is
                                // absent it throws JSONException.
                                String totalAmount = jobjTodayDetails.getDouble("TotalAomunt")+"";
                                String settledAmount = jobjTodayDetails.getDouble("SettledAmount")+"";
                                String unSettledAmount = jobjTodayDetails.getDouble("UnSettledAmount")+"";
                                MerchantSummery.this.todayPaymentsView.setText(totalCount);
                                MerchantSummery.this.todayPayAmountView.setText(totalAmount);
                                MerchantSummery.this.todayReversalsView.setText(settledAmount);
                                MerchantSummery.this.todayReversalsAmountView.setText(unSettledAmount);
                            }
                            // Chained here, so the totals request follows a successful response
                            // for today, with or without rows.
                            loadDateRangeSummary(mvnoCode);

                        } catch (JSONException e) {
                            // A missing Data, Table or row key lands here, which also skips
                            // loadDateRangeSummary, so the total views keep whatever text they had
                            // and no alert appears.
                            e.printStackTrace();
                        }
                    } else {
                        // A non-success reply must still carry Message; if it does not, the outer
                        // catch shows the generic alert.
                        String errorMsg = jobjResult.getString("Message");
                        pop.showAlertDialog(MerchantSummery.this,getAppropriateLangText("oops"), errorMsg);
                    }
                } catch (Exception ex) {
                    // Reached for replies that are not JSON and for any other exception in the
                    // listener.
                    pop.showAlertDialog(MerchantSummery.this, getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Sends From_Date as a fixed literal, and both To_Date and Date as the same current-date
     * value, so the period runs from that fixed day up to today's date string.
     */
    public void loadDateRangeSummary(String mvnoCode) {
        Document requestXmlDoc = getFullyFormedDoc();
        // The start of the range is hard-coded, so it never moves with the current date.
        String fromDate  = "2024-01-01";
        TA.setAttribute("type", "Vendor_DateRange_Summary");

        Element main_request = requestXmlDoc.createElement("Machine_Id");
        main_request.appendChild(requestXmlDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(main_request);

        Element mobile_number = requestXmlDoc.createElement("MerchantID");
        mobile_number.appendChild(requestXmlDoc.createTextNode(String.valueOf(mvnoCode)));
        TA.appendChild(mobile_number);

        Element fromDateLabel = requestXmlDoc.createElement("From_Date");
        fromDateLabel.appendChild(requestXmlDoc.createTextNode(fromDate));
        TA.appendChild(fromDateLabel);

        String toDate = gv.getCurrentDate();

        Element toDateLabel = requestXmlDoc.createElement("To_Date");
        toDateLabel.appendChild(requestXmlDoc.createTextNode(toDate));
        TA.appendChild(toDateLabel);

        Element machineDate = requestXmlDoc.createElement("Date");
        machineDate.appendChild(requestXmlDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(machineDate);


        String xml = formNormalRequest(requestXmlDoc);
        String finalRequest = formFinalRequest(xml);
        new ApiRequest(finalRequest, xml, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jobjResult = new JSONObject(response);
                    // Same status rule as the today request: only processType 0 reads Data.
                    if (processType == 0) {
                        try {
                            JSONObject DataObj = jobjResult.getJSONObject("Data");
                            JSONArray tblObj = DataObj.getJSONArray("Table");
                            // Only the first row is read; an empty Table leaves the total views
                            // untouched, and nothing further is requested.
                            if(tblObj.length()>0)
                            {
                                JSONObject jobjTodayDetails = tblObj.getJSONObject(0);
                                String totalCount = jobjTodayDetails.getInt("TotalCount")+"";
                                String totalAmount = jobjTodayDetails.getDouble("TotalAomunt")+"";
                                String settledAmount = jobjTodayDetails.getDouble("SettledAmount")+"";
                                String unSettledAmount = jobjTodayDetails.getDouble("UnSettledAmount")+"";

                                // Each text is set as produced above, e.g. a TotalCount of 3 shows
                                // as 3 and a SettledAmount of 0 as 0.0.
                                MerchantSummery.this.totalPaymentsView.setText(totalCount);
                                MerchantSummery.this.totalPayAmountView.setText(totalAmount);
                                MerchantSummery.this.totalReversalsView.setText(settledAmount);
                                MerchantSummery.this.totalReversalsAmountView.setText(unSettledAmount);
                            }

                        } catch (JSONException e) {
                            // Missing keys are only printed; the total views keep whatever they
                            // showed before.
                            e.printStackTrace();
                        }
                    } else {
                        String errorMsg = jobjResult.getString("Message");
                        // Shows the server's Message under the localized oops title.
                        pop.showAlertDialog(MerchantSummery.this,getAppropriateLangText("oops"), errorMsg);
                    }
                } catch (Exception ex) {
                    // Any failure not caught above, including a non-JSON reply, ends in the
                    // generic alert.
                    pop.showAlertDialog(MerchantSummery.this, getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }
}
