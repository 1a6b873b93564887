/*
 * Collects passenger and contact details for a flight chosen earlier, shows its fare summary, and
 * submits a booking request once payment is confirmed. findViews reads the search, fare and flight
 * extras, builds one placeholder entry per passenger, and sends row taps to PassengerEditActivity;
 * onActivityResult writes each edited entry back by position. The book button checks that every
 * passenger slot is filled and that contact fields are valid, then fills the passenger builders
 * and calls confirmPayment. confirmPayment checks the balance and optionally asks for a TPIN, then
 * submitBooking builds an XML request and sends it. A successful response opens ticket printing.
 * totalFare, the passenger lists and the four builders are shared between these steps, so that
 * call order matters.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.adapter.PassengerAdapter;
import com.ta.wallet.tawallet.agent.Model.BlockFlightResponse;
import com.ta.wallet.tawallet.agent.Model.FlightSearch;
import com.ta.wallet.tawallet.agent.Model.availableFlights.DomesticOnwardFlights;
import com.ta.wallet.tawallet.agent.Model.availableFlights.DomesticReturnFlights;
import com.ta.wallet.tawallet.agent.Model.availableFlights.FareDetails;
import com.ta.wallet.tawallet.agent.Model.availableFlights.PassengerModel;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BookFlightActivity extends AgentBaseActivity {
    TextInputLayout mobileLayout, emailLayout;
    TextInputEditText mobileEdit, emailEdit;
    TextView passengerCountText, baseFareText, taxText, convenienceFeeText, totalFareText, adultCountText, childCountText, infantCountText,totalFareTextView;
    Button bookButton;
    FlightSearch flightSearch;
    RecyclerView adultsRecyclerView, childrenRecyclerView, infantsRecyclerView;

    /**
     * One adapter per passenger category; each wraps the matching list below, so changes made to a
     * list show up after notifyDataSetChanged.
     */
    PassengerAdapter adultAdapter, childAdapter, infantAdapter;
    /**
     * Holds only the last placeholder built for each category; createPassengerForms reassigns it
     * on every loop pass and adds it to the list.
     */
    PassengerModel adultPassenger, childPassenger, infantPassenger;
    /**
     * Each list holds exactly one entry per passenger of that category, in slot order. A row's
     * index is sent to the editor and comes back in the result, so entries are replaced in place
     * and never inserted or removed.
     */
    ArrayList<PassengerModel> adultPassengers = new ArrayList<>(),
            childPassengers = new ArrayList<>(),
            infantPassengers = new ArrayList<>();
    /**
     * Return-leg fields stay null unless the trip type is 2; submitBooking checks returnFlights
     * for null to choose the one-way fallbacks.
     */
    DomesticOnwardFlights onwardFlights;
    DomesticReturnFlights returnFlights;
    FareDetails onwardFareDetails, returnFareDetails;
    /**
     * Both rules start empty, so a one-way booking sends an empty RuleRet element instead of
     * failing.
     */
    String onwardRule = "", returnRule = "";
    /**
     * totalFare is set once in findViews and read by confirmPayment for the balance check and by
     * submitBooking for the TotalFare element.
     */
    double totalFare = 0, zeroAmount = 0, spareAmount = 0;
    /**
     * These stay null until buildPassengerFields runs. The book button calls it just before
     * confirmPayment, and submitBooking reads all four, so that order must be kept.
     */
    StringBuilder passengerNames, passengerAges, passengerGenders, passengerDobs;

    @Override
    public void findViews() {
        // Any exception during setup stops the rest of the setup at that point; it is printed and
        // a message is shown. A missing extra or a fare string that Double.parseDouble rejects are
        // examples.
        try {
            Intent intent = this.getIntent();
            flightSearch = intent.getExtras().getParcelable("flightsearch");
            onwardRule = intent.getExtras().getString("Rule");
            onwardFareDetails = intent.getExtras().getParcelable("fareDetails");
            onwardFlights = intent.getExtras().getParcelable("onwardFlights");
            // Only trip type 2 reads the return-leg extras; for any other type the return fields
            // keep their defaults.
            if (flightSearch.getTripType() == 2) {
                returnFareDetails = intent.getExtras().getParcelable("fareDetailsReturn");
                returnRule = intent.getExtras().getString("RuleRet");
                returnFlights = intent.getExtras().getParcelable("returnFlights");
            }


            mobileLayout = findViewById(R.id.textInputLayoutMobile);
            emailLayout = findViewById(R.id.textInputLayoutEmail);
            mobileEdit = findViewById(R.id.editTextMobile);
            emailEdit = findViewById(R.id.editTextEmail);
            totalFareTextView = findViewById(R.id.txtView_total_fare);
            passengerCountText = findViewById(R.id.textViewpassengerCount);
            baseFareText = findViewById(R.id.textViewBaseFare);
            taxText = findViewById(R.id.textViewTax);
            convenienceFeeText = findViewById(R.id.textViewConFee);
            totalFareText = findViewById(R.id.textViewTotalFare);
            bookButton = findViewById(R.id.bookFlight);
            adultCountText = findViewById(R.id.textViewAdult);
            childCountText = findViewById(R.id.textViewChild);
            infantCountText = findViewById(R.id.textViewInfant);

            adultsRecyclerView = findViewById(R.id.recyclerView);
            childrenRecyclerView = findViewById(R.id.recyclerView1);
            infantsRecyclerView = findViewById(R.id.recyclerView2);
            // Must run after the recycler views and count labels are looked up, because it hides
            // the child and infant views when their counts are zero.
            createPassengerForms();
            // Fares arrive as strings and are parsed here. With trip type 2, an onward total of
            // 4500.50 and a return total of 3999.50 give totalFare = 8500.0; one-way keeps only
            // the onward value.
            double onwardTotalFare = Double.parseDouble(onwardFareDetails.getTotalFare());
            double returnTotalFare = 0.0;
            double onwardBaseFare = Double.parseDouble(onwardFareDetails.getChargeableFares().getActualBaseFare());
            double returnBaseFare = 0.0;
            double onwardTax = Double.parseDouble(onwardFareDetails.getChargeableFares().getTax());
            double returnTax = 0.0;
            double onwardConvenienceFee = Double.parseDouble(onwardFareDetails.getChargeableFares().getConveniencefee());
            double returnConvenienceFee = 0.0;
            if (flightSearch.getTripType() == 2) {
                returnTotalFare = Double.parseDouble(returnFareDetails.getTotalFare());
                returnBaseFare = Double.parseDouble(returnFareDetails.getChargeableFares().getActualBaseFare());
                returnTax = Double.parseDouble(returnFareDetails.getChargeableFares().getTax());
                returnConvenienceFee = Double.parseDouble(returnFareDetails.getChargeableFares().getConveniencefee());
                totalFare = onwardTotalFare + returnTotalFare;
            } else
                totalFare = onwardTotalFare;

            int adultCount = flightSearch.getAdults();
            int childCount = flightSearch.getChildrens();
            int infantCount = flightSearch.getInfants();
            // The adapter gets the list itself rather than a copy of it, so the set() calls in
            // onActivityResult are what the rows show.
            adultAdapter = new PassengerAdapter(adultPassengers, this);
            adultsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            adultsRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            adultsRecyclerView.setAdapter(adultAdapter);
            // A tap sends the tapped entry, its position and the category to the editor. Request
            // code 100 is how onActivityResult knows to write the result back into
            // adultPassengers.
            adultsRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, adultsRecyclerView, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    Intent intent = new Intent(BookFlightActivity.this, PassengerEditActivity.class);
                    intent.putExtra("Model", adultPassengers.get(position));
                    intent.putExtra("position", position);
                    intent.putExtra("title", "add_passenger");
                    intent.putExtra("type", "adult");
                    startActivityForResult(intent, 100);
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));


            // Same wiring as the adults, with request code 200 routing the edited entry back into
            // childPassengers.
            childAdapter = new PassengerAdapter(childPassengers, this);
            childrenRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            childrenRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            childrenRecyclerView.setAdapter(childAdapter);
            childrenRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, adultsRecyclerView, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    Intent intent = new Intent(BookFlightActivity.this, PassengerEditActivity.class);
                    intent.putExtra("Model", childPassengers.get(position));
                    intent.putExtra("position", position);
                    intent.putExtra("title", "add_passenger");
                    intent.putExtra("type", "child");
                    startActivityForResult(intent, 200);
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));

            // Same wiring again, with request code 300 for infantPassengers.
            infantAdapter = new PassengerAdapter(infantPassengers, this);
            infantsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            infantsRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            infantsRecyclerView.setAdapter(infantAdapter);
            infantsRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, adultsRecyclerView, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    Intent intent = new Intent(BookFlightActivity.this, PassengerEditActivity.class);
                    intent.putExtra("Model", infantPassengers.get(position));
                    intent.putExtra("position", position);
                    intent.putExtra("title", "add_passenger");
                    intent.putExtra("type", "infant");
                    startActivityForResult(intent, 300);
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));
            // Each category with a count above zero adds its label and number; empty categories
            // add nothing. For 2 adults, 0 children and 1 infant the text is the adults label,
            // "2", then the infant label and "1".
            passengerCountText.setText((adultCount > 0 ? getAppropriateLangText("adults") + " " + (adultCount + " ") : "") +
                    (childCount > 0 ? getAppropriateLangText("child") + " " + (childCount + " ") : "") +
                    (infantCount > 0 ? getAppropriateLangText("infant") + " " + infantCount : ""));
            // Each summary line adds the onward and return components; for one-way trips the
            // return parts are still 0.0, so only the onward figures show.
            baseFareText.setText(getString(R.string.payrupee) + formater.format(onwardBaseFare + returnBaseFare));
            taxText.setText(getString(R.string.payrupee) + formater.format(onwardTax + returnTax));
            convenienceFeeText.setText(getString(R.string.payrupee) + formater.format(onwardConvenienceFee + returnConvenienceFee));
            totalFareText.setText(getString(R.string.payrupee) + formater.format(totalFare));
            totalFareTextView.setText(getString(R.string.payrupee) + formater.format(totalFare));
            // Contact fields start with the stored email and mobile, or empty when they are null,
            // and stay editable before booking.
            emailEdit.setText(gv.getEmailId() != null ? gv.getEmailId() : "");
            mobileEdit.setText(gv.getMobileNumber() != null ? gv.getMobileNumber() : "");


            // The watchers only clear the error on each field's layout as the user types;
            // validation happens on the book tap.
            mobileEdit.addTextChangedListener(new ViewTextWatcher(mobileEdit));
            emailEdit.addTextChangedListener(new ViewTextWatcher(emailEdit));


            bookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only entries whose flag is set count as filled. A category with zero
                    // passengers skips its check. With 2 adults and one edited entry, 1 != 2, so a
                    // toast is shown and booking stops.
                    if (flightSearch.getAdults() != 0 && flightSearch.getAdults() != countAddedPassengers(adultPassengers)) {
                        Toast.makeText(BookFlightActivity.this, getAppropriateLangText("add_adults_details"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (flightSearch.getChildrens() != 0 && flightSearch.getChildrens() != countAddedPassengers(childPassengers)) {
                        Toast.makeText(BookFlightActivity.this, getAppropriateLangText("add_child_details"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (flightSearch.getInfants() != 0 && flightSearch.getInfants() != countAddedPassengers(infantPassengers)) {
                        Toast.makeText(BookFlightActivity.this, getAppropriateLangText("add_infant_details"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Each validator shows its own error and moves focus before returning false,
                    // so the handler only needs to return.
                    if (!checkMobileField(BookFlightActivity.this))
                        return;
                    if (!checkEmailField(BookFlightActivity.this))
                        return;

                    // Fills the name, age, gender and dob builders from the current lists;
                    // submitBooking, reached through confirmPayment, reads them.
                    buildPassengerFields();

                    confirmPayment();

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            pop.showMessage(this, getString(R.string.unexpected_response));
        }
    }

    /**
     * Compares totalFare with getBalance(). If the balance covers the fare, the user confirms
     * either with a TPIN dialog or with a plain confirm dialog, and both lead to submitBooking.
     * Otherwise it shows the insufficient-balance popup with the shortfall.
     */
    public void confirmPayment() {
        final Double payingAmount = totalFare;
        final double accountBalance = gv.getBalance();
        if (payingAmount <= accountBalance) {
            //confirm payment, if user has sufficient balance
            //to pay with
            Double max_amount_without_tpin;
            try {
                // A limit that does not parse falls back to 0.0, so any positive fare is over the
                // limit and needs a TPIN whenever the other two conditions hold.
                max_amount_without_tpin = Double.parseDouble(gv.getMaxAmountWithoutTpin());
            } catch (NumberFormatException nfe) {
                max_amount_without_tpin = 0.0;
            }
            // A TPIN is asked for only when TPIN status is "1", TPIN is enabled as "true" (case
            // ignored), and the fare exceeds the no-TPIN limit; if any one of these fails, the
            // plain confirm dialog is used.
            if (gv.getTpinStatus().equalsIgnoreCase("1")
                    && gv.getTpinEnabled().equalsIgnoreCase("true")
                    && payingAmount > max_amount_without_tpin) {
                //ask for tpin
                final androidx.appcompat.app.AlertDialog tpinDialog = getTPINFromUser(this, getAppropriateLangText("payToBuyTicket", formater.format(payingAmount)));
                // Only an input of exactly four characters is accepted; "123" sets the error and
                // keeps the dialog open.
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pop.getFieldText(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                            return;
                        }
                        tpinDialog.dismiss();
                        String strTpin = pop.getFieldText(et_tpin_utility_confirmTpin);
                        // The TPIN must be stored before submitBooking, which reads it back
                        // through getTpin() into the TPIN element.
                        gv.setTpin(strTpin);
                        submitBooking();
                    }
                });
                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tpinDialog.dismiss();
                    }
                });
                tpinDialog.show();
            } else {
                // The plain confirm path: the cancel listener is null, so cancelling only closes
                // the dialog, and confirming dismisses it and submits.
                SweetAlertDialog sw = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                sw.setTitleText(getAppropriateLangText("areYouSure"))
                        .setContentText(getAppropriateLangText("payToBuyTicket", formater.format(payingAmount)))
                        .setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                submitBooking();
                            }
                        }).show();
            }
        } else {
            //show topup frame
            int dialogTopupAmount = (int) Math.ceil(payingAmount - accountBalance);

            pop.showInsufficientBalance(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getTopupInfo(), dialogTopupAmount);
        }
    }

    /**
     * Counts the entries whose flag is set; an empty list gives 0. Placeholders start with the
     * flag false, so the count only rises as edited entries come back from the editor.
     */
    public int countAddedPassengers(ArrayList<PassengerModel> models) {
        int count = 0;
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).isFlag())
                count++;
        }
        return count;
    }

    public void createPassengerForms() {
        // Builds one unflagged placeholder per adult with a label numbered from 1; for 3 adults
        // the labels use 1, 2 and 3. The adult list is never hidden, even at zero.
        for (int i = 1; i <= flightSearch.getAdults(); i++) {
            adultPassenger = new PassengerModel("", getAppropriateLangText("add_adults_details_1", "" + i), "", "", "Click Here", "", "", false, "adult");
            adultPassengers.add(adultPassenger);
        }
        // A category with zero passengers gets no placeholders, and its list and label are hidden.
        if (flightSearch.getChildrens() > 0) {
            for (int i = 1; i <= flightSearch.getChildrens(); i++) {
                childPassenger = new PassengerModel("", getAppropriateLangText("add_child_details_1", "" + i), "", "", "Click Here", "", "", false, "child");
                childPassengers.add(childPassenger);
            }
        } else {
            childrenRecyclerView.setVisibility(View.GONE);
            childCountText.setVisibility(View.GONE);
        }
        if (flightSearch.getInfants() > 0) {
            for (int i = 1; i <= flightSearch.getInfants(); i++) {
                infantPassenger = new PassengerModel("", getAppropriateLangText("add_infant_details_1", "" + i), "", "", "Click Here", "", "", false, "infant");
                infantPassengers.add(infantPassenger);
            }
        } else {
            infantsRecyclerView.setVisibility(View.GONE);
            infantCountText.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the Flight_BlockTicket request from stored session values, the passenger builders,
     * the contact fields and the fare and route data, then sends it and handles the reply. Any
     * exception while building or sending is printed and shown as an unexpected-response message.
     */
    public void submitBooking() {
        // The booking date is today's date in day-month-year form with dashes.
        final DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String reportDate = dateFormat.format(new Date());
        // serializeNulls keeps null segment fields as JSON nulls in the segment strings below,
        // rather than leaving them out.
        Gson gson = new GsonBuilder().serializeNulls().create();
        try {
            Document doc = getFullyFormedDoc();
            TA.setAttribute("type", "Flight_BlockTicket");

            Element machineId = doc.createElement("Machine_Id");
            machineId.appendChild(doc.createTextNode(gv.getMachineId()));
            TA.appendChild(machineId);

            // Mobile_num comes from the stored number, while MobileNo below is whatever is in the
            // edit field when booking.
            Element mobile = doc.createElement("Mobile_num");
            mobile.appendChild(doc.createTextNode(gv.getMobileNumber()));
            TA.appendChild(mobile);

            Element sessionId = doc.createElement("Session_Id");
            sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
            TA.appendChild(sessionId);

            Element prov = doc.createElement("provider");
            prov.appendChild(doc.createTextNode(gv.getProvider()));
            TA.appendChild(prov);

            // Names, ages, Genders and dob come from the builders, joined with "~" in the same
            // passenger order, so the nth field of each belongs to the same passenger.
            Element names = doc.createElement("Names");
            names.appendChild(doc.createTextNode(passengerNames.toString()));
            TA.appendChild(names);

            Element ages = doc.createElement("ages");
            ages.appendChild(doc.createTextNode(passengerAges.toString()));
            TA.appendChild(ages);

            Element genders = doc.createElement("Genders");
            genders.appendChild(doc.createTextNode(passengerGenders.toString()));
            TA.appendChild(genders);

            Element tele = doc.createElement("telePhone");
            tele.appendChild(doc.createTextNode("0123456789"));
            TA.appendChild(tele);

            Element mobile1 = doc.createElement("MobileNo");
            mobile1.appendChild(doc.createTextNode(mobileEdit.getText().toString()));
            TA.appendChild(mobile1);

            Element email = doc.createElement("EmailId");
            email.appendChild(doc.createTextNode(emailEdit.getText().toString()));
            TA.appendChild(email);

            Element dob = doc.createElement("dob");
            dob.appendChild(doc.createTextNode(passengerDobs.toString()));
            TA.appendChild(dob);

            Element psgrtype = doc.createElement("psgrtype");
            psgrtype.appendChild(doc.createTextNode(" "));
            TA.appendChild(psgrtype);

            Element address = doc.createElement("Address");
            address.appendChild(doc.createTextNode("Hyderabad"));
            TA.appendChild(address);

            Element state = doc.createElement("State");
            state.appendChild(doc.createTextNode("Telangana"));
            TA.appendChild(state);

            Element city = doc.createElement("City");
            city.appendChild(doc.createTextNode("Hyderabad"));
            TA.appendChild(city);

            Element pincode = doc.createElement("PostalCode");
            pincode.appendChild(doc.createTextNode("560061"));
            TA.appendChild(pincode);

            Element passport = doc.createElement("PassportDetails");
            passport.appendChild(doc.createTextNode(" "));
            TA.appendChild(passport);

            Element smsCount = doc.createElement("SMSUsageCount");
            smsCount.appendChild(doc.createTextNode("0"));
            TA.appendChild(smsCount);

            Element imagePath = doc.createElement("ImagePath");
            // Uses the first onward segment's image; an empty segment list throws here and ends in
            // the outer catch.
            imagePath.appendChild(doc.createTextNode(onwardFlights.getFlightSegments().get(0).getImageFileName()));
            TA.appendChild(imagePath);

            Element rule = doc.createElement("Rule");
            rule.appendChild(doc.createTextNode(onwardRule));
            TA.appendChild(rule);

            Element ondwardKey = doc.createElement("key");
            ondwardKey.appendChild(doc.createTextNode(onwardFlights.getOriginDestinationoptionId().getKey()));
            TA.appendChild(ondwardKey);

            Element flightId = doc.createElement("FlightId");
            flightId.appendChild(doc.createTextNode(" "));
            TA.appendChild(flightId);

            // The whole onward segment list goes into one text element as a JSON string.
            String onwardSegments = gson.toJson(onwardFlights.getFlightSegments());
            Element onwardFlightSegments = doc.createElement("OnwardFlightSegments");
            onwardFlightSegments.appendChild(doc.createTextNode("" + onwardSegments));
            TA.appendChild(onwardFlightSegments);

            // One-way bookings send an empty ReturnFlightSegments element.
            String returnSegments = returnFlights != null ? gson.toJson(returnFlights.getFlightSegments()) : "";
            Element retrunFlightSegments = doc.createElement("ReturnFlightSegments");
            retrunFlightSegments.appendChild(doc.createTextNode(returnSegments));
            TA.appendChild(retrunFlightSegments);

            Element bookingDate = doc.createElement("BookingDate");
            bookingDate.appendChild(doc.createTextNode(reportDate));
            TA.appendChild(bookingDate);

            Element fareDetails = doc.createElement("FareDetails");
            fareDetails.appendChild(doc.createTextNode(" "));
            TA.appendChild(fareDetails);

            Element islcc = doc.createElement("IsLCC");
            islcc.appendChild(doc.createTextNode(onwardFlights.getIsLCC()));
            TA.appendChild(islcc);

            Element bookedFrom = doc.createElement("BookedFrom");
            bookedFrom.appendChild(doc.createTextNode(""));
            TA.appendChild(bookedFrom);

            Element ocTax = doc.createElement("OcTax");
            // A missing OcTax is sent as "0".
            ocTax.appendChild(doc.createTextNode(onwardFlights.getFareDetails().getOCTax() != null ? onwardFlights.getFareDetails().getOCTax() : "0"));
            TA.appendChild(ocTax);

            Element actualBaseFare = doc.createElement("ActualBaseFare");
            // The fare breakdown sent here comes from onwardFlights' own fare details, not from
            // the onwardFareDetails extra used for the on-screen summary.
            actualBaseFare.appendChild(doc.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getActualBaseFare()));
            TA.appendChild(actualBaseFare);

            Element tax = doc.createElement("Tax");
            tax.appendChild(doc.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getTax()));
            TA.appendChild(tax);

            Element sTax = doc.createElement("STax");
            sTax.appendChild(doc.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getSTax()));
            TA.appendChild(sTax);

            Element sCharge = doc.createElement("SCharge");
            sCharge.appendChild(doc.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getSCharge()));
            TA.appendChild(sCharge);

            Element tDiscount = doc.createElement("TDiscount");
            tDiscount.appendChild(doc.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getTDiscount()));
            TA.appendChild(tDiscount);

            Element tPartnerCommission = doc.createElement("TPartnerCommission");
            tPartnerCommission.appendChild(doc.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getTPartnerCommission()));
            TA.appendChild(tPartnerCommission);

            Element tCharge = doc.createElement("TCharge");
            tCharge.appendChild(doc.createTextNode(onwardFlights.getFareDetails().getNonchargeableFares().getTCharge()));
            TA.appendChild(tCharge);

            Element tMarkup = doc.createElement("TMarkup");
            tMarkup.appendChild(doc.createTextNode(onwardFlights.getFareDetails().getNonchargeableFares().getTMarkup()));
            TA.appendChild(tMarkup);

            Element tSdiscount = doc.createElement("TSdiscount");
            tSdiscount.appendChild(doc.createTextNode(onwardFlights.getFareDetails().getNonchargeableFares().getTSdiscount()));
            TA.appendChild(tSdiscount);

            Element cf = doc.createElement("Conveniencefee");
            cf.appendChild(doc.createTextNode(onwardFlights.getFareDetails().getChargeableFares().getConveniencefee()));
            TA.appendChild(cf);

            /*========== RETURN ================*/
            Element retIslcc = doc.createElement("IsLCCRet");
            // Every return element has a fallback ("false", "" or "0") used when returnFlights is
            // null, so a one-way request still carries each Ret element.
            retIslcc.appendChild(doc.createTextNode(returnFlights != null ? returnFlights.getIsLCC() : "false"));
            TA.appendChild(retIslcc);

            Element retRule = doc.createElement("RuleRet");
            retRule.appendChild(doc.createTextNode(returnRule));
            TA.appendChild(retRule);

            Element retKey = doc.createElement("keyRet");
            retKey.appendChild(doc.createTextNode(returnFlights != null ? returnFlights.getOriginDestinationoptionId().getKey() : ""));
            TA.appendChild(retKey);

            Element retFlightId = doc.createElement("FlightIdRet");
            retFlightId.appendChild(doc.createTextNode(" "));
            TA.appendChild(retFlightId);

            Element retActualBase = doc.createElement("ActualBaseFareRet");
            retActualBase.appendChild(doc.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getChargeableFares().getActualBaseFare() : "0"));
            TA.appendChild(retActualBase);

            Element retTax = doc.createElement("TaxRet");
            retTax.appendChild(doc.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getChargeableFares().getTax() : "0"));
            TA.appendChild(retTax);

            Element retStax = doc.createElement("STaxRet");
            retStax.appendChild(doc.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getChargeableFares().getSTax() : "0"));
            TA.appendChild(retStax);

            Element retScharge = doc.createElement("SChargeRet");
            retScharge.appendChild(doc.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getChargeableFares().getSCharge() : "0"));
            TA.appendChild(retScharge);

            Element retTdiscount = doc.createElement("TDiscountRet");
            retTdiscount.appendChild(doc.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getChargeableFares().getTDiscount() : "0"));
            TA.appendChild(retTdiscount);

            Element retTPartner = doc.createElement("TPartnerCommissionRet");
            retTPartner.appendChild(doc.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getChargeableFares().getTPartnerCommission() : "0"));
            TA.appendChild(retTPartner);

            Element retTcharge = doc.createElement("TChargeRet");
            retTcharge.appendChild(doc.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getNonchargeableFares().getTCharge() : "0"));
            TA.appendChild(retTcharge);

            Element retTmarkup = doc.createElement("TMarkupRet");
            retTmarkup.appendChild(doc.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getNonchargeableFares().getTMarkup() : "0"));
            TA.appendChild(retTmarkup);

            Element retTsDiscount = doc.createElement("TSdiscountRet");
            retTsDiscount.appendChild(doc.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getNonchargeableFares().getTSdiscount() : "0"));
            TA.appendChild(retTsDiscount);

            Element retConFee = doc.createElement("ConveniencefeeRet");
            retConFee.appendChild(doc.createTextNode(returnFlights != null ? returnFlights.getFareDetails().getChargeableFares().getConveniencefee() : "0"));
            TA.appendChild(retConFee);


            // This local Element hides the field of the same name, so the amount is read through
            // this.totalFare. The int cast drops the fraction: 8500.75 is sent as "8500".
            Element totalFare = doc.createElement("TotalFare");
            totalFare.appendChild(doc.createTextNode(String.valueOf((int) this.totalFare)));
            TA.appendChild(totalFare);

            Element source = doc.createElement("Source");
            source.appendChild(doc.createTextNode(flightSearch.getSource()));
            TA.appendChild(source);

            Element sourceName = doc.createElement("SourceName");
            // The display name joins airport name, description and code with commas.
            sourceName.appendChild(doc.createTextNode(flightSearch.getFromAirportName() + "," + flightSearch.getFromAirportDesc() + "," + flightSearch.getSource()));
            TA.appendChild(sourceName);

            Element dest = doc.createElement("Destination");
            dest.appendChild(doc.createTextNode(flightSearch.getDestination()));
            TA.appendChild(dest);

            Element destName = doc.createElement("DestinationName");
            destName.appendChild(doc.createTextNode(flightSearch.getToAirportName() + "," + flightSearch.getToAirportDesc() + "," + flightSearch.getDestination()));
            TA.appendChild(destName);

            Element journry = doc.createElement("JourneyDate");
            journry.appendChild(doc.createTextNode(flightSearch.getJourneyDate()));
            TA.appendChild(journry);

            Element returnDate = doc.createElement("ReturnDate");
            returnDate.appendChild(doc.createTextNode(flightSearch.getReturnDate()));
            TA.appendChild(returnDate);

            Element tripType = doc.createElement("TripType");
            tripType.appendChild(doc.createTextNode(String.valueOf(flightSearch.getTripType())));
            TA.appendChild(tripType);

            Element flightType = doc.createElement("FlightType");
            flightType.appendChild(doc.createTextNode(String.valueOf(flightSearch.getFlightType())));
            TA.appendChild(flightType);

            Element adultPax = doc.createElement("AdultPax");
            adultPax.appendChild(doc.createTextNode(String.valueOf(flightSearch.getAdults())));
            TA.appendChild(adultPax);

            Element childPax = doc.createElement("ChildPax");
            childPax.appendChild(doc.createTextNode(String.valueOf(flightSearch.getChildrens())));
            TA.appendChild(childPax);

            Element infantPax = doc.createElement("InfantPax");
            infantPax.appendChild(doc.createTextNode(String.valueOf(flightSearch.getInfants())));
            TA.appendChild(infantPax);

            Element travelClass = doc.createElement("TravelClass");
            travelClass.appendChild(doc.createTextNode(String.valueOf(flightSearch.getTravelClass())));
            TA.appendChild(travelClass);

            Element isDirect = doc.createElement("IsNonStopFlight");
            isDirect.appendChild(doc.createTextNode("false"));
            TA.appendChild(isDirect);

            Element userTag = doc.createElement("User");
            userTag.appendChild(doc.createTextNode(""));
            TA.appendChild(userTag);

            Element userType = doc.createElement("UserType");
            userType.appendChild(doc.createTextNode("5"));
            TA.appendChild(userType);

            Element tpin = doc.createElement("TPIN");
            // Holds whatever getTpin() returns now: on the TPIN path that is the value just
            // entered; on the plain confirm path nothing here sets it.
            tpin.appendChild(doc.createTextNode(gv.getTpin()));
            TA.appendChild(tpin);

            // The final request is derived from the normal one. Both are passed to
            // VolleyCallBackRequest, and the callback checks responseCode by its length.
            String normalReq = formNormalRequest(doc);
            String encodedFinalReq = formFinalRequest(normalReq);
            // The callback decides by responseCode length: 5 or more shows the reply's Message;
            // exactly 4 parses the Response object; any other length does nothing. A parse failure
            // is printed and shown as an unexpected response.
            new VolleyCallBackRequest(encodedFinalReq, normalReq, this).send(new FinalResponseListener() {
                @Override
                public void processFinalResponse(String response, String responseCode, int processType) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (responseCode.length() >= 5) {
                            Toast.makeText(BookFlightActivity.this, "" + object.get("Message"), Toast.LENGTH_SHORT).show();
                        } else if (responseCode.length() == 4) {

                            GsonBuilder builder = new GsonBuilder();
                            builder.serializeNulls();
                            Gson gson = builder.create();
                            Type type = new TypeToken<BlockFlightResponse>() {
                            }.getType();
                            BlockFlightResponse onwardReturnFlights = gson.fromJson(object.get("Response").toString(), type);
                            // A response with no reference number is treated as a failure and its
                            // message is shown; otherwise showBookingResult decides by status.
                            if (onwardReturnFlights.getReferenceNo() == null)
                                pop.showMessage(BookFlightActivity.this, onwardReturnFlights.getMessage());
                            else
                                showBookingResult(onwardReturnFlights);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        pop.showMessage(BookFlightActivity.this, getString(R.string.unexpected_response));
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            pop.showMessage(this, getString(R.string.unexpected_response));
        }
    }

    /**
     * Only status 200 counts as success. The success dialog cannot be dismissed, so confirming is
     * the only way out: it opens PrintTicketActivity with the reference number, contact fields and
     * trip type, then finishes this screen. Any other status just shows the message.
     */
    public void showBookingResult(final BlockFlightResponse checkFareResp) {
        if (checkFareResp.getResponseStatus() == 200) {
            final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
            dialog.setTitleText(checkFareResp.getMessage());
            dialog.setContentText("Reference No: " + checkFareResp.getReferenceNo());
            dialog.setDismissible(false);
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    Intent intent = new Intent(BookFlightActivity.this, PrintTicketActivity.class);
                    // CLEAR_TASK together with the new-task flag rules on Android; here it is
                    // combined with CLEAR_TOP so the ticket screen does not return into this
                    // booking flow.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("referenceNo", checkFareResp.getReferenceNo());
                    intent.putExtra("mobile", mobileEdit.getText().toString());
                    intent.putExtra("email", emailEdit.getText().toString());
                    intent.putExtra("type", "" + flightSearch.getTripType());
                    startActivity(intent);
                    dialog.dismiss();
                    BookFlightActivity.this.finish();
                }
            });
            dialog.show();
        } else {
            pop.showMessage(this, checkFareResp.getMessage());
        }
    }


    /**
     * Rebuilds all four builders from scratch on every call, so tapping book again after a failed
     * attempt does not duplicate passengers. The order is adults, then children, then infants.
     */
    public void buildPassengerFields() {
        passengerNames = new StringBuilder();
        passengerAges = new StringBuilder();
        passengerDobs = new StringBuilder();
        passengerGenders = new StringBuilder();
        for (int i = 0; i < adultPassengers.size(); i++) {
            // The first passenger overall has no leading "~". The check is on passengerNames only,
            // because all four builders grow together.
            if (passengerNames.length() == 0) {
                // Each name is salutation|first|middle last|type tag. For two adults and one child
                // this gives "S1|F1|M1 L1|adt~S2|F2|M2 L2|adt~S3|F3|M3 L3|chd"; an empty middle
                // name leaves a space before the last name.
                passengerNames.append(adultPassengers.get(i).getSalutation() + "|" + adultPassengers.get(i).getFirstName() + "|" + adultPassengers.get(i).getMiddleName() + " " + adultPassengers.get(i).getLastName() + "|adt");
                passengerAges.append(adultPassengers.get(i).getAge());
                passengerDobs.append(adultPassengers.get(i).getDob());
                passengerGenders.append(adultPassengers.get(i).getGender());
            } else {
                passengerNames.append("~" + adultPassengers.get(i).getSalutation() + "|" + adultPassengers.get(i).getFirstName() + "|" + adultPassengers.get(i).getMiddleName() + " " + adultPassengers.get(i).getLastName() + "|adt");
                passengerAges.append("~" + adultPassengers.get(i).getAge());
                passengerDobs.append("~" + adultPassengers.get(i).getDob());
                passengerGenders.append("~" + adultPassengers.get(i).getGender());
            }
        }

        for (int i = 0; i < childPassengers.size(); i++) {
            if (passengerNames.length() == 0) {
                // Children use the chd tag; if there are no adults, the first child starts the
                // builders without a separator.
                passengerNames.append(childPassengers.get(i).getSalutation() + "|" + childPassengers.get(i).getFirstName() + "|" + childPassengers.get(i).getMiddleName() + " " + childPassengers.get(i).getLastName() + "|chd");
                passengerAges.append(childPassengers.get(i).getAge());
                passengerDobs.append(childPassengers.get(i).getDob());
                passengerGenders.append(childPassengers.get(i).getGender());
            } else {
                passengerNames.append("~" + childPassengers.get(i).getSalutation() + "|" + childPassengers.get(i).getFirstName() + "|" + childPassengers.get(i).getMiddleName() + " " + childPassengers.get(i).getLastName() + "|chd");
                passengerAges.append("~" + childPassengers.get(i).getAge());
                passengerDobs.append("~" + childPassengers.get(i).getDob());
                passengerGenders.append("~" + childPassengers.get(i).getGender());
            }
        }

        for (int i = 0; i < infantPassengers.size(); i++) {
            if (passengerNames.length() == 0) {
                // Infants use the inf tag and follow the same first-entry rule.
                passengerNames.append(infantPassengers.get(i).getSalutation() + "|" + infantPassengers.get(i).getFirstName() + "|" + infantPassengers.get(i).getMiddleName() + " " + infantPassengers.get(i).getLastName() + "|inf");
                passengerAges.append(infantPassengers.get(i).getAge());
                passengerDobs.append(infantPassengers.get(i).getDob());
                passengerGenders.append(infantPassengers.get(i).getGender());
            } else {
                passengerNames.append("~" + infantPassengers.get(i).getSalutation() + "|" + infantPassengers.get(i).getFirstName() + "|" + infantPassengers.get(i).getMiddleName() + " " + infantPassengers.get(i).getLastName() + "|inf");
                passengerAges.append("~" + infantPassengers.get(i).getAge());
                passengerDobs.append("~" + infantPassengers.get(i).getDob());
                passengerGenders.append("~" + infantPassengers.get(i).getGender());
            }
        }
    }

    /**
     * The request code picks the list; the returned position replaces the whole entry at that
     * index, so an edited entry is expected to carry its flag set. A result other than RESULT_OK
     * leaves the placeholder unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            //data received from adult passengers
            if (resultCode == RESULT_OK) {
                int position = 0;
                // The position is the same one sent with the edit request, so it points back to
                // the row that was tapped.
                position = data.getExtras().getInt("position");
                PassengerModel model = data.getExtras().getParcelable("Model");
                adultPassengers.set(position, model);
                adultAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 200) {
            //data received from child passengers
            if (resultCode == RESULT_OK) {
                int position = 0;
                position = data.getExtras().getInt("position");
                PassengerModel model = data.getExtras().getParcelable("Model");
                childPassengers.set(position, model);
                childAdapter.notifyDataSetChanged();
            }
        } else {
            if (requestCode == 300) {
                //data received from infant passengers
                if (resultCode == RESULT_OK) {
                    int position = 0;
                    position = data.getExtras().getInt("position");
                    PassengerModel model = data.getExtras().getParcelable("Model");
                    infantPassengers.set(position, model);
                    infantAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The main menu is inflated here; onOptionsItemSelected consumes the settings item without
        // acting on it.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Returning true marks the settings item as handled; every other item goes to the
        // superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, while onResume and onStop call their view_ hooks
        // after the superclass call.
        view_paused();
        super.onPause();

        if (sa != null) {
            sa.dismiss();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);

        if (sa != null) {
            sa.dismiss();
        }
    }

    /**
     * Watches one edit field; after each change it clears the error on the layout that matches
     * that field's id, and does nothing for other ids.
     */
    private class ViewTextWatcher implements TextWatcher {
        private final View view;

        private ViewTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.editTextMobile:
                    mobileLayout.setErrorEnabled(false);
                    break;
                case R.id.editTextEmail:
                    emailLayout.setErrorEnabled(false);
                    break;
            }
        }
    }

    /**
     * Static wrappers that run the instance validators; each shows its error itself when it fails.
     */
    static boolean checkMobileField(BookFlightActivity _this) {
        return _this.validateMobile();
    }

    static boolean checkEmailField(BookFlightActivity _this) {
        return _this.validateEmail();
    }

    /**
     * Fails on an empty string or on a mismatch with the email pattern, setting the error and
     * focusing the field; success clears the error.
     */
    private boolean validateEmail() {
        String email = emailEdit.getText().toString();

        if (email.isEmpty() || !isValidEmail(email)) {
            emailLayout.setError(getAppropriateLangText("enterValidEmail"));
            emailEdit.requestFocus();
            return false;
        } else {
            emailLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The number must be exactly 10 characters and match 6, 7, 8 or 9 followed by nine digits.
     * "9876543210" passes; "5876543210" gets valid_mobile_text; "98765" gets entermobileNumber
     * because of its length.
     */
    private boolean validateMobile() {
        String mobile = mobileEdit.getText().toString();
        if (mobile.length() == 10) {
            if (!mobile.matches("^[6789]\\d{9}$")) {
                mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                mobileEdit.requestFocus();
                return false;
            } else {
                mobileLayout.setErrorEnabled(false);
            }
        } else {
            mobileLayout.setError(getAppropriateLangText("entermobileNumber"));
            mobileEdit.requestFocus();
            return false;

        }
        return true;
    }


    /**
     * Uses Android's built-in Patterns.EMAIL_ADDRESS; the empty check also guards against calling
     * the matcher on an empty string.
     */
    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public void activityLoaded() {
        // The number passed to the launcher is fixed for this screen.
        new ActivityLauncher().onActivityLoaded(12, this);
    }

    @Override
    public int getView() {
        // The base activity inflates this layout; every findViewById in findViews depends on its
        // ids.
        return R.layout.activity_book_flight;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("title_book_flight");
    }

    @Override
    public void intializeEditableFields() {

    }

    /**
     * Row callbacks fired by RecyclerTouchListener with the touched child view and its adapter
     * position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns raw touches on a RecyclerView into row taps and long presses. Each intercepted event
     * goes through the gesture detector; a completed single tap over a child fires onClick, and a
     * long press fires onLongClick from the detector's callback.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private final GestureDetector gestureDetector;
        private final ClickListener listener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {

            this.listener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent event) {

                    // Returning true makes the detector report the finishing up event of a single
                    // tap as consumed, which is the signal onInterceptTouchEvent uses to fire
                    // onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent event) {

                    // The long press looks up the child under the press point in the view given to
                    // the constructor, which can differ from the view whose events are being
                    // intercepted.
                    View child = recyclerView.findChildViewUnder(event.getX(), event.getY());

                    if (child != null && clickListener != null) {

                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());

            // The child is looked up first so that taps on empty space or dividers never reach the
            // listener.
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {

                listener.onClick(child, rv.getChildAdapterPosition(child));
            }

            // Always returning false leaves scrolling and the rows' own touch handling unchanged;
            // the click is a side effect of watching events.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {

        }
    }
}
