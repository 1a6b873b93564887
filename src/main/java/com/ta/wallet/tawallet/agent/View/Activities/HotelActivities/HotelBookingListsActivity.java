/*
 * Fetches the signed-in user's hotel room bookings from the server and lists them, and opens
 * PrintRoomActivity for any booking the user taps. findViews binds the RecyclerView and gives it a
 * layout manager, then calls loadBookings. loadBookings builds an XML request and sends it, and
 * its callback either fills roomBookings and attaches a RoomBookingsAdapter or shows the server's
 * error message. roomBookings is shared between that callback and onBookingAction, which reads the
 * tapped row from it.
 */
package com.ta.wallet.tawallet.agent.View.Activities.HotelActivities;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.adapter.RoomBookingsAdapter;
import com.ta.wallet.tawallet.agent.Model.Hotel.MyRoomBookings;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The adapter reports taps back through onBookingAction because this activity is passed to it as
 * the BookingActionListener.
 */
public class HotelBookingListsActivity extends AgentBaseActivity implements RoomBookingsAdapter.BookingActionListener {


    /**
     * Stays null until a successful response arrives. The same list object is handed to the
     * adapter, so adapter positions index it directly.
     */
    ArrayList<MyRoomBookings> roomBookings;
    RoomBookingsAdapter adapter;
    RecyclerView recyclerView;

    @Override
    public void activityLoaded() {

    }

    @Override
    public String pageTitle() {
        return "My Bookings";
    }

    @Override
    public int getView() {
        return R.layout.activity_hotel_booking_details;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onBookingAction(int position) {
        // Taps can only happen after the adapter exists, and the adapter is created only after
        // roomBookings is assigned, so the list is set here.
        MyRoomBookings myRoomBookings = roomBookings.get(position);
        Intent intent = new Intent(this, PrintRoomActivity.class);
        // The booking object goes into the Intent whole, so MyRoomBookings must be Parcelable or
        // Serializable for this overload to apply.
        intent.putExtra("myRoomBooking", myRoomBookings);
        startActivity(intent);
    }


    public void loadBookings() {
        try {
            Document document = getFullyFormedDoc();

            // The "type" attribute names the request kind that the server answers.
            TA.setAttribute("type", "Hotel_Bookings");

            Element machine_id = document.createElement("Machine_Id");
            machine_id.appendChild(document.createTextNode(gv.getMachineId()));
            TA.appendChild(machine_id);

            Element Mobile_num = document.createElement("Mobile_num");
            Mobile_num.appendChild(document.createTextNode(gv.getMobileNumber()));
            TA.appendChild(Mobile_num);

            Element Session_Id = document.createElement("Session_Id");
            Session_Id.appendChild(document.createTextNode(gv.getSessionId()));
            TA.appendChild(Session_Id);


            // The plain request and the form derived from it are both handed to
            // VolleyCallBackRequest.
            String normalreq = formNormalRequest(document);

            String finalreq = formFinalRequest(normalreq);

            new VolleyCallBackRequest(finalreq, normalreq, this).setResponseListener(new FinalResponseListener() {
                @Override
                public void processFinalResponse(String response, String responseCode, int processType) {
                    // a four-character status marks a successful response
                    if (responseCode.length() == 4) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            // TypeToken keeps the generic element type, so Gson builds
                            // MyRoomBookings objects rather than untyped maps.
                            Type pendingtransfers = new TypeToken<ArrayList<MyRoomBookings>>() {
                            }.getType();
                            // A missing or non-array "Message" throws here, and the catch below
                            // leaves the list and screen unchanged.
                            JSONArray jsonElements = jsonObject.getJSONArray("Message");
                            roomBookings = gson.fromJson(jsonElements.toString(), pendingtransfers);
                            adapter = new RoomBookingsAdapter(roomBookings, HotelBookingListsActivity.this);

                            // findViews sets recyclerView before it calls loadBookings, so it is
                            // non-null here.
                            recyclerView.setAdapter(adapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // On failure, "Message" is read as a plain string and shown in an
                            // alert under the localized "oops" title.
                            pop.showAlert(HotelBookingListsActivity.this, getAppropriateLangText("oops"), jsonObject.getString("Message"), false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

        } catch (Exception e) {
            // A failure while building the request is only logged, and no request is sent.
            e.printStackTrace();
        }

    }

    @Override
    public void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewRooms);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Runs last so the RecyclerView and its layout manager are ready before any response can
        // arrive.
        loadBookings();
    }
}
