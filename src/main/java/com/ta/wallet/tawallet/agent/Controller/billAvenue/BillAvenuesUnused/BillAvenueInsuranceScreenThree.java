/*
 * Shows a fetched insurance bill on an agent screen and pays it from the wallet. On load, the
 * intent extras and the bill JSON are read, detail rows are added to rootLayout, the amount box is
 * filled with the due amount and locked, and the Base64 XML amount options fill the spinner. A tap
 * on proceed encodes the chosen option as Base64 amount tags and checks the amount against the
 * wallet balance and the TPIN rule. It then builds an XML payment request and sends it through
 * VolleyCallBackRequest. On success, an encoded email narration is sent and the screen navigates
 * back to BillAvenueInsuranceScreenOne.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused;

import android.app.Dialog;
import android.graphics.Typeface;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.XmlHelper;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BABillResponseObject;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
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

public class BillAvenueInsuranceScreenThree extends AgentBaseActivity {

    private CardView cardView;

    private LinearLayout rootLayout;

    private TextInputLayout amountInputLayout;

    private EditText amountEdit;

    private Spinner paymentSpinner;
    CustomAppCompatButton proceedButton;

    /**
     * These fields are filled from intent extras in parsePreviousIntentData. billerId takes the
     * same value as spKeyValue, and billerDisplayName the same as billerName. amount mirrors the
     * text put in amountEdit, and it is what the balance check parses.
     */
    String optional1 ="", optional2 = "", billerName = "", spKeyValue = "", accountNum = "", amount="",billerDisplayName="",
    billerId="";

    /**
     * Bill data parsed from the responseData extra. It stays null if that parse fails, and a later
     * proceed tap then ends in its catch, which shows the service-unavailable alert.
     */
    BABillResponseObject billResponse;
    @Override
    public void findViews() {
        cardView = findViewById(R.id.cardView2);
        rootLayout = findViewById(R.id.llRootView);

        amountInputLayout = findViewById(R.id.textInputLayoutAmount);
        amountEdit = findViewById(R.id.editTextAmount);
        paymentSpinner = findViewById(R.id.spPaymentTypes);
        proceedButton = findViewById(R.id.btnProceedBillPay);
    }



    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {
        // Intent data must be parsed first, because it fills billResponse and the amount fields
        // that the proceed listener reads at tap time.
        parsePreviousIntentData();
        proceedButtonAction();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home arrow is acted on, and it is routed through the same confirmation
        // as the back key. Every item is reported as handled.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        // The dialog read from sa, when set, is dismissed on pause and again on stop, so it is not
        // left open over a screen that is no longer visible.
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

    @Override
    public String pageTitle() {
        return getAppropriateLangText("insurance_");
    }

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen3;
    }

    @Override
    public void onBackPressed() {
        // Leaving asks for confirmation first. Confirming opens MainActivity as the root screen,
        // while the cancel button is given no listener of its own.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getAppropriateLangText("areYouSure"))
                .setContentText(getAppropriateLangText("wantToGoHomePage")).setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt")).showCancelButton(true).setCancelClickListener(null).
                setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        launchAsRootActivity(MainActivity.class);
                    }
                }).show();
    }

    private void proceedButtonAction() {

        // The listener reads billResponse, the spinner and the amount box when tapped, so it
        // always uses the latest selection.
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the spinner is on its placeholder, an empty amountTags wrapper is sent.
                String tags = "<amountTags></amountTags>";
                try {
                    String billerResponseInfo = billResponse.getBillerResponseInfo();

                    if(paymentSpinner.getSelectedItemPosition() > 0){
                        // The amount is multiplied back into hundredths for the tag, e.g. "250.50"
                        // becomes 25050.0, rounded and sent as Double text "25050.0". The amount
                        // box always holds either the due amount or the selected option's value.
                        tags = "<amountTags><amountTag>" + paymentSpinner.getSelectedItem().toString() + "</amountTag><value>" +
                                (double) Math.round(Double.parseDouble(amountEdit.getText().toString())*100)  + "</value> </amountTags>";
                    }


                    // The tag XML travels Base64-encoded as Optional5. Android's DEFAULT flag
                    // wraps long output with line breaks.
                    String encodedAmountTags = Base64.encodeToString(tags.getBytes(StandardCharsets.UTF_8),Base64.DEFAULT);

                    // Optional3 is fixed to "true" and Optional4 carries the biller response info.
                    // The TPIN starts empty and is filled only if the TPIN dialog is used later.
                    checkBalanceTPINAndMakePayment(optional1, optional2, "true", billerResponseInfo, encodedAmountTags,
                            spKeyValue,billResponse.getOrderId(),"");

                }catch(Exception ex){
                    ex.printStackTrace();
                    pop.showErrorAlert(BillAvenueInsuranceScreenThree.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    private void checkBalanceTPINAndMakePayment(final String optional1, final String optional2, final String optional3,
                                                final String optional4,
                                                final String optional5,
                                                final String spKey,
                                                final String orderId,
                                                final String tpin){
        Double balance = gv.getWalletBalance();
        // payableAmount comes from the amount field, which is kept in step with the disabled
        // amount box. A non-numeric value throws here, and the proceed tap's catch then shows an
        // error message.
        final Double payableAmount = Double.parseDouble(amount);

        // A zero or negative amount stops here with a no-dues alert, and nothing is sent.
        if(  payableAmount <= 0 ){
            pop.showErrorAlert(this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
        } else if( !( payableAmount <= balance ) ){
            // The shortfall is rounded up to whole rupees for the add-money prompt. For example,
            // payable 520.40 with balance 500 leaves 20.40 short, giving an addMoney of 21.
            int addMoney = (int) Math.ceil(Double.valueOf( payableAmount - balance));
            pop.showInsufficientBalanceAlert(this, getAppropriateLangText("oops")+"\n"+getAppropriateLangText("insufficientBalance"), gv.getAddMoneyInfo(), addMoney);
        } else{

            // If the TPIN limit is not a number, the limit stays 0.0, so every positive amount
            // counts as above it.
            Double tpinAbove = 0.0;
            try{
                tpinAbove = Double.parseDouble(gv.getTpinLimit());
            }catch(NumberFormatException ex){}
            // A TPIN is asked only when the flag is "1", required is "true" (case ignored) and the
            // amount exceeds the limit; otherwise a plain confirm dialog opens. With flag "1",
            // required "true" and limit 1000, an amount of 500 gets the plain dialog and 1500 gets
            // the TPIN dialog.
            if(!gv.getTpinFlag().equalsIgnoreCase("1") ||
                    !gv.getTpinRequired().equalsIgnoreCase("true") ||
                    !((payableAmount) >tpinAbove)){
                new SweetAlertDialog(BillAvenueInsuranceScreenThree.this, SweetAlertDialog.WARNING_TYPE).setTitleText(getAppropriateLangText("areYouSure"))
                        .setContentText("Payable Amount: \u20B9"+amount).setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("yesDoIt")).showCancelButton(true).setCancelClickListener(null).
                        setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // The plain confirmation path sends an empty TPIN.
                                createBA_BillPaymentRequest(optional1,optional2,optional3,optional4,
                                        optional5,spKey,orderId,"");
                            }
                        }).show();
            }
            else {
                // The returned dialog's confirm and cancel buttons and its TPIN field are wired
                // below, before the dialog is shown.
                final androidx.appcompat.app.AlertDialog dialog = getTPINFromUser(BillAvenueInsuranceScreenThree.this,"Payable Amount: \u20B9"+amount);

                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //validate tpin
                        if(!(pop.getEditTextValue(et_tpin_utility_confirmTpin).length()==4)){
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        }else{
                            dialog.dismiss();
                            String tpinEntered = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                            // The TPIN is read again after dismissing the dialog and sent with the
                            // same values that were passed into this method.
                            createBA_BillPaymentRequest(optional1,optional2,optional3,optional4,
                                    optional5,spKey,orderId,tpinEntered);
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
            }
        }

    }

    private void createBA_BillPaymentRequest(String optional1, String optional2,
                                                                        String optional3, String optional4,
                                                                        String optional5,
                                                                        String spKey,
                                                                        String orderId, String tpin ){


        // The request document and its root element come from the base activity. The root is typed
        // Ipay_Payment_New, and the child elements below are appended in this fixed order.
        Document FullyFormedDoc = getFullyFormedDoc();
        Element rootE;

        rootE = TA;

        rootE.setAttribute("type", "Ipay_Payment_New");


        Element Machine_Id = FullyFormedDoc.createElement("Machine_Id");
        Machine_Id.appendChild(FullyFormedDoc.createTextNode(gv.getMachineId()));
        rootE.appendChild(Machine_Id);

        Element Mobile_num = FullyFormedDoc.createElement("Mobile_num");
        Mobile_num.appendChild(FullyFormedDoc.createTextNode(gv.getMobileNumber()));
        rootE.appendChild(Mobile_num);

        Element SessionId = FullyFormedDoc.createElement("Session_Id");
        SessionId.appendChild(FullyFormedDoc.createTextNode(gv.getSessionId()));
        rootE.appendChild(SessionId);

        Element Date = FullyFormedDoc.createElement("Date");
        Date.appendChild(FullyFormedDoc.createTextNode(gv.getCurrentDate()));
        rootE.appendChild(Date);

        Element OrderId = FullyFormedDoc.createElement("Order_Id");
        OrderId.appendChild(FullyFormedDoc.createTextNode(orderId));
        rootE.appendChild(OrderId);

        // Holds the entered TPIN, or empty text when no TPIN was asked.
        Element tpinE = FullyFormedDoc.createElement("TPIN");
        tpinE.appendChild(FullyFormedDoc.createTextNode(tpin));
        rootE.appendChild(tpinE);

        Element RequestType = FullyFormedDoc.createElement("RequestType");
        RequestType.appendChild(FullyFormedDoc.createTextNode("BA_BBPS_PAYMENT"));
        rootE.appendChild(RequestType);

        Element Paytype = FullyFormedDoc.createElement("Paytype");
        Paytype.appendChild(FullyFormedDoc.createTextNode("Wallet"));
        rootE.appendChild(Paytype);

        Element RewardPoints = FullyFormedDoc.createElement("RewardPoints");
        RewardPoints.appendChild(FullyFormedDoc.createTextNode(""));
        rootE.appendChild(RewardPoints);

        Element Narration = FullyFormedDoc.createElement("Narration");
        Narration.appendChild(FullyFormedDoc.createTextNode(""));
        rootE.appendChild(Narration);
        // Account_num uses the accountNum extra from the previous screen, not a value from the
        // parsed bill.
        Element Account_num = FullyFormedDoc.createElement("Account_num");
        Account_num.appendChild(FullyFormedDoc.createTextNode(accountNum));
        rootE.appendChild(Account_num);


        Element SpKey = FullyFormedDoc.createElement("SpKey");
        SpKey.appendChild(FullyFormedDoc.createTextNode(spKey));
        rootE.appendChild(SpKey);

        // Amount sends the amount box text, which matches the amount field checked against the
        // balance, because both are always set together.
        Element Amount = FullyFormedDoc.createElement("Amount");
        Amount.appendChild(FullyFormedDoc.createTextNode(amountEdit.getText().toString()));
        rootE.appendChild(Amount);

        Element Location = FullyFormedDoc.createElement("Location");
        Location.appendChild(FullyFormedDoc.createTextNode(gv.getLocation()));
        rootE.appendChild(Location);


        // Optional1 to Optional5 carry the values passed in. Optional6, Optional7 and IsBillFetch
        // are always sent empty.
        Element Optional_1 = FullyFormedDoc.createElement("Optional1");
        Optional_1.appendChild(FullyFormedDoc.createTextNode(optional1));
        rootE.appendChild(Optional_1);
        Element Optional_2 = FullyFormedDoc.createElement("Optional2");
        Optional_2.appendChild(FullyFormedDoc.createTextNode(optional2));
        rootE.appendChild(Optional_2);
        Element Optional_3 = FullyFormedDoc.createElement("Optional3");
        Optional_3.appendChild(FullyFormedDoc.createTextNode(optional3));
        rootE.appendChild(Optional_3);
        Element Optional_4 = FullyFormedDoc.createElement("Optional4");
        Optional_4.appendChild(FullyFormedDoc.createTextNode(optional4));
        rootE.appendChild(Optional_4);

        Element Optional_5 = FullyFormedDoc.createElement("Optional5");
        Optional_5.appendChild(FullyFormedDoc.createTextNode(optional5));
        rootE.appendChild(Optional_5);

        Element Optional_6 = FullyFormedDoc.createElement("Optional6");
        Optional_6.appendChild(FullyFormedDoc.createTextNode(""));
        rootE.appendChild(Optional_6);

        Element Optional_7 = FullyFormedDoc.createElement("Optional7");
        Optional_7.appendChild(FullyFormedDoc.createTextNode(""));
        rootE.appendChild(Optional_7);
        Element IsBillFetch = FullyFormedDoc.createElement("IsBillFetch");
        IsBillFetch.appendChild(FullyFormedDoc.createTextNode(""));
        rootE.appendChild(IsBillFetch);

        // The plain request is wrapped by formFinalRequest. Both forms are handed to
        // VolleyCallBackRequest, which reports back through the listener set below.
        String actualReq = formNormalRequest(FullyFormedDoc);
        String finalReq = formFinalRequest(actualReq);

        VolleyCallBackRequest vhandler = new VolleyCallBackRequest(finalReq, actualReq, BillAvenueInsuranceScreenThree.this);
        vhandler.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // A response that is not JSON, or that lacks a Message key, throws into the
                    // catch, which shows the generic service error.
                    JSONObject jObj = new JSONObject(response);
                    String errDescription = jObj.getString("Message");
                    // processType 0 is success. The email request is started before the success dialog
                    // navigates back to BillAvenueInsuranceScreenOne.
                    if (processType == 0) {
                        // processType 0 is success, and the email request is started before the
                        // success dialog navigates back.
                        formEmailAPIRequestAndSendToSwitch(jObj,errDescription);


                        pop.showSuccessAndNavigate(BillAvenueInsuranceScreenThree.this, getAppropriateLangText("success"), errDescription, BillAvenueInsuranceScreenOne.class, false);
                    } else {
                        // Any other processType shows the server's Message text as the error.
                        pop.showErrorAlert(BillAvenueInsuranceScreenThree.this, getAppropriateLangText("oops"), errDescription);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorAlert(BillAvenueInsuranceScreenThree.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });
    }

    /**
     * Collects receipt fields from the payment response into one narration string. It hands that
     * string, with the response's order ID and a subject, to callBalanceAndSendEmailToUser.
     */
    private void formEmailAPIRequestAndSendToSwitch(JSONObject jObj, String errDescription){
        String RespBillDate="",
                RespBillNumber="",RespBillPeriod="",RespCustomerName="",RespDueDate="",SMSTemplate="",
        OrderId="",responseReason="",RespAmount="",CustConvFee="",txnRefId="",
                approvalRefNumber="",txnRespType="";

        // Each key is read in its own try block. A missing key leaves only that value as its empty
        // default, and the remaining keys are still read.
        try {
            if (jObj.getString("responseReason") != null)
                responseReason = jObj.getString("responseReason");
        } catch (Exception ex) {
        }

        try {
            if (jObj.getString("txnRefId") != null)
                txnRefId = jObj.getString("txnRefId");
        } catch (Exception ex) {
        }
        try {
            if (jObj.getString("approvalRefNumber") != null)
                approvalRefNumber = jObj.getString("approvalRefNumber");

        } catch (Exception ex) {
        }

        try {
            if (jObj.getString("txnRespType") != null)
                txnRespType = jObj.getString("txnRespType");
        } catch (Exception ex) {
        }

        try {
            if (jObj.getString("CustConvFee") != null)
                CustConvFee = jObj.getString("CustConvFee");
        } catch (Exception ex) {
        }

        try {
            if (jObj.getString("RespAmount") != null)
                RespAmount = jObj.getString("RespAmount");
        } catch (Exception ex) {
        }

        try {
            if (jObj.getString("RespBillDate") != null)
                RespBillDate = jObj.getString("RespBillDate");
        } catch (Exception ex) {
        }
        try {
            if (jObj.getString("RespBillNumber") != null)
                RespBillNumber = jObj.getString("RespBillNumber");
        } catch (Exception ex) {
        }
        try {
            if (jObj.getString("RespBillPeriod") != null)
                RespBillPeriod = jObj.getString("RespBillPeriod");
        } catch (Exception ex) {
        }
        try {
            if (jObj.getString("RespCustomerName") != null)
                RespCustomerName = jObj.getString("RespCustomerName");
        } catch (Exception ex) {
        }
        try {
            if (jObj.getString("RespDueDate") != null)
                RespDueDate = jObj.getString("RespDueDate");
        } catch (Exception ex) {
        }
        try {
            if (jObj.getString("SMSTemplate") != null)
                SMSTemplate = jObj.getString("SMSTemplate");
        } catch (Exception ex) {
        }

        try {
            if (jObj.getString("OrderId") != null)
                OrderId = jObj.getString("OrderId");
        } catch (Exception ex) {
        }


        // The subject joins the localized app name and the transaction-details text with
        // billerDisplayName.
        String subject = getAppropriateLangText("app_name") + " : "+getAppropriateLangText("transactionDetailsOf")+" "+billerDisplayName;
        // The transaction time is the device's current time, formatted in the default locale, not
        // a value taken from the response.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

        // Entries are label:value pairs joined by the "|$|" separator. For example, a txnRefId of
        // T1 yields the entry "Transaction ID :T1". Customer Number takes gv.getMobileNumber().
        String finalNarration = "Service Category :Insurance Payment"+"|$|"+"Transaction ID :"+txnRefId+"|$|"+"Biller ID :"+
                billerId+"|$|"+"Biller Name :"+billerDisplayName+"|$|"+"Customer Name:"+RespCustomerName+"|$|"+"Customer Number :"+
                gv.getMobileNumber()+"|$|"+"Bill Date:"+RespBillDate+"|$|"+"Bill Period:"+RespBillPeriod+"|$|"+"Bill Number:"+
                RespBillNumber+"|$|"+"Due Date:"+RespDueDate+"|$|"+"Bill Amount:"+RespAmount+"|$|"+"CCF + Tax(es):"+CustConvFee+"|$|"+"Total Amount:"+RespAmount+
                "|$|"+"Transaction Date and Time:"+date+"|$|"+"Initiating Channel:Agent"+"|$|"+"Payment Mode:Wallet"+"|$|"+"Approval Number:"+approvalRefNumber+
                "|$|"+"Transaction Status:"+responseReason;


        // The narration is sent Base64-encoded from its UTF-8 bytes.
        finalNarration = Base64.encodeToString(finalNarration.getBytes(StandardCharsets.UTF_8),Base64.DEFAULT);

        callBalanceAndSendEmailToUser(OrderId, "Insurance Payment", errDescription, finalNarration, subject);
    }


    /**
     * Adds one label, colon and value row to rootLayout. With weightSum 3 and each view at width 0
     * with weight 1, the three columns share the row width equally.
     */
    private void createDynamicTextILAndAddToLL(String title, String value) {

        TextView tvModel = new CustomTextView(this);
        TextView tvModelValue = new CustomTextView(this);
        TextView tvColon = new CustomTextView(this);
        LinearLayout mainLL = new LinearLayout(this);
        mainLL.setOrientation(LinearLayout.HORIZONTAL);
        mainLL.setWeightSum(3);
        mainLL.setPadding(3, 3, 3, 3);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(0, 25, 25, 0);
        tvModel.setLayoutParams(linearLayoutParams);
        tvModel.setText(title);
        // Only the label is tinted with the primary colour. All three views use bold 13 sp text,
        // with the label aligned left and the value aligned right.
        tvModel.setTextColor(getResources().getColor(R.color.primary));
        tvModel.setTypeface(null, Typeface.BOLD);
        tvModel.setGravity(Gravity.LEFT);
        tvModel.setTextSize(13);

        tvColon.setLayoutParams(linearLayoutParams);
        tvColon.setText(":");
        tvColon.setGravity(Gravity.CENTER);
        tvColon.setTypeface(null, Typeface.BOLD);
        tvColon.setTextSize(13);

        tvModelValue.setLayoutParams(linearLayoutParams);
        tvModelValue.setText(value);
        tvModelValue.setTypeface(null, Typeface.BOLD);
        tvModelValue.setGravity(Gravity.RIGHT);
        tvModelValue.setTextSize(13);
        mainLL.setLayoutParams(layoutParams);
        mainLL.addView(tvModel);
        mainLL.addView(tvColon);
        mainLL.addView(tvModelValue);
        addLinearyLayoutToLinearLayout(mainLL);
    }

    public void addLinearyLayoutToLinearLayout(LinearLayout linearLayout) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The row's layout params are replaced with full-width, wrap-height ones before it is
        // appended, so rows stack in the order they are added.
        linearLayout.setLayoutParams(layoutParams);
        rootLayout.addView(linearLayout);

    }

    /**
     * Builds the screen from the intent in a fixed order: detail rows first, then the locked
     * amount box, then the spinner options.
     */
    private void parsePreviousIntentData(){
        if(getIntent() != null) {
            try {

                // responseData holds the bill JSON. The other extras are stored as plain strings
                // and are null when absent.
                String jString = getIntent().getStringExtra("responseData");
                billerName = getIntent().getStringExtra("billerName");
                spKeyValue = getIntent().getStringExtra("spKeyValue");
                billerId = spKeyValue;
                billerDisplayName = billerName;

                accountNum = getIntent().getStringExtra("accountNum");
                optional1= getIntent().getStringExtra("optional1");
                optional2= getIntent().getStringExtra("optional2");


                // Gson maps the JSON text into BABillResponseObject. Invalid JSON throws here and
                // skips every step below, leaving billResponse unset.
                JSONObject jObj = new JSONObject(jString);
                Type listType = new TypeToken<BABillResponseObject>() {
                }.getType();
                Gson gson = new Gson();
                BABillResponseObject tempResponse = gson.fromJson(jObj.toString(),listType);
                billResponse = tempResponse;

                // The Due Amount row shows the same value that is then put into the locked amount
                // box.
                createDynamicTextILAndAddToLL("Customer Name",tempResponse.getCustomerName());
                createDynamicTextILAndAddToLL("Customer Mobile",gv.getMobileNumber());
                createDynamicTextILAndAddToLL("Biller Name",billerName);
                createDynamicTextILAndAddToLL("Bill Number",tempResponse.getBillNumber());
                createDynamicTextILAndAddToLL("Bill Period",tempResponse.getBillPeriod());
                createDynamicTextILAndAddToLL("Bill Date",tempResponse.getBillDate());
                createDynamicTextILAndAddToLL("Due Date",tempResponse.getDueDate());
                createDynamicTextILAndAddToLL("Payment Channel","Agent");
                createDynamicTextILAndAddToLL("Payment Mode","Wallet");
                createDynamicTextILAndAddToLL("Due Amount",tempResponse.getBillAmount());

                updateEditTextValueDisableEditText(tempResponse.getBillAmount());

                // The amount options and the due amount are passed on so the spinner's placeholder
                // can restore the due amount later.
                DecodeBase64ParseXmlAndAddValuesToSpinner(tempResponse.getAmountOptions(), tempResponse.getBillAmount());

            } catch (Exception ex) {
                // Any failure is reported as a toast that includes the exception text, and the
                // screen stays open.
                showToast("Something went wrong..Please try later "+ex);
            }

        }else{
            showToast("Something went wrong..Please try later");
            finish();
        }
    }

    /**
     * Sets the box text and the amount field to the same value and keeps the box disabled, so the
     * amount can change only through the spinner.
     */
    private void updateEditTextValueDisableEditText(String value){
        amountEdit.setText(value);
        amount = value;
        amountEdit.setEnabled(false);
        amountEdit.setTextColor(getResources().getColor(R.color.primary_text));
    }
    public void DecodeBase64ParseXmlAndAddValuesToSpinner(String amountTags,String dueamount){
        // amountTags is Base64 text of XML. Each option element gives an amountName shown in the
        // spinner and an amountValue that the spinner listener divides by 100.
        byte[] xmlByte = Base64.decode(amountTags.getBytes(), Base64.DEFAULT);
        String xml = new String(xmlByte, StandardCharsets.UTF_8);

        XmlHelper xmlHelper = new XmlHelper();
        Document doc = xmlHelper.parseXml(xml);

        NodeList nList = doc.getElementsByTagName("option");

        HashMap<String, String> spinnerMap = new HashMap<String, String>();

        for (int temp = 0; temp < nList.getLength(); temp++) {

            Element el = (Element) nList.item(temp);
            String amtname = xmlHelper.getValue(el, "amountName");
            String amount = xmlHelper.getValue(el, "amountValue");

            // Names are used as map keys, so a repeated amountName keeps only the last value read.
            // With no option elements, the spinner holds only its placeholder.
            spinnerMap.put(amtname,amount);

        }


        insertValuesIntoSpinner(spinnerMap,dueamount);

    }
    private void insertValuesIntoSpinner(HashMap<String,String> spinnerMap,final String dueamount) {

        final ArrayList<String> descList = new ArrayList<String>();
        // Index 0 is a placeholder, and option names start at index 1, so spinner position p maps
        // to amountvalues.get(p - 1).
        descList.add("Select Amount Options (Optional)");

        // Names and values are copied from the same unmodified HashMap, so index i in both lists
        // refers to one entry. Their order is the map's order, not the order in the XML.
        List<String> adaptorValues = new ArrayList<String>(spinnerMap.keySet());
        final List<String> amountvalues = new ArrayList<String>(spinnerMap.values());
        for(int i=0;i<adaptorValues.size();i++){

            descList.add(adaptorValues.get(i).toString());

        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout,descList);

        paymentSpinner.setAdapter(dataAdapter);

        paymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adaptorview, View view, int position, long id) {

                // The placeholder restores the due amount.
                if(position == 0){
                    updateEditTextValueDisableEditText(dueamount);
                }else{
                    try{
                        // An option value is divided by 100 before formatting; for example,
                        // "25050" gives 250.5. A value that fails to parse or format resets the
                        // spinner to the placeholder and shows a toast.
                        updateEditTextValueDisableEditText(formater.format(Double.parseDouble(amountvalues.get(position-1).toString())/100));
                    }catch (Exception ex){
                        paymentSpinner.setSelection(0);
                        showToast("Something went wrong..Please go with Normal Payment option");
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }
}
