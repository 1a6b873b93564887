/*
 * Runs a landline bill payment screen: the user enters an STD code, number, provider, an account
 * number for one provider code, and an amount, can fetch the due amount, and then pays after a
 * charges confirmation. Provider lists come from cached static data or a server request. Picking
 * one in SearchableListDialog reaches onFinishText, which sets providerCode and the integration;
 * the integration picks the BBPS, FSS or default shape for fetch and payment requests. btnPayNow
 * validates the fields and copies them into instance fields, then requestBillCharges,
 * showConfirmationPopup and submitPayment run in turn, each started from the previous step's
 * callback or button. A successful payment chains requestBalanceEnquiry, prepareReceiptData and
 * sendEmailReceipt, which read those same fields, and every server call is an XML document from
 * getFullyFormedDoc passed through formNormalRequest and formFinalRequest.
 */
package com.ta.wallet.tawallet.agent.View.Activities.BillPayment;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequestNew;
import com.ta.wallet.tawallet.agent.Controller.TouchyWebView;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.adapter.RechargeTransactionAdapter;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;
import com.ta.wallet.tawallet.agent.View.Activities.AgentBaseActivity;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implements OnTextSelectedListener so the provider picker's choice comes back through
 * onFinishText, and OnRepeatClickListener so a tapped recent transaction refills the form through
 * onRepeatClick.
 */
public class LandlineActivity extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener, RechargeTransactionAdapter.OnRepeatClickListener {


    private CustomEditText stdCodeInput;
    private CustomEditText accountNumberInput;
    private CustomEditText serviceProviderInput;
    private CustomEditText amountInput;
    private CustomTextInputLayout stdCodeLayout;
    private CustomTextInputLayout accountLayout;
    private CustomTextInputLayout landlineLayout;
    private CustomTextInputLayout serviceProviderLayout;
    private CustomTextInputLayout amountLayout;
    private CustomEditText landlineInput;

    View verticalLine;

    RecyclerView recyclerView;

    CustomTextView spinnerText;
    TextView headerText;
    AppCompatCheckBox rewardCheckBox;

    CoordinatorLayout coordinatorLayout;
    CustomAppCompatButton payNowButton;
    CustomAppCompatButton browsePlansButton;

    CustomTextView rewardPointsText;
    CustomTextView noteText;

    SearchableListDialog serviceProviderDialog;
    ArrayList<ServiceProviderDetails> serviceProviders;
    Double baseCharges = 0.0;
    Double serviceTax = 0.0;
    /**
     * Read by updateRewardPointState as the largest amount that still allows reward points; with
     * its initial value of 0.0, any typed amount above zero unticks and disables the reward
     * checkbox.
     */
    Double rewardLimit = 0.0;
    Double totalCharges = 0.0;
    /**
     * Maps provider code (the JSON "Value") to display name ("Text"); getServiceProvider,
     * handleServiceRequestHandling and getSPHashMapList replace it, while onFinishText case 3 and
     * onRepeatClick search it to turn a name or code back into the other.
     */
    HashMap<String, String> serviceProviderMap = new HashMap<>();
    /**
     * Receipt-only copies set in btnPayNow and read by prepareReceiptData after payment;
     * landlineNumber keeps a hyphen between STD code and number, for example "080-2345678".
     */
    String category = "", providerLabel = "", landlineNumber = "";
    String pendingLabel = "";
    String billAmount = "";
    /**
     * Sum of the charges and service tax returned by requestBillCharges; written into the receipt
     * details as a plain Double string, such as 12.5.
     */
    Double totalFees = 0.0;
    /**
     * Net payable amount as text, set in showConfirmationPopup, for example "212.5" for a 200.0
     * bill with 10.0 charges and 2.5 tax.
     */
    String totalAmount = "";
    /**
     * Server Message from the payment response; it becomes both the receipt's status line and the
     * email's Trxn_Status.
     */
    String transactionStatus = "";
    String transactionSubject = "";
    String achDetails = "";
    /**
     * Most of these are a snapshot taken by btnPayNow and sent unchanged by submitPayment;
     * providerCode and providerName come from provider selection instead, and referenceId from a
     * BBPS bill fetch.
     */
    String transactionDetails = "", orderId = "", referenceId = "", orderIdValue= "", landlineCategory = "", providerName = "", transactionType = "", payType = "", billType = "", billSummary = "", narration = "",
            accountNumber = "", providerCode = "", amountValue = "", totalAmountText = "", optional1Value = "", optional2Value = "",
            optional3Value = "", optional4Value = "", optional5Value = "", optional6Value= "", optional7Value = "";


