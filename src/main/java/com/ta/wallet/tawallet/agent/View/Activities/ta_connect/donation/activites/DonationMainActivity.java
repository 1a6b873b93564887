/*
 * Loads the donation merchants for one category and lists them, then opens the payment screen for
 * the tapped merchant. findViews reads the category from the "table" extra, sets the title from it
 * and calls loadMerchants. loadMerchants builds an XML request, derives the final request string
 * from it, and passes both to a VolleyCallBackRequest along with a response listener. On a
 * successful response the listener replaces the donations list and sets a new adapter. onItemClick
 * reads from that same list by position, so a tap only works once a response has filled it.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donation.activites;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Model.Table;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donation.activites.adapter.DonationListAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.ta_connect.donation.activites.model.DonationTable;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DonationMainActivity extends AgentBaseActivity implements DonationListAdapter.OnItemClickListener {
    /**
     * The selected category, read from the "table" extra in findViews. Its id becomes the
     * request's CategoryID and its name becomes the screen title, so it must be assigned before
     * loadMerchants runs.
     */
    Table table;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Stays null until the first successful merchant response, then is replaced whole on each
     * later one. Its order matches the order given to the adapter, which is what lets onItemClick
     * index into it by position.
     */
    ArrayList<DonationTable> donations;
    String extraText1 = "";
    String extraText2 = "";
    String extraText3 = "";
    String extraText4 = "";

    public void loadMerchants() {
        // Build the merchant list request for the selected category and send it
        Document document = getFullyFormedDoc();
        // The type attribute picks the category request; every element created below is appended
        // after it under the same parent, in the order written.
        TA.setAttribute("type", "GetTAConnect_Category");
        //machine Id
        Element Machine_Id = document.createElement("Machine_Id");
        Machine_Id.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        //Mobile Number
        Element Mobile_num = document.createElement("Mobile_num");
        Mobile_num.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        //session Id
        Element Session_Id = document.createElement("Session_Id");
        Session_Id.appendChild(document.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement = document.createElement("Statement");
        Statement.appendChild(document.createTextNode("MerchantList"));
        TA.appendChild(Statement);

        Element CategoryID = document.createElement("CategoryID");
        // The category id is sent as text, for example an id of 7 becomes the text "7".
        CategoryID.appendChild(document.createTextNode(String.valueOf(table.getId())));
        TA.appendChild(CategoryID);

        Element Merchant_ID = document.createElement("Merchant_ID");
        // Merchant_ID is sent as an empty element because no merchant is chosen yet at this point.
        Merchant_ID.appendChild(document.createTextNode(""));
        TA.appendChild(Merchant_ID);

        Element Date = document.createElement("Date");
        Date.appendChild(document.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);
        // The plain XML is serialised first and the final request is derived from it; both strings
        // go to the request object.
        final String XMLRequest = formNormalRequest(document);
        String FinalRequestXMLSendToServer = formFinalRequest(XMLRequest);

        VolleyCallBackRequest spr = new VolleyCallBackRequest(FinalRequestXMLSendToServer, XMLRequest, this);
        spr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {

                    // processType 1 means the response holds an error "Message" to show. Any other
                    // value is parsed as the merchant list.
                    if (processType == 1) {
                        JSONObject json = new JSONObject(response);
                        pop.showFinishDialog(DonationMainActivity.this, "Oops!!", json.get("Message").toString(), false);
                    } else {

                        JSONObject json = new JSONObject(response);
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        Gson gson = builder.create();
                        // Expected response shape is {"TAConnect_Data":{"Table":[...]}}. A missing
                        // key or a wrong type throws into the catch below, which leaves donations
                        // and the list unchanged.
                        JSONObject objdata = (JSONObject) json.get("TAConnect_Data");
                        JSONArray array = (JSONArray) objdata.get("Table");
                        // The anonymous TypeToken subclass keeps the generic type
                        // ArrayList<DonationTable>, so Gson builds DonationTable objects rather
                        // than generic maps.
                        Type type = new TypeToken<ArrayList<DonationTable>>() {
                        }.getType();
                        donations = gson.fromJson(array.toString(), type);
                        // The activity is passed in, and it implements
                        // DonationListAdapter.OnItemClickListener. A fresh layout manager and
                        // adapter are set on every successful response.
                        DonationListAdapter adapter = new DonationListAdapter(DonationMainActivity.this, donations);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(DonationMainActivity.this));
                        mRecyclerView.setAdapter(adapter);

                    }

                } catch (Exception e) {
                    // Parse failures are logged and reported to the user. The list stays as it
                    // was.
                    e.printStackTrace();
                    pop.showFinishDialog(DonationMainActivity.this, "Oops!!", "Unable to load the merchant list. Please try again.", false);
                }
            }
        });

    }

    @Override
    public String pageTitle() {
        // Returns null; the visible title is set from the category name in findViews instead.
        return null;
    }

    @Override
    public void findViews() {
        // The extra must be present or this line throws. It has to run before loadMerchants, which
        // reads table.getId().
        table = getIntent().getExtras().getParcelable("table");
        setTitle(table.getName());
        loadMerchants();

    }

    @Override
    public void onItemClick(int position) {
        // The position is assumed to index the same list the adapter was built from. The chosen
        // DonationTable is sent as the "merchant" extra, which DonationPayActivity reads in its
        // own findViews.
        DonationTable mTable = donations.get(position);
        Intent intent = new Intent(this, DonationPayActivity.class);
        intent.putExtra("merchant", mTable);
        startActivity(intent);
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public int getView() {
        return R.layout.activity_donation_main;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


}
