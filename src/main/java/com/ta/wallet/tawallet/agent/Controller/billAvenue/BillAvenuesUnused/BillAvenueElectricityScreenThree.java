/*
 * Shows a fetched electricity bill, lets the agent pick an optional amount option, and pays it
 * from the wallet after confirmation. On load, parsePreviousIntentData reads the intent extras and
 * the bill JSON, draws key/value rows, sets the fixed payable amount and fills the spinner from
 * Base64-encoded option XML. The proceed button wraps the chosen option in Base64 XML and calls
 * checkBalanceTPINAndMakePayment, which checks the amount and the balance and then asks for a TPIN
 * or a plain confirmation. createBA_BillPaymentRequest then builds and sends the payment XML, and
 * a successful reply triggers the emailed summary. The payableAmount field, written only by
 * updateEditTextValueDisableEditText, links the shown amount to the balance check.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused;

import android.graphics.Typeface;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BABillResponseObject;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.XmlHelper;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BillAvenueElectricityScreenThree extends AgentBaseActivity {

    private CardView cardView;
    private LinearLayout rootLayout;
    private TextInputLayout amountInputLayout;
    private EditText amountEditText;
    private Spinner paymentTypeSpinner;
    CustomAppCompatButton proceedButton;
    /**
     * Filled by Gson in parsePreviousIntentData and read again when the button is clicked; if
     * parsing failed it stays null, and the click handler's catch shows a toast instead of paying.
     */
    BABillResponseObject billResponse;
    /**
     * optional1Value and optional2Value are copied from the intent extras and sent as Optional1
     * and Optional2 of the payment request.
     */
    String optional1Value = "";
    String optional2Value = "";
    String billerName="";
    /**
     * spKeyValue and billerId are both taken from the same "spKeyValue" extra; the first becomes
     * the SpKey tag and the second appears in the email summary.
     */
    String spKeyValue = "";
    String accountNumber="";
    /**
     * Always equal to the amount last written into the disabled edit text;
     * checkBalanceTPINAndMakePayment parses it, so an empty or non-numeric value throws
     * NumberFormatException back to the button's catch.
     */
    String payableAmount="";
    String billerNameDisplay="";
    String billerId = "";


    /**
     * Checks run in a fixed order: non-positive amount, then wallet balance, then whether a TPIN
     * is needed. Only after all three does a dialog lead to createBA_BillPaymentRequest, so no
     * request is sent for a zero bill or an unaffordable one.
     */
    private void checkBalanceTPINAndMakePayment(final String optional1, final String optional2, final String optional3, final String optional4, final String optional5, final String spKey, final String orderId, final String tpin) {
        final Double balance = gv.getBalance();
        final Double payable = Double.parseDouble(payableAmount);

        // A bill amount of 0 or less means nothing is due, so the noDues alert is shown and no
        // dialog opens.
        if (payable <= 0){
            pop.showAlertDialog(BillAvenueElectricityScreenThree.this,getAppropriateLangText("oops"),getAppropriateLangText("noDues"));
            return;
        }

        if (!(payable <= balance)){
            // The shortfall is rounded up to whole rupees for the top-up dialog; for example,
            // payable 250.40 with balance 100.00 gives 150.40, shown as 151.
            int shortfall = (int)(Math.ceil(payable - balance));
            pop.showInsufficientBalanceDialog(BillAvenueElectricityScreenThree.this,getAppropriateLangText("oops")+"\n"+getAppropriateLangText("insufficientBalance"),gv.getTopUpInfo(),shortfall);
            return;
        }

        Double tpinAmount = 0.0;
        // An unparseable threshold falls back to 0.0, so every positive payable amount then counts
        // as above the threshold.
        try {
            tpinAmount = Double.parseDouble(gv.getTpinThresholdAmount());
        } catch (NumberFormatException r){
            tpinAmount = 0.0;
        }
        // checking here if tpin needs to be checked here depending upon the value of tpin check
        if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && payable > tpinAmount){
            final AlertDialog dialog = getTPINFromUser(BillAvenueElectricityScreenThree.this,"Payable Amount: ₹"+payableAmount);
            // The listeners are attached to the inherited TPIN dialog buttons after
            // getTPINFromUser returns and before show(), so a tap always finds a handler.
            btn_tpin_utility_confirm_button.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The TPIN must be exactly 4 characters; otherwise the field shows an error,
                    // takes focus, and the dialog stays open for another try.
                    if (pop.getTextValue(et_tpin_utility_confirmTpin).length()!=4){
                        input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                        et_tpin_utility_confirmTpin.requestFocus();
                        return;
                    }
                    dialog.dismiss();
                    String finalTPIN = pop.getTextValue(et_tpin_utility_confirmTpin);
                    createBA_BillPaymentRequest(optional1,optional2,optional3,optional4,optional5,spKey,orderId,finalTPIN);
                }
            });
            btn_tpin_utility_cancel_button.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {

            // Without a TPIN requirement the agent still confirms the amount, and the request is
            // sent with an empty TPIN.
            SweetAlertDialog  customDialog =  new SweetAlertDialog(BillAvenueElectricityScreenThree.this,SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getAppropriateLangText("areYouSure"))
                    .setContentText("Payable Amount: ₹"+payableAmount)
                    .setCancelText(getAppropriateLangText("noCancel"))
                    .setConfirmText(getAppropriateLangText("yesDoIt"))
                    .showCancelButton(true)
                    .setCancelClickListener(null)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            String finalTPIN = "";
                            createBA_BillPaymentRequest(optional1,optional2,optional3,optional4,optional5,spKey,orderId,finalTPIN);
                        }
                    });

            customDialog.show();
        }


    }

    /**
     * Builds the Ipay_Payment_New XML with a fixed set of child tags in a fixed order, then sends
     * it and handles the reply in the callback. Amount is read from the edit text, which
     * updateEditTextValueDisableEditText keeps equal to payableAmount, so the sent amount matches
     * the one checked against the balance.
     */
    private void createBA_BillPaymentRequest(String optional1, String optional2, String optional3, String optional4, String optional5, String spKey, String orderId, String tpin) {
        Document document = getFullyFormedDoc();
        // The "type" attribute together with the BA_BBPS_PAYMENT RequestType tag names this
        // request as a bill payment.
        TA.setAttribute("type", "Ipay_Payment_New");

        Element machine_Id = document.createElement("Machine_Id");
        machine_Id.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_Id);

        Element Mobile_num = document.createElement("Mobile_num");
        Mobile_num.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = document.createElement("Session_Id");
        Session_Id.appendChild(document.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = document.createElement("Date");
        Date.appendChild(document.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        Element Order_Id = document.createElement("Order_Id");
        Order_Id.appendChild(document.createTextNode(orderId));
        TA.appendChild(Order_Id);

        Element TPIN = document.createElement("TPIN");
        TPIN.appendChild(document.createTextNode(tpin));
        TA.appendChild(TPIN);

        Element RequestType = document.createElement("RequestType");
        RequestType.appendChild(document.createTextNode("BA_BBPS_PAYMENT"));
        TA.appendChild(RequestType);

        Element Paytype = document.createElement("Paytype");
        Paytype.appendChild(document.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        // RewardPoints, Narration, Optional6, Optional7 and IsBillFetch are always sent as empty
        // text nodes.
        Element RewardPoints = document.createElement("RewardPoints");
        RewardPoints.appendChild(document.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = document.createElement("Narration");
        Narration.appendChild(document.createTextNode(""));
        TA.appendChild(Narration);

        Element ac_m = document.createElement("Account_num");
        ac_m.appendChild(document.createTextNode(accountNumber));
        TA.appendChild(ac_m);

        Element SpKey = document.createElement("SpKey");
        SpKey.appendChild(document.createTextNode(spKey));
        TA.appendChild(SpKey);

        Element Amount = document.createElement("Amount");
        Amount.appendChild(document.createTextNode(amountEditText.getText().toString()));
        TA.appendChild(Amount);

        Element LatLong = document.createElement("Location");
        LatLong.appendChild(document.createTextNode(gv.getLocation()));
        TA.appendChild(LatLong);

        // Optional1 to Optional5 carry, in order, the two intent values, the literal "true", the
        // raw biller response info and the Base64 amount-tag XML passed in by proceedButtonAction.
        Element optional1Opt = document.createElement("Optional1");
        optional1Opt.appendChild(document.createTextNode(optional1));
        TA.appendChild(optional1Opt);

        Element optional2Opt = document.createElement("Optional2");
        optional2Opt.appendChild(document.createTextNode(optional2));
        TA.appendChild(optional2Opt);

        Element optional3Opt = document.createElement("Optional3");
        optional3Opt.appendChild(document.createTextNode(optional3));
        TA.appendChild(optional3Opt);

        Element optional4Opt = document.createElement("Optional4");
        optional4Opt.appendChild(document.createTextNode(optional4));
        TA.appendChild(optional4Opt);

        Element optional5Opt = document.createElement("Optional5");
        optional5Opt.appendChild(document.createTextNode(optional5));
        TA.appendChild(optional5Opt);

        Element optional6Opt = document.createElement("Optional6");
        optional6Opt.appendChild(document.createTextNode(""));
        TA.appendChild(optional6Opt);

        Element optional7Opt = document.createElement("Optional7");
        optional7Opt.appendChild(document.createTextNode(""));
        TA.appendChild(optional7Opt);

        Element IsBillFetch = document.createElement("IsBillFetch");
        IsBillFetch.appendChild(document.createTextNode(""));
        TA.appendChild(IsBillFetch);

        // The plain request and its final wrapped form are both handed to VolleyCallBackRequest;
        // the reply arrives asynchronously in processFinalResponse.
        String requestToSend = formNormalRequest(document);
        String finalRequest = formFinalRequest(requestToSend);
        new VolleyCallBackRequest(finalRequest, requestToSend, BillAvenueElectricityScreenThree.this).sendRequest(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject responseData = new JSONObject(response);
                    // "Message" is read before processType is checked. A response without it,
                    // or one that isn't JSON, shows the generic "service not available" alert even
                    // when processType is 0.
                    String message = responseData.getString("Message");
                    // processType 0 is success. The emailed summary is sent first, then the success
                    // screen returns to BillAvenueElectricityScreenOne.
                    if (processType == 0) {
                        formEmailAPIRequestAndSendToSwitch(responseData,message);
                        pop.showSuccessAndLaunch(BillAvenueElectricityScreenThree.this,getAppropriateLangText("success"), message,BillAvenueElectricityScreenOne.class,false);

                    } else {
                        // A non-zero processType shows the server's own Message text, and the
                        // agent stays on this screen.
                        pop.showAlertDialog(BillAvenueElectricityScreenThree.this,getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showAlertDialog(BillAvenueElectricityScreenThree.this,getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }

    /**
     * Draws one bill row as three equal-width text views, key, a colon and the value: each has
     * width 0 and weight 1 inside a weight sum of 3. Rows appear in the order the calls are made.
     */
    private void createDynamicTextILAndAddToLL(String key, String value) {
        CustomTextView tvKey = new CustomTextView(this);
        CustomTextView tvSeparator = new CustomTextView(this);
        CustomTextView tvValue = new CustomTextView(this);

        LinearLayout linearLayout = new LinearLayout(BillAvenueElectricityScreenThree.this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setWeightSum(3.0f);
        linearLayout.setPadding(3, 3, 3, 3);

        LinearLayout.LayoutParams linearLayoutData = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout.LayoutParams linearLayoutDataEnclosing = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutDataEnclosing.setMargins(0, 25, 25, 0);
        tvKey.setLayoutParams(linearLayoutData);
        tvKey.setText(key);
        tvKey.setTextColor(getResources().getColor(R.color.primary));
        tvKey.setTypeface(null, Typeface.BOLD);
        tvKey.setGravity(Gravity.LEFT);
        tvKey.setTextSize(13);
        tvSeparator.setLayoutParams(linearLayoutData);
        tvSeparator.setText(":");
        tvSeparator.setGravity(Gravity.CENTER);
        tvSeparator.setTypeface(null, Typeface.BOLD);
        tvSeparator.setTextSize(13);
        tvValue.setLayoutParams(linearLayoutData);
        tvValue.setText(value);
        tvValue.setTypeface(null, Typeface.BOLD);
        tvValue.setGravity(Gravity.RIGHT);
        tvValue.setTextSize(13);
        linearLayout.setLayoutParams(linearLayoutDataEnclosing);
        linearLayout.addView(tvKey);
        linearLayout.addView(tvSeparator);
        linearLayout.addView(tvValue);

        // The row is appended to rootLayout through addLinearyLayoutToLinearLayout, which sets new
        // layout params before adding it.
        addLinearyLayoutToLinearLayout(linearLayout);
    }


    /**
     * Collects receipt fields from the payment reply, joins them into one "|$|"-separated text of
     * "label:value" pairs, Base64-encodes it and passes it with the order id and subject to
     * callBalanceAndSendEmailToUser. Each field is read in its own try, so one missing key does
     * not stop the others.
     */
    private void formEmailAPIRequestAndSendToSwitch(JSONObject billReplyFromPostRequest, String message) {

        String ResponseReason;
        String txnRefId;
        String ApprovalRefNumber;
        String TxnRespType;
        String CustConvFee;
        String RespAmount;
        String RespBillDate;
        String RespBillNumber;
        String RespBillPeriod;
        String RespCustomerName;
        String RespDueDate;
        String SMSTemplate;
        String OrderIdEmail;

        try {
            // org.json getString throws when the key is missing, so the catch is what turns an
            // absent field into an empty string.
            if (billReplyFromPostRequest.getString("responseReason")!=null)
                ResponseReason = billReplyFromPostRequest.getString("responseReason");
            else
                ResponseReason="";
        } catch (Exception e){
            ResponseReason = "";
        }

        try {
            if (billReplyFromPostRequest.getString("txnRefId")!=null)
                txnRefId = billReplyFromPostRequest.getString("txnRefId");
            else
                txnRefId="";
        } catch (Exception e){
            txnRefId = "";
        }

        try {
            if (billReplyFromPostRequest.getString("approvalRefNumber")!=null)
                ApprovalRefNumber = billReplyFromPostRequest.getString("approvalRefNumber");
            else
                ApprovalRefNumber="";
        } catch (Exception e){
            ApprovalRefNumber = "";
        }

        try {
            if (billReplyFromPostRequest.getString("txnRespType")!=null)
                TxnRespType = billReplyFromPostRequest.getString("txnRespType");
        } catch (Exception e){
        }

        try {
            if (billReplyFromPostRequest.getString("CustConvFee")!=null)
                CustConvFee = billReplyFromPostRequest.getString("CustConvFee");
            else
                CustConvFee="";
        } catch (Exception e){
            CustConvFee = "";
        }

        try {
            if (billReplyFromPostRequest.getString("RespAmount")!=null)
                RespAmount = billReplyFromPostRequest.getString("RespAmount");
            else
                RespAmount="";
        } catch (Exception e){
            RespAmount = "";
        }

        try {
            if (billReplyFromPostRequest.getString("RespBillDate")!=null)
                RespBillDate = billReplyFromPostRequest.getString("RespBillDate");
            else
                RespBillDate="";
        } catch (Exception e){
            RespBillDate = "";
        }

        try {
            if (billReplyFromPostRequest.getString("RespBillNumber")!=null)
                RespBillNumber = billReplyFromPostRequest.getString("RespBillNumber");
            else
                RespBillNumber="";
        } catch (Exception e){
            RespBillNumber = "";
        }

        try {
            if (billReplyFromPostRequest.getString("RespBillPeriod")!=null)
                RespBillPeriod = billReplyFromPostRequest.getString("RespBillPeriod");
            else
                RespBillPeriod="";
        } catch (Exception e){
            RespBillPeriod = "";
        }

        try {
            if (billReplyFromPostRequest.getString("RespCustomerName")!=null)
                RespCustomerName = billReplyFromPostRequest.getString("RespCustomerName");
            else
                RespCustomerName="";
        } catch (Exception e){
            RespCustomerName = "";
        }


        try {
            if (billReplyFromPostRequest.getString("RespDueDate")!=null)
                RespDueDate = billReplyFromPostRequest.getString("RespDueDate");
            else
                RespDueDate="";
        } catch (Exception e){
            RespDueDate = "";
        }

        try {
            if (billReplyFromPostRequest.getString("SMSTemplate")!=null)
                SMSTemplate = billReplyFromPostRequest.getString("SMSTemplate");
        } catch (Exception e){
        }

        try {
            // The order id for the email comes from the reply's OrderId key, not from the bill
            // response used in the request.
            if (billReplyFromPostRequest.getString("OrderId")!=null)
                OrderIdEmail = billReplyFromPostRequest.getString("OrderId");
            else
                OrderIdEmail = "";
        } catch (Exception e){
            OrderIdEmail="";
        }

        // The subject joins the localized app name and title with the biller display name taken
        // from the intent.
        String subject = getAppropriateLangText("app_name")+" : "+getAppropriateLangText("transactionDetailsOf")+" "+billerNameDisplay;
        // The timestamp is this device's current local time, written with a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String currentDateTimeString = sdf.format(new Date());

        // Fields are separated by the literal "|$|", so a value containing that sequence would
        // split its entry in two.
        String data = "Service Category :Electricity Bill Payment|$|Transaction ID :"+txnRefId+"|$|" +
                "Biller ID :"+billerId+"|$|" +
                "Biller Name :"+billerNameDisplay+"|$|" +
                "Customer Name:"+RespCustomerName+"|$|" +
                "Customer Number :"+gv.getMobileNumber()+"|$|" +
                "Bill Date:"+RespBillDate+"|$|" +
                "Bill Period:"+RespBillPeriod+"|$|" +
                "Bill Number:"+RespBillNumber+"|$|" +
                "Due Date:"+RespDueDate+"|$|" +
                "Bill Amount:"+RespAmount+"|$|" +
                "CCF + Tax(es):"+CustConvFee+"|$|" +
                "Total Amount:"+RespAmount+"|$|" +
                "Transaction Date and Time:"+currentDateTimeString+"|$|" +
                "Initiating Channel:Agent|$|" +
                "Payment Mode:Wallet|$|" +
                "Approval Number:"+ApprovalRefNumber+"|$|" +
                "Transaction Status:"+ResponseReason;

        // The summary is UTF-8 encoded before Base64 so names with non-ASCII characters survive
        // the transfer.
        String dataEncoded = Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8),Base64.DEFAULT);
        callBalanceAndSendEmailToUser(OrderIdEmail,"Electricity Bill Payment",message,dataEncoded,subject);

    }

    /**
     * Fills the spinner with a prompt at position 0 followed by the option names. keys and
     * billValues are taken from the same unchanged HashMap, so they iterate in matching order, and
     * spinner position p maps to billValues at p - 1. Options appear in the map's order, not the
     * XML order.
     */
    private void insertValuesIntoSpinner(HashMap<String, String> values, String billAmount) {
        ArrayList<String> spinnerValues = new ArrayList<>();
        spinnerValues.add("Select Amount Options (Optional)");
        ArrayList<String> keys = new ArrayList<>(values.keySet());
        List<String> billValues = new ArrayList<>(values.values());

        for (int i = 0; i < keys.size(); i++) {
            spinnerValues.add(keys.get(i).toString());
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(BillAvenueElectricityScreenThree.this, R.layout.spinner_layout, spinnerValues);
        paymentTypeSpinner.setAdapter(spinnerArrayAdapter);

        paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The prompt restores the bill's own amount, so returning to position 0 undoes any
                // earlier option choice.
                if (position == 0) {
                    updateEditTextValueDisableEditText(billAmount);
                } else {
                    try {
                        // Option values are in hundredths and are divided by 100 before
                        // formatting; for example "12345" becomes 123.45.
                        updateEditTextValueDisableEditText(formater.format((Double.parseDouble(billValues.get(position - 1).toString()) / 100)));
                    } catch (Exception e) {
                        // A value that does not parse resets the spinner to the prompt and tells
                        // the agent to pay the normal amount.
                        paymentTypeSpinner.setSelection(0);
                        showToast("Something went wrong..Please go with Normal Payment option");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Reads the extras from the earlier bill-fetch screen, turns the bill JSON into
     * BABillResponseObject, draws the fixed rows and prepares the amount. Any exception, such as a
     * missing responseData extra or a missing amountOptions value, shows a toast that includes the
     * exception, and the screen stays open with whatever was drawn so far.
     */
    private void parsePreviousIntentData() {

        if (getIntent() != null) {

            try {
                String responseData = getIntent().getStringExtra("responseData");
                billerName = getIntent().getStringExtra("billerName");
                spKeyValue = billerId = getIntent().getStringExtra("spKeyValue");
                billerNameDisplay = billerName;
                accountNumber = getIntent().getStringExtra("accountNum");
                optional1Value = getIntent().getStringExtra("optional1");
                optional2Value = getIntent().getStringExtra("optional2");
                // Parsing into a JSONObject first makes non-object JSON fail here, before Gson
                // maps the text onto BABillResponseObject.
                JSONObject billReplyFromPostRequest = new JSONObject(responseData);

                Type type = new TypeToken<BABillResponseObject>() {
                }.getType();
                billResponse = new Gson().fromJson(billReplyFromPostRequest.toString(), type);

                createDynamicTextILAndAddToLL("Customer Name", billResponse.getCustomerName());
                createDynamicTextILAndAddToLL("Customer Mobile", gv.getMobileNumber());
                createDynamicTextILAndAddToLL("Biller Name", billerName);
                createDynamicTextILAndAddToLL("Bill Number", billResponse.getBillNumber());
                createDynamicTextILAndAddToLL("Bill Period", billResponse.getBillPeriod());
                createDynamicTextILAndAddToLL("Bill Date", billResponse.getBillDate());
                createDynamicTextILAndAddToLL("Due Date", billResponse.getDueDate());
                createDynamicTextILAndAddToLL("Payment Channel", "Agent");
                createDynamicTextILAndAddToLL("Payment Mode", "Wallet");
                createDynamicTextILAndAddToLL("Due Amount", billResponse.getBillAmount());

                // The bill amount is set before the spinner is built; the spinner's prompt
                // position later sets the same value.
                updateEditTextValueDisableEditText(billResponse.getBillAmount());
                DecodeBase64ParseXmlAndAddValuesToSpinner(billResponse.getAmountOptions(), billResponse.getBillAmount());

            } catch (Exception e) {
                showToast("Something went wrong..Please try later " + e);
            }
        } else {
            showToast("Something went wrong..Please try later");
            finish();
        }


    }

    /**
     * The edit text is always disabled, so the amount can change only through this method: from
     * the bill amount or a spinner option. It writes the text and payableAmount together so the
     * two stay equal.
     */
    private void updateEditTextValueDisableEditText(String amount) {

        amountEditText.setText(amount);
        payableAmount = amount;
        amountEditText.setEnabled(false);
        amountEditText.setTextColor(getResources().getColor(R.color.primary_text));
    }


    /**
     * Decodes the Base64 option list to UTF-8 XML and maps each "option" element's amountName to
     * its amountValue. If two options share a name, the later one replaces the earlier one, so the
     * spinner shows each name once. A null input throws, and parsePreviousIntentData's catch
     * handles it.
     */
    public void DecodeBase64ParseXmlAndAddValuesToSpinner(String responseData, String billAmount) {
        byte[] decoded = Base64.decode(responseData.getBytes(), Base64.DEFAULT);
        String strData = new String(decoded, StandardCharsets.UTF_8);

        XmlHelper xmlHelper = new XmlHelper();

        NodeList nl = xmlHelper.parseXml(strData).getElementsByTagName("option");

        HashMap<String, String> amountOptionsMap = new HashMap<>();

        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            String optionName = xmlHelper.getValue(e, "amountName");
            String optionValue = xmlHelper.getValue(e, "amountValue");

            amountOptionsMap.put(optionName, optionValue);
        }

        insertValuesIntoSpinner(amountOptionsMap, billAmount);
    }


    /**
     * Parses the intent before wiring the button. The button reads billResponse only when clicked,
     * so a failed parse shows up as a toast on click, not as a crash here.
     */
    @Override
    public void activityLoaded() {

        parsePreviousIntentData();

        proceedButtonAction();

    }

    /**
     * Forces a match-parent width and wrap-content height on the row, then appends it at the end
     * of rootLayout.
     */
    public void addLinearyLayoutToLinearLayout(LinearLayout linearLayout) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        rootLayout.addView(linearLayout);
    }


    /**
     * Every field used by the parsing and button code is looked up here, so it must run before
     * activityLoaded.
     */
    @Override
    public void findViews() {

        cardView = (CardView) findViewById(R.id.cardView2);
        rootLayout = (LinearLayout) findViewById(R.id.llRootView);
        amountInputLayout = (TextInputLayout) findViewById(R.id.textInputLayoutAmount);
        amountEditText = (EditText) findViewById(R.id.editTextAmount);
        paymentTypeSpinner = (Spinner) findViewById(R.id.spPaymentTypes);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.btnProceedBillPay);

    }

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen3;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("electricity");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }


    @Override
    public void intializeEditableFields() {
    }


    /**
     * Going back asks for confirmation and then starts MainActivity as the root activity, not the
     * previous bill screen.
     */
    @Override
    public void onBackPressed() {
        SweetAlertDialog  customDialog =  new SweetAlertDialog(BillAvenueElectricityScreenThree.this,SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("areYouSure"))
                .setContentText(getAppropriateLangText("wantToGoHomePage"))
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        launchAsRootActivity(MainActivity.class);
                    }
                });

        customDialog.show();
    }

    // to add the icon in the app bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    /**
     * The toolbar home button goes through onBackPressed so it asks the same confirmation; every
     * other item is reported as handled without doing anything.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id =item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return true;
    }

    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa!=null)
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
        if (sa!=null)
            sa.dismiss();
    }
    /**
     * On click, builds the amount-tag XML and starts the payment checks. With an option chosen,
     * the tag holds the option name and the amount in hundredths as a double; for example, an edit
     * text of "123.45" gives 12345.0, written as "12345.0". With the prompt selected, an empty
     * amountTags element is sent. Both forms are Base64-encoded.
     */
    private void proceedButtonAction() {

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    try {
                        String unParsedData = billResponse.getBillerResponseInfo();
                        String amountTaggedData = Base64.encodeToString(
                                    (paymentTypeSpinner.getSelectedItemPosition() != 0 ?
                                            "<amountTags><amountTag>"
                                                    +paymentTypeSpinner.getSelectedItem().toString()
                                                    + "</amountTag><value>"
                                                    + ((double) Math.round(Double.parseDouble(amountEditText.getText().toString()) * 100 ))
                                                    + "</value> </amountTags>"
                                            :
                                            "<amountTags></amountTags>")
                                            .getBytes(StandardCharsets.UTF_8)
                                    ,Base64.DEFAULT);

                        // The biller response info goes unchanged as Optional4, the encoded tags
                        // as Optional5, and the order id from the fetched bill. Any exception in
                        // this chain, including a null billResponse or a non-numeric amount, ends
                        // in the toast below.
                        checkBalanceTPINAndMakePayment(optional1Value, optional2Value,"true" ,unParsedData, amountTaggedData, spKeyValue, billResponse.getOrderId(),"");
                    } catch (Exception E) {
                        showToast("Something went wrong..Please try later");
                    }
            }
        });

    }

}
