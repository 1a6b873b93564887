/*
 * Collects a new current address and a proof-of-address image, then sends them as an
 * Update_Current_Address XML request built from getFullyFormedDoc. activityLoaded attaches
 * per-field watchers and the submit handler, and intializeEditableFields prefills the inputs and
 * seeds the state and district spinners with one entry each. Once the pincode reaches six
 * characters, getStateDistrictForPincodeRequest clears those lists and refills the spinners from
 * the server's reply. The image dialog starts the camera or the gallery, and onActivityResult
 * passes the result to a handler that sets poaBase64 and the preview. submitForm checks the fields
 * and that preview, then calls sendAddressUpdate; the two requests differ by their Statement value
 * and by which fields are filled.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.WalletDialogHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Screen for requesting a change of the current address. It is prefilled from gv, looks
 * up state and district when a six-character pincode is entered, and sends the address with a
 * proof-of-address image as an Update_Current_Address request.
 */
public class ChangeCurrentAddressActivity extends AgentBaseActivity {

    Spinner stateSpinner, districtSpinner, poaTypeSpinner;
    TextView permanentAddressText, districtHint, stateHint, changeAddressText;
    CustomTextView poaDetailsText,poaImageText,poaNoteText;
    LinearLayout topLayout, addressLayout, poaLayout,poaLinearLayout;

    CustomTextInputLayout doorNumberLayout, streetLayout, localityLayout, landmarkLayout, cityLayout, pincodeLayout,uploadPoaLayout;
    CustomEditText doorNumberInput, streetInput, localityInput, landmarkInput, cityInput, pincodeInput;
    CustomAppCompatButton submitButton;
    ImageView poaImage;
    CheckBox consentCheckBox;

    /**
     * Shared by every method here for trimmed field text, hiding the keyboard and showing error
     * and navigation dialogs.
     */
    WalletDialogHelper formHelper = new WalletDialogHelper();
    JSONArray tableJson = null;
    /**
     * poaBase64 is what submitForm sends as the Proof element. It starts empty and is set by
     * handleCameraResult and handleGalleryResult.
     */
    String selectedState = "", selectedDistrict = "",pendingValue="",poaBase64="";
    /**
     * Each list pair holds the parsed names and the copy that backs the spinner's adapter.
     * findViews creates all four, so they are null until it runs.
     * getStateDistrictForPincodeRequest clears all four before each lookup, so new results replace
     * the prefilled entries instead of adding to them.
     */
    ArrayList<String> stateList,stateItems,districtList,districtItems;



