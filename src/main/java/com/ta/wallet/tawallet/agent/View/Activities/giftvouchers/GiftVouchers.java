/*
 * Shows a sorted list of gift voucher providers. intializeEditableFields first reads digital
 * vouchers from static database content, then loadMappedCategories sends a
 * GetMappedGiftInstrumentCategories request. Its response listener resets the shared merchants
 * list and rebuilds it from the response Data array, filtered by category. It then sorts the list
 * by service_provider and hands it to GiftVoucherAdapter. Rows enter merchants only through
 * addProvider, as maps of string fields, and openVoucherSenderDetails looks a provider key up in a
 * second static list to open VoucherSenderDetails.
 */
package com.ta.wallet.tawallet.agent.View.Activities.giftvouchers;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.adapter.GiftVoucherAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GiftVouchers extends AgentBaseActivity {

    public LinearLayout llRecyclerView;
    RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Shared by loadDigitalVouchers, addProvider and the response listener. The listener replaces
     * it with a new list, which drops anything added before the response.
     */
    ArrayList<HashMap<String, String>> merchants = new ArrayList<>();
    /**
     * This class never changes it from ALL, so the response listener takes its final branch, which
     * keeps every entry.
     */
    String category = "ALL";


    private void loadDigitalVouchers() {
        try {
            // Content of length 0 or 1 is skipped without parsing. Anything longer must be a JSON
            // array. An entry that throws is skipped silently and the remaining entries are still read.
            String digitalVouchers = getStaticDataBaseContent().getDIGITALVOUCHERS();
            if (digitalVouchers.length() > 1) {
                JSONArray jsonArray = new JSONArray(digitalVouchers);
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String text = obj.getString("Text");
                    String integration = obj.getString("Integration");
                    String searchString = obj.getString("Value");
                    // Only entries whose Integration equals TA, ignoring case, become rows. Other
                    // entries are read for Text, Integration and Value and then skipped.
                    if( integration.equalsIgnoreCase("TA") ){
                        String bbpsData = obj.getString("BBPSData");
                        JSONArray bbpsDataArray = new JSONArray(bbpsData);
                        // Only the first object of the BBPSData array is used; its MerchantID,
                        // Merchant Name and Url fill the row.
                        JSONObject bbpsDataObject = bbpsDataArray.getJSONObject(0);
                        String url = bbpsDataObject.getString("Url");
                        addProvider(text, searchString, bbpsDataObject.getString("MerchantID"), bbpsDataObject.getString("Merchant Name"), url);
                    }
                    } catch (Exception ee) {}
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Builds one row map and appends it to merchants. service_provider is the key the sort in the
     * response listener compares. Rows built from the category response pass empty strings for
     * merchant id and name.
     */
    private void addProvider(String spName, String spSearchString, String merchantId, String merchantName, String url) {
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("MerchantID", merchantId);
        hashmap.put("service_provider", spName);
        hashmap.put("MerchantName", merchantName);
        hashmap.put("provider_key", spSearchString);
        hashmap.put("url", url);
        merchants.add(hashmap);
    }

    @Override
    public void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_for_vouchers);
        llRecyclerView = (LinearLayout) findViewById(R.id.llRecyclerView);
    }

    /**
     * Walks the static merchant list and stops at the first entry whose provider_key equals spKey,
     * ignoring case. That entry goes to the next screen as a JSON string, with spKey and url as
     * extras. Content of length 0 or 1, no match, or any parse error opens nothing and shows
     * nothing.
     */
    public void openVoucherSenderDetails(String spKey, String url) {
        try {
            String tadigitalVouchersMerchantsList = getStaticDataBaseContent().getTADigitalVouchersMerchantList();
            if( tadigitalVouchersMerchantsList.length() > 1 ){
                JSONArray jsonArray =  new JSONArray(tadigitalVouchersMerchantsList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String provKey = obj.getString("provider_key");
                    if( provKey.equalsIgnoreCase(spKey) ){
                        Intent voucherDetailsIntent = new Intent(GiftVouchers.this, VoucherSenderDetails.class);
                        voucherDetailsIntent.putExtra("selectedTAGiftVoucher", obj.toString());
                        voucherDetailsIntent.putExtra("selectedSPKey", spKey);
                        voucherDetailsIntent.putExtra("selectedImgUrl", url);
                        startActivity(voucherDetailsIntent);
                        break;
                    }
                }
            }
        }catch (Exception e){}
    }

    @Override
    public void activityLoaded() {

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

    @Override
    public void intializeEditableFields() {
        // Digital vouchers are added before the request is built. The response listener later
        // resets merchants and adds them again in its final branch.
        loadDigitalVouchers();
        loadMappedCategories();
    }

    @Override
    public int getView() {
        return R.layout.activity_gift_vouchers;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return pop.getLabel("activity_gift_vouchers", GiftVouchers.this);
    }


    public void loadMappedCategories() {
        // Each array lists the provider_key codes that one category label admits. An entry is kept
        // only if its code is in the array for the current category.
        final String[] fashionLst = { "AAQ", "AHQ", "AVQ", "AWQ", "AZQ", "BAQ", "BDQ", "BIQ", "BKQ", "BPQ", "BQQ", "CDQ", "CGQ", "CIQ", "CKQ", "CMQ", "COQ", "CZQ", "DEQ", "DGQ", "DHQ", "DLQ", "DTQ", "DUQ", "DVQ", "DXQ" };
        final String[] onlineShoppingLst = { "CAQ", "CQQ", "DRQ", "DSQ", "DWQ" };
        final String[] giftsEntertainmentLst = { "AKQ", "CVQ" };
        final String[] hotelRestaurantLst = { "ALQ", "DCQ" };
        final String[] travelTransportLst = { "APQ", "BTQ", "BVQ", "BXQ", "DOQ" };
        final String[] retailLst = { "ARQ", "DPQ", "DQQ", "DYQ" };
        final String[] healthBeautyLst =  { "BEQ", "BLQ", "CBQ", "CFQ", "DJQ" };

        Document Doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetMappedGiftInstrumentCategories");

        Element machineId = Doc.createElement("Machine_Id");
        machineId.appendChild(Doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobNum = Doc.createElement("Mobile_num");
        mobNum.appendChild(Doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobNum);

        Element sessionId = Doc.createElement("Session_Id");
        sessionId.appendChild(Doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element date = Doc.createElement("Date");
        date.appendChild(Doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        final String normalRequest = formNormalRequest(Doc);
        final String finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest volleyRequests = new VolleyCallBackRequest(finalRequest, normalRequest, GiftVouchers.this);

        volleyRequests.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                final String tagString = "Data";
                // Starting from an empty list drops the rows added by the earlier
                // loadDigitalVouchers call. Only the i == 0 call further down restores them.
                merchants = new ArrayList<>();
                try {
                    // A processType of 1 shows the server's Message. Otherwise the response must
                    // hold a "Data" array.
                    if (processType == 1) {
                        JSONObject mainObject = new JSONObject(response);
                        pop.showAlertDialog(GiftVouchers.this, "Oops!!", mainObject.get("Message").toString(), false);
                    } else {
                        JSONObject mainObject = new JSONObject(response);
                        JSONArray jsonArray = mainObject.getJSONArray(tagString);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // These reads are discarded. A missing service_type or service_desc
                            // throws, and the outer catch then ends the whole response with a
                            // toast.
                            jsonObject.getString("service_type");
                            String catName = jsonObject.getString("service_provider");
                            jsonObject.getString("service_desc");
                            String catCode = jsonObject.getString("provider_key");
                            String imgUrl = jsonObject.getString("URL");
                            try {
                                // Each merchant under the category must have product_description.
                                // A failure here is only logged and does not stop the category row
                                // from being added.
                                String merchantsUnderCategory = jsonObject.getString("MerchantsUnderthisCategory");
                                JSONArray mrchntsJArr = new JSONArray(merchantsUnderCategory);
                                for (int j = 0; j < mrchntsJArr.length(); j++) {
                                    mrchntsJArr.getJSONObject(j).getString("product_description");
                                }
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }

                            // Labels are compared ignoring case. For example, category "travel"
                            // with provider_key APQ takes the Travel branch, and APQ is in
                            // travelTransportLst, so the row is added; code AAQ there would be
                            // skipped.
                            if (category.equalsIgnoreCase("Fashion & LifeStyle")) {
                                if (Arrays.asList(fashionLst).contains(catCode))
                                    addProvider(catName, catCode, "", "", imgUrl);
                            } else if (category.equalsIgnoreCase("Online shopping")) {
                                if (Arrays.asList(onlineShoppingLst).contains(catCode))
                                    addProvider(catName, catCode, "", "", imgUrl);
                            } else if (category.equalsIgnoreCase("Entertainment")) {
                                if (Arrays.asList(giftsEntertainmentLst).contains(catCode))
                                    addProvider(catName, catCode, "", "", imgUrl);
                            } else if (category.equalsIgnoreCase("Hotel & Restaurant")) {
                                if (Arrays.asList(hotelRestaurantLst).contains(catCode))
                                    addProvider(catName, catCode, "", "", imgUrl);
                            } else if (category.equalsIgnoreCase("Travel")) {
                                if (Arrays.asList(travelTransportLst).contains(catCode))
                                    addProvider(catName, catCode, "", "", imgUrl);
                            } else if (category.equalsIgnoreCase("Retail")) {
                                if (Arrays.asList(retailLst).contains(catCode))
                                    addProvider(catName, catCode, "", "", imgUrl);
                            } else if (category.equalsIgnoreCase("Health & Beauty")) {
                                if (Arrays.asList(healthBeautyLst).contains(catCode))
                                    addProvider(catName, catCode, "", "", imgUrl);
                            } else {
                                // In this fallback branch the static digital vouchers are loaded
                                // once, on the first entry, before that entry is added. An empty
                                // Data array never reaches here, so the list stays empty and the
                                // toast below is shown.
                                if (i == 0) loadDigitalVouchers();
                                addProvider(catName, catCode, "", "", imgUrl);
                            }
                        }
                        try {
                            // Names that differ only in case tie under CASE_INSENSITIVE_ORDER and
                            // are then ordered by plain compareTo. So "Alpha" sorts before
                            // "alpha", because uppercase letters have lower code points. Any
                            // exception from sorting is swallowed and the list is shown as it
                            // stands.
                            Collections.sort(merchants, new Comparator<HashMap<String, String>>() {
                                @Override
                                public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
                                    int order = String.CASE_INSENSITIVE_ORDER.compare(o1.get("service_provider"), o2.get("service_provider"));
                                    if (order == 0)
                                        order = o1.get("service_provider").compareTo(o2.get("service_provider"));
                                    return order;
                                }
                            });
                        } catch (Exception e) { }

                        // If no row passed the filter, a toast is shown and the RecyclerView is
                        // left unchanged. Otherwise the adapter receives the list together with
                        // the current category.
                        if (merchants.size() == 0) {
                            Toast.makeText(GiftVouchers.this, "No vouchers found...", Toast.LENGTH_LONG).show();
                        } else {
                            layoutManager = new LinearLayoutManager(GiftVouchers.this);
                            recyclerView.setLayoutManager(layoutManager);
                            adapter = new GiftVoucherAdapter(GiftVouchers.this, merchants, category);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                } catch (Exception jObject) {
                    // Unlike the recent-transactions screen, a failure here also shows the
                    // no-vouchers toast after logging.
                    jObject.printStackTrace();
                    Toast.makeText(GiftVouchers.this, "No vouchers found...", Toast.LENGTH_LONG).show();
                }
            }
        });

    }
    /**
     * Compares providers by getText after upper-casing both. Names that differ only in case
     * compare equal and keep their relative order under a stable sort such as Collections.sort.
     */
    public static Comparator<ServiceProviderDetails> providerNameComparator
            = new Comparator<ServiceProviderDetails>() {
        @Override
        public int compare(ServiceProviderDetails p1, ServiceProviderDetails p2) {
            String spName1 = p1.getText().toUpperCase();
            String spName2 = p2.getText().toUpperCase();
            //ascending order
            return spName1.compareTo(spName2);
        }
    };
}
