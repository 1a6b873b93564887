/*
 * Shows one bus ticket: activityLoaded reads the selected ticket map and passenger list from gv
 * and uses the "status" value to show either the booked notes or the cancellation card. It then
 * shows a success alert when the launching intent carried "fromCancellation" or
 * "fromConfirmation", and init fills every value view. The view fields bound in findViews are read
 * by every other setup method, so they must be bound first. Which of those two extras is present
 * also picks where back and home lead. The cancel-ticket menu is offered unless the status is
 * cancelled.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableRow;

import androidx.cardview.widget.CardView;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NavigationHelper;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class BusTicketPrintTicket extends AgentBaseActivity {

    /**
     * Value views paired with their "Label" views: intializeEditableFields gives the labels
     * localized text, and init fills the values from bookingDetails.
     */
    CustomTextView
            fromToText,
            statusText,
            busTravelsName,
            busType,
            location,
            landmark,
            boardingPoint,
            contact,
            fare,
            bookingDate,
            orderId,
            pnr,
            ticketNo,
            reportingTime,
            departureTime,
            passenger1Name,
            passenger1Age,
            passenger1Seat,
            passenger2Name,
            passenger2Age,
            passenger2Seat,
            passenger3Name,
            passenger3Age,
            passenger3Seat,
            passenger4Name,
            passenger4Age,
            passenger4Seat,
            passenger5Name,
            passenger5Age,
            passenger5Seat,
            passenger6Name,
            passenger6Age,
            passenger6Seat,
            cancelBookingDate,
            cancelDate,
            cancelTicketFare,
            operatorCharges,
            refundAmount,
            cancelledTicketText,
            noteText,
            happyJourneyText,
    locationLabel,
            landmarkLabel,
            boardingPointLabel,
            contactLabel,
            dojLabel,
            orderIdLabel,
            pnrLabel,
            ticketNoLabel,
            reportingTimeLabel,
            departureTimeLabel,
            bookingDateLabel,
            cancelDateLabel,
            ticketFareLabel,
            operatorChargesLabel,
            refundAmountLabel,
            passengerDetailsLabel,
            passengerNameLabel,
            ageLabel,
            seatLabel, cancellationPolicyLabel;

    /**
     * Both start as null, get empty instances in findViews and are then replaced by gv's objects
     * in activityLoaded.
     */
    ArrayList<HashMap<String, String>> passengers = null;
    HashMap<String, String> bookingDetails = null;
    /**
     * Replaced by the result of pop.parseCharges in init.
     */
    ArrayList<String> policyLines = new ArrayList();
    /**
     * onCreateOptionsMenu calls equalsIgnoreCase on this, so it must be set before the menu is
     * built.
     */
    String status;

    /**
     * The six rows pair by position with the passengerN views, so at most six passengers fit. A
     * seventh would throw ArrayIndexOutOfBoundsException in init.
     */
    TableRow
            row1,
            row2,
            row3,
            row4,
            row5,
            row6,
            reportingTimeRow;

    CardView cancellationCard;
    Intent launchIntent;
    /**
     * Non-null only when the launching intent carried the matching string extra. Only presence is
     * checked, never the value. Both fields drive the success alert and the back/home destination.
     */
    String confirmationSource = null;
    String cancellationSource = null;

    NavigationHelper tripActions = new NavigationHelper();

    @Override
    public void findViews() {
        // These empty containers are overwritten in activityLoaded before any read.
        passengers = new ArrayList<>();
        bookingDetails = new HashMap<>();

        fromToText = (CustomTextView) findViewById(R.id.tv_print_ticket_FromTo);
        statusText = (CustomTextView) findViewById(R.id.tv_PrintTicketStatus);
        busTravelsName = (CustomTextView) findViewById(R.id.tv_print_ticket_BusTravelsName);
        busType = (CustomTextView) findViewById(R.id.tv_print_ticket_BusType);
        location = (CustomTextView) findViewById(R.id.tv_print_ticket_Location);
        landmark = (CustomTextView) findViewById(R.id.tv_print_ticket_Landmark);
        boardingPoint = (CustomTextView) findViewById(R.id.tv_print_ticket_BoardingPoint);
        contact = (CustomTextView) findViewById(R.id.tv_print_ticket_Contact);
        fare = (CustomTextView) findViewById(R.id.tv_print_ticket_Fare);
        bookingDate = (CustomTextView) findViewById(R.id.tv_print_ticket_BookingDate);
        orderId = (CustomTextView) findViewById(R.id.tv_print_ticket_OrderID);
        pnr = (CustomTextView) findViewById(R.id.tv_print_ticket_PNR);
        ticketNo = (CustomTextView) findViewById(R.id.tv_print_ticket_TicketNo);
        reportingTime = (CustomTextView) findViewById(R.id.tv_print_ticket_ReportingTime);
        departureTime = (CustomTextView) findViewById(R.id.tv_print_ticket_DepartureTime);

        passenger1Name = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerName1);
        passenger1Age = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerAge1);
        passenger1Seat = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerSeat1);

        passenger2Name = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerName2);
        passenger2Age = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerAge2);
        passenger2Seat = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerSeat2);

        passenger3Name = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerName3);
        passenger3Age = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerAge3);
        passenger3Seat = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerSeat3);

        passenger4Name = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerName4);
        passenger4Age = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerAge4);
        passenger4Seat = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerSeat4);

        passenger5Name = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerName5);
        passenger5Age = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerAge5);
        passenger5Seat = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerSeat5);

        passenger6Name = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerName6);
        passenger6Age = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerAge6);
        passenger6Seat = (CustomTextView) findViewById(R.id.tv_print_ticket_PassengerSeat6);

        cancelBookingDate = (CustomTextView) findViewById(R.id.tv_print_ticket_if_cancel_BookingDate);
        cancelDate = (CustomTextView) findViewById(R.id.tv_print_ticket_if_cancel_cancDate);
        cancelTicketFare = (CustomTextView) findViewById(R.id.tv_print_ticket_if_cancel_ticketFare);
        operatorCharges = (CustomTextView) findViewById(R.id.tv_print_ticket_if_cancel_op_charges);
        refundAmount = (CustomTextView) findViewById(R.id.tv_print_ticket_if_cancel_refundAmount);

        cancelledTicketText = (CustomTextView) findViewById(R.id.tv_print_ticket_CancTicket);

        row1 = (TableRow) findViewById(R.id.tv_print_ticket_TableRow1);
        row2 = (TableRow) findViewById(R.id.tv_print_ticket_TableRow2);
        row3 = (TableRow) findViewById(R.id.tv_print_ticket_TableRow3);
        row4 = (TableRow) findViewById(R.id.tv_print_ticket_TableRow4);
        row5 = (TableRow) findViewById(R.id.tv_print_ticket_TableRow5);
        row6 = (TableRow) findViewById(R.id.tv_print_ticket_TableRow6);
        reportingTimeRow = (TableRow) findViewById(R.id.reportingTimeTableRow);

        noteText = (CustomTextView) findViewById(R.id.tv_print_ticket_note);
        happyJourneyText = (CustomTextView) findViewById(R.id.tv_print_ticket_hj);

        locationLabel = (CustomTextView) findViewById(R.id.busTktLocation);
        landmarkLabel = (CustomTextView) findViewById(R.id.busTktlandmark);
        boardingPointLabel = (CustomTextView) findViewById(R.id.busTktBoardingPoint);
        contactLabel = (CustomTextView) findViewById(R.id.busTktContact);
        dojLabel = (CustomTextView) findViewById(R.id.busTktDoj);
        orderIdLabel = (CustomTextView) findViewById(R.id.TktOrderId);
        pnrLabel = (CustomTextView) findViewById(R.id.BusTktPnr);
        ticketNoLabel = (CustomTextView) findViewById(R.id.busTktTicketNo);
        reportingTimeLabel = (CustomTextView) findViewById(R.id.busRktReportingTime);
        departureTimeLabel = (CustomTextView) findViewById(R.id.busTktDepartureTime);
        bookingDateLabel = (CustomTextView) findViewById(R.id.busTktBookingDate);
        cancelDateLabel = (CustomTextView) findViewById(R.id.busTktCanclDate);
        ticketFareLabel = (CustomTextView) findViewById(R.id.busTktTicketFareRs);
        operatorChargesLabel = (CustomTextView) findViewById(R.id.busTktOperatorChargesRs);
        refundAmountLabel = (CustomTextView) findViewById(R.id.busTktRefundAmountRs);
        passengerDetailsLabel = (CustomTextView) findViewById(R.id.busTktPassengerDetails);
        passengerNameLabel = (CustomTextView) findViewById(R.id.busTktPassengerName);
        ageLabel = (CustomTextView) findViewById(R.id.age);
        seatLabel = (CustomTextView) findViewById(R.id.busTktSeat);
        cancellationPolicyLabel = (CustomTextView) findViewById(R.id.cancellationPolicy);
        cancellationCard = (CardView) findViewById(R.id.cv_pt_CancellationData);

    }

    @Override
    public void intializeEditableFields() {
        // Each label is looked up by a language key through getAppropriateLangText.
        locationLabel.setText(getAppropriateLangText("bus_tkt_location"));
        landmarkLabel.setText(getAppropriateLangText("bus_tkt_landmark"));
        boardingPointLabel.setText(getAppropriateLangText("bus_tkt_boarding_point"));
        contactLabel.setText(getAppropriateLangText("bus_tkt_contact"));
        dojLabel.setText(getAppropriateLangText("bus_tkt_doj"));
        orderIdLabel.setText(getAppropriateLangText("orderId"));
        pnrLabel.setText(getAppropriateLangText("bus_tkt_pnr"));
        ticketNoLabel.setText(getAppropriateLangText("bus_tkt_ticket_no"));
        reportingTimeLabel.setText(getAppropriateLangText("bus_tkt_reporting_time"));
        departureTimeLabel.setText(getAppropriateLangText("bus_tkt_departure_time"));
        bookingDateLabel.setText(getAppropriateLangText("bus_tkt_booking_date"));
        cancelDateLabel.setText(getAppropriateLangText("bus_tkt_cancl_date"));
        ticketFareLabel.setText(getAppropriateLangText("bus_tkt_ticket_fare_rs"));
        operatorChargesLabel.setText(getAppropriateLangText("bus_tkt_operator_charges_rs"));
        refundAmountLabel.setText(getAppropriateLangText("bus_tkt_refund_amount_rs"));
        passengerDetailsLabel.setText(getAppropriateLangText("bus_tkt_passenger_details"));
        passengerNameLabel.setText(getAppropriateLangText("bus_tkt_passenger_name"));
        ageLabel.setText(getAppropriateLangText("age"));
        seatLabel.setText(getAppropriateLangText("bus_tkt_seat"));
        cancellationPolicyLabel.setText(getAppropriateLangText("cancellationPolicy"));
        noteText.setText(getAppropriateLangText("always_carry_ticket_printout_and_your_id_proof_while_travelling"));
        happyJourneyText.setText(getAppropriateLangText("happy_journey"));
    }

    @Override
    public int getView() {
        return R.layout.bus_ticket_print_ticket;
    }

    @Override
    public void activityLoaded() {
        // The ticket map must be non-null and hold a "status" key; otherwise the equalsIgnoreCase
        // call below throws NullPointerException.
        bookingDetails = gv.getSelectedTicketDetails();
        passengers = gv.getPassengerList();

        status = bookingDetails.get("status");
        // The match ignores case, so "BOOKED" counts as booked. Any other status leaves every
        // visibility as the layout defines it.
        if (status.equalsIgnoreCase("Booked")) {
            noteText.setVisibility(View.VISIBLE);
            happyJourneyText.setVisibility(View.VISIBLE);

        } else if (status.equalsIgnoreCase("Cancelled")) {
            // Cancelled tickets hide the reporting-time row and show the refund breakdown card
            // that init fills below.
            reportingTimeRow.setVisibility(View.GONE);
            cancellationCard.setVisibility(View.VISIBLE);
        }
        launchIntent = getIntent();
        // getIntent() is checked for null, so a missing intent skips both the extras and the
        // alerts.
        if (launchIntent != null) {
            confirmationSource = launchIntent.getStringExtra("fromConfirmation");
            cancellationSource = launchIntent.getStringExtra("fromCancellation");
            // The alerts are raised before init fills the views.
            showResultMessages();
        }

        // init runs last because it reads bookingDetails, passengers and status set above.
        init();
    }

    public void showResultMessages() {

        // The checks are independent: if both extras are present, two alerts are shown, the
        // cancellation one first.
        if (cancellationSource != null)
            pop.showAlertMessage(this, getAppropriateLangText("success"), getAppropriateLangText("ticketCancelledSuccessfully"));

        if (confirmationSource != null)
            pop.showAlertMessage(this, getAppropriateLangText("success"), getAppropriateLangText("ticketBookedSuccessfully"));


    }

    public void init() {
        fromToText.setText(bookingDetails.get("sourceCity") + " == " + bookingDetails.get("destinationCity"));
        busTravelsName.setText(bookingDetails.get("travels"));
        busType.setText(bookingDetails.get("busType"));
        location.setText(bookingDetails.get("pickupLocation"));
        landmark.setText(bookingDetails.get("pickupLocationLandmark"));
        boardingPoint.setText(bookingDetails.get("pickUpLocationAddress"));
        contact.setText(bookingDetails.get("pickUpContactNo"));
        fare.setText(bookingDetails.get("fare"));
        // doj must have at least 10 characters. For example, a 19-character value keeps its first
        // 10, and a shorter one throws StringIndexOutOfBoundsException. The bookingDate view shows
        // this trimmed doj.
        String dateStr = bookingDetails.get("doj");
        dateStr = dateStr.substring(0, 10);
        bookingDate.setText(dateStr);
        // The order id comes from gv, not from the ticket map.
        orderId.setText(gv.getOrderId());
        pnr.setText(bookingDetails.get("pnr"));
        statusText.setText(bookingDetails.get("status"));
        // The ticket number view shows the same pnr value.
        ticketNo.setText(bookingDetails.get("pnr"));
        // pickupTime must parse as an int, read as minutes. A non-numeric value throws
        // NumberFormatException, which nothing here catches. Reporting time is 15 minutes earlier:
        // 1290 gives formatMinutesAsTime(1275).
        int pickUpTime = Integer.parseInt(bookingDetails.get("pickupTime"));
        reportingTime.setText(WalletDialogHelper.formatMinutesAsTime(pickUpTime - 15));
        String departureTimeText = WalletDialogHelper.formatMinutesAsTime(pickUpTime);
        departureTime.setText(departureTimeText);
        String cancellationPolicy = bookingDetails.get("cancellationPolicy");
        // The policy is parsed against the trimmed travel date and the formatted departure time
        // computed just above.
        policyLines = pop.parseCharges(cancellationPolicy, dateStr, departureTimeText);
        // policyLines + "" passes the list's toString form, such as "[a, b]", to formatList.
        String finalPolicyData = pop.formatList(policyLines + "");
        cancelledTicketText.setText(finalPolicyData);

// Only cancelled tickets fill the cancellation card's values.
if(status.equalsIgnoreCase("Cancelled")){
    cancelBookingDate.setText(bookingDetails.get("dateOfIssue"));
    cancelDate.setText(bookingDetails.get("dateOfCancellation"));
    operatorCharges.setText(bookingDetails.get("cancellationCharges"));
    refundAmount.setText(bookingDetails.get("refundAmount"));
    // The fare is rebuilt from the texts just set: "50" and "450" give "500". A non-integer text
    // such as "50.5", or an empty one, fails to parse and blanks the fare.
    try {
        // Ticket fare is the operator charges plus the refunded amount
        cancelTicketFare.setText(String.valueOf(Integer.parseInt(operatorCharges.getText().toString()) + Integer.parseInt(refundAmount.getText().toString())));
    }catch (Exception e){
        cancelTicketFare.setText("");
    }
}
        // The arrays are rebuilt on every pass. index selects the row and views at the same
        // position, so passenger 0 fills row1.
        for (int index = 0; index < passengers.size(); index++) {
            CustomTextView[] names = new CustomTextView[]{passenger1Name, passenger2Name,
                    passenger3Name, passenger4Name, passenger5Name, passenger6Name};

            CustomTextView[] ages = new CustomTextView[]{passenger1Age, passenger2Age,
                    passenger3Age, passenger4Age, passenger5Age, passenger6Age};

            CustomTextView[] seatNos = new CustomTextView[]{passenger1Seat, passenger2Seat,
                    passenger3Seat, passenger4Seat, passenger5Seat, passenger6Seat};

            TableRow[] rows = new TableRow[]{row1, row2, row3, row4, row5, row6};

            // Rows past the passenger count keep the visibility the layout gives them.
            rows[index].setVisibility(View.VISIBLE);
            names[index].setText(passengers.get(index).get("name"));
            ages[index].setText(passengers.get(index).get("age"));
            seatNos[index].setText(passengers.get(index).get("seatName"));
        }

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("ticketDetails");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    //method for onBackpress and Intenting to parent buses class
    @Override
    public void onBackPressed() {
        // super is not called, and the three checks are independent. With both extras set, MyTrips
        // and BusTicketsActivity are both started, in that order.
        if (cancellationSource != null) {
            Intent parentIntent = new Intent(this, BusTicketMyTrips.class);
            parentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(parentIntent);
        }
        if (confirmationSource != null) {
            Intent parentIntent = new Intent(this, BusTicketsActivity.class);
            parentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(parentIntent);
        }
        if (confirmationSource == null && cancellationSource == null) {
            // exitTicketDetails runs only when neither extra was present, that is, when the screen
            // was not opened from a confirmation or cancellation.
            tripActions.exitTicketDetails(this);
            Intent parentIntent = new Intent(this, BusTicketMyTrips.class);
            parentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(parentIntent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu agentProfileMenu) {
        // Cancelled tickets get only the base menu; any other status adds the cancel-ticket item.
        if (status.equalsIgnoreCase("cancelled"))
            return super.onCreateOptionsMenu(agentProfileMenu);
        else {
            getMenuInflater().inflate(R.menu.cancel_ticket, agentProfileMenu);
            MenuItem cancelButton = agentProfileMenu.findItem(R.id.cancel_ticket);
            // Html.fromHtml lets the localized title text carry markup.
            cancelButton.setTitle(Html.fromHtml(getAppropriateLangText("cancelTicketRedFont")));
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // After break, the call falls through to super.onOptionsItemSelected and returns its
            // result.
            case R.id.cancel_ticket:
                startActivity(new Intent(BusTicketPrintTicket.this, BusCancelTicketUI.class));
                break;
            // The same three independent checks as onBackPressed, so with both extras set two
            // activities are started.
            case android.R.id.home:
                //method for onBackpress and Intenting to parent buses class
                if (cancellationSource != null) {
                    Intent parentIntent = new Intent(this, BusTicketMyTrips.class);
                    parentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(parentIntent);
                }
                if (confirmationSource != null) {
                    Intent parentIntent = new Intent(this, BusTicketsActivity.class);
                    parentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(parentIntent);
                }
                if (confirmationSource == null && cancellationSource == null) {
                    tripActions.exitTicketDetails(this);
                    Intent parentIntent = new Intent(this, BusTicketMyTrips.class);
                    parentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(parentIntent);
                }
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        // view_paused runs before super.onPause(), and sa is dismissed only when it is set.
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
        // onStop dismisses sa again after view_stopped, with the same null check.
        view_stopped(this);
        if (sa != null)
            sa.dismiss();
    }

}
