/*
 * Lets an agent request a physical RuPay card, delivered either to the registered current address
 * held in gv or to a new address typed into the form. On submit, btnRupayPhysicalcard validates or
 * gathers the address into a pipe-separated string kept in deliveraddress, then getRPINrequest
 * asks for a four-digit PIN in a dialog. CryptoHelper combines the PIN with the mobile number into
 * a hex value, which Rupayencryption3DES sends along with EncKey, the key passed in the launching
 * intent. Its reply carries an RPIN, which createPhysicalRuPayCardRequest sends with
 * deliveraddress. Typing a six-character pincode fires a lookup that refills the state and
 * district spinners, and isNewAddressSelected, toggled by the radio buttons, decides which views
 * show and which address branch runs.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.CryptoHelper;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.ChangeCurrentAddressActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Each server call builds an XML document by appending children to the inherited TA element, forms
 * it into a request string, and hands it to VolleyCallBackRequest with a listener that parses the
 * JSON reply.
 */
public class GetRuPayPhysicalCardActivity extends AgentBaseActivity {
    CustomAppCompatButton btnRuPayPhysicalcardinsert;
    /**
     * Holds the PIN/mobile hex value last computed in the PIN dialog's confirm handler.
     */
    String Hex_XOR = "";
    /**
     * Read from the launching intent's "EncKey" extra in findViews and sent as Enc_Key in the
     * RupayEncryption3DES request; it stays null if the extra is absent.
     */
    private String EncKey;
    /**
     * Filled from the "RPIN" field of the encryption reply just before it is passed on to the card
     * request.
     */
    private String RPIN = "";
    private CustomTextView noteAddresschange, ctvSelectDelAddress;
    private RelativeLayout rl1, rl2, relativeLayout1;
    /**
     * Built on submit and read later inside the encryption callback, so it must be set before
     * getRPINrequest is called; it is not rebuilt between those steps.
     */
    String deliveraddress = "";
    TextView textViewDeliverAddress;
    private RadioGroup radioGroup;
    private RadioButton rbRegisteredAddress, rbNewAddress;
    private Spinner spinnerState, spinnerDistrict;
    JSONArray Question = null;
    String State = "";
    String District = "";
    private TextView spinner_hint, spinner_hint1;
    private CustomEditText doornumber, street, Locality, Landmark, City, Pincode;
    /**
     * questionList collects state names and questionList1 is the copy that backs the state
     * spinner's adapter; both are cleared before each pincode lookup.
     */
    ArrayList<String> questionList, questionList1;
    /**
     * Same pairing as the state lists, for district names shown in the district spinner.
     */
    ArrayList<String> districtList, districtList1;

    private LinearLayout llAddressLayout;
    /**
     * True means the typed address form is used; false means the registered address from gv.
     * hideViews and btnRupayPhysicalcard both branch on it.
     */
    boolean isNewAddressSelected = false;
    private CustomTextInputLayout input_layout_doornumber,
            input_layout_Street,
            input_layout_Locality,
            input_layout_Landmark,
            input_layout_city,
            input_layout_Pincode;

