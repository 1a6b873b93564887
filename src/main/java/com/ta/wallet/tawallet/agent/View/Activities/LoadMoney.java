/*
 * Runs the wallet top-up screen, which offers several ways to load money: payment-gateway paths, a
 * UPI intent path that opens an installed UPI app with a server-issued QR string, a UPI SDK
 * (OliveUpiManager) path that pays from a linked account, and a linked CBS account path confirmed
 * by OTP. On start it asks the server for a linked CBS account. If the SDK already holds a
 * registered number, it also requests a merchant token and then an SDK handshake, whose callbacks
 * go on to load the linked accounts. btnAddMoney dispatches on the checked radio button; each
 * route validates the amount, sends an XML request or SDK call and continues in an asynchronous
 * callback. Order ids, payment parameters and Base64 request/response logs are kept in fields so
 * that later callbacks, such as onSuccessResponse and the delayed status check, can reuse them.
 */
package com.ta.wallet.tawallet.agent.View.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calbedor.upi.OliveUpiManager;
import com.calbedor.upi.transport.OliveUpiEventListener;
import com.calbedor.upi.transport.api.Result;
import com.calbedor.upi.transport.model.Account;
import com.calbedor.upi.transport.model.Bank;
import com.calbedor.upi.transport.model.BeneVpa;
import com.calbedor.upi.transport.model.CustomerBankAccounts;
import com.calbedor.upi.transport.model.sdk.SDKHandshake;
import com.ta.wallet.tawallet.R;
import com.ta.wallet.tawallet.agent.Controller.ActivityNavigator;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.FinalResponseListener;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.ServerRequest;
import com.ta.wallet.tawallet.agent.Controller.NewReqResponseHandling.VolleyCallBackRequest;
import com.ta.wallet.tawallet.agent.Controller.SweetAlert.SweetAlertDialog;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomAppCompatButton;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomEditText;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextInputLayout;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextView;
import com.ta.wallet.tawallet.agent.Controller.parent.CustomTextViewBold;
import com.ta.wallet.tawallet.agent.Model.UserLimits;
import com.ta.wallet.tawallet.agent.View.Activities.cbsintegration.model.BankSavedListModel;
import com.ta.wallet.tawallet.agent.View.Activities.deposit_module.DepositActivity;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.Utils.UPICheckSumGeneration;
import com.ta.wallet.tawallet.agent.View.Activities.upiPspServices.Utils.UtilClass;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Registers itself with the SDK manager through setListener before each SDK call. SDK results
 * handled here, such as the account list and the payment Result, arrive in onSuccessResponse and
 * onFailureResponse, keyed by an int request code.
 */
