/*
 * Collects a customer's occupation and income slab, with an optional photo of income proof, and
 * sends them as an XML request. activityLoaded fills the two spinners from master-data JSON, each
 * list headed by a placeholder at position 0. findViews wires listeners that show or hide the
 * income and free-text occupation sections and set three selection flags. The submit button runs
 * validatefields, which checks those flags and spinner positions, maps the chosen labels back to
 * IDs in the same master data, and opens a confirmation dialog whose OK calls submitIncomeDetails.
 * The photo picker stores a Base64 image in incomeAttachment, which the request reads.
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
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.contact_pages.ContactUsActivity;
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
 * activityLoaded relies on findViews having run first, because it appends to the lists findViews
 * allocates and sets adapters on the spinners findViews looks up.
 */
public class IncomeVerification extends AgentBaseActivity {


    /**
     * Backs the income spinner adapter, so a spinner position is an index into this list: position
     * 0 is always the placeholder label and server slabs follow from position 1.
     */
    ArrayList<String> incomeSlabList;
    Spinner occupationSpinner;
    Spinner incomeSpinner;
    ImageView occupationImage;
    ImageView incomeImage;

    AppCompatButton submitButton;
    LinearLayout incomeVerificationLayout;
    LinearLayout spinnersLayout;
    LinearLayout occupationLayout;
    LinearLayout incomeLayout;
    LinearLayout buttonLayout;
    LinearLayout othersTextFieldLayout;
    CustomTextView occupationTextView;
    CustomTextView occupationImageTextView;
    CustomTextView incomeTextView;
    CustomTextView incomeTextView2;
    CustomTextView occupationTitleText;
    CustomEditText occupationEditText;
    /**
     * Holds the Base64 image text with whitespace removed. Until a photo is handled it is the
     * four-letter text "null", and that text is what submitIncomeDetails puts into
     * Income_attachment.
     */
    String incomeAttachment = "null";
    String placeholderText = "";
    /**
     * Filled by the label-to-ID lookups in validatefields; when no master-data label matches, they
     * keep their earlier value, which is empty on the first submit.
     */
    String occupationId="";
    String incomeId="";
    /**
     * Overwritten on every step of the lookup loops in validatefields, so afterwards each holds
     * the matched label or, with no match, the last label scanned.
     */
    String selectedOccupationName  = "";
    String selectedIncomeSlab = "";
    /**
     * Set only by the occupation listener, whose every branch assigns all three, so at most one of
     * them is true at a time.
     */
    boolean othersSelected = false;
    boolean houseWifeSelected = false;
    boolean politiciansSelected = false;
    /**
     * occupationOptionList holds only the server labels; occupationList holds the placeholder
     * first and then these labels, and is what the spinner shows.
     */
    ArrayList<String> occupationOptionList;
    ArrayList<String> occupationList;
    ArrayList<String> incomeSlabOptionList;

