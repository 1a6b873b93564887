/*
 * Displays a fetched landline bill as label-value rows, lets the agent optionally pick one of the
 * biller's amount options, and pays the bill from the wallet. activityLoaded first reads the
 * intent extras into the fields, builds the rows and fills the spinner, and only then wires the
 * proceed button, whose handler needs billResponse to be set. The proceed handler builds Base64
 * amount tags. checkBalanceTPINAndMakePayment compares the amount with the wallet balance and asks
 * for a TPIN or a plain confirmation, then createBA_BillPaymentRequest sends the XML request. On a
 * success response a receipt email request is built from the response fields before the success
 * dialog returns to screen one.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused;

import android.app.Dialog;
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

// Shows the fetched landline bill details and lets the agent pay it from the wallet
public class BillAvenueLandlineScreenThree extends AgentBaseActivity {
    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen3;
    }

    /**
     * Copied from the previous screen's extras and sent unchanged as Optional1 and Optional2 of
     * the payment request; empty until parsePreviousIntentData runs, and null if those extras are
     * absent.
     */
    String optional1="",optional2="";
    @Override
    public void findViews() {
        // Every view is looked up by id here; rootLayout is the container that later receives the
        // dynamically built bill rows.
        cardView=findViewById(R.id.cardView2);
        rootLayout=findViewById(R.id.llRootView);
        amountInputLayout=findViewById(R.id.textInputLayoutAmount);
        amountEditText=findViewById(R.id.editTextAmount);
        paymentTypeSpinner=findViewById(R.id.spPaymentTypes);
        proceedButton=findViewById(R.id.btnProceedBillPay);
    }

    private CardView cardView;
    private LinearLayout rootLayout;
    private TextInputLayout amountInputLayout;
    private EditText amountEditText;
    private Spinner paymentTypeSpinner;
    CustomAppCompatButton proceedButton;
    /**
     * Bill fetched on an earlier screen and deserialized from the responseData extra; it stays
     * null if that parse fails, which makes the proceed handler throw and show its generic toast.
     */
    BABillResponseObject billResponse;
    /**
     * Filled by parsePreviousIntentData. After loading, billAmount is rewritten together with the
     * amount field on every spinner change, so it matches the amount on screen and is the value
     * checked against the balance.
     */
    String  billerName="",spKey="",accountNumber="",billAmount="",billerDisplayName="",billerId="";

    @Override
    public void intializeEditableFields() {
    }

    @Override
    public void activityLoaded() {
        // Order matters: the button handler reads billResponse, the spinner and billAmount, and
        // the parse step sets all of them up.
        parsePreviousIntentData();
        proceedButtonAction();
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("landline");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item is reported as handled by returning true; only the toolbar home arrow does
        // anything, and it goes through the same leave-confirmation as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never simply closes this screen; confirming
        // restarts MainActivity as root, while cancelling leaves the agent here.
        new SweetAlertDialog(BillAvenueLandlineScreenThree.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getAppropriateLangText("areYouSure"))
                .setContentText(getAppropriateLangText("wantToGoHomePage"))
                .setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt"))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        launchAsRootActivity(MainActivity.class);
                    }
                })
                .show();
    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        // The dialog field is copied to a local, null-checked and dismissed on both pause and stop
        // so it is not left showing over a screen that is going away.
        Dialog sa = this.sa;
        if (sa != null) {
            sa.dismiss();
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
        Dialog sa = this.sa;
        if (sa != null) {
            sa.dismiss();
        }
    }

    private void proceedButtonAction(){
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    String amountTags = "";
                    // The biller response info string from the fetched bill is sent as Optional4
                    // without change.
                    String optional4 = billResponse.getBillerResponseInfo();


                    if (paymentTypeSpinner.getSelectedItemPosition() > 0) {
                        // Position 0 is the placeholder row, so any real option sends one amount
                        // tag. Its value is the field amount times 100 (rupees to paise), so
                        // 250.50 goes out as 25050.0, rounded to whole paise, since a double is
                        // concatenated.
                        amountTags = "<amountTags><amountTag>" + paymentTypeSpinner.getSelectedItem().toString() +
                                "</amountTag><value>" + (double) Math.round(Double.parseDouble(amountEditText.getText().toString()) * 100) + "</value>" +
                                " </amountTags>";
                    } else {
                        amountTags = "<amountTags></amountTags>";
                    }

                    // Base64.DEFAULT wraps output at 76 characters and ends it with a newline, and
                    // the encoded tags go into Optional5 in that form. With no option picked, the
                    // empty amountTags pair is still encoded and sent.
                    String optional5 = Base64.encodeToString(amountTags.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                    // "true" becomes Optional3 and the TPIN starts empty here; the balance check
                    // fills it in only when it asks the user for one. A non-numeric amount or a
                    // null billResponse lands in the catch below.
                    checkBalanceTPINAndMakePayment(optional1,optional2,"true",optional4,optional5,spKey,billResponse.getOrderId(),"");
                } catch (Exception error) {
                    showToast("Something went wrong..Please try later");
                }
            }
        });
    }

    /**
     * Gatekeeper before payment: it compares billAmount with the wallet balance and, depending on
     * the TPIN settings, either collects a four-character TPIN or asks for a plain confirmation
     * before calling createBA_BillPaymentRequest. The optional and key arguments are only
     * forwarded, and every branch ends in a dialog rather than a return value.
     */
    private void checkBalanceTPINAndMakePayment(String optional1,String optional2,String optional3,String optional4,String optional5,String spKey,String orderId,String TPIN){
        androidx.appcompat.app.AlertDialog tpinDialog;
        Double availableBalance= gv.getWalletBalance();
        // A non-numeric billAmount throws NumberFormatException here; it propagates to the proceed
        // click handler, which shows its toast.
        Double payableAmount=Double.parseDouble(billAmount);
        // A zero or negative amount means nothing is due, so an error is shown and no request is
        // made.
        if(payableAmount<=0){
            pop.showErrorAlert(BillAvenueLandlineScreenThree.this,getAppropriateLangText("oops"),getAppropriateLangText("noDues"));
        }
        else if(payableAmount<=availableBalance) {
            Double maxAmount = 0.0;
            try {
                // If the limit text is not numeric the threshold stays 0.0. With TPIN switched on,
                // any positive amount then needs a TPIN.
                maxAmount = Double.parseDouble(gv.getTpinLimitAmount());
            } catch (NumberFormatException nfe) {
            }
            // A TPIN is asked for only when status is "1", enabled is "true" (case ignored) and
            // the amount is strictly above the limit. With a limit of 1000, a bill of 1500 gets
            // the TPIN dialog, while 1000 or 800 get the confirmation dialog.
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && payableAmount > maxAmount) {
                tpinDialog = getTPINFromUser(BillAvenueLandlineScreenThree.this,"Payable Amount: ₹" + billAmount);
                // These listeners are set after getTPINFromUser returns and before the dialog is
                // shown, so they act on the dialog just built.
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Only the length is checked. Exactly four characters dismiss the dialog
                        // and send the request; anything else shows the error and keeps the dialog
                        // open for another try.
                        if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() == 4) {
                            tpinDialog.dismiss();
                            String TPIN = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                            createBA_BillPaymentRequest(optional1,optional2,optional3,optional4,optional5,spKey,orderId,TPIN);

                        } else {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        }
                    }
                });
                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tpinDialog.dismiss();
                    }
                });
                tpinDialog.show();
            } else {
                // With TPIN off or the amount at or below the threshold, a confirmation showing
                // the amount comes before the request, which is sent with an empty TPIN.
                new SweetAlertDialog(BillAvenueLandlineScreenThree.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getAppropriateLangText("areYouSure"))
                        .setContentText("Payable Amount: ₹" + billAmount)
                        .setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                createBA_BillPaymentRequest(optional1,optional2,optional3,optional4,optional5,spKey,orderId,"");
                            }
                        })
                        .show();

            }
        } else {
            // The shortfall is rounded up to whole rupees. A balance of 100.00 and a bill of
            // 250.40 give 150.40, which is offered as a top-up of 151.
            int rechargeAmount = (int) Math.ceil(payableAmount - availableBalance);
            pop.showInsufficientBalanceAlert(BillAvenueLandlineScreenThree.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"),
                    gv.getTopUpInfo(), rechargeAmount);
        }
    }

    /**
     * Builds one summary row of three equal columns (weight 1 each out of a sum of 3). The left
     * column holds a bold label in the primary colour, the centre a colon and the right the value.
     * The row is then appended beneath the rows already in rootLayout.
     */
    private void createDynamicTextILAndAddToLL(String leftText, String rightText) {
        CustomTextView leftTV = new CustomTextView(this);
        CustomTextView centerTV = new CustomTextView(this);
        CustomTextView rightTV = new CustomTextView(this);
        LinearLayout linParent = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParamsChilds = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout.LayoutParams parentparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linParent.setOrientation(LinearLayout.HORIZONTAL);
        linParent.setWeightSum(3);
        linParent.setPadding(3, 3, 3, 3);
        parentparams.setMargins(0, 25, 25, 0);
        leftTV.setLayoutParams(layoutParamsChilds);
        leftTV.setText(leftText);
        leftTV.setTextColor(getResources().getColor(R.color.primary));
        leftTV.setTypeface(null, Typeface.BOLD);
        leftTV.setGravity(Gravity.LEFT);
        leftTV.setTextSize(13.0f);
        centerTV.setLayoutParams(layoutParamsChilds);
        centerTV.setText(":");
        centerTV.setGravity(Gravity.CENTER);
        centerTV.setTypeface(null, Typeface.BOLD);
        centerTV.setTextSize(13.0f);
        rightTV.setLayoutParams(layoutParamsChilds);
        rightTV.setText(rightText);
        rightTV.setTypeface(null, Typeface.BOLD);
        rightTV.setGravity(Gravity.RIGHT);
        rightTV.setTextSize(13.0f);
        linParent.setLayoutParams(parentparams);
        linParent.addView(leftTV);
        linParent.addView(centerTV);
        linParent.addView(rightTV);
        addLinearyLayoutToLinearLayout(linParent);
    }

    private void createBA_BillPaymentRequest(String optional1,String optional2,String optional3,String optional4,String optional5,String spKey,String orderId,String TPIN){
        // Every field below is appended to TA right after getFullyFormedDoc, in this fixed order.
        // Each element gets a text node even when its value is empty.
        Document mDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");
        Element mNode_MachineId = mDoc.createElement("Machine_Id");
        mNode_MachineId.appendChild(mDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(mNode_MachineId);
        Element mNode_MobileNo = mDoc.createElement("Mobile_num");
        mNode_MobileNo.appendChild(mDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mNode_MobileNo);
        Element mNode_SessionId = mDoc.createElement("Session_Id");
        mNode_SessionId.appendChild(mDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(mNode_SessionId);
        Element mNode_requestedDate = mDoc.createElement("Date");
        mNode_requestedDate.appendChild(mDoc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(mNode_requestedDate);
        Element mOrderId = mDoc.createElement("Order_Id");
        mOrderId.appendChild(mDoc.createTextNode(orderId));
        TA.appendChild(mOrderId);
        Element mTPIN = mDoc.createElement("TPIN");
        mTPIN.appendChild(mDoc.createTextNode(TPIN));
        TA.appendChild(mTPIN);
        Element mRequestType = mDoc.createElement("RequestType");
        // RequestType and Paytype are fixed values, so this screen always requests a BBPS bill
        // payment debited from the wallet.
        mRequestType.appendChild(mDoc.createTextNode("BA_BBPS_PAYMENT"));
        TA.appendChild(mRequestType);
        Element mPaytype = mDoc.createElement("Paytype");
        mPaytype.appendChild(mDoc.createTextNode("Wallet"));
        TA.appendChild(mPaytype);

        Element mRewardPoints = mDoc.createElement("RewardPoints");
        mRewardPoints.appendChild(mDoc.createTextNode(""));
        TA.appendChild(mRewardPoints);
        Element mNarration = mDoc.createElement("Narration");
        mNarration.appendChild(mDoc.createTextNode(""));
        TA.appendChild(mNarration);
        Element mAccountNumber = mDoc.createElement("Account_num");
        mAccountNumber.appendChild(mDoc.createTextNode(accountNumber));
        TA.appendChild(mAccountNumber);
        Element mSpKey = mDoc.createElement("SpKey");
        mSpKey.appendChild(mDoc.createTextNode(spKey));
        TA.appendChild(mSpKey);
        Element mAmount = mDoc.createElement("Amount");
        // Amount is read from the field text at send time; updateEditTextValueDisableEditText
        // keeps that text equal to billAmount.
        mAmount.appendChild(mDoc.createTextNode(amountEditText.getText().toString()));
        TA.appendChild(mAmount);
        Element mLocation = mDoc.createElement("Location");
        mLocation.appendChild(mDoc.createTextNode(gv.getLocation()));
        TA.appendChild(mLocation);

        Element mOptional1 = mDoc.createElement("Optional1");
        mOptional1.appendChild(mDoc.createTextNode(optional1));
        TA.appendChild(mOptional1);
        Element mOptional2 = mDoc.createElement("Optional2");
        mOptional2.appendChild(mDoc.createTextNode(optional2));
        TA.appendChild(mOptional2);
        Element mOptional3 = mDoc.createElement("Optional3");
        mOptional3.appendChild(mDoc.createTextNode(optional3));
        TA.appendChild(mOptional3);
        Element mOptional4 = mDoc.createElement("Optional4");
        mOptional4.appendChild(mDoc.createTextNode(optional4));
        TA.appendChild(mOptional4);
        Element mOptional5 = mDoc.createElement("Optional5");
        mOptional5.appendChild(mDoc.createTextNode(optional5));
        TA.appendChild(mOptional5);
        Element mOptional6 = mDoc.createElement("Optional6");
        mOptional6.appendChild(mDoc.createTextNode(""));
        TA.appendChild(mOptional6);
        Element mOptional7 = mDoc.createElement("Optional7");
        mOptional7.appendChild(mDoc.createTextNode(""));
        TA.appendChild(mOptional7);
        Element isBillFetchNode = mDoc.createElement("IsBillFetch");
        isBillFetchNode.appendChild(mDoc.createTextNode(""));
        TA.appendChild(isBillFetchNode);

        // The plain XML payload is formed first, then wrapped into the final request, and
        // VolleyCallBackRequest receives both.
        String AgentSwitchPayload = formNormalRequest(mDoc);

        String mEncryptedRequest = formFinalRequest(AgentSwitchPayload);

        VolleyCallBackRequest mVollyRequest = new VolleyCallBackRequest(mEncryptedRequest,
                AgentSwitchPayload, this);
        mVollyRequest.sendRequest(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode,
                                             int processType) {
                try {
                    JSONObject responseJSON = new JSONObject(response);
                    // Message is read before the processType test. A response without it falls
                    // into the catch and shows the service-unavailable error even when processType
                    // is 0, and then no email request goes out.
                    String responseMessage = responseJSON.getString("Message");
                    // Only processType 0 counts as success. The email request is sent before the success
                    // dialog, which navigates to screen one.
                    if (processType == 0) {
                        formEmailAPIRequestAndSendToSwitch(responseJSON,responseMessage);
                        pop.showSuccessAndNavigate(BillAvenueLandlineScreenThree.this, getAppropriateLangText("success"),
                                responseMessage, BillAvenueLandlineScreenOne.class,false);
                    } else {
                        // Any other processType shows the server message as an error and leaves
                        // the agent on this screen, able to try again.
                        pop.showErrorAlert(BillAvenueLandlineScreenThree.this, getAppropriateLangText("oops"), responseMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorAlert(BillAvenueLandlineScreenThree.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }


    // Each response field is optional; a missing one is sent as an empty value
    private void formEmailAPIRequestAndSendToSwitch(JSONObject paymentResponse,String responseMessage) {
        // A separate try around every key keeps one failed lookup from skipping the others.
        // JSONObject.getString throws for an absent key, and the variable then keeps its empty
        // initial value.
        String CustConvFee="",RespAmount="",RespBillDate="",RespBillNumber="";
        String RespBillPeriod="",RespCustomerName="",RespDueDate="",TxnRefId="";
        String responseReason="",approvalRefNumber="",OrderId="";

        try {
            if(paymentResponse.getString("responseReason") !=null){
                responseReason=paymentResponse.getString("responseReason");
            }else{
                responseReason="";
            }
        } catch (Exception e) {
        }
        try {
            if(paymentResponse.getString("txnRefId") !=null){
                TxnRefId=paymentResponse.getString("txnRefId");
            }else{
                TxnRefId="";
            }
        } catch (Exception e) {
        }
        try {
            if(paymentResponse.getString("approvalRefNumber") !=null){
                approvalRefNumber=paymentResponse.getString("approvalRefNumber");
            }else{
                approvalRefNumber="";
            }
        } catch (Exception e) {
        }
        try {
            if(paymentResponse.getString("txnRespType") !=null){
                paymentResponse.getString("txnRespType");
            }
        } catch (Exception e) {
        }
        try {
            if(paymentResponse.getString("CustConvFee") !=null){
                CustConvFee=paymentResponse.getString("CustConvFee");
            }else{
                CustConvFee="";
            }
        } catch (Exception e) {
        }
        try {
            if(paymentResponse.getString("RespAmount") !=null){
                RespAmount=paymentResponse.getString("RespAmount");
            }else{
                RespAmount="";
            }
        } catch (Exception e) {
        }
        try {
            if(paymentResponse.getString("RespBillDate") !=null){
                RespBillDate=paymentResponse.getString("RespBillDate");
            }else{
                RespBillDate="";
            }
        } catch (Exception e) {
        }
        try {
            if(paymentResponse.getString("RespBillNumber") !=null){
                RespBillNumber=paymentResponse.getString("RespBillNumber");
            }else{
                RespBillNumber="";
            }
        } catch (Exception e) {
        }
        try {
            if(paymentResponse.getString("RespBillPeriod") !=null){
                RespBillPeriod=paymentResponse.getString("RespBillPeriod");
            }else{
                RespBillPeriod="";
            }
        } catch (Exception e) {
        }
        try {
            if(paymentResponse.getString("RespCustomerName") !=null){
                RespCustomerName=paymentResponse.getString("RespCustomerName");
            }else{
                RespCustomerName="";
            }
        } catch (Exception e) {
        }
        try {
            if(paymentResponse.getString("RespDueDate") !=null){
                RespDueDate=paymentResponse.getString("RespDueDate");
            }else{
                RespDueDate="";
            }
        } catch (Exception e) {
        }
        try {
            if(paymentResponse.getString("SMSTemplate") !=null){
                paymentResponse.getString("SMSTemplate");
            }
        } catch (Exception e) {
        }
        try {
            // OrderId is the reference handed to callBalanceAndSendEmailToUser. Unlike the other
            // keys it has no else branch, but it also starts empty.
            if(paymentResponse.getString("OrderId") !=null){
                OrderId=paymentResponse.getString("OrderId");
            }
        } catch (Exception e) {
        }



        // The subject joins the localized app name and the transaction-details text with the
        // biller display name.
        String emailSubject=getAppropriateLangText("app_name") + " : "+getAppropriateLangText("transactionDetailsOf")+" "+billerDisplayName;
        // The body is one string whose name:value fields are separated by the |$| marker, in a
        // fixed order from service category to transaction status. The customer number is
        // gv.getMobileNumber(), the same value sent as Mobile_num. The timestamp is taken on the
        // device when the body is built, as yyyy-MM-dd HH:mm:ss in the default locale.
        String emailBody="Service Category :Landline Bill Payment|$|Transaction ID :"+TxnRefId+
                "|$|Biller ID :"+billerId+
                "|$|Biller Name :"+billerDisplayName+"|$|Customer Name:"+RespCustomerName+
                "|$|Customer Number :"+gv.getMobileNumber()+"|$|Bill Date:"+RespBillDate+
                "|$|Bill Period:"+RespBillPeriod+"|$|Bill Number:"+RespBillNumber+
                "|$|Due Date:"+RespDueDate+"|$|Bill Amount:"+RespAmount+
                "|$|CCF + Tax(es):"+CustConvFee+"|$|Total Amount:"+RespAmount+
                "|$|Transaction Date and Time:"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date())+"|$|Initiating Channel:Agent"+
                "|$|Payment Mode:Wallet|$|Approval Number:"+approvalRefNumber+
                "|$|Transaction Status:"+responseReason;

        // The body is UTF-8 encoded and then Base64 encoded with DEFAULT flags, so it is line
        // wrapped before being handed over.
        String encodedBytes = Base64.encodeToString(emailBody.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        callBalanceAndSendEmailToUser(OrderId,"Landline Bill Payment",responseMessage,encodedBytes,emailSubject);
    }


    /**
     * Sets full-width, wrap-height layout params on the row, replacing any it had, then adds it to
     * rootLayout, so rows stack in the order they are created.
     */
    public void addLinearyLayoutToLinearLayout(LinearLayout object) {
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        object.setLayoutParams(params);
        rootLayout.addView(object);
    }

    /**
     * Reads everything this screen needs from the intent, then builds the summary rows in a fixed
     * order and seeds the amount field and options spinner from the bill. Any exception, such as
     * invalid JSON in responseData or a null amountOptions, stops the rest of the setup and shows
     * a toast with the exception text. The screen stays open with whatever was built so far.
     */
    private void parsePreviousIntentData() {
        if (getIntent() != null) {
            try {
                String responseData = getIntent().getStringExtra("responseData");
                billerName = getIntent().getStringExtra("billerName");
                // Chained assignment: billerId and spKey both hold the spKeyValue extra. It is
                // sent as SpKey in the request and shown as Biller ID in the email.
                billerId=spKey=getIntent().getStringExtra("spKeyValue");
                billerDisplayName =billerName;
                accountNumber = getIntent().getStringExtra("accountNum");
                optional1 = getIntent().getStringExtra("optional1");
                optional2 = getIntent().getStringExtra("optional2");
                // Parsing into a JSONObject first rejects malformed JSON with a JSONException;
                // Gson then maps the re-serialized text onto BABillResponseObject.
                JSONObject mSendObject_Status = new JSONObject(responseData);
                Type type = new TypeToken<BABillResponseObject>() {
                }.getType();

                billResponse=new Gson().fromJson(mSendObject_Status.toString(),type);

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

                // The due amount is shown first and becomes billAmount; the spinner can later swap
                // it for an option amount.
                updateEditTextValueDisableEditText(billResponse.getBillAmount());
                DecodeBase64ParseXmlAndAddValuesToSpinner(billResponse.getAmountOptions(),billResponse.getBillAmount());
            } catch (Exception e) {
                showToast("Something went wrong..Please try later "+e);
            }

        } else {
            // Without an intent the screen cannot show a bill, so it closes after the toast.
            showToast("Something went wrong..Please try later");
            finish();
        }

    }


    /**
     * Shows the amount in the field and stores the same string in billAmount, keeping the
     * displayed value and the value checked against the balance in step. The field is then
     * disabled, so the user cannot type an amount, and its text colour is set to primary_text.
     */
    private void updateEditTextValueDisableEditText(String billAmount){
        amountEditText.setText(billAmount);
        this.billAmount=billAmount;
        amountEditText.setEnabled(false);
        amountEditText.setTextColor(getResources().getColor(R.color.primary_text));
    }


    /**
     * amountOptions is Base64 text of an XML document of option elements, each holding amountName
     * and amountValue. Every pair goes into a map keyed by name, so a repeated name keeps only its
     * last value. A document with no options leaves just the placeholder in the spinner. A null
     * argument throws here and is caught by the caller's try.
     */
    public void DecodeBase64ParseXmlAndAddValuesToSpinner(String stringBase64Value,String totalAmount) {
        byte[] decodedBytesEntity = Base64.decode(stringBase64Value.getBytes(), Base64.DEFAULT);
        String decodedXMLEntity = new String(decodedBytesEntity, StandardCharsets.UTF_8);
        XmlHelper xmlHelper = new XmlHelper();
        Document doc = xmlHelper.parseXml(decodedXMLEntity);
        NodeList nListInformation = doc.getElementsByTagName("option");
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < nListInformation.getLength(); i++) {
            Element informationElement = (Element) nListInformation.item(i);
            String amountName = xmlHelper.getTagValue(informationElement, "amountName");
            String amountValue = xmlHelper.getTagValue(informationElement, "amountValue");
            params.put(amountName, amountValue);
        }
        insertValuesIntoSpinner(params,totalAmount);
    }

    private void insertValuesIntoSpinner(HashMap<String, String> values,String defaultAmount) {
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add("Select Amount Options (Optional)");
        // keySet and values of the same unchanged HashMap iterate in matching order, so index i of
        // keysArray pairs with index i of valueLists. The spinner therefore lists names in map
        // order, not in XML order.
        List<String> keysArray = new ArrayList<>(values.keySet());
        List<String> valueLists = new ArrayList<>(values.values());
        for(int i=0;i<keysArray.size();i++){
            spinnerArray.add(keysArray.get(i).toString());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                BillAvenueLandlineScreenThree.this, R.layout.spinner_layout, spinnerArray);

        paymentTypeSpinner.setAdapter(adapter);
        paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The placeholder row restores the bill's due amount that was passed in as
                // defaultAmount.
                if(position==0){
                    updateEditTextValueDisableEditText(defaultAmount);
                }
                else{
                    // Spinner position p maps to valueLists[p - 1] because position 0 is the
                    // placeholder. A value that fails to parse resets the spinner to the
                    // placeholder, which fires this listener again and restores the due amount.
                    try{
                        // Option values are in paise; show them in rupees
                        updateEditTextValueDisableEditText(formater.format(Double.parseDouble(valueLists.get(position-1).toString())/100));
                    } catch(Exception e){
                        paymentTypeSpinner.setSelection(0);
                        showToast("Something went wrong..Please go with Normal Payment option");
                    }
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }
}
