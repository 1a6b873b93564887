/*
 * Lets the agent enter or receive a UPI id (VPA) and checks it with the server through an XML
 * VerifyVPA request, then shows the payee name or the server's message. activityLoaded reads the
 * QR extras; when a scanned VPA is present it fills the field and starts verification at once, and
 * otherwise the submit button does so after a non-empty check. A contact chosen from the picker
 * comes back through onActivityResult with request code 1, and its phone number is turned into a
 * UPI id in the same field. The view fields are used from activityLoaded onward, so findViews must
 * have bound them before it runs.
 */
package com.ta.wallet.tawallet.agent.View.Activities.UPIPPA.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SendMoneyVPAUPIPPA extends AgentBaseActivity {

    public static ArrayList<Account> accountList = new ArrayList<>();
    public static ArrayList<Bank> bankList = new ArrayList<>();
    /**
     * Holds the last value from getContactPhoneNumber: either one of the two codes checked in
     * onActivityResult or the phone number itself.
     */
    String result = "";
    String scannedAmount = "", scannedRemarks = "", scannedMc = "";
    ScrollView scrollView;
    CoordinatorLayout coordinatorLayout;
    LinearLayout llBhimUpiLayout;
    CustomAppCompatButton btnSubmit;
    CustomTextInputLayout ilBhimUpi;
    CustomEditText etBhimUpi;

    @Override
    public void activityLoaded() {
        if (getIntent() != null){
            // Only scannedVpa decides whether verification starts automatically; the other three
            // extras are only stored in fields.
            String scannedVpa = getIntent().getStringExtra("scannedVpa");
            scannedAmount = getIntent().getStringExtra("scannedAmount");
            scannedRemarks = getIntent().getStringExtra("scannedRemarks");
            scannedMc = getIntent().getStringExtra("scannedMc");

            if (scannedVpa != null){
                etBhimUpi.setText(scannedVpa);
                // A scanned VPA goes through the same emptiness check as a typed one before any
                // request is sent.
                if (!validateUPIid()) {
                    return;
                }
                callVerifyVpa();
            }
        }

        etBhimUpi.addTextChangedListener(new UpiIdTextWatcher(etBhimUpi));
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit validates first, so an empty field shows an error on the input layout and
                // sends no request.
                if (!validateUPIid()) {
                    return;
                }
                pop.hideKeyboard(SendMoneyVPAUPIPPA.this, view);
                callVerifyVpa();
            }
        });
    }


    @Override
    public void findViews() {
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.reccoordinatorLayout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        llBhimUpiLayout = (LinearLayout) findViewById(R.id.ll_layout_bhim_upi_id);
        ilBhimUpi = (CustomTextInputLayout) findViewById(R.id.input_layout_bhim_upi_id);
        etBhimUpi = (CustomEditText) findViewById(R.id.et_bhim_upi_id);
        btnSubmit = (CustomAppCompatButton) findViewById(R.id.btn_submit);
    }


    @Override
    public int getView() {
        return R.layout.activity_send_money_vpaupippa;
    }

    @Override
    public void intializeEditableFields() {
        ilBhimUpi.setHint(getAppropriateLangText("enterbhimupiormobile"));
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("sendmoneyviaVPA");
    }


    /**
     * Builds the XML verify request from session data and the field's current text, wraps it for
     * transport, and hands the result to VolleyCallBackRequest with a listener that turns the
     * reply into a dialog.
     */
    public void sendVerifyVpaRequest() {


        String stringRequest, req;

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "TAWallet_UPI_Payment");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        // Session_Id and Date nodes are made with doc.createElement directly, while the other
        // children come from getElementFromDoc; all are appended to the same TA element.
        Element session_ID = doc.createElement("Session_Id");
        session_ID.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(session_ID);
        Element unixtimestamp = doc.createElement("Date");
        unixtimestamp.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(unixtimestamp);

        TA.appendChild(getElementFromDoc("RequestType", "VerifyVPA"));
        // requireNonNull throws if the field has no Editable. The text is sent exactly as typed,
        // with no trimming, so surrounding spaces reach the server.
        String beneficiaryMobileNum = Objects.requireNonNull(etBhimUpi.getText()).toString();
        TA.appendChild(getElementFromDoc("PayeeVpa", beneficiaryMobileNum));

        // Platform and ApplicationType are fixed codes sent with every verify request.
        TA.appendChild(getElementFromDoc("Platform", "2"));
        TA.appendChild(getElementFromDoc("ApplicationType", "1"));
        TA.appendChild(getElementFromDoc("GeoLocation", gv.getGeoLocation()));


        // req is the plain request built from doc and stringRequest is its final wrapped form;
        // VolleyCallBackRequest receives both.
        req = formNormalRequest(doc);

        stringRequest = formFinalRequest(req);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(stringRequest, req, SendMoneyVPAUPIPPA.this);

        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                // VolleyCallBackRequest hands on only JSON with a Message; a success without
                // PayeeName is logged and a general alert dialog appears.
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a four-character responseCode counts as success. Any other length shows the
                    // response's Message.
                    if (responseCode.length() == 4) {
                        pop.showSuccessDialog(SendMoneyVPAUPIPPA.this, "Success", jsonObject.getString("PayeeName"));
                    } else {
                        pop.showAlertDialog(SendMoneyVPAUPIPPA.this, "Oops", jsonObject.getString("Message"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    pop.showAlertDialog(SendMoneyVPAUPIPPA.this, "Oops", "Unable to verify the UPI id. Please try again.");
                }
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            try {
                // If the picker was cancelled, data can be null; the resulting exception lands in
                // the catch below, is only logged, and leaves the field unchanged.
                Uri contactUri = data.getData();
                // Query the contentUri to get info from all columns
                Cursor cursor = managedQuery(contactUri, null, null, null, null);
                String name = null;
                // An empty cursor skips everything, so nothing is shown and the field keeps its
                // old text.
                if (cursor.moveToFirst()) {
                    String contactID = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // "0" means no valid phone number, "1" means no contacts permission
                    result = pop.getContactPhoneNumber(contactID, this);

                    // Both failure codes show an alert and clear the field, so a stale UPI id is
                    // not left behind.
                    if (result.equalsIgnoreCase("0")) {
                        pop.showAlertDialog(this, getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
                        etBhimUpi.setText("");
                        return;
                    } else if (result.equalsIgnoreCase("1")) {
                        pop.showAlertDialog(this, getAppropriateLangText("alert"), getAppropriateLangText("noPermissionToAccessContacts"));
                        etBhimUpi.setText("");
                        return;
                    }
                    // Any other result is treated as a phone number; for example, 9876543210 gets
                    // the fixed suffix appended and becomes the field's text.
                    setMobileNumAsBhimUpiId(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks only that the field is non-empty, so a value made only of spaces passes. The error it
     * sets is cleared by UpiIdTextWatcher on the next edit.
     */
    private boolean validateUPIid() {
        if (etBhimUpi.getEditableText().toString().isEmpty()) {
            ilBhimUpi.setError(getAppropriateLangText("upishouldnotempty"));
            etBhimUpi.requestFocus();
            return false;
        }

        return true;
    }

    private void setMobileNumAsBhimUpiId(String mobNum) {
        etBhimUpi.setText(mobNum + ".ta@axis");
    }

    /**
     * Both the scanned path and the submit button go through this wrapper.
     */
    private void callVerifyVpa() {
        sendVerifyVpaRequest();
    }

    /**
     * Clears the UPI input error as soon as the watched field changes, so a message set by
     * validateUPIid does not stay after the user edits.
     */
    private class UpiIdTextWatcher implements TextWatcher {

        private final View view;

        public UpiIdTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Does nothing for any view id; only afterTextChanged acts.
            switch (view.getId()) {
                case R.id.et_bhim_upi_id:
                default:
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                // Matches only when the watcher is attached to the UPI id field, which is the only
                // place activityLoaded attaches it.
                case R.id.et_bhim_upi_id:
                    ilBhimUpi.setErrorEnabled(false);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any dialog held in sa is dismissed on both stop and pause so it is not left attached to
        // a screen that is going away.
        view_stopped(this);
        if (sa != null)
            sa.dismiss();
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, while onResume calls view_resumed after
        // super.onResume.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            // Request code 2 is the contacts permission request; PermissionHelper gets the
            // coordinatorLayout along with the results. Every code, including 2, is then also
            // passed to super.
            case 2:
                PermissionHelper permissionHelper = new PermissionHelper(this);
                permissionHelper.handlePermissionResult(this, permissions, grantResults, coordinatorLayout,
                        "CONTACTS");
                break;

        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


}
