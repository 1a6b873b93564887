/*
 * Collects the parameters a biller needs, checks them, and sends either a bill fetch request or a
 * direct wallet payment request. At start it parses the biller's parameter list from the
 * ServiceProviderDetails extra. For direct payments it pulls Amount and Location out of that list.
 * It then builds one input field per parameter, or mandatory fields plus a spinner when more than
 * one parameter is optional. A repeat-transaction extra instead replays stored parameter strings.
 * The proceed button checks the fields in order, joins names and values into two bracketed lists,
 * and passes them to createBA_BillFetchRequest or, after a balance and TPIN check, to
 * createBA_QuickPayRequest. A fetched bill opens BillAvenueScreenThree, and a plan picked through
 * browse plans fills the amount field.
 */
package com.ta.wallet.tawallet.agent.Controller.billAvenue.BillAvenueActivities;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.billAvenue.model.BillAvenueObject;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements OnTextSelectedListener so the circle picker opened by getCircleList can report the
 * chosen circle back through onFinishText, which then starts the plan request.
 */
public class BillAvenueScreenTwo extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener {

    //Layout Declarations
    private LinearLayout dynamicLayout;
    /**
     * Hidden when the biller supports bill fetch, because the amount then comes from the fetched
     * bill. Shown for quick pay, where validateAmount reads amountField.
     */
    private LinearLayout amountContainer;
    CustomTextInputLayout amountLayout;
    CustomEditTextPaste amountField;
    /**
     * dynamicField and dynamicInputLayout are reassigned on every createDynamicTextILAndAddToLL
     * call. After setup they refer to the field built last, and onActivityResult writes the chosen
     * plan into that field.
     */
    CustomEditTextPaste dynamicField;
    CustomTextInputLayout dynamicInputLayout;
    private LinearLayout pageButtons;
    private CustomAppCompatButton browsePlansButton;
    private CustomAppCompatButton proceedButton;
    private View verticalLine;
    private LinearLayout additionalLayout;

    CustomTextView noteLine;
    private LinearLayout noteContainer;
    private LinearLayout moreInputsLayout;
    /**
     * Used only when the biller has more than one optional parameter. Position 0 is the
     * placeholder "Select Payment details" and the optional parameter names follow in list order.
     */
    Spinner paymentSpinner;
    CustomTextInputLayout selectedInputLayout;
    CustomEditTextPaste selectedInputField;

    SearchableListDialog circleDialog;

    private TextView payChannelTitle, payChannelValue, payModeTitle, payModeValue;



    /**
     * The parsed parameter list after the quick-pay removal of Amount and Location. In the flat
     * layout, entry i is shown by the layout with id i and the edit text with id i + 100, and the
     * proceed handler finds them by those ids.
     */
    ArrayList<BillAvenueObject> billObjects;
    /**
     * optionalObjects and mandatoryObjects split billObjects by the exact text of isOptional,
     * ignoring case. An entry whose flag is neither "true" nor "false" goes into neither list, so
     * in spinner mode it gets no field at all.
     */
    ArrayList<BillAvenueObject> optionalObjects;
    ArrayList<BillAvenueObject> mandatoryObjects;
    ServiceProviderDetails serviceProvider = null;

    RechargeTransactions repeatTransaction = null;

    /**
     * Decides, for the whole screen, whether proceed sends a bill fetch or a payment. It is set
     * from the provider details or, in the repeat path, from the isBillFetchEnabled extra with
     * false as default.
     */
    Boolean billFetchEnabled = false;
    /**
     * serviceKey and serviceValue are filled only in the repeat path. redirectToBillInfoScreen
     * reads them when its last argument is true.
     */
    String serviceKey = "";
    String serviceValue = "";
    String billRef = "";
    /**
     * Written during the proceed click, from the first field or the spinner-selected field, before
     * either request builder reads it into Account_num.
     */
    String accountNumber = "";
    /**
     * Set only in the repeat quick-pay path. It makes proceed skip the field checks and resend the
     * stored parameter strings after an amount check.
     */
    Boolean repeatFlow = false;
    Boolean hasOptionalInputs = false;
    String billerName = "";
    String billerId = "";
    /**
     * Sent as Optional6 in both request types and forwarded to screen three. The provider path
     * turns a null value into an empty string.
     */
    String supportBillValidation = "";
    private String pageTitleText = "";
    private String serviceCategory = "";
    private String serviceName = "";
    /**
     * The optional parameter whose name matches the spinner choice. It stays null until a real
     * parameter name is chosen.
     */
    BillAvenueObject selectedObject = null;
    /**
     * amountRequired and locationRequired become true only when those entries were removed during
     * quick-pay setup. Proceed then appends them to the lists itself.
     */
    Boolean amountRequired = false;
    Boolean locationRequired = false;

    @Override
    public int getView() {
        return R.layout.activity_bill_avenue_screen_two;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        // Filled in findViews from the PageTitle extra and also used as the toolbar title.
        return pageTitleText;
    }

    @Override
    public void findViews() {
        dynamicLayout = findViewById(R.id.llDynamicLayout);
        moreInputsLayout = findViewById(R.id.moreinputsLayout);
        noteContainer = findViewById(R.id.llnoteline);


        paymentSpinner = findViewById(R.id.spinputTypes);
        selectedInputLayout = findViewById(R.id.textInputLayoutmoreInputs);

        selectedInputField = findViewById(R.id.editTextselectedInput);


        additionalLayout = findViewById(R.id.additionalLayout);
        amountContainer = findViewById(R.id.llAmountLayout);

        payChannelTitle = findViewById(R.id.textViewPayChanTitle);
        payChannelValue = findViewById(R.id.textViewPayChanValue);
        payModeTitle = findViewById(R.id.textViewPayModeTitle);
        payModeValue = findViewById(R.id.textViewPayModeValue);
        pageButtons = findViewById(R.id.llrechPageButtons);
        proceedButton = findViewById(R.id.btnRechProceed);
        browsePlansButton = findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        amountLayout = findViewById(R.id.input_layout_rechAmount);
        amountField = findViewById(R.id.rechAmount);



        noteLine = findViewById(R.id.noteline);



        if (getIntent() != null){
            // Either serviceProvider or repeatTransaction is expected to be present;
            // activityLoaded branches on which one is non-null.
            serviceProvider = getIntent().getParcelableExtra("ServiceProviderDetails");
            repeatTransaction = getIntent().getParcelableExtra("isFromRepeat");
            pageTitleText = getIntent().getStringExtra("PageTitle");
            serviceCategory = getIntent().getStringExtra("SERVICE_KEY");
            serviceName = getIntent().getStringExtra("ServiceName");
            // Falls back to the serviceValue extra when ServiceName is missing or empty. The same
            // extra also names the biller in the repeat path.
            if (serviceName == null || serviceName.isEmpty()) serviceName = getIntent().getStringExtra("serviceValue");

            // The note line is considered only for the Prepaid category with a known provider
            // name. Every other case clears and hides the note container.
            if (serviceCategory.equalsIgnoreCase("Prepaid")){
                if (serviceName != null && !serviceName.isEmpty()){
                    makeAmountNoneditable(serviceName);
                }else {
                    noteLine.setText("");
                    noteContainer.setVisibility(View.GONE);
                }
            }
            else {
                noteLine.setText("");
                noteContainer.setVisibility(View.GONE);
            }



            // Gives the action bar an up arrow and the same title that pageTitle returns.
            ActionBar toolBar = getSupportActionBar();
            toolBar.setDisplayHomeAsUpEnabled(true);
            toolBar.setTitle(pageTitleText);

        }


    }

