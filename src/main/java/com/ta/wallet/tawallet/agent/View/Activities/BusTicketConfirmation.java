/*
 * Reads every booking input from gv, shows it, and turns the pay tap into a RedBus_BookTicket
 * request. activityLoaded parses the fare once into the fare field, which then drives the label,
 * the balance check, the TPIN threshold and the Amount element. proceedToPayment picks between a
 * TPIN dialog and a plain confirmation, and both end in bookTicket. bookTicket builds the request
 * and, on a reply whose code is four characters long, stores the order id, ticket map and
 * passenger rows in gv before opening BusTicketPrintTicket.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Model.RedbusBoardingPointsmodel;
import com.ta.wallet.tawallet.agent.View.Activities.RedbusCitySearch.RedbusBoardingAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * RedBus review screen: shows the journey, seats, boarding point and passengers collected by the
 * previous screens (all held in gv), lets the boarding point be changed, and pays and books the
 * ticket. A booked ticket is shown in BusTicketPrintTicket.
 */
public class BusTicketConfirmation extends AgentBaseActivity {

    TextView journeyText, dateText, seatsText, boardingText, passengersText, contactText, fareText;
    Button changeBoardingButton, payButton;
    AlertDialog boardingDialog;
    /**
     * Parsed once in activityLoaded; later steps reuse this value rather than reading the fare
     * text again.
     */
    double fare;
    /**
     * Stays empty unless the TPIN dialog accepted a four-character entry, so a booking without
     * that dialog sends an empty TPIN element.
     */
    String tpin = "";

    @Override
    public int getView() {
        return R.layout.bus_ticket_confirmation;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("confirmBooking");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        journeyText = findViewById(R.id.textViewJourney);
        dateText = findViewById(R.id.textViewDate);
        seatsText = findViewById(R.id.textViewSeats);
        boardingText = findViewById(R.id.textViewBoardingPoint);
        passengersText = findViewById(R.id.textViewPassengers);
        contactText = findViewById(R.id.textViewContact);
        fareText = findViewById(R.id.textViewTotalFare);
        changeBoardingButton = findViewById(R.id.buttonChangeBoarding);
        payButton = findViewById(R.id.buttonPay);
    }

    @Override
    public void intializeEditableFields() {
        changeBoardingButton.setOnClickListener(v -> showBoardingPoints());
        payButton.setOnClickListener(v -> proceedToPayment());
    }

    @Override
    public void activityLoaded() {
        journeyText.setText(gv.getSourceCityName() + " - " + gv.getDestinationCityName());
        dateText.setText(gv.getDisplayJourneyDate());
        seatsText.setText(gv.getSelectedSeatsText());
        passengersText.setText(gv.getBusPassengerNames());
        contactText.setText(gv.getBusTicketMobile() + "  " + gv.getBusTicketEmail());
        try {
            // Every character other than digits and dots is stripped first, e.g. "₹1,250.50"
            // becomes "1250.50" and fare 1250.5; missing or unparsable text leaves fare at 0.
            fare = Double.parseDouble(gv.getSelectedSeatsFare().replaceAll("[^0-9.]", ""));
        } catch (Exception e) {
            fare = 0;
        }
        fareText.setText(formater.format(fare));
        // No dialog exists yet here, so this only writes the initial boarding label.
        onBoardingPointChanged();
    }

    /** Called by the boarding-point adapters once they have stored the newly chosen point in gv. */
    public void onBoardingPointChanged() {
        // Dismissing here closes the picker once an adapter reports a new choice; before the
        // picker is first shown the field is null and only the label updates.
        if (boardingDialog != null) boardingDialog.dismiss();
        boardingText.setText(gv.getBoardingPointName() + " (" + gv.getBoardingTime() + ")");
    }

