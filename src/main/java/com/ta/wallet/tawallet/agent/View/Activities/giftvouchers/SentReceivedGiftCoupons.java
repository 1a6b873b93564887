/*
 * Screen that lists the gift coupons the signed-in user has sent or received. activityLoaded
 * builds a GetMappedGiftInstruments XML request through AgentBaseActivity helpers and sends it
 * with VolleyCallBackRequest. The listener routes a four-character response code to showCoupons
 * and a longer one to an error dialog. showCoupons turns the Data JSON array into string maps and
 * installs a SentReceivedCouponAdapter, or shows the no-results text. It uses the views found in
 * findViews, so those must be looked up before a response is handled.
 */
package com.ta.wallet.tawallet.agent.View.Activities.giftvouchers;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class SentReceivedGiftCoupons extends AgentBaseActivity{


    /**
     * Both are replaced with new instances on each successful showCoupons that finds at least one
     * coupon.
     */
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private CustomTextView noResultsText;
    private LinearLayout recyclerContainer;

    @Override
    public void activityLoaded() {

        // This is the only place in this class that starts the coupon fetch.
        GetCouponTransactionRequest();

    }

    @Override
    public int getView() {

        return R.layout.receivedsentgift_statement;
    }

    @Override
    public void intializeEditableFields() {




    }

    @Override
    public void findViews() {

        // All three views are used by showCoupons, both for the list and for the no-results
        // fallback.
        noResultsText = (CustomTextView)findViewById(R.id.tvnostmts);
        recyclerContainer = (LinearLayout)findViewById(R.id.llRecyclerView);

        recyclerView = (RecyclerView)findViewById(R.id.recycler_view_for_receivedsentgiftStatement);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        // The title text is looked up under the key "myGiftCoupons".
        return getAppropriateLangText("myGiftCoupons");
    }

    @Override
    protected void onPause() {

        // view_paused runs before super.onPause, while view_resumed and view_stopped run after
        // their super calls.
        view_paused();

        super.onPause();

        if(sa!=null){
            sa.dismiss();
        }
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
        if(sa!=null){
            sa.dismiss();
        }
    }

    /**
     * Fills TA between getFullyFormedDoc and formNormalRequest with the type attribute and the
     * machine id, mobile number and timestamp taken from gv. The normal request string is then
     * wrapped by formFinalRequest, and both forms go to VolleyCallBackRequest.
     */
    private void GetCouponTransactionRequest() {

        Document finalDocToSend = getFullyFormedDoc();

        TA.setAttribute("type", "GetMappedGiftInstruments");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num",gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentTimestamp()));

        String normalRequest = formNormalRequest(finalDocToSend);
        String xpressoRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest obreq = new VolleyCallBackRequest(xpressoRequest, normalRequest, this);
        obreq.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                // A parse error, or a missing Data or Message key, is only printed and no dialog
                // appears. A responseCode shorter than four characters does nothing.
                try {
                    JSONObject jobj = new JSONObject(response);

                    // A four-character responseCode carries the coupon data, a longer one an error message
                    if (responseCode.length() == 4) {

                        // Data is kept as raw text, such as a JSON array, and showCoupons parses
                        // it.
                        String couponDetails = jobj.getString("Data");
                        showCoupons(couponDetails);

                    } else if (responseCode.length() > 4) {
                        String msg = jobj.getString("Message");
                        // Shows the server's Message under the localised "oops" title.
                        pop.showErrorDialog(SentReceivedGiftCoupons.this, getAppropriateLangText("oops"), msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns the Data JSON array into one map per coupon. Data of length 0 or 1 leaves the screen
     * as it is, showing neither the list nor the no-results text. Any missing key or malformed
     * InsertDatetime throws, no coupon is shown at all, and the no-results text appears instead.
     */
    private void showCoupons(String coupondetails) {

        // Filled only when every element parses. Any exception in the loop leaves this list
        // unused.
        ArrayList<HashMap<String,String>> couponList = new ArrayList<>();

        try{
            if(coupondetails.length()>1){

                JSONArray couponArray = new JSONArray(coupondetails);

                // getString throws JSONException for any missing key, which ends the loop and
                // sends control to the catch below.
                for(int i=0; i<couponArray.length(); i++){

                    HashMap<String,String> couponMap = new HashMap<>();

                    JSONObject couponObj = couponArray.getJSONObject(i);

                    String service_type = couponObj.getString("service_type");
                    String service_provider = couponObj.getString("service_provider");
                    String Service_Desc = couponObj.getString("Service_Desc");
                    String Provider_key = couponObj.getString("Provider_key");
                    String MerchantsUnderthisCategory = couponObj.getString("MerchantsUnderthisCategory");
                    String CardNo = couponObj.getString("CardNo");
                    String CardAccountNo = couponObj.getString("CardAccountNo");
                    String ReceiverName = couponObj.getString("ReceiverName");
                    String ReceiverMobile = couponObj.getString("ReceiverMobile");
                    String ReceiverEmail = couponObj.getString("ReceiverEmail");
                    String Amount = couponObj.getString("Amount");
                    String GiftCardBalance = couponObj.getString("GiftCardBalance");
                    String InsertDatetime = couponObj.getString("InsertDatetime");
                    // Text before the first "T" becomes the date and the rest the time. The first
                    // eight characters of the time keep hours, minutes and seconds, e.g.
                    // "10:15:30.123" gives "10:15:30". With no "T", index 1 throws, and a time
                    // under eight characters throws in substring.
                    String[] date_time_Array=InsertDatetime.split("T");
                    String date =date_time_Array[0];
                    String timeArray=date_time_Array[1];
                    String time =timeArray.substring(0,8);

                    String Remarks = couponObj.getString("Remarks");
                    String Flag = couponObj.getString("Flag");
                    String URL = couponObj.getString("URL");


                    // These keys must match what SentReceivedCouponAdapter reads. The derived date
                    // and time are stored under "date" and "firstfivetime".
                    couponMap.put("service_type",service_type);
                    couponMap.put("service_provider",service_provider);
                    couponMap.put("Service_Desc",Service_Desc);
                    couponMap.put("Provider_key",Provider_key);
                    couponMap.put("MerchantsUnderthisCategory",MerchantsUnderthisCategory);
                    couponMap.put("CardNo",CardNo);
                    couponMap.put("CardAccountNo",CardAccountNo);
                    couponMap.put("ReceiverName",ReceiverName);
                    couponMap.put("ReceiverMobile",ReceiverMobile);
                    couponMap.put("ReceiverEmail",ReceiverEmail);
                    couponMap.put("Amount",Amount);
                    couponMap.put("GiftCardBalance",GiftCardBalance);
                    couponMap.put("InsertDatetime",InsertDatetime);
                    couponMap.put("date",date);
                    couponMap.put("firstfivetime",time);
                    couponMap.put("Remarks",Remarks);
                    couponMap.put("Flag",Flag);
                    couponMap.put("URL",URL);

                    couponList.add(couponMap);
                }

                // The list is empty only for an empty array: Data "[]" passes the length check (2
                // > 1), the loop runs zero times, and the no-results text is shown.
                if(couponList.size()==0){
                    noResultsText.setVisibility(View.VISIBLE);
                    recyclerContainer.setVisibility(View.GONE);
                }else {

                    layoutManager = new LinearLayoutManager(this);
                    recyclerView.setLayoutManager(layoutManager);

                    // The adapter gets this activity as its context, which it later casts to
                    // AgentBaseActivity when the statement button is tapped.
                    adapter = new SentReceivedCouponAdapter(this, couponList);
                    recyclerView.setAdapter(adapter);
                }


            }
        }catch (Exception ae){
            ae.printStackTrace();
            // Any failure shows the no-results text and hides the list, even when some coupons
            // parsed before the error.
            noResultsText.setVisibility(View.VISIBLE);
            recyclerContainer.setVisibility(View.GONE);
        }
    }
}
