/*
 * Runs the screen where an agent pays a data card recharge from the wallet. On load it wires the
 * form, reads the provider list from local static data or from a Get_MasterTableData request, and
 * requests recent transactions. A pay tap validates the form, copies the inputs into fields,
 * fetches charges and shows an HTML confirmation. It then checks the balance and, when required, a
 * TPIN before sending the payment; success chains a balance enquiry, a Base64 receipt and an email
 * request. The steps share state through instance fields and the gv object (provider code,
 * integration, pay type, balance), so each step relies on values written by the one before it.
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
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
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
import com.ta.wallet.tawallet.agent.Controller.GlobalClass;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequestNew;
import com.ta.wallet.tawallet.agent.Controller.SearchableListDialog;
import com.ta.wallet.tawallet.agent.Controller.TouchyWebView;
import com.ta.wallet.tawallet.agent.Controller.adapter.RechargeTransactionAdapter;
import com.ta.wallet.tawallet.agent.Controller.other.DecimalDigitsKeyListener;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditTextPaste;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Also receives provider and region picks from SearchableListDialog through onFinishText, and
 * repeat taps on recent transactions through onRepeatClick.
 */
public class DatacardActivity extends AgentBaseActivity implements SearchableListDialog.OnTextSelectedListener, RechargeTransactionAdapter.OnRepeatClickListener {

    /**
     * rewardPointsBalance is the ceiling that updateRewardCheckBox compares the typed amount
     * against, so any amount above it forces the reward box off.
     */
    Double billAmount=0.0,chargesAmount=0.0,rewardPointsBalance=0.0,totalPayable=0.0;
    CoordinatorLayout coordinatorLayout;
    /**
     * Snapshot of the form taken by validateAndPay at pay time; buildReceiptWithBalance reads
     * these after the payment, so the receipt shows what was submitted even though the form is
     * cleared on success.
     */
    String rechargeCategory = "", serviceProviderName = "", datacardNumber = "", datacardLabel = "", billAmountText = "";
    /**
     * totalAmount is set by showConfirmationPopup, and transactionStatus and transactionSubject by
     * the payment reply; achDetails and transactionDetails hold the Base64 receipt parts that
     * sendEmailReceipt sends; billOrderId copies orderId for the receipt text.
     */
    String totalAmount = "", transactionStatus = "", transactionSubject = "", achDetails = "", transactionDetails = "", billOrderId = "";
    /**
     * Full provider records parsed by getSPHashMapList and sorted; onFinishText reads them by the
     * picked position to learn the provider's integration. Stays null until the picker has been
     * built from local data, which onRepeatClick checks for and onFinishText absorbs through its
     * catch.
     */
    ArrayList<ServiceProviderDetails> serviceProviders;
    /**
     * Maps provider code (the Value field, turned into a string) to display text (the Text field);
     * every loader rebuilds it, a pick searches it by display text and a repeat searches it by
     * code.
     */
    HashMap<String, String> serviceProviderMap = new HashMap<>();
    TextView headerText;
    RecyclerView recentList;
    /**
     * Sent as Optional2 when the chosen integration is IPAY_BBPS; the empty default is what goes
     * out if nothing sets it.
     */
    String ipayCode = "";
    /**
     * Last provider picker shown; each opening creates a new one with list type 3, which is the
     * case onFinishText handles for providers.
     */
    SearchableListDialog providerDialog;
    private CustomTextInputLayout datacardInputLayout;
    private CustomEditTextPaste datacardNumberEdit;
    private CustomTextInputLayout amountInputLayout;
    private CustomTextInputLayout serviceProviderInputLayout;
    private CustomEditTextPaste etServiceProvider;
    private AppCompatCheckBox cbPayBillsDataCardUseRewards;
    private CustomTextView tvPayBillsDataCardRewardPointsAmount;
    private CustomEditTextPaste amountEdit;
    private CustomAppCompatButton payNowButton;
    private CustomAppCompatButton tvBrowsePlans;
    private LinearLayout topLayout;
    private CustomTextView exactBillingNoteText;
    /**
     * Charges plus tax from the last charge lookup, printed in the receipt; stays 0.0 until a
     * lookup succeeds.
     */
    Double gstCharges=0.0;
    /**
     * Generated once per validateAndPay call and reused by submitPayment and sendEmailReceipt, so
     * the payment and its email carry the same id.
     */
    String orderId = "";
    /**
     * payType is fixed at validation time from the form's reward checkbox and is what
     * submitPayment sends as Paytype.
     */
    String productType = "", serviceProviderLabel = "",transactionType="",payType="",billPaymentLabel="",billerLabel="";
    String narration = "", accountNumber = "";
    /**
     * serviceProviderKey comes from a provider pick or a repeat and is sent both as the charge
     * lookup's Transactioncode and as the payment's SpKey. paymentAmount is the typed amount
     * printed as a double, so typing 100 gives "100.0". The seven optional values are chosen by
     * integration in validateAndPay.
     */
    String serviceProviderKey = "", paymentAmount = "", totalAmountText = "", optionalValue1 = "", optionalValue2 = "", optionalValue3 = "", optionalValue4 = "", optionalValue5 = "", optionalValue6 = "", optionalValue7 = "";