    /**
     * Runs the six text validators in form order and stops at the first one that fails, so only
     * one field shows an error and takes focus. It then checks the three spinner selections, the
     * image and the consent box, showing a toast for the first one missing. Only when every check
     * passes does it read the trimmed values and selected labels, hide the keyboard and hand
     * everything to sendAddressUpdate.
     */
    private void submitForm(View view) {

        if(!validateDoorNumber()) {
            return;
        }
        if(!validateStreet()) {
            return;
        }
        if(!validateLocality()) {
            return;
        }
        if(!validateLandMark()) {
            return;
        }
        if(!validateCity()) {
            return;
        }
        if(!validatePincode()) {
            return;
        }
        if(stateSpinner.getSelectedItem() == null) {
            Toast.makeText(this, getString(R.string.select_state_please), Toast.LENGTH_SHORT).show();
            return;
        }
        if(districtSpinner.getSelectedItem() == null) {
            Toast.makeText(this, getString(R.string.select_district_please), Toast.LENGTH_SHORT).show();
            return;
        }
        if(poaTypeSpinner.getSelectedItem() == null) {
            Toast.makeText(this, getString(R.string.select_poatype_please), Toast.LENGTH_SHORT).show();
            return;
        }
        // The preview drawable is the test for an uploaded proof, because both image handlers set
        // the preview only after poaBase64 has been assigned.
        if(poaImage.getDrawable() == null){
            Toast.makeText(this, "Please upload POA Document", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!consentCheckBox.isChecked()) {
            Toast.makeText(this, "Please Accept Consent", Toast.LENGTH_SHORT).show();
            return;
        }
        String doorNumber = formHelper.getTrimmedEditText(doorNumberInput);
        String streetName = formHelper.getTrimmedEditText(streetInput);
        String localityName = formHelper.getTrimmedEditText(localityInput);
        String landmark = formHelper.getTrimmedEditText(landmarkInput);
        String cityVTC = formHelper.getTrimmedEditText(cityInput);
        String pincode = formHelper.getTrimmedEditText(pincodeInput);
        // Each spinner label comes from the item at the selected position; for the String adapters
        // used here, toString returns the displayed name.
        String stateName = stateSpinner.getItemAtPosition(stateSpinner.getSelectedItemPosition()).toString();
        String districtName = districtSpinner.getItemAtPosition(districtSpinner.getSelectedItemPosition()).toString();
        String poaTypeName = poaTypeSpinner.getItemAtPosition(poaTypeSpinner.getSelectedItemPosition()).toString();
        // Takes the encoded image as it stands at submit time; picking another image later does
        // not change a request that has already been built.
        String poaBase64Image = poaBase64;

        formHelper.hideKeyboard(this, view);
        sendAddressUpdate(doorNumber,streetName,localityName,landmark,cityVTC,pincode,stateName,districtName,poaTypeName,poaBase64Image);
    }

    /**
     * Compresses the bitmap as JPEG at quality 100 into memory and encodes the bytes.
     * Base64.DEFAULT wraps the output with line breaks, which both callers strip afterwards.
     */
    private String encodeBitmapToBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Reads the "data" extra that the capture intent returns. Without an output URI this is a
     * small thumbnail bitmap. A cancelled capture gives null data or extras, which throws here;
     * onActivityResult catches the exception, so poaBase64 and the preview stay as they were.
     */
    private void handleCameraResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Also saves the JPEG bytes to a timestamped file in the app's internal files directory.
        // If the write fails the error is only printed, and encoding continues from the in-memory
        // bitmap.
        File destination = new File(getFilesDir(),System.currentTimeMillis() + ".jpeg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                // Closes the stream in finally so that a failed write does not leave the file
                // handle open.
                fo.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Encodes the thumbnail itself, not the saved file, then passes it through replaceString
        // before stripping whitespace.
        poaBase64 = encodeBitmapToBase64(thumbnail);
        poaBase64 = replaceString(poaBase64);
        // Removes newlines, tabs and spaces, including the breaks added by Base64.DEFAULT, so the
        // Proof element carries one unbroken string.
        poaBase64 = poaBase64.replaceAll("[\\n\\t ]", "");
        poaImage.setImageBitmap(thumbnail);
    }

    /**
     * Sets poaBase64 and the preview from the picked image.
     */
    private void handleGalleryResult(Intent data) {
        try {

            // The URI of the picked image. A null intent throws here and is caught in
            // onActivityResult.
            Uri selectedImage = data.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor c = managedQuery(selectedImage, filePath, null, null, null);
            c.moveToFirst();
            // Opens the picked content through the content resolver. A FileNotFoundException skips
            // to the catch at the end, leaving poaBase64 and the preview unchanged.
            InputStream imageStream = getContentResolver().openInputStream(data.getData());
            Bitmap bitmap;
            try {
                // decodeStream returns null for content it cannot decode. Encoding that null
                // bitmap then throws, and onActivityResult catches the exception.
                bitmap = BitmapFactory.decodeStream(imageStream);
            } finally {
                // Closes the input stream whether or not decoding succeeded; a failure to close is
                // only printed.
                if (imageStream != null) {
                    try {
                        imageStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            poaBase64 = encodeBitmapToBase64(bitmap);
            poaBase64 = replaceString(poaBase64);
            // Strips whitespace in the same way as the camera path, so both sources produce the
            // same kind of Proof value.
            poaBase64 = poaBase64.replaceAll("[\\n\\t ]", "");
            poaImage.setImageBitmap(bitmap);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


    }

    /**
     * Offers camera, gallery or cancel and matches the choice by its label text, so renaming an
     * option means changing the matching equals check too. Request codes 100, 1889 and 1002 must
     * match the cases in onRequestPermissionsResult and onActivityResult.
     */
    private void showImageSourceDialog() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery","Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose the mode");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    // Without camera permission it only asks for it. onRequestPermissionsResult
                    // then starts the capture itself when permission is granted, so the user does
                    // not have to choose again.
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA},
                                100);
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 1889);
                    }

                } else if (options[item].equals("Choose from Gallery")) {
                    // Picks from external image storage with an image MIME type; the result comes
                    // back under code 1002.
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    intent.setType("image/*");

                    // Always show the chooser (if there are multiple options available)
                    startActivityForResult(Intent.createChooser(intent, "Select File"), 1002);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    // validate City Name
    private boolean validateCity() {
        // A city that is empty after trimming sets the localized error, moves focus to the field
        // and fails. Otherwise the error is cleared so an earlier message does not remain.
        if (formHelper.getTrimmedEditText(cityInput).isEmpty()) {
            cityLayout.setError(getAppropriateLangText("enterValidCity"));
            cityInput.requestFocus();
            return false;
        } else {
            cityLayout.setErrorEnabled(false);
        }
        return true;
    }

    // validate Door Number
    private boolean validateDoorNumber() {
        // The same empty-after-trim rule as the other text validators, applied to the door number.
        if (formHelper.getTrimmedEditText(doorNumberInput).isEmpty()) {
            doorNumberLayout.setError(getAppropriateLangText("enterValidDoornumber"));
            doorNumberInput.requestFocus();
            return false;
        } else {
            doorNumberLayout.setErrorEnabled(false);
        }
        return true;
    }

    // validate Landmark
    private boolean validateLandMark() {
        // The landmark is required in the same way as the other fields; whitespace alone counts as
        // empty.
        if (formHelper.getTrimmedEditText(landmarkInput).isEmpty()) {
            landmarkLayout.setError(getAppropriateLangText("enterValidLandMark"));
            landmarkInput.requestFocus();
            return false;
        } else {
            landmarkLayout.setErrorEnabled(false);
        }
        return true;
    }

    // validate Locality Name
    private boolean validateLocality() {
        // Locality uses the same empty check, localized message and focus move as the other
        // validators.
        if (formHelper.getTrimmedEditText(localityInput).isEmpty()) {
            localityLayout.setError(getAppropriateLangText("enterValidLocality"));
            localityInput.requestFocus();
            return false;
        } else {
            localityLayout.setErrorEnabled(false);
        }
        return true;
    }

    // validate Pincode
    private boolean validatePincode() {
        // There are two error messages. An empty pincode gets enterValidPincode, and any other
        // length except six gets stringPinCodeError: "5600" fails with the second message, while
        // "560001" passes. Only the length is checked here.
        if (formHelper.getTrimmedEditText(pincodeInput).isEmpty() || formHelper.getTrimmedEditText(pincodeInput).length() == 0) {
            pincodeLayout.setError(getAppropriateLangText("enterValidPincode"));
            pincodeInput.requestFocus();
            return false;
        } else if ((formHelper.getTrimmedEditText(pincodeInput).length() > 0 && (formHelper.getTrimmedEditText(pincodeInput).length() != 6))) {
            pincodeLayout.setError(getAppropriateLangText("stringPinCodeError"));
            pincodeInput.requestFocus();
            return false;
        } else {
            pincodeLayout.setErrorEnabled(false);
        }
        return true;
    }

    // validate Street
    private boolean validateStreet() {
        // Street follows the same rule: trimmed empty text fails with a localized error and focus
        // moves to the field.
        if (formHelper.getTrimmedEditText(streetInput).isEmpty()) {
            streetLayout.setError(getAppropriateLangText("enterValidStreet"));
            streetInput.requestFocus();
            return false;
        } else {
            streetLayout.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    public void activityLoaded() {

        // Asks for external storage write permission with code 1887 if it is missing.
        // onRequestPermissionsResult has no case for 1887, so that result only reaches the base
        // class.
        int permissionStorage = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasPermission = permissionStorage==PackageManager.PERMISSION_GRANTED;
        if(!hasPermission){
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1887);
        }

        ActivityNavigator activityNavigator = new ActivityNavigator();
        // The list type is set on gv before requestListData runs, so the value is in place when
        // the request reads it.
        gv.setListType("Indentity_Types");
        activityNavigator.requestListData(95, this);

        // Each input gets its own watcher, so typing in a field clears only that field's error,
        // and the pincode watcher can also start the lookup.
        doorNumberInput.addTextChangedListener(new FieldWatcher(doorNumberInput));
        streetInput.addTextChangedListener(new FieldWatcher(streetInput));
        localityInput.addTextChangedListener(new FieldWatcher(localityInput));
        landmarkInput.addTextChangedListener(new FieldWatcher(landmarkInput));
        cityInput.addTextChangedListener(new FieldWatcher(cityInput));
        pincodeInput.addTextChangedListener(new FieldWatcher(pincodeInput));

        // The click goes through forwardSubmit, which passes the clicked view so submitForm can
        // hide the keyboard.
        submitButton.setOnClickListener(view -> forwardSubmit(ChangeCurrentAddressActivity.this, view));

    }

    /**
     * A static bridge that lets the lambda call the private submitForm on the given activity.
     */
    static void forwardSubmit(ChangeCurrentAddressActivity activity, View view) {
        activity.submitForm(view);
    }

    @Override
    public int getView() {
        // The layout inflated for this screen; every ID looked up in findViews must exist in it.
        return R.layout.activity_change_current_address;
    }

    @Override
    public void findViews() {
        // Binds every view field. This has to happen before intializeEditableFields or the
        // watchers touch them, or those calls would hit null fields.
        permanentAddressText = findViewById(R.id.textViewPermanentAddress);
        districtHint = findViewById(R.id.spinner_hint);
        stateHint = findViewById(R.id.spinner_hint1);
        changeAddressText = findViewById(R.id.textViewChangeAddress);
        submitButton = findViewById(R.id.btnSubmit);
        stateSpinner = findViewById(R.id.spinnerState);
        districtSpinner = findViewById(R.id.spinnerDistrict);
        poaTypeSpinner = findViewById(R.id.spinnerPOAType);
        topLayout = findViewById(R.id.topLayouteChangeAddress);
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
        doorNumberInput = findViewById(R.id.doornumber);
        streetInput = findViewById(R.id.street);
        localityInput = findViewById(R.id.Locality);
        landmarkInput = findViewById(R.id.Landmark);
        cityInput = findViewById(R.id.City);
        pincodeInput = findViewById(R.id.Pincode);
        poaImage = findViewById(R.id.imgPoa);
        poaLinearLayout = findViewById(R.id.poalinearlayout);
        poaNoteText = findViewById(R.id.poatextnote);
        uploadPoaLayout = findViewById(R.id.UploadPOA);


        // The lists are created here, after the views, so the prefill and pincode lookup have
        // empty lists to fill.
        stateList = new ArrayList<String>();
        stateItems = new ArrayList<String>();
        districtList = new ArrayList<String>();
        districtItems = new ArrayList<String>();

    }

    /**
     * Clears a field's error as soon as its text changes. It picks the field by the view ID it was
     * created with, and for the pincode it also starts the state and district lookup.
     */
    private class FieldWatcher implements TextWatcher {
        private final View watchedView;

        private FieldWatcher(View view) {
            watchedView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Matches the stored view's ID against the input IDs; a view with any other ID has no
            // effect.
            switch (watchedView.getId()) {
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
                // The pincode case is last, so it needs no break.
                case R.id.Pincode:
                    pincodeLayout.setErrorEnabled(false);
                    // a complete pincode looks up its state and district
                    if(pincodeInput.length() == 6)
                        getStateDistrictForPincodeRequest();

            }
        }
    }


    /**
     * Sends a StateDistrictForPincode lookup for the current pincode and fills the spinners from
     * the reply. The lists are cleared first, so a failed lookup leaves empty lists behind the
     * existing adapters.
     */
    public void getStateDistrictForPincodeRequest() {
        stateList.clear();
        stateItems.clear();
        districtList.clear();
        districtItems.clear();
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Update_Current_Address");

        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNo = doc.createElement("Mobile_num");
        mobileNo.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNo);

        // The Statement value selects the lookup. Only the pincode is filled, and the other
        // address fields are sent as empty text nodes so the element set matches the update
        // request.
        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode("StateDistrictForPincode"));
        TA.appendChild(statement);

        Element curradddoorno = doc.createElement("CurrAddDoorNo");
        curradddoorno.appendChild(doc.createTextNode(""));
        TA.appendChild(curradddoorno);

        Element curraddstreet = doc.createElement("CurrAddStreet");
        curraddstreet.appendChild(doc.createTextNode(""));
        TA.appendChild(curraddstreet);

        Element curraddlocality = doc.createElement("CurrAddLocality");
        curraddlocality.appendChild(doc.createTextNode(""));
        TA.appendChild(curraddlocality);

        Element curraddlandmark = doc.createElement("CurrAddLandmark");
        curraddlandmark.appendChild(doc.createTextNode(""));
        TA.appendChild(curraddlandmark);

        Element curraddvtc = doc.createElement("CurrAddVTC");
        curraddvtc.appendChild(doc.createTextNode(""));
        TA.appendChild(curraddvtc);

        Element curradpincode = doc.createElement("CurrAddPincode");
        curradpincode.appendChild(doc.createTextNode(formHelper.getTrimmedEditText(pincodeInput)));
        TA.appendChild(curradpincode);

        Element curradddist = doc.createElement("CurrAddDistrict");
        curradddist.appendChild(doc.createTextNode(""));
        TA.appendChild(curradddist);

        Element curraddstate = doc.createElement("CurrAddState");
        curraddstate.appendChild(doc.createTextNode(""));
        TA.appendChild(curraddstate);

        Element curradcountry = doc.createElement("CurrAddCountry");
        curradcountry.appendChild(doc.createTextNode(""));
        TA.appendChild(curradcountry);

        Element poatype = doc.createElement("POAType");
        poatype.appendChild(doc.createTextNode(""));
        TA.appendChild(poatype);

        Element proof = doc.createElement("Proof");
        proof.appendChild(doc.createTextNode(""));
        TA.appendChild(proof);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        // Both forms of the request are built from the document and passed together to the request
        // object; the listener set next handles the reply.
        String NormalRequest = formNormalRequest(doc);
        String FinalRequest = formFinalRequest(NormalRequest);

        final VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(
                FinalRequest, NormalRequest, this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {

                    // The response is parsed before the code is checked, so a reply that is not
                    // JSON goes to the outer catch and is only printed.
                    JSONObject jsonObject = new JSONObject(response);

                    // A responseCode of length 4 means the data is usable. A longer one carries a
                    // Message to show. Any other length is ignored.
                    if (responseCode.length() == 4) {

                        JSONObject Data = jsonObject.getJSONObject("Data");
                        JSONArray table = Data.getJSONArray("Table");

                        // Spinners are filled only when processType is 0.
                        if (processType == 0) {

                            try {
                                // Adds every State value in order, so selectedState ends up as the
                                // last one. For example, a Table of A then B fills the spinner
                                // with A and B, shows A, and leaves selectedState as B.
                                for (int i = 0; i < table.length(); i++) {

                                    JSONObject eachtableObject = table.getJSONObject(i);
                                    selectedState = eachtableObject.getString("State");
                                    stateList.add(selectedState);
                                }
                                // Copies into the adapter's list and selects the first entry. If
                                // parsing fails partway, the catch resets selectedState, and names
                                // already added stay in stateList without a new adapter.
                                stateItems.addAll(stateList);
                                stateSpinner.setAdapter(new ArrayAdapter(ChangeCurrentAddressActivity.this, android.R.layout.simple_spinner_dropdown_item, stateItems));
                                stateSpinner.setSelection(0);
                            } catch (Exception e) {
                                selectedState = "";
                            }

                            // Table1 is read outside the inner try, so a reply without it goes to
                            // the outer catch and the district spinner gets no new adapter.
                            table = Data.getJSONArray("Table1");
                            try {
                                for (int i = 0; i < table.length(); i++) {
                                    JSONObject eachtableObject = table.getJSONObject(i);
                                    selectedDistrict = eachtableObject.getString("District");
                                    districtList.add(selectedDistrict);

                                }
                                // Districts are handled like states: every District value is
                                // added, the first one is shown, and selectedDistrict holds the
                                // last one.
                                districtItems.addAll(districtList);
                                districtSpinner.setAdapter(new ArrayAdapter(ChangeCurrentAddressActivity.this, android.R.layout.simple_spinner_dropdown_item,districtItems));
                                districtSpinner.setSelection(0);
                            } catch (Exception e) {
                                selectedDistrict = "";
                            }
                        }
                    } else if (responseCode.length() > 4) {
                        // On this path the server's Message becomes the dialog body, under the
                        // localized "oops" title.
                        String message = jsonObject.getString("Message");
                        formHelper.showErrorDialog(ChangeCurrentAddressActivity.this, getAppropriateLangText("oops"), message);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public boolean isToolBarBackButton() {
        // Returning true enables the toolbar back button for this screen.
        return true;
    }

    @Override
    public String pageTitle() {

        // The title is looked up by key in the current language rather than taken from string
        // resources.
        return getAppropriateLangText("changecurrentaddress");
    }

    @Override
    public void intializeEditableFields() {
        // Sets the localized labels before the prefill, so they are in place even if a later step
        // throws.
        submitButton.setText(getAppropriateLangText("submit"));
        districtHint.setText(getAppropriateLangText("selectdistrict"));
        stateHint.setText(getAppropriateLangText("selectstate"));
        poaDetailsText.setText(getAppropriateLangText("stringSelectPOA"));

        try {
            // Chooses the authorized or not-authorized status text. If this throws, the outer
            // catch skips all of the prefill below.
            if(gv.getCurrentAddressAuthorized().equals(Boolean.TRUE))
                changeAddressText.setText(getAppropriateLangText("currentaddressauthorized"));
            else
                changeAddressText.setText(getAppropriateLangText("currentaddressnotauthorized"));

            // An empty permanent address is shown as "NA". A null value throws here, and the outer
            // catch then skips the field prefill.
            if(!gv.getPermanentAddress().isEmpty())
                permanentAddressText.setText(gv.getPermanentAddress());
            else
                permanentAddressText.setText("NA");

            // Each field has its own try, so one failing value does not stop the other fields from
            // being filled.
            try {
                doorNumberInput.setText(gv.getCurrentDoorNumber());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                streetInput.setText(gv.getCurrentStreet());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                localityInput.setText(gv.getCurrentLocality());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                landmarkInput.setText(gv.getCurrentLandmark());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                cityInput.setText(gv.getCurrentCity());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                pincodeInput.setText(gv.getCurrentPincode());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Seeds the state spinner with the single saved state so there is a selection before
            // any pincode lookup. A later lookup clears the list and replaces it.
            try{
                selectedState = gv.getCurrentState();
                stateList.add(selectedState);
                stateItems.addAll(stateList);
                stateSpinner.setAdapter(new ArrayAdapter(ChangeCurrentAddressActivity.this, android.R.layout.simple_spinner_dropdown_item, stateItems));
                stateSpinner.setSelection(0);
            }catch (Exception e) {
                selectedState = "";
            }

            // The district spinner is seeded the same way, with the saved district as its only
            // entry.
            try{
                selectedDistrict = gv.getCurrentDistrict();
                districtList.add(selectedDistrict);
                districtItems.addAll(districtList);
                districtSpinner.setAdapter(new ArrayAdapter(ChangeCurrentAddressActivity.this, android.R.layout.simple_spinner_dropdown_item,districtItems));
                districtSpinner.setSelection(0);
            }catch (Exception e) {
                selectedDistrict = "";
            }

        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the names in the spinner; submitForm sends the selected name as POAType. The closed
     * spinner uses simple_spinner_item, and the open list uses the dropdown layout.
     */
    public void populatePoaTypeSpinner(ArrayList<String> poaTypeCodesList, ArrayList<String> poaTypeNamesList) {
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, poaTypeNamesList);
        arrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        poaTypeSpinner.setAdapter(arrayAdapter);
    }

    /**
     * Public click handler that opens the source dialog; the view argument is not used.
     */
    public void onClickImagePOA(View view) {
        showImageSourceDialog();
    }


    /**
     * Builds the UpdateCurrentAddress request. Every field is filled from the arguments, except
     * the country, which is always the literal "India", and the date, which comes from gv. The
     * Proof element carries the stripped Base64 image, so the request size grows with the image.
     */
    public void sendAddressUpdate(String doorNumber, String streetName, String localityName, String landmark, String cityVTC, String pincode, String stateName, String districtName, String poaTypeName, String poaBase64Image) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Update_Current_Address");

        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNo = doc.createElement("Mobile_num");
        mobileNo.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNo);

        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode("UpdateCurrentAddress"));
        TA.appendChild(statement);

        Element curradddoorno = doc.createElement("CurrAddDoorNo");
        curradddoorno.appendChild(doc.createTextNode(doorNumber));
        TA.appendChild(curradddoorno);

        Element curraddstreet = doc.createElement("CurrAddStreet");
        curraddstreet.appendChild(doc.createTextNode(streetName));
        TA.appendChild(curraddstreet);

        Element curraddlocality = doc.createElement("CurrAddLocality");
        curraddlocality.appendChild(doc.createTextNode(localityName));
        TA.appendChild(curraddlocality);

        Element curraddlandmark = doc.createElement("CurrAddLandmark");
        curraddlandmark.appendChild(doc.createTextNode(landmark));
        TA.appendChild(curraddlandmark);

        Element curraddvtc = doc.createElement("CurrAddVTC");
        curraddvtc.appendChild(doc.createTextNode(cityVTC));
        TA.appendChild(curraddvtc);

        Element curradpincode = doc.createElement("CurrAddPincode");
        curradpincode.appendChild(doc.createTextNode(pincode));
        TA.appendChild(curradpincode);

        Element curradddist = doc.createElement("CurrAddDistrict");
        curradddist.appendChild(doc.createTextNode(districtName));
        TA.appendChild(curradddist);

        Element curraddstate = doc.createElement("CurrAddState");
        curraddstate.appendChild(doc.createTextNode(stateName));
        TA.appendChild(curraddstate);

        Element curradcountry = doc.createElement("CurrAddCountry");
        curradcountry.appendChild(doc.createTextNode("India"));
        TA.appendChild(curradcountry);

        Element poatype = doc.createElement("POAType");
        poatype.appendChild(doc.createTextNode(poaTypeName));
        TA.appendChild(poatype);

        Element proof = doc.createElement("Proof");
        proof.appendChild(doc.createTextNode(poaBase64Image));
        TA.appendChild(proof);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);

        String NormalRequest = formNormalRequest(doc);
        String FinalRequest = formFinalRequest(NormalRequest);

        final VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(
                FinalRequest, NormalRequest, this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {

                    // A responseCode longer than 4 is a failure. Its Message is shown as the dialog
                    // title with an empty body.
                    if (responseCode.length() > 4) {

                        JSONObject jsonObject = new JSONObject(response);
                        formHelper.showErrorDialog(ChangeCurrentAddressActivity.this, jsonObject.getString("Message"), "");

                    } else {
                        // Any responseCode of four characters or fewer counts as success. The
                        // status is set to "false" and the navigation alert shows the server's
                        // Message with a fixed success text, leading to MainActivity.
                        gv.setCurrentAddressStatus("false");

                        JSONObject jsonObject = new JSONObject(response);
                        formHelper.showNavigateAlert(ChangeCurrentAddressActivity.this,jsonObject.getString("Message"),"Your Current Address update request placed Successfully", MainActivity.class,false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes match those started by showImageSourceDialog and
        // onRequestPermissionsResult: 1002 for the gallery and 1889 for the camera.
        switch (requestCode) {
            case 1002:

                // A cancelled gallery pick leaves the current image unchanged.
                if (resultCode == RESULT_OK) {
                    if (requestCode == 1002) {
                        try {
                            handleGalleryResult(data);
                            poaImageText.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            // The camera case does not check resultCode. A cancelled capture makes
            // handleCameraResult throw on the missing data, and the catch leaves the previous
            // image and text in place.
            case 1889:
                try {
                    handleCameraResult(data);
                    poaImageText.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        // The base class gets the result after this screen has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 100, the camera request, is handled. On a grant it starts the capture at once
        // with code 1889; on a denial it shows a toast and nothing else changes.
        switch (requestCode) {
            case 100:
                // An empty grantResults array, which a cancelled permission request can produce,
                // is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                    Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(camera_intent, 1889);
                } else {
                    Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
                }
        }
    }
}
