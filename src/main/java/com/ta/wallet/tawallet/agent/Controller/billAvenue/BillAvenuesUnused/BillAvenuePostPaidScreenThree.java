/*
 * Shows a fetched postpaid bill and pays it from the wallet. activityLoaded maps the JSON bill
 * from the intent into billResponse, adds one label row per bill field to rootLayout, locks the
 * amount to the due amount and fills the spinner from the Base64 XML amount options. A Proceed
 * click encodes the chosen option as Base64 amount-tag XML. checkBalanceTPINAndMakePayment then
 * checks payableAmount against the balance and asks for a TPIN or a confirmation before
 * createBA_BillPaymentRequest builds and sends the XML request. updateEditTextValueDisableEditText
 * keeps payableAmount equal to the amount field's text, and on success a receipt body is built and
 * passed to callBalanceAndSendEmailToUser.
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
 * Screen that displays the bill and submits the payment; base-class hooks supply the layout, title
 * and lifecycle calls, and activityLoaded starts the flow.
 */
public class BillAvenuePostPaidScreenThree extends AgentBaseActivity {

    private CardView cardView;
    private LinearLayout rootLayout;
    /**
     * Filled from the intent extras of the same names and sent back unchanged as Optional1 and
     * Optional2 of the payment request.
     */
    String optional1 = "";
    String optional2 = "";
    String billerName = "";
    /**
     * spKey is copied into billerId, and billerName into billerDisplayName, so the receipt text
     * can show the biller ID and name.
     */
    String spKey = "";
    String accountNumber = "";
    /**
     * Amount used by the balance check; it only changes through
     * updateEditTextValueDisableEditText, so it always matches amountEditText's text.
     */
    String payableAmount = "";
    String billerDisplayName = "";
    String billerId = "";
    private TextInputLayout amountInputLayout;
    private EditText amountEditText;
    private Spinner paymentTypesSpinner;
    CustomAppCompatButton proceedButton;


