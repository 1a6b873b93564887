/*
 * Collects the parameters a postpaid biller needs, then either fetches the bill or pays it from
 * the wallet. activityLoaded builds one input per parameter from the provider's JSON, or reuses a
 * stored transaction for a repeat. The proceed handler validates the inputs and the amount and
 * joins parameter names and values into two JSON-array strings. With bill fetch on, those strings
 * go in a bill-fetch request whose success opens the bill-info screen. Otherwise a balance check
 * leads to a TPIN or confirmation dialog, then a payment request, then a receipt email. Dynamic
 * inputs are found only through their ids, i for the layout and i + 100 for the edit text.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Base-activity hooks supply the title, layout and views. findViews reads the intent extras that
 * activityLoaded branches on, so findViews has to run before activityLoaded.
 */
public class BillAvenuePostPaidScreenTwo extends AgentBaseActivity {
    private TextView payChannelTitle, payChannelValue;
    private TextView payModeTitle, payModeValue;
    private LinearLayout dynamicLayout, amountLayout, additionalLayout;

    private LinearLayout pageButtonsLayout;
    private CustomAppCompatButton proceedButton, browsePlansButton;
    private View verticalLine;

    /**
     * Holds one parsed parameter for each dynamic input, in display order. Entry i matches layout
     * id i and edit-text id i + 100. The list stays empty on the repeat path, so the validation
     * and joining loops do nothing there.
     */
    ArrayList<BillAvenueObject> billAvenueObjects = new ArrayList<>();
    CustomTextInputLayout amountInputLayout;
    CustomEditText amountEditText;
    /**
     * Set when the screen is opened with a provider. activityLoaded uses it before
     * rechargeTransaction, so it wins when both extras are present.
     */
    ServiceProviderDetails serviceProviderDetails = null;
    /**
     * The stored transaction from the "isFromRepeat" extra. It is used only when no provider
     * details came in, and it supplies ready-made Optional1, Optional2 and Optional5 values, the
     * provider key and the amount.
     */
    RechargeTransactions rechargeTransaction = null;
    /**
     * Decides what proceed does. When true, no amount is asked for and a bill-fetch request is
     * sent. When false, the amount is validated and a payment is made.
     */
    Boolean billFetchEnabled = false;
    /**
     * Filled only on the repeat path, from intent extras. redirectToBillInfoScreen sends them as
     * the biller key and name when its flag is true.
     */
    String serviceKey = "", serviceValue = "";
    /**
     * Set at proceed time to the text of the first dynamic input, then sent as Account_num and
     * passed on to the next screen. On the repeat path it is never set, so it stays empty.
     */
    String accountNumber = "";
    /**
     * True only on the repeat path without bill fetch. Proceed then skips the dynamic inputs and
     * pays with the stored transaction's values.
     */
    Boolean amountPrefilled = false;
    /**
     * Copied from the provider details, or from serviceValue and serviceKey on a repeat, and used
     * in the receipt email subject and body.
     */
    String billerName = "", billerId = "";

    @Override
    public String pageTitle() {
        return getAppropriateLangText("mobilePostpaid");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen2;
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


        // getParcelableExtra returns null for a missing extra. When both extras are null,
        // activityLoaded closes the screen.
        if (getIntent() != null) {
            serviceProviderDetails = getIntent().getParcelableExtra("ServiceProviderDetails");
            rechargeTransaction = getIntent().getParcelableExtra("isFromRepeat");
        }
    }

