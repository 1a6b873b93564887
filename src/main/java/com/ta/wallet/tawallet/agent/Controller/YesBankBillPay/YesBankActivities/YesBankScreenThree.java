/*
 * Shows a fetched bill passed from earlier screens, lets the agent confirm or choose the amount,
 * and submits a wallet bill payment. activityLoaded runs parsePreviousIntentData, which reads the
 * intent extras and deserialises the bill response. It adds one key-value row per non-empty bill
 * field, then either fills a payment-type spinner or sets the amount through the biller's
 * exactness rule, and finally wires the proceed button. A click validates the amount, builds
 * optional2 from the chosen tag, and checkBalanceTPINAndMakePayment checks balance and TPIN state
 * before createBA_BillPaymentRequest sends the XML request. A successful response triggers an
 * email summary and a success dialog.
 */
package com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankActivities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.XmlHelper;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel.YBBillResponseObject;
import com.ta.wallet.tawallet.agent.Controller.YesBankBillPay.YesBankModel.YBBillTags;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.navigation.MainActivity;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Keeps the bill being paid in mutable fields shared by the loading, validation and payment steps;
 * they are not reset between clicks, so a later proceed reuses values such as selectedBillAmount
 * left by earlier spinner choices.
 */
public class YesBankScreenThree extends AgentBaseActivity {
    private CardView cardView2;
    private LinearLayout llRootView;
    private TextInputLayout textInputLayoutAmount;
    private EditText editTextAmount;
    private Spinner spPaymentTypes;
    CustomAppCompatButton btnProceedBillPay;
    /**
     * Filled from intent extras in parsePreviousIntentData; finalBillAmount is the amount checked
     * against the balance and is overwritten from the amount field on each proceed click, while
     * selectedBillAmount keeps the raw spinner tag value (in paise), not the divided figure shown.
     */
    String optional1 = "",optional2 = "",billerName = "",spKeyValue = "",accountNum = "",finalBillAmount = "",selectedBillAmount ="",
            selectedServiceProviderName="",selectedServiceProviderKey="";
    /**
     * Carries the biller payment exactness rule; when it or its rule is null, amounts are filled
     * as exact and validateExactness accepts any amount.
     */
    ServiceProviderDetails userSelectedServiceProviderDetails;
    /**
     * PageTitle is both the toolbar title and pageTitle's return value; IsBillfetched becomes YES
     * or NO from the isBillFetchEnabled extra and is sent as IsBillFetch.
     */
    private String  PageTitle = "",IsBillfetched="";
    boolean isBillFetchEnabled =false;
    /**
     * Read from the intent and copied unchanged into the Optional6 element of the payment request.
     */
    String optional6 = "";
    /**
     * Gson-parsed bill response; its biller response supplies display rows, tags and the due
     * amount for exactness checks, and its order id goes into the payment request.
     */
    YBBillResponseObject mYBBillResponseObject;
    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.activity_yes_bank_screen_three;
    }

    @Override
    public void findViews() {
        cardView2 = (CardView) findViewById(R.id.cardView2);
        llRootView = (LinearLayout) findViewById(R.id.llRootView);
        textInputLayoutAmount = (TextInputLayout) findViewById(R.id.textInputLayoutAmount);
        editTextAmount = (EditText) findViewById(R.id.editTextAmount);
        spPaymentTypes = (Spinner) findViewById(R.id.spPaymentTypes);
        btnProceedBillPay = (CustomAppCompatButton) findViewById(R.id.btnProceedBillPay);
        editTextAmount.addTextChangedListener(new ErrorClearingTextWatcher(editTextAmount, textInputLayoutAmount));

    }


    @Override
    public String pageTitle() {
        return PageTitle;
    }

    @Override
    public void intializeEditableFields() {
    }

    @Override
    public void activityLoaded() {
        // Bill rows and the amount field are filled before the proceed listener is attached; the
        // listener reads mYBBillResponseObject at click time, not now.
        parsePreviousIntentData();
        proceedButtonAction();
    }

    @Override
    public void onBackPressed() {
        // Leaving mid-payment needs confirmation; confirming starts MainActivity through
        // launchAsRootActivity instead of returning to the earlier bill screens, and cancelling
        // only closes the dialog.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText(getAppropriateLangText("areYouSure"))
                .setContentText(getAppropriateLangText("abortTransaction")).setCancelText(getAppropriateLangText("noCancel"))
                .setConfirmText(getAppropriateLangText("yesDoIt")).showCancelButton(true).setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        launchAsRootActivity(MainActivity.class);
                    }
                }).show();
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
        view_stopped(this);
        super.onStop();
        if (sa != null) {
            sa.dismiss();
        }
    }

    /**
     * Flow: a zero or negative amount stops with a no-dues alert, and an amount above the balance
     * shows the top-up dialog. Otherwise the TPIN state decides between prompting for a TPIN,
     * asking to create or enable one, or sending straight away with the passed tpin.
     */
    private void checkBalanceTPINAndMakePayment(String optional1, String optional2, String optional3,
                                                String optional4, String optional5,
                                                String spKeyValue, String orderId, String tpin) {
        Double balance = gv.getWalletBalance();
        // Throws NumberFormatException for empty or non-numeric text; the proceed click handler
        // catches it and shows a generic toast.
        Double billAmount = Double.parseDouble(finalBillAmount);
        if (billAmount <= 0) { // no dues of customer
            pop.showAlertDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("noDues"));
        } else {
            if (billAmount <= balance) {
                Double tpinLimitAmount;
                try{
                    // An unparsable limit falls back to 0.0, so when TPIN is set and enabled, any
                    // positive bill then needs the TPIN prompt.
                    tpinLimitAmount = Double.parseDouble(gv.getTpinLimit());
                }catch (NumberFormatException e){
                    tpinLimitAmount = 0.0;
                }
                // Example with limit 500, status 1 and enabled true: an 800 bill prompts for the
                // TPIN, while a 300 bill falls through to the final else and is sent with the tpin
                // argument, which the proceed path passes as empty.
                if (gv.getTpinStatus().equalsIgnoreCase("1") && gv.getTpinEnabled().equalsIgnoreCase("true") &&
                        billAmount > tpinLimitAmount) {
                    // The prompt shows the payable amount with a rupee sign; its confirm and
                    // cancel buttons get their listeners after the dialog is created and before it
                    // is shown.
                    final androidx.appcompat.app.AlertDialog dialog = getTPINFromUser(this,"Payable Amount: \u20b9"+finalBillAmount);
                    btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final AgentBaseActivity screen = YesBankScreenThree.this;
                            // Only the length is checked; on a length other than four the dialog
                            // stays open with an error and focus on the field.
                            if (screen.pop.getEditTextValue(screen.et_tpin_utility_confirmTpin).length() != 4) {
                                screen.input_layout_tpin_utility_confirmTpin.setError(screen.getAppropriateLangText("enterValidTPIN"));
                                et_tpin_utility_confirmTpin.requestFocus();
                                return;
                            }
                            // The dialog is closed before the request is built, and the typed TPIN
                            // replaces the tpin argument.
                            dialog.dismiss();
                            String enteredTpin = screen.pop.getEditTextValue(screen.et_tpin_utility_confirmTpin);
                            createBA_BillPaymentRequest(optional1, optional2, optional3,optional4,optional5,spKeyValue,orderId,enteredTpin);
                        }
                    });
                    // Cancelling just closes the prompt; nothing is sent and the screen stays as
                    // it was.
                    btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return;
                } else if (gv.getTpinStatus().equalsIgnoreCase("0")) {
                    createTPINDialog(this);
                    return;
                } else {
                    // Reached when the status is neither 0 nor the prompt case; a disabled TPIN
                    // opens the enable dialog, and anything else sends the request directly.
                    if (gv.getTpinEnabled().equalsIgnoreCase("false")) {
                        enableTPINDialog(this);
                        return;
                    } else {
                        createBA_BillPaymentRequest(optional1, optional2, optional3, optional4, optional5, spKeyValue, orderId, tpin);
                    }
                }
            } else {
                // Shortfall rounded up to whole rupees: a bill of 250.40 against a balance of 200
                // gives ceil(50.40) = 51.
                int requiredBalance = (int) Math.ceil(billAmount - balance);
                pop.showInsufficientBalanceDialog(this, getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"), gv.getAddMoneyOption(), requiredBalance);
            }
        }
    }

    private void createBA_BillPaymentRequest(String optional1, String optional2, String optional3,
                                             String optional4, String optional5,
                                             String spKeyValue, String orderId, String tpin) {
        // The elements below appear in the request body in the order they are appended here.
        Document doc = getFullyFormedDoc();
        Element el = null;
        Element element;
        Element lastEl;
        TA.setAttribute("type", "Ipay_Payment_New");
        el = doc.createElement("Machine_Id");
        el.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(el);
        el = doc.createElement("Mobile_num");
        el.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(el);
        el = doc.createElement("Session_Id");
        el.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(el);
        el = doc.createElement("Date");
        el.appendChild(doc.createTextNode(gv.getRequestDate()));
        TA.appendChild(el);
        el = doc.createElement("Order_Id");
        el.appendChild(doc.createTextNode(orderId));
        TA.appendChild(el);
        el = doc.createElement("TPIN");
        el.appendChild(doc.createTextNode(tpin));
        TA.appendChild(el);
        el = doc.createElement("RequestType");
        // Fixed values: the request type, the Wallet pay type, and empty reward points and
        // narration.
        el.appendChild(doc.createTextNode("YB_BBPS_PAYMENT"));
        TA.appendChild(el);
        el = doc.createElement("Paytype");
        el.appendChild(doc.createTextNode("Wallet"));
        TA.appendChild(el);
        el = doc.createElement("RewardPoints");
        el.appendChild(doc.createTextNode(""));
        TA.appendChild(el);
        el = doc.createElement("Narration");
        el.appendChild(doc.createTextNode(""));
        TA.appendChild(el);
        el = doc.createElement("Account_num");
        el.appendChild(doc.createTextNode(accountNum));
        TA.appendChild(el);
        el = doc.createElement("SpKey");
        el.appendChild(doc.createTextNode(spKeyValue));
        TA.appendChild(el);
        element = doc.createElement("Amount");
        // The amount comes from the field text, the same text copied into finalBillAmount on the
        // proceed click, so the balance check and the sent amount match.
        element.appendChild(doc.createTextNode(editTextAmount.getText().toString()));
        TA.appendChild(element);
        el = doc.createElement("Location");
        el.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(el);
        el = doc.createElement("Optional1");
        el.appendChild(doc.createTextNode(optional1));
        TA.appendChild(el);
        el = doc.createElement("Optional2");
        el.appendChild(doc.createTextNode(optional2));
        TA.appendChild(el);
        el = doc.createElement("Optional3");
        el.appendChild(doc.createTextNode(optional3));
        TA.appendChild(el);
        el = doc.createElement("Optional4");
        el.appendChild(doc.createTextNode(optional4));
        TA.appendChild(el);
        el = doc.createElement("Optional5");
        el.appendChild(doc.createTextNode(optional5));
        TA.appendChild(el);
        el = doc.createElement("Optional6");
        el.appendChild(doc.createTextNode(optional6));
        TA.appendChild(el);
        lastEl = doc.createElement("Optional7");
        lastEl.appendChild(doc.createTextNode(""));
        TA.appendChild(lastEl);
        el = doc.createElement("IsBillFetch");
        // YES or NO as set from the isBillFetchEnabled extra; it stays empty if intent parsing
        // failed before that step.
        el.appendChild(doc.createTextNode(IsBillfetched));
        TA.appendChild(el);
        // The plain request is wrapped by formFinalRequest, and both forms are handed to
        // VolleyCallBackRequest together with this activity.
        String normalRequest = formNormalRequest(doc);
        String finalRequest = formFinalRequest(normalRequest);
        VolleyCallBackRequest volleyCallBackRequest = new VolleyCallBackRequest(finalRequest, normalRequest, this);
        volleyCallBackRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // A response without a Message key throws here and ends in the
                    // temporarily-unavailable alert instead of showing a server message.
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("Message");
                    // Only processType 0 counts as success. The email summary is sent before the
                    // success dialog navigates to MainActivity.
                    if (processType == 0) {
                        formEmailAPIRequestAndSendToSwitch(jsonObject, message);
                        pop.showSuccessDialog(YesBankScreenThree.this, getAppropriateLangText("success"), message, MainActivity.class, false);
                    } else {
                        // Any non-zero processType shows the server's message as a failure, with
                        // no email summary.
                        pop.showAlertDialog(YesBankScreenThree.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showAlertDialog(YesBankScreenThree.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }

            }
        });
    }
    /**
     * Builds one key : value row from three equal-width cells (weight 1 each out of a sum of 3):
     * the key left-aligned in the primary colour, a centred colon, and the value right-aligned,
     * all bold at size 13. The row is then appended below earlier rows.
     */
    private void createDynamicTextILAndAddToLL(final String key, final String value){

        TextView keyView = new CustomTextView(YesBankScreenThree.this);
        TextView colonView = new CustomTextView(YesBankScreenThree.this);
        TextView valueView = new CustomTextView(YesBankScreenThree.this);

        LinearLayout ll = new LinearLayout(YesBankScreenThree.this);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setWeightSum(3);
        ll.setPadding(3,3,3,3);

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 25, 25, 0);

        keyView.setLayoutParams(itemParams);
        keyView.setText(key);
        keyView.setTextColor(getResources().getColor(R.color.primary));
        keyView.setTypeface(null,Typeface.BOLD);
        keyView.setGravity(Gravity.LEFT);
        keyView.setTextSize(13);

        colonView.setLayoutParams(itemParams);
        colonView.setText(":");
        colonView.setGravity(Gravity.CENTER);
        colonView.setTypeface(null,Typeface.BOLD);
        colonView.setTextSize(13);

        valueView.setLayoutParams(itemParams);
        valueView.setText(value);
        valueView.setTypeface(null,Typeface.BOLD);
        valueView.setGravity(Gravity.RIGHT);
        valueView.setTextSize(13);

        ll.setLayoutParams(params);
        ll.addView(keyView);
        ll.addView(colonView);
        ll.addView(valueView);
        addLinearyLayoutToLinearLayout(ll);

    }
    /**
     * Gives the row full width and wrap-content height and appends it to llRootView, so rows
     * appear in the order they are created.
     */
    public void addLinearyLayoutToLinearLayout(final LinearLayout linearLayout){

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        llRootView.addView(linearLayout);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bbps_icon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is handled, routing to the same confirmation as the back key;
        // every item, handled or not, reports true.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

        }

        return true;
    }

    /**
     * Serialises the list of tag maps with Gson; on failure it returns an empty string, which then
     * goes out as Optional2.
     */
    @Override
    public String convertHashmaptoJSON(ArrayList<HashMap<String, String>> billTagsArrayList){
        String billTagsData ="";
        try {
            Gson gson = new Gson();
            String json = gson.toJson(billTagsArrayList); // converts into JSON string
            billTagsData = json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return billTagsData;
    }
    /**
     * Reads the extras passed from the previous screen and renders the bill. Any exception inside,
     * such as a missing responseData or malformed JSON, is caught and shown as a toast that
     * includes the exception text, and the activity stays open.
     */
    private void parsePreviousIntentData(){
        if(getIntent()!=null){
            try {
                String responseData = getIntent().getStringExtra("responseData");
                userSelectedServiceProviderDetails = getIntent().getParcelableExtra("ServiceProviderDetails");
                billerName = getIntent().getStringExtra("billerName");
                spKeyValue = getIntent().getStringExtra("spKeyValue");
                PageTitle = getIntent().getStringExtra("PageTitle");
                optional6= getIntent().getStringExtra("optional6");
                // The boolean extra defaults to false, which gives NO when the extra is absent.
                isBillFetchEnabled= getIntent().getBooleanExtra("isBillFetchEnabled",false);
                if(isBillFetchEnabled){
                    IsBillfetched = "YES";
                }else{
                    IsBillfetched = "NO";
                }
                androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(PageTitle);
                // Copies kept for the email summary's biller id and biller name.
                selectedServiceProviderKey = spKeyValue;
                selectedServiceProviderName = billerName;
                accountNum = getIntent().getStringExtra("accountNum");
                optional1 = getIntent().getStringExtra("optional1");
                optional2 = getIntent().getStringExtra("optional2");

                // The bill data sits under a response key in the responseData JSON; Gson maps that
                // inner object onto YBBillResponseObject.
                JSONObject object = new JSONObject(responseData);
                JSONObject jsonObject = object.getJSONObject("response");

                Type ybBillResponseType = new TypeToken<YBBillResponseObject>() {
                }.getType();
                mYBBillResponseObject = new Gson().fromJson(jsonObject.toString(), ybBillResponseType);
                //add all details to view
                if(mYBBillResponseObject.getYbBillerResponse()!=null && !TextUtils.isEmpty(mYBBillResponseObject.getYbBillerResponse().getCustomerName())){
                    createDynamicTextILAndAddToLL("Customer Name",mYBBillResponseObject.getYbBillerResponse().getCustomerName());
                }
                if(mYBBillResponseObject.getYbBillerResponse()!=null && !TextUtils.isEmpty(mYBBillResponseObject.getYbBillerResponse().getBillNumber())){
                    createDynamicTextILAndAddToLL("Bill Number",mYBBillResponseObject.getYbBillerResponse().getBillNumber());
                }
                if(mYBBillResponseObject.getYbBillerResponse()!=null && !TextUtils.isEmpty(mYBBillResponseObject.getYbBillerResponse().getBillPeriod())){
                    createDynamicTextILAndAddToLL("Bill Period",mYBBillResponseObject.getYbBillerResponse().getBillPeriod());
                }
                if(mYBBillResponseObject.getYbBillerResponse()!=null && !TextUtils.isEmpty(mYBBillResponseObject.getYbBillerResponse().getBillDate())){
                    createDynamicTextILAndAddToLL("Bill Date",mYBBillResponseObject.getYbBillerResponse().getBillDate());
                }
                if(mYBBillResponseObject.getYbBillerResponse()!=null && !TextUtils.isEmpty(mYBBillResponseObject.getYbBillerResponse().getDueDate())){
                    createDynamicTextILAndAddToLL("Due Date",mYBBillResponseObject.getYbBillerResponse().getDueDate());
                }
                if(mYBBillResponseObject.getYbBillerResponse()!=null && !TextUtils.isEmpty(mYBBillResponseObject.getYbBillerResponse().getAmount())){
                    createDynamicTextILAndAddToLL("Due/Recharge Amount",mYBBillResponseObject.getYbBillerResponse().getAmount());
                }
                // With bill tags the agent must pick one from the spinner; without them the
                // spinner is hidden and the due amount goes through the exactness rule, or an
                // empty amount is used when there is no biller response.
                if(mYBBillResponseObject.getYbBillerResponse()!=null && mYBBillResponseObject.getYbBillerResponse().getYbBillTags()!=null && mYBBillResponseObject.getYbBillerResponse().getYbBillTags().size()>0) {
                    insertValuesIntoSpinner(mYBBillResponseObject.getYbBillerResponse().getYbBillTags(), mYBBillResponseObject.getYbBillerResponse().getAmount());
                }else {
                    spPaymentTypes.setVisibility(View.GONE);
                    updateEditTextValueDisableEditText(mYBBillResponseObject.getYbBillerResponse()!=null ? mYBBillResponseObject.getYbBillerResponse().getAmount() : "");
                }
            }catch (Exception e){
                showToast("Something went wrong..Please try later "+e);
            }

        }else{
            showToast("Something went wrong..Please try later");
            finish();
        }
    }
    /**
     * Decodes a Base64 string to UTF-8 XML, reads amountName and amountValue from each option
     * element into a map, and fills the spinner from it. An empty map hides the spinner, and any
     * failure is only printed.
     */
    public void DecodeBase64ParseXmlAndAddValuesToSpinner(String category,String billerAmount){
        try{
            byte[] valueDecoded= Base64.decode(category.getBytes(), Base64.DEFAULT);
            String paybillNowCategory = new String(valueDecoded, StandardCharsets.UTF_8);
            XmlHelper xmlHelper = new XmlHelper();
            Document doc = xmlHelper.parseXml(paybillNowCategory);
            NodeList nodeListrechargeType = doc.getElementsByTagName("option");
            HashMap<String, String> billTags = new HashMap<>();
            for (int i = 0; i < nodeListrechargeType.getLength(); i++) {
                Element element = (Element) nodeListrechargeType.item(i);
                String tagName = xmlHelper.getElementValue(element, "amountName");
                String tagValue = xmlHelper.getElementValue(element, "amountValue");
                // A repeated amountName overwrites the earlier value, so only the last option with
                // that name survives.
                billTags.put(tagName,tagValue);
            }
            if(billTags.size()>0) {
                insertValuesIntoSpinner(billTags,billerAmount);
            }else {
                spPaymentTypes.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Builds the spinner from bill tags: position 0 is the Select Amount placeholder, and position
     * i maps to tag i-1, whose value list_value holds at the same index.
     */
    private void insertValuesIntoSpinner(ArrayList<YBBillTags> billTagsList,String billerAmount){
        ArrayList<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add("Select Amount");

        List<String> list = new ArrayList<>();
        List<String> list_value = new ArrayList<>();
        for(int i=0;i<billTagsList.size();i++){
            list.add(billTagsList.get(i).getName());
            list_value.add(billTagsList.get(i).getValue());
        }
        for(int i=0;i<list.size();i++){
            spinnerArray.add(list.get(i));
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this,
                        R.layout.spinner_layout, spinnerArray );
        spPaymentTypes.setAdapter(adapter);
        spPaymentTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder clears both the amount field and the stored tag value.
                if(i == 0){
                    editTextAmount.setText("");
                    selectedBillAmount="";
                }else{
                    try {
                        // tag values are in paise
                        updateEditTextValueDisableEditText(formater.format(Double.parseDouble(list_value.get(i-1).toString()) / 100));
                        // The undivided value is stored for the name/value JSON sent as Optional2.
                        selectedBillAmount = list_value.get(i-1).toString();
                    }catch (Exception e){
                        // A non-numeric tag value puts the spinner back on the placeholder and
                        // asks the agent to use the normal payment option.
                        spPaymentTypes.setSelection(0);
                        showToast("Something went wrong..Please go with Normal Payment option");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Works like the list overload but is fed from a map; names and values come from keySet and
     * values of the same map, so their order is the map's iteration order, not the XML order.
     */
    private void insertValuesIntoSpinner(HashMap<String, String> billTagsHashMap,String billerAmount){
        ArrayList<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add("Select Amount");

        List<String> list = new ArrayList<>(billTagsHashMap.keySet());
        List<String> list_value = new ArrayList<>(billTagsHashMap.values());
        for(int i=0;i<list.size();i++){
            spinnerArray.add(list.get(i).toString());
        }
        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this,
                        R.layout.spinner_layout, spinnerArray );
        spPaymentTypes.setAdapter(adapter);
        spPaymentTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i == 0){
                    editTextAmount.setText("");
                    selectedBillAmount="";
                }else{
                    try {
                        // Tag values are divided by 100 here, as in the list overload, before
                        // being shown.
                        updateEditTextValueDisableEditText(formater.format(Double.parseDouble(list_value.get(i-1).toString()) / 100));
                        selectedBillAmount = list_value.get(i-1).toString();
                    }catch (Exception e){
                        spPaymentTypes.setSelection(0);
                        showToast("Something went wrong..Please go with Normal Payment option");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Applies the biller's exactness rule to a due amount. EQGT and EQLT clear the field, enable
     * it and set a matching hint, leaving finalBillAmount untouched. Any other rule, or no rule,
     * fills the field with the amount, stores it in finalBillAmount and locks the field.
     */
    private void updateEditTextValueDisableEditText(String billerAmount){
        if(userSelectedServiceProviderDetails!=null && userSelectedServiceProviderDetails.getBillerPaymentExactness()!=null &&
                userSelectedServiceProviderDetails.getBillerPaymentExactness().length()>0 ){
            if(userSelectedServiceProviderDetails.getBillerPaymentExactness().equalsIgnoreCase("EQGT")){
                editTextAmount.setText("");
                textInputLayoutAmount.setHint("Enter the Amount greater than or equal to the Due/Recharge Amount");
                editTextAmount.setEnabled(true);
            }else if(userSelectedServiceProviderDetails.getBillerPaymentExactness().equalsIgnoreCase("EQLT")){
                editTextAmount.setText("");
                textInputLayoutAmount.setHint("Enter the Amount less than or equal to the Due/Recharge Amount");
                editTextAmount.setEnabled(true);
            }else{
                //exact
                editTextAmount.setText(billerAmount);
                finalBillAmount = billerAmount;
                editTextAmount.setEnabled(false);
                editTextAmount.setTextColor(getResources().getColor(R.color.primary_text));
            }
        }else{
            //exact
            editTextAmount.setText(billerAmount);
            finalBillAmount = billerAmount;
            editTextAmount.setEnabled(false);
            editTextAmount.setTextColor(getResources().getColor(R.color.primary_text));
        }
    }

    /**
     * Marks the unselected spinner in red and resets its shown text by casting the selected view
     * to TextView; the adapter's items are not changed.
     */
    private void makeSPinnerRedColor(){
        ((TextView)spPaymentTypes.getSelectedView()).setTextColor(Color.RED);
        ((TextView)spPaymentTypes.getSelectedView()).setText("Select Amount");
    }
    /**
     * Checks run in order: the spinner must not be on its placeholder, the text must parse as a
     * number, and the number must lie within minLimit and maxLimit inclusive. With the caller's
     * 1.0 and 100000.0, 0.5 and 100000.01 fail while 1 and 100000 pass. A failing check shows a
     * toast or field error, and field errors move focus to the amount.
     */
    public boolean validateAmount(Double minLimit, Double maxLimit) {
        boolean valid = true;
        String amount = editTextAmount.getText().toString();
        try {
            if (spPaymentTypes.getSelectedItemPosition() == 0) {
                showToast("Please select Amount");
                makeSPinnerRedColor();
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        double amountdecimal;
        try {
            // Empty or non-numeric text fails here with the enter-amount error.
            amountdecimal = Double.parseDouble(amount);
        }catch (NumberFormatException nfe){
            textInputLayoutAmount.setError(getAppropriateLangText("plEnterAmount"));
            editTextAmount.requestFocus();
            return false;
        }
        if (editTextAmount.getText().toString().isEmpty()) {
            textInputLayoutAmount.setError(getAppropriateLangText("plEnterAmount"));
            valid = false;
        } else if (amountdecimal < minLimit || amountdecimal > maxLimit) {
            valid = false;
            textInputLayoutAmount.setError(getAppropriateLangText("minMaxAmount", "" + formater.format(minLimit), "" + formater.format(maxLimit)));
        } else {
            // Disabling the error also removes an earlier range message from the field.
            textInputLayoutAmount.setErrorEnabled(false);
        }
        if (!valid) {
            editTextAmount.requestFocus();

        }
        return valid;
    }
    /**
     * Returns true whenever the rule, the bill response or either amount is missing or unparsable,
     * so only a known EQGT or EQLT rule can block. Example: with a due amount of 500, EQGT rejects
     * 450, EQLT rejects 600, and 500 passes both.
     */
    private boolean validateExactness(){
        if(userSelectedServiceProviderDetails == null || userSelectedServiceProviderDetails.getBillerPaymentExactness() == null
                || mYBBillResponseObject == null || mYBBillResponseObject.getYbBillerResponse() == null){
            return true;
        }
        String exactness = userSelectedServiceProviderDetails.getBillerPaymentExactness();
        double entered, due;
        try {
            entered = Double.parseDouble(editTextAmount.getText().toString());
            due = Double.parseDouble(mYBBillResponseObject.getYbBillerResponse().getAmount());
        }catch (Exception e){
            return true;
        }
        if(exactness.equalsIgnoreCase("EQGT") && entered < due){
            textInputLayoutAmount.setError("Enter the Amount greater than or equal to the Due/Recharge Amount");
            editTextAmount.requestFocus();
            return false;
        }
        if(exactness.equalsIgnoreCase("EQLT") && entered > due){
            textInputLayoutAmount.setError("Enter the Amount less than or equal to the Due/Recharge Amount");
            editTextAmount.requestFocus();
            return false;
        }
        return true;
    }
    private void proceedButtonAction(){
        btnProceedBillPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Both checks must pass; validateAmount runs first, so when both would fail
                    // only its error is shown.
                    if (!validateAmount(1.0, 100000.0) || !validateExactness()) {
                        return;
                    }
                    // The field text becomes finalBillAmount here, overriding any value set when
                    // the bill loaded, so the balance check uses exactly what was entered.
                    finalBillAmount = editTextAmount.getText().toString();
                    ArrayList<HashMap<String, String>> billTagsArrayList = new ArrayList<HashMap<String, String>>();
                    HashMap<String, String> billTagsHashMap = new HashMap<String, String>();
                    // With bill tags, optional2 is replaced by a one-element JSON array whose map
                    // holds the chosen spinner label as name and the raw tag value as value;
                    // without tags an empty optional2 is sent. Both paths pass true as optional3,
                    // empty optional4 and optional5, and an empty tpin that the TPIN prompt may
                    // replace.
                    if(mYBBillResponseObject.getYbBillerResponse()!=null && mYBBillResponseObject.getYbBillerResponse().getYbBillTags()!=null && mYBBillResponseObject.getYbBillerResponse().getYbBillTags().size()>0) {
                        billTagsHashMap.put("name", spPaymentTypes.getSelectedItem().toString());
                        billTagsHashMap.put("value", selectedBillAmount);
                        billTagsArrayList.add(billTagsHashMap);
                        optional2 = convertHashmaptoJSON(billTagsArrayList);
                        checkBalanceTPINAndMakePayment(optional1, optional2, "true", "", "", YesBankScreenThree.this.spKeyValue, YesBankScreenThree.this.mYBBillResponseObject.getOrderId(), "");
                    }else{
                        checkBalanceTPINAndMakePayment(optional1, "", "true", "", "", YesBankScreenThree.this.spKeyValue, YesBankScreenThree.this.mYBBillResponseObject.getOrderId(), "");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast("Something went wrong..Please try later");
                }
            }
        });
    }
    /**
     * Collects receipt fields from the success response, joins them into one label:value string
     * separated by |$|, Base64-encodes it and passes it with a subject to
     * callBalanceAndSendEmailToUser.
     */
    private void formEmailAPIRequestAndSendToSwitch(JSONObject responseJsonObject,String message){
        String OrderId = "",SMSTemplate = "",RespDueDate = "", RespCustomerName = "", RespBillPeriod = "",
                RespBillDate = "", RespBillNumber = "", RespAmount = "", CustConvFee = "", txnRespType = "",
                txnRefId = "", responseReason = "", approvalRefNumber = "";

        // Each key is read in its own try block because org.json getString throws for a missing
        // key rather than returning null; an absent key therefore leaves that value empty without
        // affecting the others.
        try {
            if (responseJsonObject.getString("responseReason") != null)
                responseReason = responseJsonObject.getString("responseReason");
        } catch (Exception e) {
        }

        try {
            if (responseJsonObject.getString("txnRefId") != null)
                txnRefId = responseJsonObject.getString("txnRefId");
        } catch (Exception e) {
        }
        try {
            if (responseJsonObject.getString("approvalRefNumber") != null)
                approvalRefNumber = responseJsonObject.getString("approvalRefNumber");
        } catch (Exception e) {
        }
        try {
            if (responseJsonObject.getString("txnRespType") != null)
                txnRespType = responseJsonObject.getString("txnRespType");
        } catch (Exception e) {
        }
        try {
            if (responseJsonObject.getString("CustConvFee") != null)
                CustConvFee = responseJsonObject.getString("CustConvFee");
        } catch (Exception e) {
        }
        try {
            if (responseJsonObject.getString("RespAmount") != null)
                RespAmount = responseJsonObject.getString("RespAmount");
        } catch (Exception e) {
        }
        try {
            if (responseJsonObject.getString("RespBillDate") != null)
                RespBillDate = responseJsonObject.getString("RespBillDate");
        } catch (Exception e) {
        }
        try {
            if (responseJsonObject.getString("RespBillNumber") != null)
                RespBillNumber = responseJsonObject.getString("RespBillNumber");
        } catch (Exception e) {
        }
        try {
            if (responseJsonObject.getString("RespBillPeriod") != null)
                RespBillPeriod = responseJsonObject.getString("RespBillPeriod");
        } catch (Exception e) {
        }
        try {
            if (responseJsonObject.getString("RespCustomerName") != null)
                RespCustomerName = responseJsonObject.getString("RespCustomerName");
        } catch (Exception e) {
        }
        try {
            if (responseJsonObject.getString("RespDueDate") != null)
                RespDueDate = responseJsonObject.getString("RespDueDate");
        } catch (Exception e) {
        }
        try {
            if (responseJsonObject.getString("SMSTemplate") != null) SMSTemplate = responseJsonObject.getString("SMSTemplate");
        } catch (Exception e) {
        }
        try {
            if (responseJsonObject.getString("OrderId") != null) OrderId = responseJsonObject.getString("OrderId");
        } catch (Exception e) {
        }


        // The subject combines the app name, the transaction-details text and the biller name
        // stored from the intent.
        String mSubject = getAppropriateLangText("app_name") + " : " + getAppropriateLangText("transactionDetailsOf") + " " + selectedServiceProviderName;
        String pattern = "yyyy-MM-dd HH:mm:ss";
        // The transaction time is the device's current time formatted in the default locale, not a
        // time taken from the response.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        String date = simpleDateFormat.format(new Date());
        // Category, channel and payment mode are fixed labels; Bill Amount and Total Amount both
        // take RespAmount, and the biller id and name come from the intent extras.
        String QRTPData =
                "Service Category :"+ "Datacard Payment" + "|$|Transaction ID :" + txnRefId+ "|$|Biller ID :"+ selectedServiceProviderKey+
                        "|$|Biller Name :"+ selectedServiceProviderName+ "|$|Customer Name:" + RespCustomerName +
                        "|$|Customer Number :"+gv.getMobileNumber()+"|$|Bill Date:"+RespBillDate+
                        "|$|Bill Period:"+RespBillPeriod+ "|$|Bill Number:"+RespBillNumber+
                        "|$|Due Date:"+RespDueDate+"|$|Bill Amount:"+RespAmount+
                        "|$|CCF + Tax(es):"+CustConvFee+
                        "|$|Total Amount:"+RespAmount +
                        "|$|Transaction Date and Time:"+ date +
                        "|$|Initiating Channel:Agent"+
                        "|$|Payment Mode:Wallet" +
                        "|$|Approval Number:"+approvalRefNumber +
                        "|$|Transaction Status:"+responseReason
                ;
        byte[] data = QRTPData.getBytes(StandardCharsets.UTF_8);
        // Base64.DEFAULT output wraps lines every 76 characters and ends with a newline.
        String encodedquery = Base64.encodeToString(data, Base64.DEFAULT);

        // The order id from the response, not the one sent in the request, is passed along with
        // the category label, the server message and the encoded summary.
        callBalanceAndSendEmailToUser(OrderId,"Datacard Payment",message,encodedquery,mSubject);
    }
}
