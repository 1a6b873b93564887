/*
 * Shows a fetched internet bill, lets the agent keep the due amount or pick one of the biller's
 * amount options, then pays it from the wallet. Control runs from activityLoaded into
 * parsePreviousIntentData, which fills the summary rows, the spinner and the shared amount field.
 * It then runs through the button handler to checkBalanceTPINAndMakePayment, and on to
 * createBA_BillPaymentRequest once the user confirms by TPIN or dialog. A success response leads
 * to formEmailAPIRequestAndSendToSwitch, which builds the emailed receipt. The amount field is
 * written only by updateEditTextValueDisableEditText and is read back by the balance check and
 * both confirmation dialogs.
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

/**
 * Third bill-payment screen. It expects the previous screen to pass the fetched bill JSON and the
 * biller and account extras in its intent.
 */
public class BillAvenueInternetScreenThree extends AgentBaseActivity {
    private LinearLayout rootLayout;
    private EditText editTextAmount;
    private TextInputLayout textInputLayoutAmount;
    private Spinner spPaymentTypes;
    private CardView cardView;
    /**
     * Wired to proceedButtonAction. That can only happen after parsePreviousIntentData has set
     * baBillResponseObject, which the click handler reads.
     */
    CustomAppCompatButton btnProceedBillPay;
    /**
     * Gson-mapped from the "responseData" extra. It supplies the summary values, the bill amount,
     * the base64 amount options, the biller response info and the order id used in the payment
     * request.
     */
    BABillResponseObject baBillResponseObject;

