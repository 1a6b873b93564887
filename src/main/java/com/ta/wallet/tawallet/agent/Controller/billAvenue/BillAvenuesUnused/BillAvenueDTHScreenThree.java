/*
 * Shows the details of a fetched DTH bill, lets the agent pick an optional amount from a list, and
 * submits a wallet payment for it. On load, activityLoaded reads the previous screen's intent
 * extras and the Gson-parsed bill response. It then adds one title, colon and value row per detail
 * to rootLayout, fills the read-only amount field and builds the spinner from Base64-encoded XML
 * amount options. This relies on findViews having already assigned the view fields. The spinner
 * listener and updateEditTextValueDisableEditText keep billAmount and the amount field's text
 * equal, and both are read later. Pressing proceed encodes the chosen option, checks the wallet
 * balance and, when required, a four-digit TPIN, then sends an XML payment request; on success a
 * Base64 receipt goes to callBalanceAndSendEmailToUser before navigating to
 * BillAvenueDTHScreenOne.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused;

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

import androidx.appcompat.app.AlertDialog;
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

/**
 * Extends AgentBaseActivity and fills in its hooks: getView supplies the layout, findViews binds
 * the views and activityLoaded starts the screen's work, while intializeEditableFields is left
 * empty.
 */
public class BillAvenueDTHScreenThree extends AgentBaseActivity {


    private CardView cardView;
    private LinearLayout rootLayout;
    private TextInputLayout amountInputLayout;
    private EditText amountEditText;
    private Spinner paymentTypeSpinner;
    CustomAppCompatButton proceedButton;

    /**
     * Values carried over from the previous screen; parsePreviousIntentData replaces the empty
     * defaults, with null when an extra is absent, because getStringExtra returns null for a
     * missing key. billAmount is set only by updateEditTextValueDisableEditText, and billerId and
     * billerDisplayName are copies of spKeyValue and billerName.
     */
    String optional1 = "", optional2 = "", billerName = "", spKeyValue = "", accountNum = "", billAmount = "",
            billerDisplayName = "", billerId = "";
    /**
     * Bill fetch response parsed from the responseData extra; it stays null if that parse fails,
     * so a later proceed click throws inside its try block and shows only the generic toast.
     */
    BABillResponseObject billResponse;


    /**
     * Builds one detail row of three equal columns: weightSum 3 with each child at zero width and
     * weight 1 gives every column a third of the row. The bold title sits left, the colon centred
     * and the value right, and all three views share one params object.
     */
    private void createDynamicTextILAndAddToLL(String title, String value) {
        CustomTextView cupTitleTv = new CustomTextView(this);
        CustomTextView cupColonTv = new CustomTextView(this);
        CustomTextView cupValueTv = new CustomTextView(this);


        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setWeightSum(3);
        linearLayout.setPadding(3, 3, 3, 3);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f);


        LinearLayout.LayoutParams linearLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(0, 25, 25, 0);


        cupTitleTv.setLayoutParams(params);
        cupTitleTv.setText(title);
        cupTitleTv.setTextColor(getResources().getColor(R.color.primary));
        cupTitleTv.setTypeface(null, Typeface.BOLD);
        cupTitleTv.setGravity(Gravity.LEFT);
        cupTitleTv.setTextSize(13);

        cupColonTv.setLayoutParams(params);
        cupColonTv.setText(":");
        cupColonTv.setGravity(Gravity.CENTER);
        cupColonTv.setTypeface(null, Typeface.BOLD);
        cupColonTv.setTextSize(13);

        cupValueTv.setLayoutParams(params);
        cupValueTv.setText(value);
        cupValueTv.setTypeface(null, Typeface.BOLD);
        cupValueTv.setGravity(Gravity.RIGHT);
        cupValueTv.setTextSize(13);

        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.addView(cupTitleTv);
        linearLayout.addView(cupColonTv);
        linearLayout.addView(cupValueTv);

