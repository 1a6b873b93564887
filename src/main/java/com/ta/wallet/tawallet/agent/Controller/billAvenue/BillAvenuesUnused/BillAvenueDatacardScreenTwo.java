/*
 * Collects the inputs a datacard biller asks for, checks them, and then either fetches the bill or
 * pays it from the wallet. Two intent extras can start the screen: a ServiceProviderDetails whose
 * JSON field list builds the input rows at runtime, or an earlier RechargeTransactions that is
 * replayed with its stored parameters. The proceed button checks the inputs and joins field names
 * and values into JSON array strings. It then sends either a bill-fetch request, whose success
 * opens BillAvenueDatacardScreenThree, or a payment request after a balance and TPIN check. Both
 * requests are XML built under TA and sent through VolleyCallBackRequest, and a successful payment
 * also sends a Base64 receipt body.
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
 * activityLoaded reads the views and intent extras that findViews stores, so it depends on
 * findViews having run first. The static helpers near the end of the class only forward to private
 * instance methods of the activity they are given.
 */
public class BillAvenueDatacardScreenTwo extends AgentBaseActivity
{
    /**
     * dynamicLayout receives one input row per biller field, while additionalLayout and
     * amountLayout are hidden for billers that need a bill fetch.
     */
    private LinearLayout dynamicLayout, additionalLayout, amountLayout;
    CustomTextInputLayout amountInputLayout;
    CustomEditText rechEdtTxtAmount;
    private TextView tvPayChannelTitle, tvPayChannelValue, tvPayModeTitle, tvPayModeValue;
    private LinearLayout llrechPageButtons;
    private CustomAppCompatButton btnRechProceed, tvbrowsePlans;
    private View verticalLine;
    /**
     * Field definitions in the order the server sent them. The index of each entry is also the
     * view id of its input layout (i) and of its edit text (i + 100), and the click handler relies
     * on this to find the inputs again.
     */
    ArrayList<BillAvenueObject> billerFields = new ArrayList<>();
    /**
     * A non-null serviceProviderDetails means a fresh payment and takes precedence over
     * repeatTransaction. If both are null, activityLoaded closes the screen.
     */
    ServiceProviderDetails serviceProviderDetails = null;
    RechargeTransactions repeatTransaction = null;
    Boolean billFetchEnabled = false;
    /**
     * serviceKey and serviceName are filled only on the repeat path. accountNumber is set by the
     * click handler from the first dynamic field and goes into the Account_num element of both
     * requests.
     */
    String serviceKey = "", serviceName = "", billerName = "", billerId = "", accountNumber = "";
    /**
     * Set only on the repeat quick-pay path. When true, the click handler skips the dynamic fields
     * and checks the amount alone.
     */
    Boolean  amountReadOnly = false;

    @Override
    public void findViews()
    {
        dynamicLayout = (LinearLayout) findViewById(R.id.llDynamicLayout);
        additionalLayout = (LinearLayout) findViewById(R.id.additionalLayout);
        amountLayout = (LinearLayout) findViewById(R.id.llAmountLayout);
        tvPayChannelTitle = (TextView) findViewById(R.id.textViewPayChanTitle);
        tvPayChannelValue = (TextView) findViewById(R.id.textViewPayChanValue);
        tvPayModeTitle = (TextView) findViewById(R.id.textViewPayModeTitle);
        tvPayModeValue = (TextView) findViewById(R.id.textViewPayModeValue);
        llrechPageButtons = (LinearLayout) findViewById(R.id.llrechPageButtons);
        btnRechProceed = (CustomAppCompatButton) findViewById(R.id.btnRechProceed);
        tvbrowsePlans = (CustomAppCompatButton) findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        amountInputLayout = (CustomTextInputLayout) findViewById(R.id.input_layout_rechAmount);
        rechEdtTxtAmount = (CustomEditText) findViewById(R.id.rechAmount);

        // A missing extra makes getParcelableExtra return null, which activityLoaded treats as the
        // case with no data.
        if (getIntent() != null)
        {
            serviceProviderDetails = getIntent().getParcelableExtra("ServiceProviderDetails");
            repeatTransaction = getIntent().getParcelableExtra("isFromRepeat");
        }
    }

