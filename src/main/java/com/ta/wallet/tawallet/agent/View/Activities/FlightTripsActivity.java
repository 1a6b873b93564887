/*
 * Lists the user's flight trips and opens a ticket screen when a trip is tapped. findViews takes
 * the RecyclerView and calls fetchTrips straight away. fetchTrips sends a Flight_Trips XML request
 * with machine id, mobile number and session id. On a 4-character response code the trip list is
 * parsed, stored in gv and bound through TripDetailsAdapter. RecyclerTouchListener turns single
 * taps into onItemClick. That opens PrintTicketActivity unless the trip's status marks a failed
 * booking or a cancellation.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.adapter.TripDetailsAdapter;
import com.ta.wallet.tawallet.agent.Model.availableFlights.TripDetailsModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FlightTripsActivity extends AgentBaseActivity {
    RecyclerView recyclerView;

    @Override
    public void activityLoaded() {
    }

    @Override
    public int getView() {
        return R.layout.activity_flight_trips;
    }

    @Override
    public void intializeEditableFields() {
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaced by each parsed response and passed to the adapter in setupRecyclerView.
     */
    ArrayList<TripDetailsModel> trips = new ArrayList<>();
    public void fetchTrips() {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        final Gson gson = builder.create();
        Document normal = getFullyFormedDoc();

        // This local Element named Type hides the imported reflect Type for the rest of
        // fetchTrips.
        Element Type = normal.createElement("Machine_Id");
        TA.setAttribute("type", "Flight_Trips");
        Type.appendChild(normal.createTextNode(gv.getMachineId()));
        TA.appendChild(Type);

        Type = normal.createElement("Mobile_num");
        Type.appendChild(normal.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Type);

        Type = normal.createElement("Session_Id");
        Type.appendChild(normal.createTextNode(gv.getSessionId()));
        TA.appendChild(Type);

        String normalXML = formNormalRequest(normal);
        String serverXML = formFinalRequest(normalXML);
        VolleyCallBackRequest volleyRequest = new VolleyCallBackRequest(serverXML, normalXML, this);

        volleyRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A 5-character responseCode shows the server's Message text. A 4-character code
                    // parses Message as the trip list. Any other code is ignored without
                    // feedback.
                    if (responseCode.length() == 5) {
                        Toast.makeText(FlightTripsActivity.this, "" + jsonObject.get("Message"), Toast.LENGTH_SHORT).show();
                    } else if (responseCode.length() == 4) {
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        final Gson gson = builder.create();
                        final Type openType = new TypeToken<ArrayList<TripDetailsModel>>() {
                        }.getType();
                        // On success the Message value holds the trip array; its string form is
                        // parsed by Gson using the TypeToken list type.
                        trips = gson.fromJson(jsonObject.get("Message").toString(), openType);
                        // The click handler reads trips from gv.getTripDetails, not from trips, so
                        // storing the same list here keeps tapped positions matched to the adapter
                        // rows.
                        gv.setTripDetails(trips);
                        setupRecyclerView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(FlightTripsActivity.this, "Unexpected Error! Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    TripDetailsAdapter tripsAdapter;

    public void setupRecyclerView() {
        tripsAdapter = new TripDetailsAdapter(trips, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(tripsAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new TripClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                final TripDetailsModel trip = (TripDetailsModel) gv.getTripDetails().get(position);
                // An exact "Booking Failed" status, or any status containing "Cancellation",
                // ignores the tap and opens no ticket.
                if (trip.getStatus().equals("Booking Failed"))
                    return;
                if (trip.getStatus().contains("Cancellation"))
                    return;
                Intent intent = new Intent(FlightTripsActivity.this, PrintTicketActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("email", trip.getEmailId());
                intent.putExtra("mobile", trip.getMobile());
                intent.putExtra("referenceNo", trip.getReferrenceNo());
                // type is "2" when the PNR contains "|" and "1" otherwise; for example,
                // "AB12|CD34" gives "2".
                intent.putExtra("type", trip.getPNR().contains("|") ? "2" : "1");
                startActivity(intent);

            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    @Override
    public void findViews() {
        recyclerView = findViewById(R.id.recyclerView);
        // Fetching starts here, after recyclerView is assigned, so setupRecyclerView has a view to
        // bind when the reply arrives.
        fetchTrips();
    }

    @Override
    public String pageTitle() {
        return "My Trips";
    }

    public interface TripClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Uses a GestureDetector to classify touches on rows. Taps reach onItemClick through
     * onInterceptTouchEvent, and long presses reach onItemLongClick through onLongPress.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private final TripClickListener listener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, TripClickListener listener) {
            this.listener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) while
                        // the adapter is changing.
                        listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never takes over the gesture, so the RecyclerView still scrolls and
            // rows still get their own touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
