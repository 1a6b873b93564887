/*
 * Lists booked bus tickets from a list of string maps and, when a row's details button is tapped,
 * asks the server for that ticket's details and opens AbhiBusTicketDetails with them. Binding
 * fills the card and attaches a click handler that passes only the ticket number to
 * fetchTicketDetails. That method builds an XML request on the hosting AgentBaseActivity and sends
 * it through VolleyCallBackRequest. In the callback it either shows the server's message or copies
 * 22 named fields of TicketInfo into the intent as string extras. Unlike TicketDetailsAdapter, no
 * state is kept in fields between the click and the reply, since the ticket number travels as a
 * parameter.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.AbhiBusTicketDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TicketHistoryAdapter extends RecyclerView.Adapter<TicketHistoryAdapter.TicketViewHolder> {
    /**
     * Holds one map per row. The keys TicketAmount, BookedDate, Ticketno, Ticketstatus,
     * Passengername and Seat_no must all be present, since each value is trimmed right after get.
     */
    ArrayList<HashMap<String, String>> tickets;
    /**
     * This is cast to AgentBaseActivity for every request and alert, so it must be one.
     */
    Context context;

    /**
     * The list is kept by reference, so changes to it show up on the next rebind of the
     * RecyclerView.
     */
    public TicketHistoryAdapter(Context context, ArrayList<HashMap<String, String>> tickets) {
        this.context = context;
        this.tickets = tickets;
    }

    @Override
    public void onBindViewHolder(@NonNull TicketViewHolder holder, int position) {

        // Six values of the row map fill six text views of the card.
        String fare = tickets.get(position).get("TicketAmount").trim();
        String bookedDate = tickets.get(position).get("BookedDate").trim();
        String ticketNo = tickets.get(position).get("Ticketno").trim();
        String bookedStatus = tickets.get(position).get("Ticketstatus").trim();
        String passengerList = tickets.get(position).get("Passengername").trim();
        String seatNo = tickets.get(position).get("Seat_no").trim();

        holder.ticketNo.setText(ticketNo);
        holder.passengerList.setText(passengerList);
        holder.seatNo.setText(seatNo);
        holder.bookedStatus.setText(bookedStatus);
        holder.fare.setText(fare);
        holder.bookedDate.setText(bookedDate);

        // The ticket number is read once at bind time and captured by the listener, so a tap sends
        // the number that this bind displayed.
        holder.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchTicketDetails(ticketNo);
            }
        });

    }

    /**
     * Returns as soon as the request is handed to VolleyCallBackRequest. All work on the reply
     * happens only in the listener.
     */
    private void fetchTicketDetails(String ticketNo) {
        // Each child element is created from doc and appended to the activity's TA element, and
        // all five must be added before formNormalRequest turns doc into RequestXML. The values
        // come from the activity's gv, except Ticket_Num, which is the tapped row's number.
        Document doc = ((AgentBaseActivity) context).getFullyFormedDoc();

        ((AgentBaseActivity) context).TA.setAttribute("type", "AbhiBus_GetTicketDetails");

        Element INum = doc.createElement("Machine_Id");
        INum.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMachineId()));
        ((AgentBaseActivity) context).TA.appendChild(INum);

        Element Mobnum = doc.createElement("Mobile_num");
        Mobnum.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getMobileNumber()));
        ((AgentBaseActivity) context).TA.appendChild(Mobnum);

        Element sid = doc.createElement("Session_Id");
        sid.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getSessionId()));
        ((AgentBaseActivity) context).TA.appendChild(sid);

        Element tnum = doc.createElement("Ticket_Num");
        tnum.appendChild(doc.createTextNode(ticketNo));
        ((AgentBaseActivity) context).TA.appendChild(tnum);

        Element edate = doc.createElement("Date");
        edate.appendChild(doc.createTextNode(((AgentBaseActivity) context).gv.getDate()));
        ((AgentBaseActivity) context).TA.appendChild(edate);

        // finalRequest is derived from RequestXML, and VolleyCallBackRequest receives both.
        String RequestXML = ((AgentBaseActivity) context).formNormalRequest(doc);
        String finalRequest = ((AgentBaseActivity) context).formFinalRequest(RequestXML);

        new VolleyCallBackRequest(finalRequest, RequestXML, context).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                ArrayList<HashMap<String, String>> tickets = new ArrayList<>();

                try {

                    // A responseCode of 5 or more characters takes the error path and shows the
                    // Message from the response. One of 4 or fewer is treated as success.
                    if (responseCode.length() > 4) {
                        // The error body must itself be JSON with a Message key, or the catch
                        // shows the generic alert instead.
                        JSONObject jobj = new JSONObject(response);
                        ((AgentBaseActivity) context).pop.showAlert(context, "Oops!!", jobj.get("Message").toString());
                    } else {
                        JSONObject jobj = new JSONObject(response);
                        // getJSONObject and getString throw JSONException when a key is missing.
                        // The catch below prints it and shows an alert, so no screen opens.
                        JSONObject responseObject = jobj.getJSONObject("TicketInfo");
                        // The intent is built before any field is read, but it is started only
                        // once every read has passed.
                        Intent intent = new Intent(context, AbhiBusTicketDetails.class);

                        // Each of these 22 keys is required. One missing key throws before the
                        // intent is started, so the screen opens only with a complete set.
                        String Ticket_no = responseObject.getString("Ticket_no");
                        String Journey_Date = responseObject.getString("Journey_Date");
                        String Name = responseObject.getString("Name");
                        String Seat_No = responseObject.getString("Adult_Seats");
                        String GenderType = responseObject.getString("GenderType");
                        String Start_Time = responseObject.getString("Start_Time");
                        String Arr_Time = responseObject.getString("Arr_Time");
                        String TicketFare = responseObject.getString("TicketFare");
                        String boardingPlaceName = responseObject.getString("Boarding_Place_Name");
                        String boardingTime = responseObject.getString("Board_Halt_Time");
                        String landmark = responseObject.getString("landmark");
                        String Reportingtime = responseObject.getString("Reporting_Time");
                        String operatorname = responseObject.getString("operatorname");
                        String Source = responseObject.getString("source_name");
                        String Destination = responseObject.getString("dest_name");
                        String servicename = responseObject.getString("servicename");
                        String serviceno = responseObject.getString("serviceno");
                        String bustype = responseObject.getString("bustype");
                        String CreatedOn = responseObject.getString("CreatedOn");
                        String CreatedTime = responseObject.getString("CreatedTime");
                        String CancellationString = responseObject.getString("CancellationString");
                        String BookedStatus = responseObject.getString("BookedStatus");

                        // Every extra key equals its JSON key except Seat_No, which carries
                        // Adult_Seats. The details screen must read these exact names.
                        intent.putExtra("Ticket_no", Ticket_no);
                        intent.putExtra("Journey_Date", Journey_Date);
                        intent.putExtra("Name", Name);
                        intent.putExtra("Seat_No", Seat_No);
                        intent.putExtra("GenderType", GenderType);
                        intent.putExtra("Start_Time", Start_Time);
                        intent.putExtra("Arr_Time", Arr_Time);
                        intent.putExtra("TicketFare", TicketFare);
                        intent.putExtra("Boarding_Place_Name", boardingPlaceName);
                        intent.putExtra("Board_Halt_Time", boardingTime);
                        intent.putExtra("landmark", landmark);
                        intent.putExtra("Reporting_Time", Reportingtime);
                        intent.putExtra("operatorname", operatorname);
                        intent.putExtra("source_name", Source);
                        intent.putExtra("dest_name", Destination);
                        intent.putExtra("servicename", servicename);
                        intent.putExtra("serviceno", serviceno);
                        intent.putExtra("bustype", bustype);
                        intent.putExtra("CreatedOn", CreatedOn);
                        intent.putExtra("CreatedTime", CreatedTime);
                        intent.putExtra("CancellationString", CancellationString);
                        intent.putExtra("BookedStatus",BookedStatus);

                        // This starts from the adapter's context, the hosting activity, and runs
                        // only after all 22 extras are set.
                        context.startActivity(intent);
                    }


                } catch (Exception e) {
                    // Any parse or launch failure ends here, and the list stays on screen with an
                    // alert.
                    e.printStackTrace();
                    ((AgentBaseActivity) context).pop.showAlert(context, "Oops!!", "Unable to load ticket details. Please try again.");
                }
            }
        });

    }

    /**
     * Inflates the same card layout for every row, whatever the viewType.
     */
    @NonNull
    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.abhi_bus_trip_adapter_cardview, parent, false);
        return new TicketViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    /**
     * Looks up the card's views once per inflated card. detailsButton is the view bound to the
     * request in onBindViewHolder.
     */
    public class TicketViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView bookedDate;
        public CustomTextView ticketNo;
        public CustomTextView passengerList;
        public CustomTextView seatNo;
        public CustomTextView bookedStatus;
        public CustomTextView fare;
        public View viewRecycler;
        public CardView cardTicketDetails;

        CustomAppCompatButton detailsButton;

        public TicketViewHolder(View itemView) {
            super(itemView);

            cardTicketDetails = itemView.findViewById(R.id.cv_ticketdetails);
            detailsButton = itemView.findViewById(R.id.get_tkt_details);
            viewRecycler = itemView.findViewById(R.id.viewrecyclerview);
            this.ticketNo = itemView.findViewById(R.id.tv_ticket_no);
            this.passengerList = itemView.findViewById(R.id.tv_passenger_list);
            this.seatNo = itemView.findViewById(R.id.tv_seat_no);
            this.bookedStatus = itemView.findViewById(R.id.tv_booked_status);
            this.fare = itemView.findViewById(R.id.tv_fare);
            this.bookedDate = itemView.findViewById(R.id.tv_booked_date);
            viewRecycler = itemView.findViewById(R.id.viewrecyclerview);

        }
    }

}
