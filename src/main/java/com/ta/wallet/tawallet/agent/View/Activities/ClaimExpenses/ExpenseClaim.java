/*
 * Collects an expense claim and hands it to ExpenseClaimPreview. On load it requests the
 * reimbursement categories from the server and fills the claim-type spinner behind a placeholder
 * entry. Only after a successful reply does it fill and lock the employee ID from the stored
 * profile JSON. Date fields open a DateRangePickerFragment, and the chosen date comes back through
 * populateSetDate, with fromOrTo telling it which field to fill. Up to four receipts come from the
 * camera or gallery; each is kept as Base64 JPEG in its slot and reveals the next slot's image,
 * and validateAndPreview checks the fields, builds a scaled JSON attachment and passes every value
 * to the preview through its static fields before starting it.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.DateRangePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Model.EmployeeProfile;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class ExpenseClaim extends AgentBaseActivity implements ActivityCallbacks {


    DialogFragment datePicker;
    /**
     * Which date field the open picker fills: "0" for the from date, "1" for the to date.
     * populateSetDate reads it, so it must be set before the picker is shown.
     */
    String fromOrTo;
    CustomTextInputLayout empIdLayout, empNameLayout, fromDateLayout, toDateLayout, claimAmountLayout, descLayout, otherClaimDetailsLayout;
    CustomEditText empIdEdit, empNameEdit, fromDateEdit, toDateEdit, claimAmountEdit, descEdit, otherClaimDetailsEdit;
    CustomTextViewBold uploadReceiptView;
    ImageView receiptOneImage, receiptTwoImage, receiptThreeImage, receiptFourImage;
    /**
     * Base64 JPEG text for each receipt slot, null until that slot gets an image.
     * validateAndPreview requires at least one to be non-null and hands all four to the preview.
     */
    String receiptOneData = null;
    String receiptTwoData = null;
    String receiptThreeData = null;
    String receiptFourData = null;
    ArrayList<EmployeeProfile> employeeProfiles;
    /**
     * Starts as an empty string rather than null. So when the profile list parses but has no
     * entries, loadEmployeeProfile still fills the ID field with empty text and locks it.
     */
    String employeeId = "";
    String organizationId = "";
    CustomAppCompatButton previewButton;
    /**
     * JSON text of the scaled receipts with line breaks, tabs and spaces removed, rebuilt on each
     * preview.
     */
    String attachmentJson = "";
    SimpleDateFormat dateFormat;
    /**
     * Bounding box that scaleImageBase64 fits receipts into when either side is over 400 px.
     */
    int imageMaxWidth = 768;
    int imageMaxHeight = 1024;
    /**
     * Kept across previews: keys Image1 to Image4 are only ever put, so a key written on an
     * earlier preview remains in later ones.
     */
    JSONObject imagesJson = new JSONObject();
    /**
     * Holds the free-text claim details and is shown only while the selected claim type is Other
     * or Others.
     */
    LinearLayout otherClaimsLayout;

    Spinner claimTypeSpinner;

    @Override
    public int getView() {
        return R.layout.activity_claim_expenses_main;
    }

    @Override
    public void intializeEditableFields() {
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    }

    @Override
    public void findViews() {
        empIdLayout = findViewById(R.id.empIdLayout);
        empNameLayout = findViewById(R.id.empNameLayout);
        fromDateLayout = findViewById(R.id.fromDateLayout);
        toDateLayout = findViewById(R.id.toDateLayout);
        claimAmountLayout = findViewById(R.id.claimAmountLayout);
        descLayout = findViewById(R.id.descLayout);
        otherClaimDetailsLayout = findViewById(R.id.ilotherclaimdetails);

        empIdEdit = findViewById(R.id.etEmpId);
        otherClaimDetailsEdit = findViewById(R.id.etotherclaimdetails);
        empNameEdit = findViewById(R.id.etEmpName);
        fromDateEdit = findViewById(R.id.etFromDate);
        toDateEdit = findViewById(R.id.etToDate);
        claimAmountEdit = findViewById(R.id.etClaimAmount);
        descEdit = findViewById(R.id.etDesc);
        uploadReceiptView = findViewById(R.id.tvUploadReceipt);
        claimTypeSpinner = findViewById(R.id.spClaimType);

        receiptOneImage = findViewById(R.id.imgReceiptOne);
        receiptTwoImage = findViewById(R.id.imgReceiptTwo);
        receiptThreeImage = findViewById(R.id.imgReceiptThree);
        receiptFourImage = findViewById(R.id.imgReceiptFour);
        otherClaimsLayout = findViewById(R.id.otherclaimslayout);
        previewButton = findViewById(R.id.btnPreview);
    }

    @Override
    public void activityLoaded() {
        // The claim-type request starts first; the employee ID is filled from the profile only
        // inside its success callback.
        loadReimbursementTypes();
        empIdEdit.addTextChangedListener(new ErrorClearingWatcher(empIdEdit));
        empNameEdit.addTextChangedListener(new ErrorClearingWatcher(empNameEdit));
        fromDateEdit.addTextChangedListener(new ErrorClearingWatcher(fromDateEdit));
        toDateEdit.addTextChangedListener(new ErrorClearingWatcher(toDateEdit));
        claimAmountEdit.addTextChangedListener(new ErrorClearingWatcher(claimAmountEdit));
        descEdit.addTextChangedListener(new ErrorClearingWatcher(descEdit));
        otherClaimsLayout.setVisibility(View.GONE);
        // The name comes from gv.getEmployeeName and is locked; validateAndPreview does not check
        // it.
        empNameEdit.setText(gv.getEmployeeName());
        empNameEdit.setEnabled(false);
        previewButton.setOnClickListener(view -> validateAndPreview(view));
        // Both date listeners return true to consume the touch, so the field itself does not react
        // and the picker opens instead, once per press on ACTION_DOWN.
        fromDateEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fromOrTo = "0";
                    Bundle b = new Bundle();
                    b.putString("fromOrTo", fromOrTo);
                    datePicker = new DateRangePickerFragment();
                    datePicker.setArguments(b);
                    datePicker.show(getSupportFragmentManager(), "DatePicker");
                }
                return true;
            }
        });
        toDateEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The to date needs a from date first: with an empty from date this flags that
                // field and returns false, leaving the touch to default handling. Otherwise the
                // from date is passed to the picker under the key fromDate.
                if (pop.getTextValue(fromDateEdit).length() == 0) {
                    fromDateLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                    return false;
                } else {
                    fromDateLayout.setErrorEnabled(false);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fromOrTo = "1";
                    Bundle b = new Bundle();
                    b.putString("fromOrTo", fromOrTo);
                    b.putString("fromDate", pop.getTextValue(fromDateEdit));
                    datePicker = new DateRangePickerFragment();

                    datePicker.setArguments(b);
                    datePicker.show(getSupportFragmentManager(), "DatePicker");
                }
                return true;
            }
        });
    }


    /**
     * Parses the stored profile JSON into a list with Gson. The loop overwrites on each pass, so
     * with several profiles only the last entry's employee and organization IDs are kept. An empty
     * or missing string returns without touching the field, and a JSON null gives a null list
     * whose exception is caught and printed.
     */
    public void loadEmployeeProfile() {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeNulls();
            Gson gson = gsonBuilder.create();
            String dataProfile = gv.getUserProfile().getEmployeeProfile();
            if (dataProfile == null || dataProfile.length() == 0) {
                return;
            } else {
                employeeProfiles = gson.fromJson(dataProfile, new TypeToken<ArrayList<EmployeeProfile>>() {
                }.getType());
                for (int i = 0; i < employeeProfiles.size(); i++) {
                    employeeId = employeeProfiles.get(i).getEmployeeID();
                    organizationId = employeeProfiles.get(i).getOrganizationID();
                }
                // A profile with a null employee ID leaves the field editable; otherwise the ID is
                // shown and the field is locked.
                if (employeeId != null) {
                    empIdEdit.setText(employeeId);
                    empIdEdit.setEnabled(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the input unchanged when both sides are 400 px or less. Anything larger is scaled,
     * keeping its aspect ratio and never enlarged, to fit imageMaxWidth by imageMaxHeight and
     * re-encoded as PNG without line wrapping.
     */
    public String scaleImageBase64(String mImageBase64) {
        // Decodes once to read the size. Example: 1536 x 2048 gives scale min(1, 768/1536,
        // 1024/2048) = 0.5, so the result is 768 x 1024.
        byte[] imageAsBytes = Base64.decode(mImageBase64.getBytes(),
                Base64.DEFAULT);
        Options option = new Options();

        option.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0,
                imageAsBytes.length, option);
        int imgHeight = bitmap.getHeight();
        int imgWidth = bitmap.getWidth();
        // Both sides must be within 400 for the early return. A 500 x 300 image goes on, where
        // min(1, 1.536, 3.41) = 1 keeps its size and only re-encodes it.
        if ((imgHeight <= 400) && (imgWidth <= 400)) {
            return mImageBase64;
        }
        float scale = Math.min(1f, Math.min((float) imageMaxWidth / imgWidth,
                (float) imageMaxHeight / imgHeight));
        // Math.max(1, ...) keeps each side at least one pixel after rounding a very thin image.
        bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(imgWidth * scale)),
                Math.max(1, Math.round(imgHeight * scale)), false);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        System.gc();
        // NO_WRAP gives one unbroken line, unlike the DEFAULT-wrapped input returned by the early
        // exit.
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }


    /**
     * Receives a picked date, with month 1-based, as month - 1 for Date and monthText(month) show.
     * Both dates are built at midnight with the deprecated Date constructor and its 1900 year
     * offset, so only the day counts: today compares equal and is accepted. A later day is
     * rejected, and the target field and gv.setFromDate or gv.setToDate are cleared. fromOrTo must
     * already be set, which the touch listeners do before opening the picker.
     */
    @Override
    public void populateSetDate(final int year, int month, int day) {
        final Calendar c = Calendar.getInstance();
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR) - 1900;

        final Date nowDate = new Date(mYear, mMonth, mDay, 0, 0);
        final Date selDate = new Date(year - 1900, month - 1, day, 0, 0);
        // Display text is day-Mon-year with no zero padding. For example, day 5 and month 3 give
        // 5-Mar- followed by the year, and a month outside 1 to 12 leaves the middle part empty.
        String date = day + "-" + monthText(month) + "-" + year;

        if (selDate.compareTo(nowDate) > 0) {
            pop.showMessage(this, getAppropriateLangText("cannotSetNextDate"));
            if (fromOrTo.equalsIgnoreCase("0")) {
                fromDateEdit.setText("");
                gv.setFromDate("");
            } else if (fromOrTo.equalsIgnoreCase("1")) {
                toDateEdit.setText("");
                gv.setToDate("");
            }

        } else {
            // A new from date clears the to date, so the to date has to be picked again
            // afterwards.
            if (fromOrTo.equalsIgnoreCase("0")) {
                fromDateEdit.setText(date);
                toDateEdit.setText("");
            } else if (fromOrTo.equalsIgnoreCase("1")) {
                toDateEdit.setText(date);
            }
        }
    }

    /**
     * Maps 1 to 12 to English three-letter month abbreviations; any other value returns an empty
     * string.
     */
    public String monthText(int m) {
        String monthText = "";

        switch (m) {
            case 1:
                monthText = "Jan";
                break;
            case 2:
                monthText = "Feb";
                break;
            case 3:
                monthText = "Mar";
                break;
            case 4:
                monthText = "Apr";
                break;
            case 5:
                monthText = "May";
                break;
            case 6:
                monthText = "Jun";
                break;
            case 7:
                monthText = "Jul";
                break;
            case 8:
                monthText = "Aug";
                break;
            case 9:
                monthText = "Sep";
                break;
            case 10:
                monthText = "Oct";
                break;
            case 11:
                monthText = "Nov";
                break;
            case 12:
                monthText = "Dec";
                break;

        }
        return monthText;
    }


    /**
     * Each receipt slot passes its own camera and gallery request codes, from 1889 and 1002 for
     * slot one up to 1892 and 1005 for slot four. onActivityResult and both setters rely on these
     * pairs.
     */
    public void onClickImageOne(View view) {
        showImageSourceDialog(1889, 1002);
    }

    public void onClickImageTwo(View view) {
        showImageSourceDialog(1890, 1003);
    }

    public void onClickImageThree(View view) {
        showImageSourceDialog(1891, 1004);
    }

    public void onClickImageFour(View view) {
        showImageSourceDialog(1892, 1005);
    }


    /**
     * Items are matched by their label text, so renaming an item means changing its comparison
     * too. Without camera permission a tap on Take Photo only requests it with code 100 and does
     * not open the camera on that tap.
     */
    private void showImageSourceDialog(final int CAMERA, final int GALLERY) {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(ExpenseClaim.this);
        builder.setTitle("Choose the mode");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    if (checkSelfPermission(Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                    } else {
                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(camera, CAMERA);
                    }
                } else if (items[item].equals("Choose from Gallery")) {
                    // The gallery pick is wrapped in a chooser, and its result arrives under the
                    // slot's gallery code.
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), GALLERY);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Filling slot n makes the ImageView of slot n+1 visible; filling slot four reveals
        // nothing.
        switch (requestCode) {
            // Camera results are handled without checking the result code
            case 1889:
                try {
                    // When data is null, handleCameraResult throws, the catch prints it and the
                    // next slot stays hidden.
                    handleCameraResult(data, 1889);
                    receiptTwoImage.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1890:
                try {
                    handleCameraResult(data, 1890);
                    receiptThreeImage.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1891:
                try {
                    handleCameraResult(data, 1891);
                    receiptFourImage.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1892:
                try {
                    handleCameraResult(data, 1892);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1002:
                if (requestCode == 1002 && resultCode == RESULT_OK) {
                    try {
                        // Only RESULT_OK reaches here. handleGalleryResult catches its own
                        // exceptions, so the next slot is revealed even when decoding fails.
                        handleGalleryResult(data, 1002);
                        receiptTwoImage.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1003:
                if (requestCode == 1003 && resultCode == RESULT_OK) {
                    try {
                        handleGalleryResult(data, 1003);
                        receiptThreeImage.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1004:
                if (requestCode == 1004 && resultCode == RESULT_OK) {
                    try {
                        handleGalleryResult(data, 1004);
                        receiptFourImage.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1005:
                if (requestCode == 1005 && resultCode == RESULT_OK) {
                    try {
                        handleGalleryResult(data, 1005);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes the small bitmap the camera returns in the "data" extra and writes a JPEG copy to a
     * file named by the current milliseconds at the root of external storage. It then stores the
     * bitmap in the slot; a failed write is printed and the slot is still filled.
     */
    private void handleCameraResult(Intent data, int CAMERA) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpeg");
        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        setCameraImage(CAMERA, thumbnail);
    }

    /**
     * Shows the bitmap in the slot's ImageView and stores it as Base64 JPEG; an unknown code
     * changes nothing.
     */
    public void setCameraImage(int position, Bitmap thumbnail) {
        switch (position) {
            case 1889:
                receiptOneImage.setImageBitmap(thumbnail);
                receiptOneData = encodeBitmapToBase64(thumbnail);
                break;
            case 1890:
                receiptTwoImage.setImageBitmap(thumbnail);
                receiptTwoData = encodeBitmapToBase64(thumbnail);
                break;
            case 1891:
                receiptThreeImage.setImageBitmap(thumbnail);
                receiptThreeData = encodeBitmapToBase64(thumbnail);
                break;
            case 1892:
                receiptFourImage.setImageBitmap(thumbnail);
                receiptFourData = encodeBitmapToBase64(thumbnail);
                break;
        }
    }

    /**
     * The image is decoded from the content stream; the cursor is queried and moved but its path
     * column is not read. Any exception, including one from a null bitmap reaching the setter, is
     * printed here and not passed on.
     */
    private void handleGalleryResult(Intent data, int GALLERY) {
        try {
            Cursor cursor = managedQuery(data.getData(), new String[]{android.provider.MediaStore.Images.ImageColumns.DATA}, null, null, null);
            cursor.moveToFirst();
            InputStream inputStream = getContentResolver().openInputStream(data.getData());
            Bitmap image = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            setGalleryImage(GALLERY, image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as setCameraImage, but keyed by the gallery codes 1002 to 1005.
     */
    public void setGalleryImage(int position, Bitmap thumbnail) {
        switch (position) {
            case 1002:
                receiptOneImage.setImageBitmap(thumbnail);
                receiptOneData = encodeBitmapToBase64(thumbnail);
                break;
            case 1003:
                receiptTwoImage.setImageBitmap(thumbnail);
                receiptTwoData = encodeBitmapToBase64(thumbnail);
                break;
            case 1004:
                receiptThreeImage.setImageBitmap(thumbnail);
                receiptThreeData = encodeBitmapToBase64(thumbnail);
                break;
            case 1005:
                receiptFourImage.setImageBitmap(thumbnail);
                receiptFourData = encodeBitmapToBase64(thumbnail);
                break;
        }
    }

    /**
     * Base64.DEFAULT inserts line breaks into the output. For receipts of at most 400 px, which
     * scaleImageBase64 returns unchanged, those breaks reach imagesJson, which is why the
     * attachment is normalized and stripped of whitespace.
     */
    private String encodeBitmapToBase64(Bitmap image) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        return imageEncoded;
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null) sa.dismiss();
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
        if (sa != null) sa.dismiss();
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("reimbursement");
    }

    /**
     * Builds the GetReimbursementTypes request with the machine ID, mobile number, session ID and
     * date from gv, then forms and signs it. The plain and signed forms go to
     * VolleyCallBackRequest, whose listener below receives the reply.
     */
    private void loadReimbursementTypes() {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "GetReimbursementTypes");
        String machineID = gv.getMachineId();
        String mobNo = gv.getMobileNumber();
        String SessionID = gv.getSessionId();
        String date = gv.getDate();
        TA.appendChild(getElementFromDoc("Machine_Id", machineID));
        TA.appendChild(getElementFromDoc("Mobile_num", mobNo));
        TA.appendChild(getElementFromDoc("Session_Id", SessionID));
        TA.appendChild(getElementFromDoc("Date", date));

        String request = formNormalRequest(doc);
        String signedRequest = formFinalRequest(request);
        new VolleyCallBackRequest(signedRequest, request, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // A processType of 0 means success. "Data" holds a JSON string, which in turn holds
                    // "Table" as a JSON array string, so each layer is parsed separately. Any
                    // failure there shows the service-unavailable dialog.
                    if (processType == 0) {
                        String dataValue = responseObj.getString("Data");
                        JSONObject jsonDataObject = new JSONObject(dataValue);
                        JSONArray jsonArray = new JSONArray(jsonDataObject.getString("Table"));
                        populateClaimTypes(jsonArray);
                        // The employee ID is filled in and locked only after claim types load with
                        // processType 0. On any other processType, or on a parse error, it stays editable
                        // and empty.
                        loadEmployeeProfile();
                    } else {
                        // A non-zero processType shows the server's Message text. A reply without
                        // Message falls into the catch and shows the generic dialog instead.
                        String message = responseObj.getString("Message");
                        pop.showAlertDialog(ExpenseClaim.this, getAppropriateLangText("oops"), message, false);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(ExpenseClaim.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }


    /**
     * Index 0 is always the Select Claim Type placeholder, which validateClaimType rejects, and
     * each entry's Category becomes one item in reply order. A JSONException is printed and leaves
     * the spinner without this adapter. Other exceptions, such as a non-object entry failing the
     * cast, reach the caller's catch, which also skips loadEmployeeProfile.
     */
    public void populateClaimTypes(JSONArray jsonArray) {
        try {
            List<String> spinnerArray = new ArrayList<>();
            spinnerArray.add("Select Claim Type");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String category = jsonObject.getString("Category");
                spinnerArray.add(category);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    R.layout.support_simple_spinner_dropdown_item, spinnerArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            claimTypeSpinner.setAdapter(adapter);
            claimTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Other and Others, in any letter case, show the details field; every other
                    // choice, including the placeholder, hides it.
                    String claimType = claimTypeSpinner.getItemAtPosition(claimTypeSpinner.getSelectedItemPosition()).toString();
                    if (claimType.equalsIgnoreCase("Others") || claimType.equalsIgnoreCase("Other")) {
                        otherClaimsLayout.setVisibility(View.VISIBLE);
                    } else {
                        otherClaimsLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires at least three characters, and reports the error with the enterValidName text.
     */
    private boolean validateEmployeeId() {
        if (pop.getTextValue(empIdEdit).isEmpty() || pop.getTextValue(empIdEdit).length() < 3) {
            empIdLayout.setError(getAppropriateLangText("enterValidName"));
            empIdEdit.requestFocus();
            return false;
        } else {
            empIdLayout.setErrorEnabled(false);
        }
        return true;
    }

    public boolean validateFromDate() {
        if (pop.getTextValue(fromDateEdit).isEmpty()) {
            fromDateLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            fromDateEdit.requestFocus();
            return false;
        } else {
            fromDateLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateClaimType() {
        // Position 0 is the placeholder, and -1 means nothing is selected, as before any adapter
        // is set. In that case the selected view can be null, hence the null check.
        if (claimTypeSpinner.getSelectedItemPosition() <= 0) {
            TextView errorText = (TextView) claimTypeSpinner.getSelectedView();
            if (errorText != null) {
                errorText.setText(getAppropriateLangText("stringSelectClaimType"));
                errorText.setTextColor(Color.RED);
            }
            Toast.makeText(ExpenseClaim.this, getAppropriateLangText("stringSelectClaimType"), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Accepts 10 to 99999 inclusive: 9.5 and 100000 fail, 10 passes. Empty or non-numeric text
     * fails parsing and gets the enter-amount error.
     */
    public boolean validateAmount() {
        double claimAmount = 0;
        try {
            String amount = pop.getTextValue(claimAmountEdit);

            try {
                claimAmount = Double.parseDouble(amount);
            } catch (NumberFormatException e) {
                claimAmountLayout.setError(getAppropriateLangText("plEnterclaimAmount"));
                claimAmountEdit.requestFocus();
                return false;
            }
            if (claimAmount < 10 || claimAmount > 99999) {
                claimAmountLayout.setError(getAppropriateLangText("minMaxAmount", "10", "99999"));
                claimAmountEdit.requestFocus();
                return false;
            } else {
                claimAmountLayout.setErrorEnabled(false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;

    }

    /**
     * After each edit, clears the error on the layout of the watched field. It handles the six
     * fields registered in activityLoaded and does nothing for any other view ID.
     */
    private class ErrorClearingWatcher implements TextWatcher {
        private final View view;

        private ErrorClearingWatcher(View view) {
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
                case R.id.etEmpId:
                    empIdLayout.setErrorEnabled(false);
                    break;
                case R.id.etEmpName:
                    empNameLayout.setErrorEnabled(false);
                    break;
                case R.id.etFromDate:
                    fromDateLayout.setErrorEnabled(false);
                    break;
                case R.id.etToDate:
                    toDateLayout.setErrorEnabled(false);
                    break;
                case R.id.etDesc:
                    descLayout.setErrorEnabled(false);
                    break;
                case R.id.etClaimAmount:
                    claimAmountLayout.setErrorEnabled(false);
                    break;
            }
        }
    }

    /**
     * Checks, in order, employee ID, from date, claim type, details text for Other or Others,
     * amount, at least one receipt, and description. It stops at the first failure, so only one
     * error shows at a time; the to date is read as it stands and not checked.
     */
    private void validateAndPreview(View view) {
        if (!validateEmployeeId()) {
            return;
        } else if (!validateFromDate()) {
            return;
        } else if (!validateClaimType()) {
            return;
        } else if ((claimTypeSpinner.getItemAtPosition(claimTypeSpinner.getSelectedItemPosition()).toString().equalsIgnoreCase("Other") || claimTypeSpinner.getItemAtPosition(claimTypeSpinner.getSelectedItemPosition()).toString().equalsIgnoreCase("Others")) && otherClaimDetailsEdit.getText().toString().length() == 0) {
            otherClaimDetailsLayout.setError(getAppropriateLangText("plenterclaimdetails"));
            return;
        } else if (!validateAmount()) {
            return;
        } else if (receiptOneData == null && receiptTwoData == null && receiptThreeData == null && receiptFourData == null) {
            Toast.makeText(ExpenseClaim.this, "Please upload Receipt", Toast.LENGTH_SHORT).show();
            return;
        } else if (descEdit.getText().toString().length() == 0) {
            descLayout.setError(getAppropriateLangText("enterDescription"));
            return;
        }

        try {
            String employeeID = pop.getTextValue(empIdEdit);
            String fromDate = pop.getTextValue(fromDateEdit);
            String toDate = pop.getTextValue(toDateEdit);
            // For Other or Others, the typed details replace the category name as the claim type.
            String claimType = claimTypeSpinner.getItemAtPosition(claimTypeSpinner.getSelectedItemPosition()).toString().equalsIgnoreCase("Other") || claimTypeSpinner.getItemAtPosition(claimTypeSpinner.getSelectedItemPosition()).toString().equalsIgnoreCase("Others") ? pop.getTextValue(otherClaimDetailsEdit) : claimTypeSpinner.getItemAtPosition(claimTypeSpinner.getSelectedItemPosition()).toString();
            String claimAmount = pop.getTextValue(claimAmountEdit);
            String desc = pop.getTextValue(descEdit);
            // Each of these four flags turns true when its receipt slot, one to four in this
            // order, holds data; the preview gets them under the same names.
            boolean showReceipts = false;
            boolean showEditFields = false;
            boolean isClaimSaved = false;
            boolean isSubmitDisabled = false;
            if (receiptOneData != null) {
                // Only the attachment gets scaled images; the preview's receipt fields below
                // receive the unscaled Base64.
                imagesJson.put("Image1", scaleImageBase64(receiptOneData));
                showReceipts = true;
            }
            if (receiptTwoData != null) {
                imagesJson.put("Image2", scaleImageBase64(receiptTwoData));
                showEditFields = true;
            }
            if (receiptThreeData != null) {
                imagesJson.put("Image3", scaleImageBase64(receiptThreeData));
                isClaimSaved = true;
            }
            if (receiptFourData != null) {
                imagesJson.put("Image4", scaleImageBase64(receiptFourData));
                isSubmitDisabled = true;
            }
            // Example: a receipt kept unscaled carries DEFAULT line breaks, which toString escapes
            // as backslash-n. normalizeNewlines turns those back into newlines, and the next line
            // strips them along with tabs and spaces, leaving unbroken Base64.
            attachmentJson = normalizeNewlines(imagesJson.toString());
            attachmentJson = attachmentJson.replaceAll("[\\n\\t ]", "");
            // The intent carries no extras: every value reaches the preview through static fields,
            // so all of them must be assigned before startActivity.
            Intent intent = new Intent(ExpenseClaim.this, ExpenseClaimPreview.class);
            if (showReceipts) {
                ExpenseClaimPreview.receiptOne = receiptOneData;
            } else {
                ExpenseClaimPreview.receiptOne = null;
            }
            if (showEditFields) {
                ExpenseClaimPreview.receiptTwo = receiptTwoData;
            } else {
                ExpenseClaimPreview.receiptTwo = null;
            }
            if (isClaimSaved) {
                ExpenseClaimPreview.receiptThree = receiptThreeData;
            } else {
                ExpenseClaimPreview.receiptThree = null;
            }
            if (isSubmitDisabled) {
                ExpenseClaimPreview.receiptFour = receiptFourData;
            } else {
                ExpenseClaimPreview.receiptFour = null;
            }
            ExpenseClaimPreview.employeeId = employeeID;
            ExpenseClaimPreview.organizationId = organizationId;
            ExpenseClaimPreview.fromDate = fromDate;
            ExpenseClaimPreview.toDate = toDate;
            ExpenseClaimPreview.claimType = claimType;
            ExpenseClaimPreview.claimAmount = claimAmount;
            ExpenseClaimPreview.attachment = attachmentJson;
            ExpenseClaimPreview.description = desc;
            ExpenseClaimPreview.showReceipts = showReceipts;
            ExpenseClaimPreview.showEditFields = showEditFields;
            ExpenseClaimPreview.isClaimSaved = isClaimSaved;
            ExpenseClaimPreview.isSubmitDisabled = isSubmitDisabled;
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Turns escaped line breaks in the JSON text into real ones
    private String normalizeNewlines(String input) {
        // Both a backslash-r backslash-n pair and a lone backslash-n become one newline character;
        // in the replacement, the leading backslash only escapes that newline.
        String tempResult = input.replaceAll("(\\\\r\\\\n|\\\\n)", "\\\n");
        return tempResult;
    }
}
