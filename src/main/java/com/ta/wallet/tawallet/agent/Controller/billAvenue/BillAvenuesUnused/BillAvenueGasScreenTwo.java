/*
 * Lets an agent pay a gas bill, either by fetching the bill first or by paying directly from the
 * wallet. There are two ways in. A provider description from the intent carries a JSON list of
 * customer parameters, and one input field is built for each. A repeat transaction instead
 * supplies stored parameter and value strings. The proceed button validates the fields and the
 * amount, then joins the parameter names and values into JSON-array strings. From there, control
 * goes either to a bill-fetch request, which opens screen three with the raw response on success,
 * or to a balance check, an optional TPIN prompt and a payment request, which sends an email
 * receipt and returns to screen one on success. activityLoaded depends on findViews having bound
 * the views and read the extras, and the later callbacks read the instance fields that
 * activityLoaded and the click handler set.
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BillAvenueGasScreenTwo extends AgentBaseActivity {
    /**
     * Parsed from the provider's parameter JSON. An entry's index also fixes the ids of its views
     * (input layout i, edit text 100 + i), so this list and the dynamic views must stay in the
     * same order.
     */
    ArrayList<BillAvenueObject> billAvenueObjects = new ArrayList<>();
    CustomTextInputLayout amountInputLayout;
    CustomEditTextPaste amountEditText;
    private LinearLayout dynamicLayout, additionalLayout, amountLayout, pageButtons;
    private TextView payChannelTitle, payChannelValue, payModeTitle, payModeValue;
    private CustomAppCompatButton proceedButton, browsePlansButton;
    private View verticalLine;
    /**
     * Filled from the "ServiceProviderDetails" extra. When it is non-null it decides the path in
     * activityLoaded, even if a repeat transaction was also passed.
     */
    ServiceProviderDetails serviceProviderDetails = null;
    /**
     * Filled from the "isFromRepeat" extra and used only when no provider details arrived. It
     * supplies the stored Optional1, Optional2 and Optional5 values and the service provider key.
     */
    RechargeTransactions rechargeTransaction = null;
    /**
     * Chooses between bill fetch and direct payment. When true, the amount section is hidden and
     * the click handler skips amount validation.
     */
    Boolean billFetchEnabled = false;
    /**
     * Set only on the repeat path. Screen three receives these when the fetch came from that path.
     */
    String serviceKey = "", serviceValue = "";
    /**
     * Text of the first dynamic field, captured while the request strings are built. It is sent as
     * Account_num in both request types and forwarded to screen three. The repeat path never
     * assigns it, so there it keeps its initial empty value.
     */
    String accountNumber = "";
    /**
     * True only on the repeat path without bill fetch. The click handler then skips dynamic-field
     * checks and pays with the stored strings.
     */
    Boolean repeatPayment = false;
    /**
     * Used only in the email receipt's subject and body. They come from the provider details or,
     * on the repeat path, from serviceValue and serviceKey.
     */
    String billerName = "", billerId = "";

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen2;
    }

    @Override
    public void findViews() {
        // Binds the views before activityLoaded touches them. The dynamic fields are not part of
        // the layout and are added later into llDynamicLayout.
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

        // Both extras may be absent. activityLoaded then finds both fields null and closes the
        // screen.
        if (getIntent() != null) {
            serviceProviderDetails = getIntent().getParcelableExtra("ServiceProviderDetails");
            rechargeTransaction = getIntent().getParcelableExtra("isFromRepeat");
        }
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
        return getAppropriateLangText("gas_");
    }

    @Override
    public void activityLoaded() {
        // Number input with the decimal flag. setFilters replaces any filters the field already
        // had with the single DecimalDigitsKeyListener.
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEditText.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(5, 2)});
        amountEditText.addTextChangedListener(new AgentBaseActivity.ErrorClearingTextWatcher(amountEditText, amountInputLayout));

        if (serviceProviderDetails != null) {
            // The BBPS data string is expected to hold a JSON array. It is parsed inside the try
            // below, so bad content ends in the catch that closes the screen.
            String billerInputParams = serviceProviderDetails.getBBPSData();

            billFetchEnabled = serviceProviderDetails.getBillFetchEnabled();
            billerName = serviceProviderDetails.getText();
            billerId = serviceProviderDetails.getValue();

            // Bill-fetch providers show no amount section and label the button with the fetchBill
            // text. Direct-pay providers show the amount, hide browse plans and use the quickPay
            // label.
            if (billFetchEnabled) {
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
                // The biller's parameter JSON is parsed as an array and then handed to Gson. If
                // the JSON is malformed, or an exception is thrown partway through, the screen
                // closes with a message.
                JSONArray inputParamsArray = new JSONArray(billerInputParams);
                Type type = new TypeToken<ArrayList<BillAvenueObject>>() {
                }.getType();
                billAvenueObjects = new Gson().fromJson(inputParamsArray.toString(), type);

                // Builds one input per parameter in list order. For example, a list of two
                // parameters gives layouts 0 and 1 holding edit texts 100 and 101.
                for (int i = 0; i < billAvenueObjects.size(); i++) {
                    int minLenth = 0;
                    int maxLength = 25;
                    try {
                        // A missing or non-numeric minimum falls back to 0, so only the maximum
                        // and the regex constrain that field.
                        minLenth = Integer.parseInt(billAvenueObjects.get(i).getMinLength());
                    } catch (Exception e) {
                        minLenth = 0;
                    }
                    try {
                        int maxLengthTemp = Integer.parseInt(billAvenueObjects.get(i).getMaxLength());
                        // A maximum of "12" gives 12. Either "0" or non-numeric text keeps the
                        // default 25, so a field never ends up with zero maximum length.
                        if (maxLengthTemp != 0) {
                            maxLength = maxLengthTemp;
                        }
                    } catch (Exception e) {

                    }

                    // The hint is "Enter " plus the parameter name. The last two arguments carry
                    // the regex and the optional flag, which the click handler checks later.
                    createDynamicTextILAndAddToLL("Enter " + billAvenueObjects.get(i).getParamName(), i, 100 + i, billAvenueObjects.get(i).getDataType(), minLenth, maxLength, billAvenueObjects.get(i).getRegEx(), billAvenueObjects.get(i).getIsOptional());
                }

            } catch (Exception e) {
                finish();
                showToast("Something went wrong..Please try later");
            }
        } else if (rechargeTransaction != null) {
            // The repeat path reads three more extras. The service key also serves as the biller
            // id and the service value as the biller name for the receipt.
            billFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled", false);
            serviceKey = getIntent().getStringExtra("serviceKey");
            serviceValue = getIntent().getStringExtra("serviceValue");

            billerName = serviceValue;
            billerId = serviceKey;

            // On this path the bill is fetched at once, without a button press. The stored
            // Optional1 and Optional2 strings act as the parameter and value lists, and the final
            // true makes the redirect use serviceKey and serviceValue.
            if (billFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText("Fetching Bill...");
                createBA_BillFetchRequest(rechargeTransaction.getIPOptional1(), rechargeTransaction.getIPOptional2(), "true", rechargeTransaction.getServiceProvider(), true);
            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                hideBrowsePlansBtnAndAdjustViews();
                // Prefills the amount from the stored transaction. Setting repeatPayment makes the
                // next click check only the amount.
                amountEditText.setText(formater.format(rechargeTransaction.getAmount()));
                repeatPayment = true;
            }
        } else {
            // Neither extra was present, so there is nothing to build the screen from.
            finish();
            showToast("Something went wrong..Please try later");
        }


        // The listener is attached after the path is chosen, including on paths that already
        // called finish.
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.hideKeyboard(BillAvenueGasScreenTwo.this, v);

                // Stays false unless the loop reaches the last field with every earlier check
                // passed. A list with no parameters therefore never triggers a request.
                Boolean allDynamicDataValid = false;
                if (!repeatPayment) {
                    for (int i = 0; i < billAvenueObjects.size(); i++) {
                        // Looks up the views by the ids assigned in createDynamicTextILAndAddToLL:
                        // layout i and edit text 100 + i.
                        CustomTextInputLayout dynamicTIL = findViewById(i);
                        CustomEditTextPaste dynamicEditText = findViewById(100 + i);
                        // Recomputes the same length bounds as at creation, with the same
                        // defaults, so click-time checks match the field's length filter.
                        int minLength = 0;
                        int maxLength = 25;
                        try {
                            minLength = Integer.parseInt(billAvenueObjects.get(i).getMinLength());
                        } catch (Exception e) {

                        }
                        try {
                            int maxLengthTemp = Integer.parseInt(billAvenueObjects.get(i).getMaxLength());
                            if (maxLengthTemp != 0) {
                                maxLength = maxLengthTemp;
                            }
                        } catch (Exception e) {

                        }

                        // The constant-first comparison treats a null flag as not optional. An
                        // empty optional field passes, while a non-empty one must still satisfy
                        // length and regex.
                        if ("true".equalsIgnoreCase(billAvenueObjects.get(i).getIsOptional())) {
                            if (dynamicEditText.getText().toString() != null && dynamicEditText.getText().toString().length() > 0) {
                                if (dynamicEditText.getText().toString().length() < minLength || dynamicEditText.getText().toString().length() > maxLength) {
                                    dynamicTIL.setError("Please enter valid " + billAvenueObjects.get(i).getParamName());
                                    dynamicEditText.requestFocus();
                                    // break stops at the first invalid field. Later fields are
                                    // left unchecked and allDynamicDataValid stays false.
                                    break;
                                } else if (!isRegexMatched(billAvenueObjects.get(i).getRegEx(), dynamicEditText.getText().toString())) {
                                    dynamicTIL.setError("Please enter valid " + billAvenueObjects.get(i).getParamName());
                                    dynamicEditText.requestFocus();
                                    break;
                                } else {
                                    dynamicTIL.setErrorEnabled(false);
                                }
                            } else {
                                dynamicTIL.setErrorEnabled(false);
                            }
                        } else {
                            // A required field is checked in order: empty ("Please enter"), then
                            // length bounds, then regex (both "Please enter valid").
                            if (dynamicEditText.getText().toString().isEmpty()) {
                                dynamicTIL.setError("Please enter " + billAvenueObjects.get(i).getParamName());
                                dynamicEditText.requestFocus();
                                break;
                            } else if (dynamicEditText.getText().toString().length() < minLength || dynamicEditText.getText().toString().length() > maxLength) {
                                dynamicTIL.setError("Please enter valid " + billAvenueObjects.get(i).getParamName());
                                dynamicEditText.requestFocus();
                                break;
                            } else if (!isRegexMatched(billAvenueObjects.get(i).getRegEx(), dynamicEditText.getText().toString())) {
                                dynamicTIL.setError("Please enter valid " + billAvenueObjects.get(i).getParamName());
                                dynamicEditText.requestFocus();
                                break;
                            } else {
                                dynamicTIL.setErrorEnabled(false);
                            }
                        }

                        // Runs only when the current field passed. With three fields, reaching i
                        // == 2 means all three are valid. For direct pay the amount must also pass
                        // here.
                        if (i == billAvenueObjects.size() - 1) {
                            if (billFetchEnabled) {
                                allDynamicDataValid = true;
                            } else {
                                if (validateAmount()) {
                                    allDynamicDataValid = true;
                                }
                            }
                        }
                    }

                    if (allDynamicDataValid) {
                        StringBuilder parametersStringBuilder = new StringBuilder();
                        StringBuilder values = new StringBuilder();
                        String parametersString = "";
                        String valuesString = "";

                        for (int i = 0; i < billAvenueObjects.size(); i++) {
                            CustomTextInputLayout dynamicTIL = findViewById(i);
                            CustomEditTextPaste dynamicEditText = findViewById(100 + i);

                            // The first field's text becomes the account number. Names are wrapped
                            // in quotes as they are, while values go through JSONObject.quote,
                            // which escapes quotes and control characters.
                            if (i == 0) {
                                accountNumber = dynamicEditText.getText().toString();
                                parametersStringBuilder.append("\"" + billAvenueObjects.get(i).getParamName() + "\"");

                                values.append(JSONObject.quote(dynamicEditText.getText().toString()));
                            } else {
                                parametersStringBuilder.append(",");
                                parametersStringBuilder.append("\"" + billAvenueObjects.get(i).getParamName() + "\"");

                                values.append(",");
                                values.append(JSONObject.quote(dynamicEditText.getText().toString()));
                            }
                        }

                        // For example, names "A","B" and values 12 and x give parametersString
                        // ["A","B"] and valuesString ["12","x"].
                        parametersString = "[" + parametersStringBuilder + "]";
                        valuesString = "[" + values + "]";

                        String tagsListEncoded = "";
                        try {
                            // A fixed XML body, Base64-encoded. Android's DEFAULT flag ends the
                            // output with a newline. The result travels as the payment's
                            // Optional5.
                            String xmlInputPlainText = "<amountTags></amountTags>";
                            tagsListEncoded = Base64.encodeToString(xmlInputPlainText.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                        } catch (Exception e) {

                        }

                        // The last argument false makes a later redirect take the spKey and biller
                        // name from serviceProviderDetails.
                        if (billFetchEnabled) {
                            startBillFetch(BillAvenueGasScreenTwo.this, parametersString, valuesString, "true", serviceProviderDetails.getValue(), false);
                        } else {
                            // Passes "true" for Optional3 and the provider value as SpKey. The
                            // final false is the sendEmailOnSuccess argument, which
                            // checkBalanceTPINAndMakePayment does not read; the email is sent from
                            // the response listener.
                            runBalanceCheck(BillAvenueGasScreenTwo.this, parametersString, valuesString, "true", serviceProviderDetails.getValue(), false, tagsListEncoded, false);
                        }
                    }
                } else {
                    // The repeat path validates only the amount and reuses the stored Optional1,
                    // Optional2, Optional5 and service provider values.
                    if (validateAmount()) {
                        runBalanceCheck(BillAvenueGasScreenTwo.this, rechargeTransaction.getIPOptional1(), rechargeTransaction.getIPOptional2(), "true", rechargeTransaction.getServiceProvider(), false, rechargeTransaction.getIPOptional5(), false);
                    }
                }
            }
        });

    }

    /**
     * Builds one edit text inside its own input layout and appends it to the dynamic container.
     * The input is numeric when the data type equals "NUMERIC" ignoring case, and text otherwise.
     * Minimum length and regex are not applied here; the click handler checks them.
     */
    private void createDynamicTextILAndAddToLL(String hint, int id, int editableViewId, String editableViewDataType, int minLength, int maxLength, String regex, String editableIsOptional) {
        LinearLayout.LayoutParams dyTILMLLParams;
        CustomEditTextPaste dymEditText;
        CustomTextInputLayout dymTextInputLayout;

        dymEditText = new CustomEditTextPaste(this);
        dymTextInputLayout = new CustomTextInputLayout(this);

        dyTILMLLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dymEditText.setLayoutParams(dyTILMLLParams);
        dymEditText.setTextSize(16);
        dymEditText.setId(editableViewId);
        if (editableViewDataType.equalsIgnoreCase("NUMERIC")) {
            dymEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            dymEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // LengthFilter caps typed and pasted text at maxLength characters, for example 25 under
        // the default.
        if (maxLength > 0) {
            dymEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        dymEditText.setTextColor(getResources().getColor(R.color.black));

        // Only a flag equal to "true" ignoring case adds the " (Optional)" suffix. The same test
        // decides optional handling in the click handler.
        if (editableIsOptional != null && editableIsOptional.equalsIgnoreCase("true")) {
            dymTextInputLayout.setHint(hint + " (Optional)");
        } else {
            dymTextInputLayout.setHint(hint);
        }
        dymTextInputLayout.setHintTextAppearance(R.style.Widget_AppCompat_ActionBar);
        // The edit text is nested in its layout before the layout is added to the container.
        dymTextInputLayout.addView(dymEditText, dyTILMLLParams);
        dymEditText.addTextChangedListener(new ErrorClearingTextWatcher(dymEditText, dymTextInputLayout));
        addTextInputLayoutToLinearLayout(dymTextInputLayout, id);
    }

    /**
     * Assigns the layout's id and appends it, so fields appear in the order the loop creates them.
     * That order is also the order of the parameter list.
     */
    public void addTextInputLayoutToLinearLayout(CustomTextInputLayout textInputLayout, int id) {
        // Define the layout parameters for the TextInputLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        textInputLayout.setLayoutParams(layoutParams);

        // Add the TextInputLayout to the dynamic LinearLayout.
        textInputLayout.setId(id);
        dynamicLayout.addView(textInputLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, mirroring view_resumed, which runs after
        // super.onResume.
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
        // The same dismissal as in onPause runs again on stop.
        view_stopped(this);
        if (sa != null) {
            sa.dismiss();
        }
    }

    /**
     * The amount is accepted when it is between 1 and 9999 inclusive. Empty or non-numeric text
     * fails in parsing and shows the enter-amount error.
     */
    public boolean validateAmount() {
        double amount = 0;
        String amountString = pop.getEditTextValue(amountEditText);
        try {
            // Parsing comes first, so non-numeric text returns with the enter-amount error before
            // the range check.
            amount = Double.parseDouble(amountString);
        } catch (NumberFormatException e) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }

        if (pop.getEditTextValue(amountEditText).isEmpty()) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        } else if (amount < 1 || amount > 9999) {
            amountInputLayout.setError(getAppropriateLangText("minMaxAmount", "1", "9999"));
            amountEditText.requestFocus();
            return false;
        } else {
            amountInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    private void hideBrowsePlansBtnAndAdjustViews() {
        // Browse plans and its separator are hidden on every direct-pay path.
        browsePlansButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);

        // These new params replace the XML ones. With WRAP_CONTENT width and weight 5, the parent
        // LinearLayout hands spare width to the amount input.
        LinearLayout.LayoutParams amountLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                5.0f // Weight for the amount input
        );
        amountInputLayout.setLayoutParams(amountLayoutParams);
    }

    /**
     * Static entry point that forwards to the instance method. The anonymous listeners call it
     * with the activity passed explicitly.
     */
    static void runBalanceCheck(BillAvenueGasScreenTwo instance, String optional1, String optional2, String optional3, String optional4, Boolean isBillFetch, String networkTags, Boolean sendEmailOnSuccess) {
        instance.checkBalanceTPINAndMakePayment(optional1, optional2, optional3, optional4, isBillFetch, networkTags, sendEmailOnSuccess);
    }

    /**
     * Decides whether a payment can proceed and how it is confirmed. A shortfall shows the top-up
     * dialog; otherwise either a TPIN prompt or a yes/no dialog leads to startQuickPay.
     */
    private void checkBalanceTPINAndMakePayment(String optional1, String optional2, String optional3, String optional4, Boolean isBillFetch, String networkTags, Boolean sendEmailOnSuccess) {
        Double currentBalance = gv.getBalance();
        String paidAmountStr = pop.getEditTextValue(amountEditText);
        // Parsing here relies on validateAmount having passed, which both click paths ensure
        // before calling runBalanceCheck.
        Double paidAmount = Double.parseDouble(paidAmountStr);

        if (!(paidAmount <= currentBalance)) {
            // The shortfall is rounded up to whole rupees. For example, amount 150.50 against
            // balance 100 gives 51.
            int additionalAmount = (int) Math.ceil(paidAmount - currentBalance);
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getTopUpDetails(), additionalAmount);
        } else {
            double tpinLimit;
            try {
                // An unparsable limit becomes 0, so any positive amount exceeds it when TPIN is
                // active.
                tpinLimit = Double.parseDouble(gv.getTpinLimit());
            } catch (NumberFormatException e) {
                tpinLimit = 0;
            }

            // All three conditions must hold. With limit 500, amount 750 prompts for TPIN, while
            // amount 400 shows the plain confirmation.
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && paidAmount > tpinLimit) {
                final androidx.appcompat.app.AlertDialog dialog = getTPINFromUser(this, "Payable Amount: ₹" + paidAmountStr);
                // The confirm and cancel listeners are set on the inherited TPIN buttons after the
                // dialog is built and before dialog.show().
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Exactly four characters are required. Anything else shows an error and
                        // leaves the dialog open for another try.
                        if (pop.getInputValue(et_tpin_utility_confirmTpin).length() == 4) {
                            dialog.dismiss();
                            String enteredTPIN = pop.getInputValue(et_tpin_utility_confirmTpin);
                            startQuickPay(BillAvenueGasScreenTwo.this, optional1, optional2, optional3, optional4, isBillFetch, networkTags, enteredTPIN);
                        } else {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                            return;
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
                // No TPIN is needed here. After confirmation the payment goes out with an empty
                // TPIN string.
                new SweetAlertDialog(BillAvenueGasScreenTwo.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getAppropriateLangText("areYouSure"))
                        .setContentText("Payable Amount: ₹" + paidAmountStr)
                        .setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("yesDoIt")).showCancelButton(true)
                        .setCancelClickListener(null).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                startQuickPay(BillAvenueGasScreenTwo.this, optional1, optional2, optional3, optional4, isBillFetch, networkTags, "");
                            }
                        }).show();
            }
        }
    }

    /**
     * Static entry point used from the dialog listeners to reach the instance request builder.
     */
    static void startQuickPay(BillAvenueGasScreenTwo instance, String optional1, String optional2, String optional3, String optional4, Boolean isBillFetch, String networkTags, String tpin) {
        instance.createBA_QuickPayRequest(optional1, optional2, optional3, optional4, isBillFetch, networkTags, tpin);
    }

    /**
     * Builds and sends the payment request. The third argument goes into Optional3 (callers pass
     * "true"), networkTags into Optional5 and tpin into TPIN. SpKey comes from optional4.
     */
    private void createBA_QuickPayRequest(String ipOptional1, String ipOptional2, String isBillFetch, String optional4, Boolean fetchBill, String networkTags, String tpin) {
        // The document is obtained first. Every element below is created from it and appended to
        // TA in this fixed order.
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element SessionID = doc.createElement("Session_Id");
        SessionID.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionID);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        Element OrderId = doc.createElement("Order_Id");
        // A new order id is generated for each request.
        OrderId.appendChild(doc.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(OrderId);

        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(tpin));
        TA.appendChild(TPIN);

        Element RequestType = doc.createElement("RequestType");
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


        Element AccountNum = doc.createElement("Account_num");
        AccountNum.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(AccountNum);

        Element SpKey = doc.createElement("SpKey");
        SpKey.appendChild(doc.createTextNode(optional4));
        TA.appendChild(SpKey);

        Element Amount = doc.createElement("Amount");
        // The amount is read from the field again at send time, which is the same text already
        // validated and shown in the confirmation.
        Amount.appendChild(doc.createTextNode(pop.getEditTextValue(amountEditText)));
        TA.appendChild(Amount);

        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = doc.createElement("Optional1");
        Optional1.appendChild(doc.createTextNode(ipOptional1));
        TA.appendChild(Optional1);

        Element Optional2 = doc.createElement("Optional2");
        Optional2.appendChild(doc.createTextNode(ipOptional2));
        TA.appendChild(Optional2);

        Element Optional3 = doc.createElement("Optional3");
        Optional3.appendChild(doc.createTextNode(isBillFetch));
        TA.appendChild(Optional3);

        Element Optional4 = doc.createElement("Optional4");
        Optional4.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional4);

        Element Optional5 = doc.createElement("Optional5");
        Optional5.appendChild(doc.createTextNode(networkTags));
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


        // The plain request is built first and then passed through formFinalRequest. Both forms
        // are handed to VolleyCallBackRequest.
        String simpleRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(simpleRequest);

        new VolleyCallBackRequest(finalRequest, simpleRequest, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String displayMessage = jsonObject.getString("Message");
                    // processType 0 triggers the email receipt and then redirects to the first
                    // gas screen. Any other value shows the server's Message. A response without
                    // Message falls into the catch and shows the generic error.
                    if (processType == 0) {
                        sendEmailReceipt(BillAvenueGasScreenTwo.this, jsonObject, displayMessage);
                        pop.showSuccessDialogAndRedirect(BillAvenueGasScreenTwo.this, getAppropriateLangText("success"), displayMessage, BillAvenueGasScreenOne.class, false);
                    } else {
                        pop.showErrorDialog(BillAvenueGasScreenTwo.this, getAppropriateLangText("oops"), displayMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueGasScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }


    static void startBillFetch(BillAvenueGasScreenTwo instance, String optional1, String optional2, String optional3, String optional4, Boolean isBillFetch) {
        instance.createBA_BillFetchRequest(optional1, optional2, optional3, optional4, isBillFetch);
    }

    /**
     * Builds the bill-fetch request. Its shape matches the payment, but the request type differs
     * and TPIN, Amount and Optional5 are empty. spKey goes into SpKey.
     */
    private void createBA_BillFetchRequest(String ipOptional1, String ipOptional2, String isBillFetch, String spKey, Boolean fetchBill) {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element SessionID = doc.createElement("Session_Id");
        SessionID.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(SessionID);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        Element OrderId = doc.createElement("Order_Id");
        OrderId.appendChild(doc.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(OrderId);

        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode(""));
        TA.appendChild(TPIN);

        Element RequestType = doc.createElement("RequestType");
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


        Element AccountNum = doc.createElement("Account_num");
        AccountNum.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(AccountNum);

        Element SpKey = doc.createElement("SpKey");
        SpKey.appendChild(doc.createTextNode(spKey));
        TA.appendChild(SpKey);


        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode(""));
        TA.appendChild(Amount);

        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = doc.createElement("Optional1");
        Optional1.appendChild(doc.createTextNode(ipOptional1));
        TA.appendChild(Optional1);

        Element Optional2 = doc.createElement("Optional2");
        Optional2.appendChild(doc.createTextNode(ipOptional2));
        TA.appendChild(Optional2);

        Element Optional3 = doc.createElement("Optional3");
        Optional3.appendChild(doc.createTextNode(isBillFetch));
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


        String simpleRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(simpleRequest);

        new VolleyCallBackRequest(finalRequest, simpleRequest, this).setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response without Message throws here and lands in the catch, which shows
                    // the service-unavailable error.
                    String displayMessage = jsonObject.getString("Message");
                    if (processType == 0) {
                        // On processType 0 the raw response and both Optional strings go to screen
                        // three. fetchBill decides where its spKey and biller name come from.
                        openBillInfoScreen(BillAvenueGasScreenTwo.this, response, ipOptional1, ipOptional2, fetchBill);
                    } else {
                        pop.showErrorDialog(BillAvenueGasScreenTwo.this, getAppropriateLangText("oops"), displayMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueGasScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * A null, empty or whitespace-only regex accepts any input. Otherwise String.matches needs the
     * whole text to match, so a pattern of exactly ten digits rejects "12345".
     */
    private boolean isRegexMatched(String regex, String inputString) {
        if (regex != null && !regex.equalsIgnoreCase("") && regex.trim().length() != 0) {
            return inputString.matches(regex);
        } else {
            return true;
        }
    }

    /**
     * Static wrapper around isRegexMatched that takes the activity as its first argument.
     */
    static boolean matchesRegex(BillAvenueGasScreenTwo instance, String regex, String dynamicEditText) {
        return instance.isRegexMatched(regex, dynamicEditText);
    }

    /**
     * Static wrapper used from the fetch response listener to start screen three.
     */
    static void openBillInfoScreen(BillAvenueGasScreenTwo instance, String result, String ipOptional1, String ipOptional2, Boolean fetchBill) {
        instance.redirectToBillInfoScreen(result, ipOptional1, ipOptional2, fetchBill);
    }

    private void redirectToBillInfoScreen(String result, String ipOptional1, String ipOptional2, Boolean fetchBill) {
        // fetchBill is true only for the automatic fetch on the repeat path, which uses serviceKey
        // and serviceValue. Otherwise the provider details are read, and they are null on the
        // repeat path, so the flag must match the entry path.
        Intent intent = new Intent(BillAvenueGasScreenTwo.this, BillAvenueGasScreenThree.class);
        intent.putExtra("responseData", result);
        intent.putExtra("optional1", ipOptional1);
        intent.putExtra("optional2", ipOptional2);
        if (fetchBill) {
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

    static void sendEmailReceipt(BillAvenueGasScreenTwo instance, JSONObject jsonObject, String status) {
        instance.formEmailAPIRequestAndSendToSwitch(jsonObject, status);
    }

    /**
     * Builds the receipt text from the payment response. Each field is read in its own try, and
     * JSONObject.getString throws for an absent key, so a missing field becomes an empty string
     * instead of stopping the email.
     */
    private void formEmailAPIRequestAndSendToSwitch(JSONObject resultJSONObject, String status) {
        String serviceCategory = "Gas Payment";
        String responseReason = "";
        try {
            if (resultJSONObject.getString("responseReason") != null) {
                responseReason = resultJSONObject.getString("responseReason");
            }
        } catch (Exception e) {
            responseReason = "";
        }

        String transactionId = "";
        try {
            if (resultJSONObject.getString("txnRefId") != null) {
                transactionId = resultJSONObject.getString("txnRefId");
            }
        } catch (Exception e) {
            transactionId = "";
        }

        String approvalRefNumber = "";
        try {
            if (resultJSONObject.getString("approvalRefNumber") != null) {
                approvalRefNumber = resultJSONObject.getString("approvalRefNumber");
            }
        } catch (Exception e) {
            approvalRefNumber = "";
        }


        String txnRespType = "";
        try {
            if (resultJSONObject.getString("txnRespType") != null) {
                txnRespType = resultJSONObject.getString("txnRespType");
            }
        } catch (Exception e) {

        }

        String CustConvFee = "";
        try {
            if (resultJSONObject.getString("CustConvFee") != null) {
                CustConvFee = resultJSONObject.getString("CustConvFee");
            }
        } catch (Exception e) {
            CustConvFee = "";
        }

        String RespAmount = "";
        try {
            if (resultJSONObject.getString("RespAmount") != null) {
                RespAmount = resultJSONObject.getString("RespAmount");
            }
        } catch (Exception e) {
            RespAmount = "";
        }

        String RespBillDate = "";
        try {
            if (resultJSONObject.getString("RespBillDate") != null) {
                RespBillDate = resultJSONObject.getString("RespBillDate");
            }
        } catch (Exception e) {
            RespBillDate = "";
        }

        String RespBillNumber = "";
        try {
            if (resultJSONObject.getString("RespBillNumber") != null) {
                RespBillNumber = resultJSONObject.getString("RespBillNumber");
            }
        } catch (Exception e) {
            RespBillNumber = "";
        }

        String RespBillPeriod = "";
        try {
            if (resultJSONObject.getString("RespBillPeriod") != null) {
                RespBillPeriod = resultJSONObject.getString("RespBillPeriod");
            }
        } catch (Exception e) {
            RespBillPeriod = "";
        }

        String RespCustomerName = "";
        try {
            if (resultJSONObject.getString("RespCustomerName") != null) {
                RespCustomerName = resultJSONObject.getString("RespCustomerName");
            }
        } catch (Exception e) {
            RespCustomerName = "";
        }

        String RespDueDate = "";
        try {
            if (resultJSONObject.getString("RespDueDate") != null) {
                RespDueDate = resultJSONObject.getString("RespDueDate");
            }
        } catch (Exception e) {
            RespDueDate = "";
        }

        String SMSTemplate = "";
        try {
            if (resultJSONObject.getString("SMSTemplate") != null) {
                SMSTemplate = resultJSONObject.getString("SMSTemplate");
            }
        } catch (Exception e) {
            SMSTemplate = "";
        }

        // The response's OrderId is what goes into the userId argument of the send call.
        String userId = "";
        try {
            if (resultJSONObject.getString("OrderId") != null) {
                userId = resultJSONObject.getString("OrderId");
            }
        } catch (Exception e) {
            userId = "";
        }

        // The subject joins the app name, the transactionDetailsOf text and the biller name.
        String emailSubject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerName;

        Date currentDate = new Date();

        // Uses the device's default locale and the time the receipt is built, not a time taken
        // from the response.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateString = df.format(currentDate);

        // Format the email template with the extracted values
        String emailTemplate = "Service Category :" + serviceCategory + "|$|"
                + "Transaction ID :" + transactionId + "|$|"
                + "Biller ID :" + billerId + "|$|"

                + "Biller Name :" + billerName + "|$|"
                + "Customer Name:" + RespCustomerName + "|$|"
                + "Customer Number :" + gv.getMobileNumber() + "|$|"

                + "Bill Date:" + RespBillDate + "|$|"
                + "Bill Period:" + RespBillPeriod + "|$|"
                + "Bill Number:" + RespBillNumber + "|$|"

                + "Due Date:" + RespDueDate + "|$|"
                + "Bill Amount:" + RespAmount + "|$|"

                + "CCF + Tax(es):" + CustConvFee + "|$|"

                + "Total Amount:" + RespAmount + "|$|"

                + "Transaction Date and Time:" + dateString + "|$|"

                + "Initiating Channel:Agent" + "|$|"
                + "Payment Mode:Wallet" + "|$|"
                + "Approval Number:" + approvalRefNumber + "|$|"
                + "Transaction Status:" + responseReason;

        // The template is label:value pairs joined by "|$|", for example "Service Category :Gas
        // Payment|$|Transaction ID :…", ending with the status and no trailing separator.
        // RespAmount fills both Bill Amount and Total Amount. Base64 DEFAULT encoding may insert
        // line breaks into the result.
        String base64FinalString = Base64.encodeToString(emailTemplate.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        // status is the Message shown to the user, passed on with the encoded body and the
        // subject.
        callBalanceAndSendEmailToUser(userId, serviceCategory, status, base64FinalString, emailSubject);
    }
}