    private void showBoardingPoints() {
        try {
            // The stored boarding points are turned to text and back through Gson into model
            // objects; any failure is only logged and no picker opens.
            ArrayList<RedbusBoardingPointsmodel> points = new Gson().fromJson(gv.getRedbusBoardingPoints().toString(),
                    new TypeToken<ArrayList<RedbusBoardingPointsmodel>>() {
                    }.getType());
            RecyclerView list = new RecyclerView(this);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(new RedbusBoardingAdapter(this, points));
            // Kept in a field so onBoardingPointChanged can close it.
            boardingDialog = new AlertDialog.Builder(this).setTitle(getAppropriateLangText("chooseBoardingPoint")).setView(list).create();
            boardingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void proceedToPayment() {
        // This navigation runs before the balance check, so it happens even when payment stops for
        // low balance.
        new ActivityNavigator().navigate(12, this);
        double balance = gv.getWalletBalance();
        if (fare > balance) {
            // The shortfall is rounded up to a whole unit, e.g. fare 250.40 and balance 200 give
            // ceil(50.40) = 51.
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"),
                    gv.getBalanceInfo(), (int) Math.ceil(fare - balance));
            return;
        }
        // If the limit text does not parse, the threshold stays 0, so any positive fare needs a
        // TPIN when both flags allow it.
        double tpinAboveAmount = 0;
        try {
            tpinAboveAmount = Double.parseDouble(gv.getTpinLimitAmount());
        } catch (Exception e) {
        }
        // All three must hold: required flag "1", enabled flag "true" in any case, and fare
        // strictly above the limit; with limit 500, a fare of exactly 500 gets the plain
        // confirmation.
        if (gv.getTpinRequiredFlag().equalsIgnoreCase("1") && gv.getTpinEnabledFlag().equalsIgnoreCase("true") && fare > tpinAboveAmount) {
            final AlertDialog tpinDialog = getTPINFromUser(this, getAppropriateLangText("payToBuyTicket", formater.format(fare)));
            // Listeners go on the inherited TPIN button fields after getTPINFromUser returns the
            // dialog, and each new payment attempt replaces them.
            btn_tpin_utility_confirm_button.setOnClickListener(v -> {
                // Only the length is checked, exactly four characters; on a wrong length the
                // dialog stays open with an error on the field.
                if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                    input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                    et_tpin_utility_confirmTpin.requestFocus();
                } else {
                    tpinDialog.dismiss();
                    tpin = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                    bookTicket();
                }
            });
            btn_tpin_utility_cancel_button.setOnClickListener(v -> tpinDialog.dismiss());
            tpinDialog.show();
        } else {
            // Without a TPIN the user still confirms the formatted amount before bookTicket runs.
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText(getAppropriateLangText("areYouSure"));
            dialog.setContentText(getAppropriateLangText("payToBuyTicket", formater.format(fare)));
            dialog.setCancelText(getAppropriateLangText("noCancel"));
            dialog.setConfirmText(getAppropriateLangText("yesDoIt"));
            dialog.showCancelButton(true);
            dialog.setConfirmClickListener(d -> {
                d.dismiss();
                bookTicket();
            });
            dialog.show();
        }
    }

    /**
     * Elements are made by doc but appended to TA; a null value becomes an empty text node, so the
     * element is still sent.
     */
    private void addElement(Document doc, String name, String value) {
        Element element = doc.createElement(name);
        element.appendChild(doc.createTextNode(value == null ? "" : value));
        TA.appendChild(element);
    }

