/*
 * Collects the input fields a biller needs, then either fetches a bill or pays it from the wallet.
 * findViews reads the intent extras, and activityLoaded builds the form from the provider's JSON
 * parameter list. That form is one text field per parameter, or mandatory fields plus a spinner
 * when there are several optional ones; a repeat transaction skips the form and reuses stored
 * values. The proceed button checks lengths, regexes and the amount, packs the values into a
 * name/value JSON list, and calls createBA_BillFetchRequest or checkBalanceTPINAndMakePayment,
 * which ends in createBA_QuickPayRequest. A fetched bill opens YesBankScreenThree, and a paid one
 * sends an email summary.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankActivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel.YBRechargeTransactions;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel.YesBankObject;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements OnTextSelectedListener so that the circle picker opened by getCircleList reports the
 * chosen circle back through onFinishText, which then loads plans.
 */
public class YesBankScreenTwo extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener{
    /**
     * llDynamicLayout receives the generated parameter fields, and moreinputsLayout holds the
     * spinner area used when several optional parameters exist.
     */
    private LinearLayout llDynamicLayout, moreinputsLayout, additionalLayout, llAmountLayout, llnoteline,llrechPageButtons;
    private TextView textViewPayChanTitle, textViewPayChanValue, textViewPayModeTitle, textViewPayModeValue;
    CustomEditText rechAmount, editTextselectedInput;
    private CustomAppCompatButton btnRechProceed;;
    /**
     * til is overwritten on each createDynamicTextILAndAddToLL call, so it names the last
     * generated layout; the click handler uses its own local til found by id.
     */
    CustomTextInputLayout til,textInputLayoutmoreInputs,input_layout_rechAmount;
    /**
     * Refers to the most recently generated edit text, which is the last parameter field;
     * onActivityResult writes a plan's recharge type into it for three service names.
     */
    CustomEditText editText0;
    CustomTextView noteline;
    private CustomAppCompatButton tvbrowsePlans;
    private View verticalLine;
    Spinner spinputTypes;
    /**
     * Exactly one of these two extras decides the entry mode in activityLoaded: provider details
     * give a fresh form, a repeat transaction reuses stored request values, and neither closes the
     * screen.
     */
    ServiceProviderDetails userSelectedServiceProviderDetails = null;
    YBRechargeTransactions ybrepeatTrans = null;
    /**
     * Chooses the button label, whether the amount row shows, whether Amount/Location parameters
     * are stripped, and which request the proceed button sends.
     */
    Boolean isBillFetchEnabled = false;
    /**
     * YesBankArrList holds every parameter left after stripping; the other two lists split it by
     * the isOptional text, and only the spinner mode reads them.
     */
    ArrayList<YesBankObject> YesBankArrList, mandateYesBankArrList, optionalYesBankArrList;
    String repeatServiceKey = "";
    String repeatServiceValue = "";
    String RechargetType = "";
    /**
     * Value of the first field (or of the spinner-selected field), sent as Account_num in both
     * requests and passed on as accountNum; the repeat path leaves it empty.
     */
    String firstEditTextValueAsAccountNum = "";
    /**
     * isFromRepeatActionAndQuickPay sends the proceed button straight to payment with stored
     * values; isFromMultipleOptionalPay switches it to the spinner validation branch.
     */
    Boolean isFromRepeatActionAndQuickPay = false, isFromMultipleOptionalPay = false;
    String selectedServiceProviderName = "";
    String selectedServiceProviderKey = "";
    SearchableListDialog customView;
    /**
     * Sent as the Optional6 element of both requests and forwarded to the bill info screen; taken
     * from provider details or, on repeat, from an intent extra.
     */
    String optional6 = "";


    /**
     * Written into the IsBillFetch element of the bill fetch request; set to YES or NO only on the
     * provider path, so on the repeat path it stays empty.
     */
    private String PageTitle  ="", SERVICE_KEY ="",SERVICE_NAME ="", IsBillfetched="";
    /**
     * Parameter chosen in the spinner; processBasedOnTheSelectedSpinnerValue sets it, and the
     * spinner branch of the click handler reads its limits, regex and name.
     */
    YesBankObject selectedYesBankObject = null;

    /**
     * Set when the parameter list contained Amount or Location while bill fetch is off; those
     * entries are removed from the form and re-added to the tag list with computed values.
     */
    Boolean isAmountTagAvailForQuickPayment = false, isLocationTagAvailForQuickPayment=false;

    @Override
    public int getView() {
        return R.layout.activity_yes_bank_screen_two;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return PageTitle;
    }

    @Override
    public void findViews() {

        // Every view must be bound here before activityLoaded runs, since that method and the
        // listeners it sets read these fields directly.
        llDynamicLayout = (LinearLayout) findViewById(R.id.llDynamicLayout);
        moreinputsLayout = (LinearLayout) findViewById(R.id.moreinputsLayout);
        llnoteline = (LinearLayout) findViewById(R.id.llnoteline);
        spinputTypes =(Spinner)findViewById(R.id.spinputTypes);
        textInputLayoutmoreInputs = (CustomTextInputLayout) findViewById(R.id.textInputLayoutmoreInputs);
        editTextselectedInput = (CustomEditText)findViewById(R.id.editTextselectedInput);

        additionalLayout = (LinearLayout)findViewById(R.id.additionalLayout);
        llAmountLayout = (LinearLayout)findViewById(R.id.llAmountLayout);
        textViewPayChanTitle = (TextView)findViewById(R.id.textViewPayChanTitle);
        textViewPayChanValue = (TextView)findViewById(R.id.textViewPayChanValue);
        textViewPayModeTitle = (TextView)findViewById(R.id.textViewPayModeTitle);
        textViewPayModeValue = (TextView)findViewById(R.id.textViewPayModeValue);
        llrechPageButtons = (LinearLayout)findViewById(R.id.llrechPageButtons);
        btnRechProceed = (CustomAppCompatButton) findViewById(R.id.btnRechProceed);
        tvbrowsePlans = (CustomAppCompatButton) findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        input_layout_rechAmount = (CustomTextInputLayout) findViewById(R.id.input_layout_rechAmount);

        rechAmount = (CustomEditText)findViewById(R.id.rechAmount);
        noteline = (CustomTextView)findViewById(R.id.noteline);

        if (getIntent() != null) {
            userSelectedServiceProviderDetails = getIntent().getParcelableExtra("ServiceProviderDetails");
            ybrepeatTrans = getIntent().getParcelableExtra("isFromRepeat");


            // The service name falls back to the serviceValue extra, which is the key the repeat
            // path also reads in activityLoaded.
            PageTitle = getIntent().getStringExtra("PageTitle");
            SERVICE_KEY = getIntent().getStringExtra("SERVICE_KEY");

            SERVICE_NAME = getIntent().getStringExtra("ServiceName");
            if (SERVICE_NAME == null || SERVICE_NAME.isEmpty()) {
                SERVICE_NAME = getIntent().getStringExtra("serviceValue");
            }

            // Only a prepaid service with a non-empty name can lock the amount through
            // makeAmountNoneditable; every other case clears and hides the note line.
            if(SERVICE_KEY.equalsIgnoreCase("Prepaid")){
                if(SERVICE_NAME != null && !SERVICE_NAME.isEmpty()){
                    makeAmountNoneditable(SERVICE_NAME);
                }else{
                    noteline.setText("");
                    llnoteline.setVisibility(View.GONE);
                }
            }else{
                noteline.setText("");
                llnoteline.setVisibility(View.GONE);
            }

            // The action bar title is set from the same PageTitle that pageTitle returns, which is
            // later forwarded to the bill info screen.
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(PageTitle);
        }

    }

