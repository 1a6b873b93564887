/*
 * Collects the parameters for a water bill payment, then either fetches the bill first or pays a
 * typed amount directly, sending the resulting XML request to the wallet server. findViews reads
 * either provider details or a repeat-transaction record from the intent. activityLoaded uses
 * whichever is present to build one input per biller parameter, or to prefill a fixed amount, and
 * to wire the proceed button. The button validates every field and joins names and values into two
 * JSON array strings. It then passes them to createBA_BillFetchRequest, which opens
 * BillAvenueWaterScreenThree on success, or through a balance and TPIN check to
 * createBA_QuickPayRequest, which builds a Base64 receipt for the email call. Field views are
 * looked up again by numeric id, so the id scheme used when building the inputs must match the one
 * the button uses.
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

/**
 * Screen state lives in fields shared by the click handler, both request builders and the
 * redirect. accountNumber in particular is filled only when the button collects the first field,
 * and both request builders read it.
 */
public class BillAvenueWaterScreenTwo extends AgentBaseActivity {

    /**
     * Whichever of these two intent extras is non-null drives the screen. If both are set,
     * serviceProviderDetails wins because activityLoaded checks it first; if neither is set, the
     * activity finishes.
     */
    ServiceProviderDetails serviceProviderDetails = null;
    RechargeTransactions rechargeTransactions = null;
    /**
     * One entry per biller parameter, parsed from the provider's BBPS JSON. Index j ties entry j
     * to the input layout with id j and the edit text with id 100 + j.
     */
    ArrayList<BillAvenueObject> billObjects = new ArrayList<>();
    /**
     * True sends the collected parameters to a bill fetch and hides the amount section; false
     * shows the amount and goes straight to payment.
     */
    Boolean billFetchEnabled=false;
    /**
     * serviceKey and billerName are only set on the repeat path and are read by
     * redirectToBillInfoScreen when autoPostPaid is true.
     */
    String serviceKey="",billerName ="",accountNumber="";
    /**
     * Set to true only on the repeat path without bill fetch. It makes the button skip the dynamic
     * fields and pay with the stored parameter strings.
     */
    Boolean amountFixed=false;
    /**
     * Biller name and key, copied from whichever source drives the screen and later written into
     * the receipt email text.
     */
    String billerCode="",billerId="";

    private LinearLayout dynamicLayout,amountLayout,additionalLayout;
    private TextView payChanTitle,payChanValue,payModeTitle,payModeValue;
    private LinearLayout rechPageButtons;
    private CustomAppCompatButton headerTextView,browsePlansButton;
    private View verticalLine;
    CustomTextInputLayout amountInputLayout;
    CustomEditTextPaste amountEditText;

    @Override
    public int getView() {
        return R.layout.ba_postpaidscreen2;
    }

