/*
 * Collects the parameters one electricity biller needs and then either fetches the bill or pays it
 * from the wallet. findViews reads two optional intent extras. activityLoaded picks one of three
 * paths from them: it builds a form from a biller's parameter list, reuses a repeated transaction,
 * or closes the screen. The proceed button validates the form, encodes names and values as two
 * JSON array strings, and passes them through static helpers to the fetch or payment request. A
 * payment first checks the balance, then asks for a TPIN or a confirmation, sends the request, and
 * on success sends an email receipt.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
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
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * activityLoaded reads the views and the two extras that findViews assigns, so findViews must have
 * run first or those fields are still null.
 */
public class BillAvenueElectricityScreenTwo extends AgentBaseActivity {
    private LinearLayout dynamicLayout, amountLayout, additionalLayout;
    private TextView payChannelTitle, payChannelValue, payModeTitle, payModeValue;
    private LinearLayout pageButtonsLayout;
    private CustomAppCompatButton proceedButton, browsePlansButton;
    private View verticalLine;

    /**
     * Parameter list parsed from the biller's JSON. Index i here is tied to view id i for the
     * input layout and i + 100 for its edit text, and the click handler finds the fields again by
     * those ids, so this list and the built views must stay in the same order.
     */
    ArrayList<BillAvenueObject> billObjects = new ArrayList<>();

    CustomTextInputLayout amountInputLayout;
    CustomEditText amountEditText;
    /**
     * Each of these is null unless its intent extra was present, and activityLoaded checks
     * serviceProvider first, so a provider wins when both extras are present.
     */
    ServiceProviderDetails serviceProvider = null;
    RechargeTransactions repeatTransaction = null;
    /**
     * Decides what the proceed button does: true sends a bill fetch with no amount, false
     * validates the amount and pays directly.
     */
    Boolean isBillFetchEnabled = false;

    /**
     * serviceKey and serviceValue are filled only on the repeat path. accountNumber is set only
     * when the form is submitted, from the first dynamic field, so on either repeat path it is
     * still the empty string when a request is built.
     */
    String serviceKey = "", serviceValue = "", accountNumber = "";
    /**
     * Set to true only on the repeat path without bill fetch, where the click handler skips the
     * dynamic fields and validates only the prefilled amount.
     */
    Boolean isRepeatAmountOnly = false;
    String billerName = "", billerId = "";