public class LoadMoney extends AgentBaseActivity implements OliveUpiEventListener {
    /**
     * Generated in submitInsertRequest and passed as both the order id and the transaction id to
     * the InsertRequest, the SDK payment and the later UpdatePSPResponse call, so it must stay
     * unchanged between those steps.
     */
    String transactionId;
    private CustomAppCompatButton addMoneyButton;
    private CustomTextInputLayout amountInputLayout;
    private CustomEditText amountEditText;
    private CoordinatorLayout coordinatorLayout;
    private CustomTextView chargesInfoText;
    private CustomTextView paymentGatewayText;
    private CustomTextView orText1, orText2;
    private LinearLayout offlineLoadLayout;
    private CustomAppCompatButton offlineAddMoneyButton;
    private CustomTextView virtualAccountNoText;
    private CustomAppCompatButton depositModuleButton;
    private CustomTextView chargesText;
    private CustomTextView chargesDetailsText;
    private CustomTextView lowKycNoteText;
    private CustomTextView loadMoneyLimitText;
    private CustomTextView dynamicNote;
    private RadioButton paymentRadio;
    private RadioButton upiRadio;
    private RadioButton cbsRadio;
    private RadioButton newPaymentRadio;
    private RadioButton upiPspRadio;
    private CustomTextView impsNoteText;
    private LinearLayout chargesLayout;
    private ImageView chargesImage;
    private CustomTextViewBold chargesLabel;
    private CardView noteCard;
    private LinearLayout optionsLayout;
    private CustomTextViewBold otherOptionsLabel;
    private ImageView otherOptionsImage;
    private CustomTextView virtualAccountText;
    /**
     * Filled by parseUserLimits from the first entry of the UserLimits array; showUserLimits shows
     * an error dialog instead of the limits while this is still null.
     */
    private UserLimits userLimits = null;
    private ScrollView mainScrollView;
    boolean radioSelected = false;
    /**
     * Static, so the list outlives a single instance of this screen; the request-54 branch of
     * onSuccessResponse clears it and refills it from every CustomerBankAccounts entry before
     * setValuesInScreen scans it.
     */
    protected static ArrayList<Account> linkedAccounts = new ArrayList<>();
    protected static ArrayList<Bank> banks = new ArrayList<>();
    /**
     * Parameters of the current PSP payment, all set together in submitInsertRequest and read
     * again when the payment Result arrives, so the UpdatePSPResponse call reports the same values
     * as the InsertRequest did.
     */
    String amountString, purpose, purposeCode, refCategory, remarks, merchantVpa, merchantId, merchantSubId, merchantChannelId, mccCode, refUrl, transType;
    String channel = "";
    /**
     * Holds the OrderID from the UPI intent reply; checkOrderStatus sends this value, so a status
     * check is only meaningful after requestUpiQr has succeeded.
     */
    String orderId = "";
    /**
     * upiQrString is the URI handed to the app chooser; requestLog and responseLog are Base64 JSON
     * snapshots that sendPspRequest sends as Request_Log and Response_Log.
     */
    String upiQrString = "", requestLog, responseLog;
    /**
     * Beneficiary of the PSP payment; replaced by a new object on every submitInsertRequest, so no
     * earlier beneficiary carries over.
     */
    BeneVpa beneficiaryVpa = new BeneVpa();
    /**
     * Result of fetchCbsAccount; only element 0 is consulted to decide whether the CBS option is
     * shown.
     */
    ArrayList<BankSavedListModel> bankList = new ArrayList<>();
    /**
     * One object reused by every doSDKHandShake call; each call overwrites its fields before
     * initiateSDK.
     */
    SDKHandshake sdkHandshake = new SDKHandshake();
    /**
     * Computed in requestMerchantAuth from the SDK's registered number and passed on as the
     * doHandShake flag, so the handshake follows the token request only when a number is
     * registered.
     */
    boolean vpaRegistered = false;
    /**
     * True when the launching intent carried a balanceToLoad amount; validateAmount then skips the
     * minimum check because the field is locked.
     */
    boolean amountFixed = false;
    /**
     * Latest dialog created by showOtpDialog; readOtpFromSms writes an OTP into its input only
     * while this is non-null.
     */
    private SweetAlertDialog otpDialog;
    private static ProgressDialog progressDialog;
    /**
     * Acts only after registerSmsReceiver has registered it; it shows a toast for every SMS
     * broadcast and then tries to fill the OTP dialog from the message.
     */
    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(LoadMoney.this, R.string.otp_sms_received, Toast.LENGTH_LONG).show();
            readOtpFromSms(intent);
        }
    };
    /**
     * Toggle state for the charges panel and the note card; each click flips the flag together
     * with the arrow icon and the visibility, so the three stay in step.
     */
    boolean chargesExpanded = false;
    boolean otherOptionsExpanded = false;

    @Override
    public boolean isToolBarBackButton() {
        return true;
    }

    @Override
    public int getView() {
        return R.layout.load_money;
    }

    @Override
    public String pageTitle() {
        return getAppropriateLangText("loadMoney");
    }


    /**
     * Besides binding views, checks the payment option by default, hides the CBS option until
     * fetchCbsAccount finds an account, and starts that request. User category 3, type 0,
     * subcategory 2 gets exactly the same visibility as the final else branch: old payment option,
     * UPI option, charges and dynamic notes shown, low-KYC note hidden.
     */
    @Override
    public void findViews() {
        amountInputLayout = findViewById(R.id.input_layout_FAMamount);
        amountEditText = findViewById(R.id.etFAMamount);
        coordinatorLayout = findViewById(R.id.clFAM);
        addMoneyButton = findViewById(R.id.btnFAMAddMoney);
        chargesText = findViewById(R.id.tv_lm_charges);
        lowKycNoteText = findViewById(R.id.newLowKYCNote);
        impsNoteText = findViewById(R.id.tv_impsnote);
        chargesInfoText = findViewById(R.id.tvchargestext);
        virtualAccountNoText = findViewById(R.id.virtualAccNoText);
        orText1 = findViewById(R.id.textOR);
        orText2 = findViewById(R.id.textOR2);
        paymentGatewayText = findViewById(R.id.using_payment_gateway);
        offlineLoadLayout = findViewById(R.id.offlineLoadLayout);
        offlineAddMoneyButton = findViewById(R.id.btnFAMOfflineAddMoney);
        depositModuleButton = findViewById(R.id.btnFAMdepositModule);
        virtualAccountText = findViewById(R.id.tvVirtualAccount);
        chargesDetailsText = findViewById(R.id.tvchargesdetails);
        loadMoneyLimitText = findViewById(R.id.loadMoneyLimit);
        dynamicNote = findViewById(R.id.dynamicNote);
        chargesLayout = findViewById(R.id.llcharges);
        chargesImage = findViewById(R.id.chargesimg);
        chargesLabel = findViewById(R.id.tv_charges);
        noteCard = findViewById(R.id.cvnote);
        optionsLayout = findViewById(R.id.lloptions);
        otherOptionsLabel = findViewById(R.id.tv_other);
        otherOptionsImage = findViewById(R.id.otheroptionsimg);
        mainScrollView = findViewById(R.id.mainScrollview);
        paymentRadio = findViewById(R.id.radioPayment);
        // Checked for every user. For user type 4, newPaymentRadio is also checked below; both
        // options lead to addMoneyByPaymentMode in btnAddMoney, so the hidden checked paymentRadio
        // does not change the outcome.
        paymentRadio.setChecked(true);
        upiRadio = findViewById(R.id.radioUPI);
        cbsRadio = findViewById(R.id.radioCBS);
        upiPspRadio = findViewById(R.id.radioUPIPSP);
        newPaymentRadio = findViewById(R.id.NewradioPayment);
        // The CBS option starts hidden; only fetchCbsAccount's callback can show it, when the
        // first returned record has an account number.
        cbsRadio.setVisibility(View.GONE);
        fetchCbsAccount();
        if (gv.getUserCategory().equalsIgnoreCase("3") && gv.getUserType().equalsIgnoreCase("0") && gv.getUserSubCategory().equalsIgnoreCase("2")) {
            newPaymentRadio.setVisibility(View.GONE);
            paymentRadio.setVisibility(View.VISIBLE);
            upiRadio.setVisibility(View.VISIBLE);
            chargesInfoText.setVisibility(View.VISIBLE);
            dynamicNote.setVisibility(View.VISIBLE);
            lowKycNoteText.setVisibility(View.GONE);
        } else if (gv.getUserType().equalsIgnoreCase("4")) {
            newPaymentRadio.setChecked(true);
            newPaymentRadio.setVisibility(View.VISIBLE);
            paymentRadio.setVisibility(View.GONE);
            upiRadio.setVisibility(View.VISIBLE);
            chargesInfoText.setVisibility(View.GONE);
            dynamicNote.setVisibility(View.GONE);
            lowKycNoteText.setVisibility(View.VISIBLE);
        } else {
            newPaymentRadio.setVisibility(View.GONE);
            paymentRadio.setVisibility(View.VISIBLE);
            upiRadio.setVisibility(View.VISIBLE);
            chargesInfoText.setVisibility(View.VISIBLE);
            dynamicNote.setVisibility(View.VISIBLE);
            lowKycNoteText.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the localized texts; activityLoaded later replaces chargesInfoText and chargesText with
     * their final contents, so changes to those two belong there.
     */
    @Override
    public void intializeEditableFields() {
        loadMoneyLimitText.setText(getAppropriateLangText("knowYourLimit"));
        dynamicNote.setText(getAppropriateLangText("dynamicLoadMoneyNote"));
        paymentGatewayText.setText(getAppropriateLangText("using_payment_gateway"));
        amountInputLayout.setHint(getAppropriateLangText("enterAmount"));
        addMoneyButton.setText(getAppropriateLangText("add_to_wallet"));
        depositModuleButton.setText(getAppropriateLangText("depositModule"));
        chargesInfoText.setText(getAppropriateLangText("charges_apply_text2"));
        orText1.setText(getAppropriateLangText("or"));
        orText2.setText(getAppropriateLangText("or"));
        chargesText.setText(getAppropriateLangText("ccavenue_charges1"));
        offlineAddMoneyButton.setText(getAppropriateLangText("offlineLoadMoney"));
        virtualAccountNoText.setText(getAppropriateLangText("virtualAccNoText"));
    }

    /**
     * Wires listeners and content once the views exist. It also starts checkUpiRegistration, which
     * may lead to a merchant token request and an SDK handshake.
     */
    @Override
    public void activityLoaded() {
        // The limits link is hidden for user type 1 only; that user type instead gets the
        // offline-load layout shown further down.
        if (gv.getUserType().equalsIgnoreCase("1")) {
            loadMoneyLimitText.setVisibility(View.GONE);
        } else {
            loadMoneyLimitText.setVisibility(View.VISIBLE);
        }
        loadMoneyLimitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActivityNavigator().navigate(97, LoadMoney.this);
            }
        });

        Intent intent = getIntent();
        // A non-empty balanceToLoad extra locks the amount: the value is parsed, formatted with
        // formater, placed in the field, and the field is disabled. A non-numeric extra makes
        // parseDouble throw NumberFormatException here.
        if (intent != null && intent.getStringExtra("balanceToLoad") != null && intent.getStringExtra("balanceToLoad").length() > 0) {
            amountFixed = true;
            gv.setAmountFixed(true);
            double amount = Double.parseDouble(intent.getStringExtra("balanceToLoad"));
            amountEditText.setText(formater.format(amount));
            amountEditText.setEnabled(false);
        } else {
            gv.setAmountFixed(false);
        }
        // Runs after the amount setup; when the SDK reports no registered number it hides
        // upiPspRadio at once and makes no network call.
        checkUpiRegistration();
        if (gv.getUserType().equalsIgnoreCase("1")) {
            offlineLoadLayout.setVisibility(View.VISIBLE);
        }
        offlineAddMoneyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openOfflineLoad(v);
            }
        });

        depositModuleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openDepositModule(v);
            }
        });
        addMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAddMoney(v);
            }
        });

        // The watcher clears the error on every edit and empties the field when its only character
        // is rejected.
        amountEditText.addTextChangedListener(new LoadMoney.AmountTextWatcher(amountEditText));

        // Touching the background hides the soft keyboard; returning true consumes the touch.
        coordinatorLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
        });

        // Link span that opens HelpFAQActivity; updateDrawState removes the underline so the link
        // reads like plain text. It is attached only to chargesText below.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Intent in = new Intent(LoadMoney.this, HelpFAQActivity.class);
                startActivity(in);
            }
        };

        // The "" + concatenation turns a null from gv.getChargesText() into the text "null"
        // instead of throwing.
        chargesInfoText.setText("" + gv.getChargesText());
        chargesInfoText.setMovementMethod(LinkMovementMethod.getInstance());
        chargesInfoText.setHighlightColor(Color.TRANSPARENT);
        chargesLabel.setText(getAppropriateLangText("tagissuancefee"));
        otherOptionsLabel.setText(getAppropriateLangText("otheroptions"));
        chargesDetailsText.setText(Html.fromHtml(getAppropriateLangText("TALoadMoneyCharges")));
        chargesDetailsText.setMovementMethod(LinkMovementMethod.getInstance());

        // Both charge texts start collapsed; the chargesLayout click reveals or hides them
        // together.
        chargesInfoText.setVisibility(View.GONE);
        chargesDetailsText.setVisibility(View.GONE);

        chargesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!chargesExpanded) {
                    chargesExpanded = true;
                    chargesImage.setImageResource(R.drawable.ic_arrowupcircle);
                    chargesDetailsText.setVisibility(View.VISIBLE);
                    chargesInfoText.setVisibility(View.VISIBLE);
                } else {
                    chargesExpanded = false;
                    chargesImage.setImageResource(R.drawable.ic_arrowdowncircle);
                    chargesDetailsText.setVisibility(View.GONE);
                    chargesInfoText.setVisibility(View.GONE);
                }
            }
        });

        // The click is taken on noteCard, not on optionsLayout; it shows or hides impsNoteText and
        // chargesText as one pair.
        noteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!otherOptionsExpanded) {
                    otherOptionsExpanded = true;
                    otherOptionsImage.setImageResource(R.drawable.ic_arrowupcircle);
                    impsNoteText.setVisibility(View.VISIBLE);
                    chargesText.setVisibility(View.VISIBLE);
                } else {
                    otherOptionsExpanded = false;
                    otherOptionsImage.setImageResource(R.drawable.ic_arrowdowncircle);
                    impsNoteText.setVisibility(View.GONE);
                    chargesText.setVisibility(View.GONE);
                }
            }
        });

        // Fills the charges template with mobile number, MMID, wallet account number and IFSC,
        // parses it as HTML, and wraps it in a SpannableString so part of it can be made
        // clickable.
        String fetchedText = getAppropriateLangText("ccavenue_charges1", gv.getMobileNumber(), gv.getMmid(), gv.getWalletAccountNumber(), gv.getWalletIfsc());
        SpannableString ss = new SpannableString(Html.fromHtml(fetchedText));
        // End index adds 4, the length of "FAQs". For "Fees apply *see FAQs" the span runs from 11
        // to 20, the whole tail. If '*' is absent, the start is -1 and setSpan throws; the catch
        // leaves the text shown without a link.
        try {
            // link the text from the "*" marker up to the end of "FAQs"
            ss.setSpan(clickableSpan, ss.toString().indexOf("*"), ss.toString().indexOf("FAQs") + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ignored) {
        }
        chargesText.setText(ss);
        chargesText.setMovementMethod(LinkMovementMethod.getInstance());
        chargesText.setHighlightColor(Color.TRANSPARENT);

        // Builds the bank details block from the wallet account number, IFSC and MMID with English
        // labels, not localized texts.
        virtualAccountText.setText("Wallet Account Number:" + gv.getWalletAccountNumber() + "\nIFSC:" + gv.getWalletIfsc() + "\nBank Name:Bank of Baroda\nMMID:" + gv.getMmid());
    }

    /**
     * Checks the options in a set order (paymentRadio, newPaymentRadio, upiRadio, upiPspRadio,
     * cbsRadio) and runs only the first checked one, so if two stay checked the earlier wins. The
     * payment routes validate inside addMoneyByPaymentMode; the other routes validate here first
     * and stop on a false result.
     */
    public void btnAddMoney(View view) {
        if (paymentRadio.isChecked()) {
            addMoneyByPaymentMode(view);
        } else if (newPaymentRadio.isChecked()) {
            addMoneyByPaymentMode(view);
        } else if (upiRadio.isChecked()) {
            if (!validateAmount()) {
                return;
            }
            // The amount is stored through gv.setLoadAmount as the Double's text, so 150 becomes
            // "150.0", but it is sent to the server formatted by formater. Any exception here is
            // only printed.
            try {
                Double aD = Double.parseDouble(pop.getTrimmedEditText(amountEditText));
                gv.setLoadAmount(aD + "");

                requestUpiQr(formater.format(aD));
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } else if (upiPspRadio.isChecked()) {
            if (!validateAmount()) {
                return;
            }
            // PSP route: the load is recorded on the server first, and the SDK payment starts only
            // from the success callback of that InsertRequest.
            submitInsertRequest();

        } else if (cbsRadio.isChecked()) {
            if (!validateAmount()) {
                return;
            }
            // CBS route: this only asks the server for an OTP challenge; the load completes later
            // in verifyOtp.
            requestCbsLoadMoney();
        }
    }

    /**
     * Central callback for results keyed by request code. The session-timeout check runs first and
     * ends handling when it reports a timeout. Every branch hides the progress dialog first, so a
     * dialog opened by fetchLinkedBankAccounts, callFTUsingVpa or doSDKHandShake is closed
     * whichever code returns.
     */
    @Override
    public void onSuccessResponse(int forRequest, Object successObj) {
        if (checkSessionTimeOut(successObj, this)) {
            hideProgressDialog();
            return;
        }
        // Request 43: fetches the SDK payload key, then starts fetchLinkedBankAccounts, which
        // opens a new progress dialog.
        if (forRequest == 43) {
            hideProgressDialog();
            OliveUpiManager.getInstance(this).fetchPayloadKey();
            fetchLinkedBankAccounts();
        } else if (forRequest == 54) {
            hideProgressDialog();
            // Request 54: flattens the accounts of every CustomerBankAccounts entry into the
            // static linkedAccounts. When the list ends up empty, setValuesInScreen is skipped and
            // the PSP option keeps its current visibility.
            ArrayList<CustomerBankAccounts> bankAccounts = (ArrayList<CustomerBankAccounts>) successObj;
            linkedAccounts.clear();
            for (CustomerBankAccounts bankAccount : bankAccounts) {
                linkedAccounts.addAll(bankAccount.getAccounts());
            }
            if (linkedAccounts.size() > 0) {
                setValuesInScreen();
            }
        } else if (forRequest == 10) {
            // Request 10 carries a Result<String>. Code "00" means getData() is the RRN: it is
            // logged as Base64 JSON {code, RRN} and reported with UpdatePSPResponse using the same
            // fields as the InsertRequest. Any other code shows getResult() as the error. A failed
            // cast or JSON error shows the generic service-unavailable dialog.
            hideProgressDialog();
            try {
                Result<String> result = new Result<>();
                result = (Result<String>) successObj;
                String code = result.getCode();
                String rrn = result.getData();
                String resultStatus = result.getResult();
                if (code.equalsIgnoreCase("00")) {
                    JSONObject respObj = new JSONObject();
                    respObj.put("code", code);
                    respObj.put("RRN", rrn);
                    responseLog = Base64.encodeToString(respObj.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                    sendPspRequest("UpdatePSPResponse", beneficiaryVpa, amountString, remarks, merchantVpa, merchantId, merchantSubId, merchantChannelId, transType, mccCode, transactionId, refUrl, transactionId, refCategory, purposeCode, purpose, rrn, requestLog, responseLog);
                } else {
                    pop.showErrorDialog(this, getAppropriateLangText("oops"), resultStatus);
                }
            } catch (Exception e) {
                pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
            }
        } else {
            hideProgressDialog();
        }
    }

    /**
     * After the same session-timeout check as the success path, only request 10 shows an error
     * dialog; other codes just close the progress dialog.
     */
    @Override
    public void onFailureResponse(int forRequest, Object failureObj) {
        if (checkSessionTimeOut(failureObj, LoadMoney.this)) {
            hideProgressDialog();
            return;
        }
        if (forRequest == 10) {
            hideProgressDialog();
            pop.showErrorDialog(this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
        } else {
            hideProgressDialog();
        }
    }

    /**
     * Rebuilds each SmsMessage from the raw "pdus" extra and checks its sender. For a matching
     * sender, the first six-digit run of the body goes into the OTP dialog. Messages from other
     * senders, or without six digits, are ignored; a null bundle does nothing.
     */
    private void readOtpFromSms(Intent intent) {
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            Object[] pdusObj = (Object[]) bundle.get("pdus");
            SmsMessage[] messages = new SmsMessage[pdusObj.length];

            for (int i = 0; i < messages.length; i++) {
                messages[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                String sender = messages[i].getOriginatingAddress();
                // The sender must contain the tag in all upper or all lower case; a mixed-case
                // address does not match.
                if (sender.contains("KANARA") || sender.contains("kanara")) {
                    String otp = extractOtp(messages[i].getMessageBody());
                    if (otp != null) {
                        if (otpDialog != null) {
                            // The OTP goes straight into the dialog's input field. The receiver is
                            // unregistered after the first fill, so later SMS broadcasts do not
                            // overwrite the value.
                            otpDialog.inputEditText.setText(otp);
                            unregisterReceiver(smsReceiver);
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the gateway by gv.getPaymentGatewayType(): "1" and "2" hand the trimmed amount text to
     * pop's two payment starters. "0" stores the amount as Double text ("250" becomes "250.0") and
     * navigates with code 36. Any other value does nothing, not even validation.
     */
    private void addMoneyByPaymentMode(View view) {
        if (gv.getPaymentGatewayType().equalsIgnoreCase("1")) {
            if (!validateAmount()) {
                return;
            }
            pop.hideKeyboard(this, view);
            pop.startPaymentFlow(this, pop.getTrimmedEditText(amountEditText));
        } else if (gv.getPaymentGatewayType().equalsIgnoreCase("2")) {
            if (!validateAmount()) {
                return;
            }
            pop.hideKeyboard(this, view);
            pop.startPaymentWithAmount(pop.getTrimmedEditText(amountEditText), this);
        } else if (gv.getPaymentGatewayType().equalsIgnoreCase("0")) {
            if (!validateAmount()) {
                return;
            }
            pop.hideKeyboard(this, view);

            Double cartFinalAmount = Double.parseDouble(pop.getTrimmedEditText(amountEditText));
            gv.setLoadAmount(cartFinalAmount + "");
            new ActivityNavigator().navigate(36, this);
        }
    }

    /**
     * Request code 1 matches the chooser started in openUpiAppChooser. Only RESULT_OK starts the
     * delayed status check; any other result, including a cancelled chooser, does nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    showFetchStatusDialog();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e2) {
                    }

                }
            }
        }
    }

    /**
     * Shows a spinner that cannot be cancelled, then after 7000 ms queries the status of the
     * orderId saved by requestUpiQr. The dialog is kept in the static progressDialog field so that
     * the delayed task can test it.
     */
    private void showFetchStatusDialog() {
        progressDialog = new ProgressDialog(LoadMoney.this);
        progressDialog.setIndeterminateDrawable(getDrawable(R.drawable.progress_dialog_icon_drawable_ta));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please wait, fetching status..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // query the order status after a fixed delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The query runs only while the spinner is still showing. checkOrderStatus only
                // sends the request, so dismissing right after it does not wait for the reply; the
                // reply opens its own alert.
                if (progressDialog != null && progressDialog.isShowing()) {
                    checkOrderStatus();
                    progressDialog.dismiss();
                }
            }
        }, 7000);
    }

    /**
     * Pays from gv.getUpiAccount() to the beneficiary with the given parameters. setListener comes
     * before initiatePay so the result reaches this activity; the progress dialog opened here is
     * closed in onSuccessResponse or onFailureResponse.
     */
    private void callFTUsingVpa(BeneVpa bene, String amount, String remarks, String merchantVpa, String merchantId, String merchantSubId, String merchantChannelId, String transType, String mccCode, String orderId, String refUrl, String transId, String refCategory, String purposeCode, String purpose) {
        showProgressDialog(getAppropriateLangText("LOADING"));
        OliveUpiManager.getInstance(this).setListener(this);
        OliveUpiManager.getInstance(this).initiatePay(gv.getUpiAccount(), bene, amount, remarks, merchantVpa, merchantId, merchantSubId, merchantChannelId, transType, mccCode, orderId, refUrl, transId, refCategory, purposeCode, purpose);
    }

    /**
     * Shows a progress dialog, then asks the SDK for the linked accounts; the result returns
     * through the listener registered on this activity.
     */
    private void fetchLinkedBankAccounts() {
        showProgressDialog(pop.getLocalizedString("LOADING", this), true);
        OliveUpiManager.getInstance(this).fetchMyAccounts();
    }

    /**
     * Takes the first linked account with a non-empty VPA as the paying account: its VPA and the
     * account itself are stored through gv, and the PSP option is shown, labelled with the masked
     * account number. If no account has a VPA, nothing changes.
     */
    private void setValuesInScreen() {
        for (Account account : linkedAccounts) {
            if (account.getVpa() != null && account.getVpa().length() > 0) {
                gv.setUpiVpa(account.getVpa());
                gv.setUpiAccount(account);
                upiPspRadio.setVisibility(View.VISIBLE);
                upiPspRadio.setText("BHIM UPI " + gv.getUpiAccount().getMaskedAccnumber());
                break;
            }
        }
    }

    /**
     * Opens the server's UPI QR string as an ACTION_VIEW URI through a chooser so the user picks a
     * UPI app; request code 1 routes the outcome to onActivityResult.
     */
    private void openUpiAppChooser(String upiQr) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(upiQr));

        Intent chooser = Intent.createChooser(intent, "Pay with...");
        startActivityForResult(chooser, 1, null);
    }

    /**
     * When an option is checked, unchecks some of the others. Both payment options clear upiRadio;
     * upiRadio clears paymentRadio; the PSP option clears paymentRadio, newPaymentRadio and
     * upiRadio; CBS clears paymentRadio and upiRadio. Any option still checked alongside is
     * settled by the order in btnAddMoney.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.radioPayment:
                if (checked) {
                    radioSelected = true;
                    if (upiRadio.isChecked()) {
                        upiRadio.setChecked(false);
                    }
                }
                break;
            case R.id.NewradioPayment:
                if (checked) {
                    radioSelected = true;
                    if (upiRadio.isChecked()) {
                        upiRadio.setChecked(false);
                    }
                }
                break;
            case R.id.radioUPI:
                if (checked) {
                    radioSelected = true;
                    if (paymentRadio.isChecked()) {
                        paymentRadio.setChecked(false);
                    }
                }
                break;
            case R.id.radioUPIPSP:
                if (checked) {
                    radioSelected = true;
                    paymentRadio.setChecked(false);
                    newPaymentRadio.setChecked(false);
                    upiRadio.setChecked(false);
                }
                break;
            case R.id.radioCBS:
                if (checked) {
                    radioSelected = true;
                    if (paymentRadio.isChecked()) {
                        paymentRadio.setChecked(false);
                    }
                    if (upiRadio.isChecked()) {
                        upiRadio.setChecked(false);
                    }
                }
                break;
        }
    }

    /**
     * Sends UPI_LoadMoney_SharedIntent with a fresh order id from pop.generateTransactionId,
     * platform "2" and an empty SignValue. On processType 0 it saves Channel, OrderID and
     * UPIQRstring from the reply and opens the chooser. The reply's OrderID, not the id generated
     * here, is what checkOrderStatus later sends.
     */
    public void requestUpiQr(String uamount) {
        Document MsgS = getFullyFormedDoc();
        TA.setAttribute("type", "UPI_LoadMoney_SharedIntent");
        Element element1 = MsgS.createElement("Machine_Id");
        element1.appendChild(MsgS.createTextNode(gv.getMachineId()));
        TA.appendChild(element1);
        Element element2 = MsgS.createElement("Mobile_num");
        element2.appendChild(MsgS.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element2);
        Element element3 = MsgS.createElement("Session_Id");
        element3.appendChild(MsgS.createTextNode(gv.getSessionId()));
        TA.appendChild(element3);
        Element element4 = MsgS.createElement("SignValue");
        element4.appendChild(MsgS.createTextNode(""));
        TA.appendChild(element4);
        Element element5 = MsgS.createElement("Amount");
        element5.appendChild(MsgS.createTextNode(uamount));
        TA.appendChild(element5);
        Element element6 = MsgS.createElement("Location");
        element6.appendChild(MsgS.createTextNode(gv.getGeoLocation()));
        TA.appendChild(element6);
        Element element7 = MsgS.createElement("Order_Id");
        element7.appendChild(MsgS.createTextNode(pop.generateTransactionId(LoadMoney.this)));
        TA.appendChild(element7);
        Element element8 = MsgS.createElement("Platform");
        element8.appendChild(MsgS.createTextNode("2"));
        TA.appendChild(element8);
        Element element9 = MsgS.createElement("Date");
        element9.appendChild(MsgS.createTextNode(gv.getDateTime()));
        TA.appendChild(element9);
        String requestString = formNormalRequest(MsgS);
        String request = formFinalRequest(requestString);
        VolleyCallBackRequest wbs = new VolleyCallBackRequest(request, requestString, LoadMoney.this);
        wbs.execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (processType == 0) {
                        channel = jsonObject.getString("Channel");
                        orderId = jsonObject.getString("OrderID");
                        upiQrString = jsonObject.getString("UPIQRstring");
                        openUpiAppChooser(upiQrString);
                    } else {
                        String errorMsg = jsonObject.getString("Message");
                        pop.showErrorDialog(LoadMoney.this, getAppropriateLangText("oops"), errorMsg);
                    }
                } catch (Exception e) {
                    // Any exception while parsing the reply or starting the chooser ends in this
                    // same toast, including a non-zero processType reply that has no Message
                    // field.
                    Toast.makeText(LoadMoney.this, "Selected app not installed on this device", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // returns the first six-digit group of the message, or null
    public String extractOtp(String otpMessage) {
        // For "OTP 482913 is valid" the result is "482913". A longer digit run such as "12345678"
        // yields its first six digits, "123456", and a body with no six consecutive digits gives
        // null. The pattern is compiled on every call.
        Pattern pattern = Pattern.compile("(\\d{6})");
        Matcher matcher = pattern.matcher(otpMessage);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return null;
    }

    /**
     * Asks the server for linked CBS accounts. On response code "1000" the reply's List field is
     * itself a JSON string holding a Table array, which Gson maps into bankList. Only the first
     * record decides: a null account number hides the CBS option; otherwise the option is shown
     * and labelled with that number and the holder name. Any other code leaves the option as it
     * is.
     */
    public void fetchCbsAccount() {
        Document MsgS = getFullyFormedDoc();
        TA.setAttribute("type", "Get_Linked_BankAccountCBS");
        Element element1 = MsgS.createElement("Machine_Id");
        element1.appendChild(MsgS.createTextNode(gv.getMachineId()));
        TA.appendChild(element1);
        Element element2 = MsgS.createElement("Mobile_num");
        element2.appendChild(MsgS.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element2);
        Element element3 = MsgS.createElement("Session_Id");
        element3.appendChild(MsgS.createTextNode(gv.getSessionId()));
        TA.appendChild(element3);
        String requestString = formNormalRequest(MsgS);
        String request = formFinalRequest(requestString);
        VolleyCallBackRequest wbs = new VolleyCallBackRequest(request, requestString, LoadMoney.this);
        wbs.execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    if (responseCode.equalsIgnoreCase("1000")) {

                        JSONObject jsonObject = new JSONObject(response);

                        jsonObject = new JSONObject(jsonObject.getString("List"));
                        JSONArray jsonArray = jsonObject.getJSONArray("Table");

                        Gson gs = new Gson();

                        Type type = new TypeToken<ArrayList<BankSavedListModel>>() {
                        }.getType();
                        bankList = gs.fromJson(jsonArray.toString(), type);

                        // An empty Table makes get(0) throw IndexOutOfBoundsException; the catch
                        // below then leaves the option hidden, as set in findViews.
                        if (bankList.get(0).getBankCBS_AccountNumber() == null) {
                            if (cbsRadio.getVisibility() == View.VISIBLE) {
                                cbsRadio.setVisibility(View.GONE);
                            }
                        } else {
                            if (cbsRadio.getVisibility() == View.GONE) {
                                cbsRadio.setVisibility(View.VISIBLE);
                            }
                            String acNo = bankList.get(0).getBankCBS_AccountNumber();
                            String accountHolderName = gv.getAccountHolderName();
                            String buttonText = "A/c No." + acNo + " " + accountHolderName;
                            cbsRadio.setText(buttonText);
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Queries Get_UPI_Orderstatus for the saved orderId. On processType 0 the reply's Message
     * decides: "Success", in any case, gets a success alert, and anything else a warning showing
     * that message. Other process types show the message as an error, and parse failures show a
     * generic error. The callback reuses its Message parameter to hold the reply text.
     */
    public void checkOrderStatus() {
        Document MsgS = getFullyFormedDoc();
        TA.setAttribute("type", "Get_UPI_Orderstatus");
        Element element1 = MsgS.createElement("Machine_Id");
        element1.appendChild(MsgS.createTextNode(gv.getMachineId()));
        TA.appendChild(element1);
        Element element2 = MsgS.createElement("Mobile_num");
        element2.appendChild(MsgS.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element2);
        Element element3 = MsgS.createElement("Session_Id");
        element3.appendChild(MsgS.createTextNode(gv.getSessionId()));
        TA.appendChild(element3);
        Element element4 = MsgS.createElement("Order_Id");
        element4.appendChild(MsgS.createTextNode(orderId));
        TA.appendChild(element4);
        String requestString = formNormalRequest(MsgS);
        String request = formFinalRequest(requestString);
        VolleyCallBackRequest wbs = new VolleyCallBackRequest(request, requestString, LoadMoney.this);
        wbs.execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String Message, int processType) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (processType == 0) {
                        Message = jsonObject.getString("Message");
                        if (Message.equalsIgnoreCase("Success")) {
                            pop.showAlertMessage(LoadMoney.this, getAppropriateLangText("success"), Message);
                        } else {
                            pop.showWarningAlert(LoadMoney.this, getAppropriateLangText("oops"), Message);
                        }
                    } else {
                        String errorMsg = jsonObject.getString("Message");
                        pop.showErrorDialog(LoadMoney.this, getAppropriateLangText("oops"), errorMsg);
                    }
                } catch (Exception e) {
                    pop.showErrorDialog(LoadMoney.this, getAppropriateLangText("oops"), getAppropriateLangText("temporatilyServiceNotAvailable"));
                }
            }
        });
    }

    /**
     * Listens for SMS_RECEIVED at priority 9999, ahead of lower-priority receivers. The API-level
     * check picks the registerReceiver overload that takes an export flag, available from Android
     * 13.
     */
    public void registerSmsReceiver() {
        IntentFilter smsIntentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        smsIntentFilter.setPriority(9999);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsReceiver, smsIntentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsReceiver, smsIntentFilter);
        }
    }

    /**
     * Unregisters on every pause. unregisterReceiver throws IllegalArgumentException when the
     * receiver is not registered (never registered, or already removed after an OTP fill), so the
     * exception is swallowed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(smsReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Stores the amount as Double text, then sends the CBS load request with a new order id, the
     * customer id, account number, society id and IFSC. A 4-character response code counts as
     * success: its UniqueID opens the OTP dialog together with this call's order id. Any other
     * length shows the reply's Message as an error; exceptions are only printed.
     */
    public void requestCbsLoadMoney() {
        // Parsed without a guard: validateAmount in btnAddMoney has already parsed this same text,
        // unless the amount is locked.
        Double aD = Double.parseDouble(pop.getTrimmedEditText(amountEditText));
        gv.setLoadAmount(aD + "");

        Document MsgS = getFullyFormedDoc();
        TA.setAttribute("type", "Kadamba_Loadmoneyrequest");
        Element element1 = MsgS.createElement("Machine_Id");
        element1.appendChild(MsgS.createTextNode(gv.getMachineId()));
        TA.appendChild(element1);
        Element element2 = MsgS.createElement("Mobile_num");
        element2.appendChild(MsgS.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element2);
        Element element3 = MsgS.createElement("Session_Id");
        element3.appendChild(MsgS.createTextNode(gv.getSessionId()));
        TA.appendChild(element3);
        Element element4 = MsgS.createElement("Order_Id");
        // This local orderId shadows the field of the same name; the callback captures this value,
        // not the field used by checkOrderStatus.
        String orderId = pop.generateTransactionId(LoadMoney.this);
        element4.appendChild(MsgS.createTextNode(orderId));
        TA.appendChild(element4);
        Element element5 = MsgS.createElement("CustomerId");
        element5.appendChild(MsgS.createTextNode(gv.getCbsCustomerId()));
        TA.appendChild(element5);
        Element element6 = MsgS.createElement("Account_Number");
        element6.appendChild(MsgS.createTextNode(gv.getCbsAccountNumber()));
        TA.appendChild(element6);
        Element element7 = MsgS.createElement("Society_Id");
        element7.appendChild(MsgS.createTextNode(gv.getSocietyId()));
        TA.appendChild(element7);
        Element element8 = MsgS.createElement("Society_IFSC");
        element8.appendChild(MsgS.createTextNode(gv.getSocietyIfsc()));
        TA.appendChild(element8);
        Element element9 = MsgS.createElement("Amount");
        element9.appendChild(MsgS.createTextNode(gv.getLoadAmount()));
        TA.appendChild(element9);
        Element element10 = MsgS.createElement("Date");
        element10.appendChild(MsgS.createTextNode(gv.getDateTime()));
        TA.appendChild(element10);
        String requestString = formNormalRequest(MsgS);
        String request = formFinalRequest(requestString);
        VolleyCallBackRequest wbs = new VolleyCallBackRequest(request, requestString, LoadMoney.this);
        wbs.execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    if (responseCode.length() == 4) {
                        JSONObject jsonObject = new JSONObject(response);
                        String uniqueCode = jsonObject.getString("UniqueID");
                        showOtpDialog(uniqueCode, getString(R.string.enter_otp), "", orderId);

                    } else {
                        JSONObject jsonObject = new JSONObject(response);
                        String errorMsg = jsonObject.getString("Message");
                        pop.showErrorDialog(LoadMoney.this, getAppropriateLangText("oops"), errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * customerUniqueCode holds the typed OTP, and force holds the UniqueID from the load request,
     * sent as TransactionOrder_Id. On a 4-character code it shows the message, clears the amount
     * and navigates with code 12. Otherwise it reopens the OTP dialog with the same UniqueID and
     * order id and shows the server message as the input error, so the user can retry.
     */
    public void verifyOtp(String customerUniqueCode, String force, String orderId) {
        Document MsgS = getFullyFormedDoc();
        TA.setAttribute("type", "Kadamba_Loadmoneyrequest_Verification");
        Element element1 = MsgS.createElement("Machine_Id");
        element1.appendChild(MsgS.createTextNode(gv.getMachineId()));
        TA.appendChild(element1);
        Element element2 = MsgS.createElement("Mobile_num");
        element2.appendChild(MsgS.createTextNode(gv.getMobileNumber()));
        TA.appendChild(element2);
        Element element3 = MsgS.createElement("Session_Id");
        element3.appendChild(MsgS.createTextNode(gv.getSessionId()));
        TA.appendChild(element3);
        Element element4 = MsgS.createElement("Order_Id");
        element4.appendChild(MsgS.createTextNode(orderId));
        TA.appendChild(element4);
        Element element5 = MsgS.createElement("Account_Number");
        element5.appendChild(MsgS.createTextNode(gv.getCbsAccountNumber()));
        TA.appendChild(element5);
        Element element6 = MsgS.createElement("CustomerId");
        element6.appendChild(MsgS.createTextNode(gv.getCbsCustomerId()));
        TA.appendChild(element6);
        Element element7 = MsgS.createElement("TransactionOrder_Id");
        element7.appendChild(MsgS.createTextNode(force));
        TA.appendChild(element7);
        Element element8 = MsgS.createElement("Society_Id");
        element8.appendChild(MsgS.createTextNode(gv.getSocietyId()));
        TA.appendChild(element8);
        Element element9 = MsgS.createElement("Society_IFSC");
        element9.appendChild(MsgS.createTextNode(gv.getSocietyIfsc()));
        TA.appendChild(element9);
        Element element10 = MsgS.createElement("OTP");
        element10.appendChild(MsgS.createTextNode(customerUniqueCode));
        TA.appendChild(element10);
        Element element11 = MsgS.createElement("Date");
        element11.appendChild(MsgS.createTextNode(gv.getDateTime()));
        TA.appendChild(element11);
        String requestString = formNormalRequest(MsgS);
        String request = formFinalRequest(requestString);
        VolleyCallBackRequest wbs = new VolleyCallBackRequest(request, requestString, LoadMoney.this);
        wbs.execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    if (responseCode.length() == 4) {
                        JSONObject jsonObject = new JSONObject(response);
                        String messsage = jsonObject.getString("Message");
                        pop.showAlertMessage(LoadMoney.this, messsage, "");
                        amountEditText.setText("");
                        amountEditText.requestFocus();
                        new ActivityNavigator().navigate(12, LoadMoney.this);
                    } else {
                        JSONObject jsonObject = new JSONObject(response);
                        String messsage = jsonObject.getString("Message");
                        showOtpDialog(force, getString(R.string.re_enter_otp), messsage, orderId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each call replaces otpDialog, so the SMS receiver fills the newest dialog. force and orderId
     * are passed unchanged to verifyOtp. A non-empty cammesage is shown as an input error right
     * after show; verifyOtp uses this to report a rejected OTP.
     */
    public void showOtpDialog( String force, String message, String cammesage, String orderId) {
        otpDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.enter_otp))
                .setContentText(getString(R.string.enter_code_otp))
                .setConfirmText(getString(R.string.submit))
                .showCancelButton(true)
                .showInputField("", message, cammesage)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Accepts only input of length 6 without a '.': "123456" passes, while
                        // "12345" or "12.456" shows the invalid-OTP error and keeps the dialog
                        // open.
                        if (sweetAlertDialog.getInputLength() != 6 || sweetAlertDialog.getInputText().contains(".")) {
                            sweetAlertDialog.setInputError(getString(R.string.enterValidTP));
                            return;
                        }
                        String nubemr = sweetAlertDialog.inputEditText.getText().toString();
                        verifyOtp(nubemr, force, orderId);
                        sweetAlertDialog.dismiss();
                    }
                });
        otpDialog.show();
        if (!cammesage.equalsIgnoreCase("")) {
            otpDialog.setInputError(cammesage);
        }
    }

    /**
     * Skipped when the amount is locked by the intent. Otherwise, empty text or a value under 10
     * sets the minimum-amount error, focuses the field and returns false: "9.99" fails and "10"
     * passes. The empty check runs first, so parseDouble never sees empty text, but non-numeric
     * text makes it throw NumberFormatException to the caller.
     */
    public boolean validateAmount() {
        if (amountFixed) {
            amountInputLayout.setErrorEnabled(false);
        } else {
            if (pop.getTrimmedEditText(amountEditText).isEmpty() || Double.parseDouble(pop.getTrimmedEditText(amountEditText)) < 10) {
                amountInputLayout.setError(getAppropriateLangText("minimumAmount", "10"));
                amountEditText.requestFocus();
                return false;
            } else {
                amountInputLayout.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Attached only to amountEditText; the id switch in afterTextChanged ignores any other view.
     */
    private class AmountTextWatcher implements TextWatcher {
        private final View view;

        private AmountTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etFAMamount:
                    amountInputLayout.setErrorEnabled(false);
                    // A single character for which pop.isNotSingleDot returns false is wiped. The
                    // setText call re-enters afterTextChanged with empty text of length 0, so it
                    // does not loop.
                    if (editable.toString().length() == 1 && !pop.isNotSingleDot(editable.toString())) {
                        amountEditText.setText("");
                    }
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    }

    /**
     * Fills the shared handshake object with a fresh id from generate35digitRandomString, constant
     * merchant and app ids, the customer's UPI mobile, device id, name, and the merchant auth
     * token from requestServerToken, so it must run after that token is stored. The listener is
     * set before initiateSDK so the outcome reaches onSuccessResponse.
     */
    public void doSDKHandShake(boolean startImmediately) {
        String uniqueTransactionID = UPICheckSumGeneration.generate35digitRandomString();
        sdkHandshake.setEmailId(gv.getEmailId());
        sdkHandshake.setMerchId("YOUR_MERCHANT_ID");
        sdkHandshake.setMerchChanId("YOUR_MERCHANT_ID");
        sdkHandshake.setSubmerchantid("YOUR_MERCHANT_ID");
        sdkHandshake.setMcccode("1520");
        sdkHandshake.setUnqCustId(gv.getUpiMobileNumber());
        sdkHandshake.setMobileNumber(gv.getUpiMobileNumber());
        sdkHandshake.setDeviceid(gv.getMachineId());
        sdkHandshake.setAppid("YOUR_APP_ID");
        sdkHandshake.setCustName(gv.getCustomerName());
        sdkHandshake.setMerchanttoken(gv.getMerchantAuthToken());
        sdkHandshake.setUnqTxnId(uniqueTransactionID);

        OliveUpiManager.getInstance(LoadMoney.this).setListener(LoadMoney.this);
        showProgressDialog(pop.getLocalizedString("LOADING", LoadMoney.this));
        OliveUpiManager.getInstance(LoadMoney.this).initiateSDK(sdkHandshake);
    }

    /**
     * If the SDK reports a registered number, a merchant token is requested whether or not an
     * account is already stored. Otherwise the PSP option is hidden and no SDK or server call is
     * made.
     */
    private void checkUpiRegistration() {
        String registeredNumber = OliveUpiManager.getInstance(this).getRegisteredNumber();
        if (registeredNumber != null && registeredNumber.length() > 0) {
            if (gv.getUpiAccount() != null && gv.getUpiAccount().getMaskedAccnumber() != null && gv.getUpiAccount().getMaskedAccnumber().length() > 0) {
                requestMerchantAuth();
            } else {
                requestMerchantAuth();
            }
        } else {
            upiPspRadio.setVisibility(View.GONE);
        }
    }

    /**
     * Computes the checksum with UtilClass over the timestamp, a new transaction id, email and UPI
     * mobile, then sends those same four values with it. They must therefore all come from this
     * one call.
     */
    private void requestMerchantAuth() {
        UtilClass utilClass = new UtilClass();
        String timeStamp = gv.getDateTime();
        String uniqueTransactionID = UPICheckSumGeneration.generate35digitRandomString();
        String email_id = gv.getEmailId();
        String mobile_num = gv.getUpiMobileNumber();
        String merchChecksum = utilClass.getCheckSumValue(this, timeStamp, uniqueTransactionID, email_id, mobile_num);
        String regVpa = OliveUpiManager.getInstance(this).getRegisteredNumber();
        vpaRegistered = regVpa != null && regVpa != "";
        requestServerToken(timeStamp, uniqueTransactionID, email_id, mobile_num, merchChecksum, vpaRegistered);
    }

    /**
     * Sends UPIPSP2O_servertoken through ServerRequest. On processType 0 the reply's Response
     * field is Base64 of UTF-8 JSON whose data member is itself a JSON string holding
     * merchantauthtoken. The token is stored before the handshake because doSDKHandShake reads it.
     * A failure at any step is swallowed, leaving the old token and no handshake.
     */
    public void requestServerToken(String timeStamp, String uniqueTransactionID, String email_id, String mobile_num, String merchChecksum, boolean doHandShake) {

        Document MsgS = getFullyFormedDoc();
        TA.setAttribute("type", "UPIPSP2O_servertoken");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", ""));
        TA.appendChild(getElementFromDoc("emailId", email_id));
        TA.appendChild(getElementFromDoc("merchId", "YOUR_MERCHANT_ID"));
        TA.appendChild(getElementFromDoc("merchChanId", "YOUR_MERCHANT_ID"));
        TA.appendChild(getElementFromDoc("submerchantid", "YOUR_MERCHANT_ID"));
        TA.appendChild(getElementFromDoc("mcccode", "1520"));
        TA.appendChild(getElementFromDoc("unqCustId", mobile_num));
        TA.appendChild(getElementFromDoc("timestamp", timeStamp));
        TA.appendChild(getElementFromDoc("mobilenumber", mobile_num));
        TA.appendChild(getElementFromDoc("unqTxnId", uniqueTransactionID));
        TA.appendChild(getElementFromDoc("merchChecksum", merchChecksum));

        String normalRequest = formNormalRequest(MsgS);
        String req = formFinalRequest(normalRequest);
        ServerRequest wbs = new ServerRequest(req, normalRequest, this, Boolean.FALSE);
        wbs.execute(new FinalResponseListener() {

            @Override
            public void processFinalResponse(String response, String Message, int processType) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (processType == 0) {
                        String responseInBase64 = jsonObject.getString("Response");
                        byte[] data = Base64.decode(responseInBase64, Base64.DEFAULT);
                        String text = new String(data, StandardCharsets.UTF_8);
                        JSONObject responseJsonObj = new JSONObject(text);
                        String responseCode = responseJsonObj.getString("code");
                        String responseResult = responseJsonObj.getString("result");
                        JSONObject data1Obj = new JSONObject(responseJsonObj.getString("data"));
                        String merchauth = (data1Obj.getString("merchantauthtoken"));
                        gv.setMerchantAuthToken(merchauth);
                        if (doHandShake) {
                            doSDKHandShake(doHandShake);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Expects JSON with a UserLimits array and maps its first element to UserLimits with Gson
     * before showing the dialog. If the outer parse fails, restrictionsJObj stays null and the
     * second try fails as well, so every failure, an empty array included, ends in the same error
     * dialog.
     */
    public void parseUserLimits(String limitsAndRestrictions) {
        JSONObject restrictionsJObj = null;
        try {
            restrictionsJObj = new JSONObject(limitsAndRestrictions);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {


            JSONArray RestrictionsJArray = (JSONArray) restrictionsJObj.get("UserLimits");

            Gson gs = new Gson();

            Type type = new TypeToken<UserLimits>() {
            }.getType();
            userLimits = gs.fromJson(RestrictionsJArray.get(0).toString(), type);

            showUserLimits();

        } catch (Exception e) {
            e.printStackTrace();
            pop.showErrorDialog(LoadMoney.this, getAppropriateLangText("oops"), getAppropriateLangText("errorOccurredTryLater"));

        }


    }

    /**
     * Inflates user_limits and fills four lines, each a localized label followed by one value: the
     * available daily load count, then the available day, month and year loading amounts. The Ok
     * handler is empty because an AlertDialog button closes the dialog on its own.
     */
    public void showUserLimits() {
        if (userLimits != null) {

            View view = getLayoutInflater().inflate(R.layout.user_limits, null);

            TextView tv_No_of_Load_limits = (CustomTextView) (view.findViewById(R.id.tv_No_of_Load_limits));
            tv_No_of_Load_limits.setText(String.format("%s %s", getAppropriateLangText("dayloadinglimits"), userLimits.getAvailableDayLoadingLimitCount()));

            TextView tv_Max_Day_Load_Limit = (CustomTextView) (view.findViewById(R.id.tv_Max_Day_Load_Limit));
            tv_Max_Day_Load_Limit.setText(String.format("%s %s", getAppropriateLangText("maxdayloadlimit"), userLimits.getAvailableDayLoading()));

            TextView tv_Max_Month_Load_Limit = (CustomTextView) view.findViewById(R.id.tv_Max_Month_Load_Limit);
            tv_Max_Month_Load_Limit.setText(String.format("%s %s", getAppropriateLangText("maxmonthloadlimit"), userLimits.getAvailableMonthLoading()));

            TextView tv_Max_Year_Load_Limit = (CustomTextView) view.findViewById(R.id.tv_Max_Year_Load_Limit);
            tv_Max_Year_Load_Limit.setText(String.format("%s %s", getAppropriateLangText("maxyearloadlimit"), userLimits.getAvailableYearLoading()));

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();

        } else {
            pop.showErrorDialog(LoadMoney.this, getAppropriateLangText("oops"), getAppropriateLangText("errorOccurredTryLater"));
        }
    }

    private void openDepositModule(View view) {
        Intent in = new Intent(LoadMoney.this, DepositActivity.class);
        startActivity(in);
    }

    private void openOfflineLoad(View view) {
        Intent in = new Intent(LoadMoney.this, OfflineLoadMoney.class);
        startActivity(in);
    }

    /**
     * Starts the PSP load. It puts the payment parameters into fields, builds a JSON log of them
     * with sender and receiver details, Base64-encodes it as requestLog, and sends an
     * InsertRequest with an empty RRN and an empty response log. transactionId is passed as both
     * order id and transaction id. gv.getUpiAccount() must already be set by setValuesInScreen,
     * because the sender VPA is read from it.
     */
    private void submitInsertRequest() {
        transactionId = UPICheckSumGeneration.generate35digitRandomString();
        amountString = formater.format(Double.parseDouble(pop.getTrimmedEditText(amountEditText)));
        purposeCode = "00";
        purpose = "00";
        refCategory = "00";
        remarks = "Load Money";
        merchantVpa = "";
        merchantId = "YOUR_MERCHANT_ID";
        merchantSubId = "YOUR_MERCHANT_ID";
        merchantChannelId = "YOUR_MERCHANT_ID";
        mccCode = "1520";
        refUrl = "";
        transType = "P2M";
        beneficiaryVpa = new BeneVpa();
        beneficiaryVpa.setName("Demo Merchant");
        beneficiaryVpa.setNickname("Demo Merchant");
        beneficiaryVpa.setVpa("demomerchant@axis");
        JSONObject requestObj = new JSONObject();
        try {
            requestObj.put("transId", transactionId);
            requestObj.put("amount", amountString);
            requestObj.put("purpose", purpose);
            requestObj.put("refCategory", refCategory);
            requestObj.put("remarks", remarks);
            requestObj.put("merchantVpa", merchantVpa);
            requestObj.put("merchantID", merchantId);
            requestObj.put("merchantSubId", merchantSubId);
            requestObj.put("merchantChannelId", merchantChannelId);
            requestObj.put("mccCode", mccCode);
            requestObj.put("refUrl", refUrl);
            requestObj.put("transType", transType);
            requestObj.put("senderVpa", gv.getUpiAccount().getVpa());
            requestObj.put("senderName", gv.getCustomerName());
            requestObj.put("receiverVpa", "demomerchant@axis");
            requestObj.put("receiverName", "Demo Merchant");
            requestObj.put("receiverNickName", "Demo Merchant");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Android's Base64.DEFAULT wraps output with line breaks, so those breaks end up inside
        // the Request_Log element.
        requestLog = Base64.encodeToString(requestObj.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        sendPspRequest("InsertRequest", beneficiaryVpa, amountString, remarks, merchantVpa, merchantId, merchantSubId, merchantChannelId, transType, mccCode, transactionId, refUrl, transactionId, refCategory, purposeCode, purpose, "", requestLog, "");
    }

    /**
     * Sends a PSP_UPI record whose Statement tells the server which step this is; TrxnType is
     * always the literal P2M. A 4-character response code moves the flow on: after InsertRequest
     * it starts the SDK payment, and after UpdatePSPResponse it navigates with code 12 and shows
     * success. A longer code matters only for UpdatePSPResponse, where the reply's Message is
     * shown as an error after the same navigation. A shorter code or any exception does nothing.
     */
    private void sendPspRequest(String statement, BeneVpa bene, String amount, String remarks, String merchantVpa, String merchantId, String merchantSubId, String merchantChannelId, String transType, String mccCode, String orderId, String refUrl, String transId, String refCategory, String purposeCode, String purpose, String upiRRN, String requestString, String responseString) {
        Document MsgS = getFullyFormedDoc();
        TA.setAttribute("type", "PSP_UPI");
        TA.appendChild(getElementFromDoc("Machine_Id", gv.getMachineId()));
        TA.appendChild(getElementFromDoc("Mobile_num", gv.getMobileNumber()));
        TA.appendChild(getElementFromDoc("Session_Id", gv.getSessionId()));
        TA.appendChild(getElementFromDoc("Statement", statement));
        TA.appendChild(getElementFromDoc("TrxnType", "P2M"));
        TA.appendChild(getElementFromDoc("OrderID", orderId));
        TA.appendChild(getElementFromDoc("Amount", amount));
        TA.appendChild(getElementFromDoc("Sender_VPA", gv.getUpiAccount().getVpa()));
        TA.appendChild(getElementFromDoc("Sender_Name", gv.getCustomerName()));
        TA.appendChild(getElementFromDoc("Receiver_VPA", bene.getVpa()));
        TA.appendChild(getElementFromDoc("Request_Log", requestString));
        TA.appendChild(getElementFromDoc("Response_Log", responseString));
        TA.appendChild(getElementFromDoc("UPI_RRN", upiRRN));
        TA.appendChild(getElementFromDoc("Platform", "2"));
        TA.appendChild(getElementFromDoc("GeoLocation", gv.getGeoLocation()));
        TA.appendChild(getElementFromDoc("Date", gv.getDateTime()));
        String requestStr = formNormalRequest(MsgS);
        String request = formFinalRequest(requestStr);
        VolleyCallBackRequest wbs = new VolleyCallBackRequest(request, requestStr, this);
        wbs.execute(new FinalResponseListener() {
            @Override
            public void processFinalResponse(String response, String responseCode, int processType) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (responseCode.length() == 4) {
                        // The callback captures this call's statement and payment arguments, so
                        // the SDK payment started after InsertRequest uses exactly the values that
                        // were logged.
                        if (statement.equalsIgnoreCase("InsertRequest")) {
                            callFTUsingVpa(bene, amount, remarks, merchantVpa, merchantId, merchantSubId, merchantChannelId, transType, mccCode, orderId, refUrl, transId, refCategory, purposeCode, purpose);
                        } else if (statement.equalsIgnoreCase("UpdatePSPResponse")) {
                            new ActivityNavigator().navigate(12, LoadMoney.this);
                            pop.showBackDialog(LoadMoney.this, getAppropriateLangText("success"), getAppropriateLangText("loadMoneyTrnxSuccess"), false);
                        }
                    } else if (responseCode.length() > 4) {
                        if (!statement.equalsIgnoreCase("InsertRequest") && statement.equalsIgnoreCase("UpdatePSPResponse")) {
                            String responseMessage = jsonObject.getString("Message");
                            new ActivityNavigator().navigate(12, LoadMoney.this);
                            pop.showErrorDialog(LoadMoney.this, getAppropriateLangText("oops"), responseMessage);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