    /**
     * Relies on findViews having already filled the view fields and the two intent extras, since
     * every branch below reads them.
     */
    @Override
    public void activityLoaded() {
        amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEditText.setFilters(new InputFilter[] { new DecimalDigitsKeyListener(5,2) });
        amountEditText.addTextChangedListener(
                new ErrorClearingTextWatcher(amountEditText, amountInputLayout));
        // Provider path: the biller's parameter definitions come from the BBPS JSON, and one input
        // field is built per parameter.
        if(serviceProviderDetails!=null)
        {
            String bbpsData = serviceProviderDetails.getBBPSData();
            billFetchEnabled=serviceProviderDetails.getBillFetchEnabled();
            billerCode = serviceProviderDetails.getText();
            billerId=serviceProviderDetails.getValue();
            // With bill fetch, the amount and additional sections are hidden because the amount
            // comes from the fetched bill. Without it, the user types the amount and the button
            // pays directly.
            if(billFetchEnabled)
            {
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                headerTextView.setText(getAppropriateLangText("fetchBill"));
            }
            else
            {
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                hideBrowsePlansBtnAndAdjustViews();
                headerTextView.setText(getAppropriateLangText("quickPay"));
            }
            try {

                // bbpsData must be a JSON array of parameter objects. Any parse failure shows a
                // message and leaves billObjects empty, so the button sends nothing.
                JSONArray jsonArray = new JSONArray(bbpsData);
                Type listType = new TypeToken<ArrayList<BillAvenueObject>>(){}.getType();
                billObjects = new Gson().fromJson(jsonArray.toString(), listType);
                // Each parameter gets a hint of "Enter " plus its name, a NUMERIC or text
                // keyboard, a length cap and an optional marker.
                for(int j=0;j<billObjects.size();j++)
                {
                    // MinLength defaults to 0 and MaxLength to 25. An unparsable MaxLength, or one
                    // of 0, keeps 25. For example, MinLength "10" with MaxLength "0" gives a 10 to
                    // 25 character range; an unparsable MinLength leaves 0.
                    int minLen=0, maxLen=25;
                    try
                    {
                        minLen=Integer.parseInt(billObjects.get(j).getMinLength());
                    }catch (Exception e)
                    {
                    }
                    try
                    {
                        int len=Integer.parseInt(billObjects.get(j).getMaxLength());
                        if(len!=0)
                        {
                            maxLen=len;
                        }
                    }catch (Exception e)
                    {
                    }
                    // Layout id is the index, edit text id is the index plus 100
                    createDynamicTextILAndAddToLL("Enter "+billObjects.get(j).getParamName(), j,100 + j,billObjects.get(j).getDataType(),minLen,maxLen,billObjects.get(j).getRegEx(),billObjects.get(j).getIsOptional());
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // Replaces any partly parsed list so the button loop sees no parameters at all.
                billObjects = new ArrayList<>();
                showToast("Something went wrong..Please try later");
            }
        }
        else if (rechargeTransactions!= null)
        {
            // Repeat path: bill fetch state, service key and biller name come from plain intent
            // extras, and the biller key and name are mirrored into billerId and billerCode for
            // the receipt.
            billFetchEnabled=getIntent().getBooleanExtra("isBillFetchEnabled",false);
            serviceKey = getIntent().getStringExtra("serviceKey");
            billerName  = getIntent().getStringExtra("serviceValue");
            billerCode=billerName;
            billerId=serviceKey;
            if (billFetchEnabled){
                additionalLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                headerTextView.setText("Fetching Bill...");
                // The fetch fires at once with the stored parameter strings. autoPostPaid true
                // makes the redirect use serviceKey and billerName instead of
                // serviceProviderDetails.
                createBA_BillFetchRequest(rechargeTransactions.getIPOptional1(),rechargeTransactions.getIPOptional2(),"true",rechargeTransactions.getServiceProvider(),true);
            }else{
                additionalLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                hideBrowsePlansBtnAndAdjustViews();
                // Prefills the stored amount through the inherited formatter. amountFixed then
                // routes the button straight to amount validation and payment.
                amountEditText.setText(formater.format(rechargeTransactions.getAmount()));
                amountFixed=true;
            }
        }
        else
        {
            // Neither extra was supplied, so there is nothing to show; the screen closes and a
            // message is shown.
            finish();
            showToast("Something went wrong..Please try later");
        }

        // Proceed button: hides the keyboard, then either validates the dynamic fields and sends
        // their values, or, when amountFixed is true, checks only the amount.
        headerTextView.setOnClickListener(v ->
        {
            pop.hideKeyboard(this,v);
            boolean allFine = false;
            if(!amountFixed)
            {
                // Checks fields in order and stops at the first invalid one, which receives the
                // error and focus. allFine is set only while handling the last index, so any
                // break, or an empty billObjects, leaves it false and nothing is sent.
                for(int j=0;j<billObjects.size();j++)
                {
                    //Setting error for all fields if invalid
                    CustomTextInputLayout ti = findViewById(j);
                    CustomEditTextPaste et = findViewById(j + 100);
                    // Uses the same length defaults as when the fields were built, so the check
                    // matches the typing cap set by LengthFilter.
                    int minLen=0, maxLen=25;
                    try
                    {
                        minLen=(Integer.parseInt(billObjects.get(j).getMinLength()));
                    }catch (Exception e)
                    {
                    }
                    try
                    {
                        int len=Integer.parseInt(billObjects.get(j).getMaxLength());
                        if(len!=0)
                        {
                            maxLen=len;
                        }
                    }catch (Exception e)
                    {
                    }
                    // An optional field may be left empty. Once filled, it must meet the same
                    // length and regex rules as a required field.
                    if("true".equalsIgnoreCase(billObjects.get(j).getIsOptional()))
                    {
                        if(et.getText().toString()!=null && et.getText().toString().length()>0)
                        {
                            if(et.getText().toString().length()<minLen || et.getText().toString().length()>maxLen)
                            {
                                ti.setError("Please enter valid "+billObjects.get(j).getParamName()+" value");
                                et.requestFocus();
                                break;
                            } else if(!isRegexMatched(billObjects.get(j).getRegEx(),et.getText().toString())){
                                ti.setError("Please enter valid "+billObjects.get(j).getParamName()+" value");
                                et.requestFocus();
                                break;
                            }
                            else
                            {
                                ti.setErrorEnabled(false);
                            }
                        }
                        else
                        {
                            ti.setErrorEnabled(false);
                        }
                    }
                    else
                    {
                        // A required field fails when it is empty, outside minLen to maxLen, or
                        // does not fully match its regex, in that order of checks.
                        if (et.getText().toString().isEmpty())
                        {
                            ti.setError("Please enter "+billObjects.get(j).getParamName()+" value");
                            et.requestFocus();
                            break;
                        } else if(et.getText().toString().length()<minLen || et.getText().toString().length()>maxLen){
                            ti.setError("Please enter valid "+billObjects.get(j).getParamName()+" value");
                            et.requestFocus();
                            break;
                        } else if(!isRegexMatched(billObjects.get(j).getRegEx(),et.getText().toString())){
                            ti.setError("Please enter valid "+billObjects.get(j).getParamName()+" value");
                            et.requestFocus();
                            break;
                        }
                        else
                        {
                            ti.setErrorEnabled(false);
                        }
                    }
                    // Only after the last field passes is the amount checked, and only when not
                    // fetching. With bill fetch, the fields alone decide.
                    if (j == billObjects.size()-1){
                        if (billFetchEnabled){
                            allFine = true;
                        }else{
                            if (!validateAmount()){
                                break;
                            }else{
                                allFine = true;
                            }
                        }
                    }
                }
                if(allFine)
                {
                    // Builds two JSON array strings in field order. For example, names A and B
                    // with values 12 and x give ["A","B"] and ["12","x"]. Names are wrapped in
                    // literal quotes, while values go through JSONObject.quote, which escapes
                    // quotes and backslashes.
                    StringBuilder param_names = new StringBuilder();
                    StringBuilder param_values = new StringBuilder();
                    for (int j=0;j<billObjects.size();j++)
                    {
                        CustomTextInputLayout ti = findViewById(j);
                        CustomEditTextPaste et = findViewById(j + 100);
                        if (j==0){
                            // The first field's value doubles as the account number that both
                            // request builders put in Account_num.
                            accountNumber = et.getText().toString();
                            param_names.append("\"" +billObjects.get(j).getParamName()+ "\"");
                            param_values.append(JSONObject.quote(et.getText().toString()));
                        }else{
                            param_names.append(",");
                            param_names.append("\"" +billObjects.get(j).getParamName()+ "\"");
                            param_values.append(",");
                            param_values.append(JSONObject.quote(et.getText().toString()));
                        }
                    }
                    // Adds the enclosing brackets after the comma-separated items are joined, so
                    // an empty list would give [].
                    param_names = new StringBuilder("[" + param_names + "]");
                    param_values = new StringBuilder("[" + param_values + "]");
                    // Holds an empty amountTags element, Base64-encoded with Android's DEFAULT
                    // flags (line-wrapped, trailing newline). It goes out as Optional5 of a direct
                    // payment and stays empty if encoding throws.
                    String encodedJsonBase64="";
                    try
                    {
                        //For Base64
                        encodedJsonBase64 = Base64.encodeToString("<amountTags></amountTags>".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                    }
                    catch (Exception e)
                    {
                    }
                    // Both branches send the provider's value as SpKey and "true" as Optional3.
                    // autoPostPaid false makes a successful fetch read the biller details from
                    // serviceProviderDetails.
                    if (billFetchEnabled){
                        createBA_BillFetchRequest(param_names.toString(),param_values.toString(),"true",serviceProviderDetails.getValue(),false);
                    }else{
                        checkBalanceTPINAndMakePayment(param_names.toString(),param_values.toString(),"true",serviceProviderDetails.getValue(),false,encodedJsonBase64,false);
                    }
                }
            }
            else
            {
                // Fixed-amount repeat payment reuses the stored parameter names, values and
                // Optional5 content, so only the amount is checked here.
                if (validateAmount()){
                    checkBalanceTPINAndMakePayment(rechargeTransactions.getIPOptional1(),rechargeTransactions.getIPOptional2(),"true",rechargeTransactions.getServiceProvider(),false,rechargeTransactions.getIPOptional5(),false);
                }
            }
        });
    }

    /**
     * Checks the amount against the wallet balance, then asks for either a TPIN or a plain
     * confirmation before createBA_QuickPayRequest is called. The last parameter shadows the
     * amountFixed field.
     */
    private void checkBalanceTPINAndMakePayment(String optional1, String optional2, String _true, String serviceProvider, Boolean isBillFetch, String s, Boolean amountFixed) {
        Double myWalletbalance = gv.getWalletBalance();
        String amountWithoutCommas = pop.getAmountWithoutCommas(amountEditText);

        // Callers reach this only after validateAmount succeeds, so the comma-free amount text
        // parses here.
        Double userEnteredAmt = Double.parseDouble(amountWithoutCommas);
        if (userEnteredAmt <= myWalletbalance){

            //Check transaction limit
            Double transactionLimit;
            try
            {
                // An unparsable limit becomes 0.0, so any positive amount exceeds it and triggers
                // the TPIN prompt when TPIN is active and required.
                transactionLimit = Double.parseDouble(gv.getTpinTransactionLimit());
            }
            catch (NumberFormatException ex)
            {
                transactionLimit=0.0;
            }

            // A TPIN is needed only when all three hold: status "1", required "true", and the
            // amount is above the limit. For example, with a limit of 500, an amount of 500 gets
            // the plain confirmation and 500.01 gets the TPIN dialog.
            if(gv.getTpinStatus().equalsIgnoreCase("1")&&gv.getTpinRequired().equalsIgnoreCase("true")&&
                    userEnteredAmt>transactionLimit)
            {
                // The dialog works with inherited TPIN button and field members, so their
                // listeners are attached here before show is called.
                androidx.appcompat.app.AlertDialog tpinDialog = getTPINFromUser(this,"Payable Amount: ₹"+amountWithoutCommas);
                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Accepts exactly four characters. Anything else keeps the dialog open
                        // with an error on the TPIN field.
                        if (pop.getEditTextValue(et_tpin_utility_confirmTpin).length() != 4) {
                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                            et_tpin_utility_confirmTpin.requestFocus();
                        } else {
                            tpinDialog.dismiss();
                            String tpinEntered = pop.getEditTextValue(et_tpin_utility_confirmTpin);
                            createBA_QuickPayRequest(optional1,optional2,_true,serviceProvider,isBillFetch,s,tpinEntered );
                        }
                    }

                });

                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tpinDialog.dismiss();
                    }
                });

                tpinDialog.show();
            }else{
                // Without a TPIN requirement, a yes/no dialog confirms the amount and the payment
                // is sent with an empty TPIN.
                new SweetAlertDialog(this,SweetAlertDialog.WARNING_TYPE )
                        .setTitleText(getAppropriateLangText("areYouSure"))
                        .setContentText("Payable Amount: ₹"+amountWithoutCommas)
                        .setCancelText(getAppropriateLangText("noCancel"))
                        .setConfirmText(getAppropriateLangText("yesDoIt"))
                        .showCancelButton(true)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                createBA_QuickPayRequest(optional1,optional2,_true,serviceProvider,isBillFetch,s,"");
                            }

                        })
                        .show();
            }
        }else{
            // Shortfall rounded up to whole rupees. For example, an amount of 250.50 against a
            // balance of 200 gives 50.5, so 51 is passed to the top-up dialog.
            int diff = (int) Math.ceil(userEnteredAmt-myWalletbalance);
            pop.showInsufficientBalanceDialog(BillAvenueWaterScreenTwo.this,getAppropriateLangText("oops")+"\n"+getAppropriateLangText("insufficientBalance"),gv.getTopUpOption(),diff);
        }
    }

    /**
     * Builds and sends the BA_BBPS_Billfetch request. Children are appended to the inherited TA
     * element of the document from getFullyFormedDoc, then serialized and sent through
     * VolleyCallBackRequest.
     */
    private void createBA_BillFetchRequest(String param_names, String param_values, String billFetchEnabled, String spKey, Boolean autoPostPaid) {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode( gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode( gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode( gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode( gv.getDate()));
        TA.appendChild(Date);

        Element Order_Id = doc.createElement("Order_Id");
        Order_Id.appendChild(doc.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(Order_Id);

        // TPIN and Amount go out empty in a fetch; the payment builder fills both.
        Element TPIN = doc.createElement("TPIN");
        TPIN.appendChild(doc.createTextNode( ""));
        TA.appendChild(TPIN);

        Element RequestType = doc.createElement("RequestType");
        RequestType.appendChild(doc.createTextNode( "BA_BBPS_Billfetch"));
        TA.appendChild(RequestType);

        Element Paytype = doc.createElement("Paytype");
        Paytype.appendChild(doc.createTextNode( "Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = doc.createElement("RewardPoints");
        RewardPoints.appendChild(doc.createTextNode( ""));
        TA.appendChild(RewardPoints);

        Element Narration = doc.createElement("Narration");
        Narration.appendChild(doc.createTextNode( ""));
        TA.appendChild(Narration);

        Element Account_num = doc.createElement("Account_num");
        // accountNumber is assigned only by the button handler, so on the immediate repeat fetch
        // it still holds its initial value.
        Account_num.appendChild(doc.createTextNode( accountNumber));
        TA.appendChild(Account_num);

        Element SpKey = doc.createElement("SpKey");
        SpKey.appendChild(doc.createTextNode( spKey));
        TA.appendChild(SpKey);

        Element Amount = doc.createElement("Amount");
        Amount.appendChild(doc.createTextNode( ""));
        TA.appendChild(Amount);

        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode( gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = doc.createElement("Optional1");
        // Optional1 and Optional2 carry the JSON array strings of parameter names and values;
        // Optional3 carries the bill-fetch flag string.
        Optional1.appendChild(doc.createTextNode( param_names));
        TA.appendChild(Optional1);

        Element Optional2 = doc.createElement("Optional2");
        Optional2.appendChild(doc.createTextNode( param_values));
        TA.appendChild(Optional2);

        Element Optional3 = doc.createElement("Optional3");
        Optional3.appendChild(doc.createTextNode( billFetchEnabled));
        TA.appendChild(Optional3);

        Element Optional4 = doc.createElement("Optional4");
        Optional4.appendChild(doc.createTextNode( ""));
        TA.appendChild(Optional4);

        Element Optional5 = doc.createElement("Optional5");
        Optional5.appendChild(doc.createTextNode(""));
        TA.appendChild(Optional5);

        Element Optional6 = doc.createElement("Optional6");
        Optional6.appendChild(doc.createTextNode(  ""));
        TA.appendChild(Optional6);

        Element Optional7 = doc.createElement("Optional7");
        Optional7.appendChild(doc.createTextNode( ""));
        TA.appendChild(Optional7);

        Element IsBillFetch = doc.createElement("IsBillFetch");
        IsBillFetch.appendChild(doc.createTextNode( ""));
        TA.appendChild(IsBillFetch);

        // The final request string is derived from the normal one, and both are handed to
        // VolleyCallBackRequest.
        String xmlRequest = formNormalRequest(doc);
        String xmlFinal = formFinalRequest(xmlRequest);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(xmlFinal, xmlRequest, this);

        // On success, the names and values sent here are forwarded to the bill info screen along
        // with the raw response.
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try
                {
                    JSONObject obj = new JSONObject(response);
                    String msg = obj.getString("Message");
                    // A processType of 0 counts as success and moves on to the bill info screen;
                    // any other value shows the server Message. A response without Message throws
                    // and shows the generic error.
                    if (processType==0)
                    {
                        //next bill Info screen
                        redirectToBillInfoScreen(response,param_names,param_values, autoPostPaid);
                    }
                    else
                    {
                        pop.showErrorDialog(BillAvenueWaterScreenTwo.this, getAppropriateLangText("oops"), msg);
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    pop.showErrorDialog(BillAvenueWaterScreenTwo.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Every layout gets full width and wrap-content height. The id set here is the one the button
     * handler later looks up with findViewById(j).
     */
    public void addTextInputLayoutToLinearLayout(CustomTextInputLayout ti, int id) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        ti.setLayoutParams(layoutParams);
        ti.setId(id);
        dynamicLayout.addView(ti);
    }

    /**
     * Builds one text input layout with its edit text for a biller parameter. The edit text gets
     * uniqueOffset as its id and the layout gets id, matching the index and index + 100 lookups in
     * the button handler.
     */
    private void createDynamicTextILAndAddToLL(String hintText, int id, int uniqueOffset, String dataType,
                                              int minLen,int maxLen, String regEx, String isOptional) {
        EditText editText = new CustomEditTextPaste(this);
        CustomTextInputLayout ti = new CustomTextInputLayout(this);

        // Set layout parameters
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        editText.setLayoutParams(layoutParams);
        editText.setTextSize(16);
        editText.setId(uniqueOffset);
        // dataType must not be null here. Only NUMERIC (any case) gets a number keyboard; every
        // other type gets plain text.
        if (dataType.equalsIgnoreCase("NUMERIC")){
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else{
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // The length filter stops typing beyond maxLen. A maxLen of 0 or less leaves the field
        // uncapped.
        if (maxLen > 0) {
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLen) });
        }
        editText.setTextColor(getResources().getColor(R.color.black));
        // Only the string "true" (any case) marks a field optional in its hint, the same test the
        // button uses to relax the empty check.
        if (isOptional != null && isOptional.equalsIgnoreCase("true")){
            ti.setHint(hintText + " (Optional)");
        }else{
            ti.setHint(hintText);
        }
        ti.setHintTextAppearance(R.style.Widget_AppCompat_ActionBar);

        // Add EditText to TextInputLayout
        ti.addView(editText, layoutParams);

        // The same watcher class is attached to the fixed amount field in activityLoaded.
        editText.addTextChangedListener(
                new ErrorClearingTextWatcher(editText, ti));
        addTextInputLayoutToLinearLayout(ti,id);
    }

    /**
     * Builds and sends the BA_NoNBBPS_Payment request in the same element order as the fetch. It
     * adds the TPIN, the comma-free amount from amountEditText, and AmtTags as Optional5.
     */
    private void createBA_QuickPayRequest(String param_names, String param_values, String billFetchEnabled, String spKey,Boolean isBillFetch,String AmtTags,String tpin) {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = doc.createElement("Machine_Id");
        Machine_Id.appendChild(doc.createTextNode( gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = doc.createElement("Mobile_num");
        Mobile_num.appendChild(doc.createTextNode( gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode( gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode( gv.getDate()));
        TA.appendChild(Date);

        Element Order_Id = doc.createElement("Order_Id");
        Order_Id.appendChild(doc.createTextNode(pop.generateOrderId(BillAvenueWaterScreenTwo.this)));
        TA.appendChild(Order_Id);

        Element TPIN = doc.createElement("TPIN");
        // An empty string when the plain confirmation dialog was used instead of the TPIN dialog.
        TPIN.appendChild(doc.createTextNode( tpin));
        TA.appendChild(TPIN);

        Element RequestType = doc.createElement("RequestType");
        RequestType.appendChild(doc.createTextNode( "BA_NoNBBPS_Payment"));
        TA.appendChild(RequestType);

        Element Paytype = doc.createElement("Paytype");
        Paytype.appendChild(doc.createTextNode( "Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = doc.createElement("RewardPoints");
        RewardPoints.appendChild(doc.createTextNode( ""));
        TA.appendChild(RewardPoints);

        Element Narration = doc.createElement("Narration");
        Narration.appendChild(doc.createTextNode( ""));
        TA.appendChild(Narration);

        Element Account_num = doc.createElement("Account_num");
        Account_num.appendChild(doc.createTextNode( accountNumber));
        TA.appendChild(Account_num);

        Element SpKey = doc.createElement("SpKey");
        SpKey.appendChild(doc.createTextNode( spKey));
        TA.appendChild(SpKey);

        Element Amount = doc.createElement("Amount");
        // Read again from the field at send time, so it matches the amount the balance check
        // parsed.
        Amount.appendChild(doc.createTextNode( pop.getAmountWithoutCommas(amountEditText)));
        TA.appendChild(Amount);

        Element Location = doc.createElement("Location");
        Location.appendChild(doc.createTextNode( gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = doc.createElement("Optional1");
        Optional1.appendChild(doc.createTextNode( param_names));
        TA.appendChild(Optional1);

        Element Optional2 = doc.createElement("Optional2");
        Optional2.appendChild(doc.createTextNode( param_values));
        TA.appendChild(Optional2);

        Element Optional3 = doc.createElement("Optional3");
        Optional3.appendChild(doc.createTextNode( billFetchEnabled));
        TA.appendChild(Optional3);

        Element Optional4 = doc.createElement("Optional4");
        Optional4.appendChild(doc.createTextNode( ""));
        TA.appendChild(Optional4);

        Element Optional5 = doc.createElement("Optional5");
        Optional5.appendChild(doc.createTextNode(AmtTags));
        TA.appendChild(Optional5);

        Element Optional6 = doc.createElement("Optional6");
        Optional6.appendChild(doc.createTextNode(  ""));
        TA.appendChild(Optional6);

        Element Optional7 = doc.createElement("Optional7");
        Optional7.appendChild(doc.createTextNode( ""));
        TA.appendChild(Optional7);

        Element IsBillFetch = doc.createElement("IsBillFetch");
        IsBillFetch.appendChild(doc.createTextNode( ""));
        TA.appendChild(IsBillFetch);

        String xmlRequest = formNormalRequest(doc);
        String xmlFinal = formFinalRequest(xmlRequest);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(xmlFinal,xmlRequest,this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try
                {
                    JSONObject obj = new JSONObject(response);
                    String Message = obj.getString("Message");
                    // A processType of 0 counts as success: the receipt email is sent first, then
                    // a success dialog whose target is BillAvenueWaterScreenOne. Any other value
                    // shows the server Message.
                    if(processType==0)
                    {
                        //send this response to email api
                        formEmailAPIRequestAndSendToSwitch(obj,Message);

                        pop.showSuccessDialog(
                                BillAvenueWaterScreenTwo.this, getAppropriateLangText("success"), Message,
                                BillAvenueWaterScreenOne.class, false);
                    }
                    else
                    {
                        pop.showErrorDialog(BillAvenueWaterScreenTwo.this,  getAppropriateLangText("oops"),Message);
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    pop.showErrorDialog(BillAvenueWaterScreenTwo.this,getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }

    /**
     * Pulls receipt fields from the payment response and sends them, Base64-encoded, through
     * callBalanceAndSendEmailToUser. Each key is read in its own try block, so a missing key,
     * which makes getString throw, leaves that value empty without affecting the others.
     */
    private void formEmailAPIRequestAndSendToSwitch(JSONObject jsonObj, String message) {
        String respAmount="",respBillDate="",respBillNumber="",respBillPeriod="",respCustomerName="",approvalRefNumber="",custConvFee="",respDueDate="",txnRefId="",OrderId="",txnRespType="",smssTemplate="",responseReason="";
        // The server Message passed in is used as the email argument of the send call.
        String userEmail = message;
        try
        {
            // Only a non-empty value replaces the empty default.
            if (jsonObj.getString("responseReason")!=null&&!jsonObj.getString("responseReason").isEmpty())
            {
                responseReason= jsonObj.getString("responseReason");
            }
        }catch (Exception e)
        {
        }
        try
        {
            if (jsonObj.getString("txnRefId")!=null&&!jsonObj.getString("txnRefId").isEmpty())
            {
                txnRefId= jsonObj.getString("txnRefId");
            }
        }catch (Exception e)
        {
        }
        try
        {
            if (jsonObj.getString("approvalRefNumber")!=null&&!jsonObj.getString("approvalRefNumber").isEmpty())
            {
                approvalRefNumber= jsonObj.getString("approvalRefNumber");
            }
        }catch (Exception e)
        {
        }
        try
        {
            if (jsonObj.getString("txnRespType")!=null&&!jsonObj.getString("txnRespType").isEmpty())
            {
                txnRespType= jsonObj.getString("txnRespType");
            }
        }catch (Exception e)
        {
        }
        try
        {
            if (jsonObj.getString("CustConvFee")!=null&&!jsonObj.getString("CustConvFee").isEmpty())
            {
                custConvFee= jsonObj.getString("CustConvFee");
            }
        }catch (Exception e)
        {
        }
        try
        {
            if (jsonObj.getString("RespAmount")!=null&&!jsonObj.getString("RespAmount").isEmpty())
            {
                respAmount= jsonObj.getString("RespAmount");
            }
        }catch (Exception e)
        {
        }
        try
        {
            if (jsonObj.getString("RespBillDate")!=null&&!jsonObj.getString("RespBillDate").isEmpty())
            {
                respBillDate= jsonObj.getString("RespBillDate");
            }
        }catch (Exception e)
        {
        }
        try
        {
            if (jsonObj.getString("RespBillNumber")!=null&&!jsonObj.getString("RespBillNumber").isEmpty())
            {
                respBillNumber= jsonObj.getString("RespBillNumber");
            }
        }catch (Exception e)
        {
        }
        try
        {
            if (jsonObj.getString("RespBillPeriod")!=null&&!jsonObj.getString("RespBillPeriod").isEmpty())
            {
                respBillPeriod= jsonObj.getString("RespBillPeriod");
            }
        }catch (Exception e)
        {
        }
        try
        {
            if (jsonObj.getString("RespCustomerName")!=null&&!jsonObj.getString("RespCustomerName").isEmpty())
            {
                respCustomerName= jsonObj.getString("RespCustomerName");
            }
        }catch (Exception e)
        {
        }
        try
        {
            if (jsonObj.getString("RespDueDate")!=null&&!jsonObj.getString("RespDueDate").isEmpty())
            {
                respDueDate= jsonObj.getString("RespDueDate");
            }
        }catch (Exception e)
        {
        }
        try
        {
            if (jsonObj.getString("SMSTemplate")!=null&&!jsonObj.getString("SMSTemplate").isEmpty())
            {
                smssTemplate= jsonObj.getString("SMSTemplate");
            }
        }catch (Exception e)
        {
        }
        try
        {
            if (jsonObj.getString("OrderId")!=null&&!jsonObj.getString("OrderId").isEmpty())
            {
                OrderId= jsonObj.getString("OrderId");
            }
        }
        catch (Exception ex)
        {
        }

        // Subject is the app name, the localized transaction-details text and the biller name,
        // separated as "name : text biller".
        String emailSubject = (getAppropriateLangText("app_name")+ " : " +getAppropriateLangText("transactionDetailsOf")+ " " + billerCode);

        //get time
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The transaction time is the device's local time when the response arrives, formatted as
        // yyyy-MM-dd HH:mm:ss.
        Date date = new Date();
        String currentDate = sdf.format(date);

        // Label and value pairs are joined with the |$| separator. For example, the text starts
        // "Service Category :Water Bill Payment|$|Transaction ID :" followed by txnRefId, and so
        // on through Transaction Status.
        String message_ = "Service Category :Water Bill Payment|$|Transaction ID :"+txnRefId+"" +
                "|$|Biller ID :"+billerId+"" +
                "|$|Biller Name :"+billerCode+"" +
                "|$|Customer Name:"+respCustomerName+"" +
                "|$|Customer Number :"+gv.getMobileNumber()+"" +
                "|$|Bill Date:"+respBillDate+"" +
                "|$|Bill Period:"+respBillPeriod+"" +
                "|$|Bill Number:"+respBillNumber+"" +
                "|$|Due Date:"+respDueDate+"" +
                "|$|Bill Amount:"+respAmount+"" +
                "|$|CCF + Tax(es):"+custConvFee+"" +
                "|$|Total Amount:"+respAmount+"" +
                "|$|Transaction Date and Time:"+currentDate+"" +
                "|$|Initiating Channel:Agent|$|Payment Mode:Wallet" +
                "|$|Approval Number:"+approvalRefNumber+"" +
                "|$|Transaction Status:"+responseReason;

        // DEFAULT flags wrap the Base64 output into lines and add a trailing newline.
        String toBeSentEmail = Base64.encodeToString(message_.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        callBalanceAndSendEmailToUser(OrderId, "Water Bill Payment",userEmail,toBeSentEmail,emailSubject);
    }

    /**
     * Opens the bill info screen with the raw fetch response and the two parameter strings. It
     * takes biller details from the repeat-path fields when autoPostPaid is true and from
     * serviceProviderDetails otherwise.
     */
    private void redirectToBillInfoScreen(String result, String param_names, String param_values, Boolean autoPostPaid) {
        //pass result , param_names , param_values
        Intent intent = new Intent(this, BillAvenueWaterScreenThree.class);
        intent.putExtra("responseData",result);
        intent.putExtra("optional1",param_names);
        intent.putExtra("optional2",param_values);
        if (autoPostPaid){
            intent.putExtra("spKeyValue",serviceKey);
            intent.putExtra("billerName",billerName);
            intent.putExtra("accountNum",accountNumber);
        }else{
            intent.putExtra("spKeyValue",serviceProviderDetails.getValue());
            intent.putExtra("billerName",serviceProviderDetails.getText());
            intent.putExtra("accountNum",accountNumber);
        }
        startActivity(intent);
    }

    /**
     * A null or blank regex accepts any value. Otherwise String.matches needs the whole value to
     * match; for example, [0-9]{10} rejects "12345" and accepts "0123456789".
     */
    private boolean isRegexMatched(String regEx, String name){
        if(regEx==null || regEx.equalsIgnoreCase("") || regEx.trim().length()==0){
            return true;
        }else{
            return name.matches(regEx);
        }
    }

    @Override
    public String pageTitle() {
        return  getAppropriateLangText("waterBill");
    }

    @Override
    public void findViews() {
        // Besides binding views, this reads the two intent extras that activityLoaded uses to
        // choose its path.
        dynamicLayout = findViewById(R.id.llDynamicLayout);

        additionalLayout = findViewById(R.id.additionalLayout);
        amountLayout = findViewById(R.id.llAmountLayout);
        payChanTitle = findViewById(R.id.textViewPayChanTitle);
        payChanValue = findViewById(R.id.textViewPayChanValue);
        payModeTitle = findViewById(R.id.textViewPayModeTitle);
        payModeValue = findViewById(R.id.textViewPayModeValue);
        rechPageButtons = findViewById(R.id.llrechPageButtons);
        headerTextView = findViewById(R.id.btnRechProceed);
        browsePlansButton = findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        amountInputLayout = findViewById(R.id.input_layout_rechAmount);
        amountEditText = findViewById(R.id.rechAmount);

        if(getIntent()!=null)
        {
            serviceProviderDetails=getIntent().getParcelableExtra("ServiceProviderDetails");
            rechargeTransactions = getIntent().getParcelableExtra("isFromRepeat");
        }
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    @Override
    public void intializeEditableFields() {

    }
    /**
     * Hides the browse plans button and its divider, then gives the amount layout a layout weight
     * of 5 so it fills the row they leave.
     */
    private void hideBrowsePlansBtnAndAdjustViews() {
        browsePlansButton.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);
        LinearLayout.LayoutParams d = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,5.0f);
        amountInputLayout.setLayoutParams(d);
    }
    @Override
    protected void onPause() {

        // Notifies the base class before the system onPause, then dismisses the inherited dialog
        // so it is not left attached while the screen is in the background.
        AgentBaseActivity.view_paused();
        super.onPause();
        // Dismiss when application goes to background
        Dialog sa = this.sa;
        if (sa != null) {
            sa.dismiss();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resume notification runs after the system onResume, the reverse of the order used in
        // onPause.
        view_resumed(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        view_stopped(this);
        // Dismiss when application goes to background
        Dialog sa = this.sa;
        // Dismissed again on stop, covering a dialog shown after onPause.
        if (sa != null) {
            sa.dismiss();
        }

    }

    /**
     * Accepts amounts from 1 to 10000 inclusive. For example, 0.5 and 10000.01 fail and 10000
     * passes. An unparsable amount fails with the enter-amount error, and every failure puts the
     * error and focus on the amount field.
     */
    public boolean validateAmount() {
        String amountMobile = pop.getAmountWithoutCommas(amountEditText);
        double amount;
        try {
            amount = Double.parseDouble(amountMobile);
        } catch (NumberFormatException ex) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        }
        if (pop.getAmountWithoutCommas(amountEditText).isEmpty()) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEditText.requestFocus();
            return false;
        } else if (amount < 1 || amount > 10000) {
            amountInputLayout.setError(getAppropriateLangText("minMaxAmount","1","9999"));
            amountEditText.requestFocus();
            return false;
        }
        amountInputLayout.setErrorEnabled(false);
        return true;
    }
}
