/*
 * Shows a booked flight's details and lets the agent cancel the ticket. When the views are bound,
 * it reads the trip type, email, mobile and reference number from the launching intent and sends a
 * details request. A successful response fills the route codes, passenger counts, names, booking
 * XML and onward and return segment lists, and populateViews then draws them. The PNR text of the
 * first booking entry is split on "|": the first part goes to the onward leg and the second to the
 * return leg. The cancel menu item asks for confirmation and then sends a cancellation built from
 * the loaded fields, so it needs the details to have loaded first.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.StatusAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.XmlHelper;
import com.ta.wallet.tawallet.agent.Model.availableFlights.CancelTicketModel;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FlightSegments;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Loading starts in findViews rather than activityLoaded, because that hook both binds the views
 * and fires the details request.
 */
public class PrintTicketActivity extends AgentBaseActivity {

    /**
     * The Ret views sit inside returnLayout, which is made visible only when the trip type is "2"
     * and return segments exist.
     */
    TextView onwardAirLineNameView, onwardSourceView, onwardDepartTimeView, onwardDepartDateView, onwardDurationView, onwardStopsView,
            onwardDestinationView, onwardArrivalTimeView, onwardArrivalDateView, returnAirLineNameView, returnSourceView, returnDepartTimeView,
            returnDepartDateView, returnDurationView, returnStopsView, returnDestinationView, returnArrivalTimeView, returnArrivalDateView,
            returnPnrView, pnrView;
    LinearLayout returnLayout;
    View returnView;
    /**
     * Both lists start empty so size checks work before loading; on success they are replaced by
     * the lists Gson builds, and cancelTicket treats an empty onward list as "details not loaded".
     */
    ArrayList<FlightSegments> onwardSegments = new ArrayList<>(), returnSegments = new ArrayList<>();
    /**
     * Stays null until a non-empty booking XML is parsed; populateViews reads only the first
     * entry's GDFPNRNo.
     */
    ArrayList<HashMap<String, String>> bookingResponses;
    /**
     * The counts default to "0" so that Integer.parseInt in cancelTicket has a number even if a
     * response never set them; the other strings are overwritten from the intent extras.
     */
    String adultPax = "0", childPax = "0", infantPax = "0", tripType = "", email = "", mobile = "";
    StringBuilder passengerNames;
    RecyclerView passengerList;
    ScrollView contentScroll;
    /**
     * referenceNo identifies the booking in both the details request and the cancellation request.
     */
    String sourceCode, sourceName, destinationCode, destinationName, travelClass, referenceNo = "";

    @Override
    public void intializeEditableFields() {
    }

    @Override
    public int getView() {
        return R.layout.activity_print_ticket;
    }

    @Override
    public void activityLoaded() {
    }

    @Override
    public String pageTitle() {
        return "Booking Details";
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        contentScroll = findViewById(R.id.scrollView);
        passengerList = findViewById(R.id.passengerList);
        onwardAirLineNameView = findViewById(R.id.textViewAirLineName);
        pnrView = findViewById(R.id.textViewPNR);

        onwardSourceView = findViewById(R.id.textViewSource);
        onwardDepartTimeView = findViewById(R.id.textViewDepartTime);
        onwardDepartDateView = findViewById(R.id.textViewDepartDate);
        onwardDurationView = findViewById(R.id.textViewDuration);
        onwardStopsView = findViewById(R.id.textViewStopsCount);
        onwardDestinationView = findViewById(R.id.textViewDestination);
        onwardArrivalTimeView = findViewById(R.id.textViewArrivalTime);
        onwardArrivalDateView = findViewById(R.id.textViewArrivalDate);

        returnAirLineNameView = findViewById(R.id.textViewAirLineNameRet);
        returnPnrView = findViewById(R.id.textViewPNRRet);

        returnSourceView = findViewById(R.id.textViewSourceRet);
        returnDepartTimeView = findViewById(R.id.textViewDepartTimeRet);
        returnDepartDateView = findViewById(R.id.textViewDepartDateRet);
        returnDurationView = findViewById(R.id.textViewDurationRet);
        returnStopsView = findViewById(R.id.textViewStopsCountRet);
        returnDestinationView = findViewById(R.id.textViewDestinationRet);
        returnArrivalTimeView = findViewById(R.id.textViewArrivalTimeRet);
        returnArrivalDateView = findViewById(R.id.textViewArrivalDateRet);
        returnLayout = findViewById(R.id.LinearLayoutReturn);
        returnView = findViewById(R.id.returnView);
        // The extras are read only after every view is bound, because the request fired next has a
        // response handler that writes into those views; getExtras() is assumed to be non-null.
        Intent i = getIntent();
        tripType = i.getExtras().getString("type");
        email = i.getExtras().getString("email");
        mobile = i.getExtras().getString("mobile");
        referenceNo = i.getExtras().getString("referenceNo");
        fetchTicketDetails();
    }