    @Override
    public void activityLoaded() {
        //Amount text fields
        amountField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // A decimal keyboard plus the DecimalDigitsKeyListener filter limit what can be typed.
        // validateAmount still parses the text and enforces the 1 to 50000 range.
        amountField.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(5, 2)});
        amountField.addTextChangedListener(new ErrorClearingTextWatcher(amountField, amountLayout));



        if (gv.getAdditionalInfoFlag().equalsIgnoreCase("1")) {
            additionalLayout.setVisibility(View.GONE);
        } else {
            additionalLayout.setVisibility(View.GONE);
        }
        // When browse plans is disabled, the button and divider are removed and the amount layout
        // is re-weighted to fill the row.
        if (!gv.isBrowsePlansEnabled()) {
            hideBrowsePlansBtnAndAdjustViews();
        }


        if (serviceProvider!= null){
            // BBPSData holds the parameter descriptors as JSON array text. Parsing it through
            // JSONArray first makes malformed text throw, so any failure in this block reaches the
            // catch, which shows the unavailable toast and closes the screen.
            String billerSupportBillFetch = serviceProvider.getBBPSData();
            supportBillValidation = serviceProvider.getBillerSupportBillValidation();
            if (supportBillValidation == null)supportBillValidation = "";
            billFetchEnabled = serviceProvider.getBillFetchEnabled();
            billerName = serviceProvider.getText();
            billerId = serviceProvider.getValue();
            // In fetch mode the amount box is hidden and the button reads fetchBill. Otherwise the
            // amount box shows and the button reads quickPay.
            if (billFetchEnabled){
                amountContainer.setVisibility(View.GONE);
                proceedButton.setText(getAppropriateLangText("fetchBill"));
            }else {
                amountContainer.setVisibility(View.VISIBLE);
                proceedButton.setText(getAppropriateLangText("quickPay"));
            }
            try {
                JSONArray browseArray = new JSONArray(billerSupportBillFetch);
                Type type = new TypeToken<ArrayList<BillAvenueObject>>() {
                }.getType();
                ArrayList<BillAvenueObject> billrr = new Gson().fromJson(browseArray.toString(), type);


                // Two passes drop every Amount and Location entry, but only when bill fetch is
                // off; with bill fetch on they stay as ordinary fields. Iterator.remove deletes
                // during the walk without the ConcurrentModificationException a list remove inside
                // a for-each would raise.
                Iterator<BillAvenueObject> amountIterator = billrr.iterator();
                while(amountIterator.hasNext()){
                    BillAvenueObject thisObj = amountIterator.next();
                    if (thisObj.getParamName().equalsIgnoreCase("Amount") && !billFetchEnabled){
                        amountRequired = true;
                        amountIterator.remove();
                    }
                }
                Iterator<BillAvenueObject> locationIterator = billrr.iterator();
                while(locationIterator.hasNext()){
                    BillAvenueObject thisObj = locationIterator.next();
                    if (thisObj.getParamName().equalsIgnoreCase("Location") && !billFetchEnabled){
                        locationRequired = true;
                        locationIterator.remove();
                    }
                }



                billObjects = billrr;

                optionalObjects = new ArrayList<BillAvenueObject>();
                mandatoryObjects = new ArrayList<BillAvenueObject>();

                // Example: flags "false", "true", "TRUE" put one entry in mandatoryObjects and two
                // in optionalObjects. A flag such as "yes" lands in neither list.
                for (BillAvenueObject countObj : billObjects){
                    if (countObj.getIsOptional().equalsIgnoreCase("true")){
                        optionalObjects.add(countObj);
                    }else if (countObj.getIsOptional().equalsIgnoreCase("false")){
                        mandatoryObjects.add(countObj);
                    }
                }

                // The spinner layout needs at least two optional parameters. With two mandatory
                // and one optional entry, the else branch builds three plain fields, the optional
                // one hinted "(Optional)", and proceed takes the flat path.
                if (optionalObjects.size() > 1){
                    hasOptionalInputs = true;
                    moreInputsLayout.setVisibility(View.VISIBLE);
                    initializeUI(optionalObjects,mandatoryObjects);
                }
                else {

                    moreInputsLayout.setVisibility(View.GONE);
                    for (int i = 0; i < billObjects.size(); i++) {

                        // Defaults when the server text is missing or not a number: minimum 0,
                        // maximum 25. A maximum of "0" or "abc" also becomes 25, while "40" stays
                        // 40.
                        int minlength = 0, maxLength = 25;
                        try{
                            minlength = Integer.parseInt(billObjects.get(i).getMinLength());
                        }catch (Exception e){e.printStackTrace();}
                        try{
                            maxLength =  Integer.parseInt(billObjects.get(i).getMaxLength());
                            if (maxLength == 0)maxLength = 25;
                        }catch (Exception e){e.printStackTrace();}

                        // Layout id i and edit text id i + 100 let the proceed handler find the
                        // field for billObjects entry i. The ids stay distinct while there are at
                        // most 100 fields.
                        createDynamicTextILAndAddToLL("Enter " +billObjects.get(i).getParamName(), i, i + 100
                                ,billObjects.get(i).getDataType(),minlength,maxLength,billObjects.get(i).getRegEx()
                                ,billObjects.get(i).getIsOptional());


                    }
                }


            }catch (Exception e){
                e.printStackTrace();
                // Any parse or lookup failure while setting up the biller closes the screen after
                // the toast, so no half-built form is left on screen.
                CustomToast(getAppropriateLangText("unavailableservicetrylater"), R.drawable.alertsign, Toast.LENGTH_LONG,
                        Color.WHITE, Gravity.CENTER, Color.RED);
                finish();
            }
        }else if (repeatTransaction != null){   //resending the request..
            // The repeat path takes the biller key, name and fetch flag from intent extras.
            // serviceProvider is null here, and the spinner is hidden.
            billFetchEnabled = getIntent().getBooleanExtra("isBillFetchEnabled",false);
            serviceKey = getIntent().getStringExtra("serviceKey");
            serviceValue = getIntent().getStringExtra("serviceValue");
            supportBillValidation = getIntent().getStringExtra("billerSupportBillValidation");
            billerName = serviceValue;
            billerId = serviceKey;
            moreInputsLayout.setVisibility(View.GONE);
            // A repeat with bill fetch sends the stored Optional1 and Optional2 at once, without a
            // button press, and asks redirectToBillInfoScreen to use serviceKey and serviceValue.
            if (billFetchEnabled){
                amountContainer.setVisibility(View.GONE);
                proceedButton.setText("Fetching Bill...");
                createBA_BillFetchRequest(repeatTransaction.getIPOptional1(),repeatTransaction.getIPOptional2(),"true",
                        repeatTransaction.getServiceProvider(),true);
            }else {
                amountContainer.setVisibility(View.VISIBLE);
                if (!gv.isBrowsePlansEnabled()) {
                    hideBrowsePlansBtnAndAdjustViews();
                }
                // The stored amount is prefilled. When the stored Optional1 names a quoted Amount
                // parameter, the amount box is locked, because that amount is already part of the
                // parameter list.
                amountField.setText(formater.format(repeatTransaction.getAmount()));
                if (repeatTransaction.getIPOptional1().contains("\"Amount\"")){
                    amountField.setEnabled(false);
                }
                repeatFlow = true;
            }
        }else {
            // Neither extra was supplied, so there is nothing to show and the screen closes.
            finish();
            showToast("Something went wrong..Please try later");
        }




        //Button actions
        browsePlansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Browse plans first asks for a circle. The plan request is sent only after
                // onFinishText receives that choice.
                getCircleList();
            }
        });





        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // allDone is reused below. In the repeat call it is still false and is passed as
                // both boolean arguments.
                pop.hideKeyboard(BillAvenueScreenTwo.this,v);
                Boolean allDone = false;
                if (repeatFlow){


                    // Repeat quick pay checks only the amount, then reuses the stored Optional1,
                    // Optional2, Optional5 and service provider key.
                    if (validateAmount()) {
                        checkBalanceTPINAndMakePayment(repeatTransaction.getIPOptional1(),repeatTransaction.getIPOptional2(),
                                "true",repeatTransaction.getServiceProvider(), allDone,repeatTransaction.getIPOptional5(),allDone);
                    }
                }
                else if (hasOptionalInputs){
                    StringBuilder optional1 = new StringBuilder();
                    StringBuilder optional2 = new StringBuilder();
                    // Spinner mode checks mandatory fields first. Each failure sets an error on
                    // that field, focuses it and returns, so later fields and the spinner are not
                    // checked.
                    if (mandatoryObjects.size() > 0){
                        for (int i = 0; i < mandatoryObjects.size(); i++) {

                            TextInputLayout extLayout = findViewById(i);
                            CustomEditTextPaste extText = findViewById(i + 100);

                            // Same defaults as at setup, so checks match the length filter applied
                            // when the field was built.
                            int minlength = 0, maxLength = 25;
                            try{
                                minlength = Integer.parseInt(mandatoryObjects.get(i).getMinLength());
                            }catch (Exception e){}
                            try{
                                maxLength =  Integer.parseInt(mandatoryObjects.get(i).getMaxLength());
                                if (maxLength == 0)maxLength = 25;
                            }catch (Exception e){}

                            if (mandatoryObjects.get(i).getIsOptional().equalsIgnoreCase("true")){

                                if (extText.getText().toString() != null
                                        && extText.getText().toString().length() > 0 ){
                                    if (!(extText.getText().toString().length() >= minlength)||
                                            !(extText.getText().toString().length() <= maxLength)){
                                        extLayout.setError("Please enter valid "+
                                                mandatoryObjects.get(i).getParamName()+" value");
                                        extText.requestFocus();
                                        return;
                                    }else if (!isRegexMatched(mandatoryObjects.get(i).getRegEx(),extText.getText().toString())) {
                                        extLayout.setError("Please enter valid "+
                                                mandatoryObjects.get(i).getParamName()+" value");
                                        extText.requestFocus();
                                        return;
                                    }

                                    extLayout.setErrorEnabled(false);
                                }else extLayout.setErrorEnabled(false);

                            }else {

                                // Checks run in this order: empty, length outside the inclusive
                                // range, then regex. With minimum 10 and maximum 10, "12345" fails
                                // the length check and "9876543210" passes it.
                                if (extText.getText().toString().isEmpty()) {
                                    extLayout.setError("Please enter "+ mandatoryObjects.get(i).getParamName()+
                                            " value");
                                    extText.requestFocus();
                                    return;
                                }else if (!(extText.getText().toString().length() >= minlength)||
                                        !(extText.getText().toString().length() <= maxLength)){
                                    extLayout.setError("Please enter valid "+
                                            mandatoryObjects.get(i).getParamName()+" value");
                                    extText.requestFocus();
                                    return;
                                }else if (!isRegexMatched(mandatoryObjects.get(i).getRegEx(),extText.getText().toString())) {
                                    extLayout.setError("Please enter valid "+
                                            mandatoryObjects.get(i).getParamName()+" value");
                                    extText.requestFocus();
                                    return;
                                }
                                extLayout.setErrorEnabled(false);
                            }

                            // The amount check runs at the last mandatory index, after every
                            // mandatory field has passed. It is skipped in fetch mode, where the
                            // amount box is hidden.
                            if (i == mandatoryObjects.size()-1 && !billFetchEnabled && !validateAmount()) {
                                return;
                            }


                        }

                        // Optional1 collects the quoted parameter names and Optional2 the quoted
                        // values, in the same order and joined by commas. With names Consumer No
                        // and Sub Div and values 123 and 45, the bracketing below turns them into
                        // ["Consumer No","Sub Div"] and ["123","45"]. Quotes and backslashes
                        // in a value are escaped.
                        for (int i = 0; i < mandatoryObjects.size(); i++) {
                            TextInputLayout extLayout = findViewById(i);
                            CustomEditTextPaste extText = findViewById(i + 100);

                            if (i==0){
                                // Takes the first mandatory value as the account number. The
                                // spinner value replaces it further down.
                                accountNumber = extText.getText().toString();
                                optional1.append("\"" + mandatoryObjects.get(i).getParamName() + "\"");
                                optional2.append(JSONObject.quote(extText.getText().toString()));
                            }else {
                                optional1.append(",");
                                optional1.append("\"" + mandatoryObjects.get(i).getParamName() + "\"");
                                optional2.append(",");
                                optional2.append(JSONObject.quote(extText.getText().toString()));
                            }

                        }

                    }

                    int minlength = 0, maxLength = 25;
                    try{
                        // If no spinner item has matched yet, selectedObject is null; the call
                        // throws, the empty catch swallows it, and the defaults 0 and 25 remain.
                        minlength = Integer.parseInt(selectedObject.getMinLength());
                    }catch (Exception e){}
                    try{
                        maxLength =  Integer.parseInt(selectedObject.getMaxLength());
                        if (maxLength == 0)maxLength = 25;
                    }catch (Exception e){}

                    // The placeholder cannot be submitted. The selected spinner text turns red,
                    // and onItemSelected sets it back to black on the next choice.
                    if (paymentSpinner.getSelectedItem().toString().equalsIgnoreCase("Select Payment details")){
                        TextView errorText = (TextView)paymentSpinner.getSelectedView();
                        errorText.setTextColor(Color.RED);//just to highlight that this is an error
                        errorText.setText("Select Payment details");
                        Toast.makeText(BillAvenueScreenTwo.this, "Select Payment details to proceed", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The chosen optional parameter gets the same three checks as a mandatory
                    // field: empty, length range, regex.
                    if (selectedInputField.getText().toString().isEmpty()) {
                        selectedInputLayout.setError("Please enter "+ selectedObject.getParamName()+
                                " value");
                        selectedInputField.requestFocus();
                        return;
                    }else if (!(selectedInputField.getText().toString().length() >= minlength)||
                            !(selectedInputField.getText().toString().length() <= maxLength)){
                        selectedInputLayout.setError("Please enter valid "+
                                selectedObject.getParamName()+" value");
                        selectedInputField.requestFocus();
                        return;
                    }else if (!isRegexMatched(selectedObject.getRegEx(),selectedInputField.getText().toString())) {
                        selectedInputLayout.setError("Please enter valid "+
                                selectedObject.getParamName()+" value");
                        selectedInputField.requestFocus();
                        return;
                    }
                    selectedInputLayout.setErrorEnabled(false);

                    // With no mandatory fields, the loop above never ran its amount check, so the
                    // amount is checked here instead.
                    if (mandatoryObjects.size() == 0 && !billFetchEnabled && !validateAmount()) {
                        return;
                    }

                    // The spinner-selected value wins as the account number, even when mandatory
                    // fields came first.
                    accountNumber = selectedInputField.getText().toString();

                    // A comma is needed only when mandatory entries were already added. Example:
                    // mandatory Consumer No = 123 and selected Mobile = 987 give "Consumer
                    // No","Mobile" and "123","987".
                    if (mandatoryObjects.size() > 0){
                        optional1.append(",");
                        optional1.append("\"" + selectedObject.getParamName() + "\"");
                        optional2.append(",");
                        optional2.append(JSONObject.quote(selectedInputField.getText().toString()));
                    }else {
                        optional1.append("\"" + selectedObject.getParamName() + "\"");
                        optional2.append(JSONObject.quote(selectedInputField.getText().toString()));
                    }

                    // The Amount parameter carries paisa. An amount of 150 appends "Amount" and
                    // "15000", and 99.50 appends "9950".
                    if (amountRequired && !billFetchEnabled){
                        optional1.append(",");
                        optional1.append("\"Amount\"");
                        optional2.append(",");
                        optional2.append("\"" + getPaisaInIntegerFormattedString(amountField.getText().toString()) + "\"");
                    }
                    // Location is appended with the fixed value shown, because its entry was
                    // removed from the form at setup.
                    if (locationRequired && !billFetchEnabled){
                        optional1.append(",");
                        optional1.append("\"Location\"");
                        optional2.append(",");
                        optional2.append("\"Bangalore\"");
                    }

                    String optional1Str = "["+optional1+"]";
                    String optional2Str = "["+optional2+"]";
                    // Optional5 is the Base64 form of the amountTags element shown. Base64.DEFAULT
                    // also adds a trailing line break to the encoded text.
                    String optional5 = "";
                    try {
                        String optional5Str = "<amountTags></amountTags>";
                        optional5 = Base64.encodeToString(optional5Str.getBytes(StandardCharsets.UTF_8),Base64.DEFAULT);
                    }catch (Exception e){}

                    // Fetch mode sends the joined lists to bill fetch with openInfoScreen false,
                    // so screen three takes its biller key and name from serviceProvider.
                    if (billFetchEnabled){
                        createBA_BillFetchRequest(optional1Str, optional2Str, "true",
                                serviceProvider.getValue(), false);
                    }else {
                        checkBalanceTPINAndMakePayment(optional1Str, optional2Str, "true",
                                serviceProvider.getValue(), false, optional5, false);
                    }


                }
                else {
                    // This path stops at the first failing field with break, not return. allDone
                    // becomes true on the last index, so any break leaves it false and nothing is
                    // sent. An empty billObjects sets it after the amount check alone, for quick
                    // pay only.
                    StringBuilder optional1 = new StringBuilder();
                    StringBuilder optional2 = new StringBuilder();
                    if (billObjects.isEmpty() && !billFetchEnabled && validateAmount()) allDone = true;
                    // Each field is checked in list order. A break leaves allDone false, so the
                    // sending block below is skipped.
                    for (int i = 0; i < billObjects.size(); i++) {

                        TextInputLayout extLayout = findViewById(i);
                        CustomEditTextPaste extText = findViewById(i + 100);

                        int minlength = 0, maxLength = 25;
                        try{
                            minlength = Integer.parseInt(billObjects.get(i).getMinLength());
                        }catch (Exception e){}
                        try{
                            maxLength =  Integer.parseInt(billObjects.get(i).getMaxLength());
                            if (maxLength == 0)maxLength = 25;
                        }catch (Exception e){}

                        // An optional field may stay empty; its error is cleared and the loop
                        // moves on. Once text is entered, it must meet the same length and regex
                        // rules.
                        if (billObjects.get(i).getIsOptional().equalsIgnoreCase("true")){

                            if (extText.getText().toString() != null
                                    && extText.getText().toString().length() > 0 ){
                                if (!(extText.getText().toString().length() >= minlength)||
                                        !(extText.getText().toString().length() <= maxLength)){
                                    extLayout.setError("Please enter valid "+
                                            billObjects.get(i).getParamName()+" value");
                                    extText.requestFocus();
                                    break;
                                }else if (!isRegexMatched(billObjects.get(i).getRegEx(),extText.getText().toString())) {
                                    extLayout.setError("Please enter valid "+
                                            billObjects.get(i).getParamName()+" value");
                                    extText.requestFocus();
                                    break;
                                }

                                extLayout.setErrorEnabled(false);
                            }else extLayout.setErrorEnabled(false);

                        }else {

                            // Any field not flagged "true" counts as required here, including
                            // flags that are neither "true" nor "false".
                            if (extText.getText().toString().isEmpty()) {
                                extLayout.setError("Please enter "+ billObjects.get(i).getParamName()+
                                        " value");
                                extText.requestFocus();
                                break;
                            }else if (!(extText.getText().toString().length() >= minlength)||
                                    !(extText.getText().toString().length() <= maxLength)){
                                extLayout.setError("Please enter valid "+
                                        billObjects.get(i).getParamName()+" value");
                                extText.requestFocus();
                                break;
                            }else if (!isRegexMatched(billObjects.get(i).getRegEx(),extText.getText().toString())) {
                                extLayout.setError("Please enter valid "+
                                        billObjects.get(i).getParamName()+" value");
                                extText.requestFocus();
                                break;
                            }

                            extLayout.setErrorEnabled(false);
                        }

                        // Reaching the last index means every field passed. Quick pay then also
                        // needs a valid amount, while bill fetch needs nothing more.
                        if (i == billObjects.size()-1 ){
                            if (!billFetchEnabled){
                                if (validateAmount())allDone = true;
                            }else allDone = true;
                        }
                    }

                    // The lists are built in a second pass, only after every field has passed, so
                    // a failed check never sends a partial list.
                    if (allDone) {
                        for (int i = 0; i < billObjects.size(); i++) {
                            TextInputLayout extLayout = findViewById(i);
                            CustomEditTextPaste extText = findViewById(i + 100);
                            if (i==0){
                                accountNumber = extText.getText().toString();
                                optional1.append("\"" + billObjects.get(i).getParamName() + "\"");
                                optional2.append(JSONObject.quote(extText.getText().toString()));
                            }else {
                                optional1.append(",");
                                optional1.append("\"" + billObjects.get(i).getParamName() + "\"");
                                // Past index 0, a parameter named Recharge Type sends
                                // gv.getRechargeType instead of its field text. At index 0 the
                                // field text is sent.
                                if (billObjects.get(i).getParamName().equalsIgnoreCase("Recharge Type")) {
                                    optional2.append(",");
                                    optional2.append("\"" + gv.getRechargeType() + "\"");
                                }else {
                                    optional2.append(",");
                                    optional2.append(JSONObject.quote(extText.getText().toString()));
                                }

                            }
                        }

                        // The comma guards cover an empty billObjects. There, Amount becomes the
                        // first entry, giving "Amount" and, for 150 rupees, "15000".
                        if (amountRequired && !billFetchEnabled) {
                            if (optional1.length() > 0) optional1.append(",");
                            optional1.append("\"Amount\"");
                            if (optional2.length() > 0) optional2.append(",");
                            optional2.append("\"" + getPaisaInIntegerFormattedString(amountField.getText().toString()) + "\"");
                        }

                        if (locationRequired && !billFetchEnabled) {
                            if (optional1.length() > 0) optional1.append(",");
                            optional1.append("\"Location\"");
                            if (optional2.length() > 0) optional2.append(",");
                            optional2.append("\"Bangalore\"");
                        }

                        String optional1Str = "["+optional1+"]";
                        String optional2Str = "["+optional2+"]";
                        String optional5 = "";
                        try {
                            String optional5Str = "<amountTags></amountTags>";
                            optional5 = Base64.encodeToString(optional5Str.getBytes(StandardCharsets.UTF_8),Base64.DEFAULT);
                        }catch (Exception e){}

                        // Both requests use serviceProvider.getValue as the service provider key
                        // in this path.
                        if (billFetchEnabled)
                            createBA_BillFetchRequest(optional1Str,optional2Str,"true",serviceProvider.getValue(), false);
                        else {
                            checkBalanceTPINAndMakePayment(optional1Str,optional2Str,"true",serviceProvider.getValue(), false, optional5, false);
                        }
                    }


                }



            }
        });



    }




    /**
     * Sends a payment only when the wallet balance covers the amount. Depending on the TPIN flags
     * and threshold, it asks for a TPIN, opens a create or enable TPIN dialog, or calls
     * createBA_QuickPayRequest directly.
     */
    private void checkBalanceTPINAndMakePayment(final String optional1, final String optional2, final String optional3, final String serviceProviderKey,
                                                final Boolean isBillFetch, String optional5, final Boolean tpinDialogRequired){
        Double balance = gv.getWalletBalance();
        final String payableAmount = pop.getTrimmedPasteText(amountField);
        // Callers run validateAmount first, so the text should parse; a non-numeric value would
        // throw here.
        Double amountValue = Double.parseDouble(payableAmount);
        if (!(amountValue <= balance)){
            String label = getAppropriateLangText("oops");
            String insufficientText = label+"\n"+getAppropriateLangText("insufficientBalance");
            // The shortfall is rounded up to whole rupees. A balance of 120.50 and an amount of
            // 200 give ceil(79.5) = 80.
            int requriedAmount = (int) Math.ceil(amountValue-balance);
            pop.showInsufficientBalanceDialog(this,insufficientText, gv.getTopUpOption(),requriedAmount);
        }else {
            Double maxAmount;
            try {
                // An unparseable threshold becomes 0.0, so any positive amount then needs a TPIN
                // when TPIN is created and enabled.
                maxAmount = Double.parseDouble(gv.getTpinThresholdAmount());
            }catch (NumberFormatException e){
                maxAmount = Double.parseDouble("0.0");
            }
            // The branches are tested in order. Created "1", enabled "true" and amount above the
            // threshold ask for a TPIN; created "0" or enabled "false" open a setup dialog;
            // created and enabled with the amount at or below the threshold pay without a TPIN.
            // Any other flag values do nothing.
            if (gv.getTpinCreatedFlag().equalsIgnoreCase("1") && gv.getTpinEnabledFlag().equalsIgnoreCase("true")
                    && (amountValue > maxAmount)){
                final androidx.appcompat.app.AlertDialog alertDialog = getTPINFromUser(this,"Payable Amount: \u20b9"+payableAmount);
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The TPIN must be exactly four characters after trimming; otherwise the
                        // dialog stays open with an error.
                        if(pop.getTrimmedEditText(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                            return;
                        }

                        // The dialog closes before the request is sent, so the same TPIN cannot be
                        // confirmed twice from it.
                        alertDialog.dismiss();
                        String tpin = pop.getTrimmedEditText(et_tpin_utility_confirmTpin);
                        createBA_QuickPayRequest(optional1, optional2,
                                optional3, serviceProviderKey, isBillFetch, optional5, tpin);



                    }
                });

                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();

            }else if (gv.getTpinCreatedFlag().equalsIgnoreCase("0")) {
                // No TPIN exists yet, so one is set up and no payment is sent on this click.
                createTPINDialog(this);
            }else if (gv.getTpinEnabledFlag().equalsIgnoreCase("false")) {
                enableTPINDialog(this);
            }else if (gv.getTpinCreatedFlag().equalsIgnoreCase("1") && gv.getTpinEnabledFlag().equalsIgnoreCase("true")) {
                // The amount is at or below the threshold, so the payment goes out with an empty
                // TPIN.
                createBA_QuickPayRequest(optional1, optional2, optional3, serviceProviderKey, isBillFetch, optional5, "");
            }

        }

    }




    //////////////////////////////////////////////API's-Bill FETCH & QUICKPAY//////////////////////////////////

    private void createBA_BillFetchRequest(final String optional1, final String optional2, String optional3, final String serviceProviderKey,
                                    final Boolean openInfoScreen) {

        // Bill fetch request: TPIN, Amount and Optional5 are sent empty. The elements follow the
        // same order as the quick pay request. On processType 0 the response is handed to
        // BillAvenueScreenThree.
        Document hotel = getFullyFormedDoc();

        // Bill fetch and quick pay share this type attribute and element layout; RequestType tells
        // them apart.
        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = hotel.createElement("Machine_Id");
        Machine_Id.appendChild(hotel.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id); //MACHINE ID

        Element Mobile_num = hotel.createElement("Mobile_num");
        Mobile_num.appendChild(hotel.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num); //Mobile_num

        Element Session_Id = hotel.createElement("Session_Id");
        Session_Id.appendChild(hotel.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id); //Session_Id

        Element Date = hotel.createElement("Date");
        Date.appendChild(hotel.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date); //Date

        Element Order_Id = hotel.createElement("Order_Id");
        // Each request gets a fresh order id from pop.generateTransactionId, so a repeated fetch
        // carries a new id.
        Order_Id.appendChild(hotel.createTextNode(pop.generateTransactionId(this)));
        TA.appendChild(Order_Id); //Order_Id

        Element TPIN = hotel.createElement("TPIN");
        TPIN.appendChild(hotel.createTextNode(""));
        TA.appendChild(TPIN); //TPIN

        Element RequestType = hotel.createElement("RequestType");
        RequestType.appendChild(hotel.createTextNode("BA_BBPS_Billfetch"));
        TA.appendChild(RequestType); //RequestType

        Element Paytype = hotel.createElement("Paytype");
        Paytype.appendChild(hotel.createTextNode("Wallet"));
        TA.appendChild(Paytype); //Paytype

        Element RewardPoints = hotel.createElement("RewardPoints");
        RewardPoints.appendChild(hotel.createTextNode(""));
        TA.appendChild(RewardPoints); //RewardPoints

        Element Narration = hotel.createElement("Narration");
        Narration.appendChild(hotel.createTextNode(""));
        TA.appendChild(Narration); //Narration

        Element Account_num = hotel.createElement("Account_num");
        // Carries the value the proceed handler stored; in the repeat path nothing has been
        // written, so it is still the initial empty string.
        Account_num.appendChild(hotel.createTextNode(accountNumber));
        TA.appendChild(Account_num); //Account_num

        Element SpKey = hotel.createElement("SpKey");
        SpKey.appendChild(hotel.createTextNode(serviceProviderKey));
        TA.appendChild(SpKey); //SpKey

        Element Amount = hotel.createElement("Amount");
        Amount.appendChild(hotel.createTextNode(""));
        TA.appendChild(Amount); //Amount

        Element Location = hotel.createElement("Location");
        Location.appendChild(hotel.createTextNode(gv.getLocation()));
        TA.appendChild(Location); //Location

        Element Optional1 = hotel.createElement("Optional1");
        Optional1.appendChild(hotel.createTextNode(optional1));
        TA.appendChild(Optional1); //Optional1

        Element Optional2 = hotel.createElement("Optional2");
        Optional2.appendChild(hotel.createTextNode(optional2));
        TA.appendChild(Optional2); //Optional2

        Element Optional3 = hotel.createElement("Optional3");
        Optional3.appendChild(hotel.createTextNode(optional3));
        TA.appendChild(Optional3); //Optional3

        Element Optional4 = hotel.createElement("Optional4");
        Optional4.appendChild(hotel.createTextNode(""));
        TA.appendChild(Optional4); //Optional4

        Element Optional5 = hotel.createElement("Optional5");
        Optional5.appendChild(hotel.createTextNode(""));
        TA.appendChild(Optional5); //Optional5

        Element Optional6 = hotel.createElement("Optional6");
        // Carries the biller's bill-validation support value read at setup or from the repeat
        // extras.
        Optional6.appendChild(hotel.createTextNode(supportBillValidation));
        TA.appendChild(Optional6); //Optional6

        Element Optional7 = hotel.createElement("Optional7");
        Optional7.appendChild(hotel.createTextNode(""));
        TA.appendChild(Optional7); //Optional7

        Element IsBillFetch = hotel.createElement("IsBillFetch");
        IsBillFetch.appendChild(hotel.createTextNode(""));
        TA.appendChild(IsBillFetch); //IsBillFetch



        // The request is formed twice, first with formNormalRequest and then with formFinalRequest
        // over that result, and both forms go to VolleyCallBackRequest.
        String normalRequest = formNormalRequest(hotel);

        String switchRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(switchRequest,normalRequest
                , this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject rechargeAPIResopnse = new JSONObject(response);
                    String respMsg = rechargeAPIResopnse.getString("Message");

                    // processType 0 counts as success, and the raw response plus the same
                    // Optional1 and Optional2 strings go to screen three.
                    if (processType == 0) {
                        redirectToBillInfoScreen(response,optional1, optional2,openInfoScreen);
                    }else {
                        // Only the text after the first colon is shown. "E01: Bill not found"
                        // shows " Bill not found"; for "a:b:c" only "b" is shown.
                        if (respMsg.contains(":")){
                            final String trimmedMsg = respMsg.split(":")[1];

                            pop.showErrorDialog(BillAvenueScreenTwo.this,getAppropriateLangText("oops"),trimmedMsg);
                        }else pop.showErrorDialog(BillAvenueScreenTwo.this,getAppropriateLangText("oops"),respMsg);

                    }
                } catch (Exception e) {
                    // A response that is not JSON, or has no Message key, ends here with the
                    // generic unavailable message.
                    e.printStackTrace();
                    pop.showErrorDialog(BillAvenueScreenTwo.this,getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable"));
                }


            }
        });

    }



    private void createBA_QuickPayRequest(final String optional1, final String optional2, String optional3, final String serviceProviderKey,
                                          final Boolean isBillFetch, String optional5, final String tpin) {

        // Same element order as the bill fetch request, but with the TPIN, the amount text and
        // Optional5 filled in and the payment request type.
        Document hotel = getFullyFormedDoc();

        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = hotel.createElement("Machine_Id");
        Machine_Id.appendChild(hotel.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id); //MACHINE ID

        Element Mobile_num = hotel.createElement("Mobile_num");
        Mobile_num.appendChild(hotel.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num); //Mobile_num

        Element Session_Id = hotel.createElement("Session_Id");
        Session_Id.appendChild(hotel.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id); //Session_Id

        Element Date = hotel.createElement("Date");
        Date.appendChild(hotel.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date); //Date

        Element Order_Id = hotel.createElement("Order_Id");
        Order_Id.appendChild(hotel.createTextNode(pop.generateTransactionId(this)));
        TA.appendChild(Order_Id); //Order_Id

        Element TPIN = hotel.createElement("TPIN");
        // Empty when the amount did not need a TPIN.
        TPIN.appendChild(hotel.createTextNode(tpin));
        TA.appendChild(TPIN); //TPIN

        Element RequestType = hotel.createElement("RequestType");
        RequestType.appendChild(hotel.createTextNode("BA_NoNBBPS_Payment"));
        TA.appendChild(RequestType); //BA_NoNBBPS_Payment

        Element Paytype = hotel.createElement("Paytype");
        Paytype.appendChild(hotel.createTextNode("Wallet"));
        TA.appendChild(Paytype); //Paytype

        Element RewardPoints = hotel.createElement("RewardPoints");
        RewardPoints.appendChild(hotel.createTextNode(""));
        TA.appendChild(RewardPoints); //RewardPoints

        Element Narration = hotel.createElement("Narration");
        Narration.appendChild(hotel.createTextNode(""));
        TA.appendChild(Narration); //Narration

        Element Account_num = hotel.createElement("Account_num");
        Account_num.appendChild(hotel.createTextNode(accountNumber));
        TA.appendChild(Account_num); //Account_num

        Element SpKey = hotel.createElement("SpKey");
        SpKey.appendChild(hotel.createTextNode(serviceProviderKey));
        TA.appendChild(SpKey); //SpKey

        Element Amount = hotel.createElement("Amount");
        // The Amount element carries the rupee text as typed, while the Amount entry inside
        // Optional2 carries paisa.
        Amount.appendChild(hotel.createTextNode(pop.getTrimmedPasteText(amountField)));
        TA.appendChild(Amount); //Amount

        Element Location = hotel.createElement("Location");
        Location.appendChild(hotel.createTextNode(gv.getLocation()));
        TA.appendChild(Location); //Location

        Element Optional1 = hotel.createElement("Optional1");
        Optional1.appendChild(hotel.createTextNode(optional1));
        TA.appendChild(Optional1); //Optional1

        Element Optional2 = hotel.createElement("Optional2");
        Optional2.appendChild(hotel.createTextNode(optional2));
        TA.appendChild(Optional2); //Optional2

        Element Optional3 = hotel.createElement("Optional3");
        Optional3.appendChild(hotel.createTextNode(optional3));
        TA.appendChild(Optional3); //Optional3

        Element Optional4 = hotel.createElement("Optional4");
        Optional4.appendChild(hotel.createTextNode(""));
        TA.appendChild(Optional4); //Optional4

        Element Optional5 = hotel.createElement("Optional5");
        Optional5.appendChild(hotel.createTextNode(optional5));
        TA.appendChild(Optional5); //Optional5

        Element Optional6 = hotel.createElement("Optional6");
        Optional6.appendChild(hotel.createTextNode(supportBillValidation));
        TA.appendChild(Optional6); //Optional6

        Element Optional7 = hotel.createElement("Optional7");
        Optional7.appendChild(hotel.createTextNode(""));
        TA.appendChild(Optional7); //Optional7

        Element IsBillFetch = hotel.createElement("IsBillFetch");
        IsBillFetch.appendChild(hotel.createTextNode(""));
        TA.appendChild(IsBillFetch); //IsBillFetch



        String normalRequest = formNormalRequest(hotel);

        String switchRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(switchRequest,normalRequest
                , this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                    try {
                        JSONObject rechargeAPIResopnse = new JSONObject(response);
                        String responseMessage = rechargeAPIResopnse.getString("Message");

                        if (processType == 0) {

                            // On success, the summary message is sent first, then a success alert
                            // shows the server message and navigates to MainActivity.
                            formEmailAPIRequestAndSendToSwitch(rechargeAPIResopnse,responseMessage);
                            pop.showNavigateAlert(BillAvenueScreenTwo.this, getAppropriateLangText("success"), responseMessage, MainActivity.class, false);
                        }
                        else {
                            if (responseMessage.contains(":")){
                                // Same colon trimming as the bill fetch response: only the second
                                // colon-separated part is shown.
                                final String trimmedMsg = responseMessage.split(":")[1];
                                pop.showErrorDialog(BillAvenueScreenTwo.this,getAppropriateLangText("oops"),trimmedMsg);
                            }else pop.showErrorDialog(BillAvenueScreenTwo.this,getAppropriateLangText("oops"),responseMessage);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        pop.showErrorDialog(BillAvenueScreenTwo.this,getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable"));
                    }

            }
        });

    }




    /**
     * Converts rupee text to paisa text: "150" gives "15000". The decimal path rounds to the
     * nearest paisa, so "99.50" gives "9950". Text that is not a number throws from parseDouble to
     * the caller.
     */
    private String getPaisaInIntegerFormattedString(String amountInRupeeFormat){

        String amountInPaisa="";

        try {
            // Whole-rupee text takes the integer path. validateAmount caps amounts at 50000, so
            // the product of at most 5,000,000 fits in an int. "150.0" fails Integer.valueOf and
            // takes the decimal path, still giving "15000".
            amountInPaisa = String.valueOf(Integer.valueOf(amountInRupeeFormat) * 100);
        }catch (Exception e){
            double amountInDouble = Double.parseDouble(amountInRupeeFormat);
            amountInPaisa = String.valueOf((int) Math.round(amountInDouble * 100));
        }
        return amountInPaisa;
    }

    private void formEmailAPIRequestAndSendToSwitch(JSONObject rechargeResponse,String msg) {


        // Each response field is read in its own try block. getString throws JSONException for an
        // absent key, which leaves that field empty without stopping the others.
        String responseReason = "";
        try {
            if (rechargeResponse.getString("responseReason") != null)
                responseReason = rechargeResponse.getString("responseReason");
        } catch (Exception e) {

        }

        String txnRefId = "";
        try {
            if (rechargeResponse.getString("txnRefId") != null)
                txnRefId = rechargeResponse.getString("txnRefId");
        } catch (Exception e) {

        }

        String approvalRefNumber = "";
        try {
            if (rechargeResponse.getString("approvalRefNumber") != null)
                approvalRefNumber = rechargeResponse.getString("approvalRefNumber");
        } catch (Exception e) {

        }

        String txnRespType = "";
        try {
            if (rechargeResponse.getString("txnRespType") != null)
                txnRespType = rechargeResponse.getString("txnRespType");
        } catch (Exception e) {

        }

        String CustConvFee = "";
        try {
            if (rechargeResponse.getString("CustConvFee") != null)
                CustConvFee = rechargeResponse.getString("CustConvFee");
        } catch (Exception e) {

        }

        String RespAmount = "";
        try {
            if (rechargeResponse.getString("RespAmount") != null)
                RespAmount = rechargeResponse.getString("RespAmount");
        } catch (Exception e) {

        }

        String RespBillDate = "";
        try {
            if (rechargeResponse.getString("RespBillDate") != null)
                RespBillDate = rechargeResponse.getString("RespBillDate");
        } catch (Exception e) {

        }

        String RespBillNumber = "";
        try {
            if (rechargeResponse.getString("RespBillNumber") != null)
                RespBillNumber = rechargeResponse.getString("RespBillNumber");
        } catch (Exception e) {

        }

        String RespBillPeriod = "";
        try {
            if (rechargeResponse.getString("RespBillPeriod") != null)
                RespBillPeriod = rechargeResponse.getString("RespBillPeriod");
        } catch (Exception e) {

        }
        String RespCustomerName = "";
        try {
            if (rechargeResponse.getString("RespCustomerName") != null)
                RespCustomerName = rechargeResponse.getString("RespCustomerName");
        } catch (Exception e) {

        }

        String RespDueDate = "";
        try {
            if (rechargeResponse.getString("RespDueDate") != null)
                RespDueDate = rechargeResponse.getString("RespDueDate");
        } catch (Exception e) {

        }

        String sms_template_msg = "";
        try {
            if (rechargeResponse.getString("SMSTemplate") != null)
                sms_template_msg = rechargeResponse.getString("SMSTemplate");
        } catch (Exception e) {

        }


        String transactionId = "";
        try {
            if (rechargeResponse.getString("OrderId") != null)
                transactionId = rechargeResponse.getString("OrderId");
        } catch (Exception e) {

        }


        // The service category is the page title with " Payment" appended, and the subject names
        // the biller.
        String serviceCat = pageTitleText + " Payment";

        String subject = getAppropriateLangText("app_name") + " : "+getAppropriateLangText("transactionDetailsOf")+" " + billerName;
        String initChannel = "Agent";
        String paymentMode = "Wallet";

        // The transaction time is the device clock when the success response arrives, not a time
        // taken from the server.
        String transactionDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()).format(new Date());
        // The total is the same as RespAmount, and the status shown is responseReason.
        String totalAmount = RespAmount;

        String rechargeStatus = responseReason;

        // Eighteen "Label:value" pairs are joined with the "|$|" separator in a fixed order; empty
        // fields still keep their label.
        String prePaidMsg = "Service Category :" + serviceCat + "|$|" +
                "Transaction ID :" + txnRefId + "|$|" +
                "Biller ID :" + billerId + "|$|" +
                "Biller Name :" + billerName + "|$|" +
                "Customer Name:" + RespCustomerName + "|$|" +
                "Customer Number :" + gv.getMobileNumber() + "|$|" +
                "Bill Date:" + RespBillDate + "|$|" +
                "Bill Period:" + RespBillPeriod + "|$|" +
                "Bill Number:" + RespBillNumber + "|$|" +
                "Due Date:" + RespDueDate + "|$|" +
                "Bill Amount:" + RespAmount + "|$|" +
                "CCF + Tax(es):" + CustConvFee + "|$|" +
                "Total Amount:" + totalAmount + "|$|" +
                "Transaction Date and Time:" + transactionDate + "|$|" +
                "Initiating Channel:" + initChannel + "|$|" +
                "Payment Mode:" + paymentMode + "|$|" +
                "Approval Number:" + approvalRefNumber + "|$|" +
                "Transaction Status:" + rechargeStatus;


        // Base64.DEFAULT wraps long output into lines, so the encoded text contains line breaks.
        String emailMsg = Base64.encodeToString(prePaidMsg.getBytes(StandardCharsets.UTF_8),Base64.DEFAULT);

        // The server OrderId goes along as the transaction id, together with the raw response
        // message and the encoded summary.
        callBalanceAndSendEmailToUser(transactionId, serviceCat, msg, emailMsg, subject);
    }


    /**
     * Called on every path that sends a payment. "" and "abc" fail parsing and get plEnterAmount,
     * "0.5" and "50000.01" get the 1 to 50000 range error, and "1" and "50000" pass.
     */
    public boolean validateAmount(){
        final String payableAmount = pop.getTrimmedPasteText(amountField);

        try {
            Double ledgerBalance = Double.parseDouble(payableAmount);
        }catch (NumberFormatException e){
            amountLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountField.requestFocus();
            return false;
        }

        // Empty text already failed parsing above, so this branch repeats the same message for
        // that case.
        if (pop.getTrimmedPasteText(amountField).isEmpty()) {
            amountLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountField.requestFocus();
            return false;
        } else if (Double.parseDouble(payableAmount) < 1 || Double.parseDouble(payableAmount) > 50000) {
            amountLayout.setError(getAppropriateLangText("minMaxAmount","1", "50000"));
            amountField.requestFocus();
            return false;
        }

        // Reaching here clears any earlier amount error.
        amountLayout.setErrorEnabled(false);

        return true;
    }


    /**
     * Opens screen three with the fetched bill and the two parameter lists, so it can later pay
     * with the same values.
     */
    private void redirectToBillInfoScreen(String jsonObject, String optional1, String optional2, Boolean isBillFetched){

        Intent intent = new Intent(this,BillAvenueScreenThree.class);
        intent.putExtra("responseData",jsonObject);
        intent.putExtra("optional1",optional1);
        intent.putExtra("optional2",optional2);
        intent.putExtra("PageTitle",pageTitleText);
        intent.putExtra("optional6", supportBillValidation);
        intent.putExtra("ServiceProviderDetails",serviceProvider);
        // true comes only from the repeat path, where serviceProvider is null and the key and name
        // come from the extras.
        if (isBillFetched){
            intent.putExtra("spKeyValue",serviceKey);
            intent.putExtra("billerName",serviceValue);
            intent.putExtra("accountNum",accountNumber);
        }else {
            intent.putExtra("spKeyValue",serviceProvider.getValue());
            intent.putExtra("billerName",serviceProvider.getText());
            intent.putExtra("accountNum",accountNumber);
        }
        startActivity(intent);


    }


    //////////////////////////////////////////////--------------Bill FETCH & QUICKPAY-----------------//////////////////////////////////

    public void addTextInputLayoutToLinearLayout(CustomTextInputLayout textInputLayout,int id){
        // Each field layout spans the row width and receives its id before it is added, which lets
        // the proceed handler find it with findViewById.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textInputLayout.setLayoutParams(params);
        textInputLayout.setId(id);
        dynamicLayout.addView(textInputLayout);

    }


    /**
     * Builds one labeled input for a parameter and appends it to dynamicLayout. The edit text gets
     * id incrementor1 and the layout gets id incrementor.
     */
    private void createDynamicTextILAndAddToLL(String tag,int incrementor,int incrementor1,String dataType,int minLength,
                                               int maxLength, String regEx,String isOptional){
        dynamicField = new CustomEditTextPaste(this);
        dynamicInputLayout = new CustomTextInputLayout(this);
        final LinearLayout.LayoutParams et_margin_layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dynamicField.setLayoutParams(et_margin_layout);
        dynamicField.setTextSize(16);
        dynamicField.setId(incrementor1);
        // "NUMERIC", in any case, gets a number keyboard, and any other data type gets a text
        // keyboard.
        if (dataType.equalsIgnoreCase("NUMERIC")){
            dynamicField.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else {
            dynamicField.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // Callers pass at least 25 or a parsed positive maximum, so the length filter is set for
        // every field they build.
        if (maxLength>0){
            final InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxLength);
            dynamicField.setFilters(FilterArray);
        }

        dynamicField.setTextColor(getResources().getColor(R.color.black));

        // Optional fields get "(Optional)" in their hint. In the Prepaid category their layout is
        // disabled, so they are always submitted empty and skip validation.
        if (isOptional!=null&&isOptional.equalsIgnoreCase("true")){
            dynamicInputLayout.setHint(tag+" (Optional)");
            if (serviceCategory.equalsIgnoreCase("Prepaid")){
                dynamicInputLayout.setEnabled(false);
            }
        }
        else {
            dynamicInputLayout.setHint(tag);
        }
        dynamicInputLayout.setHintTextAppearance(
                R.style.Widget_AppCompat_ActionBar);
        dynamicInputLayout.addView(dynamicField, et_margin_layout);
        dynamicField.addTextChangedListener(new ErrorClearingTextWatcher(dynamicField, dynamicInputLayout));
        addTextInputLayoutToLinearLayout(dynamicInputLayout,incrementor);
    }

    /**
     * A null, empty or blank regex passes. Otherwise String.matches needs the whole text to match,
     * so "[0-9]{10}" accepts "9876543210" and rejects "98765432101".
     */
    private boolean isRegexMatched(String regex,String string){
        if (regex!=null&&!regex.equalsIgnoreCase("")&&regex.trim().length()!=0)
            return string.matches(regex);
        else return true;

    }


    //////////////////////////////////////MOREINPUTS///////////////////////////////

    private void initializeUI(ArrayList<BillAvenueObject> optionalObjects,ArrayList<BillAvenueObject> mandatoryObjects) {

        // Only mandatory entries get fixed fields, using the same id scheme and length defaults as
        // the flat layout. The optional ones go into the spinner below.
        for (int i = 0; i < mandatoryObjects.size(); i++) {

            int minlength = 0, maxLength = 25;
            try{
                minlength = Integer.parseInt(mandatoryObjects.get(i).getMinLength());
            }catch (Exception e){}
            try{
                maxLength =  Integer.parseInt(mandatoryObjects.get(i).getMaxLength());
                if (maxLength == 0)maxLength = 25;
            }catch (Exception e){}

            createDynamicTextILAndAddToLL("Enter " +mandatoryObjects.get(i).getParamName(), i, i + 100
                    ,mandatoryObjects.get(i).getDataType(),minlength,maxLength,mandatoryObjects.get(i).getRegEx()
                    ,mandatoryObjects.get(i).getIsOptional());


        }


        // The placeholder sits at position 0, so the first real optional parameter is at position
        // 1.
        final ArrayList<String> parametrNames = new ArrayList<>();
        parametrNames.add("Select Payment details");

        for (BillAvenueObject thisObj : optionalObjects){

            parametrNames.add(thisObj.getParamName());

        }


        final ArrayAdapter<String> parametrsAdapter = new ArrayAdapter<>(BillAvenueScreenTwo.this,
                android.R.layout.simple_spinner_item, parametrNames);
        parametrsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        paymentSpinner.setAdapter(parametrsAdapter);

        paymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView)paymentSpinner.getSelectedView()).setTextColor(Color.BLACK);

                final String selectedItem = adapterView.getItemAtPosition(i).toString();

                // The input hint follows the choice: the placeholder text itself, or "Enter " plus
                // the parameter name.
                if (selectedItem.equalsIgnoreCase("Select Payment details")){
                    selectedInputLayout.setHint(selectedItem);
                }else {
                    selectedInputLayout.setHint("Enter "+selectedItem);

                }


                processBasedOnTheSelectedSpinnerValue(selectedItem);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }




    /**
     * Finds the optional entry whose name matches, ignoring case. With duplicate names the last
     * match wins, and the placeholder matches nothing, so the earlier selectedObject stays.
     */
    private void processBasedOnTheSelectedSpinnerValue(String selectedItem){
        for (BillAvenueObject obj : optionalObjects){
            if (obj.getParamName().equalsIgnoreCase(selectedItem)){
                selectedObject = obj;
            }
        }

        int minlength = 0, maxLength = 25;
        try{
            minlength = Integer.parseInt(selectedObject.getMinLength());
        }catch (Exception e){}
        try{
            maxLength =  Integer.parseInt(selectedObject.getMaxLength());
            if (maxLength == 0)maxLength = 25;
        }catch (Exception e){}

        // The selected input's length limit is replaced on every spinner change. Text already
        // typed is not re-filtered until it is edited.
        if (maxLength>0){
            final InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxLength);
            selectedInputField.setFilters(FilterArray);
        }
    }


    private void hideBrowsePlansBtnAndAdjustViews() {
        // The amount layout gets wrap-content width with weight 5, so it takes the room left by
        // the hidden button and divider.
        browsePlansButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 5.0f);
        amountLayout.setLayoutParams(params);
    }


    public void makeAmountNoneditable(String selectedServiceProvider){
        // Three fixed provider names lock the amount box and show the same note with the provider
        // name inserted. Any other name unlocks the box and hides the note.
        switch (selectedServiceProvider) {
            case "MTNL Mumbai":
                amountField.setEnabled(false);
                noteContainer.setVisibility(View.VISIBLE);
                noteLine.setText(getAppropriateLangText("notelineforbsnl",selectedServiceProvider));
                break;

            case "BSNL":
                amountField.setEnabled(false);
                noteContainer.setVisibility(View.VISIBLE);
                noteLine.setText(getAppropriateLangText("notelineforbsnl",selectedServiceProvider));
                break;

            case "MTNL Delhi":
                amountField.setEnabled(false);
                noteContainer.setVisibility(View.VISIBLE);
                noteLine.setText(getAppropriateLangText("notelineforbsnl",selectedServiceProvider));
                break;

            default:
                amountField.setEnabled(true);
                noteContainer.setVisibility(View.GONE);
                noteLine.setText("");
        }
    }



    @Override
    public void intializeEditableFields() {
        // Button text comes from getAppropriateLangText, so it follows the app's language setting.
        browsePlansButton.setText(getAppropriateLangText("browsePlans"));
        browsePlansButton.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void onPause() {
        // view_paused runs before super.onPause, and sa is dismissed afterwards when it is
        // non-null; onStop below follows the same order.
        view_paused();
        super.onPause();
        if (sa != null) sa.dismiss();
    }


    /**----------------- LifeCycle Methods ----------------**/
    @Override
    protected void onResume() {
        super.onResume();
        view_resumed(this);
    }

    @Override
    protected void onStop() {
        view_stopped(this);
        super.onStop();
        if (sa != null) sa.dismiss();
    }



    //////////////////////////////////////////////Browsing Plans///////////////////////////////////////////////////////////////////
    public void getCircleList(){

            // The code 11 comes back as callbackVal in onFinishText, which uses it to recognise
            // this picker.
            circleDialog = new SearchableListDialog(11);
            circleDialog.show(getSupportFragmentManager(), "fragment");

    }

    @Override
    public void onFinishText(String text, int callbackVal, int position) {
        // Only callbacks tagged 11 are handled; any other code is ignored.
        if (callbackVal == 11) {

            final ArrayList<HashMap<String, String>> strList = getStaticDataBaseContent().getBillavenues_CircleList();

            // Each map entry whose value equals the chosen text passes its key to gv.setCircle.
            // With several matches the last key wins, and with none the earlier circle stays.
            for (final HashMap<String, String> str : strList) {
                for (final Map.Entry<String, String> entry : str.entrySet()) {
                    if (text.equals(entry.getValue())) {
                        gv.setCircle(entry.getKey());
                    }

                }
            }
            // The plan request goes out only after the circle is set, because getBrowsePlans sends
            // gv.getCircle.
            getBrowsePlans();
        }
    }

    public void getBrowsePlans() {
        Document hotel = getFullyFormedDoc();

        TA.setAttribute("type", "BA_browsing_Plans");

        Element Machine_Id = hotel.createElement("Machine_Id");
        Machine_Id.appendChild(hotel.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id); //MACHINE_ID
        Element Mobile_num = hotel.createElement("Mobile_num");
        Mobile_num.appendChild(hotel.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num); //Mobile_num
        Element Session_Id = hotel.createElement("Session_Id");
        Session_Id.appendChild(hotel.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id); //Session_Id
        Element Date = hotel.createElement("Date");
        Date.appendChild(hotel.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date); //Date
        Element SPKey = hotel.createElement("spkey");
        // The spkey and circle elements come from gv getters, not from serviceProvider.
        SPKey.appendChild(hotel.createTextNode(gv.getSpKey()));
        TA.appendChild(SPKey); //spkey
        Element circle = hotel.createElement("circle");
        circle.appendChild(hotel.createTextNode(gv.getCircle()));
        TA.appendChild(circle); //circle

        String normalRequest = formNormalRequest(hotel);
        String switchRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(switchRequest,normalRequest
                , this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    final JSONObject rechargeAPIResopnse = new JSONObject(response);
                    final String respMsg = rechargeAPIResopnse.getString("Message");

                    // Any non-zero processType shows the server message and stops, so the loaded
                    // flag stays unchanged.
                    if (processType != 0) {
                        pop.showErrorDialog(BillAvenueScreenTwo.this,getAppropriateLangText("oops"),respMsg);
                        return;
                    }
                    // The loaded flag is set as soon as the server answers with processType 0, before the
                    // plan list is read.
                    gv.setBrowsePlansLoaded(true);
                    JSONArray jsonArray = (JSONArray) rechargeAPIResopnse.get("Browsing_plans");
                    HashMap<String,List<HashMap<String,String>>> browseResult = new HashMap<>();
                    try {
                        // The LinkedHashSet collects each plan name once, in first-seen order, to
                        // drive the grouping loop. The HashMap it fills does not keep that order.
                        Set<String> names = new LinkedHashSet<>();
                        for (int i = 0;i < jsonArray.length(); i++){
                            JSONObject json_data = (JSONObject) jsonArray.get(i);
                            names.add((String) json_data.get("planName"));
                        }

                        for (String name : names){
                            List<HashMap<String,String>> plans = new ArrayList<>();
                            // Every plan is scanned once per distinct name. Names Topup, Data,
                            // Topup give two groups: Topup with two plans and Data with one.
                            for (int id=0;id<jsonArray.length();id++) {
                                JSONObject jObject = (JSONObject) jsonArray.get(id);

                                // getString turns numeric JSON values into text. A plan missing
                                // any of these keys throws and the whole list falls to the
                                // no-plans dialog.
                                String amount1 = "" + jObject.getString("amount");
                                String description = jObject.getString("description");
                                String locationName = jObject.getString("locationName");
                                String planName = jObject.getString("planName");
                                String serviceProviderName = jObject.getString("serviceProviderName");
                                String talkTime = jObject.getString("talktime") + "";
                                String validity = jObject.getString("validity");

                                HashMap<String, String> hashMap = new HashMap<String, String>();
                                hashMap.put("Amount", amount1);
                                hashMap.put("Description", description);
                                hashMap.put("locationName", locationName);
                                hashMap.put("planName", planName);
                                hashMap.put("ServiceProviderName", serviceProviderName);
                                hashMap.put("Talktime", talkTime);
                                hashMap.put("Validity", validity);

                                if (name.equalsIgnoreCase(planName))plans.add(hashMap);

                            }
                            browseResult.put(name, plans);
                        }

                        Intent intent = new Intent(BillAvenueScreenTwo.this, BAvenueBrowsePlans.class);
                        Bundle b = new Bundle();
                        b.putSerializable("HashMap", browseResult);
                        intent.putExtras(b);
                        // Request code 230 is the one onActivityResult checks before reading the
                        // chosen amount and plan.
                        startActivityForResult(intent, 230);
                    } catch (Exception e) {
                        // a plan list that cannot be read counts as no plans
                        pop.showErrorDialog(BillAvenueScreenTwo.this,pop.getLangText("oops",BillAvenueScreenTwo.this),pop.getLangText("noPlansAvail",BillAvenueScreenTwo.this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    pop.showErrorDialog(BillAvenueScreenTwo.this,getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // Only a RESULT_OK return from the plan screen changes anything. A missing extra or null
        // bundle throws and is caught, so the form stays as it was.
        if (requestCode == 230)
            if (responseCode == RESULT_OK) {
                try {
                    Bundle b = intent.getExtras();
                    String Amount = b.getString("param_result1");
                    String plan = b.getString("param_result2");

                    amountField.setText(Amount);
                    // For the three provider names used in makeAmountNoneditable, the plan text
                    // also goes into dynamicField, the field built last.
                    if (serviceName.equalsIgnoreCase("BSNL") || serviceName.equalsIgnoreCase("MTNL Delhi") || serviceName.equalsIgnoreCase("MTNL Mumbai")){
                        dynamicField.setText(plan);
                    }
                    // A plan of ten or more characters keeps its first eight. A nine-character
                    // plan is kept whole, and so is "Unlimited99" cut to "Unlimite".
                    if (plan.length() > 9){
                        String subText = plan.substring(0,8);
                        gv.setSelectedPlan(subText);
                    }else gv.setSelectedPlan(plan);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the bbps_icon menu to the action bar; returning true makes the menu show.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }


}