    @Override
    public void activityLoaded() {
        amountEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        // Limits what can be typed into the amount field using the (5, 2) digit settings, on top
        // of the numeric decimal keyboard set on the line above.
        amountEditText.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(5, 2)});
        amountEditText.addTextChangedListener(new ErrorClearingTextWatcher(amountEditText, amountInputLayout));
        // Provider path: visibility and button text depend on the fetch flag, and then one input
        // field is built for each parameter in the biller's BBPS JSON.
        if (serviceProvider != null) {
            String OperatorBBPSData = serviceProvider.getBBPSData();
            isBillFetchEnabled = serviceProvider.getBillFetchEnabled();
            billerName = serviceProvider.getText();
            billerId = serviceProvider.getValue();

            // With bill fetch, the amount and additional sections are hidden, because the amount
            // comes from the fetched bill on the next screen.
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
                // A malformed JSON string throws here and the outer catch swallows it, leaving
                // billObjects as the empty list. The form then has no fields, and a click neither
                // validates nor sends anything.
                JSONArray jsonArray = new JSONArray(OperatorBBPSData);
                Type listType = new TypeToken<ArrayList<BillAvenueObject>>() {
                }.getType();
                billObjects = new Gson().fromJson(jsonArray.toString(), listType);
                for (int i = 0; i < billObjects.size(); i++) {
                    int minLenGiven = 0, maxLenGiven = 0;
                    try {
                        // A missing or non-numeric minimum length falls back to 0, so any length
                        // is long enough.
                        minLenGiven = Integer.parseInt(billObjects.get(i).getMinLength());
                    } catch (Exception e) {
                        minLenGiven = 0;
                    }

                    // A missing or non-numeric maximum falls back to 25. For example, "" gives 25
                    // and "12" gives 12.
                    try {
                        maxLenGiven = Integer.parseInt(billObjects.get(i).getMaxLength());
                    } catch (Exception e) {
                        maxLenGiven = 25;
                    }

                    // A parsed maximum of 0 would reject every non-empty value and give no length
                    // filter, so it is also replaced by 25.
                    if (maxLenGiven == 0) {
                        maxLenGiven = 25;
                    }
                    // Layout ids run from 0 to n-1 and edit text ids from 100 to n+99. They stay
                    // distinct only while there are at most 100 parameters.
                    createDynamicTextILAndAddToLL("Enter " + billObjects.get(i).getParamName(), i, i + 100, billObjects.get(i).getDataType(), minLenGiven, maxLenGiven,
                            billObjects.get(i).getRegEx(), billObjects.get(i).getIsOptional()
                    );
                }
            } catch (Exception e) {
            }
        } else if (repeatTransaction != null) {
            // Repeat path: the fetch flag and the biller key and name come from separate intent
            // extras, not from a provider object, and they also feed the bill info screen and the
            // email receipt.
            isBillFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled", false);
            serviceKey = getIntent().getStringExtra("serviceKey");
            serviceValue = getIntent().getStringExtra("serviceValue");

            billerName = serviceValue;
            billerId = serviceKey;

            if (isBillFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText("Fetching Bill...");
                // The fetch is sent at once, without a click, using the stored parameter name and
                // value arrays from the repeated transaction, with isRepeat true so the bill info
                // screen gets the intent's key and name.
                createBA_BillFetchRequest(repeatTransaction.getIPOptional1(), repeatTransaction.getIPOptional2(), "true", repeatTransaction.getServiceProvider(), true);
            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                hideBrowsePlansBtnAndAdjustViews();
                // Prefills the previous amount through formater. The user can still edit it, and
                // validateAmount checks it again on click.
                amountEditText.setText(formater.format(repeatTransaction.getAmount()));
                isRepeatAmountOnly = true;
            }
        } else {
            // With neither extra there is nothing to show, so the screen closes and shows a toast.
            finish();
            showToast("Something went wrong..Please try later");
        }
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.hideKeyboard(BillAvenueElectricityScreenTwo.this, v);
                // Becomes true only when the loop below reaches the last parameter without
                // breaking. Any failing field leaves it false, and nothing is sent.
                Boolean validationPassed = false;

                if (!isRepeatAmountOnly) {
                    for (int i = 0; i < billObjects.size(); i++) {
                        // Finds the views again by the same ids that createDynamicTextILAndAddToLL
                        // gave them during setup.
                        CustomTextInputLayout parentInputLayout = findViewById(i);
                        CustomEditText dynamicEditText = findViewById(i + 100);
                        int minLenGiven = 0, maxLenGiven = 0;
                        try {
                            // When parsing fails, the minimum keeps its initial 0. The maximum
                            // follows the same 25 fallback as in setup, so both limits match the
                            // ones used when the fields were built.
                            minLenGiven = Integer.parseInt(billObjects.get(i).getMinLength());
                        } catch (Exception e) {
                        }

                        try {
                            maxLenGiven = Integer.parseInt(billObjects.get(i).getMaxLength());
                        } catch (Exception e) {
                            maxLenGiven = 25;
                        }

                        if (maxLenGiven == 0) {
                            maxLenGiven = 25;
                        }

                        // An optional field may be left empty. If it is filled, it must still fit
                        // the length range and the pattern.
                        if ("true".equalsIgnoreCase(billObjects.get(i).getIsOptional())) {
                            if (dynamicEditText.getText().toString() != null && dynamicEditText.getText().toString().length() > 0) {
                                if (!(dynamicEditText.getText().toString().length() < minLenGiven || dynamicEditText.getText().toString().length() > maxLenGiven)) {
                                    if (matchesRegex(BillAvenueElectricityScreenTwo.this, billObjects.get(i).getRegEx(), dynamicEditText.getText().toString())) {
                                        parentInputLayout.setErrorEnabled(false);
                                    } else {
                                        parentInputLayout.setError("Please enter valid " + billObjects.get(i).getParamName());
                                        dynamicEditText.requestFocus();
                                        // Stops at the first invalid field, which shows the error
                                        // and takes focus. Later fields are not checked on this
                                        // click.
                                        break;
                                    }
                                } else {
                                    parentInputLayout.setError("Please enter valid " + billObjects.get(i).getParamName());
                                    dynamicEditText.requestFocus();
                                    break;
                                }
                            } else {
                                parentInputLayout.setErrorEnabled(false);
                            }
                        } else {
                            // A required field must be non-empty, within the minimum and maximum
                            // length, and must match the pattern if one is given.
                            if (dynamicEditText.getText().toString().isEmpty()) {
                                parentInputLayout.setError("Please enter " + billObjects.get(i).getParamName());
                                dynamicEditText.requestFocus();
                                break;
                            } else {
                                if (!(dynamicEditText.getText().toString().length() < minLenGiven || dynamicEditText.getText().toString().length() > maxLenGiven)) {
                                    if (matchesRegex(BillAvenueElectricityScreenTwo.this, billObjects.get(i).getRegEx(), dynamicEditText.getText().toString())) {
                                        parentInputLayout.setErrorEnabled(false);
                                    } else {
                                        parentInputLayout.setError("Please enter valid " + billObjects.get(i).getParamName());
                                        dynamicEditText.requestFocus();
                                        break;
                                    }
                                } else {
                                    parentInputLayout.setError("Please enter valid " + billObjects.get(i).getParamName());
                                    dynamicEditText.requestFocus();
                                    break;
                                }
                            }
                        }

                        // Reached only when every field before this one passed. For example, with
                        // 3 parameters and the second one invalid, the loop breaks at i = 1 and
                        // never gets to i = 2.
                        if (i == (billObjects.size() - 1)) {
                            if (isBillFetchEnabled) {
                                validationPassed = true;
                            } else {
                                // Without bill fetch the amount is part of the payment, so it is
                                // validated only after all fields pass, and a failure ends the
                                // click at once.
                                if (validateAmount()) {
                                    validationPassed = true;
                                } else {
                                    return;
                                }
                            }
                        }
                    }

                    if (validationPassed) {
                        StringBuilder s_param = new StringBuilder(), s_value = new StringBuilder();
                        for (int i = 0; i < billObjects.size(); i++) {
                            CustomTextInputLayout parentInputLayout = findViewById(i);
                            CustomEditText dynamicEditText = findViewById(i + 100);

                            if (i == 0) {
                                // The first parameter's value is used as the account number, both
                                // for the Account_num element and for the bill info screen.
                                accountNumber = dynamicEditText.getText().toString();
                                s_param.append("\"" + billObjects.get(i).getParamName() + "\"");
                                // Values are escaped and quoted with JSONObject.quote, while
                                // parameter names are wrapped in plain double quotes.
                                s_value.append(JSONObject.quote(dynamicEditText.getText().toString()));
                            } else {
                                s_param.append(",");
                                s_param.append("\"" + billObjects.get(i).getParamName() + "\"");
                                s_value.append(",");
                                s_value.append(JSONObject.quote(dynamicEditText.getText().toString()));
                            }
                        }

                        // Example: parameters "Consumer No" and "Unit" with values 123 and 45 give
                        // optional1 ["Consumer No","Unit"] and optional2 ["123","45"].
                        String optional1 = "[" + s_param + "]";
                        String optional2 = "[" + s_value + "]";
                        String amountTags = "";

                        try {
                            // Base64 of an empty amountTags XML element. It is passed as val and
                            // ends up in the Optional5 element of the payment request.
                            amountTags = android.util.Base64.encodeToString("<amountTags></amountTags>".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                        } catch (Exception e) {
                        }

                        // Both branches send "true" in the optional5 slot, which the request
                        // builders write into Optional3, along with the provider's value as the
                        // key.
                        if (isBillFetchEnabled) {
                            startBillFetch(BillAvenueElectricityScreenTwo.this, optional1, optional2, "true", serviceProvider.getValue(), false);
                        } else {
                            startBalanceCheckAndPayment(BillAvenueElectricityScreenTwo.this, optional1, optional2, "true", serviceProvider.getValue(), false, amountTags, false);
                        }
                    }
                } else {
                    // Repeat without bill fetch reuses all three stored optional fields of the
                    // previous transaction, and checks only the amount.
                    if (validateAmount()) {
                        startBalanceCheckAndPayment(BillAvenueElectricityScreenTwo.this, repeatTransaction.getIPOptional1(),
                                repeatTransaction.getIPOptional2(), "true", repeatTransaction.getServiceProvider(), false, repeatTransaction.getIPOptional5(), false);
                    }
                }
            }
        });
    }

    /**
     * Fields are added in call order, so they appear in billObjects order. The id set here is the
     * one the click handler searches for.
     */
    public void addTextInputLayoutToLinearLayout(CustomTextInputLayout textInputLayout, int id) {
        textInputLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textInputLayout.setId(id);
        dynamicLayout.addView(textInputLayout);
    }

    @Override
    public void findViews() {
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

        // Both extras are read here, before activityLoaded decides which path to take.
        if (getIntent() != null) {
            serviceProvider = getIntent().getParcelableExtra("ServiceProviderDetails");
            repeatTransaction = getIntent().getParcelableExtra("isFromRepeat");
        }
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("electricity");
    }

    @Override
    public void intializeEditableFields() {
    }

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen2;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The activity is stopped, so sa is dismissed if it is set.
        view_stopped(this);
        if (sa != null) sa.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, while onResume calls super first and then
        // view_resumed.
        view_paused();
        super.onPause();
        if (sa != null) sa.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    /**
     * The text is parsed first, and empty or non-numeric input fails the parse with the "enter
     * amount" error. Values below 1 or above 9999 are rejected.
     */
    public boolean validateAmount() {
        // The amount text is read twice: once for parsing and once for the emptiness check.
        String amountString = pop.getEditTextValue(amountEditText);
        double discountPrice = 0;
        try {
            discountPrice = Double.parseDouble(amountString);
        } catch (NumberFormatException e) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }

        if (pop.getEditTextValue(amountEditText).isEmpty()) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        } else {
            // The range is inclusive: 1 and 9999 pass, while 0.50 and 10000 fail with the minimum
            // and maximum message.
            if (discountPrice < 1 || discountPrice > 9999) {
                amountInputLayout.setError(getAppropriateLangText("minMaxAmount", "1", "9999"));
                amountEditText.requestFocus();
                return false;
            } else {
                amountInputLayout.setErrorEnabled(false);
                return true;
            }
        }
    }

    /**
     * With the browse button and its divider hidden, the amount field gets weight 5 so it takes
     * the freed space in the row.
     */
    private void hideBrowsePlansBtnAndAdjustViews() {
        browsePlansButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 5);
        amountInputLayout.setLayoutParams(params);
    }

    private boolean isRegexMatched(String regEx, String inputValue) {
        // A null, empty or whitespace-only pattern accepts any input, so parameters without a
        // pattern are checked by length only.
        if (regEx == null || regEx.equalsIgnoreCase("") || regEx.trim().length() == 0) {
            return true;
        }
        // String.matches needs the whole value to match. For example, "[0-9]{10}" rejects "12345"
        // and "12345678901". An invalid pattern throws PatternSyntaxException.
        return inputValue.matches(regEx);
    }

    /**
     * helperText carries the parameter's regular expression and is not used here. minVal is
     * enforced only at click time, while maxVal also limits typing.
     */
    private void createDynamicTextILAndAddToLL(String hintText, int layoutId, int editTextId, String dataType, int minVal, int maxVal, String helperText, String optional) {
        CustomEditText et = new CustomEditText(this);
        CustomTextInputLayout textInputLayout = new CustomTextInputLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        et.setLayoutParams(layoutParams);
        et.setTextSize(16);
        et.setId(editTextId);

        // "NUMERIC" in any letter case gives a number keyboard, and every other type gives text. A
        // null type throws here, the catch in activityLoaded absorbs it, and the remaining fields
        // are not built.
        if (dataType.equalsIgnoreCase("NUMERIC")) {
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            et.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // The length filter stops typing past the maximum, so at click time the maximum check can
        // only fail if the field was filled another way.
        if (maxVal > 0) {
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxVal)});
        }

        et.setTextColor(getResources().getColor(R.color.black));
        // Only the exact string "true", in any letter case, marks a field as optional, which
        // matches the check in the click handler.
        if (optional != null && optional.equalsIgnoreCase("true")) {
            textInputLayout.setHint(hintText + " (Optional)");
        } else {
            textInputLayout.setHint(hintText);
        }
        textInputLayout.setHintTextAppearance(R.style.Widget_AppCompat_ActionBar);
        // The edit text goes inside its input layout, and only the input layout is added to the
        // form, with its own id.
        textInputLayout.addView(et, layoutParams);
        et.addTextChangedListener(new ErrorClearingTextWatcher(et, textInputLayout));
        addTextInputLayoutToLinearLayout(textInputLayout, layoutId);
    }

    private void redirectToBillInfoScreen(String responseMessage, String optional1, String optional2, Boolean isRepeat) {
        Intent intent = new Intent(this, BillAvenueElectricityScreenThree.class);
        intent.putExtra("responseData", responseMessage);
        intent.putExtra("optional1", optional1);
        intent.putExtra("optional2", optional2);

        // On the repeat path the key and biller name come from the intent extras. Otherwise they
        // come from the provider, which is null on the repeat path, so that branch is safe only
        // when a provider was given.
        if (isRepeat) {
            intent.putExtra("spKeyValue", serviceKey);
            intent.putExtra("billerName", serviceValue);
            intent.putExtra("accountNum", accountNumber);
        } else {
            intent.putExtra("spKeyValue", serviceProvider.getValue());
            intent.putExtra("billerName", serviceProvider.getText());
            intent.putExtra("accountNum", accountNumber);
        }
        startActivity(intent);
    }

    private void checkBalanceTPINAndMakePayment(String optional1, String optional2, String optional5, String spKey, Boolean isBillFetch, String val, Boolean repeat) {
        Double balance_Var = gv.getWalletBalance();
        String amount = pop.getEditTextValue(amountEditText);
        // The amount text is parsed again here. validateAmount has already passed on every path
        // that leads here, so the text is numeric and between 1 and 9999.
        Double amountVal = Double.parseDouble(amount);
        if (amountVal <= balance_Var) {
            Double maximumBalLimit_Var;
            try {
                maximumBalLimit_Var = Double.parseDouble(gv.getTpinAmountLimit());
            } catch (NumberFormatException e) {
                // If the limit is missing or not a number, it becomes 0, so when TPIN is on every
                // positive amount needs it. For example, with a limit of "500", an amount of 750
                // asks for a TPIN and an amount of 400 shows the confirmation dialog.
                maximumBalLimit_Var = 0.00;
            }

            // TPIN is asked only above the configured amount limit
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && amountVal > maximumBalLimit_Var) {
                final androidx.appcompat.app.AlertDialog dialog = getTPINFromUser(BillAvenueElectricityScreenTwo.this, "Payable Amount: " + "\u20b9" + amount);
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The TPIN must be exactly 4 characters. The dialog closes only after a
                        // valid entry, and the payment is sent with that TPIN.
                        if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() == 4) {
                            dialog.dismiss();
                            String tPinValue = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                            startQuickPay(BillAvenueElectricityScreenTwo.this, optional1, optional2, optional5, spKey, isBillFetch, val, tPinValue);
                        } else {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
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
                new SweetAlertDialog(BillAvenueElectricityScreenTwo.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getAppropriateLangText("areYouSure"))
                        .setContentText("Payable Amount: " + "\u20b9" + amount)
                        .setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // Without TPIN, confirming the warning sends the payment with an
                                // empty TPIN. Cancelling has no listener and simply closes the
                                // dialog.
                                startQuickPay(BillAvenueElectricityScreenTwo.this, optional1, optional2, optional5, spKey, isBillFetch, val, "");
                            }
                        })
                        .show();
            }
        } else {
            // The shortfall is rounded up to a whole rupee. For example, an amount of 250.40
            // against a balance of 200 gives ceil(50.40) = 51 as the amount to add.
            int addAmt = (int) Math.ceil(amountVal - balance_Var);
            pop.showInsufficientBalanceDialog(BillAvenueElectricityScreenTwo.this, getAppropriateLangText("oops") + "\n" +
                    getAppropriateLangText("insufficientBalance"), gv.getAddMoneyOption(), addAmt);
        }
    }

    /**
     * Builds the payment XML under TA, one child element per field in a fixed order, then wraps it
     * and sends it through VolleyCallBackRequest.
     */
    private void createBA_QuickPayRequest(String optional1, String optional2, String optional5, String spKey, Boolean isBillFetch, String val, String tPIN) {
        Document newPropertyDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");
        Element Machine_Id = newPropertyDoc.createElement("Machine_Id");
        Machine_Id.appendChild(newPropertyDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = newPropertyDoc.createElement("Mobile_num");
        Mobile_num.appendChild(newPropertyDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = newPropertyDoc.createElement("Session_Id");
        Session_Id.appendChild(newPropertyDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = newPropertyDoc.createElement("Date");
        Date.appendChild(newPropertyDoc.createTextNode(gv.getRequestDate()));
        TA.appendChild(Date);

        Element Order_Id = newPropertyDoc.createElement("Order_Id");
        Order_Id.appendChild(newPropertyDoc.createTextNode(pop.generateOrderId(BillAvenueElectricityScreenTwo.this)));
        TA.appendChild(Order_Id);

        Element TPIN = newPropertyDoc.createElement("TPIN");
        // A null TPIN is written as an empty element, the same as the confirmation path that
        // passes "".
        TPIN.appendChild(newPropertyDoc.createTextNode(tPIN != null ? tPIN : ""));
        TA.appendChild(TPIN);

        Element RequestType = newPropertyDoc.createElement("RequestType");
        // The request type marks this as a payment. The bill fetch builder sends the same element
        // layout with a different type.
        RequestType.appendChild(newPropertyDoc.createTextNode("BA_NoNBBPS_Payment"));
        TA.appendChild(RequestType);

        Element Pay_type = newPropertyDoc.createElement("Paytype");
        Pay_type.appendChild(newPropertyDoc.createTextNode("Wallet"));
        TA.appendChild(Pay_type);

        Element RewardPoints = newPropertyDoc.createElement("RewardPoints");
        RewardPoints.appendChild(newPropertyDoc.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = newPropertyDoc.createElement("Narration");
        Narration.appendChild(newPropertyDoc.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = newPropertyDoc.createElement("Account_num");
        Account_num.appendChild(newPropertyDoc.createTextNode(accountNumber));
        TA.appendChild(Account_num);

        Element SpKey = newPropertyDoc.createElement("SpKey");
        SpKey.appendChild(newPropertyDoc.createTextNode(spKey));
        TA.appendChild(SpKey);

        Element Amount = newPropertyDoc.createElement("Amount");
        // The amount is read from the field when the request is built, which on the TPIN path is
        // when the TPIN is confirmed, not when the balance was checked.
        Amount.appendChild(newPropertyDoc.createTextNode(pop.getEditTextValue(amountEditText)));
        TA.appendChild(Amount);

        Element Location = newPropertyDoc.createElement("Location");
        Location.appendChild(newPropertyDoc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = newPropertyDoc.createElement("Optional1");
        Optional1.appendChild(newPropertyDoc.createTextNode(optional1));
        TA.appendChild(Optional1);

        Element Optional2 = newPropertyDoc.createElement("Optional2");
        Optional2.appendChild(newPropertyDoc.createTextNode(optional2));
        TA.appendChild(Optional2);

        Element Optional3 = newPropertyDoc.createElement("Optional3");
        // The argument named optional5 goes into the Optional3 element, while val goes into
        // Optional5.
        Optional3.appendChild(newPropertyDoc.createTextNode(optional5));
        TA.appendChild(Optional3);

        Element Optional4 = newPropertyDoc.createElement("Optional4");
        Optional4.appendChild(newPropertyDoc.createTextNode(""));
        TA.appendChild(Optional4);

        Element Optional5 = newPropertyDoc.createElement("Optional5");
        // val is the Base64 amountTags from the form path, or the stored Optional5 of the repeated
        // transaction.
        Optional5.appendChild(newPropertyDoc.createTextNode(val));
        TA.appendChild(Optional5);

        Element Optional6 = newPropertyDoc.createElement("Optional6");
        Optional6.appendChild(newPropertyDoc.createTextNode(""));
        TA.appendChild(Optional6);

        Element Optional7 = newPropertyDoc.createElement("Optional7");
        Optional7.appendChild(newPropertyDoc.createTextNode(""));
        TA.appendChild(Optional7);

        Element IsBillFetch = newPropertyDoc.createElement("IsBillFetch");
        IsBillFetch.appendChild(newPropertyDoc.createTextNode(""));
        TA.appendChild(IsBillFetch);

        // The plain request and its final form are both handed to the request object, which
        // reports back through the listener set below.
        String er_request = formNormalRequest(newPropertyDoc);
        String final_request = formFinalRequest(er_request);
        VolleyCallBackRequest volleyCallBackForXmlRequest = new VolleyCallBackRequest(final_request, er_request, BillAvenueElectricityScreenTwo.this);
        volleyCallBackForXmlRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                // processType 0 sends the email receipt and then returns to the first electricity screen.
                // Any other processType shows the server's Message. A response that does not parse, or
                // has no Message, shows the generic service error.
                try {
                    JSONObject respObj = new JSONObject(response);
                    String messageStr = respObj.getString("Message");
                    if (processType == 0) {
                        // The receipt is sent before the success dialog, using the server's
                        // Message as the transaction status text.
                        sendEmailReceipt(BillAvenueElectricityScreenTwo.this, respObj, messageStr);
                        pop.showSuccessDialogAndRedirect(BillAvenueElectricityScreenTwo.this, getAppropriateLangText("success"), messageStr, BillAvenueElectricityScreenOne.class, false);
                    } else {
                        pop.showErrorDialog(BillAvenueElectricityScreenTwo.this, getAppropriateLangText("oops"), messageStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueElectricityScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Bill fetch sends an empty Amount and TPIN. On processType 0, the raw response and the original
     * optional1 and optional2 go to the bill info screen.
     */
    private void createBA_BillFetchRequest(String optional1, String optional2, String optional5, String spKey, Boolean isRepeat) {
        // The element layout matches the payment request. Account_num is the first field's value,
        // or empty on the repeat path, and Optional3 carries the optional5 argument.
        Document newPropertyDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");
        Element Machine_Id = newPropertyDoc.createElement("Machine_Id");
        Machine_Id.appendChild(newPropertyDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = newPropertyDoc.createElement("Mobile_num");
        Mobile_num.appendChild(newPropertyDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = newPropertyDoc.createElement("Session_Id");
        Session_Id.appendChild(newPropertyDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = newPropertyDoc.createElement("Date");
        Date.appendChild(newPropertyDoc.createTextNode(gv.getRequestDate()));
        TA.appendChild(Date);

        Element Order_Id = newPropertyDoc.createElement("Order_Id");
        Order_Id.appendChild(newPropertyDoc.createTextNode(pop.generateOrderId(BillAvenueElectricityScreenTwo.this)));
        TA.appendChild(Order_Id);

        Element TPIN = newPropertyDoc.createElement("TPIN");
        TPIN.appendChild(newPropertyDoc.createTextNode(""));
        TA.appendChild(TPIN);

        Element RequestType = newPropertyDoc.createElement("RequestType");
        RequestType.appendChild(newPropertyDoc.createTextNode("BA_BBPS_Billfetch"));
        TA.appendChild(RequestType);

        Element Pay_type = newPropertyDoc.createElement("Paytype");
        Pay_type.appendChild(newPropertyDoc.createTextNode("Wallet"));
        TA.appendChild(Pay_type);

        Element RewardPoints = newPropertyDoc.createElement("RewardPoints");
        RewardPoints.appendChild(newPropertyDoc.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = newPropertyDoc.createElement("Narration");
        Narration.appendChild(newPropertyDoc.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = newPropertyDoc.createElement("Account_num");
        Account_num.appendChild(newPropertyDoc.createTextNode(accountNumber));
        TA.appendChild(Account_num);

        Element SpKey = newPropertyDoc.createElement("SpKey");
        SpKey.appendChild(newPropertyDoc.createTextNode(spKey));
        TA.appendChild(SpKey);

        Element Amount = newPropertyDoc.createElement("Amount");
        Amount.appendChild(newPropertyDoc.createTextNode(""));
        TA.appendChild(Amount);

        Element Location = newPropertyDoc.createElement("Location");
        Location.appendChild(newPropertyDoc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = newPropertyDoc.createElement("Optional1");
        Optional1.appendChild(newPropertyDoc.createTextNode(optional1));
        TA.appendChild(Optional1);

        Element Optional2 = newPropertyDoc.createElement("Optional2");
        Optional2.appendChild(newPropertyDoc.createTextNode(optional2));
        TA.appendChild(Optional2);

        Element Optional3 = newPropertyDoc.createElement("Optional3");
        Optional3.appendChild(newPropertyDoc.createTextNode(optional5));
        TA.appendChild(Optional3);

        Element Optional4 = newPropertyDoc.createElement("Optional4");
        Optional4.appendChild(newPropertyDoc.createTextNode(""));
        TA.appendChild(Optional4);

        Element Optional5 = newPropertyDoc.createElement("Optional5");
        Optional5.appendChild(newPropertyDoc.createTextNode(""));
        TA.appendChild(Optional5);

        Element Optional6 = newPropertyDoc.createElement("Optional6");
        Optional6.appendChild(newPropertyDoc.createTextNode(""));
        TA.appendChild(Optional6);

        Element Optional7 = newPropertyDoc.createElement("Optional7");
        Optional7.appendChild(newPropertyDoc.createTextNode(""));
        TA.appendChild(Optional7);

        Element IsBillFetch = newPropertyDoc.createElement("IsBillFetch");
        IsBillFetch.appendChild(newPropertyDoc.createTextNode(""));
        TA.appendChild(IsBillFetch);

        String er_request = formNormalRequest(newPropertyDoc);
        String final_request = formFinalRequest(er_request);
        VolleyCallBackRequest volleyCallBackForXmlRequest = new VolleyCallBackRequest(final_request, er_request, BillAvenueElectricityScreenTwo.this);
        volleyCallBackForXmlRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                // A processType other than 0 shows the server's Message. A response without Message, or
                // one that is not valid JSON, falls to the generic error.
                try {
                    JSONObject respObj = new JSONObject(response);
                    String messageStr = respObj.getString("Message");
                    if (processType == 0) {
                        openBillInfoScreen(BillAvenueElectricityScreenTwo.this, response, optional1, optional2, isRepeat);
                    } else {
                        pop.showErrorDialog(BillAvenueElectricityScreenTwo.this, getAppropriateLangText("oops"), messageStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueElectricityScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Builds a receipt for the completed payment from the response JSON and sends it as a Base64
     * pipe-delimited string through callBalanceAndSendEmailToUser.
     */
    private void formEmailAPIRequestAndSendToSwitch(JSONObject respJSONObject, String transStatus) {
        String transDate = "", orderId = "";
        String responseReason = "", txnRefId = "", approvalRefNumber = "", custConvFee = "", respAmount = "",
                respBillDate = "", respBillNumber = "", respBillPeriod = "", respCustomerName = "", respDueDate = "";
        try {
            // getString throws JSONException when a key is missing, so each key has its own try. A
            // missing key leaves its value empty and the other keys are still read.
            if (respJSONObject.getString("responseReason") != null) {
                responseReason = respJSONObject.getString("responseReason");
            }
        } catch (Exception e) {
        }
        try {
            if (respJSONObject.getString("txnRefId") != null) {
                txnRefId = respJSONObject.getString("txnRefId");
            }
        } catch (Exception e) {
        }
        try {
            if (respJSONObject.getString("approvalRefNumber") != null) {
                approvalRefNumber = respJSONObject.getString("approvalRefNumber");
            }
        } catch (Exception e) {
        }
        try {
            if (respJSONObject.getString("txnRespType") != null) {
                respJSONObject.getString("txnRespType");
            }
        } catch (Exception e) {
        }
        try {
            if (respJSONObject.getString("CustConvFee") != null) {
                custConvFee = respJSONObject.getString("CustConvFee");
            }
        } catch (Exception e) {
        }
        try {
            if (respJSONObject.getString("RespAmount") != null) {
                respAmount = respJSONObject.getString("RespAmount");
            }
        } catch (Exception e) {
        }
        try {
            if (respJSONObject.getString("RespBillDate") != null) {
                respBillDate = respJSONObject.getString("RespBillDate");
            }
        } catch (Exception e) {
        }
        try {
            if (respJSONObject.getString("RespBillNumber") != null) {
                respBillNumber = respJSONObject.getString("RespBillNumber");
            }
        } catch (Exception e) {
        }
        try {
            if (respJSONObject.getString("RespBillPeriod") != null) {
                respBillPeriod = respJSONObject.getString("RespBillPeriod");
            }
        } catch (Exception e) {
        }
        try {
            if (respJSONObject.getString("RespCustomerName") != null) {
                respCustomerName = respJSONObject.getString("RespCustomerName");
            }
        } catch (Exception e) {
        }
        try {
            if (respJSONObject.getString("RespDueDate") != null) {
                respDueDate = respJSONObject.getString("RespDueDate");
            }
        } catch (Exception e) {
        }
        try {
            if (respJSONObject.getString("SMSTemplate") != null) {
                respJSONObject.getString("SMSTemplate");
            }
        } catch (Exception e) {
        }
        try {
            if (respJSONObject.getString("OrderId") != null) {
                orderId = respJSONObject.getString("OrderId");
            }
        } catch (Exception e) {
        }

        String emailSubject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerName;
        // The transaction time is the device's current time when the receipt is built, formatted
        // like 2000-01-31 14:05:09 using the default locale.
        DateFormat formatDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date transactionDateTime = new Date();
        transDate = formatDateTime.format(transactionDateTime);

        // Lines are joined by the "|$|" marker, with no marker after the last line. Bill Amount
        // and Total Amount both show RespAmount, and CCF + Tax(es) shows CustConvFee.
        String emailString = "Service Category :" + "Electricity Bill Payment" + "|$|"
                + "Transaction ID :" + txnRefId + "|$|"
                + "Biller ID :" + billerId + "|$|"
                + "Biller Name :" + billerName + "|$|"
                + "Customer Name:" + respCustomerName + "|$|"
                + "Customer Number :" + gv.getMobileNumber() + "|$|"
                + "Bill Date:" + respBillDate + "|$|"
                + "Bill Period:" + respBillPeriod + "|$|"
                + "Bill Number:" + respBillNumber + "|$|"
                + "Due Date:" + respDueDate + "|$|"
                + "Bill Amount:" + respAmount + "|$|"
                + "CCF + Tax(es):" + custConvFee + "|$|"
                + "Total Amount:" + respAmount + "|$|"
                + "Transaction Date and Time:" + transDate + "|$|"
                + "Initiating Channel:Agent" + "|$|"
                + "Payment Mode:Wallet" + "|$|"
                + "Approval Number:" + approvalRefNumber + "|$|"
                + "Transaction Status:" + responseReason;

        byte[] emailFormByte = emailString.getBytes(StandardCharsets.UTF_8);
        // Base64.DEFAULT inserts line breaks into longer output, so the encoded receipt may span
        // several lines.
        String finalEmailForm = Base64.encodeToString(emailFormByte, Base64.DEFAULT);
        callBalanceAndSendEmailToUser(orderId, "Electricity Bill Payment", transStatus, finalEmailForm, emailSubject);
    }

    /**
     * Each static helper below only forwards to a private instance method of the activity it is
     * given. The click and dialog listeners go through these helpers with the enclosing activity.
     */
    static void startBalanceCheckAndPayment(BillAvenueElectricityScreenTwo activity, String optional1, String optional2, String optional5, String spKey, Boolean isBillFetch, String val, Boolean repeat) {
        activity.checkBalanceTPINAndMakePayment(optional1, optional2, optional5, spKey, isBillFetch, val, repeat);
    }

    static void startBillFetch(BillAvenueElectricityScreenTwo activity, String optional1, String optional2, String optional5, String spKey, Boolean repeat) {
        activity.createBA_BillFetchRequest(optional1, optional2, optional5, spKey, repeat);
    }

    static void startQuickPay(BillAvenueElectricityScreenTwo activity, String optional1, String optional2, String optional5, String spKey, Boolean isBillFetch, String val, String tPIN) {
        activity.createBA_QuickPayRequest(optional1, optional2, optional5, spKey, isBillFetch, val, tPIN);
    }

    static void sendEmailReceipt(BillAvenueElectricityScreenTwo activity, JSONObject respJSONObject, String transStatus) {
        activity.formEmailAPIRequestAndSendToSwitch(respJSONObject, transStatus);
    }

    /**
     * Forwards to isRegexMatched, so a blank pattern counts as a match.
     */
    static boolean matchesRegex(BillAvenueElectricityScreenTwo activity, String regEx, String inputValue) {
        return activity.isRegexMatched(regEx, inputValue);
    }

    static void openBillInfoScreen(BillAvenueElectricityScreenTwo activity, String responseMessage, String optional1, String optional2, Boolean isRepeat) {
        activity.redirectToBillInfoScreen(responseMessage, optional1, optional2, isRepeat);
    }
}