    @Override
    public void activityLoaded() {

        // Each load starts on wallet payment; the reward checkboxes and the confirmation dialog
        // change gv's pay type later.
        gv.setPayType("wallet");
        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 btnPayNow(view);
            }
        });
        tvBrowsePlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnBrowserPlans(view);
            }
        });
        // Tapping the provider field clears its error before the picker or the service-request
        // screen opens.
        etServiceProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serviceProviderInputLayout.setErrorEnabled(false);
                btnSelectServiceProvider(view);
            }
        });
        // The Enter key or the keyboard's done action on either field runs the same path as the
        // pay button. Returning false leaves the event to the default handling too, so the
        // keyboard still performs its own action.
        datacardNumberEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                boolean handled = false;
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    btnPayNow(view);
                    handled = false;
                } else if (i == EditorInfo.IME_ACTION_DONE) {
                    btnPayNow(view);
                    handled = false;
                }
                return handled;
            }
        });
        amountEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                boolean handled = false;
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    btnPayNow(view);
                    handled = false;
                } else if (i == EditorInfo.IME_ACTION_DONE) {
                    btnPayNow(view);
                    handled = false;
                }
                return handled;
            }
        });
        // Each field gets its own watcher instance, which knows the view it watches and dispatches
        // on that view's id.
        datacardNumberEdit.addTextChangedListener(new ErrorClearingWatcher(datacardNumberEdit));
        etServiceProvider.addTextChangedListener(new ErrorClearingWatcher(etServiceProvider));
        // The raw input type only picks a numeric keyboard with a decimal point; the filter and
        // the watcher limit and check what is actually typed.
        amountEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEdit.setFilters(new InputFilter[]{new DecimalDigitsKeyListener(6,2)});
        amountEdit.addTextChangedListener(new ErrorClearingWatcher(amountEdit));
        // Keeps gv's pay type in step with the form checkbox as the user ticks or unticks it.
        cbPayBillsDataCardUseRewards.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onCheckRewardPoint(compoundButton);
            }
        });
        // Both requests start at load. The provider map is needed to turn a repeated transaction's
        // code into a provider name, and the recent list is what offers the repeat taps.
        getServiceProvider("DataCard");
        getRecentStatements("DataCard");
    }

    @Override
    public void findViews() {
        findViewByIds();

    }

    @Override
    public int getView() {
        return R.layout.fragment_datacard;
    }

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("dataCard");
    }

    @Override
    public void intializeEditableFields() {

        datacardInputLayout.setHint(getAppropriateLangText("enterDataCardNumber"));
        exactBillingNoteText.setText(getAppropriateLangText("note_exact_billing_amount_for_payment"));
        amountInputLayout.setHint(getAppropriateLangText("enterAmount"));
        serviceProviderInputLayout.setHint(getAppropriateLangText("selectServiceProvider"));
        cbPayBillsDataCardUseRewards.setText(getAppropriateLangText("use_reward_points"));
        tvPayBillsDataCardRewardPointsAmount.setText(getAppropriateLangText("rewardPointWorth"));
        payNowButton.setText(getAppropriateLangText("pay_now"));
        tvBrowsePlans.setText(getAppropriateLangText("browsePlans"));

    }

    /**
     * Every view that activityLoaded, the watcher and the validators use is looked up here, so
     * this has to run before any of them or their first access would throw a NullPointerException.
     */
    private void findViewByIds() {
        topLayout = findViewById(R.id.topLayoutDataCard);
        datacardInputLayout = findViewById(R.id.input_layout_datacardnumber);
        datacardNumberEdit = findViewById(R.id.etFDAdatacardnumber);
        amountInputLayout = findViewById(R.id.input_layout_FDAamount);
        serviceProviderInputLayout = findViewById(R.id.input_layout_serviceprovider);
        amountEdit = findViewById(R.id.etFDAamount);
        etServiceProvider = findViewById(R.id.etServiceProvider);
        cbPayBillsDataCardUseRewards = findViewById(R.id.cbPayBillsDataCardUseRewards);
        tvPayBillsDataCardRewardPointsAmount = findViewById(R.id.tvPayBillsDataCardRewardPointsAmount);
        payNowButton = findViewById(R.id.btnFDApaynow);
        tvBrowsePlans = findViewById(R.id.tvbrowsePlans);
        exactBillingNoteText = findViewById(R.id.noteExactBilling);
        coordinatorLayout = findViewById(R.id.clFDA);
        headerText = findViewById(R.id.header);
        recentList = findViewById(R.id.recyclerView);
    }

    /**
     * Turns the cached provider JSON array into a code-to-name map and hands both to
     * getSPHashMapList, which opens the picker. Each element needs Value and Text; a later element
     * with the same Value replaces an earlier one. Any failure, such as a missing Text, is
     * swallowed before the picker opens, so nothing appears on screen.
     */
    private void handleServiceProviderData(JSONArray array) {
        String name;
        String value;
        HashMap<String, String> tempMap = new HashMap<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject c = (JSONObject) array.get(i);
                value = c.get("Value") + "";
                name = (String) c.get("Text");
                tempMap.put(value, name);
            }
            getSPHashMapList(tempMap, array);
        } catch (Exception e) {
        }
    }

    /**
     * Asks the server for the wallet balance after a successful payment, then builds the emailed
     * receipt with it. Like every request here, it adds child elements to TA, renders the document
     * with formNormalRequest and wraps that text with formFinalRequest, in that order.
     */
    private void sendBalanceEnquiry() {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Balance_Enquiry");

        Element mid = doc.createElement("Machine_Id");
        mid.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(mid);

        Element mbl = doc.createElement("Mobile_num");
        mbl.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mbl);

        Element sess = doc.createElement("Session_Id");
        sess.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sess);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentTimestamp()));
        TA.appendChild(date);

        String normalRequest = formNormalRequest(doc);
        String strRequest = formFinalRequest(normalRequest);

        ServerRequest req = new ServerRequest(strRequest, normalRequest, this, false);

        req.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                // Message is read only so that a reply without it falls into the catch.
                // processType 0 stores the new balance in gv and passes it on as text, e.g. 250.5
                // becomes "250.5"; any other outcome passes an empty string, which makes the
                // receipt fall back to gv's stored balance.
                try {
                    JSONObject resp = new JSONObject(response);
                    resp.getString("Message");
                    if (processType == 0) {
                        Double userBalanceFromTransaction = resp.getDouble("Balance");
                        gv.setBalance(userBalanceFromTransaction);
                        buildReceiptWithBalance(userBalanceFromTransaction + "");
                    } else {
                        buildReceiptWithBalance("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    buildReceiptWithBalance("");
                }
            }
        });
    }

    /**
     * Sends the receipt for an order to gv's email address. It reads achDetails and
     * transactionDetails, so it must run after buildReceiptWithBalance has filled them, which that
     * method does as its last step. Statement is always Insert and the three Option elements are
     * always empty.
     */
    private void sendEmailReceipt(String orderID) {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "eMail_API");

        Element mid = doc.createElement("Machine_Id");
        mid.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(mid);

        Element mbl = doc.createElement("Mobile_num");
        mbl.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mbl);

        Element orderID_ele = doc.createElement("OrderID");
        orderID_ele.appendChild(doc.createTextNode(orderID));
        TA.appendChild(orderID_ele);

        Element trxn_category_ele = doc.createElement("Trxn_category");
        trxn_category_ele.appendChild(doc.createTextNode(rechargeCategory));
        TA.appendChild(trxn_category_ele);

        Element trxn_status_ele = doc.createElement("Trxn_Status");
        trxn_status_ele.appendChild(doc.createTextNode(transactionStatus));
        TA.appendChild(trxn_status_ele);

        Element ach_details_ele = doc.createElement("Ach_Details");
        ach_details_ele.appendChild(doc.createTextNode(achDetails));
        TA.appendChild(ach_details_ele);

        Element trxn_details_ele = doc.createElement("Trxn_Details");
        trxn_details_ele.appendChild(doc.createTextNode(transactionDetails));
        TA.appendChild(trxn_details_ele);

        Element trxn_subject_ele = doc.createElement("Trxn_Subject");
        trxn_subject_ele.appendChild(doc.createTextNode(transactionSubject));
        TA.appendChild(trxn_subject_ele);

        Element email_id_ele = doc.createElement("email_ID");
        email_id_ele.appendChild(doc.createTextNode(gv.getEmailId()));
        TA.appendChild(email_id_ele);

        Element statement_ele = doc.createElement("Statement");
        statement_ele.appendChild(doc.createTextNode("Insert"));
        TA.appendChild(statement_ele);

        Element option1_ele = doc.createElement("Option1");
        option1_ele.appendChild(doc.createTextNode(""));
        TA.appendChild(option1_ele);

        Element option2_ele = doc.createElement("Option2");
        option2_ele.appendChild(doc.createTextNode(""));
        TA.appendChild(option2_ele);

        Element option3_ele = doc.createElement("Option3");
        option3_ele.appendChild(doc.createTextNode(""));
        TA.appendChild(option3_ele);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentTimestamp()));
        TA.appendChild(date);

        String normalRequest = formNormalRequest(doc);
        String strRequest = formFinalRequest(normalRequest);

        ServerRequest req = new ServerRequest(strRequest, normalRequest, this, false);

        req.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                // The reply is only parsed; a missing Message is printed to the log and nothing is
                // shown to the user.
                try {
                    JSONObject resp = new JSONObject(response);
                    resp.getString("Message");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Plan browsing needs a provider first; without one a toast appears and
     * validateServiceProvider puts its error on the field. With one, it hides the keyboard and
     * navigates with code 81.
     */
    public void btnBrowserPlans(View view) {

        if (!validateServiceProvider()) {
            pop.showToast(getAppropriateLangText("selectServiceProvider"), this);
        } else {
            ActivityNavigator nav = new ActivityNavigator();
            pop.hideKeyboard(this, view);
            nav.navigate(81, this);
        }

    }

    /**
     * Shared entry point for the pay button and both fields' keyboard actions.
     */
    public void btnPayNow(View view) {
        validateAndPay();
    }

    /**
     * Validates, snapshots the form into fields and starts the charge lookup; the confirmation
     * dialog and payment follow from that reply. Validation runs before the one-second check, so a
     * rejected tap does not update mLastClickTime and the next valid tap is never blocked by it.
     */
    private void validateAndPay() {
        if (!validateDataCardNumber())
            return;
        if (!validateServiceProvider())
            return;
        if (!validateAmount())
            return;
        // ignore repeated taps within one second
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000L) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        disableResourceAndEnableAfterFiveSec(payNowButton);
        String mobileNumberString = pop.getText(datacardNumberEdit);
        String amountString = pop.getText(amountEdit);

        // gv is reloaded from the application context here, before its integration is read below.
        gv = (GlobalClass) getApplicationContext();
        // validateAmount has already parsed this same text, so the parse does not fail here; the
        // value is only re-printed into paymentAmount.
        double amountDouble = Double.parseDouble(amountString);

        // Each pay attempt gets a new order id, so a cancelled confirmation followed by another
        // tap produces a different id.
        orderId = pop.generateOrderId(this);
        billPaymentLabel="Bill Payment";
        // The localized reward pay type when the form's checkbox is ticked, otherwise the literal
        // wallet; this value, not gv's pay type, is what submitPayment sends.
        payType = cbPayBillsDataCardUseRewards.isChecked() ? getAppropriateLangText("payTypeReward") : "wallet";
        transactionType="transaction";
        productType="DataCard";
        narration = "DataCard Recharge";
        accountNumber = mobileNumberString;
        paymentAmount = "" + amountDouble;

        // Used as Trxn_category in the email request and as the category line of the receipt.
        rechargeCategory = getAppropriateLangText("recharge");

        serviceProviderName = pop.getText(etServiceProvider);
        datacardNumber = pop.getText(datacardNumberEdit);
        billAmountText = pop.getText(amountEdit);
        billOrderId = orderId;

        // gv's integration was set when the provider was picked or repeated. IPAY_BBPS wraps the
        // number as a one-element JSON array string, e.g. 12345 becomes ["12345"], and adds
        // ipayCode; FSS sends the bare number; any other integration sends all seven values empty.
        // Every branch assigns all seven, so nothing from an earlier attempt carries over.
        if (gv.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
            optionalValue1 = "[\"" + mobileNumberString + "\"]";
            optionalValue2 = ipayCode;
            optionalValue3 = "";
            optionalValue4 = "";
            optionalValue5 = "";
            optionalValue6 = "";
            optionalValue7 = "";
        } else if(gv.getIntegration().equalsIgnoreCase("FSS")){
            optionalValue1 = ""+ mobileNumberString;
            optionalValue2 = "";
            optionalValue3 = "";
            optionalValue4 = "";
            optionalValue5 = "";
            optionalValue6 = "";
            optionalValue7 = "";
        }else {

            optionalValue1 = "";
            optionalValue2 = "";
            optionalValue3 = "";
            optionalValue4 = "";
            optionalValue5 = "";
            optionalValue6 = "";
            optionalValue7 = "";
        }

        // Continues asynchronously; the confirmation dialog opens from this lookup's reply.
        fetchTransactionCharges();
    }

    /**
     * Opens the provider picker from the locally cached list when it holds more than one character
     * of text. An empty cache, a null, or any exception while parsing sends the user to the
     * service-request screen instead.
     */
    public void btnSelectServiceProvider(View view) {
        try {
            String localServiceProviders = getStaticDataBaseContent().getDatacard();
            if (localServiceProviders.length() > 1) {
                handleServiceProviderData(new JSONArray(localServiceProviders));
            } else
                switchToServiceRequestHandling(view);
        } catch (Exception e) {
            switchToServiceRequestHandling(view);
        }
    }

    /**
     * Opens the searchable list with type 2; the pick comes back to case 2 of onFinishText.
     */
    public void getCircleList() {
        SearchableListDialog dialogFragment = new SearchableListDialog(2);
        dialogFragment.show(getSupportFragmentManager(), "fragment");
    }

    /**
     * Fetches recent transactions for the given statement type; the reply fills the list below the
     * form, whose repeat taps come back to onRepeatClick.
     */
    public void getRecentStatements(String statement) {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "GetRecentTransactions");

        Element mid = doc.createElement("Machine_Id");
        mid.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(mid);

        Element mbl = doc.createElement("Mobile_num");
        mbl.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mbl);

        Element sess = doc.createElement("Session_Id");
        sess.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sess);

        Element prov = doc.createElement("Statement");
        prov.appendChild(doc.createTextNode(statement));
        TA.appendChild(prov);

        String normalRequest = formNormalRequest(doc);
        String strRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequestNew req = new VolleyCallBackRequestNew(strRequest, normalRequest, this, com.ta.wallet.tawallet.R.id.progressBar, "recent_datacard");

        req.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    // responseCode 2920 shows the list. Any other code of five or more characters shows the
                    // empty message, and shorter codes leave the header as it was. A parse failure
                    // after the header is shown leaves it visible.
                    if (responseCode.equals("2920")) {
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("Recent Recharges");
                        recentList.setVisibility(View.VISIBLE);
                        JSONObject resp = new JSONObject(response);
                        final GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        final Gson gson = builder.create();
                        JSONArray serviceProvidersArray = (JSONArray) resp.get("GetRecentTRXNs");

                        Type type1 = new TypeToken<ArrayList<RechargeTransactions>>() {
                        }.getType();
                        ArrayList<RechargeTransactions> list = gson.fromJson(serviceProvidersArray.toString(), type1);
                        // The adapter receives this activity, which implements its repeat-click
                        // interface, and the label printed before each number.
                        RechargeTransactionAdapter adapter = new RechargeTransactionAdapter(list, DatacardActivity.this, "Datacard No. ");
                        recentList.setVisibility(View.VISIBLE);
                        recentList.setLayoutManager(new LinearLayoutManager(DatacardActivity.this));
                        recentList.setAdapter(adapter);

                    } else if (responseCode.length() >= 5) {
                        headerText.setVisibility(View.VISIBLE);
                        headerText.setText("No Recent Recharges Found Here");
                        recentList.setVisibility(View.GONE);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Stores the map, parses the same array into serviceProviders sorted by
     * ServiceProviderDetails.comparator, then shows the type 3 picker fed from the map.
     * onFinishText uses the picked position as an index into this sorted list. A parse failure is
     * swallowed and the picker still opens, leaving serviceProviders as it was.
     */
    public void getSPHashMapList(HashMap<String, String> map, JSONArray details) {
        serviceProviderMap = map;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<ServiceProviderDetails>>() {
            }.getType();

            serviceProviders = gson.fromJson(details.toString(), type);
            Collections.sort(serviceProviders, ServiceProviderDetails.comparator);

        } catch (Exception e) {

        }
        providerDialog = new SearchableListDialog(3);
        Bundle serviceProviderBundle = new Bundle();
        serviceProviderBundle.putSerializable("RechargeHashMap", map);
        providerDialog.setArguments(serviceProviderBundle);
        providerDialog.show(getSupportFragmentManager(), "fragment");
    }

    /**
     * Fills only serviceProviderMap at load, preferring cached data; serviceProviders is not built
     * here. A successful cache read returns early so no request is sent; a cache of one character
     * or less, a null or a parse failure falls through to the server request.
     */
    public void getServiceProvider(String bbpstype){

        try {
            String localServiceProviders = getStaticDataBaseContent().getDatacard();
            if (localServiceProviders.length() > 1) {
                JSONArray array = new JSONArray(localServiceProviders);
                serviceProviderMap = new HashMap<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject c = (JSONObject) array.get(i);
                    String value = c.get("Value") + "";
                    String name = (String) c.get("Text");
                    serviceProviderMap.put(value, name);
                }
                return;
            }
        } catch (Exception e) {
        }
        handleServiceRequestHandling(bbpstype);
    }


    /**
     * Requests provider master data for the given statement and rebuilds serviceProviderMap from
     * the reply's ServiceProviderDetails array. The map is replaced before parsing, so a failed
     * reply leaves it empty or partly filled. No picker is opened from here.
     */
    public void handleServiceRequestHandling(String bbpstype) {
        Document doc = this.getFullyFormedDoc();
        TA.setAttribute("type", "Get_MasterTableData");
        Element machine_id = doc.createElement("Machine_Id");
        machine_id.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(machine_id);
        Element mobile_num = doc.createElement("Mobile_num");
        mobile_num.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mobile_num);
        Element Session_Id = doc.createElement("Session_Id");
        Session_Id.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(Session_Id);

        Element Statement_ele = doc.createElement("Statement");
        Statement_ele.appendChild(doc.createTextNode(bbpstype));
        TA.appendChild(Statement_ele);

        Element Date = doc.createElement("Date");
        Date.appendChild(doc.createTextNode(gv.getCurrentTimestamp()));
        TA.appendChild(Date);

        String normalRequest = this.formNormalRequest(doc);
        String strRequest = this.formFinalRequest(normalRequest);
        VolleyCallBackRequest loginReq = new VolleyCallBackRequest(strRequest, normalRequest, this);
        loginReq.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {
                try {
                    String name;
                    String value;
                    serviceProviderMap = new HashMap<>();
                    JSONObject resp = new JSONObject(response);
                    JSONArray serviceProvidersArray = (JSONArray) resp.get("ServiceProviderDetails");
                    for (int i = 0; i < serviceProvidersArray.length(); i++) {
                        JSONObject c = (JSONObject) serviceProvidersArray.get(i);
                        value = c.get("Value") + "";
                        name = (String) c.get("Text");
                        serviceProviderMap.put(value, name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onFinishText(String name, int urlCode, int selectedPosition) {
        switch (urlCode) {
            case 2:
                // Every region entry whose name equals the pick sets gv's region code and
                // navigates with code 82, so a name listed twice navigates twice.
                for (HashMap<String, String> citi : gv.getRegionList()) {
                    for (Map.Entry<String, String> entry : citi.entrySet()) {
                        if (name.equals(entry.getValue())) {

                            gv.setRegionCode(entry.getKey());
                            ActivityNavigator nav = new ActivityNavigator();
                            nav.navigate(82, this);
                        }
                    }
                }
                break;
            case 3:

                etServiceProvider.setText(name);

                // Moves focus to the amount only when a number has already been entered.
                if (pop.getText(datacardNumberEdit).length() > 0)
                    amountEdit.requestFocus();
                // Integration comes from the full record at the picked position. A record without
                // one, a null list or an out-of-range position all fall back to IPAY.
                try {
                    ServiceProviderDetails spObj = serviceProviders.get(selectedPosition);
                    gv.setServiceProviderCode(spObj.getValue());
                    gv.setServiceProviderKey(spObj.getValue());
                    gv.setServiceProviderName(spObj.getText());
                    if(spObj.getIntegration()!=null){
                        gv.setIntegration(spObj.getIntegration());
                    }else{
                        gv.setIntegration("IPAY");
                    }
                } catch (Exception e) {
                    gv.setIntegration("IPAY");
                }
                // Code, key and name are then taken from the map entry whose text equals the pick,
                // overriding the values from the position lookup. This also sets
                // serviceProviderKey and serviceProviderLabel for the charge lookup, payment and
                // confirmation; with no matching entry those two fields keep their earlier values.
                for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
                    if (name.equals(entry.getValue())) {
                        gv.setServiceProviderCode(entry.getKey());
                        gv.setServiceProviderKey(entry.getKey());
                        gv.setServiceProviderName(entry.getValue());
                        serviceProviderKey = entry.getKey().toString();
                        serviceProviderLabel = entry.getValue().toString();
                    }
                }
                break;

        }
    }

    @Override
    public void onRepeatClick(RechargeTransactions transactions) {
        datacardNumberEdit.setText(transactions.getMobile());
        // The amount is rounded to a whole number, e.g. 149.5 becomes 150 and 149.4 becomes 149.
        amountEdit.setText(String.valueOf(Math.round(transactions.getAmount())));

        // The provider is matched by code, ignoring case; with no match the provider field and
        // both key fields keep their earlier values.
        for (Map.Entry<String, String> entry : serviceProviderMap.entrySet()) {
            if (transactions.getServiceProvider().equalsIgnoreCase(entry.getKey())) {
                etServiceProvider.setText(entry.getValue().toString());
                gv.setServiceProviderCode(entry.getKey());
                gv.setServiceProviderKey(entry.getKey());
                gv.setServiceProviderName(entry.getValue().toString());
                serviceProviderKey = entry.getKey().toString();
                serviceProviderLabel = entry.getValue().toString();
            }
        }
        // IPAY is the default; a loaded record whose code equals serviceProviderKey and carries an
        // integration replaces it.
        gv.setIntegration("IPAY");
        if (serviceProviders != null) {
            for (ServiceProviderDetails spObj : serviceProviders) {
                if (serviceProviderKey.equals(spObj.getValue()) && spObj.getIntegration() != null) {
                    gv.setIntegration(spObj.getIntegration());
                }
            }
        }

        // This runs the normal validation and charge lookup at once, so a repeat tap goes straight
        // to the confirmation dialog when every field is valid. The integration is that of the
        // repeated provider, or IPAY when the provider list has not been loaded.
        validateAndPay();

    }

    /**
     * Acts only while the form's reward checkbox is visible. An amount above rewardPointsBalance
     * unchecks and disables it and sets gv to wallet; otherwise the box keeps its state, is
     * enabled, and gv's pay type follows it. With a balance of 100, typing 150 disables the box
     * and typing 80 enables it again.
     */
    public void updateRewardCheckBox(double amountDouble) {

        if (cbPayBillsDataCardUseRewards.getVisibility() == View.VISIBLE) {

            boolean useRewardPointsChecked = cbPayBillsDataCardUseRewards.isChecked();

            if (amountDouble > rewardPointsBalance) {
                cbPayBillsDataCardUseRewards.setChecked(false);
                gv.setPayType("wallet");
                cbPayBillsDataCardUseRewards.setEnabled(false);
            } else {
                cbPayBillsDataCardUseRewards.setChecked(useRewardPointsChecked);
                gv.setPayType(useRewardPointsChecked ? getAppropriateLangText("payTypeReward") : "wallet");
                cbPayBillsDataCardUseRewards.setEnabled(true);
            }
        }
    }

    /**
     * Sends the payment with the TPIN (empty when none was asked for) and the request mode chosen
     * from the integration. Every other value comes from fields set in validateAndPay, the
     * provider pick and the charge lookup, so it is reached only from the confirmation dialog
     * after those have run.
     */
    public void submitPayment(String tpin,String mode) {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "Ipay_Payment_New");

        Element mid = doc.createElement("Machine_Id");
        mid.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(mid);

        Element mbl = doc.createElement("Mobile_num");
        mbl.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mbl);

        Element sess = doc.createElement("Session_Id");
        sess.appendChild(doc.createTextNode(gv.getSessionId()));
        TA.appendChild(sess);

        Element date = doc.createElement("Date");
        date.appendChild(doc.createTextNode(gv.getCurrentTimestamp()));
        TA.appendChild(date);

        Element orderIdEle = doc.createElement("Order_Id");
        orderIdEle.appendChild(doc.createTextNode(orderId));
        TA.appendChild(orderIdEle);

        Element tpinEle = doc.createElement("TPIN");
        tpinEle.appendChild(doc.createTextNode(tpin));
        TA.appendChild(tpinEle);

        Element reqType = doc.createElement("RequestType");
        reqType.appendChild(doc.createTextNode(mode));
        TA.appendChild(reqType);

        Element payTypeEle = doc.createElement("Paytype");
        payTypeEle.appendChild(doc.createTextNode(payType));
        TA.appendChild(payTypeEle);

        // RewardPoints is always sent empty.
        Element rewardPointsEle = doc.createElement("RewardPoints");
        rewardPointsEle.appendChild(doc.createTextNode(""));
        TA.appendChild(rewardPointsEle);

        Element narrationEle = doc.createElement("Narration");
        narrationEle.appendChild(doc.createTextNode(narration));
        TA.appendChild(narrationEle);

        Element accountNumEle = doc.createElement("Account_num");
        accountNumEle.appendChild(doc.createTextNode(accountNumber));
        TA.appendChild(accountNumEle);

        Element spKeyEle = doc.createElement("SpKey");
        spKeyEle.appendChild(doc.createTextNode(serviceProviderKey));
        TA.appendChild(spKeyEle);

        Element amountEle = doc.createElement("Amount");
        amountEle.appendChild(doc.createTextNode(paymentAmount));
        TA.appendChild(amountEle);

        Element locationEle = doc.createElement("Location");
        locationEle.appendChild(doc.createTextNode(gv.getLocation()));
        TA.appendChild(locationEle);

        Element optinalValueOneEle = doc.createElement("Optional1");
        optinalValueOneEle.appendChild(doc.createTextNode(optionalValue1));
        TA.appendChild(optinalValueOneEle);

        Element optionalValueTwoEle = doc.createElement("Optional2");
        optionalValueTwoEle.appendChild(doc.createTextNode(optionalValue2));
        TA.appendChild(optionalValueTwoEle);

        // For provider key BGL, compared ignoring case, Optional3 carries the fixed text LLI
        // instead of optionalValue3.
        if(serviceProviderKey.equalsIgnoreCase("BGL")) {
            Element optionalValueThreeEle = doc.createElement("Optional3");
            optionalValueThreeEle.appendChild(doc.createTextNode("LLI"));
            TA.appendChild(optionalValueThreeEle);
        }else{
            Element optionalValueThreeEle = doc.createElement("Optional3");
            optionalValueThreeEle.appendChild(doc.createTextNode(optionalValue3));
            TA.appendChild(optionalValueThreeEle);
        }

        Element optionalValueFourEle = doc.createElement("Optional4");
        optionalValueFourEle.appendChild(doc.createTextNode(optionalValue4));
        TA.appendChild(optionalValueFourEle);

        Element optionalValueFiveEle = doc.createElement("Optional5");
        optionalValueFiveEle.appendChild(doc.createTextNode(optionalValue5));
        TA.appendChild(optionalValueFiveEle);

        Element optionalValueSixEle = doc.createElement("Optional6");
        optionalValueSixEle.appendChild(doc.createTextNode(optionalValue6));
        TA.appendChild(optionalValueSixEle);

        Element optionalValueSevenEle = doc.createElement("Optional7");
        optionalValueSevenEle.appendChild(doc.createTextNode(optionalValue7));
        TA.appendChild(optionalValueSevenEle);

        String normalRequest = formNormalRequest(doc);
        String strRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest loginReq = new VolleyCallBackRequest(strRequest, normalRequest, this);

        loginReq.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {

                    JSONObject resp = new JSONObject(response);

                    String transactionStatus_obj = resp.getString("Message");
                    transactionStatus = transactionStatus_obj;
                    // Subject for the receipt email, built from the app name, a localized phrase
                    // and the provider name captured at pay time.
                    transactionSubject = getAppropriateLangText("app_name")+getAppropriateLangText("datacardrechargeof") + " " + serviceProviderName ;
                    // processType 0 is success: the form is cleared, the success dialog is shown
                    // and the balance enquiry starts. Any other code shows the server's Message. A
                    // reply that is not JSON or lacks Message goes to the catch and shows the
                    // service-unavailable text.
                    if (processType == 0) {
                        try {
                            // RequestID is read and discarded; its absence is swallowed, so it
                            // never blocks the success path.
                            resp.getString("RequestID");
                        } catch (Exception e) {

                        }

                        // The receipt later reads the snapshot fields, not these views, so it
                        // still has the submitted values after the form is cleared.
                        pop.clearFields((ViewGroup) findViewById(R.id.topLayoutDataCard));
                        pop.showSuccessDialog(DatacardActivity.this, getAppropriateLangText("success"), getAppropriateLangText("transactionSuccess"));


                        // Starts the chain of balance enquiry, receipt and email.
                        sendBalanceEnquiry();

                    } else {
                        pop.showErrorDialog(DatacardActivity.this, getAppropriateLangText("oops"), transactionStatus_obj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pop.showErrorDialog(DatacardActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 110:
                if (resultCode == RESULT_OK) {
                    // Retrieve the result from the returned Intent
                    Bundle extras = data.getExtras();
                    String result = extras.getString("param_result1");
                    String transactionStatus = extras.getString("param_result2");
                    if (result.trim().length() == 5) {

                        pop.showErrorDialog(this, getAppropriateLangText("oops"), transactionStatus);

                    } else if (result.trim().length() == 4) {
                        launchTpinEntry();
                    }
                }
                break;

            case 230:
                if (resultCode == RESULT_OK) {
                    final String result = data.getExtras().getString("param_result1");
                    amountEdit.setText(result);
                }
                break;
        }
    }

    /**
     * Acts only when the view is the form's reward checkbox: ticked sets gv's pay type to the
     * localized reward text, unticked sets it to wallet.
     */
    public void onCheckRewardPoint(View view) {
        boolean checked = ((AppCompatCheckBox) view).isChecked();

        switch (view.getId()) {
            case R.id.cbPayBillsDataCardUseRewards:
                if (checked) {
                    gv.setPayType(getAppropriateLangText("payTypeReward"));
                } else {
                    gv.setPayType("wallet");
                }
                break;
        }
    }

    /**
     * Marks the service request type as Datacard, hides the keyboard, then navigates with code 79.
     */
    public void switchToServiceRequestHandling(View view) {
        ActivityNavigator nav = new ActivityNavigator();
        gv.setServiceRequestType("Datacard");
        pop.hideKeyboard(this, view);
        nav.navigate(79, this);
    }

    /**
     * Opens the provider picker from a given map without touching serviceProviders, so a pick made
     * from it gets its integration only if that list was loaded earlier.
     */
    public void showServiceProviderPicker(HashMap<String, String> map) {
        serviceProviderMap = map;
        providerDialog = new SearchableListDialog(3);
        Bundle serviceProviderBundle = new Bundle();
        serviceProviderBundle.putSerializable("RechargeHashMap", map);
        providerDialog.setArguments(serviceProviderBundle);
        providerDialog.show(getSupportFragmentManager(), "fragment");
    }

    /**
     * Navigates with code 999; reached from request code 110 when its result has four characters.
     */
    public void launchTpinEntry() {
        ActivityNavigator nav = new ActivityNavigator();
        nav.navigate(999, this);
    }

    /**
     * Checks the card number again, then the amount: empty, unparsable or below 1 is rejected,
     * e.g. 0.5 fails and 1 passes. Each failure sets the layout error, focuses the field and
     * returns false; success clears both errors.
     */
    public boolean validateAmount() {
        if (pop.getText(datacardNumberEdit).isEmpty()) {

            datacardInputLayout.setError(getAppropriateLangText("enterDataCardNumber"));
            datacardNumberEdit.requestFocus();
            return false;
        } else {
            datacardInputLayout.setErrorEnabled(false);
        }

        if (pop.getText(amountEdit).isEmpty()) {
            amountInputLayout.setError(getAppropriateLangText("plEnterAmount"));
            amountEdit.requestFocus();
            return false;
        }

        try {
            double d = Double.parseDouble(pop.getText(amountEdit));
            if (d < 1) {
                amountInputLayout.setError(getAppropriateLangText("enterValidAmount"));
                amountEdit.requestFocus();
                return false;
            }
        } catch (Exception e) {
            amountInputLayout.setError(getAppropriateLangText("enterValidAmount"));
            amountEdit.requestFocus();
            return false;
        }

        amountInputLayout.setErrorEnabled(false);

        return true;
    }

    /**
     * Only checks that the provider field has text; it does not check that the text matches a
     * loaded provider.
     */
    public boolean validateServiceProvider() {
        if (pop.getText(etServiceProvider).isEmpty()) {
            serviceProviderInputLayout.setError(getAppropriateLangText("selectServiceProvider"));
            etServiceProvider.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Builds and shows the confirmation dialog. The total is amount plus charges plus tax, e.g.
     * 100.0 + 2.0 + 0.36 = 102.36, and is saved to totalAmount for the receipt. Pay checks this
     * total against gv's balance, then either asks for a TPIN or submits directly.
     */
    public void showConfirmationPopup(double charges, double tax) {
        Double paymentAmountDouble = Double.parseDouble(paymentAmount);


        Double totalAmountDouble = paymentAmountDouble + charges + tax;

        totalAmountText = totalAmountDouble + "";
        totalAmount = totalAmountText;

        final Double totalAmount_final = totalAmountDouble;


        String tempServiceProviderLable = serviceProviderLabel;


        // Two HTML rows, card number and provider, spliced into the first table below; the values
        // are inserted into the markup as typed.
        String tempSrviceProvider = "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confDataCardNum") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + pop.getText(datacardNumberEdit) + "</td>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceProviderName") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">" + tempServiceProviderLable + "</td>\n" +
                "<tr>\n";

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View wizard = getLayoutInflater().inflate(R.layout.custom_imps_confirmation_popup, null);
        builder.setView(wizard);
        builder.setCancelable(true);

        final WebView tv = (TouchyWebView) wizard.findViewById(R.id.imps_charges_details);
        final CheckBox useRewards = (AppCompatCheckBox) wizard.findViewById(R.id.cbPayBillsUseRewards);
        final TextView rewardPointsAmount = (CustomTextView) wizard.findViewById(R.id.tvPayBillsRewardPointsAmount);
        final TextView cancelTV = (CustomTextView) wizard.findViewById(R.id.title_text);
        final AppCompatCheckBox accountPaymentCheckBox = (AppCompatCheckBox) wizard.findViewById(R.id.cbPayUsingCustomerAcc);
        final Button no = (CustomAppCompatButton) wizard.findViewById(R.id.custom_popup_cancel_button);
        final Button yes = (CustomAppCompatButton) wizard.findViewById(R.id.custom_popup_confirm_button);

        cancelTV.setText(getAppropriateLangText("confirmation"));
        useRewards.setText(getAppropriateLangText("use_reward_points"));
        accountPaymentCheckBox.setText(getAppropriateLangText("pay_using_customer_account"));
        rewardPointsAmount.setText(getAppropriateLangText("rewardPointWorth"));
        no.setText(getAppropriateLangText("dialog_cancel"));
        yes.setText(getAppropriateLangText("send"));

        // Rendering settings for the summary WebView: high render priority, no cache and no DOM
        // storage.
        tv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        tv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        tv.getSettings().setDomStorageEnabled(false);
        // The customer-account option is hidden when gv's customer account flag is 1.
        if (gv.getCustomerAccountFlag().equalsIgnoreCase("1"))
            accountPaymentCheckBox.setVisibility(View.GONE);
        tv.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        String finaltext = "";
        finaltext = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<body>\n" +
                "<div>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                tempSrviceProvider +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + formater.format(paymentAmountDouble) + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confTransactionCharges") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + formater.format(charges) + "</td>\n" +
                "<tr>\n" +
                "<tr>\n" +
                "<td align=\"left\" width=\"50%\" valign=\"top\"><b>" + getAppropriateLangText("confServiceTax") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + formater.format(tax) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "<hr>\n" +
                "<table width=\"100%\" style=\"font-size:12px\">\n" +
                "<tr>\n" +
                "<td align=\"left\" valign=\"top\" width=\"50%\"><b>" + getAppropriateLangText("confNetPaybleAmount") + ": </b></td>\n" +
                "<td align=\"right\" width=\"50%\" valign=\"top\">\u20b9" + formater.format(totalAmount_final) + "</td>\n" +
                "<tr>\n" +
                "</table>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";

        // Loads a blank page first, then the summary markup as UTF-8 HTML; amounts show with the
        // rupee sign and formater's formatting.
        tv.loadUrl("about:blank");
        tv.loadData(finaltext, "text/html; charset=UTF-8", null);

        final AlertDialog dialog = builder.create();


        yes.setText(getAppropriateLangText("pay"));

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling resets gv's pay type to the localized wallet text.
                gv.setPayType(getAppropriateLangText("payTypeWallet"));
                dialog.dismiss();
            }
        });
        useRewards.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onCheckRewardPoint(buttonView);
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before any check, so a shortfall dialog or TPIN prompt
                // takes its place.
                dialog.dismiss();
                Double balance = 0.0;
                balance = gv.getBalance();
                // The balance check and payment run only when the customer-account box is
                // unticked.
                if (!accountPaymentCheckBox.isChecked()) {
                    // The comparison uses the total including charges and tax against gv's last
                    // known balance.
                    if (totalAmount_final <= balance) {

                        // An unparsable TPIN limit counts as 0.0, so any positive amount exceeds
                        // it and a TPIN is asked for whenever the other two flags allow.
                        Double upiLimitsDouble = 0.0;
                        try {
                            upiLimitsDouble = Double.parseDouble(gv.getTpinLimit());
                        } catch (NumberFormatException e) {
                            upiLimitsDouble = 0.0;
                        }

                        // A TPIN is asked for only when the flag is 1, the status is true and the
                        // bill amount, without charges, exceeds the limit; with a limit of 500, an
                        // amount of 600 asks and 400 submits directly.
                        if (gv.getTpinRequiredFlag().equalsIgnoreCase("1") && gv.getTpinStatus().equalsIgnoreCase("true") && paymentAmountDouble > upiLimitsDouble) {
                            final AlertDialog tpinDialog = getTPINFromUser(DatacardActivity.this,"Enter your 4 digit TPIN to proceed");

                            btn_tpin_utility_confirm_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // The entered TPIN must be exactly four characters; otherwise
                                    // the dialog stays open with an error on its field.
                                    if (pop.getFieldValue(et_tpin_utility_confirmTpin).length() != 4) {
                                        input_layout_tpin_utility_confirmTpin.setError(getAppropriateLangText("enterValidTPIN"));
                                        et_tpin_utility_confirmTpin.requestFocus();
                                        return;
                                    }else{

                                        tpinDialog.dismiss();
                                        String tpin = pop.getFieldValue(et_tpin_utility_confirmTpin);


                                        // Request mode by integration: IPAY_BBPS and FSS have
                                        // their own modes, anything else sends transaction. The
                                        // no-TPIN path below repeats the same rule.
                                        if (gv.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                                            submitPayment(tpin, "Ipay_BBPS_BillPayment");
                                        } else if(gv.getIntegration().equalsIgnoreCase("FSS")) {
                                            submitPayment(tpin, "FSS_PAYMENT");
                                        }else{
                                            submitPayment(tpin, "transaction");
                                        }

                                    }

                                }
                            });
                            btn_tpin_utility_cancel_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tpinDialog.dismiss();
                                }
                            });

                            // getTPINFromUser builds the dialog; its two buttons are the
                            // activity's btn_tpin_utility fields, whose listeners are set again
                            // here each time.
                            tpinDialog.show();
                        } else {

                            if (gv.getIntegration().equalsIgnoreCase("IPAY_BBPS")) {
                                submitPayment("", "Ipay_BBPS_BillPayment");
                            } else if(gv.getIntegration().equalsIgnoreCase("FSS")) {
                                submitPayment("", "FSS_PAYMENT");
                            }else{
                                submitPayment("", "transaction");
                            }

                        }


                    } else {
                        // The shortfall is rounded up to a whole unit, e.g. a total of 102.36 with
                        // a balance of 50 gives ceil(52.36) = 53, and is passed with gv's least
                        // load amount to the insufficient-balance dialog.
                        int shortfallAmount = (int) Math.ceil(totalAmount_final - balance);

                        pop.showInsufficientBalanceDialog(DatacardActivity.this,getAppropriateLangText("oops") + "\n" + getAppropriateLangText("insufficientBalance"),gv.getLeastLoadAmount(),shortfallAmount);
                    }
                }


            }
        });
        dialog.show();
    }

    /**
     * Shared watcher for the three form fields; it dispatches on the id of the view it was built
     * with, so one class serves all of them.
     */
    private class ErrorClearingWatcher implements TextWatcher {
        private final View watchedView;

        private ErrorClearingWatcher(View view) {
            watchedView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // For the amount it clears the error and empties a single character that
            // pop.isValidAmount rejects; that setText runs this watcher again with length 0, which
            // re-enables the reward box. Two or more characters are parsed and update the reward
            // checkbox, so a one-character amount never does.
            switch (watchedView.getId()) {
                case R.id.etFDAamount:
                    amountInputLayout.setErrorEnabled(false);
                    if (editable.toString().length() == 1 && !pop.isValidAmount(editable.toString())) {
                        amountEdit.setText("");
                    }
                    if (editable.toString().length() == 0) {
                        cbPayBillsDataCardUseRewards.setEnabled(true);
                    }
                    if (editable.toString().length() > 1) {
                        double amount = Double.parseDouble(editable.toString());
                        updateRewardCheckBox(amount);
                    }
                    break;
                case R.id.etFDAdatacardnumber:
                    // The card number and provider errors are cleared only once the field has
                    // text.
                    if (datacardNumberEdit.length() > 0) {
                        datacardInputLayout.setErrorEnabled(false);
                    }
                    break;
                case R.id.etServiceProvider:
                    if (pop.getText(etServiceProvider).length() > 0) {
                        serviceProviderInputLayout.setErrorEnabled(false);
                    }
                    break;
            }
        }

    }

    /**
     * Only checks that a number was entered; its length and format are not checked here.
     */
    public boolean validateDataCardNumber() {
        if (((pop.getText(datacardNumberEdit)).length()) == 0) {
            datacardInputLayout.setError(getAppropriateLangText("enterDataCardNumber"));
            datacardNumberEdit.requestFocus();
            return false;
        }

        pop.getText(datacardNumberEdit);

        return true;
    }

    /**
     * Builds the two Base64 receipt parts and sends the email. An empty userBalance means the
     * enquiry gave no balance, so gv's stored balance is printed instead. Base64.DEFAULT wraps its
     * output with line breaks, and that wrapped text is what the email request carries.
     */
    private void buildReceiptWithBalance(String userBalance) {

        String conclusion_string = "";
        if (userBalance.equalsIgnoreCase("")) {
            conclusion_string = getAppropriateLangText("nameOfUser") + gv.getUserName() + getAppropriateLangText("separator") + getAppropriateLangText("balanceOfUser") + gv.getBalance();
        } else {
            conclusion_string = getAppropriateLangText("nameOfUser") + gv.getUserName() + getAppropriateLangText("separator") + getAppropriateLangText("balanceOfUser") + userBalance;
        }

        String bytevalue = conclusion_string;
        byte[] ach_det_byte = bytevalue.getBytes(StandardCharsets.UTF_8);
        achDetails = Base64.encodeToString(ach_det_byte, Base64.DEFAULT);

        // Receipt lines joined by the localized separator, all taken from snapshot fields;
        // gstCharges and totalAmount come from the charge lookup and the confirmation.
        String trx_details_string = getAppropriateLangText("category") + rechargeCategory + getAppropriateLangText("separator") + getAppropriateLangText("serviceprovidereMailApi") + serviceProviderName + getAppropriateLangText("separator") +
                getAppropriateLangText("eDatacardno") + datacardNumber + getAppropriateLangText("separator") + getAppropriateLangText("orderid") + billOrderId +
                getAppropriateLangText("separator") + getAppropriateLangText("billamount") + billAmountText + getAppropriateLangText("separator") + getAppropriateLangText("gstncharges") + gstCharges +
                getAppropriateLangText("separator") + getAppropriateLangText("totalamount") + totalAmount + getAppropriateLangText("separator") + getAppropriateLangText("transactionstatus") + transactionStatus;

        byte[] trx_det_bytevalue = trx_details_string.getBytes(StandardCharsets.UTF_8);
        transactionDetails = Base64.encodeToString(trx_det_bytevalue, Base64.DEFAULT);

        // orderId equals billOrderId here, since validateAndPay set both from the same value.
        sendEmailReceipt(orderId);
    }

    /**
     * Asks the server for the charges on the provider code and amount. processType 0 reads Charges
     * and Servicetax, stores their sum in gstCharges and opens the confirmation; another code
     * shows the server's Message; a reply that fails to parse or lacks a field shows the
     * service-unavailable text.
     */
    public void fetchTransactionCharges() {
        Document doc = getFullyFormedDoc();

        TA.setAttribute("type", "GetTrxnTypesCharges");
        Element mid = doc.createElement("Machine_Id");
        mid.appendChild(doc.createTextNode(gv.getMachineId()));
        TA.appendChild(mid);

        Element mbl = doc.createElement("Mobile_num");
        mbl.appendChild(doc.createTextNode(gv.getMobileNumber()));
        TA.appendChild(mbl);

        Element trxnCode = doc.createElement("Transactioncode");
        trxnCode.appendChild(doc.createTextNode(serviceProviderKey));
        TA.appendChild(trxnCode);

        Element amountEle = doc.createElement("Amount");
        amountEle.appendChild(doc.createTextNode(paymentAmount));
        TA.appendChild(amountEle);

        String normalRequest = formNormalRequest(doc);
        String strRequest = formFinalRequest(normalRequest);

        VolleyCallBackRequest loginReq = new VolleyCallBackRequest(strRequest, normalRequest, this);

        loginReq.setResponseListener(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {

                    JSONObject resp = new JSONObject(response);

                    String transactionStatus_obj = resp.getString("Message");
                    if (processType == 0) {

                        Double charges = resp.getDouble("Charges");
                        Double tax = resp.getDouble("Servicetax");
                        gstCharges = charges + tax;

                        showConfirmationPopup(charges, tax);

                    } else {
                        pop.showErrorDialog(DatacardActivity.this, getAppropriateLangText("oops"), transactionStatus_obj);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(DatacardActivity.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

}
