/*
 * Collects a PAN and the holder's details, then submits them as an XML request to link the PAN.
 * The screen's Verify button checks the typed PAN's format, then opens a dialog for PAN, name,
 * father's name and date of birth. The dialog's own Verify stores the name and father's name in
 * gv, copies the PAN back to panNumberField and calls submitPan. submitPan checks the format again
 * before sendPanVerificationRequest builds the request from that field and gv. The birth date
 * reaches gv through populateSetDate after the picker is opened from the DOB field. The response
 * listener records the verified PAN on success and shows a dialog either way, clearing the session
 * first when the static sessionActive flag is set.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityCallbacks;
import com.ta.wallet.tawallet.agent.Controller.BirthDatePickerFragment;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.UserPreferences;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class VerifyPAN
extends BaseActivity
implements ActivityCallbacks {
    private ScrollView scrollView;
    private CustomTextInputLayout panInputLayout;
    private CustomEditText panNumberField;
    private CustomAppCompatButton verifyButton;
    /**
     * Date-of-birth field of the most recent dialog; populateSetDate writes the picked date here,
     * so showPanDetailsDialog must have set it before a date arrives.
     */
    TextInputEditText dobEditText;
    /**
     * Set to "1" whenever the DOB field is touched and back to "0" once populateSetDate receives a
     * date.
     */
    String dobSource = "";

    /**
     * Final step of the dialog's Verify: hides the keyboard, then sends only if panNumberField,
     * just overwritten with the dialog's PAN, passes validatePan.
     */
    private void submitPan(View view) {
        this.pop.hideKeyboard(this, view);
        if (!this.validatePan()) {
            return;
        }
        this.sendPanVerificationRequest();
    }

    /**
     * Returns true only for ten characters: three capitals, a P, a capital, four digits and a
     * capital, such as ABCPX1234Y. The pattern is case-sensitive, so abcpx1234y fails. Empty and
     * malformed text both get the same localized error and focus; a pass hides the error.
     */
    private boolean validatePan() {
        String panText = this.panNumberField.getText().toString();
        if (panText.equalsIgnoreCase("")) {
            this.panInputLayout.setError(this.getAppropriateLangText("invalidPanCard"));
            this.panNumberField.requestFocus();
            return false;
        }
        if (!panText.matches("[A-Z]{3}[P]{1}[A-Z]{1}\\d{4}[A-Z]{1}")) {
            this.panInputLayout.setError(this.getAppropriateLangText("invalidPanCard"));
            this.panNumberField.requestFocus();
            return false;
        }
        this.panInputLayout.setErrorEnabled(false);
        return true;
    }

    @Override
    public void activityLoaded() {
        CustomEditText customEditText = this.panNumberField;
        customEditText.addTextChangedListener(new PanNumberTextWatcher(customEditText));
        this.verifyButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                VerifyPAN.this.pop.hideKeyboard(VerifyPAN.this, view);
                if (!VerifyPAN.this.validatePan()) {
                    return;
                }
                VerifyPAN.this.showPanDetailsDialog();
            }
        });
    }

    /**
     * Clears the stored session and resets the TPIN popup status; it always returns true, so the
     * callers' if-checks always go on to show their dialog.
     */
    public boolean callLogout() {
        UserPreferences userPreferences = new UserPreferences(this);
        userPreferences.clearSession();
        userPreferences.setTpinPopupStatus("");
        return true;
    }

    @Override
    public void findViews() {
        this.scrollView = (ScrollView)this.findViewById(R.id.scrollView);
        this.panInputLayout = (CustomTextInputLayout)this.findViewById(R.id.input_layout_panNumber);
        this.panNumberField = (CustomEditText)this.findViewById(R.id.panNumber);
        this.verifyButton = (CustomAppCompatButton)this.findViewById(R.id.btnVerifyPan);
    }

    @Override
    public int getView() {
        return R.layout.verifypan;
    }

    TextInputEditText fatherNameEditText;
    TextInputEditText panNameEditText;
    /**
     * Inflates a new dialog from pan_verification on each call and points the three dialog fields
     * held by the activity at its views, replacing those of any earlier dialog.
     */
    public void showPanDetailsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VerifyPAN.this);
        builder.setCancelable(true);
        View view = getLayoutInflater().inflate(R.layout.pan_verification, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();


        Button btnVerify = view.findViewById(R.id.btnPanVerify);
        TextInputEditText etPannumber = view.findViewById(R.id.etPannumber);
        panNameEditText = view.findViewById(R.id.etPanName);
        fatherNameEditText = view.findViewById(R.id.etPanFatherName);
        dobEditText = view.findViewById(R.id.etPanPanDOB);

        // Pre-filled from the main field. Verify copies this field back to panNumberField, which
        // the request reads.
        etPannumber.setText(pop.getTrimmedEditText(panNumberField));
        // Touching the DOB field opens a birth-date picker instead of letting the user type.
        // Returning true consumes every touch, and the picker is shown only on ACTION_DOWN, so one
        // tap opens one picker; the chosen date comes back through populateSetDate.
        dobEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dobSource = "1";
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Bundle bundle = new Bundle();
                    BirthDatePickerFragment birthDatePickerFragment = new BirthDatePickerFragment();
                    bundle.putString("fromOrTo", "0");
                    BirthDatePickerFragment datePicker = new BirthDatePickerFragment();
                    datePicker.setArguments(bundle);
                    datePicker.show(getSupportFragmentManager(), "DatePicker");
                }
                return true;
            }
        });


        // Handle verify button click
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                String pan = etPannumber.getText().toString().trim();
                String name = panNameEditText.getText().toString().trim();
                String father = fatherNameEditText.getText().toString().trim();
                String dob = dobEditText.getText().toString().trim();

                // Fields are checked in screen order and only the first empty one gets an error
                // and focus; the date is checked only for presence, since its text comes from
                // populateSetDate.
                if (pan.isEmpty()) {
                    etPannumber.setError("Please enter PAN Number");
                    etPannumber.requestFocus();
                } else if (name.isEmpty()) {
                    panNameEditText.setError("Please enter PAN Name");
                    panNameEditText.requestFocus();
                } else if (father.isEmpty()) {
                    fatherNameEditText.setError("Please enter Father's Name");
                    fatherNameEditText.requestFocus();
                } else if (dob.isEmpty()) {
                    dobEditText.setError("Please enter Date of Birth");
                    dobEditText.requestFocus();
                } else {
                    // The DOB is not copied here, because the request reads it from gv, where
                    // populateSetDate put it. Writing the PAN into panNumberField lets submitPan
                    // re-validate any edit made in the dialog.
                    gv.setPanName(name);
                    gv.setPanFatherName(father);
                    panNumberField.setText(pan);
                    dialog.dismiss();
                    submitPan(clickedView);
                }
            }
        });

        dialog.show();
        // Clears the dialog's default window background so only the inflated layout's own
        // background shows.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }





    @Override
    public void intializeEditableFields() {
        this.panInputLayout.setHint(this.getAppropriateLangText("enterPanToverify"));
        this.verifyButton.setText(this.getAppropriateLangText("stringVerify"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) return true;
        this.onBackPressed();
        return true;
    }

    @Override
    public String pageTitle() {
        return this.getAppropriateLangText("verifyPan");
    }

    @Override
    public void populateSetDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        int day_of_month = calendar.get(Calendar.DAY_OF_MONTH);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);
        Date currentDate = new Date(currentYear - 1900, currentMonth, day_of_month, 0, 0);
        Date day_month = new Date(year - 1900, month - 1, day, 0, 0);
        String str_day = String.format("%02d/%02d/%04d", day, month, year);
        dobSource = "0";
        dobEditText.setText(str_day);
        gv.setPanDob(str_day);
    }

    /**
     * Adds children to the TA element prepared by getFullyFormedDoc, typed LinkPantoWallet_V2, in
     * a fixed order. The order is the machine, mobile and session ids, an empty Statement, the
     * PAN, then the name, father's name and birth date from gv, and last the request date.
     * formNormalRequest turns the document into text, and formFinalRequest's result is handed with
     * that text to VolleyCallBackRequest.
     */
    public void sendPanVerificationRequest() {
        Document document = this.getFullyFormedDoc();
        this.TA.setAttribute("type", "LinkPantoWallet_V2");
        Element machineIdElement = document.createElement("Machine_Id");
        machineIdElement.appendChild(document.createTextNode(this.gv.getMachineId()));
        this.TA.appendChild(machineIdElement);
        Element mobileNumberElement = document.createElement("Mobile_num");
        mobileNumberElement.appendChild(document.createTextNode(this.gv.getMobileNumber()));
        this.TA.appendChild(mobileNumberElement);
        Element sessionIdElement = document.createElement("Session_Id");
        sessionIdElement.appendChild(document.createTextNode(this.gv.getSessionId()));
        this.TA.appendChild(sessionIdElement);
        Element statementElement = document.createElement("Statement");
        statementElement.appendChild(document.createTextNode(""));
        this.TA.appendChild(statementElement);
        Element panElement = document.createElement("PanCard");
        // The PAN comes from panNumberField rather than gv, so the field must already hold the
        // value the dialog wrote back before submitPan.
        panElement.appendChild(document.createTextNode(this.pop.getTrimmedEditText(this.panNumberField)));
        this.TA.appendChild(panElement);
        Element nameElement = document.createElement("Name");
        nameElement.appendChild(document.createTextNode(this.gv.getPanName()));
        this.TA.appendChild(nameElement);
        Element fatherNameElement = document.createElement("Fathername");
        fatherNameElement.appendChild(document.createTextNode(this.gv.getPanFatherName()));
        this.TA.appendChild(fatherNameElement);
        Element dobElement = document.createElement("Dob");
        dobElement.appendChild(document.createTextNode(this.gv.getPanDob()));
        this.TA.appendChild(dobElement);
        Element dateElement = document.createElement("Date");
        dateElement.appendChild(document.createTextNode(this.gv.getRequestDate()));
        this.TA.appendChild(dateElement);
        String request = this.formNormalRequest(document);
        String encryptedRequest = this.formFinalRequest(request);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(encryptedRequest, request, this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener(){

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Message is read before processType is checked, so a reply without it ends in
                    // the generic error dialog even when processType is 0.
                    JSONObject responseJson = new JSONObject(response);
                    String mss = responseJson.getString("Message");
                    // processType 0 means success. The PAN and a verified flag of "1" are stored
                    // before Name is read, so a reply missing Name still records the PAN but shows
                    // the error dialog.
                    if (processType == 0) {
                        VerifyPAN.this.getStaticDataBaseContent().setPAN(VerifyPAN.this.pop.getTrimmedEditText(VerifyPAN.this.panNumberField));
                        VerifyPAN.this.getStaticDataBaseContent().setIsPanVerified("1");
                        String name = responseJson.getString("Name");
                        // With sessionActive set, the session is cleared before the success dialog
                        // is shown.
                        if (sessionActive) {
                            if (VerifyPAN.this.callLogout()) {
                                VerifyPAN.this.pop.showBackDialog(VerifyPAN.this, VerifyPAN.this.getAppropriateLangText("success"), VerifyPAN.this.getAppropriateLangText("hiYourPanIsVerified", name, VerifyPAN.this.pop.getTrimmedEditText(VerifyPAN.this.panNumberField)), false);
                            }
                        } else {
                            VerifyPAN.this.pop.showBackDialog(VerifyPAN.this, VerifyPAN.this.getAppropriateLangText("success"), VerifyPAN.this.getAppropriateLangText("hiYourPanIsVerified", name, VerifyPAN.this.pop.getTrimmedEditText(VerifyPAN.this.panNumberField)), false);
                        }
                    } else if (sessionActive) {
                        if (VerifyPAN.this.callLogout()) {
                            VerifyPAN.this.pop.showFinishDialog(VerifyPAN.this, VerifyPAN.this.getAppropriateLangText("oops"), mss, false);
                        }
                    } else {
                        VerifyPAN.this.pop.showFinishDialog(VerifyPAN.this, VerifyPAN.this.getAppropriateLangText("oops"), mss, false);
                    }

                } catch (Exception exception) {
                    VerifyPAN.this.pop.showErrorDialog(VerifyPAN.this, VerifyPAN.this.getAppropriateLangText("oops"), VerifyPAN.this.getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(this.getAppropriateLangText("areYouSure")).setContentText(this.getAppropriateLangText("abortProcess")).setCancelText(this.getAppropriateLangText("noCancel")).setConfirmText(this.getAppropriateLangText("yesDoIt")).showCancelButton(true).setCancelClickListener(null).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener(){

            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                if (VerifyPAN.sessionActive) {
                    VerifyPAN.this.logoutSessionandExittoLogin();
                    return;
                }
                VerifyPAN.this.finish();
            }
        }).show();
    }

    /**
     * Hides the PAN error after every edit so a message from validatePan disappears as soon as the
     * user types; the id check limits this to the PAN field.
     */
    private class PanNumberTextWatcher
    implements TextWatcher {
        private final View view;

        private PanNumberTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
            if (this.view.getId() == R.id.panNumber) {
                VerifyPAN.this.panInputLayout.setErrorEnabled(false);
            }
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    }

    /**
     * Static, so every instance shares it, and it is not set in this class. When true, both a
     * finished verification and a confirmed back press end the session instead of only closing the
     * screen.
     */
    public static boolean sessionActive = false;

}
