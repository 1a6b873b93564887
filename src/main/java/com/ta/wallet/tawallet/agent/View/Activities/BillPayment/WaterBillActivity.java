/*
 * Drives a water bill screen where the user picks a provider from a spinner and enters a CAN. The
 * pay button validates both, stores the CAN and a fresh order id in gv, then launches activity
 * code 65. showPaymentConfirmation stores the bill figures in gv and in this activity's fields,
 * then shows a dialog with an HTML summary whose confirm button routes to a TPIN popup, a rewards
 * payment or a wallet balance check. requestBalanceEnquiry sends a Balance_Enquiry request, after
 * which buildReceiptDetails turns the fields into Base64 receipt text and sendEmailRequest sends
 * it as an eMail_API request. The receipt fields keep their empty or zero defaults unless
 * showPaymentConfirmation ran first, and the order id is set only by a successful pay button
 * press.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityLauncher;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.TouchyWebView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WaterBillActivity extends AgentBaseActivity {

    CustomEditTextPaste canEditText;

    CustomTextInputLayout canInputLayout;

    CustomAppCompatButton payNowButton;

    Spinner providerSpinner;

    /**
     * Bill amount without charges from the last showPaymentConfirmation call; the confirm button's
     * customer-account path rejects it when it is zero or below.
     */
    Double billAmount = (double) 0;
    /**
     * The receipt fields from here to mobileNum start empty and are filled by
     * showPaymentConfirmation, except orderId, which btnPayNow sets; buildReceiptDetails and
     * sendEmailRequest read them, so a receipt built before those calls carries blanks and 0.0.
     */
    String trxnCategory = "";
    String serviceProviderName = "";
    String billAmountText = "";
    Double taxAndCharges = (double) 0;
    String totalAmountText = "";
    String trxnStatus = "";
    String trxnSubject = "";
    /**
     * These two hold the receipt text built by buildReceiptDetails, which replaces the plain text
     * with its Base64 form in place before sendEmailRequest copies them into the request.
     */
    String achDetails = "";
    String trxnDetails = "";
    String orderId = "";
    String ewaterCanNo = "";
    String consumerName = "";
    String mobileNum = "";

    LinearLayout topLayout;
    TouchyWebView impsChargesWebView;
    /**
     * Reassigned from each new confirmation dialog, so they refer to the checkboxes of the most
     * recently shown one.
     */
    AppCompatCheckBox payFromAccountCheckBox, useRewardsCheckBox;

    CustomTextView titleText;

    /**
     * Clears the CAN error set by validateFields as soon as the text changes, so the message does
     * not linger while the user corrects the number.
     */
    private class CanTextWatcher implements TextWatcher {

        View watchedView;

        public CanTextWatcher(View view) {
            this.watchedView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Dispatches on the id of the view the watcher was built with; any view other than the
            // CAN field is ignored.
            switch (watchedView.getId()) {
                case R.id.etFWaterBillCAN:
                    canInputLayout.setErrorEnabled(false);
                    break;
            }
        }
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("waterBill");
    }

    /**
     * Binds the views that intializeEditableFields, activityLoaded and the validators dereference;
     * calling those before this throws NullPointerException.
     */
    private void findViewByIds() {
        topLayout = findViewById(R.id.topLayoutFWatterBill);

        canInputLayout = findViewById(R.id.input_layout_FWaterBillCAN);
        canEditText = findViewById(R.id.etFWaterBillCAN);

        providerSpinner = findViewById(R.id.spinWaterServProv);

        payNowButton = findViewById(R.id.btnFWBpaynow);
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    /**
     * Only the CAN hint and the button label are localized here, and the button text comes from
     * the requestBill key.
     */
    @Override
    public void intializeEditableFields() {
        canInputLayout.setHint(getAppropriateLangText("enterCAN"));
        payNowButton.setText(getAppropriateLangText("requestBill"));
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.fragment_waterbill;
    }

    /**
     * Wires the screen once its views are bound, and resets gv's payment mode to wallet each time
     * it runs.
     */
    @Override
    public void activityLoaded() {

        gv.setPaymentMode("wallet");

        canEditText.addTextChangedListener(new CanTextWatcher(canEditText));

        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnPayNow(v);
            }
        });

        // Provider names come from the water_provider_name array resource, and
        // validateServiceProvider treats index 0 as no selection.
        ArrayAdapter<CharSequence> waterBillProviderAdapter = ArrayAdapter.createFromResource(this, R.array.water_provider_name, R.layout.spinner_layout);
        waterBillProviderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        providerSpinner.setAdapter(waterBillProviderAdapter);

        // Preselecting index 1 means the provider check passes unless the user moves back to the
        // first entry.
        providerSpinner.setSelection(1);
    }

    /**
     * The provider is checked before the CAN, so a missing provider stops the flow without showing
     * a CAN error.
     */
    private void btnPayNow(View v) {
        if (!validateServiceProvider()) {
            return;
        }
        if (!validateFields()) {
            return;
        }
        // The CAN and a newly generated order id go into gv for the launched screen, and the id is
        // also kept in orderId for the receipt text.
        gv.setCanNumber(pop.getTextValue(canEditText));
        String newOrderId = pop.generateOrderId(this);
        gv.setOrderId(newOrderId);
        orderId = newOrderId;

        ActivityLauncher launcher = new ActivityLauncher();
        pop.hideKeyboard(this, v);
        launcher.launch(65, this);
    }

    /**
     * Position 0 fails and turns the shown spinner text red; any other position passes and moves
     * focus to the CAN field for the next check.
     */
    public boolean validateServiceProvider() {
        boolean valid = true;

        if (providerSpinner.getSelectedItemPosition() == 0) {
            valid = false;
            TextView selectView = ((TextView) providerSpinner.getSelectedView());
            selectView.setTextColor(Color.RED);
        } else {
            canEditText.requestFocus();
        }

        return valid;
    }

    /**
     * The CAN must be exactly 9 characters, so an 8 or 10 character entry focuses the field, sets
     * the enterValidCAN error and returns false.
     */
    private boolean validateFields() {

        boolean valid = true;

        String canNumber = pop.getTextValue(canEditText);
        if (canNumber.length() != 9) {
            canEditText.requestFocus();
            canInputLayout.setError(getAppropriateLangText("enterValidCAN"));
            return false;
        }

        return valid;
    }

    /**
     * Sends a Balance_Enquiry whose children are appended to TA in the order Machine_Id,
     * Mobile_num, Session_Id, Date, and the response handler then builds and e-mails the receipt.
     */
    public void requestBalanceEnquiry() {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Balance_Enquiry");

        Element machineIdElement = doc.createElement("Machine_Id");
        machineIdElement.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIdElement);

        Element mobNumElement = doc.createElement("Mobile_num");
        mobNumElement.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobNumElement);

        Element sessionIdEle = doc.createElement("Session_Id");
        sessionIdEle.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdEle);

        Element dateElement = doc.createElement("Date");
        dateElement.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateElement);

        // Both the plain XML string and the final form derived from it are passed to
        // ServerRequest.
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        ServerRequest mServerRequest = new ServerRequest(finalRequest, normalRequest, this, Boolean.FALSE);
        mServerRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {

                    JSONObject jsonResponse = new JSONObject(response);

                    String resultCode = jsonResponse.getString("Message");
                    // The server balance is used only when processType is 0. Any other status falls
                    // back to the stored balance, passed on as an empty string.
                    if (processType == 0) {
                        // A balance of 250.5 is stored in gv and passed on as the string "250.5";
                        // a missing Balance key throws and lands in the catch below.
                        Double balance = jsonResponse.getDouble("Balance");
                        gv.setBalance(balance);
                        buildReceiptDetails("" + balance);
                    } else {
                        buildReceiptDetails("");
                    }

                } catch (Exception e) {
                    // Malformed JSON or a missing field still produces a receipt, which then uses
                    // the stored balance.
                    e.printStackTrace();
                    buildReceiptDetails("");
                }
            }//processFinalResponse - End
        });
    }

    /**
     * An empty balance string selects gv's stored balance, and any other text is used verbatim;
     * both branches build the same label layout.
     */
    private void buildReceiptDetails(String balance) {
        if (balance.equalsIgnoreCase("")) {
            achDetails = getAppropriateLangText("nameOfUser") + gv.getUserName()
                    + getAppropriateLangText("separator") + getAppropriateLangText("balanceOfUser") + gv.getBalance();
        } else {
            achDetails = getAppropriateLangText("nameOfUser") + gv.getUserName()
                    + getAppropriateLangText("separator") + getAppropriateLangText("balanceOfUser") + balance;
        }
        // Base64.DEFAULT wraps the encoded text with line breaks every 76 characters and ends it
        // with one, and these breaks go into the XML element as they are.
        achDetails = Base64.encodeToString(achDetails.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        // Labels come from localized text and values from the fields set in
        // showPaymentConfirmation; taxAndCharges is a Double, so 11.8 appears as "11.8" and an
        // unset value as "0.0".
        trxnDetails = getAppropriateLangText("category") + trxnCategory
                + getAppropriateLangText("separator") + getAppropriateLangText("serviceprovidereMailApi") + serviceProviderName
                + getAppropriateLangText("separator") + getAppropriateLangText("ewatercanno") + ewaterCanNo
                + getAppropriateLangText("separator") + getAppropriateLangText("consumername") + consumerName
                + getAppropriateLangText("separator") + getAppropriateLangText("mobNum") + mobileNum
                + getAppropriateLangText("separator") + getAppropriateLangText("orderid") + orderId
                + getAppropriateLangText("separator") + getAppropriateLangText("billamount") + billAmountText
                + getAppropriateLangText("separator") + getAppropriateLangText("gstncharges") + taxAndCharges
                + getAppropriateLangText("separator") + getAppropriateLangText("totalamount") + totalAmountText
                + getAppropriateLangText("separator") + getAppropriateLangText("transactionstatus") + trxnStatus;

        trxnDetails = Base64.encodeToString(trxnDetails.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        // The OrderID element takes gv's order id, while the detail text above uses the orderId
        // field; both hold the same value after btnPayNow.
        sendEmailRequest(gv.getOrderId());
    }

    /**
     * Builds an eMail_API request with children in a fixed order: identifiers, order and
     * transaction fields, the two Base64 blocks, subject, e-mail id, the literal Statement value
     * Insert, three empty Option elements and the date.
     */
    private void sendEmailRequest(String orderId) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");

        Element machineIdElement = doc.createElement("Machine_Id");
        machineIdElement.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machineIdElement);

        Element mobNumElement = doc.createElement("Mobile_num");
        mobNumElement.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobNumElement);

        Element orderIdElement = doc.createElement("OrderID");
        orderIdElement.appendChild(doc.createTextNode(orderId));
        TA.appendChild(orderIdElement);

        Element orderCategoryElement = doc.createElement("Trxn_category");
        orderCategoryElement.appendChild(doc.createTextNode(trxnCategory));
        TA.appendChild(orderCategoryElement);

        Element trxnStatusElement = doc.createElement("Trxn_Status");
        trxnStatusElement.appendChild(doc.createTextNode(trxnStatus));
        TA.appendChild(trxnStatusElement);

        Element achDetailsElement = doc.createElement("Ach_Details");
        achDetailsElement.appendChild(doc.createTextNode(achDetails));
        TA.appendChild(achDetailsElement);

        Element trxnDetailsElement = doc.createElement("Trxn_Details");
        trxnDetailsElement.appendChild(doc.createTextNode(trxnDetails));
        TA.appendChild(trxnDetailsElement);

        Element trxnSubjectElement = doc.createElement("Trxn_Subject");
        trxnSubjectElement.appendChild(doc.createTextNode(trxnSubject));
        TA.appendChild(trxnSubjectElement);

        Element emailIdElement = doc.createElement("email_ID");
        emailIdElement.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(emailIdElement);

        Element statementElement = doc.createElement("Statement");
        statementElement.appendChild(doc.createTextNode("Insert"));
        TA.appendChild(statementElement);

        Element option1Element = doc.createElement("Option1");
        option1Element.appendChild(doc.createTextNode(""));
        TA.appendChild(option1Element);

        Element option2Element = doc.createElement("Option2");
        option2Element.appendChild(doc.createTextNode(""));
        TA.appendChild(option2Element);

        Element option3Element = doc.createElement("Option3");
        option3Element.appendChild(doc.createTextNode(""));
        TA.appendChild(option3Element);

        Element dateElement = doc.createElement("Date");
        dateElement.appendChild(doc.createTextNode(gv.getCurrentDate()));
        TA.appendChild(dateElement);

        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);

        ServerRequest mServerRequest = new ServerRequest(finalRequest, normalRequest, this, Boolean.FALSE);
        mServerRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    // The response is only parsed, and a parse failure is printed; no UI change
                    // follows either way.
                    JSONObject jsonResponse = new JSONObject(response);
                    String resultCode = jsonResponse.getString("Message");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }//processFinalResponse - End
        });
    }//Send-Email-Request() - End

    /**
     * Uses launcher code 68, the same code passed to the TPIN payment popups below.
     */
    private void requestTpinVerification() {
        new ActivityLauncher().launch(68, this);
    }

    /**
     * Only request code 110 with RESULT_OK is handled, and the trimmed length of param_result1
     * picks the action. For example, " 1234 " trims to 4 characters and starts TPIN verification,
     * a 5 character value shows param_result2 in an alert, and any other length does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 110:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String result1 = bundle.getString("param_result1");
                    String result2 = bundle.getString("param_result2");
                    if (result1.trim().length() == 5) {
                        pop.showAlert(WaterBillActivity.this, getAppropriateLangText("oops"), result2);
                    } else if (result1.trim().length() == 4) {
                        requestTpinVerification();
                    }
                }
                break;
        }
    }

    /**
     * Records a fetched bill and asks the user to confirm payment; the three Double amounts must
     * be non-null, because adding them unboxes each one.
     */
    public void showPaymentConfirmation(String address, String canNumber, String category, String emailId,
                                        String mobileNumber, final String customerName,
                                        final Double billAmount, String pipeSize,
                                        Double transactionCharges, Double serviceTax) {

        // The total is bill plus charges plus tax, so 500.0 + 10.0 + 1.8 gives 511.8, which is
        // stored in gv as the string "511.8" for both total and net payable.
        final Double totalAmount = billAmount + transactionCharges + serviceTax;
        gv.setTotalAmount(totalAmount + "");
        gv.setBillAmount(billAmount + "");

        gv.setCanNumber(canNumber);
        gv.setCustomerMobileNumber(mobileNumber);
        gv.setCustomerName(customerName);
        gv.setNetPayableAmount(totalAmount + "");

        // These fields feed the receipt built later by buildReceiptDetails, and the category,
        // provider name and status are fixed strings.
        this.billAmount = billAmount;
        this.trxnCategory = "Water Bill";
        this.serviceProviderName = "HMWSSB";
        // Charges and tax are merged into one receipt figure, so 10.0 + 1.8 gives 11.8.
        this.taxAndCharges = transactionCharges + serviceTax;
        this.trxnStatus = "Success";
        String tranDeatilsTitle = getAppropriateLangText("app_name") + getAppropriateLangText("eWaterbillPayment") + " " + serviceProviderName;
        this.trxnSubject = tranDeatilsTitle;
        this.ewaterCanNo = canNumber;
        this.consumerName = customerName;
        this.mobileNum = mobileNumber;
        this.billAmountText = billAmount + "";
        this.totalAmountText = totalAmount + "";

        final AlertDialog.Builder alert = new AlertDialog.Builder(WaterBillActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.custom_imps_confirmation_popup, null);
        alert.setView(dialogLayout);
        alert.setCancelable(true);

        // The checkbox and web view fields are replaced on each call, so the confirm listener
        // reads the checkboxes of this dialog.
        impsChargesWebView = (TouchyWebView) dialogLayout.findViewById(R.id.imps_charges_details);
        payFromAccountCheckBox = (AppCompatCheckBox) dialogLayout.findViewById(R.id.cbPayUsingCustomerAcc);
        useRewardsCheckBox = (AppCompatCheckBox) dialogLayout.findViewById(R.id.cbPayBillsUseRewards);

        // Caching is turned off and DOM storage is disabled for the summary page.
        impsChargesWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        impsChargesWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        impsChargesWebView.getSettings().setDomStorageEnabled(false);

        titleText = (CustomTextView) dialogLayout.findViewById(R.id.title_text);
        titleText.setText(getAppropriateLangText("confirmation"));
        payFromAccountCheckBox.setText(getAppropriateLangText("pay_using_customer_account"));

        impsChargesWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // The customer account option is made visible only when the flag equals 1, ignoring case;
        // otherwise its visibility stays as the layout defines it.
        if (gv.getCustomerAccountFlag().equalsIgnoreCase("1")) {
            payFromAccountCheckBox.setVisibility(View.VISIBLE);
        }

        // Customer-supplied values pass through htmlText so that markup characters are escaped.
        // Amounts go through formater, except the net total, which uses pop.formatAmount, and each
        // is prefixed with a currency sign.
        String text = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +
                "\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confCan") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(canNumber) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confcustomername") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(customerName) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAddress") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(address) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("mobile_number") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(mobileNumber) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confemail") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(emailId) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confcategory") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(category) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confpipesize") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + htmlText(pipeSize) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + formater.format(billAmount) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confTransactionCharges") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + formater.format(transactionCharges) + "</td>\n" +
                "<tr>\n" +
                "\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceTax") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + formater.format(serviceTax) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confNetPaybleAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + pop.formatAmount(totalAmount) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "</div>\n" +
                "\n" +
                "</body>\n" +
                "</html>\n";
        // Resets the view to a blank page before the summary HTML is loaded as UTF-8 text.
        impsChargesWebView.loadUrl("about:blank");
        impsChargesWebView.loadData(text, "text/html; charset=UTF-8", null);


        // The listeners below capture this dialog so that either button can dismiss it.
        final AlertDialog dialog = alert.create();
        final Button cancelButton = (CustomAppCompatButton) dialogLayout.findViewById(R.id.custom_popup_cancel_button);
        final Button confirmButton = (CustomAppCompatButton) dialogLayout.findViewById(R.id.custom_popup_confirm_button);

        confirmButton.setText(getAppropriateLangText("pay"));
        cancelButton.setText(getAppropriateLangText("dialog_cancel"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Dismisses the dialog first, then takes one path: the customer account box wins over the
        // rewards box, and only the plain wallet path compares the total with gv's balance.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Double availableBalance = gv.getBalance();
                if (payFromAccountCheckBox.isChecked()) {
                    // This path tests the bill amount without charges, and it passes that amount,
                    // not the total, to the TPIN popup.
                    if (WaterBillActivity.this.billAmount <= 0) {
                        pop.showAlert(WaterBillActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
                    } else {
                        gv.setTransactionType("PayHMWSSBBill");
                        pop.showPaymentPopup(WaterBillActivity.this, "Enter your 4 digit TPIN to proceed", 68, WaterBillActivity.this.billAmount, true, true);
                    }
                } else if (useRewardsCheckBox.isChecked()) {
                    // The rewards path skips the balance check and uses gv's bill due amount.
                    showBillConfirmation(gv.getBillDueAmount());
                } else {
                    // With a total of 511.8, a balance of 600.0 opens the bill confirmation and a
                    // balance of 500.0 opens the insufficient balance dialog; a balance equal to
                    // the total counts as enough.
                    if (totalAmount <= availableBalance) {
                        if (!payFromAccountCheckBox.isChecked()) {
                            showBillConfirmation(gv.getBillDueAmount());
                        }

                    } else {
                        showInsufficentBalanceDialog(totalAmount, availableBalance);
                    }
                }

            }
        });
        dialog.show();
    }

    /**
     * A null value renders as the text null, and anything else is HTML-escaped, so A&B becomes
     * A&amp;B.
     */
    private static String htmlText(String value) {
        return value == null ? "null" : TextUtils.htmlEncode(value);
    }

    /**
     * The shortfall is rounded up to whole units, so 511.8 minus 500.0 gives 11.8, which is shown
     * as 12.
     */
    private void showInsufficentBalanceDialog(Double totalAmount, Double availableBalance) {
        int amount = (int) Math.ceil(totalAmount - availableBalance);
        String dialogMessage = getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance");
        pop.showInsufficientBalancePopup(WaterBillActivity.this, dialogMessage, gv.getTopUpMode(), amount);
    }

    /**
     * Parses the amount string: zero or below shows the no dues alert, and a positive value such
     * as "250.0" opens the TPIN popup with code 68. Text that is not a number throws
     * NumberFormatException.
     */
    private void showBillConfirmation(String billAmount) {
        if (Double.parseDouble(billAmount) <= 0) {
            pop.showAlert(WaterBillActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
        } else {
            pop.showPaymentPopup(this, getAppropriateLangText("waterbillconfirm", billAmount), 68,
                    Double.parseDouble(billAmount), false, false);
        }
    }


}//Class - End
