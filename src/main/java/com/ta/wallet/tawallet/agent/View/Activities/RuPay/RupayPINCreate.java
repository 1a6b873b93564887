/*
 * Runs the screen where a user creates or resets a RuPay PIN by typing it twice. The button
 * handler validates both fields, hex-encodes the PIN and the mobile number, XORs them, and sends
 * that value with the encryption key in a RupayEncryption3DES request. When that response
 * succeeds, its RPIN value is sent in a second request, RuPay_Forgot_PIN, with the stored
 * reference number. So the second request only starts from inside the first request's success
 * callback, and the masked card and session values it sends come from the same stored state as the
 * mobile number.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Spinner;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.CryptoHelper;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.DotPasswordTransformation;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RupayPINCreate extends AgentBaseActivity {
    

    //Create TPIN View values
    CustomTextInputLayout input_layout_pin_create_newRupaypin, input_layout_pin_create_ConfirmNewRupaypin;
    CustomEditText et_create_newRupaypin, et_create_ConfirmNewRupaypin;
    CustomAppCompatButton btnRupayPINProceed;
    CustomEditText et_tpin_create_security_answer;
    CustomTextInputLayout input_layout_tpin_create_security_answer;
    Spinner spincreateTpinChooseSecurityQuestion;

    /**
     * Starts empty and is replaced in activityLoaded only when a non-empty stored reference number
     * exists; createNewPIN sends it as ReferenceNumber either way.
     */
    private String referenceNumber="";
    /**
     * Holds the RPIN returned by the 3DES request, which becomes the Optional_PIN of the create
     * request.
     */
    private String New_RPIN="";
    /**
     * Hex string from XORing the PIN hex with the mobile hex; it is recomputed on each button
     * press.
     */
    String Hex_XOR = "";
    private String EncKey;
    byte[] encrypted;
    Intent intent;



    @Override
    public int getView() {
        return R.layout.activity_rupay_pincreate;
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

        // The title depends only on the "parent" extra: "fromForgot" in any letter case gives the
        // reset title, while a missing or different value gives the create title.
        intent = getIntent();
        if (intent!=null && getIntent().getStringExtra("parent") != null && getIntent().getStringExtra("parent").equalsIgnoreCase("fromForgot")) {
            return getAppropriateLangText("resetPIN");
        } else {
            return getAppropriateLangText("createPIN");
        }
    }

    @Override
    public void intializeEditableFields() {
        input_layout_pin_create_newRupaypin.setHint(getAppropriateLangText("enter_your_pin"));
        input_layout_pin_create_ConfirmNewRupaypin.setHint(getAppropriateLangText("confirm_your_pin"));
        // The button label stays createPIN even when pageTitle picked the reset title.
        btnRupayPINProceed.setText(getAppropriateLangText("createPIN"));
    }

    @Override
    public void activityLoaded() {


    // Use the stored reference number when one is present

    if (gv.getReferenceNumber() != null
                && gv.getReferenceNumber().length() > 0) {
            // Read once when the activity loads, so a later change to the stored value does not
            // reach this screen.
            referenceNumber = gv.getReferenceNumber();
        }

        //Mask the input of both Rupay PIN fields

        et_create_newRupaypin.setTransformationMethod(new DotPasswordTransformation());
        et_create_ConfirmNewRupaypin.setTransformationMethod(new DotPasswordTransformation());

        // Each watcher keeps its own field so afterTextChanged can clear the error on the matching
        // layout.
        et_create_newRupaypin.addTextChangedListener(new MyTextWatcher(et_create_newRupaypin));
        et_create_ConfirmNewRupaypin.addTextChangedListener(new MyTextWatcher(et_create_ConfirmNewRupaypin));


        //OnClickListener To Proceed with Building Request
        btnRupayPINProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All PIN handling starts here; nothing runs until both fields pass validation.
                btncreateTPIN(v);
            }
        });

    }
    //OnCLick listener for Tpin Generate Button Logic

    public void btncreateTPIN(View v) {

        //If New Tpin is Empty
        if (!validateNewTpin()) {
            return;
        }
        //If Confirm New Tpin is Empty
        if (!validateConfirmTpin()) {
            return;
        }


            // Reached only after both validators pass, so the PIN here has at least four
            // characters and equals the confirmation.
            EncKey = gv.getEncryptionKey();
            // The PIN is stored first because the XOR on the next step reads it back from that
            // stored state, not from the field.
            gv.setRupayPin(pop.getText(et_create_newRupaypin));
            //XOR the PIN block with the PAN block, then encrypt the XORed value with the encryption key

            Hex_XOR = CryptoHelper.xorHex(CryptoHelper.pinToHex(gv.getRupayPin()), CryptoHelper.mobileToHex(gv.getMobileNumber()));

            encrypted = new byte[0];
        // If encryption throws, the stack trace is printed, encrypted keeps the empty array and
        // the request below is still sent.
        try {
            encrypted = CryptoHelper.encrypt3Des(CryptoHelper.hexToBytes(Hex_XOR), CryptoHelper.hexToBytes(EncKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Call Rupay 3DES Service
            Rupayencryption3DES(Hex_XOR,EncKey);

    }
    /**
     * Builds and sends the RupayEncryption3DES request; its listener is the only caller of
     * createNewPIN, which chains the two requests.
     */
    public void Rupayencryption3DES(final String hex_xor, final String accessKey) {

        Document doc = getFullyFormedDoc();
        // The type attribute selects the server operation; createNewPIN sets a different type on
        // its own document.
        TA.setAttribute("type", "RupayEncryption3DES");
        // ---For current Machine ID
        Element MachineID = doc.createElement("Machine_Id");
        MachineID.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineID);
        // ---For Mobile Number
        Element MobNum = doc.createElement("Mobile_num");
        MobNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(MobNum);
        //Hex_XOR
        Element Hex_xor_Value = doc.createElement("Hex_XOR_Value");
        Hex_xor_Value.appendChild(doc.createTextNode(hex_xor));
        TA.appendChild(Hex_xor_Value);
        //Encrypt Key
        Element Enc_Key = doc.createElement("Enc_Key");
        Enc_Key.appendChild(doc.createTextNode(accessKey));
        TA.appendChild(Enc_Key);
        //Date
        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);
        // The plain request and its final form are both handed to VolleyCallBackRequest.
        String cleanreq = formNormalRequest(doc);
        String finalreq = formFinalRequest(cleanreq);
        VolleyCallBackRequest Rupay3DES =
                new VolleyCallBackRequest(finalreq, cleanreq, RupayPINCreate.this);


        //On success, send the returned RPIN to create the new PIN
        Rupay3DES.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                JSONObject jo = null;
                try {
                    jo = new JSONObject(response);

                    // Here processType 0 is the only success value; any other value shows the
                    // server's Message, or an empty message when that key is absent.
                    if (processType == 0) {

                        // getString throws when RPIN is missing, which lands in the catch and
                        // shows the service-unavailable dialog instead of starting the second
                        // request.
                        New_RPIN = jo.getString("RPIN");

                        createNewPIN(New_RPIN, referenceNumber);
                    } else {
                        pop.showErrorDialog(RupayPINCreate.this, getAppropriateLangText("oops"), jo.optString("Message"));
                    }
                } catch (Exception ex) {
                    pop.showErrorDialog(RupayPINCreate.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));

                }
            }
        });
    }
    //To Validate New Tpin entered by clicking on TextINput Layout
    private boolean validateNewTpin() {
        // Checks run in order: empty first, then length, so an empty field gets the "enter PIN"
        // message rather than the length one.
        if (pop.getText(et_create_newRupaypin).isEmpty()) {
            input_layout_pin_create_newRupaypin.setError(getAppropriateLangText("pl_enter_new_pin"));
            et_create_newRupaypin.requestFocus();
            return false;
        } else if (pop.getText(et_create_newRupaypin).length() < 4) {
            // Only a lower bound is enforced, e.g. "123" fails and "1234" or "123456" pass.
            input_layout_pin_create_newRupaypin.setError(getAppropriateLangText("pin_validation"));
            et_create_newRupaypin.requestFocus();
            return false;
        }
        return true;
    }
    //To Validate Confirm New Tpin entered by clicking on TextINput Layout
    private boolean validateConfirmTpin() {
        // The confirmation is checked for presence before it is compared with the new PIN.
        if (pop.getText(et_create_ConfirmNewRupaypin).isEmpty()) {
            input_layout_pin_create_ConfirmNewRupaypin.setError(getAppropriateLangText("pl_enter_confirm_pin"));
            et_create_ConfirmNewRupaypin.requestFocus();
            return false;
        } else if (!pop.getText(et_create_newRupaypin).equals(pop.getText(et_create_ConfirmNewRupaypin))) {
            // Exact string comparison, e.g. "1234" and "1243" fail here with the mismatch error.
            input_layout_pin_create_ConfirmNewRupaypin.setError(getAppropriateLangText("new_pin_mismatch"));
            et_create_ConfirmNewRupaypin.requestFocus();
            return false;
        }
        return true;
    }


    @Override
    protected void onPause() {
        // Dismissing sa on both pause and stop means a dialog left open is closed whichever
        // callback runs first.
        AgentBaseActivity.view_paused();
        super.onPause();
        if (sa != null)
            sa.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(RupayPINCreate.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(RupayPINCreate.this);
        if (sa != null)
            sa.dismiss();

    }
    /**
     * Clears the error on a field's layout as soon as its text changes, so an earlier validation
     * message disappears while the user edits.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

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
            // Dispatch is by view id; a view with any other id is ignored.
            switch (view.getId()) {

                case R.id.et_create_newRupaypin:
                    input_layout_pin_create_newRupaypin.setErrorEnabled(false);
                    break;
                case R.id.et_create_ConfirmNewRupaypin:
                    input_layout_pin_create_ConfirmNewRupaypin.setErrorEnabled(false);
                    break;
            }
        }
    }

    private void findViewByIds() {

        //Rupay Create PIN Layout found views
        input_layout_pin_create_newRupaypin = (CustomTextInputLayout) findViewById(R.id.input_layout_pin_create_newRupaypin);
        input_layout_pin_create_ConfirmNewRupaypin = (CustomTextInputLayout)findViewById(R.id.input_layout_pin_create_ConfirmNewRupaypin);
        et_create_newRupaypin = (CustomEditText) findViewById(R.id.et_create_newRupaypin);
        et_create_ConfirmNewRupaypin = (CustomEditText) findViewById(R.id.et_create_ConfirmNewRupaypin);
        btnRupayPINProceed = (CustomAppCompatButton) findViewById(R.id.btnRupayPINProceed);

    }
    /**
     * Sends the RuPay_Forgot_PIN request with the server-issued PIN, masked card, session and
     * reference number, then shows the result.
     */
    private void createNewPIN(String pin   , String referenceNumber) {

        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "RuPay_Forgot_PIN");

        // For MachineId
        Element MachineId = doc.createElement("Machine_Id");
        MachineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineId);

        //For Mobile Number
        Element MobileNum = doc.createElement("Mobile_num");
        MobileNum.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(MobileNum);

        //For Session Id
        Element SessionID = doc.createElement("Session_Id");
        SessionID.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionID);

        //For New Rupay PIN String
        Element RPIN = doc.createElement("Optional_PIN");
        // The value sent is the RPIN from the 3DES response, not the digits typed on this screen.
        RPIN.appendChild(doc.createTextNode(pin));
        TA.appendChild(RPIN);

        //For Masked Card
        Element MaskedCard = doc.createElement("MaskedCard");
        MaskedCard.appendChild(doc.createTextNode(gv.getMaskedCard()));
        TA.appendChild(MaskedCard);

        //For reference number
        Element ReferenceNumber = doc.createElement("ReferenceNumber");
        // Sent even when no stored reference number was found, in which case it is the initial
        // empty value.
        ReferenceNumber.appendChild(doc.createTextNode(referenceNumber));
        TA.appendChild(ReferenceNumber);

        //formFinalRequest
        String cleanreq = formNormalRequest(doc);
        String finalreq = formFinalRequest(cleanreq);

        VolleyCallBackRequest createRupayPIN = new VolleyCallBackRequest(
                finalreq, cleanreq, RupayPINCreate.this);

        createRupayPIN.setResponseListener(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
			  /* If processType is 1  */
                try {

                    // Unlike the first listener, only processType 1 is treated as an error here
                    // and every other value leads to the success dialog.
                    if (processType == 1) {
                        JSONObject jo = new JSONObject(response);
                        pop.showErrorDialog(RupayPINCreate.this,getAppropriateLangText("oops"), String.valueOf(jo.get("Message")));

                    } else {
                        String Message = new JSONObject(response).getString("Message");
                        // The success dialog is given RupayActivity.class as its target.
                        pop.showSuccessDialog(RupayPINCreate.this, getAppropriateLangText("success"), Message, RupayActivity.class,false);

                    }
                } catch (Exception e) {
                    // A parse failure, such as a missing Message, only prints the trace and shows
                    // no dialog.
                    e.printStackTrace();
                }

            }

        });
    }

}