    /**
     * Uses the views and lists assigned in findViews, so it depends on findViews having run first.
     */
    @Override
    public void activityLoaded() {
        btnRuPayPhysicalcardinsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnRupayPhysicalcard(v);
            }
        });

        // A non-empty registered address offers both choices; with none, the radio group is hidden
        // and the form is forced on, because there is nothing to pick from.
        if (gv != null && gv.getCurrentAddress() != null && gv.getCurrentAddress().length() > 0) {
            radioGroup.setVisibility(View.VISIBLE);
            isNewAddressSelected = false;
        } else {
            ctvSelectDelAddress.setText(getAppropriateLangText("enterDelAddressForPhysicalCard"));
            radioGroup.setVisibility(View.GONE);
            isNewAddressSelected = true;
        }
        // Applies the mode chosen above to the two address views before the user can interact.
        hideViews();
        rbRegisteredAddress.setSelected(true);
        // Keeps isNewAddressSelected and the visible views in step each time the checked radio
        // button changes.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbNewAddress:
                        isNewAddressSelected = true;
                        hideViews();
                        break;

                    case R.id.rbRegisteredAddress:
                        isNewAddressSelected = false;
                        hideViews();
                        break;
                    default:
                        break;
                }
            }
        });

        // Each watcher clears its own field's error as the user types; the Pincode watcher also
        // triggers the state/district lookup.
        doornumber.addTextChangedListener(new MyTextWatcher(doornumber));
        street.addTextChangedListener(new MyTextWatcher(street));
        Locality.addTextChangedListener(new MyTextWatcher(Locality));
        Landmark.addTextChangedListener(new MyTextWatcher(Landmark));
        City.addTextChangedListener(new MyTextWatcher(City));
        Pincode.addTextChangedListener(new MyTextWatcher(Pincode));
    }

    /**
     * Collects the delivery address for the chosen mode, flattens it into deliveraddress, and only
     * then opens the PIN dialog; any failed check returns early with no request sent.
     */
    private void btnRupayPhysicalcard(View v) {
        pop.hideKeyboard(GetRuPayPhysicalCardActivity.this, v);

        String doorNumber = "";
        String street1 = "";
        String locality = "";
        String landmark = "";
        String city = "";
        String pincode = "";
        String state = "";
        String district = "";
        String country = "";

        // Validators run in form order and stop at the first failure, so only one field's error is
        // shown and focused at a time.
        if (isNewAddressSelected) {
            if (!validateDoorNumber()) {
                return;
            }
            if (!validateStreet()) {
                return;
            }
            if (!validateLocality()) {
                return;
            }
            if (!validateLandMark()) {
                return;
            }
            if (!validateCity()) {
                return;
            }
            if (!validatePincode()) {
                return;
            }
            // The spinners only hold entries after a pincode lookup or the registered-address
            // seeding, so an empty spinner blocks submission here.
            if (spinnerState.getSelectedItem() == null) {
                Toast.makeText(GetRuPayPhysicalCardActivity.this, getString(R.string.select_state_please), Toast.LENGTH_SHORT).show();
                return;
            }
            if (spinnerDistrict.getSelectedItem() == null) {
                Toast.makeText(GetRuPayPhysicalCardActivity.this, getString(R.string.select_district_please), Toast.LENGTH_SHORT).show();
                return;
            }
            doorNumber = pop.getText(doornumber);
            street1 = pop.getText(street);
            locality = pop.getText(Locality);
            landmark = pop.getText(Landmark);
            city = pop.getText(City);
            pincode = pop.getText(Pincode);
            // Reads the item at the selected position, which the null checks above guarantee
            // exists.
            state = spinnerState.getItemAtPosition(spinnerState.getSelectedItemPosition()).toString();
            district = spinnerDistrict.getItemAtPosition(spinnerDistrict.getSelectedItemPosition()).toString();
            // Country is fixed for a typed address because the form has no country input.
            country = "India";
        } else {
            // Registered mode only needs the displayed address to be non-empty; its parts come
            // from gv below.
            if (textViewDeliverAddress.getText().toString().isEmpty()) {
                Toast.makeText(getBaseContext(), "Address Field Should not be empty", Toast.LENGTH_SHORT).show();
                return;
            }

            // Each of these blocks copies a gv address part whenever it is non-null. A null part
            // makes isEmpty throw, the exception is swallowed, and that part stays an empty
            // string, so one missing part does not stop the others.
            try {
                if (!gv.getCurrAddDoorNo().isEmpty() || gv.getCurrAddDoorNo() != null) {
                    doorNumber = gv.getCurrAddDoorNo();
                }
            } catch (Exception e) {

            }

            try {
                if (!gv.getCurrAddStreet().isEmpty() || gv.getCurrAddStreet() != null) {
                    street1 = gv.getCurrAddStreet();
                }
            } catch (Exception e) {

            }
            try {
                if (!gv.getCurrAddLocality().isEmpty() || gv.getCurrAddLocality() != null) {
                    locality = gv.getCurrAddLocality();
                }
            } catch (Exception e) {

            }

            try {
                if (!gv.getCurrAddLandmark().isEmpty() || gv.getCurrAddLandmark() != null) {
                    landmark = gv.getCurrAddLandmark();
                }
            } catch (Exception e) {

            }

            try {
                if (!gv.getCurrAddCity().isEmpty() || gv.getCurrAddCity() != null) {
                    city = gv.getCurrAddCity();
                }
            } catch (Exception e) {

            }

            try {
                if (!gv.getCurrAddPincode().isEmpty() || gv.getCurrAddPincode() != null) {
                    pincode = gv.getCurrAddPincode();
                }
            } catch (Exception e) {

            }

            try {
                if (!gv.getCurrAddDistrict().isEmpty() || gv.getCurrAddDistrict() != null) {
                    district = gv.getCurrAddDistrict();
                }
            } catch (Exception e) {

            }

            try {
                if (!gv.getCurrAddState().isEmpty() || gv.getCurrAddState() != null) {
                    state = gv.getCurrAddState();
                }
            } catch (Exception e) {

            }

            try {
                if (!gv.getCurrAddCountry().isEmpty() || gv.getCurrAddCountry() != null) {
                    country = gv.getCurrAddCountry();
                }
            } catch (Exception e) {

            }
        }

        // For example, door 12, street MG Road, city Pune, pincode 411001 and state Maharashtra
        // give "DoorNo :12|Street :MG Road|…|City :Pune|Pincode :411001|…|State
        // :Maharashtra|Country :…", with empty parts still keeping their labels.
        deliveraddress = "DoorNo :" + doorNumber + "|Street :" + street1 + "|Locality :" + locality + "|Landmark :" + landmark + "|City :" + city + "|Pincode :" + pincode + "|District :" + district + "|State :" + state + "|Country :" + country;
        // A registered address the login gave as one line only goes out as it is shown
        if (!isNewAddressSelected && (doorNumber + street1 + locality + landmark + city + pincode).isEmpty()) {
            deliveraddress = gv.getCurrentAddress();
        }
        getRPINrequest();
    }

    /**
     * Shows the editable address form in new-address mode and the read-only registered address
     * otherwise, never both.
     */
    private void hideViews() {
        if (isNewAddressSelected) {
            llAddressLayout.setVisibility(View.VISIBLE);
            textViewDeliverAddress.setVisibility(View.GONE);
        } else {
            llAddressLayout.setVisibility(View.GONE);
            textViewDeliverAddress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Like the other field validators, sets the layout error and focuses the field when empty, and
     * clears the error when filled; it checks only for emptiness.
     */
    private boolean validateCity() {
        if (pop.getText(City).isEmpty()) {
            input_layout_city.setError(getAppropriateLangText("enterValidCity"));
            City.requestFocus();
            return false;
        } else
            input_layout_city.setErrorEnabled(false);

        return true;
    }

    private boolean validateDoorNumber() {
        if (pop.getText(doornumber).isEmpty()) {
            input_layout_doornumber.setError(getAppropriateLangText("enterValidDoornumber"));
            doornumber.requestFocus();
            return false;
        } else
            input_layout_doornumber.setErrorEnabled(false);

        return true;
    }

    private boolean validateLandMark() {
        if (pop.getText(Landmark).isEmpty()) {
            input_layout_Landmark.setError(getAppropriateLangText("enterValidLandMark"));
            Landmark.requestFocus();
            return false;
        } else
            input_layout_Landmark.setErrorEnabled(false);

        return true;
    }

    private boolean validateLocality() {
        if (pop.getText(Locality).isEmpty()) {
            input_layout_Locality.setError(getAppropriateLangText("enterValidLocality"));
            Locality.requestFocus();
            return false;
        } else
            input_layout_Locality.setErrorEnabled(false);

        return true;
    }

    private boolean validatePincode() {
        // An empty pincode gets the generic error; otherwise any length other than six gets the
        // length error. For example, "41100" (5 characters) fails with stringPinCodeError, while
        // "411001" passes.
        if (pop.getText(Pincode).isEmpty() || pop.getText(Pincode).length() == 0) {
            input_layout_Pincode.setError(getAppropriateLangText("enterValidPincode"));
            Pincode.requestFocus();
            return false;
        } else if (pop.getText(Pincode).length() > 0 && pop.getText(Pincode).length() != 6) {
            input_layout_Pincode.setError(getAppropriateLangText("stringPinCodeError"));
            Pincode.requestFocus();
            return false;
        } else
            input_layout_Pincode.setErrorEnabled(false);

        return true;
    }

    private boolean validateStreet() {
        if (pop.getText(street).isEmpty()) {
            input_layout_Street.setError(getAppropriateLangText("enterValidStreet"));
            street.requestFocus();
            return false;
        } else
            input_layout_Street.setErrorEnabled(false);

        return true;
    }

    /**
     * Last step of the submit chain, called from the encryption callback with the RPIN it
     * received. It sends machine, mobile, masked card, session, timestamp, RPIN, reference number
     * and the flattened address as a RequestPhysicalCard request.
     */
    public void createPhysicalRuPayCardRequest(String deliveraddress, String rpin) {
        Document L_XmlDoc = getFullyFormedDoc();

        TA.setAttribute("type", "RequestPhysicalCard");

        Element Machine_Id_Element = L_XmlDoc.createElement("Machine_Id");
        Machine_Id_Element.appendChild(L_XmlDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id_Element);

        Element Mobile_num_Element = L_XmlDoc.createElement("Mobile_num");
        Mobile_num_Element.appendChild(L_XmlDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num_Element);

        Element MaskedCard_Element = L_XmlDoc.createElement("MaskedCard");
        MaskedCard_Element.appendChild(L_XmlDoc.createTextNode(gv.getMaskedCard()));
        TA.appendChild(MaskedCard_Element);

        Element Session_Id_Element = L_XmlDoc.createElement("Session_Id");
        Session_Id_Element.appendChild(L_XmlDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id_Element);

        String CurrentDateTime = gv.getCurrentTimestamp();

        Element Date_Element = L_XmlDoc.createElement("Date");
        Date_Element.appendChild(L_XmlDoc.createTextNode(CurrentDateTime));
        TA.appendChild(Date_Element);

        Element rpin_ele = L_XmlDoc.createElement("R_PIN");
        rpin_ele.appendChild(L_XmlDoc.createTextNode(rpin));
        TA.appendChild(rpin_ele);

        Element referenceNumber_ele = L_XmlDoc.createElement("ReferenceNumber");
        referenceNumber_ele.appendChild(L_XmlDoc.createTextNode(gv.getReferenceNumber()));
        TA.appendChild(referenceNumber_ele);

        Element addresselement = L_XmlDoc.createElement("Address");
        addresselement.appendChild(L_XmlDoc.createTextNode(deliveraddress));
        TA.appendChild(addresselement);

        String TA_Request = formNormalRequest(L_XmlDoc);

        String finalRequest = formFinalRequest(TA_Request);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, TA_Request, this);

        // The balance enquiry runs for any reply that parses as JSON, before the response code is
        // inspected.
        volleyCallBackRequest.setResponseListener((response, responseCode, processType) -> {
            try {
                JSONObject object = new JSONObject(response);
                callBalanceEnquiry(GetRuPayPhysicalCardActivity.this);
                // A four-character code shows the server message and navigates to MainActivity; a
                // longer code shows it as an alert. Shorter codes fall through with no feedback.
                if (responseCode.length() == 4) {
                    String Message = object.getString("Message");

                    pop.showMessageAndNavigate(GetRuPayPhysicalCardActivity.this, Message, "", MainActivity.class, false);
                } else if (responseCode.length() > 4) {
                    String Message = object.getString("Message");

                    pop.showAlert(GetRuPayPhysicalCardActivity.this, getAppropriateLangText("oops"), Message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                pop.showAlert(GetRuPayPhysicalCardActivity.this, getAppropriateLangText("oops"), "Something went wrong, please try again");
            }
        });
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("applyrupayphysicalcard");
    }

    @Override
    public int getView() {
        return R.layout.activity_getrupay_physical_card;
    }

    /**
     * Reads EncKey and binds every view and list used by the other methods, so it has to run
     * before them.
     */
    @Override
    public void findViews() {
        Intent intent = getIntent();
        EncKey = intent.getStringExtra("EncKey");

        noteAddresschange = findViewById(R.id.noteAddresschange);
        ctvSelectDelAddress = findViewById(R.id.ctvSelectDelAddress);
        btnRuPayPhysicalcardinsert = findViewById(R.id.btnRuPayPhysicalcardinsert);
        textViewDeliverAddress = findViewById(R.id.textViewDeliverAddress);
        radioGroup = findViewById(R.id.radioGroup);
        rbRegisteredAddress = findViewById(R.id.rbRegisteredAddress);
        rbNewAddress = findViewById(R.id.rbNewAddress);

        spinner_hint = (TextView) findViewById(R.id.spinner_hint);
        spinner_hint1 = (TextView) findViewById(R.id.spinner_hint1);
        spinnerState = (Spinner) findViewById(R.id.spinnerState);
        spinnerDistrict = (Spinner) findViewById(R.id.spinnerDistrict);

        llAddressLayout = findViewById(R.id.llAddressLayout);
        input_layout_doornumber = findViewById(R.id.input_layout_doornumber);
        input_layout_Street = findViewById(R.id.input_layout_Street);
        input_layout_Locality = findViewById(R.id.input_layout_Locality);
        input_layout_Landmark = findViewById(R.id.input_layout_Landmark);
        input_layout_city = findViewById(R.id.input_layout_city);
        input_layout_Pincode = findViewById(R.id.input_layout_Pincode);

        doornumber = findViewById(R.id.doornumber);
        street = findViewById(R.id.street);

        Locality = findViewById(R.id.Locality);
        Landmark = findViewById(R.id.Landmark);
        City = findViewById(R.id.City);
        Pincode = findViewById(R.id.Pincode);

        // The lists are created here because both the initial seeding and the pincode lookup add
        // to them.
        questionList = new ArrayList<String>();
        questionList1 = new ArrayList<>();
        districtList = new ArrayList<String>();
        districtList1 = new ArrayList<>();
    }

    /**
     * Sets localized texts and seeds each spinner with a single entry, the registered state and
     * district from gv, so registered values are preselected before any lookup.
     */
    @Override
    public void intializeEditableFields() {
        ctvSelectDelAddress.setText(getAppropriateLangText("selectDelAddressForPhysicalCard"));
        noteAddresschange.setText(getAppropriateLangText("rupay_edit_currentaddress"));
        noteAddresschange.setTextColor(getResources().getColor(R.color.primary));
        noteAddresschange.setPaintFlags(noteAddresschange.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        spinner_hint.setText(getAppropriateLangText("selectdistrict"));
        spinner_hint1.setText(getAppropriateLangText("selectstate"));
        // If reading the registered state throws, the spinner is left without an adapter and
        // submission in new-address mode is blocked until a pincode lookup fills it.
        try {
            State = gv.getCurrAddState();
            questionList.add(State);
            questionList1.addAll(questionList);
            spinnerState.setAdapter(new ArrayAdapter<String>(GetRuPayPhysicalCardActivity.this, android.R.layout.simple_spinner_dropdown_item, questionList1));
            spinnerState.setSelection(0);
        } catch (Exception e) {
            State = "";
        }
        try {
            District = gv.getCurrAddDistrict();
            districtList.add(District);
            districtList1.addAll(districtList);
            spinnerDistrict.setAdapter(new ArrayAdapter<String>(GetRuPayPhysicalCardActivity.this, android.R.layout.simple_spinner_dropdown_item, districtList1));
            spinnerDistrict.setSelection(0);
        } catch (Exception e) {
            District = "";
        }

        // Opens the address-change screen; this screen does not itself refresh the shown address
        // afterwards.
        noteAddresschange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GetRuPayPhysicalCardActivity.this, ChangeCurrentAddressActivity.class);
                startActivity(intent);
            }
        });

        btnRuPayPhysicalcardinsert.setText(getAppropriateLangText("submit"));
        try {
            // An empty registered address is shown as "NA"; a null one throws and leaves the
            // layout's default text.
            if (!(gv.getCurrentAddress().isEmpty())) {
                textViewDeliverAddress.setText(gv.getCurrentAddress());
            } else {
                textViewDeliverAddress.setText("NA");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks the server for the states and districts matching the six-character pincode in the form.
     * Only CurrAddPincode carries a value, and the other address elements are sent empty.
     */
    public void getStateDistrictForPincodeRequest() {
        // Lists are cleared before sending so the response replaces the earlier entries instead of
        // adding to them.
        questionList.clear();
        questionList1.clear();
        districtList.clear();
        districtList1.clear();

        Document L_XmlDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Update_Current_Address");

        Element Machine_Id_Element = L_XmlDoc.createElement("Machine_Id");
        Machine_Id_Element.appendChild(L_XmlDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id_Element);

        Element Mobile_num_Element = L_XmlDoc.createElement("Mobile_num");
        Mobile_num_Element.appendChild(L_XmlDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num_Element);

        // The Statement value selects the lookup within the Update_Current_Address request type.
        Element child8 = L_XmlDoc.createElement("Statement");
        child8.appendChild(L_XmlDoc.createTextNode("StateDistrictForPincode"));
        TA.appendChild(child8);

        Element CurrAddDoorNo_Element = L_XmlDoc.createElement("CurrAddDoorNo");
        CurrAddDoorNo_Element.appendChild(L_XmlDoc.createTextNode(""));
        TA.appendChild(CurrAddDoorNo_Element);

        Element CurrAddStreet_Element = L_XmlDoc.createElement("CurrAddStreet");
        CurrAddStreet_Element.appendChild(L_XmlDoc.createTextNode(""));
        TA.appendChild(CurrAddStreet_Element);

        Element CurrAddLocality_Element = L_XmlDoc.createElement("CurrAddLocality");
        CurrAddLocality_Element.appendChild(L_XmlDoc.createTextNode(""));
        TA.appendChild(CurrAddLocality_Element);

        Element CurrAddLandmark_Element = L_XmlDoc.createElement("CurrAddLandmark");
        CurrAddLandmark_Element.appendChild(L_XmlDoc.createTextNode(""));
        TA.appendChild(CurrAddLandmark_Element);

        Element CurrAddVTC_Element = L_XmlDoc.createElement("CurrAddVTC");
        CurrAddVTC_Element.appendChild(L_XmlDoc.createTextNode(""));
        TA.appendChild(CurrAddVTC_Element);

        Element CurrAddPincode_Element = L_XmlDoc.createElement("CurrAddPincode");
        CurrAddPincode_Element.appendChild(L_XmlDoc.createTextNode(pop.getText(Pincode)));
        TA.appendChild(CurrAddPincode_Element);

        Element CurrAddDistrict_Element = L_XmlDoc.createElement("CurrAddDistrict");
        CurrAddDistrict_Element.appendChild(L_XmlDoc.createTextNode(""));
        TA.appendChild(CurrAddDistrict_Element);

        Element CurrAddState_Element = L_XmlDoc.createElement("CurrAddState");
        CurrAddState_Element.appendChild(L_XmlDoc.createTextNode(""));
        TA.appendChild(CurrAddState_Element);

        Element CurrAddCountry_Element = L_XmlDoc.createElement("CurrAddCountry");
        CurrAddCountry_Element.appendChild(L_XmlDoc.createTextNode(""));
        TA.appendChild(CurrAddCountry_Element);

        Element POAType_Element = L_XmlDoc.createElement("POAType");
        POAType_Element.appendChild(L_XmlDoc.createTextNode(""));
        TA.appendChild(POAType_Element);

        Element Proof_Element = L_XmlDoc.createElement("Proof");
        Proof_Element.appendChild(L_XmlDoc.createTextNode(""));
        TA.appendChild(Proof_Element);

        String CurrentDateTime = gv.getCurrentTimestamp();

        Element Date_Element = L_XmlDoc.createElement("Date");
        Date_Element.appendChild(L_XmlDoc.createTextNode(CurrentDateTime));
        TA.appendChild(Date_Element);

        String TA_Request = formNormalRequest(L_XmlDoc);

        String finalRequest = formFinalRequest(TA_Request);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, TA_Request, this);

        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (responseCode.length() == 4) {
                        JSONObject Data = object.getJSONObject("Data");
                        JSONArray table = Data.getJSONArray("Table");
                        // Spinners are filled only when processType is 0; other process types with
                        // a four-character code leave them empty after the clear above.
                        if (processType == 0) {
                            try {
                                // Every row of Table adds its State value, and the spinner is
                                // rebuilt with the whole list and its first entry selected.
                                for (int i = 0; i < table.length(); i++) {
                                    JSONObject c = table.getJSONObject(i);
                                    State = c.getString("State");
                                    questionList.add(State);
                                }
                                questionList1.addAll(questionList);
                                spinnerState.setAdapter(new ArrayAdapter<String>(GetRuPayPhysicalCardActivity.this, android.R.layout.simple_spinner_dropdown_item, questionList1));
                                spinnerState.setSelection(0);
                            } catch (Exception ex) {
                                State = "";
                            }

                            // A missing Table1 throws outside the inner try and is caught by the
                            // outer handler, leaving the district spinner as it was.
                            JSONArray table1 = Data.getJSONArray("Table1");
                            try {
                                for (int i = 0; i < table1.length(); i++) {
                                    JSONObject c = table1.getJSONObject(i);
                                    District = c.getString("District");
                                    districtList.add(District);
                                }
                                districtList1.addAll(districtList);
                                spinnerDistrict.setAdapter(new ArrayAdapter<String>(GetRuPayPhysicalCardActivity.this, android.R.layout.simple_spinner_dropdown_item, districtList1));
                                spinnerDistrict.setSelection(0);
                            } catch (Exception ex) {
                                District = "";
                            }
                        }
                    } else if (responseCode.length() > 4) {
                        String Message = object.getString("Message");
                        pop.showAlert(GetRuPayPhysicalCardActivity.this, getAppropriateLangText("oops"), Message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * Has the public (View) signature that an XML onClick attribute needs; it sets the same mode
     * and visibility as the checked-change listener in activityLoaded.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.rbNewAddress:
                if (checked) {
                    isNewAddressSelected = true;
                    hideViews();
                }
                break;

            case R.id.rbRegisteredAddress:
                if (checked) {
                    isNewAddressSelected = false;
                    hideViews();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the PIN/mobile hex value and EncKey as a RupayEncryption3DES request. A processType of
     * 0 takes RPIN from the reply and continues straight into the card request.
     */
    public void Rupayencryption3DES(String Hex_XOR, String EncKey) {
        Document L_XmlDoc = getFullyFormedDoc();
        TA.setAttribute("type", "RupayEncryption3DES");

        Element Machine_Id_Element = L_XmlDoc.createElement("Machine_Id");
        Machine_Id_Element.appendChild(L_XmlDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id_Element);

        Element Mobile_num_Element = L_XmlDoc.createElement("Mobile_num");
        Mobile_num_Element.appendChild(L_XmlDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num_Element);

        Element Hex_XOR_Element = L_XmlDoc.createElement("Hex_XOR_Value");
        Hex_XOR_Element.appendChild(L_XmlDoc.createTextNode(Hex_XOR));
        TA.appendChild(Hex_XOR_Element);

        Element Enc_Key_Element = L_XmlDoc.createElement("Enc_Key");
        Enc_Key_Element.appendChild(L_XmlDoc.createTextNode(EncKey));
        TA.appendChild(Enc_Key_Element);

        String CurrentDateTime = gv.getCurrentTimestamp();

        Element Date_Element = L_XmlDoc.createElement("Date");
        Date_Element.appendChild(L_XmlDoc.createTextNode(CurrentDateTime));
        TA.appendChild(Date_Element);

        String TA_Request = formNormalRequest(L_XmlDoc);

        String finalRequest = formFinalRequest(TA_Request);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, TA_Request, this);

        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject object = new JSONObject(response);

                    if (processType == 0) {
                        RPIN = object.getString("RPIN");

                        createPhysicalRuPayCardRequest(deliveraddress, RPIN);
                    } else {
                        String Message = object.getString("Message");

                        pop.showAlert(GetRuPayPhysicalCardActivity.this, getAppropriateLangText("oops"), Message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showAlert(GetRuPayPhysicalCardActivity.this, getAppropriateLangText("oops"), "Something went wrong, please try again");
                }
            }
        });
    }

    /**
     * Shows the PIN dialog and wires its controls; the confirm, cancel and forgot-PIN controls are
     * inherited fields used right after the dialog is built.
     */
    public void getRPINrequest() {
        androidx.appcompat.app.AlertDialog dialog = getRupayPINFromUser(GetRuPayPhysicalCardActivity.this, getAppropriateLangText("confirm_your_pin"));

        btn_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.hideKeyboard(GetRuPayPhysicalCardActivity.this, v);
                // Only an exactly four-character PIN proceeds: "123" keeps the dialog open with an
                // error, while "1234" dismisses it and starts the encryption request.
                if (pop.getText(et_confirmRupaypin).length() == 4) {
                    dialog.dismiss();
                    // The entered PIN and the agent's mobile number are each converted to hex by
                    // CryptoHelper and XORed, so the PIN itself is not placed in the request.
                    String Hex_XOR = CryptoHelper.xorHex(CryptoHelper.pinToHex(pop.getText(et_confirmRupaypin)), CryptoHelper.mobileToHex(gv.getMobileNumber()));
                    // Copies the local value into the field of the same name, which the local
                    // otherwise hides.
                    GetRuPayPhysicalCardActivity.this.Hex_XOR = Hex_XOR;
                    try {
                        CryptoHelper.encrypt3Des(CryptoHelper.hexToBytes(Hex_XOR), CryptoHelper.hexToBytes(EncKey));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Passes the freshly computed hex and the intent-supplied key to the
                    // server-side encryption step.
                    Rupayencryption3DES(Hex_XOR, EncKey);
                } else {
                    input_layout_utility_confirmRupaypin.setError(getAppropriateLangText("enterValidRupayPin"));
                    et_confirmRupaypin.requestFocus();
                }
            }
        });
        btn_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();

        // Sends the user to the RuPay PIN reset screen; the dialog stays shown behind it.
        forgotRupaypinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent forgot = new Intent(GetRuPayPhysicalCardActivity.this, RupayPINForgot.class);
                startActivity(forgot);
            }
        });
    }

    /**
     * A loading dialog, if one exists, is dismissed here and again in onStop so it is not left
     * over this screen once it leaves the foreground.
     */
    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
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
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Remembers the view it was attached to, so one watcher class can serve all six inputs by
     * switching on that view's id.
     */
    class MyTextWatcher implements TextWatcher {
        View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Clears only the error of the field that changed, so errors on other fields stay visible
         * until they are edited.
         */
        @Override
        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.doornumber:
                    input_layout_doornumber.setErrorEnabled(false);
                    break;

                case R.id.street:
                    input_layout_Street.setErrorEnabled(false);
                    break;

                case R.id.Locality:
                    input_layout_Locality.setErrorEnabled(false);
                    break;

                case R.id.Landmark:
                    input_layout_Landmark.setErrorEnabled(false);
                    break;

                case R.id.City:
                    input_layout_city.setErrorEnabled(false);
                    break;

                case R.id.Pincode:
                    input_layout_Pincode.setErrorEnabled(false);
                    // A complete six-digit pincode triggers the state/district lookup
                    if (Pincode.length() == 6) {
                        getStateDistrictForPincodeRequest();
                    }
                    break;
            }
        }
    }
}
