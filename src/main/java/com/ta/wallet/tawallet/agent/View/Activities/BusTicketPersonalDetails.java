/*
 * Collects contact and passenger details for a bus booking of up to six seats, then hands them on
 * to BusTicketConfirmation. activityLoaded reads the selected seats from gv and sets
 * passengerCount; showSeats then shows one card per seat, and every later loop over the six rows
 * is bounded by that count. On proceed, btnPersonalDetails runs the validators in a fixed order,
 * merges the entered passengers into the saved-passenger JSON list (capped at twelve), and stores
 * comma-joined values built during validation. SavedPassengersFragment and SavedPassengerAdapter
 * call back into onPassengerChecked, onPassengersDone, onPassengersDeleted and
 * onSelectionCancelled; these share the selectedPassengers list to fill rows from saved passengers
 * or delete them.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.adapter.SavedPassengerAdapter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.SavedBusPassengerModel;
import com.ta.wallet.tawallet.agent.View.Fragments.SavedPassengersFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusTicketPersonalDetails extends AgentBaseActivity implements SavedPassengersFragment.SavedPassengersListener, SavedPassengerAdapter.PassengerCheckListener {

    /**
     * Each passenger row has six numbered copies of its widgets. Methods gather them into arrays
     * indexed 0 to 5, so index i is always the row for the i-th selected seat.
     */
    CustomTextView seatNumberLabel1, seatNumberLabel2, seatNumberLabel3, seatNumberLabel4, seatNumberLabel5, seatNumberLabel6, primaryDetailsLabel, eTicketLabel, seatSelectionLabel, documentsLabel;
    Spinner passengerGenderSpinner1, passengerGenderSpinner2, passengerGenderSpinner3, passengerGenderSpinner4, passengerGenderSpinner5, passengerGenderSpinner6, proofTypeSpinner;
    CustomEditText emailField, mobileField, passengerNameField1, passengerNameField2, passengerNameField3, passengerNameField4, passengerNameField5, passengerNameField6, passengerAgeField1, passengerAgeField2, passengerAgeField3, passengerAgeField4, passengerAgeField5, passengerAgeField6, idProofField;
    CustomTextInputLayout emailLayout, mobileLayout, idProofLayout;
    LinearLayout documentationLayout;
    CardView seatCard1, seatCard2, seatCard3, seatCard4, seatCard5, seatCard6;
    CustomAppCompatButton proceedButton;
    CustomTextViewBold passengerListLabel;
    /**
     * Raw list set from gv.getSelectedBusSeats() in activityLoaded; showSeats splits each entry's
     * toString() on commas.
     */
    ArrayList seatInfoList = new ArrayList();
    ArrayList<SavedBusPassengerModel> savedPassengers;
    /**
     * Equal to the number of selected seats. Every row loop indexes six-element arrays up to this
     * value, so a count above six throws ArrayIndexOutOfBoundsException.
     */
    int passengerCount;
    JSONObject passengerJson;
    /**
     * seatNumbers is built by showSeats. The passenger strings below it are rebuilt by
     * validatePassengerDetails, and btnPersonalDetails stores all of them only after validation
     * succeeds.
     */
    String seatNumbers = "";
    String passengerNames = "";
    String passengerAges = "";
    String passengerGenders = "";
    String passengerTitles = "";
    String primaryPassengerFlags = "";
    String passengerGenderLabels = "";

    SavedPassengersFragment passengerDialog;
    boolean selectionActive = false;
    /**
     * Maps with NAME, AGE and GENDER keys, added and removed by onPassengerChecked. The click
     * listener replaces this list each time the dialog opens, so selections never carry over
     * between dialogs.
     */
    ArrayList<HashMap<String, String>> selectedPassengers = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> selectedPassengerMap;
    /**
     * Count last reported by the adapter when a passenger was checked. Unchecking does not update
     * it. onPassengersDone fills at most this many rows.
     */
    int selectedCount = 0;
    /**
     * Flag kept as text and compared case-insensitively with "true". It decides both the ID-proof
     * section's visibility and whether validateIdProof runs.
     */
    String documentationRequired;

    /**
     * Reports an empty or badly formed address on the email layout and focuses the field. On
     * success it clears the layout's error so an earlier message disappears.
     */
    private boolean validateEmail() {
        String email = pop.getTrimmedEditText(emailField);

        if (email.isEmpty() || !isValidEmail(email)) {
            emailLayout.setError(getAppropriateLangText("enterValidEmail"));
            emailField.requestFocus();
            return false;
        } else {
            emailLayout.setErrorEnabled(false);
        }

        return true;
    }

    @Override
    public void activityLoaded() {
        // Any value other than "true" (for example "TRUE" counts as true, "false" or "" does not)
        // hides the ID proof section.
        documentationRequired = gv.getBusDocumentRequired();
        if (documentationRequired.equalsIgnoreCase("true")) {
            documentationLayout.setVisibility(View.VISIBLE);
        } else {
            documentationLayout.setVisibility(View.GONE);
        }

        try {
            // The saved-passenger link is shown only when there is at least one saved entry.
            // onResume and onPassengersDeleted repeat this check because the list can change.
            if (gv.getSavedBusPassengers() != null && gv.getSavedBusPassengers().length() != 0) {
                passengerListLabel.setVisibility(View.VISIBLE);

            } else {
                passengerListLabel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Prefills contact fields and only the first passenger's name from the user's profile.
        // Rows 2 to 6 start empty.
        emailField.setText(gv.getUserEmail());
        mobileField.setText(gv.getUserMobile());
        passengerNameField1.setText(gv.getUserName());
        // The seat count fixes passengerCount, which showSeats, both passenger validators and the
        // copy loop in btnPersonalDetails all rely on.
        seatInfoList = gv.getSelectedBusSeats();
        passengerCount = seatInfoList.size();
        showSeats(passengerCount);
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnPersonalDetails(view);
            }
        });

        passengerListLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gv.getSavedBusPassengers() != null && gv.getSavedBusPassengers().length() != 0) {
                    // A fresh selection list is created before the dialog is built, so the adapter
                    // callbacks fill it from empty. The dialog gets passengerCount and this
                    // activity as its listener.
                    selectedPassengers = new ArrayList<>();
                    passengerDialog = new SavedPassengersFragment(passengerCount, BusTicketPersonalDetails.this);
                    passengerDialog.show(getSupportFragmentManager(), passengerDialog.getTag());
                } else
                    Toast.makeText(BusTicketPersonalDetails.this, "No Saved Passengers found..!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Validators run in order and stop at the first failure: email, mobile, names and ages, age
     * rule, then ID proof. validatePassengerDetails must run before validatePassengerAges, because
     * it guarantees each age is non-empty. It also rebuilds the strings stored at the end.
     */
    public void btnPersonalDetails(View view) {
        if (!validateEmail()) {
            return;
        }
        if (!validateMobile()) {
            return;
        }
        if (!validatePassengerDetails(passengerCount)) {
            return;
        }
        // Runs only after every age field is known to be non-empty, so a parse failure there can
        // only come from non-numeric text.
        if (!validatePassengerAges(passengerCount)) {
            return;
        }
        // When documentation is required, the chosen proof type and trimmed number are stored.
        // Otherwise both are cleared so values from an earlier booking are not sent.
        if (documentationRequired.equalsIgnoreCase("true")) {
            if (!validateIdProof()) {
                return;
            } else {
                String idProofType = proofTypeSpinner.getSelectedItem().toString();
                String idProofNumber = pop.getTrimmedEditText(idProofField);
                gv.setBusIdProofType(idProofType);
                gv.setBusIdProofNumber(idProofNumber);
            }
        } else {
            gv.setBusIdProofType("");
            gv.setBusIdProofNumber("");
        }


        // Validation passed here

        //newpassengerjson
        try {
            // Copies each visible row into a NAME/AGE/GENDER map. GENDER is the spinner's selected
            // text, for example "M".
            int size = passengerCount;
            ArrayList<HashMap<String, String>> passengerData = new ArrayList<HashMap<String, String>>();

            Spinner[] genderSpinner = {passengerGenderSpinner1, passengerGenderSpinner2,

                    passengerGenderSpinner3, passengerGenderSpinner4, passengerGenderSpinner5,

                    passengerGenderSpinner6};
            CustomEditText[] nameEditField = {passengerNameField1, passengerNameField2, passengerNameField3, passengerNameField4,

                    passengerNameField5, passengerNameField6};
            CustomEditText[] ageEditField = {passengerAgeField1, passengerAgeField2, passengerAgeField3, passengerAgeField4, passengerAgeField5,

                    passengerAgeField6};

            for (int i = 0; i < size; i++) {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("NAME", pop.getTrimmedEditText(nameEditField[i]));
                map.put("AGE", pop.getTrimmedEditText(ageEditField[i]));
                map.put("GENDER", genderSpinner[i].getSelectedItem().toString());
                passengerData.add(map);
            }


            // Turns the entered rows into JSON objects in row order, ready to merge into the saved
            // list.
            JSONArray array = buildPassengerJson(passengerData);

            JSONObject json = new JSONObject();
            // With an existing saved list, each entered passenger replaces any saved entry with
            // the same name (ignoring case) and is appended at the end. Before appending, the
            // first element is dropped once the list holds twelve or more. With 12 entries and a
            // new name, index 0 is removed and the new one is added, leaving 12.
            if (gv.getSavedBusPassengers() != null && gv.getSavedBusPassengers().length() != 0) {

                for (int i = 0; i < gv.getSavedBusPassengers().length(); i++) {

                    String name = gv.getSavedBusPassengers().getJSONObject(i).getString("NAME");
                    if (array != null) {
                        for (int j = 0; j < array.length(); j++) {

                            String name1 = array.getJSONObject(j).getString("NAME");

                            // removePassengerByName deletes every case-insensitive name match and
                            // writes the array back. Both branches then append, so the only
                            // difference is whether an old copy was removed first.
                            if (removePassengerByName(gv.getSavedBusPassengers(), name1)) {



                                if(gv.getSavedBusPassengers().length()>= 12)
                                {
                                    gv.getSavedBusPassengers().remove(0);
                                }
                                gv.setSavedBusPassengers(gv.getSavedBusPassengers().put(array.getJSONObject(j)));

                            } else {
                                if(gv.getSavedBusPassengers().length()>= 12)
                                {
                                    gv.getSavedBusPassengers().remove(0);
                                }
                                gv.setSavedBusPassengers(gv.getSavedBusPassengers().put(array.getJSONObject(j)));
                            }

                        }
                    }
                }


            } else {

                // With no saved passengers yet, the entered rows become the whole saved list, with
                // no cap applied.
                gv.setSavedBusPassengers(array);
            }
        } catch (JSONException e) {
            // Errors while merging are only printed. The booking values below are still stored and
            // the next screen still opens.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These comma-joined strings were built by validatePassengerDetails during this same
        // click, so they match the rows just validated.
        gv.setBusPassengerNames(passengerNames);
        gv.setBusPassengerAges(passengerAges);
        gv.setBusPassengerGenders(passengerGenders);
        gv.setBusPassengerTitles(passengerTitles);
        gv.setBusPrimaryPassengerFlags(primaryPassengerFlags);
        gv.setBusPassengerGenderLabels(passengerGenderLabels);

        gv.setBusTicketEmail(pop.getTrimmedEditText(emailField));
        gv.setBusTicketMobile(pop.getTrimmedEditText(mobileField));

        gv.setBusSeatNumbers(seatNumbers);

        // Goto Next Activity...
        startActivity(new Intent(this, BusTicketConfirmation.class));
    }


    /**
     * Called when the dialog's selection is confirmed. It round-trips the selected maps through
     * JSON and Gson into SavedBusPassengerModel objects, then copies them into rows in selection
     * order, starting at row 1.
     */
    @Override
    public void onPassengersDone() {

        passengerDialog.dismiss();
        savedPassengers = new ArrayList<>();
        final GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        final Gson gson = builder.create();
        Type theList = new TypeToken<ArrayList<SavedBusPassengerModel>>() {
        }.getType();

        JSONArray array = buildPassengerJson(selectedPassengers);
        savedPassengers = gson.fromJson(array.toString(), theList);


        Spinner[] genderSpinner = {passengerGenderSpinner1, passengerGenderSpinner2,

                passengerGenderSpinner3, passengerGenderSpinner4, passengerGenderSpinner5,

                passengerGenderSpinner6};
        CustomEditText[] nameEditField = {passengerNameField1, passengerNameField2, passengerNameField3, passengerNameField4,

                passengerNameField5, passengerNameField6};
        CustomEditText[] ageEditField = {passengerAgeField1, passengerAgeField2, passengerAgeField3, passengerAgeField4, passengerAgeField5,

                passengerAgeField6};

        if (selectedCount > 0) {

            // Both bounds apply. selectedCount can differ from the list size, because unchecking
            // shrinks the list without updating selectedCount.
            for (int i = 0; i < selectedCount && i < savedPassengers.size(); i++) {
                nameEditField[i].setText(savedPassengers.get(i).getNAME());
                ageEditField[i].setText(savedPassengers.get(i).getAGE());
                // Saved gender "M" (any case) picks spinner position 0; anything else picks
                // position 1. This assumes the spinner's second entry is the non-"M" option.
                if (savedPassengers.get(i).getGENDER().equalsIgnoreCase("M")) {
                    genderSpinner[i].setSelection(0);
                } else {
                    genderSpinner[i].setSelection(1);
                }
            }
        }
    }

    /**
     * Copies each map's AGE, NAME and GENDER into a new JSON object, keeping input order. Any
     * failure is printed and the array built so far is returned, so callers get a possibly shorter
     * array rather than null.
     */
    public JSONArray buildPassengerJson(ArrayList<HashMap<String, String>> data) {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < data.size(); i++) {

                String age = data.get(i).get("AGE");
                String name = data.get(i).get("NAME");
                String gender = data.get(i).get("GENDER");

                // A new object is created on each pass, so every array element is distinct; the
                // field ends up holding only the last one.
                passengerJson = new JSONObject();
                passengerJson.put("AGE", age);
                passengerJson.put("NAME", name);
                passengerJson.put("GENDER", gender);
                array.put(passengerJson);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Checks each visible row and, as it goes, rebuilds the passenger strings btnPersonalDetails
     * stores. On a failure it marks the field's hint red, shows a localized error, focuses the
     * field and returns false. The strings may then be partly built, but they are reset on the
     * next call.
     */
    public boolean validatePassengerDetails(int passengerCount) {

        CustomEditText[] nameEditField = {passengerNameField1, passengerNameField2,
                passengerNameField3, passengerNameField4,
                passengerNameField5, passengerNameField6};
        CustomEditText[] ageEditField = {passengerAgeField1, passengerAgeField2,
                passengerAgeField3, passengerAgeField4,
                passengerAgeField5, passengerAgeField6};
        Spinner[] genderSpinner = {passengerGenderSpinner1, passengerGenderSpinner2,

                passengerGenderSpinner3, passengerGenderSpinner4, passengerGenderSpinner5,

                passengerGenderSpinner6};
        // Clearing first stops a second proceed click from appending onto values from an earlier
        // attempt.
        passengerNames = "";
        passengerAges = "";
        passengerGenders = "";
        passengerTitles = "";
        primaryPassengerFlags = "";
        passengerGenderLabels = "";

        for (int i = 0; i < passengerCount; i++) {
            if (pop.getTrimmedEditText(nameEditField[i]).isEmpty()) {
                nameEditField[i].setHintTextColor(Color.RED);
                pop.showErrorMessage(this, getAppropriateLangText("fillDetails"), getAppropriateLangText("passengerNameValidation"));
                nameEditField[i].requestFocus();
                return false;
            }

            // Names shorter than three characters after trimming are rejected, so "Al" fails and
            // "Ali" passes.
            if (pop.getTrimmedEditText(nameEditField[i]).length() < 3) {
                nameEditField[i].setHintTextColor(Color.RED);
                pop.showErrorMessage(this, getAppropriateLangText("fillDetails"), getAppropriateLangText("passengerNameNotLessThan3"));
                nameEditField[i].requestFocus();
                return false;
            }
            passengerNames = pop.appendCsv(pop.getTrimmedEditText(nameEditField[i]), passengerNames);
            // Only the literal texts "", "0" and "00" are rejected here. The adult-age rule is
            // applied separately by validatePassengerAges.
            if (pop.getTrimmedEditText(ageEditField[i]).isEmpty() || pop.getTrimmedEditText(ageEditField[i]).equals("0") || pop.getTrimmedEditText(ageEditField[i]).equals("00")) {
                ageEditField[i].setHintTextColor(Color.RED);
                pop.showErrorMessage(this, getAppropriateLangText("fillDetails"), getAppropriateLangText("ageValidation"));
                ageEditField[i].requestFocus();
                return false;
            }
            passengerAges = pop.appendCsv(pop.getTrimmedEditText(ageEditField[i]), passengerAges);
            // A spinner value of exactly "M" yields "false", "MR" and "MALE"; any other value
            // yields "true", "MS" and "FEMALE". So the gender string holds "true" for non-male
            // passengers.
            if (genderSpinner[i].getSelectedItem().toString().equals("M")) {
                passengerGenders = pop.appendCsv("false", passengerGenders);
                passengerTitles = pop.appendCsv("MR", passengerTitles);
                passengerGenderLabels = pop.appendCsv("MALE", passengerGenderLabels);
            } else {
                passengerGenders = pop.appendCsv("true", passengerGenders);
                passengerTitles = pop.appendCsv("MS", passengerTitles);
                passengerGenderLabels = pop.appendCsv("FEMALE", passengerGenderLabels);
            }
            // Only the first row is marked primary. For three passengers the flags are appended as
            // true, false, false.
            if (i == 0) {
                primaryPassengerFlags = pop.appendCsv("true", primaryPassengerFlags);
            } else {
                primaryPassengerFlags = pop.appendCsv("false", primaryPassengerFlags);
            }
        }
        return true;
    }

    @Override
    public void findViews() {

        emailField = (CustomEditText) findViewById(R.id.et_btpd_email);
        mobileField = (CustomEditText) findViewById(R.id.et_btpd_mobile);
        documentsLabel = (CustomTextView) findViewById(R.id.documents);
        emailLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_busTicketPersonalDetails_Email);
        mobileLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_busTicketPersonalDetails_Mobile);
        idProofLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_busTicketPersonalDetails_IdProof);
        seatCard1 = (CardView) findViewById(R.id.cardViewSeatDetails1);
        seatCard2 = (CardView) findViewById(R.id.cardViewSeatDetails2);
        seatCard3 = (CardView) findViewById(R.id.cardViewSeatDetails3);
        seatCard4 = (CardView) findViewById(R.id.cardViewSeatDetails4);
        seatCard5 = (CardView) findViewById(R.id.cardViewSeatDetails5);
        seatCard6 = (CardView) findViewById(R.id.cardViewSeatDetails6);
        seatNumberLabel1 = (CustomTextView) findViewById(R.id.tvBusTicketsSeatNumber1);
        seatNumberLabel2 = (CustomTextView) findViewById(R.id.tvBusTicketsSeatNumber2);
        seatNumberLabel3 = (CustomTextView) findViewById(R.id.tvBusTicketsSeatNumber3);
        seatNumberLabel4 = (CustomTextView) findViewById(R.id.tvBusTicketsSeatNumber4);
        seatNumberLabel5 = (CustomTextView) findViewById(R.id.tvBusTicketsSeatNumber5);
        seatNumberLabel6 = (CustomTextView) findViewById(R.id.tvBusTicketsSeatNumber6);
        primaryDetailsLabel = (CustomTextView) findViewById(R.id.bus_tkt_primary_details);
        eTicketLabel = (CustomTextView) findViewById(R.id.bus_e_tkt_to_mob_and_email);
        seatSelectionLabel = (CustomTextView) findViewById(R.id.bus_tkt_seat_selection_details);
        passengerGenderSpinner1 = (Spinner) findViewById(R.id.spin_btpd_spinner1);
        passengerGenderSpinner2 = (Spinner) findViewById(R.id.spin_btpd_spinner2);
        passengerGenderSpinner3 = (Spinner) findViewById(R.id.spin_btpd_spinner3);
        passengerGenderSpinner4 = (Spinner) findViewById(R.id.spin_btpd_spinner4);
        passengerGenderSpinner5 = (Spinner) findViewById(R.id.spin_btpd_spinner5);
        passengerGenderSpinner6 = (Spinner) findViewById(R.id.spin_btpd_spinner6);
        proofTypeSpinner = (Spinner) findViewById(R.id.spin_btpd_busproofs);
        passengerNameField1 = (CustomEditText) findViewById(R.id.et_btpd_passenger_name1);
        passengerNameField2 = (CustomEditText) findViewById(R.id.et_btpd_passenger_name2);
        passengerNameField3 = (CustomEditText) findViewById(R.id.et_btpd_passenger_name3);
        passengerNameField4 = (CustomEditText) findViewById(R.id.et_btpd_passenger_name4);
        passengerNameField5 = (CustomEditText) findViewById(R.id.et_btpd_passenger_name5);
        passengerNameField6 = (CustomEditText) findViewById(R.id.et_btpd_passenger_name6);
        idProofField = (CustomEditText) findViewById(R.id.et_btpd_idproof);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.btnbuspersonalProceed);
        passengerAgeField1 = (CustomEditText) findViewById(R.id.et_btpd_passenger1_age1);
        passengerAgeField2 = (CustomEditText) findViewById(R.id.et_btpd_passenger2_age2);
        passengerAgeField3 = (CustomEditText) findViewById(R.id.et_btpd_passenger3_age3);
        passengerAgeField4 = (CustomEditText) findViewById(R.id.et_btpd_passenger4_age4);
        passengerAgeField5 = (CustomEditText) findViewById(R.id.et_btpd_passenger5_age5);
        passengerAgeField6 = (CustomEditText) findViewById(R.id.et_btpd_passenger6_age6);
        documentationLayout = (LinearLayout) findViewById(R.id.ll_btpd_documentation_Layout);

        passengerListLabel = ((CustomTextViewBold) findViewById(R.id.passengerlist));
        // Underlines the saved-passenger link and applies a bold font loaded from the app's
        // assets. A missing asset file makes createFromAsset throw here.
        passengerListLabel.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        Typeface font = Typeface.createFromAsset(getAssets(), "helvetica_neue_bold.ttf");
        passengerListLabel.setTypeface(font);

    }

    /**
     * Removes every entry whose NAME matches, ignoring case, and reports whether any was found.
     * The array is written back through gv.setSavedBusPassengers either way. Any JSON error is
     * printed and the result so far is returned.
     */
    public boolean removePassengerByName(JSONArray array, String name) {

        boolean found = false;

        try {
            for (int i = 0; array.length() > i; i++) {
                JSONObject object = (JSONObject) array.get(i);
                if (object.getString("NAME").equalsIgnoreCase(name)) {
                    array.remove(i);
                    // Stepping back one index re-checks the element that shifted into position i
                    // after the removal; without it, adjacent duplicates would survive.
                    i--;
                    found = true;

                }
            }
            gv.setSavedBusPassengers(array);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return found;
    }

    /**
     * Shows one seat card per selected seat and rebuilds seatNumbers from the first comma field of
     * each entry. Cards beyond passengerCount keep whatever visibility the layout gives them.
     */
    public void showSeats(int passengerCount) {
        CardView[] seatCard = {seatCard1, seatCard2, seatCard3, seatCard4, seatCard5, seatCard6};
        CustomTextView[] seatNumberLabel = {seatNumberLabel1, seatNumberLabel2, seatNumberLabel3, seatNumberLabel4, seatNumberLabel5, seatNumberLabel6};
        Spinner[] genderSpinner = {passengerGenderSpinner1, passengerGenderSpinner2,

                passengerGenderSpinner3, passengerGenderSpinner4, passengerGenderSpinner5,

                passengerGenderSpinner6};

        // Reset so that calling this again does not append duplicate seat numbers.
        seatNumbers = "";
        for (int i = 0; i < passengerCount; i++) {
            seatCard[i].setVisibility(View.VISIBLE);
            // Each seat entry's text ("number,fare,length,style" from the seat layout) must split on
            // commas into at least four parts: 0 is the seat number, shown and sent on, 3 the gender
            // marker. Fewer parts throws here.
            String str = seatInfoList.get(i).toString();
            String[] words = str.split(",");
            String seatName = words[0];
            String seatNumber = words[0];
            // The seat number is appended here, in the same order as the rows, so seat i lines up
            // with passenger i in the stored values.
            seatNumbers = pop.appendCsv(seatNumber, seatNumbers);
            String seatGender = words[3];
            seatNumberLabel[i].setText(seatName);
            // Seats marked "11" are highlighted and only offer the female option
            if (seatGender.contains("11")) {
                seatNumberLabel[i].setTextColor(Color.parseColor("#FB99FF"));
                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.female, R.layout.spinner_layout);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                genderSpinner[i].setAdapter(adapter);
            }
        }
    }

    /**
     * Called when the dialog asks to delete the checked passengers. For each selected passenger it
     * removes the first saved entry whose name, age and gender all match (ignoring case). It then
     * stores the list and hides or shows the saved-passenger link.
     */
    @Override
    public void onPassengersDeleted() {
        passengerDialog.dismiss();
        savedPassengers = new ArrayList<>();
        final GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        final Gson gson = builder.create();
        Type theList = new TypeToken<ArrayList<SavedBusPassengerModel>>() {
        }.getType();

        JSONArray array = buildPassengerJson(selectedPassengers);
        savedPassengers = gson.fromJson(array.toString(), theList);

        JSONArray tempArray = gv.getSavedBusPassengers();
        if (!savedPassengers.isEmpty()) {
            try {
                for (int i = 0; i < array.length(); i++) {

                    JSONObject object = (JSONObject) array.get(i);
                    String name = object.getString("NAME");
                    String age = object.getString("AGE");
                    String gender = object.getString("GENDER");

                    for (int j = 0; j < tempArray.length(); j++) {

                        JSONObject object1 = (JSONObject) tempArray.get(j);

                        // The break means one selected passenger removes only one saved match. Two
                        // identical saved entries need two selections to remove both.
                        if (name.equalsIgnoreCase(object1.getString("NAME")) && age.equalsIgnoreCase(object1.getString("AGE")) && gender.equalsIgnoreCase(object1.getString("GENDER"))) {
                            tempArray.remove(j);
                            break;

                        }
                    }
                }
                gv.setSavedBusPassengers(tempArray);
                if (tempArray.length() == 0) {
                    passengerListLabel.setVisibility(View.GONE);
                } else {
                    passengerListLabel.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Reached when nothing was checked, so the saved list is left untouched.
            Toast.makeText(BusTicketPersonalDetails.this, "No Passenger Selected", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * For one passenger, that passenger must be at least 13. For more, it passes as soon as any
     * passenger is 13 or older. For example, ages 8 and 15 pass, while 8 and 10 fail with an
     * alert. A count of -1 or 0 returns true without checks.
     */
    public boolean validatePassengerAges(int passengerCount) {
        try {
            CustomEditText[] ageEditField = {passengerAgeField1, passengerAgeField2,
                    passengerAgeField3, passengerAgeField4,
                    passengerAgeField5, passengerAgeField6};

            if (passengerCount == -1) {
                return true;
            } else if (passengerCount == 1) {
                if (Integer.parseInt(pop.getTrimmedEditText(ageEditField[0])) >= 13) {
                    return true;
                } else {
                    pop.showErrorDialog(BusTicketPersonalDetails.this, getAppropriateLangText("oops"), getAppropriateLangText("passengeragealert"));
                    return false;
                }
            } else {
                boolean Flag = true;
                // Flag becomes true and the loop stops at the first age of 13 or more. If no age
                // qualifies, the last assignment leaves Flag false.
                for (int i = 0; i < passengerCount; i++) {
                    if (Integer.parseInt(pop.getTrimmedEditText(ageEditField[i])) >= 13) {
                        Flag = true;
                        break;
                    } else {
                        Flag = false;

                    }
                }
                if (!Flag) {
                    pop.showErrorDialog(BusTicketPersonalDetails.this, getAppropriateLangText("oops"), getAppropriateLangText("passengeragealert"));
                }
                return Flag;
            }
        } catch (Exception e) {
            // Non-numeric age text makes parseInt throw, which is reported with the same message
            // as an empty age.
            pop.showErrorMessage(this, getAppropriateLangText("fillDetails"), getAppropriateLangText("ageValidation"));
            return false;
        }
    }


    @Override
    public void intializeEditableFields() {
        // Fills every label and hint with localized text looked up by key, including both hints
        // for all six rows, whether or not those rows are shown.
        primaryDetailsLabel.setText(getAppropriateLangText("bus_tkt_primary_details"));
        emailLayout.setHint(getAppropriateLangText("enterEmailAddress"));
        mobileLayout.setHint(getAppropriateLangText("entermobileNumber"));
        eTicketLabel.setText(getAppropriateLangText("bus_e_tkt_to_mob_and_email"));
        seatSelectionLabel.setText(getAppropriateLangText("bus_tkt_seat_selection_details"));
        passengerNameField1.setHint(getAppropriateLangText("enterYourName"));
        passengerAgeField1.setHint(getAppropriateLangText("age"));
        passengerNameField2.setHint(getAppropriateLangText("enterYourName"));
        passengerAgeField2.setHint(getAppropriateLangText("age"));
        passengerNameField3.setHint(getAppropriateLangText("enterYourName"));
        passengerAgeField3.setHint(getAppropriateLangText("age"));
        passengerNameField4.setHint(getAppropriateLangText("enterYourName"));
        passengerAgeField4.setHint(getAppropriateLangText("age"));
        passengerNameField5.setHint(getAppropriateLangText("enterYourName"));
        passengerAgeField5.setHint(getAppropriateLangText("age"));
        passengerNameField6.setHint(getAppropriateLangText("enterYourName"));
        passengerAgeField6.setHint(getAppropriateLangText("age"));
        documentsLabel.setText(getAppropriateLangText("documents"));
        idProofLayout.setHint(getAppropriateLangText("enter_id_proof_number"));
        proceedButton.setText(getAppropriateLangText("proceedToPay"));
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("personaldetails");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.bustickets_personal_details;
    }

    /**
     * Accepts exactly ten ASCII digits after trimming. "9876543210" passes; "+919876543210" and
     * "98765 43210" fail.
     */
    public boolean validateMobile() {
        String mobile = pop.getTrimmedEditText(mobileField);
        if (!mobile.matches("[0-9]{10}")) {
            mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
            mobileField.requestFocus();
            return false;
        } else {
            mobileLayout.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    public void onPassengerChecked(int position, boolean selected, int selectedCount) {
        new StringBuilder().append("Position").append(position).append("-->Boolean>>").append(selected);
        savedPassengers = new ArrayList<>();
        final GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        final Gson gson = builder.create();
        Type theList = new TypeToken<ArrayList<SavedBusPassengerModel>>() {
        }.getType();

        // The position indexes this freshly parsed list, so the dialog must list saved passengers
        // in the same order as gv holds them.
        savedPassengers = gson.fromJson(gv.getSavedBusPassengers().toString(), theList);

        if (selected) {
            selectedPassengerMap = new HashMap<>();
            selectedPassengerMap.put("NAME", savedPassengers.get(position).getNAME());
            selectedPassengerMap.put("AGE", savedPassengers.get(position).getAGE());
            selectedPassengerMap.put("GENDER", savedPassengers.get(position).getGENDER());
            selectedPassengers.add(selectedPassengerMap);
            this.selectedCount = selectedCount;
        } else {
            selectedPassengerMap = new HashMap<>();
            selectedPassengerMap.put("NAME", savedPassengers.get(position).getNAME());
            selectedPassengerMap.put("AGE", savedPassengers.get(position).getAGE());
            selectedPassengerMap.put("GENDER", savedPassengers.get(position).getGENDER());
            // HashMap equality compares keys and values, so removing a newly built map drops the
            // first selected entry with the same name, age and gender.
            selectedPassengers.remove(selectedPassengerMap);
        }

        new StringBuilder().append("Selected Array List").append(selectedPassengers);

    }


    /**
     * True only for non-empty text that fully matches Android's built-in email address pattern.
     */
    private static boolean isValidEmail(CharSequence target) {
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    /**
     * The trimmed ID must be longer than five characters, so "12345" fails and "123456" passes.
     * The content is not checked against the chosen proof type.
     */
    public boolean validateIdProof() {
        String idProofNumber = pop.getTrimmedEditText(idProofField);
        if (idProofNumber.length() <= 5) {
            idProofLayout.setError(getAppropriateLangText("enterValidID"));
            idProofField.requestFocus();
            return false;
        } else {
            idProofLayout.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        if (null != sa) {
            sa.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(BusTicketPersonalDetails.this);

        // Refreshes the saved-passenger link on return, because the saved list may have changed
        // while this screen was in the background.
        if (gv.getSavedBusPassengers() != null && gv.getSavedBusPassengers().length() != 0) {
            passengerListLabel.setVisibility(View.VISIBLE);

        } else {
            passengerListLabel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(BusTicketPersonalDetails.this);
        if (null != sa)
            sa.dismiss();
    }

    @Override
    public void onSelectionCancelled() {
        passengerDialog.dismiss();
    }

}
