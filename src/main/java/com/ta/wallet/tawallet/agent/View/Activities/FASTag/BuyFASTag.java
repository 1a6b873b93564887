/*
 * Runs the agent screen for ordering a FASTag: the user picks a vehicle class, enters a
 * registration number, answers the commercial question, attaches front and back RC images and
 * confirms a delivery address. activityLoaded fills the class spinner from JSON in gv, and picking
 * a real class copies its NPCI class and fee figures into shared fields. onActivityResult keeps
 * each returned image as Base64 in rcImage1Base64 or rcImage2Base64. submitForm checks the form in
 * a set order, sums the fees and opens a confirmation dialog whose confirm button calls
 * submitEnrollment, which builds an XML request and passes it to VolleyCallBackRequest.
 */
package com.ta.wallet.tawallet.agent.View.Activities.FASTag;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BuyFASTag extends AgentBaseActivity {

    private CustomTextViewBold changeAddressLink;
    TextView deliveryAddressText;
    LinearLayout topLayout;
    CustomTextInputLayout vehicleNoLayout;
    CustomEditText vehicleNoField;
    CustomAppCompatButton submitButton;
    ImageView rcBackImage;
    TextView issuanceFeeText;
    TextView gstText;
    TextView depositText;
    TextView minimumBalanceText;
    TextView totalAmountText;
    CustomEditText mobileField;
    CustomEditText pincodeField;
    CustomEditText stateField;
    CustomEditText vtcField;
    CustomEditText landmarkField;
    CustomEditText houseAddressField;
    CustomEditText fullNameField;
    CustomTextInputLayout mobileLayout, pincodeLayout, stateLayout, vtcLayout, landmarkLayout, houseLayout,fullNameLayout;
    RadioButton yesRadio, noRadio;
    CustomTextView poaDetailsText;
    CustomTextView poaImageText, poaNoteText, rcBackNoteText, rcBackImageText;
    ImageView poaImage;
    LinearLayout poaLayout;
    CustomTextInputLayout poaUploadLayout, rcBackUploadLayout;
    Spinner vehicleClassSpinner;
    /**
     * allVehicleClasses backs the spinner: a placeholder at index 0, then the active class names
     * in the order they appear in the JSON. activeVehicleClasses holds only names whose IsActive
     * reads "true". Because of the placeholder, position 0 means no choice to validateFields and
     * to the watcher.
     */
    ArrayList<String> activeVehicleClasses, allVehicleClasses;
    /**
     * The front RC image, picked through poaImage, is stored in rcImage1Base64, and the back image
     * in rcImage2Base64. Both stay empty until an image result is handled. selectedVehicleClass
     * and currentVehicleClass are scratch values for the two class lookup loops.
     */
    String rcImage2Base64 = "", rcImage1Base64 = "", selectedVehicleClass = "", currentVehicleClass = "";
    /**
     * These strings are copied as text from the matching vehicle-class JSON object and parsed only
     * when a total is needed. isCommercialVehicle becomes "T" or "F" once a radio button is
     * clicked and stays empty before that.
     */
    String npciClass = "", depositAmount = "", charges = "", gstAmount = "", isCommercialVehicle = "";
    /**
     * submitForm sets this to deposit plus charges plus GST just before the confirmation dialog
     * opens.
     */
    double totalAmount = 0;
    /**
     * The result of the address-change screen sets this flag: true when a new address came back,
     * false when the stored one was restored.
     */
    boolean addressFromProfile = false;


    /**
     * Looks up every view by id and creates both class lists. The other setup methods and the
     * listeners use these fields, so this method has to run before them.
     */
    @Override
    public void findViews() {
        changeAddressLink = findViewById(R.id.noteAddresschange);
        deliveryAddressText = findViewById(R.id.textViewDeliverAddress);
        topLayout = findViewById(R.id.topLayouteChallan);
        vehicleNoLayout = findViewById(R.id.input_layout_VehicleNo);
        vehicleNoField = findViewById(R.id.etVehicleNo);
        submitButton = findViewById(R.id.btnSubmit);
        rcBackImage = findViewById(R.id.imgRCback);
        issuanceFeeText = findViewById(R.id.tagissuanceFeeAmount);
        gstText = findViewById(R.id.textViewGstAmount);
        depositText = findViewById(R.id.textViewDepositAmount);
        minimumBalanceText = findViewById(R.id.textViewminimumBalance);
        totalAmountText = findViewById(R.id.textViewTotalAmount);
        mobileField = findViewById(R.id.mobilenumber);
        pincodeField = findViewById(R.id.Poapc);
        stateField = findViewById(R.id.state);
        vtcField = findViewById(R.id.Poavtc);
        landmarkField = findViewById(R.id.Poalm);
        houseAddressField = findViewById(R.id.Poahouse);
        fullNameField = findViewById(R.id.fullname);
        mobileLayout = findViewById(R.id.input_layout_mobilenumber);
        pincodeLayout = findViewById(R.id.input_layout_Poapc);
        stateLayout = findViewById(R.id.input_layout_state);
        vtcLayout = findViewById(R.id.input_layout_Poavtc);
        landmarkLayout = findViewById(R.id.input_layout_Poalm);
        houseLayout = findViewById(R.id.input_layout_Poahouse);
        fullNameLayout = findViewById(R.id.input_layout_fullname);
        yesRadio = findViewById(R.id.radioYes);
        noRadio = findViewById(R.id.radioNo);
        poaDetailsText = findViewById(R.id.txtPOADetails);
        poaImageText = findViewById(R.id.poaImageViewText);
        poaImage = findViewById(R.id.imgPoa);
        poaLayout = findViewById(R.id.poalinearlayout);
        poaNoteText = findViewById(R.id.poatextnote);
        poaUploadLayout = findViewById(R.id.UploadPOA);
        rcBackUploadLayout = findViewById(R.id.UploadRCback);
        rcBackNoteText = findViewById(R.id.rcbacktextnote);
        rcBackImageText = findViewById(R.id.rcBackImageViewText);
        vehicleClassSpinner = findViewById(R.id.spinnerVehicleClass);
        activeVehicleClasses = new ArrayList<>();
        allVehicleClasses = new ArrayList<>();
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Requests storage permission, builds the spinner list, then attaches listeners to the vehicle
     * number, the spinner, the submit button and both image views. Last, it sets the vehicle
     * number input filters. The adapter is set before the spinner listener is attached.
     */
    @Override
    public void activityLoaded() {
        // Storage permission is requested on API 23 and above with code 1887.
        // onRequestPermissionsResult has no case for 1887, so only super sees that result.
        if (Build.VERSION.SDK_INT >= 23) {
            Boolean isExtStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!isExtStorage) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1887);
            }
        }
        JSONArray vehicleClasses;
        JSONArray vhcArray = new JSONArray();
        JSONObject vcObject = new JSONObject();
        try {
            String vehicleClassData = gv.getVehicleClassData().getVehicleClass();
            // The class data is parsed only when it is longer than one character. An empty or
            // one-character value leaves both lists empty and the spinner with no adapter.
            if (vehicleClassData.length() > 1) {
                vehicleClasses = new JSONArray(vehicleClassData);
                // Keeping the parsed array in gv lets refreshNpciClass and submitForm find the
                // figures of the chosen class by its name later.
                gv.setVehicleClasses(vehicleClasses);
                // A one-element array holding the placeholder is built and walked, so the
                // placeholder lands at index 0 of allVehicleClasses ahead of any real class.
                vcObject.put("VehicleClass", "Choose Vehicle Class");
                vcObject.put("IsActive", "true");
                vhcArray.put(vcObject);
                for (int i = 0; i < vhcArray.length(); i++) {
                    JSONObject object = vhcArray.getJSONObject(i);
                    String vc = object.getString("VehicleClass");
                    allVehicleClasses.add(vc);
                }
                // Only entries whose IsActive equals "true", in any case, are listed. Inactive
                // classes stay in the stored array but cannot be picked. For example,
                // [{A,true},{B,false},{C,TRUE}] shows the placeholder, A and C, and C sits at
                // position 2. A missing key throws before the adapter is set.
                for (int j = 0; j < vehicleClasses.length(); j++) {
                    JSONObject vehicleObj = vehicleClasses.getJSONObject(j);
                    String vehicleClass = vehicleObj.getString("VehicleClass");
                    String isActiveVehicleClass = vehicleObj.getString("IsActive");
                    if (isActiveVehicleClass.equalsIgnoreCase("true")) {
                        activeVehicleClasses.add(vehicleClass);
                    }
                }
                allVehicleClasses.addAll(activeVehicleClasses);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_dropdown_item, allVehicleClasses);
                vehicleClassSpinner.setAdapter(adapter);
                // Starting on the placeholder keeps the fee lines hidden, because the watcher's
                // spinner case refreshes fees only for positions above zero.
                vehicleClassSpinner.setSelection(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The vehicle number field is the only text field given a watcher in this class. Typing in
        // it clears the error that validateVehicleNo sets.
        vehicleNoField.addTextChangedListener(new VehicleClassWatcher(vehicleNoField));
        // A class chosen in the spinner goes through the watcher's spinner case (refreshNpciClass).
        vehicleClassSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A fresh watcher wraps the spinner so the spinner's id selects the spinner case.
                // afterTextChanged never reads its argument, so null is passed.
                new VehicleClassWatcher(vehicleClassSpinner).afterTextChanged(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm(view);
            }
        });
        poaImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onClickImagePOA(view);
            }
        });
        rcBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickImageRCBack(v);
            }
        });

        try {
            // Upper-cases each typed letter and caps the registration number at 12 characters.
            // setFilters replaces any filters the field already had.
            vehicleNoField.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(12)});
        } catch (Exception e) {

        }
    }

    /**
     * Sets the link text and the hints, shows the delivery address and prefills the address form.
     * The link opens the address-change screen with request code 5, and onActivityResult reads the
     * outcome.
     */
    @Override
    public void intializeEditableFields() {
        changeAddressLink.setText(getAppropriateLangText("fastagchangeaddress"));
        changeAddressLink.setTextColor(getResources().getColor(R.color.primary));
        changeAddressLink.setPaintFlags(changeAddressLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        changeAddressLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BuyFASTag.this, FastagChangeDeliveryAddress.class);
                startActivityForResult(intent, 5);
            }
        });

        try {
            // If the stored address is null, isEmpty throws and the catch leaves the address text
            // as the layout set it.
            if (!gv.getDeliveryAddress().isEmpty()) {
                deliveryAddressText.setText(gv.getDeliveryAddress());
            } else {
                // submitForm treats "NA", in any case, the same as an empty address and will not
                // go on.
                deliveryAddressText.setText("NA");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fee lines stay hidden until a vehicle class is chosen (refreshNpciClass fills them).
        totalAmountText.setTypeface(null, Typeface.BOLD);
        vehicleNoLayout.setHint(getAppropriateLangText("enterVehicalRegNo"));
        submitButton.setText(getAppropriateLangText("submit"));
        // Profile values prefill the form. fillAddressFields then disables the name and mobile
        // fields, so the user cannot edit them.
        fillAddressFields(gv.getFullName(), gv.getHouseAddress(), gv.getLandmark(), gv.getVtc(), gv.getState(), gv.getPincode(), gv.getMobileNumber());
    }

    /**
     * Offers camera, gallery or cancel for the front RC image. Without camera permission it
     * requests it under code 100, and onRequestPermissionsResult starts the camera on a grant.
     * With permission the capture goes out under 1889. Gallery picks return under 1002.
     */
    private void showPoaImageDialog() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(BuyFASTag.this);
        builder.setTitle("Choose the mode");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    dialog.dismiss();
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                    } else {
                        Intent takePicture = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(takePicture, 1889);
                    }
                } else if (items[item].equals("Choose from Gallery")) {
                    dialog.dismiss();
                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    i.setType("image/*");
                    // The picker is wrapped in a chooser, and its result still arrives under
                    // request code 1002.
                    startActivityForResult(
                            Intent.createChooser(i, "Select File"),
                            1002);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Shows the same menu for the back RC image. It uses codes 101, 1890 and 1003, so results
     * reach the back-image handlers and rcImage2Base64.
     */
    private void showRcBackImageDialog() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(BuyFASTag.this);
        builder.setTitle("Choose the mode");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 101);
                    } else {
                        Intent takePicture = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(takePicture, 1890);
                    }
                } else if (items[item].equals("Choose from Gallery")) {
                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    i.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(i, "Select File"),
                            1003);

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public int getView() {
        return R.layout.activity_buy_fastag;
    }

    /**
     * Acts on the id of the view it wraps. For input fields it clears the matching layout's error,
     * and for the spinner it also recomputes the fees. In this class only the vehicle number field
     * and the spinner are wrapped.
     */
    class VehicleClassWatcher implements TextWatcher {
        View view;

        public VehicleClassWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etVehicleNo:
                    vehicleNoLayout.setErrorEnabled(false);

                    break;
                case R.id.mobilenumber:
                    mobileLayout.setErrorEnabled(false);
                    break;
                case R.id.Poapc:
                    pincodeLayout.setErrorEnabled(false);
                    break;
                case R.id.Poastate:
                    stateLayout.setErrorEnabled(false);
                    break;
                case R.id.Poavtc:
                    vtcLayout.setErrorEnabled(false);
                    break;
                case R.id.Poalm:
                    landmarkLayout.setErrorEnabled(false);
                    break;
                case R.id.Poahouse:
                    houseLayout.setErrorEnabled(false);
                    break;
                case R.id.Regname:
                    fullNameLayout.setErrorEnabled(false);
                    break;
                case R.id.spinnerVehicleClass:
                    fullNameLayout.setErrorEnabled(false);
                    // Position 0 is the placeholder, so fees are refreshed only when a real class
                    // is chosen.
                    if (vehicleClassSpinner.getSelectedItemPosition() > 0)
                        refreshNpciClass();

            }
        }

        /**
         * Finds the chosen name in the stored array by case-insensitive match and copies
         * NPCIClass, Deposit, Charges and GST into the shared fields. If nothing matches, the
         * fields keep their earlier values; on the first pick they are empty, so parsing throws
         * and the catch leaves the fee lines unchanged.
         */
        private void refreshNpciClass() {
            selectedVehicleClass = vehicleClassSpinner.getItemAtPosition(vehicleClassSpinner.getSelectedItemPosition()).toString();
            JSONArray vehiclesClassArray = gv.getVehicleClasses();
            try {
                for (int i = 0; i < vehiclesClassArray.length(); i++) {
                    JSONObject object = vehiclesClassArray.getJSONObject(i);
                    currentVehicleClass = object.getString("VehicleClass");
                    if (currentVehicleClass.equalsIgnoreCase(selectedVehicleClass)) {
                        npciClass = object.getString("NPCIClass");
                        depositAmount = object.getString("Deposit");
                        charges = object.getString("Charges");
                        gstAmount = object.getString("GST");
                        break;
                    }
                }
                // The chosen class's figures, each beside its label, as submitForm charges them.
                double total = Double.parseDouble(depositAmount) + Double.parseDouble(charges) + Double.parseDouble(gstAmount);
                depositText.setText(getString(R.string.fastagDepositAmount, String.format("%.2f", Double.parseDouble(depositAmount))));
                issuanceFeeText.setText(getString(R.string.fastagIssuanceFee, String.format("%.2f", Double.parseDouble(charges))));
                gstText.setText(getString(R.string.fastagIssuanceGst, String.format("%.2f", Double.parseDouble(gstAmount))));
                totalAmountText.setText(getString(R.string.fastagNetPayable, String.format("%.2f", total)));
                for (TextView line : new TextView[]{depositText, issuanceFeeText, gstText, totalAmountText}) line.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in this order: vehicle class, vehicle number, commercial answer, front image,
     * back image, name, delivery address, mobile. The first failure shows a message and stops.
     * When all pass, it repeats the class lookup, reads the address fields, sums the fees and asks
     * for confirmation. Nothing is sent before the dialog is confirmed.
     */
    private void submitForm(View view) {
        if (!validateFields()) {
            return;
        }
        String vctHeading = vehicleClassSpinner.getItemAtPosition(vehicleClassSpinner.getSelectedItemPosition()).toString();
        if (!validateVehicleNo()) {
            return;
        }
        if (!validateCommercialChoice()) {
            return;
        }

        // An image counts as present when its ImageView has a drawable; the Base64 field is not
        // checked. onActivityResult clears the drawable before handling each result, so a
        // cancelled or failed pick leaves it null.
        Drawable drawable = poaImage.getDrawable();
        if (drawable == null) {
            Toast.makeText(this, getAppropriateLangText("pleaseuploadFrontRC"), Toast.LENGTH_SHORT).show();
            return;
        }

        drawable = rcBackImage.getDrawable();
        if (drawable == null) {
            Toast.makeText(this, getAppropriateLangText("pleaseuploadBackRC"), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!validateName()) {
            return;
        }
        // The visible address text is checked. intializeEditableFields sets it, and so does the
        // result of request code 5.
        String currentDeliveryAddress = deliveryAddressText.getText().toString();
        // An empty or "NA" address only shows a toast. No return is needed because nothing follows
        // this if chain.
        if (currentDeliveryAddress.isEmpty() || currentDeliveryAddress.equalsIgnoreCase("NA")) {
            Toast.makeText(getBaseContext(), "Delivery Address Should not be empty", Toast.LENGTH_SHORT).show();
        } else if (!validateMobile()) {
            return;
        } else {
            // Repeats the lookup from refreshNpciClass, so the figures sent belong to the class
            // selected now. If nothing matches, the previous values stay.
            selectedVehicleClass = vehicleClassSpinner.getItemAtPosition(vehicleClassSpinner.getSelectedItemPosition()).toString();
            JSONArray vehiclesClassArray = gv.getVehicleClasses();
            try {
                for (int i = 0; i < vehiclesClassArray.length(); i++) {
                    JSONObject object = vehiclesClassArray.getJSONObject(i);
                    currentVehicleClass = object.getString("VehicleClass");
                    if (currentVehicleClass.equalsIgnoreCase(selectedVehicleClass)) {
                        npciClass = object.getString("NPCIClass");
                        depositAmount = object.getString("Deposit");
                        charges = object.getString("Charges");
                        gstAmount = object.getString("GST");
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String fullName = pop.getText(fullNameField);
            String landmark = pop.getText(landmarkField);
            String houseAddress = pop.getText(houseAddressField);
            String vtc = pop.getText(vtcField);
            String state = pop.getText(stateField);
            String pinCode = pop.getText(pincodeField);
            String mobile = pop.getText(mobileField);
            pop.hideKeyboard(this,view);
            // BigDecimal adds the trimmed strings exactly before converting to double. For
            // example, "200.00" + "100" + " 18.00" gives 318.00, which becomes 318.0. An empty
            // figure makes new BigDecimal throw NumberFormatException, and this method does not
            // catch it.
            totalAmount = new BigDecimal(depositAmount.trim()).add(new BigDecimal(charges.trim())).add(new BigDecimal(gstAmount.trim())).doubleValue();
            confirmPayment(charges,gstAmount,depositAmount,totalAmount, npciClass, fullName, landmark, houseAddress, vtc, state, pinCode, mobile);
        }
    }

    /**
     * Appends the request fields as children of TA in the document from getFullyFormedDoc, in the
     * order of the appends below. The vehicle number, commercial answer and image strings come
     * from this activity's fields, and the machine, mobile, session, KYC and date values come from
     * gv. It then turns the document into two strings for VolleyCallBackRequest and sets the
     * listener that picks the dialog.
     */
    public void submitEnrollment(String charges, String gstAmount, String depositAmount, double totalAmount, String npciClass, String fullName, String landmark,
                                 String houseAddress, String vtc, String state, String pinCode, String mobile) {
        Document doc = getFullyFormedDoc();
        Element rootElement = TA;
        // setAttribute replaces any type value already on this element before the children are
        // added.
        rootElement.setAttribute("type", "NETC_Customer_Enrollment");

        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        rootElement.appendChild(machineId);

        Element mobileNum = doc.createElement("Mobile_num");
        mobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        rootElement.appendChild(mobileNum);

        Element sessionId = doc.createElement("Session_Id");
        sessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        rootElement.appendChild(sessionId);

        Element statement = doc.createElement("Statement");
        statement.appendChild(doc.createTextNode("Insert"));
        rootElement.appendChild(statement);

        Element vehicleReg = doc.createElement("VehicleReg");
        vehicleReg.appendChild(doc.createTextNode(pop.getText(vehicleNoField)));
        rootElement.appendChild(vehicleReg);

        Element vehicleClass = doc.createElement("VehicleClass");
        vehicleClass.appendChild(doc.createTextNode(npciClass));
        rootElement.appendChild(vehicleClass);

        // The address maps as follows: landmark to AddressLine1, house address to AddressLine2,
        // state to AddressLine3, and vtc to City below.
        Element addressLine1 = doc.createElement("AddressLine1");
        addressLine1.appendChild(doc.createTextNode(landmark));
        rootElement.appendChild(addressLine1);

        Element addressLine2 = doc.createElement("AddressLine2");
        addressLine2.appendChild(doc.createTextNode(houseAddress));
        rootElement.appendChild(addressLine2);

        Element addressLine3 = doc.createElement("AddressLine3");
        addressLine3.appendChild(doc.createTextNode(state));
        rootElement.appendChild(addressLine3);

        Element pincode = doc.createElement("Pincode");
        pincode.appendChild(doc.createTextNode(pinCode));
        rootElement.appendChild(pincode);

        Element city = doc.createElement("City");
        city.appendChild(doc.createTextNode(vtc));
        rootElement.appendChild(city);

        Element orderId = doc.createElement("OrderID");
        orderId.appendChild(doc.createTextNode(pop.getOrderId(this)));
        rootElement.appendChild(orderId);

        Element depositAmountNode = doc.createElement("Deposit_Amount");
        depositAmountNode.appendChild(doc.createTextNode(depositAmount));
        rootElement.appendChild(depositAmountNode);

        Element chargesNode = doc.createElement("Charges");
        chargesNode.appendChild(doc.createTextNode(charges));
        rootElement.appendChild(chargesNode);

        Element gst = doc.createElement("GST");
        gst.appendChild(doc.createTextNode(gstAmount));
        rootElement.appendChild(gst);

        Element amount = doc.createElement("Amount");
        // String.valueOf on a double writes 318.0, not 318.00, while the three parts above are
        // sent as text exactly as received.
        amount.appendChild(doc.createTextNode(String.valueOf(totalAmount)));
        rootElement.appendChild(amount);

        Element isCommercialVehicleNode = doc.createElement("isCommercialVehicle");
        // Holds "T" or "F" as set by onRadioButtonClicked.
        isCommercialVehicleNode.appendChild(doc.createTextNode(isCommercialVehicle));
        rootElement.appendChild(isCommercialVehicleNode);

        Element kycStatus = doc.createElement("KYC");
        kycStatus.appendChild(doc.createTextNode(gv.getKycStatus()));
        rootElement.appendChild(kycStatus);

        Element rcImage1 = doc.createElement("RC_image1");
        rcImage1.appendChild(doc.createTextNode(rcImage1Base64));
        rootElement.appendChild(rcImage1);

        Element rcImage2 = doc.createElement("RC_image2");
        rcImage2.appendChild(doc.createTextNode(rcImage2Base64));
        rootElement.appendChild(rcImage2);

        Element rcImage3 = doc.createElement("image3");
        // The third image element is always sent with empty text.
        rcImage3.appendChild(doc.createTextNode(""));
        rootElement.appendChild(rcImage3);

        Element dateNode = doc.createElement("Date");
        dateNode.appendChild(doc.createTextNode(gv.getCurrentDate()));
        rootElement.appendChild(dateNode);

        // formNormalRequest turns the document into requestXml, and formFinalRequest derives a
        // second string from it. VolleyCallBackRequest receives both strings plus this activity.
        String requestXml = formNormalRequest(doc);
        String encRequestXml = formFinalRequest(requestXml);
        VolleyCallBackRequest callBack = new VolleyCallBackRequest(encRequestXml, requestXml, this);
        callBack.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // processType 0 is the only success path. Both branches read the body as JSON with
                    // a "Message" key, and any parsing failure shows the exception text instead.
                    if (processType == 0) {
                        JSONObject responseJson = new JSONObject(response);
                        String msg = responseJson.getString("Message");
                        pop.showMessageAndNavigate(BuyFASTag.this, getAppropriateLangText("success"), "" + msg, FASTagActivity.class, false);
                    } else {
                        JSONObject responseJson = new JSONObject(response);
                        String msg = responseJson.getString("Message");
                        pop.showErrorDialog(BuyFASTag.this, getAppropriateLangText("oops"), msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Concatenation shows the exception's toString, for example a JSONException
                    // when the body is not JSON or has no Message key.
                    pop.showErrorDialog(BuyFASTag.this, getAppropriateLangText("oops"), "" + e);
                }
            }
        });
    }

    /**
     * Shows the fee breakdown from its arguments. On confirm it calls submitEnrollment with the
     * same arguments; cancel only dismisses. The total is a double, so figures of 200, 100 and 18
     * show 318.0 as the net payable line.
     */
    public void confirmPayment(String charges, String gstAmount, String depositAmount, double totalAmount, String npciClass, String fullName, String landmark,
                               String houseAddress, String vtc, String state, String pinCode, String mobile) {
        new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("Are You Sure?")
                .setCustomImage(R.drawable.ta_logo)
                .setContentText("\nDeposit Amount: " + "₹" + depositAmount + "\nFASTag Issuance fee: " + charges + "\nGST on FASTag Issuance fee: " + gstAmount + "\nNet Payable Amount: " + "\n" + totalAmount + "\n\n")
                .setCancelText("Cancel")
                .setConfirmText("Yes,do it!")
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        Double.parseDouble(String.valueOf(totalAmount));
                        submitEnrollment(charges,gstAmount,depositAmount,totalAmount, npciClass, fullName, landmark, houseAddress, vtc, state, pinCode, mobile);
                    }
                })
                .show();
    }

    /**
     * Writes each value in its own try block, so a failure on one field does not stop the others.
     * Name and mobile are disabled after being set, and the other address fields stay editable.
     */
    public void fillAddressFields(String fullName, String houseAddress, String landmark, String vtc, String state, String pinCode, String mobile) {
        try {
            fullNameField.setText(fullName);
            fullNameField.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            houseAddressField.setText(houseAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            landmarkField.setText(landmark);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            vtcField.setText(vtc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            stateField.setText(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pincodeField.setText(pinCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mobileField.setText(mobile);
            mobileField.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Passes when either radio button is checked. It reads the buttons, not isCommercialVehicle.
     */
    public boolean validateCommercialChoice() {
        if (!(yesRadio.isChecked()) && !(noRadio.isChecked())) {
            Toast.makeText(this, getAppropriateLangText("isCommercialStringValidation"), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }

    }

    /**
     * Compresses to JPEG at quality 100 in memory and encodes with Base64.DEFAULT, which inserts
     * line breaks. The callers strip those afterwards.
     */
    private String encodeJpegBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArrayImage = baos.toByteArray();
        return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
    }

    /**
     * Works like the JPEG helper but writes PNG, which is lossless, so the quality argument has no
     * effect.
     */
    private String encodePngBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArrayImage = baos.toByteArray();
        return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
    }

    /**
     * Dispatches on the request code: 5 is the address-change screen, 1002 and 1889 fill the front
     * image, and 1003 and 1890 fill the back image. Each image case clears its ImageView first, so
     * a failed result leaves no image and submitForm asks again. Every code then reaches super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 5:

                try {
                    // A non-empty new address from gv wins, and its parts fill the form. Otherwise
                    // the stored delivery address and its parts are put back. Name and mobile come
                    // from the profile either way.
                    if (!gv.getNewDeliveryAddress().isEmpty()) {
                        deliveryAddressText.setText(gv.getNewDeliveryAddress());
                        fillAddressFields(gv.getFullName(), gv.getNewHouseAddress(), gv.getNewLandmark(), gv.getNewVtc(), gv.getNewState(), gv.getNewPincode(), gv.getMobileNumber());
                        addressFromProfile = true;
                    } else {
                        deliveryAddressText.setText(gv.getDeliveryAddress());
                        fillAddressFields(gv.getFullName(), gv.getHouseAddress(), gv.getLandmark(), gv.getVtc(), gv.getState(), gv.getPincode(), gv.getMobileNumber());
                        addressFromProfile = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1002:
                try {
                    poaImage.setImageDrawable(null);
                    // Only RESULT_OK loads the picked image and clears the prompt text. Otherwise
                    // the view stays empty.
                    if (requestCode == 1002 && resultCode == RESULT_OK) {
                        handleGalleryResult(data);
                        poaImageText.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1003:
                try {
                    rcBackImage.setImageDrawable(null);
                    if (requestCode == 1003 && resultCode == RESULT_OK) {
                        if (data != null) {
                            handleRcBackGalleryResult(data);
                        } else {
                            Toast.makeText(BuyFASTag.this, "Please try again..", Toast.LENGTH_LONG).show();
                        }
                        rcBackImageText.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1889:
                try {
                    poaImage.setImageDrawable(null);
                    // Whether the capture is read depends on the intent being present; resultCode
                    // is not checked. A null intent gives a retry toast.
                    if (data != null) {
                        handleCameraResult(data);
                    } else {
                        Toast.makeText(BuyFASTag.this, "Please try again..", Toast.LENGTH_LONG).show();
                    }
                    poaImageText.setText("");
                } catch (Exception e) {
                    Toast.makeText(BuyFASTag.this, "Exception" + e, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;
            case 1890:
                try {
                    rcBackImage.setImageDrawable(null);
                    // A null intent throws inside the handler, and the catch shows the exception
                    // text in a toast.
                    handleRcBackCameraResult(data);
                    rcBackImageText.setText("");
                } catch (Exception e) {
                    Toast.makeText(BuyFASTag.this, "Exception" + e, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClickImagePOA(View view) {
        showPoaImageDialog();
    }

    public void onClickImageRCBack(View view) {
        showRcBackImageDialog();
    }

    /**
     * Reads the bitmap the camera app returns in the "data" extra and writes a JPEG copy to a file
     * named by the current time in milliseconds in external storage. It then stores a Base64 JPEG
     * of the same bitmap in rcImage1Base64 and shows the bitmap in poaImage. File errors are only
     * logged, so the image is still used when the write fails.
     */
    private void handleCameraResult(Intent data) {
        Bitmap capturedImage = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        capturedImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpeg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(byteArrayOutputStream.toByteArray());
            fo.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        rcImage1Base64 = encodeJpegBase64(capturedImage);
        rcImage1Base64 = replaceString(rcImage1Base64);
        // After replaceString, newlines, tabs and spaces are removed, so RC_image1 is sent as one
        // unbroken line of Base64.
        rcImage1Base64 = rcImage1Base64.replaceAll("[\\n\\t ]", "");
        poaImage.setImageDrawable(null);
        poaImage.setImageBitmap(capturedImage);
    }

    /**
     * Does the same as handleCameraResult but for the back image: the result goes to
     * rcImage2Base64 and rcBackImage, and later to RC_image2.
     */
    private void handleRcBackCameraResult(Intent data) {
        Bitmap capturedImage = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        capturedImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpeg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(byteArrayOutputStream.toByteArray());
            fo.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        rcImage2Base64 = encodeJpegBase64(capturedImage);
        rcImage2Base64 = replaceString(rcImage2Base64);
        rcImage2Base64 = rcImage2Base64.replaceAll("[\\n\\t ]", "");
        rcBackImage.setImageDrawable(null);
        rcBackImage.setImageBitmap(capturedImage);
    }

    /**
     * Decodes the picked URI through the content resolver, and try-with-resources closes the
     * stream before encoding. If the data cannot be decoded, decodeStream returns null and
     * encoding throws.
     */
    private void handleGalleryResult(Intent data) {
        try {
            managedQuery(data.getData(), new String[]{"_data"}, null, null, null).moveToFirst();
            // Gallery images are re-encoded as PNG. Only IOException is caught here, so
            // other failures reach the catch in onActivityResult.
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            rcImage1Base64 = encodePngBase64(bitmap);
            rcImage1Base64 = replaceString(rcImage1Base64);
            rcImage1Base64 = rcImage1Base64.replaceAll("[\\n\\t ]", "");
            poaImage.setImageDrawable(null);
            poaImage.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same as handleGalleryResult for the back image, storing a whitespace-stripped
     * Base64 PNG in rcImage2Base64 and showing it in rcBackImage.
     */
    private void handleRcBackGalleryResult(Intent data) {
        try {
            managedQuery(data.getData(), new String[]{"_data"}, null, null, null).moveToFirst();
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            rcImage2Base64 = encodePngBase64(bitmap);
            rcImage2Base64 = replaceString(rcImage2Base64);
            rcImage2Base64 = rcImage2Base64.replaceAll("[\\n\\t ]", "");
            rcBackImage.setImageDrawable(null);
            rcBackImage.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a click that leaves the button checked changes the value, so the last checked button
     * decides: yes gives "T" and no gives "F".
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.radioYes:
                if (checked) {
                    isCommercialVehicle = "T";
                }
                break;
            case R.id.radioNo:
                if (checked) {
                    isCommercialVehicle = "F";
                }
                break;
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("buyfastag");
    }

    /**
     * For codes 100 and 101, a grant starts the camera with 1889 or 1890, the same codes the
     * dialogs use when permission is already held, so the result reaches the same handler. A
     * denial or an empty results array only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                    Intent takePicture = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePicture, 1889);
                } else {
                    Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
                }
            }
            break;
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                    Intent takePicture = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePicture, 1890);
                } else {
                    Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    // Returns true when the text contains anything other than letters and spaces.
    private boolean getStringOfLettersOnly(String text) {
        // Character.isLetter accepts letters of any script, and isSpaceChar accepts any Unicode
        // space. For example, "Ab Cd" gives false and "Ab." gives true because of the dot. An
        // empty string gives false, which is why validateName tests for emptiness first.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isLetter(text.charAt(i)) && !Character.isSpaceChar(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rejects an empty name, or one with any character other than a letter or a space. The error
     * goes on the name layout and the field gets focus. On success the layout's error is cleared.
     */
    private boolean validateName() {

        if (pop.getText(fullNameField).isEmpty()) {
            fullNameLayout.setError(getAppropriateLangText("enterValidName"));
            fullNameField.requestFocus();
            return false;
        }
        if(getStringOfLettersOnly(pop.getText(fullNameField))) {
            fullNameLayout.setError(getAppropriateLangText("enterValidName"));
            fullNameField.requestFocus();
            return false;
        }
        else {
            fullNameLayout.setErrorEnabled(false);
        }
        return true;

    }

    /**
     * Rejects an empty number. A value that parses entirely as an int is rejected only when it
     * equals zero, as "0000" does. A value that is not a plain int, such as "AB12CD3456", fails to
     * parse and passes.
     */
    private boolean validateVehicleNo() {

        if (pop.getText(vehicleNoField).isEmpty()) {
            vehicleNoField.requestFocus();
            vehicleNoLayout.setError(getAppropriateLangText("enterVehicalRegNo"));
            return false;
        } else if (!pop.getText(vehicleNoField).isEmpty()) {
            try {
                int pin = Integer.parseInt(pop.getText(vehicleNoField));
                if (pin == 0) {
                    vehicleNoLayout.setError(getAppropriateLangText("entervalidVehicalRegNo"));
                    return false;
                }
            } catch (Exception e) {

            }
        }
        return true;
    }

    /**
     * Checks only that the spinner is past the placeholder. On failure it puts the prompt, in red,
     * into the selected row's view when one exists, and always shows a toast.
     */
    public boolean validateFields() {
        if (vehicleClassSpinner.getSelectedItemPosition() <= 0) {
            final TextView errorText = (TextView) vehicleClassSpinner.getSelectedView();
            if (errorText != null) {
                errorText.setText(getAppropriateLangText("chooseVehicleClass"));
                errorText.setTextColor(Color.RED);
            }
            Toast.makeText(this, getAppropriateLangText("chooseVehicleClass"), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Requires exactly ten characters, then a first digit from 6 to 9 followed by nine digits. For
     * example, "9876543210" passes, "5876543210" fails the pattern, and a nine-digit entry gets
     * the enter-number error.
     */
    private boolean validateMobile() {
        String mobileNum = pop.getText(mobileField);
        if (mobileField.length() == 10) {
            String MOBILE_REGEX = "^" +
                    "[6789]" +
                    "\\d{9}$";
            if (!mobileNum.matches(MOBILE_REGEX)) {
                mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                mobileField.requestFocus();
                return false;
            } else {
                mobileLayout.setErrorEnabled(false);
            }

        } else {
            mobileLayout.setError(getAppropriateLangText("entermobileNumber"));
            mobileField.requestFocus();
            return false;
        }
        return true;
    }
}
