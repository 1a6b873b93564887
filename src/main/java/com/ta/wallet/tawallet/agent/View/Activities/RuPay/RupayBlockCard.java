/*
 * Blocks a RuPay card in two server round trips. The reason spinner is filled from gv's block
 * reasons below a placeholder entry, and choosing an entry copies its text into txtReason and
 * records its ID. On submit the PIN, spinner and reason text are checked, and the PIN hex is XORed
 * with the mobile number hex. That value and the encryption key are sent to get an RPIN. After the
 * user confirms in a dialog, the block request goes out and its reply either opens MainActivity or
 * shows an error. Reason, ID, RPIN and referenceNumber are fields shared by these callbacks.
 */
package com.ta.wallet.tawallet.agent.View.Activities.RuPay;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.CryptoHelper;
import com.ta.wallet.tawallet.agent.Controller.DotPasswordTransformation;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RupayBlockCard extends AgentBaseActivity {
    Button btnSubmit;
    Spinner blockReason;
    CustomEditText et_enter_pin, txtReason;
    CustomTextInputLayout input_layout_enter_pin;
    CustomTextView ctvBlockNote;
    /**
     * referenceNumber stays empty unless gv holds a non-empty one. RPIN is set only by the
     * encryption reply. ID is set by the spinner listener and later sent as BlockTypeID.
     */
    private String referenceNumber = "", RPIN = "", EncKey, Reason = "", ID = "";
    ArrayList<String> spinnerResponse;
    byte[] encrypted;
    String Hex_XOR = "";
    ArrayList<String> spinnerDefaultText;


    @Override
    public int getView() {
        return R.layout.activity_rupay_block_card;
    }

    @Override
    public void intializeEditableFields() {
        input_layout_enter_pin.setHint(getAppropriateLangText("enter_your_pin"));
        btnSubmit.setText(getAppropriateLangText("block_card"));
    }

    @Override
    public void activityLoaded() {
        if (gv.getReferenceNumber() != null && gv.getReferenceNumber().length() > 0) {
            referenceNumber = gv.getReferenceNumber();
        }

        try {
            // A single placeholder entry goes first, so spinner position 0 is never a real reason;
            // validateReasonSpinner and the selection listener depend on that.
            JSONArray jsonArray = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("Type", "Select reason for Blocking");
            jsonArray.put(object);
            for (int a = 0; a < jsonArray.length(); a++) {
                JSONObject response = jsonArray.getJSONObject(a);
                String reason = response.getString("Type");
                spinnerDefaultText.add(reason);
            }
            // Block reasons are a list of lists of objects carrying a Type, flattened in order.
            // For example, groups [[A,B],[C]] give the spinner placeholder, A, B, C.
            JSONArray dataArray = gv.getBlockReasons();
            if (dataArray != null && dataArray.length() > 0) {
                for (int b = 0; b < dataArray.length(); b++) {
                    JSONArray array = dataArray.getJSONArray(b);
                    for (int c = 0; c < array.length(); c++) {
                        JSONObject response = array.getJSONObject(c);
                        String reason = response.getString("Type");
                        spinnerResponse.add(reason);
                    }
                }

                spinnerDefaultText.addAll(spinnerResponse);
                // The adapter is set only when reasons exist; with none, the spinner gets no
                // entries at all.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_dropdown_item,
                        spinnerDefaultText);
                blockReason.setAdapter(adapter);
                blockReason.setSelection(0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The PIN is shown masked, and MyTextWatcher clears the PIN error after every edit.
        et_enter_pin.setTransformationMethod(new DotPasswordTransformation());
        et_enter_pin.addTextChangedListener(new MyTextWatcher(et_enter_pin));

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("block_card");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void findViews() {
        txtReason = findViewById(R.id.txtReason);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        input_layout_enter_pin = (CustomTextInputLayout) findViewById(R.id.input_layout_enter_pin);

        et_enter_pin = (CustomEditText) findViewById(R.id.et_enter_pin);
        ctvBlockNote = (CustomTextView) findViewById(R.id.ctvBlockNote);
        blockReason = (Spinner) findViewById(R.id.blockReason);
        // Both lists are created here because activityLoaded adds to them without creating them.
        spinnerResponse = new ArrayList<String>();
        spinnerDefaultText = new ArrayList<>();
        blockReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String PosItem = blockReason.getItemAtPosition(blockReason.getSelectedItemPosition()).toString();
                // Position 0 only sets the placeholder as the hint and leaves any earlier text.
                // Other positions replace the text with the chosen reason and move the cursor to
                // its end so the user can edit it.
                if (blockReason.getSelectedItemPosition() == 0) {
                    txtReason.setHint(PosItem);
                } else {
                    txtReason.setText(PosItem);
                    txtReason.setSelection(PosItem.length());
                }

                try {
                    // Finds the chosen reason's ID by a case-insensitive match on Type. break
                    // leaves only the inner loop, so a matching Type in a later group overwrites
                    // Reason and ID. The local ID shadows the field, hence the qualified
                    // assignment.
                    JSONArray dataArray = gv.getBlockReasons();
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int b = 0; b < dataArray.length(); b++) {
                            JSONArray array = dataArray.getJSONArray(b);
                            for (int c = 0; c < array.length(); c++) {
                                JSONObject response = array.getJSONObject(c);
                                String reason = response.getString("Type");
                                String ID = response.getString("ID");
                                if (PosItem.equalsIgnoreCase(reason)) {
                                    Reason = reason;
                                    RupayBlockCard.this.ID = ID;
                                    break;
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        btnSubmit.setOnClickListener((View v) -> onBlockCardButtonClick(v));


    }

    private void onBlockCardButtonClick(View v) {
        blockCard(v);
    }


    private void blockCard(View view) {

        pop.hideKeyboard(this, view);
        // Checks run in the order PIN, spinner, reason text, and the first failure stops the
        // submit.
        if (!validateRPIN()) {
            return;
        }

        if (!validateReasonSpinner()) {
            return;
        }

        if (!validateReason()) {
            return;
        }

        EncKey = gv.getEncKey();
        // The reason sent is whatever txtReason holds, which may have been edited after the
        // spinner filled it.
        String hexreason = pop.getTextValue(txtReason);

        // The mobile number and the PIN are each turned into hex by CryptoHelper and XORed into
        // Hex_XOR. Hex_XOR is kept in the field and also passed to the encryption request.
        String counterCode_TIDHex = CryptoHelper.mobileToHex(gv.getMobileNumber());
        String rpinhex1 = CryptoHelper.pinToHex(et_enter_pin.getEditableText().toString());

        //xor method
        Hex_XOR = CryptoHelper.xorHex(rpinhex1, counterCode_TIDHex);
        // A 3DES failure is only printed and leaves encrypted as an empty array. The request below
        // goes out either way, carrying Hex_XOR and the key.
        encrypted = new byte[0];
        try {
            encrypted = CryptoHelper.encrypt3Des(CryptoHelper.hexToBytes(Hex_XOR), CryptoHelper.hexToBytes(gv.getEncKey()));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        Rupayencryption3DES(Hex_XOR, EncKey, hexreason);
    }

    private boolean validateRPIN() {

        // Empty PINs and PINs shorter than four characters get different messages; only a length
        // of four or more passes.
        if (pop.getTextValue(et_enter_pin).isEmpty()) {
            input_layout_enter_pin.setError(getAppropriateLangText("enter_your_pin"));
            et_enter_pin.requestFocus();
            return false;
        } else if (pop.getTextValue(et_enter_pin).length() < 4) {
            input_layout_enter_pin.setError(getAppropriateLangText("pin_validation"));
            et_enter_pin.requestFocus();
            return false;
        }

        return true;
    }


    private boolean validateReason() {

        if (pop.getTextValue(txtReason).isEmpty()) {
            pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("blockreason"));
            return false;
        }

        return true;
    }

    private boolean validateReasonSpinner() {
        // Position 0 is the placeholder. The shown item's own text is replaced with a red error,
        // the block note is filled and a toast repeats the message. The cast works because the
        // dropdown item layout is a TextView.
        if (blockReason.getSelectedItemPosition() == 0) {
            TextView errorText = (TextView) blockReason.getSelectedView();
            errorText.setText(getAppropriateLangText("blockdefaultreason"));
            ctvBlockNote.setText(getAppropriateLangText("rupayCardBlockNote"));
            errorText.setTextColor(Color.RED);
            Toast.makeText(this, getAppropriateLangText("blockdefaultreason"), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
    public void Rupayencryption3DES(String Hex_XOR, String EncKey, String reason) {
        // Elements are created on the document from getFullyFormedDoc and appended to TA, and
        // formNormalRequest then serializes that document. The reason argument is not sent here;
        // it is carried through to the confirmation dialog.
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "RupayEncryption3DES");
        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);
        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);
        Element Hex_XOR_Value = doc.createElement("Hex_XOR_Value");
        Hex_XOR_Value.appendChild(doc.createTextNode(Hex_XOR));
        TA.appendChild(Hex_XOR_Value);
        Element Enc_Key = doc.createElement("Enc_Key");
        Enc_Key.appendChild(doc.createTextNode(EncKey));
        TA.appendChild(Enc_Key);
        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        new VolleyCallBackRequest(finalRequest, normalRequest, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // processType 0 is treated as success: the reply's RPIN is kept for the block
                    // request and the confirmation dialog opens. Any other type, a missing RPIN
                    // key or a non-JSON reply shows the technical error and ends the flow.
                    if (processType == 0) {
                        RPIN = responseObj.getString("RPIN");
                        BlockCardPopUp(reason);
                    } else {
                        pop.showErrorDialog(RupayBlockCard.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(RupayBlockCard.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"), false);
                }
            }
        });
    }

    private void BlockCardPopUp(String reason) {

        // Cancel only dismisses the dialog, so nothing is blocked. Confirm sends the block request
        // with the stored RPIN and referenceNumber and the reason passed down from blockCard.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getAppropriateLangText("confirmation"))
                .setContentText(getAppropriateLangText("areyousuretoblockcard"))
                .setCancelText(getAppropriateLangText("dialog_cancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        Rupay_Block_Card(RPIN, referenceNumber, reason);
                        sweetAlertDialog.dismiss();
                    }
                }).show();

    }

    private void Rupay_Block_Card(String RPIN, String referenceNumber, String reason) {
        // Sends the block itself. BlockTypeID is the ID from the last spinner match and MaskedCard
        // comes from gv.
        Document document1 = getFullyFormedDoc();
        TA.setAttribute("type", "RuPay_Block_Card");
        Element Machine_Id = document1.createElement("Machine_Id");
        Machine_Id.appendChild(document1.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = document1.createElement("Mobile_num");
        Mobile_num.appendChild(document1.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element ReferenceNumber = document1.createElement("ReferenceNumber");
        ReferenceNumber.appendChild(document1.createTextNode(referenceNumber));
        TA.appendChild(ReferenceNumber);

        Element Session_Id = document1.createElement("Session_Id");
        Session_Id.appendChild(document1.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element R_PIN = document1.createElement("R_PIN");
        R_PIN.appendChild(document1.createTextNode(RPIN));
        TA.appendChild(R_PIN);

        Element ReasonToBlock = document1.createElement("ReasonToBlock");
        ReasonToBlock.appendChild(document1.createTextNode(reason));
        TA.appendChild(ReasonToBlock);

        Element BlockTypeID = document1.createElement("BlockTypeID");
        BlockTypeID.appendChild(document1.createTextNode(ID));
        TA.appendChild(BlockTypeID);

        Element MaskedCard = document1.createElement("MaskedCard");
        MaskedCard.appendChild(document1.createTextNode(gv.getMaskedCard()));
        TA.appendChild(MaskedCard);

        String normalRequest = formNormalRequest(document1);
        String finalRequest = formFinalRequest(normalRequest);
        new VolleyCallBackRequest(finalRequest, normalRequest, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {

                    JSONObject json = new JSONObject(response);
                    // A reply without Message throws and shows the technical error even when
                    // processType is 0. A plain success message is replaced with a readable
                    // sentence before it is displayed.
                    String responseMessage = json.getString("Message");
                    if (responseMessage.equalsIgnoreCase("success")) {
                        responseMessage = "Your RuPay Card is blocked successfully";
                    }
                    // processType 0 shows success and opens MainActivity. Code 80001 shows the
                    // server's message and also opens MainActivity. Anything else shows a
                    // technical error and calls RefreshRupaysession.
                    if (processType == 0) {
                        pop.showSuccessDialogAndOpen(RupayBlockCard.this, getAppropriateLangText("success"), responseMessage, MainActivity.class, false
                        );


                    } else if (responseCode.equalsIgnoreCase("80001")) {


                        pop.showErrorDialogAndOpen(RupayBlockCard.this, getAppropriateLangText("oops"), responseMessage, MainActivity.class, false
                        );

                    } else {
                        pop.showErrorDialog(RupayBlockCard.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"), false);
                        RefreshRupaysession();
                    }


                } catch (Exception e) {

                    e.printStackTrace();
                    pop.showErrorDialog(RupayBlockCard.this, getAppropriateLangText("technicalerror"), getAppropriateLangText("technerrorcontent"), false);
                }
            }
        });


    }



    /**
     * Clears the PIN field's error once the text changes, so an old validation message does not
     * stay up while the user retypes.
     */
    private class MyTextWatcher implements TextWatcher {
        View v;

        public MyTextWatcher(View v) {
            this.v = v;
        }


        @Override
        public void afterTextChanged(Editable editable) {

            // Only the PIN field's id is handled; for any other view the watcher does nothing.
            switch (v.getId()) {
                case R.id.et_enter_pin:
                    input_layout_enter_pin.setErrorEnabled(false);
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    @Override
    protected void onPause() {
        // Any dialog held in sa is dismissed on pause and on stop, so none stays open while the
        // activity is not in the foreground.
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
}
