/*
 * Lists the flights found for the search passed in the starting Intent and lets the user sort,
 * filter, pick and book them; trip type 1 shows one onward list and trip type 2 adds a return
 * list. fetchAvailableFlights builds the request as an XML document, parses the JSON reply into
 * the onward and return lists, caches the raw JSON arrays in GlobalClass and computes each leg's
 * fare range. Tapping a header sorts either the full list or the filtered one, chosen by
 * onwardFilterActive and returnFilterActive. onActivityResult stores the filter screen's choices
 * and runs filterOnwardFlights or filterReturnFlights, which rebuild the full lists from the
 * cached JSON before narrowing them. The adapters report picks through the two onFlightSelected
 * overloads, which keep the running total, and the book button forwards the chosen flights.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.adapter.DomesticOnwardFlightsAdapter;
import com.ta.wallet.tawallet.agent.Controller.adapter.DomesticReturnFlightsAdapter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.FlightSearch;
import com.ta.wallet.tawallet.agent.Model.availableFlights.DomesticOnwardFlights;
import com.ta.wallet.tawallet.agent.Model.availableFlights.DomesticReturnFlights;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FareDetails;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FlightSegments;
import com.ta.wallet.tawallet.agent.View.Activities.FlightBooking.FlightsFilterActivityNew;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Both adapters are given this activity through setListener in showOnwardFlights and
 * showReturnFlights, so a tapped row arrives in the onFlightSelected overload that matches the
 * flight type. onCreate calls the overridden hooks findViews, intializeEditableFields and
 * activityLoaded in that order, and it reads getView, isToolBarBackButton and pageTitle while it
 * sets up the screen.
 */
public class AvailableFlights extends AgentBaseActivity implements DomesticOnwardFlightsAdapter.OnFlightSelectedListener, DomesticReturnFlightsAdapter.OnReturnFlightSelectedListener {
    /**
     * textViewPrice, textViewDepartTime and their return twins are sort headers as well as labels.
     * Each tap swaps the header's text for an arrow label key and colours it with R.color.accent,
     * and the other header of the same leg goes back to text_color with its plain label.
     */
    TextView textViewDate, textViewDateReturn, textViewJourney, textViewJourneyReturn, textViewPriceReturn,
            textViewDepartTimeReturn, textViewPrice, textViewDepartTime, textViewTotalFare;
    /**
     * departureLayout and returnDepartureLayout hold each leg's sort headers. The filter methods
     * hide them along with the list area when a result is empty.
     */
    RelativeLayout departureLayout, returnDepartureLayout;
    LinearLayout returnLayout, noRoutesFoundLayout, resultsHeaderLayout;
    DomesticOnwardFlightsAdapter onwardAdapter;
    DomesticReturnFlightsAdapter returnAdapter;
    /**
     * These lists get a new adapter on every fetch, every filter run and every header tap; they
     * are never notified of a change in place.
     */
    RecyclerView onwardFlightsList, returnFlightsList;
    // full lists from the server, and the lists left after filtering
    ArrayList<DomesticOnwardFlights> onwardFlights = new ArrayList<>(), filteredOnwardFlights = new ArrayList<>(), spareOnwardFlights = new ArrayList<>();
    /**
     * These are the return-leg counterparts of the lists above. Only filterReturnFlights fills
     * filteredReturnFlights. Each fetch and each filter run replaces returnFlights with a new list
     * object, so an adapter built earlier keeps the old object.
     */
    ArrayList<DomesticReturnFlights> returnFlights = new ArrayList<>(), spareReturnFlights = new ArrayList<>(), filteredReturnFlights = new ArrayList<>();
    /**
     * Holds the last row picked in each list, as passed in by the adapter and forwarded unchanged
     * to FlightJourneyDetailsActivity. resetFare clears only the selection flags, so these still
     * point at the old pick until the next selection.
     */
    DomesticOnwardFlights selectedOnwardFlight;
    DomesticReturnFlights selectedReturnFlight;
    FlightSearch flightSearch;
    /**
     * Holds the fare of the current pick for each leg, parsed from the adapter's totalPrice
     * string. resetFare zeroes one of them and updateTotalFare adds both. For a one-way trip
     * returnFare is never set, so the total is just onwardFare.
     */
    Double onwardFare = 0.0, returnFare = 0.0;
    Button bookFlightButton, resetFlightButton;
    /**
     * These are the header toggles: a tap reads the flag and calls the opposite sort, and that
     * sort method stores the new state. All start false except returnPriceSortedUp, so the first
     * onward price tap runs sortOnwardPriceUp while the first return price tap runs
     * sortReturnPriceDown. isOnwardSelected and isReturnSelected gate booking.
     */
    boolean onwardDepartureSortedUp = false, returnDepartureSortedUp = false, onwardPriceSortedUp = false,
            returnPriceSortedUp = true, isOnwardSelected = false, isReturnSelected = false;
    AppCompatButton modifyFiltersButton;
    CustomTextViewBold noFlightsFoundText;
    View lineView;
    FrameLayout frameLayout;
    /**
     * Holds the fare bounds of each full list, computed after a fetch by the find*Price methods
     * and sent to the filter screen as LowPrice and HighPrice. They stay 0.0 until a non-empty
     * list has been priced, and a failed pricing leaves the earlier bounds in place.
     */
    Double onwardMinPrice = 0.0, onwardMaxPrice = 0.0, returnMinPrice = 0.0, returnMaxPrice = 0.0;
    // options returned by the filter screen
    public boolean shortestDurationEnabled = false, earliestArrivalEnabled = false, latestArrivalEnabled = false,
            nonStopEnabled = false, singleStopEnabled = false, twoPlusStopEnabled = false, pricesAltered = false,
            arrivalTimeAltered = false, departureTimeAltered = false;
    // set once a filter step has been applied to the filtered lists
    public boolean onwardArrivalFiltered = false, onwardDepartureFiltered = false, returnArrivalFiltered = false,
            returnDepartureFiltered = false, onwardPriceFiltered = false, returnPriceFiltered = false;
    /**
     * Raw strings from the extras Min, Max and the two time windows. The prices go through
     * Double.valueOf, and the times go through isTimeInRange, which reads them as HH:mm:ss.
     */
    public String minPrice = "", maxPrice = "", arrivalTimeMin = "", arrivalTimeMax = "", departureTimeMin = "", departureTimeMax = "";
    /**
     * Summary flags worked out in onActivityResult. sortOptionEnabled is set when any of the three
     * sort choices is on, and stopsOptionEnabled when any of the three stop choices is on.
     */
    public boolean sortOptionEnabled = false, stopsOptionEnabled = false;
    /**
     * onwardFilterActive and returnFilterActive tell the header taps which list to sort and show.
     * At most one of them is set by a filter result, and both are cleared when the filter screen
     * returns nothing or the filters are reset.
     */
    boolean returnFilterChosen = false, returnFilterActive = false, onwardFilterActive = false;
    /**
     * This field is static, so one value is shared by every instance of the activity.
     * onActivityResult sets it to true whenever a filter result arrives.
     */
    public static boolean filtersApplied;

    /**
     * Clears the per-step markers before any filter has run, so the first pass of
     * filterOnwardFlights or filterReturnFlights starts from a known state. onCreate calls it
     * after the views are wired, and onActivityResult repeats the same clearing on each result.
     */
    @Override
    public void activityLoaded() {
        onwardArrivalFiltered = false;
        onwardDepartureFiltered = false;
        returnArrivalFiltered = false;
        returnDepartureFiltered = false;
        onwardPriceFiltered = false;
        returnPriceFiltered = false;
    }

