/*
 * Lets an agent edit a FASTag delivery address. The form is prefilled from the shared gv values,
 * and typing a six-character pincode sends a StateDistrictForPincode request whose reply fills the
 * state and district spinners. FieldErrorWatcher ties typing to both error clearing and that
 * lookup. The submit handler runs the validators in a fixed order, then needs a selected state, a
 * selected district and ticked consent before it writes each address part and a joined full
 * address back to gv. The caller gets only RESULT_OK, so it must read the address from gv after
 * this activity finishes.
 */
package com.ta.wallet.tawallet.agent.View.Activities.FASTag;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FastagChangeDeliveryAddress extends AgentBaseActivity {
    CheckBox consentCheckBox;
    JSONArray stateArray=null;
    TextView stateHint, districtHint;
    CustomTextInputLayout doorNumberLayout,streetLayout,localityLayout,landmarkLayout,cityLayout,pincodeLayout,
            poaUploadLayout;
    CustomAppCompatButton submitButton;
    Spinner stateSpinner, districtSpinner,poaTypeSpinner;
    CustomEditText doorNumberField,streetField,localityField,landmarkField,cityField,pincodeField;
    LinearLayout topLayout,addressLayout,poaLayout,poaLinearLayout;
    CustomTextView  poaDetailsText,poaImageText,poaNoteText;
    /**
     * The list fields collect names parsed from gv or from the lookup reply, and the items fields
     * copy them to back the spinner adapters. All four are shared by the prefill, the request and
     * its callback.
     */
    ArrayList<String> stateList, stateItems,districtList, districtItems;
    /**
     * These hold the last state and district read from gv or from the reply, and are reset to ""
     * when that read throws. The submit handler reads the spinners instead of these fields.
     */
    String SelectedDistrict="",selectedState="";
    /**
     * Shared helper used for trimmed field text, hiding the keyboard and showing error dialogs.
     */
    WalletDialogHelper helper = new WalletDialogHelper();
    @Override
    public void activityLoaded() {
        ActivityNavigator activityNavigator = new ActivityNavigator();
        // The selection type is set on gv before navigate is called with this activity. Both
        // values are passed on unchanged.
        gv.setSelectionType("Indentity_Types");

        activityNavigator.navigate(95, FastagChangeDeliveryAddress.this);

        // Each watcher keeps its own field so that afterTextChanged can switch on that field's id.
        doorNumberField.addTextChangedListener(new FieldErrorWatcher(doorNumberField));
        streetField.addTextChangedListener(new FieldErrorWatcher(streetField));
        localityField.addTextChangedListener(new FieldErrorWatcher(localityField));
        landmarkField.addTextChangedListener(new FieldErrorWatcher(landmarkField));
        cityField.addTextChangedListener(new FieldErrorWatcher(cityField));
        pincodeField.addTextChangedListener(new FieldErrorWatcher(pincodeField));

        // Validate the form, store the address and return it to the caller
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run top to bottom and stop at the first failure, so only one field
                // shows an error and takes focus at a time. For example, if street and city are
                // both empty, only street is flagged.
                if (!validateDoorNumber()) {
                    return;
                }else if (!validateStreet()) {
                    return;
                }else if (!validateLocality()) {
                    return;
                }else if (!validateLandMark()) {
                    return;
                }else if (!validateCity()) {
                    return;
                }else if (!validatePincode()) {
                    return;
                }else if (stateSpinner.getSelectedItem() == null) {

                    // A spinner has no selected item when its adapter is unset or empty, for
                    // example after a lookup reply whose Table held no rows.
                    Toast.makeText(FastagChangeDeliveryAddress.this, getString(R.string.select_state_please), Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (districtSpinner.getSelectedItem() == null) {
                    Toast.makeText(FastagChangeDeliveryAddress.this, getString(R.string.select_district_please), Toast.LENGTH_SHORT).show();
                    return;
                }
                else if(!consentCheckBox.isChecked()) {

                    // Unlike the other messages, this text is a fixed literal and not a
                    // language-table string.
                    Toast.makeText(FastagChangeDeliveryAddress.this,"Please Accept Consent", Toast.LENGTH_SHORT).show();
                    return;
                }else{

                    String doorno = helper.getTrimmedEditText(doorNumberField);
                    String v_street =helper.getTrimmedEditText(streetField);
                    String v_Locality=helper.getTrimmedEditText(localityField);
                    String v_Landmark=helper.getTrimmedEditText(landmarkField);
                    String v_city=helper.getTrimmedEditText(cityField);
                    String v_pincode=helper.getTrimmedEditText(pincodeField);
                    // getItemAtPosition at the selected position returns the same item the null
                    // checks above tested, so toString is not called on null here.
                    String v_state= stateSpinner.getItemAtPosition(stateSpinner.getSelectedItemPosition()).toString();
                    String v_district= districtSpinner.getItemAtPosition(districtSpinner.getSelectedItemPosition()).toString();


                    // intializeEditableFields reads these same gv values back, so reopening the
                    // screen shows the last submitted address.
                    gv.setDoorNumber(doorno);
                    gv.setStreet(v_street);
                    gv.setLocality(v_Locality);
                    gv.setLandmark(v_Landmark);
                    gv.setCity(v_city);
                    gv.setPincode(v_pincode);
                    gv.setDistrict(v_district);
                    gv.setState(v_state);
                    helper.hideKeyboard(FastagChangeDeliveryAddress.this, view);

                    // The parts are joined with ", " and an empty slot sits between locality and
                    // landmark. For example, door "12", street "Main St", locality "Area",
                    // landmark "Park", city "Pune", district "Pune", state "MH" and pincode
                    // "411001" give "12, Main St, Area, , Park, Pune, Pune, MH, 411001".
                    gv.setFullAddress(doorno+", "+v_street+", "+v_Locality+", "+""+", "+v_Landmark+", "+v_city+", "+v_district+", "+v_state+", "+v_pincode);

                    // No Intent data is attached, because the address travels only through gv.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    public void findViews() {
        districtHint = findViewById(R.id.spinner_hint);
        stateHint = findViewById(R.id.spinner_hint1);
        submitButton = findViewById(R.id.btnSubmit);
        stateSpinner = findViewById(R.id.spinnerState);
        districtSpinner = findViewById(R.id.spinnerDistrict);
        poaTypeSpinner = findViewById(R.id.spinnerPOAType);
        topLayout  =findViewById(R.id.topLayouteChangeAddress);
        addressLayout = findViewById(R.id.llAddressLayout);
        poaLayout = findViewById(R.id.cvPOAlayout);
        poaDetailsText = findViewById(R.id.txtPOADetails);
        poaImageText = findViewById(R.id.poaImageViewText);
        consentCheckBox = findViewById(R.id.addresscheckbox);
        doorNumberLayout = findViewById(R.id.input_layout_doornumber);
        streetLayout = findViewById(R.id.input_layout_Street);
        localityLayout = findViewById(R.id.input_layout_Locality);
        landmarkLayout = findViewById(R.id.input_layout_Landmark);
        cityLayout = findViewById(R.id.input_layout_city);
        pincodeLayout = findViewById(R.id.input_layout_Pincode);
        doorNumberField = findViewById(R.id.doornumber);
        streetField = findViewById(R.id.street);
        localityField = findViewById(R.id.Locality);
        landmarkField = findViewById(R.id.Landmark);
        cityField = findViewById(R.id.City);
        pincodeField = findViewById(R.id.Pincode);
        poaLinearLayout = findViewById(R.id.poalinearlayout);
        poaNoteText = findViewById(R.id.poatextnote);
        poaUploadLayout = findViewById(R.id.UploadPOA);

        stateList = new ArrayList<>();
        stateItems = new ArrayList<>();
        districtList = new ArrayList<>();
        districtItems = new ArrayList<>();

    }



    /**
     * Builds and sends a request that carries only the trimmed pincode, plus machine id, mobile
     * number and date. The reply callback then rebuilds both spinners. It is started by
     * FieldErrorWatcher each time the pincode field reaches six characters.
     */
    public void getStateDistrictForPincodeRequest() {

        // The lists are emptied before the request goes out, so stale names from an earlier
        // pincode are not mixed with the new ones.
        stateList.clear();
        stateItems.clear();
        districtList.clear();
        districtItems.clear();


        Document doc = getFullyFormedDoc();

        // TA has to belong to doc, since under the DOM standard appendChild rejects nodes created
        // by another document.
        TA.setAttribute("type", "Update_Current_Address");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode("StateDistrictForPincode"));
        TA.appendChild(statement);

        // The remaining address elements are sent empty. Only the pincode carries a value, because
        // this request is used only as a lookup.
        Element CurrAddDoorNo = doc.createElement("CurrAddDoorNo");
        CurrAddDoorNo.appendChild(doc.createTextNode(""));
        TA.appendChild(CurrAddDoorNo);

        Element CurrAddStreet = doc.createElement("CurrAddStreet");
        CurrAddStreet.appendChild(doc.createTextNode(""));
        TA.appendChild(CurrAddStreet);

        Element CurrAddLocality = doc.createElement("CurrAddLocality");
        CurrAddLocality.appendChild(doc.createTextNode(""));
        TA.appendChild(CurrAddLocality);

        Element CurrAddLandmark = doc.createElement("CurrAddLandmark");
        CurrAddLandmark.appendChild(doc.createTextNode(""));
        TA.appendChild(CurrAddLandmark);

        Element CurrAddVTC = doc.createElement("CurrAddVTC");
        CurrAddVTC.appendChild(doc.createTextNode(""));
        TA.appendChild(CurrAddVTC);

        Element CurrAddPincode = doc.createElement("CurrAddPincode");
        CurrAddPincode.appendChild(doc.createTextNode(helper.getTrimmedEditText(pincodeField)));
        TA.appendChild(CurrAddPincode);

        Element CurrAddDistrict = doc.createElement("CurrAddDistrict");
        CurrAddDistrict.appendChild(doc.createTextNode(""));
        TA.appendChild(CurrAddDistrict);

        Element CurrAddState = doc.createElement("CurrAddState");
        CurrAddState.appendChild(doc.createTextNode(""));
        TA.appendChild(CurrAddState);

        Element CurrAddCountry = doc.createElement("CurrAddCountry");
        CurrAddCountry.appendChild(doc.createTextNode(""));
        TA.appendChild(CurrAddCountry);

        Element POAType = doc.createElement("POAType");
        POAType.appendChild(doc.createTextNode(""));
        TA.appendChild(POAType);

        Element Proof = doc.createElement("Proof");
        Proof.appendChild(doc.createTextNode(""));
        TA.appendChild(Proof);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        // The plain request string and the one from formFinalRequest are both handed to
        // VolleyCallBackRequest, whose listener receives the reply on this activity.
        String normalRequest = formNormalRequest(doc);
        String encryptedString = formFinalRequest(normalRequest);

        new VolleyCallBackRequest(encryptedString, normalRequest, FastagChangeDeliveryAddress.this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {

                    JSONObject json = new JSONObject(response);

                    // A four-character response code is handled as success and a longer one as an
                    // error carrying Message. Any other length is ignored without feedback.
                    if (responseCode.length() == 4) {


                        JSONObject dataObj = json.getJSONObject("Data");
                        JSONArray array = dataObj.getJSONArray("Table");
                        JSONObject tableObj = null;

                        // Only a response with processType 0 fills the spinners; other values are
                        // dropped.
                        if (processType == 0) {
                            // The lists are cleared again because another six-character entry may
                            // have started a second request, and its reply may already have filled
                            // them.
                            stateList.clear();
                            stateItems.clear();
                            districtList.clear();
                            districtItems.clear();
                            try {
                                for (int i = 0; i < array.length(); i++) {
                                    tableObj = array.getJSONObject(i);
                                    // After the loop, selectedState holds the last row's state,
                                    // while the spinner is set to show the first row.
                                    selectedState = tableObj.getString("State");
                                    stateList.add(selectedState);
                                }
                                stateItems.addAll(stateList);
                                // A new adapter is built over stateItems on each reply. The
                                // selection is reset to index 0, so the first state is
                                // preselected.
                                stateSpinner.setAdapter(new ArrayAdapter(FastagChangeDeliveryAddress.this, android.R.layout.simple_spinner_dropdown_item, stateItems));
                                stateSpinner.setSelection(0);
                            } catch (Exception e) {
                                // A failure while reading Table skips setAdapter, and any names
                                // added before the failure stay in stateList.
                                selectedState="";
                            }

                            // Table1 is read outside the inner try. If it is missing, the outer
                            // catch only prints the exception, so the states are shown while the
                            // district lists stay empty.
                            JSONArray array1 = dataObj.getJSONArray("Table1");
                            JSONObject tableObj1 = null;

                            try {
                                for (int i = 0; i < array1.length(); i++) {
                                    tableObj1 = array1.getJSONObject(i);
                                    SelectedDistrict = tableObj1.getString("District");
                                    districtList.add(SelectedDistrict);
                                }

                                districtItems.addAll(districtList);
                                districtSpinner.setAdapter(new ArrayAdapter(FastagChangeDeliveryAddress.this, android.R.layout.simple_spinner_dropdown_item, districtItems));
                                districtSpinner.setSelection(0);
                            } catch (Exception e) {
                                SelectedDistrict="";
                            }
                        }
                    } else if (responseCode.length() > 4) {
                        // The server's Message is shown under the localized "oops" title.
                        String stringErrorMessage = json.getString("Message");
                        helper.showErrorDialog(FastagChangeDeliveryAddress.this, getAppropriateLangText("oops"), stringErrorMessage);
                    }
                } catch (Exception ex) {
                    // JSON or dialog errors are only printed, so the spinners keep whatever was
                    // set before the failure.
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * Each field validator follows the same pattern. Empty trimmed text sets a localized error,
     * moves focus to the field and returns false. Otherwise it turns the layout's error off and
     * returns true.
     */
    private boolean validateDoorNumber() {
        if (helper.getTrimmedEditText(doorNumberField).isEmpty()) {
            doorNumberLayout.setError(getAppropriateLangText("enterValidDoornumber"));
            doorNumberField.requestFocus();
            return false;
        } else {
            doorNumberLayout.setErrorEnabled(false);
        }
        return true;
    }
    private boolean validateStreet() {
        if (helper.getTrimmedEditText(streetField).isEmpty()) {
            streetLayout.setError(getAppropriateLangText("enterValidStreet"));
            streetField.requestFocus();
            return false;
        } else {
            streetLayout.setErrorEnabled(false);
        }
        return true;
    }
    private boolean validateLocality() {
        if (helper.getTrimmedEditText(localityField).isEmpty()) {
            localityLayout.setError(getAppropriateLangText("enterValidLocality"));
            localityField.requestFocus();
            return false;
        } else {
            localityLayout.setErrorEnabled(false);
        }
        return true;
    }
    private boolean validateLandMark() {
        if (helper.getTrimmedEditText(landmarkField).isEmpty()) {
            landmarkLayout.setError(getAppropriateLangText("enterValidLandMark"));
            landmarkField.requestFocus();
            return false;
        } else {
            landmarkLayout.setErrorEnabled(false);
        }
        return true;
    }
    private boolean validateCity() {
        if (helper.getTrimmedEditText(cityField).isEmpty()) {
            cityLayout.setError(getAppropriateLangText("enterValidCity"));
            cityField.requestFocus();
            return false;
        } else {
            cityLayout.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * Empty text gives the enterValidPincode error, and any other length than six gives
     * stringPinCodeError. For example, "5600" fails with the second message. Only the length is
     * checked, so six letters would pass.
     */
    private boolean validatePincode() {
        if (helper.getTrimmedEditText(pincodeField).isEmpty()
                || (helper.getTrimmedEditText(pincodeField).length() == 0)) {
            pincodeLayout.setError(getAppropriateLangText("enterValidPincode"));
            pincodeField.requestFocus();
            return false;
        } else if ((helper.getTrimmedEditText(pincodeField).length() > 0) && helper.getTrimmedEditText(pincodeField).length() != 6) {
            pincodeLayout.setError(getAppropriateLangText("stringPinCodeError"));
            pincodeField.requestFocus();
            return false;
        } else {
            pincodeLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Text watcher bound to one field. After each edit it turns off that field's error. For the
     * pincode field it also starts the state and district lookup.
     */
    private class FieldErrorWatcher implements TextWatcher {

        private final View view;

        private FieldErrorWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {

            switch (view.getId()) {
                case R.id.doornumber:
                    doorNumberLayout.setErrorEnabled(false);
                    break;
                case R.id.street:
                    streetLayout.setErrorEnabled(false);
                    break;
                case R.id.Locality:
                    localityLayout.setErrorEnabled(false);
                    break;
                case R.id.Landmark:
                    landmarkLayout.setErrorEnabled(false);
                    break;
                case R.id.City:
                    cityLayout.setErrorEnabled(false);
                    break;
                case R.id.Pincode:
                    pincodeLayout.setErrorEnabled(false);
                    // This checks the field's current length, while the request sends the trimmed
                    // text. Each edit that leaves exactly six characters starts a new request.
                    if(pincodeField.length()==6) {

                        /**
                         * Calling State District For Pincode API Calling
                         */
                        getStateDistrictForPincodeRequest();
                    }
                    break;
            }
        }
    }

    @Override
    public int getView() {
        // Layout this activity inflates for the views looked up in findViews.
        return R.layout.activity_fastag_change_delivery_address;
    }

    @Override
    public boolean isToolBarBackButton() {
        // Shows a back button in the toolbar.
        return true;
    }

    @Override
    public String pageTitle() {
        // The title comes from the language table and not from string resources.
        return getAppropriateLangText("fastagtitleChangeaddress");
    }

    @Override
    public void intializeEditableFields() {
        // The labels and hints come from the language table by key.
        consentCheckBox.setText(getAppropriateLangText("fastagChangeaddressnote"));
        submitButton.setText(getAppropriateLangText("submit"));
        districtHint.setText(getAppropriateLangText("selectdistrict"));
        stateHint.setText(getAppropriateLangText("selectstate"));
        poaDetailsText.setText(getAppropriateLangText("stringSelectPOA"));


        // Each prefill has its own try, so a failure on one field does not stop the fields after
        // it.
        try
        {
            doorNumberField.setText(gv.getDoorNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try
        {
            streetField.setText(gv.getStreet());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try
        {
            localityField.setText(gv.getLocality());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try
        {
            landmarkField.setText(gv.getLandmark());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try
        {
            cityField.setText(gv.getCity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try
        {
            pincodeField.setText(gv.getPincode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            // The state spinner starts with a single entry, the saved gv state, until a pincode
            // lookup replaces the list.
            selectedState = gv.getState();
            stateList.add(selectedState);
            stateItems.addAll(stateList);
            stateSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, stateItems));
            stateSpinner.setSelection(0);
        } catch (Exception e) {
            selectedState="";
        }
        // The district spinner starts the same way, with only the saved gv district.
        try{
            SelectedDistrict = gv.getDistrict();
            districtList.add(SelectedDistrict);
            districtItems.addAll(districtList);
            districtSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, districtItems));
            districtSpinner.setSelection(0);
        } catch (Exception e) {
            SelectedDistrict="";
        }

    }


}
