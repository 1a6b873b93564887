/*
 * Shows the details of a chosen flight journey and drives the requests that lead to booking it.
 * activityLoaded reads the onward leg, the optional return leg and the search from the launching
 * intent. It fills one list with leg headers, segments and layover labels, and shows the combined
 * total fare. It then requests fare rules for the onward leg and, for a round trip, for the return
 * leg only after the onward reply succeeds, storing the results in appGlobals. Pressing book sends
 * a tax-details request for the onward leg, followed for a round trip by a second request that
 * includes the return leg, and the deciding successful reply opens BookFlightActivity with the
 * parsed fare details.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.adapter.FlightResultsAdapter;
import com.ta.wallet.tawallet.agent.Model.FlightSearch;
import com.ta.wallet.tawallet.agent.Model.availableFlights.DomesticOnwardFlights;
import com.ta.wallet.tawallet.agent.Model.availableFlights.DomesticReturnFlights;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FareBreakUp;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FareDetails;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FlightSegments;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Works with members it inherits rather than declares: appGlobals holds session values and the
 * fetched fare rules, utils shows dialogs and converts dates, rootElement receives the child
 * elements of each request document, formater formats the total fare and dialog is dismissed on
 * pause and stop.
 */
public class FlightJourneyDetailsActivity extends BaseActivity {

    /**
     * Onward leg read from the intent. It also supplies every onward value in the rule and tax
     * requests. When the intent lacks it, no rows are listed and the later requests throw inside
     * their own catch blocks.
     */
    DomesticOnwardFlights onwardFlights;
    /**
     * Return leg, present only for a round trip. It is read from the extra key "returnFlight",
     * while the extra passed on to BookFlightActivity is named "returnFlights".
     */
    DomesticReturnFlights returnFlights;
    /**
     * Both start at 0.0, so a one-way journey's shown total is the onward fare plus zero.
     */
    Double onwardTotalFare = 0.0, returnTotalFare = 0.0;
    /**
     * Search criteria from the intent. Its trip type decides whether the return fare rules and the
     * second tax request are fetched, and its route, dates, class and passenger counts go into the
     * tax requests.
     */
    FlightSearch flightSearch;
    FlightResultsAdapter segmentAdapter;
    RecyclerView segmentList;
    FareBreakUp onwardFareBreakUp, returnFareBreakUp;
    TextView totalFareView;
    Button bookFlightButton;
    Button viewFareRulesButton;

    /**
     * Fare details parsed from the tax replies. onwardFareDetails is set by the first reply and
     * must still be held when the round-trip reply sends both to booking.
     */
    FareDetails returnFareDetails, onwardFareDetails;
    /**
     * Two slots, filled with empty strings at index 0 and 1 in findViews and set to null in
     * onDestroy.
     */
    ArrayList<String> ruleTexts = new ArrayList<String>(2);

    /**
     * Rows for the segment list in display order: a String header per leg, then each
     * FlightSegments object, with a String layover row between consecutive segments of the same
     * leg.
     */
    ArrayList<Object> journeyItems = new ArrayList<>();

    @Override
    public int getView() {
        // findViews looks up the segment list, the total-fare text and both buttons in this layout
        // by id.
        return R.layout.activity_flight_journey_details;
    }

    @Override
    public void intializeEditableFields()
    {

    }

    @Override
    public boolean isToolBarBackButton()
    {
        return true;
    }

    @Override
    public String pageTitle()
    {
        // The title comes from the localized text lookup by key, like the leg headers and layover
        // labels built below.
        return getAppropriateLangText("title_journey_details");
    }

    @Override
    public void findViews()
    {
        // Adding at index 0 and then index 1 on the empty list amounts to two appends; adding
        // index 1 first would throw IndexOutOfBoundsException.
        ruleTexts.add(0,"");
        ruleTexts.add(1,"");

        segmentList = findViewById(R.id.recyclerView);
        totalFareView = findViewById(R.id.txtView_total_fare);
        bookFlightButton = findViewById(R.id.bookFlight);
        viewFareRulesButton = findViewById(R.id.button_view_fare_rules);
    }

