/*
 * Builds a flight search from the form and hands it to AvailableFlights. intializeEditableFields
 * fills the count and class spinners, sets today as the journey date, and wires the date pickers
 * and the one-way/round-trip toggle that shows or hides the return date. search reads the fields,
 * rejects bad combinations with a toast, resolves each airport code to a city from the global
 * airport list, and packs everything into a FlightSearch. The date format and the class codes are
 * shared by the pickers, the validation and the request.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Model.AirportsList;
import com.ta.wallet.tawallet.agent.Model.FlightSearch;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Flight search form: airports, dates, travellers and class. Search opens AvailableFlights with
 * the criteria as the "flightsearch" extra; tripType 1 is one-way, 2 is a return trip.
 */
public class FlightsBooking extends AgentBaseActivity {

    EditText sourceEditText, destinationEditText, journeyDateEditText, returnDateEditText;
    RadioButton oneWayRadio, roundTripRadio;
    Spinner adultsSpinner, childrenSpinner, infantsSpinner, classSpinner;
    Button searchButton, tripsButton;
    /**
     * The pickers write dates with this pattern and search parses them with it. The fixed English
     * locale keeps formatting and parsing the same whatever the device locale is.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
    /**
     * Indexed by the class spinner's position: 0 (Economy) sends E and 1 (Business) sends B. This
     * array must stay in the same order as the spinner's labels.
     */
    final String[] classCodes = {"E", "B"};

    @Override
    public int getView() {
        return R.layout.activity_flights_booking;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("flightstickets");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        sourceEditText = findViewById(R.id.editTextFrom);
        destinationEditText = findViewById(R.id.editTextTo);
        journeyDateEditText = findViewById(R.id.editTextJourneyDate);
        returnDateEditText = findViewById(R.id.editTextReturnDate);
        oneWayRadio = findViewById(R.id.radioOneWay);
        roundTripRadio = findViewById(R.id.radioRoundTrip);
        adultsSpinner = findViewById(R.id.spinnerAdults);
        childrenSpinner = findViewById(R.id.spinnerChildren);
        infantsSpinner = findViewById(R.id.spinnerInfants);
        classSpinner = findViewById(R.id.spinnerClass);
        searchButton = findViewById(R.id.buttonSearchFlights);
        tripsButton = findViewById(R.id.buttonTrips);
    }

    @Override
    public void intializeEditableFields() {
        // Adults start at 1 and the other counts at 0, so every search has at least one adult.
        adultsSpinner.setAdapter(countAdapter(1, 9));
        childrenSpinner.setAdapter(countAdapter(0, 9));
        infantsSpinner.setAdapter(countAdapter(0, 9));
        classSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"Economy", "Business"}));
        journeyDateEditText.setText(dateFormat.format(Calendar.getInstance().getTime()));
        journeyDateEditText.setOnClickListener(v -> pickDate(journeyDateEditText));
        returnDateEditText.setOnClickListener(v -> pickDate(returnDateEditText));
        oneWayRadio.setChecked(true);
        returnDateEditText.setVisibility(View.GONE);
        // Each click unchecks the other radio, so only one trip type stays checked, and the return
        // field's visibility follows the choice.
        oneWayRadio.setOnClickListener(v -> {
            roundTripRadio.setChecked(false);
            returnDateEditText.setVisibility(View.GONE);
        });
        roundTripRadio.setOnClickListener(v -> {
            oneWayRadio.setChecked(false);
            returnDateEditText.setVisibility(View.VISIBLE);
        });
        searchButton.setOnClickListener(v -> search());
        tripsButton.setOnClickListener(v -> startActivity(new Intent(this, FlightTripsActivity.class)));
    }

    @Override
    public void activityLoaded() {
    }

    private ArrayAdapter<Integer> countAdapter(int from, int to) {
        // The range includes both ends, so countAdapter(1, 9) gives nine items, 1 through 9.
        Integer[] counts = new Integer[to - from + 1];
        for (int i = 0; i < counts.length; i++) counts[i] = from + i;
        return new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, counts);
    }

    private void pickDate(final EditText target) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, (DatePicker view, int year, int month, int day) -> {
            Calendar picked = Calendar.getInstance();
            // Only the calendar date is set. The time of day stays at now, and the dd/MM/yyyy
            // format drops it anyway.
            picked.set(year, month, day);
            target.setText(dateFormat.format(picked.getTime()));
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // The minimum is set just below the current time, so past days are blocked and today stays
        // selectable.
        dialog.getDatePicker().setMinDate(now.getTimeInMillis() - 1000);
        dialog.show();
    }

    /**
     * Matches the code against the global airport list, ignoring case. If there is no list or no
     * match, the code itself is returned, so an unknown code XYZ is shown as XYZ.
     */
    private String airportCity(String code) {
        if (gv.getAirports() != null) {
            for (AirportsList airport : gv.getAirports()) {
                if (code.equalsIgnoreCase(airport.getAirportCode())) return airport.getCity();
            }
        }
        return code;
    }

    private void search() {
        String source = sourceEditText.getText().toString().trim().toUpperCase(Locale.ENGLISH);
        String destination = destinationEditText.getText().toString().trim().toUpperCase(Locale.ENGLISH);
        String journeyDate = journeyDateEditText.getText().toString();
        String returnDate = returnDateEditText.getText().toString();
        int tripType = roundTripRadio.isChecked() ? 2 : 1;
        // The spinner items are the Integers built by countAdapter, so these casts hold.
        int adults = (Integer) adultsSpinner.getSelectedItem();
        int infants = (Integer) infantsSpinner.getSelectedItem();
        if (source.isEmpty() || destination.isEmpty()) {
            Toast.makeText(this, "Please enter the origin and destination airports", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both codes are compared after trimming and upper-casing, so del and DEL count as the
        // same airport.
        if (source.equals(destination)) {
            Toast.makeText(this, "Origin and destination cannot be the same", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tripType == 2 && returnDate.isEmpty()) {
            Toast.makeText(this, "Please select the return date", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tripType == 2) {
            try {
                // A return date equal to the journey date passes; only an earlier one is refused.
                // If either text fails to parse, this check is skipped rather than blocking the
                // search.
                if (dateFormat.parse(returnDate).before(dateFormat.parse(journeyDate))) {
                    Toast.makeText(this, "Return date cannot be earlier than the journey date", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException ignored) {
            }
        }
        // For example, 2 adults with 3 infants is refused, while 2 adults with 2 infants passes.
        if (infants > adults) {
            Toast.makeText(this, "Infants cannot outnumber adults", Toast.LENGTH_SHORT).show();
            return;
        }
        // For one-way trips the return date is sent empty, even if a date was picked before the
        // field was hidden.
        FlightSearch flightSearch = new FlightSearch(source, destination, adults, (Integer) childrenSpinner.getSelectedItem(), infants,
                classCodes[classSpinner.getSelectedItemPosition()], 1, tripType, journeyDate, tripType == 2 ? returnDate : "",
                airportCity(source), airportCity(destination), source, destination, 5);
        Intent intent = new Intent(this, AvailableFlights.class);
        intent.putExtra("flightsearch", flightSearch);
        startActivity(intent);
    }
}