    /**
     * Binds every view field from the layout; the listeners, validators and watchers below
     * dereference these fields, so this must run before activityLoaded.
     */
    private void findViewByIds() {
        stdCodeLayout = findViewById(R.id.input_layout_landlineStd);
        landlineLayout = findViewById(R.id.input_layout_landlinenumber);
        amountLayout = findViewById(R.id.input_layout_FLamount);
        accountLayout = findViewById(R.id.input_layout_accnumber);
        serviceProviderLayout = findViewById(R.id.input_layout_serviceprovider);
        landlineInput = findViewById(R.id.etFLlandline);
        accountNumberInput = findViewById(R.id.etFLaccnumber);
        amountInput = findViewById(R.id.etFLamount);
        stdCodeInput = findViewById(R.id.etFLlandlineStd);
        serviceProviderInput = findViewById(R.id.etServiceProvider);
        rewardCheckBox = findViewById(R.id.cbPayBillsLandlineUseRewards);
        rewardPointsText = findViewById(R.id.tvPayBillsLandlineRewardPointsAmount);
        noteText = findViewById(R.id.noteExactBilling);
        coordinatorLayout = findViewById(R.id.clFL);
        payNowButton = findViewById(R.id.btnFLpaynow);
        spinnerText = findViewById(R.id.spinnerText);
        browsePlansButton = findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        headerText = findViewById(R.id.header);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    @Override
    public int getView() {
        // Layout inflated for this screen; every id bound in findViewByIds must exist in it.
        return R.layout.fragment_landline;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("landline");
    }

    /**
     * Wires every listener once the views are bound, then starts the provider and
     * recent-transaction loads, both of which may finish asynchronously.
     */
    @Override
    public void activityLoaded() {
        // Starts from the wallet pay type; ticking the reward checkbox later switches it through
        // onCheckRewardPoint.
        gv.setPayType("wallet");

        // Fetch Bill handler: it checks every field except the amount, because a successful fetch
        // fills the amount in.
        browsePlansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each validator shows its own error and moves focus before returning false, so
                // only the first failing field is reported per tap.
                if(!validateStdCode()) return;
                if(!validateLandlineNumber()) return;
                if(!validateServiceProvider()) return;
                if(!validateAccountNumber()) return;

                String std_code = pop.getText(stdCodeInput);
                String landlineNum = pop.getText(landlineInput);

                // The integration string is set in onFinishText from the chosen provider, falling
                // back to "IPAY"; any value other than IPAY_BBPS or FSS takes the default fetch.
                if(gv.getIntegration().equalsIgnoreCase("IPAY_BBPS")){
                    String accountNum = "";
                    // For BGL the request carries the account number and the full number with its
                    // leading zero removed: STD "080", number "2345678", account "1234567890" give
                    // ["1234567890","802345678"].
                    if(providerCode.equalsIgnoreCase("BGL")){
                        String accountNumber = pop.getText(accountNumberInput);
                        String stdCodeLandlineNum = std_code+landlineNum;
                        if(stdCodeLandlineNum.charAt(0)=='0'){
                            stdCodeLandlineNum = stdCodeLandlineNum.substring(1);
                        }

                        accountNum = "[\""+accountNumber+"\",\""+stdCodeLandlineNum+"\"]";

                    }else{
                        // Other BBPS providers get a one-element array with the STD code still
                        // attached, such as ["0802345678"].
                        accountNum = "[\""+std_code+landlineNum+"\"]";
                    }
                    // The landline number alone goes into Account_num and the array into
                    // Optional1; the remaining optional slots are passed empty.
                    payBBPSBillFetch(landlineNum,accountNum,"","","","","","");

                }else if(gv.getIntegration().equalsIgnoreCase("FSS")){
                    // FSS sends the number as Account_num, the STD code as Optional1 and the
                    // number again as Optional2; fssBillFetch swaps Optional2 for the account
                    // number when the provider code is BGL or empty.
                    fssBillFetch(landlineNum,std_code,landlineNum,"","","","","");

                }else{
                    // The default fetch reads the STD code, number and account number from the
                    // inputs itself, so the arguments here are all empty.
                    payBillFetch("","","","","","","","");
                }


            }
        });


        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnPayNow(view);
            }
        });

        // One FieldTextWatcher per field; each watcher switches on its own field's id to clear
        // that field's error and apply field-specific rules.
        stdCodeInput.addTextChangedListener(new FieldTextWatcher(stdCodeInput));
        landlineInput.addTextChangedListener(new FieldTextWatcher(landlineInput));
        accountNumberInput.addTextChangedListener(new FieldTextWatcher(accountNumberInput));
        serviceProviderInput.addTextChangedListener(new FieldTextWatcher(serviceProviderInput));
        // Shows a numeric keyboard that accepts a decimal point while leaving the field's display
        // type as it is.
        amountInput.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // setFilters replaces any filters the field already had, so DecimalDigitsKeyListener is
        // the only filter on the amount.
        amountInput.setFilters(new InputFilter[] {new DecimalDigitsKeyListener(6,2)});
        amountInput.addTextChangedListener(new FieldTextWatcher(amountInput));

        // Enter on a hardware key or the Done action both start payment; returning false leaves
        // the event unconsumed so the keyboard still performs its default action.
        landlineInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    handled =  true;
                }

                if (i == EditorInfo.IME_ACTION_DONE) {
                    handled = true;
                }
                if (handled) {
                    // If both an Enter event and Done reach this handler, btnPayNow's one-second
                    // tap guard drops the second call.
                    btnPayNow(textView);
                }
                return false;
            }
        });

        amountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    handled =  true;
                }
                if (i == EditorInfo.IME_ACTION_DONE) {
                    handled = true;
                }
                if (handled) {
                    btnPayNow(textView);
                }
                return false;
            }
        });
        // Routes the on-screen reward checkbox through onCheckRewardPoint, which changes the pay
        // type passed to setPayType.
        rewardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton btn, boolean b) {
                onCheckRewardPoint(btn);
            }
        });

        // Opening the picker clears any earlier "select provider" error before the list is shown.
        serviceProviderInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceProviderLayout.setErrorEnabled(false);
                btnSelectServiceProvider(v);
            }
        });

        // Fills serviceProviderMap, which onRepeatClick and onFinishText case 3 need to map
        // between provider codes and names.
        getServiceProvider("Landline");

        // Requests the recent landline transactions shown in the list under the form.
        getRecentStatements("Landline");
    }


    /**
     * Validates all five fields, snapshots them into instance fields and requests charges; the
     * confirmation dialog and payment follow from requestBillCharges' callback, not from here.
     */
    public void btnPayNow(View view) {
        if(!validateStdCode()) return;
        if(!validateLandlineNumber()) return;
        if(!validateServiceProvider()) return;
        if(!validateAccountNumber()) return;
        if(!validateAmount()) return;
        // Validation runs before the guard, so an invalid tap does not use up the window; a valid
        // tap within 1000 ms of the last accepted one is dropped.
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        disableResourceAndEnableAfterFiveSec(payNowButton);


        String stdCode = pop.getText(stdCodeInput);
        String landline_num = pop.getText(landlineInput);

        // validateAmount has already parsed this text, so parsing here cannot fail.
        double amount = Double.parseDouble(pop.getText(amountInput));

        // A new order id for each Pay Now; submitPayment sends orderIdValue, and the receipt and
        // email reuse the same id, so the three stay matched.
        orderIdValue = pop.generateOrderId(this);
        billType = "Bill Payment";
        narration = "Landline Bill Payment";
        landlineCategory = "Landline";
        // The pay type is fixed here from the checkbox as it is at tap time; later changes to the
        // reward boxes do not alter the payType field that submitPayment sends.
        payType = rewardCheckBox.isChecked() ? getAppropriateLangText("payTypeReward") : "wallet";
        transactionType = "transaction";
        // Account_num for payment is the number without the STD code; the STD code travels in
        // Optional1 for FSS and the default path, and inside the array for BBPS.
        accountNumber = landline_num;
        // Double-to-string concatenation always adds a fraction: an entered "250" is sent to the
        // charges request and payment as "250.0".
        amountValue = ""+amount;


        // The receipt category uses the "recharge" label text, and sendEmailReceipt sends the same
        // value as Trxn_category.
        category = getAppropriateLangText("recharge");
        providerLabel = pop.getText(serviceProviderInput);
        landlineNumber = pop.getText(stdCodeInput)+"-"+pop.getText(landlineInput);
        billAmount = pop.getText(amountInput);
        orderId = orderIdValue;

        // Builds the same account array as the Fetch Bill handler so the payment names the same
        // account as the fetch did.
        if(gv.getIntegration().equalsIgnoreCase("IPAY_BBPS")){
            String accountNum = "";
            if(providerCode.equalsIgnoreCase("BGL")){
                String accountNumber = pop.getText(accountNumberInput);
                String stdCodeLandlineNumber = stdCode+landline_num;
                if(stdCodeLandlineNumber.charAt(0)=='0'){
                    stdCodeLandlineNumber = stdCodeLandlineNumber.substring(1);
                }
                accountNum = "[\""+accountNumber+"\",\""+stdCodeLandlineNumber+"\"]";

            }else{
                accountNum = "[\""+stdCode+landline_num+"\"]";
            }
            optional1Value = accountNum;
            // referenceId is set by a successful BBPS bill fetch in this activity. Without one it
            // is the empty string; after one it keeps that fetch's value until the STD code,
            // number, account number or provider is edited.
            optional2Value = referenceId;
            // The optional fields persist across payments in this activity, so each branch sets
            // every slot to stop an earlier payment's values leaking into this one.
            optional3Value = "";
            optional4Value = "";
            optional5Value = "";
            optional6Value = "";
            optional7Value = "";
        }else if(gv.getIntegration().equalsIgnoreCase("FSS")){
            optional1Value = stdCode;
            optional2Value = landline_num;
            optional3Value = "";
            optional4Value = "";
            optional5Value = "";
            optional6Value = "";
            optional7Value = "";
        }else{
            optional1Value = stdCode;
            optional2Value = landline_num;
            optional3Value = "";
            optional4Value = "";
            optional5Value = "";
            optional6Value = "";
            optional7Value = "";
        }
        // Continues the flow asynchronously; showConfirmationPopup runs only if the charges
        // request succeeds.
        requestBillCharges();
    }

    /**
     * Only the on-screen reward checkbox's id changes the pay type; a view with any other id
     * changes nothing.
     */
    public void onCheckRewardPoint(View view) {
        boolean checked = ((AppCompatCheckBox) view).isChecked();
        switch(view.getId()){
            case R.id.cbPayBillsLandlineUseRewards:
                if(checked){
                    gv.setPayType(getAppropriateLangText("payTypeReward"));
                }else{
                    gv.setPayType("wallet");
                }
                break;
        }
    }

    /**
     * Uses the cached provider list when it looks usable, otherwise navigates to a separate
     * request screen.
     */
    public void btnSelectServiceProvider(View view) {
        try{
            String spArray = getStaticDataBaseContent().getLandline();
            // A length of one or less counts as no data; "[]" passes this check and opens an empty
            // picker. A null list or unparsable JSON throws and is caught below, taking the same
            // fallback as no data.
            if (spArray.length() > 1) {
                handleServiceProviderData(new JSONArray(spArray));

            } else {
                switchToServiceRequestHandling(view);

            }
        }catch (Exception e){
            switchToServiceRequestHandling(view);
        }

    }


    /**
     * Builds a GetRecentTransactions request with the given statement token and fills the recent
     * list from the response.
     */
    public void getRecentStatements(String RequestToken) {
        Document request = getFullyFormedDoc();

        TA.setAttribute("type", "GetRecentTransactions");

        Element Machine_Id = request.createElement("Machine_Id");
        Machine_Id.appendChild(request.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = request.createElement("Mobile_num");
        Mobile_num.appendChild(request.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = request.createElement("Session_Id");
        Session_Id.appendChild(request.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement = request.createElement("Statement");
        Statement.appendChild(request.createTextNode(RequestToken));
        TA.appendChild(Statement);

        String req_xml = formNormalRequest(request);
        String finalRequest = formFinalRequest(req_xml);

        // VolleyCallBackRequestNew is given the progress bar id and the tag "recent_landline",
        // unlike the other requests in this activity.
        VolleyCallBackRequestNew callBack = new VolleyCallBackRequestNew(finalRequest, req_xml, this, R.id.progressBar, "recent_landline");
        callBack.execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // Success and failure are told apart only by the length of responseCode: four
                    // characters shows the list, five or more shows the empty message, and any
                    // other length changes nothing.
                    if(responseCode.length() == 4) {
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("Recent Recharges");
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONObject responseJson = new JSONObject(response);


                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.serializeNulls();

                        Gson gson = gsonBuilder.create();

                        // A missing key or a non-array value throws, which the catch below only
                        // prints, leaving the header already shown with the list empty.
                        JSONArray array = (JSONArray) responseJson.get("GetRecentTRXNs");

                        // The anonymous TypeToken keeps the generic element type so Gson builds
                        // RechargeTransactions objects rather than maps.
                        Type listType = new TypeToken<ArrayList<RechargeTransactions>>() {}.getType();
                        ArrayList<RechargeTransactions> myModelList = gson.fromJson(array.toString(), listType);

                        // Passing this activity as the listener makes a row tap call
                        // onRepeatClick; the label string is handed to the adapter for its rows.
                        RechargeTransactionAdapter adapter = new RechargeTransactionAdapter(myModelList,LandlineActivity.this,"Landline No. ");

                        recyclerView.setVisibility(View.VISIBLE);

                        recyclerView.setLayoutManager(new LinearLayoutManager(LandlineActivity.this));

                        recyclerView.setAdapter(adapter);

                    }
                    else if(responseCode.length() >= 5) {
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("No Recent Recharges Found Here");
                        recyclerView.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Holds the field it watches so one class can serve all five inputs; afterTextChanged runs on
     * every edit, including text set in code.
     */
    private class FieldTextWatcher implements TextWatcher {
        private final View field;
        private FieldTextWatcher (View field){
            this.field = field;
        }
        /**
         * Any edit other than to the amount resets referenceId, and only the amount branch touches
         * the reward checkbox.
         */
        public void afterTextChanged(Editable s) {
            // A fetched bill's reference id belongs only to the number, account and provider it
            // was fetched for.
            if (field != amountInput) referenceId = "";
            switch (field.getId()) {
                case R.id.etFLlandlineStd:
                    if(stdCodeInput.length() > 0) {
                        stdCodeLayout.setErrorEnabled(false);
                        // Five characters is the longest STD code the number filter handles, so
                        // focus jumps straight to the number: typing "04172" moves the cursor on.
                        if(stdCodeInput.length() == 5){
                            landlineInput.requestFocus();
                        }
                    };
                    break;
                case R.id.etFLlandline:
                    if(landlineInput.length() > 0) landlineLayout.setErrorEnabled(false);
                    break;
                case R.id.etFLaccnumber:
                    accountLayout.setErrorEnabled(false);
                    break;
                case R.id.etServiceProvider:
                    if(pop.getText(serviceProviderInput).length() > 0) serviceProviderLayout.setErrorEnabled(false);
                    break;
                case R.id.etFLamount:
                    amountLayout.setErrorEnabled(false);

                    // setText("") fires this watcher again with empty text, which then skips this
                    // branch and re-enables the reward checkbox below.
                    if(s.toString().length() == 1 && !pop.isValidAmount(s.toString())) {
                        amountInput.setText("");
                    }
                    if(s.toString().length() == 0) rewardCheckBox.setEnabled(true);

                    // Single characters are not parsed; "5" does nothing here, while "50" calls
                    // updateRewardPointState(50.0).
                    if(amountInput.length() > 1){
                        Double amount = Double.parseDouble(s.toString());
                        updateRewardPointState(amount);
                    }
                    break;
            }
        }
        /**
         * Sets the number field's maximum length before each edit from the current STD code
         * length; other STD lengths keep whatever filter was set last.
         */
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (field.getId() == R.id.etFLlandline) {
                // The landline number may be longer the shorter the STD code is
                InputFilter[] FilterArray = new InputFilter[1];
                // STD code plus number total 11 characters in each case: 3 + 8, 4 + 7, 5 + 6. A
                // length filter only limits new input, so digits already typed are kept if the STD
                // code changes later.
                if (stdCodeInput.length() == 3) {
                    FilterArray[0] = new InputFilter.LengthFilter(8);
                    landlineInput.setFilters(FilterArray);
                }else if (stdCodeInput.length() == 4) {
                    FilterArray[0] = new InputFilter.LengthFilter(7);
                    landlineInput.setFilters(FilterArray);
                }else if (stdCodeInput.length() == 5) {
                    FilterArray[0] = new InputFilter.LengthFilter(6);
                    landlineInput.setFilters(FilterArray);
                }
            }

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Requires a non-empty code of at least three characters that starts with zero: "80" is too
     * short, "802" fails the zero rule and "080" passes.
     */
    public boolean validateStdCode() {
        String std_code = pop.getText(stdCodeInput);
        if (std_code.isEmpty()) {
            stdCodeInput.requestFocus();
            stdCodeLayout.setError(getAppropriateLangText("plEnterSTDCode"));
            return false;
        } else if (stdCodeInput.length() <= 2) {
            stdCodeInput.requestFocus();
            stdCodeLayout.setError(getAppropriateLangText("invalidSTDCode"));
            return false;
        } else {
            stdCodeLayout.setErrorEnabled(false);
            if (!std_code.startsWith("0")) {
                stdCodeInput.requestFocus();
                stdCodeLayout.setError(getAppropriateLangText("STDStartWithZero"));
                return false;
            } else {
                stdCodeLayout.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Requires at least six characters: "23456" fails with the six-digit message and "234567"
     * passes. Focus moves to the number field even on success.
     */
    public boolean validateLandlineNumber() {
        String landline_number = pop.getText(landlineInput);
        if (landline_number.isEmpty()) {
            landlineLayout.setError(getAppropriateLangText("plEnterLandline"));
            landlineInput.requestFocus();
            return false;

        } else if (landline_number.length() <= 5) {
            landlineLayout.setError(getAppropriateLangText("minimumDigitsLong","6"));
            landlineInput.requestFocus();
            return false;

        } else {
            landlineInput.requestFocus();
        }
        return true;
    }

    /**
     * The provider field is only filled by the picker or onRepeatClick, so empty means no provider
     * has been chosen yet.
     */
    public boolean validateServiceProvider() {
        if (pop.getText(serviceProviderInput).isEmpty()) {
            serviceProviderLayout.setError(getAppropriateLangText("selectServiceProvider"));
            serviceProviderInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Only provider code BGL needs an account number of at least ten characters; for every other
     * provider this passes whatever the field holds, visible or not.
     */
    public boolean validateAccountNumber() {
        String account_number = pop.getText(accountNumberInput);
        if(providerCode.equalsIgnoreCase("BGL")) {
            if (account_number.isEmpty()) {
                accountLayout.setError(getAppropriateLangText("PlAccountNumber"));
                accountNumberInput.requestFocus();
                return false;
            } else if (account_number.length() < 10) {
                accountLayout.setError(getAppropriateLangText("PlvalidElAccountNumber"));
                accountNumberInput.requestFocus();
                return false;
            } else {
                accountNumberInput.requestFocus();
            }
        }
        return true;
    }

    /**
     * Checks run in order: empty, below 1, then outside 10 to 100000. So "0.5" gets the
     * invalid-amount message, "5" the range message, and "100000" passes while "100000.01" fails.
     */
    public boolean validateAmount() {
        double amount = 0.0;
        try {
            if (pop.getText(amountInput).isEmpty()) {
                amountLayout.setError(getAppropriateLangText("plEnterAmount"));
                amountInput.requestFocus();
                return false;
            }
            amount = Double.parseDouble(pop.getText(amountInput));
            if(amount < 1) {
                amountLayout.setError(getAppropriateLangText("enterValidAmount"));
                amountInput.requestFocus();
                return false;
            }
            else if(amount > 100000 || amount < 10){
                amountLayout.setError(getAppropriateLangText("enteramountbtwnn"));
                amountInput.requestFocus();
                return false;
            }
            amountLayout.setErrorEnabled(false);
        }catch (Exception e){
            amountLayout.setError(getAppropriateLangText("enterValidAmount"));
            amountInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Builds a code-to-name map from the cached array and opens the picker; a bad entry, such as a
     * non-string Text, throws and is swallowed, so no picker appears and the map is left as it
     * was.
     */
    private void handleServiceProviderData(JSONArray spArray) {
        HashMap<String,String> serviceProviders = new HashMap<>();
        try {

            for (int i = 0; i < spArray.length(); i++) {
                JSONObject attributes = (JSONObject) spArray.get(i);
                // Concatenating with "" turns a numeric Value into its string form, so numeric and
                // string codes both become map keys.
                String value = "" + attributes.get("Value");
                String text = (String) attributes.get("Text");
                serviceProviders.put(value, text);
            }
            getSPHashMapList(serviceProviders, spArray);
        } catch (Exception e) {

        }
    }

    /**
     * Replaces serviceProviderMap, parses the same array into ServiceProviderDetails objects,
     * sorts them and shows the picker over that sorted list.
     */
    public void getSPHashMapList(HashMap<String, String> hashMap, JSONArray array) {
        try {
            this.serviceProviderMap = hashMap;

            Gson gson = new Gson();

            Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {}.getType();
            serviceProviders = gson.fromJson(array.toString(), listType);
            // onFinishText case 10 indexes serviceProviders by the picked position, so the picker
            // must show exactly this sorted list; re-sorting or filtering only one of them would
            // select the wrong provider.
            Collections.sort(serviceProviders, ServiceProviderDetails.comparator);

            // The 10 here matches the case 10 branch of onFinishText, which reads the chosen entry
            // from serviceProviders.
            serviceProviderDialog = new SearchableListDialog(10);

            Bundle gsonBundle = new Bundle();
            gsonBundle.putParcelableArrayList("Recharge", serviceProviders);

            serviceProviderDialog.setArguments(gsonBundle);

            serviceProviderDialog.show(getSupportFragmentManager(), "fragment");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the provider code-to-name map silently at start-up, using the same length and
     * exception fallback rules as btnSelectServiceProvider, but falling back to a server request
     * instead of navigation.
     */
    public void getServiceProvider(String RequestToken) {
        try{
            String spArray = getStaticDataBaseContent().getLandline();
            if (spArray.length() > 1) {
                JSONArray array = new JSONArray(spArray);
                this.serviceProviderMap = new HashMap<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject attributes = (JSONObject) array.get(i);
                    String value = "" + attributes.get("Value");
                    String text = (String) attributes.get("Text");
                    serviceProviderMap.put(value, text);
                }
            } else {
                handleServiceRequestHandling(RequestToken);
            }
        }catch (Exception e){
            handleServiceRequestHandling(RequestToken);
        }

    }

    /**
     * Requests Get_MasterTableData with the statement token and date; a four-character
     * responseCode rebuilds serviceProviderMap from "ServiceProviderDetails", any other code
     * leaves it unchanged.
     */
    public void handleServiceRequestHandling(String RequestToken) {
        Document request = getFullyFormedDoc();

        TA.setAttribute("type", "Get_MasterTableData");

        Element Machine_Id = request.createElement("Machine_Id");
        Machine_Id.appendChild(request.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = request.createElement("Mobile_num");
        Mobile_num.appendChild(request.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = request.createElement("Session_Id");
        Session_Id.appendChild(request.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement = request.createElement("Statement");
        Statement.appendChild(request.createTextNode(RequestToken));
        TA.appendChild(Statement);

        Element Date = request.createElement("Date");
        Date.appendChild(request.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        String req_xml = formNormalRequest(request);
        String finalRequest = formFinalRequest(req_xml);

        VolleyCallBackRequest callBack = new VolleyCallBackRequest(finalRequest, req_xml, this);
        callBack.execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    if (responseCode.length() == 4) {
                        serviceProviderMap = new HashMap<>();
                        JSONObject responseJson = new JSONObject(response);
                        JSONArray spArray = (JSONArray) responseJson.get("ServiceProviderDetails");

                        for (int i = 0; i < spArray.length(); i++) {
                            JSONObject attributes = (JSONObject) spArray.get(i);
                            String value = "" + attributes.get("Value");
                            String text = (String) attributes.get("Text");
                            serviceProviderMap.put(value, text);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses "ServiceProviderDetails" from a response into the sorted list and shows the same
     * picker as getSPHashMapList, without touching serviceProviderMap.
     */
    public void handle_response_browse_plans(String response) {
        try {
            JSONObject responseJson = new JSONObject(response);
            JSONArray array = (JSONArray) responseJson.get("ServiceProviderDetails");
            Gson gson = new Gson();

            Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>(){}.getType();
            serviceProviders = gson.fromJson(array.toString(), listType);
            Collections.sort(serviceProviders, ServiceProviderDetails.comparator);

            serviceProviderDialog = new SearchableListDialog(10);

            Bundle gsonBundle = new Bundle();
            gsonBundle.putParcelableArrayList("Recharge", serviceProviders);
            serviceProviderDialog.setArguments(gsonBundle);

            serviceProviderDialog.show(getSupportFragmentManager(), "fragment");
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Default-integration bill fetch: RequestType Billfetch with the number as Account_num, the
     * STD code in Optional1 and an empty Amount; a due amount in the reply fills the amount field.
     */
    public void payBillFetch(String AmountToken, String AmountToken1,
                              String AmountToken2,String optional3,String optional4,
                              String optional5,String optional6,String optional7) {

        String std_code = pop.getText(stdCodeInput);
        String landline_num = pop.getText(landlineInput);

        Document request = getFullyFormedDoc();

        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = request.createElement("Machine_Id");
        Machine_Id.appendChild(request.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = request.createElement("Mobile_num");
        Mobile_num.appendChild(request.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = request.createElement("Session_Id");
        Session_Id.appendChild(request.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Order_Id = request.createElement("Order_Id");
        // The fetch gets its own new order id; the payment's orderIdValue is generated separately
        // in btnPayNow.
        Order_Id.appendChild(request.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(Order_Id);

        Element Date = request.createElement("Date");
        Date.appendChild(request.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        Element TPIN = request.createElement("TPIN");
        TPIN.appendChild(request.createTextNode(gv.getTpin()));
        TA.appendChild(TPIN);

        Element RequestType = request.createElement("RequestType");
        RequestType.appendChild(request.createTextNode("Billfetch"));
        TA.appendChild(RequestType);

        Element Paytype = request.createElement("Paytype");
        Paytype.appendChild(request.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = request.createElement("RewardPoints");
        RewardPoints.appendChild(request.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = request.createElement("Narration");
        Narration.appendChild(request.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = request.createElement("Account_num");
        Account_num.appendChild(request.createTextNode(landline_num));
        TA.appendChild(Account_num);

        Element SpKey = request.createElement("SpKey");
        SpKey.appendChild(request.createTextNode(providerCode));
        TA.appendChild(SpKey);

        Element Amount = request.createElement("Amount");
        Amount.appendChild(request.createTextNode(""));
        TA.appendChild(Amount);

        Element Location = request.createElement("Location");
        Location.appendChild(request.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = request.createElement("Optional1");
        Optional1.appendChild(request.createTextNode(std_code));
        TA.appendChild(Optional1);

        // An empty provider code is treated like BGL and sends the account number text, which may
        // be empty when that field is hidden.
        if(providerCode.equalsIgnoreCase("BGL") || providerCode.equalsIgnoreCase("")) {
            String account_num = pop.getText(accountNumberInput);
            Element Optional2 = request.createElement("Optional2");
            Optional2.appendChild(request.createTextNode(account_num));
            TA.appendChild(Optional2);
        }else{
            Element Optional2 = request.createElement("Optional2");
            Optional2.appendChild(request.createTextNode(""));
            TA.appendChild(Optional2);
        }

        // Provider BGL always carries the fixed Optional3 value "LLI", here and in the BBPS, FSS
        // and payment requests.
        if(providerCode.equalsIgnoreCase("BGL")){
            Element Optional3 = request.createElement("Optional3");
            Optional3.appendChild(request.createTextNode("LLI"));
            TA.appendChild(Optional3);
        }else{
            Element Optional3 = request.createElement("Optional3");
            Optional3.appendChild(request.createTextNode(optional3));
            TA.appendChild(Optional3);
        }

        Element Optional4 = request.createElement("Optional4");
        Optional4.appendChild(request.createTextNode(optional4));
        TA.appendChild(Optional4);

        Element Optional5 = request.createElement("Optional5");
        Optional5.appendChild(request.createTextNode(optional5));
        TA.appendChild(Optional5);

        Element Optional6 = request.createElement("Optional6");
        Optional6.appendChild(request.createTextNode(optional6));
        TA.appendChild(Optional6);

        Element Optional7 = request.createElement("Optional7");
        Optional7.appendChild(request.createTextNode(optional7));
        TA.appendChild(Optional7);

        String normalRequest = formNormalRequest(request);
        String finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest callBack = new VolleyCallBackRequest(finalRequest,normalRequest,this);
        callBack.execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response,String responseCode,int processType) {
                try{
                    JSONObject r = new JSONObject(response);
                    // The JSON is parsed before the code check, so an unparsable reply only prints
                    // a stack trace and shows no alert.
                    if(responseCode.length() == 4){
                        JSONObject json_forward = r.getJSONObject("BillData");
                        String dueamount = json_forward.getString("dueamount");
                        try{
                            // Integer dues decide the outcome: "0" or "-5" shows the no-dues alert
                            // and leaves the amount alone, "450" fills it, and "450.50" fails
                            // Integer parsing and is filled as text.
                            int getDue = Integer.parseInt(dueamount);
                            if(getDue<=0){
                                pop.showAlert(LandlineActivity.this,getString(R.string.oops),getString(R.string.noDues));
                            }else{
                                amountInput.setText(dueamount);
                            }
                        }catch (Exception e){
                            amountInput.setText(dueamount);
                        }

                    }else{
                        pop.showAlert(LandlineActivity.this,getAppropriateLangText("oops"),r.getString("Message"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * BBPS bill fetch: RequestType Ipay_BBPS_Billfetch, with the caller's account array in
     * Optional1; the reply's reference id is kept for the later payment.
     */
    public void payBBPSBillFetch(String AccountNumberToken, String Optional1,String Optional2,String Optional3,
                             String Optional4,String Optional5,String Optional6,String Optional7) {

        Document request = getFullyFormedDoc();

        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = request.createElement("Machine_Id");
        Machine_Id.appendChild(request.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = request.createElement("Mobile_num");
        Mobile_num.appendChild(request.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = request.createElement("Session_Id");
        Session_Id.appendChild(request.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Order_Id = request.createElement("Order_Id");
        Order_Id.appendChild(request.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(Order_Id);

        Element Date = request.createElement("Date");
        Date.appendChild(request.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        Element TPIN = request.createElement("TPIN");
        TPIN.appendChild(request.createTextNode(gv.getTpin()));
        TA.appendChild(TPIN);

        Element RequestType = request.createElement("RequestType");
        RequestType.appendChild(request.createTextNode("Ipay_BBPS_Billfetch"));
        TA.appendChild(RequestType);

        Element Paytype = request.createElement("Paytype");
        Paytype.appendChild(request.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = request.createElement("RewardPoints");
        RewardPoints.appendChild(request.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = request.createElement("Narration");
        Narration.appendChild(request.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = request.createElement("Account_num");
        Account_num.appendChild(request.createTextNode(AccountNumberToken));
        TA.appendChild(Account_num);

        Element SpKey = request.createElement("SpKey");
        SpKey.appendChild(request.createTextNode(providerCode));
        TA.appendChild(SpKey);

        Element Amount = request.createElement("Amount");
        Amount.appendChild(request.createTextNode(""));
        TA.appendChild(Amount);

        Element Location = request.createElement("Location");
        Location.appendChild(request.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1e = request.createElement("Optional1");
        Optional1e.appendChild(request.createTextNode(Optional1));
        TA.appendChild(Optional1e);

        // For BGL or an empty provider code, Optional2 takes the account number text instead of
        // the caller's value.
        if(providerCode.equalsIgnoreCase("BGL") || providerCode.equalsIgnoreCase("")) {
            String account_num = pop.getText(accountNumberInput);
            Element Optional2e = request.createElement("Optional2");
            Optional2e.appendChild(request.createTextNode(account_num));
            TA.appendChild(Optional2e);
        }else{
            Element Optional2e = request.createElement("Optional2");
            Optional2e.appendChild(request.createTextNode(Optional2));
            TA.appendChild(Optional2e);
        }

        if(providerCode.equalsIgnoreCase("BGL")){
            Element Optional3e = request.createElement("Optional3");
            Optional3e.appendChild(request.createTextNode("LLI"));
            TA.appendChild(Optional3e);
        }else{
            Element Optional3e = request.createElement("Optional3");
            Optional3e.appendChild(request.createTextNode(Optional3));
            TA.appendChild(Optional3e);
        }

        Element Optional4e = request.createElement("Optional4");
        Optional4e.appendChild(request.createTextNode(Optional4));
        TA.appendChild(Optional4e);

        Element Optional5e = request.createElement("Optional5");
        Optional5e.appendChild(request.createTextNode(Optional5));
        TA.appendChild(Optional5e);

        Element Optional6e = request.createElement("Optional6");
        Optional6e.appendChild(request.createTextNode(Optional6));
        TA.appendChild(Optional6e);

        Element Optional7e = request.createElement("Optional7");
        Optional7e.appendChild(request.createTextNode(Optional7));
        TA.appendChild(Optional7e);

        String normalRequest = formNormalRequest(request);
        String finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest callBack = new VolleyCallBackRequest(finalRequest,normalRequest,this);
        callBack.execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try{
                    JSONObject r = new JSONObject(response);
                    if(responseCode.length() == 4){
                        JSONObject json_forward = r.getJSONObject("BillData");
                        String dueamount = json_forward.getString("dueamount");
                        // The reference id is stored before the due check, so even a no-dues reply
                        // keeps it; a reply without "reference_id" throws here, so the amount is
                        // not filled either.
                        referenceId = json_forward.getString("reference_id");

                        try{
                            int getDue = Integer.parseInt(dueamount);
                            if(getDue<=0){
                                pop.showAlert(LandlineActivity.this,getString(R.string.oops),getString(R.string.noDues));
                            }else{
                                // Setting the amount runs the amount watcher, which leaves
                                // referenceId alone, so the id fetched above survives into
                                // btnPayNow's Optional2.
                                amountInput.setText(dueamount);
                            }
                        }catch (Exception e){
                            amountInput.setText(dueamount);
                        }

                    }else{
                        pop.showAlert(LandlineActivity.this,getAppropriateLangText("oops"),r.getString("Message"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * FSS bill fetch: RequestType fss_Billfetch with the caller's Account_num and optional values;
     * it handles the reply like payBillFetch and stores no reference id.
     */
    public void fssBillFetch(String AccountNumberToken, String Optional1,String Optional2,String Optional3,
                             String Optional4,String Optional5,String Optional6,String Optional7) {

        Document request = getFullyFormedDoc();

        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = request.createElement("Machine_Id");
        Machine_Id.appendChild(request.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = request.createElement("Mobile_num");
        Mobile_num.appendChild(request.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = request.createElement("Session_Id");
        Session_Id.appendChild(request.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Order_Id = request.createElement("Order_Id");
        Order_Id.appendChild(request.createTextNode(pop.generateOrderId(this)));
        TA.appendChild(Order_Id);

        Element Date = request.createElement("Date");
        Date.appendChild(request.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        Element TPIN = request.createElement("TPIN");
        TPIN.appendChild(request.createTextNode(gv.getTpin()));
        TA.appendChild(TPIN);

        Element RequestType = request.createElement("RequestType");
        RequestType.appendChild(request.createTextNode("fss_Billfetch"));
        TA.appendChild(RequestType);

        Element Paytype = request.createElement("Paytype");
        Paytype.appendChild(request.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = request.createElement("RewardPoints");
        RewardPoints.appendChild(request.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = request.createElement("Narration");
        Narration.appendChild(request.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = request.createElement("Account_num");
        Account_num.appendChild(request.createTextNode(AccountNumberToken));
        TA.appendChild(Account_num);

        Element SpKey = request.createElement("SpKey");
        SpKey.appendChild(request.createTextNode(providerCode));
        TA.appendChild(SpKey);

        Element Amount = request.createElement("Amount");
        Amount.appendChild(request.createTextNode(""));
        TA.appendChild(Amount);

        Element Location = request.createElement("Location");
        Location.appendChild(request.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1e = request.createElement("Optional1");
        Optional1e.appendChild(request.createTextNode(Optional1));
        TA.appendChild(Optional1e);

        if(providerCode.equalsIgnoreCase("BGL") || providerCode.equalsIgnoreCase("")) {
            String account_num = pop.getText(accountNumberInput);
            Element Optional2e = request.createElement("Optional2");
            Optional2e.appendChild(request.createTextNode(account_num));
            TA.appendChild(Optional2e);
        }else{
            Element Optional2e = request.createElement("Optional2");
            Optional2e.appendChild(request.createTextNode(Optional2));
            TA.appendChild(Optional2e);
        }

        if(providerCode.equalsIgnoreCase("BGL")){
            Element Optional3e = request.createElement("Optional3");
            Optional3e.appendChild(request.createTextNode("LLI"));
            TA.appendChild(Optional3e);
        }else{
            Element Optional3e = request.createElement("Optional3");
            Optional3e.appendChild(request.createTextNode(Optional3));
            TA.appendChild(Optional3e);
        }

        Element Optional4e = request.createElement("Optional4");
        Optional4e.appendChild(request.createTextNode(Optional4));
        TA.appendChild(Optional4e);

        Element Optional5e = request.createElement("Optional5");
        Optional5e.appendChild(request.createTextNode(Optional5));
        TA.appendChild(Optional5e);

        Element Optional6e = request.createElement("Optional6");
        Optional6e.appendChild(request.createTextNode(Optional6));
        TA.appendChild(Optional6e);

        Element Optional7e = request.createElement("Optional7");
        Optional7e.appendChild(request.createTextNode(Optional7));
        TA.appendChild(Optional7e);

        String normalRequest = formNormalRequest(request);
        String finalRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest callBack = new VolleyCallBackRequest(finalRequest,normalRequest,this);
        callBack.execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try{
                    JSONObject r = new JSONObject(response);
                    if(responseCode.length() == 4){
                        JSONObject json_forward = r.getJSONObject("BillData");
                        String dueamount = json_forward.getString("dueamount");

                        try{
                            int getDue = Integer.parseInt(dueamount);
                            if(getDue<=0){
                                pop.showAlert(LandlineActivity.this,getString(R.string.oops),getString(R.string.noDues));
                            }else{
                                amountInput.setText(dueamount);
                            }
                        }catch (Exception e){
                            amountInput.setText(dueamount);
                        }

                    }else{
                        pop.showAlert(LandlineActivity.this,getAppropriateLangText("oops"),r.getString("Message"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks for the charges on providerCode and amountValue, for example "250.0"; on success it
     * records totalFees and opens the confirmation dialog.
     */
    public void requestBillCharges() {

        Document request = getFullyFormedDoc();

        TA.setAttribute("type", "GetTrxnTypesCharges");

        Element Machine_Id = request.createElement("Machine_Id");
        Machine_Id.appendChild(request.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = request.createElement("Mobile_num");
        Mobile_num.appendChild(request.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Transactioncode = request.createElement("Transactioncode");
        Transactioncode.appendChild(request.createTextNode(providerCode));
        TA.appendChild(Transactioncode);

        Element Amount = request.createElement("Amount");
        Amount.appendChild(request.createTextNode(amountValue));
        TA.appendChild(Amount);

        String req_xml = formNormalRequest(request);
        String finalRequest = formFinalRequest(req_xml);

        VolleyCallBackRequest callBack = new VolleyCallBackRequest(finalRequest, req_xml, this);
        callBack.execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    // Message is read first, so a reply without it lands in the catch and shows
                    // the generic unavailable alert even when processType is 0.
                    String message = responseJson.getString("Message");
                    if(processType == 0) {
                        Double charges = responseJson.getDouble("Charges");
                        Double tax = responseJson.getDouble("Servicetax");
                        // totalFees is written before the dialog opens, so the receipt built after
                        // payment uses these charges.
                        totalFees = charges + tax;
                        showConfirmationPopup(charges, tax);
                    }else{
                        pop.showAlert(LandlineActivity.this,getAppropriateLangText("oops"),message);
                    }

                } catch (Exception e) {
                    pop.showAlert(LandlineActivity.this,getAppropriateLangText("oops"),getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Shows the amount breakdown and handles the final Pay tap: a balance check, an optional TPIN
     * prompt, then submitPayment with the integration's request type.
     */
    public void showConfirmationPopup(double charges, double gst) {
        Double billAmountOf = Double.parseDouble(amountValue);
        // Net payable is bill plus charges plus tax: 200.0 + 10.0 + 2.5 gives 212.5, shown in the
        // dialog and saved for the receipt.
        Double payableAmount = billAmountOf + charges + gst;

        totalAmountText = ""+payableAmount;
        totalAmount = totalAmountText;

        String serviceName = providerName;
        String UIHeader = getAppropriateLangText("confLandLine");
        // The dialog shows STD code and number joined with no separator, such as "0802345678",
        // unlike the hyphenated receipt value.
        String numberOf = pop.getText(stdCodeInput) + pop.getText(landlineInput);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View popup_view = getLayoutInflater().inflate(R.layout.custom_imps_confirmation_popup, null);
        builder.setView(popup_view);
        builder.setCancelable(true);

        TouchyWebView webView = popup_view.findViewById(R.id.imps_charges_details);

        CheckBox cbPayUsingRP = popup_view.findViewById(R.id.cbPayBillsUseRewards);
        TextView tvPayRPAmount = popup_view.findViewById(R.id.tvPayBillsRewardPointsAmount);
        TextView title_text = popup_view.findViewById(R.id.title_text);
        CheckBox cb_use_customer_acc = popup_view.findViewById(R.id.cbPayUsingCustomerAcc);
        CustomAppCompatButton btnPayCancel = popup_view.findViewById(R.id.custom_popup_cancel_button);
        CustomAppCompatButton btnPay = popup_view.findViewById(R.id.custom_popup_confirm_button);

        title_text.setText(getAppropriateLangText("confirmation"));
        cbPayUsingRP.setText(getAppropriateLangText("use_reward_points"));
        cb_use_customer_acc.setText(getAppropriateLangText("pay_using_customer_account"));
        tvPayRPAmount.setText(getAppropriateLangText("rewardPointWorth"));
        btnPayCancel.setText(getAppropriateLangText("dialog_cancel"));
        btnPay.setText(getAppropriateLangText("send"));

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(false);

        // When the flag is "1" the customer-account option is hidden; the Pay handler still reads
        // that checkbox's checked state.
        if (gv.getCustomerAccountDisabled().equalsIgnoreCase("1")) {
            cb_use_customer_acc.setVisibility(View.GONE);
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Three tables: number and provider, then bill amount, charges and tax, then the net
        // payable amount, with the amounts formatted by formater and prefixed with the rupee sign.
        String text = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "" +
                // ---- TABLE 1 ----
                "<div>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + UIHeader + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + numberOf + "</td>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceProviderName") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + serviceName + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                // ---- TABLE 2 ----
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + formater.format(billAmountOf) + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confTransactionCharges") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + formater.format(charges) + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceTax") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + formater.format(gst) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                // ---- TABLE 3 ----
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("confNetPaybleAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + formater.format(payableAmount) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";


        // Loads a blank page first so the web view shows nothing old while the summary loads.
        webView.loadUrl("about:blank");
        webView.loadData(text, "text/html; charset=UTF-8", null);

        final AlertDialog dialog = builder.create();
        // Replaces the "send" text set earlier, so the button shows the "pay" label.
        btnPay.setText(getAppropriateLangText("pay"));


        btnPayCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling only resets the pay type and closes the dialog; no request is sent
                // and the snapshot fields stay as btnPayNow left them.
                gv.setPayType(getAppropriateLangText("payTypeWallet"));
                dialog.dismiss();
            }
        });

        // The reward checkbox inside the dialog reports through the same onCheckRewardPoint
        // handler as the on-screen one.
        cbPayUsingRP.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton btn, boolean b) {
                onCheckRewardPoint(btn);
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the checks, so an insufficient-balance or TPIN dialog
                // replaces it rather than stacking on it.
                dialog.dismiss();
                Double walletBalance = gv.getBalance();

                    // A payment from the customer's account skips the wallet balance check. The payable
                    // amount may equal the wallet balance; only a larger amount counts as insufficient.
                    if (!cb_use_customer_acc.isChecked() && !(payableAmount <= walletBalance)) {
                        // The top-up needed is rounded up to whole units: a payable 212.5 against
                        // a wallet balance of 200.0 asks for 13.
                        int    needs_to_topup = (int) Math.ceil(payableAmount - walletBalance);
                        pop.showInsufficientBalanceDialog(LandlineActivity.this, getAppropriateLangText("oops") + "\n" +
                                getAppropriateLangText("insufficientBalance"), gv.getTopUpOption(), needs_to_topup);

                    }else{
                        Double reward_balance=0.0;
                        try {
                            reward_balance = Double.parseDouble(gv.getRewardBalance());
                        }catch (NumberFormatException e){
                            // an unparsable value counts as zero
                        }

                        // A TPIN is asked only when both settings demand one and the bill amount,
                        // without charges, exceeds the reward balance; a 250.0 bill against a
                        // 300.0 reward balance pays with an empty TPIN.
                        if(gv.getTpinEnabled().equalsIgnoreCase("1") && gv.getTpinRequired().equalsIgnoreCase("true")) {
                            if (billAmountOf > reward_balance) {
                                // The TPIN buttons and fields used below are members inherited
                                // from the base activity; their listeners are attached after
                                // getTPINFromUser returns the dialog.
                                final AlertDialog alertDialog = getTPINFromUser(LandlineActivity.this, "Enter your 4 digit TPIN to proceed");
                                btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Anything other than exactly four characters keeps the
                                        // dialog open with an error.
                                        if (pop.getText(et_tpin_utility_confirmTpin).length() != 4) {
                                            input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                            et_tpin_utility_confirmTpin.requestFocus();
                                        } else {
                                            alertDialog.dismiss();
                                            String tpin = pop.getText(et_tpin_utility_confirmTpin);
                                            // The request type follows the integration: IPAY_BBPS
                                            // sends Ipay_BBPS_BillPayment, FSS sends FSS_PAYMENT,
                                            // anything else sends transaction. The same mapping is
                                            // repeated in the two branches below, so all three
                                            // must change together.
                                            if(gv.getIntegration().equalsIgnoreCase("IPAY_BBPS"))
                                                submitPayment(tpin,"Ipay_BBPS_BillPayment");
                                            else if(gv.getIntegration().equalsIgnoreCase("FSS"))
                                                submitPayment(tpin,"FSS_PAYMENT");
                                            else
                                                submitPayment(tpin,"transaction");
                                        }
                                    }
                                });

                                btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });

                                alertDialog.show();
                            } else {
                                if(gv.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                                    submitPayment("","Ipay_BBPS_BillPayment");
                                }
                                else if(gv.getIntegration().equalsIgnoreCase("FSS"))
                                    submitPayment("","FSS_PAYMENT");
                                else
                                    submitPayment("","transaction");
                            }
                        }else{
                            if(gv.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                                submitPayment("", "Ipay_BBPS_BillPayment");
                            }
                            else if(gv.getIntegration().equalsIgnoreCase("FSS"))
                                submitPayment("","FSS_PAYMENT");
                            else
                                submitPayment("","transaction");
                        }
                    }
            }
        });
        dialog.show();
    }

    /**
     * Acts only while the on-screen reward checkbox is visible: above rewardLimit it unticks and
     * disables the box and sets the wallet pay type; otherwise it keeps the tick, sets the
     * matching pay type and enables the box.
     */
    public void updateRewardPointState(Double amount) {
        if(rewardCheckBox.getVisibility() == View.VISIBLE) {
            boolean checked = rewardCheckBox.isChecked();
            if(amount > rewardLimit){
                // Unticking fires the checkbox listener, which also passes "wallet" to setPayType
                // before the explicit call below.
                rewardCheckBox.setChecked(false);
                gv.setPayType("wallet");
                rewardCheckBox.setEnabled(false);
            } else {
                rewardCheckBox.setChecked(checked);
                gv.setPayType(checked ? getAppropriateLangText("payTypeReward") : "wallet");
                rewardCheckBox.setEnabled(true);
            }
        }
    }

    /**
     * Sends the payment built from btnPayNow's snapshot fields with the given TPIN and request
     * type; it must not run before btnPayNow has filled them.
     */
    public void submitPayment(String TPINToken, String RequestType) {
        Document request = getFullyFormedDoc();

        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = request.createElement("Machine_Id");
        Machine_Id.appendChild(request.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = request.createElement("Mobile_num");
        Mobile_num.appendChild(request.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = request.createElement("Session_Id");
        Session_Id.appendChild(request.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = request.createElement("Date");
        Date.appendChild(request.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        Element Order_Id = request.createElement("Order_Id");
        // Reuses the order id from btnPayNow, the same id later sent with the email receipt.
        Order_Id.appendChild(request.createTextNode(orderIdValue));
        TA.appendChild(Order_Id);

        Element TPIN = request.createElement("TPIN");
        TPIN.appendChild(request.createTextNode(TPINToken));
        TA.appendChild(TPIN);

        Element RequestTypeElement = request.createElement("RequestType");
        RequestTypeElement.appendChild(request.createTextNode(RequestType));
        TA.appendChild(RequestTypeElement);

        Element Paytype = request.createElement("Paytype");
        Paytype.appendChild(request.createTextNode(payType));
        TA.appendChild(Paytype);

        Element RewardPoints = request.createElement("RewardPoints");
        RewardPoints.appendChild(request.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = request.createElement("Narration");
        Narration.appendChild(request.createTextNode(narration));
        TA.appendChild(Narration);

        Element Account_num = request.createElement("Account_num");
        Account_num.appendChild(request.createTextNode(accountNumber));
        TA.appendChild(Account_num);

        Element SpKey = request.createElement("SpKey");
        SpKey.appendChild(request.createTextNode(providerCode));
        TA.appendChild(SpKey);

        Element Amount = request.createElement("Amount");
        Amount.appendChild(request.createTextNode(amountValue));
        TA.appendChild(Amount);

        Element Location = request.createElement("Location");
        Location.appendChild(request.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = request.createElement("Optional1");
        Optional1.appendChild(request.createTextNode(optional1Value));
        TA.appendChild(Optional1);

        Element Optional2 = request.createElement("Optional2");
        Optional2.appendChild(request.createTextNode(optional2Value));
        TA.appendChild(Optional2);

        // BGL again overrides Optional3 with "LLI", whatever optional3Value holds.
        if(providerCode.equalsIgnoreCase("BGL")){
            Element Optional3 = request.createElement("Optional3");
            Optional3.appendChild(request.createTextNode("LLI"));
            TA.appendChild(Optional3);
        }else{
            Element Optional3 = request.createElement("Optional3");
            Optional3.appendChild(request.createTextNode(optional3Value));
            TA.appendChild(Optional3);
        }

        Element Optional4 = request.createElement("Optional4");
        Optional4.appendChild(request.createTextNode(optional4Value));
        TA.appendChild(Optional4);

        Element Optional5 = request.createElement("Optional5");
        Optional5.appendChild(request.createTextNode(optional5Value));
        TA.appendChild(Optional5);

        Element Optional6 = request.createElement("Optional6");
        Optional6.appendChild(request.createTextNode(optional6Value));
        TA.appendChild(Optional6);

        Element Optional7 = request.createElement("Optional7");
        Optional7.appendChild(request.createTextNode(optional7Value));
        TA.appendChild(Optional7);

        String req_xml = formNormalRequest(request);
        String finalRequest = formFinalRequest(req_xml);

        VolleyCallBackRequest callBack = new VolleyCallBackRequest(finalRequest, req_xml, this);
        callBack.execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    String message = responseJson.getString("Message");
                    // Status and subject are stored before the outcome check; only the success
                    // path goes on to build and send a receipt from them.
                    transactionStatus = message;
                    transactionSubject = getAppropriateLangText("app_name")+getAppropriateLangText("landlinebillpayment")+" "+providerLabel;
                    if (processType == 0) {
                        // callBalanceEnquiry here and requestBalanceEnquiry below are both issued
                        // on success; only the second one leads to the email receipt.
                        callBalanceEnquiry(LandlineActivity.this);
                        String requestID = "";
                        try{
                            requestID = responseJson.getString("RequestID");
                        }catch (Exception e){

                        }
                        pop.clearFields((ViewGroup)findViewById(R.id.topLayoutLandline));
                        pop.showSuccessDialog(LandlineActivity.this, getAppropriateLangText("success"),
                                getAppropriateLangText("transactionSuccess"));
                        // Starts the receipt chain: the balance reply calls prepareReceiptData,
                        // which calls sendEmailReceipt.
                        requestBalanceEnquiry();
                    } else {
                        pop.showAlert(LandlineActivity.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showAlert(LandlineActivity.this, getAppropriateLangText("oops"),
                            getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Sets the service category to Landline and hides the keyboard before navigating with code 79.
     */
    public void switchToServiceRequestHandling(View v) {
        ActivityNavigator navigator = new ActivityNavigator();
        gv.setServiceCategory("Landline");
        pop.hideKeyboard(this,v);
        navigator.navigate(79, this);
    }

    /**
     * Started from onActivityResult after a request with code 110 returns a four-character status.
     */
    public void startPickerActivity() {
        ActivityNavigator navigator = new ActivityNavigator();
        navigator.navigate(999, this);
    }

    /**
     * Handles only request code 110 with RESULT_OK: a five-character status shows its message in
     * an alert, a four-character one opens the picker screen, and other lengths do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 110:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String status = bundle.getString("param_result1");
                    String statusMessage = bundle.getString("param_result2");
                    if(status.trim().length()== 5){
                        pop.showAlert(this,getAppropriateLangText("oops"), statusMessage);
                    }
                    if(status.trim().length()== 4){
                        startPickerActivity();
                    }
                }
                break;
        }
    }

    @Override
    public void intializeEditableFields() {
        // Every label comes from getAppropriateLangText, so the texts follow the selected language
        // rather than fixed strings.
        stdCodeLayout.setHint(getAppropriateLangText("std_code"));
        accountLayout.setHint(getAppropriateLangText("landlineAccountNumber"));
        landlineLayout.setHint(getAppropriateLangText("landline_number"));
        serviceProviderLayout.setHint(getAppropriateLangText("selectServiceProvider"));
        noteText.setText(getAppropriateLangText("note_exact_billing_amount_for_payment"));
        amountLayout.setHint(getAppropriateLangText("enterAmount"));
        rewardCheckBox.setText(getAppropriateLangText("use_reward_points"));
        rewardPointsText.setText(getAppropriateLangText("rewardPointWorth"));
        payNowButton.setText(getAppropriateLangText("pay_now"));
        browsePlansButton.setText(getAppropriateLangText("fetchBill"));
    }

    /**
     * Receives the picker's choice; sd 10 means a position in the sorted serviceProviders list, sd
     * 3 means a display name to look up in serviceProviderMap.
     */
    @Override
    public void onFinishText(String text, int sd, int position) {
        switch(sd){
            case 10:
                serviceProviderInput.setText(text);
                // Focus moves to the amount only when it already holds text.
                if(pop.getText(amountInput).length() > 0) amountInput.requestFocus();
                // position must index the same sorted list the picker was built from in
                // getSPHashMapList.
                ServiceProviderDetails details = serviceProviders.get(position);

                gv.setServiceProviderCode(details.getValue());
                gv.setOperatorCode(details.getValue());
                gv.setServiceProviderName(details.getText());

                providerCode = details.getValue();
                providerName = details.getText();

                // A null integration or any error reading it falls back to "IPAY", which makes
                // fetch and payment use the default request shapes.
                try{
                    if(details.getIntegration()!=null){
                        gv.setIntegration(details.getIntegration());
                    }else{
                        gv.setIntegration("IPAY");
                    }
                }catch (Exception e){
                    gv.setIntegration("IPAY");
                }

                // The fetch button and its divider are shown only for providers with bill fetch
                // enabled, and hidden only if currently visible.
                if(details.getBillFetchEnabled() == true){
                    browsePlansButton.setText(getAppropriateLangText("fetchBill"));
                    browsePlansButton.setVisibility(View.VISIBLE);
                    verticalLine.setVisibility(View.VISIBLE);
                }else{
                    if(browsePlansButton.getVisibility()==View.VISIBLE) {
                        browsePlansButton.setVisibility(View.GONE);
                        verticalLine.setVisibility(View.GONE);
                    }
                }

                // Only BGL shows the account number field; the other five listed codes hide it,
                // and any unlisted code leaves it as it was.
                if(gv.getServiceProviderCode().equalsIgnoreCase("ATL"))
                    accountLayout.setVisibility(View.GONE);
                else if(gv.getServiceProviderCode().equalsIgnoreCase("BGL")){
                    accountLayout.setVisibility(View.VISIBLE);
                }else if(gv.getServiceProviderCode().equalsIgnoreCase("MML"))
                    accountLayout.setVisibility(View.GONE);
                else if(gv.getServiceProviderCode().equalsIgnoreCase("MDL"))
                    accountLayout.setVisibility(View.GONE);
                else if(gv.getServiceProviderCode().equalsIgnoreCase("RGL"))
                    accountLayout.setVisibility(View.GONE);
                else if(gv.getServiceProviderCode().equalsIgnoreCase("TCL"))
                    accountLayout.setVisibility(View.GONE);

                break;
            case 3:
                serviceProviderInput.setText(text);
                if(pop.getText(landlineInput).length() > 0 && pop.getText(stdCodeInput).length() > 0) amountInput.requestFocus();
                // If several entries share the picked name, the last one iterated wins, and
                // HashMap order is not defined; if none match, the previous provider code stays
                // and drives the visibility check below.
                Iterator<Map.Entry<String, String>> entries = serviceProviderMap.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();
                    if (text.equals(entry.getValue())) {
                        gv.setServiceProviderCode(entry.getKey());
                        gv.setOperatorCode(entry.getKey());
                        gv.setServiceProviderName(entry.getValue());
                        providerCode = entry.getKey();
                        providerName = entry.getValue();
                    }
                }
                if(gv.getServiceProviderCode().equalsIgnoreCase("ATL"))
                    accountLayout.setVisibility(View.GONE);
                else if(gv.getServiceProviderCode().equalsIgnoreCase("BGL"))
                    accountLayout.setVisibility(View.VISIBLE);
                else if(gv.getServiceProviderCode().equalsIgnoreCase("MML"))
                    accountLayout.setVisibility(View.GONE);
                else if(gv.getServiceProviderCode().equalsIgnoreCase("MDL"))
                    accountLayout.setVisibility(View.GONE);
                else if(gv.getServiceProviderCode().equalsIgnoreCase("RGL"))
                    accountLayout.setVisibility(View.GONE);
                else if(gv.getServiceProviderCode().equalsIgnoreCase("TCL"))
                    accountLayout.setVisibility(View.GONE);

                break;
        }

    }
    /**
     * Encodes the user name and balance, and then the transaction summary, as Base64 text before
     * sending the email. An empty balance argument falls back to getBalance(); Base64.DEFAULT
     * inserts line breaks every 76 characters and ends with a newline.
     */
    private void prepareReceiptData(String balance) {
        //achDetails = ACH Details base64 encoded
        achDetails = Base64.encodeToString( ( (balance.equalsIgnoreCase("") ?
                getAppropriateLangText("nameOfUser") + gv.getUserName() + getAppropriateLangText("separator") +
                        getAppropriateLangText("balanceOfUser") + gv.getBalance() :
                getAppropriateLangText("nameOfUser") + gv.getUserName() + getAppropriateLangText("separator") +
                        getAppropriateLangText("balanceOfUser") + balance ) ).getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        // The summary joins category, provider label, hyphenated number, order id, bill amount,
        // fees, total and status with the separator text; fees print as a Double, such as 12.5.
        transactionDetails =Base64.encodeToString( (
                getAppropriateLangText("category")+ category + getAppropriateLangText("separator") +
                        getAppropriateLangText("serviceprovidereMailApi") + providerLabel + getAppropriateLangText("separator") + getAppropriateLangText("landlinenum") + landlineNumber + getAppropriateLangText("separator") +
                        getAppropriateLangText("orderid") + orderId + getAppropriateLangText("separator") +
                        getAppropriateLangText("billamount") + billAmount + getAppropriateLangText("separator")+
                        getAppropriateLangText("gstncharges") + totalFees + getAppropriateLangText("separator")+
                        getAppropriateLangText("totalamount") + totalAmount + getAppropriateLangText("separator")+
                        getAppropriateLangText("transactionstatus") + transactionStatus).getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        sendEmailReceipt(orderIdValue);
    }
    /**
     * Requests the new balance after a payment; in every branch, including the exception handler,
     * it goes on to prepareReceiptData, so the email is attempted whether or not the balance
     * arrives.
     */
    private void requestBalanceEnquiry() {

        Document request = getFullyFormedDoc();
        TA.setAttribute("type", "Balance_Enquiry");

        Element Machine_Id = request.createElement("Machine_Id");
        Machine_Id.appendChild(request.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = request.createElement("Mobile_num");
        Mobile_num.appendChild(request.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = request.createElement("Session_Id");
        Session_Id.appendChild(request.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = request.createElement("Date");
        Date.appendChild(request.createTextNode(gv.getDate()));
        TA.appendChild(Date);

        String normalRequest = formNormalRequest(request);
        String finalRequest = formFinalRequest(normalRequest);

        ServerRequest callBack = new ServerRequest(finalRequest, normalRequest, this, false);
        callBack.execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    JSONObject resp = new JSONObject(response);
                    String message = resp.getString("Message");
                    if (processType == 0) {
                        Double balance = resp.getDouble("Balance");
                        gv.setBalance(balance);
                        // A successful reply stores the balance and passes it as text, for example
                        // 187.5 becomes "187.5".
                        prepareReceiptData(""+balance);
                    }else{
                        prepareReceiptData("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    prepareReceiptData("");
                }
            }
        });
    }

    /**
     * Sends the email receipt as an eMail_API Insert request with the Base64 details, subject and
     * the user's email id; the reply's Message is read but nothing is shown.
     */
    private void sendEmailReceipt(String orderId) {
        Document droot = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");

        Element machine_id = droot.createElement("Machine_Id");
        machine_id.appendChild(droot.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);

        Element mobile_num = droot.createElement("Mobile_num");
        mobile_num.appendChild(droot.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_num);

        Element order_id = droot.createElement("OrderID");
        order_id.appendChild(droot.createTextNode(orderId));
        TA.appendChild(order_id);

        Element trxn_category = droot.createElement("Trxn_category");
        trxn_category.appendChild(droot.createTextNode(category));
        TA.appendChild(trxn_category);

        Element trxn_status = droot.createElement("Trxn_Status");
        trxn_status.appendChild(droot.createTextNode(transactionStatus));
        TA.appendChild(trxn_status);

        Element ach_details = droot.createElement("Ach_Details");
        ach_details.appendChild(droot.createTextNode(achDetails));
        TA.appendChild(ach_details);

        Element trxn_details = droot.createElement("Trxn_Details");
        trxn_details.appendChild(droot.createTextNode(transactionDetails));
        TA.appendChild(trxn_details);

        Element trxn_subject = droot.createElement("Trxn_Subject");
        trxn_subject.appendChild(droot.createTextNode(transactionSubject));
        TA.appendChild(trxn_subject);

        Element email_id = droot.createElement("email_ID");
        email_id.appendChild(droot.createTextNode(gv.getEmailId()));
        TA.appendChild(email_id);

        Element statement = droot.createElement("Statement");
        statement.appendChild(droot.createTextNode("Insert"));
        TA.appendChild(statement);

        Element option1 = droot.createElement("Option1");
        option1.appendChild(droot.createTextNode(""));
        TA.appendChild(option1);

        Element option2 = droot.createElement("Option2");
        option2.appendChild(droot.createTextNode(""));
        TA.appendChild(option2);

        Element option3 = droot.createElement("Option3");
        option3.appendChild(droot.createTextNode(""));
        TA.appendChild(option3);

        Element date = droot.createElement("Date");
        date.appendChild(droot.createTextNode(gv.getDate()));
        TA.appendChild(date);

        String normalRequest = formNormalRequest(droot);
        String finalRequest = formFinalRequest(normalRequest);

        ServerRequest callBack = new ServerRequest(finalRequest,normalRequest,this, false);
        callBack.execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response,String responseCode,int processType) {
                try{
                    JSONObject r = new JSONObject(response);
                    String message = r.getString("Message");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Refills the form from a recent transaction; setting the number runs its watcher, which
     * clears any fetched referenceId.
     */
    @Override
    public void onRepeatClick(RechargeTransactions object) {
        landlineInput.setText(object.getMobile());
        // The amount is rounded to whole units, so 249.6 becomes "250".
        amountInput.setText(String.valueOf(Math.round(object.getAmount().doubleValue())));
        Iterator<Map.Entry<String, String>> entries = serviceProviderMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            // Matches the transaction's provider code against map keys ignoring case; with no
            // match the provider field and providerCode keep their earlier values.
            if (object.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                serviceProviderInput.setText(entry.getValue());
                if(object.getIPOptional1() != null && object.getIPOptional1().length() > 0) {
                    // A two-character STD code gets a leading zero so it passes validateStdCode:
                    // "80" becomes "080".
                    if(object.getIPOptional1().length() == 2) {
                        String std_code = "0" + object.getIPOptional1();
                        stdCodeInput.setText(std_code);
                    } else {
                        stdCodeInput.setText(object.getIPOptional1());
                    }
                }
                if(object.getIPOptional2() != null && object.getIPOptional2().length() > 0) {
                    accountNumberInput.setText(object.getIPOptional2());
                }
                gv.setServiceProviderCode(entry.getKey());
                gv.setOperatorCode(entry.getKey());
                gv.setServiceProviderName(entry.getValue());
                providerCode = entry.getKey();
                providerName = entry.getValue();
            }
        }

        // Unlike onFinishText, every provider other than BGL hides the account field here,
        // including codes that onFinishText leaves unchanged.
        if(gv.getServiceProviderCode().equalsIgnoreCase("BGL"))
            accountLayout.setVisibility(View.VISIBLE);
        else
            accountLayout.setVisibility(View.GONE);

    }
}