    /**
     * Returns true only when timeToCheck lies strictly between startTime and endTime, all read as
     * HH:mm:ss on the same base day. For a window of 06:00:00 to 12:00:00, 09:15:00 passes but
     * 06:00:00 and 12:00:00 fail. A window that wraps midnight, such as 22:00:00 to 02:00:00,
     * matches nothing. A null argument becomes the text "null" through String.valueOf, fails to
     * parse and gives false, as does any other unparseable value.
     */
    public boolean isTimeInRange(String timeToCheck, String startTime, String endTime) {
        try {
            SimpleDateFormat inputDate = new SimpleDateFormat("HH:mm:ss");
            Date demoTime = inputDate.parse(String.valueOf(timeToCheck));
            Date startTimeString = inputDate.parse(String.valueOf(startTime));
            Date endTimeString = inputDate.parse(String.valueOf(endTime));
            return demoTime.after(startTimeString) && demoTime.before(endTimeString);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void findViews() {
        textViewDate = findViewById(R.id.textViewDate);
        textViewDateReturn = findViewById(R.id.textViewDateReturn);
        textViewJourney = findViewById(R.id.textViewJourney);
        textViewJourneyReturn = findViewById(R.id.textViewJourneyReturn);
        textViewPriceReturn = findViewById(R.id.textViewPriceReturn);
        textViewDepartTimeReturn = findViewById(R.id.textViewDepartTimeReturn);
        textViewPrice = findViewById(R.id.textViewPrice);
        textViewDepartTime = findViewById(R.id.textViewDepartTime);
        textViewTotalFare = findViewById(R.id.txtView_total_fare);
        departureLayout = findViewById(R.id.departureLay);
        returnDepartureLayout = findViewById(R.id.departureLay1);
        returnLayout = findViewById(R.id.returnLayout);
        onwardFlights = new ArrayList<>();
        returnFlights = new ArrayList<>();
        onwardFlightsList = findViewById(R.id.flightsList);
        returnFlightsList = findViewById(R.id.flightsListReturn);
        bookFlightButton = findViewById(R.id.bookFlight);
        resetFlightButton = findViewById(R.id.resetFlight);
        noRoutesFoundLayout = findViewById(R.id.noroutesfound);
        noFlightsFoundText = findViewById(R.id.noflightsfound);
        modifyFiltersButton = findViewById(R.id.tv_modifyfilters);
        resultsHeaderLayout = findViewById(R.id.linearLayout5);
        lineView = findViewById(R.id.lineView);
        frameLayout = findViewById(R.id.fl);

    }

    @Override
    public void intializeEditableFields() {
        resetFlightButton.setText(getAppropriateLangText("resetrupaytrans"));
        resetFlightButton.setVisibility(View.GONE);
        noFlightsFoundText.setText(getAppropriateLangText("no_flights_found_modify"));
        modifyFiltersButton.setText(getAppropriateLangText("modifyfilters"));
        modifyFiltersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trip type 1 opens the filter screen straight away for the onward leg, with that
                // leg's fare range. Trip type 2 first asks which leg to filter, and any other trip
                // type does nothing. The toolbar filter item in onOptionsItemSelected routes the
                // same way.
                if (flightSearch.getTripType() == 1) {
                    Intent intent = new Intent(AvailableFlights.this, FlightsFilterActivityNew.class);
                    intent.putExtra("Departure", flightSearch.getFromAirportName());
                    intent.putExtra("Arrival", flightSearch.getToAirportName());
                    intent.putExtra("LowPrice", onwardMinPrice);
                    intent.putExtra("HighPrice", onwardMaxPrice);
                    startActivityForResult(intent, 100);
                } else if (flightSearch.getTripType() == 2) {
                    showFilterSelectionDialog();
                }

            }
        });
        resetFlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both active flags sends later header taps back to the full lists. The
                // refetch then rebuilds those lists from the server and, because it passes false,
                // hides the reset button again.
                onwardFilterActive = false;
                returnFilterActive = false;
                fetchAvailableFlights(false);
            }
        });
        bookFlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Booking is refused until the total-fare label has text and every needed leg is
                // picked. Trip type 1 needs isOnwardSelected, and trip type 2 needs both
                // isOnwardSelected and isReturnSelected. A header tap or a filter run clears its
                // leg's flag through resetFare, so the user must pick again afterwards.
                if (textViewTotalFare.getText().equals("")) {
                    Toast.makeText(AvailableFlights.this, getAppropriateLangText("error_select_flight"), Toast.LENGTH_SHORT).show();
                } else {

                    if ((flightSearch.tripType == 1) && !isOnwardSelected) {
                        Toast.makeText(AvailableFlights.this, getAppropriateLangText("error_select_flight"), Toast.LENGTH_SHORT).show();
                    } else if ((flightSearch.tripType == 2) && (!isOnwardSelected || !isReturnSelected)) {
                        Toast.makeText(AvailableFlights.this, getAppropriateLangText("error_select_flights"), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // Both branches start FlightJourneyDetailsActivity with the
                            // FlightSearch under flightsearch and the onward pick under
                            // onwardFlights. Only trip type 2 adds the return pick, under
                            // returnFlight.
                            if (flightSearch.getTripType() == 2) {
                                Intent intent = new Intent(AvailableFlights.this, FlightJourneyDetailsActivity.class);
                                intent.putExtra("flightsearch", flightSearch);
                                intent.putExtra("onwardFlights", selectedOnwardFlight);
                                intent.putExtra("returnFlight", selectedReturnFlight);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(AvailableFlights.this, FlightJourneyDetailsActivity.class);
                                intent.putExtra("flightsearch", flightSearch);
                                intent.putExtra("onwardFlights", selectedOnwardFlight);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        textViewPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new adapter is set below, so the onward pick is dropped first. resetFare(1)
                // zeroes onwardFare, clears isOnwardSelected and redraws the total.
                resetFare(1);
                // The flag is read before the sort method overwrites it, so taps alternate. From
                // the initial false, the first tap calls sortOnwardPriceUp (highest fare first)
                // and the second calls sortOnwardPriceDown (lowest fare first).
                if (onwardPriceSortedUp) {
                    sortOnwardPriceDown(onwardFilterActive);
                } else {

                    sortOnwardPriceUp(onwardFilterActive);
                }
                // onwardFilterActive picks the list that was just sorted: the filtered list after
                // an onward filter result, otherwise the full list. Both branches set the same
                // header colours and labels; only the list differs.
                if (onwardFilterActive) {
                    onwardAdapter = new DomesticOnwardFlightsAdapter(filteredOnwardFlights, AvailableFlights.this);
                    onwardFlightsList.setAdapter(onwardAdapter);
                    textViewPrice.setTextColor(getResources().getColor(R.color.accent));
                    textViewDepartTime.setTextColor(getResources().getColor(R.color.text_color));
                    textViewDepartTime.setText(getAppropriateLangText("departure"));

                } else {
                    onwardAdapter = new DomesticOnwardFlightsAdapter(onwardFlights, AvailableFlights.this);
                    onwardFlightsList.setAdapter(onwardAdapter);
                    textViewPrice.setTextColor(getResources().getColor(R.color.accent));
                    textViewDepartTime.setTextColor(getResources().getColor(R.color.text_color));
                    textViewDepartTime.setText(getAppropriateLangText("departure"));
                }


            }
        });
        textViewDepartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Departure time follows the same pattern. From the initial false, the first tap
                // runs sortOnwardDepartureUp, which puts the latest departures first, and the next
                // tap runs sortOnwardDepartureDown, which puts the earliest first.
                resetFare(1);
                if (onwardDepartureSortedUp) {
                    sortOnwardDepartureDown(onwardFilterActive);
                } else {
                    sortOnwardDepartureUp(onwardFilterActive);

                }
                if (onwardFilterActive) {
                    onwardAdapter = new DomesticOnwardFlightsAdapter(filteredOnwardFlights, AvailableFlights.this);
                    onwardFlightsList.setAdapter(onwardAdapter);
                    textViewDepartTime.setTextColor(getResources().getColor(R.color.accent));
                    textViewPrice.setTextColor(getResources().getColor(R.color.text_color));
                    textViewPrice.setText(getAppropriateLangText("price"));
                } else {
                    onwardAdapter = new DomesticOnwardFlightsAdapter(onwardFlights, AvailableFlights.this);
                    onwardFlightsList.setAdapter(onwardAdapter);
                    textViewDepartTime.setTextColor(getResources().getColor(R.color.accent));
                    textViewPrice.setTextColor(getResources().getColor(R.color.text_color));
                    textViewPrice.setText(getAppropriateLangText("price"));
                }

            }
        });
        textViewPriceReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // returnPriceSortedUp starts true, so the first tap here runs sortReturnPriceDown
                // (lowest fare first). The following tap runs sortReturnPriceUp (highest fare
                // first).
                resetFare(2);
                if (returnPriceSortedUp) {
                    sortReturnPriceDown(returnFilterActive);
                } else {
                    sortReturnPriceUp(returnFilterActive);
                }
                // Only a request-200 filter result sets returnFilterActive. After an onward
                // filter, this tap therefore sorts and shows the full returnFlights list.
                if (returnFilterActive) {
                    returnAdapter = new DomesticReturnFlightsAdapter(filteredReturnFlights, AvailableFlights.this);
                    returnFlightsList.setAdapter(returnAdapter);
                    textViewDepartTimeReturn.setTextColor(getResources().getColor(R.color.text_color));
                    textViewDepartTimeReturn.setText(getAppropriateLangText("departure"));
                    textViewPriceReturn.setTextColor(getResources().getColor(R.color.accent));
                } else {
                    returnAdapter = new DomesticReturnFlightsAdapter(returnFlights, AvailableFlights.this);
                    returnFlightsList.setAdapter(returnAdapter);
                    textViewDepartTimeReturn.setTextColor(getResources().getColor(R.color.text_color));
                    textViewDepartTimeReturn.setText(getAppropriateLangText("departure"));
                    textViewPriceReturn.setTextColor(getResources().getColor(R.color.accent));
                }

            }
        });
        textViewDepartTimeReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFare(2);
                // The first tap runs sortReturnDepartureUp, which puts the latest departure first.
                // The next tap runs sortReturnDepartureDown, which puts the earliest departure
                // first.
                if (returnDepartureSortedUp) {
                    sortReturnDepartureDown(returnFilterActive);
                } else {
                    sortReturnDepartureUp(returnFilterActive);
                }
                if (returnFilterActive) {
                    returnAdapter = new DomesticReturnFlightsAdapter(filteredReturnFlights, AvailableFlights.this);
                    returnFlightsList.setAdapter(returnAdapter);
                    textViewDepartTimeReturn.setTextColor(getResources().getColor(R.color.accent));
                    textViewPriceReturn.setTextColor(getResources().getColor(R.color.text_color));
                    textViewPriceReturn.setText(getAppropriateLangText("price"));
                } else {
                    returnAdapter = new DomesticReturnFlightsAdapter(returnFlights, AvailableFlights.this);
                    returnFlightsList.setAdapter(returnAdapter);
                    textViewDepartTimeReturn.setTextColor(getResources().getColor(R.color.accent));
                    textViewPriceReturn.setTextColor(getResources().getColor(R.color.text_color));
                    textViewPriceReturn.setText(getAppropriateLangText("price"));
                }
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (data != null) {
                try {
                    // Each result starts from scratch. The step markers and summary flags are
                    // cleared so nothing from an earlier filter run leaks into the chain in
                    // filterOnwardFlights.
                    onwardArrivalFiltered = false;
                    onwardDepartureFiltered = false;
                    returnArrivalFiltered = false;
                    returnDepartureFiltered = false;
                    onwardPriceFiltered = false;
                    returnPriceFiltered = false;
                    sortOptionEnabled = false;
                    stopsOptionEnabled = false;
                    filtersApplied = true;
                    // From now on only the onward leg counts as filtered, and header taps on the
                    // return leg use the full list.
                    onwardFilterActive = true;
                    returnFilterActive = false;
                    // getBoolean falls back to false, so a missing key counts as an unchecked
                    // option.
                    shortestDurationEnabled = data.getExtras().getBoolean("Is_Shortest_duration_Enabled", false);
                    earliestArrivalEnabled = data.getExtras().getBoolean("Is_Earliest_arrival_Enabled", false);
                    latestArrivalEnabled = data.getExtras().getBoolean("Is_Latest_arrival_Enabled", false);

                    nonStopEnabled = data.getExtras().getBoolean("Is_Non_Stop_Enabled", false);
                    singleStopEnabled = data.getExtras().getBoolean("Is_Single_Stop_Enabled", false);
                    twoPlusStopEnabled = data.getExtras().getBoolean("Is_Two_Plus_Stop_Enabled", false);

                    pricesAltered = data.getExtras().getBoolean("Is_Prices_Altered_Enabled", false);

                    arrivalTimeAltered = data.getExtras().getBoolean("Is_Arrival_Time_Altered", false);
                    departureTimeAltered = data.getExtras().getBoolean("Is_Departure_Time_Altered", false);

                    // Unlike the booleans, these strings have no default. A missing key stores
                    // null, and isTimeInRange then rejects every flight for that window.
                    minPrice = data.getExtras().getString("Min");
                    maxPrice = data.getExtras().getString("Max");

                    arrivalTimeMin = data.getExtras().getString("ArrivaltimerangeMin");
                    arrivalTimeMax = data.getExtras().getString("ArrivaltimerangeMax");

                    departureTimeMin = data.getExtras().getString("DeparturetimerangeMin");
                    departureTimeMax = data.getExtras().getString("DeparturetimerangeMax");

                    // For example, choosing only Earliest arrival sets sortOptionEnabled. Adding
                    // Non stop also sets stopsOptionEnabled, and filterOnwardFlights then sorts
                    // first and narrows by stops after that.
                    if (shortestDurationEnabled || earliestArrivalEnabled || latestArrivalEnabled) {
                        sortOptionEnabled = true;
                    }
                    if (nonStopEnabled || singleStopEnabled || twoPlusStopEnabled) {
                        stopsOptionEnabled = true;
                    }
                    // If no sort, stop, price or time option came back, the filter counts as
                    // cleared. Both active flags drop and the flights are fetched again, which
                    // hides the reset button.
                    if (!sortOptionEnabled && !stopsOptionEnabled && !pricesAltered && !arrivalTimeAltered && !departureTimeAltered) {
                        onwardFilterActive = false;
                        returnFilterActive = false;
                        fetchAvailableFlights(false);
                    } else {
                        // Otherwise the reset button is shown and the onward pipeline runs.
                        // filterOnwardFlights has its own outer try, and this one only wraps the
                        // call.
                        resetFlightButton.setVisibility(View.VISIBLE);
                        try {
                            filterOnwardFlights();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 200) {
            // This block mirrors the request-100 block for the return leg: returnFilterActive is
            // set instead, and filterReturnFlights does the narrowing.
            if (data != null) {
                try {
                    onwardArrivalFiltered = false;
                    onwardDepartureFiltered = false;
                    returnArrivalFiltered = false;
                    returnDepartureFiltered = false;
                    onwardPriceFiltered = false;
                    returnPriceFiltered = false;
                    sortOptionEnabled = false;
                    stopsOptionEnabled = false;
                    filtersApplied = true;
                    onwardFilterActive = false;
                    returnFilterActive = true;
                    shortestDurationEnabled = data.getExtras().getBoolean("Is_Shortest_duration_Enabled", false);
                    earliestArrivalEnabled = data.getExtras().getBoolean("Is_Earliest_arrival_Enabled", false);
                    latestArrivalEnabled = data.getExtras().getBoolean("Is_Latest_arrival_Enabled", false);

                    nonStopEnabled = data.getExtras().getBoolean("Is_Non_Stop_Enabled", false);
                    singleStopEnabled = data.getExtras().getBoolean("Is_Single_Stop_Enabled", false);
                    twoPlusStopEnabled = data.getExtras().getBoolean("Is_Two_Plus_Stop_Enabled", false);
                    pricesAltered = data.getExtras().getBoolean("Is_Prices_Altered_Enabled", false);
                    arrivalTimeAltered = data.getExtras().getBoolean("Is_Arrival_Time_Altered", false);
                    departureTimeAltered = data.getExtras().getBoolean("Is_Departure_Time_Altered", false);

                    minPrice = data.getExtras().getString("Min");
                    maxPrice = data.getExtras().getString("Max");

                    arrivalTimeMin = data.getExtras().getString("ArrivaltimerangeMin");
                    arrivalTimeMax = data.getExtras().getString("ArrivaltimerangeMax");

                    departureTimeMin = data.getExtras().getString("DeparturetimerangeMin");
                    departureTimeMax = data.getExtras().getString("DeparturetimerangeMax");

                    if (shortestDurationEnabled || earliestArrivalEnabled || latestArrivalEnabled) {
                        sortOptionEnabled = true;
                    }
                    if (nonStopEnabled || singleStopEnabled || twoPlusStopEnabled) {
                        stopsOptionEnabled = true;
                    }
                    if (!sortOptionEnabled && !stopsOptionEnabled && !pricesAltered && !arrivalTimeAltered && !departureTimeAltered) {
                        onwardFilterActive = false;
                        returnFilterActive = false;
                        fetchAvailableFlights(false);
                    } else {
                        resetFlightButton.setVisibility(View.VISIBLE);
                        filterReturnFlights();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        gv = (GlobalClass) getApplicationContext();
        if (gv.getUserDetails() == null) {
            gv.setLoginStatus("no");
            gotoDashBoard();
            return;
        }
        setContentView(getView());

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(isToolBarBackButton());
        setTitle(pageTitle() == null ? getResources().getString(R.string.app_name) : pageTitle());
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_backarrow__1_);
        drawable.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.primary), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);


        findViews();
        intializeEditableFields();
        activityLoaded();
        try {

            // The FlightSearch from the launching Intent drives the whole screen. Its route and
            // journey date fill the header, it supplies every request field, and its trip type
            // chooses between the one-way and round-trip paths.
            flightSearch = (FlightSearch) getIntent().getParcelableExtra("flightsearch");
            textViewDate.setText(flightSearch.getJourneyDate());
            textViewJourney.setText(flightSearch.getSource() + " - " + flightSearch.getDestination());
            // The first fetch passes false, so a successful result leaves the reset button hidden.
            fetchAvailableFlights(false);


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The subtitle is the traveller count: 2 adults, 1 child and 0 infants give "3
        // Traveller(s)".
        getSupportActionBar().setSubtitle(String.valueOf(this.flightSearch.getAdults() + this.flightSearch.getChildrens() + this.flightSearch.getInfants()) + " " + "Traveller(s)");
    }

    /**
     * Inflates the flight_filter menu but returns true only on API 24 (Android N) and later;
     * returning false keeps the menu from being shown on older versions. The filter steps reached
     * from this menu use java.util.stream, which arrived in API 24.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.flight_filter, menu);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Releases the two full lists and the search object. The filtered lists and the selected
     * flights are left as they are.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        onwardFlights = null;
        returnFlights = null;
        flightSearch = null;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the trips_filter item is handled here; every other item, such as the up arrow, goes
        // to the base class. Routing by trip type matches the modify filters button.
        if (id != R.id.trips_filter) return super.onOptionsItemSelected(item);
        try {
            if (flightSearch.getTripType() == 1) {
                Intent intent = new Intent(this, FlightsFilterActivityNew.class);
                intent.putExtra("Departure", flightSearch.getFromAirportName());
                intent.putExtra("Arrival", flightSearch.getToAirportName());
                intent.putExtra("LowPrice", onwardMinPrice);
                intent.putExtra("HighPrice", onwardMaxPrice);

                startActivityForResult(intent, 100);
            } else if (flightSearch.getTripType() == 2) {
                showFilterSelectionDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Receives the onward pick from DomesticOnwardFlightsAdapter. The flag and the flight are
     * stored first, then totalPrice is parsed with Double.parseDouble. A non-numeric price
     * therefore throws with isOnwardSelected already true and onwardFare left at 0.0.
     */
    @Override
    public void onFlightSelected(int position, String totalPrice, DomesticOnwardFlights flight) {
        isOnwardSelected = true;
        onwardFare = 0.0;
        selectedOnwardFlight = flight;
        onwardFare = Double.parseDouble(totalPrice);
        updateTotalFare(onwardFare, returnFare);
    }

    /**
     * Receives the return pick from DomesticReturnFlightsAdapter and follows the same steps as the
     * onward overload. Example: onward 4500.0 and then return 3899.5 make updateTotalFare show
     * 8399.5.
     */
    @Override
    public void onFlightSelected(int position, String totalPrice, DomesticReturnFlights flight) {

        isReturnSelected = true;
        returnFare = 0.0;
        selectedReturnFlight = flight;
        returnFare = Double.parseDouble(totalPrice);
        updateTotalFare(onwardFare, returnFare);

    }

    /**
     * Forgets one leg's pick: 1 is onward, 2 is return, and any other value only redraws the
     * total. The selected flight objects are kept; clearing the flag is what stops booking.
     */
    public void resetFare(int i) {
        if (i == 1) {
            onwardFare = 0.0;
            isOnwardSelected = false;
        } else if (i == 2) {
            returnFare = 0.0;
            isReturnSelected = false;
        }
        updateTotalFare(onwardFare, returnFare);
    }

    /**
     * Shows the full onward list. It reveals the header rows, hides the no-routes view and
     * attaches a new adapter with a fresh LinearLayoutManager.
     */
    public void showOnwardFlights() {
        departureLayout.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
        resultsHeaderLayout.setVisibility(View.VISIBLE);
        noRoutesFoundLayout.setVisibility(View.GONE);
        onwardAdapter = new DomesticOnwardFlightsAdapter(onwardFlights, this);
        onwardFlightsList.setLayoutManager(new LinearLayoutManager(this));
        // showOnwardFlights runs after every successful fetch, so the divider is added only while
        // the list has no decoration. Without this check, each refetch would stack another
        // divider.
        if (onwardFlightsList.getItemDecorationCount() == 0) {
            onwardFlightsList.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(this, 1));
        }
        onwardFlightsList.setAdapter(onwardAdapter);
        // The listener is set after the adapter is attached; it is what routes row taps into
        // onFlightSelected.
        onwardAdapter.setListener((DomesticOnwardFlightsAdapter.OnFlightSelectedListener) this);
    }

    /**
     * Shows the full return list with the reversed route (destination - source) and the return
     * date. It is called only for trip type 2, and only after a non-empty onward result.
     */
    public void showReturnFlights() {
        returnDepartureLayout.setVisibility(View.VISIBLE);
        returnLayout.setVisibility(View.VISIBLE);
        noRoutesFoundLayout.setVisibility(View.GONE);
        textViewDateReturn.setText(String.valueOf(flightSearch.getReturnDate()));
        textViewJourneyReturn.setText(flightSearch.getDestination() + " - " + flightSearch.getSource());
        returnAdapter = new DomesticReturnFlightsAdapter(returnFlights, this);
        returnFlightsList.setLayoutManager(new LinearLayoutManager(this));
        // Uses the same one-divider guard as the onward list, since this also runs on every
        // round-trip fetch.
        if (returnFlightsList.getItemDecorationCount() == 0) {
            returnFlightsList.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(this, 1));
        }
        returnFlightsList.setAdapter(returnAdapter);
        returnAdapter.setListener((DomesticReturnFlightsAdapter.OnReturnFlightSelectedListener) this);
    }

    /**
     * Asks which leg of a round trip to filter. The radio group starts on onward and
     * returnFilterChosen is reset to false each time the dialog opens, so an earlier return choice
     * does not carry over.
     */
    public void showFilterSelectionDialog() {

        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialog.setCancelable(false);
        View addView = AvailableFlights.this.getLayoutInflater().inflate(R.layout.layout_for_onward_and_return_flights, null);
        dialog.setView(addView);
        // The later setCancelable(true) is the value the dialog is created with, so it can be
        // cancelled without starting a filter.
        dialog.setCancelable(true);
        CustomTextView head = addView.findViewById(R.id.reminderHead);

        RadioGroup radio = addView.findViewById(R.id.rGrp_arrival);
        RadioButton onward_Flight = addView.findViewById(R.id.onward_Flight);
        RadioButton return_Flight = addView.findViewById(R.id.return_Flight);


        CustomAppCompatButton btnCancel = addView.findViewById(R.id.btnCancel);
        CustomAppCompatButton btnconfirm = addView.findViewById(R.id.btnConfirm);

        head.setText(getAppropriateLangText("selectFlight_filter"));
        btnconfirm.setText(getAppropriateLangText("proceed"));
        btnCancel.setText(getAppropriateLangText("Cancel"));

        // Onward is preselected to match the reset flag below. Confirming without touching the
        // radios therefore filters the onward leg.
        onward_Flight.setChecked(true);
        returnFilterChosen = false;

        final androidx.appcompat.app.AlertDialog dialog1 = dialog.create();
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.onward_Flight) {
                    returnFilterChosen = false;
                } else if (checkedId == R.id.return_Flight) {
                    returnFilterChosen = true;
                }
            }
        });


        btnconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();

                // For the return leg the airports are swapped, because that leg departs from the
                // destination, and the return fare range is sent. The request code tells
                // onActivityResult which pipeline to run.
                if (returnFilterChosen) {
                    Intent intent = new Intent(AvailableFlights.this, FlightsFilterActivityNew.class);
                    intent.putExtra("Departure", flightSearch.getToAirportName());
                    intent.putExtra("Arrival", flightSearch.getFromAirportName());
                    intent.putExtra("LowPrice", returnMinPrice);
                    intent.putExtra("HighPrice", returnMaxPrice);
                    startActivityForResult(intent, 200);
                } else {
                    Intent intent = new Intent(AvailableFlights.this, FlightsFilterActivityNew.class);
                    intent.putExtra("Departure", flightSearch.getFromAirportName());
                    intent.putExtra("Arrival", flightSearch.getToAirportName());
                    intent.putExtra("LowPrice", onwardMinPrice);
                    intent.putExtra("HighPrice", onwardMaxPrice);
                    startActivityForResult(intent, 100);
                }
            }
        });

        btnCancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
        dialog1.show();
    }

    /**
     * Orders fares lowest first with an ascending Double compare and sets the downarrowprice
     * label. When i is true the filtered list is sorted, and the full onwardFlights list is sorted
     * in every case as well.
     */
    public void sortOnwardPriceDown(boolean i) {
        onwardPriceSortedUp = false;
        textViewPrice.setText(getAppropriateLangText("downarrowprice"));
        if (i) {
            Collections.sort(filteredOnwardFlights, new Comparator<DomesticOnwardFlights>() {
                @Override
                public int compare(DomesticOnwardFlights flight1, DomesticOnwardFlights flight2) {
                    FareDetails lhs = flight1.getFareDetails();
                    FareDetails rhs = flight2.getFareDetails();
                    // TotalFare is parsed as a double on every comparison, so a non-numeric fare
                    // makes Collections.sort throw.
                    return Double.valueOf(Double.parseDouble(lhs.getTotalFare())).compareTo(Double.parseDouble(rhs.getTotalFare()));
                }
            });

        }
        Collections.sort(onwardFlights, new Comparator<DomesticOnwardFlights>() {
            @Override
            public int compare(DomesticOnwardFlights flight1, DomesticOnwardFlights flight2) {
                FareDetails lhs = flight1.getFareDetails();
                FareDetails rhs = flight2.getFareDetails();
                return Double.valueOf(Double.parseDouble(lhs.getTotalFare())).compareTo(Double.parseDouble(rhs.getTotalFare()));
            }
        });
    }

    /**
     * Puts the lowest fare first, on the filtered list when i is true and on the full list
     * otherwise. Only one list is sorted per call.
     */
    public void sortReturnPriceDown(boolean i) {
        returnPriceSortedUp = false;
        textViewPriceReturn.setText(getAppropriateLangText("downarrowprice"));
        if (i) {
            Collections.sort(filteredReturnFlights, new Comparator<DomesticReturnFlights>() {
                @Override
                public int compare(DomesticReturnFlights flight1, DomesticReturnFlights flight2) {
                    FareDetails lhs = flight1.getFareDetails();
                    FareDetails rhs = flight2.getFareDetails();
                    return Double.valueOf(Double.parseDouble(lhs.getTotalFare())).compareTo(Double.parseDouble(rhs.getTotalFare()));
                }
            });

        } else {
            Collections.sort(returnFlights, new Comparator<DomesticReturnFlights>() {
                @Override
                public int compare(DomesticReturnFlights flight1, DomesticReturnFlights flight2) {
                    FareDetails lhs = flight1.getFareDetails();
                    FareDetails rhs = flight2.getFareDetails();
                    return Double.valueOf(Double.parseDouble(lhs.getTotalFare())).compareTo(Double.parseDouble(rhs.getTotalFare()));
                }
            });
        }
    }

    /**
     * Puts the earliest departure first, keyed on the first segment's DepartureDateTime. Each
     * comparison rewrites both values with parseTime and hands the slash form to the deprecated
     * Date(String) parser, so a sort of n flights parses dates about 2·n·log n times.
     */
    public void sortOnwardDepartureDown(boolean isFilterApplied) {
        onwardDepartureSortedUp = false;
        textViewDepartTime.setText(getAppropriateLangText("downarrowdeparture"));
        if (isFilterApplied) {
            Collections.sort(filteredOnwardFlights, new Comparator<DomesticOnwardFlights>() {
                @Override
                public int compare(DomesticOnwardFlights flight1, DomesticOnwardFlights flight2) {
                    Date date1, date2;
                    ArrayList<FlightSegments> segments1 = flight1.getFlightSegments();
                    ArrayList<FlightSegments> segments2 = flight2.getFlightSegments();
                    date1 = new Date(parseTime(segments1.get(0).getDepartureDateTime()));
                    date2 = new Date(parseTime(segments2.get(0).getDepartureDateTime()));

                    return date1.compareTo(date2);
                }
            });


        } else {
            Collections.sort(onwardFlights, new Comparator<DomesticOnwardFlights>() {
                @Override
                public int compare(DomesticOnwardFlights flight1, DomesticOnwardFlights flight2) {
                    Date date1, date2;
                    ArrayList<FlightSegments> segments1 = flight1.getFlightSegments();
                    ArrayList<FlightSegments> segments2 = flight2.getFlightSegments();
                    date1 = new Date(parseTime(segments1.get(0).getDepartureDateTime()));
                    date2 = new Date(parseTime(segments2.get(0).getDepartureDateTime()));
                    return date1.compareTo(date2);

                }
            });
        }
    }

    /**
     * Puts the latest departure first, because the comparator compares date2 to date1, the reverse
     * of sortOnwardDepartureDown.
     */
    public void sortOnwardDepartureUp(boolean isFilterApplied) {
        onwardDepartureSortedUp = true;
        textViewDepartTime.setText(getAppropriateLangText("uparrowdeparture"));
        if (isFilterApplied) {
            Collections.sort(filteredOnwardFlights, new Comparator<DomesticOnwardFlights>() {
                @Override
                public int compare(DomesticOnwardFlights flight1, DomesticOnwardFlights flight2) {
                    Date date1, date2;
                    ArrayList<FlightSegments> segments1 = flight1.getFlightSegments();
                    ArrayList<FlightSegments> segments2 = flight2.getFlightSegments();
                    date1 = new Date(parseTime(segments1.get(0).getDepartureDateTime()));
                    date2 = new Date(parseTime(segments2.get(0).getDepartureDateTime()));
                    return date2.compareTo(date1);

                }
            });

        } else {
            Collections.sort(onwardFlights, new Comparator<DomesticOnwardFlights>() {
                @Override
                public int compare(DomesticOnwardFlights flight1, DomesticOnwardFlights flight2) {
                    Date date1, date2;
                    ArrayList<FlightSegments> segments1 = flight1.getFlightSegments();
                    ArrayList<FlightSegments> segments2 = flight2.getFlightSegments();
                    date1 = new Date(parseTime(segments1.get(0).getDepartureDateTime()));
                    date2 = new Date(parseTime(segments2.get(0).getDepartureDateTime()));
                    return date2.compareTo(date1);

                }
            });
        }
    }

    /**
     * Puts the latest return departure first. The full returnFlights list is sorted every time,
     * and the filtered list is sorted as well when isFilterApplied is true.
     */
    public void sortReturnDepartureUp(boolean isFilterApplied) {
        returnDepartureSortedUp = true;
        textViewDepartTimeReturn.setText(getAppropriateLangText("uparrowdeparture"));
        if (isFilterApplied) {

            Collections.sort(filteredReturnFlights, new Comparator<DomesticReturnFlights>() {
                @Override
                public int compare(DomesticReturnFlights flight1, DomesticReturnFlights flight2) {
                    Date date1, date2;
                    ArrayList<FlightSegments> segments1 = flight1.getFlightSegments();
                    ArrayList<FlightSegments> segments2 = flight2.getFlightSegments();
                    date1 = new Date(parseTime(segments1.get(0).getDepartureDateTime()));
                    date2 = new Date(parseTime(segments2.get(0).getDepartureDateTime()));
                    return date2.compareTo(date1);

                }
            });
        }

        Collections.sort(returnFlights, new Comparator<DomesticReturnFlights>() {
            @Override
            public int compare(DomesticReturnFlights flight1, DomesticReturnFlights flight2) {
                Date date1, date2;
                ArrayList<FlightSegments> segments1 = flight1.getFlightSegments();
                ArrayList<FlightSegments> segments2 = flight2.getFlightSegments();
                date1 = new Date(parseTime(segments1.get(0).getDepartureDateTime()));
                date2 = new Date(parseTime(segments2.get(0).getDepartureDateTime()));
                return date2.compareTo(date1);
            }
        });

    }

    /**
     * Puts the earliest return departure first, on only the filtered list or only the full list
     * depending on isFilterApplied.
     */
    public void sortReturnDepartureDown(boolean isFilterApplied) {
        returnDepartureSortedUp = false;
        textViewDepartTimeReturn.setText(getAppropriateLangText("downarrowdeparture"));
        if (isFilterApplied) {
            Collections.sort(filteredReturnFlights, new Comparator<DomesticReturnFlights>() {
                @Override
                public int compare(DomesticReturnFlights flight1, DomesticReturnFlights flight2) {
                    Date date1, date2;
                    ArrayList<FlightSegments> segments1 = flight1.getFlightSegments();
                    ArrayList<FlightSegments> segments2 = flight2.getFlightSegments();
                    date1 = new Date(parseTime(segments1.get(0).getDepartureDateTime()));
                    date2 = new Date(parseTime(segments2.get(0).getDepartureDateTime()));
                    return date1.compareTo(date2);

                }
            });
        } else {
            Collections.sort(returnFlights, new Comparator<DomesticReturnFlights>() {
                @Override
                public int compare(DomesticReturnFlights flight1, DomesticReturnFlights flight2) {
                    Date date1, date2;
                    ArrayList<FlightSegments> segments1 = flight1.getFlightSegments();
                    ArrayList<FlightSegments> segments2 = flight2.getFlightSegments();
                    date1 = new Date(parseTime(segments1.get(0).getDepartureDateTime()));
                    date2 = new Date(parseTime(segments2.get(0).getDepartureDateTime()));
                    return date1.compareTo(date2);

                }
            });
        }
    }

    /**
     * Puts the highest fare first: fare1 belongs to flight1 but is the argument of compareTo,
     * which reverses the order. Fares 3100, 5150 and 4200 come out as 5150, 4200, 3100.
     */
    public void sortOnwardPriceUp(boolean i) {
        onwardPriceSortedUp = true;
        textViewPrice.setText(getAppropriateLangText("uparrowprice"));
        if (i) {
            Collections.sort(filteredOnwardFlights, new Comparator<DomesticOnwardFlights>() {
                @Override
                public int compare(DomesticOnwardFlights flight1, DomesticOnwardFlights flight2) {
                    FareDetails lhs = flight1.getFareDetails();
                    FareDetails rhs = flight2.getFareDetails();
                    Double fare1 = Double.parseDouble(lhs.getTotalFare());
                    return Double.valueOf(Double.parseDouble(rhs.getTotalFare())).compareTo(fare1);
                }
            });
        } else {
            Collections.sort(onwardFlights, new Comparator<DomesticOnwardFlights>() {
                @Override
                public int compare(DomesticOnwardFlights flight1, DomesticOnwardFlights flight2) {
                    FareDetails lhs = flight1.getFareDetails();
                    FareDetails rhs = flight2.getFareDetails();
                    Double fare1 = Double.parseDouble(lhs.getTotalFare());
                    return Double.valueOf(Double.parseDouble(rhs.getTotalFare())).compareTo(fare1);
                }
            });
        }
    }

    /**
     * Puts the highest return fare first, on either the filtered list or the full list.
     */
    public void sortReturnPriceUp(boolean i) {
        returnPriceSortedUp = true;
        textViewPriceReturn.setText(getAppropriateLangText("uparrowprice"));
        if (i) {
            Collections.sort(filteredReturnFlights, new Comparator<DomesticReturnFlights>() {
                @Override
                public int compare(DomesticReturnFlights flight1, DomesticReturnFlights flight2) {
                    FareDetails lhs = flight1.getFareDetails();
                    FareDetails rhs = flight2.getFareDetails();
                    Double fare1 = Double.parseDouble(lhs.getTotalFare());
                    return Double.valueOf(Double.parseDouble(rhs.getTotalFare())).compareTo(fare1);
                }
            });


        } else {
            Collections.sort(returnFlights, new Comparator<DomesticReturnFlights>() {
                @Override
                public int compare(DomesticReturnFlights flight1, DomesticReturnFlights flight2) {
                    FareDetails lhs = flight1.getFareDetails();
                    FareDetails rhs = flight2.getFareDetails();
                    Double fare1 = Double.parseDouble(lhs.getTotalFare());
                    return Double.valueOf(Double.parseDouble(rhs.getTotalFare())).compareTo(fare1);
                }
            });
        }
    }


    /**
     * Reads the date and time joined by "T" and rewrites them with slashes, keeping the
     * month-before-day order. It returns an empty string when parsing fails, and the callers' new
     * Date(...) cannot read that.
     */
    public String parseTime(String date) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        Date sampledate = null;
        String newDate = "";
        date = date.replace("T", " ");
        try {
            // The input pattern requires seconds. A value without them fails to parse, and the
            // method falls through to the empty result.
            sampledate = inputFormat.parse(date);
            inputPattern = "yyyy/MM/dd HH:mm:ss";
            inputFormat = new SimpleDateFormat(inputPattern);
            newDate = inputFormat.format(sampledate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return newDate;
    }


    /**
     * Sends the search for the current FlightSearch and, when the reply arrives, replaces both
     * full lists and shows them. formNormalRequest and formFinalRequest turn the XML document into
     * the two strings VolleyCallBackRequest takes, and the reply comes back in
     * processFinalResponse. isFilterApplied only decides the reset button's visibility, and every
     * call in this class passes false.
     */
    public void fetchAvailableFlights(boolean isFilterApplied) {
        try {
            Document docS = getFullyFormedDoc();
            TA.setAttribute("type", "Available_Flights");
            Element machineId = docS.createElement("Machine_Id");
            machineId.appendChild(docS.createTextNode(gv.getMachineId()));
            TA.appendChild(machineId);
            Element mobile_num = docS.createElement("Mobile_num");
            mobile_num.appendChild(docS.createTextNode(gv.getMobileNumber()));
            TA.appendChild(mobile_num);
            Element Session_Id = docS.createElement("Session_Id");
            Session_Id.appendChild(docS.createTextNode(gv.getSessionId()));
            TA.appendChild(Session_Id);
            Element from = docS.createElement("source");
            from.appendChild(docS.createTextNode(flightSearch.getSource()));
            TA.appendChild(from);
            Element to = docS.createElement("destination");
            to.appendChild(docS.createTextNode(flightSearch.getDestination()));
            TA.appendChild(to);
            Element journeyDate = docS.createElement("journeyDate");
            journeyDate.appendChild(docS.createTextNode(flightSearch.getJourneyDate()));
            TA.appendChild(journeyDate);
            Element tripType = docS.createElement("tripType");
            tripType.appendChild(docS.createTextNode(String.valueOf(flightSearch.getTripType())));
            TA.appendChild(tripType);
            Element flightType = docS.createElement("flightType");
            flightType.appendChild(docS.createTextNode(String.valueOf(flightSearch.getFlightType())));
            TA.appendChild(flightType);
            Element adults = docS.createElement("adults");
            adults.appendChild(docS.createTextNode(String.valueOf(flightSearch.getAdults())));
            TA.appendChild(adults);
            Element children = docS.createElement("children");
            children.appendChild(docS.createTextNode(String.valueOf(flightSearch.getChildrens())));
            TA.appendChild(children);
            Element infants = docS.createElement("infants");
            infants.appendChild(docS.createTextNode(String.valueOf(flightSearch.getInfants())));
            TA.appendChild(infants);
            Element travelClass = docS.createElement("travelClass");
            travelClass.appendChild(docS.createTextNode(flightSearch.getTravelClass()));
            TA.appendChild(travelClass);
            Element userType = docS.createElement("userType");
            userType.appendChild(docS.createTextNode(String.valueOf(flightSearch.getUserType())));
            TA.appendChild(userType);
            // returnDate is sent for every trip type, with whatever value FlightSearch holds.
            Element returnDate = docS.createElement("returnDate");
            returnDate.appendChild(docS.createTextNode(flightSearch.getReturnDate()));
            TA.appendChild(returnDate);
            String normalRequest = formNormalRequest(docS);
            System.out.println(normalRequest);
            String finalRequest = formFinalRequest(normalRequest);
            // processFinalResponse receives the body, the response code and a process type, which
            // this handler does not use.
            VolleyCallBackRequest callBackRequest = new VolleyCallBackRequest(finalRequest, normalRequest, this);
            callBackRequest.setResponseListener(new FinalResponseListener() {
                @Override
                public void processFinalResponse(String responseData, String responseCode, int processType) {

                    try {
                        // Only a responseCode of exactly four characters takes the success path.
                        // Any other length is shown to the user from the response's "Message"
                        // field.
                        if (responseCode.length() == 4) {
                            // On success the body must hold a Response object with both the
                            // DomesticOnwardFlights and the DomesticReturnFlights arrays.
                            // getJSONObject or getJSONArray throws if either is missing, and the
                            // catch below then leaves the earlier lists and screen unchanged.
                            JSONObject jsonObject = new JSONObject(responseData);
                            JSONObject response = jsonObject.getJSONObject("Response");
                            JSONArray DomesticOnwardFlights = response.getJSONArray("DomesticOnwardFlights");
                            JSONArray DomesticReturnFlights = response.getJSONArray("DomesticReturnFlights");
                            GsonBuilder gsonb = new GsonBuilder();
                            gsonb.serializeNulls();
                            Gson gson = gsonb.create();
                            Type domesticOnwardListType = new TypeToken<ArrayList<DomesticOnwardFlights>>() {
                            }.getType();
                            Type domesticReturnListType = new TypeToken<ArrayList<DomesticReturnFlights>>() {
                            }.getType();
                            // Gson builds fresh lists, so these assignments replace the list
                            // objects rather than refilling the old ones.
                            onwardFlights = gson.fromJson(DomesticOnwardFlights.toString(), domesticOnwardListType);
                            returnFlights = gson.fromJson(DomesticReturnFlights.toString(), domesticReturnListType);

                            if (!onwardFlights.isEmpty()) {
                                // The raw onward array is cached in GlobalClass. Both filter
                                // methods rebuild the lists from these cached arrays, so every
                                // filter run starts from this server result rather than from a
                                // sorted or filtered copy.
                                gv.setOnwardFlightsJson(DomesticOnwardFlights);
                                showOnwardFlights();
                                // The return list is shown and cached only for trip type 2. For a
                                // one-way search, getReturnFlightsJson keeps whatever was stored
                                // earlier.
                                if (flightSearch.getTripType() == 2) {
                                    gv.setReturnFlightsJson(DomesticReturnFlights);
                                    showReturnFlights();
                                    updateReturnPriceRange();

                                }
                                // The reset button's visibility follows the argument only when
                                // onward flights were found; on an empty result it stays as it
                                // was.
                                if (isFilterApplied) {
                                    resetFlightButton.setVisibility(View.VISIBLE);
                                } else {
                                    resetFlightButton.setVisibility(View.GONE);

                                }
                            } else {
                                // An empty onward list only shows an alert, and the list views
                                // stay as they were, even for a round trip that has return
                                // flights.
                                pop.showAlertDialog(AvailableFlights.this, getAppropriateLangText("oops"), "No flights Found on this route", false);
                            }
                            // Runs after both branches. It sorts the same onwardFlights object
                            // that showOnwardFlights just gave the adapter. With an empty list,
                            // findOnwardMinPrice throws on get(0), updateOnwardPriceRange catches
                            // the exception, and the earlier bounds stay.
                            updateOnwardPriceRange();
                        } else {
                            // A response code of any other length carries its reason in Message,
                            // which is shown as it is.
                            JSONObject jsonObject = new JSONObject(responseData);
                            pop.showAlertDialog(AvailableFlights.this, getAppropriateLangText("oops"), jsonObject.getString("Message"), false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the minimum and then the maximum, each sorting onwardFlights in place, so the list is
     * left with the highest fare first. If the min step fails, the max step is skipped too.
     */
    private void updateOnwardPriceRange() {
        try {
            findOnwardMinPrice();
            findOnwardMaxPrice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes the return-leg bounds in the same order and with the same in-place sorting of
     * returnFlights. It is called only for trip type 2.
     */
    private void updateReturnPriceRange() {
        try {
            findReturnMinPrice();
            findReturnMaxPrice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // journey duration in minutes, ignoring whole days
    public long calculateDuration(String depDateTime, String arrDateTime) {
        // Example on API 26 and later: 06:00:00 to 08:45:00 on the same day is 9,900,000 ms, which
        // is 2 hours and 45 minutes, so the result is 165. A span of 26 h 15 min gives 2 hours (26
        // mod 24) and 15 minutes, so 135. Unparseable input leaves millis at 0 and returns 0.
        long millis = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            try {
                LocalDateTime departureDate = LocalDateTime.parse(depDateTime.replace("T", " "), formatter);
                LocalDateTime arrivalDate = LocalDateTime.parse(arrDateTime.replace("T", " "), formatter);
                Duration duration = Duration.between(departureDate, arrivalDate);
                // Math.abs makes the order of the two arguments irrelevant on API 26 and later.
                millis = Math.abs(duration.toMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Below API 26 java.time is not available, so pop.convertDateFormat first rewrites
            // both values from yyyy-MM-dd'T'HH:mm:ss into the dd-MM-yyyy form this parser reads.
            // The difference on this path is not made absolute, so an arrival before the departure
            // gives negative hours and minutes.
            String inputPattern = "dd-MM-yyyy HH:mm:ss";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(inputPattern);
            try {
                depDateTime = pop.convertDateFormat(depDateTime, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy HH:mm:ss");
                Date sampledate = simpleDateFormat.parse(depDateTime);
                arrDateTime = pop.convertDateFormat(arrDateTime, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy HH:mm:ss");
                Date sampledate1 = simpleDateFormat.parse(arrDateTime);
                long diff = sampledate1.getTime() - sampledate.getTime();
                millis = diff;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long seconds = 0;
        long diffInHours = 0;
        long diffInDays = 0;
        long diffInMinutes = 0;
        try {
            // Integer division drops the remainders. Days and seconds are printed to standard
            // output but are not part of the returned value.
            diffInHours = (millis / (1000 * 60 * 60)) % 24;
            seconds = (millis / 1000) % 60;
            diffInMinutes = (millis / (1000 * 60)) % 60;
            diffInHours = (millis / (1000 * 60 * 60)) % 24;
            diffInDays = millis / (1000 * 60 * 60 * 24);
            System.out.print(diffInDays + " days, ");
            System.out.print(diffInHours + " hours, ");
            System.out.print(diffInMinutes + " minutes, ");
            System.out.print(seconds + " seconds.");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        // On API 26 and later the result stays within 0 to 1,439, so the int casts in the duration
        // comparators cannot overflow.
        return (diffInHours * 60) + diffInMinutes;
    }

    /**
     * Sorts onwardFlights ascending by TotalFare and takes the first entry's fare, and the list
     * stays reordered. Fares 4200, 3100 and 5150 sort to 3100, 4200, 5150 and give 3100. On an
     * empty list, get(0) throws IndexOutOfBoundsException.
     */
    public Double findOnwardMinPrice() {
        Collections.sort(onwardFlights, new Comparator<DomesticOnwardFlights>() {
            @Override
            public int compare(DomesticOnwardFlights flight1, DomesticOnwardFlights flight2) {
                FareDetails lhs = flight1.getFareDetails();
                FareDetails rhs = flight2.getFareDetails();
                return Double.valueOf(Double.parseDouble(lhs.getTotalFare())).compareTo(Double.parseDouble(rhs.getTotalFare()));
            }
        });
        onwardMinPrice = Double.valueOf(onwardFlights.get(0).getFareDetails().getTotalFare());
        return onwardMinPrice;
    }

    /**
     * Sorts onwardFlights descending and takes the first entry. The same fares give 5150 and leave
     * the list as 5150, 4200, 3100.
     */
    public Double findOnwardMaxPrice() {
        Collections.sort(onwardFlights, new Comparator<DomesticOnwardFlights>() {
            @Override
            public int compare(DomesticOnwardFlights flight1, DomesticOnwardFlights flight2) {
                FareDetails lhs = flight1.getFareDetails();
                FareDetails rhs = flight2.getFareDetails();
                Double lPrice = Double.parseDouble(lhs.getTotalFare());
                return Double.valueOf(Double.parseDouble(rhs.getTotalFare())).compareTo(lPrice);
            }
        });
        onwardMaxPrice = Double.valueOf(onwardFlights.get(0).getFareDetails().getTotalFare());
        return onwardMaxPrice;
    }

    /**
     * Finds the return-leg minimum with the same in-place ascending sort of returnFlights. It
     * fails in the same way on an empty list.
     */
    public Double findReturnMinPrice() {
        Collections.sort(returnFlights, new Comparator<DomesticReturnFlights>() {
            @Override
            public int compare(DomesticReturnFlights flight1, DomesticReturnFlights flight2) {
                FareDetails lhs = flight1.getFareDetails();
                FareDetails rhs = flight2.getFareDetails();
                return Double.valueOf(Double.parseDouble(lhs.getTotalFare())).compareTo(Double.parseDouble(rhs.getTotalFare()));
            }
        });
        returnMinPrice = Double.valueOf(returnFlights.get(0).getFareDetails().getTotalFare());

        return returnMinPrice;
    }

    /**
     * Finds the return-leg maximum with a descending sort, and returnFlights is left with the
     * highest fare first.
     */
    public Double findReturnMaxPrice() {
        Collections.sort(returnFlights, new Comparator<DomesticReturnFlights>() {
            @Override
            public int compare(DomesticReturnFlights flight1, DomesticReturnFlights flight2) {
                FareDetails lhs = flight1.getFareDetails();
                FareDetails rhs = flight2.getFareDetails();
                Double lPrice = Double.parseDouble(lhs.getTotalFare());
                return Double.valueOf(Double.parseDouble(rhs.getTotalFare())).compareTo(lPrice);
            }
        });
        returnMaxPrice = Double.valueOf(returnFlights.get(0).getFareDetails().getTotalFare());

        return returnMaxPrice;
    }

    /**
     * Narrows the onward list by the options read in onActivityResult and shows the result. It
     * rebuilds both full lists from the JSON cached at fetch time, then runs fixed steps on
     * filteredOnwardFlights: price range, departure window, arrival window, one sort and one stop
     * count. Each step intersects with what earlier steps kept or, when none has run, fills from
     * the full list. An exception in the steps ends in the outer catch before the screen changes.
     */
    private void filterOnwardFlights() {
        try {
            GsonBuilder gsonb = new GsonBuilder();
            gsonb.serializeNulls();
            Gson gson = gsonb.create();
            Type domesticOnwardListType = new TypeToken<ArrayList<DomesticOnwardFlights>>() {
            }.getType();
            Type domesticReturnListType = new TypeToken<ArrayList<DomesticReturnFlights>>() {
            }.getType();


            try {
                // Fresh objects from the cached JSON undo any in-place sorting done by header taps
                // or by the price-range methods. A null cache leaves the current list in place.
                if (gv.getOnwardFlightsJson() != null) {
                    onwardFlights = gson.fromJson(gv.getOnwardFlightsJson().toString(), domesticOnwardListType);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (gv.getReturnFlightsJson() != null) {
                    returnFlights = gson.fromJson(gv.getReturnFlightsJson().toString(), domesticReturnListType);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only the filtered onward list is cleared; filteredReturnFlights and the return
            // adapter are untouched.
            filteredOnwardFlights.clear();
            // The price step is always the first to fill the list. With Min 3000 and Max 4200,
            // fares 3100 and 4200 are kept and 5150 is dropped, in the full list's order.
            if (pricesAltered) {

                onwardPriceFiltered = true;
                for (int i = 0; i < onwardFlights.size(); i++) {

                    onwardFlights.get(i).getFlightSegments().size();
                    FareDetails fareDetails = onwardFlights.get(i).getFareDetails();
                    // Both bounds are inclusive, so the fares at Min and Max are kept. A null or
                    // non-numeric Min/Max throws.
                    if ((Double.valueOf(fareDetails.getTotalFare())) >= (Double.valueOf(minPrice))) {
                        if ((Double.valueOf(fareDetails.getTotalFare())) <= (Double.valueOf(maxPrice))) {
                            filteredOnwardFlights.add(onwardFlights.get(i));
                        }
                    }
                }
            }
            if (departureTimeAltered) {
                onwardDepartureFiltered = true;

                // onwardPriceFiltered matters when the price step kept nothing: the list is empty
                // but must stay empty, so this step intersects instead of refilling. If no price
                // range was set, the else branch adds every flight whose first departure falls in
                // the window.
                if (filteredOnwardFlights.size() > 0 || onwardPriceFiltered) {
                    ArrayList<DomesticOnwardFlights> matchedFlights = new ArrayList<>();

                    for (int i = 0; i < onwardFlights.size(); i++) {
                        // The first segment's DepartureDateTime goes through pop.convertDateFormat
                        // from dd-MM-yyyy'T'HH:mm:ss to HH:mm:ss before the window check. A value
                        // that isTimeInRange cannot parse counts as outside the window.
                        if (isTimeInRange(pop.convertDateFormat(onwardFlights.get(i).getFlightSegments().get(0).getDepartureDateTime(), "dd-MM-yyyy'T'HH:mm:ss", "HH:mm:ss"), departureTimeMin, departureTimeMax)) {
                            matchedFlights.add((onwardFlights.get(i)));
                        }
                    }
                    // retainAll keeps the surviving entries in their existing order and drops the
                    // rest. Both lists hold objects taken from onwardFlights, so what remains are
                    // the flights that passed both steps.
                    filteredOnwardFlights.retainAll(matchedFlights);
                } else {
                    for (int i = 0; i < onwardFlights.size(); i++) {
                        if (isTimeInRange(pop.convertDateFormat(onwardFlights.get(i).getFlightSegments().get(0).getDepartureDateTime(), "dd-MM-yyyy'T'HH:mm:ss", "HH:mm:ss"), departureTimeMin, departureTimeMax)) {
                            filteredOnwardFlights.add((onwardFlights.get(i)));
                        }
                    }
                }
            }
            if (arrivalTimeAltered) {
                onwardArrivalFiltered = true;

                // The arrival step makes the same intersect-or-fill choice, and it also counts a
                // departure step that kept nothing.
                if (filteredOnwardFlights.size() > 0 || onwardDepartureFiltered || onwardPriceFiltered) {
                    ArrayList<DomesticOnwardFlights> matchedFlights = new ArrayList<>();


                    for (int i = 0; i < onwardFlights.size(); i++) {
                        // The last segment's arrival is the trip's arrival, so a multi-stop flight
                        // is judged by when it reaches the destination. A flight with no segments
                        // makes get(size - 1) throw, which ends the method in the outer catch.
                        int size = onwardFlights.get(i).getFlightSegments().size();
                        if (isTimeInRange(pop.convertDateFormat(onwardFlights.get(i).getFlightSegments().get(size - 1).getArrivalDateTime(), "dd-MM-yyyy'T'HH:mm:ss", "HH:mm:ss"), arrivalTimeMin, arrivalTimeMax)) {
                            matchedFlights.add(onwardFlights.get(i));
                        }
                    }
                    filteredOnwardFlights.retainAll(matchedFlights);
                } else {
                    for (int i = 0; i < onwardFlights.size(); i++) {
                        int size = onwardFlights.get(i).getFlightSegments().size();
                        if (isTimeInRange(pop.convertDateFormat(onwardFlights.get(i).getFlightSegments().get(size - 1).getArrivalDateTime(), "dd-MM-yyyy'T'HH:mm:ss", "HH:mm:ss"), arrivalTimeMin, arrivalTimeMax)) {
                            filteredOnwardFlights.add(onwardFlights.get(i));
                        }
                    }
                }
            }


            // At most one ordering applies because of the else-if chain. The priority is shortest
            // duration, then earliest arrival, then latest arrival.
            if (sortOptionEnabled) {


                if (shortestDurationEnabled) {
                    // If an earlier step ran, the kept flights are sorted. Otherwise every flight
                    // is copied in and then sorted, so choosing only a sort shows the full list in
                    // the new order.
                    if (filteredOnwardFlights.size() > 0 || onwardDepartureFiltered || onwardArrivalFiltered || onwardPriceFiltered) {
                        Collections.sort(filteredOnwardFlights, new Comparator<DomesticOnwardFlights>() {
                            @Override
                            public int compare(DomesticOnwardFlights flight1, DomesticOnwardFlights flight2) {
                                long duration1, duration2;
                                ArrayList<FlightSegments> segments1 = flight1.getFlightSegments();
                                ArrayList<FlightSegments> segments2 = flight2.getFlightSegments();
                                int one = flight1.getFlightSegments().size();
                                int two = flight2.getFlightSegments().size();
                                // Duration runs from the first segment's departure to the last
                                // segment's arrival, so layovers count. calculateDuration drops
                                // whole days, so a 25-hour trip sorts as 60 minutes.
                                duration1 = calculateDuration(segments1.get(0).getDepartureDateTime(), segments1.get(one - 1).getArrivalDateTime());
                                duration2 = calculateDuration(segments2.get(0).getDepartureDateTime(), segments2.get(two - 1).getArrivalDateTime());
                                return Integer.valueOf((int) duration1).compareTo((int) duration2);

                            }
                        });

                    } else {
                        // addAll copies references from onwardFlights, so sorting the filtered
                        // list leaves the order of the full list alone.
                        filteredOnwardFlights.addAll(onwardFlights);
                        Collections.sort(filteredOnwardFlights, new Comparator<DomesticOnwardFlights>() {
                            @Override
                            public int compare(DomesticOnwardFlights flight1, DomesticOnwardFlights flight2) {
                                long duration1, duration2;
                                ArrayList<FlightSegments> segments1 = flight1.getFlightSegments();
                                ArrayList<FlightSegments> segments2 = flight2.getFlightSegments();
                                int one = flight1.getFlightSegments().size();
                                int two = flight2.getFlightSegments().size();
                                duration1 = calculateDuration(segments1.get(0).getDepartureDateTime(), segments1.get(one - 1).getArrivalDateTime());
                                duration2 = calculateDuration(segments2.get(0).getDepartureDateTime(), segments2.get(two - 1).getArrivalDateTime());
                                return Integer.valueOf((int) duration1).compareTo((int) duration2);

                            }
                        });
                    }
                } else if (earliestArrivalEnabled) {
                    if (filteredOnwardFlights.size() > 0 || onwardDepartureFiltered || onwardArrivalFiltered || onwardPriceFiltered) {
                        Collections.sort(filteredOnwardFlights, new Comparator<DomesticOnwardFlights>() {
                            @Override
                            public int compare(DomesticOnwardFlights flight1, DomesticOnwardFlights flight2) {
                                Date date1, date2;
                                ArrayList<FlightSegments> segments1 = flight1.getFlightSegments();
                                ArrayList<FlightSegments> segments2 = flight2.getFlightSegments();
                                int one = segments1.size();
                                int two = segments2.size();
                                // Puts the earliest arrival first, keyed on the last segment's
                                // ArrivalDateTime parsed through parseTime and Date(String).
                                date1 = new Date(parseTime(segments1.get(one - 1).getArrivalDateTime()));
                                date2 = new Date(parseTime(segments2.get(two - 1).getArrivalDateTime()));
                                return date1.compareTo(date2);

                            }
                        });
                    } else {
                        filteredOnwardFlights.addAll(onwardFlights);
                        Collections.sort(filteredOnwardFlights, new Comparator<DomesticOnwardFlights>() {
                            @Override
                            public int compare(DomesticOnwardFlights flight1, DomesticOnwardFlights flight2) {
                                Date date1, date2;
                                ArrayList<FlightSegments> segments1 = flight1.getFlightSegments();
                                ArrayList<FlightSegments> segments2 = flight2.getFlightSegments();
                                int one = segments1.size();
                                int two = segments2.size();
                                date1 = new Date(parseTime(segments1.get(one - 1).getArrivalDateTime()));
                                date2 = new Date(parseTime(segments2.get(two - 1).getArrivalDateTime()));
                                return date1.compareTo(date2);

                            }
                        });
                    }
                } else if (latestArrivalEnabled) {
                    // Puts the latest arrival first by comparing the same keys in reverse.
                    if (filteredOnwardFlights.size() > 0 || onwardDepartureFiltered || onwardArrivalFiltered || onwardPriceFiltered) {
                        Collections.sort(filteredOnwardFlights, new Comparator<DomesticOnwardFlights>() {
                            @Override
                            public int compare(DomesticOnwardFlights flight1, DomesticOnwardFlights flight2) {
                                Date date1, date2;
                                ArrayList<FlightSegments> segments1 = flight1.getFlightSegments();
                                ArrayList<FlightSegments> segments2 = flight2.getFlightSegments();
                                int one = segments1.size();
                                int two = segments2.size();
                                date1 = new Date(parseTime(segments1.get(one - 1).getArrivalDateTime()));
                                date2 = new Date(parseTime(segments2.get(two - 1).getArrivalDateTime()));
                                return date2.compareTo(date1);

                            }
                        });
                    } else {
                        filteredOnwardFlights.addAll(onwardFlights);
                        Collections.sort(filteredOnwardFlights, new Comparator<DomesticOnwardFlights>() {
                            @Override
                            public int compare(DomesticOnwardFlights flight1, DomesticOnwardFlights flight2) {
                                Date date1, date2;
                                ArrayList<FlightSegments> segments1 = flight1.getFlightSegments();
                                ArrayList<FlightSegments> segments2 = flight2.getFlightSegments();
                                int one = segments1.size();
                                int two = segments2.size();
                                date1 = new Date(parseTime(segments1.get(one - 1).getArrivalDateTime()));
                                date2 = new Date(parseTime(segments2.get(two - 1).getArrivalDateTime()));
                                return date2.compareTo(date1);

                            }
                        });
                    }
                }
            }
            // Stops are counted from segments: 1 segment is non-stop, 2 is one stop, and more than
            // 2 is two or more. At most one choice applies, in the priority non-stop, then one
            // stop, then two-plus.
            if (stopsOptionEnabled) {
                if (nonStopEnabled) {
                    // The sort step is not part of this condition, but a sort step that filled the
                    // list leaves it non-empty, so the intersection still applies and retainAll
                    // keeps the sorted order. For example, shortest duration plus non-stop shows
                    // only one-segment flights, shortest first.
                    if (filteredOnwardFlights.size() > 0 || onwardDepartureFiltered || onwardArrivalFiltered || onwardPriceFiltered) {
                        ArrayList<DomesticOnwardFlights> matchedFlights;
                        matchedFlights = (ArrayList<DomesticOnwardFlights>) onwardFlights.stream()
                                .filter(flight -> isOnwardNonStop(flight))
                                .collect(Collectors.toList());
                        filteredOnwardFlights.retainAll(matchedFlights);

                    } else {
                        ArrayList<DomesticOnwardFlights> matchedFlights;
                        matchedFlights = (ArrayList<DomesticOnwardFlights>) onwardFlights.stream()
                                .filter(flight -> isOnwardNonStopFirst(flight))
                                .collect(Collectors.toList());
                        // With no earlier step, the matching flights are added in the full list's
                        // order.
                        filteredOnwardFlights.addAll(matchedFlights);
                    }
                } else if (singleStopEnabled) {
                    if (filteredOnwardFlights.size() > 0 || onwardDepartureFiltered || onwardArrivalFiltered || onwardPriceFiltered) {
                        ArrayList<DomesticOnwardFlights> matchedFlights;
                        matchedFlights = (ArrayList<DomesticOnwardFlights>) onwardFlights.stream()
                                .filter(flight -> isOnwardSingleStop(flight))
                                .collect(Collectors.toList());
                        filteredOnwardFlights.retainAll(matchedFlights);
                    } else {
                        ArrayList<DomesticOnwardFlights> matchedFlights;
                        matchedFlights = (ArrayList<DomesticOnwardFlights>) onwardFlights.stream()
                                .filter(flight -> isOnwardSingleStopFirst(flight))
                                .collect(Collectors.toList());
                        filteredOnwardFlights.addAll(matchedFlights);
                    }
                } else if (twoPlusStopEnabled) {
                    if (filteredOnwardFlights.size() > 0 || onwardDepartureFiltered || onwardArrivalFiltered || onwardPriceFiltered) {
                        ArrayList<DomesticOnwardFlights> matchedFlights;
                        matchedFlights = (ArrayList<DomesticOnwardFlights>) onwardFlights.stream()
                                .filter(flight -> isOnwardTwoPlusStops(flight))
                                .collect(Collectors.toList());
                        filteredOnwardFlights.retainAll(matchedFlights);
                    } else {
                        ArrayList<DomesticOnwardFlights> matchedFlights;
                        matchedFlights = (ArrayList<DomesticOnwardFlights>) onwardFlights.stream()
                                .filter(flight -> isOnwardTwoPlusStopsFirst(flight))
                                .collect(Collectors.toList());
                        filteredOnwardFlights.addAll(matchedFlights);
                    }
                }
            }
            // Any onward pick is dropped, because the list shown below is made of objects rebuilt
            // from the cache.
            resetFare(1);
            // Trip types 1 and 2 both show the filtered list or, when it is empty, hide the header
            // rows and show the no-routes view. Only the onward views change, so a round trip's
            // return section keeps its current state.
            if (flightSearch.getTripType() == 1) {
                if (filteredOnwardFlights.size() > 0) {
                    departureLayout.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    resultsHeaderLayout.setVisibility(View.VISIBLE);
                    noRoutesFoundLayout.setVisibility(View.GONE);
                    onwardAdapter = new DomesticOnwardFlightsAdapter(filteredOnwardFlights, this);
                    onwardFlightsList.setAdapter(onwardAdapter);
                } else {
                    lineView.setVisibility(View.GONE);
                    resultsHeaderLayout.setVisibility(View.GONE);
                    departureLayout.setVisibility(View.GONE);
                    noRoutesFoundLayout.setVisibility(View.VISIBLE);

                }
            } else if (flightSearch.getTripType() == 2) {
                if (filteredOnwardFlights.size() > 0) {
                    departureLayout.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    resultsHeaderLayout.setVisibility(View.VISIBLE);
                    noRoutesFoundLayout.setVisibility(View.GONE);
                    onwardAdapter = new DomesticOnwardFlightsAdapter(filteredOnwardFlights, this);
                    onwardFlightsList.setAdapter(onwardAdapter);
                } else {
                    lineView.setVisibility(View.GONE);
                    resultsHeaderLayout.setVisibility(View.GONE);
                    departureLayout.setVisibility(View.GONE);
                    noRoutesFoundLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // For any other trip type, the views are hidden when either filtered list is
                // empty, and no list is attached.
                if (filteredOnwardFlights.size() == 0 || filteredReturnFlights.size() == 0) {
                    lineView.setVisibility(View.GONE);
                    resultsHeaderLayout.setVisibility(View.GONE);
                    departureLayout.setVisibility(View.GONE);
                    returnLayout.setVisibility(View.GONE);
                    returnDepartureLayout.setVisibility(View.GONE);
                    noRoutesFoundLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This and the predicates below classify a flight by its segment count. Each onward and return
     * pair tests the same count, and one member of a pair serves each branch of the stop step.
     */
    private static boolean isOnwardTwoPlusStopsFirst(DomesticOnwardFlights flight) {
        return flight.getFlightSegments().size() > 2;
    }

    private static boolean isOnwardTwoPlusStops(DomesticOnwardFlights flight) {
        return flight.getFlightSegments().size() > 2;
    }

    /**
     * One segment means no stop on the way.
     */
    private static boolean isOnwardNonStopFirst(DomesticOnwardFlights flight) {
        return flight.getFlightSegments().size() == 1;
    }


    private static boolean isOnwardNonStop(DomesticOnwardFlights flight) {
        return flight.getFlightSegments().size() == 1;
    }

    /**
     * Two segments mean one stop in between.
     */
    private static boolean isOnwardSingleStop(DomesticOnwardFlights flight) {
        return flight.getFlightSegments().size() == 2;
    }

    private static boolean isOnwardSingleStopFirst(DomesticOnwardFlights flight) {
        return flight.getFlightSegments().size() == 2;
    }

    /**
     * These are the return-leg versions, with the same counts: 1, 2, or more than 2.
     */
    private static boolean isReturnNonStop(DomesticReturnFlights flight) {
        return flight.getFlightSegments().size() == 1;
    }

    private static boolean isReturnNonStopFirst(DomesticReturnFlights flight) {
        return flight.getFlightSegments().size() == 1;
    }

    private static boolean isReturnSingleStopB(DomesticReturnFlights flight) {
        return flight.getFlightSegments().size() == 2;
    }

    private static boolean isReturnSingleStopC(DomesticReturnFlights flight) {
        return flight.getFlightSegments().size() == 2;
    }

    private static boolean isReturnTwoPlusStops(DomesticReturnFlights flight) {
        return flight.getFlightSegments().size() > 2;
    }

    private static boolean isReturnTwoPlusStopsA(DomesticReturnFlights flight) {
        return flight.getFlightSegments().size() > 2;
    }

    /**
     * Return-leg version of filterOnwardFlights. It reloads both full lists from the cached JSON
     * and runs the same price, departure, arrival, sort and stop steps on filteredReturnFlights.
     * The same intersect-or-fill rule applies, driven by the return step markers. The screen is
     * updated only for trip type 2.
     */
    private void filterReturnFlights() {
        try {

            GsonBuilder gsonb = new GsonBuilder();
            gsonb.serializeNulls();
            Gson gson = gsonb.create();
            Type domesticOnwardListType = new TypeToken<ArrayList<DomesticOnwardFlights>>() {
            }.getType();
            Type domesticReturnListType = new TypeToken<ArrayList<DomesticReturnFlights>>() {
            }.getType();
            // Reloading onwardFlights here gives it new objects too, so the onward adapter and any
            // onward pick refer to objects that are no longer in onwardFlights.
            try {
                if (gv.getOnwardFlightsJson() != null) {
                    onwardFlights = gson.fromJson(gv.getOnwardFlightsJson().toString(), domesticOnwardListType);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (gv.getReturnFlightsJson() != null) {
                    returnFlights = gson.fromJson(gv.getReturnFlightsJson().toString(), domesticReturnListType);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // filteredOnwardFlights is left as it was, although onwardFilterActive is now false,
            // so onward header taps use the full list.
            filteredReturnFlights.clear();
            if (pricesAltered) {

                returnPriceFiltered = true;
                for (int i = 0; i < returnFlights.size(); i++) {

                    returnFlights.get(i).getFlightSegments().size();
                    FareDetails fareDetails = returnFlights.get(i).getFareDetails();
                    if ((Double.valueOf(fareDetails.getTotalFare())) >= (Double.valueOf(minPrice))) {
                        if ((Double.valueOf(fareDetails.getTotalFare())) <= (Double.valueOf(maxPrice))) {
                            filteredReturnFlights.add(returnFlights.get(i));
                        }
                    }
                }
            }
            if (departureTimeAltered) {
                returnDepartureFiltered = true;

                // Follows the same rule as the onward chain: returnPriceFiltered keeps an empty
                // price result empty instead of refilling it.
                if (filteredReturnFlights.size() > 0 || returnPriceFiltered) {
                    ArrayList<DomesticReturnFlights> matchedFlights = new ArrayList<>();

                    for (int i = 0; i < returnFlights.size(); i++) {
                        if (isTimeInRange(pop.convertDateFormat(returnFlights.get(i).getFlightSegments().get(0).getDepartureDateTime(), "dd-MM-yyyy'T'HH:mm:ss", "HH:mm:ss"), departureTimeMin, departureTimeMax)) {
                            matchedFlights.add((returnFlights.get(i)));
                        }
                    }
                    filteredReturnFlights.retainAll(matchedFlights);
                } else {
                    for (int i = 0; i < returnFlights.size(); i++) {
                        if (isTimeInRange(pop.convertDateFormat(returnFlights.get(i).getFlightSegments().get(0).getDepartureDateTime(), "dd-MM-yyyy'T'HH:mm:ss", "HH:mm:ss"), departureTimeMin, departureTimeMax)) {
                            filteredReturnFlights.add((returnFlights.get(i)));
                        }
                    }
                }
            }
            if (arrivalTimeAltered) {
                returnArrivalFiltered = true;
                // Checks the arrival window against the last return segment, intersecting if any
                // earlier return step ran.
                if (filteredReturnFlights.size() > 0 || returnDepartureFiltered || returnPriceFiltered) {
                    ArrayList<DomesticReturnFlights> matchedFlights = new ArrayList<>();


                    for (int i = 0; i < returnFlights.size(); i++) {
                        int size = returnFlights.get(i).getFlightSegments().size();
                        if (isTimeInRange(pop.convertDateFormat(returnFlights.get(i).getFlightSegments().get(size - 1).getArrivalDateTime(), "dd-MM-yyyy'T'HH:mm:ss", "HH:mm:ss"), arrivalTimeMin, arrivalTimeMax)) {
                            matchedFlights.add((returnFlights.get(i)));
                        }
                    }
                    filteredReturnFlights.retainAll(matchedFlights);
                } else {
                    for (int i = 0; i < returnFlights.size(); i++) {
                        int size = returnFlights.get(i).getFlightSegments().size();
                        if (isTimeInRange(pop.convertDateFormat(returnFlights.get(i).getFlightSegments().get(size - 1).getArrivalDateTime(), "dd-MM-yyyy'T'HH:mm:ss", "HH:mm:ss"), arrivalTimeMin, arrivalTimeMax)) {
                            filteredReturnFlights.add(returnFlights.get(i));
                        }
                    }
                }
            }

            // Applies the same single-choice sort and priority to the return flights.
            if (sortOptionEnabled) {

                if (shortestDurationEnabled) {
                    if (filteredReturnFlights.size() > 0 || returnDepartureFiltered || returnArrivalFiltered || returnPriceFiltered) {
                        Collections.sort(filteredReturnFlights, new Comparator<DomesticReturnFlights>() {
                            @Override
                            public int compare(DomesticReturnFlights flight1, DomesticReturnFlights flight2) {
                                long duration1, duration2;
                                ArrayList<FlightSegments> segments1 = flight1.getFlightSegments();
                                ArrayList<FlightSegments> segments2 = flight2.getFlightSegments();
                                int one = flight1.getFlightSegments().size();
                                int two = flight2.getFlightSegments().size();
                                duration1 = calculateDuration(segments1.get(0).getDepartureDateTime(), segments1.get(one - 1).getArrivalDateTime());
                                duration2 = calculateDuration(segments2.get(0).getDepartureDateTime(), segments2.get(two - 1).getArrivalDateTime());
                                return Integer.valueOf((int) duration1).compareTo((int) duration2);

                            }
                        });
                    } else {
                        filteredReturnFlights.addAll(returnFlights);
                        Collections.sort(filteredReturnFlights, new Comparator<DomesticReturnFlights>() {
                            @Override
                            public int compare(DomesticReturnFlights flight1, DomesticReturnFlights flight2) {
                                long duration1, duration2;
                                ArrayList<FlightSegments> segments1 = flight1.getFlightSegments();
                                ArrayList<FlightSegments> segments2 = flight2.getFlightSegments();
                                int one = flight1.getFlightSegments().size();
                                int two = flight2.getFlightSegments().size();
                                duration1 = calculateDuration(segments1.get(0).getDepartureDateTime(), segments1.get(one - 1).getArrivalDateTime());
                                duration2 = calculateDuration(segments2.get(0).getDepartureDateTime(), segments2.get(two - 1).getArrivalDateTime());
                                return Integer.valueOf((int) duration1).compareTo((int) duration2);

                            }
                        });
                    }
                } else if (earliestArrivalEnabled) {
                    if (filteredReturnFlights.size() > 0 || returnDepartureFiltered || returnArrivalFiltered || returnPriceFiltered) {
                        Collections.sort(filteredReturnFlights, new Comparator<DomesticReturnFlights>() {
                            @Override
                            public int compare(DomesticReturnFlights flight1, DomesticReturnFlights flight2) {
                                Date date1, date2;
                                ArrayList<FlightSegments> segments1 = flight1.getFlightSegments();
                                ArrayList<FlightSegments> segments2 = flight2.getFlightSegments();
                                int one = segments1.size();
                                int two = segments2.size();
                                date1 = new Date(parseTime(segments1.get(one - 1).getArrivalDateTime()));
                                date2 = new Date(parseTime(segments2.get(two - 1).getArrivalDateTime()));

                                return date1.compareTo(date2);
                            }
                        });
                    } else {
                        filteredReturnFlights.addAll(returnFlights);
                        Collections.sort(filteredReturnFlights, new Comparator<DomesticReturnFlights>() {
                            @Override
                            public int compare(DomesticReturnFlights flight1, DomesticReturnFlights flight2) {
                                Date date1, date2;
                                ArrayList<FlightSegments> segments1 = flight1.getFlightSegments();
                                ArrayList<FlightSegments> segments2 = flight2.getFlightSegments();
                                int one = segments1.size();
                                int two = segments2.size();
                                date1 = new Date(parseTime(segments1.get(one - 1).getArrivalDateTime()));
                                date2 = new Date(parseTime(segments2.get(two - 1).getArrivalDateTime()));
                                return date1.compareTo(date2);
                            }
                        });
                    }
                } else if (latestArrivalEnabled) {
                    if (filteredReturnFlights.size() > 0 || returnDepartureFiltered || returnArrivalFiltered || returnPriceFiltered) {
                        Collections.sort(filteredReturnFlights, new Comparator<DomesticReturnFlights>() {
                            @Override
                            public int compare(DomesticReturnFlights flight1, DomesticReturnFlights flight2) {
                                Date date1, date2;
                                ArrayList<FlightSegments> segments1 = flight1.getFlightSegments();
                                ArrayList<FlightSegments> segments2 = flight2.getFlightSegments();
                                int one = segments1.size();
                                int two = segments2.size();
                                date1 = new Date(parseTime(segments1.get(one - 1).getArrivalDateTime()));
                                date2 = new Date(parseTime(segments2.get(two - 1).getArrivalDateTime()));
                                return date2.compareTo(date1);

                            }
                        });
                    } else {
                        filteredReturnFlights.addAll(returnFlights);
                        Collections.sort(filteredReturnFlights, new Comparator<DomesticReturnFlights>() {
                            @Override
                            public int compare(DomesticReturnFlights flight1, DomesticReturnFlights flight2) {
                                Date date1, date2;
                                ArrayList<FlightSegments> segments1 = flight1.getFlightSegments();
                                ArrayList<FlightSegments> segments2 = flight2.getFlightSegments();
                                int one = segments1.size();
                                int two = segments2.size();
                                date1 = new Date(parseTime(segments1.get(one - 1).getArrivalDateTime()));
                                date2 = new Date(parseTime(segments2.get(two - 1).getArrivalDateTime()));
                                return date2.compareTo(date1);

                            }
                        });
                    }
                }
            }
            // Stop counts for the return leg use the isReturn* predicates, which test the same
            // segment counts as the onward ones.
            if (stopsOptionEnabled) {
                if (nonStopEnabled) {
                    if (filteredReturnFlights.size() > 0 || returnDepartureFiltered || returnArrivalFiltered || returnPriceFiltered) {
                        ArrayList<DomesticReturnFlights> matchedFlights;
                        matchedFlights = (ArrayList<DomesticReturnFlights>) returnFlights.stream()
                                .filter(flight -> isReturnNonStop(flight))
                                .collect(Collectors.toList());
                        filteredReturnFlights.retainAll(matchedFlights);

                    } else {
                        ArrayList<DomesticReturnFlights> matchedFlights;
                        matchedFlights = (ArrayList<DomesticReturnFlights>) returnFlights.stream()
                                .filter(flight -> isReturnNonStopFirst(flight))
                                .collect(Collectors.toList());
                        filteredReturnFlights.addAll(matchedFlights);
                    }
                } else if (singleStopEnabled) {
                    if (filteredReturnFlights.size() > 0 || returnDepartureFiltered || returnArrivalFiltered || returnPriceFiltered) {
                        ArrayList<DomesticReturnFlights> matchedFlights;
                        matchedFlights = (ArrayList<DomesticReturnFlights>) returnFlights.stream()
                                .filter(flight -> isReturnSingleStopB(flight))
                                .collect(Collectors.toList());
                        filteredReturnFlights.retainAll(matchedFlights);
                    } else {
                        ArrayList<DomesticReturnFlights> matchedFlights;
                        matchedFlights = (ArrayList<DomesticReturnFlights>) returnFlights.stream()
                                .filter(flight -> isReturnSingleStopC(flight))
                                .collect(Collectors.toList());
                        filteredReturnFlights.addAll(matchedFlights);
                    }

                } else if (twoPlusStopEnabled) {
                    if (filteredReturnFlights.size() > 0 || returnDepartureFiltered || returnArrivalFiltered || returnPriceFiltered) {
                        ArrayList<DomesticReturnFlights> matchedFlights;
                        matchedFlights = (ArrayList<DomesticReturnFlights>) returnFlights.stream()
                                .filter(flight -> isReturnTwoPlusStops(flight))
                                .collect(Collectors.toList());
                        filteredReturnFlights.retainAll(matchedFlights);
                    } else {
                        ArrayList<DomesticReturnFlights> matchedFlights;
                        matchedFlights = (ArrayList<DomesticReturnFlights>) returnFlights.stream()
                                .filter(flight -> isReturnTwoPlusStopsA(flight))
                                .collect(Collectors.toList());
                        filteredReturnFlights.addAll(matchedFlights);
                    }

                }

            }
            // Clears the return pick, since the return list is rebuilt below.
            resetFare(2);
            // The screen is updated only for trip type 2. An empty result hides the onward header
            // and list area as well as the return views, and shows the no-routes view.
            if (flightSearch.getTripType() == 2) {
                if (filteredReturnFlights.size() > 0) {
                    lineView.setVisibility(View.VISIBLE);
                    resultsHeaderLayout.setVisibility(View.VISIBLE);

                    departureLayout.setVisibility(View.VISIBLE);
                    returnLayout.setVisibility(View.VISIBLE);
                    returnDepartureLayout.setVisibility(View.VISIBLE);
                    noRoutesFoundLayout.setVisibility(View.GONE);
                    returnAdapter = new DomesticReturnFlightsAdapter(filteredReturnFlights, this);
                    returnFlightsList.setAdapter(returnAdapter);

                } else {
                    lineView.setVisibility(View.GONE);
                    resultsHeaderLayout.setVisibility(View.GONE);

                    departureLayout.setVisibility(View.GONE);
                    returnLayout.setVisibility(View.GONE);
                    returnDepartureLayout.setVisibility(View.GONE);
                    noRoutesFoundLayout.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Layout resource that onCreate passes to setContentView.
     */
    @Override
    public int getView() {
        return R.layout.activity_available_flights;
    }

    /**
     * Makes onCreate enable the toolbar's up arrow.
     */
    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Title shown in the toolbar; onCreate falls back to app_name when this returns null.
     */
    @Override
    public String pageTitle() {
        return getAppropriateLangText("availableflights_title");
    }

    /**
     * Adds the two leg fares and writes the sum after the payrupee string and a space, formatted
     * by formater. With only an onward pick of 4500.0 the label shows that amount, since
     * returnFare is still 0.0.
     */
    public void updateTotalFare(Double onwardFare, Double returnFare) {

        double totalFare = onwardFare + returnFare;
        String value = "";
        value = getString(R.string.payrupee) + " " + formater.format(totalFare);
        textViewTotalFare.setText(value);
    }



}