    /**
     * All start as empty strings and are replaced from intent extras, except amount. A missing
     * extra leaves that field null, and the value then flows into the request XML as is. amount
     * always mirrors the text put into editTextAmount.
     */
    String optional1 = "", optional2 = "", billerName = "", spKeyValue = "",
            accountNum = "", amount = "",billerNameDisplay="",billerId="";

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen3;
    }

    @Override
    public void findViews() {
        // The card is looked up but nothing else in this screen uses it.
        cardView = findViewById(R.id.cardView2);
        // Rows built by createDynamicTextILAndAddToLL are appended to this layout in call order.
        rootLayout =  findViewById(R.id.llRootView);
        textInputLayoutAmount =  findViewById(R.id.textInputLayoutAmount);
        editTextAmount =  findViewById(R.id.editTextAmount);
        spPaymentTypes =  findViewById(R.id.spPaymentTypes);
        btnProceedBillPay = findViewById(R.id.btnProceedBillPay);
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("internet");
    }

    @Override
    public void activityLoaded() {
        // Intent parsing must run first, so that baBillResponseObject and amount are set before
        // the button can be tapped.
        parsePreviousIntentData();
        proceedButtonAction();
    }

    private void proceedButtonAction() {
        btnProceedBillPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Passed through untouched as Optional4 of the payment request.
                    String inf = baBillResponseObject.getBillerResponseInfo();
                    // The empty tags are the default when the placeholder row is selected.
                    String amt = "<amountTags></amountTags>";
                    // Position 0 is the "Select Amount Options (Optional)" placeholder, so only a
                    // real option adds a tagged amount.
                    if (spPaymentTypes.getSelectedItemPosition() > 0) {
                        // The option's name becomes the tag. The displayed rupee amount is
                        // converted to paise and rounded, and it stays a double. For example,
                        // "499.00" becomes 49900.0, which is written as "49900.0" inside the value
                        // element.
                        amt = "<amountTags><amountTag>" + spPaymentTypes.getSelectedItem().toString() +
                                "</amountTag><value>" +
                                ((double) Math.round(Double.parseDouble(editTextAmount.getText().toString()) * 100)) +
                                "</value> </amountTags>";
                    }
                    String encoded = "";
                    byte[] data_one = amt.getBytes(StandardCharsets.UTF_8);
                    // Base64.DEFAULT may insert line breaks in longer output. The encoded text is
                    // sent as Optional5 and Optional3 is fixed to "true".
                    encoded = Base64.encodeToString(data_one, Base64.DEFAULT);
                    checkBalanceTPINAndMakePayment(optional1, optional2, "true", inf, encoded, spKeyValue, baBillResponseObject.getOrderId(), "");
                } catch (Exception e) {
                    // Catches parse errors from the edit text or from amount, along with any other
                    // failure before the request is sent.
                    pop.showErrorDialog(BillAvenueInternetScreenThree.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }


    /**
     * Chooses between three outcomes using the shared amount field. A non-positive amount is
     * rejected. An amount within the wallet balance goes to a TPIN or confirm dialog. A larger
     * amount shows the insufficient-balance dialog.
     */
    private void checkBalanceTPINAndMakePayment(final String optional1, final String optional2, final String optional3,
                                                final String inf, final String amt, final String spKeyValue, final String orderId, final String tPIN) {


        double balance = gv.getWalletBalance();
        // Parses the field value, not the amt parameter, which is the base64 tag text. A
        // non-numeric value throws up to the click handler's catch.
        double amountEntered = Double.parseDouble(amount);

        if (amountEntered <= 0) {
            pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
        } else if (amountEntered <= balance) {
            // When the threshold is missing or not numeric it falls back to 0.0, so any positive
            // amount then requires a TPIN when TPIN is active.
            double maxAmtPermitted = 0.0;
            try {
                maxAmtPermitted = Double.parseDouble(gv.getTpinThresholdAmount());
            } catch (NumberFormatException e) {
                maxAmtPermitted = 0.0;
            }
            // TPIN is asked only when it is set up, enabled and the amount is above the threshold
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && amountEntered > maxAmtPermitted) {
                // getTPINFromUser builds the dialog before the button listeners below are
                // attached. That is why the buttons are wired after this call and before show().
                final AlertDialog dialog = getTPINFromUser(BillAvenueInternetScreenThree.this,
                        "Payable Amount: \u20B9" + amount);

                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the length is checked here: exactly 4 characters. Any other length
                        // keeps the dialog open and shows the error.
                        if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            // The dialog is dismissed before sending, so the same TPIN cannot be
                            // submitted a second time from it.
                            dialog.dismiss();
                            String tpin = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                            createBA_BillPaymentRequest(optional1, optional2, optional3, inf, amt, spKeyValue, orderId, tpin);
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
            } else {
                // Without a TPIN the user still confirms the amount, and the request is then sent
                // with an empty TPIN value.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getAppropriateLangText("areYouSure"))
                        .setContentText("Payable Amount: \u20B9" + amount)
                        .setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                createBA_BillPaymentRequest(optional1, optional2, optional3, inf, amt, spKeyValue, orderId, "");
                            }
                        })
                        .show();
            }
        } else {
            // The shortfall is rounded up to whole currency units. For example, an amount of 500
            // against a balance of 320.40 gives 179.6, which becomes 180.
            int due = (int) Math.ceil(amountEntered - balance);
            pop.showInsufficientBalanceDialog(BillAvenueInternetScreenThree.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getCurrencySymbol(), due);
        }
    }


    /**
     * Builds the BA_BBPS_PAYMENT request. Each child is appended to TA in the order shown, and the
     * empty elements are still sent. The request is then serialized, wrapped, and sent
     * asynchronously through VolleyCallBackRequest.
     */
    private void createBA_BillPaymentRequest(final String optional1, final String optional2, final String optional3,
                                      final String inf, final String amt, final String spKeyValue, final String orderId, final String tpin) {


        Document doc = getFullyFormedDoc();
        // getFullyFormedDoc supplies the document that TA belongs to, so it must run before
        // anything is attached to TA.
        TA.setAttribute("type", "Ipay_Payment_New");

        final Element mahena_id = doc.createElement("Machine_Id");
        mahena_id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(mahena_id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element SessionId = doc.createElement("Session_Id");
        SessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionId);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        Element OrderId = doc.createElement("Order_Id");
        OrderId.appendChild(doc.createTextNode(orderId));
        TA.appendChild(OrderId);

        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(tpin));
        TA.appendChild(TPIN);


        Element RequestType = doc.createElement("RequestType");
        RequestType.appendChild(doc.createTextNode("BA_BBPS_PAYMENT"));
        TA.appendChild(RequestType);

        Element PayType = doc.createElement("Paytype");
        PayType.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(PayType);

        Element RewardPoints = doc.createElement("RewardPoints");
        RewardPoints.appendChild(doc.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = doc.createElement("Narration");
        Narration.appendChild(doc.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = doc.createElement("Account_num");
        Account_num.appendChild(doc.createTextNode(accountNum));
        TA.appendChild(Account_num);

        Element SpKey = doc.createElement("SpKey");
        SpKey.appendChild(doc.createTextNode(spKeyValue));
        TA.appendChild(SpKey);

        Element Amount = doc.createElement("Amount");
        // Sends the displayed rupee text, such as "499.00", while Optional5 carries the paise
        // value inside the encoded tags.
        Amount.appendChild(doc.createTextNode(editTextAmount.getText().toString()));
        TA.appendChild(Amount);

        Element Location = doc.createElement("Location");
        // The location string is sent exactly as stored.
        final String latLong = gv.getLocation();
        Location.appendChild(doc.createTextNode(latLong));
        TA.appendChild(Location);

        Element Optionsl1 = doc.createElement("Optional1");
        Optionsl1.appendChild(doc.createTextNode(optional1));
        TA.appendChild(Optionsl1);

        Element Optionsl2 = doc.createElement("Optional2");
        Optionsl2.appendChild(doc.createTextNode(optional2));
        TA.appendChild(Optionsl2);

        Element Optionsl3 = doc.createElement("Optional3");
        Optionsl3.appendChild(doc.createTextNode(optional3));
        TA.appendChild(Optionsl3);

        Element Optionsl4 = doc.createElement("Optional4");
        // The biller response info taken from the fetched bill.
        Optionsl4.appendChild(doc.createTextNode(inf));
        TA.appendChild(Optionsl4);

        Element Optionsl5 = doc.createElement("Optional5");
        // The base64 amount-tags text built by the button handler.
        Optionsl5.appendChild(doc.createTextNode(amt));
        TA.appendChild(Optionsl5);

        Element Optionsl6 = doc.createElement("Optional6");
        Optionsl6.appendChild(doc.createTextNode(""));
        TA.appendChild(Optionsl6);

        Element Optionsl7 = doc.createElement("Optional7");
        Optionsl7.appendChild(doc.createTextNode(""));
        TA.appendChild(Optionsl7);

        Element isBillFetch = doc.createElement("IsBillFetch");
        isBillFetch.appendChild(doc.createTextNode(""));
        TA.appendChild(isBillFetch);

        // The final request is computed from this exact serialized request, so the doc must not be
        // changed after this point.
        final String normalRequest = formNormalRequest(doc);
        // The wrapped request is derived from normalRequest, and both are handed to
        // VolleyCallBackRequest.
        String finalRequest = formFinalRequest(normalRequest);

        new VolleyCallBackRequest(finalRequest, normalRequest, this).setResponseListener
                (new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, final int processType) {
                        try {
                            final JSONObject jsonObject = new JSONObject(response);
                            // A response without "Message" throws JSONException, which leads to
                            // the generic service error below.
                            String finalMessage = jsonObject.getString("Message");
                            // processType 0 is success. The email summary is built and sent before the
                            // success dialog, which then leads back to
                            // BillAvenueInternetScreenOne.
                            if (processType == 0) {
                                formEmailAPIRequestAndSendToSwitch(jsonObject,finalMessage);
                                pop.showSuccessDialog(BillAvenueInternetScreenThree.this, getAppropriateLangText("success"), finalMessage, BillAvenueInternetScreenOne.class, false);
                            } else {
                                pop.showErrorDialog(BillAvenueInternetScreenThree.this, getAppropriateLangText("oops"), finalMessage);
                            }
                        } catch (Exception e) {
                            // Also covers failures thrown while building the email summary, which
                            // runs inside this try.
                            e.printStackTrace();
                            pop.showErrorDialog(BillAvenueInternetScreenThree.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                        }

                    }

                });

    }


    /**
     * Fills the shared fields from the intent extras. It adds the summary rows in display order,
     * sets the amount to the bill amount, and loads the amount options into the spinner. Any
     * exception, such as bad JSON or a null extra, only shows a toast and leaves the screen partly
     * filled.
     */
    private void parsePreviousIntentData() {
        if (getIntent() != null) {
            try {
                String resp = getIntent().getStringExtra("responseData");
                billerName = getIntent().getStringExtra("billerName");
                spKeyValue = getIntent().getStringExtra("spKeyValue");
                // Biller id and display name are copies kept for the email summary.
                billerId=spKeyValue;
                billerNameDisplay=billerName;
                accountNum = getIntent().getStringExtra("accountNum");
                optional1 = getIntent().getStringExtra("optional1");
                optional2 = getIntent().getStringExtra("optional2");
                JSONObject jsonObject = new JSONObject(resp);
                Type type = new TypeToken<BABillResponseObject>() {
                }.getType();
                // The JSON is parsed once to check it, then re-serialized for Gson, so invalid
                // JSON fails before the mapping step.
                baBillResponseObject = new Gson().fromJson(jsonObject.toString(), type);
                createDynamicTextILAndAddToLL("Customer Name", baBillResponseObject.getCustomerName());
                createDynamicTextILAndAddToLL("Customer Mobile", gv.getMobileNumber());
                createDynamicTextILAndAddToLL("Biller Name", billerName);
                createDynamicTextILAndAddToLL("Bill Number", baBillResponseObject.getBillNumber());
                createDynamicTextILAndAddToLL("Bill Period", baBillResponseObject.getBillPeriod());
                createDynamicTextILAndAddToLL("Bill Date", baBillResponseObject.getBillDate());
                createDynamicTextILAndAddToLL("Due Date", baBillResponseObject.getDueDate());
                createDynamicTextILAndAddToLL("Payment Channel", "Agent");
                createDynamicTextILAndAddToLL("Payment Mode", "Wallet");
                createDynamicTextILAndAddToLL("Due Amount", baBillResponseObject.getBillAmount());
                // Must run before the spinner is filled, so that amount holds the bill amount even
                // if no option is ever chosen.
                updateEditTextValueDisableEditText(baBillResponseObject.getBillAmount());
                DecodeBase64ParseXmlAndAddValuesToSpinner(baBillResponseObject.getAmountOptions(), baBillResponseObject.getBillAmount());
            } catch (Exception e) {
                showToast("Something went wrong..Please try later " + e);
            }
        } else {
            showToast("Something went wrong..Please try later");
            // Only this branch closes the screen. A parse failure in the try block leaves it open.
            finish();
        }
    }


    /**
     * Builds one key : value row from three equal-width text views, each with weight 1 of the sum
     * 3. The key is left-aligned in the primary colour, the colon is centred, and the value is
     * right-aligned, all bold at 13sp.
     */
    private void createDynamicTextILAndAddToLL(String key, String value) {
        CustomTextView textView = new CustomTextView(this);
        CustomTextView textViewColen = new CustomTextView(this);
        CustomTextView textViewValue = new CustomTextView(this);

        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.setWeightSum(3);
        mainLayout.setPadding(3, 3, 3, 3);
        LinearLayout.LayoutParams halfLayoutParams = new LinearLayout.LayoutParams
                (0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout.LayoutParams fullParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fullParams.setMargins(0, 25, 25, 0);
        textView.setLayoutParams(halfLayoutParams);
        textView.setText(key);
        textView.setTextColor(getResources().getColor(R.color.primary));
        textView.setTypeface(null, Typeface.BOLD);
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(13.0f);
        textViewColen.setLayoutParams(halfLayoutParams);
        textViewColen.setText(":");
        textViewColen.setGravity(Gravity.CENTER);
        textViewColen.setTypeface(null, Typeface.BOLD);
        textViewColen.setTextSize(13.0f);
        textViewValue.setLayoutParams(halfLayoutParams);
        textViewValue.setText(value);
        textViewValue.setTypeface(null, Typeface.BOLD);
        textViewValue.setGravity(Gravity.RIGHT);
        textViewValue.setTextSize(13.0f);
        // addLinearyLayoutToLinearLayout sets new layout params on the row, which replace these
        // ones, margins included.
        mainLayout.setLayoutParams(fullParams);

        mainLayout.addView(textView);
        mainLayout.addView(textViewColen);
        mainLayout.addView(textViewValue);
        addLinearyLayoutToLinearLayout(mainLayout);

    }


    /**
     * Pulls the receipt fields out of the payment response and joins them into one "|$|"-separated
     * list of label:value pairs. It then encodes that list in base64 and hands it, with the order
     * id, category, message and subject, to callBalanceAndSendEmailToUser.
     */
    private void formEmailAPIRequestAndSendToSwitch(final JSONObject j,String mesg) {
        String resp = "";
        String TxnRefID = "";
        String RespAmount = "";
        String RespBillDate = "";
        String RespBillNumber = "";
        String RespBillPeriod = "";
        String RespCustomerName = "";
        String RespDueDate = "";
        String CustConvFee = "";
        String SMSTemplate = "";
        String OrderId = "";
        String approvalRefNumber = "";
        String txnRespType = "";
        // Each key is read in its own try, so a missing key only leaves that field as an empty
        // string and does not stop the others. org.json's getString throws on a missing key.
        try {
            if (j.getString("responseReason") != null) {
                resp = j.getString("responseReason");
            }
        } catch (Exception e) {

        }
        try {
            if (j.getString("txnRefId") != null) {
                TxnRefID = j.getString("txnRefId");
            }
        } catch (Exception e) {

        }
        try {
            if (j.getString("approvalRefNumber") != null) {
                approvalRefNumber = j.getString("approvalRefNumber");
            }
        } catch (Exception e) {

        }

        try {
            if (j.getString("txnRespType") != null) {
                txnRespType = j.getString("txnRespType");
            }
        } catch (Exception e) {

        }
        try {
            if (j.getString("CustConvFee") != null) {
                CustConvFee = j.getString("CustConvFee");

            }
        } catch (Exception e) {

        }
        try {
            if (j.getString("RespAmount") != null) {
                RespAmount = j.getString("RespAmount");
            }
        } catch (Exception e) {

        }
        try {
            if (j.getString("RespBillDate") != null) {
                RespBillDate = j.getString("RespBillDate");
            }
        } catch (Exception e) {

        }
        try {
            if (j.getString("RespBillNumber") != null) {
                RespBillNumber = j.getString("RespBillNumber");
            }
        } catch (Exception e) {

        }
        try {
            if (j.getString("RespBillPeriod") != null) {
                RespBillPeriod = j.getString("RespBillPeriod");
            }
        } catch (Exception e) {

        }
        try {
            if (j.getString("RespCustomerName") != null) {
                RespCustomerName = j.getString("RespCustomerName");
            }
        } catch (Exception e) {

        }
        try {
            if (j.getString("RespDueDate") != null) {
                RespDueDate = j.getString("RespDueDate");
            }
        } catch (Exception e) {

        }

        try {
            if (j.getString("SMSTemplate") != null) {
                SMSTemplate = j.getString("SMSTemplate");
            }
        } catch (Exception e) {

        }
        try {
            if (j.getString("OrderId") != null) {
                OrderId = j.getString("OrderId");
            }
        } catch (Exception e) {

        }
        // The subject ends with the biller name saved from the intent, not a name taken from the
        // response.
        final String subject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerNameDisplay;
        // The transaction time is the device's local time when the response arrives, in the
        // default locale.
        final String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()).format(new Date());

         // The separator "|$|" splits the pairs. Biller ID and Customer Number come from local
         // state, and the other values come from the response.
         String emailFormatSendGrid = "Service Category :Broadband Bill Payment" +
                 "|$|Transaction ID :" + TxnRefID +
                 "|$|Biller ID :" + billerId +
                 "|$|Biller Name :" + billerNameDisplay +
                 "|$|Customer Name:" + RespCustomerName +
                 "|$|Customer Number :" + gv.getMobileNumber() +
                 "|$|Bill Date:" + RespBillDate +
                 "|$|Bill Period:" + RespBillPeriod +
                 "|$|Bill Number:" + RespBillNumber +
                 "|$|Due Date:" + RespDueDate +
                 "|$|Bill Amount:" + RespAmount +
                 "|$|CCF + Tax(es):" + CustConvFee +
                 "|$|Total Amount:" + RespAmount +
                 "|$|Transaction Date and Time:" + date +
                 "|$|Initiating Channel:Agent" +
                 "|$|Payment Mode:Wallet" +
                 "|$|Approval Number:" + approvalRefNumber +
                 "|$|Transaction Status:" + resp;

        // Encoded as UTF-8 then base64 before it is passed on.
        String finalMessage = Base64.encodeToString(emailFormatSendGrid.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        // OrderId comes from the response here, not from baBillResponseObject.
        callBalanceAndSendEmailToUser(OrderId,"Broadband Bill Payment", mesg, finalMessage, subject);

    }


    /**
     * Decodes the base64 amount options to XML and reads every "option" element's amountName and
     * amountValue into a map. Options that share a name collapse into one entry, and the last
     * value wins. A null amountOptions throws into parsePreviousIntentData's catch.
     */
    public void DecodeBase64ParseXmlAndAddValuesToSpinner(String amountOptions, String dueAmountt) {
        byte[] decodeData = Base64.decode(amountOptions.getBytes(), Base64.DEFAULT);
        String decodedValue = new String(decodeData, StandardCharsets.UTF_8);
        XmlHelper xmlHelper = new XmlHelper();
        Document doc = xmlHelper.parseXml(decodedValue);
        NodeList amountOptionsList = doc.getElementsByTagName("option");
        HashMap<String, String> hashMap = new HashMap<>();
        for (int i = 0; i < amountOptionsList.getLength(); i++) {
            Element element = (Element) amountOptionsList.item(i);
            String amountName = xmlHelper.getElementValue(element, "amountName");
            String amountValue = xmlHelper.getElementValue(element, "amountValue");
            hashMap.put(amountName, amountValue);
        }
        insertValuesIntoSpinner(hashMap, dueAmountt);
    }

    /**
     * The spinner shows the placeholder first and then the option names. Position p therefore maps
     * to values.get(p - 1).
     */
    private void insertValuesIntoSpinner(HashMap<String, String> hashMap, final String dueAmount) {
        List<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("Select Amount Options (Optional)");
        List<String> enquiry = new ArrayList<String>(hashMap.keySet());
        // keySet and values of an unchanged HashMap iterate in the same order, which keeps each
        // name's index equal to its value's index.
        final List<String> values = new ArrayList<String>(hashMap.values());

        for (int i = 0; i < enquiry.size(); i++) {
            stringArrayList.add(enquiry.get(i).toString());
        }
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, stringArrayList);
        spPaymentTypes.setAdapter(stringArrayAdapter);

        spPaymentTypes.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // Choosing the placeholder restores the bill's due amount.
                    updateEditTextValueDisableEditText(dueAmount);
                } else {
                    try {
                        double processSelctedPosString = Double.parseDouble(values.get(position - 1).toString());
                        // Option values are treated as paise. For example, "49900" becomes 499.0
                        // before it is formatted into the field.
                        processSelctedPosString = processSelctedPosString / 100;
                        updateEditTextValueDisableEditText(formater.format(processSelctedPosString));

                    } catch (Exception e) {
                        // On a non-numeric option value the spinner goes back to the placeholder.
                        // That selection then triggers this listener again and restores the due
                        // amount.
                        spPaymentTypes.setSelection(0);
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
     * The one place where the displayed amount and the shared amount field are set together. The
     * field stays disabled, so the amount changes only through the spinner.
     */
    private void updateEditTextValueDisableEditText(String dueAmount) {
        editTextAmount.setText(dueAmount);
        amount = dueAmount;
        editTextAmount.setEnabled(false);
        editTextAmount.setTextColor(getResources().getColor(R.color.primary_text));
    }


    /**
     * Rows always end up full width and wrap their content, whatever params they had before.
     */
    public void addLinearyLayoutToLinearLayout(LinearLayout child) {
        child.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(child);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every item is reported as handled. Only the home button acts, and it reuses the back
        // confirmation.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Leaving asks for confirmation and then relaunches MainActivity as the root instead of
        // returning to the previous bill screen.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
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
                })
                .show();

    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause(), and sa is dismissed if set.
        view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(BillAvenueInternetScreenThree.this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // sa is dismissed again here, in case it was shown after the pause.
        view_stopped(BillAvenueInternetScreenThree.this);
        if (sa != null) {
            sa.dismiss();
        }
    }

}