    @Override
    public void activityLoaded() {
        // Restricts the amount field to decimal number input; the error-clearing watcher removes
        // an amount error once the user edits the field.
        rechAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        rechAmount.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(5, 2)});
        rechAmount.addTextChangedListener(new AgentBaseActivity.ErrorClearingTextWatcher(rechAmount, input_layout_rechAmount));

        if(gv.getAdditionalLayoutFlag().equalsIgnoreCase("1")){
            additionalLayout.setVisibility(View.GONE);
        }
        else
        {
            additionalLayout.setVisibility(View.GONE);
        }

        // The browse plans button is hidden when the gv flag is off, and the amount field is
        // widened to take its space.
        if (!gv.isBrowsePlansEnabled()) {
            hideBrowsePlansBtnAndAdjustViews();
        }


        // Three entry modes: provider details build a form, a repeat transaction reuses stored
        // values, and with neither the screen finishes with a toast.
        if (userSelectedServiceProviderDetails != null) {

           String responseData = userSelectedServiceProviderDetails.getBBPSData();
            // A null value is replaced with an empty string so the Optional6 text node in both
            // requests gets a string.
            optional6 = userSelectedServiceProviderDetails.getBillerSupportBillValidation();
            if(optional6 == null)
                optional6 = "";


            isBillFetchEnabled = userSelectedServiceProviderDetails.getBillFetchEnabled();

            selectedServiceProviderName = userSelectedServiceProviderDetails.getText();

            selectedServiceProviderKey = userSelectedServiceProviderDetails.getValue();


            // With bill fetch on, the amount is not asked for, since the fetched bill supplies it;
            // the button label and IsBillfetched flag follow the same choice.
            if (isBillFetchEnabled){
                IsBillfetched = "YES";

                llAmountLayout.setVisibility(View.GONE);
                btnRechProceed.setText(getAppropriateLangText("fetchBill"));

            } else {
                IsBillfetched = "NO";

                llAmountLayout.setVisibility(View.VISIBLE);
                btnRechProceed.setText(getAppropriateLangText("quickPay"));

            }

            // The BBPS data is parsed as a JSON array before Gson maps it, so malformed or
            // non-array data throws into the catch below, which shows a toast and closes the
            // screen.
            try {
                JSONArray   filtered = new JSONArray(responseData);
                Type type = new TypeToken<ArrayList<YesBankObject>>() {
                }.getType();
                ArrayList<YesBankObject> YesBankArrList = new Gson().fromJson(filtered.toString(), type);

                // With bill fetch off, Amount parameters leave the form and are re-added later
                // from the amount field in paise; removal goes through the iterator so the loop
                // can keep going.
                Iterator iterator = YesBankArrList.iterator();
                while (iterator.hasNext()) {
                    YesBankObject value = (YesBankObject) iterator.next();
                    if (value.getParamName().equalsIgnoreCase("Amount")
                            &&!isBillFetchEnabled) {
                        isAmountTagAvailForQuickPayment = true;
                        iterator.remove();
                    }
                }

                // Location parameters are removed the same way and later re-added with a fixed
                // value rather than typed by the user.
                Iterator iterator1 = YesBankArrList.iterator();
                while (iterator1.hasNext()) {
                    YesBankObject value = (YesBankObject) iterator1.next();
                    if (value.getParamName().equalsIgnoreCase("Location")
                            &&!isBillFetchEnabled) {
                        isLocationTagAvailForQuickPayment = true;
                        iterator1.remove();
                    }
                }

                // The local list shadows the field, so this assignment is what makes the stripped
                // list visible to the click handler.
                this.YesBankArrList = YesBankArrList;
                optionalYesBankArrList = new ArrayList<>();
                mandateYesBankArrList = new ArrayList<>();

                // Entries whose isOptional text is neither true nor false join neither list,
                // though they stay in YesBankArrList and get a field in the single-list layout.
                for(YesBankObject object : YesBankArrList){
                    if(object.getIsOptional().equalsIgnoreCase("true")){
                        optionalYesBankArrList.add(object);
                    }else if(object.getIsOptional().equalsIgnoreCase("false")){
                        mandateYesBankArrList.add(object);
                    }
                }

                // More than one optional parameter switches to the spinner layout: mandatory ones
                // become fields and optional ones become spinner choices. With zero or one, every
                // parameter gets its own field.
                if(optionalYesBankArrList.size() > 1){
                    isFromMultipleOptionalPay = true;
                    moreinputsLayout.setVisibility(View.VISIBLE);
                    initializeUI(optionalYesBankArrList, mandateYesBankArrList);

                }else {
                    moreinputsLayout.setVisibility(View.GONE);
                    // Each parameter i gets a layout with id i and an edit text with id i + 100,
                    // which the click handler uses to find them again; this assumes fewer than 100
                    // parameters, since layout 100 would share field 0's id.
                    for (int i = 0; i < YesBankArrList.size(); i++) {
                        // Unparsable limits fall back to a minimum of 0 and a maximum of 25, and a
                        // maximum of 0 also becomes 25; for example an empty MaxLength gives 25,
                        // while "10" gives 10.
                        int minimumNumberOfDigits = 0;
                        try {
                            minimumNumberOfDigits = Integer.parseInt(YesBankArrList.get(i).getMinLength());
                        } catch (Exception e) {

                        }

                        int maximumNumberOfDigits = 25;
                        try {
                            maximumNumberOfDigits = Integer.parseInt(YesBankArrList.get(i).getMaxLength());
                            if (maximumNumberOfDigits == 0) {
                                maximumNumberOfDigits = 25;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        createDynamicTextILAndAddToLL("Enter " + YesBankArrList.get(i).getParamName(),
                                i, (i + 100), YesBankArrList.get(i).getDataType(),
                                minimumNumberOfDigits, maximumNumberOfDigits,
                                YesBankArrList.get(i).getRegEx(), YesBankArrList.get(i).getIsOptional());

                    }
                }

            } catch (Exception e) {
                // Any parse or layout failure leaves the form unusable, so the screen shows the
                // unavailable toast and finishes.
                e.printStackTrace();
                CustomToast(getAppropriateLangText("unavailableservicetrylater"),
                        R.drawable.alertsign, Toast.LENGTH_LONG, Color.WHITE, Gravity.CENTER, Color.RED);
                finish();
            }
        }
        else if ( ybrepeatTrans != null )
        {
            // On the repeat path all biller data comes from intent extras; the stored transaction
            // supplies the optional fields, the provider key and the amount.
            isBillFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled", false);
            repeatServiceKey = getIntent().getStringExtra("serviceKey");
            repeatServiceValue = getIntent().getStringExtra("serviceValue");
            optional6 = getIntent().getStringExtra("billerSupportBillValidation");

            selectedServiceProviderName = repeatServiceValue;

            selectedServiceProviderKey = repeatServiceKey;
            moreinputsLayout.setVisibility(View.GONE);

            // A repeat with bill fetch sends the fetch immediately, without user input, and the
            // result opens the bill info screen.
            if(isBillFetchEnabled) {
                llAmountLayout.setVisibility(View.GONE);
                btnRechProceed.setText("Fetching Bill...");
                createBA_BillFetchRequest(ybrepeatTrans.getIPOptional1(), ybrepeatTrans.getIPOptional2(),
                        "true",ybrepeatTrans.getServiceProvider(), true);
            }else {
                llAmountLayout.setVisibility(View.VISIBLE);
                if (!gv.isBrowsePlansEnabled()) {
                    hideBrowsePlansBtnAndAdjustViews();
                }
                // For a repeat quick pay, the previous amount is prefilled; if the stored
                // Optional1 JSON contains a quoted Amount name, the amount was a biller parameter
                // and is locked.
                rechAmount.setText(formater.format(ybrepeatTrans.getAmount()));
                if(ybrepeatTrans.getIPOptional1().contains("\"Amount\"")){
                    rechAmount.setEnabled(false);
                }
                isFromRepeatActionAndQuickPay = true;
            }
        } else {
            // Without provider details or a repeat transaction there is nothing to build the form
            // from, so the screen closes.
            finish();
            showToast("Something went wrong..Please try later");
        }

        tvbrowsePlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the circle picker; the plans request is only sent after a circle comes
                // back through onFinishText.
                getCircleList();
            }
        });

        btnRechProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so any error set below is visible next to its
                // field.
                pop.hideKeyboard(YesBankScreenTwo.this, v);
                // Repeat quick pay needs only a valid amount; the stored Optional1, Optional2 and
                // Optional5 are reused and the provider comes from the stored transaction.
                if (isFromRepeatActionAndQuickPay) {
                    if(!validateAmount())
                        return;

                    checkBalanceTPINAndMakePayment(ybrepeatTrans.getIPOptional1(),
                            ybrepeatTrans.getIPOptional2(),
                            "true",ybrepeatTrans.getServiceProvider(),
                            false, ybrepeatTrans.getIPOptional5(), false);
                    return;
                }

                // Spinner mode: every mandatory field is checked first, then the single
                // spinner-selected field, and only that selected value is sent as a tag.
                if(isFromMultipleOptionalPay) {
                    if (mandateYesBankArrList.size() > 0) {

                        for (int i = 0; i < mandateYesBankArrList.size(); i++) {
                            // Fields are looked up by the id scheme from
                            // createDynamicTextILAndAddToLL: layout id i and edit text id 100 + i.
                            final CustomTextInputLayout til = (CustomTextInputLayout) findViewById(i);
                            final CustomEditText eddit = (CustomEditText) findViewById(100 + i);

                            int minimumNumberOfDigits = 0;
                            try {
                                minimumNumberOfDigits = Integer.parseInt(mandateYesBankArrList.get(i).getMinLength());
                            } catch (Exception e) {

                            }

                            int maximumNumberOfDigits = 25;
                            try {
                                maximumNumberOfDigits = Integer.parseInt(mandateYesBankArrList.get(i).getMaxLength());
                                if (maximumNumberOfDigits == 0) {
                                    maximumNumberOfDigits = 25;
                                }
                            } catch (Exception e) {

                            }

                            if (mandateYesBankArrList.get(i).getIsOptional().equalsIgnoreCase("true")) {
                                if(eddit.getText().toString() != null && eddit.getText().toString().length() > 0) {
                                    if (eddit.getText().toString().length() < minimumNumberOfDigits ||
                                            eddit.getText().toString().length() > maximumNumberOfDigits) {
                                        til.setError("Please enter valid " + mandateYesBankArrList.get(i).getParamName() + " value");
                                        eddit.requestFocus();
                                        return;
                                    } else {
                                        if (!isRegexMatched(mandateYesBankArrList.get(i).getRegEx(), eddit.getText().toString())) {
                                            til.setError("Please enter valid " + mandateYesBankArrList.get(i).getParamName() + " value");
                                            eddit.requestFocus();
                                            return;
                                        }else{
                                            til.setErrorEnabled(false);
                                        }
                                    }

                                } else {
                                    til.setErrorEnabled(false);
                                }
                            }else{
                                // A required field fails with "Please enter" when empty and with
                                // "Please enter valid" when its length is outside the limits or
                                // the regex fails; each failure returns at the first bad field.
                                if (eddit.getText().toString().isEmpty()) {
                                    til.setError("Please enter " + mandateYesBankArrList.get(i).getParamName() + " value");
                                    eddit.requestFocus();
                                    return;
                                } else if ((eddit.getText().toString().length() < minimumNumberOfDigits) ||
                                        eddit.getText().toString().length() > maximumNumberOfDigits) {
                                    til.setError("Please enter valid " + mandateYesBankArrList.get(i).getParamName() + " value");
                                    eddit.requestFocus();
                                    return;
                                } else {
                                    if (!isRegexMatched(mandateYesBankArrList.get(i).getRegEx(), eddit.getText().toString())) {
                                        til.setError("Please enter valid " + mandateYesBankArrList.get(i).getParamName() + " value");
                                        eddit.requestFocus();
                                        return;
                                    }else{
                                        til.setErrorEnabled(false);
                                    }
                                }
                            }

                            // The amount is checked only after the last mandatory field passes, so
                            // field errors show before amount errors; with bill fetch on, the
                            // amount is not needed.
                            if(i == mandateYesBankArrList.size()-1){
                                if(!isBillFetchEnabled) {
                                    if(!validateAmount()) {
                                        return;
                                    }
                                }
                            }
                        }



                        ArrayList<HashMap<String, String>> amountTagList = new ArrayList<>();
                        for (int i = 0; i < mandateYesBankArrList.size(); i++) {
                            final CustomTextInputLayout til = (CustomTextInputLayout) findViewById(i);
                            final CustomEditText eddit = (CustomEditText) findViewById(100 + i);
                            HashMap<String, String> map = new HashMap<>();
                            if (i == 0) {
                                String account_Number = eddit.getText().toString();
                                firstEditTextValueAsAccountNum = account_Number;
                                try {
                                    map.put("name", mandateYesBankArrList.get(i).getParamName());
                                    map.put("value", eddit.getText().toString());

                                    amountTagList.add(map);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    map.put("name", mandateYesBankArrList.get(i).getParamName());
                                    map.put("value", eddit.getText().toString());

                                    amountTagList.add(map);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }

                    // The limits are parsed inside try blocks, so a null selection falls back to a
                    // minimum of 0 and a maximum of 25 instead of throwing.
                    int minimumNumberOfDigits = 0;
                    try {
                        minimumNumberOfDigits = Integer.parseInt(selectedYesBankObject.getMinLength());
                    } catch (Exception e) {

                    }

                    int maximumNumberOfDigits = 25;
                    try {
                        maximumNumberOfDigits = Integer.parseInt(selectedYesBankObject.getMaxLength());
                        if (maximumNumberOfDigits == 0) {
                            maximumNumberOfDigits = 25;
                        }
                    } catch (Exception e) {
                        maximumNumberOfDigits = 25;
                    }

                    // The placeholder entry counts as no selection; its shown text turns red and a
                    // toast asks for a choice, and onItemSelected turns it back to black.
                    if(spinputTypes.getSelectedItem().toString().equalsIgnoreCase("Select Payment details")){
                        TextView selectedTextView = (TextView) spinputTypes.getSelectedView();
                        selectedTextView.setTextColor(Color.RED);
                        selectedTextView.setText("Select Payment details");
                        Toast.makeText(YesBankScreenTwo.this,"Select Payment details to proceed",Toast.LENGTH_LONG).show();
                    }else if (editTextselectedInput.getText().toString().isEmpty()) {
                        textInputLayoutmoreInputs.setError("Please enter " + selectedYesBankObject.getParamName() + " value");
                        editTextselectedInput.requestFocus();
                    } else if ((editTextselectedInput.getText().toString().length() <  minimumNumberOfDigits) ||
                            editTextselectedInput.getText().toString().length() >  maximumNumberOfDigits) {
                        textInputLayoutmoreInputs.setError("Please enter valid " + selectedYesBankObject.getParamName() + " value");
                        editTextselectedInput.requestFocus();
                    } else {
                        if (!isRegexMatched(selectedYesBankObject.getRegEx(), editTextselectedInput.getText().toString())) {
                            textInputLayoutmoreInputs.setError("Please enter valid " + selectedYesBankObject.getParamName() + " value");
                            editTextselectedInput.requestFocus();
                        }else{
                            textInputLayoutmoreInputs.setErrorEnabled(false);
                            // In spinner mode the selected value becomes the account number sent
                            // as Account_num.
                            firstEditTextValueAsAccountNum = editTextselectedInput.getText().toString();

                            ArrayList<HashMap<String, String>> amountTagList = new ArrayList<>();
                            if (mandateYesBankArrList.size() > 0) {
                                HashMap<String, String> map = new HashMap<>();
                                try {
                                    map.put("name", selectedYesBankObject.getParamName());
                                    map.put("value", editTextselectedInput.getText().toString());

                                    amountTagList.add(map);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                HashMap<String, String> map = new HashMap<>();
                                try {
                                    map.put("name", selectedYesBankObject.getParamName());
                                    map.put("value", editTextselectedInput.getText().toString());

                                    amountTagList.add(map);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // The amount tag carries paise; for example an amount of 149.5 becomes
                            // "14950".
                            if (isAmountTagAvailForQuickPayment){
                                HashMap<String, String> map = new HashMap<>();
                                if(!isBillFetchEnabled) {
                                    try {
                                        map.put("name", "Amount");
                                        map.put("value", getPaisaInIntegerFormattedString(rechAmount.getText().toString()));

                                        amountTagList.add(map);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // The location tag is sent with a fixed literal value, since the form
                            // does not ask for a location.
                            if (isLocationTagAvailForQuickPayment){
                                HashMap<String, String> map = new HashMap<>();
                                if(!isBillFetchEnabled) {
                                    try {
                                        map.put("name", "Location");
                                        map.put("value", "Bangalore");

                                        amountTagList.add(map);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // The fixed XML-like string is Base64-encoded and sent as Optional5 of
                            // the payment request.
                            String amountTagValue = "";
                            try{
                                String amountTagAssum = "<amountTags></amountTags>";
                                amountTagValue = Base64.encodeToString(amountTagAssum.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                            } catch (Exception e){

                            }

                            // Bill fetch sends the tag list for a bill lookup; otherwise the
                            // amount is checked again and the balance and TPIN checks run before
                            // paying.
                            if(isBillFetchEnabled){
                                createBA_BillFetchRequest(convertHashmaptoJSON(amountTagList), "",
                                        "true", userSelectedServiceProviderDetails.getValue(), false);
                            }else{
                                if(!validateAmount())
                                    return;
                                checkBalanceTPINAndMakePayment(convertHashmaptoJSON(amountTagList), "",
                                        "true", userSelectedServiceProviderDetails.getValue(),
                                        false, amountTagValue, false);
                            }
                        }
                    }
                    // Returning here keeps the single-list validation below from also running in
                    // spinner mode.
                    return;
                }

                ArrayList<HashMap<String, String>> amountTagList = new ArrayList<>();
                // stays true unless every field passes validation
                boolean cancel = true;
                // Single-list mode checks every parameter in order and stops at the first failure,
                // leaving its error and focus on that field.
                for(int i=0; i<YesBankArrList.size(); i++) {
                    final CustomTextInputLayout til = (CustomTextInputLayout) findViewById(i);
                    final CustomEditText eddit = (CustomEditText) findViewById(100 + i);

                    int minimumNumberOfDigits = 0;
                    try {
                        minimumNumberOfDigits = Integer.parseInt(YesBankArrList.get(i).getMinLength());
                    } catch (Exception e) {

                    }

                    int maximumNumberOfDigits = 25;
                    try {
                        maximumNumberOfDigits = Integer.parseInt(YesBankArrList.get(i).getMaxLength());
                        if (maximumNumberOfDigits == 0) {
                            maximumNumberOfDigits = 25;
                        }
                    } catch (Exception e) {

                    }

                    // An optional field may be left empty; if filled, it must meet the same length
                    // and regex rules as a required one.
                    if(YesBankArrList.get(i).getIsOptional().equalsIgnoreCase("true")) {
                        if(eddit.getText().toString() != null && eddit.getText().toString().length() > 0) {
                            if (eddit.getText().toString().length() < minimumNumberOfDigits ||
                                    eddit.getText().toString().length() > maximumNumberOfDigits) {
                                til.setError("Please enter valid " + YesBankArrList.get(i).getParamName() + " value");
                                cancel = true;
                                eddit.requestFocus();
                                break;
                            } else {
                                if (!isRegexMatched(YesBankArrList.get(i).getRegEx(), eddit.getText().toString())) {
                                    til.setError("Please enter valid " + YesBankArrList.get(i).getParamName() + " value");
                                    cancel = true;
                                    eddit.requestFocus();
                                    break;
                                } else {
                                    til.setErrorEnabled(false);
                                }
                            }
                        } else  {
                            til.setErrorEnabled(false);
                        }
                    }else{
                        if (eddit.getText().toString().isEmpty()) {
                            til.setError("Please enter " + YesBankArrList.get(i).getParamName() + " value");
                            cancel = true;
                            eddit.requestFocus();
                            break;
                        } else if ((eddit.getText().toString().length() < minimumNumberOfDigits) ||
                                eddit.getText().toString().length() > maximumNumberOfDigits) {
                            til.setError("Please enter valid " + YesBankArrList.get(i).getParamName() + " value");
                            cancel = true;
                            eddit.requestFocus();
                            break;
                        } else {
                            if (!isRegexMatched(YesBankArrList.get(i).getRegEx(), eddit.getText().toString())) {
                                til.setError("Please enter valid " + YesBankArrList.get(i).getParamName() + " value");
                                cancel = true;
                                eddit.requestFocus();
                                break;
                            } else {
                                til.setErrorEnabled(false);
                            }
                        }
                    }

                    // Reaching the last index means every earlier field passed; with bill fetch
                    // off, the amount must also be valid. An empty parameter list never enters the
                    // loop, so nothing is sent.
                    if(i == YesBankArrList.size()-1) {
                        if (isBillFetchEnabled) {
                            cancel = false;
                        } else {
                            if(!validateAmount())
                                return;
                            cancel = false;
                            break;
                        }
                    }
                }

                if (!cancel) {
                  for(int i=0; i<YesBankArrList.size(); i++) {
                        final CustomTextInputLayout til = (CustomTextInputLayout) findViewById(i);
                        final CustomEditText eddit = (CustomEditText) findViewById(100 + i);
                        // The first parameter's value is the account number used for Account_num
                        // in the request.
                        if (i == 0) {
                            HashMap<String, String> map = new HashMap<>();
                             String account_Number = eddit.getText().toString();
                            firstEditTextValueAsAccountNum = account_Number;
                            try {
                                map.put("name", YesBankArrList.get(i).getParamName());
                                map.put("value", eddit.getText().toString());

                                amountTagList.add(map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            HashMap<String, String> map = new HashMap<>();
                            // A parameter named Recharge Type takes the value stored from the
                            // plans screen in onActivityResult instead of the typed text.
                            if(YesBankArrList.get(i).getParamName().equalsIgnoreCase("Recharge Type")){
                                try {
                                    map.put("name", YesBankArrList.get(i).getParamName());
                                    map.put("value", gv.getRechargeType());

                                    amountTagList.add(map);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else{
                                HashMap<String, String> map1 = new HashMap<>();
                                try {
                                    map1.put("name", YesBankArrList.get(i).getParamName());
                                    map1.put("value", eddit.getText().toString());

                                    amountTagList.add(map1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }

                    // The Amount and Location tags are added back only when they were stripped
                    // earlier and bill fetch is off, matching the removal in activityLoaded.
                    if (isAmountTagAvailForQuickPayment){
                        HashMap<String, String> map = new HashMap<>();
                        if(!isBillFetchEnabled) {
                            try {
                                map.put("name", "Amount");
                                map.put("value", getPaisaInIntegerFormattedString(rechAmount.getText().toString()));

                                amountTagList.add(map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (isLocationTagAvailForQuickPayment){
                        HashMap<String, String> map = new HashMap<>();
                        if(!isBillFetchEnabled) {
                            try {
                                map.put("name", "Location");
                                map.put("value", "Bangalore");

                                amountTagList.add(map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    String amountTagValue = "";
                    try{
                       String amountTagAssum = "<amountTags></amountTags>";
                       amountTagValue = Base64.encodeToString(amountTagAssum.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                    } catch (Exception e){

                    }

                    // No second amount check is needed here, since the validation loop already ran
                    // validateAmount before clearing cancel.
                    if(isBillFetchEnabled){
                        createBA_BillFetchRequest(convertHashmaptoJSON(amountTagList), "",
                                "true", userSelectedServiceProviderDetails.getValue(), false);
                    }else{
                        checkBalanceTPINAndMakePayment(convertHashmaptoJSON(amountTagList), "",
                                "true", userSelectedServiceProviderDetails.getValue(),
                                false, amountTagValue, false);
                    }
                }
            }
        });
    }



    /**
     * Builds the spinner mode: one generated field per mandatory parameter, then a spinner with a
     * placeholder first and the optional parameter names in list order.
     */
    private void   initializeUI(ArrayList<YesBankObject> optionalYesBankArrList, ArrayList<YesBankObject> mandateYesBankArrList) {

        // Mandatory fields use the same id scheme and length defaults as the single-list layout,
        // so the click handler can find them by index.
        if(mandateYesBankArrList.size() > 0) {
            for (int i = 0; i < mandateYesBankArrList.size(); i++) {
                int minimumNumberOfDigits = 0;
                try {
                    minimumNumberOfDigits = Integer.parseInt(mandateYesBankArrList.get(i).getMinLength());
                } catch (Exception e) {

                }

                int maximumNumberOfDigits = 25;
                try {
                    maximumNumberOfDigits = Integer.parseInt(mandateYesBankArrList.get(i).getMaxLength());
                    if (maximumNumberOfDigits == 0) {
                        maximumNumberOfDigits = 25;
                    }
                } catch (Exception e) {

                }

                createDynamicTextILAndAddToLL("Enter " + mandateYesBankArrList.get(i).getParamName(), i,
                        (i + 100), mandateYesBankArrList.get(i).getDataType(),
                        minimumNumberOfDigits, maximumNumberOfDigits,
                        mandateYesBankArrList.get(i).getRegEx(), mandateYesBankArrList.get(i).getIsOptional());
            }
        }

        ArrayList<String> spinnerArray= new ArrayList<String>();
        spinnerArray.add("Select Payment details");
        for(YesBankObject object : optionalYesBankArrList){
            spinnerArray.add(object.getParamName());
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray); //selected item will look like a spinner set from XML
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinputTypes.setAdapter(spinnerArrayAdapter);

        spinputTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Resets the text color, which the click handler turns red when proceeding with
                // the placeholder still selected.
                TextView tv = (TextView) spinputTypes.getSelectedView();
                tv.setTextColor(Color.BLACK);

                String itemSelected = parent.getItemAtPosition(position).toString();
                if(itemSelected.equalsIgnoreCase("Select Payment details")){
                    textInputLayoutmoreInputs.setHint(itemSelected);
                }else{
                    textInputLayoutmoreInputs.setHint("Enter " + itemSelected);
                }

                // A new selection also replaces the length filter on the shared input field with
                // the selected parameter's maximum.
                processBasedOnTheSelectedSpinnerValue(itemSelected);

            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * The id set here equals the parameter index, which is how the click handler finds each
     * generated layout with findViewById(i).
     */
    public void addTextInputLayoutToLinearLayout(CustomTextInputLayout dynamicInputLayout, int index){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dynamicInputLayout.setLayoutParams(params);
        dynamicInputLayout.setId(index);
        llDynamicLayout.addView(dynamicInputLayout);
    }

    /**
     * Same as addTextInputLayoutToLinearLayout, but adds the layout to the spinner-area container
     * instead.
     */
    public void addTextInputLayoutTomoreinputsLayout(CustomTextInputLayout dynamicInputLayout, int index){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dynamicInputLayout.setLayoutParams(params);
        dynamicInputLayout.setId(index);
        moreinputsLayout.addView(dynamicInputLayout);
    }

    /**
     * A null or blank regex accepts any input; otherwise String.matches needs the whole value to
     * match, so the pattern [0-9]{10} rejects "98765" and accepts "9876543210".
     */
    private boolean isRegexMatched(String regex, String inputString){
        if(regex == null || regex.equalsIgnoreCase("") || regex.trim().length() == 0 )
            return true;
        else
            return inputString.matches(regex);
    }

    private void processBasedOnTheSelectedSpinnerValue(String itemSelectedFromTheSpinner){

        // Names are compared ignoring case and the last match wins; choosing the placeholder
        // matches nothing, so the earlier selection stays in place.
        for (YesBankObject object : optionalYesBankArrList){
            if(object.getParamName().equalsIgnoreCase(itemSelectedFromTheSpinner )){
                selectedYesBankObject = object;
            }
        }

        int minimumNumberOfDigits = 0;
        try {
            minimumNumberOfDigits = Integer.parseInt(selectedYesBankObject.getMinLength());
        } catch (Exception e) {

        }

        int maximumNumberOfDigits = 25;
        try {
            maximumNumberOfDigits = Integer.parseInt(selectedYesBankObject.getMaxLength());
            if (maximumNumberOfDigits == 0) {
                maximumNumberOfDigits = 25;
            }
        } catch (Exception e) {

        }

        // The filter replaces any earlier one on the shared field; it is skipped only when the
        // maximum parses as a negative number.
        if(maximumNumberOfDigits > 0) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maximumNumberOfDigits);
            editTextselectedInput.setFilters(filterArray);
        }
    }

    /**
     * Builds one labelled input for a parameter; the layout gets id indexToAdd and the edit text
     * gets idValue, which the click handler relies on. minLen and the regex are checked later by
     * the click handler, not here.
     */
    private void createDynamicTextILAndAddToLL( String hintString, int indexToAdd, int idValue, String inputType,
                                               int minLen, int maxLen, String regExToMatch, String optionalFlag) {

        // New views are created per call and stored in the editText0 and til fields, so after the
        // form is built they refer to the last parameter.
        editText0 = new CustomEditText(this);
        til = new CustomTextInputLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editText0.setLayoutParams(params);
        editText0.setTextSize(16);

        editText0.setId(idValue);
        // Only the NUMERIC data type gets a number keyboard; every other type, including unknown
        // ones, gets plain text input.
        if(inputType.equalsIgnoreCase("NUMERIC")){
            editText0.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else{
            editText0.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        if(maxLen > 0) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxLen);
            editText0.setFilters(filterArray);
        }
        editText0.setTextColor(getResources().getColor(R.color.black));

        // Optional parameters get an "(Optional)" hint, and on a prepaid service their layout is
        // disabled.
        if(optionalFlag != null && optionalFlag.equalsIgnoreCase("true")){
            til.setHint(hintString + " (Optional)");
            if(SERVICE_KEY.equalsIgnoreCase("Prepaid")){
                til.setEnabled(false);
            }
        } else {
            til.setHint(hintString);
        }


        til.setHintTextAppearance(R.style.Widget_AppCompat_ActionBar);
        til.addView(editText0, params);
        // The watcher clears the layout's error as the user edits, so a validation error goes away
        // once the field changes.
        editText0.addTextChangedListener(new AgentBaseActivity.ErrorClearingTextWatcher(editText0, til));

        addTextInputLayoutToLinearLayout(til, indexToAdd);
    }

    private void hideBrowsePlansBtnAndAdjustViews() {
        // With the button and divider gone, the amount layout gets weight 5 so it takes the space
        // they used in the row.
        tvbrowsePlans.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 5.0f);
        input_layout_rechAmount.setLayoutParams(params);
    }

    /**
     * Sends a plans request for the spkey and circle read through gv, and on success opens the
     * plans screen with the plans grouped by plan name.
     */
    public void getBrowsePlans(){

        final Document ipayDoc = super.getFullyFormedDoc();
        TA.setAttribute("type", "BA_browsing_Plans");

        Element Machine_Id = ipayDoc.createElement("Machine_Id");
        Machine_Id.appendChild(ipayDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = ipayDoc.createElement("Mobile_num");
        Mobile_num.appendChild(ipayDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = ipayDoc.createElement("Session_Id");
        Session_Id.appendChild(ipayDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = ipayDoc.createElement("Date");
        Date.appendChild(ipayDoc.createTextNode(gv.getRequestDate()));
        TA.appendChild(Date);

        Element spkey = ipayDoc.createElement("spkey");
        spkey.appendChild(ipayDoc.createTextNode(gv.getSpKey()));
        TA.appendChild(spkey);

        Element circle = ipayDoc.createElement("circle");
        circle.appendChild(ipayDoc.createTextNode(gv.getCircle()));
        TA.appendChild(circle);

        // The request is built in two stages by the base class, and both strings go to
        // VolleyCallBackRequest; the listener below gets the reply.
        String formedReq = formNormalRequest(ipayDoc);
        String finalRequest = formFinalRequest(formedReq);

        final VolleyCallBackRequest request = new VolleyCallBackRequest(finalRequest, formedReq, this);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject object = new JSONObject(response);
                    String responseMessage = object.getString("Message");
                    if (processType == 0) {
                        // A processType of 0 is the success case; any other value shows the
                        // server's Message text.
                        gv.setBrowsePlansLoaded(true);
                        JSONArray Browsing_plans = (JSONArray) object.get("Browsing_plans");
                        HashMap<String, ArrayList<HashMap<String, String>>> planHashMap = new HashMap<>();
                        try {
                            // A LinkedHashSet collects each distinct plan name once, in first-seen
                            // order.
                            Set<String> hsSet = new LinkedHashSet<String>();

                            for (int x = 0; x < Browsing_plans.length(); x++) {
                                hsSet.add((String) ((JSONObject) Browsing_plans.get(x)).get("planName"));
                            }

                            Iterator i = hsSet.iterator();
                            while (i.hasNext()) {
                                ArrayList<HashMap<String, String>> arrayListForHashmap = new ArrayList<>();
                                String getPlanName = (String) i.next();
                                // For each distinct name, all plans are scanned again and those
                                // with that name, ignoring case, go into its list; each plan
                                // becomes a map of seven string fields.
                                for (int y = 0; y < Browsing_plans.length(); y++) {
                                    JSONObject jsonObj = (JSONObject) Browsing_plans.get(y);
                                    String Amount = jsonObj.getString("amount") + "";
                                    String Description = jsonObj.getString("description");
                                    String locationName = jsonObj.getString("locationName");
                                    String planName = jsonObj.getString("planName");
                                    String ServiceProviderName = jsonObj.getString("serviceProviderName");
                                    String Talktime = jsonObj.getString("talktime") + "";
                                    String Validity = jsonObj.getString("validity");

                                    HashMap<String, String> innerHashmap = new HashMap<>();
                                    innerHashmap.put("Amount", Amount);
                                    innerHashmap.put("Description", Description);
                                    innerHashmap.put("locationName", locationName);
                                    innerHashmap.put("planName", planName);
                                     innerHashmap.put("ServiceProviderName", ServiceProviderName);
                                    innerHashmap.put("Talktime", Talktime);
                                    innerHashmap.put("Validity", Validity);

                                    if (getPlanName.equalsIgnoreCase(planName)) {
                                        arrayListForHashmap.add(innerHashmap);
                                    }
                                }
                                planHashMap.put(getPlanName, arrayListForHashmap);
                            }
                            // The grouped map travels as a Serializable extra, and request code
                            // 230 routes the chosen plan back to onActivityResult.
                            Intent intent = new Intent(YesBankScreenTwo.this, YesBankBrowsePlans.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("HashMap", planHashMap);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 230);
                        } catch (Exception e) {
                            // Any failure while grouping, such as a missing plan field, is shown
                            // as no plans being available.
                            pop.showAlertDialog(YesBankScreenTwo.this, pop.getLangText("oops", YesBankScreenTwo.this),
                                    pop.getLangText("noPlansAvail", YesBankScreenTwo.this));
                        }

                    } else {
                        pop.showAlertDialog(YesBankScreenTwo.this,getAppropriateLangText("oops"), responseMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showAlertDialog(YesBankScreenTwo.this,getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    public void getCircleList(){
        // Flag 11 is the value onFinishText checks to know the selection is a circle.
        customView = new SearchableListDialog(11);
        customView.show(getSupportFragmentManager(),"fragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The plans screen returns the amount in param_result1 and the recharge type in
        // param_result2.
        if (requestCode == 230) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Bundle bundleValues = data.getExtras();
                    String rechargeAmount = bundleValues.getString("param_result1");
                    String rechargeType = bundleValues.getString("param_result2");
                    rechAmount.setText(rechargeAmount);
                    // For these three service names the recharge type is also written into the
                    // last generated field, which is editText0.
                    if(SERVICE_NAME.equalsIgnoreCase("BSNL") ||
                            SERVICE_NAME.equalsIgnoreCase("MTNL Delhi") ||
                            SERVICE_NAME.equalsIgnoreCase("MTNL Mumbai")){
                        editText0.setText(rechargeType);
                    }
                    // A recharge type longer than 9 characters is stored as its first 8; for
                    // example a 10-character value keeps 8 characters, while a 9-character one is
                    // stored whole.
                    if(rechargeType.length() > 9){
                        String rT = rechargeType.substring(0,8);
                        gv.setRechargeType(rT);
                    }else {
                        gv.setRechargeType(rechargeType);
                    }

                } catch (Exception e) {
                    // Any failure here, such as a null result intent, is only logged, and the form
                    // keeps its current values.
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void intializeEditableFields()
    {
        tvbrowsePlans.setText(getAppropriateLangText("browsePlans"));
        tvbrowsePlans.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Three service names lock the amount field and show a note for that service; any other name
     * unlocks it and hides the note.
     */
    public void makeAmountNoneditable(String serviceName) {
        switch (serviceName) {
            case "MTNL Delhi":
            case "BSNL":
            case "MTNL Mumbai":
                rechAmount.setEnabled(false);
                llnoteline.setVisibility(View.VISIBLE);
                noteline.setText(getAppropriateLangText("notelineforbsnl", serviceName));
                break;
            default:
                rechAmount.setEnabled(true);
                llnoteline.setVisibility(View.GONE);
                noteline.setText("");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onPause() {
        AgentBaseActivity.view_paused();
        super.onPause();
        // A dialog held in sa is dismissed when the screen pauses or stops.
        if(sa != null) {
            Dialog dialog = sa;
            dialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        view_stopped(this);
        super.onStop();
        if(sa != null) {
            Dialog dialog = sa;
            dialog.dismiss();
        }
    }

    @Override
    public void onFinishText(String chosenText, int apiResponseFlag, int position) {
        // Only flag 11 is handled here; the chosen text is matched exactly against the values of
        // the static circle list, and the matching key becomes the circle.
        if(apiResponseFlag == 11){
            ArrayList<HashMap<String, String>> getCircleList = getStaticDataBaseContent().getBillavenues_CircleList();
            for (HashMap<String, String> map : getCircleList) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    if (chosenText.equals(entry.getValue())) {
                        String getKey = entry.getKey();
                        gv.setCircle(getKey);
                    }
                }
            }
            // The plans request is sent even without a match, in which case it uses whatever
            // circle was stored before.
            getBrowsePlans();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    /**
     * Passes the raw fetch response and the same request values to YesBankScreenThree, so that
     * screen can show the bill and pay it.
     */
    private void redirectToBillInfoScreen(String responseData, String optional1, String optional2, Boolean isFromRepeatAndQuickPay) {
        Intent billerInfo = new Intent(YesBankScreenTwo.this, YesBankScreenThree.class);
        billerInfo.putExtra("responseData", responseData);
        billerInfo.putExtra("optional1", optional1);
        billerInfo.putExtra("optional2", optional2);
        billerInfo.putExtra("PageTitle", PageTitle);


        billerInfo.putExtra("optional6", optional6);

        billerInfo.putExtra("isBillFetchEnabled", isBillFetchEnabled);
        billerInfo.putExtra("ServiceProviderDetails", userSelectedServiceProviderDetails);

        // On the repeat path the biller key and name come from intent extras, since there are no
        // provider details to read.
        if(isFromRepeatAndQuickPay) {
            billerInfo.putExtra("spKeyValue", repeatServiceKey);
            billerInfo.putExtra("billerName", repeatServiceValue);
            billerInfo.putExtra("accountNum", firstEditTextValueAsAccountNum);
        }else{
            billerInfo.putExtra("spKeyValue", userSelectedServiceProviderDetails.getValue());
            billerInfo.putExtra("billerName", userSelectedServiceProviderDetails.getText());
            billerInfo.putExtra("accountNum", firstEditTextValueAsAccountNum);
        }
        startActivity(billerInfo);
    }

    /**
     * Builds the bill fetch request with an empty TPIN and amount, since no money moves at this
     * step; failures are shown as alerts.
     */
    private void createBA_BillFetchRequest(String optional1, String optional2, String optional3,
                                           final String spKeyValue, final Boolean isFromRepeatAndQuickPay) {

        final Document ipayDoc = super.getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = ipayDoc.createElement("Machine_Id");
        Machine_Id.appendChild(ipayDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = ipayDoc.createElement("Mobile_num");
        Mobile_num.appendChild(ipayDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = ipayDoc.createElement("Session_Id");
        Session_Id.appendChild(ipayDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = ipayDoc.createElement("Date");
        Date.appendChild(ipayDoc.createTextNode(gv.getRequestDate()));
        TA.appendChild(Date);

        Element Order_Id = ipayDoc.createElement("Order_Id");
        Order_Id.appendChild(ipayDoc.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(Order_Id);

        Element TPIN = ipayDoc.createElement("TPIN");
        TPIN.appendChild(ipayDoc.createTextNode(""));
        TA.appendChild(TPIN);

        Element Request_Type = ipayDoc.createElement("RequestType");
        Request_Type.appendChild(ipayDoc.createTextNode("YB_BBPS_Billfetch"));
        TA.appendChild(Request_Type);

        Element Paytype = ipayDoc.createElement("Paytype");
        Paytype.appendChild(ipayDoc.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = ipayDoc.createElement("RewardPoints");
        RewardPoints.appendChild(ipayDoc.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = ipayDoc.createElement("Narration");
        Narration.appendChild(ipayDoc.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = ipayDoc.createElement("Account_num");
        // Account_num uses the value saved by the click handler; on the repeat path it is still
        // empty.
        Account_num.appendChild(ipayDoc.createTextNode(firstEditTextValueAsAccountNum));
        TA.appendChild(Account_num);

        Element SpKey = ipayDoc.createElement("SpKey");
        SpKey.appendChild(ipayDoc.createTextNode(spKeyValue));
        TA.appendChild(SpKey);

        String amount = "";

        Element Amount = ipayDoc.createElement("Amount");
        Amount.appendChild(ipayDoc.createTextNode(amount));
        TA.appendChild(Amount);

        Element Location = ipayDoc.createElement("Location");
        Location.appendChild(ipayDoc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = ipayDoc.createElement("Optional1");
        Optional1.appendChild(ipayDoc.createTextNode(optional1));
        TA.appendChild(Optional1);

        Element Optional2 = ipayDoc.createElement("Optional2");
        Optional2.appendChild(ipayDoc.createTextNode(optional2));
        TA.appendChild(Optional2);

        Element Optional3 = ipayDoc.createElement("Optional3");
        Optional3.appendChild(ipayDoc.createTextNode(optional3));
        TA.appendChild(Optional3);

        Element Optional4 = ipayDoc.createElement("Optional4");
        Optional4.appendChild(ipayDoc.createTextNode(""));
        TA.appendChild(Optional4);

        Element Optional5 = ipayDoc.createElement("Optional5");
        Optional5.appendChild(ipayDoc.createTextNode(""));
        TA.appendChild(Optional5);

        Element Optional6 = ipayDoc.createElement("Optional6");
        Optional6.appendChild(ipayDoc.createTextNode(optional6));
        TA.appendChild(Optional6);

        Element Optional7 = ipayDoc.createElement("Optional7");
        Optional7.appendChild(ipayDoc.createTextNode(""));
        TA.appendChild(Optional7);

        // IsBillFetch carries the YES or NO set on the provider path, or an empty string on the
        // repeat path.
        Element IsBillFetch = ipayDoc.createElement("IsBillFetch");
        IsBillFetch.appendChild(ipayDoc.createTextNode(IsBillfetched));
        TA.appendChild(IsBillFetch);

        String formedReq = formNormalRequest(ipayDoc);
        String finalRequest = formFinalRequest(formedReq);

        final VolleyCallBackRequest request = new VolleyCallBackRequest(finalRequest, formedReq, this);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject object = new JSONObject(response);
                    String responseMessage = object.getString("Message");
                    // A processType of 0 forwards the raw response with the same optional1 and
                    // optional2 to the bill info screen.
                    if (processType == 0) {
                        redirectToBillInfoScreen(response, optional1,optional2,isFromRepeatAndQuickPay);
                    } else {
                        // When the server message has a colon, only the part after the first colon
                        // is shown; for example "E101:Invalid account" shows "Invalid account",
                        // and "A:B:C" shows "B".
                        if (responseMessage.contains(":")) {
                            String[] split = responseMessage.split(":");
                            pop.showAlertDialog(YesBankScreenTwo.this,getAppropriateLangText("oops"), split[1]);
                        } else {
                            pop.showAlertDialog(YesBankScreenTwo.this,getAppropriateLangText("oops"), responseMessage);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showAlertDialog(YesBankScreenTwo.this,getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /*---------------------------------------------------------------------------------------------------
                                     APICall to PayBill/QuickPay
      ---------------------------------------------------------------------------------------------------*/

    private void checkBalanceTPINAndMakePayment( final String optional1, final String optional2, final String optional3,
                                          final String spKeyValue, final Boolean isFromRepeatAndQuickPay,
                                          final String optional5, final Boolean isYesBankService) {
        // Compares the typed amount with the wallet balance; callers run validateAmount first, so
        // the amount text parses as a number.
        Double userBal = gv.getWalletBalance();
        final String walletBalanceStr = pop.getText(rechAmount);
        Double payableAmount = Double.parseDouble(walletBalanceStr);

          if (payableAmount <= userBal) {
            Double AmountLimit = 0.0;

            try {
                // A TPIN amount limit that is not a number counts as 0, which means any positive
                // amount needs a TPIN.
                AmountLimit = Double.parseDouble(gv.getTpinAmountLimit());
            } catch (NumberFormatException e) {
                AmountLimit = 0.0;
            }
            // A TPIN is asked for only when one is created, enabled and the amount is above the
            // limit; with a limit of 2000, paying 2500 asks for it while 1500 pays without one.
            if (gv.getTpinCreatedStatus().equalsIgnoreCase("1") && (gv.getTpinEnabledStatus().equalsIgnoreCase("true")
                     ) && payableAmount > AmountLimit) {
                final AlertDialog dialog = getTPINFromUser(this,"Payable Amount: \u20b9" + walletBalanceStr);


                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The entered TPIN must be exactly 4 characters; otherwise the dialog
                        // stays open with an error.
                        if (pop.getText(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            dialog.dismiss();
                            String tpinInputValue = pop.getText(et_tpin_utility_confirmTpin);
                            createBA_QuickPayRequest(optional1,optional2,
                                    optional3,spKeyValue, isFromRepeatAndQuickPay, optional5, tpinInputValue);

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
                // With no TPIN created or TPIN disabled, a setup dialog opens instead of paying;
                // otherwise the payment is sent with an empty TPIN.
                if (gv.getTpinCreatedStatus().equalsIgnoreCase("0")) {
                    createTPINDialog(this);
                } else  if (gv.getTpinEnabledStatus().equalsIgnoreCase("false")) {
                    enableTPINDialog(this);
                } else {
                    createBA_QuickPayRequest(optional1, optional2,
                            optional3, spKeyValue, isFromRepeatAndQuickPay, optional5, "");
                }
            }

        } else {
            // The top-up amount offered is the shortfall rounded up; a payable 520.25 against a
            // balance of 500 gives 21.
            int recommendedAmount = (int) Math.ceil(payableAmount - userBal);
            pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"),
                    gv.getInsufficientBalanceInfo(), recommendedAmount);
        }
    }

    /**
     * Accepts amounts from 1 to 50000 inclusive; for example 0.5 and 50000.01 fail, while 50000
     * passes.
     */
    public boolean validateAmount(){
        String amount = pop.getText(rechAmount);
        double amt;

        try {
            // An empty or non-numeric amount fails to parse and gets the enter-amount error.
            amt = Double.parseDouble(amount);
        } catch (NumberFormatException e){
            input_layout_rechAmount.setError(getAppropriateLangText("plEnterAmount"));
            rechAmount.requestFocus();
            return  false;
        }

        if(pop.getText(rechAmount).isEmpty()) {
            input_layout_rechAmount.setError(getAppropriateLangText("plEnterAmount"));
            rechAmount.requestFocus();
            return  false;
        }else if(amt < 1 || amt > 50000){
            input_layout_rechAmount.setError(getAppropriateLangText("minMaxAmount","1","50000"));
            rechAmount.requestFocus();
            return  false;
        }
        else{
            input_layout_rechAmount.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Gson turns the tag list into a JSON array of name/value objects, such as
     * [{"name":"Amount","value":"14950"}]; the repeat path's quoted-Amount check looks for this
     * form. A failure returns an empty string.
     */
    @Override
    public String convertHashmaptoJSON(ArrayList<HashMap<String, String>> tags ){

        String JSONString ="";
        try  {
            Gson gson = new Gson();
            JSONString = gson.toJson(tags);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return JSONString;
    }

    /**
     * Tries a whole-rupee parse first, so "200" gives "20000"; a decimal such as "149.5" fails
     * that parse and is rounded from double arithmetic to "14950".
     */
    private String getPaisaInIntegerFormattedString(String rupee){

        String rupeeInPaisa = "";
        try{
            rupeeInPaisa = String.valueOf(Integer.valueOf(rupee) * 100);
        } catch (Exception e1){
            int amt = (int) Math.round(Double.parseDouble(rupee) * 100);
            rupeeInPaisa = String.valueOf(amt);
        }
        return rupeeInPaisa;
    }

    /**
     * Builds the payment request, with the TPIN from the dialog or an empty one, and the amount in
     * rupees as typed.
     */
    private void createBA_QuickPayRequest(final String optional1, final String optional2,
                                               final String optional3, final String spKeyValue,
                                                final Boolean isFromRepeatAndQuickPay, final String optional5,
                                               final String tpinInputValue){

        final Document ipayDoc = super.getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = ipayDoc.createElement("Machine_Id");
        Machine_Id.appendChild(ipayDoc.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = ipayDoc.createElement("Mobile_num");
        Mobile_num.appendChild(ipayDoc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = ipayDoc.createElement("Session_Id");
        Session_Id.appendChild(ipayDoc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = ipayDoc.createElement("Date");
        Date.appendChild(ipayDoc.createTextNode(gv.getRequestDate()));
        TA.appendChild(Date);

        Element Order_Id = ipayDoc.createElement("Order_Id");
        Order_Id.appendChild(ipayDoc.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(Order_Id);


        Element TPIN = ipayDoc.createElement("TPIN");
        TPIN.appendChild(ipayDoc.createTextNode(tpinInputValue));
        TA.appendChild(TPIN);

        Element Request_Type = ipayDoc.createElement("RequestType");
        Request_Type.appendChild(ipayDoc.createTextNode("YB_BBPS_PAYMENT"));
        TA.appendChild(Request_Type);

        Element Paytype = ipayDoc.createElement("Paytype");
        Paytype.appendChild(ipayDoc.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = ipayDoc.createElement("RewardPoints");
        RewardPoints.appendChild(ipayDoc.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = ipayDoc.createElement("Narration");
        Narration.appendChild(ipayDoc.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = ipayDoc.createElement("Account_num");
        Account_num.appendChild(ipayDoc.createTextNode(firstEditTextValueAsAccountNum));
        TA.appendChild(Account_num);

        Element SpKey = ipayDoc.createElement("SpKey");
        SpKey.appendChild(ipayDoc.createTextNode(spKeyValue));
        TA.appendChild(SpKey);

            Element Amount = ipayDoc.createElement("Amount");
            // Unlike the Amount tag, which is in paise, this element carries the amount field's
            // text in rupees.
            Amount.appendChild(ipayDoc.createTextNode(pop.getText(rechAmount)));
            TA.appendChild(Amount);


        Element Location = ipayDoc.createElement("Location");
        Location.appendChild(ipayDoc.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = ipayDoc.createElement("Optional1");
        Optional1.appendChild(ipayDoc.createTextNode(optional1));
        TA.appendChild(Optional1);

        Element Optional2 = ipayDoc.createElement("Optional2");
        Optional2.appendChild(ipayDoc.createTextNode(optional2));
        TA.appendChild(Optional2);

        Element Optional3 = ipayDoc.createElement("Optional3");
        Optional3.appendChild(ipayDoc.createTextNode(optional3));
        TA.appendChild(Optional3);

        Element Optional4 = ipayDoc.createElement("Optional4");
        Optional4.appendChild(ipayDoc.createTextNode(""));
        TA.appendChild(Optional4);

        Element Optional5 = ipayDoc.createElement("Optional5");
        // Optional5 carries the encoded tag string from the click handler, or the stored value on
        // a repeat payment.
        Optional5.appendChild(ipayDoc.createTextNode(optional5));
        TA.appendChild(Optional5);

        Element Optional6 = ipayDoc.createElement("Optional6");
        Optional6.appendChild(ipayDoc.createTextNode(optional6));
        TA.appendChild(Optional6);

        Element Optional7 = ipayDoc.createElement("Optional7");
        Optional7.appendChild(ipayDoc.createTextNode(""));
        TA.appendChild(Optional7);


        Element IsBillFetch = ipayDoc.createElement("IsBillFetch");
        IsBillFetch.appendChild(ipayDoc.createTextNode(""));
        TA.appendChild(IsBillFetch);

        String formedReq = formNormalRequest(ipayDoc);
        String finalRequest = formFinalRequest(formedReq);

        final VolleyCallBackRequest request = new VolleyCallBackRequest(finalRequest, formedReq, this);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject object = new JSONObject(response);
                    String responseMessage = object.getString("Message");
                    // On success the email summary is sent first, then the success dialog, which
                    // leads to MainActivity.
                    if (processType == 0) {
                        formEmailAPIRequestAndSendToSwitch(object,responseMessage);
                        pop.showSuccessDialog(YesBankScreenTwo.this, getAppropriateLangText("success"), responseMessage,
                                MainActivity.class, false);
                    } else {
                        if (responseMessage.contains(":")) {
                            String[] split = responseMessage.split(":");
                            pop.showAlertDialog(YesBankScreenTwo.this,getAppropriateLangText("oops"), split[1]);
                        } else {
                            pop.showAlertDialog(YesBankScreenTwo.this,getAppropriateLangText("oops"), responseMessage);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showAlertDialog(YesBankScreenTwo.this,getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }

    /**
     * Collects receipt fields from the payment response into a labelled summary and passes it to
     * callBalanceAndSendEmailToUser.
     */
    private void formEmailAPIRequestAndSendToSwitch(JSONObject object, String message){
        String responseReason="";
        try{
            // getString throws for a missing key, so each field is read in its own try and stays
            // empty when absent.
            if(object.getString("responseReason") != null){
                responseReason = object.getString("responseReason");
            }
        } catch (Exception e){

        }

        String txnRefId="";
        try{
            if(object.getString("txnRefId") != null){
                txnRefId = object.getString("txnRefId");
            }
        } catch (Exception e){

        }

        String approvalRefNumber="";
        try{
            if(object.getString("approvalRefNumber") != null){
                approvalRefNumber = object.getString("approvalRefNumber");
            }
        } catch (Exception e){

        }

        String txnRespType="";
        try{
            if(object.getString("txnRespType") != null){
                txnRespType = object.getString("txnRespType");
            }
        } catch (Exception e){

        }

        String CustConvFee="";
        try{
            if(object.getString("CustConvFee") != null){
                CustConvFee = object.getString("CustConvFee");
            }
        } catch (Exception e){

        }


        String RespAmount="";
        try{
            if(object.getString("RespAmount") != null){
                RespAmount = object.getString("RespAmount");
            }
        } catch (Exception e){

        }

        String RespBillDate="";
        try{
            if(object.getString("RespBillDate") != null){
                RespBillDate = object.getString("RespBillDate");
            }
        } catch (Exception e){

        }

        String RespBillNumber="";
        try{
            if(object.getString("RespBillNumber") != null){
                RespBillNumber = object.getString("RespBillNumber");
            }
        } catch (Exception e){

        }

        String RespBillPeriod="";
        try{
            if(object.getString("RespBillPeriod") != null){
                RespBillPeriod = object.getString("RespBillPeriod");
            }
        } catch (Exception e){

        }

        String RespCustomerName="";
        try{
            if(object.getString("RespCustomerName") != null){
                RespCustomerName = object.getString("RespCustomerName");
            }
        } catch (Exception e){

        }

        String RespDueDate="";
        try{
            if(object.getString("RespDueDate") != null){
                RespDueDate = object.getString("RespDueDate");
            }
        } catch (Exception e){

        }

        String SMSTemplate="";
        try{
            if(object.getString("SMSTemplate") != null){
                SMSTemplate = object.getString("SMSTemplate");
            }
        } catch (Exception e){

        }

        String OrderId="";
        try{
            if(object.getString("OrderId") != null){
                OrderId = object.getString("OrderId");
            }
        } catch (Exception e){

        }

        String TransTime = "";

        String emailSubject= getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf")
                + " " + selectedServiceProviderName;

        // Both names are fixed literals, whatever the provider, while the subject uses the
        // selected provider's name.
        String yesServiceName = "Datacard Recharge";
        String serviceType = "Datacard Recharge";

        Date dateToBeDisplayed = new Date(System.currentTimeMillis());
        // The pattern writes year, then month, then day, in that order, using the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        TransTime = sdf.format(dateToBeDisplayed);

        // Fields are joined as label:value pairs separated by "|$|"; Bill Amount and Total Amount
        // both show RespAmount.
        String mailMessageString = "Service Category :"  + serviceType+ "|$|" +"Transaction ID :"+txnRefId+ "|$|" +"Biller ID :"+
                selectedServiceProviderKey+ "|$|"+"Biller Name :"+selectedServiceProviderName+ "|$|" +"Customer Name:"+
                RespCustomerName+ "|$|" +"Customer Number :"+gv.getMobileNumber()+ "|$|" +"Bill Date:"+RespBillDate+ "|$|" +
                "Bill Period:"+RespBillPeriod+ "|$|" +"Bill Number:"+RespBillNumber+ "|$|" +"Due Date:"+RespDueDate+ "|$|" +
                "Bill Amount:" + RespAmount+ "|$|" +"CCF + Tax(es):" + CustConvFee+ "|$|" +"Total Amount:" + RespAmount + "|$|" +
                "Transaction Date and Time:" + TransTime+ "|$|" +"Initiating Channel:"+"Agent"+ "|$|" +
                "Payment Mode:"+"Wallet"+ "|$|" +"Approval Number:"+approvalRefNumber+ "|$|" +
                "Transaction Status:"+responseReason;

        // Base64.DEFAULT wraps the encoded text at 76 characters and ends it with a newline.
        final String converted_mailMessageString = Base64.encodeToString(mailMessageString.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        callBalanceAndSendEmailToUser(OrderId, yesServiceName, message, converted_mailMessageString, emailSubject);

    }
}
