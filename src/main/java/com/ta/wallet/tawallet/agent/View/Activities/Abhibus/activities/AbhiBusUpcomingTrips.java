/*
 * Loads the user's bus trips as soon as the screen is set up. intializeEditableFields calls
 * loadUpcomingTrips, which sends a "mybustrips" XML request with the machine id, mobile number and
 * session id. The listener turns each entry of the JSON Response array into a string map with
 * renamed keys, sorts the rows by ticket number and shows them in the RecyclerView through
 * TicketDetailsAdapter. An empty result shows a toast; a failed or malformed one shows nothing.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities;

import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.adapter.TicketDetailsAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AbhiBusUpcomingTrips extends AgentBaseActivity {

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public LinearLayout recyclerContainer;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter tripsAdapter;
    public RecyclerView tripsRecyclerView;
    /**
     * Overwritten by each response row; after loading they hold the last row's values, and nothing
     * else in this class reads them.
     */
    String orderId;
    String ticketNo;
    String ticketAmount;
    String bookedDate;
    String ticketStatus;
    String passengerNames;
    String seatNumbers;
    String operatorId;
    String contactNumber;
    private CustomTextInputLayout fromDateLayout;
    private CustomEditText fromDateEdit;
    private CustomTextInputLayout toDateLayout;
    private CustomEditText toDateEdit;

    @Override
    public int getView() {
        return R.layout.activity_abhi_bus_upcoming_trips;
    }

    @Override
    public String pageTitle() {
        // The title text is returned only while an Intent is attached; otherwise the title is
        // null.
        if (getIntent() != null) {
            return getAppropriateLangText("upcomingtrips");
        }
        return null;
    }

    @Override
    public void findViews() {
        // The recycler view must be found before the response arrives, because the listener sets
        // its layout manager and adapter.
        tripsRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_for_abhi_bus_trips);
        recyclerContainer = (LinearLayout) findViewById(R.id.llRecyclerView);
        fromDateLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_fromdatereports);
        fromDateEdit = (CustomEditText) findViewById(R.id.etfromdatereports);
        toDateLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_todatereports);
        toDateEdit = (CustomEditText) findViewById(R.id.ettodatereports);
    }

    @Override
    public void intializeEditableFields() {
        // Loading starts here rather than in activityLoaded, which is empty.
        loadUpcomingTrips();
    }

    @Override
    public void activityLoaded() {

    }

    /**
     * Appends Machine_Id, Mobile_num and Session_Id in that order. The plain and final request
     * strings built from the document then go to VolleyCallBackRequest, whose listener fills the
     * list.
     */
    private void loadUpcomingTrips() {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        final Document fullyFormedDoc = getFullyFormedDoc();
        TA.setAttribute("type", "mybustrips");
        Element machineIdElement = fullyFormedDoc.createElement("Machine_Id");
        machineIdElement.appendChild(fullyFormedDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIdElement);

        Element mobileNumElement = fullyFormedDoc.createElement("Mobile_num");
        mobileNumElement.appendChild(fullyFormedDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumElement);

        Element sessionIdElement = fullyFormedDoc.createElement("Session_Id");
        sessionIdElement.appendChild(fullyFormedDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdElement);

        final String normalRequest = formNormalRequest(fullyFormedDoc);
        new VolleyCallBackRequest(formFinalRequest(normalRequest), normalRequest, this)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode,
                                                     int processType) {
                        // Created fresh for every response, so each load replaces the previous
                        // rows instead of adding to them.
                        ArrayList<HashMap<String, String>> mDetList = new ArrayList<HashMap<String, String>>();
                        try {
                            JSONObject jsonObject;
                            // Only a responseCode of exactly 4 characters is handled. Any other code leaves
                            // the list empty and shows no message.
                            if (responseCode.length() == 4) {
                                jsonObject = new JSONObject(
                                        response);
                                JSONArray mRespArray = jsonObject
                                        .getJSONArray("Response");

                                // A missing key in any row throws JSONException; the outer catch
                                // then ends processing at that row, without a toast.
                                for (int i = 0; i < mRespArray.length(); i++) {
                                    JSONObject mRespObj = mRespArray
                                            .getJSONObject(i);
                                    orderId = mRespObj.getString("CT_ORDER_ID");
                                    ticketAmount = mRespObj.getString("CT_AMOUNT");
                                    bookedDate = mRespObj.getString("CT_DT_PROCESSED");
                                    ticketNo = mRespObj.getString("TICKET NO");
                                    ticketStatus = mRespObj.getString("TICKETSTATUS");
                                    passengerNames = mRespObj.getString("namesList");
                                    seatNumbers = mRespObj.getString("SEATS");
                                    operatorId = mRespObj.getString("operatorId");
                                    contactNumber = mRespObj.getString("contactNumber");

                                    // Server names are mapped to the keys handed to the adapter;
                                    // for example, "TICKET NO" becomes "Ticketno" and "SEATS"
                                    // becomes "Seat_no".
                                    HashMap<String, String> item = new HashMap<String, String>();
                                    item.put("Orderid", orderId);
                                    item.put("TicketAmount", ticketAmount);
                                    item.put("BookedDate", bookedDate);
                                    item.put("Ticketno", ticketNo);
                                    item.put("Ticketstatus", ticketStatus);
                                    item.put("Passengername", passengerNames);
                                    item.put("Seat_no", seatNumbers);
                                    item.put("operatorId", operatorId);
                                    item.put("contactNumber", contactNumber);
                                    mDetList.add(item);

                                    try {
                                        // The list is re-sorted and the adapter rebuilt after
                                        // every added row, so after the last row the RecyclerView
                                        // is given all rows in their final order.
                                        Collections.sort(mDetList, new Comparator<HashMap<String, String>>() {
                                            @Override
                                            public int compare(HashMap<String, String> lhs,
                                                               HashMap<String, String> rhs) {
                                                // When two ticket numbers differ ignoring case, they
                                                // go in descending case-sensitive order, so "T200"
                                                // comes before "T100". When they match ignoring
                                                // case, ascending case-sensitive order puts "AB12"
                                                // before "ab12".
                                                int comp = String.CASE_INSENSITIVE_ORDER.compare(lhs.get("Ticketno"), rhs.get("Ticketno"));
                                                return (comp == 0) ? lhs.get("Ticketno").compareTo(rhs.get("Ticketno")) : rhs.get("Ticketno").compareTo(lhs.get("Ticketno"));
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // This check follows the add above, so it sees at least one
                                    // row. An empty Response array is reported after the loop
                                    // instead.
                                    if (mDetList.size() == 0) {
                                        Toast.makeText(AbhiBusUpcomingTrips.this,
                                                "No UpComing Trips found...",
                                                Toast.LENGTH_LONG).show();
                                    } else {
                                        // A new LinearLayoutManager and adapter are created on
                                        // every pass, each wrapping the same mDetList.
                                        layoutManager = new LinearLayoutManager(
                                                AbhiBusUpcomingTrips.this);
                                        tripsRecyclerView.setLayoutManager(layoutManager);
                                        tripsAdapter = new TicketDetailsAdapter(
                                                AbhiBusUpcomingTrips.this, mDetList);
                                        tripsRecyclerView.setAdapter(tripsAdapter);
                                    }
                                }
                                if (mDetList.size() == 0) {
                                    Toast.makeText(AbhiBusUpcomingTrips.this,
                                            "No UpComing Trips found...",
                                            Toast.LENGTH_LONG).show();
                                }

                            }
                        } catch (Exception exception) {
                            // Errors from parsing, from a null responseCode or from any row are
                            // only logged; the user sees no message.
                            exception.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

}
