/*
 * Loads the user's bus trips and lists them. fetchUpcomingTrips adds the request type, machine id,
 * mobile number and session id to the host activity's request document, then builds a request from
 * it for a VolleyCallBackRequest. The listener turns the "Response" array into string maps, orders
 * them by ticket number descending and shows them through a TicketHistoryAdapter in recyclerView.
 * A caller must set context to an AgentBaseActivity and assign recyclerView before fetching,
 * because this class reads both without assigning them.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.adapter.TicketHistoryAdapter;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UpcomingTripsFragment extends Fragment {

    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    public Context context;
    /**
     * These fields are overwritten for each array element, so after parsing they hold only the
     * last ticket's values.
     */
    String amount, bookedDate, orderId, status, passengerNames, seatNumbers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_upcoming, container, false);
    }

    public void fetchUpcomingTrips() {

        new GsonBuilder().serializeNulls();
        // The document comes from the activity, and the elements created below are appended to the
        // activity's TA element, not directly to doc.
        Document doc = ((AgentBaseActivity) context).getFullyFormedDoc();
        ((AgentBaseActivity) context).TA.setAttribute("type","mybustrips");
        Element MachineID = doc.createElement("Machine_Id");
        MachineID.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(MachineID);
        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(mobileNum);
        Element sessionID = doc.createElement("Session_Id");
        sessionID.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(sessionID);
        // The machine id, mobile number and session id must be appended to TA before this call,
        // because the normal request is formed from the document here.
        final String normalRequest = ((AgentBaseActivity) context).formNormalRequest(doc);
        // The final request is derived from the normal request, and both are passed to the
        // VolleyCallBackRequest along with the context.
        String finalRequest = ((AgentBaseActivity) context).formFinalRequest(normalRequest);
        VolleyCallBackRequest VCBR = new VolleyCallBackRequest(finalRequest,normalRequest,context);
        VCBR.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode,int processType) {
                // Built fresh on each response, so a repeated fetch replaces the shown tickets
                // instead of adding to them.
                ArrayList<HashMap<String, String>> ticketList = new ArrayList<HashMap<String, String>>();


                try

                {

                    // Only results whose responseCode is exactly four characters are parsed. Any other code
                    // leaves the screen untouched without a message.
                    if (responseCode.length() == 4) {

                        final JSONObject obj = new JSONObject(response);
                        // Throws if "Response" is missing or not an array. The outer catch then
                        // prints the error and the screen stays as it was.
                        JSONArray jsonArray = obj.getJSONArray("Response");


                        // Each element must have all six keys, because getString throws on a
                        // missing one. That ends the loop: tickets already shown stay on screen
                        // and later ones are dropped.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);
                            amount = c.getString("CT_AMOUNT");
                            bookedDate = c.getString("CT_DT_PROCESSED");
                            orderId = c.getString("CT_ORDER_ID");
                            status = c.getString("CT_STATUS_CODE");
                            passengerNames = c.getString("namesList");
                            seatNumbers = c.getString("seatNumbersList");
                            // Each map stores one ticket's six values under these keys for
                            // TicketHistoryAdapter.
                            HashMap<String, String> ticket = new HashMap<String, String>();
                            ticket.put("TicketAmount", amount);
                            ticket.put("BookedDate", bookedDate);
                            ticket.put("Ticketno", orderId);
                            ticket.put("Ticketstatus", status);
                            ticket.put("Passengername", passengerNames);
                            ticket.put("Seat_no",seatNumbers);
                            ticketList.add(ticket);

                            try {
                                // Sort by ticket number, highest first
                                Collections.sort(ticketList, new Comparator<HashMap<String, String>>() {
                                    @Override
                                    public int compare(HashMap<String, String> e, HashMap<String, String> e2) {
                                        if (String.CASE_INSENSITIVE_ORDER.compare(e.get("Ticketno"), e2.get("Ticketno")) == 0) {
                                            return e.get("Ticketno").compareTo(e2.get("Ticketno"));

                                        }
                                        return e2.get("Ticketno").compareTo(e.get("Ticketno"));
                                    }
                                });
                            } catch (Exception e) {

                            }

                            if(ticketList.size()==0)
                                Toast.makeText(context,"No UpComing Trips found...",Toast.LENGTH_LONG).show();
                            else {
                                // This branch runs once per parsed element, so a new layout
                                // manager and adapter replace the previous ones each time. The
                                // last ones built hold every ticket in sorted order.
                                layoutManager = new LinearLayoutManager(context);
                                recyclerView.setLayoutManager(layoutManager);

                                adapter = new TicketHistoryAdapter(context, ticketList);
                                recyclerView.setAdapter(adapter);
                            }

                        }
                        // An empty "Response" array skips the loop, and this is where the no-trips
                        // message appears.
                        if (jsonArray.length() == 0)
                            Toast.makeText(context,"No UpComing Trips found...",Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e)
                {
                    // Only prints the trace; neither the list nor any message is shown for the
                    // failure.
                    e.printStackTrace();
                }
            }
        });
    }

}
