/*
 * Changes a card PIN in three server round trips that must happen in order. The button first
 * checks the old, new and confirmation fields. It then XORs the hex of each PIN with the hex of
 * the mobile number. Each XOR result is sent with the key from gv to a "RupayEncryption3DES"
 * request, and the RPIN that comes back is stored. Only after both RPINs are back does a
 * confirmation dialog appear. Confirming it sends a "RuPay_Change_PIN" request that carries both
 * RPINs, the reference number and the masked card. The fields Old_RPIN and New_RPIN carry state
 * from one asynchronous callback to the next.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.CryptoHelper;
import com.ta.wallet.tawallet.agent.Controller.DotPasswordTransformation;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RupayChangePin extends AgentBaseActivity {

    CustomTextInputLayout input_layout_enter_old_pin, input_layout_enter_new_pin, input_layout_confirm_new_pin;
    CustomEditText et_enter_old_pin, et_enter_new_pin, et_confirm_new_pin;
    CustomAppCompatButton btn_change_pin;
    byte[] encrypted;
    /**
     * Starts empty and is replaced only by a non-empty reference number from gv, so the change
     * request always has a non-null text node here.
     */
    private String referenceNumber ="";
    /**
     * Holds the XOR of the old PIN hex and mobile hex from the latest EncryptOldPIN run; this is
     * the value sent for encryption.
     */
    String Hex_XOR_OLD_PIN = "";
    String Hex_XOR_NEW_PIN = "";
    /**
     * EncKey is read from gv on each button press; Old_RPIN and New_RPIN are set only by the
     * encryption callbacks and read when the confirmation dialog is confirmed.
     */
    private String EncKey,Old_RPIN="",New_RPIN="";

    @Override
    public void findViews() {
        input_layout_enter_old_pin = findViewById(R.id.input_layout_enter_old_pin);
        input_layout_enter_new_pin = findViewById(R.id.input_layout_enter_new_pin);
        input_layout_confirm_new_pin = findViewById(R.id.input_layout_confirm_new_pin);
        et_enter_old_pin = findViewById(R.id.et_enter_old_pin);
        et_enter_new_pin = findViewById(R.id.et_enter_new_pin);
        et_confirm_new_pin = findViewById(R.id.et_confirm_new_pin);
        btn_change_pin = findViewById(R.id.btn_change_pin);

    }

    @Override
    public void activityLoaded() {
        // The null check comes first so an empty or missing reference number leaves the "" default
        // in place.
        if (gv.getReferenceNumber() != null && gv.getReferenceNumber().length() > 0) {
            referenceNumber = gv.getReferenceNumber();
        }
        // All three PIN fields get the same transformation method so the typed digits are shown
        // through DotPasswordTransformation rather than as plain text.
        et_enter_old_pin.setTransformationMethod(new DotPasswordTransformation());
        et_enter_new_pin.setTransformationMethod(new DotPasswordTransformation());
        et_confirm_new_pin.setTransformationMethod(new DotPasswordTransformation());
        // Each watcher is bound to its own field so that editing that field clears only its own
        // layout's error.
        et_enter_old_pin.addTextChangedListener(new MyTextWatcher(et_enter_old_pin));
        et_enter_new_pin.addTextChangedListener(new MyTextWatcher(et_enter_new_pin));
        et_confirm_new_pin.addTextChangedListener(new MyTextWatcher(et_confirm_new_pin));
        btn_change_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnchangePIN(v);
            }
        });

    }

    @Override
    public void intializeEditableFields() {
        input_layout_enter_old_pin.setHint(getAppropriateLangText("enter_old_pin"));
        input_layout_enter_new_pin.setHint(getAppropriateLangText("enter_new_pin"));
        input_layout_confirm_new_pin.setHint(getAppropriateLangText("confirm_new_pin"));
        btn_change_pin.setText(getAppropriateLangText("change_pin"));
    }

    /**
     * Runs the three validators in order and stops at the first failure, so only one field shows
     * an error at a time. On success it saves both PINs to gv and starts the request chain.
     */
    public void btnchangePIN(View v) {
        if (!validateOldpin()) {
            return;
        }
        if (!validateNewpin()) {
            return;
        }

        if (!validateConfirmpin()) {
            return;
        }
        // The key is captured here and passed to both encryption requests, so both PINs use the
        // same key even if gv changes during the round trips.
        EncKey = gv.getEncKey();
        // EncryptOldPIN and EncryptNewPIN read the PINs back from gv, so these setters must run
        // before the chain starts.
        gv.setNewPin(pop.getTrimmedEditText(et_enter_new_pin));
        gv.setOldPin(pop.getTrimmedEditText(et_enter_old_pin));
        // Only the old-PIN step is started here; the new-PIN step is started from the old
        // request's success callback.
        EncryptOldPIN();

    }

    /**
     * Rejects an old PIN that is empty or shorter than four characters after trimming. For
     * example, " 123" trims to "123" and fails, while "1234 " trims to "1234" and passes. No upper
     * length is enforced.
     */
    private boolean validateOldpin() {
        if (pop.getTrimmedEditText(et_enter_old_pin).isEmpty()) {
            input_layout_enter_old_pin.setError(getAppropriateLangText("pl_enter_old_pin"));
            et_enter_old_pin.requestFocus();
            return false;
        }
        if (pop.getTrimmedEditText(et_enter_old_pin).length() < 4) {
            input_layout_enter_old_pin.setError(getAppropriateLangText("pin_validation"));
            et_enter_old_pin.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Applies the same empty and minimum four-character checks as the old PIN, using the new PIN
     * field and its own error layout.
     */
    private boolean validateNewpin() {
        if (pop.getTrimmedEditText(et_enter_new_pin).isEmpty()) {
            input_layout_enter_new_pin.setError(getAppropriateLangText("pl_enter_new_pin"));
            et_enter_new_pin.requestFocus();
            return false;
        }
        if (pop.getTrimmedEditText(et_enter_new_pin).length() < 4) {
            input_layout_enter_new_pin.setError(getAppropriateLangText("pin_validation"));
            et_enter_new_pin.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Needs only a non-empty confirmation that equals the trimmed new PIN. Its length is checked
     * only indirectly, through validateNewpin having passed first.
     */
    private boolean validateConfirmpin() {
        if (pop.getTrimmedEditText(et_confirm_new_pin).isEmpty()) {
            input_layout_confirm_new_pin.setError(getAppropriateLangText("pl_enter_confirm_pin"));
            et_confirm_new_pin.requestFocus();
            return false;
        }
        // Both sides are trimmed, so "1234" and "1234 " count as a match.
        if (!pop.getTrimmedEditText(et_enter_new_pin).equals(pop.getTrimmedEditText(et_confirm_new_pin))) {
            input_layout_confirm_new_pin.setError(getAppropriateLangText("new_pin_mismatch"));
            et_confirm_new_pin.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Clears the error state of the layout that matches the watched field on every text change, so
     * a validation error disappears as soon as the user edits that field.
     */
    private class MyTextWatcher implements TextWatcher {
        View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Dispatches on the id of the view passed to the constructor. An id that matches none
            // of the three cases does nothing.
            switch (view.getId()) {
                case R.id.et_enter_old_pin:
                    input_layout_enter_old_pin.setErrorEnabled(false);
                    break;

                case R.id.et_enter_new_pin:
                    input_layout_enter_new_pin.setErrorEnabled(false);
                    break;

                case R.id.et_confirm_new_pin:
                    input_layout_confirm_new_pin.setErrorEnabled(false);
                    break;
            }
        }


    }


    /**
     * Converts the old PIN and the mobile number to hex and XORs them. The XOR hex and the key
     * then go to the server in Rupayencryption3DES_OLD, whose callback continues the chain.
     */
    private void EncryptOldPIN() {
        String pinHex = CryptoHelper.pinToHex(gv.getOldPin());
        String mobileHex = CryptoHelper.mobileToHex(gv.getMobileNumber());
        String XorHex = CryptoHelper.xorHex(pinHex, mobileHex);
        Hex_XOR_OLD_PIN = XorHex;
        encrypted = new byte[0];
        // A local 3DES failure is only printed; the method still goes on to the server request
        // below.
        try {
            encrypted = CryptoHelper.encrypt3Des(CryptoHelper.hexToBytes(XorHex),
                    CryptoHelper.hexToBytes(EncKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends the XOR hex, not the local 3DES bytes, to the server for encryption.
        Rupayencryption3DES_OLD(Hex_XOR_OLD_PIN, EncKey);
    }
    /**
     * Repeats the old-PIN steps for the new PIN. It is reached only from the old-PIN request's
     * success path, so Old_RPIN is already set when New_RPIN arrives.
     */
    private void EncryptNewPIN() {

        String pinHex = CryptoHelper.pinToHex(gv.getNewPin());
        String mobileHex = CryptoHelper.mobileToHex(gv.getMobileNumber());
        String XorHex = CryptoHelper.xorHex(pinHex, mobileHex);
        Hex_XOR_NEW_PIN = XorHex;
        encrypted = new byte[0];
        try {
            encrypted = CryptoHelper.encrypt3Des(CryptoHelper.hexToBytes(XorHex),
                    CryptoHelper.hexToBytes(EncKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Rupayencryption3DES_NEW(Hex_XOR_NEW_PIN, EncKey);
    }
    /**
     * Opens the last step of the chain. Cancel only dismisses the dialog and keeps both RPINs, and
     * confirm sends the change request with the stored values.
     */
    private void ChangePinPopUp() {
        new SweetAlertDialog(RupayChangePin.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("confirmation"))
                .setContentText(getAppropriateLangText("areyousuretochangepin"))
                .setCancelText(getAppropriateLangText("dialog_cancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The request is sent before the dialog is dismissed. It uses the RPIN
                        // fields as they stand at the moment of the click.
                        RupaychangePIN(Old_RPIN,New_RPIN,referenceNumber);
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The parameter named encrypted hides the byte-array field, so inside this method it is the
     * New_RPIN string written into New_PIN.
     */
    private void RupaychangePIN(final String R_Pin,final String encrypted, final String referenceNumber){
        Document doc = getFullyFormedDoc();
        // TA is given the request type and every child element below; getFullyFormedDoc is called
        // first so the elements are appended to the document built for this request.
        TA.setAttribute("type", "RuPay_Change_PIN");
        Element machine_id = doc.createElement("Machine_Id");
        machine_id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);

        Element mobilenumber = doc.createElement("Mobile_num");
        mobilenumber.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobilenumber);

        Element referenceno = doc.createElement("ReferenceNumber");
        referenceno.appendChild(doc.createTextNode(referenceNumber));
        TA.appendChild(referenceno);

        Element sessionid = doc.createElement("Session_Id");
        sessionid.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionid);

        Element rpin = doc.createElement("R_PIN");
        rpin.appendChild(doc.createTextNode(R_Pin));
        TA.appendChild(rpin);

        Element newpin = doc.createElement("New_PIN");
        newpin.appendChild(doc.createTextNode(encrypted));
        TA.appendChild(newpin);

        Element maskedcard = doc.createElement("MaskedCard");
        maskedcard.appendChild(doc.createTextNode(gv.getMaskedCard()));
        TA.appendChild(maskedcard);

        // The normal request is built from the document and the final request from the normal one.
        // Both are handed to VolleyCallBackRequest, whose listener receives the outcome.
        final String normalRequest = formNormalRequest(doc);
        final String finalRequest = formFinalRequest(normalRequest);
        new VolleyCallBackRequest(finalRequest, normalRequest, this).
                setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {

                        try {
                            JSONObject ResponseJson = new JSONObject(response);
                            // Message is read before the outcome is checked, so a response without
                            // it goes to the catch and shows the generic technical-error dialog.
                            String message = ResponseJson.getString("Message");

                            // A processType of 0 shows the server's message as a success and
                            // leaves through the back dialog.
                            if (processType == 0) {
                                pop.showBackDialog(RupayChangePin.this, getAppropriateLangText("success"), message, false);

                            } else if (responseCode.equalsIgnoreCase("80001")) {
                                pop.showFinishDialog(RupayChangePin.this, getAppropriateLangText("oops"), message, false);
                            } else {
                                pop.showFinishDialog(RupayChangePin.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"), false);
                                // Only the generic failure branch refreshes the session after
                                // showing the dialog.
                                RefreshRupaysession();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pop.showFinishDialog(RupayChangePin.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"), false);
                        }
                    }
                });
    }

    /**
     * Asks the server to encrypt the old PIN's XOR hex, sending the machine id, mobile number, key
     * and date.
     */
    public void Rupayencryption3DES_OLD(final String xorHexValue,final String EncKey){
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "RupayEncryption3DES");
        Element machine_id = doc.createElement("Machine_Id");
        machine_id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);

        Element mobilenumber = doc.createElement("Mobile_num");
        mobilenumber.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobilenumber);

        Element hex_xor_value = doc.createElement("Hex_XOR_Value");
        hex_xor_value.appendChild(doc.createTextNode(xorHexValue));
        TA.appendChild(hex_xor_value);

        Element enc_key = doc.createElement("Enc_Key");
        enc_key.appendChild(doc.createTextNode(EncKey));
        TA.appendChild(enc_key);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(date);


        final String normalRequest = formNormalRequest(doc);
        final String finalRequest = formFinalRequest(normalRequest);
        new VolleyCallBackRequest(finalRequest, normalRequest, this).
                setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {

                        try {
                            JSONObject ResponseJson = new JSONObject(response);

                            // On success the RPIN from the response is stored before the new-PIN
                            // step starts. Any other outcome, or a missing RPIN, ends the chain
                            // with the technical-error dialog.
                            if (processType == 0) {
                                Old_RPIN = ResponseJson.getString("RPIN");

                                EncryptNewPIN();

                            } else {
                                pop.showFinishDialog(RupayChangePin.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"), false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pop.showFinishDialog(RupayChangePin.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"), false);
                        }
                    }
                });
    }
    /**
     * Builds the same request shape as the old-PIN method. The difference is in its callback,
     * which stores New_RPIN and then opens the confirmation dialog instead of chaining further.
     */
    public void Rupayencryption3DES_NEW(final String xorHexValue,final String EncKey){
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "RupayEncryption3DES");
        Element machine_id = doc.createElement("Machine_Id");
        machine_id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);

        Element mobilenumber = doc.createElement("Mobile_num");
        mobilenumber.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobilenumber);

        Element hex_xor_value = doc.createElement("Hex_XOR_Value");
        hex_xor_value.appendChild(doc.createTextNode(xorHexValue));
        TA.appendChild(hex_xor_value);

        Element enc_key = doc.createElement("Enc_Key");
        enc_key.appendChild(doc.createTextNode(EncKey));
        TA.appendChild(enc_key);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(date);


        final String normalRequest = formNormalRequest(doc);
        final String finalRequest = formFinalRequest(normalRequest);
        new VolleyCallBackRequest(finalRequest, normalRequest, this).
                setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {

                        try {
                            JSONObject ResponseJson = new JSONObject(response);

                            if (processType == 0) {
                                New_RPIN = ResponseJson.getString("RPIN");
                                // The dialog is shown only here, so it cannot appear until both
                                // server encryptions have succeeded.
                                ChangePinPopUp();
                            } else {
                                pop.showFinishDialog(RupayChangePin.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"), false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pop.showFinishDialog(RupayChangePin.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"), false);
                        }
                    }
                });
    }





    @Override
    public int getView() {
        return R.layout.activity_rupay_change_pin;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("change_pin");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * view_paused runs before the superclass pause, and sa is dismissed if it is non-null.
     */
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

    /**
     * view_stopped runs after the superclass stop, and sa is dismissed again if it is non-null.
     */
    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null)
            sa.dismiss();
    }
}