    @Override
    public void activityLoaded()
    {
        // The amount field is set up once here for both paths; validateAmount later enforces the 1
        // to 9999 range on click.
        rechEdtTxtAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        rechEdtTxtAmount.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(5, 2)});
        rechEdtTxtAmount.addTextChangedListener(new ErrorClearingTextWatcher(rechEdtTxtAmount, amountInputLayout));

        // Fresh payment: the biller name, id, fetch flag and the BBPS data string all come from
        // ServiceProviderDetails. The data string is expected to hold a JSON array of field
        // definitions.
        if (serviceProviderDetails != null)
        {
            String s = serviceProviderDetails.getBBPSData();
            billFetchEnabled = serviceProviderDetails.getBillFetchEnabled();
            billerName = serviceProviderDetails.getText();
            billerId = serviceProviderDetails.getValue();
            // Bill-fetch billers get no amount input here, and the button label switches to the
            // fetch-bill text. Other billers show the amount row without the browse-plans button
            // and pay the typed amount directly.
            if (billFetchEnabled)
            {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                btnRechProceed.setText(getAppropriateLangText("fetchBill"));
            } else
            {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                hideBrowsePlansBtnAndAdjustViews();
                btnRechProceed.setText(getAppropriateLangText("quickPay"));
            }

            // Any failure while parsing the field list or building rows is swallowed. The screen
            // then keeps whatever rows were built before the failure, possibly none.
            try
            {
                // Going through JSONArray first rejects text that is not a JSON array before Gson
                // maps it to BillAvenueObject entries.
                JSONArray jsonArray = new JSONArray(s);

                Type listType = new TypeToken<ArrayList<BillAvenueObject>>()
                {
                }.getType();
                this.billerFields = new Gson().fromJson(jsonArray.toString(), listType);
                for (int i = 0; i < billerFields.size(); i++)
                {
                    // Length bounds arrive as strings. A minLength that does not parse becomes 0,
                    // and a maxLength that does not parse or is 0 becomes 25; for example, "" and
                    // "0" give bounds 0 and 25.
                    int minLength, maxLength;
                    try
                    {
                        minLength = Integer.parseInt(billerFields.get(i).getMinLength());
                    } catch (Exception e)
                    {
                        minLength = 0;
                    }
                    try
                    {
                        maxLength = Integer.parseInt(billerFields.get(i).getMaxLength());
                    } catch (Exception e)
                    {
                        maxLength = 25;
                    }
                    if (maxLength == 0)
                        maxLength = 25;
                    // Field i gets layout id i and edit text id i + 100, so the third field uses
                    // ids 2 and 102. The hint is "Enter " followed by the parameter name.
                    createDynamicTextILAndAddToLL(("Enter " + this.billerFields.get(i).getParamName()), i, i + 100, this.billerFields.get(i).getDataType(), minLength, maxLength, this.billerFields.get(i).getRegEx(), this.billerFields.get(i).getIsOptional());
                }
            } catch (Exception e)
            {
            }
        } else
        {
            // Repeat path: the biller identity comes from plain extras, and serviceKey also serves
            // as the billerId printed on the receipt.
            if (repeatTransaction != null)
            {
                billFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled", false);
                serviceKey = getIntent().getStringExtra("serviceKey");
                billerName = serviceName = getIntent().getStringExtra("serviceValue");
                billerId = serviceKey;

                if (billFetchEnabled)
                {
                    additionalLayout.setVisibility(View.GONE);
                    amountLayout.setVisibility(View.GONE);
                    btnRechProceed.setText("Fetching Bill...");

                    // The fetch starts at once with the stored Optional1 and Optional2 and
                    // isBillFetch true. That flag makes the success callback use the serviceKey
                    // and serviceName branch of redirectToBillInfoScreen.
                    createBA_BillFetchRequest(repeatTransaction.getIPOptional1(), repeatTransaction.getIPOptional2(), "true", repeatTransaction.getServiceProvider(), true);
                } else
                {
                    additionalLayout.setVisibility(View.VISIBLE);
                    amountLayout.setVisibility(View.VISIBLE);
                    hideBrowsePlansBtnAndAdjustViews();
                    // The stored amount is prefilled through formater. amountReadOnly then
                    // switches the click handler to amount-only validation.
                    rechEdtTxtAmount.setText(formater.format(repeatTransaction.getAmount()));
                    amountReadOnly = true;
                }
            } else
            {
                // Neither extra was given, so the screen closes and shows a toast.
                finish();
                showToast("Something went wrong..Please try later");
            }
        }
        btnRechProceed.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The keyboard is hidden before validation so that error messages and dialogs are
                // not covered.
                pop.hideKeyboard(BillAvenueDatacardScreenTwo.this, v);
                Boolean moveForward = false;
                // Fresh path: each dynamic field is checked in order, and the loop stops at the
                // first invalid one, focusing it and setting its error.
                if (!amountReadOnly)
                {
                    for (int i = 0; i < billerFields.size(); i++)
                    {
                        // These ids must match the ones assigned in createDynamicTextILAndAddToLL.
                        CustomTextInputLayout textInputLayout = (CustomTextInputLayout) findViewById(i);
                        CustomEditText editText = (CustomEditText) findViewById(i + 100);
                        //region:: Validate dynamic fields
                        int minLength, maxLength;
                        // Uses the same defaulting as activityLoaded, so the bounds checked here
                        // match the ones used when the row was built.
                        try
                        {
                            minLength = Integer.parseInt(billerFields.get(i).getMinLength());
                        } catch (Exception e)
                        {
                            minLength = 0;
                        }
                        try
                        {
                            maxLength = Integer.parseInt(billerFields.get(i).getMaxLength());
                        } catch (Exception e)
                        {
                            maxLength = 25;
                        }
                        if (maxLength == 0)
                            maxLength = 25;
                        // An optional field may be left empty, but any text in it must meet the
                        // length bounds and the regex. A required field that is empty fails with
                        // the please-enter message instead.
                        if ("true".equalsIgnoreCase(billerFields.get(i).getIsOptional()))
                        {
                            if (editText.getText().toString() != null && editText.getText().toString().length() > 0)
                            {
                                // The bounds are inclusive: with bounds 10 and 10, a 10-character
                                // value passes while 9 or 11 characters fail.
                                if (editText.getText().toString().length() >= minLength && editText.getText().toString().length() <= maxLength)
                                {
                                    if (matchesRegex(BillAvenueDatacardScreenTwo.this, billerFields.get(i).getRegEx(), editText.getText().toString()))
                                    {
                                        textInputLayout.setErrorEnabled(false);
                                    } else
                                    {
                                        textInputLayout.setError("Please enter valid " + billerFields.get(i).getParamName());
                                        editText.requestFocus();
                                        // The break leaves the loop before the last-index check,
                                        // so moveForward stays false and no request is sent.
                                        break;
                                    }
                                } else
                                {
                                    textInputLayout.setError("Please enter valid " + billerFields.get(i).getParamName());
                                    editText.requestFocus();
                                    break;
                                }
                            } else
                            {
                                textInputLayout.setErrorEnabled(false);
                            }
                        } else
                        {
                            if (editText.getText().toString().isEmpty())
                            {
                                textInputLayout.setError("Please enter " + billerFields.get(i).getParamName());
                                editText.requestFocus();
                                break;
                            } else
                            {
                                if (editText.getText().toString().length() >= minLength && editText.getText().toString().length() <= maxLength)
                                {
                                    if (matchesRegex(BillAvenueDatacardScreenTwo.this, billerFields.get(i).getRegEx(), editText.getText().toString()))
                                    {
                                        textInputLayout.setErrorEnabled(false);
                                    } else
                                    {
                                        textInputLayout.setError("Please enter valid " + billerFields.get(i).getParamName());
                                        editText.requestFocus();
                                        break;
                                    }
                                } else
                                {
                                    textInputLayout.setError("Please enter valid " + billerFields.get(i).getParamName());
                                    editText.requestFocus();
                                    break;
                                }
                            }
                        }
                        // Reaching the last index means no earlier field broke the loop.
                        // Bill-fetch billers go ahead on valid fields alone; others also need a
                        // valid amount. An empty field list never enters the loop, so the click
                        // then does nothing.
                        if (i == billerFields.size() - 1)
                        {
                            if (billFetchEnabled)
                            {
                                moveForward = true;
                            } else
                            {
                                if (validateAmount())
                                {
                                    moveForward = true;
                                }
                            }
                        }
                        //endregion
                    }
                    if (moveForward)
                    {
                        // Builds two JSON array strings in field order. For example, fields Mobile
                        // and Circle holding 9812345678 and AP give ["Mobile","Circle"] and
                        // ["9812345678","AP"]. JSONObject.quote adds the quotes and escapes the
                        // value text.
                        StringBuilder parameters = new StringBuilder();
                        StringBuilder values = new StringBuilder();
                        for (int i = 0; i < billerFields.size(); i++)
                        {
                            CustomTextInputLayout textInputLayout = (CustomTextInputLayout) findViewById(i);
                            CustomEditText editText = (CustomEditText) findViewById(i + 100);
                            if (i == 0)
                            {
                                // The first field's text is taken as the account number, both for
                                // the Account_num element and for the bill info screen.
                                accountNumber = editText.getText().toString();
                                parameters.append("\"" + billerFields.get(i).getParamName() + "\"");
                                values.append(JSONObject.quote(editText.getText().toString()));
                            } else
                            {
                                parameters.append(",");
                                parameters.append("\"" + billerFields.get(i).getParamName() + "\"");
                                values.append(",");
                                values.append(JSONObject.quote(editText.getText().toString()));
                            }
                        }
                        String param_array = "[" + parameters + "]";
                        String value_array = "[" + values + "]";

                        // A fixed amountTags XML fragment is Base64-encoded as UTF-8 and sent as
                        // Optional5 of the quick-pay request. If encoding fails, an empty string
                        // is sent instead.
                        String sampleXml = "<amountTags></amountTags>";
                        //region:: Convert sample XML in Base64
                        String base64Str = "";
                        try
                        {
                            byte bytesAr[] = sampleXml.getBytes(StandardCharsets.UTF_8);
                            base64Str = android.util.Base64.encodeToString(bytesAr, Base64.DEFAULT);
                        } catch (Exception e)
                        {
                        }
                        //endregion

                        if (billFetchEnabled)
                        {
                            // Bill Fetch
                            startBillFetch(BillAvenueDatacardScreenTwo.this, param_array, value_array, "true", serviceProviderDetails.getValue(), false);
                        } else
                        {
                            // Quick pay first goes through the balance and TPIN check, with the
                            // biller key from serviceProviderDetails as SpKey.
                            checkBalanceAndPay(BillAvenueDatacardScreenTwo.this, param_array, value_array, "true", serviceProviderDetails.getValue(), false, base64Str, false);
                        }
                    }
                } else
                {
                    // Repeat quick pay checks only the amount. It resends the earlier
                    // transaction's Optional1, Optional2 and Optional5, with its service provider
                    // as SpKey and isBillFetch false.
                    if (validateAmount())
                        checkBalanceAndPay(BillAvenueDatacardScreenTwo.this, repeatTransaction.getIPOptional1(), repeatTransaction.getIPOptional2(), "true", repeatTransaction.getServiceProvider(), moveForward, repeatTransaction.getIPOptional5(), moveForward);
                }
            }
        });
    }

    /**
     * Nothing to set up here; the editable rows are built in activityLoaded from the biller data.
     */
    @Override
    public void intializeEditableFields()
    {

    }

    /**
     * Gives the layout full width, wrap height and the given id, then appends it to dynamicLayout.
     * The id must be unique within that layout for findViewById to return this row.
     */
    public void addTextInputLayoutToLinearLayout(CustomTextInputLayout editTextLayoutName, int id)
    {
        editTextLayoutName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        editTextLayoutName.setId(id);
        dynamicLayout.addView(editTextLayoutName);
    }

    /**
     * Builds one input row: a CustomEditText inside a CustomTextInputLayout, each with its own id.
     * Only maxLength is enforced while typing; minLength and the regex are checked later in the
     * click handler.
     */
    private void createDynamicTextILAndAddToLL(String label, int TILId, int textView_id, String dataType, int minLength, int maxLength, String regEx, String isOptional)
    {
        EditText editText = new CustomEditText(this);
        CustomTextInputLayout textInputLayout = new CustomTextInputLayout(this);
        LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(editTextParams);
        editText.setTextSize(16);
        editText.setId(textView_id);

        // dataType is compared without regard to case. Any value other than NUMERIC, for example
        // ALPHANUMERIC, gets a text keyboard.
        if (dataType.equalsIgnoreCase("NUMERIC"))
        {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else
        {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // The LengthFilter stops input past maxLength. A negative parsed maxLength skips the
        // filter entirely.
        if (maxLength > 0)
        {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        editText.setTextColor(getResources().getColor(R.color.black));
        // An optional field's hint gets an "(Optional)" suffix, for example "Enter Circle
        // (Optional)".
        if (isOptional != null && isOptional.equalsIgnoreCase("true"))
        {
            textInputLayout.setHint(label + " (Optional)");
        } else
        {
            textInputLayout.setHint(label);
        }
        textInputLayout.setHintTextAppearance(R.style.Widget_AppCompat_ActionBar);

        // The edit text goes into the input layout before the layout is added to dynamicLayout.
        // The watcher is bound to this pair of views.
        textInputLayout.addView(editText, editTextParams);
        editText.addTextChangedListener(new ErrorClearingTextWatcher(editText, textInputLayout));

        addTextInputLayoutToLinearLayout(textInputLayout, TILId);
    }

    /**
     * A null or blank pattern accepts any value. Otherwise String.matches requires the whole value
     * to match: the pattern [0-9]{10} accepts 9812345678 but rejects 98123 and 9812345678x.
     */
    private boolean isRegexMatched(String regEx, String field)
    {
        if (regEx == null || regEx.equalsIgnoreCase("") || regEx.trim().length() == 0)
            return true;
        return field.matches(regEx);
    }

    @Override
    protected void onPause()
    {
        // onPause and onStop both dismiss sa if it exists. view_paused is reported before the
        // superclass call, while view_stopped and view_resumed come after it.
        AgentBaseActivity.view_paused();
        super.onPause();
        if (sa != null)
        {
            sa.dismiss();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        view_stopped(this);
        if (sa != null)
        {
            sa.dismiss();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        view_resumed(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    @Override
    public String pageTitle()
    {
        // Title text is looked up under the "datacard" language key.
        return getAppropriateLangText("datacard");
    }

    @Override
    public int getView()
    {
        // The ba_postpaidscreen2 layout must contain every view id that findViews looks up.
        return R.layout.ba_postpaidscreen2;
    }

    @Override
    public boolean isToolBarBackButton()
    {
        return true;
    }

    private void hideBrowsePlansBtnAndAdjustViews()
    {
        // Removes the browse-plans button and its divider. The amount input layout then gets a
        // layout weight of 5 in its LinearLayout row.
        tvbrowsePlans.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 5f);
        amountInputLayout.setLayoutParams(params);
    }

    /**
     * A text that does not parse as a double fails with the enter-amount error before any range
     * check. A parsed amount below 1 or above 9999 is rejected; for example, 0.5 and 9999.01
     * both fail.
     */
    public boolean validateAmount()
    {
        // The parse runs before the emptiness check. An empty string fails Double.parseDouble, so
        // empty input gets the enter-amount error from the catch block.
        String amtToPay = pop.getEditTextValue(rechEdtTxtAmount);
        double amount = 0.0;
        try
        {
            amount = Double.parseDouble(amtToPay);
        } catch (NumberFormatException e)
        {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            rechEdtTxtAmount.requestFocus();
            return false;
        }

        if (pop.getEditTextValue(rechEdtTxtAmount).isEmpty())
        {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            rechEdtTxtAmount.requestFocus();
            return false;
        }
        else if (amount < 1 || amount > 9999)
        {
            // The error text is built from the minMaxAmount key with 1 and 9999 as its values.
            amountInputLayout.setError(getAppropriateLangText("minMaxAmount", "1", "9999"));
            rechEdtTxtAmount.requestFocus();
            return false;
        } else
        {
            // The bounds are inclusive: exactly 1 and exactly 9999 pass, and a passing amount
            // clears any earlier error.
            amountInputLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Reads the amount again from the field, which validateAmount has already accepted, and
     * compares it with the wallet balance before any dialog opens.
     */
    private void checkBalanceTPINAndMakePayment(String Optional1, String Optional2, String Optional3, String SpKey, Boolean isBillFetch, String Optional5, Boolean Optional6)
    {
        Double balance = gv.getWalletBalance();
        final String amtToPay = pop.getEditTextValue(rechEdtTxtAmount);
        Double amount = Double.parseDouble(amtToPay);

        if (amount <= balance)
        {
            // tpinAmount stays 0 when the limit does not parse, so any positive amount then needs
            // a TPIN whenever TPIN is active and required. With a limit of 500, an amount of
            // 499.99 gets the plain confirmation and 500.01 asks for a TPIN.
            Double tpinAmount = 0.0;
            try
            {
                tpinAmount = Double.parseDouble(gv.getTpinLimitAmount());
            } catch (NumberFormatException e)
            {
            }
            if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinRequired().equalsIgnoreCase("true") && (amount > tpinAmount))
            {
                final androidx.appcompat.app.AlertDialog tpinDialog = getTPINFromUser(this, "Payable Amount: \u20B9" + amtToPay);
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Only a 4-character TPIN closes the dialog and sends the payment. Any
                        // other length keeps the dialog open with an error on the TPIN field.
                        if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4)
                        {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        } else
                        {
                            tpinDialog.dismiss();
                            String tpin = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                            startQuickPay(BillAvenueDatacardScreenTwo.this, Optional1, Optional2, Optional3, SpKey, isBillFetch, Optional5, tpin);
                        }
                    }
                });
                // Cancel only closes the TPIN dialog, and no request is sent.
                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        tpinDialog.dismiss();
                    }
                });
                tpinDialog.show();
            } else
            {
                // Without a TPIN, a confirmation dialog shows the payable amount. Confirming sends
                // the payment with an empty TPIN, and cancel has no listener.
                new SweetAlertDialog(BillAvenueDatacardScreenTwo.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getAppropriateLangText("areYouSure"))
                        .setContentText("Payable Amount: \u20B9" + amtToPay)
                        .setCancelText(getAppropriateLangText("noCancel")).setConfirmText(getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                        {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog)
                            {
                                sweetAlertDialog.dismiss();
                                startQuickPay(BillAvenueDatacardScreenTwo.this, Optional1, Optional2, Optional3, SpKey, isBillFetch, Optional5, "");
                            }
                        })
                        .show();
            }
        } else
        {
            // The shortfall is rounded up to whole rupees: an amount of 250.40 against a balance
            // of 200 gives 50.40, so 51 is shown.
            int shortfall = (int) Math.ceil((amount - balance));
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops")+"\n"+getAppropriateLangText("insufficientBalance"), gv.getTopUpInfo(), shortfall);
        }
    }

    /**
     * Forwards to the instance method on callerActivity with the same arguments.
     */
    static void checkBalanceAndPay(BillAvenueDatacardScreenTwo callerActivity, String Optional1, String Optional2, String Optional3, String SpKey, Boolean isBillFetch, String Optional5, Boolean Optional6)
    {
        callerActivity.checkBalanceTPINAndMakePayment(Optional1, Optional2, Optional3, SpKey, isBillFetch, Optional5, Optional6);
    }

    /**
     * Forwards to createBA_QuickPayRequest on callerActivity, carrying the TPIN, which is empty
     * when none was asked for.
     */
    static void startQuickPay(BillAvenueDatacardScreenTwo callerActivity, String Optional1, String Optional2, String Optional3, String SpKey, Boolean isBillFetch, String Optional5, String tpin)
    {
        callerActivity.createBA_QuickPayRequest(Optional1, Optional2, Optional3, SpKey, isBillFetch, Optional5, tpin);
    }

    /**
     * Builds a bill-fetch request. Its children are appended to TA in a fixed order, with TPIN,
     * Amount, Optional4 to Optional7 and IsBillFetch left empty.
     */
    private void createBA_BillFetchRequest(String optional1, String optional2, String optional3, String spKey, Boolean isBillFetch)
    {
        //region : Create XML
        Document Doc = getFullyFormedDoc();
        // TA is the element that getFullyFormedDoc prepares; the type attribute marks it as an
        // Ipay_Payment_New request.
        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = Doc.createElement("Machine_Id");
        Machine_Id.appendChild(Doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_Num = Doc.createElement("Mobile_num");
        Mobile_Num.appendChild(Doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_Num);

        Element Session_Id = Doc.createElement("Session_Id");
        Session_Id.appendChild(Doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = Doc.createElement("Date");
        Date.appendChild(Doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(Date);

        Element Order_Id = Doc.createElement("Order_Id");
        // pop.generateOrderId creates a new order id for each request, so a retried fetch carries
        // a different id.
        Order_Id.appendChild(Doc.createTextNode(pop.generateOrderId(BillAvenueDatacardScreenTwo.this)));
        TA.appendChild(Order_Id);

        Element TPIN = Doc.createElement("TPIN");
        TPIN.appendChild(Doc.createTextNode(""));
        TA.appendChild(TPIN);

        Element RequestType = Doc.createElement("RequestType");
        RequestType.appendChild(Doc.createTextNode("BA_BBPS_Billfetch"));
        TA.appendChild(RequestType);

        Element Paytype = Doc.createElement("Paytype");
        Paytype.appendChild(Doc.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = Doc.createElement("RewardPoints");
        RewardPoints.appendChild(Doc.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = Doc.createElement("Narration");
        Narration.appendChild(Doc.createTextNode(""));
        TA.appendChild(Narration);
        //IPay_Payment_New Start

        Element Account_Num = Doc.createElement("Account_num");
        // accountNumber is set only by the click handler, from the first dynamic field.
        Account_Num.appendChild(Doc.createTextNode(accountNumber));
        TA.appendChild(Account_Num);

        Element SpKey = Doc.createElement("SpKey");
        SpKey.appendChild(Doc.createTextNode(spKey));
        TA.appendChild(SpKey);

        Element Amount = Doc.createElement("Amount");
        Amount.appendChild(Doc.createTextNode(""));
        TA.appendChild(Amount);

        Element Location = Doc.createElement("Location");
        Location.appendChild(Doc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = Doc.createElement("Optional1");
        Optional1.appendChild(Doc.createTextNode(optional1));
        TA.appendChild(Optional1);

        Element Optional2 = Doc.createElement("Optional2");
        Optional2.appendChild(Doc.createTextNode(optional2));
        TA.appendChild(Optional2);

        Element Optional3 = Doc.createElement("Optional3");
        Optional3.appendChild(Doc.createTextNode(optional3));
        TA.appendChild(Optional3);

        Element Optional4 = Doc.createElement("Optional4");
        Optional4.appendChild(Doc.createTextNode(""));
        TA.appendChild(Optional4);

        Element Optional5 = Doc.createElement("Optional5");
        Optional5.appendChild(Doc.createTextNode(""));
        TA.appendChild(Optional5);

        Element Optional6 = Doc.createElement("Optional6");
        Optional6.appendChild(Doc.createTextNode(""));
        TA.appendChild(Optional6);

        Element Optional7 = Doc.createElement("Optional7");
        Optional7.appendChild(Doc.createTextNode(""));
        TA.appendChild(Optional7);

        Element IsBillFetch = Doc.createElement("IsBillFetch");
        IsBillFetch.appendChild(Doc.createTextNode(""));
        TA.appendChild(IsBillFetch);

        //endregion

        String normal_xml_request = formNormalRequest(Doc);
        String encrypted_xml_request = formFinalRequest(normal_xml_request);

        new VolleyCallBackRequest(encrypted_xml_request, normal_xml_request, BillAvenueDatacardScreenTwo.this).setResponseListener(new FinalResponseListener()
        {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType)
            {
                try
                {
                    // "Message" is read before the processType check. If the key is missing,
                    // JSONException sends even a successful response to the generic
                    // service-unavailable error.
                    JSONObject jsonObject = new JSONObject(response);
                    String responseMsg = jsonObject.getString("Message");
                    // processType 0 opens the bill details screen. Any other value shows the server's
                    // message.
                    if (processType == 0)
                    {
                        // The raw response and the first two optional values go to the bill info
                        // screen. isBillFetch chooses which biller identity goes with them.
                        openBillInfo(BillAvenueDatacardScreenTwo.this, response, optional1, optional2, isBillFetch);
                    } else
                    {
                        pop.showErrorDialog(BillAvenueDatacardScreenTwo.this, getAppropriateLangText("oops"), responseMsg);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueDatacardScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Uses the same element layout as the bill-fetch request, but with RequestType
     * BA_NoNBBPS_Payment and with the collected TPIN, the typed amount and optional5 filled in.
     */
    private void createBA_QuickPayRequest(String optional1, String optional2, String optional3, String spKey, Boolean isBillFetch, String optional5, String tpin)
    {
        //region : Create XML
        Document Doc = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = Doc.createElement("Machine_Id");
        Machine_Id.appendChild(Doc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_Num = Doc.createElement("Mobile_num");
        Mobile_Num.appendChild(Doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_Num);

        Element Session_Id = Doc.createElement("Session_Id");
        Session_Id.appendChild(Doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = Doc.createElement("Date");
        Date.appendChild(Doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(Date);

        Element Order_Id = Doc.createElement("Order_Id");
        Order_Id.appendChild(Doc.createTextNode(pop.generateOrderId(BillAvenueDatacardScreenTwo.this)));
        TA.appendChild(Order_Id);

        Element TPIN = Doc.createElement("TPIN");
        TPIN.appendChild(Doc.createTextNode(tpin));
        TA.appendChild(TPIN);

        Element RequestType = Doc.createElement("RequestType");
        RequestType.appendChild(Doc.createTextNode("BA_NoNBBPS_Payment"));
        TA.appendChild(RequestType);

        Element Paytype = Doc.createElement("Paytype");
        Paytype.appendChild(Doc.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = Doc.createElement("RewardPoints");
        RewardPoints.appendChild(Doc.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = Doc.createElement("Narration");
        Narration.appendChild(Doc.createTextNode(""));
        TA.appendChild(Narration);
        //IPay_Payment_New Start

        Element Account_Num = Doc.createElement("Account_num");
        Account_Num.appendChild(Doc.createTextNode(accountNumber));
        TA.appendChild(Account_Num);

        Element SpKey = Doc.createElement("SpKey");
        SpKey.appendChild(Doc.createTextNode(spKey));
        TA.appendChild(SpKey);

        Element Amount = Doc.createElement("Amount");
        // The amount is read from the field when the request is built, after the confirmation or
        // TPIN dialog has been accepted.
        Amount.appendChild(Doc.createTextNode(pop.getEditTextValue(rechEdtTxtAmount)));
        TA.appendChild(Amount);

        Element Location = Doc.createElement("Location");
        Location.appendChild(Doc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = Doc.createElement("Optional1");
        Optional1.appendChild(Doc.createTextNode(optional1));
        TA.appendChild(Optional1);

        Element Optional2 = Doc.createElement("Optional2");
        Optional2.appendChild(Doc.createTextNode(optional2));
        TA.appendChild(Optional2);

        Element Optional3 = Doc.createElement("Optional3");
        Optional3.appendChild(Doc.createTextNode(optional3));
        TA.appendChild(Optional3);

        Element Optional4 = Doc.createElement("Optional4");
        Optional4.appendChild(Doc.createTextNode(""));
        TA.appendChild(Optional4);

        Element Optional5 = Doc.createElement("Optional5");
        Optional5.appendChild(Doc.createTextNode(optional5));
        TA.appendChild(Optional5);

        Element Optional6 = Doc.createElement("Optional6");
        Optional6.appendChild(Doc.createTextNode(""));
        TA.appendChild(Optional6);

        Element Optional7 = Doc.createElement("Optional7");
        Optional7.appendChild(Doc.createTextNode(""));
        TA.appendChild(Optional7);

        Element IsBillFetch = Doc.createElement("IsBillFetch");
        IsBillFetch.appendChild(Doc.createTextNode(""));
        TA.appendChild(IsBillFetch);

        //endregion

        String normal_xml_request = formNormalRequest(Doc);
        String encrypted_xml_request = formFinalRequest(normal_xml_request);

        new VolleyCallBackRequest(encrypted_xml_request, normal_xml_request, BillAvenueDatacardScreenTwo.this).setResponseListener(new FinalResponseListener()
        {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType)
            {
                try
                {
                    // As with the fetch, a response without "Message" goes to the
                    // service-unavailable error even when processType is 0.
                    JSONObject jsonObject = new JSONObject(response);
                    String responseMsg = jsonObject.getString("Message");
                    if (processType == 0)
                    {
                        // On success, the receipt is formed and sent before the success dialog,
                        // which leads to BillAvenueDatacardScreenOne.
                        sendEmailReceipt(BillAvenueDatacardScreenTwo.this, jsonObject, responseMsg);
                        pop.showSuccessDialog(BillAvenueDatacardScreenTwo.this, getAppropriateLangText("success"), responseMsg, BillAvenueDatacardScreenOne.class,false);
                    } else
                    {
                        pop.showErrorDialog(BillAvenueDatacardScreenTwo.this, getAppropriateLangText("oops"), responseMsg);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueDatacardScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    static void startBillFetch(BillAvenueDatacardScreenTwo callerActivity, String Optional1, String Optional2, String Optional3, String SpKey, Boolean isBillFetch)
    {
        callerActivity.createBA_BillFetchRequest(Optional1, Optional2, Optional3, SpKey, isBillFetch);
    }

    static void sendEmailReceipt(BillAvenueDatacardScreenTwo callerActivity, JSONObject jsonObject, String responseMsg)
    {
        callerActivity.formEmailAPIRequestAndSendToSwitch(jsonObject, responseMsg);
    }


    /**
     * Each response key is read in its own try block. A missing key makes getString throw, which
     * leaves that value empty without affecting the others.
     */
    private void formEmailAPIRequestAndSendToSwitch(JSONObject jsonObject, String responseMsg)
    {
        //region :: Parse Response
        String responseReason = "", txnRefId = "", approvalRefNumber = "", txnRespType = "", CustConvFee = "", RespAmount = "", RespBillDate = "", RespBillNumber = "", RespBillPeriod = "";
        String RespCustomerName = "", RespDueDate = "", SMSTemplate = "", OrderId = "";

        try
        {
            if (jsonObject.getString("responseReason") != null)
                responseReason = jsonObject.getString("responseReason");
        } catch (Exception e)
        {
        }

        try
        {
            if (jsonObject.getString("txnRefId") != null)
                txnRefId = jsonObject.getString("txnRefId");
        } catch (Exception e)
        {
        }

        try
        {
            if (jsonObject.getString("approvalRefNumber") != null)
                approvalRefNumber = jsonObject.getString("approvalRefNumber");
        } catch (Exception e)
        {
        }

        try
        {
            if (jsonObject.getString("txnRespType") != null)
                txnRespType = jsonObject.getString("txnRespType");
        } catch (Exception e)
        {
        }

        try
        {
            if (jsonObject.getString("CustConvFee") != null)
                CustConvFee = jsonObject.getString("CustConvFee");
        } catch (Exception e)
        {
        }

        try
        {
            if (jsonObject.getString("RespAmount") != null)
                RespAmount = jsonObject.getString("RespAmount");
        } catch (Exception e)
        {
        }

        try
        {
            if (jsonObject.getString("RespBillDate") != null)
                RespBillDate = jsonObject.getString("RespBillDate");
        } catch (Exception e)
        {
        }

        try
        {
            if (jsonObject.getString("RespBillNumber") != null)
                RespBillNumber = jsonObject.getString("RespBillNumber");
        } catch (Exception e)
        {
        }

        try
        {
            if (jsonObject.getString("RespBillPeriod") != null)
                RespBillPeriod = jsonObject.getString("RespBillPeriod");
        } catch (Exception e)
        {
        }

        try
        {
            if (jsonObject.getString("RespCustomerName") != null)
                RespCustomerName = jsonObject.getString("RespCustomerName");
        } catch (Exception e)
        {
        }

        try
        {
            if (jsonObject.getString("RespDueDate") != null)
                RespDueDate = jsonObject.getString("RespDueDate");
        } catch (Exception e)
        {
        }

        try
        {
            if (jsonObject.getString("SMSTemplate") != null)
                SMSTemplate = jsonObject.getString("SMSTemplate");
        } catch (Exception e)
        {
        }

        try
        {
            if (jsonObject.getString("OrderId") != null)
                OrderId = jsonObject.getString("OrderId");
        } catch (Exception e)
        {
        }
        //endregion

        String billName = billerName;
        // The mail subject joins the app name, the transaction-details phrase and the biller name.
        String key = getAppropriateLangText("app_name") + " : "+getAppropriateLangText("transactionDetailsOf")+" " + billName;

        // "|$|" separates the receipt lines instead of a newline character. The body has 18
        // labelled lines in a fixed order.
        String newline = "|$|";
        String order_id = OrderId;
        String serviceCategory = "Datacard Recharge";
        String transactionId = txnRefId;
        // billerId here is the field value: the ServiceProviderDetails value on a fresh payment,
        // or serviceKey on a repeat.
        String billerId = this.billerId;
        String customerName = RespCustomerName;
        String customerNumber = gv.getMobileNumber();
        String billDate = RespBillDate;
        String billPeriod = RespBillPeriod;
        String billNumber = RespBillNumber;
        String dueDate = RespDueDate;
        // Both the bill amount and the total amount come from RespAmount, while CustConvFee is
        // listed on its own line.
        String billAmount = RespAmount;
        String tax = CustConvFee;
        String totalAmount = RespAmount;
        // The transaction time is taken from the device clock when the receipt is formed, using
        // the pattern yyyy-MM-dd HH:mm:ss in the default locale.
        String transactionDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        String initiatingChannel = "Agent";
        String paymentMode = "Wallet";
        String approvalNumber = approvalRefNumber;
        String transactionStatus = responseReason;

        final String body =
                "Service Category :" + serviceCategory + newline +
                        "Transaction ID :" + transactionId + newline +
                        "Biller ID :" + billerId + newline +
                        "Biller Name :" + billName + newline +
                        "Customer Name:" + customerName + newline +
                        "Customer Number :" + customerNumber + newline +
                        "Bill Date:" + billDate + newline +
                        "Bill Period:" + billPeriod + newline +
                        "Bill Number:" + billNumber + newline +
                        "Due Date:" + dueDate + newline +
                        "Bill Amount:" + billAmount + newline +
                        "CCF + Tax(es):" + tax + newline +
                        "Total Amount:" + totalAmount + newline +
                        "Transaction Date and Time:" + transactionDateTime + newline +
                        "Initiating Channel:" + initiatingChannel + newline +
                        "Payment Mode:" + paymentMode + newline +
                        "Approval Number:" + approvalNumber + newline +
                        "Transaction Status:" + transactionStatus;

        // The body is encoded as UTF-8 bytes and then Base64. It is passed along with the order
        // id, the service category, the server message and the subject.
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        String base64bodyString = Base64.encodeToString(data, Base64.DEFAULT);
        callBalanceAndSendEmailToUser(order_id, serviceCategory, responseMsg, base64bodyString, key);
    }

    /**
     * ispst true, from the repeat fetch, sends serviceKey and serviceName. False sends the values
     * of serviceProviderDetails, which is null on the repeat path.
     */
    private void redirectToBillInfoScreen(String jsonResponse, String op1, String op2, Boolean ispst)
    {
        Intent BAScreen3 = new Intent(this, BillAvenueDatacardScreenThree.class);
        BAScreen3.putExtra("responseData", jsonResponse);
        BAScreen3.putExtra("optional1", op1);
        BAScreen3.putExtra("optional2", op2);
        if (ispst)
        {
            BAScreen3.putExtra("spKeyValue", serviceKey);
            BAScreen3.putExtra("billerName", serviceName);
            BAScreen3.putExtra("accountNum", accountNumber);
        } else
        {
            BAScreen3.putExtra("spKeyValue", serviceProviderDetails.getValue());
            BAScreen3.putExtra("billerName", serviceProviderDetails.getText());
            BAScreen3.putExtra("accountNum", accountNumber);
        }
        startActivity(BAScreen3);
    }

    /**
     * Forwards to isRegexMatched on callerActivity.
     */
    static boolean matchesRegex(BillAvenueDatacardScreenTwo callerActivity, String regEx, String field)
    {
        return callerActivity.isRegexMatched(regEx, field);
    }

    /**
     * Forwards to redirectToBillInfoScreen on callerActivity; the ispst flag picks the biller
     * identity sent.
     */
    static void openBillInfo(BillAvenueDatacardScreenTwo callerActivity, String jsonResponse, String op1, String op2, Boolean ispst)
    {
        callerActivity.redirectToBillInfoScreen(jsonResponse, op1, op2, ispst);
    }
}
