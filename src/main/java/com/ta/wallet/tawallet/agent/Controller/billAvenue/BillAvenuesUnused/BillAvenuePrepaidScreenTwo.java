/*
 * Runs a prepaid recharge screen for one biller. It builds one input field per entry in the
 * biller's JSON parameter list, checks what is typed, and then takes one of two routes. With bill
 * fetch on, it sends a fetch request and opens BillAvenuePrepaidScreenThree with the reply.
 * Otherwise it checks the wallet balance, asks for confirmation or a TPIN, sends a payment
 * request, and on success sends a receipt email. A repeat transaction can replace the typed fields
 * with its stored lists. billFields, accountNumber, amountPrefilled and isBillFetchEnabled are
 * shared between the setup code, the proceed click handler and the request builders.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BillAvenuePrepaidScreenTwo extends AgentBaseActivity {

    private LinearLayout dynamicLayout;
    private LinearLayout amountLayout;
    private LinearLayout additionalLayout;
    private TextView payChannelTitle;
    private TextView payChannelValue;
    private TextView payModeTitle;
    private TextView payModeValue;
    private LinearLayout buttonsLayout;
    private CustomAppCompatButton proceedButton;
    private CustomAppCompatButton browsePlansButton;
    private View verticalLine;
    /**
     * Parsed biller parameters, still null until the JSON parse in activityLoaded succeeds. The
     * entry at index i owns the input layout with view id i and the edit text with view id i +
     * 100.
     */
    ArrayList<BillAvenueObject> billFields;
    CustomTextInputLayout amountInputLayout;
    CustomEditText amountEditText;
    /**
     * Set from the "ServiceProviderDetails" extra. A non-null value selects the normal path in
     * activityLoaded, and null falls through to the repeat path.
     */
    ServiceProviderDetails serviceProvider = null;
    /**
     * Stored earlier transaction from the "isFromRepeat" extra. It is used only when
     * serviceProvider is null, and its IPOptional1, IPOptional2 and IPOptional5 stand in for lists
     * the screen would otherwise build.
     */
    RechargeTransactions repeatTransaction = null;
    /**
     * Chooses bill fetch (true) or direct payment (false). It decides which layouts are shown, the
     * proceed button text, whether the amount is validated and which request is sent.
     */
    Boolean isBillFetchEnabled = false;
    /**
     * Only the repeat path fills these, from intent extras. redirectToBillInfoScreen uses them
     * when the fetch came from a repeat transaction.
     */
    String serviceKey = "", serviceValue = "";
    /**
     * Set to the first field's text by the formatting loop in the click handler and sent as
     * Account_num by both request builders. On repeat paths that loop never runs, so the value
     * stays the empty string.
     */
    String accountNumber = "";
    /**
     * True only on the repeat path without bill fetch. The click handler then skips field
     * validation and pays with the repeat transaction's stored lists.
     */
    Boolean amountPrefilled = false;
    /**
     * Carried into the email receipt's subject and body. They come from serviceProvider on the
     * normal path and from serviceValue/serviceKey on the repeat path.
     */
    String billerName = "", billerId = "";


    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("mobilePrepaid");
    }

    @Override
    public int getView() {
        // The layout must contain every view id looked up in findViews, including the amount, pay
        // channel, pay mode and browse-plans views.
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
        buttonsLayout = findViewById(R.id.llrechPageButtons);
        proceedButton = findViewById(R.id.btnRechProceed);
        browsePlansButton = findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);

        amountInputLayout = findViewById(R.id.input_layout_rechAmount);
        amountEditText = findViewById(R.id.rechAmount);

        // Either extra may be absent, and getParcelableExtra then leaves the field null.
        // activityLoaded chooses its path from which of the two is non-null.
        if (getIntent() != null) {
            serviceProvider = getIntent().getParcelableExtra("ServiceProviderDetails");
            repeatTransaction = getIntent().getParcelableExtra("isFromRepeat");
        }

    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public void activityLoaded() {

        // Numeric input with a decimal point allowed, so the text can be parsed by
        // Double.parseDouble in validateAmount and checkBalanceTPINAndMakePayment.
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        InputFilter[] filters = new InputFilter[1];

        filters[0] = new DecimalDigitsKeyListener(5, 2);

        // setFilters replaces any earlier filter array with this single DecimalDigitsKeyListener.
        amountEditText.setFilters(filters);

        amountEditText.addTextChangedListener(new ErrorClearingTextWatcher(amountEditText, amountInputLayout));

        // The normal path, driven by the biller's parameter list in getBBPSData.
        if (serviceProvider != null) {

            String bbpsData = serviceProvider.getBBPSData();
            isBillFetchEnabled = serviceProvider.getBillFetchEnabled();

            billerName = serviceProvider.getText();
            billerId = serviceProvider.getValue();

            // In fetch mode the amount is not entered here, so the amount and additional layouts
            // are hidden. validateAmount is then never reached on this path.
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
                // Any failure here leaves billFields null and builds no fields. That includes null
                // or malformed bbpsData and a bad element. The screen then closes with a
                // message.
                JSONArray jsonArray = new JSONArray(bbpsData);

                // The anonymous TypeToken subclass keeps the generic element type so Gson builds
                // BillAvenueObject instances, not plain maps.
                Type listType = new TypeToken<ArrayList<BillAvenueObject>>() {
                }.getType();
                billFields = new Gson().fromJson(jsonArray.toString(), listType);

                // Fields are created in list order, so the view ids 0..n-1 and 100..n+99 line up
                // with billFields indices. These ids stay distinct as long as the list holds no
                // more than 100 entries.
                for (int i = 0; i < billFields.size(); i++) {
                    // A missing or non-numeric min length leaves 0, meaning no lower bound.
                    int minLength = 0;
                    try {
                        minLength = Integer.parseInt(billFields.get(i).getMinLength());
                    } catch (Exception e) {

                    }
                    // Max length falls back to 25 when it is missing, non-numeric or "0". For
                    // example "10" gives 10, while "0", "abc" or null give 25.
                    int maxLength = 25;
                    try {
                        maxLength = Integer.parseInt(billFields.get(i).getMaxLength()) != 0 ? Integer.parseInt(billFields.get(i).getMaxLength()) : 25;
                    } catch (Exception e) {

                    }
                    // The hint is "Enter " plus the parameter name, for example "Enter Mobile
                    // Number". The optional flag is passed on so the hint can be marked optional.
                    createDynamicTextILAndAddToLL("Enter " + billFields.get(i).getParamName(), i, i + 100, billFields.get(i).getDataType(), minLength, maxLength, billFields.get(i).getRegEx(), billFields.get(i).getIsOptional());
                }

            } catch (Exception e) {
                // finish() does not end this method. The rest of activityLoaded still runs and the
                // click listener is still attached before the activity closes.
                finish();
                showToast("Something went wrong..Please try later");
            }

        } else {
            // The repeat path has no parameter list, so no dynamic fields are built and billFields
            // stays null.
            if (repeatTransaction != null) {

                // The flags and biller key/name come from separate extras because serviceProvider
                // is null on this path.
                isBillFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled", false);
                serviceKey = getIntent().getStringExtra("serviceKey");
                serviceValue = getIntent().getStringExtra("serviceValue");

                billerName = serviceValue;
                billerId = serviceKey;

                if (isBillFetchEnabled) {
                    additionalLayout.setVisibility(View.GONE);
                    amountLayout.setVisibility(View.GONE);
                    // The fetch starts at once with the stored name and value lists. Passing true
                    // as withRepeatTxn makes redirectToBillInfoScreen use serviceKey and
                    // serviceValue, since serviceProvider is null here.
                    proceedButton.setText("Fetching Bill...");
                    //call bill fetch api with repeat transaction...
                    createBA_BillFetchRequest(repeatTransaction.getIPOptional1(), repeatTransaction.getIPOptional2(), "true", repeatTransaction.getServiceProvider(), true);

                } else {
                    //To Show amount and provider details...
                    additionalLayout.setVisibility(View.VISIBLE);
                    amountLayout.setVisibility(View.VISIBLE);
                    hideBrowsePlansBtnAndAdjustViews();
                    // The stored amount is prefilled and amountPrefilled is set. A later click
                    // then checks only the amount and pays with the stored lists.
                    amountEditText.setText(formater.format(repeatTransaction.getAmount()));
                    amountPrefilled = true;
                }

            } else {
                // Neither extra was present, so there is nothing to build the screen from.
                finish();
                showToast("Something went wrong..Please try later");
            }
        }

        // The handler validates input, builds the parameter lists and sends one of the two
        // requests. The route depends on amountPrefilled and isBillFetchEnabled.
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.hideKeyboard(BillAvenuePrepaidScreenTwo.this, v);

                // This stays false unless the loop reaches the last field without breaking. An
                // empty billFields list therefore sends nothing.
                Boolean isValidated = false;

                if (!amountPrefilled) {

                    // This covers a failed parse and the repeat path with bill fetch, where no
                    // fields exist. The click then does nothing.
                    if (billFields == null)
                        return;

                    // Fields are checked in order and the first invalid one stops the loop with
                    // its error shown and focus on it. The fields after it are not checked on that
                    // click.
                    for (int i = 0; i < billFields.size(); i++) {

                        // These lookups depend on the ids given in createDynamicTextILAndAddToLL:
                        // layout i and edit text i + 100.
                        CustomTextInputLayout ip = findViewById(i);
                        CustomEditText et = findViewById(i + 100);

                        // The bounds are recomputed with the same defaults used when the field was
                        // created, so the check and the LengthFilter agree.
                        int minLength = 0;
                        try {
                            minLength = Integer.parseInt(billFields.get(i).getMinLength());
                        } catch (Exception e) {

                        }
                        int maxLength = 25;
                        try {
                            maxLength = Integer.parseInt(billFields.get(i).getMaxLength()) != 0 ? Integer.parseInt(billFields.get(i).getMaxLength()) : 25;
                        } catch (Exception e) {

                        }

                        // An optional field may be left empty. If filled, it must meet the same
                        // length and regex rules as a required field.
                        if ("true".equalsIgnoreCase(billFields.get(i).getIsOptional())) {

                            if (et.getText().toString() != null && et.getText().toString().length() > 0) {

                                // Example: with min 10 and max 10, "98765" is rejected for being
                                // too short.
                                if (et.getText().toString().length() < minLength || et.getText().toString().length() > maxLength) {
                                    ip.setError("Please enter valid " + billFields.get(i).getParamName() + " value");
                                    et.requestFocus();
                                    break;
                                } else if (!isRegexMatched(billFields.get(i).getRegEx(), et.getText().toString())) {
                                    ip.setError("Please enter valid " + billFields.get(i).getParamName() + " value");
                                    et.requestFocus();
                                    break;
                                } else {
                                    ip.setErrorEnabled(false);
                                }

                            } else {
                                ip.setErrorEnabled(false);
                            }

                        } else {

                            // A required field must be non-empty, within the length bounds and
                            // match the regex, checked in that order.
                            if (et.getText().toString().isEmpty()) {
                                ip.setError("Please enter " + billFields.get(i).getParamName() + " value");
                                et.requestFocus();
                                break;
                            } else if (et.getText().toString().length() < minLength || et.getText().toString().length() > maxLength) {
                                ip.setError("Please enter valid " + billFields.get(i).getParamName() + " value");
                                et.requestFocus();
                                break;
                            } else if (!isRegexMatched(billFields.get(i).getRegEx(), et.getText().toString())) {
                                ip.setError("Please enter valid " + billFields.get(i).getParamName() + " value");
                                et.requestFocus();
                                break;
                            } else {
                                ip.setErrorEnabled(false);
                            }
                        }

                        // Reaching the last index means every field passed. Only in payment mode
                        // is the amount also checked before the request is built.
                        if (i == billFields.size() - 1) {
                            if (isBillFetchEnabled) {
                                isValidated = true;
                            } else {
                                isValidated = validateAmount();

                                // An invalid amount returns at once. validateAmount has already
                                // set the error on the amount layout.
                                if (!isValidated)
                                    return;

                                else
                                    isValidated = true;
                            }
                        }
                    }

                    if (isValidated) {

                        StringBuilder tagNameBuilder = new StringBuilder();
                        StringBuilder tagValueBuilder = new StringBuilder();

                        // importent Code to Formate Data
                        for (int i = 0; i < billFields.size(); i++) {

                            CustomTextInputLayout ip = findViewById(i);
                            CustomEditText et = findViewById(i + 100);

                            // The first field's value becomes accountNumber, which both requests
                            // send as Account_num. The loop builds two bracketed, quoted,
                            // comma-separated lists. For example, fields "Mobile" and "Circle"
                            // holding 9876543210 and "North" give ["Mobile","Circle"] and
                            // ["9876543210","North"]. Quotes and backslashes in the values are
                            // escaped.
                            if (i == 0) {

                                accountNumber = et.getText().toString();
                                tagNameBuilder.append("\"" + billFields.get(i).getParamName() + "\"");
                                tagValueBuilder.append(JSONObject.quote(et.getText().toString()));

                            } else {

                                tagNameBuilder.append(",");
                                tagNameBuilder.append("\"" + billFields.get(i).getParamName() + "\"");

                                tagValueBuilder.append(",");
                                tagValueBuilder.append(JSONObject.quote(et.getText().toString()));

                            }
                        }

                        // This wraps the comma-joined parts into two JSON-style array strings, one
                        // of names and one of values, in field order.
                        String filedInfo = "[" + tagNameBuilder + "]";
                        String infoValues = "[" + tagValueBuilder + "]";

                        String amountInfo = "";
                        try {
                            // The same fixed, empty amount-tags document goes out as Optional5 of
                            // the payment request. Base64.DEFAULT output ends with a line break.
                            amountInfo = Base64.encodeToString("<amountTags></amountTags>".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                        } catch (Exception e) {
                            amountInfo = "";
                        }

                        // Both builders put their first argument in Optional1 and their second in
                        // Optional2. Here that is the name list in Optional1 and the value list in
                        // Optional2.
                        if (isBillFetchEnabled) {
                            createBA_BillFetchRequest(filedInfo, infoValues, "true", serviceProvider.getValue(), false);
                        } else {
                            checkBalanceTPINAndMakePayment(filedInfo, infoValues, "true", serviceProvider.getValue(), false, amountInfo, false);
                        }

                    }
                } else {
                    // The amount may have been edited after prefilling, so it is validated again.
                    // The payment then reuses the repeat transaction's Optional1, Optional2,
                    // Optional5 and service provider.
                    if (validateAmount()) {
                        checkBalanceTPINAndMakePayment(repeatTransaction.getIPOptional1(), repeatTransaction.getIPOptional2(), "true", repeatTransaction.getServiceProvider(), false, repeatTransaction.getIPOptional5(), false);
                    } else {
                        return;
                    }
                }


            }
        });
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
        view_resumed(BillAvenuePrepaidScreenTwo.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(BillAvenuePrepaidScreenTwo.this);
        if (sa != null) {
            sa.dismiss();
        }
    }

    /**
     * Setting the id is what lets findViewById(i) in the click handler find this layout. Views are
     * appended to dynamicLayout in call order.
     */
    public void addTextInputLayoutToLinearLayout(CustomTextInputLayout textInputLayout, int id) {
        textInputLayout.setLayoutParams(new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textInputLayout.setId(id);
        dynamicLayout.addView(textInputLayout);
    }

    /**
     * This builds one edit text inside one input layout and adds them to dynamicLayout. ilId and
     * editTextId must follow the i / i + 100 scheme the click handler relies on.
     */
    private void createDynamicTextILAndAddToLL(String hint, final int ilId, final int editTextId, String inputType, int minLength, int maxLength, final String regEx, String isOptional) {
        final CustomEditText et = new CustomEditText(this);
        final CustomTextInputLayout ip = new CustomTextInputLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        et.setLayoutParams(lp);
        et.setTextSize(16);
        et.setId(editTextId);

        // Only a data type of "NUMERIC" (any case) gets a number keypad. Every other value gets
        // plain text input.
        if (inputType.equalsIgnoreCase("NUMERIC")) {
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            et.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // The LengthFilter stops typing or pasting beyond maxLength characters.
        if (maxLength > 0)
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        et.setTextColor(getResources().getColor(R.color.black));

        // The " (Optional)" suffix mirrors the "true" check the click handler uses to relax the
        // empty-field rule.
        if (isOptional != null && isOptional.equalsIgnoreCase("true")) {
            ip.setHint(hint + " (Optional)");
        } else {
            ip.setHint(hint);
        }
        ip.setHintTextAppearance(R.style.Widget_AppCompat_ActionBar);
        ip.addView(et, lp);

        // The watcher is tied to this pair so the error set on ip by the click handler is handled
        // per field.
        et.addTextChangedListener(new AgentBaseActivity.ErrorClearingTextWatcher(et, ip));

        addTextInputLayoutToLinearLayout(ip, ilId);
    }


    /**
     * Sends a bill fetch for the entered or stored parameters. Amount and TPIN go out empty
     * because the bill amount is not known yet. On processType 0, the raw response and both parameter
     * lists are passed on to BillAvenuePrepaidScreenThree.
     */
    private void createBA_BillFetchRequest(String filedInfoValues, String filedInfoTags, String isBillFetchEnabled, String spKey, Boolean withRepeatTxn) {

        // Elements are appended in the same order as in createBA_QuickPayRequest. The two requests
        // differ only in TPIN, RequestType, Amount and Optional5.
        Document targetDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element ieMachineId = targetDoc.createElement("Machine_Id");
        ieMachineId.appendChild(targetDoc.createTextNode(appGlobals.getMachineId()));
        TA.appendChild(ieMachineId);

        Element ieMobileNumber = targetDoc.createElement("Mobile_num");
        ieMobileNumber.appendChild(targetDoc.createTextNode(appGlobals.getMobileNumber()));
        TA.appendChild(ieMobileNumber);

        Element ieSessionId = targetDoc.createElement("Session_Id");
        ieSessionId.appendChild(targetDoc.createTextNode(appGlobals.getSessionId()));
        TA.appendChild(ieSessionId);

        Element ieDate = targetDoc.createElement("Date");
        ieDate.appendChild(targetDoc.createTextNode(appGlobals.getRequestDate()));
        TA.appendChild(ieDate);

        Element ieOrderId = targetDoc.createElement("Order_Id");
        // A new order id is generated for every request sent.
        ieOrderId.appendChild(targetDoc.createTextNode(pop.generateOrderId(BillAvenuePrepaidScreenTwo.this)));
        TA.appendChild(ieOrderId);

        Element ieTpin = targetDoc.createElement("TPIN");
        ieTpin.appendChild(targetDoc.createTextNode(""));
        TA.appendChild(ieTpin);

        Element ieRequestType = targetDoc.createElement("RequestType");
        ieRequestType.appendChild(targetDoc.createTextNode("BA_BBPS_Billfetch"));
        TA.appendChild(ieRequestType);

        Element iePaytype = targetDoc.createElement("Paytype");
        iePaytype.appendChild(targetDoc.createTextNode("Wallet"));
        TA.appendChild(iePaytype);

        Element ieRewardPoints = targetDoc.createElement("RewardPoints");
        ieRewardPoints.appendChild(targetDoc.createTextNode(""));
        TA.appendChild(ieRewardPoints);

        Element ieNarration = targetDoc.createElement("Narration");
        ieNarration.appendChild(targetDoc.createTextNode(""));
        TA.appendChild(ieNarration);

        Element ieNumber = targetDoc.createElement("Account_num");
        // From the click handler this is the first field's text. From the repeat path it is still
        // the empty string.
        ieNumber.appendChild(targetDoc.createTextNode(accountNumber));
        TA.appendChild(ieNumber);

        Element ieSpKey = targetDoc.createElement("SpKey");
        ieSpKey.appendChild(targetDoc.createTextNode(spKey));
        TA.appendChild(ieSpKey);

        Element ieAmount = targetDoc.createElement("Amount");
        ieAmount.appendChild(targetDoc.createTextNode(""));
        TA.appendChild(ieAmount);

        Element ieLocation = targetDoc.createElement("Location");
        ieLocation.appendChild(targetDoc.createTextNode(appGlobals.getLocation()));
        TA.appendChild(ieLocation);

        Element ieOptional1 = targetDoc.createElement("Optional1");
        // Optional1 and Optional2 carry the two bracketed lists exactly as passed in.
        // redirectToBillInfoScreen forwards the same strings as optional1 and optional2.
        ieOptional1.appendChild(targetDoc.createTextNode(filedInfoValues));
        TA.appendChild(ieOptional1);

        Element ieOptional2 = targetDoc.createElement("Optional2");
        ieOptional2.appendChild(targetDoc.createTextNode(filedInfoTags));
        TA.appendChild(ieOptional2);

        Element ieOptional3 = targetDoc.createElement("Optional3");
        // Every caller shown passes "true" here.
        ieOptional3.appendChild(targetDoc.createTextNode(isBillFetchEnabled));
        TA.appendChild(ieOptional3);

        Element ieOptional4 = targetDoc.createElement("Optional4");
        ieOptional4.appendChild(targetDoc.createTextNode(""));
        TA.appendChild(ieOptional4);

        Element ieOptional5 = targetDoc.createElement("Optional5");
        ieOptional5.appendChild(targetDoc.createTextNode(""));
        TA.appendChild(ieOptional5);

        Element ieOptional6 = targetDoc.createElement("Optional6");
        ieOptional6.appendChild(targetDoc.createTextNode(""));
        TA.appendChild(ieOptional6);

        Element ieOptional7 = targetDoc.createElement("Optional7");
        ieOptional7.appendChild(targetDoc.createTextNode(""));
        TA.appendChild(ieOptional7);

        Element ieIsBillFetch = targetDoc.createElement("IsBillFetch");
        ieIsBillFetch.appendChild(targetDoc.createTextNode(""));
        TA.appendChild(ieIsBillFetch);

        // The plain request and the form produced from it are both handed to
        // VolleyCallBackRequest, which reports back through the listener below.
        String normalPreparedRequest = formNormalRequest(targetDoc);
        String finalPreparedRequest = formFinalRequest(normalPreparedRequest);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalPreparedRequest, normalPreparedRequest, BillAvenuePrepaidScreenTwo.this);

        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    // getString throws when "Message" is absent. That sends even a processType of 0
                    // to the generic service-unavailable alert, not to the bill screen.
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("Message");

                    // processType 0 is treated as success and the untouched response string is
                    // forwarded. Any other value shows the server's Message.
                    if (processType == 0) {
                        redirectToBillInfoScreen(response, filedInfoValues, filedInfoTags, withRepeatTxn);
                    } else {
                        pop.showAlertDialog(BillAvenuePrepaidScreenTwo.this, getAppropriateLangText("oops"), message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showAlertDialog(BillAvenuePrepaidScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * The amount text must already have passed validateAmount, or Double.parseDouble below throws.
     * Every caller shown checks it first.
     */
    private void checkBalanceTPINAndMakePayment(String filedInfoValues, String filedInfoTags, String isBillFetchEnabled, String spKey, Boolean isFromQuickPay, String amountInfo, Boolean withRepeatTxn) {

        // tpinVal starts at 0.00 and is replaced by the configured TPIN amount limit when that
        // parses.
        Double balance = appGlobals.getWalletBalance(), tpinVal = 0.00;

        String AmountStr = pop.getEditTextValue(amountEditText);
        Double AmtDouble = Double.parseDouble(AmountStr);

        // An amount equal to the balance is allowed. Only a larger amount goes to the
        // insufficient-balance dialog.
        if (AmtDouble <= balance) {

            try {
                // A limit that is not a number becomes 0.00, so any positive amount then exceeds
                // it.
                tpinVal = Double.parseDouble(appGlobals.getTpinAmountLimit());
            } catch (NumberFormatException e) {
                tpinVal = 0.00;
            }

            // A TPIN is asked for only when TPIN is enabled ("1"), required ("true") and the
            // amount exceeds the limit. For example, with a limit of 500, an amount of 750 asks
            // for a TPIN, while 300 goes to the plain confirmation.
            if (appGlobals.getTpinEnabled().equalsIgnoreCase("1") && appGlobals.getTpinRequired().equalsIgnoreCase("true") && AmtDouble > tpinVal) {
                final androidx.appcompat.app.AlertDialog dialog = getTPINFromUser(this, "Payable Amount: ₹" + AmountStr);
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The TPIN must be exactly four characters. Any other length keeps the
                        // dialog open with an error.
                        if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() == 4) {
                            dialog.dismiss();
                            createBA_QuickPayRequest(filedInfoValues, filedInfoTags, isBillFetchEnabled, spKey, isFromQuickPay, amountInfo, pop.getEditTextValue(et_tpin_utility_confirmTpin));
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
                // Below the TPIN threshold the user only confirms, and the payment is sent with an
                // empty TPIN.
                new SweetAlertDialog(BillAvenuePrepaidScreenTwo.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getAppropriateLangText("areYouSure"))
                        .setContentText("Payable Amount: ₹" + AmountStr)
                        .setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                createBA_QuickPayRequest(filedInfoValues, filedInfoTags, isBillFetchEnabled, spKey, isFromQuickPay, amountInfo, "");
                            }
                        })
                        .show();
            }
        } else {
            // The shortfall is rounded up to whole units. For example, an amount of 150.25 against
            // a balance of 100 gives 50.25, which becomes 51.
            int shortfall = (int) Math.ceil(AmtDouble - balance);
            pop.showInsufficientBalanceDialog(BillAvenuePrepaidScreenTwo.this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), appGlobals.getInsufficientBalanceDetails(), shortfall);
        }

    }

    /**
     * Builds and sends the payment request. The Amount element reads the amount field again at
     * send time, so it carries the text as typed rather than a parsed number.
     */
    private void createBA_QuickPayRequest(String filedInfoValues, String filedInfoTags, String isBillFetchEnabled, String spKey, Boolean isFromQuickPay, String optional5, String tpin) {

        Document targetDoc = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element ieMachineId = targetDoc.createElement("Machine_Id");
        ieMachineId.appendChild(targetDoc.createTextNode(appGlobals.getMachineId()));
        TA.appendChild(ieMachineId);

        Element ieMobileNumber = targetDoc.createElement("Mobile_num");
        ieMobileNumber.appendChild(targetDoc.createTextNode(appGlobals.getMobileNumber()));
        TA.appendChild(ieMobileNumber);

        Element ieSessionId = targetDoc.createElement("Session_Id");
        ieSessionId.appendChild(targetDoc.createTextNode(appGlobals.getSessionId()));
        TA.appendChild(ieSessionId);

        Element ieDate = targetDoc.createElement("Date");
        ieDate.appendChild(targetDoc.createTextNode(appGlobals.getRequestDate()));
        TA.appendChild(ieDate);

        Element ieOrderId = targetDoc.createElement("Order_Id");
        ieOrderId.appendChild(targetDoc.createTextNode(pop.generateOrderId(BillAvenuePrepaidScreenTwo.this)));
        TA.appendChild(ieOrderId);

        Element ieTPIN = targetDoc.createElement("TPIN");
        // This is the four-character TPIN from the dialog, or the empty string when only
        // confirmation was needed.
        ieTPIN.appendChild(targetDoc.createTextNode(tpin));
        TA.appendChild(ieTPIN);

        Element ieRequestType = targetDoc.createElement("RequestType");
        ieRequestType.appendChild(targetDoc.createTextNode("BA_NoNBBPS_Payment"));
        TA.appendChild(ieRequestType);

        Element iePaytype = targetDoc.createElement("Paytype");
        iePaytype.appendChild(targetDoc.createTextNode("Wallet"));
        TA.appendChild(iePaytype);

        Element ieRewardPoints = targetDoc.createElement("RewardPoints");
        ieRewardPoints.appendChild(targetDoc.createTextNode(""));
        TA.appendChild(ieRewardPoints);

        Element ieNarration = targetDoc.createElement("Narration");
        ieNarration.appendChild(targetDoc.createTextNode(""));
        TA.appendChild(ieNarration);

        Element ieNumber = targetDoc.createElement("Account_num");
        ieNumber.appendChild(targetDoc.createTextNode(accountNumber));
        TA.appendChild(ieNumber);

        Element ieSpKey = targetDoc.createElement("SpKey");
        ieSpKey.appendChild(targetDoc.createTextNode(spKey));
        TA.appendChild(ieSpKey);

        Element ieAmount = targetDoc.createElement("Amount");
        ieAmount.appendChild(targetDoc.createTextNode(pop.getEditTextValue(amountEditText)));
        TA.appendChild(ieAmount);

        Element ieLocation = targetDoc.createElement("Location");
        ieLocation.appendChild(targetDoc.createTextNode(appGlobals.getLocation()));
        TA.appendChild(ieLocation);

        Element ieOptional1 = targetDoc.createElement("Optional1");
        ieOptional1.appendChild(targetDoc.createTextNode(filedInfoValues));
        TA.appendChild(ieOptional1);

        Element ieOptional2 = targetDoc.createElement("Optional2");
        ieOptional2.appendChild(targetDoc.createTextNode(filedInfoTags));
        TA.appendChild(ieOptional2);

        Element ieOptional3 = targetDoc.createElement("Optional3");
        ieOptional3.appendChild(targetDoc.createTextNode(isBillFetchEnabled));
        TA.appendChild(ieOptional3);

        Element ieOptional4 = targetDoc.createElement("Optional4");
        ieOptional4.appendChild(targetDoc.createTextNode(""));
        TA.appendChild(ieOptional4);

        Element ieOptional5 = targetDoc.createElement("Optional5");
        // From the normal path this is the Base64 amount-tags string built in the click handler.
        // From the repeat path it is the stored IPOptional5.
        ieOptional5.appendChild(targetDoc.createTextNode(optional5));
        TA.appendChild(ieOptional5);

        Element ieOptional6 = targetDoc.createElement("Optional6");
        ieOptional6.appendChild(targetDoc.createTextNode(""));
        TA.appendChild(ieOptional6);

        Element ieOptional7 = targetDoc.createElement("Optional7");
        ieOptional7.appendChild(targetDoc.createTextNode(""));
        TA.appendChild(ieOptional7);

        Element ieIsBillFetch = targetDoc.createElement("IsBillFetch");
        ieIsBillFetch.appendChild(targetDoc.createTextNode(""));
        TA.appendChild(ieIsBillFetch);

        String normalPreparedRequest = formNormalRequest(targetDoc);
        String finalPreparedRequest = formFinalRequest(normalPreparedRequest);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalPreparedRequest, normalPreparedRequest, BillAvenuePrepaidScreenTwo.this);

        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    // As with bill fetch, a response without "Message" ends in the generic alert,
                    // even when processType is 0. On success, the email request is built from this
                    // same response before the success dialog is shown.
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("Message");
                    if (processType == 0) {
                        // The email request is built from the parsed response first. The success
                        // dialog then receives BillAvenuePrepaidScreenOne.class as its target.
                        formEmailAPIRequestAndSendToSwitch(jsonObject, message);
                        pop.showSuccessDialog(BillAvenuePrepaidScreenTwo.this, getAppropriateLangText("success"), message, BillAvenuePrepaidScreenOne.class, false);
                    } else {
                        pop.showAlertDialog(BillAvenuePrepaidScreenTwo.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showAlertDialog(BillAvenuePrepaidScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });
    }

    /**
     * Reads receipt fields from the payment response and formats them into one Base64 text for
     * callBalanceAndSendEmailToUser.
     */
    private void formEmailAPIRequestAndSendToSwitch(JSONObject jsonObject, String message) {

        String TxnStatus = "", txnReferenceId = "", approvalNo = "", transType = "", customerConvenceFee = "", amount = "", billDate = "", billNumber = "", billPeriod = "", customerFriendlyname = "", dueDate = "", txnRespType = "", OrderId = "";

        try {
            // Each key is read in its own try block, so a missing key leaves only that value empty
            // and the rest are still read.
            TxnStatus = jsonObject.getString("responseReason") != null ? jsonObject.getString("responseReason") : "";
        } catch (Exception e) {

        }

        try {
            txnReferenceId = jsonObject.getString("txnRefId") != null ? jsonObject.getString("txnRefId") : "";
        } catch (Exception e) {

        }

        try {
            approvalNo = jsonObject.getString("approvalRefNumber") != null ? jsonObject.getString("approvalRefNumber") : "";
        } catch (Exception e) {

        }

        try {
            txnRespType = jsonObject.getString("txnRespType") != null ? jsonObject.getString("txnRespType") : "";
        } catch (Exception e) {
            txnRespType = "";
        }

        try {
            customerConvenceFee = jsonObject.getString("CustConvFee") != null ? jsonObject.getString("CustConvFee") : "";
        } catch (Exception e) {

        }

        try {
            amount = jsonObject.getString("RespAmount") != null ? jsonObject.getString("RespAmount") : "";
        } catch (Exception e) {

        }

        try {
            billDate = jsonObject.getString("RespBillDate") != null ? jsonObject.getString("RespBillDate") : "";
        } catch (Exception e) {

        }

        try {
            billNumber = jsonObject.getString("RespBillNumber") != null ? jsonObject.getString("RespBillNumber") : "";
        } catch (Exception e) {

        }

        try {
            billPeriod = jsonObject.getString("RespBillPeriod") != null ? jsonObject.getString("RespBillPeriod") : "";
        } catch (Exception e) {

        }

        try {
            customerFriendlyname = jsonObject.getString("RespCustomerName") != null ? jsonObject.getString("RespCustomerName") : "";
        } catch (Exception e) {

        }

        try {
            dueDate = jsonObject.getString("RespDueDate") != null ? jsonObject.getString("RespDueDate") : "";
        } catch (Exception e) {

        }

        try {
            transType = jsonObject.getString("SMSTemplate") != null ? jsonObject.getString("SMSTemplate") : "";
        } catch (Exception e) {

        }

        try {
            OrderId = jsonObject.getString("OrderId") != null ? jsonObject.getString("OrderId") : "";
        } catch (Exception e) {

        }

        /*EMAIL API REQUEST FORMING*/

        String emailSubject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerName;
        // The receipt time is the device clock at the moment of the response, formatted with the
        // default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String transactionTimeAndDate = formatter.format(new Date());

        StringBuilder emailApiRequest = new StringBuilder();

        // Segments are joined with "|$|" and follow a "Label :value" pattern. RespAmount fills
        // both Bill Amount and Total Amount. Customer Number is the same appGlobals mobile number
        // sent as Mobile_num.
        emailApiRequest.append("Service Category :Prepaid Recharge")
                .append("|$|Transaction ID :")
                .append(txnReferenceId).append("|$|Biller ID :")
                .append(billerId).append("|$|Biller Name :")
                .append(billerName).append("|$|Customer Name:")
                .append(customerFriendlyname).append("|$|Customer Number :")
                .append(appGlobals.getMobileNumber()).append("|$|Bill Date:")
                .append(billDate).append("|$|Bill Period:")
                .append(billPeriod).append("|$|Bill Number:")
                .append(billNumber).append("|$|Due Date:")
                .append(dueDate).append("|$|Bill Amount:")
                .append(amount).append("|$|CCF + Tax(es):")
                .append(customerConvenceFee).append("|$|Total Amount:")
                .append(amount).append("|$|Transaction Date and Time:")
                .append(transactionTimeAndDate).append("|$|Initiating Channel:Agent|$|Payment Mode:Wallet|$|Approval Number:")
                .append(approvalNo).append("|$|Transaction Status:")
                .append(TxnStatus);

        // Base64.DEFAULT wraps the output with line breaks, so the encoded body may span several
        // lines.
        String encodedEmailApiRequest = Base64.encodeToString(emailApiRequest.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        // OrderId comes from the response and is empty if the response had none.
        callBalanceAndSendEmailToUser(OrderId, "Prepaid Recharge", message, encodedEmailApiRequest, emailSubject);

    }

    /**
     * This hands the raw fetch response and both parameter lists to BillAvenuePrepaidScreenThree.
     * The biller key and name come from a source that depends on the path.
     */
    private void redirectToBillInfoScreen(String JSONresponse, String filedInfoValues, String filedInfoTags, Boolean isfromRepeatRequest) {

        Intent intent = new Intent(BillAvenuePrepaidScreenTwo.this, BillAvenuePrepaidScreenThree.class);
        intent.putExtra("responseData", JSONresponse);
        intent.putExtra("optional1", filedInfoValues);
        intent.putExtra("optional2", filedInfoTags);

        // On the repeat path serviceProvider is null, so the key and name come from the serviceKey
        // and serviceValue extras.
        if (isfromRepeatRequest) {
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

    /**
     * A null or blank pattern accepts everything. Otherwise String.matches needs the whole input
     * to match. For example, "[0-9]{10}" accepts "9876543210" but rejects "98765".
     */
    private boolean isRegexMatched(String regex, String input) {

        if (regex == null || regex.equalsIgnoreCase("") || regex.trim().length() == 0) {

            return true;

        } else return input.matches(regex);
    }

    /**
     * Shows an error on the amount layout and moves focus to the field on failure. On success it
     * clears the error, which lets callers simply return when this gives false.
     */
    public boolean validateAmount() {
        String amount = pop.getEditTextValue(amountEditText);
        double amountDouble = 0.0;

        try {
            // An empty or non-numeric amount throws here and is reported as "please enter amount".
            amountDouble = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }

        //Validate empty
        if (pop.getEditTextValue(amountEditText).isEmpty()) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }
        //Validate min & max
        else if (amountDouble < 1 || amountDouble > 10000) {

            amountInputLayout.setError(getAppropriateLangText("minMaxAmount", "1", "9999"));
            amountEditText.requestFocus();
            return false;
        } else {
            amountInputLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Used whenever the amount field is shown. It removes the browse-plans button and its divider
     * so the amount input stands alone in its row.
     */
    private void hideBrowsePlansBtnAndAdjustViews() {

        browsePlansButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);

        // The new parameters replace the amount layout's earlier ones, with a layout weight of 5.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5f);
        amountInputLayout.setLayoutParams(params);

    }


}
