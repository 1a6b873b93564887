/*
 * Runs the second step of a bill payment form whose input fields are built at run time from a JSON
 * list of parameter descriptors, or are replaced by values from a repeated RechargeTransactions
 * record. activityLoaded picks the mode. With bill fetch enabled, proceed sends a
 * BA_BBPS_Billfetch request, and a processType 0 reply opens BillAvenueInternetScreenThree.
 * Otherwise proceed validates an amount, checks the wallet balance, asks for a TPIN or a
 * confirmation, and sends a BA_NoNBBPS_Payment request. Both requests share one XML element
 * sequence. Field names and values travel as two parallel JSON-style arrays, and the first field's
 * text is kept in accountNum for the Account_num element.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BillAvenueObject;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds the descriptor list, the chosen mode flags and the biller identity as shared state.
 * activityLoaded fills this state once, and the proceed click handler and the request builders
 * read it later.
 */
public class BillAvenueInternetScreenTwo extends AgentBaseActivity {
    private LinearLayout additionalLayout, rechPageButtons, dynamicLayout, amountLayout;
    private CustomAppCompatButton proceedButton, browsePlansButton;
    private TextView payChanTitle, payChanValue, payModeTitle, payModeValue;
    private View verticalLine;
    /**
     * Parameter descriptors parsed from the BBPS data. Entry i is shown as a text input layout
     * with view id i and an edit text with view id i + 100. The click handler finds the views
     * again by those same numbers, so the ids and the list order must stay in step.
     */
    ArrayList<BillAvenueObject> billObjects = new ArrayList<>();
    CustomTextInputLayout amountInputLayout;
    CustomEditTextPaste amountEditText;
    ServiceProviderDetails serviceProvider = null;
    RechargeTransactions repeatTransaction = null;
    /**
     * Chooses the flow: true sends a bill fetch request and hides the amount entry, false sends a
     * direct payment with an entered amount.
     */
    Boolean billFetchEnabled = false;
    /**
     * serviceKey and serviceValue are filled only on the repeat path, from the "serviceKey" and
     * "serviceValue" intent extras. redirectToBillInfoScreen uses them in place of serviceProvider
     * when isFromRepeat is true.
     */
    String serviceKey = "";
    String serviceValue = "";
    /**
     * Set at submit time to the text of the first dynamic field, and sent as Account_num. On the
     * repeat path nothing in this class assigns it, so it keeps its initial empty string.
     */
    String accountNum = "";
    /**
     * True only on the repeat path without bill fetch. The click handler then skips all dynamic
     * field validation and only checks the prefilled amount.
     */
    Boolean amountFixed =false;
    /**
     * billerName and billerId come either from serviceProvider text/value or from the repeat
     * extras. They are used in the email subject and body after a payment.
     */
    String billerName="";
    String billerId="";

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen2;
    }

    @Override
    public void findViews() {
        dynamicLayout = findViewById(R.id.llDynamicLayout);
        additionalLayout = findViewById(R.id.additionalLayout);
        amountLayout = findViewById(R.id.llAmountLayout);
        payChanTitle = findViewById(R.id.textViewPayChanTitle);
        payChanValue = findViewById(R.id.textViewPayChanValue);
        payModeTitle = findViewById(R.id.textViewPayModeTitle);
        payModeValue = findViewById(R.id.textViewPayModeValue);
        rechPageButtons = findViewById(R.id.llrechPageButtons);
        proceedButton = findViewById(R.id.btnRechProceed);
        browsePlansButton = findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        amountInputLayout = findViewById(R.id.input_layout_rechAmount);
        amountEditText = findViewById(R.id.rechAmount);
        // Either extra may be absent. activityLoaded treats a non-null serviceProvider as the
        // normal flow, a non-null repeatTransaction as the repeat flow, and closes the screen when
        // both are null.
        if (getIntent() != null) {
            serviceProvider = getIntent().getParcelableExtra("ServiceProviderDetails");
            repeatTransaction = getIntent().getParcelableExtra("isFromRepeat");
        }
    }

    @Override
    public boolean isToolBarBackButton() { return true;  }

    @Override
    public String pageTitle() { return getAppropriateLangText("internet");

    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {
        // The amount field takes decimal numbers and is filtered by DecimalDigitsKeyListener.
        // validateAmount later applies the numeric range check.
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEditText.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(5,2)});
        amountEditText.addTextChangedListener(new ErrorClearingTextWatcher(amountEditText, amountInputLayout));

        // serviceProvider wins when both extras are present, because the repeat branch is only an
        // else-if.
        if (serviceProvider != null) {
            String bbpsData = serviceProvider.getBBPSData();
            billFetchEnabled = serviceProvider.getBillFetchEnabled();
            billerName=serviceProvider.getText();
            billerId=serviceProvider.getValue();

            // In fetch mode the amount is not entered here; the button only collects the dynamic
            // fields, and the amount comes back with the fetched bill on the next screen.
            if(billFetchEnabled){
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText(getAppropriateLangText("fetchBill"));
            }else{
                // In quick pay mode the amount row is shown and widened in place of the hidden
                // browse plans button.
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                hideBrowsePlansBtnAndAdjustViews();
                proceedButton.setText(getAppropriateLangText("quickPay"));
            }

            // Any parse or build error here closes the screen with a message.
            try {
                // The BBPS data is first parsed by org.json and then re-serialized before Gson
                // maps it to BillAvenueObject items. Data that is not a JSON array throws here and
                // ends in the catch below.
                JSONArray jsonArray = new JSONArray(bbpsData);
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<BillAvenueObject>>() {}.getType();
                billObjects = gson.fromJson(jsonArray.toString(), type);

                for (int i = 0; i < billObjects.size(); i++) {
                    // The length bounds fall back per field: a missing or non-numeric min gives 0,
                    // and a max of "0" or non-numeric gives 25. Example: max "10" gives 10, max
                    // "0" gives 25, max "abc" gives 25. The click handler repeats this same
                    // derivation, so any change must be made in both places.
                    int minLength = 0;
                    int maxLength = 25;

                    try {
                        minLength = Integer.parseInt(billObjects.get(i).getMinLength());
                    } catch (Exception E) {
                    }


                    try {
                        int maxL = Integer.parseInt(billObjects.get(i).getMaxLength());
                        maxLength = maxL == 0 ? maxLength : maxL;
                    } catch (Exception E) {
                    }

                    // The hint is "Enter " plus the descriptor's param name, and
                    // createDynamicTextILAndAddToLL may append an optional marker.
                    String label = "Enter " + billObjects.get(i).getParamName();
                    // Example: the third descriptor (i = 2) gets an input layout with id 2 and an
                    // edit text with id 102.
                    int id = i + 100;
                    createDynamicTextILAndAddToLL(label,i, id, billObjects.get(i).getDataType(), minLength, maxLength, billObjects.get(i).getRegEx(), billObjects.get(i).getIsOptional());
                }
            } catch (Exception ex) {
                finish();
                showToast("Something went wrong..Please try later");
            }
        }
        else if(repeatTransaction!=null){
            // The repeat flow reads its mode and biller identity from separate intent extras
            // instead of a ServiceProviderDetails object.
            billFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled",false);
            serviceKey  = getIntent().getStringExtra("serviceKey");
            serviceValue = getIntent().getStringExtra("serviceValue");
            billerName=serviceValue;
            billerId=serviceKey;
            if(billFetchEnabled){
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                // The fetch starts at once, without any user input. It reuses the stored
                // IPOptional1 and IPOptional2 strings as the name and value arrays and passes
                // isFromRepeat true, so the next screen gets serviceKey and serviceValue.
                proceedButton.setText("Fetching Bill...");
                createBA_BillFetchRequest(repeatTransaction.getIPOptional1(),repeatTransaction.getIPOptional2(),"true",repeatTransaction.getServiceProvider(),true);

            }else {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                hideBrowsePlansBtnAndAdjustViews();
                // The previous amount is written into the field and amountFixed is set, so proceed
                // only revalidates this amount before paying.
                amountEditText.setText(formater.format(repeatTransaction.getAmount()));
                amountFixed = true;
            }
        }else{
            finish();
            showToast("Something went wrong..Please try later");
        }

        // Proceed takes one of two paths. It validates the dynamic fields and then either fetches
        // or pays, or, for a fixed repeat amount, checks only the amount.
        proceedButton.setOnClickListener(view -> {
            pop.hideKeyboard(this, view);
            Boolean doaction = false;
            if(!amountFixed) {
                // billObjects starts as an empty list and is replaced only in the provider branch.
                // With no entries the loop does not run, doaction stays false and the click sends
                // nothing.
                if (billObjects == null) {
                    return;
                }
                for (int i = 0; i < billObjects.size(); i++) {

                    // The views are looked up by the ids assigned when they were created: the
                    // layout by index i and the edit text by i + 100.
                    CustomTextInputLayout inoutLayout = findViewById(i);
                    CustomEditTextPaste editText = findViewById(i + 100);

                    int minLength = 0;
                    int maxLength = 25;

                    try {
                        minLength = Integer.parseInt(billObjects.get(i).getMinLength());
                    } catch (Exception E) {
                    }


                    try {
                        int maxL = Integer.parseInt(billObjects.get(i).getMaxLength());
                        maxLength = maxL == 0 ? maxLength : maxL;
                    } catch (Exception E) {
                    }

                    // An optional field may be left empty. If it has text, the text must satisfy
                    // the length bounds and then the regex. Example: with min 4 and max 25, ""
                    // passes, "12" fails and "12345" passes if the regex allows it.
                    if ("true".equalsIgnoreCase(billObjects.get(i).getIsOptional())) {
                        if (editText.getText().toString() != null && editText.getText().toString().length() > 0) {
                            if ((editText.getText().toString().length() < minLength) || editText.getText().toString().length() > maxLength) {
                                inoutLayout.setError("Please enter valid " + billObjects.get(i).getParamName());
                                editText.requestFocus();
                                break;
                            } else if (!isRegexMatched(billObjects.get(i).getRegEx(), editText.getText().toString())) {
                                inoutLayout.setError("Please enter valid " + billObjects.get(i).getParamName());
                                editText.requestFocus();
                                break;
                            } else {
                                inoutLayout.setErrorEnabled(false);
                            }
                        } else {
                            inoutLayout.setErrorEnabled(false);
                        }
                    } else {
                        // A required field is checked in three steps: empty, then length bounds,
                        // then regex. The first failure shows its error on that field's layout,
                        // focuses the field and breaks out of the loop, so later fields are not
                        // checked.
                        if (editText.getText().toString().isEmpty()) {
                            inoutLayout.setError("Please enter " + billObjects.get(i).getParamName());
                            editText.requestFocus();
                            break;
                        } else if (editText.getText().toString().length() < minLength || editText.getText().toString().length() > maxLength) {
                            inoutLayout.setError("Please enter valid " + billObjects.get(i).getParamName());
                            editText.requestFocus();
                            break;
                        } else if (!isRegexMatched(billObjects.get(i).getRegEx(), editText.getText().toString())) {
                            inoutLayout.setError("Please enter valid " + billObjects.get(i).getParamName());
                            editText.requestFocus();
                            break;
                        } else {
                            inoutLayout.setErrorEnabled(false);
                        }
                    }
                    // This index is reached only when every earlier field passed, because each
                    // failure breaks out. In fetch mode the hidden amount is not checked.
                    // Otherwise validateAmount must also pass before doaction is set.
                    if (i == billObjects.size() - 1) {
                        if (billFetchEnabled) {
                            doaction = true;
                        } else if (validateAmount()) {
                            doaction = true;
                        } else {
                            break;
                        }
                    }

                }
                if (doaction) {
                    // Runs only after full validation. It walks the fields in descriptor order and
                    // records the first field's text as accountNum. Names are wrapped in double
                    // quotes exactly as the descriptors give them, while values go through
                    // JSONObject.quote.
                    StringBuilder paramName = new StringBuilder(), paramValue = new StringBuilder();
                    for (int i = 0; i < billObjects.size(); i++) {

                        CustomTextInputLayout inoutLayout = findViewById(i);
                        AppCompatEditText editText = findViewById(i + 100);

                        if (i == 0) {
                            accountNum = editText.getText().toString();
                            paramName.append("\"" + billObjects.get(i).getParamName() + "\"");
                            paramValue.append(JSONObject.quote(editText.getText().toString()));
                        }
                        else {
                            paramName.append(",");
                            paramName.append("\"" + billObjects.get(i).getParamName() + "\"");

                            paramValue.append(",");
                            paramValue.append(JSONObject.quote(editText.getText().toString()));
                        }
                    }
                    // Builds two parallel JSON-style string arrays in field order. Example: fields
                    // "Customer ID" = "A12" and "Mobile" = "98" give param ["Customer
                    // ID","Mobile"] and value ["A12","98"]. Quotes and backslashes in values are
                    // escaped.
                    String param = "[" + paramName + "]";
                    String value = "[" + paramValue + "]";

                    String amountTags = "";

                    try {
                        // amountTags is the UTF-8 text "<amountTags></amountTags>" in Base64. It
                        // is sent as Optional5 only by the payment request.
                        amountTags = android.util.Base64.encodeToString(("<amountTags></amountTags>").getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                    } catch (Exception E) {
                    }


                    // serviceProvider is non-null here, because billObjects can only be non-empty
                    // after the provider branch filled it.
                    if (billFetchEnabled) {
                        createBA_BillFetchRequest(param, value, "true", serviceProvider.getValue(),false);
                    } else {
                        checkBalanceTPINAndMakePayment(param, value, "true", serviceProvider.getValue(), false, amountTags,false);
                    }
                }
            } else{
                // The repeat payment resends the stored IPOptional1, IPOptional2 and IPOptional5
                // values instead of rebuilding them from fields. Only the amount in the field is
                // checked again.
                if(validateAmount()){
                    checkBalanceTPINAndMakePayment(repeatTransaction.getIPOptional1(),repeatTransaction.getIPOptional2(),"true", repeatTransaction.getServiceProvider(), false, repeatTransaction.getIPOptional5(),false);
                }
            }
        });
    }

    /**
     * Gives the layout full width and wrap-content height and sets its view id to the descriptor
     * index. It is appended to dynamicLayout, so fields appear in the order they are created.
     */
    public void addTextInputLayoutToLinearLayout(CustomTextInputLayout textInputLayout, int id){
        LinearLayout.LayoutParams linLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textInputLayout.setLayoutParams(linLayoutParam);
        textInputLayout.setId(id);
        dynamicLayout.addView(textInputLayout);
    }

    /**
     * A null, empty or whitespace-only pattern accepts any text. Otherwise String.matches needs
     * the whole text to match. Example: pattern "[0-9]{10}" rejects "98765" and accepts
     * "9876543210".
     */
    private boolean isRegexMatched(String regex, String text){

        if(regex==null || regex.equalsIgnoreCase("") || regex.trim().length() ==0){
            return true;
        }
        return  text.matches(regex);
    }

    /**
     * Both callers run validateAmount first, so the amount text parses as a number. The amount is
     * compared with the value from getWalletBalance. Within the balance it goes on to either a
     * TPIN prompt or a yes/no confirmation, and both end in createBA_QuickPayRequest.
     */
    private void checkBalanceTPINAndMakePayment(String paramName, String paramValue, String reqType,String spKey,Boolean isFromRepeat,String amountTags,Boolean isFromEmailRepeat) {

        Double availBalance = gv.getWalletBalance();
        String amountChar = pop.getEditTextValue(amountEditText);
        double amount = Double.parseDouble(amountChar);
        if (amount <= availBalance) {
            Double tpinMaxAmt;

            try {
                // A TPIN limit that does not parse becomes 0.0. Any amount of at least 1 then
                // exceeds it, so the TPIN prompt depends only on the status and enabled flags.
                tpinMaxAmt = Double.parseDouble(gv.getTpinLimitAmount());
            } catch (NumberFormatException E) {
                tpinMaxAmt = 0.0;
            }

            // The TPIN prompt is used only when the status is "1", the enabled flag is "true"
            // (both compared ignoring case) and the amount is strictly above the limit. Example:
            // with a limit of 500, an amount of 500 gets the plain confirmation and 500.01 gets
            // the prompt.
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && amount > tpinMaxAmt) {
                androidx.appcompat.app.AlertDialog tpinDialog = getTPINFromUser(this, "Payable Amount: \u20b9" + amountChar);

                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the length is checked here: the entry must be exactly 4 characters.
                        // The dialog is dismissed before the request is built, and the entered
                        // TPIN is sent in the TPIN element.
                        if (pop.getEditTextString(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            tpinDialog.dismiss();
                            String tPin = pop.getEditTextString(et_tpin_utility_confirmTpin);
                            createBA_QuickPayRequest(paramName, paramValue, reqType, spKey,isFromRepeat,amountTags,tPin);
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
                // Without the TPIN prompt the payment goes out only after the user confirms. An
                // empty string is passed as the TPIN.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getAppropriateLangText("areYouSure"))
                        .setContentText("Payable Amount: \u20b9" + amountChar)
                        .setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                createBA_QuickPayRequest(paramName, paramValue, reqType, spKey,isFromRepeat,amountTags,"");
                            }
                        })
                        .show();
            }

        } else {
            // The shortfall is rounded up to a whole number. Example: an amount of 150.25 against
            // a balance of 100 gives ceil(50.25) = 51.
            int deficitAmount = (int) Math.ceil(amount - availBalance);
            String message = getAppropriateLangText("insufficientBalance");
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + message, gv.getTopUpDetails(), deficitAmount);
        }
    }

    /**
     * Called on a successful payment, before the success dialog. It pulls the receipt fields from
     * the server reply, builds a labelled summary and passes it Base64-encoded to
     * callBalanceAndSendEmailToUser with the order id.
     */
    private void formEmailAPIRequestAndSendToSwitch(JSONObject jsonObject, String message) {

        String responseReason = "";
        String txnRefId = "";
        String approvalRefNumber = "";
        String txnRespType = "";
        String CustConvFee = "";
        String RespAmount = "";
        String RespBillDate = "";
        String RespBillNumber = "";
        String RespBillPeriod = "";
        String RespCustomerName = "";
        String RespDueDate = "";
        String SMSTemplate = "";
        String orderId = "";

        // Each key is read in its own try, so a key that is absent throws JSONException, is
        // ignored and leaves that field as an empty string. The other fields are still read.
        try {
            if (jsonObject.getString("responseReason") != null)
                responseReason = jsonObject.getString("responseReason");
        } catch (Exception ex) {
        }

        try {
            if (jsonObject.getString("txnRefId") != null)
                txnRefId = jsonObject.getString("txnRefId");
        } catch (Exception ex) {
        }

        try {
            if (jsonObject.getString("approvalRefNumber") != null)
                approvalRefNumber = jsonObject.getString("approvalRefNumber");
        } catch (Exception ex) {
        }

        try {
            if (jsonObject.getString("txnRespType") != null)
                txnRespType = jsonObject.getString("txnRespType");
        } catch (Exception ex) {
        }

        try {
            if (jsonObject.getString("CustConvFee") != null)
                CustConvFee = jsonObject.getString("CustConvFee");
        } catch (Exception ex) {
        }
        try {
            if (jsonObject.getString("RespAmount") != null)
                RespAmount = jsonObject.getString("RespAmount");
        } catch (Exception ex) {
        }
        try {
            if (jsonObject.getString("RespBillDate") != null)
                RespBillDate = jsonObject.getString("RespBillDate");
        } catch (Exception ex) {
        }
        try {
            if (jsonObject.getString("RespBillNumber") != null)
                RespBillNumber = jsonObject.getString("RespBillNumber");
        } catch (Exception ex) {
        }
        try {
            if (jsonObject.getString("RespBillPeriod") != null)
                RespBillPeriod = jsonObject.getString("RespBillPeriod");
        } catch (Exception ex) {
        }
        try {
            if (jsonObject.getString("RespCustomerName") != null)
                RespCustomerName = jsonObject.getString("RespCustomerName");
        } catch (Exception ex) {
        }
        try {
            if (jsonObject.getString("RespDueDate") != null)
                RespDueDate = jsonObject.getString("RespDueDate");
        } catch (Exception ex) {
        }
        try {
            if (jsonObject.getString("SMSTemplate") != null)
                SMSTemplate = jsonObject.getString("SMSTemplate");
        } catch (Exception ex) {
        }

        // The order id is read from "OrderId" in the reply, not from the Order_Id generated for
        // the request.
        try {
            if (jsonObject.getString("OrderId") != null)
                orderId = jsonObject.getString("OrderId");
        } catch (Exception ex) {
        }

        // The subject is the app name text, the "transactionDetailsOf" text and the biller name,
        // joined with spaces.
        String subject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf")+ " "+ billerName;
        String paymentMode="Wallet";
        String serviceCategoryProp = "Service Category :" + "Broadband Payment" + "|$|";
        // The body is a chain of "Label:value" entries separated by "|$|". The transaction time is
        // the device clock formatted as yyyy-MM-dd HH:mm:ss in the default locale. "Bill Amount"
        // and "Total Amount" both take RespAmount.
        String emailMessage = serviceCategoryProp +"Transaction ID :" + txnRefId + "|$|" +
                "Biller ID :" + billerId + "|$|" +
                "Biller Name :" + billerName + "|$|" +
                "Customer Name:" + RespCustomerName + "|$|" +
                "Customer Number :" + gv.getMobileNumber() + "|$|" +
                "Bill Date:" + RespBillDate + "|$|" +
                "Bill Period:" + RespBillPeriod + "|$|" +
                "Bill Number:"+RespBillNumber+"|$|"+
                "Due Date:"+RespDueDate+"|$|"+
                "Bill Amount:"+RespAmount+"|$|"+
                "CCF + Tax(es):"+CustConvFee+"|$|"+
                "Total Amount:"+RespAmount+"|$|"+
                "Transaction Date and Time:"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date())+"|$|"+
                "Initiating Channel:"+"Agent"+"|$|"+
                "Payment Mode:"+paymentMode+"|$|"+
                "Approval Number:"+approvalRefNumber+"|$|"+
                "Transaction Status:"+responseReason;

        String typeChange = "Broadband Payment";
        // The body is encoded as UTF-8 and then Base64 with the DEFAULT flags before it is handed
        // on along with the type label, message and subject.
        callBalanceAndSendEmailToUser(orderId, typeChange, message, android.util.Base64.encodeToString(emailMessage.getBytes(StandardCharsets.UTF_8),Base64.DEFAULT), subject);
    }


    /**
     * Builds one edit text inside one input layout for a descriptor. The edit text gets the id
     * passed in, and the layout gets the index through addTextInputLayoutToLinearLayout.
     */
    private void createDynamicTextILAndAddToLL(String label,int index, int id, String keyboardType, int minLength, int maxLength, String regEx, String isOptional) {
        CustomEditTextPaste editText = new CustomEditTextPaste(this);
        CustomTextInputLayout inoutLayout = new CustomTextInputLayout(this);

        LinearLayout.LayoutParams linLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(linLayoutParam);
        editText.setTextSize(16);
        editText.setId(id);

        // Only a data type of "NUMERIC", in any case, gives a number keyboard; every other value
        // gives plain text.
        if (keyboardType.equalsIgnoreCase("NUMERIC")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // The length filter stops typing beyond maxLength. It is applied only for a positive
        // value, so a negative maximum parsed from the data leaves input unlimited.
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        editText.setTextColor(getResources().getColor(R.color.black));

        // An isOptional value of "true", in any case, adds " (Optional)" to the hint. This matches
        // the optional check in the click handler.
        if (isOptional != null && isOptional.equalsIgnoreCase("true")) {
            inoutLayout.setHint(label + " (Optional)");
        } else {
            inoutLayout.setHint(label);
        }

        inoutLayout.setHintTextAppearance(R.style.Widget_AppCompat_ActionBar);
        inoutLayout.addView(editText, linLayoutParam);

        // Each field clears its own layout's error through ErrorClearingTextWatcher, in the same
        // way as the amount field.
        editText.addTextChangedListener(new ErrorClearingTextWatcher(editText, inoutLayout));

        addTextInputLayoutToLinearLayout(inoutLayout,index);
    }

    /**
     * Builds the bill fetch XML and registers the reply handler. It sends no TPIN and no amount.
     * paramName and paramValue are the JSON-style arrays, and spKey identifies the biller.
     */
    private void createBA_BillFetchRequest(String paramName, String paramValue, String reqType, String spKey, Boolean isFromRepeat) {

        Document userInformation = getFullyFormedDoc();
        // The "type" attribute and the child elements below are added to TA in a fixed sequence.
        // createBA_QuickPayRequest uses the same sequence, so the two methods must stay in step.
        TA.setAttribute("type", "Ipay_Payment_New");

        Element machineID = userInformation.createElement("Machine_Id");
        machineID.appendChild(userInformation.createTextNode(gv.getMachineId()));
        TA.appendChild(machineID);

        Element mobileNum = userInformation.createElement("Mobile_num");
        mobileNum.appendChild(userInformation.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element sessionId = userInformation.createElement("Session_Id");
        sessionId.appendChild(userInformation.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element dateTime = userInformation.createElement("Date");
        dateTime.appendChild(userInformation.createTextNode(gv.getRequestDate()));
        TA.appendChild(dateTime);

        Element orderId = userInformation.createElement("Order_Id");
        // A new order id is generated for every request built.
        orderId.appendChild(userInformation.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(orderId);

        Element tPin = userInformation.createElement("TPIN");
        tPin.appendChild(userInformation.createTextNode(""));
        TA.appendChild(tPin);

        Element requestedType = userInformation.createElement("RequestType");
        requestedType.appendChild(userInformation.createTextNode("BA_BBPS_Billfetch"));
        TA.appendChild(requestedType);

        Element payType = userInformation.createElement("Paytype");
        payType.appendChild(userInformation.createTextNode("Wallet"));
        TA.appendChild(payType);

        Element rPoint = userInformation.createElement("RewardPoints");
        rPoint.appendChild(userInformation.createTextNode(""));
        TA.appendChild(rPoint);

        Element narration = userInformation.createElement("Narration");
        narration.appendChild(userInformation.createTextNode(""));
        TA.appendChild(narration);

        // this.accountNum refers to the field, because the local Element of the same name hides it
        // inside this method.
        Element accountNum = userInformation.createElement("Account_num");
        accountNum.appendChild(userInformation.createTextNode(this.accountNum));
        TA.appendChild(accountNum);

        Element spKeyv = userInformation.createElement("SpKey");
        spKeyv.appendChild(userInformation.createTextNode(spKey));
        TA.appendChild(spKeyv);

        // The Amount element is present but empty for a bill fetch.
        Element amount = userInformation.createElement("Amount");
        amount.appendChild(userInformation.createTextNode(""));
        TA.appendChild(amount);

        Element lat_long = userInformation.createElement("Location");
        lat_long.appendChild(userInformation.createTextNode(gv.getLocation()));
        TA.appendChild(lat_long);

        Element optional1 = userInformation.createElement("Optional1");
        optional1.appendChild(userInformation.createTextNode(paramName));
        TA.appendChild(optional1);

        Element optional2 = userInformation.createElement("Optional2");
        optional2.appendChild(userInformation.createTextNode(paramValue));
        TA.appendChild(optional2);

        Element optional3 = userInformation.createElement("Optional3");
        optional3.appendChild(userInformation.createTextNode(reqType));
        TA.appendChild(optional3);

        Element optional4 = userInformation.createElement("Optional4");
        optional4.appendChild(userInformation.createTextNode(""));
        TA.appendChild(optional4);

        Element optional5 = userInformation.createElement("Optional5");
        optional5.appendChild(userInformation.createTextNode(""));
        TA.appendChild(optional5);

        Element optional6 = userInformation.createElement("Optional6");
        optional6.appendChild(userInformation.createTextNode(""));
        TA.appendChild(optional6);

        Element optional7 = userInformation.createElement("Optional7");
        optional7.appendChild(userInformation.createTextNode(""));
        TA.appendChild(optional7);

        Element isBillFetchV = userInformation.createElement("IsBillFetch");
        isBillFetchV.appendChild(userInformation.createTextNode(""));
        TA.appendChild(isBillFetchV);

        // The document is first turned into the plain request string and then into the final
        // request. VolleyCallBackRequest receives both strings.
        String xmlRequest = formNormalRequest(userInformation);
        String finalRequest = formFinalRequest(xmlRequest);

        VolleyCallBackRequest callBackRequest = new VolleyCallBackRequest(finalRequest,xmlRequest,this);
        callBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Message is read before the processType check, so a response without it goes to the
                    // generic error dialog even when processType is 0.
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("Message");
                    // processType 0 hands the raw JSON and both parameter arrays to the next screen.
                    if (processType == 0) {
                        redirectToBillInfoScreen(response,paramName, paramValue,isFromRepeat);
                    } else {
                        pop.showErrorDialog(BillAvenueInternetScreenTwo.this, getAppropriateLangText("oops"), message);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    pop.showErrorDialog(BillAvenueInternetScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Builds the payment XML with the same element sequence as the fetch, but with RequestType
     * BA_NoNBBPS_Payment, the given TPIN, the amount text from amountEditText and amountTags in
     * Optional5.
     */
    private void createBA_QuickPayRequest(String paramName, String paramValue, String reqType,String spKey,Boolean isFromRepeat,String amountTags,String tpin) {

        Document userInformation = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element machineID = userInformation.createElement("Machine_Id");
        machineID.appendChild(userInformation.createTextNode(gv.getMachineId()));
        TA.appendChild(machineID);

        Element mobileNum = userInformation.createElement("Mobile_num");
        mobileNum.appendChild(userInformation.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNum);

        Element sessionId = userInformation.createElement("Session_Id");
        sessionId.appendChild(userInformation.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionId);

        Element dateTime = userInformation.createElement("Date");
        dateTime.appendChild(userInformation.createTextNode(gv.getRequestDate()));
        TA.appendChild(dateTime);

        Element orderId = userInformation.createElement("Order_Id");
        orderId.appendChild(userInformation.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(orderId);

        Element tPin = userInformation.createElement("TPIN");
        tPin.appendChild(userInformation.createTextNode(tpin));
        TA.appendChild(tPin);

        Element requestedType = userInformation.createElement("RequestType");
        requestedType.appendChild(userInformation.createTextNode("BA_NoNBBPS_Payment"));
        TA.appendChild(requestedType);

        Element payType = userInformation.createElement("Paytype");
        payType.appendChild(userInformation.createTextNode("Wallet"));
        TA.appendChild(payType);

        Element rPoint = userInformation.createElement("RewardPoints");
        rPoint.appendChild(userInformation.createTextNode(""));
        TA.appendChild(rPoint);

        Element narration = userInformation.createElement("Narration");
        narration.appendChild(userInformation.createTextNode(""));
        TA.appendChild(narration);

        Element accountNum = userInformation.createElement("Account_num");
        accountNum.appendChild(userInformation.createTextNode(this.accountNum));
        TA.appendChild(accountNum);

        Element spKeyv = userInformation.createElement("SpKey");
        spKeyv.appendChild(userInformation.createTextNode(spKey));
        TA.appendChild(spKeyv);

        Element amount = userInformation.createElement("Amount");
        // The amount is read from the field again here, so it is the same text that
        // checkBalanceTPINAndMakePayment checked against the balance.
        amount.appendChild(userInformation.createTextNode(pop.getEditTextValue(amountEditText)));
        TA.appendChild(amount);

        Element lat_long = userInformation.createElement("Location");
        lat_long.appendChild(userInformation.createTextNode(gv.getLocation()));
        TA.appendChild(lat_long);

        Element optional1 = userInformation.createElement("Optional1");
        optional1.appendChild(userInformation.createTextNode(paramName));
        TA.appendChild(optional1);

        Element optional2 = userInformation.createElement("Optional2");
        optional2.appendChild(userInformation.createTextNode(paramValue));
        TA.appendChild(optional2);

        Element optional3 = userInformation.createElement("Optional3");
        optional3.appendChild(userInformation.createTextNode(reqType));
        TA.appendChild(optional3);

        Element optional4 = userInformation.createElement("Optional4");
        optional4.appendChild(userInformation.createTextNode(""));
        TA.appendChild(optional4);

        Element optional5 = userInformation.createElement("Optional5");
        optional5.appendChild(userInformation.createTextNode(amountTags));
        TA.appendChild(optional5);

        Element optional6 = userInformation.createElement("Optional6");
        optional6.appendChild(userInformation.createTextNode(""));
        TA.appendChild(optional6);

        Element optional7 = userInformation.createElement("Optional7");
        optional7.appendChild(userInformation.createTextNode(""));
        TA.appendChild(optional7);

        Element isBillFetchV = userInformation.createElement("IsBillFetch");
        isBillFetchV.appendChild(userInformation.createTextNode(""));
        TA.appendChild(isBillFetchV);

        String xmlRequest = formNormalRequest(userInformation);
        String finalRequest = formFinalRequest(xmlRequest);

        VolleyCallBackRequest callBackRequest = new VolleyCallBackRequest(finalRequest,xmlRequest,this);
        callBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject finalResponse = new JSONObject(response);
                    String message = finalResponse.getString("Message");
                    // On processType 0 the email summary is prepared first, then the success
                    // dialog shows the server message with BillAvenueInternetScreenOne.class. Any
                    // other processType shows the message as an error. A reply without "Message",
                    // or one that is not JSON, falls to the generic unavailable-service error.
                    if (processType == 0) {

                        formEmailAPIRequestAndSendToSwitch(finalResponse, message);

                        pop.showSuccessDialog(BillAvenueInternetScreenTwo.this, getAppropriateLangText("success"), message, BillAvenueInternetScreenOne.class, false);
                    } else {
                        pop.showErrorDialog(BillAvenueInternetScreenTwo.this, getAppropriateLangText("oops"), message);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    pop.showErrorDialog(BillAvenueInternetScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Passes the raw fetch reply and both parameter arrays to BillAvenueInternetScreenThree. The
     * biller key and name come from the repeat extras when isFromRepeat is true, otherwise from
     * serviceProvider, which must then be non-null.
     */
    private void redirectToBillInfoScreen(String responseData,String paramName, String paramValue, Boolean isFromRepeat) {
        Intent intent = new Intent(this, BillAvenueInternetScreenThree.class);
        intent.putExtra("responseData",responseData);
        intent.putExtra("optional1", paramName);
        intent.putExtra("optional2", paramValue);

        if(isFromRepeat){
            intent.putExtra("spKeyValue", serviceKey);
            intent.putExtra("billerName", serviceValue);
            intent.putExtra("accountNum", accountNum);
        }else {
            intent.putExtra("spKeyValue", serviceProvider.getValue());
            intent.putExtra("billerName", serviceProvider.getText());
            intent.putExtra("accountNum", accountNum);
        }
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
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

    /**
     * Accepts amounts from 1 through 9999 inclusive. Text that does not parse as a number fails
     * with the "enter amount" error.
     */
    public boolean validateAmount() {
        // An empty string already fails parseDouble with NumberFormatException, so empty input
        // gets the enter-amount error from the catch.
        String amount = pop.getEditTextValue(amountEditText);
        double amountD;
        try {
            amountD = Double.parseDouble(amount);
        } catch (NumberFormatException E) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }

        if (pop.getEditTextValue(amountEditText).isEmpty()) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        } else if (amountD < 1 || amountD >9999) {
            amountInputLayout.setError(getAppropriateLangText("minMaxAmount","1","9999"));
            amountEditText.requestFocus();
            return false;
        } else {
            amountInputLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Hides the browse plans button and its divider. It then gives the amount input a weight of 5
     * in its LinearLayout parent, so the input can take the width that the hidden views leave
     * free.
     */
    private void hideBrowsePlansBtnAndAdjustViews() {
        browsePlansButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,5.0F);
        amountInputLayout.setLayoutParams(params2); // Apply the updated layout parameters to the amount field
    }
}