    /**
     * Offers camera, gallery or cancel. The camera path requests CAMERA permission when it is
     * missing, using code 5151, which onRequestPermissionsResult answers by starting the same
     * capture intent. Camera results return with code 2121 and gallery results with 3131, both
     * handled in onActivityResult.
     */
    private void showPhotoChooser(){
        final CharSequence[] items = {"Take Photo","Choose from Gallery","Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(IncomeVerification.this);
        builder.setTitle("Choose the mode");
        builder.setItems(items,new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which){
                // The choice is found by comparing item text, so renaming an entry in items
                // requires the matching equals check to change too.
                if (items[which].equals("Take Photo"))
                {

                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 5151);
                    }else{
                        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 2121);
                    }

                }
                else if (items[which].equals("Choose from Gallery"))
                {

                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"),3131);

                }
                else if (items[which].equals("Cancel"))
                {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Warning dialog pointing to the help desk. Confirm opens ContactUsActivity; cancel dismisses
     * and also finishes this activity, leaving the screen. It is shown whenever "Politicians" is
     * chosen or submitted.
     */
    private void showContactDialog() {


        SweetAlertDialog dialog = new SweetAlertDialog(IncomeVerification.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("message"))
                .setContentText(getAppropriateLangText("contacthelpdesk"))
                .setCancelText(getAppropriateLangText("cancel_button"))
                .setConfirmText(getAppropriateLangText("title_activity_contact_us"))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog){


                        sweetAlertDialog.dismiss();
                        Intent intent = new Intent(IncomeVerification.this, ContactUsActivity.class);
                        startActivity(intent);



                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        finish();
                    }
                });

        dialog.show();


    }
    /**
     * Compresses to JPEG at quality 100 in memory and Base64-encodes with DEFAULT flags, which
     * insert line breaks into the output; that is why callers strip newlines afterwards.
     */
    private String encodeJpegBase64(Bitmap image){
        Bitmap imagex = image;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        imagex.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b,Base64.DEFAULT );
        return imageEncoded;
    }
    /**
     * PNG is lossless, so the quality argument has no effect here; this encoder is used for
     * gallery images, while camera thumbnails go through the JPEG one.
     */
    private String encodePngBase64(Bitmap image){
        Bitmap imagex = image;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        imagex.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b,Base64.DEFAULT );
        return imageEncoded;


    }
    /**
     * Only called when "Others" is chosen; an empty free-text occupation shows an alert and blocks
     * the submit.
     */
    private boolean validateOthersOccupation(){

        if(pop.getEditTextValue(occupationEditText).isEmpty()){
            pop.showAlert(this, getAppropriateLangText("oops"), getAppropriateLangText("mentionoccupation"));
            return false;
        }
        return true;
    }

    /**
     * A capture intent started without an output URI returns a small Bitmap in the extras under
     * "data". This writes a JPEG copy into the app's files directory, named by the current time in
     * milliseconds, then encodes the bitmap, strips whitespace, stores it in incomeAttachment and
     * previews it.
     */
    private void handleCameraResult(Intent intent){
        // If the intent or its extras are null this throws; onActivityResult catches it, and
        // incomeAttachment keeps its earlier value.
        Bitmap image = (Bitmap) intent.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG,100,bytes);
        File destination = new File(getFilesDir(),
                System.currentTimeMillis() + ".jpeg");
        FileOutputStream fileOutputStream = null;
        try {
            // File write failures are only logged; the encoding below still runs, so the submitted
            // image does not depend on the saved copy.
            destination.createNewFile();
            fileOutputStream = new FileOutputStream(destination);
            fileOutputStream.write(bytes.toByteArray());
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String s = null;
        String photo = encodeJpegBase64(image);
        s = replaceString(photo);
        photo = null;
        photo = s;

        // strip line breaks, tabs and spaces from the encoded image
        String Image = photo;
        // Removes newline, tab and space characters, for example "QUJD\nREVG" becomes "QUJDREVG",
        // so the value goes into the XML text node as one unbroken string.
        Image = Image.replaceAll("[\\n\\t ]", "");
        incomeAttachment = Image;
        incomeImage.setImageBitmap(image);

    }
    /**
     * Decodes the picked image from a stream opened on the returned URI through the content
     * resolver, encodes it as PNG Base64, strips whitespace and stores and previews it, like the
     * camera path.
     */
    private void handleGalleryResult(Intent intent){
        Uri path = intent.getData();
        try
        {
            String[] filePath = { MediaStore.Images.Media.DATA };
            // A null URI or null cursor throws an exception that the FileNotFoundException catch
            // here does not cover; it is caught in onActivityResult instead.
            Cursor cursor = managedQuery(path, filePath, null, null, null);
            cursor.moveToFirst();
            InputStream imageStream = getContentResolver().openInputStream(path);
            Bitmap image;
            try {
                // The stream is closed in finally even when decoding throws. decodeStream returns
                // null for data it cannot decode, and encoding a null bitmap then throws into
                // onActivityResult's catch.
                image = BitmapFactory.decodeStream(imageStream);
            } finally {
                try {
                    imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String s = null;
            String photo = encodePngBase64(image);
            s = replaceString(photo);
            photo=null;
            photo = s;

            String Image = photo;
            Image = Image.replaceAll("[\\n\\t ]", "");
            incomeAttachment = Image;
            incomeImage.setImageBitmap(image);

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public int getView() {
        return R.layout.activity_income_verification;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("incomeVerification");

    }

    /**
     * Builds both spinner lists from master-data JSON strings. For each list a one-element array
     * holding a placeholder with ID "0" is created, its label copied in first, and the server
     * labels appended after it. An adapter is set only when the server array is non-empty; with an
     * empty array or a parse failure the spinner gets no adapter.
     */
    @Override
    public void activityLoaded() {
        // The income section starts hidden; the occupation listener shows it for every choice
        // except "House wife".
        incomeLayout.setVisibility(View.GONE);
        JSONArray arr;
        JSONArray incomeArr;
        JSONObject def;
        try {
            String incomeSlabJson =  gv.getMasterData().getCustomerIncomelist();
            arr = new JSONArray(incomeSlabJson);
            incomeArr = new JSONArray();

            def = new JSONObject();
            def.put("ID","0");
            def.put("IncomeSlab","Select Income Category");
            incomeArr.put(def);

            // This loop runs over the one-element placeholder array, so it adds exactly the
            // placeholder label, which validateIncome treats as "nothing chosen" at position 0.
            for(int i=0; i<incomeArr.length(); i++) {

                JSONObject jsonObj = incomeArr.getJSONObject(i);
                String temString = jsonObj.getString("IncomeSlab");
                incomeSlabList.add(temString);

            }


            if(arr.length() > 0) {
                for(int i=0; i<arr.length(); i++) {
                    JSONObject jsonObj = arr.getJSONObject(i);
                    String incomeSlabString = jsonObj.getString("IncomeSlab");
                    incomeSlabOptionList.add(incomeSlabString);
                }
                // For server slabs "A" and "B" the list becomes ["Select Income Category", "A",
                // "B"], so spinner position 2 shows "B".
                incomeSlabList.addAll(incomeSlabOptionList);
                ArrayAdapter iadp = new ArrayAdapter(IncomeVerification.this, android.R.layout.simple_spinner_dropdown_item, incomeSlabList);
                incomeSpinner.setAdapter(iadp);
                incomeSpinner.setSelection(0);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }



        /* occupation */


        JSONArray jsonArray;
        JSONArray occupationArray;
        JSONObject defObj;

        try {

            String occupationjson = gv.getMasterData().getCustomerOccupation();

            jsonArray = new JSONArray(occupationjson);
            occupationArray = new JSONArray();

            defObj = new JSONObject();
            defObj.put("ID", "0");
            defObj.put("Occupation", "Select Occupation Category");
            occupationArray.put(defObj);

            // As with incomes, this adds only the placeholder, fixing "Select Occupation Category"
            // at position 0 for validateOccupation.
            for(int i=0; i<occupationArray.length(); i++) {

                JSONObject jsonObj = occupationArray.getJSONObject(i);
                String temString = jsonObj.getString("Occupation");
                occupationList.add(temString);

            }


            if(jsonArray.length() > 0) {
                for(int i=0; i<jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    String temString = jsonObj.getString("Occupation");
                    occupationOptionList.add(temString);
                }

                // For server occupations "X" and "Y" the spinner shows ["Select Occupation
                // Category", "X", "Y"].
                occupationList.addAll(occupationOptionList);
                ArrayAdapter adp = new ArrayAdapter(IncomeVerification.this, android.R.layout.simple_spinner_dropdown_item, occupationList);
                occupationSpinner.setAdapter(adp);
                occupationSpinner.setSelection(0);

            }

        } catch(Exception e) {

            e.printStackTrace();

        }







    }

    /** This method initializes the views.
     *
     */
    @Override
    public void findViews() {
        occupationSpinner = (Spinner) findViewById(R.id.selectoccupation);
        incomeSpinner = (Spinner) findViewById(R.id.selectincome);
        occupationImage = (ImageView) findViewById(R.id.imgoccupation);
        incomeImage = (ImageView) findViewById(R.id.imgIncome);
        incomeVerificationLayout = (LinearLayout) findViewById(R.id.layout_income_verification);
        othersTextFieldLayout = (LinearLayout) findViewById(R.id.othersTextField);
        spinnersLayout = (LinearLayout) findViewById(R.id.spinnerslayout);
        occupationLayout = (LinearLayout) findViewById(R.id.occupationlinearlayout);
        incomeLayout = (LinearLayout) findViewById(R.id.incomelinearlayout);


        buttonLayout = (LinearLayout) findViewById(R.id.buttonlayout);
        occupationTextView = (CustomTextView) findViewById(R.id.occupationtext);
        occupationImageTextView = (CustomTextView) findViewById(R.id.occupationimagetext);
        incomeTextView = (CustomTextView) findViewById(R.id.incometext);
        incomeTextView2 = (CustomTextView) findViewById(R.id.incometextview);

        occupationTitleText = (CustomTextView) findViewById(R.id.tv_occupation_title);
        occupationEditText = (CustomEditText) findViewById(R.id.txtOccupation);


        submitButton = (AppCompatButton) findViewById(R.id.submit);







        // The lists are allocated here, before activityLoaded appends to them and before any
        // spinner listener can fire.
        occupationList = new ArrayList<String >();
        occupationOptionList = new ArrayList<String >();



        incomeSlabList = new ArrayList<String >();
        incomeSlabOptionList = new ArrayList<String>();
        // Compares the chosen label case-insensitively with "House wife", "Others" and
        // "Politicians" to set section visibility and the three flags. Any other label, including
        // the placeholder, shows the income section and clears all flags.
        occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedSpinnerOption = "";
                selectedSpinnerOption = occupationSpinner.getItemAtPosition(occupationSpinner.getSelectedItemPosition()).toString();

                try{
                    if(selectedSpinnerOption.equalsIgnoreCase("House wife")) {
                        incomeLayout.setVisibility(View.GONE);
                        othersTextFieldLayout.setVisibility(View.GONE);
                        houseWifeSelected = true;
                        othersSelected = false;
                        politiciansSelected = false;
                    } else if(selectedSpinnerOption.equalsIgnoreCase("Others")) {
                        incomeLayout.setVisibility(View.VISIBLE);
                        othersTextFieldLayout.setVisibility(View.VISIBLE);
                        houseWifeSelected = false;
                        othersSelected = true;
                        politiciansSelected = false;

                    } else if(selectedSpinnerOption.equalsIgnoreCase("Politicians")){
                        // Resets the spinner to the placeholder and shows the help-desk dialog;
                        // choosing cancel there finishes the activity.
                        occupationSpinner.setSelection(0);
                        showContactDialog();
                        incomeLayout.setVisibility(View.VISIBLE);
                        othersTextFieldLayout.setVisibility(View.GONE);
                        houseWifeSelected = false;
                        othersSelected = false;
                        politiciansSelected = true;
                    } else {
                        incomeLayout.setVisibility(View.VISIBLE);
                        othersTextFieldLayout.setVisibility(View.GONE);
                        houseWifeSelected = false;
                        othersSelected = false;
                        politiciansSelected = false;
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only reacts when the occupation spinner currently shows "Politicians", showing the
        // help-desk dialog again; other income choices need no action until submit.
        incomeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This local shadows the field of the same name, so the field is not changed by
                // this listener.
                String selectedIncomeSlab = "";
                String selectedOccupation = "";
                selectedIncomeSlab  = incomeSpinner.getItemAtPosition(incomeSpinner.getSelectedItemPosition()).toString();
                selectedOccupation = occupationSpinner.getItemAtPosition(occupationSpinner.getSelectedItemPosition()).toString();
                try {
                    if(selectedOccupation.equalsIgnoreCase("Politicians")) {

                        showContactDialog();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validatefields(v);
            }
        });


    }

    /**
     * Starts from getFullyFormedDoc, adds one element per field in a fixed order, then builds the
     * normal and final request strings and sends both. Of the parameters, only occupatId,
     * incomeslabId and myRadioOccupation are written; the attachment comes from the
     * incomeAttachment field.
     */
    public void submitIncomeDetails(String occupationName, String occupatId, String selectedIncomeSlab, String incomeslabId,  String myRadioOccupation) {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "SemiC3_User_Income_Details");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        // The statement is always "Insert" for this request.
        Element Statement = doc.createElement("Statement");
        Statement.appendChild(doc.createTextNode("Insert"));
        TA.appendChild(Statement);

        Element Occupation = doc.createElement("Occupation");
        Occupation.appendChild(doc.createTextNode(occupatId));
        TA.appendChild(Occupation);

        Element Income = doc.createElement("Income");
        Income.appendChild(doc.createTextNode(incomeslabId));
        TA.appendChild(Income);

        Element KYC_Status = doc.createElement("KYC_Status");
        KYC_Status.appendChild(doc.createTextNode(gv.getKycStatus()));
        TA.appendChild(KYC_Status);

        // Carries the free-text field as read in validatefields, even when "Others" is not the
        // chosen occupation.
        Element Occupation_Other = doc.createElement("Occupation_Other");
        Occupation_Other.appendChild(doc.createTextNode(myRadioOccupation));
        TA.appendChild(Occupation_Other);

        Element Income_attachment = doc.createElement("Income_attachment");
        Income_attachment.appendChild(doc.createTextNode(incomeAttachment));
        TA.appendChild(Income_attachment);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        // Request is built first because formFinalRequest takes it as input, and
        // VolleyCallBackRequest receives both strings.
        String Request = formNormalRequest(doc);
        String finalRequest = formFinalRequest(Request);

        VolleyCallBackRequest vcb = new VolleyCallBackRequest(finalRequest, Request, IncomeVerification.this);

        vcb.sendRequest(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    // A longer responseCode keeps the user on this screen with the server message.
                    // Otherwise the message is shown and the app moves to MainActivity. Both paths
                    // read "Message" from response, and a parse failure is only logged.
                    if(responseCode.length() > 4) {
                        JSONObject resultObj = new JSONObject(response);

                        pop.showAlert(IncomeVerification.this, resultObj.getString("Message"), "");

                    }
                    else {
                        JSONObject resultObj = new JSONObject(response);
                        pop.showAlertAndNavigate(IncomeVerification.this, resultObj.getString("Message"), "", MainActivity.class, false);

                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


        /**
         * Asks for confirmation before sending. Cancel only dismisses, so all entries stay as they
         * are and the user can edit and submit again.
         */
        public void confirmSubmit(final String occupationName, final String occupationId, final String selectedIncomeSlab, final String incomeslabId, final String myRadioOccupation) {


        SweetAlertDialog sweetalert = new SweetAlertDialog(IncomeVerification.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("Are You Sure?")

                .setCustomImage(R.drawable.info)

                .setContentText("\nSubmit Income Verification details? \n\n")
                .setCancelText("Cancel")
                .setConfirmText("OK")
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
                        // the ids are read from the fields at confirmation time
                        submitIncomeDetails(occupationName, IncomeVerification.this.occupationId, selectedIncomeSlab, IncomeVerification.this.incomeId, myRadioOccupation );

                    }
                });

        sweetalert.show();
    }

    /** This method sets the text strings in Income Verification Activity.
     *
     */
    @Override
    public void intializeEditableFields() {
        // Each text is looked up by key through getAppropriateLangText.
        submitButton.setText(getAppropriateLangText("submit"));
        occupationTitleText.setText(getAppropriateLangText("mentionoccupation"));
        occupationEditText.setHint(getAppropriateLangText("hintoccupation"));
        incomeTextView.setText(getAppropriateLangText("uploadincome"));

    }

    /** Returns false and marks the income spinner when no income slab is selected.
     */

    public boolean validateIncome() {
        // Position 0 is the placeholder. The selected view's text is replaced in red by the alert
        // text, and a toast repeats the message.
        if(incomeSpinner.getSelectedItemPosition()==0){
            TextView textView= (TextView) incomeSpinner.getSelectedView();
            String string=getAppropriateLangText("incomeAlert");
            textView.setText(string);
            textView.setTextColor(Color.RED);
            Toast.makeText(IncomeVerification.this, getAppropriateLangText("incomeAlert"), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Same check for occupation: position 0 means no choice, shown by red alert text on the
     * spinner and a toast.
     */
    public boolean validateOccupation() {
        if(occupationSpinner.getSelectedItemPosition()==0){
            TextView textView= (TextView) occupationSpinner.getSelectedView();
            String string=getAppropriateLangText("occupationAlert");
            textView.setText(string);
            textView.setTextColor(Color.RED);
            Toast.makeText(IncomeVerification.this, getAppropriateLangText("occupationAlert"), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }



    /** This listener method is used to select an image.
     * @param view the clicked view.
     */
    public void onClickImageIncome(View view) {
        // Opens the camera/gallery chooser; the image ends up in incomeImage and incomeAttachment
        // through onActivityResult.
        showPhotoChooser();
    }

    public void onClickImageOccupation(View view)
    {

    }

    /**
     * Camera results (2121) are handled whatever the resultCode, and any exception from a missing
     * image is logged. Gallery results (3131) are handled only with RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2121)
            try
            {
                handleCameraResult(data);
                // Reached only when handleCameraResult returns without throwing, so the label is
                // cleared only after an image was stored.
                incomeTextView2.setText("");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        if (requestCode == 3131)
            if (requestCode == 3131 && resultCode == RESULT_OK)
                try
                {
                    handleGalleryResult(data);
                    incomeTextView2.setText("");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa!=null){
            sa.dismiss();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }
    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa!=null){
            sa.dismiss();
        }
    }
    /**
     * Code 5151 matches the camera request in showPhotoChooser. A grant starts the capture
     * directly, so the user need not pick "Take Photo" again; a denial only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == 5151){

            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

                Toast.makeText(IncomeVerification.this, "camera permission granted", Toast.LENGTH_LONG).show();

                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, 2121);

            }else{

                Toast.makeText(IncomeVerification.this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Checks run in order: a "Politicians" choice shows the help-desk dialog and stops; then the
     * occupation placeholder; then the income placeholder unless "House wife"; then the free text
     * for "Others". Next, the chosen labels are mapped to IDs and the confirmation dialog opens.
     */
    public void validatefields(View v) {
        if(politiciansSelected) {
            showContactDialog();
            return;
        }
        if(!validateOccupation()) {
            return;
        }
        // "House wife" hides the income section, so no income is required. The income spinner then
        // usually shows the placeholder, which matches no server label, so incomeId keeps its
        // earlier value.
        if(!houseWifeSelected && !validateIncome()) {
            return;
        }
        if(othersSelected) {
            if(!validateOthersOccupation()) {
                return;
            }
        }
        try{
            String myRadioOccupation = pop.getEditTextValue(occupationEditText);


            String selectedOccupation = occupationSpinner.getItemAtPosition(occupationSpinner.getSelectedItemPosition()).toString();
            String selectedIncomeSlab = incomeSpinner.getItemAtPosition(incomeSpinner.getSelectedItemPosition()).toString();

            JSONArray arr;
            JSONArray occArr;

            String incomelistjason =  gv.getMasterData().getCustomerIncomelist();
            arr = new JSONArray(incomelistjason);



            // Case-insensitive match of the chosen label against the server slabs: choosing "B"
            // from ["A", "B"] stops at the second entry and copies its "ID" into incomeId.
            for(int i=0; i<arr.length(); i++) {
                JSONObject jsonobject = arr.getJSONObject(i);
                // Assigns the field, not the local with the same name used in the comparison
                // below.
                this.selectedIncomeSlab = jsonobject.getString("IncomeSlab");

                if(this.selectedIncomeSlab.equalsIgnoreCase(selectedIncomeSlab)){

                    incomeId = jsonobject.getString("ID");
                    break;

                }

            }

            String occupationjason = gv.getMasterData().getCustomerOccupation();
            occArr = new JSONArray(occupationjason);

            // Same lookup for occupations, stopping at the first case-insensitive match and
            // copying its "ID" into occupationId.
            for(int i =0; i<occArr.length(); i++) {
                JSONObject jSONObjectOF = occArr.getJSONObject(i);
                selectedOccupationName = jSONObjectOF.getString("Occupation");
                if (selectedOccupationName.equalsIgnoreCase(selectedOccupation)) {
                    occupationId = jSONObjectOF.getString("ID");
                    break;
                }
            }





            confirmSubmit(selectedOccupation, occupationId,selectedIncomeSlab,incomeId,myRadioOccupation );

        }
        catch (Exception e){
            // A JSON error while mapping labels is only logged, and no confirmation dialog
            // appears.
            e.printStackTrace();
        }

    }


}