        // Rows stack in the order this method is called, so the sequence of calls in
        // parsePreviousIntentData sets the on-screen order.
        addLinearyLayoutToLinearLayout(linearLayout);

    }

    /**
     * Reads the intent extras, parses the bill response and fills the screen. Any exception, such
     * as responseData being missing or not JSON, or amount options that cannot be decoded, shows a
     * toast with the exception text. The activity then stays open with whatever rows were already
     * added; only a null intent finishes it.
     */
    private void parsePreviousIntentData() {

        if (getIntent() != null) {

            try {
                String responseData = getIntent().getStringExtra("responseData");
                billerName = getIntent().getStringExtra("billerName");
                spKeyValue = getIntent().getStringExtra("spKeyValue");
                billerId = spKeyValue;
                billerDisplayName = billerName;
                accountNum = getIntent().getStringExtra("accountNum");
                optional1 = getIntent().getStringExtra("optional1");
                optional2 = getIntent().getStringExtra("optional2");


                // responseData is parsed to a JSONObject first, so malformed JSON fails here
                // before Gson runs, and its toString is what Gson maps onto BABillResponseObject.
                JSONObject jsonObject = new JSONObject(responseData);
                Type type = new TypeToken<BABillResponseObject>() {
                }.getType();
                billResponse = new Gson().fromJson(jsonObject.toString(), type);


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

                // The fetched bill amount is the starting payable amount, and it is also the value
                // restored when the spinner's placeholder entry is chosen.
                updateEditTextValueDisableEditText(billResponse.getBillAmount());

                // A null getAmountOptions value throws on base.getBytes() inside the decoder and
                // ends up in the catch below.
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
     * The only place the payable amount changes: it writes the same string to the amount field and
     * to billAmount. The balance check reads billAmount and the payment request reads the field's
     * text, so both see one value. The field is disabled, so the amount can change only through
     * the spinner.
     */
    private void updateEditTextValueDisableEditText(String amount) {
        amountEditText.setText(amount);
        billAmount = amount;
        amountEditText.setEnabled(false);
        amountEditText.setTextColor(getResources().getColor(R.color.primary_text));

    }

    /**
     * Decodes the Base64 options to UTF-8 XML text, reads the amountName and amountValue of every
     * option element into a map, and hands the map to insertValuesIntoSpinner. Options with the
     * same amountName collapse to one entry holding the last value seen. With no option elements
     * the spinner shows only its placeholder.
     */
    public void DecodeBase64ParseXmlAndAddValuesToSpinner(String base, String defaultAmount) {

        byte[] result = Base64.decode(base.getBytes(), Base64.DEFAULT);
        String string = new String(result, StandardCharsets.UTF_8);


        XmlHelper xmlHelper = new XmlHelper();
        Document doc = xmlHelper.parseXml(string);
        NodeList nList = doc.getElementsByTagName("option");

        HashMap<String, String> keysAndValuesHasMap = new HashMap<>();
        for (int i = 0; i < nList.getLength(); i++) {
            Element eElement = (Element) nList.item(i);

            String amountName = xmlHelper.getTagValue(eElement, "amountName");
            String amountValue = xmlHelper.getTagValue(eElement, "amountValue");

            keysAndValuesHasMap.put(amountName, amountValue);


        }

        insertValuesIntoSpinner(keysAndValuesHasMap, defaultAmount);


    }


    /**
     * Fills the spinner with a placeholder at position 0 followed by the option names. keysAsArray
     * and valuesAsArray are copied from the same unchanged HashMap, so index i in both refers to
     * one entry, and spinner position p maps to index p - 1. Entries follow HashMap iteration
     * order, not their order in the XML.
     */
    private void insertValuesIntoSpinner(HashMap<String, String> hashMap, final String defaultAmount) {
        ArrayList<String> arrayList;
        arrayList = new ArrayList();
        arrayList.add("Select Amount Options (Optional)");


        List keysAsArray = new ArrayList(hashMap.keySet());
        final List valuesAsArray = new ArrayList(hashMap.values());

        for (int a = 0; a < keysAsArray.size(); a++) {
            arrayList.add(keysAsArray.get(a).toString());
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter(this, R.layout.spinner_layout, arrayList);
        paymentTypeSpinner.setAdapter(spinnerArrayAdapter);
        paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the placeholder and restores the fetched bill amount passed in as
                // defaultAmount.
                if (position == 0) {
                    updateEditTextValueDisableEditText(defaultAmount);
                } else {
                    try {

                        // option values are in paise
                        double value = Double.parseDouble(valuesAsArray.get(position - 1).toString());
                        // Example: an amountValue of 49900 parses to 49900.0 and is divided to
                        // 499.0 before formater turns it into the displayed text.
                        updateEditTextValueDisableEditText(formater.format(value / 100));
                    } catch (Exception e) {
                        // A value that does not parse sends the spinner back to the placeholder;
                        // as a change of selection this goes back through this listener and
                        // restores defaultAmount.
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
     * Checks the payable amount against the wallet balance and chooses how the payment is
     * confirmed before createBA_BillPaymentRequest runs. The amount is read from billAmount, and a
     * non-numeric value throws NumberFormatException out to the proceed click's catch.
     */
    private void checkBalanceTPINAndMakePayment(String optional1, String optional2, String billFetchResponse, String billInfo, String amountInfo, String billerId, String OrderId, String TPIN) {




        Double currentSingleToken = gv.getWalletBalance();
        Double payableAmount = Double.parseDouble(billAmount);
        // Three outcomes: zero or less shows the no-dues error, an amount up to and including the
        // balance goes on to confirmation, and anything above the balance shows the shortfall.
        if (payableAmount <= 0) {
            pop.showError(this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
        } else if (payableAmount <= currentSingleToken) {
            Double threshold;
            try {
                threshold = Double.parseDouble(gv.getTpinThresholdAmount());
            } catch (NumberFormatException e) {
                // An unparsable threshold becomes 0, so every positive amount is above it and the
                // TPIN is asked whenever the two flags allow it.
                threshold = 0.0;
            }

            // TPIN is asked only when enabled and the amount is above the threshold
            if (gv.getTpinEnabledFlag().equalsIgnoreCase("1") &&
                    gv.getTpinStatus().equalsIgnoreCase("true") && payableAmount > threshold) {
                AlertDialog tpinDialog = getTPINFromUser(this, "Payable Amount: ₹" + billAmount);
                // The confirm and cancel listeners are attached before tpinDialog.show(), so the
                // first click is already handled.
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The pin must be exactly four characters; anything else keeps the dialog
                        // open with an error on its field and focus moved back to it.
                        if (pop.getTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            // The dialog closes before the request is sent, and the entered pin
                            // takes the place of the empty TPIN argument.
                            tpinDialog.dismiss();
                            String pin = pop.getTextValue(et_tpin_utility_confirmTpin);
                            createBA_BillPaymentRequest(optional1, optional2, billFetchResponse, billInfo, amountInfo, billerId, OrderId, pin);

                        }
                    }
                });

                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tpinDialog.dismiss();
                    }
                });
                tpinDialog.show();
            } else {
                // With TPIN off or the amount at or below the threshold, a yes/no warning confirms
                // the payable amount and the request goes out with an empty TPIN; cancel only
                // closes the dialog.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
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
                                createBA_BillPaymentRequest(optional1, optional2, billFetchResponse, billInfo, amountInfo, billerId, OrderId, "");
                            }
                        }).show();
            }
        } else {
            // The shortfall is rounded up to a whole number for the top-up prompt: a payable
            // 250.40 against a balance of 100.00 gives 150.40 and is shown as 151.
            double lowBalance = payableAmount - currentSingleToken;
            int ceilLowBalance = (int) Math.ceil(lowBalance);


            pop.showInsufficientBalance(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"),
                    gv.getTopUpInfo(),
                    ceilLowBalance);

        }


    }


    /**
     * Builds the payment XML from getFullyFormedDoc, appending one child element per field in a
     * fixed order, then sends it with VolleyCallBackRequest. The parameters named optional3 to
     * optional5 receive the literal "true", the biller response info and the Base64 amount info
     * from the proceed click. Fields with no value, such as RewardPoints, Narration, Optional6,
     * Optional7 and IsBillFetch, still go out as empty elements.
     */
    private void createBA_BillPaymentRequest(String optional1, String optional2, String optional3, String optional4, String optional5, String billerId, final String OrderId, String TPIN) {

        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Ipay_Payment_New");


        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);


        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);


        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);


        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);


        Element orderID = doc.createElement("Order_Id");
        orderID.appendChild(doc.createTextNode(OrderId));
        TA.appendChild(orderID);


        Element TPIN_temp = doc.createElement("TPIN");
        TPIN_temp.appendChild(doc.createTextNode(TPIN));
        TA.appendChild(TPIN_temp);

        Element RequestType = doc.createElement("RequestType");
        RequestType.appendChild(doc.createTextNode("BA_BBPS_PAYMENT"));
        TA.appendChild(RequestType);

        Element Paytype = doc.createElement("Paytype");
        Paytype.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = doc.createElement("RewardPoints");
        RewardPoints.appendChild(doc.createTextNode(""));
        TA.appendChild(RewardPoints);


        Element Narration = doc.createElement("Narration");
        Narration.appendChild(doc.createTextNode(""));
        TA.appendChild(Narration);


        Element Account_num = doc.createElement("Account_num");
        // accountNum comes from the intent extras, while the billerId used just below is this
        // method's parameter, which the proceed click fills from spKeyValue.
        Account_num.appendChild(doc.createTextNode(accountNum));
        TA.appendChild(Account_num);


        Element SpKey = doc.createElement("SpKey");
        SpKey.appendChild(doc.createTextNode(billerId));
        TA.appendChild(SpKey);


        Element Amount = doc.createElement("Amount");
        // The amount sent is the field's text, which updateEditTextValueDisableEditText keeps
        // equal to the billAmount checked against the balance.
        Amount.appendChild(doc.createTextNode(amountEditText.getText().toString()));
        TA.appendChild(Amount);


        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);


        Element Optional1 = doc.createElement("Optional1");
        Optional1.appendChild(doc.createTextNode(optional1));
        TA.appendChild(Optional1);


        Element Optional2 = doc.createElement("Optional2");
        Optional2.appendChild(doc.createTextNode(optional2));
        TA.appendChild(Optional2);


        Element Optional3 = doc.createElement("Optional3");
        Optional3.appendChild(doc.createTextNode(optional3));
        TA.appendChild(Optional3);


        Element Optional4 = doc.createElement("Optional4");
        Optional4.appendChild(doc.createTextNode(optional4));
        TA.appendChild(Optional4);


        Element Optional5 = doc.createElement("Optional5");
        Optional5.appendChild(doc.createTextNode(optional5));
        TA.appendChild(Optional5);

        Element Optional6 = doc.createElement("Optional6");
        Optional6.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional6);

        Element Optional7 = doc.createElement("Optional7");
        Optional7.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional7);

        Element IsBillFetch = doc.createElement("IsBillFetch");
        IsBillFetch.appendChild(doc.createTextNode(""));
        TA.appendChild(IsBillFetch);


        /************************************************************* CALL FUNCTION TO FORM XML REQUEST ****************************************************************/
        String xmlRequest = formNormalRequest(doc);
        // The document is turned into text by formNormalRequest and then passed through
        // formFinalRequest, and both strings go to VolleyCallBackRequest.
        String finalRequest = formFinalRequest(xmlRequest);


        new VolleyCallBackRequest(finalRequest, xmlRequest, this)
                .setResponseListener(new FinalResponseListener() {
                    @Override
                    public void processFinalResponse(String response, String responseCode, int processType) {

                        try {
                            // A missing "Message" key throws, and the user then sees the generic
                            // unavailable-service error even when processType is 0.
                            JSONObject jsonObject = new JSONObject(response);

                            String message = jsonObject.getString("Message");

                            // processType 0 counts as success: the receipt email is prepared
                            // first, then the success dialog navigates to BillAvenueDTHScreenOne.
                            // Any other value shows the response's Message as the error.
                            if (processType == 0) {
                                formEmailAPIRequestAndSendToSwitch(jsonObject, message);
                                pop.showSuccessAndNavigate(BillAvenueDTHScreenThree.this,
                                        getAppropriateLangText("success"),
                                        message, BillAvenueDTHScreenOne.class, false);
                            } else {
                                pop.showError(BillAvenueDTHScreenThree.this, getAppropriateLangText("oops"), message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            pop.showError(BillAvenueDTHScreenThree.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                        }
                    }


                });


    }

    /**
     * Collects receipt fields from the payment response and hands them to
     * callBalanceAndSendEmailToUser. The receipt is one string of label and value parts joined
     * with the |$| separator, then Base64 encoded from UTF-8 bytes.
     */
    private void formEmailAPIRequestAndSendToSwitch(JSONObject jsonObject, String message) {

        String responseReason = "";
        try {
            // getString throws when the key is absent, and the empty catch keeps the empty
            // default, so one missing key blanks only its own field. The same pattern repeats for
            // each field below.
            if (jsonObject.getString("responseReason") != null) {
                responseReason = jsonObject.getString("responseReason");
            }
        } catch (Exception e) {
        }

        String txnRefId = "";
        try {
            if (jsonObject.getString("txnRefId") != null) {
                txnRefId = jsonObject.getString("txnRefId");
            }
        } catch (Exception e) {
        }


        String approvalRefNumber = "";
        try {
            if (jsonObject.getString("approvalRefNumber") != null) {
                approvalRefNumber = jsonObject.getString("approvalRefNumber");
            }
        } catch (Exception e) {
        }


        String txnRespType = "";
        try {
            if (jsonObject.getString("txnRespType") != null) {
                txnRespType = jsonObject.getString("txnRespType");
            }
        } catch (Exception e) {
        }


        String CustConvFee = "";
        try {
            if (jsonObject.getString("CustConvFee") != null) {
                CustConvFee = jsonObject.getString("CustConvFee");
            }
        } catch (Exception e) {
        }


        String respAmount = "";
        try {
            if (jsonObject.getString("RespAmount") != null) {
                respAmount = jsonObject.getString("RespAmount");
            }
        } catch (Exception e) {
        }


        String respBillDate = "";
        try {
            if (jsonObject.getString("RespBillDate") != null) {
                respBillDate = jsonObject.getString("RespBillDate");
            }
        } catch (Exception e) {
        }


        String respBillNumber = "";
        try {
            if (jsonObject.getString("RespBillNumber") != null) {
                respBillNumber = jsonObject.getString("RespBillNumber");
            }
        } catch (Exception e) {
        }


        String respBillPeriod = "";
        try {
            if (jsonObject.getString("RespBillPeriod") != null) {
                respBillPeriod = jsonObject.getString("RespBillPeriod");
            }
        } catch (Exception e) {
        }


        String responseCustomerName = "";
        try {
            if (jsonObject.getString("RespCustomerName") != null) {
                responseCustomerName = jsonObject.getString("RespCustomerName");
            }
        } catch (Exception e) {
        }


        String respDueDate = "";
        try {
            if (jsonObject.getString("RespDueDate") != null) {
                respDueDate = jsonObject.getString("RespDueDate");
            }
        } catch (Exception e) {
        }


        String SMSTemplate = "";
        try {
            if (jsonObject.getString("SMSTemplate") != null) {
                SMSTemplate = jsonObject.getString("SMSTemplate");
            }
        } catch (Exception e) {
        }


        String OrderId = "";
        try {
            if (jsonObject.getString("OrderId") != null) {
                OrderId = jsonObject.getString("OrderId");
            }
        } catch (Exception e) {
        }


        // The subject uses billerDisplayName, which is the billerName extra from the previous
        // screen.
        String Subject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerDisplayName;
        // The transaction time is the device clock when the response is handled, formatted with
        // the default locale.
        String date_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        // Both the Bill Amount and Total Amount lines are filled from RespAmount, and CustConvFee
        // appears only on its own line.
        String receipt = "Service Category :DTH Payment" + "|$|" +
                "Transaction ID :" + txnRefId + "|$|" +
                "Biller ID :" + billerId + "|$|" +
                "Biller Name :" + billerDisplayName + "|$|" +
                "Customer Name:" + responseCustomerName + "|$|" +
                "Customer Number :" + gv.getMobileNumber() + "|$|" +
                "Bill Date:" + respBillDate + "|$|" +
                "Bill Period:" + respBillPeriod + "|$|" +
                "Bill Number:" + respBillNumber + "|$|" +
                "Due Date:" + respDueDate + "|$|" +
                "Bill Amount:" + respAmount + "|$|" +
                "CCF + Tax(es):" + CustConvFee + "|$|" +
                "Total Amount:" + respAmount + "|$|" +
                "Transaction Date and Time:" + date_time + "|$|" +
                "Initiating Channel:" + "Agent" + "|$|" +
                "Payment Mode:" + "Wallet" + "|$|" +
                "Approval Number:" + approvalRefNumber + "|$|" +
                "Transaction Status:" + responseReason;

        // Base64.DEFAULT inserts line breaks into longer output, so the encoded receipt can span
        // several lines.
        String data = Base64.encodeToString(receipt.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        // OrderId here is the one read from the payment response, not the one sent in the request,
        // and it is empty when the response has none.
        callBalanceAndSendEmailToUser(OrderId, "DTH Payment", message, data, Subject);
    }

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen3;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("dth");
    }

    @Override
    public void activityLoaded() {

        // Intent data is parsed before the proceed listener is attached, so no click can run
        // before the bill response has been read.
        parsePreviousIntentData();
        proceedButtonAction();

    }

    @Override
    public void intializeEditableFields() {

    }

    public void addLinearyLayoutToLinearLayout(LinearLayout linearLayout) {
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(linearLayout);
    }


    /**
     * The layout must contain every id looked up here, because a missing one leaves its field null
     * and makes activityLoaded fail.
     */
    @Override
    public void findViews() {
        cardView = (CardView) findViewById(R.id.cardView2);
        rootLayout = (LinearLayout) findViewById(R.id.llRootView);
        amountInputLayout = (TextInputLayout) findViewById(R.id.textInputLayoutAmount);
        amountEditText = (EditText) findViewById(R.id.editTextAmount);
        paymentTypeSpinner = (android.widget.Spinner) findViewById(R.id.spPaymentTypes);
        proceedButton = (CustomAppCompatButton) findViewById(R.id.btnProceedBillPay);

    }


    /**
     * Back asks for confirmation and then calls launchAsRootActivity with MainActivity, leaving
     * this bill flow; choosing cancel keeps the screen.
     */
    @Override
    public void onBackPressed() {

        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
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
                }).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, so all selections count as handled; only the home item acts,
        // going through onBackPressed so toolbar back gets the same confirmation.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }


    @Override
    protected void onPause() {

        view_paused();
        super.onPause();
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
        if (sa != null) {
            sa.dismiss();
        }

    }

    @Override
    public boolean isToolBarBackButton() {
        return true;

    }
    
    /**
     * Attaches the proceed click, which builds the Base64 amount info and starts
     * checkBalanceTPINAndMakePayment with the fetched order id and biller response info.
     */
    private void proceedButtonAction()
    {
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // Any exception while building the amount info, such as a non-numeric amount, ends
                // the click with a generic error message.
                try {
                    String billResp = billResponse.getBillerResponseInfo();
                    String amountInfo;
                    int selectedItem = paymentTypeSpinner.getSelectedItemPosition();
                    // The placeholder selection sends an empty amountTags element; otherwise the
                    // selected option's name is wrapped together with the amount converted back to
                    // paise.
                    if (selectedItem != 0) {
                        String AmountValue = paymentTypeSpinner.getSelectedItem().toString();
                        // Example: a field text of 499.00 gives Math.round(49900.0) = 49900, which
                        // is cast to double, so the value text is 49900.0; the amountTag text is
                        // the spinner label, that is the amountName.
                        String Amount = "<amountTag>" + AmountValue + "</amountTag><value>" + (double) Math.round(Double.parseDouble(amountEditText.getText().toString()) * 100) + "</value> ";
                        String finalAmount = "<amountTags>" + Amount + "</amountTags>";
                        amountInfo = Base64.encodeToString(finalAmount.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                    } else {
                        amountInfo = Base64.encodeToString("<amountTags></amountTags>".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                    }

                    // The literal "true" and billResp end up as Optional3 and Optional4 of the
                    // request, and the trailing empty string fills the TPIN parameter.
                    checkBalanceTPINAndMakePayment(optional1, optional2, "true", billResp, amountInfo, spKeyValue, billResponse.getOrderId(), "");

                } catch (Exception e) {
                    showToast("Something went wrong..Please try later");
                }


            }
        });
    }

}