    @Override
    public void activityLoaded()
    {
        // Blanks the fare rules held in appGlobals so that rules from an earlier journey are not
        // kept. The replies to fetchOnwardFareRules and fetchReturnFareRules fill these four
        // values again.
        appGlobals.setOnwardFareRulesText("");
        appGlobals.setOnwardFareRules("");
        appGlobals.setReturnFareRulesText("");
        appGlobals.setReturnFareRules("");

        try {

            Intent intent = getIntent();


            // getExtras returns null when the intent carries no extras. The resulting
            // NullPointerException, like an empty segment list or a fare string that does not
            // parse, lands in the catch below, which only prints it. The list and total may then
            // stay empty, while the buttons are still wired afterwards.
            onwardFlights = intent.getExtras().getParcelable("onwardFlights");
            returnFlights = intent.getExtras().getParcelable("returnFlight");
            flightSearch = intent.getExtras().getParcelable("flightsearch");

            // Both legs present means a round trip, listed as two headed sections. An onward leg
            // alone goes to the one-way branch, and with no onward leg neither branch runs.
            if (onwardFlights != null && returnFlights != null) {


                    // The route in the header is the first segment's departure airport and the
                    // last segment's arrival airport; for example, segments A to B and B to C give
                    // "A - C". An empty segment list makes get(0) throw.
                    int onwardSize = onwardFlights.flightSegments.size();
                    String onwardStart = onwardFlights.flightSegments.get(0).getIntDepartureAirportName();
                    String onwardEnd = onwardFlights.flightSegments.get(onwardSize - 1).getIntArrivalAirportName();
                    journeyItems.add(getAppropriateLangText("onwards_journey_details") + "\n" + onwardStart + " - " + onwardEnd);

                    // Example with two segments: the loop adds segment 0, then a plane_change
                    // label built from segment 0's arrival and segment 1's departure, then segment
                    // 1. The i + 1 check keeps a layover row from following the last segment.
                    for (int i = 0; i < onwardFlights.flightSegments.size(); i++) {
                        journeyItems.add(onwardFlights.flightSegments.get(i));
                        if (i + 1 < onwardFlights.flightSegments.size()) {
                            String layoverInMills = layoverDuration(onwardFlights.flightSegments.get(i).getArrivalDateTime(), onwardFlights.flightSegments.get(i + 1).getDepartureDateTime());
                            journeyItems.add(getAppropriateLangText("plane_change") + " " + layoverInMills + " " + getAppropriateLangText("waiting") );
                        }
                    }

                    // Writes each onward segment's toString to standard output; the screen does
                    // not change.
                    for (FlightSegments segment : onwardFlights.flightSegments) {

                        System.out.println(segment);
                    }

                    // Same construction for the return leg, appended after the onward rows so that
                    // both legs share one list and one adapter.
                    int returnSize = returnFlights.flightSegments.size();

                    String returnStart = returnFlights.flightSegments.get(0).getIntDepartureAirportName();
                    String returnEnd = returnFlights.flightSegments.get(returnSize - 1).getIntArrivalAirportName();
                    journeyItems.add(getAppropriateLangText("return_journey_details") + "\n" + returnStart + " - " + returnEnd);
                    for (int i = 0; i < returnFlights.flightSegments.size(); i++) {
                        journeyItems.add(returnFlights.getFlightSegments().get(i));
                        if (i + 1 < returnFlights.flightSegments.size()) {
                            String layoverInMills = layoverDuration(returnFlights.flightSegments.get(i).getArrivalDateTime(), returnFlights.flightSegments.get(i + 1).getDepartureDateTime());
                            journeyItems.add(getAppropriateLangText("plane_change") + " " + layoverInMills + " " + getAppropriateLangText("waiting"));
                        }
                    }
                    // The adapter is created only after every row is added, so it receives the
                    // complete list.
                    segmentAdapter = new FlightResultsAdapter(journeyItems, this);
                    segmentList.setLayoutManager(new LinearLayoutManager(this));
                    segmentList.setAdapter(segmentAdapter);


                    // Total fares arrive as strings. For example, "4500.50" and "3999.50" parse to
                    // doubles, and showTotalFare displays their sum, 8500.0, formatted.
                    onwardTotalFare = Double.parseDouble(onwardFlights.fareDetails.getTotalFare());
                    returnTotalFare = Double.parseDouble(returnFlights.fareDetails.getTotalFare());
                    showTotalFare(onwardTotalFare, returnTotalFare);

            } else if (onwardFlights != null && returnFlights == null) { // For one-way flights

                int onwardSize = onwardFlights.flightSegments.size();
                String onwardStart = onwardFlights.flightSegments.get(0).getIntDepartureAirportName();
                String onwardEnd = onwardFlights.flightSegments.get(onwardSize - 1).getIntArrivalAirportName();
                journeyItems.add(getAppropriateLangText("journey_details") + "\n" + onwardStart + " - " + onwardEnd);

                for (int i = 0; i < onwardFlights.flightSegments.size(); i++) {
                    journeyItems.add(onwardFlights.flightSegments.get(i));
                    if (i + 1 < onwardFlights.flightSegments.size()) {
                        String layoverInMills = layoverDuration(onwardFlights.flightSegments.get(i).getArrivalDateTime(), onwardFlights.flightSegments.get(i + 1).getDepartureDateTime());
                        journeyItems.add(getAppropriateLangText("plane_change") + " " + layoverInMills + " " + getAppropriateLangText("waiting") );
                    }
                }

                segmentAdapter = new FlightResultsAdapter(journeyItems, this);
                segmentList.setLayoutManager(new LinearLayoutManager(this));
                segmentList.setAdapter(segmentAdapter);

                // returnTotalFare keeps its initial 0.0 here, so the shown total is the onward
                // fare alone.
                onwardTotalFare = Double.parseDouble(onwardFlights.fareDetails.getTotalFare());
                showTotalFare(onwardTotalFare, returnTotalFare);
            }
        }catch (Exception e){e.printStackTrace();}




        // Book passes null as the return leg to fetchTaxDetails. A round trip's return leg is sent
        // later by fetchRoundTripTaxDetails, which reads the field instead.
        bookFlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchTaxDetails(null);
            }
        });

        viewFareRulesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the rules screen without extras, so none of this screen's fields are
                // handed to it directly.
                Intent intent = new Intent(FlightJourneyDetailsActivity.this, FareRulesViewActivity.class);
                startActivity(intent);
            }
        });

        // Runs after the listeners are set, even when reading the intent failed. A null
        // onwardFlights then throws inside fetchOnwardFareRules, whose catch discards the
        // exception.
        fetchOnwardFareRules();


    }

    boolean loaded = false;

    public void showTotalFare(Double onward, Double returnFare)
    {
        // Adds the two legs and shows the currency string from resources, a space, and the sum
        // formatted by the inherited formater.
        totalFareView.setText( getString(R.string.payrupee) +  " " + formater.format(onward + returnFare));
    }

    /**
     * Builds a Flight_GetFareRules request for the onward leg. The leg's values are first stored
     * in appGlobals' fareRule fields and then read back from there into the request elements, so
     * the request carries whatever those fields hold at build time.
     */
    public void fetchOnwardFareRules() {

        try {
            String key = "";
            String providerType = "";
            String owAirlineCode = "";
            String searchType = "";
            String onwardFlightNumber = "";
            String fareClass = "";

            key = onwardFlights.getOriginDestinationoptionId().getKey();
            providerType = onwardFlights.getProvider();
            // airlineId and flightId both take the first segment's operating airline code.
            owAirlineCode = onwardFlights.flightSegments.get(0).getOperatingAirlineCode();
            searchType = String.valueOf(flightSearch.getTripType());
            onwardFlightNumber = onwardFlights.flightSegments.get(0).getOperatingAirlineCode();
            // The class code prefers the booking class fare's class type and falls back to its
            // booking class when the type is null.
            fareClass = onwardFlights.flightSegments.get(0).getBookingClassFare().getClassType()!= null ? onwardFlights.flightSegments.get(0).getBookingClassFare().getClassType() : onwardFlights.flightSegments.get(0).getBookingClassFare().getBookingclass();

            // These appGlobals fields are shared with fetchReturnFareRules, which overwrites them.
            // After a round trip they hold the return leg's values, so the tax requests take the
            // onward provider and FlightId from onwardFlights instead.
            appGlobals.setFareRuleKey(key);
            appGlobals.setFareRuleProvider(providerType);
            appGlobals.setFareRuleAirlineId(owAirlineCode);
            appGlobals.setFareRuleTripType(searchType);
            appGlobals.setFareRuleFlightId(onwardFlightNumber);
            appGlobals.setFareRuleClassCode(fareClass);

            Document doc = getFullyFormedDoc();


            // The type attribute names the operation. The elements created from doc are attached
            // to the inherited rootElement in the order written here.
            rootElement.setAttribute("type", "Flight_GetFareRules");

            // Machine id, mobile number and session id from appGlobals open every request built in
            // this class.
            Element machid = doc.createElement("Machine_Id");
            machid.appendChild(doc.createTextNode(appGlobals.getMachineId()));
            rootElement.appendChild(machid);

            Element mobileNumber = doc.createElement("Mobile_num");
            mobileNumber.appendChild(doc.createTextNode(appGlobals.getMobileNumber()));
            rootElement.appendChild(mobileNumber);

            Element ele_sessionID = doc.createElement("Session_Id");
            ele_sessionID.appendChild(doc.createTextNode(appGlobals.getSessionId()));
            rootElement.appendChild(ele_sessionID);


            Element element = doc.createElement("key");
            element.appendChild(doc.createTextNode(appGlobals.getFareRuleKey()));
            rootElement.appendChild(element);

            Element element1 = doc.createElement("airlineId");
            element1.appendChild(doc.createTextNode(appGlobals.getFareRuleAirlineId()));
            rootElement.appendChild(element1);

            Element element2 = doc.createElement("flightId");
            element2.appendChild(doc.createTextNode(appGlobals.getFareRuleFlightId()));
            rootElement.appendChild(element2);

            Element element3 = doc.createElement("classCode");
            element3.appendChild(doc.createTextNode(appGlobals.getFareRuleClassCode()));
            rootElement.appendChild(element3);

            // service, couponFare and userType are fixed values sent unchanged.
            Element source = doc.createElement("service");
            source.appendChild(doc.createTextNode("1"));
            rootElement.appendChild(source);

            Element Provider = doc.createElement("provider");
            Provider.appendChild(doc.createTextNode(appGlobals.getFareRuleProvider()));
            rootElement.appendChild(Provider);

            Element TripType = doc.createElement("tripType");
            TripType.appendChild(doc.createTextNode(appGlobals.getFareRuleTripType()));
            rootElement.appendChild(TripType);

            Element couponFare = doc.createElement("couponFare");
            couponFare.appendChild(doc.createTextNode(""));
            rootElement.appendChild(couponFare);

            Element userType = doc.createElement("userType");
            userType.appendChild(doc.createTextNode("5"));
            rootElement.appendChild(userType);

            // The document is serialised into normalizedreq, and formFinalRequest derives finalreq
            // from it. VolleyCallBackRequest receives both strings with this activity as context.
            String normalizedreq = formNormalRequest(doc);

            String finalreq = formFinalRequest(normalizedreq);

            VolleyCallBackRequest matmtrequest = new VolleyCallBackRequest(finalreq,  normalizedreq, this);

            matmtrequest.setResponseListener(new FinalResponseListener() {
                @Override
                public void processFinalResponse(String response, String responseCode,int processType) {
                    try {
                        // new JSONObject throws on a reply that is not JSON. That, or a missing
                        // Response or Message key, ends in the empty catch below, so nothing is
                        // shown to the user.
                        JSONObject final_json = new JSONObject(response);

                        // A four-character response code is taken as success. A code of any other
                        // length shows the reply's Message in a dialog.
                        if (responseCode.length() == 4) {
                            String re = final_json.getString("Response");


                            // The raw HTML and a plain-text copy are both kept in appGlobals.
                            appGlobals.setOnwardFareRules(re);
                            // Plain-text copy of the HTML rules: Html.fromHtml drops the tags,
                            // runs of tabs and line breaks become one space, an ampersand not
                            // followed by amp; becomes "and", and double quotes are removed. For
                            // example, the text Refund & fee "2%" becomes Refund and fee 2%.
                            String tcText = Html.fromHtml(re).toString().replaceAll("[\\t\\n\\r]+", " ").replaceAll("&(?!amp;)", "and").replaceAll("\"", "");
                            appGlobals.setOnwardFareRulesText(tcText);


                            // The return leg's rules are requested only from here, so they follow
                            // a successful onward reply; a failed onward reply leaves the return
                            // rules blank. Trip type 2 is the value this class treats as a round
                            // trip throughout.
                            if(flightSearch.getTripType()==2){


                                fetchReturnFareRules();

                            }



                        } else {

                            utils.showMessageDialog(FlightJourneyDetailsActivity.this, getAppropriateLangText("oops"), final_json.getString("Message"), false);


                        }

                    } catch (Exception e) {

                    }

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Same request as fetchOnwardFareRules, built from returnFlights. It overwrites the shared
     * fareRule fields with the return leg's values, while searchType still comes from
     * flightSearch.
     */
    public void fetchReturnFareRules() {

        try {
            String key = "";
            String providerType = "";
            String owAirlineCode = "";
            String searchType = "";
            String onwardFlightNumber = "";
            String fareClass = "";

            key = returnFlights.getOriginDestinationoptionId().getKey();
            providerType = returnFlights.getProvider();
            owAirlineCode = returnFlights.flightSegments.get(0).getOperatingAirlineCode();
            searchType = String.valueOf(flightSearch.getTripType());
            onwardFlightNumber = returnFlights.flightSegments.get(0).getOperatingAirlineCode();
            // Same class-code choice as for the onward leg: class type first, booking class when
            // the type is null.
            fareClass = returnFlights.flightSegments.get(0).getBookingClassFare().getClassType()!= null ? returnFlights.flightSegments.get(0).getBookingClassFare().getClassType() : returnFlights.flightSegments.get(0).getBookingClassFare().getBookingclass();

            appGlobals.setFareRuleKey(key);
            appGlobals.setFareRuleProvider(providerType);
            appGlobals.setFareRuleAirlineId(owAirlineCode);
            appGlobals.setFareRuleTripType(searchType);
            appGlobals.setFareRuleFlightId(onwardFlightNumber);
            appGlobals.setFareRuleClassCode(fareClass);

            Document doc = getFullyFormedDoc();


            rootElement.setAttribute("type", "Flight_GetFareRules");

            Element machid = doc.createElement("Machine_Id");
            machid.appendChild(doc.createTextNode(appGlobals.getMachineId()));
            rootElement.appendChild(machid);

            Element mobileNumber = doc.createElement("Mobile_num");
            mobileNumber.appendChild(doc.createTextNode(appGlobals.getMobileNumber()));
            rootElement.appendChild(mobileNumber);

            Element ele_sessionID = doc.createElement("Session_Id");
            ele_sessionID.appendChild(doc.createTextNode(appGlobals.getSessionId()));
            rootElement.appendChild(ele_sessionID);


            Element element = doc.createElement("key");
            element.appendChild(doc.createTextNode(appGlobals.getFareRuleKey()));
            rootElement.appendChild(element);

            Element element1 = doc.createElement("airlineId");
            element1.appendChild(doc.createTextNode(appGlobals.getFareRuleAirlineId()));
            rootElement.appendChild(element1);

            Element element2 = doc.createElement("flightId");
            element2.appendChild(doc.createTextNode(appGlobals.getFareRuleFlightId()));
            rootElement.appendChild(element2);

            Element element3 = doc.createElement("classCode");
            element3.appendChild(doc.createTextNode(appGlobals.getFareRuleClassCode()));
            rootElement.appendChild(element3);

            Element source = doc.createElement("service");
            source.appendChild(doc.createTextNode("1"));
            rootElement.appendChild(source);

            Element Provider = doc.createElement("provider");
            Provider.appendChild(doc.createTextNode(appGlobals.getFareRuleProvider()));
            rootElement.appendChild(Provider);

            Element TripType = doc.createElement("tripType");
            TripType.appendChild(doc.createTextNode(appGlobals.getFareRuleTripType()));
            rootElement.appendChild(TripType);

            Element couponFare = doc.createElement("couponFare");
            couponFare.appendChild(doc.createTextNode(""));
            rootElement.appendChild(couponFare);

            Element userType = doc.createElement("userType");
            userType.appendChild(doc.createTextNode("5"));
            rootElement.appendChild(userType);

            String normalizedreq = formNormalRequest(doc);

            String finalreq = formFinalRequest(normalizedreq);

            VolleyCallBackRequest matmtrequest = new VolleyCallBackRequest(finalreq,  normalizedreq, this);

            matmtrequest.setResponseListener(new FinalResponseListener() {
                @Override
                public void processFinalResponse(String response, String responseCode,int processType) {
                    try {
                        JSONObject final_json = new JSONObject(response);

                        // Unlike the onward handler, this one shows a dialog only for codes of
                        // five or more characters. A code shorter than four characters is ignored.
                        if (responseCode.length() == 4) {
                            String re = final_json.getString("Response");

                            appGlobals.setReturnFareRules(re);
                            String tcText = Html.fromHtml(re).toString().replaceAll("[\\t\\n\\r]+", " ").replaceAll("&(?!amp;)", "and").replaceAll("\"", "");
                            appGlobals.setReturnFareRulesText(tcText);




                        } else if(responseCode.length()>=5){

                            utils.showMessageDialog(FlightJourneyDetailsActivity.this, getAppropriateLangText("oops"), final_json.getString("Message"), false);


                        }

                    } catch (JSONException e) {

                        // Only JSONException is caught inside the handler; a JSON error here is
                        // printed and shows nothing.
                        e.printStackTrace();

                    }

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Sends the Flight_GetTaxDetails request for the onward leg. The parameter shadows the
     * returnFlights field, and the book button passes null, so every return element here takes its
     * empty or zero default and IsLCCRet is "false". On success it stores onwardFareDetails and
     * either moves on to fetchRoundTripTaxDetails for a round trip or opens booking directly.
     */
    public void fetchTaxDetails(DomesticReturnFlights returnFlights){


        try{




            // serializeNulls keeps null segment fields as explicit nulls in the JSON text placed
            // in the segment elements.
            Gson gson = new GsonBuilder().serializeNulls().create();


            Document data = getFullyFormedDoc();
            rootElement.setAttribute("type", "Flight_GetTaxDetails");

            Element ele_MobileNo = data.createElement("Machine_Id");
            ele_MobileNo.appendChild(data.createTextNode(appGlobals.getMachineId()));
            rootElement.appendChild(ele_MobileNo);

            Element ele_mobileNumber = data.createElement("Mobile_num");
            ele_mobileNumber.appendChild(data.createTextNode(appGlobals.getMobileNumber()));
            rootElement.appendChild(ele_mobileNumber);

            Element ele_sessionID = data.createElement("Session_Id");
            ele_sessionID.appendChild(data.createTextNode(appGlobals.getSessionId()));
            rootElement.appendChild(ele_sessionID);


            Element ele_provider = data.createElement("provider");
            ele_provider.appendChild(data.createTextNode(onwardFlights.getProvider()));
            rootElement.appendChild(ele_provider);

            Element ele_imagePath = data.createElement("ImagePath");
            // Only the first segment supplies ImagePath.
            ele_imagePath.appendChild(data.createTextNode(onwardFlights.getFlightSegments().get(0).getImageFileName()));
            rootElement.appendChild(ele_imagePath);

            Element ele_Rule = data.createElement("Rule");
            // Rule, and the Rule extra passed to booking, read appGlobals.getOnwardRule, a value
            // this class reads but does not set.
            ele_Rule.appendChild(data.createTextNode(appGlobals.getOnwardRule()));
            rootElement.appendChild(ele_Rule);


            Element key = data.createElement("key");
            key.appendChild(data.createTextNode(onwardFlights.getOriginDestinationoptionId().getKey()));
            rootElement.appendChild(key);

            Element flightId = data.createElement("FlightId");
            flightId.appendChild(data.createTextNode(onwardFlights.getFlightSegments().get(0).getOperatingAirlineCode()));
            rootElement.appendChild(flightId);

            Element onwardFlight_Segments = data.createElement("OnwardFlightSegments");
            // The segment list is sent as JSON text inside an XML text node; the empty-string
            // prefix makes the argument a String.
            onwardFlight_Segments.appendChild(data.createTextNode(""+gson.toJson(onwardFlights.getFlightSegments())));
            rootElement.appendChild(onwardFlight_Segments);

            Element Return_flightSegments = data.createElement("ReturnFlightSegments");
            Return_flightSegments.appendChild(data.createTextNode(returnFlights != null ?gson.toJson(returnFlights.getFlightSegments()) : ""));
            rootElement.appendChild(Return_flightSegments);

            Element fareDetails_payload = data.createElement("FareDetails");
            // FareDetails carries a single space rather than fare data; the fare figures go into
            // the separate elements below.
            fareDetails_payload.appendChild(data.createTextNode(" "));
            rootElement.appendChild(fareDetails_payload);

            Element booking_date = data.createElement("BookingDate");
            // BookingDate repeats the journey date from the search.
            booking_date.appendChild(data.createTextNode(flightSearch.getJourneyDate()));
            rootElement.appendChild(booking_date);

            Element ele_isLCC = data.createElement("IsLCC");
            ele_isLCC.appendChild(data.createTextNode(onwardFlights.getIsLCC()));
            rootElement.appendChild(ele_isLCC);

            Element ele_bookedFrom = data.createElement("BookedFrom");
            ele_bookedFrom.appendChild(data.createTextNode(""));
            rootElement.appendChild(ele_bookedFrom);


            Element outCome_tax = data.createElement("OcTax");
            // OcTax falls back to "0" when the onward fare has none. The chargeable and
            // non-chargeable figures below have no fallback, and a null fare group throws into the
            // outer catch.
            outCome_tax.appendChild(data.createTextNode(onwardFlights.getFareDetails().getOCTax() != null ? onwardFlights.getFareDetails().getOCTax() : "0"));
            rootElement.appendChild(outCome_tax);

            Element ahafare = data.createElement("ActualBaseFare");
            ahafare.appendChild(data.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getActualBaseFare()));
            rootElement.appendChild(ahafare);

            Element ret_tax = data.createElement("Tax");
            ret_tax.appendChild(data.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getTax()));
            rootElement.appendChild(ret_tax);

            Element STax = data.createElement("STax");
            STax.appendChild(data.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getSTax()));
            rootElement.appendChild(STax);

            Element SCharge = data.createElement("SCharge");
            SCharge.appendChild(data.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getSCharge()));
            rootElement.appendChild(SCharge);

            Element TDisCount = data.createElement("TDiscount");
            TDisCount.appendChild(data.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getTDiscount()));
            rootElement.appendChild(TDisCount);

            Element TPartnerCommission = data.createElement("TPartnerCommission");
            TPartnerCommission.appendChild(data.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getTPartnerCommission()));
            rootElement.appendChild(TPartnerCommission);

            Element TCharge = data.createElement("TCharge");
            TCharge.appendChild(data.createTextNode(onwardFlights.getFareDetails().getNonchargeableFares().getTCharge()));
            rootElement.appendChild(TCharge);

            Element TMarkup = data.createElement("TMarkup");
            TMarkup.appendChild(data.createTextNode(onwardFlights.getFareDetails().getNonchargeableFares().getTMarkup()));
            rootElement.appendChild(TMarkup);


            Element TSDisCount = data.createElement("TSdiscount");
            TSDisCount.appendChild(data.createTextNode(onwardFlights.getFareDetails().getNonchargeableFares().getTSdiscount()));
            rootElement.appendChild(TSDisCount);

            Element convenienceFee = data.createElement("Conveniencefee");
            convenienceFee.appendChild(data.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getConveniencefee()));
            rootElement.appendChild(convenienceFee);





            Element ele_isLCCRet = data.createElement("IsLCCRet");
            // Return elements: with no return leg, amounts default to "0", ids and keys to empty
            // text, and IsLCCRet to "false".
            ele_isLCCRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getIsLCC() : "false"));
            rootElement.appendChild(ele_isLCCRet);

            Element RuleRet = data.createElement("RuleRet");
            // RuleRet is sent empty here; fetchRoundTripTaxDetails fills it from appGlobals'
            // return rule.
            RuleRet.appendChild(data.createTextNode(""));
            rootElement.appendChild(RuleRet);

            Element KeyRet = data.createElement("keyRet");
            KeyRet.appendChild(data.createTextNode(returnFlights != null  ? returnFlights.getOriginDestinationoptionId().getKey() : ""));
            rootElement.appendChild(KeyRet);


            Element FlightIdRet = data.createElement("FlightIdRet");
            // FlightIdRet takes the first return segment's marketing airline code, while the
            // onward FlightId uses the operating airline code.
            FlightIdRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getFlightSegments().get(0).getIntMarketingAirlineCode() : ""));
            rootElement.appendChild(FlightIdRet);

            Element ActualBaseFareRet = data.createElement("ActualBaseFareRet");
            ActualBaseFareRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getChargeableFares().getActualBaseFare() : "0"));
            rootElement.appendChild(ActualBaseFareRet);

            Element TaxRet = data.createElement("TaxRet");
            TaxRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getChargeableFares().getTax() : "0"));
            rootElement.appendChild(TaxRet);

            Element STaxRet = data.createElement("STaxRet");
            STaxRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getChargeableFares().getSTax() : "0"));
            rootElement.appendChild(STaxRet);

            Element SChargeRet = data.createElement("SChargeRet");
            SChargeRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getChargeableFares().getSCharge() : "0"));
            rootElement.appendChild(SChargeRet);

            Element TDiscountRet = data.createElement("TDiscountRet");
            TDiscountRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getChargeableFares().getTDiscount() : "0"));
            rootElement.appendChild(TDiscountRet);

            Element TPartnerCommissionRet = data.createElement("TPartnerCommissionRet");
            TPartnerCommissionRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getChargeableFares().getTPartnerCommission() : "0"));
            rootElement.appendChild(TPartnerCommissionRet);

            Element TChargeRet = data.createElement("TChargeRet");
            TChargeRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getNonchargeableFares().getTCharge() : "0"));
            rootElement.appendChild(TChargeRet);

            Element TMarkupRet = data.createElement("TMarkupRet");
            TMarkupRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getNonchargeableFares().getTMarkup() : "0"));
            rootElement.appendChild(TMarkupRet);


            Element TSDisCountRet = data.createElement("TSdiscountRet");
            TSDisCountRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getNonchargeableFares().getTSdiscount() : "0"));
            rootElement.appendChild(TSDisCountRet);

            Element convenienceFeeRet = data.createElement("ConveniencefeeRet");
            convenienceFeeRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getChargeableFares().getConveniencefee() : "0"));
            rootElement.appendChild(convenienceFeeRet);




            Element source = data.createElement("Source");
            // Source is trimmed here, whereas fetchRoundTripTaxDetails trims Destination and
            // JourneyDate instead.
            source.appendChild(data.createTextNode(flightSearch.getSource().trim()));
            rootElement.appendChild(source);


            Element sourceName = data.createElement("SourceName");
            // The name is joined from the airport name, its description and its code, separated by
            // commas.
            sourceName.appendChild(data.createTextNode(flightSearch.getFromAirportName() + "," + flightSearch.getFromAirportDesc() + "," + flightSearch.getSource()));
            rootElement.appendChild(sourceName);

            Element destination = data.createElement("Destination");
            destination.appendChild(data.createTextNode(flightSearch.getDestination()));
            rootElement.appendChild(destination);

            Element destinationNAme = data.createElement("DestinationName");
            destinationNAme.appendChild(data.createTextNode(flightSearch.getToAirportName() + "," + flightSearch.getToAirportDesc() + "," + flightSearch.getDestination()));
            rootElement.appendChild(destinationNAme);


            Element jDate = data.createElement("JourneyDate");
            jDate.appendChild(data.createTextNode(flightSearch.getJourneyDate()));
            rootElement.appendChild(jDate);

            Element RDate = data.createElement("ReturnDate");
            RDate.appendChild(data.createTextNode(flightSearch.getReturnDate()));
            rootElement.appendChild(RDate);

            Element tType = data.createElement("TripType");
            tType.appendChild(data.createTextNode(String.valueOf(flightSearch.getTripType())));
            rootElement.appendChild(tType);

            Element flType = data.createElement("FlightType");
            flType.appendChild(data.createTextNode(String.valueOf(flightSearch.getFlightType())));
            rootElement.appendChild(flType);

            Element Adult = data.createElement("AdultPax");
            Adult.appendChild(data.createTextNode(String.valueOf(flightSearch.getAdults())));
            rootElement.appendChild(Adult);

            Element chilPax = data.createElement("ChildPax");
            chilPax.appendChild(data.createTextNode(String.valueOf(flightSearch.getChildrens())));
            rootElement.appendChild(chilPax);

            Element InfantPax = data.createElement("InfantPax");
            InfantPax.appendChild(data.createTextNode(String.valueOf(flightSearch.getInfants())));
            rootElement.appendChild(InfantPax);

            Element travelClass = data.createElement("TravelClass");
            travelClass.appendChild(data.createTextNode(String.valueOf(flightSearch.getTravelClass())));
            rootElement.appendChild(travelClass);

            Element isNonStop = data.createElement("IsNonStopFlight");
            // IsNonStopFlight, User and UserType are fixed values sent unchanged.
            isNonStop.appendChild(data.createTextNode("false"));
            rootElement.appendChild(isNonStop);

            Element ele_agentId = data.createElement("User");
            ele_agentId.appendChild(data.createTextNode(""));
            rootElement.appendChild(ele_agentId);

            Element User_Type = data.createElement("UserType");
            User_Type.appendChild(data.createTextNode("5"));
            rootElement.appendChild(User_Type);



            String normalizedreq = formNormalRequest(data);

            String finalreq = formFinalRequest(normalizedreq);

            VolleyCallBackRequest matmtrequest = new VolleyCallBackRequest(finalreq, normalizedreq, this);

            matmtrequest.setResponseListener(new FinalResponseListener() {
                @Override
                public void processFinalResponse(String result, String responseCode,int processType) {
                    try {
                        // Only a four-character code counts as success; otherwise the body's
                        // Message is shown in an error dialog.
                        if (responseCode.length() == 4) {
                            JSONObject final_json = new JSONObject(result);
                            JSONObject response = final_json;

                            GsonBuilder gsonbuilder = new GsonBuilder();
                            gsonbuilder.serializeNulls();

                            Type type = new TypeToken<FareDetails>() {
                            }.getType();
                            Gson gson = gsonbuilder.create();

                            // For an object value, get("Response").toString() yields its JSON
                            // text, and for a string value it yields the string itself. Gson then
                            // parses that text into FareDetails through the TypeToken.
                            onwardFareDetails = gson.fromJson(response.get("Response").toString(), type);

                            // A round trip moves on to the return tax request without checking the
                            // onward chargeable fares. A one-way reply that lacks chargeable fares
                            // shows a toast instead of opening booking.
                            if(flightSearch.tripType == 2){
                                fetchRoundTripTaxDetails();
                            } else if(onwardFareDetails.getChargeableFares() == null) {

                                Toast.makeText(FlightJourneyDetailsActivity.this, getString(R.string.unexpected_response), Toast.LENGTH_SHORT).show();
                            } else {
                                // One-way booking receives the search, the onward fare details,
                                // the onward rule and the onward leg.
                                Intent intent = new Intent(FlightJourneyDetailsActivity.this, BookFlightActivity.class);
                                intent.putExtra("flightsearch", flightSearch);
                                intent.putExtra("fareDetails", onwardFareDetails);
                                intent.putExtra("Rule", appGlobals.getOnwardRule());
                                intent.putExtra("onwardFlights", onwardFlights);

                                startActivity(intent);
                            }
                        }else {

                            final JSONObject final_json = new JSONObject(result);
                            utils.showErrorDialog(FlightJourneyDetailsActivity.this, getAppropriateLangText("oops"), final_json.getString("Message"));
                        }

                    } catch (Exception e) {
                        // Parse errors, a missing Response or Message key, and other failures in
                        // the reply handling all end in the unexpected_response toast.
                        e.printStackTrace();
                        Toast.makeText(FlightJourneyDetailsActivity.this, getString(R.string.unexpected_response), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
        catch (Exception e){
            // An exception while building the request, such as a null fare group, is only printed;
            // in that case no request object is created and nothing is shown.
            e.printStackTrace();

        }

    }

    /**
     * Second tax request of a round trip, called from the onward tax reply. It differs from
     * fetchTaxDetails in three ways: it reads the returnFlights field, so the return elements
     * carry real values; it sends appGlobals' return rule as RuleRet; and it trims different text
     * fields.
     */
    public void fetchRoundTripTaxDetails(){


        try{




            Gson gson = new GsonBuilder().serializeNulls().create();


            Document data = getFullyFormedDoc();
            rootElement.setAttribute("type", "Flight_GetTaxDetails");

            Element ele_MobileNo = data.createElement("Machine_Id");
            ele_MobileNo.appendChild(data.createTextNode(appGlobals.getMachineId()));
            rootElement.appendChild(ele_MobileNo);

            Element ele_mobileNumber = data.createElement("Mobile_num");
            ele_mobileNumber.appendChild(data.createTextNode(appGlobals.getMobileNumber()));
            rootElement.appendChild(ele_mobileNumber);

            Element ele_sessionID = data.createElement("Session_Id");
            ele_sessionID.appendChild(data.createTextNode(appGlobals.getSessionId()));
            rootElement.appendChild(ele_sessionID);


            Element ele_provider = data.createElement("provider");
            ele_provider.appendChild(data.createTextNode(onwardFlights.getProvider()));
            rootElement.appendChild(ele_provider);

            Element ele_imagePath = data.createElement("ImagePath");
            ele_imagePath.appendChild(data.createTextNode(onwardFlights.getFlightSegments().get(0).getImageFileName()));
            rootElement.appendChild(ele_imagePath);

            Element ele_Rule = data.createElement("Rule");
            ele_Rule.appendChild(data.createTextNode(appGlobals.getOnwardRule()));
            rootElement.appendChild(ele_Rule);


            Element key = data.createElement("key");
            key.appendChild(data.createTextNode(onwardFlights.getOriginDestinationoptionId().getKey()));
            rootElement.appendChild(key);

            Element flightId = data.createElement("FlightId");
            flightId.appendChild(data.createTextNode(onwardFlights.getFlightSegments().get(0).getOperatingAirlineCode()));
            rootElement.appendChild(flightId);

            Element onwardFlight_Segments = data.createElement("OnwardFlightSegments");
            onwardFlight_Segments.appendChild(data.createTextNode(""+gson.toJson(onwardFlights.getFlightSegments())));
            rootElement.appendChild(onwardFlight_Segments);

            Element Return_flightSegments = data.createElement("ReturnFlightSegments");
            // returnFlights here is the field read from the intent, not a parameter, so a round
            // trip sends its return segments.
            Return_flightSegments.appendChild(data.createTextNode(returnFlights != null ?gson.toJson(returnFlights.getFlightSegments()) : ""));
            rootElement.appendChild(Return_flightSegments);

            Element fareDetails_payload = data.createElement("FareDetails");
            fareDetails_payload.appendChild(data.createTextNode(" "));
            rootElement.appendChild(fareDetails_payload);

            Element booking_date = data.createElement("BookingDate");
            booking_date.appendChild(data.createTextNode(flightSearch.getJourneyDate()));
            rootElement.appendChild(booking_date);

            Element ele_isLCC = data.createElement("IsLCC");
            ele_isLCC.appendChild(data.createTextNode(onwardFlights.getIsLCC()));
            rootElement.appendChild(ele_isLCC);

            Element ele_bookedFrom = data.createElement("BookedFrom");
            ele_bookedFrom.appendChild(data.createTextNode(""));
            rootElement.appendChild(ele_bookedFrom);


            Element outCome_tax = data.createElement("OcTax");
            outCome_tax.appendChild(data.createTextNode(onwardFlights.getFareDetails().getOCTax() != null ? onwardFlights.getFareDetails().getOCTax() : "0"));
            rootElement.appendChild(outCome_tax);

            Element ahafare = data.createElement("ActualBaseFare");
            ahafare.appendChild(data.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getActualBaseFare()));
            rootElement.appendChild(ahafare);

            Element ret_tax = data.createElement("Tax");
            ret_tax.appendChild(data.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getTax()));
            rootElement.appendChild(ret_tax);

            Element STax = data.createElement("STax");
            STax.appendChild(data.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getSTax()));
            rootElement.appendChild(STax);

            Element SCharge = data.createElement("SCharge");
            SCharge.appendChild(data.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getSCharge()));
            rootElement.appendChild(SCharge);

            Element TDisCount = data.createElement("TDiscount");
            TDisCount.appendChild(data.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getTDiscount()));
            rootElement.appendChild(TDisCount);

            Element TPartnerCommission = data.createElement("TPartnerCommission");
            TPartnerCommission.appendChild(data.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getTPartnerCommission()));
            rootElement.appendChild(TPartnerCommission);

            Element TCharge = data.createElement("TCharge");
            TCharge.appendChild(data.createTextNode(onwardFlights.getFareDetails().getNonchargeableFares().getTCharge()));
            rootElement.appendChild(TCharge);

            Element TMarkup = data.createElement("TMarkup");
            TMarkup.appendChild(data.createTextNode(onwardFlights.getFareDetails().getNonchargeableFares().getTMarkup()));
            rootElement.appendChild(TMarkup);


            Element TSDisCount = data.createElement("TSdiscount");
            TSDisCount.appendChild(data.createTextNode(onwardFlights.getFareDetails().getNonchargeableFares().getTSdiscount()));
            rootElement.appendChild(TSDisCount);

            Element convenienceFee = data.createElement("Conveniencefee");
            convenienceFee.appendChild(data.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getConveniencefee()));
            rootElement.appendChild(convenienceFee);





            Element ele_isLCCRet = data.createElement("IsLCCRet");
            ele_isLCCRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getIsLCC() : "false"));
            rootElement.appendChild(ele_isLCCRet);

            Element RuleRet = data.createElement("RuleRet");
            // The return rule is read from appGlobals, which this class does not set.
            RuleRet.appendChild(data.createTextNode(appGlobals.getReturnRule()));
            rootElement.appendChild(RuleRet);

            Element KeyRet = data.createElement("keyRet");
            KeyRet.appendChild(data.createTextNode(returnFlights != null  ? returnFlights.getOriginDestinationoptionId().getKey() : ""));
            rootElement.appendChild(KeyRet);


            Element FlightIdRet = data.createElement("FlightIdRet");
            FlightIdRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getFlightSegments().get(0).getIntMarketingAirlineCode() : ""));
            rootElement.appendChild(FlightIdRet);

            Element ActualBaseFareRet = data.createElement("ActualBaseFareRet");
            ActualBaseFareRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getChargeableFares().getActualBaseFare() : "0"));
            rootElement.appendChild(ActualBaseFareRet);

            Element TaxRet = data.createElement("TaxRet");
            TaxRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getChargeableFares().getTax() : "0"));
            rootElement.appendChild(TaxRet);

            Element STaxRet = data.createElement("STaxRet");
            STaxRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getChargeableFares().getSTax() : "0"));
            rootElement.appendChild(STaxRet);

            Element SChargeRet = data.createElement("SChargeRet");
            SChargeRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getChargeableFares().getSCharge() : "0"));
            rootElement.appendChild(SChargeRet);

            Element TDiscountRet = data.createElement("TDiscountRet");
            TDiscountRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getChargeableFares().getTDiscount() : "0"));
            rootElement.appendChild(TDiscountRet);

            Element TPartnerCommissionRet = data.createElement("TPartnerCommissionRet");
            TPartnerCommissionRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getChargeableFares().getTPartnerCommission() : "0"));
            rootElement.appendChild(TPartnerCommissionRet);

            Element TChargeRet = data.createElement("TChargeRet");
            TChargeRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getNonchargeableFares().getTCharge() : "0"));
            rootElement.appendChild(TChargeRet);

            Element TMarkupRet = data.createElement("TMarkupRet");
            TMarkupRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getNonchargeableFares().getTMarkup() : "0"));
            rootElement.appendChild(TMarkupRet);


            Element TSDisCountRet = data.createElement("TSdiscountRet");
            TSDisCountRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getNonchargeableFares().getTSdiscount() : "0"));
            rootElement.appendChild(TSDisCountRet);

            Element convenienceFeeRet = data.createElement("ConveniencefeeRet");
            convenienceFeeRet.appendChild(data.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getChargeableFares().getConveniencefee() : "0"));
            rootElement.appendChild(convenienceFeeRet);




            Element source = data.createElement("Source");
            source.appendChild(data.createTextNode(flightSearch.getSource()));
            rootElement.appendChild(source);


            Element sourceName = data.createElement("SourceName");
            sourceName.appendChild(data.createTextNode(flightSearch.getFromAirportName() + "," + flightSearch.getFromAirportDesc() + "," + flightSearch.getSource()));
            rootElement.appendChild(sourceName);

            Element destination = data.createElement("Destination");
            destination.appendChild(data.createTextNode(flightSearch.getDestination().trim()));
            rootElement.appendChild(destination);

            Element destinationNAme = data.createElement("DestinationName");
            destinationNAme.appendChild(data.createTextNode(flightSearch.getToAirportName() + "," + flightSearch.getToAirportDesc() + "," + flightSearch.getDestination()));
            rootElement.appendChild(destinationNAme);

            Element jDate = data.createElement("JourneyDate");
            jDate.appendChild(data.createTextNode(flightSearch.getJourneyDate().trim()));
            rootElement.appendChild(jDate);

            Element RDate = data.createElement("ReturnDate");
            RDate.appendChild(data.createTextNode(flightSearch.getReturnDate()));
            rootElement.appendChild(RDate);

            Element tType = data.createElement("TripType");
            tType.appendChild(data.createTextNode(String.valueOf(flightSearch.getTripType())));
            rootElement.appendChild(tType);

            Element flType = data.createElement("FlightType");
            flType.appendChild(data.createTextNode(String.valueOf(flightSearch.getFlightType())));
            rootElement.appendChild(flType);

            Element Adult = data.createElement("AdultPax");
            Adult.appendChild(data.createTextNode(String.valueOf(flightSearch.getAdults())));
            rootElement.appendChild(Adult);

            Element chilPax = data.createElement("ChildPax");
            chilPax.appendChild(data.createTextNode(String.valueOf(flightSearch.getChildrens())));
            rootElement.appendChild(chilPax);

            Element InfantPax = data.createElement("InfantPax");
            InfantPax.appendChild(data.createTextNode(String.valueOf(flightSearch.getInfants())));
            rootElement.appendChild(InfantPax);

            Element travelClass = data.createElement("TravelClass");
            travelClass.appendChild(data.createTextNode(String.valueOf(flightSearch.getTravelClass())));
            rootElement.appendChild(travelClass);

            Element isNonStop = data.createElement("IsNonStopFlight");
            isNonStop.appendChild(data.createTextNode("false"));
            rootElement.appendChild(isNonStop);

            Element ele_agentId = data.createElement("User");
            ele_agentId.appendChild(data.createTextNode(""));
            rootElement.appendChild(ele_agentId);

            Element User_Type = data.createElement("UserType");
            User_Type.appendChild(data.createTextNode("5"));
            rootElement.appendChild(User_Type);



            String normalizedreq = formNormalRequest(data);

            String finalreq = formFinalRequest(normalizedreq);

            VolleyCallBackRequest matmtrequest = new VolleyCallBackRequest(finalreq, normalizedreq, this);

            matmtrequest.setResponseListener(new FinalResponseListener() {
                @Override
                public void processFinalResponse(String result, String responseCode,int processType) {
                    try {
                        // The body is parsed before the code is checked, so a reply that is not
                        // JSON, on either path, goes to the catch and its toast.
                        JSONObject final_json = new JSONObject(result);
                        if (responseCode.length() == 4) {
                            JSONObject response = final_json;

                            GsonBuilder gsonbuilder = new GsonBuilder();
                            gsonbuilder.serializeNulls();

                            Type type = new TypeToken<FareDetails>() {
                            }.getType();
                            Gson gson = gsonbuilder.create();

                            returnFareDetails = gson.fromJson(response.get("Response").toString(), type);

                            // Booking opens only when the return chargeable fares are present.
                            // onwardFareDetails, kept from the first reply, is passed along
                            // without a check.
                            if(returnFareDetails.getChargeableFares() == null){

                                Toast.makeText(FlightJourneyDetailsActivity.this, getString(R.string.unexpected_response), Toast.LENGTH_SHORT).show();
                            } else {
                                // Round-trip booking carries both fare details, both rules and
                                // both legs; the return leg's extra is named returnFlights.
                                Intent intent = new Intent(FlightJourneyDetailsActivity.this, BookFlightActivity.class);
                                intent.putExtra("flightsearch", flightSearch);
                                intent.putExtra("fareDetailsReturn", returnFareDetails);
                                intent.putExtra("fareDetails", onwardFareDetails);
                                intent.putExtra("RuleRet", appGlobals.getReturnRule());
                                intent.putExtra("Rule", appGlobals.getOnwardRule());
                                intent.putExtra("onwardFlights", onwardFlights);
                                intent.putExtra("returnFlights", returnFlights);

                                startActivity(intent);
                            }
                        } else  {
                            utils.showErrorDialog(FlightJourneyDetailsActivity.this, getAppropriateLangText("oops"), final_json.getString("Message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(FlightJourneyDetailsActivity.this, getString(R.string.unexpected_response), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
        catch (Exception e){
            e.printStackTrace();

        }

    }


    /**
     * Returns the gap between an arrival and the next departure as "Hh Mm", given timestamps in
     * yyyy-MM-ddTHH:mm:ss form. On API 26 and up it parses them with java.time after replacing the
     * T with a space. Older versions convert them through utils.convertDateFormat and then parse
     * them with SimpleDateFormat. A parse failure leaves the gap at 0, which gives "0h 0m".
     */
    public String layoverDuration(String time1, String time2) {


        String layover = "";
        long diffInMilles = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");


            try {
                LocalDateTime dateTime1 = LocalDateTime.parse(time1.replace("T", " "), formatter);
                LocalDateTime dateTime2 = LocalDateTime.parse(time2.replace("T", " "), formatter);

                Duration duration = Duration.between(dateTime1, dateTime2);
                // Math.abs gives the same result whichever time is earlier.
                diffInMilles = Math.abs(duration.toMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }



        } else {
            // Older-version path: the difference below is date2 minus date1 without abs, so a
            // departure earlier than the arrival yields negative parts in the label.
            String pattern = "dd-MM-yyyy HH:mm:ss";

            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            try {
                // Both timestamps are rewritten into the dd-MM-yyyy pattern that sdf parses.
                String dateStr1 = utils.convertDateFormat(time1, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy HH:mm:ss");
                String dateStr2 = utils.convertDateFormat(time2, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy HH:mm:ss");

                Date date1 = sdf.parse(dateStr1);
                Date date2 = sdf.parse(dateStr2);

                // get the difference in milliseconds between the two dates
                diffInMilles = date2.getTime() - date1.getTime();

            } catch (Exception e) {
                e.printStackTrace();
            }



        }


        try {
            // Example: 10:15:00 to 13:40:30 is 12,330,000 ms, which gives 30 s, 25 min, 3 h and 0
            // days, so the label is "3h 25m". Hours are taken modulo 24, and days and seconds are
            // only printed, so the label shows the part of the gap under one day.
            long diffSeconds = diffInMilles / 1000 % 60;
            long diffMinutes = diffInMilles / (60 * 1000) % 60;
            long diffHours = diffInMilles / (60 * 60 * 1000) % 24;
            long diffDays = diffInMilles / (24 * 60 * 60 * 1000);

            // Writes the full breakdown to standard output without a trailing newline.
            System.out.print(diffDays + " days, ");
            System.out.print(diffHours + " hours, ");
            System.out.print(diffMinutes + " minutes, ");
            System.out.print(diffSeconds + " seconds.");
            layover = diffHours + "h " + diffMinutes + "m";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layover;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the activity's references to the parcelled legs, the fare data and the rule slots
        // once it is destroyed.
        onwardFlights = null;
        returnFlights = null;
        returnFareBreakUp = null;
        onwardFareBreakUp = null;
        returnFareDetails = null;
        onwardFareDetails = null;
        ruleTexts = null;
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, and then any inherited dialog that is still set
        // is dismissed.
        view_paused();
        super.onPause();
        if (this.dialog!=null) dialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // view_resumed runs after super.onResume, with this activity passed in.
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is dismissed here as well as in onPause, after view_stopped is told of the
        // stop.
        view_stopped(this);
        if (this.dialog!=null) dialog.dismiss();
    }
}
