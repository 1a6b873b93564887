/*
 * Runs the second step of a loan repayment: it builds one input per biller parameter, validates
 * the inputs, and then either fetches the bill or pays it from the wallet. The screen starts from
 * one of two intent extras. ServiceProviderDetails starts a new payment, with parameters parsed
 * from its BBPS JSON; isFromRepeat starts a repeated payment, whose stored optional values replace
 * the inputs. The proceed button validates the inputs, turns the parameter names and values into
 * JSON array strings, and passes them to createBA_BillFetchRequest, or to createBA_QuickPayRequest
 * after a balance check and a TPIN or confirmation dialog. Both methods build the same XML request
 * shape and send it through VolleyCallBackRequest; a successful fetch opens
 * BillAvenueLoanRepaymentScreenThree, and a successful payment sends a receipt email and shows a
 * success dialog. Fields set in activityLoaded and on proceed, such as accountNumber, billerName
 * and billerId, are read later by the request and email builders.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BillAvenueObject;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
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

public class BillAvenueLoanRepaymentScreenTwo extends AgentBaseActivity {
    @Override
    public int getView() {
        // The layout must contain every view ID looked up in findViews, including llDynamicLayout,
        // which receives the input fields built at runtime.
        return R.layout.ba_postpaidscreen2;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("loanRepayment");
    }

    @Override
    public void intializeEditableFields() {
    }

    /**
     * Parameter definitions parsed from the biller's BBPS data. The list stays null on the repeat
     * path, and the proceed handler checks for that before validating. Position i in this list
     * pairs with view IDs i and i + 100.
     */
    ArrayList<BillAvenueObject> billAvenueObjects;
    ServiceProviderDetails serviceProviderDetails = null;
    RechargeTransactions rechargeTransactions = null;
    private LinearLayout dynamicLayout;
    private LinearLayout additionalLayout;
    private LinearLayout amountLayout;
    private TextView payChannelTitle, payChannelValue, payModeTitle, payModeValue;
    private LinearLayout pageButtons;
    private CustomAppCompatButton proceedButton, browsePlansButton;
    private View verticalLine;
    CustomTextInputLayout amountInputLayout;
    CustomEditText amountEditText;

    /**
     * Chooses between the fetch-bill flow and the direct quick-pay flow. It is set from the biller
     * details or, on the repeat path, from the isBillFetchEnabled extra, which defaults to false.
     */
    Boolean isBillFetchEnabled = false;
    String serviceKey = "";
    String serviceValue = "";
    /**
     * Filled with the first dynamic field's text when the user proceeds. It is sent as Account_num
     * in both request types and passed on to the bill info screen.
     */
    String accountNumber = "";
    /**
     * True only on the repeat path without bill fetch. There the amount is prefilled, and the
     * proceed handler skips field validation and reuses the stored optional values.
     */
    Boolean amountFixed = false;
    /**
     * Used in the email subject and body. It is set from the biller details or, on the repeat
     * path, from the serviceValue extra, while billerId takes serviceKey.
     */
    String billerName = "";
    String billerId = "";

    @Override
    public void findViews() {
        dynamicLayout = findViewById(R.id.llDynamicLayout);
        additionalLayout = findViewById(R.id.additionalLayout);
        amountLayout = findViewById(R.id.llAmountLayout);
        payChannelTitle = findViewById(R.id.textViewPayChanTitle);
        payChannelValue = findViewById(R.id.textViewPayChanValue);
        payModeTitle = findViewById(R.id.textViewPayModeTitle);
        payModeValue = findViewById(R.id.textViewPayModeValue);
        pageButtons = findViewById(R.id.llrechPageButtons);
        proceedButton = findViewById(R.id.btnRechProceed);
        browsePlansButton = findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        amountInputLayout = findViewById(R.id.input_layout_rechAmount);
        amountEditText = findViewById(R.id.rechAmount);
        // ServiceProviderDetails marks a new payment and isFromRepeat a repeated one.
        // activityLoaded checks the first before the second, so when both are present the
        // new-payment path is taken.
        if (getIntent() != null) {
            serviceProviderDetails = getIntent().getParcelableExtra("ServiceProviderDetails");
            rechargeTransactions = getIntent().getParcelableExtra("isFromRepeat");

        }

    }

    @Override
    public void activityLoaded() {
        // The amount field accepts decimal numbers. Its text is later parsed with
        // Double.parseDouble in validateAmount and again in checkBalanceTPINAndMakePayment.
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEditText.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(5, 2)});
        amountEditText.addTextChangedListener(new ErrorClearingTextWatcher(amountEditText, amountInputLayout));
        if (serviceProviderDetails != null) {
            // bbpsData must be a JSON array of parameter objects. Each object is read through
            // BillAvenueObject's getters for name, data type, length bounds, regex and the
            // optional flag.
            String bbpsData = serviceProviderDetails.getBBPSData();
            isBillFetchEnabled = serviceProviderDetails.getBillFetchEnabled();
            billerName = serviceProviderDetails.getText();
            billerId = serviceProviderDetails.getValue();
            // With bill fetch, the amount and additional sections are hidden and the button starts
            // a fetch, because the amount is not entered here. Without it, both sections show and
            // the button pays directly.
            if (isBillFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText(getAppropriateLangText("fetchBill"));
            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                hideBrowsePlansBtnAndAdjustViews();
                proceedButton.setText(getAppropriateLangText("quickPay"));
            }
            try {
                // Parsing with JSONArray first rejects data that is not an array. Any failure in
                // parsing or field building closes the screen with a message.
                JSONArray jsonArray = new JSONArray(bbpsData);
                // Gson turns the array text into the typed list. The anonymous TypeToken subclass
                // keeps the generic element type, which a plain class literal would lose.
                Type listType = new TypeToken<ArrayList<BillAvenueObject>>() {
                }.getType();
                billAvenueObjects = (new Gson()).fromJson(jsonArray.toString(), listType);
                // Builds one input per parameter. Bounds that fail to parse keep their defaults of
                // 0 and 25, and a max of 0 also becomes 25. For example, minLength "4" and
                // maxLength "" give 4 and 25. The proceed handler repeats this same derivation, so
                // the two must stay in step.
                for (int i = 0; i < billAvenueObjects.size(); i++) {
                    int minLength = 0, maxLength = 25;
                    try {
                        minLength = Integer.parseInt(billAvenueObjects.get(i).getMinLength());
                    } catch (Exception ex) {
                    }
                    try {
                        maxLength = Integer.parseInt(billAvenueObjects.get(i).getMaxLength());
                    } catch (Exception ex) {
                    }
                    if (maxLength == 0) {
                        maxLength = 25;
                    }
                    // The input layout gets ID i and its edit text gets i + 100. The proceed
                    // handler uses this scheme with findViewById to read each value back, so a
                    // change here must be mirrored there.
                    createDynamicTextILAndAddToLL("Enter " + billAvenueObjects.get(i).getParamName(), i, i + 100, billAvenueObjects.get(i).getDataType(), minLength, maxLength, billAvenueObjects.get(i).getRegEx(), billAvenueObjects.get(i).getIsOptional());
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                finish();
                showToast("Something went wrong..Please try later");
            }
        } else if (rechargeTransactions != null) {
            // On the repeat path no dynamic fields are built; the stored transaction's optional
            // values stand in for them.
            isBillFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled", false);
            serviceKey = getIntent().getStringExtra("serviceKey");
            serviceValue = getIntent().getStringExtra("serviceValue");
            billerName = serviceValue;
            billerId = serviceKey;
            if (isBillFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText("Fetching Bill...");
                // The fetch fires at once, before the proceed listener is set. It passes true as
                // isBillFetch, so redirectToBillInfoScreen takes the biller key and name from the
                // serviceKey and serviceValue extras.
                createBA_BillFetchRequest(rechargeTransactions.getIPOptional1(), rechargeTransactions.getIPOptional2(), "true", rechargeTransactions.getServiceProvider(), true);
            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                hideBrowsePlansBtnAndAdjustViews();
                // The amount comes prefilled from the stored transaction. Setting amountFixed
                // makes the proceed handler only validate the amount before paying.
                amountEditText.setText(formater.format(rechargeTransactions.getAmount()));
                amountFixed = true;
            }

        } else {
            // Neither extra was supplied, so there is no biller to work with and the screen
            // closes.
            finish();
            showToast("Something went wrong..Please try later");
        }


        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.hideKeyboard(BillAvenueLoanRepaymentScreenTwo.this, v);
                // Set only when the loop reaches the last parameter without breaking. An empty
                // parameter list leaves it false, so nothing is sent.
                Boolean isEverythingGoodToProceed = false;
                if (!amountFixed) {
                    if (billAvenueObjects == null) {
                        return;
                    }
                    // Walks the parameters in order and stops at the first invalid one, showing
                    // its error and focusing it. Optional fields pass when empty; any non-empty
                    // optional value, and every required one, must fit the length bounds and match
                    // the regex. For example, a required field with minLength 4 holding "12" fails
                    // the length check.
                    for (int i = 0; i < billAvenueObjects.size(); i++) {
                        CustomTextInputLayout lt = findViewById(i);
                        CustomEditText editText = findViewById(i + 100);
                        int minLength = 0, maxLength = 25;
                        try {
                            minLength = Integer.parseInt(billAvenueObjects.get(i).getMinLength());
                        } catch (Exception ex) {
                        }
                        try {
                            maxLength = Integer.parseInt(billAvenueObjects.get(i).getMaxLength());
                        } catch (Exception ex) {
                        }
                        if (maxLength == 0) {
                            maxLength = 25;
                        }
                        // An isOptional of "true", in any case, marks the field optional. Any
                        // other value, including null, treats it as required.
                        if ("true".equalsIgnoreCase(billAvenueObjects.get(i).getIsOptional())) {
                            if (editText.getText().toString() != null && editText.getText().toString().length() > 0) {
                                if (editText.getText().toString().length() < minLength || editText.getText().toString().length() > maxLength) {
                                    lt.setError("Please enter valid " + billAvenueObjects.get(i).getParamName());
                                    editText.requestFocus();
                                    break;
                                } else {
                                    if (!isRegexMatched(billAvenueObjects.get(i).getRegEx(), editText.getText().toString())) {
                                        lt.setError("Please enter valid " + billAvenueObjects.get(i).getParamName());
                                        editText.requestFocus();
                                        break;
                                    } else {
                                        lt.setErrorEnabled(false);
                                    }
                                }
                            } else {
                                lt.setErrorEnabled(false);
                            }
                        } else {
                            if (editText.getText().toString().isEmpty()) {
                                lt.setError("Please enter " + billAvenueObjects.get(i).getParamName());
                                editText.requestFocus();
                                break;
                            } else {
                                if (editText.getText().toString().length() < minLength || editText.getText().toString().length() > maxLength) {
                                    lt.setError("Please enter valid " + billAvenueObjects.get(i).getParamName());
                                    editText.requestFocus();
                                    break;
                                } else {
                                    if (!isRegexMatched(billAvenueObjects.get(i).getRegEx(), editText.getText().toString())) {
                                        lt.setError("Please enter valid " + billAvenueObjects.get(i).getParamName());
                                        editText.requestFocus();
                                        break;
                                    } else {
                                        lt.setErrorEnabled(false);
                                    }
                                }
                            }
                        }

                        // Reaching the last index means every earlier field passed. Without bill
                        // fetch, the amount is checked here too, and a bad amount returns before
                        // anything is sent.
                        if (i == (billAvenueObjects.size() - 1)) {
                            if (isBillFetchEnabled) {
                                isEverythingGoodToProceed = true;
                            } else {
                                if (!validateAmount()) {
                                    return;
                                } else {
                                    isEverythingGoodToProceed = true;
                                }
                            }
                        }
                    }

                    if (isEverythingGoodToProceed) {
                        // Builds two JSON array strings from the fields in order. Names are
                        // wrapped in plain double quotes, while values go through
                        // JSONObject.quote, which escapes quotes and backslashes in user input.
                        // Two parameters, Loan Number and Mobile, holding 123 and 98 give ["Loan
                        // Number","Mobile"] and ["123","98"].
                        StringBuilder accountNames = new StringBuilder(), accountValues = new StringBuilder();
                        for (int i = 0; i < billAvenueObjects.size(); i++) {
                            CustomTextInputLayout lt = findViewById(i);
                            CustomEditText editText = findViewById(i + 100);
                            if (i == 0) {
                                // The first parameter's value is taken as the account number sent
                                // with both request types.
                                accountNumber = editText.getText().toString();
                                accountNames.append("\"" + billAvenueObjects.get(i).getParamName() + "\"");
                                accountValues.append(JSONObject.quote(editText.getText().toString()));
                            } else {
                                accountNames.append(",");
                                accountNames.append("\"" + billAvenueObjects.get(i).getParamName() + "\"");
                                accountValues.append(",");
                                accountValues.append(JSONObject.quote(editText.getText().toString()));
                            }

                        }
                        String finalAccountName = "[" + accountNames + "]";
                        String finalAccountValue = "[" + accountValues + "]";
                        String amountTags = "";
                        try {
                            // Base64.DEFAULT breaks long output into lines and ends it with a
                            // newline, and that text travels as Optional5 of the quick-pay
                            // request.
                            amountTags = Base64.encodeToString(("<amountTags></amountTags>").getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                        } catch (Exception ex) {
                            amountTags = "";
                        }
                        // The literal "true" goes into Optional3, and the biller value from the
                        // intent becomes SpKey.
                        if (isBillFetchEnabled) {
                            createBA_BillFetchRequest(finalAccountName, finalAccountValue, "true", serviceProviderDetails.getValue(), false);
                        } else {
                            checkBalanceTPINAndMakePayment(finalAccountName, finalAccountValue, "true", serviceProviderDetails.getValue(), false, amountTags, false);
                        }
                    }

                } else {
                    // Repeat payments skip the field checks and send the stored Optional1,
                    // Optional2 and Optional5 values, with the stored service provider as SpKey.
                    if (!validateAmount()) {
                        return;
                    } else {
                        checkBalanceTPINAndMakePayment(rechargeTransactions.getIPOptional1(), rechargeTransactions.getIPOptional2(), "true", rechargeTransactions.getServiceProvider(), false, rechargeTransactions.getIPOptional5(), false);
                    }
                }

            }
        });
    }


    /**
     * Giving the layout the parameter index as its ID is what lets the proceed handler find it
     * again with findViewById(i).
     */
    public void addTextInputLayoutToLinearLayout(CustomTextInputLayout a, int id) {
        a.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        a.setId(id);
        dynamicLayout.addView(a);
    }

    /**
     * Creates one labeled input for a biller parameter. A dataType of NUMERIC, in any case, gives
     * a number keyboard; anything else gives plain text input.
     */
    private void createDynamicTextILAndAddToLL(String hintText, int id, int editTextId, String dataType, int minLength, int maxLength, String reg, String isOptional) {
        EditText editText = new CustomEditText(this);
        CustomTextInputLayout layout = new CustomTextInputLayout(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(params);
        editText.setTextSize(16);
        editText.setId(editTextId);
        if (dataType.equalsIgnoreCase("NUMERIC")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // LengthFilter blocks typing beyond maxLength characters. The max check in the proceed
        // handler uses the same bound, derived the same way.
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        editText.setTextColor(this.getResources().getColor(R.color.black));
        // A null isOptional, or any value other than "true", gives the plain hint; "true" in any
        // case appends (Optional).
        if (isOptional != null) {
            if (isOptional.equalsIgnoreCase("true")) {
                layout.setHint(hintText + " (Optional)");
            } else {
                layout.setHint(hintText);
            }
        } else {
            layout.setHint(hintText);
        }

        // The edit text is added to its layout before the layout joins dynamicLayout, so each
        // layout holds exactly one field.
        layout.setHintTextAppearance(R.style.Widget_AppCompat_ActionBar);
        layout.addView(editText, params);
        editText.addTextChangedListener(new ErrorClearingTextWatcher(editText, layout));
        addTextInputLayoutToLinearLayout(layout, id);
    }

    /**
     * Checks funds, then asks for confirmation before paying. An amount above the balance opens
     * the insufficient-balance dialog with the shortfall rounded up to a whole unit: 150.50
     * against 100 gives 51. Otherwise the TPIN dialog or a plain yes/no dialog leads to
     * createBA_QuickPayRequest.
     */
    private void checkBalanceTPINAndMakePayment(final String finalAccountName, final String finalAccountValue, final String s, final String mobileKey, final Boolean isBillFetch, final String amountTags, final Boolean isAmountFixed) {
        Double bal = gv.getWalletBalance();
        String payingAmt = pop.getEditTextValue(amountEditText);
        // The amount text is parsed again here. Both callers run validateAmount first, which
        // rejects text that does not parse.
        Double payableAmount = Double.parseDouble(payingAmt);
        if (payableAmount <= bal) {
            Double amount;
            // A TPIN limit that does not parse becomes 0.0, so any positive amount then exceeds
            // it.
            try {
                amount = Double.parseDouble(gv.getTpinLimitAmount());
            } catch (NumberFormatException e) {
                amount = 0.0;
            }
            // A TPIN is asked for only when the required flag is "1", the enabled flag is "true"
            // and the amount is strictly above the limit. An amount equal to the limit gets the
            // plain confirmation instead.
            if (gv.getTpinRequired().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && payableAmount > amount) {
                final AlertDialog tpin = getTPINFromUser(BillAvenueLoanRepaymentScreenTwo.this, "Payable Amount: \u20B9" + payingAmt);
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a four-character TPIN closes the dialog and sends the payment.
                        // Anything else shows an error and keeps the dialog open for another try.
                        if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() == 4) {
                            tpin.dismiss();
                            String tpinEntered = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                            createBA_QuickPayRequest(finalAccountName, finalAccountValue, s, mobileKey, isBillFetch, amountTags, tpinEntered);
                        } else {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        }
                    }
                });
                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tpin.dismiss();
                    }
                });
                tpin.show();
            } else {
                // When no TPIN is needed, the payment is sent with an empty TPIN after the user
                // confirms.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getAppropriateLangText("areYouSure"))
                        .setContentText("Payable Amount: \u20B9" + payingAmt)
                        .setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                createBA_QuickPayRequest(finalAccountName, finalAccountValue, s, mobileKey, isBillFetch, amountTags, "");
                            }
                        }).show();
            }
        } else {
            int shortfall = (int) Math.ceil(payableAmount - bal);
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getAddMoneyTarget(), shortfall);
        }


    }

    /**
     * Builds the bill-fetch request with RequestType BA_BBPS_Billfetch, an empty TPIN and an empty
     * Amount, and puts the account name and value arrays in Optional1 and Optional2. isBillFetch
     * is not sent; it only decides, in redirectToBillInfoScreen, where the biller key and name
     * come from.
     */
    private void createBA_BillFetchRequest(final String ipOpt1, final String ipOpt2, final String s, final String mobileKey, final Boolean isBillFetch) {
        Document doc = getFullyFormedDoc();
        // Child elements are appended in a fixed order that matches the quick-pay request. The two
        // differ only in the TPIN, RequestType, Amount and Optional5 values.
        TA.setAttribute("type", "Ipay_Payment_New");
        Element child = doc.createElement("Machine_Id");
        child.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(child);
        child = doc.createElement("Mobile_num");
        child.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(child);
        child = doc.createElement("Session_Id");
        child.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(child);
        child = doc.createElement("Date");
        child.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(child);
        child = doc.createElement("Order_Id");
        child.appendChild(doc.createTextNode(pop.generateOrderId(BillAvenueLoanRepaymentScreenTwo.this)));
        TA.appendChild(child);
        child = doc.createElement("TPIN");
        child.appendChild(doc.createTextNode(""));
        TA.appendChild(child);
        child = doc.createElement("RequestType");
        child.appendChild(doc.createTextNode("BA_BBPS_Billfetch"));
        TA.appendChild(child);
        child = doc.createElement("Paytype");
        child.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(child);
        child = doc.createElement("RewardPoints");
        child.appendChild(doc.createTextNode(""));
        TA.appendChild(child);
        child = doc.createElement("Narration");
        child.appendChild(doc.createTextNode(""));
        TA.appendChild(child);
        child = doc.createElement("Account_num");
        child.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(child);
        child = doc.createElement("SpKey");
        child.appendChild(doc.createTextNode(mobileKey));
        TA.appendChild(child);
        child = doc.createElement("Amount");
        child.appendChild(doc.createTextNode(""));
        TA.appendChild(child);
        child = doc.createElement("Location");
        child.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(child);
        child = doc.createElement("Optional1");
        child.appendChild(doc.createTextNode(ipOpt1));
        TA.appendChild(child);
        child = doc.createElement("Optional2");
        child.appendChild(doc.createTextNode(ipOpt2));
        TA.appendChild(child);
        child = doc.createElement("Optional3");
        child.appendChild(doc.createTextNode(s));
        TA.appendChild(child);
        child = doc.createElement("Optional4");
        child.appendChild(doc.createTextNode(""));
        TA.appendChild(child);
        child = doc.createElement("Optional5");
        child.appendChild(doc.createTextNode(""));
        TA.appendChild(child);
        child = doc.createElement("Optional6");
        child.appendChild(doc.createTextNode(""));
        TA.appendChild(child);
        child = doc.createElement("Optional7");
        child.appendChild(doc.createTextNode(""));
        TA.appendChild(child);
        child = doc.createElement("IsBillFetch");
        child.appendChild(doc.createTextNode(""));
        TA.appendChild(child);

        // The plain form and the form from formFinalRequest are both handed to
        // VolleyCallBackRequest, which reports back through processFinalResponse.
        String normalRequestData = formNormalRequest(doc);
        String finalRequestData = formFinalRequest(normalRequestData);
        VolleyCallBackRequest vcbr = new VolleyCallBackRequest(finalRequestData, normalRequestData, this);
        vcbr.sendRequest(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    String mesg;
                    JSONObject jsonObject = new JSONObject(response);
                    // The response must be JSON with a "Message" key. Without it the catch shows
                    // the generic error, even when processType is 0.
                    mesg = jsonObject.getString("Message");
                    // processType 0 passes the raw response on to the bill info screen; any other
                    // value shows the server's Message.
                    if (processType == 0) {
                        redirectToBillInfoScreen(response, ipOpt1, ipOpt2, isBillFetch);
                    } else {
                        pop.showErrorDialog(BillAvenueLoanRepaymentScreenTwo.this, getAppropriateLangText("oops"), mesg);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pop.showErrorDialog(BillAvenueLoanRepaymentScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Builds the payment request with RequestType BA_NoNBBPS_Payment, the entered TPIN (empty when
     * none was asked for), the current amount text, and amountTags as Optional5.
     */
    private void createBA_QuickPayRequest(final String finalAccountName, final String finalAccountValue, String s, String mobileKey, Boolean isBillFetch, String amountTags, String tpin) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");
        Element child = doc.createElement("Machine_Id");
        child.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(child);
        child = doc.createElement("Mobile_num");
        child.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(child);
        child = doc.createElement("Session_Id");
        child.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(child);
        child = doc.createElement("Date");
        child.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(child);
        child = doc.createElement("Order_Id");
        child.appendChild(doc.createTextNode(pop.generateOrderId(BillAvenueLoanRepaymentScreenTwo.this)));
        TA.appendChild(child);
        child = doc.createElement("TPIN");
        child.appendChild(doc.createTextNode(tpin));
        TA.appendChild(child);
        child = doc.createElement("RequestType");
        child.appendChild(doc.createTextNode("BA_NoNBBPS_Payment"));
        TA.appendChild(child);
        child = doc.createElement("Paytype");
        child.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(child);
        child = doc.createElement("RewardPoints");
        child.appendChild(doc.createTextNode(""));
        TA.appendChild(child);
        child = doc.createElement("Narration");
        child.appendChild(doc.createTextNode(""));
        TA.appendChild(child);
        child = doc.createElement("Account_num");
        child.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(child);
        child = doc.createElement("SpKey");
        child.appendChild(doc.createTextNode(mobileKey));
        TA.appendChild(child);
        child = doc.createElement("Amount");
        // The amount is read from the field when the request is built, so it is the same text that
        // validateAmount and the balance check parsed.
        child.appendChild(doc.createTextNode(pop.getEditTextValue(amountEditText)));
        TA.appendChild(child);
        child = doc.createElement("Location");
        child.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(child);
        child = doc.createElement("Optional1");
        child.appendChild(doc.createTextNode(finalAccountName));
        TA.appendChild(child);
        child = doc.createElement("Optional2");
        child.appendChild(doc.createTextNode(finalAccountValue));
        TA.appendChild(child);
        child = doc.createElement("Optional3");
        child.appendChild(doc.createTextNode(s));
        TA.appendChild(child);
        child = doc.createElement("Optional4");
        child.appendChild(doc.createTextNode(""));
        TA.appendChild(child);
        child = doc.createElement("Optional5");
        child.appendChild(doc.createTextNode(amountTags));
        TA.appendChild(child);
        child = doc.createElement("Optional6");
        child.appendChild(doc.createTextNode(""));
        TA.appendChild(child);
        child = doc.createElement("Optional7");
        child.appendChild(doc.createTextNode(""));
        TA.appendChild(child);
        child = doc.createElement("IsBillFetch");
        child.appendChild(doc.createTextNode(""));
        TA.appendChild(child);

        String normalRequestData = formNormalRequest(doc);
        String finalRequestData = formFinalRequest(normalRequestData);
        VolleyCallBackRequest vcbr = new VolleyCallBackRequest(finalRequestData, normalRequestData, this);
        vcbr.sendRequest(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    String mesg;
                    JSONObject jsonObject = new JSONObject(response);
                    mesg = jsonObject.getString("Message");
                    // processType 0 means success. The email request goes out first, then the
                    // success dialog returns to BillAvenueLoanRepaymentScreenOne.
                    if (processType == 0) {
                        formEmailAPIRequestAndSendToSwitch(jsonObject, mesg);
                        pop.showSuccessDialog(BillAvenueLoanRepaymentScreenTwo.this, getAppropriateLangText("success"), mesg, BillAvenueLoanRepaymentScreenOne.class, false);
                    } else {
                        pop.showErrorDialog(BillAvenueLoanRepaymentScreenTwo.this, getAppropriateLangText("oops"), mesg);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pop.showErrorDialog(BillAvenueLoanRepaymentScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Returns true for amounts from 1 through 10000 inclusive, and otherwise shows an error and
     * focuses the field. Text that does not parse, including empty text, fails first with the
     * enter-amount message. For example, 0.5 and 10000.01 fail the range check, while 10000
     * passes.
     */
    public boolean validateAmount() {
        double amount;
        String payingAmt = pop.getEditTextValue(amountEditText);
        try {
            amount = Double.parseDouble(payingAmt);
        } catch (NumberFormatException ex) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }
        if (pop.getEditTextValue(amountEditText).isEmpty()) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        } else if (amount < 1 || amount > 10000) {
            amountInputLayout.setError(getAppropriateLangText("minMaxAmount", "1", "9999"));
            amountEditText.requestFocus();
            return false;
        } else {
            amountInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Reads receipt fields from the payment response, each falling back to an empty string when
     * its key is missing, since getString throws for an absent key. It joins them into a
     * label:value body separated by |$|, encodes it as Base64, and hands it to
     * callBalanceAndSendEmailToUser with the response's OrderId.
     */
    private void formEmailAPIRequestAndSendToSwitch(JSONObject json, final String msg) {
        String responseReason, txnRefId, orderId = "", approvalRefNumber, txnRespType;
        String custConvFee, respAmount, respBillDate, respBillNumber, respBillPeriod, respCustomerName, respDueDate, smsTemplate;


        try {
            if (json.getString("responseReason") != null) {
                responseReason = json.getString("responseReason");
            } else {
                responseReason = "";
            }
        } catch (Exception ex) {
            responseReason = "";
        }
        try {
            if (json.getString("txnRefId") != null) {
                txnRefId = json.getString("txnRefId");
            } else {
                txnRefId = "";
            }
        } catch (Exception ex) {
            txnRefId = "";
        }
        try {
            if (json.getString("approvalRefNumber") != null) {
                approvalRefNumber = json.getString("approvalRefNumber");
            } else {
                approvalRefNumber = "";
            }
        } catch (Exception ex) {
            approvalRefNumber = "";
        }
        try {
            if (json.getString("txnRespType") != null) {
                txnRespType = json.getString("txnRespType");
            } else {
                txnRespType = "";
            }
        } catch (Exception ex) {
            txnRespType = "";
        }
        try {
            if (json.getString("CustConvFee") != null) {
                custConvFee = json.getString("CustConvFee");
            } else {
                custConvFee = "";
            }
        } catch (Exception ex) {
            custConvFee = "";
        }
        try {
            if (json.getString("RespAmount") != null) {
                respAmount = json.getString("RespAmount");
            } else {
                respAmount = "";
            }
        } catch (Exception ex) {
            respAmount = "";
        }
        try {
            if (json.getString("RespBillDate") != null) {
                respBillDate = json.getString("RespBillDate");
            } else {
                respBillDate = "";
            }
        } catch (Exception ex) {
            respBillDate = "";
        }
        try {
            if (json.getString("RespBillNumber") != null) {
                respBillNumber = json.getString("RespBillNumber");
            } else {
                respBillNumber = "";
            }
        } catch (Exception ex) {
            respBillNumber = "";
        }
        try {
            if (json.getString("RespBillPeriod") != null) {
                respBillPeriod = json.getString("RespBillPeriod");
            } else {
                respBillPeriod = "";
            }
        } catch (Exception ex) {
            respBillPeriod = "";
        }
        try {
            if (json.getString("RespCustomerName") != null) {
                respCustomerName = json.getString("RespCustomerName");
            } else {
                respCustomerName = "";
            }
        } catch (Exception ex) {
            respCustomerName = "";

        }
        try {
            if (json.getString("RespDueDate") != null) {
                respDueDate = json.getString("RespDueDate");
            } else {
                respDueDate = "";
            }
        } catch (Exception ex) {
            respDueDate = "";
        }
        try {
            if (json.getString("SMSTemplate") != null) {
                smsTemplate = json.getString("SMSTemplate");
            } else {
                smsTemplate = "";
            }
        } catch (Exception ex) {
        }
        // orderId starts out empty, so a response without OrderId still sends the email, with an
        // empty order ID.
        try {
            if (json.getString("OrderId") != null) {
                orderId = json.getString("OrderId");
            } else {
                orderId = "";
            }
        } catch (Exception ex) {
        }

        String subject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerName;
        // The timestamp is the device's local time when the email is built, formatted with the
        // default locale; it is not a time taken from the response.
        String TimeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        // Bill Amount and Total Amount both take RespAmount. Customer Number comes from
        // getMobileNumber rather than from the response.
        String emailBody = "Service Category :Loan Repayment|$|Transaction ID :" + txnRefId
                + "|$|Biller ID :" + billerId
                + "|$|Biller Name :" + billerName
                + "|$|Customer Name:" + respCustomerName
                + "|$|Customer Number :" + gv.getMobileNumber()
                + "|$|Bill Date:" + respBillDate
                + "|$|Bill Period:" + respBillPeriod
                + "|$|Bill Number:" + respBillNumber
                + "|$|Due Date:" + respDueDate
                + "|$|Bill Amount:" + respAmount
                + "|$|CCF + Tax(es):" + custConvFee
                + "|$|Total Amount:" + respAmount
                + "|$|Transaction Date and Time:" + TimeStamp
                + "|$|Initiating Channel:Agent"
                + "|$|Payment Mode:Wallet"
                + "|$|Approval Number:" + approvalRefNumber
                + "|$|Transaction Status:" + responseReason;
        // Base64.DEFAULT breaks the encoded body into lines with newlines, and that text is what
        // reaches callBalanceAndSendEmailToUser.
        String encoded = Base64.encodeToString(emailBody.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        callBalanceAndSendEmailToUser(orderId, "Loan Repayment", msg, encoded, subject);


    }

    /**
     * A null, empty or blank pattern accepts any input. Otherwise String.matches requires the
     * whole input to match: with [0-9]{10}, 9876543210 passes and 98765432101 fails.
     */
    private boolean isRegexMatched(String reg, String input) {
        if (reg == null || reg.equalsIgnoreCase("") || reg.trim().length() == 0) {
            return true;
        }
        return input.matches(reg);
    }

    /**
     * With the browse-plans button and its divider gone, the amount layout gets wrap-content size
     * and a layout weight of 5 inside its row.
     */
    private void hideBrowsePlansBtnAndAdjustViews() {
        browsePlansButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5);
        amountInputLayout.setLayoutParams(params);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    /**
     * Passes the raw fetch response and the two optional arrays to
     * BillAvenueLoanRepaymentScreenThree. When isBillFetch is true, as on the repeat path, the
     * biller key and name come from the stored extras; when false, they come from
     * serviceProviderDetails, which is set on the new-payment path.
     */
    private void redirectToBillInfoScreen(String responseData, String ipOpt1, String ipOpt2, Boolean isBillFetch) {
        Intent intent = new Intent(BillAvenueLoanRepaymentScreenTwo.this, BillAvenueLoanRepaymentScreenThree.class);
        intent.putExtra("responseData", responseData);
        intent.putExtra("optional1", ipOpt1);
        intent.putExtra("optional2", ipOpt2);
        if (isBillFetch) {
            intent.putExtra("spKeyValue", serviceKey);
            intent.putExtra("billerName", serviceValue);
            intent.putExtra("accountNum", accountNumber);
        } else {
            intent.putExtra("spKeyValue", serviceProviderDetails.getValue());
            intent.putExtra("billerName", serviceProviderDetails.getText());
            intent.putExtra("accountNum", accountNumber);
        }
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, the reverse of onResume, where super runs first.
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
        // view_stopped runs after super.onStop, and then the same sa dismissal as in onPause
        // follows.
        view_stopped(this);
        if (sa != null) {
            sa.dismiss();
        }
    }
}
