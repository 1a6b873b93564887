/*
 * Lists booked bus tickets from a list of string maps and, when a row's details button is tapped,
 * requests the full ticket record and opens AbhiBusTicketDetails with it. Binding fills the card
 * from the row map and attaches a click handler. That click copies the row's order id, operator id
 * and contact number into adapter fields, then fetchTicketDetails builds an XML request on the
 * hosting AgentBaseActivity and sends it with VolleyCallBackRequest. The response callback reads
 * those same fields when it builds the intent, so they carry state from the click to the reply.
 * The context must be an AgentBaseActivity for any request to be sent.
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities.AbhiBusTicketDetails;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.AbhiTicketInfoModel;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.TicketDetModel;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TicketDetailsAdapter extends RecyclerView.Adapter<TicketDetailsAdapter.DetailsViewHolder> {

    /**
     * Holds one map per row. Every row needs the keys TicketAmount, BookedDate, Ticketno,
     * Ticketstatus, Passengername and Orderid, plus operatorId and contactNumber for a click,
     * because each value is trimmed straight after get.
     */
    ArrayList<HashMap<String, String>> tickets;
    Context context;
    private ArrayList<TicketDetModel> ticketDetails = new ArrayList<>();
    private ArrayList<AbhiTicketInfoModel> abhiTickets;
    /**
     * These are set on each click and read by the response callback, so when two clicks overlap,
     * the intent carries the values of the later click.
     */
    public String orderId;
    public String operatorId;

    public String contactNumber;

    public TicketDetailsAdapter(Context context, ArrayList<HashMap<String, String>> tickets) {
        this.context = context;
        this.tickets = tickets;
    }

    @Override
    public void onBindViewHolder(@NonNull DetailsViewHolder holder, int position) {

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
        holder.orderIdText.setText(tickets.get(position).get("Orderid").trim());

        holder.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time. These three fields are written
                // before the request is sent so that the callback can add them to the intent.
                orderId = tickets.get(position).get("Orderid").trim();
                operatorId = tickets.get(position).get("operatorId").trim();
                contactNumber = tickets.get(position).get("contactNumber").trim();
                fetchTicketDetails(ticketNo,contactNumber);
            }
        });


    }

    /**
     * Builds one AbhiBus_GetTicketDetails request and returns at once. The result is handled only
     * in the listener, which either shows an alert or starts the details screen.
     */
    private void fetchTicketDetails(String ticketNo,String contactNumber) {


        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        final Gson gson = builder.create();
        // These two list types let Gson turn the JSON into typed lists of TicketDetModel and
        // AbhiTicketInfoModel.
        Type listType = new TypeToken<ArrayList<TicketDetModel>>() {
        }.getType();
        Type listType1 = new TypeToken<ArrayList<AbhiTicketInfoModel>>() {
        }.getType();

        // The five child elements are created from doc and appended to the activity's TA element,
        // and all must be added before formNormalRequest turns doc into RequestXML. Machine id,
        // mobile number, session id and date come from the activity's gv, and the ticket number
        // comes from the tapped row.
        Document doc = ((AgentBaseActivity)context).getFullyFormedDoc();

        ((AgentBaseActivity)context).TA.setAttribute("type", "AbhiBus_GetTicketDetails");

        Element INum = doc.createElement("Machine_Id");
        INum.appendChild(doc.createTextNode(((AgentBaseActivity)context).gv.getMachineId()));
        ((AgentBaseActivity)context).TA.appendChild(INum);

        Element Mobnum = doc.createElement("Mobile_num");
        Mobnum.appendChild(doc.createTextNode(((AgentBaseActivity)context).gv.getMobileNumber()));
        ((AgentBaseActivity)context).TA.appendChild(Mobnum);

        Element sid = doc.createElement("Session_Id");
        sid.appendChild(doc.createTextNode(((AgentBaseActivity)context).gv.getSessionId()));
        ((AgentBaseActivity)context).TA.appendChild(sid);

        Element tnum = doc.createElement("Ticket_Num");
        tnum.appendChild(doc.createTextNode(ticketNo));
        ((AgentBaseActivity)context).TA.appendChild(tnum);

        Element edate = doc.createElement("Date");
        edate.appendChild(doc.createTextNode(((AgentBaseActivity)context).gv.getDate()));
        ((AgentBaseActivity)context).TA.appendChild(edate);

        // RequestXML is derived from doc and finalRequest from RequestXML, and both are handed to
        // VolleyCallBackRequest.
        String RequestXML = ((AgentBaseActivity)context).formNormalRequest(doc);
        String finalRequest = ((AgentBaseActivity)context).formFinalRequest(RequestXML);

        new VolleyCallBackRequest(finalRequest, RequestXML, context).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                ArrayList<HashMap<String, String>> tickets = new ArrayList<>();

                try {

                    // Any responseCode of 5 or more characters is an error, and its Message is
                    // shown in an alert.
                    if (responseCode.length() > 4) {
                        JSONObject jobj = new JSONObject(response);
                        ((AgentBaseActivity) context).pop.showAlert(context, "Oops!!", jobj.get("Message").toString());
                    } else {
                        JSONObject jobj = new JSONObject(response);
                        JSONObject responseObject = jobj.getJSONObject("TicketInfo");
                        // ticket_det must be a JSON array inside TicketInfo. It becomes the
                        // TicketDetModel list passed as mTicketDetModel.
                        JSONArray jsonArray = responseObject.getJSONArray("ticket_det");
                        Intent intent = new Intent(context, AbhiBusTicketDetails.class);

                        ticketDetails= gson.fromJson(jsonArray.toString(), listType);
                        // TicketInfo is a single object, so it is wrapped in brackets to parse as
                        // a one-element list: {"Ticket_no":...} becomes [{"Ticket_no":...}], which
                        // gives an AbhiTicketInfoModel list of size 1.
                        abhiTickets=gson.fromJson("[" + responseObject + "]", listType1);

                        // The ids saved by the click travel with both lists, so the details screen
                        // gets the order, operator and contact of the tapped row.
                        intent.putExtra("OrderId",orderId);
                        intent.putExtra("operatorId",operatorId);
                        intent.putExtra("contactNumber",contactNumber);

                        intent.putParcelableArrayListExtra("mAbhiTicketInfoModel",abhiTickets);
                        intent.putParcelableArrayListExtra("mTicketDetModel",ticketDetails);

                        context.startActivity(intent);
                    }


                } catch (Exception e) {
                    // On any failure no screen opens and an alert is shown to the user.
                    e.printStackTrace();
                    ((AgentBaseActivity) context).pop.showAlert(context, "Oops!!", "Unable to load ticket details. Please try again.");
                }
            }
        });

    }

    /**
     * Every row uses the same card layout, abhi_bus_trip_adapter_cardview, which
     * TicketHistoryAdapter also inflates.
     */
    @NonNull
    @Override
    public DetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate( R.layout.abhi_bus_trip_adapter_cardview,parent,false);
        return new DetailsViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    /**
     * Finds the card's views once per inflated card. detailsButton is the view that the bind step
     * wires to the request.
     */
    class DetailsViewHolder extends RecyclerView.ViewHolder{

        public CustomTextView orderIdText;
        public CustomTextView bookedDate;
        public CustomTextView ticketNo;
        public CustomTextView passengerList;
        public CustomTextView seatNo;
        public CustomTextView bookedStatus;
        public CustomTextView fare;
        public View viewRecycler;
        public CardView cardTicketDetails;

        CustomAppCompatButton detailsButton;

        public DetailsViewHolder(View itemView) {
            super(itemView);

            cardTicketDetails = itemView.findViewById(R.id.cv_ticketdetails);
            detailsButton = itemView.findViewById(R.id.get_tkt_details);
            viewRecycler = itemView.findViewById(R.id.viewrecyclerview);
            this.orderIdText=itemView.findViewById(R.id.tv_order_id);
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
