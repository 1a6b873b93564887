/*
 * Collects a fee payment for a payer chosen from lists passed in the launching intent, then sends
 * it to the server as an XML request. findViews reads the payment types, payer details and
 * merchant id from the extras, fills the fields from the first payer, and fills a spinner whose
 * selection loads the matching payer's amounts and ids. A due/partial radio choice decides whether
 * the total is locked to the due amount or typed by the user. The pay button validates, confirms,
 * checks the wallet balance and an optional TPIN, and then calls submitPayment. On success, the
 * response returns the user to TAConnectActivity.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Model.PaymentType;
import com.ta.wallet.tawallet.agent.Model.TAConnectPayerDetails;

import java.util.ArrayList;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FeeDetailsActivity extends AgentBaseActivity {

    TextInputLayout studentNameLayout, classDetailsLayout, dueAmountLayout, totalPayableLayout;
    TextInputEditText studentNameEdit, classDetailsEdit, dueAmountEdit, totalPayableEdit;
    Button payButton;
    RadioGroup radioGroup;
    RadioButton dueRadioButton, partialRadioButton;
    /**
     * merchantId is sent as Merchant_ID. paymentTypeId, payerName and payerId hold the current
     * selection as strings, and the spinner listener overwrites them when it finds a matching
     * payer.
     */
    String classSection = "", merchantId = "", paymentTypeId = "";
    /**
     * Both lists are replaced in findViews by the intent's parcelable lists. Each must be
     * non-empty, because index 0 of each is read unconditionally.
     */
    ArrayList<PaymentType> paymentTypes = new ArrayList<>();
    ArrayList<TAConnectPayerDetails> payerDetails = new ArrayList<>();
    Spinner paymentTypeSpinner;
    String payerName = "", payerId = "";
    /**
     * Set only from the first payer in findViews. Spinner changes update the text fields but not
     * this value.
     */
    double payableAmount = 0.0;

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("paymentDetails");
    }

    @Override
    public void findViews() {
        Intent intent = getIntent();

        // getExtras must be non-null and these keys must match the ones the launching screen used.
        // A missing list fails here or at the get(0) calls below.
        paymentTypes = intent.getExtras().getParcelableArrayList("taConnectPaymentType");
        payerDetails = intent.getExtras().getParcelableArrayList("taConnectPayerDetails");
        classSection = intent.getExtras().getString("calssSection");
        merchantId = intent.getExtras().getString("merchant_ID");

        studentNameLayout = (TextInputLayout) findViewById(R.id.textInputLayoutStudentName);
        classDetailsLayout = (TextInputLayout) findViewById(R.id.textInputLayoutClassDetails);
        dueAmountLayout = (TextInputLayout) findViewById(R.id.textInputLayoutDueAmount);
        totalPayableLayout = (TextInputLayout) findViewById(R.id.textInputLayoutTotalPayable);

        studentNameEdit = (TextInputEditText) findViewById(R.id.editTextStudentName);
        classDetailsEdit = (TextInputEditText) findViewById(R.id.editTextClassDetails);
        dueAmountEdit = (TextInputEditText) findViewById(R.id.editTextDueAmount);
        totalPayableEdit = (TextInputEditText) findViewById(R.id.editTextTotalPayable);
        // The raw input type brings up a decimal number keypad without changing how the existing
        // text is displayed. The filter then restricts what can be typed.
        totalPayableEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        totalPayableEdit.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(6, 2)});
        // The watcher removes any error shown on the total as soon as its text changes, so a
        // rejected amount stops showing the error once the user edits it.
        totalPayableEdit.addTextChangedListener(new PayableTotalWatcher(totalPayableEdit));


        // The first payer supplies the initial values. A spinner selection that matches a payer
        // later replaces them.
        studentNameEdit.setText(payerDetails.get(0).getName());
        classDetailsEdit.setText(payerDetails.get(0).getPayerID());
        payableAmount = payerDetails.get(0).getPayableAmount();
        totalPayableEdit.setText(formater.format(payableAmount));

        payButton = (Button) findViewById(R.id.buttonPay);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup2);
        dueRadioButton = (RadioButton) findViewById(R.id.radioDueButton);
        partialRadioButton = (RadioButton) findViewById(R.id.radioPartialButton);

        // String.valueOf of a double gives, for example, "1500.0" for 1500, unlike the formatted
        // total above. The pay button later parses this text with Double.parseDouble.
        dueAmountEdit.setText(String.valueOf(payerDetails.get(0).getPayableAmount()));
        // The initial type is the first entry of paymentTypes, which is also the spinner's first
        // position.
        paymentTypeId = String.valueOf(paymentTypes.get(0).getPaymentTypeID());
        payerName = String.valueOf(payerDetails.get(0).getName());
        payerId = String.valueOf(payerDetails.get(0).getID());

        // Labels are copied in list order, so a spinner position is also an index into
        // paymentTypes.
        String[] paymentTypeNames = new String[paymentTypes.size()];
        for (int iterator = 0; iterator < paymentTypes.size(); iterator++) {
            paymentTypeNames[iterator] = paymentTypes.get(iterator).getPaymentType();
        }

        paymentTypeSpinner = (Spinner) findViewById(R.id.spinner2);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item,
                        paymentTypeNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentTypeSpinner.setAdapter(adapter);
        paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Scans every payer and applies each one whose payment type id equals the selected
                // type. If several match, the last one's values stay in the fields and ids. If
                // none match, nothing changes.
                for (int i = 0; i < payerDetails.size(); i++) {
                    if (payerDetails.get(i).getPaymentTypeID() == paymentTypes.get(pos).getPaymentTypeID()) {

                        String displayAmount;
                        // If formatting throws, the amount is shown through plain string
                        // concatenation instead.
                        try {
                            displayAmount = formater.format(payerDetails.get(i).getPayableAmount());
                        } catch (Exception e) {
                            displayAmount = "" + payerDetails.get(i).getPayableAmount();
                        }
                        dueAmountEdit.setText(displayAmount);
                        totalPayableEdit.setText(displayAmount);

                        paymentTypeId = String.valueOf(payerDetails.get(i).getPaymentTypeID());
                        payerName = String.valueOf(payerDetails.get(i).getName());
                        payerId = String.valueOf(payerDetails.get(i).getID());

                        // The due/partial choice is offered only when the selected payer allows
                        // partial payment. When it is not allowed, due mode is selected before the
                        // group is hidden.
                        if (!payerDetails.get(i).isPartialPaymentAllowed()) {
                            // Selects due mode and calls the handler directly, so the total is
                            // locked and reset to the due amount before the group is hidden.
                            // Otherwise a partial amount could remain in a field the user can no
                            // longer switch.
                            if (partialRadioButton.isChecked()) {
                                radioGroup.check(R.id.radioDueButton);
                                onRadioButtonClicked(dueRadioButton);
                            }
                            if (radioGroup.getVisibility() == View.VISIBLE) {
                                radioGroup.setVisibility(View.GONE);
                            }
                        } else {
                            if (radioGroup.getVisibility() == View.GONE) {
                                radioGroup.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    @Override
    public void activityLoaded() {

    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
    }

    /**
     * Acts only when the clicked button is now checked, and picks the branch by view id. Due mode
     * makes the total read-only and copies the due amount into it. Partial mode makes the total
     * editable, empties it, and focuses it so the soft keyboard opens.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radioDueButton:
                if (checked) {
                    totalPayableEdit.setLongClickable(false);
                    totalPayableEdit.setFocusableInTouchMode(false);
                    totalPayableEdit.setCursorVisible(false);
                    totalPayableEdit.setPressed(false);
                    totalPayableEdit.setFocusable(false);
                    final String amount = dueAmountEdit.getText().toString();
                    totalPayableEdit.setText(amount);
                }
                break;
            case R.id.radioPartialButton:
                if (checked) {
                    totalPayableEdit.setLongClickable(true);
                    totalPayableEdit.setFocusableInTouchMode(true);
                    totalPayableEdit.setCursorVisible(true);
                    totalPayableEdit.setPressed(true);
                    totalPayableEdit.setFocusable(true);
                    // Emptying the field makes the user type an amount, because the pay button
                    // rejects an empty total.
                    totalPayableEdit.setText("");

                    // Each partial selection installs a new listener in place of the previous one.
                    // The listener ignores the focused flag, so it also runs when focus is lost.
                    // The keyboard request is posted so that it runs after the focus change has
                    // been processed.
                    totalPayableEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean focused) {
                            totalPayableEdit.post(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(totalPayableEdit, InputMethodManager.SHOW_IMPLICIT);
                                }
                            });
                        }
                    });
                    totalPayableEdit.requestFocus();
                }
                break;
        }
    }

    /**
     * Stores the view it watches. The id switch below makes it act only when that view is the
     * total field.
     */
    class PayableTotalWatcher implements TextWatcher {
        View view;

        public PayableTotalWatcher(View v) {
            this.view = v;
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
                case R.id.editTextTotalPayable:
                    totalPayableLayout.setErrorEnabled(false);
                    break;
            }
        }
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
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    public int getView() {
        return R.layout.activity_fee_details;
    }

    /**
     * Only wires the pay button. All validation, confirmation and submission start from that
     * click.
     */
    @Override
    public void intializeEditableFields() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: an empty total (or a lone decimal point), then no due
                // amount while due mode is selected. Only then is the confirmation shown.
                if (totalPayableEdit.getText().toString().replace(".", "").isEmpty()) {
                    totalPayableLayout.setError(getAppropriateLangText("enterValidAmount"));
                } else if (Double.parseDouble(dueAmountEdit.getText().toString()) <= 0 && dueRadioButton.isChecked()) {
                    pop.showErrorDialog(FeeDetailsActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("noduefound"));
                } else {
                    new SweetAlertDialog(FeeDetailsActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getAppropriateLangText("confirmation"))
                            .setContentText(getAppropriateLangText("totalamt", totalPayableEdit.getText().toString()))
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
                                    // The text is parsed for the balance comparison, but the
                                    // unparsed text is what gets sent.
                                    String payAmount = totalPayableEdit.getText().toString();
                                    final Double amount = Double.parseDouble(payAmount);
                                    final Double balance = gv.getWalletBalance();
                                    // Proceeds only when the amount does not exceed the wallet
                                    // balance held in gv. Otherwise the shortfall is offered as an
                                    // amount to load.
                                    if (amount <= balance) {
                                        Double txnLimit = 0.0;
                                        // An unparseable threshold becomes 0.0, so any positive
                                        // amount then exceeds it and needs a TPIN when TPIN is
                                        // active.
                                        try {
                                            txnLimit = Double.parseDouble(gv.getTpinThresholdAmount());
                                        } catch (NumberFormatException nfex) {
                                            txnLimit = 0.0;
                                        }
                                        // A TPIN is requested only when the status is "1", TPIN is
                                        // enabled, and the amount is strictly above the threshold.
                                        // For example, with a threshold of 500, an amount of 500
                                        // skips the TPIN and 500.01 does not.
                                        if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && amount > txnLimit) {
                                            final androidx.appcompat.app.AlertDialog dialog = getTPINFromUser(FeeDetailsActivity.this, getAppropriateLangText("PayConfirmation", "" + payAmount));
                                            // The TPIN button and field fields are used as set by
                                            // getTPINFromUser. Their listeners are attached after
                                            // the dialog is built and before it is shown.
                                            btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                    // Only a trimmed four-character entry is accepted.
                                                    // Otherwise the dialog stays open with an error and
                                                    // focus returns to the field.
                                                    if (pop.getTrimmedEditText(et_tpin_utility_confirmTpin).length() != 4) {
                                                        input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                                        et_tpin_utility_confirmTpin.requestFocus();
                                                    } else {
                                                        dialog.dismiss();
                                                        final String tpin = pop.getTrimmedEditText(et_tpin_utility_confirmTpin);
                                                        String amount = totalPayableEdit.getText().toString();

                                                        submitPayment(merchantId, paymentTypeId, payerId, amount, payerName, "Payerslist", tpin);
                                                    }
                                                }
                                            });
                                            btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.show();
                                        } else {
                                            // No TPIN is needed, so the payment is sent with an
                                            // empty TPIN value.
                                            submitPayment(merchantId, paymentTypeId, payerId, payAmount, payerName, "Payerslist", "");
                                        }
                                    } else {
                                        // Rounds the shortfall up to a whole unit: an amount of
                                        // 120.25 against a balance of 100 gives ceil(20.25) = 21.
                                        int needToLoad = (int) StrictMath.ceil(amount - balance);
                                        pop.showInsufficientBalanceDialog(FeeDetailsActivity.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getLoadMoneyDetails(), needToLoad);
                                    }
                                    // Closes the confirmation on every path. By this point the
                                    // TPIN dialog or the balance dialog has already been created
                                    // or shown.
                                    sweetAlertDialog.dismiss();
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * Appends children to TA after getFullyFormedDoc builds the document, and the order here is
     * the order of the request body. Every null string argument except tpin becomes empty text.
     */
    public void submitPayment(String Merchant_id, String paymentTypeid, String payerid, String payAmt, String payName, String type, String tpin) {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "GetTAConnect_Payment");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element merchantId = doc.createElement("Merchant_ID");
        merchantId.appendChild(doc.createTextNode(Merchant_id != null ? Merchant_id : ""));
        TA.appendChild(merchantId);

        Element paymentTypeID = doc.createElement("PaymentTypeID");
        paymentTypeID.appendChild(doc.createTextNode(paymentTypeid != null ? paymentTypeid : ""));
        TA.appendChild(paymentTypeID);

        Element payerID = doc.createElement("PayerID");
        payerID.appendChild(doc.createTextNode(payerid != null ? payerid : ""));
        TA.appendChild(payerID);

        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(payAmt != null ? payAmt : ""));
        TA.appendChild(Amount);

        Element Name = doc.createElement("Name");
        Name.appendChild(doc.createTextNode(payName != null ? payName : ""));
        TA.appendChild(Name);

        Element TPIN = doc.createElement("TPIN");
        // Both callers pass a string here: either the entered TPIN or an empty one.
        TPIN.appendChild(doc.createTextNode(tpin));
        TA.appendChild(TPIN);

        Element Platform = doc.createElement("Platform");
        Platform.appendChild(doc.createTextNode("2"));
        TA.appendChild(Platform);

        Element SessionID = doc.createElement("SessionID");
        SessionID.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionID);

        Element orderID = doc.createElement("OrderID");
        // A fresh order id is generated on every call, so each submit is sent with its own id.
        orderID.appendChild(doc.createTextNode(pop.generateTransactionId(this)));
        TA.appendChild(orderID);

        Element narrationDetails = doc.createElement("Narration");
        narrationDetails.appendChild(doc.createTextNode(type != null ? type : ""));
        TA.appendChild(narrationDetails);

        Element dateTime = doc.createElement("Date");
        dateTime.appendChild(doc.createTextNode(gv.getCurrentDateTime()));
        TA.appendChild(dateTime);

        //Generating String Form of the XML to be send to the server
        String normalRequest = formNormalRequest(doc);

        //Forming the final request
        String finalRequestString = formFinalRequest(normalRequest);

        //Sending the final request
        VolleyCallBackRequest volleyFinalRequest = new VolleyCallBackRequest(finalRequestString, normalRequest, this);
        // processType 0 is treated as success and any other value as failure. Both paths parse the
        // reply as JSON.
        volleyFinalRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    if (processType == 0) {
                        // The balance is refreshed before the reply is parsed, so the refresh runs
                        // even if parsing then fails.
                        callBalanceEnquiry(FeeDetailsActivity.this);
                        JSONObject responseXML = new JSONObject(response);
                        // getString throws if Response_Code is missing, which sends control to the
                        // catch block and skips the success alert.
                        responseXML.getString("Response_Code");
                        String message = responseXML.getString("Message");
                        // The success alert shows the server's Message and navigates to
                        // TAConnectActivity.
                        pop.showNavigateAlert(FeeDetailsActivity.this, pop.getLocalizedString("success", FeeDetailsActivity.this), message, TAConnectActivity.class, false);
                    } else {
                        JSONObject responseJSON = new JSONObject(response);
                        pop.showFinishDialog(FeeDetailsActivity.this, "Oops!!", responseJSON.get("Message").toString(), false);
                    }
                } catch (Exception e) {
                    // A parse failure is only printed, so no dialog is shown for that reply.
                    e.printStackTrace();
                }
            }
        });
    }
}