    /**
     * Null until parsePreviousIntentData succeeds; the proceed listener reads it only at click
     * time, so a click after a failed parse throws inside that listener's try and shows a toast.
     */
    BABillResponseObject billResponse;

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen3;
    }

    @Override
    public void findViews() {
        cardView = findViewById(R.id.cardView2);
        rootLayout = findViewById(R.id.llRootView);
        amountInputLayout = findViewById(R.id.textInputLayoutAmount);
        amountEditText = findViewById(R.id.editTextAmount);
        paymentTypesSpinner = findViewById(R.id.spPaymentTypes);
        proceedButton = findViewById(R.id.btnProceedBillPay);
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {
        // Parsing must fill the rows and the amount first; the listener installed next reads
        // billResponse and the spinner only when clicked.
        parsePreviousIntentData();
        proceedButtonAction();
    }

    private void parsePreviousIntentData() {
        if (getIntent() != null) {
            try {
                // The "responseData" extra is parsed as JSON despite the variable name; a missing
                // or malformed value throws, and the catch below only shows a toast and leaves the
                // screen open with any rows already added.
                String xmlResponseData = getIntent().getStringExtra("responseData");
                billerName = getIntent().getStringExtra("billerName");
                spKey = getIntent().getStringExtra("spKeyValue");
                billerId = spKey;
                billerDisplayName = billerName;
                accountNumber = getIntent().getStringExtra("accountNum");
                optional1 = getIntent().getStringExtra("optional1");
                optional2 = getIntent().getStringExtra("optional2");
                // Building a JSONObject first rejects malformed text before Gson maps the fields
                // onto BABillResponseObject.
                JSONObject jsonObjectResponse = new JSONObject(xmlResponseData);
                Type type = new TypeToken<BABillResponseObject>() {
                }.getType();
                Gson gson = new Gson();
                billResponse = gson.fromJson(jsonObjectResponse.toString(), type);
                // Each call appends one row to rootLayout, so rows appear in this order; the
                // mobile comes from gv, and channel and mode are fixed labels rather than bill
                // fields.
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

                // The amount starts as the due amount and stays read-only; the spinner is the only
                // way to change it.
                updateEditTextValueDisableEditText(billResponse.getBillAmount());
                // getAmountOptions() holds Base64 text; a null or undecodable value throws into
                // the catch below.
                DecodeBase64ParseXmlAndAddValuesToSpinner(billResponse.getAmountOptions(), billResponse.getBillAmount());

            } catch (Exception ex) {
                showToast("Something went wrong..Please try later " + ex);
            }
        } else {
            showToast("Something went wrong..Please try later");
            finish();
        }
    }

    @Override
    public String pageTitle() {
        return (getAppropriateLangText("mobilePostpaid"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    /**
     * Sets the field text and payableAmount together, so the balance check and the Amount element
     * of the request see the same value. Editing is disabled after each update, and the
     * primary_text color is applied to the disabled field.
     */
    private void updateEditTextValueDisableEditText(String s) {
        amountEditText.setText(s);
        this.payableAmount = s;
        amountEditText.setEnabled(false);
        amountEditText.setTextColor(getResources().getColor(R.color.primary_text));
    }

    /**
     * Builds one horizontal row of three text views (bold key on the left, a colon in the centre,
     * value on the right), each with weight 1 of a weight sum of 3, so each takes a third of the
     * width.
     */
    private void createDynamicTextILAndAddToLL(String key, String value) {

        CustomTextView tv_key = new CustomTextView(this);
        CustomTextView tv_semicolon = new CustomTextView(this);
        CustomTextView tv_value = new CustomTextView(this);

        LinearLayout linearlayout = new LinearLayout(this);
        linearlayout.setOrientation(LinearLayout.HORIZONTAL);
        linearlayout.setWeightSum(3f);
        linearlayout.setPadding(3, 3, 3, 3);

        LinearLayout.LayoutParams tv_key_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_params.setMargins(0, 25, 25, 0);

        tv_key.setLayoutParams(tv_key_params);
        tv_key.setText(key);
        tv_key.setTextColor(getResources().getColor(R.color.primary));
        tv_key.setTypeface(null, Typeface.BOLD);
        tv_key.setGravity(Gravity.LEFT);
        tv_key.setTextSize(13);

        tv_semicolon.setLayoutParams(tv_key_params);
        tv_semicolon.setText(":");
        tv_semicolon.setGravity(Gravity.CENTER);
        tv_semicolon.setTypeface(null, Typeface.BOLD);
        tv_semicolon.setTextSize(13);

        tv_value.setLayoutParams(tv_key_params);
        tv_value.setText(value);
        tv_value.setTypeface(null, Typeface.BOLD);
        tv_value.setGravity(Gravity.RIGHT);
        tv_value.setTextSize(13);

        linearlayout.setLayoutParams(ll_params);

        linearlayout.addView(tv_key);
        linearlayout.addView(tv_semicolon);
        linearlayout.addView(tv_value);
        addLinearyLayoutToLinearLayout(linearlayout);
    }

    /**
     * Gives the row full width and wrap-content height, then appends it to rootLayout.
     */
    public void addLinearyLayoutToLinearLayout(LinearLayout addLinearyLayoutToLinearLayout) {
        addLinearyLayoutToLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(addLinearyLayoutToLinearLayout);
    }


    /**
     * Decodes the Base64 options text as UTF-8 XML and maps each option's amountName to its
     * amountValue. It is a HashMap, so a repeated name keeps only the last value and the spinner
     * order need not match the XML order. Exceptions go back to parsePreviousIntentData's catch.
     */
    public void DecodeBase64ParseXmlAndAddValuesToSpinner(String xmlScript, String dueAmount) {

        byte[] decodedBasedHTMLbyteArray = Base64.decode(xmlScript.getBytes(), Base64.DEFAULT);
        HashMap<String, String> xmlValues = new HashMap<String, String>();
        String decodedHTMlPageString = new String(decodedBasedHTMLbyteArray, StandardCharsets.UTF_8);
        XmlHelper xmlHelper = new XmlHelper();
        Document doc = xmlHelper.parseXml(decodedHTMlPageString);
        NodeList nodes = doc.getElementsByTagName("option");
        // Each <option> maps an amount name to its value
        for (int i = 0; i < nodes.getLength(); i++) {
            Element bankElement = (Element) nodes.item(i);
            xmlValues.put(xmlHelper.getTagValue(bankElement, "amountName"), xmlHelper.getTagValue(bankElement, "amountValue"));
        }
        insertValuesIntoSpinner(xmlValues, dueAmount);
    }

    /**
     * Position 0 is a placeholder label, so option i in the spinner is entry i-1 of the lists.
     * Keys and values are copied from the same unchanged HashMap, whose keySet and values iterate
     * in matching order, so the label at position p pairs with listWithPrice.get(p - 1).
     */
    private void insertValuesIntoSpinner(HashMap<String, String> mapValues, String dueAmount) {
        ArrayList<String> valuesFromXML = new ArrayList<>();
        valuesFromXML.add("Select Amount Options (Optional)");
        List<String> listWithoutIds = new ArrayList<>(mapValues.keySet());
        List<String> listWithPrice = new ArrayList<>(mapValues.values());

        for (int i = 0; i < listWithoutIds.size(); i++) {
            valuesFromXML.add(listWithoutIds.get(i).toString());
        }
        paymentTypesSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_layout, valuesFromXML));
        paymentTypesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder restores the due amount, including when the Spinner reports its
                // initial selection.
                if (position == 0) {
                    updateEditTextValueDisableEditText(dueAmount);
                } else {
                    // Example: a value of "50000" gives 50000 / 100 = 500.0 before formatting; a
                    // non-numeric value throws and falls to the catch.
                    try {
                        // Option values are given in hundredths of the amount
                        updateEditTextValueDisableEditText(formater.format((Double.parseDouble(listWithPrice.get(position - 1).toString())) / 100));
                    } catch (Exception ex) {
                        // Reselecting the placeholder sends the listener back through the
                        // position-0 branch, which restores the due amount.
                        paymentTypesSpinner.setSelection(0);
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
     * The listener reads billResponse, the spinner and the amount text at click time, so it always
     * sends their current values.
     */
    private void proceedButtonAction() {
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String billerResponseCode = billResponse.getBillerResponseInfo();
                    String html;

                    // A chosen option sends its label and the amount back in hundredths. Example:
                    // "500.00" * 100 = 50000, Math.round gives 50000, and the cast to double
                    // writes "50000.0" into the value tag.
                    if (paymentTypesSpinner.getSelectedItemPosition() > 0) {
                        html = "<amountTags><amountTag>" + paymentTypesSpinner.getSelectedItem().toString()
                                + "</amountTag><value>" + (double) Math.round(Double.parseDouble(
                                amountEditText.getText().toString()) * 100) + "</value> </amountTags>";
                    } else {
                        // With the placeholder selected, the tag carries no amount option.
                        html = "<amountTags></amountTags>";
                    }

                    byte[] byteArr = html.getBytes(StandardCharsets.UTF_8);
                    // Base64.DEFAULT wraps long output and ends it with a newline, so the encoded
                    // tags can contain line breaks.
                    String amountTags = Base64.encodeToString(byteArr, Base64.DEFAULT);
                    // "true" is sent as Optional3 and the bill response info as Optional4; the
                    // TPIN is decided later in checkBalanceTPINAndMakePayment.
                    checkBalanceTPINAndMakePayment(optional1, optional2, "true", billerResponseCode, amountTags, spKey, billResponse.getOrderId(), "");
                } catch (Exception ex) {
                    // A non-numeric amount, a null billResponse or a failed parse of payableAmount
                    // ends here, and no request is made.
                    showToast("Something went wrong..Please try later");
                }
            }
        });
    }

    /**
     * Picks one of three paths from payableAmount: zero or less shows the no-dues alert, up to the
     * balance leads to a TPIN or confirm dialog, and above the balance shows the
     * insufficient-balance dialog. A non-numeric payableAmount throws back to the click handler's
     * catch.
     */
    private void checkBalanceTPINAndMakePayment(final String optional1, final String optional2, String optional3,
                                                String billerResponseCode, String amountTags, final String spKey, final String orderId,
                                                String tpin) {
        Double balance = gv.getBalance();
        Double payAbleAmount = Double.parseDouble(payableAmount);
        if (payAbleAmount <= 0) {
            pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
        } else if (payAbleAmount <= balance) {
            // A limit that does not parse falls back to 0.0, so any positive amount then exceeds
            // it and a TPIN is asked whenever both flags allow it. Example: limit "1000" with
            // amount 500 skips the TPIN; limit "abc" with amount 500 asks for it.
            Double amounttoBeLimit = 0.0;
            try {
                amounttoBeLimit = Double.parseDouble(gv.getTpinAmountLimit());
            } catch (NumberFormatException e) {
                amounttoBeLimit = 0.0;
            }
            // TPIN is asked only when enabled and the amount exceeds the limit
            if (gv.getTpinEnabled().equalsIgnoreCase("1") && gv.getTpinRequired().equalsIgnoreCase("true")  && payAbleAmount > amounttoBeLimit) {
                // The confirm and cancel button listeners are attached below, before show().
                final androidx.appcompat.app.AlertDialog tpinDialog = getTPINFromUser(BillAvenuePostPaidScreenThree.this, "Payable Amount: ₹" + payableAmount);
                btn_tpin_utility_confirm_button.setOnClickListener(new
                                                                           View.OnClickListener() {


                                                                               @Override
                                                                               public void onClick(View v) {
                                                                                   // Only the length is checked here: anything other
                                                                                   // than exactly four characters shows an error and
                                                                                   // keeps the dialog open.
                                                                                   if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                                                                                       input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                                                                       et_tpin_utility_confirmTpin.requestFocus();
                                                                                   } else {
                                                                                       tpinDialog.dismiss();
                                                                                       String tpin = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                                                                                       // The final-parameter captures let the listener send
                                                                                       // the same values given to this method, now with the
                                                                                       // typed TPIN.
                                                                                       createBA_BillPaymentRequest(optional1, optional2, optional3, billerResponseCode, amountTags, spKey, orderId, tpin);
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
                // Without a TPIN the payer still confirms the amount; on confirm the request goes
                // out with an empty TPIN.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getAppropriateLangText("areYouSure"))
                        .setContentText("Payable Amount: ₹" + payableAmount)
                        .setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                createBA_BillPaymentRequest(optional1, optional2, optional3, billerResponseCode, amountTags, spKey, orderId, "");
                            }
                        })
                        .show();
            }
        } else {
            // The shortfall is rounded up to whole units. Example: payable 250.40 with balance 100
            // gives 150.40, and ceil gives 151.
            int amountToBeAdded = (int) Math.ceil(payAbleAmount - balance);
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getAddMoneyInfo(), amountToBeAdded);

        }
    }

    /**
     * Builds the payment XML from getFullyFormedDoc, appending one child element per field in a
     * fixed order. Optional3 to Optional5 carry the "true" flag, the bill response info and the
     * Base64 amount tags, and several elements are sent empty.
     */
    private void createBA_BillPaymentRequest(final String optional1, final String optional2, String optional3,
                                             String billerResponseCode, String amountTags, final String spKey, final String orderId, String tpin) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");
        Element machineId = doc.createElement("Machine_Id");
        machineId.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);
        Element mobileNumber = doc.createElement("Mobile_num");
        mobileNumber.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumber);
        Element SessionId = doc.createElement("Session_Id");
        SessionId.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionId);
        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(date);
        Element OrderId = doc.createElement("Order_Id");
        OrderId.appendChild(doc.createTextNode(orderId));
        TA.appendChild(OrderId);
        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(tpin));
        TA.appendChild(TPIN);
        Element requestType = doc.createElement("RequestType");
        requestType.appendChild(doc.createTextNode("BA_BBPS_PAYMENT"));
        TA.appendChild(requestType);
        Element Paytype = doc.createElement("Paytype");
        Paytype.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(Paytype);
        Element RewardPoints = doc.createElement("RewardPoints");
        RewardPoints.appendChild(doc.createTextNode(""));
        TA.appendChild(RewardPoints);
        Element Narration = doc.createElement("Narration");
        Narration.appendChild(doc.createTextNode(""));
        TA.appendChild(Narration);
        Element accountNum = doc.createElement("Account_num");
        accountNum.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(accountNum);
        Element SpKey = doc.createElement("SpKey");
        SpKey.appendChild(doc.createTextNode(spKey));
        TA.appendChild(SpKey);
        Element amount = doc.createElement("Amount");
        // Amount is read from the field at send time; it equals payableAmount because both are set
        // together.
        amount.appendChild(doc.createTextNode(amountEditText.getText().toString()));
        TA.appendChild(amount);
        Element location = doc.createElement("Location");
        location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(location);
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
        Optional4.appendChild(doc.createTextNode(billerResponseCode));
        TA.appendChild(Optional4);
        Element Optional5 = doc.createElement("Optional5");
        Optional5.appendChild(doc.createTextNode(amountTags));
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


        // formNormalRequest serializes the document, and formFinalRequest builds the outer request
        // from that body; both go to VolleyCallBackRequest, whose result arrives through
        // processFinalResponse.
        String body = formNormalRequest(doc);
        String request = formFinalRequest(body);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(request, body, BillAvenuePostPaidScreenThree.this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObjectResponse = new JSONObject(response);
                    // "Message" is read before processType is checked, so a response without it
                    // shows the service-unavailable alert even when processType is 0.
                    String responseMessage = jsonObjectResponse.getString("Message");
                    // processType 0 counts as success. Only then is the receipt mail sent, before the
                    // success dialog returns to BillAvenuePostPaidScreenOne.
                    if (processType == 0) {
                        formEmailAPIRequestAndSendToSwitch(jsonObjectResponse, responseMessage);
                        pop.showSuccessDialog(BillAvenuePostPaidScreenThree.this, getAppropriateLangText("success"), responseMessage, BillAvenuePostPaidScreenOne.class, false);
                    } else {
                        pop.showAlertDialog(BillAvenuePostPaidScreenThree.this, getAppropriateLangText("oops"), responseMessage);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pop.showAlertDialog(BillAvenuePostPaidScreenThree.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }


    /**
     * Builds the receipt text from the payment response and hands it to
     * callBalanceAndSendEmailToUser. Each key is read in its own try, so a missing key throws, is
     * swallowed and leaves that field's default of "" in place.
     */
    private void formEmailAPIRequestAndSendToSwitch(JSONObject jsonObjectResponse, String responseMessage) {
        String customerName = "";
        String customerNumber = "";
        String billerImpsReference = "";
        String billDate = "";
        String billPeriod = "";
        String billNumber = "";
        String dueDate = "";
        String billAmount = "";
        String ccf = "";
        String totalAmount = "";
        String transactionDateAndTime = "";
        String initiatingChannel = "Agent";
        String paymentChannel = "Wallet";
        String approvalNumber = "";
        String transactionStatus = "";
        String orderId = "";


        try {
            if (jsonObjectResponse.getString("responseReason") != null)
                transactionStatus = jsonObjectResponse.getString("responseReason");
        } catch (Exception ex) {

        }

        try {
            if (jsonObjectResponse.getString("txnRefId") != null)
                billerImpsReference = jsonObjectResponse.getString("txnRefId");
        } catch (Exception ex) {
        }

        try {
            if (jsonObjectResponse.getString("approvalRefNumber") != null)
                approvalNumber = jsonObjectResponse.getString("approvalRefNumber");
        } catch (Exception ex) {
        }

        try {
            if (jsonObjectResponse.getString("txnRespType") != null)
                jsonObjectResponse.getString("txnRespType");
        } catch (Exception ex) {
        }

        try {
            if (jsonObjectResponse.getString("CustConvFee") != null)
                ccf = jsonObjectResponse.getString("CustConvFee");
        } catch (Exception ex) {
        }


        try {
            if (jsonObjectResponse.getString("RespAmount") != null)
                billAmount = jsonObjectResponse.getString("RespAmount");
        } catch (Exception ex) {
        }

        try {
            if (jsonObjectResponse.getString("RespBillDate") != null)
                billDate = jsonObjectResponse.getString("RespBillDate");
        } catch (Exception ex) {
        }

        try {
            if (jsonObjectResponse.getString("RespBillNumber") != null)
                billNumber = jsonObjectResponse.getString("RespBillNumber");
        } catch (Exception ex) {
        }

        try {
            if (jsonObjectResponse.getString("RespBillPeriod") != null)
                billPeriod = jsonObjectResponse.getString("RespBillPeriod");
        } catch (Exception ex) {
        }

        try {
            if (jsonObjectResponse.getString("RespCustomerName") != null)
                customerName = jsonObjectResponse.getString("RespCustomerName");
        } catch (Exception ex) {
        }


        try {
            if (jsonObjectResponse.getString("RespDueDate") != null)
                dueDate = jsonObjectResponse.getString("RespDueDate");
        } catch (Exception ex) {
        }

        try {
            if (jsonObjectResponse.getString("SMSTemplate") != null)
                jsonObjectResponse.getString("SMSTemplate");
        } catch (Exception ex) {
        }

        try {
            // The order ID comes from this payment response, not from billResponse, and stays ""
            // if the key is absent.
            if (jsonObjectResponse.getString("OrderId") != null)
                orderId = jsonObjectResponse.getString("OrderId");
        } catch (Exception ex) {
        }


        // The localized app name opens the subject, giving "<app name> : <transactionDetailsOf
        // text> <billerDisplayName>".
        String fromNumber = getAppropriateLangText("app_name");
        String subject = fromNumber + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerDisplayName;


        // The transaction time is the device's current local time, taken when the receipt is
        // built.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        transactionDateAndTime = sdf.format(new Date());

        String serviceCategory = "Mobile Postpaid";


        serviceCategory = "Service Category :Mobile Postpaid";

        billerImpsReference = "Transaction ID :" + billerImpsReference;
        String billerIdLine = "Biller ID :" + billerId;
        String billerNameLine = "Biller Name :" + billerDisplayName;
        customerName = "Customer Name:" + customerName;
        customerNumber = "Customer Number :" + gv.getMobileNumber();
        billDate = "Bill Date:" + billDate;
        billPeriod = "Bill Period:" + billPeriod;
        billNumber = "Bill Number:" + billNumber;
        dueDate = "Due Date:" + dueDate;
        // totalAmount must be set before billAmount gets its label; in the other order the total
        // line would contain "Bill Amount:". Example: RespAmount "500.00" gives "Total
        // Amount:500.00" and "Bill Amount:500.00".
        totalAmount = "Total Amount:" + billAmount;
        billAmount = "Bill Amount:" + billAmount;
        ccf = "CCF + Tax(es):" + ccf;
        transactionDateAndTime = "Transaction Date and Time:" + transactionDateAndTime;
        initiatingChannel = "Initiating Channel:Agent";
        paymentChannel = "Payment Mode:Wallet";
        approvalNumber = "Approval Number:" + approvalNumber;
        transactionStatus = "Transaction Status:" + transactionStatus;

        // Fields are joined with the "|$|" separator expected by the mail service
        String body = serviceCategory + "|$|" +
                billerImpsReference + "|$|" +
                billerIdLine + "|$|" +
                billerNameLine + "|$|" +
                customerName + "|$|" +
                customerNumber + "|$|" +
                billDate + "|$|" +
                billPeriod + "|$|" +
                billNumber + "|$|" +
                dueDate + "|$|" +
                billAmount + "|$|" +
                ccf + "|$|" +
                totalAmount + "|$|" +
                transactionDateAndTime + "|$|" +
                initiatingChannel + "|$|" +
                paymentChannel + "|$|" +
                approvalNumber + "|$|" +
                transactionStatus;

        // The joined receipt is UTF-8 encoded and Base64-wrapped with DEFAULT flags before it is
        // passed on with the order ID, the category, the response message and the subject.
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        String base64 = Base64.encodeToString(data, Base64.DEFAULT);


        callBalanceAndSendEmailToUser(orderId, "Mobile Postpaid", responseMessage, base64, subject);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the bbps_icon menu to the toolbar.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item acts, and it goes through the same confirmation as the back
        // key; returning true consumes every other item without action.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation; confirming relaunches MainActivity as the root, and
        // cancelling keeps this screen.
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
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to view_resumed after the framework call.
        view_resumed(this);
    }


    @Override
    protected void onPause() {
        // view_paused runs before super.onPause(), and any open sa dialog is then dismissed so it
        // is not left on a paused screen.
        view_paused();
        super.onPause();
        if (sa != null)
            sa.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same dismissal on stop, after view_stopped is notified.
        view_stopped(this);
        if (sa != null)
            sa.dismiss();
    }
}