    public void fetchTicketDetails() {
        Gson gson = new GsonBuilder().serializeNulls().create();
        Document doc = getFullyFormedDoc();
        // The type attribute names the operation; cancelTicket builds the same kind of envelope
        // with "Flight_CancelTicket" instead.
        TA.setAttribute("type", "Print_FlightTicketDetails");


        Element machine_id = doc.createElement("Machine_Id");
        machine_id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);

        Element mobile_num = doc.createElement("Mobile_num");
        mobile_num.appendChild(doc.createTextNode(mobile));
        TA.appendChild(mobile_num);

        Element session_id = doc.createElement("Session_Id");
        session_id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_id);

        Element referenceNumber = doc.createElement("referenceNo");
        referenceNumber.appendChild(doc.createTextNode(referenceNo));
        TA.appendChild(referenceNumber);

        Element type_id = doc.createElement("type");
        type_id.appendChild(doc.createTextNode(tripType));
        TA.appendChild(type_id);

        // The mobile number is sent twice, once as Mobile_num and again as mobileNo.
        Element mob_No = doc.createElement("mobileNo");
        mob_No.appendChild(doc.createTextNode(mobile));
        TA.appendChild(mob_No);

        Element emailId = doc.createElement("emailId");
        emailId.appendChild(doc.createTextNode(email));
        TA.appendChild(emailId);

        // The plain XML request is built first and the final request is derived from it; both are
        // handed to VolleyCallBackRequest, and the listener below receives the reply.
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest request = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // the status text's length tells a failed call (5) from a successful one (4)
                    if (responseCode.length() == 5) {
                        Toast.makeText(PrintTicketActivity.this, jsonObject.get("Message") + "", Toast.LENGTH_SHORT).show();
                    } else if (responseCode.length() == 4) {
                        // A new builder is made for each response, so names from an earlier reply
                        // are not carried over.
                        passengerNames = new StringBuilder();
                        Gson gson1 = new GsonBuilder().serializeNulls().create();
                        // The Response field holds a JSON object serialised as text, so it is
                        // parsed a second time before its fields are read.
                        JSONObject responseObject = new JSONObject(jsonObject.get("Response").toString());
                        sourceCode = responseObject.get("Source").toString();
                        sourceName = responseObject.get("SourceName").toString();
                        destinationCode = responseObject.get("Destination").toString();
                        destinationName = responseObject.get("DestinationName").toString();
                        passengerNames.append(responseObject.get("Names"));
                        adultPax = responseObject.get("AdultPax").toString();
                        adultPax = responseObject.get("AdultPax").toString();
                        childPax = responseObject.get("ChildPax").toString();
                        infantPax = responseObject.get("InfantPax").toString();
                        travelClass = responseObject.get("TravelClass").toString();
                        parsePassengerNames(passengerNames);
                        String responseXml = responseObject.get("BookingResponseXML").toString();
                        // The booking XML is parsed only when it is non-empty; otherwise
                        // bookingResponses stays null, pnr in populateViews stays an empty array,
                        // and reading pnr[0] there throws into its catch, which closes the
                        // activity.
                        if (!responseXml.equals("") || !responseXml.isEmpty()) {
                            parseBookingResponse(responseXml);
                        }

                        // A TypeToken is needed because Gson cannot recover the element type of a
                        // generic ArrayList from the class alone.
                        Type onwardType = new TypeToken<ArrayList<FlightSegments>>() {
                        }.getType();
                        onwardSegments = gson1.fromJson(responseObject.get("OnwardFlightSegments").toString(), onwardType);

                        Type returnType = new TypeToken<ArrayList<FlightSegments>>() {
                        }.getType();
                        returnSegments = gson1.fromJson(responseObject.get("ReturnFlightSegments").toString(), returnType);
                        // This runs last so that the segments and bookingResponses it reads have
                        // already been filled.
                        populateViews();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PrintTicketActivity.this, "Unexpected Error! Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * This adds one more divider decoration on every call; here it runs once per successful
     * details response.
     */
    public void showPassengerList(final ArrayList<String> arrayList) {
        com.ta.wallet.tawallet.agent.Controller.adapter.StringAdapter stringAdapter =
                new com.ta.wallet.tawallet.agent.Controller.adapter.StringAdapter(arrayList, this);
        passengerList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        passengerList.addItemDecoration(itemDecor);
        passengerList.setAdapter(stringAdapter);
    }

    /**
     * Accepts "yyyy-MM-dd HH:mm:ss" with either a space or a "T" before the time and returns the
     * day, full month name and year in the default locale; unparseable input gives "".
     */
    public String formatDate(String dateText) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // you can change format of date
            Date date = formatter.parse(dateText.replace("T", " "));
            SimpleDateFormat timeFormat = new SimpleDateFormat("dd MMMM yyyy");
            return timeFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Fills the onward block from the first and last onward segments and, for trip type "2", fills
     * the return block from the return segments; the route codes come from the details response.
     */
    public void populateViews() {
        String[] pnr = new String[0];
        if (bookingResponses != null) {
            // With GDFPNRNo "P1|P2", pnr becomes ["P1", "P2"], so the onward leg shows P1 and the
            // return leg shows P2.
            pnr = bookingResponses.get(0).get("GDFPNRNo").split("\\|");
        }
        try {
            // A single segment is a direct flight, and each extra segment adds one stop.
            int onSize = onwardSegments.size();
            pnrView.setText(pnr[0]);
            onwardAirLineNameView.setText(onwardSegments.get(0).getAirLineName());
            onwardSourceView.setText(sourceCode);
            onwardDepartTimeView.setText(parseTime(onwardSegments.get(0).getDepartureDateTime()));
            onwardDepartDateView.setText(formatDate(onwardSegments.get(0).getDepartureDateTime()));
            onwardDestinationView.setText(destinationCode);
            onwardArrivalTimeView.setText(parseTime(onwardSegments.get(onSize - 1).getArrivalDateTime()));
            onwardArrivalDateView.setText(formatDate(onwardSegments.get(onSize - 1).getArrivalDateTime()));
            // With three onward segments, onSize is 3 and the text reads "2 Stop(s)".
            onwardStopsView.setText(onSize == 1 ? "Non Stop" : ((onSize - 1) + " Stop(s)"));
            // The duration spans from the first departure to the last arrival, so layover time is
            // included.
            onwardDurationView.setText(getDurationText(onwardSegments.get(0).getDepartureDateTime(), onwardSegments.get(onSize - 1).getArrivalDateTime()));
            if (tripType.equals("2")) {
                if (!returnSegments.isEmpty()) {
                    returnLayout.setVisibility(View.VISIBLE);
                    returnView.setVisibility(View.VISIBLE);
                    int rSize = returnSegments.size();
                    // A return leg needs a second "|"-separated PNR part; without one, this throws
                    // into the catch below and the activity closes.
                    returnPnrView.setText(pnr[1]);
                    returnAirLineNameView.setText(returnSegments.get(0).getAirLineName());
                    // The return leg reuses the onward codes in reverse: it departs from the
                    // destination and arrives at the source.
                    returnSourceView.setText(destinationCode);
                    returnDepartTimeView.setText(parseTime(returnSegments.get(0).getDepartureDateTime()));
                    returnDepartDateView.setText(formatDate(returnSegments.get(0).getDepartureDateTime()));
                    returnDestinationView.setText(sourceCode);
                    returnArrivalTimeView.setText(parseTime(returnSegments.get(rSize - 1).getArrivalDateTime()));
                    returnArrivalDateView.setText(formatDate(returnSegments.get(rSize - 1).getArrivalDateTime()));
                    returnStopsView.setText(rSize == 1 ? "Non Stop" : ((rSize - 1) + " Stop(s)"));
                    returnDurationView.setText(getDurationText(returnSegments.get(0).getDepartureDateTime(), returnSegments.get(rSize - 1).getArrivalDateTime()));
                }
            }
            // The scroll view is revealed only after every field is set, so a partly filled screen
            // is never shown.
            contentScroll.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Splits the raw names field on "~" and removes every "|", "adt", "chd" and "inf" wherever
     * they occur, including inside a name; "Mr A|adt~Ms B|chd" becomes ["Mr A", "Ms B"].
     */
    public void parsePassengerNames(StringBuilder passengerNames) {
        ArrayList<String> list = new ArrayList<>();
        String p = passengerNames.toString();
        // names are separated by "~" and carry "|" and passenger type markers
        String[] s = p.split("\\~");
        for (int i = 0; i < s.length; i++) {
            list.add(s[i].replaceAll("\\|", "").replaceAll("adt", "").replaceAll("chd", "").replaceAll("inf", ""));
        }
        showPassengerList(list);
    }

    /**
     * Replaces bookingResponses with one map for each FlightTicketBookingResponse element, keyed
     * by child tag name; if there are no such elements, the list is empty rather than null.
     */
    public void parseBookingResponse(String s) {
        bookingResponses = new ArrayList<>();
        XmlHelper xmlHelper = new XmlHelper();
        Document document = xmlHelper.parseXml(s);
        // Matching is by tag name anywhere in the document, so nested elements with this name are
        // collected too, in document order.
        NodeList n = document.getElementsByTagName("FlightTicketBookingResponse");
        for (int i = 0; i < n.getLength(); i++) {
            HashMap<String, String> map = new HashMap<>();
            Element element = (Element) n.item(i);
            String ReferenceNo = xmlHelper.getValue(element, "ReferenceNo");
            map.put("ReferenceNo", ReferenceNo);
            String APIReferenceNo = xmlHelper.getValue(element, "APIReferenceNo");
            map.put("APIReferenceNo", APIReferenceNo);
            String Message = xmlHelper.getValue(element, "Message");
            map.put("Message", Message);
            String ResponseStatus = xmlHelper.getValue(element, "ResponseStatus");
            map.put("ResponseStatus", ResponseStatus);
            String RefundResponse = xmlHelper.getValue(element, "RefundResponse");
            map.put("RefundResponse", RefundResponse);
            String BookingStatus = xmlHelper.getValue(element, "BookingStatus");
            map.put("BookingStatus", BookingStatus);
            String GDFPNRNo = xmlHelper.getValue(element, "GDFPNRNo");
            map.put("GDFPNRNo", GDFPNRNo);
            String EticketNo = xmlHelper.getValue(element, "EticketNo");
            map.put("EticketNo", EticketNo);
            String Flightuid = xmlHelper.getValue(element, "Flightuid");
            map.put("Flightuid", Flightuid);
            String Passworduid = xmlHelper.getValue(element, "Passworduid");
            map.put("Passworduid", Passworduid);
            String TransactionId = xmlHelper.getValue(element, "TransactionId");
            map.put("TransactionId", TransactionId);
            bookingResponses.add(map);
        }
    }

    /**
     * super is not called; leaving this screen depends on the flags, which bring FlightsBooking
     * back and clear the activities above it when it is already in the task.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, FlightsBooking.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_flight_available, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Cancelling is never done directly; it runs only from the dialog's confirm button, and
        // the dialog's cancel button just closes it.
        if (id == R.id.action_cancel) {
            StatusAlertDialog dialog = new StatusAlertDialog(this, 3);
            dialog.setTitleText("Cancel Ticket").setContentText("Are You Sure!!").setCancelText(getAppropriateLangText("dialog_cancel")).setConfirmText
                    (getAppropriateLangText("yesDoIt")).showCancelButton(true).setCancelClickListener(new StatusAlertDialog.OnAlertClickListener() {
                @Override
                public void onClick(StatusAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                }
            }).setConfirmClickListener(new StatusAlertDialog.OnAlertClickListener() {
                @Override
                public void onClick(StatusAlertDialog sweetAlertDialog) {
                    // The dialog is closed before the request is sent so it cannot be confirmed
                    // twice.
                    sweetAlertDialog.dismiss();
                    cancelTicket();
                }
            }).show();
            return true;
        } else if (id == android.R.id.home) {
            // Home goes to the same place as the back button, rather than simply finishing this
            // screen.
            Intent i = new Intent(this, FlightsBooking.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Returns the gap between two "yyyy-MM-dd'T'HH:mm:ss" times as "Hh Mm". If either time fails
     * to parse, the duration stays 0 and the result is "0h 0m".
     */
    public String getDurationText(String d1, String d2) {
        long duration = 0;

        // java.time is available only from API 26; older devices take the SimpleDateFormat branch
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            try {
                LocalDateTime d1Dt = LocalDateTime.parse(d1.replace("T", " "), formatter);
                LocalDateTime d2Dt = LocalDateTime.parse(d2.replace("T", " "), formatter);
                Duration d = Duration.between(d1Dt, d2Dt);
                // Taking the absolute value makes the order of d1 and d2 irrelevant on this
                // branch.
                duration = Math.abs(d.toMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            try {
                Date date1 = format.parse(pop.changeDateFormat(d1, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy HH:mm:ss"));
                Date date2 = format.parse(pop.changeDateFormat(d2, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy HH:mm:ss"));
                // On this branch there is no absolute value, so an arrival earlier than the
                // departure gives a negative duration.
                duration = date2.getTime() - date1.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // For 9,000,000 ms: 9,000 s gives 0 s, 150 minutes mod 60 gives 30, and 2 hours mod 24
            // gives 2, so the result is "2h 30m". Hours wrap at 24, so a 26-hour gap (93,600,000
            // ms) shows as "2h 0m".
            long diffSeconds = duration / 1000 % 60;
            long diffMinutes = duration / (60 * 1000) % 60;
            long diffHours = duration / (60 * 60 * 1000) % 24;
            long diffDays = duration / (24 * 60 * 60 * 1000);
            // The full breakdown, days included, goes only to standard output; the returned text
            // leaves out days and seconds.
            System.out.print(diffDays + " days, ");
            System.out.print(diffHours + " hours, ");
            System.out.print(diffMinutes + " minutes, ");
            System.out.print(diffSeconds + " seconds.");
            return diffHours + "h " + diffMinutes + "m";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uses the same input rules as formatDate but returns only the 24-hour "HH:mm" time, and
     * returns "" if the text cannot be parsed.
     */
    public String parseTime(String dateText) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // you can change format of date
            Date date = formatter.parse(dateText.replace("T", " "));
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            return timeFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Needs the ticket details loaded first: while onwardSegments is empty it only shows a toast.
     * Only the first segment's flight number is sent for each leg.
     */
    public void cancelTicket() {
        if (onwardSegments == null || onwardSegments.isEmpty()) {
            Toast.makeText(PrintTicketActivity.this, "Unexpected Error! Try Again", Toast.LENGTH_SHORT).show();
            return;
        }
        // Every passenger is counted on each leg: 2 adults, 1 child and 0 infants give totalPax 3.
        // parseInt is outside any try, so a non-numeric count throws out of this method.
        int totalPax = Integer.parseInt(adultPax) + Integer.parseInt(childPax) + Integer.parseInt(infantPax);
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Flight_CancelTicket");

        Element machine_id = doc.createElement("Machine_Id");
        machine_id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);

        Element mobile_num = doc.createElement("Mobile_num");
        mobile_num.appendChild(doc.createTextNode(mobile));
        TA.appendChild(mobile_num);

        Element session_id = doc.createElement("Session_Id");
        session_id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_id);

        Element referenceNumber = doc.createElement("referenceNo");
        referenceNumber.appendChild(doc.createTextNode(referenceNo));
        TA.appendChild(referenceNumber);

        Element onwardFlightNumbers = doc.createElement("onwardFlightNumbers");
        onwardFlightNumbers.appendChild(doc.createTextNode(onwardSegments.get(0).getFlightNumber()));
        TA.appendChild(onwardFlightNumbers);

        Element onwardPax = doc.createElement("onwardPax");
        onwardPax.appendChild(doc.createTextNode(totalPax + ""));
        TA.appendChild(onwardPax);

        Element returnFlightNumbers = doc.createElement("returnFlightNumbers");
        // For a one-way trip, or when there are no return segments, the return flight number is
        // sent as empty text.
        returnFlightNumbers.appendChild(doc.createTextNode(tripType.equals("2") && returnSegments != null && !returnSegments.isEmpty() ? returnSegments.get(0).getFlightNumber() : ""));
        TA.appendChild(returnFlightNumbers);

        Element returnPax = doc.createElement("returnPax");
        // The return passenger count is sent only for trip type "2"; it is not tied to whether
        // return segments exist.
        returnPax.appendChild(doc.createTextNode(tripType.equals("2") ? (totalPax + "") : ""));
        TA.appendChild(returnPax);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest request = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    Type type = new TypeToken<CancelTicketModel>() {
                    }.getType();
                    // Error replies show the server message in an alert; success replies are
                    // checked again using the ResponseStatus inside the model.
                    if (responseCode.length() == 5) {
                        pop.showAlert(PrintTicketActivity.this, "oops!", jsonObject.get("Message").toString());
                    } else if (responseCode.length() == 4) {
                        CancelTicketModel cancelTicketModel = gson.fromJson(jsonObject.get("Response").toString(), type);
                        // Only a status of 200 counts as a cancellation; any other status shows
                        // the server message as a toast, and the screen stays open.
                        if (cancelTicketModel.getResponseStatus() == 200) {
                            StatusAlertDialog dialog = new StatusAlertDialog(PrintTicketActivity.this, 2);
                            // Only the first cancellation entry is shown, and the dialog cannot be
                            // dismissed, so the user has to confirm it.
                            dialog.setTitleText(cancelTicketModel.getMessage()).setContentText("Reference No: " + cancelTicketModel.getCancellations().get(0).getCancellationId() + "\n"
                                    + "Cancellation Charges: " + cancelTicketModel.getCancellations().get(0).getCancellationCharges()).setDismissible(false);
                            dialog.setConfirmClickListener(new StatusAlertDialog.OnAlertClickListener() {
                                @Override
                                public void onClick(StatusAlertDialog sweetAlertDialog) {
                                    dialog.dismiss();
                                    // After a confirmed cancellation the screen closes, since the
                                    // ticket it shows is no longer valid.
                                    finish();
                                }
                            });
                            dialog.show();
                        } else {
                            Toast.makeText(PrintTicketActivity.this, "Unexpected Error! " + cancelTicketModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PrintTicketActivity.this, "Unexpected Error! Try Again", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
