/*
 * Shows one booked bus ticket built from the two lists and the ids passed in the launching Intent,
 * and lets the user cancel it. activityLoaded copies each ticket-info entry into the string fields
 * and text views. The cancel button runs loadCancellationStatus, which reads the
 * partial-cancellation flag and calls showCancelConfirmation. A flag of "1" confirms and then
 * sends a cancellation of all seats through startCancellation and cancelTicket, showing the
 * server's status or error in a popup. A flag of "0" opens AbhiCancelTicket with the same data,
 * and the cancellation happens there instead.
 */
package com.ta.wallet.tawallet.agent.View.Activities.Abhibus.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.AbhiTicketInfoModel;
import com.ta.wallet.tawallet.agent.View.Activities.Abhibus.model.TicketDetModel;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AbhiBusTicketDetails extends AgentBaseActivity {

    /**
     * Only handed on to AbhiCancelTicket; this screen reads nothing from it.
     */
    public ArrayList<TicketDetModel> ticketDetails;
    /**
     * Source of every displayed ticket value and of the partial-cancellation flag; when it holds
     * several entries, the last entry wins for both.
     */
    public ArrayList<AbhiTicketInfoModel> ticketInfoList;
    CustomTextView orderIdView;
    CustomTextView fromToView;
    CustomTextView ticketNoView;
    CustomTextView bookedStatusView;
    CustomTextView journeyDateView;
    CustomTextView passengerNameView;
    CustomTextView seatNoView;
    CustomTextView startTimeView;
    CustomTextView arrivalTimeView;
    CustomTextView busTypeView;
    CustomTextView serviceNoView;
    CustomTextView reportingTimeView;
    CustomTextView operatorNameView;
    CustomTextView serviceNameView;
    CustomTextView boardingPointView;
    CustomTextView boardingLandmarkView;
    CustomAppCompatButton cancelButton;
    /**
     * Filled from the Intent and from ticketInfoList in activityLoaded. The cancel paths read
     * these fields later, so they hold whatever the last entry set.
     */
    String orderId;
    String fromStation;
    String toStation;
    String ticketNo;
    String bookedStatus;
    String journeyDate;
    String passengerName;
    String seatNumbers;
    String startTime;
    String arrivalTime;
    String busType;
    String serviceNo;
    String reportingTime;
    String operatorName;
    String serviceName;
    String boardingPoint;
    String boardingLandmark;
    /**
     * Read from the Intent extras "operatorId" and "contactNumber"; contactNumber is sent as the
     * Phone_Number of the cancel request.
     */
    String operatorId;
    String contactNumber;
    /**
     * Set to the full seatNumbers string just before a cancellation is sent, so every seat shown
     * on the ticket is cancelled together.
     */
    String cancelSeats;
    /**
     * Null until loadCancellationStatus runs. showCancelConfirmation compares it with "1" and "0",
     * and cancelTicket sends it as it is.
     */
    String partialCancellation;

    // Used from the confirmation dialog to send the cancellation request.
    static void startCancellation(AbhiBusTicketDetails details, String phoneNumber, String operatorId, String ticketNo, String cancelSeats, String orderId) {
        // Forwards the arguments unchanged to the private cancelTicket, so callers must pass phone
        // number, operator id, ticket number, seats and order id in exactly this order.
        details.cancelTicket(phoneNumber, operatorId, ticketNo, cancelSeats, orderId);
    }

    @Override
    public int getView() {
        return R.layout.activity_abhi_bus_ticket_details;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("abhibookedtktdetails");
    }

    @Override
    public void findViews() {
        // All sixteen text views and the cancel button are cast to the custom types; a layout id
        // that points to another view type throws ClassCastException here.
        orderIdView = (CustomTextView) findViewById(R.id.tv_order_id);
        fromToView = (CustomTextView) findViewById(R.id.tv_from_to);
        ticketNoView = (CustomTextView) findViewById(R.id.tv_tkt_no);
        bookedStatusView = (CustomTextView) findViewById(R.id.tv_booked_status);
        journeyDateView = (CustomTextView) findViewById(R.id.tv_Journey_Date);
        passengerNameView = (CustomTextView) findViewById(R.id.tv_Passenger_name);
        seatNoView = (CustomTextView) findViewById(R.id.tv_Seat_No);
        startTimeView = (CustomTextView) findViewById(R.id.tv_Start_time);
        arrivalTimeView = (CustomTextView) findViewById(R.id.tv_Arrival_time);
        busTypeView = (CustomTextView) findViewById(R.id.tv_service_type);
        serviceNoView = (CustomTextView) findViewById(R.id.tv_service_no);
        reportingTimeView = (CustomTextView) findViewById(R.id.tv_reporting_time);
        operatorNameView = (CustomTextView) findViewById(R.id.tv_operator_name);
        serviceNameView = (CustomTextView) findViewById(R.id.tv_service_name);
        boardingPointView = (CustomTextView) findViewById(R.id.tv_boarding_point);
        boardingLandmarkView = (CustomTextView) findViewById(R.id.tv_boarding_land_mark);
        cancelButton = (CustomAppCompatButton) findViewById(R.id.cancelbtn);
    }

    @Override
    public void intializeEditableFields() {
        // The listener only reads the flag and asks for confirmation; no request goes out until
        // the user confirms.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCancellationStatus();
            }
        });
    }

    @Override
    public void activityLoaded() {
        // Needs the views from findViews, extras in the Intent and a non-null ticketInfoList. If
        // any of these is missing the code throws, and the catch leaves the rest of the screen
        // unfilled without telling the user.
        try {
            Intent intent = getIntent();
            // getParcelableArrayList gives null for an absent key, so a missing
            // "mAbhiTicketInfoModel" makes the loop below throw and lands in the catch.
            ticketDetails = intent.getExtras().getParcelableArrayList("mTicketDetModel");
            ticketInfoList = intent.getExtras().getParcelableArrayList("mAbhiTicketInfoModel");
            orderId = intent.getExtras().getString("OrderId");
            operatorId = intent.getExtras().getString("operatorId");
            contactNumber = intent.getExtras().getString("contactNumber");
            // Each pass overwrites the same fields and views. With entries A and B, only B's
            // values remain on screen and in the fields the cancel paths use. An empty list leaves
            // the fields null and shows only the order id.
            for (int i = 0; i < ticketInfoList.size(); i++) {
                fromStation = ticketInfoList.get(i).getSource();
                toStation = ticketInfoList.get(i).getDestination();
                ticketNo = ticketInfoList.get(i).getTicketNo();
                bookedStatus = ticketInfoList.get(i).getBookedStatus();
                journeyDate = ticketInfoList.get(i).getJourneyDate();
                passengerName = ticketInfoList.get(i).getPassengerName();
                seatNumbers = ticketInfoList.get(i).getSeats();
                startTime = ticketInfoList.get(i).getStartTime();
                arrivalTime = ticketInfoList.get(i).getArrivalTime();
                busType = ticketInfoList.get(i).getBusType();
                serviceNo = ticketInfoList.get(i).getServiceNo();
                reportingTime = ticketInfoList.get(i).getReportingTime();
                operatorName = ticketInfoList.get(i).getOperatorName();
                serviceName = ticketInfoList.get(i).getBusType();
                boardingPoint = ticketInfoList.get(i).getBoardingPoint();
                boardingLandmark = ticketInfoList.get(i).getBoardingLandmark();
                fromToView.setText(fromStation + " to " + toStation);
                // Each view is set bold after its text. The labels are fixed English strings,
                // unlike the page title, which goes through getAppropriateLangText.
                fromToView.setTypeface(Typeface.DEFAULT_BOLD);
                ticketNoView.setText("Ticket no: " + ticketNo);
                ticketNoView.setTypeface(Typeface.DEFAULT_BOLD);
                bookedStatusView.setText("Booked Status: " + bookedStatus);
                bookedStatusView.setTypeface(Typeface.DEFAULT_BOLD);
                journeyDateView.setText("Date of Journey: " + journeyDate);
                journeyDateView.setTypeface(Typeface.DEFAULT_BOLD);
                passengerNameView.setText("Primary Passenger name: " + passengerName);
                passengerNameView.setTypeface(Typeface.DEFAULT_BOLD);
                seatNoView.setText("Seat no(s): " + seatNumbers);
                seatNoView.setTypeface(Typeface.DEFAULT_BOLD);
                startTimeView.setText("Start time: " + startTime);
                startTimeView.setTypeface(Typeface.DEFAULT_BOLD);
                arrivalTimeView.setText("Arrival time: " + arrivalTime);
                arrivalTimeView.setTypeface(Typeface.DEFAULT_BOLD);
                busTypeView.setText("Bus Type: " + busType);
                busTypeView.setTypeface(Typeface.DEFAULT_BOLD);
                serviceNoView.setText("Service no:" + serviceNo);
                serviceNoView.setTypeface(Typeface.DEFAULT_BOLD);
                reportingTimeView.setText("Reporting time: " + reportingTime);
                reportingTimeView.setTypeface(Typeface.DEFAULT_BOLD);
                operatorNameView.setText("Operator name: " + operatorName);
                operatorNameView.setTypeface(Typeface.DEFAULT_BOLD);
                serviceNameView.setText("Service name: " + serviceName);
                serviceNameView.setTypeface(Typeface.DEFAULT_BOLD);
                boardingPointView.setText("Boarding point: " + boardingPoint);
                boardingPointView.setTypeface(Typeface.DEFAULT_BOLD);
                boardingLandmarkView.setText("Boarding landmark: " + boardingLandmark);
                boardingLandmarkView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // The order id comes from the Intent, not from the list, so it is shown even when the
            // list is empty.
            orderIdView.setText("Order id: " + orderId);
            orderIdView.setTypeface(Typeface.DEFAULT_BOLD);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the cancel request as XML elements appended in a fixed order. Machine_Id, Mobile_num
     * and Session_Id come from the session values, followed by Ticket_Num, Cancel_seats,
     * operatorId, Phone_Number, OrderID, partialCancellation and Date. The document becomes a
     * plain request and that becomes the final request; both go to VolleyCallBackRequest, whose
     * listener below handles the reply.
     */
    private void cancelTicket(String phoneNumber, String operatorId, String ticketNo, String cancelSeats, String orderId) {
        Document fullyFormedDoc = getFullyFormedDoc();
        TA.setAttribute("type", "AbhiBus_CancelTicket");
        Element machineIdElement = fullyFormedDoc.createElement("Machine_Id");
        machineIdElement.appendChild(fullyFormedDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIdElement);

        Element mobileNumElement = fullyFormedDoc.createElement("Mobile_num");
        mobileNumElement.appendChild(fullyFormedDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumElement);

        Element sessionIdElement = fullyFormedDoc.createElement("Session_Id");
        sessionIdElement.appendChild(fullyFormedDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdElement);

        Element ticketNumElement = fullyFormedDoc.createElement("Ticket_Num");
        ticketNumElement.appendChild(fullyFormedDoc.createTextNode(ticketNo));
        TA.appendChild(ticketNumElement);

        Element cancelSeatsElement = fullyFormedDoc.createElement("Cancel_seats");
        cancelSeatsElement.appendChild(fullyFormedDoc.createTextNode(cancelSeats));
        TA.appendChild(cancelSeatsElement);

        Element operatorIdElement = fullyFormedDoc.createElement("operatorId");
        operatorIdElement.appendChild(fullyFormedDoc.createTextNode(operatorId));
        TA.appendChild(operatorIdElement);

        Element phoneNumberElement = fullyFormedDoc.createElement("Phone_Number");
        phoneNumberElement.appendChild(fullyFormedDoc.createTextNode(phoneNumber));
        TA.appendChild(phoneNumberElement);

        Element orderIdElement = fullyFormedDoc.createElement("OrderID");
        orderIdElement.appendChild(fullyFormedDoc.createTextNode(orderId));
        TA.appendChild(orderIdElement);

        // When this is reached from the confirmation dialog, the element carries "1", because only
        // that branch of showCancelConfirmation calls startCancellation.
        Element partialCancellationElement = fullyFormedDoc.createElement("partialCancellation");
        partialCancellationElement.appendChild(fullyFormedDoc.createTextNode(partialCancellation));
        TA.appendChild(partialCancellationElement);

        Element dateElement = fullyFormedDoc.createElement("Date");
        dateElement.appendChild(fullyFormedDoc.createTextNode(gv.getDate()));
        TA.appendChild(dateElement);
        String normalRequest = formNormalRequest(fullyFormedDoc);
        new VolleyCallBackRequest(formFinalRequest(normalRequest), normalRequest, this)
                .setResponseListener(new FinalResponseListener() {

                    @Override
                    public void processFinalResponse(String response, String responseCode,
                                                     int processType) {
                        try {
                            JSONObject jsonObject;
                            // A responseCode longer than 4 characters is treated as a failure: the server's
                            // Message is shown and nothing else is parsed. Any other responseCode length
                            // falls through to the success parsing.
                            if (responseCode.length() > 4) {
                                jsonObject = new JSONObject(response);
                                String Message = jsonObject.get("Message").toString();
                                pop.showErrorPopup(AbhiBusTicketDetails.this, "Oops!!", Message, false);
                                return;
                            }
                            jsonObject = new JSONObject(response);
                            // Status and ReturnAmount must both be present. A missing key throws
                            // JSONException, which is caught below and reported in an error popup.
                            String mStatus = jsonObject.getString("Status");
                            String mReturnAmount = jsonObject.getString("ReturnAmount");
                            // For example, a reply with Status "Cancelled" and ReturnAmount "450"
                            // shows "Status: Cancelled" and "Return Amount: 450".
                            pop.showStatusPopup(AbhiBusTicketDetails.this, "Status: " + mStatus, "Return Amount: " + mReturnAmount, true);
                        } catch (Exception exception) {
                            // Covers malformed JSON, a missing key and a null responseCode; each
                            // of them ends in the same error popup.
                            exception.printStackTrace();
                            pop.showErrorPopup(AbhiBusTicketDetails.this, "Oops!!", "Unable to read the cancellation status. Please check your bookings.", false);
                        }
                    }
                });
    }

    /**
     * Takes the flag from the last ticketInfoList entry and then asks for confirmation. If the
     * list is empty, partialCancellation is still null, so equalsIgnoreCase in
     * showCancelConfirmation throws NullPointerException. The catch here swallows it, and no
     * dialog appears.
     */
    public void loadCancellationStatus() {
        try {
            for (int i = 0; i < ticketInfoList.size(); i++) {
                partialCancellation = ticketInfoList.get(i).getPartialCancellation();
            }
            showCancelConfirmation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only "1" and "0", in any letter case, open a dialog; any other flag does nothing. The two
     * dialogs look the same and differ only in what confirm does.
     */
    public void showCancelConfirmation() {
        if (partialCancellation.equalsIgnoreCase("1")) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getAppropriateLangText("confirmation"))
                    .setContentText("Are you sure, do you want to cancel the ticket")
                    .setCancelText(getAppropriateLangText("dialog_cancel"))
                    .setConfirmText(getAppropriateLangText("yesDoIt"))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Cancel only closes the dialog; no request is sent and the fields
                            // stay unchanged.
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // Whatever seatNumbers holds is sent whole as Cancel_seats, so this
                            // path never cancels a subset of seats.
                            cancelSeats = seatNumbers;
                            startCancellation(AbhiBusTicketDetails.this, contactNumber, operatorId,
                                    ticketNo,
                                    cancelSeats, orderId);
                        }
                    })
                    .show();
        } else if (partialCancellation.equalsIgnoreCase("0")) {
            // The same dialog as above, but confirming here opens the cancellation screen instead
            // of sending a request.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getAppropriateLangText("confirmation"))
                    .setContentText("Are you sure, do you want to cancel the ticket")
                    .setCancelText(getAppropriateLangText("dialog_cancel"))
                    .setConfirmText(getAppropriateLangText("yesDoIt"))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            // AbhiCancelTicket must read these extras under the keys used here.
                            // Some differ from the keys this screen read: the operator id goes out
                            // as "mOperatorId" and the order id as "orderId".
                            Intent intent = new Intent(AbhiBusTicketDetails.this, AbhiCancelTicket.class);
                            intent.putExtra("ticketno", ticketNo);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("mOperatorId", operatorId);
                            intent.putExtra("contactNumber", contactNumber);
                            intent.putParcelableArrayListExtra("mTicketDetModel", ticketDetails);
                            intent.putParcelableArrayListExtra("mAbhiTicketInfoModel", ticketInfoList);
                            // This activity is not finished, so going back from the cancellation
                            // screen returns to these ticket details.
                            startActivity(intent);
                        }
                    })
                    .show();
        }
    }


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


}
