/*
 * Collects one expense claim line for an existing order and submits it to the server, then returns
 * to the calling screen. On load it requests the claim categories, fills the category spinner and
 * reads the order id, final status and allowed date range from the launching intent. The user
 * picks a category, fills the text fields, picks a date inside that range and can attach a receipt
 * photo from the camera or gallery, which is re-encoded as Base64. Pressing add runs the
 * validators in a fixed order, uploads the claim, and on success appends it to the shared static
 * list and finishes with RESULT_OK.
 */
package com.ta.wallet.tawallet.agent.View.Activities.ClaimExpenses;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Model.AddedExpensesModel;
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
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class AddClaimDetails extends AgentBaseActivity implements ActivityCallbacks {
    private CustomTextInputLayout receiptNoLayout, otherDetailsLayout, purposeLayout, amountLayout, dateLayout;
    private CustomEditText receiptNoField, otherDetailsField, purposeField, amountField, dateField;
    private Spinner claimTypeSpinner;
    private LinearLayout otherClaimsLayout;
    private CustomAppCompatButton addButton;
    String dateSetMode;
    Calendar today;
    /**
     * Stays empty until a camera or gallery image is processed; validatefields sends
     * attachmentFlag "1" only when this is non-empty.
     */
    String receiptBase64 = "", base64Prefix = "data:image/jpeg;base64,", attachmentFlag = "";
    /**
     * Bounding box for compressBase64Image: a rescaled receipt fits within 768 wide by 1024 high
     * while keeping its aspect ratio.
     */
    int THUMSIZE_WIDTH = 768, THUMSIZE_HEIGHT = 1024;
    /**
     * documentId is generated once per screen load, so a failed upload that is retried reuses the
     * same id; the other values come from intent extras in activityLoaded.
     */
    String documentId = "", orderId = "", finalStatus = "", durationFrom = "", durationTo = "";
    AddedExpensesModel addedExpense;
    /**
     * Static, so it outlives this activity instance: each successful upload in the process appends
     * to the same list, and that whole list is handed to AddedExpensesList.
     */
    protected static ArrayList<AddedExpensesModel> expensesList = new ArrayList<>();
    Calendar minDateCalendar, maxDateCalendar;
    boolean isFromReports = false, isAdvance = false;

    /**
     * One watcher class serves all five text fields; it switches on the watched view's id and
     * turns off the matching layout's error as soon as the user edits that field.
     */
    private class FieldErrorClearer implements TextWatcher {
        private final View watchedView;
        private FieldErrorClearer(View view) {
            this.watchedView = view;
        }
        @Override
        public void afterTextChanged(Editable editable) {
            switch (watchedView.getId()) {
                case R.id.etreceiptno:
                    receiptNoLayout.setErrorEnabled(false);
                    break;
                case R.id.etpurpose:
                    purposeLayout.setErrorEnabled(false);
                    break;
                case R.id.etotherclaimdetails:
                    otherDetailsLayout.setErrorEnabled(false);
                    break;
                case R.id.etClaimAmount:
                    amountLayout.setErrorEnabled(false);
                    break;
                case R.id.ettrxnDate:
                    dateLayout.setErrorEnabled(false);
                default:
                    break;
            }
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
    }

    @Override
    public void activityLoaded() {
        try {
            today = Calendar.getInstance();
            minDateCalendar = Calendar.getInstance();
            maxDateCalendar = Calendar.getInstance();

            // The claim-type request is asynchronous, so the spinner stays without an adapter
            // until its response arrives; validateClaimType rejects an add press made before then.
            fetchClaimTypes();
            // A random UUID gives each claim line its own DocumentID for the upload request.
            documentId = UUID.randomUUID().toString();
            try {
                Intent intent = getIntent();
                if (null != intent) {
                    orderId = intent.getStringExtra("OrderId");
                    finalStatus = intent.getStringExtra("finalStatus");
                    isFromReports = intent.getBooleanExtra("isfromReports", false);
                    isAdvance = intent.getBooleanExtra("isAdvance", false);
                    durationFrom = intent.getStringExtra("DurationFrom");
                    durationTo = intent.getStringExtra("DurationTo");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Every add press runs validatefields, which only uploads when all checks pass.
            addButton.setOnClickListener(this::validatefields);

            dateField.setOnClickListener(v -> {
                try {
                    // The picker opens on today's date; choosing a date writes it into dateField,
                    // which also clears its error through FieldErrorClearer.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(AddClaimDetails.this,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // DatePicker months are zero-based, hence the +1: day 5 with
                                    // monthOfYear 2 gives "5/3/" plus the year, which reformatDate
                                    // turns into "05-Mar-" plus the year.
                                    String selectedDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                                    dateField.setText(pop.reformatDate(selectedDate, "dd/MM/yyyy", "dd-MMM-yyyy"));
                                }
                            }, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                            today.get(Calendar.DAY_OF_MONTH));

                    // DurationFrom and DurationTo arrive as yyyy-MM-dd; when present they limit
                    // the selectable range so the claim date falls inside the order's duration. A
                    // parse failure is caught and the picker is not shown.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat display = new SimpleDateFormat("yyyy-MM-dd");
                    if (!durationFrom.isEmpty()) {
                        minDateCalendar.setTime(display.parse(durationFrom));
                        datePickerDialog.getDatePicker().setMinDate(minDateCalendar.getTimeInMillis());
                    }
                    if (!durationTo.isEmpty()) {
                        maxDateCalendar.setTime(display.parse(durationTo));
                        datePickerDialog.getDatePicker().setMaxDate(maxDateCalendar.getTimeInMillis());
                    }
                    datePickerDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });

            receiptNoField.addTextChangedListener(new FieldErrorClearer(receiptNoField));
            purposeField.addTextChangedListener(new FieldErrorClearer(purposeField));
            amountField.addTextChangedListener(new FieldErrorClearer(amountField));
            dateField.addTextChangedListener(new FieldErrorClearer(dateField));
            otherDetailsField.addTextChangedListener(new FieldErrorClearer(otherDetailsField));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.activity_add_claim_details;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("claimdetails");
    }

    @Override
    public void findViews() {
        receiptNoLayout = findViewById(R.id.llreceiptno);
        receiptNoField = findViewById(R.id.etreceiptno);
        claimTypeSpinner = findViewById(R.id.spClaimType);
        otherClaimsLayout = findViewById(R.id.otherclaimslayout);
        otherDetailsLayout = findViewById(R.id.ilotherclaimdetails);
        otherDetailsField = findViewById(R.id.etotherclaimdetails);
        purposeLayout = findViewById(R.id.llpurpose);
        purposeField = findViewById(R.id.etpurpose);
        amountLayout = findViewById(R.id.claimAmountLayout);
        dateLayout = findViewById(R.id.trxnDateLayout);
        amountField = findViewById(R.id.etClaimAmount);
        dateField = findViewById(R.id.ettrxnDate);
        receiptImage = findViewById(R.id.imgReceipt);
        addButton = findViewById(R.id.btnAdd);
    }

    @Override
    public void intializeEditableFields() {
        receiptNoLayout.setHint(getAppropriateLangText("reciptno"));
        otherDetailsLayout.setHint(getAppropriateLangText("plenterclaimdetails"));
        purposeLayout.setHint(getAppropriateLangText("purpose"));
        amountLayout.setHint(getAppropriateLangText("claimamount"));
        dateLayout.setHint(getAppropriateLangText("selecttrxndate"));
        addButton.setText(getAppropriateLangText("add"));
    }

    /**
     * Builds a GetReimbursementTypes request carrying machine id, mobile number, session id and
     * current date, sends it, and on success hands the returned category table to
     * populateClaimTypeSpinner.
     */
    private void fetchClaimTypes() {
        Document mDoc_Non = getFullyFormedDoc();
        TA.setAttribute("type", "GetReimbursementTypes");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));
        final String mRequest_Non = formNormalRequest(mDoc_Non);
        final String finalRequest = formFinalRequest(mRequest_Non);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest,
                mRequest_Non, this);
        volleyCallBackRequest.setResponseListener((response, responseCode, processType) -> {
            try {
                final JSONObject jsnobject = new JSONObject(response);
                // A non-zero processType shows a finish dialog with the server's Message; the spinner
                // then has no adapter.
                if (processType == 0) {
                    // The response nests JSON as strings: Data is itself a JSON string whose Table
                    // field is another JSON string, so each level is parsed separately.
                    String strData = jsnobject.getString("Data");
                    JSONObject jb = new JSONObject(strData);
                    JSONArray Table = new JSONArray(jb.getString("Table"));
                    populateClaimTypeSpinner(Table);
                } else {
                    String strErrorMessage = jsnobject.getString("Message");
                    pop.showFinishDialog(AddClaimDetails.this, getAppropriateLangText("oops"),
                            strErrorMessage, false);
                }
            } catch (Exception ex) {
                pop.showErrorDialog(AddClaimDetails.this, getAppropriateLangText("oops"),
                        getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        });
    }

    /**
     * Checks run in order (claim type, other details, purpose, amount, date) and the first failure
     * stops the submission, so only one error shows at a time.
     */
    private void validatefields(View view) {
        pop.hideKeyboard(this, view);

        if(!validateClaimType())
            return;

        // The free-text details field is required only when the chosen category reads "Other" or
        // "Others", in any letter case, matching when populateClaimTypeSpinner shows that field.
        if((claimTypeSpinner.getItemAtPosition(claimTypeSpinner.getSelectedItemPosition())
                .toString().equalsIgnoreCase("Other")
                || claimTypeSpinner.getItemAtPosition(claimTypeSpinner.getSelectedItemPosition())
                .toString().equalsIgnoreCase("Others"))
                && otherDetailsField.getText().toString().length() == 0) {
            otherDetailsLayout.setError(getAppropriateLangText("plenterclaimdetails"));
            return;
        }
        if(!validatePurpose())
            return;
        if(!validateAmount())
            return;
        if(!validateTrxnDate())
            return;

        // The field holds dd-MMM-yyyy for display; the server receives yyyy-MM-dd.
        String formattedDate = pop.reformatDate(pop.getTrimmedEditText(dateField),
                "dd-MMM-yyyy", "yyyy-MM-dd");

        if(receiptBase64.isEmpty())
            attachmentFlag = "0";
        else
            attachmentFlag = "1";

        String category;
        // For "Other"/"Others" the user's own text replaces the category name in the request; it
        // is sent untrimmed, unlike the other fields.
        if(claimTypeSpinner.getItemAtPosition(claimTypeSpinner.getSelectedItemPosition()).toString()
                .equalsIgnoreCase("Other") || claimTypeSpinner.getItemAtPosition
                (claimTypeSpinner.getSelectedItemPosition()).toString()
                .equalsIgnoreCase("Others")) {
            category = otherDetailsField.getText().toString();
        }
        else {
            category = claimTypeSpinner.getItemAtPosition(claimTypeSpinner.getSelectedItemPosition()).toString();

        }
        String receiptNo;
        if (pop.getTrimmedEditText(receiptNoField).isEmpty())
            receiptNo = "";
        else
            receiptNo = pop.getTrimmedEditText(receiptNoField);

        String purpose = pop.getTrimmedEditText(purposeField);
        String amount = pop.getTrimmedEditText(amountField);
        uploadAttachment(documentId, orderId, receiptNo, formattedDate, purpose, category,
                amount, attachmentFlag, receiptBase64);
    }

    /**
     * Sends a Reimbursement_UploadAttachement request with the claim fields and the Base64 receipt
     * (empty when none was chosen); all values arrive as strings exactly as validatefields
     * prepared them.
     */
    private void uploadAttachment(String documentId, String orderId, String receiptNo, String trxnDate,
                                  String purpose, String category, String claimAmount, String attachmentFlag,
                                  String attachment) {
        Document mDoc_Non = getFullyFormedDoc();
        TA.setAttribute("type", "Reimbursement_UploadAttachement");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("DocumentID", documentId));
        TA.appendChild(getElementFromDoc("Order_Id", orderId));
        TA.appendChild(getElementFromDoc("ReceiptNo", receiptNo));
        TA.appendChild(getElementFromDoc("TrxnDate", trxnDate));
        TA.appendChild(getElementFromDoc("Purpose", purpose));
        TA.appendChild(getElementFromDoc("Category", category));
        TA.appendChild(getElementFromDoc("ClaimAmount", claimAmount));
        TA.appendChild(getElementFromDoc("IsAttachementAvailable", attachmentFlag));
        TA.appendChild(getElementFromDoc("Attachment", attachment));
        TA.appendChild(getElementFromDoc("Platform", "2"));
        TA.appendChild(getElementFromDoc("Date", gv.getCurrentDate()));
        final String mRequest_Non = formNormalRequest(mDoc_Non);
        final String finalRequest = formFinalRequest(mRequest_Non);
        VolleyCallBackRequest volleyCallBackREquest = new VolleyCallBackRequest(finalRequest,
                mRequest_Non, AddClaimDetails.this);

        volleyCallBackREquest.setResponseListener((response, responseCode, processType) -> {
            try {
                JSONObject jsnobject = new JSONObject(response);

                // processType 0 is success. Any other value shows the server's Message and leaves the form
                // as it is, so the user can retry with the same documentId.
                if (processType == 0) {
                    // The new line is recorded locally with status "Pending"; the empty Intent
                    // only carries RESULT_OK back to the caller.
                    Intent intent = new Intent();
                    addedExpense = new AddedExpensesModel(orderId, documentId, receiptNo, trxnDate, purpose, category,
                            claimAmount, attachmentFlag, "Pending");

                    if (expensesList != null) {
                        expensesList.add(addedExpense);
                    } else {
                        expensesList = new ArrayList<>();
                        expensesList.add(addedExpense);
                    }

                    // Every entry in the shared list, including ones added earlier, takes this
                    // screen's finalStatus, so the last upload's status wins for all of them.
                    for (int i = 0; i < expensesList.size(); i++) {
                        expensesList.get(i).setFinalStatus(finalStatus);
                    }

                    // AddedExpensesList reads the claims from its static field rather than from
                    // the result Intent.
                    AddedExpensesList.addedExpenses = expensesList;
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    String strResultMessage = jsnobject.getString("Message");
                    pop.showErrorDialog(AddClaimDetails.this, getAppropriateLangText("oops"),
                            strResultMessage);
                }
            } catch (Exception ex) {
                pop.showErrorDialog(AddClaimDetails.this, getAppropriateLangText("oops"),
                        getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        });
    }

    /**
     * Uses 1889 as the camera request code and 1002 as the gallery request code; onActivityResult
     * and the set*Image methods match on these same values.
     */
    public void onClickImageOne(View view) {
        showImageSourceDialog(1889, 1002);
    }

    ImageView receiptImage;

    /**
     * Offers camera, gallery or cancel. Without camera permission the camera choice only requests
     * it (code 100), and the dialog reopens after a grant via onRequestPermissionsResult.
     */
    private void showImageSourceDialog(int cameraCode, int galleryCode) {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(AddClaimDetails.this);
        builder.setTitle("Choose the mode");
        builder.setItems(options, (dialog, item) -> {
            if (options[item].equals("Take Photo")) {
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = new String[]{Manifest.permission.CAMERA};
                    requestPermissions(permissions, 100);
                } else {
                    final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, cameraCode);
                }
            }
            else if (options[item].equals("Choose from Gallery")) {
                final Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select File"),
                        galleryCode);
            } else if (options[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Routes by request code: gallery results are processed only on RESULT_OK, camera results
     * regardless of resultCode; any exception is logged and the previous receipt stays in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1002:
                if (requestCode == 1002 && resultCode == RESULT_OK) {
                    try {
                        handleGalleryResult(data, 1002);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case 1889:
                try {
                    handleCameraResult(data, 1889);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the picked image by opening a stream on its content Uri; try-with-resources closes
     * the stream after decoding, and any failure is logged without changing receiptBase64.
     */
    private void handleGalleryResult(Intent data, int requestCode) {
        try {
            Uri selectedImageUri = data.getData();
            String[] projection = {MediaStore.MediaColumns.DATA};
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(selectedImageUri, projection, null, null, null);
            cursor.moveToFirst();
            try (InputStream imageStream = this.getContentResolver().openInputStream(data.getData())) {
                Bitmap imageBitmap = BitmapFactory.decodeStream(imageStream);
                setGalleryImage(requestCode, imageBitmap);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the bitmap, then builds receiptBase64 in steps: JPEG at quality 100 to Base64,
     * optional rescale to PNG in compressBase64Image, replaceString, then whitespace removal.
     */
    public void setGalleryImage(int ImageNo, final Bitmap imageBitmap) {
        if (ImageNo == 1002) {
            receiptImage.setImageBitmap(imageBitmap);
            receiptBase64 = encodeBitmapToBase64(imageBitmap);
            receiptBase64 = compressBase64Image(receiptBase64);
            receiptBase64 = replaceString(receiptBase64);
            // Base64.DEFAULT wraps lines, and compressBase64Image returns its input unchanged for
            // small images, so newlines, tabs and spaces are stripped here to send one continuous
            // string.
            receiptBase64 = receiptBase64.replaceAll("[\\n\\t ]", "");
        }
    }

    /**
     * Reads the bitmap from the capture result's "data" extra, writes a JPEG copy to external
     * storage, then processes it like a gallery image. A failed write is only logged and the
     * receipt is still set.
     */
    private void handleCameraResult(Intent data, int requestCode) {
        Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");

        // Saves image to Phone storage
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The file is named by the current time in milliseconds, so successive captures get
        // distinct names.
        File f = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpeg");
        try {
            //noinspection ResultOfMethodCallIgnored
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        setCameraImage(requestCode, imageBitmap);
    }

    /**
     * Same encoding pipeline as setGalleryImage, keyed on the camera request code 1889.
     */
    public void setCameraImage(int imgeNo, final Bitmap videoThumbnailBitmap) {
        if (imgeNo == 1889) {
            receiptImage.setImageBitmap(videoThumbnailBitmap);
            receiptBase64 = encodeBitmapToBase64(videoThumbnailBitmap);
            receiptBase64 = compressBase64Image(receiptBase64);
            receiptBase64 = replaceString(receiptBase64);
            receiptBase64 = receiptBase64.replaceAll("[\\n\\t ]", "");
        }
    }

    /**
     * Quality 100 keeps the JPEG as close to the bitmap as possible before any rescaling; DEFAULT
     * inserts line breaks that are removed later.
     */
    private String encodeBitmapToBase64(Bitmap image) {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOS);
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }

    // Rescales images larger than 400px on either side and re-encodes them as PNG
    public String compressBase64Image(String input) {
        byte[] imageAsBytes;
        imageAsBytes = Base64.decode(input.getBytes(), Base64.DEFAULT);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        Bitmap b = BitmapFactory.decodeByteArray(imageAsBytes, 0,
                imageAsBytes.length, options);
        // Only images over 400px on a side are rescaled; scale is capped at 1, so nothing is
        // enlarged. A 3000x4000 image scales by 0.256 to 768x1024; 1000x500 scales by min(0.768,
        // 2.048) to 768x384; 500x300 keeps scale 1 and is only re-encoded as PNG.
        if (b.getHeight() > 400 || b.getWidth() > 400) {
            float scale = Math.min(1f, Math.min((float) THUMSIZE_WIDTH / b.getWidth(),
                    (float) THUMSIZE_HEIGHT / b.getHeight()));
            Bitmap ThumbImage = Bitmap.createScaledBitmap(b, Math.max(1, Math.round(b.getWidth() * scale)),
                    Math.max(1, Math.round(b.getHeight() * scale)), false);
            ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
            ThumbImage.compress(Bitmap.CompressFormat.PNG, 100, bos1);
            byte[] data1 = bos1.toByteArray();
            System.gc();
            // NO_WRAP yields a single line, unlike the DEFAULT encoding used for the input.
            String encodedImageData = Base64.encodeToString(data1, Base64.NO_WRAP);
            return encodedImageData;
        } else {
            return input;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)

                showImageSourceDialog(1889, 1002);
            else
                Toast.makeText(this, "Permission Denied...!", Toast.LENGTH_LONG).show();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null)
            sa.dismiss();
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
        if (sa != null)
            sa.dismiss();
    }

    @Override
    public void populateSetDate(int iYear, int iMonth, int iDay) {
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DATE);
        int mon = now.get(Calendar.MONTH);
        int year = now.get(Calendar.YEAR);
        Date cd = new Date(year - 1900, mon, day, 0, 0);
        Date sd = new Date(iYear - 1900, iMonth - 1, iDay, 0, 0);
        String rst = iDay + "-" + monthText(iMonth) + "-" + iYear;
        // A date after today is rejected with a dialog; in mode "0" the field and stored selected
        // date are also cleared, otherwise they are left unchanged.
        if (sd.compareTo(cd) > 0) {
            pop.showLoadingDialog(AddClaimDetails.this, getAppropriateLangText("cannotSetNextDate"));

            if (dateSetMode.equalsIgnoreCase("0")) {
                dateField.setText("");
                gv.setSelectedDate("");
            }
        } else {
            if (dateSetMode.equalsIgnoreCase("0")) {
                dateField.setText(rst);
            }
        }
    }

    /**
     * Maps 1 to "Jan" through 12 to "Dec"; any other value returns an empty string.
     */
    public String monthText(int month) {
        String result = "";
        switch (month) {
            case 1:
                result = "Jan";
                break;
            case 2:
                result = "Feb";
                break;
            case 3:
                result = "Mar";
                break;
            case 4:
                result = "Apr";
                break;
            case 5:
                result = "May";
                break;
            case 6:
                result = "Jun";
                break;
            case 7:
                result = "Jul";
                break;
            case 8:
                result = "Aug";
                break;
            case 9:
                result = "Sep";
                break;
            case 10:
                result = "Oct";
                break;
            case 11:
                result = "Nov";
                break;
            case 12:
                result = "Dec";
        }
        return result;
    }

    /**
     * Fills the spinner with a placeholder at position 0 followed by each row's Category in server
     * order; a row without Category aborts the fill and leaves the spinner without an adapter.
     */
    public void populateClaimTypeSpinner(JSONArray Table) {
        try {
            List<String> list = new ArrayList<>();
            list.add("Select Claim Type");
            for (int i = 0; i < Table.length(); i++) {
                list.add(((JSONObject) Table.get(i)).getString("Category"));
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                    R.layout.support_simple_spinner_dropdown_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            claimTypeSpinner.setAdapter(dataAdapter);
            // Shows the free-text details layout only while the selection reads "Other" or
            // "Others" in any letter case, and hides it for every other selection, including the
            // placeholder.
            claimTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String selectedClaimType;
                    selectedClaimType = (claimTypeSpinner.getItemAtPosition
                            (claimTypeSpinner.getSelectedItemPosition())).toString();

                    if (selectedClaimType.equalsIgnoreCase("Others") || selectedClaimType.equalsIgnoreCase("Other"))
                        otherClaimsLayout.setVisibility(View.VISIBLE);
                    else
                        otherClaimsLayout.setVisibility(View.GONE);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 0 is the placeholder and -1 means no selection or no adapter, so both fail. The
     * selected view can be null before an adapter is set, which is why the red prompt is guarded
     * and the toast always shown.
     */
    private boolean validateClaimType() {
        if (claimTypeSpinner.getSelectedItemPosition() <= 0) {
            View view = claimTypeSpinner.getSelectedView();
            if (view != null) {
                TextView selectVenue = (TextView) view;
                selectVenue.setText(getAppropriateLangText("stringSelectClaimType"));
                selectVenue.setTextColor(Color.RED);
            }
            Toast.makeText(AddClaimDetails.this,
                    getAppropriateLangText("stringSelectClaimType"),
                    Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Purpose is required and is checked after trimming, so spaces alone fail.
     */
    private boolean validatePurpose() {
        if (pop.getTrimmedEditText(purposeField).isEmpty()) {
            purposeLayout.setError(getAppropriateLangText("purposenotempty"));
            purposeField.requestFocus();
            return false;
        } else {
            purposeLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Accepts any parseable number from 10 to 99999 inclusive: "10" and "99999" pass, "9.99" and
     * "100000" fail the range check, and empty or non-numeric text fails parsing with the
     * enter-amount error.
     */
    public boolean validateAmount() {
        try {
            String strAmount = pop.getTrimmedEditText(amountField);
            double doubleAmount;
            try {
                doubleAmount = Double.parseDouble(strAmount);
            } catch (NumberFormatException e) {
                amountLayout.setError(getAppropriateLangText("plEnterclaimAmount"));
                amountField.requestFocus();
                return false;
            }
            if (doubleAmount < 10 || doubleAmount > 99999) {
                amountLayout.setError(getAppropriateLangText("minMaxAmount", "10", "99999"));
                amountField.requestFocus();
                return false;
            } else {
                amountLayout.setErrorEnabled(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }

    /**
     * Only checks that a date was chosen; the picker's min and max bounds are what keep it inside
     * the order's duration.
     */
    public boolean validateTrxnDate() {
        if (pop.getTrimmedEditText(dateField).isEmpty()) {
            dateLayout.setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
            dateField.requestFocus();
            return false;
        } else {
            dateLayout.setErrorEnabled(false);
        }
        return true;
    }
}
