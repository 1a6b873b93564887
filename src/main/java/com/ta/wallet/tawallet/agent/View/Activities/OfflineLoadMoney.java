/*
 * Collects the details of an offline transfer and a photo of its proof, checks them, and passes
 * them to the next screen through the shared gv object. The overrides here are hooks that
 * AgentBaseActivity drives. activityLoaded and intializeEditableFields use the view fields that
 * findViewByIds fills, so findViews must run before them. The image comes from the camera or the
 * gallery, is kept as a bitmap in gv, and is encoded to a string on submit. A picked transfer date
 * reaches populateSetDate, which turns away any date after today.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.DateRangePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineLoadMoney extends AgentBaseActivity implements ActivityCallbacks{

    ImageView documentImageView;
    CustomTextView uploadTextView;
    LinearLayout registrationLayout;
    CoordinatorLayout coordinatorLayout;

    /**
     * Each input layout pairs with the edit field at the same place in the next declaration.
     * validateFields sets errors on the layout, and ErrorClearingWatcher clears them when that
     * field's text changes.
     */
    CustomTextInputLayout senderAccountLayout, senderBankLayout, receiverAccountLayout, amountLayout,
            referenceLayout, remarksLayout, dateLayout;
    CustomEditText senderAccountInput, senderBankInput, receiverAccountInput, amountInput,
            referenceInput, remarksInput, dateInput;

    Spinner paymentModeSpinner, bankDetailsSpinner;
    CustomAppCompatButton submitButton;

    /**
     * openCamera and openGallery pass these request codes to startActivityForResult.
     * onActivityResult tells the two results apart by them, so the codes must differ.
     */
    int CAMERA_REQUEST = 0,GALLERY_REQUEST = 1;

    @Override
    public int getView() {
        return R.layout.offline_load_money;
    }

    @Override
    public void activityLoaded() {
        // Any edit to a field clears the error that validateFields may have put on its layout.
        senderAccountInput.addTextChangedListener(new ErrorClearingWatcher(senderAccountInput));
        senderBankInput.addTextChangedListener(new ErrorClearingWatcher(senderBankInput));
        receiverAccountInput.addTextChangedListener(new ErrorClearingWatcher(receiverAccountInput));
        amountInput.addTextChangedListener(new ErrorClearingWatcher(amountInput));
        referenceInput.addTextChangedListener(new ErrorClearingWatcher(referenceInput));
        remarksInput.addTextChangedListener(new ErrorClearingWatcher(remarksInput));
        dateInput.addTextChangedListener(new ErrorClearingWatcher(dateInput));

        // The picker opens only on the finger-down event. Returning true consumes every touch, so
        // the field's own touch handling never runs on it.
        dateInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    DateRangePickerFragment dateFragment = new DateRangePickerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("fromOrTo", "0");

                    dateFragment = new DateRangePickerFragment();
                    dateFragment.setArguments(bundle);

                    dateFragment.show(getSupportFragmentManager(), "DatePicker");
                }
                return true;
            }
        });

        documentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickImage(v);
            }
        });

        // btnOLMSubmit does validation, image encoding and navigation, in that order.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnOLMSubmit(v);
            }
        });
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("offlineLoadMoney");
    }

    /**
     * Binds every view field and fills both spinners. The bank spinner uses the list stored in the
     * static database when it can, and falls back to the offlinebankdetails resource array
     * otherwise.
     */
    private void findViewByIds(){
        coordinatorLayout = (CoordinatorLayout)this.findViewById(R.id.coordinatorLayout);

        senderAccountLayout  = this.findViewById(R.id.TIL_OLM_Sender_Acc_No);
        senderBankLayout  = this.findViewById(R.id.TIL_OLM_Sender_Bank_Addr);
        receiverAccountLayout = this.findViewById(R.id.TIL_OLM_Receiver_Acc_No);
        dateLayout  = this.findViewById(R.id.input_layout_dateoftransfer);
        amountLayout  = this.findViewById(R.id.TIL_OLM_Amount);
        referenceLayout  = this.findViewById(R.id.TIL_OLM_ReferenceOrUTR);
        remarksLayout  = this.findViewById(R.id.TIL_OLM_Remarks);

        senderAccountInput  = this.findViewById(R.id.et_OLM_Sender_Acc_No);
        senderBankInput  = this.findViewById(R.id.et_OLM_Sender_Bank_Addr);
        receiverAccountInput = this.findViewById(R.id.et_OLM_Receiver_Acc_No);
        dateInput  = this.findViewById(R.id.etdateoftransfer);
        amountInput  = this.findViewById(R.id.et_OLM_Amount);
        referenceInput  = this.findViewById(R.id.et_OLM_ReferenceOrUTR);
        remarksInput  = this.findViewById(R.id.et_OLM_Remarks);


        registrationLayout = this.findViewById(R.id.dopRegistrationEditTextLayout);
        paymentModeSpinner = this.findViewById(R.id.spin_OLM_modeOfPayment);
        bankDetailsSpinner = this.findViewById(R.id.spin_SelectBankDetails);
        submitButton = this.findViewById(R.id.btn_OLM_Submit);
        uploadTextView = (CustomTextView)this.findViewById(R.id.myImageViewText);
        documentImageView = (ImageView)this.findViewById(R.id.imgDocument);


        String[] bankDetailsArray = null;

        try {
            // The stored data is expected to be a JSON array of objects that each have a
            // Description string. Text of length 1 or less skips parsing. For example, "[]" has
            // length 2, so it is parsed, and the list ends up holding only the placeholder.
            String data = getStaticDataBaseContent().getOfflineLoadMoneyBankList();
            if (data.length() > 1)
            {
                JSONArray bankDetailArray = new JSONArray(data);
                ArrayList<String> bankList = new ArrayList<String>();
                // The placeholder sits at position 0, which validateFields treats as no bank
                // chosen.
                bankList.add("Select Bank Details");
                JSONObject bankData;

                for (int i = 0; i < bankDetailArray.length(); i++) {
                    bankData = bankDetailArray.getJSONObject(i);

                    bankList.add(bankData.getString("Description"));
                }
                // The array is assigned only after the whole loop succeeds, so an error on any
                // entry leaves it null.
                bankDetailsArray = bankList.toArray(new String[bankList.size()]);
            }
        }
        catch (Exception e){
        }

        // Payment modes come from the modeOfPayment resource array. validateFields also rejects
        // position 0 of this spinner.
        ArrayAdapter<CharSequence> paymentModeAdapter = ArrayAdapter.createFromResource(this, R.array.modeOfPayment,R.layout.spinner_layout);
        paymentModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentModeSpinner.setAdapter(paymentModeAdapter);
        paymentModeSpinner.setPrompt(getAppropriateLangText("choosePaymentMode"));

        // The array is null when the data is too short, when parsing fails, when a Description key
        // is missing, or when the stored string is null. The null string fails at length() and the
        // catch swallows it. In all of these cases the resource array is used instead.
        if (bankDetailsArray != null)
        {
            ArrayAdapter bankDataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, bankDetailsArray);
            bankDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            bankDetailsSpinner.setAdapter(bankDataAdapter);
            bankDetailsSpinner.setPrompt(getAppropriateLangText("receiver_bank_address_ifsc"));
        }

        else {
            ArrayAdapter<CharSequence> bankDataAdapter = ArrayAdapter.createFromResource(this, R.array.offlinebankdetails,R.layout.spinner_layout);
            bankDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            bankDetailsSpinner.setAdapter(bankDataAdapter);
            bankDetailsSpinner.setPrompt(getAppropriateLangText("receiver_bank_address_ifsc"));
        }
    }

    /**
     * Sets the localized hints and labels, then fixes the receiver account to the default held in
     * gv. The field is disabled, so the user cannot change it. validateFields fails on it only
     * when that default gives empty text.
     */
    @Override
    public void intializeEditableFields(){
        senderAccountLayout.setHint(getAppropriateLangText("sender_account_number"));
        senderBankLayout.setHint(getAppropriateLangText("sender_bank_address_ifsc"));
        receiverAccountLayout.setHint(getAppropriateLangText("receiver_account_number"));
        dateLayout.setHint(getAppropriateLangText("select_date_of_transfer"));
        amountLayout.setHint(getAppropriateLangText("enterAmount"));
        referenceLayout.setHint(getAppropriateLangText("enter_reference_utr_number"));
        remarksLayout.setHint(getAppropriateLangText("enter_remarks"));
        uploadTextView.setText(getAppropriateLangText("tap_to_upload_document"));
        submitButton.setText(getAppropriateLangText("submit"));

        receiverAccountInput.setText(gv.getDefaultReceiverAccountNumber());
        receiverAccountInput.setEnabled(false);
    }

    /**
     * Watches one edit field. After each change it turns off the error on the layout paired with
     * that field, found by the field's view id. An id outside the seven cases does nothing.
     */
    private class ErrorClearingWatcher implements TextWatcher {
        View view;

        public ErrorClearingWatcher (View view){
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            switch (view.getId()){
                case R.id.et_OLM_Sender_Acc_No:
                    senderAccountLayout.setErrorEnabled(false);
                    break;
                case R.id.et_OLM_Sender_Bank_Addr:
                    senderBankLayout.setErrorEnabled(false);
                    break;
                case R.id.et_OLM_Receiver_Acc_No:
                    receiverAccountLayout.setErrorEnabled(false);
                    break;
                case R.id.etdateoftransfer:
                    dateLayout.setErrorEnabled(false);
                    break;
                case R.id.et_OLM_Amount:
                    amountLayout.setErrorEnabled(false);
                    break;
                case R.id.et_OLM_ReferenceOrUTR:
                    referenceLayout.setErrorEnabled(false);
                    break;
                case R.id.et_OLM_Remarks:
                    remarksLayout.setErrorEnabled(false);
                    break;
            }
        }
    }

    /**
     * Stops at the first failed check, then encodes the document bitmap held in gv. Only when that
     * gives a non-empty string are the form values written to gv and ActivityNavigator called with
     * code 61.
     */
    public void btnOLMSubmit(View v)
    {
        if (!validateFields()) return;

        //Convert the document image into a string to send
        String result = pop.encodeBitmap(gv.getDocumentBitmap());

        // An empty encoding shows the upload prompt and returns before any form value is written
        // to gv.
        if (result.length() > 0)
        {
            // The encoded string replaces the bitmap in gv, and the preview goes back to the
            // bg_round drawable.
            gv.setDocumentImage(result);
            gv.setDocumentBitmap(null);
            documentImageView.setImageResource(R.drawable.bg_round);
            documentImageView.destroyDrawingCache();
        }
        else {
            pop.showAlertDialog(this, getAppropriateLangText("uploadDocument"),
                    getAppropriateLangText("plUploadDocument"));
            return;
        }

        gv.setSenderAccountNumber(pop.textOf(senderAccountInput));
        gv.setSenderBankAddress(pop.textOf(senderBankInput));

        gv.setReceiverAccountNumber(pop.textOf(receiverAccountInput));

        gv.setDateOfTransfer(pop.textOf(dateInput));
        // The spinners store the text of the chosen item, not its position.
        gv.setReceiverBankDetails(bankDetailsSpinner.getSelectedItem().toString());
        gv.setModeOfPayment(paymentModeSpinner.getSelectedItem().toString());
        gv.setRemarks(pop.textOf(remarksInput));
        gv.setAmount(pop.textOf(amountInput));
        gv.setReferenceNumber(pop.textOf(referenceInput));

        submitButton.setEnabled(true);
        new ActivityNavigator().navigate(61, this);
    }

    /**
     * Checks run in this order and stop at the first failure: sender account, sender bank,
     * receiver account, the receiver bank spinner, then amount, date and reference, then payment
     * mode, then the image. Remarks are never checked. An empty field gets the
     * fieldShouldNotBeEmpty error and takes focus.
     */
    private boolean validateFields(){
        CustomEditText[] inputEditViews = {senderAccountInput, senderBankInput, receiverAccountInput};
        CustomTextInputLayout[] inputLayouts = {senderAccountLayout, senderBankLayout, receiverAccountLayout};

        for (int validCnt = 0; validCnt < inputEditViews.length; validCnt++)
        {
            if (pop.textOf(inputEditViews[validCnt]).length() <= 0)
            {
                inputLayouts[validCnt].setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                inputEditViews[validCnt].requestFocus();
                return false;
            }
        }

        //Validation of Spinners
        TextView errorText;

        // Position 0 counts as no choice. The view of the selected item turns red and shows the
        // prompt text instead. This changes only that displayed view, not the adapter's data.
        if (bankDetailsSpinner.getSelectedItemPosition() == 0)
        {
            errorText = (TextView)bankDetailsSpinner.getSelectedView();
            errorText.setTextColor(Color.RED);
            errorText.setText(getAppropriateLangText("receiver_bank_address_ifsc"));
            return false;
        }

        // The fields and layouts are paired by index, as in the first loop.
        CustomEditText[] inputEditViews2 = {amountInput, dateInput, referenceInput};
        CustomTextInputLayout[] inputLayouts2 = {amountLayout, dateLayout, referenceLayout};

        for (int validCnt = 0; validCnt < inputEditViews2.length; validCnt++)
        {
            if (pop.textOf(inputEditViews2[validCnt]).length() <= 0)
            {
                inputLayouts2[validCnt].setError(getAppropriateLangText("fieldShouldNotBeEmpty"));
                inputEditViews2[validCnt].requestFocus();
                return false;
            }
        }

        if (paymentModeSpinner.getSelectedItemPosition() == 0)
        {
            errorText = (TextView)paymentModeSpinner.getSelectedView();
            errorText.setTextColor(Color.RED);
            errorText.setText(getAppropriateLangText("choosePaymentMode"));
            return false;
        }

        // Only a null drawable counts as no document. Any drawable on the view passes, including
        // the bg_round one set after a submit.
        if (documentImageView.getDrawable() == null)
        {
            pop.showAlertDialog(this, getAppropriateLangText("uploadDocument"),
                    getAppropriateLangText("plUploadDocument"));
            return false;
        }
        return true;
    }

    /**
     * The capture intent gives no output location, so the camera returns a small bitmap in the
     * "data" extra. That bitmap is kept in gv for submit and shown as the preview.
     */
    private void handleCameraResult(Intent data){
        Bitmap photo = (Bitmap)data.getExtras().get("data");

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, stream);

        gv.setDocumentBitmap(photo);
        documentImageView.setImageBitmap(photo);
    }

    /**
     * Decodes the picked image from its content URI, stores the bitmap in gv and shows it. The
     * stream is closed in finally even when decoding throws. A FileNotFoundException is printed
     * and leaves both gv and the preview as they were.
     */
    private void handleGalleryResult( Intent data){
        Uri ImageUri;
        Bitmap bitmap;

        try {
            String[] filePathColumn = { MediaStore.Images.Media.DATA};
            ImageUri = data.getData();
            Cursor cursor = managedQuery(ImageUri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            InputStream inputStream = this.getContentResolver().openInputStream(ImageUri);

            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                try {
                    inputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

            gv.setDocumentBitmap(bitmap);
            documentImageView.setImageBitmap(bitmap);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for one image from external media through a chooser. The result comes back to
     * onActivityResult under GALLERY_REQUEST.
     */
    public void openGallery() {
        Intent gallery = new Intent( Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
        gallery.setType( "image/*" );
        startActivityForResult( Intent.createChooser( gallery, "Select File" ), GALLERY_REQUEST);
    }

    /**
     * The result comes back to onActivityResult under CAMERA_REQUEST and is read by
     * handleCameraResult.
     */
    public void openCamera() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * Results other than RESULT_OK, such as a cancelled pick, change nothing. On success the
     * upload hint is cleared. For the gallery this happens even when the file could not be opened.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        if(resultCode == Activity.RESULT_OK){

            if(requestCode == GALLERY_REQUEST){
                handleGalleryResult(data);
                uploadTextView.setText("");
            }
            else if(requestCode == CAMERA_REQUEST){
                handleCameraResult(data);
                uploadTextView.setText("");
            }
        }
    }

    /**
     * Offers three items: take photo, choose from gallery, or cancel. The first two only pass a
     * permission and a tag, CAMERA or STORAGE, to PermissionHelper.checkPermission. The dialog
     * itself starts no camera or gallery intent.
     */
    public void showImageSourceDialog() {

        final CharSequence[] items = {getAppropriateLangText("takePhoto"),
                getAppropriateLangText("chooseFromGallery"),getAppropriateLangText("dialog_cancel")};

        AlertDialog.Builder builder = new AlertDialog.Builder(OfflineLoadMoney.this);
        builder.setTitle(getAppropriateLangText("chooseMode"));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (item == 0)
                    (new PermissionHelper(OfflineLoadMoney.this)).checkPermission(
                            Manifest.permission.CAMERA, OfflineLoadMoney.this, coordinatorLayout, "CAMERA");

                else if (item == 1)
                    (new PermissionHelper(OfflineLoadMoney.this)).checkPermission(
                            Manifest.permission.READ_EXTERNAL_STORAGE, OfflineLoadMoney.this, coordinatorLayout, "STORAGE");

                else if (items[item].equals(true)) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    public void onClickImage(View v) {
        showImageSourceDialog();
    }

    /**
     * Routes permission results by request code, 3 and 6, to PermissionHelper. It uses the same
     * CAMERA and STORAGE tags as showImageSourceDialog. Any other code goes to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {

            // camera permission request
            case 3: {
                (new PermissionHelper(this)).handlePermissionResult(
                this, permissions, grantResults, coordinatorLayout, "CAMERA");
                break;
            }

            // storage permission request
            case 6: {
                (new PermissionHelper(this)).handlePermissionResult(
                this, permissions, grantResults, coordinatorLayout, "STORAGE");
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Takes the picked year, a month treated as 1-based, and a day. It builds midnight today and
     * midnight of the picked day with the Date constructor. That constructor counts years from
     * 1900 and months from 0, hence the minus 1900 and minus 1. A day after today shows
     * cannotSetNextDate and empties the field. Today or earlier is written into dateInput.
     */
    @Override
    public void populateSetDate(int selectedYear, int selectedMonth, int selectedDay)
    {
        Calendar c = Calendar.getInstance();
        int mday = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR) - 1900;
        Date currentDate = new Date(mYear, mMonth, mday, 0, 0);

        Date selectedDate = new Date(selectedYear - 1900, selectedMonth - 1, selectedDay, 0, 0);
        // For day 7 and month 3 the text is "7-Mar-" followed by the four-digit year. The day is
        // not zero-padded.
        String curDate = selectedDay + "-" + monthText(selectedMonth) + "-" + selectedYear;

        // Both dates are at midnight, so picking today compares equal and is accepted.
        if (selectedDate.compareTo(currentDate) > 0)
        {
            pop.showMessage(this, getAppropriateLangText("cannotSetNextDate"));
            dateInput.setText("");
        }
        else dateInput.setText(curDate);
    }

    /**
     * Maps 1 to Jan up through 12 to Dec. Any other value gives an empty string, which would make
     * the date text read as day--year.
     */
    public String monthText(int monthInt){
        String monthStr = "";

        switch (monthInt) {

            case 1:
                monthStr = "Jan";
                break;

            case 2:
                monthStr = "Feb";
                break;

            case 3:
                monthStr = "Mar";
                break;

            case 4:
                monthStr = "Apr";
                break;

            case 5:
                monthStr = "May";
                break;

            case 6:
                monthStr = "Jun";
                break;

            case 7:
                monthStr = "Jul";
                break;

            case 8:
                monthStr = "Aug";
                break;

            case 9:
                monthStr = "Sep";
                break;

            case 10:
                monthStr = "Oct";
                break;

            case 11:
                monthStr = "Nov";
                break;

            case 12:
                monthStr = "Dec";
                break;
        }
        return monthStr;
    }
}