    private void bookTicket() {
        try {
            Document doc = getFullyFormedDoc();
            TA.setAttribute("type", "RedBus_BookTicket");
            addElement(doc, "Machine_Id", gv.getMachineId());
            addElement(doc, "Mobile_num", gv.getMobileNumber());
            addElement(doc, "Session_Id", gv.getSessionId());
            addElement(doc, "Source_Id", gv.getSourceCityId());
            addElement(doc, "Destination_Id", gv.getDestinationCityId());
            addElement(doc, "Journey_Date", gv.getJourneyDate());
            addElement(doc, "Service_Id", gv.getBusServiceId());
            addElement(doc, "Boarding_Point_Id", gv.getBoardingPointId());
            addElement(doc, "Seat_Numbers", gv.getBusSeatNumbers());
            addElement(doc, "Passenger_Names", gv.getBusPassengerNames());
            addElement(doc, "Passenger_Ages", gv.getBusPassengerAges());
            addElement(doc, "Passenger_Genders", gv.getBusPassengerGenders());
            addElement(doc, "Passenger_Titles", gv.getBusPassengerTitles());
            addElement(doc, "Primary_Passenger", gv.getBusPrimaryPassengerFlags());
            addElement(doc, "Id_Proof_Type", gv.getBusIdProofType());
            addElement(doc, "Id_Proof_Number", gv.getBusIdProofNumber());
            addElement(doc, "Email", gv.getBusTicketEmail());
            addElement(doc, "Contact_Number", gv.getBusTicketMobile());
            // Amount uses the same formatter as the label and dialogs, so the value sent matches
            // what the user confirmed.
            addElement(doc, "Amount", formater.format(fare));
            addElement(doc, "TPIN", tpin);
            String plain = formNormalRequest(doc);
            VolleyCallBackRequest request = new VolleyCallBackRequest(formFinalRequest(plain), plain, this);
            request.setResponseListener(new FinalResponseListener() {
                @Override
                public void processFinalResponse(String response, String responseCode, int processType) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // Success is judged only by the response code being exactly four
                        // characters; any other length shows Message, or an empty text if it is
                        // missing.
                        if (responseCode.length() != 4) {
                            pop.showErrorDialog(BusTicketConfirmation.this, getAppropriateLangText("oops"), json.optString("Message"));
                            return;
                        }
                        // A missing Response object throws here, and the catch below reports it as
                        // an unreadable booking.
                        JSONObject ticket = json.getJSONObject("Response");
                        HashMap<String, String> details = new HashMap<>();
                        // Every key of Response is copied as a string; optString gives nested
                        // objects and arrays, such as inventoryItems, as their JSON text.
                        for (Iterator<String> keys = ticket.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            details.put(key, ticket.optString(key));
                        }
                        ArrayList<HashMap<String, String>> passengers = new ArrayList<>();
                        JSONArray items = ticket.optJSONArray("inventoryItems");
                        // A missing inventoryItems array yields an empty list; an item without
                        // passenger keeps its seatName with blank name and age, so two items
                        // always give two rows.
                        for (int i = 0; items != null && i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            JSONObject passenger = item.optJSONObject("passenger");
                            HashMap<String, String> row = new HashMap<>();
                            row.put("name", passenger == null ? "" : passenger.optString("name"));
                            row.put("age", passenger == null ? "" : passenger.optString("age"));
                            row.put("seatName", item.optString("seatName"));
                            passengers.add(row);
                        }
                        // OrderID comes from the top level of the reply, not from Response, and is
                        // empty if absent.
                        gv.setOrderId(json.optString("OrderID"));
                        gv.setSelectedTicketDetails(details);
                        gv.setPassengerList(passengers);
                        Intent intent = new Intent(BusTicketConfirmation.this, BusTicketPrintTicket.class);
                        intent.putExtra("fromConfirmation", "true");
                        // CLEAR_TOP plus finish removes this screen, so going back from the ticket
                        // does not return to a booking that was already paid.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reading failed after a reply arrived, so the booking may exist; the
                        // message asks the user to check transactions before retrying.
                        pop.showErrorDialog(BusTicketConfirmation.this, getAppropriateLangText("oops"),
                                "Unable to read the booking response. Please check your transactions before trying again.");
                    }
                }
            });
        } catch (Exception e) {
            // Failures while building the request are only logged; the user sees no dialog.
            e.printStackTrace();
        }
    }
}
