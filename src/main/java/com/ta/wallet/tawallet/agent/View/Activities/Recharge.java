/*
 * Drives a mobile recharge and postpaid bill-payment screen. The user picks prepaid or postpaid,
 * enters a ten-digit mobile number, chooses a provider from a searchable dialog and enters an
 * amount. Provider lists come from static content when it is present, and otherwise from a
 * Get_MasterTableData request; recent transactions are then loaded into the list. Paying runs in a
 * fixed order: validateAndRecharge fills shared fields, fetchCharges prices the payment, the
 * confirmation popup checks balance and TPIN, and submitPayment sends it. On success a balance
 * enquiry runs and a Base64 receipt is posted through eMail_API. Each step reads fields (mode,
 * providerKey, amountText, rechargeOrderId, the optional values) written by earlier steps, so that
 * order must hold.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.MobileNumberEditText;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequestNew;
import com.ta.wallet.tawallet.agent.Controller.PermissionHelper;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.TouchyWebView;
import com.ta.wallet.tawallet.agent.Controller.adapter.RechargeTransactionAdapter;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Model.RechargeTransactions;
import com.ta.wallet.tawallet.agent.View.Activities.BillPayment.model.ServiceProviderDetails;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Recharge extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener, RechargeTransactionAdapter.OnRepeatClickListener {

    /**
     * Set in updateRewardsUi from the reward point balance. The confirm button reads the spendable
     * balance separately through getBalance, so this field never gates payment.
     */
    Double walletBalance = 0.0d;
    Double rewardPoints = 0.0d;
    /**
     * Reward rate times reward balance, set only when the reward controls are shown.
     * updateRewardCheckbox compares the typed amount against it to decide whether rewards may pay.
     */
    Double rewardPointsValue = 0.0d;
    Double lastAmount = 0.0d;
    /**
     * Maps each provider's Value, turned into a string, to its display Text. It is replaced
     * wholesale on every load. onFinishText does a reverse lookup by text and onRepeatClick looks
     * up by key, so both depend on it matching the current mode's list.
     */
    HashMap<String, String> providerMap = new HashMap<>();
    CoordinatorLayout coordinatorLayout;
    CustomEditText providerField;
    CustomTextView spinnerText;
    CustomAppCompatButton browsePlansButton;
    AppCompatCheckBox rewardsCheckBox;
    MobileNumberEditText mobileField;
    CustomEditText amountField;
    CustomAppCompatButton rechargeButton;
    CustomTextInputLayout mobileLayout;
    CustomTextInputLayout amountLayout;
    CustomTextInputLayout providerLayout;
    RadioButton prepaidRadio, postpaidRadio;
    View verticalLine;
    RadioGroup radioGroup;
    CustomTextView rewardPointsText;
    TextView headerText;
    RecyclerView recyclerView;
    SearchableListDialog listDialog;
    /**
     * Sorted provider list behind the postpaid dialog (id 10). onFinishText reads it by the
     * dialog's position, so it must be the very list that was handed to that dialog. It is filled
     * only by the postpaid paths and is not cleared when the mode changes.
     */
    ArrayList<ServiceProviderDetails> serviceProviders;
    String category = "", providerName = "", mobileNumber = "", paymentType = "", billAmount = "", orderId = "";
    /**
     * referenceId starts as "" and is filled only by a successful IPAY_BBPS bill fetch.
     * validateAndRecharge copies it into optional2 for IPAY_BBPS payments, so a BBPS payment made
     * without a prior fetch sends it empty.
     */
    String referenceCode = "", referenceId = "", rechargeOrderId = "", paymentMode = "", narration = "";
    String transactionSubject = "", achDetails = "", trxnDetails = "", transactionStatus = "";
    String transactionType = "", payType = "", serviceName = "", pendingNarration = "";
    /**
     * providerKey is set whenever a provider is chosen and becomes SpKey and Transactioncode in
     * later requests. amountText is the parsed Double turned back into text, so an entry of "199"
     * becomes "199.0".
     */
    String accountNumber = "", providerKey = "", amountText = "";
    /**
     * Charges plus service tax from the last successful fetchCharges reply, for example 2.00 +
     * 0.36 = 2.36. It is printed into the receipt details.
     */
    Double gstCharges = 0.0d;
    String totalAmount = "", totalText = "";
    AppCompatCheckBox customerAccountCheckBox;
    CustomAppCompatButton confirmButton, cancelButton;
    CustomTextView titleText;
    AlertDialog.Builder confirmDialogBuilder;
    Properties providerProperties;
    InputStream propertiesStream;
    TouchyWebView chargesWebView;
    /**
     * 0 after the prepaid radio is checked and 1 after the postpaid radio; it starts at 0. It
     * selects the static provider list, the dialog type, the amount limits, the paymentMode and
     * narration, and the recent-list header text.
     */
    int mode = 0;
    /**
     * Filled per integration type in validateAndRecharge and sent unchanged as Optional1 to
     * Optional7 by submitPayment.
     */
    String optional1 = "", optional2 = "", optional3 = "", optional4 = "", optional5 = "", optional6 = "", optional7 = "";
    String selectedProviderName = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is handled on its own: 110 reads a two-part result, 1 reads a picked
        // contact, 2 opens the contact picker, and 230 copies a returned value into the amount.
        switch (requestCode) {
            case 110:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String result1 = bundle.getString("param_result1");
                    String result2 = bundle.getString("param_result2");
                    // The outcome is read from the trimmed length of param_result1. Five
                    // characters show param_result2 in an alert; four characters call
                    // launchScreen; any other length does nothing.
                    if (result1.trim().length() == 5) {
                        pop.showAlert(Recharge.this, getAppropriateLangText("oops"),
                                result2);
                    } else if (result1.trim().length() == 4) {
                        launchScreen();
                    }
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    // Only the first row of the picked contact is read. Its _ID is passed to
                    // pop.getContactNumber, which returns either a number or one of two sentinel
                    // strings.
                    Cursor c = managedQuery(data.getData(), null, null, null, null);
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = c
                                .getString(c
                                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String phoneNumber = pop.getContactNumber(id, Recharge.this);
                        // The sentinel "0" leads to the not-a-valid-number alert and "1" to the
                        // no-permission alert. Both clear the mobile field, so a stale number is
                        // not left behind.
                        if (phoneNumber.equalsIgnoreCase("0")) {
                            pop.showAlert(Recharge.this, getAppropriateLangText("alert"), getAppropriateLangText("contactNotValidPhNo"));
                            mobileField.setText("");
                        } else if (phoneNumber.equalsIgnoreCase("1")) {
                            pop.showAlert(Recharge.this, getAppropriateLangText("alert"), getAppropriateLangText("noPermissionToAccessContacts"));
                            mobileField.setText("");
                        } else {
                            mobileField.setText(phoneNumber);
                        }
                    }
                }
                break;
            case 2:
                // This branch does not check resultCode. It opens the contacts picker filtered to
                // phone entries, and the pick comes back under request code 1 above.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 1);
                break;
            case 230:
                if (resultCode == RESULT_OK) {
                    // The returned param_result1 is written into the amount field exactly as
                    // received. The amount TextWatcher then re-checks the first character and the
                    // reward checkbox.
                    String string = data.getExtras().getString("param_result1");
                    amountField.setText(string);
                }
            default:
                break;
        }
    }

    /**
     * Checked stores the localized payTypeReward text as the pay type, and unchecked stores
     * "wallet". validateAndRecharge later derives payType from the checkbox state itself, not from
     * this stored value.
     */
    public void onCheckRewardPoint(View view) {
        boolean checked = ((AppCompatCheckBox) view).isChecked();

        switch (view.getId()) {
            case R.id.cbRechUseRewards:
                if (checked) {
                    gv.setPayType(getAppropriateLangText("payTypeReward"));
                } else {
                    gv.setPayType("wallet");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFinishText(final String inputText, int powerMenuId, int position) {
        // The menu id is the number the SearchableListDialog was built with: 2 in getCircleList, 3
        // for the prepaid map dialog and 10 for the postpaid list dialog. Any other id is ignored.
        if (powerMenuId == 2) {
            // Every circle map is scanned. For each entry whose value equals the chosen text, its
            // key is stored as the selected circle and navigation code 82 runs, so duplicate
            // values navigate more than once.
            List<HashMap<String, String>> userBeneficiaries = gv.getCircles();
            for (HashMap<String, String> beneficiaryAccount : userBeneficiaries) {
                for (Map.Entry<String, String> beneficiary : beneficiaryAccount.entrySet()) {
                    if (inputText.equals(beneficiary.getValue())) {
                        gv.setSelectedCircle(beneficiary.getKey());
                        ActivityNavigator navigator = new ActivityNavigator();
                        navigator.navigate(82, Recharge.this);
                    }

                }
            }
        } else if (powerMenuId == 3) {
            providerField.setText(inputText);
            // Focus jumps to the amount only when a mobile number is already typed. Otherwise
            // focus stays where the user left it.
            if (pop.getText(mobileField).length() > 0) {
                amountField.requestFocus();
            }
            // Reverse lookup from display text to key. If two providers share the same text, the
            // one the HashMap visits last wins, and HashMap order is not defined.
            for (Map.Entry<String, String> entry : providerMap.entrySet()) {
                if (inputText.equals(entry.getValue())) {
                    gv.setOperatorCode(entry.getKey());
                    gv.setServiceProviderCode(entry.getKey());
                    gv.setServiceProviderName(entry.getValue());
                    providerKey = entry.getKey();
                    selectedProviderName = entry.getValue();
                }
            }
        } else if (powerMenuId == 10) {

            providerField.setText(inputText);
            if (pop.getText(mobileField).length() > 0) {
                amountField.requestFocus();
            }
            // position indexes serviceProviders directly. This is correct because getSPHashMapList
            // and handle_response_browse_plans pass this same sorted list to the dialog.
            ServiceProviderDetails provider = serviceProviders.get(position);
            gv.setOperatorCode(provider.getValue());
            gv.setServiceProviderCode(provider.getValue());
            gv.setServiceProviderName(provider.getText());
            providerKey = provider.getValue();
            selectedProviderName = provider.getText();
            // The integration type falls back to "IPAY" both when the provider has none and when
            // reading it throws. Later request building in btnFetchBill and the confirm button
            // branches on this value.
            try {
                if (provider.getIntegration() != null) {
                    gv.setIntegrationType(provider.getIntegration());
                } else {
                    gv.setIntegrationType("IPAY");
                }
            } catch (Exception e) {
                gv.setIntegrationType("IPAY");
            }
            // Only providers with bill fetch enabled show the button, relabelled as Fetch Bill;
            // the button's click in postpaid mode calls btnFetchBill. Other providers hide the
            // button and the divider line, which selectMode already hid for postpaid.
            if (provider.getBillFetchEnabled()) {
                browsePlansButton.setText(getAppropriateLangText("fetchBill"));
                browsePlansButton.setVisibility(View.VISIBLE);
                verticalLine.setVisibility(View.VISIBLE);
            } else {
                if (browsePlansButton.getVisibility() == View.VISIBLE) {
                    browsePlansButton.setVisibility(View.GONE);
                    verticalLine.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 2 is the contacts permission request; its result is passed to
            // PermissionHelper with the "CONTACTS" tag and the coordinator layout.
            case 2:
                PermissionHelper permissionHelper = new PermissionHelper(this);
                permissionHelper.handlePermissionResult(Recharge.this, permissions, grantResults, coordinatorLayout, "CONTACTS");
                break;

        }
        // The superclass handler runs after the switch for every request code, including codes not
        // handled above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRepeatClick(RechargeTransactions rechargeTransaction) {

        mobileField.setText(rechargeTransaction.getMobile());
        // Prepaid amounts are rounded to whole numbers, for example 199.6 becomes "200", which
        // matches the whole-number prepaid input. Postpaid amounts go through formater, falling
        // back to the raw Double text if formatting throws.
        if (mode == 0) {
            amountField.setText(String.valueOf(Math.round(rechargeTransaction.getAmount())));
        } else {
            try {
                amountField.setText(formater.format(rechargeTransaction.getAmount()));
            } catch (Exception e) {
                amountField.setText("" + rechargeTransaction.getAmount());
            }
        }

        // The stored provider code is matched against map keys ignoring case. If nothing matches,
        // the provider field, providerKey and selectedProviderName keep their earlier values.
        for (Map.Entry<String, String> entry : providerMap.entrySet()) {
            if (rechargeTransaction.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                providerField.setText(entry.getValue());
                gv.setOperatorCode(entry.getKey());
                gv.setServiceProviderCode(entry.getKey());
                gv.setServiceProviderName(entry.getValue());
                providerKey = entry.getKey();
                selectedProviderName = entry.getValue();
            }
        }
        // The integration type is reset to IPAY and then overridden by any matching provider that
        // has an integration set. Only the postpaid paths fill serviceProviders, so in prepaid
        // mode it stays IPAY unless a postpaid list was loaded earlier.
        gv.setIntegrationType("IPAY");
        if (serviceProviders != null) {
            for (ServiceProviderDetails provider : serviceProviders) {
                if (providerKey.equals(String.valueOf(provider.getValue())) && provider.getIntegration() != null) {
                    gv.setIntegrationType(provider.getIntegration());
                }
            }
        }
        // A repeat tap enters the same validation and payment chain as the Recharge button, so it
        // still passes the mobile, provider and amount checks and the one-second tap guard.
        validateAndRecharge(rechargeButton);
    }

    public void selectMode(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            // Prepaid shows Browse Plans, clears the provider and the amount, and limits the
            // amount to whole-number input. mode changes only when the radio is now checked.
            case R.id.radioPrepaid:
                browsePlansButton.setText(getAppropriateLangText("browsePlans"));
                browsePlansButton.setVisibility(View.VISIBLE);
                verticalLine.setVisibility(View.VISIBLE);
                rechargeButton.setText(getAppropriateLangText("recharge"));
                providerField.setText("");
                amountField.setText("");
                amountField.setInputType(InputType.TYPE_CLASS_NUMBER);
                amountField.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(5, 0)});
                if (checked) {
                    mode = 0;
                }
                // mode must already be set here, because getServiceProvider chooses the static
                // list by mode rather than by its argument.
                getServiceProvider("Prepaid");
                break;
            case R.id.radioPostpaid:
                // Postpaid relabels the button as Fetch Bill but hides it until onFinishText (id
                // 10) picks a provider with bill fetch enabled. The amount field then accepts
                // decimal input.
                browsePlansButton.setText(getAppropriateLangText("fetchBill"));
                browsePlansButton.setVisibility(View.GONE);
                verticalLine.setVisibility(View.GONE);
                rechargeButton.setText(getAppropriateLangText("payBill"));
                providerField.setText("");
                amountField.setText("");
                if (checked) {
                    mode = 1;
                }
                getServiceProvider("Postpaid");
                amountField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                amountField.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(5, 2)});
                break;
        }
    }

    @Override
    public void activityLoaded() {
        // loadProviderProperties runs first: it checks the prepaid radio, focuses the mobile field
        // and sets the reward controls. The pay type is then reset to "wallet" before the watchers
        // and click handlers are attached.
        loadProviderProperties();
        gv.setPayType("wallet");
        mobileField.addTextChangedListener(new InputTextWatcher(mobileField));
        providerField.addTextChangedListener(new InputTextWatcher(providerField));
        amountField.addTextChangedListener(new InputTextWatcher(amountField));

        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnRecharge(view);
            }
        });

        browsePlansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One button serves both modes. With postpaid checked it fetches a bill, and with
                // prepaid checked it opens the plans screen; with neither checked it does nothing.
                if (postpaidRadio.isChecked()) {
                    btnFetchBill(view);
                } else if (prepaidRadio.isChecked()) {
                    btnBrowserPlans(view);
                }
            }
        });

        providerField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The provider error is cleared before the picker opens, so a fresh selection does
                // not show the old error.
                providerLayout.setErrorEnabled(false);
                btnSelectServiceProvider(view);
            }
        });

        // Initial provider and recent-transaction load. mode is still 0 on first load, so this
        // normally requests the Prepaid list.
        if (mode == 0) {
            getServiceProvider("Prepaid");
        } else {
            getServiceProvider("Postpaid");
        }
    }


    /**
     * One watcher class is shared by the mobile, amount and provider fields. It branches on the
     * watched view's id and does all its work after the text changes.
     */
    private class InputTextWatcher implements TextWatcher {
        private View v;

        private InputTextWatcher(View view) {
            v = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (v.getId()) {
                case R.id.rechMobile:
                    mobileLayout.setErrorEnabled(false);
                    if (mobileField.length() > 0) {
                        // Reaching ten characters moves focus to the provider field, which matches
                        // the length validateMobile requires.
                        if (mobileField.length() == 10) {
                            providerField.requestFocus();
                        }
                    }
                    break;
                case R.id.rechAmount:
                    amountLayout.setErrorEnabled(false);
                    // Only the first character is checked with pop.isValidAmountStart. A rejected
                    // first character clears the field, which runs this watcher again with empty
                    // text and re-enables the reward checkbox.
                    if (editable.toString().length() == 1) {
                        if (!pop.isValidAmountStart(editable.toString())) {
                            amountField.setText("");
                        }
                    }
                    if (editable.toString().length() == 0) {
                        rewardsCheckBox.setEnabled(true);
                    }

                    // The reward checkbox is re-evaluated only from two characters up. A single
                    // digit such as "5" leaves it as it was, while "50" is compared against
                    // rewardPointsValue.
                    if (editable.toString().length() > 1) {

                        double currentAmount = Double.parseDouble(editable.toString());
                        updateRewardCheckbox(currentAmount);
                    }
                    break;

                case R.id.etServiceProvider:
                    providerLayout.setErrorEnabled(false);
                    break;

            }

        }
    }

    public void btnRecharge(View view) {
        validateAndRecharge(view);
    }

    /**
     * Opens the provider picker from static content when it is present. Otherwise it hands over to
     * the navigator screen through switchToServiceRequestHandling.
     */
    public void btnSelectServiceProvider(View view) {
        try {
            String serviceProviderList;
            if (mode == 0) {
                serviceProviderList = getStaticDataBaseContent().getPrepaid();
            } else {
                serviceProviderList = getStaticDataBaseContent().getPostpaid();
            }
            // A string of one character or less counts as no static list. That case, and any parse
            // error, fall back to the navigator screen instead of a dialog.
            if (serviceProviderList.length() > 1) {
                JSONArray sp = new JSONArray(serviceProviderList);
                handleServiceProviderData(sp);
            } else {
                switchToServiceRequestHandling(view);
            }
        } catch (Exception e) {
            switchToServiceRequestHandling(view);
        }
    }

    /**
     * Builds the Value-to-Text map from the array and passes both the map and the raw array on,
     * because the postpaid dialog needs the full provider objects. Numeric Values become strings
     * through concatenation, for example 12 becomes "12". A later duplicate Value overwrites an
     * earlier one. If a parse step fails, no dialog is shown and nothing is reported.
     */
    private void handleServiceProviderData(JSONArray sp) {
        HashMap<String, String> spMap = new HashMap<>();
        try {
            for (int j = 0; j < sp.length(); j++) {
                JSONObject temp = (JSONObject) sp.get(j);
                spMap.put(temp.get("Value") + "", (String) temp.get("Text"));
            }
            getSPHashMapList(spMap, sp);
        } catch (Exception e) {
        }
    }

    /**
     * Browse Plans needs only a chosen provider, not a valid mobile number. Navigation code 81
     * then takes over.
     */
    public void btnBrowserPlans(View view) {
        if (!validateServiceProvider()) {
            pop.showToast(getAppropriateLangText("selectServiceProvider"), Recharge.this);
            return;
        }
        ActivityNavigator navigator = new ActivityNavigator();
        pop.hideKeyboard(Recharge.this, view);
        navigator.navigate(81, Recharge.this);
    }

    public void btnFetchBill(View view) {

        // The mobile number is validated before the provider, so its error is shown first.
        if (!validateMobile()) {
            return;
        }
        if (!validateServiceProvider()) {
            pop.showToast(getAppropriateLangText("selectServiceProvider"), Recharge.this);
            return;
        }

        // The integration type picks the bill request. IPAY_BBPS sends the number plain as the
        // account and wrapped as ["number"] in Optional1. FSS sends the number as both the account
        // and Optional1. Anything else sends it only as the account.
        if (gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
            String accountNumber = "[\"" + mobileField.getText().toString() + "\"]";
            fetchIpayBbpsBill(mobileField.getText().toString(), accountNumber, "", "", "", "", "", "");
        } else if (gv.getIntegrationType().equalsIgnoreCase("FSS")) {
            fetchFssBill(mobileField.getText().toString(), mobileField.getText().toString(), "", "", "", "", "", "");
        } else {
            fetchIpayBill(mobileField.getText().toString(), "", "", "", "", "", "", "");
        }


    }

    /**
     * Stores "Prepaid" or "Postpaid" as the recharge type by mode, hides the keyboard and
     * navigates with code 79.
     */
    private void switchToServiceRequestHandling(View view) {
        ActivityNavigator navigator = new ActivityNavigator();

        if (mode == 0) {
            gv.setRechargeType("Prepaid");
        } else {
            gv.setRechargeType("Postpaid");
        }
        pop.hideKeyboard(Recharge.this, view);
        navigator.navigate(79, Recharge.this);
    }

    @Override
    public void findViews() {
        findViewByIds();
    }

    /**
     * Binds every view field used elsewhere. It must run before activityLoaded and
     * intializeEditableFields, which use these references.
     */
    public void findViewByIds() {
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        mobileField = findViewById(R.id.rechMobile);
        amountField = findViewById(R.id.rechAmount);
        providerField = findViewById(R.id.etServiceProvider);
        spinnerText = findViewById(R.id.spinnerText);
        browsePlansButton = findViewById(R.id.tvbrowsePlans);
        verticalLine = findViewById(R.id.verticalLine);
        rewardsCheckBox = findViewById(R.id.cbRechUseRewards);
        mobileLayout = findViewById(R.id.input_layout_rechMobile);
        amountLayout = findViewById(R.id.input_layout_rechAmount);
        providerLayout = findViewById(R.id.input_layout_serviceprovider);
        radioGroup = findViewById(R.id.radioGrpPreOrPost);
        prepaidRadio = findViewById(R.id.radioPrepaid);
        postpaidRadio = findViewById(R.id.radioPostpaid);
        rewardPointsText = findViewById(R.id.tvRechRewardPointsAmount);
        rechargeButton = findViewById(R.id.btnRechProceed);
        headerText = findViewById(R.id.header);
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * Checks only that the provider field has text. providerKey itself is set by the selection
     * callbacks, not here.
     */
    public boolean validateServiceProvider() {
        if (pop.getText(providerField).isEmpty()) {
            providerLayout.setError(getAppropriateLangText("selectServiceProvider"));
            providerField.requestFocus();
            return false;
        }
        return true;
    }

    public boolean validateAmount() {
        Double minAmount, maxAmount;
        String amountTxt = pop.getText(amountField);
        Double amount = 0.0d;

        // Empty or non-numeric text such as "" or "abc" fails the parse, and the field shows the
        // enter-amount error.
        try {
            amount = Double.parseDouble(amountTxt);
        } catch (NumberFormatException e) {
            amountLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountField.requestFocus();
            return false;
        }

        if (pop.getText(amountField).isEmpty()) {
            amountLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountField.requestFocus();
            return false;
        } else if (mode == 1) {
            minAmount = 10.0d;
            maxAmount = 25000.0d;
            if ((amount < minAmount) || (amount > maxAmount)) {
                amountLayout.setError(getAppropriateLangText("minMaxAmount", "10", "25000"));
                amountField.requestFocus();
                return false;
            }
        } else if (mode == 0) {
            minAmount = 1.0d;
            maxAmount = 10000.0d;

            if ((amount < minAmount) || (amount > maxAmount)) {
                amountLayout.setError(getAppropriateLangText("minMaxAmount", "1", "9999"));
                amountField.requestFocus();
                return false;
            }
        } else {
            amountLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateMobile() {
        String mbl = pop.getText(mobileField);
        // Exactly ten digits starting with 6, 7, 8 or 9 are accepted. For example, 9876543210
        // passes, 5876543210 fails the first-digit rule, and 98765 fails the length check.
        if (mbl.length() == 10) {
            if (!mbl.matches("^[6789]\\d{9}$")) {
                mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
                mobileField.requestFocus();
                return false;
            }
            mobileLayout.setErrorEnabled(false);
        } else {
            mobileLayout.setError(getAppropriateLangText("valid_mobile_text"));
            mobileField.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    public void intializeEditableFields() {
        // Sets every visible label from getAppropriateLangText so the screen follows the selected
        // language.
        prepaidRadio.setText(getAppropriateLangText("prepaid"));
        postpaidRadio.setText(getAppropriateLangText("postpaid"));
        mobileLayout.setHint(getAppropriateLangText("entermobileNumber"));
        amountLayout.setHint(getAppropriateLangText("enterAmount"));
        providerLayout.setHint(getAppropriateLangText("selectServiceProvider"));
        rewardsCheckBox.setText(getAppropriateLangText("use_reward_points"));
        rewardPointsText.setText(getAppropriateLangText("rewardPointWorth"));
        rechargeButton.setText(getAppropriateLangText("recharge"));
        browsePlansButton.setText(getAppropriateLangText("browsePlans"));
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("recharge");
    }


    public void loadProviderProperties() {
        // Checking the prepaid radio here matches the initial mode value of 0.
        mobileField.requestFocus();
        prepaidRadio.setChecked(true);

        AssetManager am = getResources().getAssets();


        try {
            // The provider properties are read from the bundled ServiceProvider.properties asset.
            // On an IOException providerProperties may stay unset or hold partial data, and the
            // stream is closed in the finally block either way.
            propertiesStream = am.open("ServiceProvider.properties");
            providerProperties = new Properties();
            providerProperties.load(propertiesStream);
        } catch (IOException e) {
        } finally {
            if (propertiesStream != null) {
                try {
                    propertiesStream.close();
                } catch (IOException e) {
                }
            }
        }
        // The reward controls are refreshed last, after the properties load.
        updateRewardsUi();
    }

    public void updateRewardsUi() {
        try {
            walletBalance = gv.getRewardPointBalance();
            // The reward checkbox and its worth text are shown only when the reward balance is at
            // least 1000000000.00. Below that, the pay type is forced to "wallet" and both
            // controls are hidden.
            if (walletBalance >= 1000000000.00) {
                rewardsCheckBox.setVisibility(View.VISIBLE);
                rewardPointsText.setVisibility(View.VISIBLE);
                try {
                    // A NumberFormatException while reading the rate leaves a rate of 0, so the
                    // computed worth is 0.00 and any amount over two characters disables the
                    // checkbox.
                    rewardPoints = gv.getRewardPointRate();
                } catch (NumberFormatException e) {
                    rewardPoints = 0.0;

                }
                // Worth is the rate times the balance. For example, a balance of 2000000000 and a
                // rate of 0.00000005 give 100.00, shown with two decimals.
                rewardPointsValue = rewardPoints * walletBalance;
                rewardPointsText.setText(getAppropriateLangText("rewardPointWorth", String.format("%.2f", rewardPointsValue)));

            } else {
                gv.setPayType("wallet");
                rewardsCheckBox.setVisibility(View.GONE);
                rewardPointsText.setVisibility(View.GONE);

            }
        } catch (Exception e) {
        }
    }

    /**
     * Public entry point that simply reruns updateRewardsUi.
     */
    public void refreshRewards() {
        updateRewardsUi();
    }

    /**
     * Does nothing while the checkbox is hidden. For example, with a worth of 120.50, an amount of
     * 150 unchecks and disables the box and stores "wallet". An amount of 100 keeps the user's
     * choice, stores the matching pay type and enables the box.
     */
    public void updateRewardCheckbox(double currentAmount) {
        boolean rewardBool;
        if (rewardsCheckBox.getVisibility() == View.VISIBLE) {
            rewardBool = rewardsCheckBox.isChecked();
            if (currentAmount > rewardPointsValue) {
                rewardsCheckBox.setChecked(false);
                gv.setPayType("wallet");
                rewardsCheckBox.setEnabled(false);
            } else {
                rewardsCheckBox.setChecked(rewardBool);
                if (rewardBool == true) {
                    gv.setPayType(getAppropriateLangText("payTypeReward"));
                } else {
                    gv.setPayType("wallet");
                }
                rewardsCheckBox.setEnabled(true);
            }
        }
    }

    /**
     * Starts the payment chain: it validates, fills the shared fields read by fetchCharges,
     * submitPayment and prepareReceipt, and then calls fetchCharges.
     */
    private void validateAndRecharge(final View view) {
        if (!validateMobile()) {
            return;
        }
        if (!validateServiceProvider()) {
            return;
        }
        if (!validateAmount()) {
            return;
        }
        // Taps within 1000 ms of the last accepted tap are ignored. For example, a second tap 600
        // ms later does nothing. The time is recorded only after all three validations pass, so a
        // failed validation does not start the window.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        disableResourceAndEnableAfterFiveSec(view);

        final String mobile = pop.getText(mobileField);

        // The payment mode and narration text depend only on mode; both go into the payment
        // request and the receipt.
        if (mode == 0) {
            paymentMode = "Prepaid";
            narration = "Prepaid Mobile Recharge";
        } else {
            paymentMode = "Postpaid";
            narration = "Postpaid Mobile Bill Payment";
        }

        Double amount = Double.parseDouble(pop.getText(amountField));
        // One order id is made per attempt here and reused as Order_Id in submitPayment and as the
        // receipt's OrderID. Bill fetches create their own separate ids.
        rechargeOrderId = pop.generateOrderId(Recharge.this);
        serviceName = "Mobile Recharge";

        transactionType = "transaction";
        // The pay type is read from the checkbox at this moment, independent of the value
        // onCheckRewardPoint stored.
        payType = rewardsCheckBox.isChecked() ? getAppropriateLangText("payTypeReward") : "wallet";
        accountNumber = mobile;
        // amountText holds the Double's text, such as "199.0", while billAmount keeps the raw
        // field text, such as "199", for the receipt.
        amountText = "" + amount;

        category = getAppropriateLangText("recharge");
        providerName = pop.getText(providerField);
        mobileNumber = pop.getText(mobileField);
        paymentType = paymentMode;
        billAmount = pop.getText(amountField);
        orderId = rechargeOrderId;

        // The optional values depend on the integration type. IPAY_BBPS sends the number wrapped
        // as ["number"] plus the fetched referenceId. FSS sends the plain number. Any other type
        // sends all seven empty.
        if (gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
            optional1 = "[\"" + mobile + "\"]";
            optional2 = referenceId;
            optional3 = "";
            optional4 = "";
            optional5 = "";
            optional6 = "";
            optional7 = "";

        } else if (gv.getIntegrationType().equalsIgnoreCase("FSS")) {
            optional1 = "" + mobile;
            optional2 = "";
            optional3 = "";
            optional4 = "";
            optional5 = "";
            optional6 = "";
            optional7 = "";
        } else {
            optional1 = "";
            optional2 = "";
            optional3 = "";
            optional4 = "";
            optional5 = "";
            optional6 = "";
            optional7 = "";
        }

        // Nothing is sent yet: charges are requested first, and the confirmation popup they open
        // decides whether submitPayment runs.
        fetchCharges();
    }


    /**
     * Builds an Ipay_Payment_New request with RequestType Billfetch. It has a fresh order id, a
     * fixed Paytype of Wallet and an empty Amount, and the caller's account and optional values.
     * Its listener fills the amount field from the due amount.
     */
    public void fetchIpayBill(String accountNumber, String optional1, final String optional2, final String optional3, final String optional4, final String optional5, final String optional6, final String optional7) {
        Document document = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = document.createElement("Machine_Id");
        Machine_Id.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = document.createElement("Mobile_num");
        Mobile_num.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = document.createElement("Session_Id");
        Session_Id.appendChild(document.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Order_Id = document.createElement("Order_Id");
        Order_Id.appendChild(document.createTextNode(pop.generateOrderId(Recharge.this)));
        TA.appendChild(Order_Id);

        Element Date = document.createElement("Date");
        Date.appendChild(document.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        Element TPIN = document.createElement("TPIN");
        TPIN.appendChild(document.createTextNode(gv.getTpin()));
        TA.appendChild(TPIN);

        Element RequestType = document.createElement("RequestType");
        RequestType.appendChild(document.createTextNode("Billfetch"));
        TA.appendChild(RequestType);

        Element Paytype = document.createElement("Paytype");
        Paytype.appendChild(document.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = document.createElement("RewardPoints");
        RewardPoints.appendChild(document.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = document.createElement("Narration");
        Narration.appendChild(document.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = document.createElement("Account_num");
        Account_num.appendChild(document.createTextNode(accountNumber));
        TA.appendChild(Account_num);

        Element SpKey = document.createElement("SpKey");
        SpKey.appendChild(document.createTextNode(providerKey));
        TA.appendChild(SpKey);

        Element Amount = document.createElement("Amount");
        Amount.appendChild(document.createTextNode(""));
        TA.appendChild(Amount);

        Element Location = document.createElement("Location");
        Location.appendChild(document.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = document.createElement("Optional1");
        Optional1.appendChild(document.createTextNode(optional1));
        TA.appendChild(Optional1);

        Element Optional2 = document.createElement("Optional2");
        Optional2.appendChild(document.createTextNode(optional2));
        TA.appendChild(Optional2);

        Element Optional3 = document.createElement("Optional3");
        Optional3.appendChild(document.createTextNode(optional3));
        TA.appendChild(Optional3);

        Element Optional4 = document.createElement("Optional4");
        Optional4.appendChild(document.createTextNode(optional4));
        TA.appendChild(Optional4);

        Element Optional5 = document.createElement("Optional5");
        Optional5.appendChild(document.createTextNode(optional5));
        TA.appendChild(Optional5);

        Element Optional6 = document.createElement("Optional6");
        Optional6.appendChild(document.createTextNode(optional6));
        TA.appendChild(Optional6);

        Element Optional7 = document.createElement("Optional7");
        Optional7.appendChild(document.createTextNode(optional7));
        TA.appendChild(Optional7);

        String xml = formNormalRequest(document);

        String finalRequest = formFinalRequest(xml);


        VolleyCallBackRequest BillFetch = new VolleyCallBackRequest(finalRequest, xml, Recharge.this);
        BillFetch.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject Res = new JSONObject(response);
                    // On response code 3010 the due amount is read from BillData. For example, "0"
                    // shows the no-dues alert and leaves the field alone, "349" fills the field,
                    // and "349.75" fails the integer parse and is filled as it stands. Other codes
                    // are handled by the branch below.
                    if (Res.get("Response_Code").toString().equals("3010")) {
                        String dueAmount = Res.getJSONObject("BillData").getString("dueamount");

                        try {
                            int amount = Integer.parseInt(dueAmount);
                            if (amount <= 0) {
                                pop.showAlert(Recharge.this, getString(R.string.oops), getString(R.string.noDues));
                                return;
                            } else {
                                amountField.setText(dueAmount);
                            }
                        } catch (Exception e) {
                            amountField.setText(dueAmount);
                        }

                    } else {
                        // Other response codes show the server Message only when responseCode is longer
                        // than four characters. Shorter codes produce no feedback at all.
                        if (responseCode.length() > 4) {
                            pop.showMessage(Recharge.this, Res.getString("Message"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Same request layout as fetchIpayBill but with RequestType Ipay_BBPS_Billfetch. On success it
     * also keeps the bill's reference id for the later payment.
     */
    public void fetchIpayBbpsBill(String accountNumber, String optional1, final String optional2, final String optional3, final String optional4, final String optional5, final String optional6, final String optional7) {
        Document document = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = document.createElement("Machine_Id");
        Machine_Id.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = document.createElement("Mobile_num");
        Mobile_num.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = document.createElement("Session_Id");
        Session_Id.appendChild(document.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Order_Id = document.createElement("Order_Id");
        Order_Id.appendChild(document.createTextNode(pop.generateOrderId(Recharge.this)));
        TA.appendChild(Order_Id);

        Element Date = document.createElement("Date");
        Date.appendChild(document.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        Element TPIN = document.createElement("TPIN");
        TPIN.appendChild(document.createTextNode(gv.getTpin()));
        TA.appendChild(TPIN);

        Element RequestType = document.createElement("RequestType");
        RequestType.appendChild(document.createTextNode("Ipay_BBPS_Billfetch"));
        TA.appendChild(RequestType);

        Element Paytype = document.createElement("Paytype");
        Paytype.appendChild(document.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = document.createElement("RewardPoints");
        RewardPoints.appendChild(document.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = document.createElement("Narration");
        Narration.appendChild(document.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = document.createElement("Account_num");
        Account_num.appendChild(document.createTextNode(accountNumber));
        TA.appendChild(Account_num);

        Element SpKey = document.createElement("SpKey");
        SpKey.appendChild(document.createTextNode(providerKey));
        TA.appendChild(SpKey);

        Element Amount = document.createElement("Amount");
        Amount.appendChild(document.createTextNode(""));
        TA.appendChild(Amount);

        Element Location = document.createElement("Location");
        Location.appendChild(document.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = document.createElement("Optional1");
        Optional1.appendChild(document.createTextNode(optional1));
        TA.appendChild(Optional1);

        Element Optional2 = document.createElement("Optional2");
        Optional2.appendChild(document.createTextNode(optional2));
        TA.appendChild(Optional2);

        Element Optional3 = document.createElement("Optional3");
        Optional3.appendChild(document.createTextNode(optional3));
        TA.appendChild(Optional3);

        Element Optional4 = document.createElement("Optional4");
        Optional4.appendChild(document.createTextNode(optional4));
        TA.appendChild(Optional4);

        Element Optional5 = document.createElement("Optional5");
        Optional5.appendChild(document.createTextNode(optional5));
        TA.appendChild(Optional5);

        Element Optional6 = document.createElement("Optional6");
        Optional6.appendChild(document.createTextNode(optional6));
        TA.appendChild(Optional6);

        Element Optional7 = document.createElement("Optional7");
        Optional7.appendChild(document.createTextNode(optional7));
        TA.appendChild(Optional7);

        String xml = formNormalRequest(document);

        String finalRequest = formFinalRequest(xml);


        VolleyCallBackRequest BillFetch = new VolleyCallBackRequest(finalRequest, xml, Recharge.this);
        BillFetch.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject Res = new JSONObject(response);
                    if (Res.get("Response_Code").toString().equals("3010")) {
                        JSONObject BillData = Res.getJSONObject("BillData");
                        String dueAmount = BillData.getString("dueamount");
                        // The reference id is stored before the amount check. A bill with no dues
                        // still replaces the previous referenceId.
                        referenceId = BillData.getString("reference_id");

                        try {
                            int amount = Integer.parseInt(dueAmount);
                            if (amount <= 0) {
                                pop.showAlert(Recharge.this, getString(R.string.oops), getString(R.string.noDues));
                                return;
                            } else {
                                amountField.setText(dueAmount);
                            }
                        } catch (Exception e) {
                            amountField.setText(dueAmount);
                        }

                    } else {
                        if (responseCode.length() > 4) {
                            pop.showMessage(Recharge.this, Res.getString("Message"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Same request layout with RequestType fss_Billfetch. On success only the due amount is used
     * to fill the field.
     */
    public void fetchFssBill(String accountNumber, String optional1, final String optional2, final String optional3, final String optional4, final String optional5, final String optional6, final String optional7) {
        Document document = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = document.createElement("Machine_Id");
        Machine_Id.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = document.createElement("Mobile_num");
        Mobile_num.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = document.createElement("Session_Id");
        Session_Id.appendChild(document.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Order_Id = document.createElement("Order_Id");
        Order_Id.appendChild(document.createTextNode(pop.generateOrderId(Recharge.this)));
        TA.appendChild(Order_Id);

        Element Date = document.createElement("Date");
        Date.appendChild(document.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        Element TPIN = document.createElement("TPIN");
        TPIN.appendChild(document.createTextNode(gv.getTpin()));
        TA.appendChild(TPIN);

        Element RequestType = document.createElement("RequestType");
        RequestType.appendChild(document.createTextNode("fss_Billfetch"));
        TA.appendChild(RequestType);

        Element Paytype = document.createElement("Paytype");
        Paytype.appendChild(document.createTextNode("Wallet"));
        TA.appendChild(Paytype);

        Element RewardPoints = document.createElement("RewardPoints");
        RewardPoints.appendChild(document.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = document.createElement("Narration");
        Narration.appendChild(document.createTextNode(""));
        TA.appendChild(Narration);

        Element Account_num = document.createElement("Account_num");
        Account_num.appendChild(document.createTextNode(accountNumber));
        TA.appendChild(Account_num);

        Element SpKey = document.createElement("SpKey");
        SpKey.appendChild(document.createTextNode(providerKey));
        TA.appendChild(SpKey);

        Element Amount = document.createElement("Amount");
        Amount.appendChild(document.createTextNode(""));
        TA.appendChild(Amount);

        Element Location = document.createElement("Location");
        Location.appendChild(document.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = document.createElement("Optional1");
        Optional1.appendChild(document.createTextNode(optional1));
        TA.appendChild(Optional1);

        Element Optional2 = document.createElement("Optional2");
        Optional2.appendChild(document.createTextNode(optional2));
        TA.appendChild(Optional2);

        Element Optional3 = document.createElement("Optional3");
        Optional3.appendChild(document.createTextNode(optional3));
        TA.appendChild(Optional3);

        Element Optional4 = document.createElement("Optional4");
        Optional4.appendChild(document.createTextNode(optional4));
        TA.appendChild(Optional4);

        Element Optional5 = document.createElement("Optional5");
        Optional5.appendChild(document.createTextNode(optional5));
        TA.appendChild(Optional5);

        Element Optional6 = document.createElement("Optional6");
        Optional6.appendChild(document.createTextNode(optional6));
        TA.appendChild(Optional6);

        Element Optional7 = document.createElement("Optional7");
        Optional7.appendChild(document.createTextNode(optional7));
        TA.appendChild(Optional7);

        String xml = formNormalRequest(document);

        String finalRequest = formFinalRequest(xml);


        VolleyCallBackRequest BillFetch = new VolleyCallBackRequest(finalRequest, xml, Recharge.this);
        BillFetch.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject Res = new JSONObject(response);
                    if (Res.get("Response_Code").toString().equals("3010")) {
                        JSONObject BillData = Res.getJSONObject("BillData");
                        String dueAmount = BillData.getString("dueamount");
                        // getString throws when reference_id is absent. The reply then lands in
                        // the outer catch, and the amount field is not filled even if dueamount
                        // was present.
                        BillData.getString("reference_id");

                        try {
                            int amount = Integer.parseInt(dueAmount);
                            if (amount <= 0) {
                                pop.showAlert(Recharge.this, getString(R.string.oops), getString(R.string.noDues));
                                return;
                            } else {
                                amountField.setText(dueAmount);
                            }
                        } catch (Exception e) {
                            amountField.setText(dueAmount);
                        }

                    } else {
                        if (responseCode.length() > 4) {
                            pop.showMessage(Recharge.this, Res.getString("Message"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Navigates with code 999. It is reached when onActivityResult gets a four-character
     * param_result1.
     */
    public void launchScreen() {
        ActivityNavigator navigator = new ActivityNavigator();
        navigator.navigate(999, Recharge.this);
    }

    /**
     * Static wrapper so the payment listener can start the balance enquiry that leads to the
     * receipt.
     */
    static void refreshBalance(Recharge recharge) {
        recharge.requestBalance();
    }


    /**
     * Static wrapper used by the balance listener to build and send the receipt with the given
     * balance text.
     */
    static void prepareReceiptForBalance(Recharge recharge, String balance) {
        recharge.prepareReceipt(balance);
    }

    /**
     * Fetches the provider list from the server with a Get_MasterTableData request whose Statement
     * is the given text, "Prepaid" or "Postpaid". Unlike the static path, this only rebuilds
     * providerMap and loads recent transactions; it opens no dialog and does not fill
     * serviceProviders.
     */
    private void handleServiceRequestHandling(final String test) {

        Document document = getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");

        Element machineId = document.createElement("Machine_Id");
        machineId.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNumber = document.createElement("Mobile_num");
        mobileNumber.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumber);

        Element sessionID = document.createElement("Session_Id");
        sessionID.appendChild(document.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionID);

        Element statement = document.createElement("Statement");
        statement.appendChild(document.createTextNode(test));
        TA.appendChild(statement);

        Element date = document.createElement("Date");
        date.appendChild(document.createTextNode(gv.getCurrentDate()));
        TA.appendChild(date);


        String xml = formNormalRequest(document);

        String finalRequest = formFinalRequest(xml);


        VolleyCallBackRequestNew RechargeServiceProvider = new VolleyCallBackRequestNew(finalRequest, xml, Recharge.this, R.id.progressBar, test);
        RechargeServiceProvider.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    // providerMap is replaced before parsing. If parsing fails partway, the map
                    // holds only the entries read so far and recent transactions are not
                    // requested.
                    providerMap = new HashMap<String, String>();

                    JSONObject serviceProviderDetails = new JSONObject(response);
                    JSONArray sp = (JSONArray) serviceProviderDetails.get("ServiceProviderDetails");
                    for (int j = 0; j < sp.length(); j++) {
                        JSONObject temp = (JSONObject) sp.get(j);
                        String key = temp.get("Value") + "";
                        String value = (String) temp.get("Text");
                        providerMap.put(key, value);
                    }
                    getRecentStatements(test);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Loads providers for the current mode from static content. If the string has one character or
     * less, or parsing fails, it falls back to the server request. Both paths end by loading
     * recent transactions for the given text.
     */
    public void getServiceProvider(final String test) {

        try {
            String serviceProviderList;
            if (mode == 0) {
                serviceProviderList = getStaticDataBaseContent().getPrepaid();
            } else {
                serviceProviderList = getStaticDataBaseContent().getPostpaid();
            }
            if (serviceProviderList.length() > 1) {
                JSONArray sp = new JSONArray(serviceProviderList);
                providerMap = new HashMap<>();
                for (int j = 0; j < sp.length(); j++) {
                    JSONObject temp = (JSONObject) sp.get(j);
                    String key = temp.get("Value") + "";
                    String value = (String) temp.get("Text");
                    providerMap.put(key, value);

                }
                getRecentStatements(test);
            } else {
                handleServiceRequestHandling(test);
            }
        } catch (Exception ex) {
            handleServiceRequestHandling(test);
        }
    }

    /**
     * In prepaid mode the map is passed to a dialog with id 3 under "RechargeHashMap". In postpaid
     * mode the raw array is parsed into ServiceProviderDetails, sorted, and passed to a dialog
     * with id 10 under "Recharge", so onFinishText can use the position and the bill-fetch flag.
     */
    public void getSPHashMapList(HashMap<String, String> list, JSONArray sp) {
        if (mode == 0) {
            providerMap = list;
            listDialog = new SearchableListDialog(3);
            Bundle targetBundle = new Bundle();
            targetBundle.putSerializable("RechargeHashMap", list);
            listDialog.setArguments(targetBundle);
            listDialog.show(getSupportFragmentManager(), "fragment");
        } else {
            providerMap = list;
            Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {
            }.getType();
            serviceProviders = new Gson().fromJson(sp.toString(), listType);
            // Sorting happens before the list is handed to the dialog. The dialog's positions
            // therefore match indexes in serviceProviders.
            Collections.sort(serviceProviders, ServiceProviderDetails.comparator);
            listDialog = new SearchableListDialog(10);
            Bundle targetBundle = new Bundle();
            targetBundle.putParcelableArrayList("Recharge", serviceProviders);
            listDialog.setArguments(targetBundle);
            listDialog.show(getSupportFragmentManager(), "fragment");
        }
    }


    /**
     * Requests recent transactions for the given statement text. The reply either fills the
     * recycler view, shows a "none found" header, or changes nothing, depending on the response
     * code.
     */
    public void getRecentStatements(final String test) {

        Document document = getFullyFormedDoc();
        TA.setAttribute("type", "GetRecentTransactions");

        Element machineId = document.createElement("Machine_Id");
        machineId.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(machineId);

        Element mobileNumber = document.createElement("Mobile_num");
        mobileNumber.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobileNumber);

        Element sessionID = document.createElement("Session_Id");
        sessionID.appendChild(document.createTextNode(gv.getSessionId()));
        TA.appendChild(sessionID);

        Element statement = document.createElement("Statement");
        statement.appendChild(document.createTextNode(test));
        TA.appendChild(statement);


        String xml = formNormalRequest(document);

        String finalRequest = formFinalRequest(xml);

        // The tag "recent_recharge" and the progress bar id are passed to the request object along
        // with the built request.
        VolleyCallBackRequestNew RechargeServiceProvider = new VolleyCallBackRequestNew(finalRequest, xml, Recharge.this, R.id.progressBar, "recent_recharge");

        RechargeServiceProvider.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // responseCode 2920 shows the list. Codes of five or more characters show the
                    // "none found" header. Any other code leaves the header and the list as they
                    // were.
                    if (responseCode.equals("2920")) {
                        headerText.setVisibility(View.VISIBLE);

                        if (mode == 0) {
                            headerText.setText("Recent Recharges");
                        } else if (mode == 1) {
                            headerText.setText("Recent Bill Payments");
                        }

                        recyclerView.setVisibility(View.VISIBLE);

                        JSONObject TrxnObj = new JSONObject(response);
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        Gson gson = builder.create();
                        JSONArray RecentDetails = (JSONArray) TrxnObj.get("GetRecentTRXNs");


                        Type listType = new TypeToken<ArrayList<RechargeTransactions>>() {
                        }.getType();

                        // Each element of GetRecentTRXNs becomes a RechargeTransactions. A missing
                        // GetRecentTRXNs key throws and drops to the catch, so the header may
                        // already be visible with an empty or older list.
                        ArrayList<RechargeTransactions> recentRecharges = gson.fromJson(RecentDetails.toString(), listType);

                        // The activity is passed as the adapter's repeat listener, so tapping
                        // repeat on a row calls onRepeatClick with that transaction.
                        RechargeTransactionAdapter recentRechargeAdapter = new RechargeTransactionAdapter(recentRecharges, Recharge.this, "Mobile No.");
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new LinearLayoutManager(Recharge.this));
                        recyclerView.setAdapter(recentRechargeAdapter);
                    } else if (responseCode.length() >= 5) {
                        headerText.setVisibility(View.VISIBLE);

                        if (mode == 0) {
                            headerText.setText("No Recharges Found Here");
                        } else if (mode == 1) {
                            headerText.setText("No Recent Bill Payments Found Here");
                        }

                        recyclerView.setVisibility(View.GONE);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * Opens the circle dialog with id 2 and no arguments; its selection returns through
     * onFinishText.
     */
    public void getCircleList() {
        listDialog = new SearchableListDialog(2);
        listDialog.show(getSupportFragmentManager(), "fragment");
    }


    /**
     * Builds the provider dialog from a reply string that wraps the array under
     * ServiceProviderDetails. Prepaid rebuilds providerMap and opens dialog 3. Postpaid fills and
     * sorts serviceProviders and opens dialog 10 without touching providerMap. Parse errors are
     * printed and no dialog opens.
     */
    public void handle_response_browse_plans(String status) {
        if (mode == 0) {
            try {
                HashMap<String, String> spMap = new HashMap<String, String>();
                JSONObject serviceProviderDetails = new JSONObject(status);
                JSONArray sp = (JSONArray) serviceProviderDetails.get("ServiceProviderDetails");
                for (int j = 0; j < sp.length(); j++) {
                    JSONObject temp = (JSONObject) sp.get(j);
                    String key = temp.get("Value") + "";
                    String value = (String) temp.get("Text");
                    spMap.put(key, value);
                }

                providerMap = spMap;
                listDialog = new SearchableListDialog(3);
                Bundle targetBundle = new Bundle();
                targetBundle.putSerializable("RechargeHashMap", spMap);
                listDialog.setArguments(targetBundle);
                listDialog.show(getSupportFragmentManager(), "fragment");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {

            try {
                JSONObject serviceProviderDetails = new JSONObject(status);
                JSONArray sp = (JSONArray) serviceProviderDetails.get("ServiceProviderDetails");
                Type listType = new TypeToken<ArrayList<ServiceProviderDetails>>() {
                }.getType();
                serviceProviders = new Gson().fromJson(sp.toString(), listType);
                Collections.sort(serviceProviders, ServiceProviderDetails.comparator);


                listDialog = new SearchableListDialog(10);

                Bundle targetBundle = new Bundle();
                targetBundle.putParcelableArrayList("Recharge", serviceProviders);
                listDialog.setArguments(targetBundle);
                listDialog.show(getSupportFragmentManager(), "fragment");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    }

    /**
     * Posts the receipt as an eMail_API request with Statement Insert. The category, status,
     * subject and both Base64 detail fields come from fields set earlier by validateAndRecharge,
     * submitPayment and prepareReceipt. Its reply only has Message read, and errors are printed.
     */
    private void sendEmailReceipt(final String TranID) {
        Document document = getFullyFormedDoc();
        TA.setAttribute("type", "eMail_API");

        Element MachineId = document.createElement("Machine_Id");
        MachineId.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(MachineId);

        Element MobileNum = document.createElement("Mobile_num");
        MobileNum.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(MobileNum);

        Element OrderID = document.createElement("OrderID");
        OrderID.appendChild(document.createTextNode(TranID));
        TA.appendChild(OrderID);

        Element Trxn_category = document.createElement("Trxn_category");
        Trxn_category.appendChild(document.createTextNode(category));
        TA.appendChild(Trxn_category);

        Element Trxn_Status = document.createElement("Trxn_Status");
        Trxn_Status.appendChild(document.createTextNode(transactionStatus));
        TA.appendChild(Trxn_Status);

        Element Ach_Details = document.createElement("Ach_Details");
        Ach_Details.appendChild(document.createTextNode(achDetails));
        TA.appendChild(Ach_Details);

        Element Trxn_Details = document.createElement("Trxn_Details");
        Trxn_Details.appendChild(document.createTextNode(trxnDetails));
        TA.appendChild(Trxn_Details);

        Element Trxn_Subject = document.createElement("Trxn_Subject");
        Trxn_Subject.appendChild(document.createTextNode(transactionSubject));
        TA.appendChild(Trxn_Subject);

        Element emailId = document.createElement("email_ID");
        emailId.appendChild(document.createTextNode(gv.getEmailId()));
        TA.appendChild(emailId);

        Element Statement = document.createElement("Statement");
        Statement.appendChild(document.createTextNode("Insert"));
        TA.appendChild(Statement);

        Element Option1 = document.createElement("Option1");
        Option1.appendChild(document.createTextNode(""));
        TA.appendChild(Option1);

        Element Option2 = document.createElement("Option2");
        Option2.appendChild(document.createTextNode(""));
        TA.appendChild(Option2);

        Element Option3 = document.createElement("Option3");
        Option3.appendChild(document.createTextNode(""));
        TA.appendChild(Option3);

        Element Date = document.createElement("Date");
        Date.appendChild(document.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        String xml = formNormalRequest(document);

        String finalRequest = formFinalRequest(xml);


        ServerRequest request = new ServerRequest(finalRequest, xml, Recharge.this, Boolean.FALSE);
        request.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    new JSONObject(response).getString("Message");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        });

    }

    private void prepareReceipt(String balance) {
        // An empty balance, passed after a non-zero processType or a parse error, falls back to
        // the stored balance. Otherwise the new balance text is used.
        if (balance.equalsIgnoreCase("")) {
            achDetails = getAppropriateLangText("nameOfUser") + gv.getUserName() + getAppropriateLangText("separator") + getAppropriateLangText("balanceOfUser") + gv.getBalance();
            // Base64.DEFAULT output is broken into lines of at most 76 characters, and the encoded
            // text is what the receipt carries.
            achDetails = Base64.encodeToString(achDetails.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        } else {
            achDetails = getAppropriateLangText("nameOfUser") + gv.getUserName() + getAppropriateLangText("separator") + getAppropriateLangText("balanceOfUser") + balance;
            achDetails = Base64.encodeToString(achDetails.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        }

        // The details are localized labels and values joined with the localized separator. They
        // include the charges sum gstCharges and the total from showConfirmationPopup, so both
        // must have run.
        trxnDetails = getAppropriateLangText("category") + category + getAppropriateLangText("separator") + getAppropriateLangText("serviceprovidereMailApi")
                + providerName + getAppropriateLangText("separator") + getAppropriateLangText("mobNum") + mobileNumber + getAppropriateLangText("separator") + getAppropriateLangText("paymenttype") + paymentType
                + getAppropriateLangText("separator") + getAppropriateLangText("orderid") + orderId + getAppropriateLangText("separator") + getAppropriateLangText("billamount") + billAmount + getAppropriateLangText("separator")
                + getAppropriateLangText("gstncharges") + gstCharges + getAppropriateLangText("separator") + getAppropriateLangText("totalamount") + totalAmount + getAppropriateLangText("separator") + getAppropriateLangText("transactionstatus") + transactionStatus;

        trxnDetails = Base64.encodeToString(trxnDetails.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        // The receipt uses the same order id that was sent with the payment.
        sendEmailReceipt(rechargeOrderId);
    }

    /**
     * Sends a Balance_Enquiry request. Its listener, commented inside, always goes on to build and
     * send the receipt.
     */
    private void requestBalance() {
        Document document = getFullyFormedDoc();
        TA.setAttribute("type", "Balance_Enquiry");

        Element Machine_Id = document.createElement("Machine_Id");
        Machine_Id.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = document.createElement("Mobile_num");
        Mobile_num.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = document.createElement("Session_Id");
        Session_Id.appendChild(document.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = document.createElement("Date");
        Date.appendChild(document.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        // Handling XML

        String xml = formNormalRequest(document);

        String finalRequest = formFinalRequest(xml);

        ServerRequest BalanceRequest = new ServerRequest(finalRequest, xml, Recharge.this, Boolean.FALSE);
        BalanceRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject Res = new JSONObject(response);
                    String message = Res.getString("Message");
                    // The receipt is always attempted once per response. With processType 0 it uses the new
                    // balance and also stores it. On a non-zero processType or any parse error it passes
                    // "", and prepareReceipt then falls back to the cached balance.
                    if (processType == 0) {
                        Double bal = Res.getDouble("Balance");
                        gv.setBalance(bal);
                        prepareReceiptForBalance(Recharge.this, bal + "");
                    } else {
                        prepareReceiptForBalance(Recharge.this, "");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    prepareReceiptForBalance(Recharge.this, "");
                }
            }


        });
    }

    /**
     * Sends the actual payment as Ipay_Payment_New with the given TPIN, which is empty when none
     * was required, and the request type chosen by integration. Every other value comes from
     * fields filled by validateAndRecharge and the provider selection.
     */
    public void submitPayment(final String tpin, final String requestType) {
        Document document = getFullyFormedDoc();
        TA.setAttribute("type", "Ipay_Payment_New");

        Element Machine_Id = document.createElement("Machine_Id");
        Machine_Id.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = document.createElement("Mobile_num");
        Mobile_num.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Session_Id = document.createElement("Session_Id");
        Session_Id.appendChild(document.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Date = document.createElement("Date");
        Date.appendChild(document.createTextNode(gv.getCurrentDate()));
        TA.appendChild(Date);

        Element Order_Id = document.createElement("Order_Id");
        // Uses the order id created in validateAndRecharge, not a new one, so the receipt's
        // OrderID matches.
        Order_Id.appendChild(document.createTextNode(rechargeOrderId));
        TA.appendChild(Order_Id);

        Element TPIN = document.createElement("TPIN");
        TPIN.appendChild(document.createTextNode(tpin));
        TA.appendChild(TPIN);

        Element RequestType = document.createElement("RequestType");
        RequestType.appendChild(document.createTextNode(requestType));
        TA.appendChild(RequestType);

        Element Paytype = document.createElement("Paytype");
        Paytype.appendChild(document.createTextNode(payType));
        TA.appendChild(Paytype);

        Element RewardPoints = document.createElement("RewardPoints");
        RewardPoints.appendChild(document.createTextNode(""));
        TA.appendChild(RewardPoints);

        Element Narration = document.createElement("Narration");
        Narration.appendChild(document.createTextNode(narration));
        TA.appendChild(Narration);

        Element Account_num = document.createElement("Account_num");
        Account_num.appendChild(document.createTextNode(accountNumber));
        TA.appendChild(Account_num);

        Element SpKey = document.createElement("SpKey");
        SpKey.appendChild(document.createTextNode(providerKey));
        TA.appendChild(SpKey);

        Element Amount = document.createElement("Amount");
        Amount.appendChild(document.createTextNode(amountText));
        TA.appendChild(Amount);

        Element Location = document.createElement("Location");
        Location.appendChild(document.createTextNode(gv.getLocation()));
        TA.appendChild(Location);

        Element Optional1 = document.createElement("Optional1");
        Optional1.appendChild(document.createTextNode(optional1));
        TA.appendChild(Optional1);

        Element Optional2 = document.createElement("Optional2");
        Optional2.appendChild(document.createTextNode(optional2));
        TA.appendChild(Optional2);

        // For provider key BGL, compared ignoring case, Optional3 is the fixed value LLI; every
        // other provider sends the stored optional3.
        if (providerKey.equalsIgnoreCase("BGL")) {
            Element Optional3 = document.createElement("Optional3");
            Optional3.appendChild(document.createTextNode("LLI"));
            TA.appendChild(Optional3);
        } else {
            Element Optional3 = document.createElement("Optional3");
            Optional3.appendChild(document.createTextNode(optional3));
            TA.appendChild(Optional3);
        }

        Element Optional4 = document.createElement("Optional4");
        Optional4.appendChild(document.createTextNode(optional4));
        TA.appendChild(Optional4);

        Element Optional5 = document.createElement("Optional5");
        Optional5.appendChild(document.createTextNode(optional5));
        TA.appendChild(Optional5);

        Element Optional6 = document.createElement("Optional6");
        Optional6.appendChild(document.createTextNode(optional6));
        TA.appendChild(Optional6);

        Element Optional7 = document.createElement("Optional7");
        Optional7.appendChild(document.createTextNode(optional7));
        TA.appendChild(Optional7);

        String xml = formNormalRequest(document);

        String finalRequest = formFinalRequest(xml);


        VolleyCallBackRequest BillFetch = new VolleyCallBackRequest(finalRequest, xml, Recharge.this);
        BillFetch.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject Res = new JSONObject(response);
                    String message = Res.getString("Message");
                    // transactionStatus and transactionSubject are set before processType is checked, so
                    // they carry the server Message on failure as well as on success. The receipt
                    // that reads them is only triggered on success.
                    transactionStatus = message;
                    transactionSubject = getAppropriateLangText("app_name") + getAppropriateLangText("rechargeof") + " " + providerName;
                    // Success clears the entry fields, shows the success alert and starts the
                    // balance enquiry, which leads to the receipt. Failure shows the server's
                    // Message. A parse error shows the service-unavailable alert.
                    if (processType == 0) {

                        try {
                            Res.getString("RequestID");
                        } catch (Exception e) {
                        }

                        pop.clearFields(((ViewGroup) Recharge.this.findViewById(R.id.rechargeEditTextLayout)));
                        pop.showSuccessAlert(Recharge.this, getAppropriateLangText("success"), getAppropriateLangText("transactionSuccess"));
                        refreshBalance(Recharge.this);
                    } else {
                        pop.showAlert(Recharge.this, getAppropriateLangText("oops"), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showAlert(Recharge.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });

    }

    /**
     * Asks for charges with a GetTrxnTypesCharges request, using providerKey as the transaction
     * code and amountText as the amount. A successful reply opens the confirmation popup;
     * otherwise an alert is shown.
     */
    public void fetchCharges() {
        Document document = getFullyFormedDoc();
        TA.setAttribute("type", "GetTrxnTypesCharges");

        Element Machine_Id = document.createElement("Machine_Id");
        Machine_Id.appendChild(document.createTextNode(gv.getMachineId()));
        TA.appendChild(Machine_Id);

        Element Mobile_num = document.createElement("Mobile_num");
        Mobile_num.appendChild(document.createTextNode(gv.getMobileNumber()));
        TA.appendChild(Mobile_num);

        Element Transactioncode = document.createElement("Transactioncode");
        Transactioncode.appendChild(document.createTextNode(providerKey));
        TA.appendChild(Transactioncode);

        Element Amount = document.createElement("Amount");
        Amount.appendChild(document.createTextNode(amountText));
        TA.appendChild(Amount);

        // Handling XML

        String xml = formNormalRequest(document);

        String finalRequest = formFinalRequest(xml);

        VolleyCallBackRequest BalanceRequest = new VolleyCallBackRequest(finalRequest, xml, Recharge.this);
        BalanceRequest.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject Res = new JSONObject(response);
                    String message = Res.getString("Message");
                    if (processType == 0) {
                        Double charges = Res.getDouble("Charges");
                        Double serviceTax = Res.getDouble("Servicetax");
                        // The sum is kept for the receipt. For example, Charges 2.00 and
                        // Servicetax 0.36 give 2.36.
                        gstCharges = charges + serviceTax;
                        showConfirmationPopup(charges, serviceTax);
                    } else {
                        pop.showAlert(Recharge.this, getAppropriateLangText("oops"), message);
                    }

                } catch (Exception e) {

                    // A reply that cannot be parsed, or lacks Message, Charges or Servicetax,
                    // shows the service-unavailable alert, and no popup opens.
                    pop.showAlert(Recharge.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }


        });
    }


    public void showConfirmationPopup(double charge, double stax) {
        // Parses amountText back into a number, for example "199.0" becomes 199.0. The total of
        // amount, charge and tax is stored as text for the receipt.
        Double amt = Double.parseDouble(amountText);
        Double total = amt + charge + stax;
        totalText = "" + total;
        String mobile = mobileField.getText().toString();
        String provider = selectedProviderName;
        totalAmount = totalText;
        confirmDialogBuilder = new AlertDialog.Builder(Recharge.this);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_imps_confirmation_popup, null);
        confirmDialogBuilder.setView(dialogView);
        confirmDialogBuilder.setCancelable(true);

        chargesWebView = (TouchyWebView) dialogView.findViewById(R.id.imps_charges_details);
        chargesWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        chargesWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        chargesWebView.getSettings().setDomStorageEnabled(false);
        customerAccountCheckBox = (AppCompatCheckBox) dialogView.findViewById(R.id.cbPayUsingCustomerAcc);
        titleText = (CustomTextView) dialogView.findViewById(R.id.title_text);
        titleText.setText(getAppropriateLangText("confirmation"));
        customerAccountCheckBox.setText(getAppropriateLangText("pay_using_customer_account"));
        // When the customer-account flag is "1" the pay-using-customer-account box is hidden. It
        // then stays unchecked, so confirming follows the wallet path.
        if (gv.getCustomerAccountFlag().equalsIgnoreCase("1")) {
            customerAccountCheckBox.setVisibility(View.GONE);
        }
        chargesWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);


        // User-entered and server-provided values are escaped before being placed into the HTML summary
        String summary = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confMobileNo") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + TextUtils.htmlEncode(mobile) + "</td>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceProviderName") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + TextUtils.htmlEncode(String.valueOf(provider)) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + formater.format(amt) + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confTransactionCharges") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + formater.format(charge) + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceTax") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + formater.format(stax) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("confNetPaybleAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">₹" + formater.format(total) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";

        // Loading about:blank first clears any page left from an earlier popup before the new
        // summary is loaded.
        chargesWebView.loadUrl("about:blank");
        chargesWebView.loadData(summary, "text/html; charset=UTF-8", null);


        final AlertDialog dialog = confirmDialogBuilder.create();

        cancelButton = (CustomAppCompatButton) dialogView.findViewById(R.id.custom_popup_cancel_button);
        confirmButton = (CustomAppCompatButton) dialogView.findViewById(R.id.custom_popup_confirm_button);

        confirmButton.setText(getAppropriateLangText("pay"));
        cancelButton.setText(getAppropriateLangText("dialog_cancel"));

        cancelButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
                Double balance = gv.getBalance();
                // With the customer-account box checked, confirming only closes the dialog and
                // sends no request.
                if (customerAccountCheckBox.isChecked()) {

                } else {
                    // Payment goes ahead only when the total fits the balance, including an exact
                    // match. Otherwise the shortfall is rounded up and shown.
                    if (total <= balance) {
                        Double maxLimit;
                        try {
                            // A limit that does not parse becomes 0, so any positive amount is
                            // above it.
                            maxLimit = Double.parseDouble(gv.getTpinLimit());
                        } catch (NumberFormatException e) {
                            maxLimit = 0.0;
                        }
                        // TPIN is asked only when the flag is "1", TPIN is required ("true") and
                        // the amount, not the total, is over the limit. For example, with a limit
                        // of 500, an amount of 499 pays directly and 501 asks for a TPIN.
                        if (gv.getTpinFlag().equalsIgnoreCase("1") && (gv.getTpinRequired().equalsIgnoreCase("true") && (amt > maxLimit))) {
                            //Dialog
                            final AlertDialog tpinFromUser = getTPINFromUser(Recharge.this, "Enter your 4 digit TPIN to proceed");

                            //Confirm button click of TPIN Dialog Box
                            btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {

                                    // The TPIN must be exactly four characters. Otherwise the
                                    // error is shown, focus returns to the field and the dialog
                                    // stays open.
                                    if (pop.getText(et_tpin_utility_confirmTpin).length() != 4) {
                                        input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                        et_tpin_utility_confirmTpin.requestFocus();
                                        return;
                                    }

                                    tpinFromUser.dismiss();
                                    final String tpin = pop.getText(et_tpin_utility_confirmTpin);
                                    // The integration type picks the request type, ignoring case:
                                    // IPAY_BBPS sends Ipay_BBPS_BillPayment, FSS sends
                                    // FSS_PAYMENT, and any other type sends transaction.
                                    if (gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
                                        submitPayment(tpin, "Ipay_BBPS_BillPayment");
                                    } else if (gv.getIntegrationType().equalsIgnoreCase("FSS")) {
                                        submitPayment(tpin, "FSS_PAYMENT");
                                    } else {
                                        submitPayment(tpin, "transaction");
                                    }

                                }
                            });

                            //Cancel button click of TPIN Dialog Box
                            btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {
                                    tpinFromUser.dismiss();
                                }
                            });

                            tpinFromUser.show();
                        } else {
                            if (gv.getIntegrationType().equalsIgnoreCase("IPAY_BBPS")) {
                                submitPayment("", "Ipay_BBPS_BillPayment");
                            } else if (gv.getIntegrationType().equalsIgnoreCase("FSS")) {
                                submitPayment("", "FSS_PAYMENT");
                            } else {
                                submitPayment("", "transaction");
                            }
                        }
                    } else {
                        // The shortfall is rounded up to a whole number. For example, a total of
                        // 201.36 against a balance of 150 gives 52.
                        int needed = (int) Math.ceil(total - balance);
                        pop.showInsufficientBalance(Recharge.this, getAppropriateLangText("oops") + "\n"
                                + getAppropriateLangText("insufficientBalance"), gv.getTopUpMode(), needed);
                    }
                }
            }
        });

        dialog.show();

    }

    @Override
    public int getView() {
        // Layout inflated for this screen; findViewByIds depends on the ids it defines.
        return R.layout.recharge_page;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns the coordinator layout, which is also what PermissionHelper receives for the
     * contacts permission result.
     */
    public View returnTopLayout() {
        return coordinatorLayout;
    }
}
