/*
 * Collects the customer details an insurance biller asks for and then either requests a bill fetch
 * or makes a direct wallet payment. It starts from one of two intent extras: biller details, whose
 * JSON parameter list becomes one text field per parameter, or a repeat transaction, whose stored
 * values are reused. On proceed, the dynamic fields are validated in order and packed into two
 * JSON array strings. Those strings go into an XML bill-fetch request, which opens the next screen
 * on success, or into a payment request. The payment is gated by a balance check and a TPIN or
 * confirmation dialog, and on success it queues an email summary. activityLoaded relies on the
 * views and extras that findViews assigns, and the proceed handler relies on the view ids that
 * activityLoaded gives the dynamic fields.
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
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;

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

public class BillAvenueInsuranceScreenTwo extends AgentBaseActivity {

    /**
     * Parsed parameter descriptions, in display order. The entry at index i owns the text-input
     * layout with id i and the edit text with id i + 100, so the list order and the view ids must
     * stay in step.
     */
    ArrayList<BillAvenueObject> billAvenueObjects = new ArrayList<>();

    private LinearLayout dynamicLayout, amountLayout, additionalLayout;
    private LinearLayout pageButtonsLayout;
    private TextView payChanTitle, payChanValue, payModeTitle, payModeValue;
    private CustomAppCompatButton proceedButton;
    private CustomAppCompatButton browsePlansButton;
    private View verticalLine;
    CustomTextInputLayout amountInputLayout;
    CustomEditTextPaste amountEditText;

    ServiceProviderDetails serviceProviderDetails = null;
    RechargeTransactions rechargeTransactions = null;

    /**
     * billFetchEnabled chooses between the fetch and quick-pay paths. amountPreset is set only for
     * a repeat transaction without bill fetch, and it makes the proceed handler skip the dynamic
     * fields and check only the amount.
     */
    Boolean billFetchEnabled = Boolean.FALSE, amountPreset = Boolean.FALSE;

    /**
     * serviceKey and serviceValue come from the intent only in repeat mode. accountNumber is
     * filled from the first dynamic field at submit time and is sent as Account_num in both
     * request kinds.
     */
    String serviceKey = "", serviceValue = "", accountNumber = "";
    /**
     * Biller name and id used in the email summary; they come from the biller details or, in
     * repeat mode, mirror serviceValue and serviceKey.
     */
    String billerName = "", billerId = "";

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen2;
    }

    @Override
    public void intializeEditableFields() {

    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("insurance_");
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    @Override
    public void activityLoaded() {

        // The amount field takes decimal numbers through the DecimalDigitsKeyListener filter, and
        // the watcher pairs the field with its layout so a shown error is tied to that layout
        // while the user types.
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEditText.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(5, 2)});
        amountEditText.addTextChangedListener(new ErrorClearingTextWatcher(amountEditText, amountInputLayout));

        // Biller details win when both extras are present, because they are checked first; the
        // repeat branch runs only when they are absent.
        if (serviceProviderDetails != null) {
            String billersData = serviceProviderDetails.getBBPSData();
            billFetchEnabled = serviceProviderDetails.getBillFetchEnabled();
            billerName = serviceProviderDetails.getText();
            billerId = serviceProviderDetails.getValue();

            // In fetch mode no amount is typed here: the fetch request sends an empty Amount, and
            // the button label changes to say a bill will be fetched.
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

            // Any failure while parsing the biller data closes the screen with a message.
            try {
                // The biller data must be a JSON array string; the TypeToken keeps the element
                // type so Gson builds BillAvenueObject entries instead of generic maps.
                JSONArray billersArray = new JSONArray(billersData);
                Type typeTwo = new TypeToken<ArrayList<BillAvenueObject>>() {
                }.getType();
                billAvenueObjects = new Gson().fromJson(billersArray.toString(), typeTwo);

                for (int i = 0; i < billAvenueObjects.size(); i++) {

                    // Length limits fall back when absent or unparseable: minimum 0, maximum 25. A
                    // parsed maximum of 0 also becomes 25, so "10" gives 10 while "0" or "abc"
                    // give 25.
                    int minlength = 0, maxLength = 0;
                    try {
                        minlength = Integer.parseInt(billAvenueObjects.get(i).getMinLength());
                    } catch (Exception e) {
                        minlength = 0;
                    }
                    try {
                        maxLength = Integer.parseInt(billAvenueObjects.get(i).getMaxLength());
                        if (maxLength == 0) {
                            maxLength = 25;
                        }
                    } catch (Exception e) {
                        maxLength = 25;
                    }

                    // Each parameter gets layout id i and edit-text id i + 100; for example, the
                    // third parameter (i = 2) gets layout 2 and edit text 102, which is how the
                    // proceed handler finds it again.
                    createDynamicTextILAndAddToLL("Enter " + billAvenueObjects.get(i).getParamName(), i, i + 100, billAvenueObjects.get(i).getDataType(), minlength, maxLength, billAvenueObjects.get(i).getRegEx(), billAvenueObjects.get(i).getIsOptional());
                }
            } catch (Exception e) {
                // A malformed array or a failure while building a field ends the activity, so a
                // half-built form is never shown.
                finish();
                showToast("Something went wrong..Please try later");
            }
        } else if (rechargeTransactions != null) {
            // Repeat mode takes the biller key and name from plain intent extras rather than from
            // a parsed parameter list, so billAvenueObjects stays empty here.
            billFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled", false);
            serviceKey = getIntent().getStringExtra("serviceKey");
            serviceValue = getIntent().getStringExtra("serviceValue");
            billerName = serviceValue;
            billerId = serviceKey;

            if (billFetchEnabled) {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                proceedButton.setText("Fetching Bill...");
                // The fetch starts at once with the stored Optional1 and Optional2 and with
                // isFetchRepeat true, so the redirect later reads serviceKey and serviceValue
                // instead of the biller details.
                createBA_BillFetchRequest(rechargeTransactions.getIPOptional1(), rechargeTransactions.getIPOptional2(), "true", rechargeTransactions.getServiceProvider(), true);
            } else {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                hideBrowsePlansBtnAndAdjustViews();
                // The stored amount is prefilled and amountPreset is raised, so pressing proceed
                // validates only this amount and pays with the stored values.
                amountEditText.setText(formater.format(rechargeTransactions.getAmount()));
                amountPreset = Boolean.TRUE;
            }
        } else {
            // Neither extra was supplied, so there is nothing to show or pay and the screen
            // closes.
            finish();
            showToast("Something went wrong..Please try later");
        }

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.hideKeyboard(BillAvenueInsuranceScreenTwo.this, v);

                // This flag becomes true only when the loop below reaches its last index without
                // breaking. With an empty parameter list the loop body never runs and the flag
                // stays false.
                Boolean isSATOValid = Boolean.FALSE;

                if (!amountPreset) {

                    // Fields are checked in display order, and a break at the first invalid one
                    // leaves its error shown and focus on it; later fields keep whatever error
                    // state they had.
                    for (int i = 0; i < billAvenueObjects.size(); i++) {

                        CustomTextInputLayout til = (CustomTextInputLayout) findViewById(i);
                        CustomEditTextPaste et = (CustomEditTextPaste) findViewById(i + 100);

                        // The limits are recomputed with the same fallbacks as when the fields
                        // were built, so validation matches the length filter that was set on each
                        // field.
                        int minlength = 0, maxLength = 0;
                        try {
                            minlength = Integer.parseInt(billAvenueObjects.get(i).getMinLength());
                        } catch (Exception e) {
                            minlength = 0;
                        }
                        try {
                            maxLength = Integer.parseInt(billAvenueObjects.get(i).getMaxLength());
                            if (maxLength == 0) {
                                maxLength = 25;
                            }
                        } catch (Exception e) {
                            maxLength = 25;
                        }

                        // An optional field may be left empty. If filled, it must meet both length
                        // and pattern: with limits 4 and 10, "123" fails on length and "12345"
                        // goes on to the regex check.
                        if ("true".equalsIgnoreCase(billAvenueObjects.get(i).getIsOptional())) {

                            if (et.getText().toString() == null || et.getText().toString().length() <= 0) {
                                til.setErrorEnabled(false);
                            } else {
                                if (et.getText().toString().length() < minlength || et.getText().toString().length() > maxLength) {
                                    til.setError("Please enter valid " + billAvenueObjects.get(i).getParamName());
                                    et.requestFocus();
                                    break;
                                } else {
                                    if (!isRegexMatched(billAvenueObjects.get(i).getRegEx(), et.getText().toString())) {
                                        til.setError("Please enter valid " + billAvenueObjects.get(i).getParamName());
                                        et.requestFocus();
                                        break;
                                    } else {
                                        til.setErrorEnabled(false);
                                    }
                                }
                            }
                        } else {
                            // A required field must be non-empty, within the length limits and
                            // matching the pattern, in that order; each failure shows its own
                            // message and stops the loop.
                            if (et.getText().toString().isEmpty()) {
                                til.setError("Please enter " + billAvenueObjects.get(i).getParamName());
                                et.requestFocus();
                                break;
                            } else if (et.getText().toString().length() < minlength || et.getText().toString().length() > maxLength) {
                                til.setError("Please enter valid " + billAvenueObjects.get(i).getParamName());
                                et.requestFocus();
                                break;
                            } else {
                                if (!isRegexMatched(billAvenueObjects.get(i).getRegEx(), et.getText().toString())) {
                                    til.setError("Please enter valid " + billAvenueObjects.get(i).getParamName());
                                    et.requestFocus();
                                    break;
                                } else {
                                    til.setErrorEnabled(false);
                                }
                            }
                        }

                        // Reaching the last index means every earlier field passed, because any
                        // failure would have broken out. In quick-pay mode the typed amount must
                        // also pass before the form counts as valid.
                        if (i == (billAvenueObjects.size() - 1)) {
                            if (billFetchEnabled) {
                                isSATOValid = Boolean.TRUE;
                            } else {
                                if (!validateAmount()) {
                                    // Returning here stops the whole click before any request
                                    // string is built.
                                    return;
                                }
                                isSATOValid = true;
                            }
                        }
                    }
                } else {
                    /**
                     * For amount only.
                     */
                    if (!validateAmount()) {
                        return;
                    }

                    // The repeat payment reuses all stored optional values, including Optional5,
                    // and passes false for isSATO.
                    checkBalanceTPINAndMakePayment(rechargeTransactions.getIPOptional1(), rechargeTransactions.getIPOptional2(), "true", rechargeTransactions.getServiceProvider(), false, rechargeTransactions.getIPOptional5(), false);
                }

                if (isSATOValid == Boolean.TRUE) {

                    // Two parallel JSON array strings are built: parameter names and typed values,
                    // in field order. For example, names "Policy Number" and "Plan" with values
                    // "P123" and "A9" give ["Policy Number","Plan"] and ["P123","A9"]. Values go
                    // through JSONObject.quote, which escapes quotes and backslashes; names are
                    // wrapped in quotes as they are.
                    StringBuilder optional1WithAllTags = new StringBuilder();
                    StringBuilder optional2WithAllValues = new StringBuilder();

                    for (int i = 0; i < billAvenueObjects.size(); i++) {

                        CustomTextInputLayout til = (CustomTextInputLayout) findViewById(i);
                        CustomEditTextPaste et = (CustomEditTextPaste) findViewById(i + 100);

                        if (i == 0) {
                            // The first field's value doubles as the account number in the XML
                            // request and the extras for the next screen.
                            accountNumber = et.getText().toString();
                            optional1WithAllTags.append("\"" + billAvenueObjects.get(i).getParamName() + "\"");
                            optional2WithAllValues.append(JSONObject.quote(et.getText().toString()));
                        } else {
                            optional1WithAllTags.append(",");
                            optional1WithAllTags.append("\"" + billAvenueObjects.get(i).getParamName() + "\"");
                            optional2WithAllValues.append(",");
                            optional2WithAllValues.append(JSONObject.quote(et.getText().toString()));
                        }
                    }

                    String Optional1 = "[" + optional1WithAllTags + "]";
                    String Optional2 = "[" + optional2WithAllValues + "]";
                    String Optional5 = "";
                    try {
                        // Optional5 carries a Base64 form of an empty amountTags element; only the
                        // payment request sends it, while the fetch request leaves Optional5
                        // empty.
                        Optional5 = Base64.encodeToString(("<amountTags></amountTags>").getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                    } catch (Exception e) {
                    }

                    if (billFetchEnabled) {
                        createBA_BillFetchRequest(Optional1, Optional2, "true", serviceProviderDetails.getValue(), false);
                    } else {
                        checkBalanceTPINAndMakePayment(Optional1, Optional2, "true", serviceProviderDetails.getValue(), false, Optional5, false);
                    }
                } else {
                    return;
                }
            }
        });
    }

    /**
     * Callers validate the amount first, because an unparseable amount field would make
     * parseDouble throw here. When the amount is within the wallet balance, a TPIN dialog or a
     * plain confirmation dialog must be accepted before createBA_QuickPayRequest runs. Otherwise
     * the shortfall is shown instead.
     */
    private void checkBalanceTPINAndMakePayment(final String Optional1, final String Optional2, final String IsBillFetch, final String SPKey, final Boolean isSATO, final String Optional5, final Boolean isPresetAmount) {
        double balance = gv.getWalletBalance();
        String Amount = pop.getEditTextValue(amountEditText);
        double amount = Double.parseDouble(Amount);
        if (amount <= balance) {
            double tpinAmount = 0;
            try {
                // An unparseable TPIN limit counts as 0, so whenever TPIN status is "1" and TPIN
                // is enabled, any positive amount then needs a TPIN.
                tpinAmount = Double.parseDouble(gv.getTpinLimit());
            } catch (NumberFormatException e) {
                tpinAmount = 0;
            }
            // TPIN is asked only when all three conditions hold. With a limit of "500", an amount
            // of 750 opens the TPIN dialog and 300 opens the plain confirmation.
            if (gv.getTpinStatus().equalsIgnoreCase("1") && (gv.getTpinEnabled().equalsIgnoreCase("true") && (amount > tpinAmount))) {

                final AlertDialog tpinDialog = getTPINFromUser(BillAvenueInsuranceScreenTwo.this, "Payable Amount: \u20B9" + Amount);

                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The entered TPIN must be exactly four characters; otherwise the dialog
                        // stays open with an error and no request is sent.
                        if (pop.getInputText(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                            return;
                        } else {
                            // The dialog is dismissed before the request is built, and the TPIN
                            // text is read from the field after that dismissal.
                            tpinDialog.dismiss();
                            String confirmTPIN = pop.getInputText(et_tpin_utility_confirmTpin);
                            createBA_QuickPayRequest(Optional1, Optional2, IsBillFetch, SPKey, isSATO, Optional5, confirmTPIN);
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
                new SweetAlertDialog(BillAvenueInsuranceScreenTwo.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getAppropriateLangText("areYouSure"))
                        .setContentText("Payable Amount: \u20B9" + Amount)
                        .setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                // The confirmation path has no TPIN, so the payment request
                                // carries an empty TPIN element.
                                createBA_QuickPayRequest(Optional1, Optional2, IsBillFetch, SPKey, isSATO, Optional5, "");
                            }
                        })
                        .show();
            }
        } else {
            // The shortfall is rounded up to whole rupees: an amount of 120.40 against a balance
            // of 100 gives ceil(20.40) = 21.
            int rechAmount = (int) (Math.ceil(amount - balance));
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getAddMoneyDetails(), rechAmount);
        }
    }

    /**
     * Builds a bill-fetch request in XML and, on a successful response, opens the bill-information
     * screen with the same optional strings. isFetchRepeat only chooses where that screen's biller
     * key and name come from.
     */
    private void createBA_BillFetchRequest(String Optional1, String Optional2, String IsBillFetch, String SPKey, final Boolean isFetchRepeat) {

        // The callback below runs later and needs final copies of the optional strings to forward
        // them.
        final String options1 = Optional1;
        final String options2 = Optional2;

        final Document dd = getFullyFormedDoc();

        // Both the fetch and the payment requests use the type Ipay_Payment_New. They differ in
        // RequestType, TPIN, Amount and Optional5.
        TA.setAttribute("type", "Ipay_Payment_New");

        Element curElement = dd.createElement("Machine_Id");
        curElement.appendChild(dd.createTextNode(gv.getMachineId()));
        TA.appendChild(curElement);

        curElement = dd.createElement("Mobile_num");
        curElement.appendChild(dd.createTextNode(gv.getMobileNumber()));
        TA.appendChild(curElement);

        curElement = dd.createElement("Session_Id");
        curElement.appendChild(dd.createTextNode(gv.getSessionId()));
        TA.appendChild(curElement);

        curElement = dd.createElement("Date");
        curElement.appendChild(dd.createTextNode(gv.getRequestDate()));
        TA.appendChild(curElement);

        // A new order id is generated for every request, so pressing proceed again sends a
        // different Order_Id.
        String Order_Id = pop.generateOrderId(this);

        curElement = dd.createElement("Order_Id");
        curElement.appendChild(dd.createTextNode(Order_Id));
        TA.appendChild(curElement);

        curElement = dd.createElement("TPIN");
        curElement.appendChild(dd.createTextNode(""));
        TA.appendChild(curElement);

        curElement = dd.createElement("RequestType");
        curElement.appendChild(dd.createTextNode("BA_BBPS_Billfetch"));
        TA.appendChild(curElement);

        curElement = dd.createElement("Paytype");
        curElement.appendChild(dd.createTextNode("Wallet"));
        TA.appendChild(curElement);

        curElement = dd.createElement("RewardPoints");
        curElement.appendChild(dd.createTextNode(""));
        TA.appendChild(curElement);

        curElement = dd.createElement("Narration");
        curElement.appendChild(dd.createTextNode(""));
        TA.appendChild(curElement);

        curElement = dd.createElement("Account_num");
        curElement.appendChild(dd.createTextNode(accountNumber));
        TA.appendChild(curElement);

        curElement = dd.createElement("SpKey");
        curElement.appendChild(dd.createTextNode(SPKey));
        TA.appendChild(curElement);

        // Amount stays empty because the fetch asks the server for the bill amount rather than
        // paying one.
        curElement = dd.createElement("Amount");
        curElement.appendChild(dd.createTextNode(""));
        TA.appendChild(curElement);

        curElement = dd.createElement("Location");
        curElement.appendChild(dd.createTextNode(gv.getLocation()));
        TA.appendChild(curElement);

        curElement = dd.createElement("Optional1");
        curElement.appendChild(dd.createTextNode(Optional1));
        TA.appendChild(curElement);

        curElement = dd.createElement("Optional2");
        curElement.appendChild(dd.createTextNode(Optional2));
        TA.appendChild(curElement);

        // The bill-fetch flag travels in Optional3; every caller passes "true". The separate
        // IsBillFetch element further down is always sent empty.
        curElement = dd.createElement("Optional3");
        curElement.appendChild(dd.createTextNode(IsBillFetch));
        TA.appendChild(curElement);

        curElement = dd.createElement("Optional4");
        curElement.appendChild(dd.createTextNode(""));
        TA.appendChild(curElement);

        curElement = dd.createElement("Optional5");
        curElement.appendChild(dd.createTextNode(""));
        TA.appendChild(curElement);

        curElement = dd.createElement("Optional6");
        curElement.appendChild(dd.createTextNode(""));
        TA.appendChild(curElement);

        curElement = dd.createElement("Optional7");
        curElement.appendChild(dd.createTextNode(""));
        TA.appendChild(curElement);

        curElement = dd.createElement("IsBillFetch");
        curElement.appendChild(dd.createTextNode(""));
        TA.appendChild(curElement);

        // The plain XML form and its final form are both handed to VolleyCallBackRequest along
        // with this activity.
        String originalRequest = formNormalRequest(dd);
        String request = formFinalRequest(originalRequest);

        VolleyCallBackRequest cbr = new VolleyCallBackRequest(request, originalRequest, this);
        cbr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject parentObj = new JSONObject(response);
                    // Message is read before the branch, so a response without Message goes to the
                    // generic error dialog even when processType is 0.
                    String responseParam = parentObj.getString("Message");

                    // processType 0 is treated as success. Any other value shows the server's
                    // Message.
                    if (processType == 0) {
                        redirectToBillInfoScreen(response, options1, options2, isFetchRepeat);
                    } else {
                        pop.showErrorDialog(BillAvenueInsuranceScreenTwo.this, getAppropriateLangText("oops"), responseParam);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueInsuranceScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Both branches send the same response and optional strings. Only the source of spKeyValue and
     * billerName differs: intent extras in repeat mode, the biller details otherwise.
     */
    private void redirectToBillInfoScreen(String response, String options1, String options2, Boolean isFromRepeat) {

        Intent postpaidScreenOne = new Intent(BillAvenueInsuranceScreenTwo.this, BillAvenueInsuranceScreenThree.class);
        postpaidScreenOne.putExtra("responseData", response);
        postpaidScreenOne.putExtra("optional1", options1);
        postpaidScreenOne.putExtra("optional2", options2);
        if (isFromRepeat) {
            postpaidScreenOne.putExtra("spKeyValue", serviceKey);
            postpaidScreenOne.putExtra("billerName", serviceValue);
            postpaidScreenOne.putExtra("accountNum", accountNumber);
        } else {
            postpaidScreenOne.putExtra("spKeyValue", serviceProviderDetails.getValue());
            postpaidScreenOne.putExtra("billerName", serviceProviderDetails.getText());
            postpaidScreenOne.putExtra("accountNum", accountNumber);
        }
        startActivity(postpaidScreenOne);
    }

    /**
     * Builds the payment request in XML. It mirrors the fetch request except for RequestType,
     * TPIN, Amount and Optional5. On success it queues the email summary before showing the
     * success dialog.
     */
    private void createBA_QuickPayRequest(String Optional1, String Optional2, String IsBillFetch, String spKey, Boolean isSATO, String Optional5, String TPIN) {

        String originalRequest;
        String request;

        final Document dd = getFullyFormedDoc();

        TA.setAttribute("type", "Ipay_Payment_New");

        Element curElement = dd.createElement("Machine_Id");
        curElement.appendChild(dd.createTextNode(gv.getMachineId()));
        TA.appendChild(curElement);

        curElement = dd.createElement("Mobile_num");
        curElement.appendChild(dd.createTextNode(gv.getMobileNumber()));
        TA.appendChild(curElement);

        curElement = dd.createElement("Session_Id");
        curElement.appendChild(dd.createTextNode(gv.getSessionId()));
        TA.appendChild(curElement);

        curElement = dd.createElement("Date");
        curElement.appendChild(dd.createTextNode(gv.getRequestDate()));
        TA.appendChild(curElement);

        String Order_Id = pop.generateOrderId(this);

        curElement = dd.createElement("Order_Id");
        curElement.appendChild(dd.createTextNode(Order_Id));
        TA.appendChild(curElement);

        curElement = dd.createElement("TPIN");
        curElement.appendChild(dd.createTextNode(TPIN));
        TA.appendChild(curElement);

        curElement = dd.createElement("RequestType");
        curElement.appendChild(dd.createTextNode("BA_NoNBBPS_Payment"));
        TA.appendChild(curElement);

        curElement = dd.createElement("Paytype");
        curElement.appendChild(dd.createTextNode("Wallet"));
        TA.appendChild(curElement);

        curElement = dd.createElement("RewardPoints");
        curElement.appendChild(dd.createTextNode(""));
        TA.appendChild(curElement);

        curElement = dd.createElement("Narration");
        curElement.appendChild(dd.createTextNode(""));
        TA.appendChild(curElement);

        curElement = dd.createElement("Account_num");
        curElement.appendChild(dd.createTextNode(accountNumber));
        TA.appendChild(curElement);

        curElement = dd.createElement("SpKey");
        curElement.appendChild(dd.createTextNode(spKey));
        TA.appendChild(curElement);

        curElement = dd.createElement("Amount");
        // The amount is read from the field when the request is built, after the dialog, so it is
        // the value that was checked against the balance.
        curElement.appendChild(dd.createTextNode(pop.getEditTextValue(amountEditText)));
        TA.appendChild(curElement);

        curElement = dd.createElement("Location");
        curElement.appendChild(dd.createTextNode(gv.getLocation()));
        TA.appendChild(curElement);

        curElement = dd.createElement("Optional1");
        curElement.appendChild(dd.createTextNode(Optional1));
        TA.appendChild(curElement);

        curElement = dd.createElement("Optional2");
        curElement.appendChild(dd.createTextNode(Optional2));
        TA.appendChild(curElement);

        curElement = dd.createElement("Optional3");
        curElement.appendChild(dd.createTextNode(IsBillFetch));
        TA.appendChild(curElement);

        curElement = dd.createElement("Optional4");
        curElement.appendChild(dd.createTextNode(""));
        TA.appendChild(curElement);

        // Optional5 is passed through unchanged: the Base64 amount-tags text for a new payment, or
        // the stored value for a repeat.
        curElement = dd.createElement("Optional5");
        curElement.appendChild(dd.createTextNode(Optional5));
        TA.appendChild(curElement);

        curElement = dd.createElement("Optional6");
        curElement.appendChild(dd.createTextNode(""));
        TA.appendChild(curElement);

        curElement = dd.createElement("Optional7");
        curElement.appendChild(dd.createTextNode(""));
        TA.appendChild(curElement);

        curElement = dd.createElement("IsBillFetch");
        curElement.appendChild(dd.createTextNode(""));
        TA.appendChild(curElement);

        originalRequest = formNormalRequest(dd);
        request = formFinalRequest(originalRequest);

        VolleyCallBackRequest cbr = new VolleyCallBackRequest(request, originalRequest, this);
        cbr.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject parentObj = new JSONObject(response);

                    String responseParam = parentObj.getString("Message");

                    if (processType == 0) {

                        // The email summary is built from the payment response before the success
                        // dialog opens, so every key it reads must be in this same response
                        // object.
                        formEmailAPIRequestAndSendToSwitch(parentObj, responseParam);

                        // The success dialog is given BillAvenueInsuranceScreenOne as its target
                        // class.
                        pop.showSuccessDialog(BillAvenueInsuranceScreenTwo.this, getAppropriateLangText("success"), responseParam, BillAvenueInsuranceScreenOne.class, false);

                    } else {
                        pop.showErrorDialog(BillAvenueInsuranceScreenTwo.this, getAppropriateLangText("oops"), responseParam);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueInsuranceScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Reads the receipt fields from the payment response and sends a Base64 summary through
     * callBalanceAndSendEmailToUser. Each field starts as "", and a missing key makes getString
     * throw, which leaves that field empty. The order id sent along is the response's OrderId, or
     * "" when it is absent.
     */
    private void formEmailAPIRequestAndSendToSwitch(JSONObject parentObj, String success_status) {

        String orderID = "", subStatus = "", transactionRefId = "", approvalRefNumber = "";
        String transactionResType = "", customerConvFee = "", respAmount = "", respBillDate = "", respBillNumber = "";
        String respBillPeriod = "",respCustomerName = "",respDueDate = "";

        try {
            if (parentObj.getString("responseReason") != null) {
                subStatus = parentObj.getString("responseReason");
            } else {
                subStatus = "";
            }
        }catch (Exception e){
            subStatus = "";
        }

        try {
            if (parentObj.getString("txnRefId") != null) {
                transactionRefId = parentObj.getString("txnRefId");
            } else {
                transactionRefId = "";
            }
        }catch (Exception e){
            transactionRefId = "";
        }

        try {
            if (parentObj.getString("approvalRefNumber") != null) {
                approvalRefNumber = parentObj.getString("approvalRefNumber");
            } else {
                approvalRefNumber = "";
            }
        }catch (Exception e){
            approvalRefNumber = "";
        }

        try {
            if (parentObj.getString("txnRespType") != null) {
                transactionResType = parentObj.getString("txnRespType");
            }
        }catch (Exception e){}

        try {
            if (parentObj.getString("CustConvFee") != null) {
                customerConvFee = parentObj.getString("CustConvFee");
            }else {
                customerConvFee = "";
            }
        }catch (Exception e){
            customerConvFee = "";
        }

        try {
            if (parentObj.getString("RespAmount") != null) {
                respAmount = parentObj.getString("RespAmount");
            }else {
                respAmount = "";
            }
        }catch (Exception e){
            respAmount = "";
        }

        try {
            if (parentObj.getString("RespBillDate") != null) {
                respBillDate = parentObj.getString("RespBillDate");
            }else {
                respBillDate = "";
            }
        }catch (Exception e){
            respBillDate = "";
        }

        try {
            if (parentObj.getString("RespBillNumber") != null) {
                respBillNumber = parentObj.getString("RespBillNumber");
            }else {
                respBillNumber = "";
            }
        }catch (Exception e){
            respBillNumber = "";
        }

        try {
            if (parentObj.getString("RespBillPeriod") != null) {
                respBillPeriod = parentObj.getString("RespBillPeriod");
            }else {
                respBillPeriod = "";
            }
        }catch (Exception e){
            respBillPeriod = "";
        }

        try {
            if (parentObj.getString("RespCustomerName") != null) {
                respCustomerName = parentObj.getString("RespCustomerName");
            }else {
                respCustomerName = "";
            }
        }catch (Exception e){
            respCustomerName = "";
        }

        try {
            if (parentObj.getString("RespDueDate") != null) {
                respDueDate = parentObj.getString("RespDueDate");
            }else {
                respDueDate = "";
            }
        }catch (Exception e){
            respDueDate = "";
        }

        try {
            if (parentObj.getString("SMSTemplate") != null) {
                parentObj.getString("SMSTemplate");
            }
        }catch (Exception e){
        }

        try {
            if (parentObj.getString("OrderId") != null) {
                orderID = parentObj.getString("OrderId");
            }
        }catch (Exception e){
        }

        // The title joins the app name, a localized label and the biller name, for example "App :
        // Transaction details of Biller".
        String emailTitle = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + billerName;

        // The transaction time is the device's local time when the response is handled, not a time
        // taken from the server.
        String dateAndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

        // Segments are separated by "|$|", each as "Label:value"; a transactionRefId of "T1"
        // yields "...|$|Transaction ID :T1|$|...". Bill Amount and Total Amount both take
        // respAmount, and the customer number is the value from getMobileNumber.
        String emailMessage = "Service Category :Insurance Payment|$|Transaction ID :" + transactionRefId + "|$|Biller ID :"
            + billerId + "|$|Biller Name :" + billerName + "|$|Customer Name:" + respCustomerName + "|$|Customer Number :" + gv.getMobileNumber()
            + "|$|Bill Date:" + respBillDate + "|$|Bill Period:" + respBillPeriod + "|$|Bill Number:" + respBillNumber + "|$|Due Date:" + respDueDate + "|$|Bill Amount:"
            + respAmount + "|$|CCF + Tax(es):" + customerConvFee + "|$|Total Amount:" + respAmount + "|$|Transaction Date and Time:" + dateAndTime + "|$|Initiating Channel:Agent|$|Payment Mode:Wallet|$|Approval Number:"
            + approvalRefNumber + "|$|Transaction Status:" + subStatus;

        // Base64.DEFAULT wraps the output with line breaks every 76 characters and ends it with a
        // newline, so the sent text is multi-line.
        emailMessage = Base64.encodeToString(emailMessage.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        callBalanceAndSendEmailToUser(orderID, "Insurance Payment", success_status, emailMessage, emailTitle);
    }

    /**
     * Builds one parameter field and adds it to the dynamic layout. childIndex becomes the
     * edit-text id and llChildIndex the layout id; activityLoaded passes i + 100 and i.
     */
    private void createDynamicTextILAndAddToLL(String hint, int llChildIndex, int childIndex, String inputType, int minlength,
                                              int maxLength, String regEx, String isOptional) {

        final EditText et = new CustomEditTextPaste(this);
        CustomTextInputLayout til = new CustomTextInputLayout(this);
        LinearLayout.LayoutParams textFieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        et.setLayoutParams(textFieldParams);
        et.setTextSize(16);
        et.setId(childIndex);

        // Only a case-insensitive "NUMERIC" data type gets a number keyboard; any other value gets
        // plain text.
        if (inputType.equalsIgnoreCase("NUMERIC")) {
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            et.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // A length filter is set only for a positive maximum. activityLoaded replaces 0 and
        // unparseable values with 25, so only a negative parsed value reaches this point without a
        // filter.
        if (maxLength > 0) {
            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        et.setTextColor(getResources().getColor(R.color.black));
        // Only an isOptional of "true", in any case, gets the "(Optional)" hint suffix, matching
        // the validation rule that lets such fields stay empty.
        if (isOptional != null && isOptional.equalsIgnoreCase("true")) {
            til.setHint(hint + " (Optional)");
        } else {
            til.setHint(hint);
        }
        til.setHintTextAppearance(R.style.Widget_AppCompat_ActionBar);

        til.addView(et, textFieldParams);

        // The watcher is given both views, pairing each dynamic field with its own layout as the
        // amount field is paired.
        et.addTextChangedListener(new ErrorClearingTextWatcher(et, til));

        addTextInputLayoutToLinearLayout(til, llChildIndex);
    }

    /**
     * Views are appended in call order, so the on-screen order follows billAvenueObjects. The
     * assigned id is what findViewById(i) later uses to find this layout.
     */
    public void addTextInputLayoutToLinearLayout(CustomTextInputLayout til, int llChildIndex) {

        LinearLayout.LayoutParams textILParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        til.setLayoutParams(textILParams);
        til.setId(llChildIndex);

        dynamicLayout.addView(til);
    }

    /**
     * With the browse-plans button and its divider gone, the amount layout gets weight 5 in the
     * row.
     */
    private void hideBrowsePlansBtnAndAdjustViews() {
        browsePlansButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
        LinearLayout.LayoutParams amountLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5f);
        amountInputLayout.setLayoutParams(amountLayoutParams);
    }

    /**
     * A null, empty or whitespace-only pattern accepts any text. Otherwise String.matches must
     * match the whole string: "[0-9]{8}" rejects "1234567" and accepts "12345678".
     */
    private boolean isRegexMatched(String regEx, String text) {
        if (regEx != null && !regEx.equalsIgnoreCase("") && regEx.trim().length() != 0) {
            return text.matches(regEx);
        } else {
            return true;
        }
    }

    /**
     * view_paused runs before super.onPause; sa, when present, is dismissed on pause and again on
     * stop.
     */
    @Override
    protected void onPause() {
        view_paused();
        super.onPause();
        if (sa != null) sa.dismiss();
    }

    /**
     * view_resumed runs after super.onResume, the reverse of the pause order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        if (sa != null) sa.dismiss();
    }

    /**
     * Empty or non-numeric input fails parsing and shows the "enter amount" error. A parsed value
     * must lie between 1 and 9999 inclusive.
     */
    public boolean validateAmount() {
        String amount = pop.getEditTextValue(amountEditText);

        double amountVal;

        try {
            amountVal = Double.parseDouble(amount);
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

            // Both bounds are inclusive: 0.5 and 10000 are rejected with the range message, while
            // 1 and 9999 pass and clear the error.
            if (amountVal < 1 || amountVal > 9999) {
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
     * Besides binding views, findViews reads both entry extras; "isFromRepeat" holds the repeat
     * transaction, and activityLoaded chooses its mode from which of the two is non-null.
     */
    @Override
    public void findViews() {
        dynamicLayout = findViewById(R.id.llDynamicLayout);
        additionalLayout = findViewById(R.id.additionalLayout);
        amountLayout = findViewById(R.id.llAmountLayout);
        payChanTitle = findViewById(R.id.textViewPayChanTitle);
        payChanValue = findViewById(R.id.textViewPayChanValue);
        payModeTitle = findViewById(R.id.textViewPayModeTitle);
        payModeValue = findViewById(R.id.textViewPayModeValue);
        pageButtonsLayout = findViewById(R.id.llrechPageButtons);
        proceedButton = findViewById(R.id.btnRechProceed);
        browsePlansButton = findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        amountInputLayout = findViewById(R.id.input_layout_rechAmount);
        amountEditText = findViewById(R.id.rechAmount);
        if (getIntent() != null) {
            serviceProviderDetails = getIntent().getParcelableExtra("ServiceProviderDetails");
            rechargeTransactions = getIntent().getParcelableExtra("isFromRepeat");
        }
    }
}
