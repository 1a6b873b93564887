/*
 * Lets a user set a new NCMC card PIN by typing it twice, then resets it through two server
 * requests in a row. btncreateTPIN validates both fields and XORs the hex PIN block with the hex
 * mobile block. It passes that value, with the key from gv.getEncryptionKey(), to
 * Rupayencryption3DES. The success reply of that request carries an RPIN value, which createNewPIN
 * sends along with the reference number captured in activityLoaded, and its success navigates to
 * NCMCHomeActivity. findViews must run before activityLoaded, because the masking, watchers and
 * click listener are attached to the views it looks up.
 */
package com.ta.wallet.tawallet.agent.View.Activities.NCMC.Activities;

import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.CryptoHelper;
import com.ta.wallet.tawallet.agent.Controller.DotPasswordTransformation;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NCMCPinCreate extends AgentBaseActivity {

    CustomTextInputLayout tilNewPin, tilConfirmPin;
    CustomEditText etNewPin, etConfirmPin;
    CustomAppCompatButton proceedButton;

    /**
     * Holds the RPIN returned by the encryption request; it stays empty until a reply with
     * processType 0 arrives.
     */
    private String rupayPin = "";
    private String encryptionKey;
    /**
     * Stays empty unless gv.getReferenceNumber() returns a non-empty value when the activity
     * loads; it is sent as ReferenceNumber in the reset request.
     */
    private String referenceNumber = "";

    @Override
    public void activityLoaded() {
        if (gv.getReferenceNumber() != null && gv.getReferenceNumber().length() > 0) {
            referenceNumber = (gv.getReferenceNumber());
        }

        // Both fields mask their input with the dot transformation, so the PIN digits are not
        // shown on screen.
        etNewPin.setTransformationMethod(new DotPasswordTransformation());
        etConfirmPin.setTransformationMethod(new DotPasswordTransformation());

        // Each watcher is given its own field, so afterTextChanged can switch on that view's id
        // and clear the error of only that field.
        etNewPin.addTextChangedListener(new ErrorClearWatcher(etNewPin));
        etConfirmPin.addTextChangedListener(new ErrorClearWatcher(etConfirmPin));

        // A press on the proceed button runs btncreateTPIN, which is the only entry point into the
        // request chain.
        proceedButton.setOnClickListener(this::btncreateTPIN);
    }

    /**
     * Receives the result of the local 3DES encryption of the XOR block; each button press resets
     * it to an empty array before trying again.
     */
    byte[] encryptedPin;

    /**
     * Runs the two validations in order and stops at the first failure, so only one field shows an
     * error at a time; only then does it derive the XOR block and start the server request.
     */
    public void btncreateTPIN(View view) {

        if (!validateNewTpin())
            return;
        if (!validateConfirmTpin())
            return;

        encryptionKey = gv.getEncryptionKey();

        String newRpin = pop.getTrimmedEditText(etNewPin);

        // The trimmed PIN is stored through gv.setNewPin, and the XOR line below reads it back
        // through gv.getNewPin rather than using newRpin directly.
        gv.setNewPin(newRpin);
        // PIN block XOR-ed with the mobile number block, as hex
        hexXorValue = CryptoHelper.xorHex(CryptoHelper.pinToHex(gv.getNewPin()), CryptoHelper.mobileToHex(gv.getMobileNumber()));

        encryptedPin = new byte[0];
        // If encrypt3Des throws, encryptedPin keeps the empty array set above and the stack trace
        // is printed; the server request still goes out, because it is built from hexXorValue and
        // the key, not from encryptedPin.
        try {
            encryptedPin = CryptoHelper.encrypt3Des(CryptoHelper.hexToBytes(hexXorValue), CryptoHelper.hexToBytes(encryptionKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Rupayencryption3DES(hexXorValue, encryptionKey);
    }

    /**
     * Builds a RupayEncryption3DES request carrying the machine id, the mobile number, the XOR hex
     * value, the key and the request date, then posts it. On processType 0 the reply's RPIN starts
     * createNewPIN; any other processType shows the reply's Message in an error dialog.
     */
    public void Rupayencryption3DES(String hex_xor_value, String enc_key) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "RupayEncryption3DES");

        Element MachineID = doc.createElement("Machine_Id");
        MachineID.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineID);

        Element MobileNumber = doc.createElement("Mobile_num");
        MobileNumber.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(MobileNumber);

        Element HexXorValue = doc.createElement("Hex_XOR_Value");
        HexXorValue.appendChild(doc.createTextNode(hex_xor_value));
        TA.appendChild(HexXorValue);

        Element EncKey = doc.createElement("Enc_Key");
        EncKey.appendChild(doc.createTextNode(enc_key));
        TA.appendChild(EncKey);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(Date);

        // formNormalRequest turns the document into the plain request string and formFinalRequest
        // derives the encrypted form from it; VolleyCallBackRequest receives both strings.
        String normal = formNormalRequest(doc);
        String encNormal = formFinalRequest(normal);


        new VolleyCallBackRequest(encNormal, normal, this)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            // A reply that is not JSON, or a success reply without RPIN, throws
                            // into the catch below, which shows the service-unavailable dialog
                            // instead of calling createNewPIN.
                            JSONObject res = new JSONObject(response);
                            if (processType == 0) {
                                // The server returns the encrypted PIN, which is then submitted as the new PIN
                                rupayPin = res.getString("RPIN");
                                createNewPIN(rupayPin, referenceNumber);
                            } else {
                                pop.showErrorDialog(NCMCPinCreate.this, getAppropriateLangText("oops"), res.optString("Message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pop.showErrorDialog(NCMCPinCreate.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                        }
                    }
                });
    }

    /**
     * Sends a RuPay_Forgot_PIN request with the PIN supplied by the server as Optional_PIN, plus
     * the masked card and the reference number. The mobile number here comes from
     * gv.getCustomerMobileNumber(), not from gv.getMobileNumber() as in the encryption request.
     */
    private void createNewPIN(String pin, String referenceNumber) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "RuPay_Forgot_PIN");

        Element MachineID = doc.createElement("Machine_Id");
        MachineID.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineID);

        Element MobileNumber = doc.createElement("Mobile_num");
        MobileNumber.appendChild(doc.createTextNode(gv.getCustomerMobileNumber()));
        TA.appendChild(MobileNumber);

        Element SessionID = doc.createElement("Session_Id");
        SessionID.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionID);

        Element Optional_PIN = doc.createElement("Optional_PIN");
        Optional_PIN.appendChild(doc.createTextNode(pin));
        TA.appendChild(Optional_PIN);

        Element MaskedCard = doc.createElement("MaskedCard");
        MaskedCard.appendChild(doc.createTextNode(gv.getMaskedCard()));
        TA.appendChild(MaskedCard);

        Element ReferenceNumber = doc.createElement("ReferenceNumber");
        ReferenceNumber.appendChild(doc.createTextNode(referenceNumber));
        TA.appendChild(ReferenceNumber);

        String normal = formNormalRequest(doc);
        String encNormal = formFinalRequest(normal);

        new VolleyCallBackRequest(encNormal, normal, this)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {
                        try {
                            // processType 1 shows the reply's Message as an error; any other value
                            // counts as success and navigates to NCMCHomeActivity with the Message
                            // text. Parse failures here are only printed, so the user sees no
                            // dialog.
                            if (processType == 1) {

                                JSONObject res = new JSONObject(response);
                                pop.showErrorDialog(NCMCPinCreate.this, getAppropriateLangText("oops"), res.get("Message").toString());
                            } else {
                                JSONObject res = new JSONObject(response);
                                String message = res.getString("Message");
                                pop.showNavigateAlert(NCMCPinCreate.this, getAppropriateLangText("success"), message,NCMCHomeActivity.class, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Rejects an empty PIN first, then one shorter than four characters, so "123" fails with
     * pin_validation and "1234" passes; no upper length limit or digit check is made here.
     */
    private boolean validateNewTpin() {
        if (pop.getTrimmedEditText(etNewPin).isEmpty()) {
            tilNewPin.setError( getAppropriateLangText("pl_enter_new_pin"));
            etNewPin.requestFocus();
            return false;
        }

        if (pop.getTrimmedEditText(etNewPin).length() < 4) {
            tilNewPin.setError( getAppropriateLangText("pin_validation"));
            etNewPin.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Runs only after validateNewTpin has passed, so the comparison is against an already accepted
     * new PIN; the two texts must be exactly equal, so "1234" against "1243" fails with
     * new_pin_mismatch.
     */
    private boolean validateConfirmTpin() {
        if (pop.getTrimmedEditText(etConfirmPin).isEmpty()) {
            tilConfirmPin.setError( getAppropriateLangText("pl_enter_confirm_pin"));
            etConfirmPin.requestFocus();
            return false;
        }

        if (!pop.getTrimmedEditText(etNewPin).equals(pop.getTrimmedEditText(etConfirmPin))) {
            tilConfirmPin.setError( getAppropriateLangText("new_pin_mismatch"));
            etConfirmPin.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Keeps a reference to the field it watches and, after each edit, turns off the error on the
     * matching input layout.
     */
    private class ErrorClearWatcher implements TextWatcher {
        View view;

        public ErrorClearWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only the two PIN field ids are handled; on a view with any other id this watcher
            // clears nothing.
            switch (view.getId()) {
                case R.id.et_create_newRupaypin:
                    tilNewPin.setErrorEnabled(false);
                    break;
                case R.id.et_create_ConfirmNewRupaypin:
                    tilConfirmPin.setErrorEnabled(false);
                    break;
            }
        }
    }

    /**
     * Looks up the views that every other method uses, so it must run before
     * intializeEditableFields and activityLoaded; it also installs the toolbar with an up button
     * and tints its navigation icon black.
     */
    @Override
    public void findViews() {
        tilNewPin = findViewById(R.id.input_layout_pin_create_newRupaypin);
        tilConfirmPin = findViewById(R.id.input_layout_pin_create_ConfirmNewRupaypin);

        etNewPin = findViewById(R.id.et_create_newRupaypin);
        etConfirmPin = findViewById(R.id.et_create_ConfirmNewRupaypin);

        proceedButton = findViewById(R.id.btnRupayPINProceed);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Hints and button text are fixed English strings, unlike the page title, which goes through
     * getAppropriateLangText.
     */
    @Override
    public void intializeEditableFields() {
        tilNewPin.setHint("Enter your NCMC PIN");
        tilConfirmPin.setHint("Confirm your NCMC PIN");
        proceedButton.setText("Reset NCMC Pin");
    }

    /**
     * Set by btncreateTPIN to the hex XOR block and sent as Hex_XOR_Value; it starts empty.
     */
    String hexXorValue = "";

    @Override
    public int getView() {
        return R.layout.activity_ncmcpin_create;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("resetncmcPIN");
    }

}
