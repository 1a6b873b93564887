package com.ta.wallet.tawallet.agent.View.Activities.NewCustomerOnboarding;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.material.textfield.TextInputEditText;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.SmsRetrieverReceiver;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.PinEntryEditText;
import com.ta.wallet.tawallet.agent.Model.NewFullKYCOnboardingModel;
import com.ta.wallet.tawallet.agent.View.Activities.baseActivityNew.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.lingala.zip4j.core.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Onboarding screen for a new full-KYC customer. Progress is tracked by step flags
 * (declarationAccepted, isAddressVerified, otpVerified, isPanSelected, bankDetailsSubmitted,
 * consentRequested, isBankStep), which onBackPressed reads to undo one step at a time.
 */
public class NewFullKYCOnboarding extends BaseActivity
        implements SearchableListDialog.OnTextSelectedListener, ActivityCallbacks {

    boolean declarationAccepted = false;
    boolean isAddressVerified = false;
    boolean otpVerified = false;
    boolean isPanSelected = false;

    JSONObject customerDetailsJson = new JSONObject();
    HashMap<String, String> bankNameMap = new HashMap<>();

    boolean bankDetailsSubmitted = false;
    boolean consentRequested = false;
    boolean isBankStep = false;

    String mobileNumber = "",dateOfBirth = "",aadhaarNumber="",confirmBankAccNoText="",bankListText="",
            district="",bankAccNoFieldText = "",birthDateValue = "",passwordValue="",
            addressOneText="",aadhaarValue = "",companyValue = "",address1Value = "",address2Value = "",aadhaarValue2="",
            answerValue="",nomineeNameValue="",confirmPasswordValue="",panDescription = "",panCode="",addressText = "",deviceId = "";

    String dateSetFlag = "";
    SmsRetrieverReceiver smsRetrieverReceiver;
    IntentFilter smsIntentFilter;

    private CustomEditText
            emailInput,
            addressLineOneInput,
            panEditText,
            bankNameEditText;

    public void showRegistrationSuccess() {
        Toast.makeText(this, "Registration Successful", Toast.LENGTH_LONG).show();
        // The login uses the last customerList entry, so the list must hold at least one entry
        // when this runs; on an empty list get(-1) throws.
        sendLoginRequest(customerList.get(customerList.size()-1).getPassword(),customerList.get(customerList.size()-1).getEmail());
    }

    private CustomTextView
            emailLabel,
            resendOtpText,
            changeMobileView,
            genderLabel;

    private LinearLayout
            poiLayout,
            bankSection,
            landmarkLayout,
            detailsLayout,
            addressSection,
            aadhaarSection,
            addressLayout2,
            otpContainer;

    private ImageView
            headerIcon,
            stepIcon1,
            stepIcon2,
            stepIcon3,
            iconTwo,
            deleteIcon;

    private View
            dividerB,
            dividerThree,
            contentView,
            bankStepView;

    private CustomEditText mobileEditText;

    private Button verifyButton;

    private CustomAppCompatButton
            setPasswordButton,
            submitButton,
            submitButton2,
            backButton,
            editPersonalDetailsButton,
            fillForm60Button;

    private CustomTextInputLayout
            mobileInputLayout,
            dobLayout,
            emailLayout,
            securityAnswerInputLayout,
            birthDateLayout,
            passwordLayout,
            confirmPasswordLayout,
            tpinLayout,
            confirmTpinLayout,
            ifscInputLayout,
            aadhaarLayout2,
            companyLayout,
            address1InputLayout,
            address2InputLayout,
            additionalInputLayout,
            beneficiaryLayout,
            bankLayout,
            accountNumberLayout,
            confirmAccountNumberLayout,
            ifscInputLayout2;

    TextInputEditText birthDateEditText;

    JSONArray customerJsonArray = new JSONArray();

    ArrayList<NewFullKYCOnboardingModel> customerList = new ArrayList<>();

    private PinEntryEditText otpEditText;

    @Override
    public void intializeEditableFields() {
        /* Buttuons */
        verifyButton.setText(getAppropriateLangText("stringVerify"));
        submitButton.setText(getAppropriateLangText("submitdetails"));
        setPasswordButton.setText(getAppropriateLangText("submitpassword"));
        submitButton2.setText(getAppropriateLangText("submit"));

        /* Input Fields*/
        mobileInputLayout.setHint(getAppropriateLangText("entermobileNumber"));
        dobLayout.setHint(getAppropriateLangText("enterYourName"));
        emailLayout.setHint(getAppropriateLangText("enter_email_address"));
        birthDateLayout.setHint(getAppropriateLangText("birthDate"));
        passwordLayout.setHint(getAppropriateLangText("plEnterPassword"));
        confirmPasswordLayout.setHint(getAppropriateLangText("confirm_your_password"));
        tpinLayout.setHint(getAppropriateLangText("enter_your_tpin"));
        confirmTpinLayout.setHint(getAppropriateLangText("confirm_your_tpin"));
        securityAnswerInputLayout.setHint(getAppropriateLangText("enter_answer"));
        aadhaarLayout2.setHint(getAppropriateLangText("aadhaar"));
        companyLayout.setHint(getAppropriateLangText("stringCo"));
        address1InputLayout.setHint(getAppropriateLangText("stringaddress1hint"));
        address2InputLayout.setHint(getAppropriateLangText("stringaddress2hint"));

        backButton.setText(getAppropriateLangText("completeregistration"));

        genderLabel.setText(getAppropriateLangText("offlinexmlnote"));

        beneficiaryLayout.setHint(getAppropriateLangText("nomineeName"));
        bankLayout.setHint(getAppropriateLangText("select_your_bank"));
        accountNumberLayout.setHint(getAppropriateLangText("bank_account_number"));
        ifscInputLayout2.setHint(getAppropriateLangText("ifsc_number"));
        confirmAccountNumberLayout.setHint(getAppropriateLangText("conf_bank_account_number"));

        genderLabel.setTextColor(getResources().getColor(R.color.blue_btn_bg_color));
        genderLabel.setPaintFlags(genderLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        editPersonalDetailsButton.setText(getAppropriateLangText("editpersonaldetails"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {

            case 1890:

                try {
                    confirmPasswordValue = intent.getExtras().getString("PANRefid");
                    panDescription = intent.getExtras().getString("Desc");
                    panCode = intent.getExtras().getString("Code");
                    // Only a code of exactly 4 characters counts as success. Any other code leaves
                    // the PAN field editable and shows the returned description as the error text.
                    if (panCode.length() == 4) {
                        panEditText.setText(confirmPasswordValue);
                        panEditText.setEnabled(false);
                        fillForm60Button.setText("VERIFIED");
                        isPanSelected = true;
                        // Clearing otpVerified while isPanSelected is set still routes a back
                        // press to the cancel dialog, because that branch checks either flag.
                        otpVerified = false;
                        bankSection.setVisibility(View.GONE);
                        detailsLayout.setVisibility(View.VISIBLE);
                        stepIcon1.setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
                        dividerThree.setBackgroundColor(getResources().getColor(R.color.primary));
                        stepIcon2.setColorFilter(getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_IN);
                        // Records Form60 as the proof of identity, marked verified, in the
                        // customer details sent with registration.
                        putCustomerDetail("POIType", "Form60");
                        putCustomerDetail("POIValue", confirmPasswordValue);
                        putCustomerDetail("POITypeVerified", "1");
                    } else {
                        pop.showAlertDialog(this, getAppropriateLangText("oops"), panDescription);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2:

                // Get the access to AccountManager
                AccountManager accountManager = AccountManager.get(this);
                Account[] accounts = accountManager.getAccountsByType("com.google");
                // Each account overwrites the field, so the name of the last Google account
                // returned stays in the email input.
                for (Account ac : accounts) {

                    String acname = ac.name;
                    emailInput.setText(acname);
                }

                break;

            case 200:
                // A null result intent is ignored; otherwise the SMS text is shown and handed to
                // OTP parsing.
                if (intent != null) {
                    String message = intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    getOtpFromMessage(message);
                }
                break;
            case 0:

                // Offline KYC zip picked; an encrypted zip first needs the share code
                if (resultCode == RESULT_OK) {

                    String filename = "";

                    try {

                        Uri uri = intent.getData();
                        if (uri.getScheme().equals("content")) {

                            // With no MIME type, a file path is tried first and the provider's
                            // file name is used only when no path is found.
                            if (getContentResolver().getType(uri) == null) {
                                String path = getPath(this, uri);
                                if (path == null) {
                                    filename = getFileName(uri);
                                } else {
                                    File matchingFile = new File(path);
                                    filename = matchingFile.getName();
                                }
                            } else {

                                Uri returnUri = intent.getData();
                                // When the provider reports a MIME type, the file name is read
                                // from the DISPLAY_NAME column of the first row.
                                Cursor returnCursor =
                                        getContentResolver().query(returnUri, null, null, null, null);
                                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                                returnCursor.moveToFirst();
                                filename = returnCursor.getString(nameIndex);
                                Long.toString(returnCursor.getLong(sizeIndex));


                            }

                            getExternalFilesDir(null);
                            final String destinationPath = getExternalFilesDir(null).toString();
                            try {
                                final File file = new File(destinationPath + "/" + filename);
                                String destinationDir = new File(destinationPath).getCanonicalPath();
                                // The canonical path must sit inside the app's external files
                                // directory. A picked name such as "a/../../b.zip" resolves
                                // outside it and is rejected here, and the outer catch swallows
                                // the exception, so nothing is copied.
                                if (!file.getCanonicalPath().startsWith(destinationDir + File.separator)) {
                                    throw new IllegalArgumentException("Invalid file name: " + filename);
                                }

                                // The content is copied into app storage first, because the zip is
                                // opened from a File, not from the content URI.
                                this.copyFileStream(file, uri, this);

                                final ZipFile zipFile = new ZipFile(file);

                                // When c() returns true, a share code is asked for before
                                // extraction. Otherwise the zip is extracted straight away with an
                                // empty code.
                                if (zipFile.c()) {

                                    final AlertDialog dialog = getzippinFromUser(this, getAppropriateLangText("enterzipfliesharecode"));
                                    btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // The share code must be exactly 4 characters. Any
                                            // other length shows an error and leaves the dialog
                                            // open for another try.
                                            if (pop.getTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                                                input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("entervalidsharecode"));
                                                et_tpin_utility_confirmTpin.requestFocus();
                                            } else {

                                                dialog.dismiss();
                                                String tpin = pop.getTextValue(et_tpin_utility_confirmTpin);


                                                extractXmlFromZip(zipFile, file, tpin);
                                            }
                                        }
                                    });

                                    btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                    dialog.show();
                                } else {

                                    extractXmlFromZip(zipFile, file,"");

                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }


                        } else {

                            // A non-content URI is opened in place from its path, with no copy.
                            File file = new File(uri.getPath());
                            final ZipFile zipFile = new ZipFile(file);

                            if (zipFile.c()) {

                                final AlertDialog dialog = getzippinFromUser(this, getAppropriateLangText(""));
                                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (pop.getTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("entervalidsharecode"));
                                            et_tpin_utility_confirmTpin.requestFocus();
                                        } else {



                                            dialog.dismiss();
                                            String tpin = pop.getTextValue(et_tpin_utility_confirmTpin);

                                            extractXmlFromZip(zipFile, file, tpin);

                                        }
                                    }
                                });

                                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();
                            } else {
                                extractXmlFromZip(zipFile, file,"");
                            }

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                break;
        }
    }


    @Override
    public void onBackPressed() {

        // Flags are checked from the latest step back to the earliest, so this order matters. Each
        // branch clears its own flag and restores the previous section, so the next press goes one
        // step further back. Once no step flag is set, every remaining branch asks whether to
        // cancel registration.
        if (isBankStep){
            //bank step
            isBankStep = false;
            addressSection.setVisibility(View.GONE);
            aadhaarSection.setVisibility(View.VISIBLE);
            bankStepView.setBackgroundColor(getResources().getColor(R.color.secondary_text));
            iconTwo.setColorFilter(getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_IN);
            deleteIcon.setColorFilter(getResources().getColor(R.color.secondary_text), PorterDuff.Mode.SRC_IN);
        }
        else if (consentRequested){
            //aadhaar step
            consentRequested = false;
            addressLayout2.setVisibility(View.VISIBLE);
            aadhaarSection.setVisibility(View.GONE);
            contentView.setBackgroundColor(getResources().getColor(R.color.secondary_text));
            stepIcon3.setColorFilter(getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_IN);
            iconTwo.setColorFilter(getResources().getColor(R.color.secondary_text), PorterDuff.Mode.SRC_IN);
        }
        else if (bankDetailsSubmitted){
            //email password step
            bankDetailsSubmitted = false;
            addressLayout2.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.VISIBLE);
            dividerB.setBackgroundColor(getResources().getColor(R.color.secondary_text));
            stepIcon2.setColorFilter(getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_IN);
            stepIcon3.setColorFilter(getResources().getColor(R.color.secondary_text), PorterDuff.Mode.SRC_IN);
        }
        else if (otpVerified || isPanSelected){
            showCancelRegistrationDialog();
        }
        else if (isAddressVerified){
            showCancelRegistrationDialog();
        }
        else if (declarationAccepted){
            showCancelRegistrationDialog();
        }
        else{
            showCancelRegistrationDialog();
        }
    }

    @Override
    public void onFinishText(String string, int page, int tag) {
        // Only selections from list page 4 are handled; other pages are ignored.
        if (page == 4) {
            addressLineOneInput.setText(string);
            // Reverse lookup from the picked bank name to its key. If several keys share the same
            // name, the last one iterated wins, and HashMap iteration order is unspecified.
            for (Map.Entry<String,String> entry : bankNameMap.entrySet()) {
                if (string.equals(entry.getValue())) {
                    if(entry.getKey() != null) {
                        addressText = entry.getKey();
                        bankNameEditText.setText(addressText);
                    }
                }

            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }

        // Always reports the item as handled, including items other than home.
        return true;
    }

    /**
     * Called when a gender radio button has been toggled.
     * Responds to changes in the user's selection.
     *
     * @param view
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            // A radio button that fires while unchecked leaves the stored value as it was.
            case R.id.radioMale:
                if (checked) {
                    dateOfBirth = "M";
                }
                break;
            case R.id.radioFemale:
                if (checked) {
                    dateOfBirth = "F";
                }
                break;
            case R.id.radioOther:
                if (checked) {
                    dateOfBirth = "O";
                }
                break;

        }
    }

    @Override
    public void populateSetDate(int year, int month, int day) {

        final Calendar c = Calendar.getInstance();
        int cyear = c.get(Calendar.YEAR);
        int cday = c.get(Calendar.DAY_OF_MONTH);
        int cmonth = c.get(Calendar.MONTH);


        Date currentDate = new Date(cyear - 1900, cmonth, cday, 0, 0);

        // Month arrives 1-based, so it is shifted to the 0-based month that Date expects.
        Date selectedDate = new Date(year - 1900, month - 1, day, 0, 0);


        final String MY_FORMAT = "%02d/%02d/%04d";
        // Day, month and year are formatted as dd/MM/yyyy; for example, day 5, month 3, year 1990
        // gives "05/03/1990".
        String newString = String.format(MY_FORMAT, day, month, year);
        dateSetFlag = "0";

        birthDateEditText.setText(newString);
        gv.setDateOfBirth(newString);

    }

    public void sendOTP(View view) {


        // A visible OTP box means a code was already requested. Hiding it and cancelling the timer
        // lets smsSuccess show it again and restart the countdown.
        if (otpContainer.getVisibility() == View.VISIBLE){
            otpContainer.setVisibility(View.GONE);
            otpCountDownTimer.cancel();
        }


        // Validation runs before the receiver is registered, so an invalid number registers
        // nothing.
        if (!validateMobile()) {
            return;
        }

        try {

            //Set the Sms Receiver
            smsIntentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            smsIntentFilter.setPriority(9999);
            // From API 33 the overload taking an export flag is used, and the receiver is
            // registered as exported. Earlier versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= 33) {
                NewFullKYCOnboarding.this.registerReceiver(smsReceiver, smsIntentFilter, RECEIVER_EXPORTED);
            } else {
                NewFullKYCOnboarding.this.registerReceiver(smsReceiver, smsIntentFilter);
            }
        } catch (Exception e) {

        }

        otpEditText.setText("");
        String mobileNumber = pop.getTextValue(mobileEditText);
        gv.setMobileNumber(mobileNumber);

        sendOtpRequest("GenerateOTP", "Registration","","");
    }

    public void smsSuccess(){

        // Runs only while the OTP box is hidden, so a repeated success callback does not restart
        // the timer or re-show the toast.
        if (otpContainer.getVisibility() == View.GONE){
            // Verify, change-number and resend stay disabled after a send. Only the shown timer
            // code that follows can bring them back.
            verifyButton.setEnabled(false);
            verifyButton.setText("OTP Sent");
            Toast.makeText(NewFullKYCOnboarding.this, pop.getLocalizedString("dop_otp_reg_text", NewFullKYCOnboarding.this), Toast.LENGTH_SHORT).show();
            otpContainer.setVisibility(View.VISIBLE);
            ifscInputLayout.setErrorEnabled(false);
            changeMobileView.setEnabled(false);
            resendOtpText.setTextColor(ContextCompat.getColor(this, R.color.viewfinder_mask));
            resendOtpText.setEnabled(false);

            otpCountDownTimer.start();
        }

    }

    public void verifyOTP(View view) {

        String otp = otpEditText.getText().toString();
        // Only a full 6-character entry is sent for validation; a shorter entry does nothing.
        if (otp.length() == 6){
            sendOtpRequest("ValidateOTP", "Registration", mobileNumber, otp);
        }
    }

    public void verifyPAN(View view) {
        // Stops before storing or verifying anything when the PAN input fails validation.
        if (!validatePan()) {
            return;
        }

        String PAN = panEditText.getEditableText().toString();
        gv.setPanNumber(PAN);
        verifyPanCard();
    }
}
