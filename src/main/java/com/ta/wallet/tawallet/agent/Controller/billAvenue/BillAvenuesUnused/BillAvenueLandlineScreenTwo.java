/*
 * Drives the second step of a landline bill payment: it builds input fields from the selected
 * biller's parameter list, validates them, and then either fetches the bill or pays from the
 * wallet. findViews reads the intent extras first, then activityLoaded picks a mode: a new payment
 * from ServiceProviderDetails, or a repeat from a RechargeTransactions extra, where a bill-fetch
 * biller triggers an immediate fetch. The Proceed button validates input and sends either a
 * bill-fetch XML request, whose success opens BillAvenueLandlineScreenThree, or a payment request
 * after a balance check and a TPIN or confirmation dialog. A successful payment sends a Base64
 * summary through callBalanceAndSendEmailToUser and shows a success dialog that leads to
 * BillAvenueLandlineScreenOne. accountNumber, billerName and billerId are set during setup or
 * validation and read later by the request and email builders.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class BillAvenueLandlineScreenTwo extends AgentBaseActivity {
    /**
     * A non-null value marks a new payment, and activityLoaded checks it first, so when both
     * extras are present this path wins over rechargeTransaction.
     */
    ServiceProviderDetails serviceProviderDetails = null;
    /**
     * Used on the repeat path. Its IPOptional1 and IPOptional2 are sent in the slots where a new
     * payment sends the parameter name and value arrays, and IPOptional5 goes in the amount-tags
     * slot.
     */
    RechargeTransactions rechargeTransaction = null;
    /**
     * Decides whether Proceed fetches the bill or pays directly. It also decides whether the
     * amount field is shown or hidden.
     */
    Boolean billFetchEnabled = false;
    /**
     * serviceKey and serviceValue are filled only on the repeat path. accountNumber is filled only
     * from the first dynamic field when a new payment passes validation, and both request builders
     * and the next screen read it.
     */
    String serviceKey = "", serviceValue = "", accountNumber = "";
    /**
     * Set to true only for a repeat without bill fetch. The click handler then skips the
     * dynamic-field checks and validates only the amount.
     */
    Boolean isRepeatPayment = false;
    /**
     * Copied from the provider details or from the repeat extras. They feed the biller fields and
     * the subject of the payment email.
     */
    String billerName = "", billerId = "";
    /**
     * Index i in this list matches the dynamic views: the layout has id i and its edit text has id
     * i + 100.
     */
    ArrayList<BillAvenueObject> billObjects;
    private LinearLayout dynamicLayout;
    private LinearLayout amountLayout;
    private LinearLayout additionalLayout;
    private TextView payChannelTitle, payChannelValue, payModeTitle, payModeValue;
    private LinearLayout pageButtonsLayout;
    private CustomAppCompatButton proceedButton;
    private CustomAppCompatButton browsePlansButton;
    private View verticalLine;
    CustomTextInputLayout amountInputLayout;
    CustomEditTextPaste amountEditText;

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen2;
    }

    @Override
    public void intializeEditableFields() {//write here the code for additional intializations to edittexts。。e.g, set keylisteners to edittexts, method call to set the funtioncality for,some edittext(s),
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("landline");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void activityLoaded() {
        // Allows only numeric and decimal input in the amount field. validateAmount still parses
        // the text before any payment uses it.
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEditText.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(5, 2)});
        amountEditText.addTextChangedListener(new ErrorClearingTextWatcher(amountEditText, amountInputLayout));

        // New-payment path: the biller's BBPS parameter list from the provider details decides
        // which fields are built.
        if (serviceProviderDetails != null) {
            String dynamicData = serviceProviderDetails.getBBPSData();
            billFetchEnabled = serviceProviderDetails.getBillFetchEnabled();
            billerName = serviceProviderDetails.getText();
            billerId = serviceProviderDetails.getValue();
            //set infor on UI

            if (billFetchEnabled) {
                // In bill-fetch mode no amount is collected here. The fetch request sends an empty
                // Amount element.
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText(getAppropriateLangText("fetchBill"));

            } else {
                // Quick-pay mode: the amount is typed here and checked by validateAmount before
                // payment.
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                hideBrowsePlansBtnAndAdjustViews();
                proceedButton.setText(getAppropriateLangText("quickPay"));
            }
            // Any failure while reading the BBPS data closes the screen, so no partial set of
            // fields is left on screen.
            try {
                //convert BBPS data into an arraylist of objects
                JSONArray jsonArray = new JSONArray(dynamicData);
                // The anonymous TypeToken keeps the generic element type so that Gson builds
                // BillAvenueObject instances rather than maps.
                Type listType = new TypeToken<ArrayList<BillAvenueObject>>() {
                }.getType();
                // Data that is not a JSON array fails in the JSONArray constructor above and lands
                // in the outer catch, which closes the screen.
                billObjects = new Gson().fromJson(jsonArray.toString(), listType);
                for (int i = 0; i < billObjects.size(); i++) {
                    // Defaults that apply when the bounds are missing or unparsable. For example,
                    // minLength "4" with maxLength "" gives 4 and 25.
                    int minLength = 0, maxLength = 25;
                    try {
                        minLength = Integer.parseInt(billObjects.get(i).getMinLength());
                    } catch (Exception e) {
                    }
                    try {
                        maxLength = Integer.parseInt(billObjects.get(i).getMaxLength());
                        // A declared maximum of "0" is treated as no limit given and falls back to
                        // 25, so the field stays usable.
                        if (maxLength == 0) {
                            maxLength = 25;
                        }
                    } catch (Exception e) {
                    }
                    // Field i gets layout id i and edit text id i + 100. For example, the second
                    // parameter gets ids 1 and 101, which the Proceed handler looks up again. A
                    // null data type throws here and goes to the outer catch.
                    createDynamicTextILAndAddToLL("Enter " + billObjects.get(i).getParamName(), i, i + 100, billObjects.get(i).getDataType(), minLength, maxLength, billObjects.get(i).getRegEx(), billObjects.get(i).getIsOptional());
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                showToast("Something went wrong..Please try later");
            }
        } else {
            // Repeat path: the service key, name and bill-fetch flag come from separate intent
            // extras, not from the transaction object.
            if (rechargeTransaction != null) {
                billFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled", false);
                serviceKey = getIntent().getStringExtra("serviceKey");
                serviceValue = getIntent().getStringExtra("serviceValue");
                billerName = serviceValue;
                billerId = serviceKey;
                if (billFetchEnabled) {
                    additionalLayout.setVisibility(View.GONE);
                    amountLayout.setVisibility(View.GONE);
                    // The fetch starts at once with the stored parameters. Passing fromRepeat as
                    // true makes the next screen take the key and name from serviceKey and
                    // serviceValue.
                    proceedButton.setText("Fetching Bill...");
                    //create request for bill fetch
                    createBA_BillFetchRequest(rechargeTransaction.getIPOptional1(), rechargeTransaction.getIPOptional2(), "true", rechargeTransaction.getServiceProvider(), true);
                } else {
                    additionalLayout.setVisibility(View.VISIBLE);
                    amountLayout.setVisibility(View.VISIBLE);
                    hideBrowsePlansBtnAndAdjustViews();
                    // Prefills the previous amount so the user can repeat it or change it before
                    // Proceed.
                    amountEditText.setText(formater.format(rechargeTransaction.getAmount()));
                    isRepeatPayment = true;
                }
            } else {
                // Neither extra was supplied, so there is nothing to pay and the screen closes.
                finish();
                showToast("Something went wrong..Please try later");
            }
        }
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the keyboard first so that error messages and dialogs are not covered.
                appUtils.hideKeyboard(BillAvenueLandlineScreenTwo.this, v);
                // A repeat with bill fetch has no dynamic fields, so Proceed fetches the bill again.
                if (serviceProviderDetails == null && billFetchEnabled) {
                    createBA_BillFetchRequest(rechargeTransaction.getIPOptional1(), rechargeTransaction.getIPOptional2(), "true", rechargeTransaction.getServiceProvider(), true);
                    return;
                }
                //check if mandatory fields have valid data
                Boolean bool = false;
                // New payment: every dynamic field is checked in order. The first failing field
                // gets an error and focus, and the break stops the loop with bool still false.
                if (!isRepeatPayment) {
                    for (int i = 0; i < billObjects.size(); i++) {
                        // Looks the views up by the ids assigned in createDynamicTextILAndAddToLL,
                        // so both places must use the same i and i + 100 scheme.
                        CustomTextInputLayout customTextInputLayout = findViewById(i);

                        CustomEditTextPaste customEditTextPaste = findViewById(i + 100);
                        // Recomputes the same bounds as activityLoaded, with the same defaults, so
                        // validation agrees with the length filter on the field.
                        int minLength = 0, maxLength = 25;
                        try {
                            minLength = Integer.parseInt(billObjects.get(i).getMinLength());
                        } catch (Exception e) {
                        }
                        try {
                            maxLength = Integer.parseInt(billObjects.get(i).getMaxLength());
                            if (maxLength == 0) {
                                maxLength = 25;
                            }
                        } catch (Exception e) {
                        }

                        //validate data else show error on UI
                        if (!"true".equalsIgnoreCase(billObjects.get(i).getIsOptional())) {
                            // A mandatory field may not be empty. Optional fields take the else
                            // branch further down.
                            if (customEditTextPaste.getText().toString().isEmpty()) {
                                customTextInputLayout.setError("Please enter " + billObjects.get(i).getParamName());
                                customEditTextPaste.requestFocus();
                                break;
                            } else {
                                // The length is checked against the parsed bounds. For example,
                                // with min 6 and max 10, "12345" fails and "123456" passes.
                                if (customEditTextPaste.getText().toString().length() < minLength || customEditTextPaste.getText().toString().length() > maxLength) {
                                    customTextInputLayout.setError("Please enter valid " + billObjects.get(i).getParamName());
                                    customEditTextPaste.requestFocus();
                                    break;
                                } else if (!matchesRegex(billObjects.get(i).getRegEx(), customEditTextPaste.getText().toString())) {
                                    customTextInputLayout.setError("Please enter valid " + billObjects.get(i).getParamName());
                                    customEditTextPaste.requestFocus();
                                    break;
                                } else {
                                    // Clears any error shown earlier once this field passes.
                                    customTextInputLayout.setErrorEnabled(false);
                                }
                            }
                            // bool becomes true only when the loop reaches the last index without
                            // a break, meaning every field passed. With an empty billObjects the
                            // loop never runs and Proceed does nothing.
                            if (i == (billObjects.size() - 1)) {

                                if (billFetchEnabled) {
                                    bool = true;
                                } else {
                                    // The amount is checked only in quick-pay mode. A bad amount
                                    // stops the flow even though all fields passed.
                                    if (validateAmount()) {
                                        bool = true;
                                    } else {
                                        break;
                                    }
                                }
                            }
                        } else {
                            // An empty optional field skips the length and regex checks and only
                            // clears its error.
                            if (customEditTextPaste.getText().toString() != null && customEditTextPaste.getText().toString().length() > 0) {
                                if (customEditTextPaste.getText().toString().length() < minLength || customEditTextPaste.getText().toString().length() > maxLength) {
                                    customTextInputLayout.setError("Please enter valid " + billObjects.get(i).getParamName());
                                    customEditTextPaste.requestFocus();
                                    break;
                                } else if (!matchesRegex(billObjects.get(i).getRegEx(), customEditTextPaste.getText().toString())) {
                                    customTextInputLayout.setError("Please enter valid " + billObjects.get(i).getParamName());
                                    customEditTextPaste.requestFocus();
                                    break;
                                } else {
                                    customTextInputLayout.setErrorEnabled(false);
                                }
                            } else {
                                customTextInputLayout.setErrorEnabled(false);
                            }
                            if (i == (billObjects.size() - 1)) {
                                if (billFetchEnabled) {
                                    bool = true;
                                } else {
                                    if (validateAmount()) {
                                        bool = true;
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Builds two parallel JSON array strings, names and values in field order,
                    // which are sent as Optional1 and Optional2.
                    if (bool) {
                        //fetch bill with mandatory params
                        StringBuilder paramNameBuilder = new StringBuilder();
                        StringBuilder paramValueBuilder = new StringBuilder();
                        for (int i = 0; i < billObjects.size(); i++) {
                            CustomTextInputLayout customTextInputLayout = findViewById(i);
                            CustomEditTextPaste customEditTextPaste = findViewById(i + 100);
                            // The first field's value is taken as the account number for the
                            // Account_num element and the next screen.
                            if (i == 0) {
                                accountNumber = customEditTextPaste.getText().toString();
                                paramNameBuilder.append("\"" + billObjects.get(i).getParamName() + "\"");
                                // JSONObject.quote adds quotes and escapes characters such as a
                                // double quote. Names are wrapped in plain quotes without
                                // escaping.
                                paramValueBuilder.append(JSONObject.quote(customEditTextPaste.getText().toString()));
                            } else {
                                paramNameBuilder.append(",");
                                paramNameBuilder.append("\"" + billObjects.get(i).getParamName() + "\"");
                                paramValueBuilder.append(",");
                                paramValueBuilder.append(JSONObject.quote(customEditTextPaste.getText().toString()));
                            }
                        }
                        // For example, fields "Account Number" = 12345 and "STD Code" = 040 give
                        // ["Account Number","STD Code"] and ["12345","040"].
                        String paramNames = "[" + paramNameBuilder + "]", paramValues = "[" + paramValueBuilder + "]";
                        String regEx = "";
                        try {
                            // The amount-tags value is an empty amountTags element, Base64-encoded
                            // with DEFAULT flags, so the encoded text ends with a line break.
                            regEx = Base64.encodeToString(("<amountTags></amountTags>").getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                        } catch (Exception e) {
                        }
                        if (billFetchEnabled) {
                            // fromRepeat is false here, so a successful fetch passes the provider
                            // details' key and name to the next screen.
                            createBA_BillFetchRequest(paramNames, paramValues, "true", serviceProviderDetails.getValue(), false);
                        } else {
                            checkBalanceTPINAndMakePayment(paramNames, paramValues, "true", serviceProviderDetails.getValue(), false, regEx, false);
                        }
                    }
                } else {
                    // Repeat payment: the stored parameter arrays and amount tags are reused, and
                    // only the amount is revalidated.
                    if (validateAmount()) {
                        checkBalanceTPINAndMakePayment(rechargeTransaction.getIPOptional1(), rechargeTransaction.getIPOptional2(), "true", rechargeTransaction.getServiceProvider(), false, rechargeTransaction.getIPOptional5(), false);
                    }
                }
            }
        });
    }

    @Override
    public void findViews() {
        //intialize views and get who called me thru getIntent()
        dynamicLayout = findViewById(R.id.llDynamicLayout);
        additionalLayout = findViewById(R.id.additionalLayout);
        amountLayout = findViewById(R.id.llAmountLayout);
        payChannelTitle = findViewById(R.id.textViewPayChanTitle);
        payChannelValue = findViewById(R.id.textViewPayChanValue);
        payModeTitle = findViewById(R.id.textViewPayModeTitle);
        payModeValue = findViewById(R.id.textViewPayModeValue);
        pageButtonsLayout = findViewById(R.id.llrechPageButtons);
        proceedButton = findViewById(R.id.btnRechProceed);
        browsePlansButton = findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        amountInputLayout = findViewById(R.id.input_layout_rechAmount);
        amountEditText = findViewById(R.id.rechAmount);

        if (getIntent() != null) {
            // Present for a new payment chosen from the biller list.
            serviceProviderDetails = getIntent().getParcelableExtra("ServiceProviderDetails");

            // Present when a previous transaction is being repeated. activityLoaded closes the
            // screen if neither extra exists.
            rechargeTransaction = getIntent().getParcelableExtra("isFromRepeat");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Add your toolbar item here
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    @Override
    protected void onPause() {
        // Dismisses the shared alert if it is showing, so it is not left attached to a window that
        // is going away. onStop does the same.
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

    private void checkBalanceTPINAndMakePayment(String ip1, String ip2, String ip3, String spKey, Boolean fromRepeat, String amounttags, Boolean isRepeatTransaction) {
        // Callers run validateAmount first, so the amount text parses here.
        Double balance = appGlobals.getWalletBalance();
        String amountText = appUtils.getEditTextValue(amountEditText);
        Double amount = Double.parseDouble(amountText);
        if (!(amount <= balance)) {
            // The shortfall is rounded up to a whole rupee. For example, amount 250.50 with
            // balance 200 gives 50.5, which becomes 51.
            int shortfall = (int) Math.ceil(amount - balance);
            appUtils.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), appGlobals.getAddMoneyOption(), shortfall);
        } else {
            Double tpinLimit;
            try {
                // An unparsable limit becomes 0.0, so any positive amount needs a TPIN when TPIN
                // is active.
                tpinLimit = Double.parseDouble(appGlobals.getTpinAmountLimit());
            } catch (NumberFormatException e) {
                tpinLimit = 0.0;
            }
            // TPIN is asked only when it is set up, enabled and the amount exceeds the limit
            if (appGlobals.getTpinStatus().equalsIgnoreCase("1") && appGlobals.getTpinEnabled().equalsIgnoreCase("true") && amount > tpinLimit) {
                // The dialog comes from getTPINFromUser, and its buttons and input are shared
                // fields, so the listeners are set after the call and before show.
                Dialog tpinDialog = getTPINFromUser(this, "Payable Amount: \u20b9" + amountText);
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a TPIN of exactly 4 characters is accepted. Anything else keeps the
                        // dialog open with an error.
                        if (appUtils.getEditTextString(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                            return;
                        }
                        // The dialog is dismissed before the request goes out, and the TPIN is
                        // sent as typed in the TPIN element.
                        tpinDialog.dismiss();
                        String plainTPIN = appUtils.getEditTextString(et_tpin_utility_confirmTpin);
                        createBA_QuickPayRequest(ip1, ip2, ip3, spKey, fromRepeat, amounttags, plainTPIN);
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
                // Below the TPIN limit, or when TPIN is not set up, a plain confirmation is shown,
                // and the payment goes out with an empty TPIN.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getAppropriateLangText("areYouSure"))
                        .setContentText("Payable Amount: \u20b9" + amountText)
                        .setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                createBA_QuickPayRequest(ip1, ip2, ip3, spKey, fromRepeat, amounttags, "");
                            }
                        }).show();
            }
        }
    }

    public boolean validateAmount() {
        double amount;
        try {
            // A failed parse, including empty text, shows the enter-amount error and rejects the
            // amount.
            amount = Double.parseDouble(appUtils.getEditTextValue(amountEditText));
        } catch (NumberFormatException e) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }
        if (appUtils.getEditTextValue(amountEditText).isEmpty()) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        } else if (amount < 1 || amount > 10000) {
            amountInputLayout.setError(getAppropriateLangText("minMaxAmount", "1", "9999"));
            amountEditText.requestFocus();
            return false;
        }
        amountInputLayout.setErrorEnabled(false);
        return true;
    }

    /**
     * The id set here is the field index, which the Proceed handler uses to find the layout and
     * show errors on it.
     */
    public void addTextInputLayoutToLinearLayout(CustomTextInputLayout textInputLayout, int id) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textInputLayout.setLayoutParams(layoutParams);
        textInputLayout.setId(id);
        // Add the TextInputLayout to the LinearLayout
        dynamicLayout.addView(textInputLayout);
    }

    private void createDynamicTextILAndAddToLL(String hint, int linearIndex, int id, String dataType, int minLength, int maxLength, String regEx, String isOptional) {
        // Creates one input for a biller parameter. The edit text gets id + 100 and its layout
        // gets the index id.
        EditText editText = new CustomEditTextPaste(this);
        CustomTextInputLayout textInputLayout = new CustomTextInputLayout(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(layoutParams);
        editText.setTextSize(16);
        // Set the ID of the EditText if needed
        editText.setId(id);
        // Set other properties of the EditText as needed
        if (dataType.equalsIgnoreCase("NUMERIC")) {
            // Only the data type "NUMERIC" (any case) brings up the number keyboard. Every other
            // type gets plain text input.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        if (maxLength > 0) {
            // Caps typed length at maxLength, so the upper-bound check on Proceed rarely fires for
            // typed input.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        editText.setTextColor(getResources().getColor(R.color.black));
        // Only the value "true" (any case) marks a field as optional in the hint. The same test
        // decides how the Proceed handler validates it.
        if (isOptional != null && isOptional.equalsIgnoreCase("true")) {
            textInputLayout.setHint(hint + " (Optional)");
        } else {
            textInputLayout.setHint(hint);
        }
        textInputLayout.setHintTextAppearance(R.style.Widget_AppCompat_ActionBar);
        // Add the EditText to the TextInputLayout
        textInputLayout.addView(editText, layoutParams);
        // Each dynamic field gets the same watcher type as the amount field, tied to its own
        // layout.
        editText.addTextChangedListener(new ErrorClearingTextWatcher(editText, textInputLayout));
        addTextInputLayoutToLinearLayout(textInputLayout, linearIndex);
    }

    private void createBA_BillFetchRequest(String ip1, String ip2, String ip3, String spKey, Boolean fromRepeat) {
        // getFullyFormedDoc must run first. Every element below is created by doc and appended to
        // TA, and DOM allows appending only nodes from the same document.
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(appGlobals.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(appGlobals.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(appGlobals.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(appGlobals.getRequestDate()));
        TA.appendChild(Date);

        Element Order_Id = doc.createElement("Order_Id");
        Order_Id.appendChild(doc.createTextNode(appUtils.generateOrderId(this)));
        TA.appendChild(Order_Id);

        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(""));
        TA.appendChild(TPIN);

        Element RequestType = doc.createElement("RequestType");
        // Marks this as a bill fetch: TPIN and Amount stay empty, and the parameters travel in
        // Optional1 to Optional3.
        RequestType.appendChild(doc.createTextNode("BA_BBPS_Billfetch"));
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
        // Empty unless a new payment passed validation, since only that path sets accountNumber.
        Account_num.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(Account_num);

        Element SpKey = doc.createElement("SpKey");
        SpKey.appendChild(doc.createTextNode(spKey));
        TA.appendChild(SpKey);

        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(""));
        TA.appendChild(Amount);

        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(appGlobals.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = doc.createElement("Optional1");
        Optional1.appendChild(doc.createTextNode(ip1));
        TA.appendChild(Optional1);

        Element Optional2 = doc.createElement("Optional2");
        Optional2.appendChild(doc.createTextNode(ip2));
        TA.appendChild(Optional2);

        Element Optional3 = doc.createElement("Optional3");
        // Callers always pass "true" for Optional3.
        Optional3.appendChild(doc.createTextNode(ip3));
        TA.appendChild(Optional3);

        Element Optional4 = doc.createElement("Optional4");
        Optional4.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional4);

        Element Optional5 = doc.createElement("Optional5");
        Optional5.appendChild(doc.createTextNode(""));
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

        // The request is built from the plain XML text, and both forms are handed to
        // VolleyCallBackRequest, which sends the request and reports back through the listener.
        String plainRequest = formNormalRequest(doc);
        String request = formFinalRequest(plainRequest);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(request, plainRequest, this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("Message");
                    // Message is read before processType is checked. A response without it falls
                    // into the catch and shows the service-unavailable error even when processType
                    // is 0.
                    if (processType == 0) {
                        // processType 0 means success. The whole raw response is forwarded to the
                        // bill details screen together with the parameter arrays.
                        redirectToBillInfoScreen(response, ip1, ip2, fromRepeat);
                    } else {
                        appUtils.showErrorDialog(BillAvenueLandlineScreenTwo.this, getAppropriateLangText("oops"), msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    appUtils.showErrorDialog(BillAvenueLandlineScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    private void createBA_QuickPayRequest(String ip1, String ip2, String ip3, String spKey, Boolean fromRepeat, String amounttags, String plainTPIN) {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(appGlobals.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(appGlobals.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(appGlobals.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(appGlobals.getRequestDate()));
        TA.appendChild(Date);

        Element Order_Id = doc.createElement("Order_Id");
        Order_Id.appendChild(doc.createTextNode(appUtils.generateOrderId(this)));
        TA.appendChild(Order_Id);

        Element TPIN = doc.createElement("TPIN");
        // Holds the TPIN typed in the dialog, or an empty string when only the confirmation was
        // shown.
        TPIN.appendChild(doc.createTextNode(plainTPIN));
        TA.appendChild(TPIN);

        Element RequestType = doc.createElement("RequestType");
        // Marks a direct payment. Unlike the fetch request, it carries the amount, the TPIN and
        // the amount tags in Optional5.
        RequestType.appendChild(doc.createTextNode("BA_NoNBBPS_Payment"));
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

        Account_num.appendChild(doc.createTextNode(accountNumber));

        TA.appendChild(Account_num);

        Element SpKey = doc.createElement("SpKey");
        SpKey.appendChild(doc.createTextNode(spKey));
        TA.appendChild(SpKey);

        Element Amount = doc.createElement("Amount");

        // Sends the amount text exactly as typed, not the parsed value.
        Amount.appendChild(doc.createTextNode(appUtils.getEditTextValue(amountEditText)));
        TA.appendChild(Amount);

        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(appGlobals.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = doc.createElement("Optional1");
        Optional1.appendChild(doc.createTextNode(ip1)); //ip1
        TA.appendChild(Optional1);

        Element Optional2 = doc.createElement("Optional2");
        Optional2.appendChild(doc.createTextNode(ip2));
        TA.appendChild(Optional2);

        Element Optional3 = doc.createElement("Optional3");
        Optional3.appendChild(doc.createTextNode(ip3));
        TA.appendChild(Optional3);

        Element Optional4 = doc.createElement("Optional4");
        Optional4.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional4);

        Element Optional5 = doc.createElement("Optional5");
        // Carries the Base64 amount-tags value for a new payment, or the stored IPOptional5 for a
        // repeat.
        Optional5.appendChild(doc.createTextNode(amounttags));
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

        String plainRequest = formNormalRequest(doc);
        String request = formFinalRequest(plainRequest);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(request, plainRequest, this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Message is read before processType is checked, so a response without it
                    // takes the catch path and shows the service-unavailable error.
                    String msg = jsonObject.getString("Message");
                    if (processType == 0) {
                        // On success, the email summary is sent before the success dialog, which
                        // returns the user to BillAvenueLandlineScreenOne.
                        formEmailAPIRequestAndSendToSwitch(jsonObject, msg);
                        appUtils.showSuccessDialog(BillAvenueLandlineScreenTwo.this, getAppropriateLangText("success"), msg, BillAvenueLandlineScreenOne.class, false);

                    } else {
                        appUtils.showErrorDialog(BillAvenueLandlineScreenTwo.this, getAppropriateLangText("oops"), msg);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    appUtils.showErrorDialog(BillAvenueLandlineScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));

                }
            }
        });
    }

    private void redirectToBillInfoScreen(String s, String ip1, String ip2, Boolean fromRepeat) {
        // Passes the fetch response and parameter arrays to the next screen, which shows the bill
        // and continues the payment.
        Intent intent = new Intent(this, BillAvenueLandlineScreenThree.class);
        intent.putExtra("responseData", s);
        intent.putExtra("optional1", ip1);
        intent.putExtra("optional2", ip2);
        // Repeat fetches take the key and name from the intent extras read in activityLoaded. New
        // fetches take them from the provider details.
        if (fromRepeat) {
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

    private void formEmailAPIRequestAndSendToSwitch(JSONObject jsonObject, String msg) {
        String CCF_Charges, transactionAmnt, billDate, billPeriod, billNumber, dueDate, customerName,
                responseReason, txnRefId, approvalRefNumber, txnRespType, SMSTemplate, OrderId = "";
        try {
            // org.json getString throws for a missing key. The catch turns such a field into an
            // empty string, and the blocks below repeat this pattern.
            if (jsonObject.getString("responseReason") != null) {
                responseReason = jsonObject.getString("responseReason");
            } else {
                responseReason = "";
            }
        } catch (Exception ex) {
            responseReason = "";
        }
        try {
            if (jsonObject.getString("txnRefId") != null) {
                txnRefId = jsonObject.getString("txnRefId");
            } else {
                txnRefId = "";
            }
        } catch (Exception ex) {
            txnRefId = "";
        }
        try {
            if (jsonObject.getString("approvalRefNumber") != null) {
                approvalRefNumber = jsonObject.getString("approvalRefNumber");
            } else {
                approvalRefNumber = "";
            }
        } catch (Exception ex) {
            approvalRefNumber = "";
        }
        try {
            if (jsonObject.getString("txnRespType") != null) {
                txnRespType = jsonObject.getString("txnRespType");
            } else {
                txnRespType = "";
            }
        } catch (Exception ex) {
        }
        try {
            if (jsonObject.getString("CustConvFee") != null) {
                CCF_Charges = jsonObject.getString("CustConvFee");
            } else {
                CCF_Charges = "";
            }
        } catch (Exception ex) {
            CCF_Charges = "";
        }
        try {
            if (jsonObject.getString("RespAmount") != null) {
                transactionAmnt = jsonObject.getString("RespAmount");
            } else {
                transactionAmnt = "";
            }
        } catch (Exception ex) {
            transactionAmnt = "";
        }
        try {
            if (jsonObject.getString("RespBillDate") != null) {
                billDate = jsonObject.getString("RespBillDate");
            } else {
                billDate = "";
            }
        } catch (Exception ex) {
            billDate = "";
        }
        try {
            if (jsonObject.getString("RespBillNumber") != null) {
                billNumber = jsonObject.getString("RespBillNumber");
            } else {
                billNumber = "";
            }
        } catch (Exception ex) {
            billNumber = "";
        }
        try {
            if (jsonObject.getString("RespBillPeriod") != null) {
                billPeriod = jsonObject.getString("RespBillPeriod");
            } else {
                billPeriod = "";
            }
        } catch (Exception ex) {
            billPeriod = "";
        }
        try {
            if (jsonObject.getString("RespCustomerName") != null) {
                customerName = jsonObject.getString("RespCustomerName");
            } else {
                customerName = "";
            }
        } catch (Exception ex) {
            customerName = "";
        }
        try {
            if (jsonObject.getString("RespDueDate") != null) {
                dueDate = jsonObject.getString("RespDueDate");
            } else {
                dueDate = "";
            }
        } catch (Exception ex) {
            dueDate = "";
        }
        try {
            if (jsonObject.getString("SMSTemplate") != null) {
                SMSTemplate = jsonObject.getString("SMSTemplate");
            } else {
                SMSTemplate = "";
            }
        } catch (Exception ex) {
        }
        try {
            if (jsonObject.getString("OrderId") != null) {
                OrderId = jsonObject.getString("OrderId");
            }
        } catch (Exception ex) {
        }
        // The subject names the biller saved in activityLoaded, from either the provider details
        // or the repeat extras.
        String subject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerName;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String currDate = simpleDateFormat.format(new Date());
        // Fields are joined as "label:value" pairs separated by "|$|". RespAmount fills both Bill
        // Amount and Total Amount, and the date is the device time at success.
        String emailBody = "Service Category :Landline Payment|$|Transaction ID :" + txnRefId + "|$|Biller ID :" + billerId + "|$|Biller Name :" + billerName + "|$|Customer Name:" + customerName + "|$|Customer Number :" + appGlobals.getMobileNumber() + "|$|Bill Date:" + billDate + "|$|Bill Period:" + billPeriod + "|$|Bill Number:" + billNumber + "|$|Due Date:" + dueDate + "|$|Bill Amount:" + transactionAmnt +
                "|$|CCF + Tax(es):" + CCF_Charges + "|$|Total Amount:" + transactionAmnt + "|$|Transaction Date and Time:" + currDate + "|$|Initiating Channel:Agent|$|Payment Mode:Wallet|$|Approval Number:" + approvalRefNumber + "|$|Transaction Status:" + responseReason;
        // The whole body is Base64-encoded as UTF-8 before it is handed on.
        emailBody = Base64.encodeToString(emailBody.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        // OrderId stays empty when the response has none.
        callBalanceAndSendEmailToUser(OrderId, "Landline Payment", msg, emailBody, subject);
    }

    private boolean matchesRegex(String pattern, String input) {
        // A null, empty or blank pattern means the biller sets no rule, so any input is accepted.
        if (pattern != null && !pattern.equalsIgnoreCase("") && pattern.trim().length() != 0) {
            // String.matches must match the whole input. For example, pattern "[0-9]+" accepts
            // "123" but rejects "12a".
            return input.matches(pattern);
        }
        return true;
    }

    private void hideBrowsePlansBtnAndAdjustViews() {
        browsePlansButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
        // With the browse button and divider gone, a weight of 5 lets the amount field take up the
        // freed row space.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5.0f);
        amountInputLayout.setLayoutParams(param);
    }

}