    @Override
    public void activityLoaded() {
        // Sets a numeric keyboard that allows a decimal point and adds the
        // DecimalDigitsKeyListener filter with the arguments 5 and 2.
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEditText.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(5, 2)});
        amountEditText.addTextChangedListener(new ErrorClearingTextWatcher(amountEditText, amountInputLayout));


        // Three entry paths: provider details (a fresh payment), a stored transaction (a repeat),
        // or neither (the screen closes).
        if (serviceProviderDetails != null) {
            String bbpsDetails = serviceProviderDetails.getBBPSData();
            billFetchEnabled = serviceProviderDetails.getBillFetchEnabled();
            billerName = serviceProviderDetails.getText();
            billerId = serviceProviderDetails.getValue();
            // With bill fetch, the amount and the extra section stay hidden until the bill is
            // fetched, and the button fetches instead of paying.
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

            // Parsing into JSONArray first rejects data that is not an array before Gson maps it.
            // Any failure in this block closes the screen with a message.
            try {
                JSONArray jsonArray = new JSONArray(bbpsDetails);
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<BillAvenueObject>>() {
                }.getType();
                billAvenueObjects = gson.fromJson(jsonArray.toString(), listType);
                // For each parameter, minimum length defaults to 0 and maximum to 25. A minimum
                // that will not parse becomes 0. A maximum that will not parse, or that parses to
                // 0, keeps 25. Example: minLength "10" and maxLength "0" give a 10 to 25 range.
                for (int i = 0; i < billAvenueObjects.size(); i++) {
                    int minLengCnt = 0, maxLengCnt = 25;
                    try {
                        minLengCnt = Integer.parseInt(billAvenueObjects.get(i).getMinLength());
                    } catch (Exception e) {
                        minLengCnt = 0;
                    }
                    try {
                        int maxLength = Integer.parseInt(billAvenueObjects.get(i).getMaxLength());
                        if (maxLength != 0) {
                            maxLengCnt = maxLength;
                        }
                    } catch (Exception e) {

                    }

                    // Passes i as the layout id and i + 100 as the edit-text id. With three
                    // parameters the ids are 0, 1, 2 and 100, 101, 102. The two ranges stay apart
                    // while there are at most 100 parameters.
                    createDynamicTextILAndAddToLL("Enter " + billAvenueObjects.get(i).getParamName(), i, i + 100, billAvenueObjects.get(i).getDataType(),
                            minLengCnt, maxLengCnt, billAvenueObjects.get(i).getRegEx(), billAvenueObjects.get(i).getIsOptional());
                }


            } catch (Exception e) {
                // Reached if the JSON does not parse or mapping or view building throws, for
                // example when a parameter has a null dataType.
                finish();
                showToast("Something went wrong..Please try later");
            }
        } else if (rechargeTransaction != null) {
            billFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled", false);
            serviceKey = getIntent().getStringExtra("serviceKey");
            serviceValue = getIntent().getStringExtra("serviceValue");
            billerName = serviceValue;
            billerId = serviceKey;
            // With bill fetch, the stored names and values are sent for a fetch at once, without
            // waiting for a tap. The last argument is true, so the bill-info screen later takes
            // the key and name from serviceKey and serviceValue.
            if (billFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText("Fetching Bill...");
                createBA_BillFetchRequest(rechargeTransaction.getIPOptional1(), rechargeTransaction.getIPOptional2(), "true", rechargeTransaction.getServiceProvider(), true);
            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                hideBrowsePlansBtnAndAdjustViews();
                // Pre-fills the stored amount through formater. amountPrefilled then routes
                // proceed straight to the amount check and payment.
                amountEditText.setText(formater.format(rechargeTransaction.getAmount()));
                amountPrefilled = true;
            }
        } else {
            // Neither extra was supplied, so nothing can be built.
            finish();
            showToast("Something went wrong..Please try later");
        }


        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.hideKeyboard(BillAvenuePostPaidScreenTwo.this, v);
                Boolean validDetails = false;
                // Fresh entry: check each dynamic input in order and stop at the first one that
                // fails.
                if (!amountPrefilled) {
                    for (int i = 0; i < billAvenueObjects.size(); i++) {
                        CustomTextInputLayout customTextInputLayout = findViewById(i);
                        CustomEditText textEditText = findViewById(i + 100);
                        // Repeats the length rule from activityLoaded. The two must stay the same,
                        // or the hint limits and the validation would disagree.
                        int minLengCnt = 0, maxLengCnt = 25;
                        try {
                            minLengCnt = Integer.parseInt(billAvenueObjects.get(i).getMinLength());
                        } catch (Exception e) {
                            minLengCnt = 0;
                        }
                        try {
                            int maxLength = Integer.parseInt(billAvenueObjects.get(i).getMaxLength());
                            if (maxLength != 0) {
                                maxLengCnt = maxLength;
                            }
                        } catch (Exception e) {

                        }

                        // Optional input: empty passes. If it has text, the text must fit the
                        // length range and match the regex.
                        if ("true".equalsIgnoreCase(billAvenueObjects.get(i).getIsOptional())) {
                            if (textEditText.getText().toString() != null && textEditText.getText().toString().length() > 0) {
                                if (textEditText.getText().toString().length() < minLengCnt || textEditText.getText().toString().length() > maxLengCnt) {
                                    customTextInputLayout.setError("Please enter valid " + billAvenueObjects.get(i).getParamName() + " value");
                                    textEditText.requestFocus();
                                    break;
                                } else if (!matchesRegex(BillAvenuePostPaidScreenTwo.this, billAvenueObjects.get(i).getRegEx(),
                                        textEditText.getText().toString())) {
                                    customTextInputLayout.setError("Please enter valid " + billAvenueObjects.get(i).getParamName() + " value");
                                    textEditText.requestFocus();
                                    break;
                                } else {
                                    customTextInputLayout.setErrorEnabled(false);
                                }
                            } else {
                                customTextInputLayout.setErrorEnabled(false);
                            }

                        } else {
                            if (textEditText.getText().toString().isEmpty()) {
                                customTextInputLayout.setError("Please enter " + billAvenueObjects.get(i).getParamName() + " value");
                                textEditText.requestFocus();
                                break;
                            } else if (textEditText.getText().toString().length() < minLengCnt || textEditText.getText().toString().length() > maxLengCnt) {
                                customTextInputLayout.setError("Please enter valid " + billAvenueObjects.get(i).getParamName() + " value");
                                textEditText.requestFocus();
                                break;
                            } else if (!matchesRegex(BillAvenuePostPaidScreenTwo.this, billAvenueObjects.get(i).getRegEx(),
                                    textEditText.getText().toString())) {
                                customTextInputLayout.setError("Please enter valid " + billAvenueObjects.get(i).getParamName() + " value");
                                textEditText.requestFocus();
                                break;
                            } else {
                                customTextInputLayout.setErrorEnabled(false);
                            }

                        }
                        // Reaching the last index means every earlier input passed, because any
                        // failure breaks out first. Only then is the amount checked, and only when
                        // paying directly. An amount failure returns without sending anything.
                        if (i == billAvenueObjects.size() - 1) {
                            if (billFetchEnabled) {
                                validDetails = true;
                            } else {
                                if (!validateAmount()) {
                                    return;
                                } else {
                                    validDetails = true;
                                }
                            }
                        }
                    }


                    if (validDetails) {
                        // Joins names and values in the same order so that index k of each array
                        // belongs together. Example: names "Mobile Number" and "Email" with values
                        // "9876543210" and "" give ["Mobile Number","Email"] and
                        // ["9876543210",""].
                        StringBuilder attributes = new StringBuilder();
                        StringBuilder values = new StringBuilder();

                        for (int i = 0; i < billAvenueObjects.size(); i++) {
                            CustomTextInputLayout customTextInputLayout = findViewById(i);
                            CustomEditText textEditText = findViewById(i + 100);

                            if (i == 0) {
                                // The first parameter's value becomes the account number sent in
                                // the request.
                                accountNumber = textEditText.getText().toString();
                                attributes.append("\"" + billAvenueObjects.get(i).getParamName() + "\"");
                                // JSONObject.quote adds the surrounding quotes and escapes quotes
                                // and backslashes in the typed value.
                                values.append(JSONObject.quote(textEditText.getText().toString()));
                            } else {
                                attributes.append(",");
                                attributes.append("\"" + billAvenueObjects.get(i).getParamName() + "\"");


                                values.append(",");
                                values.append(JSONObject.quote(textEditText.getText().toString()));
                            }
                        }

                        String fullAttributes = "[" + attributes + "]";
                        String fullValues = "[" + values + "]";
                        String amountTagsEncoded = "";

                        try {
                            // Base64 of a fixed, empty amountTags element, sent as Optional5 of
                            // the payment. Base64.DEFAULT ends the output with a newline.
                            amountTagsEncoded = Base64.encodeToString("<amountTags></amountTags>".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                        } catch (Exception ex) {
                            amountTagsEncoded = "";
                        }


                        // Both calls use the provider's value as SpKey. The false argument means
                        // the bill-info screen will take the key and name from the provider
                        // details.
                        if (billFetchEnabled) {
                            requestBillFetch(BillAvenuePostPaidScreenTwo.this, fullAttributes, fullValues, "true",
                                    serviceProviderDetails.getValue(), false);
                        } else {

                            checkBalanceAndPay(BillAvenuePostPaidScreenTwo.this, fullAttributes, fullValues, "true",
                                    serviceProviderDetails.getValue(), false,
                                    amountTagsEncoded, false);
                        }
                    }
                } else {
                    // Repeat payment: only the amount is checked. validDetails is still false here
                    // and is passed as both flag arguments.
                    if (!validateAmount()) {
                        return;
                    } else {
                        checkBalanceAndPay(BillAvenuePostPaidScreenTwo.this, rechargeTransaction.getIPOptional1(), rechargeTransaction.getIPOptional2(), "true", rechargeTransaction.getServiceProvider(), validDetails,
                                rechargeTransaction.getIPOptional5(), validDetails);
                    }

                }
            }
        });

    }

    /**
     * Builds one input and its layout, then adds the layout to dynamicLayout. The edit text gets
     * viewId and the layout gets tag, which is how the proceed handler finds them later.
     */
    private void createDynamicTextILAndAddToLL(String hintMessage, int tag, int viewId,
                                              String dataType, int minLength, int maxLength, String regEx, String isOpitional) {
        final EditText dynamicEditText = new CustomEditText(this);

        final CustomTextInputLayout dynamicTextILayout = new CustomTextInputLayout(this);
        final LinearLayout.LayoutParams lllParamsWrapAndWrap = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Assign id property for the EditText
        dynamicEditText.setLayoutParams(lllParamsWrapAndWrap);
        dynamicEditText.setTextSize(16);
        dynamicEditText.setId(viewId);

        // "NUMERIC" of any case gives a number keyboard, and anything else gives text. A null
        // dataType throws here and closes the screen through the caller's catch.
        if (dataType.equalsIgnoreCase("NUMERIC")) {
            dynamicEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            dynamicEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // Typing is capped at maxLength. The caller passes at least 1 unless the data gives a
        // negative maximum, in which case no cap is set.
        if (maxLength > 0) {
            dynamicEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        dynamicEditText.setTextColor(getResources().getColor(R.color.black));
        // Optional parameters get " (Optional)" added to the hint, matching the optional branch of
        // validation.
        if (isOpitional != null && isOpitional.equalsIgnoreCase("true")) {
            dynamicTextILayout.setHint(hintMessage + " (Optional)");
        } else {
            dynamicTextILayout.setHint(hintMessage);
        }
        dynamicTextILayout.setHintTextAppearance(R.style.Widget_AppCompat_ActionBar);

        // Add EditText to TextInputLayout
        dynamicTextILayout.addView(dynamicEditText, lllParamsWrapAndWrap);
        dynamicEditText.addTextChangedListener(new ErrorClearingTextWatcher(dynamicEditText, dynamicTextILayout));
        addTextInputLayoutToLinearLayout(dynamicTextILayout, tag);
    }

    /**
     * Sets the layout's id to tag so that findViewById(i) in the proceed handler returns it.
     * Layouts are added in call order, so they appear in parameter order.
     */
    public void addTextInputLayoutToLinearLayout(final CustomTextInputLayout textInputLayout, int tag) {
        // Assign layoutparams for linearlayout
        final LinearLayout.LayoutParams lllParamsWrapAndWrap = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        textInputLayout.setLayoutParams(lllParamsWrapAndWrap);
        // Assign an id to TextInputLayout
        textInputLayout.setId(tag);
        // Get reference of existing LinearLayout and add
        // TextInputLayout as it's child
        this.dynamicLayout.addView(textInputLayout);
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    /**
     * A null, empty or whitespace-only regex accepts any value. Otherwise String.matches needs the
     * whole value to match. Example: "[0-9]{10}" accepts "9876543210" but not "98765 43210".
     */
    private boolean isRegexMatched(String regEx, String value) {
        if (regEx == null || regEx.equalsIgnoreCase("") || regEx.trim().length() == 0) {
            return true;
        } else {
            return value.matches(regEx);
        }
    }

    /**
     * Passes the fetch response and the names and values on to the bill-info screen. When the flag
     * is true (the repeat path), the key and name come from serviceKey and serviceValue, because
     * provider details are absent there.
     */
    private void redirectToBillInfoScreen(String responseData, String optional1, String optional2, Boolean isBillFetchEnabled) {
        Intent intent = new Intent(BillAvenuePostPaidScreenTwo.this, com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenuesUnused.BillAvenuePostPaidScreenThree.class);
        intent.putExtra("responseData", responseData);
        intent.putExtra("optional1", optional1);
        intent.putExtra("optional2", optional2);
        if (isBillFetchEnabled) {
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

    /**
     * Static pass-through to the instance method, so that inner listeners and the click handler
     * call it with the activity as the component.
     */
    static void requestBillFetch(BillAvenuePostPaidScreenTwo component,
                                 String additionalAttributes, String additionalAttributesValues, String isBillDetailsFetched,
                                 String BBPSProviderId, Boolean skipBillFetch) {
        component.createBA_BillFetchRequest(additionalAttributes, additionalAttributesValues, isBillDetailsFetched, BBPSProviderId, skipBillFetch);
    }

    /**
     * Builds the bill-fetch request. Child elements are appended in a fixed order, RequestType is
     * BA_BBPS_Billfetch, TPIN and Amount are empty, Optional1 holds the names, Optional2 the
     * values and Optional3 the flag string.
     */
    private void createBA_BillFetchRequest(String additionalAttributesNames, String additionalAttributesValues, String isBillfetchResponse, String BBPSProviderId, Boolean skipBillFetch) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element machneIdElement = doc.createElement("Machine_Id");
        machneIdElement.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machneIdElement);

        Element mobileNoElement = doc.createElement("Mobile_num");
        mobileNoElement.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNoElement);

        Element sessionIdElement = doc.createElement("Session_Id");
        sessionIdElement.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdElement);

        Element dateElement = doc.createElement("Date");
        dateElement.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(dateElement);

        Element orderIdElement = doc.createElement("Order_Id");
        // A new order id is generated for each request, so every fetch carries its own id.
        orderIdElement.appendChild(doc.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(orderIdElement);

        Element tpinElement = doc.createElement("TPIN");
        tpinElement.appendChild(doc.createTextNode(""));
        TA.appendChild(tpinElement);

        Element requestTypeElement = doc.createElement("RequestType");
        requestTypeElement.appendChild(doc.createTextNode("BA_BBPS_Billfetch"));
        TA.appendChild(requestTypeElement);

        Element paytypeElement = doc.createElement("Paytype");
        paytypeElement.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(paytypeElement);

        Element rewardPointsElement = doc.createElement("RewardPoints");
        rewardPointsElement.appendChild(doc.createTextNode(""));
        TA.appendChild(rewardPointsElement);

        Element narrationElement = doc.createElement("Narration");
        narrationElement.appendChild(doc.createTextNode(""));
        TA.appendChild(narrationElement);

        Element accountNumElement = doc.createElement("Account_num");
        // Uses the field value at the time the request is built. It is empty on the repeat path.
        accountNumElement.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(accountNumElement);

        Element spKeyElement = doc.createElement("SpKey");
        spKeyElement.appendChild(doc.createTextNode(BBPSProviderId));
        TA.appendChild(spKeyElement);

        Element amountElement = doc.createElement("Amount");
        amountElement.appendChild(doc.createTextNode(""));
        TA.appendChild(amountElement);

        Element locationElement = doc.createElement("Location");
        locationElement.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(locationElement);

        Element optional1Element = doc.createElement("Optional1");
        optional1Element.appendChild(doc.createTextNode(additionalAttributesNames));
        TA.appendChild(optional1Element);

        Element optional2Element = doc.createElement("Optional2");
        optional2Element.appendChild(doc.createTextNode(additionalAttributesValues));
        TA.appendChild(optional2Element);

        Element optional3Element = doc.createElement("Optional3");
        optional3Element.appendChild(doc.createTextNode(isBillfetchResponse));
        TA.appendChild(optional3Element);

        Element optional4Element = doc.createElement("Optional4");
        optional4Element.appendChild(doc.createTextNode(""));
        TA.appendChild(optional4Element);

        Element optional5Element = doc.createElement("Optional5");
        optional5Element.appendChild(doc.createTextNode(""));
        TA.appendChild(optional5Element);

        Element optional6Element = doc.createElement("Optional6");
        optional6Element.appendChild(doc.createTextNode(""));
        TA.appendChild(optional6Element);

        Element optional7Element = doc.createElement("Optional7");
        optional7Element.appendChild(doc.createTextNode(""));
        TA.appendChild(optional7Element);

        Element IsBillFetchElement = doc.createElement("IsBillFetch");
        IsBillFetchElement.appendChild(doc.createTextNode(""));
        TA.appendChild(IsBillFetchElement);

        // The plain XML is turned into the final form, and both versions are given to
        // VolleyCallBackRequest together with this activity.
        String normalData = formNormalRequest(doc);
        String encryptedData = formFinalRequest(normalData);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(encryptedData, normalData, this);
        // The listener is attached right after the request object is built. The response is
        // handled only in processFinalResponse.
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // A response with no "Message" key throws here and shows the generic error,
                    // even when processType is 0.
                    JSONObject jObject = new JSONObject(response);
                    String message = jObject.getString("Message");

                    // Only processType 0 moves on to the bill-info screen. Any other value shows the
                    // server's message.
                    if (processType == 0) {
                        redirectToBillInfo(BillAvenuePostPaidScreenTwo.this, response, additionalAttributesNames,
                                additionalAttributesValues, skipBillFetch);
                    } else {
                        pop.showErrorDialog(BillAvenuePostPaidScreenTwo.this, getAppropriateLangText("oops"), message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenuePostPaidScreenTwo.this, getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }

    /**
     * Static pass-through used from the fetch listener to open the bill-info screen.
     */
    static void redirectToBillInfo(BillAvenuePostPaidScreenTwo component,
                                   String finalData, String additionalAttributesNames,
                                   String additionalAttributesValues, Boolean skipBillFetch) {
        component.redirectToBillInfoScreen(finalData, additionalAttributesNames, additionalAttributesValues, skipBillFetch);
    }

    /**
     * Static pass-through to the balance and TPIN check. BBPSESTEXT ends up as Optional5 of the
     * payment.
     */
    static void checkBalanceAndPay(BillAvenuePostPaidScreenTwo component,
                                   String additionalAttributes, String additionalAttributesValues,
                                   String isBillFetch, String serviceKey, Boolean amountPrefilled, String BBPSESTEXT, Boolean validDetails) {
        component.checkBalanceTPINAndMakePayment(additionalAttributes, additionalAttributesValues, isBillFetch, serviceKey, amountPrefilled, BBPSESTEXT, validDetails);
    }


    /**
     * Static pass-through that sends the payment. tpin is the typed PIN, or "" when no PIN was
     * asked for.
     */
    static void requestQuickPay(BillAvenuePostPaidScreenTwo component,
                                String additionalAttributes, String additionalAttributesValues,
                                String isBillFetch, String serviceKey, Boolean amountPrefilled, String BBPSESTEXT, String tpin) {
        component.createBA_QuickPayRequest(additionalAttributes, additionalAttributesValues, isBillFetch, serviceKey, amountPrefilled, BBPSESTEXT, tpin);
    }


    /**
     * Builds the payment request with the same element order as the fetch request. The differences
     * are RequestType BA_NoNBBPS_Payment, the given TPIN, the amount from the amount field, and
     * BBPSESTEXT in Optional5.
     */
    private void createBA_QuickPayRequest(String additionalAttributesNames, String additionalAttributesValues,
                                          String isBillfetchResponse, String BBPSProviderId, Boolean amountPrefilled, String BBPSESTEXT, String tpin) {
        Document doc = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element machneIdElement = doc.createElement("Machine_Id");
        machneIdElement.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machneIdElement);

        Element mobileNoElement = doc.createElement("Mobile_num");
        mobileNoElement.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNoElement);

        Element sessionIdElement = doc.createElement("Session_Id");
        sessionIdElement.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionIdElement);

        Element dateElement = doc.createElement("Date");
        dateElement.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(dateElement);

        Element orderIdElement = doc.createElement("Order_Id");
        orderIdElement.appendChild(doc.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(orderIdElement);

        Element tpinElement = doc.createElement("TPIN");
        tpinElement.appendChild(doc.createTextNode(tpin));
        TA.appendChild(tpinElement);

        Element requestTypeElement = doc.createElement("RequestType");
        requestTypeElement.appendChild(doc.createTextNode("BA_NoNBBPS_Payment"));
        TA.appendChild(requestTypeElement);

        Element paytypeElement = doc.createElement("Paytype");
        paytypeElement.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(paytypeElement);

        Element rewardPointsElement = doc.createElement("RewardPoints");
        rewardPointsElement.appendChild(doc.createTextNode(""));
        TA.appendChild(rewardPointsElement);

        Element narrationElement = doc.createElement("Narration");
        narrationElement.appendChild(doc.createTextNode(""));
        TA.appendChild(narrationElement);

        Element accountNumElement = doc.createElement("Account_num");
        accountNumElement.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(accountNumElement);

        Element spKeyElement = doc.createElement("SpKey");
        spKeyElement.appendChild(doc.createTextNode(BBPSProviderId));
        TA.appendChild(spKeyElement);

        Element amountElement = doc.createElement("Amount");
        // The amount is read again when the request is built, so it is whatever the field holds at
        // the moment of confirmation.
        amountElement.appendChild(doc.createTextNode(pop.getTextValue(amountEditText)));
        TA.appendChild(amountElement);

        Element locationElement = doc.createElement("Location");
        locationElement.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(locationElement);

        Element optional1Element = doc.createElement("Optional1");
        optional1Element.appendChild(doc.createTextNode(additionalAttributesNames));
        TA.appendChild(optional1Element);

        Element optional2Element = doc.createElement("Optional2");
        optional2Element.appendChild(doc.createTextNode(additionalAttributesValues));
        TA.appendChild(optional2Element);

        Element optional3Element = doc.createElement("Optional3");
        optional3Element.appendChild(doc.createTextNode(isBillfetchResponse));
        TA.appendChild(optional3Element);

        Element optional4Element = doc.createElement("Optional4");
        optional4Element.appendChild(doc.createTextNode(""));
        TA.appendChild(optional4Element);

        Element optional5Element = doc.createElement("Optional5");
        optional5Element.appendChild(doc.createTextNode(BBPSESTEXT));
        TA.appendChild(optional5Element);

        Element optional6Element = doc.createElement("Optional6");
        optional6Element.appendChild(doc.createTextNode(""));
        TA.appendChild(optional6Element);

        Element optional7Element = doc.createElement("Optional7");
        optional7Element.appendChild(doc.createTextNode(""));
        TA.appendChild(optional7Element);

        Element IsBillFetchElement = doc.createElement("IsBillFetch");
        IsBillFetchElement.appendChild(doc.createTextNode(""));
        TA.appendChild(IsBillFetchElement);

        String normalData = formNormalRequest(doc);
        String encryptedData = formFinalRequest(normalData);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(encryptedData, normalData, this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // A response that does not parse or has no "Message" key falls to the catch
                    // and shows the generic error.
                    JSONObject jObject = new JSONObject(response);
                    String message = jObject.getString("Message");

                    // On processType 0 the receipt email is built and sent first. Then a success
                    // dialog shows the server message and navigates to
                    // BillAvenuePostPaidScreenOne.
                    if (processType == 0) {
                        sendReceiptEmail(BillAvenuePostPaidScreenTwo.this, jObject, message);
                        pop.showSuccessDialogAndNavigate(BillAvenuePostPaidScreenTwo.this, getAppropriateLangText("success"), message, BillAvenuePostPaidScreenOne.class,
                                false);
                    } else {
                        pop.showErrorDialog(BillAvenuePostPaidScreenTwo.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenuePostPaidScreenTwo.this, getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }

    /**
     * Static pass-through used from the payment listener to build and send the receipt email.
     */
    static void sendReceiptEmail(BillAvenuePostPaidScreenTwo component, JSONObject jObject, String message) {
        component.formEmailAPIRequestAndSendToSwitch(jObject, message);
    }

    /**
     * Collects receipt fields from the payment response. Each key is read in its own try, so a
     * missing key throws, leaves that field as "" and does not stop the others.
     */
    private void formEmailAPIRequestAndSendToSwitch(JSONObject jObject, String message) {
        String responseReason = "";
        String RespAmount = "";
        String RespBillDate = "";
        String RespBillNumber = "";
        String RespDueDate = "";
        String RespBillPeroid = "";
        String RespCustomerName = "";
        String SMSTemplate = "";
        String OrderId = "";
        String ApprovalNumber = "";
        String TransId = "";
        String respType = "";
        String CustomerConvFee = "";


        try {
            if (jObject.getString("responseReason") != null) {
                responseReason = jObject.getString("responseReason");
            }
        } catch (Exception e) {

        }

        try {
            if (jObject.getString("txnRefId") != null) {
                TransId = jObject.getString("txnRefId");
            }
        } catch (Exception e) {

        }

        try {
            if (jObject.getString("approvalRefNumber") != null) {
                ApprovalNumber = jObject.getString("approvalRefNumber");
            }
        } catch (Exception e) {

        }

        try {
            if (jObject.getString("txnRespType") != null) {
                respType = jObject.getString("txnRespType");
            }
        } catch (Exception e) {

        }

        try {
            if (jObject.getString("CustConvFee") != null) {
                CustomerConvFee = jObject.getString("CustConvFee");
            }
        } catch (Exception e) {

        }

        try {
            if (jObject.getString("RespAmount") != null) {
                RespAmount = jObject.getString("RespAmount");
            }
        } catch (Exception e) {

        }


        try {
            if (jObject.getString("RespBillDate") != null) {
                RespBillDate = jObject.getString("RespBillDate");
            }
        } catch (Exception e) {

        }

        try {
            if (jObject.getString("RespBillNumber") != null) {
                RespBillNumber = jObject.getString("RespBillNumber");
            }
        } catch (Exception e) {

        }

        try {
            if (jObject.getString("RespBillPeriod") != null) {
                RespBillPeroid = jObject.getString("RespBillPeriod");
            }
        } catch (Exception e) {

        }

        try {
            if (jObject.getString("RespCustomerName") != null) {
                RespCustomerName = jObject.getString("RespCustomerName");
            }
        } catch (Exception e) {

        }

        try {
            if (jObject.getString("RespDueDate") != null) {
                RespDueDate = jObject.getString("RespDueDate");
            }
        } catch (Exception e) {

        }

        try {
            if (jObject.getString("SMSTemplate") != null) {
                SMSTemplate = jObject.getString("SMSTemplate");
            }
        } catch (Exception e) {
        }

        try {
            if (jObject.getString("OrderId") != null) {
                OrderId = jObject.getString("OrderId");
            }
        } catch (Exception e) {
        }

        // Subject text: the app name, the "transactionDetailsOf" text and the biller name.
        String eMailSubject = getAppropriateLangText("app_name") + " : "
                + getAppropriateLangText("transactionDetailsOf") + " " + billerName;

        // Timestamp in the device's local time in yyyy-MM-dd HH:mm:ss form, used as the
        // transaction date and time in the receipt.
        String dateAndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()).format(new Date());

        // Body made of "label:value" pairs joined by "|$|", for example "Bill Amount:499.00|$|CCF
        // + Tax(es):5.90". RespAmount fills both Bill Amount and Total Amount.
        String eMailBody = "Service Category :Mobile Postpaid|$|Transaction ID :" + TransId
                + "|$|Biller ID :" + billerId
                + "|$|Biller Name :" + billerName
                + "|$|Customer Name:" + RespCustomerName
                + "|$|Customer Number :" + gv.getMobileNumber()
                + "|$|Bill Date:" + RespBillDate
                + "|$|Bill Period:" + RespBillPeroid
                + "|$|Bill Number:" + RespBillNumber
                + "|$|Due Date:" + RespDueDate
                + "|$|Bill Amount:" + RespAmount
                + "|$|CCF + Tax(es):" + CustomerConvFee
                + "|$|Total Amount:" + RespAmount
                + "|$|Transaction Date and Time:" + dateAndTime
                + "|$|Initiating Channel:Agent"
                + "|$|Payment Mode:Wallet"
                + "|$|Approval Number:" + ApprovalNumber
                + "|$|Transaction Status:" + responseReason;

        // The whole body is Base64-encoded from UTF-8 bytes, so the separators and the rupee-free
        // text travel as one token.
        eMailBody = Base64.encodeToString(eMailBody.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        // Passes the response's OrderId, the category "Mobile Postpaid", the server message, the
        // encoded body and the subject.
        callBalanceAndSendEmailToUser(OrderId, "Mobile Postpaid",
                message, eMailBody, eMailSubject);
    }

    /**
     * Rejects an amount that cannot be parsed, is empty, or is below 1 or above 9999. On failure
     * it sets the error and focus on the amount field. Callers parse the amount again after this
     * returns true.
     */
    public boolean validateAmount() {
        // Text that will not parse, including empty text, fails here with the "plEnterAmount"
        // message.
        String amountStr = pop.getTextValue(amountEditText);
        double amountVal;
        try {
            amountVal = Double.parseDouble(amountStr);
        } catch (NumberFormatException e) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }
        if (pop.getTextValue(amountEditText).isEmpty()) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }
        // Both bounds are inclusive: 1 and 9999 pass.
        if (amountVal < 1 || amountVal > 9999) {
            amountInputLayout.setError(getAppropriateLangText("minMaxAmount", "1", "9999"));
            amountEditText.requestFocus();
            return false;
        }
        amountInputLayout.setErrorEnabled(false);
        return true;
    }

    private void checkBalanceTPINAndMakePayment(String additionalAttributes, String additionalAttributesValues,
                                                String isBillFetch, String serviceKey, Boolean amountPrefilled, String BBPSESTEXT, Boolean validDetails) {
        // Parses the amount field again, which relies on validateAmount having passed first. An
        // amount equal to the wallet balance is allowed.
        Double balanceAmount = gv.getWalletBalance();
        String amountStr = pop.getTextValue(amountEditText);
        Double PayableAmount = Double.parseDouble(amountStr);
        if (PayableAmount <= balanceAmount) {
            // A TPIN limit that will not parse becomes 0.0, so any positive amount goes over it
            // whenever TPIN is on.
            Double tpinlength = 0.0;
            try {
                tpinlength = Double.parseDouble(gv.getTpinLimitAmount());
            } catch (NumberFormatException e) {
                tpinlength = 0.0;
            }
            // The PIN dialog is used only when TPIN status is "1", TPIN enabled is "true" and the
            // amount is above the limit. Example: with a limit of "500", 750 asks for a PIN and
            // 500 gets the plain confirmation.
            if (gv.getTpinStatus().equalsIgnoreCase("1")
                    && gv.getTpinEnabled().equalsIgnoreCase("true")
                    && PayableAmount > tpinlength) {
                // getTPINFromUser builds the dialog whose buttons and PIN field are then used, so
                // the listeners are attached after the call and before show.
                final Dialog dialog = getTPINFromUser(BillAvenuePostPaidScreenTwo.this, "Payable Amount: ₹" + amountStr);

                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The PIN must be exactly 4 characters. Otherwise the dialog stays open
                        // and shows an error.
                        if (pop.getTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            dialog.dismiss();
                            String tpinNumber = pop.getTextValue(et_tpin_utility_confirmTpin);
                            requestQuickPay(BillAvenuePostPaidScreenTwo.this, additionalAttributes, additionalAttributesValues,
                                    isBillFetch, serviceKey, amountPrefilled, BBPSESTEXT, tpinNumber);
                        }
                    }
                });
                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                // Below the limit, or with TPIN off, a yes/no confirmation sends the payment with
                // an empty TPIN. Cancelling just closes the dialog.
                SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(getAppropriateLangText("areYouSure"))
                        .setContentText("Payable Amount: ₹" + amountStr)
                        .setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                requestQuickPay(BillAvenuePostPaidScreenTwo.this, additionalAttributes, additionalAttributesValues,
                                        isBillFetch, serviceKey, amountPrefilled, BBPSESTEXT, "");


                            }
                        })
                        .show();
            }
        } else {
            // The shortfall is rounded up to a whole number. Example: balance 100.25 and amount
            // 150 give 49.75, shown as 50.
            int Deficit = (int) Math.ceil(PayableAmount - balanceAmount);
            pop.showInsufficientBalanceDialog(BillAvenuePostPaidScreenTwo.this,
                    getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"),
                    gv.getInsufficientBalanceInfo(), Deficit);
        }

    }

    /**
     * Static pass-through to isRegexMatched, used by the validation loop.
     */
    static boolean matchesRegex(BillAvenuePostPaidScreenTwo component, String regex,
                                String value) {
        return component.isRegexMatched(regex, value);
    }

    /**
     * Removes the plans button and its divider, then gives the amount input a weight of 5 so it
     * takes the freed space in its row.
     */
    private void hideBrowsePlansBtnAndAdjustViews() {
        browsePlansButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                5f);
        amountInputLayout.setLayoutParams(linearLayoutParams);
    }


    @Override
    protected void onPause() {
        // Reports the pause through the base activity before the framework's pause handling, then
        // dismisses sa if it is set.
        AgentBaseActivity.view_paused();
        super.onPause();
        if (sa != null) {
            sa.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to the base activity after the framework's resume handling.
        view_resumed(BillAvenuePostPaidScreenTwo.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the stop to the base activity, then dismisses sa again if it is set.
        view_stopped(BillAvenuePostPaidScreenTwo.this);
        if (sa != null) {
            sa.dismiss();
        }
    }

}
