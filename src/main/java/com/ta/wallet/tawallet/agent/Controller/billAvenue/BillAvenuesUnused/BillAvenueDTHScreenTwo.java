/*
 * Runs the second step of a DTH bill payment. It builds one input field per biller parameter
 * listed in the service provider's BBPS JSON, checks what the user types, and then takes one of
 * two paths. On the first path it sends a bill-fetch request and opens BillAvenueDTHScreenThree
 * with the response. On the second it checks the wallet balance, asks for a TPIN or a
 * confirmation, and sends a payment request. A repeat payment skips the dynamic fields and reuses
 * the stored Optional values of the earlier transaction. findViews reads both intent extras, which
 * activityLoaded needs, so findViews has to run first.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BillAvenueDTHScreenTwo extends AgentBaseActivity {

    private LinearLayout dynamicLayout, amountLayout, additionalLayout;
    private CustomAppCompatButton proceedButton, browsePlansButton;
    /**
     * Parameter descriptors parsed from the BBPS data. Entry j owns the dynamic layout with view
     * id j and the edit text with view id j + 100. The field stays null on the repeat path, and
     * the click handler uses that null to tell the paths apart.
     */
    ArrayList<BillAvenueObject> billObjects;
    private View verticalLine;
    CustomTextInputLayout amountInputLayout;
    CustomEditTextPaste amountEditText;
    private LinearLayout rechPageButtons;
    private TextView payModeTitle, payModeValue, payChannelTitle, payChannelValue;
    /**
     * Both extras are read in findViews. If both are present, activityLoaded takes only the
     * serviceProvider path and ignores repeatTransaction.
     */
    ServiceProviderDetails serviceProvider = null;
    RechargeTransactions repeatTransaction = null;

    /**
     * billFetchEnabled chooses between sending a bill fetch and paying directly. fromRepeat is set
     * only on a repeat payment without bill fetch, and it sends the click straight to amount
     * validation.
     */
    Boolean billFetchEnabled = false, fromRepeat = false;
    /**
     * serviceKey and serviceName are filled only on the repeat path. accountNumber is set on
     * submit from the first dynamic field, so both requests send an empty account number until
     * then. billerName and billerId feed the receipt text.
     */
    String serviceKey = "", serviceName = "", accountNumber = "", billerName = "", billerId = "";

    @Override
    public int getView() {
        // findViews looks up every view id it uses in this layout.
        return R.layout.ba_postpaidscreen2;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("dth");
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {
        // validateAmount later limits the value to the range 1 to 9999. This input type and filter
        // only shape what can be typed.
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEditText.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(5, 2)});
        amountEditText.addTextChangedListener(new ErrorClearingTextWatcher(amountEditText, amountInputLayout));

        // The provider path configures the screen from the biller data and builds the fields, but
        // sends nothing until the button is pressed.
        if (serviceProvider != null) {
            String bbpsData = serviceProvider.getBBPSData();
            billFetchEnabled = serviceProvider.getBillFetchEnabled();
            billerName = serviceProvider.getText();
            billerId = serviceProvider.getValue();

            // With bill fetch, no amount is asked for on this screen, and the button label changes
            // to the fetch text.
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
            // If bbpsData does not parse, the field list is left empty and an error is shown to the user.
            try {
                // Parsing into a JSONArray first makes anything that is not a JSON array throw
                // into the catch below before Gson sees it.
                JSONArray jsonArray = new JSONArray(bbpsData);
                Type getPlansListType = new TypeToken<ArrayList<BillAvenueObject>>() {
                }.getType();
                billObjects = new Gson().fromJson(jsonArray.toString(), getPlansListType);

                // The limits are derived per descriptor. An unparsable minimum becomes 0, and a
                // maximum of 0 or an unparsable one becomes 25. Example: min "4" and max "0" give
                // 4 and 25; min "" and max "12" give 0 and 12.
                for (int j = 0; j < billObjects.size(); j++) {
                    int minLength = 0, maxLength = 25;
                    try {
                        minLength = Integer.parseInt(billObjects.get(j).getMinLength());
                    } catch (Exception e) {
                        minLength = 0;
                    }
                    try {
                        int value = Integer.parseInt(billObjects.get(j).getMaxLength());
                        maxLength = value == 0 ? 25 : value;
                    } catch (Exception e) {
                        maxLength = 25;
                    }
                    // For descriptor index 2, the layout gets id 2 and its edit text gets id 102.
                    // These are the ids the click handler later looks up.
                    createDynamicTextILAndAddToLL("Enter " + billObjects.get(j).getParamName(), j, j + 100, billObjects.get(j).getDataType(), minLength, maxLength, billObjects.get(j).getRegEx(), billObjects.get(j).getIsOptional());
                }
            } catch (Exception e) {
                // An empty list makes the click handler's loops run zero times. validationFlag
                // then stays false, so pressing the button sends nothing.
                billObjects = new ArrayList<>();
                pop.showErrorDialog(BillAvenueDTHScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else if (repeatTransaction != null) {
            billFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled", false);
            serviceKey = getIntent().getStringExtra("serviceKey");
            serviceName = getIntent().getStringExtra("serviceValue");
            billerName = serviceName;
            billerId = serviceKey;
            if (billFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                // The fetch starts at once with the stored Optional1 and Optional2. billObjects
                // stays null, so a later button press repeats this fetch.
                proceedButton.setText("Fetching Bill...");
                createBA_BillFetchRequest(repeatTransaction.getIPOptional1(), repeatTransaction.getIPOptional2(), "true", repeatTransaction.getServiceProvider(), true);
            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                hideBrowsePlansBtnAndAdjustViews();
                // The amount is prefilled from the earlier transaction. fromRepeat makes the click
                // handler validate only this amount.
                amountEditText.setText(formater.format(repeatTransaction.getAmount()));
                fromRepeat = true;
            }
        } else {
            // With neither extra present, the screen closes and shows a toast.
            finish();
            showToast("Something went wrong..Please try later");
        }

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.hideKeyboard(BillAvenueDTHScreenTwo.this, v);
                // This flag becomes true only at the last index, after every earlier field has
                // passed. Any break leaves it false, and then no request is built.
                Boolean validationFlag = false;
                // billObjects is only filled in the serviceProvider path of activityLoaded. A
                // repeat payment must therefore take this branch or the bill fetch retry below,
                // and never reach the per-field loop. It sends the stored Optional1, Optional2 and Optional5 values of the
                // earlier transaction instead of values read from dynamic fields.
                if (fromRepeat) {
                    if (!validateAmount()) {
                        return;
                    } else {
                        // validationFlag is still false here, so it is passed as false for both
                        // isBillFetchEnabled and isRepeat. Optional5 of the earlier transaction is
                        // reused as amountTags.
                        checkBalanceTPINAndMakePayment(repeatTransaction.getIPOptional1(), repeatTransaction.getIPOptional2(), "true", repeatTransaction.getServiceProvider(), validationFlag, repeatTransaction.getIPOptional5(), validationFlag);
                    }
                } else if (billObjects == null && repeatTransaction != null) {
                    createBA_BillFetchRequest(repeatTransaction.getIPOptional1(), repeatTransaction.getIPOptional2(), "true", repeatTransaction.getServiceProvider(), true);
                } else {
                    for (int i = 0; i < billObjects.size(); i++) {
                        // These ids were assigned in createDynamicTextILAndAddToLL: i for the
                        // layout and i + 100 for its edit text.
                        final CustomTextInputLayout textInputLayout = findViewById(i);
                        final CustomEditTextPaste ev_inputBox = findViewById(i + 100);
                        // The limits are recomputed with the same defaults used when the fields
                        // were built, so the check matches the length filter on each field.
                        int minLength = 0, maxLength = 25;
                        try {
                            minLength = Integer.parseInt(billObjects.get(i).getMinLength());
                        } catch (Exception e) {

                        }
                        try {
                            int value = Integer.parseInt(billObjects.get(i).getMaxLength());
                            maxLength = value == 0 ? 25 : value;
                        } catch (Exception e) {
                            maxLength = 25;
                        }
                        // An optional field may be left empty. If it is filled, it must pass the
                        // same length and regex checks as a required field.
                        if ("true".equalsIgnoreCase(billObjects.get(i).getIsOptional())) {
                            if (ev_inputBox.getText().toString() == null || ev_inputBox.getText().toString().length() <= 0) {
                                textInputLayout.setErrorEnabled(false);
                            } else if (ev_inputBox.getText().toString().length() < minLength || ev_inputBox.getText().toString().length() > maxLength) {
                                textInputLayout.setError("Please enter valid " + billObjects.get(i).getParamName());
                                ev_inputBox.requestFocus();
                                // break stops at the first invalid field, so only that field gets
                                // focus and an error. Fields after it keep their previous error
                                // state.
                                break;
                            } else if (!isRegexMatched(billObjects.get(i).getRegEx(), ev_inputBox.getText().toString())) {
                                textInputLayout.setError("Please enter valid " + billObjects.get(i).getParamName());
                                ev_inputBox.requestFocus();
                                break;
                            } else {
                                textInputLayout.setErrorEnabled(false);
                            }
                        } else {
                            // A required field fails in order: first when empty, then when its
                            // length is outside min to max, then on a regex mismatch. Example:
                            // with min 10 and max 10, "12345" gets the "valid" error.
                            if (ev_inputBox.getText().toString().isEmpty()) {
                                textInputLayout.setError("Please enter " + billObjects.get(i).getParamName());
                                ev_inputBox.requestFocus();
                                break;
                            } else if (ev_inputBox.getText().toString().length() < minLength || ev_inputBox.getText().toString().length() > maxLength) {
                                textInputLayout.setError("Please enter valid " + billObjects.get(i).getParamName());
                                ev_inputBox.requestFocus();
                                break;
                            } else if (!isRegexMatched(billObjects.get(i).getRegEx(), ev_inputBox.getText().toString())) {
                                textInputLayout.setError("Please enter valid " + billObjects.get(i).getParamName());
                                ev_inputBox.requestFocus();
                                break;
                            } else {
                                textInputLayout.setErrorEnabled(false);
                            }
                        }
                        // This point is reached only when the last field has passed, because each
                        // failure breaks out first. Example: with two fields where field 0 fails,
                        // the loop breaks at i = 0 and nothing is sent.
                        if (i == billObjects.size() - 1) {
                            if (billFetchEnabled) validationFlag = true;
                            else if (validateAmount()) {
                                validationFlag = true;
                            } else {
                                return;
                            }
                        }
                    }
                    if (validationFlag) {
                        // Two JSON-array strings are built in matching order. Names are wrapped in
                        // plain quotes, and values go through JSONObject.quote, which escapes
                        // them. Example: fields "Subscriber Id" and "Mobile" with values 123 and
                        // 98 give ["Subscriber Id","Mobile"] and ["123","98"].
                        StringBuilder inputName = new StringBuilder(), inputValue = new StringBuilder();
                        for (int j = 0; j < billObjects.size(); j++) {
                            final CustomTextInputLayout textInputLayout = findViewById(j);
                            final CustomEditTextPaste ev_inputBox = findViewById(j + 100);
                            if (j == 0) {
                                // The first field's value is taken as the account number sent in
                                // Account_num and passed on to the bill info screen.
                                accountNumber = ev_inputBox.getText().toString();
                                inputName.append("\"" + billObjects.get(j).getParamName() + "\"");
                                inputValue.append(JSONObject.quote(ev_inputBox.getText().toString()));
                            } else {
                                inputName.append(",");
                                inputName.append("\"" + billObjects.get(j).getParamName() + "\"");
                                inputValue.append(",");
                                inputValue.append(JSONObject.quote(ev_inputBox.getText().toString()));
                            }
                        }
                        String inputNames = "[" + inputName + "]";
                        String inputValues = "[" + inputValue + "]";

                        String amountTags = "";
                        try {
                            // Base64.DEFAULT wraps lines and adds a trailing newline. If encoding
                            // fails, amountTags stays an empty string.
                            amountTags = Base64.encodeToString(("<amountTags></amountTags>").getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                        } catch (Exception e) {

                        }
                        // serviceProvider is non-null here, because billObjects is non-null only
                        // after the provider path of activityLoaded. The fetch passes false, so
                        // redirectToBillInfoScreen reads the key and name from serviceProvider.
                        if (billFetchEnabled)
                            createBA_BillFetchRequest(inputNames, inputValues, "true", serviceProvider.getValue(), false);
                        else
                            checkBalanceTPINAndMakePayment(inputNames, inputValues, "true", serviceProvider.getValue(), false, amountTags, false);
                    }
                }
            }
        });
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
        rechPageButtons = findViewById(R.id.llrechPageButtons);
        proceedButton = findViewById(R.id.btnRechProceed);
        browsePlansButton = findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        amountInputLayout = findViewById(R.id.input_layout_rechAmount);
        amountEditText = findViewById(R.id.rechAmount);

        // getParcelableExtra returns null for a missing key, which is how activityLoaded picks its
        // path.
        if (getIntent() != null) {
            serviceProvider = getIntent().getParcelableExtra("ServiceProviderDetails");
            repeatTransaction = getIntent().getParcelableExtra("isFromRepeat");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
     * The id set here is what findViewById(i) in the click handler finds. It has to match the
     * descriptor index.
     */
    public void addTextInputLayoutToLinearLayout(CustomTextInputLayout textInputLayout, int jj) {
        LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textInputLayout.setLayoutParams(rParams);
        textInputLayout.setId(jj);
        dynamicLayout.addView(textInputLayout);
    }

    /**
     * Builds one edit text with the given id inside a new text input layout. Input type "NUMERIC"
     * (in any case) gives a number-only keyboard, and any other value gives plain text. minLength
     * and regEx are checked at submit time, not while typing.
     */
    private void createDynamicTextILAndAddToLL(String this_hint, int jj, int id, String inputtype, int minLength, int maxLength, String regEx, String isOptional) {

        //-- EditText --
        final CustomEditTextPaste dynamicEditTxtBox = new CustomEditTextPaste(this);
        final CustomTextInputLayout dynamicTIL = new CustomTextInputLayout(this);
        LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dynamicEditTxtBox.setLayoutParams(rParams);
        dynamicEditTxtBox.setTextSize(16);
        dynamicEditTxtBox.setId(id);
        if (inputtype.equalsIgnoreCase("NUMERIC"))
            dynamicEditTxtBox.setInputType(InputType.TYPE_CLASS_NUMBER);
        else
            dynamicEditTxtBox.setInputType(InputType.TYPE_CLASS_TEXT);

        // A length filter is added only for a positive maximum. A negative value parsed from the
        // descriptor, such as -3, is not 0, so it reaches here and no filter is added.
        if (maxLength > 0)
            dynamicEditTxtBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        dynamicEditTxtBox.setTextColor(getResources().getColor(R.color.black));
        // Optional fields get " (Optional)" appended to the hint, matching the optional branch of
        // the submit check.
        if (isOptional != null && isOptional.equalsIgnoreCase("true"))
            dynamicTIL.setHint(this_hint + " (Optional)");
        else
            dynamicTIL.setHint(this_hint);
        dynamicTIL.setHintTextAppearance(R.style.Widget_AppCompat_ActionBar);
        dynamicTIL.addView(dynamicEditTxtBox, rParams);
        dynamicEditTxtBox.addTextChangedListener(new ErrorClearingTextWatcher(dynamicEditTxtBox, dynamicTIL));

        // The layout takes the descriptor index as its id, while its edit text already holds index
        // + 100.
        addTextInputLayoutToLinearLayout(dynamicTIL, jj);
    }

    /**
     * Parses the amount first, so a non-number fails with the enter-amount error. A number passes
     * only if it lies in 1 to 9999 inclusive: 0.5 and 10000 fail, while 1 and 9999 pass. It
     * returns true only after clearing the error.
     */
    public boolean validateAmount() {
        String txnAmount = pop.getEditTextValue(amountEditText);
        Double amountVal;
        try {
            amountVal = Double.parseDouble(txnAmount);
        } catch (NumberFormatException ne) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }
        if (pop.getEditTextValue(amountEditText).isEmpty()) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        } else if (amountVal < 1 || amountVal > 9999) {
            amountInputLayout.setError(getAppropriateLangText("minMaxAmount", "1", "9999"));
            amountEditText.requestFocus();
            return false;
        } else {
            amountInputLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Callers run validateAmount first, so the parse below gets a number. An insufficient balance
     * ends with a dialog showing the shortfall rounded up. Otherwise a TPIN dialog or a
     * confirmation dialog leads to createBA_QuickPayRequest with the same arguments.
     */
    private void checkBalanceTPINAndMakePayment(final String inputNames, final String inputValues, final String adhoc, final String serviceKey, final Boolean isBillFetchEnabled, final String amountTags, final Boolean isRepeat) {
        Double bal = gv.getWalletBalance();
        String amountString = pop.getEditTextValue(amountEditText);
        Double amount = Double.parseDouble(amountString);
        if (!(amount <= bal)) {
            // Example: amount 150.25 and balance 100 give ceil(50.25) = 51.
            int balReq = (int) Math.ceil(amount - bal);
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getTopUpInfo(), balReq);
        } else {
            Double allowedAmount = 0.0;
            try {
                // If the limit does not parse, it stays 0.0. Any positive amount then exceeds it,
                // so the TPIN is asked whenever the status and enabled checks hold.
                allowedAmount = Double.parseDouble(gv.getTpinLimitAmount());
            } catch (NumberFormatException e) {

            }
            // TPIN is asked only when it is set up and the amount is above the allowed limit
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") && amount > allowedAmount) {
                final androidx.appcompat.app.AlertDialog tpinDialog = getTPINFromUser(BillAvenueDTHScreenTwo.this, "Payable Amount: \u20B9" + amountString);
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entered TPIN must be exactly 4 characters. Otherwise the dialog
                        // stays open with an error.
                        if (pop.getInputText(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            tpinDialog.dismiss();
                            String tPin = pop.getInputText(et_tpin_utility_confirmTpin);
                            createBA_QuickPayRequest(inputNames, inputValues, adhoc, serviceKey, isBillFetchEnabled, amountTags, tPin);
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
                // Without the TPIN step the user confirms in a warning dialog, and the request is
                // sent with an empty TPIN.
                new SweetAlertDialog(BillAvenueDTHScreenTwo.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getAppropriateLangText("areYouSure"))
                        .setContentText("Payable Amount: \u20B9" + amountString)
                        .setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                createBA_QuickPayRequest(inputNames, inputValues, adhoc, serviceKey, isBillFetchEnabled, amountTags, "");
                            }
                        }).show();
            }
        }
    }

    /**
     * Builds the XML for a bill fetch with getFullyFormedDoc, appending children in a fixed order.
     * TPIN, Amount and Optional4 to Optional7 are empty. Optional1 and Optional2 hold the name and
     * value arrays, Optional3 holds adhoc, and SpKey holds the biller key. The document is turned
     * into a request by formNormalRequest and then formFinalRequest, and both strings go to
     * VolleyCallBackRequest.
     */
    private void createBA_BillFetchRequest(final String inputNames, final String inputValues, String adhoc, final String serviceKey, final Boolean isBillFetchEnabled) {
        Document vDom = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");
        Element sMachineId = vDom.createElement("Machine_Id");
        sMachineId.appendChild(vDom.createTextNode(gv.getMachineId()));
        TA.appendChild(sMachineId);

        Element sMobileNum = vDom.createElement("Mobile_num");
        sMobileNum.appendChild(vDom.createTextNode(gv.getMobileNumber()));
        TA.appendChild(sMobileNum);

        Element sessionid = vDom.createElement("Session_Id");
        sessionid.appendChild(vDom.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionid);

        Element date = vDom.createElement("Date");
        date.appendChild(vDom.createTextNode(gv.getDate()));
        TA.appendChild(date);

        Element sOrderId = vDom.createElement("Order_Id");
        sOrderId.appendChild(vDom.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(sOrderId);

        Element TPIN = vDom.createElement("TPIN");
        TPIN.appendChild(vDom.createTextNode(""));
        TA.appendChild(TPIN);

        Element REQUESTTYPE = vDom.createElement("RequestType");
        REQUESTTYPE.appendChild(vDom.createTextNode("BA_BBPS_Billfetch"));
        TA.appendChild(REQUESTTYPE);

        Element PAYTYPE = vDom.createElement("Paytype");
        PAYTYPE.appendChild(vDom.createTextNode("Wallet"));
        TA.appendChild(PAYTYPE);

        Element RewardPoints = vDom.createElement("RewardPoints");
        RewardPoints.appendChild(vDom.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = vDom.createElement("Narration");
        Narration.appendChild(vDom.createTextNode(""));
        TA.appendChild(Narration);

        Element AccountNum = vDom.createElement("Account_num");
        // On the repeat path accountNumber is still empty here, because only the submit loop sets
        // it.
        AccountNum.appendChild(vDom.createTextNode(accountNumber));
        TA.appendChild(AccountNum);

        Element SpKey = vDom.createElement("SpKey");
        SpKey.appendChild(vDom.createTextNode(serviceKey));
        TA.appendChild(SpKey);

        Element Amount = vDom.createElement("Amount");
        Amount.appendChild(vDom.createTextNode(""));
        TA.appendChild(Amount);

        Element Location = vDom.createElement("Location");
        Location.appendChild(vDom.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = vDom.createElement("Optional1");
        Optional1.appendChild(vDom.createTextNode(inputNames));
        TA.appendChild(Optional1);

        Element Optional2 = vDom.createElement("Optional2");
        Optional2.appendChild(vDom.createTextNode(inputValues));
        TA.appendChild(Optional2);

        Element Optional3 = vDom.createElement("Optional3");
        Optional3.appendChild(vDom.createTextNode(adhoc));
        TA.appendChild(Optional3);

        Element Optional4 = vDom.createElement("Optional4");
        Optional4.appendChild(vDom.createTextNode(""));
        TA.appendChild(Optional4);

        Element Optional5 = vDom.createElement("Optional5");
        Optional5.appendChild(vDom.createTextNode(""));
        TA.appendChild(Optional5);

        Element Optional6 = vDom.createElement("Optional6");
        Optional6.appendChild(vDom.createTextNode(""));
        TA.appendChild(Optional6);

        Element Optional7 = vDom.createElement("Optional7");
        Optional7.appendChild(vDom.createTextNode(""));
        TA.appendChild(Optional7);

        Element IP_IsBillFetch = vDom.createElement("IsBillFetch");
        IP_IsBillFetch.appendChild(vDom.createTextNode(""));
        TA.appendChild(IP_IsBillFetch);

        String authFormedRequest = formNormalRequest(vDom);
        String finalrequest = formFinalRequest(authFormedRequest);

        VolleyCallBackRequest calltoBillerRequest = new VolleyCallBackRequest(finalrequest, authFormedRequest, BillAvenueDTHScreenTwo.this);
        calltoBillerRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // The "Message" key is read before processType is checked. A response without it
                    // goes to the catch block and shows the generic error dialog, even when
                    // processType is 0.
                    JSONObject jsonRespObj = new JSONObject(response);
                    String message = jsonRespObj.getString("Message");
                    // A processType of 0 means the bill was fetched. Any other value shows the server
                    // message, and the user stays on this screen.
                    if (processType == 0) {
                        // isBillFetchEnabled decides where redirectToBillInfoScreen takes the
                        // biller key and name from.
                        redirectToBillInfoScreen(response, inputNames, inputValues, isBillFetchEnabled);
                    } else {
                        pop.showErrorDialog(BillAvenueDTHScreenTwo.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueDTHScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Builds the payment request the same way as the bill fetch, but with a different RequestType,
     * the TPIN from the caller, the amount and amountTags. The amount is read again from the
     * amount field at build time, not passed in.
     */
    private void createBA_QuickPayRequest(final String inputNames, final String inputValues, String adhoc, String serviceKey, Boolean isBillFetchEnabled, String amountTags, String tpin) {
        Document vDom = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");
        Element sMachineId = vDom.createElement("Machine_Id");
        sMachineId.appendChild(vDom.createTextNode(gv.getMachineId()));
        TA.appendChild(sMachineId);

        Element sMobileNum = vDom.createElement("Mobile_num");
        sMobileNum.appendChild(vDom.createTextNode(gv.getMobileNumber()));
        TA.appendChild(sMobileNum);

        Element sessionid = vDom.createElement("Session_Id");
        sessionid.appendChild(vDom.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionid);

        Element date = vDom.createElement("Date");
        date.appendChild(vDom.createTextNode(gv.getDate()));
        TA.appendChild(date);

        Element sOrderId = vDom.createElement("Order_Id");
        sOrderId.appendChild(vDom.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(sOrderId);

        Element TPIN = vDom.createElement("TPIN");
        TPIN.appendChild(vDom.createTextNode(tpin));
        TA.appendChild(TPIN);

        Element REQUESTTYPE = vDom.createElement("RequestType");
        REQUESTTYPE.appendChild(vDom.createTextNode("BA_NoNBBPS_Payment"));
        TA.appendChild(REQUESTTYPE);

        Element PAYTYPE = vDom.createElement("Paytype");
        PAYTYPE.appendChild(vDom.createTextNode("Wallet"));
        TA.appendChild(PAYTYPE);

        Element RewardPoints = vDom.createElement("RewardPoints");
        RewardPoints.appendChild(vDom.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = vDom.createElement("Narration");
        Narration.appendChild(vDom.createTextNode(""));
        TA.appendChild(Narration);

        Element AccountNum = vDom.createElement("Account_num");
        AccountNum.appendChild(vDom.createTextNode(accountNumber));
        TA.appendChild(AccountNum);

        Element SpKey = vDom.createElement("SpKey");
        SpKey.appendChild(vDom.createTextNode(serviceKey));
        TA.appendChild(SpKey);

        Element Amount = vDom.createElement("Amount");
        // The amount is the text currently in the field, which validateAmount checked before the
        // dialog opened.
        Amount.appendChild(vDom.createTextNode(pop.getEditTextValue(amountEditText)));
        TA.appendChild(Amount);

        Element Location = vDom.createElement("Location");
        Location.appendChild(vDom.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = vDom.createElement("Optional1");
        Optional1.appendChild(vDom.createTextNode(inputNames));
        TA.appendChild(Optional1);

        Element Optional2 = vDom.createElement("Optional2");
        Optional2.appendChild(vDom.createTextNode(inputValues));
        TA.appendChild(Optional2);

        Element Optional3 = vDom.createElement("Optional3");
        Optional3.appendChild(vDom.createTextNode(adhoc));
        TA.appendChild(Optional3);

        Element Optional4 = vDom.createElement("Optional4");
        Optional4.appendChild(vDom.createTextNode(""));
        TA.appendChild(Optional4);

        Element Optional5 = vDom.createElement("Optional5");
        // Optional5 carries amountTags: the encoded empty tag on the provider path, or the stored
        // Optional5 on a repeat.
        Optional5.appendChild(vDom.createTextNode(amountTags));
        TA.appendChild(Optional5);

        Element Optional6 = vDom.createElement("Optional6");
        Optional6.appendChild(vDom.createTextNode(""));
        TA.appendChild(Optional6);

        Element Optional7 = vDom.createElement("Optional7");
        Optional7.appendChild(vDom.createTextNode(""));
        TA.appendChild(Optional7);

        Element IP_IsBillFetch = vDom.createElement("IsBillFetch");
        IP_IsBillFetch.appendChild(vDom.createTextNode(""));
        TA.appendChild(IP_IsBillFetch);

        String authFormedRequest = formNormalRequest(vDom);
        String finalrequest = formFinalRequest(authFormedRequest);

        VolleyCallBackRequest calltoBillerRequest = new VolleyCallBackRequest(finalrequest, authFormedRequest, BillAvenueDTHScreenTwo.this);
        calltoBillerRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject jsonRespObj = new JSONObject(response);
                    String message = jsonRespObj.getString("Message");
                    // On success the receipt request is sent first. Then the success dialog is
                    // shown and redirects to BillAvenueDTHScreenOne.
                    if (processType == 0) {
                        formEmailAPIRequestAndSendToSwitch(jsonRespObj, message);
                        pop.showSuccessDialogAndRedirect(BillAvenueDTHScreenTwo.this, getAppropriateLangText("success"), message, BillAvenueDTHScreenOne.class, false);
                    } else {
                        pop.showErrorDialog(BillAvenueDTHScreenTwo.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueDTHScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Reads each receipt value from the payment response with getString. A missing key throws, and
     * the catch turns it into an empty string, so the receipt always builds. The values are joined
     * as "Label:value" pairs separated by "|$|", Base64-encoded, and passed to
     * callBalanceAndSendEmailToUser with the response's OrderId.
     */
    private void formEmailAPIRequestAndSendToSwitch(JSONObject jsonRespObj, String message) {
        String respTxnStatus, respTxnRefID, txnRespType, vRespApprovalNum, vRespCCF, vRespAmount, vRespBillDate, vRespBillNo, vRespBillPeriod,
                vCustomerName, vRespDueDate, vOrderId, smsTemplete;
        String bNarration = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerName;
        try {
            if (jsonRespObj.getString("responseReason") != null)
                respTxnStatus = jsonRespObj.getString("responseReason");
            else respTxnStatus = "";
        } catch (Exception e) {
            respTxnStatus = "";
        }
        try {
            if (jsonRespObj.getString("txnRefId") != null)
                respTxnRefID = jsonRespObj.getString("txnRefId");
            else respTxnRefID = "";
        } catch (Exception e) {
            respTxnRefID = "";
        }
        try {
            if (jsonRespObj.getString("approvalRefNumber") != null)
                vRespApprovalNum = jsonRespObj.getString("approvalRefNumber");
            else vRespApprovalNum = "";
        } catch (Exception e) {
            vRespApprovalNum = "";
        }

        try {
            if (jsonRespObj.getString("txnRespType") != null)
                txnRespType = jsonRespObj.getString("txnRespType");
            else txnRespType = "";
        } catch (Exception e) {
            txnRespType = "";
        }
        try {
            if (jsonRespObj.getString("CustConvFee") != null)
                vRespCCF = jsonRespObj.getString("CustConvFee");
            else vRespCCF = "";
        } catch (Exception e) {
            vRespCCF = "";
        }
        try {
            if (jsonRespObj.getString("RespAmount") != null)
                vRespAmount = jsonRespObj.getString("RespAmount");
            else vRespAmount = "";
        } catch (Exception e) {
            vRespAmount = "";
        }
        try {
            if (jsonRespObj.getString("RespBillDate") != null)
                vRespBillDate = jsonRespObj.getString("RespBillDate");
            else vRespBillDate = "";
        } catch (Exception e) {
            vRespBillDate = "";
        }
        try {
            if (jsonRespObj.getString("RespBillNumber") != null)
                vRespBillNo = jsonRespObj.getString("RespBillNumber");
            else vRespBillNo = "";
        } catch (Exception e) {
            vRespBillNo = "";
        }
        try {
            if (jsonRespObj.getString("RespBillPeriod") != null)
                vRespBillPeriod = jsonRespObj.getString("RespBillPeriod");
            else vRespBillPeriod = "";
        } catch (Exception e) {
            vRespBillPeriod = "";
        }
        try {
            if (jsonRespObj.getString("RespCustomerName") != null)
                vCustomerName = jsonRespObj.getString("RespCustomerName");
            else vCustomerName = "";
        } catch (Exception e) {
            vCustomerName = "";
        }
        try {
            if (jsonRespObj.getString("RespDueDate") != null)
                vRespDueDate = jsonRespObj.getString("RespDueDate");
            else vRespDueDate = "";
        } catch (Exception e) {
            vRespDueDate = "";
        }
        try {
            if (jsonRespObj.getString("SMSTemplate") != null)
                smsTemplete = jsonRespObj.getString("SMSTemplate");
            else smsTemplete = "";
        } catch (Exception e) {
            smsTemplete = "";
        }
        try {
            if (jsonRespObj.getString("OrderId") != null) vOrderId = jsonRespObj.getString("OrderId");
            else vOrderId = "";
        } catch (Exception e) {
            vOrderId = "";
        }
        // The timestamp is the device's local time at the moment the receipt is built, formatted
        // as yyyy-MM-dd HH:mm:ss. It is not taken from the response.
        String receipText = "Service Category :DTH Payment|$|Transaction ID :" + respTxnRefID + "|$|Biller ID :" + billerId + "|$|Biller Name :" + billerName + "|$|Customer Name:" + vCustomerName + "|$|Customer Number :" + gv.getMobileNumber()
                + "|$|Bill Date:" + vRespBillDate + "|$|Bill Period:" + vRespBillPeriod + "|$|Bill Number:" + vRespBillNo + "|$|Due Date:" + vRespDueDate + "|$|Bill Amount:" + vRespAmount + "|$|CCF + Tax(es):" + vRespCCF
                + "|$|Total Amount:" + vRespAmount + "|$|Transaction Date and Time:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date())
                + "|$|Initiating Channel:Agent|$|Payment Mode:Wallet" + "|$|Approval Number:" + vRespApprovalNum + "|$|Transaction Status:" + respTxnStatus;
        // Base64.DEFAULT wraps lines, so the encoded receipt can contain newline characters.
        String base64receipText = Base64.encodeToString(receipText.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        callBalanceAndSendEmailToUser(vOrderId, "DTH Payment", message, base64receipText, bNarration);
    }

    /**
     * Passes the fetch response and the name and value arrays to the bill info screen. The flag
     * chooses the source of the key and name. The repeat path passes true and uses serviceKey and
     * serviceName from its extras. The provider path passes false and uses serviceProvider.
     * accountNumber is sent either way.
     */
    private void redirectToBillInfoScreen(String result, String inputNames, String inputValues, Boolean isBillFetchEnabled) {
        Intent intent = new Intent(BillAvenueDTHScreenTwo.this, BillAvenueDTHScreenThree.class);
        intent.putExtra("responseData", result);
        intent.putExtra("optional1", inputNames);
        intent.putExtra("optional2", inputValues);
        if (isBillFetchEnabled) {
            intent.putExtra("spKeyValue", serviceKey);
            intent.putExtra("billerName", serviceName);
            intent.putExtra("accountNum", accountNumber);
        } else {
            intent.putExtra("spKeyValue", serviceProvider.getValue());
            intent.putExtra("billerName", serviceProvider.getText());
            intent.putExtra("accountNum", accountNumber);
        }
        startActivity(intent);
    }

    /**
     * A null, empty or blank regex accepts any value. Otherwise String.matches needs the whole
     * value to match. Example: regex "[0-9]{10}" rejects "12345" and accepts "9876543210".
     */
    private boolean isRegexMatched(String regex, String value) {
        boolean isValidated = true;
        if (regex == null || regex.equalsIgnoreCase("") || regex.trim().length() == 0) {
            isValidated = true;
        } else {
            isValidated = value.matches(regex);
        }
        return isValidated;
    }

    /**
     * Removes the browse-plans button and its divider. It then gives the amount field wrap-content
     * size with layout weight 5, so the amount field takes the space they leave.
     */
    private void hideBrowsePlansBtnAndAdjustViews() {
        browsePlansButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5.0f);
        amountInputLayout.setLayoutParams(param);
    }
}
