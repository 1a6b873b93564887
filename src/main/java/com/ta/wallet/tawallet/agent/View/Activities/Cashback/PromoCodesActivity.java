/*
 * Screen that fetches merchant cashback promo codes from the server and lists them. activityLoaded
 * calls loadPromoCodes, which fills TA with elements created from the document given by
 * getFullyFormedDoc. It then turns that document into a request via formNormalRequest and
 * formFinalRequest and hands both strings to VolleyCallBackRequest. The response listener turns
 * each entry of the reply's Data array into a map of name, description and terms. It then binds
 * the maps to the RecyclerView through PromoCodeAdapter, or shows a no-promo-codes dialog.
 * findViews must have set promoCodesRecyclerView before a successful reply is handled.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Cashback;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.View.Activities.Cashback.Adapter.PromoCodeAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PromoCodesActivity extends AgentBaseActivity {

    /**
     * adapter and layoutManager are created only when a reply yields at least one promo code;
     * until then they stay null.
     */
    public RecyclerView promoCodesRecyclerView;
    public LinearLayout recyclerViewContainer;
    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;

    /**
     * The title text is looked up by the key "availablepromocodes".
     */
    @Override
    public String pageTitle() {
        return getAppropriateLangText("availablepromocodes");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void findViews() {
        promoCodesRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_for_promocodes);
        recyclerViewContainer = (LinearLayout) findViewById(R.id.llRecyclerView);
    }

    /**
     * Each call sends a new request, and each successful reply replaces the list's adapter.
     */
    @Override
    public void activityLoaded() {
        loadPromoCodes();
    }

    @Override
    public int getView() {
        return R.layout.activity_promo_codes;
    }

    private void loadPromoCodes() {
        // Elements are created from doc and appended to TA. DOM rejects nodes owned by a different
        // Document, so TA must belong to doc.
        Document doc = getFullyFormedDoc();

        // The type attribute and the Statement text are fixed. Only the machine id, mobile number,
        // merchant id and date carry per-user values.
        TA.setAttribute("type", "Merchant_Cashback_Campaigns");

        Element el = doc.createElement("Machine_Id");
        el.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(el);

        Element el1 = doc.createElement("Mobile_num");
        el1.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(el1);

        Element el2 = doc.createElement("Statement");
        el2.appendChild(doc.createTextNode("GetMerchantPromoCodes"));
        TA.appendChild(el2);

        // The campaign fields from here on are sent as present but empty elements, except
        // MerchantID and Date.
        Element campaignname = doc.createElement("CampaignName");
        campaignname.appendChild(doc.createTextNode(""));
        TA.appendChild(campaignname);

        Element campaignid = doc.createElement("CampaignID");
        campaignid.appendChild(doc.createTextNode(""));
        TA.appendChild(campaignid);

        Element CampaignDescripion = doc.createElement("CampaignDescripion");
        CampaignDescripion.appendChild(doc.createTextNode(""));
        TA.appendChild(CampaignDescripion);

        Element merchantid = doc.createElement("MerchantID");
        merchantid.appendChild(doc.createTextNode(gv.getMerchantId()));
        TA.appendChild(merchantid);

        Element StartDatetime = doc.createElement("StartDatetime");
        StartDatetime.appendChild(doc.createTextNode(""));
        TA.appendChild(StartDatetime);

        Element EndDatetime = doc.createElement("EndDatetime");
        EndDatetime.appendChild(doc.createTextNode(""));
        TA.appendChild(EndDatetime);

        Element MinEligibleTrxnamt = doc.createElement("MinEligibleTrxnamt");
        MinEligibleTrxnamt.appendChild(doc.createTextNode(""));
        TA.appendChild(MinEligibleTrxnamt);

        Element CashbackPercentageofTrxnamt = doc.createElement("CashbackPercentageofTrxnamt");
        CashbackPercentageofTrxnamt.appendChild(doc.createTextNode(""));
        TA.appendChild(CashbackPercentageofTrxnamt);

        Element MaxCashbackPerUserPerTrxn = doc.createElement("MaxCashbackPerUserPerTrxn");
        MaxCashbackPerUserPerTrxn.appendChild(doc.createTextNode(""));
        TA.appendChild(MaxCashbackPerUserPerTrxn);

        Element MaxCashbackCountPerUserPerDay = doc.createElement("MaxCashbackCountPerUserPerDay");
        MaxCashbackCountPerUserPerDay.appendChild(doc.createTextNode(""));
        TA.appendChild(MaxCashbackCountPerUserPerDay);

        Element MaxCashbackPerUserPerDay = doc.createElement("MaxCashbackPerUserPerDay");
        MaxCashbackPerUserPerDay.appendChild(doc.createTextNode(""));
        TA.appendChild(MaxCashbackPerUserPerDay);

        Element MaxCashbackPerUserPerCampaign = doc.createElement("MaxCashbackPerUserPerCampaign");
        MaxCashbackPerUserPerCampaign.appendChild(doc.createTextNode(""));
        TA.appendChild(MaxCashbackPerUserPerCampaign);

        Element AuthorizationStatus = doc.createElement("AuthorizationStatus");
        AuthorizationStatus.appendChild(doc.createTextNode(""));
        TA.appendChild(AuthorizationStatus);

        Element Authorizedby = doc.createElement("Authorizedby");
        Authorizedby.appendChild(doc.createTextNode(""));
        TA.appendChild(Authorizedby);

        Element RejectedReason = doc.createElement("RejectedReason");
        RejectedReason.appendChild(doc.createTextNode(""));
        TA.appendChild(RejectedReason);

        Element IsActive = doc.createElement("IsActive");
        IsActive.appendChild(doc.createTextNode(""));
        TA.appendChild(IsActive);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        // The request is built in two stages. formNormalRequest serializes doc, and
        // formFinalRequest derives the sent string from that result. Both are passed on to
        // VolleyCallBackRequest.
        String normalRequest = formNormalRequest(doc);
        String request = formFinalRequest(normalRequest);

        VolleyCallBackRequest handle_request = new VolleyCallBackRequest(request, normalRequest, this);
        handle_request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                // A fresh list is made for each response, so nothing from an earlier reply carries
                // over.
                ArrayList<HashMap<String, String>> promoCodeRequestDataList = new ArrayList<>();

                try {
                    // processType 1 always ends in the no-promo-codes dialog. If response is not valid
                    // JSON, the catch shows the same dialog.
                    if (processType == 1) {
                        JSONObject jsonObject = new JSONObject(response);
                        pop.showMessageDialog(PromoCodesActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("noavailablepromocodes"), false);

                    } else {
                        // For any other processType, the reply must hold a Data array. A missing
                        // key or a non-array value throws JSONException, which the catch below
                        // turns into the same dialog.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray data = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject jsonData = data.getJSONObject(i);

                            // getString throws if any entry lacks one of these keys. One bad entry
                            // therefore discards the whole list and shows the dialog instead of
                            // partial results.
                            String CampaignName = jsonData.getString("CampaignName");
                            String CampaignDescripion = jsonData.getString("CampaignDescripion");
                            String TermsConditions = jsonData.getString("TermsConditions");

                            HashMap<String, String> tempRequestData = new HashMap<>();
                            tempRequestData.put("CampaignName", CampaignName);
                            tempRequestData.put("CampaignDescripion", CampaignDescripion);
                            tempRequestData.put("TermsConditions", TermsConditions);

                            promoCodeRequestDataList.add(tempRequestData);
                        }
                        // A reply such as {"Data":[]} gives size 0 and ends in the same dialog as
                        // a failure.
                        if (promoCodeRequestDataList.size() == 0) {
                            pop.showMessageDialog(PromoCodesActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("noavailablepromocodes"), false);
                        } else {
                            // A new layout manager and adapter are created on each successful
                            // reply, and the adapter receives this response's list.
                            layoutManager = new LinearLayoutManager(PromoCodesActivity.this);
                            promoCodesRecyclerView.setLayoutManager(layoutManager);
                            adapter = new PromoCodeAdapter(PromoCodesActivity.this, promoCodeRequestDataList);
                            promoCodesRecyclerView.setAdapter(adapter);
                        }
                    }
                } catch (Exception e) {
                    // Catches any exception from parsing or binding, shows the no-promo-codes
                    // dialog and prints the stack trace.
                    pop.showMessageDialog(PromoCodesActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("noavailablepromocodes"), false);
                    e.printStackTrace();
                }
            }
        });
    }
}
