/*
 * Runs a full-KYC request form covering proof of identity and address, personal and address
 * details, a Skype ID and a declaration tick. activityLoaded attaches the listeners and, through
 * ActivityNavigator, asks for identity types and states. The public setSpinnerData, loadStates and
 * setDistrictSuggestions fill the pickers with the lists they are given, and each state pick calls
 * fetchDistricts. The submit button runs submitForm, which checks fields in a fixed order, copies
 * the values and asks for confirmation. Only after that does sendFullKycRequest build the XML
 * request and route the reply. stateList, stateName, stateId and gender carry state between these
 * steps.
 */
package com.ta.wallet.tawallet.agent.View.Activities.rbiRegulationForPpi;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.AadhaarValidator;
import com.ta.wallet.tawallet.agent.Controller.BirthDatePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.StateSpinnerAdapter;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.StateMaster;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.LoginScreen;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * pop, gv, TA and helpers such as getAppropriateLangText, formNormalRequest and formFinalRequest
 * are not declared in this class and are used as inherited members; findViews, activityLoaded and
 * populateSetDate are the overridden hooks that drive the screen.
 */
public class FullKycRequestSubmission extends AgentBaseActivity
        implements ActivityCallbacks {

    private LinearLayout mainLayout;
    private ScrollView scrollView;

    /**
     * Proof-of-identity block: the spinner picks the document type and poiInput holds its number.
     * The spinner's listener resets poiInput's keyboard type and length limit for each type.
     */
    private CardView poiCard;
    private LinearLayout poiLayout;
    private CustomTextView poiDetailsText;
    private Spinner poiSpinner;
    private CustomTextInputLayout poiInputLayout;
    private CustomEditText poiInput;

    /**
     * Proof-of-address block, built like the identity block; its spinner listener has no PAN case,
     * only Aadhaar and a general text case.
     */
    private CardView poaCard;
    private LinearLayout poaLayout;
    private CustomTextView poaDetailsText;
    private Spinner poaSpinner;
    private CustomTextInputLayout poaInputLayout;
    private CustomEditText poaInput;

    private CustomTextInputLayout nameInputLayout;
    private CustomEditText nameInput;

    private CustomTextInputLayout dobInputLayout;
    private CustomEditText dobInput;

    /**
     * validateGender reads these radio buttons, but the value sent is the separate gender field,
     * which only onRadioButtonClicked writes.
     */
    private RadioGroup genderGroup;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;

    private CustomTextInputLayout coInputLayout;
    private CustomEditText coInput;

    private LinearLayout addressLayout;

    private CustomTextInputLayout houseInputLayout;
    private CustomEditText houseInput;

    private CustomTextInputLayout streetInputLayout;
    private CustomEditText streetInput;

    private CustomTextInputLayout localityInputLayout;
    private CustomEditText localityInput;

    private CustomTextInputLayout landmarkInputLayout;
    private CustomEditText landmarkInput;

    private CustomTextInputLayout vtcInputLayout;
    private CustomEditText vtcInput;

    private CustomTextInputLayout districtInputLayout;
    /**
     * A plain AutoCompleteTextView rather than CustomEditText, so its text is read with
     * getText().toString() instead of pop.getText, and its accepted values come from
     * SuggestionValidator.
     */
    private AutoCompleteTextView districtInput;

    private CustomTextInputLayout stateInputLayout;
    private TextView idText;
    private Spinner stateSpinner;
    /**
     * Filled by loadStates. The state spinner's adapter is built from this same list, so spinner
     * positions equal list indexes and the state listener can call stateList.get(position)
     * directly.
     */
    ArrayList<StateMaster> stateList = new ArrayList<>();
    /**
     * Written by the state listener from the picked entry. stateName is sent as Poastate and
     * stateId is the district request parameter. Both start empty, so the GetState request made in
     * activityLoaded on first load carries an empty parameter.
     */
    String stateName = "", stateId = "";

    private CustomTextInputLayout pinInputLayout;
    private CustomEditText pinInput;

    private CustomTextInputLayout skypeInputLayout;
    private CustomEditText skypeInput;

    /**
     * Checked last in submitForm, after every field check has passed.
     */
    private CheckBox declarationCheck;

    private CustomAppCompatButton submitButton;

    /**
     * Requests the district list for the selected state
     */

    public void fetchDistricts() {

        // This method and activityLoaded both pass 99 to navigate; they differ only in the request
        // type and parameter set on gv just before the call. stateId is whatever the state
        // listener stored last.
        ActivityNavigator activityNavigator = new ActivityNavigator();
        gv.setRequestType("GetDistrict");
        gv.setRequestParam(String.valueOf(stateId));
        activityNavigator.navigate(99, this);
    }

    /**
     * Builds a new adapter each time a list arrives, so suggestions follow the most recently
     * fetched state. With a threshold of 1 the drop-down opens after one typed character, and the
     * validator holds accepted text to entries of the same list.
     */
    public void setDistrictSuggestions(ArrayList<String> districtList) {

        ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_dropdown_item_1line, districtList);
        districtInput.setAdapter(districtAdapter);
        districtInput.setValidator(new SuggestionValidator<String>(districtList));
        districtInput.setThreshold(1);
    }

    /**
     * AutoCompleteTextView calls this when it validates its text, for example when the field loses
     * focus. isValid decides whether the text is kept; if it is not, the text from fixText
     * replaces it.
     */
    class SuggestionValidator<T> implements AutoCompleteTextView.Validator {
        ArrayList<T> items;

        SuggestionValidator(ArrayList<T> items) {
            this.items = items;
        }

        @Override
        public boolean isValid(CharSequence text) {
            // A fresh sorted copy is made on every call, because binarySearch needs ordered input;
            // the list itself keeps its order. Items must be mutually Comparable, or the sort
            // throws.
            Object[] sortedItems = items.toArray();
            Arrays.sort(sortedItems);

            // Matching is exact and case-sensitive. With items [South, North], the sorted copy is
            // [North, South], so "North" is found at index 0 and passes, while "north" gives a
            // negative index and fails.
            if (Arrays.binarySearch(sortedItems, text.toString()) >= 0) {
                return true;
            }
            return false;
        }

        @Override
        public CharSequence fixText(CharSequence invalidText) {
            /* Returning an empty string blanks the field. */
            return "";
        }
    }

    /**
     * Method to Set Data To Spinners
     *
     * @param poiList : POI type list
     * @param poaList : POA type list
     */

    public void setSpinnerData(ArrayList<String> poiList, ArrayList<String> poaList) {

        // Sorts the lists it is given in place, so the caller's lists change order too. The
        // spinners show types alphabetically. submitForm and the spinner listeners compare the
        // entries, ignoring case, with literals such as "PAN Card" and "Aadhaar Card", so entries
        // must use that wording to get their type-specific checks.
        Collections.sort(poiList);
        Collections.sort(poaList);

        ArrayAdapter<String> poiAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, poiList);
        poiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        poiSpinner.setAdapter(poiAdapter);

        ArrayAdapter<String> poaAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, poaList);
        poaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        poaSpinner.setAdapter(poaAdapter);

    }

    /**
     * Expects a JSON object whose GetData member is an array of StateMaster records, which Gson
     * turns into a new stateList.
     */
    public void loadStates(String stringResponse) {

        JSONObject object = null;

        // A parse failure only prints the trace. object stays null, the next block then throws on
        // object.get and catches that too, and stateList keeps its earlier contents, which are
        // empty on first load.
        try {
            object = new JSONObject(stringResponse);
        } catch (Exception jsonException) {
            jsonException.printStackTrace();
        }
        try {
            // The cast needs GetData to be a JSON array; any other type throws ClassCastException,
            // which the catch below takes.
            JSONArray jsonArray = (JSONArray) object.get("GetData");
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<StateMaster>>() {
            }.getType();
            stateList = gson.fromJson(jsonArray.toString(), listType);
        } catch (Exception jsonException) {
            jsonException.printStackTrace();
        }

        // The adapter is built even after a failure, so the spinner then shows whatever stateList
        // holds, possibly nothing, and validateState later fails on the null selection.
        StateSpinnerAdapter stateSpinnerAdapter = new StateSpinnerAdapter(this, R.layout.spinner_layout, stateList);
        stateSpinner.setAdapter(stateSpinnerAdapter);
        // Preselects position 31. The state listener receives this selection change like a user
        // pick, storing the state's name and id and fetching its districts.
        stateSpinner.setSelection(31);

    }

    /**
     * Form Submission Logic
     */

    private void sendFullKycRequest(final String walletAccountNo, final String poiType, final String poi, final String poaType, final String poa, final String
            kycStatus, final String poiName, final String poiDob, final String poiGender, final String poaCo, final String poaHouse, final String poaStreet, final
                                            String poaLocality, final String poaLandmark, final String poaVtc, final String poaDistrict, final String poaState,
                                    final String poaPincode, final String skypeId, final String statement) {

        // Every element below is created on doc and appended under TA in the order written,
        // holding an argument, a gv value or empty text.
        Document doc = getFullyFormedDoc();

        // The type attribute names this request kind; the child elements below carry its data.
        TA.setAttribute("type", "FullKYC_Requests");

        Element machineID = doc.createElement("Machine_Id");
        machineID.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineID);

        Element mobileNo = doc.createElement("Mobile_num");
        mobileNo.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNo);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element statementEmt = doc.createElement("Statement");
        statementEmt.appendChild(doc.createTextNode(statement));
        TA.appendChild(statementEmt);

        // RequestID is sent as an element with empty text rather than left out. The attachment,
        // video reference, authorisation and blocking elements further down are sent the same way.
        Element requestID = doc.createElement("RequestID");
        requestID.appendChild(doc.createTextNode(""));
        TA.appendChild(requestID);

        Element wallAccNo = doc.createElement("WalletAccountNo");
        wallAccNo.appendChild(doc.createTextNode(walletAccountNo));
        TA.appendChild(wallAccNo);

        Element poiTypeEmt = doc.createElement("POIType");
        poiTypeEmt.appendChild(doc.createTextNode(poiType));
        TA.appendChild(poiTypeEmt);

        Element poiEmt = doc.createElement("POI");
        poiEmt.appendChild(doc.createTextNode(poi));
        TA.appendChild(poiEmt);

        Element poaTypeEmt = doc.createElement("POAType");
        poaTypeEmt.appendChild(doc.createTextNode(poaType));
        TA.appendChild(poaTypeEmt);

        Element poaEmt = doc.createElement("POA");
        poaEmt.appendChild(doc.createTextNode(poa));
        TA.appendChild(poaEmt);

        Element kycStatusEmt = doc.createElement("KYCStatus");
        kycStatusEmt.appendChild(doc.createTextNode(kycStatus));
        TA.appendChild(kycStatusEmt);

        Element poiNameEmt = doc.createElement("Poiname");
        poiNameEmt.appendChild(doc.createTextNode(poiName));
        TA.appendChild(poiNameEmt);

        Element poiDobEmt = doc.createElement("Poidob");
        poiDobEmt.appendChild(doc.createTextNode(poiDob));
        TA.appendChild(poiDobEmt);

        // Poigender holds "M", "F" or empty, taken from the gender field by submitForm.
        Element poiGenEmt = doc.createElement("Poigender");
        poiGenEmt.appendChild(doc.createTextNode(poiGender));
        TA.appendChild(poiGenEmt);

        Element poaCoEmt = doc.createElement("Poaco");
        poaCoEmt.appendChild(doc.createTextNode(poaCo));
        TA.appendChild(poaCoEmt);

        Element poaHousEmt = doc.createElement("Poahouse");
        poaHousEmt.appendChild(doc.createTextNode(poaHouse));
        TA.appendChild(poaHousEmt);

        Element poaStreetEmt = doc.createElement("Poastreet");
        poaStreetEmt.appendChild(doc.createTextNode(poaStreet));
        TA.appendChild(poaStreetEmt);

        Element poaLoc = doc.createElement("Poaloc");
        poaLoc.appendChild(doc.createTextNode(poaLocality));
        TA.appendChild(poaLoc);

        Element poaLandEmt = doc.createElement("Poalm");
        poaLandEmt.appendChild(doc.createTextNode(poaLandmark));
        TA.appendChild(poaLandEmt);

        Element poaVtcEmt = doc.createElement("Poavtc");
        poaVtcEmt.appendChild(doc.createTextNode(poaVtc));
        TA.appendChild(poaVtcEmt);

        Element poaDistEmt = doc.createElement("Poadist");
        poaDistEmt.appendChild(doc.createTextNode(poaDistrict));
        TA.appendChild(poaDistEmt);

        // Poastate carries the state name stored by the spinner listener, not stateId.
        Element poaStateEmt = doc.createElement("Poastate");
        poaStateEmt.appendChild(doc.createTextNode(poaState));
        TA.appendChild(poaStateEmt);

        Element poaPinEmt = doc.createElement("Poapc");
        poaPinEmt.appendChild(doc.createTextNode(poaPincode));
        TA.appendChild(poaPinEmt);

        Element skypeIdEmt = doc.createElement("SkypeID");
        skypeIdEmt.appendChild(doc.createTextNode(skypeId));
        TA.appendChild(skypeIdEmt);

        Element poiAttachment = doc.createElement("POIAttachment");
        poiAttachment.appendChild(doc.createTextNode(""));
        TA.appendChild(poiAttachment);

        Element poaAttachment = doc.createElement("POAAttachment");
        poaAttachment.appendChild(doc.createTextNode(""));
        TA.appendChild(poaAttachment);

        Element videoReference = doc.createElement("VideoReference");
        videoReference.appendChild(doc.createTextNode(""));
        TA.appendChild(videoReference);

        Element authorizedBy = doc.createElement("Authorizedby");
        authorizedBy.appendChild(doc.createTextNode(""));
        TA.appendChild(authorizedBy);

        Element blockedBy = doc.createElement("BlockedBy");
        blockedBy.appendChild(doc.createTextNode(""));
        TA.appendChild(blockedBy);

        Element authorizationStatus = doc.createElement("AuthorizationStatus");
        authorizationStatus.appendChild(doc.createTextNode(""));
        TA.appendChild(authorizationStatus);

        // The date comes from gv.getCurrentDate when the request is built, not from when the form
        // was filled.
        Element dateEmt = doc.createElement("Date");
        dateEmt.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateEmt);

        // formNormalRequest turns doc into a string, and formFinalRequest derives the string that
        // is sent from it. VolleyCallBackRequest receives both.
        String requestString = formNormalRequest(doc);
        final String encryptedRequest = formFinalRequest(requestString);

        // The callback runs later with the response body, a separate response code string and a
        // process type, which this handler ignores. Its decisions use the responseCode parameter,
        // not the Response_Code inside the body.
        new VolleyCallBackRequest(encryptedRequest, requestString, FullKycRequestSubmission.this).
                setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {

                        String message = "";

                        try {
                            // getString throws when Response_Code or Message is missing or the
                            // body is not JSON. The catch then returns with nothing shown, before
                            // any length check.
                            JSONObject finalResponseObject = new JSONObject(response);
                            finalResponseObject.getString("Response_Code");
                            message = finalResponseObject.getString("Message");

                            // Only a responseCode of exactly four characters counts as success. A
                            // longer one is shown to the user as an error with the server Message.
                            // A shorter one ends the callback and shows nothing.
                            if (responseCode.length() != 4) {

                                if (responseCode.length() > 4) {
                                    pop.showMessage(FullKycRequestSubmission.this, getAppropriateLangText("oops"), message);
                                }

                                return;
                            }

                            // Any statement other than Insert goes straight to MainActivity. The
                            // only caller, submitForm, always passes Insert, so from this screen
                            // control goes on to the reqFrom choice below.
                            if (!statement.equalsIgnoreCase("Insert")) {
                                pop.showSuccessAndNavigate(FullKycRequestSubmission.this, getAppropriateLangText("success"), message, MainActivity.class,
                                false);
                                return;
                            }
                            
                        } catch (Exception jsonException) {
                            jsonException.printStackTrace();
                            return;
                        }

                        // The destination comes from the reqFrom intent extra. A non-empty value
                        // such as "x" leads to LoginScreen through showSuccessAndNavigateToLogin,
                        // while an empty string or a missing extra leads to MainActivity. An
                        // exception here is swallowed, so no dialog appears.
                        try {
                            if (getIntent().getStringExtra("reqFrom") != null) {
                                if (getIntent().getStringExtra("reqFrom").length() > 0) {
                                    pop.showSuccessAndNavigateToLogin(
                                            FullKycRequestSubmission.this, getAppropriateLangText("success"),
                                            message, LoginScreen.class, false);
                                } else {
                                    pop.showSuccessAndNavigate(
                                            FullKycRequestSubmission.this, getAppropriateLangText("success"),
                                            message, MainActivity.class, false);
                                }
                            } else {
                                pop.showSuccessAndNavigate(
                                        FullKycRequestSubmission.this, getAppropriateLangText("success"),
                                        message, MainActivity.class, false);
                            }

                        } catch (Exception e) {

                        }
                    }
                });

    }

    /**
     * Runs three stages in order and stops at the first failure. First come format checks on the
     * two document numbers by type, then required-field checks from top to bottom, then the
     * declaration. Only when all pass are the values copied and the confirmation dialog shown.
     */
    private void submitForm(View v) {
        try {
            // The checks are picked by the spinner text, compared with these literals ignoring
            // case. A type that matches none of them gets only the emptiness check later. PAN is
            // checked only on the identity side, since the address spinner has no PAN case.
            if (poiSpinner.getSelectedItem().toString().equalsIgnoreCase("PAN Card")) {
                if (!validatePanCard()) {
                    return;
                }
            }

            if (poiSpinner.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                if (!validateVerheoff(pop.getText(poiInput))) {
                    return;
                }
            }

            if (poiSpinner.getSelectedItem().toString().equalsIgnoreCase("Passport")) {
                if (!validatePassport(poiInput, poiInputLayout)) {
                    return;
                }
            }

            if (poiSpinner.getSelectedItem().toString().equalsIgnoreCase("Voters Identity")) {
                if (!validateVoterID(poiInput, poiInputLayout)) {
                    return;
                }
            }

            if (poiSpinner.getSelectedItem().toString().equalsIgnoreCase("Driving License")) {
                if (!validateDrivingLicense(poiInput, poiInputLayout)) {
                    return;
                }
            }

            // The address side has its own Aadhaar method because validateVerheoff writes its
            // error to poiInputLayout and focuses poiInput.
            if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                if (!validatePoaAadhaar(pop.getText(poaInput))) {
                    return;
                }
            }

            if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase("Passport")) {
                if (!validatePassport(poaInput, poaInputLayout)) {
                    return;
                }
            }

            if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase("Voters Identity")) {
                if (!validateVoterID(poaInput, poaInputLayout)) {
                    return;
                }
            }

            if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase("Driving License")) {
                if (!validateDrivingLicense(poaInput, poaInputLayout)) {
                    return;
                }
            }
        } catch (Exception e) {
            // If anything in the checks above throws, for example a spinner with no selection,
            // this dialog is shown and the form is not submitted.
            pop.showErrorDialog(
                    FullKycRequestSubmission.this, getAppropriateLangText("oops"),
                    getAppropriateLangText("checkInternet"), true);
            return;
        }

        // From here each check sets its own field error and scrolls to it, and the toast adds a
        // general message. For example, if every field above the house number is filled and the
        // house number is empty, the house error shows and the form scrolls there. The street and
        // later fields are not checked yet.
        if (!validatePoiNotEmpty()) {
            Toast.makeText(this, "Mandatory fields should not be empty..", Toast.LENGTH_LONG).show();
            return;
        }

        if (!validatePoaNotEmpty()) {
            Toast.makeText(this, "Mandatory fields should not be empty..", Toast.LENGTH_LONG).show();
            return;
        }

        if (!validateName()) {
            Toast.makeText(this, "Mandatory fields should not be empty..", Toast.LENGTH_LONG).show();
            return;
        }

        if (!validateDob()) {
            Toast.makeText(this, "Mandatory fields should not be empty..", Toast.LENGTH_LONG).show();
            return;
        }

        // validateGender shows its own toast, so none is added here.
        if (!validateGender()) {
            return;
        }

        if (!validateCo()) {
            Toast.makeText(this, "Mandatory fields should not be empty..", Toast.LENGTH_LONG).show();
            return;
        }

        if (!validateHouse()) {
            Toast.makeText(this, "Mandatory fields should not be empty..", Toast.LENGTH_LONG).show();
            return;
        }

        if (!validateStreet()) {
            Toast.makeText(this, "Mandatory fields should not be empty..", Toast.LENGTH_LONG).show();
            return;
        }

        if (!validateLocality()) {
            Toast.makeText(this, "Mandatory fields should not be empty..", Toast.LENGTH_LONG).show();
            return;
        }

        if (!validateLandmark()) {
            Toast.makeText(this, "Mandatory fields should not be empty..", Toast.LENGTH_LONG).show();
            return;
        }

        if (!validateVtc()) {
            Toast.makeText(this, "Mandatory fields should not be empty..", Toast.LENGTH_LONG).show();
            return;
        }

        // State is checked before district. validateState also shows its own "Please Select State"
        // toast, so a failure here queues two toasts.
        if (!validateState()) {
            Toast.makeText(this, "Mandatory fields should not be empty..", Toast.LENGTH_LONG).show();
            return;
        }

        if (!validateDistrict()) {
            Toast.makeText(this, "Mandatory fields should not be empty..", Toast.LENGTH_LONG).show();
            return;
        }

        if (!validatePincode()) {
            Toast.makeText(this, "Mandatory fields should not be empty..", Toast.LENGTH_LONG).show();
            return;
        }

        if (!validateSkype()) {
            Toast.makeText(this, "Mandatory fields should not be empty..", Toast.LENGTH_LONG).show();
            return;
        }

        if (!declarationCheck.isChecked()) {
            Toast.makeText(this, "Please Accept Declaration", Toast.LENGTH_SHORT).show();
            return;
        }

        // The values are copied into finals here because the dialog callback runs later; the
        // request sends what the form held when submit was tapped.
        final String walletAccNumber = gv.getWalletAccountNo();
        final String poiStringType = poiSpinner.getSelectedItem() + "";
        final String poi = pop.getText(poiInput);
        final String poaStringType = poaSpinner.getSelectedItem() + "";
        final String poa = pop.getText(poaInput);
        final String kycStatus = gv.getKycStatus();
        final String poiName = pop.getText(nameInput);
        final String poiDob = pop.getText(dobInput);
        // Comes from the gender field set by onRadioButtonClicked, while validateGender only
        // checked that a radio button is ticked.
        final String poiGender = gender;
        final String poaCo = pop.getText(coInput);
        final String poaHouse = pop.getText(houseInput);
        final String poaStreet = pop.getText(streetInput);
        final String poaLocality = pop.getText(localityInput);
        final String poaLandmark = pop.getText(landmarkInput);
        final String poaVtc = pop.getText(vtcInput);
        final String poaDistrict = districtInput.getText().toString();
        // Uses the state name stored by the spinner listener instead of reading the spinner again.
        final String poaState = stateName;
        final String poaPincode = pop.getText(pinInput);
        // skypeId and skypeId1 hold the same string: the dialog text shows skypeId and the request
        // sends skypeId1.
        final String skypeId1 = pop.getText(skypeInput);
        final String skypeId = skypeId1;

        // Nothing is sent unless the user confirms. Cancel only closes the dialog and leaves every
        // field filled for another try.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("areYouSure"))
                .setContentText("Can we confirm this Skype ID " + skypeId + " for KYC verification?")
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        // With Insert, a reply with a four-character code goes through the reqFrom
                        // choice in sendFullKycRequest rather than straight to MainActivity.
                        String statement = "Insert";
                        sendFullKycRequest(walletAccNumber, poiStringType, poi, poaStringType, poa, kycStatus, poiName, poiDob, poiGender, poaCo, poaHouse, poaStreet,
                                poaLocality, poaLandmark, poaVtc, poaDistrict, poaState, poaPincode, skypeId1, statement);
                        // The dialog closes right after the request is started, not when the reply
                        // arrives.
                        sDialog.dismiss();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * Form Validation
     */

    private boolean validateName() {
        // The field checks share one pattern: on failure they set the layout's error text, scroll
        // the field into view and return false; on success they turn the layout's error display
        // off.
        if (pop.getText(nameInput).isEmpty()) {
            nameInputLayout.setError(getAppropriateLangText("enterValidName"));
            pop.scrollToView(scrollView, nameInput);
            return false;
        } else if (getStringOfLettersOnly(pop.getText(nameInput))) {
            nameInputLayout.setError(getAppropriateLangText("enterValidName"));
            pop.scrollToView(scrollView, nameInput);
            return false;
        } else {
            nameInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Only emptiness is checked; the text is whatever populateSetDate wrote or was otherwise
     * entered.
     */
    private boolean validateDob() {
        if (pop.getText(dobInput)
                .isEmpty()) {
            dobInputLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            pop.scrollToView(scrollView, dobInput);
            return false;
        } else {
            dobInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Reads the radio buttons themselves, and reports failure only with a toast, setting no error
     * text and not scrolling.
     */
    public boolean validateGender() {
        if (femaleRadio.isChecked() || maleRadio.isChecked()) {
            return true;
        } else {
            Toast.makeText(this, "Please Select Your Gender", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Required, with no rule on content beyond being non-empty; the house, street, locality,
     * landmark, VTC and Skype checks below follow the same rule.
     */
    private boolean validateCo() {
        if (pop.getText(coInput).isEmpty()) {
            coInputLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            pop.scrollToView(scrollView, coInput);
            return false;
        } else {
            coInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateHouse() {
        if (pop.getText(houseInput).isEmpty()) {
            houseInputLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            pop.scrollToView(scrollView, houseInput);
            return false;
        } else {
            houseInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateStreet() {
        if (pop.getText(streetInput).isEmpty()) {
            streetInputLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            pop.scrollToView(scrollView, streetInput);
            return false;
        } else {
            streetInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateLocality() {
        if (pop.getText(localityInput).isEmpty()) {
            localityInputLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            pop.scrollToView(scrollView, localityInput);
            return false;
        } else {
            localityInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateLandmark() {
        if (pop.getText(landmarkInput).isEmpty()) {
            landmarkInputLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            pop.scrollToView(scrollView, landmarkInput);
            return false;
        } else {
            landmarkInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * getSelectedItem gives null when the adapter is empty, as after a failed loadStates. An entry
     * whose toString reads "- Select State -", ignoring case, is also rejected. The scroll targets
     * the layout, since the state is a spinner, not an edit text.
     */
    private boolean validateState() {
        if (stateSpinner.getSelectedItem() == null
                || stateSpinner.getSelectedItem().toString().equalsIgnoreCase("- Select State -")) {
            Toast.makeText(this, "Please Select State", Toast.LENGTH_SHORT).show();
            stateInputLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            pop.scrollToView(scrollView, stateInputLayout);
            return false;
        } else {
            stateInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateVtc() {
        if (pop.getText(vtcInput).isEmpty()) {
            vtcInputLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            pop.scrollToView(scrollView, vtcInput);
            return false;
        } else {
            vtcInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateDistrict() {
        if (districtInput.getText().toString().isEmpty()) {
            districtInputLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            pop.scrollToView(scrollView, districtInput);
            return false;
        } else {
            districtInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Only the minimum length is enforced here. "12345" (5 characters) gets the pin-code error,
     * while "123456" passes. This method applies no upper limit and no digit check.
     */
    private boolean validatePincode() {
        if (pop.getText(pinInput).isEmpty()) {
            pinInputLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            pop.scrollToView(scrollView, pinInput);
            return false;
        } else if (pop.getText(pinInput).length() < 6) {
            pinInputLayout.setError(getAppropriateLangText("stringPinCodeError"));
            pop.scrollToView(scrollView, pinInput);
            return false;
        } else {
            pinInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * The value checked here is also shown in the confirmation dialog and sent as SkypeID.
     */
    private boolean validateSkype() {
        if (pop.getText(skypeInput).isEmpty()) {
            skypeInputLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            pop.scrollToView(scrollView, skypeInput);
            return false;
        } else {
            skypeInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * The input must pass AadhaarValidator.isValid and must not equal 999999999999. Unlike the
     * emptiness checks, this one focuses the field instead of scrolling to it. The spinner
     * listener already limits the field to 12 numeric characters.
     */
    public boolean validatePoaAadhaar(String aadhaar) {
        if (!AadhaarValidator.isValid(aadhaar) || aadhaar.equalsIgnoreCase("999999999999")) {
            poaInputLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
            poaInput.requestFocus();
            return false;
        } else {
            poaInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validatePoiNotEmpty() {
        if (pop.getText(poiInput).isEmpty()) {
            poiInputLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            pop.scrollToView(scrollView, poiInput);
            return false;
        } else {
            poiInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validatePoaNotEmpty() {
        if (pop.getText(poaInput).isEmpty()) {
            poaInputLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            pop.scrollToView(scrollView, poaInput);
            return false;
        } else {
            poaInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * The whole string must match ten characters: three capital letters, the letter P, one capital
     * letter, four digits and one capital letter. "ABCPD1234E" passes, "ABCDE1234F" fails at the
     * fourth character, and "abcpd1234e" fails on case. The spinner listener limits this field to
     * 10 characters with a capitals keyboard.
     */
    private boolean validatePanCard() {
        String panPattern = "[A-Z]{3}[P]{1}[A-Z]{1}\\d{4}[A-Z]{1}";
        String panTxt = poiInput.getText().toString();
        if (!panTxt.matches(panPattern)) {
            poiInputLayout.setError(getAppropriateLangText("invalidPanCard"));
            poiInput.requestFocus();
            return false;
        } else {
            poiInputLayout.setErrorEnabled(false);
            return true;
        }

    }

    /**
     * Identity-side twin of validatePoaAadhaar with the same rule, writing its error to
     * poiInputLayout and focusing poiInput.
     */
    public boolean validateVerheoff(String aadhaar) {
        if (!AadhaarValidator.isValid(aadhaar) || aadhaar.equalsIgnoreCase("999999999999")) {
            poiInputLayout.setError(getAppropriateLangText("valid_aadhaar_text"));
            poiInput.requestFocus();
            return false;
        } else {
            poiInputLayout.setErrorEnabled(false);
            return true;
        }

    }

    /**
     * Returns at the first character that is neither a letter, in any script, nor a Unicode space
     * character. An empty string returns false, which is why validateName tests emptiness first.
     */
    private boolean getStringOfLettersOnly(String input) {
        for (int counter = 0; counter < input.length(); counter++)
            if (!Character.isLetter(input.charAt(counter)) && !Character.isSpaceChar(input.charAt(counter)))
                return true;
        return false;
    }

    /**
     * Public with a View parameter so it can serve as the radios' click handler. A click on an
     * unchecked view or any other id leaves gender unchanged, and nothing else in this class
     * writes gender.
     */
    public void onRadioButtonClicked(View view) {

        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.radioMale:
                if (checked)
                    gender = "M";
                break;
            case R.id.radioFemale:
                if (checked)
                    gender = "F";
                break;
        }
    }

    /**
     * Starts empty and changes only through onRadioButtonClicked; submitForm sends it as
     * Poigender.
     */
    String gender = "";

    /**
     * Each watcher is bound to one view, and afterTextChanged switches on that view's id. Any edit
     * clears that field's error as soon as the text changes; ids with no case do nothing.
     */
    private class FieldErrorWatcher implements TextWatcher {

        private final View view;

        private FieldErrorWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            switch (view.getId()) {
                case R.id.etupdatePOI:
                    poiInputLayout.setErrorEnabled(false);

                    // When both spinners show the same type, each edit to the identity number is
                    // copied into the address number, so one document serves as both proofs. The
                    // copy fires poaInput's own watcher and clears its error. Clearing poiInput on
                    // a spinner change also clears poaInput while the types match.
                    if (poiSpinner.getSelectedItem().toString().equalsIgnoreCase(poaSpinner.getSelectedItem().toString())) {
                        poaInput.setText(poiInput.getText());
                    }

                    break;
                case R.id.etupdatePOA:
                    poaInputLayout.setErrorEnabled(false);
                    break;
                case R.id.Regname:
                    nameInputLayout.setErrorEnabled(false);
                    break;
                case R.id.etdateofbirth:
                    dobInputLayout.setErrorEnabled(false);
                    break;
                case R.id.Poaco:
                    coInputLayout.setErrorEnabled(false);
                    break;
                case R.id.Poahouse:
                    houseInputLayout.setErrorEnabled(false);
                    break;
                case R.id.PoaStreet:
                    streetInputLayout.setErrorEnabled(false);
                    break;
                case R.id.Poaloc:
                    localityInputLayout.setErrorEnabled(false);
                    break;
                case R.id.Poalm:
                    landmarkInputLayout.setErrorEnabled(false);
                    break;
                case R.id.Poavtc:
                    vtcInputLayout.setErrorEnabled(false);
                    break;
                case R.id.Poadist:
                    districtInputLayout.setErrorEnabled(false);
                    break;
                case R.id.Poapc:
                    pinInputLayout.setErrorEnabled(false);
                    break;
                case R.id.SkypeId:
                    skypeInputLayout.setErrorEnabled(false);
                    break;
            }
        }
    }

    /**
     * Basic Activity Structure Methods
     */

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        // The title text is looked up under the key iwantFullKyc in the current language.
        return getAppropriateLangText("iwantFullKyc");
    }

    @Override
    public int getView() {
        return R.layout.activity_full_kyc_reqsubmit;
    }

    @Override
    public void findViews() {
        // Each id must exist in activity_full_kyc_reqsubmit; otherwise findViewById leaves the
        // field null, and the first use in activityLoaded or a validator throws.
        mainLayout = findViewById(R.id.layoutMain);
        scrollView = findViewById(R.id.svScrollView);

        poiCard = findViewById(R.id.cvUpdatePOI);
        poiLayout = findViewById(R.id.cvPOIlayout);
        poiDetailsText = findViewById(R.id.txtPOIDetails);
        poiSpinner = findViewById(R.id.updatePOI);
        poiInputLayout = findViewById(R.id.input_layout_updatePOI);
        poiInput = findViewById(R.id.etupdatePOI);

        poaCard = findViewById(R.id.cvUpdatePOA);
        poaLayout = findViewById(R.id.cvPOAlayout);
        poaDetailsText = findViewById(R.id.txtPOADetails);
        poaSpinner = findViewById(R.id.updatePOA);
        poaInputLayout = findViewById(R.id.input_layout_updatePOA);
        poaInput = findViewById(R.id.etupdatePOA);

        nameInputLayout = findViewById(R.id.input_layout_RegName);
        nameInput = findViewById(R.id.Regname);

        dobInputLayout = findViewById(R.id.input_layout_dateofbirth);
        dobInput = findViewById(R.id.etdateofbirth);

        genderGroup = findViewById(R.id.genderGroup);
        maleRadio = findViewById(R.id.radioMale);
        femaleRadio = findViewById(R.id.radioFemale);

        coInputLayout = findViewById(R.id.input_layout_Poaco);
        coInput = findViewById(R.id.Poaco);

        addressLayout = findViewById(R.id.llAddressLayout);

        houseInputLayout = findViewById(R.id.input_layout_Poahouse);
        houseInput = findViewById(R.id.Poahouse);

        streetInputLayout = findViewById(R.id.input_layout_PoaStreet);
        streetInput = findViewById(R.id.PoaStreet);

        localityInputLayout = findViewById(R.id.input_layout_Poaloc);
        localityInput = findViewById(R.id.Poaloc);

        landmarkInputLayout = findViewById(R.id.input_layout_Poalm);
        landmarkInput = findViewById(R.id.Poalm);

        vtcInputLayout = findViewById(R.id.input_layout_Poavtc);
        vtcInput = findViewById(R.id.Poavtc);

        districtInputLayout = findViewById(R.id.input_layout_Poadist);
        districtInput = findViewById(R.id.Poadist);

        stateInputLayout = findViewById(R.id.input_layout_Poastate);
        idText = findViewById(R.id.iiddd);
        stateSpinner = findViewById(R.id.spinnerState);

        pinInputLayout = findViewById(R.id.input_layout_Poapc);
        pinInput = findViewById(R.id.Poapc);

        skypeInputLayout = findViewById(R.id.input_layout_skypeId);
        skypeInput = findViewById(R.id.SkypeId);

        declarationCheck = findViewById(R.id.decalarationString);

        submitButton = findViewById(R.id.buttonSubmit);

    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {

        // Each watcher receives its own view so afterTextChanged can tell the fields apart. The
        // state spinner has no watcher and relies on its item listener.
        poiInput.addTextChangedListener(new FieldErrorWatcher(poiInput));
        poaInput.addTextChangedListener(new FieldErrorWatcher(poaInput));
        nameInput.addTextChangedListener(new FieldErrorWatcher(nameInput));
        dobInput.addTextChangedListener(new FieldErrorWatcher(dobInput));
        coInput.addTextChangedListener(new FieldErrorWatcher(coInput));
        houseInput.addTextChangedListener(new FieldErrorWatcher(houseInput));
        streetInput.addTextChangedListener(new FieldErrorWatcher(streetInput));
        localityInput.addTextChangedListener(new FieldErrorWatcher(localityInput));
        landmarkInput.addTextChangedListener(new FieldErrorWatcher(landmarkInput));
        vtcInput.addTextChangedListener(new FieldErrorWatcher(vtcInput));
        districtInput.addTextChangedListener(new FieldErrorWatcher(districtInput));
        pinInput.addTextChangedListener(new FieldErrorWatcher(pinInput));
        skypeInput.addTextChangedListener(new FieldErrorWatcher(skypeInput));

        // One navigator serves both requests. Identity types are requested with setServiceType and
        // 95, and states with setRequestType, setRequestParam and 99. stateId is still empty here
        // on first load.
        ActivityNavigator activityNavigator = new ActivityNavigator();
        gv.setServiceType("Indentity_Types");
        activityNavigator.navigate(95, this);

        gv.setRequestType("GetState");
        gv.setRequestParam(stateId);
        activityNavigator.navigate(99, this);

        // The stored customer name is filled in but still goes through validateName at submit, so
        // it must hold only letters and spaces to pass.
        nameInput.setText(gv.getCustomerName());

        dobInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Opens the picker only when a touch ends within the width of the right-hand
                    // compound drawable (index 2 in left, top, right, bottom order) from the
                    // field's right edge. For example, with a right edge of 900 and a 60-wide
                    // icon, raw x of 840 or more opens it. That touch is consumed; other touches
                    // return false and are handled normally.
                    if (event.getRawX() >= (dobInput.getRight() - dobInput.getCompoundDrawables()[2].getBounds().width())) {
                        Bundle fromOrToBundle = new Bundle();
                        BirthDatePickerFragment datePickerFragment = new BirthDatePickerFragment();
                        // The fragment receives "0" under the key fromOrTo; populateSetDate is the
                        // hook on this activity that writes a chosen date into the field.
                        fromOrToBundle.putString("fromOrTo", "0");
                        datePickerFragment = new BirthDatePickerFragment();
                        datePickerFragment.setArguments(fromOrToBundle);
                        datePickerFragment.show(getSupportFragmentManager(), "DatePicker");
                        return true;
                    }
                }
                return false;
            }
        });

        poiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The hint repeats the chosen type, for example "Enter Passport".
                poiInputLayout.setHint("Enter " + poiSpinner.getSelectedItem());

                // Every branch clears the text first, so a number typed for the old type is not
                // left under the new limits. setFilters replaces the whole filter list, leaving
                // the length filter as the only one. Aadhaar gets 12 numeric characters, PAN 10
                // capitals-keyboard characters, and any other type 16.
                if (poiSpinner.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                    poiInput.setText("");
                    poiInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    InputFilter[] fArray = new InputFilter[1];
                    fArray[0] = new InputFilter.LengthFilter(12);
                    poiInput.setFilters(fArray);
                } else if (poiSpinner.getSelectedItem().toString().equalsIgnoreCase("PAN Card")) {
                    poiInput.setText("");
                    InputFilter[] fArray = new InputFilter[1];
                    fArray[0] = new InputFilter.LengthFilter(10);
                    poiInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    poiInput.setFilters(fArray);
                } else {
                    poiInput.setText("");
                    InputFilter[] fArray = new InputFilter[1];
                    fArray[0] = new InputFilter.LengthFilter(16);
                    poiInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    poiInput.setFilters(fArray);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same handling as the identity spinner but without a PAN branch, so every non-Aadhaar
        // type gets the 16-character text settings.
        poaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                poaInputLayout.setHint("Enter " + poaSpinner.getSelectedItem());

                if (poaSpinner.getSelectedItem().toString().equalsIgnoreCase("Aadhaar Card")) {
                    poaInput.setText("");
                    poaInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    InputFilter[] fArray = new InputFilter[1];
                    fArray[0] = new InputFilter.LengthFilter(12);
                    poaInput.setFilters(fArray);
                } else {
                    poaInput.setText("");
                    InputFilter[] fArray = new InputFilter[1];
                    fArray[0] = new InputFilter.LengthFilter(16);
                    poaInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    poaInput.setFilters(fArray);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes stateList directly. An exception, such as a position past
                // the list's end, is swallowed and leaves the earlier stateName and stateId in
                // place.
                try {
                    stateName = stateList.get(position).getState();
                    stateId = stateList.get(position).getStateID();
                    // The district is cleared before the new fetch so that a district typed for
                    // the previous state is not submitted with the new one.
                    districtInput.setText("");
                    fetchDistricts();
                } catch (Exception exception) {

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // All checks and the send go through submitForm; the button does nothing else.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm(v);
            }
        });

    }

    /**
     * Treats month as one-based: d2 subtracts one for the Date constructor, which takes years
     * since 1900 and zero-based months, while the text uses month as given. A call with (1990, 3,
     * 5) shows "5/3/1990", without zero padding.
     */
    @Override
    public void populateSetDate(int year, int month, int day) {
        final Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);

        Date d1 = new Date(yy - 1900, mm, dd, 0, 0); // current date

        Date d2 = new Date(year - 1900, month - 1, day, 0, 0); // birthdate
        String dateValue = day + "/" + month + "/" + year;
        // Setting the text fires the date-of-birth watcher and clears any earlier empty-field
        // error; the same string is then stored with gv.setDateOfBirth.
        dobInput.setText(dateValue);
        gv.setDateOfBirth(day + "/" + month + "/" + year);

    }

}
